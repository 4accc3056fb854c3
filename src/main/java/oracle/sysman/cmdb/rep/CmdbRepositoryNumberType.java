package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbNumberType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */
public class CmdbRepositoryNumberType extends CmdbNumberType implements CmdbRepositoryBasicType
{
    /**
     * Construct a new object that represents a type that describes a numeric
     * object of any size.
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
    public CmdbRepositoryNumberType (CmdbTypeName name, String description, String nlsId,
                               CmdbQualifier[] qualifiers, String author, int version)
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * CmdbRepositoryNumberType copy constructor. Given an existing instance of this
     * type, create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryNumberType object to clone.
     */
    public CmdbRepositoryNumberType (CmdbRepositoryNumberType source)
    {
        super (source);
    }


    /**
     * Create a clone (that is, a "deep" copy) of this CmdbRepositoryNumberType object.
     *
     * @return The cloned CmdbRepositoryNumberType object.
     */
    public CmdbRepositoryNumberType cloneSelf ()
    {
        // Returns the concrete subtype, so callers keep the repository interface without a cast.
        return new CmdbRepositoryNumberType (this);
    }

    public String getNativeType ()
    {
        // NUMBER without precision or scale matches the "any size" range this type describes.
        return "NUMBER";
    }

    public String getNativeTypeAndLength ()
    {
        // NUMBER is declared without a length here, so the bare name is returned.
        return getNativeType ();
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested number class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.NUMBER_NESTED;
    }
}
