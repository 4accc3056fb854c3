package oracle.sysman.core.model.tgtctls.common.column;

/**
 * The latest value of a metric column for a target, with its alert state (severity).
 */
public class TargetMetricData
{
  public void setMetricGuid(String metricGuid)
  {
    m_metricGuid = metricGuid;
  }

  public String getMetricGuid()
  {
    return m_metricGuid;
  }

  /** A Float for numeric metrics, a String for string metrics. */
  public void setMetricValue(Object metricValue)
  {
    m_metricValue = metricValue;
  }

  public Object getMetricValue()
  {
    return m_metricValue;
  }

  public void setMetricAlertState(Integer metricAlertState)
  {
    m_metricAlertState = metricAlertState;
  }

  public Integer getMetricAlertState()
  {
    return m_metricAlertState;
  }

  private String m_metricGuid;
  private Object m_metricValue;
  private Integer m_metricAlertState;
}
