/*
 * Runs detailed events through pooled rule engine instances and writes the results of the rule
 * actions to the repository through PL/SQL procedures in EM_EVENT_RULE_ENGINE. Every single-event
 * execute overload funnels into one method. That method picks an assert mode and an engine
 * instance type, runs the engine, and decides whether anything needs persisting before calling
 * POST_PROCESS. The bulk path runs all events on one checked-out engine and sends every wrapper in
 * a single array to BULK_UPDATE. It then turns the per-event errors returned by that call into
 * EventError objects. Rule-engine failures are attached to the event as annotations and logged
 * rather than rethrown.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventAnnotation;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineManager.InstanceType;
import oracle.sysman.core.model.events.rulefwk.ruleengine.rsc.RuleEngineMsg;
import oracle.sysman.emSDK.events.evtmodel.EventModelBaseRuntimeException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emdrep.event.EventCoordinator;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds no instance state; each call works only with its arguments and the static logger.
 */
public class EventRuleEngineFacade
{
  /**
   * Logs under the EventRuleEngine category rather than this class, so one log4j setting controls
   * debug output for both.
   */
  private static Log4jLogger sLog = Log4jLogger.getLogger(EventRuleEngine.class);
  private static HashMap<String, StructDescriptor> sStructDescMap = new HashMap<String, StructDescriptor>();
  private static HashMap<String, ArrayDescriptor> sArrayDescMap = new HashMap<String, ArrayDescriptor>();

  /**
   * C'Tor
   * 
   */
  public EventRuleEngineFacade()
  {
  }

  /**
   * To process the detailed event through the rule engine and to persist if any updated values resulting from the rule actions
   */
  public boolean execute(final DetailedEvent event, final Connection sqlConnection, final boolean commit) throws SQLException
  {
    // New events are asserted against all rules with no rule GUID, no repeat signal and no
    // debugger, so post-processing and perf counters run normally.
    return execute(event, AssertType.ALL_RULES, null, sqlConnection, commit, null, null);
  }

  /**
   * To process the specific rule through the rule engine for the given event and if any updated values resulting from the rule actions the
   * values are rrpersist in repository
   * 
   * @param event
   * @param ruleGUID
   * @param sqlConnection
   * @return
   * @throws SQLException
   */
  public boolean execute(final DetailedEvent event, final String ruleGUID, final Connection sqlConnection, final boolean commit)
         throws SQLException
  {
    if (sLog.isDebugEnabled())
    {
      sLog.debug("Duration based Signal for Rule " + ruleGUID + " and event:" + event);
    }
    // In duration mode the event is treated as existing, and a CLEAR-severity event returns false
    // without reaching the engine.
    return execute(event, AssertType.DURATION_RULE, ruleGUID, sqlConnection, commit, null, null);
  }

  /**
   * Executes repeatsingal through Engine
   * 
   * @param event
   * @param ruleGUID
   * @param repeatSignal
   * @param sqlConnection
   * @return
   * @throws SQLException
   */
  public boolean execute(final DetailedEvent event, final String ruleGUID, final STRUCT repeatSignal, final Connection sqlConnection,
                         final boolean commit) throws SQLException
  {
    if (sLog.isDebugEnabled())
    {
      sLog.debug("Repeat Notif Signal for Rule " + ruleGUID + " and event:" + event);
    }
    // The repeat signal is not inspected here; it is handed unchanged to POST_PROCESS as its
    // second argument.
    return execute(event, AssertType.REPEAT_NOTIFICATION, ruleGUID, sqlConnection, commit, repeatSignal, null);
  }

  /**
   * Persist and apply rules for multiple events
   * 
   * @param events
   * @param sqlConnection
   * @return
   */
  public List<EventError> execute(List<DetailedEvent> events, Connection sqlConnection)
  {
    // Engine-stage errors are annotated onto the events rather than returned. The list holds only
    // errors reported by BULK_UPDATE, and it is null if that call itself failed.
    return bulkExecute(events, sqlConnection);
  }

  /**
   * @param event
   * @param assertType
   *          : (currently used for Duration based rule or repeat notification id of rule to be invoked)
   * @param ruleGUID
   * @param sqlConnection
   * @param repeatNotifSignal
   * @return
   * @throws SQLException
   */
  public boolean execute(final DetailedEvent event, final AssertType assertType, final String ruleGUID, final Connection sqlConnection,
                         final boolean commit, STRUCT repeatNotifSignal, EventRulesDebugger debugger) throws SQLException
  {
    // One start time serves both the engine-time and total-time measurements below.
    long debugStartTime = System.currentTimeMillis();
    boolean retVal = true;

    //IGNORING for Clear Open Duration Based Invocation
    if (assertType != AssertType.ALL_RULES && event.getSeverityCode() == SeverityCode.CLEAR)
    {
      return false;
    }

    // For example, ALL_RULES gives a NEW wrapper and a MULTIPLE engine, while DURATION_RULE or
    // REPEAT_NOTIFICATION gives an EXISTING wrapper and a SINGLE engine.
    EventWrapper eventWrapper = getEventWrapper(event, assertType, sqlConnection);

    InstanceType instanceType = getInstanceType(assertType);
    executeEventRuleEngine(eventWrapper, assertType, ruleGUID, instanceType);

    // After a duration pass on a SINGLE engine has changed event attributes, the same wrapper runs
    // again on a MULTIPLE engine with the same rule GUID.
    if (assertType == AssertType.DURATION_RULE)
    {
      //Run again with the Multiple instance when event attributes changed
      if (eventWrapper.event.getAttributeChangeList() != null && !eventWrapper.event.getAttributeChangeList().isEmpty())
      {
        instanceType = InstanceType.MULTIPLE;
        executeEventRuleEngine(eventWrapper, assertType, ruleGUID, instanceType);
      }
    }

    if (sLog.isDebugEnabled())
    {
      sLog.debug("Notification Rules applied: " + eventWrapper.getNotificationList());
      sLog.debug("System Event Rules applied: " + eventWrapper.appliedRules);
      sLog.debug("Duration based Rules applied: " + eventWrapper.getDurationList());
      sLog.debug("Current Time as per event model: " + event.getRepoDate());
      sLog.debug("Event after processed through rule engine: " + event);
    }

    // Taken before post-processing, so it covers wrapper creation and the engine passes only; the
    // REPO counter is the total time minus this value.
    long debugOBRProcessTime = System.currentTimeMillis() - debugStartTime;
    //Persist current EventRuleWrapper to Repository
    if (requiresPostProcess(eventWrapper, assertType, debugger))
    {
      postProcess(eventWrapper, sqlConnection, commit, repeatNotifSignal);
    }
    else
    {
      retVal = false;
    }

    if (sLog.isDebugEnabled())
    {
      sLog.debug("execute: Oracle Business Rule Process Time(in msec): " + debugOBRProcessTime);
      long debugTotalRuleProcessTime = System.currentTimeMillis() - debugStartTime;
      sLog.debug("execute: Total Post Process Time(in msec): " + (debugTotalRuleProcessTime - debugOBRProcessTime));
      sLog.debug("execute: Total Rule Process Time(in msec): " + debugTotalRuleProcessTime);
    }

    // Debug runs leave the shared perf counters untouched and hand the wrapper to the debugger for
    // inspection instead.
    if (debugger == null)
    {
      EventCoordinator.updatePerfStats("ERE", "OBR", 1, debugOBRProcessTime);
      EventCoordinator.updatePerfStats("ERE", "REPO", 1, System.currentTimeMillis() - debugStartTime - debugOBRProcessTime);
      // A null notification list or applied-rules list is counted as zero.
      EventCoordinator.updatePerfStats("ERE", "NUM_NOTIFICATION", 1, eventWrapper.getNotificationList() != null ? eventWrapper
             .getNotificationList().size() : 0);
      EventCoordinator.updatePerfStats("ERE", "NUM_RULE", 1, eventWrapper.appliedRules != null ? eventWrapper.appliedRules.size() : 0);
    }
    else
    {
      debugger.setEventWrapper(eventWrapper);
    }
    return retVal;
  }

  private List<EventError> bulkExecute(List<DetailedEvent> events, Connection sqlConnection)
  {
    long debugStartTime = System.currentTimeMillis();
    // A single MULTIPLE engine is checked out once and reused for every event in the batch.
    EventRuleEngine ruleEngine = EventRuleEngineManager.getInstance().checkout(InstanceType.MULTIPLE);
    ArrayList<EventWrapper> eventWrappers = new ArrayList<EventWrapper>();

    for (DetailedEvent event : events)
    {
      EventWrapper eventWrapper = getEventWrapper(event, AssertType.ALL_RULES, sqlConnection);
      // A failure for one event is annotated and logged, and its wrapper is still added, so the
      // batch goes on and the event is persisted with whatever results it holds.
      try
      {
        ruleEngine.execute(eventWrapper, AssertType.ALL_RULES, null);
      }
      catch (EventRuleEngineException ex)
      {
        logError(ex, event);
      }
      eventWrappers.add(eventWrapper);
    }
    // The engine goes back to the pool before the repository call, so it is not held while
    // BULK_UPDATE runs.
    EventRuleEngineManager.getInstance().checkin(ruleEngine, InstanceType.MULTIPLE);
    if (sLog.isDebugEnabled())
    {
      for (EventWrapper ev : eventWrappers)
      {
        sLog.debug("Event Instance Id: " + ev.event.getInstanceID());
        sLog.debug("Notification Rules applied: " + ev.getNotificationList());
        sLog.debug("System Event Rules applied: " + ev.appliedRules);
        sLog.debug("Duration based Rules applied: " + ev.getDurationList());
      }
    }
    long debugOBRProcessTime = System.currentTimeMillis() - debugStartTime;

    // May return null when the bulk call fails with an SQLException.
    List<EventError> errors = bulkPostProcess(eventWrappers, sqlConnection);

    long debugTotalRuleProcessTime = System.currentTimeMillis() - debugStartTime;

    if (sLog.isDebugEnabled())
    {
      sLog.debug("bulkExecute: Total Number of Event Processed: " + events.size());
      sLog.debug("bulkExecute: Oracle Business Rule Process Time(in msec): " + debugOBRProcessTime);
      sLog.debug("bulkExecute: Total Post Process Time(in msec): " + (debugTotalRuleProcessTime - debugOBRProcessTime));
      sLog.debug("bulkExecute: Total Process Time(in msec): " + debugTotalRuleProcessTime);
    }
    //Store Perf Counters for Reference
    EventCoordinator.updatePerfStats("ERE", "OBR_BULK", 1, debugOBRProcessTime);
    EventCoordinator.updatePerfStats("ERE", "REPO_BULK", 1, debugTotalRuleProcessTime - debugOBRProcessTime);
    EventCoordinator.updatePerfStats("ERE", "TOTAL_BULK", 1, debugTotalRuleProcessTime);
    EventCoordinator.updatePerfStats("ERE", "EVENT_COUNT_BULK", 1, events.size());

    return errors;
  }

  private void postProcess(EventWrapper eventWrapper, Connection sqlConnection, boolean commit, STRUCT repeatNotifSignal)
          throws SQLException
  {
    final String sql = "BEGIN EM_EVENT_RULE_ENGINE.POST_PROCESS(?, ?); END;";
    OracleCallableStatement stmt = null;
    try
    {
      STRUCT eventWrapperSTRUCT = getEventWrapperSTRUCT(eventWrapper, sqlConnection);

      stmt = (OracleCallableStatement) sqlConnection.prepareCall(sql);
      stmt.setSTRUCT(1, eventWrapperSTRUCT);
      // Without a repeat signal, parameter 2 is bound as a typed SQL NULL, since object-type
      // parameters need the type name MGMT_EV_BUS_REPEAT_MSG.
      if ((repeatNotifSignal == null))
      {
        stmt.setNull(2, OracleTypes.STRUCT, "MGMT_EV_BUS_REPEAT_MSG");
      }
      else
      {
        stmt.setSTRUCT(2, repeatNotifSignal);
      }
      stmt.execute();
      // Commits only when the caller asked; otherwise the transaction stays open for the caller to
      // finish.
      if (commit)
      {
        sqlConnection.commit();
      }
    }
    catch (SQLException e)
    {
      // Rolls back only when this call owned the commit, then rethrows so the caller still sees
      // the failure.
      if (commit)
      {
        sqlConnection.rollback();
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * @param eventWrappers
   * @param sqlConnection
   * @return List of Error Messages
   */
  private List<EventError> bulkPostProcess(List<EventWrapper> eventWrappers, Connection sqlConnection)
  {
    final String sql = "BEGIN EM_EVENT_RULE_ENGINE.BULK_UPDATE(?, ?); END;";
    OracleCallableStatement stmt = null;
    List<EventError> errors = null;

    try
    {
      stmt = (OracleCallableStatement) sqlConnection.prepareCall(sql);
      // Each wrapper becomes a MGMT_EVENT_WRAPPER STRUCT inside a MGMT_EVENT_WRAPPER_LIST array,
      // in list order.
      ARRAY eventWrapperARRAY = getEventWrapperARRAY(eventWrappers, sqlConnection);
      stmt.setARRAY(1, eventWrapperARRAY);
      // The out array returns name/value pairs, which plsqlARRAYtoEventErrors reads as an event
      // instance id and an error message.
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_NAMEVALUE_ARRAY");
      stmt.execute();
      ARRAY errorListArray = stmt.getARRAY(2);
      errors = plsqlARRAYtoEventErrors(errorListArray);
    }
    catch (SQLException ex)
    {
      // The exception is logged and swallowed, so the method returns null instead of an error
      // list.
      sLog.error("Error While processing Bulk Post Process: ", ex);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return errors;
  }

  /**
   * Returns the EventWrapper for the given event . AssertFOR.NEW for AssertType.ALL_RULES otherwise AssertFOR.EXISTING
   * 
   * @param event
   * @param assertType
   * @param conn
   * @return Event Wrapper
   */
  private EventWrapper getEventWrapper(DetailedEvent event, AssertType assertType, Connection conn)
  {
    EventWrapper eventWrapper = null;
    // ALL_RULES wraps the event as NEW, and any other assert type wraps it as EXISTING.
    if (assertType == AssertType.ALL_RULES)
    {
      eventWrapper = new EventWrapper(event, EventWrapper.ASSERTFOR.NEW, conn);
    }
    else
    {
      eventWrapper = new EventWrapper(event, EventWrapper.ASSERTFOR.EXISTING, conn);
    }
    return eventWrapper;
  }

  /**
   * Get Instance Type
   * 
   * @param assertType
   * @return the instance of the rule engine
   */
  private InstanceType getInstanceType(AssertType assertType)
  {
    // Only ALL_RULES uses the MULTIPLE engine pool; duration and repeat-notification runs use
    // SINGLE.
    if (assertType == AssertType.ALL_RULES)
    {
      return InstanceType.MULTIPLE;
    }
    else
    {
      return InstanceType.SINGLE;
    }
  }

  /**
   * To decide whether the the event need to be postProcessed for persisting updated values from rule actions
   * 
   * @param eventWrapper
   * @param assertType
   * @return
   */
  private boolean requiresPostProcess(EventWrapper eventWrapper, AssertType assertType, EventRulesDebugger debugger)
  {
    // A debugger run is never persisted, whatever the rule results are.
    if (debugger != null)
    {
      return false;
    }
    boolean returnVal = true;

    List<String> notificationList = eventWrapper.getNotificationList();
    Set<String> eventChangeList = eventWrapper.event.getAttributeChangeList();

    // A repeat-notification run that produced no notification to send has nothing to persist.
    if (assertType == AssertType.REPEAT_NOTIFICATION && (notificationList == null || notificationList.isEmpty()))
    {
      returnVal = false;
    }
    else if (assertType == AssertType.DURATION_RULE && ((eventChangeList == null || eventChangeList.isEmpty()))
              && (notificationList == null || notificationList.isEmpty()))
    {
      returnVal = false;
    }

    // This check applies to every assert type and overrides the checks above: a transient event
    // with no notifications is not persisted, even when its attributes changed.
    if(notificationList == null || notificationList.isEmpty()){
      if(isTransient(eventWrapper.event)){
        returnVal = false;
      }
    }
    
    return returnVal;
  }

  private boolean isTransient(DetailedEvent event)
  {
    boolean retVal = false;
    // If the metadata lookup throws either of the caught exceptions, the error is logged and the
    // event counts as non-transient, so it stays eligible for persisting.
    try
    {
      EventMetadataManager eventMetaDataManager = EventMetadataManager.getInstance();
      EventType eventType = eventMetaDataManager.getEventType(event.getEventType());
      retVal = eventType.isTransient();
    }
    catch (EventMetadataUnavailableException e)
    {
      sLog.error("Exception while getting the EventMetadataManager:", e);
    }
    catch (EventModelBaseRuntimeException e)
    {
      sLog.error("Runtime Expection while getting the event type", e);
    }
    return retVal;
  }

  private void executeEventRuleEngine(EventWrapper eventWrapper, AssertType assertType, String ruleGUID, InstanceType instanceType)
  {
    // The engine is checked out for one run and checked back in afterwards. An
    // EventRuleEngineException is annotated and logged, not propagated.
    final EventRuleEngine ruleEngine = EventRuleEngineManager.getInstance().checkout(instanceType);
    try
    {
      ruleEngine.execute(eventWrapper, assertType, ruleGUID);
    }
    catch (EventRuleEngineException e)
    {
      logError(e, eventWrapper.event);
    }
    EventRuleEngineManager.getInstance().checkin(ruleEngine, instanceType);
  }

  /**
   * @param eventWrappers
   * @param connection
   * @return OracleARRAY of Event Wrappers
   * @throws SQLException
   */
  private ARRAY getEventWrapperARRAY(List<EventWrapper> eventWrappers, Connection connection) throws SQLException
  {
    // Array positions follow the list order, so the repository receives the wrappers in the order
    // the events were given.
    STRUCT[] eventWrapperSTRUCTs = new STRUCT[eventWrappers.size()];
    int i = 0;
    for (EventWrapper eventWrapper : eventWrappers)
    {
      eventWrapperSTRUCTs[i] = getEventWrapperSTRUCT(eventWrapper, connection);
      i++;
    }
    ArrayDescriptor desc = getArrayDescriptor("MGMT_EVENT_WRAPPER_LIST", connection);
    ARRAY array = new ARRAY(desc, connection, eventWrapperSTRUCTs);
    return array;
  }

  /**
   * Converts JAVA Event Wrapper to STRUCT
   * 
   * @param eventWrapper
   * @param connection
   * @return
   * @throws SQLException
   */
  private STRUCT getEventWrapperSTRUCT(EventWrapper eventWrapper, Connection connection) throws SQLException
  {
    // The four attributes are the event object, the change id as a string, the notification array
    // and the duration array; this order must match the attribute order of MGMT_EVENT_WRAPPER.
    Object[] attibutes = new Object[4];
    attibutes[0] = eventWrapper.event.toPLSQLObject(connection);
    attibutes[1] = "" + eventWrapper.event.getInstanceID().getChangeID();
    // An empty or null list yields a null ARRAY here, so the corresponding attribute is passed as
    // NULL.
    attibutes[2] = getNotificationListARRAY(eventWrapper.getNotificationList(), connection);
    attibutes[3] = getDurationListARRAY(eventWrapper.getDurationList(), connection, eventWrapper.event);

    StructDescriptor desc = getStructDescriptor("MGMT_EVENT_WRAPPER", connection);
    return new STRUCT(desc, connection, attibutes);
  }

  /**
   * Converts PLSQL ARRAY of Event Errors to Java List
   * 
   * @param errorsARRAY
   * @return
   * @throws SQLException
   */
  private List<EventError> plsqlARRAYtoEventErrors(ARRAY errorsARRAY) throws SQLException
  {
    // A null out parameter yields a null list rather than an empty one.
    if (errorsARRAY == null)
    {
      return null;
    }
    List<EventError> errors = new ArrayList<EventError>();
    Object[] namevalueObjARRAY = (Object[]) errorsARRAY.getArray();
    for (int index = 0; index < namevalueObjARRAY.length; index++)
    {
      // Each element is a name/value STRUCT; attribute 0 is taken as the event instance id and
      // attribute 1 as the error message.
      Object[] namevalueObj = ((STRUCT) namevalueObjARRAY[index]).getAttributes();
      errors.add(new EventError((String) namevalueObj[0], (String) namevalueObj[1]));
    }
    return errors;
  }

  /**
   * Converts JAVA notificationList to OracleARRAY
   * 
   * @param notificationList
   * @param con
   * @return OracleARRAY
   * @throws SQLException
   */
  private ARRAY getNotificationListARRAY(List<String> notificationList, Connection con) throws SQLException
  {
    // An empty list returns null rather than an empty array, so the STRUCT attribute becomes NULL.
    if (notificationList == null || notificationList.isEmpty())
    {
      return null;
    }
    RAW[] notificationArray = new RAW[notificationList.size()];

    for (int i = 0; i < notificationList.size(); i++)
    {
      // Each entry is read as a hex string and turned into RAW bytes; for example, "0A1B" becomes
      // two bytes.
      notificationArray[i] = new RAW(RAW.hexString2Bytes(notificationList.get(i)));
    }
    ArrayDescriptor desc = getArrayDescriptor("MGMT_USER_GUID_ARRAY", con);
    ARRAY array = new ARRAY(desc, con, notificationArray);
    return array;
  }

  /**
   * Converts the Durationlist to STRUCT (MGMT_NAMEVALUE_ARRAY)
   * 
   * @param durationList
   * @param con
   * @param event
   * @return OracleARRAY (MGMT_NAMEVALUE_ARRAY)
   * @throws SQLException
   */
  private ARRAY getDurationListARRAY(List<DurationRuleEnqueue> durationList, Connection con, DetailedEvent event)
          throws SQLException
  {
    if (durationList == null || durationList.isEmpty())
    {
      return null;
    }
    STRUCT[] durationArray = new STRUCT[durationList.size()];
    int i = 0;
    // The element descriptor is created once and shared by every STRUCT built in the loop.
    StructDescriptor d = getStructDescriptor("MGMT_NAMEVALUE_OBJ", con);
    for (DurationRuleEnqueue durationRulEnque : durationList)
    {
      Object[] attibutes = new Object[2];
      // The name is the rule GUID, and the value is the number of seconds from the event's
      // repository time until the scheduled time.
      attibutes[0] = durationRulEnque.getRuleGUID();
      Date date = durationRulEnque.getScheduleTime();
      attibutes[1] = getDurationVal(date, event);
      durationArray[i++] = new STRUCT(d, con, attibutes);
    }
    ArrayDescriptor desc = getArrayDescriptor("MGMT_NAMEVALUE_ARRAY", con);
    ARRAY array = new ARRAY(desc, con, durationArray);
    return array;
  }

  private String getDurationVal(Date date, DetailedEvent event)
  {
    long currentMilliSecond = event.getRepoDate().getTime();
    long scheduleMilliSecond = date.getTime();
    // For example, a repo time of 10:00:00 and a schedule of 10:01:30 give 90000 ms / 1000 = 90.
    // Integer division truncates, and a schedule in the past is clamped to 0.
    long durationDiff = (scheduleMilliSecond - currentMilliSecond) / 1000;
    if (durationDiff < 0)
    {
      durationDiff = 0;
    }
    if (sLog.isDebugEnabled())
    {
      sLog.debug("Duration for Date " + date + " is " + durationDiff + "sec");
    }
    return durationDiff + "";
  }

  /**
   * @param ex
   * @param event
   */
  private void logError(Exception ex, final DetailedEvent event)
  {
    // The annotation carries a message key and the resource bundle name, so it can be shown
    // localized; the exception text is passed as its parameter.
    String nlsID = "EVENT_RULE_ERROR_MSG";
    String resourceBundle = RuleEngineMsg.class.getName();
    String params = ex.toString();
    String msg = "Error occured during event rule processing: " + params;
    EventAnnotation annotation = new EventAnnotation(msg, nlsID, params, resourceBundle, "SYSTEM", AnnotateType.EVENT_RULES, false);
    // Adding the annotation to the event means it is persisted along with the event by the later
    // post-process step.
    event.addAnnotation(annotation);
    sLog.error("Error While processing event through EventRuleEngine: ", ex);

    OracleCallableStatement stmt = null;
    Connection connection = null;
    final String sql = "BEGIN MGMT_LOG.LOG_ERROR(EM_EVENT_RULE_ENGINE.MODULE_NAME, ?, ?); END;";
    try
    {
      // A separate connection from RuleFwkUtil is used, not the caller's, so the log write does
      // not go through the caller's transaction; the finally block closes both.
      connection = RuleFwkUtil.getConnection();
      stmt = (OracleCallableStatement) connection.prepareCall(sql);
      stmt.setInt(1, 0);
      stmt.setString(2, ex.getMessage());
      stmt.execute();
    }
    catch (SQLException e)
    {
      // A failure to write the log entry is only logged and never reaches the caller.
      sLog.error("Error calling MGMT_LOG.LOG_ERROR: ",e);
    }
    finally
    {
      JDBCUtil.close(connection, stmt);
    }
  }

  /**
   * Auxiliary methods for getting the oracle array and struct object
   * 
   * @param typeName
   * @param sqlConnection
   * @return Array Descriptor
   * @throws SQLException
   */
  private static ArrayDescriptor getArrayDescriptor(final String typeName, final Connection sqlConnection) throws SQLException
  {
    // A new descriptor is created on every call; the same applies to getStructDescriptor.
    ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor(typeName, sqlConnection);
    return arrayDesc;
  }

  /**
   * @param typeName
   * @param sqlConnection
   * @return
   * @throws SQLException
   */
  private static StructDescriptor getStructDescriptor(final String typeName, final Connection sqlConnection) throws SQLException
  {
    StructDescriptor structDesc = StructDescriptor.createDescriptor(typeName, sqlConnection);
    return structDesc;
  }

  /**
   * Container for Error
   */
  public static class EventError
  {
    /**
     * Parsed from the repository's error text; mSqlErrorCode stays 0 when the text has no numeric
     * prefix.
     */
    public String mEventInstanceID = null;
    public String mErrorMessage = null;
    public int mSqlErrorCode = 0;

    /**
     * @param eventInstanceID
     * @param errorMsg
     */
    public EventError(String eventInstanceID, String errorMsg)
    {
      this.mEventInstanceID = eventInstanceID;
      if (errorMsg != null)
      {
        // The message is expected as "code:text"; for example, "20001:Invalid target" gives
        // mSqlErrorCode 20001 and mErrorMessage "Invalid target".
        int index = errorMsg.indexOf(":");
        if (index != -1)
        {
          try
          {
            this.mSqlErrorCode = Integer.parseInt(errorMsg.substring(0, index));
            // The message is trimmed only after the parse succeeds. A non-numeric prefix keeps the
            // full text and leaves the code at 0.
            errorMsg = errorMsg.substring(index + 1);
          }
          catch (NumberFormatException ne)
          {
            // A parse failure is logged at debug level only and does not stop construction.
            sLog.debug("Error while parsing the message", ne);
          }
        }
      }
      this.mErrorMessage = errorMsg;
    }
  }
}
