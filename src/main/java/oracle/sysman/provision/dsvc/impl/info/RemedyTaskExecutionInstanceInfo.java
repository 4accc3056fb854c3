/*
 * Step container for the remedy branch of a task execution that adds nothing beyond its type,
 * REMEDY_TASK_EXEC_INST; TaskExecutionInstanceInfo.addInstance detects it by class to fill the
 * remedy slot read by getRemedyInstances.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class RemedyTaskExecutionInstanceInfo extends StepInstanceContainerInfo
{
  public RemedyTaskExecutionInstanceInfo(String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
  {
		super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
  }

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.REMEDY_TASK_EXEC_INST;
	}
}
