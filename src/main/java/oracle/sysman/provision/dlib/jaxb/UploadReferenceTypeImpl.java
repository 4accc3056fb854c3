package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Has one child, reference, in slot 0, which is its position in _UploadReferenceType.
 */
public class UploadReferenceTypeImpl extends JaxbNode implements UploadReferenceType
{
  /**
   * Constructs a UploadReferenceType object.
   */
  public UploadReferenceTypeImpl()
  {
    super();
  }

  /**
   * Constructs a UploadReferenceType object.
   * @param ownerDoc Document
   */
  public UploadReferenceTypeImpl(XMLDocument ownerDoc)
  {
    super("uploadReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructs a UploadReferenceType object.
   * @param name Element name
   * @param ownerDoc Document
   */
  public UploadReferenceTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Constructs a UploadReferenceType object.
   * @param node Parsed XMLElement
   */
  public UploadReferenceTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Set the NamedReferenceType element
   * @param value NamedReferenceType
   */
  public void setReference(NamedReferenceType value)
  {
    // value must be a JaxbNode subclass such as NamedReferenceTypeImpl, or the cast throws
    // ClassCastException.
    super.setElement("reference", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
  }

  /**
   * Get the NamedReferenceType element
   * @return NamedReferenceType
   */
  public NamedReferenceType getReference()
  {
    // A fresh NamedReferenceTypeImpl on the same owner document gives getElement the concrete type
    // for slot 0.
    NamedReferenceTypeImpl obj = new NamedReferenceTypeImpl(this.getOwnerDocument());
    return (NamedReferenceType)super.getElement("reference", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
  }

  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#populateNodeArray(oracle.xml.parser.v2.XMLNode)
   */
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int index = 0;
    while (n != null)
    {
      String localName = n.getLocalName();
      String namespaceURI = n.getNamespaceURI();
      // Nodes with no local name, such as text between elements, are skipped.
      if (localName == null) 
      {
        n = (XMLNode)n.getNextSibling();
        index++;
        continue;
      }
      if (namespaceURI == null)
      {
        namespaceURI = "";
      }
      // A reference element in another namespace, or in none, does not match and is not placed in
      // slot 0.
      if ((localName != null) && (localName.equals("reference")) && (namespaceURI.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
      {
        // Need to set up the node array for this element.
        super.setNodeArrayValue(0, n);
      }

      n = (XMLNode)n.getNextSibling();
      index++;
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _UploadReferenceType = { "reference" };

  /* (non-Javadoc)
   * @see oracle.xml.jaxb.JaxbNode#getSchemaObject()
   */
  protected Object[] getSchemaObject()
  {
    return _UploadReferenceType;
  }
}
