/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR_USER, the part that the web application
 * pages call. GETWEBAPPTYPE gives the kind of a web application target (forms applications are
 * is_form, FORMS or forms), kept here as the target's property ApplicationType; none when the
 * target or the property is not there. ISFORMSEUM tells whether such a web application is a forms
 * application (end-user monitoring of forms). The end-user performance of a web application's pages
 * is read from the hits its components reported, once rolled up (EMD_RT_ROLLUP): the hits that wait
 * for the rollup, and the pages of a period (the last day, week or month) by their hits.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public final class EmdMntrUser
{
  private EmdMntrUser() {}

  /** GETWEBAPPTYPE(target name, target type, OUT application type). */
  public static void getWebAppType(Connection c, String name, String type, Out appType) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND p.TARGET_GUID = t.TARGET_GUID"
      + " AND p.PROPERTY_NAME = 'ApplicationType'", name, type);
    appType.value = rows.isEmpty() ? null : rows.get(0)[0];
  }

  /** ISFORMSEUM(target name, target type, OUT 1 for a forms application, else 0). */
  public static void isFormsEUM(Connection c, String name, String type, Out formsEum) throws SQLException
  {
    Out appType = new Out(null);
    getWebAppType(c, name, type, appType);
    formsEum.value = "is_form".equals(appType.value) || "FORMS".equals(appType.value) || "forms".equals(appType.value) ? 1 : 0;
  }

  /** The days of each period of the performance pages. */
  private static final Map<String, Integer> PERIOD_DAYS = new HashMap<String, Integer>();
  static
  {
    PERIOD_DAYS.put("byDay", 1);
    PERIOD_DAYS.put("byWeek", 7);
    PERIOD_DAYS.put("byMonth", 31);
  }

  /** GETNUMUNPROCESSEDHITS(web application name, type, OUT the hits not rolled up yet). */
  public static void getNumUnprocessedHits(Connection c, String name, String type, Out hits) throws SQLException
  {
    hits.value = Repository.rows(c, "SELECT COUNT(*) FROM MGMT_RT_METRICS_RAW WHERE TARGET_GUID IN ("
      + EmdRtRollup.EUM_TARGETS + ")", name, type).get(0)[0];
  }

  /**
   * GETROWSBYOBJANDSTAT(web application name, type, period, metric, object type, statistic, -,
   * minimum hits, application, OUT hit threshold, OUT cursor): for byUrl the pages with at least
   * that many hits in the period, most hit first: display name, query, full URL, hits, average
   * time, average server time, five unused columns, incomplete hits and their average time (none
   * here) and APP_GUID. The other object types are not offered by the stand-in.
   */
  public static void getRowsByObjAndStat(Connection c, String name, String type, String period, String metric,
                                         String objType, String statType, String unused, int minHits, String appId,
                                         Out threshold, Out rows) throws SQLException
  {
    if (!"byUrl".equals(objType))
      throw new SQLException("GETROWSBYOBJANDSTAT: " + objType + " is not offered by the stand-in");
    Integer days = PERIOD_DAYS.get(period);
    threshold.value = minHits;
    rows.value = Repository.cursor(c, "SELECT r.URL, r.URL, r.URL, SUM(r.HIT_COUNT) HITS,"
      + " SUM(r.TOTAL_TIME) / SUM(r.HIT_COUNT), SUM(r.TOTAL_SERVER_TIME) / SUM(r.HIT_COUNT),"
      + " NULL, NULL, NULL, NULL, NULL, 0, 0, CAST(NULL AS VARCHAR2(32)) APP_GUID FROM MGMT_RT_URL_1DAY r"
      + " WHERE r.TARGET_GUID IN (" + EmdRtRollup.EUM_TARGETS + ") AND r.ROLLUP_TIMESTAMP > SYSDATE - CAST(? AS NUMBER)"
      + " GROUP BY r.URL HAVING SUM(r.HIT_COUNT) >= ? ORDER BY HITS DESC, r.URL", name, type,
      days == null ? 1 : days, minHits);
  }
}
