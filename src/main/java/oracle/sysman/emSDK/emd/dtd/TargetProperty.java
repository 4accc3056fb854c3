package oracle.sysman.emSDK.emd.dtd;

/**
 * A name/value property of a target instance (element Property NAME VALUE).
 */
public class TargetProperty
{
	private String m_name;
	private String m_value;
	private String m_display;

	public TargetProperty(String name, String display, String value)
	{
		m_name = name;
		m_display = display;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public String getValue()
	{
		return m_value;
	}
}
