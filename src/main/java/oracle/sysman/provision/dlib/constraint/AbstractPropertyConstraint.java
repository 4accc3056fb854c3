/*
 * Supplies the shared state of constraints on a single property: role path, property name,
 * description and a lazily created canonical name. Subclasses implement only eval on a property
 * value, and the eval overload that takes a whole property unwraps it and delegates. Results are
 * tagged with a validation source built from the canonical name.
 */
package oracle.sysman.provision.dlib.constraint;

import java.util.Date;

import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;

abstract public class AbstractPropertyConstraint implements PropertyConstraint
{
   /**
    * Starts null and is only changed through setRolePath.
    */
   protected String        m_rolePath = null;

   protected String        m_name;

   protected String        m_desc;

   protected CanonicalName m_canonicalName;

   public AbstractPropertyConstraint()
   {
      m_canonicalName = null;
   }

   public AbstractPropertyConstraint(CanonicalName cname)
   {
      m_canonicalName = cname;
   }

   @Override
   public void setRolePath(String rolePath)
   {
      m_rolePath = rolePath;
   }

   @Override
   public String getRolePath()
   {
      return m_rolePath;
   }

   @Override
   public String getPropertyName()
   {
      return m_name;
   }

   @Override
   public void setPropertyName(String pname)
   {
      m_name = pname;
   }

   @Override
   public CanonicalName getCanonicalName()
   {
      // Generate a unique name on first use if none was given
      if (m_canonicalName == null)
      {
         // The millisecond timestamp plus a random GUID keeps two constraints created in the same
         // millisecond distinct. The name is stored, so every later call, including
         // getValidationSource, returns the same value.
         m_canonicalName = CanonicalName.valueOf("Constraint_"
               + (new Date().getTime()) + "_"
               + GUID.randomGUID().toString());
      }
      return m_canonicalName;
   }

   @Override
   public void setDescription(String desc)
   {
      m_desc = desc;
   }

   @Override
   public String getDescription()
   {
      return m_desc;
   }

   public ValidationSource getValidationSource()
   {
      // Calling getCanonicalName here forces a generated name if none was set.
      ValidationSource constraintSrc = new ValidationSource(
            ValidationSourceType.CONSTRAINT, getCanonicalName());
      return constraintSrc;
   }

   @Override
   public abstract boolean eval(CmdbPropertyValue value,
         CompositeValidationResult results) throws ConstraintException;

   @Override
   public boolean eval(CmdbProperty property, CompositeValidationResult results)
         throws ConstraintException
   {
      // Unwraps the property's value and calls the abstract value form, so subclasses need to
      // implement only that one.
      return (eval(property.getPropertyValue(), results));
   }

}
