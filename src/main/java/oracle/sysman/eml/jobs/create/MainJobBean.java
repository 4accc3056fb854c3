/*
 * Drives the job create, edit and view wizard and its corrective action variants. initialize makes
 * one get_job_info call and spreads its 33 positional values over the flags, general, parameters,
 * credentials, schedule, access and notification beans, which then hold the page state between
 * requests. The action stored in the FlagsBean chooses the mode. The source job, initial target,
 * monitoring settings and locale setters are read by that call, so they are set first.
 * changeTargetType reloads parameter and credential metadata for another target type, and the
 * submit, save and edit methods validate the beans, write through JobManager, post large
 * parameters and access rows on the same connection, then commit or roll back, returning null on
 * success or a list of errors.
 */
package oracle.sysman.eml.jobs.create;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.NotifyStates;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.ui.JobContext;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.emSDK.schl.ScheduleSegmentBean;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.eml.metrics.target.CALargeParamIntgBean;
import oracle.sysman.eml.metrics.target.CorrectiveAction;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class MainJobBean
{
  private final static Log4jLogger   s_log = Log4jLogger.getInstance(MainJobBean.class);

  /**
   * The logged-in user. It is compared with owners and with the super administrator list to choose
   * the user type, and it becomes the owner of new and create-like jobs.
   */
  private String                     m_username;

  /**
   * Job type sent to get_job_info when no source job is set. initialize overwrites it with the
   * type the procedure returns, and changeTargetType sends it again.
   */
  private String                     m_type;

  /**
   * Optional target context passed as inputs 5 to 7 of get_job_info; any of them may be null.
   */
  private String                     m_initialTargetType;
  private String                     m_initialTarget;
  private String                     m_initialMbrTargetType;

  /**
   * Id of the job being edited or viewed. initialize copies the source id here for editJob and
   * viewJob, and submitJob sets it to the new job id once the commit succeeds.
   */
  private String                     m_jobID;
  /**
   * Execution id of the run created by submitJob, set only after the commit.
   */
  private String                     m_execID;

  /**
   * Job the page starts from. When it is null before initialize, it takes the id returned in
   * position 3. saveToLibrary and saveToCALibrary move it to a newly created job after commit.
   */
  private String                     m_sourceJobID;
  private String                     m_sourceExecID;
  /**
   * Owner of the source job, falling back to the current user when the procedure returns none; for
   * a model CA it is the CA owner.
   */
  private String                     m_sourceJobOwner    = null;
  /**
   * Name read from output 8, kept even when the general bean shows a different or empty name.
   */
  private String                     m_sourceJobName     = null;

  /**
   * Used only when no source job is set: its name, description, parameters and credentials seed
   * the beans, and saveToMonitoringSettings keeps its job id.
   */
  private CorrectiveAction           m_modelCA;// Model CA job
  /**
   * Compared with the string "true"; a match gives a non-owner full rights on a model CA.
   */
  private String                     m_msPriv;
  private int                        m_msNumKeyColumns   = 0; //Key columns for monitoring where condition
  /**
   * These monitoring settings values are only passed through to
   * ParametersBean.setTargetProperties, so the setMS setters must run before initialize or
   * changeTargetType to have any effect.
   */
  private String[]                   m_msKeyColumns      = null;
  private int                        m_msPolicyType      = 1;
  private String[]                   m_msViolCtxtColumns = null;
  /**
   * Locale for resource bundle messages and SQL error text, set through setLocale before any error
   * message is built.
   */
  private Locale                     m_locale;

  /**
   * Create URI and file type come from job type metadata attributes 3 and 4.
   */
  private String                     m_createURI;
  private int                        m_fileType;
  private String                     m_wizardURI;

  /**
   * True when metadata attribute 2 equals 1. Together with action createNew, a false value makes
   * gotoCustomUI return true.
   */
  private boolean                    m_usesDefaultUI;
  /**
   * True when metadata attribute 14 equals 1; such job types accept only createNew.
   */
  private boolean                    m_isTargetWizard;

  /**
   * m_parametersBean, m_credentialsBean, m_scheduleSegmentBean and m_jobCreateNotifBean can be
   * replaced by initialize, setJobData, changeTargetType or setParameterBean, so references
   * fetched before those calls go stale.
   */
  private GeneralBean                m_generalBean;
  private ParametersBean             m_parametersBean;
  private CredentialsBean            m_credentialsBean;
  private ScheduleSegmentBean        m_scheduleSegmentBean;
  private AccessPageBean             m_accessBean;
  private JobCreateNotifBean         m_jobCreateNotifBean;
  private FlagsBean                  m_flagsBean;

  /**
   * Owner used for edits and for credential validation: the source job owner for edit and view,
   * and the current user for new and create-like jobs.
   */
  private String                     m_jobOwner;

  private JobContext                 m_jobContext;
  /**
   * Nls id and default text come from metadata attributes 6 and 7; both are null when no metadata
   * is returned.
   */
  private String                     m_createTextNlsId;
  private String                     m_createTextDefault;

  /**
   * Job timezone as read from the repository, kept even when initialize clears an invalid
   * selection.
   */
  private TimeZoneInfo               m_editOpTimezone;

  /*
   * ******************************************************************************************************* Initialization-related
   * methods **********************************************************************************************
   */
  MainJobBean(String username)
  {
    // The FlagsBean is built first because the general, parameters and access beans take it in
    // their constructors and share it, so a flag set through one of them is seen by all of them
    // and by this class.
    m_username = username;

    m_flagsBean = new FlagsBean();
    m_generalBean = new GeneralBean(m_flagsBean);
    m_parametersBean = new ParametersBean(m_flagsBean);
    m_credentialsBean = new CredentialsBean();
    m_scheduleSegmentBean = new ScheduleSegmentBean();
    m_accessBean = new AccessPageBean(m_flagsBean, m_username);
    m_jobCreateNotifBean = new JobCreateNotifBean();
  }

  // Extract Parameters from the given struct.
  private static Parameter[] extractParams(OracleCallableStatement stmt, int index) throws SQLException
  {
    // Out parameter index holds an array of parameter structs: attribute 0 is the name, 1 the
    // kind, 2 the scalar value and 3 a nested string array for vector values.
    ARRAY array = stmt.getARRAY(index);
    Object objarray[] = (Object[]) array.getArray();
    Parameter[] p = new Parameter[objarray.length];

    for (int i = 0; i < p.length; i++)
    {
      STRUCT struct = (STRUCT) objarray[i];
      Object[] fields = struct.getAttributes();
      String paramName = (String) fields[0];
      BigDecimal bd = (BigDecimal) fields[1];
      // Any kind besides 0, 1 and 2 leaves p[i] null; setJobData skips null slots when it builds
      // the parameter list.
      int paramType = bd.intValue();
      // If paramtype = 1, then scalar value
      if (paramType == 1)
      {
        String scalarValue = (String) fields[2];
        p[i] = new Parameter(paramName, scalarValue);
      }
      // If the paramtype = 0, then vector of String valued parameters
      else if (paramType == 0)
      {
        ARRAY vectorParamsArray = (ARRAY) fields[3];
        Object vectorParamObjs[] = (Object[]) vectorParamsArray.getArray();
        String vectorParams[] = new String[vectorParamObjs.length];
        // Null elements inside the nested array are copied as null entries of the vector.
        for (int j = 0; j < vectorParamObjs.length; j++)
        {
          vectorParams[j] = (String) vectorParamObjs[j];
        }
        p[i] = new Parameter(paramName, vectorParams);
      }
      // If the paramtype = 2, then scalar value is NULL
      else if (paramType == 2)
      {
        p[i] = new Parameter(paramName);
      }
    }
    return p;
  }

  /**
   * Loads the page beans for the current action in one repository call. Returns null on success,
   * or when a custom UI job type is being created; otherwise it returns a list of error strings.
   * Early returns for unsupported actions still pass through the finally block, which closes every
   * cursor and the statement. The beans may be partly filled when an error is returned.
   */
  public List initialize(Connection conn)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.initialize: enter");
    }

    // Stays null unless an error is found, so a null result means success to the caller.
    List errors = null;

    String action = m_flagsBean.getAction();

    // Initialize each bean.
    CallableStatement stmt = null;
    ResultSet initialTargetRs = null;
    ResultSet targetsRs = null;
    ResultSet credsRs = null;
    ResultSet accessRs = null;

    // Initialize the job bean for whatever operation we are currently doing
    try
    {
      // Positions 1 and 3 are both bound and registered as outputs, so the job type and source job
      // id go in and come back resolved. Positions 2 and 4 to 7 are inputs only, and 8 to 33 are
      // outputs.
      String SQL = "BEGIN MGMT_JOB_UI.get_job_info(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
      stmt = conn.prepareCall(SQL);
      if (s_log.isDebugEnabled())
      {
        s_log.debug("$$$$$$$$$$$$$$$$$$$$$$$$$$ Query :$$$$$$$$$$$$$$$$$$$$$$4444 \n" + SQL);
      }

      stmt.registerOutParameter(1, Types.VARCHAR);
      // With a source job, a blank type is sent and the type is taken from output 1 after the
      // call.
      if (m_sourceJobID == null)
        stmt.setString(1, m_type);
      else
        stmt.setString(1, " ");

      // Action mode sent in position 2: createNew 1, editJob 2, any create-like action 3, viewJob
      // 4. editJob is tested before isCreateLikeAction, so it always gets 2. Any other action
      // returns one error before the statement runs.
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
        stmt.setInt(2, 3);
      }
      else if ("viewJob".equals(action))
      {
        stmt.setInt(2, 4);
      }
      else
      {
        if (errors == null)
          errors=new ArrayList();
        errors.add(new String("Invalid action:" + action));
        return errors;
      }

      stmt.registerOutParameter(3, Types.VARCHAR);
      // A blank string stands for no source job, as in position 1.
      if (m_sourceJobID != null)
        stmt.setString(3, m_sourceJobID);
      else
        stmt.setString(3, " ");
      stmt.setString(4, m_sourceExecID);
      stmt.setString(5, m_initialTargetType);
      stmt.setString(6, m_initialTarget);
      stmt.setString(7, m_initialMbrTargetType);

      stmt.registerOutParameter(8, Types.VARCHAR);
      stmt.registerOutParameter(9, Types.VARCHAR);
      stmt.registerOutParameter(10, Types.VARCHAR);
      // Cursors 11, 12, 14 and 16 carry initial targets, job targets, credentials and access rows.
      // The last three are read only for an existing source job, and every cursor taken is closed
      // in the finally block.
      stmt.registerOutParameter(11, OracleTypes.CURSOR);
      stmt.registerOutParameter(12, OracleTypes.CURSOR);
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "MGMT_JOB_PARAM_LIST");
      stmt.registerOutParameter(14, OracleTypes.CURSOR);
      stmt.registerOutParameter(15, OracleTypes.STRUCT, "MGMT_JOB_SCHEDULE_RECORD");
      stmt.registerOutParameter(16, OracleTypes.CURSOR);
      stmt.registerOutParameter(17, Types.NUMERIC);
      stmt.registerOutParameter(18, Types.NUMERIC);
      stmt.registerOutParameter(19, OracleTypes.STRUCT, "MGMT_JOB_PARAMETER_METADATA");
      stmt.registerOutParameter(20, OracleTypes.STRUCT, "MGMT_JOB_CREDENTIAL_RECORD");
      stmt.registerOutParameter(21, OracleTypes.ARRAY, "MGMT_TARGET_TYPE_PROP_ARRAY");
      stmt.registerOutParameter(22, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY"); // Super administrators
      stmt.registerOutParameter(23, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY"); // Cluster Target types
      stmt.registerOutParameter(24, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY"); // Group target types
      stmt.registerOutParameter(25, OracleTypes.STRUCT, "MGMT_JOBTYPE_METADATA");
      stmt.registerOutParameter(26, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY"); // All target types
      stmt.registerOutParameter(27, Types.VARCHAR); // library job name
      stmt.registerOutParameter(28, OracleTypes.STRUCT, "MGMT_JOB_NOTIF_EMAIL_SCH_INFO");
      stmt.registerOutParameter(29, Types.NUMERIC);
      stmt.registerOutParameter(30, Types.NUMERIC);
      stmt.registerOutParameter(31, Types.NUMERIC);
      stmt.registerOutParameter(32, Types.NUMERIC);
      stmt.registerOutParameter(33, Types.NUMERIC);

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Calling MGMT_JOB_UI.get_job_info");
        s_log.debug("Job Type: " + m_type);
        s_log.debug("Job id: " + m_sourceJobID);
        s_log.debug("Action: " + action);
      }
      stmt.execute();
      if (s_log.isDebugEnabled())
      {
        s_log.debug("MGMT_JOB_UI.get_job_info executed without exception");
      }

      // The returned type replaces m_type for every later step, including the call made by
      // changeTargetType.
      m_type = stmt.getString(1);

      if (m_sourceJobID == null) // take the job id returned by the procedure
      {
        m_sourceJobID = stmt.getString(3);
      }

      // Job type metadata is read by attribute index: 0 editable, 1 submit to group, 2 default UI,
      // 3 create URI, 4 file type, 5 default target type, 6 and 7 create text, 10 target selection
      // type, 11 pick target first, 12 default credentials, 13 schedule type, 14 target wizard.
      // Numeric flags compare with 1. Without the struct, jtData stays null and the fallbacks
      // further down apply.
      STRUCT jtStruct = ((OracleCallableStatement) stmt).getSTRUCT(25);
      Object[] jtData = null;
      if (jtStruct != null)
      {
        jtData = jtStruct.getAttributes();
        if (jtData != null)
        {
          m_usesDefaultUI = (((BigDecimal) jtData[2]).intValue() == 1);
          m_flagsBean.setDefaultUI(m_usesDefaultUI);
          m_createURI = (String) jtData[3];
          m_fileType = ((BigDecimal) jtData[4]).intValue();
          m_isTargetWizard = ((((BigDecimal) jtData[14]).intValue() == 1));

          // Target wizard job types support only createNew, and any other action returns one
          // localized message. Actions reaching the final else are create-like ones other than
          // createLike, because invalid actions already returned. Example: editJob gives
          // EDIT_UNSUPPORTED_ERROR.
          if (m_isTargetWizard && !"createNew".equals(action))
          {
            if (errors == null)
              errors = new ArrayList();
            ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);            
            if ("createLike".equals(action))
              errors.add(jobsRB.getString("CREATE_LIKE_UNSUPPORTED_ERROR"));
            else if ("editJob".equals(action))
              errors.add(jobsRB.getString("EDIT_UNSUPPORTED_ERROR"));
            else if ("viewJob".equals(action))
              errors.add(jobsRB.getString("VIEW_UNSUPPORTED_ERROR"));
            else
              errors.add(jobsRB.getString("CREATE_COPY_LIB_UNSUPPORTED_ERROR"));
            return errors;
          }

        }
      }

      // Stops with a null result before targets, parameters, credentials or schedule are loaded.
      // If no metadata came back, m_usesDefaultUI keeps its earlier value (false on a new bean),
      // so createNew also stops here.
      if (gotoCustomUI())
      {
        return null;
      }

      // Output 26 lists the target types the job type accepts; 23 and 24 list the cluster and
      // group types.
      String jobTargetTypes[] = JobUtil.extractStringArray((OracleCallableStatement) stmt, 26);
      String clusterTargetTypes[] = JobUtil.extractStringArray((OracleCallableStatement) stmt, 23);
      String groupTargetTypes[] = JobUtil.extractStringArray((OracleCallableStatement) stmt, 24);
      String defaultTargetType = (jtData != null ? (String) jtData[5] : null);

      // Set the nlsid of the create, launch from parent's context, or drilldown from context
      m_createTextNlsId = (jtData != null ? (String) jtData[6] : null);
      m_createTextDefault = (jtData != null ? (String) jtData[7] : null);

      // Metadata attribute 1 must equal 1; without metadata, group submission is off.
      boolean cansubmitToGroup = ((jtData != null && (((BigDecimal) jtData[1]).intValue() == 1)));

      // A null owner falls back to the current user, so later owner comparisons always have a
      // value.
      m_sourceJobOwner = stmt.getString(9);
      if (m_sourceJobOwner == null)
      {
        m_sourceJobOwner = m_username;
      }

      // Edit and view keep the source owner, while new and create-like jobs belong to the current
      // user. Example: user B opening A's job with createLike gets m_jobOwner B, while
      // m_sourceJobOwner stays A.
      if ((m_sourceJobID != null) && (!JobUtil.isCreateLikeAction(action)))
      {
        m_jobOwner = m_sourceJobOwner;
      }
      else
      {
        m_jobOwner = m_username;
      }

      // The initial target cursor fills the general bean's targets only when it has rows.
      // setJobData later reads the job's own target cursor the same way and replaces them if that
      // cursor has rows.
      initialTargetRs = ((OracleCallableStatement) stmt).getCursor(11);

      m_generalBean.setType(m_type);
      m_generalBean.setTargetTypes(jobTargetTypes);

      m_generalBean.setSelectedTargetType(defaultTargetType);
      m_generalBean.setClusterTargetTypes(clusterTargetTypes);
      m_generalBean.setGroupTargetTypes(groupTargetTypes);
      m_generalBean.setCanSubmitToGroup(cansubmitToGroup);
      initializeTargets(initialTargetRs);

      // The parameters bean is filled for the default target type from metadata before setJobData
      // copies any job values into it.
      STRUCT parameterStruct = ((OracleCallableStatement) stmt).getSTRUCT(19);
      ARRAY targetPropArray = (ARRAY) ((OracleCallableStatement) stmt).getARRAY(21);
      initializeParametersBean(parameterStruct, targetPropArray, m_parametersBean, m_type, defaultTargetType);

      // Without credential metadata, the existing credentials bean is kept and only its owner and
      // target type are updated.
      STRUCT credMetadataStruct = ((OracleCallableStatement) stmt).getSTRUCT(20);
      if (credMetadataStruct != null)
      {
        m_credentialsBean = CredentialsBean.extractRow(credMetadataStruct);
      }
      m_credentialsBean.setJobOwner(getJobOwner());
      m_credentialsBean.setTargetType(defaultTargetType);
      // A wizard job needs both the default UI and a create URI.
      m_generalBean.setIsWizardJob(m_usesDefaultUI && (m_createURI != null));

      // The current user counts as a super administrator only on an exact, case-sensitive match
      // with one entry; a null array means there are none.
      String superUsers[] = JobUtil.extractStringArray((OracleCallableStatement) stmt, 22);

      boolean isSuperUser = false;

      if (superUsers != null)
      {
        for (int i = 0; i < superUsers.length; i++)
        {
          if (superUsers[i].equals(m_username))
          {
            isSuperUser = true;
            break;
          }
        }
      }

      JobUtil.extractStringArray((OracleCallableStatement) stmt, 23);
      JobUtil.extractStringArray((OracleCallableStatement) stmt, 24);

      // If this is a new job to be created, initialize the access page with
      // superadmin information
      if (m_sourceJobID == null)
      {
        Map accessRows = AccessPageBean.getSuperAdministrators(superUsers, m_username);
        m_accessBean.setAccessRows(accessRows);
      }

      // These are required no matter what the action is.
      boolean jobTypeEditable = (jtData != null && (((BigDecimal) jtData[0]).intValue() == 1));
      // Without metadata each of these booleans is false and the target selection type falls back
      // to 2. The create-like check below runs only after these flags are set.
      m_flagsBean.setCanEdit(jobTypeEditable);
      m_flagsBean.setUserType("owner");

      boolean useDefaultCreds = (jtData != null && (((BigDecimal) jtData[12]).intValue() == 1));
      m_flagsBean.setUseDefaultCreds(useDefaultCreds);

      m_flagsBean.setTargetSelectionType(jtData != null ? ((BigDecimal) jtData[10]).intValue() : 2);
      boolean pickTargetFirst = (jtData != null && (((BigDecimal) jtData[11]).intValue() == 1) ? true : false);
      m_flagsBean.setPickTargetFirst(pickTargetFirst);

      // Create-like actions need a job type that is both editable and using the default UI; if
      // either is missing, one message is returned. Example: a custom UI type with createLike
      // returns CREATE_LIKE_UNSUPPORTED_ERROR, while copyToLibrary returns
      // CREATE_COPY_LIB_UNSUPPORTED_ERROR.
      if (JobUtil.isCreateLikeAction(action) && (!jobTypeEditable || !m_usesDefaultUI))
      {
        if (errors == null)
          errors = new ArrayList();
        // create like is not supported on the job type chosen
        ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);
        if ("createLike".equals(action))
          errors.add(jobsRB.getString("CREATE_LIKE_UNSUPPORTED_ERROR"));
        else
          // Create like library or copy to library
          errors.add(jobsRB.getString("CREATE_COPY_LIB_UNSUPPORTED_ERROR"));
        return errors;
      }

      if (m_sourceJobID != null)
      {
        // submitLibraryJob shows the library job name from output 27, copyToLibrary and createLike
        // start with an empty name, and every other action keeps the source job name.
        m_sourceJobName = stmt.getString(8);
        if ("submitLibraryJob".equals(action))
        {
          m_generalBean.setName(stmt.getString(27));
        }
        else if ("copyToLibrary".equals(action) || "createLike".equals(action))
        {
          m_generalBean.setName("");
        }
        else
        {
          m_generalBean.setName(m_sourceJobName);
        }

        m_generalBean.setDescription(stmt.getString(10));

        targetsRs = ((OracleCallableStatement) stmt).getCursor(12);
        Parameter[] params = extractParams((OracleCallableStatement) stmt, 13);
        credsRs = ((OracleCallableStatement) stmt).getCursor(14);
        // For msTemplateCA the credential cursor is closed and dropped. setJobData then finds no
        // copied rows and, with no CA array on this path, leaves the preferred flag at 1.
        if ("msTemplateCA".equals(m_flagsBean.getCtxType ()))
        {
          JDBCUtil.close(credsRs);
          credsRs = null;
        }
        Schedule s = JobEngine.extractSchedule((OracleCallableStatement) stmt, 15);
        accessRs = ((OracleCallableStatement) stmt).getCursor(16);
        boolean editableByCurrentUser = stmt.getBoolean(17);

        // User type precedence: owner first, then superfull for an editable super administrator,
        // full for editable, superuser for a super administrator, and view otherwise. Example: a
        // super administrator without edit rights on another user's job gets superuser.
        if ((m_sourceJobOwner != null) && (m_sourceJobOwner.equals(m_username)))
        {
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

        // Only edit and view point m_jobID at the source job; other actions leave it for the id
        // assigned on submit.
        if ("editJob".equals(action) || "viewJob".equals(action))
        {
          m_jobID = m_sourceJobID;
        }

        // Output 29 equal to 3 marks the job reassigned. When that meets credentials page mode 2,
        // change flag 16 is raised, which makes editNormalJob resend parameters and override
        // credentials. Create-like copies are never expired or reassigned.
        if (!JobUtil.isCreateLikeAction(action))
        {
          m_flagsBean.setExpired(stmt.getBoolean(18));

          int jobStatus = stmt.getInt(29);
          m_flagsBean.setReassigned((3 == jobStatus ? true : false));

          if (m_flagsBean.isReassigned()
              && (2 == DisplayFlags.getDisplayFlags(m_flagsBean).getCredsPageMode()))
          {
            m_flagsBean.change(16);
          }
        }
        else
        {
          m_flagsBean.setExpired(false);
          m_flagsBean.setReassigned(false);
        }

        // Only edit and view of a job whose flags type is not TypeCA get a context: output 30
        // equal to 1 gives ctxLibrary, and any other value gives ctxActive.
        int ctxType = stmt.getInt(30);
        if (!"createNew".equals(action) && !JobUtil.isCreateLikeAction(action) && !(m_flagsBean.getType ().equals("TypeCA")))
        {
          if (ctxType == 1)
          {
            m_flagsBean.setCtxType("ctxLibrary");
          }
          else
          // active job
          {
            m_flagsBean.setCtxType("ctxActive");
          }
        }

        int viewOnTargets = stmt.getInt(31);
        m_flagsBean.setViewOnTargets(viewOnTargets == 1);

        // Copies the source job's targets, credentials, access rows, parameters and schedule into
        // the beans; the CA credential array is not used on this path.
        setJobData(targetsRs, credsRs, null, accessRs, params, s, isSuperUser);
      }
      else if (m_modelCA != null)
      {
        // With no source job, a model CA seeds the beans, and its owner becomes the source owner
        // used for access rows.
        m_generalBean.setName(m_modelCA.getName());
        m_generalBean.setDescription(m_modelCA.getDescription());
        Parameter[] params = m_modelCA.getParameters();
        JobCredRecord[] credArray = m_modelCA.getOverriddenCreds();

        m_sourceJobOwner = m_modelCA.getOwner();

        // Precedence: the CA owner first, then msPriv equal to "true" for full rights, then super
        // administrators, and view only for everyone else.
        if ((m_modelCA.getOwner()).equals(m_username))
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

        // The CA's own parameters bean, when present, replaces the current one before setJobData,
        // so the CA parameters are written into it.
        if( m_modelCA.getCALargeParamIntgBean () != null  
            && m_modelCA.getCALargeParamIntgBean ().getParametersBean () !=null ) 
              m_parametersBean = m_modelCA.getCALargeParamIntgBean ().getParametersBean () ;
        
        setJobData(null, null, credArray, null, params, null, isSuperUser);
      }
      // Notification settings are rebuilt from output 28 on every path that reaches this point,
      // new jobs included.
      m_jobCreateNotifBean = JobCreateNotifBean.fromStruct(((OracleCallableStatement) stmt).getSTRUCT(28), getUsername(), getJobOwner());

      // Fetch the running time limit settings from the stmt and pass them to the notification bean
      int runningTimeLimit = stmt.getInt(32);
      int runningTimeLimitAction = stmt.getInt(33);

      m_jobCreateNotifBean.setRunningTimeLimit(runningTimeLimit);
      m_jobCreateNotifBean.setRunningTimeLimitAction(runningTimeLimitAction);

      List tzList = new ArrayList();

      // add the client timezone to tzList, if the job requires targets
      if (m_generalBean.getTargetsAreRequired())
      {
        tzList.add(new TimeZoneInfo(2, 1));
      }

      // Add the job's timezone to tzList unless it is invalid, or it is a
      // domain timezone of a default UI job not shown in view mode.
      TimeZoneInfo selectedTz = m_scheduleSegmentBean.getSelectedTimezone();
      m_editOpTimezone = selectedTz;//This is the timezone of the job retrieved from database.
      // In schedule page mode 2, an invalid timezone raises change flag 32, which makes
      // editNormalJob resend the schedule. The selection is also cleared so it never enters the
      // list, while m_editOpTimezone still holds the original.
      if (JobUtil.isInvalidTimezone(m_scheduleSegmentBean, selectedTz, m_flagsBean)
          && (2 == DisplayFlags.getDisplayFlags(m_flagsBean).getSchedulePageMode()))
      {
        m_flagsBean.change(32); // invalid date or invalid timezone
        m_scheduleSegmentBean.setSelectedTimezone(null);
      }
      else if (selectedTz != null)
      {
        // A timezone of type 1 is left out for default UI jobs unless the schedule page is in mode
        // 1. Example: an edited default UI job in mode 2 that requires targets lists only the
        // client timezone.
        if (selectedTz.getTimezoneType() == 1
            && m_flagsBean.getDefaultUI()
            && 1 != DisplayFlags.getDisplayFlags(m_flagsBean).getSchedulePageMode())
        {
          // Domain timezone is kept out of the list for default UI jobs outside view mode.
        }
        else
        {
          tzList.add(selectedTz);
        }
      }

      // With an empty list, the segment bean keeps whatever timezone list it already had.
      if (tzList.size() > 0)
      {
        TimeZoneInfo tzInfo[] = new TimeZoneInfo[tzList.size()];
        tzInfo = (TimeZoneInfo[]) tzList.toArray(tzInfo);
        m_scheduleSegmentBean.setTimezoneList(tzInfo);
      }

      // Set the schedule type mode.
      int showSchType = (jtData != null ? ((BigDecimal) jtData[13]).intValue() : 2);
      // Schedule type 0 hides LATER and REPEATING, and 1 hides IMMEDIATE and REPEATING. Any other
      // value, including the fallback 2 used without metadata, changes nothing.
      if (0 == showSchType)
      {
        m_scheduleSegmentBean.setShowScheduleType(ScheduleSegmentBean.ScheduleType.LATER, false);
        m_scheduleSegmentBean.setShowScheduleType(ScheduleSegmentBean.ScheduleType.REPEATING, false);
      }
      else if (1 == showSchType)
      {
        m_scheduleSegmentBean.setShowScheduleType(ScheduleSegmentBean.ScheduleType.IMMEDIATE, false);
        m_scheduleSegmentBean.setShowScheduleType(ScheduleSegmentBean.ScheduleType.REPEATING, false);
      }
    }
    catch (SQLException e)
    {
      // Any SQL failure becomes one localized message; beans filled before the failure keep their
      // new values.
      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors.add(error);
    }
    finally
    {
      // Closed even after early returns; for template CAs the credential cursor may already be
      // closed and set to null.
      JDBCUtil.close(initialTargetRs);
      JDBCUtil.close(targetsRs);
      JDBCUtil.close(accessRs);
      JDBCUtil.close(credsRs);
      JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.initialize: exit");
    }
    return errors;
  }

  /**
   * Copies an existing job's or model CA's data into the page beans. Hidden credential parameters
   * are removed from the list shown to the user, override credentials are copied from either the
   * cursor or the CA array, and the schedule bean is replaced when a schedule is given. initialize
   * reads the new schedule bean's timezone right after this call, so the order matters.
   */
  private void setJobData(ResultSet targetsRs, ResultSet credsRs, JobCredRecord[] credArray, ResultSet accessRs, Parameter[] params, Schedule schedule,
      boolean isSuperUser) throws SQLException
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.setJobData: enter");
    }

    // Used to initialize the table that shows what's currently targeted (add target type)
    initializeTargets(targetsRs);

    // Default to implicit (preferred) credentials.
    m_credentialsBean.setPreferredFlag(1);

    // Get the list of parameters - ignoring null positions in array
    List parametersList = new ArrayList();
    // Null slots come from unknown parameter kinds in extractParams or from the CA parameter
    // array.
    for (int i = 0; i < params.length; i++)
    {
      if (params[i] != null)
        parametersList.add(params[i]);
    }

    // Resolve the preferred set names from the parameters and drop the hidden credential parameters.
    CredentialSource[] credSrcArr = m_credentialsBean.getCredentialSourceList();
    if (credSrcArr != null)
    {
      for (int i = 0; i < credSrcArr.length; i++)
      {
        // A variable set name is resolved from the scalar value of the parameter named by
        // m_csNameVar. The first match wins; with no match, m_prefSetName keeps its value.
        if (credSrcArr[i].m_bNameVar) // prefset is a variable
        {
          for (int j = 0; j < params.length; j++)
          {
            if (params[j] != null && params[j].getName().equals(credSrcArr[i].m_csNameVar))
            {
              credSrcArr[i].m_prefSetName = params[j].getScalarValue();
              break;
            }
          }
          // Remove all hidden fields
          String paramName = credSrcArr[i].m_csNameVar;
          // Each loop removes only the first list entry with that name and leaves params
          // unchanged. Example: params setVar, colVar and user1, where setVar and colVar are this
          // source's name and column variables, leave only user1 for the parameters bean.
          for (int k = 0; k < parametersList.size(); k++)
          {
            if (paramName != null && paramName.equals(((Parameter) parametersList.get(k)).getName()))
            {
              parametersList.remove(k);
              break;
            }
          }
          String credColParam = credSrcArr[i].m_credColumnParam;
          for (int k = 0; k < parametersList.size(); k++)
          {
            if (credColParam != null && credColParam.equals(((Parameter) parametersList.get(k)).getName()))
            {
              parametersList.remove(k);
              break;
            }
          }
          // The target type variable is removed only when the source marks it as a variable.
          if (credSrcArr[i].m_bTargetTypeVar)
          {
            String targetTypeVar = credSrcArr[i].m_csTargetTypeVar;
             for (int k = 0; k < parametersList.size(); k++)
            {
                if (targetTypeVar != null && targetTypeVar.equals(((Parameter) parametersList.get(k)).getName()))
              {
                  parametersList.remove(k);
                break;
              }
            }
          }
        }
        else
        {
          // Prefset is constant.
          credSrcArr[i].m_prefSetName = credSrcArr[i].m_csNameVar;
        }
      }
    }

    // Copied override credentials come either from the credsRs result set or from credArray (MS CA).
    if (m_flagsBean.isCredsCopied() && !m_flagsBean.dropCACredentials())
    {
      // Starts true and turns false on the first copied row or record. Any copied credential sets
      // the preferred flag to 2; none leaves it at 1.
      boolean isPreferred = true;
      if (credsRs != null)
      {
        // Columns 3, 5, 6 and 7 give the set name, column, value and a pdp list parsed by
        // createFromRepValue; a null pdp column passes null.
        while (credsRs.next())
        {
          isPreferred = false;
          String credDescriptor = credsRs.getString(1);
          String target = credsRs.getString(2);
          String credSetName = credsRs.getString(3);
          String credSetIdx = credsRs.getString(4);
          String credSetCol = credsRs.getString(5);
          String credSetColValue = credsRs.getString(6);
          String pdpList = credsRs.getString(7);
          m_credentialsBean.setOverridenCredentials(credSetName, credSetCol, credSetColValue, createFromRepValue (pdpList), true);
        }
      }
      else if (credArray != null && !m_flagsBean.dropCACredentials())
      {
        // The CA array is read only when no cursor was given. Each row of each record becomes one
        // override credential with no pdp values.
        for (int i = 0; i < credArray.length; i++)
        {
          String credSetName = credArray[i].getSetName();
          CredRowRecord[] rowArray = credArray[i].getValues();
          for (int j = 0; j < rowArray.length; j++)
          {
            String credSetCol = rowArray[j].getCredentialSetColumn();
            String credSetColValue = rowArray[j].getCredentialValue();
            isPreferred = false;
            m_credentialsBean.setOverridenCredentials(credSetName, credSetCol, credSetColValue, null, false);
          }
        }
      }
      if (!isPreferred)
      {
        m_credentialsBean.setPreferredFlag(2);
      }
    }
    else
    {
      // Without copied credentials, or when CA credentials are dropped, implicit credentials stay
      // selected.
      m_credentialsBean.setPreferredFlag(1);
    }

    // The filtered list, not params, goes to the parameters bean, so hidden credential parameters
    // never reach the page.
    Parameter[] paramsArr = new Parameter[parametersList.size()];
    paramsArr = (Parameter[]) parametersList.toArray(paramsArr);
    m_parametersBean.setParameters(paramsArr);

    // Display mode 2 is set only when the parameters page mode is 2; every other page mode gives
    // 1.
    int paramDispMode = DisplayFlags.getDisplayFlags(m_flagsBean).getParamPageMode();
    if (paramDispMode == 2)
    {
      m_parametersBean.getParametersContext().setDisplayMode(2);
    }
    else
    {
      m_parametersBean.getParametersContext().setDisplayMode(1);
    }

    // The access list is built for the source owner and the current user, marked SUPER for super
    // administrators and ADMIN otherwise, with the create-like state passed along.
    String userType = "ADMIN";
    if (isSuperUser)
    {
      userType = "SUPER";
    }
    boolean isCreateLike = JobUtil.isCreateLikeAction(m_flagsBean.getAction());
    Map accessList = AccessPageBean.getAccessList(accessRs, m_sourceJobOwner, m_username, userType, isCreateLike);
    m_accessBean.setAccessRows(accessList);

    // The segment bean is replaced, not updated, so values set on the old one are lost, and
    // schedule page mode 1 makes the new one read-only. With a null schedule, as for a model CA,
    // the existing bean stays.
    if (schedule != null)
    {
      m_scheduleSegmentBean = JobUIUtil.getScheduleSegmentBean(schedule);
      int schDispMode = DisplayFlags.getDisplayFlags(m_flagsBean).getSchedulePageMode();
      if (schDispMode == 1)
      {
        m_scheduleSegmentBean.setReadOnlyMode(true);
      }
      else
      {
        m_scheduleSegmentBean.setReadOnlyMode(false);
      }
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.setJobData: exit");
    }

  }

  /**
   * To initialize the parameters bean.
   */
  private void initializeParametersBean(STRUCT parameterStruct, ARRAY targetPropArray, ParametersBean parametersBean, String jobType, String targetType)
      throws SQLException
  {
    // Metadata stays null when no struct came back, and populateData still runs with that null.
    ParametersMetadata parametersMetadata = null;

    // Sets the source job ids. This is used by file/object parameter source rows.
    parametersBean.getParametersContext().setSourceJobId(m_sourceJobID);

    if (parameterStruct != null)
    {
      parametersMetadata = ParametersMetadata.getParametersMetadata(parameterStruct);
    }

    parametersBean.populateData(parametersMetadata, jobType, targetType);

    // These are only needed when a target properties source is available
    if (parametersMetadata != null
        && ((parametersMetadata.getParameterUriSource() == null) || parametersMetadata.getParameterUriSource().getShowTargetProperties()))
    {
      // Target properties use the monitoring settings key columns, policy type and violation
      // columns set through the setMS methods. They are set when the metadata has no URI source or
      // its URI source asks for target properties, and never when the metadata is null.
      parametersBean.setTargetProperties(TargetProperty.fromARRAY(targetPropArray), m_locale, m_msNumKeyColumns, m_msKeyColumns, m_msPolicyType,
          m_msViolCtxtColumns);
    }
  }

  /*
   * ******************************************************************************************************* Against DB methods
   * **********************************************************************************************************
   */

  public List changeTargetType(Connection conn, String targetType)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.changeTargetType: enter");
    }
    // Reloads metadata for a new target type of the current job type and returns null on success
    // or one formatted error. The beans are swapped only after every read succeeds, so on failure
    // the old parameters and credentials beans stay in place.
    List errors = null;
    String SQL = "BEGIN MGMT_JOB_UI.get_param_creds_info(?,?,?,?,?,?,?,?); END;";
    CallableStatement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = conn.prepareCall("BEGIN MGMT_JOB_UI.get_param_creds_info(?,?,?,?,?,?,?,?); END;");
      stmt.setString(1, m_type);
      stmt.setString(2, targetType);
      stmt.setInt(3, 1);
      // Outputs 4 and 5 are the cluster and group target types, 6 parameter metadata, 7 credential
      // metadata and 8 target properties; position 3 is the fixed input 1.
      stmt.registerOutParameter(4, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(5, OracleTypes.ARRAY, "SMP_EMD_STRING_ARRAY");
      stmt.registerOutParameter(6, OracleTypes.STRUCT, "MGMT_JOB_PARAMETER_METADATA");
      stmt.registerOutParameter(7, OracleTypes.STRUCT, "MGMT_JOB_CREDENTIAL_RECORD");
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "MGMT_TARGET_TYPE_PROP_ARRAY");

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Calling MGMT_JOB_UI.get_param_creds_info");
        s_log.debug("Target type: " + targetType);
      }
      stmt.execute();
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Executed MGMT_JOB_UI.get_param_creds_info without exception");
      }
      String[] clusterTypes = JobUtil.extractStringArray((OracleCallableStatement) stmt, 4);
      String[] groupTypes = JobUtil.extractStringArray((OracleCallableStatement) stmt, 5);

      // Set in the parameters bean
      STRUCT parameterStruct = ((OracleCallableStatement) stmt).getSTRUCT(6);
      ARRAY targetPropArray = (ARRAY) ((OracleCallableStatement) stmt).getARRAY(8);

      // New beans are built aside first; the parameters bean shares m_flagsBean like the one it
      // replaces.
      ParametersBean parametersBean = new ParametersBean(m_flagsBean);
      initializeParametersBean(parameterStruct, targetPropArray, parametersBean, m_type, targetType);

      STRUCT credMetadataStruct = ((OracleCallableStatement) stmt).getSTRUCT(7);

      CredentialsBean credentialsBean = new CredentialsBean();
      if (credMetadataStruct != null)
      {
        credentialsBean = CredentialsBean.extractRow(credMetadataStruct);
      }

      credentialsBean.setJobOwner(getJobOwner());
      credentialsBean.setTargetType(targetType);

      m_parametersBean = parametersBean;
      m_credentialsBean = credentialsBean;
      // Targets chosen for the previous type are cleared, since they belong to a type no longer
      // selected.
      m_generalBean.setTargets(null);
      m_generalBean.setExistingTargetList(null);
      m_generalBean.setSelectedTargetType(targetType);
      m_generalBean.setClusterTargetTypes(clusterTypes);
      m_generalBean.setGroupTargetTypes(groupTypes);
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }

      ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);
      String errorTemplate = jobsRB.getString("TARGET_TYPE_CHANGE_FAILED");
      String sqlError = JobUtil.getSQLExceptionMessage(e, m_locale);
      // The SQL message becomes argument 0 of the TARGET_TYPE_CHANGE_FAILED template.
      String error = MessageFormat.format(errorTemplate, new Object[] { sqlError });

      errors = new ArrayList();
      errors.add(error);
    }
    finally
    {
      // No cursor is opened here, so closing the statement is all the cleanup needed.
      JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.changeTargetType: exit");
    }
    return errors;
  }

  /*
   * ******************************************************************************************************* Getter methods
   * **********************************************************************************************************
   */
  public String getUsername()
  {
    return m_username;
  }

  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  public String getCreateURI()
  {
    return m_createURI;
  }

  public int getFileType()
  {
    return m_fileType;
  }

  public boolean isTargetWizard()
  {
    return m_isTargetWizard;
  }

  /**
   * True only for createNew on a job type without the default UI; edit, view and create-like
   * actions never take this path.
   */
  public boolean gotoCustomUI()
  {
    return !m_usesDefaultUI && "createNew".equals(m_flagsBean.getAction());
  }

  public FlagsBean getFlagsBean()
  {
    return m_flagsBean;
  }

  public GeneralBean getGeneralBean()
  {
    return m_generalBean;
  }

  public ParametersBean getParametersBean()
  {
    return m_parametersBean;
  }

  public ScheduleSegmentBean getScheduleSegmentBean()
  {
    return m_scheduleSegmentBean;
  }

  public CredentialsBean getCredentialsBean()
  {
    return m_credentialsBean;
  }

  public AccessPageBean getAccessBean()
  {
    return m_accessBean;
  }

  public JobCreateNotifBean getJobCreateNotifBean()
  {
    return m_jobCreateNotifBean;
  }

  public String getJobID()
  {
    return m_jobID;
  }

  public String getJobOwner()
  {
    return m_jobOwner;
  }

  public String getExecID()
  {
    return m_execID;
  }

  /*
   * ******************************************************************************************************* Setter methods
   * **********************************************************************************************************
   */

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

  public void setSourceJobID(String sourceJobID)
  {
    m_sourceJobID = sourceJobID;
  }

  public String getSourceJobID()
  {
    return m_sourceJobID;
  }

  public void setSourceExecID(String sourceExecID)
  {
    m_sourceExecID = sourceExecID;
  }

  public String getSourceExecID()
  {
    return m_sourceExecID;
  }

  public String getSourceJobName()
  {
    return m_sourceJobName;
  }

  public void setModelCA(CorrectiveAction model)
  {
    m_modelCA = model;
  }

  public CorrectiveAction getModelCA()
  {
    return m_modelCA;
  }

  public void setMSPriv(String msPriv)
  {
    m_msPriv = msPriv;
  }

  public void setMSKeyColumns(int numKeyColumns, String[] keyColumns)
  {
    m_msNumKeyColumns = numKeyColumns;
    m_msKeyColumns = keyColumns;
  }

  public void setMSPolicyType(int msPolicyType)
  {
    m_msPolicyType = msPolicyType;
  }

  public void setMSViolCtxtColumns(String[] msViolCtxtColumns)
  {
    m_msViolCtxtColumns = msViolCtxtColumns;
  }

  public String getCreateTextNlsId()
  {
    return m_createTextNlsId;
  }

  public String getCreateTextDefault()
  {
    return m_createTextDefault;
  }

  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Validates, then submits a new job together with its large parameters and access rows in one
   * transaction. When validate is true, preferred credentials are checked unless current override
   * credentials are in use, and validation errors return before any write. Returns null on
   * success; otherwise it returns the validation errors, which may include credential set and
   * target property objects, or a list with a single SQL message.
   */
  public List submitJob(Connection conn, ParametersIntgBean paramIntgBean, boolean validate)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.submitJob: enter");
    }

    List errors = null;
    boolean forceValidatePref = false;
    if (validate)
    {
      // Force preferred credential validation unless the current override credentials are used.
      if (!m_flagsBean.useCurrentOverrideCreds())
        forceValidatePref = true;
      errors = doActiveJobValidation(conn, forceValidatePref, getUsername());
      if (errors != null)
        return errors;
    }

    boolean isCommitted = false;
    try
    {
      String[] id = scheduleJob(conn);
      // postSubmit and updateAccess run on the same connection before commit, so a failure in
      // either also rolls back the submitted job.
      paramIntgBean.postSubmit(conn, m_parametersBean.getParametersContext(), id[0],m_parametersBean.getActualParams());
      m_accessBean.updateAccess(conn, id[0], false);
      conn.commit();
      isCommitted = true;

      // So we can redirect to the job activity page
      m_jobID = id[0];
      m_execID = id[1];

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Submit successful");
        s_log.debug("Job ID: " + m_jobID);
        s_log.debug("Execution ID: " + m_execID);
      }
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors = new ArrayList();
      errors.add(error);
    }
    finally
    {
      // Rolls back whenever the commit was not reached, including when runtime exceptions pass
      // through.
      if (!isCommitted)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.submitJob: exit");
    }
    return errors;
  }

  /**
   * Saves to the job library after name, credential and parameter checks only; targets and
   * schedule are not checked. Editing a library job updates it in place and rewrites access rows
   * only when change flag 64 is set. Every other case creates a new library job, always writes its
   * access rows, and after commit makes it the source job.
   */
  public List saveToLibrary(Connection conn, ParametersIntgBean paramIntgBean)
  {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.saveToLibrary: enter");
    }

    List errors = doLibraryJobValidation();
    if (errors != null)
      return errors;

    boolean isCommitted = false;
    try
    {
      String ctxType = m_flagsBean.getCtxType();
      String action = m_flagsBean.getAction();
      String libraryJobID = null;

      if ("ctxLibrary".equals(ctxType) && "editJob".equals(action))
      {
        editNormalJob(conn, true);
        paramIntgBean.postSubmit(conn, m_parametersBean.getParametersContext(), m_sourceJobID,m_parametersBean.getActualParams());
        if (m_flagsBean.isChanged(64))
        {
          m_accessBean.updateAccess(conn, m_sourceJobID, true);
        }
      }
      else
      {
        libraryJobID = createLibraryJob(conn);
        paramIntgBean.postSubmit(conn, m_parametersBean.getParametersContext(), libraryJobID, m_parametersBean.getActualParams());
        m_accessBean.updateAccess(conn, libraryJobID, false);
      }

      conn.commit();
      isCommitted = true;

      if (libraryJobID != null)
      {
        m_sourceJobID = libraryJobID;
      }

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Save to library successful");
        s_log.debug("Job ID: " + m_sourceJobID);
      }
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors = new ArrayList();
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
      s_log.debug("MainJobBean.saveToLibrary: exit");
    }
    return errors;
  }

  // @parm validate: Shouldn't do active validation if the operation does not edit target, parameters and creds.
  public List editJob(Connection conn, ParametersIntgBean paramIntgBean, boolean validate)
  {
    // Validation runs against the job owner rather than the current user and never forces the
    // preferred credential check. editNormalJob may skip the JobManager call when no content flag
    // is set, yet postSubmit, the flag 64 access update and the commit still run.
    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.editJob: enter");
    }

    List errors = null;

    if (validate)
    {
      // false - don't force preferred credential validation.
      errors = doActiveJobValidation(conn, false, getJobOwner());
      if (errors != null)
        return errors;
    }

    boolean isCommitted = false;
    try
    {
      editNormalJob(conn, false);
      paramIntgBean.postSubmit(conn, m_parametersBean.getParametersContext(), m_sourceJobID, m_parametersBean.getActualParams());
      if (m_flagsBean.isChanged(64))
      {
        m_accessBean.updateAccess(conn, m_sourceJobID, true);
      }

      conn.commit();
      isCommitted = true;
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Edit job successful");
        s_log.debug("Job ID: " + m_sourceJobID);
      }
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }

      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors = new ArrayList();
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
      s_log.debug("MainJobBean.editJob: exit");
    }
    return errors;
  }

  /**
   * Runs the data checks and then the repository check, so both kinds of errors are reported
   * together; returns null when neither finds anything.
   */
  private List doActiveJobValidation(Connection conn, boolean forceValidatePref, String jobOwnerName)
  {
    List errors = new ArrayList();

    List dataErrors = doActiveJobDataValidation();
    if (dataErrors != null)
      errors.addAll(dataErrors);

    List err = doReposValidation(conn, forceValidatePref, jobOwnerName);
    // doReposValidation returns null for expired jobs and an empty list when everything is valid,
    // so both count as no error here.
    if ( (err != null) && (err.size()>0))
    {      
      errors.addAll(err);
    }

    return (errors.size() == 0 ? null : errors);
  }

  /**
   * Checks preferred credentials and target properties in the repository with one call. Returns
   * null for expired jobs. Otherwise the list may hold an SQL message, a JobPrefCredSet of invalid
   * sets, or a two-dimensional String array from output 6, which is added only when the
   * credentials are valid.
   */
  private List doReposValidation(Connection conn, boolean forceValidatePref, String jobOwnerName)
  {
    List errors = new ArrayList();
    // If the job has expired, then no validation required.
    if (getFlagsBean().getExpired())
    {
      return null;
    }
    OracleCallableStatement stmt = null;
    try
    {
      String sql = "BEGIN MGMT_JOB_UI.DO_ACTIVE_JOB_VALIDATION (?,?,?,?,?,?); END;";

      stmt = (OracleCallableStatement) conn.prepareCall(sql);

      // First parameter: pref cred set array
      JobPrefCredSet jobCredSet = getCredentialRecordsForValidation(conn, forceValidatePref, jobOwnerName);
      // Position 1 is in/out in both branches: it is null when no credential check applies, and
      // after the call it is read back as the invalid sets.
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

      // Second parameter: job owner
      stmt.setString(2, jobOwnerName);

      // Remaining parameters: target properties
      List jobprops = TargetPropsUtil.getNomalJobPropertiesInfo (this);
      // getNomalJobPropertiesInfo returns targets, their properties and target types at indexes 0,
      // 1 and 2; a null result passes nulls for positions 3 to 6.
      List targetsInfo =  (jobprops == null ? null : (List)jobprops.get (0)) ;
      List targetspropsInfo = (jobprops == null ? null : (List)jobprops.get (1));
      String[] targetTypesInfo = (jobprops == null ? null : (String[])jobprops.get (2)) ;
      
      TargetPropsUtil.validateORSetTargetPropsForAllTargets(conn, stmt, targetsInfo, 3, targetspropsInfo, 4, targetTypesInfo, 5, 6) ;
      stmt.execute();

      // Populate "errors" array list and return
      ARRAY credsArray = stmt.getARRAY(1);
      String val[][] = TargetPropsUtil.fromARRAY (stmt.getARRAY (6));
      
      boolean hasInvalidCreds = false;
      JobPrefCredSet invalidSets = null;
      if (credsArray != null)
      {
        // A non-null array is added as a whole only when it reports invalid targets, and output 6
        // is then left out.
        invalidSets = JobPrefCredSet.fromARRAY(credsArray);
        if (invalidSets.hasInvalidTargets())
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Preferred credentials validation failed");
          }
          hasInvalidCreds = true;
          errors.add((Object) invalidSets);
        }
      }
      
      if (val != null && !hasInvalidCreds)
      {
        errors.add((Object) val);
      }
    }
    catch (SQLException sqle)
    {
      // An SQL failure returns the list with its message added.
      errors.add(JobUtil.getSQLExceptionMessage(sqle, m_locale));
      return errors;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }

    return errors;
  }

  private List doLibraryJobValidation()
  {
    List dataErrors = doLibraryJobDataValidation();
    return dataErrors;
  }

  /**
   * Checks name, required targets, required parameters, override credentials and schedule. Each
   * failure adds one localized message and every check runs, so several messages can come back;
   * null means no error.
   */
  private List doActiveJobDataValidation()
  {
    List errors = new ArrayList();
    GeneralBean generalBean = getGeneralBean();

    // Validate the name
    String name = generalBean.getName();
    ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);

    String nameError = generalBean.validateName(m_locale);
    if (nameError != null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Name validation failed");
      }
      errors.add(nameError);
    }

    // Validate the targets
    if (generalBean.getTargetsAreRequired())
    {
      Target[] targets = generalBean.getTargets();
      if (targets == null || targets.length == 0)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Targets validation failed");
        }
        // error: at least one target must be selected
        String targetsError = jobsRB.getString("CREATE_JOB_NO_TARGETS_SELECTED") ;
        errors.add(targetsError);
      }
    }

    // Validate the parameters
    if (!getParametersBean().validateRequiredParameters())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Required parameters validation failed");
      }
      // error: required parameters not specified
      String parametersError = jobsRB.getString("PARAMETERS_REQUIRED_ERROR") ;
      errors.add(parametersError);
    }

    // Validate credentials
    if (!doOverrideCredsValidation())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Override credentials validation failed");
      }
      //error: Override credentials required
      String credsError = jobsRB.getString("CREDENTIALS_REQUIRED_ERROR") ;
      errors.add(credsError);
    }

    // Validate the schedule
    if (!doScheduleValidation())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Job schedule validation failed");
      }
      // error: Schedule not specified
      String scheduleError = jobsRB.getString("SCHEDULE_NOT_SPECIFIED_ERROR") ;
      errors.add(scheduleError);
    }
    return (errors.size() == 0 ? null : errors);
  }

  /**
   * Library subset of the data checks: name, override credentials and required parameters, in that
   * order. Corrective actions also go through it via doCAValidation.
   */
  private List doLibraryJobDataValidation()
  {
    List errors = new ArrayList();
    String name = m_generalBean.getName();

    // Validate the name
    ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);
    String nameError = m_generalBean.validateName(m_locale);
    if (nameError != null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Name validation failed");
      }
      errors.add(nameError);
    }

    // Validate credentials
    if (!doOverrideCredsValidation())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Override credentials validation failed");
      }
      //error: Override credentials required
      String credsError = jobsRB.getString("CREDENTIALS_REQUIRED_ERROR") ;
      errors.add(credsError);
    }

    // Validate the parameters
    if (!getParametersBean().validateRequiredParameters())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Required parameters validation failed");
      }
      // error: required parameters not specified
      String parametersError = jobsRB.getString("PARAMETERS_REQUIRED_ERROR") ;
      errors.add(parametersError);
    }
    return (errors.size() == 0 ? null : errors);
  }

  /**
   * Builds the preferred credential sets to check for the selected targets, as a single task.
   * Returns null when the job has expired, or when explicit credentials are chosen and the check
   * is not forced. Example: preferred flag 2 with force false returns null, and doReposValidation
   * then binds a null array.
   */
  private JobPrefCredSet getCredentialRecordsForValidation(Connection conn, boolean forceValidatePref, String ownerName)
  {
    CredentialsBean credsBean = getCredentialsBean();
    // If the job has expired, then no validation required.
    if (getFlagsBean().getExpired())
    {
      return null;
    }
    
    // Only implicit (preferred) credentials are validated, unless validation is forced
    if (credsBean.getPreferredFlag() != 1 && !forceValidatePref)
      return null;

    TaskPrefCredSet taskCredSet = credsBean.getPreferredCredentialsSets(getGeneralBean().getTargets());
    TaskPrefCredSet[] taskPrefCredSets = new TaskPrefCredSet[1];
    taskPrefCredSets[0] = taskCredSet;
    JobPrefCredSet jobCredSet = new JobPrefCredSet(taskPrefCredSets);
    return jobCredSet;
  }

  /**
   * Passes when a start type other than now is chosen, or whenever IMMEDIATE is still offered.
   * Example: schedule type 1 hides IMMEDIATE, so a start type of now, or no start type at all,
   * fails.
   */
  private boolean doScheduleValidation()
  {
    String startType = m_scheduleSegmentBean.getStartType();
    if ((startType != null && !"now".equals(startType))
        || (m_scheduleSegmentBean.getShowScheduleType(ScheduleSegmentBean.ScheduleType.IMMEDIATE)))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Expired jobs skip the check; otherwise the credentials bean decides.
   */
  private boolean doOverrideCredsValidation()
  {
    // If the job has expired, then no validation required.
    if (getFlagsBean().getExpired())
    {
      return true;
    }
    return getCredentialsBean().doOverrideCredsValidation();
  }

  /*
   * ******************************************************************************************************** Private methods
   * *********************************************************************************************************
   */

  public List doSubmitFromLibraryValidation(Connection conn)
  {
    // Job types without the default UI skip all checks and return null. Otherwise the same checks
    // as in submitJob run, against the current user.
    if (!m_usesDefaultUI)
      return null;
    boolean forceValidatePref = false;
    // Force preferred credential validation unless the current override credentials are used.
    if (!m_flagsBean.useCurrentOverrideCreds())
      forceValidatePref = true;
    List errors = doActiveJobValidation(conn, forceValidatePref, getUsername());
    return errors;
  }

  // Returns the job id and the execution id.
  private String[] scheduleJob(Connection conn) throws SQLException
  {

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.scheduleJob: enter");
    }

    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String type = generalBean.getType();
    String description = generalBean.getDescription();
    String targetType = generalBean.getSelectedTargetType();

    Target[] targets = generalBean.getTargets();

    if (targets == null)
    {
      targets = new Target[0]; // Needed by job system.
    }

    // Credential parameters come first, then page parameters; see getJobParameters.
    Parameter parameters[] = getJobParameters();
    if (parameters == null)
    {
      parameters = new Parameter[0]; // Needed by job system. Doesn't allow NULL. 
    }

    Schedule schedule = JobUIUtil.getSchedule(getScheduleSegmentBean());

    // Override credentials go to the job only when the flags say the current ones are used;
    // otherwise null is passed to addJobCreds.
    JobCredRecord[] overridenCreds = null;
    if (m_flagsBean.useCurrentOverrideCreds())
    {
      overridenCreds = getCredentialsBean().getOverridenCredentials();
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("Calling JobManager.scheduleJob");
    }
    JobManager jobManager = JobManager.instance();
    Job job = Job.createForNew(name, type, description);
    job.addTargets(targets);
    job.addParams(parameters);
    job.setSchedule(schedule);
    job.addJobCreds(overridenCreds);
    job.setNotifyStates(getJobCreateNotifBean().getNotifyStates());
    job.setJobTargetType(targetType);
    job.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    job.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());

    // submitJob fills in the job and execution ids that are read below.
    jobManager.submitJob(conn, job);

    String[] id = new String[2];
    id[0] = job.getJobId();
    id[1] = job.getExecutionId();

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.scheduleJob: exit");
    }
    return id;
  }

  /**
   * Same assembly as scheduleJob, including the empty-array fallbacks, but stored through
   * createLibraryJob; only the job id comes back.
   */
  private String createLibraryJob(Connection conn) throws SQLException
  {

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.createLibraryJob: enter");
    }

    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String type = generalBean.getType();
    String description = generalBean.getDescription();
    String targetType = generalBean.getSelectedTargetType();
    Target[] targets = generalBean.getTargets();
    if (targets == null)
    {
      targets = new Target[0]; // Needed by job system. Doesn't allow NULL.
    }

    Parameter parameters[] = getJobParameters();
    if (parameters == null)
    {
      parameters = new Parameter[0]; // Needed by job system. Doesn't allow NULL.
    }
    Schedule schedule = JobUIUtil.getSchedule(getScheduleSegmentBean());

    JobCredRecord[] overridenCreds = null;
    if (m_flagsBean.useCurrentOverrideCreds())
    {
      overridenCreds = getCredentialsBean().getOverridenCredentials();
    }

    if (s_log.isDebugEnabled())
    {
      s_log.debug("Calling JobManager.createLibraryJob");
    }
    JobManager jobManager = JobManager.instance();
    Job job = Job.createForNew(name, type, description);
    job.addTargets(targets);
    job.addParams(parameters);
    job.setSchedule(schedule);
    job.addJobCreds(overridenCreds);
    job.setNotifyStates(getJobCreateNotifBean().getNotifyStates());
    job.setJobTargetType(targetType);

    job.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    job.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());

    jobManager.createLibraryJob(conn, job);
    String libraryJobID = job.getJobId();

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.createLibraryJob: exit");
    }
    return libraryJobID;
  }

  /**
   * Sends only the sections whose change flag is set: targets for 2, parameters for 8 or 16,
   * schedule for 32, override credentials for 16 and notifications for 128; the others are passed
   * as null. Name, description and running time limits are always sent, and isLibrary chooses
   * between a library job and an active job.
   */
  private void editNormalJob(Connection conn, boolean isLibrary) throws SQLException
  {

    if (s_log.isDebugEnabled())
    {
      s_log.debug("MainJobBean.editJob: enter");
    }
    // Determine if we need to call edit job
    if (!doEdit())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Edit not required, so returning");
      }
      return;
    }

    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();

    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Target[] targets = null;
    if (m_flagsBean.isChanged(2))
    {
      targets = generalBean.getTargets();
    }

    Parameter[] parameters = null;
    if (m_flagsBean.isChanged(8) || m_flagsBean.isChanged(16))
    {
      parameters = getJobParameters();
    }

    Schedule schedule = null;
    if (m_flagsBean.isChanged(32))
    {
      schedule = JobUIUtil.getSchedule(getScheduleSegmentBean());
    }

    JobCredRecord[] overridenCreds = null;
    if (m_flagsBean.isChanged(16))
    {
      overridenCreds = getCredentialsBean().getOverridenCredentials();
      // With flag 16 set and no override credentials, an empty array is sent instead of null.
      if (overridenCreds == null)
        overridenCreds = new JobCredRecord[0];
    }
    NotifyStates notifyStates = null;
    if (m_flagsBean.isChanged(128))
    {
      notifyStates = getJobCreateNotifBean().getNotifyStates();
    }
    String owner = getJobOwner();

    s_log.debug("Calling JobManager.editJob");
    JobManager jobManager = JobManager.instance();
    // The job is identified by its name and the owner from getJobOwner.
    Job job = Job.createForExisting(name, owner, isLibrary);
    job.addTargets(targets);
    job.addParams(parameters);
    job.setSchedule(schedule);
    job.addJobCreds(overridenCreds);
    job.setDescription(description);
    job.setNotifyStates(notifyStates);
    job.setRunningTimeLimit(getJobCreateNotifBean().getRunningTimeLimit());
    job.setRunningTimeLimitAction(getJobCreateNotifBean().getRunningTimeLimitAction());

    jobManager.editJob(conn, job);

    s_log.debug("MainJobBean.editJob: exit");
  }

  /*
   * ******************************************************************************************************* CA related operations
   * **********************************************************************************************
   */
  // Only preferred credentials are validated for CAs; targets are not validated.
  public List saveToCALibrary(Connection conn, ParametersIntgBean intgBean, String event)
  {
    // Corrective action path: validates through doCAValidation with the current user, then edits a
    // userCA in place for editJob, or creates a user CA for any other case. Returns null on
    // success.
    List errors=null;
    String ctxType = m_flagsBean.getCtxType();
    String action = m_flagsBean.getAction();

    errors = doCAValidation(conn, getUsername(), event);
    if (errors != null)
      return errors;

    boolean isCommitted = false;
    try
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("ctxType " + ctxType + ", action " + action);
      }
      String jobID = null;
      if ("editJob".equals(action) && "userCA".equals(ctxType))
      {
        editLibraryCA(conn);
        if (m_flagsBean.isChanged(64))
        {
          // m_jobID equals the source id here, since initialize sets it for editJob when a source
          // job exists; access rows are rewritten only when change flag 64 is set.
          m_accessBean.updateAccess(conn, m_jobID, true);
        }
        intgBean.postSubmit(conn, m_parametersBean.getParametersContext(), m_sourceJobID,m_parametersBean.getActualParams());
      }
      else
      {
        // A new user CA gets access rows only in the userCA context; after commit, its id becomes
        // the source job id.
        jobID = createLibraryCA(conn);
        intgBean.postSubmit(conn, m_parametersBean.getParametersContext(), jobID,m_parametersBean.getActualParams());
        if ("userCA".equals(ctxType))
        {
          m_accessBean.updateAccess(conn, jobID, false);
        }
      }
      conn.commit();
      isCommitted = true;

      if (jobID != null)
      {
        m_sourceJobID = jobID;
      }
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }
      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors = new ArrayList();
      errors.add(error);
      return errors;
    }
    finally
    {
      if (!isCommitted)
        JDBCUtil.forceTransactionRollback(conn);
    }
    return errors;
  }

  /**
   * Combines the library data checks with context rules. Preferred credentials are checked for
   * targetCA, and for msTargetCA unless the event is saveToCALibrary, while msTemplateCA rejects
   * explicit credentials (preferred flag 2). ctxType must be set, since equals is called on it.
   * Example: msTargetCA with a null event runs the credential check.
   */
  private List doCAValidation(Connection conn, String caOwnerName, String event)
  {
    String ctxType = m_flagsBean.getCtxType();
    String action = m_flagsBean.getAction();

    List errors = new ArrayList();

    List libErrors = doLibraryJobDataValidation();

    if (libErrors != null)
      errors.addAll(libErrors);
    if (((ctxType.equals("msTargetCA") && !"saveToCALibrary".equals(event)) || (ctxType
        .equals("targetCA"))))
    {
      List credentialErrors = doCACredentialValidation(conn, caOwnerName);
      if (credentialErrors != null)
        errors.addAll(credentialErrors);
    }

    // Must check the template cred preferred credential settings only for template CA jobs
    if (ctxType.equals("msTemplateCA"))
    {
      CredentialsBean credsBean = getCredentialsBean();
      // Template CAs cannot use explicit credentials.
      if (credsBean.getPreferredFlag() == 2)
      {
        ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(), m_locale);
        String error = jobsRB.getString("TEMPLATE_CA_CREDENTIALS_ERROR") ;
        errors.add(error);
      }
    }
    return (errors.size() == 0 ? null : errors);

  }

  /**
   * Creates a user CA owned by getJobOwner with the merged parameters, which are null when there
   * are none, and returns its id.
   */
  private String createLibraryCA(Connection conn) throws SQLException
  {

    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String type = generalBean.getType();
    String description = generalBean.getDescription();
    String targetType = generalBean.getSelectedTargetType();

    Parameter[] parameters = getJobParameters();

    JobCredRecord[] overridenCreds = null;
    if (m_flagsBean.useCurrentOverrideCreds())
    {
      overridenCreds = getCredentialsBean().getOverridenCredentials();
    }

    String owner = getJobOwner();

    String jobID = JobManager.instance().createUserCA(conn, name, owner, targetType, description, type, parameters, overridenCreds);

    return jobID;
  }

  /**
   * Unlike editNormalJob, this always sends the full parameter list and the override credentials,
   * using an empty array when there are none.
   */
  private void editLibraryCA(Connection conn) throws SQLException
  {
    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Parameter[] parameters = getJobParameters();

    JobCredRecord[] overridenCreds = getCredentialsBean().getOverridenCredentials();
    if (overridenCreds == null)
      overridenCreds = new JobCredRecord[0];

    String owner = getJobOwner();

    JobManager.instance().editUserCA(conn, name, owner, description, parameters, overridenCreds);

  }

  /**
   * viewJob skips validation and only commits. editJob validates against the job owner and edits
   * the CA on the given target, and any other action validates and commits without edits.
   */
  public List editFromFixCA(Connection conn, ParametersIntgBean intgBean, String targetName, String targetType)
  {
    String ctxType = m_flagsBean.getCtxType();
    String action = m_flagsBean.getAction();

    List errors=null;
    if ( !"viewJob".equals(action) )
    {
      errors = doCAValidation(conn, getJobOwner(), null);
    }

    if (errors != null)
      return errors;

    boolean isCommitted = false;
    try
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("editFromFixCA(): ctxType " + ctxType + ", action " + action);
      }
      if ("editJob".equals(action))
      {
        editTargetCA(conn, targetName, targetType);
        intgBean.postSubmit(conn, m_parametersBean.getParametersContext(), m_sourceJobID, m_parametersBean.getActualParams());
      }

      conn.commit();
      isCommitted = true;
    }
    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug(e, e);
      }
      String error = JobUtil.getSQLExceptionMessage(e, m_locale);
      if (errors == null)
        errors=new ArrayList();
      errors = new ArrayList();
      errors.add(error);
      return errors;

    }
    finally
    {
      if (!isCommitted)
        JDBCUtil.forceTransactionRollback(conn);
    }

    return errors;
  }

  /**
   * Same full resend as editLibraryCA, keyed by the CA name and the given target name and type.
   */
  private void editTargetCA(Connection conn, String targetName, String targetType) throws SQLException
  {
    // Extract the submission information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String description = generalBean.getDescription();

    Parameter[] parameters = getJobParameters();

    JobCredRecord[] overridenCreds = getCredentialsBean().getOverridenCredentials();
    if (s_log.isDebugEnabled())
    {
      s_log.debug("editTargetCA(): overridden creds "
          + (overridenCreds == null ? "are null" : " of length " + overridenCreds.length));
    }
    if (overridenCreds == null)
      overridenCreds = new JobCredRecord[0];

    String owner = getJobOwner();

    JobManager.instance().editTargetCA(conn, name, targetName, targetType, description, parameters, overridenCreds);

  }

  /**
   * Writes nothing to the repository. After CA validation it stores a CorrectiveAction under the
   * key correctiveAction in cacheMap, carrying the model CA's job id when one was set and the
   * current parameters bean through a large parameter wrapper. initialize's model CA branch reads
   * the parameters bean back from such a wrapper.
   */
  public List saveToMonitoringSettings(HashMap cacheMap, Connection conn)
  {
    List errors=null;
    errors = doCAValidation(conn, getJobOwner(), null);

    if (errors != null)
      return errors;

    // Extract the CA information from the beans
    GeneralBean generalBean = getGeneralBean();
    String name = generalBean.getName();
    String type = generalBean.getType();
    String description = generalBean.getDescription();

    Parameter[] parameters = getJobParameters();
    JobCredRecord[] overriddenCreds = null;
    overriddenCreds = getCredentialsBean().getOverridenCredentials();

    String owner = getJobOwner();

    String jobid = null;
    if (m_modelCA != null)
      jobid = m_modelCA.getJobID();

    // Get CALargeParamIntgBean data that should be persisted in the monitoring settings cache.
    CALargeParamIntgBean cALargeParamIntgBean = getCALargeParamIntgBean();

    // Store in the cachemap
    CorrectiveAction model =
        new CorrectiveAction(name, description, type, owner, parameters, overriddenCreds, jobid, cALargeParamIntgBean);
    cacheMap.put("correctiveAction", model);

    return errors;
  }

  /*
   * ************************************************************************ Utility methods
   * *************************************************************************
   */

  private Parameter[] getJobParameters()
  {
    // Merges credential parameters first, then page parameters, and returns null when both are
    // null or empty. Example: 2 credential and 3 page parameters give an array of 5, with the
    // credential ones at 0 and 1.
    Parameter[] parameters = getParametersBean().getParameters();
    Parameter[] credParameters = getCredentialsBean().getCredentialParameters();

    int arrLength = 0;
    if (parameters != null)
    {
      arrLength += parameters.length;
    }
    if (credParameters != null)
    {
      arrLength += credParameters.length;
    }

    if (arrLength == 0)
    {
      return null;
    }

    Parameter[] jobParams = new Parameter[arrLength];
    int index = 0;
    if (credParameters != null)
    {
      for (int i = 0; i < credParameters.length; i++)
      {
        jobParams[index] = credParameters[i];
        index++;
      }
    }

    if (parameters != null)
    {
      for (int i = 0; i < parameters.length; i++)
      {
        jobParams[index] = parameters[i];
        index++;
      }
    }

    return jobParams;
  }

  private void initializeTargets(ResultSet targetsRs) throws SQLException
  {
    // A null cursor does nothing, and an empty one leaves the current targets in place. Each row
    // maps column 1 to GUID, 2 to host, 4 to name, 5 to type, 6 to timezone region and 7 to
    // EMD_URL; the display names repeat the raw name and type.
    if (targetsRs != null)
    {
      ArrayList targetList = null;
      List targets = null;
      while (targetsRs.next())
      {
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
        targetData.put("DISPLAY_NAME", tgtName);
        targetData.put("TARGET_NAME", tgtName);
        targetData.put("TARGET_TYPE", tgtType);
        targetData.put("TARGET_GUID", tgtGUID);
        targetData.put("HOST_NAME", hostName);
        targetData.put("TYPE_DISPLAY_NAME", tgtType);
        targetData.put("TIMEZONE_REGION", tgtTZRegion);
        targetData.put("EMD_URL", tgtEmdUrl);
        targetList.add(targetData);
        targets.add(new JobTarget(tgtName, tgtType));
      }

      // Both lists are created on the first row, so this runs only when at least one row was read,
      // and it then replaces the existing list and the targets together.
      if (targetList != null && targets != null)
      {
        m_generalBean.setExistingTargetList(targetList);
        Target[] tgtArray = new Target[targets.size()];
        tgtArray = (Target[]) targets.toArray(tgtArray);
        m_generalBean.setTargets(tgtArray);
        if (targets.size() > 0)
          m_flagsBean.setTargetsPicked(true);
      }
    }
  }

  /**
   * True if any of change flags 1, 2, 8, 16, 32 or 128 is set. Flag 64 alone returns false, so an
   * access-only change skips JobManager.editJob while callers still update access.
   */
  private boolean doEdit()
  {
    if (m_flagsBean.isChanged(1) || m_flagsBean.isChanged(2) || m_flagsBean.isChanged(8)
        || m_flagsBean.isChanged(16) || m_flagsBean.isChanged(32)
        || m_flagsBean.isChanged(128))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public TimeZoneInfo getEditOpTimezone()
  {
    return m_editOpTimezone;
  }

  /**
   * Checks preferred credentials directly for the given owner, without forcing. Returns null when
   * nothing needs checking or everything passes; otherwise the list may hold an SQL message or the
   * JobPrefCredSet of invalid sets.
   */
  private List doCACredentialValidation(Connection conn, String ownerName)
  {
    List errors = new ArrayList();

    JobPrefCredSet jobCredSet = getCredentialRecordsForValidation(conn, false, ownerName);
    if (jobCredSet == null)
      return null;

    // Perform validation, same method used by target wizards
    JobPrefCredSet invalidSets = null;
    try
    {
      invalidSets = CredentialsBean.validatePreferredCredentials(conn, ownerName, jobCredSet);
    }
    catch (SQLException e)
    {
      errors.add(JobUtil.getSQLExceptionMessage(e, m_locale));
    }

    if (invalidSets != null && invalidSets.hasInvalidTargets())
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Preferred credentials validation failed");
      }
      errors.add((Object) invalidSets);
    }
    return (errors.size() == 0 ? null : errors);
  }

  /*
   * ******************************************************************************************************* Operation methods
   * for other wizards **********************************************************************************************
   */

  public static CLOB getLargeParameter(Connection conn, String jobId, String parameterName, boolean forUpdate) throws SQLException
  {
    // No execution id is passed; forUpdate picks JobManager's for-update variant of the read.
    if (forUpdate)
    {
      return JobManager.instance().getLargeParameterForUpdate(conn, jobId, null, parameterName);
    }
    else
    {
      return JobManager.instance().getLargeParameter(conn, jobId, null, parameterName);
    }
  }

  /*
   * ******************************************************************************************************* Private operation methods
   * for Large parameters integration with job create UI **********************************************************************************************
   */
  private CALargeParamIntgBean getCALargeParamIntgBean()
  {
    // Builds a new wrapper on each call around the current parameters bean and source job id.
    return new CALargeParamIntgBean(m_parametersBean, m_sourceJobID);
  }

  /**
   * Replaces the bean returned by getParametersBean and read by getJobParameters.
   */
  public void setParameterBean(ParametersBean parameterBean)
  {
    m_parametersBean = parameterBean;
  }

  public void setJobContext(JobContext m_jobContext)
  {
    this.m_jobContext = m_jobContext;
  }

  public JobContext getJobContext()
  {
    return m_jobContext;
  }

  private void setWizardURI(STRUCT parameterStruct)
  {

    try
    {
      Object[] attributes = parameterStruct.getAttributes();
      ARRAY arrayUriSource = (ARRAY) attributes[0]; // Array of URI sources
      Object[] fields = (Object[]) arrayUriSource.getArray();
      if (s_log.isDebugEnabled())
      {
        s_log.debug("fields length " + fields.length);
        s_log.debug("fields length " + fields);
      }
      if (fields == null || fields.length == 0)
      {
        // No URI source is available, e.g. when no target type/list is selected.
        return;
      }
      STRUCT struct = (STRUCT) fields[0];
      Object[] row = struct.getAttributes();

      m_wizardURI = (String) row[5];
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }

  }

  public String getWizardURI()
  {
    return m_wizardURI;
  }

  public boolean isUsesDefaultUI()
  {
    return m_usesDefaultUI;
  }

  public static CredRowRecord[] createFromRepValue(String rawPdp)
      throws SQLException
  {
    // Null input returns null, so rows without pdp values pass null to setOverridenCredentials.
    if(rawPdp==null) return null;
    CredentialManager crdm = CredentialManager.getInstance();
    try
    {
      return crdm.getPdpValues(rawPdp);
    }
    catch (CredException c)
    {
      // CredException is rethrown as SQLException with the same message, so callers' SQL error
      // handling reports it.
      throw new SQLException(c.getMessage());
    }
  }

}
