/*
 * Declares get and set access to a single string guid attribute.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface StoredType
{
	// attribute methods
	void setGuid(String value);
	String getGuid();
}
