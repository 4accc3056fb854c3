package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Maps the target element. The name is an attribute, so it has no slot. The three child elements
 * use slots 0 to 2, their positions in _TargetValueType.
 */
public class TargetValueTypeImpl extends JaxbNode implements TargetValueType
{
  
  /**
   * Constructs a TargetValueType object.
   */
  public TargetValueTypeImpl()
  {
    super();
  }
  
  /**
   * Constructs a TargetValueType object.
   * @param ownerDoc Document
   */
  public TargetValueTypeImpl(XMLDocument ownerDoc)
  {
    super("targetValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  /**
   * Constructs a TargetValueType object.
   * @param name Element name
   * @param ownerDoc Document
   */
  public TargetValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  /**
   * Constructs a TargetValueType object.
   * @param node Parsed XMLElement
   */
  public TargetValueTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  /**
   * Set the name of the target
   * @param value String
   */
  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // Stored as the attribute "name" with an empty namespace, unlike the child elements, which are
    // qualified by the deployment library namespace.
    super.setJaxbAttr("name", "", lexval);
  }
  
  /**
   * Get the name of the target
   * @return String
   */
  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }
  
  /**
   * Set the OverriddenTargetPropertiesType element
   * @param value OverriddenTargetPropertiesType
   */
  public void setTargetPropertiesOverride(OverriddenTargetPropertiesType value)
  {
    // Slot 0 must match the position of "targetPropertiesOverride" in _TargetValueType and the
    // index used in populateNodeArray.
    super.setElement("targetPropertiesOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  }
  
  /**
   * Get the OverriddenTargetPropertiesType element
   * @return OverriddenTargetPropertiesType
   */
  public OverriddenTargetPropertiesType getTargetPropertiesOverride()
  {
    // A fresh OverriddenTargetPropertiesTypeImpl on the same owner document gives getElement the
    // concrete type for slot 0.
    OverriddenTargetPropertiesTypeImpl obj = new OverriddenTargetPropertiesTypeImpl(this.getOwnerDocument());
    return (OverriddenTargetPropertiesType)super.getElement("targetPropertiesOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  }
  
  /**
   * Set the JobCredRecordsType element
   * @param value JobCredRecordsType
   */
  public void setJobCredRecords(JobCredRecordsType value)
  {
    super.setElement("jobCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }
  
  /**
   * Get the JobCredRecordsType element
   * @return JobCredRecordsType
   */
  public JobCredRecordsType getJobCredRecords()
  {
    JobCredRecordsTypeImpl obj = new JobCredRecordsTypeImpl(this.getOwnerDocument());
    return (JobCredRecordsType)super.getElement("jobCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  }
  
  /**
   * Set the PrefCredRecordsType element
   * @param value PrefCredRecordsType
   */
  public void setPreferredCredRecords(PrefCredRecordsType value)
  {
    super.setElement("preferredCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }
  
  /**
   * Get the PrefCredRecordsType element
   * @return PrefCredRecordsType
   */
  public PrefCredRecordsType getPreferredCredRecords()
  {
    PrefCredRecordsTypeImpl obj = new PrefCredRecordsTypeImpl(this.getOwnerDocument());
    return (PrefCredRecordsType)super.getElement("preferredCredRecords", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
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
      // Each child name maps to one slot. If a name repeats, setNodeArrayValue is called again
      // with the later node for the same slot.
      if ((localName != null) && (localName.equals("targetPropertiesOverride")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(0, n);
      }
      if ((localName != null) && (localName.equals("jobCredRecords")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(1, n);
      }
      if ((localName != null) && (localName.equals("preferredCredRecords")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(2, n);
      }
      
      n = (XMLNode)n.getNextSibling();
      index++;
    }
    super.populateNodeArray(node);
  }
  
  /**
   * Only element children are listed here. The name attribute is handled through setJaxbAttr and
   * has no entry.
   */
  protected static final Object[] _TargetValueType = { "targetPropertiesOverride", "jobCredRecords", "preferredCredRecords" };
  
  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _TargetValueType;
  }
  
}
