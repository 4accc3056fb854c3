/*
 * Stand-in for the repository's PL/SQL package MGMT_AVAIL, the part that the monitoring pages
 * call: GET_AVAIL_CURRENT_STATUS, a target's availability status (MGMT_CURRENT_AVAILABILITY: 1 up,
 * 0 down), 6 (unknown) when the repository has none.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class MgmtAvail
{
  private static final int UNKNOWN = 6;

  private MgmtAvail() {}

  /** GET_AVAIL_CURRENT_STATUS(target name, type). */
  public static int getAvailCurrentStatus(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> s = Repository.rows(c, "SELECT a.CURRENT_STATUS FROM MGMT_TARGETS t, MGMT_CURRENT_AVAILABILITY a"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND a.TARGET_GUID = t.TARGET_GUID", name, type);
    return s.isEmpty() || s.get(0)[0] == null ? UNKNOWN : ((Number) s.get(0)[0]).intValue();
  }
}
