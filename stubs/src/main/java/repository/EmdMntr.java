/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR, the part that the user-defined metric
 * pages call. A user-defined metric of a target is a key value (its name) of the target type's
 * metric UDM, column NumValue or StrValue (a metric row is made when the type has none), with its
 * thresholds (MGMT_METRIC_THRESHOLDS); CREATE_UDM stores or replaces them, DELETE_UDM removes them
 * with the metric's current values, severities and errors. A target's monitoring settings
 * (GET_TARGET_SETTINGS) are its metrics' thresholds and its collections (MGMT_COLLECTIONS);
 * SAVE_TARGET_SETTINGS stores the collections, the thresholds being kept by their own path.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmdMntr
{
  private static final String UDM_METRIC = "UDM";

  private EmdMntr() {}

  /**
   * CREATE_UDM(target name, type, metric name, NumValue|StrValue, warning, critical, schedule, response
   * action, occurrences, description, script, metric type, operator, alert message, edit, cardinality,
   * thresholds, collection enabled).
   */
  public static void createUdm(Connection c, String name, String type, String metricName, String column, String warning,
                               String critical, String schedule, String responseAction, int occurrences,
                               String description, String script, String metricType, int operator, String message,
                               int edit, int cardinality, String thresholds, int enabled) throws SQLException
  {
    Repository.update(c, "MERGE INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN)"
      + " KEY (TARGET_TYPE, METRIC_NAME, METRIC_COLUMN) VALUES (HASH('MD5', ? || ';' || ? || ';' || ?), ?, ?, ?)",
      type, UDM_METRIC, column, type, UDM_METRIC, column);
    Repository.update(c, "MERGE INTO MGMT_METRIC_THRESHOLDS (TARGET_GUID, METRIC_GUID, KEY_VALUE, WARNING_OPERATOR,"
      + " WARNING_THRESHOLD, CRITICAL_OPERATOR, CRITICAL_THRESHOLD, NUM_OCCURENCES, MESSAGE, FIXIT_JOB)"
      + " KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE) SELECT t.TARGET_GUID, m.METRIC_GUID, ?, ?, ?, ?, ?, ?, ?, ?"
      + " FROM MGMT_TARGETS t, MGMT_METRICS m WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND m.TARGET_TYPE = t.TARGET_TYPE"
      + " AND m.METRIC_NAME = ? AND m.METRIC_COLUMN = ?", metricName, operator, warning, operator, critical, occurrences,
      message, responseAction, name, type, UDM_METRIC, column);
  }

  /** DELETE_UDM(target name, type, metric name, single|multi). */
  public static void deleteUdm(Connection c, String name, String type, String metricName, String udmType)
    throws SQLException
  {
    String ofUdm = " WHERE KEY_VALUE = ? AND (TARGET_GUID, METRIC_GUID) IN (SELECT t.TARGET_GUID, m.METRIC_GUID"
      + " FROM MGMT_TARGETS t, MGMT_METRICS m WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND m.TARGET_TYPE = t.TARGET_TYPE"
      + " AND m.METRIC_NAME = ?)";
    for (String table : new String[] { "MGMT_METRIC_THRESHOLDS", "MGMT_CURRENT_METRICS", "MGMT_CURRENT_SEVERITY" })
      Repository.update(c, "DELETE FROM " + table + ofUdm, metricName, name, type, UDM_METRIC);
    Repository.update(c, "DELETE FROM MGMT_CURRENT_METRIC_ERRORS" + ofUdm.replace("KEY_VALUE", "COLL_NAME"), metricName,
      name, type, UDM_METRIC);
  }

  /**
   * GET_TARGET_SETTINGS(target name, type, language, country, OUT privilege, OUT remote, OUT update
   * execution, OUT agent status, OUT agent version, OUT baselineable, OUT cursors of policies,
   * collections, key rendering, violation context, multi-task, single-task corrective actions and
   * their credentials, corrective action job types). The settings of a user with MANAGE_TARGET_METRICS
   * on the target; a policy is a thresholded metric column, a row a key value. The agent is up when
   * the target has one. No corrective actions are kept here.
   */
  public static void getTargetSettings(Connection c, String name, String type, String language, String country,
                                       Out hasPriv, Out hasRemote, Out hasUpdateExecution, Out agentStatus,
                                       Out agentVersion, Out baselineable, Out policies, Out collections,
                                       Out keyRender, Out violationContext, Out caMultiTask, Out caParams,
                                       Out caCreds, Out jobTypes) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT t.TARGET_GUID, t.EMD_URL, v.PROPERTY_VALUE FROM MGMT_TARGETS t"
      + " LEFT JOIN MGMT_TARGETS a ON a.TARGET_TYPE = 'oracle_emd' AND a.EMD_URL = t.EMD_URL"
      + " LEFT JOIN MGMT_TARGET_PROPERTIES v ON v.TARGET_GUID = a.TARGET_GUID AND v.PROPERTY_NAME = 'version'"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ?", name, type);
    byte[] guid = t.isEmpty() ? null : (byte[]) t.get(0)[0];
    hasPriv.value = guid != null && MgmtUser.holds(c, MgmtUser.getCurrentEmUser(c), "MANAGE_TARGET_METRICS", guid) ? 1 : 0;
    hasRemote.value = 0;
    hasUpdateExecution.value = 0;
    agentStatus.value = guid != null && t.get(0)[1] != null ? 1 : 0;
    agentVersion.value = guid == null ? null : t.get(0)[2];
    baselineable.value = "false";
    policies.value = Repository.cursor(c, "SELECT RAWTOHEX(m.METRIC_GUID) POLICY_GUID, m.METRIC_NAME COLL_NAME,"
      + " m.METRIC_COLUMN POLICY_NAME, m.METRIC_NAME || ' ' || m.METRIC_COLUMN POLICY_LABEL, RAWTOHEX(m.METRIC_GUID) METRIC_GUID,"
      + " m.METRIC_NAME, 0 IS_TRANSPOSED, 0 NUM_KEYS, 0 TO_DELETE, CAST(NULL AS VARCHAR2(32)) AGENT_SIDE_METRIC_GUID,"
      + " h.KEY_VALUE, 0 EVAL_ORDER, h.WARNING_THRESHOLD, h.CRITICAL_THRESHOLD, h.NUM_OCCURENCES NUM_OCCURRENCES,"
      + " 0 PREVENT_OVERRIDE, h.MESSAGE, CAST(NULL AS VARCHAR2(64)) WARNING_CA_NAME, CAST(NULL AS VARCHAR2(64)) CRITICAL_CA_NAME"
      + " FROM MGMT_METRIC_THRESHOLDS h, MGMT_METRICS m WHERE h.TARGET_GUID = ? AND m.METRIC_GUID = h.METRIC_GUID"
      + " ORDER BY m.METRIC_NAME, m.METRIC_COLUMN, h.KEY_VALUE", guid);
    collections.value = Repository.cursor(c, "SELECT RAWTOHEX(o.METRIC_GUID) METRIC_GUID, o.COLL_NAME, m.METRIC_NAME,"
      + " m.METRIC_NAME METRIC_LABEL, CAST(NULL AS VARCHAR2(64)) METRIC_LABEL_NLSID, 0 METRIC_TYPE, o.IS_ENABLED, o.SCHEDULE_EX,"
      + " o.STORE_METRIC, o.UPLOAD_FREQUENCY, o.FREQUENCY_CODE, CAST(NULL AS VARCHAR2(32)) START_TIME,"
      + " CAST(NULL AS VARCHAR2(32)) END_TIME, 0 EXECUTION_HOURS, 0 EXECUTION_MINUTES, o.INTERVAL, o.MONTHS, o.DAYS,"
      + " 0 IS_REQUIRED, 0 IS_REPOSITORY, 0 IS_TRANSPOSED, 0 HAS_PUSH, 1 HAS_PULL, 0 REMOTE, 0 NON_THRESHOLDED_ALERTS,"
      + " CAST(NULL AS VARCHAR2(64)) PROPERTY_NAME, CAST(NULL AS VARCHAR2(256)) PROPERTY_VALUE"
      + " FROM MGMT_COLLECTIONS o, MGMT_METRICS m WHERE o.TARGET_GUID = ? AND m.METRIC_GUID = o.METRIC_GUID"
      + " AND m.METRIC_COLUMN = (SELECT MIN(x.METRIC_COLUMN) FROM MGMT_METRICS x WHERE x.METRIC_GUID = m.METRIC_GUID)"
      + " ORDER BY o.COLL_NAME", guid);
    String none = "SELECT CAST(NULL AS VARCHAR2(64)) X FROM DUAL WHERE 1 = 0";
    keyRender.value = Repository.cursor(c, none);
    violationContext.value = Repository.cursor(c, none);
    caMultiTask.value = Repository.cursor(c, none);
    caParams.value = Repository.cursor(c, none);
    caCreds.value = Repository.cursor(c, none);
    jobTypes.value = Repository.cursor(c, none);
  }

  /**
   * SAVE_TARGET_SETTINGS(target name, type, MGMT_MNTR_METRIC_ARRAY, MGMT_MNTR_COLL_ARRAY, OUT agent
   * URL): each collection's enabled flag, upload frequency and store flag, then its frequency,
   * interval, months, days and schedule; the target's agent URL, for the console to push them to.
   */
  public static void saveTargetSettings(Connection c, String name, String type, Object metrics, Object colls,
                                        Out emdUrl) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID, EMD_URL FROM MGMT_TARGETS WHERE TARGET_NAME = ?"
      + " AND TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      throw new SQLException("SAVE_TARGET_SETTINGS: no target " + type + " " + name);
    String of = " WHERE TARGET_GUID = ? AND METRIC_GUID = HEXTORAW(?) AND COLL_NAME = ?";
    for (Object e : Repository.elements(metrics))
    {
      Object[] m = ((STRUCT) e).getAttributes();
      Repository.update(c, "UPDATE MGMT_COLLECTIONS SET IS_ENABLED = ?, UPLOAD_FREQUENCY = ?, STORE_METRIC = ?" + of,
        m[2], m[3], m[4], t.get(0)[0], m[0], m[1]);
    }
    for (Object e : Repository.elements(colls))
    {
      Object[] o = ((STRUCT) e).getAttributes();
      Repository.update(c, "UPDATE MGMT_COLLECTIONS SET FREQUENCY_CODE = ?, INTERVAL = ?, MONTHS = ?, DAYS = ?, SCHEDULE_EX = ?"
        + of, o[2], o[3], o[4], o[5], o[6], t.get(0)[0], o[0], o[1]);
    }
    emdUrl.value = t.get(0)[1];
  }

  /**
   * GET_PENDING_CHANGES(target name, type): the monitoring template applications that wait for the
   * target's agent; templates are applied at once here, so none wait.
   */
  public static int getPendingChanges(Connection c, String name, String type)
  {
    return 0;
  }
}
