package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.CredentialType;
import oracle.sysman.provision.dlib.jaxb.TargetListConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.TargetPropertiesDefinitionType;
import oracle.sysman.provision.util.SaferMap;

public class TargetListPropertyImpl extends ConfigurationPropertyDefinition
  implements TargetListProperty
{

  protected String m_sInterview102;
  protected String m_sCredentialType102;
  protected String m_sTargetListType;

  /**
   * SaferMap containing this TargetList's child properties
   */
  protected SaferMap<CanonicalName, ConfigurationPropertyDefinition> m_oConfigProperties = SaferMap.<CanonicalName, ConfigurationPropertyDefinition>getInstance();

  /**
   * SaferMap containing this TargetList's child TargetLists
   */
  protected SaferMap<CanonicalName, TargetListPropertyImpl> m_oChildTargetLists = SaferMap.<CanonicalName, TargetListPropertyImpl>getInstance();
  protected SaferMap<String, List<String>> m_oCredTypeMap = SaferMap.<String, List<String>>getInstance();

  /**
   * {@link List} of {@link CanonicalPath}s of properties required in this
   * TL, or any of its children.
   */
  protected List<CanonicalPath> m_oRequiredProperties = new ArrayList<CanonicalPath>();

  /**
   * {@link List} of {@link CanonicalPath}s of properties required, but
   * unassigned in this TL or any of its children.
   */
  protected List<CanonicalPath> m_oRequiredUnassignedProperties = new ArrayList<CanonicalPath>();

  /**
   * Denotes whether the
   * {@link TargetListPropertyImpl#m_oRequiredUnassignedProperties} has
   * been populated with the required but unassigned properties recursively
   * from this TL's children, or only a single level; null until it is first
   * populated.
   */
  protected Boolean m_oCalculateRecursively = null;
  private final Object m_oComputeLock = new Object();

  TargetListPropertyImpl(final String type, final PropertyContext propertyContext)
  {
    this(type, propertyContext, null);
  } // -- end of TargetListPropertyImpl(String type, PropertyContext propertyContext);

  /**
   * Constructor that associates the newly-created
   * {@link TargetListPropertyImpl} with the supplied context
   * 
   * @param propertyContext
   *              the {@link PropertyContext} to associate the new
   *              {@link TargetListPropertyImpl} with
   */
  TargetListPropertyImpl(final String type, final PropertyContext propertyContext, final SaferMap<String, List<String>> credTypeMap)
  {
    super(propertyContext);
    this.m_sTargetListType = type;
    this.m_isTargetList = true;
    this.myValue = new TargetListPropertyValue(this);

    // A supplied map is kept by reference, not copied, so later changes to it by the caller are
    // visible here. With null the list keeps its own empty map.
    if (credTypeMap != null)
    {
      this.m_oCredTypeMap = credTypeMap;
    }
  } // -- end of TargetListPropertyImpl(String type, PropertyContext propertyContext, SaferMap<String, List<String>> credTypeMap);

  /**
   * Constructor for use when implementing this TargetList from another
   * TargetList
   * 
   * @param getInheritedProperty
   *              a {@link GetConfigurationProperty} for the
   *              TargetList from which this TL is being inherited
   * @param propertyContext
   *              the {@link PropertyContext} of the new TargetListProperty
   */
  TargetListPropertyImpl(final GetConfigurationProperty getInheritedProperty, final PropertyContext propertyContext)
  {
    super(getInheritedProperty, propertyContext);

    this.m_isTargetList = true;
    // An inheriting list starts with no value of its own. Reads fall through to the inherited
    // definition until addTargetAt stores a list value.
    this.myValue = UseDefaultValue.getInstance();
  } // -- end of TargetListPropertyImpl(final GetConfigurationProperty
    // getInheritedProperty, PropertyContext propertyContext);

  protected TargetListPropertyImpl(final TargetListConfigPropertyDefinitionType jaxbObject, final GetConfigurationProperty getInheritedProperty, final PropertyContext propertyContext) throws InvalidLibraryDocumentException,
    LibraryException
  {
    // The inheriting super constructor does not mark this as a target list;
    // parseTargetListPropertyDetails sets that flag and the type.
    super(getInheritedProperty, propertyContext);
    parseBasePropDetails(jaxbObject);
    parseTargetListPropertyDetails(jaxbObject);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TargetListProperty getParentConfigurationProperty() throws LibraryException
  {
    // The parent must be a TargetListProperty; any other parent type fails with
    // ClassCastException.
    return (TargetListProperty) super.getParentConfigurationProperty();
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getTypeNames()
   */
  @Override
  public Iterable<String> getTypeNames()
  {
    return this.m_oCredTypeMap.keySet();
  }

  /**
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getSetNames(java.lang.String)
   */
  @Override
  public List<String> getSetNames(final String type)
  {
    // Returns the stored list itself, or null for a type name with no entry.
    return this.m_oCredTypeMap.get(type);
  }

  /**
   * Null clears the map currently held, which may be a map shared through the constructor. A
   * non-null map replaces the reference without copying.
   */
  @Override
  public void setCredentialTypes(final SaferMap<String, List<String>> types)
  {
    if (types == null)
    {
      this.m_oCredTypeMap.clear();
    } // -- end of if (types == null);
    else
    {
      this.m_oCredTypeMap = types;
    }
  } // -- end of setCredentialTypes(SaferMap<String, List<String>> types);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getPropertyNames()
   */
  @Override
  public Iterable<? extends CanonicalName> getPropertyNames()
  {
    return this.m_oConfigProperties.keySet();
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getProperty(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public ConfigurationProperty getProperty(final CanonicalName name)
  {
    return this.m_oConfigProperties.get(name);
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getChildTargetListNames()
   */
  @Override
  public Iterable<? extends CanonicalName> getChildTargetListNames()
  {
    return this.m_oChildTargetLists.keySet();
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getChildTargetList(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public TargetListProperty getChildTargetList(final CanonicalName name)
  {
    return this.m_oChildTargetLists.get(name);
  }

  /**
   * Counter used to guarantee that
   * {@link TargetListPropertyImpl#generateUniqueCanonicalName()} will
   * always return a unique {@link CanonicalName}, in the event it is called
   * multiple times within the same millisecond.
   */
  private static int uniqueCounter = 1;

  /**
   * Generates a unique {@link CanonicalName} suitable for use in naming a new
   * {@link ConfigurationPropertyDefinition} or {@link TargetListPropertyImpl}
   * 
   * @return a {@link CanonicalName} unique at least within this one Java VM
   */
  protected static synchronized CanonicalName generateUniqueCanonicalName()
  {
    // Synchronized on the class so two threads never read the same counter value. The counter
    // keeps names distinct within one millisecond, e.g. TARG_PROPERTY_1700000000000_7 then
    // TARG_PROPERTY_1700000000000_8.
    return CanonicalName.valueOf("TARG_PROPERTY_" + new Date().getTime() + "_" + (uniqueCounter++));
  } // -- end of generateUniqueCanonicalName();

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createProperty()
   */
  @Override
  public ConfigurationProperty createProperty()
  {
    return createProperty(generateUniqueCanonicalName());
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createProperty(oracle.sysman.provision.common.LocalizableString,
   *      oracle.sysman.provision.common.LocalizableString,
   *      java.util.Locale)
   */
  @Override
  public ConfigurationProperty createProperty(final LocalizableString displayName, final LocalizableString description, final Locale locale) throws LibraryException
  {
    return createProperty(generateUniqueCanonicalName(), displayName, description, locale);
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createProperty(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public ConfigurationProperty createProperty(final CanonicalName name)
  {
    // An existing entry under this name is returned unchanged, so calling this twice with one name
    // yields the same property and no display-name check is made.
    ConfigurationPropertyDefinition property = this.m_oConfigProperties.get(name);
    if (property == null)
    {
      property = new ConfigurationPropertyDefinition(this.m_propertyContext);
      this.m_oConfigProperties.put(name, property);
    } // -- end of if (property == null);
    return property;
  } // -- end of createProperty(CanonicalName name);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createProperty(oracle.sysman.provision.common.CanonicalName,
   *      oracle.sysman.provision.common.LocalizableString,
   *      oracle.sysman.provision.common.LocalizableString,
   *      java.util.Locale)
   */
  @Override
  public ConfigurationProperty createProperty(final CanonicalName name, final LocalizableString displayName, final LocalizableString description, final Locale locale) throws LibraryException
  {
    // The display-name check runs before anything is created, so a clash leaves both maps
    // untouched. If the name already exists, that existing property gets the new display name and
    // description.
    if (!validatePropertyNewDisplayName(displayName, locale))
    {
      throw new LibraryException("Another property in this TargetList has the same displayName.");
    }

    ConfigurationProperty property = createProperty(name);
    property.setDisplayName(displayName);
    property.setDescription(description);

    return property;
  } // -- end of createProperty(final CanonicalName name, final LocalizableString displayName,
    // final LocalizableString description, final Locale locale);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createTargetListProperty(java.lang.String)
   */
  @Override
  public TargetListProperty createTargetListProperty(final String listTargetType)
  {
    return createTargetListProperty(generateUniqueCanonicalName(), listTargetType);
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createTargetListProperty(java.lang.String,
   *      oracle.sysman.provision.common.LocalizableString,
   *      oracle.sysman.provision.common.LocalizableString,
   *      java.util.Locale)
   */
  @Override
  public TargetListProperty createTargetListProperty(final String listTargetType, final LocalizableString displayName, final LocalizableString description, final Locale locale) throws LibraryException
  {
    return createTargetListProperty(generateUniqueCanonicalName(), listTargetType, displayName, description, locale);
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createTargetListProperty(oracle.sysman.provision.common.CanonicalName,
   *      java.lang.String, oracle.sysman.provision.common.LocalizableString,
   *      oracle.sysman.provision.common.LocalizableString,
   *      java.util.Locale)
   */
  @Override
  public TargetListProperty createTargetListProperty(final CanonicalName name, final String listTargetType, final LocalizableString displayName, final LocalizableString description, final Locale locale)
    throws LibraryException
  {
    // Same order as createProperty: a clash throws before the child list is created or renamed.
    if (!validatePropertyNewDisplayName(displayName, locale))
    {
      throw new LibraryException("Another property in this Folder has the same displayName.");
    }

    TargetListProperty targetList = createTargetListProperty(name, listTargetType);
    targetList.setDisplayName(displayName);
    targetList.setDescription(description);

    return targetList;
  } // -- end of createTargetListProperty(CanonicalName name,
    // String listTargetType, LocalizableString displayName,
    // LocalizableString description, Locale locale);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createTargetListProperty(oracle.sysman.provision.common.CanonicalName,
   *      java.lang.String)
   */
  @Override
  public TargetListProperty createTargetListProperty(final CanonicalName name, final String listTargetType)
  {
    // An existing child list under this name is returned as is, even when its target type differs
    // from listTargetType.
    TargetListPropertyImpl targetList = this.m_oChildTargetLists.get(name);
    if (targetList == null)
    {
      // A new child list gets a fresh, empty credential-type map and this list's context.
      targetList = new TargetListPropertyImpl(listTargetType, this.m_propertyContext);
      this.m_oChildTargetLists.put(name, targetList);
    } // -- end of if (targetList == null);

    return targetList;
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#removeProperty(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public void removeProperty(final CanonicalName name)
  {
    // Properties and child lists are kept in separate maps, and the create methods do not check
    // one against the other. Removing a name clears it from both, so a name present in both
    // disappears from both.
    this.m_oConfigProperties.remove(name);
    this.m_oChildTargetLists.remove(name);
  } // -- end of removeProperty(CanonicalName name);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getInterview102()
   */
  @Override
  public String getInterview102()
  {
    return this.m_sInterview102;
  }

  /**
   * setter for interview-102
   * 
   * @param interview102
   */
  public void setInterview102(final String interview102)
  {
    this.m_sInterview102 = interview102;
  }

  /**
   * getter for credentialtype-102
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getCredentialType102()
   */
  @Override
  public String getCredentialType102()
  {
    return this.m_sCredentialType102;
  }

  /**
   * setter for credentialtype-102
   * 
   * @param credType102
   */
  public void setCredentialType102(final String credType102)
  {
    this.m_sCredentialType102 = credType102;
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getTargetListType()
   */
  @Override
  public String getTargetListType()
  {
    return this.m_sTargetListType;
  }

  /**
   * This method checks if displayName is valid and unique across all the properties in the folder
   * 
   * @param displayName
   * @param locale
   * @return true if the displayName is valid, else it returns false
   */
  @Override
  public boolean validatePropertyNewDisplayName(final LocalizableString displayName, final Locale locale)
  {
    LocalizableString propName;

    // Display names must be unique across both the properties and the child lists of this list,
    // compared in the given locale.
    final Iterator<? extends CanonicalName> it1 = this.getPropertyNames().iterator();

    while (it1.hasNext())
    {
      propName = this.getProperty(it1.next()).getDisplayName();
      // The new displayName is resolved on every comparison, so it must be non-null whenever any
      // existing entry has a display name.
      if ((propName != null) && (propName.getLocalizedString(locale).equals(displayName.getLocalizedString(locale))))
      {
        return false;
      }
    }

    final Iterator<? extends CanonicalName> it2 = this.getChildTargetListNames().iterator();

    while (it2.hasNext())
    {
      propName = this.getChildTargetList(it2.next()).getDisplayName();
      if ((propName != null) && (propName.getLocalizedString(locale).equals(displayName.getLocalizedString(locale))))
      {
        return false;
      }

    }

    return true;
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#addTarget(java.lang.String)
   */
  @Override
  public TargetPropertyValue addTarget(final String name)
  {
    DepLibUtils.checkMethodPermission(getPermissionSetValue());
    // The -1 index is handed unchanged to TargetListPropertyValue.addTargetAt, which decides where
    // it places the target.
    return addTargetAt(name, -1);
  } // -- end of addTarget(String name);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#addTargetAt(java.lang.String, int)
   */
  @Override
  public TargetPropertyValue addTargetAt(final String name, final int indx)
  {
    DepLibUtils.checkMethodPermission(getPermissionSetValue());
    TargetPropertyValue newTargetValue = null;

    // The value is edited in place only when this list already holds its own
    // TargetListPropertyValue.
    if (this.getValue() instanceof TargetListPropertyValue)
    {
      newTargetValue = ((TargetListPropertyValue) this.getValue()).addTargetAt(name, indx);
    } // -- end of if (getValue() instanceof TargetListPropertyValue);
    else
    {
      // Here the list holds no list value of its own, for example UseDefaultValue from the
      // inheriting constructor. The effective assignment is looked up so that inherited targets
      // can be carried over before the new one is added.
      CmdbPropertyValue value = null;
      try
      {
        value = evaluateAssignment();
      }
      catch (final LibraryException le)
      {
        throw new LibraryRuntimeException("Unable to evaluate assignment of original property", le);
      }

      CmdbPropertyValue clonedValue;
      // The inherited value is cloned rather than stored directly, so adding a target here does
      // not change the list it came from.
      if (value instanceof TargetListPropertyValue)
      {
        try
        {
          clonedValue = (CmdbPropertyValue) value.clone();
        }
        catch (final CloneNotSupportedException cnse)
        {
          System.err.println("Unable to clone TargetListPropertyValue: " + cnse.getMessage());
          cnse.printStackTrace();
          // If cloning fails, the error is only logged and the list starts over empty. The add
          // still succeeds, but any inherited targets are dropped.
          clonedValue = new TargetListPropertyValue(this);
        }
        this.setValue(clonedValue);
      } // -- end of if (value instanceof TargetListPropertyValue);
      else
      {
        // Any non-list effective value, including null, is replaced by an empty list owned by
        // this property.
        this.setValue(new TargetListPropertyValue(this));
      }

      newTargetValue = ((TargetListPropertyValue) this.getValue()).addTargetAt(name, indx);
    }

    return newTargetValue;
  } // -- end of addTargetAt(String name, int indx);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#removeTarget(java.lang.String)
   */
  @Override
  public void removeTarget(final String name)
  {
    DepLibUtils.checkMethodPermission(getPermissionSetValue());
    // When this list holds no list value of its own, removal is silently a no-op; inherited
    // targets are not touched.
    if (this.getValue() instanceof TargetListPropertyValue)
    {
      ((TargetListPropertyValue) this.getValue()).removeTarget(name);
    } // -- end of if (getValue() instanceof TargetListPropertyValue);
  } // -- end of removeTarget(String name);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#removeTargetAt(int)
   */
  @Override
  public void removeTargetAt(final int indx)
  {
    DepLibUtils.checkMethodPermission(getPermissionSetValue());
    // Same rule as removeTarget: without an own TargetListPropertyValue nothing is removed.
    if (this.getValue() instanceof TargetListPropertyValue)
    {
      ((TargetListPropertyValue) this.getValue()).removeTargetAt(indx);
    } // -- end of if (getValue() instanceof TargetListPropertyValue);
  } // -- end of removeTargetAt(int indx);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createPropertyOverrideForTargetValue(oracle.sysman.provision.dlib.api.ConfigurationProperty)
   */
  @Override
  public ConfigurationProperty createPropertyOverrideForTargetValue(final ConfigurationProperty property)
  {
    return createPropertyOverride(property, PropertyContext.getTargetPropertyOverrideContext());
  }

  /**
   * Creates a ConfigurationPropertyOverride for a ConfigurationProperty,
   * and the specified PropertyContext.
   * 
   * @param property
   *              {@link ConfigurationProperty} to create an override in
   *              this TL for
   * @param context
   *              {@link PropertyContext} to use to create override for
   *              property
   * @return a {@link ConfigurationPropertyOverride} for the
   *         ConfigurationProperty
   */
  protected static ConfigurationPropertyOverride createPropertyOverride(final ConfigurationProperty property, final PropertyContext context)
  {
    // The override reads its base through a wrapper around the given property and is not added to
    // this list; the caller places it.
    final ConfigurationPropertyOverride override = new ConfigurationPropertyOverride(new GetConfigurationPropertyBasic(property), context);

    return override;
  } // -- end of createPropertyOverride(ConfigurationProperty, PropertyContext);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#createTargetListOverrideForTargetValue(oracle.sysman.provision.dlib.api.TargetListProperty)
   */
  @Override
  public TargetListProperty createTargetListOverrideForTargetValue(final TargetListProperty property)
  {
    return createTargetListOverride(property, PropertyContext.getTargetPropertyOverrideContext());
  }

  /**
   * Creates a TargetListPropertyOverride for a TargetListProperty,
   * and the specified PropertyContext.
   * 
   * @param property
   *              {@link TargetListProperty} to create an override in
   *              this TL for
   * @param context
   *              {@link PropertyContext} to use to create override for
   *              property
   * @return a {@link TargetListPropertyOverride} for the
   *         TargetListProperty
   */
  protected static TargetListPropertyOverride createTargetListOverride(final TargetListProperty property, final PropertyContext context)
  {
    final TargetListPropertyOverride override = new TargetListPropertyOverride(new GetTargetListPropertyBasic(property), context);

    return override;
  } // -- end of createTargetListOverride(TargetListProperty, PropertyContext);

  /**
   * Parses the TargetListConfigPropertyDefinitionType object into this
   * TargetListConfigProperty.
   * 
   * @param jaxbObject
   *              the jaxb object to parse
   * @throws InvalidLibraryDocumentException
   *               if the jaxbObject is not a valid
   *               TargetListConfigPropertyDefinitionType object.
   */
  protected void parseTargetListPropertyDetails(final TargetListConfigPropertyDefinitionType jaxbObject) throws InvalidLibraryDocumentException,
    LibraryException
  {
    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
    this.m_isTargetList = true;
    this.m_sTargetListType = jaxbObject.getTargetListType();

    this.setCustomUI(jaxbObject.getCustomUI());
    this.setFinal(parser.parseBooleanDef(jaxbObject.getFinal(), "dlib:targetListConfigPropertyDefinitionType:final"));
    this.setRequired(parser.parseBooleanDef(jaxbObject.getRequired(), "dlib:targetListConfigPropertyDefinitionType:required"));
    this.setSecret(parser.parseBooleanDef(jaxbObject.getSecret(), "dlib:targetListConfigPropertyDefinitionType:secret"));
    this.setPresentationOrder(jaxbObject.getPresentationOrder());
    this.setInterview102(jaxbObject.getInterview102());
    this.setCredentialType102(jaxbObject.getCredentialType102());

    // Child properties and child lists are parsed before the assignment, and the credential types
    // come last. parseCredentialTypeMap leaves the map alone when the document has no credential
    // types.
    parseConfigPropertiesFromJaxb(jaxbObject.getTargetProperties());
    parseTargetListPropertiesFromJaxb(jaxbObject.getTargetProperties());

    this.myValue = CmdbIntegration.createTargetListValueFromJaxb(parser, jaxbObject.getAssignment(), this, this.m_propertyContext);
    parseCredentialTypeMap(jaxbObject);
  } // -- end of parseTargetListPropertyDetails(TargetListConfigPropertyDefinitionType
    // jaxbObject);

  /**
   * Parses all of the ConfigPropertyDefinitionType objects in the
   * targetPropsJaxb object.
   * 
   * @param targetPropsJaxb
   *              the jaxb object to parse
   */
  protected void parseConfigPropertiesFromJaxb(final TargetPropertiesDefinitionType targetPropsJaxb) throws InvalidLibraryDocumentException
  {
    if (targetPropsJaxb != null)
    {
      List<ConfigPropertyDefinitionType> configProps = targetPropsJaxb.getConfigProperty();
      if (configProps != null)
      {
        for (final Iterator<ConfigPropertyDefinitionType> iter = configProps.iterator(); iter.hasNext();)
        {
          final ConfigPropertyDefinitionType currProp = iter.next();
          // Entries with duplicate names overwrite earlier ones, so the last definition in the
          // document wins.
          final CanonicalName propName = CanonicalName.valueOf(currProp.getName());
          final ConfigurationPropertyDefinition parsedProp = new ConfigurationPropertyDefinition(
            currProp,
            GetConfigurationPropertyBasic.GET_NULL_CONFIG_PROP,
            this.m_propertyContext);
          this.m_oConfigProperties.put(propName, parsedProp);
        } // -- end of for (Iterator<ConfigPropertyDefinitionType> iter =
          // configProps.iterator(); iter.hasNext(); );
      } // -- end of if (configProps != null);
    } // -- end of if (targetPropsJaxb != null);
  } // -- end of parseConfigPropertiesFromJaxb();

  /**
   * Parses all of the TargetListConfigPropertyDefinitionType objects in
   * the targetPropsJaxb object.
   * 
   * @param targetPropsJaxb
   *              the jaxb object to parse
   */
  protected void parseTargetListPropertiesFromJaxb(final TargetPropertiesDefinitionType targetPropsJaxb) throws InvalidLibraryDocumentException,
    LibraryException
  {
    if (targetPropsJaxb != null)
    {
      List<TargetListConfigPropertyDefinitionType> childLists = targetPropsJaxb.getTargetListConfigProperty();
      if (childLists != null)
      {
        for (final Iterator<TargetListConfigPropertyDefinitionType> iter = childLists.iterator(); iter.hasNext();)
        {
          final TargetListConfigPropertyDefinitionType currChild = iter.next();
          final CanonicalName childName = CanonicalName.valueOf(currChild.getName());
          final TargetListPropertyImpl childTargetList = new TargetListPropertyImpl(
            currChild,
            GetConfigurationPropertyBasic.GET_NULL_CONFIG_PROP,
            this.m_propertyContext);
          this.m_oChildTargetLists.put(childName, childTargetList);
        } // -- end of for (Iterator<TargetListConfigPropertyDefinitionType>
          // iter = childLists.iterator(); iter.hasNext(); );
      } // -- end of if (childLists != null);
    } // -- end of if (targetPropsJaxb != null);
  } // -- end of parseTargetListPropertiesFromJaxb();

  /**
   * Parses the Credential Type Names from the given TL Jaxb object and
   * populates in the TL internal structure.
   * 
   * @param jaxbObject
   *              The jaxb object for this TL.
   */
  protected void parseCredentialTypeMap(final TargetListConfigPropertyDefinitionType jaxbObject)
  {
    final List<CredentialType> ctypes = jaxbObject.getCredentialType();
    // The map is cleared only when the document supplies a credential-type list. Each type name
    // maps to the set-name list taken from the jaxb object, and a repeated type name keeps the
    // last one.
    if (ctypes != null)
    {
      this.m_oCredTypeMap.clear();
      final Iterator<CredentialType> iter = ctypes.iterator();
      // get the list of types first and add in the internal map
      for (; iter.hasNext();)
      {
        final CredentialType ctype = iter.next();
        final String typeName = ctype.getName();
        final List<String> setNames = ctype.getCredentialSet();
        this.m_oCredTypeMap.put(typeName, setNames);
      } // -- end of for (Iterator<CredentialType> iter = ctypes.iterator();
        // iter.hasNext(); ;);
    } // -- end of if (ctypes != null);
  } // -- end of parseCredentialTypeMap(TargetListConfigPropertyDefinitionType jaxbObject);

  /**
   * Returns a clone of this TargetListPropertyImpl as another
   * TargetListPropertyImpl. The clone is made by converting this
   * TargetListPropertyImpl to its jaxb representation under a temporary
   * name and parsing that back.
   * 
   * @param propertyContext
   *              the {@link PropertyContext} of the clone
   * @return a clone of this {@link TargetListPropertyImpl}
   */
  protected TargetListPropertyImpl cloneAsTargetListPropertyImpl(final GetConfigurationProperty getInheritedProperty, final PropertyContext propertyContext)
  {
    return cloneAsTargetListPropertyImpl(getInheritedProperty, propertyContext, CanonicalName.getTempName());
  } // -- end on of cloneAsTargetListPropertyImpl(GetConfigurationProperty
    // getInheritedProperty, PropertyContext propertyContext);

  /**
   * Returns a clone of this TargetListPropertyImpl as another
   * TargetListPropertyImpl. The clone is made by converting this
   * TargetListPropertyImpl to its jaxb representation and parsing that
   * back.
   * 
   * @param name
   *              the {@link CanonicalName} of the
   *              {@link TargetListPropertyImpl} that will have all of
   *              this {@link TargetListPropertyImpl}'s state pushed into
   * @param propertyContext
   *              the {@link PropertyContext} of the clone
   * @return a clone of this {@link TargetListPropertyImpl}
   */
  protected TargetListPropertyImpl cloneAsTargetListPropertyImpl(final GetConfigurationProperty getInheritedProperty, final PropertyContext propertyContext, final CanonicalName name)
  {
    TargetListPropertyImpl result;

    // Cloning goes through the jaxb form: this list is written out under the given name and parsed
    // back, so anything not written by asTargetListPropertyDefinitionJaxb is not copied.
    TargetListConfigPropertyDefinitionType tempJaxb = asTargetListPropertyDefinitionJaxb(name);

    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
    // The parse is bracketed so that endParse runs in the finally block even when construction
    // fails, leaving the per-thread parser ready for the next parse.
    parser.beginParseInternal();

    try
    {

      result = new TargetListPropertyImpl(tempJaxb, getInheritedProperty, propertyContext);
    } // -- end of try;
    catch (final Exception e)
    {
      // Checked parse errors are wrapped in an unchecked exception, so callers of the clone
      // methods need not declare them.
      throw new LibraryRuntimeException("Unable to parse temporary TargetList for cloning", e);
    } // -- end of catch (Exception e);
    finally
    {
      parser.endParse();
    } // finally {};

    return result;
  } // -- end of cloneAsTargetListPropertyImpl(GetConfigurationProperty
    // getInheritedProperty, PropertyContext propertyContext, CanonicalName name);

  /**
   * This method returns a TargetListConfigPropertyDefinitionType object
   * that represents this TargetListPropertyImpl
   * 
   * @param propertyName
   *              this TargetListPropertyImpl's name in the enclosing
   *              TargetListPropertyImpl
   * @return a jaxb representation of this TargetListPropertyImpl
   */
  public TargetListConfigPropertyDefinitionType asTargetListPropertyDefinitionJaxb(final CanonicalName propertyName)
  {
    TargetListConfigPropertyDefinitionType result;

    result = JaxbAdaptor.getFactory().createTargetListConfigPropertyDefinitionType();
    populateAbstractConfigPropertyValues(result, propertyName);
    result.setTargetListType(getTargetListType());

    if (this.m_customUI != null)
    {
      result.setCustomUI(this.m_customUI);
    } // -- end of if (m_customUI != null);
    if (this.getFinal() != null)
    {
      result.setFinal(this.getFinal().toString());
    } // -- end of if (getFinal() != null);
    if (this.getRequired() != null)
    {
      result.setRequired(this.getRequired().toString());
    } // -- end of if (getRequired() != null);
    // Secret is always written, as "false" when unset. Final and required are omitted when null,
    // and parseBooleanDef then applies its own default on reading back.
    final boolean isSecret = this.m_isSecret == null ? false : this.m_isSecret.booleanValue();
    result.setSecret(String.valueOf(isSecret));
    result.setPresentationOrder(this.m_presentationOrder);
    result.setInterview102(getInterview102());
    result.setCredentialType102(getCredentialType102());

    final TargetPropertiesDefinitionType targetProps = JaxbAdaptor.getFactory().createTargetPropertiesDefinitionType();
    populateConfigPropertiesToJaxb(targetProps);
    populateChildTargetListPropertiesToJaxb(targetProps);
    result.setTargetProperties(targetProps);

    result.setAssignment(CmdbIntegration.convertTargetListValueToJaxb(this.getValue()));

    populateCredentialTypeMap(result);

    return result;
  } // -- end of asTargetListPropertyDefinitionJaxb(CanonicalName
    // propertyName);

  /**
   * This method populates ConfigurationProperties to TargetPropertiesDefinitionType
   * 
   * @param result
   *              a {@link TargetPropertiesDefinitionType} object
   */
  protected void populateConfigPropertiesToJaxb(final TargetPropertiesDefinitionType result)
  {
    final List<ConfigPropertyDefinitionType> defs = result.getConfigProperty();
    final Iterator<CanonicalName> keysIter = this.m_oConfigProperties.keySet().iterator();
    while (keysIter.hasNext())
    {
      final CanonicalName propName = keysIter.next();
      final ConfigurationPropertyDefinition propImpl = this.m_oConfigProperties.get(propName);
      final ConfigPropertyDefinitionType jaxbProp;
      // The test is on this list's value, not the child's. While this list holds UseDefaultValue,
      // no child property definitions are written at all.
      if (!(this.getValue() instanceof UseDefaultValue))
      {
        jaxbProp = propImpl.asConfigPropertyDefinitionJaxb(propName);

        if (jaxbProp != null)
          defs.add(jaxbProp);
      }
    } // -- end of while (keysIter.hasNext());
  } // -- end of populateConfigPropertiesToJaxb(TargetPropertiesDefinitionType
    // result);

  /**
   * Populates the TargetPropertiesDefinitionType object with all of this
   * TargetListPropertyImpl's child TargetListPropertyImpls.
   * 
   * @param result
   *              The TargetPropertiesDefinitionType object we are
   *              going to fill
   */
  protected void populateChildTargetListPropertiesToJaxb(final TargetPropertiesDefinitionType result)
  {
    final List<TargetListConfigPropertyDefinitionType> children = result.getTargetListConfigProperty();
    final Iterator<CanonicalName> keysIter = this.m_oChildTargetLists.keySet().iterator();
    while (keysIter.hasNext())
    {
      final CanonicalName propName = keysIter.next();
      final TargetListPropertyImpl childList = this.m_oChildTargetLists.get(propName);
      final TargetListConfigPropertyDefinitionType jaxbProp;
      // Same rule as for properties: a list holding UseDefaultValue writes no child list
      // definitions.
      if (!(this.getValue() instanceof UseDefaultValue))
      {
        jaxbProp = childList.asTargetListPropertyDefinitionJaxb(propName);

        if (jaxbProp != null)

          children.add(jaxbProp);
      } // -- end of if (!(getValue() instanceof UseDefaultValue));

    } // -- end of while (keysIter.hasNext());
  } // -- end of populateChildTargetListPropertiesToJaxb(TargetPropertiesDefinitionType
    // result);

  /**
   * Populates the credential type information from this TL into the jaxb
   * object
   * 
   * @param result
   *              The jaxb object for which we are populating the
   *              credential types
   */
  protected void populateCredentialTypeMap(final TargetListConfigPropertyDefinitionType result)
  {
    final List<CredentialType> ctypes = result.getCredentialType();
    for (final Iterator<String> iter = getTypeNames().iterator(); iter.hasNext();)
    {
      final String key = iter.next();
      final CredentialType ctype = JaxbAdaptor.getFactory().createCredentialType();
      final List<String> setList = ctype.getCredentialSet();
      final List<String> setNames = getSetNames(key);
      // Every type name must have a non-null set list, otherwise addAll throws
      // NullPointerException.
      setList.addAll(setNames);
      ctype.setName(key);
      ctypes.add(ctype);
    } // -- end of for (Iterator<String> iter = getTypeNames().iterator(); iter.hasNext(););
  } // -- end of populateCredentialTypeMap(TargetListConfigPropertyDefinitionType result);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getPermissionCreateProperty()
   */
  @Override
  public MethodPermission getPermissionCreateProperty()
  {
    // Creating and deleting properties both need the context's edit permission; the name is not
    // consulted.
    return this.m_propertyContext.getEditPermission();
  } // -- end of getPermissionCreateProperty();

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getPermissionDeleteProperty(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public MethodPermission getPermissionDeleteProperty(final CanonicalName name)
  {
    return this.m_propertyContext.getEditPermission();
  } // -- end of getPermissionDeleteProperty(CanonicalName name);

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getRequiredButUnassignedProperties()
   */
  @Override
  public List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException
  {
    return getRequiredButUnassignedProperties(true);
  }// -- end of getRequiredButUnassignedProperties()

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getRequiredButUnassignedProperties(boolean)
   */
  @Override
  public List<CanonicalPath> getRequiredButUnassignedProperties(
                                                                final boolean recursive) throws LibraryException
  { // if recursively state is same then nothing much
    // The stored flag records whether the cached lists were last built recursively, or is null
    // before the first build; the lists are rebuilt before the first use and whenever the
    // requested mode differs. Asking in the same mode again reuses the cached lists without
    // re-evaluating any assignments.
    synchronized (this.m_oComputeLock)
    {
      if (this.m_oCalculateRecursively == null || (this.m_oCalculateRecursively ^ recursive))
      {
        // recompute depending upon recursive flag
        recomputeRequiredButUnassignedProperties(recursive);
      }
      // return the newly created array
      return new ArrayList<CanonicalPath>(this.m_oRequiredUnassignedProperties);
    }
  }// -- end of getRequiredButUnassignedProperties(boolean
   // recursive)

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#recomputeRequiredButUnassignedProperties(boolean)
   */
  @Override
  public void recomputeRequiredButUnassignedProperties(
                                                       final boolean recursive) throws LibraryException
  {
    // synchronize on this property's own lock so that no one
    // else can write to the list we are maintaining
    synchronized (this.m_oComputeLock)
    {
      this.m_oRequiredUnassignedProperties.clear();
      this.m_oRequiredProperties.clear();
      // The output lists are the cached fields themselves, so the cache is filled in place. The
      // mode flag is only updated after this call returns; if it throws, the flag still names the
      // previous mode.
      computeRequiredButUnassignedProperties(recursive,
                                             this,
                                             this.m_oRequiredUnassignedProperties,
                                             this.m_oRequiredProperties);
      this.m_oCalculateRecursively = new Boolean(recursive);
    }
  }// -- end of recomputeRequiredButUnassignedProperties(boolean
   // recursive) throws LibraryException

  /**
   * This method traverses through given <code>TargetListProperty</code>
   * 's property list and builds lists of properties which should be
   * directly populated. It does this recursively by traversing through
   * child TargetLists
   * 
   * @param recursive
   *              true if we have to recursively populate the list of
   *              unassigned properties
   * @param targetList
   *              {@link TargetListProperty} whose list of properties
   *              we have to find for unassigned properties
   * @param unassignedProps
   *              output parameter that will receive a {@link List} of
   *              {@link CanonicalPath}s of required properties with
   *              unassigned values
   * @param reqProps
   *              output parameter that will receive a {@link List} of
   *              {@link CanonicalPath}s of required properties
   * @throws LibraryException
   */
  protected static void computeRequiredButUnassignedProperties(
                                                               final boolean recursive,
                                                               final TargetListProperty targetList,
                                                               List<CanonicalPath> unassignedProps,
                                                               List<CanonicalPath> reqProps)
    throws LibraryException
  {
    Iterator<? extends CanonicalName> iterProperties = null;
    CanonicalName propName = null;
    CanonicalName childTargetListName = null;
    CanonicalPath childTargetListPath = null;
    TargetListProperty childTL = null;

    // based on recursive flag populate the required properties list
    if (unassignedProps == null)
    {
      unassignedProps = new ArrayList<CanonicalPath>();
    }
    if (reqProps == null)
    {
      reqProps = new ArrayList<CanonicalPath>();
    }
    unassignedProps.clear();
    reqProps.clear();

    // loop through all the config properties
    // add its canonical name to the list if it
    // is required and it's assignment evaluates
    // to UnassignedValue
    iterProperties = targetList.getPropertyNames().iterator();
    while (iterProperties.hasNext())
    {
      propName = iterProperties.next();
      if (targetList.getProperty(propName).isRequired())
      {
        reqProps.add(CanonicalPath.getInstance(propName));
        if (targetList.getProperty(propName).evaluateAssignment() instanceof UnassignedValue)
          unassignedProps.add(CanonicalPath.getInstance(propName));
      } // -- end of if (property.isRequired() == true);
    } // -- end of while (iterProperties.hasNext());

    // loop through all child targetlists
    iterProperties = targetList.getChildTargetListNames().iterator();
    while (iterProperties.hasNext())
    {
      childTargetListName = iterProperties.next();
      childTargetListPath = CanonicalPath.getInstance(childTargetListName);
      childTL = targetList.getChildTargetList(childTargetListName);
      // Only required child lists are listed, each by its own name as a one-level path. Properties
      // missing inside a child are not listed one by one. They only make the child count as
      // unassigned through isFullySpecified, which recurses into the child's own cache.
      if (childTL.isRequired() == true)
      {
        reqProps.add(CanonicalPath.getInstance(childTargetListName));
        // This is the only place the recursive flag matters in this method. Directly held
        // properties are judged the same way in both modes.
        if (childTL.isFullySpecified(recursive) == false)
          unassignedProps.add(childTargetListPath);
      } // -- end of if (childTL.isRequired() == true);
    } // -- end of while (iterProperties.hasNext());
  } // -- end of computeRequiredButUnassignedProperties(boolean recursive,
    // TargetListProperty targetList, List<CanonicalPath> unassignedProps,
    // List<CanonicalPath> reqProps);

  /**
   * This method checks TargetListPropertyValue's target properties
   * and returns false if the required property is unassigned
   * 
   * @param value
   *              TargetListPropertyValue whose target values we want
   *              to check for unassigned required properties
   * @param recursive
   *              true if we have to recursively check child
   *              TargetLists
   * @return false if some property is unassigned
   * @throws LibraryException
   */
  protected static boolean checkTargetListPropertyValue(final TargetListPropertyValue value, final boolean recursive)
    throws LibraryException
  {
    // A value whose targets are missing or not a CMDB list is treated as unassigned.
    if ((null == value.getTargetValues()) || !(value.getTargetValues() instanceof CmdbListPropertyValue))
    {
      return false;
    }

    final CmdbPropertyValue[] targets = ((CmdbListPropertyValue) value.getTargetValues()).getValue();

    if (targets.length > 0)
    {
      for (final CmdbPropertyValue val : targets)
      {
        // Every element of the target list must be a TargetPropertyValue; any other element type
        // fails with ClassCastException.
        final TargetPropertyValue target = (TargetPropertyValue) val;

        for (final CanonicalName name : target.getPropertyNames())
        {
          ConfigurationProperty prop;
          prop = target.getTargetProperty(name);
          // Fails as soon as one required property in any target evaluates to UnassignedValue. For
          // example, two targets each requiring three properties fail if one of the six is
          // unassigned.
          if (prop.isRequired() && prop.evaluateAssignment() instanceof UnassignedValue)
            return false;
        }

        // Child lists inside each target are only checked in recursive mode, and each check may
        // recurse further down.
        if (recursive)
        {
          for (final CanonicalName name : target.getChildTargetListNames())
          {
            TargetListProperty prop;
            prop = target.getChildTargetList(name);
            if (prop.isFullySpecified(recursive) == false)
              return false;
          }
        }
      }
      // if all properties have values return true
      return true;
    } // -- end of if (targets.length > 0);

    // return false, as there's no target value in this target list
    return false;
  }// -- end of checkTargetListPropertyValue(TargetListPropertyValue value, boolean
   // recursive)

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#isFullySpecified()
   */
  @Override
  public boolean isFullySpecified() throws LibraryException
  {
    return isFullySpecified(true);
  }// -- end of isFullySpecified() throws LibraryException

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#isFullySpecified(boolean)
   */
  @Override
  public boolean isFullySpecified(final boolean recursive)
    throws LibraryException
  {
    // check if all the required properties are non-null.
    final CmdbPropertyValue value = evaluateAssignment();
    // The effective assignment is used, so an inherited or default value counts here, not just a
    // value set on this list.
    if ((value == null) || (value instanceof UnassignedValue))
    {
      return false;
    }
    else
    {

      // value could be of type TargetListPropertyValue
      if (value instanceof TargetListPropertyValue)
      {
        final TargetListPropertyValue tlpv = (TargetListPropertyValue) value;
        // unassigned case, return false
        if ((null == tlpv.getTargetValues()) || !(tlpv.getTargetValues() instanceof CmdbListPropertyValue))
        {
          return false;
        }

        final CmdbPropertyValue[] targets = ((CmdbListPropertyValue) tlpv.getTargetValues()).getValue();
        // A list value with no targets is never fully specified, even when no property is
        // required.
        if (targets.length == 0)
          return false;
      }

      if (recursive == true)
      {
        // Same mode check as in getRequiredButUnassignedProperties. A recursive question rebuilds
        // the cached lists if they were not yet built or last built non-recursively, so the size
        // test below reflects the whole subtree.
        synchronized (this.m_oComputeLock)
        {
          if (this.m_oCalculateRecursively == null || (this.m_oCalculateRecursively ^ recursive))
          {
            recomputeRequiredButUnassignedProperties(recursive);
          }

          // An empty unassigned list settles the answer here. Otherwise, for a
          // TargetListPropertyValue, each target's own properties are checked below before
          // returning.
          if (this.m_oRequiredUnassignedProperties.size() == 0)
            return true;
        }
      }

      // value could be of TargetListPropertyValue type
      if (value instanceof TargetListPropertyValue)
      {
        // check that the target properties of each target value is non-null
        return checkTargetListPropertyValue((TargetListPropertyValue) value, recursive);
      }

    }
    // A null or unassigned value returned false above. A value of any other type reaches this
    // return and counts as fully specified.
    return true;
  }// -- end of isFullySpecified(boolean recursive)
   // throws LibraryException

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getRequiredProperties()
   */
  @Override
  public List<CanonicalPath> getRequiredProperties() throws LibraryException
  {
    return getRequiredProperties(true);
  }

  /**
   * {@inheritDoc}
   * 
   * @see oracle.sysman.provision.dlib.api.TargetListProperty#getRequiredProperties(boolean)
   */
  @Override
  public List<CanonicalPath> getRequiredProperties(final boolean recursive)
    throws LibraryException
  { // if recursively state is same then nothing much
    // Same cache rule as getRequiredButUnassignedProperties. Both lists are always rebuilt
    // together, so one mode flag covers them.
    synchronized (this.m_oComputeLock)
    {
      if (this.m_oCalculateRecursively == null || (this.m_oCalculateRecursively ^ recursive))
      {
        // recompute depending upon recursive flag
        recomputeRequiredButUnassignedProperties(recursive);
      }
      // return the newly created array
      return new ArrayList<CanonicalPath>(this.m_oRequiredProperties);
    }
  }// -- end of getRequiredProperties(boolean
   // recursive)
} // -- end of TargetListPropertyImpl class
