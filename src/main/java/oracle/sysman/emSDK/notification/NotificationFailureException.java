package oracle.sysman.emSDK.notification;

/**
 * Thrown by a notification listener when a notification cannot be delivered and should
 * not be tried again.
 */
public class NotificationFailureException extends Exception
{
  public NotificationFailureException(String msg)
  {
    super(msg);
  }

  public NotificationFailureException(Throwable cause)
  {
    super(cause);
  }
}
