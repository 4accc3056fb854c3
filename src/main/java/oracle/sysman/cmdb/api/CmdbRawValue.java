/*
 * Holds a byte array as a property value. equals compares the array contents with Arrays.equals,
 * and toString and hashCode both go through a UniversalId built from the same bytes. clone is
 * shallow, so the copy shares the same array.
 */
package oracle.sysman.cmdb.api;

import java.util.Arrays;

/**
 * binary data
 */
public class CmdbRawValue extends CmdbPropertyValue implements
		java.lang.Cloneable {

	public CmdbRawValue(byte[] value) {
		setValue(value);
	}

	public byte[] getValue() {
		return (byte[]) super.m_value;
	}

	public void setValue(byte[] value) {
		super.m_value = value;
	}

	public String toString() {
		return "" + (new UniversalId((byte[]) super.m_value));
	}

	public Object clone() throws CloneNotSupportedException {
		return (CmdbRawValue) super.clone();
	}

	public boolean equals(Object o) {
		if (o instanceof CmdbRawValue) {
			CmdbRawValue crv = (CmdbRawValue) o;
			return (null != crv)
					&& (Arrays.equals(
							(byte[]) super.m_value,
							(byte[]) crv.m_value));
		}
		return false;
	}

	public int hashCode() {
		return ("CmdbRawValue" + this.toString()).hashCode();
	}
}
