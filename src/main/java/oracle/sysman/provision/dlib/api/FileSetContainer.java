package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.dlib.storage.FileSet;

/**
 * A library entity that owns a {@link FileSet}.
 */
public interface FileSetContainer
{
  /**
   * Returns the {@link FileSet} owned by this entity.
   * @return the owned {@link FileSet}
   */
  FileSet getFileSet();

  /**
   * Sets a {@link FileSet} that will be attached to this entity.
   * Think of this method as setting the content associated with the entity.
   * @param fileSet the new {@link FileSet} to set.
   */
  void setFileSet(FileSet fileSet);

}
