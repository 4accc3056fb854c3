/*
 * Binds an explicit association element that inherits the class-type content and adds two string
 * attributes plus repeated Reference children. Each attribute setter converts its value with
 * JaxbDatatypeConverter and stores it under an empty namespace, and each getter reverses that
 * conversion. During parsing, populateNodeArray files each CMDB-namespace Reference child into
 * slot 4, and createJaxbNode builds an AssociationReferenceTImpl for it; getReference reads that
 * slot.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ExplicitAssociationTImpl extends ClassTypeTImpl implements
		ExplicitAssociationT
{
	public ExplicitAssociationTImpl(XMLDocument ownerDoc)
	{
		super("ExplicitAssociationT", "http://www.oracle.com/DataCenter/CMDB",
				ownerDoc);
	}

	public ExplicitAssociationTImpl(String name, String namespace,
			XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}

	public ExplicitAssociationTImpl(XMLElement node)
	{
		super(node);
	}

	public void setAssociationType(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		// The empty namespace argument stores the attribute unqualified, and getAssociationType
		// reads it back with the same empty namespace.
		super.setJaxbAttr("associationType", "", lexval);
	}

	public String getAssociationType()
	{
		String lexval = super.getJaxbAttr("associationType", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setAggregateRole(String value)
	{
		String lexval = JaxbDatatypeConverter.printString(value);

		super.setJaxbAttr("aggregateRole", "", lexval);
	}

	public String getAggregateRole()
	{
		String lexval = super.getJaxbAttr("aggregateRole", "");

		return JaxbDatatypeConverter.parseString(lexval);
	}

	public List getReference()
	{
		// Slot 4 follows the four inherited entries at indexes 0 to 3 in _ExplicitAssociationT
		// (ExtendsClasses, Properties, Keys, Implementation), so Reference is the fifth entry.
		return super.getList("Reference",
				"http://www.oracle.com/DataCenter/CMDB", this, 4);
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
			// The child element itself is passed to the AssociationReferenceTImpl constructor
			// rather than being copied here.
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
				// Uses the same slot 4 as getReference, so the parsed children show up in that
				// list.
				super.setNodeVectorValue("Reference",
						"http://www.oracle.com/DataCenter/CMDB", this, 4, n);
			}
			n = (XMLNode) n.getNextSibling();
			i++;
		}

		super.populateNodeArray(node);
	}

	static final Object[] _Reference = new Object[0];
	/**
	 * The order of entries must stay aligned with the slot numbers; inserting an entry before
	 * _Reference would move it away from index 4.
	 */
	static final Object[] _ExplicitAssociationT = { "ExtendsClasses",
			"Properties", "Keys", "Implementation", _Reference };

	protected Object[] getSchemaObject()
	{
		return _ExplicitAssociationT;
	}
}
