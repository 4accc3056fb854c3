/*
 * Stand-in for the repository's PL/SQL package MGMT_TARGET, the part that agent communication uses:
 * the agent that monitors a target, and an agent's version.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class MgmtTarget
{
  private MgmtTarget() {}

  /** GET_MASTER_AGENT_URL(target name, target type): the URL of the agent monitoring the target, null if none. */
  public static String getMasterAgentUrl(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT EMD_URL FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    return r.isEmpty() ? null : (String) r.get(0)[0];
  }
}
