/*
 * Wraps an XML element that describes a JMX operation call. The operation name is held as an
 * unqualified attribute, and the parameters as a repeatable child element list. populateNodeArray
 * files each matching param child under list slot 0, which getParam reads, and createJaxbNode
 * turns those children into JMXParamTypeImpl wrappers.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JMXInvokeTypeImpl extends JaxbNode implements JMXInvokeType
{
  public JMXInvokeTypeImpl()
  {
    ;
  }

  public JMXInvokeTypeImpl(XMLDocument ownerDoc)
  {
    super("JMXInvokeType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public JMXInvokeTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public JMXInvokeTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setOperationName(String value)
  {
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    // The empty namespace makes operationName a plain attribute rather than one in the
    // deployment-library namespace.
    super.setJaxbAttr("operationName", "", lexval);
  }

  @Override
  public String getOperationName()
  {

    String lexval = super.getJaxbAttr("operationName", "");
    // No default is applied here, so a missing attribute yields whatever the converter returns for
    // a null lexical value.
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }

  @Override
  public List getParam()
  {
            // Slot 0 is shared with the setNodeVectorValue call in populateNodeArray.
            return super.getList("param", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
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
    // Elements named param in any other namespace are left to the superclass.
    if (name.equals("param") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      JMXParamTypeImpl obj =  new JMXParamTypeImpl((XMLElement) node);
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
      if (name == null)
      {
         ;
      }
      else
      {
        if (namespace == null)
        {
          namespace = "";
        }
        if (name != null && name.equals("param") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          // Each matching param child is added under slot 0, the slot getParam reads.
          super.setNodeVectorValue("param", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
        }
      }
      n = (XMLNode)n.getNextSibling();
      i += 1;
    }
   super.populateNodeArray(node);
  }

  protected static final Object[] _Param = new Object[]{};

  /**
   * This holds a single entry because param is the only child list.
   */
  protected static final Object[] _JMXInvokeType = new Object[]{_Param};

  protected Object[] getSchemaObject()
  {
    return _JMXInvokeType;
  }
}
