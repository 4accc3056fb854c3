/*
 * Models one revision of a package in a library tree. Each revision holds references to child
 * packages, directives and procedures, its own named operations, a file set, and execution
 * settings such as staging location, sudo/PAM commands, export environment and preferred
 * interpreter. A revision is built either with defaults from the deployment service parameters or
 * from a parsed JAXB PackageType, and populateJaxbEntity writes it back out. Working copies and
 * copies are made by that JAXB round trip. Several settings (custom UI, validator, interview hint,
 * default operation, operations) fall back to the parent revision reached through the
 * GetBasePackage delegate, stopping at the root package URN. genericValidate turns upload state,
 * reference readiness and an isConfigured check into errors.
 */
package oracle.sysman.provision.dlib.impl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.InterpreterType;
import oracle.sysman.provision.dlib.api.InterviewPriorityType;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.OperationEntity;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.PackageInterviewHint;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.RefPkgInterviewOrderType;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.jaxb.ArchiveType;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.FileSetType;
import oracle.sysman.provision.dlib.jaxb.InterviewHintType;
import oracle.sysman.provision.dlib.jaxb.PackageFileSetType;
import oracle.sysman.provision.dlib.jaxb.PackageType;
import oracle.sysman.provision.dlib.jaxb.StoredType;
import oracle.sysman.provision.dlib.spi.CustomUI;
import oracle.sysman.provision.dlib.spi.PackageValidator;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.util.SaferMap;

public class PackageEntityRevisionImpl extends ConfigurableEntityRevisionImpl
		implements PackageEntityRevision {
	
	/**
	 * The logger is shared by the class, but the two flags below are read once per instance when
	 * it is constructed, so a later change of log level is not seen by objects already built.
	 */
	private static Logger m_log = Logger.getLogger(PackageEntityRevisionImpl.class, LibraryResourceBundle.class.getName());
	boolean isFinerEnabled = m_log.isFinerEnabled();
	boolean isFinestEnabled = m_log.isFinestEnabled();
 
	/**
	 * Delegate for the parent link. getURN supplies the parent's versioned URN, which is written
	 * into the JAXB parent element. getPackage resolves the actual parent revision and may fail
	 * with LibraryException. Root packages use the null implementation from
	 * AbstractEntityManagerImpl.
	 */
	interface GetBasePackage {
		URN.URNWithVersion getURN();

		PackageEntityRevisionImpl getPackage() throws LibraryException;
	}

	/*
	 * The following field is made final so all objects for a package revision
	 * always have the same parent. Once created, an object cannot be
	 * moved to another part in the tree.
	 */
	private final GetBasePackage m_getParent;

	/**
	 * Child package references. The context ties this container to the parent package's package
	 * container (null at the root) and shares this package's configuration folder.
	 * canReferenceBeAdded rejects a name already used by any reference of any kind here, because
	 * getReference searches all three containers.
	 */
	private final ConfigurableEntityContainerImpl<PackageEntityRevisionImpl> m_packageRefs = new ConfigurableEntityContainerImpl<PackageEntityRevisionImpl>(
			new ConfigurableEntityContainerImpl.ContainerContext<PackageEntityRevisionImpl>() {
				@Override
				public ConfigurableEntityContainerImpl<PackageEntityRevisionImpl> getParentContainer()
						throws LibraryException {
					// getParent may resolve and cache the parent on this call; a null result means
					// this package is the root and has no parent container.
					PackageEntityRevisionImpl parent = PackageEntityRevisionImpl.this.getParent();
					if (parent == null)
						return null;
					return parent.getPackages();
				}

				@Override
				public LibraryEntityType getContainerType() {
					return LibraryEntityType.PACKAGE;
				}

				@Override
				public boolean canReferenceBeAdded(CanonicalName name) {
					return PackageEntityRevisionImpl.this.getReference(name) == null;
				}

				@Override
				public ConfigurationPropertyFolderImpl getContainerConfigProps() {
					return PackageEntityRevisionImpl.this
							.getConfigurationProperties();
				}
			});

	/**
	 * Directive references, wired like the package container but linked to the parent's directive
	 * container; the same cross-kind name check applies.
	 */
	private final ConfigurableEntityContainerImpl<DirectiveEntityRevisionImpl> m_directiveRefs = new ConfigurableEntityContainerImpl<DirectiveEntityRevisionImpl>(
			new ConfigurableEntityContainerImpl.ContainerContext<DirectiveEntityRevisionImpl>() {
				@Override
				public ConfigurableEntityContainerImpl<DirectiveEntityRevisionImpl> getParentContainer()
						throws LibraryException {
					PackageEntityRevisionImpl parent = PackageEntityRevisionImpl.this.getParent();
					if (parent == null)
						return null;
					return parent.getDirectives();
				}

				@Override
				public LibraryEntityType getContainerType() {
					return LibraryEntityType.DIRECTIVE;
				}

				@Override
				public boolean canReferenceBeAdded(CanonicalName name) {
					return PackageEntityRevisionImpl.this.getReference(name) == null;
				}

				@Override
				public ConfigurationPropertyFolderImpl getContainerConfigProps() {
					return PackageEntityRevisionImpl.this
							.getConfigurationProperties();
				}
			});

	/**
	 * Procedure references, wired the same way and linked to the parent's procedure container.
	 */
	private final ConfigurableEntityContainerImpl<ProcedureEntityRevisionImpl> m_procedureRefs = new ConfigurableEntityContainerImpl<ProcedureEntityRevisionImpl>(
			new ConfigurableEntityContainerImpl.ContainerContext<ProcedureEntityRevisionImpl>() {
				@Override
				public ConfigurableEntityContainerImpl<ProcedureEntityRevisionImpl> getParentContainer()
						throws LibraryException {
					PackageEntityRevisionImpl parent = PackageEntityRevisionImpl.this.getParent();
					if (parent == null)
						return null;
					return parent.getProcedures();
				}

				@Override
				public LibraryEntityType getContainerType() {
					return LibraryEntityType.PROCEDURE;
				}

				@Override
				public boolean canReferenceBeAdded(CanonicalName name) {
					return PackageEntityRevisionImpl.this.getReference(name) == null;
				}

				@Override
				public ConfigurationPropertyFolderImpl getContainerConfigProps() {
					return PackageEntityRevisionImpl.this
							.getConfigurationProperties();
				}
			});

	/**
	 * The upload procedure reference container, whose delegate is bound to this revision.
	 */
	private final UploadProcedureReferenceContainerImpl m_uploadContainer = new UploadProcedureReferenceContainerImpl(
			new GetUploadReferenceDelegate(null, this));

	/**
	 * Only the operations defined or overridden by this package; inherited ones stay in the
	 * ancestors and are reached by walking getParent. The linked map keeps insertion order, which
	 * fixes the order of getOperationNamesAll and therefore which operation
	 * getDefaultOperationName falls back to.
	 */
	private final SaferMap<CanonicalName, Operation> m_operations = SaferMap
			.<CanonicalName, Operation> getInstanceLinked();

	/**
	 * Read from JAXB with a default of true when absent, and forced to false by
	 * updateAsNewWorkingCopy.
	 */
	private boolean m_deployable;
	private boolean m_template;
	private boolean m_migratedFrom102;

	/**
	 * Fully qualified class name of a PackageValidator, instantiated reflectively on each
	 * getPackageValidator call; null means inherit from the parent.
	 */
	private String m_validator;
	private boolean m_uplodProcedureOnSave = false;
	/**
	 * Fully qualified class name of a CustomUI, stored by setCustomUI and instantiated on each
	 * getCustomUI call; null means inherit.
	 */
	private String m_customUI;
	private String m_jobID;
	/**
	 * Either set explicitly, read from JAXB, or cached from the parent by getDefaultOperationName.
	 */
	private CanonicalName m_default_operation;
	/**
	 * Null until set, read from JAXB, or lazily resolved and cached by getInterviewHint.
	 */
	private PackageInterviewHint m_interviewHint;

	/**
	 * Execution settings: this constructor fills them from the service parameter defaults, while
	 * the JAXB constructor copies them verbatim, so there they can be null.
	 */
	private String m_sStagingLocation;
	private String m_sSudoCommand;
	private String m_sPAMCommand;
	private String m_sExportEnv;
	private InterpreterType m_ePreferredInterpreterType;
	private String m_sPreferredInterpreterCommand;
	
	/**
	 * Constructs the package object.
	 * 
	 * @param parent
	 *            parent of this package.
	 * @param revisionNumber
	 *            revision number of this revision
	 * @param getLibraryEntity
	 *            the delegate to be used to resolve the library entity for this
	 *            revision.
	 * @param uuid
	 *            the UUID of the package entity.
	 */
	public PackageEntityRevisionImpl(GetBasePackage parent,
			int revisionNumber,
			GetLibraryEntityDelegate<PackageEntityRevisionImpl> getLibraryEntity, GUID uuid) {
		// Builds a new revision that has no JAXB source; the parent delegate is stored as given.
		super(revisionNumber, uuid, getLibraryEntity);

		m_getParent = parent;
		
		m_sStagingLocation = DeploymentServiceManager.instance().getServiceParamsManager().getDefaultStagingLocation();
		m_sSudoCommand = DeploymentServiceManager.instance().getServiceParamsManager().getDefaultSudoCommand();
		m_sPAMCommand = DeploymentServiceManager.instance().getServiceParamsManager().getDefaultPAMCommand();
		m_sExportEnv = DeploymentServiceManager.instance().getServiceParamsManager().getDefaultExportEnv();
		m_sPreferredInterpreterCommand = DeploymentServiceManager.instance().getServiceParamsManager().getDefaultShellCommand();
		// When the default shell type string is not recognized, getType returns null and the type
		// falls back to PERL, so after this constructor the preferred interpreter type is never
		// null.
		m_ePreferredInterpreterType = InterpreterType.getType(DeploymentServiceManager.instance().getServiceParamsManager().getDefaultShellType());
		if (m_ePreferredInterpreterType == null) {
			m_ePreferredInterpreterType = InterpreterType.PERL;
		}
	}
		
	/**
	 * Constructs the package objects from JAXB object, and manages its
	 * ancillary objects as well.
	 * 
	 * @param jaxbObject
	 *            the JAXB object from which to construct the object.
	 * @param wcName
	 *            the name of the working copy.
	 * @param getEntity
	 *            the delegate to be used to resolve the library entity for this
	 *            revision.
	 * @throws InvalidLibraryDocumentException
	 *             if the data within the JAXB object is invalid.
	 */
	public PackageEntityRevisionImpl(int revisionNumber,
			GUID guid,
			PackageType jaxbObject, WorkingCopyName wcName, int wcRev,
			GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity,
			boolean isRootPackage)
			throws InvalidLibraryDocumentException
	{
		// Builds a revision from a parsed package element, using the thread's parser for booleans,
		// references, operations and the file set.
		super(revisionNumber, guid, jaxbObject, wcName, wcRev, getEntity);
		LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

		m_validator = jaxbObject.getValidator();
		m_customUI = jaxbObject.getCustomUI();
		// A missing deployable attribute counts as true, while template and migratedFrom102
		// default to false; the second argument names the attribute for the parser.
		m_deployable = parser.parseBooleanDefDefaultTrue(jaxbObject
				.getDeployable(), "packageType:deployable");
		m_template = parser.parseBooleanDefDefaultFalse(jaxbObject
				.getTemplate(), "packageType:template");
		m_migratedFrom102 = parser.parseBooleanDefDefaultFalse(jaxbObject
				.getMigratedFrom102(), "packageType:migratedFrom102");

		String defOperName = jaxbObject.getDefaultOperationName();
		// A default operation is optional; when it is absent the field stays null and
		// getDefaultOperationName resolves it later.
		if (defOperName != null) {
			m_default_operation = CanonicalName.valueOf(defOperName);
		}
		jaxbObject.getConfigurationItemMapping();

		// The root package gets a parent delegate from
		// AbstractEntityManagerImpl.GetParentPackageNullImpl; any other package builds one from
		// the JAXB parent reference, which getParent resolves lazily.
		if (isRootPackage) {
			m_getParent = new AbstractEntityManagerImpl.GetParentPackageNullImpl();
		} else {
			m_getParent = parser.extractParentReference(jaxbObject.getParent());
		}
		// The file set is parsed first; then the package, directive and procedure references are
		// parsed into their containers, followed by the upload procedure and the operations map.
		setFileSet(parser.parsePackageFileSet(jaxbObject.getPayload()));

		parser.parseNamedReferencesType(jaxbObject.getPackages(), this,
				m_packageRefs);
		parser.parseNamedReferencesType(jaxbObject.getDirectives(), this,
				m_directiveRefs);
		parser.parseNamedReferencesType(jaxbObject.getProcedures(), this,
				m_procedureRefs);
		parser.parseUploadReferenceType(jaxbObject.getUploadProcedure(), this);
		parser.parsePackageOperations(jaxbObject.getOperations(), this,
				m_operations);

		InterviewHintType intvwHint = jaxbObject.getInterviewHint();
		// The hint object is only created when the element exists, so a package without one keeps
		// null and inherits in getInterviewHint; either half of the hint may still be null when
		// its attribute is missing.
		if (intvwHint != null) {
			String intvwPriority = intvwHint.getInterviewPriority();
			String intvwOrder = intvwHint.getSubpkgInterviewOrder();
			InterviewPriorityType priorityType = null;
			RefPkgInterviewOrderType intvwOrderType = null;
			if (intvwPriority != null) {
				priorityType = InterviewPriorityType
						.getTypeGivenId(intvwPriority);
			}
			if (intvwOrder != null) {
				intvwOrderType = RefPkgInterviewOrderType
						.getTypeGivenId(intvwOrder);
			}
			m_interviewHint = new PackageInterviewHint(priorityType,
					intvwOrderType);
		}
		
		// Unlike the other constructor, these values take no service defaults; only the
		// interpreter type is defaulted, to PERL, when it is missing or unrecognized.
		m_sStagingLocation = jaxbObject.getStagingLocation();
		m_sSudoCommand = jaxbObject.getSudoCommand();
		m_sPAMCommand = jaxbObject.getPamCommand();
		m_sExportEnv = jaxbObject.getExportEnv();
		InterpreterType type = InterpreterType.getType(jaxbObject.getPreferredInterpreterType());
		if (type == null) {
			type = InterpreterType.PERL;
		} 
		m_ePreferredInterpreterType = type;
		m_sPreferredInterpreterCommand = jaxbObject.getPreferredInterpreterCommand();
		
	}

	/**
	 * Creates a working copy of this object with the specified name.
	 * 
	 * @param label
	 *            the name for the working copy
	 * @return the working copy object
	 * @throws LibraryException
	 */
	@Override
	public PackageEntityRevisionImpl createWorkingCopy(
			WorkingCopyName label) throws LibraryException {
		// The cast is needed because the common working copy path returns the base revision type.
		return (PackageEntityRevisionImpl) createWorkingCopyCommon(label);
	}

	@Override
	PackageEntityRevisionImpl createWorkingCopyInternal(
			WorkingCopyName label)
			throws InvalidLibraryDocumentException {
		// The copy is made by serializing to JAXB and parsing back, with a fresh random GUID, the
		// same revision number, working copy revision 0, the same library entity getter and
		// isRootPackage false.
		PackageType asJaxb = toJaxb();
		final PackageEntityRevisionImpl result = new PackageEntityRevisionImpl(
				getRevisionNumber(), GUID.randomGUID(), asJaxb, label, 0,
				getLibraryEntityGetter(), false);
		// A revision still uploading gets its status recomputed on the copy: any error from
		// genericValidate gives INCOMPLETE, otherwise READY; every other status is copied
		// unchanged.
		if (EntityRevisionStatus.UPLOADING.equals(getStatus())) {
			ValidationResultsSummary validationRes = result
					.genericValidate();
			if (validationRes.hasErrors()) {
				result.setStatus(EntityRevisionStatus.INCOMPLETE);
			} else {
				result.setStatus(EntityRevisionStatus.READY);
			}
		} else {
			result.setStatus(getStatus());
		}
		return result;
	}

	@Override
	PackageEntityRevisionImpl createCopyInternal(URN.URNVersionless newEntityURN,
			AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity)
			throws InvalidLibraryDocumentException {
		// Like createWorkingCopyInternal, but the copy starts at revision 0 under the initial
		// working copy name and resolves its library entity through the temporary entity getter.
		PackageType asJaxb = toJaxb();
		final PackageEntityRevisionImpl result = new PackageEntityRevisionImpl(
				0, GUID.randomGUID(), asJaxb, AbstractEntityManagerImpl.INITIAL_WORKING_COPY_NAME, 0,
				tempEntity, false);
		// Status follows the same rule as for working copies: an uploading source is revalidated
		// into INCOMPLETE or READY, and any other status is copied.
		if (EntityRevisionStatus.UPLOADING.equals(getStatus())) {
			if (isFinerEnabled) {
				m_log.finer("Original entity status is Uploading. Evaluating status of new entity.");
			}
			ValidationResultsSummary validationRes = result
					.genericValidate();
			if (validationRes.hasErrors()) {
				if (isFinerEnabled) {
					m_log.finer("Setting status of new entity to Incomplete.");
				}	
				result.setStatus(EntityRevisionStatus.INCOMPLETE);
			} else {
				if (isFinerEnabled) {
					m_log.finer("Setting status of new entity to Ready.");
				}	
				result.setStatus(EntityRevisionStatus.READY);
			}
		} else {
			if (isFinerEnabled) {
				m_log.finer("Status of original entity is :" + getStatus().name() + ". Setting the same status of new entity copy");
			}	
			result.setStatus(getStatus());
		}
		return result;
	}

	@Override
	void updateAsNewWorkingCopy(String entityOwner) {
		super.updateAsNewWorkingCopy(entityOwner);
		m_deployable = false;
	}

	@Override
	public EntitiesType toJaxbEntitiesType() {
		// Wraps exactly one package element in an EntitiesType. It uses toJaxb2, so it opens no
		// beginExport/endExport bracket of its own, unlike toJaxb.
		EntitiesType result = JaxbAdaptor.getFactory().createEntitiesType();
		List<PackageType> packages = result.getPackage();
		packages.add(toJaxb2());
		return result;
	}
	
	/**
	 * Returns the JAXB object corresponding to this object.
	 * 
	 * @return the JAXB object corresponding to this object.
	 */
	@Override
	public PackageType toJaxb() {
		// Population runs between beginExport and endExport on the thread's generator; the finally
		// block ends the export even when populateJaxbEntity throws.
		PackageType jaxbObject = JaxbAdaptor.getFactory().createPackageType();
		final LibraryXMLGenerator generator = LibraryXMLGenerator
				.getGeneratorForThisThread();
		generator.beginExport();
		try {
			populateJaxbEntity(jaxbObject);
			return jaxbObject;
		} finally {
			generator.endExport();
		}
	}
	
	/**
	 * Returns the JAXB object corresponding to this object.
	 * 
	 * @return the JAXB object corresponding to this object.
	 */
	public PackageType toJaxb2() {
		PackageType jaxbObject = JaxbAdaptor.getFactory().createPackageType();
		populateJaxbEntity(jaxbObject);
		return jaxbObject;
	}
	
	protected void populateJaxbEntity(PackageType jaxbEntity) {
		// Base entity fields are written first, then the package fields.
		super.populateJaxbEntity(jaxbEntity);

		if (m_customUI != null) {
			jaxbEntity.setCustomUI(m_customUI);
		}
		// Because getDefaultOperationName stores an inherited name in m_default_operation, a
		// revision on which it was called also writes that inherited name here as its own.
		if (m_default_operation != null) {
			jaxbEntity.setDefaultOperationName(m_default_operation.toString());
		}
		jaxbEntity.setDeployable(LibraryXMLGenerator.booleanToBooleanDef(isDeployable()));
		jaxbEntity.setDirectives(m_directiveRefs.asJaxb());
		jaxbEntity.setOperations(LibraryXMLGenerator.packageOperationsToJaxb(m_operations));
		jaxbEntity.setPackages(m_packageRefs.asJaxb());
		// Requires a non-null parent delegate; the root's null implementation supplies the URN
		// written for the root.
		jaxbEntity.setParent(LibraryXMLGenerator.urnToPackageParent(m_getParent.getURN()));
		jaxbEntity
				.setPayload(LibraryXMLGenerator.packageFileSetToJaxb(getFileSet()));
		jaxbEntity.setProcedures(m_procedureRefs.asJaxb());
		jaxbEntity.setUploadProcedure(m_uploadContainer.asJaxb());
		jaxbEntity.setTemplate(LibraryXMLGenerator.booleanToBooleanDef(isTemplate()));
		jaxbEntity.setMigratedFrom102(LibraryXMLGenerator.booleanToBooleanDef(isMigratedFrom102()));
		jaxbEntity.setValidator(m_validator);
		jaxbEntity.setInterviewHint(LibraryXMLGenerator.interviewHintToJaxb(m_interviewHint));
		// The execution settings are written as they are, so nulls from the JAXB constructor or
		// the setters stay null.
		jaxbEntity.setStagingLocation(m_sStagingLocation);
		jaxbEntity.setSudoCommand(m_sSudoCommand);
		jaxbEntity.setPamCommand(m_sPAMCommand);
		jaxbEntity.setExportEnv(m_sExportEnv);
		// Need to set the default type PERL if preferred type is null
		if(m_ePreferredInterpreterType == null) {
			jaxbEntity.setPreferredInterpreterType(InterpreterType.PERL.toString());
		} else {
			jaxbEntity.setPreferredInterpreterType(m_ePreferredInterpreterType.toString());
		}
		jaxbEntity.setPreferredInterpreterCommand(m_sPreferredInterpreterCommand);
	}

	@Override
	public ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> getReference(
			CanonicalName name) {
		// Searches packages, then directives, then procedures, and returns the first match or null
		// when no container knows the name.
		ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> reference = getPackages()
				.getReference(name);
		if (reference != null) {
			return reference;
		}
		ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> directiveReference = getDirectives()
				.getReference(name);
		if (directiveReference != null) {
			return directiveReference;
		}
		ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> procedureReference = getProcedures()
				.getReference(name);
		if (procedureReference != null) {
			return procedureReference;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public AbstractLibraryEntityImpl<PackageEntityRevisionImpl> getLibraryEntity() {
		// Returns null when no library entity getter was supplied; otherwise the getter's result
		// is cast to the package entity type.
		if (getLibraryEntityGetter() == null) return null;
		return (AbstractLibraryEntityImpl<PackageEntityRevisionImpl>) getLibraryEntityGetter()
				.invoke();
	}

	@Override
	public void fetchValuesFrom(CmdbInstance i) throws LibraryException {
		throw new RuntimeException("Unimplemented");
	}

	@Override
	public CustomUI getCustomUI() {
		// With no stored class name, a non-root package asks its parent, recursively up to the
		// root, and the root returns null. The UI object is then created by the ancestor that
		// holds the name and receives that ancestor, not this revision, as its constructor
		// argument.
		try {
			if (m_customUI == null) {
				URN.URNVersionless revUrn = getRevisionURN().asVersionlessURN();
				if (!AbstractEntityManagerImpl.ROOT_PACKAGE_URN.asVersionlessURN().equals(revUrn)) {
					if(m_getParent != null)
						return m_getParent.getPackage().getCustomUI();
					else
						return null;
				}
				return null;
			} else {
				// The class must be a CustomUI with a public constructor taking a
				// LibraryEntityRevision; a new instance is made on every call. Any failure here,
				// including a failure to resolve the parent, is rethrown as a RuntimeException.
				Class<? extends CustomUI> customUIDefn = Class
						.forName(m_customUI).asSubclass(CustomUI.class);
				Constructor<? extends CustomUI> cons = customUIDefn
						.getConstructor(LibraryEntityRevision.class);
				final CustomUI cui = cons.newInstance(this);
				return cui;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Error creating CustomUI object from class: " +
					m_customUI, e);
		}
	}

	@Override
	public PackageInterviewHint getInterviewHint() {
		try {
			if (m_interviewHint == null) {
				URN.URNVersionless revUrn = getRevisionURN().asVersionlessURN();
				if (!AbstractEntityManagerImpl.ROOT_PACKAGE_URN.asVersionlessURN().equals(revUrn)) {
					m_interviewHint = m_getParent.getPackage()
							.getInterviewHint();
					if (m_interviewHint == null) {
						m_interviewHint = getDefaultInterviewHint();
					}
				} else {
					m_interviewHint = getDefaultInterviewHint();
				}
			}
		} catch (LibraryException e) {
			e.printStackTrace();
			m_interviewHint = getDefaultInterviewHint();
		}
		return m_interviewHint;
	}

	/**
	 * Default hint used when nothing up the tree sets one: no interview priority and unordered
	 * sub-package interviews.
	 */
	private PackageInterviewHint getDefaultInterviewHint() {
		return new PackageInterviewHint(InterviewPriorityType.NONE,
				RefPkgInterviewOrderType.UNORDERED);
	}

	/**
	 * Returns the list of names of references contained within this package
	 * revision.
	 * 
	 * @return the list of names of references contained within this package
	 *         revision.
	 */
	public List<CanonicalName> getAllReferenceNames() {
		// Returns a new list in container order (packages, then directives, then procedures); only
		// references held by this package are included.
		List<CanonicalName> result = new ArrayList<CanonicalName>();
		addReferenceNames(result, getPackages());
		addReferenceNames(result, getDirectives());
		addReferenceNames(result, getProcedures());
		return result;
	}

	private static void addReferenceNames(List<CanonicalName> names,
			ConfigurableEntityContainerImpl<?> container) {
		for (ConfigurableEntityReferenceImpl<?> curr : container.getReferences()) {
			names.add(curr.getCanonicalName());
		}
	}

	@Override
	public ConfigurableEntityContainerImpl<PackageEntityRevisionImpl> getPackages() {
		return m_packageRefs;
	}

	@Override
	public ConfigurableEntityContainerImpl<DirectiveEntityRevisionImpl> getDirectives() {
		return m_directiveRefs;
	}

	@Override
	public ConfigurableEntityContainerImpl<ProcedureEntityRevisionImpl> getProcedures() {
		return m_procedureRefs;
	}

	@Override
	public void submitUploadProcedureOnSave(boolean flag) {
		m_uplodProcedureOnSave = flag;
	}
	
	@Override
	public UploadProcedureReferenceContainerImpl getUploadReferenceContainer() {
		return m_uploadContainer;
	}

	@Override
	public boolean needToSubmitUploadProcedure() {
		return m_uplodProcedureOnSave;
	}

	/**
	 * Both deprecated OperationEntity forms throw unconditionally; operations are handled through
	 * the Operation-based overloads below.
	 */
	@Override
	@Deprecated
	public void addOperation(CanonicalName name, OperationEntity e)
			throws LibraryException {
		throw new RuntimeException("Do not use");
	}

	@Override
	@Deprecated
	public Iterable<? extends OperationEntity> getOperations() {
		throw new RuntimeException("Do not use");
	}

	@Override
	public OperationImpl addOperation() throws LibraryException {
		return addOperation(generateOperationName());
	}

	@Override
	public OperationImpl addOperation(CanonicalName newOperationName)
			throws LibraryException {
		OperationImpl result = new OperationImpl();
		addOperation(result, newOperationName);
		return result;
	}

	@Override
	public void addOperation(Operation newOperation) throws LibraryException {
		addOperation(newOperation, generateOperationName());
	}

	@Override
	public void addOperation(Operation newOperation, CanonicalName newOperationName)
			throws LibraryException {
		// Only this package's own map is checked, so a child may reuse an inherited name to
		// override a parent operation. The cast means any Operation not backed by OperationImpl
		// fails with ClassCastException. The name is set on the operation before it is stored.
		Operation current = m_operations.get(newOperationName);
		if (current != null) {
			throw new LibraryEntityRevisionException(this, "Operation "
					+ newOperationName + " is already in use.");
		}
		((OperationImpl) newOperation).setName(newOperationName);
		m_operations.put(newOperationName, newOperation);
	}

	private CanonicalName generateOperationName() {
		// The name joins OPERATION_, the current epoch time in milliseconds, an underscore and a
		// random GUID string; the GUID keeps two names made in the same millisecond distinct.
		return CanonicalName.valueOf("OPERATION_" +
				new Date().getTime() +
				"_" +
				GUID.randomGUID().toString());
	}

	@Override
	public Operation getOperation(CanonicalName name) throws LibraryException {
		// Looks up the own map first, then asks the parent recursively, so a child's operation
		// shadows a parent operation with the same name; returns null when nothing up to the root
		// matches.
		Operation operation = m_operations.get(name);
		if (operation != null) {
			return operation;
		} else {
			PackageEntityRevisionImpl parentPackage = getParent();
			if (parentPackage != null) {
				return parentPackage.getOperation(name);
			}
		}
		return null;
	}

	@Override
	public Set<CanonicalName> getOperationNamesNewAndOverridden()
			throws LibraryException {
		// Only names defined or overridden in this package itself; inherited names come from
		// getOperationNamesInherited.
		return m_operations.keySet();
	}

	@Override
	public CanonicalName getDefaultOperationName() {
		// Resolution order: an explicit or cached value; otherwise, for a non-root package, the
		// parent's resolved default, which is then cached here; otherwise the first name from
		// getOperationNamesAll, which is returned without caching. Example: a child with operation
		// A under a root with operation B and no defaults set gets B, because the root falls back
		// to its first operation before the child would fall back to A.
		if (m_default_operation != null) {
			return m_default_operation;
		}
		try {
			URN.URNVersionless revUrn = getRevisionURN().asVersionlessURN();
			if (!AbstractEntityManagerImpl.ROOT_PACKAGE_URN.asVersionlessURN().equals(revUrn)) {
				m_default_operation = m_getParent.getPackage()
						.getDefaultOperationName();
			}
			if (m_default_operation == null) {
				// fall back to the first known operation
				for (CanonicalName op : getOperationNamesAll()) {
					return op;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new LibraryRuntimeException(
					"Unable to retrieve the default operation name for :" + e.getMessage());
		}
		return m_default_operation;
	}

	@Override
	public void setDefaultOperationName(CanonicalName operName) {
		m_default_operation = operName;
	}

	/**
	 * Names from the ancestors only, excluding this package's own map unless a parent defines the
	 * same name.
	 */
	public Set<CanonicalName> getOperationNamesInherited()
			throws LibraryException {
		Set<CanonicalName> result = new LinkedHashSet<CanonicalName>();
		buildOperationNameSet(result, false);
		return result;
	}

	@Override
	public Set<CanonicalName> getOperationNamesAll() throws LibraryException {
		Set<CanonicalName> result = new LinkedHashSet<CanonicalName>();
		buildOperationNameSet(result, true);
		return result;
	}

	/**
	 * Adds this package's names when includeThis is set and then always includes every ancestor's
	 * names. The LinkedHashSet keeps first-seen order and drops duplicates. Example: own [X, Y]
	 * and parent [Y, Z] give all = [X, Y, Z] and inherited = [Y, Z].
	 */
	private void buildOperationNameSet(Set<CanonicalName> names, boolean includeThis)
			throws LibraryException {
		if (includeThis) {
			names.addAll(m_operations.keySet());
		}
		PackageEntityRevisionImpl parentPackage = getParent();
		if (parentPackage != null) {
			parentPackage.buildOperationNameSet(names, true);
		}
	}

	@Override
	public void removeOperation(CanonicalName name) throws LibraryException {
		// Only operations in this package's own map can be removed. Removing an override succeeds,
		// and the parent's operation of that name becomes visible again through getOperation. A
		// name that is not held here is rejected, with a message that depends on whether an
		// ancestor defines it.
		Operation removed = m_operations.remove(name);
		if (removed == null) {
			if (getOperationNamesInherited().contains(name)) {
				throw new LibraryException("Cannot remove operation \""
						+ name
						+ "\" since it is specified by a parent package.");
			} else {
				throw new LibraryException("Cannot remove operation \""
						+ name
						+ "\" - no operation with that name was found.");
			}
		}
	}

	@Override
	public ValidationResultsSummary validate() {
		// The base validation runs first, and any package validator, own or inherited, then adds
		// its findings to the same summary.
		ValidationResultsSummary resultSummary = super.validate();
		PackageValidator validator = getPackageValidator();
		if (validator != null) {
			validator.validate(this, resultSummary);
		}
		return resultSummary;

	}

	@Override
	public PackageValidator getPackageValidator() {
		// Follows the same inherit-or-instantiate rule as getCustomUI, but the class needs a
		// public no-argument constructor; a new validator is created on every call, and failures
		// are rethrown as RuntimeException.
		try {
			if (m_validator == null) {
				URN.URNVersionless revUrn = getRevisionURN().asVersionlessURN();
				if (!AbstractEntityManagerImpl.ROOT_PACKAGE_URN.asVersionlessURN().equals(revUrn)) {
					if(m_getParent != null)
						return m_getParent.getPackage().getPackageValidator();
					else
						return null;
				}
				return null;
			} else {
				Class<? extends PackageValidator> validatorDefn = Class
						.forName(m_validator).asSubclass(
								PackageValidator.class);
				Constructor<? extends PackageValidator> cons = validatorDefn
						.getConstructor();
				final PackageValidator pkgValidator = cons
						.newInstance();
				return pkgValidator;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Error creating PackageValidator object from class: " +
					m_validator, e);
		}
	}

	@Override
	public URN.URNWithVersion getParentURN() {
		return m_getParent.getURN();
	}

	@Override
	public String getJobID() {
		return m_jobID;
	}

	protected void setJobID(String jobID) {
		m_jobID = jobID;
	}
	
	/**
	 * Cache for the resolved parent, filled on the first successful getParent call.
	 */
	PackageEntityRevisionImpl m_parent = null;
	
	public PackageEntityRevisionImpl getParent() throws LibraryException {
		// Resolves the parent through the delegate on first use and caches it. A parent that
		// resolves to this same object raises an AssertionError. When the delegate returns null,
		// as for the root, nothing is cached and the delegate is asked again on the next call.
		if (m_parent == null) {
			final PackageEntityRevisionImpl result = m_getParent
					.getPackage();
			if (result == this) {
				throw new AssertionError(
						"A package's parent cannot be set to the package itself: "
								+ getRevisionURN());
			}
			m_parent = result;
		}
		return m_parent;
	}
	
	@Override
	public boolean isDeployable() {
		return m_deployable;
	}

	@Override
	public boolean isTemplate() {
		return m_template;
	}

	@Override
	public boolean isMigratedFrom102() {
		return m_migratedFrom102;
	}

	@Override
	public void setCustomUI(CustomUI ui) {
		// Only the class name is kept, and a null argument is ignored, so this cannot clear an
		// existing custom UI. getCustomUI later builds a fresh instance, so the class needs a
		// public constructor taking a LibraryEntityRevision.
		if (ui == null) {
			return;
		}
		m_customUI = ui.getClass().getName();
	}

	@Override
	public void setDeployable(boolean b) {
		m_deployable = b;
	}

	@Override
	public void setPackageValidator(PackageValidator pv) {
		throw new RuntimeException("Unimplemented");
	}

	@Override
	public void setTemplate(boolean b) {
		m_template = b;
	}

	@Override
	public void setMigratedFrom102(boolean b) {
		m_migratedFrom102 = b;
	}
	
	@Override
	boolean isValidReferenceOverrideTargetFor(
			LibraryEntityRevision original) {
		// A package can only be an override target for a reference if it is the original revision
		// itself or one of its descendants.
		return isDescendantOf(original);
	}

	boolean isDescendantOf(LibraryEntityRevision parent) {
		// Equality is by revision URN, so a revision counts as its own descendant. Example: with C
		// under B under A, C.isDescendantOf(A) compares C, then B, then A, and returns true.
		// Reaching the root without a match returns false, and a failure to resolve a parent is
		// rethrown unchecked.
		if (getRevisionURN().equals(parent.getRevisionURN())) {
			return true;
		}
		final PackageEntityRevisionImpl myParent;
		try {
			myParent = getParent();
		} catch (LibraryException e) {
			throw new LibraryRuntimeException(e);
		}
		if (myParent == null) {
			return false;
		}
		return myParent.isDescendantOf(parent);
	}

	public void setInterviewHint(PackageInterviewHint hint) {
		m_interviewHint = hint;
	}

	/**
	 * Java runs field initializers right after super(...) returns, so this container exists by the
	 * time the JAXB constructor calls setFileSet.
	 */
	private final FileSetContainerImpl fileSetContainer = new FileSetContainerImpl();

	@Override
	public FileSet getFileSet() {
		return fileSetContainer.getFileSet();
	}

	@Override
	public void setFileSet(FileSet p) {
		fileSetContainer.setFileSet(p);
	}
	
	@Override
	protected ValidationResultsSummary genericValidate() {
		if(isFinestEnabled) {
			m_log.entering(PackageEntityRevisionImpl.class.getName(), "genericValidate");
		}
		
		// Collects every problem as an ERROR result in a fresh summary without stopping at the
		// first one; the copy methods use hasErrors to choose INCOMPLETE or READY.
		ValidationResultsSummary results = new ValidationResultsSummary(
				this);

		UploadStatus uploadStatus = getUploadStatus();
		// A file set whose upload failed or is still running makes the package not ready.
		if (UploadStatus.ERROR.equals(uploadStatus) ||
				UploadStatus.IN_PROGRESS.equals(uploadStatus)) {
			if(isFinestEnabled) {
				m_log.finest("Upload status is: " + uploadStatus.name());
			}
			
			ValidationSource uploadValidationSource = new ValidationSource(
					ValidationSourceType.PACKAGE_PACKET_FILESET,
					getLibraryEntity().getCanonicalName());
			LocalizableString message = ValidationResources.get("VALID_FILESET_NOT_READY");
			ValidationResult uploadValidationResult = new SingleValidationResult(
					message,
					ValidationResultType.ERROR, uploadValidationSource);
			results.addErrorResult(uploadValidationResult);
		}

		// The names are gathered once and reused by isConfigured below.
		Iterable<CanonicalName> refs = getAllReferenceNames();
		for (CanonicalName refName : refs) {
			if(isFinestEnabled) {
				m_log.finest("Iterating over reference :" + refName.toString());
			}
			
			ConfigurableEntityReference ref = getReference(refName);
			ConfigurableEntityRevision ent = null;
			if (ref != null) {
				if(isFinestEnabled) {
					m_log.finest("Reference is not null");
				}
				
				ent = ref.getReferencedEntity();
			}
			// A reference whose entity resolves but is not READY is reported against that entity's
			// library name. A reference that is missing or has no entity is reported under the
			// reference name, because there is no entity to name.
			if (ent != null) {
				if(isFinestEnabled) {
					m_log.finest("Referenced entity: " + ent.getRevisionURN().toString() + " is not null.");
				}
				
				EntityRevisionStatus refStatus = ent.getStatus();
				if (!EntityRevisionStatus.READY.equals(refStatus)) {
					if(isFinestEnabled) {
						m_log.finest("Status of referenced entity is: " + refStatus.name());
					}
					
					ValidationSource refValidationSource = new ValidationSource(
							ValidationSourceType.PACKAGE_REFERENCE_TYPE,
							ent.getLibraryEntity().getCanonicalName());
					LocalizableString message = ValidationResources.get("VALID_REFERENCE_NOT_READY");
					ValidationResult refValidationResult = new SingleValidationResult(
							message,
							ValidationResultType.ERROR, refValidationSource);
					results.addErrorResult(refValidationResult);
				}
			} else {
				if(isFinestEnabled) {
					m_log.finest("Referenced entity is null");
				}
				
				ValidationSource refValidationSource = new ValidationSource(
						ValidationSourceType.PACKAGE_REFERENCE_TYPE,
						refName);
				LocalizableString message = ValidationResources.get("VALID_REFERENCE_EMPTY");
				ValidationResult refValidationResult = new SingleValidationResult(
						message,
						ValidationResultType.ERROR, refValidationSource);
				results.addErrorResult(refValidationResult);
			}
		}

		// Even with every reference ready, a package with no content at all still gets an error.
		boolean isReady = isConfigured(refs);

		if (!isReady) {
			if(isFinestEnabled) {
				m_log.finest("Package entity is not configured properly.");
			}
			
			ValidationSource confValidationSource = new ValidationSource(
					ValidationSourceType.PACKAGE_TOPLEVEL_TYPE,
					getLibraryEntity().getCanonicalName());
			LocalizableString message = ValidationResources.get("VALID_CONFIGURATION_NOT_READY");
			ValidationResult confValidationResult = new SingleValidationResult(
					message,
					ValidationResultType.ERROR, confValidationSource);

			results.addErrorResult(confValidationResult);
		}

		if(isFinestEnabled) {
			m_log.exiting(PackageEntityRevisionImpl.class.getName(), "genericValidate");
		}
		
		return results;
	}

	private boolean isConfigured(Iterable<CanonicalName> refs) {
		
		if(isFinestEnabled) {
			m_log.entering(PackageEntityRevisionImpl.class.getName(), "isConfigured", new Object[]{"refs: " + refs.toString()});
		}
				
		// Returns true as soon as any content is found: a configuration property, a reference, a
		// non-null file set, or at least one operation. Operations are counted including inherited
		// ones, so a package under a parent with operations always passes. Only a package with
		// none of these is unconfigured.
		ConfigurationPropertyFolderImpl configProps = getConfigurationProperties();
		if (configProps.getPropertyNames().iterator().hasNext()) {
			if(isFinestEnabled) {
				m_log.finest("Package entity has at least one configuration property. Exiting from isConfigured and returning true.");
			}	
			
			return true;
		}
		if (refs.iterator().hasNext()) {
			if(isFinestEnabled) {
				m_log.finest("Package entity has at least one reference. Exiting from isConfigured and  returning true.");
			}	
			
			return true;
		}
		FileSet fileSet = getFileSet();
		if (fileSet != null) {
			if(isFinestEnabled) {
				m_log.finest("Package entity has a fileset. Exiting from isConfigured and returning true.");
			}	
			
			return true;
		}
		Set<CanonicalName> ops = null;
		try {
			ops = getOperationNamesAll();
		} catch (LibraryException e) {
			//
			// Treat the package as configured if its operations cannot be read.
			//
			if(isFinerEnabled) {
				m_log.finer("Error occured while retrieving operation names for package entity: " +
						getRevisionURN().toString() + ". Continuing and returning true from isConfigured method.", e);
			}
			
			return true;
		}
		if (ops != null && ops.size() > 0) {
			if(isFinestEnabled) {
				m_log.finest("Package entity has atleast one operation. Exiting from isConfigured and returning true.");
			}	
			
			return true;
		}
		return false;
	}

	@Override
	public boolean isPackageFullySpecified() throws LibraryException {
		// Checks the subfolders of referenced packages too.
		return isPackageFullySpecified(true);
	}
	
	@Override
	public boolean isPackageFullySpecified(boolean recursive) throws LibraryException {
		// A missing configuration folder counts as fully specified. The folder's own properties
		// are checked without recursion first. Then subfolders defined by a directive or procedure
		// are always checked in depth, package-defined subfolders only when recursive is true, and
		// subfolders with no defining entity are also checked in depth. The first failure returns
		// false.
		if(getConfigurationProperties() != null) {
			if(!getConfigurationProperties().isFullySpecified(false))
				return false;
			//check the subfolders whose defining entity type requires a check for fully specified
			if(getConfigurationProperties().getSubfolderNames() != null) {
				for(CanonicalName subFolderName : getConfigurationProperties().getSubfolderNames()) {
					ConfigurationPropertyFolder cpf = getConfigurationProperties().getSubfolder(subFolderName);
					if(cpf != null && cpf.getDefiningEntity() != null) {
						// subfolders defined by any other entity type are not checked
						if(cpf.getDefiningEntity() instanceof DirectiveEntityRevision || 
								cpf.getDefiningEntity() instanceof ProcedureEntityRevision ||
								(recursive && cpf.getDefiningEntity() instanceof PackageEntityRevision)  ) {
				           if(!cpf.isFullySpecified(true)){
				        	   return false;
				           }
						}
					} else if (cpf != null){
						//Is not pointing to a defining entity so do a recursive search
						if(cpf.isFullySpecified(true) == false)
							return false;
					}
				}	
			}
		}
		return true;
	}
	
	@Override
	public String getStagingLocation() {
		return m_sStagingLocation;
	}

	@Override	
	public void setStagingLocation(String stageLocation) {
		m_sStagingLocation = stageLocation;
	}

	@Override
	public String getSudoCommand() {
		return m_sSudoCommand;
	}

	@Override
	public void setSudoCommand(String command) {
		m_sSudoCommand = command;
	}
	
	@Override
	public String getPAMCommand() {
		return m_sPAMCommand;
	}

	@Override
	public void setPAMCommand(String command) {
		m_sPAMCommand = command;
	}

	@Override
	public String getExportEnv() {
		return m_sExportEnv;
	}

	@Override
	public void setExportEnv(String exportEnv) {
		m_sExportEnv = exportEnv;
	}
	
	@Override
	public InterpreterType getPreferredInterpreterType() {
		return m_ePreferredInterpreterType;
	}

	@Override	
	public void setPreferredInterpreterType(
			InterpreterType type) {
		m_ePreferredInterpreterType = type;
	}
	
	@Override
	public String getPreferredInterpreterCommand() {
		return m_sPreferredInterpreterCommand;
	}

	@Override	
	public void setPreferredInterpreterCommand(String command) {
		m_sPreferredInterpreterCommand = command;
	}
	
	/**
	 * Presents a PackageFileSetType through the FileSetType interface by forwarding the archive
	 * and stored accessors to the wrapped object; it keeps no state beyond that reference.
	 */
	static class FileSetTypeAdaptor implements FileSetType {
		/* package */PackageFileSetType m_pfs;

		FileSetTypeAdaptor(PackageFileSetType pfs) {
			m_pfs = pfs;
		}

		@Override
		public void setArchive(ArchiveType archiveType) {
			m_pfs.setArchive(archiveType);
		}

		@Override
		public ArchiveType getArchive() {
			return m_pfs.getArchive();
		}

		@Override
		public void setStored(StoredType storedType) {
			m_pfs.setStored(storedType);
		}

		@Override
		public StoredType getStored() {
			return m_pfs.getStored();
		}
	}
	
}
