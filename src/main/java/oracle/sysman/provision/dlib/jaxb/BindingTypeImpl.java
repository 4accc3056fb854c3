/*
 * Binds a BindingType XML element to typed accessors. Four string properties are kept as
 * unqualified attributes on the wrapped element. Each setter converts its value to lexical form,
 * and each getter parses it back. Child-element handling is left to BaseTypeImpl, which receives
 * this class's schema list through getSchemaObject and the element's children through
 * populateNodeArray.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BindingTypeImpl extends BaseTypeImpl implements BindingType {

  public BindingTypeImpl() {
    super();
  }

  public BindingTypeImpl(XMLDocument ownerDoc) {
    // Builds a new element in ownerDoc with this type's name and the same namespace URI that every
    // class here uses.
    super("BindingType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public BindingTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public BindingTypeImpl(XMLElement node) {
    super(node);
  }

  public void setSecretStatus(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The empty namespace makes secretStatus an unqualified attribute, and every getter in this
    // class reads back with the same empty namespace.
    super.setJaxbAttr("secretStatus", "", lexval);
  }

  public String getSecretStatus() {
    String lexval = super.getJaxbAttr("secretStatus", "");
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    // A null parse result is returned as null before the String cast.
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public void setName102(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name102", "", lexval);
  }

  public String getName102() {
    String lexval = super.getJaxbAttr("name102", "");
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public void setValue(String value) {
    // Unlike the other properties, value goes through the anySimpleType converter in both
    // directions rather than the string one.
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("value", "", lexval);
  }

  public String getValue() {
    String lexval = super.getJaxbAttr("value", "");
    Object retobj = JaxbDatatypeConverter.parseAnySimpleType(lexval);
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public void setPath(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("path", "", lexval);
  }

  public String getPath() {
    String lexval = super.getJaxbAttr("path", "");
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
		// Delegates to BaseTypeImpl, since this type matches no child elements of its own.
		super.populateNodeArray(node);
	}

  /**
   * Ordered element names this type reports through getSchemaObject: only displayName and
   * description, with no entry added for the four attributes.
   */
  protected final static Object[] _BindingType =
  {
    "displayName"
    , "description"
  };

  protected Object[] getSchemaObject() {
    return _BindingType;
  }
}
