package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ParallelPhaseInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;

/**
 * Parallel Phase Instance Interface implementation class. This class is the implementation for a single parallel instance.
 * This extends the ParallelPhaseElementInstanceContainerImpl.
 */
public class ParallelPhaseInstanceImpl extends ParallelPhaseElementInstanceContainerImpl implements ParallelPhaseInstance
{
    /**
     * This holds the same phase object as the superclass field of the same name, which it hides;
     * getStep returns it.
     */
    ParallelPhaseImpl m_oParallelPhase;

    public ParallelPhaseInstanceImpl(ParallelPhaseImpl impl, BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
    {
        super(impl, parent, ctx);
        m_oParallelPhase = impl;
        // This sets the same name the superclass constructor already set.
        setStepNameOrig(impl.getName().toString());
    }

    @Override
    public BaseInstance.InstType getInstanceType()
    {
        return BaseInstance.InstType.PARALLEL_INST;
    }

    @Override
    public BaseStep getStep()
    {
        return m_oParallelPhase;
    }

} // End of class.
