/*
 * Checks that one property value equals a fixed expected value and records a WARNING result when
 * it does not. The expected value comes from the three-argument constructor or from setValue.
 * getTypeClass, isInstanceOf and eval all dereference it, so it must be set before any of them
 * runs.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * 
 * A PropertyConstraint for comparing that the values of the named property
 * in an instance has a particulare value.
 *  
 */
public class EqualityConstraint<T extends CmdbPropertyValue>
  extends AbstractPropertyConstraint
{
  /**
   * The value to test against the instance property value.
   */
  T m_value;

  /**
   * Instantiates a new equality with a value to be used in the
   * evaluation of the constraint.
   * @param value
   */
  public EqualityConstraint (CanonicalName name, String propname, T value)
    throws ConstraintException
  {
    super(name);
    m_name = propname;

    // Only string values get this check: a CmdbStringValue holding null or a zero-length string
    // stops construction, while other value types are stored as given.
    if ( value instanceof CmdbStringValue ) 
    {
        String strVal = ((CmdbStringValue) value).getValue();
        
        if (strVal == null || strVal.length() < 1) 
          throw new ConstraintException("Unable to create string EqualityConstraint "+name+": " + "cant have an empty value. ");
    }

    m_value = value;
  }

  /**
   * Leaves both the property name and the expected value null, so setValue must be called before
   * eval.
   */
  public EqualityConstraint (CanonicalName name)
  {
    super(name);
    m_name = null;
  }

  public EqualityConstraint (CanonicalName name, String propname)
  {
    super(name);
    m_name = propname;
  }
  
  public void setValue (T v)
  {
    m_value = v;
  }

  public T getValue ()
  {
    return m_value;
  }

  public Class<?> getTypeClass ()
  {
    return m_value.getClass();
  }

  public boolean isInstanceOf (Class<?> c)
  {
    // Compares exact classes, so a value whose class is a subclass of c yields false, unlike
    // instanceof.
    if (m_value.getClass().equals(c))
      return true;
    else
      return false;
  }

  /**
   * Evaluates the constraint with the value
   */
  @Override
  public boolean eval (CmdbPropertyValue i, CompositeValidationResult results)
    throws ConstraintException
  {
    // What counts as equal is decided by the expected value type's equals. When the values differ,
    // i is dereferenced for the message, so it must not be null.
    if (!m_value.equals(i))
    {
      LocalizableString arg1 = LocalizableStringLiteral.getInstance(i.toString());
      LocalizableString arg2 = LocalizableStringLiteral.getInstance(m_value.toString());
    // The message takes the actual value first and the expected value second.
    LocalizableString message = LibraryResources.get("EQUAL_CONSTRAINT_VALIDATION_MSG", arg1, arg2);

    ValidationResult result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
      result.setConstraintType("Equality Constraint");
      // A mismatch is nested under this constraint's canonical name and reported by returning
      // false rather than by throwing.
      results.addNestedValidationResult(getCanonicalName(), result);
      return false;
    }

    return true;
  }

}
