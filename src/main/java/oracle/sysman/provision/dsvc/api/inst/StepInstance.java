package oracle.sysman.provision.dsvc.api.inst;

import oracle.sysman.provision.dsvc.api.oper.BaseStep;

/**
 * A base interface for step instance objects.
 */
public interface StepInstance extends BaseInstance
{
  /**
   * Gets the corresponding Step
   * @return Base step
   */
  public BaseStep getStep();

  /**
   * Gets the statusURL of StepInstance
   * @throws DeplSvcExecutionException 
   * @return resolved statusURL
   */
  public String getStatusURL() throws DeplSvcExecutionException;
}
