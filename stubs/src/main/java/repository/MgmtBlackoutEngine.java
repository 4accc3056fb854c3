/*
 * Stand-in for the repository's PL/SQL package MGMT_BLACKOUT_ENGINE: the blackout windows of a
 * target (MGMT_BLACKOUT_WINDOWS), which the loader asks for before it loads the target's data, and
 * their start and end, by the loader as its data shows a window in force or past, and on the
 * repository's schedule (430_blackout_engine.sql). A window of status 0 or 2 is to
 * start, one started has status 1, one ended 10 (or 11); a started blackout puts the target's
 * availability in blackout (severity 225) and its end takes it out (215).
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HexFormat;

public final class MgmtBlackoutEngine
{
  private static final int BLACKOUT_END = 215, BLACKOUT_START = 225;

  private MgmtBlackoutEngine() {}

  /**
   * GET_BLACKOUT_WINDOWS(target GUID, OUT time of the query): a cursor of the target's windows
   * (blackout GUID, start, end or null, status) by start time; none when the target has none.
   */
  public static ResultSet getBlackoutWindows(Connection c, String targetGuid, Out queryTime) throws SQLException
  {
    queryTime.value = new Timestamp(System.currentTimeMillis());
    return Repository.cursor(c, "SELECT BLACKOUT_GUID, START_TIME, END_TIME, STATUS FROM MGMT_BLACKOUT_WINDOWS"
      + " WHERE TARGET_GUID = HEXTORAW(?) ORDER BY START_TIME", targetGuid);
  }

  /**
   * START_BLACKOUTS_ON_TARGET(target GUID, time): the target's windows in force at the time that are
   * to start start, and the target's availability is in blackout from that time.
   */
  public static void startBlackoutsOnTarget(Connection c, String targetGuid, Timestamp time) throws SQLException
  {
    byte[] target = HexFormat.of().parseHex(targetGuid);
    if (Repository.update(c, "UPDATE MGMT_BLACKOUT_WINDOWS SET STATUS = 1 WHERE TARGET_GUID = ? AND STATUS IN (0, 2)"
      + " AND START_TIME <= ? AND (END_TIME IS NULL OR END_TIME >= ?)", target, time, time) > 0)
      SeverityTrigger.raise(c, target, time, BLACKOUT_START, "Blackout started");
  }

  /**
   * END_BLACKOUTS_ON_TARGET(target GUID, time): the target's windows past by the time that have not
   * ended end; a target in blackout that no started window holds any more is out of it from then.
   */
  public static void endBlackoutsOnTarget(Connection c, String targetGuid, Timestamp time) throws SQLException
  {
    byte[] target = HexFormat.of().parseHex(targetGuid);
    Repository.update(c, "UPDATE MGMT_BLACKOUT_WINDOWS SET STATUS = 10 WHERE TARGET_GUID = ? AND END_TIME < ?"
      + " AND STATUS NOT IN (10, 11)", target, time);
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_CURRENT_AVAILABILITY WHERE TARGET_GUID = ? AND CURRENT_STATUS = 5", target).isEmpty()
      && Repository.rows(c, "SELECT 1 FROM MGMT_BLACKOUT_WINDOWS WHERE TARGET_GUID = ? AND STATUS = 1", target).isEmpty())
      SeverityTrigger.raise(c, target, time, BLACKOUT_END, "Blackout ended");
  }

  /**
   * PROCESS_WINDOWS (a job of the repository's scheduler): at each target's time, the windows past
   * end and those whose start has come start.
   */
  public static void processWindows(Connection c) throws SQLException
  {
    for (Object[] t : Repository.rows(c, "SELECT DISTINCT TARGET_GUID FROM MGMT_BLACKOUT_WINDOWS WHERE STATUS IN (0, 1, 2)"))
    {
      Timestamp now = MgmtTarget.sysdateTarget(c, (byte[]) t[0]);
      String target = Standalone.rawToHex((byte[]) t[0]);
      endBlackoutsOnTarget(c, target, now);
      startBlackoutsOnTarget(c, target, now);
    }
  }
}
