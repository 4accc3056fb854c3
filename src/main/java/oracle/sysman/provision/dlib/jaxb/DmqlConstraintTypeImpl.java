/*
 * Binds a dmql constraint element whose value goes through JaxbNode's string-value helpers, plus a
 * successOn attribute with no default. It declares no child elements, so its schema array is
 * empty. Its populateNodeArray only walks the children before delegating the node to JaxbNode.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DmqlConstraintTypeImpl  extends JaxbNode   implements DmqlConstraintType {

  public DmqlConstraintTypeImpl() {
  }
  public DmqlConstraintTypeImpl(XMLDocument ownerDoc) {
    super("dmqlConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DmqlConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DmqlConstraintTypeImpl(XMLElement node) {
    super(node);
  }
  
  public void setValue(String value) {
    super.setJaxbStringValue(value);
  }

  public String getValue() {
    return super.getJaxbStringValue();
  }

  public void setSuccessOn(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("successOn", "", lexval);
  }

  public String getSuccessOn() {
    String lexval = super.getJaxbAttr("successOn", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    // A null from parseString is returned unchanged.
    return value;
  }

  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    for (int i = 0; n != null; i++) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        continue;
      }
      if (namespace == null) namespace = "";
    n = (XMLNode)n.getNextSibling();
    }
    super.populateNodeArray(node);
  }

  /**
   * The array is empty, so this type defines no child slots.
   */
  protected static final Object[] _DmqlConstraintType = new Object[]{};

  protected Object[] getSchemaObject() {
    return _DmqlConstraintType;
  }
}
