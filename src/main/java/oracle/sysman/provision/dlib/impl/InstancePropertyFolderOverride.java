package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.PropertyFolder;
import oracle.sysman.provision.util.SaferMap;

/**
 * This abstract class is a base class for property folders of an instance that
 * combine overridden properties with local ones. It provides the ability to 
 *<ul>
 * <li>create non-overriding PropertyImpl objects to allow local modifications,</li>  
 *   <li>remove an existing local {@link PropertyImpl} object.</li> 
 *  </ul>
 * </p>
 *
 */

public abstract class InstancePropertyFolderOverride implements PropertyFolder, HasEditPermission {
    /**
     * A SaferMap containing local (i.e., not overriding) PropertyImpl objects
     */
     protected  SaferMap <CanonicalName, Property> m_oProperties = SaferMap.getInstance();
    /**
     * A SaferMap containing the overridden properties by name
     */
     protected  SaferMap <CanonicalName, InstancePropertyOverride> m_oOverriddenProperties = SaferMap.getInstance();
     /**
      * Handed to the PropertyContext of each new local property, and also read by
      * getEditPermission().
      */
     protected final GetMethodPermissionDelegate m_oGetPermissionEditFolder;

     public InstancePropertyFolderOverride(
             final GetMethodPermissionDelegate getPermissionEditFolder
     )
     {
         this.m_oGetPermissionEditFolder = getPermissionEditFolder;
     }

/**
 * <P>Returns a list of names of all Property objects for which this object is to apply.  This
 * includes both the override properties associated with the property overrides and local (non-overriding) 
 *  {@link PropertyImpl} objects.
 *</p>
 *
 * @return <p>A list of the names of the overridden and local properties.</p>
 * <br>&nbsp;
 */
public Iterable < ? extends CanonicalName > getPropertyNames() {
    // Overridden names come first, then local names. Nothing removes duplicates, so a name in both
    // maps appears twice. The returned list is a new copy and does not track later changes.
    Iterator <? extends CanonicalName> oNamesFromBaseIter = m_oOverriddenProperties.keySet().iterator();
    Iterator <? extends CanonicalName> oNamesIter = m_oProperties.keySet().iterator();
    List <CanonicalName> oAllNames = new ArrayList<CanonicalName>();

    while (oNamesFromBaseIter.hasNext()) {
        oAllNames.add (oNamesFromBaseIter.next());
    }

    while (oNamesIter.hasNext()) {
        oAllNames.add (oNamesIter.next());
    }

    return oAllNames;
}

/**
 * Returns a {@link oracle.sysman.provision.common.MethodPermission} that indicates whether a {@link oracle.sysman.provision.dlib.api.Property}
 * object can be created in this {@link oracle.sysman.provision.dlib.api.PropertyFolder}.<br>&nbsp;
 * <p>This method is functionally equivalent to:
 * <br><br>&nbsp;&nbsp;<code>this_object.getEditPermission()</code>
 *</p>
 *
 * @return The {@link oracle.sysman.provision.common.MethodPermission} of this {@link oracle.sysman.provision.dlib.api.PropertyFolder}.
 * @see oracle.sysman.provision.dlib.impl.GetMethodPermissionDelegate#invoke()
 */

    public MethodPermission getPermissionCreateProperty() {
        return getEditPermission();
    }


/**
 * Creates a new {@link oracle.sysman.provision.dlib.api.Property} object within this {@link oracle.sysman.provision.dlib.api.PropertyFolder}.<p>
 *This method is functionally equivalent to:</p>
 *<p>
 * <br><pre>
 *  { CanonicalName oUniqueName = generateUniqueCanonicalName ();
 *        return createProperty (oUniqueName); }
 * </pre>
 *</p>
 *
 * @return The new local (i.e., non-overriding) {@link oracle.sysman.provision.dlib.api.Property} object
 *         <br>&nbsp;
 * @throws oracle.sysman.provision.common.UneditablePropertyException If the property cannot be created
 */

    public Property createProperty()
    throws UneditablePropertyException
    {
        CanonicalName psPropertyName = generateUniqueCanonicalName ();
        return createProperty (psPropertyName);
    }

    /**
     * Template to override
     *
     * @return PropertyImpl
     */
    protected Property constructNewProperty()
    {
        // Subclasses override this to supply another property type; createProperty(name) stores
        // whatever it returns.
        return new PropertyImpl(getContextForProperties());
    }

    /**
     * Get property context to provide to properties<br>&nbsp;
     *
     * @return PropertyContext
     */
    protected PropertyContext getContextForProperties()
    {
        return new PropertyContext(this.m_oGetPermissionEditFolder);
    }

/**
 * Creates a new {@link PropertyImpl} object with the name provided, unless a property
 * with that name already exists, in which case the existing one is returned.<br>&nbsp;
 *
 * @param name The name of the property
 * @return The property with the name provided<br>&nbsp;
 * @throws UneditablePropertyException If the property cannot be created
 */
    public Property createProperty (CanonicalName name)
    throws UneditablePropertyException {
        DepLibUtils.checkMethodPermission(getPermissionCreateProperty());
        // Any non-null result from getProperty(name) is returned as is and nothing is stored.
        // Repeated calls with one name therefore yield one property.
        Property oProperty = getProperty (name);
        if (oProperty == null) {
            oProperty = constructNewProperty();
            m_oProperties.put (name, oProperty);
        }

        return oProperty;
    }


/**
 * <p>Returns a {@link CanonicalName} that is derived from the current time (i.e., a time stamp)
 * and a counter</p>
 *
 * @return {@link CanonicalName}
 *
 */
    protected static synchronized CanonicalName generateUniqueCanonicalName() {
        // The name has the form PROPERTY_<millis>_<counter>, e.g. PROPERTY_1000_3. The counter
        // keeps names distinct within the same millisecond, and after Integer.MAX_VALUE increments
        // it wraps to negative values.
        return (CanonicalName.valueOf (PROPERTY_NAME_PREFIX + "_" + (new Date()).getTime() + "_" + uniqueCounter++)
               );
    }

    /**
     * Static, so one counter is shared by all folders in the class loader; it starts at 1 and
     * never resets.
     */
    private static int uniqueCounter = 1;
    private static final String PROPERTY_NAME_PREFIX = "PROPERTY";

/**
 * <p>Returns a {@link oracle.sysman.provision.common.MethodPermission} that indicates whether a
 *  {@link oracle.sysman.provision.dlib.api.Property} object can be removed from this
 * {@link oracle.sysman.provision.dlib.api.PropertyFolder}.</p><p>This method is equivalent to:
 * <code>return this_object.getEditPermission();</code></p>
 *
 * @param name The name of the property to delete from this folder
 *
 * @return The {@link oracle.sysman.provision.common.MethodPermission} of the {@link oracle.sysman.provision.dlib.api.Property}
 *         with name <code>name</code>
 *         <br>&nbsp;
 */

    public MethodPermission getPermissionDeleteProperty(CanonicalName name) {
        return getEditPermission();
    }

/**
 * <p>Deletes the local {@link oracle.sysman.provision.dlib.api.Property} with name <code>name</code>.
 *  This method can not be applied to delete 
 *  {@link InstanceConfigurationPropertyOverride} objects.</p>
 *
 * @param name Name of the property to delete<br>&nbsp;
 */

    public void deleteProperty(CanonicalName name)
    throws UneditablePropertyException {
        DepLibUtils.checkMethodPermission(getPermissionDeleteProperty(name));
        // Only the local map is touched, so an overridden property with this name stays in place.
        m_oProperties.remove (name);
    }
    
    public MethodPermission getEditPermission ()
    {
        // The delegate is invoked on every call, so permission changes show up without rebuilding
        // the folder.
        return this.m_oGetPermissionEditFolder.invoke();
    }

}
