package oracle.sysman.emSDK.notification;

/**
 * Fundamental abstract class for all notification messages. A NotificationMessage may contain a variety of potential metadata
 * about a notification. <br>
 * This base class provides helper access to metadata values that are in themselves metadata to the NotificationMessage. A
 * NotificationMessage itself maps to a single notification for AlertCA changes, Alerts and Events. A Notification message is a
 * set of data that represents a change in status for a job, a corrective action, an alert for a group, or an alert for a target.
 */

public abstract class NotificationMessage
{

  /** source type: alert */
  public static final int ALERT = 1;
  /** source type: violation */
  public static final int VIOLATION = 2;
  /** source type: job state changed */
  public static final int JOB_STATE_CHANGE = 3;
  /** source type: alert corrective action state changed */
  public static final int ALERT_CA_STATE_CHANGE = 4;
  /** source type: violation corrective action state changed */
  public static final int VIOLATION_CA_STATE_CHANGE = 5;
  /** source type: RCA Completed Severity */
  public static final int RCA_COMPLETED_SEVERITY = 9;

  /** the source type */
  private int m_sourceType;

  /** the device config for target info fetched in a block */
  private String[] m_deviceContext = null;

  /**
   * Create a new NotificationMessage object with the corresponding source type.
   * @param sourceType - the source type as an int - ALERT, VIOLATION etc.
   */
  public NotificationMessage(int sourceType)
  {
    // Stored as given, with no range check here; the subclasses check it against the constants
    // above. Codes are not contiguous: 6 to 8 have no constant.
    this.m_sourceType = sourceType;

  }

  /**
   * get the source type
   * @return - source type as an int
   */
  public int getSourceType()
  {
    // Returns the code the subclass passed in, e.g. 4 for an alert corrective action message.
    return m_sourceType;
  }
}
