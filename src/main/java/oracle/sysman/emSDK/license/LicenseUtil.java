package oracle.sysman.emSDK.license;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Pack licence checks of pages and targets against the repository. A page needs the packs that
 * mgmt_license_pages lists for it; a target holds a pack when mgmt_licensed_targets says so or
 * when its type needs no licence for it (not in mgmt_licensable_target_types).
 */
public final class LicenseUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(LicenseUtil.class);

  private static final String PAGE_PACKS_SQL =
    "SELECT pack_name FROM mgmt_license_pages WHERE page_name = ?";
  private static final String TYPE_NEEDS_PACK_SQL =
    "SELECT 1 FROM mgmt_licensable_target_types WHERE target_type = ? AND pack_name = ?";
  private static final String TARGET_HAS_PACK_SQL =
    "SELECT 1 FROM mgmt_targets t, mgmt_licensed_targets lt WHERE t.target_guid = lt.target_guid"
    + " AND t.target_name = ? AND t.target_type = ? AND lt.pack_name = ?";
  private static final String ANY_TARGET_HAS_PACK_SQL =
    "SELECT 1 FROM mgmt_licensed_targets WHERE pack_name = ?";

  private LicenseUtil()
  {
  }

  /**
   * The console page of the request: its path info without the leading slash.
   */
  public static String parsePageNameFromPath(HttpServletRequest request, HttpServletResponse response,
                                             Connection conn)
  {
    String path = request.getPathInfo();
    if (path == null)
      return "";
    return path.startsWith("/") ? path.substring(1) : path;
  }

  /**
   * The request parameters, each with its first value.
   */
  public static HashMap parsePropertiesFromPath(HttpServletRequest request, HttpServletResponse response,
                                                Connection conn)
  {
    HashMap props = new HashMap();
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
    {
      String name = (String) e.nextElement();
      props.put(name, request.getParameter(name));
    }
    return props;
  }

  /**
   * True when every pack that the page needs is held: by the page's target (properties target
   * and type) when it names one, else by some target. The packs not held are added to
   * missingPacks. A repository error denies the page.
   */
  public static boolean isLicensed(HttpServletRequest request, String pageName, HashMap props,
                                   Vector missingPacks)
  {
    String target = (props == null) ? null : (String) props.get("target");
    String type = (props == null) ? null : (String) props.get("type");
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      List packs = queryList(conn, PAGE_PACKS_SQL, new String[] { pageName });
      for (Iterator it = packs.iterator(); it.hasNext();)
      {
        String pack = (String) it.next();
        boolean held = (target != null && type != null)
          ? holdsPack(conn, target, type, pack)
          : exists(conn, ANY_TARGET_HAS_PACK_SQL, new String[] { pack });
        if (!held)
          missingPacks.add(pack);
      }
      return missingPacks.isEmpty();
    }
    catch (SQLException e)
    {
      m_log.error("Cannot check the licence of page " + pageName, e);
      return false;
    }
  }

  /**
   * True when the target holds every one of the packs. A repository error counts as not held.
   */
  public static boolean isTargetLicensedForPacks(String targetType, String targetName, List packs,
                                                 HttpServletRequest request, Connection conn)
  {
    try
    {
      if (conn == null)
        conn = ConnectionService.getInstance().getConnection(request);
      for (Iterator it = packs.iterator(); it.hasNext();)
        if (!holdsPack(conn, targetName, targetType, (String) it.next()))
          return false;
      return true;
    }
    catch (SQLException e)
    {
      m_log.error("Cannot check the licences of " + targetName + " (" + targetType + ")", e);
      return false;
    }
  }

  private static boolean holdsPack(Connection conn, String target, String type, String pack)
    throws SQLException
  {
    if (!exists(conn, TYPE_NEEDS_PACK_SQL, new String[] { type, pack }))
      return true;
    return exists(conn, TARGET_HAS_PACK_SQL, new String[] { target, type, pack });
  }

  private static boolean exists(Connection conn, String sql, String[] binds) throws SQLException
  {
    return !queryList(conn, sql, binds).isEmpty();
  }

  private static List queryList(Connection conn, String sql, String[] binds) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List result = new ArrayList();
    try
    {
      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < binds.length; i++)
        stmt.setString(i + 1, binds[i]);
      rs = stmt.executeQuery();
      while (rs.next())
        result.add(rs.getString(1));
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return result;
  }
}
