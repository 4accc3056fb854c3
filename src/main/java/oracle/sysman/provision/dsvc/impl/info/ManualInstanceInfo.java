/*
 * Run-time record for an instance of a manual step, which is not a container: it stores the
 * ManualStep it was created from and returns it from getStep. It passes the GUID, status, reason,
 * timestamps, status URL and execution count to BaseInstanceInfo and reports MANUAL_INST as its
 * type.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ManualInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ManualStep;

public class ManualInstanceInfo extends BaseInstanceInfo implements ManualInstance {
    protected ManualStep m_oManual;

    public ManualInstanceInfo(ManualStep manual, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount) {
		
      super(guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		
      m_oManual = manual;
	}
	
	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.MANUAL_INST;
	}
	
	@Override
	public BaseStep getStep() {
		return m_oManual;
	}
}
