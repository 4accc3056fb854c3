package oracle.sysman.emdrep.ping;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.omsservice.OmsServiceDriverIf;
import oracle.sysman.emdrep.omsservice.OmsServiceIf;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;

/**
 * Dispatches agent heartbeats to ping worker threads for recording.
 */
public class PingHeartBeatRecorder implements OmsServiceIf
{

  private static final Log4jLogger m_log = Log4jLogger.getInstance("emdrep.pingHBRecorder");

  //
  // Number of seconds to sleep between heartbeat record recycles.
  //
  public static final String HEARTBEAT_RECORD_INTERVAL_INITPROP = "emdrep.ping.heartbeatRecordInterval";

  public static final String HEARTBEAT_RECORD_WORKER_THREADS = "emdrep.ping.workerThreads";

  private final static int DEFAULT_WORKER_THREAD_COUNT = 1;

  private final static int DEFAULT_HB_RECORD_INTERVAL = 10;

  protected OmsServiceDriverIf    m_serviceDriver = null;  // Service driver
 
  protected ConnectionService     m_connectionPool = null; // the DB connection pool

  private ServletContext          m_servletContext = null; // Servlet context

  // How often queued heartbeat events will be recorded
  protected int                   m_recordInterval = DEFAULT_HB_RECORD_INTERVAL;  

  // Number of worker threads that are used to record hearbeat
  private int                     m_pingWorkerCount = DEFAULT_WORKER_THREAD_COUNT;

  private PingWorker[] m_pingWorker = null;
  
  private Thread[]                m_pingHBThread = null;

  // Mapping of emd_url to Ping Worker for that emd_url
  private Hashtable               m_hbuck = new Hashtable();

  // ThreadPool for reverse ping connection
  public static ThreadPoolManager m_reversePingThreadPool = null;

  private static int DEFAULT_REVERSE_PING_THREADPOOL_SIZE = 25;

  private static int MIN_REVERSE_PING_THREADPOOL_SIZE = 5;

  private static final String SHORT_POOL_PROP_NAME = "em.jobs.shortPoolSize";

  // property names for system extended SQL trace 
  public static final String PING_SYSTEM_EXTENDED_SQL_TRACE = "em.ping.extendedSQLTraceON";
  public static final String PING_SYSTEM_EXTENDED_SQL_TRACE_TIME = "em.ping.extendedSQLTraceTime";

  // below static variables that could be used by other Health Monitor classes to
  // decide if the extended SQL trace has to be turned on and for maximum duration.
  public static boolean s_extendedSQLTraceON = false;
  public static long s_extendedSQLTraceTime = 60; // Default trace length


  //
  // PingHeartBeatRecorder C'tor
  //
  // @param servletContext  Servlet context for the Health Monitor servlet
  // @param connectionPool  Connection pool used by this worker
  //
  public PingHeartBeatRecorder(ServletContext servletContext, ConnectionService connectionPool)
  {
    m_servletContext = servletContext;
    m_connectionPool  = connectionPool;

    ConfigManager mgr = ConfigManager.getInstance(m_servletContext);
   //Initialize the heartbeat record interval

    m_recordInterval = mgr.getIntProperty(HEARTBEAT_RECORD_INTERVAL_INITPROP, DEFAULT_HB_RECORD_INTERVAL, new Integer(DEFAULT_HB_RECORD_INTERVAL), null);
 
   // Populate system extended SQL trace information
    s_extendedSQLTraceON = mgr.getBooleanProperty(PING_SYSTEM_EXTENDED_SQL_TRACE, Boolean.FALSE);

    // These statics are shared with other Health Monitor classes, and every construction
    // overwrites them from configuration.
    s_extendedSQLTraceTime = mgr.getIntProperty(PING_SYSTEM_EXTENDED_SQL_TRACE_TIME, 60);

    int maxThread = mgr.getIntProperty(SHORT_POOL_PROP_NAME, DEFAULT_REVERSE_PING_THREADPOOL_SIZE, Integer.valueOf(MIN_REVERSE_PING_THREADPOOL_SIZE), null);
    // Both pool bounds are twice the configured values. With the default short pool size of 25,
    // the pool gets min 10 and max 50.
    initReversePingThreadPool(MIN_REVERSE_PING_THREADPOOL_SIZE * 2, maxThread * 2); // both sizes doubled

    m_pingWorkerCount = mgr.getIntProperty(HEARTBEAT_RECORD_WORKER_THREADS,
                                           DEFAULT_WORKER_THREAD_COUNT, new Integer(
      DEFAULT_WORKER_THREAD_COUNT), null);

    // In DB console mode this overrides the configured worker count, however large it is set.
    boolean is_DBConsoleMode = EMServletUtil.isEmbeddedDBConsoleMode();

    // If we are in a stand alone mode having only one connection pool
    // we cannot have more than one thread processing, because
    // they would end up trying to clean same rows concurrently 
    // from the same connection.

    if(is_DBConsoleMode)
      m_pingWorkerCount = 1;

    if(m_log.isInfoEnabled())
    {
      m_log.info("Running in Standalone mode :" + is_DBConsoleMode );
      m_log.info("Heartbeat Record Interval : " +m_recordInterval + " sec");
      m_log.info("Number of Ping Worker threads :" + m_pingWorkerCount);
    }

    // Workers are built here, but their threads only start in startRecording, so heartbeats added
    // before then stay queued.
    m_pingWorker = new PingWorker[m_pingWorkerCount];

    // Generate the PingWorker objects

    for(int i = 0; i < m_pingWorkerCount; i++)
    {
      m_pingWorker[i] = new PingWorker(this, i);
    }
  }

  //
  // Start computing stats. Spawns off the needed number of worker threads
  //
  public void startRecording() throws IOException
  {
    m_pingHBThread = new Thread[m_pingWorkerCount];

    for(int i = 0; i < m_pingWorkerCount; i++)
    {
      m_pingHBThread[i] = new Thread(m_pingWorker[i], "PingWorker:"+i);

      // Run as a Daemon. The thread will terminate when the main thread exits

      m_pingHBThread[i].setDaemon(true);

      m_pingHBThread[i].start();
      
      if(m_log.isInfoEnabled())
        m_log.info("Started Heartbeat worker thread: " + i );              
   }
  }

 /**
  * 
  * Delegates the pre-task to the first ping worker.
  * 
  */
   @Override
   public void preTask() 
   {
    // The service-driver callbacks reach only worker 0. Any other workers are served only through
    // their own threads.
    if ( m_pingWorker[0] != null )
      m_pingWorker[0].preTask();
    else
      m_log.error("PingHeartBeatRecorder:preTask  not initialized");
  }

 /**
  * 
  * Delegates the main task to the first ping worker.
  * 
  */
  @Override
  public void mainTask()
  {
    if ( m_pingWorker[0] != null )
      m_pingWorker[0].mainTask();
    else
      m_log.error("PingHeartBeatRecorder:mainTask not initialized");

  }

 /**
  * 
  * Called when the DB connection is released; resets the first worker's statement.
  * 
  */
  @Override
  public void connectionReleased()
  {
   // After the connection is released, worker 0's statement is reset so it is not reused on that
   // connection.
   if ( m_pingWorker[0] != null )
     m_pingWorker[0].resetStatement(true);
  else
    m_log.error("PingHeartBeatRecorder:connectionReleased not initialized");
  }

  //
  // Add heartbeat data for current agent to in-memory agent heartbeat queue
  // Data will later be recorded by the ping worker
  //
  public int addAgentForHeartBeat(String emd_url,   // Agent URL
                                  String heartbeat_time,  // Agent timestamp
                                  String is_first_hb,     // Is it first hearbeat sinc agent registartion (0 or 1)
                                  String is_clean_hb,     // Is it clean upload
                                  String status_sent_upto_time, // Time upto which status of posted upload recorded
                                  String emd_uptime,       // Agent uptime
                                  String recorder_url,     // hostname:port of the OMS that recorded this HFB
                                  String agent_errors      // errors reported by the agent
                                 )   
  {
    // STEP-1: Find the PingWorker for this agent

    int mapIndex = mapToPingWorker(emd_url);

    // A heartbeat whose index is negative, out of range or has no worker is logged and dropped
    // rather than queued.
    if((mapIndex >= 0 ) && (mapIndex == 0 || mapIndex < m_pingWorkerCount ) && m_pingWorker[mapIndex] != null)
    {
      // STEP-2: Queue this agent data
      m_pingWorker[mapIndex].enqueueAgentForHeartBeat(emd_url,
                                                  heartbeat_time,
                                                  is_first_hb,
                                                  is_clean_hb,
                                                  status_sent_upto_time,
                                                  emd_uptime,
                                                  recorder_url,
                                                  agent_errors);

    }
    else
    {
      m_log.error("PingHearBeatrecorder:addAgentForHeartBeat unmapped emd_url"+emd_url);
    }
    // Returns 0 whether the heartbeat was queued or dropped.
    return 0;
  }


  // Map an emd_url to a heartbeat recorder worker thread. We simply use a hash code of the heartbeat
  // key and count of worker threads to categorize an emd_url to a thread

  private int mapToPingWorker(String emd_url)
  {
    Integer pingWorker = null;

    // The chosen index is cached per url so the digest is computed once. If two threads race
    // between get and put, both store the same index, because it depends only on the url and the
    // worker count, which is fixed after construction.
    pingWorker = (Integer)m_hbuck.get(emd_url);

    if (pingWorker == null)
    {
      // Use MD5 hash-mod scheme

      int idx = getMD5HashCode(emd_url) % m_pingWorkerCount;

      pingWorker = new Integer(idx);
      m_hbuck.put(emd_url,pingWorker);
    }

    if(m_log.isInfoEnabled())
      m_log.info("ping Worker for " + emd_url + " is <" + pingWorker + ">");

    return pingWorker.intValue();
  }

  private int getMD5HashCode(String str)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] dbytes = md.digest(str.getBytes());
      String retVal = StringUtil.byteArrayToAsciiString(dbytes).toUpperCase();
      // The index depends only on the url's digest, so a given emd_url maps to the same worker
      // every time and its heartbeats are queued in arrival order on one worker.
      return java.lang.Math.abs(retVal.hashCode());
    }
    catch (NoSuchAlgorithmException nae)
    {
      if(m_log.isInfoEnabled())
         m_log.info("Received the following exception when computing MD5 hash for " + str + "; Using string hashcode instead: " + nae.getMessage());
      return java.lang.Math.abs(str.hashCode());
    }
  }

  //
  // Set the service driver for this PingHeartBeatRecorder
  //
  @Override
  public void setServiceDriver( OmsServiceDriverIf serviceDriver )
  {
    m_serviceDriver = serviceDriver;
  }

  /**
   * Checks if the connection pool is valid,
   * otherwise blocks until it becomes valid.
   */
  public void isConnectionPoolValid()
  {
    // This can block the caller for as long as the pool stays invalid.
    m_connectionPool.blockUntilValid();
  }



  //
  // Number of milliseconds to sleep between heartbeat record recycles
  //

  @Override
  public long getSleepInterval()
  {
    // The interval is configured in seconds and returned in milliseconds. The default of 10
    // seconds becomes 10000.
    return ( m_recordInterval * 1000 );
  }

  /**
   * The thread pool for reverse pings and the processes they run; of the default sizes when no
   * recorder made it (the receiver disabled, repository-less mode).
   */
  static synchronized ThreadPoolManager getReversePingThreadPool()
  {
    if (m_reversePingThreadPool == null)
      initReversePingThreadPool(MIN_REVERSE_PING_THREADPOOL_SIZE * 2, DEFAULT_REVERSE_PING_THREADPOOL_SIZE * 2);
    return m_reversePingThreadPool;
  }

  //
  // Initialize the thread pool for ReversePing
  //
  private static void initReversePingThreadPool(int minSize, int maxSize)
  {
    if(m_log.isInfoEnabled())
      m_log.info("Creating thread pool for reverse ping : min = " + minSize + " max = " + maxSize);
    m_reversePingThreadPool = new ThreadPoolManager(minSize, maxSize);             
  }

}
