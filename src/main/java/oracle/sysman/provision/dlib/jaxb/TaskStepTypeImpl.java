package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * main and remedy sit in slots 3 and 4 because _TaskStepType lists displayName, description and
 * publishEvent first, at positions 0 to 2.
 */
public class TaskStepTypeImpl extends BaseStepTypeImpl implements TaskStepType
{
  /**
   * Constructs a TaskStepType object.
   */
  public TaskStepTypeImpl()
  {
    super();
  }

  /**
   * Constructs a TaskStepType object.
   * @param ownerDoc Document
   */
  public TaskStepTypeImpl(XMLDocument ownerDoc)
  {
    super("TaskStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructs a TaskStepType object.
   * @param name Element name
   * @param ownerDoc Document
   */
  public TaskStepTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Constructs a TaskStepType object.
   * @param node Parsed XMLElement
   */
  public TaskStepTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Set the StepChoiceType
   * @param value StepChoiceType
   */
  public void setMain(StepChoiceType value)
  {
    // value must be a JaxbNode subclass such as StepChoiceTypeImpl, or the cast throws
    // ClassCastException.
    super.setElement("main", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  }

  /**
   * Get the StepChoiceType
   * @return StepChoiceType
   */
  public StepChoiceType getMain()
  {
    StepChoiceTypeImpl obj = new StepChoiceTypeImpl(this.getOwnerDocument());
    return (StepChoiceType)super.getElement("main", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
  }

  /**
   * Set the StepChoiceType
   * @param value StepChoiceType
   */
  public void setRemedy(StepChoiceType value)
  {
    super.setElement("remedy", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
  }

  /**
   * Get the StepChoiceType
   * @return StepChoiceType
   */
  public StepChoiceType getRemedy()
  {
    // Remedy uses the same StepChoiceType as main; only the element name and slot 4 differ.
    StepChoiceTypeImpl obj = new StepChoiceTypeImpl(this.getOwnerDocument());
    return (StepChoiceType)super.getElement("remedy", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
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
      if ((localName != null) && (localName.equals("main")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(3, n);
      }
      if ((localName != null) && (localName.equals("remedy")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(4, n);
      }

      n = (XMLNode)n.getNextSibling();
      index++;
    }
    // Only slots 3 and 4 are set in this loop. The superclass pass follows once they are in place.
    super.populateNodeArray(node);
  }

  /**
   * Positions are slot numbers. Adding an entry before main would shift main and remedy, and their
   * indices here would have to change.
   */
  protected static final Object[] _TaskStepType = { "displayName", "description", "publishEvent", "main", "remedy" };

  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _TaskStepType;
  }
}
