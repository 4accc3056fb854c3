/*
 * Exposes a property whose type, metadata, description and display name are read from a delegate
 * Property supplied by the subclass, while its value is held in this object. Setters for type,
 * description and display name always throw UneditablePropertyException. Their permission getters
 * return a denied MethodPermissionImpl that carries the same localized message, so callers can
 * find out before trying. setValue checks getPermissionSetValue, which routes to
 * getEditPermission, then runs validateCmdbPropertyValue, and stores the value only when no
 * violations come back. Edit permission comes from the PropertyContext given to the constructor,
 * unless allowInternalModification is set.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.PropertyFolder;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.util.JavaUtils;

public abstract class InstancePropertyOverride implements Property, HasEditPermission
{
    public InstancePropertyOverride(PropertyContext propertyContext)
    {
        m_oPropertyContext = propertyContext;
    }

    /**
     * Gets the Property whose type, metadata, description and display name this override exposes.
     */
    public abstract Property getDelegate();

    /**
     * @return {@link #getDelegate()}.{@link #getPropertyType()}
     */
    public PropertyType getPropertyType()
    {
        return getDelegate().getPropertyType();
    }

    public MethodPermission getPermissionSetPropertyType()
    {
        // The denial carries the same message that setPropertyType throws, so a permission query
        // and a rejected call report the same reason.
        return new MethodPermissionImpl(false, getCannotOverrideTypeMsg());
    }

    public void setPropertyType( final PropertyType propertyType ) throws UneditablePropertyException
    {
        throw new UneditablePropertyException(getCannotOverrideTypeMsg().getLocalizedStringDefaultLocale());
    }

    /**
     * @return The value of this {@link Property}, stored in {@link #m_oValue}.
     */
    public CmdbPropertyValue getValue()
    {
        return m_oValue;
    }

    public MethodPermission getPermissionSetValue()
    {
        return this.getEditPermission();
    }

    /**
     * Sets the value of this {@link Property} after checking the edit permission and validating the value.
     */
    public void setValue( final CmdbPropertyValue oValue ) throws UneditablePropertyException
    {
        // The permission check runs before validation, so validation and storage are reached only
        // after the permission step has run.
        DepLibUtils.checkMethodPermission(getPermissionSetValue());
        final List<String> violationList;
        try
        {
            violationList = validateCmdbPropertyValue(oValue);
        }
        catch( Exception e1 )
        {
            throw new LibraryRuntimeException("Unable to validate property value assignment", e1);
        }
        // A non-empty violation list rejects the assignment and leaves m_oValue unchanged. The
        // message puts the violations after a platform line separator.
        if( violationList.size() > 0 )
        {
            throw new LibraryUsageException("Property value assignment is invalid: " + JavaUtils.getPlatformLineSeparator()
                    + JavaUtils.iterableToString(violationList));
        }
        m_oValue = oValue;
    }

    public List<String> validateCmdbPropertyValue( CmdbPropertyValue value ) throws LibraryException
    {
        final List<String> result = new ArrayList<String>();
        // Only CmdbStringValue instances are checked, measured by their toString() length. Any
        // other type, and null (instanceof is false), returns an empty list. For example, 1001
        // characters gives one violation message, while exactly 1000 passes.
        if( value instanceof CmdbStringValue )
        {
            final String cmdbStringValue = value.toString();
            if( cmdbStringValue.length() > MAX_STRING_LENGTH )
            {
                result.add("CmdbStringValue properties are only supported up to " + MAX_STRING_LENGTH + " characters.  Encountered "
                        + cmdbStringValue.length() + " characters in:" + cmdbStringValue);
            }
        }
        return result;
    }

    /**
     * @return {@link #getDelegate()}.{@link #getMetadata()}
     */
    public PropertyFolder getMetadata()
    {
        return getDelegate().getMetadata();
    }

    protected LocalizableString getCannotOverrideTypeMsg()
    {
        return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_TYPE");
    }

    /**
     * Changing the description of overridden properties is not allowed.
     */
    @Override
    public void setDescription( final LocalizableString description )
    {
        throw new UneditablePropertyException(getCannotOverrideDescriptionMessage().getLocalizedStringDefaultLocale());
    }

    /**
     * Changing the description of overridden properties is not allowed.
     */
    @Override
    public void setDescription( final String description )
    {
        throw new UneditablePropertyException(getCannotOverrideDescriptionMessage().getLocalizedStringDefaultLocale());
    }

    /**
     * Changing the display name of overridden properties is not allowed.
     */
    @Override
    public void setDisplayName( final LocalizableString displayName )
    {
        throw new UneditablePropertyException(getCannotOverrideDisplayNameMessage().getLocalizedStringDefaultLocale());
    }

    /**
     * Changing the display name of overridden properties is not allowed.
     */
    @Override
    public void setDisplayName( final String displayName )
    {
        throw new UneditablePropertyException(getCannotOverrideDisplayNameMessage().getLocalizedStringDefaultLocale());
    }

    @Override
    public MethodPermission getPermissionSetDescription()
    {
        return new MethodPermissionImpl(false, getCannotOverrideDescriptionMessage());
    }

    @Override
    public MethodPermission getPermissionSetDisplayName()
    {
        return new MethodPermissionImpl(false, getCannotOverrideDisplayNameMessage());
    }

    private LocalizableString getCannotOverrideDisplayNameMessage()
    {
        return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DISPLAY_NAME");
    }

    private LocalizableString getCannotOverrideDescriptionMessage()
    {
        return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DESCRIPTION");
    }

    @Override
    public LocalizableString getDescription()
    {
        return getDelegate().getDescription();
    }

    @Override
    public LocalizableString getDisplayName()
    {
        return getDelegate().getDisplayName();
    }

    /**
     * @return an always-granted permission while internal modification is allowed, otherwise the property context's edit permission
     */
    @Override
    public MethodPermission getEditPermission()
    {
        // While allowInternalModification is true, the context's permission is bypassed entirely,
        // so getPermissionSetValue and setValue allow edits no matter what the context says.
        return allowInternalModification ? MethodPermissionImpl.ALWAYS_OK : m_oPropertyContext.getEditPermission();
    }

    protected PropertyContext m_oPropertyContext;
    protected CmdbPropertyValue m_oValue;
    /**
     * Defaults to false. It is protected, so subclasses decide when internal writes skip the
     * context permission.
     */
    protected boolean allowInternalModification = false;
    /**
     * This is the inclusive upper bound on string length that validateCmdbPropertyValue applies.
     */
    public final static int MAX_STRING_LENGTH = 1000;
}
