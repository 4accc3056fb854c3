package oracle.sysman.eml.webapp;

import java.io.Serializable;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * A number shown in a table cell: it prints formatted for the user's locale, and sorts by its
 * value.
 */
public class FormattedNumber implements Serializable
{
  private double m_value;
  private String m_text;

  /** @param fractionDigits the most fraction digits shown */
  public FormattedNumber(PageInfo pageInfo, double value, int fractionDigits)
  {
    m_value = value;
    m_text = WebappUtil.formatNumber(pageInfo, value, fractionDigits);
  }

  public double getValue()
  {
    return m_value;
  }

  public String toString()
  {
    return m_text;
  }

  /** Orders table rows by the value of the FormattedNumber in the column; empty cells first. */
  public static Comparator getComparator(final String column)
  {
    return new NumberComparator(column);
  }

  private static class NumberComparator implements Comparator, Serializable
  {
    private String m_column;

    NumberComparator(String column)
    {
      m_column = column;
    }

    public int compare(Object o1, Object o2)
    {
      Object v1 = ((DataObject)o1).selectValue(null, m_column);
      Object v2 = ((DataObject)o2).selectValue(null, m_column);
      if (v1 == null || v2 == null)
        return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
      return Double.compare(value(v1), value(v2));
    }

    private static double value(Object v)
    {
      if (v instanceof FormattedNumber)
        return ((FormattedNumber)v).getValue();
      if (v instanceof Number)
        return ((Number)v).doubleValue();
      return Double.parseDouble(v.toString());
    }
  }
}
