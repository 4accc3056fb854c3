/*
 * Binds a directories element, extending JaxbNode directly, to a defaultResourceLocation string
 * attribute and a repeated list of directory children. populateNodeArray files each directory
 * child under slot 0, the position of _Directory in _DirectoriesType. createJaxbNode wraps such
 * children as DirectoryTypeImpl, so the list yields typed directories.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirectoriesTypeImpl  extends JaxbNode   implements DirectoriesType {

  public DirectoriesTypeImpl() {
  }
  public DirectoriesTypeImpl(XMLDocument ownerDoc) {
    super("directoriesType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DirectoriesTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DirectoriesTypeImpl(XMLElement node) {
    super(node);
  }
  
  public void setDefaultResourceLocation(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("defaultResourceLocation", "", lexval);
  }

  public String getDefaultResourceLocation() {
    String lexval = super.getJaxbAttr("defaultResourceLocation", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    // No default is applied here; a null from parseString is returned as is.
    return value;
  }

  public List getDirectory() {
    // Slot 0 is the only slot, matching the single entry in _DirectoriesType.
    return super.getList("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("directory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // XMLElement.class.cast throws ClassCastException if the node is not an XMLElement.
      DirectoryTypeImpl obj = new DirectoryTypeImpl(XMLElement.class.cast(node));
      return (Object)obj;
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {
    // Skips nodes without a local name and files only directory children in the library namespace.
    XMLNode n = (XMLNode)node.getFirstChild();
    for (int i = 0; n != null; i++) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        continue;
      }
      if (namespace == null) namespace = "";
      if (name != null && name.equals("directory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeVectorValue("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
    n = (XMLNode)n.getNextSibling();
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Directory = new Object[]{};
  /**
   * Its single nested array marks directory as a repeated field at index 0.
   */
  protected static final Object[] _DirectoriesType = new Object[]{_Directory};

  protected Object[] getSchemaObject() {
    return _DirectoriesType;
  }
}
