package oracle.sysman.emSDK.conf;

/**
 * The management server could not be reached or set up.
 */
public class OMSInitException extends Exception
{
	public OMSInitException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
