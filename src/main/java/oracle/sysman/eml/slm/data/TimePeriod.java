package oracle.sysman.eml.slm.data;

import oracle.sql.RAW;

/**
 * A weekly time window of a service level period: day of the week with start and end time.
 */
public class TimePeriod
{
  private Period period;
  private RAW targetGuid;
  private String dayOfWeek;
  private String startTime;
  private String endTime;

  public Period getPeriod()
  {
    return period;
  }

  public void setPeriod(Period period)
  {
    this.period = period;
  }

  public void setTargetGuid(RAW targetGuid)
  {
    this.targetGuid = targetGuid;
  }

  public String getDayOfWeek()
  {
    return dayOfWeek;
  }

  public void setDayOfWeek(String dayOfWeek)
  {
    this.dayOfWeek = dayOfWeek;
  }

  public String getStartTime()
  {
    return startTime;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public String getEndTime()
  {
    return endTime;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }
}
