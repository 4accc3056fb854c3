/*
 * Declares the accessors for a property description, adding nine text values to those inherited
 * from MetadataObjectT. The flags isReadOnly, isRequired and isUserProvided are plain strings, so
 * no value is checked or converted here.
 */
package oracle.sysman.cmdb.api.xmlm;

public interface PropertyT extends MetadataObjectT {
    public void setTypeKind(String value);

    public String getTypeKind();

    public void setUnknownValue(String value);

    public String getUnknownValue();

    public void setTypeName(String value);

    public String getTypeName();

    public void setInternalName(String value);

    public String getInternalName();

    public void setDefaultValue(String value);

    public String getDefaultValue();

    public void setTypePackage(String value);

    public String getTypePackage();

    public void setIsReadOnly(String value);

    public String getIsReadOnly();

    public void setIsRequired(String value);

    public String getIsRequired();

    public void setIsUserProvided(String value);

    public String getIsUserProvided();
}
