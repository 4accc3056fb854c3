package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbDateType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */
public class CmdbRepositoryDateType extends CmdbDateType implements CmdbRepositoryBasicType
{
    /**
     * Construct a new object that represents a type that describes a date/time
     * object.
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null, no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, no nlsId is associated with this type.
     * @param qualifiers A array of CmdbQualifier objects associated with this type. If
     *     specified as null it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     */
    public CmdbRepositoryDateType (CmdbTypeName name, String description, String nlsId,
                             CmdbQualifier[] qualifiers, String author, int version )
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * A CmdbRepositoryDateType copy constructor. Given an existing object of
     * this concrete type, create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryDateType object to clone.
     */
    public CmdbRepositoryDateType (CmdbRepositoryDateType source)
    {
        super (source);
    }


    /**
     * Create a clone (that is, a "deep" copy) of this CmdbRepositoryDateType object.
     *
     * @return The cloned CmdbRepositoryDateType object.
     */
    public CmdbRepositoryDateType cloneSelf ()
    {
        // Returns the concrete subtype, so callers keep the repository interface without a cast.
        return new CmdbRepositoryDateType (this);
    }

    public String getNativeType ()
    {
        // Dates keep their zone offset in the repository. This type takes no length, so
        // getNativeTypeAndLength returns the same string.
        return "TIMESTAMP WITH TIME ZONE";
    }

    public String getNativeTypeAndLength ()
    {
        // Delegates so that both methods stay in step if the native type changes.
        return getNativeType ();
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested date class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.DATE_NESTED;
    }
}
