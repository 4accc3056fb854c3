/*
 * Exception type with no state of its own; both constructors pass the cause and either a message
 * with resource bundle, NLS ID and arguments, or an ExceptionMessage, straight to the base class.
 */
package oracle.sysman.emSDK.events.evtmodel;

public class LocalizedIllegalArgumentException extends EventModelBaseRuntimeException
{

    public LocalizedIllegalArgumentException(String msg, String resourceBundle,
            String nlsID, String[] args, Throwable cause)
    {
        super(msg, resourceBundle, nlsID, args, cause);
    }

    public LocalizedIllegalArgumentException(ExceptionMessage msg,
            Throwable cause)
    {
        super(msg, cause);
    }

}
