/*
 * Typed view of an entities element: three string attributes with get/set pairs, and four lists of
 * profile, package, directive and procedure children whose entry types the inline comments give.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface EntitiesType  {
  public void setDefaultApplication(String value);
  public String getDefaultApplication();
  public void setDefaultNamespace(String value);
  public String getDefaultNamespace();
  public void setDefaultResourceLocation(String value);
  public String getDefaultResourceLocation();

  public List /* of oracle.sysman.provision.dlib.jaxb.ProfileType */ getProfile();

  public List /* of oracle.sysman.provision.dlib.jaxb.PackageType */ getPackage();

  public List /* of oracle.sysman.provision.dlib.jaxb.DirectiveType */ getDirective();
  public List /* of oracle.sysman.provision.dlib.jaxb.ProcedureType */ getProcedure();
}
