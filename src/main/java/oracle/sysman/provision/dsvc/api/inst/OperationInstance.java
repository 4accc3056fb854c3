/*
 * A base instance that also holds step instances, exposing its Operation and a status URL that may
 * throw DeplSvcExecutionException.
 */
package oracle.sysman.provision.dsvc.api.inst;

import oracle.sysman.provision.dsvc.api.oper.Operation;

public interface OperationInstance extends BaseInstance, StepInstanceContainer
{
  public Operation getOperation();

  public String getStatusURL() throws DeplSvcExecutionException;
 
}
