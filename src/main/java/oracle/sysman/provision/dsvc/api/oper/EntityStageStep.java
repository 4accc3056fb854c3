/*
 * Describes a library job step that refers to an entity both as a String and as a URN.
 */
package oracle.sysman.provision.dsvc.api.oper;

import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;

/**
 * Interface that defines the Entity Stage Step.
 */

public interface EntityStageStep extends LibraryStep
{
  public String getEntity();

  public void setEntity(String pEntity);

  /**
   * Unlike the String getter, reading the URN form can throw DeploymentServiceException.
   */
  public URN getEntityURN() throws DeploymentServiceException;

  public void setEntityURN(URN pEntity);

}
