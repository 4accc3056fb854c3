/*
 * Wraps a container element whose only slot is a repeating list of property children. getProperty
 * reads slot 0, and populateNodeArray files each property child into that slot. createJaxbNode
 * turns every entry into an EntityPropertyDefinitionTypeImpl over the existing element.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EntityPropertyDefinitionsTypeImpl extends JaxbNode implements oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionsType {
  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionsTypeImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionsTypeImpl(XMLDocument ownerDoc)
  {
    super("entityPropertyDefinitionsType", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionsTypeImpl(XMLElement node)
  {
    super(node);
  }

  public List getProperty() {
    return super.getList("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) {
      namespace = "";
    }
    // Only property children in the library namespace get the typed wrapper; an unqualified
    // property child, for example, has namespace "" and goes to the superclass.
    if (name.equals("property") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionTypeImpl((XMLElement)node);
      return obj;
    }

    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {

    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      // Text and other nodes without a local name are stepped over.
      if (name == null)
      {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }


      if (namespace == null) {
        namespace = "";
      }
      // Each property child adds to list slot 0, the position of _Property in the schema array.
      if (name != null && name.equals("property") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }


  protected static final Object[] _Property = new Object[] {};
  /**
   * A single list placeholder: the type has one repeating slot and no single-element ones.
   */
  protected static final Object[] _EntityPropertyDefinitionsType = new Object[] {_Property};
  protected Object[] getSchemaObject() {
    return _EntityPropertyDefinitionsType;
  }
}
