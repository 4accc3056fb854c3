package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbBooleanType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */
public class CmdbRepositoryBooleanType extends CmdbBooleanType implements CmdbRepositoryBasicType
{
    /**
     * Construct a new object that represents a type that describes a boolean
     * object (that is, an object that can assume only values of TRUE and FALSE).
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null, no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, no nlsId is associated with this type.
     * @param qualifiers An array of CmdbQualifier objects associated with this type. If
     *     specified as null it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     */
    public CmdbRepositoryBooleanType (CmdbTypeName name, String description, String nlsId,
                                      CmdbQualifier[] qualifiers, String author,
                                      int version)
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * CmdbRepositoryBooleanType copy constructor. Given an existing instance of
     * this concrete type, create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryBooleanType object to clone
     */
    public CmdbRepositoryBooleanType (CmdbRepositoryBooleanType source)
    {
        super (source);
    }


    /**
     * Create a clone (that is, a "deep" copy) of this CmdbRepositoryBooleanType object.
     *
     * @return The cloned CmdbRepositoryBooleanType object.
     */
    public CmdbRepositoryBooleanType cloneSelf ()
    {
        // Returns the concrete subtype, so callers keep the repository interface without a cast.
        return new CmdbRepositoryBooleanType (this);
    }

    public String getNativeType ()
    {
        // Booleans are stored in a NUMBER column.
        return "NUMBER";
    }

    public String getNativeTypeAndLength ()
    {
        // One digit of precision is enough for the two values a boolean can take.
        return "NUMBER(1)";
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested boolean class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.BOOLEAN_NESTED;
    }
}
