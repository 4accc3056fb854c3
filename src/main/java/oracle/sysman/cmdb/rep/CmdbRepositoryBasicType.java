package oracle.sysman.cmdb.rep;

/**
 * Every CmdbServiceType that is created and stored under CMDB's corresponding
 * BasicTypeClasss (BooleanClass, NumberClass, DateClass, StringClass, RawClass,
 * and ClobClass) in Model Service must extend this interface so that the required
 * repository-related methods are available.
 */
public interface CmdbRepositoryBasicType
{
    /**
     * Bare repository column type, such as VARCHAR2.
     */
    public String getNativeType ();

    /**
     * Column type with its length where one applies, such as RAW(2000).
     */
    public String getNativeTypeAndLength ();
}
