package oracle.sysman.core.model.events.evtmodel;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.CRC32;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SourceObjType;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class acts as a filter when querying for events.
 */
public class EventFilter implements Serializable
{

  // Criteria identifiers for specifying which criteria use.

  /**
   * Identifier for specifying whether to use the target type criteria.
   */
  public static final int   USE_TARGET_TYPE                = 0;

  /**
   * Identifier for specifying whether to use the target name criteria.
   */
  public static final int   USE_TARGET_NAME                = 1;

  /**
   * Identifier for specifying whether to use the resolution state criteria.
   */
  public static final int   USE_RESOLUTION_STATE           = 2;

  /**
   * Identifier for specifying whether to use the severity criteria.
   */
  public static final int   USE_SEVERITY                   = 3;

  /**
   * Identifier for specifying whether to use the owner list criteria.
   */
  public static final int   USE_OWNER_LIST                 = 4;

  /**
   * Identifier for specifying whether to use the owner assigned to me
   * criteria.
   */
  public static final int   USE_OWNER_ASSIGNED_TO_ME       = 5;

  /**
   * Identifier for specifying whether to use the owner unassigned criteria.
   */
  public static final int   USE_OWNER_UNASSIGNED           = 6;

  /**
   * Identifier for specifying whether to use the event type criteria.
   */
  public static final int   USE_EVENT_TYPE                 = 7;

  /**
   * Identifier for specifying whether to use the priority criteria.
   */
  public static final int   USE_PRIORITY                   = 8;

  /**
   * Identifier for specifying whether to use the creation date criteria.
   */
  public static final int   USE_CREATION_DATE              = 9;

  /**
   * Identifier for specifying whether to use the last updated date criteria.
   */
  public static final int   USE_MODIFIED_DATE              = 10;

  /**
   * Identifier for specifying whether to use the last updated by criteria.
   */
  public static final int   USE_LAST_UPDATED_BY            = 11;

  /**
   * Identifier for specifying whether to use the escalated / not escalated
   * criteria.
   */
  public static final int   USE_ESCALATED                  = 12;

  /**
   * Identifier for specifying whether to use the suppressed / not suppressed
   * criteria.
   */
  public static final int   USE_SUPPRESSED                 = 13;

  /**
   * Identifier for specifying whether to use the acknowledged /
   * unacknowledged criteria.
   */
  public static final int   USE_ACKNOWLEDGED               = 14;

  /**
   * Identifier for specifying whether to use the custom attribute criteria.
   */
  public static final int   USE_CUSTOM_ATTRIBUTES          = 15;

  /**
   * Identifier for specifying whether to use the source object type criteria.
   */
  public static final int   USE_SOURCE_OBJECT_TYPE         = 16;

  /**
   * Identifier for specifying whether to use the source object name criteria.
   */
  public static final int   USE_SOURCE_OBJECT_NAME         = 17;

  /**
   * Identifier for specifying whether to use the source object owner criteria.
   */
  public static final int   USE_SOURCE_OBJECT_OWNER        = 18;

  /**
   * Identifier for specifying whether or not to use the 'event is open or
   * closed' criteria.
   */
  public static final int   USE_OPEN                       = 19;

  /**
   * Identifier for specifying whether to use the ITIL type criteria.
   */
  public static final int   USE_ITIL_TYPE                  = 20;

  /**
   * Identifier for specifying whether to use the impact criteria.
   */
  public static final int   USE_IMPACT                     = 21;

  /**
   * Identifier for specifying whether to use the urgency criteria.
   */
  public static final int   USE_URGENCY                    = 22;

  /**
   * Identifier for specifying whether to use the 'has support request id'
   * criteria.
   */
  public static final int   USE_ORCL_SR_ID                 = 23;
  /**
   * The total number of non-custom attribute criteria available...if adding
   * more criteria, you MUST modify this.
   */
  private static final int  NUM_CRITERIA                   = 24;

  /**
   * Compare type exact
   */
  public static final int   COMPARE_TYPE_EQUALS            = 0;

  /**
   * Compare type LIKE
   */
  public static final int   COMPARE_TYPE_CONTAINS          = 1;

  /**
   * Open events criteria
   */
  public static final int   OPEN_EVENTS_ONLY               = 0;

  /**
   * Closed events criteria
   */
  public static final int   CLOSED_EVENTS_ONLY             = 1;

  /**
   * Both open and closed events criteria
   */
  public static final int   ALL_EVENTS                     = 3;

  /**
   * Custom view details property file prefix
   */
  public static final String VIEW_ID_PREFIX                = "FLTR";

  /**
   * Serial version UID
   */
  private static final long serialVersionUID               = 11000L;

  /**
   * Filter version string
   */
  private String            filterVersion                  = "11.0.0.0";

  /**
   * Bit set indicates the criteria in use.
   */
  protected BitSet          mCriteriaInUse;

  protected List<String>   mTargetType                     = null;
  protected String         mTargetName                     = null;
  protected int            mTargetNameComparisonType       = COMPARE_TYPE_CONTAINS;
  protected boolean        mIncludeMemberEvents            = false;
  protected boolean        mIncludeAllTargetTypes          = false;
  protected List<String>   mResolutionState                = null;
  /**
   * Internal integer values of the codes, not the enum objects. The same holds for priority, ITIL
   * type, impact and urgency.
   */
  protected List<Integer>   mEventSeverity                  = null;
  protected List<String>   mEventOwner                     = null;
  protected Boolean        mAssignedToMe                   = null;
  protected Boolean        mIsUnassigned                  = null;
  protected List<String>   mEventType                      = null;
  protected List<Integer>   mEventPriority                  = null;

  protected Duration       mTriggeredDuration              = null;
  protected Duration       mLastUpdatedDuration            = null;
  protected List<String>   mLastUpdatedBy                  = null;
  protected Boolean        mIsEscalated                   = null;
  protected Boolean        mIsSuppressed                  = null;
  protected Boolean        mIsAcknowledged                     = null;
  /**
   * ALL_EVENTS means no open or closed condition is generated.
   */
  protected int            mOpen                           = ALL_EVENTS;
  /**
   * Key is a column of e, value a substring matched with LIKE.
   */
  protected HashMap<String, String>  mCustomAttributes              = null;
  /**
   * Integers as given, or enum ordinals when set through setSourceObjectTypeEnum.
   */
  protected List<Integer>      mSourceObjectType               = null;
  protected String         mSourceObjectName               = null;
  protected List<String>   mSourceObjectOwner              = null;

  protected List<Integer>    mITILType                       = null;
  protected List<Integer>    mEventImpact                    = null;
  protected List<Integer>    mEventUrgency                   = null;

  protected Boolean        mHasSRId                        = null;
  // Not used in criteria, used internally
  protected int            mMaxRowsToFetch                 = -1;

  /**
   * Default owner value of unassigned events.
   */
  private static final String    defaultOwner                      = "'<SYSTEM>'";

  /**
   * Values of the type column in attribute rows. createFilter checks CUSTOM_ATTR to recognise
   * custom attributes.
   */
  private static final String SYSTEM_ATTR = "SYSTEM";

  private static final String CUSTOM_ATTR = "CUSTOM";

  /**
   * Names of the named-parameter rows. Writer and reader both use these constants, so a change
   * keeps them in step.
   */
  private static final String INCLUDE_MEMBERS_PARAM = "INCL_MEMBERS";

  private static final String ASSGN_TO_ME_PARAM = "ASSIGNED_TO_ME";

  private static final String NO_OWNER_PARAM = "NO_OWNER";

  private static final String OPEN_EVENT_PARAM = "OPEN_EVENT";

  private static final transient Log4jLogger   s_log                           = Log4jLogger.getLogger("events.evtmodel.EventFilter");

  /**
   * Database collection type names passed to ArrayDescriptor.createDescriptor; they must exist in
   * the connected schema.
   */
  private static final String MGMT_EV_CVIEW_ATTR_ARRAY = "MGMT_EV_CVIEW_ATTR_ARRAY";

  private static final String MGMT_EV_CVIEW_DATE_ARRAY = "MGMT_EV_CVIEW_DATE_ARRAY";

  private static final String MGMT_EV_PAIR_ARRAY = "MGMT_EV_PAIR_ARRAY";

  /**
   * Constructor for this class. All of the criteria will be turned off.
   */
  public EventFilter()
  {
    // Every bit starts clear, so a new filter has no criteria in use. The size is only an initial
    // capacity.
    mCriteriaInUse = new BitSet(NUM_CRITERIA);
  }

  /**
   * Enables a criterion.
   * @param use an int corresponding to one of the criteria.
   */
  public void enableCriteria(final int use)
  {
    // Indexes at or above NUM_CRITERIA are ignored. A negative index is not caught here, and
    // BitSet.set throws IndexOutOfBoundsException for it.
    if (NUM_CRITERIA <= use)
      return;

    mCriteriaInUse.set(use);
  }

  /**
   * Disables a criterion.
   * @param use an int corresponding to one of the criteria.
   */
  public void disableCriteria(final int use)
  {
    // Same bounds rule as enableCriteria; BitSet.clear throws for a negative index.
    if (NUM_CRITERIA <= use)
      return;

    mCriteriaInUse.clear(use);
  }

  /**
   * Returns a bitset representing which criteria are enabled.
   * @return A bitset representing which criteria are enabled.
   */
  public BitSet getEnabledCriteria()
  {
    // Returns the live bit set, not a copy; changing it changes this filter.
    return mCriteriaInUse;
  }

  /**
   * Sets enabled criteria.
   * @param enabledCriteria a bitset representing the enabled criteria.
   */
  public void setEnabledCriteria(final BitSet enabledCriteria)
  {
    if (null == enabledCriteria)
      return;

    // Keeps the caller's bit set itself, so later enable and disable calls change the caller's
    // object too. A null argument keeps the current set.
    mCriteriaInUse = enabledCriteria;
  }

  /**
   * Sets the target type. If this list is empty, the criteria
   * will not be used.
   * @param targetType the target type.
   */
  public void setTargetType(final List<String> targetType)
  {
    // Setters only ever set bits. A null or empty list leaves the bit as it was, and the condition
    // builders then produce nothing for it.
    mTargetType = targetType;
    if (mTargetType != null && mTargetType.size() > 0)
      enableCriteria(USE_TARGET_TYPE);
  }

  /**
   * Returns the target type.
   * @return The target type.
   */
  public List<String> getTargetType()
  {
    return mTargetType;
  }

  /**
   * Sets the target name.
   * @param targetName the target name.
   */
  public void setTargetName(final String targetName)
  {
    mTargetName = targetName;
    if (mTargetName != null)
      enableCriteria(USE_TARGET_NAME);
  }

  /**
    * Returns the target name.
    * @return the target name.
    */
  public String getTargetName()
  {
    return mTargetName;
  }

  /**
   * Sets the target name comparison type.
   * Comparison type is used if a single name is specified as the
   * target name. The comparison type refers to how exactly the target name
   * should match. Only COMPARE_TYPE_EQUALS and COMPARE_TYPE_CONTAINS are
   * supported. COMPARE_TYPE_EQUALS means that the target is required to
   * have exactly the same name as that specified. COMPARE_TYPE_CONTAINS
   * means that any substring of the target's name may match.
   * @param compareType the comparison type.
   */
  public void setTargetNameComparisonType(final int compareType)
  {
    mTargetNameComparisonType = compareType;
  }

  /**
    * Returns the target name comparison type.
    * @return the target name comparison type.
    */
  public int getTargetnameComparisonType()
  {
    return mTargetNameComparisonType;
  }

  /**
    * Sets whether to include the members of a group target.
    * This field only makes sense if the target type has been specified.
    * @param includeMemberEvents if true, member events will be included.
    */
  public void setIncludeMemberEvents(final boolean includeMemberEvents)
  {
    mIncludeMemberEvents = includeMemberEvents;
  }

  /**
    * Returns whether to include the members of a group target.
    * This field only makes sense if the target type has been specified.
    * @return if true, member events will be included.
    */
  public boolean getIncludeMemberEvents()
  {
    return mIncludeMemberEvents;
  }

  /**
   * Sets whether events of any target match the target criteria.
   * @param includeAllTargetTypes if true, all target types will be used.
   */
  public void setIncludeAllTargetTypes(final boolean includeAllTargetTypes)
  {
    mIncludeAllTargetTypes = includeAllTargetTypes;
  }

  /**
    * Returns whether events of any target match the target criteria.
    * @return boolean
    * true  - if all target types will be used
    * false - otherwise
    */
  public boolean getIncludeAllTargetTypes()
  {
    return mIncludeAllTargetTypes;
  }

  /**
   * Same as setResolutionState.
   * @param eventStatus the event status.
   */
  public void setEventStatus(final List<String> eventStatus)
  {
    setResolutionState(eventStatus);
  }

  /**
   * Same as getResolutionState.
   * @return an array list containing Strings.
   */
  public List<String>  getEventStatus()
  {
    return getResolutionState();
  }

  /**
    * Sets the resolution state.
    * If this list is empty, the criteria will not be used.
    * @param resolutionStates the resolution states.
    */
  public void setResolutionState(final List<String> resolutionStates)
  {
    mResolutionState = resolutionStates;
    if (mResolutionState != null && mResolutionState.size() > 0)
      enableCriteria(USE_RESOLUTION_STATE);
  }

  /**
   * Returns the resolution state.
   * @return an array list containing Strings.
   */
  public List<String>  getResolutionState()
  {
    return mResolutionState;
  }

  /**
   * Sets the severities for filtering.
   * If this list is empty, the criteria will not be used.
   * @param severities a list containing SeverityCodes.
   * @see oracle.sysman.emSDK.events.metadata.SeverityCode
   */
  public void setEventSeverity(final List<SeverityCode> severities){
    // Null or empty clears the stored codes but leaves the criterion bit unchanged. Codes are kept
    // as their internal integers.
    if ((null == severities) || (0 == severities.size())) {
        mEventSeverity = null;
    } else {
        List<Integer> severityCodes = new ArrayList<Integer>();
        for (SeverityCode nextSeverity : severities) {
            severityCodes.add(new Integer(nextSeverity.getInternalValue()));
        }

        mEventSeverity = severityCodes;
        enableCriteria(USE_SEVERITY);
    }
  }

   /**
    * Returns the severities used to filter.
    * @return  a list containing SeverityCodes.
    * @see oracle.sysman.emSDK.events.metadata.SeverityCode
    */
   public List<SeverityCode> getEventSeverity() {
       // Returns null for no codes, and otherwise a fresh list; editing it does not change the
       // filter.
       if ((null == mEventSeverity) || (0 == mEventSeverity.size())) {
           return null;
        }

       List<SeverityCode> severities = new ArrayList<SeverityCode>();
       for (Integer nextSeverityCode : mEventSeverity) {
           severities.add(SeverityCode.getSeverityCode(nextSeverityCode.intValue()));
       }

       return severities;
   }

  /**
    * Sets the owner list for filtering.
    * If this list is empty, the criteria will not be used.
    * @param owners the list of owners to filter.
    */
  public void setEventOwner(final List<String> owners)
  {
    mEventOwner = owners;
    if (mEventOwner != null && mEventOwner.size() > 0)
      enableCriteria(USE_OWNER_LIST);
  }

  /**
   * Returns the owner list used to filter.
   * @return  an array list containing Strings.
   */
  public List<String> getEventOwner()
  {
    return mEventOwner;
  }

  /**
   * Filters by assigned to me, that is events which
   * are assigned to the current EM user. You can pass
   * true if you want to turn this on or off depending
   * on assignedToMe.
   * @param assignedToMe whether to filter events assigned to me.
   */
  public void setAssignedToMe(final boolean assignedToMe)
  {
    // The criterion is enabled for false too. False then yields "sys_owner != current user" in
    // generateOwnerCondition.
    mAssignedToMe = (assignedToMe ? Boolean.TRUE : Boolean.FALSE);
    enableCriteria(USE_OWNER_ASSIGNED_TO_ME);
  }

  /**
   * Filters by assigned to me, that is events which
   * are assigned to the current EM user. You can pass
   * true if you want to turn this on or off depending
   * on assignedToMe.
   * @param assignedToMe whether to filter events assigned to me.
   */
  public void setAssignedToMe(final Boolean assignedToMe)
  {
    // Unlike the other Boolean setters, this enables the criterion even for null. With null, the
    // owner condition leaves out the assigned-to-me part.
    mAssignedToMe = assignedToMe;
    enableCriteria(USE_OWNER_ASSIGNED_TO_ME);
  }

  /**
   * Whether to return events assigned to me or not.
   * @return whether to return events assigned to me or not.
   */
  public boolean getAssignedToMe()
  {
    // Null reads as false, so unset and false cannot be told apart through this getter.
    if (null == mAssignedToMe)
      return false;
    else
      return (mAssignedToMe);
  }

  /**
   * Whether to return events unassigned or not.
   * This sets the criteria which decides whether to return events which are
   * unassigned or not.
   * @param unassigned if true, will return only events unassigned.
   */
  public void setIsUnassigned(final boolean unassigned)
  {
    mIsUnassigned = (unassigned ? Boolean.TRUE : Boolean.FALSE);
    enableCriteria(USE_OWNER_UNASSIGNED);
  }

  /**
    * Whether to return events unassigned or not.
    * This sets the criteria which decides whether to return events which are
    * unassigned or not.
    * @param unassigned if true, will return only events unassigned.
    */
  public void setIsUnassigned(final Boolean unassigned)
  {
    // Enables the criterion even for null, like the assigned-to-me setter.
    mIsUnassigned = unassigned;
    enableCriteria(USE_OWNER_UNASSIGNED);
  }

  /**
   * Whether to return events unassigned or not.
   * @return whether to return events unassigned or not.
   */
  public boolean getIsUnassigned()
  {
    if (null == mIsUnassigned)
      return false;
    else
      return (mIsUnassigned);
  }

  /**
   * Sets the type list for filtering.
   * If this list is empty, the criteria will not be used.
   * @param eventTypes the types to filter.
   */
  public void setEventType(final List<String> eventTypes)
  {
    mEventType = eventTypes;
    if (mEventType != null && mEventType.size() > 0)
      enableCriteria(USE_EVENT_TYPE);
  }

  /**
   * Returns type list used to filter.
   * @return type list used to filter.
   */
  public List<String> getEventType()
  {
    return mEventType;
  }

  /**
   * Sets priority list for filtering.
   * If this list is empty, the criteria will not be used.
   * @param eventPriority a list containing PriorityCodes.
   * @see oracle.sysman.emSDK.events.metadata.PriorityCode
   */
  public void setEventPriority(final List<PriorityCode> eventPriority){
        if ((null == eventPriority) || (0 == eventPriority.size())) {
          mEventPriority =  null;
        } else {
            List<Integer> priorityCodes = new ArrayList<Integer>();
            for (PriorityCode nextPriority : eventPriority) {
                priorityCodes.add(new Integer(nextPriority.getInternalValue()));
            }
            mEventPriority = priorityCodes;
            enableCriteria(USE_PRIORITY);
       }
    }

   /**
    * Returns priority list used to filter.
    * @return priority list used to filter.
    * @see oracle.sysman.emSDK.events.metadata.PriorityCode
    */
   public List<PriorityCode> getEventPriority(){
       if ((null == mEventPriority) || (0 == mEventPriority.size())) {
          return null;
        }

        List<PriorityCode> priorityCodes = new ArrayList<PriorityCode>();
        for (Integer nextPriorityCode : mEventPriority) {
            priorityCodes.add(PriorityCode.getPriorityCode(nextPriorityCode.intValue()));
        }

        return priorityCodes;
    }

   /**
    * Sets the 'last user that updated this event' list for filtering.
    * If this list is empty, the criteria will not be used.
    * @param owners the owners to filter.
    */
  public void setLastUpdatedBy(final List<String> owners)
  {
    mLastUpdatedBy = owners;
    if (mLastUpdatedBy != null && mLastUpdatedBy.size() > 0)
      enableCriteria(USE_LAST_UPDATED_BY);
  }

  /**
    * Sets the 'last user that updated this event' list for filtering.
    * @param lastUpdatedByUser the last user who updated the events to filter.
    */
  public void setLastUpdatedBy(final String lastUpdatedByUser){
        // The value is wrapped in a one-element list. A null user enables the criterion, but
        // generateLastUpdatedByCondition skips it.
        ArrayList<String> updatedBy = new ArrayList<String>();
        updatedBy.add(lastUpdatedByUser);

        setLastUpdatedBy(updatedBy);
    }

   /**
    * Returns last user that updated this event list used to filter.
    * @return last user that updated this event list used to filter.
    */
   public List<String> getLastUpdatedBy(){
        return mLastUpdatedBy;
    }

  /**
   * Whether to filter on whether the event is escalated.
   * @param isEscalated if true, escalated events will be returned.
   */
  public void setIsEscalated(final boolean isEscalated)
  {
    mIsEscalated = (isEscalated ? Boolean.TRUE : Boolean.FALSE);
    enableCriteria(USE_ESCALATED);
  }

  /**
    * Whether to filter on whether the event is escalated.
    * @param isEscalated if true, escalated events will be returned.
    */
  public void setIsEscalated(final Boolean isEscalated)
  {
    // Null stores null but keeps the current bit; only a non-null value enables the criterion.
    mIsEscalated = isEscalated;
    if (isEscalated != null)
      enableCriteria(USE_ESCALATED);
  }

  /**
   * @deprecated This method is not implemented and should not be used.
   */
  @Deprecated
  public void setIsEscalated(final String isEscalated)
  {
  }

  /**
   * Whether to filter on escalated events in the list.
   * @return whether to filter on escalated events in the list.
   */
  public boolean getIsEscalated()
  {
    if (null == mIsEscalated)
      return false;
    else
      return (mIsEscalated);
  }

  /**
   * Whether to filter on whether the event is suppressed.
   * @param isSuppressed if true, suppressed events will be returned.
   */
  public void setIsSuppressed(final boolean isSuppressed)
  {
    mIsSuppressed = (isSuppressed ? Boolean.TRUE : Boolean.FALSE);
    enableCriteria(USE_SUPPRESSED);
  }

  /**
    * Whether to filter on whether the event is suppressed.
    * @param isSuppressed if true, suppressed events will be returned.
    */
  public void setIsSuppressed(final Boolean isSuppressed)
  {
    mIsSuppressed = isSuppressed;
    if (isSuppressed != null)
      enableCriteria(USE_SUPPRESSED);
  }

  /**
   * @deprecated This method is not implemented and should not be used.
   * @param isSuppressed suppressed or not
   */
  @Deprecated
  public void setIsSuppressed(final String isSuppressed){
    }

  /**
   * Whether to filter on suppressed events in the list.
   * @return whether to filter on suppressed events in the list.
   */
  public boolean getIsSuppressed()
  {
    if (null == mIsSuppressed)
      return false;
    else
      return (mIsSuppressed);
  }

  /**
   * Whether to filter on whether the event is open, closed, or does not
   * matter (both). By default this flag is set to ALL_EVENTS=3. To choose
   * between OPEN_EVENTS_ONLY, CLOSED_EVENTS_ONLY, and ALL_EVENTS please
   * use the public variables and pass the appropriate one to this.
   * @param open the open flag
   */
  public void setOpen(final int open)
  {
    // Any int is stored, but only OPEN_EVENTS_ONLY and CLOSED_EVENTS_ONLY enable the criterion.
    // ALL_EVENTS does not clear a bit set earlier; generateOpenCondition then produces no
    // condition.
    mOpen = open;
    if (open == OPEN_EVENTS_ONLY || open == CLOSED_EVENTS_ONLY)
      enableCriteria(USE_OPEN);
  }

  /**
   * Whether to filter on whether the event is open, closed, or does not
   * matter (both). By default this flag is set to ALL_EVENTS=3. To choose
   * between OPEN_EVENTS_ONLY, CLOSED_EVENTS_ONLY, and ALL_EVENTS please
   * use the public variables and pass the appropriate one to this.
   * @return the open flag
   */
  public int getOpen()
  {
    return mOpen;
  }

  /**
   * Whether to filter on whether the event is acknowledged.
   * @param isAcknowledged if true, acknowledged events will be returned.
   */
  public void setIsAcknowledged(final boolean isAcknowledged)
  {
    mIsAcknowledged = new Boolean(isAcknowledged);
    enableCriteria(USE_ACKNOWLEDGED);
  }

  /**
    * Whether to filter on whether the event is acknowledged.
    * @param isAcknowledged if true, acknowledged events will be returned.
    */
  public void setIsAcknowledged(final Boolean isAcknowledged)
  {
    mIsAcknowledged = isAcknowledged;
    if (isAcknowledged != null)
      enableCriteria(USE_ACKNOWLEDGED);
  }

  /**
   * Whether to filter on acknowledged events in the list.
   * @return whether to filter on acknowledged events in the list.
   */
  public boolean getIsAcknowledged()
  {
    if (null == mIsAcknowledged)
      return false;
    else
      return (mIsAcknowledged);
  }

  /**
   * Sets the duration for events triggered during that duration.
   * @param triggeredDuration the duration of events.
   */
  public void setTriggeredDuration(final Duration triggeredDuration)
  {
    // Enabled even for a null duration. The cost check and toString skip a null duration.
    mTriggeredDuration = triggeredDuration;
    enableCriteria(USE_CREATION_DATE);
  }

  /**
   * Returns the duration for events triggered during that duration.
   * @return the event filter duration.
   * @see Duration
   */
  public Duration getTriggeredDuration()
  {
    return mTriggeredDuration;
  }

  /**
   * Sets the duration for events last updated during that duration.
   * @param lastUpdatedDuration the duration of events.
   * @see Duration
   */
  public void setLastUpdatedDuration(final Duration lastUpdatedDuration)
  {
    mLastUpdatedDuration = lastUpdatedDuration;
    enableCriteria(USE_MODIFIED_DATE);
  }

  /**
    * Returns the duration for events last updated during that duration.
    * @return the event filter duration.
    * @see Duration
    */
  public Duration getLastUpdatedDuration()
  {
    return mLastUpdatedDuration;
  }

  /**
   * Sets the custom attributes for filtering. If any custom attributes
   * are specified then this will be enabled as the filter criteria.
   * @param attributes the custom attributes to filter on.
   */
  public void setCustomAttributes(final HashMap<String, String> attributes)
  {
    mCustomAttributes = attributes;
    if (mCustomAttributes != null && mCustomAttributes.size() > 0)
      enableCriteria(USE_CUSTOM_ATTRIBUTES);
  }

  /**
   * Returns custom attributes to filter on.
   * @return custom attributes to filter on.
   */
  public HashMap<String, String> getCustomAttributes()
  {
    return mCustomAttributes;
  }

  /**
   * Sets the source object types for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param sourceObjectTypes an array list containing Integers.
   */
  public void setSourceObjectType(final List<Integer> sourceObjectTypes)
  {
    mSourceObjectType = sourceObjectTypes;
    if (mSourceObjectType != null && mSourceObjectType.size() > 0)
      enableCriteria(USE_SOURCE_OBJECT_TYPE);
  }

  /**
   * This is the enum based version of the above method.
   * Sets the source object types for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param sourceObjectType an array list containing SourceObjType
   */
  public void setSourceObjectTypeEnum(final List<SourceObjType> sourceObjectType){
        // Each type is stored as its enum ordinal, so reordering the SourceObjType constants
        // changes the stored values. A null list leaves the current types unchanged. An empty list
        // stores an empty list without enabling the criterion.
        List<Integer>  sObjs = new ArrayList<Integer>();
        if (sourceObjectType != null) {
            for (int i=0;i<sourceObjectType.size();i++) {
                SourceObjType t = sourceObjectType.get(i);
                sObjs.add(Integer.valueOf(t.ordinal()));
            }
            this.setSourceObjectType(sObjs);
        }
    }

   /**
   * Returns the source object types that will be used to filter.
   * @return the source object types that will be used to filter.
   */
  public  List<Integer> getSourceObjectType()
  {
      return  mSourceObjectType;
  }

  /**
   * Sets the source object name for which to filter.
   * If this is null, the criteria will not be used.
   * @param sourceObjectName the source object name.
   */
  public void setSourceObjectName(final String sourceObjectName)
  {
    mSourceObjectName = sourceObjectName;
    if (mSourceObjectName != null)
      enableCriteria(USE_SOURCE_OBJECT_NAME);
  }

  /**
   * Returns the source object name to be used while filtering.
   * @return the source object name to be used while filtering.
   */
  public String getSourceObjectName()
  {
      return mSourceObjectName;
  }

  /**
   * Sets the source object owners for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param sourceObjectOwner the source object owners.
   */
  public void setSourceObjectOwner(final List<String> sourceObjectOwner)
  {
    mSourceObjectOwner = sourceObjectOwner;
    if (mSourceObjectOwner != null && mSourceObjectOwner.size() > 0)
      enableCriteria(USE_SOURCE_OBJECT_OWNER);
  }

  /**
   * Returns the source object owners used to filter.
   * @return  an array list containing Strings.
   */
  public List<String> getSourceObjectOwner(){
        return mSourceObjectOwner;
  }


  /**
   * Whether to filter on support request id.
   * @param hasSR if true, events with a support request id will be returned.
   */
  public void setORCLSRId(final boolean hasSR)
  {
    mHasSRId = (hasSR ? Boolean.TRUE : Boolean.FALSE);
    enableCriteria(USE_ORCL_SR_ID);
  }

  /**
    * Whether to filter on support request id.
    * @param hasSR if true, events with a support request id will be returned.
    */
  public void setORCLSRId(final Boolean hasSR)
  {
    mHasSRId = hasSR;
    if (hasSR != null)
      enableCriteria(USE_ORCL_SR_ID);
  }

  /**
   * Whether to filter on support request id.
   * @return if true, events with a support request id will be returned.
   */
  public boolean getORCLSRId()
  {
    if (null == mHasSRId)
      return false;
    else
      return (mHasSRId);
  }

  /**
   * Sets the ITIL type for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param itilTypes a list containing ITILTypes.
   * @see oracle.sysman.emSDK.events.metadata.ITILType
   */
  public void setITILType(final List<ITILType> itilTypes)
  {
    if (null == itilTypes || 0 == itilTypes.size()) {
        mITILType = null;
    }else{
        List<Integer> ittypes = new ArrayList<Integer>();
        for (ITILType nITILType : itilTypes) {
            ittypes.add(new Integer(nITILType.getInternalValue()));
        }

        mITILType = ittypes;
        enableCriteria(USE_ITIL_TYPE);
    }
  }

  /**
   * Returns the ITIL types that were used to filter.
   * @return the  ITIL types  that were used to filter.
   * @see oracle.sysman.emSDK.events.metadata.ITILType
   */
  public List<ITILType> getITILType()
  {
    if ((null == mITILType) || (0 == mITILType.size())) {
        return null;
    }

    List<ITILType> itilTypes = new ArrayList<ITILType>();
    for (Integer nITILTypes : mITILType) {
        itilTypes.add(ITILType.getITILType(nITILTypes.intValue()));
    }

    return itilTypes;
  }

  /**
   * Sets the impact for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param impacts a list containing ImpactCodes.
   * @see oracle.sysman.emSDK.events.metadata.ImpactCode
   */
  public void setEventImpact(final List<ImpactCode> impacts)
  {
    if (null == impacts || 0 == impacts.size()) {
        mEventImpact = null;
    } else {
        List<Integer> codes = new ArrayList<Integer>();
        for (ImpactCode code : impacts) {
            codes.add(new Integer(code.getInternalValue()));
        }

        mEventImpact = codes;
        enableCriteria(USE_IMPACT);
    }
  }

  /**
   * Returns the impact that used to filter.
   * @return  the  impact that used to filter.
   * @see oracle.sysman.emSDK.events.metadata.ImpactCode
   */
  public List<ImpactCode> getEventImpact()
  {
   if (null == mEventImpact || 0 == mEventImpact.size()) {
        return null;
   }else{
       List<ImpactCode> codes = new ArrayList<ImpactCode>();
       for (Integer nImpact:mEventImpact) {
           codes.add(ImpactCode.getImpactCode(nImpact.intValue()));
       }

       return codes;
    }
  }

  /**
   * Sets the urgency for which to filter.
   * If this list is empty, the criteria will not be used.
   * @param urgency a list containing UrgencyCodes.
   * @see oracle.sysman.emSDK.events.metadata.UrgencyCode
   */
  public void setEventUrgency(final List<UrgencyCode> urgency)
  {
        if ((null == urgency) || (0 == urgency.size())) {
            mEventUrgency = null;
        } else {
          List<Integer> codes = new ArrayList<Integer>();
            for (UrgencyCode nUrgency:urgency) {
                codes.add(new Integer(nUrgency.getInternalValue()));
            }

            mEventUrgency = codes;
            enableCriteria(USE_URGENCY);
        }
    }

  /**
   * Returns the urgency  used to filter.
   * @return  the urgency  used to filter.
   * @see oracle.sysman.emSDK.events.metadata.UrgencyCode
   */
  public List<UrgencyCode> getEventUrgency()
  {
    if ((null == mEventUrgency) || (0 == mEventUrgency.size())) {
        return null;
    } else {
        List<UrgencyCode> codes = new ArrayList<UrgencyCode>();
        for (Integer nUrgency:mEventUrgency) {
            codes.add(UrgencyCode.getUrgencyCode(nUrgency.intValue()));
        }

        return codes;
    }
  }

  /**
   * The filter is deemed to be costly if any one the following scenarios
   *  SCEN-1: the open criterion is in use AND it is the only selected criterion
   *  SCEN-2: the open criterion is in use AND only closed events are selected
   *  SCEN-3: the open criterion is not in use
   *  SCEN-4: targetName or targetType is a criterion with includeMembers = TRUE
   *  SCEN-5: the triggered duration (or else the last updated duration) has a
   *          type above 4 and its start and end time are more than 31 days apart
   *
   * @return true if the query is costly, false otherwise.
   */
  public boolean getIsCostlyQuery(){

    // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
    int dayInMillis = 86400000;
    //Scen-1 and Scen-2
    if ((mCriteriaInUse.get(USE_OPEN) && (mCriteriaInUse.cardinality() == 1))
        || (mCriteriaInUse.get(USE_OPEN) && (mOpen == CLOSED_EVENTS_ONLY)))
      return true;

    //Scen-3
    if(!mCriteriaInUse.get(USE_OPEN))
      return true;

    //Scen-4
    if ((mCriteriaInUse.get(USE_TARGET_NAME) ||( mCriteriaInUse.get(USE_TARGET_TYPE)))&& mIncludeMemberEvents )
      return true;

    // The last updated duration is examined only when the creation-date criterion is off or has no
    // duration. A creation-date duration of type 4 or less is not costly and stops the check.
    if (mCriteriaInUse.get(USE_CREATION_DATE) && mTriggeredDuration != null )
    {
      //Scen-5
      if(mTriggeredDuration.getType() > 4)
      {
        long diff = mTriggeredDuration.getEndTime() - mTriggeredDuration.getStartTime();
        // Integer division truncates. A span of 31 days and 23 hours gives 31 and is not costly.
        // 32 days (2,764,800,000 ms) gives 32 and is costly. An end before the start gives a
        // negative value and is not costly.
        long val  = (diff/(dayInMillis));
        if(val > 31)
          return true;
      }
    }
    //Scen-5
    else if (mCriteriaInUse.get(USE_MODIFIED_DATE)&& mLastUpdatedDuration != null )
    {
      if(mLastUpdatedDuration.getType() > 4 )
      {
        long diff = mLastUpdatedDuration.getEndTime() - mLastUpdatedDuration.getStartTime();
        long val  = (diff/(dayInMillis));
        if(val > 31)
          return true;
      }
    }
    return false;
  }

  /**
   * Is the target enabled.
   * @return true if target enables.
   */
  protected boolean isTargetNameEnabled(){
        // Requires both the bit and a non-empty name.
        if (mCriteriaInUse.get(USE_TARGET_NAME)) {
            if (mTargetName != null && mTargetName.length() > 0) {
                return true;
            }
        }

        return false;
    }

  /**
   * Is  individual  target type Enabled .
   * @return true if individual  target type Enabled or false if not
   */
  protected boolean isIndividualTargetTypeEnabled(){
       if (mCriteriaInUse.get(USE_TARGET_TYPE)) {
           // Including all target types disables the individual type lookup, so tgt is not built
           // from types.
           if (mIncludeAllTargetTypes) {
                       return false;
           }

           if (mTargetType != null && mTargetType.size() > 0) {
               return true;
           }
       }

       return false;
   }


  /**
   * Sets the maximum number of rows to fetch.
   * @param maxRowsToFetch the max number of rows...-1 for all.
   */
  protected void setMaxRowsToFetch(final int maxRowsToFetch){
        // -1 means no limit; this class only stores the value.
        mMaxRowsToFetch = maxRowsToFetch;
    }

  /**
   * Returns the maximum number of rows to fetch.
   * @return the max number of rows...-1 for all.
   */
  public int getMaxRowsToFetch(){
        return mMaxRowsToFetch;
    }

  /**
   * Constructs and returns a FilterSQL object from the filter that can be used in the query.
   * @return a FilterSQL object from the filter that can be used in the query.
   */
  public FilterSQL generateSQL(){
        return new FilterSQL(this);
    }

  /**
   * Returns a string representing a hash code.
   * @return a string representing a hash code.
   */
  public String getHashCode(){
        // The id depends only on toString(), so changing the text or order of toString changes the
        // id of every filter. String.getBytes() uses the platform default charset, so non-ASCII
        // values can give different ids on JVMs with different defaults.
        String filterStr = toString();
        byte[] buf = filterStr.getBytes();
        CRC32 chkSum = new CRC32();
        chkSum.update(buf);
        // CRC32.getValue() is in 0..4294967295, so the id is "FLTR" followed by up to 10 digits.
        // Different filters can share an id, because there are only 2^32 values.
        return VIEW_ID_PREFIX + chkSum.getValue();
    }

  /**
  * Returns the with clause for view sql  on target name and target type criteria
  * @param paramList the parameter list to fill with query parameters.
  * @return a string representing a with clause.
  */
  public String generateWithClause( final List<FilterSQLParam> paramList){
     // Returns "" when neither a target name nor an individual target type is in use. Otherwise it
     // returns "WITH tgt AS ((SELECT target_guid FROM mgmt_targets t WHERE <name> AND <type>)
     // [UNION ALL <group members>])", with no trailing space, which the caller prefixes directly
     // to its SELECT. The name values are appended to paramList first, then the type values, then
     // the name and type values again for the member select, in the same order as their '?' marks
     // in the text.
     StringBuilder  sb = new StringBuilder("");
     boolean tNameFlag  = false;
     if(isTargetNameEnabled() || isIndividualTargetTypeEnabled())
      {
        sb.append("WITH tgt AS (");
        sb.append("(SELECT target_guid FROM mgmt_targets t WHERE ");
        if(isTargetNameEnabled()){
           String  tNames = generateTargetNameCondition("t","target_name",paramList);
           if(tNames!=null && tNames.length()>0){
                sb.append(tNames);
                tNameFlag = true;
           }
        }

        if ( isIndividualTargetTypeEnabled()){
          String   ttNames=  generateTargetTypeCondition("t","target_type",paramList);
            if(ttNames != null && ttNames.length()>0){
                if(tNameFlag){
                      sb.append(" AND ");
                }

                sb.append(ttNames);
           }
        }

        sb.append(")");
        // Group members are added only when mIncludeMemberEvents is set. The member select repeats
        // the name and type conditions, so their bind values are appended a second time.
        if(mIncludeMemberEvents){
                   String gMembers = generateSelectForGroupMembers(paramList);
                   if(gMembers!=null && gMembers.length()>0){
                       sb.append(" UNION ALL ");
                       sb.append(gMembers);
                   }
            }


        sb.append(")");
      }

      // The returned SQL has bind placeholders; their values are added to paramList.

      return sb.toString();
  }


  /**
   * Returns the SQL corresponding to this view.
   * @param paramList the parameter list to fill with query parameters.
   * @return the SQL corresponding to this view.
   */
  protected String generateCustomViewSQL(List<FilterSQLParam> paramList)
  {

    // With a null list the bind values are gathered in a local list that the caller never sees;
    // the SQL still contains the '?' marks.
    if( paramList == null){
        paramList = new ArrayList<FilterSQLParam>();
    }

    // The WITH clause is generated before the body, so its bind values land first in paramList,
    // matching their position at the front of the SQL text.
    String withClause  = generateWithClause(paramList);
    StringBuilder sb = new StringBuilder();
    sb.append(withClause);
    // The two UNION ALL branches are wrapped in one derived table, so the ORDER BY below applies
    // to the combined rows. Without tgt there is a single branch and no wrapper.
    if(isTargetNameEnabled()|| isIndividualTargetTypeEnabled()){
          sb.append("SELECT * FROM (");
    }
    sb.append(generateSQLExpressionForView(paramList));
    if(isTargetNameEnabled()|| isIndividualTargetTypeEnabled()){
          sb.append(" ) ");
    }

    sb.append(" ORDER BY sys_modified_date DESC");
    return sb.toString();
  }

  /**
   * Returns the SQL corresponding to this view.
   * @param paramList the parameter list to fill with query parameters.
   * @return the SQL corresponding to this view.
   */
  protected String generateSummaryCountSQL(List<FilterSQLParam> paramList)
  {

    if( paramList == null){
        paramList = new ArrayList<FilterSQLParam>();
    }

    // As in generateCustomViewSQL, the WITH clause's bind values must be appended before those of
    // the body.
    String withClause  = generateWithClause(paramList);
    StringBuilder sb = new StringBuilder();
    sb.append(withClause);
    // The outer query sums the per-branch counts again by event_type and sys_severity. This merges
    // the single-target and multi-target branches into one row per pair.
    sb.append("SELECT event_type, sys_severity, SUM(total) total, ");
    sb.append(" SUM(unassgn_total) unassgn_total, SUM(last_day_total) last_day_total, ");
    sb.append(" SUM(esc_total) esc_total, SUM(unack_total) unack_total, ");
    sb.append(" SUM(suppress_total) suppress_total, SUM(pri_total) pri_total ");
    sb.append(" FROM ( ");
    sb.append(generateSQLExpressionForEventSummary(paramList));
    sb.append(" ) ");
    sb.append(" GROUP BY event_type, sys_severity");
    return sb.toString();
  }

  protected String generateSQLExpressionForEventSummary(final List<FilterSQLParam> paramList){
        StringBuilder sb = new StringBuilder();
        // Counts per event_type and severity. unassgn_total counts owner '<SYSTEM>'.
        // last_day_total counts events whose creation is later than one day before the current UTC
        // time. For example, an event created 2 hours ago gives (now - 1 day) - created = -22
        // hours, SIGN is -1 and it counts 1. unack_total counts every row whose sys_acknowledge is
        // not 1, including NULL. pri_total counts priorities 1 and 2.
        sb.append("SELECT event_type, sys_severity, count(*) total, SUM(DECODE(sys_owner,'<SYSTEM>',1,0)) unassgn_total, SUM(DECODE(SIGN((sys_extract_utc(systimestamp)-1)-sys_creation_date),-1,1,0)) last_day_total, SUM(DECODE(sys_escalated,1,1,0)) esc_total, SUM(DECODE(sys_acknowledge,1,0,1)) unack_total, SUM(DECODE(sys_suppressed,1,1,0)) suppress_total, SUM(DECODE(sys_priority,1,1,DECODE(sys_priority,2,1,0))) pri_total ");
        sb.append("FROM mgmt_events_short e ");
        // build the target part
        if (isTargetNameEnabled()|| isIndividualTargetTypeEnabled()){
            sb.append(", tgt " );
            // The summary always limits to open, viewable, unsuppressed events, whatever the
            // filter says. The filter's own conditions are ANDed on top.
            sb.append("WHERE e.sys_open_flag=1 AND e.is_viewable = 1 AND e.sys_suppressed=0 " );
            sb.append(generateWhereClause(true, paramList));
            sb.append(" GROUP BY event_type, sys_severity" );
            // add events that have several targets, matched through mgmt_event_targets
            sb.append(" UNION ALL " );
            sb.append("SELECT event_type, sys_severity, count(*) total, SUM(DECODE(sys_owner,'<SYSTEM>',1,0)) unassgn_total, SUM(DECODE(SIGN((sys_extract_utc(systimestamp)-1)-sys_creation_date),-1,1,0)) last_day_total, SUM(DECODE(sys_escalated,1,1,0)) esc_total, SUM(DECODE(sys_acknowledge,1,0,1)) unack_total, SUM(DECODE(sys_suppressed,1,1,0)) suppress_total, SUM(DECODE(sys_priority,1,1,DECODE(sys_priority,2,1,0))) pri_total ");
            sb.append("FROM mgmt_events_short e ");
            // DISTINCT makes an event that hits several targets in tgt appear once in eMT, so it
            // is counted once.
            sb.append(", " ).append(" (SELECT DISTINCT eT.sys_event_instance_id FROM mgmt_event_targets eT, tgt  " );
            sb.append("WHERE eT.target_guid = tgt.target_guid AND eT.sys_open_flag = 1) eMT ");
            sb.append("WHERE e.sys_open_flag=1 AND e.is_viewable = 1 AND e.sys_suppressed=0 ");
            sb.append(generateWhereClause(false, paramList));
            sb.append(" GROUP BY event_type, sys_severity");
    } else {
            sb.append("WHERE e.sys_open_flag=1 AND e.is_viewable = 1 AND e.sys_suppressed=0 ");
            sb.append(generateWhereClause(true, paramList));
            sb.append(" GROUP BY event_type, sys_severity");
    }

    return sb.toString();
    }

  /**
   * Returns the SQL corresponding to this view.
   * @param paramList the parameter list to fill with query parameters.
   * @return the SQL corresponding to this view.
   */
  protected String generateSQLExpressionForView(final List<FilterSQLParam> paramList)
  {
    StringBuilder sb = new StringBuilder();
    // The (+) outer join keeps events that have no availability row; NVL then reports their status
    // as -1.
    sb.append("SELECT e.* , NVL(avail.current_status,-1) current_status ");
    sb.append(" FROM mgmt_events e, mgmt_current_availability avail ");
    // Build target part
    if (isTargetNameEnabled() || isIndividualTargetTypeEnabled())
    {
      // Events of the matched targets, then (UNION ALL) events that have
      // several targets, matched through mgmt_event_targets.
      sb.append(", tgt ");
      sb.append(" WHERE e.is_viewable = 1 AND e.target_guid = avail.target_guid(+) ");
      sb.append(generateWhereClause(true, paramList));
      sb.append(" UNION ALL ");
      sb.append("SELECT e.* , NVL(avail.current_status,-1) current_status ");
      sb.append(" FROM mgmt_events e, mgmt_current_availability avail ");
      // Multi-target events are matched by instance id through open rows of mgmt_event_targets.
      // generateWhereClause(false) adds the sys_target_count > 1 and eMT join condition for this
      // branch.
      sb.append(", " ).append(" (SELECT DISTINCT eT.sys_event_instance_id FROM mgmt_event_targets eT, tgt  " );
      sb.append("WHERE eT.target_guid = tgt.target_guid AND eT.sys_open_flag = 1) eMT ");
      sb.append(" WHERE e.is_viewable = 1 AND e.target_guid = avail.target_guid(+) ");
      sb.append(generateWhereClause(false, paramList));
    }
    else
    {
      sb.append(" WHERE e.is_viewable = 1 AND e.target_guid = avail.target_guid(+) ");
      sb.append(generateWhereClause(true, paramList));
    }
    return sb.toString();
  }

  /**
   * Builds the filter part of a WHERE clause as " AND (c1 AND c2 ...)", or an empty string when no
   * enabled criterion yields a condition. Bind values go into paramList while each fragment is
   * built, and fragments are joined in the order of the blocks below. That keeps the values in
   * step with the '?' marks from left to right. A generator that appends a value must also return
   * the fragment holding its '?', or every later value binds to the wrong mark. Callers run this
   * once per UNION ALL branch, so the same values are appended once per branch.
   */
  protected String generateWhereClause(final boolean forSingleTargetEvent, final List<FilterSQLParam> paramList)
  {
    boolean isFirstClause = true;
    ArrayList<String> conditions = new ArrayList<String>();
    String strCondition = null;

    if (mCriteriaInUse.get(USE_CREATION_DATE))
    {
      strCondition = generateTimePeriodCondition(mTriggeredDuration, "e.sys_creation_date");
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_MODIFIED_DATE))
    {
      strCondition = generateTimePeriodCondition(mLastUpdatedDuration, "e.sys_modified_date");
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_OWNER_LIST) ||
        mCriteriaInUse.get(USE_OWNER_ASSIGNED_TO_ME) ||
        mCriteriaInUse.get(USE_OWNER_UNASSIGNED)){
        strCondition = generateOwnerCondition(paramList);
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }
    if (mCriteriaInUse.get(USE_SEVERITY))
    {
      strCondition = generateSeveritiesCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_PRIORITY)) {
        strCondition = generatePrioritiesCondition();
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }

    if (mCriteriaInUse.get(USE_RESOLUTION_STATE))
    {
      strCondition = generateResolutionStatesCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_EVENT_TYPE))
    {
      strCondition = generateEventTypesCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_LAST_UPDATED_BY)) {
      strCondition = generateLastUpdatedByCondition(paramList);
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_ESCALATED)) {
      strCondition = generateIsEscalatedCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_SUPPRESSED)) {
      strCondition = generateIsSuppressedCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

    if (mCriteriaInUse.get(USE_OPEN)) {
	    strCondition = generateOpenCondition();
	    if (strCondition != null) {
	        conditions.add(strCondition);
	        strCondition = null;
	    }
	}


    if (mCriteriaInUse.get(USE_ACKNOWLEDGED)) {
      strCondition = generateIsAcknowledgedCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }


    if (mCriteriaInUse.get(USE_ITIL_TYPE)) {
        strCondition = generateITILTypeCondition();
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }

    if (mCriteriaInUse.get(USE_IMPACT)) {
        strCondition = generateImpactCondition();
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }


    if (mCriteriaInUse.get(USE_URGENCY)) {
        strCondition = generateUrgencyCondition();
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }

    if (mCriteriaInUse.get(USE_ORCL_SR_ID)) {
        strCondition = generateORCLSRIdCondition();
        if (strCondition != null) {
            conditions.add(strCondition);
            strCondition = null;
        }
    }

    if (mCriteriaInUse.get(USE_CUSTOM_ATTRIBUTES)) {
        strCondition = generateCustomAttributesCondition(paramList);
        if (strCondition != null) {
                conditions.add(strCondition);
                strCondition = null;
        }
    }

    if (mCriteriaInUse.get(USE_SOURCE_OBJECT_TYPE)) {
      strCondition = generateSourceObjectTypeCondition();
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition = null;
      }
    }

        if (mCriteriaInUse.get(USE_SOURCE_OBJECT_NAME) ||
            mCriteriaInUse.get(USE_SOURCE_OBJECT_OWNER)){
                strCondition = generateSourceObjectNameAndOwnerCondition(paramList);
                if(strCondition != null) {
                    conditions.add(strCondition);
                    strCondition = null;
            }
        }

    // Target conditions go last.
    if (mCriteriaInUse.get(USE_TARGET_TYPE) ||
        mCriteriaInUse.get(USE_TARGET_NAME))
    {
      strCondition = generateTargetCondition(forSingleTargetEvent,paramList);
      if (strCondition != null) {
          conditions.add(strCondition);
          strCondition =  null;
      }
    }

    // All collected conditions are joined with AND. The leading " AND (" assumes the caller's SQL
    // already ends in a WHERE with at least one fixed predicate.
    StringBuilder queryBuf = new StringBuilder();
    if (conditions.size() > 0)
    {
      queryBuf.append(" AND (");

      for (String nextCondition : conditions)
      {
        // Null or empty fragments are skipped here, so a generator may return either to mean "no
        // condition".
        if (null == nextCondition || 0 == nextCondition.length())
          continue;

        if (!isFirstClause)
          queryBuf.append(" AND ");
        else
          isFirstClause = false;
        queryBuf.append(nextCondition);
      }
      queryBuf.append(")");
    }

    // The logged text holds the '?' marks only; bound values are not logged.
    if (s_log.isDebugEnabled())
       s_log.debug("generateWhereClause(): query String is: \n" + queryBuf.toString());
    return queryBuf.toString();
  }

  /**
   * forSingleTargetEvent picks the join for the branch: true joins e to tgt by target_guid; false
   * joins e to eMT by instance id and keeps only events with more than one target. Returns null
   * when neither a name nor any type is set.
   */
  protected String generateTargetCondition(final boolean forSingleTargetEvent, final List<FilterSQLParam> paramList)
  {


    // Including all target types takes precedence over the name and type lists. The condition then
    // only requires the event to have at least one target.
    if (mIncludeAllTargetTypes) {
        return " (e.sys_target_count > 0) ";
    }

    if ((null == mTargetName || 0 == mTargetName.trim().length()) &&
        (null == mTargetType || 0 == mTargetType.size()))
    {
      return null;
    }
    else
    {
      StringBuilder sBuf = new StringBuilder();
      boolean andFlag = false;

      // Single target events join with tgt, multi-target events with eMT.
      if (forSingleTargetEvent)
        sBuf.append(" (e.target_guid = tgt.target_guid) ");
      else
        sBuf.append(" (e.sys_target_count > 1 AND e.sys_event_instance_id = eMT.sys_event_instance_id) ");

      return sBuf.toString();
    }
  }

  /**
   * Selects the member targets of every target matching the name and type conditions. Only rows
   * with is_membership = 1 count. Uses the alias "t" so the shared condition builders fit. Each
   * call appends the name and type bind values again. Returns null when neither a name nor a type
   * is set.
   */
  protected String generateSelectForGroupMembers(final List<FilterSQLParam> paramList ){
        StringBuilder sb = new StringBuilder();
        // we should always have a targetName/Type:
        if ((null == mTargetName || 0 == mTargetName.trim().length()) &&
                (null == mTargetType || 0 == mTargetType.size())) {
                    return null;
        }

        sb.append(" (SELECT assoc_target_guid target_guid FROM mgmt_flat_target_assoc tassoc, ");
        sb.append(" mgmt_targets t WHERE tassoc.source_target_guid = t.target_guid ");
        String tName = generateTargetNameCondition("t","target_name",paramList);
        if(tName!=null && tName.length()>0){
                sb.append(" AND ");
                sb.append(tName);
        }

        String ttName = generateTargetTypeCondition("t","target_type",paramList);
        if(ttName!=null && ttName.length()>0){
                sb.append(" AND ");
                sb.append(ttName);
        }

        // ensure we only consider membership assocs:
        sb.append(" AND tassoc.is_membership = 1) ");
        return sb.toString();
    }

  /**
   * Blank entries are skipped and the others are trimmed. For example ["a", " b ", ""] gives
   * "(t.target_type IN (  ? , ? ))" with values "a" and "b". If every entry is blank, no value is
   * appended and null is returned, which keeps paramList in step.
   */
  protected String generateTargetTypeCondition(final String targetTable,final String colName, final List<FilterSQLParam> paramList ){
        if ((null == mTargetType ) || (0 == mTargetType.size())) {
                return null;
        }

        // list has at least one name.
        StringBuilder sBuf = new StringBuilder();
        boolean isFirst=true;
        sBuf.append("(").append(targetTable).append(".").append(colName).append(" IN ( ");
        for (String nextType : mTargetType) {
            if ((null == nextType) || (0 == nextType.length()))
                continue;

            if (!isFirst) {
                sBuf.append(", ? ");
                // Appending parameters to the parameter list.
                 String paramStr = nextType.trim();
                 FilterSQLParam param = new FilterSQLParam(paramStr);
                 paramList.add(param);
             } else {
                sBuf.append(" ? ");
                // Appending parameters to the parameter list.
                 String paramStr = nextType.trim();
                 FilterSQLParam param = new FilterSQLParam(paramStr);
                 paramList.add(param);
                isFirst = false;
            }
         }

         if(!isFirst){
                 sBuf.append("))");
                 return sBuf.toString();
         }else{
             return null;
         }
     }

  /**
   * A name containing a comma becomes an IN list of the trimmed, non-blank tokens, and the
   * comparison type is then ignored. For example "db1, db2,,db3" gives "IN ( ? , ? , ? )" with
   * db1, db2, db3. Without a comma, COMPARE_TYPE_EQUALS gives "= ?" with the trimmed name. Any
   * other comparison type gives "LIKE ?" with "%name%". A '%' or '_' in the name keeps its LIKE
   * meaning.
   */
  protected String generateTargetNameCondition(final String targetTable,final String colName, final List<FilterSQLParam> paramList){

    if (null == mTargetName || 0 == mTargetName.length())
      return null;

    StringBuilder sBuf = new StringBuilder();
    int sepIndex = 0;
    // Check to see if more than one Target name
    sepIndex = mTargetName.indexOf(",");
    if (-1 == sepIndex)
    {
      // no separator found
      // Just a single string pattern...do not tokenize.
      switch (mTargetNameComparisonType) {
          case COMPARE_TYPE_EQUALS: {
              sBuf.append("("+targetTable+"."+colName + " = ?)");
              // Appending parameter to the parameter list.
              String paramStr = mTargetName.trim();
              FilterSQLParam param = new FilterSQLParam(paramStr);
              paramList.add(param);

              }
              break;

          case COMPARE_TYPE_CONTAINS:
          default: {
              // by default generate a like condition...
              sBuf.append("(").append(targetTable).append(".").append(colName);
              sBuf.append(" LIKE ? )");
              // use % for like behaviour.
              String paramStr = "%"+mTargetName.trim()+"%";
              FilterSQLParam param = new FilterSQLParam(paramStr);
              paramList.add(param);

              }
              break;
      }
    }
    else
    {
      // separator(s) present. We will do a where X IN (a,b,c,d)
      StringTokenizer tok = new StringTokenizer(mTargetName, ",");
      if (null != tok)
      {
        boolean isFirst= true;
        sBuf.append("(").append(targetTable).append(".").append(colName);
        sBuf.append(" IN (");
        while (tok.hasMoreTokens()) {
            String nextName = tok.nextToken().trim();
            if (0 == nextName.length())
              continue;

            if (!isFirst) {
                sBuf.append(", ? ");
               // Appending parameters to the parameter list.
                String paramStr = nextName.trim();
                FilterSQLParam param = new FilterSQLParam(paramStr);
                paramList.add(param);

           } else {
                sBuf.append(" ? ");
                // Appending parameter to the parameter list.
                String paramStr = nextName.trim();
                FilterSQLParam param = new FilterSQLParam(paramStr);
                paramList.add(param);
                isFirst = false;
           }
        }
        sBuf.append("))");
      }
    }

    return sBuf.toString();
  }

  /**
   * The key is written into the SQL text as "e.<key>", so only keys accepted by isColumnName are
   * used. Invalid keys are logged and dropped. The value is bound as "%value%". Entries with a
   * null value are skipped. Conditions on several attributes are ANDed.
   */
  protected  String generateCustomAttributesCondition(final List<FilterSQLParam> paramList){
        if (null == mCustomAttributes)
            return null;

        Set<Map.Entry<String, String>> entries = mCustomAttributes.entrySet();
        if (null == entries)
            return null;

        StringBuilder sBuf = new StringBuilder();
        boolean isFirst = true;
    sBuf.append("(");
        for (Map.Entry<String, String> nextEntry : entries) {
            String nextKey = nextEntry.getKey();
            String nextValue = nextEntry.getValue();
            if (null == nextValue)
                continue;

            // This check stands between the map keys and the SQL text; any key reaching the append
            // below has passed it.
            if (!isColumnName(nextKey)) {
                s_log.warn("Invalid custom attribute name in filter criteria: " + nextKey);
                continue;
            }

            if (!isFirst) {
                sBuf.append(" AND ");
            }
            else
                isFirst = false;

            sBuf.append("e." + nextKey + " like ? ");
             // Appending parameter to the parameter list.
        String paramStr = "%"+nextValue+"%";
        FilterSQLParam param = new FilterSQLParam(paramStr);
        paramList.add(param);
        }

        if (isFirst)
            return null;

        sBuf.append(")");

        return sBuf.toString();
    }

  /**
   * Checks that a name is a plain (unquoted) SQL column name: a letter
   * followed by letters, digits, '_', '$' or '#'.
   */
  private static boolean isColumnName(final String name) {
        // Null or empty names are rejected. Only ASCII letters are accepted as letters, and there
        // is no length limit. "attr_1" and "x$#" pass; "1attr", "a b", "e.x" and quoted names
        // fail.
        if (null == name || 0 == name.length())
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
            if (i == 0 ? !letter
                       : !(letter || (c >= '0' && c <= '9') || c == '_' || c == '$' || c == '#'))
                return false;
        }
        return true;
    }

  /**
     * Generates the owner list clause.
     * @return the owner list clause.
     */
    protected  String generateOwnerCondition(final List<FilterSQLParam> paramList){
        // The early return looks only at the fields; each part below also requires its criterion
        // bit.
        if ((null == mEventOwner || 0 == mEventOwner.size()) &&
            (null == mAssignedToMe) && (null == mIsUnassigned ))
            return null;

        StringBuilder sBuf = new StringBuilder();
        boolean isFirst = true;
        boolean firstOwner = true;
        // The owner parts are ORed, not ANDed. Assigned-to-me together with owners [a, b] gives
        // "((e.sys_owner = mgmt_user.get_current_em_user) OR (e.sys_owner IN ( ? , ? )))" with
        // values a and b.
        sBuf.append("(");
        if ( mCriteriaInUse.get(USE_OWNER_ASSIGNED_TO_ME) && (null!= mAssignedToMe)) {
            if (mAssignedToMe) {
                    sBuf.append("(e.sys_owner = mgmt_user.get_current_em_user)");
            } else {
                sBuf.append("(e.sys_owner != mgmt_user.get_current_em_user)");
            }

            isFirst =false;
        }

        if (mCriteriaInUse.get(USE_OWNER_UNASSIGNED) && (null != mIsUnassigned)) {
            if (!isFirst) {
                    sBuf.append(" OR ");
            }

            if ( mIsUnassigned) {
                // '<SYSTEM>' is the owner value of unassigned events, the same text as
                // defaultOwner.
                sBuf.append("(e.sys_owner = '<SYSTEM>')");
            } else {
                sBuf.append("(e.sys_owner != '<SYSTEM>')");
            }

            isFirst =false;
        }
        if (mCriteriaInUse.get(USE_OWNER_LIST) && (null != mEventOwner) && (0 != mEventOwner.size())) {

            if (!isFirst) {
                sBuf.append(" OR ");
            }

            sBuf.append("(e.sys_owner IN (");
            for (String nextOwner : mEventOwner) {
                if (!firstOwner) {
                    sBuf.append(", ? ");
                    // Appending parameter to the parameter list.
                    String paramStr = nextOwner.trim();
                    FilterSQLParam param = new FilterSQLParam(paramStr);
                    paramList.add(param);

                } else {
                    sBuf.append(" ? ");
                    // Appending parameter to the parameter list.
                    String paramStr = nextOwner.trim();
                    FilterSQLParam param = new FilterSQLParam(paramStr);
                    paramList.add(param);
                    firstOwner = false;
                }
            }
            sBuf.append("))");
        }

        sBuf.append(")");
        return sBuf.toString();
    }

    protected  String generateTimePeriodCondition(final Duration argDuration, final String argAttrName){
     return Duration.generateTimePeriodCondition(argDuration, argAttrName);

     }


    /**
     * Severity codes are written into the SQL as integer literals, not bound. They come from
     * Integer values, so only digits and a sign can appear.
     */
    protected  String generateSeveritiesCondition() {
        if ((null == mEventSeverity) || (0 == mEventSeverity.size()))
            return null;

        StringBuilder sBuf = new StringBuilder();
        boolean isFirst = true;
        sBuf.append("(e.sys_severity IN (");
        for (int severity:mEventSeverity) {
            if (!isFirst) {
                sBuf.append(", "+severity);
            } else {
                sBuf.append(severity);
                isFirst = false;
            }
        }
        if(!isFirst){
           sBuf.append("))");
           return sBuf.toString();
        }
        else
            return null;
    }

   protected String generatePrioritiesCondition() {
        if ((null == mEventPriority) || (0 == mEventPriority.size()))
            return null;

        StringBuilder sBuf = new StringBuilder();
        boolean isFirst = true;
        sBuf.append("(e.sys_priority IN (");
        for (int priority:mEventPriority) {
            if (!isFirst) {
                sBuf.append(", " + priority);
            } else {
                sBuf.append(priority);
                isFirst = false;
            }
        }

        if(!isFirst){
           sBuf.append("))");
           return sBuf.toString();
        }else{
            return null;
        }
    }

  /**
   * Resolution states are written as quoted literals, not bound. Doubling quotes turns "it's" into
   * 'it''s'. A null entry becomes the literal 'null' through String.valueOf.
   */
  protected String generateResolutionStatesCondition()
  {
    if ((null == mResolutionState) || (0 == mResolutionState.size()))
      return null;

    StringBuilder sBuf = new StringBuilder();
    boolean isFirst = true;
    sBuf.append("(e.sys_resolution_state IN (");
    for (String nextState : mResolutionState)
    {
      // quotes are doubled so the value stays inside the SQL literal
      String quotedState = String.valueOf(nextState).replace("'", "''");
      if (!isFirst)
      {
        sBuf.append(", '" + quotedState + "'");
      }
      else
      {
        sBuf.append("'" + quotedState + "'");
        isFirst = false;
      }
    }
    if(!isFirst){
       sBuf.append("))");
       return sBuf.toString();
    }else{
        return null;
    }
  }


  /**
   * Same literal quoting as the resolution states: each single quote is doubled.
   */
  protected String generateEventTypesCondition()
  {
    if ((null == mEventType) || (0 == mEventType.size()))
      return null;

    StringBuilder sBuf = new StringBuilder();
    boolean isFirst = true;
    sBuf.append("(e.event_type IN (");
    for (String nextEventType : mEventType)
    {
      // quotes are doubled so the value stays inside the SQL literal
      String quotedType = String.valueOf(nextEventType).replace("'", "''");
      if (!isFirst)
      {
        sBuf.append(", '" + quotedType + "'");
      }
      else
      {
        sBuf.append("'" + quotedType + "'");
        isFirst = false;
      }
    }
    if(!isFirst){
       sBuf.append("))");
       return sBuf.toString();
    }else{
        return null;
    }
  }


  /**
   * Null and blank users are skipped and the rest are bound trimmed. If nothing is left, null is
   * returned and no value has been appended.
   */
  protected String generateLastUpdatedByCondition(final List<FilterSQLParam> paramList)
    {
        if ((null == mLastUpdatedBy) || (0 == mLastUpdatedBy.size()))
            return null;

        StringBuilder sBuf = new StringBuilder();
        boolean isFirst = true;

        sBuf.append("(e.sys_modified_by IN (");
        for (String nextVal : mLastUpdatedBy) {
            String nextUser = (nextVal == null) ? null : nextVal.trim();
            if ((nextVal == null|| nextUser.length() == 0)) {
                continue;
            }

            if (!isFirst) {
                sBuf.append(", ? ");
                // Appending parameter to the parameter list.
                FilterSQLParam param = new FilterSQLParam(nextUser);
                paramList.add(param);
            } else {
              sBuf.append(" ? ");
              // Appending parameter to the parameter list.
              FilterSQLParam param = new FilterSQLParam(nextUser);
              paramList.add(param);
              isFirst = false;
            }
        }
        if(!isFirst){
             sBuf.append("))");
             return sBuf.toString();
        }else{
            return null;
        }
    }


  protected String generateIsEscalatedCondition()
  {
    if (null == mIsEscalated)
      return null;
    if (mIsEscalated)
      return "(e.sys_escalated = 1)";
    return "(e.sys_escalated = 0)";
  }

  protected String generateIsSuppressedCondition()
  {
    if (null == mIsSuppressed)
      return null;
    if (mIsSuppressed)
      return "(e.sys_suppressed = 1)";
    return "(e.sys_suppressed = 0)";
  }

  /**
   * Open means sys_open_flag 1; closed means 0 or 2. ALL_EVENTS and any other value give no
   * condition.
   */
  protected String generateOpenCondition()
  {
    if (mOpen == OPEN_EVENTS_ONLY)
      return "(e.sys_open_flag = 1)";
    else if (mOpen == CLOSED_EVENTS_ONLY)
      return "(e.sys_open_flag IN (0, 2))";
    else
      return null;
  }

  protected String generateORCLSRIdCondition()
  {
    if (null == mHasSRId)
      return null;
    if (mHasSRId)
      return "(e.sys_orcl_sr_id IS NOT NULL)";
    return "(e.sys_orcl_sr_id IS NULL)";
  }


  /**
   * No emptiness check is needed after the loop: the list is non-empty and no element is skipped,
   * so at least one code is written. The same holds for impact and urgency below.
   */
  protected String generateITILTypeCondition(){
      if ((null == mITILType) || (0 == mITILType.size()))
            return null;

        StringBuilder sb = new StringBuilder("(e.sys_itil_type IN (");
        boolean isFirst = true;

        for (int type:mITILType) {
            if (!isFirst) {
                sb.append(", " + type);
            } else {
                    sb.append(type);
                    isFirst = false;
            }
        }

        sb.append("))");
        return sb.toString();
  }



  protected String generateImpactCondition(){

        if ((null == mEventImpact) || (0 == mEventImpact.size()))
            return null;

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;

        sb.append("(e.sys_impact IN (");

        for (int impact:mEventImpact) {
            if (!isFirst) {
                sb.append(", " + impact);
            } else {
                    sb.append(impact);
                    isFirst = false;
            }
         }
         sb.append("))");
        return sb.toString();
  }

  protected String generateUrgencyCondition(){

        if ((null == mEventUrgency) || (0 == mEventUrgency.size()))
            return null;

        StringBuilder sb = new StringBuilder();

        boolean isFirst = true;

        sb.append("(e.sys_urgency IN (");

        for (int urgency:mEventUrgency) {
        if (!isFirst) {
            sb.append(", " + urgency);
            } else {
            sb.append(urgency);
            isFirst = false;
            }
        }
        sb.append("))");
        return sb.toString();

  }

  protected String generateIsAcknowledgedCondition()
  {
    if (null == mIsAcknowledged)
      return null;
    if (mIsAcknowledged)
      return "(e.sys_acknowledge = 1)";
    return "(e.sys_acknowledge = 0)";
  }

  /**
   * Types are inlined as integers. Null entries are skipped, and null is returned if every entry
   * was null.
   */
  protected String generateSourceObjectTypeCondition()
  {
    if ((null == mSourceObjectType) || (0 == mSourceObjectType.size()))
      return null;

    StringBuilder sBuf = new StringBuilder();
    boolean isFirst = true;
    sBuf.append("(e.sys_source_obj_type IN (");
    for (Integer nextType : mSourceObjectType)
    {
      if (null == nextType)
        continue;

      int typ = nextType;
      if (!isFirst)
      {
        sBuf.append(", " + typ);
      }
      else
      {
        sBuf.append(typ);
        isFirst = false;
      }
    }
    if(!isFirst){
       sBuf.append("))");
       return sBuf.toString();
    }else{
        return null;
    }
  }


  /**
   * The name is bound as "%name%" without trimming. Owners are bound trimmed, and blank owners are
   * skipped. Example: name "abc" with owners ["x"] gives "( e.sys_source_obj_name like ?  AND
   * e.sys_source_obj_owner IN ( ? ))". If every owner is blank, the owner part is left out. If
   * neither part remains, null is returned.
   */
  protected String generateSourceObjectNameAndOwnerCondition(final List<FilterSQLParam> paramList)
  {
    if ((null == mSourceObjectName || 0 == mSourceObjectName.length()) &&
        (null == mSourceObjectOwner || 0 == mSourceObjectOwner.size()))
    {
      return null;
    }
    else
    {
      boolean isFirst = true;
      StringBuilder sBuf = new StringBuilder();
      sBuf.append("(");

      if (mCriteriaInUse.get(USE_SOURCE_OBJECT_NAME) &&
          (null != mSourceObjectName) && (0 != mSourceObjectName.length()))
      {
        sBuf.append(" e.sys_source_obj_name like ? ");
        // Appending parameter to the parameter list.
        String paramStr = "%"+mSourceObjectName+"%";
            FilterSQLParam param = new FilterSQLParam(paramStr);
            paramList.add(param);

        isFirst = false;
      }

      if (mCriteriaInUse.get(USE_SOURCE_OBJECT_OWNER) &&
          (null != mSourceObjectOwner) && (0 != mSourceObjectOwner.size()))
      {

        StringBuilder sbBufOwnerCdn = new StringBuilder();

        if (!isFirst)
          {
            sbBufOwnerCdn.append(" AND ");
          }
        sbBufOwnerCdn.append("e.sys_source_obj_owner IN (");
        boolean isFirstOwner = true;
        for (String nextOwner : mSourceObjectOwner)
        {
          if (null == nextOwner || 0 == nextOwner.length())
            continue;

          if (!isFirstOwner)
          {
            sbBufOwnerCdn.append(", ? ");
                              // Appending parameter to the parameter list.
                              String paramStr = nextOwner.trim();
                        FilterSQLParam param = new FilterSQLParam(paramStr);
                        paramList.add(param);
          }
          else
          {
            sbBufOwnerCdn.append(" ? ");
                              // Appending parameter to the parameter list.
                              String paramStr = nextOwner.trim();
                              FilterSQLParam param = new FilterSQLParam(paramStr);
                              paramList.add(param);
            isFirstOwner = false;
          }
        }
        // The owner fragment is built separately so it can be dropped whole when no owner was
        // usable; its values are appended only for owners that reach the fragment.
        sbBufOwnerCdn.append(")");
        if(!isFirstOwner){
            sBuf.append(sbBufOwnerCdn.toString());
            isFirst = false;
        }
      }

      if(isFirst){
          return null;
      } else {
                sBuf.append(")");
                return sBuf.toString();
      }
    }
  }


      /**
       * Formats a millisecond time through EventHeader.getDateGMT.
       */
      protected static String getDate(final long time){
            Date d = new Date(time);
            return EventHeader.getDateGMT(d);
        }



    /**
     * Generate an array of attributes for passing them to the Stored-procedure.
     * @param eFilter the given filter
     */
    static ARRAY getSysAttribConditions(final EventFilter eFilter,final Connection conn ) throws SQLException{

        ARRAY evPairArray = null;
        ArrayList<CViewSysAttrib> evPairCriteria = new ArrayList<CViewSysAttrib>();
        // The type list is read regardless of the bit but is only used when USE_TARGET_TYPE is
        // set.
        List<String>  strArray  = eFilter.getTargetType();
        if (eFilter.getEnabledCriteria().get(EventFilter.USE_TARGET_TYPE)){
                extractStrAttribs("sys_target_type", strArray, evPairCriteria);
        }

        if (eFilter.getEnabledCriteria().get(EventFilter.USE_RESOLUTION_STATE)){
                strArray = eFilter.getResolutionState();
                extractStrAttribs("sys_resolution_state", strArray, evPairCriteria);
        }

        if (eFilter.getEnabledCriteria().get(EventFilter.USE_OWNER_LIST)){
                strArray  = eFilter.getEventOwner();
                extractStrAttribs("sys_owner", strArray, evPairCriteria);
        }

        if (eFilter.getEnabledCriteria().get(EventFilter.USE_EVENT_TYPE)){
                strArray  = eFilter.getEventType();
                extractStrAttribs("event_type", strArray, evPairCriteria);
        }

        if (eFilter.getEnabledCriteria().get(EventFilter.USE_LAST_UPDATED_BY)){
                strArray  = eFilter.getLastUpdatedBy();
                extractStrAttribs("sys_modified_by", strArray, evPairCriteria);
        }

        if (eFilter.getEnabledCriteria().get(EventFilter.USE_SOURCE_OBJECT_OWNER)){
                strArray  = eFilter.getSourceObjectOwner();
                extractStrAttribs("sys_source_obj_owner", strArray, evPairCriteria);
        }

        List<SeverityCode>  sevList = eFilter.getEventSeverity();
            // Codes are converted to enum values by the getter and back to their internal integers
            // here, then written as text.
            if(sevList!= null && sevList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_SEVERITY)){
                Iterator it = sevList.iterator();
                while(it.hasNext()){
                   SeverityCode val = (SeverityCode)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_severity" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                   attr.value = val.getInternalValue()+"";
                   evPairCriteria.add(attr);
                }
            }

            List<PriorityCode>  priList = eFilter.getEventPriority();
            if(priList!= null && priList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_PRIORITY)){
                Iterator it = priList.iterator();
                while(it.hasNext()){
                   PriorityCode val = (PriorityCode)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_priority" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                   attr.value = val.getInternalValue()+"";
                   evPairCriteria.add(attr);
                }
            }

            List<ITILType>  itilList = eFilter.getITILType();
            if(itilList!= null && itilList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_ITIL_TYPE)){
                Iterator it = itilList.iterator();
                while(it.hasNext()){
                   ITILType val = (ITILType)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_itil_type" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                   attr.value = val.getInternalValue()+"";
                   evPairCriteria.add(attr);
                }
            }

            List<ImpactCode>  impList = eFilter.getEventImpact();
            if(impList!= null && impList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_IMPACT)){
                Iterator it = impList.iterator();
                while(it.hasNext()){
                   ImpactCode val = (ImpactCode)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_impact" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                   attr.value = val.getInternalValue()+"";
                   evPairCriteria.add(attr);
                }
            }

            List<UrgencyCode>  urgList = eFilter.getEventUrgency();
            if(urgList!= null && urgList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_URGENCY)){
                Iterator it = urgList.iterator();
                while(it.hasNext()){
                   UrgencyCode val = (UrgencyCode)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_urgency" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                   attr.value = val.getInternalValue()+"";
                   evPairCriteria.add(attr);
                }
            }

            // Only a true value writes a row here; a false value writes none. The same holds for
            // escalated and acknowledged below.
            if(eFilter.getORCLSRId() && eFilter.getEnabledCriteria().get(EventFilter.USE_ORCL_SR_ID)){
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_orcl_sr_id" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = "true";
                   evPairCriteria.add(attr);
            }

            List<Integer>  srcObjTypeList = eFilter.getSourceObjectType();
            if(srcObjTypeList!= null && srcObjTypeList.size()>0 && eFilter.getEnabledCriteria().get(EventFilter.USE_SOURCE_OBJECT_TYPE)){
                Iterator it = srcObjTypeList.iterator();
                while(it.hasNext()){
                   Integer val = (Integer)it.next();
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_source_obj_type" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = val.toString();
                   evPairCriteria.add(attr);
                }
            }

            String tName = eFilter.getTargetName();
            if( tName!= null && tName.length() > 0 && eFilter.getEnabledCriteria().get(EventFilter.USE_TARGET_NAME)){
                int compType = eFilter.getTargetnameComparisonType();
                CViewSysAttrib attr = new CViewSysAttrib();
                attr.name = "sys_target_name" ;
                attr.type = SYSTEM_ATTR;
                // The opCode column of the target name row carries the comparison type, which
                // createFilter parses back.
                attr.opCode =   eFilter.getTargetnameComparisonType();
                attr.value = tName;
                evPairCriteria.add(attr);
            }

            if(eFilter.getIsEscalated() && eFilter.getEnabledCriteria().get(EventFilter.USE_ESCALATED)){
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_escalated" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = "true";
                   evPairCriteria.add(attr);
            }

            // Suppressed is the one flag that writes a row for false as well as for true.
            if(eFilter.getEnabledCriteria().get(EventFilter.USE_SUPPRESSED)){
                if(eFilter.getIsSuppressed()){
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_suppressed" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = "true";
                   evPairCriteria.add(attr);
                }else{
                   // in case it is set as false also.
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_suppressed" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = "false";
                   evPairCriteria.add(attr);
                }
            }

            if(eFilter.getIsAcknowledged() && eFilter.getEnabledCriteria().get(EventFilter.USE_ACKNOWLEDGED)){
                   CViewSysAttrib attr = new CViewSysAttrib();
                   attr.name = "sys_acknowledge" ;
                   attr.type = SYSTEM_ATTR;
                   attr.opCode = COMPARE_TYPE_EQUALS;
                   attr.value = "true";
                   evPairCriteria.add(attr);
            }

        HashMap<String, String>  custAttrs = eFilter.getCustomAttributes();

        // Custom rows are marked CUSTOM_ATTR, always with COMPARE_TYPE_CONTAINS. createFilter
        // recognises a custom row by that type only when its name matches none of the system
        // names. A custom key such as "sys_owner" is therefore read back as a system criterion.
        if(custAttrs!= null && custAttrs.size() >0 && eFilter.getEnabledCriteria().get(EventFilter.USE_CUSTOM_ATTRIBUTES)){
           Iterator it =  custAttrs.keySet().iterator();
           String key = null;
           String val = null;
           while(it.hasNext()){
               key = (String)it.next();
               val = custAttrs.get(key);
               CViewSysAttrib attr = new CViewSysAttrib();
               attr.name = key ;
               attr.type = CUSTOM_ATTR;
               attr.opCode =  EventFilter.COMPARE_TYPE_CONTAINS;
               attr.value = val;
               evPairCriteria.add(attr);
           }
        }

        if((evPairCriteria != null)&& evPairCriteria.size() >0 ){
                Iterator it = evPairCriteria.iterator();
                // Column order 0..3 is name, type, opCode, value. It must match the attribute
                // order of the database type and the members[] indexes read in createFilter.
                Object[][] evPairs =  new Object[evPairCriteria.size()][4];
                CViewSysAttrib val = null;
                int i=0;
                while(it.hasNext()){
                        val = (CViewSysAttrib)it.next();
                        evPairs[i][0]  = val.name;
                        evPairs[i][1]  = val.type;
                        evPairs[i][2]  = val.opCode + "";
                        evPairs[i][3]  = val.value;
                        i++;
                }

                // The descriptor is looked up by type name on this connection, so the collection
                // type must exist in the connected schema.
                ArrayDescriptor paramArrayDesc = ArrayDescriptor.createDescriptor(MGMT_EV_CVIEW_ATTR_ARRAY, conn);
                evPairArray = new ARRAY(paramArrayDesc, conn,evPairs);
        }

        return evPairArray;
    }

    /**
     * Adds one system row with COMPARE_TYPE_EQUALS per list element. A null or empty list adds
     * nothing.
     */
    private  static void extractStrAttribs(final String attrib, final List<String>  strArray,
            final ArrayList<CViewSysAttrib>   attrList){
                Iterator it = null;
                if(strArray == null || strArray.size() == 0) {
                    return;
                }
               it  =strArray.iterator();
               while(it.hasNext()){
                    String val = (String)it.next();
                    CViewSysAttrib attr = new CViewSysAttrib();
                    attr.name = attrib ;
                    attr.type = SYSTEM_ATTR;
                    attr.opCode = EventFilter.COMPARE_TYPE_EQUALS;
                    attr.value = val;
                    attrList.add(attr);
               }
   }

    /**
     * Both the last-X fields and the start and end times are copied. createFilter later uses only
     * the ones that fit condType.
     */
    private static CViewDateAttrib extractDur(final String attrName, final Duration dur){
        CViewDateAttrib  attr = new CViewDateAttrib();
        attr.name = attrName;
        attr.condType = dur.getCondType();
        attr.units = dur.getLastXUnits();
        attr.value = dur.getLastXValue();
        attr.startTime = dur.getStartTime();
        attr.endTime = dur.getEndTime();
        return attr;
    }
   /**
    * Like getSysAttribConditions, for the date criteria.
    * @param eFilter - filter
    * @return  ComplexType array
    * @throws SQLException
    */
    static ARRAY getDateAttribConditions(final EventFilter eFilter,final Connection conn ) throws SQLException{

        ARRAY evPairArray = null;
        ArrayList<CViewDateAttrib> evPairCriteria = new ArrayList<CViewDateAttrib>();
        if( eFilter.getTriggeredDuration()!= null && eFilter.getEnabledCriteria().get(EventFilter.USE_CREATION_DATE)){
                evPairCriteria.add(extractDur("sys_creation_date", eFilter.getTriggeredDuration()));
        }

        if( eFilter.getLastUpdatedDuration()!= null && eFilter.getEnabledCriteria().get(EventFilter.USE_MODIFIED_DATE)){
                evPairCriteria.add(extractDur("sys_modified_date", eFilter.getLastUpdatedDuration()));
        }

        if((evPairCriteria != null)&& evPairCriteria.size() >0 ){
                Iterator it = evPairCriteria.iterator();
                Object[][] evPairs =  new Object[evPairCriteria.size()][6];
                CViewDateAttrib val = null;
                int i=0;
                while(it.hasNext()){
                        val = (CViewDateAttrib)it.next();
                        evPairs[i][0]  = val.name;
                        evPairs[i][1]  = new Integer(val.condType);
                        evPairs[i][2]  = val.units;
                        evPairs[i][3]  = new Integer(val.value);
                        // Times of 0 or less are written as NULL, so they come back from
                        // createFilter as unset.
                        if(val.startTime  > 0){
                                evPairs[i][4]  = new Timestamp(val.startTime);
                        }
                        else{
                            evPairs[i][4]  = null;
                        }

                        if(val.endTime > 0){
                                evPairs[i][5]  = new Timestamp(val.endTime);
                        }
                        else{
                            evPairs[i][5]  = null;
                        }

                        i++;
                }

                ArrayDescriptor   paramArrayDesc = ArrayDescriptor.createDescriptor(MGMT_EV_CVIEW_DATE_ARRAY, conn);
                evPairArray = new ARRAY(paramArrayDesc, conn,evPairs);
        }

        return evPairArray;
    }

    /**
     * Like getSysAttribConditions, for filter attributes that do not fit
     * into sys/Custom names categories.
     * @param eFilter
     * @return ComplexType array
     */
     static ARRAY getNamedParamConditions(final EventFilter eFilter, final Connection conn ) throws SQLException{
             ARRAY evPairArray = null;
             HashMap<String, String> evPairCriteria = new HashMap<String, String>();

            // The members flag is written when the target name or target type criterion is in use.
            if(eFilter.getIncludeMemberEvents()&& (eFilter.getEnabledCriteria().get(EventFilter.USE_TARGET_NAME)  ||
                eFilter.getEnabledCriteria().get(EventFilter.USE_TARGET_TYPE)) ){
                evPairCriteria.put(INCLUDE_MEMBERS_PARAM, "true");
            }

            if(eFilter.getAssignedToMe()  && eFilter.getEnabledCriteria().get(EventFilter.USE_OWNER_ASSIGNED_TO_ME)){
                evPairCriteria.put(ASSGN_TO_ME_PARAM, "true");
            }

            if(eFilter.getIsUnassigned() && eFilter.getEnabledCriteria().get(EventFilter.USE_OWNER_UNASSIGNED)){
                evPairCriteria.put(NO_OWNER_PARAM, "true");
            }

            int open = eFilter.getOpen();
            // ALL_EVENTS writes no row, which matches the default of a new filter.
            if(((open == EventFilter.OPEN_EVENTS_ONLY) || (open == EventFilter.CLOSED_EVENTS_ONLY))
                && eFilter.getEnabledCriteria().get(EventFilter.USE_OPEN)){
                evPairCriteria.put(OPEN_EVENT_PARAM, open + "");
            }

            if((evPairCriteria != null)&& evPairCriteria.size() >0 ){
                Iterator it = evPairCriteria.keySet().iterator();
                Object[][] evPairs =  new Object[evPairCriteria.keySet().size()][2];
                String key = null;
                String val = null;
                int i=0;
                while(it.hasNext()){
                        key = (String)it.next();
                        evPairs[i][0]  = key;
                        val = evPairCriteria.get(key);
                        evPairs[i][1]  = val;
                        i++;
                }

                ArrayDescriptor   paramArrayDesc = ArrayDescriptor.createDescriptor(MGMT_EV_PAIR_ARRAY, conn);
                evPairArray = new ARRAY(paramArrayDesc, conn,evPairs);
            }
            return evPairArray;
    }

     /**
      * Rebuilds a filter from the three arrays written by the get*Conditions methods. Any of them
      * may be null. The new filter starts with no criteria; each one is enabled only by a setter
      * called for data actually found.
      */
     static EventFilter  createFilter(final ARRAY sysArray, final ARRAY datesArray, final ARRAY namedParamsArray) throws SQLException{

        EventFilter  eFilter =   new EventFilter();

        if(sysArray != null){

            ArrayList<String>  eventTypes = null;
            ArrayList<String>  targetTypes = null;
            ArrayList<String>  resStates = null;
            ArrayList<SeverityCode> sevCodes = null;
            ArrayList<PriorityCode> priCodes = null;
            ArrayList<String>  owners = null;
            ArrayList<String> lastUpdBy = null;
            HashMap<String, String>   custAttrs = null;
            ArrayList<Integer>  srcTypes = null;
            ArrayList<String>  srcObjOwners = null;
            ArrayList<ITILType> itilTypes = null;
            ArrayList<ImpactCode> impCodes = null;
            ArrayList<UrgencyCode> urgCodes = null;


            Object[] o  = (Object[])sysArray.getArray();
            for(int i=0;i <o.length ; i++){
                STRUCT sysAttribObj = (STRUCT) o[i];
                Datum [] members = sysAttribObj.getOracleAttributes();
                // Member positions follow the attribute array: 0 name, 1 type, 2 opCode, 3 value.
                String attrName = members[0].stringValue();
                String opCode    = members[2].stringValue();
                String attrValue = members[3].stringValue();
                if ("sys_target_type".equals(attrName)){
                    if(targetTypes == null){
                        targetTypes = new ArrayList<String>();
                    }
                    targetTypes.add( attrValue);
                }
                else if ("sys_target_name".equals(attrName)){
                    eFilter.setTargetName(attrValue);
                    Integer compInt = null;
                    try{
                        // A non-numeric opCode is logged, and the default COMPARE_TYPE_CONTAINS is
                        // kept.
                        compInt = new Integer(opCode);
                        eFilter.setTargetNameComparisonType(compInt);
                    }catch(Exception e){
                        s_log.warn("Invalid target name comp code:" + opCode);
                    }
                }
                else if ("sys_resolution_state".equals(attrName)){
                    if(resStates == null){
                        resStates = new ArrayList<String>();
                    }
                    resStates.add(attrValue);
                }
                else if ("sys_severity".equals(attrName)){
                    Integer sevInt = null;
                    try{
                        // Rows whose value does not convert to a code, or is rejected by the
                        // lookup, are logged and skipped. The remaining rows are still read.
                        sevInt = new Integer(attrValue);
                        SeverityCode scode = SeverityCode.getSeverityCode(sevInt.intValue());
                        if(sevCodes == null){
                            sevCodes = new ArrayList<SeverityCode>();
                        }
                        sevCodes.add(scode);
                    }catch(Exception e){
                        s_log.warn("Invalid severity code " + attrValue);
                    }
                }
                else if ("sys_owner".equals(attrName)){
                    if(owners == null){
                        owners = new ArrayList<String>();
                    }
                    owners.add(attrValue);
                }
                else if("event_type".equals(attrName)){
                    if(eventTypes == null){
                        eventTypes = new ArrayList<String>();
                    }
                    eventTypes.add(attrValue);
                }
                else if ("sys_priority".equals(attrName)){
                    Integer priInt = null;
                    try{
                        priInt = new Integer(attrValue);
                        PriorityCode pcode = PriorityCode.getPriorityCode(priInt.intValue());
                        if(priCodes == null){
                            priCodes = new ArrayList<PriorityCode>();
                        }
                        priCodes.add(pcode);
                    }catch(Exception e){
                        s_log.warn("Invalid priority code " + attrValue);
                    }
                }else if ("sys_itil_type".equals(attrName)){
                    Integer itilInt = null;
                    try{
                        itilInt = new Integer(attrValue);
                        ITILType iType = ITILType.getITILType(itilInt.intValue());
                        if(itilTypes == null){
                            itilTypes = new ArrayList<ITILType>();
                        }
                        itilTypes.add(iType);
                    }catch(Exception e){
                        s_log.warn("Invalid ITIL Type " + attrValue);
                    }
                }else if ("sys_impact".equals(attrName)){
                    Integer impInt = null;
                    try{
                        impInt = new Integer(attrValue);
                        ImpactCode icode = ImpactCode.getImpactCode(impInt.intValue());
                        if(impCodes == null){
                            impCodes = new ArrayList<ImpactCode>();
                        }
                        impCodes.add(icode);
                    }catch(Exception e){
                        s_log.warn("Invalid impact code " + attrValue);
                    }
                }else if ("sys_urgency".equals(attrName)){
                    Integer urgInt = null;
                    try{
                        urgInt = new Integer(attrValue);
                        UrgencyCode ucode = UrgencyCode.getUrgencyCode(urgInt.intValue());
                        if(urgCodes == null){
                            urgCodes = new ArrayList<UrgencyCode>();
                        }
                        urgCodes.add(ucode);
                    }catch(Exception e){
                        s_log.warn("Invalid urgency code " + attrValue);
                    }
                }else if("sys_orcl_sr_id".equals(attrName)){
                    // Only the exact text "true" gives true; anything else gives false. The
                    // boolean setter enables the criterion in both cases.
                    eFilter.setORCLSRId("true".equals(attrValue));
                }else if("sys_modified_by".equals(attrName)){
                    if(lastUpdBy == null){
                        lastUpdBy = new ArrayList<String>();
                    }
                    lastUpdBy.add(attrValue);
                } else if("sys_escalated".equals(attrName)){
                    eFilter.setIsEscalated("true".equals(attrValue));
                }else if("sys_suppressed".equals(attrName)){
                    eFilter.setIsSuppressed("true".equals(attrValue));
                }else if("sys_acknowledge".equals(attrName)){
                    eFilter.setIsAcknowledged("true".equals(attrValue));
                }else if("sys_source_obj_type".equals(attrName)){
                    Integer srcTypeInt = null;
                    try{
                        srcTypeInt = new Integer(attrValue);
                        if(srcTypes == null){
                            srcTypes = new ArrayList<Integer>();
                        }
                        srcTypes.add(srcTypeInt);
                    }catch(Exception e){
                        s_log.warn("Invalid src type " + attrValue);
                    }
                }else if("sys_source_obj_name".equals(attrName)){
                    eFilter.setSourceObjectName(attrValue);
                }else if("sys_source_obj_owner".equals(attrName)){
                    if(srcObjOwners == null){
                        srcObjOwners = new ArrayList<String>();
                    }

                    srcObjOwners.add(attrValue);
                }else{
                    // The type column is read only for names that match no system attribute.
                    String attrType = members[1].stringValue();
                    if(CUSTOM_ATTR.equals(attrType)){
                        if(custAttrs == null){
                            custAttrs = new HashMap<String, String>();
                        }
                        custAttrs.put(attrName, attrValue);
                    }
                    else{
                        s_log.warn("Unidentified attrib"+ attrName + " found in filter criteria with value: "+
                                    attrValue);
                    }
                }
            } // end of for


            // Lists are passed on only when non-empty, so criteria missing from the array stay
            // off.
            if(targetTypes !=null && targetTypes.size()> 0){
                    eFilter.setTargetType(targetTypes);
            }

            if(resStates !=null && resStates.size()> 0){
                eFilter.setResolutionState(resStates);
            }

            if(sevCodes !=null && sevCodes.size()> 0){
                eFilter.setEventSeverity(sevCodes);
            }
            if(owners !=null && owners.size()> 0){
                eFilter.setEventOwner(owners);
            }

            if(eventTypes !=null && eventTypes.size()> 0){
                eFilter.setEventType(eventTypes);
            }

            if(priCodes !=null && priCodes.size()> 0){
                eFilter.setEventPriority(priCodes);
            }
            if(itilTypes !=null && itilTypes.size()> 0){
                eFilter.setITILType(itilTypes);
            }
            if(impCodes !=null && impCodes.size()> 0){
                eFilter.setEventImpact(impCodes);
            }
            if(urgCodes !=null && urgCodes.size()> 0){
                eFilter.setEventUrgency(urgCodes);
            }
            if(lastUpdBy !=null && lastUpdBy.size()> 0){
                   eFilter.setLastUpdatedBy(lastUpdBy);
            }
            if(custAttrs !=null && custAttrs.size()> 0){
                   eFilter.setCustomAttributes(custAttrs);
            }
            if(srcTypes !=null && srcTypes.size()> 0){
                eFilter.setSourceObjectType(srcTypes);
            }
            if(srcObjOwners !=null && srcObjOwners.size()> 0){
                eFilter.setSourceObjectOwner(srcObjOwners);
            }

        } // end of process for sysArray
        /*--------------Dates---------------------------------*/
        if(datesArray != null){
            Object[] o  = (Object[])datesArray.getArray();
            for(int i=0;i <o.length ; i++){
                STRUCT dateAttribObj = (STRUCT) o[i];
                Datum [] members = dateAttribObj.getOracleAttributes();
                String attrName = members[0].stringValue();
                // Date positions: 0 name, 1 condType, 2 units, 3 last-X value, 4 start, 5 end.
                // Start and end may be NULL.
                int condType = members[1].intValue();
                int lastXValue =  members[3].intValue();
                Timestamp startDate = null;
                Timestamp endDate = null;
                if(members[4]!= null){
                    startDate = members[4].timestampValue();
                }

                if(members[5]!= null){
                    endDate = members[5].timestampValue();
                }

                Duration dur = new Duration();
                dur.setCondType(condType);
                // condition type 0 uses the last X units / value, others the start and end time
                if(condType == 0) {
                    if(members[2]!= null){
                        dur.setLastXUnits(members[2].stringValue());
                    }

                    dur.setLastXValue(lastXValue);
                }
                else{
                    if(startDate != null){
                        dur.setStartTime(startDate.getTime());
                    }

                   if(endDate != null){
                        dur.setEndTime(endDate.getTime());
                   }
                }
                // Names other than the two date columns are read and then ignored.
                if("sys_creation_date".equals(attrName)){
                    eFilter.setTriggeredDuration(dur);
                }else if("sys_modified_date".equals(attrName)){
                    eFilter.setLastUpdatedDuration(dur);
                }
            }
        } // end of if datesArray != null
      /*--------------Dates---------------------------------*/

      /*-----------------Named params-----------------------------*/
      if(namedParamsArray != null){
          Object[] o  = (Object[])namedParamsArray.getArray();
          for(int i=0;i <o.length ; i++){
            STRUCT paramObj = (STRUCT) o[i];
            Datum [] members = paramObj.getOracleAttributes();
            String attrName = members[0].stringValue();
            String attrValue = members[1].stringValue();
            // Unknown parameter names are ignored without a log entry.
            if(INCLUDE_MEMBERS_PARAM.equals(attrName))
            {
                eFilter.setIncludeMemberEvents("true".equals(attrValue));
            }
            else if (ASSGN_TO_ME_PARAM.equals(attrName))
            {
                eFilter.setAssignedToMe("true".equals(attrValue));
            }
            else if(NO_OWNER_PARAM.equals(attrName))
            {
                eFilter.setIsUnassigned("true".equals(attrValue));
            }
            else if(OPEN_EVENT_PARAM.equals(attrName))
            {
                Integer openInt = null;
                try
                {
                    // A non-numeric flag is logged and ignored. A numeric value other than 0 or 1
                    // is stored but does not enable the open criterion.
                    openInt = new Integer(attrValue);
                    eFilter.setOpen(openInt);
                }
                catch(Exception e)
                {
                    s_log.warn("Invalid open flag attrib "+ attrValue);
                }
            }
          }
      }

      /*-----------------Named params-----------------------------*/
      return eFilter;
   }


    /**
     * The text is the input of getHashCode, so its format and field order are part of every view
     * id. Only criteria whose bit is set and whose value is present are written.
     */
    @Override
    public String toString(){
            // Target conditions are placed at the end.
            StringBuilder sb = new StringBuilder();
            if (mCriteriaInUse.get(USE_CREATION_DATE) && mTriggeredDuration != null)
        {
          sb.append("sys_creation_date"+"=");
          sb.append(Duration.generateTimePeriodCondition(mTriggeredDuration, "e.sys_creation_date"));
          sb.append(";");
        }

        if (mCriteriaInUse.get(USE_MODIFIED_DATE) && mLastUpdatedDuration != null) {
          sb.append("sys_creation_date"+"=");
          sb.append(Duration.generateTimePeriodCondition(mLastUpdatedDuration, "e.sys_modified_date"));
          sb.append(";");
        }

        if (mCriteriaInUse.get(USE_OWNER_LIST)) {
            List<String> owners = this.getEventOwner();
            if (owners != null) {
                    sb.append("sys_owner" +"=");
                    for (int i = 0; i < owners.size(); i++)
                    {
                        sb.append(owners.get(i));
                        sb.append(",");
                    }
                    sb.append(";");
            }
        }

        if (mCriteriaInUse.get(USE_OWNER_ASSIGNED_TO_ME) && (mAssignedToMe != null)) {
            sb.append("sys_owner" +":");
            sb.append("assigned_to_me"+"=");
            sb.append(this.getAssignedToMe());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_OWNER_UNASSIGNED) && (mIsUnassigned != null)) {
            sb.append("sys_owner" +":");
            sb.append("unassigned"+"=");
            sb.append(this.getIsUnassigned());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_SEVERITY) && (mEventSeverity != null)) {
            sb.append("sys_severity"+"=");
            for (Integer nextSeverity : mEventSeverity) {
                    int severity = nextSeverity;
                    sb.append(severity);
                    sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_PRIORITY) && (mEventPriority != null)) {
            sb.append("sys_priority" +"=");
            for (Integer nextPriority : mEventPriority) {
                int priority = nextPriority;
                sb.append(priority);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_RESOLUTION_STATE) && (mResolutionState != null)) {
            sb.append("sys_resolution_state" +"=");
            for (String nextState : mResolutionState) {
                sb.append(nextState);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_EVENT_TYPE) && mEventType != null) {
            sb.append("event_type"+"=");
            for (String nextEventType : mEventType) {
                sb.append(nextEventType);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_LAST_UPDATED_BY) && mLastUpdatedBy != null) {
            sb.append("sys_modified_by" +"=");
            for (String nextUpdatedBy : mLastUpdatedBy) {
                sb.append(nextUpdatedBy);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_ESCALATED) && (mIsEscalated != null)) {
            sb.append("sys_escalated"+"=");
            sb.append(this.getIsEscalated());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_SUPPRESSED) && (mIsSuppressed != null)) {
            sb.append("sys_suppressed"+"=");
            sb.append(this.getIsSuppressed());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_OPEN)) {
            sb.append("sys_open_flag"+"=");
            sb.append(this.getOpen());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_ACKNOWLEDGED) && (mIsAcknowledged != null)) {
            sb.append("sys_acknowledge"+"=");
            sb.append(this.getIsAcknowledged());
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_ITIL_TYPE) && mITILType!=null) {
            sb.append("sys_itil_type" +"=");
            for (int type:mITILType) {
                sb.append(type);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_IMPACT) && mEventImpact != null) {
            sb.append("sys_impact" +"=");
            for (int impact:mEventImpact){
                sb.append(impact);
                sb.append(",");
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_URGENCY) && mEventUrgency != null) {
                sb.append("sys_urgency" +"=");
                for (int urgency:mEventUrgency) {
                    sb.append(urgency);
                    sb.append(",");
                }
                sb.append(";");
        }

        if (mCriteriaInUse.get(USE_ORCL_SR_ID) && mHasSRId != null) {
                sb.append("sys_orcl_sr_id" +"=");
                sb.append(this.getORCLSRId());
                sb.append(";");
        }

        if (mCriteriaInUse.get(USE_CUSTOM_ATTRIBUTES) && mCustomAttributes != null) {
            sb.append("custom_attribs"+"=");
            Set<Map.Entry<String, String>> entries = mCustomAttributes.entrySet();
            if (entries != null) {
                    // Custom attributes appear in HashMap iteration order, which can depend on the
                    // map's capacity and insertion history as well as its keys.
                    for (Map.Entry<String, String> nextEntry : entries) {
                            String nextKey = nextEntry.getKey();
                            String nextValue = nextEntry.getValue();
                            sb.append(nextKey);
                            sb.append("=");
                            sb.append(nextValue);
                            sb.append("'");
                     }
            }
            sb.append(";");
        }

        if (mCriteriaInUse.get(USE_SOURCE_OBJECT_TYPE)) {
            List<Integer> sObjType = this.getSourceObjectType();
            if (sObjType != null) {
                    sb.append("sys_source_obj_type"+"=");
                    for (int objType:sObjType) {
                            sb.append(objType);
                            sb.append(",");
                    }
                    sb.append(";");
            }
        }

        if ( mCriteriaInUse.get(USE_SOURCE_OBJECT_NAME) && (mSourceObjectName != null)) {
                sb.append("sys_source_obj_name"+"=");
                sb.append(this.getSourceObjectName());
                sb.append(";");
        }

        if ( mCriteriaInUse.get(USE_SOURCE_OBJECT_OWNER)) {
            List<String> sObjOwner = this.getSourceObjectOwner();
            if (sObjOwner != null) {
                    sb.append("sys_source_obj_owner"+"=");
                    for ( String nextObjOwner:sObjOwner) {
                            sb.append(nextObjOwner);
                            sb.append(",");
                    }
                    sb.append(";");
            }
        }
        if ( mCriteriaInUse.get(USE_TARGET_NAME) && (mTargetName != null)) {
                sb.append("sys_target_name"+"=");
                sb.append(this.getTargetName());
                sb.append(";");
        }
        if(mCriteriaInUse.get(USE_TARGET_TYPE)) {
            List<String> ttype = this.getTargetType();
            if (ttype != null) {
                sb.append("sys_target_type"+"=");
                for ( String nextType:ttype) {
                    sb.append(nextType);
                    sb.append(",");
                }
                sb.append(";");
            }
        }
            return sb.toString();
        }

   /**
    * One attribute row. opCode holds a COMPARE_TYPE_* value, and the value is text even for
    * numeric codes and flags.
    */
   private static class CViewSysAttrib{
        String name;
        String type;
        int opCode;
        // operand is always String
        String value;
    }

/**
 * One date row. units and value matter only for condType 0, and startTime and endTime only for
 * other types.
 */
private static class CViewDateAttrib{
    String name;
    int condType;
    String units;
    int value;
    long startTime;
    long endTime;
}
}
