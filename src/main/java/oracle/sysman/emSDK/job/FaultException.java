package oracle.sysman.emSDK.job;

/**
 * A fault a job step raised, as recorded in its output.
 */
public class FaultException extends Exception
{
	public FaultException(String message)
	{
		super(message);
	}
}
