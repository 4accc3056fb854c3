package oracle.sysman.emSDK.tgt.home;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Helpers of the target home pages: links to console pages and the request's repository
 * connection.
 */
public final class HomeUtil
{
  private HomeUtil()
  {
  }

  /** The URL of a console page, e.g. webapp/apacheConfig under /em/console. */
  public static String getPageLink(String page, PageInfo pageInfo)
  {
    return getPageLink(page, pageInfo, null);
  }

  /** The URL of a console page with the current page's properties and the given ones as query parameters. */
  public static String getPageLink(String page, PageInfo pageInfo, Map params)
  {
    return URLUtil.getURL(pagePath(page, pageInfo), pageProperties(pageInfo, params));
  }

  /** The URL of a console page with the current page's properties, the given ones and then the event parameters. */
  public static String getUIXPageLink(String page, PageInfo pageInfo, Map params, Map events)
  {
    return URLUtil.getURL(pagePath(page, pageInfo), pageProperties(pageInfo, params), events);
  }

  /** The page's properties (its target and type...) with the given ones over them. */
  private static Map pageProperties(PageInfo pageInfo, Map params)
  {
    Map props = new LinkedHashMap(pageInfo.getProperties());
    if (params != null)
      props.putAll(params);
    return props;
  }

  /** The URL of the target's home page, as the integrations register it. */
  public static String getHomePageLink(PageInfo pageInfo, String targetName, String targetType)
  {
    Map args = new HashMap();
    args.put("target", targetName);
    args.put("type", targetType);
    return IntegrationManager.getTargetHomepageURL(pageInfo.getServletContext(),
                                                   pageInfo.getServletRequest(), targetType, args);
  }

  /** The request's repository connection; ConnectionService.returnConnection releases it. */
  public static OracleConnection getConnection(PageInfo pageInfo) throws SQLException
  {
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(),
                                                                      ConnectionService.class.getName());
    if (cs == null)
      throw new SQLException("ConnectionService is not initialized");
    return (OracleConnection) cs.getConnection(pageInfo.getServletRequest());
  }

  private static String pagePath(String page, PageInfo pageInfo)
  {
    ServletContext ctx = pageInfo.getServletContext();
    return EMServletUtil.getConsoleServletPath(ctx) + "/" + page;
  }
}
