package oracle.sysman.eml.slm.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * The tracking state of a service level objective: the time up to which it has been computed and
 * its event intervals.
 */
public class TrackingStatusData
{
  private Date marker;
  private ArrayList<Information> events;

  public TrackingStatusData(Date marker, ArrayList<Information> events)
  {
    this.marker = marker;
    this.events = events;
  }
}
