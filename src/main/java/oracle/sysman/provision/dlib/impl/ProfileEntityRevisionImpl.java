/*
 * Represents one revision of a profile in the library: a CMDB type name plus an instance logical
 * constraint. The JAXB constructor reads the type string and has the thread's LibraryXMLParser
 * parse the logical constraint against it, then converts the string to a CmdbTypeName;
 * populateJaxbEntity writes both back. Working copies and copies are produced by serialising to a
 * ProfileType and passing it through that constructor with a fresh GUID, then copying the status.
 * Validation reports an error unless the constraint holds at least one entry.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.List;

import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.constraint.InstanceLogicalConstraint;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.ProfileType;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;
import oracle.sysman.provision.util.CmdbUtils;

public class ProfileEntityRevisionImpl extends LibraryEntityRevisionImpl implements ProfileEntityRevision
{
   public ProfileEntityRevisionImpl(final int revisionNumber, final GetLibraryEntityDelegate<ProfileEntityRevisionImpl> getLibraryEntity)
   {
      super(revisionNumber, GUID.randomGUID(), getLibraryEntity);
   }

   protected ProfileEntityRevisionImpl(final int revisionNumber, final GUID guid, final ProfileType jaxbObject,
                   final WorkingCopyName wcName, final int wcRev, final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                   throws InvalidLibraryDocumentException
   {
      super(revisionNumber, guid, jaxbObject, wcName, wcRev, getEntity);

      // The raw string is used twice: as context for parsing the constraint and, once converted,
      // as the stored type.
      String typeStr = jaxbObject.getCmdbTypeName();

      LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

      this.m_constraint = parser.parseInstanceLogicalConstraintType(jaxbObject.getLogical(), typeStr);
      this.m_type = CmdbUtils.cmdbTypeNameFromString(typeStr);
   }

   @Override
   public AbstractLibraryEntityImpl<ProfileEntityRevisionImpl> getLibraryEntity()
   {
      // Returns null when no entity getter exists, and otherwise casts the delegate's result to
      // the profile entity type.
      if (getLibraryEntityGetter() == null)
         return null;
      return (AbstractLibraryEntityImpl<ProfileEntityRevisionImpl>) getLibraryEntityGetter().invoke();
   }

   @Override
   public EntitiesType toJaxbEntitiesType()
   {
      final EntitiesType result = JaxbAdaptor.getFactory().createEntitiesType();
      final List<ProfileType> profiles = result.getProfile();

      profiles.add(toJaxb());
      return result;
   }

   /**
    * Unlike the procedure revision, population here is not wrapped in a LibraryXMLGenerator export
    * bracket.
    */
   @Override
   public ProfileType toJaxb()
   {
      final ProfileType jaxbObject = JaxbAdaptor.getFactory().createProfileType();

      populateJaxbEntity(jaxbObject);

      return jaxbObject;
   }

   protected void populateJaxbEntity(ProfileType jaxbEntity)
   {
      super.populateJaxbEntity(jaxbEntity);

      // The type is written as its toString form, which the JAXB constructor reads back through
      // CmdbUtils.cmdbTypeNameFromString.
      jaxbEntity.setCmdbTypeName(m_type.toString());
      jaxbEntity.setLogical(ConfigurationPropertyImpl.asLogicalConstraintTypeJaxb(m_constraint));
   }

   @Override
   public ProfileEntityRevision createWorkingCopy(WorkingCopyName label) throws LibraryException
   {
      // The common routine's result is cast to this class and returned as the interface type.
      return (ProfileEntityRevisionImpl) createWorkingCopyCommon(label);
   }

   @Override
   public ProfileEntityRevisionImpl createWorkingCopyInternal(WorkingCopyName label) throws InvalidLibraryDocumentException
   {
      final ProfileType asJaxb = toJaxb();

      // The working copy keeps the revision number, takes a new GUID and the given working copy
      // name at working copy revision 0, and stays tied to the same entity getter.
      final ProfileEntityRevisionImpl result = new ProfileEntityRevisionImpl(getRevisionNumber(), GUID.randomGUID(), asJaxb, label, 0, getLibraryEntityGetter());

      result.setStatus(getStatus());

      return result;
   }

   @Override
   ProfileEntityRevisionImpl createCopyInternal(URN.URNVersionless newEntityURN, AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity) throws InvalidLibraryDocumentException
   {
      final ProfileType asJaxb = toJaxb();

      // A copy for another entity restarts at revision 0 under the initial working copy name and
      // is bound to the temporary entity delegate.
      final ProfileEntityRevisionImpl result = new ProfileEntityRevisionImpl(0, GUID.randomGUID(), asJaxb, AbstractEntityManagerImpl.INITIAL_WORKING_COPY_NAME, 0, tempEntity);

      result.setStatus(getStatus());

      return result;
   }

   @Override
   public CmdbTypeName getCmdbTypeName()
   {
      return m_type;
   }

   @Override
   public void setCmdbTypeName(CmdbTypeName name)
   {
      m_type = name;
   }

   @Override
   public InstanceLogicalConstraint getLogicalConstraint()
   {
      return m_constraint;
   }

   @Override
   public void setLogicalConstraint(InstanceLogicalConstraint constraint)
   {
      m_constraint = constraint;
   }
   
   @Override
   protected ValidationResultsSummary genericValidate()
   {
      final ValidationResultsSummary results = new ValidationResultsSummary(this);
      
      // Three cases make the profile not ready: no constraint object, a null constraint list, or
      // an empty list. For example, a constraint whose list has zero entries yields one ERROR
      // result.
      boolean isReady = true;
      if (m_constraint == null)
         isReady = false;
      else
      {
         List<Constraint> constraints = m_constraint.getConstraints();
         if (constraints == null)
            isReady = false;
         else
            if (constraints.size() == 0)
               isReady = false;
      }
      
      if (!isReady)
      {
         // The error is sourced at the profile entity's canonical name under the profile top-level
         // source type.
         final ValidationSource constraintValidationSource = new ValidationSource(ValidationSourceType.PROFILE_TOPLEVEL_TYPE, getLibraryEntity().getCanonicalName());
         final LocalizableString message = ValidationResources.get("VALID_NO_CONSTRAINTS"); //$NON-NLS-1$
         final ValidationResult constraintValidationResult = new SingleValidationResult(message, ValidationResultType.ERROR, constraintValidationSource);
         results.addErrorResult(constraintValidationResult);
      }

      return results;
   }

   /**
    * Package-private state behind the accessors; populateJaxbEntity and genericValidate read these
    * fields directly.
    */
   CmdbTypeName m_type;
   InstanceLogicalConstraint m_constraint;
}
