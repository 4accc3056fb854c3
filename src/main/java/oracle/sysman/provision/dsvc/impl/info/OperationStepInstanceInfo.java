/*
 * Run-time record for an instance of an OperationStep that links to a deployment instance by name
 * only. getStep returns the OperationStep. getDeploymentInstance resolves the stored name through
 * the DeploymentServiceManager singleton on every call, so the result reflects the manager's state
 * at that moment rather than an object captured at construction.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationStepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;

/* class to represent run-time instance of an operation step */

public class OperationStepInstanceInfo extends BaseInstanceInfo implements OperationStepInstance {
    /**
     * Name of the linked deployment instance, not the object; null means no instance is linked.
     */
    protected String m_sDeplInstName;
    protected OperationStep m_oOperStep;

	public OperationStepInstanceInfo(OperationStep operStep, String deplInstName, String guid, BaseInstance.StatusCode status, 
	    BaseInstance.ReasonCode reason, Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, 
	    String statusURL, int execCount) {
    
    super(guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);

		m_oOperStep = operStep;
		m_sDeplInstName = deplInstName;
	}

 	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.OPERATION_STEP_INST;
	}
 	
   //Gets the step object which this instance is an instance of
	@Override
	public BaseStep getStep() {
		return m_oOperStep;
	}
	
	@Override
    public DeploymentInstance getDeploymentInstance() throws DeplSvcExecutionException
    {
      // With no linked name, return null without asking the manager.
      if(m_sDeplInstName == null)
      {
        return null;
      }
      try{
        return DeploymentServiceManager.instance().getDeploymentInstance(m_sDeplInstName);
      }
      catch(DeploymentServiceException dse)
      {
        throw new DeplSvcExecutionException(dse.getMessage(),dse);
      }
    }	
}
