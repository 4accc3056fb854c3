/*
 * Declares the accessors for a qualifier entry: four text values naming an entity, its kind, a
 * qualifier and that qualifier's value.
 */
package oracle.sysman.cmdb.api.xmlm;

public interface QualifierT {
    public void setEntityTypeKind(String value);

    public String getEntityTypeKind();

    public void setQualifierName(String value);

    public String getQualifierName();

    public void setEntityName(String value);

    public String getEntityName();

    public void setQualifierValue(String value);

    public String getQualifierValue();
}
