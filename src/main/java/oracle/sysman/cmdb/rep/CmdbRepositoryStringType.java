package oracle.sysman.cmdb.rep;

import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * The implementation of CmdbStringType for use by CmdbRepositories.
 * It stores information necessary for processing into repository interface (REPI) objects.
 */
public class CmdbRepositoryStringType extends CmdbStringType implements CmdbRepositoryBasicType
{
    /**
     * Create a new object that represents a type that describes a character string
     * object. No maximum length of the character string is imposed.
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null then no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, then no nlsId is associated with this type.
     * @param qualifiers A array of CmdbQualifier objects associated with this type. If
     *     specified as null, then it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     */
    public CmdbRepositoryStringType (CmdbTypeName name, String description, String nlsId,
                               CmdbQualifier[] qualifiers, String author, int version)
    {
        super (name, description, nlsId, qualifiers, author, version);
    }

    /**
     * Create a new object that represents a type that describes a character string
     * object whose maximum length is limited.
     *
     * @param name A CmdbTypeName object that identifies this type
     * @param description A description of this type. If null, then no description is associated
     *     with this type.
     * @param nlsId A NLS string id. If null, then no nlsId is associated with this type.
     * @param qualifiers A array of CmdbQualifier objects associated with this type. If
     *     specified as null, then it is assumed that this type has no qualifiers.
     * @param author The name of the author of the type. If null, an author is not specified.
     * @param version The numberic version value to associate with this type. If the value is
     *     less than zero a version is not specified.
     * @param maxLength the maximum length of a string.
     */
    public CmdbRepositoryStringType (CmdbTypeName name, String description, String nlsId,
                               		CmdbQualifier[] qualifiers, String author, int version,
                               long maxLength)
    {
        // This constructor bounds the length. getNativeTypeAndLength emits maxLength as given.
        super (name, description, nlsId, qualifiers, author, version, maxLength);
    }

    /**
     * A CmdbRepositoryStringType copy constructor. Given an existing object of
     * this concrete type, create a clone (that is, a "deep" copy).
     *
     * @param source A CmdbRepositoryStringType object to clone
     *
     */
    public CmdbRepositoryStringType (CmdbRepositoryStringType source)
    {
        super (source);
    }

    /**
     * Returns the concrete subtype, so callers keep the repository interface without a cast.
     */
    public CmdbRepositoryStringType cloneSelf ()
    {
        return new CmdbRepositoryStringType (this);
    }

    public String getNativeType ()
    {
        // The bare name, without the length that getNativeTypeAndLength adds.
        return "VARCHAR2";
    }

    public String getNativeTypeAndLength ()
    {
        // Only -1 counts as no limit and maps to VARCHAR2(4000), the same 4000 that
        // recompileIfNeeded enforces on compiled SQL. Any other value is written as given, so a
        // maxLength of 255 gives VARCHAR2(255).
        return "VARCHAR2(" + (-1 == getMaxLength () ? "4000" : ""
                        + getMaxLength ()) + ")";
    }

    @Override
    public CmdbTypeName getBasicClassName()
    {
      // Ties this type to the predefined nested string class name of the repository model.
      return CmdbRepositoryModelManager.PreDefinedTypeNames.STRING_NESTED;
    }
    
}
