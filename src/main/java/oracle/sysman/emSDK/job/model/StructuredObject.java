package oracle.sysman.emSDK.job.model;

/**
 * The value of a job variable or function parameter.
 */
public abstract class StructuredObject
{
	private boolean m_secret;

	StructuredObject(boolean secret)
	{
		m_secret = secret;
	}

	/** The kind of the value, the name of a JobEngineConstants.ValueType. */
	public abstract String getClassName();

	/** The value as a string (a list's elements joined by commas). */
	public abstract String getString();

	/** True for a value that must not be shown (passwords). */
	boolean isSecret()
	{
		return m_secret;
	}
}
