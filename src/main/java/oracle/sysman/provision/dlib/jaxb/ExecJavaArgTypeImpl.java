/*
 * Maps a Java call argument onto an XML element that carries its value as text content and a
 * "javaClassname" attribute with no namespace. setValue and getValue pass straight through to
 * JaxbNode's string content. The attribute pair converts with JaxbDatatypeConverter.printString
 * and parseString. No child elements are declared, so the schema array is empty and
 * populateNodeArray only hands the node on to JaxbNode.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ExecJavaArgTypeImpl extends JaxbNode implements ExecJavaArgType
{
  /* Constructors */
  public ExecJavaArgTypeImpl(){}
  public ExecJavaArgTypeImpl( XMLDocument ownerDoc)
  {
    super("ExecJavaArgType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public ExecJavaArgTypeImpl( String name, String namespace,  XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ExecJavaArgTypeImpl( XMLElement node)
  {
    super(node);
  }

  // -------------------- Back End Code -------------------
  public void setValue( String data) {
    // The value is kept as the element's character data, not as a child element or an attribute.
    super.setJaxbStringValue(data);
  }
  public String getValue(){
    return super.getJaxbStringValue();
  }

  public void setJavaClassname(String value){
    String lexval =JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("javaClassname", "", lexval);
  }

  public String getJavaClassname(){
    String lexval = super.getJaxbAttr("javaClassname", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void populateNodeArray(XMLNode node){
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    // This loop matches nothing, since no child elements are declared, and the JaxbNode pass below
    // does all the work.
    for (; n != null; n = (XMLNode)n.getNextSibling(), i++) {
        String name = n.getLocalName(); // leading space and ignorable whitespace have no local name
        if (name == null) { // This skips the leading space and additional ignorable lws
            continue;
        }

        String namespace = n.getNamespaceURI();
        if (namespace == null) {
            namespace = "";
        }

    }
    super.populateNodeArray(node);
  }

  protected Object[] getSchemaObject(){
    return _ExecJavaArgType;
  }

  protected static final Object[] _ExecJavaArgType = { };
}
