/*
 * Wraps one string as a job value of kind SCALAR; getString returns it unchanged, including null.
 */
package oracle.sysman.emSDK.job.model;

/**
 * A single string value.
 */
public class ScalarObject extends StructuredObject
{
	private String m_value;

	public ScalarObject(String value)
	{
		// A value built without the secret flag is not secret.
		this(value, false);
	}

	public ScalarObject(String value, boolean secret)
	{
		super(secret);
		m_value = value;
	}

	public String getClassName()
	{
		return JobEngineConstants.ValueType.SCALAR.toString();
	}

	public String getString()
	{
		return m_value;
	}
}
