package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Comparator to compare based on a named integer value
 * works for list widget
 */
public class NamedValueComparator implements Comparator, Serializable
{

  /**
   * default constructor
   */
  public NamedValueComparator()
  {
  }

  /**
   * Supply the name by which to compare.
   *
   * @param newName Name in DataObject lookup
   */
  public NamedValueComparator(String newName)
  {
    name = newName;

    if (name == null)
      name = "";
  }

  /**
   * Supply the name by which to compare.
   *
   * @param newName Name in DataObject lookup
   * @param httpreq Http request obect
   */
  public NamedValueComparator(String newName, HttpServletRequest httpreq)
  {
    name = newName;
    // With a locale, values are parsed through NLSUtil.parseNumber. Without one, Integer.parseInt
    // is used.
    locale = NLSUtil.getClientLocale(httpreq, 2);

    if (name == null)
      name = "";
  }

  /**
   * Supply the name by which to compare.
   *
   * @param newName Name in DataObject lookup
   * @param locale Locale object
   */
  public NamedValueComparator(String newName, Locale locale)
  {
    name = newName;
    this.locale = locale;
    if (name == null)
      name = "";
  }

  /**
   * Compare based on the name in the DataObject.  If the
   * Data object's selectValue returns an object that
   * cannot be cast to String, an exception is
   * thrown; values that cannot be parsed count as -1.
   *
   * @param o1 DataObject to compare
   * @param o2 DataObject to compare
   * @return negative, zero or positive as o1 is less than, equal to or greater than o2
   */
  public int compare(Object o1, Object o2)
  {
    DataObject obj1 = (DataObject) o1;
    DataObject obj2 = (DataObject) o2;

    // -1 stands for a missing or unparsable value.
    int value1 = -1;
    int value2 = -1;

    if (locale == null)
    {
    try
    {
      // Integer.parseInt throws NumberFormatException on null, so a missing value counts as -1. A
      // decimal such as "2.5" fails too and counts as -1. A non-String value throws
      // ClassCastException.
      value1 = Integer.parseInt((String) obj1.selectValue(null, name));
    }
    catch (NumberFormatException e)
    {
      value1 = -1;
    }

    try
    {
      value2 = Integer.parseInt((String) obj2.selectValue(null, name));
    }
    catch (NumberFormatException e)
    {
      value2 = -1;
    }
    }
    else
    {
      String value1Str = ((String) obj1.selectValue(null, name));
    try
    {
        // Null or blank strings keep -1. intValue drops the fraction, so 2.9 compares as 2.
        if (value1Str != null && value1Str.trim().length() > 0)
          value1 = NLSUtil.parseNumber(locale, value1Str).intValue();
    }
    catch (ParseException e)
    {
      value1 = -1;
    }

      String value2Str = ((String) obj2.selectValue(null, name));
    try
    {
        if (value2Str != null && value2Str.trim().length() > 0)
          value2 = NLSUtil.parseNumber(locale, value2Str).intValue();
    }
    catch (ParseException e)
    {
      value2 = -1;
    }
    }

    // The order is ascending by value. Placeholders of -1 sort together with any real -1.
    return (value1 < value2) ? -1 : ((value1 == value2) ? 0 : 1);
  }

  private String name = "";
  private Locale locale = null;
}
