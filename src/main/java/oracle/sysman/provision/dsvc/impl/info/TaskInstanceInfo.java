/*
 * Read-only description of a task instance: it keeps the Task step the instance was made for and
 * passes all instance data (GUIDs, status, reason, timestamps, status URL, index) to
 * InstanceContainerInfo. The inherited list of child instances is exposed as task execution
 * instances, and the inherited current instance is exposed as the latest one.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskExecutionInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Task;

public class TaskInstanceInfo extends InstanceContainerInfo
                              implements TaskInstance
{
  /**
   * The step this instance describes; getStep returns it unchanged and it is never replaced after
   * construction.
   */
  protected Task       m_oTask;
  
  public TaskInstanceInfo(Task inTask,
                          String    parentInstGUID,
                          String    instanceGUID,
                          StatusCode   status,
                          ReasonCode   reason,
                          Timestamp created, Timestamp started,
                          Timestamp lastUpdated, Timestamp completed,
                          String statusUrl, int index )
  {
      // The superclass keeps every value except the task; the task is stored only after the super
      // call, since Java requires that call to come first.
      super(parentInstGUID, instanceGUID, status, reason, created, started, lastUpdated, completed, statusUrl, index);
      
      m_oTask = inTask;
  }
  
  public Iterator<? extends TaskExecutionInstance> getTaskExecutionInstances()
  {
      return getTaskExecutionInstancesList().iterator();
  }
  
  protected List<? extends TaskExecutionInstance> getTaskExecutionInstancesList()
  {
      // This generic cast is unchecked, so it relies on every element of the inherited m_oInsts
      // list being a TaskExecutionInstance; a wrong element fails only when a caller reads it.
      List<? extends TaskExecutionInstance> insts = 
                      (List<? extends TaskExecutionInstance>) m_oInsts;
      
      return insts;
  }
  
  public TaskExecutionInstance getLatestTaskExecutionInstance()
  {
      // The cast needs the inherited current instance to be a TaskExecutionInstance; a null
      // current instance passes through as null.
      return (TaskExecutionInstance)getCurrentInstance();
  }
  
  public InstType getInstanceType()
  {
      return BaseInstance.InstType.TASK_INST;
  }
  
  public BaseStep getStep()
  {
    return m_oTask;
  }
}
