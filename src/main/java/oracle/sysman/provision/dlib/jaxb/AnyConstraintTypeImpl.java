/*
 * Backs AnyConstraintType with a DOM element that has three child slots: 0 for type, 1 for
 * instance and 2 for property, each holding a nested constraint node. Setters store the given
 * object as a JaxbNode in its slot. Getters hand getElement a new, empty implementation in the
 * same owner document and cast the result. populateNodeArray binds existing children to the same
 * slot numbers, and the schema array lists the names in that order.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AnyConstraintTypeImpl extends oracle.xml.jaxb.JaxbNode implements AnyConstraintType
{
  public AnyConstraintTypeImpl() {
  }
  public AnyConstraintTypeImpl(XMLDocument ownerDoc) {
    // The default element name is anyConstraintType in the schema namespace.
    super("anyConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public AnyConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }
  public AnyConstraintTypeImpl(XMLElement node) {
    super(node);
  }
  public void setType(AnyTypeConstraintType value) {
    // The argument must extend JaxbNode, as AnyTypeConstraintTypeImpl does. An object that only
    // implements the interface throws ClassCastException, while null passes the cast.
    super.setElement("type", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  }
  public AnyTypeConstraintType getType() {
    // Builds a blank AnyTypeConstraintTypeImpl in this node's owner document and gives it to
    // getElement with slot 0. The other getters do the same with their own class and slot.
    AnyTypeConstraintTypeImpl obj = new AnyTypeConstraintTypeImpl(getOwnerDocument());
    return (AnyTypeConstraintType)super.getElement("type", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  }
  public void setInstance(AnyInstanceConstraintType value) {
    super.setElement("instance", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }
  public AnyInstanceConstraintType getInstance() {
    AnyInstanceConstraintTypeImpl obj = new AnyInstanceConstraintTypeImpl(getOwnerDocument());
    return (AnyInstanceConstraintType)super.getElement("instance", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  }
  public void setProperty(AnyPropertyConstraintType value) {
    super.setElement("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }
  public AnyPropertyConstraintType getProperty() {
    AnyPropertyConstraintTypeImpl obj = new AnyPropertyConstraintTypeImpl(getOwnerDocument());
    return (AnyPropertyConstraintType)super.getElement("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
  }
  // Stores each recognized child element in its slot of the node array.
  public void populateNodeArray(XMLNode node) {
    XMLNode           n      = (XMLNode)node.getFirstChild();
    int               i      = 0;
    while(n!=null) {
      String name      = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes without a local name are stepped over.
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // An absent namespace is compared as the empty string, so such children fill no slot.
      if (namespace == null) namespace = "";
      if ((name != null) && (name.equals("type")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(0, n);
      if ((name != null) && (name.equals("instance")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(1, n);
      if ((name != null) && (name.equals("property")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(2, n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // Base-class population follows the scan of the children.
    super.populateNodeArray(node);
  }
  /**
   * Names are indexed by slot. For example, "instance" at index 1 matches setInstance, getInstance
   * and the test that stores into slot 1.
   */
  protected final static Object[] _AnyConstraintType = new Object[]{"type", "instance", "property"};
  protected Object[] getSchemaObject() {
    return _AnyConstraintType;
  }
}
