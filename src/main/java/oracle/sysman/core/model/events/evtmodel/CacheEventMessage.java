package oracle.sysman.core.model.events.evtmodel;

import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 ** CacheEventMessage.java
 ** 
 ** Description:  Class to represent an event message sent on sdk service bus.
 */
public class CacheEventMessage
{
  // define message types, to be shared with the Cache Refresh Procedure:
  public static final int CHANGE_TYPE_UNKNOWN        = 0;       // unsupported change type
  /**
   * These codes must match the first attribute written by the cache refresh procedure. Any other
   * value makes readMessage return null.
   */
  public static final int CHANGE_TYPE_NEWMOD         = 1;       // event is new or modified
  public static final int CHANGE_TYPE_DELETE         = 2;       // event is deleted
  
  private static final Log4jLogger sLog              = Log4jLogger.getLogger("events.evtmodel.CacheEventMessage");

  protected int mChangeType             = CHANGE_TYPE_UNKNOWN;
  protected String mEventInstanceId     = null;
  protected EventHeader mEvent          = null;
  /**
   * Set only for new or modified messages, and 0 otherwise. readMessage never sets mChangeDate, so
   * it stays 0 unless setChangeDate is called.
   */
  protected long mScn                   = 0;
  protected long mChangeDate            = 0;

  /**
   ** constructor 
   */
  public CacheEventMessage()
  {
  }
  

  /**
   ** get the change type
   */
  public int getChangeType()
  {
    return mChangeType;
  }

  /**
   ** set the change type
   */
  public void setChangeType(int argChangeType)
  {
    mChangeType = argChangeType;
  }

  /**
   ** get the event instance id
   */
  public String getEventInstanceId()
  {
    return mEventInstanceId;
  }

  /**
   ** set the event instance id
   */
  public void setEventInstaneId(String argEventInstanceId)
  {
    mEventInstanceId = argEventInstanceId;
  }

  /**
   ** get the event header
   */
  public EventHeader getEvent()
  {
    return mEvent;
  }

  /**
   ** set the event header
   */
  public void setEvent(EventHeader argEvent)
  {
    mEvent = argEvent;
  }

  /**
   ** get the change date
   */
  public long getChangeDate()
  {
    return mChangeDate;
  }

  /**
   ** set the change date
   */
  public void setChangeDate(long argChangeDate)
  {
    mChangeDate = argChangeDate;
  }

  /**
   ** get the system change number
   */
  public long getScn()
  {
    return mScn;
  }

  /**
   ** set the system change number
   */
  public void setScn(long argScn)
  {
    mScn = argScn;
  }

  /**
   ** Read the object structure on the sdk service bus, and convert it to a java object.
   */
  static public CacheEventMessage readMessage(STRUCT msg)
  {
    if (null == msg)  return null;
    
    CacheEventMessage cem = new CacheEventMessage();
    
    try
    {
      Datum[] members = msg.getOracleAttributes();
      
      // get the change type and check it:
      int changeType = members[0].intValue();
      cem.mChangeType = changeType;
      
      switch (changeType)
      {
        case CHANGE_TYPE_NEWMOD:
          if (sLog.isDebugEnabled())  sLog.debug("readMessage(): event message type New/Modified");
          // The SCN is read first because createDetailedEvent needs it, so the event and the
          // message carry the same SCN.
          cem.mScn = members[4].longValue();
          // get a DetailedEvent, which can be instantiated via createDetailedEvent factory method when
          // the message type is new or modified (type 1).
          cem.mEvent = 
            DetailedEvent.createDetailedEvent((STRUCT) members[3], cem.mScn);
          break;
          
        case CHANGE_TYPE_DELETE:
          if (sLog.isDebugEnabled())  sLog.debug("readMessage(): event message type Delete");
          // A delete carries only the instance id from slot 2, so mEvent stays null and mScn stays
          // 0.
          cem.mEventInstanceId = members[2].stringValue();
          break;
          
        default:
          // This covers CHANGE_TYPE_UNKNOWN (0) and any other code.
          return null;
      }
      
      return cem;
    }
    catch (Exception e)
    {
      // Failures are logged at error level and returned as null. Examples are a short
      // attribute array, a wrong cast or a factory error. Callers cannot tell this apart from an
      // unknown change type.
      sLog.error("readMessage(): caught an exception: " + e.getMessage(), e);
      return null;
    }
  }

}
