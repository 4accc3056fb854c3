package oracle.sysman.emSDK.notification;

/**
 * Thrown by a notification listener when this delivery attempt failed and the
 * notification should be tried again later.
 */
public class NotificationRetryException extends Exception
{
  public NotificationRetryException(String msg)
  {
    super(msg);
  }
}
