package oracle.sysman.eml.rca;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The rca/selectMetric page: the metric columns of the component's type, from which a new metric
 * test is started.
 */
public class RcaSelectMetric implements Serializable
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(RcaSelectMetric.class);

  private static final String GET_METRICS =
    "SELECT metric_name, metric_column FROM mgmt_metrics WHERE target_type = ? "
    + "AND metric_column <> ' ' ORDER BY metric_name, metric_column";

  private GenDataObjectList m_metrics = new GenDataObjectList(false);

  /** The session cache name of the metric list of the request's component type. */
  public static String getCacheName(PageInfo pageInfo)
  {
    return "rcaSelectMetric:" + pageInfo.getServletRequest().getParameter("depType");
  }

  /** Reads the metric columns (rows of "metric" and "metricColumn") of the component's type. */
  public void prepareMetricSelectionData(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(GET_METRICS);
      stmt.setString(1, request.getParameter("depType"));
      rs = stmt.executeQuery();
      while (rs.next())
      {
        DictionaryData row = new DictionaryData("metric", rs.getString(1));
        row.put("metricColumn", rs.getString(2));
        m_metrics.addItem(row);
      }
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the metrics of " + request.getParameter("depType"), e);
      request.setAttribute("errorMessage", e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  public GenDataObjectList getMetrics()
  {
    return m_metrics;
  }

  /**
   * On "continue" starts a new test of the chosen metric column (request parameters metric and
   * metricColumn) on the rca/rcaMetric page; on "cancel" returns to the fault tests.
   */
  public static PageForward handleEvent(PageInfo pageInfo, String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    if ("cancel".equals(event))
      return RcaFaultTestMainData.getMainPageForward(request);
    if (!"continue".equals(event) || request.getParameter("metric") == null)
      return null;
    InterPageMessage ipm = new InterPageMessage();
    ipm.setBody(new RcaMetricData(null, request.getParameter("metric"),
                                  request.getParameter("metricColumn"), null, null, null));
    String url = URLUtil.getURL("rca/rcaMetric", RcaFaultTestMainData.getPageProperties(request));
    return new PageForward(MessageManager.getInstance(request).appendToURL(url, ipm), true);
  }
}
