/*
 * Declares a named config property override: string flags for overriding the final and required
 * settings, and a replacement value of type ConfigPropertyValueType.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface OverriddenConfigPropertyType
{
  public abstract void setName(String value);
  
  public abstract String getName();
  
  public abstract void setOverrideFinal(String value);
  
  public abstract String getOverrideFinal();
  
  public abstract void setOverrideRequired(String value);
  
  public abstract String getOverrideRequired();
  
  public abstract void setOverriddenAssignment(ConfigPropertyValueType value);
  
  public abstract ConfigPropertyValueType getOverriddenAssignment();
}
