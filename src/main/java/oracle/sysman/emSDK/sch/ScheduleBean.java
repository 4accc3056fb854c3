package oracle.sysman.emSDK.sch;

import java.util.Calendar;

/**
 * The schedule as a page shows and edits it: schedule type ("now", "later"), repeat type
 * ("oneTimeOnly", "interval", "byMonth", "byYear"), repeat-until type ("indefinite",
 * "custom"), repeat count and interval code (1 year .. 6 minute), time zone and dates.
 * ScheduleData converts it to and from a Schedule.
 */
public class ScheduleBean implements java.io.Serializable
{
  private String m_scheduleType;
  private String m_repeatType;
  private String m_repeatUntilType;
  private TimeZoneInfo m_tzInfo;
  private int m_gracePeriod;
  private Calendar m_startDate;
  private Calendar m_endDate;
  private int m_repeatCount;
  private int m_repeatInterval;
  private boolean m_enabled;
  private TimeZoneInfo[] m_timeZones;

  public void init(String scheduleType, String repeatType, String repeatUntilType,
                   TimeZoneInfo tzInfo, int gracePeriod, Calendar startDate, Calendar endDate,
                   int repeatCount, int repeatInterval, boolean enabled)
  {
    m_scheduleType = scheduleType;
    m_repeatType = repeatType;
    m_repeatUntilType = repeatUntilType;
    m_tzInfo = tzInfo;
    m_gracePeriod = gracePeriod;
    m_startDate = startDate;
    m_endDate = endDate;
    m_repeatCount = repeatCount;
    m_repeatInterval = repeatInterval;
    m_enabled = enabled;
  }

  /** Offers only this time zone for choice. */
  public void setOnlyTimeZone(TimeZoneInfo tzInfo)
  {
    m_timeZones = new TimeZoneInfo[] { tzInfo };
    m_tzInfo = tzInfo;
  }

  public String getScheduleTypeSB()
  {
    return m_scheduleType;
  }

  public String getRepeatTypeSB()
  {
    return m_repeatType;
  }

  public String getRepeatUntilTypeSB()
  {
    return m_repeatUntilType;
  }

  public int getRepeatCountSB()
  {
    return m_repeatCount;
  }

  public int getRepeatInterval()
  {
    return m_repeatInterval;
  }

  public TimeZoneInfo getTimeZoneInfo()
  {
    return m_tzInfo;
  }

  public Calendar getStartDate()
  {
    return m_startDate;
  }

  public Calendar getEndDate()
  {
    return m_endDate;
  }
}
