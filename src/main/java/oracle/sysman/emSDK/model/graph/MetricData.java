package oracle.sysman.emSDK.model.graph;

import java.util.Date;

/**
 * One point of a chart series: the series it belongs to, when it was collected and its value
 * (null when the value is missing).
 */
public class MetricData implements java.io.Serializable
{
  private final String m_series;
  private final Date m_time;
  private final Float m_value;

  public MetricData(String series, Date time, Float value)
  {
    m_series = series;
    m_time = time;
    m_value = value;
  }

  public String getSeries()
  {
    return m_series;
  }

  public Date getTime()
  {
    return m_time;
  }

  public Float getValue()
  {
    return m_value;
  }
}
