/*
 * Holds the entity properties of one library entity revision and lets it inherit properties from
 * the parent of its defining package. A lookup that misses locally goes to the parent package's
 * folder, and each hit is wrapped and cached here. The JAXB constructor builds local properties
 * from stored definitions. Each of them gets a callback that finds the same-named parent property
 * only when invoked. asEntityPropertiesJaxb writes local properties back out, and getPropertyNames
 * merges inherited names with local ones.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.EntityPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionsType;

/**
 * An EntityPropertyFolderImp represents a collection of EntityPropertyImps attached to an Entity
 */
public class EntityPropertyFolderImpl extends PropertyFolderImpl implements EntityPropertyFolder
{
    /**
     * The revision that owns this folder; the defining package, and through it the parent package
     * used for inheritance, is derived from it on every call.
     */
    final LibraryEntityRevisionImpl definingEntity;      

    public EntityPropertyFolderImpl(GetMethodPermissionDelegate getPermissionCreateProperty, LibraryEntityRevisionImpl definingEntity )
    {
        super(getPermissionCreateProperty);
        this.definingEntity = definingEntity;
    } 

    public EntityPropertyFolderImpl(EntityPropertyDefinitionsType jaxbObject
                                  ,GetMethodPermissionDelegate getPermissionCreateProperty
                                  ,LibraryEntityRevisionImpl definingEntity)
    {
    	super(getPermissionCreateProperty);
        this.definingEntity = definingEntity;

        if (jaxbObject != null)
        {
            List<EntityPropertyDefinitionType> defs = jaxbObject.getProperty();

            for (final EntityPropertyDefinitionType def : defs)
            {
                final CanonicalName propName = CanonicalName.valueOf(def.getName());

                // The parent property is looked up when the callback runs, not here, so it
                // reflects the package hierarchy at that moment; it returns null when there is no
                // defining package or that package has no parent.
                GetEntityProperty getParentProperty = new GetEntityProperty()
                {
                    @Override
                    public EntityPropertyImpl invoke() throws LibraryException
                    {
                        PackageEntityRevisionImpl definingPackage = getDefiningPackage();
                        if (definingPackage != null)
                        {
                            PackageEntityRevisionImpl parent = definingPackage.getParent();
                            if (parent!= null)
                                return parent.getEntityRevisionProperties().getProperty(propName);
                        }
                        return null;
                    }
                };

                EntityPropertyImpl propValue = new EntityPropertyImpl( getParentProperty, def, getContextForProperties() );
                putProperty(propName, propValue);
            }
        }
    }

    public EntityPropertyDefinitionsType asEntityPropertiesJaxb()
    {
        EntityPropertyDefinitionsType result = JaxbAdaptor.getFactory().createEntityPropertyDefinitionsType();
        List<EntityPropertyDefinitionType> defs = result.getProperty();
        // getPropertyNames includes inherited names, so getProperty below can create and cache
        // local wrappers for parent properties as a side effect of serializing.
        for (CanonicalName propName : getPropertyNames())
        {
            //In this folder we override all of the properties in parent Entity
            //Do not write the ones with evaluated values.
            EntityPropertyImpl propImpl = getProperty(propName);
            if (propImpl.getValue() != null) {
                defs.add( propImpl.asJaxb(propName) );
            }
        }
        return result;
    }

    public static EntityPropertyFolderImpl getInstance(LibraryEntityRevisionImpl newOwner)    
    {   
        return new EntityPropertyFolderImpl(GetMethodPermissionDelegates.getInstance(newOwner), newOwner);
    }

    public static EntityPropertyFolderImpl getInstance(EntityPropertyDefinitionsType jaxbObject, LibraryEntityRevisionImpl newOwner)    
    {
        return new EntityPropertyFolderImpl(jaxbObject, GetMethodPermissionDelegates.getInstance(newOwner), newOwner);
    }

    public EntityPropertyFolderImpl getSubfolder( CanonicalName name )
            throws LibraryException
    {
        return (EntityPropertyFolderImpl)super.getSubfolder(name);
    }

    /**
     * Local entries win; a parent hit is wrapped with this folder's context and stored, so later
     * calls for that name return the same wrapper without consulting the parent again. Returns
     * null when neither this folder nor any ancestor has the name.
     */
    public EntityPropertyImpl getProperty( CanonicalName name )
    {
        //See if property is in this folder
        PropertyImpl property = super.getProperty(name);
        if (property != null) { //property found
            return (EntityPropertyImpl)property;
        }
        //Else look for property in parent 'package' entity.
        EntityPropertyImpl parentProperty = getPropertyFromParent(name);
        if (parentProperty != null)
        {
            //Cache this property for future retrievals
            EntityPropertyImpl newProperty = new EntityPropertyImpl(new GetEntityPropertyBasic(parentProperty), this.getContextForProperties());
            this.putProperty(name, newProperty);
            return newProperty;
        }
        return null;
    }

    public LibraryEntityRevisionImpl getDefiningEntity()
    {
        return definingEntity;
    }
    public PackageEntityRevisionImpl getDefiningPackage()
    {
        return getPackageOrNull(getDefiningEntity());
    }

    public EntityPropertyImpl getPropertyFromParent(CanonicalName name)
    {
        PackageEntityRevisionImpl parent = getParentPackage();
        if (parent==null)
            return null;
        // The parent folder's getProperty applies the same fallback, so the lookup climbs the
        // package chain until a folder has the name or a package has no parent.
        EntityPropertyImpl parentProperty = parent.getEntityRevisionProperties().getProperty(name);
        return parentProperty;
    }

    public PackageEntityRevisionImpl getParentPackage()
    {
        try
        {
            PackageEntityRevisionImpl definingPackage = this.getDefiningPackage();
            if (definingPackage==null)
                return null;
            return definingPackage.getParent();
        }
        catch (LibraryException e)
        {
            // getParent can throw the checked LibraryException; it is rethrown unchecked so
            // getProperty and getPropertyNames need not declare it.
            throw new LibraryRuntimeException(e);
        }
    }

    public EntityPropertyImpl createProperty( CanonicalName name )
            throws UneditablePropertyException
    {
        // The permission check comes before any lookup, so a denied caller cannot even trigger
        // caching of an inherited property.
        DepLibUtils.checkMethodPermission(this.getPermissionCreateProperty());

        // An existing property is returned as is rather than replaced; an inherited name yields
        // its cached local wrapper, and only a name unknown here and in every ancestor gets a
        // fresh empty property.
        EntityPropertyImpl property = getProperty(name);
        if( property == null )
        {
            property = new EntityPropertyImpl(getContextForProperties());
            putProperty(name,property);

        }
        return property;
    }

    public EntityPropertyImpl createProperty()
            throws UneditablePropertyException
    {
        DepLibUtils.checkMethodPermission(this.getPermissionCreateProperty());

        // No caller-supplied name, so a generated unique name keeps the new property from
        // overwriting an existing entry.
        CanonicalName newName = generateUniqueCanonicalName();
        EntityPropertyImpl property = new EntityPropertyImpl(getContextForProperties());
        putProperty(newName,property);
        return property;
    }

    @Override
    public Set<CanonicalName> getPropertyNames()
    {
        // With no parent package the result starts empty, so only local names are returned.
        PackageEntityRevisionImpl parent = getParentPackage();
        Set<CanonicalName> result;
        if (parent == null)
            result = new HashSet<CanonicalName>();
        else
            result = parent.getEntityRevisionProperties().getPropertyNames();

        // Local and inherited names are merged as a set, so a name present in both appears once:
        // parent {a, b} plus local {b, c} gives {a, b, c}.
        result.addAll(properties.keySet());
        return result;
    }


}
