/*
 * Instance record for a choice branch: all state comes from `StepInstanceContainerInfo`, and the
 * instance type is fixed as `CHOICE_INST`.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ChoiceInstance;

public class ChoiceInstanceInfo extends StepInstanceContainerInfo implements ChoiceInstance
{
  public ChoiceInstanceInfo(String curInstGuid, String guid, BaseInstance.StatusCode status,
                            BaseInstance.ReasonCode reason, Timestamp createdOn, Timestamp startedOn,
                            Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int index)
  {
    // Every argument, including the current-instance GUID, is forwarded unchanged in the same
    // order.
    super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, index);
  }

  public BaseInstance.InstType getInstanceType()
  {
    return InstType.CHOICE_INST;
  }
}
