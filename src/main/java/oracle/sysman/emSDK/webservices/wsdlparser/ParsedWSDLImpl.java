/*
 * Answers the console's questions about a wsdl4j Definition. The constructor walks the definition
 * and its imports once, recording each visited Definition and each inline XML schema element.
 * Services are then looked up across all visited definitions, ports by local name within a
 * service, and operations from the port's binding. Each Op reads its endpoint, SOAP version,
 * style, SOAP action and body namespace from extensibility elements when built, and builds
 * argument types lazily through SchemaArgType, which resolves schema names back through global().
 * getSOAPMessage writes those arguments, with whatever values the console set on them, into a SAAJ
 * message.
 */
package oracle.sysman.emSDK.webservices.wsdlparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import oracle.sysman.emSDK.webservices.wsdlapi.ArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.Header;
import oracle.sysman.emSDK.webservices.wsdlapi.MessagePair;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationArgument;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationInfo;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDL;
import oracle.sysman.emSDK.webservices.wsdlapi.SoapTestException;
import oracle.webservices.model.Operation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A WSDL as wsdl4j read it: its services, their SOAP ports, and the operations of each port's
 * binding with their arguments (the message parts, typed by the WSDL's XML schemas). Of an
 * operation, the console names, describes and fills its arguments, and builds its SOAP request
 * message (SAAJ); the other members of OperationInfo (sending, headers, policies, REST) are not
 * used by the console and are not supported.
 */
public class ParsedWSDLImpl implements ParsedWSDL
{
  /**
   * XML Schema namespace; schema children are matched against it so only declarations in this
   * namespace count.
   */
  static final String XSD = "http://www.w3.org/2001/XMLSchema";

  private final Definition m_definition;
  /**
   * Schema root elements of this and every imported definition, searched in collection order by
   * global().
   */
  private final List<Element> m_schemas = new ArrayList<Element>();
  /**
   * Every definition already walked; it stops addSchemas from looping on import cycles and is also
   * the set searched for services.
   */
  private final Set<Definition> m_visited = new HashSet<Definition>();

  ParsedWSDLImpl(Definition definition)
  {
    m_definition = definition;
    addSchemas(definition);
  }

  /**
   * Depth-first over imports; a definition imported twice, or importing an ancestor back, is
   * walked once because add returns false the second time.
   */
  private void addSchemas(Definition definition)
  {
    if (!m_visited.add(definition))
      return;
    // A definition without a types section adds no schemas, but its imports are still followed.
    if (definition.getTypes() != null)
      for (Object e : definition.getTypes().getExtensibilityElements())
        if (e instanceof Schema)
          m_schemas.add(((Schema)e).getElement());
    // getImports maps a namespace to a list of Import objects; an import whose definition was not
    // loaded is skipped.
    for (Object imports : definition.getImports().values())
      for (Object i : (List)imports)
        if (((javax.wsdl.Import)i).getDefinition() != null)
          addSchemas(((javax.wsdl.Import)i).getDefinition());
  }

  public ArrayList<QName> getServiceNames() throws SoapTestException
  {
    // Services of all visited definitions are merged by QName; when several definitions declare
    // the same name, the one iterated last wins, and HashSet iteration order is unspecified, as is
    // the order of the returned list.
    Map services = new HashMap();
    for (Definition d : m_visited)
      services.putAll(d.getServices());
    return new ArrayList<QName>(services.keySet());
  }

  public ArrayList<QName> getPortNamesForService(QName serviceName) throws SoapTestException
  {
    ArrayList<QName> names = new ArrayList<QName>();
    // Ports are keyed by local name, so each returned QName borrows the service's namespace.
    for (Object port : service(serviceName).getPorts().keySet())
      names.add(new QName(serviceName.getNamespaceURI(), (String)port));
    return names;
  }

  public ArrayList<QName> getOperationNames(QName portName, QName serviceName) throws SoapTestException
  {
    ArrayList<QName> names = new ArrayList<QName>();
    for (OperationInfo op : getOperations(portName, serviceName))
      names.add(op.getOperationName());
    return names;
  }

  public ArrayList<OperationInfo> getOperations(QName portName, QName serviceName) throws SoapTestException
  {
    // Only the local part of the port name is used for the lookup.
    Port port = service(serviceName).getPort(portName.getLocalPart());
    if (port == null || port.getBinding() == null)
      throw new SoapTestException(new IllegalArgumentException("No port " + portName + " of service " + serviceName));
    ArrayList<OperationInfo> ops = new ArrayList<OperationInfo>();
    // One Op per binding operation; each call builds fresh Op objects, so argument values set on
    // an earlier list are not seen by a later one.
    for (Object bo : port.getBinding().getBindingOperations())
      ops.add(new Op(port, serviceName, (BindingOperation)bo));
    return ops;
  }

  public OperationInfo getOperationInfo(QName portName, QName serviceName, QName operationName) throws SoapTestException
  {
    // Matching is by local name only, so with several binding operations of one name the first is
    // returned.
    for (OperationInfo op : getOperations(portName, serviceName))
      if (op.getOperationNameStr().equals(operationName.getLocalPart()))
        return op;
    throw new SoapTestException(new IllegalArgumentException("No operation " + operationName + " of port " + portName));
  }

  private Service service(QName serviceName) throws SoapTestException
  {
    // Keeps the first definition in iteration order that has the service; the null check stops
    // later definitions from replacing it.
    Service s = null;
    for (Definition d : m_visited)
      if (s == null)
        s = (Service)d.getServices().get(serviceName);
    if (s == null)
      throw new SoapTestException(new IllegalArgumentException("No service " + serviceName));
    return s;
  }

  /** The arguments of a message: one a part, typed by its element or type. */
  private ArrayList<OperationArgument> arguments(Message message) throws SoapTestException
  {
    ArrayList<OperationArgument> args = new ArrayList<OperationArgument>();
    // An operation without that message yields an empty argument list rather than an error.
    if (message == null)
      return args;
    // getOrderedParts(null) returns all parts in their declared order.
    for (Object o : message.getOrderedParts(null))
    {
      Part part = (Part)o;
      SchemaArgType type;
      // A part naming an element resolves that global element, which is namespace-qualified; a
      // part naming a type becomes an unqualified element named after the part.
      if (part.getElementName() != null)
        type = SchemaArgType.of(this, global("element", part.getElementName()), true, null);
      else
        type = SchemaArgType.ofType(this, part.getName(), new QName("", part.getName()), part.getTypeName(), true);
      args.add(new Argument(part.getName(), type));
    }
    return args;
  }

  /** The schema's top-level element of that kind (element, complexType, simpleType) and name. */
  Element global(String kind, QName name) throws SoapTestException
  {
    for (Element schema : m_schemas)
    {
      // Only schemas whose targetNamespace equals the name's namespace are searched; a schema
      // without one yields "" and so matches names with no namespace.
      if (!name.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
        continue;
      // Only direct children of the schema root are examined, so nested local declarations never
      // match.
      for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && XSD.equals(n.getNamespaceURI()) && kind.equals(n.getLocalName())
            && name.getLocalPart().equals(((Element)n).getAttribute("name")))
          return (Element)n;
    }
    // Not finding the declaration is an exception; SchemaArgType.ofType relies on this to fall
    // back from complexType to simpleType.
    throw new SoapTestException(new IllegalArgumentException("No schema " + kind + " " + name));
  }

  /** An argument: a message part and its type. */
  static class Argument implements OperationArgument
  {
    private final String m_name;
    /**
     * Not final because setArgumentValue lets the console swap in a filled type.
     */
    private ArgType m_type;

    Argument(String name, ArgType type)
    {
      m_name = name;
      m_type = type;
    }

    public String getArgumentName()
    {
      return m_name;
    }

    public ArgType getArgumentType()
    {
      return m_type;
    }

    public void setArgumentValue(ArgType arg)
    {
      m_type = arg;
    }
  }

  /** An operation of a port's SOAP binding. */
  class Op implements OperationInfo
  {
    /**
     * Port QName in the service's namespace, matching what getPortNamesForService returns.
     */
    private final QName m_port;
    private final BindingOperation m_op;
    private final boolean m_soap12;
    private final boolean m_rpc;
    private final String m_namespace;
    private String m_endpoint;
    private String m_soapAction;
    private boolean m_soapActionEnabled = true;
    private ArrayList<OperationArgument> m_args;

    Op(Port port, QName service, BindingOperation op)
    {
      m_port = new QName(service.getNamespaceURI(), port.getName());
      m_op = op;
      String style = null;
      boolean soap12 = false;
      // Of several address elements the last one wins, and only a SOAP 1.2 address sets soap12, so
      // the version follows the port's address.
      for (Object e : port.getExtensibilityElements())
        if (e instanceof SOAPAddress)
          m_endpoint = ((SOAPAddress)e).getLocationURI();
        else if (e instanceof SOAP12Address)
        {
          m_endpoint = ((SOAP12Address)e).getLocationURI();
          soap12 = true;
        }
      Binding binding = port.getBinding();
      // The binding's style is the default; an operation-level style overrides it below.
      for (Object e : binding.getExtensibilityElements())
        if (e instanceof SOAPBinding)
          style = ((SOAPBinding)e).getStyle();
        else if (e instanceof SOAP12Binding)
          style = ((SOAP12Binding)e).getStyle();
      for (Object e : op.getExtensibilityElements())
        if (e instanceof SOAPOperation)
        {
          m_soapAction = ((SOAPOperation)e).getSoapActionURI();
          // An operation without its own style keeps the binding's style.
          style = ((SOAPOperation)e).getStyle() != null ? ((SOAPOperation)e).getStyle() : style;
        }
        else if (e instanceof SOAP12Operation)
        {
          m_soapAction = ((SOAP12Operation)e).getSoapActionURI();
          style = ((SOAP12Operation)e).getStyle() != null ? ((SOAP12Operation)e).getStyle() : style;
        }
      // Namespace of the input's body element, used for the rpc wrapper and the operation QName;
      // falls back to the WSDL's target namespace when absent.
      String ns = null;
      if (op.getBindingInput() != null)
        for (Object e : op.getBindingInput().getExtensibilityElements())
          if (e instanceof SOAPBody)
            ns = ((SOAPBody)e).getNamespaceURI();
          else if (e instanceof SOAP12Body)
            ns = ((SOAP12Body)e).getNamespaceURI();
      m_soap12 = soap12;
      // Anything but "rpc", including no style at all, is treated as document style.
      m_rpc = "rpc".equals(style);
      m_namespace = ns != null ? ns : m_definition.getTargetNamespace();
    }

    public QName getOperationPortName()
    {
      return m_port;
    }

    public QName getOperationName()
    {
      // For operation getX with body namespace urn:a this gives {urn:a}getX.
      return new QName(m_namespace, m_op.getName());
    }

    public String getOperationNameStr()
    {
      return m_op.getName();
    }

    public String getInputMessageName()
    {
      // Local name of the input message, or null for an operation without input.
      return m_op.getOperation().getInput() == null ? null : m_op.getOperation().getInput().getMessage().getQName().getLocalPart();
    }

    public String getOutputMessageName()
    {
      return m_op.getOperation().getOutput() == null ? null : m_op.getOperation().getOutput().getMessage().getQName().getLocalPart();
    }

    public ArrayList<OperationArgument> getOperationArguments() throws SoapTestException
    {
      // Built on the first call and kept, so values set on the types persist until setArguments
      // replaces the list.
      if (m_args == null)
        m_args = arguments(m_op.getOperation().getInput() == null ? null : m_op.getOperation().getInput().getMessage());
      return m_args;
    }

    public ArrayList<OperationArgument> getCurrentOperationArguments()
    {
      // Does not build the list: returns null until getOperationArguments or setArguments has run.
      return m_args;
    }

    public ArrayList<OperationArgument> getResponseArguments() throws SoapTestException
    {
      // Built anew on each call, unlike the cached input arguments.
      return arguments(m_op.getOperation().getOutput() == null ? null : m_op.getOperation().getOutput().getMessage());
    }

    public String[] getArgumentNames() throws SoapTestException
    {
      ArrayList<OperationArgument> args = getOperationArguments();
      String[] names = new String[args.size()];
      for (int i = 0; i < names.length; i++)
        names[i] = args.get(i).getArgumentName();
      return names;
    }

    public void setArguments(ArrayList<OperationArgument> aValues)
    {
      // Replaces the cached list; getSOAPMessage then writes these arguments.
      m_args = aValues;
    }

    public boolean isDocLitWrapped() throws SoapTestException
    {
      // True for document style with exactly one part whose element name equals the operation's
      // name, e.g. operation add with part element add; the argument type must be a SchemaArgType
      // for the cast to succeed.
      return !m_rpc && getOperationArguments().size() == 1 && m_op.getName().equals(
        ((SchemaArgType)getOperationArguments().get(0).getArgumentType()).getName());
    }

    public int getSoapVersion()
    {
      return m_soap12 ? SOAP_12 : SOAP_11;
    }

    public String getSoapAction()
    {
      return m_soapAction;
    }

    public void setSoapAction(String soapAction)
    {
      m_soapAction = soapAction;
    }

    public boolean getSoapActionEnableFlag()
    {
      return m_soapActionEnabled;
    }

    public void setSoapActionEnableFlag(boolean soapactionEnabledFlag)
    {
      m_soapActionEnabled = soapactionEnabledFlag;
    }

    public int getStyle()
    {
      return m_rpc ? STYLE_RPC : STYLE_DOCUMENT;
    }

    public String getEncodingStyle()
    {
      return null;
    }

    public int getUse()
    {
      // Literal use is reported for every operation, matching the null encoding style above.
      return USE_LITERAL;
    }

    public String getContentType()
    {
      // SOAP 1.2 uses application/soap+xml and SOAP 1.1 uses text/xml, both in UTF-8.
      return m_soap12 ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
    }

    /**
     * The request: for rpc style an element of the operation's name holding one element a part,
     * for document style the parts' elements; each filled with the arguments' values.
     */
    public SOAPMessage getSOAPMessage() throws SoapTestException
    {
      try
      {
        // The SAAJ factory matches the port's SOAP version, so the envelope namespace agrees with
        // getContentType.
        SOAPMessage msg = MessageFactory.newInstance(m_soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL
                                                              : SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
        SOAPElement parent = msg.getSOAPBody();
        if (m_rpc)
          parent = parent.addChildElement(new QName(m_namespace, m_op.getName(), "ns"));
        for (OperationArgument arg : getOperationArguments())
          ((SchemaArgType)arg.getArgumentType()).write(parent);
        // SOAPAction is added only for SOAP 1.1, only when enabled and present, and quoted, so
        // urn:x is sent as "urn:x".
        if (m_soapActionEnabled && m_soapAction != null && !m_soap12)
          msg.getMimeHeaders().setHeader("SOAPAction", "\"" + m_soapAction + "\"");
        // saveChanges applies the headers and content before the message is returned.
        msg.saveChanges();
        return msg;
      }
      catch (SOAPException e)
      {
        throw new SoapTestException(e);
      }
    }

    public String getEndpointURL()
    {
      return m_endpoint;
    }

    public void setEndpointURL(String anEndPointURL)
    {
      m_endpoint = anEndPointURL;
    }

    // not used by the console
    public int getNumHeaders() { throw unsupported(); }
    /**
     * Every remaining OperationInfo member throws UnsupportedOperationException instead of doing
     * any work.
     */
    public ArrayList<Header> getHeaders() { throw unsupported(); }
    public Header getHeader(int index) { throw unsupported(); }
    public void setHeader(Header hdr, int index) { throw unsupported(); }
    public SOAPMessage invokeOperation(String url, String username, String password, int ntm_port) { throw unsupported(); }
    public ArrayList<OperationArgument> getReturnValues() { throw unsupported(); }
    public SOAPHeaderElement addHeaderElement(String namespace, String prefix, String elementName) { throw unsupported(); }
    public void addHeaderElement(SOAPHeaderElement elem) { throw unsupported(); }
    public void refreshOperationArguments() { throw unsupported(); }
    public boolean isResponseFault() { throw unsupported(); }
    public SOAPFault getResponseFault() { throw unsupported(); }
    public void addPolicyReference(String subject, String Id) { throw unsupported(); }
    public void addPolicyConfigProperties(Map<String, String> policyNameAndConfigProperties) { throw unsupported(); }
    public void clearPolicyReference(String string) { throw unsupported(); }
    public void clearAllPolicyReferences() { throw unsupported(); }
    public void addPolicyReferences(ArrayList<String> newIds, ArrayList<String> newSubjects) { throw unsupported(); }
    public void setAuthContext(String username, String password) { throw unsupported(); }
    public void setProxyInfo(String anHost, int aPort) { throw unsupported(); }
    public String getWireRequest(String host, String user, QName service, QName port) { throw unsupported(); }
    public ArrayBlockingQueue<MessagePair> getWireRequestAsynchronous(String host, String soapaction, QName port,
                                                                      QName service) { throw unsupported(); }
    public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, String user, QName portName, QName serviceName) { throw unsupported(); }
    public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, QName portName, QName serviceName) { throw unsupported(); }
    public SOAPMessage invokeWithDispatch(String wsdlSoapUrl, QName portName, QName serviceName,
                                          Set<String> requestHeaderSet) { throw unsupported(); }
    public ArrayList<OperationArgument> getParamsFromRequestMessage(String soapRequestMsg) { throw unsupported(); }
    public boolean isSOAPPort() { throw unsupported(); }
    public Operation getOperation() { throw unsupported(); }
    public boolean isRESTGet() { throw unsupported(); }
    public boolean invokeRESTOperation(String host) { throw unsupported(); }
    public boolean isHttpError() { throw unsupported(); }
    public String getHttpErrorMessage() { throw unsupported(); }
    public String getHttpResponseMessage() { throw unsupported(); }
  }

  /**
   * Shared by Op and SchemaArgType for the interface members they do not implement.
   */
  static UnsupportedOperationException unsupported()
  {
    return new UnsupportedOperationException("Not supported by this WSDL parser");
  }
}
