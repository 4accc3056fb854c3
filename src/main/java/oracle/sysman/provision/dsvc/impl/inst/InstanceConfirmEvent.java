/*
 * Event raised when a user confirms an instance. It carries two GUIDs and a reason code to the
 * UserActionEvent base, and the factory fixes the reason to user confirm.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class InstanceConfirmEvent extends UserActionEvent
{
  static final long serialVersionUID = -8117809556438604378L;
  
  public InstanceConfirmEvent(String instanceGUID, String stateGUID, BaseInstance.ReasonCode reasonCode)
  {
    super(instanceGUID, stateGUID, reasonCode);
  }
  
  /**
   * Passes its two GUIDs to the constructor in the same order and always uses REASON_USER_CONFIRM
   * as the reason code.
   */
  public static InstanceConfirmEvent createInstanceConfirmEvent(String deploymentInstanceGUID, String instanceGUID)
  {
    return new InstanceConfirmEvent(deploymentInstanceGUID, instanceGUID, BaseInstance.ReasonCode.REASON_USER_CONFIRM);
  }
}
