/*
 * Runs one root-cause analysis for a notification and writes its results to the repository.
 * dispatchTask builds a subclass task. The constructor captures the repository start time and the
 * connection. executeTask then runs initializeContext (supplied by the subclass) and analyze, and
 * for non-interactive runs it also stores results, queues a retry and updates the notification
 * status, before completeTask and the connection release. addEvent, with the addTargetTested and
 * addFaultAssociation calls it makes, fills the events, targetsTested, associations and
 * depServiceEvents maps that the store methods later insert into mgmt_rca_* tables, committed
 * together at the end of storeRcaResults. An MD5 run hash decides whether a full new run is
 * written or only the last run time is refreshed, and every phase is recorded as a step in an
 * RcaTrace.
 */
package oracle.sysman.emdrep.rca;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emdrep.notification.Notification;
import oracle.sysman.emdrep.notification.NotificationContent;
import oracle.sysman.resources.RCAResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The abstract base class of RCA, this class manages the common functions of
 * running RCA analysis, retrying for failed tests and dependent targets and
 * recording of the results.
 *
 */
public abstract class RootCauseAnalysis
{
  /**
   * Creates and executes the RCA task for the given notification. Returns
   * null if the notification type is not handled, otherwise the RCA
   * instance that was run.
   * @param ctxt
   * @param notif
   * @param mgr
   * @param conn
   * @return
   */
  public static RootCauseAnalysis dispatchTask(
    ServletContext ctxt,
    Notification notif,
    RcaMgr mgr,
    OracleConnection conn)
  {
    RootCauseAnalysis rca = null;
    int sourceType = notif.getNotificationType();
    String sourceGuid = null;

    // Test notifications carry their source GUID directly. Any other notification reads it from
    // the event's severity_guid attribute, and the GUID stays null if there is no event or the
    // attribute metadata cannot be read.
    if(notif instanceof RcaTestNotification)
    {
      sourceGuid = ((RcaTestNotification)notif).getSourceGUIDStr();
    }
    else
    {
      DetailedEvent e = notif.getEvent();
      if(e != null)
      {
        try
        {
          sourceGuid = e.getAttribStrValueOf("severity_guid");
        }
        catch(EventMetadataUnavailableException ex)
        {
          s_log.error(ex.getMessage(), ex);
        }
        
        System.out.println("RCA Debug:RootCauseAnalysis:dispatchTask:severity_guid: " + sourceGuid);
      }
    }

    // The rule owner serves as the service GUID for the task and, in setTaskMarker, as the
    // recovery marker's source GUID.
    String targetGuid = notif.getRuleOwner();
    notif.getRuleName();

    String severityGuid = null;
    String eventGuid = null;
    
      // Only types 6 and 7 produce a task. Both build a SeverityRca and treat the source GUID as
      // the severity GUID, and type 7 also makes the constructor set retry. Any other type leaves
      // rca null, so nothing runs and null is returned; the event GUID is always null on this
      // path.
      switch(sourceType)
      {
      case 6:
        rca = new SeverityRca(mgr, ctxt, notif, targetGuid,
            6, conn);
        severityGuid = sourceGuid;
        break;
  
      case 7:
        rca = new SeverityRca(mgr, ctxt, notif, targetGuid,
            7, conn);
        severityGuid = sourceGuid;
        break;

      default:
            break;
      }

    if(rca != null)
    {
      // Runs synchronously with interactive false, so storage, retry queueing, the notification
      // update and connection close all happen before dispatchTask returns.
      rca.executeTask(
        targetGuid, severityGuid, eventGuid, false);
    }

    return rca;
  }

  /**
   * The row is keyed by source GUID and recovery type; deleteRecoveryMarker removes it with the
   * same two values when the task completes.
   */
  private static final String INSERT_RECOVERY_MARKER =
    "INSERT into mgmt_rca_recovery (source_guid, start_time, recovery_type) " +
    "VALUES (HEXTORAW(?), ?, ?)";

  /**
   * Records the presence of the given task into the RCA task recovery table.
   * If the server is shutdown or crashes while the task is being processed
   * the recovery information will be used to restart the task.
   *
   * @param conn
   * @param ctxt
   * @param notif
   * @param mgr
   * @throws SQLException
   */
  public static void setTaskMarker(
    Connection conn,
    ServletContext ctxt,
    Notification notif,
    RcaMgr mgr)
    throws SQLException
  {
    OraclePreparedStatement stmt = null;
    try
    {
      stmt =
        (OraclePreparedStatement)conn.prepareStatement(
          INSERT_RECOVERY_MARKER);
      // The rule owner is the same value dispatchTask passes as the service GUID, which lets
      // completeTask find and delete this marker afterwards.
      stmt.setString(1, notif.getRuleOwner());
      stmt.setTimestamp(2, new Timestamp((new Date()).getTime()));
      stmt.setInt(3, RECOVERY_TYPE_RUN);
      stmt.executeUpdate();
    }
    catch(SQLException sqlEx)
    {
      // SQL failures inside the try are logged and swallowed, so the caller is not told that the
      // marker row was never written.
      s_log.error(sqlEx);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Initializes the root cause analysis object with environment and request
   * specific information.
   *
   * @param mgr
   * @param ctxt
   * @param notif
   * @param tgt
   * @param typ
   */
  protected RootCauseAnalysis(
    RcaMgr mgr,
    ServletContext ctxt,
    Notification notif,
    String tgt,
    int typ,
    OracleConnection conn)
  {
    // Start time comes from the repository through the manager; it later becomes the run's
    // start_time and both timestamps of the dispatch content.
    startTime = mgr.getRepositoryTime(conn);
    trace = new RcaTrace(this);
    // One lock string per instance, built from its hashCode; executionStatusLock guards
    // executionStatus and executionException.
    severityGuidLock = "SevGuidLock." + this.hashCode();
    executionStatusLock = "ExecLock." + this.hashCode();
    executionStatus = RCA_PENDING;
    waiters = new ArrayList();
    // dispatchStatus starts at 1 (incomplete). executeTask resets it to 0 and sets it back to 1
    // only when storage or the retry and notification block fails.
    dispatchStatus = 1;
    // -1 marks the cause count as not yet computed; getCauseCount treats any negative value as
    // unknown.
    causeCount = -1;
    events = new HashMap();
    associations = new HashMap();
    // A rule name equal to RCA_IMMEDIATE marks an on-demand run, which executeTask never queues
    // for retry; a null notification gives false.
    immediateExecution =
      notif != null && notif.getRuleName().equals(RCA_IMMEDIATE_EXECUTION);
    contextInitComplete = false;
    analysisComplete = false;
    storageComplete = false;
    servletContext = ctxt;
    notification = notif;
    rcaType = typ;
    rcaMgr = mgr;
    // Types 7 and 8 are retries. storeSummaryRecord then updates the existing summary row instead
    // of inserting one, and executeTask skips updateForNotification.
    retry = rcaType == 7
            || rcaType == 8;
    setConnection(conn);
  }

  /**
   * Executes the RCA task for the given service. An interactive run only
   * performs the analysis; storing results, queueing a retry and updating
   * the notification status are skipped.
   *
   * @param serviceGuid
   * @param severityGuid
   * @param eventGuid
   * @param interactive
   */
  protected void executeTask(
    String serviceGuid,
    String severityGuid,
    String eventGuid,
    boolean interactive)
  {
    // Clears the state of any earlier run on this instance; dispatchStatus 0 means success until a
    // later catch sets it to 1.
    executionException = null;
    Target service = null;
    dispatchStatus = 0;

    try
    {
      startStep(RcaStep.ANALYZE_SERVICE);
      try
      {
        // The subclass builds the context and is responsible for setting contextInitComplete.
        // Analysis runs only when that flag is set and a service was returned.
        service = initializeContext(serviceGuid, severityGuid, eventGuid);
        if(service != null)
        {
          setService(service);
        }
        if(contextInitComplete && service != null)
        {
          analyze(service);
        }
      }
      catch(Throwable sev)
      {
        // Any Throwable from initialization or analysis is recorded instead of rethrown. That lets
        // the storage phase still write a run row with error status when the context had been
        // built.
        setExecutionException(sev);
        logError("Severe error during RCA analysis",
             service, "severityGuid,serviceGuid,eventGuid:" +
             severityGuid + "," + serviceGuid + "," + eventGuid,
             sev);
      }

      // Interactive runs keep only the in-memory results and the trace: nothing is stored, queued
      // or reported to the notification.
      if(interactive)
      {
      }
      else
      {
        // check for last analysis
        try
        {
          // Results are stored after a completed analysis, or after a failure that came once the
          // context existed. In the failure case storeRcaResults writes the run and summary but
          // skips events and associations.
          if(analysisComplete ||
             (contextInitComplete && getExecutionException() != null))
          {
            storeRcaResults(service);
          }
        }
        catch(Throwable t)
        {
          dispatchStatus = 1;
          logError("Severe error during RCA storage", service, "", t);
        }

        try
        {
          // The checks apply in order: on-demand, then closed, then no context. Only a run that
          // passes all three queues a delayed update for its service.
          if(immediateExecution)
          {
            if(s_log.isDebugEnabled())
            {
              s_log.debug(
                "NOT queueing task for retry; initial task was an on-demand RCA.");
            }
          }
          else if(closed)
          {
            if(s_log.isDebugEnabled())
            {
              s_log.debug(
                "NOT queueing task for retry; RCA for this service is closed.");
            }
          }
          else if(!contextInitComplete)
          {
            if(s_log.isDebugEnabled())
            {
              s_log.debug(
                "NOT queueing task for retry; context for this task was not reconstructed.");
            }
          }
          else
          {
            queueRetryTask(service);
          }

          // For non-retry runs with no severity passed in, the severity on the service's RCA event
          // is used. updateForNotification does nothing if the GUID is still null or the analysis
          // did not complete.
          String sevGuid = severityGuid;
          if(!retry)
          {
            if(sevGuid == null)
            {
              if(service != null && service.getRcaEvent() != null
                 && service.getRcaEvent().getSeverity() != null)
              {
                sevGuid = service.getRcaEvent().getSeverity().getGuid();
              }
            }
            updateForNotification(sevGuid);
          }
        }
        catch(Throwable t)
        {
          dispatchStatus = 1;
          logError("Severe error during RCA queueRetryTask",
                   service, "", t);
        }
      }
    }
    finally
    {
      // The nested finally closes the connection even if endStep or completeTask throws. A DEPEND
      // task leaves its connection open.
      try
      {
        endStep(service);
        completeTask(serviceGuid, interactive);
      }
      finally
      {
        if(rcaType != DEPEND)
        {
          getRcaMgr().closeConnection(getConnection());
        }
      }
    }
  }

  /**
   * Returns an integer indicator of the success or failure result of the
   * currently dispatched task.
   */
  public int getDispatchStatus()
  {
    return dispatchStatus;
  }

  /**
   * Returns failure information about this root cause analysis task.
   */
  public String getDispatchStatusString()
  {
    // Success with update id 0 gives the complete message, success with any other update id gives
    // null, and any nonzero status gives the incomplete message.
    switch(dispatchStatus)
    {
      case 0:
        if(getUpdateId() == 0)
        {
          return getString("RCA_DISPATCH_COMPLETE");
        }
        return null;

      default:
        return getString("RCA_DISPATCH_INCOMPLETE");
    }
  }

  /**
   * Returns the notification content for the dispatched task, stamped with
   * the start time of the analysis and the service's time zone.
   */
  public NotificationContent getDispatchContent()
  {
    // Both timestamps are the analysis start time, so they carry no delay between detection and
    // logging.
    NotificationContent content = new NotificationContent();
    content.setOccurredTimestamp(new Timestamp(getStartTime().getTime()));
    content.setLoggedTimestamp(new Timestamp(getStartTime().getTime()));
    if(getService() != null)
    {
      content.setTargetTimezone(getService().getTimeZoneRegion());
    }
    else
    {
      // Without a service, the short-style daylight display name of the JVM default time zone is
      // used.
      content.setTargetTimezone(
        TimeZone.getDefault().getDisplayName(true, 0));
    }
    return content;
  }

  /**
   * Initialize the context of the current notification and return the
   * service target it concerns.
   *
   */
  protected abstract Target initializeContext(
    String serviceGuid,
    String severityGuid,
    String eventGuid)
    throws SQLException, RcaException;

  private HashMap getEvents()
  {
    return events;
  }

  /**
   * Returns a count of the number of primary causes in the RCA.
   */
  public int getCauseCount() throws RcaException
  {
    // Interactive runs count the in-memory root causes once and cache the number. Other runs
    // return only the count written by storeCauseCount and throw until storage has completed.
    // Example: an interactive run whose associations give 2 distinct causes returns 2 on every
    // call.
    if(this instanceof InteractiveRCA)
    {
      // Though we are doing the same steps but we want to avoid the DB
      // calls
      // Hence we will do it here
      if(causeCount >= 0)
      {
        return causeCount;
      }
      else
      {
        ArrayList causes = getRootCauses();
        causeCount = (causes == null) ? 0 : causes.size();
      }
      return causeCount;
    }
    else
    {
      if(storageComplete && causeCount >= 0)
      {
        return causeCount;
      }
      else
      {
        throw new RcaException(getString("ANALYSIS_NOT_COMPLETE"));
      }
    }
  }

  /**
   * Replaces the -1 that storeRunDetail writes into cause_count for this run's event and update
   * id.
   */
  private static String UPDATE_CAUSE_COUNT_SQL =
    "UPDATE mgmt_rca_run SET cause_count = ? WHERE " +
    "event_guid = ? AND update_id = ?";

  /**
   * Counts distinct cause events flagged as root causes under the summary's latest update id for
   * the severity. It reads association rows inserted earlier in the same transaction.
   */
  private static String GET_CAUSE_COUNT_SQL =
    "SELECT COUNT(*) FROM ( " +
    "SELECT DISTINCT e.event_guid  FROM mgmt_rca_event e, mgmt_rca_event_assoc a,  mgmt_rca_summary s  " +
    "WHERE s.severity_guid = HEXTORAW(?)  AND   a.event_guid = s.event_guid  " +
    "AND   a.is_root_cause = 1  AND   a.update_id = s.last_update_id  " +
    "AND   e.event_guid = a.cause_event_guid ) " ;

  /**
   * Computes the cause count from the stored associations, keeps it in causeCount and writes it to
   * the run row; it must run after storeAssociations.
   */
  private void storeCauseCount(
    OracleConnection conn,
    Target service)
    throws SQLException, RcaException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    // Reset to 0 so that a query returning no rows still leaves a valid count. COUNT(*) yields a
    // single row, which the loop reads.
    causeCount = 0;
    try
    {
      /* Query the count from rca tables and update to mgmt_rca_run*/
      stmt =
        (OraclePreparedStatement)conn.prepareStatement(GET_CAUSE_COUNT_SQL);
      // A service event without a severity binds a null GUID, so no summary matches and the count
      // is 0.
      stmt.setString(1, service.getRcaEvent().getSeverity() != null
                        ? service.getRcaEvent().getSeverity().getGuid() : null);

      cursor = stmt.executeQuery();

      while(cursor.next())
      {
        causeCount = cursor.getInt(1);
      }

      // The query statement is closed before the variable is reused for the update; the finally
      // then closes whichever statement is current.
      JDBCUtil.close(stmt, cursor);

      /* Set the causecount as the count obtain above */
      stmt =
        (OraclePreparedStatement)conn.prepareStatement(UPDATE_CAUSE_COUNT_SQL);
      stmt.setInt(1, causeCount);
      stmt.setString(2, service.getRcaEvent().getGuid());
      stmt.setInt(3, getUpdateId());
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
  }

  private HashMap getAssociations()
  {
    return associations;
  }

  /**
   * Performs the RCA analysis by adding the root event of the service and
   * recursively analyzing its dependents.
   *
   * @param service
   */
  protected void analyze(Target service)
  {
    // Without an initialized context or a service event, the method logs and returns with
    // analysisComplete still false. updateForNotification then has nothing to report.
    if(!contextInitComplete || service == null ||
       service.getRcaEvent() == null)
    {
      s_log.error("ERROR: Attempting to perform RootCauseAnalysis.analyze " +
                  "without context being initialized!");
      return;
    }
    
    try
    {
      startStep(RcaStep.ANALYZE, service);
  
      // Computed before the traversal and kept in a field, because isUpdatedRun checks it first to
      // force a new run row on a retry whose topology changed.
      isRetryAndTopologyUpdated = isRetryAndTopologyUpdated();
  
      Target rootNode = getService();
       
      // The root event is added with a null parent, then dependents are walked. End time and
      // analysisComplete are set only if the walk returns without throwing.
      rootNode.addEvent(this, null, rootNode.getRcaEvent());
      rootNode.analyzeDependents(this);
      
      endTime = rcaMgr.getRepositoryTime(getConnection());
      analysisComplete = true;
    }
    finally
    {
      endStep();
    }
  }

  /**
   * Stores the results of an analysis.
   *
   */
  protected void storeRcaResults(Target service) throws Throwable
  {

    OracleConnection conn = null;
    try
    {
      // End time is still null when analysis threw, so repository time is taken here, giving the
      // run and summary rows an end time.
      if(endTime == null)
      {
        endTime = rcaMgr.getRepositoryTime(getConnection());
      }

      startStep(RcaStep.STORE_RESULTS, service);

      conn = getConnection();

      // updatedEvents must be computed before the branch. A changed run writes, in order, the
      // trigger event, summary, run detail and trace, then events and associations if there was no
      // execution exception, then the cause count. An unchanged run only refreshes results of
      // events already stored.
      boolean updatedEvents = isUpdatedEvents();
      boolean updatedAnalysis = isUpdatedRun(service);

      if(updatedAnalysis)
      {
        storeEvents(
          conn, new Event[] {service.getRcaEvent()}, true, false);
        storeSummaryRecord(conn, service);
        storeRunDetail(conn, service);
        storeTrace(conn, service);
        if(getExecutionException() == null)
        {
          // triggerEvent false makes storeEvents check each event against its stored counterpart,
          // so existing events are updated rather than inserted again.
          storeEvents(conn, getEvents().values().toArray(), false, false);
          storeAssociations(conn, service);
          storeDepServiceAssociations(conn, service);
        }
        // Must follow storeAssociations, since the count query reads the association rows just
        // inserted.
        storeCauseCount(conn, service);
        storageComplete = true;
        // Update the cached RCA header in rcaMgr
        getRcaMgr().setCachedRcaHeader(this);
      }
      else if(updatedEvents)
      {
        storeEvents(conn, getEvents().values().toArray(), false, true);
      }

      // An unchanged run leaves the previous run row in place and only moves the summary's
      // last_run_time.
      if(!updatedAnalysis)
      {
        storeLastRunTime(conn, service);
      }
      
      if(updatedAnalysis && getExecutionException() == null)
      {
        updateCorrelationAndRcaStatus(conn, service);
      }
      

      // One commit covers every write above. Any failure rolls back, records the exception in the
      // trace, evicts the service's cached RCA and rethrows, so executeTask marks the dispatch
      // incomplete.
      conn.commit();
    }
    catch(Throwable t)
    {
      s_log.error(t);
      if(conn != null)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
      logException(t);
      // we have previously cached this RCA object, but the transaction has
      // failed. Remove the incorrect object from cache
      if(service != null && service.getGuid() != null)
      {
        getRcaMgr().removeCachedRca(service.getGuid());
      }
      throw t;
    }
    finally
    {
      endStep();
    }
    return;
  }

  /**
   * Runs only after a successful new run. Without a severity GUID it logs and returns, and SQL
   * errors are only logged, so the storage transaction still commits.
   */
  private void updateCorrelationAndRcaStatus(OracleConnection conn,
    Target service) throws SQLException
  {
    OracleCallableStatement cstmt = null;
    String sql = "BEGIN mgmt_rca.update_ev_correlation(HEXTORAW(?)); END;";
    String sevGuid = null;
    if(service != null && service.getRcaEvent() != null && 
       service.getRcaEvent().getSeverity() != null && 
       service.getRcaEvent().getSeverity().getGuid() != null )
    {
      sevGuid = service.getRcaEvent().getSeverity().getGuid(); 
    }
    
    if(sevGuid == null)
    {
      if(service == null)
        s_log.error(
          "ERROR: Unable to updateCorelationAndRcaStatus, no service " +
        "located.");
      else
        s_log.error(
          "ERROR: Unable to updateCorelationAndRcaStatus, no " +
        "severity located.");
      return;
    }
    
    if(s_log.isDebugEnabled())
    {
      s_log.debug(
        "RootCauseAnalysis.updateCorelationAndRcaStatus: " +
         service.getName());
    }
    
    try
    {
      cstmt = (OracleCallableStatement)conn.prepareCall(sql);
      cstmt.setString(1, sevGuid);
      cstmt.execute();

    }
    catch(SQLException e)
    {
      s_log.error(e);
    }
    finally
    {
      JDBCUtil.close(cstmt);
    }
  }

  /**
   * Returns false before analysis completes, without a service, or on SQL error; otherwise it
   * gives the same answer storeRcaResults uses.
   */
  public boolean isUpdatedRun()
  {
    try
    {
      if(getService() == null || analysisComplete == false)
      {
        return false;
      }
      return isUpdatedRun(getService());  
    }
    catch(SQLException sqlEx)
    {
      s_log.error(sqlEx);
    }  
      return false;
  }
  
  /**
   * True when a retry saw a topology change, when no hash can be built, when no previous run
   * header exists, or when the new hash differs from the previous run's stored event_hash.
   */
  private boolean isUpdatedRun(Target service) throws SQLException
  {
    if(isRetryAndTopologyUpdated)
    {
      return true;
    }

    if(getRunHash() == null || lastAnalysisUpdate == null)
    {
      return true;
    }

    return !getRunHash().equals(lastAnalysisUpdate.getRunHash());
  }

  /**
   * Computed once and cached in the Boolean field, with null meaning not yet computed. The result
   * is true if any recorded event already has a stored counterpart.
   */
  private boolean isUpdatedEvents() throws SQLException
  {
    if(updatedEvents != null)
    {
      return updatedEvents.booleanValue();
    }

    updatedEvents = Boolean.FALSE;
    if(getEvents() != null)
    {
      Iterator evts = getEvents().values().iterator();
      while(evts.hasNext())
      {
        Event event = (Event)evts.next();
        if(event.getExistingEvent(this) != null)
        {
          updatedEvents = Boolean.TRUE;
        }
      }
    }

    return updatedEvents.booleanValue();

  }

  /**
   * An MD5 hash code digest that uniquely represents the contents of this run.
   * This is added as metadata to RCA run for this event. If RCA results are
   * stored but run aspects are also consistent with the hashed code then
   * we can return without continuing with a run update.
   *
   * @return
   */
  protected String getRunHash()
  {
    // Cached after the first successful computation, so events added after that do not change the
    // hash.
    if(runHash != null)
    {
      return runHash;
    }

    StringBuffer buf = new StringBuffer();
    Target service = getService();

    // Returns null before analysis completes, which isUpdatedRun treats as a changed run.
    if(service == null || analysisComplete == false)
    {
      s_log.error(
        "ERROR: ATTEMPTING TO DERIVE RUN ID WITHOUT SERVICE CONTEXT OR " +
        "COMPLETED ANALYSIS!");
      return null;
    }

    // Example: service S with RCA event E, one dependent event D at update 3 and recorded events B
    // and A gives "S;E;D;3:A:B:", followed by any sorted trace exception strings each ending in
    // ':'.
    buf.append(service.getName() + ";" + service.getRcaEvent().getGuid() +
               ";");

    if(depServiceEvents != null)
    {
      // Sorting makes the hash independent of HashMap iteration order.
      ArrayList depEventList = new ArrayList();
      Iterator evts = depServiceEvents.values().iterator();
      while(evts.hasNext())
      {
        Event event = (Event)evts.next();
        depEventList.add(
          event.getGuid() + ";" +
          event.getServiceFailureSummary().getUpdateId());
      }
      Collections.sort(depEventList);
      Iterator sortedDepEvts = depEventList.iterator();
      while(sortedDepEvts.hasNext())
      {
        String evStr = (String)sortedDepEvts.next();
        buf.append(evStr + ":");
      }
    }

    if(getEvents() != null)
    {
      ArrayList eventList = new ArrayList();
      Iterator evts = getEvents().values().iterator();
      while(evts.hasNext())
      {
        Event event = (Event)evts.next();
        // Clear events are left out. An event with a stored counterpart contributes the stored
        // GUID, so finding the same fault again on a later run gives the same hash.
        if(event.isClear())
        {
          continue;
        }
        String eventGuid = event.getGuid();
        try
        {
          if(event.getExistingEvent(this) != null)
          {
            eventGuid = event.getExistingEvent(this).getGuid();
          }
        }
        catch(SQLException sqlex)
        {
          s_log.error(sqlex);
        }
        eventList.add(eventGuid);
      }
      Collections.sort(eventList);
      Iterator sortedEvts = eventList.iterator();
      while(sortedEvts.hasNext())
      {
        String evStr = (String)sortedEvts.next();
        buf.append(evStr + ":");
      }
    }
    ArrayList excMap = getTrace().getExceptionMapList();
    if(excMap != null && excMap.size() > 0)
    {
      Collections.sort(excMap);
      Iterator ex = excMap.iterator();
      while(ex.hasNext())
      {
        String exStr = (String)ex.next();
        buf.append(exStr + ":");
      }
    }

    // One digest is shared by all instances, so its use is synchronized; digest() also resets it
    // for the next caller.
    MessageDigest md = s_getDigest();
    byte[] byteArray = null;
    synchronized(md)
    {
      byteArray = md.digest(buf.toString().getBytes());
    }

    if(byteArray != null)
    {
      runHash =
        StringUtil.byteArrayToAsciiString(byteArray).toUpperCase();
    }

    return runHash;
  }

  /**
   * Created lazily on first use and shared; it stays null if MD5 is unavailable.
   */
  private static MessageDigest s_md = null;

  private static MessageDigest s_getDigest()
  {
    if(s_md == null)
    {
      try
      {
        s_md = MessageDigest.getInstance("MD5");
      }
      catch(NoSuchAlgorithmException nsae)
      {
        s_log.error(nsae);
      }
    }
    return s_md;
  }

  private static String UPDATE_SUMMARY_RUNTIME_SQL =
    "UPDATE mgmt_rca_summary SET    last_run_time = ? WHERE " +
    " event_guid = HEXTORAW(?)";

  /**
   * Moves only last_run_time to the end time, for the summary row keyed by the service's RCA event
   * GUID.
   */
  private void storeLastRunTime(OracleConnection conn, Target service)
    throws SQLException
  {

    OraclePreparedStatement stmt = null;
    String sql = null;


    try
    {
      sql = UPDATE_SUMMARY_RUNTIME_SQL;
      stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
      stmt.setTimestamp(1, new Timestamp(getEndTime().getTime()));
      stmt.setString(2, service.getRcaEvent().getGuid());
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  /**
   * Used on retries to point the existing summary at the new update id, severity and run time.
   */
  private static String UPDATE_SUMMARY_SQL =
    "UPDATE mgmt_rca_summary SET    last_update_id = ?, " +
    "severity_guid = HEXTORAW(?), last_run_time = ? WHERE " +
    " event_guid = HEXTORAW(?)";

  /**
   * Used on a first run; the new summary row starts with run status and service-failure type.
   */
  private static String INSERT_SUMMARY_SQL =
    "INSERT into mgmt_rca_summary (event_guid, severity_guid, " +
    "target_guid, rca_status, rca_type, " +
    "last_update_id, last_run_time) VALUES (HEXTORAW(?), HEXTORAW(?), " +
    "HEXTORAW(?), ?, ?, ?, ?)";

  private void storeSummaryRecord(OracleConnection conn, Target service)
    throws SQLException
  {

    OraclePreparedStatement stmt = null;
    String sql = null;

    try
    {
      // A retry updates the row keyed by the RCA event GUID. A first run inserts it, binding a
      // null severity GUID when the event has none.
      if(retry)
      {
        sql = UPDATE_SUMMARY_SQL;
        stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        stmt.setInt(1, getUpdateId());
      
        stmt.setString(2, service.getRcaEvent().getSeverity().getGuid());
        stmt.setTimestamp(3, new Timestamp(getEndTime().getTime()));
        stmt.setString(4, service.getRcaEvent().getGuid());
      }
      else
      {
        sql = INSERT_SUMMARY_SQL;
        stmt = (OraclePreparedStatement)conn.prepareStatement(sql);

        stmt.setString(1, service.getRcaEvent().getGuid());

        if(service.getRcaEvent().getSeverity() != null)
          stmt.setString(2, service.getRcaEvent().getSeverity().getGuid());
        else
          stmt.setString(2,null);
        stmt.setString(3, service.getGuid());
        stmt.setInt(4, RCA_STATUS_RUN);
        stmt.setInt(5, RCA_TYPE_SERVICE_FAILURE);
        stmt.setInt(6, getUpdateId());
        stmt.setTimestamp(7, new Timestamp(getEndTime().getTime()));
      }
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  /**
   * One row per RCA event and update id; event_hash holds getRunHash so the next run can compare
   * against it.
   */
  private static String INSERT_RUN_SQL =
    "INSERT into mgmt_rca_run (event_guid, update_id, cause_count, " +
    "exception_count, start_time, end_time, status, " +
    " error_text, confidence_actual, confidence_possible, event_hash) " +
    "VALUES (HEXTORAW(?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * cause_count is written as -1 and replaced by storeCauseCount later in the same storage pass.
   * Status and error text depend on whether an execution exception was recorded.
   */
  private void storeRunDetail(OracleConnection conn, Target service)
    throws SQLException, RcaException
  {

    OraclePreparedStatement stmt = null;
    String sql = null;

    try
    {
      sql = INSERT_RUN_SQL;
      stmt = (OraclePreparedStatement)conn.prepareStatement(sql);

      stmt.setString(1, service.getRcaEvent().getGuid());

      stmt.setInt(2, getUpdateId());
      // causeCount has not yet been calculated
      stmt.setInt(3, -1);
      stmt.setInt(4, getTrace().getExceptionCount());
      stmt.setTimestamp(5, new Timestamp(getStartTime().getTime()));
      stmt.setTimestamp(6, new Timestamp(getEndTime().getTime()));
      if(getExecutionException() != null)
      {
        stmt.setInt(7, RCA_STATUS_ERROR);
      }
      else
      {
        stmt.setInt(7, RCA_STATUS_RUN);
      }
      if(getExecutionException() != null)
      {
        stmt.setString(8, getExecutionException().getMessage());
      }
      else
      {
        stmt.setString(8, null);
      }
      stmt.setInt(9, confidenceScoreActual);
      stmt.setInt(10, confidenceScorePossible);
      stmt.setString(11, getRunHash());
      stmt.executeUpdate();
      JDBCUtil.close(stmt);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  private void storeTrace(OracleConnection conn, Target service)
    throws SQLException, IOException
  {
    // The whole trace document is passed as a CLOB to a PL/SQL procedure, keyed by RCA event GUID
    // and update id.
    String doc = getTrace().getTraceDocument();
    
    if(s_log.isDebugEnabled())
      s_log.debug("RCA Debug:RootCauseAnalysis:storeTrace():doc: " + doc);

    OraclePreparedStatement stmt = null;
    OracleCallableStatement cstmt = null;
    String sql =
      "BEGIN mgmt_rca.store_rca_trace(HEXTORAW(?), ?, ?); END;";
    try
    {
      cstmt = (OracleCallableStatement)conn.prepareCall(sql);
      cstmt.setString(1, service.getRcaEvent().getGuid());
      cstmt.setInt(2, getUpdateId());
      cstmt.setStringForClob(3, doc);
      cstmt.execute();
    }
    finally
    {
      JDBCUtil.close(cstmt);
    }
  }

  private static String INSERT_EVENT_SQL =
    "INSERT into mgmt_rca_event (event_guid, source_type, source_guid, " +
    "collection_time, target_guid, test_guid, event_action) VALUES " +
    "(HEXTORAW(?), ?, HEXTORAW(?), ?, HEXTORAW(?), HEXTORAW(?), ?)";

  /**
   * triggerEvent skips the stored-counterpart lookup. updateOnly suppresses every insert, so only
   * results of events already stored are refreshed.
   */
  private void storeEvents(OracleConnection conn, Object eventList[],
    boolean triggerEvent, boolean updateOnly) throws SQLException
  {

    OraclePreparedStatement stmt = null;
    OraclePreparedStatement updResStmt = null;
    Event event = null;

    /*
     * if test event store incoming result but do not check if there is older
     * result
     */
    try
    {
      stmt = (OraclePreparedStatement)conn.prepareStatement(INSERT_EVENT_SQL);
      for(int i = 0; i < eventList.length; i++)
      {
        event = (Event)eventList[i];

        Event existingEvent = null;
        if(!triggerEvent)
        {
          existingEvent = event.getExistingEvent(this);
        }
        // A new row is inserted only for a non-clear event with no stored counterpart, outside
        // update-only mode.
        if(!event.isClear() && existingEvent == null && !updateOnly)
        {
          // Events for which isStored(this, true) is true skip the rest of the loop body,
          // including the result handling below.
          if(event.isStored(this, true))
          {
            continue;
          }
          stmt.clearParameters();
          stmt.setString(1, event.getGuid());
          
          stmt.setInt(2, event.getSourceType());
          stmt.setString(3, event.getSourceGuid());
          stmt.setTimestamp(4,
            new Timestamp(event.getEventTime().getTime()));
          stmt.setString(5, event.getTarget().getGuid());
          stmt.setString(6, event.getTestGuid());
          stmt.setString(7, event.getEventAction());
          stmt.executeUpdate();

        }
        // An event with a stored counterpart has that result row updated. A new non-clear event
        // with a result gets a fresh result row unless updateOnly is set.
        if(existingEvent != null)
        {
          updateResult(event, conn);
        }
        else if(event.getResult() != null && !event.isClear())
        {
          if(!updateOnly)
          {
            storeResult(event.getResult(), conn);
          }
        }
      }
    }

    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  private static String UPDATE_RESULT_SQL =
    "UPDATE   mgmt_rca_test_result SET      result_status = ?, " +
    "last_test_value = ?, last_coll_timestamp = ? WHERE " +
    "   result_guid = ?";

  /**
   * Overwrites the stored counterpart's result row with this event's value, time and status; it
   * returns early when either side has no result.
   */
  private void updateResult(Event event, OracleConnection conn)
    throws SQLException
  {
    if(event == null || event.getResult() == null)
    {
      return;
    }
    Event existingEvent = event.getExistingEvent(this);

    if(existingEvent == null || event.getExistingEvent(this).getResult() == null)
    {
      return;
    }
    // A non-clear event whose result has the same collection time as the stored one is unchanged,
    // so nothing is written.
    if(!event.isClear() && existingEvent.getResult().getCollectionTime() != null &&
      existingEvent.getResult().getCollectionTime().equals(event.getResult().getCollectionTime()))
    {
      return;
    }

    OraclePreparedStatement stmt = null;
    try
    {
      stmt = (OraclePreparedStatement)conn.prepareStatement(UPDATE_RESULT_SQL);
      // result_status 1 marks a clear event and 0 any other; 0 is also the value storeResult
      // inserts.
      if(event.isClear())
      {
        stmt.setInt(1, 1);
      }
      else
      {
        stmt.setInt(1, 0);
      }
      stmt.setString(2, event.getResult().getValueStr());
      stmt.setTimestamp(
        3, new Timestamp(event.getResult().getCollectionTime().getTime()));
      stmt.setString(4, existingEvent.getResult().getGuid());
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  private static String INSERT_RESULT_SQL =
    "INSERT into mgmt_rca_test_result (result_guid, metric_test_guid, " +
    "target_guid, collection_timestamp, test_value, message, message_nlsid, " +
    "message_params, is_status, last_test_value, last_coll_timestamp, " +
    "result_status) " +
    "VALUES (HEXTORAW(?), HEXTORAW(?), HEXTORAW(?), ?, ?, ?, ?, ?, " +
    "?, ?, ?, ?) ";

  /**
   * Inserts a result row from the test's metric and target.
   */
  private void storeResult(FaultTestResult result, OracleConnection conn)
    throws SQLException
  {

    OraclePreparedStatement stmt = null;
    try
    {
      Timestamp collTimestamp =
        new Timestamp(result.getCollectionTime().getTime());

      stmt =
        (OraclePreparedStatement)conn.prepareStatement(INSERT_RESULT_SQL);
      stmt.setString(1, result.getGuid());
      stmt.setString(2, result.getFaultTest().getGuid());
      stmt.setString(3, result.getFaultTest().getTarget().getGuid());
      stmt.setTimestamp(4, collTimestamp);
      stmt.setString(5, result.getValueStr());
      stmt.setString(6, result.getMessage());
      stmt.setString(7, result.getMessageNlsId());
      stmt.setString(8, result.getMessageParams());
      if(result.getFaultTest().getMetric().isStatus())
      {
        stmt.setInt(9, 1);
      }
      else
      {
        stmt.setInt(9, 0);
      }
      // last_test_value and last_coll_timestamp start equal to the first value and time, with
      // result_status 0; updateResult later overwrites these three columns.
      stmt.setString(10, result.getValueStr());
      stmt.setTimestamp(11, collTimestamp);
      stmt.setInt(12, 0);
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  private static String INSERT_ASSOC_SQL =
    "INSERT into mgmt_rca_event_assoc (event_guid, update_id, " +
    "symptom_event_guid, cause_event_guid, is_root_cause, cause_confidence) " +
    "VALUES (HEXTORAW(?), ?, HEXTORAW(?), HEXTORAW(?), ?, ?)";

  /**
   * For each association, writes one row per pair of non-clear parent event (symptom) and
   * non-clear child event (cause), all under the service's RCA event GUID and the current update
   * id.
   */
  private void storeAssociations(OracleConnection conn, Target service)
    throws SQLException
  {

    OraclePreparedStatement stmt = null;

    try
    {
      stmt = (OraclePreparedStatement)conn.prepareStatement(INSERT_ASSOC_SQL);
      Iterator assocs = getAssociations().values().iterator();

      while(assocs.hasNext())
      {
        EventAssociation assoc = (EventAssociation)assocs.next();
        
        s_log.debug("storeAssociations: parent=" + assoc.getParent() + " child=" + assoc.getChild());
        
        // Example: a parent with 2 non-clear events and a child with 3 gives 6 rows.
        Iterator symptoms = assoc.getParent().getEvents().iterator();
        while(symptoms.hasNext())
        {
          Event symptom = (Event)symptoms.next();
          if(symptom.isClear())
          {
            continue;
          }
          Iterator causes = assoc.getChild().getEvents().iterator();
          while(causes.hasNext())
          {
            Event cause = (Event)causes.next();
            if(cause.isClear())
            {
              continue;
            }
            boolean isRootCause = false;
            int causeConfidence = 0;
            // A cause from a dependent service is a root cause only if that service's own RCA
            // found no causes, so a dependent summary with cause count 2 gives is_root_cause 0.
            // Any other cause is a root cause unless its target has dependent events and its
            // source type is not 4.
            if(cause.getServiceFailureSummary() != null)
            {
              causeConfidence =
                cause.getServiceFailureSummary().getConfidence();
              // a dependent event that caused a failed RCA is not a root
              // cause; a successful RCA is a root cause
              if(cause.getServiceFailureSummary().getCauseCount() > 0)
              {
                isRootCause = false;
              }
              else
              {
                isRootCause = true;
              }
            }
            else
            {
              causeConfidence = cause.getConfidence();
              // an event that has a dependent is not a root cause; an event
              // that does not have a dependent is a root cause
              if(assoc.getChild().doDependentEventsExist() &&
                 cause.getSourceType() != 4)
              {
                isRootCause = false;
              }
              else
              {
                isRootCause = true;
              }
            }

            // get GUID for symptom & cause, if they have been stored
            Event symptomExisting = symptom.getExistingEvent(this);
            // Stored GUIDs are preferred, so the rows point at event rows that storeEvents did not
            // insert again.
            Event causeExisting = cause.getExistingEvent(this);
            String symptomGuid =
              (symptomExisting != null)
                ? symptomExisting.getGuid()
                : symptom.getGuid();
            String causeGuid =
              (causeExisting != null)
                ? causeExisting.getGuid()
                : cause.getGuid();
            stmt.clearParameters();
            stmt.setString(1, service.getRcaEvent().getGuid());
            stmt.setInt(2, getUpdateId());
            stmt.setString(3, symptomGuid);
            stmt.setString(4, causeGuid);
            stmt.setInt(5, isRootCause ? 1 : 0);
            stmt.setInt(6, causeConfidence);
            stmt.executeUpdate();

          }
        }

      }
    }

    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  /**
   * Copies a dependent service's associations from its own update into this run. MINUS drops rows
   * this run already holds, so no duplicate is inserted.
   */
  private static String INSERT_DEP_SVC_SQL =
    "INSERT INTO mgmt_rca_event_assoc SELECT " +
    " HEXTORAW(?), ?, symptom_event_guid, cause_event_guid, is_root_cause, " +
    "cause_confidence FROM    mgmt_rca_event_assoc WHERE   event_guid = " +
    "HEXTORAW(?) AND     update_id = ?   MINUS SELECT  event_guid, " +
    "update_id, symptom_event_guid, cause_event_guid, is_root_cause, " +
    "cause_confidence FROM    mgmt_rca_event_assoc WHERE   event_guid = " +
    "HEXTORAW(?) AND     update_id = ? ";

  /**
   * Closes by severity GUID; CLOSE_RCA_EVT_SQL below closes by event GUID when no severity is
   * known.
   */
  private static final String CLOSE_RCA_SQL =
    "UPDATE   mgmt_rca_summary SET      rca_status = ? WHERE    " +
    "severity_guid = HEXTORAW(?)";

  private static final String CLOSE_RCA_EVT_SQL =
    "UPDATE   mgmt_rca_summary SET      rca_status = ? WHERE    " +
    "event_guid = HEXTORAW(?)";

  /**
   * Does nothing when no dependent service event was recorded; each entry binds the update id from
   * its own service failure summary.
   */
  private void storeDepServiceAssociations(OracleConnection conn,
    Target service) throws SQLException
  {
    if(depServiceEvents == null)
    {
      return;
    }

    OraclePreparedStatement stmt = null;

    try
    {
      stmt = (OraclePreparedStatement)conn.prepareStatement(INSERT_DEP_SVC_SQL);
      Iterator evts = depServiceEvents.values().iterator();
      while(evts.hasNext())
      {
        Event event = (Event)evts.next();
        stmt.clearParameters();
        stmt.setString(1, getService().getRcaEvent().getGuid());
        stmt.setInt(2, getUpdateId());
        stmt.setString(3, event.getGuid());
        stmt.setInt(4, event.getServiceFailureSummary().getUpdateId());
        stmt.setString(5, getService().getRcaEvent().getGuid());
        stmt.setInt(6, getUpdateId());
        stmt.executeUpdate();
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  /**
   * Applies the same rule as the non-summary branch of storeAssociations to the in-memory
   * associations, without looking at service failure summaries.
   */
  public ArrayList getRootCauses()
  {

    ArrayList rootCauses = new ArrayList();

    Iterator assocs = getAssociations().values().iterator();
    while(assocs.hasNext())
    {
      EventAssociation assoc = (EventAssociation)assocs.next();
      Iterator symptoms = assoc.getParent().getEvents().iterator();
      while(symptoms.hasNext())
      {
        Event symptom = (Event)symptoms.next();
        if(symptom.isClear())
        {
          continue;
        }
        Iterator causes = assoc.getChild().getEvents().iterator();
        while(causes.hasNext())
        {
          Event cause = (Event)causes.next();
          if(cause.isClear())
          {
            continue;
          }
          // an event that has a dependent is not a root cause; an event
          // that does not have a dependent is a root cause
          if(!(assoc.getChild().doDependentEventsExist() &&
               cause.getSourceType() != 4))
          {
            // ArrayList.contains uses equals, so a cause reached through several associations
            // appears only once.
            if(!rootCauses.contains(cause))
            {
              rootCauses.add(cause);
            }
          }
        }
      }
    }

    return rootCauses;

  }

  // status values passed to the update_ev_rca_status procedure
  private final static int EV_RCA_STATUS_FOUND_CAUSE = 3;
  private final static int EV_RCA_STATUS_NO_CAUSE = 4;

  /**
   * Reports to the notification whether the analysis found causes; it returns at once without a
   * severity GUID or a completed analysis.
   */
  private void updateForNotification(String severityGuid) throws Throwable
  {
    if(severityGuid == null || analysisComplete == false)
    {
      return;
    }
    OracleCallableStatement stmt = null;
    OracleConnection conn = null;
    String UPDATE_NOTIF_PLSQL =
      "BEGIN mgmt_rca.update_ev_rca_status(HEXTORAW(?), ?); END;";
    try
    {
      conn = getConnection();

      stmt = (OracleCallableStatement)conn.prepareCall(UPDATE_NOTIF_PLSQL);

      stmt.setString(1, severityGuid);
      // getCauseCount throws for a non-interactive run whose storage did not complete. That
      // exception is logged, rolled back and rethrown, and executeTask then marks the dispatch
      // incomplete.
      if(getCauseCount() > 0)
      {
        stmt.setInt(2, EV_RCA_STATUS_FOUND_CAUSE);
      }
      else
      {
        stmt.setInt(2, EV_RCA_STATUS_NO_CAUSE);
      }

      stmt.execute();
      conn.commit();

    }
    catch(Throwable t)
    {
      s_log.error(t);
      if(conn != null)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
      logException(t);
      throw t;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  /**
   * Queue a retry task to evaluate RCA for the given service.
   *
   * @param service
   */
  protected void queueRetryTask(Target service) throws Throwable
  {
    // A dependent RCA with no service event has nothing to retry. Otherwise the manager's update
    // delay is used.
    if(this instanceof DependentRCA &&
      (service == null || service.getRcaEvent() == null))
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug(
          "DependentRCA has found no event, RCA task will NOT be queued for retry.");
      }
      return;
    }

    getRcaMgr();
    queueRetryTask(service, RcaMgr.getUpdateDelay());
  }

  protected void queueRetryTask(Target service, int delaySec)
    throws Throwable
  {
    // Requeueing is skipped when the manager is not OMS based and the delay is more than 1 second.
    if(!(getRcaMgr().isOmsBased()) && delaySec > 1)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("OMSbased task with 0 delay, no requeue");
      }
      return;
    }

    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    String sql =
      "BEGIN emd_notification.queue_rca_update(HEXTORAW(?), " +
      "HEXTORAW(?), HEXTORAW(?), ?); END;";

    String sevGuid = null;
    if(service != null && service.getRcaEvent() != null && 
       service.getRcaEvent().getSeverity() != null && 
       service.getRcaEvent().getSeverity().getGuid() != null )
    {
      sevGuid = service.getRcaEvent().getSeverity().getGuid(); 
    }
    
    // Without a severity GUID no queue entry is made; the error is logged and the method returns
    // normally.
    if(sevGuid == null)
    {
      if(service == null)
        s_log.error(
          "ERROR: Unable to queueRetryTask, no service located.");
      else
        s_log.error(
          "ERROR: Unable to queueRetryTask, no severity located.");
      return;
    }

    if(s_log.isDebugEnabled())
    {
      s_log.debug(
        "RootCauseAnalysis.queueRetryTask: " + service.getName() + " " +
        delaySec);
    }

    try
    {
      conn = getConnection();
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      stmt.setString(1, service.getGuid());
      stmt.setString(2, sevGuid);
      stmt.setString(3, service.getRcaEvent().getGuid());
      stmt.setInt(4, delaySec);
      stmt.execute();
      conn.commit();

    }
    catch(Throwable t)
    {
      s_log.error(t);
      if(conn != null)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
      logException(t);
      throw t;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  protected void addEvent(
    Target target,
    Target parent,
    Event event)
  {
    // A null parent marks the root event. It is kept as rootEvent and recorded as tested, but it
    // goes into neither the events map nor any association, so it is stored only as the trigger
    // event.
    if(parent == null)
    {
      rootEvent = event;
      addTargetTested(target, parent);
      return;
    }

    // Events are keyed by GUID, so a later event with the same GUID replaces the earlier one.
    events.put(event.getGuid(), event);
    addTargetTested(target, parent);

    if(!event.isClear())
    {
      // A non-clear event links its parent to its target. For source type 4 under a non-service
      // parent, the link is made from the service instead.
      if(parent.isService() || event.getSourceType() != 4)
      {
        addFaultAssociation(parent, target);
      }
      else
      {
        addFaultAssociation(getService(), target);
      }
    }

    // Events carrying a service failure summary come from dependent services. They are kept one
    // per target, for the run hash and for copying that service's associations.
    if(event != null && event.getServiceFailureSummary() != null)
    {
      if(depServiceEvents == null)
      {
        depServiceEvents = new HashMap();
      }
      depServiceEvents.put(event.getTarget(), event);
    }

  }

  protected void addTargetTested(Target target, Target parent)
  {
    if(targetsTested == null)
    {
      targetsTested = new HashMap();
    }
    // Fault targets are stored as the value so isTargetTested can return them; other targets map
    // to TRUE.
    if(target.isFault())
    {
      targetsTested.put(getTargetTestedKey(target, parent), target);
    }
    else
    {
      targetsTested.put(getTargetTestedKey(target, parent), Boolean.TRUE);
    }

  }

  private String getTargetTestedKey(
    Target target,
    Target parent)
  {
    // Example: parent P and target T give "P;T"; a root target gives just "T".
    if(parent == null)
    {
      return target.getGuid();
    }

    return parent.getGuid() + ";" + target.getGuid();
  }

  protected Object isTargetTested(
    Target target,
    Target parent)
  {
    // Null means this parent and target pair has not been tested in this run.
    if(targetsTested == null ||
       targetsTested.get(getTargetTestedKey(target, parent)) == null)
    {
      return null;
    }
    return targetsTested.get(getTargetTestedKey(target, parent));
  }

  protected void addFaultAssociation(Target parent, Target child)
  {
    s_log.debug("addFaultAssociation: parent=" + parent + " child=" + child);
    // Keyed by parent and child GUIDs. A repeated pair adds any new child events to the existing
    // association's child event list instead of creating a second association.
    String key = getAssociationKey(parent, child);

    if(associations.get(key) != null)
    {
      s_log.debug("association already exists. so trying to add child events if not there.");
      ArrayList events =
        ((EventAssociation)associations.get(key)).getChild().getEvents();
      Iterator childEvents = child.getEvents().iterator();
      while(childEvents.hasNext())
      {
        Event e = (Event)childEvents.next();
        if(!events.contains(e))
        {
          s_log.debug("Event "+e+" is not there. So adding.");
          events.add(e);
        }
      }
    }
    else
    {
      EventAssociation assoc = new EventAssociation(this, parent, child);
      associations.put(key, assoc);
      // Only a new association marks the parent as having dependent events, which the root-cause
      // rules read.
      if(parent != null)
      {
        parent.setDependentEventsExist(true);
      }
    }
  }

  protected String getAssociationKey(
    Target parent,
    Target child)
  {
    // Example: parent P and child C give "P;C"; a null parent gives "root;C".
    if(parent != null)
    {
      return parent.getGuid() + ";" + child.getGuid();
    }
    return "root;" + child.getGuid();
  }

  protected boolean isRetryAndTopologyUpdated()
  {
    // On a retry with a previous run header, asks the service whether its topology changed since
    // that run's end time, adjusted by the service's time zone delta.
    if(isRetry())
    {
      return getService()
        .isTopologyUpdated(this, lastAnalysisUpdate.getEndTime(),
                           getService().getTimeZoneDelta());
    }
    return false;
  }

  protected boolean isRetry()
  {
    // True only for a retry-type task for which a previous run header was found.
    if(retry && lastAnalysisUpdate != null)
    {
      return true;
    }

    return false;
  }

  protected Date getFaultTime()
  {
    if(getService().getRcaEvent() != null)
    {
      return getService().getRcaEvent().getEventTime();
    }
    return null;
  }

  protected RcaMgr getRcaMgr()
  {
    return rcaMgr;
  }

  protected ServletContext getServletContext()
  {
    return servletContext;
  }

  protected Locale getLocale()
  {
    // TODO need to work out how to determine proper locale of
    // invoking user
    return Locale.getDefault();
  }

  protected ResourceBundle getBundle()
  {
    // Loaded once per instance for getLocale, which returns the JVM default locale.
    if(rcaBundle == null)
    {
      rcaBundle =
        ResourceBundle.getBundle(RCAResourceBundle.class.getName(), getLocale());
    }
    return rcaBundle;
  }

  private void setConnection(OracleConnection conn)
  {
    connection = conn;
  }

  protected OracleConnection getConnection()
  {
    return connection;
  }

  public Date getStartTime()
  {
    return startTime;
  }

  protected Date getEndTime()
  {
    return endTime;
  }

  protected void setUpdateId(int id)
  {
    updateId = id;
  }

  protected int getUpdateId()
  {
    return updateId;
  }

  protected Target getService()
  {
    return rcaService;
  }

  protected void setService(Target service)
  {
    rcaService = service;
  }

  protected boolean lookupRCABySeverity(
    Severity severity,
    boolean searchCache)
    throws SQLException
  {
    try
    {
      startStep(RcaStep.LOOKUP_RCA_BY_SEV, severity.getTarget());

      // With searchCache, a cache hit has already set lastAnalysisUpdate, so no query is made.
      if(searchCache)
      {
        // check for event history in cache
        if(lookupRCAInCache(severity))
        {
          return true;
        }
      }

      // Finds the non-closed summary for the severity, or for the same target with no severity,
      // joined to its latest run.
      String sql =
        "SELECT   s.event_guid, s.target_guid, s.severity_guid, s.last_update_id, s.rca_status, s.rca_type, " +
        "         r.update_id, r.end_time, r.cause_count, r.exception_count, r.confidence_actual, " +
        "r.confidence_possible, r.event_hash " +
        "FROM     mgmt_rca_summary s, mgmt_rca_run r " +
        "WHERE    (s.severity_guid = hextoraw(?) OR (s.target_guid = hextoraw(?) AND s.severity_guid IS NULL)) AND " +
        "     s.rca_status <> ? AND " +
        "     r.event_guid = s.event_guid AND " +
        "     r.update_id = s.last_update_id ";

      OraclePreparedStatement stmt = null;
      OracleConnection conn = null;
      ResultSet cursor = null;
      try
      {
        conn = getConnection();
        stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        stmt.setString(1, severity.getGuid());
        stmt.setString(2, severity.getTarget().getGuid());
        stmt.setInt(3, RCA_STATUS_CLOSED);

        cursor = stmt.executeQuery();

        // The first row becomes lastAnalysisUpdate and true is returned. With no row, the result
        // reports whether lastAnalysisUpdate was already set.
        while(cursor.next())
        {
          lastAnalysisUpdate =
              new RcaHeader(severity.getTarget().getGuid(),
                            cursor.getString("EVENT_GUID"), cursor.getString("SEVERITY_GUID"),
                            cursor.getInt("LAST_UPDATE_ID"), cursor.getTimestamp("END_TIME"),
                            cursor.getInt("CONFIDENCE_ACTUAL"), cursor.getInt("CONFIDENCE_POSSIBLE"),
                            cursor.getInt("CAUSE_COUNT"), cursor.getInt("EXCEPTION_COUNT"),
                            cursor.getString("EVENT_HASH"));
          return true;
        }
      }
      finally
      {
        JDBCUtil.close(stmt, cursor);
      }
      return (lastAnalysisUpdate != null);
    }
    catch(SQLException sqlEx)
    {
      s_log.error(sqlEx);
      logException(sqlEx);
      throw sqlEx;
    }
    finally
    {
      endStep();
    }
  }

  protected boolean lookupRCAInCache(Severity sev)
  {
    // With no cached RCA, a cached header whose severity GUID matches is used, two nulls counting
    // as a match. With a cached RCA whose event severity matches, a header is built from it. Any
    // miss evicts the service's cache entry and clears lastAnalysisUpdate.
    Target service = sev.getTarget();
    String sevGuid = sev.getGuid();
    RootCauseAnalysis rca = getRcaMgr().getCachedRca(service.getGuid());
    if(rca == null)
    {
      lastAnalysisUpdate =
          getRcaMgr().getCachedRcaHeader(service.getGuid());
      if(lastAnalysisUpdate != null &&
         (lastAnalysisUpdate.getSeverityGuid() == sevGuid ||
          (sevGuid != null && sevGuid.equals(lastAnalysisUpdate.getSeverityGuid()))))
      {
        return true;
      }
    }
    else if(rca.getService() != null && rca.getService().getRcaEvent() != null &&
       rca.getService().getRcaEvent().getSeverity() != null && 
       (rca.getService().getRcaEvent().getSeverity().getGuid() == sevGuid ||
        (sevGuid != null &&
         sevGuid.equals(rca.getService().getRcaEvent().getSeverity().getGuid()))))
    {
      lastAnalysisUpdate = new RcaHeader(rca);
      return true;
    }

    // TODO remove all cache entries where guid equals serviceGuid
    getRcaMgr().removeCachedRca(service.getGuid());
    lastAnalysisUpdate = null;
    return false;
  }

  protected boolean lookupRCAInCache(Event evt)
  {
    // Event-based lookups always miss in this class.
    return false;
  }

  protected void closeRCA(
    String serviceGuid,
    String severityGuid,
    String eventGuid) throws SQLException
  {
    if(s_log.isDebugEnabled())
    {
      s_log.debug(
        "Closing RCA for service: " + serviceGuid + " severity: " +
        severityGuid);
    }

    // Set before anything else, so executeTask will not queue a retry even when the close below
    // fails or is skipped.
    closed = true;

    // Type 6 tasks are only marked closed; nothing is written to the repository.
    if(rcaType == 6)
    {
      return;
    }

    try
    {
      startStep(RcaStep.CLOSE_RCA);

      closeRCA(getRcaMgr(), serviceGuid, severityGuid, eventGuid);
    }
    catch(SQLException sqlEx)
    {
      s_log.error(sqlEx);
      logException(sqlEx);
      throw sqlEx;
    }
    finally
    {
      endStep();
    }
  }

  protected void closeRCA(
    RcaMgr mgr,
    String serviceGuid,
    String severityGuid,
    String eventGuid) throws SQLException
  {
    // The cache entry is evicted even when there is no GUID to close in the repository.
    if(serviceGuid != null)
    {
      mgr.removeCachedRca(serviceGuid);
    }
    if(severityGuid == null && eventGuid == null)
    {
      return;
    }

    String sql = null;
    String guid = null;
    // A severity GUID takes precedence over an event GUID.
    if(severityGuid != null)
    {
      sql = CLOSE_RCA_SQL;
      guid = severityGuid;
    }
    else if(eventGuid != null)
    {
      sql = CLOSE_RCA_EVT_SQL;
      guid = eventGuid;
    }

    OraclePreparedStatement stmt = null;
    OracleConnection conn = null;

    try
    {
      conn = getConnection();
      stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
      stmt.setInt(1, RCA_STATUS_CLOSED);
      stmt.setString(2, guid);
      stmt.executeUpdate();
      conn.commit();
    }
    catch(SQLException t)
    {
      s_log.error(t);
      if(conn != null)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
      throw t;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }

    // clean_up runs after the commit above, and this method does not commit it.
    if(severityGuid != null)
    {
      OracleCallableStatement cstmt = null;
      String plsql = "BEGIN mgmt_rca.clean_up(HEXTORAW(?)); END;";
      try
      {
        cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
        cstmt.setString(1, severityGuid);
        cstmt.execute();
      }
      finally
      {
        JDBCUtil.close(cstmt);
      }
    }
  }

  protected RootCauseAnalysis lookupInProgress(Target service)
  {
    try
    {
      // The trace step is closed even when the method returns early on a null service GUID.
      startStep(RcaStep.LOOKUP_IN_PROGRESS, service);
      String key = service.getGuid();

      if(key == null)
      {
        return null;
      }

      return rcaMgr.getTaskTracker().isInProgress(key, this);
    }
    finally
    {
      endStep();
    }
  }

  protected void setSeverityGuid(String sevGuid) throws SQLException
  {
    if(sevGuid == null)
    {
      return;
    }
    // Attaches a severity only when the service event has none yet, and only if Severity.init
    // succeeds; an existing severity is never replaced.
    if(getService() != null &&
       getService().getRcaEvent() != null &&
       getService().getRcaEvent().getSeverity() == null)
    {
      Severity severity = new Severity(sevGuid);
      if(severity.init(this))
      {
        severity.setEvent(getService().getRcaEvent());
        getService().getRcaEvent().setSeverity(severity);
      }
    }

  }

  protected void setExecutionStatus(int status)
  {
    // Status and exception are read and written under executionStatusLock, the same lock
    // addDependentTask holds while checking the status.
    synchronized(executionStatusLock)
    {
      executionStatus = status;
    }
  }

  protected void setExecutionException(Throwable t)
  {
    synchronized(executionStatusLock)
    {
      // The exception's message also becomes the trace's severe error.
      getTrace().setSevereError(t.getMessage());
      executionException = t;
    }
  }

  public Throwable getExecutionException()
  {
    synchronized(executionStatusLock)
    {
      return executionException;
    }
  }

  protected boolean addDependentTask(RootCauseAnalysis rca)
  {
    // Returns false for a task that is already complete, so the caller need not wait. Otherwise
    // the caller is registered to be woken by notifyWaiters.
    synchronized(executionStatusLock)
    {
      if(executionStatus == RCA_TASK_COMPLETE)
      {
        return false;
      }
      addWaiter(rca);
      return true;
    }
  }

  private void addWaiter(RootCauseAnalysis rca)
  {
    synchronized(waiters)
    {
      waiters.add(rca);
    }
  }

  protected void waitForTask()
  {
    try
    {
      startStep(RcaStep.WAIT_FOR_DEPENDENT, getService());

      try
      {
        // Waits on this instance's monitor for at most DEPENDENT_WAIT_TIMEOUT (10 seconds). It
        // returns earlier when another task's notifyWaiters calls endWait on it, and an interrupt
        // is logged and ends the wait.
        synchronized(this)
        {
          this.wait(DEPENDENT_WAIT_TIMEOUT);
        }
      }
      catch(InterruptedException intex)
      {
        s_log.error(intex);
      }
    }
    finally
    {
      endStep();
    }
  }

  protected void endWait()
  {
    synchronized(this)
    {
      // Wakes one thread waiting in waitForTask on this instance.
      this.notify();
    }
  }

  protected void notifyWaiters()
  {
    synchronized(waiters)
    {
      // Each registered waiter is woken; the list is not cleared afterwards.
      Iterator witer = waiters.iterator();

      while(witer.hasNext())
      {
        RootCauseAnalysis rca = (RootCauseAnalysis)witer.next();
        rca.endWait();
      }
    }
  }

  protected void completeTask(
    String serviceGuid,
    boolean interactive)
  {
    // A null service GUID skips removal from the task tracker, but waiters are still woken.
    if(serviceGuid != null)
    {
      rcaMgr.getTaskTracker().removeTask(serviceGuid, this);
    }
    notifyWaiters();
    if(!interactive)
    {
      // Interactive runs write no recovery marker, so there is none to delete.
      deleteRecoveryMarker(serviceGuid);
    }
  }

  private static final String DELETE_RECOVERY_MARKER =
    "DELETE mgmt_rca_recovery WHERE source_guid = HEXTORAW(?) and " +
    "recovery_type = ?";

  /**
   * Deletes any records of this task from the RCA task recovery table.
   * If the server is shutdown or crashes while the task is being processed
   * the recovery information will be used to restart the task.
   */
  protected void deleteRecoveryMarker(String serviceGuid)
  {
    // A null GUID matches no marker row, so the method returns before any SQL.
    if(serviceGuid == null)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("No serviceGuid passed to deleteRecoveryMarker");
      }
      return;
    }
    OraclePreparedStatement stmt = null;
    OracleConnection conn = null;

    try
    {
      conn = getConnection();
      stmt =
        (OraclePreparedStatement)conn.prepareStatement(DELETE_RECOVERY_MARKER);
      stmt.setString(1, serviceGuid);
      stmt.setInt(2, RECOVERY_TYPE_RUN);
      stmt.executeUpdate();
      conn.commit();
    }
    catch(SQLException t)
    {
      // A failed delete is rolled back and logged but not propagated, so executeTask's cleanup
      // still closes the connection.
      s_log.error(t);
      if(conn != null)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
      return;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return;
  }

  protected void logException(String msg)
  {
    // Each overload records an exception in the trace and sets the step icon to RcaError.
    trace.addException(new RcaException(msg));
    trace.setStatusIcon("RcaError");
  }

  protected void logException(
    String msg,
    String msgNlsId,
    String msgNlsParams)
  {
    trace.addException(new RcaException(msg, msgNlsId, msgNlsParams));
    trace.setStatusIcon("RcaError");
  }

  protected void logException(
    String msg,
    boolean noLogAsError)
  {
    RcaException exc = new RcaException(msg, noLogAsError);
    trace.addException(exc);
    trace.setStatusIcon("RcaError");
  }

  protected void logException(RcaException exc)
  {
    // A runtime-error status is set only if the current step has no message yet, so an earlier,
    // more specific status is kept.
    if(trace.getCurrentStep() != null &&
        trace.getCurrentStep().getStatusMessage() == null)
    {
      setStepStatus(getString("RUNTIME_ERROR"), "RUNTIME_ERROR", null);
    }
    trace.setStatusIcon("RcaError");
    trace.addException(exc);
  }

  protected void logException(Throwable t)
  {
    if(trace.getCurrentStep() != null &&
        trace.getCurrentStep().getStatusMessage() == null)
    {
      setStepStatus(getString("RUNTIME_ERROR"), "RUNTIME_ERROR", null);
    }
    trace.setStatusIcon("RcaError");
    trace.addException(t);
  }

  protected void setStepStatus(
    String msg,
    String msgNlsId,
    String msgNlsParams)
  {
    // Ignored when no step is open.
    if(trace.getCurrentStep() == null)
    {
      return;
    }
    trace.setStatusMessage(msg, msgNlsId, msgNlsParams);
  }

  protected void setStepStatus(
    String msg,
    String msgNlsId,
    String msgNlsParams,
    String icon)
  {
    if(trace.getCurrentStep() == null)
    {
      return;
    }
    trace.setStatusIcon(icon);
    trace.setStatusMessage(msg, msgNlsId, msgNlsParams);
  }

  protected RcaStep startStep(String descId)
  {
    // Every startStep in this class is paired with an endStep in a finally block, so steps are
    // closed even when an exception is thrown.
    return trace.addStep(descId);
  }

  protected RcaStep startStep(
    String descId,
    Target targ)
  {
    return trace.addStep(descId, targ);
  }

  protected RcaStep startStep(
    String descId,
    FaultTest test)
  {
    System.out.println("RCA Debug:startStep:FaultTest");
    return trace.addStep(descId, test);
  }

  protected RcaStep startStep(
    String type,
    EMEventTest test)
  {
    System.out.println("RCA Debug:startStep:EMEventTest");
    return trace.addStep(type, test);
  }

  protected void endStep()
  {
    // A step left without a status message is marked DONE before it is closed.
    if(trace.getCurrentStep() != null &&
       trace.getCurrentStep().getStatusMessage() == null)
    {
      setStepStatus(getString("DONE"), "DONE", null);
    }
    trace.endStep();
  }

  protected void endStep(Target targ)
  {
    if(trace.getCurrentStep() != null)
    {
      // Attaches the target to the current step first, so the top-level step gets the service
      // found during initialization.
      trace.getCurrentStep().setTarget(targ);
    }
    endStep();
  }

  public RcaTrace getTrace()
  {
    return trace;
  }

  protected String getString(String id)
  {
    return getBundle().getString(id);
  }

  protected String getString(
    String id,
    Object[] args)
  {
    // Example: a bundle pattern "Service {0}" with args ["svc"] gives "Service svc".
    String fmt = getBundle().getString(id);
    return MessageFormat.format(fmt, args);
  }

  protected String getString(
    String type,
    String eventType,
    Object[] args)
  {
    String id = null;
    // Only EVALUATE_TEST steps with config_change or ora_cs_rule_viol event types have a message;
    // any other combination returns null.
    if(type.equals(RcaStep.EVALUATE_TEST))
    {
      if(eventType.equals("config_change"))
      {
        id = "EVALUATE_TEST_CONFIG_CHANGE";
      }
      else if(eventType.equals("ora_cs_rule_viol"))
      {
        id = "EVALUATE_TEST_CONFIG_STD";
      }
    }

    if(id != null)
    {
      String fmt = getBundle().getString(id);
      return MessageFormat.format(fmt, args);
    }
    return null;
  }
  
  public static void cleanupTarget(String targetName, String targetType)
    throws SQLException
  {
  }

  public static void cleanupSeverity(String severityGuid)
    throws SQLException
  {
  }

  public static void cleanupTargetDependency(
    String serviceName,
    String serviceType,
    String targetName,
    String targetType)
  {
  }
  
  protected void updateConfidence(
    int possible,
    int actual,
    int weight)
  {
    // Running totals later written to the run row. Example: calls with (3, 2) and then (5, 1) give
    // possible 8 and actual 3.
    confidenceScorePossible += possible;
    confidenceScoreActual += actual;
  }

  public int getConfidencePossible()
  {
    return confidenceScorePossible;
  }

  public int getConfidenceActual()
  {
    return (confidenceScoreActual);
  }

  protected RcaHeader getLastAnalysisUpdate()
  {
    return lastAnalysisUpdate;
  }
  
  /**
   * Logs an error together with the name of the service in context. When
   * there is no service, the alternate string is logged instead.
   */
  private void logError(String errorText, Target svc, String alternateString, Throwable t)
  {
    if(svc != null)
    {
      s_log.error(errorText + ":service:" + svc.getName() ,t);
    }
    else
    {
      s_log.error(errorText + ":" + alternateString, t);
    }
  }

  // -------------------------------------------------------------------
  // class constants
  // -------------------------------------------------------------------

  static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

  /**
   * DEPEND marks a task whose connection executeTask leaves open.
   */
  public static final int DEPEND = 100;
  public static final int INTERACTIVE = 101;

  /**
   * Execution status codes. The constructor sets RCA_PENDING, and RCA_TASK_COMPLETE makes
   * addDependentTask refuse new waiters.
   */
  protected static final int RCA_PENDING = -200;
  protected static final int RCA_IN_PROGRESS = -300;
  protected static final int RCA_TASK_COMPLETE = -100;
  protected static final int RCA_UNKNOWN_SOURCE = -1;
  protected static final int RCA_UNRECOVERABLE_ERROR = -2;
  protected static final int RCA_INITIALIZED = -3;
  protected static final int RCA_ANALYSIS_COMPLETE = -4;
  protected static final int RCA_MISSING_RESULTS = -5;
  protected static final int RCA_TARGET_NOT_DOWN = -6;

  /**
   * Rule names compared against the notification's rule name; RCA_IMMEDIATE marks an on-demand
   * run.
   */
  protected static final String RCA_IMMEDIATE_EXECUTION = "RCA_IMMEDIATE";
  protected static final String RCA_NORMAL_EXECUTION = "RCA_NORMAL";
  protected static final String RCA_CACHE_CLEAR="RCA_CLEAR_CACHE";

  /**
   * Values for rca_status in mgmt_rca_summary and status in mgmt_rca_run; lookupRCABySeverity
   * skips summaries that are closed.
   */
  public static final int RCA_STATUS_CLOSED = 0;
  public static final int RCA_STATUS_RUN = 1;
  public static final int RCA_STATUS_ERROR = 2;

  protected static final int RCA_TYPE_SERVICE_FAILURE = 0;

  /**
   * Upper bound, in milliseconds, for one waitForTask call.
   */
  private static final long DEPENDENT_WAIT_TIMEOUT = 10000;

  protected static final String CONFIDENCE_LOW = "LOW";
  protected static final String CONFIDENCE_MEDIUM = "MEDIUM";
  protected static final String CONFIDENCE_HIGH = "HIGH";

  // -------------------------------------------------------------------
  // instance variables
  // -------------------------------------------------------------------

  protected RcaMgr rcaMgr;
  protected ServletContext servletContext;
  protected int rcaType;
  protected Notification notification;
  protected Date startTime;
  protected Date endTime;
  protected boolean retry;
  protected int runNumber;

  protected int dispatchStatus;
  protected boolean contextInitComplete;

  protected boolean analysisComplete; // the rca analysis and treelog have
                                      // been completed
  protected boolean storageComplete; // rca results are stored in
                                     // repository

  protected boolean immediateExecution;
  protected boolean closed = false; // set once the rca has been closed

  private Boolean updatedEvents; // flag that RCA has events from previous
                                 // RCA

  private int causeCount;

  protected int confidenceScorePossible;
  protected int confidenceScoreActual;

  protected Target rcaService;
  protected Event rootEvent;
  private boolean isRetryAndTopologyUpdated;

  private ArrayList waiters;
  /**
   * Created lazily by addEvent and keyed by target. Null means no dependent service event was
   * seen, which getRunHash and storeDepServiceAssociations both check.
   */
  private HashMap /*Target, Event*/ depServiceEvents;

  private ResourceBundle rcaBundle;
  /**
   * Set through setUpdateId. It ties this run's summary, run, trace and association rows together.
   */
  protected int updateId;

  private String runHash; // metadata hash for this run; stored in
                          // mgmt_rca_run table

  protected RcaHeader lastAnalysisUpdate;

  protected int executionStatus;
  /**
   * Monitor for executionStatus and executionException.
   */
  protected String executionStatusLock;
  protected String severityGuidLock;
  protected Throwable executionException;
  /**
   * Created lazily by addTargetTested and keyed by parent and target GUIDs.
   */
  private HashMap targetsTested;
  private HashMap /* Associations */associations;
  private HashMap /*String, Event*/ events;
  
  private RcaTrace trace;
  /**
   * Shared by all repository work of this task; executeTask closes it through the manager at the
   * end, except for DEPEND tasks.
   */
  private OracleConnection connection;

  /**
   * Recovery type written by setTaskMarker and matched by deleteRecoveryMarker.
   */
  protected static final int RECOVERY_TYPE_RUN = 0;

  protected static final int RECOVERY_TYPE_AUTOSWITCH = 1;

  
}
