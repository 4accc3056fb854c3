/*
 * Contract for a key with a key name, a doNotEnforce flag held as a string, and a list of
 * PropertyName elements, each an Element carrying one string value.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import javax.xml.bind.Element;

public abstract interface KeyT
{
	void setDoNotEnforce(String paramString);

	String getDoNotEnforce();

	void setKeyName(String paramString);

	String getKeyName();

	List getPropertyName();

	/**
	 * Each PropertyName entry is itself an XML element whose content is a single string.
	 */
	public static abstract interface PropertyName extends Element
	{
		void setValue(String paramString);

		String getValue();
	}
}
