package oracle.sysman.eml.mntr.target;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Target names, type names and home page links for the monitoring pages.
 */
public class TargetUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(TargetUtil.class);

  private static final String GET_TYPE_NAME =
    "SELECT type_display_name FROM mgmt_targets WHERE target_name = ? AND target_type = ?";

  /**
   * The display name of the target's type, read from the repository; the type itself when the
   * repository has none.
   */
  public static String getTypeName(ServletContext context, HttpServletRequest request,
                                   String targetName, String targetType)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(GET_TYPE_NAME);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      if (rs.next() && rs.getString(1) != null)
        return rs.getString(1);
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the type name of " + targetType + " " + targetName, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return targetType;
  }

  /** The URL of the target's home page. */
  public static String getTargetDest(ServletContext context, HttpServletRequest request,
                                     String authHome, String targetName, String targetType,
                                     Map props)
  {
    return getTargetDest(context, request, authHome, targetName, targetType, props, null);
  }

  /**
   * The URL of the target's home page, from the home page URL generator registered for its type;
   * props and params, when given, are passed to the generator along with target and type.
   */
  public static String getTargetDest(ServletContext context, HttpServletRequest request,
                                     String authHome, String targetName, String targetType,
                                     Map props, Map params)
  {
    Map arguments = new HashMap();
    if (props != null)
      arguments.putAll(props);
    if (params != null)
      arguments.putAll(params);
    arguments.put("target", targetName);
    arguments.put("type", targetType);
    return IntegrationManager.getTargetHomepageURL(context, request, targetType, arguments);
  }

  /**
   * Adds to the header links the link to the home page of the link's target (its "target" and
   * "type" properties), named after the target.
   */
  public static void addTargetLinks(ServletContext context, HttpServletRequest request, Link link,
                                    Vector vect)
  {
    String targetName = link.getProperty("target");
    String targetType = link.getProperty("type");
    Link targetLink = (Link) link.clone();
    targetLink.setName(targetName);
    targetLink.setText(targetName);
    targetLink.setDestination(getTargetDest(context, request, null, targetName, targetType, null));
    vect.addElement(targetLink);
  }
}
