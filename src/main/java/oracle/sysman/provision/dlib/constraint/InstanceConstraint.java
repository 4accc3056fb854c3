package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;

/**
 * A constraint checked against a whole CmdbInstance; eval returns whether it holds and records
 * failures in the given results.
 */
public interface InstanceConstraint
  extends Constraint
{
  /**
   * The type that the constraint is intended to evaluate
   */
  public CmdbModeledType getInstanceType ();

  /**
   * The type that the constraint is intended to evaluate
   */
  public CmdbTypeName getInstanceTypeName ();

  /*
   * Evaluates the constraint on the given set of values for it's
   * corresponding fields:
   */
  public boolean eval (CmdbInstance i, CompositeValidationResult results)
    throws ConstraintException;

}
