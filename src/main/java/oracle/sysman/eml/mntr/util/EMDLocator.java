package oracle.sysman.eml.mntr.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.cabo.servlet.BajaContext;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Finds the agent (EMD) that monitors a target.
 */
public class EMDLocator
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(EMDLocator.class);

  private static final String GET_EMD_URL =
    "SELECT emd_url FROM mgmt_targets WHERE target_name = ? AND target_type = ?";

  /**
   * The URL of the agent that monitors the target, read from the repository through the
   * request's connection; null when the target is unknown or the lookup fails.
   */
  public static String locateEMD(BajaContext context, String targetName, String targetType)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(context.getServletRequest());
      stmt = conn.prepareStatement(GET_EMD_URL);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    catch (SQLException e)
    {
      m_log.error("Could not find the agent of " + targetType + " " + targetName, e);
      return null;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
