/*
 * Checked base exception for deployment service failures, built from a message and an optional
 * cause that Exception keeps for chaining.
 */
package oracle.sysman.provision.dsvc.api;

/**
 * Base deployment service exception
 *  */
public class DeploymentServiceException extends Exception
{
	static final long serialVersionUID = -4835095259092660365L;

	public DeploymentServiceException(String msg)
    {
        super(msg);
    }

    public DeploymentServiceException(String msg,
            Throwable cause)
    {
        super(msg,cause);
    }
}
