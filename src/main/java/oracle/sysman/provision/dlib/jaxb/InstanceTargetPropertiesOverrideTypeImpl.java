/*
 * Wraps an XML element in the deployment-library namespace that holds two repeatable kinds of
 * child element, and exposes each kind as a list. When built over an existing element,
 * populateNodeArray walks the direct children and files each matching one under slot 0 or slot 1.
 * The two list getters read those same slots. createJaxbNode turns a matched child into the typed
 * wrapper for its slot, and the schema object lists the two slots in the same order.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceTargetPropertiesOverrideTypeImpl extends JaxbNode implements InstanceTargetPropertiesOverrideType
{
  public InstanceTargetPropertiesOverrideTypeImpl()
  {
    ;
  }

  /**
   * Creates a new element named instanceTargetPropertiesOverrideType in the deployment-library
   * namespace inside the given document.
   */
  public InstanceTargetPropertiesOverrideTypeImpl(XMLDocument ownerDoc)
  {
    super("instanceTargetPropertiesOverrideType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public InstanceTargetPropertiesOverrideTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public InstanceTargetPropertiesOverrideTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public List getInstanceTargetListPropertyOverride()
  {
    // Slot 0 must match the index used for this element name in populateNodeArray and the first
    // entry of the schema object.
    return super.getList("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  @Override
  public List getInstancePropertyOverride()
  {
    return super.getList("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if (namespace == null)
    {
      namespace = "";
    }
    // Both the local name and the namespace must match, so an element with the right name in
    // another namespace falls through to the superclass.
    if (name.equals("instanceTargetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      InstanceTargetListPropertyOverrideTypeImpl obj =  new InstanceTargetListPropertyOverrideTypeImpl((XMLElement) node);
      return obj;
    }
    else
    if (name.equals("instancePropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      InstanceConfigPropertyOverrideTypeImpl obj =  new InstanceConfigPropertyOverrideTypeImpl((XMLElement) node);
      return obj;
    }
    return super.createJaxbNode(node);
  }

  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;
    while(n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name, such as text nodes under the DOM rules, are passed over.
      if (name == null)
      {
         ;
      }
      else
      {
        // Treating a missing namespace as empty keeps the equals checks below from failing on
        // null.
        if (namespace == null)
        {
          namespace = "";
        }
        if (name != null && name.equals("instanceTargetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          super.setNodeVectorValue("instanceTargetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
        }
        if (name != null && name.equals("instancePropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          super.setNodeVectorValue("instancePropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
        }
      }
      n = (XMLNode)n.getNextSibling();
      i += 1;
    }
   // The superclass runs its own pass after this class has filed its children.
   super.populateNodeArray(node);
  }

  protected static final Object[] _InstanceTargetListPropertyOverride = new Object[]{};

  protected static final Object[] _InstancePropertyOverride = new Object[]{};

  /**
   * The entries follow slot indexes 0 and 1, in that order.
   */
  protected static final Object[] _InstanceTargetPropertiesOverrideType = new Object[]{_InstanceTargetListPropertyOverride, _InstancePropertyOverride};

  protected Object[] getSchemaObject()
  {
    return _InstanceTargetPropertiesOverrideType;
  }
}
