/*
 * Connects event clients to the repository's EM_EVENT_MANAGER package for event reads, view
 * maintenance, and single or bulk event updates. Most single updates load the event via
 * getDetailedEvent with the privilege flag set, compare change ids in performStaleCheck, change
 * it, add annotations, stamp the modified date, run the shared rule engine, then reload so
 * updateEventCustomViewCache refreshes the caller's cache. Bulk variants load all events at once,
 * split them in getValidEventsForRuleProcessing into updatable events and ErrorInstance entries,
 * and throw EventManagerBulkUpdateException after rule processing if any error was collected. SQL
 * error codes 20390 to 20393 get their message parsed by EventUtility.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.IEventSuppression;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventImpact;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.EventUrgency;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *
 *         The EventManager is the one of the core components of Event Model. It
 *         is intended to be used by clients interested in retrieving events for
 *         various purposes such as display on a console browser, acknowledging
 *         or updating of events.
 * 
 *
 */

public class EventManager
{
  /*------------------------------------------------------------
   SQL collection type and object type constants
    ------------------------------------------------------------*/

  private static final String         MGMT_EVENT_OBJ                      = "MGMT_EVENT_OBJ";
  /**
   * SQL collection type of short strings; view owner names are sent to the custom-view procedures
   * as a collection of this type.
   */
  private static final String         MGMT_SHORT_STRING_ARRAY             = "MGMT_SHORT_STRING_ARRAY";

  /**
   * Debug output throughout is guarded by isDebugEnabled, so message concatenation and the
   * System.currentTimeMillis timing calls happen only when debugging is on. Otherwise the start
   * and end time locals in each method stay 0 and their differences are never logged.
   */
  private static final Log4jLogger    s_log                                 = Log4jLogger
                                                                              .getLogger("core.events.evtmodel.EventManager");
  
  /**
   * EventManager instance reference
   */
  private static EventManager    mInstance   = new EventManager(); 

  /**
   * Event rule engine
   */
  private EventRuleEngineFacade  mEventRuleEngine = new EventRuleEngineFacade();

  /**
   * Default parameter-less constructor
   */
  private EventManager()
  {
  }

  /**
   * Return EventManager instance
   * @return EventManager instance
   */
  public static EventManager getInstance()
  {
    // The instance is built once when the class loads and the constructor is private, so every
    // caller receives this same object without any locking and all callers share its single
    // EventRuleEngineFacade.
    return mInstance;
  }

  /**
   * Convenience form that requests the stale check: the event read from the repository must carry
   * the same change id as instanceID, otherwise EventStaleException is raised and no event is
   * returned.
   */
  public DetailedEvent getEvent(CallerContext ccxt, EventInstanceID instanceID)
      throws EventManagerException, EventStaleException
  {
    return getEvent(ccxt, instanceID, true);
  }

  /**
   * Same as the instance-id form, but keyed by a header the client already holds; only the
   * header's instance id, and through it its change id, is used.
   */
  public DetailedEvent getEvent(CallerContext ccxt, EventHeader eHeader)
      throws EventManagerException, EventStaleException
  {
    return getEvent(ccxt, eHeader, true);
  }

  /**
   * @param ccxt 
   * @param eHeader
   * @param privCheck Should the method check the event read from the
   *  repository for staleness against the given header.
   * @return DetailedEvent
   * @throws EventManagerException 
   * @throws EventStaleException
   */
  public DetailedEvent getEvent(CallerContext ccxt, EventHeader eHeader,
    boolean privCheck) throws EventManagerException, EventStaleException
  {
    // Both arguments are required. A missing one is reported as MissingArgumentException with the
    // resource key PARAMETER_NULL_EMPTY_ERROR and the method signature as substitution text,
    // before any database work starts.
    if (ccxt == null || eHeader == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getEvent(EventHeader): "+
        "context or header is null.");
      }
      throw new MissingArgumentException("One or more parameter "
          + "to method EventManager.getEvent(): CallerContext, EventHeader - is "
          + "either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR", new String[]
          {
            "EventManager.getEvent(): CallerContext, EventHeader"
          }, null);
    }

    // get connection from pool
    getConnection(ccxt);

    // The connection fetched just above is only checked for presence; getDetailedEvent takes its
    // own from the same context. Passing true and false binds 0 and 0 as the fourth and fifth
    // get_event_detail arguments, the values of FOR_VIEW_PURPOSE and NO_PRIV_CHECK_REQUIRED.
    EventInstanceID instanceID = eHeader.getInstanceID();
    DetailedEvent repoEvent = getDetailedEvent(ccxt, instanceID,
       true, false);

    // With privCheck set, a repository change id that differs from the header's throws
    // EventStaleException after the read, so the caller gets no event back; with privCheck false
    // the event is returned whatever its change id.
    if (privCheck)
      performStaleCheck(repoEvent, eHeader.getInstanceID());

    return repoEvent;
  }

  /**
   * Same flow as the header form with the instance id supplied directly, so the stale comparison
   * uses instanceID's own change id against the freshly loaded event.
   */
  public DetailedEvent getEvent(CallerContext ccxt, 
    EventInstanceID instanceID, boolean privCheck)
      throws EventManagerException, EventStaleException
  {
    if (ccxt == null || instanceID == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getEvent(EventInstanceID): "+
        "context or instance is null.");
      }
      throw new MissingArgumentException("One or more parameter "
        + "to method EventManager.getEvent(): CallerContext, EventInstanceId - "+
           "is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR", new String[]
          {
            "EventManager.getEvent(): CallerContext, EventInstanceID"
          }, null);
    }

    // get connection from pool
    getConnection(ccxt);

    // This read for display also runs updateEventCustomViewCache inside getDetailedEvent, so
    // fetching a single event can refresh this user's cached copy when its row SCN has moved since
    // the caller's id was taken.
    DetailedEvent repoEvent = getDetailedEvent(ccxt, instanceID,
       true, false);

    if (privCheck)
      performStaleCheck(repoEvent, instanceID);

    return repoEvent;
  }

  /**
   * Return list of events for a ccxt
   * 
   * @param ccxt
   * @param eFilter
   * @return List
   * @throws EventManagerException
   */
  public List<EventHeader> getEvents(CallerContext ccxt, EventFilter eFilter)
      throws EventManagerException
  {
      // Answered by CacheManager rather than by a repository query in this class; no argument
      // check happens here.
      return CacheManager.getEvents(ccxt, eFilter);
  }

  private static final String        EVENT_MAX_ROWS_TO_FETCH = "oracle.sysman.emSDK.eml.maxRows";
  public static final int            DEFAULT_MAX_ROWS_TO_FETCH = 2000;

  /**
   * Site-wide cap on rows per event query, looked up from configuration on each call under
   * oracle.sysman.emSDK.eml.maxRows, with DEFAULT_MAX_ROWS_TO_FETCH (2000) passed as the default.
   * Both repository query methods below clamp the caller's per-view maximum to this value before
   * adding one.
   */
  public static int   getMaxRowsToFetch()
  {
    ConfigManager cmgr = ConfigManager.getInstance();
    return cmgr.getIntProperty(EVENT_MAX_ROWS_TO_FETCH,
                EventManager.DEFAULT_MAX_ROWS_TO_FETCH);
  }

  /**
   * Return list of events for a given ccxt and view
   * 
   * @param ccxt
   * @param viewId
   * @return List
   * @throws EventManagerException
   */
  public List<EventHeader> getEvents(CallerContext ccxt, String viewId)
      throws EventManagerException
  {
      // Also served by CacheManager; getEventsFromRepository is the variant that runs the view's
      // filter against the repository for the same view id.
      return CacheManager.getEvents(ccxt, viewId);
  }

  /**
   * Determine if the user view content has changed since the last check.
   * 
   * @param ccxt
   * @param viewId
   * @return boolean
   * @throws EventManagerException
   */
  public static boolean hasUserViewChangedSince(CallerContext ccxt,
    String viewId, long sinceTime, final boolean isLocal) 
    throws EventManagerException 
  {
    // An empty view id counts as missing, the same as null; sinceTime and isLocal are passed on
    // unchecked.
    if (ccxt == null || viewId == null || viewId.length() == 0)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method hasUserViewChangedSince(CallerContext, "+
              "String, long, boolean): "+
              "context or view is null.");
      }
        throw new MissingArgumentException("One or more parameter "
            + "to method EventManager.hasUserViewChangedSince(): "
            + "CallerContext, viewId - is "
            + "either null or empty.",
            "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
            "PARAMETER_NULL_EMPTY_ERROR", new String[]
            {
              "EventManager.hasUserViewChangedSince(): CallerContext, viewId"
            }, null);
    }

    // Only validation happens here; the comparison with sinceTime and the meaning of isLocal
    // belong entirely to CacheManager.
    return CacheManager.hasUserViewChangedSince(ccxt, viewId, sinceTime, isLocal);
  }


  /**
   * Check if an event is in scope of a client view
   * 
   * @param ccxt
   * @param event
   * @param viewId
   * @return boolean
   * @throws EventManagerException
   */
  public static boolean isEventInScope(CallerContext ccxt, EventHeader event, String viewId)
    throws EventManagerException
  {
    // All three arguments are required and the view id must be non-empty; any failure is reported
    // before a connection is looked up.
    if (ccxt == null || event == null || viewId == null
          || viewId.length() == 0)
    {
    if (s_log.isDebugEnabled())
    {
      s_log.debug("Method isEventInScope(CallerContext, EventHeader, "+
        "String): "+
        "context, event or view is null.");
    }

      throw new MissingArgumentException("One or more parameter "
          + "to method EventManager.isEventInScope(): CallerContext, EventHeader,"
          + " viewId - "+
          "is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR", new String[]
          {
            "EventManager.isEventInScope(): CallerContext, EventHeader, viewId"
          }, null);
    }
    // This local shadows the static field of the same name but holds the same singleton. It exists
    // only to reach the private getConnection, which throws when the context has no connection,
    // before CacheManager is consulted.
    EventManager mInstance = EventManager.getInstance();
    mInstance.getConnection(ccxt);
    return CacheManager.isEventInScope(ccxt, event, viewId);
  }

  /**
   * Return list of events for a given ccxt and view
   * 
   * This method will directly query the Management Repository to return the
   * result and will not factor cache into it.
   * 
   * @param ccxt
   * @param viewId
   * @return List
   * @throws EventManagerException
   */
  public List<EventHeader> getEventsFromRepository(CallerContext ccxt, String viewId)
      throws EventManagerException
  {
    long startTime = 0;
    long endTime = 0;

    // Unlike the other public methods, bad arguments here raise LocalizedIllegalArgumentException
    // without substitution strings rather than MissingArgumentException.
    if (viewId == null || 0 == viewId.length() || ccxt == null)
    {
      if (s_log.isDebugEnabled())
      {
       s_log.debug("getEventsFromRepository(): view id or context is invalid.");
      }

      throw new LocalizedIllegalArgumentException(
          "One or more parameter to method is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    // This connection from the caller context runs the filter query, while getView below takes its
    // connection from EMExecutionContext instead.
    Connection conn = getConnection(ccxt);

    // get view definition
    EventView viewDefn = getView(viewId);
    // A view id with no stored definition is reported as EventManagerException carrying the id in
    // its message, instead of returning an empty list.
    if (viewDefn == null)
    {
      throw new EventManagerException(new ExceptionMessage("View does not exist: " + viewId), null);
    }

    // build filter sql
    EventFilter filter = viewDefn.getFilter();
    // The view's stored filter yields both the SQL text and its ordered bind parameters; the order
    // of the parameter list decides the bind positions used below.
    FilterSQL filterSQL = filter.generateSQL();
    int customMaxRows = ccxt.getMaxRowsPerView();
    int siteMaxRows = EventManager.getMaxRowsToFetch();

    // The effective limit is the smaller of the caller's per-view maximum and the site cap, plus
    // one. With a per-view maximum of 500 and a cap of 2000 the query asks for 501 rows; with a
    // per-view maximum of 5000 it asks for 2001.
    if (customMaxRows > siteMaxRows)
      customMaxRows = siteMaxRows;
    customMaxRows++; // So that we know when the query returns more than MAX ROWS
    filterSQL.setMaxRowsToFetch(customMaxRows);

    // The SQL text is taken from filterSQL only after the row limit has been set on it.
    String sqlString = filterSQL.getEventViewSQL();
    List<FilterSQLParam> sqlParams = filterSQL.getParameters();

    // OK, we have the sql now, execute it.
    OraclePreparedStatement pStmt = null;
    OracleResultSet allCursor = null;
    // A Vector is returned, so the caller receives a synchronized List.
    List<EventHeader> retEvents = new Vector<EventHeader>();

    if (s_log.isDebugEnabled())
    {
      s_log.debug("Method getEventsFromRepository(): Executing sql="
                    + sqlString);
      startTime = System.currentTimeMillis();
    }

    try
    {
      pStmt = (OraclePreparedStatement) conn.prepareStatement(sqlString);

      // Bind the filter parameters, if there are any.
      if (sqlParams != null)
      {
        // Placeholders are numbered from 1 in the order of sqlParams, so the parameter at index i
        // binds to position i + 1.
        for (int i = 0; i < sqlParams.size(); i++)
        {
          FilterSQLParam param = sqlParams.get(i);
          
          // Only type codes 1 and 2 have a branch in the switch below; a parameter with any other
          // code is not bound by this loop.
          int paramType = param.getDataType();
          int idx = i + 1;
          
          // 1 = string parameter, 2 = numeric parameter
          switch (paramType)
          {
          case 1:
        	
            pStmt.setString(idx, param.getStrParamValue());
            if (s_log.isDebugEnabled()) 
              s_log.debug("Parameter(" + idx + "): " + param.getStrParamValue());
            
            break;
            
          case 2:
        	  
            // Numeric values are bound as oracle.sql.NUMBER through the driver-specific setNUMBER,
            // which is why the statement is cast to OraclePreparedStatement.
            pStmt.setNUMBER(idx, param.getNumericParamValue());
            
            if (s_log.isDebugEnabled())
              s_log.debug("Parameter(" + idx + "): " + param.getNumericParamValue());
            
            break;
          }
        }
      }

      // Rows are pulled from the server RESULTS_FETCH_SIZE (100) at a time; this changes the
      // number of round trips, not the result.
      pStmt.setFetchSize(EventManager.RESULTS_FETCH_SIZE);
      allCursor = (OracleResultSet) pStmt.executeQuery();

      // A null header from createEventHeader is skipped without error, while an
      // EventInstantiationFailException on any row aborts the whole read; the finally block still
      // closes cursor and statement.
      while (null != allCursor && allCursor.next())
      {
        try
        {
          EventHeader nextEvent = EventHeader.createEventHeader(allCursor);

          if (null != nextEvent)
          {
            retEvents.add(nextEvent);
          }
        }

        catch (EventInstantiationFailException ife)
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method getEventsFromRepository(): Failed to construct EventHeader.");
          }

          throw new EventManagerException(ife);
        }
      }

      if (s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method getEventsFromRepository(): Returning event count= "
                      + retEvents.size() + " for view id=" + viewId);
        s_log.debug("Method getEventsFromRepository(): Time taken (ms) ="
                      + (endTime - startTime));
      }
    }

    catch (SQLException e)
    {
      if (s_log.isDebugEnabled())
      {
       s_log.debug("getEventsFromRepository(): Failed to get event headers. Error: " +
                     e.getMessage(), e);
      }
      
      // Codes 20390 to 20393 carry a message that EventUtility.parseEvtSQLExceptionMsg turns into
      // an ExceptionMessage for the caller; every other SQL error is wrapped as it is.
      int sqlcode = e.getErrorCode();
      String sqlErrMsg = e.getMessage();

      if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
      {
       ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, e);
      }

      throw new EventManagerException(e);
    }

    finally
    {
      // The cursor is closed before the statement that produced it.
      JDBCUtil.close(allCursor);
      JDBCUtil.close(pStmt);
    }

    return retEvents;
  }

  private static final String        MGMT_ANY_GUID_ARRAY               = "MGMT_ANY_GUID_ARRAY";

  /*------------------------------------------------------------
   SQL collection type and object type constants
    ------------------------------------------------------------*/
  private static final String        MGMT_INTEGER_TABLE              = "MGMT_INTEGER_TABLE";
  private static final String        MGMT_INTEGER_ARRAY              = "MGMT_INTEGER_ARRAY";

  private static final String        MGMT_EVENT_ARRAY                = "MGMT_EVENT_ARRAY";

  /** Default ordering clause for event queries */
  public static final String         DEFAULT_ORDER_BY                = " ORDER BY sys_modified_date DESC";

  /** Result set fetch size */
  public static final int            RESULTS_FETCH_SIZE              = 100;

  
   /**
   * Return list of annotations for an event.
   * 
   * @param ccxt
   * @param instanceID
   * @return List
   * @throws EventManagerException
   */
  public List<EventAnnotation> getEventAnnotations(CallerContext ccxt, EventInstanceID instanceID)
      throws EventManagerException
  {
    long startTime = 0;
    long endTime = 0;

    // Context and instance id are both required; reading annotations performs no privilege check
    // in this method.
    if (ccxt == null || instanceID == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getEventAnnotations(): context or event "+
        "instance is null.");
      }
        throw new MissingArgumentException("One or more parameter "
            + "to method EventManager.getEventAnnotations(): "
            + "CallerContext, EventInstanceID - is "
            + "either null or empty.",
            "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
            "PARAMETER_NULL_EMPTY_ERROR", new String[]
            {
              "EventManager.getEventAnnotations(): CallerContext, EventInstanceID"
            }, null);
    }
    // The caller context's connection runs the query; getConnection throws when the context has
    // none.
    Connection conn = getConnection(ccxt);

    if (s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    // Get the event's instance GUID.
    String eventInstanceGUID = instanceID.getEventInstanceGUID();
    // The instance GUID is bound as hex text and HEXTORAW converts it to the raw id column. Rows
    // with is_hidden other than 0 are excluded, and results come in annotation date order with
    // annotation_seq breaking ties between equal dates.
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT annotation_date, annotation_type, annotation_user, ");
    buf.append("message, message_nlsid, message_params, resource_bundle, ");
    buf.append("sys_severity, annotation_seq FROM mgmt_event_annotations WHERE ");
    buf.append("sys_event_instance_id = HEXTORAW(?");
    buf.append(") AND is_hidden = 0 order by annotation_date, annotation_seq");

    // OK, have sql, execute it.
    String sql = buf.toString();

    PreparedStatement s = null;
    ResultSet rs = null;

    List<EventAnnotation> annotations = new ArrayList<EventAnnotation>();
    try
    {
      s = conn.prepareStatement(sql);
      // The GUID is bound as a parameter, so the SQL text stays the same for every event.
      s.setString(1, eventInstanceGUID);
      rs = s.executeQuery();
      while (rs.next())
      {
        // Column positions follow the SELECT list: 1 date, 2 type, 3 user, 4 message, 5 message
        // NLS id, 6 message parameters, 7 resource bundle, 8 severity, 9 sequence.
        Timestamp ts = rs.getTimestamp(1);

        // Timestamp to Date.
        Date dt = new Date(ts.getTime());

        // The numeric annotation_type is mapped to its AnnotateType through getAnnotateType, and
        // sys_severity below is mapped the same way through SeverityCode.getSeverityCode.
        int type = rs.getInt(2);
        AnnotateType aType = AnnotateType.getAnnotateType(type);

        String usr = rs.getString(3);
        String msg = rs.getString(4);
        String nlsid = rs.getString(5);
        String msgParams = rs.getString(6);
        String resBundle = rs.getString(7);
        // getInt returns 0 for a SQL NULL, so a row without a severity is looked up as code 0.
        int sevVal = rs.getInt(8);
        long annotSeq = rs.getLong(9);

        SeverityCode sCode = SeverityCode.getSeverityCode(sevVal);

        EventAnnotation ann = new EventAnnotation(msg, nlsid, msgParams,
          resBundle, usr, aType, false, dt, sCode);

        // The sequence is not a constructor argument, so it is set afterwards; it carries
        // annotation_seq, the tie-breaker used in the ORDER BY.
        ann.setAnnotationSequence(annotSeq);
        annotations.add(ann);
      }
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log
                .debug("Method getEventAnnotations(): Failed to get annotations from repository for instance id="
                              + eventInstanceGUID + ". Error: " + se.toString(), se);
      }
      // Same split as elsewhere: the four event codes get a parsed message, other SQL errors are
      // wrapped unchanged.
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerException(exMsg, se);
      }
      else
      {
        throw new EventManagerException(se);
      }
    }
    finally
    {
      // Closes both statement and result set, also when the loop threw.
      JDBCUtil.close(s, rs);
    }

    if (s_log.isDebugEnabled())
    {
      endTime = System.currentTimeMillis();
      s_log.debug("Method getEventAnnotations(): Returning count= "
                    + annotations.size());
      s_log.debug("Method getEventAnnotations(): Time taken (ms) ="
                    + (endTime - startTime));
    }
    // An event without visible annotations yields an empty list, never null.
    return annotations;
  }

  /*---------------------------------------------------------------------
   Class-level variables
   ---------------------------------------------------------------------*/
  private static final String        MGMT_EV_ANNOTATION_ARRAY            = "MGMT_EV_ANNOTATION_ARRAY";
  /**
   * Object type for one annotation; addAnnotation and addTicketInfo fill its ten attributes
   * positionally.
   */
  private static final String        MGMT_EV_ANNOTATION_OBJ              = "MGMT_EV_ANNOTATION_OBJ";

  /*---------------------------------------------------------------------
   View related variables
   ---------------------------------------------------------------------*/
  private static final String        MGMT_EVENT_VIEW_ARRAY               = "MGMT_EV_CVIEW_ARRAY";
  /**
   * Object type registered as getView's OUT parameter and read back as a STRUCT.
   */
  private static final String        MGMT_EVENT_VIEW_OBJ                 = "MGMT_EV_CVIEW_OBJ";

  /*---------------------------------------------------------------------
   Name/value pair collection type
   ---------------------------------------------------------------------*/
  private static final String        SMP_EMD_NVPAIR_ARRAY                = "SMP_EMD_NVPAIR_ARRAY";

  /**
   * These match what getDetailedEvent binds as its fourth argument: 0 when reading for display, 1
   * when reading for update.
   */
  private static final int           FOR_VIEW_PURPOSE                    = 0;
  private static final int           FOR_UPDATE_PURPOSE                  = 1;

  // Flag to know if targets/views require priv check.
  private static final int           PRIV_CHECK_REQUIRED                 = 1;
  /**
   * These match the fifth get_event_detail argument: 1 when doPrivCheck is true, 0 otherwise.
   */
  private static final int           NO_PRIV_CHECK_REQUIRED              = 0;

  /**
   * Pattern for the until-date in suppression annotations: day, abbreviated month, four-digit
   * year, 12-hour time, AM/PM marker and zone name. generateSysAnnotForSuppress builds a fresh
   * formatter from it per call and sets the event's display time zone before formatting.
   */
  private static String              ANNOTATE_SUPPRESS_UNTIL_DATE_FORMAT = "d MMM yyyy hh:mm:ss a z";

   /**
   * Create a view with the given definition.
   * 
   * @param view
   * @return String
   * @throws EventManagerException
   */
  public String createView(EventView view) throws EventManagerException
  {
    // Delegates with create set, which selects EM_EVENT_MANAGER.create_view; the returned string
    // is the id that function reports.
    return saveView(view, true);
  }

  /**
   * Change a view with the given definition.
   * 
   * @param view
   * @return String
   * @throws EventManagerException
   */
  public String editView(EventView view) throws EventManagerException
  {
    // Delegates with create cleared, which selects EM_EVENT_MANAGER.edit_view; the returned string
    // is the id that function reports.
    return saveView(view, false);
  }

  /**
   * Saves a view
   * 
   * @param view
   * @param create true to create a new view, false to edit an existing one
   * @return String
   * @throws EventManagerException
   */
  private String saveView(EventView view, boolean create)
      throws EventManagerException
  {
    long startTime = 0;
    long endTime = 0;
    if (s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    String id = null;
    OracleCallableStatement stmt = null;
    // create_view and edit_view are called as functions: bind 1 receives the returned id and bind
    // 2 the view as built by EventView.toPLSQLObject; only the function name differs between the
    // two cases.
    String sql = "BEGIN ? := EM_EVENT_MANAGER.create_view(p_view => ?); END;";

    if (!create)
    {
      sql = "BEGIN ? := EM_EVENT_MANAGER.edit_view(p_view => ?); END;";
    }

    try
    {
      // The connection comes from EMExecutionContext rather than a CallerContext, so view
      // maintenance uses whatever connection the current execution context holds; nothing here
      // commits.
      Connection conn = EMExecutionContext.getExecutionContext()
              .getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall(sql);
      stmt.setSTRUCT(2, EventView.toPLSQLObject(conn, view));
      // The returned id is registered as BINARY and read back with getString after execute.
      stmt.registerOutParameter(1, Types.BINARY);
      stmt.execute();
      id = stmt.getString(1);
    }
    catch (SQLException se)
    {
      // Event-coded errors get a parsed message and others are wrapped unchanged; no rollback is
      // attempted here.
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
      {
       ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, se);
      }
      else
      {
          throw new EventManagerException(se);
      }
    }
    finally
    {
      // The callable statement is closed on every path, including when the view conversion or
      // execute failed.
      JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
      endTime = System.currentTimeMillis();
      s_log.debug("Method saveView(): Returning view id= " + id);
      s_log.debug("Method saveView(): Time taken (ms) ="
                    + (endTime - startTime));
    }
    return id;
  }

  /**
   * Get details of a specific view.
   * 
   * @param viewID
   * @return EventView
   * @throws EventManagerException
   */
  public EventView getView(String viewID) throws EventManagerException
  {
    EventView eventView = null;
    OracleCallableStatement stmt = null;
    // get_view_defn is called as a function: bind 1 is the returned view object, bind 2 the view
    // id.
    String sql = "BEGIN ? := EM_EVENT_MANAGER.get_view_defn(?); END;";
    long startTime = 0;
    long endTime = 0;

    if (s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    try
    {
      Connection conn = EMExecutionContext.getExecutionContext()
              .getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall(sql);
      // Registering the OUT parameter with the MGMT_EV_CVIEW_OBJ type name lets it be read back
      // with getSTRUCT.
      stmt.registerOutParameter(1, oracle.jdbc.OracleTypes.STRUCT,
        MGMT_EVENT_VIEW_OBJ);
      // viewID must be hex text; RAW.hexString2Bytes turns it into the raw bytes bound as the id.
      stmt.setRAW(2, new RAW(RAW.hexString2Bytes(viewID)));
      stmt.execute();
      STRUCT viewObj = stmt.getSTRUCT(1);

      // A null object means no view came back; the method then returns null, which
      // getEventsFromRepository reports as a missing view.
      if (viewObj != null)
      {
        eventView = EventView.createEventView(viewObj);
      }
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getView(): Failed to get list of views. Error: "
                      + se.getMessage(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerException(exMsg, se);
      }
      else
      {
        throw new EventManagerException(se);
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }

    if (s_log.isDebugEnabled())
    {
      endTime = System.currentTimeMillis();
      s_log.debug("Method getView(): Returning definition for view id= "
                    + viewID);
      s_log.debug("Method getView(): Time taken (ms) ="
                    + (endTime - startTime));
    }
    return eventView;
  }

  /**
   * Get list of custom views, including system views.
   * 
   * @return List
   * @throws EventManagerException
   */
  public List<EventView> getEventViews() throws EventManagerException
  {
    // Includes system views, through get_all_views.
    return getCustomEventViews(true);
  }

  /**
   * Get list of user defined custom views.
   * 
   * @return List
   * @throws EventManagerException
   */
  public List<EventView> getUserDefEventViews() throws EventManagerException
  {
    // Only user-defined views, through get_user_def_views.
    return getCustomEventViews(false);
  }

  /**
   * Get the custom views, including system views when includeSystem is set.
   * @return List of views, or null if the repository returned none.
   */
  private List<EventView> getCustomEventViews(boolean includeSystem) throws EventManagerException {
    List<EventView>			eventViews = null;
    ARRAY				viewArr = null;
    Connection	        conn = null;
    OracleCallableStatement pstmt = null;
    // Both functions return a MGMT_EV_CVIEW_ARRAY; includeSystem only chooses which of them runs.
    String			sql ="BEGIN ? := EM_EVENT_MANAGER.get_all_views(); END;";

    if(!includeSystem) {
      sql = "BEGIN ? := EM_EVENT_MANAGER.get_user_def_views(); END;";
    }
    long startTime=0;
    long endTime=0;
    if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

    try {
      conn = EMExecutionContext.getExecutionContext().getConnection();

      pstmt = (OracleCallableStatement)conn.prepareCall(sql);

      // An ARRAY OUT parameter is registered with its collection type name so the driver can
      // decode its elements.
      pstmt.registerOutParameter(1, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

      pstmt.execute();

      viewArr = (ARRAY)pstmt.getARRAY(1);
      EventView eventView = null;

      // A null array from the repository makes the method return null, while an empty array
      // returns an empty list, so callers must handle both.
      if ( viewArr != null )
      {
	eventViews = new ArrayList<EventView>();
	// getArray yields the elements as STRUCT objects, each converted by EventView.createEventView
	// and added in repository order.
	Object[] o= (Object[]) viewArr.getArray();
	for(int i=0; i < o.length; i++)
	{
	  STRUCT eventViewObj = (STRUCT) o[i];
	  eventView = EventView.createEventView(eventViewObj);
	  eventViews.add(eventView);
	}
	if(s_log.isDebugEnabled()) {
	  endTime=System.currentTimeMillis();
	  s_log.debug("Method getEventViews(): Returning count= "+eventViews.size());
	  s_log.debug("Method getEventViews(): Time taken (ms) =" + (endTime-startTime));
	}
      }
    } catch(SQLException se) {
      if(s_log.isDebugEnabled()) s_log.debug("Method getEventViews(): Failed to get list of views. Error: "+se.getMessage(),se);
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      // Inverted form of the usual test: anything outside 20390 to 20393 is wrapped unchanged, the
      // rest get a parsed message.
      if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	throw new EventManagerException(se);

      ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

      throw new EventManagerException(exMsg,se);
    } finally {
      JDBCUtil.close(pstmt);
    }
    // Null when the repository returned no collection, otherwise the converted views.
    return eventViews;
  } // end getCustomEventViews()

  /**
   * Method to create PLSQL objects of MGMT_EV_CVIEW from a list of EventView
   */
  private STRUCT[] getViewArray(Connection conn, List<EventView> views) throws java.sql.SQLException
    {
      // Returns null for a null or empty list, which bulkUpdateViews turns into a typed SQL NULL;
      // otherwise one struct per view, in list order.
      STRUCT[] viewObjArr = null;
      if( (views != null) && (views.size() > 0) )
      {
        Iterator it = views.iterator();
	viewObjArr = new STRUCT[views.size()];

        EventView val=null;
	int i = 0;
        while(it.hasNext())
        {
          val =(EventView)it.next();
	  viewObjArr[i] =  EventView.toPLSQLObject(conn, val);
	  i++;
        }
      }
      return viewObjArr;
    } // end getViewArray()

  /**
   * Method to create/edit/delete user defined event views in bulk.
   * @param createViews, editViews and deleteViews contain valid instances of EventView.
   * @return HashMap<String, String> - id to message pairs returned by the repository, or null.
   */
  public HashMap<String, String> bulkUpdateViews(List<EventView> createViews, List<EventView> editViews, List<EventView> deleteViews) throws EventManagerException
    {
      HashMap<String, String> results=null;
      OracleCallableStatement pstmt = null;
      Connection conn=null;
      // One procedure applies all three lists in a single call: binds 1 to 3 are the create, edit
      // and delete collections, bind 4 the OUT list of name/value results.
      String sql="BEGIN EM_EVENT_MANAGER.bulk_update_views(?,?,?,?); END;";
      long startTime=0;
      long endTime=0;
      if(s_log.isDebugEnabled()) startTime = System.currentTimeMillis();

      try
      {
	conn = EMExecutionContext.getExecutionContext().getConnection();

	// Create ARRAY argument (MGMT_EV_CVIEW_ARRAY)
	ArrayDescriptor viewArrayDesc = ArrayDescriptor.createDescriptor("MGMT_EV_CVIEW_ARRAY", conn);
	// One descriptor serves all three inputs because they share the MGMT_EV_CVIEW_ARRAY type; a
	// null from getViewArray leaves the matching ARRAY null.
	ARRAY createArray = null;
	STRUCT[] cviewArrObj=getViewArray(conn, createViews);
	if(cviewArrObj != null) createArray = new ARRAY(viewArrayDesc, conn, cviewArrObj);
	ARRAY editArray = null;
	STRUCT[] eviewArrObj=getViewArray(conn, editViews);
	if(eviewArrObj != null) editArray = new ARRAY(viewArrayDesc, conn, eviewArrObj);
	ARRAY deleteArray = null;
	STRUCT[] dviewArrObj=getViewArray(conn, deleteViews);
	if(dviewArrObj != null) deleteArray = new ARRAY(viewArrayDesc, conn, dviewArrObj);

	pstmt =  (OracleCallableStatement)conn.prepareCall(sql);

	// A null or empty list is sent as a typed SQL NULL of the collection type rather than as an
	// empty collection.
	if(createArray != null) pstmt.setARRAY(1, createArray);
	else pstmt.setNull(1, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	if(editArray != null) pstmt.setARRAY(2, editArray);
	else pstmt.setNull(2, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	if(deleteArray != null) pstmt.setARRAY(3, deleteArray);
	else pstmt.setNull(3, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	// Results come back as SMP_EMD_NVPAIR_ARRAY, a collection of name/value pair objects.
	pstmt.registerOutParameter(4, Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY");

	pstmt.execute();

	ARRAY resultsArr = pstmt.getARRAY(4);

	// Each pair maps attribute 0, the id, to attribute 1, the message. If the same id appears
	// twice, HashMap.put keeps the later message. A null OUT collection makes the method return
	// null rather than an empty map.
	if ( resultsArr != null )
	{
	  results = new HashMap<String, String>();
	  Object[] o= (Object[]) resultsArr.getArray();
	  for(int i=0; i < o.length; i++)
	  {
	    STRUCT resultObj = (STRUCT) o[i];
	    Datum members[] = resultObj.getOracleAttributes();
	    String id = members[0].stringValue();
	    String message = members[1].stringValue();
	    results.put(id, message);
	  }
	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method bulkUpdateViews(): Returning count= "+results.size());
	    s_log.debug("Method bulkUpdateViews(): Time taken (ms) =" + (endTime-startTime));
	  }
	}
      } catch(SQLException se) {
	if(s_log.isDebugEnabled()) s_log.debug("Method bulkUpdateViews(): Failed to update views. Error: "+se.getMessage(),se);
	int sqlcode = se.getErrorCode();
	String sqlErrMsg = se.getMessage();
	// Non-event errors use the key BULK_UPDATE_VIEWS_FAILED with code 200002 and append the raw
	// SQL message to the text; event-coded errors are parsed as elsewhere.
	if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	  throw new EventManagerException("Failed in bulk update of views." + sqlErrMsg, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "BULK_UPDATE_VIEWS_FAILED", null, se, 200002);
	ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	throw new EventManagerException(exMsg,se);
      } finally {
	JDBCUtil.close(pstmt);
      }
      return results;
    } // end bulkUpdateViews()

  /**
   * Updates an event from a DetailedEvent. The method checks the user's privilege, merges the
   * update into the latest repository version, performs a stale check and then applies rule actions.
   * If instructed by the CallerContext, the method creates an annotation describing the changes.
   * @param ccxt - Supplies user information as CallerContext.
   * @param event instance of DetailedEvent with modified event data.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEvent(CallerContext ccxt, DetailedEvent event) throws EventManagerUpdateException, EventStaleException
    {
      // Both arguments are required; otherwise the else branch at the end throws
      // MissingArgumentException.
      if( (ccxt != null) && (event != null))
      {
	Connection	conn = null;
	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

        DetailedEvent    repoEvent=null;
        try{
	  // A missing connection surfaces as EventManagerUpdateException wrapping the
	  // EventManagerException from getConnection.
	  conn = getConnection(ccxt);
        }catch(EventManagerException me) {
          throw new EventManagerUpdateException(me);
        }

	// The client's event supplies both the id checked for privilege and the change id compared
	// after the merge.
	EventInstanceID instanceID = event.getInstanceID();

        try{

          // The privilege check is explicit here because getMergedEvent, unlike getDetailedEvent,
          // takes no privilege flag. A refusal raises EventManagerUpdateException with
          // PRIV_CHECK_FAILED and code 200007 before anything is merged.
          if(!hasPriv(conn, ccxt.getEmUserName(), instanceID)) {
            if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): Priv check failed for user");
	    throw new EventManagerUpdateException("Insufficient privilege to perform the update operation.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED", null, null, 200007);
          }

	  // First get latest version of the event and then merge the update.
	  repoEvent =getMergedEvent(conn, event);

	  // When process_event_update returns no object, the update is rejected as stale with
	  // EVENT_STALE_ERROR and code 200001.
	  if(repoEvent == null) {
	    if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Event instance = " + instanceID.getEventInstanceGUID()+" is stale. Event doesnot exist in repository");
	    throw new EventStaleException("Event in repository has changed.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_STALE_ERROR", null, null, 200001);
	  }

	  // The merged event must still carry the change id the client read; otherwise
	  // EventStaleException propagates unwrapped, as the method declares.
	  performStaleCheck(repoEvent, event.getInstanceID());

	  // generateSystemAnnotations walks the merged event's attribute change list and adds one
	  // system annotation per recognised attribute.
	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation.");
	    generateSystemAnnotations(ccxt, repoEvent);
	  }

	  // Check if any of duration attribute is changed. If yes, set that attribute
	  // to the repository date
	  Set<String> changeAttribs =  repoEvent.getAttributeChangeList();

	  // Every changed attribute that DetailedEvent reports as a duration attribute is overwritten
	  // with the date held in mRepoDate, so those values carry the repository's date rather than
	  // one supplied by the client.
	  if(changeAttribs != null)
	  {
	    Iterator<String> it = changeAttribs.iterator();
	    while(it.hasNext())
	    {
	      String aName = it.next();
	      if(repoEvent.supportedDurationAttribs(aName))
	      {
		repoEvent.mAttribs.put(aName, EventHeader.getDate(repoEvent.mRepoDate));
	      }
	    }
	  }


	  // Update last modified date.
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEvent(DetailedEvent): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  // The engine works with the caller context's connection. Unlike the other update methods,
	  // this one does not reload the event afterwards; it tells CacheManager.handleEventModified
	  // about the GUID instead.
	  mEventRuleEngine.execute(repoEvent, conn, true);

	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Call themeing service
	  CacheManager.handleEventModified(instanceID.getEventInstanceGUID());
	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEvent(): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEvent(): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }

        } catch(EventOperationFailedException fe) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply priv check for event instance = "+instanceID.getEventInstanceGUID(),fe);
          throw new EventManagerUpdateException(fe);
        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  // As in the other update methods, rule failures carrying the four event codes get a parsed
	  // message, the rest are wrapped unchanged.
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	// Reached when either argument is null.
	if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): context or event is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEvent(): CallerContext, DetailedEvent - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEvent(): CallerContext, DetailedEvent"}, null);
      }
    } // end of updateEvent()


  /**
   * Updates an event from an EventHeader holding the EventInstanceID and the changed attributes.
   * The method performs a stale check, merges the changes and then applies rule actions.
   * If instructed in the CallerContext, the method creates an annotation describing the changes.
   * @param ccxt - Supplies user information as CallerContext.
   * @param event instance of EventHeader with modified event data.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEvent(CallerContext ccxt, EventHeader event) throws EventManagerUpdateException, EventStaleException
    {
      // Both arguments are required.
      if( (ccxt != null) && (event != null))
      {
        Connection	conn = null;

	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

        DetailedEvent    repoEvent=null;
	try{
	  conn = getConnection(ccxt);
	}catch(EventManagerException me) {
	  throw new EventManagerUpdateException(me);
	}
	// The header supplies both the id to load and the change id compared below.
	EventInstanceID instanceID = event.getInstanceID();

	try{
	  // First get latest version of the event and then merge the update.
	  repoEvent =getDetailedEvent(ccxt, instanceID, false, true);

	  // The stale check runs before merge, so a changed repository row is rejected before any of
	  // the header's values are applied.
	  performStaleCheck(repoEvent, event.getInstanceID());

	  // The header is merged into the freshly loaded event; the system annotations that follow
	  // read that event's attribute change list.
	  repoEvent.merge(event);

	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(EventHeader): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation.");
	    generateSystemAnnotations(ccxt, repoEvent);
	  }

	  // Update last modified date.
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEvent(EventHeader): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  // Rule processing works on the merged in-memory event with the caller's connection.
	  mEventRuleEngine.execute(repoEvent, conn, true);
	  // The reload that follows discards its result; it is there for the cache update inside
	  // getDetailedEvent, which refreshes this user's cached copy when the repository row SCN now
	  // differs from the one in the caller's instance id.
	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Reload the event after rule processing.
	  getDetailedEvent(ccxt, instanceID, true, false);

	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEvent(EventHeader): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEvent(EventHeader): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }

        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(EventHeader): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(EventHeader): context or event is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEvent(): CallerContext, EventHeader - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEvent(): CallerContext, EventHeader"}, null);
      }
    } // end of updateEvent()


  /**
   * Updates the owner of an event with the user provided value.
   * The user may supply an annotation to be added.
   * @param ccxt - Supplies user information as CallerContext.
   * @param instanceID of an event.
   * @param owner - user who owns this event
   * @param eAnnotation - optional annotation.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEventOwner(CallerContext ccxt, EventInstanceID instanceID, String owner, EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
    {
      // owner only has to be non-null; an empty string passes this check.
      if( (ccxt != null) && (instanceID != null) && (owner != null))
      {
	Connection	conn = null;
	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();
        try{
	  conn = getConnection(ccxt);
        }catch(EventManagerException me) {
          throw new EventManagerUpdateException(me);
        }

	DetailedEvent    repoEvent=null;
        try{
	  // First get latest version of the event.
	  repoEvent =getDetailedEvent(ccxt, instanceID, false, true);

	  // Compares the change id in instanceID with the one on the freshly loaded event.
	  performStaleCheck(repoEvent, instanceID);

	  // setOwner receives the context as well as the new owner; generateSysAnnotForOwner later
	  // reads the owner back from the event, so it must run after this call.
	  repoEvent.setOwner(ccxt, owner);

	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation");
	    // Builds the "Assigned to" annotation from the owner now set on the event.
	    generateSysAnnotForOwner(ccxt, repoEvent);
	  }
	  // The caller's annotation gets the same repository date as the system annotation above;
	  // getEventAnnotations orders such ties by annotation_seq.
	  if(eAnnotation != null) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): Adding user supplied comment annotation.");
	    eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
	    repoEvent.addAnnotation(eAnnotation);
	  }
	  // The modified date is stamped after all changes and annotations, just before rule
	  // processing.
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEventOwner(EventInstanceID, String): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  // Rules run on the in-memory event; their SQL errors reach the SQLException handler below.
	  mEventRuleEngine.execute(repoEvent, conn, true);

	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Reload the event after rule processing.
	  getDetailedEvent(ccxt, instanceID, true, false);

	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEventOwner(): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEventOwner(): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }
        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEventOwner(EventInstanceID, String): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEventOwner(EventInstanceID, String): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): context or event instance or owner is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEventOwner(): CallerContext, EventInstanceID, owner - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEventOwner(): CallerContext, EventInstanceID, owner"}, null);
      }
    } // end of updateEventOwner()


    /**
     * Updates owner for a list of events at a time.
     * <p>
     * The owner may be changed for all the events in the list or only for some of them. Events
     * whose owner could not be changed are reported, with their error messages, through
     * EventManagerBulkUpdateException.
     * </p>
     * <p>
     * For each event that passes the checks, the owner is set, a system annotation is generated if
     * the caller context asks for it, the supplied annotation (if any) is added and the modified
     * date is updated. The events are then handed to the rule engine.
     * </p>
     *
     * @param ccxt The caller context. Cannot be null.
     * @param instanceIDs The instance ID list for the events for which owner is to be updated. Cannot be null or empty.
     * @param owner The new value for owner. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws EventManagerUpdateException On failure to update owner.
     * @throws EventManagerBulkUpdateException Failed to update owner for one or more events from the list.
     * @throws MissingArgumentException If the context, the instance list or the owner is null or empty.
     */
    public void updateEventOwnerBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs, String owner, EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventManagerBulkUpdateException {
        // Failed events are collected here as ErrorInstance entries and reported together at the
        // end.
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        List<DetailedEvent> evtList = null;
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // The ID list must be non-empty as well as non-null.
        if (ccxt != null && instanceIDs != null && instanceIDs.size() != 0 && owner != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            try {
                conn = getConnection(ccxt);
            } catch (EventManagerException me) {
                throw new EventManagerUpdateException(me);
            }

            try {
                //'forViewPurpose' is passed as false and 'doPrivCheck' as true.
                List<DetailedEvent> repoEvents = null;
                // One round trip loads every requested event for update with the privilege flag;
                // getValidEventsForRuleProcessing treats any requested ID missing from the result
                // as a privilege failure.
                repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

                //If repoEvents are null or empty, that means priv check has failed for all the events from 'input' instanceIDs list.
                //Populate error list with all events from 'input' instanceIDs list, and throw the exception. No further processing needed.

                if (repoEvents == null || repoEvents.size() == 0) {
                    // Each requested ID gets its own ErrorInstance with PRIV_CHECK_FAILED and code
                    // 200007, so the caller can tell which events failed.
                    for (int i = 0; i < instanceIDs.size(); i++) {
                        EventInstanceID orgEvtId = instanceIDs.get(i);
                        String orgEvtStrId = orgEvtId.getEventInstanceGUID();
                        ExceptionMessage exMsg =
                            new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED",
                                                 null);
                        ErrorInstance errInst =
                            new ErrorInstance(orgEvtStrId, 200007, exMsg);
                        errorList.add(errInst);
                    }

                    // Code 200002 and the key EVENT_BULK_OWNER_UPDATE_FAILED describe the batch;
                    // the error list carries the per-event detail.
                    throw new EventManagerBulkUpdateException("Failed to update owner in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_OWNER_UPDATE_FAILED", null, errorList,
                                                              200002);
                }

                // Splits the loaded events into those still current, returned here, and stale or
                // missing ones, added to errorList.
                evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

                // Only events that passed both checks are changed; their IDs go into newEvtList
                // for the reload at the end.
                for (int k = 0; k < evtList.size(); k++) {
                    DetailedEvent repoEvt = evtList.get(k);
                    newEvtList.add(repoEvt.getInstanceID());
                    repoEvt.setOwner(ccxt, owner);

                    if (ccxt.getAutoGenerateAnnotation()) {
                        generateSysAnnotForOwner(ccxt, repoEvt);
                    }

                    // The one eAnnotation object is handed to every event in turn, with its
                    // annotate date reset to each event's repository date before it is added.
                    if (eAnnotation != null) {
                        eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
                        repoEvt.addAnnotation(eAnnotation);
                    }

                    repoEvt.updateModifiedDate();
                }

                // The "proceeding" count logs repoEvents, which still includes stale events, so it
                // can exceed the number sent to the rules engine.
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventOwnerBulk(): Total # events received to update owner = " +
                                instanceIDs.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events rejected in priv check = " +
                                errorList.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events proceeding for update owner = " +
                                repoEvents.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events sending to rules engine = " +
                                evtList.size());

                    if (ccxt.getAutoGenerateAnnotation())
                        s_log.debug("Method updateEventOwnerBulk(): Generate system annotation is TRUE.");
                    else
                        s_log.debug("Method updateEventOwnerBulk(): Generate system annotation is FALSE.");

                    if (eAnnotation == null)
                        s_log.debug("Method updateEventOwnerBulk(): User supplied annotation comment is null.");

                    ruleStartTime = System.currentTimeMillis();
                }

                //Errors obtained from rule engine are looped and appended to errorList.
                List<EventRuleEngineFacade.EventError> ruleErrors = null;
                // The list form of execute returns per-event errors, which are converted below and
                // merged into errorList.
                ruleErrors = mEventRuleEngine.execute(evtList, conn);

                if (ruleErrors != null) {
                    for (int i = 0; i < ruleErrors.size(); i++) {
                        EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                        if (s_log.isInfoEnabled())
                            s_log.info("Method updateEventOwnerBulk():" + "Error list obtained after rule execution. Error details:" +
                                       err.mEventInstanceID + " -> " + err.mErrorMessage);

                        ExceptionMessage exMsg = null;
                        // A rule error carrying one of the four event codes has its message
                        // parsed; any other keeps its raw text. The SQL code is stored on the
                        // ErrorInstance either way.
                        int sqlcode = err.mSqlErrorCode;

                        if (sqlcode != 20390 &&
                            sqlcode != 20391 &&
                            sqlcode != 20392 &&
                            sqlcode != 20393) {
                            exMsg = new ExceptionMessage(err.mErrorMessage);
                        } else {
                            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                        }

                        ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
                        errorList.add(errInst);
                    }
                }

                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();

                //Get the complete events from repository
                getDetailedEvent(ccxt, newEvtList, true, false);

                // The reload of newEvtList just above refreshes the cache for each updated event;
                // its return value is not needed.
                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventOwnerBulk(): Total # events rejected = " + errorList.size());
                    s_log.debug("Method updateEventOwnerBulk(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventOwnerBulk(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }

                // Thrown after the rules have run, so events without errors are already updated
                // when the caller receives this exception.
                if (errorList.size() > 0) {
                    throw new EventManagerBulkUpdateException("Failed to update owner in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_OWNER_UPDATE_FAILED", null, errorList,
                                                              200002);
                }
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventOwnerBulk(): Failed to get detailed events. Error: " +
                                e.getMessage(), e);
                // Failures of the batch load or reload are wrapped as EventManagerUpdateException.
                throw new EventManagerUpdateException(e);
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventOwnerBulk(): context or event instances or owner is null.");
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventOwnerBulk(): CallerContext, List<EventInstanceID>, owner - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventOwnerBulk(): CallerContext, List<EventInstanceID>, owner" },
                                               null);
        }
    }


    /**
     * Updates resolution state for one instance of an event, after a stale check.
     * <p>Following information is maintained:
     * <ol>
     * <li>If a value is passed as argument <code>eAnnotation</code>, its annotate date is set and it is
     * added to the event. If the argument is null, this is skipped.</li>
     * <li>If the caller context asks for automatic annotations, a system annotation is generated for the event.</li>
     * <li>The modified date of the event is updated.</li></ol>
     * </p>
     *
     * @param ccxt The caller context. Cannot be null.
     * @param instanceID The instance ID for the event for which resolution state is to be updated. Cannot be null.
     * @param state The new value for resolution state. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws MissingArgumentException If the context, the instance ID or the state is null.
     * @throws EventManagerUpdateException On failure to update resolution state.
     * @throws EventStaleException If a stale update is attempted
     */
    public void updateEventResolutionState(CallerContext ccxt, EventInstanceID instanceID, String state,
                                           EventAnnotation eAnnotation)
        throws EventManagerUpdateException, EventStaleException {
        // The state string only has to be non-null here; whether it names a known state is first
        // checked when its label is looked up.
        if (ccxt != null && instanceID != null && state != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            DetailedEvent repoEvent = null;

            try {
                // The connection is fetched inside the try, so a missing connection is wrapped as
                // EventManagerUpdateException like any other load failure.
                conn = getConnection(ccxt);
                repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
                performStaleCheck(repoEvent, instanceID);

                // The new state is set before annotations, because generateSysAnnotForRS reads it
                // back from the event to find its label.
                repoEvent.setResolutionState(ccxt, state);

                if (ccxt.getAutoGenerateAnnotation()) {
                    if (s_log.isDebugEnabled())
                        s_log.debug("Method updateEventResolutionState(): Event instance = " +
                                    instanceID.getEventInstanceGUID() + ". Generating system annotation.");

                    // The label comes from EventMetadataManager; a state without metadata raises
                    // EventManagerException, which the handler below wraps.
                    generateSysAnnotForRS(ccxt, repoEvent);
                }

                if (eAnnotation != null) {
                    if (s_log.isDebugEnabled())
                        s_log.debug("Method updateEventResolutionState(): Adding user supplied comment annotation.");

                    // Shares the repository date with the system annotation above.
                    eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
                    repoEvent.addAnnotation(eAnnotation);
                }

                repoEvent.updateModifiedDate();

                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventResolutionState(): Event ready for rules processing: " +
                                repoEvent.toString());
                    ruleStartTime = System.currentTimeMillis();
                }

                //Apply the event rules
                mEventRuleEngine.execute(repoEvent, conn, true);

                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();
                
                // The result is discarded; this reload refreshes the user's cached copy when the
                // row SCN changed.
                getDetailedEvent(ccxt, instanceID, true, false);
                
                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventResolutionState(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventResolutionState(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to get detailed event for event instance = " +
                                instanceID.getEventInstanceGUID(), e);
                throw new EventManagerUpdateException(e);
            } catch (EventOperationFailedException fe) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to set resolution state for event instance = " +
                                instanceID.getEventInstanceGUID(), fe);
                throw new EventManagerUpdateException(fe);
            }
            catch (SQLException se) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to apply event rule for event instance = " +
                                instanceID.getEventInstanceGUID(), se);

                // Rule errors with the four event codes get a parsed message; others are wrapped
                // unchanged.
                int sqlcode = se.getErrorCode();
                String sqlErrMsg = se.getMessage();


                if (sqlcode != 20390 &&
                    sqlcode != 20391 &&
                    sqlcode != 20392 &&
                    sqlcode != 20393) {
                    throw new EventManagerUpdateException(se);
                } else {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new EventManagerUpdateException(exMsg, se);
                }
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventResolutionState(): context or event instances or state is null.");
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventResolutionState(): CallerContext, EventInstanceID, resolutionState - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventResolutionState(): CallerContext, EventInstanceID, resolutionState" },
                                               null);
        }
    }


    /**
     * Updates resolution state for a list of events at a time.
     * <p>Following information is maintained for each event that passes the checks:
     * <ol>
     * <li>If a value is passed as argument <code>eAnnotation</code>, its annotate date is set and it is
     * added to the event. If the argument is null, this is skipped.</li>
     * <li>If the caller context asks for automatic annotations, a system annotation is generated for the event.</li>
     * <li>The modified date of the event is updated.</li></ol>
     * </p>
     * <p>
     * Events whose resolution state could not be changed are reported, with their error messages,
     * through EventManagerBulkUpdateException.
     * </p>
     * @param ccxt The caller context. Cannot be null.
     * @param instanceIDs The instance ID list for the events for which resolution state is to be updated. Cannot be null or empty.
     * @param state The new value for resolution state. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws MissingArgumentException If the context, the instance list or the state is null or empty.
     * @throws EventManagerUpdateException On failure to update resolution state.
     * @throws EventManagerBulkUpdateException Failed to update resolution state for one or more events from the list.
     */
    public void updateEventResolutionStateBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs, String state,
                                               EventAnnotation eAnnotation)
        throws EventManagerUpdateException, EventManagerBulkUpdateException {
        // Errors from the privilege check, the stale check and the rule engine accumulate in one
        // list.
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // Context, a non-empty ID list and the state are all required.
        if (ccxt != null && instanceIDs != null && instanceIDs.size() != 0 && state != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            try {
                conn = getConnection(ccxt);

                //'forViewPurpose' is passed as false and 'doPrivCheck' as true.
                List<DetailedEvent> repoEvents = null;
                // Loaded for update with the privilege flag; IDs missing from the result count as
                // privilege failures.
                repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

                //If repoEvents are null or empty, that means priv check has failed for all the events from 'input' instanceIDs list.
                //Populate error list with all events from 'input' instanceIDs list, and throw the exception. No further processing needed.

                if (repoEvents == null || repoEvents.size() == 0) {
                    for (int i = 0; i < instanceIDs.size(); i++) {
                        EventInstanceID orgEvtId = instanceIDs.get(i);
                        String orgEvtStrId = orgEvtId.getEventInstanceGUID();
                        ExceptionMessage exMsg =
                            new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED",
                                                 null);
                        ErrorInstance errInst =
                            new ErrorInstance(orgEvtStrId, 200007, exMsg);
                        errorList.add(errInst);
                    }

                    throw new EventManagerBulkUpdateException("Failed to update resolution state in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_RES_STATE_UPDATE_FAILED", null,
                                                              errorList,
                                                              200002);
                }

                // Stale events are diverted to errorList with code 200001, missing ones with
                // 200007.
                evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

                for (int k = 0; k < evtList.size(); k++) {
                    DetailedEvent repoEvt = evtList.get(k);
                    newEvtList.add(repoEvt.getInstanceID());

                    // The state is set before generateSysAnnotForRS reads it back for the
                    // annotation label.
                    repoEvt.setResolutionState(ccxt, state);

                    if (ccxt.getAutoGenerateAnnotation()) {
                        generateSysAnnotForRS(ccxt, repoEvt);
                    }

                    if (eAnnotation != null) {
                        eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
                        repoEvt.addAnnotation(eAnnotation);
                    }

                    repoEvt.updateModifiedDate();
                }

                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events received to update resolution state = " +
                                instanceIDs.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events rejected in priv/stale check = " +
                                errorList.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events proceeding for update resolution state = " +
                                repoEvents.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events sending to rules engine = " +
                                evtList.size());

                    if (ccxt.getAutoGenerateAnnotation())
                        s_log.debug("Method updateEventResolutionStateBulk(): Generate system annotation is TRUE.");
                    else
                        s_log.debug("Method updateEventResolutionStateBulk(): Generate system annotation is FALSE.");

                    if (eAnnotation == null)
                        s_log.debug("Method updateEventResolutionStateBulk(): User supplied annotation comment is null.");
                    ruleStartTime = System.currentTimeMillis();
                }

                List<EventRuleEngineFacade.EventError> ruleErrors = null;

                //Errors obtained from rule engine are looped and appended to errorList.

                ruleErrors = mEventRuleEngine.execute(evtList, conn);

                // Rule errors are converted the same way as in the other bulk updates.
                if (ruleErrors != null) {
                    for (int i = 0; i < ruleErrors.size(); i++) {
                        EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                        if (s_log.isInfoEnabled())
                            s_log.info("Method updateEventResolutionStateBulk():" +
                                       "Error list obtained after rule execution. Error details:" +
                                       err.mEventInstanceID + " -> " + err.mErrorMessage);

                        ExceptionMessage exMsg = null;
                        int sqlcode = err.mSqlErrorCode;

                        if (sqlcode != 20390 &&
                            sqlcode != 20391 &&
                            sqlcode != 20392 &&
                            sqlcode != 20393) {
                            exMsg = new ExceptionMessage(err.mErrorMessage);
                        } else {
                            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                        }

                        ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
                        errorList.add(errInst);
                    }
                }

                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();

                //Get the complete events from repository
                getDetailedEvent(ccxt, newEvtList, true, false);

                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events rejected = " +
                                errorList.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventResolutionStateBulk(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }

                // Raised only after every valid event went through the rules, so a partial success
                // is already applied.
                if (errorList.size() > 0) {
                    throw new EventManagerBulkUpdateException("Failed to update resolution state in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_RES_STATE_UPDATE_FAILED", null,
                                                              errorList,
                                                              200002);
                }
            } catch (EventOperationFailedException fe) {
                // EventOperationFailedException is wrapped as EventManagerUpdateException, logged
                // with text naming the privilege check.
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionStateBulk(): Failed to apply priv check. Error: " +
                                fe.getMessage(), fe);

                throw new EventManagerUpdateException(fe);
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionStateBulk():  Failed to get detailed events. Error: " +
                                e.getMessage(), e);
                throw new EventManagerUpdateException(e);
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventResolutionStateBulk(): context or event instances or state is null.");
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventResolutionStateBulk(): CallerContext, List<EventInstanceID>, resolutionState - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventResolutionStateBulk(): CallerContext, List<EventInstanceID>, resolutionState" },
                                               null);
        }
    }


	/**
	 * update the acknowledge state of this event
	 * 
	 * @param ccxt
	 * @param instanceID
	 * @param ackOn true = acknowledged; false = unacknowledged
	 * @param eAnnotation event annotation
	 * @throws EventManagerUpdateException
	 * @throws EventStaleException
	 * 
	 */
	public void updateEventAcknowledgement(
			CallerContext ccxt, 
			EventInstanceID instanceID, 
			boolean ackOn, 
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
	{
		// ackOn is a primitive, so only the context and the instance id can be missing.
		if (ccxt == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventAcknowledgement(): CallerContext, EventInstanceID - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventAcknowledgement(): CallerContext, EventInstanceID"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		DetailedEvent evt = null;
		DetailedEvent repoEvent = null;
		try
		{
			// The connection is fetched inside the try, so a missing connection ends up as
			// EventManagerUpdateException.
			conn = getConnection(ccxt);
			repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
			performStaleCheck(repoEvent, instanceID);
			// evt and repoEvent refer to the same object; the annotation date is read through one
			// and the annotation added through the other.
			evt = repoEvent;

			// ackOn true marks the event acknowledged, false unacknowledged, per the method's
			// contract.
			evt.setAcknowledgement(ccxt, ackOn);				
			
			if (ccxt.getAutoGenerateAnnotation())
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventAcknowledgement(): Event instance = " + 
							instanceID.getEventInstanceGUID() + ". Generating system annotation.");
				}
				// generateSysAnnotForACK builds its message from the user name only.
				generateSysAnnotForACK(ccxt, evt);					
			}
			if (eAnnotation != null)
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventAcknowledgement(): Adding user supplied comment annotation.");
				}
				// The user annotation takes the loaded event's repository date.
				eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
				evt.addAnnotation(eAnnotation);
			}
			evt.updateModifiedDate();

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Event ready for rules processing: " + evt.toString());
			}

			// Pass the sent in event into the rules engine.
			if (s_log.isDebugEnabled())
			{
				ruleStartTime = System.currentTimeMillis();
			}

			// Rules run on the updated event with the caller's connection; the reload below then
			// refreshes the cache.
			mEventRuleEngine.execute(evt, conn, true);

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, instanceID, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventAcknowledgement(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventAcknowledgement(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

		} // end try
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Failed to get detailed event for event instance = " + 
						instanceID.getEventInstanceGUID(), e);
			}
			throw new EventManagerUpdateException(e);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Failed to apply event rule for event instance = " + 
						instanceID.getEventInstanceGUID(), se);
			}
			// SQL error codes 20390-20393 carry an event model message; parse it into the exception
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();

			if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerUpdateException(exMsg, se);
			}
			else
			{
				throw new EventManagerUpdateException(se);
			}
		} // end catch

		return;
	}
	
	/**
	 * update the acknowledge state of the events in instanceIDs list; throws an exception
	 * holding the error list if any event in the list fails
	 * 
	 * @param ccxt
	 * @param instanceIDs event instance IDs
	 * @param ackOn true = acknowledged; false = unacknowledged
	 * @param eAnnotation event annotation
	 * @throws EventManagerUpdateException
	 * @throws EventManagerBulkUpdateException
	 * 
	 */
	public void updateEventAcknowledgementBulk(
			CallerContext ccxt, 
			List<EventInstanceID> instanceIDs, 
			boolean ackOn,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventManagerBulkUpdateException
	{
		// Lists for errors, events passed to the rules engine, and IDs to reload afterwards.
		List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
		List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
		
		// The ID list must be non-empty; ackOn cannot be missing.
		if (ccxt == null || instanceIDs == null || instanceIDs.size() == 0)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventAcknowledgementBulk(): CallerContext, List<EventInstanceID> - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventAcknowledgementBulk(): CallerContext, List<EventInstanceID>"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		try
		{
			conn = getConnection(ccxt);
			List<DetailedEvent> repoEvents = null;
			// Loaded for update with the privilege flag set.
			repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
			
			// No event back means every requested ID failed the privilege check; each is reported
			// with code 200007.
			if(repoEvents == null || repoEvents.size() == 0)
			{
				for (int i=0; i < instanceIDs.size(); i++)
				{
					EventInstanceID orgEvtId = instanceIDs.get(i);
					String orgEvtStrId = orgEvtId.getEventInstanceGUID();
					ExceptionMessage exMsg = new ExceptionMessage ("Insufficient privilege to perform the update operation.", 
																		"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
																		"PRIV_CHECK_FAILED", 
																		null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);
					errorList.add(errInst);
				}
				throw new EventManagerBulkUpdateException ("Failed to update acknowledgement in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_ACK_UPDATE_FAILED", 
						null, errorList, 200002);
			}

			// result contains list of events that will be sent to rules engine
			evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

			// Each valid event is acknowledged, annotated and stamped, and its ID queued for the
			// reload.
			for (int k=0; k < evtList.size(); k++)
			{
				DetailedEvent repoEvt = evtList.get(k);				
				newEvtList.add(repoEvt.getInstanceID());

				repoEvt.setAcknowledgement(ccxt, ackOn);				
				
				if (ccxt.getAutoGenerateAnnotation())
				{
					generateSysAnnotForACK(ccxt, repoEvt);
				}
				if (eAnnotation != null)
				{
					eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
					repoEvt.addAnnotation(eAnnotation);
				}
				repoEvt.updateModifiedDate();
			}

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events received to update ack = " + instanceIDs.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events rejected in priv/stale check = " + errorList.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events proceeding for update ack = " + repoEvents.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events sending to rules engine = " + evtList.size());
				if (ccxt.getAutoGenerateAnnotation())
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): Generate system annotation is TRUE.");
				}
				else 
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): Generate system annotation is FALSE.");
				}
				if (eAnnotation == null)
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): User supplied annotation comment is null.");
				}
				ruleStartTime = System.currentTimeMillis();
			}
						
			// Pass the sent in event into the rules engine.  
			List<EventRuleEngineFacade.EventError> ruleErrors = null;
			// Errors returned by the engine are converted below into ErrorInstance entries.
			ruleErrors = mEventRuleEngine.execute(evtList, conn);

			if (ruleErrors != null)
			{
				for (int i=0; i < ruleErrors.size(); i++)
				{

					EventRuleEngineFacade.EventError err = ruleErrors.get(i);
					if (s_log.isInfoEnabled())
					{
						s_log.info("Method updateEventAcknowledgementBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
					}
					ExceptionMessage exMsg = null;
					int sqlcode = err.mSqlErrorCode;
					// Positive form of the same rule: the four event codes get a parsed message,
					// others keep their raw text.
					if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
					{
						exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
					}
					else
					{
						exMsg = new ExceptionMessage(err.mErrorMessage);
					}

					ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
					errorList.add(errInst );
				}
			}

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, newEvtList, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events rejected = " + errorList.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventAcknowledgementBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

			// Thrown after rule processing and reload, so events without errors stay updated.
			if(errorList.size() > 0)
			{
				throw new EventManagerBulkUpdateException ("Failed to update acknowledgement in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_ACK_UPDATE_FAILED", 
						null, errorList, 200002);
			}
		} // end try
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): Failed to get detailed events. Error: " + e.getMessage(),e);
			}
			throw new EventManagerUpdateException(e);
		}

		return;
	}

	/**
	 * update the priority state of this event
	 * 
	 * @param ccxt
	 * @param instanceID
	 * @param priority 
	 * @param eAnnotation
	 * @throws EventManagerUpdateException
	 * @throws EventStaleException
	 */
	public void updateEventPriority(
			CallerContext ccxt, 
			EventInstanceID instanceID, 
			PriorityCode priority,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
	{		
		// The priority code is required as well as context and id.
		if (ccxt == null || instanceID == null || priority == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): context or event instances or priority is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventPriority(): CallerContext, EventInstanceID, PriorityCode - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventPriority(): CallerContext, EventInstanceID, PriorityCode"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		DetailedEvent evt = null;

		DetailedEvent repoEvent = null;
		try
		{
			conn = getConnection(ccxt);
			repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
			performStaleCheck(repoEvent, instanceID);
			// evt is an alias of repoEvent, not a copy.
			evt = repoEvent;

			// setPriority takes the context and the PriorityCode; generateSysAnnotForPriority
			// later resolves the code now on the event to its label.
			evt.setPriority(ccxt, priority);

			if (ccxt.getAutoGenerateAnnotation())
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriority(): Event instance = " + 
							instanceID.getEventInstanceGUID() + ". Generating system annotation.");
				}
				// A priority code without metadata fails the annotation with
				// EventManagerException, wrapped below as EventManagerUpdateException.
				generateSysAnnotForPriority(ccxt, evt);					
			}
			if (eAnnotation != null)
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriority(): Adding user supplied comment annotation.");
				}
				eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
				evt.addAnnotation(eAnnotation);
			}

			evt.updateModifiedDate();

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Event ready for rules processing: " + evt.toString());
			}

			// Pass the sent in event into the rules engine.
			if (s_log.isDebugEnabled())
			{
				ruleStartTime = System.currentTimeMillis();
			}

			// Rules run with the caller's connection; the reload afterwards refreshes the cache.
			mEventRuleEngine.execute(evt, conn, true);

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, instanceID, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventPriority(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventPriority(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

		}
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Failed to get detailed event for event instance = " + 
						instanceID.getEventInstanceGUID(), e);
			}
			throw new EventManagerUpdateException(e);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Failed to apply event rule for event instance = " + 
						instanceID.getEventInstanceGUID(), se);
			}
			// SQL error codes 20390-20393 carry an event model message; parse it into the exception
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();

			if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerUpdateException(exMsg, se);
			}
			else
			{
				throw new EventManagerUpdateException(se);
			}

		} // end catch

		return;
	}
	
	/**
	 * update the priority state of the events in instanceIDs list; throws an exception
	 * holding the error list if any event in the list fails
	 * 
	 * @param ccxt
	 * @param instanceIDs event instance IDs
	 * @param priority 
	 * @param eAnnotation
	 * @throws EventManagerUpdateException
	 * @throws EventManagerBulkUpdateException
	 * 
	 */
	public void updateEventPriorityBulk(
			CallerContext ccxt, 
			List<EventInstanceID> instanceIDs, 
			PriorityCode priority,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventManagerBulkUpdateException
	{
		List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
		List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
		
		// Requires a priority as well as a non-empty ID list.
		if (ccxt == null || instanceIDs == null || instanceIDs.size() == 0 || priority == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriorityBulk(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventPriorityBulk(): CallerContext, List<EventInstanceID>, PriorityCode - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventPriorityBulk(): CallerContext, List<EventInstanceID>, PriorityCode"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		try
		{
			conn = getConnection(ccxt);
			List<DetailedEvent> repoEvents = null;
			// Loaded for update with the privilege flag set.
			repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
			
			// Every requested ID is reported as a privilege failure when nothing came back.
			if(repoEvents == null || repoEvents.size() == 0)
			{
				for (int i=0; i < instanceIDs.size(); i++)
				{
					EventInstanceID orgEvtId = instanceIDs.get(i);
					String orgEvtStrId = orgEvtId.getEventInstanceGUID();
					ExceptionMessage exMsg = new ExceptionMessage ("Insufficient privilege to perform the update operation.", 
																		"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
																		"PRIV_CHECK_FAILED", 
																		null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);
					errorList.add(errInst);
				}
				throw new EventManagerBulkUpdateException ("Failed to update priority in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_PRIORITY_UPDATE_FAILED", 
						null, errorList, 200002);
			}
			else if(repoEvents.size() > 0) 	// List of events that passed the validation gets sent to rules engine
			{
				// result contains list of events that will be sent to rules engine
				evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);
				
				// The same priority is applied to each valid event, its ID queued for the reload.
				for (int k=0; k < evtList.size(); k++)
				{
					DetailedEvent repoEvt = evtList.get(k);
					newEvtList.add(repoEvt.getInstanceID());
					
					repoEvt.setPriority(ccxt, priority);

					if (ccxt.getAutoGenerateAnnotation())
					{
						generateSysAnnotForPriority(ccxt, repoEvt);
					}
					if (eAnnotation != null)
					{
						eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
						repoEvt.addAnnotation(eAnnotation);
					}

					repoEvt.updateModifiedDate();
				}
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriorityBulk(): Total # events received to update priority = " + instanceIDs.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events rejected in priv/stale check = " + errorList.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events proceeding for update priority = " + repoEvents.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events sending to rules engine = " + evtList.size());
					if (ccxt.getAutoGenerateAnnotation())
					{
						s_log.debug("Method updateEventPriorityBulk(): Generate system annotation is TRUE.");
					}
					else 
					{
						s_log.debug("Method updateEventPriorityBulk(): Generate system annotation is FALSE.");
					}
					if (eAnnotation == null)
					{
						s_log.debug("Method updateEventPriorityBulk(): User supplied annotation comment is null.");
					}
					ruleStartTime = System.currentTimeMillis();
				}

				// Pass the sent in event into the rules engine.  
				List<EventRuleEngineFacade.EventError> ruleErrors = null;
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriorityBulk(): Total # events sending to rules engine = " + evtList.size());
					ruleStartTime = System.currentTimeMillis();
				}
				// Per-event errors returned by the engine are merged into errorList below.
				ruleErrors = mEventRuleEngine.execute(evtList, conn);

				if (ruleErrors != null)
				{
					for (int i=0; i < ruleErrors.size(); i++)
					{
						EventRuleEngineFacade.EventError err = ruleErrors.get(i);
						if (s_log.isInfoEnabled())
						{
							s_log.info("Method updateEventPriorityBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
						}
						ExceptionMessage exMsg = null;
						int sqlcode = err.mSqlErrorCode;
						if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
						{
							exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
						}
						else
						{
							exMsg = new ExceptionMessage(err.mErrorMessage);
						}

						ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
						errorList.add(errInst);
					}
				}

				if (s_log.isDebugEnabled())
				{
					ruleEndTime = System.currentTimeMillis();
				}

				// get the detailed event for viewing
				getDetailedEvent(ccxt, newEvtList, true, false);
				if (s_log.isDebugEnabled())
				{
					endTime = System.currentTimeMillis();
					s_log.debug("Method updateEventPriorityBulk(): Total # events rejected = " + errorList.size());
					s_log.debug("Method updateEventPriorityBulk(): Time taken (ms) =" + (endTime - startTime));
					s_log.debug("Method updateEventPriorityBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
				}

				// Thrown after the rules ran, so successfully updated events remain updated.
				if(errorList.size() > 0)
				{
					throw new EventManagerBulkUpdateException ("Failed to update priority in one or more events.", 
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
							"EVENT_BULK_PRIORITY_UPDATE_FAILED", 
							null, errorList, 200002);
				}
			}
		}
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriorityBulk(): Failed to get detailed events. Error: " + e.getMessage(),e);
			}
			throw new EventManagerUpdateException(e);
		}
		
		return;
	}


  /**
   * Method to update the current escalation level of an event.
   * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
   *               auto-annotation flag.
   *               If the auto-annotation flag is true then a system annotation would
   *               be generated for the change in escalation level.
   * @param instanceID : Mandatory, EventInstanceID. The instance-id of the event for
   *               which to update the escalation level.
   * @param escalationLevel : Mandatory, int. The escalation level to be set on the event.
   * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
   *               the event. Null means no annotation to be added.
   * @throws EventManagerUpdateException
   * @throws EventStaleException
   */
  public void updateEventEscalationLevel(CallerContext ccxt, EventInstanceID instanceID, int escalationLevel,
                                         EventAnnotation eAnnotation) throws EventManagerUpdateException,
                                                                             EventStaleException
  {
    // escalationLevel is taken as given; no range check happens here.
    if (ccxt == null || instanceID == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): context or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventEscalationLevel(): CallerContext, EventInstanceID - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventEscalationLevel(): CallerContext, EventInstanceID" },
                                         null);
    }
    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    DetailedEvent repoEvent = null;

    try
    {
      conn = getConnection(ccxt);
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
      performStaleCheck(repoEvent, instanceID);
      // The level is set before the annotation; generateSysAnnotForEscalate words its message only
      // from whether the event now reports itself escalated, not from the level value.
      repoEvent.setEscalatedLevel(ccxt, escalationLevel);

      if (ccxt.getAutoGenerateAnnotation())
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventEscalationLevel(): Event instance = "
                      + instanceID.getEventInstanceGUID() + ". Generating system annotation.");
        }
        generateSysAnnotForEscalate(ccxt, repoEvent);
      }
      if (eAnnotation != null)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventEscalationLevel(): Adding user supplied comment annotation.");
        }
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation);
      }

      // Stamped after the annotations, just before rule processing.
      repoEvent.updateModifiedDate(); 

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Event ready for rules processing: "
                    + repoEvent.toString());
        rule_start_time = System.currentTimeMillis();
      }

      // Rules run with the caller's connection.
      mEventRuleEngine.execute(repoEvent, conn, true);

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // Result discarded; the reload refreshes the user's cached copy when the row SCN changed.
      getDetailedEvent(ccxt, instanceID, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventEscalationLevel(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventEscalationLevel(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Failed to get detailed event for event instance = "
                    + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Failed to apply event rule for event instance = "
                    + instanceID.getEventInstanceGUID(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Event SQL error codes whose message carries a parsable exception message
      if (     (sqlcode == 20390) 
           ||  (sqlcode == 20391)
           ||  (sqlcode == 20392)
           ||  (sqlcode == 20393)
         )
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        throw new EventManagerUpdateException(se);
      }
    }
  }

  /**
    * Method to update the escalation level on multiple events.
    * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
    *               auto-annotation flag.
    *               If the auto-annotation flag is true then a system annotation would
    *               be generated for the change in escalation level.
    * @param instanceIDs : Mandatory, List<EventInstanceID>. The instance-ids of the events
    *                      for which to update the escalation level.
    * @param escalationLevel : Mandatory, int. The escalation level to be set on the events.
    * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
    *               the event. Null means no annotation to be added.
    * @throws EventManagerBulkUpdateException
    * @throws EventManagerUpdateException
    */
  public void updateEventEscalationLevelBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                             int escalationLevel, EventAnnotation eAnnotation)
                                             throws EventManagerUpdateException,
                                                    EventManagerBulkUpdateException
  {

    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // The level is a primitive, so only context and list can be missing.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): context or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventEscalationLevelBulk(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventEscalationLevelBulk(): CallerContext, List<EventInstanceID>" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    try
    {
      conn = getConnection(ccxt);

      List<DetailedEvent> repoEvents = null;
      // Loaded for update with the privilege flag.
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

      if ((repoEvents == null) || (repoEvents.size() == 0))
      {
        // No event came back from the privilege-checked lookup: reject every requested instance.
        for (int i = 0; i < instanceIDs.size(); i++)
        {
          EventInstanceID    orgEvtId    = instanceIDs.get(i);
          String             orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage   exMsg       = new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                                "PRIV_CHECK_FAILED",
                                                                null);
          ErrorInstance      errInst     = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        throw new EventManagerBulkUpdateException("Failed to update escalation level in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_ESCALATION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }

      // Stale events receive code 200001 and missing ones 200007 in errorList.
      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      for (int k = 0; k < evtList.size(); k++)
      {
        DetailedEvent repoEvt = evtList.get(k);
        newEvtList.add(repoEvt.getInstanceID());
        // The same level is applied to every valid event.
        repoEvt.setEscalatedLevel(ccxt, escalationLevel);

        if (ccxt.getAutoGenerateAnnotation())
        {
          generateSysAnnotForEscalate(ccxt, repoEvt);
        }
        if (eAnnotation != null)
        {
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
          repoEvt.addAnnotation(eAnnotation);
        }

        repoEvt.updateModifiedDate();
      }

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events received to update escalation = "
                    + instanceIDs.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events rejected in priv/stale check = "
                    + errorList.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events proceeding for update escalation = "
                    + repoEvents.size());
        s_log.debug("Method updateEventEscalatedBulk(): Total # events sending to rules engine = "
                    + evtList.size());

        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): Generate system annotation is FALSE.");
        }

        if (eAnnotation == null)
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): User supplied annotation comment is null.");
        }

        rule_start_time = System.currentTimeMillis();
      }

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // Per-event rule errors are converted below.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      if (ruleErrors != null)
      {
        
        for (int i = 0; i < ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventEscalationLevelBulk():Error list obtained after rule execution. Error details:" 
                                  + err.mEventInstanceID
                                  + " -> " + err.mErrorMessage);
          }

          ExceptionMessage   exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          if (     (sqlcode == 20390) 
               ||  (sqlcode == 20391)
               ||  (sqlcode == 20392)
               ||  (sqlcode == 20393)
             )
          {
            exMsg   = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg   = new ExceptionMessage(err.mErrorMessage);
          }
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }
      // Reload of the updated IDs for the cache refresh; the result is not used.
      getDetailedEvent(ccxt, newEvtList, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events rejected = "
                    + errorList.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventEscalationLevelBulk(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }

      // Thrown after all valid events were processed.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update escalation level in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_ESCALATION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }

  /**
    * Method to update the suppression on multiple events.
    * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
    *               auto-annotation flag.
    *               If the auto-annotation flag is true then a system annotation would
    *               be generated for the change in suppression.
    * @param instanceIDs : Mandatory, List<EventInstanceID>. The instance-ids of the events
    *                      on which to perform the suppression operation.
    * @param suppression : Mandatory, Suppression. The suppression to apply.
    * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
    *               the event. Null means no annotation to be added.
    * @throws EventManagerBulkUpdateException
    * @throws EventManagerUpdateException
    */
  public void updateEventSuppressionBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                         Suppression suppression, EventAnnotation eAnnotation)
                                         throws EventManagerUpdateException,
                                                EventManagerBulkUpdateException
  {
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // Requires a Suppression object as well as a non-empty list.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (suppression == null))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppressionBulk(): context or event instances or suppression is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventSuppressionBulk(): CallerContext, List<EventInstanceID>, Suppression - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventSuppressionBulk(): CallerContext, List<EventInstanceID>< Suppression" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    try
    {
      conn = getConnection(ccxt);

      List<DetailedEvent> repoEvents = null;
      // Loaded for update with the privilege flag.
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
 
      if ((repoEvents == null) || (repoEvents.size() == 0))
      {
        // No event came back from the privilege-checked lookup: reject every requested instance.
        for (int i = 0; i < instanceIDs.size(); i++)
        {
          EventInstanceID    orgEvtId    = instanceIDs.get(i);
          String             orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage   exMsg       = new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                                "PRIV_CHECK_FAILED",
                                                                null);
          ErrorInstance      errInst     = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        throw new EventManagerBulkUpdateException("Failed to update suppression in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_SUPPRESSION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }

      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      for (int k = 0; k < evtList.size(); k++)
      {
        DetailedEvent repoEvt = evtList.get(k);
        newEvtList.add(repoEvt.getInstanceID());
        // The same Suppression object is set on every valid event.
        repoEvt.setSuppression(ccxt, suppression);

        if (ccxt.getAutoGenerateAnnotation())
        {
          // generateSysAnnotForSuppress picks its message by the suppression type the event now
          // reports.
          generateSysAnnotForSuppress(ccxt, repoEvt);
        }
        if (eAnnotation != null)
        {
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
          repoEvt.addAnnotation(eAnnotation);
        }

        repoEvt.updateModifiedDate();
      }

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppressionBulk(): Total # events received to update suppression = "
                    + instanceIDs.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events rejected in priv/stale check = "
                    + errorList.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events proceeding for update suppression = "
                    + repoEvents.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events sending to rules engine = "
                    + evtList.size());

        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventSuppressionBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventSuppressionBulk(): Generate system annotation is FALSE.");
        }
        if (eAnnotation == null)
        {
          s_log.debug("Method updateEventSuppressionBulk(): User supplied annotation comment is null.");
        }
        rule_start_time = System.currentTimeMillis();
      }

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // Per-event rule errors are converted below.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      
      if (ruleErrors != null)
      {
        for (int i = 0; i < ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventSuppressionBulk():Error list obtained after rule execution. Error details:" 
                                      + err.mEventInstanceID
                                      + " -> " + err.mErrorMessage);
          }

          ExceptionMessage   exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          if (     (sqlcode == 20390) 
               ||  (sqlcode == 20391)
               ||  (sqlcode == 20392)
               ||  (sqlcode == 20393)
             )
          {
            exMsg   = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg   = new ExceptionMessage(err.mErrorMessage);
          }
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // Reload for the cache; the result is unused.
      getDetailedEvent(ccxt, newEvtList, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventSuppressionBulk(): Total # events rejected = "
                    + errorList.size());
        s_log.debug("Method updateEventSuppressionBulk(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventSuppressionBulk(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
      // Thrown after the rules ran.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update suppression in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_SUPPRESSION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppressionBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }

  /**
   * Method to update the suppression on an event.
   * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
   *               auto-annotation flag.
   *               If the auto-annotation flag is true then a system annotation would
   *               be generated for the change in suppression.
   * @param instanceID : Mandatory, EventInstanceID. The instance-id of the event
   *               which we want to suppress.
   * @param suppression : Mandatory, Suppression. The suppression to apply.
   * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
   *               the event. Null means no annotation to be added.
   * @throws EventManagerUpdateException
   * @throws EventStaleException
   */
  public void updateEventSuppression(CallerContext ccxt, EventInstanceID instanceID, Suppression suppression,
                                     EventAnnotation eAnnotation) throws EventManagerUpdateException,
                                                                         EventStaleException
  {
    // A Suppression object is required.
    if (ccxt == null || instanceID == null || suppression == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): context or event instances or suppression is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventSuppression(): CallerContext, EventInstanceID, Suppression - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventSuppression(): CallerContext, EventInstanceID, Suppression" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    DetailedEvent repoEvent = null;

    try
    {
      conn = getConnection(ccxt);
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
      performStaleCheck(repoEvent, instanceID);
      // Set before the annotation, so generateSysAnnotForSuppress sees the new suppression state.
      repoEvent.setSuppression(ccxt, suppression);

      if (ccxt.getAutoGenerateAnnotation())
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventSuppression(): Event instance = "
                      + instanceID.getEventInstanceGUID() + ". Generating system annotation.");
        }
        // For an until-date suppression, the annotation formats the date in the event's display
        // time zone.
        generateSysAnnotForSuppress(ccxt, repoEvent);
      }

      if (eAnnotation != null)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventSuppression(): Adding user supplied comment annotation.");
        }
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation);
      }

      repoEvent.updateModifiedDate();

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Event ready for rules processing: "
                    + repoEvent.toString());
        rule_start_time = System.currentTimeMillis();
      }

      // Rules run with the caller's connection.
      mEventRuleEngine.execute(repoEvent, conn, true);

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // Result discarded; kept for the cache refresh inside getDetailedEvent.
      getDetailedEvent(ccxt, instanceID, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventSuppression(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventSuppression(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Failed to get detailed event for event instance = "
                    + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Failed to apply event rule for event instance = "
                    + instanceID.getEventInstanceGUID(), se);
      }

      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if (     (sqlcode == 20390) 
           ||  (sqlcode == 20391)
           ||  (sqlcode == 20392)
           ||  (sqlcode == 20393)
         )
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        throw new EventManagerUpdateException(se);
      }
    }
  } 


  public void updateEventCustomAttribs(CallerContext ccxt,
                                       EventInstanceID instanceID,
                                       HashMap<String, String> custAttribs,
                                       EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventStaleException

  {
    // A null map is rejected but an empty one passes; the event then still gets a modified date
    // and goes through the rules with no attribute changed.
    if ( ccxt == null || instanceID == null || custAttribs == null )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): context or event instances " +
                    "or custom attribs is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventCustomAttribs(): CallerContext, EventInstanceID, HashMap<String, String>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventCustomAttribs(): CallerContext, " +
               "EventInstanceID, HashMap<String, String> - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    DetailedEvent repoEvent = null;
    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Get the detailed event for the partial key provided.
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

      /////////////////
      // STALE CHECK //
      /////////////////
      performStaleCheck(repoEvent, instanceID);

      //Update the custom attributes
      Set<String> s = custAttribs.keySet();
      // HashMap gives no iteration order, so with several attributes the order of their system
      // annotations is not defined.
      Iterator<String> it = s.iterator();
      while(it.hasNext())
      {
        String aName = it.next();
        String aVal = custAttribs.get(aName);
        // If setting any attribute fails with EventOperationFailedException, the handler below
        // ends the update before rule processing.
        repoEvent.setCustomAttribValue(ccxt, aName, aVal);

        /////////////////
        // ANNOTATIONS //
        /////////////////
        if( ccxt.getAutoGenerateAnnotation() ) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventCustomAttribs(): Event instance "
                        + "= " + instanceID.getEventInstanceGUID()
                        + ". Generating system annotation.");
            }
            // One system annotation per attribute, generated right after its value is set, so
            // generateSysAnnotForCustAttrib reads the new value.
            generateSysAnnotForCustAttrib(ccxt, repoEvent, aName);
        }
      }

      //Add user specified annotations
      if(eAnnotation != null)
      {
        if(s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventCustomAttribs(): Adding user supplied comment annotation.");
        }
        // The user annotation is added once, after all attributes.
        eAnnotation.setAnnotateDate( repoEvent.getRepoDate() );
        repoEvent.addAnnotation(eAnnotation);
      }

      repoEvent.updateModifiedDate();

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Event ready for rules processing: " +
                    repoEvent.toString());
        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////
      mEventRuleEngine.execute(repoEvent, conn, true);

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated event from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, instanceID, true, false);


      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventCustomAttribs(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventCustomAttribs(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

    }
    catch(EventOperationFailedException ofe)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to update custom attribute " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), ofe);
      }
      throw new EventManagerUpdateException(ofe);
    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to get detailed event " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch(SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to apply event rule " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), se);
      }

      //handling for exception raised in the rule
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      // Event-coded rule errors get a parsed message, others are wrapped unchanged.
      if(sqlcode == 20390 || sqlcode == 20391 ||
         sqlcode == 20392 || sqlcode == 20393)
      {
        //Errors raised by the event rules carry a message that can be parsed
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }

      throw new EventManagerUpdateException(se);
    }
  }


  public void updateEventCustomAttribBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs
                                          ,HashMap<String, String> custAttrib, EventAnnotation eAnnotation)
  throws EventManagerUpdateException, EventManagerBulkUpdateException
  {
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList   = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // Requires a non-empty ID list and a non-null map.
    if((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0)
        ||(custAttrib == null) )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): context or event instances " +
                    "or custom attributes is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventCustomAttribBulk(): CallerContext, List<EventInstanceID>, HashMap<String, String>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventCustomAttribBulk(): CallerContext, " +
               "List<EventInstanceID>, HashMap<String, String> - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Get the detailed events for the partial keys provided.
      List<DetailedEvent> repoEvents = null;
      // Loaded for update with the privilege flag.
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

      //If no events are returned
      if(repoEvents == null || repoEvents.size() == 0)
      {
        //populate error list for every requested event
        for (int i=0; i<instanceIDs.size(); i++)
        {
          EventInstanceID orgEvtId = instanceIDs.get(i);
          String orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED", null);
          ErrorInstance errInst  = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        //Add the current events in error list and throw error
        throw new EventManagerBulkUpdateException("Failed to update custom attribute in one or more events."
            ,"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_BULK_CUSTOM_ATTRIB_UPDATE_FAILED"
            ,null, errorList, 200002);
      }

      //Extract the valid detailed events from validated events list
      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      //Update the custom attributes and annotations of each valid event
      for (int k=0; k<evtList.size(); k++)
      {
        // Each valid event gets every attribute of the map.
        DetailedEvent repoEvt = evtList.get(k);
        newEvtList.add(repoEvt.getInstanceID());

        // The try wraps only the attribute loop, so a failure on one event is recorded and
        // processing moves on to the user annotation and the next event.
        try
        {
          //Update the custom attributes
          Set<String> s = custAttrib.keySet();
          Iterator<String> it = s.iterator();
          while(it.hasNext())
          {
            String aName = it.next();
            String aVal = custAttrib.get(aName);
            repoEvt.setCustomAttribValue(ccxt, aName, aVal);

            /////////////////
            // ANNOTATIONS //
            /////////////////
            if( ccxt.getAutoGenerateAnnotation() )
            {
              generateSysAnnotForCustAttrib(ccxt, repoEvt, aName);
            }
          }
        }
        catch(EventOperationFailedException oe)
        {
          if(s_log.isDebugEnabled())
          {
            s_log.debug("Method updateEventCustomAttribBulk(): Failed to set custom attribute. Error: " + oe.getMessage(), oe);
          }
          ExceptionMessage msg = new ExceptionMessage("Failed to set custom attribute.",
                                                      "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "EVENT_SET_CUSTOM_ATTRIB_FAILED", null);
          // The error uses EVENT_SET_CUSTOM_ATTRIB_FAILED with the failure's own error code. The
          // event stays in evtList and newEvtList, so it still receives the user annotation and
          // goes to the rules engine with the attributes set before the failure.
          String evtGUID = repoEvt.getInstanceID().getEventInstanceGUID();
          ErrorInstance errInst  = new ErrorInstance(evtGUID, oe.getErrorCode(), msg);
          errorList.add(errInst);
        }

        // The same annotation object goes to each event with its date reset per event.
        if(eAnnotation != null)
        {
          eAnnotation.setAnnotateDate( repoEvt.getRepoDate() );
          repoEvt.addAnnotation(eAnnotation);
        }

        repoEvt.updateModifiedDate();
      }

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events received to update custom attrib = " + instanceIDs.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events rejected in priv/stale check = " + errorList.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events proceeding for update custom attrib = " + repoEvents.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events sending to rules engine = " + evtList.size());

        //If auto generation of system annotation is set
        if(ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventCustomAttribBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventCustomAttribBulk(): Generate system annotation is FALSE.");
        }
        //If user has supplied annotation comment
        if(eAnnotation == null)
        {
          s_log.debug("Method updateEventCustomAttribBulk(): User supplied annotation comment is null.");
        }

        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // Per-event rule errors are converted below.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      if ( ruleErrors != null )
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);

          //LOG with VERBOSE LEVEL ERROR LIST
          if(s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventCustomAttribBulk():Error list obtained after rule execution. Error details:"
                + err.mEventInstanceID + " -> " + err.mErrorMessage);
          }

          ExceptionMessage exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          if(sqlcode == 20390 || sqlcode == 20391 ||
             sqlcode == 20392 || sqlcode == 20393)
          {
            //Errors raised by the event rules carry a message that can be parsed
            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg = new ExceptionMessage(err.mErrorMessage);
          }
          ErrorInstance errInst  = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated events from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, newEvtList, true, false);

      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventCustomAttribBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

      // Thrown after the rules ran, so events without errors stay updated.
      if(errorList.size() > 0)
      {
        //Add the current events in error list and throw error
        throw new EventManagerBulkUpdateException("Failed to update custom attribute in one or more events."
            ,"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_BULK_CUSTOM_ATTRIB_UPDATE_FAILED"
            ,null, errorList, 200002);
      }

    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }


  public void updateEventClear(CallerContext ccxt, EventInstanceID instanceID, EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventStaleException

  {
    // Both context and instance id are required.
    if ( ccxt == null || instanceID == null )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): context or event instances is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventClear(): CallerContext, EventInstance"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventClear(): CallerContext, " +
               "EventInstanceID - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    DetailedEvent repoEvent = null;
    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Privilege check for the current user
      boolean doPriv = hasPriv(conn, ccxt.getEmUserName(), instanceID);
      // Privilege is checked up front because clear_stateless_event, called next, takes no
      // privilege flag, and the stale comparison only happens after that call has returned.
      if (!doPriv)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Priv check failed for user");
        }

        //Information message for failed clear operation
        throw new EventManagerUpdateException("Insufficient privilege to perform the update operation.",
                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                              "PRIV_CHECK_FAILED",
                                              null, null, 200007);
      }

      //Set the severity for the stateless event to clear.
      repoEvent = clearStatelessEvent(ccxt, instanceID);

      /////////////////
      // STALE CHECK //
      /////////////////
      performStaleCheck(repoEvent, instanceID);

      /////////////////
      // ANNOTATIONS //
      /////////////////
      if( ccxt.getAutoGenerateAnnotation() )
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Event instance "
                  + "= " + instanceID.getEventInstanceGUID()
                  + ". Generating system annotation.");
        }
        // The severity annotation is built from the event the clear call returned.
        generateSysAnnotForSeverity(ccxt, repoEvent);
      }

      //Add user specified annotations
      if(eAnnotation != null)
      {
        if(s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Adding user supplied comment annotation.");
        }
        // The user annotation takes that event's repository date.
        eAnnotation.setAnnotateDate( repoEvent.getRepoDate() );
        repoEvent.addAnnotation(eAnnotation);
      }

      // Stamped before rule processing.
      repoEvent.updateModifiedDate();

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Event ready for rules processing: " +
                    repoEvent.toString());
        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////
      mEventRuleEngine.execute(repoEvent, conn, true);

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated event from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, instanceID, true, false);


      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventClear(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventClear(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to get detailed event " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch(EventOperationFailedException fe)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to set severity to clear " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), fe);
      }
      throw new EventManagerUpdateException(fe);
    }
    catch(SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to apply event rule " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), se);
      }

      //handling for exception raised in the rule
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      if(sqlcode == 20390 || sqlcode == 20391 ||
         sqlcode == 20392 || sqlcode == 20393)
      {
        //Errors raised by the event rules carry a message that can be parsed
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }

      throw new EventManagerUpdateException(se);
    }
  }

  /**
   * Update the events as "cleared" . Update the event repository. This API is
   * used to clear stateless events in bulk.
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceIDs
   *          a list of <code>EventInstanceID</code> intended to be cleared
   * @param eAnnotation
   *          a user supplied comment intended to be added as annotation to all
   *          the events
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   *          Exception thrown if bulk updation fails for a set of events <code>EventManagerBulkUpdateException</code>
   */

  public void updateEventClearBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                   EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventManagerBulkUpdateException

  {
    // Lists for errors, events sent to the rules, and IDs that passed the privilege check.
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): context or event instances is null.");
      }
      
      String[] params = {"EventManager.updateEventClearBulk(): CallerContext, List<EventInstanceID>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventClearBulk(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime = 0;
    long endTime = 0;

    if (s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    try
    {
      // The connection is fetched inside the try.
      conn = getConnection(ccxt);
      //Perform privilege check for each event
      List<String> privList = getPrivilege(conn, ccxt.getEmUserName(), instanceIDs);
      // getPrivilege returns the GUIDs the user may act on; each requested ID goes either to
      // newEvtList or to a PRIV_CHECK_FAILED error, keeping request order. A null result leaves
      // both lists untouched, so nothing is cleared and nothing is reported.
      if (privList != null)
      {
        for (int k = 0; k < instanceIDs.size(); k++)
        {
          EventInstanceID id = instanceIDs.get(k);
          String strId = id.getEventInstanceGUID();
          // List.contains compares GUID strings one by one, so n requested IDs against m permitted
          // ones take up to n·m comparisons.
          if (privList.contains(strId))
          {
            newEvtList.add(id);
          }
          else
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method updateEventClearBulk(): Priv check failed for Event instance = " +
                strId);
            }
            ExceptionMessage exMsg =
              new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                  "PRIV_CHECK_FAILED", null);
            String error = strId;
            ErrorInstance errInst =
              new ErrorInstance(error, 200007, exMsg);
            errorList.add(errInst);
          }
        }
      }
      
      // Get DetailedEvents for events passing the priv check
      List<DetailedEvent> repoEvents = new ArrayList<DetailedEvent>();
      // The clear call runs only when at least one ID passed; it also receives each ID's row SCN.
      if ((newEvtList != null) && (newEvtList.size() > 0))
      {
        repoEvents = clearStatelessEvent(ccxt, newEvtList);
      }
      // A null list from clearStatelessEvent is replaced by an empty one so the loops below need
      // no null checks.
      if (repoEvents == null)
      {
        repoEvents = new ArrayList<DetailedEvent>();
      }
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Total # events received to update clear = " +
                    instanceIDs.size());
        s_log.debug("Method updateEventClearBulk(): Total # events rejected in priv check = " +
                    errorList.size());
        s_log.debug("Method updateEventClearBulk(): Total # events proceeding for update clear = " +
                    repoEvents.size());
        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventClearBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventClearBulk(): Generate system annotation is FALSE.");
        }
      }
      DetailedEvent repoEvt;
      // Pairs repoEvents.get(i) with newEvtList.get(i) by position, so the repository must return
      // cleared events in request order; a GUID mismatch makes checkEventStale throw
      // LocalizedIllegalArgumentException.
      for (int i = 0; i < repoEvents.size(); i++)
      {
        repoEvt = repoEvents.get(i);
        // A stale event goes to errorList with code 200001 and is left out of the rules run.
        ErrorInstance err = checkEventStale(repoEvt, newEvtList.get(i));
        if (err != null)
        {
          if (s_log.isDebugEnabled())
          {
            long repoSCN = repoEvt.getInstanceID().getChangeID();
            long scn = newEvtList.get(i).getChangeID();
            s_log.debug("Method updateEventClearBulk(): Event instance = " +
                        newEvtList.get(i).getEventInstanceGUID() +
                        " is stale. Passed Row SCN = " + scn + " and Repository Row SCN = " + repoSCN);
          }
          errorList.add(err);
        }
        else
        {
          //Generate the system annotation for clearing
          if (ccxt.getAutoGenerateAnnotation())
          {
            // One severity annotation per cleared event that passed the stale check.
            generateSysAnnotForSeverity(ccxt, repoEvt);
          }
          if (eAnnotation != null)
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method updateEventClearBulk(): Adding user supplied comment annotation.");
            }
            eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
            repoEvt.addAnnotation(eAnnotation);
          }
          repoEvt.updateModifiedDate();
          evtList.add(repoEvt);
        }
      }
      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Total # events sending to rules engine = " +
                    evtList.size());
        ruleStartTime = System.currentTimeMillis();
      }
      //We pass the list of detailed event to rules engine. The ruleErrors list contains the events that got rejected in the rules engine.
      if (evtList.size() != 0)
      {
        // Unlike the other bulk updates, the rules engine is only called when at least one event
        // survived the checks.
        ruleErrors = mEventRuleEngine.execute(evtList, conn);
        if (ruleErrors != null)
        {
          for (int i = 0; i < ruleErrors.size(); i++)
          {
            EventRuleEngineFacade.EventError err = ruleErrors.get(i);
            if (s_log.isInfoEnabled())
            {
              s_log.info("Method updateEventClearBulk():Error list obtained after rule execution. Error details:" +
                err.mEventInstanceID + " -> " + err.mErrorMessage);
            }
            //Parse the message for the customized error codes raised by the event manager package.
            ExceptionMessage exMsg = null;
            int sqlcode = err.mSqlErrorCode;
            if ((sqlcode == 20390) ||
                (sqlcode == 20391) ||
                (sqlcode == 20392) ||
                (sqlcode == 20393))
            {
              exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
            }
            else
            {
              exMsg = new ExceptionMessage(err.mErrorMessage);
            }
            ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
            errorList.add(errInst);
          }
        }
      }
      if (s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }
      // Reloads every ID that passed the privilege check, including ones found stale, for the
      // cache refresh.
      getDetailedEvent(ccxt, newEvtList, true, false);
      if (s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventClearBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventClearBulk(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventClearBulk(): Rule processing Time taken (ms) =" +
                    (ruleEndTime - ruleStartTime));
      }
      // Reported under EVENT_BULK_SEV_CLEAR_UPDATE_FAILED with 200002.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to clear one or more stateless events.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                 "EVENT_BULK_SEV_CLEAR_UPDATE_FAILED", null, errorList,
                                                 200002);

      }
    }
    catch (EventOperationFailedException fe)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Failed to apply priv check. Error: " +
                    fe.getMessage(), fe);
      }
      throw new EventManagerUpdateException(fe);

    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk():  Failed to get detailed events. Error: " +
                    e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }

  /**
   * updating event repository. 
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *          the <code>EventInstanceID</code> intended to be updated in the
   *          event repository
   * @param eAnnotation
   *          a comment to be added as annotation
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   */
  public void addAnnotation(CallerContext ccxt, EventInstanceID instanceID,
                            EventAnnotation eAnnotation) throws EventManagerUpdateException
    {

    // Only the annotation is checked here; context and instance id are checked by the array
    // overload it calls.
    if (eAnnotation == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(EventAnnotation): annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): EventAnnotation)" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): EventAnnotation - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }
    // Wrapped in a one-element array so both forms share one path.
    EventAnnotation[] annotations = { eAnnotation };
    addAnnotation(ccxt, instanceID, annotations);
    }

  /**
   * Adding annotations to the event 
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *          the <code>EventInstanceID</code> to which the annotations
   *          are to be added
   * @param eAnnotation
   *          an array of comments to be added
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   */
  public void addAnnotation(CallerContext ccxt, EventInstanceID instanceID,
                            EventAnnotation[] eAnnotation) throws EventManagerUpdateException
    {
    // An empty array counts as missing.
    if ((ccxt == null) || (instanceID == null) || (eAnnotation == null) || (eAnnotation.length == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(EventAnnotation[]): context or event instances or annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): CallerContext, EventInstanceID, EventAnnotation[]" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): CallerContext, EventInstanceID, EventAnnotation[] - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }

    Connection conn = null;
    try
    {
      conn = getConnection(ccxt);
    }
    catch (EventManagerException me)
    {
      throw new EventManagerUpdateException(me);
    }
    // The GUID is converted from hex text to RAW for the procedure call below.
    String eventInstanceID = instanceID.getEventInstanceGUID();
    ArrayDescriptor EV_ANNOTATION_ARRAY_DESC = null;
    try
    {
      // The collection descriptor is looked up on this connection before the annotation rows are
      // built; a failure is wrapped as EventManagerUpdateException.
      EV_ANNOTATION_ARRAY_DESC =
          ArrayDescriptor.createDescriptor("MGMT_EV_ANNOTATION_ARRAY", conn);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(): Failed to create mgmt_ev_annotation_array.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);
    }

    // Ten attributes per annotation in the object type's order: 0 type, 2 annotated-by, 3 message,
    // 4 message NLS id, 5 message parameters, 6 resource bundle, 9 hidden flag; positions 1, 7 and
    // 8 stay null.
    Object[][] evAnnotations = new Object[eAnnotation.length][10];
    EventAnnotation ea = null;
    for (int i = 0; i < eAnnotation.length; i++)
    {
      ea = eAnnotation[i];
      evAnnotations[i][0] = ea.getType();
      evAnnotations[i][1] = null;
      //User can set a customized annotated-by field; otherwise the caller's user name is used.
      if (ea.getAnnotatedBy() != null)
      {
        evAnnotations[i][2] = ea.getAnnotatedBy();
      }
      else
      {
        // Without an explicit annotated-by value, the caller's EM user name is recorded.
        evAnnotations[i][2] = ccxt.getEmUserName();
      }
      evAnnotations[i][3] = ea.getMsg();
      evAnnotations[i][4] = ea.getNLSID();
      evAnnotations[i][5] = ea.getMsgParams();
      evAnnotations[i][6] = ea.getResourcebundle();
      evAnnotations[i][7] = null;
      evAnnotations[i][8] = null;      
      // The hidden flag travels as Integer 1 or 0.
      evAnnotations[i][9] = (ea.isHidden()) ? new Integer(1) : new Integer(0);
    }
    OracleCallableStatement cStmt = null;
    try
    {
      // Each inner array becomes one element of the MGMT_EV_ANNOTATION_ARRAY collection.
      ARRAY evAnnotationArray = new ARRAY(EV_ANNOTATION_ARRAY_DESC, conn, evAnnotations);
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_annotations(?, ?); END;";
      cStmt = (OracleCallableStatement) conn.prepareCall(sqlString);
      cStmt.setRAW(1, new RAW(RAW.hexString2Bytes(eventInstanceID)));
      cStmt.setARRAY(2, evAnnotationArray);
      cStmt.execute();
      // Committed before the cache is notified, so the cache hears only about persisted
      // annotations.
      conn.commit();
      
      CacheManager.handleEventModified(instanceID
        .getEventInstanceGUID());
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(): Failed to add annotation.Error: " + se.getMessage(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      //Obtain the nlsid info and return it with the exception.
      //# These error codes are user defined error code, must be from  –20000 to –20999. #
      if ((sqlcode == 20390) ||
          (sqlcode == 20391) ||
          (sqlcode == 20392) ||
          (sqlcode == 20393))
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method addAnnotation(): Rolling back transaction");
        }
        // Only SQL errors outside the four event codes force a rollback; an event-coded error is
        // rethrown without one.
        JDBCUtil.forceTransactionRollback(conn);
        throw new EventManagerUpdateException(se);
      }
    }
    finally
    {
      // The statement is closed on every path.
      JDBCUtil.close(cStmt);
    }    
  }

  /**
   * Add an annotation to a set of events that are being specified by this
   * method. One annotation resource is added for all the events.
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *           List of instance for which annotation will be added
   * @param eAnnotation
   *          Annotation resource to be added
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>
   */
  public void addAnnotation(CallerContext ccxt, List<EventInstanceID> instanceID,
                            EventAnnotation eAnnotation) throws EventManagerUpdateException
    {

    //Add mandatory parameter validation
    if ((ccxt == null) || (instanceID == null) || (instanceID.size()==0) || (eAnnotation == null))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): context or event instances or annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): CallerContext, List<EventInstanceID>, EventAnnotation" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): CallerContext, List<EventInstanceID>, EventAnnotation - is either null or empty.",
                                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }    
    Connection conn = null;

    try
    {
      conn = getConnection(ccxt);
    }
    catch (EventManagerException me)
    {
      throw new EventManagerUpdateException(me);
    }
    String eventInstanceID = null;
    ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;
    //Obtain the list of instance id to pass to a pl/sql function.
    Object[] evtIDS = new Object[instanceID.size()];
    try
    {
      // The instance ids travel as a MGMT_ANY_GUID_ARRAY of raw byte arrays, one per ID in list
      // order.
      EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);
      for (int i = 0; i < instanceID.size(); i++)
          {
         eventInstanceID = instanceID.get(i).getEventInstanceGUID();
         // Each GUID must be hex text; RAW.hexString2Bytes converts it.
         evtIDS[i] = RAW.hexString2Bytes(eventInstanceID);
      }
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to create mgmt_any_guid_array.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);

    }
    StructDescriptor ANNOTATION_OBJ_DESC = null;
    try
    {
      ANNOTATION_OBJ_DESC = StructDescriptor.createDescriptor("MGMT_EV_ANNOTATION_OBJ", conn);

    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to create mgmt_ev_annotation.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);
    }
    // One annotation struct serves all events, in the same ten-attribute layout as the array
    // overload.
    Object[] evtAnnotObj = new Object[10];
    evtAnnotObj[0] = eAnnotation.getType();
    evtAnnotObj[1] = null;
    //Use the supplied annotated-by field if present.    
    if (eAnnotation.getAnnotatedBy() != null) {
      evtAnnotObj[2] = eAnnotation.getAnnotatedBy();
    } else {
      evtAnnotObj[2] = ccxt.getEmUserName();
    }
    evtAnnotObj[3] = eAnnotation.getMsg();
    evtAnnotObj[4] = eAnnotation.getNLSID();
    evtAnnotObj[5] = eAnnotation.getMsgParams();
    evtAnnotObj[6] = eAnnotation.getResourcebundle();
    evtAnnotObj[7] = null;
    evtAnnotObj[8] = null;
    evtAnnotObj[9] = (eAnnotation.isHidden()) ? new Integer(1) : new Integer(0);

    OracleCallableStatement cStmt = null;
    try
    {
      ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);
      STRUCT annotation = new STRUCT(ANNOTATION_OBJ_DESC, conn, evtAnnotObj);
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_annotations(?, ?); END;";
      cStmt = (OracleCallableStatement) conn.prepareCall(sqlString);
      // add_annotations is called here with a GUID collection and one struct, whereas the array
      // overload passes one RAW id and an annotation collection.
      cStmt.setARRAY(1, evtInstances);
      cStmt.setSTRUCT(2, annotation);
      cStmt.execute();
      // Committed before the cache is told about the whole list.
      conn.commit();
      CacheManager.handleEventModified(instanceID);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to add annotation. Error: " +
                    se.getMessage(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      //Obtain the nlsid info and return it with the exception.
      //# These error codes are user defined error code, must be from  –20000 to –20999. #
      if ((sqlcode == 20390) ||
          (sqlcode == 20391) ||
          (sqlcode == 20392) ||
          (sqlcode == 20393))
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method addAnnotation(List<EventInstanceID>): Rolling back transaction");
        }
        // Same rollback rule as the array overload.
        JDBCUtil.forceTransactionRollback(conn);
        throw new EventManagerUpdateException(se);
      }

    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }


    /**
     * Updates SR (Service Request) id for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the SR id for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param srId SR id value for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the SR id
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventSRId(CallerContext ccxt, EventInstanceID instanceID, String srId, EventAnnotation eAnnotation)
            throws EventManagerUpdateException, EventStaleException {
        // srId only has to be non-null; an empty string is accepted.
        if ((ccxt == null) || (instanceID == null) || (srId == null)) {
            if (s_log.isDebugEnabled()) {
                s_log
                        .debug("Method updateEventSRId(EventInstanceID, String): context or event instance or SR Id is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventSRId(): CallerContext, EventInstanceID, String - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventSRId(): CallerContext, EventInstanceID, String" }, null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the SR id.
            repoEvent.setORCLSRId(ccxt, srId);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log
                            .debug("Method updateEventSRId(EventInstanceID, String): Event instance = "
                                    + instanceID.getEventInstanceGUID() + ". Generating system annotation");
                }

                // generateSysAnnotForORCLSRId writes the removal message when the SR id is the
                // empty string and the set message otherwise.
                generateSysAnnotForORCLSRId(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log
                            .debug("Method updateEventSRId(EventInstanceID, String): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log
                        .debug("Method updateEventSRId(EventInstanceID, String): Event ready for rules processing: "
                                + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Now apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventSRId(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventSRId(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventSRId(EventInstanceID, String): Failed to get detailed event for"
                        + " event instance = " + instanceID.getEventInstanceGUID(), e);
            }

            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventSRId(EventInstanceID, String): Failed to apply event rule for"
                        + " event instance = " + instanceID.getEventInstanceGUID(), se);
            }

            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                throw new EventManagerUpdateException(exMsg, se);
            }

            throw new EventManagerUpdateException(se);
        }
    }

    /**
     * Updates impact for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the impact for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param impact <code>ImpactCode</code> object for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the impact
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventImpact(CallerContext ccxt, EventInstanceID instanceID, ImpactCode impact,
            EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException {
        // The impact code is required.
        if ((ccxt == null) || (instanceID == null) || (impact == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): context or event instance or impact is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventImpact(): CallerContext, EventInstanceID, ImpactCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventImpact(): CallerContext, EventInstanceID, ImpactCode" }, null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the impact.
            repoEvent.setImpact(ccxt, impact);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventImpact(): Event instance = " + instanceID.getEventInstanceGUID()
                            + ". Generating system annotation.");
                }

                // The label comes from the ImpactCode's metadata; missing metadata fails the
                // update with EventManagerException, wrapped below.
                generateSysAnnotForImpact(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventImpact(): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Now apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Event ready for rules processing: " + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventImpact(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventImpact(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Failed to get detailed event for event instance = "
                        + instanceID.getEventInstanceGUID(), e);
            }

            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Failed to apply event rule for event instance = "
                        + instanceID.getEventInstanceGUID(), se);
            }

            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                throw new EventManagerUpdateException(exMsg, se);
            }

            throw new EventManagerUpdateException(se);
        }
    }

    /**
     * Updates impact for a list of given event instances.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the impact for the event
     * instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * <p>
     * It verifies if application has required privilege to update the event.
     * <p>
     * It is possible to have privilege check failures for some events in which case
     * application receives an error instance for each of them. The other events may have been
     * successfully updated in the repository.
     * <p>
     * If application supplied an annotation comment, that comment will be added to each of
     * the events in the list. Likewise, if application has not supressed auto-generation of
     * annotation, then a system annotation is generated for each of the events in the
     * list.
     * @param ccxt <code>CallerContext</code> object
     * @param instanceIDs List of <code>EventInstanceID</code> objects
     * @param impact <code>ImpactCode</code> object for the given event
     * instances
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the impact
     * @throws EventManagerBulkUpdateException if some events could not be updated
     * @throws EventManagerUpdateException if some internal error occurs
     */
    public void updateEventImpactBulk(final CallerContext ccxt, final List<EventInstanceID> instanceIDs,
            ImpactCode impact, EventAnnotation eAnnotation) throws EventManagerUpdateException,
            EventManagerBulkUpdateException {
        // Initialize local variables.
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // Perform some checks.
        if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (impact == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): context or event instances is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventImpactBulk(): CallerContext, List<EventInstanceID>, ImpactCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventImpactBulk(): CallerContext, List<EventInstanceID>, ImpactCode" },
                    null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {
            conn = getConnection(ccxt);

            List<DetailedEvent> repoEvents = null;

            // Loaded for update with the privilege flag.
            repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

            // Every ID becomes a privilege failure when nothing came back.
            if ((repoEvents == null) || (repoEvents.size() == 0)) {
                // Generate an error instance for each event.
                for (int i = 0; i < instanceIDs.size(); i++) {
                    EventInstanceID orgEvtId = instanceIDs.get(i);
                    String orgEvtStrId = orgEvtId.getEventInstanceGUID();

                    ExceptionMessage exMsg = new ExceptionMessage(
                            "Insufficient privilege to perform the update operation.",
                            "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                            "PRIV_CHECK_FAILED", null);

                    ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);

                    errorList.add(errInst);
                }

                // Throw it.
                throw new EventManagerBulkUpdateException("Failed to update impact in one or more events.",
                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                        "EVENT_BULK_IMPACT_UPDATE_FAILED", null, errorList, 200002);
            }

            // Do a stale check of every event in this list.
            evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

            // Valid events get the impact and their IDs are queued for the reload.
            for (int k = 0; k < evtList.size(); k++) {
                DetailedEvent repoEvt = evtList.get(k);

                newEvtList.add(repoEvt.getInstanceID());

                // Update the impact.
                repoEvt.setImpact(ccxt, impact);

                // Generate the system annotation if application wants it.
                if (ccxt.getAutoGenerateAnnotation() == true) {
                    generateSysAnnotForImpact(ccxt, repoEvt);
                }

                // Add user annotation if supplied by the application with this call.
                if (eAnnotation != null) {
                    // Set the repository date on the annotation.
                    eAnnotation.setAnnotateDate(repoEvt.getRepoDate());

                    // Add the annotation to the detailed event.
                    repoEvt.addAnnotation(eAnnotation);
                }

                // Update the last modified date prior to applying the rule engine.
                repoEvt.updateModifiedDate();
            }

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): Total # events received to update impact = "
                        + instanceIDs.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events rejected in priv/stale check = "
                        + errorList.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events proceeding for update impact = "
                        + repoEvents.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events sending to rules engine = "
                        + evtList.size());

                if (ccxt.getAutoGenerateAnnotation() == true) {
                    s_log.debug("Method updateEventImpactBulk(): Generate system annotation is TRUE.");
                } else {
                    s_log.debug("Method updateEventImpactBulk(): Generate system annotation is FALSE.");
                }

                if (eAnnotation == null) {
                    s_log.debug("Method updateEventImpactBulk(): User supplied annotation comment is null.");
                }

                // Apply the rule engine.
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state will not happen.
            List<EventRuleEngineFacade.EventError> ruleErrors = null;

            // Per-event rule errors are converted below.
            ruleErrors = mEventRuleEngine.execute(evtList, conn);

            if (ruleErrors != null) {
                for (int i = 0; i < ruleErrors.size(); i++) {
                    EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                    if (s_log.isInfoEnabled()) {
                        s_log.info("Method updateEventImpactBulk():"
                                + "Error list obtained after rule execution. Error details:" + err.mEventInstanceID
                                + " -> " + err.mErrorMessage);
                    }

                    // Wrap the error message inside an error instance.
                    ExceptionMessage exMsg = null;
                    int sqlcode = err.mSqlErrorCode;

                    if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                        exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                    } else {
                        exMsg = new ExceptionMessage(err.mErrorMessage);
                    }

                    ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);

                    errorList.add(errInst);
                }
            }


            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the events for view purpose after rule processing.
            getDetailedEvent(ccxt, newEvtList, true, false);

            if (s_log.isDebugEnabled()) {
                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventImpactBulk(): Total # events rejected = " + errorList.size());
                s_log.debug("Method updateEventImpactBulk(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventImpactBulk(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }

            // Thrown after the rules ran.
            if (errorList.size() > 0) {
                throw new EventManagerBulkUpdateException("Failed to update impact in one or more events.",
                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                        "EVENT_BULK_IMPACT_UPDATE_FAILED", null, errorList, 200002);
            }
        } catch (EventManagerException e) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): Failed to get detailed events. Error: " + e.getMessage(),
                        e);
            }

            throw new EventManagerUpdateException(e);
        }
    }

    /**
     * Updates urgency for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the urgency for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param urgency <code>UrgencyCode</code> object for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the urgency
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventUrgency(CallerContext ccxt, EventInstanceID instanceID, UrgencyCode urgency,
            EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException {
        // The urgency code is required.
        if ((ccxt == null) || (instanceID == null) || (urgency == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): context or event instance or urgency is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventUrgency(): CallerContext, EventInstanceID, UrgencyCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventUrgency(): CallerContext, EventInstanceID, UrgencyCode" }, null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the urgency.
            repoEvent.setUrgency(ccxt, urgency);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventUrgency(): Event instance = " + instanceID.getEventInstanceGUID()
                            + ". Generating system annotation.");
                }

                // The label comes from the UrgencyCode's metadata.
                generateSysAnnotForUrgency(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventUrgency(): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Now apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Event ready for rules processing: " + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventUrgency(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventUrgency(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Failed to get detailed event for event instance = "
                        + instanceID.getEventInstanceGUID(), e);
            }

            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Failed to apply event rule for event instance = "
                        + instanceID.getEventInstanceGUID(), se);
            }

            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                throw new EventManagerUpdateException(exMsg, se);
            }

            throw new EventManagerUpdateException(se);
        }
    }


  //---------------------------------------------------------------- 
  // Update methods 
  //---------------------------------------------------------------- 
  
  /** 
   * Updates the urgency of a list of events. Events failing the privilege or stale check, or 
   * failing in rule processing, are reported through an EventManagerBulkUpdateException. 
   * If the caller has set the auto generation of annotation flag to true, a system annotation 
   * is generated for each updated event. 
   *  
   *  @param ccxt The CallerContext. 
   *  @param instanceIDs The IDs of the events. 
   *  @param urgency The new urgency code. 
   *  @param eAnnotation The annotation supplied by the caller. This can be null and the urgency 
   *  can be set without adding an annotation for this change. 
   *  @throws EventManagerUpdateException
   *  @throws EventManagerBulkUpdateException
   */ 
  public void updateEventUrgencyBulk(CallerContext ccxt, 
                                     List<EventInstanceID> instanceIDs, 
                                     UrgencyCode urgency, 
                                     EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventManagerBulkUpdateException 
   { 
    List<ErrorInstance>  errorList = new ArrayList<ErrorInstance>(); 
    List<DetailedEvent>  evtList = new ArrayList<DetailedEvent>();    
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();  
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (urgency == null) ) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventUrgencyBulk(): context or event instances or urgency is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventUrgencyBulk(): CallerContext, List<EventInstanceID>, UrgencyCode - is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventUrgencyBulk(): CallerContext, List<EventInstanceID>, UrgencyCode" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    if (s_log.isDebugEnabled()) 
      startTime  = System.currentTimeMillis(); 
    try 
    { 
      // The this. prefixes refer to the same singleton as elsewhere.
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      List<DetailedEvent> repoEvents = null; 
      
      // MAKE SURE FORVIEWPURPOSE=FALSE FOR THIS CALL!!! 
      repoEvents = this.getDetailedEvent(ccxt, instanceIDs, false, true); 
      // No event returned means every requested ID failed the privilege check.
      if(repoEvents == null || repoEvents.size() == 0) 
      { 
        for (int i=0; i<instanceIDs.size(); i++) 
        { 
          EventInstanceID orgEvtId = instanceIDs.get(i); 
          String orgEvtStrId = orgEvtId.getEventInstanceGUID(); 
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",                                                     
                                                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                    
                                                        "PRIV_CHECK_FAILED", 
                                                        null); 
          ErrorInstance    errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg); 
          errorList.add(errInst); 
        } 
        throw new EventManagerBulkUpdateException("Failed to update urgency in one or more events.",                                                     
                                                     "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                     "EVENT_BULK_URGENCY_UPDATE_FAILED", 
                                                     null, 
                                                     errorList, 
                                                     200002); 
      } 
      // Proceed updating the urgency for the repoEvents. 
      // Any events failing for stale or priv check should be excluded from further processing. 
      // Add the failed events to the error list. 
       
      evtList = this.getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList); 
       
      // evtList contains list of valid event which is used for rule processing.      
      for (int k=0; k<evtList.size(); k++) 
      { 
        DetailedEvent repoEvt = evtList.get(k); 
        newEvtList.add(repoEvt.getInstanceID());
        // The same urgency is applied to every valid event.
        repoEvt.setUrgency(ccxt, urgency); 
         
        // If auto-generate annotation is set, system annotation will be added. 
        if (ccxt.getAutoGenerateAnnotation() == true) 
          this.generateSysAnnotForUrgency(ccxt, repoEvt); 
  
        if (eAnnotation != null) 
        { 
          // Have to set the annotation date to the same one as the last modified date 
          // in this copy of the Detailed event, before adding the annotation to the 
          // event. 
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate()); 
          repoEvt.addAnnotation(eAnnotation); 
        } 
         
        repoEvt.updateModifiedDate(); 
      } 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventUrgencyBulk(): Total # events received to update urgency = " + instanceIDs.size());
        s_log.debug("Method updateEventUrgencyBulk(): Total # events rejected in priv/stale check = " + errorList.size());
        s_log.debug("Method updateEventUrgencyBulk(): Total # events proceeding for update urgency = " + repoEvents.size());
        s_log.debug("Method updateEventUrgencyBulk(): Total # events sending to rules engine = " + evtList.size());
        if(ccxt.getAutoGenerateAnnotation() == true)
          s_log.debug("Method updateEventUrgencyBulk(): Generate system annotation is TRUE.");
        else
          s_log.debug("Method updateEventUrgencyBulk(): Generate system annotation is FALSE.");
        if (eAnnotation == null) 
          s_log.debug("Method updateEventUrgencyBulk(): User supplied annotation comment is null.");
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
       
      List<EventRuleEngineFacade.EventError>  ruleErrors = null;                
      // Per-event rule errors are converted below.
      ruleErrors = this.mEventRuleEngine.execute(evtList, conn);     
      if (ruleErrors != null)
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled()) 
            s_log.info("Method updateEventUrgencyBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
          ExceptionMessage exMsg = null; 
          int sqlcode = err.mSqlErrorCode; 
          if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
            exMsg  = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage); 
          else 
            exMsg = new ExceptionMessage(err.mErrorMessage);
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);   
        } 
      } 
       
      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      }
       
      // Finally, re-fetch the updated events.      
      repoEvents = this.getDetailedEvent(ccxt, newEvtList, true, false);       
              
      // The reload just above overwrites repoEvents, but only its cache side effect matters from
      // here on.
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
        s_log.debug("Method updateEventUrgencyBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventUrgencyBulk(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventUrgencyBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
      // Thrown after the rules ran.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update urgency in one or more events.",                                                     
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                  "EVENT_BULK_URGENCY_UPDATE_FAILED", 
                                                  null, 
                                                  errorList, 
                                                  200002); 
      }                
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventUrgencyBulk(): Failed to get detailed events. Error: " + e.getMessage(), e); 
      throw new EventManagerUpdateException(e); 
    } 
   }

  public void updateEventITILType(CallerContext ccxt, 
                                  EventInstanceID instanceID, 
                                  ITILType itilType, 
                                  EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventStaleException
  { 
    // The ITIL type is required.
    if ((ccxt == null) || (instanceID == null) || (itilType == null)) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): context or event instance or ITIL type is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventITILType(): CallerContext, EventInstanceID, ITILType - is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventITILType(): CallerContext, EventInstanceID, ITILType" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    if (s_log.isDebugEnabled()) 
    { 
      startTime  = System.currentTimeMillis(); 
    } 
    DetailedEvent repoEvent = null; 
     
    try 
    { 
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      repoEvent = this.getDetailedEvent(ccxt, instanceID, false, true); 
      // Compares the caller's change id with the loaded event's.
      this.performStaleCheck(repoEvent, instanceID); 

      repoEvent.setITILType(ccxt, itilType); 
      // If auto-generate annotation is set, system annotation will be added. 
      if (ccxt.getAutoGenerateAnnotation() == true) 
      { 
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventITILType(): Event instance = " + instanceID.getEventInstanceGUID() + ". Generating system annotation");
        }
        // The annotation's wording depends on whether the new type equals ITILType.INCIDENT.
        this.generateSysAnnotForITILType(ccxt, repoEvent); 
      } 
       
      if (eAnnotation != null) 
      { 
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventITILType(): Adding user supplied comment annotation.");
        }
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation); 
      } 
       
      repoEvent.updateModifiedDate(); 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventITILType(): Event ready for rules processing: " + repoEvent.toString());
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
 
      mEventRuleEngine.execute(repoEvent, conn, true); 

      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      } 
       
      // Finally, re-fetch the updated details of the event. 
      repoEvent = this.getDetailedEvent(ccxt, instanceID, true, false);
       
      // The reload result is stored in repoEvent but not used further; its purpose is the cache
      // refresh.
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
         
        s_log.debug("Method updateEventITILType(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventITILType(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): Failed to get detailed event for event instance = " + instanceID.getEventInstanceGUID(), e); 
      throw new EventManagerUpdateException(e); 
    } 
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): Failed to apply event rule for event instance = " + instanceID.getEventInstanceGUID(), se); 
      int sqlcode = se.getErrorCode(); 
      String sqlErrMsg = se.getMessage(); 
      if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
      { 
         ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg); 
         throw new EventManagerUpdateException(exMsg, se); 
      } 
      throw new EventManagerUpdateException(se); 
    } 
  }
  
  //---------------------------------------------------------------- 
  // Bulk update of the ITIL type of the events. 
  public void updateEventITILTypeBulk(CallerContext ccxt, 
                                      List<EventInstanceID> instanceIDs, 
                                      ITILType itilType, 
                                      EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventManagerBulkUpdateException 
   { 
    List<ErrorInstance>  errorList = new ArrayList<ErrorInstance>(); 
    List<DetailedEvent>  evtList = new ArrayList<DetailedEvent>();    
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();  
    // The ITIL type is required.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (itilType == null) ) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILTypeBulk(): context or event instances or ITIL type is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventITILTypeBulk(): CallerContext, List<EventInstanceID>, ITILType- is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventITILTypeBulk(): CallerContext, List<EventInstanceID>, ITILType" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    if (s_log.isDebugEnabled()) 
      startTime  = System.currentTimeMillis(); 
    try 
    { 
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      List<DetailedEvent> repoEvents = null; 
      
      // MAKE SURE FORVIEWPURPOSE=FALSE FOR THIS CALL!!! 
      repoEvents = this.getDetailedEvent(ccxt, instanceIDs, false, true); 
      // No event returned means every ID failed the privilege check.
      if(repoEvents == null || repoEvents.size() == 0) 
      { 
        for (int i=0; i<instanceIDs.size(); i++) 
        { 
          EventInstanceID orgEvtId = instanceIDs.get(i); 
          String orgEvtStrId = orgEvtId.getEventInstanceGUID(); 
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",                                                     
                                                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                    
                                                        "PRIV_CHECK_FAILED", 
                                                        null); 
          ErrorInstance    errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg); 
          errorList.add(errInst); 
        } 
        throw new EventManagerBulkUpdateException("Failed to update ITIL type in one or more events.",                                                     
                                                     "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                     "EVENT_BULK_ITIL_TYPE_UPDATE_FAILED", 
                                                     null, 
                                                     errorList, 
                                                     200002); 
      } 
      // Proceed updating the itiltype for the repoEvents. 
      // Any events failing for stale or priv check should be excluded from further processing. 
      // Add the failed events to the error list. 
       
      evtList = this.getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList); 
       
      // evtList contains list of valid event which is used for rule processing.      
      for (int k=0; k<evtList.size(); k++) 
      { 
        DetailedEvent repoEvt = evtList.get(k); 
        newEvtList.add(repoEvt.getInstanceID());
        // The same type is applied to every valid event.
        repoEvt.setITILType(ccxt, itilType); 
         
        // If auto-generate annotation is set, system annotation will be added. 
        if (ccxt.getAutoGenerateAnnotation() == true) 
          this.generateSysAnnotForITILType(ccxt, repoEvt); 
  
        if (eAnnotation != null) 
        { 
          // Have to set the annotation date to the same one as the last modified date 
          // in this copy of the Detailed event, before adding the annotation to the 
          // event. 
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate()); 
          repoEvt.addAnnotation(eAnnotation); 
        } 
         
        repoEvt.updateModifiedDate(); 
      } 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventITILTypeBulk(): Total # events received to update itil = " + instanceIDs.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events rejected in priv check = " + errorList.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events proceeding for update itil = " + repoEvents.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events sending to rules engine = " + evtList.size());
        if(ccxt.getAutoGenerateAnnotation() == true)
          s_log.debug("Method updateEventITILTypeBulk(): Generate system annotation is TRUE.");
        else
          s_log.debug("Method updateEventITILTypeBulk(): Generate system annotation is FALSE.");
        if (eAnnotation == null) 
          s_log.debug("Method updateEventITILTypeBulk(): User supplied annotation comment is null.");
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
       
      List<EventRuleEngineFacade.EventError>  ruleErrors = null;                
      // Per-event rule errors are converted below.
      ruleErrors = this.mEventRuleEngine.execute(evtList, conn);     
      if (ruleErrors != null)
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled()) 
            s_log.info("Method updateEventITILTypeBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + 
                       err.mErrorMessage);
          ExceptionMessage exMsg = null; 
          int sqlcode = err.mSqlErrorCode; 
          if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
            exMsg  = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage); 
          else 
            exMsg = new ExceptionMessage(err.mErrorMessage);
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);   
        } 
      } 
       
      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      }
       
      // Finally, re-fetch the updated events.      
      repoEvents = this.getDetailedEvent(ccxt, newEvtList, true, false); 
              
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
        s_log.debug("Method updateEventITILTypeBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventITILTypeBulk(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventITILTypeBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
      // Thrown after the rules ran.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update ITIL type in one or more events.",                                                     
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                  "EVENT_BULK_ITIL_TYPE_UPDATE_FAILED", 
                                                  null, 
                                                  errorList, 
                                                  200002); 
      }                
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILTypeBulk(): Failed to get detailed events. Error: " + e.getMessage(), e); 
      throw new EventManagerUpdateException(e); 
    } 
  }

  /** 
   * This method logs a ticket id/url (or both) against an event. The TicketInfo class is used to 
   * wrap the ticket id and ticket URL. An annotation must be supplied as well. 
   *  
   *  @param ccxt The CallerContext. 
   *  @param instanceID The ID of the event. 
   *  @param tktInfo The ticket id/ticket URL (or both). 
   *  @param eAnnotation The EventAnnotation object to be supplied to wrap other details of the 
   *  annotation. 
   *  @throws EventManagerException
   */ 
  public void addTicketInfo(CallerContext       ccxt, 
                            EventInstanceID     instanceID, 
                            TicketInfo          tktInfo, 
                            EventAnnotation     eAnnotation)
  throws EventManagerException 
  { 
    // All four arguments are required, including the annotation, since add_ticket_info receives it
    // in the same call.
    if ((ccxt == null) || (instanceID == null) || (tktInfo == null) || (eAnnotation == null)) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): context or event instances or ticket info or annotation is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.addTicketInfo(): CallerContext, EventInstanceID, TicketInfo, EventAnnotation- is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.addTicketInfo(): CallerContext, EventInstanceID, TicketInfo, EventAnnotation" }, 
                                         null); 
    } 

    // Outside any try, so a missing connection propagates as the EventManagerException from
    // getConnection; this method declares EventManagerException rather than
    // EventManagerUpdateException.
    Connection conn = this.getConnection(ccxt);     
     
    // Now call the add_ticket_info procedure of the EM_EVENT_MANAGER PL/SQL package. 
    // Create annotation struct. 
    StructDescriptor ANNOTATION_OBJ_DESC = null; 
    try 
    { 
      ANNOTATION_OBJ_DESC = StructDescriptor.createDescriptor("MGMT_EV_ANNOTATION_OBJ", conn); 
    } 
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): Failed to create mgmt_ev_annotation.Error: " + 
                    se.getMessage(), se); 
      throw new EventManagerException(se); 
    }          
    // Same ten-attribute layout as addAnnotation: positions 1, 7 and 8 null, position 9 the hidden
    // flag as 1 or 0.
    Object[] evtAnnotObj = new Object[10];             
       
    evtAnnotObj[0] = eAnnotation.getType(); 
    evtAnnotObj[1] = null; 
    if (eAnnotation.getAnnotatedBy() != null) 
      evtAnnotObj[2] = eAnnotation.getAnnotatedBy(); 
    else 
      evtAnnotObj[2] = ccxt.getEmUserName(); 
    evtAnnotObj[3] = eAnnotation.getMsg(); 
    evtAnnotObj[4] = eAnnotation.getNLSID(); 
    evtAnnotObj[5] = eAnnotation.getMsgParams(); 
    evtAnnotObj[6] = eAnnotation.getResourcebundle(); 
    evtAnnotObj[7] = null; 
    evtAnnotObj[8] = null;       
    evtAnnotObj[9] = (eAnnotation.isHidden() ? new Integer(1) : new Integer(0));  
    STRUCT annotation; 
     
    OracleCallableStatement cStmt = null; 
    try 
    { 
      annotation = new STRUCT(ANNOTATION_OBJ_DESC, conn, evtAnnotObj); 
      // Binds: 1 event id as RAW, 2 ticket id, 3 ticket URL, 4 annotation struct.
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_ticket_info(?, ?, ?, ?); END;"; 
      cStmt = (OracleCallableStatement)conn.prepareCall(sqlString); 
         
      // The GUID must be hex text.
      cStmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID()))); 
      cStmt.setString(2, tktInfo.getTicketID()); 
      cStmt.setString(3, tktInfo.getTicketURL());
      cStmt.setSTRUCT(4, annotation);
         
      cStmt.execute();
      
      // Committed here, then the cache is told.
      conn.commit();
      // Clean up cache after event's been committed
      CacheManager.handleEventModified(instanceID);
    }
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): Failed to add ticket info. Error: " + se.getMessage(), se); 
       
      int sqlcode = se.getErrorCode(); 
      String sqlErrMsg = se.getMessage(); 
      // No rollback is forced here, unlike addAnnotation.
      if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
      { 
         ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg); 
         throw new EventManagerException(exMsg, se); 
      } 
      throw new EventManagerException(se); 
    }
    finally 
    {       
      JDBCUtil.close(cStmt); 
    } 
   }


	public boolean isUserDefEventExistForName(CallerContext ccxt,
			String eventName) throws EventManagerException
	{

		// Both arguments are required.
		if (null == ccxt || null == eventName)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method isUserDefEventExistForName(): context or event name is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.isUserDefEventExistForName(): CallerContext, eventName- is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.isUserDefEventExistForName(): CallerContext, eventName"},
					null);
		}
		try
		{
			// The name is validated before any database access; an invalid name raises
			// EventManagerException wrapping the validation failure.
			EventUtility.validateUDEName(eventName);
		}
		catch (EventOperationFailedException ofe)
		{
			throw new EventManagerException(ofe);
		}

		Connection conn = getConnection(ccxt);

		StringBuilder buf = new StringBuilder();
		// rownum=1 stops at the first match, so count(*) is 0 or 1; only events with
		// sys_open_flag=1 count.
		buf.append("SELECT count(*) FROM mgmt_ev_generic_userdef WHERE event_name = ? ");
		buf.append(" AND sys_open_flag=1 AND rownum=1");

		String sql = buf.toString();

		OraclePreparedStatement s = null;
		ResultSet rs = null;
		try
		{
			s = (OraclePreparedStatement) conn.prepareStatement(sql);
			s.setString(1, eventName);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Parameter = " + eventName);
			}
			rs = s.executeQuery();

			boolean found = false;
			int value;
			// An aggregate query without GROUP BY returns one row; a positive count means a match.
			while (rs.next())
			{
				value = rs.getInt(1);
				if (value > 0)
				{
					found = true;
					break;
				}
			}
			// Returned from inside the try; the finally block still closes statement and result
			// set.
			return found;

		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method isUserDefEventExistForName(): Failed to get count from repository. Error: "
						+ se.toString(), se);
			}
			throw new EventManagerException(se);
		}
		finally
		{
			JDBCUtil.close(s, rs);
		}
	}

	/**
	 * Repository query for an arbitrary filter, the counterpart of getEventsFromRepository without
	 * the view lookup.
	 */
	public List<EventHeader> fetchEventsFromRepo(CallerContext ccxt, EventFilter eFilter) throws EventManagerException
	{
		long startTime = 0;
		long endTime = 0;

		if (null == ccxt || null == eFilter)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method fetchEventsFromRepo(): context or EventFilter is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.fetchEventsFromRepo(): CallerContext, EventFilter - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.fetchEvents(): CallerContext, EventFilter"}, null);
		}

		Connection conn = getConnection(ccxt);

		// construct sql string and its parameters using EventFilter object
		FilterSQL filterSQL = eFilter.generateSQL();

		// get the max rows to fetch from CallerContext object. This value is
		// set by client application.
		int customMaxRows = ccxt.getMaxRowsPerView();
		// Same clamp: a per-view maximum of 100 under a cap of 2000 becomes 101 rows requested.
		int siteMaxRows = getMaxRowsToFetch();
		if (customMaxRows > siteMaxRows)
			customMaxRows = siteMaxRows;
		// set the maximum rows to fetch on the filter SQL.
		// Always fetch 1 more row than required to find out truncation.
		customMaxRows++;
		filterSQL.setMaxRowsToFetch(customMaxRows);

		// get the generated SQL and its parameters
		String sqlString = filterSQL.getEventViewSQL();
		List<FilterSQLParam> sqlParams = filterSQL.getParameters();
		OraclePreparedStatement pStmt = null;
		OracleResultSet allCursor = null;
		List<EventHeader> retEvents = new Vector<EventHeader>();

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Method fetchEventsFromRepo(): Executing sql=" + sqlString);
			startTime = System.currentTimeMillis();
		}
		try
		{
			pStmt = (OraclePreparedStatement) conn.prepareStatement(sqlString);

			if (sqlParams != null)
			{
				for (int i = 0; i < sqlParams.size(); i++)
				{
					FilterSQLParam param = sqlParams.get(i);
					int paramType = param.getDataType();
					int idx = i + 1;
					// Same type codes as getEventsFromRepository: 2 numeric, 1 string; others are
					// not bound.
					switch (paramType)
					{
					case 2:
						pStmt.setNUMBER(idx, param.getNumericParamValue());
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Parameter(" + idx + "): " + param.getNumericParamValue());
						}
						break;
					case 1:
						pStmt.setString(idx, param.getStrParamValue());
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Parameter(" + idx + "): " + param.getStrParamValue());
						}
						break;
					}
				}
			}

			// The literal 100 equals RESULTS_FETCH_SIZE.
			pStmt.setFetchSize(100);
			allCursor = (OracleResultSet) pStmt.executeQuery();
			if ((s_log.isDebugEnabled()) && (allCursor == null))
			{
				s_log.debug("Method fetchEventsFromRepo(): Cursor is null");
			}

			while ((null != allCursor) && (allCursor.next()))
			{
				try
				{

					EventHeader nextEvent = EventHeader.createEventHeader(allCursor);

					if (null != nextEvent)
					{
						retEvents.add(nextEvent);
					}
				}
				catch (EventInstantiationFailException ife)
				{
					if (s_log.isDebugEnabled())
					{
						s_log.debug("Method fetchEventsFromRepo(): Failed to construct EventHeader.");
					}
					throw new EventManagerException(ife);
				}
			}

			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method fetchEventsFromRepo(): Returning event count= " + retEvents.size()
						+ "for event filter SQL=[" + sqlString + "]");
				s_log.debug("Method fetchEventsFromRepo(): Time taken (ms) =" + (endTime - startTime));
			}

		}
		catch (SQLException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method fetchEventsFromRepo(): Failed to get event headers. Error: " + e.getMessage(), e);
			}

			int sqlcode = e.getErrorCode();
			String sqlErrMsg = e.getMessage();
			// Non-event codes are wrapped unchanged; the four event codes get a parsed message.
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(e);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, e);
			}

		}
		finally
		{
			// Closes statement and cursor on every path.
			JDBCUtil.close(pStmt, allCursor);
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Method fetchEventsFromRepo(): Returning event count= " + retEvents.size());
		}
		return retEvents;
	}

	private List<DetailedEvent> getValidEventsForRuleProcessing(List<EventInstanceID> instanceIDs,
			List<DetailedEvent> repoEvents, List<ErrorInstance> errorList)
	{
		// Builds the list of events to send to the rules engine, in request order.
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();

		// Every caller here passes the error list it inspects afterwards, so errors added below
		// reach that caller.
		if (errorList == null)
		{
			errorList = new ArrayList<ErrorInstance>();
		}

		// Walks both lists in step; an ID with no matching repository event
		// failed the privilege check.
		for (int m = 0, n = 0; m < instanceIDs.size();)
		{
			// Events are matched by their instance GUID.
			EventInstanceID orgEvtId = instanceIDs.get(m);
			String orgEvtStrId = orgEvtId.getEventInstanceGUID();

			// Trace: requested [A, B, C], returned [A, C]. A matches and is stale-checked (m=1,
			// n=1); B differs from C, so B gets PRIV_CHECK_FAILED and only m moves; C then
			// matches. An out-of-order result, such as [B, A] for [A, B], reports A as a privilege
			// failure and ignores its loaded copy.
			if (n < repoEvents.size())
			{
				DetailedEvent repoEvt = repoEvents.get(n);

				EventInstanceID privEvtId = repoEvt.getInstanceID();
				String privEvtStrId = privEvtId.getEventInstanceGUID();

				if (orgEvtStrId.equals(privEvtStrId))
				{
					// A stale match becomes an ErrorInstance with code 200001 and is left out of
					// evtList.
					ErrorInstance err = checkEventStale(repoEvt, orgEvtId);
					if (err != null)
					{
						if (s_log.isDebugEnabled())
						{
							long repoSCN = privEvtId.getChangeID();
							long scn = orgEvtId.getChangeID();
							s_log.debug("Method getValidEventsForRuleProcessing(): Event instance = " + orgEvtStrId
									+ " is stale. Passed Row SCN = " + scn + " and Repository Row SCN = " + repoSCN);
						}

						errorList.add(err);
					}
					else
					{
						evtList.add(repoEvt);
					}

					// Both indexes advance only on a GUID match.
					m++;
					n++;
				}
				else
				{
					if (s_log.isDebugEnabled())
					{
						s_log
								.debug("Method getValidEventsForRuleProcessing(): Priv check failed for Event instance = "
										+ orgEvtStrId);
					}

					ExceptionMessage exMsg = new ExceptionMessage(
							"Insufficient privilege to perform the update operation.",
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
							"PRIV_CHECK_FAILED", null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId,

					200007, exMsg);

					errorList.add(errInst);

					m++;
					continue;
				}
			}
			else
			{
				// Once the returned list is exhausted, every remaining requested ID counts as a
				// privilege failure.
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method getValidEventsForRuleProcessing(): Priv check failed for Event instance = "
							+ orgEvtStrId);
				}

				ExceptionMessage exMsg = new ExceptionMessage(
						"Insufficient privilege to perform the update operation.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"PRIV_CHECK_FAILED", null);
				ErrorInstance errInst = new ErrorInstance(orgEvtStrId,

				200007, exMsg);

				errorList.add(errInst);

				m++;
				continue;
			}
		}

		return evtList;
	}

	private DetailedEvent getMergedEvent(Connection conn, DetailedEvent oldEvent) throws EventManagerException
	{

		OracleCallableStatement stmt = null;
		// Bind 1 is the client's event as a PL/SQL object, bind 2 the merged event, bind 3 the SCN
		// that goes into the new DetailedEvent.
		String sql = "BEGIN EM_EVENT_MANAGER.process_event_update(?, ?, ?); END;";

		// Connection and event are both required.
		if (conn == null || oldEvent == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): connection or event instances is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.getMergedEvent(): Connection, DetailedEvent- is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.getMergedEvent(): Connection, DetailedEvent"}, null);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			stmt.setSTRUCT(1, oldEvent.toPLSQLObject(conn));
			stmt.registerOutParameter(2, Types.STRUCT, "MGMT_EVENT_OBJ");
			stmt.registerOutParameter(3, Types.NUMERIC);

			stmt.execute();

			STRUCT eventObj = stmt.getSTRUCT(2);
			long scn = stmt.getLong(3);

			// No object back yields null, which updateEvent reports as a stale event.
			if (eventObj == null)
			{
				return null;
			}

			// The SCN from bind 3 is handed to createDetailedEvent along with the object.
			return DetailedEvent.createDetailedEvent(eventObj, scn);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event. Error: " + se.getMessage(),
						se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event, metadata unavailable. Error: "
						+ ue.getMessage(), ue);
			}

			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event, instantiation failed. Error: "
						+ ie.getMessage(), ie);
			}
			throw new EventManagerException(ie);
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}

	private DetailedEvent clearStatelessEvent(CallerContext ctx, EventInstanceID instanceID)
			throws EventManagerException
	{
		OracleCallableStatement stmt = null;
		// clear_stateless_event: bind 1 id, bind 2 current row SCN, OUT 3 new SCN, OUT 4 event.
		String sql = "BEGIN EM_EVENT_MANAGER.clear_stateless_event(?, ?, ?, ?); END;";

		if (ctx == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
				s_log.debug("Method clearStatelessEvent(): context or event instances is null.");
			throw new MissingArgumentException("One or more parameter to method is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR", null, null);
		}

		Connection conn = null;

		try
		{
			// Takes its own connection from the context; a null connection raises
			// LocalizedIllegalArgumentException.
			conn = ctx.getConnection();
			if (conn == null)
			{
				throw new LocalizedIllegalArgumentException("Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

				"CONNECTION_ERROR", null, null);
			}
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method clearStatelessEvent(): Failed to get connection." + se, se);
			}

			throw new EventManagerException(se);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			stmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID())));
			// The caller's row SCN goes along with the id.
			stmt.setNUMBER(2, new NUMBER(instanceID.getRowSCN()));

			stmt.registerOutParameter(3, Types.NUMERIC);
			stmt.registerOutParameter(4, Types.STRUCT, "MGMT_EVENT_OBJ");

			stmt.execute();

			long newSCN = stmt.getLong(3);
			STRUCT eventObj = stmt.getSTRUCT(4);

			// The new SCN from bind 3 is passed to createDetailedEvent with the event object.
			return DetailedEvent.createDetailedEvent(eventObj, newSCN);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug("Method clearStatelessEvent(): Failed to construct detailed event. Error: "
								+ se.getMessage(), se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method clearStatelessEvent(): Failed to construct detailed event, metadata unavailable. Error: "
										+ ue.getMessage(), ue);
			}
			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method clearStatelessEvent(): Failed to construct detailed event, instantiation failed. Error: "
										+ ie.getMessage(), ie);
			}
			throw new EventManagerException(ie);
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * This method gets the detailed event details from the repository for a
	 * given event instance and updates the event custom view cache.
	 * 
	 * @param ctx
	 *            The caller context.
	 * @param instanceID
	 *            The instance ID.
	 * @param forViewPurpose
	 *            Whether the event is fetched for viewing.
	 * @param doPrivCheck
	 *            Whether the caller's privilege is checked.
	 * @return Detailed event instance.
	 * @exception EventManagerException
	 *                if any error occurs while fetching the event details.
	 */
	private DetailedEvent getDetailedEvent(CallerContext ctx, EventInstanceID instanceID, boolean forViewPurpose,
			boolean doPrivCheck) throws EventManagerException
	{
		OracleCallableStatement stmt = null;
		// get_event_detail takes the id, returns SCN and event through binds 2 and 3, and receives
		// purpose and privilege flags as binds 4 and 5.
		String sql = "BEGIN EM_EVENT_MANAGER.get_event_detail(?, ?, ?, ?, ?); END;";
		Connection conn = null;

		if (ctx == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getDetailedEvent(): connection or event instances is null.");
			}
			throw new MissingArgumentException(
					"One or more parameter to method EventManager.getDetailedEvent(): CallerContext, EventInstanceID - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.getDetailedEvent(): CallerContext, EventInstanceID"}, null);
		}

		try
		{
			conn = ctx.getConnection();
			if (conn == null)
			{
				throw new LocalizedIllegalArgumentException("Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

				"CONNECTION_ERROR", null, null);
			}
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getDetailedEvent(): Failed to get connection." + se, se);
			}

			throw new EventManagerException(se);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			stmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID())));

			stmt.registerOutParameter(2, Types.NUMERIC);
			stmt.registerOutParameter(3, Types.STRUCT, "MGMT_EVENT_OBJ");

			// 0 for display, 1 for update: the values of FOR_VIEW_PURPOSE and FOR_UPDATE_PURPOSE.
			if (forViewPurpose)
			{
				stmt.setInt(4, 0);
			}
			else
			{
				stmt.setInt(4, 1);
			}

			// 1 asks for the privilege check, 0 skips it.
			if (doPrivCheck)
			{
				stmt.setInt(5, 1);
			}
			else
			{
				stmt.setInt(5, 0);
			}

			stmt.execute();

			long newSCN = stmt.getLong(2);
			STRUCT eventObj = stmt.getSTRUCT(3);

			DetailedEvent repoEvt = DetailedEvent.createDetailedEvent(eventObj, newSCN);
			// Every load, for update or display, runs the cache refresh, which the update methods'
			// final reload relies on.
			updateEventCustomViewCache(ctx, repoEvt, instanceID);

			return repoEvt;
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event. Error: "
										+ se.getMessage(), se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event, metadata unavailable. Error: "
										+ ue.getMessage(), ue);
			}

			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event, instantiation failed. Error: "
										+ ie.getMessage(), ie);
			}

			throw new EventManagerException(ie);
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}


  private List<DetailedEvent> clearStatelessEvent(CallerContext ctx, List<EventInstanceID> instanceID) throws EventManagerException
  {
    OracleCallableStatement stmt = null;
    // List form of the clear: binds 1 and 2 are collections of ids and row SCNs, binds 3 and 4
    // return SCNs and events.
    String sql = "BEGIN EM_EVENT_MANAGER.clear_stateless_events(?, ?, ?, ?); END;";
    // Context and list are required; an empty list passes this test.
    if ((ctx != null) && (instanceID != null))
    {
      Connection conn = null;

      // Get connection from callercontext

      try
      {
        conn = ctx.getConnection();
        if (conn == null)
        {
          throw new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "CONNECTION_ERROR", null, null);
        }
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List): Failed to get connection." + se, se);
        }
        throw new EventManagerException(se);
      }

      ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;
      ArrayDescriptor EV_ROWSCN_ARRAY_DESC = null;

      try
      {
        EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);
        EV_ROWSCN_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_INTEGER_ARRAY", conn);

        // Ids go as raw byte arrays, in list order.
        Object[] evtIDS = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          String evtId = instanceID.get(i).getEventInstanceGUID();
          evtIDS[i] = RAW.hexString2Bytes(evtId);
        }
        ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);

        // The row SCNs go in the same order, so element i of both collections describes the same
        // event.
        Object[] currRowSCNs = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          long scn = instanceID.get(i).getRowSCN();
          currRowSCNs[i] = scn;
        }
        ARRAY evtRowSCNs = new ARRAY(EV_ROWSCN_ARRAY_DESC, conn, currRowSCNs);
        stmt = (OracleCallableStatement) conn.prepareCall(sql);
        stmt.setARRAY(1, evtInstances);
        stmt.setARRAY(2, evtRowSCNs);
        stmt.registerOutParameter(3, java.sql.Types.ARRAY, "MGMT_INTEGER_ARRAY");
        stmt.registerOutParameter(4, java.sql.Types.ARRAY, "MGMT_EVENT_ARRAY");

        stmt.execute();

        // get the rowscns
        List<Long> rowSCNs = null;
        // The returned SCNs are collected in order.
        ARRAY scnArr = stmt.getARRAY(3);
        if (scnArr != null)
        {
          rowSCNs = new ArrayList<Long>();
          Datum[] rowscn = scnArr.getOracleArray();
          for (int i = 0; i < rowscn.length; i++)
          {
            rowSCNs.add(rowscn[i].longValue());
          }
        }

        // get the detailed event array
        ARRAY dEventArr = stmt.getARRAY(4);
        List<DetailedEvent> detailEvents = null;

        // The i-th event takes the i-th SCN, so both OUT collections must have the same order and
        // length. A null event collection makes the method return null.
        if (dEventArr != null)
        {
          detailEvents = new ArrayList<DetailedEvent>();
          Object[] o = (Object[]) dEventArr.getArray();

          for (int i = 0; i < o.length; i++)
          {
            STRUCT eventObj = (STRUCT) o[i];
            DetailedEvent dEvent = DetailedEvent.createDetailedEvent(eventObj, rowSCNs.get(i));
            detailEvents.add(dEvent);
          }
        }

        return detailEvents;
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event. Error: " + se.getMessage(), se);
        }

        // Check if this is one of the ORA exceptions we capture
        int sqlcode = se.getErrorCode();
        String sqlErrMsg = se.getMessage();
        if ((sqlcode == 20390) || (sqlcode == 20391)
            || (sqlcode == 20392)
            || (sqlcode == 20393))
        {
          // parse the exception message
          ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, se);
        }
        else
        {
          throw new EventManagerException(se);
        }
      }
      catch (EventMetadataUnavailableException ue)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event, metadata unavailable. Error: "
                      + ue.getMessage(), ue);
        }
        throw new EventManagerException(ue);
      }
      catch (EventInstantiationFailException ie)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event, instantiation failed. Error: "
                      + ie.getMessage(), ie);
        }
        throw new EventManagerException(ie);
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
    }
    else
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method clearStatelessEvent(List): connection or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }
  }

  private List<DetailedEvent> getDetailedEvent(CallerContext ctx, List<EventInstanceID> instanceID, boolean forViewPurpose,
                                               boolean doPrivCheck) throws EventManagerException
  {
    OracleCallableStatement stmt = null;
    // Same procedure as the single form, here with a GUID collection in bind 1 and collections
    // back in binds 2 and 3.
    String sql = "BEGIN EM_EVENT_MANAGER.get_event_detail(?, ?, ?, ?, ?); END;";

    Connection conn = null;
    // Context and list are required.
    if ((ctx != null) && (instanceID != null))
    {

      // Get connection from callercontext
      try
      {
        conn = ctx.getConnection();

        if (conn == null)
        {
          throw new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "CONNECTION_ERROR", null, null);
        }
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List): Failed to get connection." + se, se);
        }
        throw new EventManagerException(se);
      }

      ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;

      try
      {
        EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);

        Object[] evtIDS = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          String evtId = instanceID.get(i).getEventInstanceGUID();
          evtIDS[i] = RAW.hexString2Bytes(evtId);
        }
        ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);

        stmt = (OracleCallableStatement) conn.prepareCall(sql);
        stmt.setARRAY(1, evtInstances);
        // SCNs come back as MGMT_INTEGER_TABLE here, while the list clear uses MGMT_INTEGER_ARRAY.
        stmt.registerOutParameter(2, java.sql.Types.ARRAY, "MGMT_INTEGER_TABLE");
        stmt.registerOutParameter(3, java.sql.Types.ARRAY, "MGMT_EVENT_ARRAY");
        // Same flag values as the single-event form.
        if (forViewPurpose)
        {
          stmt.setInt(4, 0);
        }
        else
        {
          stmt.setInt(4, 1);
        }
        if (doPrivCheck)
        {
          stmt.setInt(5, 1);
        }
        else
        {
          stmt.setInt(5, 0);
        }

        stmt.execute();

        // get the rowscns
        List<Long> rowSCNs = null;
        ARRAY scnArr = stmt.getARRAY(2);
        if (scnArr != null)
        {
          rowSCNs = new ArrayList<Long>();
          Datum[] rowscn = scnArr.getOracleArray();
          for (int i = 0; i < rowscn.length; i++)
          {
            rowSCNs.add(rowscn[i].longValue());
          }
        }

        // get the detailed event array
        ARRAY dEventArr = stmt.getARRAY(3);
        List<DetailedEvent> detailEvents = null;

        // A null collection yields null; bulk callers treat null like an empty result.
        if (dEventArr != null)
        {
          detailEvents = new ArrayList<DetailedEvent>();
          Object[] o = (Object[]) dEventArr.getArray();

          for (int i = 0; i < o.length; i++)
          {
            STRUCT eventObj = (STRUCT) o[i];
            // The i-th event takes the i-th SCN.
            DetailedEvent dEvent = DetailedEvent.createDetailedEvent(eventObj, rowSCNs.get(i));
            detailEvents.add(dEvent);

            // Update event custom view cache
            EventInstanceID reqId = null;
            // The requesting ID is found by GUID with a linear scan, so n returned events against
            // m requested IDs take up to n·m comparisons; an event without a match leaves reqId
            // null, which updateEventCustomViewCache ignores.
            String guid = dEvent.getInstanceID().getEventInstanceGUID();
            for (int j = 0; j < instanceID.size() && reqId == null; j++)
            {
              if (guid.equals(instanceID.get(j).getEventInstanceGUID()))
              {
                reqId = instanceID.get(j);
              }
            }
            updateEventCustomViewCache(ctx, dEvent, reqId);
          }
        }

        return detailEvents;
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event. Error: " + se.getMessage(), se);
        }

        // Check if this is one of the ORA exceptions we capture
        int sqlcode = se.getErrorCode();
        String sqlErrMsg = se.getMessage();
        if ((sqlcode == 20390) || (sqlcode == 20391)
            || (sqlcode == 20392)
            || (sqlcode == 20393))
        {
          // parse the exception message
          ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, se);
        }
        else
        {
          throw new EventManagerException(se);
        }
      }
      catch (EventMetadataUnavailableException ue)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event, metadata unavailable. Error: "
                      + ue.getMessage(), ue);
        }
        throw new EventManagerException(ue);
      }
      catch (EventInstantiationFailException ie)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event, instantiation failed. Error: "
                      + ie.getMessage(), ie);
        }
        throw new EventManagerException(ie);
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
    }
    else
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getDetailedEvent(List): CallerContext or event instances is null.");
      }
      throw new MissingArgumentException(
                                         "One or more parameter to method EventManager.getDetailedEvent(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.getDetailedEvent(): CallerContext, List<EventInstanceID>" }, null);
    }
  }

  private void generateSystemAnnotations(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    // The change list comes from the DetailedEvent; a null list means no annotations.
    Set<String> changeAttribs = event.getAttributeChangeList();

    if (changeAttribs != null)
    {
      if (s_log.isDebugEnabled())
      {
        EventInstanceID instanceID = event.getInstanceID();
        s_log.debug("Method generateSystemAnnotations(): Event instance = " + instanceID.getEventInstanceGUID() + ". Attribute change list size ="
                    + changeAttribs.size());
      }
      Iterator<String> it = changeAttribs.iterator();
      while (it.hasNext())
      {
        String aName = it.next();
        // Each recognised system attribute name maps to the generator its dedicated update method
        // uses; only the first matching branch runs per name.
        if ("sys_priority".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for priority change.");
          }
          generateSysAnnotForPriority(ccxt, event);
        }
        else if ("sys_owner".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for owner change.");
          }
          generateSysAnnotForOwner(ccxt, event);
        }
        else if ("sys_impact".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for impact change.");
          }
          generateSysAnnotForImpact(ccxt, event);
        }
        else if ("sys_urgency".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for urgency change.");
          }
          generateSysAnnotForUrgency(ccxt, event);
        }
        else if ("sys_itil_type".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for ITIL type change.");
          }
          generateSysAnnotForITILType(ccxt, event);
        }
        else if ("sys_orcl_sr_id".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for Oracle SR ID change.");
          }
          generateSysAnnotForORCLSRId(ccxt, event);
        }
        else if ("sys_resolution_state".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for resolution state change.");
          }
          generateSysAnnotForRS(ccxt, event);
        }
        else if ("sys_severity".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for severity change.");
          }
          generateSysAnnotForSeverity(ccxt, event);
        }
        else if ("sys_escalated".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for escalation change.");
          }
          generateSysAnnotForEscalate(ccxt, event);
        }
        else if ("sys_suppressed".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for suppression change.");
          }
          generateSysAnnotForSuppress(ccxt, event);
        }
        else if ("sys_acknowledge".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for ack change.");
          }
          generateSysAnnotForACK(ccxt, event);
        }
        else
        {
          // Check if the change is a custom attribute
          EventMetadataManager mgr = EventMetadataManager.getInstance();
          // A name that is neither a listed system attribute nor a valid custom attribute produces
          // no annotation.
          if (mgr.isValidCustomAttribute(aName))
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method generateSystemAnnotations(): Generating annotation for custom attribute change.");
            }
            generateSysAnnotForCustAttrib(ccxt, event, aName);
          }
        }
      }

    }
  }

  private void generateSysAnnotForPriority(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    // The annotation is built from the priority the event holds now, after the change.
    PriorityCode pCode = event.getPriorityCode();
    String label = "";
    String labelNLSID = "";

    try
    {
      // Missing metadata raises EventMetadataUnavailableException, rethrown as
      // EventManagerException, which the update methods wrap as EventManagerUpdateException.
      EventPriority priority = pCode.getPriority();
      label = priority.getLabel();
      labelNLSID = priority.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Priority changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "PRIORITY_UPDATE";
    // With label L, NLS id N and user u, msgParams is "L;N&u" and msg is "Priority changed to L by
    // u": a semicolon pairs a label with its NLS id and an ampersand separates parameters.
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    // Dated with the event's repository date and tagged with its current severity, like every
    // generated annotation here.
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());

    event.addAnnotation(ann);
  }

  private void generateSysAnnotForImpact(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    ImpactCode iCode = event.getImpactCode();

    String label = "";
    String labelNLSID = "";

    try
    {
      // Same shape as the priority annotation, resolved from the ImpactCode.
      EventImpact impact = iCode.getImpact();
      label = impact.getLabel();
      labelNLSID = impact.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Impact changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "IMPACT_UPDATE";
    // Same format, "L;N&u", under key IMPACT_UPDATE.
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());

    event.addAnnotation(ann);
  }

  private void generateSysAnnotForUrgency(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    UrgencyCode uCode = event.getUrgencyCode();
    String label = "";
    String labelNLSID = "";

    try
    {
      // Same shape, resolved from the UrgencyCode.
      EventUrgency urgency = uCode.getUrgency();
      label = urgency.getLabel();
      labelNLSID = urgency.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Urgency changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "URGENCY_UPDATE";
    // "L;N&u" under URGENCY_UPDATE.
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());
    event.addAnnotation(ann);
  }

  private void generateSysAnnotForORCLSRId(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    String srId = event.getORCLSRId();
    StringBuilder b = null;

    // Any SR id other than the empty string gets ORCL_SR_ID_SET with parameters "id&user"; the
    // empty string gets ORCL_SR_ID_UNSET with the user alone.
    if (!srId.equals(""))
    {
      b = new StringBuilder("Oracle SR ID set to ");
      b.append(srId).append(" by ").append(annotatedBy);
      msg = b.toString();
      nlsID = "ORCL_SR_ID_SET";
      msgParams = srId + "&" + annotatedBy;
    }
    else
    {
      b = new StringBuilder("Oracle SR ID removed by ");
      b.append(annotatedBy);
      msg = b.toString();
      nlsID = "ORCL_SR_ID_UNSET";
      msgParams = annotatedBy;
    }
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());
    event.addAnnotation(ann);
  }

	private void generateSysAnnotForITILType(CallerContext ccxt,
			DetailedEvent event) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		// The only parameter is the user, in both branches.
		String msgParams = annotatedBy;
		ITILType itilType = event.getITILType();

		StringBuilder b = null;

		// Only ITILType.INCIDENT gives the incident message; any other type gives the removal
		// message under ITIL_TYPE_EVENT_SET.
		if (itilType.equals(ITILType.INCIDENT)) {
			msg = "Event is marked as incident by " + annotatedBy;
			nlsID = "ITIL_TYPE_INCIDENT_SET";
		} else {
			msg = "Incident flag is removed by " + annotatedBy;
			nlsID = "ITIL_TYPE_EVENT_SET";
		}

		
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForOwner(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		StringBuilder b = new StringBuilder("Assigned to ");
		// The owner appears in both message and parameters: owner o and user u give "Assigned to o
		// by u" and "o&u".
		b.append(event.getOwner()).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "OWNER_UPDATE";
		msgParams = event.getOwner() + "&" + annotatedBy;;

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForRS(CallerContext ccxt, DetailedEvent event)
			throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		String rState = event.getResolutionState();
		String label = "";
		String labelNLSID = "";

		EventMetadataManager mgr = EventMetadataManager.getInstance();
		try {
			// The state string is resolved through EventMetadataManager to its label and NLS id.
			EventResolutionState state = mgr.getResolutionState(rState);
			label = state.getResolutionStateLabel();
			labelNLSID = state.getNLSID();
		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}

		StringBuilder b = new StringBuilder("Status changed to ");
		b.append(label).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "RESOLUTION_STATE_UPDATE";

		// With label L, NLS id N and user u the parameters are "L;N&u"; a null or empty NLS id
		// gives "L&u".
		if((labelNLSID != null) && (!(labelNLSID.equals("")))) {
			msgParams =  label + ";" + labelNLSID + "&" + annotatedBy;
		} else {
			msgParams =  label + "&" + annotatedBy;
		}

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForSeverity(CallerContext ccxt,
			DetailedEvent event) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
	
		// Reads whatever severity the event holds when called; the clear methods call it on the
		// event the repository returned from the clear.
		SeverityCode sCode = event.getSeverityCode();
		String label = "";
		String labelNLSID = "";
		try {
			EventSeverity severity = sCode.getSeverity();
			label = severity.getLabel();
			labelNLSID = severity.getNLSID();
		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}
		StringBuilder b = new StringBuilder("Severity changed to ");
		b.append(label).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "SEVERITY_UPDATE";
		// Built as "L;N&u" regardless of the NLS id's value, unlike the resolution-state form.
		msgParams =  label + ";" + labelNLSID + "&" + annotatedBy;
		
	
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForEscalate(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		
		// Wording depends only on isEscalated.
		if (event.isEscalated()) {
			msg = "Escalated by " + annotatedBy;
			nlsID = "ESCALATED_UPDATE";
		} else {
			msg = "Escalation removed by " + annotatedBy;
			nlsID = "DEESCALATED_UPDATE";
		}
		
		msgParams = annotatedBy;
		
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForSuppress(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		
		// Suppressed events get a message by suppression type; otherwise the removal message
		// UNSUPRESS_UPDATE with the user alone.
		if (event.isSuppressed()) {
			StringBuilder paramBuilder = new StringBuilder(annotatedBy);
			StringBuilder msgBuilder = new StringBuilder("Suppressed by ");
			msgBuilder.append(annotatedBy);
			
			IEventSuppression sInfo = event
					.getSuppressionInfo();
			SuppressionType sType = sInfo.getType();
			// Types are compared with equals; the first match wins.
			if (sType.equals(SuppressionType.UNTIL_MANUALLY_CLEARED)) {
				msgBuilder.append(" until manually cleared.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_MANUAL_CLEARED";
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_SPECIFIED_DATE)) {
				Date dt = sInfo.getSuppressUntilDate();
				// A new SimpleDateFormat per call keeps the formatter confined to this call, since
				// SimpleDateFormat is not thread-safe.
				SimpleDateFormat formatter = new SimpleDateFormat(
						ANNOTATE_SUPPRESS_UNTIL_DATE_FORMAT);
				// TimeZone.getTimeZone falls back to GMT for an unknown zone id, so an
				// unrecognised display time zone formats in GMT.
				TimeZone tz = TimeZone.getTimeZone(event.getDisplayTimezone());
				formatter.setTimeZone(tz);
				String dtFormat = formatter.format(dt);
				msgBuilder.append(" until ").append(dtFormat);
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_DATE";
				// Parameters are "user&formatted date".
				paramBuilder.append("&").append(dtFormat);
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_STATE_CHANGE)) {
				msgBuilder.append(" until severity changes.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_STATE_CHANGE";
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_CLEARED)) {	
				msgBuilder.append(" until clear severity is generated.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_CLEAR";
				msgParams = paramBuilder.toString();	
			} else if (sType.equals(SuppressionType.UNTIL_ROOT_CAUSE_CLEARED)) {
				msgBuilder.append(" until root cause is cleared.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_RC_CLEAR";
				msgParams = paramBuilder.toString();	
			} else {
				// Any other type gets the plain SUPPRESS_UPDATE message.
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE";
				msgParams = paramBuilder.toString();
			}
		} else {
			msg = "Suppression removed by " + annotatedBy;
			nlsID = "UNSUPRESS_UPDATE";
			msgParams = annotatedBy;
		}

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);
	}

	private void generateSysAnnotForACK(CallerContext ccxt, DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		// The user is the only parameter.
		msg = "Acknowledged by " + annotatedBy;
		nlsID = "ACKNOWLEDGEMENT_UPDATE";
		msgParams = annotatedBy;

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForCustAttrib(CallerContext ccxt,
			DetailedEvent event, String aName) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		try {
			String val = event.getCustomAttribValueOf(aName);
			EventMetadataManager mgr = EventMetadataManager.getInstance();
			// Missing metadata for the attribute surfaces as EventMetadataUnavailableException,
			// rethrown as EventManagerException.
			EventAttribute cAttrib = mgr.getCustomAttribute(aName);
			String label = cAttrib.getLabel();
			String labelNLSID = cAttrib.getNLSID();
			StringBuilder b = new StringBuilder(label);
			b.append(" changed to ").append(val).append(" by ")
					.append(annotatedBy);
			msg = b.toString();

			// With label L, NLS id N, value v and user u the parameters are "L;N&v&u"; without an
			// NLS id they are "L&v&u".
			if((labelNLSID != null) && (!(labelNLSID.equals("")))) {
				msgParams =  label + ";" + labelNLSID + "&" + val + "&" + annotatedBy;
			} else {
				msgParams =  label + "&" + val + "&" + annotatedBy;
			}

			nlsID = "CUSTOM_ATTRIBUTE_UPDATE";

			EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
					resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
					event.getRepoDate(), event.getSeverityCode());
			event.addAnnotation(ann);

		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}

	}

	private ErrorInstance checkEventStale(DetailedEvent repoEvent,
			EventInstanceID instanceID) {
		ErrorInstance retErr = null;
		String repoInstanceId = repoEvent.getInstanceID()
				.getEventInstanceGUID();
		String tempInstanceId = instanceID.getEventInstanceGUID();

		// Comparing two different events throws LocalizedIllegalArgumentException with
		// INVALID_INSTANCE_COMPARE rather than returning an error entry.
		if (!(repoInstanceId.equals(tempInstanceId))) {
			throw new LocalizedIllegalArgumentException("Instance Ids for comparison doesnot match.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_INSTANCE_COMPARE", null, null);
		}

		long repoSCN = repoEvent.getInstanceID().getChangeID();
		long scn = instanceID.getChangeID();

		// Equal change ids mean current and return null; any difference returns a stale
		// ErrorInstance with EVENT_STALE_ERROR and 200001.
		if (scn != repoSCN) {
			String evtGUID = instanceID.getEventInstanceGUID();
			if (s_log.isInfoEnabled()) {
				s_log.info("Method checkEventStale(): Event instance = "
						+ evtGUID + " is stale.");
			}
			ExceptionMessage msg = new ExceptionMessage(
					"Event in repository has changed.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"EVENT_STALE_ERROR", null);
			retErr = new ErrorInstance(evtGUID,
					200001, msg);
		}
		return retErr;

	}

	private List<String> getPrivilege(Connection conn, String usrID,
			List<EventInstanceID> eventInstanceIDs)
			throws EventOperationFailedException {
		// Null or empty input returns null; otherwise the GUIDs go, in order, to
		// EventUtility.getPrivilege.
		if (eventInstanceIDs != null && eventInstanceIDs.size() != 0) {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < eventInstanceIDs.size(); i++) {
				String id = (eventInstanceIDs.get(i)).getEventInstanceGUID();
				ids.add(id);
			}
			return EventUtility.getPrivilege(conn, usrID, ids);
		}
		return null;
	}

	// convenience method
	private boolean hasPriv(Connection conn, String usrID,
			EventInstanceID eventInstanceID)
			throws EventOperationFailedException {
		// A null id counts as no privilege rather than an error.
		if (eventInstanceID == null) {
			return false;
		}

		String id = eventInstanceID.getEventInstanceGUID();
		return EventUtility.hasPriv(conn, usrID, id);
	}

	/**
	 * Updates the EM cache for the given user when the row SCN of the event
	 * in the repository differs from the old one.
	 */
	private void updateEventCustomViewCache(CallerContext ctx,
			DetailedEvent repoEvent, EventInstanceID oldInstanceID) {
		// Any null argument skips the cache update; the bulk load passes null when no requested ID
		// matched.
		if (ctx == null || repoEvent == null || oldInstanceID == null)
			return;

		long oldSCN = oldInstanceID.getRowSCN();
		long repoSCN = repoEvent.getInstanceID().getRowSCN();
		// Compares row SCNs, not the change ids performStaleCheck uses. With the caller holding
		// 100 and the repository 105 the cache is refreshed; equal values leave it untouched.
		if (oldSCN != repoSCN) {
			String usr = ctx.getEmUserName();
			List<String> userList = new ArrayList<String>();
			userList.add(usr);
			// The cache gets repoEvent.clone() cast to EventHeader rather than repoEvent itself,
			// for this one user only.
			EventHeader clonedRepoEvent = (EventHeader)repoEvent.clone();
			
			CacheInfo.handleEventNewOrModified(clonedRepoEvent,
					repoSCN, userList);
		}
		

	}


    public void createCustomView(String viewName, String[] viewOwners, EventFilter eFilter) throws EventManagerException {
    	// saveCustomView with create true.
    	saveCustomView(viewName, viewOwners, eFilter, true);
    }
 
    public void editCustomView(String viewName, String[] viewOwners, EventFilter eFilter) throws EventManagerException {
    	// saveCustomView with create false.
    	saveCustomView(viewName, viewOwners, eFilter, false);
    }

    public void saveCustomView(String viewName, String[] viewOwners,
    		EventFilter eFilter, boolean create) throws EventManagerException {

		long startTime = 0;
		long endTime = 0;

		// Name validation runs first, before any connection is taken.
		try {
			// Validate the view name
			EventUtility.validateCustomViewName(viewName);
		} catch (EventOperationFailedException ofe) {
			throw new EventManagerException(ofe);
		}

		if (s_log.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
		}

		OracleCallableStatement stmt = null;
		// create_custom_view or edit_custom_view, both taking the view object and an owner
		// collection.
		String sql = "BEGIN EM_EVENT_MANAGER.create_custom_view(?, ?); END;";
		if (!create) {
			sql = "BEGIN EM_EVENT_MANAGER.edit_custom_view(?, ?); END;";
		}
		try {
			Connection conn = EMExecutionContext.getExecutionContext()
					.getConnection();
			ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor(
					"MGMT_SHORT_STRING_ARRAY", conn);
			// Owner names go in as a MGMT_SHORT_STRING_ARRAY built from the given array.
			ARRAY viewOwnersArray = new ARRAY(descriptor, conn, viewOwners);

			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			// A view object is assembled to carry name, label, filter and a fixed user string
			// through EventView.toPLSQLObject; the name is used for both name and label.
			EventView dummyView = new EventView();
			dummyView.setName(viewName);
			dummyView.setLabel(viewName);
			dummyView.setUser(new String("dummy"));
			dummyView.setFilter(eFilter);
			stmt.setSTRUCT(1, EventView.toPLSQLObject(conn, dummyView));

			if (null != viewOwnersArray) {
				stmt.setARRAY(2, viewOwnersArray);
			} else {
				stmt.setNull(2, Types.ARRAY,
						"MGMT_SHORT_STRING_ARRAY");
			}
			stmt.execute();
		} catch (SQLException se) {
			// All SQL errors are wrapped unchanged; the event-code parsing used elsewhere is not
			// applied here.
			throw new EventManagerException(se);
		} finally {
			JDBCUtil.close(stmt);
		}

		if (s_log.isDebugEnabled()) {
			endTime = System.currentTimeMillis();
			s_log.debug("Method saveCustomView(): Time taken (ms) ="
					+ (endTime - startTime));
		}
	}

	/**
	 * 
	 * Deletes the given view
	 * 
	 */

	public void deleteCustomView(String labelToDel, String[] viewOwners)
			throws EventManagerException {
		long startTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
		}

		String id = null;
		OracleCallableStatement stmt = null;
		// delete_custom_view takes the view label and the owner collection.
		String sql = "BEGIN EM_EVENT_MANAGER.delete_custom_view(?, ?); END;";

		try {
			Connection conn = EMExecutionContext.getExecutionContext()
					.getConnection();
			ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor(
					"MGMT_SHORT_STRING_ARRAY", conn);
			ARRAY viewOwnersArray = new ARRAY(descriptor, conn, viewOwners);

			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			stmt.setString(1, labelToDel);
			stmt.setARRAY(2, viewOwnersArray);
			stmt.execute();

		} catch (SQLException se) {
			throw new EventManagerException(se);
		} finally {
			JDBCUtil.close(stmt);
		}

		if (s_log.isDebugEnabled()) {
			endTime = System.currentTimeMillis();
			s_log.debug("Method saveView(): Time taken (ms) ="
					+ (endTime - startTime));
		}
	}

	public void removeCacheForView(CallerContext ctx, String viewId) {
		// Removes only the cached data for this user and view; the repository is not touched.
		CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ctx), viewId);
	}
	

	/**
	 * Helper method to obtain a connection
	 */

	private Connection getConnection(CallerContext ccxt)
			throws EventManagerException {
		Connection conn = null;

		try {
			// The connection belongs to the caller context; this method neither opens nor closes
			// it.
			conn = ccxt.getConnection();
			// A context without a connection raises LocalizedIllegalArgumentException with
			// CONNECTION_ERROR; SQL failures while fetching are wrapped as EventManagerException.
			if (conn == null) {
				throw new LocalizedIllegalArgumentException(
						"Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"CONNECTION_ERROR", null, null);
			}

		} catch (SQLException se) {
			if (s_log.isDebugEnabled()) {
				s_log.debug("Method validateConn(): Failed to get connection."
						+ se, se);
			}
			throw new EventManagerException(se);
		}
		return conn;

	}
	

	/**
	 * Helper method to perform stale checks
	 */
	private void performStaleCheck(DetailedEvent repoEvent,
			EventInstanceID instanceID) throws EventStaleException {

		// Compares change ids: a caller holding 100 against a repository value of 100 passes,
		// while 101 throws EventStaleException with EVENT_STALE_ERROR and 200001.
		long repoSCN = repoEvent.getInstanceID().getChangeID();
		long scn = instanceID.getChangeID();
		if (scn != repoSCN) {
			if (s_log.isDebugEnabled()) {
				s_log.debug("Method performStaleCheck(DetailedEvent, EventInstanceID): Event instance = "
						+ instanceID.getEventInstanceGUID()
						+ " is stale. Passed Row SCN = "
						+ scn
						+ " and Repository Row SCN = " + repoSCN);
			}
			throw new EventStaleException("Event in repository has changed.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"EVENT_STALE_ERROR", null, null,
					200001);
		}
	}
}
