package oracle.sysman.emSDK.notification;

/**
 * The same NotificationHelper is meant to reach init and notify. Its connection is opened on first
 * request and then kept, so a connection opened in init is the one notify gets back. The helper
 * never closes it, so destroy is where open work is ended.
 */
public interface EventNotificationListener
{
  /**
   * Called just before the notification is processed by the consumer. It allows the implementor to do any work that may be
   * necessary prior to the notification attempt.
   * @param params the set of name/value pairs specified in the metadata
   * @param helper a NotificationHelper which provides the implementor access to a database connection. If a connection is
   *          opened here, the implementor should use the already opened connection in the NotificationHelper in the
   *          notify call
   * @throws NotificationRetryException the implementor can throw this exception to indicate that the notification should
   *           be retried some time in the future.
   * @throws NotificationFailureException the implementor can throw this exception to indicate that processing of the
   *           notification has failed and that it should not be retried.
   */
  public void init(String params[][], NotificationHelper helper) throws NotificationRetryException,
      NotificationFailureException;

  /**
   * Called when a Subscription is about to be notified
   * @param notificationMessage the EventNotificationMessage that contains the metadata as well as Event data
   * @param helper a NotificationHelper which provides the implementor access to a database connection. If a connection is
   *          already opened, the implementor should use the already opened connection in the NotificationHelper
   * @throws NotificationRetryException the implementor can throw this exception to indicate that the current attempt
   *           failed in a manner where the notification should be retried some time in the future.
   * @throws NotificationFailureException the implementor can throw this exception to indicate that processing of the
   *           notification has failed and that it should not be retried.
   */
  public void notify(EventNotificationMessage notificationMessage, NotificationHelper helper)
      throws NotificationRetryException, NotificationFailureException;

  /**
   * Called at the end of processing to release any resources, e.g. to close out open transactions.
   */
  public void destroy();
}
