package oracle.sysman.core.model.logmgmt.msgs;

/**
 * The trend markers of a target's message type summary: for each message type, whether new
 * messages of that type arrived since the flags were last reset.
 */
public class MessageTypeSummaryTrends
{
	private boolean m_incidentErrorCountChanged;
	private boolean m_errorCountChanged;
	private boolean m_warningCountChanged;
	private boolean m_notificationCountChanged;
	private boolean m_traceCountChanged;
	private boolean m_unknownCountChanged;

	/**
	 * Sets every flag to the given value (false clears the markers).
	 */
	public void resetChangeFlags(boolean changed)
	{
		m_incidentErrorCountChanged = changed;
		m_errorCountChanged = changed;
		m_warningCountChanged = changed;
		m_notificationCountChanged = changed;
		m_traceCountChanged = changed;
		m_unknownCountChanged = changed;
	}

	public void setIncidentErrorCountChanged(boolean changed)
	{
		m_incidentErrorCountChanged = changed;
	}

	public boolean isIncidentErrorCountChanged()
	{
		return m_incidentErrorCountChanged;
	}

	public void setErrorCountChanged(boolean changed)
	{
		m_errorCountChanged = changed;
	}

	public boolean isErrorCountChanged()
	{
		return m_errorCountChanged;
	}

	public void setWarningCountChanged(boolean changed)
	{
		m_warningCountChanged = changed;
	}

	public boolean isWarningCountChanged()
	{
		return m_warningCountChanged;
	}

	public void setNotificationCountChanged(boolean changed)
	{
		m_notificationCountChanged = changed;
	}

	public boolean isNotificationCountChanged()
	{
		return m_notificationCountChanged;
	}

	public void setTraceCountChanged(boolean changed)
	{
		m_traceCountChanged = changed;
	}

	public boolean isTraceCountChanged()
	{
		return m_traceCountChanged;
	}

	public void setUnknownCountChanged(boolean changed)
	{
		m_unknownCountChanged = changed;
	}

	public boolean isUnknownCountChanged()
	{
		return m_unknownCountChanged;
	}
}
