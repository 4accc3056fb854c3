/*
 * Binds an implicit association element as a standalone node with three unqualified attributes and
 * repeated Reference children. Each setter converts its value to lexical form before storing it as
 * an attribute, and each getter uses the matching parse call. Parsing files every CMDB-namespace
 * Reference child into slot 0, createJaxbNode builds an AssociationReferenceTImpl for it, and
 * getReference exposes the result.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ImplicitAssociationTImpl extends JaxbNode implements
		ImplicitAssociationT
{
	public ImplicitAssociationTImpl(XMLDocument ownerDoc)
	{
		super("ImplicitAssociationT", "http://www.oracle.com/DataCenter/CMDB",
				ownerDoc);
	}

	public ImplicitAssociationTImpl(String name, String namespace,
			XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public ImplicitAssociationTImpl(XMLElement node)
	{
		super(node);
	}

	public void setInternalName(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("internalName", "", lexval);
	}

	public String getInternalName()
	{
		String lexval = super.getJaxbAttr("internalName", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setImplicitRole(String value)
	{
		// implicitRole uses the anySimpleType converters rather than the string ones used by the
		// other two attributes; the getter uses the matching parse call, so both directions go the
		// same way.
		String lexval = JaxbDatatypeConverter.printAnySimpleType(value);

		super.setJaxbAttr("implicitRole", "", lexval);
	}

	public String getImplicitRole()
	{
		String lexval = super.getJaxbAttr("implicitRole", "");

		return JaxbDatatypeConverter.parseAnySimpleType(lexval);
	}

	public void setAssociationType(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("associationType", "", lexval);
	}

	public String getAssociationType()
	{
		String lexval = super.getJaxbAttr("associationType", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public List getReference()
	{
		// The slot is 0 because this class extends JaxbNode directly and inherits no schema
		// entries, so _Reference is the only element of _ImplicitAssociationT.
		return super.getList("Reference",
				"http://www.oracle.com/DataCenter/CMDB", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if (namespace == null)
			namespace = "";
		if (name.equals("Reference")
				&& namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
		{
			// The child element itself is handed to AssociationReferenceTImpl as the object bound
			// to that child.
			AssociationReferenceTImpl obj = new AssociationReferenceTImpl(
					(XMLElement) node);

			return obj;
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

			// Nameless DOM nodes such as text or comments are skipped before the name is compared.
			if (name == null)
			{
				n = (XMLNode) n.getNextSibling();
				i++;
				continue;
			}
			if (namespace == null)
				namespace = "";
			if ((name != null) && (name.equals("Reference"))
					&& (namespace.equals("http://www.oracle.com/DataCenter/CMDB")))
			{
				// The index must equal the one in getReference, or parsed children would not
				// appear in that list.
				super.setNodeVectorValue("Reference",
						"http://www.oracle.com/DataCenter/CMDB", this, 0, n);
			}
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	static final Object[] _Reference = new Object[0];
	static final Object[] _ImplicitAssociationT = { _Reference };

	protected Object[] getSchemaObject()
	{
		return _ImplicitAssociationT;
	}
}
