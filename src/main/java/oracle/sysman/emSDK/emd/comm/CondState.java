package oracle.sysman.emSDK.emd.comm;

/**
 * The current severity state of a metric condition on the agent (element CondState STATE).
 */
public class CondState
{
	private int m_state;

	CondState(int state)
	{
		m_state = state;
	}

	public int getState()
	{
		return m_state;
	}
}
