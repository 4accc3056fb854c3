package oracle.sysman.core.pagemodel.dlib;

import java.util.TimeZone;

import oracle.sysman.core.dlib.DLibEMObject;

/**
 * The super class for all the DLib page models.
 */
public class DLibPage extends DLibEMObject
{
  /**
   * Only this class can assign this field, through its private setter. Until then getTimeZone
   * returns null.
   */
  private TimeZone timeZone;

  private void setTimeZone(TimeZone timeZone)
  {
    this.timeZone = timeZone;
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }
}
