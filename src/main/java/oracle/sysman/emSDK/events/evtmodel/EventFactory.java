package oracle.sysman.emSDK.events.evtmodel;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventAnnotation;
import oracle.sysman.core.model.events.evtmodel.EventContextValue;
import oracle.sysman.core.model.events.evtmodel.EventInstanceID;
import oracle.sysman.core.model.events.evtmodel.HelpInfo;
import oracle.sysman.core.model.events.evtmodel.MessageInfo;
import oracle.sysman.core.model.events.evtmodel.SourceInfo;
import oracle.sysman.core.model.events.evtmodel.Suppression;
import oracle.sysman.core.model.events.evtmodel.TicketInfo;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SourceObjType;
import oracle.sysman.emSDK.events.metadata.SuppressionType;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class provides various methods to create instances of Info, Annotation
 * Context etc. of an event, which are used in further creation/updates of the
 * event. This class' createEvent methods create an event and return the
 * corresponding IEvent handle.
 */
public final class EventFactory
{

  /**
   * Used only to report a null event from DetailedEvent and a failed severity update; rejected
   * arguments are logged, at debug level, only by the instance-ID overloads.
   */
  private static final Log4jLogger s_log = Log4jLogger
                                             .getLogger("emSDK.events.evtmodel.EventFactory");

  /**
   * Creates IHelpInfo representation
   * @param helpID
   * @param helpURL
   * @return Created HelpInfo handle
   */
  public static IHelpInfo createHelpInfo(String helpID, String helpURL)
  {
    return new HelpInfo(helpID, helpURL);
  }

  /**
   * Creates ITicketInfo 
   * @param ticketID
   * @param ticketURL
   * @return Created ITicketInfo handle
   */
  public static ITicketInfo createTicketInfo(String ticketID, String ticketURL)
  {
    return new TicketInfo(ticketID, ticketURL);
  }

  /**
   * Creates IEventAnnotation
   * @param msg
   * @param nlsID
   * @param msgParams
   * @param resourcebundle
   * @param annotatedBy
   * @param type
   * @param isHidden
   * @return IEventAnnotation handle.
   */
  public static IEventAnnotation createAnnotation(String msg, String nlsID,
      String msgParams, String resourcebundle, String annotatedBy,
      AnnotateType type, boolean isHidden)
  {
    return new EventAnnotation(msg, nlsID, msgParams, resourcebundle,
        annotatedBy, type, isHidden);
  }

  /**
   * Creates messageInfo. 
   * @param msg
   * @param nlsID
   * @param msgParams
   * @param resourceBundle
   * @return IMessageInfo handle
   */
  public static IMessageInfo createMessageInfo(String msg, String nlsID,
      String msgParams, String resourceBundle)
  {
    // Only null is rejected, so an empty message is accepted. The NLS ID, parameters and bundle
    // may be null.
    if (msg == null)
    {
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createMessageInfo(): message - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createMessageInfo(): message" }, null);
    }

    return new MessageInfo(msg, nlsID, msgParams, resourceBundle);
  }

  /**
   * Creates IEventContext. Event context created is of type String.
   * @param strValue
   * @return IEventContext
   * @throws EventOperationFailedException
   */
  public static IEventContext createEventContext(String strValue)
      throws EventOperationFailedException
  {
    // Null is rejected before the context is built. An empty string is accepted.
    if (strValue == null)
    {
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEventContext(): stringValue - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEventContext(): stringValue" }, null);
    }

    // data type code of a string context value
    int dataType = 1;
    // A string context fills only the string slot and leaves the numeric slot null.
    return new EventContextValue(dataType, strValue, (Double) null);
  }

  /**
   * Creates IEventContext. Event context created is of type double.
   * @param doubleValue
   * @return IEventContext
   * @throws EventOperationFailedException
   */
  public static IEventContext createEventContext(double doubleValue)
      throws EventOperationFailedException
  {
    // data type code of a numeric context value
    int dataType = 0;
    // A numeric context fills only the numeric slot, boxed as Double, and leaves the string slot
    // null.
    return new EventContextValue(dataType, null, new Double(doubleValue));
  }

  /**
   * Creates IEventContext. Event context created is of type long.
   * @param longValue
   * @return IEventContext
   * @throws EventOperationFailedException
   */
  public static IEventContext createEventContext(long longValue)
      throws EventOperationFailedException
  {
    // data type code of a numeric context value
    int dataType = 0;
    // The value is boxed as Long rather than widened to double, which would round values above
    // 2^53. For example, 9007199254740993 would become 9007199254740992.
    return new EventContextValue(dataType, null, new Long(longValue));
  }

  /**
   * Creates IEventSource. 
   * @param objID
   * @return IEventSource handle
   */
  public static IEventSource createEventSource(String objID)
  {
    // Rejects null and the empty string. An ID made only of whitespace still passes.
    if (objID == null || objID.equals(""))
    {
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEventSource(): objectID - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEventSource(): objectID" }, null);
    }

    return new SourceInfo(objID);
  }

  /**
   * Creates IEventSource.
   * @param objType
   * @param objID
   * @return IEventSource handle
   */
  public static IEventSource createEventSource(SourceObjType objType,
      String objID)
  {
    // The type must be checked before objType.name() below, which throws NullPointerException on a
    // null type.
    if(objType==null || objID==null || objID.equals(""))
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEventSource(): SourceObjType, objectID - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEventSource(): SourceObjType, objectID" }, null);
    SourceInfo sInfo = new SourceInfo(objID);
    // Stores the enum constant's name() text, not the enum value itself.
    sInfo.setObjectType(objType.name());
    return sInfo;
  }

  /**
   * Creates IEventInstanceID
   * @param eventInstanceGUID
   * @return IEventInstanceID handle
   */
  public static IEventInstanceID createEventInstanceID(
      String eventInstanceGUID)
  {
    if(eventInstanceGUID==null || eventInstanceGUID.equals(""))
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEventInstanceID(): eventInstanceID - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEventInstanceID(): eventInstanceID" }, null);
    return new EventInstanceID(eventInstanceGUID);
  }

  /**
   * Creates IEventSuppression
   * @param type
   * @param suppressTillDate
   * @return created IEventSuppression handle
   */
  public static IEventSuppression createSuppression(SuppressionType type,
      Date suppressTillDate)
  {
    // A date is required only for UNTIL_SPECIFIED_DATE. Other suppression types accept a null
    // date.
    if(type==null || (suppressTillDate == null && SuppressionType.UNTIL_SPECIFIED_DATE.equals(type)))
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createSuppression(): SuppressionType, Date - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createSuppression(): SuppressionType, Date" }, null);
    // For other types the date is passed on as given, null included.
    return new Suppression(type, suppressTillDate);
  }

  /**
   * Creates an event with given parameters.
   * @param eventType
   * @param creationDate
   * @param isStateless
   * @param identifiers
   * @param sourceInfo
   * @param msgInfo
   * @param severity
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType, Date creationDate,
      boolean isStateless, LinkedHashMap<String, String> identifiers,
      IEventSource sourceInfo, IMessageInfo msgInfo, SeverityCode severity)
      throws EventInstantiationFailException
  {
    DetailedEvent dtEvent = null;
    // creationDate and sourceInfo may be null. eventType is only checked for null here, so an
    // empty string reaches DetailedEvent.
    if(eventType==null || msgInfo==null || identifiers==null || severity==null)
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): eventType, IMessageInfo, LinkedHashMap<String, String>, SeverityCode - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): eventType, IMessageInfo, LinkedHashMap<String, String>, SeverityCode" }, null);
    
    // The handle must be a concrete MessageInfo, such as one from createMessageInfo; any other
    // IMessageInfo implementation throws ClassCastException here.
    MessageInfo mInfo = (MessageInfo) msgInfo;
    SourceInfo sInfo = null;
    // A null source stays null; a non-null one must be a SourceInfo or the cast throws
    // ClassCastException.
    if(sourceInfo!=null)
      sInfo = (SourceInfo)sourceInfo;
    dtEvent = DetailedEvent.createNewEvent(eventType, creationDate, isStateless,
        identifiers, sInfo, mInfo, severity);
    // DetailedEvent can return null without throwing. The null is returned to the caller, who must
    // check for it, and is logged only when info logging is on.
    if (dtEvent == null && s_log.isInfoEnabled())
    {
      s_log.info("Method createEvent(): Detailed Event is null.");
    }

    return dtEvent;
  }

  /**
   * Creates an event with given parameters.
   * @param eventType
   * @param creationDate
   * @param isStateless
   * @param identifiers
   * @param targetGUID
   * @param sourceInfo
   * @param msgInfo
   * @param severity
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType, Date creationDate,
      boolean isStateless, LinkedHashMap<String, String> identifiers,
      String targetGUID, IEventSource sourceInfo, IMessageInfo msgInfo,
      SeverityCode severity) throws EventInstantiationFailException
  {
    // This overload rejects an empty GUID. The list overload only checks that the list itself is
    // non-empty.
    if(targetGUID==null||targetGUID.equals(""))
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): targetGUID - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): targetGUID" }, null);
    
    // Wraps the GUID in a one-element list so that the list overload performs the remaining checks
    // and the creation.
    List<String> tgts = new ArrayList<String>();
    tgts.add(targetGUID);
    return createEvent(eventType, creationDate, isStateless, identifiers,
        tgts, sourceInfo, msgInfo, severity);
  }

  /**
   * Creates an event with given parameters.
   * @param eventType
   * @param creationDate
   * @param isStateless
   * @param identifiers
   * @param targetGUID
   * @param sourceInfo
   * @param msgInfo
   * @param severity
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType, Date creationDate,
      boolean isStateless, LinkedHashMap<String, String> identifiers,
      List<String> targetGUID, IEventSource sourceInfo, IMessageInfo msgInfo,
      SeverityCode severity) throws EventInstantiationFailException
  {
    DetailedEvent dtEvent = null;
    // An empty list is rejected, but the GUIDs inside it are not checked for null or empty.
    if(msgInfo==null || identifiers==null || targetGUID==null || targetGUID.size()==0)
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): IMessageInfo, LinkedHashMap<String, String>, List<String> - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): IMessageInfo, LinkedHashMap<String, String>, List<String>" }, null);
    
    // Same rule as the other overload: msgInfo must be a MessageInfo and sourceInfo, if given, a
    // SourceInfo.
    MessageInfo mInfo = (MessageInfo) msgInfo;
    SourceInfo sInfo = null;
    if(sourceInfo!=null)
      sInfo = (SourceInfo)sourceInfo;
    dtEvent = DetailedEvent.createNewEvent(eventType, creationDate, isStateless,
        identifiers, targetGUID, sInfo, mInfo, severity);
    if (dtEvent == null && s_log.isInfoEnabled())
      s_log.info("Method createEvent(targetGUID): Detailed Event is null.");

    return dtEvent;
  }

  /**
   * Creates an event for the given event type and instance ID.
   * @param eventType
   * @param evtInstanceID
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType,
      IEventInstanceID evtInstanceID) throws EventInstantiationFailException
  {
    DetailedEvent dtEvent = null;
    // Unlike the overloads that take creation details, this one rejects an empty eventType.
    if(eventType==null || evtInstanceID==null || eventType.equals(""))
    {
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method createEvent(InstanceID): EventType or InstanceID is null.");
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): eventType, IEventInstanceID - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): eventType, IEventInstanceID" }, null);
    }
    // The instance ID must be a concrete EventInstanceID, such as one from createEventInstanceID.
    EventInstanceID evtInstance = (EventInstanceID) evtInstanceID;
    dtEvent = DetailedEvent.createEvent(eventType, evtInstance);
    if (dtEvent == null && s_log.isInfoEnabled())
      s_log.info("Method createEvent(InstanceID): Detailed Event is null.");
    return dtEvent;
  }

  /**
   * Creates an event for the given event type and instance ID and sets the
   * given severity on it.
   * @param eventType
   * @param evtInstanceID
   * @param srcSeverity
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType,
      IEventInstanceID evtInstanceID, SeverityCode srcSeverity)
      throws EventInstantiationFailException
  {
    DetailedEvent dtEvent = null;
    if(eventType==null || evtInstanceID==null || eventType.equals("")||srcSeverity==null)
    {
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method createEvent(InstanceID): EventType or InstanceID is null.");
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): eventType, IEventInstanceID, SeverityCode - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): eventType, IEventInstanceID, SeverityCode" }, null);
    }
    EventInstanceID evtInstance = (EventInstanceID) evtInstanceID;
    dtEvent = DetailedEvent.createEvent(eventType, evtInstance);
    // Severity is applied only to a non-null event. A null result is returned without it.
    if (dtEvent != null)
    {
      try {
        dtEvent.setSeverity(srcSeverity);
      } catch (EventOperationFailedException ofe) {
        if (s_log.isInfoEnabled())
          s_log.info("Method createEvent(InstanceID, SeverityCode): Failed to set severity",ofe);
        // A severity failure after creation is rethrown as an instantiation failure. It carries
        // the same ExceptionMessage and, through the base constructor, the same error code.
        throw new EventInstantiationFailException(ofe.getExceptionMessage(),ofe);
      }
    }
    else if (s_log.isInfoEnabled())
      s_log.info("Method createEvent(InstanceID, SeverityCode): Detailed Event is null.");
    return dtEvent;
  }

  /**
   * Creates an event for the given event type and identifiers.
   * @param eventType
   * @param identifiers
   * @throws EventInstantiationFailException
   */
  public static IEvent createEvent(String eventType,
      LinkedHashMap<String, String> identifiers)
      throws EventInstantiationFailException
  {
    DetailedEvent dtEvent = null;
    // Only a null identifier map is rejected; an empty map is passed on.
    if(eventType==null || identifiers==null || eventType.equals(""))
      throw new MissingArgumentException(
          "One or more parameter to method EventFactory.createEvent(): eventType, LinkedHashMap<String, String> - is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR",
          new String[]
          { "EventFactory.createEvent(): eventType, LinkedHashMap<String, String>" }, null);
    dtEvent = DetailedEvent.createEvent(eventType, identifiers);
    if (dtEvent == null && s_log.isInfoEnabled())
      s_log.info("Method createEvent(Identifiers): Detailed Event is null.");
    return dtEvent;
  }
}
