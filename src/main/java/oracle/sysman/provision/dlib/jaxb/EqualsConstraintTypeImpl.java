/*
 * Binds an equality constraint to its XML element, keeping its one "value" child, an
 * AnyCmdbValueType, in node slot 1, behind the "description" entry at slot 0 of the schema array.
 * populateNodeArray stores a matching child in that slot before the AbstractConstraintTypeImpl
 * pass runs over the same node. setValue and getValue address the same slot by name and namespace.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EqualsConstraintTypeImpl extends AbstractConstraintTypeImpl implements EqualsConstraintType
{
  /* Constructors */
  public EqualsConstraintTypeImpl(){}
  public EqualsConstraintTypeImpl( XMLDocument ownerDoc)
  {
    super("equalsConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public EqualsConstraintTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EqualsConstraintTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setValue(AnyCmdbValueType value){
    // The cast needs a JaxbNode-backed implementation such as AnyCmdbValueTypeImpl. Any other
    // implementer fails with ClassCastException, while null passes the cast.
    super.setElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }

  public AnyCmdbValueType getValue(){
    // A new instance tied to this node's owner document is built on every call and handed to
    // getElement together with slot 1.
    AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl(getOwnerDocument());
    return (AnyCmdbValueType) super.getElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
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
        // A child with no namespace is compared as "", so it never matches the DeploymentLibrary
        // namespace, and equals is never called on null.
        if (namespace == null) {
            namespace = "";
        }

        /* Code to populate jaxb array for: value */
        if (name != null && name.equals("value") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeArrayValue(1, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _EqualsConstraintType;
  }

  protected static final Object[] _EqualsConstraintType = { "description", "value"};
}
