/*
 * Stand-in for the repository's PL/SQL package MGMT_JOB_UI, the part that the job pages call:
 * what the create, edit and view pages show of a job and of its job type (the job's tables of
 * JobManager, the job type's MGMT_JOB_TYPE_UI_INFO, _PARAM_INFO and _CRED_INFO), of a multi-task
 * job and of the job types of its tasks, the checks
 * before a job is submitted (preferred credentials of the owner, target properties that the
 * parameters name), and an execution's results (MGMT_JOB_EXEC_SUMMARY, its steps in
 * MGMT_JOB_HISTORY). An execution is a node of step type 7 and step id 0, its steps (type 1)
 * are its children.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.STRUCT;

public final class MgmtJobUi
{
  private static final String STRINGS = "SMP_EMD_STRING_ARRAY";
  private static final BigDecimal ONE = BigDecimal.ONE, ZERO = BigDecimal.ZERO;

  /** A target's row, as the job pages list targets. */
  private static final String TARGET_COLUMNS = "UPPER(RAWTOHEX(t.TARGET_GUID)), t.HOST_NAME, NULL, t.TARGET_NAME,"
    + " t.TARGET_TYPE, t.TIMEZONE_REGION, t.EMD_URL";

  /** An execution node of the results and its steps (the first column is the execution's id). */
  private static final String STEP_COLUMNS = " execution_id, job_id, step_id, step_name, step_type, step_status,"
    + " status_detail, timezone_region, target_name, target_type, start_time, end_time, run_time_seconds, parent_step_id,"
    + " step_nlsid, step_default, custom_uri, job_type, stop_error_id";

  private MgmtJobUi() {}

  /**
   * GET_JOB_INFO: what the job pages start from for the action (1 create, 2 edit, 3 create like,
   * 4 view) on a job type (IN OUT 1) or a stored job (IN OUT 3, ' ' for none; its type comes
   * back in 1), with the target that the page was started from (5 to 7). Out: the job's name,
   * owner, description (8-10), the starting target and the job's targets (cursors 11, 12), its
   * parameters (13), credentials (14), schedule (15), access (16), whether the user may change
   * it and whether it has expired (17, 18), the job type's parameter (19) and credential (20)
   * metadata, the properties of its target type (21), the super administrators (22), the cluster
   * and group types (23, 24), the job type's page metadata (25), its target types (26), the
   * library job's name (27), notification settings (28), job status (29), library (30, 1) or
   * active, view on targets (31), running time limit and its action (32, 33).
   */
  public static void getJobInfo(Connection c, Out type, int action, Out jobIdOut, String execId, String initTargetType,
    String initTarget, String initMbrTargetType, Out name, Out owner, Out description, Out initTargets, Out targets,
    Out params, Out creds, Out schedule, Out access, Out editable, Out expired, Out paramMeta, Out credMeta,
    Out targetProps, Out superUsers, Out clusterTypes, Out groupTypes, Out jobTypeMeta, Out allTypes, Out libraryName,
    Out notification, Out jobStatus, Out ctxType, Out viewOnTargets, Out timeLimit, Out timeLimitAction)
    throws SQLException
  {
    String jobId = jobIdOut.value == null || ((String) jobIdOut.value).trim().isEmpty() ? null : (String) jobIdOut.value;
    jobIdOut.value = jobId;
    String user = MgmtUser.getCurrentEmUser(c);
    Object[] job = null;
    if (jobId != null)
    {
      List<Object[]> j = Repository.rows(c, "SELECT JOB_TYPE, JOB_NAME, JOB_OWNER, JOB_DESCRIPTION, SCHEDULE_ID, IS_LIBRARY,"
        + " NOTIFY_STATES, RUNNING_TIME_LIMIT, RUNNING_TIME_LIMIT_ACTION FROM MGMT_JOB WHERE JOB_ID = HEXTORAW(?)", jobId);
      if (j.isEmpty())
        throw new SQLException("ORA-20400: The job " + jobId + " does not exist", "72000", 20400);
      job = j.get(0);
      type.value = job[0];
    }
    String jobType = (String) type.value;
    List<Object[]> ui = Repository.rows(c, "SELECT EDITABLE, SUBMIT_TO_GROUP, DEFAULT_UI, CREATE_URI, TARGET_TYPES,"
      + " DEFAULT_TARGET_TYPE, CREATE_NLSID, CREATE_DEFAULT FROM MGMT_JOB_TYPE_UI_INFO WHERE JOB_TYPE = ?", jobType);
    Object[] u = ui.isEmpty() ? null : ui.get(0);
    String[] types = u == null || u[4] == null ? null : ((String) u[4]).split(",");
    String targetType = u == null ? null : (String) u[5];
    if (u != null)
      jobTypeMeta.value = jobTypeMetadata(u, targetType);
    allTypes.value = types == null ? null : Repository.array(STRINGS, types);
    initTargets.value = Repository.cursor(c, "SELECT " + TARGET_COLUMNS + " FROM MGMT_TARGETS t WHERE t.TARGET_NAME = ?"
      + " AND t.TARGET_TYPE = ?", initTarget, initTargetType);
    paramMeta.value = parameterMetadata(c, jobType);
    credMeta.value = credentialMetadata(c, jobType);
    targetProps.value = Repository.array("MGMT_TARGET_TYPE_PROP_ARRAY", structs("MGMT_TARGET_TYPE_PROP",
      Repository.rows(c, "SELECT DISTINCT PROPERTY_NAME, PROPERTY_NAME, NULL FROM MGMT_TYPE_PROPERTIES WHERE TARGET_TYPE = ?"
        + " ORDER BY 1", targetType)));
    superUsers.value = strings(c, "SELECT GRANTEE FROM MGMT_PRIV_GRANTS WHERE PRIV_NAME = 'SUPER_USER' AND GUARD_VALUE IS NULL"
      + " ORDER BY 1");
    groupTypes.value = strings(c, "SELECT DISTINCT COMPOSITE_TARGET_TYPE FROM MGMT_TARGET_MEMBERSHIPS ORDER BY 1");
    clusterTypes.value = strings(c, "SELECT DISTINCT COMPOSITE_TARGET_TYPE FROM MGMT_TARGET_MEMBERSHIPS"
      + " WHERE COMPOSITE_TARGET_TYPE LIKE '%cluster' ORDER BY 1");
    String jobOwner = job == null ? user : (String) job[2];
    notification.value = Repository.struct("MGMT_JOB_NOTIF_EMAIL_SCH_INFO", BigDecimal.valueOf(((Number) Repository.rows(c,
      "SELECT COUNT(*) FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ? AND TYPE = 1", jobOwner).get(0)[0]).intValue()), ZERO,
      notifyStates(job == null ? null : (String) job[6]));
    expired.value = ZERO;
    jobStatus.value = ZERO;
    viewOnTargets.value = ONE;
    if (job == null)
    {
      editable.value = ONE;
      ctxType.value = ZERO;
      timeLimit.value = ZERO;
      timeLimitAction.value = ZERO;
      return;
    }
    name.value = job[1];
    owner.value = job[2];
    description.value = job[3];
    libraryName.value = ((Number) job[5]).intValue() == 1 ? job[1] : null;
    ctxType.value = num(job[5]);
    timeLimit.value = job[7] == null ? ZERO : num(job[7]);
    timeLimitAction.value = job[8] == null ? ZERO : num(job[8]);
    editable.value = user.equals(job[2]) || !Repository.rows(c, "SELECT 1 FROM MGMT_PRIV_GRANTS WHERE GRANTEE = ?"
      + " AND PRIV_NAME = 'FULL_JOB' AND GUARD_VALUE = HEXTORAW(?)", user, jobId).isEmpty() ? ONE : ZERO;
    targets.value = Repository.cursor(c, "SELECT " + TARGET_COLUMNS + " FROM MGMT_JOB_TARGET j, MGMT_TARGETS t"
      + " WHERE j.JOB_ID = HEXTORAW(?) AND t.TARGET_NAME = j.TARGET_NAME AND t.TARGET_TYPE = j.TARGET_TYPE"
      + " ORDER BY j.TARGET_INDEX", jobId);
    List<Object> values = new ArrayList<Object>();
    for (Object[] p : Repository.rows(c, "SELECT PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE, VECTOR_VALUE, LARGE_VALUE"
      + " FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND EXECUTION_ID IS NULL ORDER BY PARAMETER_NAME", jobId))
    {
      int t = ((Number) p[1]).intValue();
      values.add(t == 0 ? Repository.struct("MGMT_JOB_PARAM_RECORD", p[0], ZERO, null,
          Repository.array(STRINGS, elements(p[3])))
        : Repository.struct("MGMT_JOB_PARAM_RECORD", p[0], p[2] == null && p[4] == null ? BigDecimal.valueOf(2) : ONE,
          p[2] != null ? p[2] : p[4], null));
    }
    params.value = Repository.array("MGMT_JOB_PARAM_LIST", values.toArray());
    creds.value = Repository.cursor(c, "SELECT NULL, jc.TARGET_TYPE, jc.CREDENTIAL_SET_NAME, NULL, c2.CREDENTIAL_SET_COLUMN,"
      + " MGMT_CREDENTIAL.DECRYPT_VALUE(c2.CREDENTIAL_VALUE), jc.PDP_DATA FROM MGMT_JOB_CREDENTIALS jc, MGMT_CREDENTIALS2 c2"
      + " WHERE jc.JOB_ID = HEXTORAW(?) AND c2.CREDENTIAL_GUID = jc.CREDENTIAL_GUID", jobId);
    schedule.value = schedule(c, job[4]);
    access.value = Repository.cursor(c, "SELECT GRANTEE, PRIV_NAME FROM MGMT_PRIV_GRANTS WHERE GUARD_VALUE = HEXTORAW(?)"
      + " AND PRIV_NAME IN ('VIEW_JOB', 'FULL_JOB') ORDER BY GRANTEE", jobId);
  }

  /** A job type's page metadata from its MGMT_JOB_TYPE_UI_INFO row (the table's defaults for none). */
  private static STRUCT jobTypeMetadata(Object[] u, String targetType) throws SQLException
  {
    return u == null ? Repository.struct("MGMT_JOBTYPE_METADATA", ONE, ONE, ONE, null, ZERO, targetType, null, null, null,
        null, BigDecimal.valueOf(2), ZERO, ONE, BigDecimal.valueOf(2), ZERO)
      : Repository.struct("MGMT_JOBTYPE_METADATA", num(u[0]), num(u[1]), num(u[2]), u[3], ZERO, targetType, u[6], u[7],
        null, null, BigDecimal.valueOf(2), ZERO, ONE, BigDecimal.valueOf(2), ZERO);
  }

  /**
   * GET_MULTITASK_JOB_INFO: what the multi-task job pages start from for the action (2: 1 create,
   * 2 edit, 3 create like, 4 view) on a stored job (1, ' ' for none), started from a target (6-8).
   * Out: the target type of the job's targets (9; none when each task has targets of its own),
   * the target types of the job types (10), cluster and group types (11, 12), all job types (13)
   * and those for that target type (14), the super administrators (15), the job's access (16),
   * whether the user may change it and whether it has expired (17, 18), the starting target and
   * the job's targets (cursors 19, 20), the metadata of each job type and target type of its
   * tasks (IN OUT 21), the library job's name (22), notification settings (23), job status (24),
   * library (25, 1) or active, view on targets (26), running time limit and its action (27, 28).
   */
  public static void getMultitaskJobInfo(Connection c, String jobId, int action, int type, String caTargetType,
    Object targets, String initTargetType, String initTarget, String initMbrTargetType, Out defaultTargetType,
    Out targetTypes, Out clusterTypes, Out groupTypes, Out allTypes, Out typesForTargetType, Out superUsers, Out access,
    Out editable, Out expired, Out initTargets, Out jobTargets, Out metadata, Out libraryName, Out notification,
    Out jobStatus, Out ctxType, Out viewOnTargets, Out timeLimit, Out timeLimitAction) throws SQLException
  {
    jobId = jobId == null || jobId.trim().isEmpty() ? null : jobId;
    String user = MgmtUser.getCurrentEmUser(c);
    Object[] job = null;
    if (jobId != null)
    {
      List<Object[]> j = Repository.rows(c, "SELECT TARGET_TYPE, JOB_NAME, JOB_OWNER, IS_SINGLE_TARGET, IS_LIBRARY,"
        + " NOTIFY_STATES, RUNNING_TIME_LIMIT, RUNNING_TIME_LIMIT_ACTION FROM MGMT_JOB WHERE JOB_ID = HEXTORAW(?)", jobId);
      if (j.isEmpty())
        throw new SQLException("ORA-20400: The job " + jobId + " does not exist", "72000", 20400);
      job = j.get(0);
    }
    String targetType = job != null ? (((Number) job[3]).intValue() == 1 ? (String) job[0] : null)
      : initTargetType != null ? initTargetType : caTargetType;
    defaultTargetType.value = targetType;
    List<Object> types = new ArrayList<Object>(), forType = new ArrayList<Object>(), all = new ArrayList<Object>();
    for (Object[] t : Repository.rows(c, "SELECT JOB_TYPE, TARGET_TYPES FROM MGMT_JOB_TYPE_UI_INFO ORDER BY JOB_TYPE"))
    {
      all.add(t[0]);
      for (String tt : t[1] == null ? new String[0] : ((String) t[1]).split(","))
      {
        if (!types.contains(tt))
          types.add(tt);
        if (tt.equals(targetType))
          forType.add(t[0]);
      }
    }
    targetTypes.value = Repository.array(STRINGS, types.toArray());
    allTypes.value = Repository.array(STRINGS, all.toArray());
    typesForTargetType.value = Repository.array(STRINGS, forType.toArray());
    superUsers.value = strings(c, "SELECT GRANTEE FROM MGMT_PRIV_GRANTS WHERE PRIV_NAME = 'SUPER_USER' AND GUARD_VALUE IS NULL"
      + " ORDER BY 1");
    groupTypes.value = strings(c, "SELECT DISTINCT COMPOSITE_TARGET_TYPE FROM MGMT_TARGET_MEMBERSHIPS ORDER BY 1");
    clusterTypes.value = strings(c, "SELECT DISTINCT COMPOSITE_TARGET_TYPE FROM MGMT_TARGET_MEMBERSHIPS"
      + " WHERE COMPOSITE_TARGET_TYPE LIKE '%cluster' ORDER BY 1");
    initTargets.value = Repository.cursor(c, "SELECT " + TARGET_COLUMNS + " FROM MGMT_TARGETS t WHERE t.TARGET_NAME = ?"
      + " AND t.TARGET_TYPE = ?", initTarget, initTargetType);
    getTasksMetadata(c, metadata);
    String jobOwner = job == null ? user : (String) job[2];
    notification.value = Repository.struct("MGMT_JOB_NOTIF_EMAIL_SCH_INFO", BigDecimal.valueOf(((Number) Repository.rows(c,
      "SELECT COUNT(*) FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ? AND TYPE = 1", jobOwner).get(0)[0]).intValue()), ZERO,
      notifyStates(job == null ? null : (String) job[5]));
    expired.value = ZERO;
    jobStatus.value = ZERO;
    viewOnTargets.value = ONE;
    editable.value = job == null || user.equals(job[2]) || !Repository.rows(c, "SELECT 1 FROM MGMT_PRIV_GRANTS"
      + " WHERE GRANTEE = ? AND PRIV_NAME = 'FULL_JOB' AND GUARD_VALUE = HEXTORAW(?)", user, jobId).isEmpty() ? ONE : ZERO;
    ctxType.value = job == null ? ZERO : num(job[4]);
    libraryName.value = job != null && ((Number) job[4]).intValue() == 1 ? job[1] : null;
    timeLimit.value = job == null || job[6] == null ? ZERO : num(job[6]);
    timeLimitAction.value = job == null || job[7] == null ? ZERO : num(job[7]);
    if (job == null)
      return;
    jobTargets.value = Repository.cursor(c, "SELECT " + TARGET_COLUMNS + " FROM MGMT_JOB_TARGET j, MGMT_TARGETS t"
      + " WHERE j.JOB_ID = HEXTORAW(?) AND t.TARGET_NAME = j.TARGET_NAME AND t.TARGET_TYPE = j.TARGET_TYPE"
      + " ORDER BY j.TARGET_INDEX", jobId);
    access.value = Repository.cursor(c, "SELECT GRANTEE, PRIV_NAME FROM MGMT_PRIV_GRANTS WHERE GUARD_VALUE = HEXTORAW(?)"
      + " AND PRIV_NAME IN ('VIEW_JOB', 'FULL_JOB') ORDER BY GRANTEE", jobId);
  }

  /**
   * GET_TASKS_METADATA(IN OUT metadata): each (job type, target type) given comes back with the
   * job type's parameter and credential metadata, the target type's properties, the required
   * parameters, whether its tasks need targets (a job type that runs on targets) and its page
   * metadata.
   */
  public static void getTasksMetadata(Connection c, Out metadata) throws SQLException
  {
    if (metadata.value == null)
      return;
    Object[] in = Repository.elements(metadata.value);
    Object[] out = new Object[in.length];
    for (int i = 0; i < in.length; i++)
    {
      Object[] a = ((STRUCT) in[i]).getAttributes();
      List<Object[]> ui = Repository.rows(c, "SELECT EDITABLE, SUBMIT_TO_GROUP, DEFAULT_UI, CREATE_URI, TARGET_TYPES,"
        + " DEFAULT_TARGET_TYPE, CREATE_NLSID, CREATE_DEFAULT FROM MGMT_JOB_TYPE_UI_INFO WHERE JOB_TYPE = ?", a[0]);
      Object[] u = ui.isEmpty() ? null : ui.get(0);
      out[i] = Repository.struct("MGMT_PARAM_CRED_TGT_MET", a[0], a[1], parameterMetadata(c, (String) a[0]),
        credentialMetadata(c, (String) a[0]), Repository.array("MGMT_TARGET_TYPE_PROP_ARRAY", structs("MGMT_TARGET_TYPE_PROP",
          Repository.rows(c, "SELECT DISTINCT PROPERTY_NAME, PROPERTY_NAME, NULL FROM MGMT_TYPE_PROPERTIES WHERE TARGET_TYPE = ?"
            + " ORDER BY 1", a[1]))),
        strings(c, "SELECT PARAM_NAME FROM MGMT_JOB_TYPE_PARAM_INFO WHERE JOB_TYPE = ? AND REQUIRED = 1 ORDER BY PARAM_ORDER",
          a[0]),
        u != null && u[4] != null ? ONE : ZERO, jobTypeMetadata(u, (String) a[1]));
    }
    metadata.value = Repository.array("MGMT_PARAM_CRED_TGT_MET_ARR", out);
  }

  /** The job type's parameters as the parameters page shows them; null for a job type without them. */
  private static STRUCT parameterMetadata(Connection c, String jobType) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT PARAM_NAME, VALUE_TYPE, REQUIRED, ENCRYPTED, LABEL_NLSID, LABEL, NULL,"
      + " HINT, DISPLAY_MODE, NUM_LINES, NULL, NULL, 1, NULL FROM MGMT_JOB_TYPE_PARAM_INFO WHERE JOB_TYPE = ?"
      + " ORDER BY PARAM_ORDER", jobType);
    if (rows.isEmpty())
      return null;
    for (Object[] r : rows)
      for (int i = 0; i < r.length; i++)
        if (r[i] instanceof Number)
          r[i] = num(r[i]);
    return Repository.struct("MGMT_JOB_PARAMETER_METADATA", null,
      Repository.array("MGMT_JOB_PARAM_DISPLAY_INFO_LIST", structs("MGMT_JOB_PARAM_DISPLAY_INFO", rows)));
  }

  /** The job type's credential sources: each set it uses, by name, for its target type; null if none. */
  private static STRUCT credentialMetadata(Connection c, String jobType) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT CRED_SET_NAME, TARGET_TYPE, DISPLAY_NAME FROM MGMT_JOB_TYPE_CRED_INFO"
      + " WHERE JOB_TYPE = ? ORDER BY CRED_SET_NAME", jobType);
    if (rows.isEmpty())
      return null;
    Object[] sources = new Object[rows.size()];
    for (int i = 0; i < sources.length; i++)
    {
      Object[] r = rows.get(i);
      sources[i] = Repository.struct("MGMT_JOB_CRED_SOURCE", r[0], ZERO, null, ZERO, null, r[1],
        Repository.array("MGMT_JOB_CRED_SET_INFO_LIST", new Object[] {
          Repository.struct("MGMT_JOB_CRED_SET_INFO", r[0], null, r[2]) }));
    }
    return Repository.struct("MGMT_JOB_CREDENTIAL_RECORD", Repository.array("MGMT_JOB_CRED_SOURCE_LIST", sources));
  }

  /** A schedule as its record: frequency, start, end, grace period, -, -, interval, months, days, time zone. */
  private static STRUCT schedule(Connection c, Object scheduleId) throws SQLException
  {
    if (scheduleId == null)
      return null;
    List<Object[]> s = Repository.rows(c, "SELECT FREQUENCY_CODE, START_TIME, END_TIME, \"INTERVAL\", MONTHS, DAYS,"
      + " TIMEZONE_INFO, TIMEZONE_TARGET_INDEX, TIMEZONE_OFFSET, TIMEZONE_REGION FROM MGMT_JOB_SCHEDULE"
      + " WHERE SCHEDULE_ID = ?", scheduleId);
    if (s.isEmpty())
      return null;
    Object[] r = s.get(0);
    return Repository.struct("MGMT_JOB_SCHEDULE_RECORD", num(r[0]), r[1], r[2], null, null, null, num(r[3]),
      Repository.array("MGMT_JOB_INT_ARRAY", elements(r[4])), Repository.array("MGMT_JOB_INT_ARRAY", elements(r[5])),
      num(r[6]), num(r[7]), num(r[8]), r[9]);
  }

  /**
   * DO_ACTIVE_JOB_VALIDATION(IN OUT preferred credential sets, owner, targets, properties, target
   * types, OUT missing properties): the sets keep the targets for which the owner has no
   * preferred credentials of the set; each (target, property) pair whose target lacks a value of
   * the property comes back as a pair of names (null when none is missing).
   */
  public static void doActiveJobValidation(Connection c, Out credSets, String owner, Object targets, Object props,
    Object types, Out missing) throws SQLException
  {
    validatePrefCredSets(c, credSets, owner);
    Object[] t = Repository.elements(targets), p = Repository.elements(props), ty = Repository.elements(types);
    List<Object> rows = new ArrayList<Object>();
    for (int i = 0; i < t.length; i++)
      if (Repository.rows(c, "SELECT 1 FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p WHERE t.TARGET_NAME = ?"
        + " AND t.TARGET_TYPE = ? AND p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = ? AND p.PROPERTY_VALUE IS NOT NULL",
        t[i], ty[i], p[i]).isEmpty())
        rows.add(Repository.array(STRINGS, new Object[] { t[i], p[i] }));
    missing.value = rows.isEmpty() ? null : Repository.array("SMP_EMD_STRING_ARRAY_ARRAY", rows.toArray());
  }

  /**
   * VALIDATE_PREF_CRED_SETS(IN OUT sets of each task, owner): each set keeps the targets of its
   * type that lack the owner's preferred credentials of the set.
   */
  public static void validatePrefCredSets(Connection c, Out credSets, String owner) throws SQLException
  {
    if (credSets.value == null)
      return;
    Object[] tasks = Repository.elements(credSets.value);
    Object[] out = new Object[tasks.length];
    for (int i = 0; i < tasks.length; i++)
    {
      Object[] sets = Repository.elements(((STRUCT) tasks[i]).getAttributes()[0]);
      Object[] checked = new Object[sets.length];
      for (int j = 0; j < sets.length; j++)
      {
        Object[] a = ((STRUCT) sets[j]).getAttributes();
        List<Object> lacking = new ArrayList<Object>();
        for (Object target : Repository.elements(a[2]))
        {
          Object[] nt = ((STRUCT) target).getAttributes();
          if (Repository.rows(c, "SELECT 1 FROM MGMT_TARGETS t, MGMT_TARGET_CREDENTIALS tc WHERE t.TARGET_NAME = ?"
            + " AND t.TARGET_TYPE = ? AND tc.TARGET_GUID = t.TARGET_GUID AND tc.CREDENTIAL_SET_NAME = ?"
            + " AND tc.USER_NAME = UPPER(?)", nt[0], nt[1], a[0], owner).isEmpty())
            lacking.add(target);
        }
        checked[j] = Repository.struct("MGMT_JOB_TGT_CRED_SET_RECORD", a[0], a[1],
          Repository.array("MGMT_JOB_TARGET_LIST", lacking.toArray()), a[3], a[4], a[5]);
      }
      out[i] = Repository.struct("MGMT_JOB_TASK_CRED_SET_RECORD", Repository.array("MGMT_JOB_TGT_CRED_SET_ARRAY", checked));
    }
    credSets.value = Repository.array("MGMT_JOB_TASK_CRED_SET_ARRAY", out);
  }

  /**
   * GET_EXECUTION_DETAILS(execution id, OUT ...): the execution and its steps (2), its targets
   * (3), scheduled time and time zone (4, 5), the job (6: type, owner, description, status,
   * name), its parameters (7), the targets of its steps (8), job name (9), one execution a run
   * (10), schedule (11), job type category (12), a single step (13), custom pages (14),
   * corrective action uses and whether it is one (15, 16), the execution's status (17), status
   * code, category and detail (18-20), notifications (21), output ids (22), the execution it
   * retried and the one that retried it (cursors 23, 24), faults (25), a system job (26), whether
   * it has run (27).
   */
  public static void getExecutionDetails(Connection c, String execId, Out steps, Out execTargets, Out scheduledTime,
    Out timezone, Out jobInfo, Out jobParams, Out stepTargets, Out jobName, Out singleExecution, Out schedule,
    Out category, Out singleStep, Out customUI, Out caRefs, Out isCA, Out execStatus, Out statusCode,
    Out statusCategory, Out statusDetail, Out notifications, Out outputIds, Out previous, Out next, Out faults,
    Out systemJob, Out hasRun) throws SQLException
  {
    Object[] e = execution(c, execId);
    String jobId = (String) e[0];
    steps.value = Repository.cursor(c, "SELECT" + STEP_COLUMNS + " FROM (" + EXECUTION_NODE + " UNION ALL " + STEP_NODES
      + ") ORDER BY step_id", execId, execId);
    execTargets.value = Repository.cursor(c, "SELECT UPPER(CAST(? AS VARCHAR2(32))), TARGET_NAME, TARGET_TYPE FROM MGMT_JOB_TARGET"
      + " WHERE JOB_ID = HEXTORAW(?) ORDER BY TARGET_INDEX", execId, jobId);
    scheduledTime.value = e[3];
    timezone.value = null;
    jobInfo.value = Repository.cursor(c, "SELECT j.JOB_TYPE, j.JOB_OWNER, j.JOB_DESCRIPTION, x.STATUS, j.JOB_NAME"
      + " FROM MGMT_JOB j, MGMT_JOB_EXEC_SUMMARY x WHERE j.JOB_ID = x.JOB_ID AND x.EXECUTION_ID = HEXTORAW(?)", execId);
    jobParams.value = Repository.cursor(c, "SELECT p.PARAMETER_NAME parameter_name, p.PARAMETER_TYPE parameter_type,"
      + " p.ENCRYPTED encrypted, i.LABEL_NLSID label_nlsid, i.LABEL label_default, p.LARGE_VALUE large_value,"
      + " p.VECTOR_VALUE vectorvalue, p.SCALAR_VALUE scalarvalue FROM MGMT_JOB j JOIN MGMT_JOB_PARAMETER p"
      + " ON p.JOB_ID = j.JOB_ID AND p.EXECUTION_ID IS NULL LEFT JOIN MGMT_JOB_TYPE_PARAM_INFO i ON i.JOB_TYPE = j.JOB_TYPE"
      + " AND i.PARAM_NAME = p.PARAMETER_NAME WHERE j.JOB_ID = HEXTORAW(?) ORDER BY NVL(i.PARAM_ORDER, 0), p.PARAMETER_NAME",
      jobId);
    stepTargets.value = Repository.cursor(c, "SELECT TO_CHAR(STEP_ID), TARGET_NAME, TARGET_TYPE, CAST(? AS VARCHAR2(32)) FROM MGMT_JOB_HISTORY"
      + " WHERE EXECUTION_ID = HEXTORAW(?) AND TARGET_NAME IS NOT NULL ORDER BY STEP_ID", execId, execId);
    jobName.value = e[1];
    singleExecution.value = ONE;
    schedule.value = schedule(c, e[4]);
    category.value = ZERO;
    singleStep.value = stepCount(c, (String) e[2]) == 1 ? ONE : ZERO;
    customUI.value = ZERO;
    caRefs.value = ZERO;
    isCA.value = num(e[5]);
    execStatus.value = num(e[6]);
    statusCode.value = ZERO;
    statusCategory.value = ZERO;
    statusDetail.value = ZERO;
    notifications.value = ZERO;
    outputIds.value = null;
    previous.value = Repository.cursor(c, "SELECT UPPER(RAWTOHEX(p.EXECUTION_ID)) execution_id, p.SCHEDULED_TIME scheduled_time,"
      + " NULL timezone_region FROM MGMT_JOB_EXEC_SUMMARY x, MGMT_JOB_EXEC_SUMMARY p WHERE x.EXECUTION_ID = HEXTORAW(?)"
      + " AND p.EXECUTION_ID = x.SOURCE_EXECUTION_ID", execId);
    next.value = Repository.cursor(c, "SELECT UPPER(RAWTOHEX(EXECUTION_ID)) retried_next_execution_id, SCHEDULED_TIME"
      + " scheduled_time, NULL timezone_region FROM MGMT_JOB_EXEC_SUMMARY WHERE SOURCE_EXECUTION_ID = HEXTORAW(?)", execId);
    faults.value = Repository.cursor(c, "SELECT NULL FROM DUAL WHERE 1 = 0");
    systemJob.value = e[7] == null ? ZERO : ONE;
    hasRun.value = e[8] == null ? ZERO : ONE;
  }

  /**
   * GET_SINGLE_STEP_JOB_DETAILS(execution id, target name pattern or null, status or null, OUT
   * ...): whether the job has a single step (4), scheduled time and time zone (5, 6), the job
   * (7), the execution's steps on the targets that match, with their output (8), job name (9),
   * one execution a run (10), schedule (11), custom pages (12), job type category (13), the
   * target it was submitted to (14), corrective action and its uses (15, 16).
   */
  public static void getSingleStepJobDetails(Connection c, String execId, String target, BigDecimal status,
    Out singleStep, Out scheduledTime, Out timezone, Out jobInfo, Out steps, Out jobName, Out singleExecution,
    Out schedule, Out customUI, Out category, Out submittedTarget, Out isCA, Out caRefs) throws SQLException
  {
    Object[] e = execution(c, execId);
    singleStep.value = stepCount(c, (String) e[2]) == 1 ? ONE : ZERO;
    scheduledTime.value = e[3];
    timezone.value = null;
    jobInfo.value = Repository.cursor(c, "SELECT JOB_TYPE, JOB_OWNER, JOB_DESCRIPTION, CAST(? AS NUMBER), JOB_NAME FROM MGMT_JOB"
      + " WHERE JOB_ID = HEXTORAW(?)", e[6], e[0]);
    steps.value = Repository.cursor(c, "SELECT UPPER(RAWTOHEX(h.EXECUTION_ID)) execution_id, h.STEP_ID step_id,"
      + " h.STEP_NAME step_name, h.STATUS step_status, 0 status_detail, h.TARGET_NAME target_name, h.TARGET_TYPE target_type,"
      + " h.START_TIME start_time, h.END_TIME end_time, t.TIMEZONE_REGION timezone_region,"
      + " DATEDIFF('SECOND', h.START_TIME, h.END_TIME) run_time_seconds, NVL(h.OUTPUT, h.ERROR) output, NULL step_nlsid,"
      + " NULL custom_uri, NULL stop_error_id FROM MGMT_JOB_HISTORY h LEFT JOIN MGMT_TARGETS t ON t.TARGET_NAME = h.TARGET_NAME"
      + " AND t.TARGET_TYPE = h.TARGET_TYPE WHERE h.EXECUTION_ID = HEXTORAW(?) AND (CAST(? AS VARCHAR2(256)) IS NULL OR h.TARGET_NAME LIKE ?)"
      + " AND (CAST(? AS NUMBER) IS NULL OR h.STATUS = ?) ORDER BY h.STEP_ID", execId, target, target, status, status);
    jobName.value = e[1];
    singleExecution.value = ONE;
    schedule.value = schedule(c, e[4]);
    customUI.value = ZERO;
    category.value = ZERO;
    submittedTarget.value = Repository.rows(c, "SELECT MIN(TARGET_NAME) FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?)"
      + " AND TARGET_INDEX = (SELECT MIN(TARGET_INDEX) FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?))", e[0], e[0]).get(0)[0];
    isCA.value = num(e[5]);
    caRefs.value = ZERO;
  }

  /** The execution node: the execution with its job's name and type, step id 0, no parent (-1). */
  private static final String EXECUTION_NODE = "SELECT UPPER(RAWTOHEX(x.EXECUTION_ID)) execution_id, UPPER(RAWTOHEX(x.JOB_ID))"
    + " job_id, 0 step_id, j.JOB_NAME step_name, 7 step_type, x.STATUS step_status, 0 status_detail,"
    + " CAST(NULL AS VARCHAR2(64)) timezone_region, CAST(NULL AS VARCHAR2(256)) target_name,"
    + " CAST(NULL AS VARCHAR2(64)) target_type, x.START_TIME start_time, x.END_TIME end_time,"
    + " DATEDIFF('SECOND', x.START_TIME, x.END_TIME) run_time_seconds, -1 parent_step_id, CAST(NULL AS VARCHAR2(64)) step_nlsid,"
    + " j.JOB_NAME step_default, CAST(NULL AS VARCHAR2(256)) custom_uri, j.JOB_TYPE job_type,"
    + " CAST(NULL AS VARCHAR2(64)) stop_error_id FROM MGMT_JOB_EXEC_SUMMARY x, MGMT_JOB j WHERE x.EXECUTION_ID = HEXTORAW(?)"
    + " AND j.JOB_ID = x.JOB_ID";

  /** The execution's steps, one a target, children of its node. */
  private static final String STEP_NODES = "SELECT UPPER(RAWTOHEX(h.EXECUTION_ID)), UPPER(RAWTOHEX(h.JOB_ID)), h.STEP_ID,"
    + " h.STEP_NAME, 1, h.STATUS, 0, t.TIMEZONE_REGION, h.TARGET_NAME, h.TARGET_TYPE, h.START_TIME, h.END_TIME,"
    + " DATEDIFF('SECOND', h.START_TIME, h.END_TIME), 0, NULL, h.STEP_NAME, NULL, j.JOB_TYPE, NULL FROM MGMT_JOB_HISTORY h"
    + " JOIN MGMT_JOB j ON j.JOB_ID = h.JOB_ID LEFT JOIN MGMT_TARGETS t ON t.TARGET_NAME = h.TARGET_NAME"
    + " AND t.TARGET_TYPE = h.TARGET_TYPE WHERE h.EXECUTION_ID = HEXTORAW(?)";

  /** job id, name, type, scheduled time, schedule id, corrective action, status, system job type, start time. */
  private static Object[] execution(Connection c, String execId) throws SQLException
  {
    List<Object[]> e = Repository.rows(c, "SELECT UPPER(RAWTOHEX(j.JOB_ID)), j.JOB_NAME, j.JOB_TYPE, x.SCHEDULED_TIME,"
      + " j.SCHEDULE_ID, j.IS_CORRECTIVE_ACTION, x.STATUS, j.SYSTEM_JOB_TYPE, x.START_TIME FROM MGMT_JOB_EXEC_SUMMARY x,"
      + " MGMT_JOB j WHERE x.EXECUTION_ID = HEXTORAW(?) AND j.JOB_ID = x.JOB_ID", execId);
    if (e.isEmpty())
      throw new SQLException("ORA-20401: The execution " + execId + " does not exist", "72000", 20401);
    return e.get(0);
  }

  /** The steps of the job type's latest definition; one for a job type without definition. */
  private static int stepCount(Connection c, String jobType) throws SQLException
  {
    List<Object[]> d = Repository.rows(c, "SELECT DEFINITION FROM MGMT_JOB_TYPE_INFO WHERE JOB_TYPE = ?"
      + " ORDER BY VERSION DESC", jobType);
    if (d.isEmpty() || d.get(0)[0] == null)
      return 1;
    return ((String) d.get(0)[0]).split("<step\\b", -1).length - 1;
  }

  /** The statuses the owner is notified of, as stored ("1,4,5"); null for none. */
  private static Object notifyStates(String states) throws SQLException
  {
    if (states == null || states.isEmpty())
      return null;
    String[] s = states.split(",");
    BigDecimal[] n = new BigDecimal[s.length];
    for (int i = 0; i < s.length; i++)
      n[i] = new BigDecimal(s[i].trim());
    return Repository.array("MGMT_JOB_NOTIFY_STATES", n);
  }

  private static Object[] structs(String type, List<Object[]> rows) throws SQLException
  {
    Object[] s = new Object[rows.size()];
    for (int i = 0; i < s.length; i++)
      s[i] = Repository.struct(type, rows.get(i));
    return s;
  }

  private static Object strings(Connection c, String sql, Object... binds) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, sql, binds);
    Object[] s = new String[rows.size()];
    for (int i = 0; i < s.length; i++)
      s[i] = rows.get(i)[0];
    return Repository.array(STRINGS, s);
  }

  /** The values of an array column (a java.sql.Array or Object[]); none for null. */
  private static Object[] elements(Object v) throws SQLException
  {
    return v == null ? new Object[0] : v instanceof Array ? (Object[]) ((Array) v).getArray() : (Object[]) v;
  }

  private static BigDecimal num(Object v)
  {
    return v == null ? null : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
  }
}
