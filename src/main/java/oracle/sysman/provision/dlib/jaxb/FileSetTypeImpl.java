package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Binds a fileSetType element with two child elements, archive and stored. Their slots 0 and 1 are
 * their positions in _FileSetType.
 */
public class FileSetTypeImpl
  extends JaxbNode
  implements FileSetType  
{
  /**
   * Default constructor which takes no arguments.
   */
  public FileSetTypeImpl() {
  }
  
  /**
   * Constructor which takes an <code>XMLDocument</code> as an argument.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FileSetTypeImpl(XMLDocument ownerDoc) {
    super("fileSetType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }
  
  /**
   * Constructor which takes a <code>String</code> as the element name, a
   * <code>String</code> as the namespace, and an <code>XMLDocument</code> as an argument.
   * @param name The name of the element.
   * @param ns The namespace of the element.
   * @param ownerDoc <code>XMLDocument</code>
   */
  public FileSetTypeImpl(String name, String ns, XMLDocument ownerDoc) {
    super(name,ns,ownerDoc);
  }
  
  /**
   * Constructor which takes an <code>XMLElement</code> as an argument.
   * @param e <code>XMLElement</code>
   */
  public FileSetTypeImpl(XMLElement e) {
    super(e);
  }
  
  /**
   * value must be a JaxbNode such as ArchiveTypeImpl, or the cast throws ClassCastException. A
   * null value passes the cast.
   */
  public void setArchive(ArchiveType value) {
    super.setElement("archive","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)value,0);
  }
  
  public ArchiveType getArchive() {
    // Every call builds a new ArchiveTypeImpl in this node's owner document and hands it to
    // getElement for slot 0.
    ArchiveTypeImpl obj = new ArchiveTypeImpl(this.getOwnerDocument());
    return (ArchiveType)super.getElement("archive","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)obj,0);
  }
  
  public void setStored(StoredType value) {
    super.setElement("stored","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)value,1);
  }
  
  public StoredType getStored() {
    StoredTypeImpl obj = new StoredTypeImpl(this.getOwnerDocument());
    return (StoredType)super.getElement("stored","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)obj,1);
  }
  
  /**
   * Records each matching child element under its slot, then lets JaxbNode run its own pass over
   * the same node.
   */
  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    
    while( n != null ) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // A null local name marks a non-element child, which is skipped.
      if( name == null ) {
        // We are on Text
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // Unqualified children get "" so equals cannot throw, and they never match the library
      // namespace.
      if( namespace == null )
        namespace = "";
      if( name != null && name.equals("archive") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(0,n);
      if( name != null && name.equals("stored") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary") )
        super.setNodeArrayValue(1,n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  
    /**
     * The slot numbers used above are positions in this array. Reordering it breaks them.
     */
    protected static final Object[] _FileSetType = {"archive","stored"};
    protected Object[] getSchemaObject() {
      return _FileSetType;
    }
}
