/*
 * Extends the class-type contract with association type and aggregate role attributes and a list
 * of Reference children.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public abstract interface ExplicitAssociationT extends ClassTypeT
{
	void setAssociationType(String paramString);

	String getAssociationType();

	void setAggregateRole(String paramString);

	String getAggregateRole();

	List getReference();
}
