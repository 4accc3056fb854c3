package oracle.sysman.emSDK.emd.comm;

/**
 * A name/value pair sent with an agent request.
 */
public class NVProperty
{
	private String m_name;
	private String m_value;
	private boolean m_encrypted;

	public NVProperty(String name, String value)
	{
		m_name = name;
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

	/** Marks the value as secret, so the agent keeps it encrypted. */
	public void setEncrypted(boolean encrypted)
	{
		m_encrypted = encrypted;
	}

	boolean isEncrypted()
	{
		return m_encrypted;
	}
}
