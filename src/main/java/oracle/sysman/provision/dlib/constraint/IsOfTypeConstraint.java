package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * Evaluates to true if the metadata object being tested is the specified type.
 * 
 */
public class IsOfTypeConstraint extends AbstractTypeConstraint
{
  /**
   * The type that this constraint is evaluating.
   */
  CmdbTypeName m_type;

  /**
   * Instantiates a new is of type constraint.
   * 
   * @param name the name of the constraint
   */
  public IsOfTypeConstraint (CanonicalName name)
  {
    // The type name stays unset until setTypeName is called, which must happen before eval.
    m_canonicalName = name;
  }

  /**
   * Sets the type name that the constraint is evaluating.
   * @param typeName
   */
  public void setTypeName (CmdbTypeName typeName)
  {
    m_type = typeName;
  }

  /**
   * Gets the type name that the constraint is evaluating.
   * @return CmdbTypeName
   */
  public CmdbTypeName getTypeName ()
  {
    return m_type;
  }

  /**
   * Evaluates the constraint to see if the tested Modeled type satifies the
   * constraint.
   * 
   * @param modelledtype the type getting tested.
   * @return true if the tested model type satisfies the constraint.
   * @throws ConstraintException the constraint exception
   */
  @Override
  public boolean eval (CmdbModeledType modelledtype, CompositeValidationResult results) throws ConstraintException
  {
    // The message is looked up before the comparison, even when the check succeeds.
    LocalizableString message = LibraryResources.get("ISTYPE_CONSTRAINT_VALIDATION_MSG");
    ValidationResult result = null;
    
    CmdbTypeName actualTypename = modelledtype.getTypeName();
    
      
    // Only the names are compared, and inheritance is not consulted; ExtendsTypeConstraint covers
    // that case.
    if (actualTypename.equals(m_type))
        return true; // no error.
          else 
    {
      result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
      results.addNestedValidationResult(getCanonicalName(), result);
      return false;
    }


  }
}
