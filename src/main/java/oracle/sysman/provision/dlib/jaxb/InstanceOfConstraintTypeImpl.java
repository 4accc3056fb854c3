/*
 * Typed view of a constraint element that holds one cmdbTypeName text child on top of
 * AbstractConstraintTypeImpl. The setter, the getter and populateNodeArray all use slot 1 for that
 * child, and the schema array places cmdbTypeName at position 1, after description.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceOfConstraintTypeImpl extends AbstractConstraintTypeImpl implements InstanceOfConstraintType {

  public InstanceOfConstraintTypeImpl() {
  }
  public InstanceOfConstraintTypeImpl(XMLDocument ownerDoc) { super("instanceOfConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }
  public InstanceOfConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) { super(name, namespace, ownerDoc); }
  public InstanceOfConstraintTypeImpl(XMLElement node) { super(node); }
  // <children>
  // cmdbTypeName  
  public void setCmdbTypeName(String value) {
     // Unlike the attribute setters elsewhere, the string goes into a child element in the class's
     // namespace through setJaxbElement.
     String lexval = JaxbDatatypeConverter.printString(value);
     super.setJaxbElement("cmdbTypeName", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
  } 
  
  public String getCmdbTypeName() {
     // Reads slot 1 back as text and converts it with parseString.
     String lexval = super.getJaxbElement("cmdbTypeName","http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
     String value = JaxbDatatypeConverter.parseString(lexval);
     return value;
  }
     


// </children>


  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;

    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Ignore all text node in the schema
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue; //text node.
      }
     
      if (namespace == null)
        namespace = "";
     
      // Only cmdbTypeName is matched here; this loop does not file any other child.
      if (name != null && name.equals("cmdbTypeName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(1, n);
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
   
    super.populateNodeArray(node);
  }
   
  // </populateNodeArray> 


  protected static final Object[] _InstanceOfConstraintType = new Object[] { 
 "description",  "cmdbTypeName",  };


  protected Object[] getSchemaObject() {
     return _InstanceOfConstraintType;
  }
}
