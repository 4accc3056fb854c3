/*
 * Pairs a property name with a CmdbPropertyValue, plus a deprecated type name that only the
 * three-argument constructor and setPropertyType set. equals and hashCode use only the name and
 * value, so two properties that differ only in type name are equal. clone deep-copies the value,
 * while the type name reference stays shared.
 */
package oracle.sysman.cmdb.api;

/**
 * A property name and its property value, with an optional (deprecated)
 * property type.
 * 
 * @see CmdbPropertyValue
 */
public class CmdbProperty implements java.lang.Cloneable {
	private String m_name = null;
	private CmdbTypeName m_typeName = null;
	private CmdbPropertyValue m_value = null;

	/**
	 * Use the alternative constructor, that omits the property type
	 * 
	 * @deprecated
	 */
	@Deprecated
	public CmdbProperty(String name, CmdbTypeName propertyType,
			CmdbPropertyValue propertyValue) {
		m_name = name;
		m_typeName = propertyType;
		m_value = propertyValue;
	}
	
	/**
	 * Leaves the type name null.
	 */
	public CmdbProperty(String name, CmdbPropertyValue propertyValue) {
		m_name = name;
		m_value = propertyValue;
	}

	
	public String getPropertyName() {
		return m_name;
	}
	
	/**
	 * 
	 * @deprecated 
	 */
	@Deprecated 
	public CmdbTypeName getPropertyType() {
		return m_typeName;
	}
	
	public CmdbPropertyValue getPropertyValue() {
		return m_value;
	}

	public void setPropertyName(String name) {
		m_name = name;
	}
	
	/**
	 * 
	 * @deprecated 
	 */
	@Deprecated 
	public void setPropertyType(CmdbTypeName propertyType) {
		m_typeName = propertyType;
	}
	
	public void setPropertyValue(CmdbPropertyValue propertyValue) {
		m_value = propertyValue;
	}

	public String toString() {
		String str = "{" + m_name + "," + (null == m_value ? "null" : m_value.toString()) + "}";
		return str;
	}

	public Object clone() throws CloneNotSupportedException {
		CmdbProperty cloneProp = (CmdbProperty) super.clone();
		// Copies the value through its own clone, so changing the copy's value object does not
		// touch this property; a null value stays null.
		cloneProp.m_value = (null == m_value ? null : (CmdbPropertyValue) m_value.clone() );
		return cloneProp;
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbProperty) {
			CmdbProperty cp = (CmdbProperty) o;
			return (null != cp
					&& (null == m_name ? null == cp.m_name : m_name.equals(cp.m_name))
					&& (null == m_value ? null == cp.m_value : m_value.equals(cp.m_value)) );
		}
		return false;
	}

	/**
	 * Consistent with equals: built from name and value only.
	 */
	public int hashCode() {
		// Combines the two hashes as 31*h plus the value hash, using 0 for a null part; e.g. a
		// null name and a null value hash to 0.
		int h = (null == m_name ? 0 : m_name.hashCode());
		return 31 * h + (null == m_value ? 0 : m_value.hashCode());
	}
}
