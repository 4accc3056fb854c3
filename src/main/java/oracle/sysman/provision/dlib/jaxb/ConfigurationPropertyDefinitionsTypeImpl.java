/*
 * Binds a set of configuration property definitions as two repeatable child lists:
 * targetListConfigProperty in vector 0 and configProperty in vector 1. The getters fetch those
 * lists from the parent's getList. createJaxbNode wraps each child element in the matching Impl
 * class. populateNodeArray feeds parsed children into the right vector before deferring to the
 * parent. The vector indices follow the order of the entries in
 * _ConfigurationPropertyDefinitionsType.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigurationPropertyDefinitionsTypeImpl extends JaxbNode
    implements
    ConfigurationPropertyDefinitionsType
{


  public ConfigurationPropertyDefinitionsTypeImpl()
  {
    super();
  }

  public ConfigurationPropertyDefinitionsTypeImpl(XMLDocument ownerDoc)
  {
    // Uses the element name configurationPropertyDefinitionsType in the library namespace;
    // ConfigurableEntityTypeImpl.getConfigurationProperties creates instances through this
    // constructor.
    super("configurationPropertyDefinitionsType",
          "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ConfigurationPropertyDefinitionsTypeImpl(String name, String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ConfigurationPropertyDefinitionsTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Returns vector 0, the targetListConfigProperty children; no setter exists, so the returned
   * list is the only access point.
   */
  public java.util.List getTargetListConfigProperty()
  {
    return (java.util.List) super.getList("targetListConfigProperty",
                                          "http://www.oracle.com/Provisioning/DeploymentLibrary", this,
                                          0);
  }

  /**
   * Returns vector 1, the configProperty children.
   */
  public java.util.List getConfigProperty()
  {
    return (java.util.List) super.getList("configProperty",
                                          "http://www.oracle.com/Provisioning/DeploymentLibrary", this,
                                          1);
  }

  /**
   * Picks the wrapper by local name and namespace. targetListConfigProperty gives a
   * TargetListConfigPropertyDefinitionTypeImpl and configProperty gives a
   * ConfigPropertyDefinitionTypeImpl, each around the same element. Any other node, including a
   * configProperty with no namespace, goes to the parent.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name, namespace;
    name = node.getLocalName();
    if (null == (namespace = node.getNamespaceURI()))
    {
      namespace = "";
    }

    if (name.equals("targetListConfigProperty") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      TargetListConfigPropertyDefinitionTypeImpl obj = new
          TargetListConfigPropertyDefinitionTypeImpl((XMLElement) node);
      return obj;
    }
    else if (name.equals("configProperty") &&
             namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      ConfigPropertyDefinitionTypeImpl obj = new
          ConfigPropertyDefinitionTypeImpl((XMLElement) node);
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
      // Children of either name may repeat and interleave, and each goes to its own vector by
      // index. For children A (configProperty), B (targetListConfigProperty) and C
      // (configProperty), vector 1 receives A and then C, and vector 0 receives B.
      if (name != null &&
          name.equals("targetListConfigProperty") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeVectorValue("targetListConfigProperty",
                                 "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      if (name != null &&
          name.equals("configProperty") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeVectorValue("configProperty",
                                 "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }

    super.populateNodeArray(node);
  }


  protected static final Object[] _TargetListConfigProperty = new Object[]
                                                              {};

  protected static final Object[] _ConfigProperty = new Object[]
                                                    {};

  /**
   * The two empty arrays mark two list-valued elements; swapping them would break the 0 and 1 used
   * by the getters and by populateNodeArray.
   */
  protected static final Object[] _ConfigurationPropertyDefinitionsType = new Object[]
                                                                          {
                                                                              _TargetListConfigProperty,
                                                                              _ConfigProperty};

  protected Object[] getSchemaObject()
  {
    return this._ConfigurationPropertyDefinitionsType;
  }
}
