/*
 * Wraps an array of strings as a job value of kind LIST, and getString joins the elements with
 * commas.
 */
package oracle.sysman.emSDK.job.model;

/**
 * A list of string values.
 */
public class VectorObject extends StructuredObject
{
	private String[] m_values;

	public VectorObject(String[] values, boolean secret)
	{
		super(secret);
		// A null array becomes empty, so getString then gives "". Otherwise the caller's array is
		// kept as given, not copied.
		m_values = values == null ? new String[0] : values;
	}

	public String getClassName()
	{
		return JobEngineConstants.ValueType.LIST.toString();
	}

	public String[] getStringArray()
	{
		return m_values;
	}

	public String getString()
	{
		// {"a","b","c"} gives "a,b,c": only elements after the first get a leading comma.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_values.length; i++)
			sb.append(i == 0 ? "" : ",").append(m_values[i]);
		return sb.toString();
	}
}
