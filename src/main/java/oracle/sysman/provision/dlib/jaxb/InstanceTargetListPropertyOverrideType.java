/*
 * Contract for a target-list property override: name, secret and required string attributes plus
 * three single child elements, each with a getter and a setter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface InstanceTargetListPropertyOverrideType {

  public void setName(String value);
  public String getName();

  public void setSecret(String value);
  public String getSecret();

  public void setRequired(String value);
  public String getRequired();

  public void setInstanceTargetProperties(TargetPropertiesDefinitionType value);
  public TargetPropertiesDefinitionType getInstanceTargetProperties();

  public void setInstanceTargetPropertiesOverride(InstanceTargetPropertiesOverrideType value);
  public InstanceTargetPropertiesOverrideType getInstanceTargetPropertiesOverride();

  public void setOverriddenAssignment(TargetListValueType value);
  public TargetListValueType getOverriddenAssignment();

}
