/*
 * Implements AnyInstanceConstraintType over a DOM element. cmdbTypeName is held in an attribute
 * with no namespace. The other five values are child elements in slots 0 to 4: expression,
 * logical, not, dmql and custom. Slot numbers tie each setter and getter to the matching test in
 * populateNodeArray and to the position in the schema name array. Nested constraints are stored as
 * JaxbNode and read back by giving getElement a new, empty implementation in the owner document.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AnyInstanceConstraintTypeImpl extends oracle.xml.jaxb.JaxbNode implements AnyInstanceConstraintType
{
  public AnyInstanceConstraintTypeImpl() {
  }
  public AnyInstanceConstraintTypeImpl(XMLDocument ownerDoc) {
    super("anyInstanceConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public AnyInstanceConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }
  public AnyInstanceConstraintTypeImpl(XMLElement node) {
    super(node);
  }
  /**
   * Written through setJaxbAttr with an empty namespace, so this value takes no slot and is absent
   * from both the child scan and the schema array.
   */
  public void setCmdbTypeName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("cmdbTypeName", "", lexval);
  }
  public String getCmdbTypeName() {
    String lexval = super.getJaxbAttr("cmdbTypeName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * Expression text is a child element in slot 0, converted with printString on write and
   * parseString on read.
   */
  public void setExpression(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("expression", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
  }
  public String getExpression() {
    String lexval = super.getJaxbElement("expression", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  public void setLogical(LogicalConstraintType value) {
    // The argument must extend JaxbNode, as LogicalConstraintTypeImpl does, or the cast throws
    // ClassCastException; null passes the cast.
    super.setElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }
  public LogicalConstraintType getLogical() {
    LogicalConstraintTypeImpl obj = new LogicalConstraintTypeImpl(getOwnerDocument());
    return (LogicalConstraintType)super.getElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  }
  public void setNot(AnyInstanceConstraintType value) {
    super.setElement("not", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }
  /**
   * A new, empty AnyInstanceConstraintTypeImpl in the same owner document is given to getElement
   * for slot 2. The result is therefore of this same class and can hold a further not of its own.
   */
  public AnyInstanceConstraintType getNot() {
    AnyInstanceConstraintTypeImpl obj = new AnyInstanceConstraintTypeImpl(getOwnerDocument());
    return (AnyInstanceConstraintType)super.getElement("not", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
  }
  public void setDmql(DmqlConstraintType value) {
    super.setElement("dmql", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  }
  public DmqlConstraintType getDmql() {
    DmqlConstraintTypeImpl obj = new DmqlConstraintTypeImpl(getOwnerDocument());
    return (DmqlConstraintType)super.getElement("dmql", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
  }
  public void setCustom(CustomConstraintType value) {
    super.setElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
  }
  public CustomConstraintType getCustom() {
    CustomConstraintTypeImpl obj = new CustomConstraintTypeImpl(getOwnerDocument());
    return (CustomConstraintType)super.getElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
  }
  // Stores each recognized child element in its slot of the node array.
  public void populateNodeArray(XMLNode node) {
    XMLNode           n      = (XMLNode)node.getFirstChild();
    int               i      = 0;
    while(n!=null) {
      String name      = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name are skipped.
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // A missing namespace becomes "", so unqualified children match no slot.
      if (namespace == null) namespace = "";
      // The tests are independent. If "dmql" appears twice, slot 3 is set again with the second
      // node.
      if ((name != null) && (name.equals("expression")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(0, n);
      if ((name != null) && (name.equals("logical")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(1, n);
      if ((name != null) && (name.equals("not")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(2, n);
      if ((name != null) && (name.equals("dmql")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(3, n);
      if ((name != null) && (name.equals("custom")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(4, n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The base method runs once the walk over the siblings ends.
    super.populateNodeArray(node);
  }
  /**
   * Child names are listed by slot, and cmdbTypeName is left out because it is an attribute. For
   * example, index 4 is "custom", the slot used by setCustom and getCustom.
   */
  protected final static Object[] _AnyInstanceConstraintType = new Object[]{"expression", "logical", "not", "dmql", "custom"};
  protected Object[] getSchemaObject() {
    return _AnyInstanceConstraintType;
  }
}
