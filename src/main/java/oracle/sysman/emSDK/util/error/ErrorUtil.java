package oracle.sysman.emSDK.util.error;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;

/**
 * Hands a page's input errors to its scripts.
 */
public class ErrorUtil {

	/**
	 * Puts under each property name the matching error's message, written for a script string
	 * literal; then the errors themselves under dataKey, and under occurredKey "true" when one
	 * of them is flagged as having occurred, else "false".
	 */
	public static void getErrorData(DictionaryData context, HttpServletRequest request, String[] properties,
			ErrorData[] errors, String dataKey, String occurredKey) {
		boolean occurred = false;
		for (int i = 0; i < errors.length; i++) {
			if (errors[i] == null)
				continue;
			occurred |= errors[i].isError();
			if (properties != null && i < properties.length)
				context.put(properties[i], toScriptString(errors[i].getMessage()));
		}
		context.put(dataKey, errors);
		context.put(occurredKey, String.valueOf(occurred));
	}

	private static String toScriptString(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
