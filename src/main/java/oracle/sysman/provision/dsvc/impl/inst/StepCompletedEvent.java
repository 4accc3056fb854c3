/*
 * Event reporting that a step instance finished; it adds no fields, so outcomes are told apart by
 * its reason code, such as REASON_STEP_SUCCEEDED or REASON_STEP_RECOVERED.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * Step completed event
 * 
 *
 */
/*Package*/public class StepCompletedEvent extends DeploymentInstanceEvent 
{
    static final long serialVersionUID = 5156585526074961906L;

    /**
     * constructor
     */
    public StepCompletedEvent(String deploymentInstanceGUID, 
                              String instanceGUID,
                              BaseInstance.ReasonCode rCode) {
        super (deploymentInstanceGUID, instanceGUID, rCode);
    }
}
