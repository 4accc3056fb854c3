/*
 * Adds a role to a type name, giving strings such as pkg:BASIC:Host:owner for package pkg, type
 * BASIC, name Host and role owner. equals checks the inherited three parts, then treats roles as
 * equal when both are null or equal as strings.
 */
package oracle.sysman.cmdb.api;

/**
 * A type name qualified by a role.
 */

public class CmdbRoleName extends CmdbTypeName {

	private String m_role = null;
	
	public CmdbRoleName(String packageName, String name, String type,
			String role) {
		super(packageName, name, type);
		m_role = role;
	}

	public String getRole() {
		return m_role;
	}

	public String toString() {
		return super.toString() + ":" + m_role;
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbRoleName) {
			CmdbRoleName rn = (CmdbRoleName) o;
			return super.equals(rn)
					&& (((m_role == null) && (rn.m_role == null)) || ((m_role != null) && m_role
							.equals(rn.m_role)));
		}
		return false;
	}

}
