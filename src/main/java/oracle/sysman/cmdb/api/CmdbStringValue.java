/*
 * Holds a String as a property value. equals compares the strings, with two nulls equal. hashCode
 * hashes the class label plus toString, so a null value hashes as that label followed by "null".
 */
package oracle.sysman.cmdb.api;

/**
 * string data
 */
public class CmdbStringValue extends CmdbPropertyValue implements
		java.lang.Cloneable {

	public CmdbStringValue(String value) {
		setValue(value);
	}

	public String getValue() {
		return (String) super.m_value;
	}

	public void setValue(String value) {
		super.m_value = value;
	}

	public Object clone() throws CloneNotSupportedException {
		return (CmdbStringValue) super.clone();
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbStringValue) {
			CmdbStringValue csv = (CmdbStringValue) o;
			return (null != csv)
					&& (super.m_value == null ? csv.m_value == null
							: ((String) super.m_value).equals((String) csv.m_value));
		}
		return false;
	}

	public int hashCode() {
		return ("CmdbStringValue" + this.toString()).hashCode();
	}

}
