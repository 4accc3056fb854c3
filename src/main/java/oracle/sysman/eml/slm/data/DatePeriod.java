package oracle.sysman.eml.slm.data;

import java.util.Date;

import oracle.sql.RAW;

/**
 * A day of a service level period: a date, whether it repeats every year and whether it is a
 * holiday, with its description.
 */
public class DatePeriod
{
  private Period period;
  private RAW targetGuid;
  private Date periodDate;
  private boolean isRepeatable;
  private boolean isHoliday;
  private String description;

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

  public Date getPeriodDate()
  {
    return periodDate;
  }

  public void setPeriodDate(Date periodDate)
  {
    this.periodDate = periodDate;
  }

  public boolean getIsRepeatable()
  {
    return isRepeatable;
  }

  public void setIsRepeatable(boolean isRepeatable)
  {
    this.isRepeatable = isRepeatable;
  }

  public boolean getIsHoliday()
  {
    return isHoliday;
  }

  public void setIsHoliday(boolean isHoliday)
  {
    this.isHoliday = isHoliday;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }
}
