/*
 * Container instance for the steps of a main task step; it is built either empty and then set up
 * through initialize, or directly from a container, a parent, an execution context and the step
 * whose name it records.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

/**
 * Container instance for the steps of a Main Task Step.
 */
	
public class MainTaskExecutionInstanceImpl extends StepInstanceContainerImpl 
{
	
	/**
	 * Leaves container, parent and context unset; initialize supplies the container and parent
	 * afterwards.
	 */
	public MainTaskExecutionInstanceImpl()
	{

	}
	
	public MainTaskExecutionInstanceImpl( StepContainer container, BaseInstanceImpl parent, DSVCExecutionContextImpl ctxt, BaseStepImpl step ) {
		super(container, parent);
		this.setDSVCExecutionContext(ctxt);
		// The name comes from the given step, not from the container.
		this.setStepNameOrig(step.getName().toString());
	}

	public void initialize(StepContainer container, BaseInstanceImpl parent)
	{
		super.initialize( container, parent );
	}


	public BaseInstance.InstType getInstanceType()
	{
		return BaseInstance.InstType.MAIN_TASK_EXEC_INST;
	}


}
