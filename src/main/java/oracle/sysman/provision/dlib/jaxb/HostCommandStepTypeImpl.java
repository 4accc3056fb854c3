/*
 * Binds a host command step element to Java objects, keeping command, args and script as single
 * child elements in slots 3, 5 and 6 and the repeated arg elements as a list in slot 4, after the
 * three slots the base step type uses. Setters turn values into lexical strings with
 * JaxbDatatypeConverter and getters parse them back. populateNodeArray records which child node
 * fills each slot, and createJaxbNode turns an arg child into a String.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class HostCommandStepTypeImpl
  extends SudoStepTypeImpl
  implements HostCommandStepType    
{
  /**
   * Default constructor which takes no arguments.
   */
  public HostCommandStepTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public HostCommandStepTypeImpl(XMLDocument ownerDoc) {
    super("HostCommandStepType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public HostCommandStepTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public HostCommandStepTypeImpl(XMLElement e) {
    super(e);
  }
  
  /**
   * Slot 3 is the position of command in _HostCommandStepType, and the value goes through
   * printString before it is stored as the element's text.
   */
  public void setCommand(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("command","http://www.oracle.com/Provisioning/DeploymentLibrary",lexval,3);
  }
  
  public String getCommand() {
    String lexval = super.getJaxbElement("command","http://www.oracle.com/Provisioning/DeploymentLibrary",3);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  /**
   * Repeated arg elements come back as a List bound to slot 4, whose schema entry is the empty
   * _Arg array rather than a name string.
   */
  public List getArg() {
    return super.getList("arg","http://www.oracle.com/Provisioning/DeploymentLibrary",this,4);
  }
  
  public void setArgs(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("args","http://www.oracle.com/Provisioning/DeploymentLibrary",lexval,5);
  }
  
  public String getArgs() {
    String lexval = super.getJaxbElement("args","http://www.oracle.com/Provisioning/DeploymentLibrary",5);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setScript(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("script","http://www.oracle.com/Provisioning/DeploymentLibrary",lexval,6);
  }
  
  public String getScript() {
    String lexval = super.getJaxbElement("script","http://www.oracle.com/Provisioning/DeploymentLibrary",6);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  /**
   * An arg element in the deployment library namespace becomes a java.lang.String built from its
   * text, so <arg>-v</arg> gives "-v"; any other node is passed to the superclass.
   */
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace becomes the empty string so the equals test below can run.
    if( namespace == null )
      namespace = "";
    if( name.equals("arg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") ) {
      return super.createSimpleType("java.lang.String",node.getText());
    }
    return super.createJaxbNode(node);
  }
  
  /**
   * Walks the direct children in document order and matches each one on both local name and
   * namespace URI, so an element named command in another namespace is not recorded.
   */
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    
    while( n != null ) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name, such as text between elements, are skipped before any matching.
      if( name == null ) {
        // We are on Text
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if( namespace == null )
        namespace = "";
      if( name != null && name.equals("command") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(3,n);
      if( name != null && name.equals("arg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeVectorValue("arg","http://www.oracle.com/Provisioning/DeploymentLibrary",this,4,n);
      if( name != null && name.equals("args") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(5,n);
      if( name != null && name.equals("script") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(6,n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // Passes the same node to the superclass once this class's own children have been matched.
    super.populateNodeArray(node);
  }
  
    protected static final Object[] _Arg = {};
    /**
     * Indices 0 to 2 are the inherited displayName, description and publishEvent, so command is 3,
     * the _Arg list 4, args 5 and script 6, matching the indices the accessors above pass.
     */
    protected static final Object[] _HostCommandStepType = {"displayName","description","publishEvent","command",_Arg,"args","script"};
    protected Object[] getSchemaObject() {
      return _HostCommandStepType;
    }
}
