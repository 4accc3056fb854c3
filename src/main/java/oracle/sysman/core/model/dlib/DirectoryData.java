/*
 * Model view of a library directory. It copies the directory's display name, description, path,
 * owner and authored flag into the base fields. It keeps the directory itself for lookups made
 * later: parent, GUID, display path, emptiness and privacy. The deprecated constructor leaves the
 * backing directory null, and those lookups need it.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.LibraryDirectory;

public class DirectoryData extends DLibObjectData
{
  private LibraryDirectory libraryDirectory;
  private GUID             parentGuid;

  /**
   * Creates a directory data object without a backing library directory.
   */
  @Deprecated
  public DirectoryData(LocalizableString displayName, LocalizableString description, CanonicalPath canonicalPath)
  {
    super(displayName, description, canonicalPath,"",true);
  }

  public DirectoryData(LibraryDirectory directory)
  {
    super(directory.getDisplayName(), directory.getDescription(), directory.getPath(), directory.getOwner(), directory.isOracleAuthored());
    libraryDirectory = directory;
    parentGuid = directory.getParentDirectoryGuid();
  }

 public DirectoryData getParentDirectory()
  {
    // Each call wraps the parent in a new DirectoryData. The result is null when the directory has
    // no parent.
    if (libraryDirectory.getDirectory() != null)
    {
      return new DirectoryData(libraryDirectory.getDirectory());
    }
    return null;
  }

  protected LibraryDirectory getLibraryDirectory()
  {
    return libraryDirectory;
  }  
  
   /**
    * Directories never report notes.
    */
   public boolean isNotesAvailable() {
    return false;
  }
  
  public String getDirectoryGUIDAsString()
  {
  // The GUID comes from the backing directory, so this needs an object built from a
  // LibraryDirectory.
  LibraryDirectory libDir = getLibraryDirectory();
  GUID dirGuid = libDir.getGUID();
 
  // Note: This is a string GUID
  String strGuid = dirGuid.toString();
  return strGuid;
  
  } 

  public GUID getParentDirGuid()
  {
    return parentGuid;
  }
  
  public LocalizableString getDisplayPath(){
   return libraryDirectory.getDisplayPath();
  }


  
    /**
     * Directories never report previous attachments.
     */
    public boolean isPrevAttachments() {
    return false;
  }
  
  public boolean isEmpty()
  {
    return libraryDirectory.isEmpty();
  }
  
  public boolean isPrivate()
  {
    return libraryDirectory.isPrivate();
  }
 
}
