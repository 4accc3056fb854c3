/*
 * Event raised when a user asks to retry an instance. It passes the deployment and instance GUIDs
 * to the UserActionEvent base together with a reason code.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class InstanceRetryEvent extends UserActionEvent
{
  static final long serialVersionUID = 3984498990883044792L;
  
  public InstanceRetryEvent(String deploymentInstanceGUID, String instanceGUID, BaseInstance.ReasonCode reasonCode)
  {
    super(deploymentInstanceGUID, instanceGUID, reasonCode);
  }
  
  /**
   * Always supplies REASON_USER_RETRY, so callers only provide the two GUIDs.
   */
  public static InstanceRetryEvent createInstanceRetryEvent(String deploymentInstanceGUID, String instanceGUID)
  {
    return new InstanceRetryEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_RETRY);
  }
}
