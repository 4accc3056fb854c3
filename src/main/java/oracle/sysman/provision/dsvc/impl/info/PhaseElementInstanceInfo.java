/*
 * Step container for the part of a phase that runs against one element, which is either a target,
 * given as a name and type, or a plain string. getPhaseElement picks the form, and a target name
 * always wins, so the string element is ignored whenever a target name was given.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.PhaseElementInstance;

public class PhaseElementInstanceInfo extends StepInstanceContainerInfo implements PhaseElementInstance
{
  protected String m_sElement;
  protected String m_sTargetName; 
  protected String m_sTargetType; 
  
  public PhaseElementInstanceInfo(String targetName, String targetType, String element, String curInstGuid, String guid, 
    BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, 
    Timestamp completedOn, String statusURL, int execCount)
  {
		super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
    m_sElement = element;
    m_sTargetName = targetName; 
    m_sTargetType = targetType; 
  }

	@Override
  public Object getPhaseElement() {
    // Example: targetName "db1" with type "t1" yields a new TargetPropertyValue on every call,
    // even when element is set. A null targetName returns element, which may itself be null.
    if(m_sTargetName != null)
    {
      TargetPropertyValue targetValue = new TargetPropertyValue(m_sTargetName, m_sTargetType);
      return targetValue; 
    }
    return m_sElement;
  }

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.PHASE_ELEMENT_INST;
	}

  public String getTargetName()
  {
    return m_sTargetName;
  }
  public String getTargetType()
  {
    return m_sTargetType;
  }
}
