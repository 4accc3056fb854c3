package oracle.sysman.emSDK.conf;

/**
 * Thrown when a console (OMS) property needed at start is missing or invalid.
 */
public class OMSPropertyException extends Exception
{
	public OMSPropertyException(String msg)
	{
		super(msg);
	}
}
