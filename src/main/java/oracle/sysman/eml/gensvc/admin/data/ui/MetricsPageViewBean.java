package oracle.sysman.eml.gensvc.admin.data.ui;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Metric;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Page view bean for the service level metrics of one category ("Performance", "Usage") of a
 * generic service. Row i of the table is the i-th service level metric of that category; the
 * setters change that metric itself. The bean is dirty when the service changed under it and
 * must be synced again before it is shown.
 */
public abstract class MetricsPageViewBean extends PageViewBean
{
  protected GenServiceTargetConfigData m_service;
  private String m_category;
  private ArrayList m_metrics = new ArrayList();
  private boolean m_dirty;

  /** Loads the metrics of this bean's category from the service. */
  public abstract void sync(GenServiceTargetConfigData service);

  /** The id of the metrics table; fields of row i are named "id:field:i". */
  public abstract String getMetricsTableId();

  /** Loads the service level metrics of category from service, and clears the dirty flag. */
  public void sync(GenServiceTargetConfigData service, String category)
  {
    m_service = service;
    m_category = category;
    m_metrics = new ArrayList();
    m_dirty = false;
    if (service == null)
      return;
    try
    {
      ArrayList all = service.getServiceLevelMetrics();
      for (int i = 0; all != null && i < all.size(); i++)
      {
        Metric metric = (Metric)all.get(i);
        if (metric != null && category != null && category.equals(metric.getCategory()))
          m_metrics.add(metric);
      }
    }
    catch (Exception ex)
    {
      m_log.error(ex.getMessage(), ex);
    }
  }

  public boolean getDirty()
  {
    return m_dirty;
  }

  /** Marks the bean to be synced again before it is next shown. */
  public void setDirty()
  {
    m_dirty = true;
  }

  public String getCategory()
  {
    return m_category;
  }

  /** The name shown for row is its metric's key value. */
  public void setName(int row, String name)
  {
    getMetric(row).setKeyValue(name);
  }

  public void setOperatorType(int row, int operatorType)
  {
    getMetric(row).setOperatorType(operatorType);
  }

  /** Sets the warning threshold of row from value as the user typed it in locale. */
  public void setWarningThreshold(Locale locale, int row, String value)
  {
    getMetric(row).setWarningThreshold(toNumber(locale, value));
  }

  public void setCriticalThreshold(Locale locale, int row, String value)
  {
    getMetric(row).setCriticalThreshold(toNumber(locale, value));
  }

  /** The rows are read by the subclass; nothing further is read from the request here. */
  public void updateForm(HttpServletRequest request)
  {
  }

  /** Nothing is checked here: a threshold that is not a number is kept as typed. */
  public void validate(HttpServletRequest request)
  {
  }

  /** Puts the metrics table (one row a metric) under the table id and the category. */
  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    GenDataObjectList table = new GenDataObjectList();
    for (int i = 0; i < m_metrics.size(); i++)
    {
      DictionaryData row = new DictionaryData();
      row.put("metric", m_metrics.get(i));
      row.put("index", Integer.valueOf(i));
      table.addItem(row);
    }
    prepareTableData(table, GenDataObjectList.DEF_WIZ_BLOCK_SIZE);
    put(getMetricsTableId(), table);
    put("category", m_category);
  }

  private Metric getMetric(int row)
  {
    return (Metric)m_metrics.get(row);
  }

  /**
   * A value in the number format of locale ("1.234,5" in German) as plain text ("1234.5");
   * a value that is not a number is kept as typed.
   */
  private static String toNumber(Locale locale, String value)
  {
    String v = value.trim();
    ParsePosition pos = new ParsePosition(0);
    Number n = NumberFormat.getInstance(locale == null ? Locale.getDefault() : locale).parse(v, pos);
    if (n == null || pos.getIndex() != v.length())
      return v;
    return n.toString();
  }

  private static final Log4jLogger m_log = Log4jLogger.getInstance(MetricsPageViewBean.class);
}
