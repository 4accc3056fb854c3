/*
 * Extends the library entity binding with one more child element, configurationProperties, held in
 * slot 6 after the six inherited element names listed in _ConfigurableEntityType. The setter and
 * getter call the parent's setElement and getElement with that index. populateNodeArray binds a
 * parsed configurationProperties child to that slot before deferring to the parent.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigurableEntityTypeImpl extends LibraryEntityTypeImpl implements ConfigurableEntityType
{

  public ConfigurableEntityTypeImpl()
  {
    super();
  }

  public ConfigurableEntityTypeImpl(XMLDocument ownerDoc)
  {
    // Builds a new configurableEntityType element in the deployment library namespace, owned by
    // ownerDoc.
    super("configurableEntityType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ConfigurableEntityTypeImpl(String name, String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ConfigurableEntityTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * val must extend JaxbNode, since it is cast before being stored in slot 6.
   */
  public void setConfigurationProperties(ConfigurationPropertyDefinitionsType val)
  {

    // Call parent set method.
    super.setElement("configurationProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) val, 6);

  }

  public ConfigurationPropertyDefinitionsType getConfigurationProperties()
  {

    // Every call makes a new definitions instance on this owner document and gives it to
    // getElement as the typed object for slot 6.
    ConfigurationPropertyDefinitionsTypeImpl obj = new
        ConfigurationPropertyDefinitionsTypeImpl(this.
                                                 getOwnerDocument());

    return
        (ConfigurationPropertyDefinitionsType) super.getElement("configurationProperties",
        "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
  }

  /**
   * Only configurationProperties is matched here; other children are left to the parent's
   * populateNodeArray, which is called at the end.
   */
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
      if (name != null &&
          name.equals("configurationProperties") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(6, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }

    super.populateNodeArray(node);
  }


  /**
   * configurationProperties sits at index 6, after the inherited names at 0 to 5; the hard-coded 6
   * in this class depends on that order.
   */
  protected static final Object[] _ConfigurableEntityType = new Object[]
                                                            {
                                                                "displayName",
                                                                "description",
                                                                "links",
                                                                "directory",
                                                                "attachments",
                                                                "additionalEntityProperties",
                                                                "configurationProperties"};

  protected Object[] getSchemaObject()
  {
    return this._ConfigurableEntityType;
  }
}
