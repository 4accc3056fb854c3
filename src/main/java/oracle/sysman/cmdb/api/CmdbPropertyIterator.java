/*
 * Walks the properties of a CmdbPropertyValueSet in its map's order by wrapping an iterator over
 * the map's values; next casts each one to CmdbProperty.
 */
package oracle.sysman.cmdb.api;

import java.util.Iterator;

/**
 * Provide iteration methods for properties.
 */
public class CmdbPropertyIterator {
	
	private CmdbPropertyValueSet m_properties = null;
	private Iterator m_iterator = null;

	public CmdbPropertyIterator( CmdbPropertyValueSet propertyValues) {
		m_properties = propertyValues;
		m_iterator = m_properties.getPropertyValueSetMap().values().iterator();
	}
	
	public boolean hasNext() {
		return m_iterator.hasNext();
	}
	
	public CmdbProperty next() {
		return (CmdbProperty) m_iterator.next();
	}

}
