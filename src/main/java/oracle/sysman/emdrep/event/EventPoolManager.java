/*
 * Runs a daemon dispatcher thread that keeps asking the EventCoordinator for a free queue name and
 * hands each name, wrapped in a new EventWorker, to a bounded thread pool. init must be called
 * once: it reads the pool sizes, registers with HealthMonitor, builds the pool and starts the
 * thread. shutdown only sets a flag that the loop checks before each pass. A queue name that no
 * worker accepts is handed back to the coordinator here; an accepted one is handed back by the
 * worker when it finishes.
 */
package oracle.sysman.emdrep.event;

import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.NoAvailabilityException;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.Worker;
import oracle.sysman.util.threadPoolManager.WorkerBusyException;

public class EventPoolManager
  extends Thread
  implements TaskCallback
{
  private ServletContext  m_ctxt             = null;
  private ConnectionService m_connSrc          = null;
  static final Log4jLogger m_log       = Log4jLogger.getLogger("emdrep.EventPoolManager");

  /**
   * Static, so one registration is shared by every instance; healthRegister registers only while
   * this is null.
   */
  private static TaskRegistration m_taskRegistry = null;
  private int             m_pingTimeout    = 300; // seconds
  /**
   * Starts at 0 so the first healthKeepalive call always pings.
   */
  private long            m_pingTime       = 0L;

  private ThreadPoolManager m_threadPool     = null;
  private EventCoordinator m_eventCoordinator = null;

  private static final int DEFAULT_MIN_THREADS = 3;
  private static int       m_min_threads       = DEFAULT_MIN_THREADS;
  private static final String MIN_THREADS_PROP = "em.event.min_worker_threads";

  private static final int                DEFAULT_MAX_THREADS = 6;
  private static int                      m_max_threads       = DEFAULT_MAX_THREADS;
  private static final String             MAX_THREADS_PROP    = "em.event.max_worker_threads";

  private static final int          DEFAULT_QTIMEOUT = 30;
  private static int                m_qtimeout       = DEFAULT_QTIMEOUT;

  /**
   * Volatile so that a shutdown call from another thread is seen by the run loop.
   */
  private volatile boolean          m_bExit          = false;

  private void healthRegister()
  {
    if (m_taskRegistry == null) {
      // The 900 second timeout leaves margin over the 300000 ms (5 minute) ping interval used by
      // healthKeepalive.
      m_pingTimeout     = 900;
      m_taskRegistry     = HealthMonitor.registerTask(m_pingTimeout, true, this);
    }
  }

  private void healthDeregister()
  {
    if (m_taskRegistry != null) {
      HealthMonitor.deregisterTask(m_taskRegistry);
      m_taskRegistry = null;
    }
  }

  private boolean healthKeepalive()
  {
    boolean retVal = false;
    long thisTime = System.currentTimeMillis();
    // Pings at most once per 5 minutes; returns true only when a ping was sent, and run ignores
    // the result.
    if (m_taskRegistry != null && (thisTime - m_pingTime > 300000)) {
      m_taskRegistry.ping();
      thisTime = System.currentTimeMillis();
      m_pingTime = thisTime;
      retVal         = true;
    }

    return retVal;
  }

  /**
   * HealthMonitor callout 
   */
  public int pingPastDue()
  {
    // Called by HealthMonitor when no ping arrived within m_pingTimeout; it requests a restart and
    // returns 0.
    m_log.error("Entry - aborting process");
    
    String errMsg = "EventPoolManager thread timed out.";
    HealthMonitor.restart("EventCoordinator", errMsg);
    return 0;
  }

  public void init(ServletContext ctxt, EventCoordinator ec)
  {
    m_ctxt = ctxt;
    m_eventCoordinator = ec;
    this.setDaemon(true);
    this.setName("EventPoolManager");
    this.setPriority(Thread.MAX_PRIORITY);

    ConfigManager cmgr = ConfigManager.getInstance();
    // These are static, so each init call overwrites the sizes for all instances.
    m_min_threads      = cmgr.getIntProperty(MIN_THREADS_PROP, DEFAULT_MIN_THREADS);
    m_max_threads      = cmgr.getIntProperty(MAX_THREADS_PROP, DEFAULT_MAX_THREADS);

    // Set min and max threads to 1 when Enterprise Manager is running in Embedded DBConsole Mode
    if(EMServletUtil.isEmbeddedDBConsoleMode(ctxt)) 
    {
      m_min_threads = 1;
      m_max_threads = 1;
    }
    
    m_connSrc          = (ConnectionService) ServiceUtil.getService(m_ctxt, ConnectionService.class.getName());

    healthRegister();

    if (m_log.isInfoEnabled())
      m_log.info("Creating Event thread pool: min = " + m_min_threads + " max = " + m_max_threads);

    m_threadPool = new ThreadPoolManager(m_min_threads, m_max_threads);
    m_threadPool.setResourceConservationPolicy(25);
    // 1000*60*5 = 300000 ms, i.e. five minutes.
    m_threadPool.setPolicyEnforcementFrequency(1000*60*5);

    // Started last so the thread sees the coordinator, pool and health registration already set.
    start();
  }

  public void shutdown()
  {
    m_bExit = true;
  }

  public void run()
  {
    while (!m_bExit) {
      healthKeepalive();
      try {
        // Grab a free queue name
        String queueName = m_eventCoordinator.getQueueName();

        if (queueName != null)
        {
          invokeEventWorker(queueName);
        }
      } catch (Throwable th) {

        m_log.error(th, th);
        m_eventCoordinator.logError(th.getMessage(), Thread.currentThread().getName());
      }
    }
    if (m_log.isInfoEnabled())
    {
      m_log.info("Exiting");
    }
    // Deregistering once the loop ends stops HealthMonitor from calling pingPastDue for a thread
    // that has exited.
    healthDeregister();
  }

  private void invokeEventWorker(String qname) throws SQLException
  {
    EventWorker ew = new EventWorker(m_eventCoordinator, qname);
    try {
      Worker wt = m_threadPool.getWorker();
      wt.setWork(ew);
      wt.setThreadName("EventWorker-" + qname);
    } catch (NoAvailabilityException e) {
      // The name goes back to the coordinator so that the queue can be dispatched again on a later
      // pass.
      m_eventCoordinator.returnQueueName(qname);
      m_log.warn("No available worker thread to handle event. Consider increasing " + 
                 MAX_THREADS_PROP + " - " + e.getMessage());
    } catch (WorkerBusyException e) {
      m_eventCoordinator.returnQueueName(qname);
      m_log.error("Worker thread already handling Event " + e.getMessage());
    }
  }
}
