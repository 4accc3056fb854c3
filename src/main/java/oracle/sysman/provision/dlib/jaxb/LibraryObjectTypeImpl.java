package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Wraps a libraryObjectType element. Its attributes have no namespace. The displayName and
 * description child elements use the DeploymentLibrary namespace. Each child has a fixed slot that
 * matches its position in _LibraryObjectType.
 */
public class LibraryObjectTypeImpl extends JaxbNode implements LibraryObjectType {  /** Constructor to create an empty node. */
  public LibraryObjectTypeImpl() { } /** Constructor to create a node with a document. */

  /**
   * This names the element libraryObjectType, with a lower-case first letter. Use the
   * three-argument constructor to create it under any other element name.
   */
  public LibraryObjectTypeImpl(XMLDocument ownerDoc) {
    super("libraryObjectType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public LibraryObjectTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public LibraryObjectTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the createdOn attribute. */
  @Override
  public void setCreatedOn(Calendar value) {
    String lexval;
    // The Calendar is stored as dateTime text, and getCreatedOn parses it back on every read.
    lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("createdOn", "", lexval);
  } /** get the createdOn attribute. */

  @Override
  public Calendar getCreatedOn() {
    String lexval = super.getJaxbAttr("createdOn", "");
    return JaxbDatatypeConverter.parseDateTime(lexval);
  } 

  /** set the createdBy attribute. */
  @Override
  public void setCreatedBy(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("createdBy", "", lexval);
  } /** get the createdBy attribute. */

  @Override
  public String getCreatedBy() {
    String lexval = super.getJaxbAttr("createdBy", "");
    return JaxbDatatypeConverter.parseString(lexval);
  } 

  /** set the name attribute. */
  @Override
  public void setName(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
  } /** get the name attribute. */

  @Override
  public String getName() {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  } 

  /** set the lastUpdated attribute. */
  @Override
  public void setLastUpdated(Calendar value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("lastUpdated", "", lexval);
  } /** get the lastUpdated attribute. */

  @Override
  public Calendar getLastUpdated() {
    String lexval = super.getJaxbAttr("lastUpdated", "");
    return JaxbDatatypeConverter.parseDateTime(lexval);
  } 

  /** set the private attribute. */
  @Override
  public void setPrivate(String value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("private", "", lexval);
  } /** get the private attribute. */

  @Override
  public String getPrivate() {
    String lexval = super.getJaxbAttr("private", "");
    // An absent private attribute reads as "false", so this getter never returns null. The value
    // stays a string and is not checked to be true or false.
    String value = JaxbDatatypeConverter.parseString(lexval);
    if (value == null) value = "false";
    return value;
  } 

  /** set the displayName element. */
  @Override
  public void setDisplayName(LocalizedStringType value) {
    // The cast needs an object extending JaxbNode, such as LocalizedStringTypeImpl. Any other
    // implementation of the interface throws ClassCastException. Slot 0 must match the position of
    // displayName in _LibraryObjectType.
    super.setElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  } /** get the displayName element. */

  @Override
  public LocalizedStringType getDisplayName() {
    // Each call builds a new empty LocalizedStringTypeImpl in this node's document and hands it to
    // getElement along with slot 0.
    LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
    return (LocalizedStringType)super.getElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  } 

  /** set the description element. */
  @Override
  public void setDescription(LocalizedStringType value) {
    // Slot 1 is the position of description in _LibraryObjectType, and the same JaxbNode cast rule
    // applies.
    super.setElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  } /** get the description element. */

  @Override
  public LocalizedStringType getDescription() {
    LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
    return (LocalizedStringType)super.getElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  } 

  /**  populate the array-based member list from the xml doc. */
  @Override
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild(); 
    int i = 0; 
    // Walks direct children only. Nodes with no local name, such as text and comment nodes, are
    // skipped.
    while (n != null) {
      String name = n.getLocalName(); 
      String namespace = n.getNamespaceURI(); 
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // A missing namespace becomes empty so the equals checks below cannot throw, and unqualified
      // children never match the library names.
      if (namespace == null) namespace = ""; 
      if (name != null && name.equals("displayName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(0, n); 
      if (name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) super.setNodeArrayValue(1, n); 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    // Runs after this class's own slots are filled and hands the superclass the same node.
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _LibraryObjectType = {"displayName"
, 
      "description"};

  /** schema model object. */
  protected Object[] getSchemaObject() {
    return _LibraryObjectType;
  } 
}
