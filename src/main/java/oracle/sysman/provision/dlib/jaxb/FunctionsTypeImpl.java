package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binds a functionsType element whose only content is a repeated function child.
 */
public class FunctionsTypeImpl
  extends JaxbNode
  implements FunctionsType     
{
  /**
   * Default constructor which takes no arguments.
   */
  public FunctionsTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FunctionsTypeImpl(XMLDocument ownerDoc) {
    super("functionsType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FunctionsTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public FunctionsTypeImpl(XMLElement e) {
    super(e);
  }
  
  public List getFunction() {
    // Slot 0 is the nested _Function array in _FunctionsType, which marks it as a list.
    return super.getList("function","http://www.oracle.com/Provisioning/DeploymentLibrary",this,0);
  }
  
  /**
   * function children are wrapped as FunctionTypeImpl around the existing element. Any other child
   * falls back to JaxbNode.
   */
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Unqualified nodes get "" so they are compared without a null check.
    if( namespace == null )
      namespace = "";
    if( name.equals("function") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") ) {
      FunctionTypeImpl obj = new FunctionTypeImpl((XMLElement)(Object)node);
      return obj;
    }
    return super.createJaxbNode(node);
  }
  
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
      // Each matching function child is added under slot 0, one call per child, in document order.
      if( name != null && name.equals("function") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeVectorValue("function","http://www.oracle.com/Provisioning/DeploymentLibrary",this,0,n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  
    /**
     * An empty nested array, not a name, stands at the slot of a repeated element.
     */
    protected static final Object[] _Function = {};
    protected static final Object[] _FunctionsType = {_Function};
    protected Object[] getSchemaObject() {
      return _FunctionsType;
    }
}
