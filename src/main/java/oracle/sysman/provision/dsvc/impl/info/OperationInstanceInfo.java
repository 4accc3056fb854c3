/*
 * Top-level step container for one run of an operation. It keeps the owning DeploymentInstanceInfo
 * rather than the Operation itself, so getOperation asks that deployment instance on every call.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.OperationInstance;
import oracle.sysman.provision.dsvc.api.oper.Operation;

public class OperationInstanceInfo extends StepInstanceContainerInfo implements OperationInstance {
	/**
	 * getOperation dereferences this without a check, so it has to be non-null before that call.
	 */
	protected DeploymentInstanceInfo m_oDeplInstInfo;
	
  public OperationInstanceInfo(DeploymentInstanceInfo deplInstInfo, String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount) {
    super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		m_oDeplInstInfo = deplInstInfo;
	}
	
 	@Override
 	public Operation getOperation() {
 		return m_oDeplInstInfo.getOperation();
 	}
 	
	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.OPERATION_INST;
	}
}
