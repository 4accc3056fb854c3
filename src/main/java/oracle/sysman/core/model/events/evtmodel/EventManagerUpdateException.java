/*
 * Exception for a failed event update that forwards each constructor form unchanged to
 * EventModelBaseException. The forms are explicit message fields with an error code, a prepared
 * ExceptionMessage plus cause, or a cause alone.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

public  class EventManagerUpdateException extends EventModelBaseException
{

  public EventManagerUpdateException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause, int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause, errorCode);
  }
  
  public EventManagerUpdateException(ExceptionMessage msg, Throwable cause) 
  {
    super(msg, cause);
  }

  public EventManagerUpdateException(Throwable cause) 
  {
    super(cause);
  }
}
