/*
 * Binds a configuration item mapping element. cmdbTypeName is an unqualified attribute, and the
 * propertyMapping children form a list held in vector slot 0. getPropertyMapping returns that list
 * from the parent's getList. createJaxbNode turns each propertyMapping element into a
 * PropertyMappingTypeImpl, and populateNodeArray passes parsed propertyMapping children into
 * vector 0.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigurationItemMappingTypeImpl extends JaxbNode implements
    ConfigurationItemMappingType
{


  public ConfigurationItemMappingTypeImpl()
  {
    super();
  }

  public ConfigurationItemMappingTypeImpl(XMLDocument ownerDoc)
  {
    super("configurationItemMappingType", "http://www.oracle.com/Provisioning/DeploymentLibrary",
          ownerDoc);
  }

  public ConfigurationItemMappingTypeImpl(String name, String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ConfigurationItemMappingTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setCmdbTypeName(String attrValue)
  {

    String lexval = JaxbDatatypeConverter.printString(attrValue);

    // The attribute is set with an empty namespace, so it is the unqualified cmdbTypeName, not one
    // in the library namespace.
    super.setJaxbAttr("cmdbTypeName", "", lexval);
  }

  public String getCmdbTypeName()
  {

    String lexval = (String) super.getJaxbAttr("cmdbTypeName", "");

    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * There is no setter for this element; the list comes from the parent's getList for vector 0,
   * with this as the owning node.
   */
  public java.util.List getPropertyMapping()
  {
    return (java.util.List) super.getList("propertyMapping",
                                          "http://www.oracle.com/Provisioning/DeploymentLibrary", this,
                                          0);
  }

  /**
   * Supplies the typed wrapper for a child element: a propertyMapping element in the library
   * namespace becomes a PropertyMappingTypeImpl around that same element, and anything else goes
   * to the parent. The node must have a local name, because name is dereferenced without a null
   * check.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name, namespace;
    name = node.getLocalName();
    if (null == (namespace = node.getNamespaceURI()))
    {
      namespace = "";
    }

    if (name.equals("propertyMapping") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      PropertyMappingTypeImpl obj = new PropertyMappingTypeImpl((XMLElement) node);
      return obj;
    }
    return (Object) super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {

    XMLNode n = (XMLNode) node.getFirstChild();
    String name, namespace;
    int i = 0;

    while (null != n)
    {
      if (null == (name = n.getLocalName()))
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }

      // If the node defines no namespace,
      // then use ""
      if (null == (namespace = n.getNamespaceURI()))
      {
        namespace = "";
      }
      // Each match goes to setNodeVectorValue for vector 0 rather than to a single slot, so
      // several propertyMapping children can be held.
      if (name != null &&
          name.equals("propertyMapping") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeVectorValue("propertyMapping",
                                 "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }

    super.populateNodeArray(node);
  }


  /**
   * A list-valued element is recorded in the schema array as an empty Object[] rather than as a
   * name string. Its position, 0, is the vector index used above.
   */
  protected static final Object[] _PropertyMapping = new Object[]
                                                     {};

  protected static final Object[] _ConfigurationItemMappingType = new Object[]
                                                                  {
                                                                      _PropertyMapping};

  protected Object[] getSchemaObject()
  {
    return this._ConfigurationItemMappingType;
  }
}
