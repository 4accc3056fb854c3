package oracle.sysman.emSDK.emd.comm;

/**
 * A failure reported by, or in reaching, a management agent. The error id is the agent's own
 * identifier of the error, when it gave one.
 */
public class AgentException extends Exception
{
	private String m_errorId;

	public AgentException(String message)
	{
		super(message);
	}

	AgentException(String message, String errorId)
	{
		super(message);
		m_errorId = errorId;
	}

	public String getErrorId()
	{
		return m_errorId;
	}

	void setErrorId(String errorId)
	{
		m_errorId = errorId;
	}
}
