/*
 * Describes a complex argument whose attributes and children are read by index against
 * getNumAttributes and getNumChildren, while setters reach attributes by name and children by an
 * xpath string. Text content, wildcard "any" content, and child setup through initChildren and
 * reinit are handled alongside these.
 */
package oracle.sysman.emSDK.webservices.wsdlapi;

public interface ComplexArgType  extends ArgType {
  
  public int getNumAttributes() throws SoapTestException;
  public String getAttributeName(int index) throws SoapTestException;
  public SimpleArgType getAttributeType(int index) throws SoapTestException;
  public boolean isAttributeRequired(int index) throws SoapTestException;
  public void setAttributeElement(String attrName, Object val) throws SoapTestException;
  
  /**
   * Content is the text value a complex element carries next to its attributes; per
   * ArgType.getLength, an element with simple content reports length 0.
   */
  public boolean hasContent() throws SoapTestException;
  public void setContent(Object val) throws SoapTestException;
  public Object getContent();

  public int getNumChildren() throws SoapTestException;
  public String getChildName(int index) throws SoapTestException;
  public ArgType getChildType(int index) throws SoapTestException;
  public boolean isChildRequired(int index) throws SoapTestException;
  public boolean isChildNillable(int index) throws SoapTestException;
  public void setChildElement(ArgType val, String xpath) throws SoapTestException;
  public void removeChildElement(String xpath) throws SoapTestException;
  public boolean isAny();
  public void setAnyValue(Object val) throws SoapTestException;
  /**
   * isInitDone tells callers whether initChildren has already built the child list.
   */
  public void initChildren() throws SoapTestException;
  public int getChildCountForTree();
  public boolean isInitDone();
  
  /**
   * Reinitializes the element.
   *
   */
  public void reinit() throws SoapTestException;
  
}
