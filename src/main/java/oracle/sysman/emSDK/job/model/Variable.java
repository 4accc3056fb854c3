package oracle.sysman.emSDK.job.model;

/**
 * A named value given to a job.
 */
public abstract class Variable
{
	private String m_name;
	private StructuredObject m_value;
	private JobEngineConstants.ValueType m_type;

	protected Variable(String name, JobEngineConstants.ValueType type, StructuredObject value)
	{
		m_name = name;
		m_type = type;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public JobEngineConstants.ValueType getType()
	{
		return m_type;
	}

	/** The value; null for a large (character object) variable, whose value lives in the repository. */
	public StructuredObject getValue()
	{
		return m_value;
	}

	static JobEngineConstants.ValueType typeOf(StructuredObject value)
	{
		return JobEngineConstants.ValueType.valueOf(value.getClassName());
	}
}
