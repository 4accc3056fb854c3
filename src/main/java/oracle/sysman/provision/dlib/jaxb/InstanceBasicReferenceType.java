/*
 * Declares accessors for an instance reference: a referencedEntity string plus five lists of
 * configuration properties and instance-level property overrides.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public  interface InstanceBasicReferenceType
{
  public  void setReferencedEntity ( String value);
  public  String getReferencedEntity ();
  public  List getConfigProperty ();
  public  List getTargetListConfigProperty ();
  public  List getInstancePropertyOverride ();
  public  List getInstanceTargetListPropertyOverride ();
  public  List getInstanceImportedPropertyOverride ();
}
