/*
 * Instance record for a choose construct. It pairs container state from `InstanceContainerInfo`
 * with the `Choose` step it was created for. `getStep` returns that step, and `getChoiceInstance`
 * narrows the container's current instance to a `ChoiceInstance`.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ChoiceInstance;
import oracle.sysman.provision.dsvc.api.inst.ChooseInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Choose;

public class ChooseInstanceInfo extends InstanceContainerInfo implements ChooseInstance
{
  protected Choose m_oChoose;

  public ChooseInstanceInfo(Choose choose, String curInstGuid, String guid, 
                            BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
                            Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, 
                            Timestamp completedOn, String statusURL, int index)
  {
    super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, index);
    // Stored only so that `getStep` can return it. The constructor does not check it for null.
    m_oChoose = choose;
  }
  
  public BaseInstance.InstType getInstanceType()
  {
    return (InstType.CHOOSE_INST);
  }

  public BaseStep getStep()
  {
    return m_oChoose;
  }

  /**
   * The cast throws `ClassCastException` when the current instance is of another type. A null
   * current instance passes through as null.
   */
  public ChoiceInstance getChoiceInstance()
  {
    return (ChoiceInstance)getCurrentInstance();
  }
}
