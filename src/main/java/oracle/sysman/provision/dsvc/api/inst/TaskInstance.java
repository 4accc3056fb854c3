package oracle.sysman.provision.dsvc.api.inst;

import java.util.Iterator;

/**
 * An interface for Task Instance.
 */
public interface TaskInstance extends StepInstance
{
  /**
   * Returns all occurances of Task Execution instances
   *
   * @return Iterator of TaskExecutionInstance
   */
  public Iterator<? extends TaskExecutionInstance> getTaskExecutionInstances();

  /**
   * Returns the latest occurance of Task Execution instance, same as
   * the last thing in the iterator.
   *
   * @return Latest Task Execution instance
   */
  public TaskExecutionInstance getLatestTaskExecutionInstance();
}
