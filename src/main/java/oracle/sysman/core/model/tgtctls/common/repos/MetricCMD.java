package oracle.sysman.core.model.tgtctls.common.repos;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

/**
 * Column Metadata representing a metric
 *
 * <i>See Also: {@link ColumnMetadata}</i>
 */
public class MetricCMD extends ColumnMetadata
{
  public MetricCMD(String metricGuid)
  {
    // The super call runs with metric-null before setMetricGuid rejects a null guid, so
    // construction still fails with IllegalArgumentException.
    super(generateID(metricGuid));
    setMetricGuid(metricGuid);
  }
  
  /**
   * Generates Id of form  metric-&lt;guid&gt;
   * @param metricGuid
   * @return id
   */
  private static String generateID(String metricGuid)
  {
    // A guid g gives the id metric-g, with no escaping of the guid.
    return "metric"+ "-" + metricGuid;
  }
  
  private void setMetricGuid(String metricGuid)
  {
    if (metricGuid == null)
      throw new IllegalArgumentException();
    m_metricGuid = metricGuid;
  }
  
  /**
   * Gets metric guid used to uniquely identify metric
   * @return metric guid
   */
  public String getMetricGuid()
  {
    return m_metricGuid;
  }
  
  /**
   * Gets the column display header used to display this metric
   * to the user
   * @return display header
   */
  @Override
  public String getColumnDisplayHeader()
  {
    // An abbreviation, when set, takes priority over every localized label.
    if (getColumnAbbreviation() != null)
    {
      return getColumnAbbreviation();
    }
    String strDisplayMetric = null;
    try
    {
      // If the context or connection cannot be obtained, the exception is caught below and the
      // inherited header is used.
      EMExecutionContext context = EMExecutionContext.getExecutionContext();
      context.getConnection();
      // Try to get the label from the dynamic properties, if that isn't available
      // then construct the label using the metric column and metric label.
      strDisplayMetric = TargetMetricUtil.getLocalizedDisplayLabel
        (getMetricTargetType(), getShortName(), getShortNameNLSID());

      // The short name is tried first; the column and metric labels are used only when it yields
      // nothing.
      if (strDisplayMetric == null)
      {
        // if short name is not available from dynamic properties, get it from metadata.
        String columnLabel = TargetMetricUtil.getLocalizedDisplayLabel
          (getMetricTargetType(), getMetricColumnLabel(), getMetricColumnLabelNLSID());
        String metricLabel = TargetMetricUtil.getLocalizedDisplayLabel
          (getMetricTargetType(), getMetricLabel(), getMetricLabelNLSID());
        // Both labels are required; column label CPU and metric label Load give CPU:Load. If
        // either is missing, the result stays null.
        if ((columnLabel != null) && (metricLabel != null))
          strDisplayMetric = columnLabel + ":" + metricLabel;
      }
    }
    catch (Exception e)
    {
      // Ok if we can't determine the localized display label for the
      // metric, just ignore the exception.
      strDisplayMetric = null;
    }
    // A null from any step above, including a caught exception, falls back to the header from
    // ColumnMetadata.
    return (strDisplayMetric != null ? strDisplayMetric : super.getColumnDisplayHeader());
  }
  
  /**
   * Sets metric name
   * @param metricName
   */
  public void setMetricName(String metricName)
  {
    m_metricName = metricName;
  }
  
  /**
   * Get metric name
   * @return metric name
   */
  public String getMetricName()
  {
    return m_metricName;
  }
  
  /**
   * Sets metric type
   * @param metricType
   */
  public void setMetricType(Integer metricType)
  {
    m_metricType = metricType;
  }
  
  /**
   * Gets metric type
   * @return metric type
   */
  public Integer getMetricType()
  {
    return m_metricType;
  }
  
  /**
   * Sets metric column
   * @param metricColumn
   */
  public void setMetricColumn(String metricColumn)
  {
    m_metricColumn = metricColumn;
  }
  
  /**
   * Gets metric column
   * @return metric column
   */
  public String getMetricColumn()
  {
    return m_metricColumn;
  }
  
  /**
   * Sets metric column label
   * @param columnLabel
   */
  public void setMetricColumnLabel(String columnLabel)
  {
    m_metricColumnLabel = columnLabel;
  }
  
  /**
   * Gets metric column label
   * @return metric column label
   */
  public String getMetricColumnLabel()
  {
    return m_metricColumnLabel;
  }
  
  /**
   * Sets metric column label NLSID
   * @param columnLabelNLSID
   */
  public void setMetricColumnLabelNLSID(String columnLabelNLSID)
  {
    m_metricColumnLabelNLSID = columnLabelNLSID;
  }
  
  /**
   * Gets metric column label NLSID
   * @return metric column label NLSID
   */
  public String getMetricColumnLabelNLSID()
  {
    return m_metricColumnLabelNLSID;
  }
  
  /**
   * Sets metric label
   * @param metricLabel
   */
  public void setMetricLabel(String metricLabel)
  {
    m_metricLabel = metricLabel;
  }
  
  /**
   * Gets metric label
   * @return metric label
   */
  public String getMetricLabel()
  {
    return m_metricLabel;
  }
  
  /**
   * Sets metric label NLSID
   * @param metricLabelNLSID
   */
  public void setMetricLabelNLSID(String metricLabelNLSID)
  {
    m_metricLabelNLSID = metricLabelNLSID;
  }
  
  /**
   * Gets metric label NLSID
   * @return metric label NLSID
   */
  public String getMetricLabelNLSID()
  {
    return m_metricLabelNLSID;
  }
  
  /**
   * Sets metric description
   * @param description
   */
  public void setDescription(String description)
  {
    m_description = description;
  }
  
  /**
   * Gets metric description
   * @return metric description
   */
  public String getDescription()
  {
    return m_description;
  }
  
  /**
   * Sets metric description NLSID
   * @param descriptionNLSID
   */
  public void setDescriptionNLSID(String descriptionNLSID)
  {
    m_descriptionNLSID = descriptionNLSID;
  }
  
  /**
   * Gets metric description NLSID
   * @return metric description NLSID
   */
  public String getDescriptionNLSID()
  {
    return m_descriptionNLSID;
  }
  
  /**
   * Sets metric unit
   * @param unit
   */
  public void setUnit(String unit)
  {
    m_unit = unit;
  }
  
  /**
   * Gets metric unit
   * @return metric unit
   */
  public String getUnit()
  {
    return m_unit;
  }
  
  /**
   * Sets metric unit NLSID
   * @param unitNLSID
   */
  public void setUnitNLSID(String unitNLSID)
  {
    m_unitNLSID = unitNLSID;
  }
  
  /**
   * Gets metric unit NLSID
   * @return metric unit NLSID
   */
  public String getUnitNLSID()
  {
    return m_unitNLSID;
  }
  
  /**
   * Sets metric short name
   * @param shortName
   */
  public void setShortName(String shortName)
  {
    m_shortName = shortName;
  }
  
  /**
   * Gets metric short name
   * @return metric short name
   */
  public String getShortName()
  {
    return m_shortName;
  }
  
  /**
   * Sets metric short name NLSID
   * @param shortNameNLSID
   */
  public void setShortNameNLSID(String shortNameNLSID)
  {
    m_shortNameNLSID = shortNameNLSID;
  }
  
  /**
   * Gets metric short name NLSID
   * @return metric short name NLSID
   */
  public String getShortNameNLSID()
  {
    return m_shortNameNLSID;
  }
  
  /**
   * Sets metric target type
   * @param metricTargetType metric target type
   */
  public void setMetricTargetType(String metricTargetType)
  {
    m_metricTargetType = metricTargetType;
  }
  
  /**
   * Gets metric target type
   * @return {@link String}
   */
  public String getMetricTargetType()
  {
    return m_metricTargetType;
  }
  
  /**
   * Set once by the constructor and never null afterwards; there is no public setter.
   */
  private String m_metricGuid;
  private String m_metricName;
  private Integer m_metricType;
  private String m_metricColumn;
  
  /**
   * Each label is passed to TargetMetricUtil together with its NLSID and the metric target type to
   * get its localized form.
   */
  private String m_metricColumnLabel;
  private String m_metricColumnLabelNLSID;
  private String m_metricLabel;
  private String m_metricLabelNLSID;
  
  /**
   * Description and unit are only stored here; the display header does not read them.
   */
  private String m_description;
  private String m_descriptionNLSID;
  
  private String m_unit;
  private String m_unitNLSID;
  private String m_shortName;
  private String m_shortNameNLSID;
  
  private String m_metricTargetType;
}
