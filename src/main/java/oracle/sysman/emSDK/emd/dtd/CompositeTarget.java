package oracle.sysman.emSDK.emd.dtd;

/**
 * A composite target that a target belongs to (element MemberOf NAME TYPE).
 */
public class CompositeTarget
{
	private String m_name;
	private String m_type;

	CompositeTarget(String name, String type)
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
