/*
 * Binds an extends constraint to its XML element, whose repeated "cmdbTypeName" children form list
 * slot 1, after the "description" entry of the schema array. populateNodeArray records each
 * matching child in that list. createJaxbNode builds each such child as a simple java.lang.String
 * value from the child's text rather than as a wrapper object. The AbstractConstraintTypeImpl pass
 * runs afterwards over the same node.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ExtendsConstraintTypeImpl extends AbstractConstraintTypeImpl implements ExtendsConstraintType
{
  /* Constructors */
  public ExtendsConstraintTypeImpl(){}
  public ExtendsConstraintTypeImpl( XMLDocument ownerDoc)
  {
    super("extendsConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public ExtendsConstraintTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ExtendsConstraintTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public java.util.List getCmdbTypeName(){
    // Slot 1 is the position of _CmdbTypeName in the schema array.
    return (java.util.List) super.getList("cmdbTypeName", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  public Object createJaxbNode(XMLNode node){
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace becomes "", so the equals test below compares a string rather than null.
    if (namespace == null)
        namespace = "";

    /* Code to createJaxbNode for: cmdbTypeName */
    if (name.equals("cmdbTypeName") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // For a child "<cmdbTypeName>Host</cmdbTypeName>", the text "Host" is passed together with
      // the class name "java.lang.String", so the entry is built from the text rather than as a
      // node wrapper.
      return super.createSimpleType("java.lang.String", node.getText());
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

        /* Code to populate jaxb array for: cmdbTypeName*/
        if (name != null && name.equals("cmdbTypeName") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeVectorValue("cmdbTypeName", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _ExtendsConstraintType;
  }

  protected static final Object[] _CmdbTypeName = { };
  protected static final Object[] _ExtendsConstraintType = { "description", _CmdbTypeName};
}
