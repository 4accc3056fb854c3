/*
 * One named entry of a map property, pairing a string key with a CmdbPropertyValue;
 * MapPropertyValue stores these keyed by name.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;

public class MapPropertyElementValue extends CmdbPropertyValue implements
		Cloneable {

	protected String m_oName;
	protected CmdbPropertyValue m_oValue;

	public MapPropertyElementValue(String name, CmdbPropertyValue value) {
		m_oName = name;
		m_oValue = value;
	}

	public String getName() {
		return m_oName;
	}

	public CmdbPropertyValue getValue() {
		return m_oValue;
	}

	public void setValue(CmdbPropertyValue value) {
		m_oValue = value;
	}

	/**
	 * Both name and value must be non-null here; elements that are equal have the same toString
	 * and so the same hashCode.
	 */
	public boolean equals(Object o) {
		if (o instanceof MapPropertyElementValue) {
			MapPropertyElementValue value = (MapPropertyElementValue) o;
			return m_oName.equals(value.getName())
					&& m_oValue.equals(value.getValue());
		}
		return false;
	}

	public String toString() {
		return m_oName.toString() + "=>" + m_oValue.toString(); //$NON-NLS-1$
	}

	public int hashCode() {
		return (new String("MapPropertyElementValue" + toString()))
				.hashCode();
	}

	public MapPropertyElementValue clone() throws CloneNotSupportedException {
		MapPropertyElementValue clone = (MapPropertyElementValue) super.clone();

        clone.m_oName = m_oName;// no need to deep-copy String obj
		// The value is deep-copied through its own clone, so the cloned element can be changed
		// without affecting the source.
		clone.m_oValue = (CmdbPropertyValue) m_oValue.clone();
		return clone;
	}

}
