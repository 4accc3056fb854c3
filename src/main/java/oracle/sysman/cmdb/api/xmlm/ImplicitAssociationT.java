/*
 * Contract for an implicit association element with internal name, implicit role and association
 * type attributes, plus a list of Reference children.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public abstract interface ImplicitAssociationT
{
	void setInternalName(String paramString);

	String getInternalName();

	void setImplicitRole(String paramString);

	String getImplicitRole();

	void setAssociationType(String paramString);

	String getAssociationType();

	List getReference();
}
