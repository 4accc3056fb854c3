/*
 * Models a deployment instance's reference to a committed configurable entity revision, together
 * with per-instance property overrides and a localizable display name and description. An instance
 * is built either from a parsed XML reference, where the target URN is kept for lazy resolution
 * through the entity manager, or directly from a revision object. The target sits in
 * m_oReferenceTarget, and getReferencedEntity always goes through its evaluate() step. The
 * override folder reads base properties through an anonymous getter that calls getReferencedEntity
 * when invoked, so base properties follow whatever target is current. Cloning round-trips the
 * reference through the thread-local XML generator and parser.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.constraint.PropertyConstraint;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.InstanceReferenceType;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Objects;

/**
 * Entity type and target are validated together: a target must be an instance of the entity type's
 * base class and must be a committed revision.
 */
public class ConfigurableInstanceReferenceDefinition<T extends ConfigurableEntityRevisionImpl>
   implements ConfigurableEntityReference<T>, HasEditPermission
{
   /**
    * Null means no target, and getReferencedEntity then returns null; otherwise it holds either a
    * resolved revision or a lazy URN holder.
    */
   private ConfigurableEntityRevisionConcrete m_oReferenceTarget = null;
   /**
    * Must be set before validateReferenceTo runs, because that check reads it through
    * getEntityType.
    */
   private LibraryEntityType                  m_oEntityType;
   /**
    * Asserted non-null at the end of the parsing constructor; returned as the live folder by
    * getConfigurationProperties.
    */
   private final InstanceConfigurationPropertyFolderOverride
                                              m_oConfigPropertyOverrides;
   /**
    * Every instance reports this same canonical name, and it is also the name written to XML by
    * asJaxbOrNull.
    */
   public static final CanonicalName DEPLOYMENT_INSTANCE_TAG =
      CanonicalName.valueOf("DEPLOYMENT_INSTANCE");
   
   private final NameDescriptionImpl nameAndDescription;

   /**
    * Parsing constructor, used directly and by clone; the target is not resolved here unless no
    * entity type is supplied.
    */
   public ConfigurableInstanceReferenceDefinition(final LibraryXMLParser parser,
                                                  final AbstractEntityManagerImpl entityManager,
                                                  final InstanceReferenceType jaxbObject,
                                                  final LibraryEntityType entityType)
      throws InvalidLibraryDocumentException, LibraryException
   {
      final String urn = jaxbObject.getReferencedEntity();
      // A null entity manager or a null or empty URN leaves the target null, which the entity type
      // branch below then rejects when no type is given.
      if (entityManager != null && urn != null && !Objects.equal(urn,  ""))
      {
         URN urnToResolve = parser.parseUrnDef(jaxbObject.getReferencedEntity());
         if (urnToResolve != null)
         {
            // Only the URN and manager are stored; the revision is looked up on the first
            // getReferencedEntity call.
            m_oReferenceTarget = new ConfigurableEntityRevisionLazyEvaluate(urnToResolve,
                                                                             entityManager);
         }
      }

      // Without an explicit type, the type is taken from the target's library entity, which forces
      // the lazy URN to resolve now; a missing target or one without a library entity is rejected.
      if (entityType == null)
      {
         final T referencedEntity = getReferencedEntity();
         final AbstractLibraryEntityImpl<? extends ConfigurableEntityRevisionImpl>
            libraryEntity = (referencedEntity == null) ? null : referencedEntity.getLibraryEntity();
         if (libraryEntity == null)
         {
            throw new LibraryRuntimeException(
               "Detected an attempt to instantiate a deployment instance for an invalid revision: "
               + referencedEntity);
         }
         m_oEntityType = libraryEntity.getEntityType();
      }
      else
      {
         m_oEntityType = entityType;
      }

      // Called after the target is set up; subclasses may override retrieveCPFFromJaxb to supply a
      // different folder.
      m_oConfigPropertyOverrides = retrieveCPFFromJaxb(parser, jaxbObject);
      DepLibUtils.doAssert(
         m_oConfigPropertyOverrides != null,
         "A reference's config property overrides should never be null");
      final LocalizableString description =
         parser.parseLocalizedStringType(jaxbObject.getDescription());
      final LocalizableString displayName =
         parser.parseLocalizedStringType(jaxbObject.getDisplayName());
      // Name and description share the edit permission resolved for this object.
      nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this),
                                                   displayName, description);
   }

   @Override
   public CanonicalName getCanonicalName()
   {
      return DEPLOYMENT_INSTANCE_TAG;
   }

   /**
    * Builds the override folder from the XML element; the base folder is fetched on each invoke,
    * so a later setReferencedEntity changes which base properties the overrides apply to.
    */
   protected InstanceConfigurationPropertyFolderOverride retrieveCPFFromJaxb(
      final LibraryXMLParser parser,
      final InstanceReferenceType jaxbObject)
      throws InvalidLibraryDocumentException, LibraryException
   {
      final InstanceConfigurationPropertyFolderOverride retVal;

         final GetInstanceConfigurationPropertyFolder getter =
            new GetInstanceConfigurationPropertyFolder()
            {
               @Override
               public ConfigurationPropertyFolder invoke() throws LibraryException
               {
                  final ConfigurationPropertyFolder result =
                     getReferencedEntity().getConfigurationProperties();

                  return result;
               }
            };
         retVal = new
            InstanceConfigurationPropertyFolderOverride(parser, jaxbObject, getter, null);

      return retVal;
   }

   /**
    * Programmatic constructor; the flag is handed to the override folder, and the display name
    * defaults to the canonical name's string form.
    */
   public ConfigurableInstanceReferenceDefinition(final T target,
                                                  final LibraryEntityType entityType,
                                                  final boolean isMakeAllPropertiesOverride)
      throws LibraryException
   {
      // Assigned before validation because validateReferenceTo checks the target against this
      // type.
      m_oEntityType = entityType;
      validateReferenceTo(target);
      // A null target passes validation and is wrapped as a holder with a null revision, so
      // getReferencedEntity returns null.
      m_oReferenceTarget = new ConfigurableEntityRevisionConcrete(target);
      final GetInstanceConfigurationPropertyFolder getter = new GetInstanceConfigurationPropertyFolder()
                                                   {
                                                      @Override
                                                      public ConfigurationPropertyFolder invoke()
                                                         throws LibraryException
                                                      {
                                                         return getReferencedEntity()
                                                            .getConfigurationProperties();
                                                      }
                                                   };
      m_oConfigPropertyOverrides = new InstanceConfigurationPropertyFolderOverride(getter, null,
                                                                                   isMakeAllPropertiesOverride, null);
      nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this)); 
      this.setDisplayName(this.getCanonicalName().toString());
   }

   /**
    * A null target skips every check and returns null; otherwise the checks run in order:
    * implementation class, entity type base class, then not a working copy.
    */
   public T validateReferenceTo(final ConfigurableEntityRevision target)
      throws LibraryUsageException
   {
      if (target != null)
      {
         if (!(target instanceof ConfigurableEntityRevisionImpl))
         {
            throw new LibraryUsageException(
               "ConfigurableEntityReference expected a reference target of "
               + ConfigurableEntityRevisionImpl.class.getSimpleName()
               + ", but got " + target.getClass());
         }
         final LibraryEntityType entityType = getEntityType();
         // For example, a revision of another entity kind fails here even though it passed the
         // implementation class check above.
         if (!entityType.getBaseClass().isInstance(target))
         {
            throw new LibraryUsageException(
               "Cannot use an entity of type " + target.getClass()
               + " for a reference of type " + entityType.toString());
         }
         if (target.isWorkingCopy())
         {
            throw new LibraryUsageException(
               "Cannot currently create references to working copies.  " + target.toString()
               + " is not a committed revision.  If the target entity is newly created, "
               + "please use EntityManager.saveAsNewEntity and EntityManager.commit first."
               );
         }
      }
      // The cast is unchecked; the type parameter is not verified beyond the base class check
      // above.
      final T result = (T)target;
      return result;
   }

   @Override
   public LibraryEntityType getEntityType()
   {
      return m_oEntityType;
   }

   @Override
   public InstanceConfigurationPropertyFolderOverride getConfigurationProperties()
   {
      return m_oConfigPropertyOverrides;
   }

   /**
    * Same result as asJaxbOrNull; a JAXB object is always created and returned.
    */
   public InstanceReferenceType asJaxb()
   {
      return asJaxbOrNull();
   }

   public InstanceReferenceType asJaxbOrNull()
   {
      final InstanceReferenceType result = createJaxb();
      // The canonical name is written as the element name, so every exported reference carries the
      // same name.
      result.setName(getCanonicalName().toString());
      result.setDisplayName(LibraryXMLGenerator.localizableStringToJaxb(getDisplayName()));
      // Writing the URN resolves a lazy target. The written value is the revision URN of the
      // resolved revision; no URN is written when there is no target.
      final T target = getReferencedEntity();
      if (target != null)
      {
         result.setReferencedEntity(target.getRevisionURN().toString());
      }
      // The override folder adds its own values to the same JAXB object.
      m_oConfigPropertyOverrides.populatedInstanceBasicReferenceToJaxb(result);
      return result;
   }

   public InstanceReferenceType createJaxb()
   {
      return JaxbAdaptor.getFactory().createInstanceReferenceType();
   }

   @Override
   public ConfigurableInstanceReferenceDefinition<T> clone() throws CloneNotSupportedException
   {
      final LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
      final InstanceReferenceType basedOnJaxb;
      final SecureValueMap inMemorySecureValueMap;
      // endExport sits in finally so the thread-local generator is reset even when asJaxb throws.
      generator.beginExport();
      try
      {
         basedOnJaxb = asJaxb();
         // The secure values gathered during export are captured here and pushed into the parser,
         // so the parse can read the secure entries the export produced.
         inMemorySecureValueMap = generator.getCurrentState().getSecureValueMap();            
      }
      finally
      {
         generator.endExport();
      }
      final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
      parser.beginParseInternal();
      parser.pushSecureValueMap(inMemorySecureValueMap);
      final ConfigurableInstanceReferenceDefinition<T> result;
      LibraryXmlParseResult parseResult;
      try {
         // Cloning is only supported for reference folders that have no container.
         DepLibUtils.doAssert(getConfigurationProperties().getContainer() == null,
            "Attempting to clone a non-deployment instance properties " +
            "instance of ConfigurableEntityReferenceDefinition");
         AbstractEntityManagerImpl entityManager = (AbstractEntityManagerImpl)
            LibraryManagerFactory.getEntityManager();
         // Passing the known entity type keeps the new constructor from resolving the target just
         // to find its type.
         result =
            new ConfigurableInstanceReferenceDefinition<T>(parser,
                                                           entityManager,
                                                           basedOnJaxb,
                                                           m_oEntityType);
      }
      catch (final InvalidLibraryDocumentException ilde)
      {
         // Checked library failures become CloneNotSupportedException, keeping the message and the
         // original stack trace.
         final CloneNotSupportedException cnse = new CloneNotSupportedException(ilde.getMessage());
         cnse.setStackTrace(ilde.getStackTrace());
         throw cnse;
      }
      catch (final LibraryException le)
      {
         final CloneNotSupportedException cnse = new CloneNotSupportedException(le.getMessage());
         cnse.setStackTrace(le.getStackTrace());
         throw cnse;
      }
      finally
      {
         // The parse is always ended, and its result is kept even when construction failed.
         parseResult = parser.endParse();
      }
      List<String> warnings = parseResult.getWarnings();

      // Any parse warning at all counts as a failed clone, even when construction succeeded.
      if (warnings.size() > 0)
      {
         throw new LibraryRuntimeException(
            "ConfigurableEntityReferenceDefinition cloning failed: "
            + JavaUtils.iterableToString(warnings));
      }
      return result;
   }

   @Override
   public void addConstraint(final PropertyConstraint constraint)
   {
      throw new LibraryRuntimeException(
         "Adding constraint to ConfigurableInstanceReference is not allowed");
   }
   
   @Override
   public void removeConstraint(PropertyConstraint constraint)
   {
   }

   @Override
   public Iterable<? extends PropertyConstraint> getConstraints()
   {
      // A fresh empty list on each call.
      return new ArrayList<>();
   }


   @Override
   public T getReferencedEntity()
   {
      if (m_oReferenceTarget == null)
      {
         return null;
      }
      // For a lazy holder, evaluate returns the cached resolved holder; reading getRevision on the
      // lazy holder itself would give null.
      final ConfigurableEntityRevisionConcrete result = m_oReferenceTarget.evaluate();
      return result.getRevision();
   }

   /**
    * Replaces any lazy target with a resolved one; null clears the target after passing
    * validation.
    */
   public void setReferencedEntity(final T target) throws LibraryUsageException
   {
      validateReferenceTo(target);
      m_oReferenceTarget = new ConfigurableEntityRevisionConcrete(target);
   }

   @Override
   public void setReferencedEntity(final ConfigurableEntityRevision target)
      throws LibraryUsageException
   {
      // Validation runs here and again in the typed overload; both runs give the same outcome.
      final T castTarget = validateReferenceTo(target);
      setReferencedEntity(castTarget);
   }

   @Override
   public void setReferencedEntityURN(final URN.URNVersionless urn) throws LibraryUsageException
   {
      if (urn != null)
      {
         AbstractEntityManagerImpl manager = (AbstractEntityManagerImpl) LibraryManagerFactory.
            getEntityManager();
         LibraryEntityRevisionImpl entityImpl = null;
         try
         {
            entityImpl = manager.getEntityRevision(urn);
         } catch (LibraryException e)
         {
            // Lookup failures surface as a usage error, with the cause attached.
            throw new LibraryUsageException("Unable to retreive entity revision with given urn:"
               + urn.toString(), e);
         }

         if (entityImpl == null)
         {
            throw new LibraryUsageException("No entity revision exists with given urn:"
               + urn.toString());
         }
         if (!(entityImpl instanceof ConfigurableEntityRevision))
         {
            throw new LibraryUsageException(
               "Referenced entity urn does not refer to entity revision that implements ConfigurableEntityRevision interface.");
         }
         //Validates if this reference can point to entity of given type
         validateReferenceTo((ConfigurableEntityRevision) entityImpl);

         m_oReferenceTarget = new ConfigurableEntityRevisionLazyEvaluate(urn,
            (AbstractEntityManagerImpl) LibraryManagerFactory.getEntityManager());
      }
      else
      {
         // The double cast selects the ConfigurableEntityRevision overload, so a null URN clears
         // the target.
         this.setReferencedEntity((ConfigurableEntityRevision) (ConfigurableEntityRevisionImpl)null);
      }
   }

   @Override
   public MethodPermission getEditPermission()
   {
      // This reference itself is always editable; name and description edits are still governed by
      // nameAndDescription.
      return MethodPermissionImpl.ALWAYS_OK;
   }

   @Override
   public LocalizableString getDescription()
   {
      return nameAndDescription.getDescription();
   }

   @Override
   public LocalizableString getDisplayName()
   {
      return nameAndDescription.getDisplayName();
   }

   @Override
   public void setDescription(LocalizableString desc)
   {
      try
      {
         nameAndDescription.setDescription(desc);
      } catch (UneditablePropertyException e)
      {
         //Exception prints wrong instance.
         //Creating new instance of exception with fixed message, containing correct instance
         throw new UneditablePropertyException(this, e);
      }
   }
   @Override
   public void setDescription(String desc)
   {
      try
      {
         nameAndDescription.setDescription(desc);
      } catch (UneditablePropertyException e)
      {
         //Exception prints wrong instance.
         //Creating new instance of exception with fixed message, containing correct instance
         throw new UneditablePropertyException(this, e);
      }
   }
   @Override
   public void setDisplayName(LocalizableString name)
   {
      try
      {
         nameAndDescription.setDisplayName(name);
      } catch (UneditablePropertyException e)
      {
         //Exception prints wrong instance.
         //Creating new instance of exception with fixed message, containing correct instance
         throw new UneditablePropertyException(this, e);
      }
   }
   @Override
   public void setDisplayName(String name)
   {
      try
      {
         nameAndDescription.setDisplayName(name);
      } catch (UneditablePropertyException e)
      {
         //Exception prints wrong instance.
         //Creating new instance of exception with fixed message, containing correct instance
         throw new UneditablePropertyException(this, e);
      }
   }

   @Override
   public MethodPermission getPermissionSetDescription()
   {
      return nameAndDescription.getPermissionSetDescription();
   }

   @Override
   public MethodPermission getPermissionSetDisplayName()
   {
      return nameAndDescription.getPermissionSetDisplayName();
   }

   /*
    * Holds the reference target, either directly or as a URN that is
    * resolved lazily on first access.
    */
   abstract class ConfigurableEntityRevisionGetter
   {
      /**
       * A resolved holder returns itself; a lazy holder resolves once and returns the cached
       * holder.
       */
      abstract ConfigurableEntityRevisionConcrete evaluate() throws LibraryRuntimeException;
      /**
       * Gives the target URN without forcing resolution.
       */
      abstract URN getTargetUrn();
   }

   /**
    * Holds an already known revision, which may be null.
    */
   class ConfigurableEntityRevisionConcrete extends ConfigurableEntityRevisionGetter
   {
      private final T revision;

      public ConfigurableEntityRevisionConcrete(T revision)
      {
         this.revision = revision;
      }

      @Override
      ConfigurableEntityRevisionConcrete evaluate() {
         return this;
      }

      @Override
      URN getTargetUrn() {
         // A null revision gives a null URN rather than an exception.
         if (revision != null) {
            return revision.getRevisionURN();
         }
         else
         {
            return null;
         }
      }
      T getRevision() {
         return revision;
      }
   }

   /**
    * Subclasses the resolved holder so it fits in m_oReferenceTarget; its own revision is null, so
    * callers must go through evaluate.
    */
   class ConfigurableEntityRevisionLazyEvaluate extends ConfigurableEntityRevisionConcrete
   {
      private final URN targetUrnToResolve;
      private final AbstractEntityManagerImpl entityManagerToResolveAgainst;
      /**
       * Null until the first successful evaluate; after that, every call returns the same holder.
       */
      private ConfigurableEntityRevisionConcrete concrete;

      public ConfigurableEntityRevisionLazyEvaluate(final URN urnToResolve,
            final AbstractEntityManagerImpl entityManager) {
         // The inherited revision stays null; the resolved value lives only in the concrete field.
         super(null);
         DepLibUtils.doAssert(urnToResolve != null, "urnToResolve cannot be null");
         DepLibUtils.doAssert(entityManager != null, "entityManager cannot be null");

         targetUrnToResolve = urnToResolve;
         entityManagerToResolveAgainst = entityManager;
      }

      @Override
      ConfigurableEntityRevisionConcrete evaluate()
         throws LibraryRuntimeException
      {
         if (concrete == null)
         {
            // Double-checked lock so the URN is resolved only once.
            synchronized (this)
            {
               if (concrete == null)
               {
                  try
                  {
                     @SuppressWarnings("unchecked")
                     final T revision = (T) entityManagerToResolveAgainst
                        .getEntityRevisionNoNull(targetUrnToResolve);
                     concrete = new ConfigurableEntityRevisionConcrete(revision);
                  }
                  catch (final LibraryException e)
                  {
                     // The checked failure is wrapped, and concrete stays null, so the next
                     // evaluate call tries the lookup again.
                     throw new LibraryRuntimeException(
                           "Failed to retrieve referenced entity for URN="
                              + targetUrnToResolve, e);
                  }
               }
            }
         }
         return concrete;
      }

      @Override
      public URN getTargetUrn()
      {
         return targetUrnToResolve;
      }
   }
}
