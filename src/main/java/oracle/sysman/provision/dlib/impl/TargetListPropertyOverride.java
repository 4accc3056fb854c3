/*
 * Presents an inherited target list property as an editable override: structure such as type
 * names, set names, property names and child list names is always read from the inherited list,
 * while values, the final flag and target assignments can be changed locally. Per-child overrides
 * are created lazily on first lookup and cached in two maps keyed by name, and are dropped again
 * when the inherited list no longer has that name. Adding a target copies the inherited assignment
 * into a value owned by this override before appending. The override can be written to and rebuilt
 * from its JAXB form, nesting child list overrides recursively. Required and
 * required-but-unassigned paths are cached under one lock together with the mode, recursive or
 * not, they were computed in.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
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
import oracle.sysman.provision.dlib.jaxb.OverriddenConfigPropertyType;
import oracle.sysman.provision.dlib.jaxb.OverriddenTargetListPropertyType;
import oracle.sysman.provision.dlib.jaxb.OverriddenTargetPropertiesType;
import oracle.sysman.provision.util.SaferMap;

public class TargetListPropertyOverride extends ConfigurationPropertyOverride implements TargetListProperty
{
	/**
	 * Getter for the inherited list, kept typed as a target list getter; the same object is also
	 * passed to the superclass constructor.
	 */
	protected final GetTargetListProperty m_oGetInheritedTargetList;
	/**
	 * Overrides of the inherited list's configuration properties, filled lazily by getProperty or
	 * from JAXB, and written back by asOverriddenTargetListPropertyJaxb.
	 */
	protected SaferMap<CanonicalName, ConfigurationProperty> m_oOverriddenConfigProperties;
	/**
	 * Overrides of the inherited list's child target lists, filled lazily by getChildTargetList or
	 * from JAXB.
	 */
	protected SaferMap<CanonicalName, TargetListProperty> m_oOverriddenChildTargetLists;
	/**
	 * Both lists are filled only by recomputeRequiredButUnassignedProperties and are read under
	 * m_oComputeLock.
	 */
	protected List<CanonicalPath> m_oRequiredProperties;
	protected List<CanonicalPath> m_oRequiredUnassignedProperties;
	/**
	 * Records whether the cached required lists were last computed recursively, or null before the
	 * first computation. The checks recompute when nothing is cached or a caller asks for the other
	 * mode.
	 */
	protected Boolean m_oCalculateRecursively;    // did we calculate recursively?
	/**
	 * Guards both required lists and m_oCalculateRecursively together, so a reader never sees
	 * lists from one computation paired with the mode flag of another.
	 */
	private final Object m_oComputeLock = new Object();

	/**
	 * Starts with empty override maps and empty required lists, and marks the inherited
	 * m_isTargetList flag as true.
	 */
	public TargetListPropertyOverride(GetTargetListProperty getInheritedProperty, PropertyContext propertyContext)
	{
		super(getInheritedProperty, propertyContext);
		m_oOverriddenConfigProperties = SaferMap.getInstance();
		m_oOverriddenChildTargetLists = SaferMap.getInstance();
		m_oRequiredProperties = new ArrayList<CanonicalPath>();
		m_oRequiredUnassignedProperties = new ArrayList<CanonicalPath>();
		m_oGetInheritedTargetList = getInheritedProperty;
		m_isTargetList = true;
	}

	protected TargetListPropertyOverride(LibraryXMLParser parser, OverriddenTargetListPropertyType jaxbObject, GetTargetListProperty getInheritedProperty, PropertyContext propertyContext) throws LibraryException
	{
		// Delegates first so the override maps exist before the JAXB content is loaded into them.
		this(getInheritedProperty, propertyContext);
		populateFromOverriddenTargetListPropertyJaxb(parser, jaxbObject);
	}

	@Override
	public TargetListProperty getParentConfigurationProperty() throws LibraryException
	{
		return (TargetListProperty) super.getParentConfigurationProperty();
	}

	@Override
	public TargetListProperty getParentConfigurationPropertyNoException()
	{
		// Every structural query below goes through this method. If the inherited list is missing,
		// the failure is reported through DepLibUtils.assertionFailure, and if that returns, the
		// null result is passed on to the caller.
		TargetListProperty result = (TargetListProperty) super.getParentConfigurationPropertyNoException();
		if (result == null) {
			DepLibUtils.assertionFailure("A TargetListPropertyOverride's getInheritedProperty should not be null!");
		}
		return result;
	}

	/**
	 * The structure of an overridden list comes from the inherited list, so each create, remove
	 * and validate method here rejects the call with UneditablePropertyException.
	 */
	@Override
	public ConfigurationProperty createProperty() throws UneditablePropertyException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}

	@Override
	public ConfigurationProperty createProperty(CanonicalName name) throws UneditablePropertyException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}

	@Override
	public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description, Locale locale) throws UneditablePropertyException,
																					LibraryException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}

	@Override
	public ConfigurationProperty createProperty(CanonicalName name, LocalizableString displayName, LocalizableString description, Locale locale)
																					throws UneditablePropertyException,
																					LibraryException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}

	@Override
	public void removeProperty(CanonicalName name) throws UneditablePropertyException
	{
		throw new UneditablePropertyException("cannot remove  properties from  overridden target list");		
	}


	/**
	 * This override throws UneditablePropertyException without declaring it, which Java allows
	 * only because that exception is unchecked.
	 */
	@Override
	public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType)
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");	
	}

	@Override
	public TargetListProperty createTargetListProperty(String listTargetType)
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");	
	}


	@Override
	public TargetListProperty createTargetListProperty(CanonicalName name, String listTargetType, LocalizableString displayName, LocalizableString description,
	                                                                                Locale locale) throws UneditablePropertyException,
																					LibraryException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}

	@Override
	public TargetListProperty createTargetListProperty(String listTargetType, LocalizableString displayName, LocalizableString description, Locale locale)
	                                                                                throws UneditablePropertyException,
																					LibraryException
	{
		throw new UneditablePropertyException("cannot add properties to overridden target list");
	}


 	@Override
	public boolean validatePropertyNewDisplayName(LocalizableString displayName, Locale locale) 
	{
 		throw new UneditablePropertyException("Cannot not validate or add properties to overridden target list");	
	}

	@Override
	public Iterable<String> getTypeNames()
	{	
		return getParentConfigurationPropertyNoException().getTypeNames();
	}
	@Override
	public List<String> getSetNames(String type)
	{	
		// Returns a new list, so callers can change it without touching the inherited list's set
		// names.
		return new ArrayList<String>(getParentConfigurationPropertyNoException().getSetNames(type));
	}
	@Override
	public void setCredentialTypes(SaferMap<String, List<String>> types)
	{
 		throw new UneditablePropertyException("cannot set credential types to overridden target list");	
	}	


    	@Override
	public Iterable<? extends CanonicalName>  getPropertyNames()
	{	
		return getParentConfigurationPropertyNoException().getPropertyNames();
	}

	@Override
	public ConfigurationProperty getProperty(CanonicalName name)
	{
		// Three cases: the inherited property exists and an override is cached, so the cached one
		// is returned; it exists but none is cached, so an override is created with this list's
		// context and cached; or the inherited property is gone, so any cached override is removed
		// and null returned. For example, after the inherited list drops a property, a later
		// lookup of that name returns null and forgets earlier local changes.
		ConfigurationPropertyOverride prop = (ConfigurationPropertyOverride) m_oOverriddenConfigProperties.get(name);
		ConfigurationProperty originalProperty = getParentConfigurationPropertyNoException().getProperty(name);
		if (prop == null && originalProperty != null) {
			prop = TargetListPropertyImpl.createPropertyOverride(originalProperty, m_propertyContext);
			m_oOverriddenConfigProperties.put(name, prop);
		}
		else if (originalProperty == null)
		{
			m_oOverriddenConfigProperties.remove(name);
			prop = null;
		}
		return prop;
	}

    	@Override
	public Iterable<? extends CanonicalName> getChildTargetListNames()
	{	
		return getParentConfigurationPropertyNoException().getChildTargetListNames();
	}

	@Override
	public TargetListProperty getChildTargetList(CanonicalName name)
	{
		// Same three-way lookup as getProperty, applied to child target lists, so child overrides
		// are also created on demand and discarded once the inherited child disappears.
		TargetListPropertyOverride prop = (TargetListPropertyOverride) m_oOverriddenChildTargetLists.get(name);
		TargetListProperty originalProperty = getParentConfigurationPropertyNoException().getChildTargetList(name);
		if (prop == null && originalProperty != null) {
			prop = TargetListPropertyImpl.createTargetListOverride(originalProperty, m_propertyContext);
			m_oOverriddenChildTargetLists.put(name, prop);
		}
		else if (originalProperty == null)
		{
			m_oOverriddenChildTargetLists.remove(name);
			prop = null;
		}
		return prop;
	}

    	@Override
 	public String getInterview102() {
	    	return  getParentConfigurationPropertyNoException().getInterview102();
	 } 
 	@Override
	public String getCredentialType102(){
  		return  getParentConfigurationPropertyNoException().getCredentialType102();
	 } 


	@Override
 	public String getTargetListType(){
		return  getParentConfigurationPropertyNoException().getTargetListType();
 	}

    	@Override
	public TargetPropertyValue addTarget(String name)
	{
		// The permission is checked here and again in addTargetAt. -1 is passed as the index and
		// handed on unchanged to TargetListPropertyValue.addTargetAt.
		DepLibUtils.checkMethodPermission(getPermissionSetValue());
		return addTargetAt(name, -1);
	}


    	@Override
	public TargetPropertyValue addTargetAt(String name, int indx)
	{
		DepLibUtils.checkMethodPermission(getPermissionSetValue());
		TargetPropertyValue newTargetValue = null;
		// Once this override owns a TargetListPropertyValue, targets are added to it directly.
		if (getValue() instanceof TargetListPropertyValue) {
			newTargetValue = ((TargetListPropertyValue)getValue()).addTargetAt(name, indx);
		}
		else {
			CmdbPropertyValue value = null;
			try
			{
				// On the first add, the inherited assignment is evaluated so that the new target
				// extends the inherited targets instead of replacing them. If evaluation fails,
				// the error is rethrown unchecked.
				value = evaluateAssignment();
			}
			catch (LibraryException le)
			{
				throw new LibraryRuntimeException("Unable to evaluate assignment of original property", le);
  			}
			if (value instanceof TargetListPropertyValue) {
					CmdbPropertyValue clonedValue;
					try
					{
						// The clone is set as this override's own value, so the add below goes to
						// that object and not to the one evaluateAssignment returned.
						clonedValue = (CmdbPropertyValue) value.clone();
					}
					catch (CloneNotSupportedException cnse)
					{
						System.err.println("Unable to clone TargetListPropertyValue: " + cnse.getMessage());
						cnse.printStackTrace();
						// If cloning fails, the override falls back to an empty list value owned
						// by this property, so the inherited targets are not carried over.
						clonedValue =  new TargetListPropertyValue(this);
					}
					setValue(clonedValue);
			} else {
				// When the evaluated assignment is not a target list, for instance an unassigned
				// value, the override starts from an empty list.
				setValue(new TargetListPropertyValue(this));
			}
			newTargetValue =( (TargetListPropertyValue)getValue()).addTargetAt(name, indx);
  		}
		return newTargetValue;
 	}

    	@Override
	public void removeTarget(String name)
	{
		DepLibUtils.checkMethodPermission(getPermissionSetValue());
		// Removal acts only on a list this override already owns. While the value is still
		// inherited, the call changes nothing.
		if (getValue() instanceof TargetListPropertyValue) {
			((TargetListPropertyValue)getValue()).removeTarget(name);
		}

	}


    	@Override
	public void removeTargetAt(int indx)
	{
		DepLibUtils.checkMethodPermission(getPermissionSetValue());
 		if (getValue() instanceof TargetListPropertyValue) {
				((TargetListPropertyValue)getValue()).removeTargetAt(indx);
		}
 	}

	@Override
	public ConfigurationProperty createPropertyOverrideForTargetValue(ConfigurationProperty property)
	{
		// Target-value overrides use the shared context from
		// PropertyContext.getTargetPropertyOverrideContext, not this list's m_propertyContext.
		return TargetListPropertyImpl.createPropertyOverride(property, PropertyContext.getTargetPropertyOverrideContext());
	}

	@Override
	public TargetListProperty createTargetListOverrideForTargetValue(TargetListProperty property)
	{
		return TargetListPropertyImpl.createTargetListOverride(property, PropertyContext.getTargetPropertyOverrideContext());
	}
	
	/**
	 * Writes the name, the final flag, the child property and child list overrides, and the
	 * assignment. A null from getFinal is converted by booleanOrNullToBooleanDef.
	 */
	public OverriddenTargetListPropertyType asOverriddenTargetListPropertyJaxb(CanonicalName name)
	{
		OverriddenTargetListPropertyType override = JaxbAdaptor.getFactory().createOverriddenTargetListPropertyType(); 
		override.setName(name.toString());
		override.setOverrideFinal(LibraryXMLGenerator.booleanOrNullToBooleanDef(getFinal()));

		OverriddenTargetPropertiesType overriddenTargetProps = JaxbAdaptor.getFactory().createOverriddenTargetPropertiesType();
		populateOverriddenConfigPropertiesToJaxb(overriddenTargetProps, m_oOverriddenConfigProperties);
		populateOverriddenTargetListPropertiesToJaxb(overriddenTargetProps, m_oOverriddenChildTargetLists);
		override.setTargetPropertiesOverride(overriddenTargetProps);
		override.setOverriddenAssignment(CmdbIntegration.convertTargetListValueToJaxb(getValue()));
		return override;
	}

	protected static void populateOverriddenConfigPropertiesToJaxb(OverriddenTargetPropertiesType overriddenTargetProps,
															SaferMap<CanonicalName, ConfigurationProperty> overriddenConfigProps) {
		// Only entries that are ConfigurationPropertyOverride instances are written, and entries
		// whose value is UseDefaultValue are skipped. A null JAXB result from an entry is left out
		// of the list.
		List<OverriddenConfigPropertyType> overrides = overriddenTargetProps.getPropertyOverride();
		for (CanonicalName propName : overriddenConfigProps.keySet())
		{
			if (overriddenConfigProps.get(propName) instanceof ConfigurationPropertyOverride)
			{
				ConfigurationPropertyOverride propOverride = (ConfigurationPropertyOverride) overriddenConfigProps.get(propName);
				CmdbPropertyValue val = propOverride.getValue();
				if (!(val instanceof UseDefaultValue)) {	//skip the ones that use the default value
					OverriddenConfigPropertyType jaxbProp = propOverride.asConfigPropOverrideJaxb(propName);
	 				if (jaxbProp  != null) 
						overrides.add(jaxbProp);
				}
			}
		}
	}

	protected static void populateOverriddenTargetListPropertiesToJaxb(OverriddenTargetPropertiesType overriddenTargetProps,
																SaferMap<CanonicalName, TargetListProperty> overriddenTargetLists) 
	{
			// Child list overrides whose value is UseDefaultValue are skipped. The others are
			// serialized recursively through asOverriddenTargetListPropertyJaxb, so nested lists
			// appear nested in the JAXB tree.
			List<OverriddenTargetListPropertyType> childListOverrides = overriddenTargetProps.getTargetListPropertyOverride();
			for (CanonicalName name : overriddenTargetLists.keySet())
			{
				if (overriddenTargetLists.get(name) instanceof TargetListPropertyOverride)
				{
					TargetListPropertyOverride childTLOverride = (TargetListPropertyOverride) overriddenTargetLists.get(name);
					CmdbPropertyValue val = childTLOverride.getValue();
					if (!(val instanceof UseDefaultValue)) 
						childListOverrides.add(childTLOverride.asOverriddenTargetListPropertyJaxb(name));
				}
			}
	}

	protected void populateFromOverriddenTargetListPropertyJaxb(LibraryXMLParser parser, OverriddenTargetListPropertyType jaxbObject) throws LibraryException
	{
		// The flag is raised while setFinal, the child loaders and setValue run, and the finally
		// block restores the caller's setting even when parsing throws.
		boolean originalSetting = allowInternalModification;
		allowInternalModification = true;
		try {
			setFinal(parser.parseBooleanDef(jaxbObject.getOverrideFinal(), "dlib:overriddenConfigPropertyType's overrideFinal"));
			// false selects getters that resolve each child through this list's inherited property
			// rather than through this override.
			populateOverriddenConfigPropertiesFromJaxb(parser, jaxbObject.getTargetPropertiesOverride(), this,
							m_propertyContext, m_oOverriddenConfigProperties, false);
			populateOverriddenTargetListPropertiesFromJaxb(parser, jaxbObject.getTargetPropertiesOverride(), this,
							m_propertyContext, m_oOverriddenChildTargetLists, false);
			// The assignment is set only after both child maps are loaded.
			setValue(CmdbIntegration.createTargetListValueFromJaxb(parser, jaxbObject.getOverriddenAssignment(), this, m_propertyContext));
		}
		finally 
		{
			allowInternalModification = originalSetting;
		}
	}
	protected static void populateOverriddenConfigPropertiesFromJaxb(final LibraryXMLParser parser, OverriddenTargetPropertiesType jaxbObject,
																	final TargetListProperty parentTargetList, final PropertyContext context, 
																	final SaferMap<CanonicalName, ConfigurationProperty> configProperties, boolean isForTargetValue)
	throws LibraryException
	{
		// A missing properties element adds nothing to the map.
		if (jaxbObject == null) return;
		List<OverriddenConfigPropertyType> jaxbConfigProps =jaxbObject.getPropertyOverride();
		for (OverriddenConfigPropertyType oprop : jaxbConfigProps)
		{
			final CanonicalName propname = CanonicalName.valueOf(oprop.getName());		
			GetConfigurationProperty getter ;
			// The getter is invoked later, when the new override needs its inherited property.
			// With isForTargetValue set, the child is looked up in parentTargetList itself;
			// otherwise it is looked up in parentTargetList's inherited property. propname is
			// final so the anonymous class can capture it.
			if (isForTargetValue) 
			{
				getter = new GetConfigurationProperty()
				{
					public ConfigurationProperty invoke() throws LibraryException
					{
						ConfigurationProperty result =  parentTargetList.getProperty(propname);
						return result;
					}
				};
			}
			else
			{
				getter =  new GetConfigurationProperty()
				{
					public ConfigurationProperty invoke() throws LibraryException
					{
						ConfigurationProperty result = parentTargetList.getParentConfigurationProperty().getProperty(propname);
						return result;
					}
				};
			}
			// Each JAXB entry becomes a ConfigurationPropertyOverride that fills itself from that
			// entry before being stored under its name.
			ConfigurationPropertyOverride propOverride = new ConfigurationPropertyOverride(getter, context);
			propOverride.populateFromOverriddenConfigPropertyJaxb(parser, oprop);
			configProperties.put(propname, propOverride);
		}
	}

	protected static void populateOverriddenTargetListPropertiesFromJaxb(final LibraryXMLParser parser, OverriddenTargetPropertiesType jaxbObject,
												final TargetListProperty parentTargetList, final PropertyContext context, 
												final SaferMap<CanonicalName, TargetListProperty> targetLists,boolean isForTargetValue)
	throws LibraryException
	{
		if (jaxbObject == null) return;
		List<OverriddenTargetListPropertyType> childlistOverrides =jaxbObject.getTargetListPropertyOverride();
		for (OverriddenTargetListPropertyType childprop : childlistOverrides)
		{
			final CanonicalName propname = CanonicalName.valueOf(childprop.getName());
			GetTargetListProperty getter;
			// The two getters differ in the same way as in
			// populateOverriddenConfigPropertiesFromJaxb, but return child target lists.
			if (isForTargetValue)
			{
				getter  = new GetTargetListProperty()
				{
					public TargetListProperty invoke() throws LibraryException
					{
						TargetListProperty result = parentTargetList.getChildTargetList(propname);
						return result;
					}
				};
			}
			else
			{
				getter =	new GetTargetListProperty()
				{
					public TargetListProperty invoke() throws LibraryException
					{
						TargetListProperty result = parentTargetList.getParentConfigurationProperty().getChildTargetList(propname);
						return result;
					}
				};
			}
			// The protected constructor parses the child's own nested overrides, so this recursion
			// follows the depth of the JAXB tree.
			TargetListPropertyOverride propOverride = new TargetListPropertyOverride(parser, childprop, getter, context);
			targetLists.put(propname, propOverride);
		}
	}
		
	@Override
 	public MethodPermission getPermissionCreateProperty() 
	{
		// Property creation is always reported as denied, matching the create methods above that
		// throw.
		return new MethodPermissionImpl(false, getCannotCreateMsg());
   	}

  	@Override
	public MethodPermission getPermissionDeleteProperty(CanonicalName name)
	{
 		// Deletion is always reported as denied for any name, matching removeProperty.
 		return new MethodPermissionImpl(false, getCannotDeleteMsg());

   	}
	
	private LocalizableString getCannotCreateMsg()
	{
		return LibraryResources.get("PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_TARGET_LIST");
	}

	private LocalizableString getCannotDeleteMsg()
	{
		return LibraryResources.get("PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_TARGET_LIST");
	}

	@Override
	public List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException
	{
		// Defaults to the recursive mode. Like the other no-argument forms, calling this after a
		// non-recursive call forces a recomputation.
		return getRequiredButUnassignedProperties(true);
	}

	@Override
	public List<CanonicalPath> getRequiredButUnassignedProperties(boolean recursive) throws LibraryException
	{
		// Recomputes when nothing is cached or the requested mode differs from the cached one.
		// The list returned is a copy of the cache.
		synchronized (m_oComputeLock)
		{
			// The XOR of the unboxed flag and the request is true only when the modes differ. For
			// example, a cached TRUE with recursive false gives true, so the lists are rebuilt; a
			// cached TRUE with recursive true gives false, so the cached lists are reused.
			if (m_oCalculateRecursively == null || (m_oCalculateRecursively ^  recursive))
			{
				recomputeRequiredButUnassignedProperties(recursive);
			}
			return new ArrayList<CanonicalPath>(m_oRequiredUnassignedProperties);
		}
	}

	@Override
	public void recomputeRequiredButUnassignedProperties(boolean recursive) throws LibraryException
	{
		synchronized (m_oComputeLock)
		{
			// Both lists are cleared because the computation in TargetListPropertyImpl adds to the
			// lists it is given. The mode flag is written only after that call returns.
			m_oRequiredUnassignedProperties.clear();
			m_oRequiredProperties.clear();
			TargetListPropertyImpl.computeRequiredButUnassignedProperties(recursive, this, m_oRequiredUnassignedProperties, m_oRequiredProperties);
			m_oCalculateRecursively = new Boolean(recursive);
		}
	}

	@Override
	public boolean isFullySpecified() throws LibraryException
	{
		return isFullySpecified(true);
	}

	@Override
	public boolean isFullySpecified(boolean recursive) throws LibraryException
	{
		// The evaluated assignment is checked first: null or UnassignedValue means not fully
		// specified.
		CmdbPropertyValue value = evaluateAssignment();
		if (value == null || (value instanceof UnassignedValue)) {
			return false;
		}
		else {
				if (value instanceof TargetListPropertyValue) {
					TargetListPropertyValue tlpv = (TargetListPropertyValue)value;
					// A list value counts only if its target values are a CmdbListPropertyValue
					// holding at least one entry. For example, an empty target array returns false
					// here before any required-property check runs.
					if (tlpv.getTargetValues() == null || !(tlpv.getTargetValues() instanceof CmdbListPropertyValue))
						return false;
					CmdbPropertyValue[] targets = ((CmdbListPropertyValue)tlpv.getTargetValues()).getValue();
 					if (targets.length == 0)
						return false;
				}
				if (recursive) {
					// Java monitors are reentrant, so the recomputation call, which locks
					// m_oComputeLock again, does not block while this block holds it.
					synchronized (m_oComputeLock) {
						if (m_oCalculateRecursively == null || (m_oCalculateRecursively ^ recursive))
							recomputeRequiredButUnassignedProperties(recursive);
						// An empty required-but-unassigned list ends the check as true. Otherwise
						// control falls through to the per-target check below.
						if (m_oRequiredUnassignedProperties.size() == 0)	{
							return true;
						}
					}
 				}
				// A non-recursive call skips the cache and reaches this point directly. A value
				// that is not a target list but passed the checks above counts as specified.
				if (value instanceof TargetListPropertyValue) {
					return TargetListPropertyImpl.checkTargetListPropertyValue((TargetListPropertyValue) value, recursive);
				} else {
					return true;
				}
 			}
   	}

	@Override
	public List<CanonicalPath> getRequiredProperties()  throws LibraryException
	{
		return getRequiredProperties(true);
 	}

    @Override
	public List<CanonicalPath> getRequiredProperties(boolean recursive)  throws LibraryException
	{
		synchronized (m_oComputeLock)
		{
			// Shares the cache and the mode rule with getRequiredButUnassignedProperties, so
			// either call can fill the lists for the other. The caller gets a copy of the list.
			if (m_oCalculateRecursively == null || (m_oCalculateRecursively ^ recursive))
			{
				recomputeRequiredButUnassignedProperties(recursive);
			}
			return new ArrayList<CanonicalPath>(m_oRequiredProperties);
		}
	}		
}
