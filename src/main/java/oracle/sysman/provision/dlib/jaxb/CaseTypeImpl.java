/*
 * Wraps a CaseType element and adds a value attribute to what DefaultCaseTypeImpl supplies. The
 * setter prints the string to lexical form, and the getter parses it back, returning null on a
 * null parse.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CaseTypeImpl extends DefaultCaseTypeImpl implements CaseType {

  public CaseTypeImpl() {
    super();
  }

  public CaseTypeImpl(XMLDocument ownerDoc) {
    super("CaseType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public CaseTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public CaseTypeImpl(XMLElement node) {
    super(node);
  }

  public void setValue(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The value is stored as an unqualified attribute, so getValue must read it with the same
    // empty namespace.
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
		// No children are matched here; the superclass receives node to fill its own slots.
		super.populateNodeArray(node);
	}

  /**
   * getSchemaObject returns this one-entry list naming steps.
   */
  protected final static Object[] _CaseType =
  {
    "steps"
  };

  protected Object[] getSchemaObject() {
    return _CaseType;
  }
}
