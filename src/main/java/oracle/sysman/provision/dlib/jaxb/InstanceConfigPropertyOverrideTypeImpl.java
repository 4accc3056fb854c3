/*
 * Wraps an instanceConfigPropertyOverrideType element of the deployment-library namespace. Name,
 * secret and required are unqualified string attributes converted through JaxbDatatypeConverter.
 * Secret and required read as "false" when no value parses out. The single overriddenAssignment
 * child uses slot 0 in its setter, its getter, populateNodeArray and the schema array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceConfigPropertyOverrideTypeImpl extends JaxbNode implements InstanceConfigPropertyOverrideType 
{

    
  public InstanceConfigPropertyOverrideTypeImpl () {}

  public InstanceConfigPropertyOverrideTypeImpl (XMLDocument ownerDoc) { super ("instanceConfigPropertyOverrideType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }

  public InstanceConfigPropertyOverrideTypeImpl (String name, String namespace, XMLDocument ownerDoc) { super (name, namespace, ownerDoc); }

  public InstanceConfigPropertyOverrideTypeImpl (XMLElement node) { super (node); }

  public void setName (String value) {
    String lexval = JaxbDatatypeConverter.printString (value);
    super.setJaxbAttr ("name", "", lexval);
  }

  public String getName () {
    String lexval =  super.getJaxbAttr ("name", "");
    return(JaxbDatatypeConverter.parseString (lexval));
  }

  public void setSecret (String value) {
    String lexval = JaxbDatatypeConverter.printString (value);
    // secret is typed as a String, so the setter makes no check that the value is "true" or
    // "false".
    super.setJaxbAttr ("secret", "", lexval);
  }

  public String getSecret () {
    String lexval =  super.getJaxbAttr ("secret", "");
    String value = JaxbDatatypeConverter.parseString (lexval);
    // A null from parseString becomes "false", so callers never receive null here. An explicit
    // value such as "true" is returned unchanged.
    return(value == null) ? "false" : value;
  }

  public void setRequired (String value) {
    String lexval = JaxbDatatypeConverter.printString (value);
    super.setJaxbAttr ("required", "", lexval);
  }

  public String getRequired () {
    String lexval =  super.getJaxbAttr ("required", "");
    String value = JaxbDatatypeConverter.parseString (lexval);
    // Same default as getSecret: null maps to "false".
    return(value == null) ? "false" : value;
  }

  public void setOverriddenAssignment (ConfigPropertyValueType value) {
    // The cast to JaxbNode means only JaxbNode-based implementations can be stored; any other
    // throws ClassCastException.
    super.setElement ("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  }

  public ConfigPropertyValueType getOverriddenAssignment () {
    ConfigPropertyValueTypeImpl obj;
    // Each call builds a new empty ConfigPropertyValueTypeImpl in the owner document and passes it
    // to getElement with slot 0.
    obj = new ConfigPropertyValueTypeImpl (getOwnerDocument ());
    return (ConfigPropertyValueType) super.getElement ("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  }

  public void populateNodeArray (XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild ();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName ();
      String namespace = n.getNamespaceURI ();
      if (name == null) {
        n  = (XMLNode)n.getNextSibling ();
        i++;
        continue;
      }
      if (namespace == null)
       namespace = "";
      if (name != null && name.equals ("overriddenAssignment") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        // Only a child named overriddenAssignment in the library namespace is recorded, and it
        // goes into slot 0.
        super.setNodeArrayValue (0, n); 
      }
      n  = (XMLNode)n.getNextSibling ();
      i++;
    }
    super.populateNodeArray (node);
  }
  

    protected static final Object [] _InstanceConfigPropertyOverrideType = new Object [] {
     "overriddenAssignment"
    };

  protected Object [] getSchemaObject () {
    return _InstanceConfigPropertyOverrideType;
  }

}
