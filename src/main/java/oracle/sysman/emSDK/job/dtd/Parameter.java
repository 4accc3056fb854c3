package oracle.sysman.emSDK.job.dtd;

import oracle.sysman.emSDK.job.model.JobEngineConstants;
import oracle.sysman.emSDK.job.model.ScalarObject;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.job.model.VectorObject;

/**
 * A job parameter as the job pages handle it. Its type is 0 for a list, 1 for a string and
 * 2 for a large value.
 */
public class Parameter extends Variable implements Cloneable
{
	public Parameter(String name)
	{
		super(name, JobEngineConstants.ValueType.LARGE, null);
	}

	public Parameter(String name, String value)
	{
		super(name, JobEngineConstants.ValueType.SCALAR, new ScalarObject(value));
	}

	public Parameter(String name, String[] values)
	{
		super(name, JobEngineConstants.ValueType.LIST, new VectorObject(values, false));
	}

	public int getParamType()
	{
		switch (getType())
		{
			case LIST:
				return 0;
			case SCALAR:
				return 1;
			default:
				return 2;
		}
	}

	public String getScalarValue()
	{
		return getType() == JobEngineConstants.ValueType.SCALAR ? getValue().getString() : null;
	}

	public String[] getVectorValues()
	{
		return getType() == JobEngineConstants.ValueType.LIST ? ((VectorObject) getValue()).getStringArray() : null;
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
