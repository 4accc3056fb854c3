package oracle.sysman.emSDK.job.model;

/**
 * A target a job runs against.
 */
public abstract class Target implements Cloneable
{
	private String m_name;
	private String m_type;

	protected Target(String name, String type)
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

	/** A copy (values are shared; they are not changed in place). */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
