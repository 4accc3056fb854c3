/*
 * Wraps a ChoiceType element whose expression and value are held as unqualified string attributes,
 * written through printString and read back through parseString. Child parsing and the steps
 * schema entry go through populateNodeArray and getSchemaObject, with the children handed on to
 * DefaultChoiceTypeImpl. ChooseStepTypeImpl creates instances of this class for its choice
 * children.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ChoiceTypeImpl extends DefaultChoiceTypeImpl implements ChoiceType {

  public ChoiceTypeImpl() {
    super();
  }

  public ChoiceTypeImpl(XMLDocument ownerDoc) {
    super("ChoiceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ChoiceTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ChoiceTypeImpl(XMLElement node) {
    super(node);
  }

  public void setExpression(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The empty namespace keeps the attribute unqualified, and getExpression reads it the same
    // way.
    super.setJaxbAttr("expression", "", lexval);
  }

  public String getExpression() {
    String lexval = super.getJaxbAttr("expression", "");
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    // Null from the parser is passed on as null rather than cast.
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public void setValue(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("value", "", lexval);
  }

  public String getValue() {
    String lexval = super.getJaxbAttr("value", "");
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

	public void populateNodeArray(XMLNode node)
	{
		XMLNode  n = (XMLNode)node.getFirstChild();
		int i = 0;
		while(n != null) {
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		// Only the superclass records anything for this element's children.
		super.populateNodeArray(node);
	}

  /**
   * The single entry, steps, is what getSchemaObject reports as this type's schema list.
   */
  protected final static Object[] _ChoiceType =
  {
    "steps"
  };

  protected Object[] getSchemaObject() {
    return _ChoiceType;
  }
}
