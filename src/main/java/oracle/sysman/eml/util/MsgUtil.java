package oracle.sysman.eml.util;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.error.ErrorData;

/**
 * Builds the data of a page's message box from its errors.
 */
public class MsgUtil
{
	/**
	 * The message box data for errors: "message" holds their messages, one a line, and
	 * "messageType" is "error" when one of them is flagged as an error, else "info". When given,
	 * dataKey holds the errors themselves and occurredKey "true" or "false".
	 */
	public static DictionaryData getErrorData(ErrorData[] errors, String dataKey, String occurredKey)
	{
		DictionaryData data = new DictionaryData();
		StringBuilder message = new StringBuilder();
		boolean occurred = false;
		for (int i = 0; errors != null && i < errors.length; i++)
		{
			if (errors[i] == null)
				continue;
			occurred |= errors[i].isError();
			if (errors[i].getMessage() != null)
			{
				if (message.length() > 0)
					message.append('\n');
				message.append(errors[i].getMessage());
			}
		}
		data.put("message", message.toString());
		data.put("messageType", occurred ? "error" : "info");
		if (dataKey != null)
			data.put(dataKey, errors);
		if (occurredKey != null)
			data.put(occurredKey, String.valueOf(occurred));
		return data;
	}
}
