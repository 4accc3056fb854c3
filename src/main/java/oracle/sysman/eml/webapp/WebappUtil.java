package oracle.sysman.eml.webapp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.mntr.util.NamedValueComparator;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Helpers of the web application pages: choice lists, number formats, table comparators, the
 * user's page cache and page properties.
 */
public class WebappUtil
{
  /** The request attribute that holds the URL of the page being shown. */
  public static final String CURRENT_URL_ATTR = "currentUrl";

  /** Adds a choice (its shown text and its value) to a choice list. */
  public static void addChoiceItem(ListDataObjectList choices, String text, String value)
  {
    DictionaryData item = new DictionaryData();
    item.put("text", text);
    item.put("value", value);
    choices.addItem(item);
  }

  public static String formatNumber(PageInfo pageInfo, double value)
  {
    return NLSUtil.formatNumber(pageInfo.getServletRequest(), value);
  }

  /** The number with at most the given number of fraction digits. */
  public static String formatNumber(PageInfo pageInfo, double value, int fractionDigits)
  {
    return NLSUtil.formatNumber(NLSUtil.getClientLocale(pageInfo.getServletRequest()), value,
                                fractionDigits, 0);
  }

  /** Orders table rows by the column: as text, or else by value. */
  public static Comparator getComparator(String column, boolean asText)
  {
    return asText ? (Comparator)new NamedStringComparator(column) : new NamedValueComparator(column);
  }

  public static Object getCachedObject(PageInfo pageInfo, String key)
  {
    return CacheHelper.getCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), key);
  }

  public static void setCachedObject(PageInfo pageInfo, String key, Object value)
  {
    CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), key, value);
  }

  /** The body of the message passed from the previous page (null without one). */
  public static Object getInterPageMessage(PageInfo pageInfo, boolean consume)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    InterPageMessage msg = consume ? MessageManager.consumeMessage(request)
                                   : MessageManager.peekMessage(request);
    return (msg == null) ? null : msg.getBody();
  }

  /** @throws ServletException when one of the page properties is missing */
  public static void validateProperties(PageInfo pageInfo, String[] names) throws ServletException
  {
    Map props = pageInfo.getProperties();
    for (int i = 0; i < names.length; i++)
    {
      Object value = props.get(names[i]);
      if (value == null || value.toString().length() == 0)
        throw new ServletException("Missing page property: " + names[i]);
    }
  }

  /** Puts the URL of this page, with the given page properties, in the request. */
  public static void setCurrentUrlAttribute(PageInfo pageInfo, String[] names)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Map props = new HashMap();
    for (int i = 0; i < names.length; i++)
    {
      Object value = pageInfo.getProperties().get(names[i]);
      if (value != null)
        props.put(names[i], value);
    }
    String page = request.getContextPath() + request.getServletPath() + "/" + pageInfo.getPath();
    request.setAttribute(CURRENT_URL_ATTR, PageUtil.getDestination(page, props, null));
  }

  private static final String DB_BY_NAME =
    "SELECT TARGET_NAME FROM MGMT_TARGETS WHERE UPPER(TARGET_NAME) = UPPER(?)"
    + " AND TARGET_TYPE IN ('oracle_database', 'rac_database')";

  /**
   * The managed database a connect string (host:port:sid or host:port/service) names.
   * @return { database target name, Boolean.TRUE } when it is a managed target, else null
   */
  public static Object[] getDatabaseByConnectString(PageInfo pageInfo, String connectString)
  {
    if (connectString == null)
      return null;
    int sep = Math.max(connectString.lastIndexOf(':'), connectString.lastIndexOf('/'));
    String sid = connectString.substring(sep + 1).trim();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = HomeUtil.getConnection(pageInfo);
      stmt = conn.prepareStatement(DB_BY_NAME);
      stmt.setString(1, sid);
      rs = stmt.executeQuery();
      if (rs.next())
        return new Object[] { rs.getString(1), Boolean.TRUE };
      return null;
    }
    catch (SQLException e)
    {
      return null;
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
    }
  }
}
