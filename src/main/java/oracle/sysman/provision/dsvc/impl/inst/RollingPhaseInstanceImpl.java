/*
 * Instance of a rolling phase that keeps its RollingPhaseImpl definition, reports the ROLLING_INST
 * type and returns that definition as its step. Its other behavior is inherited from
 * SerialPhaseElementInstanceContainerImpl.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.RollingPhaseInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;

public class RollingPhaseInstanceImpl extends SerialPhaseElementInstanceContainerImpl implements RollingPhaseInstance {
	RollingPhaseImpl m_oRollingPhaseImpl; 
	public RollingPhaseInstanceImpl(RollingPhaseImpl  impl, BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
	{
		super(impl, parent, ctx);
		m_oRollingPhaseImpl = impl;
		setStepNameOrig(impl.getName().toString());
	}
	@Override
	public BaseInstance.InstType getInstanceType() {
		return BaseInstance.InstType.ROLLING_INST;
	}
	/**
	 * Returns the rolling phase passed to the constructor.
	 */
	@Override
	public BaseStep getStep() {
		return m_oRollingPhaseImpl;
	}
}
