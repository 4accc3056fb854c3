/*
 * Stand-in for the repository's PL/SQL package MGMT_TARGET, the part the agent client calls: the URL
 * of the agent that monitors a target.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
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
}
