/*
 * Holds one role path and its target class, together with the class properties gathered for them.
 * The role path and class are fixed at construction. Only code in the same package can add
 * properties, but getProperties returns the live list, so any caller can change it.
 */
package oracle.sysman.core.model.cmdb.util;

import java.util.ArrayList;

import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;

public class CmdbContextProperties 
{
	private String m_rolePath;
	private CmdbClass m_targetClass;
	private ArrayList<CmdbClassProperty> m_properties;
	//	ctor
	public CmdbContextProperties(String rolePath, CmdbClass targetClass)
	{
		m_targetClass = targetClass;
		m_rolePath = rolePath;
		// Five is only a starting capacity; the list grows as more properties are added.
		m_properties = new ArrayList<CmdbClassProperty>(5);
	}
	//	get methods
	public ArrayList<CmdbClassProperty> getProperties()
	{
		return m_properties;
	}
	public String getRolePath()
	{
		return m_rolePath;
	}
	public CmdbClass getTargetClass()
	{
		return m_targetClass;
	}

	//	to be called from within package only
	void addProperty(CmdbClassProperty property)
	{
		// Nulls and duplicates are not rejected, and properties keep the order in which they were
		// added.
		m_properties.add(property);
	}
}
