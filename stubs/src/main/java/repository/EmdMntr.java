/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR, the part that the user-defined metric
 * pages call. A user-defined metric of a target is a key value (its name) of the target type's
 * metric UDM, column NumValue or StrValue (a metric row is made when the type has none), with its
 * thresholds (MGMT_METRIC_THRESHOLDS); CREATE_UDM stores or replaces them, DELETE_UDM removes them
 * with the metric's current values, severities and errors. A target's monitoring settings
 * (GET_TARGET_SETTINGS) are its metrics' thresholds and its collections (MGMT_COLLECTIONS);
 * SAVE_TARGET_SETTINGS stores the collections, the thresholds being kept by their own path. A
 * monitoring template's settings (GET_TEMPLATE_SETTINGS) are thresholds and collections of its own
 * (447_templates.sql); APPLY_TEMPLATE makes them a target's, pending until the target's settings
 * are saved to its agent (GET_PENDING_CHANGES).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmdMntr
{
  private static final String UDM_METRIC = "UDM";

  /** A target's or template's policies: a thresholded metric column a policy, a row a key value, of thresholds h. */
  private static final String POLICIES = "SELECT RAWTOHEX(m.METRIC_GUID) POLICY_GUID, m.METRIC_NAME COLL_NAME,"
    + " m.METRIC_COLUMN POLICY_NAME, m.METRIC_NAME || ' ' || m.METRIC_COLUMN POLICY_LABEL, RAWTOHEX(m.METRIC_GUID) METRIC_GUID,"
    + " m.METRIC_NAME, 0 IS_TRANSPOSED, m.NUM_KEYS, m.KEY_COLUMN, 0 TO_DELETE, CAST(NULL AS VARCHAR2(32)) AGENT_SIDE_METRIC_GUID,"
    + " h.KEY_VALUE, 0 EVAL_ORDER, h.WARNING_THRESHOLD, h.CRITICAL_THRESHOLD, h.NUM_OCCURENCES NUM_OCCURRENCES,"
    + " 0 PREVENT_OVERRIDE, h.MESSAGE, CAST(NULL AS VARCHAR2(64)) WARNING_CA_NAME, CAST(NULL AS VARCHAR2(64)) CRITICAL_CA_NAME"
    + " FROM MGMT_METRICS m, ";
  private static final String POLICIES_ORDER = " AND m.METRIC_GUID = h.METRIC_GUID ORDER BY m.METRIC_NAME, m.METRIC_COLUMN, h.KEY_VALUE";

  /** A target's or template's collections o, with their metric. */
  private static final String COLLECTIONS = "SELECT RAWTOHEX(o.METRIC_GUID) METRIC_GUID, o.COLL_NAME, m.METRIC_NAME,"
    + " m.METRIC_NAME METRIC_LABEL, CAST(NULL AS VARCHAR2(64)) METRIC_LABEL_NLSID, 0 METRIC_TYPE, o.IS_ENABLED, o.SCHEDULE_EX,"
    + " o.STORE_METRIC, o.UPLOAD_FREQUENCY, o.FREQUENCY_CODE, CAST(NULL AS VARCHAR2(32)) START_TIME,"
    + " CAST(NULL AS VARCHAR2(32)) END_TIME, 0 EXECUTION_HOURS, 0 EXECUTION_MINUTES, o.INTERVAL, o.MONTHS, o.DAYS,"
    + " 0 IS_REQUIRED, 0 IS_REPOSITORY, 0 IS_TRANSPOSED, 0 HAS_PUSH, 1 HAS_PULL, 0 REMOTE, 0 NON_THRESHOLDED_ALERTS,"
    + " CAST(NULL AS VARCHAR2(64)) PROPERTY_NAME, CAST(NULL AS VARCHAR2(256)) PROPERTY_VALUE"
    + " FROM MGMT_METRICS m, ";
  private static final String COLLECTIONS_ORDER = " AND m.METRIC_GUID = o.METRIC_GUID"
    + " AND m.METRIC_COLUMN = (SELECT MIN(x.METRIC_COLUMN) FROM MGMT_METRICS x WHERE x.METRIC_GUID = m.METRIC_GUID)"
    + " ORDER BY o.COLL_NAME";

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
    policies.value = Repository.cursor(c, POLICIES + "MGMT_METRIC_THRESHOLDS h WHERE h.TARGET_GUID = ?" + POLICIES_ORDER, guid);
    collections.value = Repository.cursor(c, COLLECTIONS + "MGMT_COLLECTIONS o WHERE o.TARGET_GUID = ?" + COLLECTIONS_ORDER,
      guid);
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
   * The templates applied to the target wait no more once this is committed.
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
    Repository.update(c, "DELETE FROM MGMT_TEMPLATE_APPLY_PENDING WHERE TARGET_GUID = ?", t.get(0)[0]);
    emdUrl.value = t.get(0)[1];
  }

  /**
   * GET_TEMPLATE_SETTINGS(template name, target type, language, country, OUT owner, OUT description,
   * OUT public, OUT full privilege (the user owns it), OUT remote, OUT cursors of policies,
   * collections, key rendering, violation context, multi-task, single-task corrective actions and
   * their credentials, corrective action job types, OUT cursor of its details): the template's
   * settings in the form of a target's (GET_TARGET_SETTINGS); a template not there is ORA-20700.
   */
  public static void getTemplateSettings(Connection c, String name, String type, String language, String country,
                                         Out owner, Out description, Out isPublic, Out fullPrivilege, Out hasRemote,
                                         Out policies, Out collections, Out keyRender, Out violationContext,
                                         Out caMultiTask, Out caParams, Out caCreds, Out jobTypes, Out details)
    throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT OWNER, DESCRIPTION, IS_PUBLIC FROM MGMT_TEMPLATES WHERE TEMPLATE_NAME = ?"
      + " AND TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      throw new SQLException("ORA-20700: No monitoring template " + name + " of " + type, "72000", 20700);
    owner.value = t.get(0)[0];
    description.value = t.get(0)[1];
    isPublic.value = t.get(0)[2];
    fullPrivilege.value = MgmtUser.getCurrentEmUser(c).equals(t.get(0)[0]) ? 1 : 0;
    hasRemote.value = 0;
    String of = " WHERE h.TEMPLATE_NAME = ? AND h.TARGET_TYPE = ?";
    policies.value = Repository.cursor(c, POLICIES + "MGMT_TEMPLATE_THRESHOLDS h" + of + POLICIES_ORDER, name, type);
    collections.value = Repository.cursor(c, COLLECTIONS + "MGMT_TEMPLATE_COLLECTIONS o" + of.replace("h.", "o.")
      + COLLECTIONS_ORDER, name, type);
    String none = "SELECT CAST(NULL AS VARCHAR2(64)) X FROM DUAL WHERE 1 = 0";
    keyRender.value = Repository.cursor(c, none);
    violationContext.value = Repository.cursor(c, none);
    caMultiTask.value = Repository.cursor(c, none);
    caParams.value = Repository.cursor(c, none);
    caCreds.value = Repository.cursor(c, none);
    jobTypes.value = Repository.cursor(c, none);
    details.value = Repository.cursor(c, "SELECT 0 COPY_COMMON_FLAG, LAST_UPDATED_DATE, OWNER LAST_UPDATED_BY, OWNER AUTHOR,"
      + " 1 VERSION, 0 LIFECYCLE_STATUS FROM MGMT_TEMPLATES WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ?", name, type);
  }

  /**
   * APPLY_TEMPLATE(template name, target type, target name, apply option): the template's thresholds
   * become the target's (apply option 1 also removes the target's other keys of the template's
   * metrics) and its collections those of the target that it has; the application waits for the
   * target's agent until the target's settings are saved (SAVE_TARGET_SETTINGS).
   */
  public static void applyTemplate(Connection c, String name, String type, String targetName, int applyOption)
    throws SQLException
  {
    if (Repository.rows(c, "SELECT 1 FROM MGMT_TEMPLATES WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ?", name, type).isEmpty())
      throw new SQLException("ORA-20700: No monitoring template " + name + " of " + type, "72000", 20700);
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      targetName, type);
    if (t.isEmpty())
      throw new SQLException("ORA-20206: Target does not exist: " + targetName + ":" + type, "72000", 20206);
    Object guid = t.get(0)[0];
    if (applyOption == 1)
      Repository.update(c, "DELETE FROM MGMT_METRIC_THRESHOLDS WHERE TARGET_GUID = ? AND METRIC_GUID IN (SELECT METRIC_GUID"
        + " FROM MGMT_TEMPLATE_THRESHOLDS WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ?)", guid, name, type);
    Repository.update(c, "MERGE INTO MGMT_METRIC_THRESHOLDS (TARGET_GUID, METRIC_GUID, KEY_VALUE, WARNING_OPERATOR,"
      + " WARNING_THRESHOLD, CRITICAL_OPERATOR, CRITICAL_THRESHOLD, NUM_OCCURENCES, MESSAGE) KEY (TARGET_GUID, METRIC_GUID,"
      + " KEY_VALUE) SELECT ?, METRIC_GUID, KEY_VALUE, WARNING_OPERATOR, WARNING_THRESHOLD, CRITICAL_OPERATOR,"
      + " CRITICAL_THRESHOLD, NUM_OCCURENCES, MESSAGE FROM MGMT_TEMPLATE_THRESHOLDS WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ?",
      guid, name, type);
    for (String column : new String[] { "IS_ENABLED", "UPLOAD_FREQUENCY", "STORE_METRIC", "FREQUENCY_CODE", "INTERVAL",
                                        "MONTHS", "DAYS", "SCHEDULE_EX" })
      Repository.update(c, "UPDATE MGMT_COLLECTIONS o SET " + column + " = (SELECT p." + column
        + " FROM MGMT_TEMPLATE_COLLECTIONS p WHERE p.TEMPLATE_NAME = ? AND p.TARGET_TYPE = ? AND p.METRIC_GUID = o.METRIC_GUID"
        + " AND p.COLL_NAME = o.COLL_NAME) WHERE o.TARGET_GUID = ? AND EXISTS (SELECT 1 FROM MGMT_TEMPLATE_COLLECTIONS p"
        + " WHERE p.TEMPLATE_NAME = ? AND p.TARGET_TYPE = ? AND p.METRIC_GUID = o.METRIC_GUID AND p.COLL_NAME = o.COLL_NAME)",
        name, type, guid, name, type);
    Repository.update(c, "MERGE INTO MGMT_TEMPLATE_APPLY_PENDING (TARGET_GUID, TEMPLATE_NAME, APPLY_TIME)"
      + " KEY (TARGET_GUID, TEMPLATE_NAME) VALUES (?, ?, SYSDATE)", guid, name);
  }

  /** GET_PENDING_CHANGES(target name, type): the template applications that wait for the target's agent. */
  public static int getPendingChanges(Connection c, String name, String type) throws SQLException
  {
    return ((Number) Repository.rows(c, "SELECT COUNT(*) FROM MGMT_TEMPLATE_APPLY_PENDING p, MGMT_TARGETS t"
      + " WHERE t.TARGET_GUID = p.TARGET_GUID AND t.TARGET_NAME = ? AND t.TARGET_TYPE = ?", name, type).get(0)[0]).intValue();
  }
}
