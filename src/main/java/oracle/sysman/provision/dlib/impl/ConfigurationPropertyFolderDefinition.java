/*
 * Holds the configuration property definitions of one configurable entity revision, read from the
 * JAXB definitions type and written back by asConfigPropertiesJaxb. Lookups fall through to the
 * parent package's folder: getProperty returns a local entry, or clones the parent's definition
 * into this folder with its inherited fields cleared, so a first read of an inherited name stores
 * a local copy. Property names are the union of the parent's names and the local keys. Create
 * methods check create permission before storing anything with putProperty. The variants that take
 * a display name first reject a name already shown in the given locale.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.ConfigurationPropertyDefinitionsType;
import oracle.sysman.provision.dlib.jaxb.TargetListConfigPropertyDefinitionType;

public class ConfigurationPropertyFolderDefinition extends ConfigurationPropertyFolderImpl
{
	/**
	 * The revision whose properties this folder defines; the defining package and, through it, the
	 * parent package used for inheritance are both derived from it.
	 */
	final ConfigurableEntityRevisionImpl definingEntity;

	public ConfigurationPropertyFolderDefinition(GetMethodPermissionDelegate getPermissionEditFolder,
			ConfigurableEntityRevisionImpl definingEntity)
	{
		super(getPermissionEditFolder);
		this.definingEntity = definingEntity;
	}

	/**
	 * Parsing constructor. A null jaxbObject leaves the folder empty. Plain definitions are read
	 * before target-list definitions. Any entry that fails to parse is logged as a warning on this
	 * thread's parser and skipped, so one bad property does not stop the rest from loading.
	 */
	public ConfigurationPropertyFolderDefinition(ConfigurationPropertyDefinitionsType jaxbObject,
			GetMethodPermissionDelegate getPermissionEditFolder, ConfigurableEntityRevisionImpl definingEntity)
	{
		this(getPermissionEditFolder, definingEntity);

		if (jaxbObject == null)
			return;

		{
			List<ConfigPropertyDefinitionType> configProps = jaxbObject.getConfigProperty();
			if (configProps != null)
			{
				for (ConfigPropertyDefinitionType currProp : configProps)
				{
					CanonicalName propName = CanonicalName.valueOf(currProp.getName());
					// The getter calls getPropertyFromParent only when invoked, so the parent
					// chain is not resolved while parsing.
					GetConfigurationProperty getParentProperty = newParentPropertyGetter(propName);
					try
					{
						ConfigurationPropertyImpl propValue = new ConfigurationPropertyDefinition(currProp, getParentProperty,
								getContextForProperties());
						putProperty(propName, propValue);

					}
					catch (InvalidLibraryDocumentException e)
					{
						LibraryXMLParser.getInstanceForThisThread().addWarning(
								"Unable to parse Configuration Property " + propName + ": ", e);
						// Skip this property
					}
				}
			}
		}

		{
			List<TargetListConfigPropertyDefinitionType> tlistProps = jaxbObject.getTargetListConfigProperty();
			if (tlistProps != null)
			{
				for (TargetListConfigPropertyDefinitionType currProp : tlistProps)
				{
					CanonicalName propName = CanonicalName.valueOf(currProp.getName());
					GetConfigurationProperty getParentProperty = newParentPropertyGetter(propName);
					try
					{
						TargetListPropertyImpl propValue = new TargetListPropertyImpl(currProp, getParentProperty,
								getContextForProperties());
						putProperty(propName, propValue);

					}
					catch (InvalidLibraryDocumentException e)
					{
						LibraryXMLParser.getInstanceForThisThread().addWarning(
								"Unable to parse TargetList Property " + propName + ": ", e);
						// Skip this property
					}
					catch (LibraryException le)
					{
						LibraryXMLParser.getInstanceForThisThread().addWarning(
								"Unable to parse TargetList Property " + propName + ": ", le);
						// Skip this property
					}
				}
			}
		}
	}

	/**
	 * Walks getPropertyNames, which includes names known only to the parent; getProperty clones
	 * such a property into this folder first, so serializing can add local entries. Entries whose
	 * conversion returns null are left out, and target lists and plain properties go to separate
	 * JAXB lists.
	 */
	public ConfigurationPropertyDefinitionsType asConfigPropertiesJaxb()
	{
		ConfigurationPropertyDefinitionsType result = JaxbAdaptor.getFactory()
				.createConfigurationPropertyDefinitionsType();
		List<ConfigPropertyDefinitionType> defs = result.getConfigProperty();
		List<TargetListConfigPropertyDefinitionType> tldefs = result.getTargetListConfigProperty();
		for (CanonicalName propName : getPropertyNames())
		{
			ConfigurationPropertyDefinition propImpl = getProperty(propName);
			if (propImpl.isTargetList())
			{
				TargetListConfigPropertyDefinitionType jaxbProp = ((TargetListPropertyImpl) propImpl)
						.asTargetListPropertyDefinitionJaxb(propName);
				if (jaxbProp != null)
					tldefs.add(jaxbProp);
			}
			else
			{
				ConfigPropertyDefinitionType jaxbProp = propImpl.asConfigPropertyDefinitionJaxb(propName);
				if (jaxbProp != null)
					defs.add(jaxbProp);
			}
		}

		return result;
	}

	@Override
	public ConfigurableEntityRevisionImpl getDefiningEntity()
	{
		return definingEntity;
	}

	@Override
	public PackageEntityRevisionImpl getDefiningPackage()
	{
		// May be null; getSubfolderNames and getParentPackage both treat null as having no
		// package.
		return getPackageOrNull(getDefiningEntity());
	}

	@Override
	public Iterable<? extends CanonicalName> getSubfolderNames()
	{
		// Without a defining package there are no references, so there are no subfolders.
		PackageEntityRevisionImpl definingPackage = getDefiningPackage();
		if (definingPackage != null)
			return definingPackage.getAllReferenceNames();
		else
			return Collections.emptyList();
	}

	@Override
	protected ConfigurationPropertyFolderOverride getOverrideSubfolderFromNextInChain(CanonicalName name)
			throws LibraryException
	{
		// We know that an reference name is identical to the folder name, so
		// just return the ConfigurationProperties object from the nested
		// reference object.
		ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> reference = getReferenceForSubfolder(name);
		// A name with no matching reference yields no override subfolder.
		if (reference == null)
			return null;
		else
			return reference.getConfigurationProperties();
	}

	@Override
	public MethodPermission getPermissionDeleteProperty(CanonicalName name)
	{
		// The check asks the parent, not the local map, so a local copy of an inherited property
		// still cannot be deleted.
		if (getPropertyFromParent(name) != null)
			return new MethodPermissionImpl(false, LibraryResources.get("PERMISSION_CANNOT_DELETE_INHERITED_CONFIG_PROP"));

		// If no property exists in the parent, then this is either a new
		// property or overrides a property in the next hierarchical level up.
		// In either case, the normal edit permissions decide.
		return getEditPermission();
	}

	@Override
	public ConfigurationPropertyImpl createProperty(CanonicalName name) throws UneditablePropertyException
	{
		// The permission check runs before the lookup, so even returning an existing property
		// needs create permission.
		DepLibUtils.checkMethodPermission(getPermissionCreateProperty());

		// Creation is idempotent: a name found locally, or in the parent (which getProperty clones
		// in), returns that property instead of a new one.
		ConfigurationPropertyImpl property = getProperty(name);
		if (property == null)
		{
			property = new ConfigurationPropertyDefinition(getContextForProperties());
			putProperty(name, property);
		}
		return property;

	}

	@Override
	public ConfigurationPropertyImpl createProperty() throws UneditablePropertyException
	{
		DepLibUtils.checkMethodPermission(getPermissionCreateProperty());

		// The name is freshly generated, so no existence check is made before storing.
		CanonicalName newName = generateUniqueCanonicalName();
		ConfigurationPropertyImpl property = new ConfigurationPropertyDefinition(getContextForProperties());
		putProperty(newName, property);
		return property;
	}

	/**
	 * Example: if name "x" already exists as a plain property, this throws; if it exists as a
	 * target list, that list is returned unchanged and listTargetType is ignored. Passing false
	 * skips the check, which the public overload does only with a generated unique name.
	 */
	protected TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType,
			boolean checkPropertyExists) throws LibraryException, UneditablePropertyException
	{
		TargetListPropertyImpl targetList = null;
		DepLibUtils.checkMethodPermission(getPermissionCreateProperty());

		// See if it exists first, if it does,
		// throw an exception if the canonical name is for an existing property
		// and the type is not targetlist, or return the existing property,
		// if it is a targetlist (the create is just returning the existing property)
		boolean createNewProp = true;
		if (checkPropertyExists)
		{
			ConfigurationPropertyImpl prop = getProperty(name);
			if (prop != null)
			{
				if (!prop.isTargetList())
					throw new LibraryException("A property with this CanonicalName already exists");
				else
				{
					targetList = (TargetListPropertyImpl) prop;
					createNewProp = false;
				}
			}
		}

		// If this canonicalName is not an existing property, then create a new one
		if (createNewProp)
		{
			targetList = new TargetListPropertyImpl(listTargetType, getContextForProperties());
			putProperty(name, targetList);
		}
		return targetList;
	}

	@Override
	public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType)
			throws LibraryException, UneditablePropertyException
	{
		return createTargetListProperty(name, listTargetType, true);
	}

	@Override
	public TargetListProperty createTargetListProperty(String listTargetType) throws LibraryException,
			UneditablePropertyException
	{
		CanonicalName name = generateUniqueCanonicalName();
		return createTargetListProperty(name, listTargetType, false);
	}

	protected GetConfigurationProperty newParentPropertyGetter(final CanonicalName propName)
	{
		// Captures propName so each property can later reach its parent counterpart by the same
		// name.
		return new GetConfigurationProperty()
		{
			@Override
			public ConfigurationPropertyImpl invoke() throws LibraryException
			{
				return getPropertyFromParent(propName);
			}
		};
	}

	@Override
	public ConfigurationPropertyDefinition getProperty(CanonicalName name)
	{
		// A local entry wins outright; the cast relies on every entry in this folder being a
		// ConfigurationPropertyDefinition.
		PropertyImpl property = super.getProperty(name);
		if (property != null)
			return (ConfigurationPropertyDefinition) property;

		// Navigate up the DepEntityRevision hierarchy
		ConfigurationPropertyDefinition parentProperty = getPropertyFromParent(name);
		if (parentProperty != null)
		{
			ConfigurationPropertyDefinition newProperty;
			// The clone keeps the parent's kind, so an inherited target list stays a
			// TargetListPropertyImpl and later isTargetList checks still hold.
			if (parentProperty.isTargetList())
			{
				TargetListPropertyImpl parentTLPI = (TargetListPropertyImpl) parentProperty;
				newProperty = parentTLPI.cloneAsTargetListPropertyImpl(newParentPropertyGetter(name),
						getContextForProperties());
			}
			else
			{
				newProperty = parentProperty.cloneAsConfigurationPropertyDefinition(newParentPropertyGetter(name),
						getContextForProperties());
			}
			newProperty.clearInheritedFields();
			// Storing the copy means the next lookup of this name is answered locally without
			// cloning again.
			putProperty(name, newProperty);
			return newProperty;
		}
		else
			return null;
	}

	/**
	 * Asks the parent package's folder, whose getProperty may in turn consult its own parent, so
	 * the lookup climbs the package chain until some package has the name or there is no parent.
	 */
	public ConfigurationPropertyDefinition getPropertyFromParent(CanonicalName name)
	{
		PackageEntityRevisionImpl parent = getParentPackage();
		if (parent == null)
			return null;

		ConfigurationPropertyDefinition parentProperty = parent.getConfigurationProperties().getProperty(name);
		return parentProperty;
	}

	public PackageEntityRevisionImpl getParentPackage()
	{
		try
		{
			PackageEntityRevisionImpl definingPackage = getDefiningPackage();
			if (definingPackage == null)
				return null;

			return definingPackage.getParent();

		}
		catch (LibraryException e)
		{
			// The checked exception is wrapped so that getProperty, getPropertyNames and the
			// permission checks can call this without a throws clause.
			throw new LibraryRuntimeException(e);
		}
	}

	@Override
	public Set<CanonicalName> getPropertyNames()
	{
		PackageEntityRevisionImpl parent = getParentPackage();
		Set<CanonicalName> result;
		if (parent == null)
			result = new HashSet<CanonicalName>();
		else
			result = parent.getConfigurationProperties().getPropertyNames();

		// A name defined both locally and in the parent appears once, since the result is a Set.
		result.addAll(properties.keySet());
		return result;
	}

	@Override
	public ConfigurationPropertyFolderImpl getContainer()
	{
		// The definition folder is top level, so it has no container.
		return null;
	}

	@Override
	public ConfigurationProperty createProperty(CanonicalName name, LocalizableString displayName,
			LocalizableString description, Locale locale) throws UneditablePropertyException, LibraryException
	{
		if (!validatePropertyNewDisplayName(displayName, locale))
			throw new LibraryException("Another property in this Folder has the same displayName.");
		// If the name already exists, createProperty returns that property and the display name
		// and description below overwrite its values.
		ConfigurationProperty property = createProperty(name);
		property.setDisplayName(displayName);
		property.setDescription(description);
		return property;
	}

	@Override
	public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description,
			Locale locale) throws UneditablePropertyException, LibraryException
	{
		if (!validatePropertyNewDisplayName(displayName, locale))
			throw new LibraryException("Another property in this Folder has the same displayName.");
		ConfigurationProperty property = createProperty();
		property.setDisplayName(displayName);
		property.setDescription(description);
		return property;
	}

	@Override
	public boolean validatePropertyNewDisplayName(LocalizableString displayName, Locale locale)
	{
		// get the properties from here, any properties from the parent will be returned
		for (CanonicalName name : getPropertyNames())
		{
			LocalizableString propName = getProperty(name).getDisplayName();
			// Example: with locale fr, if an existing property shows "Port" in fr and the new
			// display name is "Port" in fr, validation fails. Properties with no display name, or
			// none for that locale, never block a name.
			if (propName != null && propName.getLocalizedString(locale) != null
					&& propName.getLocalizedString(locale).equals(displayName.getLocalizedString(locale)))
				return false;
		}
		return true;
	}

	@Override
	public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType,
			LocalizableString displayName, LocalizableString description, Locale locale) throws LibraryException,
			UneditablePropertyException
	{
		if (!validatePropertyNewDisplayName(displayName, locale))
			throw new LibraryException("Another property in this Folder has the same displayName.");
		// The two-argument overload checks for an existing property, so a name held by a plain
		// property throws a LibraryException here.
		TargetListProperty property = createTargetListProperty(name, listTargetType);
		property.setDisplayName(displayName);
		property.setDescription(description);
		return property;
	}

	@Override
	public TargetListProperty createTargetListProperty(String listTargetType, LocalizableString displayName,
			LocalizableString description, Locale locale) throws LibraryException, UneditablePropertyException
	{
		if (!validatePropertyNewDisplayName(displayName, locale))
			throw new LibraryException("Another property in this Folder has the same displayName.");
		// A unique name is generated, so this always creates a new target list.
		TargetListProperty property = createTargetListProperty(listTargetType);
		property.setDisplayName(displayName);
		property.setDescription(description);
		return property;
	}

}
