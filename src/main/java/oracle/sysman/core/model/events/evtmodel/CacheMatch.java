package oracle.sysman.core.model.events.evtmodel;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This singleton class checks filter attributes against event attributes.
 */

public class CacheMatch implements ICacheMatch
{
  /**
   * Values of the event open flag. Two distinct values both mean closed.
   */
  public static int EVMODEL_EVENT_STATUS_OPEN = 1 ;
  public static int EVMODEL_EVENT_STATUS_CLOSED = 0 ;
  public static int EVMODEL_EVENT_STATUS_CLOSED2 = 2 ;
  
  /**
   * Sole instance of the class.
   */
  protected static CacheMatch theInstance = null;

  /**
   * logger for logging message
   */
  private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheMatch");

  /**
   * Return sole instance of class.
   * @return An instance of this class.
   */
  public synchronized static ICacheMatch getInstance()
  {
    // Creation is lazy and guarded by the class lock, so concurrent first calls share one
    // instance.
    if (null != theInstance)
    {
      return theInstance;
    }

    theInstance = new CacheMatch();
    return theInstance;
  }

  /**
   * Constructor. This is a singleton class.
   */
  private CacheMatch()
  {
  }

  /**
   * Return a boolean indicating whether argEv  matches argFilter.  If any of
   * the criteria in the event filter  are not enabled, they will match
   * any value from the corresponding event attribute.
   *
   * @return a boolean indicating whether argEv  matches argFilter. If
   *         either parameter is null the return value is false.
   */
  @Override
  public boolean match(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    /*
     * Check the inputs
     */
    if (null == argEv || null == argFilter)
    {
      // Null inputs never match. Each match method repeats this guard because they are protected
      // and may be called directly.
      return false;
    }

    /*
     * Each bit index identifies a filter criterion checked by the
     * corresponding match method.
     */
    BitSet criteriaInUse = argFilter.getEventFilter().getEnabledCriteria();

    // The target check runs when either target type (bit 0) or target name (bit 1) is enabled.
    // matchSingleTarget then tests each bit on its own, so enabling only one of them still routes
    // through here.
    if (criteriaInUse.get(1) ||
        criteriaInUse.get(0))
      if (!this.matchTarget(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(9))
      if (!this.matchCreationDate(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(10))
      if (!this.matchLastModifiedDate(argUser, argEv, argFilter))
        return false;
    // Owner bits 4, 5 and 6 are alternatives: matchOwner passes when any enabled one matches.
    // Every other group of criteria here must pass in full.
    if (criteriaInUse.get(4) ||
        criteriaInUse.get(5) ||
        criteriaInUse.get(6))
          if (!this.matchOwner(argUser, argEv, argFilter))
            return false;
    if (criteriaInUse.get(3))
      if (!this.matchSeverity(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(8))
      if (!this.matchPriority(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(20))
      if (!this.matchITILType(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(21))
      if (!this.matchImpact(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(22))
      if (!this.matchUrgency(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(23))
      if (!this.matchOrclSRId(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(2))
      if (!this.matchResolutionState(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(7))
      if (!this.matchEventType(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(11))
      if (!this.matchLastUpdatedBy(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(12))
      if (!this.matchEscalated(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(13))
      if (!this.matchSuppressed(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(14))
      if (!this.matchAcknowledged(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(19))
      if (!this.matchOpen(argUser, argEv, argFilter))
        return false;
    if (criteriaInUse.get(15))
      if (!this.matchCustomAttributes(argUser, argEv, argFilter))
        return false;
    // Source object bits 16, 17 and 18 share one call. Inside it, each enabled bit must pass.
    if (criteriaInUse.get(16) ||
        criteriaInUse.get(17) ||
        criteriaInUse.get(18))
      if (!this.matchSourceObject(argUser, argEv, argFilter))
        return false;

    // Every enabled criterion passed. A filter with no bits enabled therefore matches any non-null
    // event.
    return true;
  }

  /**
   * Return a boolean indicating whether argEv  matches target in argFilter.
   * The conditions are:
   * 1. if the filter includes member events, check the single target or the group targets
   * 2. if the filter excludes member events, only check the single target
   * @return a boolean indicating whether argEv matches target in argFilter.
   */
  protected boolean matchTarget(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    // With member events included, the event passes if its own target matches or if it belongs to
    // the filter's group target. Otherwise group membership is ignored.
    if (argFilter.getEventFilter().getIncludeMemberEvents())
    {
      return this.matchSingleTarget(argUser, argEv, argFilter) ||
             this.matchGroupTarget(argUser, argEv, argFilter);
    }
    else
    {
      return this.matchSingleTarget(argUser, argEv, argFilter);
    }
  }

  /**
   * Return a boolean indicating whether argEv matches single target in argFilter.
   * The target type is checked if enabled, then the target name if enabled.
   *
   * @return a boolean indicating whether argEv matches single target in argFilter.
   */
  protected boolean matchSingleTarget(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    BitSet criteriaInUse = argFilter.getEventFilter().getEnabledCriteria();
  
    /*
     * Get the target info from the event
     */
    Target    targetInfo = null;
    // A failure reading the target info counts as a non-match. It is logged only at debug level.
    try
    {
      targetInfo = argEv.getTargetInfo();
    }
    catch (Exception ex)
    {
      if (sLog.isDebugEnabled())
        sLog.debug("matchSingleTarget(): failed to get target info: " + ex.getMessage());
      return false;
    }

    if (null == targetInfo)
      return false;

    if (criteriaInUse.get(0))
      if (!stringInList(argFilter.getEventFilter().getTargetType(),
                   targetInfo.getTargetType()))
        return false;

    // With only the target type enabled, any target name is accepted.
    if (!criteriaInUse.get(1))
      return true;

    /*
     * Target names must match. Need to handle a comma-separated list
     * of targets as well as exact and substring matching.
     */
    String eventTargetName = targetInfo.getTargetName();
    String filterTargetName = argFilter.getEventFilter().getTargetName();

    // A missing name on either side rejects the event instead of matching everything.
    if (null == eventTargetName || null == filterTargetName)
      return false;

    StringBuffer  appString = new StringBuffer();
    int sepIndex = 0;

    // A name without a comma uses the filter's comparison type. A comma list always uses exact
    // membership after trimming, whatever the comparison type. For example, "db1, db2,,web"
    // becomes [db1, db2, web], and event "db" does not match it even when substring matching is
    // selected.
    if (-1 == (sepIndex = filterTargetName.indexOf(",")))
    {
      int cType = argFilter.getEventFilter().getTargetnameComparisonType();

      switch (cType)
      {
           // Type 0 is exact equality. Type 1 is substring, so filter "prod" matches event
           // "prod_db1". Any other type rejects the event.
           case 0 :
             if (!eventTargetName.equals(filterTargetName))
               return false;
             break;
           case 1 :
             if (!eventTargetName.contains(filterTargetName))
               return false;
             break;
           default :
             return false;
      }
    }
    else
    {
      StringTokenizer tok  = new StringTokenizer(filterTargetName, ",");
      ArrayList<String>       tList = new ArrayList<String>();
      String        nextName = null;

      if (null != tok)
      {
        while (tok.hasMoreTokens())
        {
          nextName = tok.nextToken().trim();
          // Empty tokens from ",," or a trailing comma are dropped, so they never enter the list.
          if (0 == nextName.length())
            continue;
          tList.add(nextName);
        }
      }
      if (!stringInList(tList, eventTargetName))
        return false;
    }
    return true;
  }

  /**
   * Return a boolean indicating whether event argEv belongs to one of the group
   * targets in argFilter.
   *
   * @return a boolean indicating whether event argEv belongs to one of the group
   *         targets in argFilter. If any argument is null the return value is false.
   */
  protected boolean matchGroupTarget(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    // The event's group list must contain the filter's group GUID. A null or empty list or GUID
    // gives false.
    return stringInList(argEv.getTargetGroups(),
           argFilter.getGroupTargetGuid());
  }

  /**
   * Return a boolean indicating whether argEv's creation date fall within the
   * duration in argFilter.
   *
   * @return a boolean indicating whether argEv's creation date fall within the
   *         duration in argFilter.  If any argument is null the return value is false.
   */
  protected boolean matchCreationDate(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    Duration triggeredDuration = argFilter.getEventFilter().getTriggeredDuration();

    /*
     * If no standard duration selected, return true
     */
    if (null == triggeredDuration)
      return true;

    Date evCreationDate = argEv.getEventCreationDate();
    // A missing creation date is treated as time 0, so the result depends on whether the
    // duration's range includes 0.
    long evCreationTime = 0L;

    if (null != evCreationDate)
      evCreationTime = evCreationDate.getTime();

    return triggeredDuration.isInRange(evCreationTime);
  }

  /**
   * Return a boolean indicating whether argEv's last modified date fall within the
   * duration in argFilter.
   *
   * @return a boolean indicating whether argEv's last modified date fall within the
   *         duration in argFilter.  If any argument is null the return value is false.
   */
  protected boolean matchLastModifiedDate(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    Duration lastUpdatedDuration = argFilter.getEventFilter().getLastUpdatedDuration();

    /*
     * If no standard duration selected, return true
     */
    if (null == lastUpdatedDuration)
      return true;

    Date evLastModifiedDate = argEv.getEventLastModifiedDate();
    // A missing last-modified date is treated as time 0, as for creation date.
    long evLastModifiedTime = 0L;

    if (null != evLastModifiedDate)
      evLastModifiedTime = evLastModifiedDate.getTime();

    return lastUpdatedDuration.isInRange(evLastModifiedTime);
  }
  
  /**
   * Return a boolean indicating whether argEv matches owner with filter
   * The conditions are:
   *   if mine criteria is checked, filter the events with "mine"
   *   if system criteria is checked, filter the events with"system"
   *   if eventowner criteria is checked and given a name, filter the events with the name
   *   if none of the above matches, return false
   *
   * @return a boolean indicating whether argEv's owner matches any enabled owner criterion.
   */
  protected boolean matchOwner(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    BitSet criteriaInUse = argFilter.getEventFilter().getEnabledCriteria();
    String evOwner = argEv.getOwner();

    if (criteriaInUse.get(5))
    {
      // "Mine" needs a non-empty caller name equal to the owner. A null or empty argUser never
      // matches here, though the other owner bits may still match.
      if (null != argUser && 0 != argUser.length() && argUser.equals(evOwner))
        return true;
    }
    
    if (criteriaInUse.get(6))
    {
      // System-owned events carry the literal owner "<SYSTEM>".
      if (null != evOwner && evOwner.equals("<SYSTEM>"))
        return true;
    }
    
    if (criteriaInUse.get(4))
    {
      // The named-owner list is matched exactly. An empty list or an empty owner never matches.
      if (stringInList(argFilter.getEventFilter().getEventOwner(), evOwner))
        return true;
    }
    
    return false;
  }

  /**
   * Return a boolean indicating whether argEv matches severity in argFilter.
   *
   * @return a boolean indicating whether argEv matches severity in argFilter.
   */
  protected boolean matchSeverity(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    List<SeverityCode> severities = argFilter.getEventFilter().getEventSeverity();

    // Enabling the severity criterion with no severities selected rejects every event rather than
    // accepting all. The same holds for priority, ITIL type, impact and urgency below.
    if (null == severities || 0 == severities.size())
      return false;

    SeverityCode evSeverity = argEv.getSeverityCode();

    // An event without a severity code never matches an enabled severity criterion.
    if (null != evSeverity)
    {
      for (SeverityCode nextSeverity : severities)
        if (evSeverity.equals(nextSeverity))
          return true;
    }

    return false;
  }

  /**
   * Return a boolean indicating whether argEv matches priority in argFilter.
   *
   * @return a boolean indicating whether argEv matches priority in argFilter.
   */
  protected boolean matchPriority(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    List<PriorityCode> priorities = argFilter.getEventFilter().getEventPriority();

    if (null == priorities || 0 == priorities.size())
      return false;

    PriorityCode evPriority = argEv.getPriorityCode();

    if (null != evPriority)
    {
      for (PriorityCode nextPriority : priorities)
        if (evPriority.equals(nextPriority))
          return true;
    }

    return false;
  }
  
  /**
   * Return a boolean indicating whether argEv matches itil type in argFilter.
   *
   * @return a boolean indicating whether argEv matches itil type in argFilter.
   */
  protected boolean matchITILType(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    List<ITILType> types = argFilter.getEventFilter().getITILType();

    if (null == types || 0 == types.size())
      return false;

    ITILType itilType = argEv.getITILType();

    if (null != itilType)
    {
      for (ITILType nextType : types)
        if (itilType.equals(nextType))
          return true;
    }

    return false;
  }
  
 /**
   * Return a boolean indicating whether argEv matches impact in argFilter.
   *
   * @return a boolean indicating whether argEv matches impact in argFilter.
   */
  protected boolean matchImpact(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    List<ImpactCode> impacts = argFilter.getEventFilter().getEventImpact();

    if (null == impacts || 0 == impacts.size())
      return false;

    ImpactCode impact = argEv.getImpactCode();

    if (null != impact)
    {
      for (ImpactCode nextImpact : impacts)
        if (impact.equals(nextImpact))
          return true;
    }

    return false;
  }
  
 /**
   * Return a boolean indicating whether argEv matches urgency in argFilter.
   *
   * @return a boolean indicating whether argEv matches urgency in argFilter.
   */
  protected boolean matchUrgency(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    List<UrgencyCode> urgencies = argFilter.getEventFilter().getEventUrgency();

    if (null == urgencies || 0 == urgencies.size())
      return false;

    UrgencyCode urgency = argEv.getUrgencyCode();

    if (null != urgency)
    {
      for (UrgencyCode nextUrgency : urgencies)
        if (urgency.equals(nextUrgency))
          return true;
    }

    return false;
  }

  /**
   * Return a boolean indicating whether argEv matches SR ID in argFilter.
   *
   * @return a boolean indicating whether argEv has SR ID in argFilter.
   */
  protected boolean matchOrclSRId(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    boolean hasSRId = argFilter.getEventFilter().getORCLSRId();
    boolean evHasSRId = argEv.hasSRId();

    // This is equality of the two flags. Filter true keeps only events with an SR ID; filter false
    // keeps only events without one. Escalated, suppressed and acknowledged follow the same rule.
    return hasSRId ? evHasSRId : !evHasSRId;
  }

  /**
   * Return a boolean indicating whether argEvId matches resolution state in argFilter.
   *
   * @return a boolean indicating whether argEvId matches resolution state in argFilter.
   */
  protected boolean matchResolutionState(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    if (stringInList(argFilter.getEventFilter().getResolutionState(),
                     argEv.getResolutionState()))
      return true;
    return false;
  }

  /**
   * Return a boolean indicating whether argEv matches event types in argFilter.
   *
   * @return a boolean indicating whether argEvId matches event types in argFilter.
   */
  protected boolean matchEventType(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
    {
      return false;
    }

    if (stringInList(argFilter.getEventFilter().getEventType(),
                     argEv.getEventType()))
    {
      return true;
    }

    return false;
  }

  /**
   * Return a boolean indicating whether argEvId's last updated by matches filter user name
   *
   * @return a boolean indicating whether argEvId's last updated by matches filter user name
   */
   protected boolean matchLastUpdatedBy(String argUser, EventHeader argEv, CacheEventFilter argFilter)
   {
     if (null == argEv || null == argFilter)
       return false;

    if (stringInList(argFilter.getEventFilter().getLastUpdatedBy(),
                    argEv.getLastModifiedBy()))
      return true;
    return false;
   }


  /**
   * Return a boolean indicating whether argEvId is escalated.
   *
   * @return a boolean indicating whether argEvId is escalated.
   */
   protected boolean matchEscalated(String argUser, EventHeader argEv, CacheEventFilter argFilter)
   {
     if (null == argEv || null == argFilter)
       return false;

     boolean escalated = argFilter.getEventFilter().getIsEscalated();
     boolean evEscalated = argEv.isEscalated();

     return escalated ? evEscalated : !evEscalated;
   }


  /**
   * Return a boolean indicating whether argEvId is suppressed.
   *
   * @return a boolean indicating whether argEvId is suppressed.
   */
   protected boolean matchSuppressed(String argUser, EventHeader argEv, CacheEventFilter argFilter)
   {
     if (null == argEv || null == argFilter)
       return false;

     boolean suppressed = argFilter.getEventFilter().getIsSuppressed();
     boolean evSuppressed = argEv.isSuppressed();

     return suppressed ? evSuppressed : !evSuppressed;
   }


  /**
   * Return a boolean indicating whether argEvId is Acknowledged.
   *
   * @return a boolean indicating whether argEvId is acknowledged.
   */
   protected boolean matchAcknowledged(String argUser, EventHeader argEv, CacheEventFilter argFilter)
   {
     if (null == argEv || null == argFilter)
       return false;

     boolean acknowledged = argFilter.getEventFilter().getIsAcknowledged();
     boolean evAcknowledged = argEv.isAcknowledged();

     return acknowledged ? evAcknowledged : !evAcknowledged;
   }


  /**
   * Return a boolean indicating whether argEvId is open.
   *
   * @return a boolean indicating whether argEvId is open.
   */
   protected boolean matchOpen(String argUser, EventHeader argEv, CacheEventFilter argFilter)
   {
     if (null == argEv || null == argFilter)
       return false;

     int open = argFilter.getEventFilter().getOpen();
     int evOpen = argEv.getOpenFlag();

     switch (open)
     {
       // The filter's codes are not the event status codes. Filter 0 selects open events (status
       // 1), and filter 1 selects either closed status (0 or 2). Any other filter value matches
       // nothing.
       case 0                           : if (CacheMatch.EVMODEL_EVENT_STATUS_OPEN == evOpen)
                                             return true;
                                          return false;
                                          //There are two closed states; both of them count as closed.
       case 1                           : if ( (CacheMatch.EVMODEL_EVENT_STATUS_CLOSED == evOpen) || 
                                               (CacheMatch.EVMODEL_EVENT_STATUS_CLOSED2 == evOpen)) 
                                             return true;
                                          return false;

     }
     return false;
   }


  /**
   * Return a boolean indicating whether argEvId matches custom attributes in filter.
   *
   * @return a boolean indicating whether argEvId matches custom attributes in filter.
   */
  protected boolean matchCustomAttributes(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

    LinkedHashMap<String, String> attrValues   = argEv.getAllAttributesStrValues();

    // An event with no attribute map is rejected even if the filter map is empty.
    if (null == attrValues)
      return false;

    HashMap<String, String> filterValues = argFilter.getEventFilter().getCustomAttributes();

    if (null == filterValues)
      return false;

    Set<String> keys = filterValues.keySet();
    String attrValue = null;

    // Every filter key must exist on the event, and the event value must contain the filter value
    // as a substring. For example, filter {"region":"east"} matches event value "us-east-1". An
    // empty filter map accepts every event that has an attribute map.
    for (String nextKey : keys)
    {
      if (null == (attrValue = attrValues.get(nextKey)))
        return false;
      if (!attrValue.contains(filterValues.get(nextKey)))
        return false;
    }

    return true;
  }


  /**
   * Return a boolean indicating whether event argEv'SourceInfo Obejcts matches filter.
   *
   * @return a boolean indicating whether event argEv's SourceInfo Obejcts matches filter.
   */
  protected boolean matchSourceObject(String argUser, EventHeader argEv, CacheEventFilter argFilter)
  {
    if (null == argEv || null == argFilter)
      return false;

     SourceInfo sObj = (SourceInfo)argEv.getEventSourceInfo();
     BitSet criteriaInUse = argFilter.getEventFilter().getEnabledCriteria();

     // Bit 16 requires that the filter lists the event's object type, by its code (the
     // SourceObjType ordinal).
     if (criteriaInUse.get(16))
     {
       List<Integer> filterObjectType = argFilter.getEventFilter().getSourceObjectType();

       if ((null == filterObjectType) || (0 == filterObjectType.size()) || (null == sObj) ||
           (null == sObj.getSourceObjType()) ||
           !filterObjectType.contains(Integer.valueOf(sObj.getSourceObjType().ordinal())))
         return false;
     }

     if (criteriaInUse.get(17))
     {
        String filterObjectName = argFilter.getEventFilter().getSourceObjectName();

        if ((null == filterObjectName) || (0 == filterObjectName.length()) || (null == sObj))
          return false;

        String eventObjectName = sObj.getObjectName();
        // The source object name is matched by substring, so filter "TEMP" matches "TEMP_TS1". An
        // empty filter name rejects the event.
        if ((null == eventObjectName) || !eventObjectName.contains(filterObjectName))
          return false;

     }

     if (criteriaInUse.get(18))
     {
       // The object owner is matched exactly against the filter's owner list.
       if ((null == sObj) || !stringInList(argFilter.getEventFilter().getSourceObjectOwner(),sObj.getObjectOwner()))
         return false;
     }

     return true;
  }

  /**
   * Return a boolean indicating whether argStr is in argList.  If either
   * parameter is null, the return value is false.
   * @param argStr A String object.
   * @param argList The List object.
   */
  private static boolean stringInList(List<String> argList, String argStr)
  {
    // Empty strings never match, and an empty list matches nothing. This is why an enabled list
    // criterion with no entries rejects all events.
    if (null == argList || 0 == argList.size() ||
        null == argStr || 0 == argStr.length())
      return false;

    // Membership uses String.equals, so it is case-sensitive and takes no wildcards.
    return argList.contains(argStr);
  }
}
