package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Child slots follow _ListMemberConstraintType: description is 0, all is 1 and the repeating
 * indexConstraint is 2.
 */
public class ListMemberConstraintTypeImpl extends AbstractConstraintTypeImpl implements ListMemberConstraintType {  /** Constructor to create an empty node. */
  public ListMemberConstraintTypeImpl() { } /** Constructor to create a node with a document. */

  public ListMemberConstraintTypeImpl(XMLDocument ownerDoc) {
    super("listMemberConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public ListMemberConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public ListMemberConstraintTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the all element. */
  @Override
  public void setAll(AnyPropertyConstraintType value) {
    // value must extend JaxbNode, for example AnyPropertyConstraintTypeImpl, or the cast throws
    // ClassCastException.
    super.setElement("all", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  } /** get the all element. */

  @Override
  public AnyPropertyConstraintType getAll() {
    AnyPropertyConstraintTypeImpl obj = new AnyPropertyConstraintTypeImpl(getOwnerDocument());
    return (AnyPropertyConstraintType)super.getElement("all", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  } 

  /** get the indexConstraint element. */
  @Override
  public List getIndexConstraint() {
    // this is passed so that the createJaxbNode override below is available to build
    // IndexConstraintTypeImpl items for the list.
    return super.getList("indexConstraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2);
  } 

  /**  create a object for a XMLNode. */
  @Override
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName(); 
    String namespace = node.getNamespaceURI(); 
    // A missing namespace counts as empty. Any element other than indexConstraint in the library
    // namespace goes to the superclass.
    if (namespace == null) namespace = ""; 
    if (name.equals("indexConstraint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      IndexConstraintTypeImpl obj = new IndexConstraintTypeImpl((XMLElement)node);
      return obj;
    } else return super.createJaxbNode(node);
  } 

  /**  populate the array-based member list from the xml doc. */
  @Override
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild(); 
    int i = 0; 
    while (n != null) {
      String name = n.getLocalName(); 
      String namespace = n.getNamespaceURI(); 
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = ""; 
      if (name != null && name.equals("all") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(1, n); 
      // Each matching indexConstraint child goes into the vector at slot 2 instead of a
      // single-value slot.
      if (name != null && name.equals("indexConstraint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeVectorValue("indexConstraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, n); 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _IndexConstraint = {};

  /**  schema object. */
  protected static final Object[] _ListMemberConstraintType = {"description"
, 
      "all"
, 
      ListMemberConstraintTypeImpl._IndexConstraint};

  /** schema model object. */
  @Override
  protected Object[] getSchemaObject() {
    return _ListMemberConstraintType;
  } 
}
