package oracle.sysman.util.chronos;

import java.sql.SQLException;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.chronos.data.MetricBaseObject;

/**
 * Helpers of the website page controllers: connection, texts, errors and the page data's
 * target, metric and period.
 */
public class ControllerUtil
{
  /** The request's repository connection. */
  public static OracleConnection getConnection(ServletContext context, HttpServletRequest request)
    throws SQLException
  {
    return (OracleConnection)ConnectionService.getInstance().getConnection(request);
  }

  /** Whether the request comes from Internet Explorer. */
  public static boolean isIEBrowser(HttpServletRequest request)
  {
    String agent = request.getHeader("User-Agent");
    return agent != null && (agent.indexOf("MSIE") >= 0 || agent.indexOf("Trident/") >= 0);
  }

  /** The text of the key in the bundle, in the user's locale; the key itself when missing. */
  public static String getString(String key, String bundleName, PageInfo pageInfo)
  {
    return getString(key, bundleName, pageInfo.getServletRequest());
  }

  /** The text of the key in the bundle, in the request's locale; the key itself when missing. */
  public static String getString(String key, String bundleName, ServletRequest request)
  {
    try
    {
      return NLSUtil.getBundle(bundleName, request).getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  /** The error that stops preparing the page, with the message shown. */
  public static ServletException getPrepareDataException(PageInfo pageInfo, String message)
  {
    return new ServletException(message);
  }

  /** The same for an error code returned by the repository with its message. */
  public static ServletException getPrepareDataException(PageInfo pageInfo, int errCode, String message)
  {
    return new ServletException(message + " (" + errCode + ")");
  }

  /**
   * Sets the page data's target (page properties target, type), metric ("metric"), period
   * ("pageType"), locale and console path from the request.
   */
  public static void initialize(MetricBaseObject data, PageInfo pageInfo)
  {
    Map props = pageInfo.getProperties();
    HttpServletRequest request = pageInfo.getServletRequest();
    data.setTargetName((String)props.get("target"));
    data.setTargetType((String)props.get("type"));
    if (request.getParameter("metric") != null)
      data.setMetricName(request.getParameter("metric"));
    if (request.getParameter("pageType") != null)
      data.setTimePeriod(request.getParameter("pageType"));
    data.setLocale(NLSUtil.getClientLocale(request));
    data.setBasePath(request.getContextPath() + request.getServletPath() + "/");
  }
}
