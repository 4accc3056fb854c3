package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
* This is the public interface of the JAXB content object ListenEventType.
*/
public
interface ListenEventType{
  /**
   * name is a single attribute. param is a repeating child element, exposed as a List of
   * EventParamType items.
   */
  public void setName(java.lang.String value);  java.lang.String
  getName();  /**
   * Gets the value of the param property.
   * Objects of the following type(s) are allowed in the list<code>EventParamType</code>
   */
  List getParam();
}
/**
* End of ListenEventType.java.
*/
