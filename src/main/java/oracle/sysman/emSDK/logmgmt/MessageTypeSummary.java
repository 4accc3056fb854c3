/*
 * Holds how many log messages of each of the six message types a search found for one target. A
 * viewer fills the counts through the setters and the console reads them back; the target can also
 * be replaced after construction.
 */
package oracle.sysman.emSDK.logmgmt;

/**
 * The number of messages of each type found for a target.
 */
public class MessageTypeSummary
{
	private TargetInstance m_target;
	/**
	 * Each count starts at zero until its setter is called, so a type the viewer never sets reads
	 * as 0.
	 */
	private long m_incidentError;
	private long m_error;
	private long m_warning;
	private long m_notification;
	private long m_trace;
	private long m_unknown;

	/**
	 * Sets only the target; the six counts keep their zero defaults until set.
	 */
	public MessageTypeSummary(TargetInstance target)
	{
		m_target = target;
	}

	public TargetInstance getTargetInstance()
	{
		return m_target;
	}

	public void setTargetInstance(TargetInstance target)
	{
		m_target = target;
	}

	public long getIncidentErrorMessageCount()
	{
		return m_incidentError;
	}

	public void setIncidentErrorMessageCount(long n)
	{
		m_incidentError = n;
	}

	public long getErrorMessageCount()
	{
		return m_error;
	}

	public void setErrorMessageCount(long n)
	{
		m_error = n;
	}

	public long getWarningMessageCount()
	{
		return m_warning;
	}

	public void setWarningMessageCount(long n)
	{
		m_warning = n;
	}

	public long getNotificationMessageCount()
	{
		return m_notification;
	}

	public void setNotificationMessageCount(long n)
	{
		m_notification = n;
	}

	public long getTraceMessageCount()
	{
		return m_trace;
	}

	public void setTraceMessageCount(long n)
	{
		m_trace = n;
	}

	public long getUnknownMessageCount()
	{
		return m_unknown;
	}

	public void setUnknownMessageCount(long n)
	{
		m_unknown = n;
	}
}
