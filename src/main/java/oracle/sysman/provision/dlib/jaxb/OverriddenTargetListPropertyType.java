/*
 * Declares a named target list property override. It carries a string flag for overriding the
 * final setting, an override of the target properties, and a replacement value of type
 * TargetListValueType.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface OverriddenTargetListPropertyType
{
  public abstract void setName(String value);
  
  public abstract String getName();
  
  public abstract void setOverrideFinal(String value);
  
  public abstract String getOverrideFinal();
  
  public abstract void setTargetPropertiesOverride(OverriddenTargetPropertiesType value);
  
  public abstract OverriddenTargetPropertiesType getTargetPropertiesOverride();
  
  public abstract void setOverriddenAssignment(TargetListValueType value);
  
  public abstract TargetListValueType getOverriddenAssignment();
}
