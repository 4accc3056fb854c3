/*
 * Signals a failure while creating metadata; it passes the message, bundle, NLS id, arguments and
 * cause to the base class, with no error code.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;

public class MetadataInstantiationException extends EventModelBaseException
{
  public MetadataInstantiationException(String msg, String resourceBundle, String nlsID, String[] args, Throwable cause)
  {
    super(msg, resourceBundle, nlsID, args, cause);
  }
}
