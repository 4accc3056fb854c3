/*
 * Checked exception raised when a JAXB object cannot be turned into an impl object; it extends
 * DeploymentServiceException and can wrap the underlying cause.
 */
package oracle.sysman.provision.dsvc.xml;

import oracle.sysman.provision.dsvc.api.DeploymentServiceException;

public class DeplSvcUnmarshallException extends DeploymentServiceException
{
  /**
   * serialVersionUID added for serialization
   */
  static final long serialVersionUID = -3835756456736257379L;

  public DeplSvcUnmarshallException(String msg)
  {
    super(msg);
  }
  
  public DeplSvcUnmarshallException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
