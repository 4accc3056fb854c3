/*
 * Describes an array argument: adds the element type, dimension count, array kind, size bounds and
 * the current elements to ArgType.
 */
package oracle.sysman.emSDK.webservices.wsdlapi;

public interface ArrayArgType extends ArgType {
  public final static int TYPE_SOAP = 1;  // for SOAP arrays
  public final static int TYPE_EMBEDDED = 2; // for embedded arrays
  public static final int TYPE_LIST = 3;
  
  public ArgType getElementType() throws SoapTestException;
  public int getNumberOfDimensions() throws SoapTestException;        
  public int getArrayType() throws SoapTestException;
  public int getMinArraySize() throws SoapTestException;
  public int getMaxArraySize() throws SoapTestException;
  /**
   * The current size is separate from the min and max bounds; per ArgType.getLength, an array's
   * length is this count times each child's computed length.
   */
  public int getArraySize();
  public void setArraySize(int size) throws SoapTestException;
  public void setArrayElements(ArgType[] val) throws SoapTestException;
  public ArgType[] getArrayElements() throws SoapTestException;  
 }
