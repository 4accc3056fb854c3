package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The source of a test based metric: a metric column of a test, as collected by the beacons it
 * depends on.
 */
public class TestMetricSource implements Serializable
{
  private Test      m_test;
  private String    m_metricName;
  private String    m_metricColumn;
  private String    m_metricColumnLabel;
  private String    m_metricColumnNLSId;
  private ArrayList m_deps = new ArrayList();

  public TestMetricSource(Test test)
  {
    m_test = test;
  }

  public Test getTest()
  {
    return m_test;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public void setMetricName(String metricName)
  {
    m_metricName = metricName;
  }

  public String getMetricColumn()
  {
    return m_metricColumn;
  }

  public void setMetricColumn(String metricColumn)
  {
    m_metricColumn = metricColumn;
  }

  public String getMetricColumnLabel()
  {
    return m_metricColumnLabel;
  }

  public void setMetricColumnLabel(String label)
  {
    m_metricColumnLabel = label;
  }

  public String getMetricColumnNLSId()
  {
    return m_metricColumnNLSId;
  }

  public void setMetricColumnNLSId(String nlsId)
  {
    m_metricColumnNLSId = nlsId;
  }

  /** The beacons whose results feed the metric. */
  public ArrayList getDeps()
  {
    return m_deps;
  }

  public void addDep(Beacon beacon)
  {
    m_deps.add(beacon);
  }
}
