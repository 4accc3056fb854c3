package oracle.sysman.emSDK.emd.comm;

/**
 * The agent refused or failed an operation; the code is the agent's error code.
 */
public class OperationException extends AgentException
{
	private int m_errCode;

	public OperationException(String message, int errCode)
	{
		super(message);
		m_errCode = errCode;
	}

	public int getErrCode()
	{
		return m_errCode;
	}
}
