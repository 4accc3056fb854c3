/*
 * Declares two lists: target list config property definitions and plain config property
 * definitions.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ConfigurationPropertyDefinitionsType
{
  public java.util.List getTargetListConfigProperty();

  public java.util.List getConfigProperty();
}
