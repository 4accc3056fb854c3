/*
 * Groups a target's agreement statuses; the list starts empty rather than null, and
 * getSlaStatusList hands out the live list, so callers' changes reach this object.
 */
package oracle.sysman.eml.slm.data;

import java.util.ArrayList;

import oracle.sql.RAW;

/**
 * The service level agreement statuses of one target.
 */
public class SlaStatusData
{
  private RAW targetGuid;
  private ArrayList<SlaStatusItem> slaStatusList = new ArrayList<SlaStatusItem>();

  public void setTargetGuid(RAW targetGuid)
  {
    this.targetGuid = targetGuid;
  }

  public void setSlaStatusList(ArrayList<SlaStatusItem> slaStatusList)
  {
    this.slaStatusList = slaStatusList;
  }

  public ArrayList<SlaStatusItem> getSlaStatusList()
  {
    return slaStatusList;
  }
}
