package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implementation of the UrlType
 */
public class UrlTypeImpl extends JaxbNode implements UrlType
{
  
  /**
   * Construct a UrlTypeImpl
   */
  public UrlTypeImpl()
  {
    super();
  }
  
  /**
   * Construct a UrlTypeImpl
   * @param ownerDoc XMLDocument for the object
   */
  public UrlTypeImpl(XMLDocument ownerDoc)
  {
    super("urlType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  /**
   * Construct a UrlTypeImpl
   * @param name Name of the base element
   * @param ownerDoc XMLDocument for the object
   */
  public UrlTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  /**
   * Construct a UrlTypeImpl
   * @param node Node to parse
   */
  public UrlTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.provision.dlib.jaxb.UrlType#getUrl()
   */
  public List getUrl()
  {
    // Slot 0 holds the repeated url children. Each one is a String built in createJaxbNode, not a
    // node object.
    return (List)super.getList("url", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#createJaxbNode(oracle.xml.parser.v2.XMLNode)
   */
  public Object createJaxbNode(XMLNode node)
  {
    String localName = node.getLocalName();
    String namespaceURI = node.getNamespaceURI();
    // Treat no namespace as "" so equals cannot throw and an unqualified url falls through to the
    // default.
    if (namespaceURI == null)
    {
      namespaceURI = "";
    }
    if ((localName.equals("url")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
    {
      // url is a simple string type, so its text content becomes a java.lang.String value rather
      // than a JaxbNode.
      return super.createSimpleType("java.lang.String", node.getText());
    }
    return super.createJaxbNode(node);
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
      if (localName == null)
      {
        n = (XMLNode)n.getNextSibling();
        index++;
        continue;
      }
      if (namespaceURI == null)
      {
        namespaceURI = "";
      }
      // Every matching url is passed to setNodeVectorValue for slot 0, so repeated url elements
      // all go to the same list.
      if ((localName != null) && (localName.equals("url")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Arrays are handled by the vectors;
        super.setNodeVectorValue("url", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      
      n = (XMLNode)n.getNextSibling();
      index++;
    }
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _Url = {};
  /**
   * The single empty array marks url as a repeated element at position 0, the slot passed to
   * getList and setNodeVectorValue.
   */
  protected static final Object[] _UrlType = { _Url };
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _UrlType;
  }
  
}
