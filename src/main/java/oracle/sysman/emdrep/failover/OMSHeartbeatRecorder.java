package oracle.sysman.emdrep.failover;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.omsservice.OmsServiceDriverIf;
import oracle.sysman.emdrep.omsservice.OmsServiceIf;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

// This class is responsible for registering an OMS and keeping its state
// updated by periodic heartbeats.

public class OMSHeartbeatRecorder extends Thread implements TaskCallback,
        Service, OmsServiceIf
{

    /**
     * Servlet context used to look up the OMS name, URL and host at registration.
     */
    private ServletContext m_ctxt = null;
    // ref to a connection source
    private ConnectionService m_connSrc = null;
    /**
     * Shared heartbeat connection, fetched lazily by getConnection and set back to null after
     * release, so the next heartbeat fetches a new one.
     */
    private Connection m_conn = null;
    /**
     * Heartbeat statement prepared on m_conn. It is closed and cleared whenever that connection
     * goes away, because a statement can't be used once its connection is gone.
     */
    private CallableStatement m_stmt = null;
    /**
     * Both flags come from configuration in init and reach register as the strings "true" or
     * "false".
     */
    private boolean m_isOMSQuiescent = false;
    private boolean m_isOMSDecommissioned = false;

    // id that is registered for this OMS in the repository
    private long m_id = -1;

    // oms service driver
    private OmsServiceDriverIf m_serviceDriver = null;

    // timestamp (millis) of last ping
    private long m_pingTime;
    // registration context with health monitor
    private static TaskRegistration m_taskRegistry = null;

    /**
     * log
     */
    static final Log4jLogger s_log = Log4jLogger.getInstance("em.failover");

    /**
     * default heartbeat interval for this class.
     */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 60;

    /**
     * name of property that specifies the heartbeat interval for this class.
     */
    private static final String HEARTBEAT_INTERVAL_PROP = "em.failover.heartBeatInterval";

    /**
     * heartbeat interval.
     */
    private int m_heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

    /**
     * flag to indicate destruction has started
     */
    private boolean destructionStarted = false;

    /**
     * getConnection
     *
     * @throws SQLException
     */
    private void getConnection() throws SQLException
    {
        // prepare heartbeat statement
        String SQL = "BEGIN ? := MGMT_FAILOVER.heartbeat(?); END;";

        // Checked again inside the lock so two callers arriving together don't both fetch a
        // connection.
        if (m_conn == null)
        {
            synchronized (this)
            {
                if (m_conn == null)
                {
                    // A driver-supplied connection is used as handed over. Only a connection from
                    // the connection source is switched to manual commit and tagged here.
                    if (m_serviceDriver != null)
                    {
                        m_conn = m_serviceDriver.getConnection();
                    }
                    else
                    {
                        m_conn = m_connSrc.getSystemConnection();
                        // put the connection in a manual commit mode
                        m_conn.setAutoCommit(false);

                        // Sets this recorder's name in the second end-to-end slot and leaves the
                        // others unchanged. releaseConnection blanks that name before closing.
                        String e2eMetrics[] = new String[]
                                { EMConnection.E2E_METRIC_NOCHANGE,
                                        "OMSHeartbeatRecorder",
                                        EMConnection.E2E_METRIC_NOCHANGE,
                                        EMConnection.E2E_METRIC_NOCHANGE };
                        ((EMConnection) m_conn).setE2EMetrics(e2eMetrics);

                    }
                }
            }
        }
        // A new connection gets a new statement here, because every path that drops the connection
        // also clears m_stmt.
        if (m_stmt == null)
        {
            // prepare statement
            m_stmt = m_conn.prepareCall(SQL);
        }
    }

    /**
     * @see oracle.sysman.emdrep.omsservice.OmsServiceIf#connectionReleased()
     */
    public void connectionReleased()
    {
        // The driver has taken its connection back, so the statement prepared on it is closed and
        // both references cleared.
        resetStatement();
        m_conn = null;
    }

    /**
     * resetStatement
     */
    private synchronized void resetStatement()
    {
        if (m_stmt != null)
        {
            JDBCUtil.close(m_stmt);
            m_stmt = null;
        }
    }

    /**
     * releaseConnection
     */
    private void releaseConnection()
    {
        // The statement is closed first because it was prepared on the connection being released.
        resetStatement();
        if (m_serviceDriver != null)
        {
            m_serviceDriver.releaseConnection(this);
        }
        else
        {
            // Uncommitted heartbeat work is rolled back before the connection is closed.
            JDBCUtil.forceTransactionRollback(m_conn);
            if (m_conn != null)
            {
                // Blanks the module name set in getConnection before the connection is closed.
                String e2eMetrics[] = new String[]
                        { EMConnection.E2E_METRIC_NOCHANGE, "",
                                EMConnection.E2E_METRIC_NOCHANGE,
                                EMConnection.E2E_METRIC_NOCHANGE };
                ((EMConnection) m_conn).setE2EMetrics(e2eMetrics);
            }
            JDBCUtil.close(m_conn);
        }
        m_conn = null;
    }

    /**
     * Gets this OMS's ID. The ID is generated and registered in the repository.
     *
     * @throws SQLException
     */
    private void getMyId() throws SQLException
    {
        // the "register" stored procedure that returns the newly registered
        // OMS's ID
        String sql = "BEGIN ? := MGMT_FAILOVER.register(?, ?, ?, ?, ?, ?); END;";

        // ensure that the connection from the connection source
        // is valid
        m_connSrc.blockUntilValid();

        // get the connection
        getConnection();

        String hosturl = Console.getOmsName(m_ctxt);
        String omsUrl = Console.getOmsUrl(m_ctxt);
        String hostName = Console.getHost(m_ctxt);

        String omsQuiescent = String.valueOf(m_isOMSQuiescent);
        String omsDecommissioned = String.valueOf(m_isOMSDecommissioned);

        // prepare the registration statement
        CallableStatement stmt = null;

        // drive the registration statement
        try
        {
            // Registration uses its own statement, closed in finally, and leaves the shared
            // heartbeat statement untouched.
            stmt = m_conn.prepareCall(sql);
            stmt.registerOutParameter(1, Types.BIGINT);
            stmt.setString(2, hosturl);
            stmt.setString(3, omsUrl);
            stmt.setString(4, hostName);
            stmt.setInt(5, m_heartbeatInterval);
            stmt.setString(6, omsQuiescent);
            stmt.setString(7, omsDecommissioned);

            stmt.execute();

            long id = stmt.getLong(1);
            // The commit comes before m_id is stored, so m_id turns non-negative only after a
            // committed registration. getOMSId waits on exactly that.
            m_conn.commit();
            m_id = id;
            if (s_log.isInfoEnabled())
            {
                s_log.info("OMS id is " + m_id);
            }
        }
        catch (SQLException e)
        {
            // On failure m_id stays -1 and the error propagates, so the notify below is never
            // reached.
            JDBCUtil.forceTransactionRollback(m_conn);
            throw e;
        }
        finally
        {
            JDBCUtil.close(stmt);
        }

        // post online
        synchronized (m_waitObj)
        {
            // Wakes threads blocked in getOMSId. This is reached only after a successful
            // registration.
            m_waitObj.notifyAll();
        }
    }

    /**
     * Asks the health monitor for a restart. errMsg goes only to that request; the log line here
     * is fixed.
     */
    private void die(String errMsg)
    {
        // log error
        s_log.error("OMS HB recorder: causing a restart");

        // kill the entire servlet container and bounce server
        // so that perhaps the recorder will work next time
        HealthMonitor.restart("OMS Heartbeat Recorder: ", errMsg);

    }

    // health monitor interface implementation

    public int pingPastDue()
    {
        // this failmode groups this with the
        // catastrophic failmode!!!
        String errMsg = "Heartbeat recorder timed out. OMS id=" + m_id;
        // Health-monitor callback. Every call here requests a full restart, then returns 0.
        HealthMonitor.restart("OMS Heartbeat Recorder", errMsg);
        // if the thread resumes/unblocks . its quite possible.
        // return zero.
        return 0;
    }

    /**
     * heartbeat
     *
     * @throws SQLException
     */
    private void heartbeat() throws SQLException
    {
        // get the connection
        getConnection();

        // clear state
        m_stmt.clearParameters();

        // set parameters in the procedural heartbeat statement
        m_stmt.registerOutParameter(1, Types.NUMERIC);
        m_stmt.setLong(2, this.m_id);

        // drive the heartbeat procedure
        m_stmt.execute();

        // get returned number of rows updated by this heartbeat
        int numRowsUpdated = m_stmt.getInt(1);

        // if we updated 0 rows, that implies we were no longer
        // registered
        if (numRowsUpdated == 0)
        {
            // if we're already destroying it's understandable, so
            // don't raise such a serious alert
            if (!destructionStarted)
                die("Zero rows updated for this oms during heartbeat");
        }
        else
        {
            if (s_log.isDebugEnabled())
            {
                s_log.debug("OMSHeartbeatRecorder: heartbeat");
            }
        }

        // commit the updated heartbeat..nobody is holding it back
        m_conn.commit();
    }

    /**
     * initialize the heartbeat recorder.
     *
     * @param ctxt
     *            the servlet context.
     * @param connSrc
     *            the connection source.
     * @throws SQLException
     */
    private void init(ServletContext ctxt, ConnectionService connSrc)
            throws SQLException
    {
        // store the servlet context and connection source
        m_ctxt = ctxt;
        m_connSrc = connSrc;

        // now get the heartbeat interval
        ConfigManager cmgr = ConfigManager.getInstance(ctxt);
        if (!EMServletUtil.isEmbeddedDBConsoleMode(ctxt))
        {
            // Interval is in seconds. It is times 1000 for the sleep and times 5 for the
            // health-monitor timeout, so 60 gives a 60000 ms sleep and a timeout of 300.
            m_heartbeatInterval = cmgr.getIntProperty(
                    HEARTBEAT_INTERVAL_PROP, DEFAULT_HEARTBEAT_INTERVAL,
                    new Integer(DEFAULT_HEARTBEAT_INTERVAL), null);
        }
        else
        {
            // it's dbconsole we'll set it to the default value
            m_heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
            if (s_log.isInfoEnabled())
            {
                s_log
                        .info("For dbconsole, set OMSHeartbeat heartbeat interval "
                                + "to default");
            }
        }
        // Both flags default to false when the properties are absent.
        boolean omsQuiescent = cmgr.getBooleanProperty("OMSQuiescent",
                Boolean.FALSE);
        m_isOMSQuiescent = omsQuiescent;

        boolean omsDecommissioned = cmgr.getBooleanProperty(
                "OMSDecommissioned", Boolean.FALSE);
        m_isOMSDecommissioned = omsDecommissioned;

        /* Trace info level message that shows what configuration parameters
         will be used by this service. */
        if (s_log.isInfoEnabled())
        {
            s_log.info("OMSHeartbeatRecorder: heartbeat interval is "
                    + m_heartbeatInterval);
        }

        // Daemon, so the endless loop in run never keeps the JVM alive. This must be set before
        // start().
        setDaemon(true);
    }

    /**
     * run.
     */
    public void run()
    {
        setName("OMSHeartbeatThread");
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // call preTask method of taskCallback interface
        preTask();

        if (s_log.isInfoEnabled())
        {
            s_log.info("OMSHeartbeat thread: started");
        }

        // perform the heartbeat after m_heartbeatInterval seconds..forever
        int sleepInterval = m_heartbeatInterval * 1000;
        // The loop never exits. After destroy begins, mainTask returns at once and the thread only
        // sleeps.
        while (true)
        {
            // call mainTask method of taskCallback interface
            mainTask();
            try
            {
                // Fixed sleep after each beat, so beats are spaced by the interval plus the
                // heartbeat's own time. Interrupts are ignored.
                sleep(sleepInterval);
            }
            catch (Exception e)
            {
            }
        }
    }

    // sync object
    private Object m_waitObj = new Object();

    /**
     * getOMSId.
     *
     * @return the OMS id of the OMS that this class instance represents.
     */
    public long getOMSId()
    {
        // Fast path once a committed registration has set the id.
        if (m_id > 0)
            return m_id;
        synchronized (m_waitObj)
        {
            // Loops to survive spurious wakeups. If registration never succeeds, m_id stays -1 and
            // the caller waits indefinitely. An id of 0 also ends the wait.
            while (m_id < 0)
            {
                try
                {
                    // Interrupts are swallowed and the wait resumes.
                    m_waitObj.wait();
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        return m_id;
    }

    // service interface

    /**
     * init. Initializes this service class. "context" is the servlet context.
     */
    public void init(ServletContext context) throws Exception
    {
        ConnectionService connSrc = (ConnectionService) ServiceUtil.getService(
                context, ConnectionService.class.getName());

        // now we can to the real init
        init(context, connSrc);

    }

    /**
     * destroy.
     */
    public void destroy()
    {
        // get current time
        long startTime = System.currentTimeMillis();

        if (s_log.isDebugEnabled())
        {
            s_log.debug("OMSHeartbeatRecorder: Destruction started.");
        }

        // deregister the oms
        String SQL = "BEGIN MGMT_FAILOVER.deregister(?); END;";

        Connection conn = null;
        CallableStatement stmt = null;

        // set flag to signal destruction
        destructionStarted = true;

        // destructionStarted is already set, so a heartbeat that finds its row gone after
        // deregistration doesn't request a restart.
        try
        {
            // Uses a private connection, separate from the heartbeat connection that the recorder
            // thread may be holding.
            conn = m_connSrc.getPrivateConnection();
            conn.setAutoCommit(false);
            // prepare statement
            stmt = conn.prepareCall(SQL);
            stmt.setLong(1, this.m_id);
            stmt.execute();
            conn.commit();
        }
        catch (SQLException e)
        {
            // A failed deregistration is logged and rolled back.
            s_log.error(e, e);
            if (conn != null)
            {
                JDBCUtil.forceTransactionRollback(conn);
            }
        }
        finally
        {
            if (stmt != null)
                JDBCUtil.close(stmt);
            if (conn != null)
                JDBCUtil.close(conn);
        }
        if (s_log.isDebugEnabled())
        {
            s_log.debug("OMSHeartbeatRecorder: Destruction finished and took "
                    + (System.currentTimeMillis() - startTime)
                    + " milliseconds.");
        }
    }

    /**
     * @see oracle.sysman.emdrep.omsservice.OmsServiceIf#setServiceDriver(oracle.sysman.emdrep.omsservice.OmsServiceDriverIf)
     */
    public void setServiceDriver(OmsServiceDriverIf serviceDriver)
    {
        m_serviceDriver = serviceDriver;
    }

    /**
     * @see oracle.sysman.util.healthMonitor.TaskCallback#preTask()
     */
    public void preTask()
    {
        // get the assigned ID
        try
        {
            // On failure a restart is requested, but the method carries on and registers with the
            // health monitor, with m_id still -1.
            getMyId();
        }
        catch (SQLException e)
        {
            s_log.error(e, e);
            die("Could not get id: " + e.toString());
        }

        // take a note of the system time
        m_pingTime = System.currentTimeMillis();

        // register with failure callback
        if (m_taskRegistry == null)
        {
            // compute timeout interval
            int timeoutInterval = m_heartbeatInterval * 5;
            // The registry is static, so only the first instance in the JVM registers. The timeout
            // is five heartbeat intervals, e.g. 300 for the default 60.
            m_taskRegistry = HealthMonitor.registerTask(timeoutInterval, true,
                    this);
            // ping health monitor
            m_taskRegistry.ping();
        }

    }

    /**
     * @see oracle.sysman.util.healthMonitor.TaskCallback#mainTask()
     */
    public void mainTask()
    {
        // Once destroy has begun, no heartbeats or health-monitor pings are sent.
        if (destructionStarted)
        {
            return;
        }

        if (s_log.isDebugEnabled())
        {
            s_log.debug("OMS heartbeat recorder main called");
        }
        long thisTime = System.currentTimeMillis();
        // The health monitor is pinged only after more than 60000 ms, or one heartbeat interval if
        // that is shorter, since the last ping. The first call after preTask doesn't ping.
        if (thisTime - m_pingTime > Math.min(60 * 1000, m_heartbeatInterval * 1000))
        {
            m_taskRegistry.ping();
            m_pingTime = System.currentTimeMillis();
        }
        try
        {
            heartbeat();
        }
        catch (SQLException e)
        {
            // Every SQL failure is logged and releases the connection so the next beat reconnects.
            // Only the package-state errors also request a restart.
            s_log.error(e, e);
            int sqlErrorCode = e.getErrorCode();

            // check the error code
            // 4061 is for object invalid
            // 4068 is for package invalid
            // incase if the object is invalid we need to bounce the status of
            // heart beat thread itself.
            if ((sqlErrorCode == 4061)
                    || (sqlErrorCode == 4068))
            {
                s_log
                        .error("Bouncing OMS on getting ORA-04061 / ORA-04068 error");
                HealthMonitor.restart("OMS Heartbeat Recorder",
                        "Existing state of packages has been discarded / invalidated. Bouncing OMS");
            }
            // release the connection
            this.releaseConnection();
        }
    }

    /**
     * @see oracle.sysman.util.healthMonitor.TaskCallback#getSleepInterval()
     */
    public long getSleepInterval()
    {
        // Milliseconds, the same value run sleeps between beats.
        return m_heartbeatInterval * 1000;
    }
}
