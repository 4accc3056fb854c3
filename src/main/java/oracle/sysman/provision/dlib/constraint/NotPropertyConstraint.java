package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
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
 * A pass-through constraint that evaluates to false of the supplied  param constraint
 * evaluates to true and vice-versa.
 * 
 */
public class NotPropertyConstraint
  extends AbstractPropertyConstraint

{
  /**
   * The param constraint to apply to the property.
   */
  PropertyConstraint not;

  /**
   * Instantiates a new not property constraint.
   */
  public NotPropertyConstraint ()
  {
    m_name = null;
    m_canonicalName = null; // will be set to the same name as the negated constraint
  }

  /**
   * @param propname the name of the property to apply the constraint to 
   */
  public NotPropertyConstraint(String propname)
  {
    // The canonical name stays null until setConstraint is called, which must happen before eval.
    m_name = propname;
    m_canonicalName = null; // will be set to the same name as the negated constraint
  } 

  /**
   * Gets the param constraint to apply to the property.
   * @return PropertyConstraint the param constraint getting applied.
   */
  public PropertyConstraint getConstraint () {
    return not;
  }

  /**
   * Sets the ParamConstraint and makes it's name equal to the one used in the constraint
   * @param c param constraints
   */
  public void setConstraint (PropertyConstraint c)
  {
    // The name and description are copied from c at this moment; later changes to c are not
    // reflected.
    not = c;
    m_canonicalName = c.getCanonicalName(); 
    m_desc = c.getDescription();
  }
  
  /**
   * Negates the ParamConstraint and evaluates it.
   */
  @Override
  public boolean eval (CmdbPropertyValue i, CompositeValidationResult results)
    throws ConstraintException
  {
    LocalizableString dummymessage = LibraryResources.get("NOTPROP_CONST_VALIDATION_MSG");
    // The inner constraint's results are discarded: its failure is this constraint's success, and
    // its warnings would otherwise be misleading.
    CompositeValidationResult dummy= new CompositeValidationResult(dummymessage, ValidationResultType.WARNING, getValidationSource());

    if (not.eval(i, dummy))
    {
      // The warning quotes the evaluated value through its toString.
      LocalizableString arg = LocalizableStringLiteral.getInstance(i.toString());
    // This uses the same resource key as the discarded composite, here with the value as argument.
    LocalizableString message = LibraryResources.get("NOTPROP_CONST_VALIDATION_MSG", arg);

    ValidationResult result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
      result.setConstraintType("Not Property Constraint");
      results.addNestedValidationResult(getCanonicalName(), result);
      return false;
    }
    return true;
  }
}
