package oracle.sysman.cmdb.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * properties and their values.  When obtaining a collection of  properties (such as the set of properties for a single CI), we will get back an instance of CmdbPropertyValueSet.  To iterate
 *  over the set of property values, use getIterator()
 */
public class CmdbPropertyValueSet implements java.lang.Cloneable {

	/**
	 * Keyed by property name in insertion order. A later property with the same name replaces the
	 * earlier one but keeps its original position.
	 */
	private LinkedHashMap<String,CmdbProperty> m_properties = new LinkedHashMap<String,CmdbProperty>();


	public CmdbPropertyValueSet(CmdbProperty[] properties) {
		setProperties(properties);
	}

	public CmdbPropertyIterator getIterator() {
		CmdbPropertyIterator it = new CmdbPropertyIterator(this);
		return it;
	}

	LinkedHashMap getPropertyValueSetMap() {
		return m_properties;
	}

	public CmdbProperty[] getProperties() {
		// Returns null, not an empty array, when the set holds no properties.
		return ( (null == m_properties) || (0 >= m_properties.size() ) ) ? null : m_properties.values().toArray(new CmdbProperty[1]);
	}

	public CmdbProperty getProperty(String propertyName) {
		return m_properties.get(propertyName);
	}

	/**
	 * Null entries are skipped, and a null array throws NullPointerException.
	 */
	void setProperties(CmdbProperty[] properties) {
		for (int j = 0; j < properties.length; j++)
			if (null != properties[j])
				m_properties.put(properties[j].getPropertyName(), properties[j]);
	}

	/**
	 * Copies the map, then replaces each entry with a cloned property, so the copy shares no
	 * property objects with this set.
	 */
	public Object clone() throws CloneNotSupportedException {
		CmdbPropertyValueSet cloneProps = (CmdbPropertyValueSet) super.clone();
		cloneProps.m_properties = (LinkedHashMap) m_properties.clone();
		Set<Map.Entry<String, CmdbProperty>> es = cloneProps.m_properties.entrySet();
		for (Map.Entry<String, CmdbProperty> e: es) {
			e.setValue( (CmdbProperty) e.getValue().clone() );
		}
		return cloneProps;
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbPropertyValueSet  ) {
			CmdbPropertyValueSet cpvs = (CmdbPropertyValueSet) o;
			// Map equality ignores order, so the same properties in a different order still
			// compare equal.
			return (null != cpvs) && (m_properties.equals(cpvs.m_properties) );
		}
		return false;
	}
	
	public String toString() {
		return m_properties.toString();
	}
}
