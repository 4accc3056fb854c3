/*
 * Declares a constraint checked against a modeled CMDB type rather than a value, with failures
 * reported into a composite validation result.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;

public interface TypeConstraint extends Constraint
{
   public boolean eval(CmdbModeledType type, CompositeValidationResult results)
      throws ConstraintException;

}
