/*
 * Holds the settings JobManager stores for a job made of a task tree. Name, owner and description
 * are fixed at construction; the job type, targets, schedule, notification, running time limit and
 * flags are set afterwards. getMultiTaskJob fills an instance from the repository, and the insert
 * and edit methods of JobManager read it back.
 */
package oracle.sysman.emSDK.job;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.sch.Schedule;

/**
 * A job made of a tree of tasks (its user job type), run on its targets.
 */
public class MultiTaskJob
{
	private String m_name;
	private String m_owner;
	private String m_description;
	private UserJobType m_jobType;
	/**
	 * setJobTargets copies the given list and getJobTargets returns a new array, so callers never
	 * share this list.
	 */
	private List<Target> m_targets = new ArrayList<Target>();
	private Schedule m_schedule;
	private NotifyStates m_notifyStates;
	private int m_runningTimeLimit;
	/**
	 * The setter maps null to NONE, so JobManager can call reposFormat on this value without a
	 * null check.
	 */
	private Job.RunningTimeLimitAction m_rtlAction = Job.RunningTimeLimitAction.NONE;
	private boolean m_correctiveAction;
	private boolean m_library;

	public MultiTaskJob(String name, String owner, String description)
	{
		m_name = name;
		m_owner = owner;
		m_description = description;
	}

	public String getName()
	{
		return m_name;
	}

	public String getOwner()
	{
		return m_owner;
	}

	public String getDescription()
	{
		return m_description;
	}

	public UserJobType getJobType()
	{
		return m_jobType;
	}

	public void setJobType(UserJobType jobType)
	{
		m_jobType = jobType;
	}

	public Target[] getJobTargets()
	{
		return m_targets.toArray(new Target[m_targets.size()]);
	}

	public void setJobTargets(List targets)
	{
		m_targets = new ArrayList<Target>(targets);
	}

	/** True when the job type runs on one target. */
	public boolean isSingleTarget()
	{
		// A job with no job type counts as single-target.
		return m_jobType == null || m_jobType.isSingleTarget();
	}

	public Schedule getSchedule()
	{
		return m_schedule;
	}

	public void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	NotifyStates getNotifyStates()
	{
		return m_notifyStates;
	}

	public void setNotifyStates(NotifyStates notifyStates)
	{
		m_notifyStates = notifyStates;
	}

	int getRunningTimeLimit()
	{
		return m_runningTimeLimit;
	}

	public void setRunningTimeLimit(int minutes)
	{
		m_runningTimeLimit = minutes;
	}

	Job.RunningTimeLimitAction getRunningTimeLimitAction()
	{
		return m_rtlAction;
	}

	public void setRunningTimeLimitAction(Job.RunningTimeLimitAction action)
	{
		m_rtlAction = action == null ? Job.RunningTimeLimitAction.NONE : action;
	}

	boolean isCorrectiveAction()
	{
		return m_correctiveAction;
	}

	public void setIsCorrectiveAction(boolean b)
	{
		m_correctiveAction = b;
	}

	boolean isLibraryJob()
	{
		return m_library;
	}

	public void setIsLibraryJob(boolean b)
	{
		m_library = b;
	}
}
