package oracle.sysman.cmdb.api;

/**
 * A qualifier: a name and value, with the kind and name of the entity it
 * applies to.
 */
public class CmdbQualifier {

	/**
	 * Qualifiers compare by identity, since equals is not overridden.
	 */
	private String m_name = null;
	private String m_value = null;
	private String m_entityTypeKind = null;
	private String m_entityName = null;

	/**
	 * Construct a qualifier using qualifier name, qualifier value, entity type
	 * kind and entity name.
	 * 
	 * @param qualifierName
	 * @param qualifierValue
	 * @param entityTypeKind
	 * @param entityName
	 */
	public CmdbQualifier(String qualifierName, String qualifierValue,
			String entityTypeKind, String entityName) {
		m_name = qualifierName;
		m_value = qualifierValue;
		m_entityTypeKind = entityTypeKind;
		m_entityName = entityName;
	}

	/**
	 * Construct a qualifier without entity type kind and entity name.
	 */
	public CmdbQualifier(String qualifierName, String qualifierValue) {
		// Entity type kind and entity name stay null.
		this(qualifierName, qualifierValue, null, null);
	}

	public String getName() {
		return m_name;
	}

	public String getEntityTypeKind() {
		return m_entityTypeKind;
	}

	public String getEntityName() {
		return m_entityName;
	}

	public String getValue() {
		return m_value;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public void setEntityTypeKind(String entityTypeKind) {
		m_entityTypeKind = entityTypeKind;
	}

	public void setEntityName(String entityName) {
		m_entityName = entityName;
	}

	public String toString() {
		// For name a and value b with no entity, this gives three lines, each led by a space:
		// "a=b", "entityTypeKind =null" and "entityName =null".
		return new StringBuilder().append("\n ").append(m_name).append("=").append(
				m_value).append("\n ").append("entityTypeKind =").append(m_entityTypeKind)
				.append("\n ").append("entityName =").append(m_entityName)
				.toString();
	}

}
