/*
 * Fixed English texts for the report time ranges and time zone errors; the "_PRIOR" keys are
 * MessageFormat patterns that take one argument, the end point.
 */
package oracle.sysman.resources.eml.ip;

import java.util.ListResourceBundle;

/**
 * Messages of the report pages.
 */
public class IPMsg extends ListResourceBundle
{
  /**
   * ListResourceBundle turns these key and text pairs into its lookup table. A key that is not
   * listed makes getString throw a MissingResourceException.
   */
  private static final Object[][] contents =
  {
    { "LAST_24_HOURS", "Last 24 hours" },
    { "LAST_7_DAYS", "Last 7 days" },
    { "LAST_31_DAYS", "Last 31 days" },
    { "LAST_24_HOURS_PRIOR", "Last 24 hours prior to {0}" },
    { "LAST_7_DAYS_PRIOR", "Last 7 days prior to {0}" },
    { "LAST_31_DAYS_PRIOR", "Last 31 days prior to {0}" },
    { "ERR_CANNOT_ADJUST_START_TIME", "The start time can be adjusted to the time zone of a single target only." },
    { "ERR_CANNOT_ADJUST_END_TIME", "The end time can be adjusted to the time zone of a single target only." },
  };

  /**
   * The same array is returned on every call; the base class reads it to build its table.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
