package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbRawType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */
public class CmdbRepositoryRawType extends CmdbRawType implements CmdbRepositoryBasicType
{
    /**
     * Create a new object that represents a type that describes a raw (that is,
     * uninterpreted) character object. No maximum length of the object is imposed.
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
    public CmdbRepositoryRawType (CmdbTypeName name, String description, String nlsId,
                                   CmdbQualifier[] qualifiers, String author, int version)
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * CmdbRepositoryRawType copy constructor. Given an existing instance of this
     * type create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryRawType object to clone.
     */
    public CmdbRepositoryRawType (CmdbRepositoryRawType source)
    {
        super (source);
    }

    /**
     * Create a clone (that is, a "deep" copy) of this CmdbRepositoryRawType object.
     *
     * @return The cloned CmdbRepositoryRawType object.
     */
    public CmdbRepositoryRawType cloneSelf ()
    {
        // Returns the concrete subtype, so callers keep the repository interface without a cast.
        return new CmdbRepositoryRawType (this);
    }

    /**
     * Create a new object that represents a type that describes a raw (that is,
     * uninterpreted) character object whose maximum length is limited.
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null, no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, no nlsId is associated with this type.
     * @param qualifiers A array of CmdbQualifier objects associated with this type. If
     *     specified as null, it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     * @param maxLength the maximum length of a raw object.
     */
    public CmdbRepositoryRawType (CmdbTypeName name, String description, String nlsId,
                               CmdbQualifier[] qualifiers, String author, int version,
                               long maxLength)
    {
        // This constructor bounds the length. getNativeTypeAndLength emits maxLength as given.
        super (name, description, nlsId, qualifiers, author, version, maxLength);
    }

    public String getNativeType ()
    {
        // The bare name, without the length that getNativeTypeAndLength adds.
        return "RAW";
    }

    public String getNativeTypeAndLength ()
    {
        // Only -1 counts as no limit and maps to RAW(2000). Any other value, including 0 or values
        // above 2000, is written as given, so a maxLength of 16 gives RAW(16).
        return "RAW(" + (-1 == getMaxLength () ? "2000" : "" + getMaxLength ())
                        + ")";
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested raw class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.RAW_NESTED;
    }

}
