/*
 * Deletes a named deployment instance through the MGMT_DSVC_UTL.DELETE_DEPL_INSTANCE PL/SQL call
 * and commits on the caller's connection.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class DeleteDeploymentInstance
{

  public void deleteDeploymentInstance(Connection conn, String deplInstName)
      throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rSet = null;

    try {
      String sql = "BEGIN MGMT_DSVC_UTL.DELETE_DEPL_INSTANCE ( :1 ); END; ";

      stmt = conn.prepareStatement(sql);

      stmt.setString(1, deplInstName);

      stmt.executeUpdate();

      // The deletion is committed here, so callers must not expect to roll it back.
      conn.commit();
    } catch (SQLException sqe) {
      // On failure the connection is rolled back before the error is rethrown as a DALException.
      DepSvcDataSource.performRollback(conn, sqe);
      throw new DALException(sqe);
    } finally {
      JDBCUtil.close(stmt);
    }
  }
}
