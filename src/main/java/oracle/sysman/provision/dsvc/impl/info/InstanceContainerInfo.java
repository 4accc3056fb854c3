/*
 * Shared base for instance records that hold child instances: one mutable list filled by
 * addInstance and read by the iterator and the GUID lookup, plus a current-child pointer and a
 * current-child GUID. The GUID comes from the constructor, but the current child object is set
 * separately through setCurrentInstance, so this class does not keep the two in step. Subclasses
 * read the same list through their own typed getters.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;

public abstract class InstanceContainerInfo extends BaseInstanceInfo {
	protected String 					m_sCurrentInstanceGUID;
	protected BaseInstanceInfo			m_oCurrentInstance;
	/**
	 * Raw list so subclasses can cast it to their own element type; getInstancesList returns this
	 * field itself, so callers that add to the returned list change this container.
	 */
	protected List						m_oInsts = new ArrayList();

	public InstanceContainerInfo(String curInstGUID, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, 
	    int execCount) 
	{
	  super(guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
	  m_sCurrentInstanceGUID = curInstGUID;
	}

	public Iterator<? extends BaseInstance> instances() {
	  return getInstancesList().iterator();
	}

	public List<BaseInstanceInfo> getInstancesList() {
		List<BaseInstanceInfo> stepInsts = m_oInsts;
		return stepInsts;
	}

  /**
   * Linear scan that compares each child's GUID with the argument using equals and returns the
   * first match cast to StepInstance, or null when nothing matches; a matching child that is not a
   * StepInstance throws ClassCastException.
   */
  public StepInstance getChildInstance(String guid)
  {
    List bInsts = getInstancesList();
    for(Iterator it = bInsts.iterator(); it.hasNext();)
    {
      BaseInstanceInfo bInst = (BaseInstanceInfo)it.next();
      if (bInst.getGUID().equals(guid))
        return (StepInstance)bInst;
    }
    return null;
  }
  
  public void addInstance(BaseInstanceInfo bInst)
  {
    getInstancesList().add(bInst);
  }

	public BaseInstanceInfo getCurrentInstance() {
		return m_oCurrentInstance;
	}
  
  public void setCurrentInstance(BaseInstanceInfo currentInstance)
  {
    m_oCurrentInstance = currentInstance;
  }
  
  public String getCurrentInstanceGUID()
  {
    return m_sCurrentInstanceGUID;
  }
}
