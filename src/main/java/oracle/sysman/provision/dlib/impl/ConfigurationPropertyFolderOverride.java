/*
 * An override layer over another configuration property folder, which it reaches lazily through a
 * delegate. Property and subfolder names, and the defining entity, come from the overridden
 * folder. Lookups return a local override if one exists; otherwise they wrap the overridden
 * property in a new override and cache it. Every create or delete call throws
 * UneditablePropertyException, and edit permission follows the container. fromJaxb builds the
 * layer from parsed XML, recursing into imported overrides, and validateStructure prunes overrides
 * that match nothing in the overridden folder.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.ImportedConfigPropertyOverridesType;
import oracle.sysman.provision.dlib.jaxb.OverriddenConfigPropertyType;
import oracle.sysman.provision.dlib.jaxb.OverriddenTargetListPropertyType;
import oracle.sysman.provision.util.JavaUtils;

public class ConfigurationPropertyFolderOverride extends ConfigurationPropertyFolderImpl
{
  /**
   * Invoked again on every getOverriddenFolder call, so the overridden folder is resolved lazily
   * and may come back null.
   */
  protected  final GetConfigurationPropertyFolderImpl            overriddenFolderDelegate;
  /**
   * Null means a top-level override; otherwise it decides edit permission and is what getContainer
   * reports.
   */
  protected  ConfigurationPropertyFolderImpl                     m_container;

  /**
   * Wraps an already-resolved folder in a fixed delegate; getOverrideSubfolderFromNextInChain
   * builds subfolders this way.
   */
  public ConfigurationPropertyFolderOverride(
    ConfigurationPropertyFolderImpl overriddenFolder,
    ConfigurationPropertyFolderImpl container,
    GetMethodPermissionDelegate getPermissionEditFolder)
  {
    super(getPermissionEditFolder);
    DepLibUtils.doAssert(overriddenFolder != this, "The folder being overridden must be different than the folder doing the overriding!");

    DepLibUtils.doAssert(container != this, "container cannot be itself!");
    overriddenFolderDelegate = new GetConfigurationPropertyFolderImpl()
    {
      @Override
      public ConfigurationPropertyFolderImpl invoke()
      {
        return overriddenFolder;
      }
    };
    m_container = container;
  }

  /**
   * The XML path uses this constructor; the delegate resolves the overridden folder only when
   * first needed, after parsing.
   */
  public ConfigurationPropertyFolderOverride(
    GetConfigurationPropertyFolderImpl overriddenFolderDelegate,
    ConfigurationPropertyFolderImpl container)
  {
    // With no container the folder gets the always-true edit permission delegate.
    // getEditPermission then falls back to that delegate.
    super(container != null ? container.m_getPermissionEditFolder : GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
    DepLibUtils.doAssert(container != this, "container cannot be itself!");
    this.overriddenFolderDelegate = overriddenFolderDelegate;
    m_container = container;
  }

  @Override
  @Deprecated
  protected ConfigurationPropertyFolderOverride clone(GetMethodPermissionDelegate getPermissionCreateProperty)
  {
    // Any call throws, so copies of an override folder cannot be made by cloning.
    throw new RuntimeException("unimplemented... why are we cloning anyway? Shouldn't we just copy and re-extract the XML?");
  }

  /**
   * The self check matters because every read forwards to the result, and a folder overriding
   * itself would recurse without end.
   */
  ConfigurationPropertyFolderImpl getOverriddenFolder() throws LibraryException
  {
    ConfigurationPropertyFolderImpl result = overriddenFolderDelegate.invoke();
    DepLibUtils.doAssert(result != this, "The folder being overridden must be different than the folder doing the overriding!");
    return result;
  }

  @Override
  public Iterable<? extends CanonicalName> getPropertyNames()
  {
    // Names always come from the overridden folder, so local overrides never add names. The
    // LibraryException is wrapped because this signature does not declare it.
    try
    {
      ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
      if (overriddenFolder == null)
      {
        // A missing overridden folder reads as an empty folder, not an error.
        return new ArrayList<CanonicalName>(0);
      }
      return overriddenFolder.getPropertyNames();
    }
    catch (LibraryException e)
    {
      throw new LibraryRuntimeException(e);
    }
  }

  @Override
  public Iterable<? extends CanonicalName> getSubfolderNames() throws LibraryException
  {
    ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
    if (overriddenFolder == null)
    {
      return new ArrayList<CanonicalName>(0);
    }
    return overriddenFolder.getSubfolderNames();
  }


  /**
   * Builds a fresh override around the overridden folder's subfolder, with this folder as
   * container and the same edit-permission delegate. It returns null if either the overridden
   * folder or its subfolder is missing.
   */
  @Override
  @SuppressWarnings("boxing")
  protected ConfigurationPropertyFolderOverride getOverrideSubfolderFromNextInChain(CanonicalName name) throws LibraryException
  {
    ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
    if (overriddenFolder == null) return null;
    ConfigurationPropertyFolderOverride subfolder = overriddenFolder.getSubfolder(name);
    if (subfolder == null) return null;

    ConfigurationPropertyFolderOverride result = new ConfigurationPropertyFolderOverride(
      subfolder,
      this,
      m_getPermissionEditFolder);
    return result;
  }

  private LocalizableString getCannotCreateMsg()
  {
    return LibraryResources.get("PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_IMPORTED_FOLDER");
  }

  private LocalizableString getCannotDeleteMsg()
  {
    return LibraryResources.get("PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_IMPORTED_FOLDER");
  }

  @Override
  public MethodPermission getEditPermission()
  {
    // Editing follows the container's permission; with no container, this folder's own delegate.
    if (m_container == null)
    {
      return super.getEditPermission();
    }
    return m_container.getEditPermission();
  }
  
  /**
   * Denied with the same message that createProperty puts in its exception.
   */
  @Override
  public MethodPermission getPermissionCreateProperty()
  {
    return new MethodPermissionImpl(false, getCannotCreateMsg());
  }

  /**
   * Always denied, whatever the name.
   */
  @Override
  public MethodPermission getPermissionDeleteProperty(CanonicalName name)
  {
    return new MethodPermissionImpl(false, getCannotDeleteMsg());
  }
  
  /**
   * Each create overload below throws the same exception, so callers should check
   * getPermissionCreateProperty first.
   */
  @Override
  public ConfigurationPropertyImpl createProperty(CanonicalName name) throws UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public ConfigurationPropertyImpl createProperty() throws UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public void deleteProperty(CanonicalName name) throws UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotDeleteMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType) throws LibraryException, UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public TargetListProperty createTargetListProperty(String listTargetType) throws LibraryException, UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }



  /**
   * Null when the overridden folder cannot be resolved.
   */
  @Override
  public ConfigurableEntityRevisionImpl getDefiningEntity() throws LibraryException
  {
    ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
    if (overriddenFolder == null) return null;
    return overriddenFolder.getDefiningEntity();
  }

  /**
   * Builds the override folder in this order: plain property overrides, then target-list
   * overrides, then imported subfolders, which recurse back here. The raw lists are cast without
   * checks, so an element of the wrong type fails with ClassCastException while the loops run. A
   * null rawReferencePath means the root of the owning reference.
   */
  public static ConfigurationPropertyFolderOverride fromJaxb(
    List<?> propertyOverride,
    List<?> importedPropertyOverride,
    List<?> tlistpropertyOverride,
    ConfigurableEntityReferenceImpl<?> owningReference,
    List<CanonicalName> rawReferencePath,
    ConfigurationPropertyFolderImpl containerConfigProps)
  {
    List<CanonicalName> referencePath;
    if (rawReferencePath == null)
    {
      referencePath = Collections.emptyList();
    }
    else
    {
      referencePath = rawReferencePath;
    }

    // Passes the raw path on, because overriddenCPFGetter does its own null handling.
    final GetConfigurationPropertyFolderImpl getOverriddenConfigPropFolder =
      overriddenCPFGetter(owningReference, rawReferencePath);

    ConfigurationPropertyFolderOverride result =
      new ConfigurationPropertyFolderOverride(
        getOverriddenConfigPropFolder,
        containerConfigProps);

    // The per-thread parser collects the warnings written for entries that are skipped or
    // duplicated.
    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
    result.addOverriddenConfigProperties(parser, owningReference, propertyOverride);
    result.addOverriddenTargetListProperties(parser, owningReference, tlistpropertyOverride);

    @SuppressWarnings("unchecked")
    List<ImportedConfigPropertyOverridesType> importedPropertyOverrides =
      (List<ImportedConfigPropertyOverridesType>)importedPropertyOverride;
    addImportedPropertyOverrides(
      parser,
      result,
      importedPropertyOverrides,
      owningReference,
      referencePath);
    
    return result;
  }

  /**
   * Each invoke starts from the owning reference's overridden folder and follows referencePath one
   * subfolder at a time. For a path [a, b], it returns root.getSubfolder(a).getSubfolder(b). A
   * null parent before a step throws LibraryRuntimeException, while a null from the last step is
   * returned as is.
   */
  protected static GetConfigurationPropertyFolderImpl overriddenCPFGetter(
    final ConfigurableEntityReferenceImpl<?> owningReference,
    List<CanonicalName> rawReferencePath)
  {
    final List<CanonicalName> referencePath;
    if (rawReferencePath == null)
    {
      referencePath = Collections.emptyList();
    }
    else
    {
      referencePath = rawReferencePath;
    }
    final GetConfigurationPropertyFolderImpl getOverriddenConfigPropFolder = new GetConfigurationPropertyFolderImpl()
    {
      @Override
      public ConfigurationPropertyFolderImpl invoke() throws LibraryException
      {
        // The delegate is called on each invoke, so changes to the owning reference's target are
        // picked up.
        ConfigurationPropertyFolderImpl currConfigProps = owningReference.getOverriddenConfigPropFolder().invoke();
        for (CanonicalName name : referencePath)
        {
          if (currConfigProps == null)
          {
            throw new LibraryRuntimeException("Expected to find a subfolder "+name+", but the parent ConfigurationPropertyFolderImpl is null");
          }
          currConfigProps = currConfigProps.getSubfolder(name);
        }
        return currConfigProps;
      }
    };
    return getOverriddenConfigPropFolder;
  }

  /**
   * Each imported entry becomes a subfolder whose path is the parent path plus its reference name.
   * For example, [a] and "b" give [a, b]. The subfolder is stored in this override's subfolders
   * map under that name.
   */
  protected static void addImportedPropertyOverrides(
    LibraryXMLParser parser,
    ConfigurationPropertyFolderOverride override,
    List<ImportedConfigPropertyOverridesType> importedPropertyOverrides,
    ConfigurableEntityReferenceImpl<?> owningReference,
    List<CanonicalName> referencePath)
  {
    for (ImportedConfigPropertyOverridesType curr : importedPropertyOverrides)
    {
      CanonicalName name = CanonicalName.valueOf(curr.getReferenceName());
      // Built as a new list because the subfolder's getter captures it, and sharing one list would
      // mix the paths of sibling subfolders.
      List<CanonicalName> newReferencePath = new ArrayList<CanonicalName>(referencePath.size()+1);
      newReferencePath.addAll(referencePath);
      newReferencePath.add(name);
      ConfigurationPropertyFolderOverride subfolder = ConfigurationPropertyFolderOverride.fromJaxb(
        curr.getPropertyOverride(),
        curr.getImportedPropertyOverride(),
        curr.getTargetListPropertyOverride(),
        owningReference,
        newReferencePath,
        override);
      DepLibUtils.doAssert(
        subfolder.getContainer() == override,
        "Subfolder from JAXB had the wrong container specified");

      // On a repeated reference name the later subfolder replaces the earlier one, so the earlier
      // one's overrides are dropped and only a warning remains.
      ConfigurationPropertyFolderOverride previous = override.subfolders.put(name, subfolder);
      if (previous != null)
      {
        parser.addWarning(
          "Duplicate importedPropertyOverride detected (referenceName="+name+"); "+
          "configuration property overrides may be lost.");
      }
    }
  }

  /**
   * The property is looked up by name at invoke time, not at parse time. It returns null while the
   * overridden folder is unresolved.
   */
  GetConfigurationProperty newOverriddenPropertyGetter(final CanonicalName name)
  {
    return new GetConfigurationProperty()
    {
      @Override
      public ConfigurationProperty invoke() throws LibraryException
      {
        ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
        if (overriddenFolder == null)
        {
          return null;
        }
        return overriddenFolder.getProperty(name);
      }
    };
  }

  /**
   * Returns null both when the name is absent and when the overridden property is not a target
   * list.
   */
  GetTargetListProperty newOverriddenTargetListPropertyGetter(final CanonicalName name)
  {
    return new GetTargetListProperty()
    {
      @Override
      public TargetListProperty invoke() throws LibraryException
      {
        ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
        if (overriddenFolder == null)
        {
          return null;
        }
        ConfigurationProperty overriddenProperty = overriddenFolder.getProperty(name);
        if (overriddenProperty instanceof TargetListProperty)
        {
          return (TargetListProperty)overriddenProperty;
        }
        
        // the overridden property is not a target list property
        return null;
      }
    };
  }

  /**
   * Checks against the revision's configuration properties, starting at the root path.
   */
  List<String> validateStructure(ConfigurableEntityRevision overriddenEntityRevision)
  {
    ConfigurationPropertyFolder overriddenConfigurationProperties = overriddenEntityRevision.getConfigurationProperties();
    return validateStructure(overriddenConfigurationProperties, CanonicalPath.ROOT);
  }

  /**
   * Returns one message per problem, and removes property overrides whose names are missing from
   * overriddenFolder. Subfolder overrides are only reported, never removed.
   */
  List<String> validateStructure(ConfigurationPropertyFolder overriddenFolder, CanonicalPath currPath)
  {
    List<String> result = new ArrayList<String>();
    Iterator<CanonicalName> propertyNames = properties.keySet().iterator();
    while (propertyNames.hasNext())
    {
      CanonicalName curr = propertyNames.next();
      ConfigurationProperty property = overriddenFolder.getProperty(curr);
      if (property == null)
      {
        CanonicalPath newPath = CanonicalPath.getInstance(currPath, curr);
        result.add(
          "Configuration property override "+newPath.toString()+" does not exist in the overridden folder; it will be ignored.");
        // Removing through the key-set iterator deletes the map entry during the loop without
        // breaking the iteration.
        propertyNames.remove();
      }
    }
    
    if (subfolders.size() > 0)
    {
      for (CanonicalName curr : subfolders.keySet())       
      {
        CanonicalPath newPath = CanonicalPath.getInstance(currPath, curr);
        // Any exception from one subfolder becomes a message carrying its stack trace, and the
        // remaining subfolders are still checked.
        try
        {
          ConfigurationPropertyFolder currOverriddenFolder = overriddenFolder.getSubfolder(curr);
          ConfigurationPropertyFolderOverride mySubfolder = subfolders.get(curr);
          result.addAll(mySubfolder.validateStructure(currOverriddenFolder, newPath));
        }
        catch (Exception e)
        {
          result.add("Failed to validate subfolder "+newPath.toString()
                      +": "+JavaUtils.throwableToStackTraceString(e));
        }
      }
    }
    return result;
  }

  /**
   * The cast assumes every locally stored property is a ConfigurationPropertyOverride; anything
   * else would throw ClassCastException.
   */
  @Override
  public ConfigurationPropertyImpl getProperty(CanonicalName name)
  {
    ConfigurationPropertyImpl property = super.getProperty(name);
    if (property != null)
    {
      return (ConfigurationPropertyOverride)property;
    }

    // With no local entry, the overridden property is wrapped and cached below. That way later
    // calls return the same override object, and edits to it persist.
    final ConfigurationPropertyImpl overriddenProperty;
    try
    {
      ConfigurationPropertyFolderImpl overriddenFolder = getOverriddenFolder();
      if (overriddenFolder == null)
      {
        return null;
      }
      overriddenProperty = overriddenFolder.getProperty(name);
    }
    catch (LibraryException e)
    {
      throw new LibraryRuntimeException(e);
    }
    if (overriddenProperty == null)
    {
      return null;
    }

    final ConfigurationPropertyOverride result;
    if (overriddenProperty.isTargetList())
    {
      // The basic getter holds this exact property instance, unlike the XML getters, which look up
      // the name again on every call.
      GetTargetListProperty getter = new GetTargetListPropertyBasic((TargetListProperty)overriddenProperty);
      result = new TargetListPropertyOverride(getter, getContextForProperties());
    }
    else
    {
      GetConfigurationProperty getter = new GetConfigurationPropertyBasic(overriddenProperty);
      result = new ConfigurationPropertyOverride(getter, getContextForProperties());
    }
    putProperty(name, result);
    return result;
  }

  @Override
  @Deprecated
  public ConfigurationPropertyOverride getTargetListProperty(CanonicalName name)
  {
    // Behaves exactly like getProperty, so for a property that is not a target list it returns a
    // plain ConfigurationPropertyOverride.
    ConfigurationPropertyOverride cpo = (ConfigurationPropertyOverride)getProperty(name);
    return cpo;
  }

  /**
   * Lists local entries whose value is not a UseDefaultValue. Entries cached by getProperty count
   * too, unless their value is a UseDefaultValue.
   */
  Iterable<? extends CanonicalName> getOverriddenPropertyNames()
  {
    List<CanonicalName> result = new ArrayList<CanonicalName>();
    for (CanonicalName curr : properties.keySet())
    {
      PropertyImpl property = properties.get(curr);
      CmdbPropertyValue value = property.getValue();
      if (!(value instanceof UseDefaultValue))
      {
        result.add(curr);
      }
    }
    return result;
  }

  @Override
  public ConfigurationPropertyFolderImpl getContainer()
  {
    return m_container;
  }

  /**
   * A malformed entry gets a warning and is skipped, while the rest are still added. Its getter
   * resolves the overridden property by name only when invoked.
   */
  void addOverriddenConfigProperties(
    LibraryXMLParser parser,
    ConfigurableEntityReferenceImpl<?> owningReference,
    List<?> propertyOverride)
  {
    @SuppressWarnings("unchecked")
    List<OverriddenConfigPropertyType> propertyOverrides = (List<OverriddenConfigPropertyType>)propertyOverride;
    for (OverriddenConfigPropertyType curr : propertyOverrides)
    {
      CanonicalName name = CanonicalName.valueOf(curr.getName());
      try
      {
        ConfigurationPropertyOverride newOverride = new ConfigurationPropertyOverride(
          newOverriddenPropertyGetter(name),
          getContextForProperties());
        newOverride.populateFromOverriddenConfigPropertyJaxb(parser, curr);
        putProperty(name, newOverride);
      }
      catch (Exception e)
      {
        parser.addWarning(
          "Could not parse dlib:overriddenConfigPropertyType (property="+name+" in reference="+
          owningReference.name+"): ", e);
      }
    }
  }

  /**
   * Same per-entry skip-and-warn handling as plain overrides. If a name is also a plain override,
   * putProperty receives the target-list one last.
   */
  void addOverriddenTargetListProperties(
    LibraryXMLParser parser,
    ConfigurableEntityReferenceImpl<?> owningReference,
    List<?> propertyOverride)
  {
    @SuppressWarnings("unchecked")
    List<OverriddenTargetListPropertyType> tlistpropertyOverride = (List<OverriddenTargetListPropertyType>)propertyOverride;
    for (OverriddenTargetListPropertyType curr : tlistpropertyOverride)
    {
      CanonicalName name = CanonicalName.valueOf(curr.getName());
      try
      {
        TargetListPropertyOverride newOverride = new TargetListPropertyOverride(
          parser,
          curr,
          newOverriddenTargetListPropertyGetter(name),
          getContextForProperties());
        putProperty(name, newOverride);
      }
      catch (Exception e)
      {
        parser.addWarning(
          "Could not parse dlib:overriddenTargetListPropertyType (property="+name+" in reference="+
          owningReference.name+"): ", e);
      }
    }
  }

  @Override
  public ConfigurationProperty createProperty(CanonicalName name, LocalizableString displayName, LocalizableString description, Locale locale)
    throws UneditablePropertyException, LibraryException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description, Locale locale)
    throws UneditablePropertyException, LibraryException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  /**
   * Throws instead of returning false, because no display name can be valid when nothing can be
   * created here.
   */
  @Override
  public boolean validatePropertyNewDisplayName(LocalizableString displayName, Locale locale)
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType, LocalizableString displayName, LocalizableString description, Locale locale)
    throws LibraryException, UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

  @Override
  public TargetListProperty createTargetListProperty(String listTargetType, LocalizableString displayName, LocalizableString description, Locale locale)
    throws LibraryException, UneditablePropertyException
  {
    throw new UneditablePropertyException(getCannotCreateMsg().getLocalizedStringDefaultLocale());
  }

}
