/*
 * Checked exception for JAXB setup failures, thrown by OperJAXBAdapter.instance(); as a
 * DeploymentServiceException it is caught by handlers of that type.
 */
package oracle.sysman.provision.dsvc.xml;

import oracle.sysman.provision.dsvc.api.DeploymentServiceException;

public class DeplSvcJAXBException extends DeploymentServiceException
{
  /**
   * serialVersionUID added for serialization
   */
  static final long serialVersionUID = -471977992881523964L;

  
  public DeplSvcJAXBException(String msg)
  {
    super(msg);
  }
  
  public DeplSvcJAXBException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
