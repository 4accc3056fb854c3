/*
 * Maps a file attachment onto an XML element with two single children in the DeploymentLibrary
 * namespace, in the same order as the schema array. "file" is held as converted text in slot 0,
 * and "stored" is held as a StoredTypeImpl node in slot 1. setFile and getFile convert through
 * JaxbDatatypeConverter's string printer and parser, while setStored and getStored pass node
 * objects. populateNodeArray files each matching child into its slot before JaxbNode's own pass
 * over the same node.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class FileAttachmentTypeImpl extends JaxbNode implements FileAttachmentType
{
  /* Constructors */
  public FileAttachmentTypeImpl(){}
  public FileAttachmentTypeImpl( XMLDocument ownerDoc)
  {
    super("fileAttachmentType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public FileAttachmentTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public FileAttachmentTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setFile(java.lang.String value){
    String lexval =JaxbDatatypeConverter.printString(value);
    // Unlike "stored", the file is written as an element's text through setJaxbElement, so callers
    // deal in strings, not nodes.
    super.setJaxbElement("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
  }

  public java.lang.String getFile(){
    String lexval = super.getJaxbElement("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setStored(StoredType value){
    // The value must be JaxbNode-backed, such as StoredTypeImpl, or the cast throws
    // ClassCastException; null passes the cast.
    super.setElement("stored", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }

  public StoredType getStored(){
    // A new instance bound to the owner document is built on each call and passed to getElement
    // together with slot 1.
    StoredTypeImpl obj = new StoredTypeImpl(getOwnerDocument());
    return (StoredType) super.getElement("stored", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
  }

  public void populateNodeArray(XMLNode node){
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    for (; n != null; n = (XMLNode)n.getNextSibling(), i++) {
        String name = n.getLocalName(); // leading space and ignorable whitespace have no local name
        if (name == null) { // This skips the leading space and additional ignorable lws
            continue;
        }

        String namespace = n.getNamespaceURI();
        if (namespace == null) {
            namespace = "";
        }

        /* Code to populate jaxb array for: file */
        if (name != null && name.equals("file") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeArrayValue(0, n);
        }
        /* Code to populate jaxb array for: stored */
        if (name != null && name.equals("stored") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeArrayValue(1, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _FileAttachmentType;
  }

  protected static final Object[] _FileAttachmentType = { "file", "stored"};
}
