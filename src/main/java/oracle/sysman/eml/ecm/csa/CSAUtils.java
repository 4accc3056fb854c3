package oracle.sysman.eml.ecm.csa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Client system analyzer helpers: the clients whose collections were made for a target.
 */
public class CSAUtils
{
  private static Log4jLogger s_log = Log4jLogger.getInstance(CSAUtils.class);

  /** The client collections search page. */
  public static final String CSA_SEARCH_PAGE = "ecm/csa/csaSearch";

  private static final String CLIENT_COUNT_QUERY =
    "SELECT COUNT(*) FROM MGMT_CSA_COLLECTIONS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?";

  /**
   * @return the number of client collections made for the target, 0 when the repository cannot
   * be read (logged)
   */
  public static int getClientsForTarget(HttpServletRequest request, String targetName, String targetType)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      ConnectionService connSrv = ConnectionService.getInstance();
      if (connSrv == null)
        return 0;
      // the request's connection is given back when the request ends
      Connection conn = connSrv.getConnection(request);
      stmt = conn.prepareStatement(CLIENT_COUNT_QUERY);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getInt(1) : 0;
    }
    catch (SQLException e)
    {
      s_log.error("Unable to count the clients of " + targetName, e);
      return 0;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * @return the console URL of the client search page, filtered on the target
   */
  public static String getClientsSearchLinkForTarget(HttpServletRequest request, String targetName, String targetType)
  {
    HashMap props = new HashMap();
    props.put("target", targetName);
    props.put("type", targetType);
    return EMServletUtil.getConsoleServletPath(request.getServletContext()) + "/"
      + URLUtil.getURL(CSA_SEARCH_PAGE, props);
  }
}
