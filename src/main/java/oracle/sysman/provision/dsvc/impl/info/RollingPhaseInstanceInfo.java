/*
 * Concrete phase instance for a rolling phase. It passes every constructor argument to
 * PhaseInstanceInfo, which keeps the Phase and the element child list, and only supplies
 * ROLLING_INST as the instance type, so element handling is exactly that of the base class.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.RollingPhaseInstance;
import oracle.sysman.provision.dsvc.api.oper.Phase;

public class RollingPhaseInstanceInfo extends PhaseInstanceInfo implements RollingPhaseInstance {
	public RollingPhaseInstanceInfo(Phase phase, String curInstGuid, String guid, BaseInstance.StatusCode status, 
	    BaseInstance.ReasonCode reason, Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, 
      Timestamp completedOn, String statusURL, int execCount) 
	{
	  super(phase, curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
	}

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.ROLLING_INST;
	}
}
