/*
 * Binds a directive-step XML element to typed accessors. Its three string attributes are read and
 * written through JaxbDatatypeConverter, and its repeated binding children are exposed as a list.
 * When a node is loaded, populateNodeArray files each binding child under slot 4, and
 * createJaxbNode turns such a child into a BindingTypeImpl. Other names fall through to
 * LibraryStepTypeImpl. Slot numbers are the positions of the matching entries in
 * _DirectiveStepType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirectiveStepTypeImpl  extends LibraryStepTypeImpl   implements DirectiveStepType {

  public DirectiveStepTypeImpl() {
  }
  public DirectiveStepTypeImpl(XMLDocument ownerDoc) {
    // Uses "DirectiveStepType" in the library namespace as the element name and ownerDoc as its
    // document; the XMLElement constructor instead wraps an existing element.
    super("DirectiveStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DirectiveStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DirectiveStepTypeImpl(XMLElement node) {
    super(node);
  }
  
  public void setDoCleanup(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("doCleanup", "", lexval);
  }

  public String getDoCleanup() {
    String lexval = super.getJaxbAttr("doCleanup", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    // A null from parseString is returned as "true". getExecuteDirective does the same, while
    // getDirectiveName returns null unchanged.
    return (value == null) ? "true" : value;
  }

  public void setExecuteDirective(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("executeDirective", "", lexval);
  }

  public String getExecuteDirective() {
    String lexval = super.getJaxbAttr("executeDirective", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return (value == null) ? "true" : value;
  }

  public void setDirectiveName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("directive_name", "", lexval);
  }

  public String getDirectiveName() {
    String lexval = super.getJaxbAttr("directive_name", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public List getBinding() {
    // Slot 4 must match both the index used in populateNodeArray and the position of _Binding in
    // _DirectiveStepType (displayName 0, description 1, publishEvent 2, exportEnv 3, _Binding 4).
    return super.getList("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Defaulting to "" lets unqualified children be compared below without a null check.
    if (namespace == null) namespace = "";
    if (name.equals("binding") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      BindingTypeImpl obj = new BindingTypeImpl(XMLElement.class.cast(node));
      return (Object)obj;
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {
    // Walks the direct children in document order. Nodes without a local name, such as text nodes,
    // are skipped before any name comparison.
    XMLNode n = (XMLNode)node.getFirstChild();
    for (int i = 0; n != null; i++) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        continue;
      }
      if (namespace == null) namespace = "";
      if (name != null && name.equals("binding") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeVectorValue("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);
    n = (XMLNode)n.getNextSibling();
    }
    // Runs after the loop on the same node, which leaves names not matched here, such as
    // displayName, to the superclass.
    super.populateNodeArray(node);
  }

  protected static final Object[] _Binding = new Object[]{};
  /**
   * Plain strings mark single-valued fields and nested Object[] entries mark repeated ones. An
   * entry's index is the slot number passed to the accessors.
   */
  protected static final Object[] _DirectiveStepType = new Object[]{"displayName", "description", "publishEvent", "exportEnv", _Binding};

  protected Object[] getSchemaObject() {
    return _DirectiveStepType;
  }
}
