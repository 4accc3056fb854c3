package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseRuntimeException;

/**
 * An undefined attribute was used in configuration data for an event type (e.g. in a signature, column definition) or not
 * available for Event definition file metadata.
 */
public class UndefinedAttributeException
  extends EventModelBaseRuntimeException
{

  /**
   * Constructor for the exception with both human-readable and resource bundle based error messages.
   * 
   * @param message Human readable message 
   * @param bundle Resource bundle name containing error message
   * @param messageId Resource bundle message key
   * @param messageParameters Parameters for substitution in resource bundle message
   * @param cause An exception that causes this exception 
   */
  public UndefinedAttributeException(String message, 
                                     String bundle, 
                                     String messageId, 
                                     String[] messageParameters,
                                     Throwable cause)
  {
    // All arguments go to the superclass unchanged. messageId names the key in the bundle, and
    // messageParameters fill that message's placeholders. The human-readable message is carried
    // alongside.
    super(message, bundle, messageId, messageParameters, cause);
  }
}
