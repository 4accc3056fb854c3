/*
 * Run-time record for a Switch step: a container whose current child is the chosen case. getStep
 * returns the Switch. getCaseInstance reads the inherited current instance, so it stays null until
 * setCurrentInstance is called with that case.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.CaseInstance;
import oracle.sysman.provision.dsvc.api.inst.SwitchInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Switch;

public class SwitchInstanceInfo extends InstanceContainerInfo implements
		SwitchInstance {
	protected Switch m_oSwitch;
  
  public SwitchInstanceInfo(Switch switchStep, String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
	{
	  super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		
		m_oSwitch = switchStep;
	}
	
	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.SWITCH_INST;
	}

	@Override
	public BaseStep getStep() {
		return m_oSwitch;
	}

	@Override
	public CaseInstance getCaseInstance() {
		// A current instance that is not a CaseInstance throws ClassCastException here.
		return (CaseInstance)getCurrentInstance();
	}
}
