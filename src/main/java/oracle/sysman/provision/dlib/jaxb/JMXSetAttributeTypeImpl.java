/*
 * Binds a JMX set-attribute element with two unqualified attributes, attributeName and
 * attributeValue, both converted as anySimpleType. Each accessor pairs a converter call with a
 * direct attribute read or write in the empty namespace. The element declares no children, so
 * populateNodeArray matches nothing while walking them and then defers to the base class, and
 * getSchemaObject returns an empty array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JMXSetAttributeTypeImpl extends JaxbNode implements JMXSetAttributeType
{
  public JMXSetAttributeTypeImpl()
  {
    ;
  }

  public JMXSetAttributeTypeImpl(XMLDocument ownerDoc)
  {
    super("JMXSetAttributeType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public JMXSetAttributeTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public JMXSetAttributeTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setAttributeName(String value)
  {
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    // Both attributes share the anySimpleType converter, so setAttributeValue follows the same
    // path.
    super.setJaxbAttr("attributeName", "", lexval);
  }

  @Override
  public String getAttributeName()
  {

    String lexval = super.getJaxbAttr("attributeName", "");
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }

  @Override
  public void setAttributeValue(String value)
  {
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("attributeValue", "", lexval);
  }

  @Override
  public String getAttributeValue()
  {

    String lexval = super.getJaxbAttr("attributeValue", "");
    // No default applies; the parsed attribute text is returned as is.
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

  protected static final Object[] _JMXSetAttributeType = new Object[]{};

  protected Object[] getSchemaObject()
  {
    // Empty because this type maps no child elements.
    return _JMXSetAttributeType;
  }
}
