/*
 * Constraint contract that adds a single cmdbTypeName string value.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface InstanceOfConstraintType extends AbstractConstraintType {

  public void setCmdbTypeName(String value);
  public String getCmdbTypeName();

}
