/*
 * Exception type that adds no state; both constructors hand the message details or
 * ExceptionMessage and the cause straight to the base class.
 */
package oracle.sysman.emSDK.events.evtmodel;

public class MissingArgumentException extends EventModelBaseRuntimeException
{

    public MissingArgumentException(String msg, String resourceBundle,
            String nlsID, String[] args, Throwable cause)
    {
        super(msg, resourceBundle, nlsID, args, cause);
    }

    public MissingArgumentException(ExceptionMessage msg,
            Throwable cause)
    {
        super(msg, cause);
    }
}
