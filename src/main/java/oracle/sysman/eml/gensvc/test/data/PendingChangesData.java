package oracle.sysman.eml.gensvc.test.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Test and beacon changes of a service that the beacons have not applied yet.
 */
public class PendingChangesData
{
  private static final String BCN_PENDING_COUNT_QUERY =
    "SELECT COUNT(*) FROM MGMT_BCN_PENDING_CHANGES WHERE TARGET_NAME = ? AND TARGET_TYPE = ?";

  /**
   * @return the number of changes of the service not yet applied by its beacons
   */
  public int getBcnPendingChangesNum(Connection conn, String targetName, String targetType)
    throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(BCN_PENDING_COUNT_QUERY);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getInt(1) : 0;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
