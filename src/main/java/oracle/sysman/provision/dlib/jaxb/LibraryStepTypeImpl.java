package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * A step type extending SudoStepTypeImpl. Its schema array repeats displayName, description and
 * publishEvent at slots 0 to 2, so its own exportEnv element sits at slot 3.
 */
public class LibraryStepTypeImpl extends SudoStepTypeImpl implements LibraryStepType {  /** Constructor to create an empty node. */
  public LibraryStepTypeImpl() { } /** Constructor to create a node with a document. */

  public LibraryStepTypeImpl(XMLDocument ownerDoc) {
    super("LibraryStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public LibraryStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public LibraryStepTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the stage_area attribute. */
  @Override
  public void setStageArea(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    // The attribute is named stage_area with an underscore, unlike the Java property name, and has
    // no namespace.
    super.setJaxbAttr("stage_area", "", lexval);
  } /** get the stage_area attribute. */

  @Override
  public String getStageArea() {
    String lexval = super.getJaxbAttr("stage_area", "");
    return JaxbDatatypeConverter.parseString(lexval);
  } 

  /** set the exportEnv element. */
  @Override
  public void setExportEnv(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    // exportEnv is a text child element, not an attribute, and lives at slot 3. Changing that
    // number also means changing getExportEnv, populateNodeArray and _LibraryStepType.
    super.setJaxbElement("exportEnv", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 3);
  } /** get the exportEnv element. */

  @Override
  public String getExportEnv() {
    String lexval = super.getJaxbElement("exportEnv", "http://www.oracle.com/Provisioning/DeploymentLibrary", 3);
    return JaxbDatatypeConverter.parseString(lexval);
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
      // Only exportEnv children in the library namespace are recorded here. The superclass call
      // below gets the node afterwards.
      if (name != null && name.equals("exportEnv") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(3, n); 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _LibraryStepType = {"displayName"
, 
      "description"
, 
      "publishEvent"
, 
      "exportEnv"};

  /** schema model object. */
  @Override
  protected Object[] getSchemaObject() {
    return _LibraryStepType;
  } 
}
