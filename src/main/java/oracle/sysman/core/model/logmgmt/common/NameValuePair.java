package oracle.sysman.core.model.logmgmt.common;

/**
 * A named value (such as a supplemental attribute of a log message) with the label shown for
 * it. Built from a name alone, the name is its label.
 */
public class NameValuePair
{
	private final String m_name;
	private final String m_label;
	private final String m_value;

	public NameValuePair(String name, String value)
	{
		this(name, name, value);
	}

	public NameValuePair(String name, String label, String value)
	{
		m_name = name;
		m_label = label;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getValue()
	{
		return m_value;
	}
}
