/*
 * Maps an event parameter onto an XML element whose only data is the "name" attribute, which has
 * no namespace. The setter renders the string through JaxbDatatypeConverter.printAnySimpleType,
 * and the getter parses it back with parseAnySimpleType. The schema array is empty and
 * populateNodeArray matches no children of its own, so all child handling falls to JaxbNode.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EventParamTypeImpl extends JaxbNode implements EventParamType
{
  /* Constructors */
  public EventParamTypeImpl(){}
  public EventParamTypeImpl( XMLDocument ownerDoc)
  {
    super("EventParamType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public EventParamTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EventParamTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setName(String value){
    String lexval =JaxbDatatypeConverter.printAnySimpleType(value);
    // The empty namespace argument addresses the attribute with no namespace, unlike the element
    // itself, which sits in the DeploymentLibrary namespace.
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName(){
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }

  public void populateNodeArray(XMLNode node){
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    // Each named child is looked at but none is stored, since this type declares no child
    // elements.
    for (; n != null; n = (XMLNode)n.getNextSibling(), i++) {
        String name = n.getLocalName(); // leading space and ignorable whitespace have no local name
        if (name == null) { // This skips the leading space and additional ignorable lws
            continue;
        }

        String namespace = n.getNamespaceURI();
        if (namespace == null) {
            namespace = "";
        }

    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _EventParamType;
  }

  protected static final Object[] _EventParamType = { };
}
