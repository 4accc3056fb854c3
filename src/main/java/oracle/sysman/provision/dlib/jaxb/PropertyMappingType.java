/*
 * Declares a pairing of a cmdbClassPropertyName with a configurationPropertyName, both held as
 * strings with a setter and a getter each.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface PropertyMappingType
{
  public abstract void setCmdbClassPropertyName(String paramString);

  public abstract String getCmdbClassPropertyName();

  public abstract void setConfigurationPropertyName(String paramString);

  public abstract String getConfigurationPropertyName();
}
