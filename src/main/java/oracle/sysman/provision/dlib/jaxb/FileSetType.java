/*
 * Pairs an "archive" element with a "stored" element, each with its own get/set pair.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface FileSetType
{
  // The element accessors
  public void setArchive(ArchiveType value);
  public ArchiveType getArchive();

  public void setStored(StoredType value);
  public StoredType getStored();
}
