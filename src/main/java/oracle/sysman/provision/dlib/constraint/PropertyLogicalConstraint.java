/*
 * Combines child constraints with an AND or OR operand into one check on a property value. eval
 * visits the ordered child list, sending property constraints the value itself and type
 * constraints the value's modeled CMDB type, and rejects instance constraints. Each outcome
 * updates an any-true and an all-true flag, and the operand picks which one is returned.
 */
package oracle.sysman.provision.dlib.constraint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.impl.CmdbIntegration;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

public class PropertyLogicalConstraint extends AbstractPropertyConstraint
                                      implements LogicalConstraint
{

   public PropertyLogicalConstraint() {
      m_name = null;
      // The name joins the current time in milliseconds with the shared counter, so two
      // constraints built in the same millisecond still differ by their counter suffix.
      m_canonicalName = CanonicalName.valueOf("PROPERTY_LOGICAL_CONSTRAINT_" + new Date().getTime() +"_"+getCounter());
   }

   /**
    * Shared by all instances and read only through the synchronized getCounter, which returns the
    * current value and then increments it, so the first call yields 1.
    */
   private static int uniqueCounter = 1;

   private static synchronized int  getCounter() {
      return uniqueCounter++;
   }

   public PropertyLogicalConstraint(String propname) {
      m_name = propname;
      m_canonicalName = CanonicalName.valueOf("PROPERTY_LOGICAL_CONSTRAINT_" + new Date().getTime() +"_"+getCounter());
   }


   /**
    * Defaults to AND, so a new constraint passes only when every child passes.
    */
   private Operand m_oper = Operand.and;
   private List<Constraint> m_constraints  = new ArrayList<Constraint>();

   @Override
   public List<Constraint> getConstraints() {
      // Returns the field itself, so changes made through the list affect later eval calls.
      return m_constraints;
   }

   @Override
   public void removeConstraint(Constraint constraint) {
      if(m_constraints.contains(constraint))
         m_constraints.remove(constraint);
   }

   @Override
   public void addConstraint(Constraint constraint) {
      m_constraints.add(constraint);
   }

   @Override
   public Operand getOperand()
   {
      return m_oper;
   }

   @Override
   public void setOperand(Operand oper)
   {
      m_oper = oper;
   }

   @Override
   public boolean eval(CmdbPropertyValue val, CompositeValidationResult results) throws ConstraintException
   {
      // These starting values make an empty child list pass under AND and fail under OR.
      boolean bAny = false;
      boolean bAll = true;
      LocalizableString message = LibraryResources.get("PROP_LOGIC_CONST_VALIDATION_MSG");
      CompositeValidationResult result = new CompositeValidationResult(message,
                                                                       ValidationResultType.WARNING,
                                                                       getValidationSource());

      for(Constraint curr : m_constraints) {
         boolean bStatus =  false;
         if(curr instanceof PropertyConstraint) {
            PropertyConstraint pc = (PropertyConstraint) curr;
            bStatus = pc.eval(val,result);
            bAny = bAny || bStatus;
            bAll = bAll && bStatus;
         }
         
         // An instance constraint anywhere in the list aborts the whole evaluation, even after
         // earlier children have already run.
         if(curr instanceof  InstanceConstraint) {
            throw new IllegalArgumentException();       
         }

         if(curr instanceof TypeConstraint) {
            TypeConstraint typec = (TypeConstraint) curr;
            // A type check needs a library context with a connection, because the modeled type is
            // fetched from the CMDB model manager.
            if (LibraryManagerFactory.getLibraryContext() == null ||
                LibraryManagerFactory.getLibraryContext().getConnection() == null) {
               throw new ConstraintException(new LibraryException("Error while getting connection"));
            }
            try {
               CmdbModelManager cmm = CmdbIntegration.getCmdbModelManager();             
               // The type is looked up by the type name of the class value the property holds, so
               // val must be a CmdbClassPropertyValue.
               CmdbModeledType mtype = cmm.getModelType(((CmdbClassPropertyValue)val).getValue().getTypeName());
               bStatus = typec.eval(mtype,result);
               bAny = bAny || bStatus;
               bAll = bAll && bStatus;
            }
            catch (Throwable e) {
               throw new ConstraintException(e);
            }         
         }
      }

      // The nested warning is attached whenever any child failed, even under OR, where the method
      // can still return true.
      if(!bAll)
         results.addNestedValidationResult(getCanonicalName(), result);
      if(m_oper == Operand.and)
         return bAll;
      else
         return bAny;
   }


}
