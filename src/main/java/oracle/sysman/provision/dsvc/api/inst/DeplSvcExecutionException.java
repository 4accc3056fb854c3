/*
 * Parent of IllegalListException and JobSubmissionException; both constructors pass the message,
 * and optionally a cause, straight to DeploymentServiceException.
 */
package oracle.sysman.provision.dsvc.api.inst;

import oracle.sysman.provision.dsvc.api.DeploymentServiceException;

public class DeplSvcExecutionException extends DeploymentServiceException
{
  static final long serialVersionUID = -7491323073503621588L;

  public DeplSvcExecutionException(String msg)
  {
    super(msg);
  }
  
  public DeplSvcExecutionException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
