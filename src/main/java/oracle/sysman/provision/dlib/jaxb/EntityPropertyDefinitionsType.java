/*
 * Container that exposes its repeated property definition children as a list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface EntityPropertyDefinitionsType  {
  public List /* of oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionType */ getProperty();
}
