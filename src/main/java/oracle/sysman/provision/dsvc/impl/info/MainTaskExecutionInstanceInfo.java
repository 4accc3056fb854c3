/*
 * Step container for the main branch of a task execution that adds nothing beyond its type,
 * MAIN_TASK_EXEC_INST; TaskExecutionInstanceInfo.addInstance recognises it by class to fill its
 * main slot, whose steps getMainInstances iterates.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class MainTaskExecutionInstanceInfo extends StepInstanceContainerInfo
{
  public MainTaskExecutionInstanceInfo(String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
  {
		super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
  }

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.MAIN_TASK_EXEC_INST;
	}
}
