package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Metric metadata look-ups of the metric detail pages.
 */
public class MetricDetailUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(MetricDetailUtil.class);

  /** A metric's own row has a blank column; each of its columns has a row of its own. */
  private static final String GET_GUIDS =
    "SELECT m.metric_guid, c.metric_guid FROM mgmt_metrics m, mgmt_metrics c "
    + "WHERE m.target_type = ? AND m.metric_name = ? AND m.metric_column = ' ' "
    + "AND c.target_type = m.target_type AND c.metric_name = m.metric_name AND c.metric_column = ?";

  /**
   * The guids of the metric column of the target type, read through conn (the request's
   * connection when null); null when the repository has no such column or the look-up fails.
   */
  public static MetricColumnMetadata getMetricColumnMetadata(ServletContext context,
                                                             HttpServletRequest request,
                                                             Connection conn, String targetType,
                                                             String metricName, String metricColumn)
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      if (conn == null)
        conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(GET_GUIDS);
      stmt.setString(1, targetType);
      stmt.setString(2, metricName);
      stmt.setString(3, metricColumn);
      rs = stmt.executeQuery();
      if (!rs.next())
        return null;
      return new MetricColumnMetadata(rs.getString(1), rs.getString(2));
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the metadata of " + targetType + " " + metricName + "/" + metricColumn, e);
      return null;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
