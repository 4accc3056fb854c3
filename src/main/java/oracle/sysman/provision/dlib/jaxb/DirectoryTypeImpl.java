/*
 * Binds a directory element to typed accessors on top of LibraryObjectTypeImpl. Directories nest,
 * because createJaxbNode wraps each subdirectory child as another DirectoryTypeImpl.
 * populateNodeArray files directoryProperties under slot 2 and subdirectory children under slot 3,
 * their positions in _DirectoryType, before passing the node to the superclass. A null parse of
 * the editable attribute reads as "false".
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirectoryTypeImpl  extends LibraryObjectTypeImpl   implements DirectoryType {

  public DirectoryTypeImpl() {
  }
  public DirectoryTypeImpl(XMLDocument ownerDoc) {
    super("directoryType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DirectoryTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DirectoryTypeImpl(XMLElement node) {
    super(node);
  }
  
  public void setEditable(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("editable", "", lexval);
  }

  public String getEditable() {
    String lexval = super.getJaxbAttr("editable", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return (value == null) ? "false" : value;
  }

  public void setDirectoryProperties(MetadataPropertyDefinitionsType value) {
    // The cast to JaxbNode requires a JaxbNode-based implementation such as
    // MetadataPropertyDefinitionsTypeImpl.
    super.setElement("directoryProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }

  public MetadataPropertyDefinitionsType getDirectoryProperties() {
    // Builds a new template object in this node's owner document on each call and hands it to
    // getElement with slot 2.
    MetadataPropertyDefinitionsTypeImpl obj = new MetadataPropertyDefinitionsTypeImpl(this.getOwnerDocument());
    Object value = super.getElement("directoryProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
    return (MetadataPropertyDefinitionsType)value;
  }

  public List getSubdirectory() {
    return super.getList("subdirectory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("subdirectory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // A subdirectory becomes another DirectoryTypeImpl, which carries the same subdirectory
      // handling for deeper levels.
      DirectoryTypeImpl obj = new DirectoryTypeImpl(XMLElement.class.cast(node));
      return (Object)obj;
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {
    // Text and other nodes without a local name are skipped. Only directoryProperties and
    // subdirectory in the library namespace are filed here.
    XMLNode n = (XMLNode)node.getFirstChild();
    for (int i = 0; n != null; i++) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        continue;
      }
      if (namespace == null) namespace = "";
      if (name != null && name.equals("directoryProperties") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(2, n);
      if (name != null && name.equals("subdirectory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeVectorValue("subdirectory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);
    n = (XMLNode)n.getNextSibling();
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Subdirectory = new Object[]{};
  /**
   * The indexes here (displayName 0, description 1, directoryProperties 2, _Subdirectory 3) are
   * the slot numbers used above.
   */
  protected static final Object[] _DirectoryType = new Object[]{"displayName", "description", "directoryProperties", _Subdirectory};

  protected Object[] getSchemaObject() {
    return _DirectoryType;
  }
}
