/*
 * Wraps one CmdbTypeName as a PropertyType; the constructor is private, so every instance comes
 * from getInstance.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.dlib.impl.DepLibUtils;

/**
 * A concrete implementation of PropertyType that wraps a non-null CmdbTypeName.
 */
public class PropertyTypeConcrete implements PropertyType
{

    private final CmdbTypeName typeName;


    static public PropertyTypeConcrete getInstance(CmdbTypeName ctn)
    {
        return new PropertyTypeConcrete(ctn);
    }


    public CmdbTypeName getCmdbTypeName()
    {
        return typeName;
    }


    public String toString()
    {
        // Delegates to the wrapped name, which the constructor asserts is non-null.
        return typeName.toString();
    }


    private PropertyTypeConcrete(CmdbTypeName ctn)
    {
        this.typeName = ctn;
        // The field is set before the check, so the assertion runs after assignment and does not
        // guard the write.
        DepLibUtils.doAssert(ctn != null, "A PropertyType should not be created with a null CmdbTypeName");
    }

}
