/*
 * Declares the contract for constraints bound to a named property and role path, evaluated against
 * either a single property value or a whole property, with failures reported into a composite
 * validation result.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;

public interface PropertyConstraint extends Constraint
{


   public String getPropertyName();
   public void   setPropertyName(String name);

   public void setRolePath(String rolePath);
   public String getRolePath();


   public boolean eval(CmdbPropertyValue value, CompositeValidationResult results)
      throws ConstraintException;

    public boolean eval(CmdbProperty value, CompositeValidationResult results)
      throws ConstraintException;

}
