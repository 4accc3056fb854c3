/*
 * Runs the notification dispatch loop of the management server. A daemon thread registers the
 * server with the repository and gets back an administrative queue name, then keeps asking the
 * repository which queue in its listen list has a message ready. Administrative messages are
 * handled inline: starting or stopping a queue, or refreshing caches. RCA queues go to the RcaMgr.
 * For any other queue, its Delivery is handed to a pool worker and the queue leaves the listen
 * list while the worker runs. The listen list, the parked-queue list and the per-type per-minute
 * rate-limit state are shared through m_qnames_lock. init must run before the thread starts, and
 * destroy stops the loop and unregisters the server.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.notification.EventNotificationListener;
import oracle.sysman.emSDK.notification.NotificationListener;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.rca.RcaMgr;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.NoAvailabilityException;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.Worker;
import oracle.sysman.util.threadPoolManager.WorkerBusyException;

/**
 * Implements Service so the container calls init and destroy, and TaskCallback so the health
 * monitor can call pingPastDue when the loop stops pinging. It extends Thread because run holds
 * the dispatch loop.
 */
public class NotificationMgr extends Thread implements TaskCallback, Service

{
  private RcaMgr                              m_rcaMgr             = null;
  private ServletContext                      m_ctxt               = null;
  private ConnectionService                   m_connSrc            = null;
  /**
   * The loop's own repository connection, set by getConnection and cleared by closeConnection. It
   * is used for dequeue, QUEUE_READY, performance logging and error logging. The cached statement
   * and array descriptor are tied to it, so they are dropped whenever it is.
   */
  private Connection                          m_conn               = null;
  private ArrayDescriptor                     m_qnames_desc        = null;
  /**
   * Prepared once per connection by queue_ready and reused on each pass. closeConnection closes
   * and nulls it, so the next call prepares it again against the new connection.
   */
  private OracleCallableStatement             m_qready_stmt        = null;
  static final Log4jLogger                    s_log                = Log4jLogger.getLogger(NotificationMgr.class);

  public static final String                  MGMT_NOTIFY_DELIVERY_PAYLOAD = "MGMT_NOTIFY_DELIVERY_PAYLOAD";
  public static final String                  MGMT_DEVICE_DETAIL_OBJ = "MGMT_DEVICE_DETAIL_OBJ";
  public static final String                  DEFAULT_EVT_FORMAT_HANDLER_KEY = "default";
  
  private long                                m_omsID            = 0;
  /**
   * Static so that the static logError can prefix every repository error with the server name. It
   * holds an empty string until initialize reads the name.
   */
  private static String                       m_omsName          = "";
  /**
   * Static, so the health monitor task is registered only once even if initialize runs again. All
   * pings go through this handle.
   */
  private static TaskRegistration             m_taskRegistry     = null;
  /**
   * Starts as seconds. initialize converts it to milliseconds when it registers the task, and run
   * compares elapsed milliseconds against it to decide when to ping.
   */
  private int                                 m_health_mgr_timeout = 300;
  /**
   * Maps each delivery queue name to its Delivery, and its key set is the full set of delivery
   * queues. addQueue ignores names not in it, and resyncListenList rebuilds the listen list from
   * it. run also compares its size with the listen list length to choose the wait timeout.
   */
  private HashMap<String,Delivery>            m_dts                = new HashMap<String,Delivery>();
  private ThreadPoolManager                   m_threadPool         = null;

  /**
   * Queue names passed to QUEUE_READY, with the admin queue at index 0, which removeQueue's
   * reorder relies on. The listen-list and rate-limit methods read this field under
   * m_qnames_lock, so initialize must set it before they run.
   */
  private String[]                            m_qnames_for_dq      = null;
  private final Object                        m_qnames_lock        = new Object();
  private String                              m_admin_qname        = null;
  /**
   * Queues held out of the listen list because their type reached its per-minute limit.
   * enableQueueType moves matching names back. Guarded by m_qnames_lock.
   */
  private ArrayList<String>                   m_disabled_queues    = new ArrayList<String>();

  /**
   * Per-type block flags: true means the type hit its per-minute limit and its queues stay parked
   * until the matching end time passes. checkDeliveryLimit sets them and resetDeliveryLimits
   * clears them, both under m_qnames_lock.
   */
  private boolean                             m_bNoMoreEmails      = false;
  private boolean                             m_bNoMorePagers      = false;
  private boolean                             m_bNoMoreOscmds      = false;
  private boolean                             m_bNoMorePlsql       = false;
  private boolean                             m_bNoMoreTraps       = false;  
  private boolean                             m_bNoMoreJava        = false;
  private boolean                             m_bNoMoreTicket      = false;

  /**
   * Notifications counted per type by checkDeliveryLimit in the current one-minute window. Each is
   * reset to 0 when its window or block ends.
   */
  private int                                 m_nEmails            = 0;
  private int                                 m_nPagers            = 0;
  private int                                 m_nOscmds            = 0;
  private int                                 m_nPlsql             = 0;
  private int                                 m_nTraps             = 0;
  private int                                 m_nJava              = 0;
  private int                                 m_nTicket            = 0;
  
  /**
   * Window start and block end per type, in epoch milliseconds, where 0 means unset. run stamps
   * any zero start time after each QUEUE_READY call, and checkDeliveryLimit sets the end time when
   * it blocks a type.
   */
  private long                                m_email_limit_start_time = 0;
  private long                                m_email_limit_end_time   = 0;
  private long                                m_pager_limit_start_time = 0;
  private long                                m_pager_limit_end_time   = 0;
  private long                                m_oscmd_limit_start_time = 0;
  private long                                m_oscmd_limit_end_time   = 0;
  private long                                m_plsql_limit_start_time = 0;
  private long                                m_plsql_limit_end_time   = 0;
  private long                                m_snmp_limit_start_time = 0;
  private long                                m_snmp_limit_end_time = 0;
  private long                                m_java_limit_start_time = 0;
  private long                                m_java_limit_end_time = 0;
  private long                                m_ticket_limit_start_time = 0;
  private long                                m_ticket_limit_end_time = 0;
  
  /**
   * The last SQL error code and how many times in a row it has occurred. getConnection and run's
   * error handler share these, so identical failures reach the repository only on the first and
   * every hundredth occurrence.
   */
  private int                                 m_last_error_code    = 0;
  private int                                 m_error_count        = 0;
  /**
   * Volatile because destroy sets it from another thread. run checks it once per pass, so the loop
   * stops only after the current QUEUE_READY wait returns.
   */
  private volatile boolean                    m_bExit              = false;
  private boolean                             m_send10gTraps       = false;
  
  // Timeouts, properties, etc.
  private final static int                    DEFAULT_BURST_QTIMEOUT = 1;
  private static final String                 BURST_QTIMEOUT_PROP  = "em.notification.listen_burst_timeout";
  /**
   * Seconds to wait in QUEUE_READY while some delivery queues are out of the listen list. When
   * every queue is listed, run uses m_qtimeout instead.
   */
  private static       int                    m_burst_qtimeout     = DEFAULT_BURST_QTIMEOUT;
  private final static int                    DEFAULT_BURST_COUNT = 10;
  private static final String                 BURST_COUNT_PROP    = "em.notification.listen_burst_count";
  private static       int                    m_burst_count       = DEFAULT_BURST_COUNT;
  private final static int                    DEFAULT_QTIMEOUT     = 30;
  private static final String                 QTIMEOUT_PROP        = "em.notification.queue_timeout";
  /**
   * Seconds passed as the wait to QUEUE_READY and to the admin DEQUEUE. initialize also uses it to
   * widen the health-monitor timeout.
   */
  private static       int                    m_qtimeout           = DEFAULT_QTIMEOUT;
  private final static int                    DEFAULT_EMAILS_PER_CONN = 20;
  private static final String                 EMAILS_PER_CONN_PROP = "em.notification.emails_per_connection";
  private static       int                    m_emails_per_conn    = DEFAULT_EMAILS_PER_CONN;
  private final static int                    DEFAULT_EMAILS_PER_MINUTE = 250;
  private static final String                 EMAILS_PER_MINUTE_PROP = "em.notification.emails_per_minute";
  private static       int                    m_emails_per_minute  = DEFAULT_EMAILS_PER_MINUTE;
  private final static int                    DEFAULT_PAGERS_PER_CONN = 20;
  private static final String                 PAGERS_PER_CONN_PROP = "em.notification.pagers_per_connection";
  private static       int                    m_pagers_per_conn    = DEFAULT_PAGERS_PER_CONN;
  private final static int                    DEFAULT_PAGERS_PER_MINUTE = 250;
  private static final String                 PAGERS_PER_MINUTE_PROP = "em.notification.pagers_per_minute";
  private static       int                    m_pagers_per_minute  = DEFAULT_PAGERS_PER_MINUTE;
  private final static int                    DEFAULT_OSCMDS_PER_MINUTE = 100;
  private static final String                 OSCMDS_PER_MINUTE_PROP = "em.notification.cmds_per_minute";
  private static       int                    m_oscmds_per_minute  = DEFAULT_OSCMDS_PER_MINUTE;
  private final static int                    DEFAULT_OSCMD_TIMEOUT = 30;
  private static final String                 OSCMD_TIMEOUT_PROP   = "em.notification.os_cmd_timeout";
  private static       int                    m_oscmd_timeout      = DEFAULT_OSCMD_TIMEOUT;
  private final static int                    DEFAULT_PLSQL_PER_MINUTE = 250;
  private static final String                 PLSQL_PER_MINUTE_PROP = "em.notification.plsql_per_minute";
  private static       int                    m_plsql_per_minute  = DEFAULT_PLSQL_PER_MINUTE;
  private final static int                    DEFAULT_JAVA_PER_MINUTE = 500;
  private static final String                 JAVA_PER_MINUTE_PROP = "em.notification.java_per_minute";
  private static       int                    m_java_per_minute  = DEFAULT_JAVA_PER_MINUTE;
  private final static int                    DEFAULT_TRAPS_PER_MINUTE = 250;
  private static final String                 TRAPS_PER_MINUTE_PROP = "em.notification.traps_per_minute";
  private static       int                    m_traps_per_minute  = DEFAULT_TRAPS_PER_MINUTE;
  private final static int                    DEFAULT_TICKET_PER_MINUTE = 500;
  private static final String                 TICKET_PER_MINUTE_PROP = "em.notification.ticket_per_minute";
  private static       int                    m_ticket_per_minute  = DEFAULT_TICKET_PER_MINUTE;
  private final static int                    DEFAULT_MIN_THREADS  = 6;
  private static final String                 MIN_THREADS_PROP     = "em.notification.min_delivery_threads";
  private static       int                    m_min_threads        = DEFAULT_MIN_THREADS;
  private final static int                    DEFAULT_MAX_THREADS  = 24;
  private static final String                 MAX_THREADS_PROP     = "em.notification.max_delivery_threads";
  private static       int                    m_max_threads        = DEFAULT_MAX_THREADS;
  public  static final String                 NOTIF_SYSTEM_EXTENDED_SQL_TRACE = "em.notifications.extendedSQLTraceON";
  /**
   * Read from configuration in init. When true, getConnection starts SQL trace on each new session
   * and sets m_deliveryEST, and closeConnection closes the session with the INVALID_CONNECTION
   * option.
   */
  public  static       boolean                m_extendedSQLTraceON      = false;
  public  static       boolean                m_deliveryEST        = false;
  private final static int                    DEFAULT_DEQUEUE_BATCH_SIZE = 10;
  private static final String                 DEQUEUE_BATCH_SIZE_PROP = "em.notification.dequeue_batch_size";
  private static       int                    m_dequeue_batch_size = DEFAULT_DEQUEUE_BATCH_SIZE;
  private final static int                    DEFAULT_SHORT_FORMAT_LEN = 155;
  private static final String                 SHORT_FORMAT_LEN_PROP = "em.notification.short_format_length";
  private static       int                    m_short_format_len        = DEFAULT_SHORT_FORMAT_LEN;
  // Default maximum job output lines.
  private static  int                    m_max_job_output_lines = 2000;
  /**
   * Values of m_short_format, chosen in init from the property text below. Any text other than
   * body or subject, compared without regard to case, gives SHORT_FORMAT_BOTH.
   */
  public  static final int                    SHORT_FORMAT_BOTH    = 0;
  public  static final int                    SHORT_FORMAT_BODY    = 1;
  public  static final int                    SHORT_FORMAT_SUBJECT = 2;
  public  static final String                 SHORT_FORMAT_BOTH_STR = "both";
  public  static final String                 SHORT_FORMAT_BODY_STR = "body";
  public  static final String                 SHORT_FORMAT_SUBJECT_STR = "subject";
  private final static String                 DEFAULT_SHORT_FORMAT = SHORT_FORMAT_BOTH_STR;
  private static final String                 SHORT_FORMAT_PROP    = "em.notification.short_format";
  private static       String                 m_str_short_format   = DEFAULT_SHORT_FORMAT;
  private static       int                    m_short_format       = SHORT_FORMAT_BOTH;
  private static final String                 DEBUG_SMTP_PROP      = "em.notification.smtp.debug";
  private static       String                 m_smtp_debug         = "false";
  /**
   * run's error handler tests LISTEN_TIMEOUT and DUPLICATE_AGENT. A listen timeout counts as a
   * wait that ended with nothing ready. A duplicate agent triggers resyncListenList before the
   * generic retry.
   */
  private         final static int                    LISTEN_TIMEOUT         = 25254;
  private         final static int                    QUEUE_TIMEOUT          = 25228;
  private         final static int                    DUPLICATE_AGENT        = 25248;
  private         final static int                    NOT_LOGGED_ON          = 17430;

  /**
   * Passed as the first argument of every LOG_PERFORMANCE call made by logPerformance.
   */
  private static final String                 DELIVERY_MODULE_NAME = "EMD_NOTIFICATION.NotificationDelivery Subsystem";

  // Performance metrics
  private static final String                 PERF_EMAIL_NOTIFICATIONS_DELIVERED = "EMAIL_NOTIFICATIONS";
  /**
   * Per-type keys under which logPerformance sums delivery counts and handling times.
   * addPerfDataToDb appends _MAX and _MIN to them for the extreme values.
   */
  private static final String                 PERF_PAGER_NOTIFICATIONS_DELIVERED = "PAGER_NOTIFICATIONS";
  private static final String                 PERF_OSCMD_NOTIFICATIONS_DELIVERED = "OSCMD_NOTIFICATIONS";
  private static final String                 PERF_PLSQL_NOTIFICATIONS_DELIVERED = "PLSQL_NOTIFICATIONS";
  private static final String                 PERF_JAVA_NOTIFICATIONS_DELIVERED = "JAVA_NOTIFICATIONS";
  private static final String                 PERF_SNMP_NOTIFICATIONS_DELIVERED = "SNMP_NOTIFICATIONS";
  private static final String                 PERF_TICKET_NOTIFICATIONS_DELIVERED = "TICKET_NOTIFICATIONS";
  
  /**
   * Keys for the delay sums of the same queue types. Their times are divided by 1000 before
   * logging, and the entries are flagged as type 0.
   */
  private static final String                 PERF_EMAIL_NOTIFICATIONS_DELAY = "EMAIL_DELAY";
  private static final String                 PERF_PAGER_NOTIFICATIONS_DELAY = "PAGER_DELAY";
  private static final String                 PERF_OSCMD_NOTIFICATIONS_DELAY = "OSCMD_DELAY";
  private static final String                 PERF_PLSQL_NOTIFICATIONS_DELAY = "PLSQL_DELAY";
  private static final String                 PERF_JAVA_NOTIFICATIONS_DELAY = "JAVA_DELAY";
  private static final String                 PERF_SNMP_NOTIFICATIONS_DELAY = "SNMP_DELAY";
  private static final String                 PERF_TICKET_NOTIFICATIONS_DELAY = "TICKET_DELAY";
  
  /**
   * Queue type codes accepted by disableQueueType and enableQueueType. Each code maps to one of
   * the name-prefix tests below, so a queue's type is decided by its name alone.
   */
  private final static int                    EMAIL_QUEUE          = 1;
  private final static int                    OSCMD_QUEUE          = 2;
  private final static int                    PLSQL_QUEUE          = 3;
  private final static int                    SNMP_QUEUE           = 4;
  private final static int                    JAVA_QUEUE           = 5;
  private final static int                    PAGER_QUEUE          = 6;
  private final static int                    TICKET_QUEUE         = 7;

  /**
   * Maps event type to format handler and is filled once by loadFormatHandlers. The entry under
   * the default key is the fallback in getFormatHandler.
   */
  private HashMap<String, DefaultEventFormatHandler> m_formatHandlers = new HashMap<String, DefaultEventFormatHandler>();
  
  /**
   * Static and shared by all instances, and guarded by synchronizing on the map itself. destroy
   * calls destroy on every object stored here.
   */
  private static HashMap<String, Object> m_javaDeviceClasses    = new HashMap<String, Object>();

  /**
   * A queue's type is decided by these prefix tests alone: a name starting with EMAIL counts as an
   * email queue whatever follows. Names that match no prefix are never rate limited or disabled by
   * type.
   */
  private static final boolean isEmailQueue(String qname) {
    return qname.startsWith("EMAIL");
  }

  private static final boolean isPagerQueue(String qname) {
    return qname.startsWith("PAGER");
  }

  private static final boolean isOscmdQueue(String qname) {
    return qname.startsWith("OSCMD");
  }

  private static final boolean isPlsqlQueue(String qname) {
    return qname.startsWith("PLSQL");
  }

  private static final boolean isSnmpQueue(String qname) {
    return qname.startsWith("SNMP");
  }

  private static final boolean isJavaQueue(String qname) {
    return qname.startsWith("JAVA");
  }

  private static final boolean isTicketQueue(String qname) {
    return qname.startsWith("TICKET");
  }
  
  /**
   * Reads each row's first two columns as event type and class name, builds the class through its
   * no-argument constructor and casts the result to DefaultEventFormatHandler. A later row with
   * the same event type replaces the earlier handler. Any load, construction or cast failure is
   * logged and rethrown, which fails initialize and makes run end the process.
   */
  private void loadFormatHandlers() throws Exception {
    Statement s = null;
    ResultSet rs = null;
    String sql = "select * from mgmt_notify_format_handlers";
    
    try {
      s = m_conn.createStatement();
      rs = s.executeQuery(sql);
      while (rs.next()) {
        String eventType = rs.getString(1);
        String className = rs.getString(2);
        Class c = null;
        Object o = null;
        DefaultEventFormatHandler dfh = null;
        
        try {
          c = Class.forName(className);
          o = c.newInstance();
          dfh = (DefaultEventFormatHandler) o;
          m_formatHandlers.put(eventType, dfh);
          if (s_log.isInfoEnabled()) {
            s_log.info("Loaded format handler "+className+" for type "+eventType);
          }
        }
        catch (Exception e) {
          s_log.error("Failed to load format handler "+className+" - "+e.toString());
          throw e;
        }
      }
    }
    finally {
      // Closes the statement and result set whether the loop finished or a handler failed.
      JDBCUtil.close(s, rs);
    }
    
  }

  /**
   * Returns the handler for the event type, or else the one under the default key. It returns null
   * when neither exists.
   */
  public DefaultEventFormatHandler getFormatHandler(String eventType) {
    DefaultEventFormatHandler dfh = m_formatHandlers.get(eventType);
    if (dfh == null)
      dfh = m_formatHandlers.get(DEFAULT_EVT_FORMAT_HANDLER_KEY);
    return (dfh);
  }

  /**
   * Loops until m_conn is set and sleeps 5 s after each failure, so it never returns without a
   * connection. A new error code is logged at once and marks the batch for the repository. A
   * repeat of the same code is only counted, with a warning on every 100th. For example, a
   * repository that stays down with one code warns on the first try and then about once every 500
   * s (100 tries of 5 s each).
   */
  private void getConnection() {
    boolean bLogToRepos = false;
    int db_sqlcode = 0;
    String db_sqlerrm = "";

    //  Get our very own connection to the repository.
    while (m_conn == null) {
      try {
        // With extended SQL trace on, the new session is traced under a generated name: NM_, the
        // server id, an underscore, then the hash of the current time's decimal text with minus
        // signs turned into underscores. With id 7 and a hash of -123, the name is NM_7__123.
        m_conn = m_connSrc.getSystemConnection();

        // If extended SQL trace ON
        if(m_extendedSQLTraceON) {
          
          // Generate end-to-end trace id for this database session          
          String name = "NM_" + m_omsID + "_" + Integer.toString(Long.toString(System.currentTimeMillis()).hashCode()).replace('-','_');
          
          // Start extended SQL trace for this DB session
          ConnectionService.enableSQLTrace(name,m_conn);
          // closeConnection tests m_extendedSQLTraceON, not this flag.
          m_deliveryEST = true;
        }
        
        if (m_conn != null) {
          // Tags the session with this module name for end-to-end metrics and leaves the other
          // three metrics unchanged.
          String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, "NotificationMgr", EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
          ((EMConnection) m_conn).setE2EMetrics(e2eMetrics);
        }

        // Set only when an earlier attempt in this call failed, so a first-time connect writes
        // nothing to the repository. The code and message logged are the ones captured before the
        // flag was first raised.
        if (bLogToRepos) {
          // We have a bunch of error messages stacked. Log them to the repository.
          logError(m_conn, db_sqlcode, "Failed to get a connection: " + db_sqlerrm);
          // logError does not commit, so this commit makes the error row durable.
          m_conn.commit();

          // m_last_error_code and m_error_count are shared with the error handling in run, so
          // they are cleared only after a connect that first failed, keeping run's counting
          // across a plain reconnect.
          m_last_error_code = 0;
          m_error_count = 0;
        }

        if (s_log.isInfoEnabled())
          s_log.info("Succesfully connected to the EM Repository");
      }
      catch (SQLException e) {
        int sqlcode = e.getErrorCode();
        String sqlerrm = e.getMessage();

        // Captures the failing code and message while the flag is down. Once a failure has raised
        // the flag, later failures in this call no longer overwrite them.
        if (!bLogToRepos) {
          db_sqlcode = sqlcode;
          db_sqlerrm = sqlerrm;
        }

        // It might happen that we can't get a connection because the db is down.
        // In this case, we log the error to our log file. If we get subsequent
        // errors, we keep track of them and log them to the database to the repository
        // as a batch.

        if (m_last_error_code != 0 && m_last_error_code == sqlcode) {
          // We'll start batching.
          if (m_last_error_code == sqlcode) {
            m_error_count++;
            if (m_error_count == 100) {
              s_log.warn("Failed to get a connection (repeat): " + sqlerrm);
              m_error_count = 0;
              bLogToRepos = true;
            }
          }
        }
        else {
          s_log.warn("Failed to get a connection: " + sqlerrm);
          m_last_error_code = sqlcode;
          m_error_count = 1;
          bLogToRepos = true;
        }
      }

      // Sleeps only after a failed attempt. A success ends the loop through the while condition.
      if (m_conn == null) {
        // Sleep for a bit before trying again.
        try {Thread.sleep(5000); } catch (InterruptedException e) { }
      }
    }
  }

  /**
   * Returns at once when there is no connection. The cached QUEUE_READY statement and array
   * descriptor are dropped along with the connection because both are bound to it, and the next
   * queue_ready or getQueueNamesForDQ call rebuilds them.
   */
  private void closeConnection() {
    if (m_conn == null)
      return;

    // Clear earlier E2E metrics
    String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, "", EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
    ((EMConnection) m_conn).setE2EMetrics(e2eMetrics); 
      
    // Closes the cached statement before the connection it belongs to.
    JDBCUtil.close(m_qready_stmt);
    m_qready_stmt = null;
    m_qnames_desc = null;
    
    // If extended SQL Trace ON
    if(m_extendedSQLTraceON) {
      // With SQL trace on, the connection is closed with the INVALID_CONNECTION option instead of
      // the plain close, and any failure there is ignored.
      try {
        ((OracleConnection)m_conn).close(OracleConnection.INVALID_CONNECTION);
      }
      catch (SQLException e) {}
    } else {
      JDBCUtil.close(m_conn);
    }
    m_conn = null;
  }

  /**
   * run calls this after a queue error. getConnection blocks until a new connection exists.
   */
  private void resetConnection() {
    closeConnection();
    getConnection();
  }

  /**
   * The health monitor calls this when the loop has not pinged within the registered timeout. It
   * asks the monitor to restart, with the server id in the message.
   */
  @Override
  public int pingPastDue() {
    String errMsg = "Notification Manager timed out. OMS ID = " + m_omsID;
    HealthMonitor.restart("OMS Notification Manager", errMsg);
    return(0);
  }

  /**
   * Rebuilds the listen list as the admin queue followed by every key of m_dts, in the map's
   * iteration order. It ignores which queues are checked out or parked, so afterwards every known
   * delivery queue is listened on again. run calls it on a duplicate-agent error.
   */
  public void resyncListenList() {    
    synchronized (m_qnames_lock) {
      if (m_dts != null)
      {
        Set keys = m_dts.keySet();
        int len = keys.size();
        String[] newList = new String[len+1];
        newList[0] = m_admin_qname;
        int j = 1;

        for (Iterator i = keys.iterator(); i.hasNext(); )
        {
          newList[j++] = (String)i.next();
        }

        m_qnames_for_dq = newList;
      }
      else
      {
        m_qnames_for_dq = new String[1];
        m_qnames_for_dq[0] = m_admin_qname;
      }
    }
  }

  /**
   * Puts a delivery queue back on the listen list. Names not in m_dts are ignored, so a queue
   * already stopped by an admin message is not relisted. If the queue's type is currently blocked,
   * the name is parked in m_disabled_queues instead, and a name already listed is not added twice.
   */
  public void addQueue(String qname) {
    if (!m_dts.containsKey(qname))
    {
      return;
    }

    synchronized (m_qnames_lock) {
      if (m_bNoMoreEmails && isEmailQueue(qname) ||
          m_bNoMorePagers && isPagerQueue(qname) ||
          m_bNoMoreOscmds && isOscmdQueue(qname) ||
          m_bNoMorePlsql && isPlsqlQueue(qname) ||
          m_bNoMoreTraps && isSnmpQueue(qname) ||
          m_bNoMoreJava && isJavaQueue(qname) ||
          m_bNoMoreTicket && isTicketQueue(qname))
      {
        m_disabled_queues.add(qname);
        return;
      }
      
      // The field is replaced by a new array one longer, with the new name last. For example,
      // [ADM, A, B] plus C gives [ADM, A, B, C].
      int len = m_qnames_for_dq.length;
      
      for (int i = 0; i < len; i++)
        if (m_qnames_for_dq[i].equals(qname))
          return;

      String[] newlist = new String[len+1];

      for (int i = 0; i < len; i++)
        newlist[i] = m_qnames_for_dq[i];

      newlist[len] = qname;

      m_qnames_for_dq = newlist;

    } // synch
  }

  /**
   * Takes a queue out of the listen list, and an unknown name leaves the list unchanged. With
   * bReorder false the order of the rest is kept. With bReorder true the admin queue stays first,
   * the entry at index 1 moves to the end and the others move up one. For example, [ADM, R, X, Y]
   * minus X gives [ADM, Y, R], and minus R gives [ADM, X, Y].
   */
  public void removeQueue(String qname, boolean bReorder) {
    synchronized(m_qnames_lock) {
      int len = m_qnames_for_dq.length;
      int pos = -1;

      for (int i = 0; i < len; i++) {
        if (qname.compareTo(m_qnames_for_dq[i]) == 0) {
          pos = i;
          break;
        }
      }

      if (pos == -1) // Not found
        return;

      // The new array is one shorter, which relies on the name having been found; the early return
      // above ensures that.
      String[] newlist = new String[len-1];
      
      if (bReorder) {
        // We'll move the other queues that are not row-ranked above us to 
        // the end of the queue list.
        int j = 1; // Skip admin queue.
        for (int i = 2; i < len; i++) { // Skip admin queue
          if (i != pos) {
            newlist[j++] = m_qnames_for_dq[i];
          }
        }
        if (pos != 1) // if we're not removing the row-ranked queue, append it at the end.
          newlist[len-2] = m_qnames_for_dq[1];
          
        newlist[0] = m_qnames_for_dq[0];
      }
      else {  // Non-reordered queue list
        int j = 0;

        for (int i = 0; i < len; i++)
          if (i !=  pos && qname.compareTo(m_qnames_for_dq[i]) != 0)
            newlist[j++] = m_qnames_for_dq[i];
      }

      m_qnames_for_dq = newlist;
    } // synch
  }
  
  /**
   * Moves every listed queue of the given type from the listen list to m_disabled_queues and keeps
   * the rest in their order. checkDeliveryLimit calls this while it already holds m_qnames_lock.
   * Java monitors are reentrant, so the nested synchronized block does not wait.
   */
  public void disableQueueType(int qtype) {
    synchronized(m_qnames_lock) {
      ArrayList<String> newList = new ArrayList<String>();
      int len = m_qnames_for_dq.length;
      
      for (int i = 0; i < len; i++) {
        if (qtype == EMAIL_QUEUE && isEmailQueue(m_qnames_for_dq[i]) ||
            qtype == PAGER_QUEUE && isPagerQueue(m_qnames_for_dq[i]) ||
            qtype == OSCMD_QUEUE && isOscmdQueue(m_qnames_for_dq[i]) ||
            qtype == PLSQL_QUEUE && isPlsqlQueue(m_qnames_for_dq[i]) ||
            qtype == SNMP_QUEUE && isSnmpQueue(m_qnames_for_dq[i]) ||
            qtype == JAVA_QUEUE && isJavaQueue(m_qnames_for_dq[i]) ||
            qtype == TICKET_QUEUE && isTicketQueue(m_qnames_for_dq[i]))
        {
          m_disabled_queues.add(m_qnames_for_dq[i]);
        }
        else {
          newList.add(m_qnames_for_dq[i]);
        }
      }
      
      int newSize = newList.size();
      
      m_qnames_for_dq = new String[newSize];
      for (int i = 0; i < newSize; i++)
        m_qnames_for_dq[i] = newList.get(i);
    } // synch
  }
  
  /**
   * Relists the parked queues of one type through addQueue and keeps the others parked.
   * resetDeliveryLimits clears the type's flag before calling this, so addQueue appends each queue
   * instead of parking it again. addQueue also drops names no longer in m_dts. The parked list is
   * then replaced by the non-matching names.
   */
  public void enableQueueType(int qtype) {
    synchronized(m_qnames_lock) {
      int len = m_disabled_queues.size();
      ArrayList<String> newList = new ArrayList<String>();
      
      // for each disabled queue, if its a queue to enable, add it using addQueue().
      for (int i = 0; i < len; i++) {
        String qname = m_disabled_queues.get(i);
        
        if (qtype == EMAIL_QUEUE && isEmailQueue(qname) ||
            qtype == PAGER_QUEUE && isPagerQueue(qname) ||
            qtype == OSCMD_QUEUE && isOscmdQueue(qname) ||
            qtype == PLSQL_QUEUE && isPlsqlQueue(qname) ||
            qtype == SNMP_QUEUE && isSnmpQueue(qname) ||
            qtype == JAVA_QUEUE && isJavaQueue(qname) ||
            qtype == TICKET_QUEUE && isTicketQueue(qname))
        {
          addQueue(qname);
        }
        else {
          newList.add(qname);
        }
      }
      
      m_disabled_queues.clear();
      m_disabled_queues = newList;
    }
  }
  
  /**
   * run calls this once per pass. For each type, a block whose end time has passed is lifted and
   * the type's queues are relisted. Otherwise, a window older than 60 s is just zeroed, with no
   * relisting, because an unblocked type has nothing parked. Zeroing the start time lets run stamp
   * a fresh window after the next QUEUE_READY. For example, a window started at t=0 with no block
   * is reset on the first pass after t=60000 ms.
   */
  public void resetDeliveryLimits() {
    long now = System.currentTimeMillis();
    
    synchronized(m_qnames_lock) {
      // Reset limits to 0/false for emails
      if (m_email_limit_end_time != 0 && m_email_limit_end_time < now) {
        m_bNoMoreEmails = false;
        m_nEmails = 0;
        m_email_limit_start_time = 0;
        m_email_limit_end_time = 0;
        enableQueueType(EMAIL_QUEUE);
      }
      else if (m_email_limit_start_time != 0 && m_email_limit_start_time+60000 < now) {
        m_bNoMoreEmails = false;
        m_nEmails = 0;
        m_email_limit_start_time = 0;
        m_email_limit_end_time = 0;
      }
      
      // Reset limits to 0/false for pagers
      if (m_pager_limit_end_time != 0 && m_pager_limit_end_time < now) {      
        m_bNoMorePagers = false;
        m_nPagers = 0;
        m_pager_limit_start_time = 0;
        m_pager_limit_end_time = 0;
        enableQueueType(PAGER_QUEUE);
      }
      else if (m_pager_limit_start_time != 0 && m_pager_limit_start_time+60000 < now) {      
        m_bNoMorePagers = false;
        m_nPagers = 0;
        m_pager_limit_start_time = 0;
        m_pager_limit_end_time = 0;
      }
      // Reset limits to 0/false for oscmds
      if (m_oscmd_limit_end_time != 0 && m_oscmd_limit_end_time < now) {
        m_bNoMoreOscmds = false;
        m_nOscmds = 0;
        m_oscmd_limit_start_time = 0;
        m_oscmd_limit_end_time = 0;
        enableQueueType(OSCMD_QUEUE);
      }
      else if (m_oscmd_limit_start_time != 0 && m_oscmd_limit_start_time+60000 < now) {      
        m_bNoMoreOscmds = false;
        m_nOscmds = 0;
        m_oscmd_limit_start_time = 0;
        m_oscmd_limit_end_time = 0;
      }
      // Reset limits to 0/false for plsql procs
      if (m_plsql_limit_end_time != 0 && m_plsql_limit_end_time < now) {
        m_bNoMorePlsql = false;
        m_nPlsql = 0;
        m_plsql_limit_start_time = 0;
        m_plsql_limit_end_time = 0;
        enableQueueType(PLSQL_QUEUE);
      }
      else if (m_plsql_limit_start_time != 0 && m_plsql_limit_start_time+60000 < now) {      
        m_bNoMorePlsql = false;
        m_nPlsql = 0;
        m_plsql_limit_start_time = 0;
        m_plsql_limit_end_time = 0;
      }
      // Reset limits to 0/false for java procs
      if (m_java_limit_end_time != 0 && m_java_limit_end_time < now) {
        m_bNoMoreJava = false;
        m_nJava = 0;
        m_java_limit_start_time = 0;
        m_java_limit_end_time = 0;
        enableQueueType(JAVA_QUEUE);
      }
      else if (m_java_limit_start_time != 0 && m_java_limit_start_time+60000 < now) {      
        m_bNoMoreJava = false;
        m_nJava = 0;
        m_java_limit_start_time = 0;
        m_java_limit_end_time = 0;
      }
      // Reset limits to 0/false for traps
      if (m_snmp_limit_end_time != 0 && m_snmp_limit_end_time < now) {
        m_bNoMoreTraps = false;
        m_nTraps = 0;
        m_snmp_limit_start_time = 0;
        m_snmp_limit_end_time = 0;
        enableQueueType(SNMP_QUEUE);
      }
      else if (m_snmp_limit_start_time != 0 && m_snmp_limit_start_time+60000 < now) {      
        m_bNoMoreTraps = false;
        m_nTraps = 0;
        m_snmp_limit_start_time = 0;
        m_snmp_limit_end_time = 0;
      }
      // Reset limits to 0/false for tickets
      if (m_ticket_limit_end_time != 0 && m_ticket_limit_end_time < now) {
        m_bNoMoreTicket = false;
        m_nTicket = 0;
        m_ticket_limit_start_time = 0;
        m_ticket_limit_end_time = 0;
        enableQueueType(TICKET_QUEUE);
      }
      else if (m_ticket_limit_start_time != 0 && m_ticket_limit_start_time+60000 < now) { 
        m_bNoMoreTicket = false;
        m_nTicket = 0;
        m_ticket_limit_start_time = 0;
        m_ticket_limit_end_time = 0;
      }
    }
  }

  /**
   * Counts one notification against its type's per-minute limit and returns true when the type is
   * blocked. It returns false otherwise, and for names of no known type. Reaching the limit inside
   * the window blocks the type, parks its queues and ends the block where the window would end.
   * For example, with a limit of 250 and a window starting at t=0, the 250th count at t=40000 sets
   * the end to 40000+20000 = 60000.
   */
  public boolean checkDeliveryLimit(String qname) {
    long now = System.currentTimeMillis();
    
    synchronized(m_qnames_lock) {
      if (isEmailQueue(qname)) {
        // Email queue -- check if we've exceeded the # of email notifications for this minute
        if (m_bNoMoreEmails) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of email notifications checked out
          m_nEmails++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_email_limit_start_time;
          
          // The test is for equality, so only the count that lands exactly on the limit can block.
          // If that count comes after the window has run out, the type stays open until
          // resetDeliveryLimits zeroes the counter.
          if (m_nEmails == m_emails_per_minute && diff < 60000) {
            // Set no more emails flag
            m_bNoMoreEmails = true;
            
            // Disable all email queues
            disableQueueType(EMAIL_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_email_limit_end_time = now + (60000-diff);
            return (true);
          }
        }        
      }
      else if (isPagerQueue(qname)) {
        // Pager queue
        if (m_bNoMorePagers) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of pager notifications checked out
          m_nPagers++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_pager_limit_start_time;
          
          if (m_nPagers == m_pagers_per_minute && diff < 60000) {
            // Set no more pager flag
            m_bNoMorePagers = true;
            
            // Disable all pager queues
            disableQueueType(PAGER_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_pager_limit_end_time = now + (60000-diff);
            return (true);
          }
        }
      }
      else if (isOscmdQueue(qname)) { // Oscmd queue
        // Check if we've exceeded num of oscmds for this minute
        if (m_bNoMoreOscmds) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of oscmd notifications checked out
          m_nOscmds++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_oscmd_limit_start_time;
          
          // Email and pager use diff < 60000. This type and the ones below use <=, so they also
          // block when the limit is reached at exactly 60000 ms.
          if (m_nOscmds == m_oscmds_per_minute && diff <= 60000) {
            // Set no more oscmd flag
            m_bNoMoreOscmds = true;
            
            // Disable all oscmd queues
            disableQueueType(OSCMD_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_oscmd_limit_end_time = now + (60000-diff);
            return (true);
          }
        }  
      }
      else if (isPlsqlQueue(qname)) {
        // Plsql queue
        if (m_bNoMorePlsql) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of plsql notifications checked out
          m_nPlsql++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_plsql_limit_start_time;
          
          if (m_nPlsql == m_plsql_per_minute && diff <= 60000) {
            // Set no more plsql flag
            m_bNoMorePlsql = true;
            
            // Disable all plsql queues
            disableQueueType(PLSQL_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_plsql_limit_end_time = now + (60000-diff);
            return (true);
          }
        }  
      }
      else if (isJavaQueue(qname)) {
        // Java queue
        if (m_bNoMoreJava) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of java notifications checked out
          m_nJava++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_java_limit_start_time;
          
          if (m_nJava == m_java_per_minute && diff <= 60000) {
            // Set no more java flag
            m_bNoMoreJava = true;
            
            // Disable all java queues
            disableQueueType(JAVA_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_java_limit_end_time = now + (60000-diff);
            return (true);
          }
        }  
      }
      else if (isSnmpQueue(qname)) { 
        // SNMP queue
        if (m_bNoMoreTraps) {
          // return true immediately
          return(true);
        }
        else {
          // increment num of trap notifications checked out
          m_nTraps++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_snmp_limit_start_time;
          
          if (m_nTraps == m_traps_per_minute && diff <= 60000) {
            // Set no more traps flag
            m_bNoMoreTraps = true;
            
            // Disable all SNMP queues
            disableQueueType(SNMP_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_snmp_limit_end_time = now + (60000-diff);
            return (true);
          }
        } 
      }
      else if (isTicketQueue(qname)) {
        // Ticket queue
        if (m_bNoMoreTicket) {
          return(true);
        }
        else {
          // increment num of ticket notification checked out
          m_nTicket++;
          
          // Time elapsed since the start of the current minute window
          long diff = now - m_ticket_limit_start_time;
          
          if (m_nTicket == m_ticket_per_minute && diff <= 60000) {
            // Set no more ticket flag
            m_bNoMoreTicket = true;
            
            // Disable all Ticket queues
            disableQueueType(TICKET_QUEUE);
            
            // Set end time to 60000-(time elapsed)
            m_ticket_limit_end_time = now + (60000-diff);
            return (true);
          }
        } 
      }
      
      // Also reached for queue names that match no type prefix; those are never counted.
      return (false);
    }
    
  }
  
  /**
   * Builds the SMP_EMD_STRING_ARRAY argument for QUEUE_READY from the current listen list. The
   * descriptor is created once per connection and reset by closeConnection. The array is built
   * under the lock, so it reflects one consistent list.
   */
  public ARRAY getQueueNamesForDQ() throws SQLException {
    if (m_qnames_desc == null) {
      m_qnames_desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", m_conn);
    }

    ARRAY qnames;

    synchronized(m_qnames_lock) {
      qnames = new ARRAY(m_qnames_desc, m_conn, m_qnames_for_dq);
    }

    return qnames;
  }

  /**
   * Dequeues one message from the admin queue, waiting up to m_qtimeout seconds, and acts on its
   * notification type. Type 5 stops a queue, 6 starts one, 7 refreshes the email gateways and 8
   * clears the cached site URL; other types are only consumed. The commit removes the message. On
   * any failure the transaction is rolled back so the message stays queued, and the error is
   * logged only at debug level.
   */
  private void handleAdminNotification(Connection conn) {
    String sql = "BEGIN EMD_NOTIFICATION.DEQUEUE(?, ?, ?, ?, ?); END;";
    OracleCallableStatement stmt = null;

    try
    {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      stmt.setString(1, m_admin_qname);
      stmt.setInt(2, m_qtimeout);      
      stmt.registerOutParameter(3, OracleTypes.RAW);
      stmt.registerOutParameter(4, OracleTypes.STRUCT, MGMT_NOTIFY_DELIVERY_PAYLOAD);
      stmt.registerOutParameter(5, OracleTypes.STRUCT, MGMT_DEVICE_DETAIL_OBJ);
      stmt.execute();
      RAW qid = stmt.getRAW(3);
      STRUCT n_struct = stmt.getSTRUCT(4);
      Notification n = new Notification();
      n.init(n_struct, m_admin_qname, qid);
      Delivery dt = null;



      switch (n.getNotificationType())
      {
        // Stopping an unknown queue does nothing. Otherwise the Delivery is told to exit, the name
        // leaves the listen list, and then the map entry goes, so addQueue can no longer relist
        // it.
        case 5: // stop queue
          dt = m_dts.get(n.getDeviceName());

          if (dt != null)
          {
            dt.exit();
            removeQueue(n.getDeviceName(), false);
            m_dts.remove(n.getDeviceName());
            if (s_log.isInfoEnabled())
              s_log.info("Stopped handling notifications for "+n.getDeviceName());
          }

          break;

          //
          // If we have rules for RCA devices, we must spawn the corresponding worker thread 
          // that will query event DB records in order to push them to the respective rule engine
          //
        case 6: // start queue

          dt = m_dts.get(n.getDeviceName());

          // Starting a queue that is already handled does nothing, so a repeated start message
          // creates no second Delivery.
          if (dt == null)
          {
            if (m_rcaMgr.isRCAQueue(n.getDeviceName())) 
            {
              dt = m_rcaMgr.getDelivery(m_ctxt, this);
            } 
            else 
            {
              dt = new Delivery(m_ctxt, this, m_connSrc, false);
            }
            dt.setQueueName(n.getDeviceName());
            // The map entry must exist before addQueue, because addQueue ignores names not in
            // m_dts.
            m_dts.put(n.getDeviceName(), dt);

            addQueue(n.getDeviceName());
            if (s_log.isInfoEnabled())
              s_log.info("Handling notifications for "+n.getDeviceName());
          }

          break;

        case 7: // email gateways refresh
          Email.gatewaysUpdated();
          if (s_log.isInfoEnabled())
            s_log.info("Refreshed email gateways cache ");
          break;

        case 8: // flush cached site url
          Console.clearCachedSiteUrl();
          if (s_log.isInfoEnabled())
            s_log.info("Cleared cached site url ");
          break;
      }

      conn.commit();
    }
    catch (Exception e)
    {
      s_log.debug("Error dequeuing administrative message: "+e);
      // The transaction still has a dequeued message. We'll roll back.
      JDBCUtil.forceTransactionRollback(m_conn);
    }
    finally {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Looks up the Delivery for a ready queue and returns null if the name is not mapped. It logs at
   * info level on every call.
   */
  public Delivery getDeliveryObject(String qname) {
    Delivery dt = m_dts.get(qname);
    if (s_log.isInfoEnabled())
      s_log.info("Notification ready on "+qname);
    return(dt);
  }

  /**
   * Hands the queue's Delivery to a pool worker, then takes the queue out of the listen list with
   * reordering, so QUEUE_READY does not report it again while the worker runs. If no worker can be
   * had, the error is logged and the queue stays listed, so it is reported ready again on a later
   * pass.
   */
  private void dispatchNotification(String qname) {

    Delivery dt = getDeliveryObject(qname);

    try
    {
      Worker wt = m_threadPool.getWorker();
      wt.setWork(dt);
      wt.setThreadName("DeliveryThread-"+qname);
      // Removal happens only after the worker has accepted the work; an exception above skips it.
      removeQueue(qname, true);
    }
    catch (NoAvailabilityException e)
    {
      s_log.error("No available worker thread to handle notification. Consider increasing em.notification.max_delivery_threads - "+e.getMessage());
    }
    catch (WorkerBusyException e)
    {
      s_log.error("Worker thread already handling notification: "+e.getMessage());
    }
  }

  /**
   * Sums each Delivery's counters by queue type. For each key it writes three rows through
   * LOG_PERFORMANCE: the summed value, the maximum and the minimum. run calls it at most every 120
   * s. Queues whose type has no key are skipped, and nothing is written when no key received a
   * positive count.
   */
  private void logPerformance() {
    if (m_dts == null)
      return;

    String deliveryKey;
    String delayKey;
    int numDelivered;
    int numDelay;
    long totalHandlingTime;
    long maxHandlingTime;
    long minHandlingTime;
    long totalDelayTime;
    long maxDelayTime;
    long minDelayTime;
    HashMap<String, long[]> map = new HashMap<String, long[]>();
    ArrayList<Object> stats = new ArrayList<Object>();

    Collection c = m_dts.values();

    for (Iterator i = c.iterator(); i.hasNext();) {
      Delivery dt = (Delivery)i.next();
      stats.clear();
      // The list is read by position as: delivered count, total, max and min handling time, then
      // delay count, total, max and min delay. The casts below depend on that order.
      dt.getDeliveryCount(stats);
      deliveryKey = getDeliveryKey(dt.getQueueName());
      delayKey = getDelayKey(dt.getQueueName());
      if (deliveryKey != null) { // Supported queue type
        numDelivered = ((Integer)stats.get(0)).intValue();
        totalHandlingTime = ((Long)stats.get(1)).longValue();
        maxHandlingTime = ((Long)stats.get(2)).longValue();
        minHandlingTime = ((Long)stats.get(3)).longValue();
        // Handling times go in as recorded. The last argument, 1, marks a delivery entry, which is
        // written with type Y.
        updatePerfMap(map, deliveryKey, numDelivered, totalHandlingTime, maxHandlingTime, minHandlingTime, 1);
      }
      if (delayKey != null) { // Also update delay key if necessary
        numDelay = ((Integer)stats.get(4)).intValue();
        totalDelayTime = ((Long)stats.get(5)).longValue();
        maxDelayTime = ((Long)stats.get(6)).longValue();
        minDelayTime = ((Long)stats.get(7)).longValue();
        // Delay metrics are logged in seconds, so all times are divided by 1000.
        // The type is 0 for delay entries.
        updatePerfMap(map, delayKey, numDelay, totalDelayTime/1000, maxDelayTime/1000, minDelayTime/1000, 0);
      }
    }

    // No key received a positive count, so no statement is prepared.
    if (map.size() <= 0)
      return;

    String sql = "BEGIN MGMT_LOG.LOG_PERFORMANCE(?, ?, SYSDATE, ?, ?, ?,NULL,NULL,NULL,?); END;";
    OracleCallableStatement stmt = null;
    OracleCallableStatement stmtMax = null;
    OracleCallableStatement stmtMin = null;

    try
    {
      // The three statements share the module and server name arguments. They differ only in the
      // value and key set for each entry.
      stmt = (OracleCallableStatement)m_conn.prepareCall(sql);
      stmtMax = (OracleCallableStatement)m_conn.prepareCall(sql);
      stmtMin = (OracleCallableStatement)m_conn.prepareCall(sql);

      // All delivery perf items come from the EMD_NOTIFICATION delivery subsystem.
      stmt.setString(1, DELIVERY_MODULE_NAME);
      stmt.setString(6, m_omsName);

      // setup max and min statements
      stmtMax.setString(1, DELIVERY_MODULE_NAME);
      stmtMax.setString(6, m_omsName);

      stmtMin.setString(1, DELIVERY_MODULE_NAME);
      stmtMin.setString(6, m_omsName);

      // Add data
      for (String key : map.keySet()) {
        addPerfDataToDb(map.get(key), // perf data
            key,           // key
            stmt,          // sql statement
            stmtMax,
            stmtMin);
      }
    }
    catch (SQLException e)
    {
      // A failure ends the whole batch, and entries after the failing one are not written.
      s_log.error("Error calling MGMT_LOG.LOG_PERFORMANCE: "+e.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt);
      JDBCUtil.close(stmtMax);
      JDBCUtil.close(stmtMin);
    }
  }

  // Get key to use in performance map for delivery data
  private String getDeliveryKey(String qname) {
    // Checks by prefix, in this order. RCA queues are tested before ticket queues, get the key 1
    // and have no delay key, so only their delivery totals are logged. Names of no known kind
    // return null and are skipped.
    String key = null;

    if (isEmailQueue(qname)) {
      key = PERF_EMAIL_NOTIFICATIONS_DELIVERED;
    }
    else if (isPagerQueue(qname)) {
      key = PERF_PAGER_NOTIFICATIONS_DELIVERED;
    }
    else if (isOscmdQueue(qname)) {
      key = PERF_OSCMD_NOTIFICATIONS_DELIVERED;
    }
    else if (isPlsqlQueue(qname)) {
      key = PERF_PLSQL_NOTIFICATIONS_DELIVERED;
    }
    else if (isJavaQueue(qname)) {
      key = PERF_JAVA_NOTIFICATIONS_DELIVERED;
    }
    else if (isSnmpQueue(qname)) {
      key = PERF_SNMP_NOTIFICATIONS_DELIVERED;
    }
    else if (m_rcaMgr.isRCAQueue(qname)) {
      key = "1";
    }
    else if (isTicketQueue(qname)){
      key = PERF_TICKET_NOTIFICATIONS_DELIVERED;
    }
    return key;
  }

  // Get key to use in performance map for delay data
  private String getDelayKey(String qname) {
    // The same prefix mapping but with no RCA case, so RCA queues log no delay figures.
    String key = null;

    if (isEmailQueue(qname)) {
      key = PERF_EMAIL_NOTIFICATIONS_DELAY;
    }
    else if (isPagerQueue(qname)) {
      key = PERF_PAGER_NOTIFICATIONS_DELAY;
    }
    else if (isOscmdQueue(qname)) {
      key = PERF_OSCMD_NOTIFICATIONS_DELAY;
    }
    else if (isPlsqlQueue(qname)) {
      key = PERF_PLSQL_NOTIFICATIONS_DELAY;
    }
    else if (isJavaQueue(qname)) {
      key = PERF_JAVA_NOTIFICATIONS_DELAY;
    }
    else if (isSnmpQueue(qname)) {
      key = PERF_SNMP_NOTIFICATIONS_DELAY;
    }
    else if (isTicketQueue(qname)) {
      key = PERF_TICKET_NOTIFICATIONS_DELAY;
    }
    return key;
  }

  /**
   * data is the array built by updatePerfMap: type, count, summed value, max and min. The first
   * call logs the summed value under the key. The next two log the max and min under the key with
   * _MAX and _MIN appended. Each call carries the same count and the Y or N type flag.
   */
  private void addPerfDataToDb(long[] data,
      String name,
      OracleCallableStatement stmt,
      OracleCallableStatement stmtMax,
      OracleCallableStatement stmtMin)
      throws SQLException {
    String type = "Y";
    if (data[0] == 0) // Check type
      type = "N";    // Change to "N"

    // The count is narrowed to int for the fifth argument.
    int total = (int) data[1];
    long val = data[2];
    long max = data[3];
    long min = data[4];

    // Execute statement for average
    stmt.setLong(2, val);
    stmt.setString(3, type);      
    stmt.setString(4, name);
    stmt.setInt(5, total);
    stmt.execute();

    // Execute statement for max
    stmtMax.setLong(2, max);
    stmtMax.setString(3, type);
    stmtMax.setString(4, name + "_MAX");
    stmtMax.setInt(5, total);
    stmtMax.execute();

    // Execute statement for min
    stmtMin.setLong(2, min);
    stmtMin.setString(3, type);
    stmtMin.setString(4, name + "_MIN");
    stmtMin.setInt(5, total);
    stmtMin.execute();
  }
  
  /**
   * Folds one queue's figures into the entry for its key: counts and totals add, and max and min
   * keep the extremes, with 0 treated as unset. Zero or negative counts are skipped, so idle
   * queues do not pull the minimum down to 0. For example, (3, 300, 150, 50) then (2, 100, 60, 40)
   * under a delivery key gives [1, 5, 400, 150, 40].
   */
  private void updatePerfMap(HashMap<String, long[]> map, String key, long count, long totalVal, long max, long min, long type) {
      if (count <= 0)
        return;
      
      long[] data = map.get(key);
      
      if (data == null) { // If new entries are being made, set up array
        data = new long[5];
        // The type comes from the first call for a key; later calls for the same key leave it
        // unchanged.
        data[0] = type;
      }
      
      data[1] += count;
      data[2] += totalVal;
      data[3] = maxVal(data[3], max);
      data[4] = minVal(data[4], min);
      
      map.put(key, data);
  }
  
  /**
   * Treats a current value of 0 as no value yet, so the first figure is taken as it is.
   */
  private long maxVal(long max, long val) {
    if (max == 0)
      return val;
    else if (max < val)
      return val;
    else
      return max;
  }
  
  /**
   * Treats a current value of 0 as unset: minVal(0, 40) is 40, and minVal(50, 40) is 40.
   */
  private long minVal(long min, long val) {
    if (min == 0)
      return val;
    else if (min > val)
      return val;
    else
      return min;
  }
  
  /**
   * Logs the text with error code 0.
   */
  public static void logError(Connection conn, String err) {
    logError(conn, 0, err);
  }

  /**
   * Writes one error row under the delivery module name and prefixes the text with the server
   * name. It does not commit, so callers commit on the same connection, as getConnection and run
   * do. An SQL failure here is only written to the log file.
   */
  public static void logError(Connection conn, int errCode, String err) {
    OracleCallableStatement stmt = null;
    String sql = "BEGIN MGMT_LOG.LOG_ERROR(EMD_NOTIFICATION.DELIVER_MODULE_NAME, ?, ?); END;";

    try
    {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      stmt.setInt(1, errCode);
      stmt.setString(2, m_omsName+": "+err);
      stmt.execute();
    }
    catch (SQLException e)
    {
      s_log.error("Error calling MGMT_LOG.LOG_ERROR: "+e.getMessage());
    }
    finally {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * These static getters return the values init read from configuration; before init runs they
   * return the defaults.
   */
  public static int getMaxEmailsPerConnection() {
    return m_emails_per_conn;
  }

  public static int getMaxEmailsPerMinute() {
    return m_emails_per_minute;
  }

  public static int getMaxPagersPerConnection() {
    return m_pagers_per_conn;
  }

  public static int getMaxPagersPerMinute() {
    return m_pagers_per_minute;
  }

  public static int getMaxOsCmdsPerMinute() {
    return m_oscmds_per_minute;
  }

  public static int getOsCmdTimeout() {
    return m_oscmd_timeout;
  }

  public static int getMaxPlsqlProcsPerMinute() {
    return m_plsql_per_minute;
  }
  
  public static int getMaxJavaProcsPerMinute() {
    return m_java_per_minute;
  }
  
  public static int getMaxSnmpTrapsPerMinute() {
    return m_traps_per_minute;
  }
  
  public static int getMaxTicketsPerMinute() {
    return m_ticket_per_minute;
  }

  public static int getQueueTimeout() {
    return m_qtimeout;
  }

  public static int getDequeueBatchSize() {
    return m_dequeue_batch_size;
  }
  
  public static int getShortFormatLen() {
    return m_short_format_len;
  }
  
  public static int getShortFormat() {
    return m_short_format;
  }
  
  /**
   * Any configured value other than true, in any letter case, counts as false.
   */
  public static boolean getSmtpDebug() {
    if ("true".equalsIgnoreCase(m_smtp_debug)) {
      return(true);
    }
    else {
      return(false);
    }
  }

  /**
   * Read once by get10gTrapsSupport during initialize. It is false when the parameter row is
   * absent.
   */
  public boolean send10gTraps()
  {
    return m_send10gTraps;
  }
  
  /**
   * Runs UNREGISTER_OMS on a separate system connection rather than m_conn, commits, then closes
   * both the statement and the connection. Failures are only logged, so destroy goes on to the
   * device objects.
   */
  private void unregisterOMS() {
    // Call PL/SQL procedure to unregister the oms
    Connection conn = null;
    
    String sql = "BEGIN EMD_NOTIFICATION.UNREGISTER_OMS(?); END;";
    OracleCallableStatement unreg_stmt = null;

    try {
      conn = m_connSrc.getSystemConnection();
      unreg_stmt = (OracleCallableStatement)conn.prepareCall(sql);
      unreg_stmt.setLong(1, m_omsID);
      unreg_stmt.execute();
      conn.commit();
    }
    catch (SQLException e) {
      s_log.error("Error unregistering: " + e.getMessage(), e);
    }
    finally { 
      JDBCUtil.close(conn, unreg_stmt);
    }
  }
   
  /**
   * The order of steps matters. The connection source must be valid before getConnection, the
   * connection and server id must exist before REGISTER_OMS, and the admin queue name must exist
   * before the listen list is seeded with it. A registration or format-handler failure is
   * rethrown, and run then ends the process. The health task is registered once with max(300,
   * m_qtimeout+10) seconds; with m_qtimeout at 600 that is 610 s, stored as 610000 ms.
   */
  private void initialize() throws Exception {
    boolean bIsWindows;
    // Initialize database connection
    setName("NotificationMgrThread");
    // Raises the priority of the calling thread, which is this thread when run calls initialize.
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    if (s_log.isInfoEnabled())
      s_log.info("Waiting for connection to EM Repository...");
    
    m_connSrc.blockUntilValid();
    
    long lastPing = 0;  // last time of monitor.ping
    if (m_taskRegistry == null) 
    {
      // Add some time to the timeout to account for the per-queue dequeue timeout
      m_health_mgr_timeout = Math.max(300, m_qtimeout+10);

      // Convert timeout to milliseconds
      m_health_mgr_timeout = m_health_mgr_timeout * 1000;

      // the health monitor takes its duration in seconds
      m_taskRegistry = HealthMonitor.registerTask(m_health_mgr_timeout / 1000, true, this);
      m_taskRegistry.ping();
      lastPing = System.currentTimeMillis();
    }

    getConnection();
    OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder) ServiceUtil.getService(m_ctxt,OMSHeartbeatRecorder.class.getName());
    m_omsID = recorder.getOMSId();
    m_omsName = Console.getOmsName(m_ctxt);
    // Register the OMS with the Notification Queue
    if (s_log.isInfoEnabled())
      s_log.info("Registering for Administrative Queue Name...");

    String sql = "BEGIN EMD_NOTIFICATION.REGISTER_OMS(?, ?, ?); END;";
    OracleCallableStatement stmt = null;

    m_admin_qname = null;

	    try
	    {
	      stmt = (OracleCallableStatement)m_conn.prepareCall(sql);
	      stmt.setLong(1, m_omsID);
	      stmt.registerOutParameter(2, Types.VARCHAR);	
		 	  // get the os name, and uppercase the value.
			  String os = System.getProperty("os.name");
			  // Upper-casing lets the WINDOWS prefix test match os.name in any case. The result
			  // goes in as the third REGISTER_OMS argument: 1 for Windows, 0 otherwise.
			  String upper_os = os.toUpperCase();
			  
		 	  // set true if this is a windows machine
			  if(upper_os.startsWith("WINDOWS")) {
				  s_log.debug("This is a Windows Machine");
				  bIsWindows = true;
			  } else {
				  s_log.debug("This is NOT a Windows Machine");
				  bIsWindows = false;
			  }	

		  // pass 1 for a windows machine, 0 otherwise
	      if(bIsWindows == true){
	      	stmt.setInt(3, 1);
	      } else {
	      	stmt.setInt(3, 0);
	      }
	      
	      stmt.execute();
	      // The out parameter is the admin queue name this server listens on.
	      m_admin_qname = stmt.getString(2);
	      m_conn.commit();
	    }
	    catch (SQLException e) {
	      JDBCUtil.forceTransactionRollback(m_conn);
	      s_log.error("Unable to register: "+e.getMessage());

		  // rethrow the exception to bring down the OMS with an error
		  throw e;
	    }
	    finally {
	      JDBCUtil.close(stmt);
	    }   

    if (s_log.isInfoEnabled())
      s_log.info("Administrative Queue is "+m_admin_qname);
    // The listen list starts with only the admin queue. Delivery queues join it later through
    // addQueue, as the start-queue admin message does.
    m_qnames_for_dq = new String[1];
    m_qnames_for_dq[0] = m_admin_qname;

    // Create Thread Pool
    if (s_log.isInfoEnabled())
      s_log.info("Creating thread pool: min = "+m_min_threads+" max = "+m_max_threads);
    // Workers for dispatchNotification, with the minimum and maximum thread counts read in init.
    m_threadPool = new ThreadPoolManager(m_min_threads, m_max_threads);
    
    m_rcaMgr.reconcileOrphans();
    
    m_rcaMgr.initThreadPool();
    
    loadFormatHandlers();

    loadJobStepMaxLines();
    
    get10gTrapsSupport();
  }

  /**
   * Asks QUEUE_READY which of the named queues has a message, waiting up to timeout seconds, and
   * returns that queue's name. The statement is prepared once per connection; if preparing fails,
   * it rolls back and rethrows. run treats an SQLException with the LISTEN_TIMEOUT code as a wait
   * that ended with nothing ready.
   */
  private String queue_ready(ARRAY qnames, int timeout) throws SQLException { 
    if (m_qready_stmt == null) {
      try {
        String sql = "BEGIN EMD_NOTIFICATION.QUEUE_READY(?, ?, ?); END;";      
        m_qready_stmt = (OracleCallableStatement)m_conn.prepareCall(sql);
        m_qready_stmt.registerOutParameter(3, Types.VARCHAR);
      }
      catch (SQLException e) {
        JDBCUtil.forceTransactionRollback(m_conn);
        s_log.error("Error while preparing QUEUE_READY statement: "+e.getMessage());
        throw e;
      }
    }
    // Set timeout and array to listen on
    m_qready_stmt.setARRAY(1, qnames);    
    m_qready_stmt.setInt(2, timeout);
    
    // Call the QUEUE_READY procedure
    m_qready_stmt.execute();
    return m_qready_stmt.getString(3);
  }

  /**
   * Initializes, then loops until m_bExit is set. Each pass pings the health monitor when due,
   * logs performance every 120 s and lifts expired rate limits. It then waits on the listen list
   * and routes the ready queue to the admin handler, the RcaMgr or a pool worker. Other SQL errors
   * lead to a 5 s pause and a reconnect, unless they are a timeout or package invalidation. Any
   * other Throwable asks the health monitor to restart.
   */
  @Override
  public void run()
  {
    String qname;
    String sqlerrm;
    ARRAY qnames;
    int qtimeout = m_qtimeout;
    long lastPerformanceLog = 0;
    long lastPing = 0;  // last time of monitor.ping()
    try {
      initialize();
    } catch (Exception e) {
      String errMsg = "Fatal error during NotificationMgr initialization. Shutting down OMS (" + m_omsID + "): " + e.getMessage();
      s_log.error(errMsg, e);
      if (m_conn != null) {
        logError(m_conn, errMsg);
        try { m_conn.commit(); } catch (SQLException ex) { s_log.error("Error committing error record: " + ex.getMessage()); }
      }
      // An initialization failure ends the JVM with status 1 after trying to record the error in
      // the repository.
      System.exit(1);
      return;
    }

    while (!m_bExit)
    {
      try {
        long ct; // current time 

        ct = System.currentTimeMillis();
        // lastPing starts at 0, so the first pass always pings. After that a ping is due once
        // m_health_mgr_timeout less the queue timeout (seconds) and 5 s has elapsed, in milliseconds.
        if ((ct - lastPing) >= (m_health_mgr_timeout-m_qtimeout*1000-5000)) {
          m_taskRegistry.ping();
          lastPing = ct;
        }
        
        // Logging performance data
        if ((ct - lastPerformanceLog) >= 120000) {
          logPerformance();
          lastPerformanceLog = ct;
        }

        // Reset delivery limits
        resetDeliveryLimits();
        
        qnames = getQueueNamesForDQ();
        // A length equal to the map size plus the admin queue means no delivery queue is checked
        // out or parked, so the long timeout applies. With any queue out of the list, the burst
        // timeout is used instead; the defaults are 30 s against 1 s, so the loop comes back much
        // sooner.
        if (qnames.length() == (m_dts.size()+1))
        {
          qtimeout = m_qtimeout;
        }
        else
        {
          qtimeout = m_burst_qtimeout;
        }

        qname = queue_ready(qnames, qtimeout);
        ct = System.currentTimeMillis();
        
        // A zero start time means no window is open, so that type's window begins when this
        // QUEUE_READY call returns.
        if (m_email_limit_start_time == 0)
          m_email_limit_start_time = ct;
        if (m_pager_limit_start_time == 0)
          m_pager_limit_start_time = ct;
        if (m_oscmd_limit_start_time == 0)
          m_oscmd_limit_start_time = ct;
        if (m_plsql_limit_start_time == 0)
          m_plsql_limit_start_time = ct;   
        if (m_java_limit_start_time == 0)
          m_java_limit_start_time = ct; 
        if (m_snmp_limit_start_time == 0)
          m_snmp_limit_start_time = ct;
        if (m_ticket_limit_start_time == 0)
          m_ticket_limit_start_time = ct;

        // The admin check comes first, so the admin queue is never treated as an RCA or delivery
        // queue.
        if (qname.compareTo(m_admin_qname) == 0)
        {
	        //  Administrative notification
            handleAdminNotification(m_conn);
      }
      
        else if (m_rcaMgr.isRCAQueue(qname))
        {
            m_rcaMgr.dispatchEventTask(qname);
        }
      else
      {
          // Normal notification
          dispatchNotification(qname);
        }
	  }
      catch (SQLException e)
      {
     	  // A duplicate-agent error rebuilds the listen list and then still takes the generic path
     	  // below: pause, reconnect and count the error.
     	  if (e.getErrorCode() == DUPLICATE_AGENT)
   	    {
  		    // Refresh our list of queues that we're supposed to listen on.
          resyncListenList();
      	}

       	// These package-state errors request a restart through the health monitor and continue the
       	// loop without reconnecting.
       	if (e.getErrorCode() == 4061 ||
			    e.getErrorCode() == 4068)
        {
           s_log.error("Bouncing OMS on getting ORA-04061 / ORA-04068 error");

           // On ORA-04068 or ORA-04061 on this connection, bounce the OMS.
           HealthMonitor.restart("OMS Notification Manager", "Existing state of packages has been discarded / invalidated. Bouncing OMS");
          continue;
        }
        else if (e.getErrorCode() == LISTEN_TIMEOUT)
    	{
    		// We have reached our timeout period with no notification.
            if (s_log.isDebugEnabled())
            {
              s_log.debug("queue_ready returned with to="+qtimeout);
            }
	        continue;
    	}

        int sqlcode = e.getErrorCode();
        sqlerrm = e.getMessage();
        boolean bLogToRepos = false;
        
        // We will back off a little and continue after reconnecting.
  
        // If we get subsequent identical errors, we keep track of them and
        // log them to the repository as a batch.
  
        // Sleep for a bit before trying again.
        
        try {Thread.sleep(5000); } catch (InterruptedException ie) { }

        // The same batching as in getConnection, sharing m_last_error_code and m_error_count. A
        // new code is logged and sent to the repository at once; a repeated code only on every
        // 100th occurrence.
        if (m_last_error_code != 0 && m_last_error_code == sqlcode) {
          // We'll start batching.
          if (m_last_error_code == sqlcode) {
            m_error_count++;
            if (m_error_count == 100) {
              s_log.error("Error checking queue (repeat): " + sqlerrm);
              bLogToRepos = true;
              m_error_count = 0;
            }
          }
        }
        else {
          s_log.error("Error checking queue: " + sqlerrm);
          m_last_error_code = sqlcode;
          m_error_count = 1;
          bLogToRepos = true;
        }

        // Re-acquire connection
        resetConnection();
          
        // The error row is written on the new connection that resetConnection obtained.
        if (bLogToRepos) {
          try {
            logError(m_conn, sqlcode, "Error checking queue " + sqlerrm);
            m_conn.commit();
          }
          catch (SQLException ex) {
            // Can't do much here
            s_log.error("Error logging error to repository:"+ex,ex);
          }
        }
      }
      // Since this is within our own thread, catch all exceptions here and bounce
      // if an exception occurs.
      catch (OutOfMemoryError e) 
        {
            // Out-of-memory is reported through its own restart call, and the loop then continues.
            HealthMonitor.restartOnOutOfMemory("NotificationMgr");
        }
        catch (Throwable e) 
        {
          s_log.error(e,e);
          HealthMonitor.restart("NotificationMgr", e.getMessage());
        }
    }

    if (s_log.isInfoEnabled())
      s_log.info("Exiting");

    // The connection is closed before each Delivery in the map is told to exit.
    closeConnection();
    
    // Tell all the delivery threads to exit
    if (m_dts != null)
    {
      Collection c = m_dts.values();

      for (Iterator i = c.iterator(); i.hasNext();)
      {
        Delivery dt = (Delivery)i.next();
        dt.exit();
      }
    }
  }

  /**
   * The service container calls this before the thread starts. It reads every tuning property with
   * its default, resolves the short format text, looks up the connection service and creates the
   * RcaMgr, all of which run and initialize rely on.
   */
  @Override
  public void init(javax.servlet.ServletContext ctxt)
  {
    m_ctxt = ctxt; // Keep this around
    ConfigManager cmgr = ConfigManager.getInstance();

    // Retrieve configuration parameters from the config file or use default values
    m_qtimeout = cmgr.getIntProperty(QTIMEOUT_PROP, DEFAULT_QTIMEOUT);
    m_burst_qtimeout = cmgr.getIntProperty(BURST_QTIMEOUT_PROP, DEFAULT_BURST_QTIMEOUT);
    m_burst_count = cmgr.getIntProperty(BURST_COUNT_PROP, DEFAULT_BURST_COUNT);
    m_emails_per_conn = cmgr.getIntProperty(EMAILS_PER_CONN_PROP, DEFAULT_EMAILS_PER_CONN);
    m_emails_per_minute = cmgr.getIntProperty(EMAILS_PER_MINUTE_PROP, DEFAULT_EMAILS_PER_MINUTE);
    m_pagers_per_conn   = cmgr.getIntProperty(PAGERS_PER_CONN_PROP, DEFAULT_PAGERS_PER_CONN);
    m_pagers_per_minute = cmgr.getIntProperty(PAGERS_PER_MINUTE_PROP, DEFAULT_PAGERS_PER_MINUTE);
    m_oscmds_per_minute = cmgr.getIntProperty(OSCMDS_PER_MINUTE_PROP, DEFAULT_OSCMDS_PER_MINUTE);
    m_oscmd_timeout     = cmgr.getIntProperty(OSCMD_TIMEOUT_PROP, DEFAULT_OSCMD_TIMEOUT);
    m_plsql_per_minute  = cmgr.getIntProperty(PLSQL_PER_MINUTE_PROP, DEFAULT_PLSQL_PER_MINUTE);
    m_java_per_minute   = cmgr.getIntProperty(JAVA_PER_MINUTE_PROP, DEFAULT_JAVA_PER_MINUTE);
    m_traps_per_minute  = cmgr.getIntProperty(TRAPS_PER_MINUTE_PROP, DEFAULT_TRAPS_PER_MINUTE);
    m_ticket_per_minute = cmgr.getIntProperty(TICKET_PER_MINUTE_PROP, DEFAULT_TICKET_PER_MINUTE);
    m_min_threads       = cmgr.getIntProperty(MIN_THREADS_PROP, DEFAULT_MIN_THREADS);
    m_max_threads       = cmgr.getIntProperty(MAX_THREADS_PROP, DEFAULT_MAX_THREADS);
    m_dequeue_batch_size = cmgr.getIntProperty(DEQUEUE_BATCH_SIZE_PROP, DEFAULT_DEQUEUE_BATCH_SIZE);
    m_short_format_len = cmgr.getIntProperty(SHORT_FORMAT_LEN_PROP, DEFAULT_SHORT_FORMAT_LEN);
    m_str_short_format = cmgr.getProperty(SHORT_FORMAT_PROP, DEFAULT_SHORT_FORMAT);
    m_smtp_debug = cmgr.getProperty(DEBUG_SMTP_PROP, "false");
    m_extendedSQLTraceON = cmgr.getBooleanProperty(NOTIF_SYSTEM_EXTENDED_SQL_TRACE,Boolean.FALSE);
    
    if (s_log.isInfoEnabled())
      s_log.info("Short format maximum length is "+m_short_format_len);
    
    // The comparison ignores case, so BODY or Body also selects the body-only format.
    if (m_str_short_format.compareToIgnoreCase(SHORT_FORMAT_BODY_STR) == 0) {
      m_short_format = SHORT_FORMAT_BODY;
      if (s_log.isInfoEnabled())
        s_log.info("Short format is set to body");
    }
    else if (m_str_short_format.compareToIgnoreCase(SHORT_FORMAT_SUBJECT_STR) == 0) {
      m_short_format = SHORT_FORMAT_SUBJECT;
      if (s_log.isInfoEnabled())
        s_log.info("Short format is set to subject");
    }
    else {
      m_short_format = SHORT_FORMAT_BOTH;
      if (s_log.isInfoEnabled())
        s_log.info("Short format is set to both subject and body");
    }
    
    m_connSrc = (ConnectionService) ServiceUtil.getService(ctxt, ConnectionService.class.getName());

    // Made a daemon so this thread does not keep the JVM alive.
    this.setDaemon(true);
    // Initialize RCA Manager
    m_rcaMgr = new RcaMgr(m_ctxt, this);
  }
  
  public RcaMgr getRcaMgr() {
    return m_rcaMgr;
  }

  /**
   * Sets the exit flag, which run sees only after its current wait returns. Then it unregisters
   * the server and calls destroy on each cached Java device object. Objects that are not
   * NotificationListener are cast to EventNotificationListener.
   */
  @Override
  public void destroy()
  {
    // We will call the destroy method on the carrier classes
    m_bExit = true;
    unregisterOMS();
    Collection javaDevices = m_javaDeviceClasses.values();
    Iterator it = javaDevices.iterator();

    while(it.hasNext())
    {
      Object obj = it.next();
      if (obj instanceof NotificationListener)
        ((NotificationListener)obj).destroy();

      else
        ((EventNotificationListener)obj).destroy();
    }
  }

  /**
   * Returns the object cached for a class name, or null when none was stored.
   */
  public static Object getJavaDeviceClass(String className)
  {
    Object o;

    synchronized(m_javaDeviceClasses)
    {
      o = m_javaDeviceClasses.get(className);
    }

    return o;
  }

  /**
   * The first object stored for a class name stays. Later calls with the same name leave it in
   * place, and getJavaDeviceClass returns that first object.
   */
  public static void setJavaDeviceClass(String className, Object obj)
  {
    synchronized(m_javaDeviceClasses)
    {
      if (m_javaDeviceClasses.get(className) == null)
      {
        m_javaDeviceClasses.put(className, obj);
      }
    }
  }

  /**
   * Reads the SEND_10G_TRAPS parameter. Only the text true, in any case, enables the feature, and
   * a missing row leaves it false. On an SQL error the field keeps its current value.
   */
  private void get10gTrapsSupport()
  {
    String send10gTraps = "false";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
      // Check whether 10g traps need to be sent
      String sql = "select PARAMETER_VALUE from MGMT_PARAMETERS where PARAMETER_NAME='SEND_10G_TRAPS'";
      stmt = m_conn.prepareStatement(sql);
      rs = stmt.executeQuery();
      if (rs.next()) {
        send10gTraps = rs.getString(1);
      }

      m_send10gTraps = "true".equalsIgnoreCase(send10gTraps);
      if (s_log.isDebugEnabled()) s_log.debug("send10gTraps=" + m_send10gTraps);
    }
    catch (SQLException e) {
        s_log.error("Error in get10gTrapsSupport: "+e, e);
    } finally {
      JDBCUtil.close(stmt, rs);
    }
  }
  
  /**
   * Sets the job output line limit from EM_JOB_OUTPUT_MAX_LINES, capped at 16384. With no row or
   * after an SQL error the limit is 16384, and a NULL value gives 1; if there are several rows,
   * the last one wins. For example, 20000 gives 16384 and 500 gives 500.
   */
  private void loadJobStepMaxLines() {
    int hardLimit = 16384;
    int softLimit = hardLimit;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      String sql = "select PARAMETER_VALUE from MGMT_PARAMETERS where PARAMETER_NAME='EM_JOB_OUTPUT_MAX_LINES'";
      if (s_log.isDebugEnabled())
        s_log.debug("SQL QUERY to get max step log size: " + sql);
      stmt = m_conn.prepareStatement(sql);

      for (rs = stmt.executeQuery(); rs.next();  )
      {
        softLimit = rs.getInt("PARAMETER_VALUE");
        if (rs.wasNull())
          softLimit = 1;
      }
    } catch (SQLException sqe) {
      s_log.error("Error in fetching step output max lines", sqe);
    } finally {
      JDBCUtil.close(stmt, rs);
    }
    
    m_max_job_output_lines = (softLimit > hardLimit) ? hardLimit : softLimit;
  }

  /**
   * Set by loadJobStepMaxLines during initialize; it is 2000 until then.
   */
  public static int getMaxJobOutputLines() {
    return m_max_job_output_lines;
  }
}
