package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Invokes the DB procedure that sets the chosen Grid Console User in the DB session context.
 *
 */
public class SetEmUser extends DataAccessObject {

  /**
   * Invokes the Grid Console function and sets the chosen user in a DB session context.
   *
   * @param   conn   The DB connection to use.
   * @param   username   The chosen user.
   *
   * @throws  SQLException
   */
  public void setEmUser(Connection conn, String username) throws SQLException {
    PreparedStatement stmt = null;
    try {
      // The user is set on this connection's session, so only statements run later on the same
      // connection see it.
      stmt = conn.prepareStatement("BEGIN SETEMUSERCONTEXT( em_client_in => ? , op_in => 1 ); END;");
      stmt.setString(1, username);
      stmt.execute();
    } catch (SQLException e) {
      // The original SQLException is rethrown after rollback.
      DepSvcDataSource.performRollback(conn, e);
      throw e;
    } catch (Exception e) {
      // Any other failure is rolled back and wrapped in DALException.
      DepSvcDataSource.performRollback(conn, e);
      throw new DALException(e);
    } finally {
      JDBCUtil.close(stmt);
    }
  }
}
