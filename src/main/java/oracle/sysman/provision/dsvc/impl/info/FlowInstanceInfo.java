/*
 * Represents one flow instance: it passes GUIDs, status, reason, timestamps, status URL and index
 * to StepInstanceContainerInfo and adds only the Flow definition.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.FlowInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Flow;

public class FlowInstanceInfo extends StepInstanceContainerInfo
  implements FlowInstance
{
  /**
   * Package-private and set only by the constructor; getStep returns it as the step definition.
   */
  Flow m_oFlow;

  public FlowInstanceInfo(Flow flow,
                          String curInstGuid,
                          String guid,
                          BaseInstance.StatusCode status,
                          BaseInstance.ReasonCode reason,
                          Timestamp createdOn,
                          Timestamp startedOn,
                          Timestamp lastUpdatedOn,
                          Timestamp completedOn,
                          String statusURL,
                          int index)
  {
    super(curInstGuid, guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, index);
    m_oFlow = flow;
  }

  @Override
  public BaseStep getStep()
  {
    return m_oFlow;
  }

  @Override
  public BaseInstance.InstType getInstanceType()
  {
    // The result is fixed and does not depend on the flow or status given to the constructor.
    return BaseInstance.InstType.FLOW_INST;
  }
}
