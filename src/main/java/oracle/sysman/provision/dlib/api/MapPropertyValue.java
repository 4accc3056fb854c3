/*
 * Holds a map-shaped CMDB property value as named elements keyed by each element's getName(), in
 * first-insertion order. Elements arrive through the constructor array, setProperties or
 * addElement. When an element arrives under a name already present, it replaces the earlier value
 * and keeps that name's original position. clone builds a new map of cloned elements, and equals,
 * toString and hashCode are all derived from the map.
 */
package oracle.sysman.provision.dlib.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.cmdb.api.CmdbPropertyValue;

public class MapPropertyValue extends CmdbPropertyValue
{
	/**
	 * LinkedHashMap keeps insertion order, which both getPropertyNames and getPropertyElements
	 * follow.
	 */
	private LinkedHashMap<String, MapPropertyElementValue> m_oElements;

	public MapPropertyValue(MapPropertyElementValue[] elements) {
		super();
		m_oElements = new LinkedHashMap<String, MapPropertyElementValue>();
		setProperties(elements);
	}

	public Iterator<String> getPropertyNames() {
		return m_oElements.keySet().iterator();
	}

	// Do NOT expose to outside.
	LinkedHashMap<String, MapPropertyElementValue> getPropertyElementValueSetMap() {
		// Returns the field itself, so edits made through it change this value.
		return m_oElements;
	}

	/**
	 * 
	 * @return is never null
	 */
	public MapPropertyElementValue[] getPropertyElements() {
		// Copies the values into a new array in insertion order; an empty map gives a zero-length
		// array.
		return ((null == m_oElements) || (0 >= m_oElements.size())) ? new MapPropertyElementValue[0]
				: m_oElements.values().toArray(
						new MapPropertyElementValue[0]);
	}

	public MapPropertyElementValue getPropertyElement(final String name) {
		return m_oElements.get(name);
	}

	// Do NOT expose to outside contract.
	void setProperties(MapPropertyElementValue[] elements) {
		// A null array is ignored and null entries are skipped; for two entries with the same
		// name, the later one wins.
		if (elements != null) {
			for (int j = 0; j < elements.length; j++) {
				if (null != elements[j]) {
					m_oElements.put(elements[j].getName(), elements[j]);
				}
			}
		}
	}

	public static <K, V> LinkedHashMap<K, V> cloneLinkedHashMap(
			LinkedHashMap<K, V> map) {
		// Default impl is shallow-copy which is what we need
		return (LinkedHashMap<K, V>) map.clone();
	}

	public MapPropertyValue clone() throws CloneNotSupportedException {
		// super.clone copies only the field reference, so the map must be replaced first or the
		// clone would share it with the original.
		MapPropertyValue clonedMap = (MapPropertyValue) super.clone();
		clonedMap.m_oElements = cloneLinkedHashMap(m_oElements);
		// now deep-copy the MapPropertyElementValue objects
		for (Map.Entry<String, MapPropertyElementValue> e : clonedMap.m_oElements.entrySet()) {
			// Setting the value on the entry swaps in the copy without changing keys or order.
			MapPropertyElementValue clonedValue = e
					.getValue().clone();
			e.setValue(clonedValue);
		}
		return clonedMap;
	}

	/**
	 * @param o
	 *            object to compare with
	 * 
	 * @return true if the object is the same as the obj argument; false
	 *         otherwise.
	 */
	public boolean equals(Object o) {
		// Map.equals ignores order, so two values with the same name-to-element pairs in different
		// orders compare equal.
		if (o instanceof MapPropertyValue) {
			MapPropertyValue map = (MapPropertyValue) o;
			return ((null != map) && m_oElements.equals(map.m_oElements));
		}
		return false;
	}

	public String toString() {
		return m_oElements.toString();
	}

	public int hashCode() {
		return (new String("MapPopertyValue" + toString())).hashCode();
	}

	/**
	 * Same array as getPropertyElements, so it is never null.
	 */
	public MapPropertyElementValue[] getValue() {
		return getPropertyElements();
	}

	public void addElement(MapPropertyElementValue element) {
		// An element whose name is already present replaces the old one in place.
		m_oElements.put(element.getName(), element);
	}
}
