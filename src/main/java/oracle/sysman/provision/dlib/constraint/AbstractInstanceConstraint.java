/*
 * Holds the type name, description and canonical name shared by constraints that check a whole
 * CMDB instance, and builds the validation source that subclasses attach to their results.
 * Subclasses supply eval and set the protected fields directly.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;

/**
 * Base class for constraints which can be applied to instances
 * <P>
 * It handles some of the basic functionality, namely storing the type it's for
 * and managing it's description.
 */
public abstract class AbstractInstanceConstraint implements InstanceConstraint
{
   /**
    * Type name reported by getInstanceTypeName; no code here sets it, so subclasses must assign
    * it.
    */
   protected CmdbTypeName   m_type;

   protected String         m_desc;

   /**
    * Unlike the property and type base classes, no name is generated when this is null, so
    * getValidationSource passes whatever is stored here.
    */
   protected CanonicalName  m_canonicalName;

   @Override
   public abstract boolean eval(CmdbInstance value, CompositeValidationResult results) throws ConstraintException;

   @Override
   public CmdbModeledType getInstanceType()
   {
      return null;
   }

   @Override
   public CmdbTypeName getInstanceTypeName()
   {
      return m_type;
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

   @Override
   public CanonicalName getCanonicalName()
   {
      return m_canonicalName;
   }

   public ValidationSource getValidationSource()
   {
      // A new source tagged CONSTRAINT is built on each call, keyed by the current canonical name.
      ValidationSource source = new ValidationSource(ValidationSourceType.CONSTRAINT,
            getCanonicalName());
      return source;
   }

}
