package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.util.List;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 ** CacheEventFilter.java
 ** 
 ** Description: Class which is a wrapper that contains an EventFilter object but also
 ** maintains caching-specific parameters/attributes.
 */
public class CacheEventFilter
{
  private static final Log4jLogger sLog                 = Log4jLogger.getLogger("events.evtmodel.CacheEventFilter");
  
  /**
   * Null when the object was built with the empty constructor or with a null filter.
   */
  protected EventFilter mEventFilter                    = null;
  protected String mGroupTargetGuid                     = null;     // if 'include group members', then group target guid if found
  protected boolean mIncludeGroupMembers                = false;    // whether 'include group members' is in effect

  /**
   ** constructor.  Empty.
   */
  public CacheEventFilter() {}
  
  
  /**
   ** Constructor that includes the event filter object.  This handles when the event filter queried for target events
   ** to include the member events.
   */
  public CacheEventFilter(Connection argConn, EventFilter argEventFilter)
  {
    // if null passed in, then just return an empty CacheEventFilter object
    if (null == argEventFilter)  return;

    // The filter is kept even when the early returns below skip the group lookup.
    mEventFilter = argEventFilter;

    // check the event filter 'include member events' property.
    if (mEventFilter.getIncludeMemberEvents())
    {
      // get the target name and type properties, to know which target we need the guid of.
      String targetName = mEventFilter.getTargetName();
      // With no target name or no target types, the flag stays false, so a request for member
      // events is treated as a plain search.
      if (null == targetName || 0 == targetName.length()) return;
      List<String> targetTypes = mEventFilter.getTargetType();
      if (null == targetTypes || 0 == targetTypes.size()) return;
      
      // get the guid of the group target that is being asked for
      mGroupTargetGuid = CacheUtils.getTargetGuid(argConn, targetName, targetTypes);

      mIncludeGroupMembers = true;
    }
  }
  
  
  /**
   ** get the EventFilter object
   */
  public EventFilter getEventFilter()
  {
    return mEventFilter;
  }
  
  
  /**
   ** set the EventFilter object
   */
  public void setEventFilter(EventFilter argEventFilter)
  {
    // Replacing the filter does not recompute the group guid or the include-members flag, which
    // still reflect the filter given to the constructor.
    mEventFilter = argEventFilter;
  }
  
  
  /**
   ** get the group target guid
   */
  public String getGroupTargetGuid()
  {
    return mGroupTargetGuid;
  }
  
  
  /**
   ** determine whether this is an 'include group members' search
   */
  public boolean includeGroupMembers()
  {
    return mIncludeGroupMembers;
  }
}
