package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.NameDescription;
import oracle.sysman.provision.common.UneditablePropertyException;

/**
 * Whereas a <code>LibraryEntityRevision</code> may be thought of as a top-level model object holding other model
 * objects as its properties, a Property object hold a value and metadata describing how the value is to be interpreted.
 * 
 * 
 */

public interface Property extends NameDescription
{

    public PropertyType getPropertyType();


    /**
     * Permission for setPropertyType. The setter throws UneditablePropertyException when the
     * property cannot be edited.
     */
    public MethodPermission getPermissionSetPropertyType();


    public void setPropertyType(PropertyType newVal) throws UneditablePropertyException;


    public CmdbPropertyValue getValue();


    /**
     * Permission for setValue, which throws UneditablePropertyException under the same condition.
     */
    public MethodPermission getPermissionSetValue();


    public void setValue(CmdbPropertyValue newVal) throws UneditablePropertyException;


    public PropertyFolder getMetadata();


    public static enum KnownMetadataName
    {

        // common:
        METADATA_DISPLAY_NAME, METADATA_DESCRIPTION,

        // ENTITYPROP folder
        ENTITYPROP_SEARCHABLE, ENTITYPROP_PROPERTY_SCOPE, ENTITYPROP_REVISION_INDEPENDENT,

        // CONFIGPROP folder
        CONFIGPROP_IS_SECRET, CONFIGPROP_IS_FINAL, CONFIGPROP_IS_REQUIRED, CONFIGPROP_PRESENTATION_ORDER, CONFIGPROP_TEXT_HINTS, CONFIGPROP_RESOURCE_BUNDLE, CONFIGPROP_DISPLAY_NAME, CONFIGPROP_DESCRIPTION, CONFIGPROP_CUSTOM_UI;

        /**
         * Built once per constant from the constant's own name. For example, CONFIGPROP_IS_SECRET
         * maps to CanonicalName.valueOf("CONFIGPROP_IS_SECRET"). Renaming a constant changes the
         * metadata key it stands for.
         */
        private final CanonicalName m_canonical = CanonicalName.valueOf(name());


        public CanonicalName getCanonicalName()
        {
            return m_canonical;
        }

    }

}
