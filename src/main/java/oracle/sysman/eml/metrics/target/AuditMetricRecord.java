/*
 * Holds one changed metric setting for auditing, as seven strings that are final and set only by
 * the constructor, so a record never changes after it is built.
 */
package oracle.sysman.eml.metrics.target;

/**
 * One changed metric setting to be audited: the metric (name, guid, column, key value), the
 * setting and its old and new values.
 */
public class AuditMetricRecord
{
  private final String m_metricName;
  private final String m_metricGuid;
  private final String m_metricColumn;
  private final String m_metricSetting;
  private final String m_oldValue;
  private final String m_newValue;
  private final String m_keyValue;

  /**
   * Stores each argument as given, null included, with no checks; since all seven are Strings, the
   * compiler cannot catch swapped arguments, such as old and new values given in the wrong order.
   */
  public AuditMetricRecord(String metricName, String metricGuid, String metricColumn,
                           String metricSetting, String oldValue, String newValue, String keyValue)
  {
    m_metricName = metricName;
    m_metricGuid = metricGuid;
    m_metricColumn = metricColumn;
    m_metricSetting = metricSetting;
    m_oldValue = oldValue;
    m_newValue = newValue;
    m_keyValue = keyValue;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public String getMetricColumn()
  {
    return m_metricColumn;
  }

  public String getMetricSetting()
  {
    return m_metricSetting;
  }

  public String getOldValue()
  {
    return m_oldValue;
  }

  public String getNewValue()
  {
    return m_newValue;
  }

  public String getKeyValue()
  {
    return m_keyValue;
  }
}
