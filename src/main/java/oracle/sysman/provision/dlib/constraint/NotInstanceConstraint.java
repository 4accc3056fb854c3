package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * Evaluates to false if the supplied instance constraint  is true and 
 * evaluates to true if the supplied instance constraint is false.
 * 
 */
public class NotInstanceConstraint
  extends AbstractInstanceConstraint
{
  /**
   * The  constraint to apply to the Instance.
   */
  InstanceConstraint  ic;

  /**
   * Instantiates a new not instance constraint.
   */
  public NotInstanceConstraint ()
  {
    // The name stays null until setInstanceConstraint is called; the wrapped constraint must be
    // set before eval.
    m_canonicalName = null;
  }

  /**
   * Sets the instance constraint to negate and takes over its name and description.
   * @param i
   */
  public void setInstanceConstraint (InstanceConstraint i)
  {
    // The name and description are copied at this moment, so results are keyed under the wrapped
    // constraint's name.
    ic = i;
    m_canonicalName = ic.getCanonicalName();
    m_desc = ic.getDescription();
  }

  public InstanceConstraint getInstanceConstraint ()
  {
    return ic;
  }
  
  /**
   * Negates the InstanceConstraint and evaluates it.
   */
  @Override
  public boolean eval (CmdbInstance i, CompositeValidationResult results)
    throws ConstraintException
  {
    LocalizableString message = LibraryResources.get("NOTINST_CONST_VALIDATION_MSG");
    // The wrapped constraint's own results go into this throwaway composite and never reach the
    // caller; only a failed negation is reported.
    CompositeValidationResult dummy= new CompositeValidationResult(message, ValidationResultType.WARNING, getValidationSource());

    if (ic.eval(i ,dummy))
      {
      ValidationResult result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
        results.addNestedValidationResult(getCanonicalName(), result);
        return false;
      }
    return true;
  }
}
