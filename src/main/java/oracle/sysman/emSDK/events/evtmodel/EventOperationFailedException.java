/*
 * Signals a failed event operation; each constructor delegates to EventModelBaseException.
 */
package oracle.sysman.emSDK.events.evtmodel;

/**
 * This Exception is thrown when Event operation is failed
 */
public class EventOperationFailedException extends EventModelBaseException
{

  /**
   * Keeps errorCode as given, rather than reading it from cause.
   */
  public EventOperationFailedException(String msg, String resourceBundle,
      String nlsID, String[] args, Throwable cause,int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause,errorCode);
  }

  public EventOperationFailedException(ExceptionMessage msg,
      Throwable cause)
  {
    super(msg, cause);
  }

  /**
   * Takes the message and error code from cause when cause is an event SDK exception.
   */
  public EventOperationFailedException(Throwable cause)
  {
    super(cause);
  }

}
