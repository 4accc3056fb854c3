package oracle.sysman.emdrep.jobs.commands;

import java.util.Map;

import oracle.sysman.emSDK.job.model.StructuredObject;

/**
 * Helpers for job commands run in the console.
 */
public class CommandHelper
{
	/**
	 * The value of a command parameter as a string. When the parameter is missing or empty,
	 * returns null and puts the error text into errors[0].
	 */
	public static String getStringParam(Map params, String name, String[] errors)
	{
		Object value = (params == null) ? null : params.get(name);
		String str = null;
		if (value instanceof StructuredObject)
			str = ((StructuredObject) value).getString();
		else if (value instanceof String[])
			str = ((String[]) value).length > 0 ? ((String[]) value)[0] : null;
		else if (value != null)
			str = value.toString();
		if (str == null || str.length() == 0)
		{
			if (errors != null && errors.length > 0)
				errors[0] = "Required parameter " + name + " is missing";
			return null;
		}
		return str;
	}
}
