/*
 * Base for constraints that check a modeled CMDB type rather than a value or instance. It stores
 * the description and canonical name and builds the validation source; subclasses supply eval
 * against the type.
 */
package oracle.sysman.provision.dlib.constraint;

import java.util.Date;

import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;

abstract public class AbstractTypeConstraint implements TypeConstraint
{
   protected String        m_desc;

   protected CanonicalName m_canonicalName;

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

   @Override
   public CanonicalName getCanonicalName()
   {
      // Generate a unique name on first use if none was given
      if (m_canonicalName == null)
      {
         // Same timestamp-plus-GUID scheme as property constraints, but with a TypeConstraint_
         // prefix, so generated names show which kind of constraint made them.
         m_canonicalName = CanonicalName.valueOf("TypeConstraint_"
               + (new Date().getTime()) + "_"
               + GUID.randomGUID().toString());
      }
      return m_canonicalName;
   }

   public ValidationSource getValidationSource()
   {
      // getCanonicalName is called rather than reading the field, so a name is generated first if
      // needed.
      ValidationSource source = new ValidationSource(ValidationSourceType.CONSTRAINT,
            getCanonicalName());
      return source;
   }

   @Override
   public abstract boolean eval(CmdbModeledType type,
         CompositeValidationResult results) throws ConstraintException;

}
