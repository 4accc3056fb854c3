/*
 * Sends the encoded reply for a request id back to a node through MGMT_DSVC_AQ.ENQUEUE_RESPONSE,
 * then commits.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class EnqueueResponse extends DataAccessObject
{

  public void enqueue(Connection conn, String omsGUID, String requestID, String xmlData) 
    throws java.sql.SQLException
  {
    CallableStatement stmt = null;
    try {
      stmt = conn.prepareCall("BEGIN MGMT_DSVC_AQ.ENQUEUE_RESPONSE(p_node_id => :1 , p_request_id => :2 , p_xml_data => :3, x_return_status => :4 ); END;" );

      stmt.setString(1, omsGUID);
      stmt.setString(2, requestID);
      stmt.setString(3, xmlData );
      stmt.registerOutParameter(4, java.sql.Types.VARCHAR);

      stmt.execute();

      conn.commit();
      
      // A status other than "SUCCESS" raises a DALException. Because DALException is an
      // SQLException, the catch below rolls the connection back and rethrows that same exception.
      if ( stmt.getString(4) == null || ! stmt.getString(4).equals( "SUCCESS")) {
        throw new DALException("Error in enqueue response");
      }

    } catch (java.sql.SQLException e) {
      DepSvcDataSource.performRollback(conn, e);
      throw e;
    } finally {
      JDBCUtil.close(stmt);
    }
  }
}
