package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A test that root cause analysis runs on a component of a service: by default, the current
 * value of a metric of the target (for a key) checked against a threshold; it fails when the
 * threshold is violated. Subclasses test other things.
 */
public class FaultTest
{
  private static final String CURRENT_VALUE_SQL =
    "SELECT value, string_value, collection_timestamp FROM mgmt_current_metrics " +
    "WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?) AND key_value = ?";

  private static final String COMPOSITE_KEY_SQL =
    "SELECT key_part1_value, key_part2_value, key_part3_value, key_part4_value, key_part5_value " +
    "FROM mgmt_metrics_composite_keys WHERE composite_key = ?";

  /** Confidence a test adds when it could be evaluated. */
  private static final int DEFAULT_CONFIDENCE = 10;

  private String guid;
  private RootCauseAnalysis rca;
  private Target target;
  private Target scopeObject;
  private String scopeGuid;
  private Metric metric;
  private String rawKey = " ";
  private int thresholdSource;
  private MetricThreshold rcaThreshold;
  private Boolean failed;
  private ArrayList events;
  private int testConfidence;
  private int testConfidencePossible;

  public FaultTest()
  {
  }

  /** A metric test of the target, as defined for a service (see Target.getTests). */
  protected FaultTest(RootCauseAnalysis rca, Target service, Target target, String guid, Metric metric,
                      String key, String operator, String threshold)
  {
    setGuid(guid);
    setRca(rca);
    setTarget(target);
    setScopeObject(service);
    setScopeGuid(service.getGuid());
    setMetric(metric);
    setRawKey(key == null ? " " : key);
    MetricThreshold thr = new MetricThreshold(guid, MetricThreshold.operatorOf(operator));
    thr.addByKey(null, threshold, true);
    setRcaThreshold(thr);
  }

  /** The events of the test, evaluating it on the first call. */
  public ArrayList getEvents() throws SQLException
  {
    if (failed == null)
      events = evaluateTest();
    return events;
  }

  /**
   * Reads the current value of the metric and checks it against the threshold. Returns one
   * event when the test fails, null otherwise.
   */
  protected ArrayList evaluateTest() throws SQLException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    ArrayList result = null;
    try
    {
      getRca().startStep(RcaStep.EVALUATE_TEST, this);
      setFailed(Boolean.FALSE);
      stmt = (OraclePreparedStatement) getRca().getConnection().prepareStatement(CURRENT_VALUE_SQL);
      stmt.setString(1, getTarget().getGuid());
      stmt.setString(2, getMetric().getGuid());
      stmt.setString(3, getRawKey());
      cursor = stmt.executeQuery();
      if (!cursor.next())
      {
        getRca().setStepStatus(getRca().getString("COLLECTION_ERROR_SHORT"), "COLLECTION_ERROR_SHORT", null);
        return null;
      }
      String value = cursor.getString(1);
      if (value == null)
        value = cursor.getString(2);
      Date collected = cursor.getTimestamp(3);
      testConfidencePossible = DEFAULT_CONFIDENCE;
      boolean violated = rcaThreshold != null && rcaThreshold.isViolated(getRawKey(), value);
      FaultTestResult res = new FaultTestResult(GUIDGen.generateGUID(getGuid() + ";" + collected), this,
                                                collected, value, !violated);
      if (violated)
      {
        setFailed(Boolean.TRUE);
        setTestConfidence(collected);
        res.setMessage(getDisplayString(true) + " = " + value + " (" + rcaThreshold.getDescription(getRawKey()) + ")",
                       null, null);
        result = new ArrayList();
        result.add(new Event(getRca(), res));
        getRca().setStepStatus(res.getMessage(), null, null, "RcaCause");
      }
      else
        getRca().setStepStatus(getRca().getString("TEST_SUCCEEDED"), "TEST_SUCCEEDED", null, "RcaOk");
      return result;
    }
    catch (SQLException e)
    {
      setFailed(null);
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
      getRca().updateConfidence(getConfidencePossible(), getConfidenceActual(), 0);
      getRca().endStep();
    }
  }

  /** "metric column [key]" on the target (with the target's name when asked). */
  public String getDisplayString(boolean withTarget)
  {
    StringBuffer buf = new StringBuffer();
    if (getMetric() != null)
      buf.append(getMetric().getName()).append(' ').append(getMetric().getColumn());
    String key = (rawKey == null || rawKey.trim().length() == 0) ? null : rawKey;
    try
    {
      key = getKeyString();
    }
    catch (SQLException e)
    {
      // the raw key is shown
    }
    if (key != null)
      buf.append(" [").append(key).append(']');
    if (withTarget && getTarget() != null)
      buf.append(" - ").append(getTarget().getName());
    return buf.toString();
  }

  /**
   * The key of the test, or null when it tests every key. The key of a metric with several key
   * columns is a composite key guid, shown as its parts joined with ';'.
   */
  public String getKeyString() throws SQLException
  {
    if (rawKey == null || rawKey.trim().length() == 0)
      return null;
    if (metric == null || metric.getNumKeys() <= 1 || rca == null)
      return rawKey;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(COMPOSITE_KEY_SQL);
      stmt.setString(1, rawKey);
      cursor = stmt.executeQuery();
      if (!cursor.next())
        return rawKey;
      StringBuffer buf = new StringBuffer();
      for (int i = 1; i <= 5; i++)
      {
        String part = cursor.getString(i);
        if (part == null || part.trim().length() == 0)
          break;
        buf.append(i > 1 ? ";" : "").append(part);
      }
      return buf.toString();
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
  }

  public int getConfidencePossible()
  {
    return testConfidencePossible;
  }

  /** The confidence gained: all of it once the test could be evaluated. */
  public int getConfidenceActual()
  {
    return (failed == null) ? 0 : testConfidencePossible;
  }

  public String getGuid() { return guid; }
  public void setGuid(String guid) { this.guid = guid; }
  public RootCauseAnalysis getRca() { return rca; }
  public void setRca(RootCauseAnalysis rca) { this.rca = rca; }
  public Target getTarget() { return target; }
  public void setTarget(Target target) { this.target = target; }
  public void setScopeObject(Target scope) { this.scopeObject = scope; }
  public void setScopeGuid(String scopeGuid) { this.scopeGuid = scopeGuid; }
  public Metric getMetric() { return metric; }
  public void setMetric(Metric metric) { this.metric = metric; }
  public String getRawKey() { return rawKey; }
  public void setRawKey(String rawKey) { this.rawKey = rawKey; }
  public void setThresholdSource(int source) { this.thresholdSource = source; }
  public void setRcaThreshold(MetricThreshold thr) { this.rcaThreshold = thr; }
  public void setFailed(Boolean failed) { this.failed = failed; }
  public void setEvents(ArrayList events) { this.events = events; }
  /** The confidence of the test's outcome, in percent. */
  public int getTestConfidence() { return testConfidence; }

  /**
   * Sets the confidence from the time of the data the outcome rests on: full for data from the
   * fault time on, half for older data, none without data.
   */
  public void setTestConfidence(Date dataTime)
  {
    if (dataTime == null)
      testConfidence = 0;
    else if (rca != null && rca.getFaultTime() != null && dataTime.before(rca.getFaultTime()))
      testConfidence = 50;
    else
      testConfidence = 100;
  }
  public void setTestConfidencePossible(int confidence) { this.testConfidencePossible = confidence; }
}
