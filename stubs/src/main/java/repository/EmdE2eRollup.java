/*
 * Stand-in for the repository's rollup of the J2EE figures that the OC4Js' agents upload
 * (MGMT_E2E_SUMMARY), a job of its scheduler (431_e2e_rollup.sql): each hour that has ended is
 * summed up a URI (MGMT_E2E_SUMMARY_1HOUR), and each day that has ended from its hours
 * (MGMT_E2E_SUMMARY_1DAY), at each OC4J's time, once; the figures uploaded stay.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmdE2eRollup
{
  private static final String FIGURES = "SUM(HIT_COUNT), SUM(TOTAL_TIME), SUM(SERVLET_COUNT), SUM(SERVLET_TIME), SUM(JSP_COUNT),"
    + " SUM(JSP_TIME), SUM(EJB_COUNT), SUM(EJB_TIME), SUM(JDBC_TIME)";

  private EmdE2eRollup() {}

  /** ROLLUP: the hours and days ended since the last rollup of each OC4J. */
  public static void rollup(Connection c) throws SQLException
  {
    rollup(c, "MGMT_E2E_SUMMARY", "COLLECTION_TIMESTAMP", "MGMT_E2E_SUMMARY_1HOUR", "HOUR");
    rollup(c, "MGMT_E2E_SUMMARY_1HOUR", "ROLLUP_TIMESTAMP", "MGMT_E2E_SUMMARY_1DAY", "DAY");
  }

  /** Sums the rows of the table into the rollup table, a period (HOUR or DAY) ended, target and URI. */
  private static void rollup(Connection c, String from, String time, String to, String period) throws SQLException
  {
    String start = "DATE_TRUNC('" + period + "', s." + time + ")";
    Repository.update(c, "INSERT INTO " + to + " (TARGET_GUID, ROLLUP_TIMESTAMP, URI, HIT_COUNT, TOTAL_TIME, SERVLET_COUNT,"
      + " SERVLET_TIME, JSP_COUNT, JSP_TIME, EJB_COUNT, EJB_TIME, JDBC_TIME) SELECT s.TARGET_GUID, " + start + ", s.URI, "
      + FIGURES + " FROM " + from + " s WHERE " + start + " < DATE_TRUNC('" + period + "', MGMT_TARGET.SYSDATE_TARGET(s.TARGET_GUID))"
      + " AND " + start + " > NVL((SELECT MAX(r.ROLLUP_TIMESTAMP) FROM " + to + " r WHERE r.TARGET_GUID = s.TARGET_GUID),"
      + " TIMESTAMP '1970-01-01 00:00:00') GROUP BY s.TARGET_GUID, " + start + ", s.URI");
  }
}
