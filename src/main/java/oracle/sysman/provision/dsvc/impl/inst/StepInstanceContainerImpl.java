package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.StepInstanceContainer;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;

/**
 * Helper class: This class defines common methods for all classes that
 * act as a containers for executing serial steps
 *
 */
public abstract class StepInstanceContainerImpl extends SerialStepInstanceContainerImpl 
                                            implements StepInstanceContainer  {
    /**
     * No container is set here; initialize must be called before the instance is run.
     */
    protected StepInstanceContainerImpl() {
    }

	@Override
	protected void initialize(StepContainer c, BaseInstanceImpl parent) {
		super.initialize(c, parent);
	}

	@Override
	protected void initialize(BaseInstanceImpl parent) {
		// Calls the two-argument base initialize directly, so no step container is set.
		super.initialize(parent, getDSVCExecutionContext());
	}

    /**
     * Constructor
     */
    public StepInstanceContainerImpl (StepContainer c, BaseInstanceImpl p) {
        // The overridable initialize runs from this constructor, before any subclass field
        // initializers have run.
        initialize(c,p);
    }
}
