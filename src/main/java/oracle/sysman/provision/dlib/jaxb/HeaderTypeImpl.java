package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binds a header element with text content and one name attribute. It has no child elements, so
 * _HeaderType is empty.
 */
public class HeaderTypeImpl
  extends JaxbNode
  implements HeaderType    
{
  /**
   * Default constructor which takes no arguments.
   */
  public HeaderTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public HeaderTypeImpl(XMLDocument ownerDoc) {
    super("HeaderType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public HeaderTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public HeaderTypeImpl(XMLElement e) {
    super(e);
  }
  
  public void setValue(String value) {
    // The value is the element's own text, not an attribute or child.
    super.setJaxbStringValue(value);
  }
  
  public String getValue() {
    return super.getJaxbStringValue();
  }
  
  public void setName(String value) {
    // name is converted as anySimpleType, not as string, and stored as an unqualified attribute.
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("name","",lexval);
  }
  
  public String getName() {
    String lexval = super.getJaxbAttr("name","");
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }
  
  /**
   * No child name is matched here. The loop only walks the children, and all recording is left to
   * JaxbNode.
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
      if( namespace == null )
        namespace = "";
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  
    protected static final Object[] _HeaderType = {};
    protected Object[] getSchemaObject() {
      return _HeaderType;
    }
}
