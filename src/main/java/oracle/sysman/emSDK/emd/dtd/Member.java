package oracle.sysman.emSDK.emd.dtd;

/**
 * A member target of a composite target (element Member NAME TYPE).
 */
public class Member
{
	private String m_name;
	private String m_type;

	Member(String name, String type)
	{
		m_name = name;
		m_type = type;
	}

	public String getName()
	{
		return m_name;
	}

	public String getType()
	{
		return m_type;
	}
}
