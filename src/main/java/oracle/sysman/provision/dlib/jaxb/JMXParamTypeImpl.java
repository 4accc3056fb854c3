/*
 * Binds a JMX parameter element with two unqualified attributes: javaClassname, converted as a
 * plain string, and value, converted as anySimpleType. The getters and setters read and write
 * those attributes directly. The element has no child content, so populateNodeArray recognizes
 * nothing and passes the node to the base class, and the schema array is empty.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JMXParamTypeImpl extends JaxbNode implements JMXParamType
{
  public JMXParamTypeImpl()
  {
    ;
  }

  public JMXParamTypeImpl(XMLDocument ownerDoc)
  {
    super("JMXParamType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public JMXParamTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public JMXParamTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setJavaClassname(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // An empty namespace selects the unqualified javaClassname attribute.
    super.setJaxbAttr("javaClassname", "", lexval);
  }

  @Override
  public String getJavaClassname()
  {

    String lexval = super.getJaxbAttr("javaClassname", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setValue(String value)
  {
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("value", "", lexval);
  }

  @Override
  public String getValue()
  {

    String lexval = super.getJaxbAttr("value", "");
    // Returns whatever anySimpleType parsing gives for the raw attribute text, with no default.
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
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
      // Every child falls through unrecorded; only the base call below acts on the node.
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
      }
      n = (XMLNode)n.getNextSibling();
      i += 1;
    }
   super.populateNodeArray(node);
  }

  protected static final Object[] _JMXParamType = new Object[]{};

  protected Object[] getSchemaObject()
  {
    return _JMXParamType;
  }
}
