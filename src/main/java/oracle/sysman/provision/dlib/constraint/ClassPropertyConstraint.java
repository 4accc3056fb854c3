package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.impl.CmdbIntegration;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * A class property constraint represents a constraint over a subclassed property. It can contain another constraint,
 * whether it is a property, instance or type constraint. Property:
 * 
 * <pre>
 * Property
 * BaseDir
 * Type C (BaseDir is class C)
 * Property
 * TargetDir
 * ClassPropertyConstraint
 * On: UserConfig
 * Constraint:
 * ClassPropertyConstraint
 * On: C
 * Constraint
 * PropertyConstraint
 * On: TargetDir Must be /home
 * </pre>
 */
public class ClassPropertyConstraint extends AbstractPropertyConstraint
{
   /**
    * May be a property, instance or type constraint. eval checks each kind in that order, and one
    * object of several kinds gets every matching check.
    */
   Constraint m_Constraint;

   /**
    * The name stays null until setConstraint copies the nested one; otherwise getCanonicalName
    * generates one.
    */
   public ClassPropertyConstraint(String propname)
   {
      m_name = propname;
      m_canonicalName = null;
   }

   /**
    * Set the nested constraint; the receiver takes over its canonical name and description.
    * 
    * @param constraint
    */
   public void setConstraint(Constraint constraint)
   {
      m_Constraint = constraint;
      // Copied at set time, so later changes to the nested constraint's description are not seen
      // here. If the nested constraint generates its name here, both share it.
      m_canonicalName = m_Constraint.getCanonicalName();
      m_desc = m_Constraint.getDescription();
   }

   public Constraint getConstraint()
   {
      return m_Constraint;
   }

   @Override
   public boolean eval(CmdbPropertyValue value, CompositeValidationResult results)
         throws ConstraintException
   {
      boolean ret = true;

      LocalizableString message = LibraryResources.get("CLASS_CONSTRAINT_VALIDATION_MSG");
      // Failures are collected here and attached to the caller's results only when the check
      // fails.
      CompositeValidationResult result = new CompositeValidationResult(message,
            ValidationResultType.WARNING, getValidationSource());

      // The value must be a CmdbClassPropertyValue; any other kind throws ClassCastException.
      CmdbInstance inst = ((CmdbClassPropertyValue) value).getValue();

      if(PropertyConstraint.class.isInstance(m_Constraint))
      {
         PropertyConstraint pc = (PropertyConstraint) m_Constraint;
         // Look up the constrained property on the class instance
         CmdbProperty prop = InstanceLogicalConstraint.getInstanceProperty(inst, m_name);

         // If the property of the class instance is not configured, return true
         if (prop == null)
            return true;

         // The nested class constraint gets this property's class value and looks up its own
         // property name inside it, so each level of nesting descends one class.
         if(m_Constraint instanceof ClassPropertyConstraint)

         {
            // the constraint we call is against the current property name
            ret = pc.eval(prop.getPropertyValue(), result);
         }
         else
         {
            // The property under m_name must itself hold a class value; the nested constraint's
            // property is looked up on that inner instance, as TargetDir under BaseDir in the
            // example above.
            String propname = pc.getPropertyName();
            CmdbPropertyValue propPv = prop.getPropertyValue();
            CmdbInstance inst2 = ((CmdbClassPropertyValue) propPv).getValue();
            CmdbProperty childProp = InstanceLogicalConstraint.getInstanceProperty(inst2, propname);

            // If the property of the inner class instance is not configured, it passes
            if (childProp != null)
               ret = pc.eval(childProp.getPropertyValue(), result);

         }
      }

         if(InstanceConstraint.class.isInstance(m_Constraint))
      {
         InstanceConstraint ic = (InstanceConstraint) m_Constraint;
         ret = ic.eval(inst, result);
         }

         if(TypeConstraint.class.isInstance(m_Constraint))
      {
         TypeConstraint typec = (TypeConstraint) m_Constraint;

            // Type checks query the model, which needs a library connection; fail before trying.
            if (LibraryManagerFactory.getLibraryContext() == null
               || LibraryManagerFactory.getLibraryContext().getConnection() == null)
         {
            throw new ConstraintException(new LibraryException("Error while getting connection"));
         }

         try
         {

            // Look up the modeled type of the instance
            CmdbModelManager cmm = CmdbIntegration.getCmdbModelManager();

            CmdbModeledType mtype = cmm.getModelType(inst.getTypeName());

            ret = typec.eval(mtype, result);

         }
            catch (Throwable e)
         {
            // Any failure in the model lookup or the nested eval, errors included, is wrapped as a
            // ConstraintException.
            throw new ConstraintException(e);
         }
      }

         if(!ret)
      {
         // Nested under this constraint's name, and only on failure.
         results.addNestedValidationResult(getCanonicalName(), result);
      }

      return ret;

   }

}
