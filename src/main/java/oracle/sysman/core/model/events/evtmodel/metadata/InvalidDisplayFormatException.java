/*
 * Thrown by EventType.extractAttribNames for a malformed display format; it passes the message,
 * bundle, NLS id, arguments, cause and error code to the base class.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;

public class InvalidDisplayFormatException extends EventModelBaseException
{
  public InvalidDisplayFormatException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause, int errCode)
  {
    super(msg, resourceBundle, nlsID, args, cause, errCode);
  }
}
