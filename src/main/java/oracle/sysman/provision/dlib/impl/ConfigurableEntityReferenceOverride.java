/*
 * A reference that overrides one inherited from a parent entity. Its own stored target, read
 * through super.getReferencedEntity, is only the override. Reads fall back to m_inheritedRef
 * whenever the target, description or configuration folder is not overridden. A new target is
 * accepted only if it passes the base checks and isValidReferenceOverrideTargetFor the inherited
 * target. The display name is never overridable, while the description is. asJaxbOrNull writes
 * only the overridden parts and returns null when there are none.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;

public class ConfigurableEntityReferenceOverride<T extends ConfigurableEntityRevisionImpl> extends ConfigurableEntityReferenceImpl<T>
{
	final ConfigurableEntityReferenceImpl<? extends T>	m_inheritedRef;
	LocalizableString									m_descriptionOverride;

	public ConfigurableEntityReferenceOverride(NamedReferenceType jaxbObject, ConfigurableEntityReferenceImpl<? extends T> inheritedRef, AbstractEntityManagerImpl entityManager,
			ConfigurationPropertyFolderImpl containerConfigProps, LibraryEntityType entityType)
	{
		// The jaxb constructor in the base class sets the override target only if the jaxb names a
		// URN; otherwise the inherited target shows through.
		super(jaxbObject, entityManager, containerConfigProps, entityType);
		DepLibUtils.doAssert(inheritedRef != null, "inheritedRef cannot be null");
		m_inheritedRef = inheritedRef;
		final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
		// The description is overridden only when the jaxb carries one.
		if (jaxbObject.getDescription() != null)
		{
			m_descriptionOverride = parser.parseLocalizedStringType(jaxbObject.getDescription());
		}
	}

	public ConfigurableEntityReferenceOverride(ConfigurableEntityReferenceImpl<? extends T> inheritedRef, ConfigurationPropertyFolderImpl containerConfigProps, LibraryEntityType entityType)
	{
		// Starts with no override target, no description override and no constraints.
		super(inheritedRef.getCanonicalName(), null, containerConfigProps, entityType);
		this.m_inheritedRef = inheritedRef;
	}

	@Override
	public NamedReferenceType asJaxbOrNull()
	{
		final NamedReferenceType result = super.asJaxbOrNull();
		boolean anyOverrides = false;
		// The referenced entity is written only when this reference has its own target; a null URN
		// is written as an empty string.
		final T entityOverrideOrNull = getEntityOverrideOrNull();
		if (entityOverrideOrNull != null)
		{
			final URN urn = getReferencedEntityURN();
			if (urn != null) {
				result.setReferencedEntity(urn.toString());
			} else {
				result.setReferencedEntity("");
			}
			anyOverrides = true;
		}
		if (m_descriptionOverride != null)
		{
			result.setDescription(LibraryXMLGenerator.localizableStringToJaxb(m_descriptionOverride));
			anyOverrides = true;
		}
		try
		{
			if (populateJaxbConfigPropOverrides(result, getConfigurationProperties()))
			{
				anyOverrides = true;
			}
		}
		catch(LibraryException e)
		{
			throw new LibraryRuntimeException("unexpected: " + e, e);
		}
		// Returning null tells the caller there is nothing to store for this override.
		if (anyOverrides)
		{
			return result;
		}
		return null;
	}

	@Override
	public GetConfigurationPropertyFolderImpl getOverriddenConfigPropFolder()
	{
		// The folder is picked when invoke runs, not when the reference is built. It is the
		// override target's properties if a target is set, and otherwise the inherited reference's
		// folder.
		return new GetConfigurationPropertyFolderImpl() {
			@Override
			public ConfigurationPropertyFolderImpl invoke() throws LibraryException {
				final T entityOverrideOrNull = getEntityOverrideOrNull();
				if (entityOverrideOrNull != null)
				{
					return getReferencedEntity().getConfigurationProperties();
				}
				else
				{
					return (m_inheritedRef.getConfigurationProperties());
				}
			}
		};
	}

	public T getEntityOverrideOrNull()
	{
		// Bypasses the fallback in getReferencedEntity below, so null here means no target
		// override.
		return super.getReferencedEntity();
	}

	@Override
	public T getReferencedEntity()
	{
		final T entityOverrideOrNull = getEntityOverrideOrNull();
		if (entityOverrideOrNull != null)
		{
			return entityOverrideOrNull;
		}
		else
		{
			return m_inheritedRef.getReferencedEntity();
		}
	}

	@Override
	public void setReferencedEntity(T target) throws LibraryUsageException
	{
		super.setReferencedEntity(target);
	}

	@Override
	public T validateReferenceTo(ConfigurableEntityRevision target) throws LibraryUsageException
	{
		final T result = super.validateReferenceTo(target);
		// The inherited target is the one the candidate must be a valid override target for, for
		// example a descendant of it.
		final T inheritedEntity = m_inheritedRef.getReferencedEntity();
		if (!result.isValidReferenceOverrideTargetFor(inheritedEntity))
		{
			throw new LibraryUsageException("Cannot override reference: " + target + " is not a descendant of " + inheritedEntity);
		}
		return result;
	}

	@Override
	public MethodPermission getPermissionSetDescription()
	{
		// The description follows the base edit permission, which allows editing.
		return getEditPermission();
	}

	@Override
	public MethodPermission getPermissionSetDisplayName()
	{
		// The display name is always reported as not overridable, matching the setters below that
		// throw.
		return new MethodPermissionImpl(false, getCannotOverrideDisplayNameMessage());
	}

	private LocalizableString getCannotOverrideDisplayNameMessage()
	{
		return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_REFERENCE_DISPLAY_NAME");
	}

	@Override
	public void setDescription(LocalizableString desc) throws UneditablePropertyException
	{
		m_descriptionOverride = desc;
	}

	@Override
	public void setDescription(String desc) throws UneditablePropertyException
	{
		// A null description removes the override, so getDescription falls back to the inherited
		// description.
		if (desc == null)
		{
			m_descriptionOverride = null;
		}
		else
		{
			m_descriptionOverride = LocalizableStringLiteral.getInstance(desc);
		}
	}

	@Override
	public void setDisplayName(LocalizableString name) throws UneditablePropertyException
	{
		throw new UneditablePropertyException(getCannotOverrideDisplayNameMessage().getLocalizedStringDefaultLocale());
	}

	@Override
	public void setDisplayName(String name) throws UneditablePropertyException
	{
		throw new UneditablePropertyException(getCannotOverrideDisplayNameMessage().getLocalizedStringDefaultLocale());
	}

	@Override
	public LocalizableString getDescription()
	{
		if (m_descriptionOverride != null)
		{
			return m_descriptionOverride;
		}
		else
		{
			return m_inheritedRef.getDescription();
		}
	}

	@Override
	public LocalizableString getDisplayName()
	{
		// Always the inherited display name, since it cannot be overridden.
		return m_inheritedRef.getDisplayName();
	}
}
