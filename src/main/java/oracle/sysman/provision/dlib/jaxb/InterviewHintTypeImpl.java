/*
 * Wraps an XML element that carries two single-valued text children, an interview priority and a
 * subpackage interview order, and reads and writes them as strings. Each property owns a fixed
 * slot: 0 for the priority and 1 for the order. Its setter, its getter and populateNodeArray all
 * use that slot. populateNodeArray records existing child elements into the slots when the wrapper
 * is built over a parsed element, and the getters fall back to a default string when no value is
 * present.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InterviewHintTypeImpl extends JaxbNode implements InterviewHintType
{
  public InterviewHintTypeImpl()
  {
    ;
  }

  public InterviewHintTypeImpl(XMLDocument ownerDoc)
  {
    super("interviewHintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public InterviewHintTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public InterviewHintTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setInterviewPriority(String value)
  {
    // The value goes through the datatype converter to its lexical form before being stored in
    // slot 0.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("interviewPriority", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
  }

  @Override
  public String getInterviewPriority()
  {
    String lexval = super.getJaxbElement("interviewPriority", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
    String value = JaxbDatatypeConverter.parseString(lexval);
    // A null parsed value, for example when the element is absent, yields "none" rather than null.
    return (value == null)  ? "none" : value;
  }

  @Override
  public void setSubpkgInterviewOrder(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("subpkgInterviewOrder", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
  }

  @Override
  public String getSubpkgInterviewOrder()
  {
    String lexval = super.getJaxbElement("subpkgInterviewOrder", "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
    String value = JaxbDatatypeConverter.parseString(lexval);
    // The same fallback applies here: a null order reads as "unordered".
    return (value == null)  ? "unordered" : value;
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
        if (name != null && name.equals("interviewPriority") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          // Single-valued children go into the node array by index rather than into a list, so a
          // repeated element with the same name is passed to the same slot again.
          super.setNodeArrayValue(0, n);
        }
        if (name != null && name.equals("subpkgInterviewOrder") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          super.setNodeArrayValue(1, n);
        }
      }
      n = (XMLNode)n.getNextSibling();
      i += 1;
    }
   super.populateNodeArray(node);
  }

  /**
   * The names appear in slot order, so index 0 is interviewPriority and 1 is subpkgInterviewOrder.
   */
  protected static final Object[] _InterviewHintType = new Object[]{"interviewPriority", "subpkgInterviewOrder"};

  protected Object[] getSchemaObject()
  {
    return _InterviewHintType;
  }
}
