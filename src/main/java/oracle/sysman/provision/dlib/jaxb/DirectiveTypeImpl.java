/*
 * Binds a directive element to typed accessors built on ConfigurableEntityTypeImpl. The single
 * child elements directiveFile, mainFile and command use slots 7 to 9. The repeated commandLineArg
 * and standardInput use slots 10 and 11, the same indexes as their positions in _DirectiveType.
 * During loading, populateNodeArray files each recognised child into its slot, and createJaxbNode
 * turns the repeated children into plain String values taken from their text. A null parse of
 * migratedFrom102 reads as "false".
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirectiveTypeImpl  extends ConfigurableEntityTypeImpl   implements DirectiveType {

  public DirectiveTypeImpl() {
  }
  public DirectiveTypeImpl(XMLDocument ownerDoc) {
    super("directiveType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DirectiveTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DirectiveTypeImpl(XMLElement node) {
    super(node);
  }
  
  public void setMigratedFrom102(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("migratedFrom102", "", lexval);
  }

  public String getMigratedFrom102() {
    String lexval = super.getJaxbAttr("migratedFrom102", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return (value == null) ? "false" : value;
  }

  public void setDirectiveFile(FileSetType value) {
    // The argument is cast to JaxbNode, so it must be a JaxbNode-based implementation such as
    // FileSetTypeImpl; any other FileSetType implementation raises ClassCastException.
    super.setElement("directiveFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 7);
  }

  public FileSetType getDirectiveFile() {
    // Builds a new FileSetTypeImpl in this node's owner document on each call and passes it to
    // getElement with slot 7. The returned object is cast back to FileSetType.
    FileSetTypeImpl obj = new FileSetTypeImpl(this.getOwnerDocument());
    Object value = super.getElement("directiveFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 7);
    return (FileSetType)value;
  }

  public void setMainFile(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // Unlike migratedFrom102, mainFile is kept as a child element in slot 8 rather than as an
    // attribute; command works the same way in slot 9.
    super.setJaxbElement("mainFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 8);
  }

  public String getMainFile() {
    String lexval = super.getJaxbElement("mainFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", 8);
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setCommand(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("command", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 9);
  }

  public String getCommand() {
    String lexval = super.getJaxbElement("command", "http://www.oracle.com/Provisioning/DeploymentLibrary", 9);
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public List getCommandLineArg() {
    // Slot 10 matches _CommandLineArg's position in _DirectiveType and the index used in
    // populateNodeArray; createJaxbNode maps these children to Strings.
    return super.getList("commandLineArg", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 10);
  }

  public List getStandardInput() {
    return super.getList("standardInput", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 11);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("commandLineArg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // Each commandLineArg child yields a String built from its text rather than a wrapper
      // object. standardInput, just below, is handled the same way.
      return super.createSimpleType("java.lang.String", node.getText());
    }
    if (name.equals("standardInput") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      return super.createSimpleType("java.lang.String", node.getText());
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild();
    // Skips nodes without a local name. Each element is then tested against all five names, and a
    // match files it under its slot.
    for (int i = 0; n != null; i++) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        continue;
      }
      if (namespace == null) namespace = "";
      if (name != null && name.equals("directiveFile") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(7, n);
      if (name != null && name.equals("mainFile") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(8, n);
      if (name != null && name.equals("command") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeArrayValue(9, n);
      if (name != null && name.equals("commandLineArg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeVectorValue("commandLineArg", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 10, n);
      if (name != null && name.equals("standardInput") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.setNodeVectorValue("standardInput", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 11, n);
    n = (XMLNode)n.getNextSibling();
    }
    // The superclass then handles the same node, covering names not matched here, such as
    // displayName and links.
    super.populateNodeArray(node);
  }

  protected static final Object[] _CommandLineArg = new Object[]{};
  protected static final Object[] _StandardInput = new Object[]{};
  /**
   * Indexes: displayName 0, description 1, links 2, directory 3, attachments 4,
   * additionalEntityProperties 5, configurationProperties 6, directiveFile 7, mainFile 8, command
   * 9, _CommandLineArg 10, _StandardInput 11. These match the slot numbers used above.
   */
  protected static final Object[] _DirectiveType = new Object[]{"displayName", "description", "links", "directory", "attachments", "additionalEntityProperties", "configurationProperties", "directiveFile", "mainFile", "command", _CommandLineArg, _StandardInput};

  protected Object[] getSchemaObject() {
    return _DirectiveType;
  }
}
