package oracle.sysman.core.model.host;

/**
 * The model of a host's home page (bean "model_host_hostMonitoring"): the host that the page
 * shows, with its latest metric values from the host metric cache, which fetches them from the
 * host's agent.
 */
public class HostMonitoringBean extends HostModelBean
{
  private HostThresholds m_thresholds;

  @Override
  protected HostThresholds getHostThresholdsBean()
  {
    if (m_thresholds == null)
    {
      m_thresholds = new HostThresholds();
      m_thresholds.setTargetName(getTargetName());
      m_thresholds.setTargetType(getTargetType());
    }
    return m_thresholds;
  }

  /** The page shows no tables of its own. */
  @Override
  protected void refreshTableData()
  {
  }

  /** The latest value of a metric column of the host, or N/A. */
  public String getLatestValue(String metricName, String metricColumn)
  {
    return getRealDataPoint(metricName, new String[] { metricColumn });
  }
}
