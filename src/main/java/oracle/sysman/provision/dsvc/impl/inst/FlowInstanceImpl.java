/*
 * Instance of a flow step. The parallel container base receives the flow, parent and context,
 * while this class keeps the flow so it can return it as its step and use its name as the original
 * step name, and it reports its type as FLOW_INST.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.FlowInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.FlowImpl;

/**
 * 
 * This class implements the flow instance 
 */
public class FlowInstanceImpl extends ParallelStepInstanceContainerImpl
	implements FlowInstance
{

	/** The Operational BaseStep Impl object corresponding to this instance */
	private FlowImpl m_oFlow;

	public FlowInstanceImpl()
	{
	}
	
	public FlowInstanceImpl(FlowImpl flow, BaseInstanceImpl parent, 
			DSVCExecutionContextImpl ctxt)
	{
		super(flow, parent, ctxt);
		m_oFlow = flow;
		setStepNameOrig(m_oFlow.getName().toString());
	}


	@Override
	public BaseInstance.InstType getInstanceType()
	{
		return BaseInstance.InstType.FLOW_INST;
	}

	public BaseStep getStep()
	{
		return m_oFlow;
	}

}
