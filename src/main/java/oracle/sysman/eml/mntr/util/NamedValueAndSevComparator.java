package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Comparator to compare based on a severity and value from two columns.
 * works for list widget
 */
public class NamedValueAndSevComparator implements Comparator, Serializable
{

  /**
   * default constructor
   */
  public NamedValueAndSevComparator()
  {
  }

  /**
   * Supply the name by which to compare.
   *
   * @param newName  Prefix of the names in the DataObjects; the severity is
   * looked up as newName + "severity" and the value as newName + "currentValue".
   */
  public NamedValueAndSevComparator(String newName)
  {
    // The keys become name + "severity" and name + "currentValue". A null prefix becomes "",
    // leaving "severity" and "currentValue".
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
  public NamedValueAndSevComparator(String newName, HttpServletRequest httpreq)
  {
    name = newName;
    // The locale is used only to parse current values. With the one-argument constructor it stays
    // null and plain Double parsing is used.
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
  public NamedValueAndSevComparator(String newName, Locale locale)
  {
    name = newName;
    this.locale = locale;
    if (name == null)
      name = "";
  }

  /**
   * Compare based first on severity and then on value using the the name in the DataObject.  If 
   * the Data object's selectValue returns an object that
   * cannot be cast to String, an exception is
   * thrown; equal severity and value fall back to the target name.
   *
   * @param o1 DataObject to compare
   * @param o2 DataObject to compare
   * @return negative, zero or positive as o1 is less than, equal to or greater than o2
   */
  public int compare(Object o1, Object o2)
  {
    DataObject obj1 = (DataObject) o1;
    DataObject obj2 = (DataObject) o2;

    // A missing or non-integer severity counts as -1, below any parsed non-negative severity.
    int currStatus1 = -1;
    String currStatusStr1 = (String) obj1.selectValue(null, name + "severity");
    if( currStatusStr1 != null )
    {
      try
      {
        currStatus1 =  Integer.parseInt(currStatusStr1);
      }
      catch(NumberFormatException nfe)
      {
        currStatus1 = -1;
      }
    }
    int currStatus2 = -1;
    String currStatusStr2 = (String) obj2.selectValue(null, name + "severity");
    if( currStatusStr2 != null )
    {
      try
      {
        currStatus2 =  Integer.parseInt(currStatusStr2);
      }
      catch(NumberFormatException nfe)
      {
        currStatus2 = -1;
      }
    }
    
    // Severity decides first, and the value only breaks ties.
    if( currStatus1 != currStatus2 )
    {
      return( currStatus1 - currStatus2 );
    }
    
    String avail1Str = (String) obj1.selectValue(null, name + "currentValue");
    String avail2Str = (String) obj2.selectValue(null, name + "currentValue");
    double avail1 = 0.0, avail2 = 0.0;
    
    // Without a locale, parse the values as plain doubles.
    if(locale == null)
    {
    // Without a locale, a null value or one parseDouble rejects, including "", counts as -1.0.
    try
    {
      if(avail1Str == null )
      {
         avail1 = -1.0;
      }
      else
      {
        avail1 = Double.parseDouble(avail1Str);
      }
    }
    catch (NumberFormatException e)
    {
      avail1 = -1.0;
    }
    
    try
    {
        
      if(avail2Str == null )
      {
        avail2 = -1.0;
      }
      else
      {
        avail2 = Double.parseDouble(avail2Str);
      }
    }
    catch (NumberFormatException e)
    {
      avail2 = -1.0;
    }
    }
    else
    {
      try
      {
        // With a locale, blank strings and parse failures count as -1.0. Parsing goes through
        // NLSUtil.parseNumber with that locale.
        if (avail1Str == null || avail1Str.trim().length() == 0)
      {
          avail1 = -1.0;
      }
        else
      {
          avail1 = NLSUtil.parseNumber(locale, 
                                       avail1Str).doubleValue();
      }
      }
      catch (ParseException e)
      {
        avail1 = -1.0;
      }
      
      try
      {
        if (avail2Str == null || avail2Str.trim().length() == 0)
      {
          avail2 = -1.0;
      }
        else
      {
          avail2 = NLSUtil.parseNumber(locale, 
                                       avail2Str).doubleValue();
      }
      }
      catch (ParseException e)
      {
        avail2 = -1.0;
      }
    }
    
    // Only the sign of the difference is returned, so a small gap such as 0.3 is not lost to an
    // int cast.
    double retValDbl = avail1 - avail2;
    if( retValDbl > 0.0 )
    {
      return 1;
    }
    else if( retValDbl < 0.0 )
    {
      return -1;
    }
    else
    {
      // severity and values equal so use diff in names - i.e. target name
      return m_nameComparator.compare(o1,o2);
    }   
  }

  private String name = "";
  private TargetNameComparator m_nameComparator = new TargetNameComparator();
  private Locale locale = null;
}
