/*
 * Declares accessors for a cmdbTypeName value and a list of property mappings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ConfigurationItemMappingType
{
  public void setCmdbTypeName(String cmdbTypeName);

  public String getCmdbTypeName();

  public java.util.List getPropertyMapping();
}
