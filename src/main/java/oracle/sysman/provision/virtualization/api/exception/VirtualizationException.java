package oracle.sysman.provision.virtualization.api.exception;

/**
 * Failure of a virtualization data store or platform call.
 */
public class VirtualizationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public VirtualizationException(String msg)
    {
        super(msg);
    }

    public VirtualizationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
