/*
 * Maps a profileConstraintType element onto the abstract constraint base class, adding a
 * profileURN attribute with no namespace. It declares no child elements of its own.
 * populateNodeArray walks the children without recording any and then defers to the base class.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ProfileConstraintTypeImpl extends AbstractConstraintTypeImpl
  implements ProfileConstraintType
{
  public ProfileConstraintTypeImpl()
  {
  }

  public ProfileConstraintTypeImpl(XMLDocument ownerDoc)
  {
    super("profileConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ProfileConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ProfileConstraintTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setProfileURN(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The value is converted with printString before storage and parsed back with parseString in
    // getProfileURN.
    super.setJaxbAttr("profileURN", "", lexval);
  }

  @Override
  public String getProfileURN() {
    String lexval = super.getJaxbAttr("profileURN", "");
    return JaxbDatatypeConverter.parseString(lexval);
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
        if (namespace == null) namespace = "";
        n = (XMLNode)n.getNextSibling(); i++;
      }

    }

    super.populateNodeArray(node);
  }

  /**
   * Only description appears here, at index 0, and the code in this class never indexes it itself.
   */
  protected static final Object[] _ProfileConstraintType = { "description" };

  @Override
  protected Object[] getSchemaObject()
  {
    return _ProfileConstraintType;
  }
}
