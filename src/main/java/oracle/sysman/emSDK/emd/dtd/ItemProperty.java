/*
 * Holds one named property value with an encryption flag, and converts it to and from its
 * ItemProperty element, with the value as the element's text.
 */
package oracle.sysman.emSDK.emd.dtd;

/**
 * A property of a metric collection (element ItemProperty NAME ENCRYPTED, text = value).
 */
public class ItemProperty
{
	private String m_name;
	private String m_value;
	private boolean m_encrypted;

	public ItemProperty()
	{
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public void setEncrypted(boolean encrypted)
	{
		m_encrypted = encrypted;
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<ItemProperty");
		DtdXml.attr(sb, "NAME", m_name);
		// ENCRYPTED is written only when true; fromXml reads an absent attribute as false, so the
		// flag survives a round trip.
		if (m_encrypted)
			DtdXml.attr(sb, "ENCRYPTED", "TRUE");
		// A null value is written as empty text, so reading it back yields "" rather than null.
		sb.append('>').append(m_value == null ? "" : DtdXml.esc(m_value)).append("</ItemProperty>");
	}

	static ItemProperty fromXml(org.w3c.dom.Element e)
	{
		ItemProperty p = new ItemProperty();
		p.m_name = DtdXml.attr(e, "NAME");
		p.m_value = e.getTextContent();
		// Only TRUE, in any case, sets the flag.
		p.m_encrypted = "TRUE".equalsIgnoreCase(DtdXml.attr(e, "ENCRYPTED"));
		return p;
	}
}
