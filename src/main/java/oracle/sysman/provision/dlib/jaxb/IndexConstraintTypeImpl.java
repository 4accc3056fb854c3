/*
 * Wraps an indexConstraintType element of the deployment-library namespace on top of
 * AbstractConstraintTypeImpl. The index is an unqualified attribute converted through
 * JaxbDatatypeConverter. The single constraint child lives in slot 1, and the setter, getter,
 * populateNodeArray and the schema array all share that index.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class IndexConstraintTypeImpl extends AbstractConstraintTypeImpl implements IndexConstraintType 
{

    
  public IndexConstraintTypeImpl () {}

  public IndexConstraintTypeImpl (XMLDocument ownerDoc) { super ("indexConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }

  public IndexConstraintTypeImpl (String name, String namespace, XMLDocument ownerDoc) { super (name, namespace, ownerDoc); }

  public IndexConstraintTypeImpl (XMLElement node) { super (node); }

  public void setIndex (BigInteger value) {
    // Using BigInteger lets the index be of any size; getIndex reads it back through parseInteger.
    String lexval = JaxbDatatypeConverter.printInteger (value);
    super.setJaxbAttr ("index", "", lexval);
  }

  public BigInteger getIndex () {
    String lexval =  super.getJaxbAttr ("index", "");
    return(JaxbDatatypeConverter.parseInteger (lexval));
  }

  public void setConstraint (AnyPropertyConstraintType value) {
    // The cast requires a JaxbNode subclass; any other implementation of the interface throws
    // ClassCastException.
    super.setElement ("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }

  public AnyPropertyConstraintType getConstraint () {
    AnyPropertyConstraintTypeImpl obj;
    // Every call builds a new empty wrapper bound to this element's owner document and hands it to
    // getElement with slot 1.
    obj = new AnyPropertyConstraintTypeImpl (getOwnerDocument ());
    return (AnyPropertyConstraintType) super.getElement ("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  }

  public void populateNodeArray (XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild ();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName ();
      String namespace = n.getNamespaceURI ();
      if (name == null) {
        n  = (XMLNode)n.getNextSibling ();
        i++;
        continue;
      }
      if (namespace == null)
       namespace = "";
      if (name != null && name.equals ("constraint") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue (1, n); 
      }
      n  = (XMLNode)n.getNextSibling ();
      i++;
    }
    super.populateNodeArray (node);
  }
  

    /**
     * Position 0 holds description, which this class never reads or writes itself. That puts
     * constraint at position 1, matching the index used above.
     */
    protected static final Object [] _IndexConstraintType = new Object [] {
     "description", 
     "constraint"
    };

  protected Object [] getSchemaObject () {
    return _IndexConstraintType;
  }

}
