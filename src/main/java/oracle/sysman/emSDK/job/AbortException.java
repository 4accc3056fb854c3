package oracle.sysman.emSDK.job;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stops a job step or a job definition with an error; the message is either a text or a key
 * of a message bundle.
 */
public class AbortException extends Exception
{
	private String m_key;
	private String m_bundle;

	public AbortException(String message)
	{
		super(message);
	}

	public AbortException(String key, String bundleName)
	{
		super(text(key, bundleName));
		m_key = key;
		m_bundle = bundleName;
	}

	private static String text(String key, String bundleName)
	{
		try
		{
			return ResourceBundle.getBundle(bundleName).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}
}
