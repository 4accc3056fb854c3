package oracle.sysman.emSDK.job.model;

/**
 * A job variable: a string, a list of strings, a structured value, or (name only) a large
 * value that the job's steps fill in later.
 */
public class JobVariable extends Variable
{
	/** A large variable, created empty. */
	public JobVariable(String name)
	{
		super(name, JobEngineConstants.ValueType.LARGE, null);
	}

	public JobVariable(String name, String value)
	{
		super(name, JobEngineConstants.ValueType.SCALAR, new ScalarObject(value));
	}

	public JobVariable(String name, String[] values)
	{
		super(name, JobEngineConstants.ValueType.LIST, new VectorObject(values, false));
	}

	public JobVariable(String name, StructuredObject value)
	{
		super(name, typeOf(value), value);
	}
}
