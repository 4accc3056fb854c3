/*
 * Stand-in for the repository's PL/SQL package EM_AGGSVC_UI, the part that a service's home page
 * calls: the general information of a service, from its current availability and availability
 * history, its current severities by the category of its service metrics, its policy violations
 * and how its availability is computed.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class EmAggsvcUi
{
  /** The period over which the availability percentage is computed. */
  private static final long DAY = 24L * 3600 * 1000;

  private EmAggsvcUi() {}

  /**
   * GET_SERVICE_GENERAL_INFO(name, type, OUT cursor): one row of the service (none if unknown):
   * cur_status, since_timestamp (start of the current status), avail_pct (time up in the last 24
   * hours out of the time known, -1 if none is), avail_delay (last load of the service's data),
   * perf_sev_code, usage_sev_code, business_sev_code (worst current severity of the service's
   * metrics of the category, 0 if none), pol_warning_count, pol_critical_count, avail_method.
   */
  public static void getServiceGeneralInfo(Connection c, String name, String type, Out cursor) throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    for (String col : new String[] { "CUR_STATUS", "SINCE_TIMESTAMP", "AVAIL_PCT", "AVAIL_DELAY", "PERF_SEV_CODE",
      "USAGE_SEV_CODE", "BUSINESS_SEV_CODE", "POL_WARNING_COUNT", "POL_CRITICAL_COUNT", "AVAIL_METHOD" })
      rs.addColumn(col, col.endsWith("TIMESTAMP") || col.endsWith("DELAY") ? java.sql.Types.TIMESTAMP
        : col.equals("AVAIL_METHOD") ? java.sql.Types.VARCHAR : java.sql.Types.NUMERIC, 0, 0);
    cursor.value = rs;
    List<Object[]> t = Repository.rows(c, "SELECT t.TARGET_GUID, a.CURRENT_STATUS, l.LAST_LOAD_TIME, g.TEST_AVAILABILITY"
      + " FROM MGMT_TARGETS t LEFT JOIN MGMT_CURRENT_AVAILABILITY a ON a.TARGET_GUID = t.TARGET_GUID"
      + " LEFT JOIN MGMT_TARGETS_LOAD_TIMES l ON l.TARGET_GUID = t.TARGET_GUID"
      + " LEFT JOIN MGMT_GENSVC_CONFIG g ON g.SERVICE_GUID = t.TARGET_GUID"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      return;
    Object guid = t.get(0)[0];
    List<Object[]> since = Repository.rows(c, "SELECT MAX(START_COLLECTION_TIMESTAMP) FROM MGMT_AVAILABILITY"
      + " WHERE TARGET_GUID = ? AND END_COLLECTION_TIMESTAMP IS NULL", guid);
    Object method = t.get(0)[3] == null ? null
      : ((Number) t.get(0)[3]).intValue() == 1 ? "service_test_based_availability" : "system_based_availability";
    rs.addRow(t.get(0)[1], since.get(0)[0], availPct(c, guid), t.get(0)[2], severity(c, guid, "Performance"),
      severity(c, guid, "Usage"), severity(c, guid, "Business"), violations(c, guid, 20), violations(c, guid, 25), method);
  }

  /** The percentage of the last day that the target was up (status 1), of the time its status is known. */
  private static BigDecimal availPct(Connection c, Object guid) throws SQLException
  {
    long now = System.currentTimeMillis(), from = now - DAY, up = 0, known = 0;
    for (Object[] r : Repository.rows(c, "SELECT CURRENT_STATUS, START_COLLECTION_TIMESTAMP, END_COLLECTION_TIMESTAMP"
      + " FROM MGMT_AVAILABILITY WHERE TARGET_GUID = ? AND (END_COLLECTION_TIMESTAMP IS NULL"
      + " OR END_COLLECTION_TIMESTAMP > ?)", guid, new Timestamp(from)))
    {
      long start = Math.max(from, ((Timestamp) r[1]).getTime());
      long end = r[2] == null ? now : Math.min(now, ((Timestamp) r[2]).getTime());
      if (end <= start)
        continue;
      known += end - start;
      if (((Number) r[0]).intValue() == 1)
        up += end - start;
    }
    return known == 0 ? BigDecimal.valueOf(-1) : BigDecimal.valueOf(100.0 * up / known);
  }

  /** The worst current severity of the service's metrics of the category, 0 if none. */
  private static int severity(Connection c, Object guid, String category) throws SQLException
  {
    Object worst = Repository.rows(c, "SELECT MAX(s.SEVERITY_CODE) FROM MGMT_CURRENT_SEVERITY s, MGMT_METRICS m"
      + " WHERE s.TARGET_GUID = ? AND m.METRIC_GUID = s.METRIC_GUID AND m.METRIC_NAME IN"
      + " (SELECT g.METRIC_NAME FROM MGMT_GENSVC_METRICS g WHERE g.SERVICE_GUID = ? AND g.CATEGORY = ?)",
      guid, guid, category).get(0)[0];
    return worst == null ? 0 : ((Number) worst).intValue();
  }

  private static int violations(Connection c, Object guid, int level) throws SQLException
  {
    return ((Number) Repository.rows(c, "SELECT COUNT(*) FROM MGMT_CURRENT_VIOLATION WHERE TARGET_GUID = ?"
      + " AND VIOLATION_LEVEL = ?", guid, level).get(0)[0]).intValue();
  }
}
