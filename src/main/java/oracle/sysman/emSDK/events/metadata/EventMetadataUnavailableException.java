package oracle.sysman.emSDK.events.metadata;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

/**
 * This exception is thrown when the event metadata cannot be
 * fetched.
 *
 */
public class EventMetadataUnavailableException extends EventModelBaseException
{

    /**
     * @param msg Text for the exception
     * @param cause Underlying exception (if any)
     */
    public EventMetadataUnavailableException(String msg, 
                                             String resourceBundle, 
                                             String nlsID, 
                                             String[] args, 
                                             Throwable cause,
                                             int errorCode)
    {
        // Only this constructor forwards an errorCode.
        super(msg, resourceBundle, nlsID, args, cause, errorCode);
    }

    /**
     * This form passes no separate error code to the base class.
     */
    public EventMetadataUnavailableException(ExceptionMessage msg, 
                                             Throwable cause)
    {
        super(msg, cause);
    }

}
