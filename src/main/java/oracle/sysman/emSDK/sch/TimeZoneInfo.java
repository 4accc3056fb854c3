package oracle.sysman.emSDK.sch;

import java.util.Locale;
import java.util.TimeZone;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.TimeZoneDisplay;

/**
 * The time zone a job schedule runs in, as the repository keeps it (mgmt_job_schedule):
 * a type (1 repository time zone, 2 the time zone of the agent of the target at the
 * target index, 3 a region, 4 a fixed offset in minutes), a target index, an offset and
 * a region.
 */
public class TimeZoneInfo implements java.io.Serializable
{
  private static final int REPOSITORY_TZ = 1;
  private static final int REGION_TZ = 3;
  private static final int OFFSET_TZ = 4;

  private int m_type = REPOSITORY_TZ;
  private int m_targetIndex = -1;
  private int m_offset = 0;
  private String m_region = null;

  /** The repository time zone. */
  public TimeZoneInfo()
  {
  }

  /** A type that names a target, such as 2 (agent time zone) with its target index. */
  public TimeZoneInfo(int type, int targetIndex)
  {
    m_type = type;
    m_targetIndex = targetIndex;
  }

  /** A time zone region, such as "America/New_York". */
  public TimeZoneInfo(String region)
  {
    m_type = REGION_TZ;
    m_region = region;
  }

  /** Builds the object from the columns of a stored schedule. */
  public static TimeZoneInfo getTimeZoneInfo(int type, int targetIndex, int offset, String region)
  {
    TimeZoneInfo tz = new TimeZoneInfo(type, targetIndex);
    tz.m_offset = offset;
    tz.m_region = region;
    return tz;
  }

  public int getTimezoneType()
  {
    return m_type;
  }

  public int getTimezoneTargetIndex()
  {
    return m_targetIndex;
  }

  public int getTimezoneOffset()
  {
    return m_offset;
  }

  public String getTimezoneRegion()
  {
    return m_region;
  }

  /**
   * The Java time zone: the region if one is set, the fixed offset for type 4, else the
   * console's default time zone.
   */
  public TimeZone getJavaTimeZone()
  {
    if (m_region != null)
      return TimeZone.getTimeZone(m_region);
    if (m_type == OFFSET_TZ)
    {
      int min = Math.abs(m_offset);
      return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
          m_offset < 0 ? "-" : "+", min / 60, min % 60));
    }
    return TimeZone.getTimeZone(NLSUtil.getDefaultTimeZone());
  }

  /** The label of the time zone in the locale, such as "(GMT-05:00) EST". */
  public String getTimezoneDisplay(Locale locale)
  {
    String[] ids = { getJavaTimeZone().getID() };
    return NLSUtil.getTZLabels(locale == null ? Locale.getDefault() : locale, ids,
        TimeZoneDisplay.SHORT)[0];
  }
}
