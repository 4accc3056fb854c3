package oracle.sysman.util.healthMonitor;

import oracle.sysman.emSDK.emd.dtd.ScheduleComputer;

/**
 * A task registered with the HealthMonitor: it must ping within its duration (seconds) or its
 * callback is told.
 */
public class TaskRegistration
{
	private final int m_duration;
	private final boolean m_iterTask;
	private final TaskCallback m_violCb;
	private long m_dueTime;

	TaskRegistration(int duration, boolean iterTask, TaskCallback violCb)
	{
		m_duration = duration;
		m_iterTask = iterTask;
		m_violCb = violCb;
		setDueTime();
	}

	/** Reports that the task is alive; see HealthMonitor.taskPing. */
	public void ping()
	{
		HealthMonitor.taskPing(this);
	}

	/** Due time, in milliseconds. */
	long getDueTime()
	{
		return m_dueTime;
	}

	/** Sets the due time to the full duration from now. */
	void setDueTime()
	{
		m_dueTime = ScheduleComputer.getCurTime() + m_duration * 1000L;
	}

	void advanceDueTime(int secs)
	{
		m_dueTime += secs * 1000L;
	}

	boolean isIterTask()
	{
		return m_iterTask;
	}

	TaskCallback getViolCb()
	{
		return m_violCb;
	}

	public String toString()
	{
		return "TaskRegistration[duration=" + m_duration + "s, iter=" + m_iterTask + ", due="
			+ m_dueTime + ", callback=" + m_violCb + "]";
	}
}
