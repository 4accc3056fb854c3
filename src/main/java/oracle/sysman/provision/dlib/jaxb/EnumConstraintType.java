/*
 * Constraint type with one get/set pair for its "values" EnumCmdbListValueType element.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface EnumConstraintType extends AbstractConstraintType
{
  // The element accessors
  public void setValues(EnumCmdbListValueType value);
  public EnumCmdbListValueType getValues();
}
