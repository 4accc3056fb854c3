package oracle.sysman.emdrep.dbjava.sqleval;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Evaluates the metrics that the repository computes with a query of its own
 * (MGMT_SQL_METRICS): each query's first value becomes the metric's last value, and a query
 * that fails is marked bad, with its error, so that it is not run again.
 */
public class SqlMetricEvaluator
{
  static final Log4jLogger s_log = Log4jLogger.getInstance("em.dbjava.sqleval");

  private static final String GET_METRICS_SQL =
    "SELECT RAWTOHEX(target_guid), RAWTOHEX(metric_guid), sql_text FROM mgmt_sql_metrics WHERE is_bad = 0";

  private static final String SET_VALUE_SQL =
    "UPDATE mgmt_sql_metrics SET last_value = ?, last_eval_time = ?, error_message = NULL " +
    "WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)";

  private static final String SET_BAD_SQL =
    "UPDATE mgmt_sql_metrics SET is_bad = 1, error_message = ?, last_eval_time = ? " +
    "WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)";

  /**
   * Runs every query that is not marked bad and commits the results.
   *
   * @return the number of queries marked bad in this pass
   */
  public static int evalSQLMetrics(Connection conn) throws SQLException
  {
    List<String[]> metrics = new ArrayList<String[]>();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(GET_METRICS_SQL);
      rs = stmt.executeQuery();
      while (rs.next())
        metrics.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    int bad = 0;
    for (String[] m : metrics)
    {
      Timestamp now = new Timestamp(System.currentTimeMillis());
      String value;
      try
      {
        value = evaluate(conn, m[2], m[0]);
      }
      catch (SQLException e)
      {
        bad++;
        s_log.warn("Bad SQL for metric " + m[1] + " of target " + m[0] + ": " + e.getMessage());
        update(conn, SET_BAD_SQL, e.getMessage(), now, m[0], m[1]);
        continue;
      }
      update(conn, SET_VALUE_SQL, value, now, m[0], m[1]);
    }
    conn.commit();
    return bad;
  }

  private static String evaluate(Connection conn, String sql, String targetGuid) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      if (stmt.getParameterMetaData().getParameterCount() > 0)
        stmt.setString(1, targetGuid);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  private static void update(Connection conn, String sql, String text, Timestamp now, String targetGuid,
                             String metricGuid) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      stmt.setString(1, text);
      stmt.setTimestamp(2, now);
      stmt.setString(3, targetGuid);
      stmt.setString(4, metricGuid);
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
}
