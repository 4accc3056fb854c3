/*
 * Exception reporting a stale event, built only from explicit message fields, a cause and an error
 * code that go to EventModelBaseException.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;

public  class EventStaleException extends EventModelBaseException
{
  public EventStaleException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause, int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause, errorCode);
  }
}
