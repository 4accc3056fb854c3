/*
 * Lists the collection items active on one target in document order, lets callers drop an item by
 * name, and writes the remaining items back as a TargetCollection element.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The collection items active on a target
 * (element TargetCollection TYPE NAME holding CollectionItem elements).
 */
public class TargetCollection
{
	private String m_type;
	private String m_name;
	private Vector<CollectionItem> m_items = new Vector<CollectionItem>();

	public TargetCollection(Element e) throws org.xml.sax.SAXException
	{
		m_type = DtdXml.attr(e, "TYPE");
		m_name = DtdXml.attr(e, "NAME");
		for (Element c : DtdXml.children(e, "CollectionItem"))
			m_items.add(new CollectionItem(c));
	}

	public Enumeration getCollections()
	{
		return m_items.elements();
	}

	public void removeCollectionItem(String collName)
	{
		for (CollectionItem c : m_items)
		{
			if (c.getCollName().equals(collName))
			{
				// Removes only the first item with that name and returns at once, so the for-each
				// never continues over the changed vector. An unknown name changes nothing.
				m_items.remove(c);
				return;
			}
		}
	}

	public String toXml()
	{
		StringBuilder sb = new StringBuilder("<TargetCollection");
		DtdXml.attr(sb, "TYPE", m_type);
		DtdXml.attr(sb, "NAME", m_name);
		sb.append('>');
		for (CollectionItem c : m_items)
			c.toXml(sb);
		return sb.append("</TargetCollection>").toString();
	}
}
