package oracle.sysman.emSDK.events.evtmodel;

/**
 * This is thrown when an exception is encountered while creating an event.
 */
public class EventInstantiationFailException extends EventModelBaseException
{
  
  public EventInstantiationFailException(String msg, String resourceBundle,
      String nlsID, String[] args, Throwable cause,int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause,errorCode);
  }
  
  /**
   * Keeps the given message and takes the error code from the cause when the cause is a
   * SQLException or an event exception.
   */
  public EventInstantiationFailException(ExceptionMessage msg,
      Throwable cause)
  {
    super(msg, cause);
  }
  
  public EventInstantiationFailException(Throwable cause)
  {
    super( cause);
  }
  
}
