/*
 * Stand-in for the repository's PL/SQL package SLM_DATA, the part that the service level pages
 * call: the status of a target's agreements in the current month. An Active agreement's
 * availability objective is measured by the time its target was up (MGMT_AVAILABILITY status 1)
 * since the month or the version began, of the time its status is known: at or above the
 * warning level it is satisfied, below it a warning, below the critical level critical; an
 * objective with no known time is not counted. The agreement's status is its worst objective's
 * (15 satisfied, 20 warning, 25 critical). Objectives of other kinds are not measured here.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class SlmData
{
  private static final int SATISFIED = 15, WARNING = 20, CRITICAL = 25;

  private SlmData() {}

  /**
   * GET_SLA_STATUS_SUMMARY(name, type, OUT cursor of the latest versions of the target's
   * agreements, OUT cursor of the status of the Active ones: sla_guid, status,
   * period_begin_date, period_end_date, marker).
   */
  public static void getSlaStatusSummary(Connection c, String name, String type, Out config, Out data) throws SQLException
  {
    String from = " FROM MGMT_SLA s, MGMT_TARGETS t WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ?"
      + " AND s.TARGET_GUID = t.TARGET_GUID AND s.IS_LATEST = 1";
    config.value = Repository.cursor(c, "SELECT s.TARGET_GUID target_guid, s.ROOT_SLA_GUID root_sla_guid, s.SLA_GUID sla_guid,"
      + " s.SLA_NAME sla_name, s.VERSION version, s.CUSTOMER customer, s.PERIOD_NAME period_name" + from
      + " ORDER BY s.SLA_NAME", name, type);
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("SLA_GUID", java.sql.Types.VARBINARY, 16, 0);
    rs.addColumn("STATUS", java.sql.Types.INTEGER, 10, 0);
    rs.addColumn("PERIOD_BEGIN_DATE", java.sql.Types.TIMESTAMP, 0, 0);
    rs.addColumn("PERIOD_END_DATE", java.sql.Types.TIMESTAMP, 0, 0);
    rs.addColumn("MARKER", java.sql.Types.TIMESTAMP, 0, 0);
    Timestamp now = new Timestamp(System.currentTimeMillis());
    for (Object[] s : Repository.rows(c, "SELECT s.TARGET_GUID, s.SLA_GUID, s.VERSION_BEGIN_DATE" + from
      + " AND s.LIFECYCLE = 'ACTIVE'", name, type))
    {
      Timestamp[] period = period((Timestamp) s[2]);
      int[] counts = counts(c, (byte[]) s[0], (byte[]) s[1], period[0], now);
      rs.addRow(s[1], counts[0] > 0 ? CRITICAL : counts[1] > 0 ? WARNING : SATISFIED, period[0], period[1], now);
    }
    data.value = rs;
  }

  /** GET_SLA_CURRENT_EVENT_COUNTS(target, SLA, OUT critical, OUT warning, OUT satisfied objectives). */
  public static void getSlaCurrentEventCounts(Connection c, byte[] target, byte[] sla, Out critical, Out warning,
    Out satisfied) throws SQLException
  {
    List<Object[]> s = Repository.rows(c, "SELECT VERSION_BEGIN_DATE, LIFECYCLE FROM MGMT_SLA WHERE SLA_GUID = ?", sla);
    int[] counts = new int[3];
    if (!s.isEmpty() && "ACTIVE".equals(s.get(0)[1]))
      counts = counts(c, target, sla, period((Timestamp) s.get(0)[0])[0], new Timestamp(System.currentTimeMillis()));
    critical.value = counts[0];
    warning.value = counts[1];
    satisfied.value = counts[2];
  }

  /** The current period of an agreement: this month, from its version's start if later. */
  private static Timestamp[] period(Timestamp versionBegin)
  {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    Timestamp begin = new Timestamp(cal.getTimeInMillis());
    cal.add(Calendar.MONTH, 1);
    if (versionBegin != null && versionBegin.after(begin))
      begin = versionBegin;
    return new Timestamp[] { begin, new Timestamp(cal.getTimeInMillis()) };
  }

  /** Critical, warning and satisfied availability objectives of the agreement between the times. */
  private static int[] counts(Connection c, byte[] target, byte[] sla, Timestamp from, Timestamp to) throws SQLException
  {
    long up = 0, known = 0;
    for (Object[] r : Repository.rows(c, "SELECT CURRENT_STATUS, START_COLLECTION_TIMESTAMP, END_COLLECTION_TIMESTAMP"
      + " FROM MGMT_AVAILABILITY WHERE TARGET_GUID = ? AND (END_COLLECTION_TIMESTAMP IS NULL OR END_COLLECTION_TIMESTAMP > ?)",
      target, from))
    {
      long start = Math.max(from.getTime(), ((Timestamp) r[1]).getTime());
      long end = r[2] == null ? to.getTime() : Math.min(to.getTime(), ((Timestamp) r[2]).getTime());
      if (end <= start)
        continue;
      known += end - start;
      if (r[0] != null && ((Number) r[0]).intValue() == 1)
        up += end - start;
    }
    int[] counts = new int[3];
    if (known == 0)
      return counts;
    double level = 100.0 * up / known;
    for (Object[] o : Repository.rows(c, "SELECT WARNING_THRESHOLD, CRITICAL_THRESHOLD FROM MGMT_SLO WHERE SLA_GUID = ?"
      + " AND SLO_TYPE = 'AVAILABILITY'", sla))
      counts[level < ((Number) o[1]).doubleValue() ? 0 : level < ((Number) o[0]).doubleValue() ? 1 : 2]++;
    return counts;
  }
}
