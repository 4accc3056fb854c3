package oracle.sysman.emSDK.emd.dtd;

/**
 * A named property with text contents (element Property NAME SCOPE, text = contents), as held
 * by fixit jobs and query descriptors.
 */
public class Property
{
	private String m_name;
	private int m_scope;
	private String m_contents;

	public Property(String name, int scope)
	{
		m_name = name;
		m_scope = scope;
	}

	public String getName()
	{
		return m_name;
	}

	public String getContents()
	{
		return m_contents;
	}

	public void setContents(String contents)
	{
		m_contents = contents;
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<Property");
		DtdXml.attr(sb, "NAME", m_name);
		DtdXml.attr(sb, "SCOPE", String.valueOf(m_scope));
		sb.append('>').append(m_contents == null ? "" : DtdXml.esc(m_contents)).append("</Property>");
	}

	static Property fromXml(org.w3c.dom.Element e)
	{
		Property p = new Property(DtdXml.attr(e, "NAME"), DtdXml.intAttr(e, "SCOPE", 0));
		p.m_contents = e.getTextContent();
		return p;
	}
}
