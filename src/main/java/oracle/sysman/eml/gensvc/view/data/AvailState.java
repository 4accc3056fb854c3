package oracle.sysman.eml.gensvc.view.data;

import java.sql.Timestamp;

/**
 * An availability interval of a service for the charts: severity (-1 for a gap without data),
 * start and end.
 */
public class AvailState
{
  private int severity;
  private Timestamp startTime;
  private Timestamp endTime;

  public AvailState(int severity, Timestamp startTime, Timestamp endTime)
  {
    this.severity = severity;
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
