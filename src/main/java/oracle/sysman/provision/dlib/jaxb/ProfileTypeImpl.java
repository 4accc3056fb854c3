/*
 * Maps a profileType element onto the library entity base class, adding a cmdbTypeName attribute
 * and a single logical child that holds a LogicalConstraintType. The logical element lives in slot
 * 6. populateNodeArray fills that slot from a matching child before passing the node to the base
 * class, and the accessors read and write the same slot.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ProfileTypeImpl extends LibraryEntityTypeImpl
  implements ProfileType
{
  public ProfileTypeImpl()
  {
  }

  public ProfileTypeImpl(XMLDocument ownerDoc)
  {
    super("profileType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ProfileTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ProfileTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setCmdbTypeName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("cmdbTypeName", "", lexval);
  }

  @Override
  public String getCmdbTypeName() {
    String lexval = super.getJaxbAttr("cmdbTypeName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setLogical(LogicalConstraintType value) {
    // The cast requires value to be a JaxbNode; an implementation of LogicalConstraintType that is
    // not one causes a ClassCastException.
    super.setElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 6);
  }

  @Override
  public LogicalConstraintType getLogical() {
    // A new LogicalConstraintTypeImpl bound to this node's owner document is handed to getElement
    // together with slot 6, and whatever getElement returns is cast back to the interface.
    LogicalConstraintTypeImpl obj = new LogicalConstraintTypeImpl(getOwnerDocument());
    return (LogicalConstraintType)super.getElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
  }

  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling(); i++;
      }
      else {
        if (namespace == null) namespace = ""; if ((name != null) && (name.equals("logical")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
          super.setNodeArrayValue(6, n);

        n = (XMLNode)n.getNextSibling(); i++;
      }

    }
    super.populateNodeArray(node);
  }

  /**
   * logical sits at zero-based index 6, after the six preceding names, which is the slot number
   * used by the accessors and populateNodeArray.
   */
  protected static final Object[] _ProfileType = { "displayName", "description", "links", "directory", "attachments", "additionalEntityProperties", "logical" };

  @Override
  protected Object[] getSchemaObject()
  {
    return _ProfileType;
  }
}
