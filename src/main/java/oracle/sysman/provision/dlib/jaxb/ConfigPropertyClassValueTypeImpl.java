/*
 * Binds a configuration class value made of a cmdbTypeName child element and any number of
 * property children, both in the deployment library namespace. Unlike the property entry,
 * cmdbTypeName here is an element held in slot 0, not an attribute. populateNodeArray files the
 * cmdbTypeName child in slot 0 and each property child in list slot 1. createJaxbNode wraps
 * property children as ConfigPropertyClassPropertyTypeImpl, so getProperty yields typed entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigPropertyClassValueTypeImpl
  extends JaxbNode
  implements ConfigPropertyClassValueType
{

  public ConfigPropertyClassValueTypeImpl()
  {
  }

  public ConfigPropertyClassValueTypeImpl(XMLDocument ownerDoc)
  {
    super ("configPropertyClassValueType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public ConfigPropertyClassValueTypeImpl(String name, String namespace,
                                          XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  public ConfigPropertyClassValueTypeImpl(XMLElement node)
  {
    super (node);

  }

  public void setCmdbTypeName(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    // Stored as the text of a namespaced child element at slot 0 rather than through setJaxbAttr,
    // matching the first entry of the schema array.
    super.setJaxbElement("cmdbTypeName",
                         "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         lexval, 0);
  }

  public String getCmdbTypeName()
  {
    String lexval;
    lexval = super.getJaxbElement("cmdbTypeName",
                                  "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                  0);
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public List getProperty()
  {
    // Slot 1 is the position of _Property in the schema array, the same index populateNodeArray
    // uses for property children.
    return super.
      getList("property",
              "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  /**
   * Create Node for "property", if ElementTag
   * and namespace match
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";
    if (name.equals("property") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      // Each namespaced property child becomes a ConfigPropertyClassPropertyTypeImpl that wraps
      // the existing element.
      ConfigPropertyClassPropertyTypeImpl obj = new ConfigPropertyClassPropertyTypeImpl( (
          XMLElement)node);
      return obj;
    }
    return super.createJaxbNode(node);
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
      // The two checks are separate ifs, but a name can match at most one of them, so each child
      // lands in one slot or none.
      if (name != null && name.equals("cmdbTypeName") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(0, n);
      if (name != null && name.equals("property") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.
          setNodeVectorValue("property",
                             "http://www.oracle.com/Provisioning/DeploymentLibrary",
                             this, 1, n);
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Property = new Object[] { };
  /**
   * Index 0 is the single cmdbTypeName element, and index 1 is the repeated property list.
   */
  protected static final Object[] _ConfigPropertyClassValueType = new Object[]
      {"cmdbTypeName",
      _Property
  };

  protected Object[] getSchemaObject()
  {
    return _ConfigPropertyClassValueType;
  }

}
