/*
 * Base implementation of the library entity manager: public operations such as commit, save,
 * saveAsNewEntity, createLike, delete and directory creation first check the revision's
 * implementation type, working-copy state and the grants on entity and directory, then pass the
 * actual persistence to abstract Internal hooks that subclasses supply. Entity, revision,
 * directory and application lookups try this manager first and, when it fails or finds nothing,
 * ask the optional existing manager passed to the constructor, which can have a fallback of its
 * own. New revisions are tied to temporary scratch entities through GetLibraryEntityDelegate
 * objects. Saving as a new entity swaps in or renames such an entity, and if the subclass save
 * throws, the revision's counters, label and entity getter get their old values back. The class
 * also keeps per-instance caches of applications and CmdbModeledType objects, and resolves
 * directory paths recursively from the root.
 */
package oracle.sysman.provision.dlib.impl;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.URN.URNVersionless;
import oracle.sysman.provision.common.URN.URNWithVersion;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.impl.PackageEntityRevisionImpl.GetBasePackage;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.SaferMap;

/**
 * An abstract superclass to all implementation classes.
 */
public abstract class AbstractEntityManagerImpl implements EntityManager
{
   /**
    * One static logger is shared by all instances; it is created with the class name of the
    * library resource bundle.
    */
   private static Logger m_log = Logger.getLogger(AbstractEntityManagerImpl.class,
         LibraryResourceBundle.class.getName());;

   /**
    * These three level flags are read once, when the instance is built. Methods that test them
    * keep that view for the manager's lifetime, while methods that call m_log.isFineEnabled() or
    * isFinerEnabled() directly see the level in force at each call.
    */
   private boolean isFinestEnabled = m_log.isFinestEnabled();
   private boolean isFinerEnabled = m_log.isFinerEnabled();
   private boolean isFineEnabled = m_log.isFineEnabled();

   /**
    * Builds a manager with no fallback: a lookup that misses here throws or returns null without
    * asking any other manager.
    */
   public AbstractEntityManagerImpl()
   {
      m_existingEntityManager = null;
   }

   /**
    * Constructor that sets the m_existingEntityManager instance.
    * @param existingEntityManager value to be set to the m_existingEntityManager 
    * instance variable.
    */
   public AbstractEntityManagerImpl(final AbstractEntityManagerImpl existingEntityManager)
   {
      // Lookups that fail or find nothing here are passed to the given manager. That manager may
      // have a fallback of its own, so a miss can walk a whole chain. Passing null behaves like
      // the no-argument constructor.
      m_existingEntityManager = existingEntityManager;
   }

   /** The value of the revision number for an invalid revision */
   public static final int REVISION_INVALID = -97;

   /** The root directory name */
   public static final CanonicalName ROOT_DIRECTORY_NAME = CanonicalName.valueOf("ROOT_DIRECTORY");

   /** The root directory GUID */
   public static final GUID ROOT_DIRECTORY_GUID = GUID.valueOf("0001");

   public static final GUID ROOT_PACKAGE_GUID = GUID.valueOf("0002");

   /** The library namespace name */
   public static final NameSpace DLIB_NAMESPACE = NameSpace.valueOf("oracle.dlib");

   /** The default namespace name */
   public static final NameSpace DEFAULT_NAMESPACE = NameSpace.valueOf("default");

   /** The root package name */
   public static final CanonicalName ROOT_PACKAGE_NAME = CanonicalName.valueOf("ROOT_PACKAGE");

   /** The root package URN */
   public static final URNWithVersion ROOT_PACKAGE_URN = URN.valueOf(DLIB_NAMESPACE, ROOT_PACKAGE_NAME, 1);

   /**
    * The initial value of the revision number.
    */
   public static final int INITIAL_REVISION = 0;
   /**
    * Working copy revision that saveAsNewEntityNoChecks gives to every entity it saves as new; it
    * is package-private, so only this package can use it.
    */
   final static int INITIAL_WC_REVISION = 0;
   /**
    * Label that saveAsNewEntityNoChecks gives to a revision that has no working copy label yet; a
    * label already present is kept.
    */
   public final static WorkingCopyName INITIAL_WORKING_COPY_NAME = WorkingCopyName.valueOf("workingCopy1");

   /**
    * Per-instance application cache keyed by application name. Only addApplication fills it, and
    * getApplication reads it before asking m_existingEntityManager.
    */
   final HashMap<String, Application> m_applicationCache = new HashMap<String, Application>();

   /**
    * An internal list of CMDB modeled Types
    */
   final SaferMap<CmdbTypeName, CmdbModeledType> m_cmdbModeledTypes = SaferMap.getInstance(new LinkedHashMap<CmdbTypeName, CmdbModeledType>());

   /**
    * Parses a library document with a parser bound to this manager and to the calling thread.
    * endParse runs in the finally block, so the parse session is closed whether doParse succeeds
    * or throws. On success its result is returned; on failure the parse exception propagates and
    * that result is dropped.
    */
   public LibraryXmlParseResult importLibrary(LibraryXmlParseContext context) throws InvalidLibraryDocumentException
   {
      LibraryXMLParser parser = LibraryXMLParser.beginParseForThisThread(this, context);
      LibraryXmlParseResult result;

      try
      {
         parser.addInfo("Begin parse");
         parser.doParse(context);
         parser.addInfo("Parse complete");

      }

      finally
      {
         result = parser.endParse();
      }

      return result;
   }

   /**
    * Narrows an API revision to this implementation's class. A revision from another
    * implementation, or null (instanceof is false for null), raises LibraryException instead of a
    * ClassCastException.
    */
   protected static LibraryEntityRevisionImpl entityToImpl(final LibraryEntityRevision entityRevision) throws LibraryException
   {
      if (!(entityRevision instanceof LibraryEntityRevisionImpl))
      {
         throw new LibraryException("invalid entity - it must come from the same implementation");
      }

      return (LibraryEntityRevisionImpl) entityRevision;
   }

   /**
    * @param entityRevision the LibraryEntityRevision to commit
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#commit(oracle.sysman.provision.dlib.api.LibraryEntityRevision)
    */
   @Override
   public void commit(LibraryEntityRevision entityRevision) throws LibraryException
   {
      final LibraryEntityRevisionImpl entityImpl = entityToImpl(entityRevision);

      // The checks run in a fixed order, so the caller sees the first rule that fails:
      // implementation type, working copy, saved before, pending package upload, then grants. Only
      // the grant failure is an IllegalStateException; the three revision checks throw
      // LibraryEntityRevisionException.
      if (!entityImpl.isWorkingCopy())
      {
         throw new LibraryEntityRevisionException(entityImpl,
               "EntityManager.commit can only be invoked on a working copy.");
      }

      // A null revision URN marks a revision that has never been saved. commit needs a prior save
      // so that commitNoAPIChecks has a previous URN to hand to commitInternal.
      if (entityRevision.getRevisionURN() == null)
      {
         throw new LibraryEntityRevisionException(entityImpl,
               "EntityManager.commit can only be invoked on an entity that has been previously saved.");
      }

      // A package cannot be committed while an upload procedure job still has to be submitted;
      // other revision types skip this test.
      if (entityImpl instanceof PackageEntityRevisionImpl && (((PackageEntityRevisionImpl) entityImpl).needToSubmitUploadProcedure()))
      {
         throw new LibraryEntityRevisionException(entityImpl,
               "EntityManager.commit can not be applied if upload procedure job needs to be submitted.");
      }

      // Both the entity and its current directory must pass isGrantedToModifyAndSetDirectory
      // before the commit goes ahead.
      if (!LibraryObjectImpl.isGrantedToModifyAndSetDirectory(entityRevision.getLibraryEntity(), entityRevision.getLibraryEntity().getDirectory()))
      {
         throw new IllegalStateException("EntityManager.commit for Oracle entity cannot be applied by non-Oracle users.");
      }
      this.commitNoAPIChecks(entityImpl);
   }

   /**
    * Commits without the API checks above, so callers must have validated the revision already. It
    * clears the working copy label and sets both revision counters to REVISION_INVALID before
    * commitInternal, which is left to assign the committed values. If commitInternal throws a
    * LibraryException or RuntimeException, all three fields get their entry values back and the
    * same exception is rethrown.
    */
   protected void commitNoAPIChecks(LibraryEntityRevisionImpl entityRevision) throws LibraryException
   {
      WorkingCopyName workingCopyNameOriginalValue = entityRevision.workingCopyLabel;
      int revisionNumberOriginalValue = entityRevision.revisionNumber;
      final int wcVersionOriginal = entityRevision.workingCopyRev;
      try
      {
         // Read before the fields are reset, so commitInternal receives the URN the revision had
         // when this method was entered.
         final URN prevURN = entityRevision.getRevisionURN();

         entityRevision.workingCopyLabel = null;
         entityRevision.workingCopyRev = REVISION_INVALID;
         entityRevision.revisionNumber = REVISION_INVALID;

         commitInternal(entityRevision, prevURN);
      }
      catch (LibraryException libraryException)
      {
         // Rollback for the checked failure: label, revision number and working copy revision
         // return to their entry values before the rethrow.
         entityRevision.workingCopyLabel = workingCopyNameOriginalValue;
         entityRevision.revisionNumber = revisionNumberOriginalValue;
         entityRevision.workingCopyRev = wcVersionOriginal;
         throw libraryException;
      }
      catch (RuntimeException runtimeException)
      {
         // The same rollback for unchecked failures, so a caller catching either kind can retry
         // with the working copy unchanged.
         entityRevision.workingCopyLabel = workingCopyNameOriginalValue;
         entityRevision.revisionNumber = revisionNumberOriginalValue;
         entityRevision.workingCopyRev = wcVersionOriginal;
         throw runtimeException;
      }
   }

   /**
    * Subclass hook that persists the revision as committed. It runs with workingCopyLabel null and
    * both counters at REVISION_INVALID; the URN argument is the revision URN from before that
    * reset.
    */
   protected abstract void commitInternal(LibraryEntityRevisionImpl entityRevision, URN urn) throws LibraryException;

   /**
    * @param entity the LibraryEntityRevision to save
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#save(oracle.sysman.provision.dlib.api.LibraryEntityRevision)
    */
   @Override
   public void save(LibraryEntityRevision entity) throws LibraryException
   {
      final LibraryEntityRevisionImpl entityImpl = entityToImpl(entity);

      // save requires, in this order: a mutable revision, a working copy, an entity that is
      // already stored, the modify grant on the entity, and the set-directory grant on its
      // directory. Each failure is logged at fine level and throws IllegalStateException that
      // points to saveAsNewEntity.
      if (!entityImpl.isMutable())
      {
         if (m_log.isFineEnabled())
            m_log.fine("Save can only be invoked on a mutable entity revision; saveAsNewEntity should be used instead.");
         throw new IllegalStateException("EntityManager.save can only be invoked on a mutable entity revision; saveAsNewEntity should be used instead.");
      }

      if (!entityImpl.isWorkingCopy())
      {
         if (m_log.isFineEnabled())
            m_log.fine("Save can only be invoked for entities that are working copy. Given entity is not a working copy.");
         throw new IllegalStateException("EntityManager.save can only be invoked if the revision is a working copy; saveAsNewEntity should be used instead.");
      }

      // A temporary entity has never been stored, so nothing exists to update in place. Such
      // revisions must go through saveAsNewEntity, which gives them a URN.
      if (entityImpl.getLibraryEntity().isTemporary())
      {
         if (m_log.isFineEnabled())
            m_log.fine("Entity, identified by " + entityImpl.getRevisionURN().toString()
                  + " cannot be saved; saveAsNewEntity should be used instead..");
         throw new IllegalStateException("EntityManager.save can only be invoked if the revision is associated with an entity; saveAsNewEntity should be used instead.");
      }

      if (!LibraryObjectImpl.isGrantedToModify(entity.getLibraryEntity()))
      {
         if (m_log.isFineEnabled())
            m_log.fine("Entity, identified by " + entityImpl.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale()
                  + ", version: " + entityImpl.getRevisionNumber() + " and urn: " + entityImpl.getRevisionURN().toString()
                  + ", is not granted permissions to be modified.");
         throw new IllegalStateException("EntityManager.save for Oracle entity cannot be applied by non-Oracle user; saveAsNewEntity should be used instead.");
      }

      // The grant is checked on the directory the entity has now, so a working copy placed in a
      // directory the caller may not use cannot be saved there.
      if (!LibraryObjectImpl.isGrantedToSetDirectory(entity.getLibraryEntity().getDirectory()))
      {
         if (m_log.isFineEnabled())
            m_log.fine(
                  "Entity cannot be created under directory, identified by "
                        + entity.getLibraryEntity().getDirectory().getDisplayName().getLocalizedStringDefaultLocale() + " and path: "
                        + entity.getLibraryEntity().getDirectory().getDisplayPath().getLocalizedStringDefaultLocale()
                        + ". Entity should be saved in another directory. ");
         // A non-oracle owned object cannot be moved to Oracle directory.
         throw new IllegalStateException(
               "EntityManager.save cannot be invoked by non-Oracle save user to save entity in an Oracle owned directory.");
      }

      if (m_log.isFinerEnabled())
      {
         m_log.finer(new StringBuilder().append("Following checks were performed successfully on entity, identified by urn:")
               .append(entityImpl.getRevisionURN().toString()).append(" - ").append("Entity is mutable, a working copy and saved earlier. ")
               .append("Parent directory is also editable.").toString());
      }

      // Reached only when every check above has passed; the subclass writes the working copy.
      this.saveEntityRevisionInternal(entityImpl);
   }

   /**
    * Subclass hook that stores a validated, mutable working copy of an already stored entity.
    */
   protected abstract void saveEntityRevisionInternal(LibraryEntityRevisionImpl entityRevision) throws LibraryException;

   /**
    * Uses DEFAULT_NAMESPACE and a freshly generated name, then calls the three-argument
    * saveAsNewEntity, so its directory grant and duplicate-URN checks still apply.
    */
   private void saveNewEntityPrivate(final LibraryEntityRevision entityToSave) throws LibraryException
   {
      final NameSpace newEntityNS = DEFAULT_NAMESPACE;
      final CanonicalName newEntityName = generateUniqueCanonicalName(entityToSave, newEntityNS);
      saveAsNewEntity(entityToSave, newEntityNS, newEntityName);
   }

   /**
    * Same as the one-argument form, but it calls the four-argument saveAsNewEntity, which checks
    * the grant on directoryToSet instead of on the entity's current directory.
    */
   private void saveNewEntityPrivate(final LibraryEntityRevision entityToSave, final LibraryDirectory directoryToSet) throws LibraryException
   {
      final NameSpace newEntityNS = DEFAULT_NAMESPACE;
      final CanonicalName newEntityName = generateUniqueCanonicalName(entityToSave, newEntityNS);
      saveAsNewEntity(entityToSave, newEntityNS, newEntityName, directoryToSet);
   }

   @Override
   public void saveAsNewEntity(final LibraryEntityRevision entityToSave) throws LibraryException
   {
      saveNewEntityPrivate(entityToSave);
   }

   @Override
   public void saveAsNewEntity(final LibraryEntityRevision entityToSave, final LibraryDirectory directoryToSet) throws LibraryException
   {
      // The directory is set once the save has returned; if the save throws, the entity's
      // directory is left unchanged.
      saveNewEntityPrivate(entityToSave, directoryToSet);
      entityToSave.getLibraryEntity().setDirectory(directoryToSet);
   }

   /**
    * Generate a unique CanonicalName.
    * @param baseEntity entity object from which the CanonicalName to be generated.
    * @param namespace namespace of the entity.
    * @return newly generated unique canonical name.
    */
   protected CanonicalName generateUniqueCanonicalName(LibraryEntityRevision baseEntity, NameSpace namespace)
   {
      // The name joins the entity type, the current time in milliseconds and a random GUID with
      // underscores; a time of 1500 ms gives "<type>_1500_<guid>". The random part keeps two calls
      // made in the same millisecond apart.
      return CanonicalName.valueOf(LibraryEntityType.getLibraryEntityType(baseEntity) + "_" + (new Date()).getTime() + "_"
            + GUID.randomGUID().toString());
   }

   /**
    * Uses the same scheme for directories with a fixed DIRECTORY prefix; a time of 1500 ms gives
    * "DIRECTORY_1500_<guid>".
    */
   protected CanonicalName generateUniqueCanonicalNameForDirectory()
   {
      return CanonicalName.valueOf("DIRECTORY_" + (new Date()).getTime() + "_" + GUID.randomGUID().toString());
   }

   /**
    * @param entityToSave an entity revision to save as a new entity
    * @param newEntityNS the namespace of the resulting new entity
    * @param newEntityName the name of the resulting new entity
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#saveAsNewEntity(oracle.sysman.provision.dlib.api.LibraryEntityRevision, oracle.sysman.provision.common.NameSpace, oracle.sysman.provision.common.CanonicalName)
    */
   @Override
   public void saveAsNewEntity(LibraryEntityRevision entityToSave, NameSpace newEntityNS, CanonicalName newEntityName) throws LibraryException
   {
      // This overload keeps the entity's current directory, so the grant is checked against that
      // directory and not against a target directory.
      if (!LibraryObjectImpl.isGrantedToSetDirectory(entityToSave.getLibraryEntity().getDirectory()))
      {
         if (m_log.isFineEnabled())
            m_log.fine("Entity cannot be created under directory, identified by "
                  + entityToSave.getLibraryEntity().getDirectory().getDisplayName().getLocalizedStringDefaultLocale() + " and path: "
                  + entityToSave.getLibraryEntity().getDirectory().getDisplayPath().getLocalizedStringDefaultLocale()
                  + ". Entity should be saved in another directory. ");
         // A non-oracle owned object cannot be moved to Oracle directory.
         throw new IllegalStateException(
               "Cannot create an entity under Oracle-owned directory. Create new entity under user-owned directory.");
      }
      final LibraryEntityRevisionImpl entityImpl = entityToImpl(entityToSave);

      final URNVersionless requestedURN = URN.valueOf(newEntityNS, newEntityName);

      // getEntityOrNull also asks m_existingEntityManager, so a URN already taken anywhere in the
      // fallback chain is refused here.
      if (getEntityOrNull(requestedURN) != null)
      {
         if (m_log.isFinerEnabled())
            m_log.finer("Entity with urn: " + requestedURN.toString() + " already exists.");
         throw new LibraryException("The entity " + requestedURN + " already exists.");
      }
      saveAsNewEntityNoChecks(entityImpl, requestedURN);
   }

   @Override
   public void saveAsNewEntity(LibraryEntityRevision entityToSave, NameSpace newEntityNS, CanonicalName newEntityName,
         LibraryDirectory directoryToSet) throws LibraryException
   {
      // The grant is checked on the target directory, because that is where the new entity will
      // end up.
      if (!LibraryObjectImpl.isGrantedToSetDirectory(directoryToSet))
      {
         // A manually created temporary entity cannot be created in Oracle directory.
         throw new IllegalStateException("Cannot save the entity under given directory, "
               + directoryToSet.getDisplayName().getLocalizedStringDefaultLocale() + ". Create new entity under user-owned directory.");
      }
      final LibraryEntityRevisionImpl entityImpl = entityToImpl(entityToSave);

      final URNVersionless requestedURN = URN.valueOf(newEntityNS, newEntityName);

      if (getEntityOrNull(requestedURN) != null)
      {
         throw new LibraryException("The entity " + requestedURN + " already exists.");
      }

      saveAsNewEntityNoChecks(entityImpl, requestedURN);
      // The directory is set only after the save succeeded. saveAsNewEntityNoChecks may have
      // attached a new temporary entity, so getLibraryEntity() here returns the entity the
      // revision now belongs to.
      entityToSave.getLibraryEntity().setDirectory(directoryToSet);
   }

   /**
    * If the entity working copy is null, it will be set initially to {@link #INITIAL_WORKING_COPY_NAME}. The working copy revision
    * is set to zero.
    * @param entityToSave an entity revision to save as a new entity
    * @param newEntityURN the versionless URN of the resulting new entity
    * @throws LibraryException for all library error conditions
    */
   protected void saveAsNewEntityNoChecks(LibraryEntityRevisionImpl entityToSave, URNVersionless newEntityURN) throws LibraryException
   {
      if (m_log.isFinerEnabled())
         m_log.entering(AbstractEntityManagerImpl.class.getName(), "saveAsNewEntityNoChecks", new Object[]
         { "New Entity URN: " + newEntityURN.toString() });

      // Save the following entity values, so that they can be restored in case the save operation fails.
      final AbstractLibraryEntityImpl<?> originalEntity = entityToSave.getLibraryEntity();
      // Snapshot of the revision's counters, label and entity getter, used to put the revision
      // back as it was if the subclass save throws.
      final int revisionNumberOriginalValue = entityToSave.revisionNumber;
      final WorkingCopyName workingCopyLabelOriginalValue = entityToSave.workingCopyLabel;
      final int workingCopyRevOriginalValue = entityToSave.workingCopyRev;
      final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getLibraryEntityOriginalValue = entityToSave.getLibraryEntityGetter();
      try
      {
         // A new entity always starts at INITIAL_REVISION, whatever revision number the source
         // had.
         entityToSave.revisionNumber = INITIAL_REVISION;

         // A stored entity is left untouched: the revision is detached from it and given a new
         // temporary entity that carries the new URN. A revision already on a temporary entity
         // keeps that entity, which is renamed in place.
         if (!originalEntity.isTemporary())
         {
            if (isFinestEnabled)
               m_log.finest("No temporary entity found. Hooking up new temporary entity");
            entityToSave.setLibraryEntity(new GetTemporaryLibraryEntity(entityToSave, newEntityURN));
         }
         else
         {
            if (isFinestEnabled)
               m_log.finest("Temporary entity found.");
            originalEntity.m_urn = newEntityURN;
         }

         // An existing working copy label is kept and only a missing one becomes
         // INITIAL_WORKING_COPY_NAME, whereas the working copy revision is always reset.
         if (entityToSave.workingCopyLabel == null)
         {
            entityToSave.workingCopyLabel = INITIAL_WORKING_COPY_NAME;
         }
         entityToSave.workingCopyRev = INITIAL_WC_REVISION;

         // The subclass hook sees revisionNumber 0, the chosen label, workingCopyRev 0 and a
         // temporary entity carrying newEntityURN.
         saveNewEntityInternal(entityToSave, newEntityURN);
      }
      catch (LibraryException libraryException)
      {
         if (isFinerEnabled)
            m_log.finer("LibraryException occured while saving entity as new entity", libraryException);
         // Puts back every field changed above, so the caller holds the revision as it was before
         // the call; the exception is then rethrown unchanged.
         entityToSave.revisionNumber = revisionNumberOriginalValue;
         entityToSave.workingCopyRev = workingCopyRevOriginalValue;
         entityToSave.workingCopyLabel = workingCopyLabelOriginalValue;
         entityToSave.setLibraryEntity(getLibraryEntityOriginalValue);
         throw libraryException;
      }
      catch (RuntimeException re)
      {
         if (isFinerEnabled)
            m_log.finer("RuntimeException occured while saving entity as new entity", re);
         entityToSave.revisionNumber = revisionNumberOriginalValue;
         entityToSave.workingCopyRev = workingCopyRevOriginalValue;
         entityToSave.workingCopyLabel = workingCopyLabelOriginalValue;
         entityToSave.setLibraryEntity(getLibraryEntityOriginalValue);
         throw re;
      }

      // After a successful save, the entity now attached to the revision takes on the values of
      // originalEntity, the entity the revision had when the method was entered.
      final AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> newEntity = entityToSave.getLibraryEntity();
      if (newEntity != null)
      {
         try
         {
            // A failure while copying is reported as a LibraryException wrapping the SQLException.
            // Nothing is rolled back at this point, because the subclass save has already
            // completed.
            newEntity.copyValuesFrom(originalEntity);
         }
         catch (SQLException sql)
         {
            if (isFinerEnabled)
               m_log.finer("SQLException occured while copying values of original entity to new entity.", sql);
            throw new LibraryException("Failed to copy existing Library Entity to " + newEntityURN, sql);
         }
      }
      else
      {
         // The getter installed above is expected to produce an entity; a null result is reported
         // through DepLibUtils as an assertion failure.
         DepLibUtils.assertionFailure("did not expect newEntity to be null");
      }

      if (isFinerEnabled)
         m_log.exiting(AbstractLibraryEntityImpl.class.getName(), "saveAsNewEntityNoChecks", new Object[]
         { "Done saving entity as new entity." });
   }

   /**
    * If the entity working copy is null, it will be set initially to {@link #INITIAL_WORKING_COPY_NAME}. The working copy revision
    * is set to zero.
    * @param entityRev an entity revision to copy
    * @param directoryToSet the directory where the created entity has to be stored 
    * @param newEntityNS the namespace of the resulting new entity
    * @param newEntityName the name of the resulting new entity
    * @return the entity revision created
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#createLike(oracle.sysman.provision.dlib.api.LibraryEntityRevision,oracle.sysman.provision.dlib.api.LibraryDirectory, oracle.sysman.provision.common.NameSpace, oracle.sysman.provision.common.CanonicalName)
    */

   @Override
   public LibraryEntityRevision createLike(final LibraryEntityRevision entityRev, final LibraryDirectory directoryToSet,
         NameSpace newEntityNS, CanonicalName newEntityName) throws LibraryException
   {
      if (m_log.isFinerEnabled())
         m_log.entering(AbstractEntityManagerImpl.class.getName(), "createLike", new Object[]
         { "entityRev: " + entityRev.getRevisionURN().toString(), "directoryToSet:" + directoryToSet.getDisplayName().getLocalizedStringDefaultLocale(),
               "newEntityNS: " + (newEntityNS == null ? "null" : newEntityNS.toString()), "newEntityName: " + (newEntityName == null ? "null" : newEntityName.toString()) });

      // The grant is checked on the target directory before anything is copied, so a refused
      // directory leaves no new entity behind.
      if (!LibraryObjectImpl.isGrantedToSetDirectory(directoryToSet))
      {
         // A manually created temporary entity cannot be saved in Oracle directory.
         throw new IllegalStateException("Cannot save the entity under given directory, "
               + directoryToSet.getDisplayName().getLocalizedStringDefaultLocale() + ". Create new entity under user-owned directory.");
      }

      final LibraryEntityRevisionImpl originalEntityRevImpl = entityToImpl(entityRev);

      // Only a stored entity can serve as the template; a revision still on a temporary entity
      // throws IllegalStateException.
      if (originalEntityRevImpl.getLibraryEntity().isTemporary())
      {
         throw new IllegalStateException("Library Entity, "
               + originalEntityRevImpl.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale()
               + ", is not saved in the repository. CreateLike can only be invoked on " + "saved library entities.");
      }

      // Null namespace and name are filled in here, so createLike(rev, dir, null, null) behaves
      // like the two-argument overload: DEFAULT_NAMESPACE plus a generated name.
      if (newEntityNS == null)
      {
         newEntityNS = DEFAULT_NAMESPACE;
      }

      if (newEntityName == null)
      {
         newEntityName = generateUniqueCanonicalName(entityRev, newEntityNS);
      }

      final URN newEntityURN = URN.valueOf(newEntityNS, newEntityName);
      final GetTemporaryLibraryEntity tempEntity = new GetTemporaryLibraryEntity(originalEntityRevImpl, newEntityURN.asVersionlessURN());
      // The copy is bound to a fresh temporary entity carrying the new versionless URN. It is then
      // saved directly through saveAsNewEntityNoChecks, without the duplicate-URN lookup that
      // saveAsNewEntity performs.
      final LibraryEntityRevisionImpl newRev = originalEntityRevImpl.createCopy(newEntityURN.asVersionlessURN(), tempEntity);

      // Do a saveAsNewEntity
      saveAsNewEntityNoChecks(newRev, newEntityURN.asVersionlessURN());
      // The directory, the deployable flag and the maturity status are applied to the saved copy
      // after the save. The deployable flag is copied only when the copy is a package.
      newRev.getLibraryEntity().setDirectory(directoryToSet);

      if (newRev instanceof PackageEntityRevisionImpl)
      {
         ((PackageEntityRevisionImpl) newRev).setDeployable(((PackageEntityRevisionImpl) originalEntityRevImpl).isDeployable());
      }

      newRev.setMaturityStatus(originalEntityRevImpl.getMaturityStatus());

      if (m_log.isFinerEnabled())
         m_log.exiting(AbstractLibraryEntityImpl.class.getName(), "createLike");
      return newRev;
   }

   /**
    * Fills in DEFAULT_NAMESPACE and a generated name, then delegates; the finally block logs the
    * exit even when the four-argument call throws.
    */
   @Override
   public LibraryEntityRevision createLike(final LibraryEntityRevision entityRev, final LibraryDirectory directoryToSet) throws LibraryException
   {
      if (m_log.isFinerEnabled())
         m_log.entering(AbstractEntityManagerImpl.class.getName(), "createLike", new Object[0]);
      NameSpace newEntityNS = DEFAULT_NAMESPACE;
      CanonicalName newEntityName = generateUniqueCanonicalName(entityRev, newEntityNS);
      try
      {
         return createLike(entityRev, directoryToSet, newEntityNS, newEntityName);
      }
      finally
      {
         if (m_log.isFinerEnabled())
            m_log.exiting(AbstractLibraryEntityImpl.class.getName(), "createLike");
      }
   }

   /**
    * Subclass hook that stores a revision as the first revision of a new entity under
    * newEntityURN; if it throws, saveAsNewEntityNoChecks restores the revision's fields.
    */
   protected abstract void saveNewEntityInternal(LibraryEntityRevisionImpl entityRevision, URNVersionless newEntityURN) throws LibraryException;

   /**
    * Delegate that holds one temporary entity for a revision with no stored entity. The entity is
    * built in the constructor and every invoke returns that same instance. Being an inner class,
    * it reports the enclosing manager as its entity manager.
    */
   public class GetTemporaryLibraryEntity implements GetLibraryEntityDelegate<LibraryEntityRevisionImpl>
   {
      private final LibraryEntityImpl<? extends LibraryEntityRevisionImpl> tempEntity;

      public GetTemporaryLibraryEntity(final LibraryEntityRevisionImpl entityRev, final URNVersionless urn)
      {
         this(LibraryEntityType.getLibraryEntityType(entityRev), urn);
      }

      public GetTemporaryLibraryEntity(final LibraryEntityType entityType, final URNVersionless urn)
      {
         // The fixed GUID string is passed unchanged, and the entity is built with the final
         // constructor flag set to true, as are the scratch entities made by the createTemp
         // factories below.
         this.tempEntity = new LibraryEntityImpl<LibraryEntityRevisionImpl>(entityType, urn, GUID.valueOf("SHOULD NOT BE USED"), true);
      }

      @Override
      public AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> invoke()
      {
         return this.tempEntity;
      }

      @Override
      public AbstractEntityManagerImpl getEntityManager()
      {
         return AbstractEntityManagerImpl.this;
      }
   }

   /**
    * Lazy delegate for a stored entity. The first invoke looks the entity up by URN through
    * getEntity, with its fallback chain, and caches it; later calls return the cached object.
    */
   class GetLibraryEntityByURN<T extends LibraryEntityRevisionImpl> implements GetLibraryEntityDelegate<LibraryEntityRevisionImpl>
   {
      private final URNVersionless urn;

      private AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> entity;

      public GetLibraryEntityByURN(final URNVersionless urn)
      {
         this.urn = urn;
      }

      @Override
      public AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> invoke()
      {
         try
         {
            if (entity == null)
            {
               // A failed lookup leaves entity null, so the next invoke tries again instead of
               // repeating the failure from a cache.
               entity = getEntity(urn);
            }
            return entity;
         }
         catch (LibraryException e)
         {
            // invoke cannot throw a checked exception, so the lookup failure is wrapped in the
            // unchecked LibraryRuntimeException, with the original as its cause.
            throw new LibraryRuntimeException("Failed to retrieve LibraryEntity", e);
         }
      }

      @Override
      public AbstractEntityManagerImpl getEntityManager()
      {
         return AbstractEntityManagerImpl.this;
      }
   }

   /**
    * Retrieve the library entity with a specific urn, falling back to the existing entity manager.
    * 
    * @param urn
    * @return the found entity
    * @throws LibraryException
    */
   @Override
   public AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> getEntity(URNVersionless urn) throws LibraryException
   {

      try
      {
         // mustExist true turns a missing URN into a LibraryException, which triggers the fallback
         // below. With no fallback the exception is wrapped once more; with one, the fallback's
         // own getEntity runs and may in turn fall back further.
         return getEntityInternal(urn, true);
      }
      catch (LibraryException e)
      {
         if (m_existingEntityManager == null)
         {
            throw new LibraryException(e);
         }
         else
         {
            // look in the parent library
            return m_existingEntityManager.getEntity(urn);
         }
      }

   }

   /**
    * retrieve the library entity with a specific urn
    * 
    * @param urn
    * @param mustExist throw exception if URN doesn't exist
    * @throws LibraryException
    */
   protected abstract AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> getEntityInternal(URNVersionless urn, boolean mustExist) throws LibraryException;

   @Override
   public URN getURNForPath(CanonicalPath path) throws LibraryException
   {
      // Delegates straight to the hook; unlike getEntity, this method does not ask
      // m_existingEntityManager when the path is unknown here.
      return getURNForPathInternal(path);
   }

   protected abstract URN getURNForPathInternal(CanonicalPath path) throws LibraryException;

   @Override
   public LibraryEntityRevisionImpl getRevisionForPath(CanonicalPath path) throws LibraryException
   {
      // Like getURNForPath, this passes straight to the subclass hook with no fallback handling of
      // its own.
      return getRevisionForPathInternal(path);
   }

   protected abstract LibraryEntityRevisionImpl getRevisionForPathInternal(CanonicalPath path) throws LibraryException;

   @Override
   public LibraryEntityRevisionImpl getEntityRevision(URN urn) throws LibraryException
   {
      // Goes through getEntityRevisionNoNull, so a miss is a LibraryException and the fallback
      // chain is consulted.
      return getEntityRevisionNoNull(urn);
   }

   @Override
   public PackageEntityRevisionImpl getRootPackage() throws LibraryException
   {
      // The root package is looked up by ROOT_PACKAGE_URN, so the version 1 revision is returned.
      return getPackageRevision(ROOT_PACKAGE_URN);
   }

   @Override
   public PackageEntityRevisionImpl getPackageRevision(URN urn) throws LibraryException
   {
      // Resolves any kind of revision, then narrows it. A URN that names another kind of revision
      // throws LibraryException, and the message includes the revision that was found.
      LibraryEntityRevisionImpl entityRevision = getEntityRevision(urn);

      if (entityRevision instanceof PackageEntityRevisionImpl)
      {
         return (PackageEntityRevisionImpl) entityRevision;
      }

      throw new LibraryException(urn.toString() + " is not a package; found " + entityRevision.toString());
   }

   @Override
   public DirectiveEntityRevision getDirectiveRevision(URN urn) throws LibraryException
   {
      // Unlike getPackageRevision, the test is against the API interface, so any
      // DirectiveEntityRevision is accepted; procedures and profiles below work the same way.
      LibraryEntityRevision entityRevision = getEntityRevision(urn);

      if (entityRevision instanceof DirectiveEntityRevision)
      {
         return (DirectiveEntityRevision) entityRevision;
      }

      throw new LibraryException(urn.toString() + " is not a directive; found " + entityRevision.toString());
   }

   @Override
   public ProcedureEntityRevision getProcedureRevision(URN urn) throws LibraryException
   {
      LibraryEntityRevision entityRevision = getEntityRevision(urn);

      if (entityRevision instanceof ProcedureEntityRevision)
      {
         return (ProcedureEntityRevision) entityRevision;
      }

      throw new LibraryException(urn.toString() + " is not a procedure; found " + entityRevision.toString());
   }

   @Override
   public ProfileEntityRevision getProfileRevision(URN urn) throws LibraryException
   {
      LibraryEntityRevision entityRevision = getEntityRevision(urn);

      if (entityRevision instanceof ProfileEntityRevision)
      {
         return (ProfileEntityRevision) entityRevision;
      }

      throw new LibraryException(urn.toString() + " is not a profile; found " + entityRevision.toString());
   }

   /**
    * Similar to {@link #getEntityRevision(URN)} except that this cannot return null, and in case of runtime error like a
    *  DB connection failure, this will throw a LibraryException as opposed to a runtime exception. 
    * @param urn the translated urn to search for
    * @return the found entity, never null.
    * @throws LibraryException
    */
   public LibraryEntityRevisionImpl getEntityRevisionNoNull(URN urn) throws LibraryException
   {
      if (isFinerEnabled)
         m_log.entering(AbstractEntityManagerImpl.class.getName(), "getEntityRevisionNoNull", new Object[]
         { "urn: " + (urn == null ? "null" : urn.toString()) });
      try
      {
         // The fallback is tried only when this manager throws. It calls this same method, so the
         // chain is walked until some manager finds the revision or one without a fallback throws.
         return getEntityRevisionInternal(urn, true);
      }
      catch (LibraryException libraryException)
      {
         if (isFineEnabled)
            m_log.fine("LibraryException occured while retrieving library entity revision, identified by " + urn.toString() + " urn.", libraryException);
         if (m_existingEntityManager == null)
         {
            // Wrapping keeps the original failure as the cause of the LibraryException that is
            // thrown.
            throw new LibraryException(libraryException);
         }
         else
         {
            if (isFineEnabled)
               m_log.fine("Trying to retrieve library entity revision, identified by " + urn.toString() + "urn using existing entity manager.");
            return m_existingEntityManager.getEntityRevisionNoNull(urn);
         }
      }
      finally
      {
         // The exit log runs on every path, including when the fallback throws as well.
         if (isFinerEnabled)
            m_log.exiting(AbstractLibraryEntityImpl.class.getName(), "getEntityRevisionNoNull");
      }
   }

   /**
    * Similar to {@link #getEntityRevision(URN)} except that this method returns null if the revision was not found.
    * @param urn
    * @return the found entity or null if it was not found
    * @see #getEntityRevision(URN)
    */
   public LibraryEntityRevision getEntityRevisionOrNull(URN urn)
   {
      try
      {
         // mustExist false makes a miss come back as null instead of an exception. A null result
         // passes the query down the chain when a fallback is set; a non-null result, or no
         // fallback, ends the search here.
         LibraryEntityRevisionImpl entityRevision = getEntityRevisionInternal(urn, false);
         if (entityRevision != null || m_existingEntityManager == null)
         {
            return entityRevision;
         }

         if (isFinerEnabled)
            m_log.finer("No library entity revision found in repository, identified by " + urn.toString()
                  + " urn. Trying to retrieve using existing entity manager.");
         return m_existingEntityManager.getEntityRevisionOrNull(urn);
      }
      catch (LibraryException libraryException)
      {
         // A LibraryException in this mode breaks the method's contract, so it is reported through
         // DepLibUtils. The AssertionError that follows ensures this path never returns a value,
         // whatever assertionFailure does.
         DepLibUtils.assertionFailure("This invocation should not throw LibraryException, but it did: "
               + JavaUtils.throwableToStackTraceString(libraryException));
         throw new AssertionError("this line should be unreachable");
      }
   }

   /**
    * Similar to {@link #getEntity(URN.URNVersionless)} except that this method returns null if the entity was not found.
    * @param urn
    * @return the found entity or null if it was not found
    */
   public LibraryEntity<?> getEntityOrNull(URNVersionless urn)
   {
      try
      {
         // Uses the same null-returning scheme for entities; saveAsNewEntity relies on it to
         // detect a URN already taken anywhere in the chain.
         AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> entity = getEntityInternal(urn, false);

         if (entity != null || m_existingEntityManager == null)
         {
            return entity;
         }

         return m_existingEntityManager.getEntityOrNull(urn);

      }
      catch (LibraryException e)
      {
         DepLibUtils.assertionFailure(
               "This invocation should not throw LibraryException, but it did: " + JavaUtils.throwableToStackTraceString(e));
         throw new AssertionError("this line should be unreachable");
      }
   }

   /**
    * Each call returns a new delegate, so each new package revision gets its own scratch entity.
    * That entity is created on the first invoke only and then reused. Its name joins
    * SCRATCH_PACKAGE, the time in milliseconds and a random GUID, and the same GUID becomes the
    * entity's GUID; a time of 1500 ms gives "SCRATCH_PACKAGE_1500_<guid>" in the default
    * namespace.
    */
   protected GetLibraryEntityDelegate<PackageEntityRevisionImpl> createTempPackageEntity()
   {
      return new GetLibraryEntityDelegate<PackageEntityRevisionImpl>()
      {
         private AbstractLibraryEntityImpl<PackageEntityRevisionImpl> pkg = null;

         @Override
         public AbstractLibraryEntityImpl<PackageEntityRevisionImpl> invoke()
         {
            if (pkg == null)
            {
               final GUID randomGUID = GUID.randomGUID();
               pkg = new LibraryEntityImpl<PackageEntityRevisionImpl>(
                     LibraryEntityType.PACKAGE,
                     URN.valueOf(NameSpace.valueOf("default"), CanonicalName.valueOf("SCRATCH_PACKAGE_" + new Date().getTime() + "_"
                           + randomGUID.toString())), randomGUID, true);
            }

            return pkg;
         }

         @Override
         public AbstractEntityManagerImpl getEntityManager()
         {
            return AbstractEntityManagerImpl.this;
         }

      };
   }

   /**
    * Same lazy scratch-entity scheme as createTempPackageEntity, using type DIRECTIVE and the
    * SCRATCH_DIRECTIVE prefix.
    */
   protected GetLibraryEntityDelegate<DirectiveEntityRevisionImpl> createTempDirectiveEntity()
   {
      return new GetLibraryEntityDelegate<DirectiveEntityRevisionImpl>()
      {
         private AbstractLibraryEntityImpl<DirectiveEntityRevisionImpl> directive = null;

         @Override
         public AbstractLibraryEntityImpl<DirectiveEntityRevisionImpl> invoke()
         {
            if (directive == null)
            {
               final GUID randomGUID = GUID.randomGUID();
               directive = new LibraryEntityImpl<DirectiveEntityRevisionImpl>(LibraryEntityType.DIRECTIVE, URN.valueOf(NameSpace.valueOf("default"),
                     CanonicalName.valueOf("SCRATCH_DIRECTIVE_" + new Date().getTime() + "_" + randomGUID.toString())), randomGUID, true);
            }

            return directive;
         }

         @Override
         public AbstractEntityManagerImpl getEntityManager()
         {
            return AbstractEntityManagerImpl.this;
         }
      };
   }

   /**
    * Same lazy scratch-entity scheme, using type PROCEDURE and the SCRATCH_PROCEDURE prefix.
    */
   protected GetLibraryEntityDelegate<ProcedureEntityRevisionImpl> createTempProcedureEntity()
   {
      return new GetLibraryEntityDelegate<ProcedureEntityRevisionImpl>()
      {
         private AbstractLibraryEntityImpl<ProcedureEntityRevisionImpl> procedure = null;

         @Override
         public AbstractLibraryEntityImpl<ProcedureEntityRevisionImpl> invoke()
         {
            if (procedure == null)
            {
               final GUID randomGUID = GUID.randomGUID();
               procedure = new LibraryEntityImpl<ProcedureEntityRevisionImpl>(LibraryEntityType.PROCEDURE, URN.valueOf(NameSpace.valueOf("default"),
                     CanonicalName.valueOf("SCRATCH_PROCEDURE_" + new Date().getTime() + "_" + randomGUID.toString())), randomGUID, true);
            }

            return procedure;
         }

         @Override
         public AbstractEntityManagerImpl getEntityManager()
         {
            return AbstractEntityManagerImpl.this;
         }
      };
   }

   /**
    * Same lazy scratch-entity scheme, using type PROFILE and the SCRATCH_PROFILE prefix.
    */
   protected GetLibraryEntityDelegate<ProfileEntityRevisionImpl> createTempProfileEntity()
   {
      return new GetLibraryEntityDelegate<ProfileEntityRevisionImpl>()
      {
         private AbstractLibraryEntityImpl<ProfileEntityRevisionImpl> profile = null;

         @Override
         public AbstractLibraryEntityImpl<ProfileEntityRevisionImpl> invoke()
         {
            if (profile == null)
            {
               final GUID randomGUID = GUID.randomGUID();
               profile = new LibraryEntityImpl<ProfileEntityRevisionImpl>(LibraryEntityType.PROFILE, URN.valueOf(NameSpace.valueOf("default"),
                     CanonicalName.valueOf("SCRATCH_PROFILE_" + new Date().getTime() + "_" + randomGUID.toString())), randomGUID, true);
            }

            return profile;
         }

         @Override
         public AbstractEntityManagerImpl getEntityManager()
         {
            return AbstractEntityManagerImpl.this;
         }
      };
   }

   /**
    * retrieve the library entity with a specific urn, including the revision urn
    * 
    * @param urn
    * @param mustExist throw exception if URN doesn't exist
    * @throws LibraryException
    */
   protected abstract LibraryEntityRevisionImpl getEntityRevisionInternal(URN urn, boolean mustExist) throws LibraryException;

   /**
    * not implemented
    * @param entity
    * @return always null
    * @throws LibraryException
    * @see oracle.sysman.provision.dlib.api.EntityManager#copy(oracle.sysman.provision.dlib.api.LibraryEntity)
    */
   @Deprecated
   @SuppressWarnings("javadoc")
   @Override
   public LibraryEntity<?> copy(LibraryEntity<?> entity) throws LibraryException
   {
      return null;
   }

   /**
    * GetBasePackage which looks up the parent package by its URN
    * 
    */
   protected class GetParentPackageImpl implements GetBasePackage
   {
      /**
       * Only the versioned URN is held; the package is resolved again on each getPackage call and
       * is not cached.
       */
      private final URNWithVersion urn;

      public GetParentPackageImpl(final URNWithVersion urn)
      {
         this.urn = urn;
      }

      @Override
      public PackageEntityRevisionImpl getPackage()
      {
         try
         {
            // Goes through getPackageRevision, so the fallback chain applies and a revision that
            // is not a package fails. The checked failure is rethrown as LibraryRuntimeException
            // because the interface method declares none.
            return getPackageRevision(urn);
         }
         catch (LibraryException e)
         {
            throw new LibraryRuntimeException("Unable to retrieve Package for urn=" + urn, e);
         }
      }

      @Override
      public URNWithVersion getURN()
      {
         return urn;
      }
   }

   /**
    * Parent package implementation, which returns null. To be used by classes  
    *  which must pass in a null parent package reference.
    */
   public static class GetParentPackageNullImpl implements GetBasePackage
   {
      @Override
      public PackageEntityRevisionImpl getPackage()
      {
         return null;
      }

      @Override
      public URNWithVersion getURN()
      {
         return null;
      }
   }

   /**
    * Create a new package extending the supplied package.
    * @param packageRevisionToExtend URN of the package to extend
    * @return the newly created package
    * @throws LibraryException an invalid package was specified, the specified package cannot be extended
    * @see oracle.sysman.provision.dlib.api.EntityManager#extend(oracle.sysman.provision.dlib.api.PackageEntityRevision)
    */
   @Override
   public PackageEntityRevisionImpl extend(final PackageEntityRevision packageRevisionToExtend) throws LibraryException
   {
      // The revision URN of a working copy carries a label, which the validation below refuses, so
      // only committed revisions can be extended.
      final URNWithVersion parentURN = packageRevisionToExtend.getRevisionURN();
      this.validateProposedParentPackageReference(parentURN);
      // The new package gets a fresh random revision GUID and a lazily built scratch package
      // entity. Calling getLibraryEntity next creates that scratch entity, so the parent's
      // application name and directory can be copied onto it.
      final PackageEntityRevisionImpl result = createPackageCommon(new GetParentPackageImpl(parentURN), GUID.randomGUID());
      final AbstractLibraryEntityImpl<PackageEntityRevisionImpl> tempLibraryEntity = result.getLibraryEntity();
      final LibraryEntity<? extends PackageEntityRevision> parentLibraryEntity = packageRevisionToExtend.getLibraryEntity();
      tempLibraryEntity.applicationName = parentLibraryEntity.getApplicationName();
      tempLibraryEntity.directory = parentLibraryEntity.getDirectory();

      return result;

   }

   /**
    * Two rules apply: the URN must carry no working copy label, and it must resolve to a package
    * revision through getPackageRevision. A failure of the second rule is rethrown with the
    * original exception's text in the message, not as its cause.
    */
   private void validateProposedParentPackageReference(final URNWithVersion parentURN) throws LibraryException
   {
      if (parentURN.getWorkingCopyLabel() != null)
      {
         throw new LibraryException("Parent of a package can only be a committed revision, found parent=" + parentURN.toString());
      }

      try
      {
         this.getPackageRevision(parentURN);
      }
      catch (LibraryException e)
      {
         throw new LibraryException("Invalid parent package specified.  " + parentURN + " is not a committed package revision: " + e);
      }

   }

   /**
    * Create a new package selecting ROOT_PACKAGE as the base
    * 
    * @return the newly created package
    * @see oracle.sysman.provision.dlib.api.EntityManager#createPackage()
    */
   @Override
   public PackageEntityRevisionImpl createPackage()
   {
      // Every package created this way has the root package URN, version 1, as its parent; that
      // parent is resolved only when GetParentPackageImpl.getPackage is called.
      return createPackageCommon(new GetParentPackageImpl(ROOT_PACKAGE_URN), GUID.randomGUID());
   }

   /**
    * Shared by createPackage and extend: builds a revision at INITIAL_REVISION bound to a new
    * scratch package delegate, then calls updateAsNewEntity on it before returning.
    */
   PackageEntityRevisionImpl createPackageCommon(final GetBasePackage parent, final GUID revisionGuid)
   {
      final PackageEntityRevisionImpl result = new PackageEntityRevisionImpl(parent, INITIAL_REVISION, createTempPackageEntity(), revisionGuid);
      result.updateAsNewEntity();
      return result;
   }

   /**
    * using the entity manager to create a new directive
    * @return the newly created directive revision
    * @see oracle.sysman.provision.dlib.api.EntityManager#createDirective()
    */
   @Override
   public DirectiveEntityRevision createDirective()
   {
      // Directives, procedures and profiles are built the same way as packages, but without a
      // parent package, each with its own new scratch entity delegate.
      final DirectiveEntityRevisionImpl result = new DirectiveEntityRevisionImpl(INITIAL_REVISION, createTempDirectiveEntity());
      result.updateAsNewEntity();
      return result;
   }

   /**
    * using the entity manager to create a new procedure
    * 
    * @return the newly created procedure revision
    * @see oracle.sysman.provision.dlib.api.EntityManager#createProcedure()
    */
   @Override
   public ProcedureEntityRevision createProcedure()
   {
      final ProcedureEntityRevisionImpl result = new ProcedureEntityRevisionImpl(INITIAL_REVISION, createTempProcedureEntity());
      result.updateAsNewEntity();
      return result;
   }

   /**
    * using the entity manager to create a new profile
    * 
    * @return the newly created profile revision
    * @see oracle.sysman.provision.dlib.api.EntityManager#createProfile()
    */
   @Override
   public ProfileEntityRevision createProfile()
   {
      final ProfileEntityRevisionImpl result = new ProfileEntityRevisionImpl(INITIAL_REVISION, createTempProfileEntity());
      result.updateAsNewEntity();
      return result;
   }

   /**
    * delete the entity corresponding to the specified URN.
    *
    * @param entity entity to be deleted
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#delete(oracle.sysman.provision.dlib.api.LibraryEntity)
    */
   @Override
   public void delete(LibraryEntity<?> entity) throws LibraryException
   {
      // delete is the only deletion entry point here that tests the modify grant; deleteEntity,
      // deleteEntityRevision and the check methods pass straight to their hooks.
      if (!LibraryObjectImpl.isGrantedToModify(entity))
      {
         throw new IllegalStateException("EntityManager.delete an Oracle Object is illegal for non-Oracle user.");
      }
      else
      {
         this.deleteEntityInternal(entity);
      }

   }

   @Override
   public void deleteEntity(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException
   {
      deleteEntityInternalPurge(entity);
   }

   @Override
   public void deleteEntityRevision(LibraryEntityRevision entity) throws LibraryDeleteException, LibraryException
   {
      deleteEntityRevisionInternalPurge(entity);
   }

   @Override
   public void checkDeleteEntity(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException
   {
      checkDeleteEntityInternal(entity);
   };

   @Override
   public void checkDeleteEntityRevision(LibraryEntityRevision entity) throws LibraryDeleteException, LibraryException
   {
      checkDeleteEntityRevisionInternal(entity);
   };

   /**
    * delete the entity
    * @param entity
    * @throws LibraryException for all library error conditions
    */
   protected abstract void deleteEntityInternal(LibraryEntity<?> entity) throws LibraryException;

   protected abstract void deleteEntityInternalPurge(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException;

   protected abstract void deleteEntityRevisionInternalPurge(LibraryEntityRevision entityRevision) throws LibraryDeleteException,
         LibraryException;

   protected abstract void checkDeleteEntityInternal(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException;

   protected abstract void checkDeleteEntityRevisionInternal(LibraryEntityRevision entityRevision) throws LibraryDeleteException,
         LibraryException;

   /**
    * move the provided entity to the specified Directory.
    * 
    * @param entity entity to be moved to new directory.
    * @param dir directory to which entity must be moved
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#moveEntity(oracle.sysman.provision.dlib.api.LibraryEntity, oracle.sysman.provision.dlib.api.LibraryDirectory)
    */
   @Override
   public void moveEntity(LibraryEntity<?> entity, LibraryDirectory dir) throws LibraryException
   {
      // No grant or existence check is made here; whatever the entity's setDirectory enforces is
      // all that applies.
      entity.setDirectory(dir);// throws LibraryException
   }

   /**
    * not implemented
    * 
    * @param metaRevision
    * @return always null
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#getAllRevisions(oracle.sysman.provision.dlib.api.LibraryEntity)
    */
   @Deprecated
   @SuppressWarnings("all")
   @Override
   public List<? extends LibraryEntity<?>> getAllRevisions(LibraryEntity<?> metaRevision) throws LibraryException
   {
      return null;
   }

   /**
    * not implemented
    * 
    * @param metaRevision
    * @return always null
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#getWorkingCopies(oracle.sysman.provision.dlib.api.LibraryEntity)
    */
   @Deprecated
   @SuppressWarnings("all")
   @Override
   public List<? extends LibraryEntity<?>> getWorkingCopies(LibraryEntity<?> metaRevision) throws LibraryException
   {
      return null;
   }

   /**
    * not implemented
    * 
    * @param dmqlQuery
    * @return always null
    * @throws LibraryException for all library error conditions
    * @see oracle.sysman.provision.dlib.api.EntityManager#queryEntities(java.lang.String)
    */
   @Deprecated
   @SuppressWarnings("all")
   @Override
   public List<? extends LibraryEntity<?>> queryEntities(String dmqlQuery) throws LibraryException
   {
      return null;
   }

   @Override
   public LibraryDirectory createDirectory(CanonicalPath parentPath) throws LibraryException
   {

      // Uses a generated DIRECTORY name, then takes the same path as the two-argument overload.
      return createDirectory(parentPath, generateUniqueCanonicalNameForDirectory());

   }

   @Override
   public LibraryDirectory createDirectory(CanonicalPath parentPath, CanonicalName name) throws LibraryException
   {
      // The parent path is resolved through getDirectory, so a parent known only to the fallback
      // manager can also serve as the parent.
      final AbstractLibraryDirectoryImpl parent = getDirectory(parentPath);
      if (!LibraryObjectImpl.isGrantedToSetDirectory(parent))
      {
         // manual created entity can't create a sub-directory in an Oracle directory
         throw new IllegalStateException("Cannot create a directory under Oracle-owned directory, "
               + parent.getDisplayName().getLocalizedStringDefaultLocale() + ". Select another parent directory.");
      }
      // If the parent already has a subdirectory with this name, that subdirectory is returned as
      // it is; no new GUID is made and no commit happens.
      final AbstractLibraryDirectoryImpl existingSubdirectory = parent.getSubdirectory(name);
      if (existingSubdirectory != null)
      {
         // ignore this request and return the existing subdirectory
         return existingSubdirectory;
      }
      else
      {
         // create new directory in the database
         final GUID newGuid = generateDirectoryGUID(name);
         // Setup order: the directory is built uncommitted, with a GUID derived from its name, is
         // marked as being created and editable, and is attached to the parent. It is then
         // committed and unmarked only after commitDirectoryInternal returns; if that call throws,
         // the exception propagates.
         final AbstractLibraryDirectoryImpl newDirectory = createDirectoryNoCommitInternal(name, newGuid);
         newDirectory.setIsBeingCreated(true);
         newDirectory.setEditable(true);
         newDirectory.setDirectory(parent);
         commitDirectoryInternal(newDirectory);
         newDirectory.setIsBeingCreated(false);
         return newDirectory;
      }
   }

   @Override
   public LibraryDirectory createDirectory(CanonicalPath parentPath, String displayName, String description, String owner, boolean isPrivate)
         throws LibraryException
   {
      final AbstractLibraryDirectoryImpl parent = getDirectory(parentPath);
      if (!LibraryObjectImpl.isGrantedToSetDirectory(parent))
      {
         // manual created entity can't create a sub-directory in an Oracle directory
         throw new IllegalStateException("Cannot create a directory under Oracle-owned directory, "
               + parent.getDisplayName().getLocalizedStringDefaultLocale() + ". Select another parent directory.");
      }
      // This overload always generates a new name, so it never returns an existing directory.
      // Display name, description, owner and privacy are all set before the single commit.
      final CanonicalName name = generateUniqueCanonicalNameForDirectory();
      // create new directory in the database
      final GUID newGuid = generateDirectoryGUID(name);
      final AbstractLibraryDirectoryImpl newDirectory = createDirectoryNoCommitInternal(name, newGuid);
      newDirectory.setIsBeingCreated(true);
      newDirectory.setEditable(true);
      newDirectory.setDirectory(parent);
      newDirectory.setDisplayName(displayName);
      newDirectory.setDescription(description);
      newDirectory.setOwner(owner);
      newDirectory.setPrivate(isPrivate);
      commitDirectoryInternal(newDirectory);
      newDirectory.setIsBeingCreated(false);
      return newDirectory;

   }

   /**
    * Subclass hook that stores a directory prepared by a createDirectory overload; it runs while
    * the directory is still marked as being created.
    */
   protected abstract void commitDirectoryInternal(AbstractLibraryDirectoryImpl newDirectory) throws LibraryException;

   /**
    * Subclass hook that derives the new directory's GUID from its name; both createDirectory paths
    * call it before createDirectoryNoCommitInternal.
    */
   protected abstract GUID generateDirectoryGUID(CanonicalName name);

   @Override
   public void deleteDirectory(CanonicalPath path) throws LibraryException
   {
      final LibraryDirectory dirToDelete = getDirectory(path);
      // The checks run in order: root, emptiness, then modify grant. The grant failure is an
      // IllegalStateException, while the root and non-empty refusals are LibraryException.
      if (!isRootDirectory(dirToDelete))
      {
         final boolean isEmpty = dirToDelete.isEmpty();
         if (isEmpty)
         {
            if (!LibraryObjectImpl.isGrantedToModify(dirToDelete))
            {
               throw new IllegalStateException("EntityManager.delete an Oracle Directory is illegal for non-Oracle user.");
            }
            else
            {
               deleteDirectoryInternal(dirToDelete);
            }
         }
         else
         {
            throw new LibraryException("Deletion of a non-empty directory is not allowed.");
         }
      }
      else
      {
         throw new LibraryException("Deletion of the root directory is not allowed.");
      }
   }

   @Override
   public List<? extends AbstractLibraryDirectoryImpl> getChildDirectories(List<LibraryDirectory> dirList) throws LibraryException
   {
      return getChildDirectoriesInternal(dirList);
   }

   protected abstract List<? extends AbstractLibraryDirectoryImpl> getChildDirectoriesInternal(List<LibraryDirectory> dirList) throws LibraryException;

   public boolean isRootDirectory(LibraryDirectory directory)
   {
      // Root identity is decided by GUID against this manager's getRoot(), not by path or by
      // object identity.
      final GUID rootGuid = getRoot().getGUID();
      final GUID thisGuid = directory.getGUID();
      return thisGuid.equals(rootGuid);
   }

   public static boolean isRootPackage(LibraryEntityRevision entityRevision)
   {
      // Compares string forms, so the URN's version counts: only a revision whose URN prints the
      // same as ROOT_PACKAGE_URN, version 1, qualifies.
      return ROOT_PACKAGE_URN.toString().equals(entityRevision.getRevisionURN().toString());
   }

   public URN getRootPackageURN()
   {
      return ROOT_PACKAGE_URN;
   }

   protected abstract void deleteDirectoryInternal(LibraryDirectory directory) throws LibraryException;

   @Override
   public AbstractLibraryDirectoryImpl getDirectory(CanonicalPath path) throws LibraryException
   {
      AbstractLibraryDirectoryImpl result;
      try
      {
         // Resolution starts at this manager's root. On failure with no fallback, the message
         // includes the cause's text. With a fallback, its getDirectory is tried, and if that
         // fails too, only a short "does not exist" message is thrown.
         result = getDirectory(path, getRoot());
      }
      catch (LibraryException libraryException)
      {
         if (m_existingEntityManager == null)
         {
            throw new LibraryException("Directory \"" + path + "\" does not exist: " + libraryException.getMessage());
         }
         else
         {
            try
            {
               result = m_existingEntityManager.getDirectory(path);
            }
            catch (LibraryException secondLibException)
            {
               // whether the exception is the same or not, throw the tersest possible exception
               throw new LibraryException("Directory \"" + path + "\" does not exist.");
            }
         }

      }
      return result;
   }

   /**
    * Recurses up to the first element of the path, then resolves back down. With no parent, an
    * absolute path yields the root and a relative one has its name looked up in context; each
    * deeper level looks up its own name in the directory resolved for its parent. For a path P2
    * whose parent is P1, whose parent is an absolute P0: P0 gives the root, P1 the root's
    * subdirectory named like P1, and P2 that subdirectory's child named like P2.
    */
   private AbstractLibraryDirectoryImpl getDirectory(CanonicalPath path, AbstractLibraryDirectoryImpl context) throws LibraryException
   {
      final CanonicalPath parentPath = path.getParent();
      AbstractLibraryDirectoryImpl result;
      if (parentPath == null)
      {
         // you've reached the last element in path, i.e. the single details
         if (path.isAbsolute())
         {
            // if we've reached the base of the absolute path, return the root
            final AbstractLibraryDirectoryImpl root = getRoot();
            DepLibUtils.doAssert(root != null, "getRoot() should never return null");
            result = root;
         }
         else
         {
            // if it's not an absolute path, context won't be root, return the lastSubDir in the context
            result = getLastSubDirNoNull(path, context);
         }
      }
      else
      {
         final AbstractLibraryDirectoryImpl parentDirectory = getDirectory(parentPath, context);
         result = getLastSubDirNoNull(path, parentDirectory);
      }
      return result;
   }

   /**
    * Turns a missing subdirectory into a LibraryException that names the missing component and the
    * parent's path, so callers never see null.
    */
   private AbstractLibraryDirectoryImpl getLastSubDirNoNull(CanonicalPath path, AbstractLibraryDirectoryImpl parentDirectory) throws LibraryException
   {
      final CanonicalName subDirName = path.getName();
      final AbstractLibraryDirectoryImpl result = parentDirectory.getSubdirectory(subDirName);
      if (result != null)
         return result;
      throw new LibraryException("The directory " + subDirName + " does not exist in " + parentDirectory.getPath());
   }

   /**
    * Return the root Directory of the library.
    * 
    * @return root of the library.
    * @see oracle.sysman.provision.dlib.api.EntityManager#getRoot()
    */
   @Override
   public abstract AbstractLibraryDirectoryImpl getRoot();

   protected abstract AbstractLibraryDirectoryImpl createDirectoryNoCommitInternal(CanonicalName name, GUID newGuid);

   /**
    * 
    * @param entityRevision
    * @param uploadStatus
    * @throws LibraryException
    */
   @Override
   public void setUploadStatus(LibraryEntityRevision entityRevision, UploadStatus uploadStatus) throws LibraryException
   {
      setUploadStatusInternal((LibraryEntityRevisionImpl) entityRevision, uploadStatus);
   }

   /**
    * 
    * @param entityRevision
    * @param uploadStatus
    * @param jobId
    * @throws LibraryException
    */
   @Override
   public void setUploadStatusAndJobId(LibraryEntityRevision entityRevision, UploadStatus uploadStatus, String jobId) throws LibraryException
   {
      setUploadStatusAndJobIdInternal((LibraryEntityRevisionImpl) entityRevision, uploadStatus, jobId);
   }

   /**
    * 
    * @param revisionUrn the URN with version of the revision whose upload job is cancelled
    * @throws LibraryException
    */
   @Override
   public void cancelUploadJob(URN revisionUrn) throws LibraryException
   {
      // Only a URN with a version is accepted; a versionless one is refused with LibraryException
      // before the hook is called.
      if (!(revisionUrn instanceof URN.URNWithVersion))
      {
         throw new LibraryException("cannot cancel job for versionless urn");
      }

      cancelUploadJobInternal((URN.URNWithVersion) revisionUrn);
   }

   @Override
   public void updateFileSet(URN urn, FileSet fileset) throws LibraryException
   {
      // Same versioned-URN rule as cancelUploadJob; updateFileSetForDirective takes URNWithVersion
      // in its signature, so it needs no runtime check.
      if (!(urn instanceof URN.URNWithVersion))
      {
         throw new LibraryException("cannot update fileset for versionless urn");
      }

      updateFileSetInternal((URN.URNWithVersion) urn, fileset);
   }

   @Override
   public void updateFileSetForDirective(URNWithVersion urn, FileSet fileset, String mainFile) throws LibraryException
   {
      updateFileSetForDirectiveInternal(urn, fileset, mainFile);
   }

   protected abstract void updateFileSetInternal(URNWithVersion urn, FileSet fileset) throws LibraryException;

   protected abstract void updateFileSetForDirectiveInternal(URNWithVersion pkgRevUrn, FileSet fileset, String mainFile) throws LibraryException;

   protected abstract void setUploadStatusInternal(LibraryEntityRevisionImpl entityRevision, UploadStatus uploadStatus) throws LibraryException;

   protected abstract void setUploadStatusAndJobIdInternal(LibraryEntityRevisionImpl entityRevision, UploadStatus uploadStatus, String jobId)
         throws LibraryException;

   protected abstract void cancelUploadJobInternal(URN.URNWithVersion urn) throws LibraryException;

   /**
    * Retreive an application.  If the application doesn't exist, will return null.
    * @param applicationName
    * @return An Application object or null if the specified application doesn't exist.
    * @throws LibraryException
    */
   @Override
   public Application getApplication(String applicationName) throws LibraryException
   {
      // A null name returns null at once, without touching the cache or the fallback.
      if (applicationName == null)
      {
         return null;
      }
      Application app = m_applicationCache.get(applicationName);

      // On a local miss the fallback's answer is returned as it is, including null. A hit here
      // hides any application of the same name further down the chain.
      if ((app == null) && (m_existingEntityManager != null))
      {
         return m_existingEntityManager.getApplication(applicationName);
      }
      return app;
   }

   /**
    * Add an application to the application cache of this entity manager.
    * @param app
    * @throws LibraryException
    */
   @Override
   public void addApplication(Application app) throws LibraryException
   {
      if (app != null)
      {
         // Null is ignored, and an application whose name is already cached replaces the earlier
         // entry.
         m_applicationCache.put(app.getName(), app);
      }
   }

   /**
    * Retrieve all applications held by this entity manager.
    * @return An Iterable of all applications
    * @throws LibraryException
    */
   @Override
   public Iterable<Application> getApplications() throws LibraryException
   {
      // Returns the HashMap's live values view of this manager's cache only. Applications held by
      // the fallback manager are not included, and the iteration order is not specified.
      return m_applicationCache.values();
   }

   public void addCmdbModeledTypes(final CmdbModeledType[] types)
   {
      // Entries are keyed by each type's name. A null array throws NullPointerException from the
      // enhanced for loop.
      for (CmdbModeledType type : types)
      {
         this.m_cmdbModeledTypes.put(type.getTypeName(), type);
      }
   }

   public Iterable<CmdbModeledType> getCmdbModeledTypes()
   {
      // Exposes the types stored in m_cmdbModeledTypes; unlike applications, no fallback manager
      // is consulted for these types.
      return this.m_cmdbModeledTypes.values();
   }

   public CmdbModeledType getCmdbModeledType(CmdbTypeName typeName)
   {
      return this.m_cmdbModeledTypes.get(typeName);
   }

   protected void reportInternalXmlParse(LibraryXmlParseResult result)
   {
      List<String> warnings = result.getWarnings();
      if (warnings.size() > 0)
      {
         for (Iterator i = warnings.iterator(); i.hasNext();)
         {
            String curr = (String) i.next();
         }
      }
   }

   /**
    * Fallback manager, assigned once in the constructor; null means there is none. getEntity,
    * getEntityRevisionNoNull, getEntityRevisionOrNull, getEntityOrNull, getDirectory and
    * getApplication consult it when this manager fails or finds nothing.
    */
   protected final AbstractEntityManagerImpl m_existingEntityManager;

}
