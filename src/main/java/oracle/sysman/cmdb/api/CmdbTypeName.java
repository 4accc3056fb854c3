/*
 * Names a model type by package, name and model type. toString joins them as package:type:name,
 * and hashCode and compareTo both work on that joined string. equals compares the three fields one
 * by one, with two nulls counting as equal.
 */
package oracle.sysman.cmdb.api;

/**
 * Represents the name of the model type where model type can be (BASIC,
 * PROPERTY, RELATIONSHIP, ...)
 */
public class CmdbTypeName
		implements java.lang.Comparable<CmdbTypeName>, java.lang.Cloneable {

	private String m_packageName = null;
	private String m_name = null;
	protected String m_type = null;

	public CmdbTypeName(String packageName, String name, String type) {
		m_packageName = packageName;
		m_name = name;
		m_type = type;
	}

	/**
	 * Copies the three fields through the getters of the given name, so the source must not be
	 * null.
	 */
	public CmdbTypeName(CmdbTypeName typeName) {
		m_packageName = typeName.getPackage();
		m_name = typeName.getName();
		m_type = typeName.getModelType();
	}
	
	
	
	public String getName() {
		return m_name;
	}

	public String getPackage() {
		return m_packageName;
	}

	public String getModelType() {
		return m_type;
	}

	public String toString() {
		return m_packageName + ":" + m_type + ":" + m_name;
	}

	/**
	 * Package and name, without the model type.
	 */
	public String getPackageAndName() {
		// E.g. package p, type BASIC and name Byte give p:Byte here and p:BASIC:Byte from
		// toString.
		return m_packageName + ":" + m_name;
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbTypeName) {
			CmdbTypeName tn = (CmdbTypeName) o;
			return ((null != tn)
					&& (((m_name == null) && (tn.m_name == null)) || ((m_name != null) && m_name
							.equals(tn.m_name)))
					&& (((m_packageName == null) && (tn.m_packageName == null)) || ((m_packageName != null) && m_packageName
							.equals(tn.m_packageName))) && (((m_type == null)
					&& (tn.m_type == null)) || ((m_type != null) && m_type
							.equals(tn.m_type))));
		}
		return false;
	}

	/**
	 * Plain string order of the joined forms; two equal names give equal strings and so return 0.
	 */
	public int compareTo(CmdbTypeName ctn) {
		return toString().compareTo(ctn.toString());
	}

	public Object clone() throws CloneNotSupportedException {
		 
		return (CmdbTypeName) super.clone();
	}
}
