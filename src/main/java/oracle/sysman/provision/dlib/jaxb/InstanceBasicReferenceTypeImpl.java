/*
 * Wraps an instanceBasicReferenceType element of the deployment-library namespace: an unqualified
 * referencedEntity attribute plus five repeatable child groups. Each group owns one slot index, 0
 * to 4, in the order configProperty, targetListConfigProperty, instancePropertyOverride,
 * instanceTargetListPropertyOverride, instanceImportedPropertyOverride. That index must be the
 * same in the group's list getter, in populateNodeArray and in the group's position in the schema
 * array. createJaxbNode decides which wrapper class each child becomes. populateNodeArray records
 * existing children into their slots before the superclass pass.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceBasicReferenceTypeImpl extends JaxbNode implements InstanceBasicReferenceType 
{

    
  public InstanceBasicReferenceTypeImpl () {}

  public InstanceBasicReferenceTypeImpl (XMLDocument ownerDoc) { super ("instanceBasicReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }

  public InstanceBasicReferenceTypeImpl (String name, String namespace, XMLDocument ownerDoc) { super (name, namespace, ownerDoc); }

  public InstanceBasicReferenceTypeImpl (XMLElement node) { super (node); }

  public void setReferencedEntity (String value) {
    String lexval = JaxbDatatypeConverter.printString (value);
    // referencedEntity goes through printString on the way in and parseString on the way out. The
    // empty namespace keeps it unqualified.
    super.setJaxbAttr ("referencedEntity", "", lexval);
  }

  public String getReferencedEntity () {
    String lexval =  super.getJaxbAttr ("referencedEntity", "");
    return(JaxbDatatypeConverter.parseString (lexval));
  }

  public List getConfigProperty () { return super.getList ("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0); }

  public List getTargetListConfigProperty () { return super.getList ("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1); }

  public List getInstancePropertyOverride () { return super.getList ("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2); }

  /**
   * Slot 3 must stay aligned with the index-3 branch in populateNodeArray and with the fourth
   * entry of _InstanceBasicReferenceType.
   */
  public List getInstanceTargetListPropertyOverride () { return super.getList ("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3); }

  public List getInstanceImportedPropertyOverride () { return super.getList ("instanceImportedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4); }

  /**
   * Chooses the wrapper for a child element by local name and namespace. For example, a
   * configProperty child in the library namespace becomes a ConfigPropertyDefinitionTypeImpl built
   * directly on that element.
   */
  public Object createJaxbNode (XMLNode node) {
    String name = node.getLocalName ();
    String namespace = node.getNamespaceURI ();
    // Treating a missing namespace as the empty string avoids a NullPointerException in the equals
    // calls. It also makes unqualified children fall through to the superclass.
    if (namespace == null)
      namespace = "";
    if (name.equals ("configProperty") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      ConfigPropertyDefinitionTypeImpl obj;
      obj = new ConfigPropertyDefinitionTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("targetListConfigProperty") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      TargetListConfigPropertyDefinitionTypeImpl obj;
      obj = new TargetListConfigPropertyDefinitionTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("instancePropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      InstanceConfigPropertyOverrideTypeImpl obj;
      obj = new InstanceConfigPropertyOverrideTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("instanceTargetListPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      InstanceTargetListPropertyOverrideTypeImpl obj;
      obj = new InstanceTargetListPropertyOverrideTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("instanceImportedPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      InstanceImportedConfigPropertyOverridesTypeImpl obj;
      obj = new InstanceImportedConfigPropertyOverridesTypeImpl ((XMLElement)node);
      return obj;
    }

    // Unmatched children get the JaxbNode default handling.
    return super.createJaxbNode (node);
  }

  /**
   * Scans only the direct children of node, in document order. Each matching element is handed to
   * setNodeVectorValue together with its slot index.
   */
  public void populateNodeArray (XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild ();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName ();
      String namespace = n.getNamespaceURI ();
      // Nodes lacking a local name, such as text between elements, are stepped over without
      // comparison.
      if (name == null) {
        n  = (XMLNode)n.getNextSibling ();
        i++;
        continue;
      }
      if (namespace == null)
       namespace = "";
      // The five tests are independent ifs, yet a child can satisfy at most one of them, since
      // each compares against a distinct literal.
      if (name != null && name.equals ("configProperty") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n); 
      }
      if (name != null && name.equals ("targetListConfigProperty") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n); 
      }
      if (name != null && name.equals ("instancePropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, n); 
      }
      if (name != null && name.equals ("instanceTargetListPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n); 
      }
      if (name != null && name.equals ("instanceImportedPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("instanceImportedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n); 
      }
      n  = (XMLNode)n.getNextSibling ();
      i++;
    }
    // The superclass pass comes last, after the loop has recorded the matching children in all
    // five slots.
    super.populateNodeArray (node);
  }
  

    protected static final Object [] _ConfigProperty = new Object [0];
    protected static final Object [] _TargetListConfigProperty = new Object [0];
    protected static final Object [] _InstancePropertyOverride = new Object [0];
    protected static final Object [] _InstanceTargetListPropertyOverride = new Object [0];
    protected static final Object [] _InstanceImportedPropertyOverride = new Object [0];
    /**
     * The order of these five empty arrays fixes the slot numbers: _ConfigProperty is entry 0 and
     * _InstanceImportedPropertyOverride is entry 4.
     */
    protected static final Object [] _InstanceBasicReferenceType = new Object [] {
     _ConfigProperty,
     _TargetListConfigProperty,
     _InstancePropertyOverride,
     _InstanceTargetListPropertyOverride,
     _InstanceImportedPropertyOverride
    };

  protected Object [] getSchemaObject () {
    return _InstanceBasicReferenceType;
  }

}
