/*
 * Signals an event type parsing error; each constructor passes its arguments straight to
 * EventModelBaseException, either as message text, bundle, NLS id and arguments, or as a prepared
 * ExceptionMessage, with a cause.
 */
package oracle.sysman.core.app.events.evtmodel.parser;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

public class EventTypeParseException extends EventModelBaseException 
{
  public EventTypeParseException(String msg, String resourceBundle,
                                 String nlsID, String[] args,
                                 Throwable cause)
  {
    super(msg, resourceBundle, nlsID, args, cause);
  }

  public EventTypeParseException(ExceptionMessage msg, Throwable cause)
  {
    super(msg, cause);
  }
}
