/*
 * Wraps an XML element that has a referenceName attribute and five repeatable child kinds: config
 * properties, target-list config properties and three sorts of instance overrides. Each child kind
 * owns a fixed slot from 0 to 4. populateNodeArray files parsed children into those slots, the
 * list getters read them by the same index, and createJaxbNode chooses the wrapper class for each
 * child. The static schema array holds one entry per slot in the same order, so slot numbers,
 * schema positions and element names must change together.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceImportedConfigPropertyOverridesTypeImpl extends JaxbNode implements InstanceImportedConfigPropertyOverridesType {

  public InstanceImportedConfigPropertyOverridesTypeImpl() {
  }
  /**
   * Creates a new element with the default name and the class's namespace inside ownerDoc; the
   * XMLElement constructor instead wraps an element that is already parsed.
   */
  public InstanceImportedConfigPropertyOverridesTypeImpl(XMLDocument ownerDoc) { super("instanceImportedConfigPropertyOverridesType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }
  public InstanceImportedConfigPropertyOverridesTypeImpl(String name, String namespace, XMLDocument ownerDoc) { super(name, namespace, ownerDoc); }
  public InstanceImportedConfigPropertyOverridesTypeImpl(XMLElement node) { super(node); }
  // <attribute>
  // referenceName  
  public void setReferenceName(String value) { 
    String lexval = JaxbDatatypeConverter.printString(value);
    // Stored as an attribute with an empty namespace, while child elements use the class's
    // namespace; getReferenceName reads the same key back.
    super.setJaxbAttr("referenceName", "", lexval);
  }
  
  public String getReferenceName() {
    String lexval = super.getJaxbAttr("referenceName", "");
    String value  = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  // </attribute>
     

  // <children>
  // configProperty  
  public List getConfigProperty() { 
    // Hands this node and slot 0 to getList, the same slot that populateNodeArray fills for
    // configProperty elements.
    return super.getList("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }
     
  // targetListConfigProperty  
  public List getTargetListConfigProperty() { 
    // Slots 1 to 4 below pair with populateNodeArray and the schema array in the same way.
    return super.getList("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }
     
  // instancePropertyOverride  
  public List getInstancePropertyOverride() { 
    return super.getList("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2);
  }
     
  // instanceTargetListPropertyOverride  
  public List getInstanceTargetListPropertyOverride() { 
    return super.getList("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }
     
  // instanceImportedPropertyOverride  
  public List getInstanceImportedPropertyOverride() { 
    return super.getList("instanceImportedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
  }
     


// </children>
  // <resolveFactoryMethod>

  public Object createJaxbNode(XMLNode node) {
    // Chooses a wrapper by local name plus namespace: for example, an instancePropertyOverride
    // element in the class's namespace becomes an InstanceConfigPropertyOverrideTypeImpl around
    // that element.
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace becomes empty so the equals calls below never see null, and unqualified
    // elements then match none of the names.
    if (namespace == null)
      namespace = "";

    if (name.equals("configProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      ConfigPropertyDefinitionTypeImpl obj = new ConfigPropertyDefinitionTypeImpl((XMLElement)node);
      return obj;
    }
   
    if (name.equals("targetListConfigProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      TargetListConfigPropertyDefinitionTypeImpl obj = new TargetListConfigPropertyDefinitionTypeImpl((XMLElement)node);
      return obj;
    }
   
    if (name.equals("instancePropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      InstanceConfigPropertyOverrideTypeImpl obj = new InstanceConfigPropertyOverrideTypeImpl((XMLElement)node);
      return obj;
    }
   
    if (name.equals("instanceTargetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      InstanceTargetListPropertyOverrideTypeImpl obj = new InstanceTargetListPropertyOverrideTypeImpl((XMLElement)node);
      return obj;
    }
   
    if (name.equals("instanceImportedPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // An imported override is wrapped in this same class, so these override elements can nest
      // inside one another.
      InstanceImportedConfigPropertyOverridesTypeImpl obj = new InstanceImportedConfigPropertyOverridesTypeImpl((XMLElement)node);
      return obj;
    }
   


   // Any other name or namespace falls back to the base class resolution.
   return super.createJaxbNode(node);
  } 

  public void populateNodeArray(XMLNode node) {
    // Scans the direct children once, in document order, filing each recognised element into its
    // slot.
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;

    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Ignore all text node in the schema
      if (name == null) {
        // The node must advance before continue, or the loop would revisit this node forever.
        n = (XMLNode)n.getNextSibling();
        i++;
        continue; //text node.
      }
     
      if (namespace == null)
        namespace = "";
     
      // Repeatable children go through setNodeVectorValue with the slot index, the same index that
      // getConfigProperty passes to getList.
      if (name != null && name.equals("configProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
        super.setNodeVectorValue("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

      if (name != null && name.equals("targetListConfigProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
        super.setNodeVectorValue("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);

      if (name != null && name.equals("instancePropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
        super.setNodeVectorValue("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, n);

      if (name != null && name.equals("instanceTargetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
        super.setNodeVectorValue("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);

      if (name != null && name.equals("instanceImportedPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
        super.setNodeVectorValue("instanceImportedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);
      // Advancing after every pass, matched or not, lets unrecognised elements be skipped without
      // error.
      n = (XMLNode)n.getNextSibling();
      i++;
    }
   
    // Runs only after the local scan, with the whole node.
    super.populateNodeArray(node);
  }
   
  // </populateNodeArray> 


  protected static final Object[] _ConfigProperty = new Object[] { };

  protected static final Object[] _TargetListConfigProperty = new Object[] { };

  protected static final Object[] _InstancePropertyOverride = new Object[] { };

  protected static final Object[] _InstanceTargetListPropertyOverride = new Object[] { };

  protected static final Object[] _InstanceImportedPropertyOverride = new Object[] { };

  /**
   * Returned by getSchemaObject; its five empty entries stand for slots 0 to 4 in order.
   */
  protected static final Object[] _InstanceImportedConfigPropertyOverridesType = new Object[] { 
                           _ConfigProperty, 
                           _TargetListConfigProperty, 
                           _InstancePropertyOverride, 
                           _InstanceTargetListPropertyOverride, 
                           _InstanceImportedPropertyOverride, 
     };


  protected Object[] getSchemaObject() {
     return _InstanceImportedConfigPropertyOverridesType;
  }
}
