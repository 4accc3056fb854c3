package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Slots 0 to 2 hold displayName, description and publishEvent from the base step schema. This
 * class adds listenOn at 3, terminateOn at 4 and steps at 5, matching _ListenStepType.
 */
public class ListenStepTypeImpl extends BaseStepTypeImpl implements ListenStepType {  /** Constructor to create an empty node. */
  public ListenStepTypeImpl() { } /** Constructor to create a node with a document. */

  public ListenStepTypeImpl(XMLDocument ownerDoc) {
    super("ListenStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public ListenStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public ListenStepTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the listenOn element. */
  @Override
  public void setListenOn(ListenEventType value) {
    // listenOn and terminateOn share the ListenEventType type but use different slots. Swapping
    // the numbers would read one event as the other.
    super.setElement("listenOn", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  } /** get the listenOn element. */

  @Override
  public ListenEventType getListenOn() {
    // Each call creates a new ListenEventTypeImpl in this node's document and hands it to
    // getElement.
    ListenEventTypeImpl obj = new ListenEventTypeImpl(getOwnerDocument());
    return (ListenEventType)super.getElement("listenOn", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
  } 

  /** set the terminateOn element. */
  @Override
  public void setTerminateOn(ListenEventType value) {
    super.setElement("terminateOn", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
  } /** get the terminateOn element. */

  @Override
  public ListenEventType getTerminateOn() {
    ListenEventTypeImpl obj = new ListenEventTypeImpl(getOwnerDocument());
    return (ListenEventType)super.getElement("terminateOn", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
  } 

  /** set the steps element. */
  @Override
  public void setSteps(StepChoiceType value) {
    // value must extend JaxbNode, such as StepChoiceTypeImpl, or the cast throws
    // ClassCastException.
    super.setElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
  } /** get the steps element. */

  @Override
  public StepChoiceType getSteps() {
    StepChoiceTypeImpl obj = new StepChoiceTypeImpl(getOwnerDocument());
    return (StepChoiceType)super.getElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
  } 

  /**  populate the array-based member list from the xml doc. */
  @Override
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild(); 
    int i = 0; 
    while (n != null) {
      String name = n.getLocalName(); 
      String namespace = n.getNamespaceURI(); 
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = ""; 
      // These three names map to slots 3, 4 and 5. The slots must stay in step with setElement,
      // getElement and _ListenStepType.
      if (name != null && name.equals("listenOn") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(3, n); 
      if (name != null && name.equals("terminateOn") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(4, n); 
      if (name != null && name.equals("steps") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(5, n); 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _ListenStepType = {"displayName"
, 
      "description"
, 
      "publishEvent"
, 
      "listenOn"
, 
      "terminateOn"
, 
      "steps"};

  /** schema model object. */
  @Override
  protected Object[] getSchemaObject() {
    return _ListenStepType;
  } 
}
