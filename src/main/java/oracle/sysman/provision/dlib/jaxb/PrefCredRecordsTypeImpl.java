/*
 * Binds a prefCredRecordsType XML element to Java and exposes its repeated prefCredRecord children
 * as a list. When the tree is read, populateNodeArray registers each matching child in list slot 0
 * and then hands the node to the base class. createJaxbNode turns each such child into a
 * PrefCredRecordTypeImpl that wraps the same element. getSchemaObject returns the slot layout that
 * the base class indexes by position.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PrefCredRecordsTypeImpl extends JaxbNode
  implements PrefCredRecordsType
{
  public PrefCredRecordsTypeImpl()
  {
  }

  /**
   * Builds a new element named prefCredRecordsType in the DeploymentLibrary namespace inside
   * ownerDoc.
   */
  public PrefCredRecordsTypeImpl(XMLDocument ownerDoc)
  {
    super("prefCredRecordsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public PrefCredRecordsTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public PrefCredRecordsTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public List getPrefCredRecord() {
    // Slot 0 matches the position of _PrefCredRecord in _PrefCredRecordsType, where it is the only
    // entry.
    return super.getList("prefCredRecord", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace is compared as the empty string, so it cannot match the
    // DeploymentLibrary name and falls through to the base class.
    if (namespace == null) namespace = "";

    if (name.equals("prefCredRecord") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      PrefCredRecordTypeImpl obj = new PrefCredRecordTypeImpl((XMLElement)node);
      return obj;
    }

    return super.createJaxbNode(node);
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
        if (namespace == null) namespace = ""; if ((name != null) && (name.equals("prefCredRecord")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
          super.setNodeVectorValue("prefCredRecord", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

        n = (XMLNode)n.getNextSibling(); i++;
      }

    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _PrefCredRecord = new Object[0];
  protected static final Object[] _PrefCredRecordsType = { _PrefCredRecord };

  protected Object[] getSchemaObject()
  {
    return _PrefCredRecordsType;
  }
}
