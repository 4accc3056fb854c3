/*
 * Represents a configuration property in an override folder that sits over an inherited property
 * reached through a getter. Display name, description and isReference are always read from the
 * inherited property and can never be set here. Value, final and required are held locally:
 * populateFromOverriddenConfigPropertyJaxb fills them from XML, and asConfigPropOverrideJaxb
 * writes them back. A missing inherited property is reported as an assertion failure.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.OverriddenConfigPropertyType;

public class ConfigurationPropertyOverride extends ConfigurationPropertyImpl
{
  public ConfigurationPropertyOverride(
    GetConfigurationProperty getInheritedProperty,
    PropertyContext propertyContext)
  {
    super(getInheritedProperty, propertyContext);
  }

  /**
   * Serializes this override under the given name, which the caller supplies because a property
   * does not carry its own key here.
   */
  public OverriddenConfigPropertyType asConfigPropOverrideJaxb(CanonicalName propertyName)
  {
    return asConfigPropOverrideJaxb(this, propertyName);
  }

  /**
   * Works for any ConfigurationProperty, not only overrides. It copies the name, the final and
   * required flags converted to the XML boolean type, and the value. The secret flag is computed
   * first and passed into the value conversion so that secret values are written as secret.
   */
  public static OverriddenConfigPropertyType asConfigPropOverrideJaxb(ConfigurationProperty property,
    CanonicalName propertyName)
  {
    boolean isSecret = isSecret(property);
    OverriddenConfigPropertyType result = JaxbAdaptor.getFactory().createOverriddenConfigPropertyType();
    result.setName(propertyName.toString());
    result.setOverrideFinal(LibraryXMLGenerator.booleanOrNullToBooleanDef(property.getFinal()));
    result.setOverrideRequired(LibraryXMLGenerator.booleanOrNullToBooleanDef(property.getRequired()));
    result.setOverriddenAssignment(LibraryXMLGenerator.cmdbConfigPropertyValueToJaxb(property.getValue(), isSecret));
    return result;
  }

  /**
   * An override without an inherited property is treated as broken and reported through
   * DepLibUtils.assertionFailure. If that call returns, the null result is still passed on.
   */
  @Override
  public ConfigurationProperty getParentConfigurationProperty() throws LibraryException
  {
    ConfigurationProperty result = super.getParentConfigurationProperty();
    if (result == null)
    {
      DepLibUtils
        .assertionFailure("A ConfigurationPropertyOverride's getInheritedProperty should not be null!");
    }
    return result;
  }

  @Override
  public ConfigurationProperty getParentConfigurationPropertyNoException()
  {
    ConfigurationProperty result = super.getParentConfigurationPropertyNoException();
    if (result == null)
    {
      DepLibUtils
        .assertionFailure("A ConfigurationPropertyOverride's getInheritedProperty should not be null!");
    }
    return result;
  }

  /**
   * Marks this property as an override for logic in the base class.
   */
  @Override
  protected boolean isOverridding()
  {
    return true;
  }

  /**
   * Read straight from the inherited property. It cannot be changed here: setIsReference always
   * throws.
   */
  @Override
  public boolean isReference()
  {
    return getParentConfigurationPropertyNoException().isReference();
  }
  
  @Override
  public void setIsReference(boolean value)
  {
    throw new UneditablePropertyException(getCannotOverrideIsReferenceMsg().getLocalizedStringDefaultLocale());
  }

  private LocalizableString getCannotOverrideDisplayNameMessage()
  {
    return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DISPLAY_NAME");
  }

  private LocalizableString getCannotOverrideDescriptionMessage()
  {
    return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DESCRIPTION");
  }

  /**
   * Both permissions are always denied, matching the setters below, which throw for display name
   * and description.
   */
  @Override
  public MethodPermission getPermissionSetDisplayName()
  {
    return new MethodPermissionImpl(false, getCannotOverrideDisplayNameMessage());
  }

  @Override
  public MethodPermission getPermissionSetDescription()
  {
    return new MethodPermissionImpl(false, getCannotOverrideDescriptionMessage());
  }

  @Override
  public LocalizableString getDisplayName()
  {
    return getParentConfigurationPropertyNoException().getDisplayName();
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
    return getParentConfigurationPropertyNoException().getDescription();
  }

  @Override
  public void setDescription(LocalizableString desc) throws UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotOverrideDescriptionMessage().getLocalizedStringDefaultLocale());
  }

  @Override
  public void setDescription(String desc) throws UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotOverrideDescriptionMessage().getLocalizedStringDefaultLocale());
  }

  /**
   * Parses all three values before touching any field, so a parse error throws with the property
   * unchanged. The setters then run with allowInternalModification set to true. The finally block
   * restores the previous setting even if a setter throws, so a failure never leaves the flag
   * raised.
   */
  void populateFromOverriddenConfigPropertyJaxb(
    LibraryXMLParser parser,
    OverriddenConfigPropertyType curr) throws LibraryException
  {
    CmdbPropertyValue assignment = parser.parseConfigPropertyAssignment(curr.getOverriddenAssignment());
    Boolean overrideFinal = parser.parseBooleanDef(
      curr.getOverrideFinal(),
      "dlib:overriddenConfigPropertyType's overrideFinal");
    Boolean overrideRequired = parser.parseBooleanDef(
      curr.getOverrideRequired(),
      "dlib:overriddenConfigPropertyType's overrideRequired");
    boolean originalSetting = allowInternalModification;
    allowInternalModification = true;
    try
    {
      setValue(assignment);
      setFinal(overrideFinal);
      setRequired(overrideRequired);
    }
    finally
    {
      allowInternalModification = originalSetting;
    }
  }
}
