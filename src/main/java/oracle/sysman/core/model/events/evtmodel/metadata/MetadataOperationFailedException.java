/*
 * Signals a failed metadata operation. It can be built from a message with bundle, NLS id,
 * arguments and error code, from an ExceptionMessage with a cause, or from a cause alone. Each
 * constructor only forwards to the matching base constructor.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

public class MetadataOperationFailedException extends EventModelBaseException
{
  public MetadataOperationFailedException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause, int errorCode)
  {
    super(msg, resourceBundle, nlsID, args, cause, errorCode);
  }

  public MetadataOperationFailedException(ExceptionMessage msg, Throwable cause)
  {
    super(msg, cause);
  }

  public MetadataOperationFailedException(Throwable cause)
  {
    super(cause);
  }
}
