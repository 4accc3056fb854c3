package oracle.sysman.provision.dlib.api;

import java.io.InputStream;

import oracle.sysman.provision.dlib.storage.FileEntry;

/**
 * An attached file of text or binary data, read-only.
 * 
 */
public interface Attachment extends FileEntry
{

  /**
   * Get the content of the file for this Attachment
   * 
   * @return {@link InputStream} of the contents of this Attachment
   */
  public InputStream getFileContent();

}
