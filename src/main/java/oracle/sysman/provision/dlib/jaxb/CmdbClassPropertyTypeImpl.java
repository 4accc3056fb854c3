/*
 * Wraps a property element whose name and value are child elements in the shared namespace, not
 * attributes. The name is converted with printString and parseString and kept in slot 0; the value
 * is an AnyCmdbValueType node in slot 1. populateNodeArray fills those slots from parsed children
 * in the order _CmdbClassPropertyType gives. CmdbClassValueTypeImpl and CmdbInstanceTypeImpl
 * create this class for their property and keyProperty children.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbClassPropertyTypeImpl extends JaxbNode implements CmdbClassPropertyType {

  public CmdbClassPropertyTypeImpl() {
    super();
  }

  public CmdbClassPropertyTypeImpl(XMLDocument ownerDoc) {
    super("cmdbClassPropertyType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public CmdbClassPropertyTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public CmdbClassPropertyTypeImpl(XMLElement node) {
    super(node);
  }

  public void setName(String name)
  {
    String lexval = JaxbDatatypeConverter.printString(name);
    // Slot 0 is the index of name in _CmdbClassPropertyType.
    super.setJaxbElement("name", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
  }

  public String getName()
  {
    String lexval = super.getJaxbElement("name", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    // A null parse result is returned as null before the cast.
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public void setValue(AnyCmdbValueType value)
  {
    super.setElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
  }

  public AnyCmdbValueType getValue()
  {
    // Each call builds a new AnyCmdbValueTypeImpl on the owner document and passes it to
    // getElement with slot 1.
    AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl(this.getOwnerDocument());
    return (AnyCmdbValueType) super.getElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 1);
  }

	public void populateNodeArray(XMLNode node)
	{
		XMLNode  n = (XMLNode)node.getFirstChild();
		int i = 0;
		while(n != null) {
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();
			// Children with no local name, as DOM gives for text, are stepped over.
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			if(name != null && name.equals("name") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeArrayValue(0, n);
			if(name != null && name.equals("value") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeArrayValue(1, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

  protected final static Object[] _CmdbClassPropertyType =
  {
    "name"
    , "value"
  };

  protected Object[] getSchemaObject() {
    return _CmdbClassPropertyType;
  }
}
