package oracle.sysman.emSDK.notification;

import oracle.sysman.emdrep.notification.JavaContent;

/**
 * A job state change notification message, one for each job status change notified.
 */
public class JobNotificationMessage extends NotificationMessage
{
  /** the JavaContent */
  private JavaContent m_javaContent = null;

  public JobNotificationMessage(JavaContent jc)
  {
    super(jc.getSourceType());
    if (jc.getSourceType() != NotificationMessage.JOB_STATE_CHANGE)
    {
      throw new IllegalArgumentException("Source type should be job state change");
    }
    m_javaContent = jc;
  }
}
