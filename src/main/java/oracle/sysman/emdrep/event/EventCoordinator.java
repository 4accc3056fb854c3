package oracle.sysman.emdrep.event;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineManager;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Daemon task that listens on the Event Repository queues and hands queues with waiting events
 * to the event thread pool. Queue state is kept in the Monitored, Listen, Ready and Processing
 * lists.
 *
 * Whenever a subscriber registers or deregisters, the Event Coordinator is sent a message on an
 * admin queue. The queue named in the message is then added to or removed from the Monitored
 * list and the Listen list.
 *
 * When a listen call returns a queue, it moves from the Listen list to the Ready list. A pool
 * thread takes the queue from the Ready list and, once finished, returns it so that it is placed
 * back on the Listen list.
 *
 */
public class EventCoordinator implements Runnable, TaskCallback, Service {

  // log4j Logger object used to log success and failures
  private static final Log4jLogger m_log = Log4jLogger
      .getLogger("emdrep.EventCoordinator");

  // Name of the module used for logging messages to mgmt_errors
  private static final String m_logModule = "EVENT BUS";

  // lock object and data structure for the synchronization of listenList
  private static java.util.HashSet<String> m_monitoredList = new java.util.HashSet<String>();

  private static java.util.LinkedList<String> m_listenList = new java.util.LinkedList<String>();

  private static java.util.LinkedList<String> m_readyList = new java.util.LinkedList<String>();

  private static java.util.HashSet<String> m_processingList = new java.util.HashSet<String>();

  /**
   * This lock guards the Monitored, Listen, Ready and Processing lists. getQueueName waits on it
   * and handleEventMessage notifies on it.
   */
  private Object m_listAccessLockObj = new Object();

  /**
   * This value is in seconds.
   */
  private static final int POOL_MGR_WAIT_TIME = 120; // 2 minute delay

  // Thread that this object runs in
  private Thread m_thread = null;

  private volatile boolean m_bExit = false;

  // the context of the servlet
  private ServletContext m_sctxt = null;

  // OMS failover id
  private long m_omsFailoverID = 0;

  // OMS name
  private String m_omsName = null;

  // Administration Queue used to register new publishers and subscribers
  private String m_adminQ = null;

  // ConnectionSource provides application connections to the repository
  private ConnectionService m_connSrc = null;

  // Database connection used for listen, dequeue and logging operations
  private Connection m_conn = null;

  // ARRAY descriptors to convert Java arrays to Oracle collection types
  private ArrayDescriptor m_arrayDescString = null;
  /**
   * The integer descriptor is used only for the performance upload.
   */
  private ArrayDescriptor m_arrayDescInteger = null;

  // SQL statements
  private OracleCallableStatement m_listenStmt = null;
  private OracleCallableStatement m_dequeueStmt = null;
  private OracleCallableStatement m_perflogStmt = null;

  // Registration returned from the HealthMonitor for this task
  private TaskRegistration m_taskRegistry = null;

  // Last time the task pinged the HealthMonitor
  private long m_pingTime = 0;

  // Time listed in HealthMonitor for doing the next ping
  private int m_pingTimeout = 0;

  // Timeout used for the listen operation in seconds
  private static int m_listenTimeout = 25;
  /**
   * Both listen timeouts are in seconds.
   */
  private static int m_listenShortTimeout = 1;

  private static final String LISTEN_TIMEOUT_PROP = "em.event.queueListenTimeout";
  private static final String LISTEN_SHORT_TIMEOUT_PROP = "em.event.queueListenShortTimeout";

  // Event Bus Performance Statistics
  private static java.util.HashMap<String, long[]> m_perfData = new java.util.HashMap();
  /**
   * A separate lock object is needed because logPerformanceDB replaces the m_perfData reference.
   */
  private static Object m_perfDataLock = new Object();
  private static long m_perfLogTime = 0;
  private static final int PERF_UPLOAD_FREQUENCY = 60000; // 60s

  public static final String PERF_MODULE_REPEAT = "REPEAT";
  public static final String PERF_MODULE_DURATION = "DURATION";
  /** Module name for event based metrics */
  public static final String PERF_MODULE_EVENT = "EVENT";

  public static final String PERF_NAME_REPEAT = "REPEAT";
  public static final String PERF_NAME_DURATION = "DURATION";
  public static final String PERF_NAME_EVENT = "EVENT";

  /**
   * Configuration property that enables extended SQL tracing on the Event Coordinator
   * connection.
   */
  public static final String EVENT_SYSTEM_EXTENDED_SQL_TRACE = "em.events.extendedSQLTraceON";

  /**
   * Whether the configuration property em.events.extendedSQLTraceON is set
   */
  public static boolean s_extendedSQLTraceON = false;

  /**
   * Set once extended SQL tracing has been enabled on a connection
   */
  public static boolean m_extendedSQLTraceON = false;

  /** SQL constants */
  private static final String REGISTER_EVENT_COORDITATOR_SQL = "begin em_event_bus.register_oms(?, ?); end;";
  private static final String LISTEN_SQL = "begin em_event_bus.listen(?, ?, ?); end;";
  private static final String DEQUEUE_ADMIN_MESSAGE_SQL = "begin em_event_bus.dequeue_admin(?, ?, ?, ?); end;";
  private static final String UNREGISTER_EVENT_COORDITATOR_SQL = "begin em_event_bus.unregister_oms(?); end;";
  private static final String LOG_ERROR_SQL = "begin mgmt_log.log_error(v_module_name_in => ?,  v_error_code_in => NULL,  v_error_msg_in => ?,  v_facility_in => NULL,  v_client_data_in => ?,  v_oms_url_in => ?); end;";

  protected static final String LOG_PERFORMANCE_SQL = "begin em_event_bus.log_performance(?, ?, ?, ?, ?,?,?); end;";

  /**
   * Database constants for listen and dequeue operations
   */
  private static final int LISTEN_TIMEOUT = 25254;
  private static final int DEQUEUE_TIMEOUT = 25228;
  private static final int DEQUEUE_NO_MSG_WITH_ID = 25263;

  /**
   * Thread pool manager for the Event Bus
   */
  private EventPoolManager m_eventPoolMgr;

  /**
   * Creates and starts the controller task.
   *
   * @param sContext the servlet context
   */
  @Override
  public void init(ServletContext sContext) {
    Connection conn = null;

    m_sctxt = sContext;

    // Create and start the event dispatcher thread
    m_thread = new Thread(this, "EventCoordinator");
    // As a daemon thread, it does not keep the JVM alive on shutdown.
    m_thread.setDaemon(true);
    m_thread.setPriority(Thread.MAX_PRIORITY);
    m_thread.start();
  }

  /**
   * Registers with the health monitor.
   *
   */
  private void healthRegister() {
    // The task registers with the health monitor at most once, until healthDeregister clears
    // m_taskRegistry.
    if (m_taskRegistry == null) {
      // 900 s is 15 minutes, which is three times the 5-minute ping throttle in healthKeepalive.
      m_pingTimeout = 900;
      m_taskRegistry = HealthMonitor.registerTask(m_pingTimeout, true, this);
    }
  }

  /**
   * Deregisters with the health monitor.
   *
   */
  private void healthDeregister() {
    if (m_taskRegistry != null) {
      HealthMonitor.deregisterTask(m_taskRegistry);
      m_taskRegistry = null;
    }
  }

  /**
   * Posts a "keep alive" message to the health monitor
   *
   * @return true if the ping was needed, but false otherwise
   */
  private boolean healthKeepalive() {
    boolean retVal = false;
    long thisTime = System.currentTimeMillis();

    // Periodically publish repository performance data
    logPerformance();

    // "Throttle" keep alive messages to at most one every five minutes
    if (m_taskRegistry != null && ((thisTime - m_pingTime) > (5 * 60 * 1000))) {
      m_taskRegistry.ping();
      // The time is taken again after the ping so that the next 5-minute window counts from when
      // the ping finished.
      thisTime = System.currentTimeMillis();
      m_pingTime = thisTime;
      retVal = true;
    }

    return retVal;
  }

  /**
   * This method is called by the Health Monitor when the task is deemed to be inactive. It
   * requests a restart of the OMS.
   *
   * @return always 0
   */
  @Override
  public int pingPastDue() {
    m_log.error("Entry - aborting process");

    String errMsg = "EventCoordinator thread timed out.";

    HealthMonitor.restart("EventCoordinator", errMsg);

    return 0;
  }

  /**
   * Reads configuration parameters, registers with the health monitor and the Event Repository
   * and starts the EventPoolManager
   *
   * @throws Exception on any initialization failure
   */
  private void initialize() throws Exception {
    // Read configuration parameters

    ConfigManager mgr = ConfigManager.getInstance();

    // If the properties are unset, the defaults are 25 s and 1 s.
    m_listenTimeout = mgr.getIntProperty(LISTEN_TIMEOUT_PROP, m_listenTimeout);
    m_listenShortTimeout = mgr.getIntProperty(LISTEN_SHORT_TIMEOUT_PROP, m_listenShortTimeout);

    s_extendedSQLTraceON = mgr.getBooleanProperty(EVENT_SYSTEM_EXTENDED_SQL_TRACE, Boolean.FALSE);

    // Block until ConnectionService initialized successfully
    if (m_log.isInfoEnabled()) {
      m_log.info("Waiting for ConnectionService to initialize");
    }
    m_connSrc = (ConnectionService) ServiceUtil.getService(m_sctxt,
                                                           ConnectionService.class.getName());
    m_connSrc.blockUntilValid();

    if (m_log.isInfoEnabled()) {
      m_log.info("ConnectionService ready");
    }

    OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder) ServiceUtil.getService(m_sctxt,
                                                                                   OMSHeartbeatRecorder.class.getName());
    m_omsFailoverID = recorder.getOMSId();

    m_omsName = Console.getOmsName(m_sctxt);

    // Register with the health monitor

    healthRegister();

    // Register with the Event Repository

    registerOMS();

    if (m_log.isInfoEnabled()) {
      m_log.info("Monitoring admin queue: " + m_adminQ);
    }
    // The admin queue goes on the Listen list but never on the Monitored list, which is why the
    // main loop compares against the Monitored size plus one. It is handled inline and never moves
    // to the Ready list.
    m_listenList.add(m_adminQ);

    // Initialize EventPoolManager

    m_eventPoolMgr = new EventPoolManager();
    m_eventPoolMgr.init(m_sctxt,
                        this);
  }

  /**
   * Registers with the Event Repository passing the OMS failover ID and obtains the name of the
   * admin queue.
   *
   * @throws SQLException usually a connection failure
   */
  private void registerOMS() throws SQLException {
    Connection conn = getConnection();
    OracleCallableStatement cStmt = null;
    try {
      // This runs on the shared connection. A failure is rethrown, and run then stops the process.
      cStmt = (OracleCallableStatement) conn.prepareCall(REGISTER_EVENT_COORDITATOR_SQL);
      cStmt.setLong(1,
                    m_omsFailoverID);
      cStmt.registerOutParameter(2, Types.VARCHAR);
      cStmt.execute();
      m_adminQ = cStmt.getString(2);
      conn.commit();
    } catch (SQLException e) {
      JDBCUtil.forceTransactionRollback(conn);
      m_log.error("Unable to register, exiting " + e.getMessage());
      logError("Unable to register, exiting " + e.getMessage(),
               Thread.currentThread().getName());
      throw e;
    } finally {
      JDBCUtil.close(cStmt);
    }
  }

  /**
   * Unregisters from the Event Repository passing failoverID
   * of this OMS
   */
  private void unregisterOMS() {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    try {
      if (m_connSrc != null) {
        conn = m_connSrc.getSystemConnection();
      }
      if (conn != null) {
        cStmt = (OracleCallableStatement) conn.prepareCall(UNREGISTER_EVENT_COORDITATOR_SQL);
        cStmt.setLong(1,
                      m_omsFailoverID);
        cStmt.execute();
        conn.commit();
      }
    } catch (SQLException e) {
      m_log.error("Error in unregister: " + e.getMessage());
    } finally {
      JDBCUtil.close(conn,
                     cStmt);
    }
  }

  /**
   * Main loop of the task. Listen to all queues that are being monitored. After the listen call
   * returns: - if it is the admin queue, handle the admin message - otherwise mark the queue
   * ready for the Pool Manager
   *
   */
  @Override
  public void run() {
    int timeout = 0;

    try {
      initialize();
    } catch (Exception e) {
      // Log error message in system log and die
      String errMsg = "Fatal error during Event Coordinator initialization. Shutting down OMS (" +
          m_omsFailoverID + ")";
      m_log.error(errMsg + e.getMessage(),
                  e);
      logError(errMsg + e.getMessage(),
               Thread.currentThread().getName());
      // If initialization fails, the whole JVM is stopped, not just this thread.
      System.exit(1);
      return;
    }

    // Main loop - listen and process events until shutdown is called

    while (!m_bExit) {
      healthKeepalive();

      try {
        // Invoke listen passing the listen list. Repository will return the name of a queue

        ARRAY listenList = getListenList();

        // The Listen list always holds the admin queue plus every monitored queue that is neither
        // ready nor processing, so equal sizes mean all queues are idle and the long timeout is
        // used. Otherwise some queues are with the pool, and the short timeout makes the loop
        // rebuild the listen array soon enough to pick up queues handed back through
        // returnQueueName.
        if ((m_listenList.size()) == (m_monitoredList.size() + 1)) {
          timeout = m_listenTimeout;
        } else {
          timeout = m_listenShortTimeout;
        }

        String qname = listen(listenList,
                              timeout);

        if (m_log.isDebugEnabled()) {
          m_log.debug("Event Coordinator found message for:" + qname);
        }

        if (qname.compareTo(m_adminQ) == 0) {
          // It is the admin queue - dequeue and handle one admin message
          handleAdminMessage();

        } else {
          // It is a regular queue, so handle it like an event
          handleEventMessage(qname);
        }
      } catch (SQLException e) {
        // A restart is only requested here. The loop goes on, and because this code is not the
        // listen timeout, the connection is also reset below.
        if (e.getErrorCode() == 4061 || e.getErrorCode() == 4068) {
          // this will cause a restart of the OMS
          m_log.error("Bouncing OMS on getting ORA-04061 / ORA-04068 error");
          HealthMonitor.restart("Event Coordinator",
                                "Existing state of packages has been discarded / invalidated. Bouncing OMS");
        }

        // The error code named LISTEN_TIMEOUT is the normal result of an idle listen and is
        // skipped silently. Any other SQL error sleeps 1 s and drops the connection, so the next
        // pass opens a new one and re-prepares the statements.
        if (e.getErrorCode() != LISTEN_TIMEOUT) {

          // Other than a timeout, publish the error

          m_log.error(e.getMessage());
          try {
            Thread.sleep(1000);
          } catch (InterruptedException ie) {
          }
          resetConnection();
        }
      } catch (Throwable th) {
        m_log.error(th,
                    th);
        logError(th.getMessage(),
                 Thread.currentThread().getName());
      }
    }

    // Shutdown cleanly

    resetConnection();

    healthDeregister();

    // This is reached only after destroy has set m_bExit and the last listen has returned.
    m_eventPoolMgr.shutdown();
  }

  /**
   * Gets the database connection to the repository, creating it with auto-commit off and the
   * EventCoordinator end-to-end metrics if needed
   *
   * @return the database connection
   */
  private Connection getConnection() throws SQLException {
    if (m_conn == null) {
      m_conn = m_connSrc.getSystemConnection();
      m_conn.setAutoCommit(false);
      EMConnection conn = (EMConnection) m_conn;
      if (s_extendedSQLTraceON) {
        // The trace name is "EVCO_" + failover ID + the hash of the current millis string, with
        // '-' replaced by '_' because hashCode can be negative. For example, ID 3 and hash -12345
        // give "EVCO_3_12345".
        String name = "EVCO_" + m_omsFailoverID +
            Integer.toString(Long.toString(System.currentTimeMillis()).hashCode()).replace('-',
                                                                                            '_');
        ConnectionService.enableSQLTrace(name,
                                         conn);
        m_extendedSQLTraceON = true;
      }
      String[] e2eMetrics = { EMConnection.E2E_METRIC_NOCHANGE, "EventCoordinator",
          EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE };
      conn.setE2EMetrics(e2eMetrics);
    }
    return m_conn;
  }

  /**
   * Closes the connection to the repository and sets all the statements to null, so that they can
   * be reconstructed on the new connection object.
   *
   */
  private void resetConnection() {
    try {
      // Close all prepared statements

      JDBCUtil.close(m_listenStmt);
      JDBCUtil.close(m_dequeueStmt);
      JDBCUtil.close(m_perflogStmt);
      // This clears the module name from the end-to-end metrics before closing. If m_conn is
      // already null, getConnection opens a new connection here only for it to be closed below.
      EMConnection conn = (EMConnection) getConnection();
      String[] e2eMetrics = { EMConnection.E2E_METRIC_NOCHANGE, "",
          EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE };
      conn.setE2EMetrics(e2eMetrics);
    } catch (Exception sqle) {
      m_log.warn("Exception caught while resetting connection " + sqle.getMessage());
    } finally {
      // With tracing on, the connection is closed with INVALID_CONNECTION, which discards the
      // physical connection instead of returning it for reuse.
      if (s_extendedSQLTraceON) {
        try {
          ((OracleConnection) m_conn).close(OracleConnection.INVALID_CONNECTION);
        } catch (SQLException e) {
          m_log.warn("SQLException caught while resetting connection " + e.getMessage());
        }
      } else {
        // Close the connection

        JDBCUtil.close(m_conn);
      }
      // The statements and array descriptors belong to the old connection. They are nulled so that
      // each one is recreated lazily on the next connection.
      m_conn = null;
      m_listenStmt = null;
      m_dequeueStmt = null;
      m_perflogStmt = null;
      m_arrayDescString = null;
      m_arrayDescInteger = null;
    }
  }

  /**
   * Creates a private connection, with auto-commit off, for the Event Pool Manager
   *
   * @throws SQLException usually a connection failure
   */
  Connection getEventConnection() throws SQLException {
    // Each call returns a new private connection, and the caller owns it and must close it.
    Connection conn = m_connSrc.getPrivateConnectionWait();
    conn.setAutoCommit(false);
    return (conn);
  }

  /**
   * Gets the OMS failover ID associated with this OMS.
   *
   * @return OMS failover ID
   */
  long getOMSId() {
    return m_omsFailoverID;
  }

  /**
   * Gets the Listen list that has the queues to be listen to.
   *
   * @return the string array of queues
   */
  public ARRAY getListenList() throws SQLException {
    Connection conn = getConnection();
    ARRAY listenList = null;

    if (m_arrayDescString == null) {
      m_arrayDescString = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY",
                                                           conn);
    }

    // Create a Java Array structure from the LinkedList containing the queues and converts it to
    // an Oracle ARRAY object
    synchronized (m_listAccessLockObj) {
      // The Listen list is copied under the lock because pool threads change it through
      // getQueueName and returnQueueName.
      listenList = new ARRAY(m_arrayDescString,
                             conn,
                             m_listenList.toArray());
      if (m_log.isDebugEnabled()) {
        StringBuffer mesg = new StringBuffer("(Lsn,Rdy,Pr,Mon)=");
        mesg.append(m_listenList.size()).append(",");
        mesg.append(m_readyList.size()).append(",");
        mesg.append(m_processingList.size()).append(",");
        mesg.append(m_monitoredList.size());
        m_log.debug(mesg.toString());
      }
    }
    return listenList;
  }

  /**
   * Listen on a set of queues. The call will block for the set number of seconds and then
   * generate a timeout if no event is fired.
   *
   * @param listenList the string array of queues
   * @param timeOut the timeout value
   * @return the name of the queue that has a message
   * @throws SQLException usually a connection failure or a timeout
   */
  private String listen(final ARRAY listenList,
                        final int timeOut) throws SQLException {
    // Get the database connection
    Connection conn = getConnection();

    // Statement defined as a member variable
    // to avoid the parsing each time for better performance
    if (m_listenStmt == null) {
      try {
        m_listenStmt = (OracleCallableStatement) conn.prepareCall(LISTEN_SQL);
        m_listenStmt.registerOutParameter(3, Types.VARCHAR);
      } catch (SQLException e) {
        m_log.error("Unable to prepare LISTEN statement " + e.getMessage());
        logError("Unable to prepare LISTEN statement " + e.getMessage(),
                 Thread.currentThread().getName());
        throw e;
      }
    }

    // fill in the listen list and timeout value and send it over
    m_listenStmt.setARRAY(1,
                          listenList);
    m_listenStmt.setInt(2,
                        timeOut);
    // execute the statement
    m_listenStmt.execute();

    // retrieve the queue name
    String qname = m_listenStmt.getString(3);
    return qname;
  }

  /**
   * Dequeue an administrative message from the Event Repository. If there are no messages in the
   * queue, the dequeue times out and null is returned
   *
   * @return a EventBusAdminMessage object
   */
  private EventBusAdminMessage dequeueAdmin() throws SQLException {
    // Get the database connection
    Connection conn = getConnection();
    EventBusAdminMessage msg = null;

    // Statement defined as a member variable
    // to avoid the parsing each time for better performance
    if (m_dequeueStmt == null) {
      try {
        m_dequeueStmt = (OracleCallableStatement) conn.prepareCall(DEQUEUE_ADMIN_MESSAGE_SQL);

        // The admin queue name is bound once when the statement is prepared. It is bound again
        // after every reset, because resetConnection nulls the statement.
        m_dequeueStmt.setString(1,
                                m_adminQ);
        m_dequeueStmt.registerOutParameter(2,
                                           OracleTypes.STRUCT,
                                           "MGMT_EV_BUS_ADMIN_MSG");
        m_dequeueStmt.registerOutParameter(3,
                                           Types.CLOB);
        m_dequeueStmt.registerOutParameter(4,
                                           Types.CLOB);

      } catch (SQLException e) {
        m_log.error("Unable to prepare DEQUEUE statement " + e.getMessage());
        logError("Unable to prepare DEQUEUE statement " + e.getMessage(),
                 Thread.currentThread().getName());
        throw e;
      }
    }
    // execute the statement
    try {
      m_dequeueStmt.execute();
      // A dequeued message is committed at once. A dequeue timeout also commits to end the
      // transaction, while other errors roll back and rethrow.
      conn.commit();

      STRUCT a_struct = (STRUCT) m_dequeueStmt.getSTRUCT(2);

      Clob ruleExp = m_dequeueStmt.getClob(3);
      Clob ruleFnx = m_dequeueStmt.getClob(4);
      String exp = null;
      String fnx = null;
      if (ruleExp != null) {
        // CLOB positions are 1-based. The length is cast to int, so a CLOB of 2^31 characters or
        // more cannot be read whole here.
        exp = ruleExp.getSubString(1L,
                                   (int) ruleExp.length());
      }
      if (ruleFnx != null) {
        fnx = ruleFnx.getSubString(1L,
                                   (int) ruleFnx.length());
      }
      // A null STRUCT leaves msg null, and handleAdminMessage ignores that case.
      if (a_struct != null) {
        msg = new EventBusAdminMessage(a_struct,
                                       exp,
                                       fnx);
      }
    } catch (SQLException e) {
      if (e.getErrorCode() != DEQUEUE_TIMEOUT) {
        m_log.error("Error dequeuing administrative message: " + e.getMessage());
        logError("Error dequeuing administrative message: " + e.getMessage(),
                 Thread.currentThread().getName());
        JDBCUtil.forceTransactionRollback(conn);
        throw e;
      } else {
        if (m_log.isDebugEnabled()) {
          m_log.debug("Timeout during dequeueAdmin");
        }
        conn.commit();
      }
    }

    return msg;
  }

  /**
   * Dequeue and process an administrative message. REASSIGN_Q messages update the Monitored list
   * and the Listen list, REFRESH_RULE messages refresh the event rules.
   *
   */
  private void handleAdminMessage() throws SQLException {
    EventBusAdminMessage am = dequeueAdmin();

    if (am == null) {
      // we could get a null message following a timeout
      if (m_log.isDebugEnabled()) {
        m_log.debug("Admin message ignored");
      }
      return;
    }

    // dispatch array if REASSIGN_Q message
    if (am.getMessage().equals("REASSIGN_Q")) {
      handleReassignQueueAdminMessage(am);
    } else if (am.getMessage().equals("REFRESH_RULE")) {
      // rule refresh
      handleRefreshRuleAdminMessage(am);
    } else {
      m_log.error("Unrecognized message in admin queue: " + am.getMessage());
    }
  }

  /**
   * Add and remove a queue from the Monitored list and the Listen list.
   *
   * @param message the event bus administrative message
   */
  private void handleReassignQueueAdminMessage(EventBusAdminMessage message) {
    // For REASSIGN_Q, param1 carries the queue name. Only operation 1 (add) and operation 2
    // (remove) act, and any other operation is ignored.
    String qname = message.getParam1();

    if (message.getOperation() == 1) {
      // Adding a queue to the monitored list and the listen list

      synchronized (m_listAccessLockObj) {
        // Duplicate add messages are ignored. A queue that is still being processed is only marked
        // monitored, because returnQueueName puts it back on the Listen list when the pool thread
        // hands it back.
        if (!m_monitoredList.contains(qname)) {
          // Not a duplicate message - add to monitored list and listen list
          m_monitoredList.add(qname);
          //add to listenList only when it is not in processing.
          if (!m_processingList.contains(qname)) {
            m_listenList.add(qname);
          }
        }
      }

      if (m_log.isDebugEnabled()) {
        m_log.debug("Start monitoring the queue " + qname);
      }
    }
    // A removed queue is dropped from the Listen, Ready and Monitored lists but not from the
    // Processing list. When a pool thread later returns it, returnQueueName sees it is no longer
    // monitored and does not put it back.
    if (message.getOperation() == 2) {
      // Removing from the monitor list and the listen list
      synchronized (m_listAccessLockObj) {
        m_listenList.remove(qname);
        m_readyList.remove(qname);
        m_monitoredList.remove(qname);
      }
      if (m_log.isDebugEnabled()) {
        m_log.debug("Stop monitoring the queue " + qname);
      }
    }

  }

  /**
   * Refresh the rule if necessary.
   *
   * @param message the event bus administrative message
   */
  private void handleRefreshRuleAdminMessage(EventBusAdminMessage message) {
    EventRuleEngineManager.getInstance().refreshRules(message);

    if (m_log.isDebugEnabled()) {
      m_log.debug("Handled admin message: " + message);
    }
  }

  /**
   * Handle a message in a client queue. Set the queue ready for processing by the Pool Manager.
   * The queue stays in the Ready List and remains unwatched by the Listen call until the Pool
   * Manager has dequeued the message and posted to the subscriber.
   *
   * @param qname the name of the queue
   */
  private void handleEventMessage(final String qname) {
    // Remove the queue from the listen list and add it to the
    // ready list

    synchronized (m_listAccessLockObj) {
      // While a queue is ready or being processed it is left out of the listen call, so the same
      // queue is not reported and handed to a second pool thread.
      m_listenList.remove(qname);
      m_readyList.addLast(qname);

      // wake up the threads waiting for a ready queue
      m_listAccessLockObj.notifyAll();

      if (m_log.isDebugEnabled()) {
        m_log.debug("added to readyList: " + qname);
      }
    }
  }

  /**
   * This method is used by Event Pool Manager to get a ready queue for processing. If there is no
   * such queue after waiting, null is returned
   *
   * @return the string name of the queue with the event waiting on it
   */
  String getQueueName() {
    synchronized (m_listAccessLockObj) {
      // If there is no queue ready for me, wait...
      if (m_readyList.isEmpty()) {
        try {
          // There is a single wait of up to 120 s, not a loop. A timeout, an interrupt or a
          // notifyAll that another thread won all fall through, and null is returned.
          // handleEventMessage wakes every waiter for one queue, so all but one of them normally
          // get null.
          m_listAccessLockObj.wait(POOL_MGR_WAIT_TIME * 1000);
        } catch (InterruptedException ex) {
          // nothing meaningful can be done
        }
      }

      if (m_readyList.size() == 0) {
        // It is OK to return empty queue after timeout
        return null;
      }

      // Ready queues are handed out in arrival order, and a queue stays in exactly one of Ready or
      // Processing until it is returned.
      String qname = m_readyList.get(0);
      m_readyList.remove(qname);
      m_processingList.add(qname);

      if (m_log.isDebugEnabled()) {
        m_log.debug("added to processingList: " + qname);
      }
      return qname;
    }
  }

  /**
   * This method is used by EventPoolManager to return a queue to the listening
   * pool so it includes this queue in its listen call. The set of queue is protected
   * by a sync object
   *
   * @param qname the name of the queue to monitor
   */
  public void returnQueueName(String qname) {
    synchronized (m_listAccessLockObj) {
      // The queue leaves the Processing list whether or not it is still monitored.
      m_processingList.remove(qname);
      // Only queues that are still monitored go back on the Listen list, so a queue removed while
      // it was being processed drops out here.
      if (m_monitoredList.contains(qname)) {
        m_listenList.addLast(qname);
      }

      if (m_log.isDebugEnabled()) {
        m_log.debug("added to listenList: " + qname);
      }
    }
  }

  /**
   * Logs the error in system logs table
   *
   * @param errMsg Error message
   */
  private void logError(String errMsg) {
    logError(errMsg,
             null);
  }

  /**
   * Logs the error on server in the management repository
   *
   * @param errMsg Error message
   * @param threadName Thread name
   */
  void logError(String errMsg,
                String threadName) {
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try {
      // If the repository call fails, the message goes to the log4j log instead.
      conn = getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall(LOG_ERROR_SQL);
      stmt.setString(1,
                     m_logModule);
      stmt.setString(2,
                     errMsg);
      stmt.setString(3,
                     threadName);
      stmt.setString(4,
                     m_omsName);
      stmt.execute();
    } catch (SQLException e) {
      m_log.error(errMsg);
    } finally {
      JDBCUtil.close(stmt);
    }

  }

  /**
   * Destroy ourself by shutting down the thread. The task is notified when the servlet context
   * is destroyed.
   *
   */
  @Override
  public void destroy() {
    // Unregistering uses its own system connection rather than the shared m_conn, which the main
    // thread may be using. The loop only sees m_bExit after its current listen call returns.
    this.unregisterOMS();
    // The task will terminate at some point in the future...
    m_bExit = true;
  }

  /**
   * Update perf stats
   *
   * @param module module of the event
   * @param name name of the event
   * @param value value, e.g. number of times, in the case of REPEAT, may be 1 for counts only
   * @param duration time duration
   */
  public static void updatePerfStats(final String module,
                                     final String name,
                                     final long value,
                                     final long duration) {
    String key = module + "|" + name;
    long[] data = null;

    synchronized (m_perfDataLock) {
      data = m_perfData.get(key);
      if (data == null) {
        // The slots hold [0] the sum of values, [1] the sum of durations, [2] the maximum duration
        // and [3] the minimum duration. For example, calls with (1, 10) and then (1, 30) leave {2,
        // 40, 30, 10}.
        data = new long[4];
        data[0] = value;
        data[1] = duration;
        data[2] = duration;
        data[3] = duration;
      } else {
        data[0] += value;
        data[1] += duration;
        if (duration > data[2]) {
          data[2] = duration;
        }
        if (duration < data[3]) {
          data[3] = duration;
        }
      }

      m_perfData.put(key,
                     data);
    }
  }

  /**
   * Upload the usage statistics at a frequency of one minute.
   *
   */
  private void logPerformance() {
    long now = System.currentTimeMillis();

    // This is only checked from healthKeepalive once per loop pass, so uploads come at most every
    // 60 s and can lag by up to one listen timeout.
    if ((now - m_perfLogTime) > PERF_UPLOAD_FREQUENCY) {
      m_perfLogTime = now;
      logPerformanceDB();
    }
  }

  /**
   * Upload the usage statistics
   *
   */
  private void logPerformanceDB() {
    Connection conn = null;
    java.util.HashMap<String, long[]> copy = null;

    synchronized (m_perfDataLock) {
      // Take the collected data only if there is any
      if (m_perfData.size() > 0) {
        // The map is swapped under the lock so that updatePerfStats callers are not blocked during
        // the database upload. Stats recorded meanwhile go into the new map. If the upload fails,
        // the swapped-out data is not restored.
        copy = m_perfData;
        m_perfData = new java.util.HashMap();
      }
    }

    // Nothing to upload

    if (copy == null) {
      return;
    }

    // The six arrays run in parallel, and index j ties each key to its values.
    int size = copy.size();
    Object[] paramModule = new Object[size];
    Object[] paramName = new Object[size];
    Object[] paramValue = new Object[size];
    Object[] paramDuration = new Object[size];
    Object[] paramMaxDuration = new Object[size];
    Object[] paramMinDuration = new Object[size];

    java.util.Iterator i = copy.keySet().iterator();
    int j = 0;

    while (i.hasNext()) {
      String key = (String) i.next();
      long[] data = copy.get(key);
      // Keys are built as module + "|" + name in updatePerfStats, and the first two pieces of the
      // split are taken as module and name.
      String[] modname = key.split("\\|");
      paramModule[j] = modname[0];
      paramName[j] = modname[1];
      paramValue[j] = new Long(data[0]);
      paramDuration[j] = new Long(data[1]);
      paramMaxDuration[j] = new Long(data[2]);
      paramMinDuration[j++] = new Long(data[3]);
    }

    if (m_log.isDebugEnabled()) {
      for (int k = 0; k < size; k++) {
        m_log.debug(paramModule[k] + "|" + paramName[k] + "|" +
            paramValue[k] + "|" + paramDuration[k]);
      }
    }

    try {
      conn = getConnection();

      // Statement defined as a member variable to avoid continual reparsing

      if (m_perflogStmt == null) {
        // Both descriptors are checked here because resetConnection nulls them together with the
        // statement. The string descriptor may already exist from getListenList.
        m_perflogStmt = (OracleCallableStatement) conn.prepareCall(LOG_PERFORMANCE_SQL);

        // Create ARRAY descriptor for string arrays
        if (m_arrayDescString == null) {
          m_arrayDescString = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY",
                                                               conn);
        }

        // Create ARRAY descriptor for integer arrays
        if (m_arrayDescInteger == null) {
          m_arrayDescInteger = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY",
                                                                conn);
        }
      }

      // Convert arrays of strings and numbers to ARRAY objects
      ARRAY module = new ARRAY(m_arrayDescString,
                               conn,
                               paramModule);
      ARRAY name = new ARRAY(m_arrayDescString,
                             conn,
                             paramName);
      ARRAY value = new ARRAY(m_arrayDescInteger,
                              conn,
                              paramValue);
      ARRAY duration = new ARRAY(m_arrayDescInteger,
                                 conn,
                                 paramDuration);
      ARRAY maxDuration = new ARRAY(m_arrayDescInteger,
                                    conn,
                                    paramMaxDuration);
      ARRAY minDuration = new ARRAY(m_arrayDescInteger,
                                    conn,
                                    paramMinDuration);

      // Execute the log_performance stored procedure

      m_perflogStmt.clearParameters();
      m_perflogStmt.setString(1,
                              m_omsName);
      m_perflogStmt.setARRAY(2,
                             module);
      m_perflogStmt.setARRAY(3,
                             name);
      m_perflogStmt.setARRAY(4,
                             value);
      m_perflogStmt.setARRAY(5,
                             duration);
      m_perflogStmt.setARRAY(6,
                             maxDuration);
      m_perflogStmt.setARRAY(7,
                             minDuration);
      m_perflogStmt.execute();

    } catch (Exception e) {
      m_log.error("Error logging event perf stats to repository:" + e,
                  e);
    }
  }
}
