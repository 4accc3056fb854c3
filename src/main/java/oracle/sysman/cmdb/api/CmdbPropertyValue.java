/*
 * Base for property values: subclasses store their datum in m_value, share the null check and
 * string form, and must define equals.
 */
package oracle.sysman.cmdb.api;

public abstract class CmdbPropertyValue implements java.lang.Cloneable {
	
	protected Object m_value = null;

	
	public boolean isNull() {
		return m_value == null;
	}

	public String toString () {
		return ""+m_value;
	}

	public Object clone() throws CloneNotSupportedException {
		 
		return (CmdbPropertyValue) super.clone();
	}
	
	
	public abstract boolean equals(Object o);

}
