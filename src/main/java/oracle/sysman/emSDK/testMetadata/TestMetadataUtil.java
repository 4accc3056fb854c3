package oracle.sysman.emSDK.testMetadata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.Version;

/**
 * Gives the metadata of the test types: the test types a service target type offers and the
 * metric columns of each, as the repository keeps them (MGMT_TEST_METRICS), and the property
 * metadata of a test type. No test type ships property metadata in this tree, so it is absent
 * (null).
 */
public class TestMetadataUtil
{
  private static final String METRICS_QUERY =
    "SELECT METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL, IS_AVAILABILITY, PROMOTE_OPERATOR, PROMOTE_WARNING,"
    + " PROMOTE_CRITICAL FROM MGMT_TEST_METRICS WHERE TARGET_TYPE = ? AND TEST_TYPE = ?"
    + " ORDER BY METRIC_NAME, METRIC_COLUMN";

  private TestMetadataUtil()
  {
  }

  /** The test types that the target type offers, with their availability metric and column, by name. */
  public static TestMetadata[] getTestMetadatas(String targetType, Connection conn) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement("SELECT TEST_TYPE, METRIC_NAME, METRIC_COLUMN FROM MGMT_TEST_METRICS"
        + " WHERE TARGET_TYPE = ? AND IS_AVAILABILITY = 1 ORDER BY TEST_TYPE");
      stmt.setString(1, targetType);
      rs = stmt.executeQuery();
      List<TestMetadata> types = new ArrayList<TestMetadata>();
      while (rs.next())
        types.add(new TestMetadata(rs.getString(1), rs.getString(2), rs.getString(3)));
      return types.toArray(new TestMetadata[types.size()]);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The property metadata of the test type, or null when it has none. */
  public static TestPropertyReader readProperties(String testType, Connection conn) throws TestMetadataException
  {
    return readProperties(testType);
  }

  /** The property metadata of the test type, or null when it has none. */
  public static TestPropertyReader readProperties(String testType, ServletContext context, HttpServletRequest request)
    throws TestMetadataException
  {
    return readProperties(testType);
  }

  /**
   * The metric metadata of the test type on that target type and version: its metrics and their
   * columns, the availability column and the default promotions. A type that the target type does
   * not offer is refused.
   */
  public static TestTargetMetrics readMetricColumns(String testType, String targetType, Version targetVersion,
    ServletContext context, HttpServletRequest request) throws SQLException, TestMetadataException
  {
    checkType(testType);
    Connection conn = ConnectionService.getInstance().getConnection(request);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Map<String, List<MetricColumnOut>> metrics = new LinkedHashMap<String, List<MetricColumnOut>>();
    List<DefaultPromotion> promotions = new ArrayList<DefaultPromotion>();
    String availMetric = null, availColumn = null;
    try
    {
      stmt = conn.prepareStatement(METRICS_QUERY);
      stmt.setString(1, targetType);
      stmt.setString(2, testType);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        String metric = rs.getString(1), column = rs.getString(2);
        if (!metrics.containsKey(metric))
          metrics.put(metric, new ArrayList<MetricColumnOut>());
        metrics.get(metric).add(new MetricColumnOut(column, rs.getString(3), null));
        if (rs.getInt(4) == 1)
        {
          availMetric = metric;
          availColumn = column;
        }
        if (rs.getString(5) != null)
          promotions.add(new DefaultPromotion(metric, column, null, null, rs.getDouble(7), rs.getDouble(6),
                                              rs.getString(5)));
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    if (metrics.isEmpty())
      throw new TestMetadataException("No metric metadata for test type " + testType + " on " + targetType
        + " " + targetVersion);
    TestTargetMetrics result = new TestTargetMetrics(testType, availMetric, availColumn);
    result.setTargetType(targetType);
    result.setTargetVersion(targetVersion);
    List<MetricOut> out = new ArrayList<MetricOut>();
    for (Map.Entry<String, List<MetricColumnOut>> e : metrics.entrySet())
      out.add(new MetricOut(e.getKey(), e.getValue()));
    result.setMetrics(out.toArray(new MetricOut[out.size()]));
    result.setDefaultPromotions(promotions.toArray(new DefaultPromotion[promotions.size()]));
    return result;
  }

  private static TestPropertyReader readProperties(String testType) throws TestMetadataException
  {
    checkType(testType);
    return null;
  }

  private static void checkType(String testType) throws TestMetadataException
  {
    if (testType == null || testType.length() == 0)
      throw new TestMetadataException("No test type");
  }
}
