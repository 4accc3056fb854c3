/*
 * Run-time record for an instance of a Group step, and a step container whose getStep returns the
 * Group it was built from.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.GroupInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Group;

public class GroupInstanceInfo extends StepInstanceContainerInfo implements
		GroupInstance {
	/**
	 * Returned by getStep; every other constructor argument goes to StepInstanceContainerInfo,
	 * which keeps the ids, status, timestamps and children.
	 */
	Group m_oGroup;
	
	public GroupInstanceInfo(Group grp, String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
	{
		super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		m_oGroup = grp;
	}
	
	@Override
	public BaseStep getStep() {
		return m_oGroup;
	}

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.GROUP_INST;
	}
}
