package oracle.sysman.eml.app;

/**
 * An exception to indicate that the EM application (OMS) being remotely accessed
 * is in decommissioned mode.
 *
 * The semantics of this exception is that the OMS which has been remotely accessed
 * is still active, but it is in a decommissioned mode.
 */


public class ActiveOMSDecommissionedException extends Exception
{
    /**
     * Constructor
     *
     * @param hostURL The EM web server URL that is being accessed remotely
     *
     */
    public ActiveOMSDecommissionedException(String hostURL)
    {
    	// The URL becomes the exception message, so getMessage() returns the accessed URL.
    	super(hostURL);
    }
}
