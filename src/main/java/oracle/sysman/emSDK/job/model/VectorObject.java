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
		StringBuilder sb = new StringBuilder();
		for (String v : m_values)
			sb.append(sb.length() == 0 ? "" : ",").append(v);
		return sb.toString();
	}
}
