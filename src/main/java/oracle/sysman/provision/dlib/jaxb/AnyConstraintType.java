/*
 * Declares paired accessors for a constraint that holds type, instance and property constraints,
 * each as its own typed child.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AnyConstraintType
{
  public void setType(AnyTypeConstraintType value);
  public AnyTypeConstraintType getType();
  public void setInstance(AnyInstanceConstraintType value);
  public AnyInstanceConstraintType getInstance();
  public void setProperty(AnyPropertyConstraintType value);
  public AnyPropertyConstraintType getProperty();
}
