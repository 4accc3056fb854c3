package oracle.sysman.emSDK.logmgmt;

/**
 * An extra attribute that the messages of a log provider carry, for a target; the console may
 * relabel it.
 */
public class SupplementalAttribute
{
	private String m_name;
	private String m_label;
	private TargetInstance m_target;

	public SupplementalAttribute(String name, String label, TargetInstance target)
	{
		m_name = name;
		m_label = label;
		m_target = target;
	}

	public String getName()
	{
		return m_name;
	}

	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String label)
	{
		m_label = label;
	}

	public TargetInstance getTargetInstance()
	{
		return m_target;
	}
}
