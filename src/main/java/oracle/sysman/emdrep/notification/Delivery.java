/*
 * Drains one notification queue in batches on a worker thread. Each pass dequeues a notification
 * and its device detail through a database procedure. It then either runs a root-cause-analysis
 * task or sends the notification through the handler chosen by device type: email, OS command,
 * SNMP trap, PL/SQL procedure, pager or Java callback. Each outcome is recorded by a
 * post-processing procedure and committed with the dequeue. The loop stops on an exit request, a
 * queue timeout, a global delivery limit or the batch size, and the queue name is then handed back
 * to the manager. Per-notification state is kept in instance fields that are reset on every pass,
 * and only the timing statistics are guarded for readers on other threads.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.notification.EventNotificationListener;
import oracle.sysman.emSDK.notification.NotificationFailureException;
import oracle.sysman.emSDK.notification.NotificationHelper;
import oracle.sysman.emSDK.notification.NotificationListener;
import oracle.sysman.emSDK.notification.NotificationRetryException;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.rca.RootCauseAnalysis;
import oracle.sysman.eml.app.Console;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Timing statistics persist across run calls and build up until getDeliveryCount drains them,
 * while the queue name must be set through setQueueName before run is called.
 */
public class Delivery implements Runnable
{
    /**
     * Shared bundle of notification messages, looked up by key for the NO_SEVERITY and NO_DEVICE
     * failures and for every annotation message built in getAnnotationStruct.
     */
    public static ResourceBundle m_nrb = NLSUtil.getBundle(NotifMsg.class.getName(), null);

    /**
     * Volatile because exit() sets it from another thread; run tests it only at the top of each
     * loop pass, so a notification already being handled is still finished and committed.
     */
    private volatile boolean     m_bExit               = false;
    /**
     * Passed to the DEQUEUE call, to checkDeliveryLimit and to addQueue, so it must be set before
     * run starts.
     */
    private String               m_qname               = null;
    private ServletContext       m_ctxt                = null;
    private NotificationMgr      m_nm                  = null;
    /**
     * Current dequeued notification; replaced on every pass and cleared in run's finally block, so
     * it is null between batches.
     */
    private Notification         m_notification        = null;
    /**
     * Content built by the last handler or RCA dispatch; kept in a field only so the handler
     * methods can share it with the type casts that follow.
     */
    private NotificationContent  m_content             = null;
    /**
     * Replaced by each getNotification call and null when the dequeue returned no device detail;
     * the OS command, SNMP, PL/SQL and Java handlers return null in that case.
     */
    private DeviceDetail         m_deviceDetail        = null;
    /**
     * Source of private connections for the batch and of connections lent to Java callbacks
     * through NotificationHelper.
     */
    private ConnectionService    m_connSrc             = null;
    /**
     * Error text copied from the handler's DeliveryStatus on retry or failure, then forwarded to
     * the post-processing call through m_devContanctErr.
     */
    private String               m_error               = "";
    /**
     * Resolved once from the servlet context in the constructor.
     */
    private String               m_omsName             = null;
    private boolean              m_isRca;
    private String               m_email_address;
    private String               m_snmp_host;
    private int                  m_snmp_port;
    private String               m_snmp_community;
    //Would be Accessed from different threads
    private int                  m_numDelivered        = 0;
    /**
     * Guarded by synchronized(this) in notificationDelivered and getDeliveryCount; a zero total is
     * read as "no sample yet", so the first sample sets both min and max.
     */
    private long                 m_totalHandlingTime   = 0L;
    private long                 m_maxHandlingTime     = 0L;
    private long                 m_minHandlingTime     = 0L;
    private int                  m_numDelay            = 0;
    private long                 m_totalNotificationDelay  = 0L;
    private long                 m_maxNotificationDelay= 0L;
    private long                 m_minNotificationDelay= 0L;

    /**
     * Per-notification outcome flags, reset at the start of every loop pass and sent as 0/1
     * integers to DELIVERY_POST_PROC; leaving them unreset would carry one notification's outcome
     * into the next.
     */
    private boolean              m_delRequeue;
    private boolean              m_pingSucceeded;
    private boolean              m_retrySucceeded;
    private boolean              m_setUpForRetry;
    private boolean              m_updDevTs;
    private String               m_devContanctErr;

    //Private constants
    private static final int     ADD_QUEUE               = 1;
    private static final int     REMOVE_QUEUE            = 2;
    private static final int     DISABLE_QUEUE           = 3;

    //Return values
    public static final int      DELIVERED               = 0;
    /**
     * Outcome codes used by run's second switch; handler DeliveryStatus codes are mapped onto
     * these before the post-processing flags are chosen.
     */
    public static final int      NOT_DELIVERED           = 1;
    public static final int      RETRY_AND_ENABLEQ       = 2;
    public static final int      RETRY_AND_DISABLEQ      = 3;

    //Error codes for NotificationApi operations
    public static final int      NO_ERROR                = 0;
    /**
     * DeliveryStatus code that run maps to RETRY_AND_ENABLEQ; produced from RETRY_NOTIFICATION_ERR
     * by the PL/SQL handler and from NotificationRetryException by the Java handler.
     */
    public static final int      RETRY_NOTIFICATION      = 100;
    // Error codes returned from Notification API
    public static final int      NO_DEVICE_ERR           = -1;  //No device found
    public static final int      NO_SEVERITY_ERR         = -2;  //No severity found for a message
    /**
     * Code a PL/SQL device procedure returns to ask for a retry; handlePLSQLNotification turns it
     * into RETRY_NOTIFICATION.
     */
    public static final int      RETRY_NOTIFICATION_ERR  = -20000;
    public static final int      NO_DATA_FOUND_ERR       = -1403; // ORA-01403: no data found
    public static final int      WRONG_ARGS_ERR          = -6553; // ORA-06553
    public static final int      INVALID_PROC_ERR        = -6576;
    /**
     * Compared with SQLException.getErrorCode from the dequeue; on a match run leaves the loop
     * quietly instead of logging an error and returning.
     */
    private static final int     QUEUE_TIMEOUT           = 25228; // no messages in queue in dequeue

    /**
     * SQL object type name used both to describe the annotation struct and to bind a typed null
     * when no annotation is sent.
     */
    public static final String   MGMT_EV_ANNOTATION_OBJ  = "MGMT_EV_ANNOTATION_OBJ";
    /**
     * Joins annotation arguments into one string, e.g. "ops", "owner1", "r1" becomes
     * "ops&owner1&r1".
     */
    private static final String  NLS_PARAM_SEP            = "&";
    final static Log4jLogger     s_log                   = Log4jLogger.getLogger(Delivery.class);

    /**
     * Stores collaborators only; no connection is opened until run. The OMS name is looked up from
     * the servlet context once here.
     */
    public Delivery(ServletContext sc, NotificationMgr nm, ConnectionService cs, boolean isRca)
    {
        m_ctxt   = sc;
        m_nm     = nm;
        m_connSrc= cs;
        m_omsName= Console.getOmsName(sc);
        m_isRca  = isRca;
    }

    /*Extended SQL tracing code*/
    private java.sql.Connection getConnection(boolean enableSQLTraceON) throws java.sql.SQLException
    {
        // Blocks until the pool hands out a private connection, which this batch owns until
        // closeConnection.
        java.sql.Connection conn = m_connSrc.getPrivateConnectionWait();
        // Set only after tracing is enabled, so that if the heartbeat lookup or enableSQLTrace
        // throws, the finally block closes the connection instead of leaking it.
        boolean ok = false;
        try {
        //Enabling Extended SQL Tracing
        if(enableSQLTraceON)
        {
            // The OMS id from the heartbeat recorder keeps trace names from different OMS
            // instances apart.
            OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder)ServiceUtil.getService(m_ctxt,OMSHeartbeatRecorder.class.getName());
            long omsID = recorder.getOMSId();
            // Trace name is "ND_", OMS id, "_", thread name, then the hash of the current
            // millisecond count with '-' turned into '_'. For OMS 1 and thread "T", a hash of -123
            // gives "ND_1_T_123" and 456 gives "ND_1_T456".
            String name = "ND_" +omsID+ "_"+Thread.currentThread().getName()+(Integer.toString((Long.toString(System.currentTimeMillis()).hashCode()))).replace('-','_');
            ConnectionService.enableSQLTrace(name, conn);
        }
        ok = true;
        } finally {
            if (!ok)
                closeConnection(conn, enableSQLTraceON);
        }
        return conn;
    }

    /**
     * Connections opened with tracing must be closed through this path with hardReset true, which
     * uses OracleConnection.close with a flag instead of a plain close; run keeps
     * extendedSQLTraceON in step with how the current connection was opened.
     */
    private void closeConnection(java.sql.Connection conn, boolean hardReset)
    {
        //Closing connection and dissociating it from FileName
        if(hardReset)
        {
            // A failure of the flagged close is only logged at debug level and is not rethrown, so
            // callers in finally blocks go on.
            try
            {
            ((OracleConnection) conn).close(4096);
            }
            catch(SQLException e)
            {
                if(s_log.isDebugEnabled())
                {
                    s_log.debug("SQLException caught while closing connection "+e.getMessage());
                }
            }
        }
        else
        {
            JDBCUtil.close(conn);
        }
    }

    /**
     * Runs one batch on one connection. Each pass resets the outcome flags, dequeues, may stop on
     * a ping, dispatches by task kind and device type, maps the status to an outcome, calls
     * post-processing, updates statistics for successes and commits. A failure rolls back the open
     * transaction. On every exit the finally block commits what is pending, closes the connection
     * the way it was opened and hands the queue name back to the manager.
     */
    @Override
    public void run()
    {
        Connection                conn              = null;
        OraclePreparedStatement   pstmt             = null;
        int                       retValue;
        boolean                   isRcaTask         = false;
        int                       qOp               = ADD_QUEUE;
        // Compared with the pass count after each commit: with batch size 3 the loop stops after
        // the third notification. A size of zero or less never matches, so only exit, timeout or
        // the delivery limit end the loop.
        int                       batchsize         = NotificationMgr.getDequeueBatchSize();
        boolean                   bLimit            = false;
        int                       num_dequeued      = 0;
        boolean                   procLimitsReached = false;
        //Turning Extended SQL tracing ON for Notification Delivery
        boolean                   extendedSQLTraceON=false;

        try
        {
            // Read once per batch; the local copy also tells the finally block whether the
            // connection still open needs the traced close.
            extendedSQLTraceON = NotificationMgr.m_deliveryEST;
            // Opened before the try, so a failure here reaches the outer catch with conn still
            // null and no rollback is attempted.
            conn = getConnection(extendedSQLTraceON);
            //AQ Dequeue Load Balancer
            while (! m_bExit && ! procLimitsReached)
            {
                // Timing starts before the dequeue, so handling time includes dequeue time as well
                // as delivery and post-processing.
                long startHandlingTime = System.currentTimeMillis();
                String historyMsg = null;
                // The flags are cleared before the dequeue because notifDeliveryPostProc reads
                // them for the notification about to be fetched.
                try
                {
                    //reset
                    m_delRequeue        = false;
                    m_pingSucceeded     = false;
                    m_retrySucceeded    = false;
                    m_setUpForRetry     = false;
                    m_updDevTs          = false;
                    m_devContanctErr    = null;

                    m_notification = getNotification(conn);
                }
                catch (SQLException e)
                {
                    // A queue timeout ends the batch normally, and the finally block still commits
                    // and re-adds the queue. Any other dequeue error returns at once after
                    // logging.
                    if (e.getErrorCode() == QUEUE_TIMEOUT)
                    {
                        break;
                    }
                    else
                    {
                        // Returning here still runs the finally block, which commits and returns
                        // the queue to the manager.
                        s_log.error("getNotification: " + e.getMessage());
                        return;
                    }
                }

                // A ping ends the batch early only when checkDuplicatePing returns true, meaning
                // no matching requeue row exists. The dequeue is committed first so the ping is
                // consumed, and no delivery or post-processing happens. A query error makes it
                // return false, so the ping is then delivered.
                if (m_notification.isPing())
                {
                    if (checkDuplicatePing(conn))
                    {
                        //Exit
                        //Have commit for de queue
                        conn.commit();
                        return;
                    }
                }

                // check if it is worker thread task
                isRcaTask = m_notification.getQueueName().startsWith("RCA");

                // RCA tasks need no format handler and leave it null. Other events use the
                // manager's handler for their event type, or the default handler when none is
                // registered.
                DefaultEventFormatHandler formatHandler = null;
                if (!isRcaTask)
                {
                    formatHandler = m_nm.getFormatHandler(
                        m_notification.getEvent().getEventType());

                    if (formatHandler == null)
                    {
                        formatHandler = new DefaultEventFormatHandler();
                    }
                }

                if (s_log.isInfoEnabled())
                {
                    RAW rule_guid = m_notification.getRuleGUID();
                    String rguid = "none";
                    if (rule_guid != null)
                        rguid = rule_guid.stringValue();
                    s_log.info(
                        "Delivering Event:" + m_notification.getEventInstanceGUID()
                        + " Rule Guid:" + rguid
                        + " Rule Name/Owner: " + m_notification.getRuleName() + "/" + m_notification.getRuleOwner()
                        + " Device Name/Owner: " + m_notification.getDeviceName() + "/" + m_notification.getDeviceOwner());
                }

                // Stays NOT_DELIVERED for an RCA task whose dispatch returns null or is not an
                // updated run.
                retValue = NOT_DELIVERED;

                // Selects the handler in the switch below and later the annotation wording in
                // getAnnotationStruct, which uses the same type codes.
                int dtype = m_notification.getDeviceType();
                // Cleared when there is nothing to describe, so notifDeliveryPostProc sends a null
                // annotation.
                boolean logHistory = true;
                DeliveryStatus ds = null;

                try
                {
                    // The RCA marker is committed before the connection is closed, because
                    // dispatchTask runs with the connection released and uncommitted work would be
                    // lost by the close. A fresh connection is fetched once dispatch returns.
                    if (isRcaTask)
                    {
                        // run rca task
                        RootCauseAnalysis.setTaskMarker(conn, m_ctxt,
                            m_notification, m_nm.getRcaMgr());
                        // rca task is a local procedure call. so we commit here.
                        conn.commit();
                        //close connection without extented sql tracing
                        closeConnection(conn, extendedSQLTraceON);
                        // Clearing the flag makes the replacement connection open without tracing,
                        // and the finally block then closes it with a plain close.
                        extendedSQLTraceON = false;

                        // The dispatch result must be an updated run to count. Otherwise retValue
                        // stays NOT_DELIVERED and no history is written.
                        RootCauseAnalysis rca = m_nm.getRcaMgr().dispatchTask(m_ctxt, m_notification);
                        if ((rca != null) && rca.isUpdatedRun())
                        {
                            // The RCA status is used directly as the outcome code. A value other
                            // than the four outcome constants sets no flags in the switch below,
                            // and post-processing then receives all-zero flags.
                            retValue = rca.getDispatchStatus();
                            historyMsg = rca.getDispatchStatusString();
                            m_content = rca.getDispatchContent();
                            if (historyMsg == null)
                                logHistory = false;
                        }
                        else
                        {
                            logHistory = false;
                        }
                        //AQ Dequeue Load Balancer
                        conn = getConnection(extendedSQLTraceON);
                    }
                    else // notification task
                    {
                        //dispatch notifications
                        switch (dtype)
                        {
                        case 1:
                            ds = handleEmailNotification(conn, formatHandler);
                            break;
                        case 2:
                            ds = handleOSCommandNotification(conn, formatHandler);
                            break;
                        case 3:
                            ds = handleSNMPNotification(conn, formatHandler);
                            break;
                        case 4:
                            ds = handlePLSQLNotification(conn, formatHandler);
                            break;
                        case 5:
                            ds = handlePagerNotification(conn, formatHandler);
                            break;
                        // Device types 9 and 10 share the Java callback handler, which decides
                        // from the loaded class which listener interface and content form to use.
                        case 9:
                        case 10:
                            ds = handleJavaNotification(conn, formatHandler);
                            break;
                        // An unknown device type commits the dequeue so the message is consumed,
                        // then ends the whole batch rather than only this pass.
                        default:
                            s_log.error("Unknown device type "+ m_notification.getDeviceType() + ", event instance id " + m_notification.getEventInstanceGUID());
                            //Have commit for de queue
                            conn.commit();
                            return;
                        } //end switch

                        // The device handlers return null when no device detail was dequeued. Null
                        // is treated as a plain failure with no error message and, with no device
                        // to name, no history.
                        if (ds == null)
                        {
                            ds = new DeliveryStatus(1, null);
                            logHistory = false;
                        }

                        // Status codes map as follows: 0 gives DELIVERED, 100 (RETRY_NOTIFICATION)
                        // gives RETRY_AND_ENABLEQ and any other code gives NOT_DELIVERED. This
                        // branch never produces RETRY_AND_DISABLEQ.
                        if (ds.getCode() == 0)
                        {
                            retValue = DELIVERED;
                        }
                        else if (ds.getCode() == RETRY_NOTIFICATION)
                        {
                           // The message is kept so the retry or failure can be recorded against
                           // the device by post-processing.
                           m_error = ds.getErrorMessage();
                           retValue = RETRY_AND_ENABLEQ;
                        }
                        else
                        {
                            m_error = ds.getErrorMessage();
                            retValue = NOT_DELIVERED;
                        }

                    }
                }
                catch (NoContentsException e)
                {
                   // A formatting failure is not retried: the dequeue is committed and run
                   // returns, skipping post-processing, statistics and the rest of the batch.
                   // Notification type 2 additionally sets the requeue-deletion flag.
                   if (m_notification.getNotificationType() == 2)
                   {
                       m_delRequeue = true;
                   }

                   if (s_log.isDebugEnabled())
                   {
                      s_log.debug("Error formatting notification, " + "event type " + m_notification.getEvent().getEventType() + ", event instance id " + m_notification.getEventInstanceGUID() + " - " + e.getMessage());
                   }

                   // no retry for no contents errors
                   //Have commit for de queue
                   conn.commit();
                   return;
                }

                // Turns the outcome into post-processing flags. The bare conditions are checked in
                // order, so a successful ping is marked only as a ping even if its notification
                // type is 2.
                switch (retValue)
                {
                // For a success, a ping, a type 2 retry and a first delivery each set a different
                // flag. Only a first delivery updates the device contact time, with a null error.
                case DELIVERED:
                   if (m_notification.isPing())
                   {
                      m_pingSucceeded = true;
                   }
                   else if (m_notification.getNotificationType() == 2)
                   {
                      m_retrySucceeded = true;
                   }
                   else
                   {
                      m_updDevTs = true;
                      m_devContanctErr = null;
                   }
                   qOp = ADD_QUEUE;
                   break;
                // A failure still updates the device contact time, now with the handler's error
                // text.
                case NOT_DELIVERED:
                   m_updDevTs = true;
                   m_devContanctErr = m_error;
                   qOp = ADD_QUEUE;
                   break;
                // Both retry outcomes ask post-processing to schedule a retry and record the
                // error, without updating the device time.
                case RETRY_AND_ENABLEQ:
                case RETRY_AND_DISABLEQ:
                   m_setUpForRetry = true;
                   m_devContanctErr = m_error;
                   qOp = ADD_QUEUE;
                   break;
                }

                // Runs before the commit so its database changes are committed atomically with the
                // dequeue. A null result means the post-processing call failed or no timestamp
                // came back.
                Timestamp deliveredAt = notifDeliveryPostProc(conn, ds, logHistory);

                // Only successes feed the statistics, so failures and retries affect neither
                // counts nor min/max times.
                if (retValue == DELIVERED)
                {
                    long handlingTime = System.currentTimeMillis() - startHandlingTime;
                    long notifDelay = 0L;
                    // Delay is measured only for notification type 1 with both timestamps present;
                    // for example, a repository time of 1000 ms and a delivery time of 3500 ms
                    // give a delay of 2500 ms. Otherwise the delay stays 0, which
                    // notificationDelivered does not count.
                    if (m_notification.getNotificationType() == 1 &&
                      deliveredAt != null &&
                      m_notification.getEvent().getRepoDate() != null)
                    {
                      // m_notification.getEvent().getRepoDate() is the time events was inserted in the repository
                      // deliveredAt is the time the delivery post proc was executed
                      notifDelay = deliveredAt.getTime() - m_notification.getEvent().getRepoDate().getTime();
                    }
                    notificationDelivered(handlingTime, notifDelay);
                }

                // One commit covers the dequeue, any database work by the handler and the
                // post-processing call.
                conn.commit();

                if (s_log.isInfoEnabled())
                {
                    RAW rule_guid = m_notification.getRuleGUID();
                    String rguid = "none";
                    if (rule_guid != null)
                        rguid = rule_guid.stringValue();
                    s_log.info(
                        "Notification handled for Event:" + m_notification.getEventInstanceGUID()
                        + " Rule Guid:" + rguid
                        + " Rule Name/Owner: " + m_notification.getRuleName() + "/" + m_notification.getRuleOwner()
                        + " Device Name/Owner: " + m_notification.getDeviceName() + "/" + m_notification.getDeviceOwner());
                }

                // The global limit is checked after each committed notification; reaching it ends
                // the loop after the current one.
                bLimit = m_nm.checkDeliveryLimit(m_qname);
                if (bLimit)
                {
                    procLimitsReached = true;
                    if (s_log.isInfoEnabled())
                    {
                        s_log.info("Global delivery limit reached, exiting batch run");
                    }
                }

                // The counter goes up only for passes that reach here, so early returns and
                // timeouts do not count toward the batch size.
                if (++num_dequeued == batchsize)
                    procLimitsReached = true;
            } //end loop

            if (s_log.isInfoEnabled())
            {
                s_log.info("Notifications delivered in this batch: " + num_dequeued);
            }

        }
        catch (Exception e)
        {
            // Any other exception, including a failed commit or post-processing descriptor
            // creation, lands here.
            s_log.error("Delivery.run: " + e, e);
            if (conn != null)
            {
                // Rolls back the uncommitted dequeue and handler work of the current pass; earlier
                // passes were already committed.
                JDBCUtil.forceTransactionRollback(conn);
            }

            // Logged through the manager using the same connection after the rollback, even if
            // conn is null.
            NotificationMgr.logError(conn, "Error delivering notification: " + e.toString());

        }
        finally
        {
            // Returns the queue name to the manager so the queue can be scheduled again. The qOp
            // value comes from the last outcome switch, or from its initial ADD_QUEUE if no pass
            // reached it.
            if (qOp == ADD_QUEUE)
            {
                m_nm.addQueue(m_qname);
            }

            // Commits whatever is still pending, such as a dequeue left open by the early error
            // return, then closes the connection. A commit failure is ignored so the close still
            // happens.
            if (conn != null)
            {
                try
                {
                    conn.commit();
                }
                catch (SQLException se)
                {
                    ;
                }
                // Uses the flag as it stands now, so a connection replaced after an RCA task gets
                // a plain close.
                closeConnection(conn, extendedSQLTraceON);
                extendedSQLTraceON = false;
                conn = null;
            }

            // Dropped so the instance holds no notification between batches.
            m_notification = null;
        }

    } //end run()

    /**
     * Calls EMD_NOTIFICATION.DEQUEUE with the queue name and an integer argument of 0, then reads
     * three out values: the message id as RAW, the delivery payload struct and the device detail
     * struct. The Notification is built from the payload, queue name and message id. Any
     * SQLException, including the queue timeout, reaches run unchanged so it can check the error
     * code.
     */
    private Notification getNotification(Connection conn) throws SQLException
    {
        OracleCallableStatement stmt = null;
        String sql = "BEGIN EMD_NOTIFICATION.DEQUEUE(?, ?, ?, ?, ?); END;";
        STRUCT n_struct;
        STRUCT d_struct;
        RAW qid;
        Notification n;

        try
        {
            stmt = (OracleCallableStatement)conn.prepareCall(sql);
            stmt.setString(1, m_qname);
            stmt.setInt(2, 0);
            stmt.registerOutParameter(3, OracleTypes.RAW);
            stmt.registerOutParameter(4, OracleTypes.STRUCT, "MGMT_NOTIFY_DELIVERY_PAYLOAD");
            stmt.registerOutParameter(5, OracleTypes.STRUCT, "MGMT_DEVICE_DETAIL_OBJ");
            stmt.execute();

            // The three out values are read only after execute succeeds. A failure leaves
            // m_deviceDetail as it was, but run stops the loop in that case.
            qid = stmt.getRAW(3);
            n_struct = stmt.getSTRUCT(4);
            d_struct = stmt.getSTRUCT(5);
            // Reset before the null check so a notification dequeued without device detail never
            // reuses the previous notification's detail.
            m_deviceDetail = null;
            if (d_struct != null)
            {
                m_deviceDetail = new DeviceDetail(d_struct);
            }
            n = new Notification();
            n.init(n_struct, m_qname, qid);
            return n;
        }
        catch (SQLException e)
        {
            throw e;
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
    }


    /**
     * Must be called before run, because the dequeue, the delivery limit check and addQueue all
     * use this name.
     */
    public void setQueueName(String qname)
    {
        m_qname = qname;
    }

    public String getQueueName()
    {
        return m_qname;
    }

    /**
     * Records one successful delivery. Synchronized because getDeliveryCount reads and resets the
     * same fields from another thread. For handling times 40, 10 and 25 ms, the first sets min and
     * max to 40, giving min 10, max 40 and total 75. Only delays above zero are counted, so
     * zero-delay deliveries add to the delivery count but not to the delay count.
     */
    private void notificationDelivered(long handlingTime, long delayTime)
    {
      synchronized(this) {
        m_numDelivered ++;
        // Zero total is the "no sample yet" test, so the first sample seeds both extremes instead
        // of comparing against the zeroed min.
        if (m_totalHandlingTime == 0L)
        {
            m_maxHandlingTime = handlingTime;
            m_minHandlingTime = handlingTime;
        }
        else
        {
            if (m_maxHandlingTime < handlingTime) m_maxHandlingTime = handlingTime;
            if (m_minHandlingTime > handlingTime) m_minHandlingTime = handlingTime;
        }
        m_totalHandlingTime += handlingTime;

        // Delays of zero or less are skipped, which covers notification types other than 1 and
        // missing timestamps.
        if (delayTime > 0)
        {
          m_numDelay ++;
          if (m_totalNotificationDelay == 0L)
          {
              m_maxNotificationDelay = delayTime;
              m_minNotificationDelay = delayTime;
          }
          else
          {
              if (m_maxNotificationDelay < delayTime) m_maxNotificationDelay = delayTime;
              if (m_minNotificationDelay > delayTime) m_minNotificationDelay = delayTime;
          }
          m_totalNotificationDelay += delayTime;
        }
      } //end synchronized
    }

    /**
     * Appends eight values in a fixed order: delivery count, total, max and min handling time,
     * then delay count, total, max and min delay. Callers index the list by that position. All
     * counters are then zeroed, so each call reports only what happened since the previous one.
     */
    public void getDeliveryCount(ArrayList<Object> stats)
    {
      synchronized(this) {
        stats.add(new Integer(m_numDelivered));
        stats.add(new Long(m_totalHandlingTime));
        stats.add(new Long(m_maxHandlingTime));
        stats.add(new Long(m_minHandlingTime));

        stats.add(new Integer(m_numDelay));
        stats.add(new Long(m_totalNotificationDelay));
        stats.add(new Long(m_maxNotificationDelay));
        stats.add(new Long(m_minNotificationDelay));

        // The reset is done under the same lock as the reads, so a delivery recorded in between
        // cannot be lost.
        m_numDelivered = 0;
        m_totalHandlingTime = 0;
        m_maxHandlingTime = 0;
        m_minHandlingTime = 0;
        m_numDelay = 0;
        m_totalNotificationDelay = 0;
        m_maxNotificationDelay = 0;
        m_minNotificationDelay = 0;
      } //end synchronized
    }

    /**
     * Only sets the volatile flag. run notices it at the next loop check, and a notification
     * already being handled is completed and committed.
     */
    public void exit()
    {
        m_bExit = true;
    }

    /**
     * The device name is used as the pager address. Content is built by the format handler and
     * sent through an Email instance made from this connection. Any failure, including errors
     * thrown while building content, becomes status code 1 with the exception message.
     */
    private DeliveryStatus handlePagerNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException,
        EventMetadataUnavailableException, EventOperationFailedException
    {
        Email em = null;
        DeliveryStatus ds = null;
        String pagerAddress = null;

        try
        {
            pagerAddress = m_notification.getDeviceName();
            // A null second argument means no point-to-point settings for this send, as the inline
            // note says.
            em = Email.getInstance(conn, null /*no ptp from notification delivery*/ );
            m_content = formatHandler.getPagerContents(m_notification, conn, m_ctxt);
            // The cast assumes the format handler's pager contents are a PagerContent; a mismatch
            // is caught below as a failure.
            ds = em.sendPage(pagerAddress, (PagerContent) m_content);
        }
        catch (InstantiationException e)
        {
            ds = new DeliveryStatus(1, e.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(e.getMessage(), e);
            }
        }
        catch (Throwable t)
        {
            // Catching Throwable turns every problem into a plain failure (code 1), so none of
            // these reaches run's catch or rolls back the batch.
            ds = new DeliveryStatus(1, t.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(t.getMessage(), t);
            }
        }

        return ds;
    }

    /**
     * The device name is used as the email address. The notification's email format is used both
     * to build the content and to send it, so the two stay consistent. Any throwable becomes
     * status code 1 with its message.
     */
    private DeliveryStatus handleEmailNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException,
        EventMetadataUnavailableException, EventOperationFailedException
    {
        Email em = null;
        DeliveryStatus ds = null;

        try
        {
            // Kept in a field after the call; nothing in run reads it.
            m_email_address = m_notification.getDeviceName();
            em = Email.getInstance(conn, null /*no ptp from notification delivery*/ );
            // The format comes from the notification itself, not from device detail, so this
            // handler works without m_deviceDetail.
            m_content = formatHandler.getEmailContents(m_notification, m_notification.getEmailFormat(), conn, m_ctxt);
            ds = em.sendEmail(m_email_address, (EmailContent) m_content,
              m_notification.getEmailFormat());
        }
        catch (InstantiationException e)
        {
            ds = new DeliveryStatus(1, e.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(e.getMessage(), e);
            }
        }
        catch (Throwable t)
        {
            ds = new DeliveryStatus(1, t.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(t.getMessage(), t);
            }
        }

        return ds;
    }

    /**
     * Returns null when no device detail was dequeued; run treats that as a failure without
     * history. Otherwise it builds OS command content, adds the command-line arguments from device
     * detail and runs the configured command with the manager's timeout. Exceptions become status
     * code 1.
     */
    private DeliveryStatus handleOSCommandNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException,
        EventMetadataUnavailableException, EventOperationFailedException
    {
        DeliveryStatus ds = null;

        try
        {
            // The early return is inside the try, but returning null skips the catch and reaches
            // run as the no-device case.
            if (m_deviceDetail == null)
            {
                return null;
            }

            m_content =
                formatHandler.getOSCommandContents(m_notification, conn,
                    m_ctxt);

            ((OSCommandContent) m_content).setCommandLineArgs(m_deviceDetail.getCommandLineArgs());

            // The timeout is read from the manager on each call, so a changed setting applies to
            // the next command.
            int timeout = NotificationMgr.getOsCmdTimeout();
            OSCommand cmd = new OSCommand(m_ctxt);

            // The command's own DeliveryStatus is returned as is, so run and the annotation code
            // see its codes directly, including non-0, non-1 codes handled by the retry branch in
            // getAnnotationStruct.
            return cmd.system(m_deviceDetail.getOSCommandName(),
                    (OSCommandContent) m_content, timeout, 0);
        }
        catch (Throwable t)
        {
            if (s_log.isDebugEnabled())
            {
                s_log.debug(t.getMessage(), t);
            }
            ds = new DeliveryStatus(1, t.getMessage());
            return ds;
        }
    }

    /**
     * Returns null without device detail. Otherwise it builds trap content in the form chosen by
     * the manager's send10gTraps setting and sends it to the host, port and community from device
     * detail. Any throwable becomes status code 1.
     */
    private DeliveryStatus handleSNMPNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException,
        EventMetadataUnavailableException, EventOperationFailedException
    {
        DeliveryStatus ds = null;

        try
        {
            if (m_deviceDetail == null)
            {
                return null;
            }

            // Read on each call, so the content form follows the manager's current setting.
            boolean send10gTrap = m_nm.send10gTraps();
            m_content = formatHandler.getSNMPContents(m_notification, conn, m_ctxt, send10gTrap);
            // The final 0 argument is passed through to sendTrap unchanged, and its status is
            // returned to run as is.
            ds =
                SNMPTrap.sendTrap(
                    m_deviceDetail.getSNMPHost(),
                    m_deviceDetail.getSNMPPort(),
                    m_deviceDetail.getSNMPCommunity(),
                    (SNMPContent) m_content,
                    0);
            return ds;
        }
        catch (Throwable t)
        {
            if (s_log.isDebugEnabled())
            {
                s_log.debug(t.getMessage(), t);
            }
            ds = new DeliveryStatus(1, t.getMessage());
            return ds;
        }
    }

    /**
     * Returns null without device detail. Otherwise it runs the device's PL/SQL procedure through
     * the handler procedure named by the format handler, then normalizes the procedure's return
     * code into a DeliveryStatus. Any exception while running or mapping becomes status code 1.
     */
    private DeliveryStatus handlePLSQLNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException
    {
        if (m_deviceDetail == null)
        {
            return null;
        }

        // Called outside the try block, so an exception from getPLSQLHandler reaches run instead
        // of becoming a failure status.
        String plsqlFormatHandlerProc = formatHandler.getPLSQLHandler();
        DeliveryStatus ds = null;

        int retCode = 0;
        String errorMsg = null;
        String fmsg = null;

        try
        {
            ds =
                PLSQL.executeProcedure(plsqlFormatHandlerProc,
                    m_notification,
                    m_deviceDetail.getPLSQLProcName(),
                    m_deviceDetail.is102Device(),
                    conn);
            retCode = ds.getCode();
            errorMsg = ds.getErrorMessage();

            // The code translates as follows: -20000 becomes 100 (retry); -6576, -6553 and -1403
            // become 1 with no message; -2 and -1 become 1 with a localized message; 0 becomes
            // success; anything else becomes 1 with no message.
            switch (retCode)
            {
            // The retry status carries no message, so run forwards a null error for it.
            case RETRY_NOTIFICATION_ERR:
                ds = new DeliveryStatus(RETRY_NOTIFICATION, null);
                break;

            // Invalid procedure, wrong argument and no-data errors are plain failures with no
            // detail text.
            case INVALID_PROC_ERR:
            case WRONG_ARGS_ERR:
            case NO_DATA_FOUND_ERR:
                ds = new DeliveryStatus(1, null);
                break;

            // The missing-severity message is formatted with one argument, an id taken from the
            // event's attributes.
            case NO_SEVERITY_ERR:
                fmsg = m_nrb.getString("NO_SEVERITY");
                String eventType = m_notification.getEvent().getEventType();
                String sourceGuid = null;

                // Metric alert events supply the id from "sys_event_change_id"; all other event
                // types use "severity_guid". A missing attribute yields a null argument.
                if ("metric_alert".equals(eventType))
                    sourceGuid = m_notification.getEvent().getAllAttributesStrValues().get("sys_event_change_id");
                else
                    sourceGuid = m_notification.getEvent().getAllAttributesStrValues().get("severity_guid");

                Object[] args1 = {sourceGuid};
                ds = new DeliveryStatus(1, MessageFormat.format(fmsg, args1));

                break;

            // The missing-device message is formatted with the notification's device name and
            // owner as its two arguments.
            case NO_DEVICE_ERR:
                fmsg = m_nrb.getString("NO_DEVICE");
                Object[] args =
                {
                    m_notification.getDeviceName(),
                    m_notification.getDeviceOwner() };
                ds = new DeliveryStatus(1, MessageFormat.format(fmsg, args));

                break;

            case NO_ERROR:
                ds = new DeliveryStatus(0, null);
                break;

            // Unlisted codes, such as other procedure error numbers, are reported as plain
            // failures without a message.
            default:
                ds = new DeliveryStatus(1, null);
            }
        }
        catch (Exception e)
        {
            // Exceptions carry their message into the status, which later appears in the failure
            // annotation.
            ds = new DeliveryStatus(1, e.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(e.getMessage(), e);
            }
        }
        catch (Throwable t)
        {
            ds = new DeliveryStatus(1, t.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(t.getMessage(), t);
            }
        }
        return ds;
    }

    /**
     * Returns null without device detail. Otherwise it reuses a callback object cached by the
     * manager, or loads, initializes and caches one on first use. It then builds content in the
     * listener's form and runs the callback. A retry exception maps to code 100, and every other
     * failure maps to code 1.
     */
    private DeliveryStatus handleJavaNotification(Connection conn,
        DefaultEventFormatHandler formatHandler) throws NoContentsException
    {
        if (m_deviceDetail == null)
        {
            return null;
        }

        boolean is102Device = false;
        DeliveryStatus ds = null;
        // The cache key is the device name directly followed by the owner, e.g. "dev" and "own"
        // give "devown".
        String notificationDeviceKey = m_notification.getDeviceName() + m_notification.getDeviceOwner();
        // Read before the try, so the cached instance is shared by every delivery to the same name
        // and owner.
        Object notifObj = NotificationMgr.getJavaDeviceClass(notificationDeviceKey);

        try
        {
            // Only an uncached device loads its class. Loading and initialization failures are
            // turned into NotificationFailureException and reported as code 1.
            if (notifObj == null)
            {
                //class not loaded yet create object and init
                try
                {
                    // Uses Class.forName with the class name from device detail and its public
                    // no-argument constructor.
                    notifObj =
                        Class.forName(m_deviceDetail.getJavaCallbackClassName()).newInstance();
                }
                //Loading failures are reported as delivery failures
                catch (ClassNotFoundException ex)
                {
                    throw new NotificationFailureException(ex);
                }
                catch (InstantiationException ie)
                {
                    throw new NotificationFailureException(ie);
                }
                catch (IllegalAccessException iae)
                {
                    throw new NotificationFailureException(iae);
                }

                // NotificationListener is checked first, so a class implementing both interfaces
                // is initialized and treated as the older listener type.
                if ((notifObj instanceof NotificationListener))
                {
                    //Notification Delivery failure message for connection related exceptions
                    NotificationHelper nh = new NotificationHelper(m_connSrc);
                    // init gets the plain device context and a helper that can lend a connection.
                    // The finally block returns any connection the helper still holds, even when
                    // init throws.
                    try
                    {
                        ((NotificationListener)notifObj).init(m_deviceDetail.getDeviceContext(), nh);
                    }
                    finally
                    {
                        try
                        {
                            // A failure while returning the connection is only logged, so it
                            // neither masks an exception from init nor fails the delivery.
                            if (nh.isConnectionOpen())
                            {
                                //return connection
                                m_connSrc.returnJavaNotificationConnection(nh.getConnection());
                            }
                        } catch (SQLException ignore)
                        {
                            s_log.warn("Error returning connection:" + ignore);
                        }
                    }
                }
                else if ((notifObj instanceof EventNotificationListener))
                {
                    //Notification Delivery failure message for connection related exceptions
                    NotificationHelper nh = new NotificationHelper(m_connSrc);
                    // The event listener form gets the name/value-pair device context instead of
                    // the plain one, and its borrowed connection is returned the same way.
                    try
                    {
                        ((EventNotificationListener)notifObj).init(m_deviceDetail.getNVPairDeviceContext(), nh);
                    }
                    finally
                    {
                        try
                        {
                            if (nh.isConnectionOpen())
                            {
                                //return connection
                                m_connSrc.returnJavaNotificationConnection(nh.getConnection());
                            }
                        } catch (SQLException ignore)
                        {
                            s_log.warn("Error returning connection:" + ignore);
                        }
                    }
                }
                else
                {
                    // A class implementing neither interface fails the delivery, is not cached and
                    // is loaded again on the next attempt.
                    throw new NotificationFailureException("Callback class neither implement  NotificationListener Interface and EventNotificationListener interface");
                }

                // Cached only after init succeeded, so a class whose init throws is retried from
                // scratch next time.
                NotificationMgr.setJavaDeviceClass(notificationDeviceKey,
                    notifObj);
            }

            // Decided on every call, cached or not, because the content form depends on the
            // listener type.
            if (notifObj instanceof NotificationListener)
            {
                is102Device = true;
            }

            JavaContent jc = null;

            jc =
                formatHandler.getJavaContents(m_notification, conn, m_ctxt, is102Device);

            // The event listener form also needs the name/value-pair device context attached to
            // the message it receives.
            if (is102Device == false)
            {
                //Attaching device context to NVPair Message
                jc.getEventNotificationMessage().setDeviceContext(m_deviceDetail.getNVPairDeviceContext());
            }

            // A normal return is the only path that produces status 0.
            JavaCallback.executeCallback(notifObj, jc, m_connSrc);
            ds = new DeliveryStatus(0, null);
        }
        catch (NotificationRetryException nre)
        {
            // A callback asking for a retry maps to RETRY_NOTIFICATION, which run turns into
            // RETRY_AND_ENABLEQ.
            ds = new DeliveryStatus(RETRY_NOTIFICATION, nre.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(nre.getMessage(), nre);
            }
        }
        catch (NotificationFailureException nfe)
        {
            // Explicit failures, including the class loading and interface errors above, become
            // code 1 with their message.
            ds = new DeliveryStatus(1, nfe.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(nfe.getMessage(), nfe);
            }
        }
        catch (Throwable th)
        {
            // Catches exceptions Error,ThreadDeath and RTE and other non recoverable exceptions
            ds = new DeliveryStatus(1, th.getMessage());
            if (s_log.isDebugEnabled())
            {
                s_log.debug(th.getMessage(), th);
            }
        }
        return ds;

    }
    // This should be called right before de queue is commited
    private java.sql.Timestamp notifDeliveryPostProc(Connection conn, DeliveryStatus ds, boolean logHistory) throws java.sql.SQLException
    {
      // Records the outcome through EMD_NOTIFICATION.DELIVERY_POST_PROC and returns the delivery
      // timestamp. The payload descriptor is created outside the try, so a failure here propagates
      // and run rolls back; a failure of the call itself is logged at debug and returns null, and
      // run still commits. An annotation is sent only for non-transient event types when
      // logHistory is set and a status exists.
      StructDescriptor delivery_payload_desc = StructDescriptor.createDescriptor("MGMT_NOTIFY_DELIVERY_PAYLOAD", conn);

      Object[] emptyPayload = new Object[17];
      // Initialize the payload object.
      STRUCT stc = new STRUCT(delivery_payload_desc, conn, emptyPayload);

      String sql = null;
      OracleCallableStatement cstmt = null;

      try
      {
          // The call takes twelve bind positions: five 0/1 flags, the device GUID, error text,
          // event instance GUID, rule GUID, annotation, payload and the timestamp out value.
          sql = "BEGIN EMD_NOTIFICATION.DELIVERY_POST_PROC(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); END;";
          oracle.sql.STRUCT annotationObj = null;
          try
          {
              EventMetadataManager eventMetaDataManager = EventMetadataManager.getInstance();
              EventType eventType = eventMetaDataManager.getEventType(m_notification.getEvent().getEventType());
              // Transient event types never get an annotation, whatever logHistory says.
              if(!eventType.isTransient())
              {
                  // RCA tasks have no DeliveryStatus, so their history message is not turned into
                  // an annotation here.
                  if(logHistory && ds != null)
                  {
                    annotationObj = getAnnotationStruct(conn, ds, logHistory);
                  }
              }
          }
          catch(EventMetadataUnavailableException e)
          {
              // Unavailable metadata only drops the annotation; the post-processing call itself
              // still runs.
              if(s_log.isInfoEnabled())
                  s_log.info("Exception while getting the EventMetadataManager");
          }

          cstmt = (OracleCallableStatement) conn.prepareCall(sql);
          // The flag order must match the procedure's parameter list; each boolean is sent as 1 or
          // 0.
          cstmt.setInt(1, m_delRequeue ? 1 : 0);
          cstmt.setInt(2, m_pingSucceeded ? 1 : 0);
          cstmt.setInt(3, m_retrySucceeded ? 1 : 0);
          cstmt.setInt(4, m_setUpForRetry ? 1 : 0);
          cstmt.setInt(5, m_updDevTs ? 1 : 0);
          // Device GUID and rule GUID are bound as RAW values taken directly from the
          // notification.
          cstmt.setRAW(6, m_notification.getDeviceGUID());
          cstmt.setString(7, m_devContanctErr);
          // The event instance id is kept as a hex string and converted to bytes for the RAW
          // parameter; checkDuplicatePing binds it the same way.
          cstmt.setRAW(8, new RAW(RAW.hexString2Bytes(m_notification.getEventInstanceGUID())));
          cstmt.setRAW(9, m_notification.getRuleGUID());
          // A null object parameter must be bound with its SQL type name, hence the typed setNull
          // when there is no annotation.
          if (annotationObj != null)
              cstmt.setSTRUCT(10, annotationObj);
          else
              cstmt.setNull(10, OracleTypes.STRUCT, MGMT_EV_ANNOTATION_OBJ);
          // The payload is rebuilt from the notification's attribute array using the same type as
          // the dequeued payload.
          cstmt.setSTRUCT(11, new STRUCT(delivery_payload_desc, conn, m_notification.getAttributes()));
          // The procedure reports the delivery time; run subtracts the event's repository time
          // from it to get the notification delay.
          cstmt.registerOutParameter(12, OracleTypes.TIMESTAMP);
          cstmt.execute();
          return cstmt.getTimestamp(12);
      }
      catch (SQLException e)
      {
          if (s_log.isDebugEnabled())
          {
              s_log.debug("notifDeliveryPostProc: " + e.getMessage(), e);
          }
          // Returning null makes run skip the delay calculation, but the delivery is still counted
          // and committed.
          return null;
      }
      finally
      {
          JDBCUtil.close(cstmt);
      }
    }

    /**
     * Builds the annotation struct for a delivery. The device type and status code pick a message
     * key and an argument list; the localized message and a joined parameter string are then
     * produced from them. Both are stored with the severity in a MGMT_EV_ANNOTATION_OBJ struct on
     * this connection.
     */
    private oracle.sql.STRUCT getAnnotationStruct(java.sql.Connection conn, DeliveryStatus ds, boolean logHistory)
      throws java.sql.SQLException
    {
        DetailedEvent event = m_notification.getEvent();
        String nlsID = null;
        String message = null;
        String params = null;
        String fmsg = null;
        Object[] args = null;
        ArrayList argArr = new ArrayList();
        // The error text is appended only on failure or retry paths; success messages leave it
        // out.
        String error = ds.getErrorMessage();
        int           deliveryStatus = ds.getCode();
        // get notification arguments
        switch (m_notification.getDeviceType())
        {

            // Email (type 1): any nonzero status counts as not sent. A repeat count above zero
            // switches to the REPEAT_ keys and puts the count as the first argument.
            case 1 :

              // With repeat count 2, device "ops", owner "owner1" and rule "r1", a success gives
              // key REPEAT_EMAIL_SENT with arguments 2, "ops", "owner1", "r1".
              if (m_notification.getRepeatCount() > 0)
              {
                  Integer repeatCount =  new Integer(m_notification.getRepeatCount());
                  argArr.add(repeatCount);
                  argArr.add(m_notification.getDeviceName());
                  argArr.add(m_notification.getRuleOwner());
                  argArr.add(m_notification.getRuleName());
                  if (deliveryStatus == 0)
                  {
                      nlsID = "REPEAT_EMAIL_SENT";
                  }
                  else
                  {
                      nlsID = "REPEAT_EMAIL_NOT_SENT";
                      argArr.add(error);
                  }
              }
              else
              {
                  //email to address
                  argArr.add(m_notification.getDeviceName());
                  argArr.add(m_notification.getRuleOwner());
                  argArr.add(m_notification.getRuleName());
                  if (deliveryStatus == 0)
                  {
                      nlsID = "EMAIL_SENT";
                  }
                  else
                  {
                      nlsID = "EMAIL_NOT_SENT";
                      argArr.add(error);
                  }
              }

            break;
            // OS command (type 2): status 0 means run and 1 means not run. Any other code, such as
            // the retry code 100, rebuilds the argument list from scratch for a retry message.
            case 2:
              argArr.add(m_deviceDetail.getOSCommandName());
              argArr.add(m_notification.getRuleOwner());
              argArr.add(m_notification.getRuleName());

              if (deliveryStatus == 0)
              {
                  nlsID = "OSCMD_RUN";
              }
              else if (deliveryStatus == 1)
              {
                  nlsID = "OSCMD_NOT_RUN";
                  argArr.add(error);
              }
              else
              {
                  // The attempt number shown is one more than the retries already made, e.g. 2
                  // earlier retries give attempt 3.
                  int retryAttempt = m_notification.getNumRetries() + 1;
                  argArr = new ArrayList();
                  // For a first-time notification (type 1), RETRY is used with the error as the
                  // second argument. For later attempts, RETRY_FAILED starts with the attempt
                  // number and ends with the error.
                  if (m_notification.getNotificationType() == 1)
                  {
                      argArr.add(m_deviceDetail.getOSCommandName());
                      argArr.add(error);
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());

                      nlsID = "RETRY";
                  }
                  else
                  {
                      argArr.add(new Integer(retryAttempt));
                      argArr.add(m_deviceDetail.getOSCommandName());
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());
                      argArr.add(error);

                      nlsID = "RETRY_FAILED";
                  }
              }
            break;
            // SNMP (type 3): the port is added as a string, and only status codes 0 and 1 choose a
            // message key.
            case 3:
              argArr.add(m_deviceDetail.getSNMPHost());
              argArr.add(Integer.toString(m_deviceDetail.getSNMPPort()));
              argArr.add(m_deviceDetail.getSNMPCommunity());
              argArr.add(m_notification.getRuleOwner());
              argArr.add(m_notification.getRuleName());

              if (deliveryStatus == 0)
              {
                  nlsID = "SNMP_TRAP_SENT";
              }
              else if (deliveryStatus == 1)
              {
                  nlsID = "SNMP_TRAP_NOT_SENT";
                  argArr.add(error);
              }

            break;
            // PL/SQL (type 4) follows the same three-way scheme as OS commands, naming the device
            // procedure instead of the command.
            case 4:
              argArr.add(m_deviceDetail.getPLSQLProcName());
              argArr.add(m_notification.getRuleOwner());
              argArr.add(m_notification.getRuleName());

              if (deliveryStatus == 0)
              {
                  nlsID = "PLSQL_RUN";
              }
              else if (deliveryStatus == 1)
              {
                  nlsID = "PLSQL_NOT_RUN";
                  argArr.add(error);
              }
              else
              {
                  int retryAttempt = m_notification.getNumRetries() + 1;
                  argArr = new ArrayList();
                  if (m_notification.getNotificationType() == 1)
                  {
                      argArr.add(m_deviceDetail.getPLSQLProcName());
                      argArr.add(m_error);
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());

                      nlsID = "RETRY";
                  }
                  else
                  {
                      argArr.add(new Integer(retryAttempt));
                      argArr.add(m_deviceDetail.getPLSQLProcName());
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());
                      argArr.add(error);
                      nlsID = "RETRY_FAILED";
                  }
              }
            break;
            // Pager (type 5) mirrors the email case, with PAGER keys and the same repeat-count
            // handling.
            case 5:

              if (m_notification.getRepeatCount() > 0)
              {
                  Integer repeatCount =  new Integer(m_notification.getRepeatCount());
                  argArr.add(repeatCount);
                  argArr.add(m_notification.getDeviceName());
                  argArr.add(m_notification.getRuleOwner());
                  argArr.add(m_notification.getRuleName());

                  if (deliveryStatus == 0)
                  {
                      nlsID = "REPEAT_PAGER_SENT";
                  }
                  else
                  {
                      nlsID = "REPEAT_PAGER_NOT_SENT";
                      argArr.add(error);
                  }
              }
              else
              {
                  argArr.add(m_notification.getDeviceName());
                  argArr.add(m_notification.getRuleOwner());
                  argArr.add(m_notification.getRuleName());
                  if (deliveryStatus == 0)
                  {
                      nlsID = "PAGER_SENT";
                  }
                  else
                  {
                      nlsID = "PAGER_NOT_SENT";
                      argArr.add(error);
                  }
              }

            break;
            // Java callbacks (types 9 and 10) name the device and use the same run, fail and retry
            // scheme as OS commands.
            case 9:
            case 10:

              argArr.add(m_notification.getDeviceName());
              argArr.add(m_notification.getRuleOwner());
              argArr.add(m_notification.getRuleName());

              if (deliveryStatus == 0)
              {
                  nlsID = "JAVA_CBK_EXECUTED";
              }
              else if (deliveryStatus == 1)
              {
                  nlsID = "JAVA_CBK_FAILED";
                  argArr.add(error);
              }
              else
              {
                  // Same retry numbering as above: attempt is the retries already made plus one.
                  int retryAttempt = m_notification.getNumRetries() + 1;
                  argArr = new ArrayList();
                  if (m_notification.getNotificationType() == 1)
                  {
                      argArr.add(m_notification.getDeviceName());
                      argArr.add(error);
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());
                      nlsID = "RETRY";
                  }
                  else
                  {
                      argArr.add(new Integer(retryAttempt));
                      argArr.add(m_notification.getDeviceName());
                      argArr.add(m_notification.getRuleOwner());
                      argArr.add(m_notification.getRuleName());
                      argArr.add(error);

                      nlsID = "RETRY_FAILED";
                  }
              }
            break;
        } //end switch

        // The list becomes an array so MessageFormat can fill the message placeholders by
        // position.
        args = new Object[argArr.size()];
        args = argArr.toArray(args);

        // The key must exist in the bundle, so every key chosen above needs a matching message.
        fmsg = m_nrb.getString(nlsID);
        message = MessageFormat.format(fmsg, args);

        // The first argument is added with toString and the rest by concatenation with "&". For
        // example, 2 and "ops" give "2&ops", and a null error shows up as "null". An empty list
        // leaves params null.
        for (int i = 0; i < args.length; i++)
        {
            if (i == 0)
            {
                params = args[i].toString();
            }
            else
            {
                params = params + NLS_PARAM_SEP + args[i];
            }

        } //end for


        // Positional values for MGMT_EV_ANNOTATION_OBJ. The array order must match the database
        // type's attribute order, since the struct is built from the array directly.
        Object[] annotObj = new Object[10];

        // Stored alongside the formatted message are the NLS key, the joined parameters and the
        // bundle class name, so both the rendered text and its source are recorded.
        annotObj[0] = AnnotateType.NOTIFICATION.name();
        annotObj[1] = null;
        annotObj[2] = "<SYSTEM>";
        annotObj[3] = message;
        annotObj[4] = nlsID;
        annotObj[5] = params;
        annotObj[6] = NotifMsg.class.getName();
        // The event's internal severity value is included when the event has a severity code,
        // otherwise null.
        if (event.getSeverityCode() != null)
        {
            annotObj[7] = new Integer(event.getSeverityCode().getInternalValue());
        }
        else
        {
            annotObj[7] = null;
        }
        annotObj[8] = null;
        annotObj[9] = new Integer(0);

        // The descriptor is looked up on the same connection that the post-processing call uses.
        StructDescriptor annotDesc = StructDescriptor.createDescriptor(MGMT_EV_ANNOTATION_OBJ, conn);
        return new STRUCT(annotDesc, conn, annotObj);
    } //end function

    /**
     * Counts MGMT_NOTIFY_REQUEUE rows matching this notification's event instance, device, rule
     * and notification type. Returns true only when the count is zero, which makes run commit the
     * dequeue and stop the batch. A query error is logged and returns false, so the ping is then
     * delivered.
     */
    private boolean checkDuplicatePing(Connection conn)
    {
        if (s_log.isDebugEnabled())
        {
            s_log.debug("checkDuplicatePing." + "Device="
                + m_notification.getDeviceName() + " owner="
                + m_notification.getDeviceOwner() + " ruleName="
                + m_notification.getRuleName() + " ruleOwner="
                + m_notification.getRuleOwner() );
        }

        boolean retValue = false;
        OraclePreparedStatement stmt = null;
        int req_cnt = 0;
        ResultSet rs = null;

        // All four keys must match; a row for the same event under another rule or device does not
        // count.
        String sql =
            "SELECT count(*) FROM MGMT_NOTIFY_REQUEUE r "
            + "WHERE r.event_instance_id = ? "
            + "AND r.device_guid = ? AND r.rule_guid = ? AND r.notification_type = ? ";

        try
        {
            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            // The event instance id is converted from hex text to RAW as in notifDeliveryPostProc
            // so that it compares as bytes against the column.
            stmt.setRAW(1, new RAW(RAW.hexString2Bytes(m_notification.getEventInstanceGUID())));
            stmt.setRAW(2, m_notification.getDeviceGUID());
            stmt.setRAW(3, m_notification.getRuleGUID());
            stmt.setInt(4, m_notification.getNotificationType());

            rs = stmt.executeQuery();

            // An aggregate count without GROUP BY always returns exactly one row, so the result of
            // next() is not needed.
            rs.next();

            req_cnt = rs.getInt(1);

            // The count is read again here rather than from req_cnt; zero rows is the only case
            // that returns true.
            if (rs.getInt(1) == 0)
            {
                retValue = true;
            }
            else
            {
                retValue = false;
            }
        }
        catch (SQLException e)
        {
            // The error is logged with the device and rule names, and retValue stays false.
            s_log.error("checkDuplicatePing: " + e.getMessage() +
                " Device="
                + m_notification.getDeviceName() + " owner="
                + m_notification.getDeviceOwner() + " ruleName="
                + m_notification.getRuleName() + " ruleOwner="
                + m_notification.getRuleOwner() );
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }

        if (s_log.isDebugEnabled())
        {
            s_log.debug("Exiting checkDuplicatePing." + "Device="
                + m_notification.getDeviceName() + " owner="
                + m_notification.getDeviceOwner() + " ruleName="
                + m_notification.getRuleName() + " ruleOwner="
                + m_notification.getRuleOwner() + " retValue="
                + retValue);
        }
        // The result is decided after the statement and result set are closed, so the debug line
        // shows the final value.
        return retValue;
    } //end checkDuplicatePing
} //end Delivery class
