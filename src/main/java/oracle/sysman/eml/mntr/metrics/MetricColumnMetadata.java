package oracle.sysman.eml.mntr.metrics;

/**
 * Repository identity of a metric column: its own guid and the guid of its metric.
 */
public class MetricColumnMetadata
{
  private final String m_metricGuid;
  private final String m_guid;

  public MetricColumnMetadata(String metricGuid, String guid)
  {
    m_metricGuid = metricGuid;
    m_guid = guid;
  }

  public String getMetricGuid()
  {
    return m_metricGuid;
  }

  public String getGuid()
  {
    return m_guid;
  }
}
