/*
 * Identifies an event instance by its GUID and an optional row SCN, where -1 means no SCN was
 * given. getChangeID and getRowSCN both return that same SCN field.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.IEventInstanceID;

public  class EventInstanceID implements IEventInstanceID
{

  protected String mEventInstanceGUID;
  protected long   mRowSCN = -1L;
  
  public EventInstanceID(String eventInstanceGUID)
  {
    mEventInstanceGUID = eventInstanceGUID;
  }
  
  public EventInstanceID(String eventInstanceGUID, long rowSCN)
  {
    mEventInstanceGUID = eventInstanceGUID;
    mRowSCN = rowSCN;
  }
  
  public String getEventInstanceGUID()
  {
    return mEventInstanceGUID;
  }
  
  public long getChangeID()
  {
    return mRowSCN;
  }
  
  public long getRowSCN()
  {
    return mRowSCN;
  }
}
