/*
 * Layers instance-level overrides over an inherited target list property. Each lookup first checks
 * lazily built overrides of the inherited properties and child lists, then falls back to
 * definitions added locally to this list. getProperty and getChildTargetList wrap inherited
 * members on first access and cache the wrappers in the overridden maps, while the create methods
 * add new definitions to the local maps. setValue copies a target list value from elsewhere into
 * per-property overrides before storing a clone bound to this list. The object is read from and
 * written back to the JAXB override types, and it caches required and required-but-unassigned
 * paths under a private lock.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.InstanceConfigPropertyOverrideType;
import oracle.sysman.provision.dlib.jaxb.InstanceTargetListPropertyOverrideType;
import oracle.sysman.provision.dlib.jaxb.InstanceTargetPropertiesOverrideType;
import oracle.sysman.provision.dlib.jaxb.TargetListConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.TargetPropertiesDefinitionType;
import oracle.sysman.provision.util.SaferMap;

public class InstanceTargetListPropertyOverride extends InstanceConfigurationPropertyOverride implements TargetListProperty
{
    /**
     * Properties defined only on this instance list, with no inherited counterpart; getProperty
     * reads them last, after the override map and the parent have been checked.
     */
    protected SaferMap<CanonicalName,ConfigurationProperty>                     m_oConfigProperties = SaferMap.<CanonicalName,ConfigurationProperty>getInstance();
    /**
     * Child target lists defined only on this instance list; getChildTargetList reads them only
     * after the overridden child lists and the parent's children.
     */
    protected SaferMap<CanonicalName,TargetListProperty>                        m_oChildTargetLists = SaferMap.<CanonicalName,TargetListProperty>getInstance();
    /**
     * Wrappers around inherited properties, keyed by name and filled lazily by getProperty or
     * eagerly from JAXB. A name present here is treated as inherited, so
     * getPermissionDeleteProperty refuses to delete it.
     */
    protected SaferMap<CanonicalName,InstanceConfigurationPropertyOverride>          m_oOverriddenConfigProperties = SaferMap.<CanonicalName,InstanceConfigurationPropertyOverride>getInstance();
    /**
     * Wrappers around inherited child target lists, filled lazily by getChildTargetList or from
     * JAXB; each wrapper is itself an InstanceTargetListPropertyOverride, so nested lists get the
     * same layering.
     */
    protected SaferMap<CanonicalName,InstanceTargetListPropertyOverride>             m_oOverriddenChildTargetLists = SaferMap.<CanonicalName,InstanceTargetListPropertyOverride>getInstance();
    /**
     * Cached output of the last recompute. Guarded by m_oComputeLock and rebuilt together with
     * m_oRequiredUnassignedProperties.
     */
    protected List<CanonicalPath>                                      m_oRequiredProperties;
    protected List<CanonicalPath>                                      m_oRequiredUnassignedProperties;  
    /**
     * Mode of the last computation of the two cached lists: null means nothing has been computed
     * yet, otherwise true or false for recursive or non-recursive.
     */
    protected Boolean                                                            m_oCalculateRecursively  = null;
    /**
     * Guards the two cached lists and m_oCalculateRecursively. Java monitors are reentrant, so the
     * getters can call recomputeRequiredButUnassignedProperties while already holding it.
     */
    private final Object m_oComputeLock = new Object();

    /**
     * ctor
     */
    public InstanceTargetListPropertyOverride(LibraryXMLParser parser, 
                                              InstanceTargetListPropertyOverrideType jaxbObject,
                                              GetTargetListProperty getInheritedProperty)
      throws LibraryException
    {
      // The JAXB content is applied only after the delegating constructor has created the
      // required-property lists and the superclass state.
      this(getInheritedProperty,false,false);
      // Order inside this call matters: local definitions are read first, then overrides, and the
      // assignment is set last, so setValue can already see every property.
      populateInsanceTargetListPropertyOverrideFromJaxb(parser, jaxbObject);
    }

  /**
   * ctor
   * @param getInheritedProperty
   */
  public InstanceTargetListPropertyOverride(GetTargetListProperty getInheritedProperty)
      throws LibraryException
  {
    this(getInheritedProperty,false,false);
  }
  
  /**
     * ctor
     * @param getInheritedProperty
     * @param isCloneValue
     * @param isMakeAllPropertiesOverride if true, an override is made for each property of the inherited target list
     * @throws LibraryException
     */
    public InstanceTargetListPropertyOverride(GetTargetListProperty getInheritedProperty,boolean isCloneValue, boolean isMakeAllPropertiesOverride)
        throws LibraryException
    {
      // Both lists must exist before makePropertyOverridesFromInheritedTargetList runs, because
      // that path can reach code that relies on them.
      super(getInheritedProperty,isCloneValue);
      m_oRequiredProperties         = new ArrayList();
      m_oRequiredUnassignedProperties = new ArrayList();
      
      //override all properties in base list
      if(isMakeAllPropertiesOverride)
      {
        // Child lists are wrapped with this flag set to true, so every nested level of the
        // inherited tree gets overrides too.
        makePropertyOverridesFromInheritedTargetList();
      }
    }
    
    //make an instance-type property override (not a shallow override) of each property in the inherited target list
    private void makePropertyOverridesFromInheritedTargetList() throws LibraryException
    {
      // getProperty is called only for its side effect: for a name the parent still has, it builds
      // an override and caches it in m_oOverriddenConfigProperties.
      for(CanonicalName propName : getDelegate().getPropertyNames())
      {
        getProperty(propName);
      }
      for(CanonicalName childTargetListName : getDelegate().getChildTargetListNames())
      {
        // Each child wrapper is built with isMakeAllPropertiesOverride true, so this recursion
        // descends through every nested child list.
        getChildTargetList(childTargetListName);
      }
    }

    /**
     * Create a jaxb object from this
     */
    public InstanceTargetListPropertyOverrideType asInstanceTargetListPropertyOverrideJaxb(CanonicalName name)
    {
      // Serializes the two override maps into the override section and the two local maps into the
      // definitions section, then adds the assignment and the required and secret flags from this
      // object.
      InstanceTargetListPropertyOverrideType override = JaxbAdaptor.getFactory().createInstanceTargetListPropertyOverrideType();
      override.setName(name.toString());
      
      //instance target props override
      InstanceTargetPropertiesOverrideType instanceTargetPropertiesOverrides = JaxbAdaptor.getFactory().createInstanceTargetPropertiesOverrideType();
      override.setInstanceTargetPropertiesOverride(instanceTargetPropertiesOverrides);
      // Overrides whose value is a UseDefaultValue are left out, so only real changes are written.
      populateInstanceConfigPropertyOverridesToJaxb(instanceTargetPropertiesOverrides,m_oOverriddenConfigProperties);
      populateInstanceTargetListConfigPropertyOverridesToJaxb(instanceTargetPropertiesOverrides,m_oOverriddenChildTargetLists);
      
      //instance target props definitions
      TargetPropertiesDefinitionType targetPropertiesDefinitions = JaxbAdaptor.getFactory().createTargetPropertiesDefinitionType();
      override.setInstanceTargetProperties(targetPropertiesDefinitions);
      populateConfigPropertyDefinitionsToJaxb(targetPropertiesDefinitions, m_oConfigProperties);
      populateTargetListConfigPropertyDefinitionsToJaxb(targetPropertiesDefinitions,m_oChildTargetLists);

      //part of ConfigurationPropertyOverride
      override.setOverriddenAssignment(CmdbIntegration.convertTargetListValueToJaxb(getValue()));
      override.setRequired(getRequired().toString());
      override.setSecret(getSecret().toString());
      
      return override;
    }
    
    /**
     * Appends to the live list that the JAXB object returns, so the caller's object is filled in
     * place.
     */
    protected void populateInstanceConfigPropertyOverridesToJaxb(InstanceTargetPropertiesOverrideType instanceTargetPropertiesOverrides, SaferMap<CanonicalName,InstanceConfigurationPropertyOverride> overriddenConfigProps)
    {
      List<InstanceConfigPropertyOverrideType> overrides = instanceTargetPropertiesOverrides.getInstancePropertyOverride();
      for(CanonicalName propName : overriddenConfigProps.keySet())
      {
          InstanceConfigurationPropertyOverride propOverride = overriddenConfigProps.get(propName);
          CmdbPropertyValue val = propOverride.getValue();
          // A property still at UseDefaultValue carries nothing beyond its inherited value, so it
          // gets no JAXB entry.
          if(!(val instanceof UseDefaultValue))
          {
            InstanceConfigPropertyOverrideType jaxbProp = propOverride.<InstanceConfigPropertyOverrideType>asInstanceConfigPropertyOverrideJaxb(propName);
            if(jaxbProp!=null)
            {
              overrides.add(propOverride.asInstanceConfigPropertyOverrideJaxb(propName));
            }
          }
      }
    }

    /**
     * Static because it uses only its arguments. Each child override serializes itself
     * recursively, so nested overrides end up as nested JAXB elements.
     */
    protected static void populateInstanceTargetListConfigPropertyOverridesToJaxb(InstanceTargetPropertiesOverrideType instanceTargetListPropertyOverrides, SaferMap<CanonicalName,InstanceTargetListPropertyOverride> overriddenTargetLists)
    {
      List<InstanceTargetListPropertyOverrideType> childListOverrides = instanceTargetListPropertyOverrides.getInstanceTargetListPropertyOverride();
      for(CanonicalName name : overriddenTargetLists.keySet())
      {
          InstanceTargetListPropertyOverride childTLOverride = overriddenTargetLists.get(name);
          CmdbPropertyValue val = childTLOverride.getValue();
          if(!(val instanceof UseDefaultValue))
          {
            childListOverrides.add(childTLOverride.asInstanceTargetListPropertyOverrideJaxb(name));
          }

      }
    }

    /**
     * Casts every local property to ConfigurationPropertyDefinition. createProperty and the JAXB
     * reader only ever put that type into m_oConfigProperties.
     */
    protected void populateConfigPropertyDefinitionsToJaxb(TargetPropertiesDefinitionType targetProperties, SaferMap<CanonicalName,ConfigurationProperty> configProps)
    {
      List<ConfigPropertyDefinitionType> defs = targetProperties.getConfigProperty();
      for(CanonicalName propName : m_oConfigProperties.keySet())
      {
          ConfigurationPropertyDefinition propImpl = (ConfigurationPropertyDefinition)configProps.get(propName);
          if(!(getValue() instanceof UseDefaultValue))
          {
            ConfigPropertyDefinitionType jaxbProp = propImpl.<ConfigPropertyDefinitionType>asConfigPropertyDefinitionJaxb(propName);
            if(jaxbProp!=null)
            {
              defs.add(jaxbProp);
            }
          }
      }
    }

    protected void populateTargetListConfigPropertyDefinitionsToJaxb(TargetPropertiesDefinitionType targetProperties, SaferMap<CanonicalName,TargetListProperty> targetLstProps)
    {
      List<TargetListConfigPropertyDefinitionType> children = targetProperties.getTargetListConfigProperty();
      for(CanonicalName propName : m_oChildTargetLists.keySet())
      {
        // The cast holds because createTargetListProperty and
        // populateInstanceTargetListPropertiesFromJaxb only put TargetListPropertyImpl instances
        // into m_oChildTargetLists.
        TargetListPropertyImpl childList = (TargetListPropertyImpl)m_oChildTargetLists.get(propName);
        if(!(getValue() instanceof UseDefaultValue))
        {
          TargetListConfigPropertyDefinitionType jaxbProp = childList.<TargetListConfigPropertyDefinitionType>asTargetListPropertyDefinitionJaxb(propName);
          if(jaxbProp!=null)
          {
            children.add(jaxbProp);
          }
        }
      }
    }
    
    /**
     * Narrows the superclass result to TargetListProperty and rethrows its checked
     * LibraryException unchecked, so the many callers in this class need no throws clause.
     */
    @Override
    public TargetListProperty getParentConfigurationProperty()
    {
      try
      {
          return (TargetListProperty)super.getParentConfigurationProperty();
      }
      catch (LibraryException le)
      {
          throw new LibraryRuntimeException("Failed to get parent property",le);
      }
    }

    /**
     * Resolves the inherited list through the getter given to the constructor on each call, with
     * no caching, so a replaced or removed inherited property shows up at once.
     */
    @Override
    public TargetListProperty getDelegate()
    {
      try
      {
          return (TargetListProperty)m_oGetInheritedProperty.invoke();
      }
      catch (LibraryException le)
      {
          throw new LibraryRuntimeException("Failed to get parent property",le);
      }
    }

    public ConfigurationProperty createProperty()
    {
      // With a freshly generated name, the getProperty lookup inside createProperty(name) normally
      // misses, so a new local definition is created.
      return createProperty(TargetListPropertyImpl.generateUniqueCanonicalName());
    }

    public ConfigurationProperty createProperty(CanonicalName name)
    {
      // Acts as get-or-create: a name the parent or the local map already has returns the existing
      // property, which may be an inherited override, and no duplicate is added.
      ConfigurationProperty property = getProperty(name);
      if( property == null)
      {
        property = new ConfigurationPropertyDefinition(m_oPropertyContext);
        m_oConfigProperties.put(name,property);
      }
      return property;
    }

    public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description, Locale locale)
      throws LibraryException
    {
      return createProperty(TargetListPropertyImpl.generateUniqueCanonicalName(),displayName,description,locale);
    }

    public ConfigurationProperty createProperty(CanonicalName name, LocalizableString displayName, 
                                                LocalizableString description, Locale locale)
      throws LibraryException
    {
      // The display-name check runs before anything is created, so a clash leaves this list
      // unchanged.
      if(!validatePropertyNewDisplayName(displayName, locale))
      {
        throw new LibraryException("Another property in this Folder has the same displayName.");
      }
      // If the name already exists, the display name and description are set on that existing
      // property instead of on a new one.
      ConfigurationProperty property = createProperty(name);
      property.setDisplayName(displayName);
      property.setDescription(description);
      return property;
    }

    /**
     * Only local definitions are removed. Inherited properties and their overrides stay, because
     * getPermissionDeleteProperty forbids deleting those.
     */
    public void removeProperty(CanonicalName name)
    {    
      m_oConfigProperties.remove(name);
      m_oChildTargetLists.remove(name);
    }

    public TargetListProperty createTargetListProperty(String listTargetType)
    {
      return createTargetListProperty(TargetListPropertyImpl.generateUniqueCanonicalName(),listTargetType);
    }

    public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType)
    {
      // Get-or-create, as in createProperty: an existing inherited or local child list comes back
      // as it is, and listTargetType is then ignored.
      TargetListProperty targetList = getChildTargetList(name);
      if(targetList==null)
      {
        targetList = new TargetListPropertyImpl(listTargetType,m_oPropertyContext);
        m_oChildTargetLists.put(name,targetList);
      }
      return targetList;
    }

    public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType,
                                                       LocalizableString displayName, LocalizableString description,
                                                       Locale locale)
      throws LibraryException
    {
      if(!validatePropertyNewDisplayName(displayName, locale))
      {
        throw new LibraryException("Another property in this Folder has the same displayName.");
      }
      TargetListProperty targetList = createTargetListProperty(name,listTargetType);
      targetList.setDisplayName(displayName);
      targetList.setDescription(description);
      return targetList; 
    }
    
    public TargetListProperty createTargetListProperty(String listTargetType,
                                                       LocalizableString displayName, LocalizableString description,
                                                       Locale locale)
      throws LibraryException
    {
      return createTargetListProperty(TargetListPropertyImpl.generateUniqueCanonicalName(),listTargetType,displayName,description,locale);
    }

    /**
     * Compares localized strings for the given locale across both properties and child lists,
     * including inherited ones. It stops at the first match, and properties with no display name
     * are skipped. displayName must not be null, because its localized string is read whenever an
     * existing name is non-null.
     */
    public boolean validatePropertyNewDisplayName(LocalizableString displayName, Locale locale)
    {
      //validate that the displayname is unique among the properties and child target lists of this list
      for(CanonicalName name :  getPropertyNames())
      {
        // getProperty here can create and cache an override for an inherited name as a side effect
        // of this validation.
        LocalizableString propName = getProperty(name).getDisplayName();
        if(propName!=null && 
           propName.getLocalizedString(locale).equals(displayName.getLocalizedString(locale)))
        {
         return false; 
        }
      }
      for(CanonicalName name :  getChildTargetListNames())
      {
        LocalizableString propName = getChildTargetList(name).getDisplayName();
        if(propName!=null && 
           propName.getLocalizedString(locale).equals(displayName.getLocalizedString(locale)))
        {
         return false; 
        }
      }
      
      return true;
    }
    
    /**
     * Builds a new list, inherited names first and then local ones. The result is a snapshot, so
     * later changes to the maps do not affect it.
     */
    public Iterable<? extends CanonicalName> getPropertyNames()
    {
      Iterator<? extends CanonicalName> namesFromBaseIter = getParentConfigurationProperty().getPropertyNames().iterator();
      Iterator<? extends CanonicalName> namesIter = m_oConfigProperties.keySet().iterator();
      List<CanonicalName> allNames = new ArrayList<CanonicalName>();
      while(namesFromBaseIter.hasNext())
      {
        allNames.add(namesFromBaseIter.next());
      }
      while(namesIter.hasNext())
      {
        allNames.add(namesIter.next());
      }
      return allNames;
    }

    /**
     * Resolution order: cached override, then a new override of the parent's property, then the
     * local map. For example, a name the parent has but no override exists for gets wrapped,
     * cached and returned, and later calls return that same wrapper.
     */
    public ConfigurationProperty getProperty(CanonicalName name)
    {
      ConfigurationProperty prop = (ConfigurationProperty)m_oOverriddenConfigProperties.get(name);          
      if(prop==null)
      {
        //load it from the inherited props
        ConfigurationProperty originalProperty = getParentConfigurationProperty().getProperty(name);
        if(originalProperty!=null)
        {
          try
          {
            // Passing true as the clone flag builds an override of the original property, so the
            // inherited definition is not edited through this list.
            prop = new InstanceConfigurationPropertyOverride(new GetConfigurationPropertyBasic(originalProperty),true);
            m_oOverriddenConfigProperties.put(name,(InstanceConfigurationPropertyOverride)prop);
          }
          catch (LibraryException le)
          {
              throw new LibraryRuntimeException("Unable to create instance config property override", le);
          }
        }
        else
        {
          //original prop was removed, so make sure delegate removed too.
          m_oOverriddenConfigProperties.remove(name);
        }
      }
      if(prop==null)
      {
          //try to load it from internal local storage (i.e. newly-added property)
          prop = m_oConfigProperties.get(name);
      }
      return prop;
    }
    
    /**
     * Same merge as getPropertyNames, applied to child lists: inherited names first, then local
     * names, in a new list.
     */
    public Iterable<? extends CanonicalName> getChildTargetListNames()
    {
      Iterator<? extends CanonicalName> namesFromBaseIter = getParentConfigurationProperty().getChildTargetListNames().iterator();
      Iterator<? extends CanonicalName> namesIter = m_oChildTargetLists.keySet().iterator();
      List<CanonicalName> allNames = new ArrayList<CanonicalName>();
      while(namesFromBaseIter.hasNext())
      {
        allNames.add(namesFromBaseIter.next());
      }
      while(namesIter.hasNext())
      {
        allNames.add(namesIter.next());
      }
      return allNames;
    }

    /**
     * Mirrors getProperty for child lists. A new wrapper is built with both flags true, so all of
     * its inherited members are wrapped at once.
     */
    public TargetListProperty getChildTargetList(CanonicalName name)
    {
      TargetListProperty prop = (TargetListProperty)m_oOverriddenChildTargetLists.get(name);          
      if(prop==null)
      {
        //load it from the inherited props
        TargetListProperty originalProperty = getParentConfigurationProperty().getChildTargetList(name);
        if(originalProperty!=null)
        {
          try
          {
            prop = new InstanceTargetListPropertyOverride(new GetTargetListPropertyBasic(originalProperty),true,true);
            m_oOverriddenChildTargetLists.put(name,(InstanceTargetListPropertyOverride)prop);
          }
          catch (LibraryException le)
          {
              throw new LibraryRuntimeException("Unable to create instance target list property override", le);
          }
        }
        else
        {
          //original prop was removed, so make sure delegate removed too.
          m_oOverriddenChildTargetLists.remove(name);
        }
      }
      if(prop==null)
      {
          //try to load it from internal local storage (i.e. newly-added property)
          prop = m_oChildTargetLists.get(name);
      }
      return prop;
    }
    
    public TargetPropertyValue addTarget(String name)
    {
      // Passes -1 as the index; TargetListPropertyValue.addTargetAt decides what that index means.
      return addTargetAt(name, -1);
    }
    
    /**
     * Adds directly when this list already has its own TargetListPropertyValue. Otherwise it first
     * turns the inherited effective value into a local one, so the new target is added alongside
     * the inherited targets.
     */
    public TargetPropertyValue addTargetAt(String name, int indx)
    {
      //if we aren't already a TargetListPropertyValue, copy our current effective value into a new TargetListPropertyValue
      TargetPropertyValue newTargetValue = null;
      if(getValue() instanceof TargetListPropertyValue)
      {
        newTargetValue = ((TargetListPropertyValue)getValue()).addTargetAt(name,indx);
      }
      else
      {
        CmdbPropertyValue value = null;
        try
        {
            // Otherwise the effective assignment is cloned and bound to this list, so inherited
            // targets are kept. If evaluation fails, the error is rethrown unchecked.
            value = evaluateAssignment();
        }
        catch (LibraryException le)
        {
            throw new LibraryRuntimeException("Unable to evaluate assignment of original property", le);
        }
        // A null result or a value of another type, such as an unassigned value, gives an empty
        // local TargetListPropertyValue, and the new target becomes its only entry.
        if(value!=null && value instanceof TargetListPropertyValue)
        {
          CmdbPropertyValue clonedValue = null;
          try
          {
              clonedValue = ((TargetListPropertyValue)value).clone(this);
          }
          catch (CloneNotSupportedException cnse)
          {
              // If cloning fails, the error is logged to stderr and an empty local list is used,
              // so the inherited targets are not copied in.
              System.err.println("Unable to clone TargetListPropertyValue: "+cnse.getMessage());
              cnse.printStackTrace();
              clonedValue = new TargetListPropertyValue(this);
          }
          // setValue receives a value already bound to this list, so it takes the short path and
          // does not copy properties again.
          setValue(clonedValue);
        }
        else
        {
          setValue(new TargetListPropertyValue(this));
        }
        newTargetValue = ((TargetListPropertyValue)getValue()).addTargetAt(name,indx);
      }
      return newTargetValue;
    }
    
    /**
     * Acts only on a list value already held here. An inherited or unassigned value is left
     * untouched, so removing an inherited target has no effect until the list holds a local value.
     */
    public void removeTarget(String name)
    {
      if(getValue() instanceof TargetListPropertyValue)
      {
        ((TargetListPropertyValue)getValue()).removeTarget(name);
      }
      //do nothing if current value is not a TargetListPropertyValue
    }
    
    public void removeTargetAt(int indx)
    {
      if(getValue() instanceof TargetListPropertyValue)
      {
        ((TargetListPropertyValue)getValue()).removeTargetAt(indx);
      }
      //do nothing if current value is not a TargetListPropertyValue
    }
    
    /**
     * Reports the parent's text, so this override prints the same as the property it wraps.
     */
    public String toString()
    {
      return getParentConfigurationProperty().toString();
    }

    public String getInterview102()
    {
      return getParentConfigurationProperty().getInterview102();
    }

    public String getCredentialType102()
    {
      return getParentConfigurationProperty().getCredentialType102();
    }

    /**
     * The target type comes from the parent and cannot be changed at this level.
     */
    public String getTargetListType()
    {
      return getParentConfigurationProperty().getTargetListType();
    }
    
    /**
     * Both factory methods pass the target-property override context instead of this list's own
     * m_oPropertyContext.
     */
    public ConfigurationProperty createPropertyOverrideForTargetValue(ConfigurationProperty property)
    {
      return TargetListPropertyImpl.createPropertyOverride(property,PropertyContext.getTargetPropertyOverrideContext());
    }
      
    public TargetListProperty createTargetListOverrideForTargetValue(TargetListProperty property)
    {
      return TargetListPropertyImpl.createTargetListOverride(property,PropertyContext.getTargetPropertyOverrideContext());
    }

    /**
     * Credential types are fixed by the inherited list, so setting them always throws.
     */
    public void setCredentialTypes(SaferMap<String,List<String>> types)
    {
        throw new UneditablePropertyException("cannot set credential types to overridden target list");
    }
    
    public List<String> getSetNames(String type)
    {
      // Returns a copy, so changes the caller makes do not reach the parent's set-name list.
      return new ArrayList<String>(getParentConfigurationProperty().getSetNames(type));
    }
    
    public Iterable<String> getTypeNames()
    {
      return getParentConfigurationProperty().getTypeNames();
    }

    protected void populateInsanceTargetListPropertyOverrideFromJaxb(LibraryXMLParser parser, InstanceTargetListPropertyOverrideType jaxbObject)
         throws LibraryException
    {
      // Definitions go into the local maps first. Overrides come next, and their getters resolve
      // lazily through getDelegate, so the inherited list is not read during parsing.
      populateFromInstanceTargetPropertiesJaxb(parser, jaxbObject.getInstanceTargetProperties());
      populateFromInstanceTargetPropertiesOverrideJaxb(parser, jaxbObject.getInstanceTargetPropertiesOverride());
      // The assignment is built with this list as its owner, and setValue then decides whether it
      // is bound here or has to be copied in.
      setValue( CmdbIntegration.createTargetListValueFromJaxb(parser, jaxbObject.getOverriddenAssignment(), this,m_oPropertyContext));
    }
    
   protected  void populateFromInstanceTargetPropertiesOverrideJaxb(LibraryXMLParser parser, InstanceTargetPropertiesOverrideType jaxbObject)
         throws LibraryException
   {
     // A missing override section is allowed and leaves both override maps empty.
     if( jaxbObject !=null)
     {
       populateInstanceConfigPropertyOverridesFromJaxb(parser,jaxbObject.getInstancePropertyOverride(),m_oOverriddenConfigProperties);
       populateInstnaceTargetListPropertyOverridesFromJaxb(parser, jaxbObject.getInstanceTargetListPropertyOverride(),m_oOverriddenChildTargetLists);
     }
   }

   
   protected void populateInstanceConfigPropertyOverridesFromJaxb(LibraryXMLParser parser, List jaxbList, SaferMap<CanonicalName,InstanceConfigurationPropertyOverride> instnaceConfigProperties)
         throws LibraryException
   {
     List<InstanceConfigPropertyOverrideType> jaxbConfigProps = (List<InstanceConfigPropertyOverrideType>)jaxbList;
     for (InstanceConfigPropertyOverrideType ipropo : jaxbConfigProps)
     {
       final CanonicalName propname = CanonicalName.valueOf(ipropo.getName());
       // The getter captures propname and calls getDelegate each time it runs, so the override
       // always resolves against the current inherited list, not a snapshot taken at parse time.
       GetConfigurationProperty getter = new GetConfigurationProperty(){
         public ConfigurationProperty invoke()
             throws LibraryException
         {
           ConfigurationProperty result = getDelegate().getProperty(propname);
           return result;
         }
       };
       InstanceConfigurationPropertyOverride propOverride = new InstanceConfigurationPropertyOverride(parser,ipropo,getter);
       // If the JAXB list repeats a name, the later entry replaces the earlier one in the map.
       instnaceConfigProperties.put(propname, propOverride);
     }
        
   }
   protected void populateInstnaceTargetListPropertyOverridesFromJaxb(LibraryXMLParser parser, List jaxbList, SaferMap<CanonicalName,InstanceTargetListPropertyOverride> instanceTargetListProperties)
         throws LibraryException
   {
     List<InstanceTargetListPropertyOverrideType> jaxbConfigProps = (List<InstanceTargetListPropertyOverrideType>)jaxbList;
     for (InstanceTargetListPropertyOverrideType itlpropo : jaxbConfigProps)
     {
       final CanonicalName propname = CanonicalName.valueOf(itlpropo.getName());
       // Same lazy lookup as for config properties, but against the delegate's child target lists.
       GetTargetListProperty getter = new GetTargetListProperty(){
         public TargetListProperty invoke()
             throws LibraryException
         {
          TargetListProperty result = getDelegate().getChildTargetList(propname); 
           return result;
         }
       };
       // Recursing through the JAXB constructor means that nested override elements rebuild a full
       // override tree.
       InstanceTargetListPropertyOverride propOverride = new InstanceTargetListPropertyOverride(parser,itlpropo,getter);
       instanceTargetListProperties.put(propname, propOverride);
     }
        
   }                                                  
 
   protected void populateFromInstanceTargetPropertiesJaxb(LibraryXMLParser parser, TargetPropertiesDefinitionType jaxbObject) throws LibraryException
   {
     //walkthrough the TargetPropertiesDefinitionType
     if( jaxbObject !=null)
     {
       populateInstanceConfigPropertiesFromJaxb(parser,jaxbObject.getConfigProperty(),m_oConfigProperties);
       populateInstanceTargetListPropertiesFromJaxb(parser,jaxbObject.getTargetListConfigProperty(),m_oChildTargetLists);
     }
   }

   protected void populateInstanceConfigPropertiesFromJaxb(LibraryXMLParser parser, List jaxbList, SaferMap<CanonicalName,ConfigurationProperty> instnaceConfigProperties) throws LibraryException
   {
     List<ConfigPropertyDefinitionType> configProps = (List<ConfigPropertyDefinitionType>)jaxbList;
     //walk through the jaxb object
     if(configProps!=null)
     {
       for(ConfigPropertyDefinitionType currProp : configProps)
       {
         CanonicalName propName = CanonicalName.valueOf(currProp.getName());
         // The null-property getter gives these definitions no inherited counterpart; they exist
         // only at this level, under the instance override context.
         ConfigurationPropertyDefinition parsedProp = new ConfigurationPropertyDefinition(currProp,GetConfigurationPropertyBasic.GET_NULL_CONFIG_PROP,PropertyContext.getInstancePropertyOverrideContext());
         instnaceConfigProperties.put(propName,parsedProp);
       }
     }
   }
   
   protected void populateInstanceTargetListPropertiesFromJaxb(LibraryXMLParser parser, List jaxbList, SaferMap<CanonicalName,TargetListProperty> instnaceTargetListProperties) throws LibraryException
   {
     List<TargetListConfigPropertyDefinitionType> targetListProps = (List<TargetListConfigPropertyDefinitionType>)jaxbList;
     //walk through the jaxb object
     if(targetListProps!=null)
     {
       for(TargetListConfigPropertyDefinitionType targetListProp : targetListProps)
       {
         CanonicalName propName = CanonicalName.valueOf(targetListProp.getName());

         // Child lists defined locally also get the null getter and the instance override context,
         // so they inherit from nothing.
         TargetListProperty parsedProp = new TargetListPropertyImpl(targetListProp,GetTargetListPropertyBasic.GET_NULL_CONFIG_PROP,PropertyContext.getInstancePropertyOverrideContext());
         instnaceTargetListProperties.put(propName,parsedProp);
       }
     }
   }
   
   public MethodPermission getPermissionCreateProperty()
   {
       return m_oPropertyContext.getEditPermission();
   }

   /**
    * Decides by presence in m_oOverriddenConfigProperties, so a name only counts as inherited once
    * it has been looked up or parsed. Inherited names are denied with a localized message; other
    * names follow the edit permission.
    */
   public MethodPermission getPermissionDeleteProperty(CanonicalName name)
   {
       if(m_oOverriddenConfigProperties.get(name) != null)
       {
           return  new MethodPermissionImpl(false, getCannotDeleteMsg());
       }
       else
       {
           return  m_oPropertyContext.getEditPermission();
       }
   }

   private LocalizableString getCannotDeleteMsg()
   {
       return LibraryResources.get("PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_TARGET_LIST");
   }
  /**
   * Override of the setValue method, currently only involving TargetListPropertyValues.
   * If a non-local propertyValue is passed, the property values are copied into overrides of this targetList
   * and a clone of the TargetListPropertyValue is set as the local value.
   * 
   * @param value
   * @throws UneditablePropertyException
   */
  public void setValue(CmdbPropertyValue value) throws UneditablePropertyException
  {
    if(value instanceof TargetListPropertyValue)
    {
      TargetListPropertyValue tlpv = (TargetListPropertyValue)value;
      // A value already bound to this list is stored as it is. This is the path addTargetAt and
      // the clone below take, and it keeps the copy loop from running twice.
      if(this==tlpv.getDelegate())
      {
        super.setValue(tlpv);
      }
      else
      {
        //run through the target list and make overrides for each property, and copy in the value
        for(CanonicalName name : tlpv.getPropertyNames())
        {
            ConfigurationProperty sourceProp = tlpv.getProperty(name);
            try
            {
                CmdbPropertyValue sourceVal = sourceProp.evaluateAssignment();
                if(!(sourceVal instanceof UnassignedValue))
                {
                  ConfigurationProperty destProp = getProperty(name);
                  if(destProp==null)
                  {
                      destProp = createProperty(name);
                  }
                  if(destProp!=null)
                  {
                      try
                      {
                          // The value is cloned so that later edits to the source list do not
                          // change this list's properties; if cloning is not supported, the same
                          // instance is shared.
                          destProp.setValue((CmdbPropertyValue)sourceVal.clone());
                      }
                      catch (CloneNotSupportedException cnse)
                      {
                          System.err.println("Unable to clone CmdbPropertyValue: "+cnse.getMessage());
                          cnse.printStackTrace();
                          destProp.setValue(sourceVal);
                      }
                  }
                }
            }
            catch (LibraryException le)
            {
                // An evaluation failure affects only that one property: it is logged and the loop
                // goes on with the rest.
                System.err.println("Unable to evaluate assignment for property "+name+": "+le.getMessage());
                le.printStackTrace();
            }
        }
        
        //set the TargetList into the local value
        try
        {
            // The stored value is a clone bound to this list, so later calls to addTargetAt and
            // removeTarget change this list's own copy.
            super.setValue(tlpv.clone(this));
        }
        catch (CloneNotSupportedException cnse)
        {
            System.err.println("Unable to clone TargetListPropertyValue: "+cnse.getMessage());
            cnse.printStackTrace();
            super.setValue(tlpv);
        }
      }
    }
    else
    {
      //otherwise, do the basic setValue
      super.setValue(value);
    }
    
  }
  
  public List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException
  {  
    return getRequiredButUnassignedProperties(true);
  }
   
  public List<CanonicalPath> getRequiredButUnassignedProperties(boolean recursive) throws LibraryException
  {
    // The cache holds results for one mode only: it is computed on first use and recomputed when
    // the requested mode differs from the mode used for the last computation, so alternating
    // between recursive and non-recursive calls recomputes every time.
    synchronized (m_oComputeLock)
    {
      // Unboxed XOR is true when the cached mode differs from the requested one. For example, a
      // cached true and a requested false give true, so the lists are rebuilt; a requested true
      // gives false, so the cache is reused.
      if( m_oCalculateRecursively == null || (m_oCalculateRecursively ^ recursive))
      {
        recomputeRequiredButUnassignedProperties(recursive);
      }
      // A copy is returned, so callers cannot change the cached list, and the copy stays the same
      // when a later recompute clears and refills the cache.
      return (new ArrayList<CanonicalPath>(m_oRequiredUnassignedProperties));
    }
  }

  public void recomputeRequiredButUnassignedProperties(boolean recursive) throws LibraryException
  {
    synchronized (m_oComputeLock)
    {
      // Both lists are cleared before recomputing, because the static helper adds to the lists it
      // is given instead of replacing them.
      m_oRequiredUnassignedProperties.clear();
      m_oRequiredProperties.clear();
      TargetListPropertyImpl.computeRequiredButUnassignedProperties(recursive, this, m_oRequiredUnassignedProperties,m_oRequiredProperties);
      // The mode is recorded only after the compute succeeds. If the helper throws, the mode stays
      // as it was, and the lists may be partly filled.
      m_oCalculateRecursively = new Boolean(recursive);
    }
  }
  
  public boolean isFullySpecified() throws LibraryException 
  {
    return isFullySpecified(true);
  }
  
  public boolean isFullySpecified(boolean recursive) throws LibraryException 
  {

    //short circuit if this property is unassigned
    CmdbPropertyValue value = evaluateAssignment();
    // A null or unassigned value can never be fully specified, so the required-property checks are
    // skipped.
    if(value == null || value instanceof UnassignedValue)
    {
      return false;
    }
    else
    {
      if(value instanceof TargetListPropertyValue)
  {
    //check number of targets
    TargetListPropertyValue tlpv = (TargetListPropertyValue)value;
    //NPE protection
    if(tlpv.getTargetValues()==null ||
       !(tlpv.getTargetValues() instanceof CmdbListPropertyValue))
    {        
      return false;
    }        
    CmdbPropertyValue[] targets = ((CmdbListPropertyValue)tlpv.getTargetValues()).getValue();
    //require minimum of 1 target selected
    if(targets.length == 0)
    {
      return false;
    }
  }
      
      //short circuit on no required and unassigned
      if (recursive)
      {
        // Here recursive is true, so the cache is recomputed only when nothing is cached yet or
        // the last computation was non-recursive.
        synchronized (m_oComputeLock)
        {
          if( m_oCalculateRecursively == null || (m_oCalculateRecursively ^ recursive))
          {
            recomputeRequiredButUnassignedProperties(recursive);
          }
          // When no required property is unassigned, the answer is true at once, without the
          // per-target check below.
          if(m_oRequiredUnassignedProperties.size()==0)
          {
            return true;
          }
        }
      }
      
      // This per-target check runs in non-recursive mode, and in recursive mode only when some
      // required property is still unassigned.
      if(value instanceof TargetListPropertyValue)
      {
        return TargetListPropertyImpl.checkTargetListPropertyValue((TargetListPropertyValue)value,recursive);
      }
      // A value that is assigned but not a target list counts as fully specified.
      return true;
    }
  }
  
  public List<CanonicalPath> getRequiredProperties() throws LibraryException
  {
    return getRequiredProperties(true);
  }
   
  /**
   * Shares the cache and its mode with getRequiredButUnassignedProperties, so a call in one mode
   * rebuilds both lists, and a later call in the other mode rebuilds them again.
   */
  public List<CanonicalPath> getRequiredProperties(boolean recursive) throws LibraryException
  {
    synchronized (m_oComputeLock)
    {
      if( m_oCalculateRecursively == null || (m_oCalculateRecursively ^ recursive))
      {
        recomputeRequiredButUnassignedProperties(recursive);
      }
      return (new ArrayList<CanonicalPath>(m_oRequiredProperties));
    }
  }
    
}
