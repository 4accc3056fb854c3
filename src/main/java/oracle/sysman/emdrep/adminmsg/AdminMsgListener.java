/*
 * Runs one daemon thread that registers this server's failover id with a database message bus,
 * then loops to dequeue administrative messages and pass each one to a callback registered for its
 * message type. Each dequeued STRUCT is turned into an IAdminMsg by the callback found through its
 * first attribute, and the callback for the message's own type then handles it. Messages whose
 * type has no callback are dropped, so callbacks must be registered before such messages arrive.
 * The thread keeps one connection and one prepared dequeue statement, drops both after SQL errors,
 * and pings a health monitor so a stalled loop leads to a restart. init starts the thread, and
 * destroy unregisters the id and ends the loop.
 */
package oracle.sysman.emdrep.adminmsg;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.EMService;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Singleton that is at once the service entry point, the body of the listener thread and the
 * health monitor's timeout callback.
 */
public class AdminMsgListener implements Runnable, EMService, TaskCallback
{
    private static AdminMsgListener                       sInstance          = new AdminMsgListener();
    private static final Log4jLogger                      s_log              = Log4jLogger
                                                                                     .getLogger("emdrep.adminmsg.AdminMsgListener");
    /**
     * Static map keyed by the upper-cased message type, holding at most one callback per type;
     * every read and write goes through mAccessLockObj.
     */
    private static HashMap<String, IAdminMsgCallback>     mRegCallbacks      = new HashMap<String, IAdminMsgCallback>();

    private Object                                        mAccessLockObj     = new Object();

    private boolean                                       mIsTestMode        = false;

    private Thread                                        mListenerThread    = null;
    /**
     * Volatile so that a destroy() call from another thread is seen by the run loop at its next
     * check.
     */
    private volatile boolean                              mExit              = false;

    /**
     * Id bound as the first parameter of the register, dequeue and unregister calls; set from the
     * heartbeat recorder, or by setTestMode.
     */
    private long                                          mOMSFailoverID     = 0;
    private String                                        mOMSName           = null;
    private ConnectionService                             mConnSrc           = null;
    private Connection                                    mConn              = null;
    /**
     * Prepared on mConn and cleared whenever mConn is, so it is never executed on a different
     * connection than the one it was prepared on.
     */
    private OracleCallableStatement                       mDequeueStmt       = null;

    private TaskRegistration                              mTaskRegistry      = null;
    private long                                          mLastPingTime      = 0;
    private int                                           mPingTimeout       = 0;

    private static final String                           MGMT_ADMIN_MSG     = "MGMT_ADMIN_MSG";
    private static final String                           REGISTER_ADMINMSG_LISTENER_SQL = "BEGIN EM_ADMINMSG_BUS.REGISTER_OMS(?); END;";
    private static final String                           DEQUEUE_ADMIN_MESSAGE_SQL = "BEGIN EM_ADMINMSG_BUS.DEQUEUE(?, ?); END;";
    private static final String                           UNREGISTER_ADMINMSG_LISTENER_SQL = "BEGIN EM_ADMINMSG_BUS.UNREGISTER_OMS(?); END;";
    /**
     * Positional binds are the error text, the thread name as client data, and mOMSName as the
     * server url.
     */
    private static final String                           LOG_ERROR_SQL      = "BEGIN MGMT_LOG.LOG_ERROR(v_module_name_in => 'ADMINMSG', "
                                                                                     + " v_error_code_in => NULL, "
                                                                                     + " v_error_msg_in => ?, "
                                                                                     + " v_facility_in => NULL, "
                                                                                     + " v_client_data_in => ?, "
                                                                                     + " v_oms_url_in => ?); " + "END;";
    private static final int                              LISTEN_TIMEOUT     = 25254;
    private static final int                              WAIT_TIMEOUT       = 25228;

    private AdminMsgListener()
    {
    }

    public static AdminMsgListener getInstance()
    {
        return sInstance;
    }

    /**
     * Each call starts a new thread running run(), which does all setup itself, so init returns
     * before the listener is registered.
     */
    public void init()
    {
        mListenerThread = new Thread(this, "AdminMsgListener");
        mListenerThread.setDaemon(true);
        mListenerThread.setPriority(Thread.MAX_PRIORITY);
        mListenerThread.start();
    }

    /**
     * Called by the health monitor when no ping arrives within mPingTimeout seconds; it asks for a
     * restart instead of trying to recover the thread.
     */
    public int pingPastDue()
    {
        s_log.error("Entry - aborting process");
        final String errMsg = "AdminMsgListener thread timed out.";
        HealthMonitor.restart("AdminMsgListener", errMsg);
        return 0;
    }

    public void run()
    {
        try
        {
            internalInit();
        } catch (Exception e)
        {
            // Drops the connection so a failed setup does not leave one open; logError below gets
            // its own through getConnection.
            if(mConn != null)
            {
                JDBCUtil.close(mConn);
                mConn = null;
            }
            final String errMsg = "Fatal error during AdminMsg Listener initialization. Shutting down OMS ("
                    + mOMSFailoverID + ")";
            s_log.error(errMsg + e.getMessage(), e);
            logError(errMsg + e.getMessage(), Thread.currentThread().getName());
            HealthMonitor.restart("AdminMsg Listener", errMsg);
            // the listener is dead, so no point running the thread
            return;
        }

        while (! mExit)
        {
            // Pinging before each dequeue makes the time of the whole iteration, including
            // callback work, count against the monitor timeout.
            healthMonitorPing();

            try
            {
                IAdminMsg msg = getAdminMsg();
                if (msg != null)
                {
                    if (s_log.isDebugEnabled())
                    {
                        s_log.debug("AdminMsg Listener found message: " + msg.toString());
                    }
                    processAdminMessage(msg);
                }
            } catch (SQLException e)
            {
                // The code treats these two error codes as unrecoverable for this loop: it asks
                // for a restart and ends the thread without resetting.
                if (e.getErrorCode() == 4061 || e.getErrorCode() == 4068)
                {
                    s_log.error("Bouncing OMS on getting ORA-04061 / ORA-04068 error");
                    HealthMonitor.restart("AdminMsg Listener",
                                          "Existing state of packages has been discarded / invalidated. Bouncing OMS");
                    return; // thread is dead, return
                }
                s_log.error("Error dequeuing admininstrative message " + e.getMessage(), e);
                logError("Error dequeuing administrative message: " + e.getMessage(), Thread.currentThread().getName());
                try
                {
                    // The one-second pause keeps a persistent failure from spinning;
                    // resetConnection then makes the next iteration open a new connection and
                    // prepare the statement again.
                    Thread.sleep(1000);
                } catch (InterruptedException ie)
                {
                }
                resetConnection();
            } catch (Throwable th)
            {
                s_log.error("Error dequeuing admin message: " + th.getMessage(), th);
                logError("Error dequeuing administrative message: " + th.getMessage(), Thread.currentThread().getName());
            }
        }

        // Should never normally reach here, unless destroy() is called
        resetConnection();
        healthMonitorUnregister();
    }

    /**
     * The id is unregistered on a separate system connection before the flag is set; the loop only
     * sees the flag after the dequeue it is running returns.
     */
    public void destroy()
    {
        unregisterOMS();
        mExit = true;
    }

    // callback registration routines

    public void registerCallback(final String msgType, final IAdminMsgCallback callback)
    {
        if ((msgType == null) || msgType.equals("") || callback == null)
        {
            throw new IllegalArgumentException("Message Type or callback is null/empty.");
        }

        // Keys are case-insensitive: registering "alert" and then "Alert" both map to "ALERT", so
        // the second call throws.
        final String key = msgType.toUpperCase();
        synchronized (mAccessLockObj)
        {
            if (mRegCallbacks.containsKey(key))
            {
                throw new IllegalArgumentException("Callback already registered for the message type - " + key);
            }
            // store under the upper-case key so lookups are case-insensitive
            mRegCallbacks.put(key, callback);
        }
    }

    public IAdminMsgCallback getRegisteredCallback(final String msgType)
    {
        // msgType must be non-null; toUpperCase on null throws NullPointerException.
        final String key = msgType.toUpperCase();
        synchronized (mAccessLockObj)
        {
            return mRegCallbacks.get(key);
        }
    }

    /**
     * Must be called before init takes effect: in test mode internalInit skips the config and
     * heartbeat lookups and the health monitor, and this id is used instead.
     */
    public void setTestMode(final long omsID)
    {
        mIsTestMode = true;
        mOMSFailoverID = omsID;
    }

    // private methods

    private void healthMonitorRegister()
    {
        // register the monitor unless unit test mode (where monitor is not available)
        if (!mIsTestMode && mTaskRegistry == null)
        {
            // create a monitor with a 5 minute timeout
            mPingTimeout = 300;
            // Passing this as the callback makes pingPastDue run when the timeout passes without a
            // ping.
            mTaskRegistry = HealthMonitor.registerTask(mPingTimeout, true, this);
        }
    }

    private void healthMonitorUnregister()
    {
        if (!mIsTestMode && mTaskRegistry != null)
        {
            HealthMonitor.deregisterTask(mTaskRegistry);
            mTaskRegistry = null;
        }
    }

    private void healthMonitorPing()
    {
        long currentTime = System.currentTimeMillis();
        // Ping every minute (unless monitor is not initialized - possibly in test mode)
        if (!mIsTestMode && mTaskRegistry != null && currentTime - mLastPingTime > 60 * 1000)
        {
            mTaskRegistry.ping();
            mLastPingTime = System.currentTimeMillis();
        }
    }

    private void internalInit() throws Exception
    {
        if (s_log.isInfoEnabled())
        {
            s_log.info("Method internalInit(): Waiting for ConnectionService to initialize");
        }

        // blockUntilValid below holds the listener thread until the connection service can supply
        // connections; internalInit needs it before any database call.
        mConnSrc = (ConnectionService) EMServiceUtil.getEMService(ConnectionService.class.getName());
        // block until the connection service is ready to supply a connection
        mConnSrc.blockUntilValid();
        if (s_log.isInfoEnabled())
        {
            s_log.info("Method internalInit(): ConnectionService ready");
        }

        if (!mIsTestMode)
        {
            ConfigManager mgr = ConfigManager.getInstance();
            // Used only as the server url in logError; in test mode it stays null.
            mOMSName = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");

            OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder)EMServiceUtil.getEMService(OMSHeartbeatRecorder.class.getName());
            mOMSFailoverID = recorder.getOMSId();

            // register with Health Monitor
            healthMonitorRegister();
        }

        // register listener with DB
        registerOMS();

        if (s_log.isInfoEnabled())
        {
            s_log.info("Started monitoring adminmsg queue.");
        }

    }

    /**
     * Commits on success; on failure it rolls back, logs and rethrows, so internalInit fails and
     * run asks for a restart. Only the statement is closed, because the connection is kept for
     * dequeuing.
     */
    private void registerOMS() throws SQLException
    {
        Connection conn = getConnection();
        OracleCallableStatement cStmt = null;
        try
        {
            cStmt = (OracleCallableStatement) conn.prepareCall(REGISTER_ADMINMSG_LISTENER_SQL);
            cStmt.setLong(1, mOMSFailoverID);
            cStmt.execute();
            conn.commit();
        } catch (SQLException e)
        {
            JDBCUtil.forceTransactionRollback(conn);
            s_log.error("Unable to register, exiting " + e.getMessage());
            logError("Unable to register OMS, exiting " + e.getMessage(), Thread.currentThread().getName());
            throw e;
        } finally
        {
            JDBCUtil.close(cStmt);
        }
    }

    /**
     * Uses its own system connection, not mConn, and closes it afterwards; SQL errors are only
     * logged, so destroy still sets the exit flag.
     */
    private void unregisterOMS()
    {
        Connection conn = null;
        OracleCallableStatement cStmt = null;
        try
        {
            if (mConnSrc != null)
            {
                conn = mConnSrc.getSystemConnection();
            }
            if (conn != null)
            {
                cStmt = (OracleCallableStatement) conn.prepareCall(UNREGISTER_ADMINMSG_LISTENER_SQL);
                cStmt.setLong(1, mOMSFailoverID);
                cStmt.execute();
                conn.commit();
            }
        } catch (SQLException e)
        {
            s_log.error("Error in unregister: " + e.getMessage());
            return;
        } finally
        {
            JDBCUtil.close(conn, cStmt);
        }
    }

    /**
     * The statement is prepared only once per connection, with the id bound and the STRUCT
     * out-parameter registered, then executed on every call. A successful dequeue is committed at
     * once, and the parsed message may be null.
     */
    private IAdminMsg getAdminMsg() throws SQLException
    {
        Connection conn = getConnection();
        IAdminMsg msg = null;
        if (mDequeueStmt == null)
        {
            try
            {
                mDequeueStmt = (OracleCallableStatement) conn.prepareCall(DEQUEUE_ADMIN_MESSAGE_SQL);
                mDequeueStmt.setLong(1, mOMSFailoverID);
                mDequeueStmt.registerOutParameter(2, Types.STRUCT, MGMT_ADMIN_MSG);
            } catch (SQLException e)
            {
                s_log.error("Method getAdminMsg(): Unable to prepare DEQUEUE statement " + e.getMessage());
                logError("Unable to prepare DEQUEUE statement " + e.getMessage(), Thread.currentThread().getName());
                throw e;
            }
        }

        try
        {
            mDequeueStmt.execute();
            conn.commit();

            // get the message STRUCT object
            STRUCT adminMsgStruct = mDequeueStmt.getSTRUCT(2);

            // form IAdminMsg object from STRUCT
            msg = parseSTRUCT(adminMsgStruct);

        } catch (SQLException se)
        {
            // A WAIT_TIMEOUT error code counts as no message: the transaction is committed and
            // null is returned. Any other code is rolled back and rethrown so run resets the
            // connection.
            if (se.getErrorCode() == WAIT_TIMEOUT)
            {
                conn.commit();
            } else
            {
                JDBCUtil.forceTransactionRollback(conn);
                throw se;
            }
        }

        return msg;

    }

    /**
     * Returns null when the STRUCT is null, its first attribute is null, or no callback is
     * registered for that type; otherwise the callback's parseAdminMsgObj builds the message.
     */
    private IAdminMsg parseSTRUCT(final STRUCT adminMsgStruct) throws SQLException
    {
        String msgType = null;
        long startTime = 0;
        IAdminMsg msg = null;

        if (adminMsgStruct != null)
        {
            Datum[] members = adminMsgStruct.getOracleAttributes();
            // The first attribute of the STRUCT carries the message type used to pick the parsing
            // callback.
            if (members[0] != null)
            {
                msgType = members[0].stringValue();
            }
            if (msgType != null)
            {
                IAdminMsgCallback callback = getRegisteredCallback(msgType);
                if (callback != null)
                {
                    if (s_log.isDebugEnabled())
                    {
                        s_log.debug("Method parseSTRUCT(): Invoking callback - " + callback.getClass().getName());
                        startTime = System.currentTimeMillis();
                    }
                    msg = callback.parseAdminMsgObj(adminMsgStruct);
                    if (s_log.isDebugEnabled())
                    {
                        long endTime = System.currentTimeMillis();
                        // Integer division by 1000 reports whole seconds, so 1500 ms shows as 1
                        // sec.
                        s_log.debug("Method parseSTRUCT(): Time spent by AdminMsg callback: "
                                + ((endTime - startTime) / 1000) + " sec");
                    }
                } else
                {
                    if (s_log.isInfoEnabled())
                        s_log.info("Method parseSTRUCT(): No callback registered for adminmsg: " + msgType);
                }
            } else
            {
                if (s_log.isInfoEnabled())
                    s_log.info("Method parseSTRUCT(): No message type specified. ");
            }
        }
        else
        {
            if (s_log.isInfoEnabled())
                s_log.info("Method parseSTRUCT(): STRUCT object is NULL: ");
        }
        return msg;
    }

    /**
     * Looks up the callback again by the type the parsed message reports, which is not checked
     * against the STRUCT's type. Exceptions from handleAdminMsg propagate to the Throwable handler
     * in run.
     */
    private void processAdminMessage(final IAdminMsg adminMsg)
    {
        String msgType = adminMsg.getMessageType();
        long startTime = 0;

        if (msgType != null)
        {
            IAdminMsgCallback callback = getRegisteredCallback(msgType);

            if (callback != null)
            {
                if (s_log.isDebugEnabled())
                {
                    s_log.debug("Method processAdminMessage(): Invoking callback - " + callback.getClass().getName());
                    startTime = System.currentTimeMillis();
                }

                callback.handleAdminMsg(adminMsg);

                if (s_log.isDebugEnabled())
                {
                    long endTime = System.currentTimeMillis();
                    s_log.debug("Method processAdminMessage(): Time spent by AdminMsg callback: "
                            + ((endTime - startTime) / 1000) + " sec");
                }
            } else
            {
                if (s_log.isInfoEnabled())
                    s_log.info("Method processAdminMessage(): No callback registered for adminmsg: "
                            + adminMsg.toString());
            }
        } else
        {
            if (s_log.isInfoEnabled())
                s_log.info("Method processAdminMessage(): No message type specified in adminmsg: "
                        + adminMsg.toString());
        }
    }

    /**
     * Opens the connection lazily with auto-commit off, so each dequeue or registration is
     * committed or rolled back explicitly. It sets the second end-to-end metric slot to
     * "AdminMsgListener" and leaves the other three unchanged.
     */
    private Connection getConnection() throws SQLException
    {
        if (mConn == null)
        {
            mConn = mConnSrc.getSystemConnection();
            mConn.setAutoCommit(false);

            EMConnection conn = (EMConnection) mConn;
            final String e2eMetrics[] = { EMConnection.E2E_METRIC_NOCHANGE, "AdminMsgListener",
                    EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE };
            conn.setE2EMetrics(e2eMetrics);
        }

        return mConn;
    }

    /**
     * Closes the dequeue statement and blanks the end-to-end label, then in finally closes the
     * connection and clears both fields, so the next getConnection opens a fresh connection even
     * when the earlier steps throw. If no connection is held, getConnection opens one just for
     * this reset.
     */
    private void resetConnection()
    {
        try
        {
            JDBCUtil.close(mDequeueStmt);
            EMConnection conn = (EMConnection) getConnection();
            final String e2eMetrics[] = { EMConnection.E2E_METRIC_NOCHANGE, "", EMConnection.E2E_METRIC_NOCHANGE,
                    EMConnection.E2E_METRIC_NOCHANGE };
            conn.setE2EMetrics(e2eMetrics);
        }
        catch (Exception sqle)
        {
            s_log.warn("Exception caught while resetting connection " + sqle.getMessage());
        }
        finally
        {
            JDBCUtil.close(mConn);
            mConn = null;
            mDequeueStmt = null;
        }
    }

    /**
     * Writes the message to the repository error log through the shared connection, opening one if
     * none is held, and closes only the statement. An SQL failure here only writes the message to
     * the file log.
     */
    void logError(final String errMsg, final String threadName)
    {
        Connection conn = null;
        OracleCallableStatement stmt = null;
        try
        {
            conn = getConnection();
            stmt = (OracleCallableStatement) conn.prepareCall(LOG_ERROR_SQL);
            stmt.setString(1, errMsg);
            stmt.setString(2, threadName);
            stmt.setString(3, mOMSName);
            stmt.execute();
        } catch (SQLException e)
        {
            // Not much to be done here, just print the error to the log file
            s_log.error(errMsg);
        } finally
        {
            JDBCUtil.close(stmt);
        }
    }

}
