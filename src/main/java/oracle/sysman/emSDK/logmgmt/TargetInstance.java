package oracle.sysman.emSDK.logmgmt;

/**
 * A target whose logs are viewed.
 */
public class TargetInstance
{
	private String m_type;
	private String m_name;
	private String m_displayName;

	public TargetInstance(String type, String name)
	{
		this(type, name, null);
	}

	public TargetInstance(String type, String name, String displayName)
	{
		m_type = type;
		m_name = name;
		m_displayName = displayName;
	}

	public String getName()
	{
		return m_name;
	}

	public String getType()
	{
		return m_type;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}
}
