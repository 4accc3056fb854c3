package oracle.sysman.core.model.events.evtmodel;

import java.util.HashMap;
import java.util.List;

import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 ** CacheBusMessage.java
 ** 
 ** Description:  Class to represent a generic event/target message sent on sdk service bus.
 ** The message content depends on the message type (e.g. a CacheEventMessage for event messages).
 */
public class CacheBusMessage
{
  // define message type constants, to be shared with the Cache Refresh Procedure
  //   that is sending cache refresh messages on sdk bus:
  public static final int MSG_TYPE_UNKNOWN           = 0;          // unsupported message type (not from cache refresh proc)
  /**
   * These codes must match the first attribute the cache refresh procedure writes. readMessage
   * also uses each code as the attribute slot of its payload, so 1 through 5 read members[1]
   * through members[5].
   */
  public static final int MSG_TYPE_EVENT             = 1;          // 'CacheEventMessage'
  public static final int MSG_TYPE_USER_PRIV         = 2;          // 'CacheUserPrivilegeMessage'
  public static final int MSG_TYPE_TARGET            = 3;          // 'CacheTargetInfoMessage'
  public static final int MSG_TYPE_GROUP             = 4;          // 'CacheGroupMessage'
  public static final int MSG_TYPE_VIEW              = 5;          // 'CacheViewMessage'
  // define the special message types that also originate from the cache refresh procedure
  // (these message types do not have a corresponding message format):
  public static final int MSG_TYPE_LAG_EXCEEDED      = 98;         // 'lag exceeded' message
  /**
   * Types 98 and 99 have no payload slot. readMessage returns them with only mType set and
   * mMessage left null.
   */
  public static final int MSG_TYPE_DISCARDED         = 99;         // 'member messages discarded' message

  protected int mType                                = MSG_TYPE_UNKNOWN;
  protected Object mMessage                          = null;
  protected List<String> mUsers                      = null;
  /**
   * Filled only for MSG_TYPE_TARGET messages. It is null for every other type.
   */
  protected HashMap<String,Object> mProperties       = null;
  
  // property names, used in property hashmap for cache refresh target messages:
  public static final String TARGET_MSGTYPE          = "target_msgtype";
  public static final String TARGET_STATUS           = "target_status";
  
  private static final Log4jLogger sLog              = Log4jLogger.getLogger("events.evtmodel.CacheBusMessage");

  /**
   ** constructor 
   */
  public CacheBusMessage()
  {
  }
  
  /**
   ** get the message type
   */
  public int getType()
  {
    return mType;
  }
  
  /**
   ** set the message type
   */
  public void setType(int argType)
  {
    mType = argType;
  }

  /**
   ** get the request message
   */
  public Object getMessage()
  {
    return mMessage;
  }
  
  /**
   ** set the request message
   */
  public void setMessage(Object argMessage)
  {
    mMessage = argMessage;
  }

  /**
   ** get the user list
   */
  public List<String> getUsers()
  {
    return mUsers;
  }
  
  /**
   ** set the user list
   */
  public void setUsers(List<String> argUsers)
  {
    mUsers = argUsers;
  }

  /**
   ** get the message properties
   */
  public HashMap<String,Object> getProperties()
  {
    return mProperties;
  }
  
  /**
   ** set the request properties
   */
  public void setProperties(HashMap<String,Object> argProperties)
  {
    mProperties = argProperties;
  }

  /**
   ** Read the object structure on the sdk service bus, and convert it to a java object.
   ** Returns null for unknown message types or if the structure cannot be read.
   */
  static public CacheBusMessage readMessage(STRUCT msg)
  {
    // A null structure gives null, the same result as an unknown type or an unreadable structure.
    if (null == msg)  return null;
    
    CacheBusMessage cbm = new CacheBusMessage();
    
    try
    {
      // get the array of attributes
      Datum[] members = msg.getOracleAttributes();
      
      // retrieve attribute values, and load into this instance
      // get the type, to see what kind of message we have
      int msgType = members[0].intValue();
      // The type is recorded before the switch, but for an unrecognised code the whole object is
      // dropped by the default branch.
      cbm.mType = msgType;
      
      switch (msgType)
      {
        case MSG_TYPE_EVENT:                      // 'CacheEventMessage'
        {
          // Only the slot that matches the type is read. The other slots are ignored, and a cast
          // fails if this slot holds something other than a STRUCT.
          STRUCT eventMsg = (STRUCT) members[1];
          cbm.mMessage = CacheEventMessage.readMessage(eventMsg);
          break;
        }
        case MSG_TYPE_USER_PRIV:                  // 'CacheUserPrivilegeMessage'
        {
          // The payload kept is only the first attribute of the nested structure, as a string.
          STRUCT userPrivMsg = (STRUCT) members[2];
          Datum[] userPrivMsgMembers = userPrivMsg.getOracleAttributes();
          
          // build a Java representation of this message:
          cbm.mMessage = userPrivMsgMembers[0].stringValue();
          break;
        }
        case MSG_TYPE_TARGET:                  // 'CacheTargetInfoMessage'
        {
          // The map is created before any nested read. If a later read throws, the partly filled
          // object is discarded and null is returned.
          cbm.mProperties = new HashMap<String,Object>();
          
          STRUCT targetMsg = (STRUCT) members[3];
          Datum[] targetMsgMembers = targetMsg.getOracleAttributes();
          
          // build a Java representation of this message:
          // first get the basic message type:
          int targetMsgType = targetMsgMembers[0].intValue();
          // The value is boxed because the properties map holds Objects. Callers read it back
          // under TARGET_MSGTYPE as an Integer.
          cbm.mProperties.put(TARGET_MSGTYPE, new Integer(targetMsgType));

          // now get message content, which is kept as a string
          cbm.mMessage = targetMsgMembers[1].stringValue();
          
          // get the current target status, and put it into the properties map
          int targetCurrentStatus = targetMsgMembers[2].intValue();
          cbm.mProperties.put(TARGET_STATUS, new Integer (targetCurrentStatus));

          break;
        }
        case MSG_TYPE_GROUP:                  // 'CacheGroupMessage'
        {
          STRUCT groupMsg = (STRUCT) members[4];
          Datum[] groupMsgMembers = groupMsg.getOracleAttributes();
          cbm.mMessage = groupMsgMembers[0].stringValue();
          break;
        }
        case MSG_TYPE_VIEW:                  // 'CacheViewMessage'
        {
          STRUCT viewMsg = (STRUCT) members[5];
          Datum[] viewMsgMembers = viewMsg.getOracleAttributes();
          cbm.mMessage = viewMsgMembers[0].stringValue();
          break;
        }
        // This type carries no content, so callers must accept a null getMessage() here.
        case MSG_TYPE_LAG_EXCEEDED:
          if (sLog.isDebugEnabled())  sLog.debug("readMessage(): lag exceeded message");
          break;
          
        case MSG_TYPE_DISCARDED:
          if (sLog.isDebugEnabled())  sLog.debug("readMessage(): discarded message");
          break;
          
        default:
          // This covers MSG_TYPE_UNKNOWN (0) and any other code, such as 6 or 97.
          return null;
      }
      
      return cbm;
    }
    catch (Exception e)
    {
      // Any read failure is logged at error level and then returned as null. Examples are a short
      // attribute array, a wrong cast or a null slot. Callers cannot tell this apart from an
      // unknown type.
      sLog.error("readMessage(): caught exception: " + e.getMessage(), e);
      
      return null;
    }
  }
}
