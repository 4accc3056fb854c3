package oracle.sysman.cmdb.api;

/**
 * Maps a referencing property to the property it references.
 */
public class CmdbPropertyMap {

/**
 * name of the referenced property
 */
private String m_referencedProperty;

/**
 * name of the referencing property
 */
private String m_referencingProperty;

/**
 * name of the referenced property
 */
public String getReferencedPropertyName() {
	return m_referencedProperty;
}

/**
 * name of the referencing property
 */
public String getReferencingPropertyName() {
	return m_referencingProperty;
}

/**
 * name of the referenced property
 */
public void setReferencedPropertyName(String propertyName) {
	m_referencedProperty = propertyName;
}

/**
 * name of the referencing property
 */
public void setReferencingPropertyName(String propertyName) {
	m_referencingProperty = propertyName;
}

/**
 * Both names start null and are set only through the setters, so an unset name prints as null.
 */
public String toString() {
	return "\n referencedProperty: " + m_referencedProperty
	 + "\n referencingProperty: " + m_referencingProperty;
}

}
