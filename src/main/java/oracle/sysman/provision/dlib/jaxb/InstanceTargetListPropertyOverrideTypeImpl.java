/*
 * Typed view of a target-list property override element with three string attributes and three
 * single child elements. Attribute accessors convert values through JaxbDatatypeConverter and
 * store them with an empty namespace. Child accessors use slots 0, 1 and 2, which
 * populateNodeArray fills from parsed children and which follow the order of the schema array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceTargetListPropertyOverrideTypeImpl extends JaxbNode implements InstanceTargetListPropertyOverrideType {

  public InstanceTargetListPropertyOverrideTypeImpl() {
  }
  /**
   * The default element name is instanceTargetListPropertyOverrideType, in the class's namespace.
   */
  public InstanceTargetListPropertyOverrideTypeImpl(XMLDocument ownerDoc) { super("instanceTargetListPropertyOverrideType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }
  public InstanceTargetListPropertyOverrideTypeImpl(String name, String namespace, XMLDocument ownerDoc) { super(name, namespace, ownerDoc); }
  public InstanceTargetListPropertyOverrideTypeImpl(XMLElement node) { super(node); }
  // <attribute>
  // name  
  public void setName(String value) { 
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }
  
  public String getName() {
    String lexval = super.getJaxbAttr("name", "");
    String value  = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  // secret  
  public void setSecret(String value) { 
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("secret", "", lexval);
  }
  
  public String getSecret() {
    String lexval = super.getJaxbAttr("secret", "");
    String value  = JaxbDatatypeConverter.parseString(lexval);
    // A null parse result is replaced with the string "false", so this getter never returns null,
    // although setSecret can store any string.
    if (value == null ) return "false";
    return value;
  }

  // required  
  public void setRequired(String value) { 
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("required", "", lexval);
  }
  
  public String getRequired() {
    String lexval = super.getJaxbAttr("required", "");
    String value  = JaxbDatatypeConverter.parseString(lexval);
    // Same null-to-"false" default as getSecret.
    if (value == null ) return "false";
    return value;
  }

  // </attribute>
     

  // <children>
  // instanceTargetProperties  
  public void setInstanceTargetProperties(TargetPropertiesDefinitionType value) {
     // value must be a JaxbNode subclass such as TargetPropertiesDefinitionTypeImpl, or the cast
     // throws ClassCastException; slot 0 pairs with instanceTargetProperties in populateNodeArray.
     super.setElement("instanceTargetProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  } 
  
  public TargetPropertiesDefinitionType getInstanceTargetProperties() {
     // A new empty wrapper on the owner document is created on every call and given to getElement
     // with slot 0.
     TargetPropertiesDefinitionTypeImpl obj = new TargetPropertiesDefinitionTypeImpl(getOwnerDocument());
     return (TargetPropertiesDefinitionType)super.getElement("instanceTargetProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 0);
  }
     
  // instanceTargetPropertiesOverride  
  public void setInstanceTargetPropertiesOverride(InstanceTargetPropertiesOverrideType value) {
     super.setElement("instanceTargetPropertiesOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  } 
  
  public InstanceTargetPropertiesOverrideType getInstanceTargetPropertiesOverride() {
     // Slot 1, built the same way with InstanceTargetPropertiesOverrideTypeImpl.
     InstanceTargetPropertiesOverrideTypeImpl obj = new InstanceTargetPropertiesOverrideTypeImpl(getOwnerDocument());
     return (InstanceTargetPropertiesOverrideType)super.getElement("instanceTargetPropertiesOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 1);
  }
     
  // overriddenAssignment  
  public void setOverriddenAssignment(TargetListValueType value) {
     super.setElement("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  } 
  
  public TargetListValueType getOverriddenAssignment() {
     // Slot 2, with TargetListValueTypeImpl as the wrapper passed in.
     TargetListValueTypeImpl obj = new TargetListValueTypeImpl(getOwnerDocument());
     return (TargetListValueType)super.getElement("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 2);
  }
     


// </children>


  public void populateNodeArray(XMLNode node) {
    // Scans direct children in order and files an element only when both its local name and its
    // namespace match, so an unqualified overriddenAssignment is not filed.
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
     
      // Each matched child goes to setNodeArrayValue with its slot; for example, an
      // overriddenAssignment element lands in slot 2, where getOverriddenAssignment reads it.
      if (name != null && name.equals("instanceTargetProperties") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(0, n);
      }
      if (name != null && name.equals("instanceTargetPropertiesOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(1, n);
      }
      if (name != null && name.equals("overriddenAssignment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(2, n);
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
   
    // The superclass receives the node after the local slots are set.
    super.populateNodeArray(node);
  }
   
  // </populateNodeArray> 


  protected static final Object[] _InstanceTargetListPropertyOverrideType = new Object[] { 
 "instanceTargetProperties",  "instanceTargetPropertiesOverride",  "overriddenAssignment",  };


  /**
   * The array order instanceTargetProperties, instanceTargetPropertiesOverride,
   * overriddenAssignment is the slot order 0 to 2 used above.
   */
  protected Object[] getSchemaObject() {
     return _InstanceTargetListPropertyOverrideType;
  }
}
