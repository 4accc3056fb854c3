package oracle.sysman.emSDK.job.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.job.NotifyStates;
import oracle.sysman.emSDK.sch.Schedule;

/**
 * A job to submit, schedule or edit through the JobManager: its name, type, targets, variables,
 * credentials, schedule and notification settings. The manager sets the ids once it stored it.
 */
public class Job
{
	/** What happens when an execution runs longer than the running time limit. */
	public enum RunningTimeLimitAction
	{
		NONE(0), STOP(1), NOTIFICATION(2), BOTH(3);

		private final int m_repos;

		RunningTimeLimitAction(int repos)
		{
			m_repos = repos;
		}

		/** The value stored in the repository. */
		public int reposFormat()
		{
			return m_repos;
		}
	}

	/** Jobs the system itself runs. */
	public enum SystemJobType
	{
		RETRY
	}

	private String m_name;
	private String m_type;
	private String m_description;
	private String m_owner;
	private boolean m_existing;
	private boolean m_library;
	private String m_jobId;
	private String m_executionId;
	private String m_targetType;
	private List<Target> m_targets = new ArrayList<Target>();
	private List<Variable> m_variables = new ArrayList<Variable>();
	private List<CredRecord> m_creds = new ArrayList<CredRecord>();
	private Schedule m_schedule;
	private NotifyStates m_notifyStates;
	private int m_runningTimeLimit;
	private RunningTimeLimitAction m_rtlAction = RunningTimeLimitAction.NONE;
	private SystemJobType m_systemJobType;

	public Job(String name, String type, String description)
	{
		m_name = name;
		m_type = type;
		m_description = description;
	}

	/** A job to create. */
	public static Job createForNew(String name, String type, String description)
	{
		return new Job(name, type, description);
	}

	/** The stored job of the owner, to edit; only the values set on it are changed. */
	public static Job createForExisting(String name, String owner, boolean isLibrary)
	{
		Job job = new Job(name, null, null);
		job.m_owner = owner;
		job.m_library = isLibrary;
		job.m_existing = true;
		return job;
	}

	public String getJobName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	/** The job type, the owner and the library flag as the job manager stores them. */
	public String getJobType()
	{
		return m_type;
	}

	public String getOwner()
	{
		return m_owner;
	}

	public boolean isLibrary()
	{
		return m_library;
	}

	public boolean isExisting()
	{
		return m_existing;
	}

	public String getJobId()
	{
		return m_jobId;
	}

	public String getExecutionId()
	{
		return m_executionId;
	}

	/** Set by the job manager when it stores the job. */
	public void setIds(String jobId, String executionId)
	{
		m_jobId = jobId;
		m_executionId = executionId;
	}

	public String getJobTargetType()
	{
		return m_targetType;
	}

	public void setJobTargetType(String targetType)
	{
		m_targetType = targetType;
	}

	public void addTarget(Target target)
	{
		m_targets.add(target);
	}

	public void addTargets(Target[] targets)
	{
		if (targets != null)
			m_targets.addAll(Arrays.asList(targets));
	}

	public void addTargets(List<Target> targets)
	{
		if (targets != null)
			m_targets.addAll(targets);
	}

	public Target[] getTargets()
	{
		return m_targets.toArray(new Target[m_targets.size()]);
	}

	public List<Target> getTargetsList()
	{
		return m_targets;
	}

	public void addVariable(Variable variable)
	{
		m_variables.add(variable);
	}

	public void addVariables(List<Variable> variables)
	{
		m_variables.addAll(variables);
	}

	/** Adds the parameters as variables of the job. */
	public void addParams(Variable[] params)
	{
		if (params != null)
			m_variables.addAll(Arrays.asList(params));
	}

	public List<Variable> getVariablesList()
	{
		return m_variables;
	}

	public void addJobCred(CredRecord cred)
	{
		if (cred != null)
			m_creds.add(cred);
	}

	public void addJobCreds(CredRecord[] creds)
	{
		if (creds != null)
			for (CredRecord c : creds)
				addJobCred(c);
	}

	/** The job's credential records (JobCredRecord). */
	public List getJobCreds()
	{
		return m_creds;
	}

	public Schedule getSchedule()
	{
		return m_schedule;
	}

	public void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	public NotifyStates getNotifyStates()
	{
		return m_notifyStates;
	}

	public void setNotifyStates(NotifyStates notifyStates)
	{
		m_notifyStates = notifyStates;
	}

	public int getRunningTimeLimit()
	{
		return m_runningTimeLimit;
	}

	/** Minutes an execution may run; 0 for no limit. */
	public void setRunningTimeLimit(int minutes)
	{
		m_runningTimeLimit = minutes;
	}

	public RunningTimeLimitAction getRunningTimeLimitAction()
	{
		return m_rtlAction;
	}

	public void setRunningTimeLimitAction(RunningTimeLimitAction action)
	{
		m_rtlAction = action == null ? RunningTimeLimitAction.NONE : action;
	}

	public SystemJobType getSystemJobType()
	{
		return m_systemJobType;
	}

	public void setSystemJobType(SystemJobType type)
	{
		m_systemJobType = type;
	}
}
