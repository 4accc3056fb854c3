/*
 * Represents a named reference from a configurable entity to a committed revision of another
 * configurable entity. The reference carries its own configuration property overrides, layered
 * over the container's properties, and a list of property constraints. The target sits behind a
 * getter object: either a concrete revision set directly, or a URN that an entity manager resolves
 * on first use and then caches. References are either built fresh, validating the target at once,
 * or loaded from jaxb, where name, overrides and constraints are read before the target URN is
 * bound. validateReferenceTo is the shared check used by a constructor, the setters and
 * validateSelf, and populateJaxbOverrides writes the overrides back out recursively.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.constraint.PropertyConstraint;
import oracle.sysman.provision.dlib.jaxb.AnyPropertyConstraintType;
import oracle.sysman.provision.dlib.jaxb.BasicReferenceType;
import oracle.sysman.provision.dlib.jaxb.ImportedConfigPropertyOverridesType;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;
import oracle.sysman.provision.dlib.jaxb.OverriddenConfigPropertyType;
import oracle.sysman.provision.dlib.jaxb.OverriddenTargetListPropertyType;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Objects;

/**
 * Subclasses must supply getOverriddenConfigPropFolder, which the fresh-reference constructor
 * calls during construction, before the subclass's own fields are initialised.
 */
public abstract class ConfigurableEntityReferenceImpl<T extends ConfigurableEntityRevisionImpl> implements ConfigurableEntityReference<T>, HasEditPermission
{
	protected final CanonicalName						name;
	private final ConfigurationPropertyFolderOverride	configPropertyOverrides;

	/**
	 * Kept in insertion order, and duplicates are allowed. getConstraints hands out an
	 * unmodifiable view, and removeConstraint drops only the first equal element.
	 */
	final List<PropertyConstraint>						constraints		= new ArrayList<PropertyConstraint>();

	/**
	 * Stores either a concrete ConfigurableEntityRevisionImpl or something from which it can be retrieved lazily; null
	 * means no target is set.
	 */
	private ConfigurableEntityReferenceImpl<T>.ConfigurableEntityRevisionGetter	referenceTarget	= null;

	/**
	 * Not final because the jaxb constructor may fill it in from the resolved target when it is
	 * given a null entity type.
	 */
	private LibraryEntityType	m_entityType;

	/**************** Constructors for newly defined references *************************/
	public ConfigurableEntityReferenceImpl(CanonicalName name, T target, ConfigurationPropertyFolderImpl containerConfigProps,
			LibraryEntityType entityType)
	{
		this(name, target, containerConfigProps, entityType, false);
	}
	
	public ConfigurableEntityReferenceImpl(CanonicalName name, T target, ConfigurationPropertyFolderImpl containerConfigProps,
			LibraryEntityType entityType, boolean isDeploymentInstance)
	{
		this.name = name;

		// A null type must be rejected here because validateReferenceTo calls
		// getEntityType().getBaseClass() on every non-null target.
		DepLibUtils.doAssert(entityType != null, "entityType cannot be null");
		this.m_entityType = entityType;
		
		// This must be set before the target check below, since validateReferenceTo validates the
		// target against these overrides.
		configPropertyOverrides = new ConfigurationPropertyFolderOverride(getOverriddenConfigPropFolder(), containerConfigProps);

		// With a null target, referenceTarget stays null, so both getReferencedEntity and
		// getReferencedEntityURN return null until a setter is called.
		if (target != null) {
			validateReferenceTo(target);
			referenceTarget = new ConfigurableEntityRevisionConcrete(target);
		}
	}

	/**************** Constructors for loading from jaxb *************************/
	/**
	 * Reads the name, config property overrides and constraints from jaxb; the reference target is set by the calling
	 * constructors.
	 */
	protected ConfigurableEntityReferenceImpl(NamedReferenceType jaxbObject, ConfigurationPropertyFolderImpl containerConfigProps,
			LibraryEntityType entityType)
	{
		this.name = parseReferenceName(jaxbObject);
		this.m_entityType = entityType;
		// Passes this while construction is still under way: name and entity type are already set,
		// but configPropertyOverrides is not yet assigned.
		configPropertyOverrides = retrieveCPFFromJaxb(jaxbObject, containerConfigProps);
		DepLibUtils.doAssert(configPropertyOverrides != null, "A reference's config property overrides should never be null");
		// Constraints that fail to parse become parser warnings and are skipped, so loading
		// carries on without them.
		extractConstraints(jaxbObject);
	}
	protected ConfigurationPropertyFolderOverride retrieveCPFFromJaxb(NamedReferenceType jaxbObject, ConfigurationPropertyFolderImpl containerConfigProps)
	{
		return ConfigurationPropertyFolderOverride.fromJaxb(jaxbObject.getPropertyOverride(), jaxbObject.getImportedPropertyOverride(),
				jaxbObject.getTargetListPropertyOverride(), this, null, containerConfigProps);
	}

	@SuppressWarnings("unchecked")
	public ConfigurableEntityReferenceImpl(NamedReferenceType jaxbObject, AbstractEntityManagerImpl entityManager,
			ConfigurationPropertyFolderImpl containerConfigProps, LibraryEntityType entityType)
	{
		this(jaxbObject, containerConfigProps, entityType);
		final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

		/** Can be saved off for later evaluation so long as it's non-null **/
		final String urn = jaxbObject.getReferencedEntity();
		// A missing entity manager, or a null or empty URN, leaves the target unset instead of
		// failing. The entity manager is not queried here; it is only stored for later resolution.
		if ((entityManager != null) && (urn != null) && !Objects.equal(urn, "")) {
			final URN urnToResolve = parser.parseUrnDef(jaxbObject.getReferencedEntity());
			// If the URN text does not parse to a URN, the target also stays unset.
			if (urnToResolve != null) {
				referenceTarget = new ConfigurableEntityRevisionLazyEvaluate(urnToResolve, entityManager);
			}
		}

		/** Without a given entity type, it is taken from the referenced target **/
		if (entityType == null)
		{
			// This forces the lazy URN to resolve immediately, so any lookup failure surfaces as a
			// LibraryRuntimeException from the constructor. The target loaded from jaxb is not
			// passed through validateReferenceTo here; validateSelf performs that check later.
			T referencedEntity = getReferencedEntity();

			AbstractLibraryEntityImpl<? extends ConfigurableEntityRevisionImpl> libraryEntity = (referencedEntity == null) ? null : referencedEntity.getLibraryEntity();
			if (libraryEntity == null)
			{
				throw new LibraryRuntimeException(
						"Detected an attempt to instantiate a deployment instance for an invalid revision: " + referencedEntity);
			}
			this.m_entityType = libraryEntity.getEntityType();
		}
	}

	/**
	 * Used to "copy" a reference from an inherited entity, sharing its reference target.
	 */
	public ConfigurableEntityReferenceImpl(ConfigurableEntityReferenceImpl<T> basedOn, NamedReferenceType basedOnJaxb,
			ConfigurationPropertyFolderImpl containerConfigProps)
	{
		// The entity type is taken from basedOn; the other values come from the given jaxb.
		this(basedOnJaxb, containerConfigProps, basedOn.getEntityType());

		// The getter object itself is shared, so a lazy URN resolved through either reference is
		// cached for both. A later setter on one reference replaces only that reference's field.
		referenceTarget = basedOn.referenceTarget;
	}

	static CanonicalName parseReferenceName(NamedReferenceType jaxbObject)
	{
		final String rawName = jaxbObject.getName();
		return CanonicalName.valueOf(rawName);
	}

	void extractConstraints(NamedReferenceType jaxbObject)
	{
		// Used only to label parse warnings.
		final String rawName = jaxbObject.getName();
		final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
		final List<AnyPropertyConstraintType> jaxbConstraints = jaxbObject.getConstraint();
		for (AnyPropertyConstraintType curr : jaxbConstraints)
		{
			try
			{
				PropertyConstraint parsed = parser.parseAnyPropertyConstraintType(curr);
				constraints.add(parsed);
			}
			catch(InvalidLibraryDocumentException e)
			{
				parser.addWarning("Could not parse property constraint for reference " + rawName + ":", e);
			}
		}
	}

	@Override
	public MethodPermission getEditPermission()
	{
		// Editing is permitted unconditionally, whatever the target or state.
		return MethodPermissionImpl.ALWAYS_OK;
	}

	@Override
	public CanonicalName getCanonicalName()
	{
		return name;
	}

	@Override
	public LibraryEntityType getEntityType()
	{
		return m_entityType;
	}

	@Override
	public ConfigurationPropertyFolderOverride getConfigurationProperties()
	{
		return configPropertyOverrides;
	}

	public abstract GetConfigurationPropertyFolderImpl getOverriddenConfigPropFolder();

	/**
	 * Unlike the ConfigurableEntityRevision overload, this one stores the target without calling
	 * validateReferenceTo. A null target gives a holder with no revision, for which
	 * getReferencedEntityURN returns null.
	 */
	public void setReferencedEntity(T target) throws LibraryUsageException
	{
		referenceTarget = new ConfigurableEntityRevisionConcrete(target);
	}

	@Override
	public void setReferencedEntity(ConfigurableEntityRevision target) throws LibraryUsageException
	{
		T castTarget = validateReferenceTo(target);
		setReferencedEntity(castTarget);
	}

	@Override
	public void setReferencedEntityURN(URN.URNVersionless urn) throws LibraryUsageException
	{
		if (urn != null)
		{
			// The entity manager is looked up now only to check that the URN exists and is a valid
			// target. The stored lazy getter looks the revision up again on its first evaluation.
			AbstractEntityManagerImpl manager = (AbstractEntityManagerImpl) LibraryManagerFactory.getEntityManager();
			LibraryEntityRevisionImpl entityImpl = null;
			try {
				entityImpl = manager.getEntityRevision(urn);
			} catch (LibraryException e) {
				throw new LibraryUsageException("Unable to retreive entity revision with given urn:"
						+ urn.toString(), e);
			}
			if (entityImpl == null)
				throw new LibraryUsageException("No entity revision exists with given urn:"
						+ urn.toString());
			if (!(entityImpl instanceof ConfigurableEntityRevision))
				throw new LibraryUsageException(
						"Referenced entity urn does not refer to entity revision that implements ConfigurableEntityRevision interface.");
			validateReferenceTo((ConfigurableEntityRevision)entityImpl);
			// What is stored is the versionless URN rather than the revision just fetched, so the
			// target is resolved afresh later.
			referenceTarget = new ConfigurableEntityRevisionLazyEvaluate(urn, (AbstractEntityManagerImpl) LibraryManagerFactory.getEntityManager());
		}
		else
		{
			// Clearing leaves a concrete holder with no revision. Callers observe the same null
			// results as when referenceTarget itself is null.
			referenceTarget = new ConfigurableEntityRevisionConcrete(null);
		}
	}

	/**
	 * Checks that the target may be referenced by this reference and returns it cast to T. A null target is accepted.
	 * 
	 * @throws LibraryUsageException if the target is not a valid reference target
	 */
	public T validateReferenceTo(ConfigurableEntityRevision target) throws LibraryUsageException
	{
		if (target != null)
		{
			// The checks run in this order: implementation class, entity type's base class,
			// committed state, and finally whether the overrides fit the target's property
			// structure. The first one that fails throws.
			if (!(target instanceof ConfigurableEntityRevisionImpl))
			{
				throw new LibraryUsageException("ConfigurableEntityReference expected a reference target of "
						+ "ConfigurableEntityRevisionImpl, but got " + target.getClass());
			}
			final LibraryEntityType entityType = getEntityType();
			if (!entityType.getBaseClass().isInstance(target))
			{
				throw new LibraryUsageException("Cannot use an entity of type " + target.getClass() + " for a "
						+ "reference of type " + entityType.toString());
			}
			if (target.isWorkingCopy())
			{
				throw new LibraryUsageException("Cannot currently create references to working copies.  " + target.toString()
						+ " is not a committed revision.  If the target entity is newly created, "
						+ "please use EntityManager.saveAsNewEntity and EntityManager.commit first.");
			}
			// An empty list means the overrides are valid; otherwise every problem is joined into
			// a single exception message.
			final List<String> structureValidationProblems = getConfigurationProperties().validateStructure(target);
			if (structureValidationProblems.size() > 0)
			{
				throw new LibraryUsageException("Overridden configuration properties are not valid: "
						+ JavaUtils.getPlatformLineSeparator() + JavaUtils.iterableToString(structureValidationProblems));
			}

		}
		// The cast is unchecked. Null passes straight through, and non-null targets have already
		// passed the base-class check above.
		@SuppressWarnings("unchecked")
		T result = (T) target;
		return result;
	}

	public void validateSelf() throws LibraryRuntimeException
	{
		// Resolving a lazy target here may itself throw a LibraryRuntimeException; a usage failure
		// from the check is wrapped into the same exception type.
		final T referencedEntity = getReferencedEntity();
		try
		{
			validateReferenceTo(referencedEntity);
		}
		catch(LibraryUsageException e)
		{
			throw new LibraryRuntimeException(e);
		}
	}

	@Override
	public Iterable<? extends PropertyConstraint> getConstraints()
	{
		return Collections.unmodifiableList(constraints);
	}

	@Override
	public void removeConstraint(PropertyConstraint pc)
	{
		constraints.remove(pc);
	}

	@Override
	public void addConstraint(PropertyConstraint pc)
	{
		constraints.add(pc);
	}

	public NamedReferenceType asJaxbOrNull()
	{
		// createJaxb may be overridden by subclasses. Only the name and display name are set here;
		// overrides, constraints and the target URN are not written by this method.
		NamedReferenceType result = createJaxb();
		result.setName(name.toString());
		result.setDisplayName(LibraryXMLGenerator.localizableStringToJaxb(getDisplayName()));
		return result;
	}

	public NamedReferenceType createJaxb()
	{
		return JaxbAdaptor.getFactory().createNamedReferenceType();
	}

	protected static boolean populateJaxbConfigPropOverrides(BasicReferenceType reference, ConfigurationPropertyFolderOverride configurationProperties) throws LibraryException
	{
		// These lists come from the reference and are filled in place, since nothing is set back
		// on it afterwards.
		final List<OverriddenTargetListPropertyType>	tlistPropertyOverrides 	= reference.getTargetListPropertyOverride();
		final List<ImportedConfigPropertyOverridesType>	importedPropertyOverrides 	= reference.getImportedPropertyOverride();
		final List<OverriddenConfigPropertyType>		propertyOverrides 			= reference.getPropertyOverride();
		return populateJaxbOverrides(propertyOverrides, tlistPropertyOverrides, importedPropertyOverrides, configurationProperties);
	}

	/**
	 * Adds the overridden properties of the folder to the given lists, and an ImportedConfigPropertyOverrides element for
	 * each sub-folder that has overrides (recursively).
	 * 
	 * @return true if any override was added
	 */
	protected static boolean populateJaxbOverrides(List<OverriddenConfigPropertyType> propertyOverrides, List<OverriddenTargetListPropertyType> tlistpropertyOverrides,
				List<ImportedConfigPropertyOverridesType> importedPropertyOverrides, ConfigurationPropertyFolderOverride configurationProperties) throws LibraryException
	{
		boolean anyOverrides = false;
		// Only properties that are ConfigurationPropertyOverride instances are written.
		// Target-list overrides go to their own list, and all others go to propertyOverrides.
		for (CanonicalName curr : configurationProperties.getOverriddenPropertyNames())
		{
			final ConfigurationPropertyImpl	prop = configurationProperties.getProperty(curr);

			if (prop instanceof ConfigurationPropertyOverride)
			{
				ConfigurationPropertyOverride property = (ConfigurationPropertyOverride) prop;
				if (property.isTargetList()) {
					TargetListPropertyOverride tlProp = (TargetListPropertyOverride) property;
					OverriddenTargetListPropertyType override = tlProp.asOverriddenTargetListPropertyJaxb(curr);
					tlistpropertyOverrides.add(override);
				}
				else {
					OverriddenConfigPropertyType override = property.asConfigPropOverrideJaxb(curr);
					propertyOverrides.add(override);
				}
				anyOverrides = true;
			}
		}
		// Each subfolder gets a fresh element, which is attached only if the recursion reports at
		// least one override, so override-free subtrees produce no output. Example: a folder with
		// no direct overrides and one subfolder "a" holding one plain override leaves
		// propertyOverrides empty, adds one element named "a" containing that override, and
		// returns true.
		for (CanonicalName curr : configurationProperties.subfolders.keySet())
		{
			final ImportedConfigPropertyOverridesType newSubfolder = JaxbAdaptor.getFactory().createImportedConfigPropertyOverridesType();
			newSubfolder.setReferenceName(curr.toString());

			final ConfigurationPropertyFolderOverride subfolder = configurationProperties.getSubfolder(curr);

			final List<OverriddenConfigPropertyType>		newPropertyOverrides 		= newSubfolder.getPropertyOverride();
			final List<OverriddenTargetListPropertyType>	newTlistPropertyOverrides	= newSubfolder.getTargetListPropertyOverride();
			final List<ImportedConfigPropertyOverridesType>	newImportedPropertyOverrides = newSubfolder.getImportedPropertyOverride();

			if (populateJaxbOverrides(newPropertyOverrides, newTlistPropertyOverrides, newImportedPropertyOverrides, subfolder)) {
				importedPropertyOverrides.add(newSubfolder);
				anyOverrides = true;
			}
		}
		return anyOverrides;
	}

	@Override
	public T getReferencedEntity() throws LibraryRuntimeException
	{
		// No target means null, and no entity manager lookup takes place.
		if (referenceTarget == null) {
			return null;
		}
		// For a lazy target this may query the entity manager on the first call and throw a
		// LibraryRuntimeException.
		ConfigurableEntityRevisionConcrete result = referenceTarget.evaluate();
		return result.getRevision();
	}

	public URN getReferencedEntityURN()
	{
		if (referenceTarget != null)
		{
			// A lazy getter returns its stored URN without resolving anything, while a concrete
			// getter returns the revision's URN.
			return referenceTarget.getTargetUrn();
		}
		return null;
	}

	/**
	 * Defines an abstract class that can be implemented by means of lazy resolution or by a concrete revision
	 */
	abstract class ConfigurableEntityRevisionGetter
	{
		// Returns ConfigurableEntityRevisionConcrete, so the evaluated version is always a plain holder of the revision
		abstract ConfigurableEntityReferenceImpl<T>.ConfigurableEntityRevisionConcrete evaluate()
				throws LibraryRuntimeException;

		/**
		 * May return null only for a concrete holder with no revision.
		 */
		abstract URN getTargetUrn();
	}

	/**
	 * Uses the entity manager to retrieve the revision corresponding to the URN specified at constructor, on first
	 * evaluation
	 */
	class ConfigurableEntityRevisionLazyEvaluate extends ConfigurableEntityRevisionGetter
	{
		private final URN targetUrnToResolve;
		private final AbstractEntityManagerImpl entityManagerToResolveAgainst;
		/**
		 * Stays null until the first successful evaluate call.
		 */
		ConfigurableEntityReferenceImpl<T>.ConfigurableEntityRevisionConcrete revisionConcrete = null;

		public ConfigurableEntityRevisionLazyEvaluate(URN urnToResolve, AbstractEntityManagerImpl entityManager)
		{
			DepLibUtils.doAssert(urnToResolve != null, "urnToResolve cannot be null");
			DepLibUtils.doAssert(entityManager != null, "entityManager cannot be null");

			targetUrnToResolve = urnToResolve;
			entityManagerToResolveAgainst = entityManager;
		}

		@SuppressWarnings("unchecked")
		@Override
		ConfigurableEntityReferenceImpl<T>.ConfigurableEntityRevisionConcrete evaluate() throws LibraryRuntimeException
		{
			// Resolved once and cached, without synchronization
			if (revisionConcrete == null) {
				try {
					// The cast to T is unchecked. If the lookup throws, the cache stays null and
					// the next evaluate call tries again.
					T revision = (T) entityManagerToResolveAgainst.getEntityRevisionNoNull(targetUrnToResolve);
					revisionConcrete = new ConfigurableEntityRevisionConcrete(revision);
				}
				catch(LibraryException e) {
					throw new LibraryRuntimeException("Failed to retrieve referenced entity for URN=" + targetUrnToResolve, e);
				}
			}
			return revisionConcrete;
		}

		
		@Override
		public URN getTargetUrn() {
			return targetUrnToResolve;
		}
	}

	/**
	 * Defines a concrete ConfigurableEntityRevisionImpl
	 */
	class ConfigurableEntityRevisionConcrete extends ConfigurableEntityRevisionGetter
	{
		private final T revision;

		public ConfigurableEntityRevisionConcrete(T revision)
		{
			this.revision = revision;
		}

		@Override
		ConfigurableEntityReferenceImpl<T>.ConfigurableEntityRevisionConcrete evaluate()
		{
			// Returning itself lets callers treat lazy and concrete getters the same way after
			// evaluation.
			return this;
		}
		
		@Override
		URN getTargetUrn() {
			// A holder created by clearing the target has no revision, so no URN can be derived
			// from it.
			if (revision != null) {
				return revision.getRevisionURN();
			}
			return null;
		}
		
		T getRevision() {
			return revision;
		}
	}
}
