/*
 * Maps a PublishEventType element onto JaxbNode, with an option attribute and a repeated status
 * child list in slot 0. Reading registers each status child in that slot and then calls the base
 * class. createJaxbNode turns each status element into a plain String built from its text, rather
 * than wrapping it in a generated class. getStatus exposes the slot through the base class's list
 * view.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PublishEventTypeImpl extends JaxbNode
  implements PublishEventType
{
  public PublishEventTypeImpl()
  {
  }

  public PublishEventTypeImpl(XMLDocument ownerDoc)
  {
    super("PublishEventType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public PublishEventTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public PublishEventTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setOption(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // option is an attribute with no namespace, converted with printString on write and
    // parseString on read.
    super.setJaxbAttr("option", "", lexval);
  }

  @Override
  public String getOption() {
    String lexval = super.getJaxbAttr("option", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public List getStatus() {
    // Slot 0 is the position of _Status, which is the only entry in _PublishEventType.
    return super.getList("status", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";

    if (name.equals("status") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // Only the element's text is passed on. For a status element containing done, the list entry
      // is created from the text done with type java.lang.String.
      return super.createSimpleType("java.lang.String", node.getText());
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
        if (namespace == null) namespace = ""; if ((name != null) && (name.equals("status")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
          super.setNodeVectorValue("status", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

        n = (XMLNode)n.getNextSibling(); i++;
      }

    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Status = new Object[0];
  protected static final Object[] _PublishEventType = { _Status };

  protected Object[] getSchemaObject()
  {
    return _PublishEventType;
  }
}
