package oracle.sysman.eml.slm.data;

import java.util.Date;

/**
 * One state interval of a service level indicator: start, end and the severity held meanwhile.
 */
public class Information
{
  private Date startDate;
  private Date endDate;
  private int severity;

  public Information(Date startDate, Date endDate, int severity)
  {
    this.startDate = startDate;
    this.endDate = endDate;
    this.severity = severity;
  }

  public Date getStartDate()
  {
    return startDate;
  }

  public Date getEndDate()
  {
    return endDate;
  }

  public int getSeverity()
  {
    return severity;
  }
}
