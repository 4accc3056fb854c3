/*
 * Contract that exposes the two kinds of instance override children as lists.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface InstanceTargetPropertiesOverrideType {

  public List getInstanceTargetListPropertyOverride();

  public List getInstancePropertyOverride();

}
