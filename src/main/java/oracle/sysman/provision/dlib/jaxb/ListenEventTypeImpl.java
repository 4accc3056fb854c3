package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * The only child slot is 0, which holds the repeating param list, so _ListenEventType contains
 * just the _Param entry.
 */
public class ListenEventTypeImpl extends JaxbNode implements ListenEventType {  /** Constructor to create an empty node. */
  public ListenEventTypeImpl() { } /** Constructor to create a node with a document. */

  public ListenEventTypeImpl(XMLDocument ownerDoc) {
    super("ListenEventType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public ListenEventTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public ListenEventTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the name attribute. */
  @Override
  public void setName(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    // name has no namespace, whereas param children must be in the library namespace to be
    // recognised.
    super.setJaxbAttr("name", "", lexval);
  } /** get the name attribute. */

  @Override
  public String getName() {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  } 

  /** get the param element. */
  @Override
  public List getParam() {
    // this is passed so that the createJaxbNode override below is available to turn param children
    // into EventParamTypeImpl items.
    return super.getList("param", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  } 

  /**  create a object for a XMLNode. */
  @Override
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName(); 
    String namespace = node.getNamespaceURI(); 
    if (namespace == null) namespace = ""; 
    // Only param elements in the library namespace become EventParamTypeImpl. Everything else
    // falls through to the superclass.
    if (name.equals("param") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      EventParamTypeImpl obj = new EventParamTypeImpl((XMLElement)node);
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
      // Each matching param child is added to the vector at slot 0.
      if (name != null && name.equals("param") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeVectorValue("param", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n); 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _Param = {};

  /**  schema object. */
  protected static final Object[] _ListenEventType = {ListenEventTypeImpl._Param};

  /** schema model object. */
  protected Object[] getSchemaObject() {
    return _ListenEventType;
  } 
}
