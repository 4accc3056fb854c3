package oracle.sysman.emdrep.dbjava.loader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.CacheMaxLimitReachedException;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svc.houseKeeping.HouseKeepingService;
import oracle.sysman.emSDK.svc.houseKeeping.TaskExistsException;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Load coordinator for a shared receive filesystem. It listens on database
 * queues for load designators that have files waiting and hands those
 * designators to the background loaders.
 */
public class SharedFilesystemLC extends LoadCoordinator implements Runnable,
                                                                   TaskCallback,
                                                                   Service

{

  //Minimum allowed loader threads.
  private static final int MIN_LOADERS     = 1;
  //Maximum allowed loader threads.
  private static final int MAX_LOADERS     = 40;
  //Default loader thread count.
  private static final int DEFAULT_LOADERS = 1;



  //Seconds to wait before retrying a load designator that is locked elsewhere.
  private static final int LOCK_FILE_WAIT = 10;

  private static ThreadLocal m_lockFiles = new ThreadLocal();

  //Store the message id of the last message so we can use it to consume message
  private static ThreadLocal m_msgId = new ThreadLocal();

  private static final String TOKEN_EXTENSION = ".tok";

  private static final int DEFAULT_SUB_DIR_CNT = 40;
  private static int m_subDirCnt  = DEFAULT_SUB_DIR_CNT;
  private static final Object DIR_LOCK_OBJ = new Object();


  private static final Logger m_log = Logger.getLogger("loader.LoadCoordinator",    LoaderResourceBundle.class.getName());

  //Load designators to monitor
  private static HashMap m_monitoredList = new HashMap();
  //Interested load designators/queues added/removed to/from this list
  private static LinkedList m_listenList = new LinkedList();
  //Load designators on which messages are ready are added to this list
  private static LinkedList m_readyList = new LinkedList();
  //Load designators on which we are currently working are added to this list
  private static HashMap m_processingList = new HashMap();


  private Thread m_thread = null;
  private volatile boolean m_bExit = false;
  private ServletContext m_sctxt = null;
  private long m_omsID = 0;
  private long m_omsFailoverID = 0;
  private String m_omsName = null;
  private String m_adminQ = null;

  private ConnectionService m_connSrc = null;
  private Connection m_conn = null;
  private ArrayDescriptor m_arrayDesc = null;
  private OracleCallableStatement m_listenStmt = null;
  private OracleCallableStatement m_dequeueStmt = null;
  private OracleCallableStatement m_paramStmt = null;

  //Task registration for health monitoring
  private TaskRegistration m_taskRegistry = null;
  private long m_pingTime = 0;
  private int m_pingTimeout = 0;

  private static final int DEFAULT_DEQUEUE_BATCH_SIZE = 15;
  private static final String DEQUEUE_BATCH_SIZE_PROP = "em.loader.sharedfs.dequeue_batch_size";
  private static int m_dequeue_batch_size = DEFAULT_DEQUEUE_BATCH_SIZE;

  private static int m_listenTimeout = 25;
  private static int m_listenShortTimeout = 1;

  private static final String LISTEN_TIMEOUT_PROP = "em.loader.listenTimeout";

  private static final String LISTEN_SHORT_TIMEOUT_PROP = "em.loader.listenShortTimeout";



  private static final String GET_RECV_DIR_CNT_SQL =
    "select parameter_value from mgmt_parameters where parameter_name = 'LOADER_SUB_DIR_COUNT'";


  private static final String REGISTER_SHAREDFS_SQL =
     "begin emd_loader.register_sharedfs(?, ?); end;";
  private static final String GET_DESIGNATORS_SQL =
     "begin emd_loader.get_load_designators(?, ?); end;";

  private static final String LISTEN_SQL =
    "begin emd_loader.listen(?, ?, ?); end;";
  private static final String DEQUEUE_ADMIN_SQL =
    "begin emd_loader.dequeue_admin(?, ?, ?); end;";

  private static final String DEQUEUE_BROWSE_SQL =
    "begin emd_loader.dequeue_browse(?, ?, ?, ?); end;";
  private static final String DEQUEUE_CONSUME_SQL =
    "begin emd_loader.dequeue_consume(?, ?, ?); end;";
 private static final String RELEASE_LD_LOCK_SQL =
    "begin emd_loader.release_lock_for_designator; end;";

  private static final String RECEIVE_SQL =
    "begin emd_loader.receive(?, ?, ?, ?); end;";
  private static final String LOADER_METRICS_SQL =
    "begin emd_loader.update_loader_metrics(?); end;";
  private static final String UNREGISTER_SHAREDFS_SQL =
    "begin emd_loader.unregister_sharedfs(?); end;";

  private static final String GET_SHAREDFS_REGISTERED_OMS_SQL =
    "select host_url, max(failover_id) "+
      "from mgmt_failover_table " +
      "where failover_id in " +
      "    (select distinct(oms_id) from mgmt_loader_designators) " +
      "group by host_url";

  private static final String LOG_ERROR_SQL =
    "begin mgmt_log.log_error(?,?,?,NULL,NULL,?); end;";

  private static final String GET_OMS_PARAM_SQL =
    "select value from mgmt_oms_parameters where host_url = ? and name = ?";


  private static final String GET_SHAREDFS_BACKLOG_SQL =
     "begin emd_loader.get_sharedfs_backlog(?, ?, ?); end;";

  private static final int LISTEN_TIMEOUT = 25254;
  private static final int DEQUEUE_TIMEOUT = 25228;
  private static final int DEQUEUE_NO_MSG_WITH_ID = 25263;

  private static final int BATCH_DEQUEUE_MISSING_FILES = 50;

  private static final String ADMIN_START_MONITORING = "START-";
  private static final String ADMIN_STOP_MONITORING = "STOP-";
  private static final String ADMIN_SET_LDR_SUB_DIR_CNT = "SET_LDR_SUB_DIR-";
  private static final String SHAREDFS_CLEANUP = "SHAREDFS_CLEANUP";


  /**
   * Starts the coordinator thread
   */
  public void init(ServletContext sContext)
  {
    Connection conn = null;

    m_sctxt = sContext;

    super.init(sContext);
    // Initialization runs on this thread rather than the servlet thread. As a daemon it does not
    // hold the JVM open at shutdown.
    m_thread = new Thread(this, "LoadCoordinator");
    m_thread.setDaemon(true);
    m_thread.setPriority(Thread.MAX_PRIORITY);
    m_thread.start();
  }


  private void healthRegister()
  {
     if (m_taskRegistry == null)
     {
       //Ping timeout of 15 minutes
       m_pingTimeout = 60 * 15;
       m_taskRegistry = HealthMonitor.registerTask(m_pingTimeout, true, this);
     }
  }

  private void healthDeregister()
  {
     if (m_taskRegistry != null)
     {
       HealthMonitor.deregisterTask(m_taskRegistry);
       m_taskRegistry = null;
     }
  }

  //Ping health service if necessary
  private boolean healthKeepalive()
  {
    boolean retVal = false;
    long thisTime = System.currentTimeMillis();

    // The health monitor is pinged at most once every 5 minutes (300000 ms), well inside the 15
    // minute (900 s) ping timeout. Because m_pingTime starts at 0, the first loop pass always
    // pings.
    if ((m_taskRegistry != null) &&
        (thisTime - m_pingTime > 60 * 1000 * 5) )
    {
      m_taskRegistry.ping();

      thisTime = System.currentTimeMillis();

      //m_pingTime is initialized to 0. Don't log loader metrics on the first ping.
      try
      {
        if ( m_pingTime != 0 )
        {
          logLoaderParameters();
        }
      }
      catch (Exception e) {}

      m_pingTime = thisTime;
      retVal = true;
    }

    return retVal;
  }

 public int pingPastDue()
  {
     if (m_log.isFinerEnabled())
     { 
      m_log.entering(SharedFilesystemLC.class.getName(), "pingPastDue()", "aborting process");
     }


    // Health Monitor thread has noted that we haven't pinged in a while.
    // The loader thread may be hung, so request a restart.
    String errMsg = "LoadCoordinator thread timed out.";

    // A coordinator that misses its pings is treated as hung, and a restart is requested instead
    // of recovering in place.
    HealthMonitor.restart("LoadCoordinator", errMsg);

    return 0;
  }





  private void initialize() throws Exception
  {
    ConfigManager mgr = ConfigManager.getInstance(m_sctxt);

    m_listenTimeout = mgr.getIntProperty(LISTEN_TIMEOUT_PROP, m_listenTimeout);

    m_listenShortTimeout = mgr.getIntProperty(LISTEN_SHORT_TIMEOUT_PROP, m_listenShortTimeout);

    m_dequeue_batch_size = mgr.getIntProperty(DEQUEUE_BATCH_SIZE_PROP,
                                              DEFAULT_DEQUEUE_BATCH_SIZE);

    //Block here until we have a validly initialized ConnectionService.
    if (m_log.isFineEnabled())
    { 
      m_log.fine("Waiting for ConnectionService to initialize");
    }

    m_connSrc = (ConnectionService)
                 ServiceUtil.getService(m_sctxt, ConnectionService.class.getName());
    m_connSrc.blockUntilValid();

    if (m_log.isFineEnabled())
    {
      m_log.fine("ConnectionService ready");
    }

    getDesignators();

    //First get the OMS failover id out of the FailoverService.
    OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder)
                 ServiceUtil.getService(m_sctxt,
                     OMSHeartbeatRecorder.class.getName());
    m_omsFailoverID = recorder.getOMSId();
    m_omsName = Console.getOmsName(m_sctxt);

    //Next, get the OMS id out of the repository
    m_omsID = getOMSId();

    if (m_log.isFineEnabled())
    { 
      m_log.fine("OMS_ID=" + m_omsID);
    }
    // The id is formatted as three digits, for example 7 becomes "007". An id above 999 would not
    // fit, so startup fails instead.
    if (m_omsID > 999)
    {
      //The secondary prefix for this OMS only has three digits
      throw new Exception("Internal Error. Please contact Oracle Support");
    }

    //Use this for shared filesystem generated filenames.
    DecimalFormat format = new DecimalFormat("000");
    setSecondaryPrefix(format.format(m_omsID));

    //Clean up the receive directory, unless the backlog is 10000 files or more
    m_subDirCnt = getRecvSubDirCount();

    int backlog = getOverallLoaderBacklog(getConnection());
    // Startup cleanup of the receive directory is skipped when 10000 or more files are backlogged.
    if (backlog < 10000)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Current backlog = " + backlog + " files. " +
                   "Proceeding with cleanup of recv dir");
      }
      JLoadFileUtils.cleanupRecvDir(m_recvDir.getAbsolutePath(), m_subDirCnt, false);
    }
    else
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Current backlog of " + backlog + " is too high(>" +
                    10000 + "), " +
                    "cleanup of recv dir skipped on this startup");
      }
    }

    HouseKeepingService hk =
      (HouseKeepingService)ServiceUtil.getService(m_sctxt, HouseKeepingService.class.getName());

    try
    {
      //Delay of 60 seconds, period of one day
      hk.addTask(SHAREDFS_CLEANUP, 60L, (60L * 60L * 24L),
                      new SharedFilesystemCleaner(m_recvDir.getAbsolutePath(), m_connSrc));
    }
    catch (TaskExistsException ex)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Bad task Id. Could not add task!", ex);
      }
      throw ex;
    }


    setInitialized(true);

    healthRegister();

    //Write this OMS's token file to the receive directory
    createToken();

    //Now we can register with the database that we are monitoring this
    //OMS for enqueued messages
    registerOMS();

    //Check that the token files of all registered OMS's are readable
    //and current in the receive directory
    if (!checkTokens())
    {
      throw new Exception("Misconfigured receive directory detected");
    }

    if (m_log.isFineEnabled())
    { 
      m_log.fine("Monitoring admin queue: " + m_adminQ);
    }
    //Monitor the admin queue by default to know other load designators we have to listen for.
    m_listenList.add(m_adminQ);

    FxferRecv.clearLoaderInitError();

    // The pool size is read with 1 and 40 given as bounds and a default of 1. Each loader gets its
    // index, and a start failure aborts initialization.
    m_loaderThreadCount = (int)mgr.getIntProperty("em.loader.threadPoolSize",
                                      DEFAULT_LOADERS,
                                      new Integer(MIN_LOADERS), new Integer(MAX_LOADERS));


    if (m_log.isFineEnabled())
    {
      m_log.fine("Background Loaders to start: " + m_loaderThreadCount);
    }

    for (int i = 0; i < m_loaderThreadCount; i++)
    {
      try
      {
        XMLLoader xmlLoader = new XMLLoader(m_sctxt, i);

        if (m_log.isFineEnabled())
        { 
          m_log.fine("Starting loader thread: " + i);
        }
        xmlLoader.startLoading();
      }
      catch (Exception e)
      {
        if (m_log.isFineEnabled())
        { 
          m_log.fine("Error in starting loader thread: " + e.getMessage());
        }
        throw e;
      }
    }
  }

  //Retrieve designators this oms needs to listen for
  private void getDesignators() throws SQLException
  {
    Connection conn = getConnection();
    OracleCallableStatement cStmt = null;
    String designators = null;
    int count = 0;

    try
    {
      cStmt = (OracleCallableStatement) conn.prepareCall(GET_DESIGNATORS_SQL);
      cStmt.registerOutParameter(1, java.sql.Types.VARCHAR);
      cStmt.registerOutParameter(2, java.sql.Types.NUMERIC);
      cStmt.execute();

      designators = cStmt.getString(1);
      count  = cStmt.getInt(2);

      //Enable load designator validation.
      setLoadDesignators(designators,
                         2,
                         count);

      if (m_log.isFinestEnabled())
      {
       m_log.finest("Found LOAD_DESIGNATORS:" + designators);
      }

    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error getting SharedFilesystem coordinator parameters" +
                    e.getMessage());
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }

  //Returns the number of subdirectories to store files in
  //under the receive directory.  Returns DEFAULT_SUB_DIR_CNT unless otherwise set.
  private int getRecvSubDirCount()
  {
    Connection conn = null;
    PreparedStatement cStmt = null;
    ResultSet rs = null;
    String count = null;

    try
    {
      conn = getConnection();
      cStmt = conn.prepareStatement(GET_RECV_DIR_CNT_SQL);
      rs = cStmt.executeQuery();

      if (rs != null && rs.next())
      {
        count = rs.getString(1);
      }

      // A missing row or non-numeric value falls back to 40 (DEFAULT_SUB_DIR_CNT), and so does any
      // SQL error. No range check is made on the value read.
      if (count == null)
      {
        return DEFAULT_SUB_DIR_CNT;
      }

      return Integer.parseInt(count);
    }
    catch (NumberFormatException ex)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Invalid receive sub directory count: " + count);
      }
      return DEFAULT_SUB_DIR_CNT;
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error in getRecvSubDirCount: " + e);
      }
      //Use the default subdirectory count on error
      return DEFAULT_SUB_DIR_CNT;
    }
    finally
    {
      JDBCUtil.close(cStmt, rs);
    }
  }


  //Retrieves the OMS id as stored in the repository
  private int getOMSId() throws SQLException
  {
    Connection conn = getConnection();
    PreparedStatement cStmt = null;
    ResultSet rs = null;
    String omsID = null;

    try
    {
      cStmt = conn.prepareStatement(GET_OMS_PARAM_SQL);

      cStmt.setString(1, m_omsName);
      cStmt.setString(2, "OMS_ID");

      rs = cStmt.executeQuery();

      if (rs != null)
      {
        // If several rows match, the last one read is used.
        while (rs.next())
        {
          omsID = rs.getString(1);
        }
      }
      System.out.println("OMS_ID=" + omsID);
      if (m_log.isFineEnabled())
      {
        m_log.fine("OMS_ID is " + omsID);
      }

      return Integer.parseInt(omsID);
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error in getOMSId: " + e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(cStmt, rs);
    }
  }


  private void registerOMS() throws SQLException
  {
    Connection conn = getConnection();
    OracleCallableStatement cStmt = null;


    try
    {
      cStmt = (OracleCallableStatement) conn.prepareCall(REGISTER_SHAREDFS_SQL);
      cStmt.setLong(1, m_omsFailoverID);
      cStmt.registerOutParameter(2, java.sql.Types.VARCHAR);
      cStmt.execute();

      m_adminQ = cStmt.getString(2);

      conn.commit();
    }
    catch (SQLException e)
    {
      JDBCUtil.forceTransactionRollback(conn);

      if (m_log.isFineEnabled())
      {
        m_log.fine("Unable to register, exiting " + e.getMessage());
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }


  /**
   * Unregister the OMS from being monitored by the shared filesystem
   * loader coordinator.
   */
 private void unregisterOMS()
 {
   Connection conn = null;
   OracleCallableStatement cStmt = null;


   try
   {
      if (m_connSrc != null)
      {
        conn = m_connSrc.getSystemConnection();
      }

     if (conn != null)
     {
       cStmt = (OracleCallableStatement) conn.prepareCall(UNREGISTER_SHAREDFS_SQL);
       cStmt.setLong(1, m_omsFailoverID);
       cStmt.execute();

       conn.commit();
     }
   }
   catch (SQLException e)
   {
     if (m_log.isFineEnabled())
     {
       m_log.fine("Error in unregister: " + e.getMessage());
     }
   }
   finally
   {
     JDBCUtil.close(conn, cStmt);
   }
 }


  /**
   * Creates a file in the shared filesystem holding the failover id
   * of the OMS that created it. This way other OMS's can verify
   * the registered OMS's against the receive directory.
   *
   * @exception IOException
   */
  private void createToken() throws IOException
  {
    Writer output = null;
    try
    {
      //Replace ':' with '_'
      String name = m_omsName.replace(':', '_');
      File tokenFile = new File(m_recvDir, name + TOKEN_EXTENSION);

      output = new BufferedWriter(new FileWriter(tokenFile));

      output.write(Long.toString(m_omsFailoverID));

    }
    catch (IOException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error in creating token " + e.getMessage());
      }
      throw e;
    }
    finally
    {
      if (output != null)
      {
        output.close();
      }
    }
  }


  /**
   * Verifies that every registered OMS has a matching token
   * file in the receive directory.
   */
  private boolean checkTokens()
  {
    Connection conn = null;
    PreparedStatement cStmt = null;
    ResultSet rs = null;
    BufferedReader input = null;

    try
    {
      conn = getConnection();
      cStmt = conn.prepareStatement(GET_SHAREDFS_REGISTERED_OMS_SQL);
      rs = cStmt.executeQuery();

      // Rows are grouped per host URL with the highest failover id. The token file must hold
      // exactly that id on its first line. When no OMS is registered the check passes.
      while (rs.next())
      {
        String omsURL = rs.getString(1);
        String omsId = rs.getString(2);

        //Replace ':' with '_'
        String name = omsURL.replace(':', '_');

        File tokenFile = new File(m_recvDir, name + TOKEN_EXTENSION);

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Looking for token file " + tokenFile);
        }
        if (tokenFile.exists() && tokenFile.isFile() && tokenFile.canRead())
        {
          input = new BufferedReader(new FileReader(tokenFile));
          String line = input.readLine();
          input.close();
          input = null;

          if (line.equals(omsId))
          {
            continue;
          }
          else
          {
            if (m_log.isFinestEnabled())
            {
              m_log.finest("Token file " + tokenFile + " is stale. " +
                            "Expect <" + omsId + "> found <" + line + ">");
            }
          }
        }

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Stale or missing token " + tokenFile);
        }

        // A missing, unreadable or mismatched token fails the whole check, and so does any
        // exception.
        return false;
      }

      return true;
    }
    catch (Exception e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error in checkToken: " + e, e);
      }
      return false;
    }
    finally
    {
      JDBCUtil.close(cStmt, rs);

      try
      {
        if (input != null)
        {
          input.close();
        }
      }
      catch (IOException e)
      {}
    }
  }


  //Main processing thread.
  // 1. Initialize
  // 2. LISTEN on messages
  // 3. Dequeue admin messages and add relevant load designators to the listen list
  // 4. Mark designators with data messages as ready for the background loaders
  public void run()
  {
    int timeout = 0;

    try
    {
      initialize();
    }
    catch (Exception e)
    {
      // On an initialization failure the coordinator thread ends for good. The error is recorded
      // in FxferRecv and the health task is withdrawn so no restart is requested for a thread that
      // no longer pings.
      String errMsg =
          "Fatal error during Loader initialization. " +
          "Loader Service will be disabled (" + m_omsFailoverID + ")";

      if (m_log.isFineEnabled())
      {
        m_log.fine(errMsg + e.getMessage(), e);
      }

      FxferRecv.addLoaderInitError(e);

      healthDeregister();

      setInitialized(false);
      //Reset the connection, its state is unknown.
      resetConnection();
      return;
    }

    // The loop ends only after destroy sets m_bExit or the loader is disabled. It sees the flag
    // only once the current LISTEN returns, which can take up to m_listenTimeout seconds.
    while (!m_bExit && (!FxferRecv.isLoaderDisabled()))
    {

      healthKeepalive();

      try
      {
        ARRAY listenList = getListenList();

        //Use the long timeout only while every monitored designator is
        //being listened on; otherwise come back after the short timeout.
        if (listenList.length() == (m_monitoredList.size() + 1))
        {
          //Monitoring all designators plus ADMIN queue
          timeout = m_listenTimeout;
        }
        else
        {
          timeout = m_listenShortTimeout;
        }

        String qname = listen(listenList, timeout);

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Load Coordinator found message for:" + qname);
        }

        if (qname.compareTo(m_adminQ) == 0)
        {
          //Message is for administration.  Retrieve it,
          //and manipulate the list of load designators the
          //Load Coordinator is monitoring
          handleAdminMessage();
        }
        else
        {
          //We found a filename, add to the list of designators that
          //have data on them that's ready to be loaded, and let the
          //background loaders load the data.
          handleFilename(qname);
        }
      }
      catch (SQLException e)
      {
        // For these two codes a restart is requested, and the code then falls through to the
        // connection reset below like any other non-timeout error.
        if (e.getErrorCode() == 4061 || e.getErrorCode() == 4068)
        {
          m_log.info("EM-00061");
          HealthMonitor.restart("Load Coordinator", "Existing state of packages has been discarded / invalidated. Bouncing OMS");
        }

        // A listen that times out is normal when no queue has messages. Any other SQL error sleeps
        // 1 second and drops the connection so the next pass reconnects and re-prepares.
        if (e.getErrorCode() == LISTEN_TIMEOUT)
        {
          if (m_log.isFinestEnabled())
          {
            m_log.finest("Listen timed out. timeout=" + timeout);
          }
        }
        //Connection problem, sleep and then get a new connection.
        else
        {
          if (m_log.isFineEnabled())
          {
            m_log.fine(e.getMessage());
          }

          try
          {
            Thread.sleep(1000);
          }
          catch (InterruptedException ie)
          {}

          resetConnection();
        }
      }
    }

    //Reset the connection on exit.
    resetConnection();

    healthDeregister();
  }


  //Return a connection.  This may involve creating and preparing connection if we don't have one
  private Connection getConnection() throws SQLException
  {
    if (m_conn == null)
    {
      m_conn = m_connSrc.getSystemConnection();
      // Autocommit is off, so every write on this connection must be followed by an explicit
      // commit or rollback.
      m_conn.setAutoCommit(false);


      EMConnection conn = (EMConnection)(m_conn);
      String[] e2eMetrics = { EMConnection.E2E_METRIC_NOCHANGE,
                              "LoadCoordinator",
                              EMConnection.E2E_METRIC_NOCHANGE,
                              EMConnection.E2E_METRIC_NOCHANGE };
      conn.setE2EMetrics(e2eMetrics);

    }
    return m_conn;
  }


  //Reset after connection problems
  private void resetConnection()
  {
    try
    {
      JDBCUtil.close(m_listenStmt);
      JDBCUtil.close(m_dequeueStmt);
      JDBCUtil.close(m_paramStmt);

      EMConnection conn = (EMConnection)(getConnection());
      String[] e2eMetrics = { EMConnection.E2E_METRIC_NOCHANGE,
                              "",
                              EMConnection.E2E_METRIC_NOCHANGE,
                              EMConnection.E2E_METRIC_NOCHANGE };
      conn.setE2EMetrics(e2eMetrics);

    }
    catch (Exception sqle)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Exception caught while resetting connection " + sqle.getMessage());
      }
    }
    finally
    {
      // Cached statements and the array descriptor belong to the closed connection. They are
      // nulled so they are prepared again on the next connection.
      JDBCUtil.close(m_conn);
      m_conn = null;
      m_listenStmt = null;
      m_dequeueStmt = null;
      m_paramStmt = null;
      m_arrayDesc = null;
    }

  }


  /**
   * Returns the list of load designators to pass to LISTEN
   *
   * @return ARRAY
   */
  public ARRAY getListenList() throws SQLException
  {
    Connection conn = getConnection();
    ARRAY listenList = null;

    if (m_arrayDesc == null)
    {
      m_arrayDesc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
    }

    // m_listenList's monitor guards all four designator lists, since loader threads change them
    // through getLoadDesignator and returnLoadDesignator while this thread builds the LISTEN
    // array.
    synchronized (m_listenList)
    {
      listenList = new ARRAY(m_arrayDesc, conn, m_listenList.toArray());

      if (m_log.isFinestEnabled())
      {
        StringBuffer mesg = new StringBuffer("(Lsn,Rdy,Pr,Mon)=");
        mesg.append(m_listenList.size()).append(",");
        mesg.append(m_readyList.size()).append(",");
        mesg.append(m_processingList.size()).append(",");
        mesg.append(m_monitoredList.size());
        mesg.append(";ListenList:");

        ListIterator listenIter = m_listenList.listIterator(0);
        while(listenIter.hasNext())
        {
          mesg.append(" ").append(listenIter.next());
        }

        mesg.append(";ReadyList:");
        ListIterator readyIter = m_readyList.listIterator(0);
        while(readyIter.hasNext())
        {
          mesg.append(" ").append(readyIter.next());
        }

        mesg.append(";ProcessingList:");
        Iterator processingIter = m_processingList.values().iterator();
        while(processingIter.hasNext())
        {
          mesg.append(" ").append(processingIter.next());
        }

        mesg.append(";MonitoredList:");
        Iterator monitoredIter = m_monitoredList.values().iterator();
        while(monitoredIter.hasNext())
        {
          mesg.append(" ").append(monitoredIter.next());
        }

        m_log.finest(mesg.toString());
      }
    }

    return listenList;
  }


  /**
   * Will perform a LISTEN on the connection
   *
   */
   private String listen(ARRAY listenList, int timeOut) throws SQLException
   {
     Connection conn = getConnection();

     if (m_listenStmt == null)
     {
       try
       {
         m_listenStmt = (OracleCallableStatement)
                     conn.prepareCall(LISTEN_SQL);
         // The OUT parameter is registered once on the cached statement. The array and timeout are
         // rebound on every call.
         m_listenStmt.registerOutParameter(3, java.sql.Types.VARCHAR);
       }
       catch (SQLException e)
       {
         if (m_log.isFineEnabled())
         {
           m_log.fine("Unable to prepare LISTEN statement " + e.getMessage());
         }
         throw e;
       }
     }

     m_listenStmt.setARRAY(1, listenList);
     m_listenStmt.setInt(2, timeOut);
     m_listenStmt.execute();

     String qname = m_listenStmt.getString(3);

     return qname;
   }

   //Dequeue administrative messages from the administrative queue.
   //Tells us what load designators we are interested in, and what we are no
   //longer interested in.
   private String dequeueAdmin() throws SQLException
   {
     String msg = null;
     Connection conn = getConnection();


     if (m_dequeueStmt == null)
     {
       try
       {
         m_dequeueStmt = (OracleCallableStatement)
                     conn.prepareCall(DEQUEUE_ADMIN_SQL);
         // The admin queue and mode are bound once at prepare time. Only the OUT value changes
         // between calls.
         m_dequeueStmt.setString(1, m_adminQ);
         m_dequeueStmt.setInt(2, 0);
         m_dequeueStmt.registerOutParameter(3, java.sql.Types.VARCHAR);
       }
       catch (SQLException e)
       {
         if (m_log.isFineEnabled())
         {
           m_log.fine("Unable to prepare DEQUEUE statement " + e.getMessage());
         }
         throw e;
       }
     }

     try
     {
       m_dequeueStmt.execute();
       msg = m_dequeueStmt.getString(3);
       // The commit removes the admin message. On error the rollback leaves it queued for the next
       // pass.
       conn.commit();
       if( m_log.isFinestEnabled())
       {
          m_log.finest("Got admin message:" + msg);
       }
     }
     catch (SQLException e)
     {
       if (m_log.isFineEnabled())
       {
         m_log.fine("Error dequeuing administrative message: " +
                         e.getMessage());
       }
       JDBCUtil.forceTransactionRollback(conn);

       throw e;
     }

     return msg;
   }

  //Process messages from the administrative queue
   private void handleAdminMessage() throws SQLException
   {
    // Messages are "STOP-<designator>", "START-<designator>" or "SET_LDR_SUB_DIR-<count>".
    // Anything else is logged and dropped.
    String message = dequeueAdmin();

    String loadDesignator = null;

    if (message.startsWith(ADMIN_STOP_MONITORING))
    {
      loadDesignator = message.substring(ADMIN_STOP_MONITORING.length());

      //Remove the load designator from the interest list
      synchronized (m_listenList)
      {
        m_listenList.remove(loadDesignator);
        m_readyList.remove(loadDesignator);
        m_monitoredList.remove(loadDesignator);
      }

       if (m_log.isFinestEnabled())
       {
         m_log.finest("Stop monitoring the designator " + loadDesignator);
       }
    }
    else if (message.startsWith(ADMIN_START_MONITORING))
    {
      loadDesignator = message.substring(ADMIN_START_MONITORING.length());

      //Add the load designator to the interest list
      synchronized (m_listenList)
      {
        // A duplicate START is ignored. If the designator is still held by a loader it is left out
        // of the listen list, because returnLoadDesignator puts it back once it is monitored
        // again.
        if (!m_monitoredList.containsKey(loadDesignator))
        {
          m_monitoredList.put(loadDesignator, loadDesignator);

          if (!m_processingList.containsKey(loadDesignator))
          {
            m_listenList.add(loadDesignator);
          }
        }
      }

      if (m_log.isFinestEnabled())
      {
        m_log.finest("Start monitoring the designator " + loadDesignator);
      }
    }
    else if (message.startsWith(ADMIN_SET_LDR_SUB_DIR_CNT))
    {
      String newSubDirCnt = message.substring(ADMIN_SET_LDR_SUB_DIR_CNT.length());
      try
      {
        setSubDirCount(Integer.parseInt(newSubDirCnt));
      }
      catch (NumberFormatException nfe)
      {
        if (m_log.isFineEnabled())
        {
          m_log.finest("Invalid admin message " + message);
        }
      }
    }
    else
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Unrecognized message in admin queue: " + message);
      }
    }
   }


   //We got a message with a load designator, add it to the list
   //of designators to process
   private void handleFilename(String loadDesignator)
   {
     // The designator leaves the listen list while it waits and loads, so LISTEN does not keep
     // reporting it. It comes back only through returnLoadDesignator.
     synchronized (m_listenList)
     {
       m_listenList.remove(loadDesignator);
       m_readyList.add(loadDesignator);
     }
   }


   /**
    * Returns the age in seconds of the oldest enqueued XML file still on the receive directory.
    *
    * @param conn Connection object to use for batch queue checking.
    * @return long Age of the oldest XML file in seconds.
    * @throws SQLException
    */
   static long getOldestFileAgeInSeconds(Connection conn) throws SQLException
   {
     OracleCallableStatement stmt = null;
     long ret = 0;


     try
     {
       stmt = (OracleCallableStatement)conn.prepareCall(GET_SHAREDFS_BACKLOG_SQL);
       stmt.setString(1, "");
       stmt.registerOutParameter(2, java.sql.Types.INTEGER);
       stmt.registerOutParameter(3, java.sql.Types.NUMERIC);
       stmt.execute();

       // Same backlog call as getOverallLoaderBacklog, but this one reads the age from OUT
       // parameter 3.
       ret = stmt.getLong(3);
     }
     finally
     {
       JDBCUtil.close(stmt);
     }

     return ret;
   }


   /**
    * Returns the backlog of the receive directory on loader load.
    * This returns the backlog of the entire table
    *
    * @param conn Open database connection
    * @return int Return the file count of the backlog
    * @throws SQLException
    */
   private static int getOverallLoaderBacklog(Connection conn) throws SQLException
   {
     OracleCallableStatement stmt = null;
     int ret = 0;


     try
     {
       stmt = (OracleCallableStatement)conn.prepareCall(GET_SHAREDFS_BACKLOG_SQL);
       stmt.setString(1, "");
       stmt.registerOutParameter(2, java.sql.Types.INTEGER);
       stmt.registerOutParameter(3, java.sql.Types.NUMERIC);
       stmt.execute();

       // This reads the file count from OUT parameter 2.
       ret = stmt.getInt(2);
     }
     finally
     {
       JDBCUtil.close(stmt);
     }

     return ret;
   }

   /**
    * Will retrieve the count of enqueued XML files and the age of the oldest
    * XML file in seconds.
    *
    * @param conn An open connection to a repository database
    * @return List A list of two elements.  First element is Integer for file
    * count, the second is a Long for file age in seconds
    */
   public List getLoaderBacklog(Connection conn)
   {
     List ret = new ArrayList();

     //If we do get an exception, or can't get either count or file age, output 0
     ret.add(new Integer(0));
     // The list always has two elements. They stay 0 and 0L when the call fails.
     ret.add(new Long(0L));

     OracleCallableStatement stmt = null;

     try
     {
       stmt = (OracleCallableStatement)conn.prepareCall(GET_SHAREDFS_BACKLOG_SQL);
       stmt.setString(1, m_omsName);
       stmt.registerOutParameter(2, java.sql.Types.INTEGER);
       stmt.registerOutParameter(3, java.sql.Types.NUMERIC);
       stmt.execute();

       ret.set(0, new Integer(stmt.getInt(2)));
       ret.set(1, new Long(stmt.getLong(3)));
     }
     catch (SQLException e)
     {
       if (m_log.isFineEnabled())
       {
         m_log.fine("Error in getLoaderBacklog: " + e.getMessage());
       }
     }
     finally
     {
       JDBCUtil.close(stmt);
     }

     return ret;
   }

  /**
   * Does nothing for the shared filesystem coordinator; loader metrics
   * are logged periodically by the coordinator thread.
   *
   * @param conn A repository connection
   * @param omsName OMS host:port to log for
   */
  public void logLoaderParameters(Connection conn, String omsName)
  {

  }

  /**
   * Logs loader metrics for this OMS to the repository.
   *
   */
  private void logLoaderParameters() throws SQLException
  {
    Connection conn = getConnection();

    try
    {
        if (m_paramStmt == null)
        {
          m_paramStmt = (OracleCallableStatement)(conn.prepareCall(LOADER_METRICS_SQL));
          // The OMS name is bound once when the statement is prepared, and the cached statement is
          // reused on every keepalive.
          m_paramStmt.setString(1, m_omsName);
        }
        m_paramStmt.execute();
        conn.commit();

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Logged loader parameters for oms " + m_omsName);
        }
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("logLoaderParameters: " + e.getMessage(), e);
      }

      JDBCUtil.forceTransactionRollback(conn);

      throw e;
    }
  }


  private void logError(String errMsg)
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall(LOG_ERROR_SQL);
      stmt.setString(1, "LOADER");
      stmt.setInt(2, 0);
      stmt.setString(3, errMsg);
      stmt.setString(4, m_omsName);
      stmt.execute();
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine(errMsg);
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

    
   /**
    * Unregisters the OMS and stops the coordinator thread
    */
   public void destroy()
   {
     // Unregistering uses its own system connection and closes it, leaving m_conn to the
     // coordinator thread.
     unregisterOMS();

     m_bExit = true;
   }

   /**
    * Moves a received file into the receive directory under a name
    * generated by the repository.
    *
    * @param loadDesignator Load designator the data is intended for
    * @param tempFile Temporary file holding the received data
    * @param emdURL EMD URL the data came from
    * @return File   Name of the file on disk enqueued for processing, or null on failure
    * @throws Exception
    */
   public File saveFile(String loadDesignator, File tempFile, String emdURL) throws Exception
   {
     File xmlFile = null;
     Connection conn = null;
     OracleCallableStatement stmt = null;
     long startTime = System.currentTimeMillis();
     String filename = null;


     try
     {
       //Receive just provides a basic filename, it doesn't do
       //initialization on the file itself.
       conn = m_connSrc.getPrivateConnectionNoWait();
       stmt = (OracleCallableStatement) conn.prepareCall(RECEIVE_SQL);
       stmt.setString(1, loadDesignator);
       stmt.setInt(2, m_subDirCnt);
       stmt.setString(3, File.separator);
       stmt.registerOutParameter(4, java.sql.Types.VARCHAR);
       stmt.execute();

       filename = stmt.getString(4);

       xmlFile = new File(m_recvDir, filename + ".xml");

       //Rename the file from the temporary location to the real receive directory,
       //then commit it into the database.
       boolean fileRenamed = tempFile.renameTo(xmlFile);

       if (!fileRenamed)
       {
         // Creating the subdirectory is tried only when subdirectories are in use and the parent
         // is missing. The rename is then retried once.
         if ((m_subDirCnt > 0) && (!xmlFile.getParentFile().exists()))
         {
           xmlFile.getParentFile().mkdirs();
           fileRenamed = tempFile.renameTo(xmlFile);
         }

         if (!fileRenamed)
         {
           if (m_log.isFineEnabled())
           {
             m_log.fine("Error renaming " + tempFile + " to " + xmlFile + " for " + emdURL);
           }

           JDBCUtil.forceTransactionRollback(conn);
           xmlFile = null;
         }
       }

       if (xmlFile != null)
       {
         conn.commit();
       }
     }
     catch (CacheMaxLimitReachedException ce)
     {
       if (m_log.isFineEnabled())
       {
         m_log.fine("Receiver connection pool maxed out. " +
                    ce.getMessage());
       }
       xmlFile = null;
       //Just throw this one to the caller so it can handle the too busy request.
       throw ce;
     }
     catch (Exception ex)
     {
       if (m_log.isFineEnabled())
       {
         m_log.fine(ex.getMessage(), ex);
       }

       JDBCUtil.forceTransactionRollback(conn);
       xmlFile = null;
     }
     finally
     {
       JDBCUtil.close(conn, stmt);
     }


     return xmlFile;
   }

  /**
   * Returns true or false depending on whether or not the file
   * is ready for loading.  SharedFilesystem just needs one message,
   * which indicates to us that this is a valid single file for the load
   *
   * @param xmlFile
   * @return boolean
   */
  public boolean isFileReady(File xmlFile)
  {
    return true;
  }

  /**
   * Returns the load designator for which a file has been
   * found which needs loading
   *
   * @return String
   */
  public String getLoadDesignator()
  {
    //We have to acquire the lock here, both looking at readyList and modifying it.
    synchronized (m_listenList)
    {
      if (m_readyList.size() > 0)
      {
        String loadDesignator = (String)m_readyList.remove(0);
        // A designator handed out is tracked as processing until returnLoadDesignator removes it.
        m_processingList.put(loadDesignator, loadDesignator);

        return loadDesignator;
      }
      else
      {
        return "$";
      }
    }
  }

  /**
   * Retrieve data off of the shared filesystem
   *
   * @param loadDesignator
   * @return File the name of the file enqueued for processing
   * @throws Exception
   */
  public File getFileForLoading(XMLLoaderContext ctxt, String loadDesignator) throws Exception
  {
    File loadFile = null;
    OracleCallableStatement stmt = null;
    Connection conn = null;
    String msg = null;
    RAW msgId = null;
    int processedCount = 0;

    try
    {
      conn = ctxt.getConnection();
      stmt = ctxt.getCallableStatement(DEQUEUE_BROWSE_SQL);
     }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Error in preparing dequeue statement " +
                        e.getMessage());
      }

      throw e;
    }

    // Messages whose XML file is gone are consumed and skipped, at most
    // BATCH_DEQUEUE_MISSING_FILES (50) per call. If all 50 are missing, null is returned and the
    // designator is retried on a later pass.
    while(processedCount < BATCH_DEQUEUE_MISSING_FILES)
    {
      try
      {
        stmt.clearParameters();
        // msgId is cleared each pass so an error never leaves an earlier message's id behind.
        msgId = null; //Cannot reuse.
        stmt.setString(1, loadDesignator);
        stmt.setInt(2, 0);
        stmt.registerOutParameter(3, java.sql.Types.VARCHAR);
        stmt.registerOutParameter(4, oracle.jdbc.OracleTypes.RAW);
        stmt.execute();
        msg = stmt.getString(3);
        msgId = stmt.getRAW(4);
        ctxt.setHoldingLock(true);
        // The message id is kept per thread because processedFileForDesignator, called later on
        // the same loader thread, consumes exactly this message. A different thread would see its
        // own id or null.
        m_msgId.set(msgId);

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Got file message:" + msg + ":msgid:" + msgId.stringValue());
        }
      }
      catch (SQLException e)
      {
        // Error 20250 means another process holds this designator. The thread sleeps
        // LOCK_FILE_WAIT (10) seconds and returns null rather than spinning on the lock.
        if (e.getErrorCode() == 20250)
        {
          if (m_log.isFinestEnabled())
          {
            m_log.finest("Could not acquire lock, sleeping before retry: " +
                         e.getMessage());
          }

          //Resource is busy, another process has the same load designator, sleep and try later
          try
          {
            Thread.sleep(LOCK_FILE_WAIT * 1000);
          }
          catch (Exception ex)
          {}

          loadFile = null;
          return loadFile;
        }
        else if (e.getErrorCode() == DEQUEUE_TIMEOUT)
        {
          //No message found for dequeue, go to next load designator
          loadFile = null;
          return loadFile;
        }
        else //Just throw the other exceptions for the main loop to retry on.
        {
          if (m_log.isFineEnabled())
          {
            m_log.fine("Error in dequeue filename: " + e.getMessage());
          }

          throw e;
        }
      }

      loadFile = new File(m_recvDir, msg + ".xml");

      //If we find a message without a corresponding xml file in the
      //receive directory, we have to get rid of the message.
      if (loadFile.exists())
      {
        break;
      }
      else
      {
        if (m_log.isFineEnabled())
        {
          m_log.fine(loadFile + " not found. Skipping...");
        }

        processedFileForDesignator(ctxt, loadDesignator);

        //Force a keepalive, since the loop can potentially take a while
        ctxt.keepAlive();

        processedCount += 1;
        loadFile = null;
      }
    }

    return loadFile;
  }


  /**
   * Consumes the last dequeued message once loading of its file
   * is completed
   *
   * @param ctxt Loader context
   * @param loadDesignator
   */
  public void processedFileForDesignator(XMLLoaderContext ctxt, String loadDesignator)
                                                          throws Exception
  {
     OracleCallableStatement stmt = null;
     Connection conn = null;
     RAW msgId = null;

     try
     {
      conn = ctxt.getConnection();
      stmt = ctxt.getCallableStatement(DEQUEUE_CONSUME_SQL);
      stmt.clearParameters();
      msgId = (RAW)m_msgId.get();
      stmt.setString(1, loadDesignator);
      stmt.setInt(2, 0);
      stmt.setRAW(3, msgId);
      stmt.execute();

      // The lock flag is cleared before the commit that ends the transaction.
      ctxt.setHoldingLock(false);
      conn.commit();

      if (m_log.isFinestEnabled())
      {
        m_log.finest("Marked file as proccessed and released lock, msgid:" + msgId.stringValue());
      }
     }
     catch (SQLException e)
     {
       //The message is already gone, nothing left to consume.
       if (e.getErrorCode() == DEQUEUE_TIMEOUT ||
           e.getErrorCode() == DEQUEUE_NO_MSG_WITH_ID)
       {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("File already processed: " + e.getMessage());
        }
       }
       else
       {
         if (m_log.isFineEnabled())
         {
           m_log.fine("Error in marking file as processed (dequeue)" +
                           e.getMessage());
         }

         throw e;
       }
     }
  }

  /**
   * Handles files that have failed to be processed by a background
   * loader
   *
   * @param loadDesignator Queue the file was dequeued off of
   */
  public void failedFileForDesignator(XMLLoaderContext ctxt, String loadDesignator) throws Exception
  {
    OracleCallableStatement stmt = null;
    Connection conn = null;
    RAW msgId = null;

    // Only the designator lock is released. The message is not consumed here, so it stays queued.
    if (ctxt.getHoldingLock())
    {
      conn = ctxt.getConnection();
      stmt = ctxt.getCallableStatement(RELEASE_LD_LOCK_SQL);
      stmt.execute();

      ctxt.setHoldingLock(false);
      if (m_log.isFinestEnabled())
      {
        m_log.finest("Released lock on designator" + loadDesignator);
      }
    }
  }

  /**
   * After a load has finished, the load designator used is
   * returned
   *
   * @param loadDesignator
   */
   public void returnLoadDesignator(String loadDesignator)
   {
    synchronized (m_listenList)
    {
      m_processingList.remove(loadDesignator);

      //Listen on it again if it is still monitored.
      if (m_monitoredList.containsKey(loadDesignator))
      {
        // A returned designator goes to the end of the listen list.
        m_listenList.addLast(loadDesignator);
      }
    }
  }


  //lockfiles are not used for shared filesystem task scheduling model
  public boolean prepareLoadFile(File loadFile) throws Exception
  {
    return true;
  }


  //stub. lockfiles are not used for shared filesystem task scheduling model
  public void removeLockFile(File loadFile) {}

  
  /**
   * Returns the number of files to dequeue in one batch.
   *
   * @return int
   */
  public int getBatchFileCount()
  {
    // Configured by em.loader.sharedfs.dequeue_batch_size, default 15.
    return m_dequeue_batch_size;
  }


  private static void setSubDirCount(int cnt)
  {
    // Admin messages change the count through DIR_LOCK_OBJ.
    synchronized(DIR_LOCK_OBJ)
    {
      m_subDirCnt = cnt;
    }
  }

}
