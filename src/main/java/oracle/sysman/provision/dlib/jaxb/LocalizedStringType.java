package oracle.sysman.provision.dlib.jaxb;

/**
* This is the public interface of the JAXB content object LocalizedStringType.
*/
public
interface LocalizedStringType{
  /**
   * Holds a text value together with an NLSID and a resource name, all plain strings.
   */
  public void setValue(String value);  java.lang.String getValue();  public void setNLSID(String value);  java.lang.String getNLSID();  public void setResource(String value);  java.lang.String getResource();
}
/**
* End of LocalizedStringType.java.
*/
