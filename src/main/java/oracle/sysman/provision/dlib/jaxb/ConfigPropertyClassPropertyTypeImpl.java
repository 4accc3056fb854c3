/*
 * Binds one property entry of a configuration class value. name and cmdbTypeName are unqualified
 * attributes, while value is a single child element in the deployment library namespace held in
 * slot 0. When a parsed element is loaded, populateNodeArray records a value child in that slot,
 * and getValue and setValue read and replace it.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigPropertyClassPropertyTypeImpl
  extends JaxbNode
  implements ConfigPropertyClassPropertyType
{

  public ConfigPropertyClassPropertyTypeImpl()
  {
  }

  public ConfigPropertyClassPropertyTypeImpl(XMLDocument ownerDoc)
  {
    super ("configPropertyClassPropertyType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public ConfigPropertyClassPropertyTypeImpl(String name, String namespace,
                                             XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  public ConfigPropertyClassPropertyTypeImpl(XMLElement node)
  {
    super (node);

  }

  public void setName(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval;
    lexval = super.getJaxbAttr("name", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setCmdbTypeName(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("cmdbTypeName", "", lexval);
  }

  public String getCmdbTypeName()
  {
    String lexval;
    lexval = super.getJaxbAttr("cmdbTypeName", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setValue(ConfigPropertyValueType value)
  {
    // The argument is cast to JaxbNode, so any implementation passed in must extend JaxbNode or a
    // ClassCastException follows.
    super.
      setElement("value",
                 "http://www.oracle.com/Provisioning/DeploymentLibrary",
                 (JaxbNode)value, 0);
  }

  public ConfigPropertyValueType getValue()
  {
    // A new ConfigPropertyValueTypeImpl on the same owner document is built on every call and
    // handed to getElement with slot 0, and the result is cast to the interface type.
    ConfigPropertyValueTypeImpl obj = new ConfigPropertyValueTypeImpl(getOwnerDocument());
    return (ConfigPropertyValueType)super.
      getElement("value",
                 "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  }

  public void populateNodeArray(XMLNode node)
  {
    XMLNode n;
    int idx;
    for (n = (XMLNode)node.getFirstChild(), idx = 0;
         n != null; n = (XMLNode)n.getNextSibling(), ++idx)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // A matching value child is given to slot 0, and if several appear, each one is passed to
      // that same slot in turn.
      if (name != null && name.equals("value") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(0, n);
    }
    super.populateNodeArray(node);
  }

  /**
   * A single string entry means one non-repeating child, so index 0 in the accessors points at
   * "value".
   */
  protected static final Object[] _ConfigPropertyClassPropertyType = new Object[]
      {"value"
  };

  protected Object[] getSchemaObject()
  {
    return _ConfigPropertyClassPropertyType;
  }

}
