package oracle.sysman.provision.dsvc.api.inst;

import oracle.sysman.provision.dsvc.api.DeploymentInstance;

/*
 * OperationStep instance
 */

public interface OperationStepInstance extends StepInstance
{
  /**
   * This method gets the DeploymentInstance associated with this Step.
   * It returns null if there is no deployment instance for this Step.
   *
   * @return DeploymentInstance instance for this Step.
   *
   * @throws DeplSvcExecutionException
   *  This can be thrown because of invalid data in the repository.
   */
  public abstract DeploymentInstance getDeploymentInstance() throws DeplSvcExecutionException;
}
