/*
 * Holds a fixit job's type and its properties in insertion order; fromXml reads the TYPE attribute
 * and each Property child, and toXml writes them back in that same order.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The job the agent runs when a condition is violated (element FixitJob TYPE, holding Property
 * elements).
 */
public class FixitJob
{
	private String m_type;
	private Vector<Property> m_props = new Vector<Property>();

	public FixitJob(String type)
	{
		m_type = type;
	}

	public void addProperty(Property p)
	{
		m_props.add(p);
	}

	/**
	 * A raw Enumeration whose elements are the Property objects, in the order added.
	 */
	public Enumeration getProperties()
	{
		return m_props.elements();
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<FixitJob");
		// TYPE is omitted when the type is null.
		DtdXml.attr(sb, "TYPE", m_type);
		sb.append('>');
		for (Property p : m_props)
			p.toXml(sb);
		sb.append("</FixitJob>");
	}

	static FixitJob fromXml(Element e)
	{
		FixitJob f = new FixitJob(DtdXml.attr(e, "TYPE"));
		for (Element p : DtdXml.children(e, "Property"))
			f.addProperty(Property.fromXml(p));
		return f;
	}
}
