/*
 * Binds a Java-execution step to its XML element. The "javaClassname" and "methodName" attributes
 * have no namespace and convert through JaxbDatatypeConverter's string printer and parser. The
 * "constructor" child sits in node slot 3 and the repeated "argument" children in list slot 4,
 * matching their positions in the schema array after "displayName", "description" and
 * "publishEvent". populateNodeArray files each matching child into its slot, createJaxbNode wraps
 * "argument" children as ExecJavaArgTypeImpl, and AbstractStepTypeImpl's own pass runs last over
 * the same node.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ExecJavaStepTypeImpl extends AbstractStepTypeImpl implements ExecJavaStepType
{
  /* Constructors */
  public ExecJavaStepTypeImpl(){}
  public ExecJavaStepTypeImpl( XMLDocument ownerDoc)
  {
    super("ExecJavaStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public ExecJavaStepTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ExecJavaStepTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setJavaClassname(String value){
    String lexval =JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("javaClassname", "", lexval);
  }

  public String getJavaClassname(){
    String lexval = super.getJaxbAttr("javaClassname", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setMethodName(String value){
    String lexval =JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("methodName", "", lexval);
  }

  public String getMethodName(){
    String lexval = super.getJaxbAttr("methodName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setConstructor(ConstructorArgType value){
    // The value must be JaxbNode-backed, such as ConstructorArgTypeImpl, or the cast throws
    // ClassCastException; null passes the cast.
    super.setElement("constructor", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  }

  public ConstructorArgType getConstructor(){
    // A fresh instance tied to the owner document is built on each call and passed to getElement
    // together with slot 3.
    ConstructorArgTypeImpl obj = new ConstructorArgTypeImpl(getOwnerDocument());
    return (ConstructorArgType) super.getElement("constructor", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
  }

  public java.util.List getArgument(){
    // Slot 4 is the position of _Argument in the schema array, and this node is passed as the
    // owner of the list.
    return (java.util.List) super.getList("argument", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
  }

  public Object createJaxbNode(XMLNode node){
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
        namespace = "";

    /* Code for createJaxbNode for: argument */
    if (name.equals("argument") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
    oracle.sysman.provision.dlib.jaxb.ExecJavaArgTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.ExecJavaArgTypeImpl((XMLElement) node);
    return obj;
    }
    // Children other than "argument", including "constructor", fall through to
    // AbstractStepTypeImpl's createJaxbNode.
    return super.createJaxbNode(node);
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

        /* Code to populate jaxb array for: constructor */
        if (name != null && name.equals("constructor") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          super.setNodeArrayValue(3, n);
        }
        /* Code to populate jaxb array for: argument */
        if (name != null && name.equals("argument") &&
            namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
          // Repeated "argument" children go through setNodeVectorValue, using the same name,
          // namespace, owner and slot 4 that getArgument reads. The single "constructor" child
          // uses setNodeArrayValue instead.
          super.setNodeVectorValue("argument", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);
        }
    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _ExecJavaStepType;
  }

  protected static final Object[] _Argument = { };
  /**
   * Indexes 0 to 4 line up with the slot numbers used in this class: 3 for "constructor", and 4
   * for the nested _Argument array that stands for the repeated element.
   */
  protected static final Object[] _ExecJavaStepType = { "displayName", "description", "publishEvent", "constructor", _Argument};
}
