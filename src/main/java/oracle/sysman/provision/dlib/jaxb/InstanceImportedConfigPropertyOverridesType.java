/*
 * Declares accessors for imported overrides at instance level: a referenceName string and five
 * lists matching those of InstanceBasicReferenceType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public  interface InstanceImportedConfigPropertyOverridesType
{
  public  void setReferenceName ( String value);
  public  String getReferenceName ();
  public  List getConfigProperty ();
  public  List getTargetListConfigProperty ();
  public  List getInstancePropertyOverride ();
  public  List getInstanceTargetListPropertyOverride ();
  public  List getInstanceImportedPropertyOverride ();
}
