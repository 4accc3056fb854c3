package oracle.sysman.emSDK.testMetadata;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.util.jdk.Version;

/**
 * Gives the metadata of the test types: the property metadata of a test type and its metric
 * columns for a target type and version. No test type ships metadata in this tree, so property
 * metadata is absent (null) and metric metadata is reported missing.
 */
public class TestMetadataUtil
{
  private TestMetadataUtil()
  {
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

  /** The metric metadata of the test type on that target type and version. */
  public static TestTargetMetrics readMetricColumns(String testType, String targetType, Version targetVersion,
    ServletContext context, HttpServletRequest request) throws SQLException, TestMetadataException
  {
    checkType(testType);
    throw new TestMetadataException("No metric metadata for test type " + testType + " on " + targetType
      + " " + targetVersion);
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
