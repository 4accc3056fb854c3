/*
 * Wraps an XML element that holds a repeated "element" child in the DeploymentLibrary namespace,
 * and gives access to those children as a list through getElement. populateNodeArray walks the
 * element's children and records each matching "element" child in list slot 0. createJaxbNode
 * turns such a child into an AnyCmdbValueTypeImpl wrapper. Both methods hand anything else to
 * JaxbNode. getSchemaObject exposes the slot layout, whose only entry is the empty _Element array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EnumCmdbListValueTypeImpl extends JaxbNode implements EnumCmdbListValueType
{
  /* Constructors */
  public EnumCmdbListValueTypeImpl(){}
  /**
   * Binds a new node to the owner document under the fixed local name "enumCmdbListValueType" in
   * the DeploymentLibrary namespace.
   */
  public EnumCmdbListValueTypeImpl( XMLDocument ownerDoc)
  {
    super("enumCmdbListValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public EnumCmdbListValueTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EnumCmdbListValueTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public java.util.List getElement(){
    // Slot 0 is the position of _Element in the schema array, and this node is passed as the owner
    // of the list.
    return (java.util.List) super.getList("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public Object createJaxbNode(XMLNode node){
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Children without a namespace are compared as "", which keeps the equals test below from
    // being called on null.
    if (namespace == null)
        namespace = "";

    /* Code for createJaxbNode for: element */
    if (name.equals("element") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
    oracle.sysman.provision.dlib.jaxb.AnyCmdbValueTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.AnyCmdbValueTypeImpl((XMLElement) node);
    return obj;
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node){
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    for (; n != null; n = (XMLNode)n.getNextSibling(), i++) {
        String name = n.getLocalName(); // leading space and ignorable whitespace have no local name
        if (name == null) { // This skips the leading space and additional ignorable lws
            continue;
        }

        String namespace = n.getNamespaceURI();
        if (namespace == null) {
            namespace = "";
        }

        /* Code to populate jaxb array for: element */
        if (name != null && name.equals("element") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeVectorValue("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _EnumCmdbListValueType;
  }

  protected static final Object[] _Element = { };
  protected static final Object[] _EnumCmdbListValueType = { _Element};
}
