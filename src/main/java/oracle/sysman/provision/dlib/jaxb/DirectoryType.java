/*
 * Declares an editable attribute, a directoryProperties definitions element and a list of
 * subdirectories, on top of LibraryObjectType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface DirectoryType 
  extends LibraryObjectType
{
  public void setEditable( String value);
  public String getEditable();
  public void setDirectoryProperties( MetadataPropertyDefinitionsType value);
  public MetadataPropertyDefinitionsType getDirectoryProperties();
  public List getSubdirectory();
}
