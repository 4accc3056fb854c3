package oracle.sysman.eml.jobs.create;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.NotifyStates;
import oracle.sysman.emSDK.job.model.Job;

public class JobCreateNotifBean
{

	private NotifyStates  m_notifyStates=null;
	private String	      m_userName;
	private String        m_jobOwner;
	/**
	 * -1 marks a count that was never loaded.
	 */
	private int			  m_emailAddressCount = -1;
	private int			  m_scheduleCount = -1;
	/**
	 * No constructor sets this, so it stays 0 until setRunningTimeLimit is called.
	 */
	private int	          m_runningTimeLimit;
	private boolean       m_notifyJobOwner;
	private boolean       m_stopJobExecution;

	public JobCreateNotifBean()
	{
	}

	/**
	* Constructor without running time limit actions; both are off
	* @param jobOwner
	* @param userName
	* @param nStates
	* @param emailCount
	* @param scheduleCount
	*/
	@Deprecated
    public JobCreateNotifBean(String jobOwner, String userName,
			NotifyStates nStates, int emailCount, int scheduleCount) {
		
		// Both running-time-limit actions are off, so getRunningTimeLimitAction gives NONE.
		this(jobOwner, userName, nStates, emailCount, scheduleCount, false, false);
	}

	/**
	 * Constructor including the running time limit actions
	 * @param jobOwner
	 * @param userName
	 * @param nStates
	 * @param emailCount
	 * @param ScheduleCount
	 * @param notifyOwner
	 * @param stopExecution
	 */
	public JobCreateNotifBean(String jobOwner, String userName, NotifyStates nStates, int emailCount, int ScheduleCount,boolean notifyOwner, boolean stopExecution ) {
		m_jobOwner=jobOwner;
		m_userName = userName;
		m_notifyStates=nStates;
		m_emailAddressCount = emailCount;
		m_scheduleCount = ScheduleCount;
		m_notifyJobOwner=notifyOwner;
		m_stopJobExecution=stopExecution;
	}


	public String getJobOwner()
	{
		return m_jobOwner;
	}

	public String getUsername()
	{
		return m_userName;
	}

	public  NotifyStates getNotifyStates()
	{
		return m_notifyStates;
	}

	public void setNotifyStates(NotifyStates notifyStates )
	{
		this.m_notifyStates=notifyStates;
	}

	/**
	 * Attribute order is fixed: 0 is the e-mail address count, 1 is the schedule count, 2 is an
	 * array of notify states. Each is optional. A null struct still yields a bean with counts of
	 * -1 and null states.
	 */
	public static JobCreateNotifBean fromStruct(STRUCT struct,
			String userName, String jobOwner)
	{
		int emailCount = -1;
		int ScheduleCount = -1;
		int[] notifStates = null;
		if (struct != null)
		{
			try
			{
				Object[] attributes = struct.getAttributes();
				// The struct must have at least three attributes, and the numeric ones must be
				// BigDecimal, or a runtime exception escapes.
				if (attributes[0] != null)
				{
					emailCount = ((BigDecimal) attributes[0]).intValue();
				}

				if (attributes[1] != null)
				{
					ScheduleCount = ((BigDecimal) attributes[1]).intValue();
				}

				if (attributes[2] != null)
				{
					ARRAY states = (ARRAY)attributes[2];
					BigDecimal[] elements = (BigDecimal[])states.getArray();
					// An empty array leaves notifStates null, the same as a missing attribute.
					if((elements != null) && (elements.length > 0))
					{
						notifStates = new int[elements.length];
						for (int i=0; i < elements.length; i++)
							notifStates[i] = elements[i].intValue();
					}
				}
			} 
			catch (SQLException sqle)
			{
				// we tried.. no big deal..
			}
		}


		// Always uses the constructor with both running-time-limit actions off.
		return new JobCreateNotifBean(jobOwner,  userName,  new NotifyStates(notifStates),  emailCount,  ScheduleCount);
	}

	public int getEmailAddressCount()
	{
		return m_emailAddressCount;
	}

	public int getScheduleCount()
	{
		return m_scheduleCount;
	}

	public void setRunningTimeLimit(int runningTimeLimit)
	{
		this.m_runningTimeLimit=runningTimeLimit;
	}
	
	public int getRunningTimeLimit()
	{
		return m_runningTimeLimit;
	}
	
	public  void setNotifyJobOwner(boolean notifyJobOwner)
	{
		this.m_notifyJobOwner=notifyJobOwner;
	}
	
	public  boolean isNotifyJobOwner()
	{
		return m_notifyJobOwner;
	}
	
	public  void setStopJobExecution(boolean  stopJobExecution)
	{
		this.m_stopJobExecution=stopJobExecution;
	}
	
	
	public boolean isStopJobExecution()
	{
		return m_stopJobExecution;
	}
	/**
	 * Get the enum value for the RTL action that should be done when the job goes over the time limit
	 * @return
	 */
	public  Job.RunningTimeLimitAction getRunningTimeLimitAction()
	{
	    // The two flags map onto the four actions: neither gives NONE, stop only gives STOP,
	    // notify only gives NOTIFICATION, both give BOTH.
	    if(!this.m_notifyJobOwner && !this.m_stopJobExecution)
	    {
	      return Job.RunningTimeLimitAction.NONE;	
	    }
	    
	    else if(!this.m_notifyJobOwner && this.m_stopJobExecution)
	    {
	    	return Job.RunningTimeLimitAction.STOP;
	    }
	    
	    else if(this.m_notifyJobOwner && !this.m_stopJobExecution)
	    {
	    	return Job.RunningTimeLimitAction.NOTIFICATION;
	    }
	    
	    else
	    {
	    	return Job.RunningTimeLimitAction.BOTH;
	    }
	}
	
	/**
	 * Sets the running time limit action based on the int which is passed in:
	 * notify the owner, stop the job, both, or none.
	 * @param rtlAction constant for the RTL action matching JobSDK enum
	 */
	public void setRunningTimeLimitAction(int rtlAction)
	{
		// Both flags are reset first, so any code that matches none of the branches, including
		// NONE's, ends as NONE.
		this.m_stopJobExecution=false;
		this.m_notifyJobOwner=false;
		
		if(   rtlAction == Job.RunningTimeLimitAction.STOP.reposFormat())
		{
			this.m_stopJobExecution=true;
		}
		else if(   rtlAction == Job.RunningTimeLimitAction.NOTIFICATION.reposFormat())
		{
			this.m_notifyJobOwner=true;
		}
		else if(   rtlAction == Job.RunningTimeLimitAction.BOTH.reposFormat())
		{
			this.m_stopJobExecution=true;
			this.m_notifyJobOwner=true;
		}
		
		return;
		
	}
}
