package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Interface to handle the TargetPropertiesDefinition element
 */
public interface TargetPropertiesDefinitionType
{
  
  /**
   * @return List of target list property definitions
   */
  public List getTargetListConfigProperty();
  
  /**
   * @return List of ConfigPropertyDefinition objects
   */
  public List getConfigProperty();
  
}
