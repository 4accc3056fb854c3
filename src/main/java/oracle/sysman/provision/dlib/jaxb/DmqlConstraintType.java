/*
 * Declares a string value and a successOn string attribute for a dmql constraint.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface DmqlConstraintType {
  public void setValue( String value);
  public String getValue();
  public void setSuccessOn( String value);
  public String getSuccessOn();
}
