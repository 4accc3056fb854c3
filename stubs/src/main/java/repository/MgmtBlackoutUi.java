/*
 * Stand-in for the repository's PL/SQL package MGMT_BLACKOUT_UI, the part that a target's pages
 * call: the blackouts that are in force on a target now (a window of theirs on the target has
 * begun and has not ended, MGMT_BLACKOUT_WINDOWS).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

public final class MgmtBlackoutUi
{
  private MgmtBlackoutUi() {}

  /**
   * GET_TARGET_ACTIVE_BLACKOUTS(name, type, OUT cursor): blackout_name, created_by, created_thru,
   * frequency_code of each blackout in force on the target, by name.
   */
  public static void getTargetActiveBlackouts(Connection c, String name, String type, Out cursor) throws SQLException
  {
    Timestamp now = new Timestamp(System.currentTimeMillis());
    cursor.value = Repository.cursor(c, "SELECT b.BLACKOUT_NAME, b.CREATED_BY, b.CREATED_THRU, b.FREQUENCY_CODE"
      + " FROM MGMT_BLACKOUTS b WHERE EXISTS (SELECT 1 FROM MGMT_BLACKOUT_WINDOWS w, MGMT_TARGETS t"
      + " WHERE w.BLACKOUT_GUID = b.BLACKOUT_GUID AND w.TARGET_GUID = t.TARGET_GUID AND t.TARGET_NAME = ?"
      + " AND t.TARGET_TYPE = ? AND w.START_TIME <= ? AND (w.END_TIME IS NULL OR w.END_TIME >= ?))"
      + " ORDER BY b.BLACKOUT_NAME", name, type, now, now);
  }
}
