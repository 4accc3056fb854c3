/*
 * Binds an enum constraint to its XML element, keeping the single "values" child in node slot 1,
 * after the "description" entry that the schema array places at slot 0. populateNodeArray records
 * a matching child in that slot, then lets AbstractConstraintTypeImpl run its own pass over the
 * same node. setValues and getValues read and write the same slot by name and namespace.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EnumConstraintTypeImpl extends AbstractConstraintTypeImpl implements EnumConstraintType
{
  /* Constructors */
  public EnumConstraintTypeImpl(){}
  public EnumConstraintTypeImpl( XMLDocument ownerDoc)
  {
    super("enumConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public EnumConstraintTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EnumConstraintTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setValues(EnumCmdbListValueType value){
    // The cast needs a JaxbNode-backed implementation such as EnumCmdbListValueTypeImpl. Any other
    // implementer of the interface fails with ClassCastException, while null passes the cast.
    super.setElement("values", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }

  public EnumCmdbListValueType getValues(){
    // A new instance bound to this node's owner document is built on every call and passed to
    // getElement together with slot 1.
    EnumCmdbListValueTypeImpl obj = new EnumCmdbListValueTypeImpl(getOwnerDocument());
    return (EnumCmdbListValueType) super.getElement("values", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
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
        // Normalizing a missing namespace to "" lets the equals test below run on every named
        // child without a null check.
        if (namespace == null) {
            namespace = "";
        }

        /* Code to populate jaxb array for: values */
        if (name != null && name.equals("values") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeArrayValue(1, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _EnumConstraintType;
  }

  protected static final Object[] _EnumConstraintType = { "description", "values"};
}
