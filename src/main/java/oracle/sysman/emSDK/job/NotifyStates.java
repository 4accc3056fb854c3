/*
 * Converts a set of status codes to and from the comma-separated text kept in NOTIFY_STATES.
 */
package oracle.sysman.emSDK.job;

/**
 * The execution statuses on which the job owner is notified.
 */
public class NotifyStates
{
	private int[] m_states;

	public NotifyStates(int[] states)
	{
		m_states = states == null ? new int[0] : states;
	}

	/** The statuses as stored: "1,4,5". */
	String toRepository()
	{
		StringBuilder sb = new StringBuilder();
		for (int s : m_states)
			sb.append(sb.length() == 0 ? "" : ",").append(s);
		return sb.toString();
	}

	static NotifyStates fromRepository(String s)
	{
		if (s == null || s.length() == 0)
			return new NotifyStates(new int[0]);
		String[] p = s.split(",");
		int[] states = new int[p.length];
		for (int i = 0; i < p.length; i++)
			states[i] = Integer.parseInt(p[i].trim());
		return new NotifyStates(states);
	}
}
