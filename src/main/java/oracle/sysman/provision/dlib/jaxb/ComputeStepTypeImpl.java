/*
 * Binds a compute step element whose own data is two unqualified string attributes, expression and
 * is102, converted through JaxbDatatypeConverter string methods. It maps no child elements of its
 * own, and node loading is handed on to AbstractStepTypeImpl.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ComputeStepTypeImpl
  extends AbstractStepTypeImpl
  implements ComputeStepType
{

  public ComputeStepTypeImpl()
  {
  }

  public ComputeStepTypeImpl(XMLDocument ownerDoc)
  {
    super ("ComputeStepType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public ComputeStepTypeImpl(String name, String namespace,
                             XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  public ComputeStepTypeImpl(XMLElement node)
  {
    super (node);

  }

  public void setExpression(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("expression", "", lexval);
  }

  /**
   * Returns the attribute parsed as a plain string with no default applied, unlike the
   * Component102 getters.
   */
  public String getExpression()
  {
    String lexval;
    lexval = super.getJaxbAttr("expression", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  /**
   * is102 is kept as a string, not a boolean, so the caller supplies its lexical form.
   */
  public void setIs102(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("is102", "", lexval);
  }

  public String getIs102()
  {
    String lexval;
    lexval = super.getJaxbAttr("is102", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void populateNodeArray(XMLNode node)
  {
    XMLNode n;
    int idx;
    for (n = (XMLNode)node.getFirstChild(), idx = 0;
         n != null; n = (XMLNode)n.getNextSibling(), ++idx)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
    }
    super.populateNodeArray(node);
  }

  /**
   * These three names are the only slots listed. The class itself reads or writes none of them,
   * and unlike Component102StepTypeImpl it has no exportEnv entry and no repeated list.
   */
  protected static final Object[] _ComputeStepType = new Object[]
      {"displayName", "description", "publishEvent"};

  protected Object[] getSchemaObject()
  {
    return _ComputeStepType;
  }

}
