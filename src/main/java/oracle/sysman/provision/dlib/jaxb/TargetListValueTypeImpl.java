package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Bound to a targetListValueType element: a list of target children plus single expression,
 * unassigned, jobCredRecords and preferredCredRecords children. Each child has a fixed slot equal
 * to its position in _TargetListValueType (0 for target, 1 to 4 for the rest). Every accessor and
 * populateNodeArray must use that same number.
 */
public class TargetListValueTypeImpl extends JaxbNode implements TargetListValueType
{
  
  /**
   * Constructs a TargetListValueType object.
   */
  public TargetListValueTypeImpl()
  {
    super();
  }
  
  /**
   * Constructs a TargetListValueType object.
   * @param ownerDoc Document
   */
  public TargetListValueTypeImpl(XMLDocument ownerDoc)
  {
    super("targetListValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  /**
   * Constructs a TargetListValueType object.
   * @param name Element name
   * @param ownerDoc Document
   */
  public TargetListValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  /**
   * Constructs a TargetListValueType object.
   * @param node Parsed XMLElement
   */
  public TargetListValueTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  /**
   * Get the List of target elements
   * @return List of TargetValueType
   */
  public List getTarget()
  {
    // Repeated target children live in slot 0. The list holds TargetValueTypeImpl objects made by
    // createJaxbNode.
    return (List)super.getList("target", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }
  
  /**
   * Set the expression element
   * @param value String
   */
  public void setExpression(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The value is converted to its lexical form before it is stored in slot 1, and getExpression
    // reverses the conversion.
    super.setJaxbElement("expression", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
  }
  
  /**
   * Get the expression element
   * @return String
   */
  public String getExpression()
  {
    String lexval = super.getJaxbElement("expression", "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  /**
   * Set the unassigned element
   * @param value Empty
   */
  public void setUnassigned(Empty value)
  {
    // The cast means value must be a JaxbNode subclass such as EmptyImpl, otherwise a
    // ClassCastException is thrown.
    super.setElement("unassigned", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }
  
  /**
   * Get the unassigned element
   * @return Empty
   */
  public Empty getUnassigned()
  {
    // A fresh EmptyImpl on this node's owner document is handed to getElement as the concrete type
    // for slot 2.
    EmptyImpl obj = new EmptyImpl(this.getOwnerDocument());
    return (Empty)super.getElement("unassigned", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
  }
  
  /**
   * Set the JobCredRecordsType element
   * @param value JobCredRecordsType
   */
  public void setJobCredRecords(JobCredRecordsType value)
  {
    super.setElement("jobCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  }
  
  /**
   * Get the JobCredRecordsType element
   * @return JobCredRecordsType
   */
  public JobCredRecordsType getJobCredRecords()
  {
    JobCredRecordsTypeImpl obj = new JobCredRecordsTypeImpl(this.getOwnerDocument());
    return (JobCredRecordsType)super.getElement("jobCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
  }
  
  /**
   * Set the PrefCredRecordsType element
   * @param value PrefCredRecordsType
   */
  public void setPreferredCredRecords(PrefCredRecordsType value)
  {
    super.setElement("preferredCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
  }
  
  /**
   * Get the PrefCredRecordsType element
   * @return PrefCredRecordsType
   */
  public PrefCredRecordsType getPreferredCredRecords()
  {
    PrefCredRecordsTypeImpl obj = new PrefCredRecordsTypeImpl(this.getOwnerDocument());
    return (PrefCredRecordsType)super.getElement("preferredCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
  }
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#createJaxbNode(oracle.xml.parser.v2.XMLNode)
   */
  public Object createJaxbNode(XMLNode node)
  {
    String localName = node.getLocalName();
    String namespaceURI = node.getNamespaceURI();
    
    // A missing namespace becomes "" so the equals checks below cannot throw, and an unqualified
    // target does not match.
    if (namespaceURI == null)
    {
      namespaceURI = "";
    }
    
    if ((localName.equals("target")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
    {
      TargetValueTypeImpl obj = new TargetValueTypeImpl((XMLElement)node);
      return obj;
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
      // Nodes without a local name, such as text or comment nodes, are skipped.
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
      if ((localName != null) && (localName.equals("target")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Arrays are handled by the vectors;
        super.setNodeVectorValue("target", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      if ((localName != null) && (localName.equals("expression")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(1, n);
      }
      if ((localName != null) && (localName.equals("unassigned")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(2, n);
      }
      if ((localName != null) && (localName.equals("jobCredRecords")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(3, n);
      }
      if ((localName != null) && (localName.equals("preferredCredRecords")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(4, n);
      }
      
      n = (XMLNode)n.getNextSibling();
      index++;
    }
    // Runs only after every matching child has been placed in its slot.
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _Target = {};
  /**
   * Order matters: the position of each entry is the slot number used above. The empty array marks
   * target as a repeated element, while the plain names mark single elements.
   */
  protected static final Object[] _TargetListValueType = { _Target, "expression", "unassigned", "jobCredRecords", "preferredCredRecords" };
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _TargetListValueType;
  }
  
}
