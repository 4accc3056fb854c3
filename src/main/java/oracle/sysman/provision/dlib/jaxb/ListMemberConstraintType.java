package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
* This is the public interface of the JAXB content object ListMemberConstraintType.
*/
public
interface ListMemberConstraintType extends  AbstractConstraintType{
  /**
   * all holds a single AnyPropertyConstraintType. indexConstraint repeats and is exposed as a List
   * whose items are IndexConstraintType objects.
   */
  public void setAll(AnyPropertyConstraintType value);  /**
   * Get the value of the all property.
   * @return possible object is {@link AnyPropertyConstraintType}
   */
  AnyPropertyConstraintType getAll();  /**
   * Gets the value of the indexConstraint property.
   * Objects of the following type(s) are allowed in the list<code>IndexConstraintType</code>
   */
  List getIndexConstraint();
}
/**
* End of ListMemberConstraintType.java.
*/
