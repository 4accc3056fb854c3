/*
 * General event manager exception that passes each of its three constructor forms straight to
 * EventModelBaseException. The forms are: message text with bundle key, args and error code; a
 * prepared ExceptionMessage; or a bare cause.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

public class EventManagerException extends EventModelBaseException
{
  public EventManagerException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause, int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause, errorCode);
  }
  
  public EventManagerException(ExceptionMessage msg, Throwable cause) 
  {
    super(msg, cause);
  }

  public EventManagerException(Throwable cause) 
  {
    super(cause);
  }
}
