package oracle.sysman.core.app.conf;

/**
 * A custom context pane column showing a metric column of a target type. The category
 * properties narrow the metric when several share the name and column; null ones match only
 * metrics without that category.
 */
public class ContextPaneMetricColumnDef extends ContextPaneColumnDef
{
  private String m_targetType;

  private String m_metricName;

  private String m_metricColumn;

  private final String[] m_categoryProps = new String[5];

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setMetricName(String metricName)
  {
    m_metricName = metricName;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public void setMetricColumn(String metricColumn)
  {
    m_metricColumn = metricColumn;
  }

  public String getMetricColumn()
  {
    return m_metricColumn;
  }

  /**
   * Sets category property 1 to 5.
   */
  public void setCategoryProp(int index, String value)
  {
    m_categoryProps[index - 1] = value;
  }

  public String getCategoryProp1()
  {
    return m_categoryProps[0];
  }

  public String getCategoryProp2()
  {
    return m_categoryProps[1];
  }

  public String getCategoryProp3()
  {
    return m_categoryProps[2];
  }

  public String getCategoryProp4()
  {
    return m_categoryProps[3];
  }

  public String getCategoryProp5()
  {
    return m_categoryProps[4];
  }
}
