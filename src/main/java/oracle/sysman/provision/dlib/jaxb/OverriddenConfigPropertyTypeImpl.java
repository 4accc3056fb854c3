/*
 * Binds an override of a config property. name, overrideFinal and overrideRequired are unqualified
 * string attributes with no default values. A single overriddenAssignment child in the deployment
 * library namespace holds the replacement value in slot 0. populateNodeArray files that child into
 * slot 0 before the JaxbNode pass runs, and the assignment getter and setter use the same slot.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OverriddenConfigPropertyTypeImpl
  extends JaxbNode
  implements OverriddenConfigPropertyType
{
  public OverriddenConfigPropertyTypeImpl()
  {
  }
  
  public OverriddenConfigPropertyTypeImpl(XMLDocument ownerDoc)
  {
    super("overriddenConfigPropertyType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public OverriddenConfigPropertyTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public OverriddenConfigPropertyTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }
  
  /**
   * No default is substituted, so a null parse result is returned as is; the same holds for
   * overrideFinal and overrideRequired.
   */
  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setOverrideFinal(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("overrideFinal", "", lexval);
  }
  
  public String getOverrideFinal()
  {
    String lexval = super.getJaxbAttr("overrideFinal", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setOverrideRequired(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("overrideRequired", "", lexval);
  }
  
  public String getOverrideRequired()
  {
    String lexval = super.getJaxbAttr("overrideRequired", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setOverriddenAssignment(ConfigPropertyValueType value)
  {
    // The cast requires a JaxbNode-based value such as ConfigPropertyValueTypeImpl, otherwise
    // ClassCastException is thrown; slot 0 is the only entry in _OverriddenConfigPropertyType.
    super.setElement("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  }
  
  public ConfigPropertyValueType getOverriddenAssignment()
  {
    // A new empty ConfigPropertyValueTypeImpl tied to the owner document is built on every call
    // and passed to getElement with slot 0.
    ConfigPropertyValueTypeImpl assignment = new ConfigPropertyValueTypeImpl(getOwnerDocument());
    return (ConfigPropertyValueType)super.getElement("overriddenAssignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", assignment, 0);
  }
  
  public void populateNodeArray(XMLNode node)
  {
    XMLNode child = (XMLNode)node.getFirstChild();
    int i = 0;
    while (child != null)
    {
      String name = child.getLocalName();
      String namespace = child.getNamespaceURI();
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
      }
      else
      {
        if (namespace == null) {
          namespace = "";
        }
        // Only overriddenAssignment is recorded, and it goes through setNodeArrayValue because it
        // is a single element rather than a list.
        if ((name != null) && (name.equals("overriddenAssignment")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeArrayValue(0, child);
        }
        child = (XMLNode)child.getNextSibling();
        i++;
      }
    }
    super.populateNodeArray(node);
  }
  
  /**
   * A single string entry at index 0 names the single-element slot used for overriddenAssignment.
   */
  protected static final Object[] _OverriddenConfigPropertyType = { "overriddenAssignment" };
  
  protected Object[] getSchemaObject()
  {
    return _OverriddenConfigPropertyType;
  }
}
