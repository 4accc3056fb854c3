/*
 * Reports whether a deployment instance with exactly the given name exists, by querying
 * MGMT_DSVC_DEPL_INSTANCES on the caller's connection.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class CheckDeploymentInstanceName
{

  public boolean checkDeploymentInstanceName(Connection conn, String name)
      throws SQLException
  {
    boolean exists = false;

    PreparedStatement stmt = null;
    ResultSet set = null;
    try {
      String sql = "select depl_instance_name from mgmt_dsvc_depl_instances where depl_instance_name = ?";

      stmt = conn.prepareStatement(sql);

      stmt.setString(1, name);

      set = stmt.executeQuery();

      // Any returned row makes the answer true; the loop still reads every row before the
      // statement is closed.
      while (set.next()) {
        exists = true;
      }

    } catch (SQLException e) {
      // Driver errors are wrapped in a DALException, which is still an SQLException for callers.
      throw new DALException(e);
    } finally {
      JDBCUtil.close(stmt, set);
    }
    return exists;

  }
}
