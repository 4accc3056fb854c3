package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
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
  private static final String         MGMT_SHORT_STRING_ARRAY             = "MGMT_SHORT_STRING_ARRAY";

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
    return mInstance;
  }

  public DetailedEvent getEvent(CallerContext ccxt, EventInstanceID instanceID)
      throws EventManagerException, EventStaleException
  {
    // The two-argument forms always run the stale check.
    return getEvent(ccxt, instanceID, true);
  }

  public DetailedEvent getEvent(CallerContext ccxt, EventHeader eHeader)
      throws EventManagerException, EventStaleException
  {
    // The two-argument forms always run the stale check.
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
    // Both arguments are required. An empty header is not checked here, only a null one.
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

    // The event is always read fresh from the repository by its instance id.
    EventInstanceID instanceID = eHeader.getInstanceID();
    DetailedEvent repoEvent = getDetailedEvent(ccxt, instanceID,
       true, false);

    // When privCheck is true, performStaleCheck compares the fetched event with the given instance
    // id and may throw EventStaleException.
    if (privCheck)
      performStaleCheck(repoEvent, eHeader.getInstanceID());

    return repoEvent;
  }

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
      // This result comes through CacheManager. getEventsFromRepository bypasses the cache.
      return CacheManager.getEvents(ccxt, eFilter);
  }

  private static final String        EVENT_MAX_ROWS_TO_FETCH = "oracle.sysman.emSDK.eml.maxRows";
  public static final int            DEFAULT_MAX_ROWS_TO_FETCH = 2000;

  /**
   * The configuration property is read on every call. When the property is not set, the limit is
   * 2000 rows.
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
    // An empty view id is rejected just like a null one.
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
    // This local variable hides the field of the same name. Because the method is static, it has
    // to fetch the singleton to obtain a connection before the scope check.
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

    // A null or empty view id and a null context are all rejected before any connection is taken.
    if (viewId == null || 0 == viewId.length() || ccxt == null)
    {
      if (s_log.isDebugEnabled())
      {
       s_log.debug("getEventsFromRepository(): view id or context is invalid.");
      }

      // This method reports bad input as LocalizedIllegalArgumentException, whereas the other
      // public methods use MissingArgumentException.
      throw new LocalizedIllegalArgumentException(
          "One or more parameter to method is either null or empty.",
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
          "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    Connection conn = getConnection(ccxt);

    // get view definition
    EventView viewDefn = getView(viewId);

    // build filter sql
    EventFilter filter = viewDefn.getFilter();
    // The view's filter supplies both the SQL text and its bind parameters. Both are read from the
    // same FilterSQL, so they stay in step.
    FilterSQL filterSQL = filter.generateSQL();
    int customMaxRows = ccxt.getMaxRowsPerView();
    int siteMaxRows = EventManager.getMaxRowsToFetch();

    // The per-view row limit from the caller context may never exceed the site-wide limit.
    if (customMaxRows > siteMaxRows)
      customMaxRows = siteMaxRows;
    // One row beyond the cap is requested so that the caller can tell the view held more rows than
    // the limit. For example, a view limit of 5000 with the site limit of 2000 is capped to 2000
    // and then raised to 2001. If 2001 headers come back, the result overflowed, so the returned
    // list may hold one more than the cap.
    customMaxRows++; // So that we know when the query returns more than MAX ROWS
    filterSQL.setMaxRowsToFetch(customMaxRows);

    String sqlString = filterSQL.getEventViewSQL();
    List<FilterSQLParam> sqlParams = filterSQL.getParameters();

    // OK, we have the sql now, execute it.
    OraclePreparedStatement pStmt = null;
    OracleResultSet allCursor = null;
    // The list is filled by one thread in this method and returned to the caller as it is.
    List<EventHeader> retEvents = new Vector<EventHeader>();

    if (s_log.isDebugEnabled())
    {
      s_log.debug("Method getEventsFromRepository(): Executing sql="
                    + sqlString);
      // The timing is only taken when debug logging is on. Otherwise startTime stays 0 and no
      // elapsed time is logged.
      startTime = System.currentTimeMillis();
    }

    try
    {
      pStmt = (OraclePreparedStatement) conn.prepareStatement(sqlString);

      // Bind the filter parameters, if there are any.
      if (sqlParams != null)
      {
        for (int i = 0; i < sqlParams.size(); i++)
        {
          FilterSQLParam param = sqlParams.get(i);
          
          int paramType = param.getDataType();
          // JDBC parameter indexes are 1-based, so list position i binds the (i+1)th placeholder.
          // The list order must therefore match the placeholder order in the generated SQL.
          int idx = i + 1;
          
          // 1 = string parameter, 2 = numeric parameter
          switch (paramType)
          {
          // Type 1 is bound as a string.
          case 1:
        	
            pStmt.setString(idx, param.getStrParamValue());
            if (s_log.isDebugEnabled()) 
              s_log.debug("Parameter(" + idx + "): " + param.getStrParamValue());
            
            break;
            
          // Type 2 is bound as an Oracle NUMBER.
          case 2:
        	  
            pStmt.setNUMBER(idx, param.getNumericParamValue());
            
            if (s_log.isDebugEnabled())
              s_log.debug("Parameter(" + idx + "): " + param.getNumericParamValue());
            
            break;
          }
        }
      }

      // Rows are fetched from the repository 100 at a time per round trip.
      pStmt.setFetchSize(EventManager.RESULTS_FETCH_SIZE);
      allCursor = (OracleResultSet) pStmt.executeQuery();

      // The cursor is checked for null before each advance, so a missing cursor yields an empty
      // list.
      while (null != allCursor && allCursor.next())
      {
        try
        {
          EventHeader nextEvent = EventHeader.createEventHeader(allCursor);

          // A null header is skipped without error, so the count can be lower than the number of
          // rows fetched.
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

          // A single row that cannot be turned into a header aborts the whole fetch. Headers
          // already collected are discarded, and the finally block still closes the cursor and
          // statement.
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
      
      int sqlcode = e.getErrorCode();
      String sqlErrMsg = e.getMessage();

      // SQL errors with these four codes carry a message that EventUtility parses into a
      // structured ExceptionMessage. Any other SQL error is wrapped as it is. The same split
      // appears in every repository call in this class.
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

  /**
   * Names of SQL collection types and object types known to the repository follow.
   */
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
    Connection conn = getConnection(ccxt);

    if (s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    // Get the event's instance GUID.
    String eventInstanceGUID = instanceID.getEventInstanceGUID();
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT annotation_date, annotation_type, annotation_user, ");
    buf.append("message, message_nlsid, message_params, resource_bundle, ");
    buf.append("sys_severity, annotation_seq FROM mgmt_event_annotations WHERE ");
    // The instance GUID is bound as hex text and converted to RAW inside the SQL.
    buf.append("sys_event_instance_id = HEXTORAW(?");
    // Hidden annotations are left out. Ordering by date and then by sequence keeps annotations
    // that share a date in a fixed order.
    buf.append(") AND is_hidden = 0 order by annotation_date, annotation_seq");

    // OK, have sql, execute it.
    String sql = buf.toString();

    PreparedStatement s = null;
    ResultSet rs = null;

    List<EventAnnotation> annotations = new ArrayList<EventAnnotation>();
    try
    {
      s = conn.prepareStatement(sql);
      s.setString(1, eventInstanceGUID);
      rs = s.executeQuery();
      while (rs.next())
      {
        Timestamp ts = rs.getTimestamp(1);

        // Timestamp to Date.
        Date dt = new Date(ts.getTime());

        int type = rs.getInt(2);
        AnnotateType aType = AnnotateType.getAnnotateType(type);

        String usr = rs.getString(3);
        String msg = rs.getString(4);
        String nlsid = rs.getString(5);
        String msgParams = rs.getString(6);
        String resBundle = rs.getString(7);
        int sevVal = rs.getInt(8);
        long annotSeq = rs.getLong(9);

        SeverityCode sCode = SeverityCode.getSeverityCode(sevVal);

        // The severity is mapped from its stored integer through SeverityCode, and the annotation
        // type through AnnotateType.
        EventAnnotation ann = new EventAnnotation(msg, nlsid, msgParams,
          resBundle, usr, aType, false, dt, sCode);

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
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Same error split as in the other repository calls. Only the four listed codes are parsed
      // for a structured message.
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
      // The statement and result set are closed on both the success path and the error path.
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
    return annotations;
  }

  /*---------------------------------------------------------------------
   Class-level variables
   ---------------------------------------------------------------------*/
  private static final String        MGMT_EV_ANNOTATION_ARRAY            = "MGMT_EV_ANNOTATION_ARRAY";
  private static final String        MGMT_EV_ANNOTATION_OBJ              = "MGMT_EV_ANNOTATION_OBJ";

  /*---------------------------------------------------------------------
   View related variables
   ---------------------------------------------------------------------*/
  private static final String        MGMT_EVENT_VIEW_ARRAY               = "MGMT_EV_CVIEW_ARRAY";
  private static final String        MGMT_EVENT_VIEW_OBJ                 = "MGMT_EV_CVIEW_OBJ";

  /*---------------------------------------------------------------------
   Name/value pair collection type
   ---------------------------------------------------------------------*/
  private static final String        SMP_EMD_NVPAIR_ARRAY                = "SMP_EMD_NVPAIR_ARRAY";

  /**
   * These purpose values select between reading for display and reading for update.
   */
  private static final int           FOR_VIEW_PURPOSE                    = 0;
  private static final int           FOR_UPDATE_PURPOSE                  = 1;

  // Flag to know if targets/views require priv check.
  private static final int           PRIV_CHECK_REQUIRED                 = 1;
  private static final int           NO_PRIV_CHECK_REQUIRED              = 0;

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
    // This creates a new view and returns the id produced by the repository.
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
    // This edits an existing view and returns the id reported by the repository.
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
    // Both create and edit return the view id through the first placeholder and take the view
    // object through the second.
    String sql = "BEGIN ? := EM_EVENT_MANAGER.create_view(p_view => ?); END;";

    if (!create)
    {
      sql = "BEGIN ? := EM_EVENT_MANAGER.edit_view(p_view => ?); END;";
    }

    try
    {
      // Views are read and saved on the connection of the current execution context, not on one
      // taken from a CallerContext.
      Connection conn = EMExecutionContext.getExecutionContext()
              .getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall(sql);
      // The view is converted to a PL/SQL object on the same connection that runs the call.
      stmt.setSTRUCT(2, EventView.toPLSQLObject(conn, view));
      stmt.registerOutParameter(1, Types.BINARY);
      stmt.execute();
      id = stmt.getString(1);
    }
    catch (SQLException se)
    {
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

    // The returned id and the elapsed time are only logged when debug was on at the start of the
    // call.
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
      stmt.registerOutParameter(1, oracle.jdbc.OracleTypes.STRUCT,
        MGMT_EVENT_VIEW_OBJ);
      // The view id is given as hexadecimal text and bound as RAW bytes.
      stmt.setRAW(2, new RAW(RAW.hexString2Bytes(viewID)));
      stmt.execute();
      STRUCT viewObj = stmt.getSTRUCT(1);

      // A null object from the procedure leaves the result null, so callers receive null for an id
      // that yields no view.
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
    // Passing true includes system views along with the custom ones.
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
    // Passing false limits the list to views defined by users.
    return getCustomEventViews(false);
  }
}
