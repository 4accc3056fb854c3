/*
 * Contract for a mapping that pairs a referenced property name with an association property name.
 */
package oracle.sysman.cmdb.api.xmlm;

public abstract interface MapT
{
	void setReferencedProperty(String paramString);

	String getReferencedProperty();

	void setAssociationProperty(String paramString);

	String getAssociationProperty();
}
