/*
 * Keeps an instance's view of a configuration property folder. It wraps an inherited folder,
 * reached through a getter, and adds three layers on top of it: per-instance overrides of
 * inherited properties, properties defined only at this level, and override folders for
 * subfolders. The constructors fill these from a parsed reference or imported-override element,
 * and the populate...ToJaxb methods write them back in the same shape. Reads fall through lazily:
 * getProperty and getSubfolder wrap the inherited item in a new override the first time it is
 * asked for and store it, so later reads get that stored object. Required and
 * required-but-unassigned property paths are gathered into two lists under one lock, and they are
 * reused until a caller asks for the other recursion mode.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.InstanceBasicReferenceType;
import oracle.sysman.provision.dlib.jaxb.InstanceConfigPropertyOverrideType;
import oracle.sysman.provision.dlib.jaxb.InstanceImportedConfigPropertyOverridesType;
import oracle.sysman.provision.dlib.jaxb.InstanceTargetListPropertyOverrideType;
import oracle.sysman.provision.dlib.jaxb.TargetListConfigPropertyDefinitionType;
import oracle.sysman.provision.util.SaferMap;

public class InstanceConfigurationPropertyFolderOverride extends InstancePropertyFolderOverride implements ConfigurationPropertyFolder
{
  /**
   * Paths of required properties, relative to this folder; entries from a subfolder are prefixed
   * with that subfolder's name.
   */
  protected List<CanonicalPath> m_oRequiredProperties;
  /**
   * The required paths whose property evaluates to UnassignedValue, or whose target list is not
   * fully specified; isFullySpecified checks this list for emptiness.
   */
  protected List<CanonicalPath> m_oRequiredUnassignedProperties;
  /**
   * Null means the lists were never computed; otherwise it records the recursion mode of the last
   * computation, which the getters compare with the requested mode.
   */
  protected Boolean m_oCalculateRecursively = null;
  /**
   * Guards the two required lists and the recorded mode; private final so that every path,
   * including subclasses, locks the same object.
   */
  private final Object m_oComputeLock = new Object();
  /**
   * Invoked on each getDelegate call, so the inherited folder is looked up again each time rather
   * than cached here.
   */
  protected GetInstanceConfigurationPropertyFolder m_oInheritedConfigurationPropertyFolder;
  /**
   * Null for a top-level folder; an eagerly built subfolder pushes its required paths into this
   * container's lists.
   */
  protected InstanceConfigurationPropertyFolderOverride m_oContainer;
  /**
   * Keyed by subfolder name; filled from the parsed document or lazily by getSubfolder, and the
   * key becomes the reference name when written back.
   */
  protected SaferMap<CanonicalName,InstanceConfigurationPropertyFolderOverride> m_oOverridenSubFolders = SaferMap.getInstance();

  /**
   * Builds the override tree from an instance reference element, with containerFolder as the
   * parent of this level.
   */
  public InstanceConfigurationPropertyFolderOverride(final LibraryXMLParser parser,
                                                     final InstanceBasicReferenceType jaxbObject,
                                                     GetInstanceConfigurationPropertyFolder inheritedConfigurationPropertyFolder,
                                                     InstanceConfigurationPropertyFolderOverride containerFolder)
          throws InvalidLibraryDocumentException, LibraryException
  {
     // Delegates with no eager build, so only what the document names becomes an override here;
     // the rest is created later on demand.
     this(inheritedConfigurationPropertyFolder, containerFolder);
     // Local definitions go into m_oProperties, overrides of inherited properties go into
     // m_oOverriddenProperties, and nested imported overrides become child folders whose container
     // is this object.
     populateInstanceConfigPropertiesFromJaxb(parser, jaxbObject.getConfigProperty(), m_oProperties);
     populateInstanceTargetListPropertiesFromJaxb(parser, jaxbObject.getTargetListConfigProperty(), m_oProperties);
     populateInstanceConfigPropertyOverridesFromJaxb(parser, jaxbObject.getInstancePropertyOverride(), m_oOverriddenProperties);
     populateInstanceTargetListPropertyOverridesFromJaxb(parser, jaxbObject.getInstanceTargetListPropertyOverride(), m_oOverriddenProperties);
     populateInstanceImportPropertyOverridesFromJaxb(parser, jaxbObject.getInstanceImportedPropertyOverride(), m_oOverridenSubFolders);
  }

  /**
   * Same filling as the reference constructor but from an imported-override element; nested
   * imported overrides come back through this constructor, so the parse recurses to any depth.
   */
  public InstanceConfigurationPropertyFolderOverride(final LibraryXMLParser parser,
                                                     final InstanceImportedConfigPropertyOverridesType jaxbObject,
                                                     GetInstanceConfigurationPropertyFolder inheritedConfigurationPropertyFolder,
                                                     InstanceConfigurationPropertyFolderOverride containerFolder)
          throws InvalidLibraryDocumentException, LibraryException
  {
     this(inheritedConfigurationPropertyFolder, containerFolder);
     populateInstanceConfigPropertiesFromJaxb(parser, jaxbObject.getConfigProperty(), m_oProperties);
     populateInstanceTargetListPropertiesFromJaxb(parser, jaxbObject.getTargetListConfigProperty(), m_oProperties);
     populateInstanceConfigPropertyOverridesFromJaxb(parser, jaxbObject.getInstancePropertyOverride(), m_oOverriddenProperties);
     populateInstanceTargetListPropertyOverridesFromJaxb(parser, jaxbObject.getInstanceTargetListPropertyOverride(), m_oOverriddenProperties);
     populateInstanceImportPropertyOverridesFromJaxb(parser, jaxbObject.getInstanceImportedPropertyOverride(), m_oOverridenSubFolders);
  }

  /**
   * Inverse of the imported-override constructor: writes each map of this folder into its own list
   * of a new element named by the given name.
   */
  public InstanceImportedConfigPropertyOverridesType asInstanceImportedConfigPropertyOverridesJaxb(final CanonicalName name)
  {
    InstanceImportedConfigPropertyOverridesType importedOverride = JaxbAdaptor.getFactory().createInstanceImportedConfigPropertyOverridesType();
    importedOverride.setReferenceName(name.toString());
    populateInstanceConfigPropertyOverridesToJaxb(importedOverride.getInstancePropertyOverride(), m_oOverriddenProperties);
    populateInstanceTargetListConfigPropertyOverridesToJaxb(importedOverride.getInstanceTargetListPropertyOverride(), m_oOverriddenProperties);
    populateConfigPropertyDefinitionsToJaxb(importedOverride.getConfigProperty(), m_oProperties);
    populateTargetListConfigPropertyDefinitionsToJaxb(importedOverride.getTargetListConfigProperty(), m_oProperties);
    populateInstanceImportedConfigPropertyOverridesToJaxb(importedOverride.getInstanceImportedPropertyOverride(), m_oOverridenSubFolders);
    return importedOverride;
  }

  /**
   * Writes the same content as asInstanceImportedConfigPropertyOverridesJaxb into an existing
   * reference element, without setting any name on it.
   */
  public void populatedInstanceBasicReferenceToJaxb(final InstanceBasicReferenceType reference)
  {
    populateInstanceConfigPropertyOverridesToJaxb(reference.getInstancePropertyOverride(), m_oOverriddenProperties);
    populateInstanceTargetListConfigPropertyOverridesToJaxb(reference.getInstanceTargetListPropertyOverride(), m_oOverriddenProperties);
    populateConfigPropertyDefinitionsToJaxb(reference.getConfigProperty(), m_oProperties);
    populateTargetListConfigPropertyDefinitionsToJaxb(reference.getTargetListConfigProperty(), m_oProperties);
    populateInstanceImportedConfigPropertyOverridesToJaxb(reference.getInstanceImportedPropertyOverride(), m_oOverridenSubFolders);
  }

  /**
   * Writes the plain, non-target-list overrides; the raw list parameter is treated as a list of
   * InstanceConfigPropertyOverrideType.
   */
  protected void populateInstanceConfigPropertyOverridesToJaxb(final List instanceTargetPropertiesOverrides, final SaferMap<CanonicalName,InstancePropertyOverride> overriddenProps)
  {
    List<InstanceConfigPropertyOverrideType> overrides = instanceTargetPropertiesOverrides;
    for(Iterator<CanonicalName> names = overriddenProps.keySet().iterator(); names.hasNext();)
    {
      final CanonicalName propName = names.next();
      InstancePropertyOverride overridenProp = overriddenProps.get(propName);
      // Tested first so that a target-list override goes only into the target-list output and is
      // never also written here.
      if (overridenProp instanceof InstanceTargetListPropertyOverride)
      {  // handled by populateInstanceTargetListConfigPropertyOverridesToJaxb
      }
      else
      {
        if (overridenProp instanceof InstanceConfigurationPropertyOverride)
        {
          InstanceConfigurationPropertyOverride propOverride = (InstanceConfigurationPropertyOverride) overridenProp;
          CmdbPropertyValue val =  propOverride.getValue();
          // Overrides whose value is UseDefaultValue are left out, so they do not appear in the
          // written element.
          if (val instanceof UseDefaultValue == false)
          {
            InstanceConfigPropertyOverrideType jaxbProp = propOverride.asInstanceConfigPropertyOverrideJaxb(propName);
            // A null conversion result means there is nothing to write for this name, and it is
            // skipped.
            if (jaxbProp != null)
              overrides.add(propOverride.asInstanceConfigPropertyOverrideJaxb(propName));
          }
        }
      }
    }
  }

  /**
   * Static counterpart of the plain-override writer for target-list overrides, with the same rule
   * of leaving out UseDefaultValue values.
   */
  protected static void populateInstanceTargetListConfigPropertyOverridesToJaxb(final List instanceTargetListPropertyOverrides, final SaferMap<CanonicalName, InstancePropertyOverride> overriddenProps)
  {
    List<InstanceTargetListPropertyOverrideType> childListOverrides = instanceTargetListPropertyOverrides;
    for(Iterator<CanonicalName> names = overriddenProps.keySet().iterator(); names.hasNext();)
    {
      CanonicalName name = names.next();
      InstancePropertyOverride overriddenProp = overriddenProps.get(name);
      if (overriddenProp instanceof InstanceTargetListPropertyOverride)  // could be a list or regular Property !!
      {
        InstanceTargetListPropertyOverride childTLOverride = (InstanceTargetListPropertyOverride) overriddenProp;
        CmdbPropertyValue val =  childTLOverride.getValue();
        if (val instanceof UseDefaultValue == false)
          childListOverrides.add(childTLOverride.asInstanceTargetListPropertyOverrideJaxb(name));
      }
    }
  }

  /**
   * Writes plain property definitions made at this level; overrides of inherited properties are
   * handled by the override writers.
   */
  protected void populateConfigPropertyDefinitionsToJaxb(final List configProperties, final SaferMap<CanonicalName, Property> props)
  {
    List<ConfigPropertyDefinitionType> defs = configProperties;
    for(Iterator<CanonicalName> names = props.keySet().iterator(); names.hasNext();)
    {
      final CanonicalName propName = names.next();
      Property prop = props.get(propName);
      if (prop instanceof TargetListPropertyImpl)
        continue; // handled by populateTargetListConfigPropertyDefinitionsToJaxb
      // Local entries that are neither target lists nor ConfigurationPropertyDefinition are not
      // written.
      if (prop instanceof ConfigurationPropertyDefinition)
      {
        ConfigurationPropertyDefinition propImpl = (ConfigurationPropertyDefinition) prop;
        ConfigPropertyDefinitionType jaxbProp = propImpl.asConfigPropertyDefinitionJaxb(propName);
        if (jaxbProp != null)
          defs.add(jaxbProp);
      }
    }
  }

  /**
   * Selects local target-list definitions by interface, but each one must actually be a
   * TargetListPropertyImpl, which is what the parser and createTargetListProperty store in
   * m_oProperties.
   */
  protected void populateTargetListConfigPropertyDefinitionsToJaxb(final List targetListProperties, final SaferMap<CanonicalName,Property> properties)
  {
    List<TargetListConfigPropertyDefinitionType> children = targetListProperties;
    for(Iterator<CanonicalName> names = properties.keySet().iterator(); names.hasNext();)
    {
      final CanonicalName propName = names.next();
      Property prop = properties.get(propName);
      if (prop instanceof TargetListProperty)
      {
        TargetListPropertyImpl childList = (TargetListPropertyImpl)prop;
        TargetListConfigPropertyDefinitionType jaxbProp =  childList.asTargetListPropertyDefinitionJaxb(propName);
        if (jaxbProp != null)
          children.add(jaxbProp);
      }
    }
  }

  /**
   * Recurses through asInstanceImportedConfigPropertyOverridesJaxb on each child. Subfolders
   * created lazily by getSubfolder are in the map too, so they are written along with the parsed
   * ones.
   */
  public void populateInstanceImportedConfigPropertyOverridesToJaxb(final List importedOverrides, final SaferMap<CanonicalName, InstanceConfigurationPropertyFolderOverride> overriddenFolders)
  {
    List<InstanceImportedConfigPropertyOverridesType> children = importedOverrides;
    for(Iterator<CanonicalName> names = overriddenFolders.keySet().iterator(); names.hasNext();)
    {
      final CanonicalName folderName = names.next();
      InstanceConfigurationPropertyFolderOverride subFolder = overriddenFolders.get(folderName);
      InstanceImportedConfigPropertyOverridesType jaxbFolder = subFolder.asInstanceImportedConfigPropertyOverridesJaxb(folderName);
      if (jaxbFolder != null)
        children.add(jaxbFolder);
    }
  }

  /**
   * Constructor for the parse path: builds no overrides eagerly and names no folder.
   */
  public InstanceConfigurationPropertyFolderOverride(final GetInstanceConfigurationPropertyFolder inheritedConfigurationPropertyFolder,
                                                     final InstanceConfigurationPropertyFolderOverride containerFolder)
          throws LibraryException
  {
     this(inheritedConfigurationPropertyFolder, containerFolder, false, null);
  }

  /**
   * The constructor every other one reaches. When isMakeAllPropertiesOverride is true it
   * materialises overrides for the whole inherited subtree at once.
   */
  public InstanceConfigurationPropertyFolderOverride(final GetInstanceConfigurationPropertyFolder inheritedConfigurationPropertyFolder,
                                                     final InstanceConfigurationPropertyFolderOverride containerFolder,
                                                     final boolean isMakeAllPropertiesOverride,
                                                     final CanonicalName folderName)
          throws LibraryException
  {
    // Folder permission checks pass ALWAYS_TRUE_INSTANCE to the superclass; the create and delete
    // permission methods below answer with the edit permission.
    super(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
    m_oInheritedConfigurationPropertyFolder = inheritedConfigurationPropertyFolder;
    m_oContainer = containerFolder;
    // Both lists must exist before the eager build, which appends to them; subfolders built during
    // that step also append to this folder's lists as their container.
    m_oRequiredProperties = new ArrayList<CanonicalPath>();
    m_oRequiredUnassignedProperties = new ArrayList<CanonicalPath>();
    if (isMakeAllPropertiesOverride)
      makePropertyOverridesFromInheritedFolder(folderName);
  }

  /**
   * Calling getProperty and getSubfolder on each inherited name creates and stores an override for
   * it, and each subfolder is itself built eagerly, so the whole inherited tree is materialised.
   * Subfolders created at the second loop first push their prefixed required paths into this
   * folder's lists. After that, the non-recursive compute adds this folder's own entries.
   */
  private void makePropertyOverridesFromInheritedFolder(final CanonicalName folderName) throws LibraryException
  {
    for(CanonicalName propName : getDelegate().getPropertyNames())
      getProperty(propName);

    for(CanonicalName subFolderName : getDelegate().getSubfolderNames())
      getSubfolder(subFolderName);

    // Runs without recursion because the subfolder entries are already in the lists, added by the
    // children built in the loop above.
    computeRequiredButUnassignedProperties(false);
    // Passes the combined lists up one level. For example, folder db with a required property port
    // adds the path db then port to its container, and the container passes that path up again
    // with its own name in front.
    if (m_oContainer != null)
    {
      CanonicalPath folderPath = CanonicalPath.getInstance(folderName);
      for(CanonicalPath path : m_oRequiredProperties)
      {
        CanonicalPath fullpath = path;
        // With no folder name the paths are passed up without a prefix.
        if (folderName != null)
          fullpath = CanonicalPath.getInstance(folderPath, path);
        m_oContainer.m_oRequiredProperties.add(fullpath);
      }
      for(CanonicalPath path : m_oRequiredUnassignedProperties)
      {
        CanonicalPath fullpath = path;
        if (folderName != null)
          fullpath = CanonicalPath.getInstance(folderPath, path);
        m_oContainer.m_oRequiredUnassignedProperties.add(fullpath);
      }
    }
    // Overrides the false recorded by the compute step, because the lists now hold subfolder
    // entries just as a recursive computation would.
    m_oCalculateRecursively = Boolean.TRUE;
  }

  /**
   * Top-level folder: no container and no eager build.
   */
  public InstanceConfigurationPropertyFolderOverride(final GetInstanceConfigurationPropertyFolder inheritedConfigurationPropertyFolder)
          throws LibraryException
  {
     this(inheritedConfigurationPropertyFolder, null);
  }

  /**
   * For parsed folders the getter asks the container's delegate for a subfolder by name, so each
   * call walks up the chain of delegates.
   */
  protected ConfigurationPropertyFolder getDelegate() throws LibraryException
  {
    return m_oInheritedConfigurationPropertyFolder.invoke();
  }

  /**
   * Variant for methods that cannot throw: a LibraryException is printed to standard error and
   * null is returned, so callers such as getProperty and getPropertyNamesWithType check for null.
   */
  protected ConfigurationPropertyFolder getDelegateNoException()
  {
    ConfigurationPropertyFolder folder = null;
    try
    {
      folder = getDelegate();
      if (folder == null)
        DepLibUtils.assertionFailure("Delegate folder for InstanceConfigurationPropertyFolder cannot be null!");
      return folder;
    }
    catch(LibraryException le)
    {
      System.err.println("Unable to get delegate folder: " + le.getMessage());
      le.printStackTrace();
      return folder;
    }
  }

  @Override
  public MethodPermission getEditPermission()
  {
    return m_oGetPermissionEditFolder.invoke();
  }

  /**
   * Creating a property is allowed exactly when editing the folder is.
   */
  @Override
  public MethodPermission getPermissionCreateProperty()
  {
    return getEditPermission();
  }

  /**
   * Deleting any property, whatever its name, is allowed exactly when editing the folder is.
   */
  @Override
  public MethodPermission getPermissionDeleteProperty(CanonicalName name)
  {
    return getEditPermission();
  }

  @Override
  public ConfigurableEntityRevision getDefiningEntity() throws LibraryException
  {
    return getDelegate().getDefiningEntity();
  }

  /**
   * Defaults to the recursive mode, which includes subfolder entries.
   */
  public List<CanonicalPath> getRequiredProperties() throws LibraryException
  {
    return getRequiredProperties(true);
  }

  public List<CanonicalPath> getRequiredProperties(final boolean recursive) throws LibraryException
  {

    // The lists are rebuilt only when no mode is recorded yet or the requested mode differs from
    // the mode recorded in m_oCalculateRecursively. A request in the same mode returns the stored
    // lists as they stand, even if properties changed since they were computed.
    synchronized(m_oComputeLock)
    {
      // The XOR is true only when the recorded mode differs from the request; for example,
      // recorded TRUE with recursive false gives true, so the lists are rebuilt.
      if (m_oCalculateRecursively == null || (m_oCalculateRecursively.booleanValue() ^ recursive))
        recomputeRequiredButUnassignedProperties(recursive);
      // Returns a copy, so changes made by the caller cannot alter the stored list.
      return new ArrayList<CanonicalPath>(m_oRequiredProperties);
    }
  }

  @Override
  public List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException
  {
    return getRequiredButUnassignedProperties(true);
  }

  @Override
  public List<CanonicalPath> getRequiredButUnassignedProperties(final boolean recursive) throws LibraryException
  {
    synchronized(m_oComputeLock)
    {
      // Same mode check as getRequiredProperties; both getters share the one recorded mode because
      // a single computation fills both lists.
      if (m_oCalculateRecursively == null || (m_oCalculateRecursively.booleanValue() ^ recursive))
        recomputeRequiredButUnassignedProperties(recursive);
      return new ArrayList<CanonicalPath>(m_oRequiredUnassignedProperties);
    }
  }

  /**
   * Clearing is needed because the compute step only appends; without it, repeated calls would
   * duplicate entries. The lock is reentrant, so this can run inside the getters' own synchronized
   * blocks.
   */
  @Override
  public void recomputeRequiredButUnassignedProperties(final boolean recursive) throws LibraryException
  {
    synchronized(m_oComputeLock)
    {
      m_oRequiredProperties.clear();
      m_oRequiredUnassignedProperties.clear();
      computeRequiredButUnassignedProperties(recursive);
    }
  }

  @Override
  public boolean isFullySpecified() throws LibraryException
  {
    return isFullySpecified(true);
  }

  @Override
  public boolean isFullySpecified(final boolean recursive) throws LibraryException
  {
    synchronized(m_oComputeLock)
    {
      // Recomputes only on a missing or different mode, as the getters do.
      if (m_oCalculateRecursively == null || (m_oCalculateRecursively.booleanValue() ^ recursive))
        recomputeRequiredButUnassignedProperties(recursive);

      // True when no required property is unassigned; a folder with no required properties at all
      // counts as fully specified.
      return m_oRequiredUnassignedProperties.size() == 0;
    }
  }

  /**
   * Appends to both lists and records the mode; callers must clear the lists first, except the
   * eager build, whose lists hold only child entries at that point.
   */
  private void computeRequiredButUnassignedProperties(boolean recursive) throws LibraryException
  {
    Iterable<? extends CanonicalName> propNames = getPropertyNames();
    for(CanonicalName propName : propNames)
    {
      // Looking a property up here also creates and stores an override for an inherited property
      // that had none.
      ConfigurationProperty prop = getProperty(propName);
      if (prop.isRequired())
      {
        m_oRequiredProperties.add(CanonicalPath.getInstance(propName));
        // Only required properties are evaluated; optional ones never reach either list.
        CmdbPropertyValue value = prop.evaluateAssignment();
        if ( value  instanceof UnassignedValue)
        {
          m_oRequiredUnassignedProperties.add(CanonicalPath.getInstance(propName));
        }
        else
        {
          // An assigned target list still counts as unassigned when the list itself is not fully
          // specified. It is recomputed first so that its answer reflects its current entries.
          if (prop instanceof TargetListProperty)
          {
            CanonicalPath propPath = CanonicalPath.getInstance(propName);
            TargetListProperty tlProp = (TargetListProperty) prop;
            tlProp.recomputeRequiredButUnassignedProperties(recursive);
            if (!tlProp.isFullySpecified(recursive))  // recursive means recursive down into subfolders of list of folders.
              m_oRequiredUnassignedProperties.add(propPath);
          }
        }
      }
    }
    if (recursive)
    {
      // Only subfolders already in the override map are visited, because getSubfolderNames returns
      // that map's keys.
      Iterable<? extends CanonicalName> subFolderNames = getSubfolderNames();
      for(CanonicalName subFolderName : subFolderNames)
      {
        CanonicalPath subFolderPath = CanonicalPath.getInstance(subFolderName);
        InstanceConfigurationPropertyFolderOverride subFolder = getSubfolder(subFolderName);
        // After this recompute the subfolder's recorded mode is TRUE, so the two getter calls
        // below return its fresh lists without computing again.
        subFolder.recomputeRequiredButUnassignedProperties(true);
        List<CanonicalPath> unassignedProperties = subFolder.getRequiredButUnassignedProperties(true);
        for(CanonicalPath unassignedProperty : unassignedProperties)
          m_oRequiredUnassignedProperties.add(CanonicalPath.getInstance(subFolderPath, unassignedProperty));
        List<CanonicalPath> requiredProperties = subFolder.getRequiredProperties(true);
        for(CanonicalPath requiredProperty : requiredProperties)
          m_oRequiredProperties.add(CanonicalPath.getInstance(subFolderPath, requiredProperty));
      }
    }
    m_oCalculateRecursively = new Boolean(recursive);
  }

  @Override
  public Iterable<? extends CanonicalName> getSubfolderNames() throws LibraryException
  {
    // Lists only subfolders that are overridden here, whether parsed from the document or created
    // earlier by getSubfolder.
    return m_oOverridenSubFolders.keySet();
  }

  @Override
  public InstanceConfigurationPropertyFolderOverride getSubfolder(CanonicalName name) throws LibraryException
  {
    // A stored override wins. Otherwise the inherited subfolder is wrapped in an eagerly built
    // override, which also adds its prefixed required paths to this folder's lists without
    // changing the recorded mode. Null is returned when the delegate has no such subfolder.
    InstanceConfigurationPropertyFolderOverride folder = m_oOverridenSubFolders.get(name);
    if (folder == null)
    {
      ConfigurationPropertyFolder parentFolder = getDelegate().getSubfolder(name);
      if (parentFolder != null)
      {
        folder = new InstanceConfigurationPropertyFolderOverride(
                new GetInstanceConfigurationPropertyFolderBasic(parentFolder), this, true,name);
        m_oOverridenSubFolders.put(name, folder);
      }
    }

    return folder;
  }

  @Override
  public ConfigurableEntityReference<? extends ConfigurableEntityRevision> getReferenceForSubfolder(CanonicalName name) throws LibraryException
  {
    return getDelegate().getReferenceForSubfolder(name);
  }

  @Override
  public InstanceConfigurationPropertyFolderOverride getContainer()
  {
    return m_oContainer;
  }

  @Override
  public ConfigurationProperty getProperty(CanonicalName name)
  {
    // The override map is checked first. An inherited property with no override is wrapped, a
    // target list in a list override and anything else in a plain override, then stored so later
    // calls return the same object.
    ConfigurationProperty prop = (ConfigurationProperty) m_oOverriddenProperties.get(name);
    if (prop == null)
    {
      ConfigurationPropertyFolder delegate = getDelegateNoException();
      ConfigurationProperty originalProperty = (delegate == null) ? null : delegate.getProperty(name);
      if (originalProperty != null)
      {
        try
        {
          if (originalProperty instanceof TargetListProperty)
          {
            prop = new InstanceTargetListPropertyOverride(new GetTargetListPropertyBasic((TargetListProperty) originalProperty), true, true);
          }
          else
            prop = new InstanceConfigurationPropertyOverride(new GetConfigurationPropertyBasic(originalProperty), true);
          // The stored value is cast to InstanceConfigurationPropertyOverride whichever of the two
          // override classes was built.
          m_oOverriddenProperties.put(name, (InstanceConfigurationPropertyOverride) prop);
        }
        catch(LibraryException le)
        {
          // getProperty declares no checked exception, so construction failures surface as
          // LibraryRuntimeException.
          throw new LibraryRuntimeException("Error while creating instance property override", le);
        }
      }
      else
        m_oOverriddenProperties.remove(name);
    }
    // Local definitions are used only when the name has no override and the delegate has no
    // property of that name.
    if (prop == null)
      prop = (ConfigurationProperty) m_oProperties.get(name);
    return prop;
  }

  /**
   * Resolves the parent path to a folder, then looks up the last name there.
   */
  @Override
  public ConfigurationProperty getProperty(CanonicalPath path) throws LibraryException
  {
    InstanceConfigurationPropertyFolderOverride folder = getPropertyFolderForPath(path.getParent());
    return folder.getProperty(path.getName());
  }

  /**
   * Recurses to the root first. For path a then b, it returns this folder's subfolder a, then that
   * folder's subfolder b, creating overrides along the way as getSubfolder does.
   */
  private InstanceConfigurationPropertyFolderOverride getPropertyFolderForPath(final CanonicalPath path) throws LibraryException
  {
    if (path == null)
      return this;
    else
    {
      InstanceConfigurationPropertyFolderOverride parentFolder = getPropertyFolderForPath(path.getParent());
      return parentFolder.getSubfolder(path.getName());
    }
  }

  @Override
  @Deprecated
  public ConfigurationProperty getTargetListProperty(CanonicalName name)
  {
    // Kept as an alias: target lists are stored among ordinary properties and returned by the same
    // lookup.
    return getProperty(name);
  }

  @Override
  public Iterable<? extends CanonicalName> getTargetListPropertyNames()
  {
    // Builds a new list on each call; a property counts as a target list when it implements
    // TargetListProperty or reports isTargetList.
    List<CanonicalName> tlistPropNames = new ArrayList<CanonicalName>();
    for (CanonicalName pname : getPropertyNames())
    {
      ConfigurationProperty cp = getProperty(pname);
      if ((cp instanceof TargetListProperty) || cp.isTargetList())
        tlistPropNames.add(pname);
    }
    return tlistPropNames;
  }

  @Override
  public ConfigurationProperty createProperty(final CanonicalName name) throws UneditablePropertyException
  {
    // Narrows the superclass result, which is built by constructNewProperty below.
    return (ConfigurationProperty)super.createProperty(name);
  }

  @Override
  protected ConfigurationProperty constructNewProperty()
  {
    // New properties made at this level are ConfigurationPropertyDefinition objects using this
    // folder's property context.
    return new ConfigurationPropertyDefinition(getContextForProperties());
  }

  @Override
  public ConfigurationProperty createProperty() throws UneditablePropertyException
  {
    return createProperty(generateUniqueCanonicalName());
  }

  @Override
  public ConfigurationProperty createProperty(CanonicalName name, LocalizableString displayName, LocalizableString description, Locale locale)
          throws UneditablePropertyException, LibraryException {
    // The display name is checked before creation, so a clash throws and no property is added.
    if (!validatePropertyNewDisplayName(displayName, locale)){
      throw new LibraryException("Another property in this Folder has the same displayName.");
    }
    ConfigurationProperty cProp = createProperty(name);
    cProp.setDisplayName(displayName);
    cProp.setDescription(description);
    return cProp;
  }

  @Override
  public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description, Locale locale)
          throws  UneditablePropertyException, LibraryException {
    return createProperty(generateUniqueCanonicalName(), displayName, description, locale);
  }

  /**
   * Compares the new name with each property's display name in the same locale, as exact
   * case-sensitive strings. Properties with no name in that locale are skipped. For example, two
   * properties both named Port in that locale clash, while Port and port do not.
   */
  @Override
  public boolean validatePropertyNewDisplayName(final LocalizableString displayName, final Locale locale) {
      boolean returnFlag = true;
    for(CanonicalName name: getPropertyNames()){
       LocalizableString propName = getProperty(name).getDisplayName();

        if(propName == null || propName.getLocalizedString(locale) == null){
            continue;
        }
       String propDispName = propName.getLocalizedString(locale);
        if(propDispName.equals(displayName.getLocalizedString(locale))){
            returnFlag = false;
            break;
        }
    }
    return returnFlag;
  }

  @Override
  public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType) throws LibraryException, UneditablePropertyException
  {
    // A target list of this name is reused rather than replaced, and an inherited one comes back
    // through its override. Only a missing name makes a new local TargetListPropertyImpl.
    ConfigurationProperty property = getProperty(name);
    if (property == null)
    {
      property = new TargetListPropertyImpl(listTargetType, getContextForProperties());
      m_oProperties.put(name, property);
    }
    else if (property instanceof TargetListProperty == false)
      throw new LibraryException("A property with this CanonicalName already exists for name: " + name);
    return (TargetListProperty) property;
  }

  @Override
  public TargetListProperty createTargetListProperty(String listTargetType) throws LibraryException, UneditablePropertyException
  {
    return createTargetListProperty(generateUniqueCanonicalName(), listTargetType);
  }

  @Override
  public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType, LocalizableString displayName, LocalizableString description,
                        Locale locale) throws LibraryException, UneditablePropertyException
  {
    // Same display-name check as for plain properties, made before any list is created or reused.
    if (!validatePropertyNewDisplayName(displayName, locale)){
      throw new LibraryException("Another property in this Folder has the same displayName.");
    }
    TargetListProperty tListProp = createTargetListProperty(name,listTargetType);
    tListProp.setDisplayName(displayName);
    tListProp.setDescription(description);
    return tListProp;
  }

  @Override
  public TargetListProperty createTargetListProperty(String listTargetType, LocalizableString displayName,
                        LocalizableString description, Locale locale) throws LibraryException, UneditablePropertyException
  {
    return createTargetListProperty(generateUniqueCanonicalName(), listTargetType, displayName, description, locale);
  }

  @Override
  public Iterable<? extends CanonicalName> getCustomPropertiesSorted() throws LibraryException
  {
    return getDelegate().getCustomPropertiesSorted();
  }

  @Override
  public Iterable<? extends CanonicalName> getPropertyNamesWithType(CmdbTypeName typeName)
  {
    // With no reachable delegate this returns an empty list instead of failing.
    ConfigurationPropertyFolder delegate = getDelegateNoException();
    if (delegate == null)
      return new ArrayList<CanonicalName>();
    return delegate.getPropertyNamesWithType(typeName);
  }

  /**
   * Each parsed override gets a getter that resolves the inherited property by name through this
   * folder's delegate whenever it is invoked, not at parse time.
   */
  protected void populateInstanceConfigPropertyOverridesFromJaxb(final LibraryXMLParser parser,
                                                                 final List jaxbList,
                                                                 final SaferMap<CanonicalName,InstancePropertyOverride> instnaceConfigProperties)
          throws LibraryException
  {
    List <InstanceConfigPropertyOverrideType> jaxbConfigProps = jaxbList;
    for(Iterator<InstanceConfigPropertyOverrideType> propIter = jaxbConfigProps.iterator();propIter.hasNext();)
    {
      final InstanceConfigPropertyOverrideType ipropo = propIter.next();
      final CanonicalName propname = CanonicalName.valueOf(ipropo.getName());

      // The anonymous getter holds this folder, so it follows the delegate that getDelegate
      // returns at the time of the call.
      GetConfigurationProperty getter = new GetConfigurationProperty()
      {
        @Override
        public ConfigurationProperty invoke() throws LibraryException
        {
          ConfigurationProperty result = InstanceConfigurationPropertyFolderOverride.this.getDelegate().getProperty(propname);
          return result;
        }
      };

      InstanceConfigurationPropertyOverride propOverride =
              new InstanceConfigurationPropertyOverride(parser, ipropo, getter);

      instnaceConfigProperties.put(propname, propOverride);
    }
  }

  protected void populateInstanceTargetListPropertyOverridesFromJaxb(final LibraryXMLParser parser,
                                                                 final List jaxbList,
                                                                 final SaferMap<CanonicalName,InstancePropertyOverride> instanceTargetListProperties)
          throws LibraryException
  {
    List <InstanceTargetListPropertyOverrideType> jaxbConfigProps = jaxbList;
    for(Iterator<InstanceTargetListPropertyOverrideType> propIter = jaxbConfigProps.iterator();propIter.hasNext();)
    {
      InstanceTargetListPropertyOverrideType itlpropo = propIter.next();
      final CanonicalName propname = CanonicalName.valueOf(itlpropo.getName());

      // Target-list counterpart: the inherited property found under this name is cast to
      // TargetListProperty when the getter runs.
      GetTargetListProperty getter = new GetTargetListProperty()
      {
        @Override
        public TargetListProperty invoke() throws LibraryException
        {
          TargetListProperty result = (TargetListProperty)InstanceConfigurationPropertyFolderOverride.this.getDelegate().getProperty(propname);
          return result;
        }
      };
      InstanceTargetListPropertyOverride propOverride =
              new InstanceTargetListPropertyOverride(parser, itlpropo, getter);

      instanceTargetListProperties.put(propname, propOverride);
    }
  }

  /**
   * Parsed definitions get the null getter, since a property defined at this level has no
   * inherited source, and they use the instance override context.
   */
  protected void populateInstanceConfigPropertiesFromJaxb(final LibraryXMLParser parser, final List jaxbList,
                                                final SaferMap<CanonicalName,  Property> instnaceConfigProperties)
          throws InvalidLibraryDocumentException
  {
    List <ConfigPropertyDefinitionType> configProps = jaxbList;
    // An absent list leaves the map unchanged.
    if(configProps !=null)
    {
      for(Iterator<ConfigPropertyDefinitionType> propIter = configProps.iterator();propIter.hasNext();)
      {
        ConfigPropertyDefinitionType currProp = propIter.next();
        CanonicalName propName = CanonicalName.valueOf(currProp.getName());
        ConfigurationPropertyDefinition parsedProp = new ConfigurationPropertyDefinition(
                currProp, GetConfigurationPropertyBasic.GET_NULL_CONFIG_PROP, PropertyContext.getInstancePropertyOverrideContext());
        instnaceConfigProperties.put(propName, parsedProp);
      }
    }
  }

  /**
   * Local target-list definitions are built the same way: no inherited source and the instance
   * override context.
   */
  protected void populateInstanceTargetListPropertiesFromJaxb(final LibraryXMLParser parser, final List jaxbList, final SaferMap<CanonicalName,  Property> instnaceTargetListProperties)
          throws LibraryException
  {
    List <TargetListConfigPropertyDefinitionType> targetListProps = jaxbList;
    if(targetListProps !=null)
    {
      for ( Iterator<TargetListConfigPropertyDefinitionType> propIter = targetListProps.iterator(); propIter.hasNext();)
      {
        TargetListConfigPropertyDefinitionType targetListProp = propIter.next();
        CanonicalName propName = CanonicalName.valueOf(targetListProp.getName());
        TargetListProperty parsedProp = new TargetListPropertyImpl(targetListProp,
                GetTargetListPropertyBasic.GET_NULL_CONFIG_PROP, PropertyContext.getInstancePropertyOverrideContext());
        instnaceTargetListProperties.put(propName, parsedProp);
      }
    }
  }

  /**
   * Each nested element becomes a child folder whose getter asks this folder's delegate for the
   * subfolder of the same name. The child is built with this folder as its container, so parsing
   * recurses through the imported-override constructor.
   */
  protected void populateInstanceImportPropertyOverridesFromJaxb(
          final LibraryXMLParser parser,
          final List jaxbList,
          final SaferMap<CanonicalName,InstanceConfigurationPropertyFolderOverride> instanceOverriddenFolders)
          throws InvalidLibraryDocumentException, LibraryException
  {
    List <InstanceImportedConfigPropertyOverridesType> jaxbImportedOverrides = jaxbList;
    for(Iterator<InstanceImportedConfigPropertyOverridesType> folderIter = jaxbImportedOverrides.iterator(); folderIter.hasNext();)
    {
      final InstanceImportedConfigPropertyOverridesType jaxbImportedOverride  = folderIter.next();
      final CanonicalName foldername = CanonicalName.valueOf(jaxbImportedOverride.getReferenceName());

      GetInstanceConfigurationPropertyFolder getter = new GetInstanceConfigurationPropertyFolder()
      {
        @Override
        public ConfigurationPropertyFolder invoke() throws LibraryException
        {
          ConfigurationPropertyFolder result = InstanceConfigurationPropertyFolderOverride.this.getDelegate().getSubfolder(foldername);
          return result;
        }
      };
      InstanceConfigurationPropertyFolderOverride folderOverride = new InstanceConfigurationPropertyFolderOverride(parser, jaxbImportedOverride, getter, this);
      instanceOverriddenFolders.put(foldername, folderOverride);
    }
  }
}
