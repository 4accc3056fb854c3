/*
 * Keeps the editing state of one user's multitask job across web pages and carries it to and from
 * the job repository. Page beans for general data, tasks, schedule, access, notification and flags
 * share one FlagsBean, and the tasks bean also gets the metadata map. initialize loads a source
 * job from an execution id, a job id or a model corrective action, then calls a repository
 * procedure that fills the beans. The submit, library, edit and corrective-action methods
 * validate, build a MultiTaskJob from the beans, write it through JobManager, update access, run
 * parameter callbacks, and then commit or roll back. Public operations report failures as a
 * returned error list, where null means success; the source and initial-target setters must run
 * before initialize.
 */
package oracle.sysman.eml.jobs.create;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.emSDK.schl.ScheduleSegmentBean;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.eml.metrics.target.CALargeParamIntgBean;
import oracle.sysman.eml.metrics.target.CorrectiveAction;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class acts as a bridge between the front-end and the back-end
 * for our multitask web pages.
 * Stateful
 *
 */
public class MultiTaskJobBean 
{
  /**
   * Every debug message in this class is guarded by isDebugEnabled, so string concatenation is
   * skipped when debugging is off.
   */
  private static final Log4jLogger s_log = 
    Log4jLogger.getInstance(MultiTaskJobBean.class);

  /**
   * Session user, fixed at construction; used as owner in the create case, matched against the
   * superuser list, and used as owner for fix and monitoring CAs.
   */
  private String m_username;

  /**
   * Owner given to every job built here; initialize sets it to the source job's owner for edit and
   * view, and to the session user for create and create-like actions.
   */
  private String m_jobOwner;
  /**
   * Owner of the loaded source job, or the session user when there is none; passed to
   * AccessPageBean.getAccessList.
   */
  private String m_sourceJobOwner = null;
  
  /**
   * Set only by initialize when a source job id exists, to the loaded job's name.
   */
  private String m_sourceJobName = null;
  /**
   * Filled from id[0] of a successful submitJob, and by saveToCALibrary when it creates a new CA;
   * null until then.
   */
  private String m_jobID;
  /**
   * Execution id from id[1] of a successful submitJob.
   */
  private String m_execID;

  /**
   * Parameters 6 to 8 of get_multitask_job_info; the type here is also used with m_initialTarget
   * to build the single job target in the msTargetCA context.
   */
  private String m_initialTargetType;
  private String m_initialTarget;
  private String m_initialMbrTargetType;

  /**
   * May be set directly, found from m_sourceExecID by initialize, or taken from the model CA;
   * reset to the new id after a library save or a CA create.
   */
  private String m_sourceJobID;
  private String m_sourceExecID;
  /**
   * When set, initialize takes the job from this CA instead of the one loaded by id.
   */
  private CorrectiveAction m_modelCA;

  /**
   * Only the string "true" counts; it grants "full" user type for a model CA that the user does
   * not own.
   */
  private String m_msPriv;

  /**
   * Used for every resource bundle lookup and for localizing SQL exception messages.
   */
  private Locale m_locale;

  private GeneralBean m_generalBean;
  private MultiTaskBean m_multiTaskBean;
  private ScheduleSegmentBean m_scheduleSegmentBean;
  private AccessPageBean m_accessBean;
  private JobCreateNotifBean m_jobCreateNotifBean;
  private FlagsBean m_flagsBean;    
  /**
   * The constructor's instance is shared with MultiTaskBean; initialize replaces it and passes the
   * new map through setMetadata only when a source job or model CA exists.
   */
  private Map m_metadata; // map from task metadata key to TaskMetadata object

  // This is a list of TimeZoneInfo objects.
  // It is initialized in initialize() and changeTargetsMode()
  private List m_tzList;

  /**
   * Last job built by a write method; getMTJobMetaInfo hands it to the parameter callbacks after
   * the JobManager call.
   */
  private MultiTaskJob m_multiTaskJob;

  /**
   * The FlagsBean is created first because the general, tasks and access beans all take the same
   * instance, so a flag change made through one bean is seen by all of them.
   */
  public MultiTaskJobBean(String username) 
  {
    m_username = username;
    m_flagsBean = new FlagsBean();
    m_generalBean = new GeneralBean(m_flagsBean);
    m_metadata = new HashMap();
    m_multiTaskBean = new MultiTaskBean(m_flagsBean, m_metadata);
    m_scheduleSegmentBean = new ScheduleSegmentBean();
    m_accessBean = new AccessPageBean(m_flagsBean, m_username);
    m_jobCreateNotifBean = new JobCreateNotifBean();
  }

  /**
   * Find the job id of the source execution.
   *
   * @param conn database connection
   * @exception SQLException if one is thrown when we pull
   * the job id out of the database
   */
  private String getJobId(Connection conn) throws SQLException {
    if (s_log.isDebugEnabled())
      s_log.debug("MultiTaskJobBean.getJobId: enter");
    
    // The statement and result set start as null so the finally block can close whatever was
    // opened before a failure.
    PreparedStatement stmt = null;
    ResultSet result = null;
    String jobId = null;
    
    try {
      if (s_log.isDebugEnabled())
        s_log.debug("getting job id for exec id: " + m_sourceExecID);
      
      // HEXTORAW turns the bound text into RAW, so m_sourceExecID must be a hexadecimal string for
      // the comparison to match.
      stmt = conn.prepareStatement (
        "SELECT job_id FROM MGMT_JOB_EXEC_SUMMARY " +
        "WHERE execution_id= HEXTORAW( ? )");
      stmt.setString (1, m_sourceExecID);
      
      result = stmt.executeQuery();
      // Only the first row is read; with no matching row the method returns null, and initialize
      // then treats the job as having no source.
      if (result.next())
        jobId = result.getString (1);
      
      if (s_log.isDebugEnabled())
        s_log.debug("job id: " + jobId);
    } finally {
        // Closed in finally, so a failed query still releases its cursor; the SQLException itself
        // goes to the caller.
        JDBCUtil.close(stmt, result);
    }
    
    if (s_log.isDebugEnabled())
      s_log.debug("MultiTaskJobBean.getJobId: exit");
    
    return jobId;
  }
  
  /*
   * Gets all information from job or creates information for new job.
   * Also gets Access and Target information for the update
   * and view cases.
   */
  public List initialize (Connection conn)
  {
    if (s_log.isDebugEnabled())
      s_log.debug("MultiTaskJobBean.initialize: enter");

    // Stays null unless something fails; callers treat a null return as success.
    List errors = null;

    OracleCallableStatement stmt = null;
    MultiTaskJob mtJob = null;
    UserJobType ujt = null;
    ResultSet initialTargetRs = null;
    ResultSet accessRs = null;
    ResultSet targetsRs = null;
    boolean isSuperUser = false;
    TaskMetadata[] taskMetadataArr = null;
    Target[] targets = null;
    // The action chooses the mode code sent to the procedure, who owns the job, how the name is
    // chosen and whether flags are cleared.
    String action=m_flagsBean.getAction();

    try 
    {
      //Initialize name, desc., etc. Need to even if no sourc job id is set
      m_multiTaskBean.initalizeDefault(m_username);
      
      // An execution id takes precedence: the job id is replaced by the lookup result, which is
      // null when no execution row exists.
      if (m_sourceExecID != null) 
      {
        m_sourceJobID = getJobId(conn);
      }
      
      // Loads the stored job so its type, targets, owner and schedule can fill the pages.
      if (m_sourceJobID != null) 
      {
        // load the source job
        m_multiTaskBean.setSourceJobId(m_sourceJobID);
        JobManager jobManager = JobManager.instance();
        mtJob = jobManager.getMultiTaskJob(conn, m_sourceJobID);
        m_multiTaskBean.setSourceMultiTaskJob(mtJob);
      }

      // A model CA replaces any job loaded by id above, and its job id becomes the source id on
      // the tasks bean.
      if (m_modelCA != null) 
      {
        // one-off MT job model in CA
        mtJob = m_modelCA.getMultiTaskJob();
        m_multiTaskBean.setSourceMultiTaskJob(mtJob);
        m_multiTaskBean.setSourceJobId(m_modelCA.getJobID());
      }

      // A job is present for edit, view, create-like and CA flows; without one this is a new job,
      // owned by the session user on both owner fields.
      if (mtJob != null) 
      {
        ujt = mtJob.getJobType();

        m_multiTaskBean.setUserJobType(ujt);
        m_multiTaskBean.setSelectedTargetType(mtJob.getJobType().getTargetType());

        // Runs after setUserJobType and setSelectedTargetType because it reads the job type, the
        // abort task, the target mode and the selected type from the tasks bean.
        taskMetadataArr = getUnInitializedMetadataArray();

        targets = mtJob.getJobTargets();
        m_sourceJobOwner = mtJob.getOwner();

        // Create-like actions produce a new job owned by the current user; other actions keep the
        // source owner.
        if (!JobUtil.isCreateLikeAction(action)) 
        {
          m_jobOwner = m_sourceJobOwner;
        }
        else
        {
          m_jobOwner = this.getUsername();
        }

        // In the msTargetCA context the stored targets are replaced by the single initial target,
        // so both the procedure and the general bean see only that target.
        if (m_sourceJobID != null && "msTargetCA".equals(m_flagsBean.getCtxType())) 
        {
          ArrayList<JobTarget> targetList = new ArrayList<JobTarget>(1);
          targetList.add(new JobTarget(m_initialTarget, m_initialTargetType)); 
          mtJob.setJobTargets(targetList);
          targets = mtJob.getJobTargets();
        }

        // give the top task node a placeholder task
        ujt.getTopTaskNode().setTask( new Task("TOP_TASK_NODE_KEY", null) );

        // populated with data from the source job for property pages
        m_generalBean.setName(mtJob.getName());         
        // The name set just above is replaced again once the procedure has run, following the
        // action-specific naming rules.
        m_generalBean.setDescription(mtJob.getDescription()); 
        m_generalBean.setTargets(mtJob.getJobTargets());
        m_generalBean.setSelectedTargetType(mtJob.getJobType().getTargetType());
        m_generalBean.setIsSingleTarget(mtJob.isSingleTarget());
      }
      else
      {
        // create case
        m_jobOwner = m_username;
        m_sourceJobOwner = m_username;
      }

      // call DB procedure to get all the data for the page
      stmt =
        (OracleCallableStatement) conn.prepareCall(
            "BEGIN MGMT_JOB_UI.get_multitask_job_info(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;");

      // The procedure's first parameter gets a single space in place of a job id when there is no
      // source job.
      if (m_sourceJobID != null) 
      {
        stmt.setString(1, m_sourceJobID);
      }
      else
      {
        stmt.setString(1, " ");
      }

      // Mode codes: createNew 1, editJob 2, any create-like action 3, viewJob 4; editJob is tested
      // before isCreateLikeAction, so it keeps code 2 whatever that helper returns.
      if ("createNew".equals(action)) 
      {
        stmt.setInt(2, 1);
      }
      else if ("editJob".equals(action)) 
      {
        stmt.setInt(2, 2);
      }
      else if (JobUtil.isCreateLikeAction(action)) 
      {
        stmt.setInt(2,3);
      }
      else if ("viewJob".equals(action)) 
      {
        stmt.setInt(2,4);
      }
      else
      {
        if (errors == null)
        {
          errors = new ArrayList();
        }
        errors.add(new String("Invalid action:" + action));
        // Returning here still runs the finally block, which closes the statement that has already
        // been prepared.
        return errors;
      }

      // Parameter 3 is 0 for the "TypeJob" type and 1 for all other types; changeTargetType sends
      // the same flag.
      stmt.setInt(3, "TypeJob".equals(m_flagsBean.getType()) ? 0 : 1);

      // Only a model CA sends its job type's target type; every other case sends SQL null.
      if (m_modelCA != null) 
      {
        stmt.setString(4, mtJob.getJobType().getTargetType());
      }
      else
      {
        stmt.setString(4, null);
      }

      // In the create case targets is still null here, so the helper gets null to build the target
      // list from.
      JDBCUtil.setArray(conn, stmt, 5, "MGMT_JOB_TARGET_LIST", JobEngine.getTargetsList(conn,targets));

      stmt.setString(6, m_initialTargetType);
      stmt.setString(7, m_initialTarget);
      stmt.setString(8, m_initialMbrTargetType);

      // Outputs: 9 default target type; 10 to 15 string arrays of target types, cluster types,
      // group types, all job types, job types for the selected type and superusers; 16 access
      // cursor; 17 editable flag; 18 expired flag; 19 initial targets cursor; 20 source targets
      // cursor.
      stmt.registerOutParameter(9, OracleTypes.VARCHAR);
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(12, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(14, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(15, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(16, OracleTypes.CURSOR);
      stmt.registerOutParameter(17, OracleTypes.NUMBER);
      stmt.registerOutParameter(18, OracleTypes.NUMBER);
      stmt.registerOutParameter(19, OracleTypes.CURSOR);
      stmt.registerOutParameter(20, OracleTypes.CURSOR);

      // Parameter 21 is IN OUT: the metadata keys built from the job's tasks go in, and the
      // completed metadata is read back only for a source job or model CA.
      TaskMetadata.bindArray(conn, stmt, 21, taskMetadataArr);
      stmt.registerOutParameter(21, OracleTypes.ARRAY, "MGMT_PARAM_CRED_TGT_MET_ARR");

      // 22 library job name, 23 notification struct, 24 job status, 25 context type, 26
      // view-on-targets flag; all of them are read after execute.
      stmt.registerOutParameter(22, OracleTypes.VARCHAR);
      stmt.registerOutParameter(23, OracleTypes.STRUCT, "MGMT_JOB_NOTIF_EMAIL_SCH_INFO");
      stmt.registerOutParameter(24, OracleTypes.NUMBER);
      stmt.registerOutParameter(25, OracleTypes.NUMBER);
      stmt.registerOutParameter(26, OracleTypes.NUMBER);
      stmt.registerOutParameter(27, OracleTypes.NUMBER);    // running_time_limit
      stmt.registerOutParameter(28, OracleTypes.NUMBER);    // running_time_limit_action

      if (s_log.isDebugEnabled()) 
      {
        s_log.debug("Calling MGMT_JOB_UI.get_multitask_job_info");
        s_log.debug("Job id: " + m_sourceJobID);
        s_log.debug("Action: " + action);
      }

      stmt.execute();

      if (s_log.isDebugEnabled())
        s_log.debug("MGMT_JOB_UI.get_multitask_job_info executed without exception");

      // All outputs are read right after execute, before the beans are updated, so a read failure
      // leaves the beans as the earlier steps left them.
      String defaultTargetType = stmt.getString(9);
      String[] jobTargetTypes = JobUtil.extractStringArray(stmt,10);
      String[] clusterTypes = JobUtil.extractStringArray(stmt, 11);
      String[] groupTypes = JobUtil.extractStringArray(stmt,12);
      String[] allJobTypes = JobUtil.extractStringArray(stmt, 13);
      String[] jobTypesForSelectedTargetType =
          JobUtil.extractStringArray(stmt,14);
      String[] superUsers = JobUtil.extractStringArray(stmt, 15);

      //if this is Superuser then set isSuperUser to true
      //check for username SYS or SYSTEM because these can be super administrators too
      if ("SYS".equals(m_username) || "SYSTEM".equals(m_username))
      {   
          isSuperUser = true;  
      } 
      else if (superUsers != null)
      {
          // Exact match against each superuser name; the loop stops at the first match, and a null
          // array leaves the user non-super unless they are SYS or SYSTEM.
          for (int i = 0; i < superUsers.length; i++) 
          {

              if (superUsers[i].equals(m_username)) 
              {
                  isSuperUser = true;
                  break;
              }
          }
      }

      // Read for every action and closed in finally; it only becomes the targets when a default
      // target type comes back.
      initialTargetRs = (ResultSet) stmt.getCursor (19);

      // Name rules: submitLibraryJob uses the name from parameter 22, copyToLibrary and createLike
      // start blank so the user must enter one, and all other actions keep the source name.
      if (m_sourceJobID != null) 
      {
        m_sourceJobName = mtJob.getName();
        if ("submitLibraryJob".equals(action))
        {
          m_generalBean.setName(stmt.getString(22));
        }
        else if ("copyToLibrary".equals(action)|| "createLike".equals(action))
        {
          m_generalBean.setName("");
        }
        else
        {
          m_generalBean.setName(m_sourceJobName);
        }
      }
      m_generalBean.setType("multitask");

      m_generalBean.setCanSubmitToGroup(true);
      m_multiTaskBean.setJobOwner(m_jobOwner);

      // list of all job types allowed for this user ( including multitask) - needed in the advanced page
      m_multiTaskBean.setAllJobTypes(allJobTypes);

      // A default target type means single-target mode: the general bean gets the type lists and
      // the initial-target cursor rows as targets; otherwise both beans are reset to
      // multiple-target mode with no targets.
      if (defaultTargetType != null) 
      {
        m_generalBean.setTargetTypes(jobTargetTypes);
        m_generalBean.setSelectedTargetType(defaultTargetType);
        m_generalBean.setClusterTargetTypes(clusterTypes);
        m_generalBean.setGroupTargetTypes(groupTypes);
        m_generalBean.setHasDefaultTargetType(true);

        // Adds targets only when the cursor returns rows; for a source job, the targets cursor
        // read further down replaces them.
        initializeTargets(initialTargetRs);

        m_multiTaskBean.setSelectedTargetType(defaultTargetType);
        m_multiTaskBean.setJobTypesForSelectedTargetType(jobTypesForSelectedTargetType);
      }
      else
      {
        m_generalBean.setIsSingleTarget(false);
        m_generalBean.setTargets(null);
        m_generalBean.setExistingTargetList(null);
        m_generalBean.setHasDefaultTargetType(false);
        m_generalBean.setSelectedTargetType(null);

        m_multiTaskBean.setSelectedTargetType(null);
        m_multiTaskBean.setIsSingleTarget(false);
        m_multiTaskBean.setJobTypesForSelectedTargetType(null);
      }

      // These defaults stand for the create case; the source-job and model-CA branches below
      // overwrite the user type.
      m_flagsBean.setUserType("owner");
      m_flagsBean.setCanEdit(true);

      // A fresh list on each call, so time zones from an earlier initialize never carry over.
      m_tzList = new ArrayList();

      if (m_sourceJobID != null || m_modelCA != null) 
      {
        // selected values
        taskMetadataArr = TaskMetadata.fromARRAY(stmt.getARRAY(21));

        // build the metadata map
        m_metadata = new HashMap();

        // The map is rebuilt keyed by job type and target type through JobUtil.getTaskMetadataKey,
        // so validation looks metadata up with the same key; a later duplicate key replaces an
        // earlier entry.
        if (taskMetadataArr != null)
        {
          for (int i = 0; i < taskMetadataArr.length; i++) 
          {
              String key = JobUtil.getTaskMetadataKey(taskMetadataArr[i].getJobType(), taskMetadataArr[i].getTargetType());
              m_metadata.put(key, taskMetadataArr[i]);
          }
        }
        m_multiTaskBean.setMetadata(m_metadata);
      }

      // The notification bean is replaced from the struct; the running time limit and its action
      // come from parameters 27 and 28 and are set afterward.
      m_jobCreateNotifBean = JobCreateNotifBean.fromStruct(stmt.getSTRUCT(23), getUsername(), getJobOwner());
      //special handling of runningTimeLimit struct
      int runningTimeLimit = stmt.getInt(27);
      int runningTimeLimitAction = stmt.getInt(28);
      m_jobCreateNotifBean.setRunningTimeLimit(runningTimeLimit);
      m_jobCreateNotifBean.setRunningTimeLimitAction(runningTimeLimitAction);

      // With no source job, the access rows hold only the super administrators built from the
      // returned superuser list.
      if (m_sourceJobID == null) 
      {
          Map accessRows = AccessPageBean.getSuperAdministrators(superUsers, m_username);

          m_accessBean.setAccessRows(accessRows);
      }

      // verify the target mode
      // if single target mode force to get the list of all supported TZ
      if (m_multiTaskBean.getIsSingleTarget() || "createNew".equals(action))
      {
          // Added for single-target jobs and every createNew; it can be followed by the source
          // schedule's own zone below.
          m_tzList.add(new TimeZoneInfo(2, 1));
      }

      // For a source job: the access cursor, the editable flag and the stored targets are read
      // from parameters 16, 17 and 20.
      if (m_sourceJobID != null) 
      {

          accessRs = (ResultSet) stmt.getCursor (16);
          boolean editableByCurrentUser = stmt.getBoolean (17);

          targetsRs = (ResultSet) stmt.getCursor (20);

          // Replaces any targets set from the initial-target cursor with the job's stored targets,
          // when the cursor has rows.
          initializeTargets(targetsRs);

          // "SUPER" or "ADMIN" is passed to getAccessList together with the create-like flag to
          // build the access rows.
          String userType = "ADMIN";

          if (isSuperUser)
          {
            userType = "SUPER";
          } 

          // store access information
          boolean isCreateLike = JobUtil.isCreateLikeAction(action);
          Map accessList =  AccessPageBean.getAccessList(accessRs, 
                                                         m_sourceJobOwner, 
                                                         m_username, 
                                                         userType, 
                                                         isCreateLike);
          m_accessBean.setAccessRows(accessList);

          // Set Access User type in FlagsBean 
          if (mtJob.getOwner() != null && 
             mtJob.getOwner().equals(m_username)) 
          {
            // Precedence: owner first, then editable and super gives "superfull", editable alone
            // "full", super alone "superuser", otherwise "view"; an owner who is also a superuser
            // stays "owner".
            m_flagsBean.setUserType("owner");
          } 
          else if (editableByCurrentUser && isSuperUser) 
          {
            m_flagsBean.setUserType("superfull");
          } 
          else if (editableByCurrentUser)
          {
            m_flagsBean.setUserType("full");
          } 
          else if (isSuperUser) 
          {
            m_flagsBean.setUserType("superuser");
          } 
          else 
          {
            m_flagsBean.setUserType("view");
          } 

          // A create-like job is new, so expired and reassigned are cleared; otherwise expired
          // comes from parameter 18 and reassigned means job status 3 from parameter 24.
          if (JobUtil.isCreateLikeAction(action)) 
          {
            m_flagsBean.setExpired(false);
            m_flagsBean.setReassigned(false);
          }
          else
          {
            m_flagsBean.setExpired(stmt.getBoolean (18));
            int jobStatus = stmt.getInt(24);
            m_flagsBean.setReassigned(3 == jobStatus);
            // a reassigned job in task page mode 2 switches to mode 4
            if (
                m_flagsBean.isReassigned() && 
                2 == DisplayFlags.getDisplayFlags(m_flagsBean).getTasksPageMode())
            {
                // Display flags are derived from the flags bean after the user type and the
                // reassigned flag are set, so that order must be kept.
                m_flagsBean.change(4);
            }
          }

          // A job without a schedule keeps the ScheduleSegmentBean created in the constructor.
          Schedule schedule = mtJob.getSchedule();
          if(schedule != null)
          {
            //get the schedule segment bean
            m_scheduleSegmentBean = JobUIUtil.getScheduleSegmentBean(schedule);

            // see if we need to change the timezone mode
            TimeZoneInfo selectedTz = m_scheduleSegmentBean.getSelectedTimezone();
            if(selectedTz != null)
            {
              // A zone of type 1 is never kept: single-target jobs get the (2, 1) zone and others
              // get the server default; a zone of any other type is added to the offered list.
              if(selectedTz.getTimezoneType() == 1)
              {
                if (m_multiTaskBean.getIsSingleTarget())
                {
                  m_scheduleSegmentBean.setSelectedTimezone(new TimeZoneInfo(2, 1));
                }
                else
                {
                  // use the default time zone
                  m_scheduleSegmentBean.setSelectedTimezone(new TimeZoneInfo(NLSUtil.getDefaultTimeZone()));
                }
              }
              else
              {
                m_tzList.add(selectedTz);
              }
            }

            // Schedule page mode 1 makes the schedule frame read-only; every other mode leaves it
            // editable.
            int schDispMode = DisplayFlags.getDisplayFlags(m_flagsBean).getSchedulePageMode();
            if (schDispMode == 1)
            {
              // set the UI frame to READONLY mode
              m_scheduleSegmentBean.setReadOnlyMode(true);
            }
            else
            {
              m_scheduleSegmentBean.setReadOnlyMode(false);
            }
          }

          // fall back to preferred credentials
          if (!m_flagsBean.isCredsCopied() || m_flagsBean.dropCACredentials())
          {
              // Unless credentials were copied and CA credentials are kept, every task falls back
              // to preferred credentials.
              m_multiTaskBean.resetAllTasksToPrefCreds();
          }
      }

      // populate the TZ list
      if (m_tzList != null && m_tzList.size() > 0) 
      {
          // set the list of supported TZ for this job in the ScheduleSegmentBean
          TimeZoneInfo[] timezones = new TimeZoneInfo[m_tzList.size()];
          // When the list is empty the schedule bean keeps its current zone list;
          // changeTargetsMode sets it to null in that case.
          timezones = (TimeZoneInfo[]) m_tzList.toArray(timezones);
          m_scheduleSegmentBean.setTimezoneList(timezones);
      }

      // For a model CA the user type is decided again and replaces any earlier value: owner, then
      // m_msPriv "true" gives "full", then superuser, else "view"; mtJob here is the CA's job.
      if (m_modelCA != null) 
      {
          //job from CA - use CA owner
          if (mtJob.getOwner() != null && mtJob.getOwner().equals(m_username)) 
          {
              m_flagsBean.setUserType("owner");
          } 
          else if ("true".equals(m_msPriv)) 
          {
              m_flagsBean.setUserType("full");
          } 
          else if (isSuperUser) 
          {
              m_flagsBean.setUserType("superuser");
          } 
          else 
          {
              m_flagsBean.setUserType("view");
          }

          if (m_flagsBean.dropCACredentials()) 
          {
              m_multiTaskBean.resetAllTasksToPrefCreds();
          }
      }

      // Parameter 25 is read for all actions but only applied below.
      int ctxType = stmt.getInt(25);

      // not Create, not CreateLike and not CA ( no change from view)
      if (!"createNew".equals(action) && 
            !JobUtil.isCreateLikeAction(action) && 
            !m_flagsBean.getType().equals("TypeCA")) 
      {
          // For edit and view outside CA types, context 1 means a library job and any other value
          // an active job.
          if (ctxType == 1) 
          {
              m_flagsBean.setCtxType("ctxLibrary");
          } 
          else 
          {
              m_flagsBean.setCtxType("ctxActive");
          }
      }

      // Only the value 1 turns view-on-targets on.
      int viewOnTargets = stmt.getInt(26);
      m_flagsBean.setViewOnTargets(viewOnTargets == 1);

      // Runs last, so template CAs always end up on preferred credentials whatever the earlier
      // credential steps did.
      if ("msTemplateCA".equals(m_flagsBean.getCtxType()))
      {
          // template CAs use preferred credentials
          m_multiTaskBean.resetAllTasksToPrefCreds();
      }
    } 
    catch (SQLException e) 
    {
      // Failures are caught rather than thrown; the beans keep whatever the steps before the
      // failure had already set.
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    } 
    catch (Exception e) 
    {
      // Non-SQL failures are reported through toString, so the exception class name appears in the
      // message.
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      if (errors == null)
      {
        errors = new ArrayList();
      }
      errors.add(e.toString());
    } 
    finally 
    {
      // The three cursors are closed before the statement that produced them; closing the
      // statement first could invalidate them.
      JDBCUtil.close(initialTargetRs);
      JDBCUtil.close(targetsRs);
      JDBCUtil.close(accessRs);
      JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
        s_log.debug("MultiTaskJobBean.initialize: exit");
    }

    return errors;
  }


  /**
   * Create metadata objects for all tasks in the job.
   * 
   * This method goes through all tasks in the job, and look for
   * tasks that belong to a job type and a target type combination
   * that has not been covered yet.  Those job/target type combination
   * will need a task metadata.
   * 
   */ 
  private TaskMetadata[] getUnInitializedMetadataArray() 
  {
    // Abort task names are appended to this list; with no tasks and no abort task the list stays
    // as the bean returned it.
    List taskNames = m_multiTaskBean.getTaskNames();
    HashSet metadataKeys = new HashSet();
    List taskMetadataList = new ArrayList();
    // The abort task is checked as well, so its job and target type pair also gets metadata.
    Task abortTask = m_multiTaskBean.getUserJobType().getAbortTask();

    if (abortTask != null) 
    {
        if (taskNames == null) 
        {
            taskNames = new ArrayList();
        }
        taskNames.add(abortTask.getName());
    }

    // The placeholder top node is skipped; the abort task is matched by name and every other name
    // is looked up in the tasks map.
    for (int i = 0; i < taskNames.size(); i++) 
    {
        String taskName = (String) taskNames.get(i);
        // skip the top task
        if (taskName.equals("TOP_TASK_NODE_KEY"))
        {
            continue;
        }

        Task task = null;

        if (abortTask != null && taskName.equals(abortTask.getName())) 
        {
            task = abortTask;
        } 
        else 
        {
            task = 
            ((TaskNode) m_multiTaskBean.getTasksMap().get(taskName)).getTask();
        }

        // In multiple-target mode each task keeps its own target type; in single-target mode all
        // tasks use the job's selected type.
        String targetType = null;
        if (! m_multiTaskBean.getIsSingleTarget())
        {
            targetType = task.getTargetType();
        } 
        else 
        {
            targetType = m_multiTaskBean.getSelectedTargetType();
        }

        String key = JobUtil.getTaskMetadataKey(task.getJobType(), targetType);

        // HashSet.add returns false for a key seen before, so each job type and target type pair
        // appears once; for example, three tasks where two share a pair give two metadata objects.
        if (metadataKeys.add(key)) 
        {
            // this is a new combination, create a new metadata object
            TaskMetadata metadata = new TaskMetadata();
            metadata.setJobType(task.getJobType());
            metadata.setTargetType(targetType);
            taskMetadataList.add(metadata);
        }
    }
    // The array keeps first-seen order, the order the procedure receives as parameter 21.
    TaskMetadata[] taskMetadataArr = new TaskMetadata[taskMetadataList.size()];
    taskMetadataArr =
        (TaskMetadata[]) taskMetadataList.toArray(taskMetadataArr);

    return taskMetadataArr;
  }
  

  /**
   * Sends the given metadata array as IN OUT parameter 1 of get_tasks_metadata and returns the
   * filled array read back from it; the statement is closed in finally and a SQLException goes to
   * the caller.
   */
  public static TaskMetadata[] initializeMetadataArray(Connection conn, 
                                               TaskMetadata[] taskMetadataArr)
      throws SQLException
  {
    OracleCallableStatement stmt = null;

    // return value
    TaskMetadata[] returnArr = null;

    try 
    {
      String SQL = 
        "BEGIN MGMT_JOB_UI.get_tasks_metadata(?); END;";
      stmt = (OracleCallableStatement) conn.prepareCall(SQL);
      TaskMetadata.bindArray(conn, stmt, 1, taskMetadataArr);
      stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_PARAM_CRED_TGT_MET_ARR");
      stmt.execute();

      ARRAY taskMetadataArray = (ARRAY) stmt.getARRAY(1);
      returnArr = TaskMetadata.fromARRAY(taskMetadataArray);
    } 
    finally 
    {
      JDBCUtil.close(stmt);
    }
    return returnArr;
  }
  

  /*
   * Get page beans
   */
  
  // General
  public GeneralBean getGeneralBean() {
    return m_generalBean;
  }
  
  // Schedule
  public ScheduleSegmentBean getScheduleSegmentBean() 
  {
    return m_scheduleSegmentBean;
  }
  
  // Access
  public AccessPageBean getAccessBean() 
  {
    return m_accessBean;
  }

  // Flags
  public FlagsBean getFlagsBean() 
  {
    return m_flagsBean;
  }
  
  public MultiTaskBean getMultiTaskBean() 
  {
    return m_multiTaskBean;
  }

  // get basic stuff
  public String getUsername()
  {
    return m_username;
  }

  public String getSourceJobName() 
  {
    return m_sourceJobName;
  }

  public String getJobID()
  {
    // Null until submitJob succeeds or saveToCALibrary creates a new CA.
    return m_jobID;
  }
  
  public String getJobOwner()
  {
    // Null until initialize has run; every job built by the write methods except the fix and
    // monitoring CAs uses it as owner.
    return m_jobOwner;
  }
  
  public String getExecID()
  {
    return m_execID;
  }

  // set single target run data
  public void setInitialTargetType(String initialTargetType) 
  {
     m_initialTargetType = initialTargetType;
  }

  public void setInitialTarget(String initialTarget)
  {
    m_initialTarget = initialTarget;
  }

  public void setInitialMbrTargetType(String initialMbrTargetType) 
  {
    m_initialMbrTargetType = initialMbrTargetType;
  }

  // set source job info
  public void setSourceJobID(String sourceJobID)
  {
    // Keeps the source id on the tasks bean equal to this field; initialize overrides it if an
    // execution id is also set.
    m_sourceJobID = sourceJobID;
    m_multiTaskBean.setSourceJobId(sourceJobID);
  }

  public String getSourceJobID()
  {
    return m_sourceJobID;
  }

  public void setSourceExecID(String sourceExecID)
  {
    // When set, initialize finds the job id from this value and ignores any job id set directly.
    m_sourceExecID = sourceExecID;
  }

  public String getSourceExecID() 
  {
    return m_sourceExecID;
  }

  public void setModelCA(CorrectiveAction model) 
  {
    // The model must not be null, because its job id is read right away; the source id on this
    // bean and the tasks bean both become the CA's job id.
    m_modelCA = model;

    m_multiTaskBean.setSourceJobId(m_modelCA.getJobID());
    setSourceJobID(m_modelCA.getJobID());
    m_multiTaskBean.setSourceMultiTaskJob(m_modelCA.getMultiTaskJob());

    // call down to set the parameter bean map values for this CA - based upon its large param bean
    if (m_modelCA.getCALargeParamIntgBean() != null && 
        m_modelCA.getCALargeParamIntgBean().getMTJobMetaInfo() != null)
    {
        // The tasks bean gets the CA's parameter beans only when both the large parameter bean and
        // its meta info are present.
        Map beans =
            m_modelCA.getCALargeParamIntgBean().getMTJobMetaInfo().getParametersBeansMap();
        m_multiTaskBean.setParametersBeansMap(beans);
    }
  }

  public void setMSPriv(String msPriv) 
  {
    m_msPriv = msPriv;
  }

  public void setLocale(Locale locale) 
  {
    m_locale = locale;
  }

  // create the job in repos - first do validation -
  // all the fields have values
  //
  // returns a list of errors
  public List submitJob(Connection conn, 
                        ParametersIntgBean intgBean, 
                        boolean validate)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.submitJob: enter");
    }

    // Flow: optional credential reset, optional validation, schedule, access, callbacks, commit;
    // any failure after validation rolls back.
    List errors = null;

    // The reset runs before validation, so validation checks the credentials that will actually be
    // stored.
    if ( ! m_flagsBean.useCurrentOverrideCreds()) 
    {
        m_multiTaskBean.resetAllTasksToPrefCreds();
    }

    if (validate)
    {
      // Submit validates against the session user, while editJob validates against the job owner.
      errors = doActiveJobValidation(conn, getUsername());
      if (errors != null)
      {
        // make sure the user sees it on screen again
        return errors;
      }
    }

    boolean isCommitted = false;

    try
    {
      // JobManager returns the new job id at index 0 and the execution id at index 1.
      String[] id = scheduleJob(conn);
      // false marks the access rows as belonging to a new job; the edit paths pass true.
      m_accessBean.updateAccess(conn,id[0], false);

      // Callbacks get the new job id together with the source job id, so parameter data can be
      // carried from the source.
      ParamUtil.performMultiTaskCallbacks(conn, getMTJobMetaInfo(m_multiTaskJob), intgBean, id[0], m_sourceJobID);

      conn.commit();
      // Set right after commit so the finally block only rolls back work that was never committed.
      isCommitted = true;
      // The ids are stored only after a successful commit; a failed submit keeps the previous
      // values.
      m_jobID = id[0];
      m_execID = id[1];

      if (s_log.isDebugEnabled()) 
      {
        s_log.debug("Submit multitask successful");
        s_log.debug("Job ID: " + m_jobID);
        s_log.debug("Execution ID: " + m_execID);
      }
    } 
    catch (SQLException e) 
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    catch (Exception e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      // Non-SQL failures, IOException included, are turned into messages by getExceptionMessage.
      String error = JobUtil.getExceptionMessage(e);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    finally
    {
      if (!isCommitted)
      {
        // Also runs when the callbacks fail after the job was scheduled, so no partial job is left
        // in the repository.
        JDBCUtil.forceTransactionRollback(conn);  
      }  
    } 

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.submitJob: exit");
    }

    return errors;
  }

  // create the library job in repos - first do validation -
  // all the fields have values
  public List saveToLibrary(Connection conn, ParametersIntgBean intgBean)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.saveToLibrary: enter");
    }

    List errors = null;

    // Same credential fallback as submitJob, done before validation.
    if (!m_flagsBean.useCurrentOverrideCreds()) 
    {
        m_multiTaskBean.resetAllTasksToPrefCreds();
    }

    // Library validation does not require targets and skips the repository credential and target
    // property checks.
    errors = doLibraryJobValidation();

    if (errors != null)
    {
      // make sure the user sees it on screen again
      return errors;
    }

    boolean isCommitted = false;

    try
    {
      String ctxType = m_flagsBean.getCtxType();
      String action = m_flagsBean.getAction();
      String libraryJobID = null;

      // allow this function to edit existing library job
      // if such was referenced as the global context and the editJob action
      if ("ctxLibrary".equals(ctxType) && "editJob".equals(action)) 
      {
        // Editing the library job in place keeps its id; the write is skipped when no relevant
        // page changed, but access and callbacks still run.
        editMultiTaskJob(conn, true);
        libraryJobID = m_sourceJobID;

        // Access rows are rewritten only when changed flag 64 is set.
        if (m_flagsBean.isChanged(64))
        {
          m_accessBean.updateAccess(conn, m_sourceJobID, true);
        }
      } 
      else 
      {
        // Every other context or action creates a new library job with new access rows.
        libraryJobID = createLibraryJob(conn);
        m_accessBean.updateAccess(conn,libraryJobID, false);
      }
      ParamUtil.performMultiTaskCallbacks(conn, getMTJobMetaInfo(m_multiTaskJob), intgBean, 
                                          libraryJobID, m_sourceJobID);

      conn.commit();
      isCommitted = true;

      // After commit the bean points at the library job, so getSourceJobID and later calls refer
      // to it.
      if (libraryJobID != null) 
      {
        // Reset the source job ID to the library job
        setSourceJobID(libraryJobID);

        m_multiTaskBean.setSourceJobId(libraryJobID);
      }
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Save to library multitask successful");
        s_log.debug("Job ID: " + m_sourceJobID);
      }
    } 
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    catch (IOException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getExceptionMessage(e);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    finally
    {
      if (!isCommitted)
      {
        // Only SQLException and IOException are caught; any other exception still triggers this
        // rollback before it reaches the caller.
        JDBCUtil.forceTransactionRollback(conn);
      }
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.saveToLibrary: exit");
    }

    return errors;
  }

  // create the job in repos -
  // first do validation - all the fields have values
  public List editJob(Connection conn, 
                      ParametersIntgBean intgBean, 
                      boolean validate)
  {
    if (s_log.isDebugEnabled())
    {
            s_log.debug("MultiTaskJobBean.editJob: enter");
    }

    List errors = null;

    if (validate)
    {
      // Validates against the job owner, because the edited job keeps its owner.
      errors = doActiveJobValidation(conn, getJobOwner());

      if (errors != null)
      {
        // make sure the user sees it on screen again
        return errors;
      }
    }

    boolean isCommitted = false;

    try
    {
      // Does nothing when doEdit finds no changed page, but the access update, callbacks and
      // commit below still happen.
      editMultiTaskJob(conn, false);

      if ( m_flagsBean.isChanged(64))
      {
        m_accessBean.updateAccess(conn, m_sourceJobID, true);
      }

      // the edited job keeps its id, so it is passed both as the updated
      // and as the source job id
      ParamUtil.performMultiTaskCallbacks(conn, getMTJobMetaInfo(m_multiTaskJob), intgBean, m_sourceJobID, m_sourceJobID);

      conn.commit();
      isCommitted = true;

      if (s_log.isDebugEnabled()) 
      {
        s_log.debug("Edit multitask successful");
        s_log.debug("Job ID: " + m_sourceJobID);
      }
    } 
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    catch (IOException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getExceptionMessage(e);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
    }
    finally
    {
      if (!isCommitted)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
    }

    if (s_log.isDebugEnabled())
    {
        s_log.debug("MultiTaskJobBean.editJob: exit");
    }

    return errors;
  }

  /**
   * Repository validation runs even when the data checks failed, so the user sees both kinds of
   * errors together.
   */
  private List doActiveJobValidation(Connection conn, String jobOwnerName)
  {
    List errors = new ArrayList();

    List dataErrors = doActiveJobDataValidation(conn);
    if (dataErrors != null)
    {
      errors.addAll(dataErrors);
    }

    // The result may hold objects other than strings, a credential set or a string matrix, which
    // callers must handle.
    List reposvalidationErrors = doReposValidation(conn,jobOwnerName);
    if (reposvalidationErrors != null)
    {
      errors.addAll(reposvalidationErrors);
    }

    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Parameter 1 is IN OUT with the credential sets to check, 2 is the owner, 3 to 5 take target
   * properties and 6 returns property problems.
   */
  private List doReposValidation(final Connection conn, final String jobOwnerName)
  {
    List errors = new ArrayList();
    OracleCallableStatement stmt = null;
    try
    {
        String sql = "BEGIN MGMT_JOB_UI.DO_ACTIVE_JOB_VALIDATION (?,?,?,?,?,?); END;";
        stmt = (OracleCallableStatement) conn.prepareCall(sql);

        // Null when there are no task names and no abort task; parameter 1 is then sent as a typed
        // SQL null.
        JobPrefCredSet jobCredSet = getCredentialRecordsForValidation(conn, jobOwnerName);
        if (jobCredSet != null)
        {
            jobCredSet.bindArray(conn, stmt, 1);
            stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_JOB_TASK_CRED_SET_ARRAY");
        }
        else
        {
             stmt.setNull(1, OracleTypes.ARRAY, "MGMT_JOB_TASK_CRED_SET_ARRAY");
             stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_JOB_TASK_CRED_SET_ARRAY");
        }

        stmt.setString(2, jobOwnerName);

        // Index 0 holds the targets, 1 the target properties and 2 the target types; a null result
        // sends nulls to the procedure.
        List jobprops           = TargetPropsUtil.getMultitaskPropertiesInfo(this);

        List targetsInfo        = jobprops == null ? null : (List)            jobprops.get(0);
        List targetspropsInfo   = jobprops == null ? null : (List)            jobprops.get(1);
        String[] targetTypesInfo= jobprops == null ? null : (String[])        jobprops.get(2);

        TargetPropsUtil.validateORSetTargetPropsForAllTargets(conn, stmt, targetsInfo, 3, targetspropsInfo,
                                                    4, targetTypesInfo, 5, 6);
        stmt.execute();

        ARRAY credsArray = (ARRAY) stmt.getARRAY(1);
        // Parameter 6 is read as a string matrix before the credential result is examined.
        String[][] val = TargetPropsUtil.fromARRAY(stmt.getARRAY(6));

        JobPrefCredSet invalidSets = null;
        if (credsArray != null)
        {
            invalidSets = JobPrefCredSet.fromARRAY(credsArray);
            // The returned set is reported only when it marks invalid targets.
            if (invalidSets != null && invalidSets.hasInvalidTargets())
            {
                 if (s_log.isDebugEnabled())
                 {
                     s_log.debug("Preferred credentials validation failed");
                 }
                 errors.add (invalidSets);
            }
        }

        // Property errors are added only when no credential set came back; a returned set, even
        // one without invalid targets, suppresses them.
        if (val != null && invalidSets == null)
        {
            errors.add(val);
        }
    }
    catch (SQLException sqle)
    {
        // SQL failures become a localized message instead of being thrown.
        errors.add (JobUtil.getSQLExceptionMessage(sqle, m_locale));
    }
    finally
    {
         JDBCUtil.close(stmt);
    }

    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Wraps the data checks only; library jobs get no repository validation.
   */
  private List doLibraryJobValidation()
  {
    List dataErrors = doLibraryJobDataValidation();
    return dataErrors;
  }

  /**
   * Active jobs need a valid name, at least one job target in single-target mode, and complete
   * task data with targets.
   */
  private List doActiveJobDataValidation(Connection conn)
  {
    List errors = new ArrayList();
    GeneralBean generalBean = getGeneralBean();

    String name = generalBean.getName();

    ResourceBundle jobsRB = ResourceBundle.getBundle("oracle.sysman.resources.eml.jobs.JobsResource", m_locale);

    //check if name field is empty
    String nameError = m_generalBean.validateName(m_locale);
    if (nameError != null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Name validation failed");
      }// end if
      errors.add(nameError);
    }// end if
    // In multiple-target mode job-level targets are not required; each task's targets are checked
    // in doTasksDataValidation.
    if (generalBean.isSingleTarget())
    {
        Target[] targets = generalBean.getTargets();

        if ((targets == null) || (targets.length == 0)) 
        {
            if (s_log.isDebugEnabled()) 
            {
                s_log.debug("Targets validation failed");
            }
            String targetsError = jobsRB.getString("CREATE_JOB_NO_TARGETS_SELECTED");
            errors.add(targetsError);
        }
    }

    // Both flags are true: required parameters and task targets are checked.
    List tasksDataErrors = doTasksDataValidation(true, true);
    if (tasksDataErrors != null)
    {
      errors.addAll(tasksDataErrors);
    }

    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Do validation of tasks data.
   *
   * @param validateParams - if true, required parameters are validated
   * @param validateTargets - true if the caller needs the targets to always be set.
   * @return List - list of errors the task data has
   */
  private List doTasksDataValidation(boolean validateParams, boolean validateTargets)
  {
      // Each flag turns on one check, and each task produces at most one message.
      List errors = new ArrayList();

      List taskNames = m_multiTaskBean.getTaskNames();

      Map tasksMap = m_multiTaskBean.getTasksMap();

      ResourceBundle jobsRB =
          ResourceBundle.getBundle("oracle.sysman.resources.eml.jobs.JobsResource",
                                   m_locale);

      // Having no tasks is reported, but the loop still runs so an abort task is checked too.
      if (taskNames == null || taskNames.size() <= 0)
      {
          if (s_log.isDebugEnabled())
          {
              s_log.debug("Tasks validation failed.  No tasks have been defined.");
          }
          String errStr = jobsRB.getString("NO_TASKS_FOR_MULTITASK_ERR");
          errors.add(errStr);
      }

      Task abortTask = m_multiTaskBean.getUserJobType().getAbortTask();

      if (abortTask != null) 
      {
          if (taskNames == null) 
          {
              taskNames = new ArrayList();
          }
          taskNames.add(abortTask.getName());
      }

      if (taskNames != null)
      {
          for (int i = 0; i < taskNames.size(); i++)
          {
              String taskName = (String) taskNames.get(i);

              // The placeholder top node carries no real task and is skipped.
              if (! taskName.equals("TOP_TASK_NODE_KEY"))
              {

                  Task task = null;

                  if (abortTask != null && taskName.equals(abortTask.getName()))
                  {
                      task = abortTask;
                  }
                  else
                  {
                      task = ((TaskNode) tasksMap.get(taskName)).getTask();
                  }

                  String targetType = null;
                  if (! m_multiTaskBean.getIsSingleTarget())
                  {
                      targetType = task.getTargetType();
                  }
                  else
                  {
                      // Single-target mode takes the type from the general bean, unlike the
                      // metadata builder, which reads it from the tasks bean.
                      targetType = getGeneralBean().getSelectedTargetType();
                  }

                  String metadataKey = JobUtil.getTaskMetadataKey(task.getJobType(), targetType);

                  // A key missing from the map gives null metadata, which makes the parameter
                  // check pass.
                  TaskMetadata metadata = (TaskMetadata) m_metadata.get(metadataKey);

                  Collection parameters = task.getParameters();

                  boolean paramsValidateFlag = true;
                  boolean targetValidateFlag = true;

                  if (validateTargets)
                  {
                      targetValidateFlag = validateTargetsInfo(metadata, task);
                  }

                  if (validateParams)
                  {
                      paramsValidateFlag = validateRequiredParameters(metadata, task);
                  }

                  String errStr = null;
                  // The combined message takes precedence over the two single-problem messages.
                  if (!paramsValidateFlag && !targetValidateFlag)
                  {
                      if (s_log.isDebugEnabled())
                      {
                          s_log.debug("Targets and required parameters not specified for task: " + taskName);
                      }
                      errStr = jobsRB.getString("TARGETS_PARAMS_NOT_SPECIFIED");
                  }
                  else if (!paramsValidateFlag)
                  {
                      if (s_log.isDebugEnabled())
                      {
                          s_log.debug("Required parameters not specified for task: " + taskName);
                      }
                      errStr = jobsRB.getString("PARAMS_NOT_SPECIFIED");
                  }
                  else if (!targetValidateFlag)
                  {
                       if (s_log.isDebugEnabled())
                       {
                            s_log.debug("Targets not specified for task: " + taskName);
                       }
                       errStr = jobsRB.getString("TARGETS_NOT_SPECIFIED");
                  }

                  if (errStr != null)
                  {
                      // The task name fills argument 0 of the localized message.
                      errStr = java.text.MessageFormat.format(errStr, taskName);
                      errors.add(errStr);
                  }
              }// end if
          }// end for
      }

      return (errors.size() == 0) ? null : errors;
  }


  /**
   * Check for all required parameters.
   *
   * @param metadata TaskMetadata
   * @param task Task
   *
   * @return boolean
   */
  private boolean validateRequiredParameters(TaskMetadata metadata, Task task)
  {
      // Without metadata nothing is known to be required, so the task passes.
      if (metadata == null) 
      {
          return true;
      }

      // A task without a parameters bean or parameters context is not checked and passes.
      ParametersContext context = 
          m_multiTaskBean.getParametersBean(task.getName()) == null 
          ? null : m_multiTaskBean.getParametersBean(task.getName()).getParametersContext();

      if (context == null)
      {
          return true;
      }

      String[] reqParams = metadata.getRequiredParams();

      // Returns at the first required parameter that ParamUtil reports incomplete.
      for (int i = 0; i < reqParams.length; i++)
      {
          Parameter param = task.getParameter(reqParams[i]);
          boolean complete = ParamUtil.isCompleteParameter(param);

          if (!complete)
          {
              return false;
          }
      }

      return true;
  }

  /**
   * Fails only in multiple-target mode when the metadata requires targets and the task has none;
   * in single-target mode the job-level targets are checked instead.
   */
  private boolean validateTargetsInfo(TaskMetadata metadata, Task task)
  {
      if (! m_multiTaskBean.getIsSingleTarget() &&
              metadata.isTargetsRequired() &&
                (task.getTargets() == null ||
                 task.getTargets().size() == 0))
      {
          return false;
      }

      return true;
  }

  /**
   * Same as active-job data validation but without the job-target check, and task targets are
   * never required.
   */
  private List doLibraryJobDataValidation()
  {
      List errors = new ArrayList();
      GeneralBean generalBean = getGeneralBean();
      String name = generalBean.getName();
      ResourceBundle jobsRB = ResourceBundle.getBundle("oracle.sysman.resources.eml.jobs.JobsResource", m_locale);

      //check if name field is empty
      String nameError = m_generalBean.validateName(m_locale);
      if (nameError != null)
      {
          if (s_log.isDebugEnabled())
          {
              s_log.debug("Name validation failed");
          }// end if
          errors.add(nameError);
      }// end if

      List tasksDataErrors = doTasksDataValidation(true, false);
      if (tasksDataErrors != null)
      {
          errors.addAll(tasksDataErrors);
      }

      return (errors.size() == 0) ? null : errors;
  }


  /**
   * Collects a preferred-credential set for each task whose credentials are to be checked; returns
   * null only when there are no task names and no abort task.
   */
  private JobPrefCredSet getCredentialRecordsForValidation(Connection conn, String ownerName)
  {
    List errors = new ArrayList();
    List taskNames = m_multiTaskBean.getTaskNames();
    Map tasksMap = m_multiTaskBean.getTasksMap();
    ResourceBundle jobsRB = ResourceBundle.getBundle("oracle.sysman.resources.eml.jobs.JobsResource",  m_locale);
    Task abortTask = m_multiTaskBean.getUserJobType().getAbortTask();
    JobPrefCredSet jobCredSet = null;

    if (abortTask != null) 
    {
        if (taskNames == null) 
        {
            taskNames = new ArrayList();
        }
        // The abort task is checked too.
        taskNames.add(abortTask.getName());
    }

    if (taskNames != null)
    {
        List taskPrefCredSetList = new ArrayList();

        // In single-target mode every task is checked against the job's own targets.
        Target[] jobTgts = null; 
        if(m_multiTaskBean.getIsSingleTarget())
        {
            jobTgts = getGeneralBean().getTargets();
        }

        for (int i = 0; i < taskNames.size(); i++)
        {
            String taskName = (String) taskNames.get(i);
            if (! taskName.equals("TOP_TASK_NODE_KEY"))
            {
                Task task = null;
                if (abortTask != null && taskName.equals(abortTask.getName())) 
                {
                    task = abortTask;
                } 
                else 
                {
                    task = ((TaskNode) tasksMap.get(taskName)).getTask();
                }

                // In multiple-target mode a task with a null target list has nothing to check and
                // is skipped.
                if ((! m_multiTaskBean.getIsSingleTarget()) && (task.getTargets() == null)) 
                {         
                    continue; 
                }          

                // tasks with override credential sets are not checked
                if (task.getOverrideCredentials() != null
                        && task.getOverrideCredentials().getCredSets() != null
                        && task.getOverrideCredentials().getCredSets().hasNext())
                {
                    // Tasks carrying override credential sets skip the preferred-credential check.
                    continue;
                }

                String targetType = null;
                if (! m_multiTaskBean.getIsSingleTarget())
                {
                    targetType = task.getTargetType();
                } else {
                    targetType = getGeneralBean().getSelectedTargetType();
                }

                String metadataKey = JobUtil.getTaskMetadataKey(task.getJobType(), targetType);

                TaskMetadata metadata = (TaskMetadata) m_metadata.get(metadataKey);
                Target[] targets = null; 

                // The task's targets are copied to an array because PrefCredSet takes a Target
                // array.
                if (! m_multiTaskBean.getIsSingleTarget()) 
                {
                    targets = new Target[task.getTargets().size()];
                    targets = task.getTargets().toArray(targets);
                } 
                else 
                {
                    targets = jobTgts;                  
                }

                TaskPrefCredSet taskPrefCredSets = getPreferredCredentialsSets(metadata, task, targets, targetType);
                if(taskPrefCredSets != null)  // returns null if no cred sets are associated with this task
                {
                    taskPrefCredSetList.add(taskPrefCredSets);
                }
            }
        }
        TaskPrefCredSet[] taskPrefCredSetArr = new TaskPrefCredSet[taskPrefCredSetList.size()];
        taskPrefCredSetArr = (TaskPrefCredSet[])taskPrefCredSetList.toArray(taskPrefCredSetArr);
        // Built even when every task was skipped, giving a non-null set with no entries.
        jobCredSet = new JobPrefCredSet(taskPrefCredSetArr);
    }
    return jobCredSet;
  }


  /**
   * Returns null when there is no metadata or no credential source; otherwise a set, possibly
   * empty, with one entry per source that resolves to a credential set.
   */
  private TaskPrefCredSet getPreferredCredentialsSets(TaskMetadata metadata, 
                                                      Task task, 
                                                      Target[] targets, 
                                                      String targetType) 
  {

    if (metadata == null) 
    {
        return null;
    }

    CredentialSource[] credSrcArr = metadata.getCredentialSource();
    TaskPrefCredSet taskPrefCredSet = null;

    if (credSrcArr == null)
    {
        return null;
    }

    List prefCredSetList = new ArrayList();

    // For each source: a name variable takes the value of the task parameter with that name; a
    // target-type variable, or a credential type matching the target type, uses the name itself;
    // any other source is skipped.
    for(int i = 0; i < credSrcArr.length; i++)
    {
        // start with null value for set information
        String prefSetName = null;
        CredentialSet prefSet = null;

        // Identify preferred credentials from the user selection
        if (credSrcArr[i].m_bNameVar)
        {
            Iterator itr = task.getParameters().iterator();
            Parameter param = null;

            // The first parameter with a matching name wins; if none matches, the source adds
            // nothing.
            while (itr.hasNext())
            {
                param = (Parameter)itr.next();
                if (param.getName().equals(credSrcArr[i].m_csNameVar))
                {
                    prefSetName = param.getScalarValue();
                    break;
                }
            }
        } 
        else if (credSrcArr[i].m_bTargetTypeVar || 
                 credSrcArr[i].m_actualCredentialType.m_targetType.equals(targetType)) 
        {
            prefSetName = credSrcArr[i].m_csNameVar;
        }

        if (prefSetName != null)
        {
            // A name that does not resolve to a credential set adds no entry.
            prefSet = credSrcArr[i].getCredSet(prefSetName);
        }

        if(prefSet != null)
        {
            prefCredSetList.add(new PrefCredSet(prefSetName, targetType, targets, task.getName(), prefSet.m_nls_id, prefSet.m_displayName));
        }
    }
      
    PrefCredSet[] prefCredSetArr = new PrefCredSet[prefCredSetList.size()];
    taskPrefCredSet = new TaskPrefCredSet((PrefCredSet[])prefCredSetList.toArray(prefCredSetArr));

    return taskPrefCredSet;
  }


  /**
   * Create a multitask job and have it scheduled in the repository
   * @param conn the database connection
   */
  private String[] scheduleJob(Connection conn) throws SQLException, IOException 
  {
    // Builds a new job from the current bean values and schedules it; exceptions go to submitJob,
    // which rolls back.
    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.scheduleJob: enter");
    }

    GeneralBean generalBean  = getGeneralBean();

    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Target[] targets = generalBean.getTargets(); // this one does not include 
                                                 // expansions in case of CLUSTER and GROUP submit
    String[] id = null;

    Schedule schedule = 
        JobUIUtil.getSchedule(m_scheduleSegmentBean);

    // work on a fresh clone of the job type
    UserJobType originalUjt = m_multiTaskBean.getUserJobType();
    // The copy, not the bean's job type, goes to JobManager.
    UserJobType ujt = (UserJobType) originalUjt.cloneFresh();

    MultiTaskJob mtJob = new MultiTaskJob(name, getJobOwner(), description);

    // Just so we can pass it as parameter for callback
    m_multiTaskJob = mtJob;

    mtJob.setJobType(ujt);

    mtJob.setNotifyStates(getJobCreateNotifBean().getNotifyStates());
    mtJob.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    mtJob.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());
      
    // Targets are set on the job only when at least one exists; otherwise the job has no job-level
    // targets.
    if ((targets != null) && (targets.length != 0)) 
    {
        List targetList = new ArrayList(targets.length);
        for (int i = 0; i < targets.length; i++)
        {
            targetList.add(targets[i]);
        }
        mtJob.setJobTargets(targetList);
    }

    mtJob.setSchedule(schedule);

    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("Calling JobManager.scheduleJob");
    }  
    
    JobManager jobManager = JobManager.instance();
    // The returned array is what submitJob reads as job id and execution id.
    id = jobManager.scheduleJob(conn, mtJob);

    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.scheduleJob: exit");
    }

    return id;
  }

  /**
   * Same assembly as scheduleJob, but the job is marked as a library job and JobManager returns
   * only its id.
   */
  private String createLibraryJob(Connection conn) throws SQLException, IOException 
  {
    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.createLibraryJob: enter");
    }

    GeneralBean generalBean  = getGeneralBean();

    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Target[] targets = generalBean.getTargets();

    String libraryJobID = null;

    Schedule schedule = 
        JobUIUtil.getSchedule(m_scheduleSegmentBean);

    // work on a fresh clone of the job type
    UserJobType originalUjt = m_multiTaskBean.getUserJobType();
    UserJobType ujt = (UserJobType) originalUjt.cloneFresh();

    MultiTaskJob mtJob = new MultiTaskJob(name, getJobOwner(), description);

    // Just so we can pass it as parameter for callback
    m_multiTaskJob = mtJob; 
    mtJob.setJobType(ujt);

    mtJob.setIsLibraryJob(true);
      
    mtJob.setNotifyStates(getJobCreateNotifBean().getNotifyStates());
    mtJob.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    mtJob.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());
    
    if ((targets != null) && (targets.length != 0)) 
    {
        List targetList = new ArrayList(targets.length);
        for (int i = 0; i < targets.length; i++)
        {
            targetList.add(targets[i]);
        }
        mtJob.setJobTargets(targetList);
    }

    mtJob.setSchedule(schedule);

    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("Calling JobManager.createLibraryJob");
    }

    JobManager jobManager = JobManager.instance();
    libraryJobID = jobManager.createLibraryJob(conn, mtJob);

    if (s_log.isDebugEnabled())
    {
        s_log.debug("MultiTaskJobBean.createLibraryJob: exit");
    }

    return libraryJobID;
  }

  /**
   * Edit the library or repos jobs
   * 
   * @param conn the database connection
   */
  private void editMultiTaskJob(Connection conn, boolean isLibrary) throws SQLException, IOException 
  {
    // Writes the changed job, keeping its id, through JobManager.editJob; isLibrary marks a
    // library job.
    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.editJob: enter");
    }

    // Returns early without touching m_multiTaskJob, so the callbacks then use the job built
    // earlier, or null.
    if (!doEdit()) 
    {
        if (s_log.isDebugEnabled()) 
        {
            s_log.debug("Edit not required, so returning");
        }
        return;
    }

    GeneralBean generalBean  = getGeneralBean();

    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Target[] targets = generalBean.getTargets();

    Schedule schedule = 
        JobUIUtil.getSchedule(m_scheduleSegmentBean);

    // Unlike the create paths, the bean's own job type goes to JobManager without being cloned.
    UserJobType ujt = m_multiTaskBean.getUserJobType();
    MultiTaskJob mtJob = new MultiTaskJob(name, getJobOwner(), description);

    // Just so we can pass it as parameter for callback
    m_multiTaskJob = mtJob;
    mtJob.setJobType(ujt);

    mtJob.setIsLibraryJob(isLibrary);
    mtJob.setNotifyStates(getJobCreateNotifBean().getNotifyStates());
    mtJob.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    mtJob.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());
    
    if ((targets != null) && (targets.length != 0)) 
    {
        List targetList = new ArrayList(targets.length);
        for (int i = 0; i < targets.length; i++)
        {
            targetList.add(targets[i]);
        }
        mtJob.setJobTargets(targetList);
    }

    mtJob.setSchedule(schedule);

    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("Calling JobManager.editJob");
    }

    JobManager jobManager = JobManager.instance();
    jobManager.editJob(conn, mtJob);

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.editJob: exit");
    }

  }

  /**
   * Validates with the session user and the event, then edits or creates a user CA; errors come
   * back the same way as for the other write methods.
   */
  public List saveToCALibrary(Connection conn, ParametersIntgBean intgBean, String event) 
  {
    List errors = doCAValidation(conn, getUsername(), event);

    if (errors != null)
    {
      // make sure the user sees it on screen again
      return errors;
    }

    boolean isCommitted = false;

    try 
    {
      String jobID = null;
      String action = m_flagsBean.getAction();
      String ctxType = m_flagsBean.getCtxType();
      String owner = getJobOwner();
      GeneralBean generalBean  = getGeneralBean();
      String name = generalBean.getName();
      String description = generalBean.getDescription();
      String targetType = generalBean.getSelectedTargetType();

      // The target type is kept only in single-target mode.
      if (!generalBean.isSingleTarget())
      {
        targetType = null; // multiple target mode - there targetType must be null
      }

      MultiTaskJob mtJob = new MultiTaskJob(name, owner, description);

      // Just so we can pass it as parameter for callback
      m_multiTaskJob = mtJob;
      mtJob.setJobType(m_multiTaskBean.getUserJobType());
      mtJob.setIsCorrectiveAction(true);

      JobManager jobManager = JobManager.instance();

      // allow this function to edit existing user defined CAs
      if ("editJob".equals(action) && "userCA".equals(ctxType)) 
      {
        // Editing keeps the CA's id, so the callbacks get the source id as both the new and the
        // source job.
        jobManager.editMultitaskUserCA(conn, owner, mtJob);
        ParamUtil.performMultiTaskCallbacks(conn, getMTJobMetaInfo(mtJob), intgBean, m_sourceJobID, m_sourceJobID);

        // Access rows are rewritten only when changed flag 64 is set.
        if (m_flagsBean.isChanged(64))
        {
          m_accessBean.updateAccess(conn, m_sourceJobID, true);
        }
      } 
      else
      {
        // create a new user CA in the library
        jobID = jobManager.createMultitaskUserCA(conn, owner, targetType, mtJob);
        // New CA access rows are written with false, as for other new jobs.
        m_accessBean.updateAccess(conn,jobID, false);

        MTJobMetaInfo jobMetaInfo =  getMTJobMetaInfo(mtJob);

        // without a source job, take the source job id from the model CA
        String tmpJobId = m_sourceJobID;
        if (( m_modelCA != null) && (m_modelCA.getJobID() == null) && (tmpJobId == null) )
          tmpJobId = m_modelCA.getCALargeParamIntgBean().getMTJobMetaInfo().getSourceJobId();

        // Set before commit, so it keeps the new id even when the commit fails.
        m_jobID = jobID;
        ParamUtil.performMultiTaskCallbacks(conn, jobMetaInfo, intgBean, jobID, tmpJobId);
      }

      conn.commit();
      isCommitted = true;

      // Reset the source job ID to the new CA
      if (jobID != null) 
      {
        // The edit path leaves jobID null, so the source id changes only when a new CA was
        // created.
        setSourceJobID(jobID);
      }
    }

    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
      // Returning inside the catch still runs the finally block, which rolls back.
      return errors;
    }
    catch (IOException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getExceptionMessage(e);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
      return errors;
    }
    finally 
    {
        if (!isCommitted) 
        {
            JDBCUtil.forceTransactionRollback(conn);
        }
    }

    return errors;
  }

  /**
   * Validation is skipped for viewJob, and only the editJob action writes to the repository.
   */
  public List editFromFixCA(Connection conn, ParametersIntgBean intgBean, String targetName, String targetType) 
  {
    String action = m_flagsBean.getAction();
    List errors = null;

    if (!"viewJob".equals(action)) 
    {
        errors = doCAValidation(conn, getJobOwner(), null);
    }

    if (errors != null)
    {
      // make sure the user sees it on screen again
      return errors;
    }

    boolean isCommitted = false;

    try 
    {
      // Fix CAs are built with the session user as owner, not the job owner.
      String owner = m_username;
      GeneralBean generalBean  = getGeneralBean();
      String name = generalBean.getName();
      String description = generalBean.getDescription();

      MultiTaskJob mtJob = new MultiTaskJob(name, owner, description);

      // Just so we can pass it as parameter for callback
      m_multiTaskJob = mtJob;
      mtJob.setJobType(m_multiTaskBean.getUserJobType());
      mtJob.setIsCorrectiveAction(true);

      JobManager jobManager = JobManager.instance();

      // Every other action writes nothing, and the commit below then has no changes from this
      // method.
      if ("editJob".equals(action)) 
      {
        jobManager.editMultitaskTargetCA(conn, targetName, targetType, mtJob);
        ParamUtil.performMultiTaskCallbacks(conn, getMTJobMetaInfo(mtJob), intgBean, m_sourceJobID, m_sourceJobID);
      }

      conn.commit();
      isCommitted = true;
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
      return errors;
    }
    catch (IOException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      String error = JobUtil.getExceptionMessage(e);

      if (errors == null)
      {
        errors = new ArrayList();
      }

      errors.add(error);
      return errors;
    }
    finally 
    {
      if (!isCommitted) 
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
    }

    return errors;
  }

  /**
   * Writes nothing to the repository; the connection serves only for validation.
   */
  public List saveToMonitoringSettings (HashMap cacheMap, Connection conn) 
  {
    List errors = doCAValidation(conn, getJobOwner(), null);
    if (errors != null)
    {
      // make sure the user sees it on screen again
      return errors;
    }

    String owner = m_username;
    GeneralBean generalBean  = getGeneralBean();
    String name = generalBean.getName();
    String description = generalBean.getDescription();

    MultiTaskJob mtJob = new MultiTaskJob(name, owner, description);

    // Just so we can pass it as parameter for callback
    m_multiTaskJob = mtJob;
    mtJob.setJobType(m_multiTaskBean.getUserJobType());
    mtJob.setIsCorrectiveAction(true);

    String jobid = null;
    if (m_modelCA != null) 
    {
      jobid = m_modelCA.getJobID();
    }
    // Built from the same meta info as the callbacks, so the cached CA carries the current
    // parameter data.
    CALargeParamIntgBean cALargeParamIntgBean = getCALargeParamIntgBean(mtJob);

    // The job id is null when there is no model CA.
    CorrectiveAction model = new CorrectiveAction(mtJob, jobid, cALargeParamIntgBean);
    // The cache entry is replaced on each successful call.
    cacheMap.put("correctiveAction", model);

    return errors;
  }

  // returns errors
  public List doCAValidation(Connection conn,  String caOwnerName, String event) 
  {
    // Returns null when the name, target type, targets, task data and, for some contexts,
    // credentials are all valid.
    String ctxType = m_flagsBean.getCtxType();
    String action = m_flagsBean.getAction();
    boolean targetsRequired = false;

    List errors = new ArrayList();
    ResourceBundle jobsRB = ResourceBundle.getBundle(
       "oracle.sysman.resources.eml.jobs.JobsResource",
                                                     m_locale);
    GeneralBean generalBean = getGeneralBean();
    //check if name field is empty
    String nameError = m_generalBean.validateName(m_locale);
    if (nameError != null) 
    {
        errors.add(nameError);
    }

    // single target mode
    if (generalBean.isSingleTarget()) 
    {
        String targetType = generalBean.getSelectedTargetType();

        if (targetType == null || targetType.trim().length() == 0) 
        {
            String error = jobsRB.getString("CREATE_CA_TARGET_TYPE_EMPTY");
            errors.add(error);
        }

        // make sure there are no targets
        if ("userCA".equals(ctxType) ||  
            "msTemplateCA".equals(ctxType)) 
            {
            Target[] targets = generalBean.getTargets();
  
            if (targets != null && targets.length > 0) 
            {
                String targetsError =
                    jobsRB.getString("CREATE_CA_TARGETS_SELECTED");
                errors.add(targetsError);
            }
        }
    } 
    else 
    {  // multiple target mode
        // Multiple-target mode: target CAs need task targets, user CAs do not, and template CAs
        // are rejected.
        if ("targetCA".equals(ctxType) || 
            "msTargetCA".equals(ctxType)) 
        {
            targetsRequired = true;
        } 
        else if ("userCA".equals(ctxType)) 
        {
                targetsRequired = false;
        }
        else if ("msTemplateCA".equals(ctxType)) 
        {
            String targetsError =
                jobsRB.getString("CREATE_CA_INVALID_FOR_TEMPLATE");
            errors.add(targetsError);
        }
    }

    // Required parameters are always checked; task targets only when the context requires them.
    List tasksDataErrors = doTasksDataValidation(true, targetsRequired);
    if (tasksDataErrors != null)
    {
        errors.addAll(tasksDataErrors);
    }

    // && binds tighter than ||, so targetCA is always checked and msTargetCA unless the event is
    // "saveToCALibrary"; for example, msTargetCA with a null event is checked.
    if ("targetCA".equals(ctxType) || 
        !"saveToCALibrary".equals(event) && "msTargetCA".equals(ctxType)) 
    {
        List credentialErrors = doCACredentialValidation(conn, caOwnerName);

        if (credentialErrors != null) 
        {
            errors.addAll(credentialErrors);
        }
    }

    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Calls back to the job manager to correctly setup 
   * a multitask job for the new target type.
   * 
   *@param conn the database connection
   *@param targetType new multitask job target type
   *@return errors list which hosts the errors found during target 
   *type change
   */
  public List changeTargetType(Connection conn, String targetType) 
  {
    // The bean fields are reset only after the procedure succeeds, so on failure the previous
    // target type and targets stay.
    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.changeTargetType: enter");
    }

    List errors = null;
    final String SQL =
        "BEGIN MGMT_JOB_UI.change_multitask_target_type(?,?,?,?,?); END;";

    CallableStatement stmt = null;
    ResultSet rs = null;

    try 
    {
      stmt = conn.prepareCall(SQL);      
     
      stmt.setString(1, targetType);
      // Same job-or-other flag that initialize sends as parameter 3.
      stmt.setInt(2, "TypeJob".equals(m_flagsBean.getType()) ? 0 : 1 );
      stmt.registerOutParameter(3, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(4, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(5, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");

      if (s_log.isDebugEnabled()) 
      {
          s_log.debug("Calling MGMT_JOB_UI.change_multitask_target_type");
          s_log.debug("Target type: " + targetType);
      }

      stmt.execute();

      if (s_log.isDebugEnabled()) 
      {
          s_log.debug("Executed MGMT_JOB_UI.change_multitask_target_type without exception");
      }

      String[] jobTypesForSelectedTargetType =  
              JobUtil.extractStringArray((OracleCallableStatement) stmt, 3);
      String[] clusterTypes = 
              JobUtil.extractStringArray((OracleCallableStatement) stmt, 4);
      String[] groupTypes = 
              JobUtil.extractStringArray((OracleCallableStatement) stmt, 5);

      // Targets chosen for the old type are cleared.
      m_generalBean.setTargets(null);
      m_generalBean.setExistingTargetList(null);

      m_generalBean.setSelectedTargetType(targetType);
      m_generalBean.setClusterTargetTypes(clusterTypes);
      m_generalBean.setGroupTargetTypes(groupTypes);

      // reset the target types (expanded) inside the navigator
      m_multiTaskBean.initalizeDefault(m_username);

      m_multiTaskBean.setSelectedTargetType(targetType);
      m_multiTaskBean.setJobTypesForSelectedTargetType(jobTypesForSelectedTargetType);

    } 
    catch (SQLException e) 
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e,e);
      }

      ResourceBundle jobsRB = ResourceBundle.getBundle(
               "oracle.sysman.resources.eml.jobs.JobsResource",
                                                        m_locale);
      String errorTemplate =
          jobsRB.getString("TARGET_TYPE_CHANGE_FAILED");

      String sqlError = JobUtil.getSQLExceptionMessage(e, m_locale);

      // The SQL message becomes argument 0 of the localized template.
      String error = 
          java.text.MessageFormat.format(errorTemplate, 
                                         new Object[]{sqlError});

      // A fresh list is created because errors is always null before this point.
      errors = new ArrayList();
      errors.add(error);
    } 
    finally 
    {
        JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MultiTaskJobBean.changeTargetType: exit");
    }

    return errors;
  }

  /**
   * Switch between 1-way and 2-way working modes
   * for the execution of the multitask job.
   * 
   *@param bTargetsMode - true - single target mode, e.g. every task in the job is executed
   * once on a single target entity within the job;
   * false - multiple target mode, e.g. every task in the job will be executed 
   * on all/any target entities explicitly defined within the task.
   */
  public void changeTargetsMode(boolean bTargetsMode) 
  {
    // Clears the job targets and rebuilds the allowed time zones for the new mode.
    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.changeTargetsMode: enter");
    }

    m_generalBean.setIsSingleTarget(bTargetsMode);
    m_generalBean.setTargets(null);

    m_generalBean.setExistingTargetList(null);

    // reset the target types (expanded) inside the navigator
    m_multiTaskBean.initalizeDefault(m_username);

    m_multiTaskBean.setSelectedTargetType(m_generalBean.getSelectedTargetType());
    m_multiTaskBean.setIsSingleTarget(bTargetsMode);

    m_tzList = new ArrayList();

    // Single-target mode always offers the (2, 1) zone first.
    if (m_multiTaskBean.getIsSingleTarget()) 
    {
        m_tzList.add(new TimeZoneInfo(2, 1));
    }

    // Extract the current selected TZ for the job
    TimeZoneInfo selectedTz = m_scheduleSegmentBean.getSelectedTimezone();

    // Single-target mode also keeps the current zone; multiple-target mode keeps it unless its
    // type is 2, in which case the server default replaces it.
    if (selectedTz != null)
        {
      if (bTargetsMode) 
      { // entering 1-way
            m_tzList.add(selectedTz); 
      } 
      else if (selectedTz.getTimezoneType() != 2) 
      {
            // re-add the currently defined time zone
            m_tzList.add(selectedTz);
      } 
      else 
      {
            // switch to the default time zone
            m_scheduleSegmentBean.setSelectedTimezone(
                new TimeZoneInfo(NLSUtil.getDefaultTimeZone()));
            }
        } 
    else if (!m_multiTaskBean.getIsSingleTarget()) 
    { // None defined before, just set the default
            // With no zone chosen, single-target mode leaves the zone unset.
            m_scheduleSegmentBean.setSelectedTimezone(
                    new TimeZoneInfo(NLSUtil.getDefaultTimeZone()));
    }

    // update bean with the time zones the job may be executed in
    if (m_tzList != null && m_tzList.size() > 0)
    {
      TimeZoneInfo[] timezones = new TimeZoneInfo[m_tzList.size()];
      timezones = (TimeZoneInfo[]) m_tzList.toArray(timezones);
      m_scheduleSegmentBean.setTimezoneList(timezones);
    }
    else
    {
      m_scheduleSegmentBean.setTimezoneList(null);
    }

    if (s_log.isDebugEnabled()) 
    {
        s_log.debug("MultiTaskJobBean.changeTargetsMode: exit");
    }
  }


  /**
   * Helper method to initialize targets data
   *
   * @param targetsRs a ResultSet containing the targets
   * @exception java.sql.SQLException if an exception happen while accessing the ResultSet
   */
  private void initializeTargets(ResultSet targetsRs) throws java.sql.SQLException 
  {
    // Columns read: 1 GUID, 2 host, 4 name, 5 type, 6 time zone region, 7 agent URL; column 3 is
    // not used.
    if (targetsRs != null) 
    {

        ArrayList targetList = null;
        List targets = null;

        while (targetsRs.next())
      {
            // Lists are created on the first row only, so a cursor with no rows changes nothing.
            if (targetList == null)
        {
                targetList = new ArrayList();
            }

            if (targets == null)
            {
                targets = new ArrayList();
            }

            String tgtGUID = targetsRs.getString(1);
            String hostName = targetsRs.getString(2);
            String tgtName = targetsRs.getString(4);
            String tgtType = targetsRs.getString(5);
            String tgtTZRegion = targetsRs.getString(6);
            String tgtEmdUrl = targetsRs.getString(7);

            HashMap targetData = new HashMap();

            // The display names repeat the raw target name and type.
            targetData.put("DISPLAY_NAME", tgtName);
            targetData.put("TARGET_NAME", tgtName);
            targetData.put("TARGET_TYPE", tgtType);
            targetData.put("TARGET_GUID", tgtGUID);
            targetData.put("HOST_NAME", hostName);
            targetData.put("TYPE_DISPLAY_NAME", tgtType);
            targetData.put("TIMEZONE_REGION", tgtTZRegion);
            targetData.put("EMD_URL", tgtEmdUrl);

            // List of hashmaps for the existing target list
            targetList.add(targetData);

            // Target array for job creation
            targets.add(new JobTarget(tgtName, tgtType));
        }

        if (targetList != null && targets != null) 
        {
            m_generalBean.setExistingTargetList(targetList);

            Target[] tgtArray = new Target[targets.size()];
            tgtArray = (Target[]) targets.toArray(tgtArray);

            m_generalBean.setTargets(tgtArray);
            // Only ever sets the picked flag to true; it is never cleared here.
            if(targets.size() > 0)
            {
                m_flagsBean.setTargetsPicked(true);
            }
        }
    }
  }



  /**
   * Helper method to determine whether we need to edit a job,
   * based on the changed flags of the pages.
   */
  private boolean doEdit() 
  {
    // Only changed flags 1, 2, 4, 32 and 128 cause a job rewrite; flag 64 is handled separately by
    // the callers through the access update.
    if ( 
         m_flagsBean.isChanged(1) ||
         m_flagsBean.isChanged(2) || 
         m_flagsBean.isChanged(4) || 
         m_flagsBean.isChanged(32) || 
         m_flagsBean.isChanged(128)
      )
    {
        return true;
    }

    return false;
  }

  public java.util.List getTimeZoneList() {
      // Null until initialize or changeTargetsMode has run.
      return m_tzList;
  }

  public JobCreateNotifBean getJobCreateNotifBean() 
  {
      return m_jobCreateNotifBean;
  }

  public java.util.Map getMetadata() 
  {
      // Either the constructor's map or the one rebuilt by initialize.
      return m_metadata;
  }

  /**
   * Returns null when there is nothing to check or nothing is invalid; otherwise a list that may
   * hold a message or the set of invalid credentials.
   */
  private List doCACredentialValidation(Connection conn, String ownerName) 
  {
    List errors = new ArrayList();
    JobPrefCredSet jobCredSet = getCredentialRecordsForValidation(conn, ownerName);
    if(jobCredSet == null)
    {
      return null;
    }

    JobPrefCredSet invalidSets = null;

    try
    {
      // Validation runs against the job owner; ownerName is passed only to the record builder.
      invalidSets = CredentialsBean.validatePreferredCredentials(conn, getJobOwner(), jobCredSet);
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
          s_log.debug(e,e);
      }
  
      // A SQL failure leaves invalidSets null, so only the message is reported.
      errors.add(JobUtil.getSQLExceptionMessage(e, m_locale));
    }

    if (invalidSets != null && invalidSets.hasInvalidTargets()) 
    {
        if (s_log.isDebugEnabled())
        {
            s_log.debug("Preferred credentials validation failed");
        }

        errors.add (invalidSets);
    }

    return (errors.size() == 0) ? null : errors;
  }

  private MTJobMetaInfo getMTJobMetaInfo(MultiTaskJob currentJob)
  {
    // Fills in the object returned by the tasks bean with the current job, source id and model CA
    // before returning it.
    MTJobMetaInfo partialInfo = m_multiTaskBean.getPartialMTJobMetaInfo();
    partialInfo.setMultiTaskJob(currentJob);
    partialInfo.setSourceJobId(m_sourceJobID);
    partialInfo.setSourceModelCA(m_modelCA);
    return partialInfo;
  }

  /**
   * Wraps freshly filled meta info for storing with a corrective action.
   */
  public CALargeParamIntgBean getCALargeParamIntgBean(MultiTaskJob currentJob)
  {
    MTJobMetaInfo mTJobMetaInfo = getMTJobMetaInfo(currentJob);
    return new CALargeParamIntgBean(mTJobMetaInfo);
  }
 
}
