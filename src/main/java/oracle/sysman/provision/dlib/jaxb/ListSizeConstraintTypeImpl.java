package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * This type holds only attributes. Its schema array lists description alone, and this class sets
 * no element slot of its own.
 */
public class ListSizeConstraintTypeImpl extends AbstractConstraintTypeImpl implements ListSizeConstraintType {  /** Constructor to create an empty node. */
  public ListSizeConstraintTypeImpl() { } /** Constructor to create a node with a document. */

  public ListSizeConstraintTypeImpl(XMLDocument ownerDoc) {
    super("listSizeConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  } 

  /** Constructor to create a node with a name and a document. */
  public ListSizeConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  } /** Constructor to wrap a XMLElement as a JaxbNode. */

  public ListSizeConstraintTypeImpl(XMLElement node) { 
    super(node);
  } 

  /** set the minSize attribute. */
  @Override
  public void setMinSize(BigInteger value) {
    String lexval;
    // Stored as integer text with no namespace. The setters never compare minSize, exactSize and
    // maxSize with each other, so a minSize above maxSize is written as given.
    lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minSize", "", lexval);
  } /** get the minSize attribute. */

  @Override
  public BigInteger getMinSize() {
    String lexval = super.getJaxbAttr("minSize", "");
    // Returns a BigInteger, so the value is not limited to the int or long range.
    return JaxbDatatypeConverter.parseInteger(lexval);
  } 

  /** set the exactSize attribute. */
  @Override
  public void setExactSize(BigInteger value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("exactSize", "", lexval);
  } /** get the exactSize attribute. */

  @Override
  public BigInteger getExactSize() {
    String lexval = super.getJaxbAttr("exactSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  } 

  /** set the maxSize attribute. */
  @Override
  public void setMaxSize(BigInteger value) {
    String lexval;
    lexval = JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("maxSize", "", lexval);
  } /** get the maxSize attribute. */

  @Override
  public BigInteger getMaxSize() {
    String lexval = super.getJaxbAttr("maxSize", "");
    return JaxbDatatypeConverter.parseInteger(lexval);
  } 

  /**  populate the array-based member list from the xml doc. */
  @Override
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild(); 
    int i = 0; 
    // No child name is matched in this walk, so it records nothing before the superclass call.
    while (n != null) {
      String name = n.getLocalName(); 
      String namespace = n.getNamespaceURI(); 
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null) namespace = ""; 
      n = (XMLNode)n.getNextSibling();
      i++;
    } 
    super.populateNodeArray(node);
  } 

  /**  schema object. */
  protected static final Object[] _ListSizeConstraintType = {"description"};

  /** schema model object. */
  @Override
  protected Object[] getSchemaObject() {
    return _ListSizeConstraintType;
  } 
}
