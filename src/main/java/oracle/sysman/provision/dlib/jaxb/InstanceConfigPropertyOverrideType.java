/*
 * Declares accessors for an instance-level override of one configuration property: name, secret
 * and required strings plus an overridden ConfigPropertyValueType.
 */
package oracle.sysman.provision.dlib.jaxb;

public  interface InstanceConfigPropertyOverrideType
{
  public  void setName ( String value);
  public  String getName ();
  public  void setSecret ( String value);
  public  String getSecret ();
  public  void setRequired ( String value);
  public  String getRequired ();
  public  void setOverriddenAssignment ( ConfigPropertyValueType value);
  public  ConfigPropertyValueType getOverriddenAssignment ();
}
