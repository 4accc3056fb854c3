package oracle.sysman.emSDK.webservices.wsdlapi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import oracle.webservices.model.Operation;

/**
 * Description:
 *
 * Each instance of this class represents the operation that is reachable
 * for a particular servicename and portname. It holds the input/output message,
 * the number and type of the arguments etc., It also holds the naming map.
 * This information is initialized when the wsdl document is built.
 *
 */
public interface OperationInfo {
  
  /**
   * Codes from getSoapVersion. SOAP_11, STYLE_RPC and USE_LITERAL all equal 1, so a code means
   * something only next to the getter that returned it. Never compare a style or use against a
   * version constant.
   */
  public final static int SOAP_11 = 1;
  public final static int SOAP_12 = 2;
  /**
   * Codes from getStyle, rpc or document. Their values overlap with the version and use codes.
   */
  public final static int STYLE_RPC = 1;
  public final static int STYLE_DOCUMENT = 2;
  /**
   * Codes from getUse, literal or encoded. USE_ENCODED and STYLE_DOCUMENT are both 2, so keep each
   * check tied to its own getter.
   */
  public final static int USE_LITERAL = 1;
  public final static int USE_ENCODED = 2;
  
  /**
   * Get the port qname of this operation
   * @return
   * @throws SoapTestException
   */
  public QName getOperationPortName() throws SoapTestException;

  /**
   * Get the operation qname
   * @return
   * @throws SoapTestException
   */
  public QName getOperationName() throws SoapTestException;

  /**
   * Get the operation name
   * @return
   * @throws SoapTestException
   */
  public String getOperationNameStr() throws SoapTestException;

  /**
   * Get the input message name
   * @return
   * @throws SoapTestException
   */
  public String getInputMessageName() throws SoapTestException;

  /**
   * Get the output message name
   * @return
   * @throws SoapTestException
   */
  public String getOutputMessageName() throws SoapTestException;

  /**
   * Get all the input parameters of this operation
   * @return
   * @throws SoapTestException
   */
  public ArrayList<OperationArgument> getOperationArguments() throws SoapTestException;
  
  /**
   * Get all the input parameters of the operation corresponding to what was last set by method 'setArguments' 
   * @return
   */
  public ArrayList<OperationArgument> getCurrentOperationArguments();

  /**
   * Used only in DOC_WRAPPED support. Returns a flat list of the arguments in the response wrapper ELEMENT argument. 
   * @return a list of arguments that are the children of a wrapped response element for a DOC_WRAPPED port
   * @throws SoapTestException
   */
  public ArrayList<OperationArgument> getResponseArguments() throws SoapTestException;

  /**
   * Get the names of all the input parameters for this operation
   * @return
   * @throws SoapTestException
   */
  public String[] getArgumentNames() throws SoapTestException;

  /**
   * Set the input parameters values
   * @param aValues
   * @throws SoapTestException
   */
  public void setArguments(ArrayList<OperationArgument> aValues) throws SoapTestException;

  /**
   * Number of headers associated with this operation
   * @return
   * @throws SoapTestException
   */
  public int getNumHeaders() throws SoapTestException;

  /**
   * Get all the headers and their types
   * @return
   * @throws SoapTestException
   */
  public ArrayList<Header> getHeaders() throws SoapTestException;

  /**
   * Get only the header specified by the index
   * @param index
   * @return
   * @throws SoapTestException
   */
  public Header getHeader(int index) throws SoapTestException;

  /**
   * Set the header of the specified index
   * @param hdr
   * @param index
   * @throws SoapTestException
   */
  public void setHeader(Header hdr, int index) throws SoapTestException;
  
  /**
   * Is the operation DocumentLiteral Wrapped
   * @return
   */
  public boolean isDocLitWrapped() throws SoapTestException;

  /**
   * Get the soap version of the operation
   * @return
   * @throws SoapTestException
   */
  public int getSoapVersion() throws SoapTestException;

  /**
   * Get the soap Action associated with this operation
   * @return
   * @throws SoapTestException
   */
  public String getSoapAction() throws SoapTestException;
  
  /**
   * Set the soap action
   * @param soapAction
   * @throws SoapTestException
   */
  public void setSoapAction(String soapAction) throws SoapTestException;

  
  /**
   * Should we send soap action header
   * doesn't require soapaction header to be set to non-empty string
   * @return true if this flag ocme fram wsdl or by user override
   */
  public boolean getSoapActionEnableFlag();
  /**
   * set soapactionEnabledFlag
   * @param soapactionEnabledFlag
   */
  public void setSoapActionEnableFlag(boolean soapactionEnabledFlag);
  
  /**
   * Get the soap style - rpc or document
   * @return
   * @throws SoapTestException
   */
  public int getStyle() throws SoapTestException;

  /**
   * Is the encodingStyle of this operation 1.2 Soap section 5 or not
   * @return
   * @throws SoapTestException
   */
  public String getEncodingStyle() throws SoapTestException;

  /**
   * Get the use used for this operation 
   * @return
   * @throws SoapTestException
   */
  public int getUse() throws SoapTestException;
  
  /**
   * Get the content type for this operation. For top-level arrays this is different from the soapVersion default.
   * @return a String specifying the MIME type of the top-level SOAPBody request
   * @throws SoapTestException
   */
  public String getContentType() throws SoapTestException;

  /**
   * Builds the soap message for this operation based on the parameters sent to it.
   * @return
   * @throws SoapTestException
   */
  public SOAPMessage getSOAPMessage() throws SoapTestException;

  /**
   * Invokes the operation at the endpointurl specified with the settings for
   * the operation
   * @return
   * @throws SoapTestException
   */
  public SOAPMessage invokeOperation(String url, String username, String password, int ntm_port) throws SoapTestException;

  /**
   * Return the out params in the order given in the wsdl
   * @return
   */
  public ArrayList<OperationArgument> getReturnValues();
  
  /**
   * Adds the specified element as a SoapHeaderElement according to the operation
   * @param namespace
   * @param prefix
   * @param elementName
   * @return
   * @throws SoapTestException
   */
  public SOAPHeaderElement addHeaderElement(String namespace, String prefix, String elementName) throws SoapTestException;
  
  /**
   * Overload that takes a header element already built instead of namespace, prefix and name, and
   * returns nothing.
   */
  public void addHeaderElement(SOAPHeaderElement elem) throws SoapTestException;

  /**
   * Refresh the argument types. Useful when there is code in the server that should be run before you can show an operation
   */
  public void refreshOperationArguments();
  
  
  /**
   * Returns true if there is a response and it was a fault.
   * If there is no response, it returns false.
   *
   * @return  true if response is 'Invalid FAULT response'
   */
   public boolean isResponseFault();
   
   /**
    * Returns soap fault if response is fault. else return null;
    * @return Fault or null
    */
   public SOAPFault getResponseFault(); 
   
  /**
   * Get the endpointURL for this operation.
   * 
   * @return EndPointURL
   * @throws SoapTestException - if no endpointURL specified
   */
  public String getEndpointURL() throws SoapTestException;
  
 /**
  * Set (or reset) the EndPointURL for an operation
  * 
  * @param anEndPointURL - the URL to set it to. Must not be <code>null</code>.
  */
  public void setEndpointURL(String anEndPointURL);
  
  // Adds the policy reference with the given id for the specified subject
  public void addPolicyReference(String subject, String Id) throws SoapTestException;
  
  /**
   * Keys are policy names and values are their config properties, each held as one string.
   */
  public void addPolicyConfigProperties(Map<String, String> policyNameAndConfigProperties) throws SoapTestException;
  
  /**
   * Drops a single policy reference. clearAllPolicyReferences below drops them all.
   */
  public void clearPolicyReference(String string);

  public void clearAllPolicyReferences();
  
  /**
   * newIds and newSubjects are read as parallel lists: the id at a position goes with the subject
   * at the same position, as in addPolicyReference(subject, Id). Give both lists the same length.
   */
  public void addPolicyReferences(ArrayList<String> newIds, ArrayList<String> newSubjects) throws SoapTestException;
  
  /**
   * Credentials kept on the operation. invokeOperation also accepts a username and password as its
   * own arguments.
   */
  public void setAuthContext(String username, String password) throws SoapTestException;
  
  // Sets the proxy information
  public void setProxyInfo(String anHost,int aPort);
  
  /**
   * Returns a unique, well-formed SOAP request that would be sent on the wire if this operation is invoked.
   *
   * @return  a String containing the well-formed SOAP request message that would be sent if this operation is invoked
   */
  public String getWireRequest(String host, String user, QName service, QName port) throws SoapTestException;

  /**
   * Returns an ArrayBlockingQueue of message pairs that represents all the SOAP messages that would be sent if the user
   * were to perform the current set of operation invocations with the current operation arguments. 
   * These are the msg targeted for each recipient
   *
   * @return  an ArrayBlockingQueue of SOAP request messages that would be sent if this operation is invoked
   */
  public ArrayBlockingQueue<MessagePair> getWireRequestAsynchronous(String host, String soapaction, QName port, 
		                                                      QName service) 
		  throws SoapTestException;
	   
  
  /**
   * The three invokeWithDispatch overloads take port before service, as getWireRequestAsynchronous
   * and ParsedWSDL do. getWireRequest takes service before port. Both are QNames, so a swapped
   * pair still compiles; check the order when moving between these calls.
   */
  public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, String user, QName portName, QName serviceName)
  throws SoapTestException ;

  
  /**
   * Same as the overload above, without a user.
   */
  public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, QName portName, QName serviceName)
  throws SoapTestException ;

  /**
   * The header names come as a Set, so a duplicate name counts only once.
   */
  public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, QName portName, QName serviceName, 
		  							    Set<String> requestHeaderSet)
  throws SoapTestException ;
  /*
   * given an input soap request message (e.g. one from a synch/asynch invoke done from a UI),
   * parse and fill the opereationArgs with the node structures (type, currently set values etc.)
   * It asumes operationArgs has been initialized by a similar set of calls
   */
  public ArrayList<OperationArgument> getParamsFromRequestMessage(String soapRequestMsg) throws SoapTestException;

  /**
   * Is this a SOAP based port
   * @return
   */

  public boolean isSOAPPort();
  

  /**
   * Get the operation corresponding to this info 
   * @return
   */
  public Operation getOperation();

  /**
   *	Is this REST operation a HTTP GET operation
   *  @return
   */
  public boolean isRESTGet();
  
  /**
   * Invokes REST GET operation 
   * @param host
   * @return
   * @throws SoapTestException
   */
  public boolean invokeRESTOperation(String host) throws SoapTestException ;
  
  /**
   * if invoke fails with an httpError , this returns true;
   * @return boolean
   */
  public boolean isHttpError(); 
  
  /**
   * Returns the httpErrorMessage if the invoke fails with an http Error 
   * @return String
   * @throws UnsupportedEncodingException 
   */
  public String getHttpErrorMessage() throws UnsupportedEncodingException;   
  
  /**
   * Returns the raw ResponseMessage in Document Literal invocations
   * @throws UnsupportedEncodingException 
   */
  public String getHttpResponseMessage() throws UnsupportedEncodingException; 
  
  
}
