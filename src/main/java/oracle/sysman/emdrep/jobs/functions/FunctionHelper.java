package oracle.sysman.emdrep.jobs.functions;

import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.model.StructuredObject;

/**
 * Checks the parameters handed to a job function.
 */
public class FunctionHelper
{
	/**
	 * Checks the parameter count (min..max), that no parameter is null unless nullAllowed, and,
	 * when types is given, the kind of each parameter (types[i], or the last type for the rest).
	 */
	public static void validate(String funcName, String[] types, int min, int max, boolean nullAllowed,
			StructuredObject... params) throws AbortException
	{
		int count = (params == null) ? 0 : params.length;
		if (count < min || count > max)
			throw new AbortException("Function " + funcName + " takes " + min
					+ (min == max ? "" : " to " + max) + " parameters, not " + count);
		for (int i = 0; i < count; i++)
		{
			if (params[i] == null)
			{
				if (!nullAllowed)
					throw new AbortException("Parameter " + (i + 1) + " of function " + funcName + " is null");
			}
			else if (types != null && types.length > 0)
				validateFunctionParam(funcName, types[Math.min(i, types.length - 1)], params[i]);
		}
	}

	/** Checks that the parameter is of the given kind (a JobEngineConstants.ValueType name). */
	public static void validateFunctionParam(String funcName, String type, StructuredObject param)
			throws AbortException
	{
		if (param == null || !param.getClassName().equals(type))
			throw new AbortException("Function " + funcName + " expects a parameter of type " + type
					+ ", not " + (param == null ? "null" : param.getClassName()));
	}
}
