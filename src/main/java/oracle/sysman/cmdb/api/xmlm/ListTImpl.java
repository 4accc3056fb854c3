/*
 * Binds a list-type element built only from unqualified attributes, with no child elements of its
 * own. String attributes go through the string converters, minOccurs through the integer
 * converters and maxOccurs through the anySimpleType converters. Each setter and getter uses the
 * matching pair, so a value comes back the way it was stored. populateNodeArray steps over the
 * children without recording any, and the schema array is empty.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ListTImpl extends JaxbNode implements ListT
{
	public ListTImpl(XMLDocument ownerDoc)
	{
		super("ListT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
	}

	public ListTImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public ListTImpl(XMLElement node)
	{
		super(node);
	}

	public void setTypeKind(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("typeKind", "", lexval);
	}

	public String getTypeKind()
	{
		String lexval = super.getJaxbAttr("typeKind", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setTypeName(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("typeName", "", lexval);
	}

	public String getTypeName()
	{
		String lexval = super.getJaxbAttr("typeName", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setTypePackage(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("typePackage", "", lexval);
	}

	public String getTypePackage()
	{
		String lexval = super.getJaxbAttr("typePackage", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setMinOccurs(BigInteger value)
	{
		// printInteger turns the BigInteger into its decimal lexical form; for example, 3 is
		// stored as "3".
		String lexval = JaxbDatatypeConverter.printInteger(value);

		super.setJaxbAttr("minOccurs", "", lexval);
	}

	public BigInteger getMinOccurs()
	{
		String lexval = super.getJaxbAttr("minOccurs", "");

		// parseInteger turns the stored decimal text back into a BigInteger, the reverse of
		// setMinOccurs.
		return JaxbDatatypeConverter.parseInteger(lexval);
	}

	public void setMaxOccurs(String value)
	{
		// Unlike minOccurs, maxOccurs stays a string rather than a number, so the attribute can
		// hold any lexical value.
		String lexval = JaxbDatatypeConverter.printAnySimpleType(value);

		super.setJaxbAttr("maxOccurs", "", lexval);
	}

	public String getMaxOccurs()
	{
		String lexval = super.getJaxbAttr("maxOccurs", "");

		return JaxbDatatypeConverter.parseAnySimpleType(lexval);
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
			// Children are only stepped over; nothing is stored because _ListT declares no slots.
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	static final Object[] _ListT = new Object[0];

	protected Object[] getSchemaObject()
	{
		return _ListT;
	}
}
