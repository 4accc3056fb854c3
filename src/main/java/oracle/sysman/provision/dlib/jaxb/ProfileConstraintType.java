/*
 * Declares a constraint that refers to a profile by a string URN.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface ProfileConstraintType extends AbstractConstraintType
{
  public abstract void setProfileURN(String paramString);

  public abstract String getProfileURN();
}
