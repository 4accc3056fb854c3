package oracle.sysman.emSDK.emd.comm;

import java.util.Locale;

/**
 * The agent's version does not offer the operation asked for.
 */
public class UnsupportedAPIException extends AgentException
{
	public UnsupportedAPIException(String message)
	{
		super(message);
	}

	/** The message for the locale; the agent's message is the only text there is. */
	public String getTranslatedMessage(Locale locale)
	{
		return getMessage();
	}
}
