/*
 * Wraps a DeploymentLibrary XML element that holds two repeating child lists,
 * targetListConfigProperty and configProperty, on top of the JaxbNode base class. When the object
 * is built from a parsed element, populateNodeArray walks its children and registers each matching
 * one in the vector slot for its list: 0 for targetListConfigProperty, 1 for configProperty.
 * createJaxbNode maps a matching child node to its typed wrapper object. The slot numbers used by
 * getList and setNodeVectorValue, and the order of the schema array, must agree.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implementation of the TargetPropertiesDefinitionType
 */
public class TargetPropertiesDefinitionTypeImpl extends JaxbNode implements TargetPropertiesDefinitionType
{
  
  /**
   * Construct a TargetPropertiesDefinitionTypeImpl
   */
  public TargetPropertiesDefinitionTypeImpl()
  {
    super();
  }
  
  /**
   * Construct a TargetPropertiesDefinitionTypeImpl
   * @param ownerDoc XMLDocument for the object
   */
  public TargetPropertiesDefinitionTypeImpl(XMLDocument ownerDoc)
  {
    super("targetPropertiesDefinitionType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  /**
   * Construct a TargetPropertiesDefinitionTypeImpl
   * @param name Name of the base element
   * @param ownerDoc XMLDocument for the object
   */
  public TargetPropertiesDefinitionTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  /**
   * Construct a TargetPropertiesDefinitionTypeImpl
   * @param node Node to parse
   */
  public TargetPropertiesDefinitionTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.provision.dlib.jaxb.TargetPropertiesDefinitionType#getTargetListConfigProperty()
   */
  public List getTargetListConfigProperty()
  {
    // Slot 0 has to match the index given to setNodeVectorValue for this element name and the
    // position of _TargetListConfigProperty in the schema array.
    return (List)super.getList("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);

  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.provision.dlib.jaxb.TargetPropertiesDefinitionType#getConfigProperty()
   */
  public List getConfigProperty()
  {
    // Slot 1 pairs with the configProperty branch in populateNodeArray and with _ConfigProperty in
    // the schema array.
    return (List)super.getList("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#createJaxbNode(oracle.xml.parser.v2.XMLNode)
   */
  public Object createJaxbNode(XMLNode node)
  {
    String localName = node.getLocalName();
    String namespaceURI = node.getNamespaceURI();
    
    // A node with no namespace is compared as the empty string, so the equals checks below need no
    // null guard; such a node never matches and goes to the base class.
    if (namespaceURI == null)
    {
      namespaceURI = "";
    }
    
    // Each child name selects its own wrapper class. A child with a matching local name but a
    // different namespace falls through to the base class.
    if ((localName.equals("targetListConfigProperty")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
    {
      TargetListConfigPropertyDefinitionTypeImpl obj = new TargetListConfigPropertyDefinitionTypeImpl((XMLElement)node);
      return obj;
    }
    else if ((localName.equals("configProperty")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
    {
      ConfigPropertyDefinitionTypeImpl obj = new ConfigPropertyDefinitionTypeImpl((XMLElement)node);
      return obj;
    }
    else
    {
      return super.createJaxbNode(node);
    }
  }
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#populateNodeArray(oracle.xml.parser.v2.XMLNode)
   */
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int index = 0;
    while (n != null)
    {
      String localName = n.getLocalName();
      String namespaceURI = n.getNamespaceURI();
      // Nodes without a local name, such as text nodes, are skipped, but index still advances so
      // it counts every sibling.
      if (localName == null) {
        n = (XMLNode)n.getNextSibling();
        index++;
        continue;
      }
      if (namespaceURI == null)
      {
        namespaceURI = "";
      }
      // Matching children are passed to their list's vector in the order they appear. Names that
      // match neither branch are not registered by this loop.
      if ((localName != null) && (localName.equals("targetListConfigProperty")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Arrays are handled by the vectors;
        super.setNodeVectorValue("targetListConfigProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      if ((localName != null) && (localName.equals("configProperty")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Arrays are handled by the vectors;
        super.setNodeVectorValue("configProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
      }
      
      n = (XMLNode)n.getNextSibling();
      index++;
    }
    // Base class processing runs only after every matching child has been registered.
    super.populateNodeArray(node);
  }
  
  /**
   * Empty arrays mark both schema entries as repeating lists, unlike the plain element-name
   * strings that the other wrappers use for single elements.
   */
  protected static final Object[] _TargetListConfigProperty = {};
  protected static final Object[] _ConfigProperty = {};
  protected static final Object[] _TargetPropertiesDefinitionType = { _TargetListConfigProperty, _ConfigProperty };
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _TargetPropertiesDefinitionType;
  }
  
}
