/*
 * Dequeues the next request for an OMS node through MGMT_DSVC_AQ.DEQUEUE_REQUEST, waiting up to
 * the given number of seconds, and wraps it as an AQCommand.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class DequeueRequest extends DataAccessObject
{

  public AQCommand dequeue(Connection conn, String omsGUID, int waitInSecs) 
    throws java.sql.SQLException
  {
    CallableStatement stmt = null;
    try {
      stmt = conn.prepareCall("BEGIN MGMT_DSVC_AQ.DEQUEUE_REQUEST(p_node_id => :1 , p_wait => :2 , x_xml_data => :3, x_request_id => :4, x_timestamp => :5, x_return_status => :6 ) ; END;" );

      stmt.setString(1, omsGUID);
      stmt.setInt(2, waitInSecs);
      stmt.registerOutParameter(3, java.sql.Types.VARCHAR);
      stmt.registerOutParameter(4, java.sql.Types.VARCHAR);
      stmt.registerOutParameter(5, java.sql.Types.TIMESTAMP);
      stmt.registerOutParameter(6, java.sql.Types.VARCHAR);

      stmt.execute();

      // Commits before the status check, so the dequeue is committed even when no command is
      // returned.
      conn.commit();

      // Any status other than "SUCCESS", including null, yields null rather than an exception, so
      // callers must handle a null result.
      if ( stmt.getString(6) == null || ! stmt.getString(6).equals( "SUCCESS")) {
        return null;
      }

      // Out parameter 4 is the request id, 3 the encoded payload and 5 the timestamp.
      return new AQCommand( stmt.getString(4), stmt.getString(3), stmt.getTimestamp(5));
      
    } catch (java.sql.SQLException e) {
      DepSvcDataSource.performRollback(conn, e);
      throw e;
    } finally {
      JDBCUtil.close(stmt);
    }
  }
}
