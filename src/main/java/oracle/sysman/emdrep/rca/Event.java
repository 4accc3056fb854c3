/*
 * Models one occurrence correlated during root cause analysis. An event is built either from an
 * in-memory source (a severity, a fault test result or an EM event) or by GUID with its fields
 * loaded later from the mgmt_rca_event table. The source constructors copy the target, source GUID
 * and source object, classify the source type, and then derive the event GUID from those values.
 * The message, time and confidence accessors dispatch on whichever source object is set. The
 * database helpers borrow the connection of the given RootCauseAnalysis and cache their answers:
 * init stops once loaded, isStored stops once stored, and getExistingEvent stops after its first
 * check. Equality and hashing use the GUID alone.
 */
package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The loaded flag marks the attributes as filled, either by a source constructor or by init. The
 * stored flag separately records that a row with this GUID was found in mgmt_rca_event.
 */
public class Event
{
  //============================================================================
  // Event
  //   represents a correlated occurrence within the system that is related to
  //   other occurrences
  //============================================================================
  static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

  //============================================================================
  // Attributes
  //============================================================================
  private boolean         loaded = false;

  /**
   * Identity of the event; equals and hashCode rely on it. It stays null until genGuid succeeds or
   * the id constructor supplies it.
   */
  private String          guid;

  /**
   * Holds one of the SOURCE_* codes; init reads it back from the SOURCE_TYPE column.
   */
  private int             sourceType;
  private String          sourceGuid;
  /**
   * setTarget keeps this in step with target, but init sets it from the event row independently of
   * the Target it builds.
   */
  private String          targetGuid;
  private Target          target;
  /**
   * Once true, isStored answers without querying again.
   */
  private boolean         stored = false;

  private RootCauseAnalysis rca;

  private String        emdUrl;
  private String        eventAction;
  /**
   * These two fields memoize getExistingEvent; a null existingEvent after the check means no
   * usable prior event was found.
   */
  private boolean       checkedExisting;
  private Event         existingEvent;

  // attributes for service failure
  private RcaHeader               serviceFailureSummary;

  //============================================================================
  // Specific sources of event
  //============================================================================
  private FaultTestResult         result;
  /**
   * The source constructors set at most one of result, severity and emEvent. The accessors test
   * them in a fixed order, so that order decides which source wins if several are set later.
   */
  private Severity                severity;
  private EMEvent                 emEvent;
  private FaultTest               test;

  //============================================================================
  // Event Source Types
  //============================================================================
  public static final int SOURCE_UNDEFINED       = -1;
  /**
   * Status versus metric variants are chosen by whether the source's metric reports isStatus().
   */
  public static final int SOURCE_STATUS_SEVERITY = 0;
  public static final int SOURCE_STATUS_TEST      = 1;
  public static final int SOURCE_METRIC_SEVERITY = 2;
  public static final int SOURCE_METRIC_TEST      = 3;
  public static final int SOURCE_EMEVENT          = 4;

  // GENERIC CONSTRUCTORS
  protected Event()
  {
    // Starting undefined keeps genGuid from producing a GUID until a real source type is assigned.
    sourceType = SOURCE_UNDEFINED;
  }

  /**
   * Leaves loaded false, so init must run to fill the source and target fields from the database
   * for this GUID.
   */
  protected Event(String id)
  {
    this();
    guid = id;
    sourceType = SOURCE_UNDEFINED;
  }

  //============================================================================
  // Event Constructors
  //============================================================================
  protected Event(RootCauseAnalysis rca,
                  Severity severity)
  {
    this( rca,
          severity,
          null);
  }

  protected Event(RootCauseAnalysis rca,
                  Severity severity,
                  FaultTest test)
  {
    this();
    this.rca = rca;

    // setTarget dereferences the target, so the severity must carry a non-null target.
    setTarget(severity.getTarget());
    setSourceGuid(severity.getGuid());
    setSeverity(severity);
    setFaultTest(test);

    if( severity.getMetric().isStatus())
    {
      setSourceType(SOURCE_STATUS_SEVERITY);
    }
    else
    {
      setSourceType(SOURCE_METRIC_SEVERITY);
    }

    // Runs after the source fields are set because the GUID is built from the source type, source
    // GUID and the severity's collection time.
    genGuid();

    // Marking the event loaded here stops init from overwriting these in-memory values with a
    // database lookup.
    setLoaded(true);
  }

  protected Event(RootCauseAnalysis rca,
                  FaultTestResult result)
  {
    this();
    this.rca = rca;

    // A result event takes its target from the fault test that produced the result, not from the
    // result itself.
    setTarget(result.getFaultTest().getTarget());
    setSourceGuid(result.getGuid());
    setResult(result);

    if( result.getFaultTest().getMetric().isStatus())
    {
      setSourceType(SOURCE_STATUS_TEST);
    }
    else
    {
      setSourceType(SOURCE_METRIC_TEST);
    }

    genGuid();

    setLoaded(true);
  }

  protected Event(RootCauseAnalysis rca,
                  EMEvent emEvent,
                  EMEventTest test)
  {
    this();
    this.rca = rca;

    setTarget(emEvent.getTarget());
    setSourceGuid(emEvent.getEventInstanceGUID());
    setEMEvent(emEvent);
    // The EMEventTest is kept as the event's FaultTest, and getConfidence reads it for EM events.
    setFaultTest(test);

    setSourceType(SOURCE_EMEVENT);

    genGuid();

    setLoaded(true);
  }

  //============================================================================
  // Generate GUID
  //============================================================================
  protected String getGuid()
  {
    return( guid );
  }

  /**
   * The input string is "type;sourceGuid;time". For example, type 1 with source GUID "X" gives
   * "1;X;" followed by the Date text of the event time, or "null" when no time is available. If
   * the type is undefined or the source GUID is null, the existing guid is left unchanged.
   */
  private void genGuid()
  {
    if((getSourceType() != SOURCE_UNDEFINED) &&
       (getSourceGuid() != null))
    {
      guid = GUIDGen.generateGUID(getSourceType() + ";" +
                                  getSourceGuid() + ";" +
                                  getEventTime());
    }
  }

  //===============================================================================
  // getEventTime
  //   return the event time
  //===============================================================================
  public Date getEventTime()
  {
    // The result is checked first, then the severity, the EM event and the service failure
    // summary. An event backed only by a summary still gets a time from it.
    if( getResult() != null)
    {
      return( getResult().getCollectionTime());
    }
    else if( getSeverity() != null)
    {
      return( getSeverity().getCollectionTimestamp());
    }
    else if( getEMEvent() != null)
    {
      return( getEMEvent().getCreationDate());
    }
    else if( getServiceFailureSummary() != null)
    {
      return( getServiceFailureSummary().getEventTime());
    }

    return( null );
  }

  //===============================================================================
  // getEventMessageNlsId
  //   return the nls id for the relevant message for the event
  //===============================================================================
  public String getEventMessageNlsId()
  {
    // Unlike getEventTime, there is no service failure summary branch, so a summary-only event
    // yields a null message id. The same holds for the parameters and message below.
    if( getResult() != null)
    {
      return( getResult().getMessageNlsId());
    }
    else if( getSeverity() != null)
    {
      return( getSeverity().getMessageNlsId());
    }
    else if( getEMEvent() != null)
    {
      return( getEMEvent().getMessageNlsId());
    }

    return( null );
  }

  //===============================================================================
  // getEventMessageParams
  //   return the parameters for the relevant message for the event
  //===============================================================================
  public String getEventMessageParams()
  {
    if( getResult() != null)
    {
      return( getResult().getMessageParams());
    }
    else if( getSeverity() != null)
    {
      return( getSeverity().getMessageParams());
    }
    else if( getEMEvent() != null)
    {
      return( getEMEvent().getMessageParams());
    }

    return( null );
  }

  //===============================================================================
  // getEventMessage
  //   return the message for the event
  //===============================================================================
  public String getEventMessage()
  {
    if( getResult() != null)
    {
      return( getResult().getMessage());
    }
    else if( getSeverity() != null)
    {
      return( getSeverity().getMessage());
    }
    else if( getEMEvent() != null)
    {
      return( getEMEvent().getMessage());
    }

    return( null );
  }

  //===============================================================================
  // getConfidence
  //   return the confidence of the event
  //===============================================================================
  public int getConfidence()
  {
    // A result event uses its result's own fault test. Severity and EM events use the test field
    // passed to the constructor. An event with no source reports 0.
    if( getResult() != null)
    {
      return( getResult().getFaultTest().getTestConfidence());
    }
    else if( getSeverity() != null)
    {
      return( getFaultTest().getTestConfidence());
    }
    else if( getEMEvent() != null)
    {
      return( getFaultTest().getTestConfidence());
    }

    return( 0 );
  }
  protected void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }

  protected void setStored(boolean stored)
  {
    this.stored = stored;
  }

  protected void setFaultTest(FaultTest ft)
  {
    this.test = ft;
  }

  protected FaultTest getFaultTest()
  {
    return( test );
  }

  // check to see if we have a previous version of this event with the same collection type/suspect
  private static final String GET_EXISTING_SQL   =   "SELECT   x.event_guid, x.last_coll_timestamp, x.result_guid, x.last_test_value FROM (  SELECT  e.event_guid, e.source_guid, e.target_guid, e.collection_time,           r.result_guid, r.collection_timestamp, r.last_coll_timestamp,           r.test_value, r.last_test_value   FROM    mgmt_rca_test_result r, mgmt_rca_event e   WHERE   r.metric_test_guid = HEXTORAW(?)   AND     r.result_status = ?   AND     e.source_guid = r.result_guid   ORDER BY  r.collection_timestamp desc    ) x WHERE  rownum = 1";


  /**
   * Check to see if we have a previous version of this result with the same collection type/suspect
   */
  protected Event getExistingEvent(RootCauseAnalysis rca) throws SQLException
  {
    // Only result-based events whose result has a fault test are looked up; every other event
    // returns null without a query.
    if( getSeverity() == null && getResult() != null && getResult().getFaultTest() != null)
    {
      if( checkedExisting) return( existingEvent);

      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
      ResultSet cursor = null;

      // The flag is set before the query runs. If the query throws, later calls return the
      // still-null existingEvent instead of retrying.
      checkedExisting = true;

      try
      {
        conn = rca.getConnection();
        // The query orders this test's results with status 0 by collection time, newest first,
        // joined to their events. It keeps only the newest row through rownum = 1.
        stmt = (OraclePreparedStatement)conn.prepareStatement( GET_EXISTING_SQL);
        stmt.setString( 1, getResult().getFaultTest().getGuid());
        stmt.setInt( 2, 0);
        cursor = stmt.executeQuery();
        while(cursor.next())
        {
          Date lastCollTime = cursor.getTimestamp("LAST_COLL_TIMESTAMP");
          // A prior result last collected before the fault time is treated as too old. The method
          // returns null, and because checkedExisting is already set, later calls also return
          // null.
          if(lastCollTime.before(rca.getFaultTime()))
          {
            return( null);
          }

          // The existing event carries only its GUID and a partial result; its source type stays
          // undefined until init runs.
          existingEvent = new Event(cursor.getString("EVENT_GUID"));
          FaultTestResult exRes = new FaultTestResult(cursor.getString("RESULT_GUID"));
          // The last collection time, not the first, becomes the existing event's time as seen by
          // getEventTime.
          exRes.setCollectionTime(cursor.getTimestamp("LAST_COLL_TIMESTAMP"));
          exRes.setValueStr(cursor.getString("LAST_TEST_VALUE"));
          existingEvent.setResult(exRes);
        }
      }
      finally
      {
        // Only the statement and cursor are closed; the connection belongs to the
        // RootCauseAnalysis and stays open.
        JDBCUtil.close( stmt, cursor);
      }
      return( existingEvent);
    }
    else
    {
      return( null);
    }
  }

  private static final String CHECK_EVT_SQL =  "SELECT event_guid FROM   mgmt_rca_event WHERE  event_guid = ? ";

  /**
   * With check false, the cached flag is returned without a query. With check true, the database
   * is queried only while the event is not yet known to be stored. A miss is not cached, so the
   * next checked call queries again.
   */
  protected boolean isStored(RootCauseAnalysis rca, boolean check) throws SQLException
  {
    if( check && !stored)
    {
      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
      ResultSet cursor = null;

      try
      {
        conn = rca.getConnection();
        stmt = (OraclePreparedStatement)conn.prepareStatement( CHECK_EVT_SQL);
        stmt.setString( 1, guid);
        cursor = stmt.executeQuery();
        if( !cursor.next())
        {
          return( false);
        }
        else
        {
          setStored( true);
        }
      }
      finally
      {
        JDBCUtil.close( stmt, cursor);
      }
    }

    return( stored);
  }

  protected void setTarget(Target target)
  {
    this.target = target;
    // Keeps targetGuid consistent with target; a null target throws here.
    targetGuid = target.getGuid();
  }

  public Target getTarget()
  {
    return target;
  }

  protected void setSourceType( int sourceType)
  {
    this.sourceType = sourceType;
  }

  protected int getSourceType()
  {
    return( sourceType);
  }

  protected void setSourceGuid( String sourceGuid)
  {
    this.sourceGuid = sourceGuid;
  }

  protected String getSourceGuid()
  {
    return( sourceGuid);
  }

  protected void setTargetGuid( String targetGuid)
  {
    this.targetGuid = targetGuid;
  }

  protected String getTargetGuid()
  {
    return( targetGuid);
  }

  private static final String GET_EVT_SQL = "SELECT     e.source_type, e.source_guid, e.target_guid as event_target_guid,    t.target_guid, t.target_name, t.target_type, mtlt.last_load_time, t.timezone_region, t.host_name,     t.type_meta_ver, t.category_prop_1, t.category_prop_2, t.category_prop_3, t.category_prop_4, t.category_prop_5, t.emd_url,     mgmt_service.implements_service_interface(t.target_type) as is_service,     mgmt_rca.is_test_based_avail(t.target_name, t.target_type) as is_test_based,     a.marker_timestamp, ca.current_status, tp.interactive_rca, tp.collect_on_demand FROM   mgmt_rca_event e, mgmt_targets t, mgmt_targets_load_times mtlt, mgmt_availability_marker a, mgmt_current_availability ca, mgmt_rca_target_props tp WHERE  e.event_guid = hextoraw(?) AND    t.target_guid = e.target_guid AND    mtlt.target_guid = t.target_guid AND    e.target_guid = a.target_guid (+) AND    e.target_guid = ca.target_guid (+) AND    e.target_guid = tp.target_guid (+) ";

  /**
   * Events built by the source constructors are already loaded, so this method only queries for
   * events created from a bare GUID. It returns false and leaves the fields untouched when no row
   * matches.
   */
  protected boolean init( RootCauseAnalysis rca) throws SQLException
  {
    // short circuit, if we are already loaded
    if( loaded)
    {
      return( loaded);
    }

    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;

    try
    {
      conn = rca.getConnection();
      stmt = (OraclePreparedStatement)conn.prepareStatement( GET_EVT_SQL);
      stmt.setString( 1, guid);
      cursor = stmt.executeQuery();
      // The joins to mgmt_targets and the load-times table are inner joins, so an event without
      // those rows returns nothing. The marker, current availability and RCA properties use outer
      // joins (+), so their columns may be null.
      while( cursor.next())
      {
        // set the event information
        setSourceType( cursor.getInt("SOURCE_TYPE"));
        setSourceGuid( cursor.getString("SOURCE_GUID"));
        setTargetGuid( cursor.getString("EVENT_TARGET_GUID"));

        // Set per row as soon as the event columns are read, before the optional target details.
        setLoaded( true);

        String tgtGuid = cursor.getString("TARGET_GUID");
        if( tgtGuid != null)
        {
          // set the target information
          target = new Target();
          target.setGuid( tgtGuid);
          target.setName( cursor.getString("TARGET_NAME"));
          target.setType( cursor.getString("TARGET_TYPE"));
          target.setLastLoadTime(  cursor.getTimestamp("LAST_LOAD_TIME"));
          target.setTimeZoneRegion( cursor.getString("TIMEZONE_REGION"));
          target.setMetaVer( cursor.getString("TYPE_META_VER"));

          target.setCategoryProp( 0, cursor.getString("CATEGORY_PROP_1"));
          target.setCategoryProp( 1, cursor.getString("CATEGORY_PROP_2"));
          target.setCategoryProp( 2, cursor.getString("CATEGORY_PROP_3"));
          target.setCategoryProp( 3, cursor.getString("CATEGORY_PROP_4"));
          target.setCategoryProp( 4, cursor.getString("CATEGORY_PROP_5"));

          target.setHostName( cursor.getString("HOST_NAME"));
          target.setEmdUrl( cursor.getString("EMD_URL"));

          target.setLastAvailMarker( cursor.getTimestamp("MARKER_TIMESTAMP"));

          // Following the JDBC rule, getInt returns 0 for SQL NULL, so a target without a current
          // availability row gets status 0.
          target.setCurrentStatus( cursor.getInt("CURRENT_STATUS"));
          target.setSupportsRca( cursor.getString("INTERACTIVE_RCA"));
          target.setSupportsOnDemandCollection( cursor.getString("COLLECT_ON_DEMAND"));
          // Both flags come from database functions evaluated on the target's name and type in the
          // same query.
          target.setIsService( cursor.getInt("IS_SERVICE"));
          target.setIsTestBasedAvail( cursor.getInt("IS_TEST_BASED"));

          target.setLoaded( true);
        }
      }
    }
    finally
    {
      JDBCUtil.close( stmt, cursor);
    }

    return( loaded);
  }

  protected void setResult( FaultTestResult result)
  {
    this.result = result;
  }

  protected FaultTestResult getResult()
  {
    return( result);
  }

  protected RcaHeader getServiceFailureSummary()
  {
    return( serviceFailureSummary);
  }

  protected void setServiceFailureSummary( RcaHeader sfs)
  {
    this.serviceFailureSummary = sfs;
  }

  protected void setSeverity( Severity severity)
  {
    this.severity = severity;
  }

  protected Severity getSeverity()
  {
    return( severity);
  }

  /**
   * A result event yields its fault test's GUID and a severity event yields its metric GUID; EM
   * events and events without a source give null.
   */
  protected String getTestGuid()
  {
    if( getResult() != null)
    {
      return( getResult().getFaultTest().getGuid());
    }
    else if( getSeverity() != null)
    {
      return( getSeverity().getMetric().getGuid());
    }

    return( null);
  }

  private static final String GET_CONTEXT_SQL =  "SELECT c.column_str_value FROM   mgmt_violation_context c WHERE  c.target_guid = HEXTORAW(?) AND    c.policy_guid = HEXTORAW(?) AND    c.key_value = ? AND    c.collection_timestamp = ? ";

  /**
   * Takes the metric GUID and key from the severity if present, else from the result's fault test,
   * and returns null when neither is set. It then reads the violation context row for this target,
   * metric and key at the exact event time. If no row matches, any previously set action is kept
   * and returned.
   */
  protected String getEventAction( RootCauseAnalysis rca) throws SQLException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    OracleConnection conn = null;
    String metricGuid = null;
    String keyValue = null;

    if( getSeverity() != null)
    {
      metricGuid = getSeverity().getMetric().getGuid();
      keyValue = getSeverity().getKeyValue();
    }
    else if(getResult() != null)
    {
      metricGuid =  getResult().getFaultTest().getMetric().getGuid();
      keyValue = getResult().getFaultTest().getRawKey();
    }
    else
    {
      return( null );
    }

    String context=null;
    try
    {
      // retrieve the event action from the violation context
      conn = rca.getConnection();
      stmt = (OraclePreparedStatement)conn.prepareStatement( GET_CONTEXT_SQL);
      stmt.setString( 1, getTargetGuid());
      stmt.setString( 2, metricGuid);
      stmt.setString( 3, keyValue);
      // Requires a non-null event time; it is converted to a SQL Timestamp via its millisecond
      // value.
      stmt.setTimestamp( 4, new Timestamp( getEventTime().getTime()));
      cursor = stmt.executeQuery();
      // Only the first matching context row is used.
      if( cursor.next())
      {
        setEventAction( cursor.getString(1));
      }
    }
    finally
    {
      JDBCUtil.close( stmt, cursor);
    }

    return( getEventAction());
  }

  public void setEventAction( String action)
  {
    this.eventAction = action;
  }

  public String getEventAction()
  {
    return( eventAction);
  }

  /**
   * A severity always counts as not cleared, even when a result is also set. A result event defers
   * to its result, and any other event is not clear.
   */
  public boolean isClear()
  {
    if( getSeverity() != null)
    {
      return(false);
    }

    if( getResult() != null)
    {
      return( getResult().isClear());
    }
    else
    {
      return( false);
    }
  }

  // event for emevent
  public void setEMEvent( EMEvent emEvent)
  {
    this.emEvent = emEvent;
  }

  public EMEvent getEMEvent()
  {
    return( emEvent);
  }

  // methods
  @Override
  public boolean equals(Object param) {
    // Two events are equal only when both GUIDs are non-null and match. An event with a null GUID
    // is therefore not equal even to itself.
    if(param == null)
      return false;
    if(!( param instanceof Event))
      return false;
    if(getGuid() == null || ((Event)param).getGuid() == null)
      return false;
    if(getGuid().equals(((Event)param).getGuid()))
      return true;
    else
      return false;
  }
  @Override
  public int hashCode() {
    // Matches equals by hashing the GUID, with 0 for a null GUID.
    return (getGuid() == null) ? 0 : getGuid().hashCode();
  }
  @Override
  public String toString() {
    // Prints only the source type and source GUID, not the event GUID.
    return "sourceType:" + getSourceType()+ " sourceGuid:" + getSourceGuid();
  }
}
