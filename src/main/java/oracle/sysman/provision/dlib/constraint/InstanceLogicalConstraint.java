package oracle.sysman.provision.dlib.constraint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyIterator;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.impl.CmdbIntegration;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

public class InstanceLogicalConstraint
  extends AbstractInstanceConstraint  implements LogicalConstraint
{

  /**
   * The counter is shared by every instance. The synchronized static accessor ensures two
   * constructions never receive the same number.
   */
  private static int uniqueCounter = 1; 
  private synchronized static int getCounter ()
  {
    int counter = uniqueCounter;
    uniqueCounter++;
    return(counter);
  } 

  // The relationship between the sub-constraints - and, or:
  private Operand m_oper = Operand.and;

  // The sub-constraints for this logical constraint:
  private List<Constraint>   m_constraints = new ArrayList<Constraint>();

  
  public InstanceLogicalConstraint(CmdbTypeName type)
  {
    super();
    m_type = type;
    // The current milliseconds plus the counter keep names distinct even for constraints created
    // in the same millisecond, e.g. INSTANCE_LOGICAL_CONSTRAINT_<millis>_3.
    m_canonicalName = CanonicalName.valueOf("INSTANCE_LOGICAL_CONSTRAINT_" + (new Date()).getTime()+"_"+getCounter());
  }
  
  public List<Constraint> getConstraints ()
  {
    // Returns the live list; changes made through it affect later evaluations.
    return m_constraints;
  }

  public void removeConstraint (Constraint c)
  {
    // Only the first equal entry is removed; an absent constraint is ignored.
    if (m_constraints.contains(c))
      m_constraints.remove(c);  
  }

  public void addConstraint (Constraint c)
  {
    m_constraints.add(c);
  }

  public Operand getOperand ()
  {
    return m_oper;
  }

  public void setOperand (Operand oper)
  {
    m_oper = oper;
  }


  /**
   * Returns the first occurence of a property with a given name within an instance.
   * @param inst - the CmdbInstance to get the property from
   * @param name - the name of the property
   * @return the matching CmdbProperty or null if no property with the given name exist.
   */
  public static CmdbProperty getInstanceProperty (CmdbInstance inst, String name)
  {
    // Matching is by exact, case-sensitive name, and the first match wins. name must be non-null.
    CmdbPropertyValueSet propValues = inst.getProperties();
    CmdbPropertyIterator it = propValues.getIterator();

    while (it.hasNext())
    {
      CmdbProperty currProp = it.next();
      String pname = currProp.getPropertyName();
      if (name.equals(pname))
        return currProp;
    }
    return null;
  }

  /**
   * Evaluates the logical constraint by evaluating it's sub constraints on a CmdbInstance 
   * @param inst - the instance on which to evaluate the logical constraint 
   * @return the result of evaluating all the subconstraints recursively combining them 
   * with the logical operand it holds.
   */
  public boolean eval (CmdbInstance inst, CompositeValidationResult results)
    throws ConstraintException
  {
    // Starting values decide the empty case: with no sub-constraints, and yields true and or
    // yields false.
    boolean bAny = false;
    boolean bAll = true;

    LocalizableString message = LibraryResources.get("INST_LOGIC_CONST_VALIDATION_MSG");
      CompositeValidationResult logicalResults= new CompositeValidationResult(message, ValidationResultType.WARNING, getValidationSource());

    for (Constraint curr : m_constraints)
    {
      boolean bStatus = false;
      // A constraint implementing several of these interfaces is evaluated once per interface,
      // with each outcome folded in. A constraint implementing none is skipped and does not affect
      // the result.
      if(curr instanceof PropertyConstraint)
      {
        PropertyConstraint pc = (PropertyConstraint)curr;
        String propname = pc.getPropertyName();

        // When the instance lacks the property, null is passed to the sub-constraint as is.
        CmdbProperty prop = getInstanceProperty(inst, propname);
          bStatus = pc.eval(prop, logicalResults);
        bAny = bAny || bStatus;
        bAll = bAll && bStatus;
      }

      if(curr instanceof InstanceConstraint)
      {
        InstanceConstraint ic = (InstanceConstraint)curr;
          bStatus = ic.eval(inst, logicalResults);
        bAny = bAny || bStatus;
        bAll = bAll && bStatus;
      }

      if(curr instanceof TypeConstraint)
      {
        TypeConstraint typec = (TypeConstraint)curr;

        // The model type lookup needs a library context with a connection; without one, evaluation
        // stops with a ConstraintException.
        if(LibraryManagerFactory.getLibraryContext() == null || LibraryManagerFactory.getLibraryContext().getConnection() == null){
          throw new ConstraintException(new LibraryException("Error while getting connection"));
        }

        try
        {
    
          CmdbModelManager cmm = CmdbIntegration.getCmdbModelManager();
          // Type constraints see the instance's model type, not the instance itself.
          CmdbModeledType mtype = cmm.getModelType(inst.getTypeName());
          bStatus = typec.eval(mtype, logicalResults);
          bAny = bAny || bStatus;
          bAll = bAll && bStatus;
        }
        catch (Throwable e)
        {
          // Every failure in this block, including one thrown by the type constraint, is rethrown
          // wrapped in a ConstraintException.
          throw new ConstraintException(e);
        }
      }

    }

    // Sub-results are attached whenever any sub-constraint failed. An or that still passes
    // therefore reports its failing branches as warnings.
    if (!bAll)
      results.addNestedValidationResult(this.getCanonicalName(), logicalResults);

    // Any operand other than and is treated as or.
    if ( m_oper == Operand.and )
      return bAll;
    else  // (m_oper == OR) 
      return bAny;

  }
}
