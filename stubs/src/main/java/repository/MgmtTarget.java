/*
 * Stand-in for the repository's PL/SQL package MGMT_TARGET, the parts the agent client and the
 * monitoring pages call: the URL of the agent that monitors a target; SYSDATE_TARGET, the current
 * time where the target is (its time zone region, else the repository's).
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

  /** GET_MASTER_AGENT_URL(target name, type): the target's agent URL (MGMT_TARGETS.EMD_URL), or null. */
  public static String getMasterAgentUrl(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT EMD_URL FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    return t.isEmpty() ? null : (String) t.get(0)[0];
  }

  /** SYSDATE_TARGET(target guid). */
  public static Timestamp sysdateTarget(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> tz = Repository.rows(c, "SELECT TIMEZONE_REGION FROM MGMT_TARGETS WHERE TARGET_GUID = ?", guid);
    String region = tz.isEmpty() ? null : (String) tz.get(0)[0];
    return Timestamp.valueOf(region == null ? LocalDateTime.now() : LocalDateTime.now(ZoneId.of(region)));
  }
}
