package oracle.sysman.emSDK.emd.comm;

/**
 * The agent could not run a command for a remote operation (for instance bad credentials).
 */
public class RemoteOperationException extends AgentException
{
	public RemoteOperationException(String message)
	{
		super(message);
	}

	public String getErrMsg()
	{
		return getMessage() == null ? "" : getMessage();
	}
}
