/*
 * Checked exception raised when an impl object cannot be turned into its JAXB form; it extends
 * DeploymentServiceException and can carry a cause.
 */
package oracle.sysman.provision.dsvc.xml;

import oracle.sysman.provision.dsvc.api.DeploymentServiceException;

public class DeplSvcMarshallException extends DeploymentServiceException
{
  /**
   * serialVersionUID added for serialization
   */
  static final long serialVersionUID = 1583219924523731043L;

  public DeplSvcMarshallException(String msg)
  {
    super(msg);
  }
  
  public DeplSvcMarshallException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
