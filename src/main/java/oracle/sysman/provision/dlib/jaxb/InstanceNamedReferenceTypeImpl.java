/*
 * Typed view of a named reference element: a name attribute plus single displayName and
 * description children, on top of InstanceBasicReferenceTypeImpl. populateNodeArray stores those
 * two children in slots 5 and 6, the same indices the accessors pass, then hands the node to the
 * superclass. The schema array puts displayName and description at positions 5 and 6, after five
 * leading entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceNamedReferenceTypeImpl extends InstanceBasicReferenceTypeImpl implements InstanceNamedReferenceType {

  public InstanceNamedReferenceTypeImpl() {
  }
  public InstanceNamedReferenceTypeImpl(XMLDocument ownerDoc) { super("instanceNamedReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }
  public InstanceNamedReferenceTypeImpl(String name, String namespace, XMLDocument ownerDoc) { super(name, namespace, ownerDoc); }
  public InstanceNamedReferenceTypeImpl(XMLElement node) { super(node); }
  // <attribute>
  // name  
  public void setName(String value) { 
    String lexval = JaxbDatatypeConverter.printString(value);
    // Stored as an attribute with an empty namespace; getName reads the same key back and converts
    // it with parseString.
    super.setJaxbAttr("name", "", lexval);
  }
  
  public String getName() {
    String lexval = super.getJaxbAttr("name", "");
    String value  = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  // </attribute>
     

  // <children>
  // displayName  
  public void setDisplayName(LocalizedStringType value) {
     // value must be a JaxbNode such as LocalizedStringTypeImpl, or the cast throws
     // ClassCastException; slot 5 is where populateNodeArray files a parsed displayName.
     super.setElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
  } 
  
  public LocalizedStringType getDisplayName() {
     // A fresh LocalizedStringTypeImpl on the owner document is built on every call and passed to
     // getElement along with slot 5.
     LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
     return (LocalizedStringType)super.getElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 5);
  }
     
  // description  
  public void setDescription(LocalizedStringType value) {
     // Same pattern as displayName, using slot 6.
     super.setElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 6);
  } 
  
  public LocalizedStringType getDescription() {
     LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
     return (LocalizedStringType)super.getElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 6);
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
     
      // Single-valued children use setNodeArrayValue with a fixed index, so each displayName
      // element found targets slot 5.
      if (name != null && name.equals("displayName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(5, n);
      }
      if (name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(6, n);
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
   
    // Runs after the local scan, so the superclass receives the node once slots 5 and 6 are set.
    super.populateNodeArray(node);
  }
   
  // </populateNodeArray> 


  protected static final Object[] _InstanceNamedReferenceType = new Object[] { 
                           _ConfigProperty, 
                           _TargetListConfigProperty, 
                           _InstancePropertyOverride, 
                           _InstanceTargetListPropertyOverride, 
                           _InstanceImportedPropertyOverride, 
 "displayName",  "description",  };


  protected Object[] getSchemaObject() {
     return _InstanceNamedReferenceType;
  }
}
