/*
 * Carries a job being created or edited from one job page to the next: the job data plus the
 * context type, event, job type, task and corrective action flags, and the UI action and mode.
 * Each setter overwrites its field, and only the job data has a getter here.
 */
package oracle.sysman.emSDK.job.ui;

import oracle.sysman.eml.jobs.create.JobData;

/**
 * A snapshot of a job being created or edited, with the page flags, handed between job pages.
 */
public class JobContext
{
	private JobData m_jobData;
	private String m_ctxType;
	private String m_event;
	private String m_jobType;
	private boolean m_task;
	private boolean m_correctiveAction;
	private String m_uiAction;
	private String m_uiMode;

	public JobData getJobData()
	{
		return m_jobData;
	}

	public void setJobData(JobData jobData)
	{
		m_jobData = jobData;
	}

	public void setCtxType(String ctxType)
	{
		m_ctxType = ctxType;
	}

	public void setEvent(String event)
	{
		m_event = event;
	}

	public void setJobType(String jobType)
	{
		m_jobType = jobType;
	}

	public void setIsTask(boolean task)
	{
		m_task = task;
	}

	public void setIsCorrectiveAction(boolean ca)
	{
		m_correctiveAction = ca;
	}

	public void setUiAction(String action)
	{
		m_uiAction = action;
	}

	public void setUiMode(String mode)
	{
		m_uiMode = mode;
	}
}
