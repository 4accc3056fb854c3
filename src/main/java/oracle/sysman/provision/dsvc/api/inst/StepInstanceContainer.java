package oracle.sysman.provision.dsvc.api.inst;

import java.util.Iterator;

/**
 * Interface that represents an instance with children instances.
 */

public interface StepInstanceContainer extends BaseInstance
{
  /**
   * Returns the StepInstance children contained within this StepInstanceContainer.
   * @deprecated Replaced by {@link #stepInstances}
   *
   * @return Iterator ot oracle.sysman.provision.dsvc.api.inst.StepInstance
   */
  @Deprecated
  public Iterator<StepInstance> allStepInstances();

  /**
   * Returns the StepInstance children contained within this StepInstanceContainer.
   *
   * @return Iterator oracle.sysman.provision.dsvc.api.inst.StepInstance
   */
  public Iterator<StepInstance> stepInstances();

  /*
   * Given a guid, get the step instance that is a child of this one
   */
  public StepInstance getChildInstance(String guid);

  /**
   * Returns the current StepInstance.
   *
   * @return Current StepInstance
   */
  public StepInstance getCurrentStepInstance();
}
