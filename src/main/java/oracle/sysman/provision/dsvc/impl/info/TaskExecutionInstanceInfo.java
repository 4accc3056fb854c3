/*
 * Run-time record for a Task step with two sub-containers, a main branch and a remedy branch.
 * addInstance sorts each child by class into one of those slots and also appends it to the
 * inherited child list. getMainInstances and getRemedyInstances iterate the steps inside the
 * matching slot. Both slots start null, and until the matching child is added these iterators
 * return null rather than an empty iterator.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;
import java.util.Iterator;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskExecutionInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Task;

public class TaskExecutionInstanceInfo extends InstanceContainerInfo implements
		TaskExecutionInstance {
	protected Task m_oTask;
	/**
	 * Filled by addInstance or the setter; a later main child replaces this slot, but both
	 * children stay in the inherited list.
	 */
	protected MainTaskExecutionInstanceInfo m_oMainTaskExecInst;
	protected RemedyTaskExecutionInstanceInfo m_oRemedyTaskExecInst;
  
  public TaskExecutionInstanceInfo(Task task, String curInstGuid, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
  {
	  super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		
		m_oTask = task;
	}
  
  /**
   * Sets the slot only; unlike addInstance, it leaves the inherited child list unchanged.
   */
  public void setMainTaskExecutionInstanceInfo(MainTaskExecutionInstanceInfo main)
  {
    m_oMainTaskExecInst = main;
  }
  
  public void setRemedyTaskExecutionInstanceInfo(RemedyTaskExecutionInstanceInfo remedy)
  {
    m_oRemedyTaskExecInst = remedy;
  }

  /**
   * Example: adding a main child and then a remedy child fills both slots and leaves a two-element
   * list. Any other kind of child is neither stored in a slot nor appended, so it is dropped
   * without an error.
   */
  @Override
  public void addInstance(BaseInstanceInfo bInst)
  {
    if (bInst instanceof MainTaskExecutionInstanceInfo)
    {
      MainTaskExecutionInstanceInfo main = (MainTaskExecutionInstanceInfo)bInst;
      setMainTaskExecutionInstanceInfo(main);
      super.addInstance(main);
    }
    else if (bInst instanceof RemedyTaskExecutionInstanceInfo)
    {
      RemedyTaskExecutionInstanceInfo remedy = (RemedyTaskExecutionInstanceInfo)bInst;
      setRemedyTaskExecutionInstanceInfo(remedy);
      super.addInstance(remedy);
    }
  }

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.TASK_EXEC_INST;
	}
	
	@Override
	public Iterator<? extends StepInstance> getMainInstances() {
		return m_oMainTaskExecInst == null ? null : m_oMainTaskExecInst.stepInstances();
	}

	@Override
	public Iterator<? extends StepInstance> getRemedyInstances() {
		return m_oRemedyTaskExecInst == null ? null : m_oRemedyTaskExecInst.stepInstances();
	}

	public MainTaskExecutionInstanceInfo getMainTaskExecutionInstance()
    {
	  return m_oMainTaskExecInst;
	}

	public RemedyTaskExecutionInstanceInfo getRemedyTaskExecutionInstance()
    {
	  return m_oRemedyTaskExecInst;
	}

	@Override
	public BaseStep getStep() {
		return m_oTask;
	}
	
}
