/*
 * A library entity property that adds revision-independent and searchable flags to the base
 * property and can inherit from a parent property supplied by a callback. evaluateAssignment
 * returns the property's own value or, when that is null, walks up the chain of parent properties
 * until one has a value. When a parent exists, the property type is taken from it and setting the
 * type is refused, so an override keeps the parent's type.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionType;

/**
 * Class that implements EntityProperty interface
 */
public class EntityPropertyImpl extends PropertyImpl implements EntityProperty
{     
    private boolean m_isRevisionIndependent;
    private boolean m_isSearchable;

    //Callback to fetch parent property
    final GetEntityProperty getInheritedProperty;
    /**
     * Shared callback that yields no parent, used by the constructor that takes only a context.
     */
    static final GetEntityProperty GET_NULL_ENTITY_PROP = new GetEntityPropertyBasic(null);

    public EntityPropertyImpl (GetEntityProperty getInheritedProperty, final PropertyContext propertyContext)
    {      
        super(propertyContext);    
        this.getInheritedProperty = getInheritedProperty;
    }


    /**
     * Copies the two flags from basedOn in addition to whatever the superclass copies.
     */
    public EntityPropertyImpl (GetEntityProperty getInheritedProperty, final EntityPropertyImpl basedOn, PropertyContext propertyContext)
    {    
        super(basedOn, propertyContext);
        this.getInheritedProperty = getInheritedProperty;
        m_isRevisionIndependent = basedOn.isRevisionIndependent();
        m_isSearchable = basedOn.isSearchable();
    }

    
    public EntityPropertyImpl (GetEntityProperty getInheritedProperty, EntityPropertyDefinitionType jaxbObject, PropertyContext propertyContext)
    {    
        super(jaxbObject, propertyContext);
        this.getInheritedProperty = getInheritedProperty;
        LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
        // Flags missing from the XML default to false.
        m_isSearchable = parser.parseBooleanDefDefaultFalse(jaxbObject.getSearchable(), "entityPropertyDefinitionType:searchable");
        m_isRevisionIndependent = parser.parseBooleanDefDefaultFalse(jaxbObject.getRevisionIndependent(), "entityPropertyDefinitionType:revisionIndependent");
    }
 
    /**
     * Leaves both flags false and gives the property no parent.
     */
    public EntityPropertyImpl(PropertyContext propertyContext)
    {
        this(GET_NULL_ENTITY_PROP,propertyContext);
    }
    
    public EntityPropertyDefinitionType asJaxb(CanonicalName propertyName) {
        EntityPropertyDefinitionType result = JaxbAdaptor.getFactory().createEntityPropertyDefinitionType();
        populateJaxbProperty(propertyName, result);
        
        //Serialize booleans.
        result.setRevisionIndependent(LibraryXMLGenerator.booleanToBooleanDef(this.isRevisionIndependent()));
        result.setSearchable(LibraryXMLGenerator.booleanToBooleanDef(this.isSearchable()));
        return result;
    }

    @Override
    @Deprecated
    public PropertyScope getPropertyScope() {
        return EntityProperty.PropertyScope.NORMAL;
    }

    /**
     * @return revisionIndependent
     */
    public boolean isRevisionIndependent()
    {
        return m_isRevisionIndependent;
    }

    /**
     * @return searchable
     */
    public boolean isSearchable()
    {
        return m_isSearchable;
    }
    
	public CmdbPropertyValue evaluateAssignment() throws LibraryException
	{
		// Example: own value null, parent's null, grandparent's set to V; the recursion through
		// getInheritedAssignment returns V, and it returns null if no ancestor has a value.
		CmdbPropertyValue result = getValue();
		if (result == null)
			return getInheritedAssignment();
		else
			return result;
	}

	public CmdbPropertyValue getInheritedAssignment() throws LibraryException
	{
		EntityPropertyImpl parent = getParentEntityProperty();
		if (parent == null)
			return null;
		else return parent.evaluateAssignment();
	}
	
	public EntityPropertyImpl getParentEntityProperty() throws LibraryException
	{
		EntityPropertyImpl result = getInheritedProperty.invoke();
		if (result == null) return null;
		// A callback returning this same property would recurse without end in evaluateAssignment,
		// so that case is reported and treated as having no parent.
		if (result == this)
		{
			DepLibUtils.assertionFailure("An EntityPropertyImpl's getInheritedProperty should not refer to itself!");
			return null;
		}
		return result;
	}
	
	/**
	 * Wraps a LibraryException from getParentEntityProperty in a LibraryRuntimeException.
	 * 
	 * @return the inherited property, or null
	 */
	public EntityPropertyImpl getParentEntityPropertyNoException()
	{
		try
		{
			EntityPropertyImpl result = getParentEntityProperty(); 
			return result;
		}
		catch (LibraryException e)
		{
			throw new LibraryRuntimeException("Failed to retrieve inherited property for " + this.toString(), e);
		}
	}
	
	/**
	 * Invokes the callback each time, so the answer follows the current parent rather than a
	 * cached one.
	 */
	protected boolean isOverridding() { return this.getParentEntityPropertyNoException() != null; }
	
	/**
	 * For permission, consider if we are overriding a property.
	 * 
	 * @return permission
	 */
	public MethodPermission getPermissionSetPropertyType()
	{
		if (isOverridding())
			return new MethodPermissionImpl(false, LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_ENTITYPROP_TYPE"));
		else
			return super.getPermissionSetPropertyType();
	}

	@Override
	public PropertyType getPropertyType()
	{
		// An inherited type takes precedence over any type stored on this property.
		EntityPropertyImpl parentProperty = getParentEntityPropertyNoException();
		if (parentProperty != null)
			return parentProperty.getPropertyType();
		else
			return super.getPropertyType();
	}

}
