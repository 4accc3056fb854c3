package oracle.sysman.provision.dsvc.api.inst;

import java.util.Iterator;

/**
 * An interface for TaskExecution Instance.
 */
public interface TaskExecutionInstance extends StepInstance
{
  /**
   * Returns all the step instances that are the main flow of this Task Execution
   *
   * @return Iterator of StepInstance
   */
  public Iterator<? extends StepInstance> getMainInstances();

  /**
   * Returns all the step instances that are part of the remedy flow of this Task Execution
   *
   * @return Iterator of StepInstance
   */
  public Iterator<? extends StepInstance> getRemedyInstances();

}
