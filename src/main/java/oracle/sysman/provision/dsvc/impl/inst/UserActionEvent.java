/*
 * Deployment event for user actions. Static factories map each action to its REASON_USER_* code.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class UserActionEvent extends DeploymentInstanceEvent {
	static final long serialVersionUID = -690962062948581093L;
	
	public UserActionEvent(String deploymentInstanceGUID,
            String instanceGUID, BaseInstance.ReasonCode reasonCode) {
		// The three-argument constructor passes a null data GUID, so every factory except the data
		// GUID form of createRetryEvent produces an event without one.
		this(deploymentInstanceGUID, instanceGUID, reasonCode, null);
	}
	
	public UserActionEvent(String deploymentInstanceGUID,
            String instanceGUID, BaseInstance.ReasonCode reasonCode, String dataGUID) {
		super(deploymentInstanceGUID, instanceGUID, reasonCode, dataGUID);
	}
	
	/**
	 * Each factory fixes only the reason code. The two GUIDs pass through unchanged.
	 */
	public static UserActionEvent createConfirmEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_CONFIRM);
	}
	public static UserActionEvent createIgnoreEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_IGNORE);
	}
	public static UserActionEvent createRetryEvent(String deploymentInstanceGUID, String instanceGUID) {
		return createRetryEvent(deploymentInstanceGUID, instanceGUID, null);
	}
	/**
	 * This is the only factory that can attach a data GUID. The two-argument overload calls it
	 * with null.
	 */
	public static UserActionEvent createRetryEvent(String deploymentInstanceGUID, String instanceGUID, String dataGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_RETRY, dataGUID);
	}
	public static UserActionEvent createStopEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_STOPPED);
	}
	public static UserActionEvent createSuspendEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_SUSPENDED);
	}
	public static UserActionEvent createResumeEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_RESUME);
	}
	public static UserActionEvent createRecoverEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_RECOVER);
	}
	public static UserActionEvent createContinueEvent(String deploymentInstanceGUID, String instanceGUID) {
		return new UserActionEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_CONTINUE);
	}

}
