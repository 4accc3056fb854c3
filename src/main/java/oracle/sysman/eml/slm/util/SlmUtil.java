package oracle.sysman.eml.slm.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Display helpers of the service level pages.
 */
public class SlmUtil
{
  /**
   * A length of time given in days, as whole days when it is a whole number of them, otherwise as
   * hours, minutes and seconds leaving out leading zero parts and trailing zero parts.
   */
  public static String formatTimeLength(Locale locale, double lengthInDays)
  {
    ResourceBundle rb = ResourceBundle.getBundle(SlmMsg.class.getName(), locale);
    long seconds = Math.round(lengthInDays * 24 * 60 * 60);
    long hours = seconds / 3600;
    long minutes = (seconds % 3600) / 60;
    long secs = seconds % 60;
    String key;
    Object[] args;
    if (seconds > 0 && seconds % (24 * 3600) == 0)
    {
      key = "TIME_DURATION_SHORT_JUST_DAYS";
      args = new Object[]{new Long(seconds / (24 * 3600))};
    }
    else if (hours > 0 && minutes == 0 && secs == 0)
    {
      key = "TIME_DURATION_SHORT_JUST_HOUR";
      args = new Object[]{new Long(hours)};
    }
    else if (hours == 0 && minutes > 0 && secs == 0)
    {
      key = "TIME_DURATION_SHORT_JUST_MIN";
      args = new Object[]{new Long(minutes)};
    }
    else if (hours == 0 && minutes == 0)
    {
      key = "TIME_DURATION_SHORT_NO_HOUR_NO_MIN";
      args = new Object[]{new Long(secs)};
    }
    else if (hours == 0)
    {
      key = "TIME_DURATION_SHORT_NO_HOUR";
      args = new Object[]{new Long(minutes), new Long(secs)};
    }
    else
    {
      key = "TIME_DURATION_SHORT";
      args = new Object[]{new Long(hours), new Long(minutes), new Long(secs)};
    }
    return new MessageFormat(rb.getString(key), locale).format(args);
  }

  /** The label of a lifecycle status (a name of SLA.LifecycleStatus); "" for none. */
  public static String getLifeCycleLabel(String lifeCycle, ResourceBundle rb)
  {
    return (lifeCycle == null) ? "" : rb.getString("LC_" + lifeCycle);
  }
}
