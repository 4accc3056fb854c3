package oracle.sysman.provision.dsvc.api.inst;

import java.util.Iterator;

/**
 * This class represents the Phase Instance
 */

public interface PhaseInstance extends StepInstance
{
  /**
   * Returns Phase Element Instances
   *
   * @return Iterator of oracle.sysman.provision.dsvc.api.inst.PhaseElementInstance
   */
  public abstract Iterator<? extends PhaseElementInstance> getPhaseElementInstances();

}
