/*
 * Reads the time zone region that the repository stores for the target named by the page's
 * "target" and "type" properties. It falls back to the console's default zone when there is no
 * matching row, the region is null, or the query fails.
 */
package oracle.sysman.eml.mntr.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Helpers for the monitoring pages.
 */
public class UserMntrUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(UserMntrUtil.class);

  private static final String GET_TZ_REGION =
    "SELECT timezone_region FROM mgmt_targets WHERE target_name = ? AND target_type = ?";

  /**
   * The time zone region of the page's target (its "target" and "type" properties); the
   * console's default time zone when the repository has none.
   */
  public static String getTZRegion(RenderingContext context)
  {
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Page page = BajaRenderingContext.getPage(context);
    // These are declared outside the try so that the finally block can reach whatever was opened,
    // even when preparing the statement or running the query throws.
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(bajaContext.getServletRequest());
      stmt = conn.prepareStatement(GET_TZ_REGION);
      stmt.setString(1, page.getProperty("target"));
      stmt.setString(2, page.getProperty("type"));
      rs = stmt.executeQuery();
      // A missing row and a null region both fall through to the default below.
      if (rs.next() && rs.getString(1) != null)
        return rs.getString(1);
    }
    catch (SQLException e)
    {
      // The failure is only logged, so the caller gets the default zone instead of an exception.
      m_log.error("Could not read the time zone of the target", e);
    }
    finally
    {
      // This runs on every path, including the early return from inside the try.
      JDBCUtil.close(stmt, rs);
    }
    return NLSUtil.getDefaultTimeZone();
  }
}
