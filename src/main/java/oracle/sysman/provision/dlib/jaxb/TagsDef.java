/*
 * Declares a urn attribute and a list of tag values.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface TagsDef
{
	void setUrn(String value);
	String getUrn();
	java.util.List getTag();
}
