/*
 * File attachment with a "file" string element and a "stored" StoredType element.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface FileAttachmentType
{
  // The element accessors
  public void setFile(java.lang.String value);
  public java.lang.String getFile();

  public void setStored(StoredType value);
  public StoredType getStored();
}
