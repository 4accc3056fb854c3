package oracle.sysman.eml.rca;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * One metric test (fault test) of a service's component, as edited on the rca/rcaMetric page: the
 * metric column, the key value it applies to, the operator and the threshold. It travels between
 * the pages as the body of an InterPageMessage.
 */
public class RcaMetricData implements Serializable
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(RcaMetricData.class);

  private static final String INSERT_TEST =
    "INSERT INTO mgmt_rca_metric_tests (metric_test_guid, service_guid, target_guid, metric_name, "
    + "metric_column, key_value, operator, threshold) "
    + "SELECT HEXTORAW(?), s.target_guid, t.target_guid, ?, ?, ?, ?, ? FROM mgmt_targets s, mgmt_targets t "
    + "WHERE s.target_name = ? AND s.target_type = ? AND t.target_name = ? AND t.target_type = ?";

  private static final String UPDATE_TEST =
    "UPDATE mgmt_rca_metric_tests SET key_value = ?, operator = ?, threshold = ? "
    + "WHERE metric_test_guid = HEXTORAW(?)";

  private String m_id;
  private final String m_metricName;
  private final String m_metricColumn;
  private String m_keyValue;
  private String m_operator;
  private String m_threshold;

  /** A test of the metric column; id is null for a test not stored yet. */
  RcaMetricData(String id, String metricName, String metricColumn, String keyValue,
                String operator, String threshold)
  {
    m_id = id;
    m_metricName = metricName;
    m_metricColumn = metricColumn;
    m_keyValue = keyValue;
    m_operator = operator;
    m_threshold = threshold;
  }

  public boolean isNewRecord()
  {
    return m_id == null;
  }

  /** The page's header: the metric and its column. */
  public String getHeader()
  {
    return m_metricName + " - " + m_metricColumn;
  }

  /**
   * On "ok" takes the key value, operator and threshold of the request into the test of the
   * page's message, stores it and returns to the fault tests; on "cancel" returns without
   * storing. Null for other events, or when the store fails (the error is then the request
   * attribute "errorMessage").
   */
  public static PageForward handleEvent(PageInfo pageInfo, String event)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    if ("cancel".equals(event))
      return RcaFaultTestMainData.getMainPageForward(request);
    if (!"ok".equals(event))
      return null;
    InterPageMessage ipm = MessageManager.peekMessage(request);
    if (ipm == null || !(ipm.getBody() instanceof RcaMetricData))
      return null;
    RcaMetricData data = (RcaMetricData)ipm.getBody();
    data.m_keyValue = request.getParameter("keyValue");
    data.m_operator = request.getParameter("operator");
    data.m_threshold = request.getParameter("threshold");
    try
    {
      data.save(request);
    }
    catch (SQLException e)
    {
      m_log.error("Could not store the metric test " + data.getHeader(), e);
      request.setAttribute("errorMessage", e.getMessage());
      return null;
    }
    RcaFaultTestMainData.clearCache(pageInfo);
    return RcaFaultTestMainData.getMainPageForward(request);
  }

  /** Inserts the test for the request's service and component, or updates the stored one. */
  private void save(HttpServletRequest request) throws SQLException
  {
    Connection conn = ConnectionService.getInstance().getConnection(request);
    PreparedStatement stmt = null;
    try
    {
      if (m_id == null)
      {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        stmt = conn.prepareStatement(INSERT_TEST);
        stmt.setString(1, id);
        stmt.setString(2, m_metricName);
        stmt.setString(3, m_metricColumn);
        stmt.setString(4, m_keyValue);
        stmt.setString(5, m_operator);
        stmt.setString(6, m_threshold);
        stmt.setString(7, request.getParameter("target"));
        stmt.setString(8, request.getParameter("type"));
        stmt.setString(9, request.getParameter("depTarget"));
        stmt.setString(10, request.getParameter("depType"));
        stmt.executeUpdate();
        m_id = id;
      }
      else
      {
        stmt = conn.prepareStatement(UPDATE_TEST);
        stmt.setString(1, m_keyValue);
        stmt.setString(2, m_operator);
        stmt.setString(3, m_threshold);
        stmt.setString(4, m_id);
        stmt.executeUpdate();
      }
      if (!conn.getAutoCommit())
        conn.commit();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
}
