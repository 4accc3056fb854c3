/*
 * Binds a map element with two unqualified string attributes, referencedProperty and
 * associationProperty, each stored after printString and read back through parseString. No child
 * elements are recorded: populateNodeArray steps over every child and then defers to the base
 * class.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MapTImpl extends JaxbNode implements MapT
{
	public MapTImpl(XMLDocument ownerDoc)
	{
		super("MapT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
	}

	public MapTImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public MapTImpl(XMLElement node)
	{
		super(node);
	}

	public void setReferencedProperty(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("referencedProperty", "", lexval);
	}

	public String getReferencedProperty()
	{
		String lexval = super.getJaxbAttr("referencedProperty", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setAssociationProperty(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("associationProperty", "", lexval);
	}

	public String getAssociationProperty()
	{
		String lexval = super.getJaxbAttr("associationProperty", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void populateNodeArray(XMLNode node)
	{
		XMLNode n = (XMLNode) node.getFirstChild();
		for (int i = 0; n != null;)
		{
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();

			if (name == null)
			{
				n = (XMLNode) n.getNextSibling();
				i++;
				continue;
			}
			if (namespace == null)
				namespace = "";
			// The loop only advances through the siblings, since this type binds no child
			// elements.
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	/**
	 * The array is empty because the element declares no child slots.
	 */
	static final Object[] _MapT = new Object[0];

	protected Object[] getSchemaObject()
	{
		return _MapT;
	}
}
