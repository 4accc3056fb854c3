package oracle.sysman.provision.dlib.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStrings;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.PropertyTypeConcrete;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.jaxb.AbstractPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.AnyCmdbValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionsType;
import oracle.sysman.provision.dlib.jaxb.TargetListConfigPropertyDefinitionType;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.JavaUtils;

/**
 * A typed CMDB property with an optional value, display name, description and library metadata.
 * Edits are gated by the property context unless allowInternalModification is set.
 */
public class PropertyImpl implements Property, HasEditPermission
{

  public PropertyImpl(PropertyContext propertyContext)
  {
    m_propertyContext = propertyContext;
    // Passing this makes name, description and metadata edits defer to getEditPermission.
    nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this));
    myAdditionalMetadata = new PropertyFolderImpl(GetMethodPermissionDelegates.getInstance(this));
  }

  /**
   * Construct a new instance of the PropertyImpl from the passed ResultSet.
   * 
   * @param rs
   *          the ResultSet pointing at appropriate data
   * @param propertyContext
   * @throws SQLException
   *           if there was a problem extracting data
   */
  public PropertyImpl(ResultSet rs, PropertyContext propertyContext) throws SQLException
  {
    m_propertyContext = propertyContext;
    LocalizableString displayName = LocalizableStrings.extractFrom(rs, "display_name");
    LocalizableString description = LocalizableStrings.extractFrom(rs, "description");
    nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this), displayName, description);


    String cmdbTypeNameRaw = rs.getString("cmdb_type_name");
    try
    {
      CmdbTypeName typeName = CmdbUtils.cmdbTypeNameFromString(cmdbTypeNameRaw);
      myType = PropertyTypeConcrete.getInstance(typeName);
      
      myValue = extractValueFromResultSet(rs);
    }
    catch (SQLException e)
    {
      // Database errors are rethrown, but any other failure is swallowed. If the type name fails
      // to parse, the value is never read either, so myType stays UNSPECIFIED_TYPE and myValue
      // stays null.
      throw e;
    }
    catch (Exception e)
    {
      // by ignoring the exception, myType will remain the UNSPECIFIED_TYPE
    }

    // Rows read from the database start with an empty metadata folder.
    myAdditionalMetadata = new PropertyFolderImpl(GetMethodPermissionDelegates.getInstance(this));
  }

  /**
   * Construct a new instance of the PropertyImpl from the JAXB object model
   * 
   * @param jaxbObject
   *          the JAXB object (MUST not be null)
   */
  private PropertyImpl(AbstractPropertyDefinitionType jaxbObject, PropertyContext propertyContext)
  {
    this(propertyContext);
    parseBasePropDetails(jaxbObject);

  }

  /**
   * Construct a new instance of the PropertyImpl from the JAXB object model
   * 
   * @param jaxbObject
   *          the JAXB object (MUST not be null)
   */
  public PropertyImpl(MetadataPropertyDefinitionType jaxbObject, PropertyContext propertyContext)
  {
    this((AbstractPropertyDefinitionType) jaxbObject, propertyContext);

    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

    // If a value assignment was specified then create the corresponding CmdbPropertyValue
    AnyCmdbValueType assignment = jaxbObject.getAssignment();
    // The value is stored directly, so the length check and permission check in setValue are not
    // applied. A null assignment gives a null value.
    myValue = parser.parseAnyCmdbValue(assignment, jaxbObject.getName());

  }

  public void parseBasePropDetails(AbstractPropertyDefinitionType jaxbObject)
  {
    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

    LocalizableString displayName = parser.parseLocalizedStringType(jaxbObject.getDisplayName());
    LocalizableString description = parser.parseLocalizedStringType(jaxbObject.getDescription());
    boolean originalSetting = allowInternalModification;
    // Lifts the permission check so the parsed name and description can be stored. The earlier
    // setting is saved and restored in finally, so nested calls and thrown setters leave the flag
    // as it was.
    allowInternalModification = true;
    try
    {
      nameAndDescription.setDisplayName(displayName);
      nameAndDescription.setDescription(description);
    }
    finally
    {
      allowInternalModification = originalSetting;
    }

    // If no type was specified then the type remains the UNSPECIFIED_TYPE
    String cmdbTypeNameRaw = jaxbObject.getCmdbTypeName();
    if (null != cmdbTypeNameRaw)
    {
      try
      {
        CmdbTypeName typeName = CmdbUtils.cmdbTypeNameFromString(cmdbTypeNameRaw);
        this.myType = PropertyTypeConcrete.getInstance(typeName);
      }
      catch (Exception e)
      {
        // by ignoring the exception, myType will remain the UNSPECIFIED_TYPE
        parser.addWarning("Unable to parse CMDB Type Name (" + cmdbTypeNameRaw + "): ", e);
      }
    }

    // Only the names of the custom metadata definitions are registered here; their types and
    // assignments are not applied. myAdditionalMetadata must be non-null, which holds for every
    // path through this(propertyContext).
    parseMetadata(myAdditionalMetadata, jaxbObject.getCustomMetadata());
  }

  public static void parseMetadata(PropertyFolderImpl myAdditionalMetadata, MetadataPropertyDefinitionsType jaxbObject)
  {
    // A missing definitions block leaves the folder unchanged.
    if (jaxbObject != null)
    {
      List<MetadataPropertyDefinitionType> defs = jaxbObject.getMetadata();
      for (MetadataPropertyDefinitionType def : defs)
      {
        CanonicalName propName = CanonicalName.valueOf(def.getName());
        myAdditionalMetadata.createProperty(propName);
      }
    }
  }

  /**
   * Construct a new instance of the PropertyImpl from the JAXB object model
   * 
   * @param jaxbObject
   *          the JAXB object (MUST not be null)
   */
  public PropertyImpl(TargetListConfigPropertyDefinitionType jaxbObject, PropertyContext propertyContext)
  {
    this((AbstractPropertyDefinitionType) jaxbObject, propertyContext);
  }

  /**
   * Construct a new instance of the PropertyImpl from the JAXB object model
   * 
   * @param jaxbObject
   *          the JAXB object (MUST not be null)
   */
  public PropertyImpl(ConfigPropertyDefinitionType jaxbObject, PropertyContext propertyContext)
  {
    this((AbstractPropertyDefinitionType) jaxbObject, propertyContext);
  }

  public PropertyImpl(PropertyImpl basedOn, PropertyContext propertyContext)
  {
    m_propertyContext = propertyContext;
    this.nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this));
    this.nameAndDescription.setDisplayName(basedOn.getDisplayName());
    this.nameAndDescription.setDescription(basedOn.getDescription());

    myType = basedOn.myType;
    try
    {
      if (basedOn.myValue != null)
      {
        // The value is cloned so the copy and its source never share a value object. A null value
        // stays null.
        this.myValue = (CmdbPropertyValue) basedOn.myValue.clone();
      }
    }
    catch (CloneNotSupportedException e)
    {
      throw new RuntimeException("Encountered a value that couldn't be cloned (" + basedOn.myValue.getClass() + "): " + e);
    }

    // The metadata is cloned and bound to this copy's permission delegate rather than the
    // source's.
    myAdditionalMetadata = basedOn.myAdditionalMetadata.clone(GetMethodPermissionDelegates.getInstance(this));
  }

  /**
   * Naive cloning is not supported; use the copy constructor instead.
   * 
   * @see java.lang.Object#clone()
   */
  @Override
  @Deprecated
  protected final Object clone() throws CloneNotSupportedException
  {
    // Always throws. Copies must go through the copy constructor so the delegates and metadata are
    // rebound to the new instance.
    throw new CloneNotSupportedException("Attempt to naively clone a PropertyImpl");
  }

  public MetadataPropertyDefinitionType asJaxb(CanonicalName propertyName)
  {
    MetadataPropertyDefinitionType result = JaxbAdaptor.getFactory().createMetadataPropertyDefinitionType();
    populateJaxbProperty(propertyName, result);
    return result;
  }

  protected void populateJaxbProperty(CanonicalName propertyName, MetadataPropertyDefinitionType jaxbProperty)
  {
    jaxbProperty.setAssignment(LibraryXMLGenerator.cmdbPropertyValueToJaxb(getValue()));
    jaxbProperty.setCmdbTypeName(myType.getCmdbTypeName().toString());
    jaxbProperty.setCustomMetadata(myAdditionalMetadata.asPropertiesJaxb());
    jaxbProperty.setDescription(LibraryXMLGenerator.localizableStringToJaxb(getDescription()));
    jaxbProperty.setDisplayName(LibraryXMLGenerator.localizableStringToJaxb(getDisplayName()));
    jaxbProperty.setName(propertyName.toString());
  }

  void copyAttributesFrom(Property source, CanonicalName propertyName)
  {
    boolean originalSetting = allowInternalModification;
    allowInternalModification = true;
    try
    {
      CmdbPropertyValue value = source.getValue();
      // A null source value leaves the value unset; clone failures surface as
      // LibraryRuntimeException. Only the value is copied, not the type, name or description.
      CmdbPropertyValue clone = value == null ? null : (CmdbPropertyValue) value.clone();
      this.setValue(clone);
    }
    catch (Exception e)
    {
      throw new LibraryRuntimeException("Failed to copy value for " + propertyName, e);
    }
    finally
    {
      allowInternalModification = originalSetting;
    }
  }

  @Override
  public MethodPermission getEditPermission()
  {
    // While the flag is set, every edit is permitted whatever the context says.
    if (allowInternalModification)
    {
      return MethodPermissionImpl.ALWAYS_OK;
    }

    return m_propertyContext.getEditPermission();
  }

  /** An instance field that is set to true to suppress the protection on some fields. */
  protected boolean allowInternalModification = false;

  final PropertyContext m_propertyContext;

  /**
   * Additional metadata created by the library for internal use.
   */
  final PropertyFolderImpl myAdditionalMetadata;

  PropertyType myType = PropertyTypes.DLIB_COMMON.UNSPECIFIED_TYPE;
  CmdbPropertyValue myValue;

  /** The maximum length supported by CMDB for a string property. */
  public static final int MAX_STRING_LENGTH = 1000;

  /**
   * The name and description for this library resource
   */
  private final NameDescriptionImpl nameAndDescription;

  /**
   * Returns any additional metadata created by the library for internal use.
   */
  @Override
  public PropertyFolderImpl getMetadata()
  {
    return this.myAdditionalMetadata;
  }

  @Override
  public MethodPermission getPermissionSetPropertyType()
  {
    return getEditPermission();
  }

  @Override
  public MethodPermission getPermissionSetValue()
  {
    return getEditPermission();
  }

  /**
   * Returns the CMDB type for this property.
   */
  @Override
  public PropertyType getPropertyType()
  {
    return myType;
  }

  /**
   * Returns the assigned value for this property, or null if none is assigned.
   */
  @Override
  public CmdbPropertyValue getValue()
  {
    return myValue;
  }

  /**
   * Assigns a CMDB type to this property.
   * 
   * @throws UneditablePropertyException
   * @see oracle.sysman.provision.dlib.api.Property#setPropertyType(oracle.sysman.provision.dlib.api.PropertyType)
   */
  @Override
  public void setPropertyType(PropertyType type) throws UneditablePropertyException
  {
    DepLibUtils.checkMethodPermission(getPermissionSetPropertyType());
    this.myType = type;
  }

  /**
   * Assigns a value for this property after validating it.
   * 
   * @throws UneditablePropertyException
   * 
   * @see oracle.sysman.provision.dlib.api.Property#setValue(oracle.sysman.cmdb.api.CmdbPropertyValue)
   */
  @Override
  public void setValue(CmdbPropertyValue value) throws UneditablePropertyException
  {
    DepLibUtils.checkMethodPermission(getPermissionSetValue());

    List<String> result;
    try
    {
      result = validateCmdbPropertyValue(value);
    }
    catch (Exception e)
    {
      throw new LibraryRuntimeException("Unable to validate property value assignment", e);
    }
    // Any single message rejects the assignment. All messages are joined into the exception text.
    if (result.size() > 0)
    {
      throw new LibraryUsageException("Property value assignment is invalid: " + JavaUtils.getPlatformLineSeparator() + JavaUtils.iterableToString(result));
    }

    this.myValue = value;
  }

  /**
   * Verifies that a property has been assigned a valid cmdb value.
   * 
   * @param value
   * @return validation warnings and error messages (not yet localized)
   */
  public List<String> validateCmdbPropertyValue(CmdbPropertyValue value) throws LibraryException
  {
    List<String> result = new ArrayList<String>();
    if (value instanceof CmdbStringValue)
    {
      String temp = value.toString();
      // Only string values are checked. For example, 1001 characters is rejected and 1000
      // accepted. Null and non-string values always yield an empty list.
      if (temp.length() > MAX_STRING_LENGTH)
      {
        result.add("CmdbStringValue properties are only supported up to " + MAX_STRING_LENGTH + " characters.  Encountered " + temp.length() + " characters in:" + temp);
      }
    }
    return result;
  }

  @Override
  public LocalizableString getDescription()
  {
    return this.nameAndDescription.getDescription();
  }

  @Override
  public LocalizableString getDisplayName()
  {
    return this.nameAndDescription.getDisplayName();
  }

  @Override
  public void setDescription(LocalizableString desc)
  {
    try
    {
      this.nameAndDescription.setDescription(desc);
    }
    catch (UneditablePropertyException e)
    {
      // Rewrapped so the exception names this property rather than the inner name/description
      // holder.
      throw new UneditablePropertyException(this, e);
    }
  }

  @Override
  public void setDescription(String desc)
  {
    try
    {
      this.nameAndDescription.setDescription(desc);
    }
    catch (UneditablePropertyException e)
    {
      throw new UneditablePropertyException(this, e);
    }
  }

  @Override
  public void setDisplayName(LocalizableString name)
  {
    try
    {
      this.nameAndDescription.setDisplayName(name);
    }
    catch (UneditablePropertyException e)
    {
      throw new UneditablePropertyException(this, e);
    }
  }

  @Override
  public void setDisplayName(String name)
  {
    try
    {
      this.nameAndDescription.setDisplayName(name);
    }
    catch (UneditablePropertyException e)
    {
      throw new UneditablePropertyException(this, e);
    }
  }

  @Override
  public MethodPermission getPermissionSetDescription()
  {
    return this.nameAndDescription.getPermissionSetDescription();
  }

  @Override
  public MethodPermission getPermissionSetDisplayName()
  {
    return this.nameAndDescription.getPermissionSetDisplayName();
  }

  public String toString(boolean encodeSecret) throws LibraryException
  {
    // Returns the CMDB string form of the value.
    String stringVal = CmdbIntegration.cmdbPropValueToString(myValue);
    return stringVal;
  }

  private static CmdbPropertyValue extractValueFromResultSet(ResultSet rs) throws SQLException
  {
    // A null or unrecognised value_type gives a null value.
    String valueType = rs.getString("value_type");
    if (valueType != null)
    {
      if (valueType.equals("STRING"))
      {
        return new CmdbStringValue(rs.getString("string_value"));
      }
      else if (valueType.equals("NUMBER"))
      {
        try
        {
          // A column value that is not a Number ends up as a null value instead of an error.
          return new CmdbNumberValue((Number) rs.getObject("number_value"));
        }
        catch (Exception e)
        {
          return null;
        }
      }
      else if (valueType.equals("BOOLEAN"))
      {
        String b = rs.getString("boolean_value");
        if (b != null)
        {
          // Only "T" maps to true; any other non-null text maps to false. A null column gives a
          // null value.
          return new CmdbBooleanValue(b.equals("T"));
        }
      }
      else if (valueType.equals("DATE"))
      {
        Timestamp t = rs.getTimestamp("date_value");
        if (t != null)
        {
          // Converted through epoch milliseconds into a Calendar in the default time zone.
          // Precision finer than a millisecond is dropped.
          Calendar c = Calendar.getInstance();
          c.setTimeInMillis(t.getTime());
          return new CmdbDateValue(c);
        }
      }
    }
    return null;
  }

}
