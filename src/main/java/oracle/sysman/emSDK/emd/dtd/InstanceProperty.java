package oracle.sysman.emSDK.emd.dtd;

/**
 * A property that each target of a type has (element InstanceProperty NAME LABEL).
 */
public class InstanceProperty
{
	private String m_name;
	private String m_label;

	InstanceProperty(org.w3c.dom.Element e)
	{
		m_name = DtdXml.attr(e, "NAME");
		m_label = DtdXml.attr(e, "LABEL");
	}

	public String getName()
	{
		return m_name;
	}

	public String getDisplayLabel()
	{
		return m_label == null ? m_name : m_label;
	}
}
