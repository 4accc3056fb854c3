package oracle.sysman.emSDK.job.ui;

import java.util.List;

/**
 * The message a job page sends to the page it returns to: the action done, its context type,
 * its errors and the event to raise there.
 */
public class JobMessage
{
	private String m_action;
	private String m_ctxType;
	private List m_errors;
	private String m_event;

	public void setAction(String action)
	{
		m_action = action;
	}

	public void setCtxType(String ctxType)
	{
		m_ctxType = ctxType;
	}

	public void setErrors(List errors)
	{
		m_errors = errors;
	}

	public void setEvent(String event)
	{
		m_event = event;
	}
}
