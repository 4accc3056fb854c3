/*
 * Task instance that inherits all behaviour from SerialTaskExecutionInstanceContainerImpl. It only
 * reports its own type, TASK_INST.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskInstance;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;

public class TaskInstanceImpl extends SerialTaskExecutionInstanceContainerImpl implements TaskInstance {
	
	public TaskInstanceImpl() {
		super();
	}
	
	/**
	 * The task definition, parent and context go unchanged to the container superclass.
	 */
	public TaskInstanceImpl(TaskImpl t, BaseInstanceImpl p, DSVCExecutionContextImpl ctxt) {
		super(t, p, ctxt);
	}
	
	@Override
	public BaseInstance.InstType getInstanceType() {
		return BaseInstance.InstType.TASK_INST;
	}
}
