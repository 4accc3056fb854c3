package oracle.sysman.eml.rca;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The rca/defineFaultTests page: the metric tests that root cause analysis runs on a component
 * (request parameters depTarget and depType) of a service (target and type). They are kept in
 * the session cache while the user works on them.
 */
public class RcaFaultTestMainData implements Serializable
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(RcaFaultTestMainData.class);

  private static final String[] PAGE_PROPERTIES = { "target", "type", "depTarget", "depType", "scope" };

  private static final String TARGET_EXISTS =
    "SELECT COUNT(*) FROM mgmt_targets WHERE target_name = ? AND target_type = ?";

  private static final String GET_TESTS =
    "SELECT RAWTOHEX(m.metric_test_guid), m.metric_name, m.metric_column, m.key_value, m.operator, "
    + "m.threshold FROM mgmt_rca_metric_tests m, mgmt_targets s, mgmt_targets t "
    + "WHERE s.target_name = ? AND s.target_type = ? AND t.target_name = ? AND t.target_type = ? "
    + "AND m.service_guid = s.target_guid AND m.target_guid = t.target_guid "
    + "ORDER BY m.metric_name, m.metric_column";

  private static final String DELETE_TEST =
    "DELETE FROM mgmt_rca_metric_tests WHERE metric_test_guid = HEXTORAW(?)";

  /** Ten minutes, in milliseconds. */
  private static final long CACHE_TIME = 10 * 60 * 1000L;

  private final GenDataObjectList m_tests = new GenDataObjectList(false);

  /** The tests (rows of id, metric, metricColumn, keyValue, operator, threshold), for the page. */
  public GenDataObjectList getTests()
  {
    return m_tests;
  }

  /** The session cache name of the fault tests of the request's service and component. */
  public static String getCacheName(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    return "rcaFaultTests:" + request.getParameter("type") + ":" + request.getParameter("target")
      + ":" + request.getParameter("depType") + ":" + request.getParameter("depTarget");
  }

  /** The tests' scope: 0 for the component's own tests, another value for its host's tests. */
  public static int getTestScope(PageInfo pageInfo)
  {
    Object scope = pageInfo.getQueryParams().get("scope");
    if (scope == null)
      scope = pageInfo.getServletRequest().getParameter("scope");
    try
    {
      return (scope == null) ? 0 : Integer.parseInt(scope.toString());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * The fault tests from the session cache, or (when not cached, or refresh) read from the
   * repository and cached. When the component is not a known target, the request attribute
   * "Target not found" is set and the list is empty.
   */
  public static RcaFaultTestMainData prepareData(PageInfo pageInfo, HttpSession session,
                                                 CacheManager cacheMgr, boolean refresh)
  {
    String cacheName = getCacheName(pageInfo);
    RcaFaultTestMainData data = refresh ? null
      : (RcaFaultTestMainData)cacheMgr.getCachedObject(session, cacheName);
    if (data != null)
      return data;
    data = new RcaFaultTestMainData();
    HttpServletRequest request = pageInfo.getServletRequest();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(TARGET_EXISTS);
      stmt.setString(1, request.getParameter("depTarget"));
      stmt.setString(2, request.getParameter("depType"));
      rs = stmt.executeQuery();
      if (!rs.next() || rs.getInt(1) == 0)
      {
        request.setAttribute("Target not found", Boolean.TRUE);
        return data;
      }
      JDBCUtil.close(stmt, rs);
      stmt = conn.prepareStatement(GET_TESTS);
      stmt.setString(1, request.getParameter("target"));
      stmt.setString(2, request.getParameter("type"));
      stmt.setString(3, request.getParameter("depTarget"));
      stmt.setString(4, request.getParameter("depType"));
      rs = stmt.executeQuery();
      while (rs.next())
      {
        DictionaryData row = new DictionaryData("id", rs.getString(1));
        row.put("metric", rs.getString(2));
        row.put("metricColumn", rs.getString(3));
        row.put("keyValue", rs.getString(4));
        row.put("operator", rs.getString(5));
        row.put("threshold", rs.getString(6));
        data.m_tests.addItem(row);
      }
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the fault tests of " + request.getParameter("depTarget"), e);
      request.setAttribute("errorMessage", e.getMessage());
      return data;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    cacheMgr.setCachedObject(session, cacheName, data, CACHE_TIME);
    return data;
  }

  /**
   * "addMetric" leads to the choice of a metric; "editMetric" opens the cached test named by the
   * request parameter id on the rca/rcaMetric page; "deleteMetric" removes that test. Null for
   * other events.
   */
  public static PageForward handleEvent(PageInfo pageInfo, String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Map props = getPageProperties(request);
    if ("addMetric".equals(event))
      return new PageForward(URLUtil.getURL("rca/selectMetric", props), true);
    String id = request.getParameter("id");
    if ("editMetric".equals(event) && id != null)
    {
      DictionaryData row = findTest(pageInfo, id);
      if (row == null)
        return null;
      InterPageMessage ipm = new InterPageMessage();
      ipm.setBody(new RcaMetricData(id, (String)row.selectValue(null, "metric"),
                                    (String)row.selectValue(null, "metricColumn"),
                                    (String)row.selectValue(null, "keyValue"),
                                    (String)row.selectValue(null, "operator"),
                                    (String)row.selectValue(null, "threshold")));
      props.put("id", id);
      String url = URLUtil.getURL("rca/rcaMetric", props);
      return new PageForward(MessageManager.getInstance(request).appendToURL(url, ipm), true);
    }
    if ("deleteMetric".equals(event) && id != null)
    {
      PreparedStatement stmt = null;
      try
      {
        Connection conn = ConnectionService.getInstance().getConnection(request);
        stmt = conn.prepareStatement(DELETE_TEST);
        stmt.setString(1, id);
        stmt.executeUpdate();
        if (!conn.getAutoCommit())
          conn.commit();
      }
      catch (SQLException e)
      {
        m_log.error("Could not delete the fault test " + id, e);
        request.setAttribute("errorMessage", e.getMessage());
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
      clearCache(pageInfo);
    }
    return null;
  }

  /** The cached test with that id, or null. */
  private static DictionaryData findTest(PageInfo pageInfo, String id)
  {
    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(),
                                                                 CacheManager.class.getName());
    HttpServletRequest request = pageInfo.getServletRequest();
    RcaFaultTestMainData data = prepareData(pageInfo, request.getSession(), cacheMgr, false);
    for (int i = 0; i < data.m_tests.getLength(); i++)
    {
      DictionaryData row = (DictionaryData)data.m_tests.getItem(i);
      if (id.equals(row.selectValue(null, "id")))
        return row;
    }
    return null;
  }

  /** Drops the cached tests, so that the page reads them again. */
  static void clearCache(PageInfo pageInfo)
  {
    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(),
                                                                 CacheManager.class.getName());
    if (cacheMgr != null)
      cacheMgr.removeCachedObject(pageInfo.getServletRequest().getSession(), getCacheName(pageInfo));
  }

  /** The request's page properties of the fault test pages. */
  static Map getPageProperties(HttpServletRequest request)
  {
    Map props = new HashMap();
    for (int i = 0; i < PAGE_PROPERTIES.length; i++)
    {
      String value = request.getParameter(PAGE_PROPERTIES[i]);
      if (value != null)
        props.put(PAGE_PROPERTIES[i], value);
    }
    return props;
  }

  /** A redirect to the fault tests page of the request's service and component. */
  static PageForward getMainPageForward(HttpServletRequest request)
  {
    return new PageForward(URLUtil.getURL("rca/defineFaultTests", getPageProperties(request)), true);
  }
}
