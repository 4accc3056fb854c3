package oracle.sysman.emSDK.logmgmt;

/**
 * A target whose logs are viewed.
 */
public class TargetInstance implements Cloneable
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

	/** A copy of this target (the same name, type and display name). */
	@Override
	public TargetInstance clone()
	{
		try
		{
			return (TargetInstance) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Targets are equal when their type and name are. */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof TargetInstance))
			return false;
		TargetInstance t = (TargetInstance) o;
		return (m_type == null ? t.m_type == null : m_type.equals(t.m_type))
			&& (m_name == null ? t.m_name == null : m_name.equals(t.m_name));
	}

	@Override
	public int hashCode()
	{
		return (m_type == null ? 0 : m_type.hashCode()) * 31 + (m_name == null ? 0 : m_name.hashCode());
	}
}
