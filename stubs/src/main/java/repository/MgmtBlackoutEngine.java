/*
 * Stand-in for the repository's PL/SQL package MGMT_BLACKOUT_ENGINE, the part that the loader asks
 * for the blackout windows of a target (MGMT_BLACKOUT_WINDOWS) before it loads the target's data.
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public final class MgmtBlackoutEngine
{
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
}
