/*
 * Stand-in for the repository's PL/SQL package EMD_CHRONOS_PRMAPPING, the part that the request
 * (server side) performance page calls: a web application's requests over a period, from the J2EE
 * figures its OC4Js' agents upload (MGMT_E2E_SUMMARY) and the hits its web servers and web caches
 * see (MGMT_RT_METRICS_RAW and their day rollups, none of them served from a cache here).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EmdChronosPrmapping
{
  private EmdChronosPrmapping() {}

  /**
   * CHRONOS_GET_REQUEST_PERF_DATA(web cache GUIDs, OC4J GUIDs (each SMP_EMD_STRING_ARRAY, its first
   * element not a GUID), web application name, type, tier APPSERVER|WEBSERVER|DATABASE, period
   * byDay|byWeek|byMonth, minimum hits of the tier, rows (0 all), application subsystem or null,
   * OUT cursor): one row a URI, the busiest first (uri, hits, J2EE time, JDBC time, cache hits,
   * other hits, their time, servlet count and time, JSP count and time, EJB count and time, time in
   * all, subsystem), over the period up to the web application's time; for a subsystem (not All),
   * only its J2EE application on its OC4J, for other only those of no subsystem.
   */
  public static void chronosGetRequestPerfData(Connection c, Object[] webcaches, Object[] oc4js, String name,
                                               String type, String tier, String period, int minHits, int rowCount,
                                               String subsystem, Out cursor) throws SQLException
  {
    Object days = "byMonth".equals(period) ? 31 : "byWeek".equals(period) ? 7 : 1;
    String since = " AND s.COLLECTION_TIMESTAMP > (SELECT DATEADD(DAY, -CAST(? AS INT), MGMT_TARGET.SYSDATE_TARGET(w.TARGET_GUID))"
      + " FROM MGMT_TARGETS w WHERE w.TARGET_NAME = ? AND w.TARGET_TYPE = ?)";
    List<Object> binds = new ArrayList<Object>(Arrays.asList(name, type));
    String j2ee = guids(oc4js, binds);
    binds.addAll(Arrays.asList(days, name, type));
    String web = guids(webcaches, binds);
    binds.addAll(Arrays.asList(days, name, type));
    guids(webcaches, binds);
    binds.addAll(Arrays.asList(days, name, type, subsystem, subsystem, "WEBSERVER".equals(tier) ? 1 : 0, minHits,
                               rowCount, rowCount));
    cursor.value = Repository.cursor(c, "SELECT * FROM (SELECT e.URI, e.HITS, e.TOTAL - e.JDBC, e.JDBC, 0, NVL(r.HITS, 0),"
      + " NVL(r.TIME, 0), e.SERVLETS, e.SERVLET_TIME, e.JSPS, e.JSP_TIME, e.EJBS, e.EJB_TIME, e.TOTAL, e.SUBSYSTEM FROM"
      + " (SELECT s.URI, SUM(s.HIT_COUNT) HITS, SUM(s.TOTAL_TIME) TOTAL, SUM(s.JDBC_TIME) JDBC, SUM(s.SERVLET_COUNT) SERVLETS,"
      + " SUM(s.SERVLET_TIME) SERVLET_TIME, SUM(s.JSP_COUNT) JSPS, SUM(s.JSP_TIME) JSP_TIME, SUM(s.EJB_COUNT) EJBS,"
      + " SUM(s.EJB_TIME) EJB_TIME, MAX(m.MAPPING_NAME) SUBSYSTEM FROM MGMT_E2E_SUMMARY s LEFT JOIN"
      + " (MGMT_E2E_WEBAPP_APPLN_MAPPING m JOIN MGMT_TARGETS mw ON mw.TARGET_GUID = m.WEBAPP_GUID AND mw.TARGET_NAME = ?"
      + " AND mw.TARGET_TYPE = ?) ON m.OC4J_GUID = s.TARGET_GUID AND m.APP_NAME = s.APP_NAME"
      + " WHERE s.TARGET_GUID IN (" + j2ee + ")" + since + " GROUP BY s.URI) e LEFT JOIN (SELECT URL, SUM(HITS) HITS,"
      + " SUM(TIME) TIME FROM (SELECT s.URL, 1 HITS, s.ELAPSED_TIME TIME FROM MGMT_RT_METRICS_RAW s WHERE s.TARGET_GUID IN ("
      + web + ")" + since + " UNION ALL SELECT s.URL, s.HIT_COUNT, s.TOTAL_TIME FROM MGMT_RT_URL_1DAY s WHERE s.TARGET_GUID IN ("
      + web + ")" + since.replace("s.COLLECTION_TIMESTAMP", "s.ROLLUP_TIMESTAMP") + ") GROUP BY URL) r ON r.URL = e.URI WHERE"
      + " (NVL(CAST(? AS VARCHAR2(256)), 'All') = 'All' OR NVL(e.SUBSYSTEM, 'other') = ?)"
      + " AND CASE WHEN ? = 1 THEN NVL(r.HITS, 0) ELSE e.HITS END >= ? ORDER BY e.HITS DESC, e.URI) WHERE ? = 0 OR ROWNUM <= ?",
      binds.toArray());
  }

  /** The placeholders of the GUIDs (from the second element on), their binds added; NULL when there are none. */
  private static String guids(Object[] guids, List<Object> binds)
  {
    StringBuilder in = new StringBuilder();
    for (int i = 1; guids != null && i < guids.length; i++)
    {
      in.append(in.length() == 0 ? "" : ", ").append("HEXTORAW(?)");
      binds.add(guids[i]);
    }
    return in.length() == 0 ? "NULL" : in.toString();
  }
}
