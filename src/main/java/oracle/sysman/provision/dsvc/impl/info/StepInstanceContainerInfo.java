/*
 * Abstract container whose children are step instances. It reads the inherited child list and
 * current child as StepInstance, and the concrete subclass supplies the instance type.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstanceContainer;

public abstract class StepInstanceContainerInfo extends InstanceContainerInfo implements StepInstanceContainer {
  public StepInstanceContainerInfo(String curInstGUID, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
        Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount) 
  {
    super(curInstGUID, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
  }

  @Override
  @Deprecated
  public Iterator<StepInstance> allStepInstances() {
    // Alias kept for the deprecated interface method, so both iterators walk the same list.
    return stepInstances();
  }

  @Override
  public Iterator<StepInstance> stepInstances() {
    return getStepInstancesList().iterator();
  }

  protected List<StepInstance> getStepInstancesList()
  {
    // Unchecked cast of the raw list; since addInstance accepts any BaseInstanceInfo, a child that
    // is not a StepInstance fails only when a caller takes it from the iterator.
    List<StepInstance> stepInsts = (List<StepInstance>)m_oInsts;
    return stepInsts;
  }

  @Override
  public StepInstance getCurrentStepInstance() {
    // Null until setCurrentInstance is called; the cast throws if the current instance is not a
    // StepInstance.
    return (StepInstance)getCurrentInstance();
  }
}
