/*
 * Binds an element that carries two unqualified attributes, name and value, and no child elements.
 * The accessors go straight to the attributes with an empty namespace. name is converted as a
 * plain string and value as anySimpleType. populateNodeArray recognizes no children, so it only
 * walks them and then defers to the base class, and the schema array is empty.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JMXEnvironmentTypeImpl extends JaxbNode implements JMXEnvironmentType
{
  public JMXEnvironmentTypeImpl()
  {
    ;
  }

  public JMXEnvironmentTypeImpl(XMLDocument ownerDoc)
  {
    super("JMXEnvironmentType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public JMXEnvironmentTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public JMXEnvironmentTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The empty namespace addresses the unqualified attribute the schema declares.
    super.setJaxbAttr("name", "", lexval);
  }

  @Override
  public String getName()
  {

    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setValue(String value)
  {
    // value uses the anySimpleType converter, unlike name, to match its schema type.
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("value", "", lexval);
  }

  @Override
  public String getValue()
  {

    String lexval = super.getJaxbAttr("value", "");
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
      // The loop records nothing for any child; only the base call below acts on the node.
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

  protected static final Object[] _JMXEnvironmentType = new Object[]{};

  protected Object[] getSchemaObject()
  {
    return _JMXEnvironmentType;
  }
}
