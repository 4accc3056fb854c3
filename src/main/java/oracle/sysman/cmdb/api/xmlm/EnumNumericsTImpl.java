/*
 * Binds an XML element whose repeated Item children in the CMDB namespace are exposed as a list of
 * strings. While parsing, populateNodeArray records each matching child in slot 0, createJaxbNode
 * converts such a child into a String value, and getItem reads that same slot. The slot number is
 * the position of _Item inside the schema array that getSchemaObject returns.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EnumNumericsTImpl extends JaxbNode implements EnumNumericsT
{
	public EnumNumericsTImpl(XMLDocument ownerDoc)
	{
		super("EnumNumericsT", "http://www.oracle.com/DataCenter/CMDB",
				ownerDoc);
	}

	public EnumNumericsTImpl(String name, String namespace,
			XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public EnumNumericsTImpl(XMLElement node)
	{
		super(node);
	}

	public List getItem()
	{
		// Slot 0 must match both the index used in populateNodeArray and the position of _Item in
		// _EnumNumericsT.
		return super.getList("Item", "http://www.oracle.com/DataCenter/CMDB",
				this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if (namespace == null)
			namespace = "";

		if (name.equals("Item")
				&& namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
		{
			// The Item text becomes a java.lang.String simple type, so no numeric conversion is
			// done here.
			return super.createSimpleType("java.lang.String", node.getText());
		}

		// Children with any other name or namespace produce no bound object.
		return null;
	}

	public void populateNodeArray(XMLNode node)
	{
		XMLNode n = (XMLNode) node.getFirstChild();
		for (int i = 0; n != null;)
		{
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();

			// getLocalName is null for DOM nodes such as text and comments, so those nodes are
			// skipped before any name comparison.
			if (name == null)
			{
				n = (XMLNode) n.getNextSibling();
				i++;
				continue;
			}

			// A missing namespace is treated as the empty string, so the equals call below cannot
			// fail on null.
			if (namespace == null)
				namespace = "";

			if (name != null
					&& name.equals("Item")
					&& namespace
							.equals("http://www.oracle.com/DataCenter/CMDB"))
			{
				super.setNodeVectorValue("Item",
						"http://www.oracle.com/DataCenter/CMDB", this, 0, n);
			}
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	static final Object[] _Item = new Object[0];
	/**
	 * This type has one child slot, so the array holds only _Item at index 0.
	 */
	static final Object[] _EnumNumericsT = new Object[] { _Item };

	protected Object[] getSchemaObject()
	{
		return _EnumNumericsT;
	}

}
