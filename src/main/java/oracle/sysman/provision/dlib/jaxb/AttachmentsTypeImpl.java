/*
 * Binds the attachmentsType element, a container for a repeating list of attachment children.
 * populateNodeArray registers each attachment child in list slot 0, and createJaxbNode wraps each
 * one as a FileAttachmentTypeImpl. getAttachment returns that same slot as a List. The slot index
 * has to match the single entry of _AttachmentsType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AttachmentsTypeImpl
  extends JaxbNode
  implements AttachmentsType
{

  public AttachmentsTypeImpl()
  {
  }

  public AttachmentsTypeImpl(XMLDocument xmldocument)
  {
    super("attachmentsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public AttachmentsTypeImpl(String uri, String namespace, XMLDocument xmldocument)
  {
    super(uri, namespace, xmldocument);
  }

  public AttachmentsTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public List getAttachment()
  {
    return (List)super.getList("attachment","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace reports null; using "" instead keeps the equals check below from
    // needing a null guard.
    if(namespace == null)
        namespace = "";
    
    {Object obj;
    if(name.equals("attachment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        // Only an attachment element in the library namespace becomes a FileAttachmentTypeImpl;
        // anything else is left to the base class.
        obj = (FileAttachmentType)new FileAttachmentTypeImpl((XMLElement)node);
        return obj;
    }
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode xmlnode)
  {
    int i = 0;
    for(Object obj = (XMLNode)xmlnode.getFirstChild(); obj != null; obj = (XMLNode)((XMLNode) (obj)).getNextSibling())
    {
      String name = ((XMLNode) (obj)).getLocalName();
      String namespace = ((XMLNode) (obj)).getNamespaceURI();

      //
      // must check for a text node first
      //
      if (name == null) {
        i++;
        continue;
      } // end of if (name == null)

      if (namespace == null)
        namespace = "";


      // Each match is appended to slot 0 in document order; other child elements are not recorded
      // by this class.
      if (name != null && name.equals("attachment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("attachment", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, (XMLNode) (obj));
      }

    }

    // The base class processes the element only after the attachment children are registered.
    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _AttachmentsType;
  }

  
  protected static final Object _Attachment[] = new Object[0];
  /**
   * Holds one entry, for the single attachment slot.
   */
  protected static final Object _AttachmentsType[] = {
    _Attachment
  };

}
