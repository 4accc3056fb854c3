package oracle.sysman.emSDK.emd.comm;

/**
 * A privilege delegation setting is not valid.
 */
public class PDPException extends Exception
{
	public PDPException(String message)
	{
		super(message);
	}
}
