/*
 * Step container instance that reports itself as a remedy task execution. Beyond that type, it
 * only wires up the container, parent, execution context and the originating step's name when
 * constructed.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

public class RemedyTaskExecutionInstanceImpl extends StepInstanceContainerImpl
{

	public RemedyTaskExecutionInstanceImpl()
	{}
	
	/**
	 * The step supplies only its name, which is kept as the original step name; the container and
	 * parent go to the superclass constructor.
	 */
	public RemedyTaskExecutionInstanceImpl(StepContainer container, BaseInstanceImpl parent,
			DSVCExecutionContextImpl ctxt,BaseStepImpl step)
	{
		super(container, parent);
		this.setDSVCExecutionContext(ctxt);
		this.setStepNameOrig(step.getName().toString());
	}
	
	@Override
	public void initialize(StepContainer container, BaseInstanceImpl parent) {
		super.initialize(container, parent);
	}
	
	@Override
	public BaseInstance.InstType getInstanceType() {
		return BaseInstance.InstType.REMEDY_TASK_EXEC_INST;
	}
}
