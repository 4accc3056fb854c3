/*
 * Stand-in for the repository's insert trigger of MGMT_SEVERITY, where the repository decides on a
 * severity that an agent uploads: of a target it does not know (ORA-20613), of a target in blackout
 * at its collection time (ORA-20615), older than the latest severity of its metric and key
 * (ORA-20617, out of sequence), or of the cluster's crs_event Status, which is not kept (ORA-20620),
 * it is not recorded (a blackout's own start severity, code 225, is). Else it is recorded with its GUID and its event instance, becomes the current
 * severity of its metric and key in MGMT_CURRENT_SEVERITY (a clear, code 15, removes that), and its event is
 * raised on the event bus: target_avail for the target's availability (Response, Status), else
 * metric_alert (with its metric); the severity's GUID is the event's (severity_guid, or
 * sys_event_change_id of a metric alert, as notification delivery reads them). A service that goes
 * down with root-cause analysis on (MGMT_GENSVC_CONFIG.PERFORM_RCA) gets an RCA task of the severity.
 * A service whose availability follows its system (TEST_AVAILABILITY 0) is down while one of its key
 * components (MGMT_GENSVC_KEY_COMPONENTS) is down and up once all are up: a key component recorded, or a
 * change of a key component's status, raises the service's severity when the service's status changes with it.
 * A severity of the target's availability gives its availability status (MGMT_CURRENT_AVAILABILITY: 0
 * down, 1 up, 2 metric error, 4 agent unreachable, 5 blackout, 6 pending); a change of status ends the
 * open period of its history (MGMT_AVAILABILITY) at the severity's collection time and opens the next.
 * The repository raises availability severities of its own (raise): agent unreachable and its end
 * (EM_PING), a blackout's start and end (MGMT_BLACKOUT_ENGINE).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.List;

import org.h2.api.Trigger;

public final class SeverityTrigger implements Trigger
{
  private static final int CLEAR = 15;
  private static final int BLACKOUT_START = 225;

  private String table;

  @Override
  public void init(Connection c, String schema, String trigger, String table, boolean before, int type)
  {
    this.table = table;
  }

  @Override
  public void fire(Connection c, Object[] oldRow, Object[] row) throws SQLException
  {
    if ("MGMT_GENSVC_KEY_COMPONENTS".equals(table))
    {
      follow(c, row[0], row[1], null);
      return;
    }
    Object target = row[0], metric = row[1], key = row[2], time = row[3];
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_TYPE, TIMEZONE_REGION FROM MGMT_TARGETS WHERE TARGET_GUID = ?", target);
    if (t.isEmpty())
      throw error(20613, "severity for an unknown target");
    List<Object[]> m = Repository.rows(c, "SELECT METRIC_NAME, METRIC_COLUMN FROM MGMT_METRICS WHERE METRIC_GUID = ?", metric);
    String name = m.isEmpty() ? null : m.get(0)[0] + "/" + m.get(0)[1];
    if ("cluster".equals(t.get(0)[0]) && "crs_event/Status".equals(name))
      throw error(20620, "severity for metric (crs_event, Status) of a cluster is ignored");
    if (((Number) row[4]).intValue() != BLACKOUT_START && !Repository.rows(c, "SELECT 1 FROM MGMT_BLACKOUT_WINDOWS WHERE TARGET_GUID = ? AND START_TIME <= ?"
      + " AND (END_TIME IS NULL OR END_TIME >= ?)", target, time, time).isEmpty())
      throw error(20615, "severity for a target in blackout");
    String same = " FROM MGMT_SEVERITY WHERE TARGET_GUID = ? AND METRIC_GUID = ? AND KEY_VALUE = ?";
    if (!Repository.rows(c, "SELECT 1" + same + " AND COLLECTION_TIMESTAMP > ?", target, metric, key, time).isEmpty())
      throw error(20617, "severity received out of sequence");
    List<Object[]> last = Repository.rows(c, "SELECT SEVERITY_CODE, EVENT_INSTANCE_ID" + same
      + " ORDER BY COLLECTION_TIMESTAMP DESC FETCH FIRST 1 ROWS ONLY", target, metric, key);
    boolean isNew = last.isEmpty() || ((Number) last.get(0)[0]).intValue() == CLEAR;
    row[8] = Repository.guid();
    row[9] = isNew ? Repository.guid() : last.get(0)[1];
    Repository.update(c, "DELETE FROM MGMT_CURRENT_SEVERITY WHERE TARGET_GUID = ? AND METRIC_GUID = ? AND KEY_VALUE = ?",
      target, metric, key);
    if (((Number) row[4]).intValue() != CLEAR)
      Repository.update(c, "INSERT INTO MGMT_CURRENT_SEVERITY (TARGET_GUID, METRIC_GUID, KEY_VALUE, SEVERITY_CODE, MESSAGE,"
        + " MESSAGE_NLSID, MESSAGE_PARAMS) VALUES (?, ?, ?, ?, ?, ?, ?)", target, metric, key, row[4], row[5], row[6], row[7]);
    String sev = Standalone.rawToHex((byte[]) row[8]);
    boolean avail = "Response/Status".equals(name);
    Integer status = avail ? status(c, same, target, metric, key, ((Number) row[4]).intValue()) : null;
    if (status != null)
    {
      Repository.update(c, "MERGE INTO MGMT_CURRENT_AVAILABILITY (TARGET_GUID, CURRENT_STATUS) KEY (TARGET_GUID) VALUES (?, ?)",
        target, status);
      if (Repository.rows(c, "SELECT 1 FROM MGMT_AVAILABILITY WHERE TARGET_GUID = ? AND END_COLLECTION_TIMESTAMP IS NULL"
        + " AND CURRENT_STATUS = ?", target, status).isEmpty())
      {
        Repository.update(c, "UPDATE MGMT_AVAILABILITY SET END_COLLECTION_TIMESTAMP = ? WHERE TARGET_GUID = ?"
          + " AND END_COLLECTION_TIMESTAMP IS NULL", time, target);
        Repository.update(c, "INSERT INTO MGMT_AVAILABILITY (TARGET_GUID, START_COLLECTION_TIMESTAMP, CURRENT_STATUS)"
          + " VALUES (?, ?, ?)", target, time, status);
      }
    }
    EmEventBus.raise(c, avail ? "target_avail" : "metric_alert", (byte[]) row[9], (byte[]) row[8], isNew, (byte[]) target,
      time, (String) t.get(0)[1], avail ? "severity_guid" : "sys_event_change_id", sev,
      "sys_severity", String.valueOf(((Number) row[4]).intValue()), "sys_msg", row[5], avail ? null : "metric_guid",
      Standalone.rawToHex((byte[]) metric));
    // a service down whose root cause is to be analysed: an RCA task of its severity
    if (avail && ((Number) row[4]).intValue() != CLEAR && MgmtService.implementsServiceInterface(c, (String) t.get(0)[0]) == 1
      && !Repository.rows(c, "SELECT 1 FROM MGMT_GENSVC_CONFIG WHERE SERVICE_GUID = ? AND PERFORM_RCA = 1", target).isEmpty())
      EmdNotification.queueRca(c, EmdNotification.RCA_SEVERITY, (byte[]) target, (byte[]) row[8], (byte[]) row[9], 0);
    if (status != null && status <= 1)
    {
      ZonedDateTime at = ((LocalDateTime) time).atZone(MgmtGlobal.zone((String) t.get(0)[1]));
      for (Object[] s : Repository.rows(c, "SELECT k.SERVICE_GUID, t.TIMEZONE_REGION FROM MGMT_GENSVC_KEY_COMPONENTS k"
        + " LEFT JOIN MGMT_TARGETS t ON t.TARGET_GUID = k.SERVICE_GUID WHERE k.TARGET_GUID = ?", target))
        follow(c, s[0], target, Timestamp.valueOf(at.withZoneSameInstant(MgmtGlobal.zone((String) s[1])).toLocalDateTime()));
    }
  }

  /**
   * A service whose availability follows its system's key components (TEST_AVAILABILITY 0): down
   * while one is down, up once all are up; its severity is raised at the time given (in its own
   * zone; null: now) when its status changes with that of its key component given.
   */
  private static void follow(Connection c, Object service, Object component, Timestamp time) throws SQLException
  {
    for (Object[] s : Repository.rows(c, "SELECT (SELECT CASE WHEN COUNT(CASE WHEN a.CURRENT_STATUS = 0 THEN 1 END) > 0"
      + " THEN 0 WHEN COUNT(CASE WHEN a.CURRENT_STATUS = 1 THEN 1 END) = COUNT(*) THEN 1 END FROM MGMT_GENSVC_KEY_COMPONENTS o"
      + " LEFT JOIN MGMT_CURRENT_AVAILABILITY a ON a.TARGET_GUID = o.TARGET_GUID WHERE o.SERVICE_GUID = g.SERVICE_GUID), v.CURRENT_STATUS,"
      + " (SELECT TARGET_NAME FROM MGMT_TARGETS WHERE TARGET_GUID = ?) FROM MGMT_GENSVC_CONFIG g LEFT JOIN"
      + " MGMT_CURRENT_AVAILABILITY v ON v.TARGET_GUID = g.SERVICE_GUID WHERE g.SERVICE_GUID = ? AND g.TEST_AVAILABILITY = 0", component, service))
    {
      Integer up = s[0] == null ? null : ((Number) s[0]).intValue();
      if (up != null && (s[1] == null || up != ((Number) s[1]).intValue()))
        raise(c, service, time, up == 0 ? 25 : CLEAR,
          up == 0 ? "The key component " + s[2] + " is down" : "The key components are up");
    }
  }

  /**
   * The availability status of an availability severity's code (critical down, clear up, the start of
   * a metric error, agent unreachable or blackout); at the end of one of those the target is again as
   * its last down or up severity left it (pending if none). Null for other codes.
   */
  private static Integer status(Connection c, String same, Object target, Object metric, Object key, int code)
    throws SQLException
  {
    switch (code)
    {
      case 25: return 0;
      case CLEAR: return 1;
      case 325: return 2;
      case 125: return 4;
      case 225: return 5;
      case 115: case 215: case 315:
        List<Object[]> last = Repository.rows(c, "SELECT SEVERITY_CODE" + same + " AND SEVERITY_CODE IN (15, 25)"
          + " ORDER BY COLLECTION_TIMESTAMP DESC FETCH FIRST 1 ROWS ONLY", target, metric, key);
        return last.isEmpty() ? 6 : ((Number) last.get(0)[0]).intValue() == CLEAR ? 1 : 0;
      default: return null;
    }
  }

  /**
   * Records a severity that the repository raises on a target's availability (the Response/Status
   * metric of its type) at the time given (null: the target's time now), or a second after its
   * latest; false when its type has no such metric or the severity is not recorded (the target in
   * blackout).
   */
  static boolean raise(Connection c, Object target, Timestamp time, int code, String message) throws SQLException
  {
    List<Object[]> m = Repository.rows(c, "SELECT m.METRIC_GUID, (SELECT MAX(s.COLLECTION_TIMESTAMP) FROM MGMT_SEVERITY s"
      + " WHERE s.TARGET_GUID = t.TARGET_GUID AND s.METRIC_GUID = m.METRIC_GUID AND s.KEY_VALUE = ' ') FROM MGMT_TARGETS t,"
      + " MGMT_METRICS m WHERE t.TARGET_GUID = ? AND m.TARGET_TYPE = t.TARGET_TYPE AND m.METRIC_NAME = 'Response'"
      + " AND m.METRIC_COLUMN = 'Status'", target);
    if (m.isEmpty()) return false;
    long now = (time != null ? time : MgmtTarget.sysdateTarget(c, (byte[]) target)).getTime() / 1000 * 1000;
    if (m.get(0)[1] != null) now = Math.max(now, ((Timestamp) m.get(0)[1]).getTime() + 1000);
    try
    {
      Repository.update(c, "INSERT INTO MGMT_SEVERITY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, SEVERITY_CODE,"
        + " MESSAGE) VALUES (?, ?, ' ', ?, ?, ?)", target, m.get(0)[0], new Timestamp(now), code, message);
      return true;
    }
    catch (SQLException e)
    {
      if (e.getErrorCode() == 20615) return false;
      throw e;
    }
  }

  private static SQLException error(int code, String text)
  {
    return new SQLException("ORA-" + code + ": " + text, "72000", code);
  }
}
