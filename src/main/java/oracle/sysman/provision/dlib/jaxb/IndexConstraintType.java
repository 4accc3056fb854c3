/*
 * Declares accessors for an index constraint: a BigInteger index paired with a nested
 * AnyPropertyConstraintType, on top of AbstractConstraintType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

public  interface IndexConstraintType extends AbstractConstraintType
{
  public  void setIndex ( BigInteger value);
  public  BigInteger getIndex ();
  public  void setConstraint ( AnyPropertyConstraintType value);
  public  AnyPropertyConstraintType getConstraint ();
}
