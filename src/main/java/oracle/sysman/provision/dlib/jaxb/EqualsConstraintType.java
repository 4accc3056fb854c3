/*
 * Constraint type with one get/set pair for its "value" element.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface EqualsConstraintType extends AbstractConstraintType
{
  // The element accessors
  public void setValue(AnyCmdbValueType value);
  public AnyCmdbValueType getValue();
}
