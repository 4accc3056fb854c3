/*
 * Declares accessors for a configurationProperties child on top of LibraryEntityType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ConfigurableEntityType extends LibraryEntityType
{
  public void setConfigurationProperties(ConfigurationPropertyDefinitionsType val);

  public ConfigurationPropertyDefinitionsType getConfigurationProperties();
}
