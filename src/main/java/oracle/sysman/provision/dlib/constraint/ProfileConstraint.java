/*
 * Checks a property value against the logical constraint of a referenced profile revision. The
 * caller sets the profile URN first; eval then fetches that revision through the library entity
 * manager, hands the unwrapped class value to the profile's logical constraint, and on failure
 * nests the collected warning under this constraint's canonical name.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

public class ProfileConstraint extends AbstractPropertyConstraint
{

   /**
    * URN of the profile whose logical constraint eval applies; the constructor never sets it, so
    * setReferencedProfileURN must run before eval.
    */
   URN m_urn;

   public ProfileConstraint(CanonicalName name, String propname) {
      m_name = propname;
      m_canonicalName = name;
   }

   public URN getReferencedProfileURN() {
      return m_urn;
   }

   public void setReferencedProfileURN(URN urn) {
      m_urn = urn;
   }

   @Override
   public boolean eval(CmdbPropertyValue value, CompositeValidationResult results)
      throws ConstraintException
   {
      LocalizableString message = LibraryResources.get("PROFILE_CONST_VALIDATION_MSG");
      EntityManager entityManager = LibraryManagerFactory.getEntityManager();
      InstanceLogicalConstraint logical = null;
      // Child results collect in this warning-level composite and are attached to the caller's
      // results only when the check fails.
      CompositeValidationResult result = new CompositeValidationResult(message,
                                                                       ValidationResultType.WARNING,
                                                                       getValidationSource());
      try {
         ProfileEntityRevision profile = entityManager.getProfileRevision(m_urn);
         logical = profile.getLogicalConstraint();
      }
      catch (Exception e) {
         throw new ConstraintException(e);
      }

      // The value is cast to CmdbClassPropertyValue, so any other value kind raises
      // ClassCastException here.
      boolean ret = logical.eval(((CmdbClassPropertyValue)value).getValue(), result);
      if(!ret)
         results.addNestedValidationResult(getCanonicalName(), result);
      return ret;
   }

}
