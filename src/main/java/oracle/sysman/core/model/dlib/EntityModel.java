/*
 * Gives the software-library pages one model for library entities. It creates packages,
 * directives, procedures, profiles and copies through the static EntityManager in em. It saves or
 * commits revisions together with their uploaded files and attachments, searches the library from
 * UI filter rows, and changes maturity and deployable flags. It also checks and performs deletions
 * and submits export, import and agent upload jobs. Many methods call initializeData first, which
 * fills the static em and sm fields shared by every instance. Library and SQL failures are logged
 * and rethrown as DLibException, so callers handle one checked type.
 */
package oracle.sysman.core.model.dlib;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.dlib.DLibLogResourceBundle;
import oracle.sysman.core.dlib.DLibUtil;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtil;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtilException;
import oracle.sysman.core.model.dlib.jobs.DLibTargetToEntityFileUploadJob;
import oracle.sysman.core.model.dlib.rsc.DLibModelRsrc;
import oracle.sysman.core.pagemodel.dlib.DLibUploadPage;
import oracle.sysman.core.pagemodel.dlib.region.FilterData;
import oracle.sysman.core.pagemodel.dlib.upload.AgentUploadData;
import oracle.sysman.core.pagemodel.dlib.upload.LocalUploadPage;
import oracle.sysman.core.pagemodel.dlib.upload.NFSUploadData;
import oracle.sysman.core.pagemodel.dlib.upload.TextualUploadData;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.ConfigurableEntityContainer;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.EntityPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.UploadProcedureReferenceContainer;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.constraint.InstanceLogicalConstraint;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.Filter;
import oracle.sysman.provision.dlib.search.SearchManager;
import oracle.sysman.provision.dlib.search.SearchProperty;
import oracle.sysman.provision.dlib.search.SearchResultRow;
import oracle.sysman.provision.dlib.search.SearchUtil;
import oracle.sysman.provision.dlib.search.SearchableTypesEnum;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.provision.dlib.util.GenUtil;
import oracle.sysman.provision.dlib.util.LogUtil;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.util.OmsProperties;

import org.xml.sax.SAXException;

/**
 * Model class for the model methods common to Entity objects.
 */
public class EntityModel extends DLibModel
{

    /** model object for Directory object */
    static private DirectoryEntityModel dm = null;

    /** entity manager for library entity objects */
    protected static EntityManager em;

    /** storage manager for library storage objects */
    protected static StorageManager sm;

    /**
     * A logger is used to log specific events. It has one or more handler that is responsible for writing the message
     * to a log file.
     */
    private static Logger m_log = Logger.getLogger(EntityModel.class, DLibLogResourceBundle.class.getName());

    /**
     * Whether logger has fine enabled.
     */
    private static boolean isFineEnabled = m_log.isFineEnabled();

    /**
     * Whether logger has finer enabled.
     */
    private static boolean isFinerEnabled = m_log.isFinerEnabled();

    /**
     * Whether logger has finest enabled.
     */
    private static boolean isFinestEnabled = m_log.isFinestEnabled();

    /**
     * Used to initialize data.
     */
    @Override
    protected void _initializeData()
    {
        // Both managers are kept in static fields, so every EntityModel instance reads the values
        // assigned by the most recent call here. Methods that read em without calling
        // initializeData themselves depend on an earlier call having filled it.
        em = LibraryManagerFactory.getEntityManager();
        sm = LibraryManagerFactory.getStorageManager();
    }

    /**
     * Retrieves the root package of the software library from the database.
     * 
     * @return the root package object
     * @throws DLibException
     *             if a library exception occurs
     */
    public EntityData getRootPackage() throws DLibException
    {
        initializeData();
        PackageEntityRevision rootPackage = null;
        try
        {
            // A LibraryException from the lookup is printed and rethrown as DLibException under
            // the ERROR_rootPackage key, so no null package reaches the EntityData wrapper below.
            rootPackage = em.getRootPackage();
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException("ERROR_rootPackage", e);
        }
        return new EntityData(rootPackage);
    }

    /**
     * Retrieves the generic template package from the database.
     * 
     * @return the package object
     */
    public EntityData getGenericTemplate() throws DLibException
    {
        try
        {
            // getEntityData calls getEntity, which calls initializeData, so no separate
            // initialization is needed here. URN.valueOf parses the fixed string, and a
            // MalformedURNException is logged at fine level and wrapped in DLibException.
            return getEntityData(URN.valueOf("oracle.dlib.GENERIC_PACKAGE_TEMPLATE?rev=1"));
        }
        catch (MalformedURNException e)
        {
            LogUtil.fine(m_log, "Unable to create URN object for given String value: oracle.dlib.GENERIC_PACKAGE_TEMPLATE?rev=1", e);
            throw new DLibException(e);
        }
    }

    /**
     * Updates an entity.
     * 
     * @param entityData
     *            the entity being updated
     * @param displayName
     *            the new display name
     * @param description
     *            the new description
     * @param dir
     *            the directory that contains the entity
     * @throws DLibException
     *             if there is an error finding the entity to be updated
     */
    public void updateLibraryEntity(EntityData entityData, String displayName, String description, DirectoryData dir) throws DLibException
    {
        initializeData();
        LibraryEntity entity = null;
        try
        {
            // The lookup uses the versionless form of the URN, so the display name, description
            // and directory are changed on the library entity as a whole rather than on one
            // revision. LibraryException and LibraryRuntimeException map to different message
            // keys, ERROR_libEntity and ERROR_runtime.
            entity = em.getEntity(entityData.getUrn().asVersionlessURN());
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException("ERROR_libEntity", e);
        }
        catch (LibraryRuntimeException e)
        {
            e.printStackTrace();
            throw new DLibException("ERROR_runtime", e);
        }
        // Each setter runs only when the new value differs from what entityData currently holds,
        // compared in the UI locale, so unchanged fields are not touched.
        String currName = entityData.getDisplayName().getLocalizedString(DLibUtil.getLocale());
        if (!currName.equals(displayName))
            entity.setDisplayName(displayName);
        String desc = entityData.getDescription().getLocalizedString(DLibUtil.getLocale());
        // The description is set when the old localized value is non-null and differs, or when it
        // was null and a non-null value arrives. Passing null while an old description exists
        // takes the first branch, because equals(null) is false, so the entity gets a null
        // description.
        if (((desc != null) && (!desc.equals(description))) || ((desc == null) && (description != null)))
            entity.setDescription(description);
        DirectoryData dirData = entityData.getDirectory();
        // Directories are compared by the string form of their paths, so two DirectoryData objects
        // with equal paths count as unchanged and setDirectory is skipped. No save or commit call
        // is made in this method.
        if (!dirData.getPath().toString().equals(dir.getPath().toString()))
        {
            try
            {
                entity.setDirectory(dir.getLibraryDirectory());
            }
            catch (LibraryException e)
            {
                e.printStackTrace();
                throw new DLibException("ERROR_settingDirectory", e);
            }
            catch (LibraryRuntimeException e)
            {
                e.printStackTrace();
                throw new DLibException("ERROR_runtime", e);
            }
        }
    }

    /**
     * Creates a package.
     * 
     * @param parent
     *            the parent package
     * @param name
     *            the new package name
     * @param desc
     *            the new package description
     * @param dir
     *            the directory to contain the new package
     * @param isTemplate
     *            whether the package is a template
     * @return the new package revision object including updates to display name, description, directory,
     *         maturity-status and template boolean
     * @throws DLibException
     *             if the package cannot be created
     */
    public PackageEntityRevision createPackage(EntityData parent, String name, String desc, DirectoryData dir, boolean isTemplate)
            throws DLibException
    {
        m_log.info("EM-00752");
        initializeData();
        PackageEntityRevision pkg = null;
        try
        {
            // The new package is made by extending the parent package revision, so parent must
            // wrap a PackageEntityRevision or the cast throws ClassCastException. The extended
            // revision then gets its own directory, name, description and public visibility,
            // starts non-deployable, UNTESTED and without a file set, and copies the parent's
            // custom UI.
            pkg = em.extend((PackageEntityRevision) parent.getLibraryEntityRevision());
            LibraryEntity genericPkgEntity = pkg.getLibraryEntity();
            genericPkgEntity.setDirectory(dir.getLibraryDirectory());
            genericPkgEntity.setDisplayName(name);
            genericPkgEntity.setDescription(desc);
            genericPkgEntity.setPrivate(false);
            genericPkgEntity.setVisibility(LibraryEntity.Visibility.PUBLIC);
            pkg.setDeployable(false);
            pkg.setTemplate(isTemplate);
            pkg.setMaturityStatus(MaturityStatus.UNTESTED);
            pkg.setCustomUI(((PackageEntityRevision) parent.getLibraryEntityRevision()).getCustomUI());
            pkg.setFileSet(null);
            // After the package is saved as a new entity the model's JDBC connection is committed;
            // among the creators in this class only createPackage commits. A SQLException from the
            // commit is logged at severe level and rethrown under the ERROR_runtime key.
            em.saveAsNewEntity(pkg);
            this.getConnection().commit();
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_package", e);
        }
        catch (LibraryRuntimeException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_runtime", e);
        }
        catch (SQLException e)
        {
            m_log.severe("EM-00758", e);
            throw new DLibException("ERROR_runtime", e);
        }
        return pkg;
    }

    /**
     * Creates a directive.
     * 
     * @param displayName
     *            the new directive name
     * @param description
     *            the new directive description
     * @param dir
     *            the directory to contain the new directive
     * @return the new directive revision object including updates to display name, description, directory
     *         and maturity-status
     * @throws DLibException
     *             if the directive cannot be created
     */
    public DirectiveEntityRevision createDirective(String displayName, String description, DirectoryData dir) throws DLibException
    {
        m_log.info("EM-00755");
        initializeData();
        DirectiveEntityRevision directive = null;
        try
        {
            // An empty directive revision is created, its entity gets directory, name, description
            // and public visibility, the revision is marked UNTESTED with no file set, and it is
            // saved as a new entity. No commit is issued here.
            directive = em.createDirective();
            LibraryEntity entity = directive.getLibraryEntity();
            entity.setDirectory(dir.getLibraryDirectory());
            entity.setDisplayName(displayName);
            entity.setDescription(description);
            entity.setPrivate(false);
            entity.setVisibility(LibraryEntity.Visibility.PUBLIC);
            directive.setMaturityStatus(MaturityStatus.UNTESTED);
            directive.setFileSet(null);
            em.saveAsNewEntity(directive);
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_directive", e);
        }
        catch (LibraryRuntimeException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_runtime", e);
        }
        return directive;

    }

    /**
     * Creates a procedure.
     * 
     * @param displayName
     *            the new procedure name
     * @param description
     *            the new procedure description
     * @param dir
     *            the directory to contain the new procedure
     * @return the new procedure revision object including updates to display name, description, directory
     *         and maturity-status
     * @throws DLibException
     *             if the procedure cannot be created
     */
    public ProcedureEntityRevision createProcedure(String displayName, String description, DirectoryData dir) throws DLibException
    {
        m_log.info("EM-00754");
        initializeData();
        ProcedureEntityRevision procedure = null;
        try
        {
            // A LibraryException here is printed and wrapped under ERROR_procedure, while a
            // LibraryRuntimeException is logged and wrapped under ERROR_runtime, so the message
            // key tells callers which kind occurred.
            procedure = em.createProcedure();
            LibraryEntity entity = procedure.getLibraryEntity();
            entity.setDirectory(dir.getLibraryDirectory());
            entity.setDisplayName(displayName);
            entity.setDescription(description);
            entity.setPrivate(false);
            entity.setVisibility(LibraryEntity.Visibility.PUBLIC);
            procedure.setMaturityStatus(MaturityStatus.UNTESTED);
            procedure.setFileSet(null);
            em.saveAsNewEntity(procedure);
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException("ERROR_procedure", e);
        }
        catch (LibraryRuntimeException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_runtime", e);
        }
        return procedure;
    }

    /**
     * Creates a like entity, which is used as a template to create a new entity.
     * 
     * @param displayName
     *            the entity name
     * @param description
     *            the entity description
     * @param dir
     *            the directory to contain the entity
     * @param entityData
     *            the old entity (used as a template)
     * @return the new entity
     * @throws DLibException
     *             if the entity cannot be created
     */
    public LibraryEntityRevision createLike(String displayName, String description, DirectoryData dir, EntityData entityData)
            throws DLibException
    {
        initializeData();
        LibraryEntityRevision entityRev = null;
        LibraryEntityRevision newRev = null;
        try
        {
            entityRev = entityData.getLibraryEntityRevision();
            // em.createLike builds the copy from the existing revision and the target directory;
            // the directory is set again on the copied entity together with the new name and
            // description, and the copy is reset to UNTESTED. Unlike the other creators, the copy
            // is stored with em.save instead of saveAsNewEntity.
            newRev = em.createLike(entityRev, dir.getLibraryDirectory());
            LibraryEntity entity = newRev.getLibraryEntity();
            entity.setDirectory(dir.getLibraryDirectory());
            entity.setDisplayName(displayName);
            entity.setDescription(description);
            entity.setPrivate(false);
            entity.setVisibility(LibraryEntity.Visibility.PUBLIC);
            newRev.setMaturityStatus(MaturityStatus.UNTESTED);
            em.save(newRev);
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_like", e);
        }
        catch (LibraryRuntimeException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_runtime", e);
        }
        return newRev;
    }

    /**
     * Returns the start class (ie. metadata) for a given targetType.
     * 
     * @param targetType
     *            the target type
     * @return the start class name, or null if there is a CmdbExcpetion.
     */
    public String getStartClassOfTargetType(String targetType)
    {
        String startClass;
        try
        {
            System.out.println("Enter into start class (targetType) " + targetType);

            // Looks up the CMDB type for the target type over the model's connection and returns
            // its name. A CmdbTargetUtilException is logged and turned into a null return, so
            // callers must handle null.
            CmdbTypeName typeName = CmdbTargetUtil.getCmdbClassInfo(getConnection(), targetType);
            startClass = typeName.getName();

            System.out.println("Exiting start class (startClass) " + startClass);

        }
        catch (CmdbTargetUtilException cmdbe)
        {
            m_log.warning("EM-00751", cmdbe);
            return null;
        }
        return startClass;
    }

    /**
     * Returns the logical constraint for a URN of a profile revision.
     * 
     * @param urn
     *            the URN of the profile revision
     * @return the logical constraint
     */
    public InstanceLogicalConstraint getConstraintFromProfileEnRev(URN urn)
    {
        ProfileEntityRevision pRev;
        try
        {
            // Returns null when the profile revision cannot be read. em is read without an
            // initializeData call in this method, so an earlier call must have filled it.
            pRev = em.getProfileRevision(urn);
            return pRev.getLogicalConstraint();
        }
        catch (LibraryException le)
        {
            m_log.warning("EM-00751", le);
            return null;
        }
    }

    /**
     * Creates a profile.
     * 
     * @param displayName
     *            the profile name
     * @param description
     *            the profile description
     * @param type
     *            the CMDB type (based upon class of target being profiled)
     * @param dir
     *            the directory to contain the profile
     * @return the new profile revision
     * @throws DLibException
     *             if the profile cannot be created
     */
    public ProfileEntityRevision createProfile(String displayName, String description, CmdbTypeName type, DirectoryData dir)
            throws DLibException
    {
        ProfileEntityRevision profile = null;
        // em is used before any initializeData call in this method, so it must already be set. The
        // logical constraint is created from the same CMDB type that is stored on the profile,
        // keeping the two in step, and a LibraryException from either step is wrapped under
        // ERROR_profile.
        profile = em.createProfile();
        try
        {
            profile.setMaturityStatus(MaturityStatus.UNTESTED);
            profile.setCmdbTypeName(type);
            ConstraintManager cm = LibraryManagerFactory.getConstraintManager();
            InstanceLogicalConstraint logical = cm.createInstanceLogicalConstraint(type);
            profile.setLogicalConstraint(logical);
            LibraryEntity entity = profile.getLibraryEntity();
            entity.setDirectory(dir.getLibraryDirectory());
            entity.setDisplayName(displayName);
            entity.setDescription(description);
            entity.setPrivate(false);
            entity.setVisibility(LibraryEntity.Visibility.PUBLIC);
            em.saveAsNewEntity(profile);
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_profile", e);
        }
        catch (LibraryRuntimeException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException("ERROR_runtime", e);
        }
        return profile;
    }

    /**
     * Saves properties and upload files for an entity revision.
     * 
     * @param rev
     *            the entity, whose data is being saved
     * @param uploadPageObject
     *            the upload page with the upload data
     * @throws DLibException
     *             if an illegal state exception occurs or a library exception occurs
     */
    public void save(LibraryEntityRevision rev, DLibUploadPage uploadPageObject) throws DLibException
    {
        m_log.info("EM-00756");
        initializeData();

        try
        {
            // File sets, removed attachments and new attachments are applied to the revision
            // before em.save so they are stored with it, and attachments are removed before new
            // ones are added. Agent upload jobs are submitted only after the save returns, and
            // reset runs only when every earlier step succeeded. A RuntimeException from building
            // a local file set is not caught here and propagates unchanged.
            uploadFiles(rev, uploadPageObject);
            removeAttachments(rev, uploadPageObject);
            uploadAttachments(rev, uploadPageObject);

            em.save(rev);
            //if necessary, submit agent upload jobs
            uploadAgentFiles(rev, uploadPageObject);
            uploadPageObject.reset();

        }
        catch (IllegalStateException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException(e);
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException(e);
        }
    }

    /**
     * Commits both property and upload file changes.
     * 
     * @param rev
     *            the changes being committed
     * @param uploadPageObject
     *            the upload page with the upload data
     * @throws DLibException
     *             if an illegal state exception occurs or a library exception occurs
     */
    public void commit(LibraryEntityRevision rev, DLibUploadPage uploadPageObject) throws DLibException
    {
        m_log.info("EM-00757");
        initializeData();
        try
        {
            uploadFiles(rev, uploadPageObject);
            removeAttachments(rev, uploadPageObject);
            uploadAttachments(rev, uploadPageObject);

            // Same sequence as save, except that the revision is passed to em.commit; the agent
            // upload job is likewise submitted only after that call returns.
            em.commit(rev);
            //if necessary, submit agent upload jobs
            uploadAgentFiles(rev, uploadPageObject);
            uploadPageObject.reset();

        }
        catch (IllegalStateException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException(e);
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException(e);
        }
    }

    /**
     * Hands the attachment region's dirty attachments to ModelUtil for removal from the revision;
     * nothing is stored here, the following save or commit call does that.
     */
    private void removeAttachments(LibraryEntityRevision entity, DLibUploadPage uploadPageObject)
    {
        ModelUtil.removeAttachments(entity, uploadPageObject.getAttachmentRegionParam().getDirtyAttachments());
    }

    /**
     * Hands the attachment region's new attachments to ModelUtil to add to the revision; save and
     * commit call it after removeAttachments.
     */
    private void uploadAttachments(LibraryEntityRevision entity, DLibUploadPage uploadPageObject) throws DLibException
    {
        ModelUtil.addAttachments(entity, uploadPageObject.getAttachmentRegionParam().getNewAttachments());
    }

    /**
     * Creates a fresh default file set on each call and, only for the LOCAL mechanism, adds every
     * new binary from the page; for LATER the set comes back empty. Each file is stored under a
     * slash plus its file name, so setup.zip becomes /setup.zip. Failures in either step are
     * logged and rethrown as an unchecked RuntimeException, which passes through the
     * IllegalStateException and LibraryException handlers of save and commit.
     */
    private FileSet getFileSetForLocalUpload(LibraryEntityRevision entity, DLibUploadPage uploadPageObject)
    {
        WritableFileSet fileset = null;
        try
        {
            fileset = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
        }
        catch (Exception exp)
        {
            LogUtil.fine(m_log, "Unable to create default file set for entity revision (URN:" + entity.getRevisionURN() + ").", exp);
            throw new RuntimeException("Unable to create default fileset...");
        }
        if (DLibUploadPage.UploadMechanism.LOCAL.equals(uploadPageObject.getSelectedMechanism()))
        {

            try
            {

                for (RegionAttachment newBinary : uploadPageObject.getNewBinaries())
                {

                    fileset.addFileEntry(newBinary.getInputStream(), ("/" + newBinary.getFilename()), newBinary.getMimeType());

                }

            }
            catch (Exception e)
            {
                LogUtil.fine(m_log, "Unable to add file in the fileset for entity revision (URN:" + entity.getRevisionURN() + ").", e);
                throw new RuntimeException("Unable to add fileEntry ....");
            }
        }
        return fileset;
    }

    /**
     * Returns null unless a new binary is being uploaded through NFS. Otherwise it creates an NFS
     * file set and adds each page entry: directories with their recurse flag and include and
     * exclude expressions, plain files by name alone. Any exception during creation or adding is
     * logged and wrapped in a checked DLibException, so a partly filled set is not returned.
     */
    private FileSet getFileSetForNFSUpload(LibraryEntityRevision entity, DLibUploadPage uploadPageObject) throws DLibException
    {
        NFSFileSet fileset = null;
        if (uploadPageObject.isUploadingNewBinary() && DLibUploadPage.UploadMechanism.NFS.equals(uploadPageObject.getSelectedMechanism()))
        {
            try
            {
                fileset = (NFSFileSet) LibraryManagerFactory.getStorageManager().createFileSet("NFS");
            }
            catch (Exception exp)
            {
                LogUtil.fine(m_log, "Error occured while creating NFS fileset", exp);
                throw new DLibException("Error occured while creating NFS fileset...", exp);

            }

            try
            {
                for (NFSUploadData data : uploadPageObject.getNFSUploadedFilesList())
                {
                    LogUtil.finer(m_log, "Adding " + data.getFilename() + " file in NFS fileset..");
                    if (data.isDirectory())
                    {
                        fileset.addDirectory(data.getFilename(), data.isRecurse(), data.getIncludeExpression(),
                                data.getExcludeExpression());
                    }
                    else
                    {
                        fileset.addFile(data.getFilename());
                    }
                    LogUtil.finer(m_log, "Succesfully added file.");
                }

            }
            catch (Exception e)
            {
                LogUtil.fine(m_log, "Error occured while adding file in NFS fileset", e);
                throw new DLibException("Error occured while adding file in NFS fileset", e);

            }
        }
        return fileset;
    }

    /*
     * Uploads local or NFS files if the file source is a local client or an NFS directory. This method also uploads a
     * current working jobtype if that is the mechanism employed.
     */
    private void uploadFiles(LibraryEntityRevision entity, DLibUploadPage uploadPageObject) throws LibraryException, DLibException
    {
        // The three cases are checked in order: a new binary sent by LOCAL or LATER, a new binary
        // on NFS, or a named job type. The JOBTYPE case does not require isUploadingNewBinary, and
        // AGENT uploads are left to uploadAgentFiles, which runs after the revision is stored.
        FileSet fileset;

        //Upload files if file source is local or must be uploaded later... 
        if (uploadPageObject.isUploadingNewBinary()
                && (DLibUploadPage.UploadMechanism.LOCAL.equals(uploadPageObject.getSelectedMechanism()) || DLibUploadPage.UploadMechanism.LATER
                        .equals(uploadPageObject.getSelectedMechanism())))
        {
            // Initializes only when not yet done, so the initializeData already run by save and
            // commit is not repeated.
            if (!isInitialized()) //If not initialized then initialize it.
            {
                initializeData();
            }
            fileset = getFileSetForLocalUpload(entity, uploadPageObject);

            // The file set is attached by concrete revision type: packages take it alone,
            // directives also take the page's main file, and procedures may also receive a job
            // type. A revision of any other type gets no file set, although the upload status
            // below is still set on it.
            if (entity instanceof PackageEntityRevision)
            {
                ((PackageEntityRevision) entity).setFileSet(fileset);
            }
            else if (entity instanceof DirectiveEntityRevision)
            {
                ((DirectiveEntityRevision) entity).setFileSet(fileset);
                ((DirectiveEntityRevision) entity).setMainFile(uploadPageObject.getMainFile());
            }
            else if (entity instanceof ProcedureEntityRevision)
            {
                ProcedureEntityRevision proc = (ProcedureEntityRevision) entity;
                proc.setFileSet(fileset);

                if (DLibUploadPage.UploadMechanism.LOCAL.equals(uploadPageObject.getSelectedMechanism()))
                {
                    LocalUploadPage localPage = uploadPageObject.getLocalUploadPage();
                    // Only a LOCAL procedure upload whose local mechanism is TEXT carries a job
                    // type definition; its stream is validated and the returned job type name is
                    // stored on the procedure. A null textual file leaves the procedure's job type
                    // name as it was.
                    if (LocalUploadPage.LocalUploadMechanism.TEXT.equals(localPage.getSelUploadMechanism()))
                    {

                        TextualUploadData textualData = localPage.getTextualFile();
                        if (textualData != null)
                        {
                            String jobtypeName;
                            try
                            {
                                // Each of the five checked exceptions from validation is wrapped
                                // in LibraryException, so the single LibraryException handler in
                                // save or commit reports all of them.
                                jobtypeName = validateJobtype(textualData.getInputStream());
                            }
                            catch (IOException ioe)
                            {
                                throw new LibraryException(ioe);
                            }
                            catch (AbortException ae)
                            {
                                throw new LibraryException(ae);
                            }
                            catch (SAXException se)
                            {
                                throw new LibraryException(se);
                            }
                            catch (SQLException sqle)
                            {
                                throw new LibraryException(sqle);
                            }
                            catch (JAXBException je)
                            {
                                throw new LibraryException(je);
                            }

                            proc.setProcedureJobtypeName(jobtypeName);
                        }
                    }
                }
            }

            // LOCAL files are already in the file set, so the status is DONE; LATER leaves an
            // empty set and marks the revision PENDING.
            if (DLibUploadPage.UploadMechanism.LOCAL.equals(uploadPageObject.getSelectedMechanism()))
            {
                entity.setUploadStatus(UploadStatus.DONE);

            }
            else
            {
                entity.setUploadStatus(UploadStatus.PENDING);
            }
        }
        //Or if the fileset is to be created on an NFS directory
        else if (uploadPageObject.isUploadingNewBinary() && DLibUploadPage.UploadMechanism.NFS.equals(uploadPageObject.getSelectedMechanism()))
        {
            // The NFS file set is attached through a cast to PackageEntityRevision, so this case
            // requires a package revision; any other type throws ClassCastException.
            fileset = getFileSetForNFSUpload(entity, uploadPageObject);
            ((PackageEntityRevision) entity).setFileSet(fileset);
        }
        //Or if a jobtype must be uploaded - add it
        else if (DLibUploadPage.UploadMechanism.JOBTYPE.equals(uploadPageObject.getSelectedMechanism()))
        {
            // The page's job type input is copied onto the revision, which must be a procedure for
            // the cast to succeed.
            String jobtype = uploadPageObject.getJobtypeInput();
            ((ProcedureEntityRevision) entity).setProcedureJobtypeName(jobtype);
        }
    }

    /**
     * Acts only for a new binary sent through the AGENT mechanism with at least one listed file; a
     * null or empty list submits no job. The job receives the agent host, the revision URN as a
     * string, the storage type and the file list, and the job id returned by submit is recorded
     * through em together with the IN_PROGRESS status.
     */
    private void uploadAgentFiles(LibraryEntityRevision entity, DLibUploadPage uploadPageObject) throws DLibException, LibraryException
    {
        if (uploadPageObject.isUploadingNewBinary() && DLibUploadPage.UploadMechanism.AGENT.equals(uploadPageObject.getSelectedMechanism()))
        {
            List<AgentUploadData> files = uploadPageObject.getAgentUploadedFilesList();
            if (files != null && files.size() > 0)
            {
                DLibTargetToEntityFileUploadJob uploadJob = new DLibTargetToEntityFileUploadJob(uploadPageObject.getAgentHostname(), entity
                        .getRevisionURN().toString(), uploadPageObject.getAgentStorageType(), uploadPageObject.getAgentUploadedFilesList());
                String[] creds = uploadPageObject.getAgentHostCredentials();
                // Credentials override the job's own only when index 0 holds a non-null, non-empty
                // user name and index 1 a non-null, non-empty password; for example {"user", ""}
                // is ignored and the job is submitted without overriding credentials.
                if (creds != null && (creds[0] != null) && (creds[1] != null) && !creds[0].equals("") && !creds[1].equals(""))
                {
                    uploadJob.setOverridingCredentials(creds[0], creds[1]);
                }

                String jobId = uploadJob.submit();
                em.setUploadStatusAndJobId(entity, UploadStatus.IN_PROGRESS, jobId);
            }

        }

    }

    /**
     * Updates the file set of an already stored revision by its URN instead of going through save
     * or commit, so attachments are not touched. LOCAL or LATER replaces the default file set of a
     * directive, together with its main file, or of a package; AGENT submits the upload job; NFS
     * replaces the file set with an NFS one. Other revision types in the LOCAL or LATER case, and
     * the JOBTYPE mechanism, leave the store unchanged. The page is reset whenever no exception
     * escapes, even when no new binary was being uploaded.
     */
    public void standAloneUpload(LibraryEntityRevision entityRev, DLibUploadPage uploadPageObject) throws DLibException
    {
        if (!isInitialized()) //If not initialized then initialize it.
        {
            initializeData();
        }

        DLibUploadPage.UploadMechanism selMech = uploadPageObject.getSelectedMechanism();
        if (uploadPageObject.isUploadingNewBinary())
        {
            //If file-source is local or needs to be uploaded later
            if (DLibUploadPage.UploadMechanism.LOCAL.equals(selMech) || DLibUploadPage.UploadMechanism.LATER.equals(selMech))
            {
                FileSet fileSet = getFileSetForLocalUpload(entityRev, uploadPageObject);
                //Update the default fileset for respective entity.
                try
                {
                    if (entityRev instanceof DirectiveEntityRevision)
                        em.updateFileSetForDirective(entityRev.getRevisionURN(), fileSet, uploadPageObject.getMainFile());

                    else if (entityRev instanceof PackageEntityRevision)
                        em.updateFileSet(entityRev.getRevisionURN(), fileSet);
                }
                catch (LibraryException e)
                {
                    LogUtil.fine(m_log, "Unable to update default fileset for entity, identified by " + entityRev.getRevisionURN().toString()
                            + ", urn", e);
                    throw new DLibException(e);
                }
            }
            else if (DLibUploadPage.UploadMechanism.AGENT.equals(selMech))
            {
                try
                {
                    uploadAgentFiles(entityRev, uploadPageObject);
                }
                catch (LibraryException e)
                {
                    LogUtil.fine(m_log,
                            "Unable to upload files using agent mechanism for entity, identified by " + entityRev.getRevisionURN().toString()
                                    + " urn.", e);
                    throw new DLibException(e);
                }
            }
            else if (DLibUploadPage.UploadMechanism.NFS.equals(selMech))
            {
                // Both conditions of getFileSetForNFSUpload already hold here, so it returns a
                // filled set rather than null. No revision type check is made before updating by
                // URN.
                FileSet fileset = getFileSetForNFSUpload(entityRev, uploadPageObject);
                try
                {
                    em.updateFileSet(entityRev.getRevisionURN(), fileset);
                }
                catch (LibraryException e)
                {
                    LogUtil.fine(m_log, "Unable to update NFS fileset for the package, identified by " + entityRev.getRevisionURN().toString()
                            + ", urn", e);
                    throw new DLibException("Error occured while updating NFS fileset for the package", e);
                }
            }
        }
        uploadPageObject.reset();
    }

    /**
     * Saves the entity as a new entity.
     * 
     * @param rev
     *            the entity being saved
     * @throws DLibException
     */
    public void saveAsNewEntity(LibraryEntityRevision rev) throws DLibException
    {
        initializeData();
        try
        {
            // Failures are logged and rethrown as DLibException.
            em.saveAsNewEntity(rev);
        }
        catch (IllegalStateException e)
        {
            LogUtil.fine(m_log, "Could not save entity revision as a new Entity.", e);
            throw new DLibException(e);
        }
        catch (LibraryException e)
        {
            LogUtil.fine(m_log, "Could not save entity revision as a new Entity.", e);
            e.printStackTrace();
            throw new DLibException(e);
        }
    }

    /**
     * Cancels the upload job for the entity with the given URN.
     * 
     * @param urn
     *            the URN of the entity
     * @throws DLibException
     *             if an error occurs when cancelling the upload job
     */
    public void cancelUploadJob(URN.URNWithVersion urn) throws DLibException
    {
        initializeData();
        try
        {
            // The failure message is the localized ERROR_cancelJob text from DLibModelRsrc in the
            // model's locale, with the original LibraryException kept as the cause; the fine log
            // line itself carries no exception.
            em.cancelUploadJob(urn);
        }
        catch (LibraryException e)
        {
            LogUtil.fine(m_log, "Could not cancel upload job for entity, identified by " + (urn.toString()) + " urn.");
            ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());
            throw new DLibException(rb.getString("ERROR_cancelJob"), e);
        }
    }

    /**
     * Retrieves the entity from the database.
     * 
     * @param urn
     *            the URN of the entity
     * @return the library entity revision with the given URN
     * @throws DLibException
     */
    public LibraryEntityRevision getEntity(URN urn) throws DLibException
    {
        initializeData();
        LibraryEntityRevision rev = null;
        try
        {
            // The revision is read through em by URN; a LibraryException is logged and rethrown
            // wrapped in DLibException.
            rev = em.getEntityRevision(urn);
            rev.getLibraryEntity();
        }
        catch (LibraryException e)
        {
            m_log.warning("EM-00751", e);
            throw new DLibException(e);
        }
        return rev;
    }

    /**
     * Retrieves the entity data from the database.
     * 
     * @param urn
     *            the URN of the entity
     * @return the library entity revision with the given URN
     * @throws DLibException
     */
    public EntityData getEntityData(URN urn) throws DLibException
    {
        // Wraps the revision found by getEntity(URN) in EntityData and returns null when no
        // revision comes back.
        LibraryEntityRevision rev = this.getEntity(urn);
        if (rev != null)
            return new EntityData(rev);
        return null;
    }

    /**
     * Returns the entity revision for an entity data.
     * 
     * @param entityData
     *            the entity data
     * @return the entity revision
     */
    public LibraryEntityRevision getEntity(EntityData entityData)
    {
        // Takes the revision already held by entityData; nothing is read from the store.
        return entityData.getLibraryEntityRevision();
    }

    /**
     * Exports an archive to an NFS directory.
     * 
     * @param dirPath
     *            the path of the NFS directory
     * @param metadataOnly
     *            whether the archive contains only metadata
     * @param entityDataList
     *            the list of entities being archived
     * @return array containing the job name and execution ID
     * @throws DLibException
     *             if the job submission fails
     */
    public String[] exportArchive(String dirPath, boolean metadataOnly, List<EntityData> entityDataList) throws DLibException
    {
        // The job name joins the current user, a fixed label and the current time as Date.toString
        // renders it, and it is returned to the caller as element 0 of the result.
        String jobName = getUser() + " - Export Archive " + new Date().toString();
        String jobDesc = "Software Library export job";
        Job job = new Job(jobName, "DLibExportArchive", jobDesc);
        Variable dirPathVar = new JobVariable("dirPath", dirPath);
        // metadataOnly travels as the string "true" or "false", and the URNs of the selected
        // entities go as one string-array variable in list order.
        Variable metadata = new JobVariable("metadataOnly", Boolean.toString(metadataOnly));
        List<String> urnList = new ArrayList<String>();
        for (EntityData curr : entityDataList)
        {
            urnList.add(curr.getUrn().toString());
        }

        Variable urnListVar = new JobVariable("urnList", urnList.toArray(new String[] {}));

        job.addVariable(dirPathVar);
        job.addVariable(metadata);
        job.addVariable(urnListVar);
        List<Target> targetList = new ArrayList<Target>();
        OmsProperties prop = null;
        try
        {
            prop = new OmsProperties();
            // The job targets the OMS host read from OmsProperties; if reading it throws
            // IOException the target list stays empty and the job is submitted with no target.
            targetList.add(new JobTarget(prop.getOmsHostname(), "host"));
        }
        catch (IOException e)
        {
            LogUtil.fine(m_log, "Cannot find OMS hostname using OmsProperties. Submittting export job as targetless job.", e);
        }
        job.addTargets(targetList);
        String id[] = null;
        try
        {
            // Submission uses the library context's connection rather than this model's
            // getConnection. A SQLException becomes DLibException, and no job info is returned in
            // that case.
            JobManager.instance().submitJob(LibraryManagerFactory.getLibraryContext().getConnection(), job);
        }
        catch (SQLException e)
        {

            LogUtil.fine(m_log, "Could not submit Export job.", e);
            throw new DLibException("Error submitting export job", e);
        }
        // Element 0 holds the job name built above and element 1 the execution id read from the
        // job after submitJob returns.
        String[] jobInfo = new String[2];
        jobInfo[0] = jobName;
        jobInfo[1] = job.getExecutionId();
        return jobInfo;
    }

    /**
     * Imports an archive into a path of a host specified by targetName
     * 
     * @param archivePath
     *            the path of the archive file in OMS
     * @param targetName
     *            target host on which the archive has to be imported
     * @param workingDir
     *            working directory on the target server
     * @param creds
     *            normal host credentials (username and password)
     * @return array containing the job name and execution ID
     * @throws DLibException
     *             if the job submission fails
     */
    public String[] importArchive(String archivePath, String targetName, String workingDir, String[] creds) throws DLibException
    {
        // isFinerEnabled and isFineEnabled are static fields read once when the class loads, so
        // later changes to the logger level do not change which of these messages are built.
        if (isFinerEnabled)
            m_log.entering(EntityModel.class.getName(), "importArchive", new Object[] { "archivePath:" + archivePath,
                    "targetName:" + targetName, "workingDir:" + workingDir });
        String jobName = getUser() + " - Import Archive " + (new Date().toString());
        String jobDesc = "Software Library archive import job";
        if (isFineEnabled)
            m_log.fine("Import archive job name: " + jobName);
        Job job = new Job(jobName, "DLibImportArchive", jobDesc);
        Variable archivePathVar = new JobVariable("archivePath", archivePath);
        Variable workingDirvar = new JobVariable("workingDir", workingDir);
        job.addVariable(archivePathVar);
        job.addVariable(workingDirvar);
        List<Target> targetList = new ArrayList<Target>();
        // The single target is the named host, so archivePath and workingDir are handed to a job
        // that runs against that host.
        targetList.add(new JobTarget(targetName, "host"));

        job.addTargets(targetList);

        // Job credentials are attached only when both user name and password are non-null; unlike
        // the agent upload check, empty strings are accepted here. Otherwise no job credential is
        // added to the job.
        if (creds != null && creds[0] != null && creds[1] != null)
        {
            // The log line prints the user name and a fixed mask instead of the password.
            if (isFinerEnabled)
                m_log.finer("Username: " + creds[0] + " Password:****");
            CredRowRecord r1 = new CredRowRecord("username", creds[0]);
            CredRowRecord r2 = new CredRowRecord("password", creds[1]);
            // The credential record carries the target name, the host type, the current user and
            // the HostCredsNormal set name, with the user name and password as its two rows.
            JobCredRecord jcr = new JobCredRecord(targetName, "host", getUser(), "HostCredsNormal", new CredRowRecord[] { r1, r2 });
            job.addJobCred(jcr);
        }
        else
        {
            if (isFineEnabled)
                m_log.fine("No credentials supplied by user. Job will use host credentials for host: " + targetName
                        + " specified in preferred credentials page.");
        }

        String id[] = null;
        try
        {
            JobManager.instance().submitJob(LibraryManagerFactory.getLibraryContext().getConnection(), job);
        }
        catch (SQLException e)
        {
            if (isFineEnabled)
                m_log.fine("Error occured while submitting Import Archive job on host: " + targetName, e);
            throw new DLibException("Error submitting job", e);
        }
        String[] jobInfo = new String[2];
        jobInfo[0] = jobName;
        jobInfo[1] = job.getExecutionId();
        if (isFineEnabled)
            m_log.fine("Import Archive job submitted successfully. Job id: " + jobInfo[1]);
        if (isFinerEnabled)
            m_log.exiting(EntityModel.class.getName(), "importArchive");
        return jobInfo;
    }

    /**
     * Returns the entity propertyFolder for the given entity.
     * 
     * @param entityData
     *            the entity
     * @return the entity's propertyFolder
     */
    public EntityPropertyFolder getEntityPropertyFolder(EntityData entityData)
    {
        // Returns the revision-level property folder, or null when entityData holds no revision.
        LibraryEntityRevision rev = this.getEntity(entityData);
        if (rev != null)
            return rev.getEntityRevisionProperties();
        return null;
    }

    /**
     * Gets the demoted Maturity Status
     * 
     * @param maturity
     *            - Current MaturityStatus
     * @return demotedMaturity - Demoted MaturityStatus
     */
    public MaturityStatus getDemotedMaturity(MaturityStatus maturity)
    {
        MaturityStatus demotedMaturity = null;

        // Steps maturity down one level: PRODUCTION becomes BETA and BETA becomes UNTESTED, while
        // UNTESTED, the lowest level, matches an empty case and leaves the result null. A null
        // argument makes the enum switch throw NullPointerException.
        switch (maturity)
        {
        case PRODUCTION:
            demotedMaturity = MaturityStatus.BETA;
            break;
        case BETA:
            demotedMaturity = MaturityStatus.UNTESTED;
            break;

        case UNTESTED:

        }

        return demotedMaturity;
    }

    /**
     * Gets the promoted Maturity Status
     * 
     * @param maturity
     *            - Current MaturityStatus
     * @return promotedMaturity - Promoted MaturityStatus
     */

    public MaturityStatus getPromotedMaturity(MaturityStatus maturity)
    {
        MaturityStatus promotedMaturity = null;

        // Steps maturity up one level: UNTESTED becomes BETA and BETA becomes PRODUCTION, while
        // PRODUCTION, the highest level, matches an empty case and leaves the result null. A null
        // argument makes the enum switch throw NullPointerException.
        switch (maturity)
        {
        case UNTESTED:
            promotedMaturity = MaturityStatus.BETA;
            break;
        case BETA:
            promotedMaturity = MaturityStatus.PRODUCTION;
            break;

        case PRODUCTION:

        }
        return promotedMaturity;
    }

    /**
     * Sets the deployable status of the entity for the given URN
     * 
     * @param urn
     *            the URN of the entity
     * @param b
     *            if true it sets the deployable status of the entity to deployable else undeployable
     * @throw DLibException
     *        if any library exception occurs during the operation
     */
    public void setRevisionDeployable(URN.URNWithVersion urn, boolean b) throws DLibException
    {
        initializeData();
        {
            try
            {
                // The deployable flag is written for the revision URN through em; a failure is
                // printed and wrapped without a message key.
                em.setRevisionDeployable(urn, b);
            }
            catch (LibraryException e)
            {
                e.printStackTrace();
                throw new DLibException(e);
            }
        }
    }

    /**
     * The flag is stored first and the in-memory EntityData is updated only when that succeeded,
     * so the page data does not show a flag the store rejected.
     */
    public void setRevisionDeployable(EntityData data, boolean b) throws DLibException
    {
        setRevisionDeployable(data.getUrn(), b);
        data.setDeployableInternal(b);
    }

    /**
     * Promotes the maturity of the entity - eg if the maturity is untested, then promotes it to beta.Saves this change to
     * the database
     * 
     * @param data
     *            the entity data
     * @param maturity
     *            the current maturity status
     * @throws DLibException
     *             if any library exception occurs during the operation
     */
    public void promoteMaturity(EntityData data, MaturityStatus maturity) throws DLibException
    {
        initializeData();

        try
        {
            // The caller passes the current maturity; the next level is written by URN and then
            // mirrored into data. For PRODUCTION the computed value is null, and that null is
            // passed on to both calls unchanged.
            MaturityStatus promotedMatuirty = getPromotedMaturity(maturity);
            em.setRevisionMaturityStatus(data.getUrn(), promotedMatuirty);
            data.updateMaturity(promotedMatuirty);
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException(e);
        }

    }

    /**
     * Demotes the maturity of the entity - eg if the maturity is beta, then demotes it to untested.Saves this change to
     * the database
     * 
     * @param data
     *            the entity data
     * @param maturity
     *            the current maturity status
     * @throws DLibException
     *             if any library exception occurs during the operation
     */
    public void demoteMaturity(EntityData data, MaturityStatus maturity) throws DLibException
    {
        initializeData();
        try
        {
            // The level below the given one is written by URN and then mirrored into data. For
            // UNTESTED the computed value is null, and that null is passed on to both calls
            // unchanged.
            MaturityStatus demotedMaturity = getDemotedMaturity(maturity);
            em.setRevisionMaturityStatus(data.getUrn(), demotedMaturity);
            data.updateMaturity(demotedMaturity);
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException(e);
        }
    }

    /**
     * Validates jobtype from VO.
     * 
     * @param in
     *            the xml input stream
     * @return the validated jobtype name
     */
    public String validateJobtype(InputStream in) throws IOException, AbortException, SAXException, SQLException, JAXBException
    {
        // Parsing and validation of the job type XML are left to GenUtil, and the job type name it
        // reports is returned; uploadFiles stores that name on text-uploaded procedures.
        return GenUtil.validateJobtype(in);
    }

    /**
     * Returns the list of operations, for the given entityData, which it gets from the LibraryEntityRevision
     * 
     * @param entityData
     *            the entityData
     * @return operationList the list of operations
     */
    public List<Operation> getOperations(EntityData entityData) throws DLibException
    {
        initializeData();
        List<Operation> opeartionList = new ArrayList<Operation>();
        // Only package entities yield operations here; for any other type the returned list is
        // empty. For packages each name from getOperationNamesAll is resolved with getOperation
        // and added in iteration order.
        if (entityData.isPackageType())
        {
            PackageEntityRevision entity;
            try
            {

                entity = (PackageEntityRevision) this.getEntity(entityData);
                Iterable operationNames = entity.getOperationNamesAll();
                Operation operation;
                CanonicalName name;
                Iterator it = operationNames.iterator();
                while (it.hasNext())
                {
                    name = (CanonicalName) it.next();
                    operation = entity.getOperation(name);
                    opeartionList.add(operation);
                }
            }
            catch (LibraryException e)
            {
                e.printStackTrace();
                throw new DLibException(e);

            }
        }

        return opeartionList;
    }

    /**
     * Returns the list of References to the packages for a given package
     * 
     * @param refData
     *            the reference data to the package revision
     * @return references the list of package references
     */
    public List<ReferenceData> getPackageReferences(ReferenceData refData)
    {
        // refData must point at a package revision, since the revision is cast to
        // PackageEntityRevision. Each child reference is wrapped with refData as its parent and
        // tagged PACKAGE, in the container's order.
        PackageEntityRevision entity = (PackageEntityRevision) getEntity(refData.getEntity());
        ConfigurableEntityContainer<? extends PackageEntityRevision> container = entity.getPackages();
        List<ReferenceData> references = new ArrayList<ReferenceData>();
        for (ConfigurableEntityReference<? extends PackageEntityRevision> ref : container.getReferences())
        {
            references.add(new ReferenceData(refData, ref, ReferenceData.ReferenceType.PACKAGE));
        }

        return references;
    }

    /**
     * Returns the list of References to the Directive for a given package
     * 
     * @param refData
     *            the reference data to the package revision
     * @return references the list of Directive data
     */
    public List<ReferenceData> getDirectiveReferences(ReferenceData refData)
    {
        PackageEntityRevision entity = (PackageEntityRevision) getEntity(refData.getEntity());

        // Same walk as getPackageReferences, over the package's directive container, tagging each
        // reference DIRECTIVE.
        ConfigurableEntityContainer<? extends DirectiveEntityRevision> container = entity.getDirectives();
        List<ReferenceData> references = new ArrayList<ReferenceData>();
        for (ConfigurableEntityReference<? extends DirectiveEntityRevision> ref : container.getReferences())
        {
            references.add(new ReferenceData(refData, ref, ReferenceData.ReferenceType.DIRECTIVE));
        }

        return references;
    }

    /**
     * Returns the list of references to the Procedure for a given package
     * 
     * @param refData
     *            the reference data to the package revision
     * @return references the list of Procedure data
     */
    public List<ReferenceData> getProcedureReferences(ReferenceData refData)
    {
        PackageEntityRevision entity = (PackageEntityRevision) getEntity(refData.getEntity());

        // Same walk as getPackageReferences, over the package's procedure container, tagging each
        // reference PROCEDURE.
        ConfigurableEntityContainer<? extends ProcedureEntityRevision> container = entity.getProcedures();
        List<ReferenceData> references = new ArrayList<ReferenceData>();
        for (ConfigurableEntityReference<? extends ProcedureEntityRevision> ref : container.getReferences())
        {
            references.add(new ReferenceData(refData, ref, ReferenceData.ReferenceType.PROCEDURE));
        }

        return references;
    }

    /**
     * Returns the list of entities according to the filters
     * 
     * @param filters
     *            the list of filters
     * @param searchLatest
     *            whether to search for the latest versions
     * @param parentRecursive
     *            whether the search is recursive
     * @param parentURN
     *            the URN of the parent entity
     * @return result the list of entities
     */
    public List<EntityData> getEntities(List<FilterData> filters, boolean searchLatest, boolean parentRecursive, URN.URNWithVersion parentURN)
            throws DLibException
    {
        // Each UI filter row becomes at most one search Filter. Rows with missing values,
        // unparsable numbers, unknown operators or no resolvable property are skipped rather than
        // failing the search. Hierarchy and visibility filters are added afterwards and the whole
        // list goes to SearchManager.
        initializeData();
        List<Filter> filterList = new ArrayList<Filter>();
        List<EntityData> result = new ArrayList<EntityData>();
        for (FilterData filter : filters)
        {

            String strType = filter.getType();
            // valueOf throws IllegalArgumentException for a type string that is not an enum
            // constant name, and that exception is not caught in this method.
            SearchableTypesEnum type = SearchableTypesEnum.valueOf(strType);
            String oper = filter.getOperator();
            Filter searchFilter = null;

            switch (type)
            {
            case STRING:
                // A STRING row needs a first value unless its operator is IN, which takes its
                // values from the or-list instead.
                if ((filter.getValue1() != null) || (oper.equals(DLibConstants.SEARCH_CONST_IN)))
                {
                    List<String> orList = filter.getOrList();
                    SearchProperty prop = getSearchProperty(filter);

                    if (prop == null)
                        continue;
                    // For the basic APPLICATION property each NOT_SPECIFIED entry is replaced by
                    // null in the list returned by getOrList before the filter is built; for
                    // example ["A", "NOT_SPECIFIED"] becomes ["A", null].
                    if (prop.isBasic() && BasicPropertiesEnum.APPLICATION.equals(prop.getBasicProperty()))
                    {
                        for (int i = 0; i < orList.size(); i++)
                        {

                            if ("NOT_SPECIFIED".equals(orList.get(i)))
                                orList.set(i, null);
                        }
                    }
                    try
                    {
                        // IN maps to a string-in filter, CONTAINS to a case-insensitive matches
                        // filter, IS and EQUALS to a case-insensitive equals filter, NOTIS and
                        // NOTEQUALS to a not-equals filter, and NOTCONTAINS to a not-matches
                        // filter. Any other operator leaves searchFilter null, so the row adds
                        // nothing.
                        if (oper.equals(DLibConstants.SEARCH_CONST_IN))
                        {
                            searchFilter = SearchManager.createStringInFilter(prop, orList);

                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_CONTAINS))
                        {
                            searchFilter = SearchManager.createMatchesFilterIgnoreCase(prop, filter.getValue1());
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_IS) || oper.equals(DLibConstants.SEARCH_CONST_EQUALS))
                        {
                            searchFilter = SearchManager.createEqualsFilterIgnoreCase(prop, filter.getValue1());
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_NOTIS) || oper.equals(DLibConstants.SEARCH_CONST_NOTEQUALS))
                        {
                            searchFilter = SearchManager.createNotEqualsFilter(prop, filter.getValue1());
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_NOTCONTAINS))
                        {
                            searchFilter = SearchManager.createNotMatchesFilter(prop, filter.getValue1());
                        }

                    }
                    catch (LibraryException e)
                    {
                        e.printStackTrace();
                        throw new DLibException(e);
                    }
                    if (searchFilter != null)
                    {
                        filterList.add(searchFilter);
                    }
                }
                break;
            case NUMBER:
                int value1;
                // A NUMBER row with operator IN and no first value passes null to parseInt, which
                // throws NumberFormatException, so that row is skipped like any non-integer value.
                if ((filter.getValue1() != null) || (oper.equals(DLibConstants.SEARCH_CONST_IN)))
                {
                    try
                    {
                        value1 = Integer.parseInt(filter.getValue1());
                    }
                    catch (NumberFormatException e)
                    {
                        continue;
                    }
                    int value2 = 0;
                    // A second value is parsed only for BETWEEN and NOTBETWEEN; for example "5"
                    // and "10" with BETWEEN give createBetweenFilter(prop, 5, 10), while "5" and
                    // "ten" drop the row. For other operators value2 stays 0 and is not used.
                    if (oper.equals(DLibConstants.SEARCH_CONST_BETWEEN) || (oper.equals(DLibConstants.SEARCH_CONST_NOTBETWEEN)))
                    {
                        try
                        {
                            value2 = Integer.parseInt(filter.getValue2());
                        }
                        catch (NumberFormatException e)
                        {
                            continue;
                        }
                    }

                    // The property is resolved only after the numbers parse, so a bad number skips
                    // the row before any property lookup.
                    SearchProperty prop = getSearchProperty(filter);

                    if (prop == null)
                        continue;
                    try
                    {
                        // GREATERTHAN and LESSTHAN compare against value1 alone; operators not
                        // listed here, including IN, produce no filter.
                        if (oper.equals(DLibConstants.SEARCH_CONST_GREATERTHAN))
                        {
                            searchFilter = SearchManager.createGreaterFilter(prop, value1);
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_LESSTHAN))
                        {
                            searchFilter = SearchManager.createLessFilter(prop, value1);
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_NOTIS) || oper.equals(DLibConstants.SEARCH_CONST_NOTEQUALS))
                        {
                            searchFilter = SearchManager.createNotEqualsFilter(prop, value1);
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_IS) || oper.equals(DLibConstants.SEARCH_CONST_EQUALS))
                        {
                            searchFilter = SearchManager.createEqualsFilter(prop, value1);
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_BETWEEN))
                        {
                            searchFilter = SearchManager.createBetweenFilter(prop, value1, value2);
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_NOTBETWEEN))
                        {
                            searchFilter = SearchManager.createNotBetweenFilter(prop, value1, value2);
                        }

                    }
                    catch (LibraryException e)
                    {
                        e.printStackTrace();
                        throw new DLibException(e);
                    }
                    if (searchFilter != null)
                    {
                        filterList.add(searchFilter);
                    }
                }

                break;
            case DATE:
                String value1Date = filter.getValue1();
                String value2Date = filter.getValue2();
                // A DATE row needs a first value, or the IN operator, and for BETWEEN and
                // NOTBETWEEN also a second value. Dates go through strToCal, which returns null
                // for blank strings and throws an unchecked RuntimeException for text it cannot
                // parse, so one malformed date stops the whole search.
                if (((value1Date != null) || (oper.equals(DLibConstants.SEARCH_CONST_IN)))
                        && (!(oper.equals(DLibConstants.SEARCH_CONST_BETWEEN) || oper.equals(DLibConstants.SEARCH_CONST_NOTBETWEEN)) || (value2Date != null)))
                {
                    SearchProperty prop = getSearchProperty(filter);

                    if (prop == null)
                        continue;
                    try
                    {
                        // AFTER and BEFORE use the first date only; IN passes the check above but
                        // matches none of these operators, so it yields no filter.
                        if (oper.equals(DLibConstants.SEARCH_CONST_AFTER))
                        {
                            searchFilter = SearchManager.createAfterFilter(prop, strToCal(value1Date));
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_BEFORE))
                        {
                            searchFilter = SearchManager.createBeforeFilter(prop, strToCal(value1Date));
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_BETWEEN))
                        {
                            searchFilter = SearchManager.createBetweenFilter(prop, strToCal(value1Date), strToCal(value2Date));
                        }
                        else if (oper.equals(DLibConstants.SEARCH_CONST_NOTBETWEEN))
                        {
                            searchFilter = SearchManager.createNotBetweenFilter(prop, strToCal(value1Date), strToCal(value2Date));
                        }

                    }
                    catch (LibraryException e)
                    {
                        e.printStackTrace();
                        throw new DLibException(e);
                    }
                    if (searchFilter != null)
                    {
                        filterList.add(searchFilter);
                    }
                }

                break;
            case BOOLEAN:
                // BOOLEAN rows ignore the values: TRUE builds a filter for true and FALSE one for
                // false, and any other operator adds nothing.
                SearchProperty prop = getSearchProperty(filter);

                if (prop == null)
                    continue;
                try
                {
                    if (oper.equals(DLibConstants.SEARCH_CONST_TRUE) || (oper.equals(DLibConstants.SEARCH_CONST_FALSE)))
                    {
                        searchFilter = SearchManager.createBooleanFilter(prop, oper.equals(DLibConstants.SEARCH_CONST_TRUE));
                    }
                }
                catch (LibraryException e)
                {
                    e.printStackTrace();
                    throw new DLibException(e);
                }
                if (searchFilter != null)
                {
                    filterList.add(searchFilter);
                }
                break;
            }
        }

        // With a parent URN the search is limited to its descendants when parentRecursive is true,
        // or to the filter from createChildFilter otherwise; without a parent URN no hierarchy
        // filter is added.
        if (parentURN != null)
        {
            if (parentRecursive)
            {
                try
                {
                    Filter hierFilter = SearchManager.createDescendentFilter(parentURN);
                    filterList.add(hierFilter);
                }
                catch (LibraryException e)
                {
                    e.printStackTrace();
                    throw new DLibException(e);
                }
            }
            else
            {
                try
                {
                    Filter childFilter = SearchManager.createChildFilter(parentURN);
                    filterList.add(childFilter);
                }
                catch (LibraryException e)
                {
                    e.printStackTrace();
                    throw new DLibException(e);
                }
            }
        }
        try
        {
            // A not-equals filter on VISIBILITY against HIDDEN is added to every search, whatever
            // filters the caller sent.
            SearchProperty visProp = new SearchProperty(BasicPropertiesEnum.VISIBILITY);
            Filter visFlt = SearchManager.createNotEqualsFilter(visProp, "HIDDEN");
            filterList.add(visFlt);
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException(e);
        }
        List<SearchResultRow> rows = null;
        // This local SearchManager shadows the static sm field inside the method. searchLatest
        // selects searchLatestRevisions over search, and each result row becomes one EntityData in
        // the order returned.
        SearchManager sm = new SearchManager();
        try
        {
            if (searchLatest)
            {
                rows = sm.searchLatestRevisions(filterList);
            }
            else
            {
                rows = sm.search(filterList);
            }
            for (SearchResultRow row : rows)
            {
                EntityData data = new EntityData(row);
                result.add(data);
            }
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException(e);
        }
        return result;
    }

    /**
     * Returns the list of child summaries for the given package after its validation
     * 
     * @param data
     *            the result summary data
     * @return summarylist the list of result summary data
     * @throws DLibException
     *             if any library exception occurs during the operation
     */
    public List<ResultsSummaryData> getChildSummaryList(ResultsSummaryData data) throws DLibException
    {
        // Only package revisions produce child summaries; for any other validated entity the list
        // is empty. Each nested result key is looked up twice: in the validation summary for the
        // child summary, and in the package's configuration-property folder for the subfolder
        // reference whose display name labels the child.
        List<ResultsSummaryData> summarylist = new ArrayList<ResultsSummaryData>();
        ValidationResultsSummary summary = data.getSummary();
        Set<CanonicalName> names = summary.getNestedResultKeys();
        LibraryEntityRevision rev = summary.getValidatedEntity();
        if (rev instanceof PackageEntityRevision)
        {
            try
            {
                PackageEntityRevision pkg = (PackageEntityRevision) rev;
                ConfigurationPropertyFolder folder = pkg.getConfigurationProperties();
                ValidationResultsSummary childSummary;
                ConfigurableEntityReference<? extends ConfigurableEntityRevision> ref;
                LocalizableString displayName;
                ResultsSummaryData childdata;
                for (CanonicalName name : names)
                {
                    childSummary = summary.getNestedResultSummary(name);
                    ref = folder.getReferenceForSubfolder(name);
                    displayName = ref.getDisplayName();
                    childdata = new ResultsSummaryData(childSummary, displayName);
                    summarylist.add(childdata);
                }
            }
            catch (LibraryException e)
            {
                e.printStackTrace();
                throw new DLibException(e);
            }
        }

        return summarylist;
    }

    /**
     * Returns all the results for a particular validation summary
     * 
     * @param data
     *            the resultSummaryData
     * @return resultsList the list of result list
     */
    public List<ValidationObjectData> getAllResults(ResultsSummaryData data)
    {
        List<ValidationObjectData> resultsList = new ArrayList<ValidationObjectData>();
        ConfigurableEntityRevision pkg = null;
        ConfigurationPropertyFolder folder = null;

        ValidationResultsSummary summary = data.getSummary();
        LibraryEntityRevision rev = summary.getValidatedEntity();
        // The entity-level property folder is read for every revision, while the configuration
        // folder is read only for configurable revisions and stays null otherwise.
        EntityPropertyFolder entityFolder = rev.getEntityRevisionProperties();
        if (rev instanceof ConfigurableEntityRevision)
        {
            pkg = (ConfigurableEntityRevision) rev;
            folder = pkg.getConfigurationProperties();
        }

        List<ValidationResult> all = summary.getAllResults();
        ValidationSource source;
        ValidationSourceType type;
        LocalizableString displayName;
        ConfigurationProperty prop;
        ValidationObjectData childdata;
        EntityProperty entityprop;
        for (ValidationResult result : all)
        {
            childdata = null;
            displayName = null;
            type = result.getValidationSourceType();
            source = result.getValidationSource();
            // The display name comes from the entity property folder for PACKAGE_ENTITY_PROPERTY
            // sources and from the configuration folder for PACKAGE_CONFIG_PROPERTY sources;
            // results from any other source type keep a null display name.
            if (type.equals(ValidationSourceType.PACKAGE_ENTITY_PROPERTY))
            {
                entityprop = entityFolder.getProperty(source.getName());
                displayName = entityprop.getDisplayName();
            }
            else if (type.equals(ValidationSourceType.PACKAGE_CONFIG_PROPERTY))
            {
                prop = folder.getProperty(source.getName());
                displayName = prop.getDisplayName();
            }
            // A result without nested results is cast to SingleValidationResult and one with
            // nested results to CompositeValidationResult. Composites are added here as one entry
            // and are not expanded, unlike in getCompositeChildResults.
            if (!(result.hasNestedResults()))
            {
                childdata = new SingleResultData((SingleValidationResult) result, displayName);

            }
            else
            {
                childdata = new CompositeResultData((CompositeValidationResult) result, displayName);
            }
            resultsList.add(childdata);
        }
        return resultsList;
    }

    /**
     * Returns the composite results for a particular composite data
     * 
     * @param data
     *            the compositeResultData
     * @return resultsList the list of result list
     */
    public List<ValidationObjectData> getCompositeChildResults(CompositeResultData data)
    {

        List<ValidationObjectData> resultsList = new ArrayList<ValidationObjectData>();
        CompositeValidationResult composite = data.getCompositeResult();
        Set<CanonicalName> names = composite.getNestedResultKeys();
        // Flattens a composite into its leaf results by recursion: single results are added with
        // their source name as display name, and nested composites contribute their own leaves
        // instead of an entry of their own. For example, a composite holding single A and
        // composite B with singles C and D yields A, C, D in key iteration order.
        for (CanonicalName name : names)
        {
            ValidationObjectData childdata = null;
            ValidationResult result = composite.getNestedValidationResult(name);
            ValidationSource source = null;
            LocalizableString displayName = null;
            ValidationSourceType type = result.getValidationSourceType();
            source = result.getValidationSource();
            if (displayName == null)
            {
                displayName = LocalizableStringLiteral.getInstance(source.getName().toString());
            }
            if (!(result.hasNestedResults()))
            {
                childdata = new SingleResultData((SingleValidationResult) result, displayName);
                resultsList.add(childdata);
            }
            else
            {
                childdata = new CompositeResultData((CompositeValidationResult) result, displayName);
                resultsList.addAll(getCompositeChildResults((CompositeResultData) childdata));
            }
        }
        return resultsList;
    }

    /**
     * Builds the search property for a filter row in one of three ways: a basic property by enum
     * name, a user property given only by its canonical name, or a user property carried as an
     * EntityProperty. It returns null only when a user property has neither, and getEntities then
     * skips the row. CmdbException, LibraryException and, in the EntityProperty case,
     * IllegalArgumentException are wrapped in DLibException.
     */
    private SearchProperty getSearchProperty(FilterData filter) throws DLibException
    {
        boolean isBasic = filter.isBasic();
        String type = filter.getType();
        EntityProperty entProp = filter.getEntityProperty();
        SearchProperty prop = null;
        if (isBasic)
        {
            //Basic Property
            String property = filter.getProperty();
            // valueOf throws IllegalArgumentException for an unknown property name, and that is
            // not wrapped here. A COMMENTS choice is searched as REVISION_COMMENTS.
            BasicPropertiesEnum basicProp = BasicPropertiesEnum.valueOf(property);
            if (BasicPropertiesEnum.COMMENTS.equals(basicProp))
            {
                basicProp = BasicPropertiesEnum.REVISION_COMMENTS;
            }
            prop = new SearchProperty(basicProp);
        }
        else
        {
            //user property
            if (entProp == null)
            {
                try
                {
                    CanonicalName canName = filter.getEPCanonicalName();
                    if (canName != null)
                    {
                        // The CMDB type name is built from the row's type string in lower case, so
                        // a type of STRING becomes string, with fixed first and last parts.
                        prop = new SearchProperty(canName, new CmdbTypeName("oracle.sysman.types", type.toLowerCase(), "BASIC"));
                    }
                    else
                        return null;
                }
                catch (CmdbException e)
                {
                    throw new DLibException(e);
                }
                catch (LibraryException e)
                {
                    throw new DLibException(e);
                }
            }
            else
            {
                //Information received in EntityData object
                try
                {
                    prop = new SearchProperty(entProp);
                }
                catch (CmdbException ce)
                {
                    throw new DLibException(ce);
                }
                catch (LibraryException le)
                {
                    throw new DLibException(le);
                }
                catch (IllegalArgumentException ie)
                {
                    throw new DLibException(ie);
                }
            }

        }
        return prop;
    }

    public SearchableTypesEnum getTypeGivenCmdbType(CmdbTypeName cmdbTypeName) throws LibraryException, CmdbException
    {
        // Initializes, then asks SearchUtil for the searchable type of a CMDB type;
        // LibraryException and CmdbException pass through unwrapped.
        initializeData();
        return SearchUtil.getTypeGivenCmdbType(cmdbTypeName);
    }

    /**
     * Method for checking whether the given entity can be deleted without orphaning dependent items.
     * 
     * @param data
     *            the entity data
     * @return localized string if the entity cannot be deleted.
     */
    public String checkEntityForDelete(EntityData data)
    {
        // Returns null when the revision can be deleted or when entityData holds no revision, and
        // a localized message otherwise. A LibraryDeleteException yields a message built from its
        // reason; any other LibraryException yields the ERROR_checkingEntityForDelete text
        // followed by the entity name, revision number and working-copy label.
        initializeData();
        LibraryEntityRevision rev = getEntity(data);
        {

            ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());
            if (rev != null)
            {
                try
                {
                    em.checkDeleteEntityRevision(rev);
                    return null;
                }
                catch (LibraryDeleteException ed)
                {
                    return getMessageForDeleteException(ed, data);
                }
                catch (LibraryException e)
                {
                    // The cause's message is logged only at fine level and only when a cause
                    // exists; the full exception is logged at finer level with an empty message.
                    if (isFineEnabled)
                    {
                        Throwable t = e.getCause();
                        if (t != null)
                        {
                            String message = t.getMessage();
                            m_log.fine("There was an error in verifying whether the entity identified by "
                                    + rev.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale()
                                    + " and version " + rev.getRevisionNumber()
                                    + " can be deleted safely without orphaning dependent items. " + message);
                        }
                    }
                    if (isFinerEnabled)
                    {
                        m_log.finer("", e);
                    }
                    String wcLabelString = null;
                    // The working-copy label is passed on only when present; with null,
                    // getRevisionAsString omits the label part.
                    if (rev.getWorkingCopyLabel() != null)
                    {
                        wcLabelString = rev.getWorkingCopyLabel().toString();
                    }
                    return rb.getString("ERROR_checkingEntityForDelete") + " : "
                            + getRevisionAsString(rev.getLibraryEntity().getDisplayName(), rev.getRevisionNumber(), wcLabelString);
                }
            }
        }

        return null;
    }

    /**
     * Method for deleting the given entities.
     * 
     * @param entities
     * @throws DLibException
     */
    public void deleteEntities(List<EntityData> entities) throws DLibException
    {
        // Deletes in list order and stops at the first failure by throwing; revisions deleted
        // earlier in the loop are not restored here. Entities whose EntityData holds no revision
        // are skipped without any message.
        initializeData();
        for (EntityData data : entities)
        {
            LibraryEntityRevision rev = getEntity(data);
            ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());
            if (rev != null)
            {
                try
                {
                    em.deleteEntityRevision(rev);
                }
                catch (LibraryDeleteException ed)
                {
                    // A LibraryDeleteException is reported with the same localized reason text
                    // that checkEntityForDelete would return for it.
                    throw new DLibException(getMessageForDeleteException(ed, data), ed);
                }
                catch (LibraryException e)
                {
                    String message = "";
                    Throwable t = e.getCause();
                    if (t != null)
                    {
                        message = t.getMessage();
                    }
                    if (isFineEnabled)
                    {
                        m_log.fine("There was an error in verifying whether the entity identified by "
                                + rev.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale() + " and version "
                                + rev.getRevisionNumber() + " can be deleted safely without orphaning dependent items. " + message);
                    }
                    if (isFinerEnabled)
                    {
                        m_log.finer("", e);
                    }
                    String wcLabelString = null;
                    if (rev.getWorkingCopyLabel() != null)
                    {
                        wcLabelString = rev.getWorkingCopyLabel().toString();
                    }
                    // Unlike the text from checkEntityForDelete, this message also ends with the
                    // cause's message after a " : " separator when that message is not the empty
                    // string.
                    String exceptionMessage = rb.getString("ERROR_checkingEntityForDelete")
                            + " : "
                            + getRevisionAsString(rev.getLibraryEntity().getDisplayName(), rev.getRevisionNumber(), wcLabelString)
                            + ("".equals(message) ? "" : " : ") + message;
                    throw new DLibException(exceptionMessage, e);
                }
            }
        }
    }

    /**
     * Returns the string for the Agent storage type DATABASE
     * 
     * @return the DATABASE storage type
     */

    public String getAgentStorageTypeDatabase()
    {
        // Fixed storage-type string for database storage; getAgentStorageTypeOMS below returns the
        // OMS counterpart.
        return "BLOB";
    }

    /**
     * Returns the string for the Agent storage type OMS
     * 
     * @return the OMS storage type
     */
    public String getAgentStorageTypeOMS()
    {
        return "OMS";
    }

    /**
     * Returns the list of applications in the repository
     * 
     * @return applications the list of applications
     */

    public Iterable<Application> getApplications() throws DLibException
    {
        initializeData();
        // Returns an empty list instead of failing when em is still null after initialization.
        if (em == null)
        {
            return new ArrayList<Application>();
        }

        Iterable<Application> apps;
        try
        {
            apps = em.getApplications();
            return apps;
        }
        catch (LibraryException e)
        {
            e.printStackTrace();
            throw new DLibException(e);
        }
    }

    /**
     * Checks whether all required properties of a package has been assigned or not.
     * 
     * @param packEntity
     *            the package in question.
     * @return true if all required properties have been assigned. false if not.
     */
    public static boolean isAllRequiredPropsAssigned(PackageEntityRevision packEntity) throws DLibException
    {
        // Static, so it uses only its argument and the logger. It returns true when the package
        // has no upload procedure container or no procedure reference in it, and false only when
        // the referenced procedure's configuration folder reports at least one required but
        // unassigned property. A LibraryException is logged at fine level and wrapped in
        // DLibException.
        UploadProcedureReferenceContainer cont = packEntity.getUploadReferenceContainer();
        ConfigurableEntityReference<? extends ProcedureEntityRevision> procRef;
        ConfigurationPropertyFolder folder;
        List<CanonicalPath> reqUnassingedList;
        boolean returnVal = true;
        if (cont != null)
        {
            try
            {
                procRef = cont.getProcedureReference();
                if (procRef != null)
                {
                    folder = procRef.getConfigurationProperties();
                    reqUnassingedList = folder.getRequiredButUnassignedProperties(true);
                    if (reqUnassingedList != null && reqUnassingedList.size() > 0)
                    {
                        returnVal = false;
                    }
                }
            }
            catch (LibraryException e)
            {
                LogUtil.fine(m_log,
                        "Error occured while evaluation required but unassigned properties for upload procedure of package entity, identified by "
                                + packEntity.getRevisionURN().toString() + " urn.", e);
                throw new DLibException(e);
            }
        }
        return returnVal;
    }

    /**
     * Parses a slash-separated month, day and four-digit year into a Calendar in the default time
     * zone. Null, empty and whitespace-only input give null. A new SimpleDateFormat is made on
     * each call, so no formatter state is shared; it is lenient by default, so an out-of-range
     * field such as month 13 rolls over instead of failing. Unparsable text is printed and
     * rethrown as an unchecked RuntimeException.
     */
    private Calendar strToCal(String strDate)
    {
        DateFormat dfm = new SimpleDateFormat("MM/dd/yyyy");
        if (strDate == null || "".equals(strDate) || "".equals(strDate.trim()))
        {
            return null;
        }

        Date date;
        try
        {
            date = dfm.parse(strDate);
        }
        catch (ParseException pe)
        {
            pe.printStackTrace();
            throw new RuntimeException(pe);
        }

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        return cal;
    }

    /**
     * Joins the localized entity name, the LABEL_REVISION text and the number, adding the
     * LABEL_WC_LABEL text and label only when a label is given; for revision 3 with no label the
     * result is the name, a comma and space, the revision label text, a colon and 3.
     */
    private String getRevisionAsString(LocalizableString entityName, int revisionNumber, String wcLabel)
    {
        ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());

        String entName = entityName.getLocalizedString(getLocale());
        //Revision
        String revDisplay = rb.getString("LABEL_REVISION");
        String wcSnip = "";
        if (wcLabel != null)
        {
            //WC Label
            wcSnip = ", " + rb.getString("LABEL_WC_LABEL") + ":" + wcLabel;
        }
        return entName + ", " + revDisplay + ":" + revisionNumber + wcSnip;
    }

    /**
     * Concatenates the ERROR_cannotDeleteEntity text directly with the entity name, with no
     * separator added, then the revision details from ModelUtil and the localized reason of the
     * delete exception, each after " : ". Name and revision come from the EntityData, not from the
     * exception.
     */
    private String getMessageForDeleteException(LibraryDeleteException e, EntityData data)
    {
        ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());

        String cannotDelete = rb.getString("ERROR_cannotDeleteEntity");
        String entName = data.getDisplayName().getLocalizedString(getLocale());
        String revDetails = ModelUtil.getEntityHeaderRevision(data.getRevisionNumber(), data.getWorkingCopyLabel());
        String reason = e.getReason().getDisplayName().getLocalizedString(getLocale());
        return cannotDelete + entName + " : " + revDetails + " : " + reason;

    }
}
