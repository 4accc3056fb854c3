/*
 * Abstract run-time record for a phase. It holds the Phase step and exposes the inherited child
 * list as phase element instances, leaving the instance type to the concrete subclass. getStep and
 * getPhase return the same Phase object.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.PhaseElementInstance;
import oracle.sysman.provision.dsvc.api.inst.PhaseInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Phase;

public abstract class PhaseInstanceInfo extends InstanceContainerInfo implements PhaseInstance {
  protected Phase m_oPhase;

  public PhaseInstanceInfo(Phase phase, String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
        Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
  {
    super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
    m_oPhase = phase;
  }

  @Override
  public Iterator<? extends PhaseElementInstance> getPhaseElementInstances() {
    return getPhaseElementInstancesList().iterator();
  }

  /**
   * Reads the shared raw list as PhaseElementInstance without any check; addInstance accepts any
   * BaseInstanceInfo, so a child of another kind shows up as a ClassCastException only where a
   * caller uses it as a PhaseElementInstance.
   */
  protected List<? extends PhaseElementInstance> getPhaseElementInstancesList() {
    List<? extends PhaseElementInstance> phaseInsts = m_oInsts;
    return phaseInsts;
  }

  @Override
  public BaseStep getStep()
  {
    return m_oPhase;
  }

  public Phase getPhase()
  {
    return m_oPhase;
  }
}
