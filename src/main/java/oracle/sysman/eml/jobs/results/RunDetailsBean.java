/*
 * Loads one job run's results from repository PL/SQL procedures and turns them into page data:
 * load fills this bean, then getAllExecutions builds a nested grid of executions, jobs and steps,
 * or getSingleStepJobDetails builds a flat, paged list for single-step jobs. The tree path links
 * StepInfoNode objects through two lookup maps (step id and execution id), several cursors in a
 * fixed order, and a later repair pass for children whose parents were not yet known. Both
 * rendering methods first call processTaskInfo to refill the summary columns read by getSumCol1
 * and getSumCol2. load must run before any rendering call. Static helpers copy grid navigation
 * state between a cache map and the request.
 */
package oracle.sysman.eml.jobs.results;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.job.dtd.SchedulableEntity;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

public class RunDetailsBean
{
	/**
	 * Execution id given to the constructor; only printed by dump, since load takes its own
	 * execution id.
	 */
	protected String          m_executionId         = null;
	/**
	 * Scheduled start and its time zone region, read from the load procedures and formatted in
	 * processTaskInfo.
	 */
	protected Timestamp       m_scheduledTime;
	protected String          m_jobType             = null;
	protected String          m_jobOwner            = null;
	protected String          m_jobDescription      = null;
	/**
	 * Job status from the first row of the job info cursor; stays 0 when that cursor is empty.
	 */
	protected int             m_jobStatus           = 0;
	/**
	 * Top-level nodes of the tree, or the flat rows on the single-step path; filled by
	 * processStepInfoCursor or processSingleStepJob and read by index through getExecution.
	 */
	protected ArrayList<StepInfoNode> m_executions          = new ArrayList<StepInfoNode>();

	/**
	 * Node kinds passed to createNode; only EXECUTION_NODE produces an enabled ("disabled" false)
	 * grid row.
	 */
	protected static final int ROOT_NODE            = 0;
	protected static final int JOB_NODE             = 1;
	protected static final int STEP_NODE            = 2;
	protected static final int EXECUTION_NODE       = 3;
	protected String          m_scheduleTimeZone;
	protected String          m_jobName             = null;
	/**
	 * Page size exposed through getDefaultBlockSize.
	 */
	protected static final int DEFAULT_BLOCK_SIZE   = 25;

	/**
	 * Line limit for the step output preview; the read loop in processSingleStepJob tests the
	 * count before it increments, so up to MAXLINES + 1 lines (seven) are kept.
	 */
	private static final int   MAXLINES = 6;
	

	protected static final Log4jLogger m_log    = Log4jLogger.getInstance(RunDetailsBean.class);

	protected int             m_customUICount;
	protected int 			  m_jobTypeCategory;
	private   String          m_submittedTargetName;
	protected boolean		  m_isCorrectiveAction = false;
	/**
	 * Stays -1 until load reaches one of the two detail branches and sets it from the procedure.
	 */
	protected int             m_caReferenceCount   = -1;

	private boolean           m_doesJobExist       = false;
	private boolean           m_showExpended       = false;
	/**
	 * Counts every step cursor row, including the extra rows that only add another target to a
	 * step already seen; it is never reset, so repeated calls add up.
	 */
	private int 			  m_fetchedStepsCount;
	/**
	 * Passed to StepInfoNode.setTimes as a boolean, where 1 means true and any other value means
	 * false.
	 */
	private int 			  m_hasExecRun = 0;

	protected void setHasExecRun(int hasExecRun)
	{
		m_hasExecRun = hasExecRun;
	}

	public String getSubmittedTargetName()
	{
		return m_submittedTargetName;
	}

	public final int getDefaultBlockSize()
	{
		return DEFAULT_BLOCK_SIZE;
	}


	public void setJobTypeCategory(int val)
	{
		m_jobTypeCategory = val;
	}

	public int getJobTypeCategory()
	{
		return m_jobTypeCategory;
	}

	public final void setDoesJobExist(boolean doesJobExist)
	{
		m_doesJobExist = doesJobExist;
	}

	public final boolean getDoesJobExists()
	{
		return m_doesJobExist;
	}

	/**
	 * Rows of the single-step path; stays null unless processSingleStepJob ran, which makes
	 * getSingleStepJobDetails return null.
	 */
	private Vector		      m_singleStepJobs = null;
	private boolean           m_singleStepJob;	
	boolean m_singleExecutionJob;
	protected Schedule             m_schedule;

	public RunDetailsBean(String executionId)
	{
		m_executionId = executionId;
	}

	public RunDetailsBean()
	{

	}

	public String getJobtype()
	{
		return m_jobType;
	}

	public boolean isSingleStepJob()
	{
		return m_singleStepJob;
	}

	public void setSingleStepJob(boolean sjob)
	{
		m_singleStepJob = sjob;
	}

	public int getFetchedStepsCount()
	{
		return m_fetchedStepsCount;
	}

	/**
	 * Category 3 jobs report the fixed name "multitask" instead of their stored job type.
	 */
	public String getHiddenJobTypeName()
	{
		if(getJobTypeCategory() == 3)
		{
			return "multitask";
		}
		return getJobtype();
	}

	/**
	 * Binds IN parameters 2 (target pattern) and 3 (status) for both load procedures, so their
	 * parameter layouts must agree on these positions. A blank target is bound as SQL NULL. A
	 * status that is null or not numeric becomes the sentinel -999 and is also bound as NULL, so a
	 * literal "-999" filter also means no status filter. Example: target "db*" and status "abc"
	 * bind "db%" and NULL.
	 */
	private void setStatusAndTarget(OracleCallableStatement stmt,String filterstatus,
			String target)throws SQLException
	{
		target = formatDBSQL(target);
		int status = -999;
		try
		{
			status = Integer.parseInt(filterstatus);
		}
		catch( NumberFormatException nfe)
		{
			status = -999;
		}

		if(target == null ||target.length() <1)
		{
			stmt.setNull(2,OracleTypes.VARCHAR);
		}	
		else
		{
			stmt.setString(2,target);
		}

		if(status == -999)
		{	
			stmt.setNull(3, Types.NUMERIC);
		}
		else
		{
			stmt.setLong(3, status);
		}	
	}

	public void setSingleExecutionJob(boolean sej)
	{
		m_singleExecutionJob = sej;
	}

	public boolean isSingleExecutionJob()
	{
		return m_singleExecutionJob;
	}

	public void setCustomUICount(int cnt)
	{
		m_customUICount = cnt;
	}

	public int getCustomUICount()
	{
		return m_customUICount;
	}

	/**
	 * The null guard only matters if a subclass clears m_executions, because the field starts as
	 * an empty list.
	 */
	public int getNumExecutions()
	{
		if (m_executions == null)
			return 0;
		else
			return m_executions.size();
	}

	/**
	 * An index at or past the end returns null instead of throwing; a negative index still reaches
	 * ArrayList.get.
	 */
	public StepInfoNode getExecution(int i)
	{
		if (getNumExecutions() <= i)
			return null;
		else
			return m_executions.get(i);
	}

	public int getJobStatus()
	{
		return m_jobStatus;
	}
	
	public boolean isCorrectiveAction()
	{
		return m_isCorrectiveAction;
	}
	
	public int getCAReferenceCount()
	{
		return m_caReferenceCount;
	}

	public void setCAReferenceCount(int caReferenceCount)
	{
		m_caReferenceCount = caReferenceCount;
	}



	/**
	 * The returned word is the expand state given to job and execution nodes in the grid.
	 */
	public String getShowExpendedString()
	{
		return (m_showExpended ? "expanded" : "collapsed");
	}

	public void setShowExpended(boolean showExpended)
	{
		m_showExpended = showExpended;
	}

	/**
	 * Runs the single-step procedure first, because its flags decide what happens next. A
	 * single-execution run with a custom results UI, a category 3 job, or a multi-step job sets
	 * only the flag, counts and category and returns, so no tree is built. A single-step job is
	 * read from cursors 7 and 8. Any other case runs the run-details procedure and builds the
	 * execution tree. Every cursor and statement is closed in the finally block on all paths,
	 * including the early return.
	 */
	public void load(Connection connection, String execId,String target,String filterstatus)
			throws SQLException, IOException
			{
		final String SINGLE_STEP_JOB_SQL = "BEGIN MGMT_JOB_UI.get_single_step_job_details(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
		final String RUN_DETAILS_SQL = "BEGIN MGMT_JOB_UI.get_run_details(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
		OracleCallableStatement stmt = null;
		OracleCallableStatement stmtSingleStepJob = null;
		ResultSet execTargetsCursor = null;
		ResultSet stepInfoCursor = null;		
		ResultSet jobInfoCursor = null;
		ResultSet taskTargetsCursor = null;

		// Lookup tables shared by the cursor processors in one call: stepMap maps step id to node,
		// executionMap maps execution id to its top-level node.
		Map<Long, StepInfoNode> stepMap = new HashMap<Long, StepInfoNode>();
		Map<String, StepInfoNode> executionMap = new HashMap<String, StepInfoNode>();		
		try
		{
			stmtSingleStepJob = ( OracleCallableStatement )connection.prepareCall(SINGLE_STEP_JOB_SQL);
			stmtSingleStepJob.setString(1, execId);
			setStatusAndTarget(stmtSingleStepJob,filterstatus,target);			
			stmtSingleStepJob.registerOutParameter(4, OracleTypes.NUMBER);
			stmtSingleStepJob.registerOutParameter(5, OracleTypes.TIMESTAMP);
			stmtSingleStepJob.registerOutParameter(6, OracleTypes.VARCHAR);
			stmtSingleStepJob.registerOutParameter(7, OracleTypes.CURSOR);
			stmtSingleStepJob.registerOutParameter(8, OracleTypes.CURSOR);
			stmtSingleStepJob.registerOutParameter(9, OracleTypes.VARCHAR);
			stmtSingleStepJob.registerOutParameter(10, OracleTypes.NUMBER);
			// The schedule comes back as a database object type and is unpacked by
			// JobEngine.extractSchedule from position 11.
			stmtSingleStepJob.registerOutParameter(11, Types.STRUCT,"MGMT_JOB_SCHEDULE_RECORD");
			stmtSingleStepJob.registerOutParameter(12,OracleTypes.NUMBER);
			stmtSingleStepJob.registerOutParameter(13,OracleTypes.NUMBER);
			stmtSingleStepJob.registerOutParameter(14, OracleTypes.VARCHAR);
			stmtSingleStepJob.registerOutParameter(15, OracleTypes.NUMBER);			
			stmtSingleStepJob.registerOutParameter(16, OracleTypes.NUMBER);
			stmtSingleStepJob.execute();

			int singleStepJob = stmtSingleStepJob.getInt(4);
			int singleExJob   = stmtSingleStepJob.getInt(10);	
			int resultsUIpresent = stmtSingleStepJob.getInt(12);
			setCustomUICount(resultsUIpresent);
			int jobCategory = stmtSingleStepJob.getInt(13);
			setJobTypeCategory(jobCategory);
			// Example: singleExJob 1 with resultsUIpresent 2 takes this branch no matter what
			// singleStepJob is, so the caller is expected to show the custom results UI instead of
			// this bean's data.
			if ( (singleExJob == 1) && (resultsUIpresent  > 0 ||
					getJobTypeCategory() == 3 || singleStepJob == 0))
			{
				setSingleExecutionJob(true);
				return;
			}

			setSingleExecutionJob(false);

			if(m_log.isDebugEnabled())
			{
				m_log.debug("Single Step Job :" +singleStepJob);
			}
			if(singleStepJob == 1)
			{
				setSingleStepJob(true);
				jobInfoCursor = stmtSingleStepJob.getCursor(7);
				stepInfoCursor =  stmtSingleStepJob.getCursor(8);
				// Read after the cursors are obtained but before they are processed; the two
				// procedures return the schedule time and zone at different positions (5 and 6
				// here, 6 and 7 below).
				m_scheduledTime =stmtSingleStepJob.getTimestamp(5);
				m_scheduleTimeZone =stmtSingleStepJob.getString(6);
				processJobInfoCursor(jobInfoCursor);
				processSingleStepJob(stepInfoCursor);
				// Set after processJobInfoCursor, so this procedure value replaces the job name
				// read from the job info cursor.
				setJobName(stmtSingleStepJob.getString(9));
				m_schedule = JobEngine.extractSchedule(stmtSingleStepJob,11);
				m_submittedTargetName = stmtSingleStepJob.getString(14);
				m_isCorrectiveAction = (stmtSingleStepJob.getInt(15)==1);
				setCAReferenceCount(stmtSingleStepJob.getInt(16));
			}
			else
			{
				// Same IN parameters as the single-step call, but the out parameters are laid out
				// differently, so each index below belongs to this procedure only.
				stmt = (OracleCallableStatement) connection.prepareCall(RUN_DETAILS_SQL);
				stmt.setString(1, execId);
				setStatusAndTarget(stmt,filterstatus,target);			
				stmt.registerOutParameter(4, OracleTypes.CURSOR);
				stmt.registerOutParameter(5, OracleTypes.CURSOR);
				stmt.registerOutParameter(6, OracleTypes.TIMESTAMP);
				stmt.registerOutParameter(7, OracleTypes.VARCHAR);
				stmt.registerOutParameter(8, OracleTypes.CURSOR);
				stmt.registerOutParameter(9, OracleTypes.CURSOR);
				stmt.registerOutParameter(10, OracleTypes.VARCHAR);
				stmt.registerOutParameter(11, Types.STRUCT,"MGMT_JOB_SCHEDULE_RECORD");
				stmt.registerOutParameter(12, OracleTypes.NUMBER);
				stmt.registerOutParameter(13, OracleTypes.VARCHAR);
				stmt.registerOutParameter(14, OracleTypes.NUMBER);
				stmt.registerOutParameter(15, OracleTypes.NUMBER);
				stmt.execute();
				stepInfoCursor = stmt.getCursor(4);
				execTargetsCursor = stmt.getCursor(5);
				// schedule info
				m_scheduledTime = stmt.getTimestamp(6);
				m_scheduleTimeZone = stmt.getString(7);
				jobInfoCursor = stmt.getCursor(8);
				// Replaces the category taken from the first procedure with the value this
				// procedure returns.
				setJobTypeCategory(stmt.getInt(12));

				// process steps
				processStepInfoCursor(stepInfoCursor,stepMap,executionMap,false);
				// process targets
				processExecTargetsCursor(execTargetsCursor,stepMap,executionMap);
				// process jobs table
				processJobInfoCursor(jobInfoCursor);
				// The task targets cursor is read only after the step tree and execution targets
				// are in place, since it adds targets to nodes found in both maps.
				taskTargetsCursor = stmt.getCursor(9);
				processAllTaskInRunTargetsCursor(taskTargetsCursor,stepMap,executionMap);
				setJobName(stmt.getString(10));
				// process schedule info
				m_schedule = JobEngine.extractSchedule(stmt,11);
				m_submittedTargetName = stmt.getString(13);
				m_isCorrectiveAction = (stmt.getInt(14)==1);
				setCAReferenceCount(stmt.getInt(15));
			}
		}
		finally
		{
			JDBCUtil.close(jobInfoCursor);
			JDBCUtil.close(stepInfoCursor);
			JDBCUtil.close(execTargetsCursor);
			JDBCUtil.close(taskTargetsCursor);
			JDBCUtil.close(stmt);
			JDBCUtil.close(stmtSingleStepJob);
		}
			}

	/**
	 * Builds the execution tree from rows that are expected to arrive parents first, with one row
	 * per step and target. A repeated step id only adds a target. A new node of a linkable type is
	 * attached under its nearest type 7 ancestor, and the target is added to every ancestor on the
	 * way. Nodes whose ancestor is not yet known are either made top-level executions (parent id
	 * -1) or deferred, and two repair passes at the end place them. calledFromTaskDetailsPage also
	 * turns deferred nodes into top-level entries.
	 */
	protected void processStepInfoCursor(ResultSet rs, Map<Long, StepInfoNode> stepMap, Map<String, StepInfoNode>executionMap,
			boolean calledFromTaskDetailsPage) throws SQLException
	{

		List<Long> missingChilds = new ArrayList<Long>();
		int col = 1;
		int execIdIndex, jobIdIndex,stepIdIndex;
		int stepNameIndex, steptypeIndex;
		int stepstatusIndex;
		int statusDetailIndex;
		int timezoneRegionIndex ;
		int targetNameIndex, targetTypeIndex, startTimeIndex, endTimeIndex, elapsedTimeIndex;
		int parentStepIdIndex;
		int stepNlsIdIndex, stepNlsDefaultIndex, customUriIndex,jobTypeIndex,stopErrorIdIndex;

		// Columns are found by name, so the cursor's column order may change, but every listed
		// column must exist or findColumn throws.
		execIdIndex = rs.findColumn("execution_id");
		jobIdIndex = rs.findColumn("job_id");
		stepIdIndex = rs.findColumn("step_id");
		stepNameIndex = rs.findColumn("step_name");
		steptypeIndex = rs.findColumn("step_type");
		stepstatusIndex = rs.findColumn("step_status");
		statusDetailIndex = rs.findColumn("status_detail");
		timezoneRegionIndex = rs.findColumn("timezone_region");
		targetNameIndex = rs.findColumn("target_name");
		targetTypeIndex = rs.findColumn("target_type");
		startTimeIndex = rs.findColumn("start_time");
		endTimeIndex = rs.findColumn("end_time");
		elapsedTimeIndex = rs.findColumn("run_time_seconds");
		parentStepIdIndex = rs.findColumn("parent_step_id");
		stepNlsIdIndex = rs.findColumn("step_nlsid");
		stepNlsDefaultIndex = rs.findColumn("step_default");
		customUriIndex = rs.findColumn("custom_uri");
		jobTypeIndex   = rs.findColumn("job_type");
		stopErrorIdIndex   = rs.findColumn("stop_error_id");

           if(m_log.isDebugEnabled())
           {
           	  m_log.debug(" Just Before start Processing StepInfoCursor");
           	  }
		while (rs.next())
		{
			col = 1;
			setDoesJobExist(true);
			m_fetchedStepsCount++;
			StepInfoNode snode = new StepInfoNode();
			// The execution id is read from column 1 rather than through execIdIndex, so the
			// cursor must keep execution_id first.
			snode.setExecutionId(rs.getString(col++));
			snode.setJobId(rs.getString(jobIdIndex));
			col = stepIdIndex;
			snode.setStepId(rs.getLong(col++));
			snode.setStepName(rs.getString(stepNameIndex));
			int stepStatus = rs.getInt(stepstatusIndex);
			int statusDetail = rs.getInt(statusDetailIndex);
			String targetName = rs.getString(targetNameIndex);
			String targetType = rs.getString(targetTypeIndex);
             
            snode.setTimes(stepStatus,statusDetail, rs.getInt(steptypeIndex), (m_hasExecRun == 1?true:false), rs.getTimestamp(startTimeIndex),
            		rs.getTimestamp(endTimeIndex), rs.getLong(elapsedTimeIndex));
            snode.setParentStepId(rs.getLong(parentStepIdIndex));
            snode.setTimeZone(rs.getString(timezoneRegionIndex));
            snode.setStepNlsId(rs.getString(stepNlsIdIndex));
            snode.setStepNlsDefault(rs.getString(stepNlsDefaultIndex));
            snode.setResumeURI(rs.getString(customUriIndex));
            snode.setJobType(rs.getString(jobTypeIndex));
            snode.setStopErrorId(rs.getString(stopErrorIdIndex));
            if(m_log.isDebugEnabled())
              {
			m_log.debug("$:::$Job ID is "+snode.getJobId()+"$  Execution ID$"+ snode.getExecutionId()+
					  "$ STEP ID $"+snode.getStepId() + "$ Parent StepID $" + snode.getParentStepId() +
					  "$ Step Name $" + snode.getStepName() + "$ STEP type $" +snode.getStepType()+
					  "$ Step Status $"+snode.getStepStatus() +"$ Status Detail $" + snode.getStatusDetail()+
					"$ Target Name $" + targetName+"$ target Type $" +targetType +
					"$ JobType $" + snode.getJobType()+ "$ TimeZone $" + snode.getTimeZone() + "$");
              }
			// A step seen before means this row only carries one more target for it; continue
			// skips the linking below, so a step's other columns are read from its first row only.
			StepInfoNode self = stepMap.get(snode.getStepId());
			if (self != null )
			{
                  if(m_log.isDebugEnabled())
                    {
                    m_log.debug("$@@$ Adding Targets Info to the parent Row $Job ID is "+self.getJobId()+"$  Execution ID$"+ self.getExecutionId()+
                    		  "$ STEP ID $"+self.getStepId() + "$ Parent StepID $" + self.getParentStepId() +
                    		  "$ Step Name $" + self.getStepName() + "$ STEP type $" +self.getStepType()+
                    		  "$ Step Status $"+self.getStepStatus() +"$ Status Detail $" + self.getStatusDetail()+
                   			"$ Targets $" + self.getTargetNames()+
                  				 "$ JobType $" + self.getJobType() + "$ TimeZone $" + self.getTimeZone() + "$ Target is $"+targetName+"$$$"+targetType+"$");
                    }
                  self.addTarget(targetName, targetType);
                   continue;
                }
			else
			{
				snode.addTarget(targetName, targetType);
				int stype = snode.getStepType();

				// Only these step types take part in the tree; other types go only into stepMap,
				// where they can still be found as parents or by the task targets cursor.
				if(stype == 1 ||
				   stype == 7 ||
				   stype == 14 ||
				   stype == 15 || 
				   stype == 16)
				{
					// Example: a type 1 step whose parent is a type 14 step, whose parent is type
					// 7, adds its target to both ancestors and stops at the type 7 node. If an
					// ancestor is missing from stepMap, the walk ends with parentNode null.
					StepInfoNode parentNode = snode;
					
					// walk up to the enclosing job node, adding the target to every ancestor
					do{
						
						parentNode = stepMap.get(parentNode.getParentStepId());
						
					 if(m_log.isDebugEnabled())
	                   {
	                   	if(parentNode !=null)
	                   		{
	                   		m_log.debug("$%%$ Finding parent of the Step Type is $"
	                   				+parentNode.getStepType()
	                   				+"$ step ID IS $"+parentNode.getStepId()+"$");
	                   		}
	                   }

                  if(parentNode == null)break;
                  					parentNode.addTarget(targetName,targetType);
									}while(parentNode.getStepType() != 7);
					// A non-null result is always a type 7 ancestor, because the loop ends on a
					// non-null node only when its type is 7.
					if(parentNode != null)
					{
						parentNode.getChildNodes().add(snode);
					}
					else if (!calledFromTaskDetailsPage)
					{
					
						// Need to complete the execution record
						if (snode.getParentStepId() != -1)
							missingChilds.add(new Long(snode.getStepId()));
						else
						{
							m_executions.add(snode);
							executionMap.put(snode.getExecutionId(), snode);
						}
					}
					else
					{
						// On the task details page a deferred step is also listed as an execution,
						// so it can still be shown and the final pass can move it under a parent.
						if (snode.getParentStepId() != -1)
							missingChilds.add(new Long(snode.getStepId()));
						m_executions.add(snode);
						executionMap.put(snode.getExecutionId(), snode);
					}
					// The parent link may be null here, for executions and for deferred steps.
					snode.setParent(parentNode);
				}
				// Registered after linking, so later rows for this step id take the target-only
				// path above.
				stepMap.put(new Long(snode.getStepId()), snode);
			}
		}
		if(missingChilds.size() >0)
		{
 		  if(m_log.isDebugEnabled())
         {
         	m_log.debug(" Few Missing Childs Found while Processing the Steps $"+missingChilds.size()+"$");
        }
			// Second pass over deferred steps, now that every row is in stepMap. It climbs from
			// the step until it reaches a type 7 node or a root step (parent id -1), then inserts
			// the deferred step among that node's children by start time. If an ancestor is still
			// missing, the step stays unattached.
			for(int cnt=0;cnt < missingChilds.size();cnt++)
			{
				StepInfoNode sin = stepMap.get(missingChilds.get(cnt));
				StepInfoNode orgChild = stepMap.get(missingChilds.get(cnt));
				if(sin == null)continue;
				StepInfoNode parent =null;
				while(true)
				{
				parent = stepMap.get(sin.getParentStepId());
				if(parent == null )break;
				if(parent.getStepType() != 7 &&
					   parent.getParentStepId()!= -1)
					{
						sin = parent;
					}
					else
					{
					int psize = parent.getChildNodes().size() ;
					Timestamp orgChildTs = orgChild.getStartTime();
					boolean matchFound = false;
					// insert before the first child that started later
					if(orgChildTs != null)
					{
					for(int kk=0;kk< psize;kk++)
						{
						StepInfoNode ch = parent.getChildNodes().get(kk);
						if(ch.getStartTime()==null) break;
						if(ch.getStartTime().after(orgChildTs))
						{
							parent.getChildNodes().add(kk,orgChild);
							matchFound = true;
							break;
						}
						}
					}
					if(matchFound && orgChildTs !=null)break;
					if(orgChildTs != null)
						parent.getChildNodes().add(orgChild);
					else
						parent.getChildNodes().add(0,orgChild);
					break;
				}
			}
			}
		}

        if(m_log.isDebugEnabled())
          {
          	m_log.debug(" Just AFTER END Processing StepInfoCursor ");
          }

		    // Final pass: a top-level execution whose parent step is now in stepMap is moved under
		    // that parent.
		    List<Integer> markForDeletion = new ArrayList<Integer>();

		    for (int n = 0; n < getNumExecutions(); n++)
		    {
		    	StepInfoNode sin = getExecution(n);
		    	if(sin != null )
		    	{
		    		StepInfoNode parent = stepMap.get(sin.getParentStepId());
			    	if(parent != null)
				    	{
			    			parent.getChildNodes().add(sin);
			    			markForDeletion.add(new Integer(n));
			    		}
		    		}
		    }

		    // Removes from the highest index down so earlier removals do not shift later ones;
		    // example: marks [1, 3] remove 3, then 1. intValue() makes this remove by position
		    // rather than by object.
		    for (int k = markForDeletion.size() - 1; k >= 0; k--)
		    	m_executions.remove(markForDeletion.get(k).intValue()) ;
	    	}

	/**
	 * Adds each row's target (columns 1 to 3: execution id, target name, type) to its top-level
	 * execution node. snode is reset on every row, so the map lookup runs each time. Rows for
	 * executions that are not in executionMap are ignored.
	 */
	protected void processExecTargetsCursor(ResultSet rs, Map<Long, StepInfoNode> stepMap, Map<String, StepInfoNode>executionMap)
	throws SQLException
	{
		String executionId, targetName, targetType;
		String prevExecutionId = null;
		while (rs.next())
		{
			executionId = rs.getString(1);
			targetName = rs.getString(2);
			targetType = rs.getString(3);
			StepInfoNode snode = null;
			if (snode == null || (!executionId.equals(prevExecutionId)))
				snode = executionMap.get(executionId);
			if (snode != null)
				snode.addTarget(targetName, targetType);
			prevExecutionId = executionId;
		}
	}
	/**
	 * Columns are step id, target name, target type and execution id. The target goes to the step
	 * and, when its execution is known, to the execution node as well. A row whose step id is not
	 * in stepMap changes nothing, not even the execution.
	 */
	protected void processAllTaskInRunTargetsCursor(ResultSet rs, Map<Long, StepInfoNode> stepMap, Map<String, StepInfoNode>executionMap)
	throws SQLException
	{
		String stepId, targetName, targetType,executionid;
		String prevstepId = null;
		while (rs.next())
		{
			stepId = rs.getString(1);
			targetName = rs.getString(2);
			targetType = rs.getString(3);
			executionid = rs.getString(4);
			StepInfoNode snode = null;
			if (snode == null || (!stepId.equals(prevstepId)))
			{
				// Column 1 is read again as a long, because stepMap keys are Long values.
				snode = stepMap.get(new Long(rs.getLong(1)));
			}

			if (snode != null)
			{
				StepInfoNode snodeE = executionMap.get(executionid);
				if(snodeE !=null)
				snodeE.addTarget(targetName, targetType);
				// add to step targets also
				snode.addTarget(targetName, targetType);
			}
			prevstepId = stepId;
		}
	}

	/**
	 * Only the first row is used, read by position: job type, owner, description, status and name.
	 * An empty cursor leaves the earlier values unchanged.
	 */
	protected void processJobInfoCursor(ResultSet rs) throws SQLException
	{
		if (rs.next())
		{
			int col = 1;
			m_jobType = rs.getString(col++);
			m_jobOwner = rs.getString(col++);
			m_jobDescription = rs.getString(col++);
			m_jobStatus = rs.getInt(col++);
			m_jobName   = rs.getString(col);	
		}
	}

	/**
	 * Prints one node per line indented four spaces per level, then recurses into the children;
	 * example: depth 2 gets eight spaces.
	 */
	private static void dumpNode(StepInfoNode snode, int indentLevel, PrintWriter o)
	{
		for (int i = 0; i < 4 * indentLevel; i++)
			o.print(" ");
		o.println( snode.getStepName() +
				" " +
				snode.getStepTypeString() +
				" " +
				snode.getStepStatus() +
				" "
				+ snode.getStartTime() +
				" " + snode.getEndTime()+  " " + snode.getTargetDisplayInfo());
		o.flush();
		for (int i = 0; i < snode.getChildNodes().size(); i++)
			dumpNode( snode.getChildNodes().get(i), indentLevel + 1, o);
	}

	/**
	 * Writes every top-level execution and its subtree, for debugging.
	 */
	public void dump(PrintWriter o) throws SQLException
	{
		o.println("*** Dump for execution id " + m_executionId);

		int sz = getNumExecutions();
		for (int i = 0; i < sz; i++)
		{
			int indentLevel = 0;
			StepInfoNode execNode = getExecution(i);
			dumpNode(execNode, indentLevel, o);
		}

	}

	/**
	 * Appends the child to the parent's "nodes" list, which createNode always puts on every node
	 * it builds.
	 */
	private void addChildToParent(DictionaryData parentNode, DictionaryData childNode)
	{
		GenDataObjectList childList = ( GenDataObjectList )parentNode.selectValue(null, "nodes");
		if (childList == null)
		{
			childList = new GenDataObjectList( false);
		}
		childList.addItem(childNode);
	}

	private String getReturnURL(HttpServletRequest request, StepInfoNode sin)
	{
		return JobUtil.getCurrentURL(request);
	}

	/**
	 * The resume page receives the execution id, step id and a return URL pointing back at the
	 * current page.
	 */
	private Map<String, String> getResumeParams(HttpServletRequest request, StepInfoNode sin)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("execId", sin.getExecutionId());
		params.put("stepID", "" + sin.getStepId());
		params.put("returnURL", getReturnURL(request, sin));
		return params;
	}

	/**
	 * Returns a resume page link, or null when the node cannot be resumed. Step types 15 and 16
	 * with status 22, 10, 6 or 13 link to the step's own resume URI, or "jobs/resumeStep" when it
	 * has none. A non-step node links to "jobs/resumeSteps" only when the request has
	 * showMulti=true and the status is 22 or 10.
	 */
	protected String getStatusDest(HttpServletRequest request, StepInfoNode sin)
	{
		String resumePage = null;
		if (sin.getStepType() == 15 ||
				sin.getStepType() == 16)
		{
			if (sin.getStepStatus() == 22 ||
					sin.getStepStatus() == 10 ||
					sin.getStepStatus() == 6 ||
					sin.getStepStatus() == 13)

			{
				Map<String, String> params = getResumeParams(request, sin);
				String uri = sin.getResumeURI();
				if (uri == null)
				{
					uri = "jobs/resumeStep";
				}
				uri = ServletUtil.getFacesContextPath(request, uri);
				resumePage = getURL(uri, params, null, true);
			}
		}
		else if (!sin.isaStep() && Boolean.valueOf(request.getParameter("showMulti")).booleanValue())
		{
			if (sin.getStepStatus() == 22 ||
					sin.getStepStatus() == 10)
			{
				Map<String, String> params = getResumeParams(request, sin);
				String uri = ServletUtil.getFacesContextPath(request, "jobs/resumeSteps");
				resumePage = getURL(uri, params, null, true);
			}
		}
		return resumePage;
	}

	/**
	 * Builds a JavaScript openWindow call for a 375 by 275 dialog. The destination is placed
	 * unescaped inside single quotes, so it must not contain a quote.
	 */
	private String getOpenWindowOnClick(String destination)
	{
		int nWidth = 375;
		int nHeight = 275;
		return "openWindow(window,'" + destination + "','lovWindow', {width:" + nWidth + ", height:" + nHeight +
		"},true, 'dialog', '');";
	}

	protected DictionaryData createNode(String label, String targetName, String status, String statusDest,
			String startTS, String endTS, long elapsedTime,
			String destination, String expandKey, int nodeType,String executionid,long stepId,String tooltip,StepInfoNode sin)
	{
		return createNode(label,targetName,status,statusDest,startTS,endTS,elapsedTime,destination,expandKey,nodeType,executionid,stepId,tooltip,sin,false); 
	}
	
	/**
	 * Fills the grid row map read by the page. Optional keys are left out when their value is
	 * empty: elapsed time -1, step id 0, and a null or empty string all mean absent. onClickStatus
	 * is set only when a status is present. The execution id is stored only for expandable nodes.
	 * Every node gets an empty "nodes" list, which addChildToParent depends on. For step nodes,
	 * status 12 with a stop error id flags an image in the status cell, and status 25 flags one in
	 * the name cell.
	 */
	protected DictionaryData createNode(String label, String targetName, String status, String statusDest,
			String startTS, String endTS, long elapsedTime,
			String destination, String expandKey, int nodeType,String executionid,long stepId,String tooltip,StepInfoNode sin,boolean isStep)
	{
		DictionaryData data = new DictionaryData();
		data.put("text", label);
		
if (destination != null && destination.length() > 0)
			data.put("destination", destination);
		
if (targetName != null && targetName.length() > 0)
			data.put("target", targetName);
		if (status != null && status.length() > 0)
		{
			data.put("status", status);
			if (statusDest != null && statusDest.length() > 0)
				data.put("onClickStatus", getOpenWindowOnClick(statusDest));
		}
		if (startTS != null)
			data.put("startTime", startTS);
		
if (endTS != null)
			data.put("endTime", endTS);
		
if (elapsedTime > -1)
			data.put("elapsedTime", Long.toString(elapsedTime));
		
if (expandKey != null)
		{
			data.put("expandable", expandKey);
			data.put("execId", executionid);
		}
		
if (nodeType == EXECUTION_NODE)
		{
			data.put("disabled", new Boolean("false"));
		}
		else
		{
			data.put("disabled", new Boolean("true"));
		}
		
if (stepId != 0)
		{
			data.put("stepId", Long.toString(stepId));
		}
		
if (tooltip != null && tooltip.length() > 0)
		{
			data.put("shortDesc", tooltip);
		}
		data.put("nodes", new GenDataObjectList( false));
		
data.put("renderImageInName",Boolean.FALSE);
		
data.put("renderImageInStatus",Boolean.FALSE);
		
//This information will be used only for steps and not for job node
		
if(isStep && sin != null)
		{
			if(sin.getStopErrorId() != null && sin.getStepStatus() == 12)
			{
				data.put("renderImageInStatus",Boolean.TRUE);
			}
			
if(sin.getStepStatus() == 25)
			{
				data.put("renderImageInName",Boolean.TRUE);
			}
			
JobUtil.debug(m_log," sin.getStopErrorId()%" +sin.getStopErrorId()+"% sin.getStepStatus()%"+sin.getStepStatus());
		}
		return data;
	}

	
	
	/**
	 * Step rows never expand ("no") and always get the step image flags. The tooltip argument is
	 * not passed on; null is passed in its place.
	 */
	protected DictionaryData createStepNode(String label, String targetName, String status, String statusDest,
			String startTS, String endTS, long elapsedTime,
			String destination, String executionid, long stepId,String tooptip,StepInfoNode sin)
	{
		return createNode(label, targetName, status, statusDest, startTS, endTS, elapsedTime, destination,
				"no", STEP_NODE,executionid,stepId,null,sin,true);
	}

	
	/**
	 * Job rows take their expand state from m_showExpended and keep their tooltip. They use the
	 * shorter overload, so no step image flags are set.
	 */
	protected DictionaryData createJobNode(String label, String targetName, String status, String statusDest,
			String startTS, String endTS, long elapsedTime,
			String destination, String executionid, long stepId,String tooltip,StepInfoNode sin)
	{
		return createNode(label, targetName, status, statusDest, startTS, endTS, elapsedTime, destination,
				getShowExpendedString(), JOB_NODE,executionid,stepId, tooltip,sin);
	}

	/**
	 * Adds one grid row per element under parentNode and returns parentNode itself. "STEP"
	 * elements become leaf rows linking to the step log page. "JOB" elements link to the task page
	 * and recurse into their own children. Elements of any other type string are skipped. Labels
	 * come from each node's NLS pattern filled with its display name by MessageFormat.
	 */
	protected DictionaryData getChildren(DictionaryData parentNode, List<StepInfoNode> elementList,
			ResourceBundle bundle, HttpServletRequest request)
	{
		if (elementList != null && elementList.size() >= 1)
		{
			String resPage = null;
			Map<String, String> pageParam = null;

			// Carried into every link as showRun=showRun whenever the request has any showRun
			// value.
			String bypassRunPage = request.getParameter("showRun");
			for (int i = 0; i < elementList.size(); i++)
			{
				StepInfoNode sin = elementList.get(i);
				String startTime = getFormatedDate(request, sin.getStartTime(), sin.getTimeZone(), false);
				String endTime = getFormatedDate(request, sin.getEndTime(), sin.getTimeZone(), false);

				if (sin.getStepTypeString().equals("STEP"))
				{
					pageParam = new HashMap<String, String>();
					String step = sin.getNLSID(bundle);
					pageParam.put("stepName",  sin.getStepName());
					pageParam.put("stepID", "" + sin.getStepId());
					pageParam.put("execId",  sin.getExecutionId());
					if (m_isCorrectiveAction)
						pageParam.put("jobOrCA", "jobIsCA");
					if(bypassRunPage != null)
					{
						pageParam.put("showRun",  "showRun");
					}
					
					if (getJobName()!=null)
						pageParam.put("jobName",  getJobName());
					else
						pageParam.put("jobName",  "DummyJob");
					
					resPage = ServletUtil.getServletContextPath(request, getStepPage());
					// isJsp false sends this link through PageUtil with Hashtable copies, where
					// every parameter value must be non-null.
					resPage = getURL(resPage, pageParam, null, false);
					String name = JobUtil.getNLSDisplayName(request,sin.getJobType(),sin.getStepNlsId(),sin.getStepNlsDefault(),sin.getStepName());
					JobUtil.debug(m_log,"%% HGrid StepStatus $" + sin.getStepStatus() + "$ sin.getStatusDetail() $"+sin.getStatusDetail());
					
					DictionaryData stepNode =
							createStepNode(MessageFormat.format(step,name),
									sin.getTargetDisplayInfo(request),
									SchedulableEntity.getNLSStatus(request,sin.getStepStatus(), sin.getStatusDetail()),
									getStatusDest(request, sin),
									startTime,
									endTime,
									sin.getElapsedTime(),
									resPage,sin.getExecutionId(),
									sin.getStepId(),null,sin);
					addChildToParent(parentNode, stepNode);
				}
				else if (sin.getStepTypeString().equals("JOB"))
				{
					String task = sin.getNLSID(bundle);
					pageParam = new HashMap<String, String>();
					pageParam.put("stepId",  "" + sin.getStepId());
					pageParam.put("execId",  sin.getExecutionId());
					if(bypassRunPage != null)
					{
						pageParam.put("showRun",  "showRun");
					}
					if (m_isCorrectiveAction)
						pageParam.put("jobOrCA", "jobIsCA");

					resPage = ServletUtil.getServletContextPath(request, getTaskPage());
					resPage = getURL(resPage, pageParam, null, true);

					String name = JobUtil.getNLSDisplayName(request,sin.getJobType(),sin.getStepNlsId(),sin.getStepNlsDefault(),sin.getStepName());
					DictionaryData jobNode = createJobNode(MessageFormat.format(task,name),
							sin.getTargetDisplayInfo(request),
							SchedulableEntity.getNLSStatus(request,sin.getStepStatus(), sin.getStatusDetail()),
							getStatusDest(request, sin),
							startTime,
							endTime,
							sin.getElapsedTime(),
							resPage,
							sin.getExecutionId(),
							sin.getStepId(), sin.getTargetToolTip(),sin);
					// Recursion follows the child lists built in processStepInfoCursor, so the
					// grid is as deep as the step tree.
					jobNode = getChildren(jobNode, sin.getChildNodes(), bundle, request);
					addChildToParent(parentNode, jobNode);
				}
			}

			return parentNode;
		}
		else
		{
			return parentNode;
		}

	}

	/**
	 * Returns null when every execution is waiting (status 17) or none exist, because
	 * processAllExecutions returns null when it adds no row.
	 */
	public DictionaryData getAllExecutions(HttpServletRequest request)
	{
		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		String allExec = bundle.getString("ALL_EXECUTIONS");
		// The root row has no status, times (-1 elapsed) or step id (0); its tooltip joins the
		// executions' target tooltips.
		DictionaryData rootNode = createNode(allExec, "", "", "", null, null, -1, "", "expanded", ROOT_NODE, "",0, getTargetToolTipforAllExecutions(),null);
		rootNode = processAllExecutions(rootNode, request);
		return rootNode;
	}

	public Vector getSumCol1()
	{
		return m_colValues1;
	}

	public Vector getSumCol2()
	{
		return m_colValues2;
	}

	public String getJobName()
	{
		return m_jobName;
	}

	public void setJobName(String jobName)
	{
		m_jobName = jobName;
	}

	/**
	 * Refills the summary columns, then adds one expandable row per execution with its subtree,
	 * each linking to the results page. Executions with status 17 are only counted and reported
	 * through a request info message.
	 */
	private DictionaryData processAllExecutions(DictionaryData rootNode, HttpServletRequest request)
	{
		processTaskInfo(request);

		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		String exec = null;

		boolean isCA = "jobIsCA".equals(request.getParameter("jobOrCA"));
		String resPage = ServletUtil.getServletContextPath(request, getResultsPage());

		// One map is reused for every execution; each put overwrites the previous execution's
		// values before the link is built.
		Map<String, String> pageParam = new HashMap<String, String>();
		String jobName = request.getParameter("jobName");
		boolean isfound = false ;
		int waitingStatusCount = 0;
		for (int i = 0; i < getNumExecutions(); i++)
		{
			StepInfoNode sin = getExecution(i);
			if(sin.getStepStatus() == 17)
			{
				waitingStatusCount++;
			}
			else
			{
			pageParam.put("execId", sin.getExecutionId());
			pageParam.put("ctxType", "ctxSummary");
			if (jobName != null)
				pageParam.put("jobName", jobName);
			String startTime = getFormatedDate(request, sin.getStartTime(), sin.getTimeZone(), false);
			String endTime = getFormatedDate(request, sin.getEndTime(), sin.getTimeZone(), false);

			exec = JobUtil.getExecutionString(sin.getTargetDisplayInfo(request), isCA, bundle);
			DictionaryData executionNode = createNode(exec,
					sin.getTargetDisplayInfo(),
					SchedulableEntity.getNLSStatus(request,sin.getStepStatus(), sin.getStatusDetail()),
					getStatusDest(request, sin),
					startTime,
					endTime,
					sin.getElapsedTime(),
					getURL(resPage, pageParam, null, true),
					getShowExpendedString(), EXECUTION_NODE,sin.getExecutionId(),sin.getStepId(),
					sin.getTargetToolTip(),sin);

			executionNode = getChildren(executionNode, sin.getChildNodes(), bundle, request);
			addChildToParent(rootNode, executionNode);
			isfound = true;
		}
		}
		if(waitingStatusCount > 0)
		{
			setWaitingExecInfoMessage(waitingStatusCount,request);
		}
		if (isfound)
			return rootNode;
		else
			return null;
	}

    /**
     * Stores the count in the request attribute "info" as a table with a "mainText" entry,
     * replacing any earlier "info" attribute.
     */
    private void setWaitingExecInfoMessage(int num,HttpServletRequest request)
    {
		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		String message = bundle.getString("EXECUTION_NOT_SCHEDULED_FMT");
		message = MessageFormat.format(message, Integer.toString(num));
		
		Hashtable errorTable = new Hashtable();
		
errorTable.put("mainText", message);
		
request.setAttribute("info", errorTable);
	}

	/**
	 * The JSP path passes the maps to URLUtil directly. The other path copies them into
	 * Hashtables, which reject null values, so every value must be set there.
	 */
	protected static String getURL(String destPage, Map<String, String> pageParam, Map<String, String> eventParam,
			boolean isJsp)
	{
		if (isJsp)
			return URLUtil.getURL(destPage, pageParam, eventParam);
		return PageUtil.getDestination(destPage, (pageParam == null) ? null : new Hashtable(pageParam),
				(eventParam == null) ? null : new Hashtable(eventParam));
	}

	/**
	 * A null timestamp gives an empty string. isReposFormat chooses repository formatting with the
	 * given zone; otherwise UTC-based formatting in the client locale is used.
	 */
	protected String getFormatedDate( HttpServletRequest request, Timestamp date, String timezone, boolean isReposFormat)
	{
		if (date == null)
			return "";

		if (isReposFormat)
			return JobUtil.getFormattedReposDate(date, timezone, request);
		else
			return JobUtil.getFormattedReposUTCDate(date, timezone, NLSUtil.getClientLocale(request, 2));
	}

	protected String getResultsPage()
	{
		return "jobs/results";
	}

	protected String getTaskPage()
	{
		return "jobs/task";
	}

	protected String getStepPage()
	{
		return "jobs/stepLog";
	}

	/**
	 * Turns a target filter into a LIKE pattern: every '*' becomes '%' and a trailing '%' is added
	 * if missing. Example: "db*prod" gives "db%prod%" and "db%" stays "db%". Null or
	 * whitespace-only input gives null, which setStatusAndTarget binds as SQL NULL.
	 */
	private String formatDBSQL(String str)
	{
		if (str == null || str.trim().equals(""))
		{
			str = null;
		}
		else
		{
			int loc = -1;
			while ( ( loc = str.indexOf("*")) > -1)
			{
				str = str.substring(0, loc) + "%" + str.substring(loc + 1);
			}
			if (!str.endsWith("%"))
				str += "%";
		}
		return str;
	}

	/**
	 * Summary rows for the two page columns, rebuilt by processTaskInfo on each render.
	 */
	protected Vector  m_colValues1  = new Vector();
	protected Vector  m_colValues2  = new Vector();

	/**
	 * Clears and rebuilds both summary columns. Column 1 holds the scheduled time, repeat info and
	 * target. Column 2 holds the job type, owner and description. Any exception is logged and
	 * added to the request "errors" table, leaving the columns partly filled.
	 */
	public void processTaskInfo(HttpServletRequest request)
	{
		m_colValues1.clear();
		m_colValues2.clear();
		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		try
		{
			String val;
			int timeZoneType = 0;
			
// Only this assignment depends on the check; the lines below always run. A time zone type of 2
// formats the scheduled time with a null zone instead of the stored region.
if(m_schedule!=null && m_schedule.getTimeZoneInfo()!=null)
				timeZoneType = m_schedule.getTimeZoneInfo().getTimezoneType();
				val = getFormatedDate(request, m_scheduledTime, (timeZoneType==2? null :
				m_scheduleTimeZone),true);
				m_colValues1.add(getColumnData(bundle.getString("SUMMARY_SCHEDULED"), val, null));
				setRepeatingSummaryInfo(request,m_colValues1);
				
String targets =bundle.getString("RESULTS_TARGETS_LOWER_FMT");
				val = null;
				if(m_submittedTargetName!= null)
				{
				// A numeric submitted target is a target count put into a message pattern; any
				// other value is shown as a target name. Example: "5" gives the pattern filled
				// with 5, while "host1" is shown as is. When the value is null, no target row is
				// added.
				try{
					Integer.parseInt(m_submittedTargetName);
					// numeric value is a target count
					val = MessageFormat.format(targets, m_submittedTargetName);					
				}
				catch(NumberFormatException nfe)
				{
					val = m_submittedTargetName;
				}
				
			m_colValues1.add(getColumnData(bundle.getString("JOBS_TABLE_HEADER_TARGET"), val, null));
				}
			String s = null;
			// Category 3 uses a fixed multi-task label. Otherwise the localized label is used, or
			// the raw job type when lookup fails or returns null.
			if(getJobTypeCategory() == 3)
				{
					s = bundle.getString("MULTI_TASK_JOB_TYPE");
				}
			else
				try
				{
					s = JobUIUtil.getLocalizedJobTypeLabel(request, m_jobType);
				}
				catch (Exception e)
				{
					s = m_jobType;
				}
				m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_TYPE"), s == null? m_jobType : s, null));
				m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_OWNER"), m_jobOwner, null));
				m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_DESC"), m_jobDescription, null));
		} catch (Exception m)
		{
			m_log.debug("Exception in processtaskInfo RunDetailsbean" + m.getMessage());
			Hashtable current = JobUtil.getHashtable(request, "errors");
			current.put(bundle.getString("ERROR_PAGE_ATTRIBUTE_ERROR"), JobUtil.getExceptionMessage(m));
		}

		return;
	}

	/**
	 * Frequency codes other than 0 and 1 count as repeating. A row is added only when the schedule
	 * text is non-null, but true is returned either way.
	 */
	protected boolean setRepeatingSummaryInfo(HttpServletRequest request, Vector vct)
	{
		boolean isRepeat = false;
		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		if (m_schedule != null &&
				m_schedule.getFrequencyCode() != 1 &&
				m_schedule.getFrequencyCode() != 0)
		{
			ServletContext context = request.getSession().getServletContext();
			String sched = m_schedule.toString(request, context, "<br>");
			if (sched != null)
				vct.add(getColumnData(bundle.getString("JOBS_TABLE_HEADER_REPEATING"), sched, null));
			isRepeat = true;
		}
		return isRepeat;
	}

	/**
	 * Joins the executions' target tooltips with " , " and stops once the text would reach 80
	 * characters, appending "..." instead. Example: 70 characters so far and a 15-character
	 * tooltip gives 85, so "..." is added and the loop ends.
	 */
	private String getTargetToolTipforAllExecutions()
	{
		StringBuffer sb = new StringBuffer();
		if(m_executions== null)return "";
		for (int i = 0; i < getNumExecutions(); i++)
		{
			StepInfoNode sin = getExecution(i);			
			String s = sin.getTargetToolTip();
			if(s != null)
			{
				if(sb.length() >=80 || (s.length()+sb.length())>= 80)
				{
					sb.append("...");
					break;				
				}			
				if(i==0)
					sb.append(s);
				else
					sb.append(" , "+s);
			}
		}
		return sb.toString();
	}

	/**
	 * Makes one flat node per row, passes step type 7 to setTimes, and adds it to both
	 * m_executions and m_singleStepJobs. It also keeps a short preview of the step output. A null
	 * cursor leaves the list empty and the job marked as not existing.
	 */
	private void processSingleStepJob(ResultSet stepInfoCursor) throws SQLException,IOException
	{
		int execIdIndex,  stepIdIndex;
		int stepNameIndex;
		int stepstatusIndex;
		int statusDetailIndex;
		int timezoneRegionIndex;
		int targetNameIndex, targetTypeIndex, startTimeIndex, endTimeIndex, elapsedTimeIndex;
		int stepNlsIdIndex, customUriIndex;
		int stepOutputIndex;
		int stopErrorIdIndex;
		m_singleStepJobs = new Vector();

		if(stepInfoCursor == null)
            return;

        setDoesJobExist(true);
		execIdIndex = stepInfoCursor.findColumn("execution_id");
		stepIdIndex = stepInfoCursor.findColumn("step_id");
		stepNameIndex = stepInfoCursor.findColumn("step_name");
		stepstatusIndex = stepInfoCursor.findColumn("step_status");
		statusDetailIndex = stepInfoCursor.findColumn("status_detail");
		targetNameIndex = stepInfoCursor.findColumn("target_name");
		targetTypeIndex = stepInfoCursor.findColumn("target_type");
		startTimeIndex = stepInfoCursor.findColumn("start_time");
		endTimeIndex = stepInfoCursor.findColumn("end_time");
		timezoneRegionIndex = stepInfoCursor.findColumn("timezone_region");		
		elapsedTimeIndex = stepInfoCursor.findColumn("run_time_seconds");
		stepOutputIndex = stepInfoCursor.findColumn("output");
		stepNlsIdIndex = stepInfoCursor.findColumn("step_nlsid");
		customUriIndex = stepInfoCursor.findColumn("custom_uri");
		stopErrorIdIndex   = stepInfoCursor.findColumn("stop_error_id");

		while (stepInfoCursor.next())
		{
			StepInfoNode sin = new StepInfoNode();
			
m_log.debug("***$EXEC ID: " + stepInfoCursor.getString(execIdIndex));

			sin.setExecutionId(stepInfoCursor.getString(execIdIndex));
			sin.setStepId(stepInfoCursor.getLong(stepIdIndex));
			sin.setStepName(stepInfoCursor.getString(stepNameIndex));
			String tName = stepInfoCursor.getString(targetNameIndex);
			String tType = stepInfoCursor.getString(targetTypeIndex);
			sin.addTarget(tName,tType);
			sin.setTimes(stepInfoCursor.getInt(stepstatusIndex),
					stepInfoCursor.getInt((statusDetailIndex)),
					7, false, stepInfoCursor.getTimestamp(startTimeIndex),
					stepInfoCursor.getTimestamp(endTimeIndex),
					stepInfoCursor.getLong(elapsedTimeIndex));
			sin.setTimeZone(stepInfoCursor.getString(timezoneRegionIndex));
            sin.setStepNlsId(stepInfoCursor.getString(stepNlsIdIndex));
            sin.setResumeURI(stepInfoCursor.getString(customUriIndex));
            sin.setStopErrorId(stepInfoCursor.getString(stopErrorIdIndex));

            Reader isr = null;
       	    Clob clob = stepInfoCursor.getClob(stepOutputIndex);
            long len = -1;
       	    if (clob != null) {
                try
                {
                    isr = clob.getCharacterStream();
                    len = clob.length();
                    
                    BufferedReader rdr = new BufferedReader(isr);
                    
                    int numLinesRead = 0;
                    String nextLine = null;
                    StringBuffer output = new StringBuffer();
                    
                    // The count is tested before it is incremented, so up to seven lines are read,
                    // each prefixed with "\n".
                    while ((numLinesRead++ <= MAXLINES)&& (nextLine = rdr.readLine()) != null)
                    {
                        output.append("\n").append(nextLine);
                    }
                    
                    sin.setSingleStepJobOutput(output.toString());
                    
                    // Flags truncation when the CLOB has more characters than the preview.
                    // Example: "a\nb\n" has length 4 and the preview "\na\nb" also has length 4,
                    // so it is not flagged.
                    if(len > output.length())
                    {
                        sin.setStepOutputTruncted(true);
                    }
                }
                finally{
                    // Only the underlying stream is closed; the BufferedReader wraps it and holds
                    // no other resource.
                    if (isr != null) {
                        isr.close();
                    }
                }
        	    }
			m_executions.add(sin);
			m_singleStepJobs.add(sin);           
		}	
	}

	/**
	 * Returns one row map per single-step execution, or null when load did not take the
	 * single-step path. Rows with status 17 are skipped and counted into the request info message.
	 * disclosedObjects holds disclosure state keyed by row index; when it has a non-null "showAll"
	 * entry, every row is disclosed and its index is recorded in the map. The list is then paged
	 * by goToEventvalue.
	 */
	public GenDataObjectList getSingleStepJobDetails(HttpServletRequest request,
			Map disclosedObjects, String goToEventvalue,String currentSeletedValue)
	{
		processTaskInfo(request);

		GenDataObjectList list = new GenDataObjectList();
		if(m_singleStepJobs == null )return null;    
		String output = null;
		ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
		int waitingStatusCount = 0;

		for(int i=0; i< m_singleStepJobs.size();i++)
		{
			StepInfoNode sin = ( StepInfoNode )m_singleStepJobs.get(i);
			if(sin.getStepStatus() == 17)
			{
				waitingStatusCount++;
			}
			else
			{
			DictionaryData data = new DictionaryData();
			data.put("execid", sin.getExecutionId());
			JobUtil.debug(m_log,"%% SingleStep StepStatus $" + sin.getStepStatus() + "$ sin.getStatusDetail() $"+sin.getStatusDetail());
			data.put("stepStatus", SchedulableEntity.getNLSStatus(request,sin.getStepStatus(), sin.getStatusDetail()));
			String stLink = getStatusDest(request, sin);
			if(stLink != null)
			{
				data.put("onClickStatus",stLink);
			}
			data.put("targetname", sin.getTargetDisplayInfo(request));
			boolean showAll = false;

			if(disclosedObjects != null)
			{
				Boolean b = (Boolean)disclosedObjects.get("showAll");
				if(b != null)showAll = true;
			}
			if(disclosedObjects != null &&
					(showAll || disclosedObjects.get(Integer.toString(i))!=null))
			{
				if(showAll)disclosedObjects.put(Integer.toString(i), Integer.toString(i));
				data.put("disclosed", Boolean.TRUE);	

			}
			else
			{
				data.put("disclosed",Boolean.FALSE);
			}

			output = sin.getSingleStepJobOutput();
			data.put("output", (output == null)?bundle.getString("STEP_LOG_NO_OUTPUT"):
				output);
			if(sin.getStartTime() !=null)data.put("startTime", getFormatedDate(request,sin.getStartTime(),sin.getTimeZone(),false));
			if(sin.getEndTime() != null)data.put("endTime",getFormatedDate(request,sin.getEndTime(),sin.getTimeZone(),false));          

			if (sin.getElapsedTime()>-1)
			{

				String s = bundle.getString("SUMMARY_SECONDS_FMT");

				s = MessageFormat.format(s,Long.toString(sin.getElapsedTime()));

				data.put("elapsedTime",s);
			}

			Map<String, String> pageParam = new HashMap<String, String>();
			String stepName = sin.getStepName();
			pageParam.put("stepName", (stepName == null ? "" : stepName));
			pageParam.put("stepID", "" + sin.getStepId());
			pageParam.put("execId", sin.getExecutionId());
			if (m_isCorrectiveAction)
				pageParam.put("jobOrCA", "jobIsCA");

			String resPage = null;
			if (getJobName()!=null)
				pageParam.put("jobName",  getJobName());
			else
				pageParam.put("jobName", "DummyJob");

			// Only truncated output gets a "show more" link to the full step log page.
			if(sin.isStepOutputTruncted())
			{
				data.put("showMoreLink", "true");
				resPage = ServletUtil.getServletContextPath(request, getStepPage());
				resPage = getURL(resPage, pageParam, null, false);
				data.put("destination", resPage);
			}


			Map<String, String> resultsPageParam = new HashMap<String, String>();
			resultsPageParam.put("execId", sin.getExecutionId());
			resultsPageParam.put("ctxType", "ctxSummary");
			if(getJobName() !=null)resultsPageParam.put("jobName", getJobName());

			resPage = ServletUtil.getServletContextPath(request, getResultsPage());
			resPage = getURL(resPage, resultsPageParam, null, true);
			data.put("statusdestination", resPage);
			list.addItem(data);
		}
		}
		if(waitingStatusCount > 0)
		{
		setWaitingExecInfoMessage(waitingStatusCount,request);
		}
		paginateListData(list, goToEventvalue);
		return list;
	}


	/**
	 * "all" shows every row. A positive number is a 1-based start row converted to the 0-based
	 * index, so "26" calls setStart(25) with piecemeal paging. Null, non-numeric, zero or negative
	 * values change nothing.
	 */
	public void paginateListData(GenDataObjectList viewList,String value) 
	{
		int start = 0;
		boolean showAll = false;
		if(value != null && value.equals("all"))
		{
			showAll = true;
		}
		else
		{
			try{
				start = Integer.parseInt(value);
			}catch(NumberFormatException e)
			{
				start = 0;
			}
		}
		if( viewList != null && start > 0) 
		{
			viewList.setStart(start-1);
			viewList.setPieceMeal(true);
		}else if (viewList != null && showAll)
		{
            viewList.setShowAll(true);
		}
	}

	/**
	 * A null value becomes an empty string. Rows with a destination get "dest"; rows without one
	 * get the plain data text style instead.
	 */
	public static Map getColumnData(String text, String value, String dest)
	{
		Map data = new HashMap();
		
data.put("text", text);
		
data.put("value", (value == null ? "" : value));
		
if (dest != null)
			data.put("dest", dest);
		else
			data.put("style", "OraDataText");
		return data;
	}


	/**
	 * Saves grid state into cache and returns false only when cache is null. With
	 * retrieveFromQueryString it takes event, state, node and root from request parameters and
	 * copies the cached CurrentStepsCount into PreviousStepsCount. Otherwise it copies all six
	 * values back from the request attributes that retriveHGridLastStateInfo sets.
	 */
	public static boolean preserveHGridStateInfo(Map cache,HttpServletRequest request, boolean retrieveFromQueryString)
	{
		if(cache == null) return false;
		if(retrieveFromQueryString)
		{
			cache.put("_event", request.getParameter("event"));
			
cache.put("_state", request.getParameter("state"));
			
cache.put("_node", request.getParameter("node"));
			
cache.put("_root", request.getParameter("root"));
			
cache.put("PreviousStepsCount", cache.get("CurrentStepsCount"));
			
if(m_log.isDebugEnabled())
			{
				
m_log.debug("inside preserveHGridStateInfo IF PART event $" + request.getParameter("event")+
						"$, state $" + request.getParameter("state")+
						 "$ node $" + request.getParameter("node")+
						 "$, root $" + request.getParameter("root")+
						 "$, PrevCount $" + cache.get("CurrentStepsCount")+
						 "$, Execution Id $"+request.getParameter("execId"));
			}
		}
		else
		{
			cache.put("_event", request.getAttribute("_event"));
			
cache.put("_state", request.getAttribute("_state"));
			
cache.put("_node", request.getAttribute("_node"));
			
cache.put("_root", request.getAttribute("_root"));
			
cache.put("PreviousStepsCount", request.getAttribute("PreviousStepsCount"));
			
cache.put("CurrentStepsCount", request.getAttribute("CurrentStepsCount"));
			
if(m_log.isDebugEnabled())
			{
				
m_log.debug("inside preserveHGridStateInfo ELSE PART event $" + request.getAttribute("_event")+
						"$, state $" + request.getAttribute("_state")+
						 "$, node $" + request.getAttribute("_node")+
						 "$, root $" + request.getAttribute("_root")+
						 "$, PrevCount $" + request.getAttribute("PreviousStepsCount")+
						 "$, Current Steps Count" + request.getAttribute("CurrentStepsCount")+
						 "$, Execution Id" + request.getParameter("execId"));
			}
		}
		return true;

	}

	/**
	 * Mirrors the cache into request attributes under the same six keys, so a later
	 * preserveHGridStateInfo call with false can copy them back. A null cache does nothing and
	 * returns false.
	 */
	public static boolean retriveHGridLastStateInfo(Map cache,HttpServletRequest request)
	{
		if (cache == null)
		{
			return false;
		}

		request.setAttribute("_event", cache.get("_event"));
		
request.setAttribute("_state", cache.get("_state"));
		
request.setAttribute("_node", cache.get("_node"));
		
request.setAttribute("_root", cache.get("_root"));
		
request.setAttribute("PreviousStepsCount", cache.get("PreviousStepsCount"));
		
request.setAttribute("CurrentStepsCount", cache.get("CurrentStepsCount"));
		
if(m_log.isDebugEnabled())
		{
			
m_log.debug("Inside retriveHGridLastStateInfo event $"+ cache.get("_event")+
						"$, State $" + cache.get("_state")+
						"$, Node $" + cache.get("_node")+
						"$, root$" + cache.get("_root")+
						"$, PrevCopunt $" + cache.get("PreviousStepsCount")+
						"$, Current Steps Count $" + cache.get("CurrentStepsCount"));
		}
		return true;
	}
	
	/**
	 * Holds a grid root for callers between requests; nothing in this class reads it.
	 */
	private DictionaryData m_rootNode;
	public void setRootNode(DictionaryData data)
	{
		m_rootNode = data;
	}
	public DictionaryData getRootNode()
	{
		return m_rootNode;
	}

}
