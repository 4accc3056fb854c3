/*
 * Checks whether the console user holds a privilege on the page's target. It calls the repository
 * function MGMT_USER.CHECK_PRIV for the target named by the page's "target" and "type" properties.
 * hasViewTargetPriv returns that answer. checkTargetPriv maps its one accepted code to the
 * privilege name and throws a ServletException with the localized NO_PRIVILEGE text when the
 * privilege is missing.
 */
package oracle.sysman.eml.webapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The console user's privileges on the web application target of a page (its "target" and
 * "type" page properties).
 */
public class WebappUserPriv
{
  /** Privilege codes the pages pass to checkTargetPriv. */
  public static final int VIEW_TARGET_PRIV = 13;

  /**
   * The query returns a row for each target that matches both name and type; hasPriv reads only
   * the first row's first column.
   */
  private static final String PRIV_QUERY =
    "SELECT MGMT_USER.CHECK_PRIV(?, TARGET_GUID) FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?";

  public static boolean hasViewTargetPriv(PageInfo pageInfo) throws ServletException
  {
    return hasPriv(pageInfo, "VIEW_TARGET");
  }

  /** @throws ServletException when the user lacks the privilege (VIEW_TARGET_PRIV) */
  public static void checkTargetPriv(PageInfo pageInfo, int priv) throws ServletException
  {
    // Any code other than VIEW_TARGET_PRIV is rejected before the database is queried, so a new
    // code needs its own name mapping here.
    if (priv != VIEW_TARGET_PRIV)
      throw new ServletException("Unknown privilege code " + priv);
    if (!hasPriv(pageInfo, "VIEW_TARGET"))
      throw new ServletException(WebappStr.getMessage(pageInfo, "NO_PRIVILEGE"));
  }

  private static boolean hasPriv(PageInfo pageInfo, String privName) throws ServletException
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = HomeUtil.getConnection(pageInfo);
      stmt = conn.prepareStatement(PRIV_QUERY);
      stmt.setString(1, privName);
      stmt.setString(2, (String)pageInfo.getProperties().get("target"));
      stmt.setString(3, (String)pageInfo.getProperties().get("type"));
      rs = stmt.executeQuery();
      // No matching target (no row) or any value other than 1 counts as no privilege, so an
      // unknown target or type yields false rather than an error.
      return rs.next() && rs.getInt(1) == 1;
    }
    catch (SQLException e)
    {
      // The SQLException is kept as the cause of the ServletException.
      throw new ServletException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
