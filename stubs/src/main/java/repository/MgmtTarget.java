/*
 * Stand-in for the repository's PL/SQL package MGMT_TARGET, the part that the monitoring pages
 * call: SYSDATE_TARGET, the current time where the target is (its time zone region, else the
 * repository's).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

public final class MgmtTarget
{
  private MgmtTarget() {}

  /** SYSDATE_TARGET(target guid). */
  public static Timestamp sysdateTarget(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> tz = Repository.rows(c, "SELECT TIMEZONE_REGION FROM MGMT_TARGETS WHERE TARGET_GUID = ?", guid);
    String region = tz.isEmpty() ? null : (String) tz.get(0)[0];
    return Timestamp.valueOf(region == null ? LocalDateTime.now() : LocalDateTime.now(ZoneId.of(region)));
  }
}
