/*
 * Property definition that adds scope, revision-independence and searchability string attributes
 * to the metadata property definition contract.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface EntityPropertyDefinitionType extends MetadataPropertyDefinitionType {
  public void setPropertyScope(String value);
  public String getPropertyScope();
  public void setRevisionIndependent(String value);
  public String getRevisionIndependent();
  public void setSearchable(String value);
  public String getSearchable();
}
