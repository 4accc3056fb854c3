package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * steps takes slot 3, after displayName, description and publishEvent, which hold slots 0 to 2 in
 * _FlowStepType.
 */
public class FlowStepTypeImpl
  extends BaseStepTypeImpl
  implements FlowStepType  
{
  /**
   * Default constructor which takes no arguments.
   */
  public FlowStepTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FlowStepTypeImpl(XMLDocument ownerDoc) {
    super("FlowStepType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FlowStepTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public FlowStepTypeImpl(XMLElement e) {
    super(e);
  }
  
  public void setSteps(StepChoiceType value) {
    // Slot 3 is shared with getSteps and populateNodeArray. All three must change together.
    super.setElement("steps","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)value,3);
  }
  
  public StepChoiceType getSteps() {
    StepChoiceTypeImpl obj = new StepChoiceTypeImpl(this.getOwnerDocument());
    return (StepChoiceType)super.getElement("steps","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)obj,3);
  }
  
  /**
   * Only steps is matched here. The other names in _FlowStepType are left to the superclass pass
   * at the end.
   */
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    
    while( n != null ) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if( name == null ) {
        // We are on Text
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // Unqualified children get "" so they compare without a null check and never match.
      if( namespace == null )
        namespace = "";
      if( name != null && name.equals("steps") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(3,n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  
    /**
     * This has the same layout as _GroupType. Changing one entry shifts every later slot.
     */
    protected static final Object[] _FlowStepType = {"displayName","description","publishEvent","steps"};
    protected Object[] getSchemaObject() {
      return _FlowStepType;
    }
}
