/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR, the part that the user-defined metric
 * pages call. A user-defined metric of a target is a key value (its name) of the target type's
 * metric UDM, column NumValue or StrValue (a metric row is made when the type has none), with its
 * thresholds (MGMT_METRIC_THRESHOLDS); CREATE_UDM stores or replaces them, DELETE_UDM removes them
 * with the metric's current values, severities and errors.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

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
}
