/*
 * Contract for describing a list type: the item type's kind, name and package as strings, a
 * minimum occurrence count as a BigInteger, and a maximum occurrence held as a string.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;

public abstract interface ListT
{
	void setTypeKind(String paramString);

	String getTypeKind();

	void setTypeName(String paramString);

	String getTypeName();

	void setTypePackage(String paramString);

	String getTypePackage();

	void setMinOccurs(BigInteger paramBigInteger);

	BigInteger getMinOccurs();

	void setMaxOccurs(String paramString);

	String getMaxOccurs();
}
