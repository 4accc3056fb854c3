package oracle.sysman.eml.chronos.data;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.sysman.eml.chronos.admin.InvalidArgumentException;

/**
 * Base of the website metric page data: the target shown, the metric and time period chosen, and
 * the user's locale for the page's texts.
 */
public class MetricBaseObject implements Serializable
{
  private String m_targetName;
  private String m_targetType;
  private String m_metricName;
  private String m_timePeriod;
  private Locale m_locale = Locale.getDefault();
  private String m_basePath = "";

  public MetricBaseObject()
  {
  }

  public MetricBaseObject(String targetName, String targetType) throws InvalidArgumentException
  {
    if (targetName == null || targetType == null)
      throw new InvalidArgumentException("Target name and type are required");
    m_targetName = targetName;
    m_targetType = targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  public String getMetricName()
  {
    return m_metricName;
  }

  public void setMetricName(String metricName)
  {
    m_metricName = metricName;
  }

  /** byDay, byWeek or byMonth. */
  public String getTimePeriod()
  {
    return m_timePeriod;
  }

  public void setTimePeriod(String timePeriod)
  {
    m_timePeriod = timePeriod;
  }

  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /** The console's URL path that page names are appended to, e.g. "/em/console/". */
  public String getBasePath()
  {
    return m_basePath;
  }

  public void setBasePath(String basePath)
  {
    m_basePath = basePath;
  }

  /** The text of the key in the bundle, in the user's locale; the key itself when missing. */
  protected String getString(String bundleName, String key)
  {
    try
    {
      return ResourceBundle.getBundle(bundleName, m_locale).getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }
}
