package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binds a functionType element with two unqualified attributes and two child elements in slots 0
 * and 1.
 */
public class FunctionTypeImpl
  extends JaxbNode
  implements FunctionType    
{
  /**
   * Default constructor which takes no arguments.
   */
  public FunctionTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FunctionTypeImpl(XMLDocument ownerDoc) {
    super("functionType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FunctionTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public FunctionTypeImpl(XMLElement e) {
    super(e);
  }
  
  public void setClassname(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // classname is an attribute with an empty namespace. It takes no slot and is absent from
    // _FunctionType.
    super.setJaxbAttr("classname","",lexval);
  }
  
  public String getClassname() {
    String lexval = super.getJaxbAttr("classname","");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // name is also an unqualified attribute. It is kept apart from the element slots.
    super.setJaxbAttr("name","",lexval);
  }
  
  public String getName() {
    String lexval = super.getJaxbAttr("name","");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  public void setDisplayName(LocalizedStringType value) {
    // Slot 0 is displayName's position in _FunctionType.
    super.setElement("displayName","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)value,0);
  }
  
  public LocalizedStringType getDisplayName() {
    // Every call builds a new LocalizedStringTypeImpl in this node's owner document for
    // getElement.
    LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(this.getOwnerDocument());
    return (LocalizedStringType)super.getElement("displayName","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)obj,0);
  }
  
  public void setDescription(LocalizedStringType value) {
    // Slot 1 is description's position in _FunctionType.
    super.setElement("description","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)value,1);
  }
  
  public LocalizedStringType getDescription() {
    LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(this.getOwnerDocument());
    return (LocalizedStringType)super.getElement("description","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)obj,1);
  }
  
  /**
   * Only displayName and description are matched. Attributes are not children, so the loop never
   * sees them.
   */
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    
    while( n != null ) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if( name == null ) {
        // We are on Text
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // A null namespace becomes "" so equals cannot throw on unqualified children.
      if( namespace == null )
        namespace = "";
      if( name != null && name.equals("displayName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(0,n);
      if( name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(1,n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  
    /**
     * Holds only element names. The attributes classname and name do not appear here.
     */
    protected static final Object[] _FunctionType = {"displayName","description"};
    protected Object[] getSchemaObject() {
      return _FunctionType;
    }
}
