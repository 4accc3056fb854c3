package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbClobType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */

public class CmdbRepositoryClobType extends CmdbClobType implements CmdbRepositoryBasicType
{
    /**
     * Construct a new object that represents a type that describes a CLOB
     * object (that is, an object for which there is effectively no size limit
     * nor any sort of unique character encoding/decoding).
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null, no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, no nlsId is associated with this type.
     * @param qualifiers An arrayof CmdbQualifier objects associated with this type. If
     *     specified as null it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     */
    public CmdbRepositoryClobType (CmdbTypeName name, String description, String nlsId,
                                         CmdbQualifier[] qualifiers, String author, int version)
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * CmdbRepositoryClobType copy constructor. Given an existing instance of this
     * concrete type, create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryClobType object to clone
     */
    public CmdbRepositoryClobType (CmdbRepositoryClobType source)
    {
        super (source);
    }

    /**
     * Create a clone (that is, a "deep" copy) of this CmdbRepositoryClobType object.
     *
     * @return The cloned CmdbRepositoryClobType object.
     */
    public CmdbRepositoryClobType cloneSelf ()
    {
        // Returns the concrete subtype, so callers keep the repository interface without a cast.
        return new CmdbRepositoryClobType (this);
    }

    public String getNativeType ()
    {
        // CLOB takes no declared length.
        return "CLOB";
    }

    public String getNativeTypeAndLength ()
    {
        // Delegates so that both methods stay in step if the native type changes.
        return getNativeType ();
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested CLOB class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.CLOB_NESTED;
    }
}
