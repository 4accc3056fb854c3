/*
 * Binds a key element with two unqualified attributes and repeated PropertyName children. Parsing
 * records each CMDB-namespace PropertyName child in slot 0, and createJaxbNode turns that child
 * into a nested PropertyNameImpl whose value is the element text. A PropertyName child with no
 * namespace is returned as a plain Object simple type instead. getPropertyName asks the base class
 * for the slot 0 list, passing an empty name and namespace.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class KeyTImpl extends JaxbNode implements KeyT
{
	public KeyTImpl(XMLDocument ownerDoc)
	{
		super("KeyT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
	}

	public KeyTImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public KeyTImpl(XMLElement node)
	{
		super(node);
	}

	public void setDoNotEnforce(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("doNotEnforce", "", lexval);
	}

	public String getDoNotEnforce()
	{
		String lexval = super.getJaxbAttr("doNotEnforce", "");
		String value = JaxbDatatypeConverter.parseString(lexval);
		// A null conversion result is replaced by the string "false": if no value is stored the
		// getter returns "false", while a stored "true" comes back unchanged.
		return value == null ? "false" : value;
	}

	public void setKeyName(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("keyName", "", lexval);
	}

	public String getKeyName()
	{
		String lexval = super.getJaxbAttr("keyName", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public List getPropertyName()
	{
		return super.getList("", "", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if (namespace == null)
			namespace = "";
		if (name.equals("PropertyName")
				&& namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
		{
			PropertyNameImpl obj = new PropertyNameImpl((XMLElement) node);
			// The element text is set as the wrapper's value right after construction, so the
			// value is already present when the object is returned.
			obj.setJaxbValue(node.getText());

			return obj;
		}
		// This check runs only after the namespaced case has failed, so a PropertyName in no
		// namespace becomes a plain Object value rather than a PropertyNameImpl.
		if (name.equals("PropertyName") && namespace.equals(""))
		{
			return super.createSimpleType("java.lang.Object", node.getText());
		}

		return null;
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
			// Only PropertyName children in the CMDB namespace are put into slot 0 here;
			// unqualified ones are not recorded by this loop.
			if ((name != null) && (name.equals("PropertyName"))
					&& (namespace.equals("http://www.oracle.com/DataCenter/CMDB")))
			{
				super.setNodeVectorValue("PropertyName",
						"http://www.oracle.com/DataCenter/CMDB", this, 0, n);
			}
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	static final Object[] _PropertyName = new Object[0];
	/**
	 * The single entry puts _PropertyName at index 0, the slot used by getPropertyName and
	 * populateNodeArray.
	 */
	static final Object[] _KeyT = { _PropertyName };

	protected Object[] getSchemaObject()
	{
		return _KeyT;
	}

	/**
	 * Holds one PropertyName element as a text value. setValue and getValue pass straight through
	 * to the base-class string accessors, and the schema array is empty because the element has no
	 * child slots.
	 */
	public static class PropertyNameImpl extends JaxbNode implements
			KeyT.PropertyName
	{
		public PropertyNameImpl(XMLDocument ownerDoc)
		{
			super("PropertyName", "http://www.oracle.com/DataCenter/CMDB",
					ownerDoc);
		}

		public PropertyNameImpl(String name, String namespace,
				XMLDocument ownerDoc)
		{
			super(name, namespace, ownerDoc);
		}

		public PropertyNameImpl(XMLElement node)
		{
			super(node);
		}

		public void setValue(String value)
		{
			super.setJaxbStringValue(value);
		}

		public String getValue()
		{
			return super.getJaxbStringValue();
		}

		static final Object[] _PropertyName = new Object[0];

		protected Object[] getSchemaObject()
		{
			return _PropertyName;
		}

	}

}
