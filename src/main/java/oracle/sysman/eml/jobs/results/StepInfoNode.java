package oracle.sysman.eml.jobs.results;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.eml.jobs.JobsResource;

/**
 * Step information node (contains step information and parent/children links).
 */
class StepInfoNode
{
	/**
	 * Targets are keyed by name + "$$$" + type, so an identical name/type pair is stored once. The
	 * same name with two types gives two entries, and display counts and lists may then show that
	 * name twice.
	 */
	final static String DELIMITER = "$$$"; //Creating the target names - get unique only
	
	String m_executionId;
	String m_jobId;
	String m_stopErrorId;
	long m_stepId;
	String m_stepName;
	int m_stepType;
	int m_stepStatus;
	int m_statusDetail;
	Map<String, String> m_targets;
	Timestamp m_startTime;
	Timestamp m_endTime;
	long m_elapsedTime = -1;
	private String m_resumeURI;
	long m_parentStepId;
	private String m_timeZone;
	ArrayList<StepInfoNode> m_childNodes = new ArrayList<StepInfoNode>();
	StepInfoNode m_parent;
	/**
	 * Max number of characters in target tooltip.
	 */
	public final static int MAX_TOOLTIP_CHARS = 80;
	
	private String m_singleStepJobOutput;
	private String m_stepNlsId;
	private String m_stepNlsDefault;
	private boolean m_stepOutputTruncted;
	
	public String getResumeURI() 
	{
		return m_resumeURI;
	}
	
	public void setResumeURI(String resumeURI) 
	{
		m_resumeURI = resumeURI;
	}
	public String getStepNlsId()
	{
		return m_stepNlsId;
	}
	public void setStepNlsId(String nlsid)
	{
		m_stepNlsId = nlsid;
	}
	
	public String getStepNlsDefault()
	{
		return m_stepNlsDefault;
	}
	public void setStepNlsDefault(String stepDefault)
	{
		m_stepNlsDefault = stepDefault;
	}
	
	/** Job Type of the job */
	private String m_jobType;
	/**
	 * @return job type
	 */
	public String getJobType() 
	{
		return m_jobType;
	}
	/**
	 * Set job type
	 * @param jobType
	 */
	public void setJobType(String jobType) 
	{
		m_jobType = jobType;
	}
	
	public String getSingleStepJobOutput() {
		return m_singleStepJobOutput;
	}

	public void setSingleStepJobOutput(String singleStepJobOutput) {
		this.m_singleStepJobOutput = singleStepJobOutput;
	}

	/**
	 * Returns false and stores nothing if either argument is null. Only the name is kept as the
	 * value; the type exists only in the key.
	 */
	public boolean addTarget(String tgtName, String tgtType)
	{
		boolean added = false;
		
		if ((tgtName != null)  &&  (tgtType != null)) 
		{
			added = true;
			m_targets.put(tgtName+ DELIMITER + tgtType, tgtName);
		}
		return added;
	}


	public String getStepName()
	{
		return m_stepName;
	}
	public int getStepType()
	{
		return m_stepType;
	}
	/**
	 * Type 19 is not in this set, although getStepTypeString labels it STEP, so the HIDE_STEP and
	 * CHECK_RAN rules treat type 19 as a non-step.
	 */
	public boolean isaStep()
	{
		return m_stepType == 1 ||
			   m_stepType == 14 ||
			   m_stepType == 15 ||
			   m_stepType == 16;
	}
	public long getStepId()
	{
		return m_stepId;
	}
	public int getStepStatus()
	{
		return m_stepStatus;
	}
	public int getStatusDetail()
	{
		return m_statusDetail;
	}
	
	/* Set Step status and its start,end and elapsed time */
	
	public void setTimes(int stepStatus, int statusDetail, int stepType, boolean hasExecRun, Timestamp start, Timestamp end, long elapsed)
	{
		// Status and type must be assigned before showTimes is called, because showTimes reads
		// both fields. When start is null or times are hidden, earlier times are left unchanged;
		// elapsed stays -1 if never set.
		m_stepStatus = stepStatus;
		m_statusDetail = statusDetail;
		m_stepType = stepType;
		if (start != null && showTimes(hasExecRun))
		{
			m_startTime = start;
			m_endTime = end;
			m_elapsedTime = elapsed;
		}
		
	}
	
	/**
	 * Return true if the current step requires the start/end/elapsed times to be shown
	 * @return true if the times are to be shown
	 */
	private boolean showTimes(boolean hasExecRun)
	{
		// Status 0 maps to action 0, which matches none of these, so status 0 ends in the "Invalid
		// action" exception.
		final int HIDE_ALL = 1;
		final int SHOW = 2;
		final int HIDE_STEP = 3;
		final int CHECK_RAN = 4;
		// The status value indexes into the table array to determine the
		// action to take on this step.
		Integer showStart[][] = new Integer[][]
		{
			{0 , 0},
			{1 , HIDE_ALL},
			{2 , SHOW},
			{3 , SHOW},
			{4 , SHOW},
			{5 , SHOW},
			{6 , CHECK_RAN},
			{7 , CHECK_RAN},
			{8 , SHOW},
			{9 , HIDE_STEP},
			{10 , HIDE_STEP},
			{11 , CHECK_RAN},
			{12 , SHOW},
			{13 , SHOW},
			{14 , HIDE_ALL},
			{15 , HIDE_ALL},
			{16 , SHOW},
			{17 , HIDE_ALL},
			{18 , SHOW},
			{19 , SHOW},
			{20 , HIDE_ALL},
			{21 , HIDE_ALL},
			{22, HIDE_STEP},
			{23, SHOW},
			{24, SHOW},
			{25 , SHOW}
		};
		
		// The status is used directly as a row index, and the first column only confirms it. Rows
		// must therefore stay in status order with no gaps, and a new status needs a row appended
		// at its own index. A status above 25 throws "status not found"; a negative status throws
		// ArrayIndexOutOfBoundsException.
		int i = m_stepStatus;
		if ((showStart.length > i) && (showStart[i][0] == m_stepStatus))
		{
			Integer a = showStart[i][1];
			if (SHOW == a)
			{
				return true;
			}
			else if (HIDE_ALL == a)
			{
				return false;
			}
			else if (HIDE_STEP == a)
			{
				// Hide the start, end and elapsed times for steps.
				// Show the times for non-steps.
				return !isaStep();
			}
			else if (CHECK_RAN == a)
			{
				// If an execution was started (meaning a "step" was run), and
				// this is an execution node being skipped, then show the times.
				if (isaStep())
				{
					return false;
				}
				else
				{
					return hasExecRun;
				}
			}
			else
			{
				throw new IllegalStateException("Invalid action: " + a);
			}
		}
		else
		{
			throw new IllegalStateException("status not found: " +
					m_stepStatus);
		}
	}

	public Timestamp getStartTime()
	{
		return m_startTime;
	}
	public Timestamp getEndTime()
	{
		return m_endTime;
	}
	public String getJobId()
	{
		return m_jobId;
	}
	/**
	 * Sets the step name for this step
	 * 
	 * @param stepName the step name
	 */
	public void setStepName(String stepName)
	{
		m_stepName = stepName;
	}
	/**
	 * Sets the step type for this step
	 * 
	 * @param stepType the step type
	 */
	public void setStepType(int stepType)
	{
		m_stepType = stepType;
	}
	/**
	 * Sets the step id for this step
	 * 
	 * @param stepId the step id
	 */
	public void setStepId(long stepId)
	{
		m_stepId = stepId;
	}
	/**
	 * Sets the status for this step
	 * 
	 * @param stepStatus the status
	 */
	public void setStepStatus(int stepStatus)
	{
		m_stepStatus = stepStatus;
	}
	/**
	 * Sets the statusDetail for this step
	 * 
	 * @param statusDetail the statusDetail
	 */
	public void setStatusDetail(int statusDetail)
	{
		m_statusDetail = statusDetail;
	}
	/**
	 * Sets the start time for this step
	 * 
	 * @param startTime the start time
	 */
	public void setStartTime(Timestamp startTime)
	{
		m_startTime = startTime;
	}
	/**
	 * Sets the end time for this step
	 * 
	 * @param endTime the end time
	 */
	public void setEndTime(Timestamp endTime)
	{
		m_endTime = endTime;
	}
	/**
	 * Sets the job id for this step
	 * 
	 * @param jobId the job id
	 */
	public void setJobId(String jobId)
	{
		m_jobId = jobId;
	}
	/**
	 * Sets the parent step id for this step
	 * 
	 * @param parentStepId the parent step id
	 */
	public void setParentStepId(long parentStepId)
	{
		m_parentStepId = parentStepId;
	}
	/**
	 * Sets the parent for this step
	 * 
	 * @param parent the parent step
	 */
	public void setParent(StepInfoNode parent)
	{
		m_parent = parent;
	}

	/**
	 * Sets the execution id for this step
	 * 
	 * @param eid the execution id
	 */
	public void setExecutionId(String eid)
	{
		m_executionId = eid;
	}
	
	/**
	 * Sets the elapsed time for this step
	 * 
	 * @param elapsedTime the elapsed time
	 */
	public void setElapsedTime(long elapsedTime)
	{
		this.m_elapsedTime = elapsedTime;
	}
	
	public long getParentStepId()
	{
		return m_parentStepId;
	}
	public String getExecutionId()
	{
		return m_executionId;
	}
	
	public long getElapsedTime()
	{
		return m_elapsedTime;
	}
	/**
	 * @return the m_childNodes
	 */
	public List<StepInfoNode> getChildNodes()
	{
		return m_childNodes;
	}

	/**
	 * @return the m_timeZone
	 */
	public String getTimeZone()
	{
		return m_timeZone;
	}

	/**
	 * @param tz the m_timeZone to set
	 */
	public void setTimeZone(String tz)
	{
		this.m_timeZone = tz;
	}
	
	public void setStepOutputTruncted(boolean val) {
		m_stepOutputTruncted = val;
	}

	public boolean isStepOutputTruncted() {
		return m_stepOutputTruncted;
	}

	/**
	 * Constructor
	 */
	public StepInfoNode()
	{
		m_targets = new HashMap<String, String>();
	}
	
	/**
	 * @return the m_stopErrorId
	 */
	public String getStopErrorId()
	{
		return m_stopErrorId;
	}

	/**
	 * @param stopErrorId the m_stopErrorId to set
	 */
	public void setStopErrorId(String stopErrorId)
	{
		m_stopErrorId = stopErrorId;
	}

	/** 
	 * Returns a string classifying the step type.  The
	 * Strings are used to determine the tasktype image that will be
	 * displayed in the results page.  They also determine which
	 * accordian section the step will be placed under.
	 * 
	 * @return string representation of step type
	 */
	String getStepTypeString()
	{
		String stepType;
		// The parent check comes first, so a node with parent -1 is an EXECUTION whatever its
		// type.
		if (m_parentStepId == -1)
		{
			// executions have a parent of -1
			stepType = "EXECUTION";
		}
		else if (
				m_stepType == 1 ||
				m_stepType == 14 ||
				m_stepType == 15 ||
				m_stepType == 16 ||
				m_stepType == 19)
		{
			stepType = "STEP";
		}
		else if (m_stepType == 7) 
		{
			stepType = "JOB";
		}
		else
		{
			stepType = "UNKNOWN";
		}
		return stepType;
	}
	
	/**
	 * Return the nlsid to be used for displaying the step, 
	 * or null if the name is nlsid already
	 * 
	 * @param bundle
	 * @return the nlsid to be used for the step, or null for no change
	 */
	String getNLSID(ResourceBundle bundle)
	{
		String nlsid = null;
		// Types other than those listed return null. Each listed key must exist in the bundle, or
		// ResourceBundle.getString throws MissingResourceException.
		switch (m_stepType)
		{
		case 1:
			nlsid = bundle.getString("LINK_JOB_STEP_LINK_FMT");
			break;
		case 7:
			nlsid = bundle.getString("LINK_JOB_TASK_LINK_FMT");
			break;
		case 14:
			nlsid = bundle.getString("LINK_JOB_SUBSCRIBE_LINK_FMT");
			break;
		case 15:
			nlsid = bundle.getString("LINK_JOB_SUSPEND_LINK_FMT");
			break;
		case 16:
			nlsid = bundle.getString("LINK_JOB_ACTION_REQD_LINK_FMT");
			break;
		case 19:	
			nlsid = bundle.getString("LINK_JOB_ASSIGN_LINK_FMT");
			break;
		default:
			break;
		}		
		return nlsid;
	}		

	/**
	 * Get the target_name display text.
	 * This is the actual target name, a count representation(for > 1 tgt) or "".
	 * 
	 * @param request HttpServletRequest
	 * 
	 * @return String target_name display text
	 */
	protected String getTargetDisplayInfo(HttpServletRequest request)
	{
		int sz = m_targets.size();
		
		String targetInfo = getTargetDisplayInfo();
		// Only with two or more targets is the text the count, e.g. "3". It is passed as a String
		// argument to the {0} placeholder, so MessageFormat applies no number formatting.
		if (!(sz == 0 || sz == 1))
		{
			// For more than 1 target, format the count with the targets message.
			ResourceBundle bundle = NLSUtil
				.getBundle(JobsResource.class.getName(), request);
			String targets = bundle.getString("RESULTS_TARGETS_LOWER_FMT");
			return MessageFormat.format(targets, targetInfo);
		}
		
		return targetInfo;
	}
	
	/**
	 * Get the target_name display text.
	 * This is the actual target name, a count representation(for > 1 tgt) or "".
	 * 
	 * @return String target_name display text
	 */
	protected String getTargetDisplayInfo()
	{
		int sz = m_targets.size();
		
		if (sz == 0)
		{
			return "";
		}
		else if (sz == 1)
		{
			String keyname= null;
			Set keys = m_targets.keySet();
			Iterator itr = keys.iterator();
			// With exactly one entry the loop leaves keyname on that entry, and the stored name is
			// returned without its type.
			while(itr!=null && itr.hasNext())
			{
				keyname = (String)itr.next();
			}
			return m_targets.get(keyname);
		}
		else
		{
			return Integer.toString(sz);
		}
	}

   /**
    * Get the target tool tip.
    * This is a comma separated string.
    * Once it exceeds 80 chars (including ","),
    *  "..." is appended and no more names are added.
    * 
    * @return String target tool tip
    */
   public String getTargetToolTip()
   {
       // Names follow HashMap iteration order, not insertion order.
       StringBuffer sb = new StringBuffer();
       String keyname= null;
       int count=0;
       Set keys = m_targets.keySet();
       Iterator itr = keys.iterator();
       while(itr!=null && itr.hasNext())
       {
             keyname = (String)itr.next();
             if(count==0)
             {
                 sb.append(m_targets.get(keyname));
             }
             else
             {
                 sb.append(",");
                 sb.append(m_targets.get(keyname));
             }
             // The limit is checked only after a name is appended, so the result can run past 80.
             // With names of 50 and 40 chars, 50 + 1 + 40 = 91 > 80, and "..." makes 94. The "..."
             // is added even when that name was the last one.
             if (sb.length() > MAX_TOOLTIP_CHARS)
             {
                sb.append("...");
                break;
             }
             count++;
      }
      return sb.toString();
   }
   
   public String[] getTargetNames()
   {
 	  int count=0;
      Set keys = m_targets.keySet();
      Iterator itr = keys.iterator();
      String keyname= null;
      // The array length equals the entry count, and each entry fills one slot, so no slot stays
      // null. Order is HashMap order, and a name stored under two types appears twice.
      String[] nameArray = new String[m_targets.size()];
      while(itr!=null && itr.hasNext())
      {
           keyname = (String)itr.next();
           nameArray[count++] = m_targets.get(keyname);
      }    	   
      return nameArray;
   }

}
