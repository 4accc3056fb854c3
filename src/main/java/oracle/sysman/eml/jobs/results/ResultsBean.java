/*
 * Loads the details of one job execution from the repository with a single PL/SQL call and turns
 * them into summary rows and a filtered tree of step nodes for a results page. load must run
 * first: it fills the execution id, schedule, status codes, retry links, fault text and the
 * parameter list that the request-based methods later read. processExecution then rebuilds two
 * shared column lists for each execution: m_colValues1 holds the run summary and m_colValues2
 * holds job facts, messages and parameters. It also filters each execution's child steps by status
 * and by a target-name search that may hold '*' wildcards or be quoted for an exact match.
 */
package oracle.sysman.eml.jobs.results;

import java.sql.Array;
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.FaultException;
import oracle.sysman.emSDK.job.dtd.SchedulableEntity;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.emdrep.jobs.RepositorySerializer;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * Adds execution-level status, retry, fault and parameter data to the step tree handled by
 * RunDetailsBean, and turns them into the rows of the results page.
 */
public class ResultsBean extends RunDetailsBean
{
  private static final int MAX_PARAM_LENGTH = 32;
  /**
   * Execution status as returned by load; processJobParameters compares it with 3, 4 and 5 to show
   * a warning or info row and with 18 to show a skipped reason.
   */
  protected int m_execStatus;
  protected int m_systemJobFlag;
  /**
   * A status code above zero, with a category of 1, selects a localized job-type message in
   * processJobParameters.
   */
  protected int m_statusCode;
  protected int m_statusCodeCategory;
  /**
   * When above zero, processTaskInfo shows the notification row as YES and links it to the job
   * notification page.
   */
  protected int m_jobNotifCount;
  /**
   * Used only with execution status 18, and only when above zero, to look up the skipped-reason
   * resource key.
   */
  protected int m_statusDetail;
  /**
   * Set from out parameter 22 only when that array is non-null; neither clearHeaders nor the
   * constructor resets it.
   */
  protected String[] m_output_ids;
  /**
   * The six retry fields come from the first row of the previous and next retry cursors in load;
   * processTaskInfo adds a link row only when both the id and the scheduled time of a side are
   * non-null.
   */
  private String m_retryPreviousExecId;
  private java.sql.Timestamp m_retryPreviousScheduledTime;
  private String m_retryPreviousScheduledTimezone;
  private String m_retryNextExecId;
  private java.sql.Timestamp m_retryNextScheduledTime;
  private String m_retryNextScheduledTimezone;
  
  protected String getRetryPreviousExecId()
  {
    return m_retryPreviousExecId;
  }
  
  protected void setRetryPreviousExecId(String retryPreviousExecId)
  {
    m_retryPreviousExecId = retryPreviousExecId;
  }
  
  protected String getRetryNextExecId()
  {
    return m_retryNextExecId;
  }
  
  protected void setRetryNextExecId(String retryNextExecId)
  {
    m_retryNextExecId = retryNextExecId;
  }
  
  protected java.sql.Timestamp getRetryPreviousScheduledTime() 
  {
    return m_retryPreviousScheduledTime;
  }
  
  protected void setRetryPreviousScheduledTime(java.sql.Timestamp retryPreviousScheduledTime)
  {
    m_retryPreviousScheduledTime = retryPreviousScheduledTime; 
  }
  protected java.sql.Timestamp getRetryNextScheduledTime() 
  {
    return m_retryNextScheduledTime;
  }
  
  protected void setRetryNextScheduledTime(java.sql.Timestamp retryNextScheduledTime)
  {
    m_retryNextScheduledTime = retryNextScheduledTime; 
  }

  protected String getRetryPreviousScheduledTimezone()
  {
    return m_retryPreviousScheduledTimezone;
  }
  
  protected void setRetryPreviousScheduledTimezone(String retryPreviousScheduledTimezone)
  {
    m_retryPreviousScheduledTimezone = retryPreviousScheduledTimezone; 
  }
  protected String getRetryNextScheduledTimezone()
  {
    return m_retryNextScheduledTimezone; 
  }
  
  protected void setRetryNextScheduledTimezone(String retryNextScheduledTimezone)
  {
    m_retryNextScheduledTimezone = retryNextScheduledTimezone; 
  }
  protected static final int ACCEPT_DELAY = 60;
  protected static final int STATUS_COL_KEY = 0;
  protected static final int STATUS_DETAIL_COL_KEY = 1;

  /**
   * Equals the detail value that compareStepStatus treats as matching any detail, which is also
   * what getStepDetailStatus returns for every status other than 3 and 8.
   */
  protected static final int DO_NOT_MATCH_STATUS_DETAIL = -1;
  /**
   * Joined fault messages from load, or null when there were none;
   * processJobParameters(HttpServletRequest) may overwrite it with a shortened form.
   */
  private String m_errorMsg;

  /**
   * ResultsParameterInfo entries built by processJobParameters(ResultSet), which clears the list
   * on each call, and read in order when the parameter rows are built.
   */
  Vector m_jobParmeter;

  public ResultsBean()
  {
    m_systemJobFlag = 0;
    m_retryPreviousExecId = null;
    m_retryPreviousScheduledTime = null;
    m_retryPreviousScheduledTimezone = null;
    m_retryNextExecId = null;
    m_retryNextScheduledTime = null;
    m_retryNextScheduledTimezone = null;
    m_jobParmeter = new Vector();    
    m_errorMsg = null;
  }

  public void setExecStatus(int es)
  {
    m_execStatus = es;
  }

  public void setSystemJobFlag(int sjf)
  {
    m_systemJobFlag = sjf;
  }

  public int getSystemJobFlag()
  {
    return m_systemJobFlag;
  }

  public void setStatusCode(int sc)
  {
    m_statusCode = sc;
  }
  
  public void setStatusCodeCategory(int scc)
  {
    m_statusCodeCategory = scc;
  }
  
  public int getStatusCode()
  {
    return m_statusCode;
  }
  
  public int getStatusCodeCategory()
  {
    return m_statusCodeCategory;
  }

  public int getStatusDetail()
  {
    return m_statusDetail;
  }

  public void setStatusDetail(int sd)
  {
    m_statusDetail = sd;
  }

  /**
   * Clears both column lists, runs get_execution_details with execId as input 1 and 26 out
   * parameters, then reads the out parameters into fields and helper processors. The out parameter
   * indexes and SQL types must match the procedure's signature one for one: a shift makes every
   * later get call read the wrong value. Every cursor and the statement are closed in the finally
   * block, including when a call throws partway through.
   */
  public void load(Connection connection, String execId) throws SQLException
  {
    clearHeaders();
    final String SQL = "BEGIN MGMT_JOB_UI.get_execution_details(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
    OracleCallableStatement stmt = null;
    ResultSet execTargetsCursor = null;
    ResultSet stepInfoCursor = null;
    ResultSet jobInfoCursor = null;
    ResultSet taskTargetsInfoCursor = null;
    ResultSet jobParamCursor = null;
    ResultSet previousJobCursor = null;
    ResultSet nextJobCursor = null;
    ResultSet faultDetailsCursor = null;
    // The two maps are shared by the step, target and task-target processors during this call
    // only, keyed by Long and String keys, so entries made from one cursor can be found while
    // reading the next.
    Map<Long, StepInfoNode> stepMap = new HashMap();
    Map<String, StepInfoNode> executionMap = new HashMap();
    try
    {
      stmt = (OracleCallableStatement)connection.prepareCall(SQL);
      stmt.setString(1, execId);
      stmt.registerOutParameter(2, OracleTypes.CURSOR);
      stmt.registerOutParameter(3, OracleTypes.CURSOR);
      stmt.registerOutParameter(4, Types.TIMESTAMP);
      stmt.registerOutParameter(5, Types.VARCHAR);
      stmt.registerOutParameter(6, OracleTypes.CURSOR);
      stmt.registerOutParameter(7, OracleTypes.CURSOR);
      stmt.registerOutParameter(8, OracleTypes.CURSOR);
      stmt.registerOutParameter(9, Types.VARCHAR);
      stmt.registerOutParameter(10, Types.NUMERIC);
      stmt.registerOutParameter(11, Types.STRUCT, "MGMT_JOB_SCHEDULE_RECORD");
      stmt.registerOutParameter(12, Types.NUMERIC);
      stmt.registerOutParameter(13, Types.NUMERIC);
      stmt.registerOutParameter(14, Types.NUMERIC);
      stmt.registerOutParameter(15, Types.NUMERIC);
      stmt.registerOutParameter(16, Types.NUMERIC);
      stmt.registerOutParameter(17, Types.NUMERIC);
      stmt.registerOutParameter(18, Types.NUMERIC);
      stmt.registerOutParameter(19, Types.NUMERIC);
      stmt.registerOutParameter(20, Types.NUMERIC);
      stmt.registerOutParameter(21, Types.NUMERIC);
      stmt.registerOutParameter(22, Types.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(23, OracleTypes.CURSOR);
      stmt.registerOutParameter(24, OracleTypes.CURSOR);
      stmt.registerOutParameter(25, OracleTypes.CURSOR);
      stmt.registerOutParameter(26, Types.NUMERIC);
      stmt.registerOutParameter(27, Types.NUMERIC);
      stmt.execute();

      // Stored before any cursor is processed, so the id is already present while the later steps
      // run.
      m_executionId = execId;
      stepInfoCursor = stmt.getCursor(2);
      execTargetsCursor = stmt.getCursor(3);
      m_scheduledTime = stmt.getTimestamp(4);
      m_scheduleTimeZone = stmt.getString(5);
      jobInfoCursor = stmt.getCursor(6);
      setJobTypeCategory(stmt.getInt(12));
      setHasExecRun(stmt.getInt(27));
      // The step cursor is processed before the execution-target and task-target cursors, so the
      // shared maps already hold the step entries when those cursors are read.
      processStepInfoCursor(stepInfoCursor, stepMap, executionMap, false);
      processExecTargetsCursor(execTargetsCursor, stepMap, executionMap);
      processJobInfoCursor(jobInfoCursor);

      jobParamCursor = stmt.getCursor(7);
      processJobParameters(jobParamCursor);
      taskTargetsInfoCursor = stmt.getCursor(8);
      processAllTaskInRunTargetsCursor(taskTargetsInfoCursor, stepMap, executionMap);

      setJobName(stmt.getString(9));
      setSystemJobFlag(stmt.getInt(26));
      int singleExJob = stmt.getInt(10);
      // The procedure returns 1 for true in these numeric flags; any other number, including 0
      // from a SQL NULL, reads as false.
      setSingleExecutionJob(singleExJob == 1);
      setSingleStepJob(stmt.getInt(13) == 1);
      setCustomUICount(stmt.getInt(14));

      // Out parameter 11 is the MGMT_JOB_SCHEDULE_RECORD struct; JobEngine.extractSchedule reads
      // it straight from the statement.
      m_schedule = JobEngine.extractSchedule(stmt, 11);

      m_caReferenceCount = stmt.getInt(15);
      m_isCorrectiveAction = stmt.getInt(16) == 1;
      setExecStatus(stmt.getInt(17));
      setStatusCode(stmt.getInt(18));
      setStatusCodeCategory(stmt.getInt(19));
      setStatusDetail(stmt.getInt(20));
      m_jobNotifCount = stmt.getInt(21);
      // The cast to String[] relies on the SMP_EMD_STRING_ARRAY elements coming back as strings.
      Array arr = stmt.getARRAY(22);
      if (arr != null)
        m_output_ids = (String[])arr.getArray();
      previousJobCursor = stmt.getCursor(23);
      // Only the first row is read, and columns are found by name, so their order in the cursor
      // does not matter; an empty cursor leaves the previous-retry fields as they were.
      if ((previousJobCursor != null) && (previousJobCursor.next())) {
        int execIdIndex = previousJobCursor.findColumn("execution_id");
        int schTime = previousJobCursor.findColumn("scheduled_time");
        int schTz = previousJobCursor.findColumn("timezone_region");
        setRetryPreviousExecId(previousJobCursor.getString(execIdIndex));
        setRetryPreviousScheduledTime(previousJobCursor.getTimestamp(schTime));
        setRetryPreviousScheduledTimezone(previousJobCursor.getString(schTz));
      }
      nextJobCursor = stmt.getCursor(24);
      if ((nextJobCursor != null) && (nextJobCursor.next())) {
        // The next-retry cursor names its id column retried_next_execution_id, unlike the
        // execution_id column of the previous-retry cursor.
        int execIdIndex = nextJobCursor.findColumn("retried_next_execution_id");
        int schTime = nextJobCursor.findColumn("scheduled_time");
        int schTz = nextJobCursor.findColumn("timezone_region");
        setRetryNextExecId(nextJobCursor.getString(execIdIndex));
        setRetryNextScheduledTime(nextJobCursor.getTimestamp(schTime));
        setRetryNextScheduledTimezone(nextJobCursor.getString(schTz));
      }
      StringBuffer returnString = new StringBuffer("");
      FaultException fe = null;

      faultDetailsCursor = stmt.getCursor(25);
      // Each row holds a serialized fault struct in column 1; each non-null message is added
      // followed by the platform line separator, so three faults give three lines.
      while ((faultDetailsCursor != null) && (faultDetailsCursor.next()))
      {
        STRUCT output = ((OracleResultSet)faultDetailsCursor).getSTRUCT(1);
        fe = RepositorySerializer.extractFaultException(output);
        String line = fe.getMessage();
        if (line != null)
          returnString.append(line).append(System.getProperty("line.separator"));
      }

      // Text that is blank after trimming leaves m_errorMsg unchanged; otherwise the trim also
      // drops the trailing separators, so "a\nb\n" is stored as "a\nb".
      if (returnString.toString().trim().length() > 0) {
        returnString.append(System.getProperty("line.separator"));
        m_errorMsg = returnString.toString().trim();
      }
    } finally {
      JDBCUtil.close(stepInfoCursor);
      JDBCUtil.close(execTargetsCursor);
      JDBCUtil.close(jobInfoCursor);
      JDBCUtil.close(taskTargetsInfoCursor);
      JDBCUtil.close(jobParamCursor);
      JDBCUtil.close(previousJobCursor);
      JDBCUtil.close(nextJobCursor);
      JDBCUtil.close(faultDetailsCursor);
      JDBCUtil.close(stmt);
    }
  }
  
  /**
   * Builds one node per execution and returns only the last one built, or null when there are no
   * executions. Because processTaskInfo clears m_colValues1 each time, the summary rows after the
   * loop describe the last execution. The filter status is parsed and mapped each time round: "8"
   * becomes status 3 with detail 1, "" becomes -999 (no status filter), and a non-number such as
   * "x" is logged and also left at -999.
   */
  protected DictionaryData processExecution(HttpServletRequest request, String filterTgtName, String filterStatus) {
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), 
      request);

    String exec = null;
    // The execution label is built in its corrective-action form only when the jobOrCA request
    // parameter is exactly "jobIsCA".
    boolean isCA = "jobIsCA".equals(request.getParameter("jobOrCA"));
    DictionaryData executionNode = null;
    StepInfoNode sin;

    // Rebuilds m_colValues2 once, before the loop, from the data that load stored.
    processJobParameters(request);
    for (int i = 0; i < m_executions.size(); i++) {
      sin = m_executions.get(i);

      String startTime = getFormatedDate(request, sin.getStartTime(), sin.getTimeZone(), false);
      String endTime = getFormatedDate(request, sin.getEndTime(), sin.getTimeZone(), 
        false);
      exec = JobUtil.getExecutionString(sin.getTargetDisplayInfo(request), isCA, bundle);

      executionNode = createNode(exec, sin.getTargetDisplayInfo(), 
        SchedulableEntity.getNLSStatus(request, sin.getStepStatus(), 
        sin.getStatusDetail()), 
        getStatusDest(request, sin), startTime, endTime, 
        sin.getElapsedTime(), null, "expanded", 
        1, sin.getExecutionId(), sin.getStepId(), 
        null, sin);

      setStopButtonText(request, sin);

      processTaskInfo(request, sin);
 
      int numericFilterStatus = -999;
      try
      {
        numericFilterStatus = parseFilterStatus(filterStatus);
      } catch (NumberFormatException nfe) {
        if (m_log.isDebugEnabled()) {
          m_log.debug("CAN NOT PARSE VALYE $" + filterStatus + "$");
        }
      }
      int[] newStatuses = getStepDetailStatus(numericFilterStatus);
      numericFilterStatus = newStatuses[0];
      int filterStatusDetail = newStatuses[1];

      // Only the execution's direct child nodes are filtered here; the deeper levels are looked at
      // only through the target-name search.
      List list = applyFilter(request, sin.getChildNodes(), 
        filterTgtName, numericFilterStatus, filterStatusDetail);

      executionNode = getChildren(executionNode, list, bundle, request);
    }

    // With no executions, the summary holds just status 18 and the scheduled time.
    if (m_executions.size() == 0) {
      processSkippedTaskInfo(request);
    }

    return executionNode;
  }

  private void setStopButtonText(HttpServletRequest request, StepInfoNode sin) {
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), 
      request);

    // Status 12 selects the force-stop label; any other status, or a null node, gets the normal
    // stop label.
    if ((sin != null) && (sin.getStepStatus() == 12))
      request.setAttribute("stopButtonText", bundle.getString("JOBS_FORCE_STOP_CMD_BTN"));
    else
      request.setAttribute("stopButtonText", bundle.getString("JOBS_TABLE_STOP_BUTTON"));
  }

  /**
   * Returns the given list itself when the search is blank and the status is -999, otherwise a new
   * list. The search is first lowercased and '%' turned into '*' unless it is quoted. A child is
   * kept only if its own status passes compareStepStatus and then isTargetMatchingSearchCriteria
   * finds the search in its names or its descendants' names; for example, with filter -5 and
   * search "db", a child of status 5 whose target is "DB01" is kept.
   */
  protected List<StepInfoNode> applyFilter(HttpServletRequest request, List<StepInfoNode> children, String search, int filterStatus, int filterStatusDetails)
  {
    if (((search == null) || (search.trim().length() == 0)) && 
      (filterStatus == -999)) {
      return children;
    }
    search = formatSearchString(search);
    List list = new ArrayList();
    for (int i = 0; i < children.size(); i++) {
      StepInfoNode sin = children.get(i);

      if (compareStepStatus(sin.getStepStatus(), 
        sin.getStatusDetail(), filterStatus, 
        filterStatusDetails)) {
        boolean value = isTargetMatchingSearchCriteria(sin, search, 
          filterStatus, 
          filterStatusDetails);
        if (value) {
          list.add(sin);
        }

      }

    }

    return list;
  }

  // Status 8 is filtered as status 3 with detail 1; status 3 alone means detail 0.
  protected int[] getStepDetailStatus(int stepStatus) {
    int statusDetail = -1;
    int newStatus = stepStatus;
    if (8 == stepStatus)
    {
      newStatus = 3;
      statusDetail = 1;
    } else if (3 == stepStatus)
    {
      statusDetail = 0;
    }

    return new int[] { newStatus, statusDetail };
  }

  /**
   * Returns -999 for null or blank input; otherwise parses the text as is, so " 3" with a space
   * throws NumberFormatException while "3" gives 3.
   */
  protected int parseFilterStatus(String filterStatus) throws NumberFormatException {
    int numericFilterStatus = -999;
    if ((filterStatus == null) || (filterStatus.trim().length() == 0))
    {
      return numericFilterStatus;
    }

    numericFilterStatus = Integer.parseInt(filterStatus);
    return numericFilterStatus;
  }

  /**
   * Clears both column lists so that a new load does not append to rows built for an earlier
   * execution.
   */
  public void clearHeaders()
  {
    this.m_colValues1.clear();
    this.m_colValues2.clear();
  }

  /**
   * Replaces the summary with only two rows, status 18 and the scheduled time, for an execution
   * that has no run rows.
   */
  public void processSkippedTaskInfo(HttpServletRequest request)
  {
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), 
      request);

    this.m_colValues1.clear();

    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_STATUS"), 
      SchedulableEntity.getNLSStatus(request, 18), 
      null));

    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_SCHEDULED"), 
      getFormatedDate(request, this.m_scheduledTime, this.m_scheduleTimeZone, 
      true), null));
  }

  /**
   * Rebuilds m_colValues1 in a fixed order: status, scheduled time, the repeating-schedule rows,
   * start, end, running time, the optional previous and next retry links, and notification. Both
   * retry links open the jobs/results page with execId and ctxType=ctxSummary.
   */
  public void processTaskInfo(HttpServletRequest request, StepInfoNode sin)
  {
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), 
      request);

    this.m_colValues1.clear();

    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_STATUS"), 
      SchedulableEntity.getNLSStatus(request, sin.getStepStatus(), 
      sin.getStatusDetail()), null));

    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_SCHEDULED"), 
      getFormatedDate(request, this.m_scheduledTime, this.m_scheduleTimeZone, 
      true), null));

    setRepeatingSummaryInfo(request, this.m_colValues1);

    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_STARTED"), 
      getFormatedDate(request, sin.getStartTime(), sin.getTimeZone(), false), 
      null));

    this.m_colValues1.add(getColumnData(bundle.getString("JOBS_TABLE_HEADER_ENDED"), 
      getFormatedDate(request, sin.getEndTime(), sin.getTimeZone(), false), 
      null));

    // Running time stays blank until the run has an end time; an elapsed time of 42 is formatted
    // as "42" into the SUMMARY_SECONDS_FMT pattern.
    String s = "";
    if (sin.getEndTime() != null) {
      s = bundle.getString("SUMMARY_SECONDS_FMT");
      s = MessageFormat.format(s, new Object[] { Long.toString(sin.getElapsedTime()) });
    }
    this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_RUNNING_TIME"), 
      s, null));
    
    if ((getRetryPreviousExecId() != null)&&(getRetryPreviousScheduledTime() != null))
    {
      String destPage = ServletUtil.getServletContextPath(request, 
        "jobs/results");
      Hashtable pageParam = new Hashtable(4, 4.0F);

      pageParam.put("execId", getRetryPreviousExecId());
      pageParam.put("ctxType", "ctxSummary");
      String srcExecPg = URLUtil.getURL(destPage, pageParam, null);
      this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_JOB_RETRY_PREV_EXEC"), 
              getFormatedDate(request, getRetryPreviousScheduledTime(), getRetryPreviousScheduledTimezone(), true), srcExecPg));
    }
    if ((getRetryNextExecId() != null)&&(getRetryNextScheduledTime() != null))
    {
      String destPage = ServletUtil.getServletContextPath(request, 
        "jobs/results");
      Hashtable pageParam = new Hashtable(4, 4.0F);
      pageParam.put("execId", getRetryNextExecId());
      pageParam.put("ctxType", "ctxSummary");
      String srcExecPg = URLUtil.getURL(destPage, pageParam, null);
      this.m_colValues1.add(getColumnData(bundle.getString("SUMMARY_JOB_RETRY_NEXT_EXEC"), 
              getFormatedDate(request, getRetryNextScheduledTime(), getRetryNextScheduledTimezone(), true), srcExecPg));
    }
    ResourceBundle crb = NLSUtil.getBundle(CommonResourceBundle.class.getName(), 
      request);

    String notifLabel = crb.getString("NO");

    String notifLink = null;
    Hashtable pageParam = new Hashtable(4, 4.0F);
    String destPage = null;

    if (m_log.isDebugEnabled()) {
      m_log.debug("jobNotifCount=" + this.m_jobNotifCount);
    }

    // The notification link carries execId, jobName and the target label, and passes showRun and
    // showExec through only when the request has them.
    if (this.m_jobNotifCount > 0) {
      notifLabel = crb.getString("YES");

      destPage = ServletUtil.getServletContextPath(request, 
        "jobs/jobNotif");
      String jobTarget = sin.getTargetDisplayInfo(request);

      pageParam.clear();
      pageParam.put("execId", this.m_executionId);

      pageParam.put("jobName", this.m_jobName);
      

      pageParam.put("jobTarget", jobTarget);

      if (request.getParameter("showRun") != null) {
        pageParam.put("showRun", "showRun");
      }
      if (request.getAttribute("showExec") != null) {
        pageParam.put("showExec", "showExec");
      }
      notifLink = URLUtil.getURL(destPage, pageParam, null);
    }

    ResourceBundle nrb = NLSUtil.getBundle(NotifMsg.class.getName(), 
      request);

    String nlsNotif = nrb.getString("NOTIFICATION");

    this.m_colValues1.add(getColumnData(nlsNotif, notifLabel, notifLink));
  }

  /**
   * Reads each row's columns by name into a new ResultsParameterInfo. For parameter type 0 the
   * vectorvalue elements are joined with commas, so {"a","b"} becomes "a,b". A null or empty array
   * leaves the value unset. Every other type takes scalarvalue.
   */
  public void processJobParameters(ResultSet rs)
    throws SQLException
  {
    this.m_jobParmeter.clear();

    while (rs.next()) {
      ResultsParameterInfo param = new ResultsParameterInfo();
      param.setParameterName(rs.getString("parameter_name"));
      param.setParameterType(rs.getInt("parameter_type"));
      param.setEncrypted(rs.getInt("encrypted") == 1);
      param.setNlsId(rs.getString("label_nlsid"));
      param.setDefaultParameterName(rs.getString("label_default"));
      param.setLargeValue(rs.getString("large_value"));

      if (param.getParameterType() == 0) {
        Array vectorParams = rs.getArray("vectorvalue");
        StringBuffer name = new StringBuffer();
        if (vectorParams != null) {
          Object[] elements = (Object[])vectorParams.getArray();
          if ((elements != null) && (elements.length > 0)) {
            for (int i = 0; i < elements.length; i++) {
              name.append((String)elements[i]).append(",");
            }
            // Removes the single trailing comma added after the last element.
            if ((name != null) && (name.length() > 0)) {
              name.delete(name.length() - 1, name.length());
            }
            param.setParameterValue(name.toString());
          }
        }
      } else {
        param.setParameterValue(rs.getString("scalarvalue"));
      }

      this.m_jobParmeter.add(param);
    }
  }

  /**
   * Rebuilds m_colValues2 as job type, owner and description, then an optional warning or info
   * row, an optional skipped reason, an optional error, and one row per stored parameter. The
   * return URL is cached last. When m_executionId is blank, the execId request parameter is used
   * for the parameter links instead.
   */
  public void processJobParameters(HttpServletRequest request)
  {
    this.m_colValues2.clear();
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), 
      request);
    String s = null;
    String execId = this.m_executionId;
    if ((execId == null) || (execId.trim().equals(""))) {
      execId = request.getParameter("execId");
    }
    
    // Job type category 3 gets the multi-task label; otherwise a localized label is looked up, and
    // the raw job type is shown when the lookup throws or returns null.
    if (getJobTypeCategory() == 3) {
      s = bundle.getString("MULTI_TASK_JOB_TYPE");
    } else {
      try
      {
        s = JobUIUtil.getLocalizedJobTypeLabel(request, this.m_jobType);
      }
      catch (Exception e) {
        s = this.m_jobType;
      }
    }
    this.m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_TYPE"), 
      s == null ? this.m_jobType : s, null));
    this.m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_OWNER"), 
      this.m_jobOwner, null));
    this.m_colValues2.add(getColumnData(bundle.getString("SUMMARY_JOB_DESC"), 
      this.m_jobDescription, null));
    String warningMsg;
    // Shown only for a positive status code in category 1 while the execution status is 3, 4 or 5;
    // status 5 is headed WARNING_MSG and the other two INFO_MSG.
    if ((this.m_statusCode > 0) && (this.m_statusCodeCategory == 1) && ((this.m_execStatus == 5)
      || (this.m_execStatus == 4)
      || (this.m_execStatus == 3)))
    {
      warningMsg = JobUtil.getLocalizedJobTypeErrMsg(request, this.m_statusCode, getJobtype());

      if (warningMsg != null) {
        String headerID = "INFO_MSG";
        if (this.m_execStatus == 5) {
          headerID = "WARNING_MSG";
        }
        String dest = null;
        // A long or multi-line message is shown shortened and linked to the jobs/largeParam page,
        // which gets the header name, error id and job type so it can show the full text.
        String warnHyp = getHyperlinkString(warningMsg);
        if (warnHyp != null) {
          warningMsg = warnHyp;

          String destPage = ServletUtil.getServletContextPath(request, 
            "jobs/largeParam");
          HashMap pageParam = new HashMap();
          pageParam.put("name", headerID);
          pageParam.put("errorId", this.m_statusCode + "");
          pageParam.put("jobTypeCategory", getJobtype()); 
          dest = URLUtil.getURL(destPage, pageParam, null);
        }
        this.m_colValues2.add(getColumnData(bundle.getString(headerID), 
          warningMsg, dest));
      }

    }

    if ((this.m_execStatus == 18) && 
      (this.m_statusDetail > 0)) {
      // No row is added when JobUtil has no reason key for this detail value.
      String skippedReasonID = JobUtil.getSkippedReasonID(this.m_statusDetail);

      if (skippedReasonID != null) {
        String reason = bundle.getString(skippedReasonID);
        String dest = null;
        String reasonHyp = getHyperlinkString(reason);
        if (reasonHyp != null) {
          reason = reasonHyp;

          String destPage = ServletUtil.getServletContextPath(request, 
            "jobs/largeParam");
          HashMap pageParam = new HashMap();
          pageParam.put("name", "SKIPPED_REASON");
          pageParam.put("SKIPPED_REASON_ID", skippedReasonID);
          dest = URLUtil.getURL(destPage, pageParam, null);
        }
        this.m_colValues2.add(getColumnData(bundle
          .getString("SKIPPED_REASON"), reason, dest));
      }
    }

    if (this.m_errorMsg != null) {
      String dest = null;
      String errorHyp = getHyperlinkString(this.m_errorMsg);
      if (errorHyp != null) {
        // The field itself is replaced, so later reads and calls see the shortened text.
        this.m_errorMsg = errorHyp;
        String destPage = ServletUtil.getServletContextPath(request, 
          "jobs/largeParam");
        HashMap pageParam = new HashMap();
        pageParam.put("name", "ERROR");
        pageParam.put("execId", this.m_executionId);
        pageParam.put("normal", "error");
        dest = URLUtil.getURL(destPage, pageParam, null);
      }
      this.m_colValues2.add(getColumnData(bundle.getString("ERROR"), 
        this.m_errorMsg, dest));
    }

    String pname = null;
    int encrypted = -1;
    int ptype = -1;
    String nlsId = null;
    String scalarvalue = null;
    Array vectorParams = null;
    for (int i = 0; i < this.m_jobParmeter.size(); i++) {
      ResultsParameterInfo param = (ResultsParameterInfo)this.m_jobParmeter.get(i);

      String name = JobUtil.getNLSDisplayName(request, getJobtype(), 
        param.getNlsId(), param.getDefaultParameterName(), 
        param.getParameterName());

      String scalarValue = param.getParameterValue();
      String displayValue = null;
      String dest = null;
      // Encrypted values always show as asterisks. Types 1 and 0 show the value, shortened and
      // linked by parameter name and execId when long, or "" when null. Type 2 shows a SHOW_LINK
      // link keyed by its large-value id, or "" when it has none. Any other type shows "".
      if (param.getEncrypted()) {
        displayValue = "******";
      } else if ((param.getParameterType() == 1) || 
        (param.getParameterType() == 0)) {
        String valueHyp = getHyperlinkString(scalarValue);
        if (scalarValue == null) {
          scalarValue = "";
        } else if (valueHyp != null) {
          scalarValue = valueHyp;

          String destPage = ServletUtil.getServletContextPath(request, 
            "jobs/largeParam");
          HashMap pageParam = new HashMap();
          pageParam.put("name", param.getParameterName());
          pageParam.put("execId", execId);
          dest = URLUtil.getURL(destPage, pageParam, null);
        }
        displayValue = scalarValue;
      }
      else if (param.getParameterType() == 2) {
        if (param.getLargeValue() == null) {
          displayValue = "";
        }
        else {
          displayValue = bundle.getString("SHOW_LINK");

          String destPage = ServletUtil.getServletContextPath(request, 
            "jobs/largeParam");
          HashMap pageParam = new HashMap();
          pageParam.put("id", param.getLargeValue());
          pageParam.put("name", name);
          dest = URLUtil.getURL(destPage, pageParam, null);
        }
      }

      this.m_colValues2.add(getColumnData(name, 
        displayValue == null ? "" : displayValue, dest));
    }

    cacheReturnURL(request);
  }

  /**
   * Stores the current page URL in the cache service under a key made from a fixed prefix and the
   * session's hashCode. Long.MAX_VALUE is passed as the last argument.
   */
  protected void cacheReturnURL(HttpServletRequest request)
  {
    HttpSession session = request.getSession();

    String returnURL = JobUtil.getCurrentURL(request);

    String cacheKey = "jobLargeParamCurrentUrl" + request.getSession().hashCode();

    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(session.getServletContext(), 
      "oracle.sysman.emSDK.svc.cache.CacheManager");

    cacheMgr.setCachedObject(session, cacheKey, returnURL, 
      9223372036854775807L);
  }

  // Returns a shortened text for multi-line or long values, or null when the value fits as is.
  private String getHyperlinkString(String str) {
    if (str == null) {
      return null;
    }
    str = str.trim();
    // Worked cases: "abc\ndef" gives "abc...", a 40-character single line gives its first 32
    // characters plus "...", and a 33-character line gives null. After trim, a line break can't be
    // the first character, so only index above zero needs handling.
    int index = str.indexOf("\n");
    if (index > 0) {
      str = str.substring(0, index);
      // A first line longer than 33 characters is cut to 32 characters plus "...", the same as a
      // long single line.
      if (str.length() > 33) {
        return str.substring(0, 32) + "...";
      }

      return str + "...";
    }

    if (str.length() > 33) {
      return str.substring(0, 32) + "...";
    }

    return null;
  }

  /**
   * -999 matches every step. A non-group filter needs the exact status and either the exact detail
   * or a filter detail of -1: filter (3,1) matches only status 3 with detail 1, while (5,-1)
   * matches status 5 with any detail.
   */
  protected static boolean compareStepStatus(int actualStepStatus, int actualStepStatusDetails, int filterStatus, int filterStatusDetails)
  {
    JobUtil.debug(m_log, "actualStepStatus $" + actualStepStatus + "$ actualStepStatusDetails $" + actualStepStatusDetails + "$ filterStatus$ " + filterStatus + "$ filterStatusDetails $" + filterStatusDetails);

    if (filterStatus == -999) {
      return true;
    }

    // Negative filter values stand for groups of statuses.
    boolean isBucketValue = false;
    if ((filterStatus == -990) || (filterStatus == -4) || (filterStatus == -5) || 
      (filterStatus == -1) || (filterStatus == -2) || 
      (filterStatus == -22) || (filterStatus == -6)) {
      isBucketValue = true;
    }

    if (!isBucketValue) {
      return (actualStepStatus == filterStatus) && (
        (actualStepStatusDetails == filterStatusDetails) || 
        (filterStatusDetails == -1));
    }

    // -990 takes in the -1, -2, -22 and -6 groups below but not -5 or -4, so a status-5 step fails
    // a -990 filter.
    if (((filterStatus == -990) || (filterStatus == -1)) && 
      (actualStepStatus == 1))
    {
      return true;
    }

    if (((filterStatus == -990) || (filterStatus == -2)) && 
      (actualStepStatus == 2))
    {
      return true;
    }

    if (((filterStatus == -990) || (filterStatus == -22)) && 
      (actualStepStatus == 22))
    {
      return true;
    }

    if (((filterStatus == -990) || (filterStatus == -6)) && (
      (actualStepStatus == 6) || (actualStepStatus == 7) || 
      (actualStepStatus == 9) || (actualStepStatus == 10) || 
      (actualStepStatus == 11)))
    {
      return true;
    }

    if (filterStatus == -5) {
      if (actualStepStatus == 5) {
        return true;
      }
    } else if (filterStatus == -4) {
      if (
        (actualStepStatus == 3) || (actualStepStatus == 4) || 
        (actualStepStatus == 8) || (actualStepStatus == 14) || 
        (actualStepStatus == 18) || (actualStepStatus == 20) || 
        (actualStepStatus == 21))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * A blank search or "*" tests status only. A quoted search is matched exactly after the quotes
   * are stripped, and a bare pair of quotes matches nothing. Otherwise the '*' count chooses the
   * mode. With none, '*' is appended, so "web" becomes a prefix search. With one, "*01" is a
   * suffix search and "db*prod" a starts-and-ends search. Two or more go to isLikeSearch. When the
   * node's own names fail, each child is tried the same way.
   */
  protected static boolean isTargetMatchingSearchCriteria(StepInfoNode sin, String search, int filterStatus, int filterStatusDetail)
  {
    if ((search == null) || (search.trim().equals("")) || 
      (search.trim().equals("*"))) {
      return compareStepStatus(sin.getStepStatus(), 
        sin.getStatusDetail(), filterStatus, 
        filterStatusDetail);
    }

    int wildCardCount = 0;
    int wildPos = 0;

    // Quoted text keeps its case, because formatSearchString skips lowercasing it and
    // performExactSearch reads the names without lowercasing.
    if ((search.startsWith("\"")) && (search.endsWith("\""))) {
      if (search.length() > 2) {
        search = search.substring(1, search.length() - 1);
        return performExactSearch(sin, search, filterStatus, filterStatusDetail);
      }

      return false;
    }

    // Counts every '*', starting each indexOf just past the previous hit, so "a*b*c" counts two.
    while (search.indexOf("*", wildPos) >= 0) {
      wildCardCount++;

      wildPos = search.indexOf("*", wildPos) + 1;
    }

    switch (wildCardCount) {
    case 0:
      search = search + "*";
      break;
    case 1:
      break;
     default:
      return isLikeSearch(sin, search, filterStatus, 
        filterStatusDetail);
    }
    String[] tgtNames;
    // The names from getTargetNames are lowercased, matching the lowercased search from
    // formatSearchString.
    if (search.startsWith("*")) {
      tgtNames = getTargetNames(sin);
      if ((tgtNames != null) && (tgtNames.length > 0)) {
        for (int i = 0; i < tgtNames.length; i++) {
          if (tgtNames[i].endsWith(search.substring(1)))
          {
            return true;
          }
        }
      }
    }
    else if (search.endsWith("*")) {
      tgtNames = getTargetNames(sin);
      if ((tgtNames != null) && (tgtNames.length > 0)) {
        for (int i = 0; i < tgtNames.length; i++) {
          if (tgtNames[i].startsWith(
            search.substring(0, search
            .length() - 1))) {
            return true;
          }
        }
      }
    } else {
      // Splits on the single '*': "db*prod" checks for names that start with "db" and end with
      // "prod", in this node or any descendant.
      String firstSearch = search.substring(0, search.indexOf("*"));
      String secondSearch = search.substring(
        search.indexOf("*") + 1);
      boolean result = performContainsSearch(sin, firstSearch, 
        secondSearch, 
        filterStatus, 
        filterStatusDetail);
      if (result) {
        return true;
      }
    }

    for (int i = 0; i < sin.getChildNodes().size(); i++) {
      boolean value = isTargetMatchingSearchCriteria(
        sin.getChildNodes().get(i), search, 
        filterStatus, filterStatusDetail);
      if (value) {
        return true;
      }

    }

    return false;
  }

  // Matches target names against a pattern with several '*' wildcards, part by part.
  private static boolean isLikeSearch(StepInfoNode sin, String search, int filterStatus, int filterStatusDetail) {
    String orgSearch = search;
    boolean isStartWithAstric = false;
    if (search.startsWith("*")) {
      search = search.substring(1);
      isStartWithAstric = true;
    }
    String[] ar = getTargetNames(sin);

    boolean success = false;
    for (int i = 0; i < ar.length; i++) {
      String elem = ar[i];
      int initialIndex = 0;
      int foundIndex = 0;
      boolean isLast = false;
      String part = "";
      boolean isFirst = !isStartWithAstric;
      while (initialIndex != -1) {
        if (search.indexOf("*", initialIndex) == -1){
          part = search.substring(initialIndex);
          isLast = true;
          if (search.endsWith("*")) {
            success = true;
            break;
          }
        }
        else {
          part = search.substring(initialIndex, search.indexOf("*", initialIndex));
          initialIndex = search.indexOf("*", initialIndex) + 1;
        }

        if (isFirst)
        {
          isFirst = false;
          if (elem.startsWith(part)) {
            foundIndex = elem.indexOf(part, foundIndex) + part.length();
            continue;
          }
          break;
        }
        // Breaks out as soon as a part no longer occurs past the previous match. When the last
        // part occurs but doesn't end the name, the same part is searched again further on until
        // this check stops the loop.
        if (elem.indexOf(part, foundIndex) < 0) {
          break;
        }
        foundIndex = elem.indexOf(part, foundIndex) + part.length();

        if ((isLast) && (elem.endsWith(part))) {
          success = true;
          break;
        }
      }
      if (success) {
        return true;
      }
    }
    // The children are tried with the original pattern, leading '*' included, through the full
    // criteria check.
    for (int i = 0; i < sin.getChildNodes().size(); i++) {
      StepInfoNode stepChild = sin.getChildNodes().get(i);
      boolean value = isTargetMatchingSearchCriteria(stepChild, orgSearch, filterStatus, filterStatusDetail);
      if (value) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares whole names with equals on the raw, not lowercased, target names, then repeats the
   * check through every descendant until one matches.
   */
  private static boolean performExactSearch(StepInfoNode sin, String search, int filterStatus, int filterStatusDetail) {
    String[] tgtNames = sin.getTargetNames();
    if ((tgtNames != null) && (tgtNames.length > 0)) {
      for (int i = 0; i < tgtNames.length; i++) {
        if (tgtNames[i].equals(search))
        {
          return true;
        }
      }
    }

    for (int i = 0; i < sin.getChildNodes().size(); i++) {
      boolean value = performExactSearch(
        sin.getChildNodes().get(i), search, filterStatus, 
        filterStatusDetail);
      if (value) {
        return true;
      }
    }
    return false;
  }

  /**
   * Quoted input is returned untouched; otherwise "%" is turned into "*" and the text lowercased,
   * so "Web%" becomes "web*".
   */
  private String formatSearchString(String search) {
    if (search != null) {
      if ((search.startsWith("\"")) && (search.endsWith("\"")))
      {
        return search;
      }
      search = search.replaceAll("%", "*");

      search = search.toLowerCase();
    }
    return search;
  }

  /**
   * True when any name in this node or a descendant starts with firstSearch and ends with
   * secondSearch; the two parts may overlap in a short name.
   */
  private static boolean performContainsSearch(StepInfoNode sin, String firstSearch, String secondSearch, int filterStatus, int filterStatusDetail)
  {
    String[] tgtNames = getTargetNames(sin);
    if ((tgtNames != null) && (tgtNames.length > 0)) {
      for (int i = 0; i < tgtNames.length; i++) {
        if ((tgtNames[i].startsWith(firstSearch)) && 
          (tgtNames[i].endsWith(secondSearch)))
        {
          return true;
        }
      }
    }

    for (int i = 0; i < sin.getChildNodes().size(); i++) {
      boolean value = performContainsSearch(
        sin.getChildNodes().get(i), firstSearch, 
        secondSearch, 
        filterStatus, filterStatusDetail);
      if (value) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns a lowercased copy of the node's target names, leaving the node's own array unchanged;
   * the node must return a non-null array.
   */
  private static final String[] getTargetNames(StepInfoNode sin) {
    String[] retvalue = new String[sin.getTargetNames().length];
    String[] tgtNames = sin.getTargetNames();
    for (int i = 0; i < tgtNames.length; i++) {
      retvalue[i] = tgtNames[i].toLowerCase();
    }
    return retvalue;
  }

  /**
   * Tests the node's status first, then each direct child's status; deeper descendants are not
   * visited.
   */
  private static boolean performStatusOnlySearch(StepInfoNode sin, int filterStatus, int filterStatusDetail) {
    boolean success = compareStepStatus(sin.getStepStatus(), 
      sin.getStatusDetail(), filterStatus, filterStatusDetail);

    if (!success) {
      for (int i = 0; i < sin.getChildNodes().size(); i++) {
        success = compareStepStatus(
          sin.getChildNodes().get(i).getStepStatus(), 
          sin
          .getChildNodes().get(i).getStatusDetail(), filterStatus, 
          filterStatusDetail);

        if (success) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Reports the first execution's target label, or "" when there is no first execution.
   */
  public String getTargetDisplayInfo(HttpServletRequest request) { if (getExecution(0) == null) {
      return "";
    }
    return getExecution(0).getTargetDisplayInfo(request);
  }

  private static final Log4jLogger m_log = Log4jLogger.getInstance(ResultsBean.class);
}
