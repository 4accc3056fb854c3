package oracle.sysman.emSDK.emd.comm;

/**
 * The agent could not be reached or did not answer properly. The error code is the HTTP
 * status, or -1 when no answer came at all.
 */
public class CommException extends AgentException
{
	private int m_errorCode;

	public CommException(String message, int errorCode)
	{
		super(message);
		m_errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return m_errorCode;
	}
}
