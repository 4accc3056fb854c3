/*
 * Declares the accessor for the repeated Item string values of an enumeration element.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public abstract interface EnumStringsT
{
	List getItem();
}
