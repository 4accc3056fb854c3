package oracle.sysman.emSDK.notification;

/**
 * A Java notification device of the older kind: it is given a NotificationMessage for each
 * notification (an alert, a job or corrective action state change).
 */
public interface NotificationListener
{
  /**
   * Called once before the first notification, with the device's context values.
   */
  public void init(String[] deviceContext, NotificationHelper helper) throws NotificationRetryException,
      NotificationFailureException;

  /**
   * Called for each notification of the device.
   */
  public void notify(NotificationMessage notificationMessage, NotificationHelper helper)
      throws NotificationRetryException, NotificationFailureException;

  /**
   * Called at the end to release resources.
   */
  public void destroy();
}
