package oracle.sysman.provision.dsvc.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.dal.AQCommand;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.dal.NoConnectionException;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.util.OmsProperties;
import oracle.sysman.provision.dsvc.util.UnaryFunction;
import oracle.sysman.provision.dsvc.util.UnaryFunctionThread;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

// to centrally control all the resources used by the deployment service. For e.g. connections etc.
public class DSVCDepot
{
  public static final String DIR_DSVC_LOGS   = "dsvcLogs";
  public static final String DIR_SYSMAN_LOG  = "sysman" + File.separator + "log";
  public static final String LOG_EXT         = ".log";
  public static final String UNDER_SCORE     = "_";

  public static final String ORACLE_HOME     = "ORACLE_HOME";
  public static final String USER_HOME       = "user.home";
  public static final String DBCONTROL_REPOS_MODE = "SYSAUX";


  private static final DSVCDepot s_oInstance = new DSVCDepot();
  private static final Log4jLogger  s_oLog = Log4jLogger.getLogger(DSVCDepot.class);

  public static DSVCDepot instance()
  {
    return s_oInstance;
  }

  // sweep instance log directory every 15 minutes to remove old log files
  private static long INSTANCE_SWEEP_INTERVAL = 900000L;
  private static int  DEQUEUE_INTERVAL = 15;

  //5 sec time out for data base control mode 
  private static int  DEQUEUE_INTERVAL_DBCONTROL = 5;
  
  //sleep for 10 seconds in-between database control mode dequeue  
  private static int  DEQUEUE_INTERVAL_SLEEP_DBCONTROL = 10000;
  

  private Object m_oLock = new Integer(1);
  private ThreadLocal<DeploymentServiceContext> m_oDsvcContext;
  private ConnectionService m_oConnService;
  private UnaryFunction     m_oUnaryFunctionThread;
  private AutoDeploymentServiceContext m_oApctx;
  private String            m_sHostURL;
  private String            m_sOmsGUID;
  private AQThread          m_oAqThread;
  private Timestamp         m_oStartedOn;
  private String            m_sInstanceLogDir;
  private boolean           m_bPendingShutdown;
  private boolean           m_isDBControlMode;
  private String            m_repositoryMode;

  private boolean           m_isConGranted;
  private Object            m_isConGrantedLck;
  private Connection        m_repoCon;

  private Map<Object, Thread> m_thLckMap;
  private Thread              m_threadWithCon;

  private long              m_startTime = -1L;

  private DSVCDepot()
  {
    m_oDsvcContext = new ThreadLocal();
    m_isConGranted = false;
    m_isConGrantedLck = new Object();

    m_repoCon = null;

    m_thLckMap = Collections.synchronizedMap(new LinkedHashMap<Object, Thread>());;

    m_threadWithCon = null;

  }                              

  public void setDeploymentServiceContext(DeploymentServiceContext dsvc)
  {
    m_oDsvcContext.set(dsvc);
  }

  public DeploymentServiceContext getDeploymentServiceContext()
  {
    return m_oDsvcContext.get();
  }

  public void releaseRepoConnection() throws Exception
  {
    String logMsg = getClassName() + " releaseConnection:";

    Thread curTh = Thread.currentThread();

    debug(logMsg +  " begin thread: " + curTh.getName()); 
    
    if(!m_isDBControlMode )
    {
      debug(" dbcontrolMode: " + m_isDBControlMode +  " no-op. "); 

      debug(logMsg +  " end thread: " + curTh.getName()); 

    }

    // Only the thread that was granted the shared connection may release it; calls from any other
    // thread only log.
    if ( m_isConGranted && (curTh == m_threadWithCon) )
    {
      debug(logMsg + " releasing connection: "+  m_repoCon + " thread: " + curTh.getName() +  
              " wait map contents: " + m_thLckMap); 

      // The grant flag and owner are cleared before a waiter is notified, under the same lock that
      // createRepoConnection takes to grant the connection; the notified waiter then asks again.
      synchronized(m_isConGrantedLck)
      {
        m_isConGranted = false;

        m_threadWithCon = null;

        // only one thread can resume at any given time 

        if (!m_thLckMap.isEmpty())
        {
          // The map keeps insertion order, so the first key is the thread that has waited longest
          // and is notified first.
          Object lckObj = m_thLckMap.keySet().iterator().next();

          Thread th = null;

          synchronized(lckObj)
          {
            //remove the lock  obj / thread pair from the map
            th = m_thLckMap.remove(lckObj);

            debug(logMsg + " current thread: " + curTh.getName() + " notifying thread: " + 
                    th.getName() + " lock: " + lckObj +  " wait map contents: " + 
                    m_thLckMap);

            lckObj.notify();
          }
          debug(logMsg + " current thread: " + curTh.getName() + 
                  " notified thread: " + th.getName() + " lock: " + lckObj +  " wait map contents: " + 
                  m_thLckMap);
        }
        else
          debug(logMsg + " no thread waiting for repository connection " + "thread : " + 
                  curTh.getName() + " wait map contents: " + m_thLckMap);
      }
    } 
    else
    {
      debug(logMsg + " current thread: " + curTh +  " thread with con: " + m_threadWithCon +  
              " isConGranted: " + m_isConGranted + ". Connection will not be released."); 
    }

    debug(logMsg +  " end thread: " + curTh.getName()); 

  }

  public Connection createRepoConnection() throws SQLException
  {
    String logMsg = getClassName() + " createConnection:";

    Thread curTh = Thread.currentThread();

    debug(logMsg +  " begin thread: " + curTh.getName()); 

    // Outside database control mode every caller gets its own new connection and no grant is
    // recorded.
    if(!m_isDBControlMode )
    {
      debug(" dbcontrolMode: " + m_isDBControlMode +  " returning new conneciton. ");
      
      debug(logMsg +  " end thread: " + curTh.getName()); 

      return createRepositoryConnectionImpl();
    }

    // In database control mode one repository connection is shared. If it is already granted, this
    // thread parks on its own lock object until releaseRepoConnection picks it from the map and
    // notifies it, and then asks again.
    while (true)
    {
      Object lckObj = new Object();

      // only one thread can access this code section at given any time  
      synchronized(m_isConGrantedLck)
      {
        if (!m_isConGranted)
        {
          // The shared connection is reopened lazily; closeConnection sets m_repoCon to null when it
          // closes it, so the next grant builds a new one.
          if ( m_repoCon == null || m_repoCon.isClosed())
          {
            m_repoCon = null;

            debug(logMsg + " thread: " + curTh.getName() + " repository connection null, " + 
                    "creating now." );

            m_repoCon = createRepositoryConnectionImpl();

          }

          debug(logMsg + " granting repository connection: "+  m_repoCon + " to thread: " + 
                  curTh.getName() +  " wait map contents: " + m_thLckMap) ;

          m_isConGranted = true;

          m_threadWithCon = curTh;
          break;
        }

        //add the lock object and the thread to the map 
        m_thLckMap.put(lckObj,curTh);
      }

      synchronized(lckObj)
      {
        debug(logMsg + " wait start thread: " + curTh.getName() + 
                " lock: " + lckObj + " wait map contents: " + m_thLckMap) ;
        try
        {
          // releaseRepoConnection removes the lock object from the map before it notifies
          while (m_thLckMap.containsKey(lckObj))
            lckObj.wait();
        }
        catch(Exception ex)
        {
          // An interrupted wait is reported as SQLException so callers deal with a single
          // exception type.
          SQLException sqe = new SQLException("Exception caught while waiting for repository " + 
                                              "connection  thread: " + 
                                              curTh.getName() + " message: " + ex.getMessage());
          sqe.initCause(ex);
          throw sqe;
        }
      }

      debug(logMsg +  " wait end : " + curTh.getName() + " lock: " + lckObj + 
              " wait map contents: " + m_thLckMap) ;
    }

    debug(logMsg +  " end thread: " + curTh.getName()); 

    return m_repoCon;
  }

  private Connection createRepositoryConnectionImpl() throws SQLException
  {
    String logMsg = getClassName() + " createRepositoryConnectionImpl:";
    Thread curTh = Thread.currentThread();
    Connection conn = null;
    debug(logMsg +  " begin thread: " + curTh.getName());

    // Without a connection service, the connection comes from the calling thread's context and may
    // be null when no context is set.
    if(m_oConnService != null)
    {
      debug(logMsg + " thread: " + curTh.getName() + " creating " +
              "repository connection from connection service." );
      
      m_oConnService.blockUntilValid();
      conn = m_oConnService.getSystemConnection();
      
      // Connections from the connection service are used with autocommit off, so work must be
      // committed or rolled back by its users.
      conn.setAutoCommit(false);
      
    }
    else
    {
      debug(logMsg + " thread: " + curTh.getName() + " getting " + 
              "repository connection from getRepoConnection." );
      
      conn = getRepoConnection();
    }

    debug(logMsg +  " end thread: " + curTh.getName());

    return conn;
  }


  public void closeConnection(Connection c)
  {
    Thread curTh = Thread.currentThread();
    String lastMsg = getClassName() + " closeConnection thread: " + curTh.getName();

    debug(lastMsg + " begin thread: " + curTh.getName() ); 

    // Shares the grant lock so that closing the shared connection never interleaves with handing
    // it to another thread.
    synchronized(m_isConGrantedLck)
    {
      try
      {
        // Uncommitted work is rolled back before the connection is closed.
        JDBCUtil.forceTransactionRollback(c);
        if ( (c != null) && ( !c.isClosed() ))
        {
          debug(lastMsg + " thread: " + curTh.getName() + " closing connectoin."); 

          JDBCUtil.close(c);

          debug(lastMsg + " thread: " + curTh.getName() + " connectoin closed.");
        }

        // Forgets the shared connection so createRepoConnection opens a new one on the next grant.
        if ( c == m_repoCon )
          m_repoCon = null;
      } catch(SQLException sqe)
      {
        warn("Error closing connection", sqe);
      }
    }

    debug(lastMsg +  " end thread: " + curTh.getName());

  }

  public void setConnectionService(ConnectionService conn)
  {
    m_oConnService = conn;
  }

  public void startup()
  {
    // startup runs in the context of the background worker, whose connection it releases below
    getUnaryFunctionThread();
    setDeploymentServiceContext(m_oApctx);
    try
    {
      // establishing repository mode, either dbcontrol or remote repository 
      initRepositoryMode(); 

      //  establish oms status here 
      m_sOmsGUID = DepSvcDataSource.instance().saveOmsStatus(getHostURL(), "U");

      //oms dequeue command time stamp  
      m_oStartedOn = DepSvcDataSource.instance().getSysDate();

      m_oAqThread = new AQThread("ProvisioningAQDaemon");
      m_oAqThread.start();

      // release the connection 
      m_oApctx.releaseConnection();

      // the worker's library context, on the connection that the start opened for it
      getUnaryFunctionThread().execute(new Runnable()
      {
        public void run()
        {
          LibraryAccessUtil.setLibraryContext();
        }
      });

    }
    catch(SQLException e)
    {
      warn(e.toString(), e); 
    }

    cleanupOldLckFiles();

    // Set even when startup hit an SQLException, so isStarted is true after every startup call.
    m_startTime = System.currentTimeMillis();
  }

  public void cleanupOldLckFiles()
  {
    // remove lck files from the log dir
    File dir = new File(getInstanceLogDir());
    if (dir.exists())
    {
      File[] f = dir.listFiles(
          new FilenameFilter()
          {
            public boolean accept(File dir, String name)
            {
              return name.endsWith(".lck");
            }
          });
      // listFiles returns null when the directory cannot be read.
      if (f != null)
        for (int i = 0; i < f.length; i++)
          f[i].delete();
    }
  }

  public void shutdown()
  {
    String thName = Thread.currentThread().getName();

    String lastMsg = getClassName() + " shutdown: thread: " + thName; 

    debug(lastMsg + " begin");

    final Object lock = new Integer(0);

    // release the connection in B/G thread...
    m_bPendingShutdown = true;

    if (isStarted())
    {
      executeInBackground(new Runnable(){
        public void run()
        {
          try
          {
            DepSvcDataSource.instance().saveOmsStatus(DSVCDepot.this.getHostURL(), "D");
          } catch(Exception ex)
          {
            DSVCDepot.this.warn("Error saving oms status", ex);
          }

          m_bPendingShutdown = false;

          synchronized(lock)
          {
            lock.notify();
          }
        }
      });

      // The flag is checked again after each wait, so a notify that happens before this thread
      // waits costs at most one 10 second timeout.
      while(m_bPendingShutdown)
      {
        debug(lastMsg + " waiting for shutdown");
        try
        {
          synchronized(lock)
          {
            lock.wait(10000);
          }
        }
        catch(InterruptedException e)
        {
          warn("Interrupted during sleep.", e);
        }
      }

      debug(lastMsg + " shutting down unaryFunction thread");

      // The close is queued on the worker thread before that thread is shut down, so it runs on
      // the thread that owns m_oApctx.
      if (m_oUnaryFunctionThread instanceof UnaryFunctionThread)
      {
        m_oUnaryFunctionThread.execute(new Runnable()
                                       {
          public void run()
          {
            try
            {
              m_oApctx.closeConnection();
            }
            catch(Exception ex)
            {
              DSVCDepot.this.warn("Error closing connection", ex);
            }
          }
        });


        ((UnaryFunctionThread)m_oUnaryFunctionThread).shutdown();
      }

      debug(lastMsg + " shutting down aq thread");
      if (m_oAqThread != null)
        m_oAqThread.shutdown();

      debug(lastMsg + " closing connection autodsvc context : " + m_oApctx);

      if(m_oApctx != null){
        debug(lastMsg + " closing connection in autodsvc context");
        m_oApctx.closeConnection();
      }

      debug(lastMsg + " closing connection m_repoCon : " + m_repoCon);

      if ( m_repoCon != null )
      {
        debug(lastMsg + " closing connection m_repoCon : " + m_repoCon);
        instance().closeConnection(m_repoCon);

      }

      debug(lastMsg+ " end");

      //indicate shut down to DSVCDepot
      m_startTime = -1;
    }
    else
    {
      debug(lastMsg + " startup thread not started");
      debug(" end");
    }
  }

  public boolean isStarted()
  {
    return (m_startTime > 0);
  }

  public long getUpTime()
  {
    if (isStarted())
      return System.currentTimeMillis() - m_startTime;
    return -1;
  }

  public void setHostURL(String url)
  {
    m_sHostURL = url;
  }

  public String getHostURL()
  {
    return m_sHostURL;
  }

  public String getOmsGUID()
  {
    return m_sOmsGUID;
  }

  public Connection getRepoConnection()
  {
    DeploymentServiceContext ctx = getDeploymentServiceContext();
    if (ctx != null)
    {
      try
      {
        return ctx.getConnection();
      }
      catch(Exception ex)
      {
        warn("Error getting repository connection", ex);
        return null;
      }
    } else
      return null;
  }

  public void executeInBackground(final Runnable r)
  {
    getUnaryFunctionThread().execute(r);
    // Every background task is followed by a release, so a shared repository connection taken by
    // the task is handed back right after it.
    getUnaryFunctionThread().execute(new Runnable()
                                     {
      public void run()
      {
        try
        {
          m_oApctx.releaseConnection();
        }
        catch(Exception ex)
        {
          DSVCDepot.this.warn("Error releasing connction", ex);
        }
      }
    });
  }
 
  public UnaryFunction getUnaryFunctionThread()
  {

    // Checked a second time under m_oLock so that only one worker thread and one context are ever
    // created.
    if (m_oUnaryFunctionThread == null)
    {
      synchronized(m_oLock)
      {
        if (m_oUnaryFunctionThread == null)
        {
          UnaryFunctionThread t = new UnaryFunctionThread("ProvisioningDaemon", new UnaryFunction()
                {
            static final long serialVersionUID = 7587493973681095702L;

            public Object execute(Object obj)
            {
              if (obj instanceof Runnable)
              {
                ((Runnable)obj).run();
              }
              return null;
            }
          });

          t.start();

          m_oApctx = new AutoDeploymentServiceContext();

          // This task is queued first, so every later task on the worker thread runs with m_oApctx
          // as its thread-local context.
          t.execute(new Runnable(){
            public void run()
            {
              DSVCDepot.instance().setDeploymentServiceContext(m_oApctx);
            }
          });

          m_oUnaryFunctionThread = t;
        }
      }
    }

    return m_oUnaryFunctionThread;
  }

  public String getUser()
  {
    DeploymentServiceContext ctx = getDeploymentServiceContext();
    if (ctx != null)
    {
      try
      {
        return ctx.getUser();
      }
      catch(Exception ex)
      {
        s_oLog.error("Unable to get username", ex);
        return null;
      }
    }
    else
      return null;
  }

  public void debug(Object msg)
  {
    s_oLog.debug(msg);
  }

  public void debug(Object msg, Throwable t)
  {
    s_oLog.debug(msg, t);
  }

  public void warn(Object msg)
  {
    s_oLog.warn(msg);
  }

  public void warn(Object msg, Throwable t)
  {
    s_oLog.warn(msg, t);
  }

  public String getInstanceLogDir()
  {
    if (m_sInstanceLogDir == null)
    {
      String oracleHome = System.getProperty(ORACLE_HOME);

      String emHome = null;
      String emLogDir = null;

      try
      {
        OmsProperties omsProps = new OmsProperties();
        emHome = omsProps.getEmHome();
        emLogDir = omsProps.getEmLogDirectory();
      }
      catch(IOException ioe)
      {
        warn("Failed to get EMHome, will use ORACLE_HOME", ioe);
        emHome = oracleHome;
        emLogDir = oracleHome + File.separator + DIR_SYSMAN_LOG;
      }

      String dirLoc = null;

      // The user home directory is used only when emHome is null.
      if (emHome == null) {
        dirLoc = System.getProperty(USER_HOME);
        dirLoc += File.separator + DIR_DSVC_LOGS;
      }
      else {
        dirLoc = emLogDir + File.separator  + DIR_DSVC_LOGS;
      }

      if(!(new File(dirLoc)).exists())
        (new File(dirLoc)).mkdirs();

      // Computed once and cached; later calls return the same path.
      m_sInstanceLogDir  = dirLoc;
    }
    return m_sInstanceLogDir;
  }

  public String getClassName()
  {
    String cls = this.getClass().getName();

    // For example "a.b.DSVCDepot" gives "DSVCDepot"; a name without a dot gives idx -1 and is
    // returned whole.
    int idx = cls.lastIndexOf(".");

    return cls.substring(idx+1);
  }

  private void initRepositoryMode() throws SQLException
  {
    Connection con  = createRepositoryConnectionImpl();
    try
    {
      m_repositoryMode = DepSvcDataSource.instance().getRepositoryMode(con);
    }
    finally
    {
      closeConnection(con);
    }

    // The mode string is compared ignoring case.
    if ( DBCONTROL_REPOS_MODE.equalsIgnoreCase(m_repositoryMode) ) 
    {
    	//repository is installed in database control 
    	m_isDBControlMode = true;
    }
    else
    {
     //repository is installed in a remote database 	
      m_isDBControlMode = false;
    }

  }

  /**
   * AQThread - thread that runs in the context of provisioning user.
   * It dequeues commands from AQ or the repository at every DEQUEUE_INTERVAL second(s).
   */
  class AQThread extends Thread
  {
      AutoDeploymentServiceContext ctx;
      boolean              isRunning;

    AQThread(String name)
    {
      super(name);
    }

    // sweep instance log directory every 15 minutes to remove old log files
    long sweepCount = 0L;

    /**
     * run holds this thread's monitor for the whole loop, so the synchronized block in shutdown
     * only proceeds after the loop has exited.
     */
    public synchronized void run()
    {
      isRunning = true;

      ctx = new AutoDeploymentServiceContext();
      setDeploymentServiceContext(ctx);

      int exceptionCount = 0;
      while(isRunning) {
        try {
        	
          // pull work off of the AQ usually blocks for
          // dequeueInterval seconds if no requests are available
 
          // timeout the database control user for 5 second dequeue               
           
          int dequeueInterval = DSVCDepot.this.m_isDBControlMode?DEQUEUE_INTERVAL_DBCONTROL:DEQUEUE_INTERVAL;  
           

          AQCommand cmd = DepSvcDataSource.instance().dequeueRequest(DSVCDepot.this.m_sOmsGUID, dequeueInterval);

          // The connection is released right after each dequeue, so in database control mode other
          // threads can take the single shared connection.
          ctx.releaseConnection();

          if ( DSVCDepot.this.m_isDBControlMode )
          {
        	  try
        	  {
        		  // The extra 10 second pause in database control mode leaves the shared
        		  // connection free for other threads between polls.
        		  Thread.sleep(DEQUEUE_INTERVAL_SLEEP_DBCONTROL);
        	  }
        	  catch (InterruptedException ie)
        	  {
        		  warn(Thread.currentThread().getName() + " interrupted." , ie);
        	  }
          }

          try {
            // only process commands queued after this OMS started; 
            // older commands have already been processed  
            if (cmd != null && m_oStartedOn.before(cmd.getTimestamp()))
              // ...execute it
              cmd.execute();
          } catch(SQLException e) {
            s_oLog.warn("AQThread", e);
          } 

          // increment the sweep count that will determine when
          // to purge old log files
          sweepCount += (1000L * DEQUEUE_INTERVAL);
          if (sweepCount >= INSTANCE_SWEEP_INTERVAL) {

            // reset the counter
            sweepCount = 0L;

            // ...and sweep log files
            executeInBackground(new Runnable(){
              public void run()
              {

                DeploymentInstanceImpl.sweepLoggers();

              }
            });
          }
        }
        catch(NoConnectionException e) {
          // attempt a sane reconnect as fast as possible 
          try {
            // A missing connection is retried after 1 second and does not count toward the
            // exception limit.
            sleep(1000L);
          }
          catch(InterruptedException ie) {
            s_oLog.warn("Interrupted during sleep.", ie);
          }
        }
        catch(Exception e) {

          // A lost connection is closed so the next getConnection opens a new one.
          if (e instanceof SQLException && DepSvcDataSource.isConnectionLost((SQLException)e))
            ctx.closeConnection();

          // log the exception
          s_oLog.error("AQThread", e);

          // The counter is never reset, so the loop ends on the 102nd exception in total, whether
          // or not the exceptions were consecutive.
          if(exceptionCount++ > 100)
            break;
        }
      }

      // thread is exiting
      ctx.closeConnection();
    }

    public void shutdown()
    {
      // shutdown AQ thread
      isRunning = false;
      // Waits for run to leave its loop, then closes the thread's connection.
      synchronized (this)
      {
        ctx.closeConnection();
      }
    }
  }


  /**
   * This class is the DeploymentServiceContext used by requests running
   * on the message pull thread and the maintenance thread.
   */

  public class AutoDeploymentServiceContext implements DeploymentServiceContext
  {
    DSVCConnection m_oConn;
    String m_sUser;

    AutoDeploymentServiceContext()
    {
    }

    public Connection getConnection()
    {
      try
      {
        // A missing or closed connection is replaced; in database control mode releaseConnection
        // drops the shared one, so it is taken again with a new grant. If opening fails, the
        // warning is logged and null is returned.
        if (m_oConn == null || m_oConn.isClosed())
        {
          if (m_oConn != null)
            closeConnection();

          m_oConn = new DSVCConnection(createRepoConnection());

          m_oConn.setAction(Thread.currentThread().getName());

          LibraryAccessUtil.setLibraryContext();

          // m_sUser is set only after a connection has been opened; releaseConnection and
          // closeConnection use it as the sign that this context holds one.
          m_sUser = DepSvcDataSource.instance().getRepositoryOwner();
        }
      } catch(SQLException e)
      {
        warn(e.toString(),e);

        // A connection left without its user is not kept; a grant taken for it is handed back.
        if (m_sUser == null)
        {
          try
          {
            releaseRepoConnection();
          }
          catch(Exception ex)
          {
            DSVCDepot.this.warn("Error releasing connection.", ex);
          }

          if (!DSVCDepot.this.m_isDBControlMode && m_oConn != null)
            DSVCDepot.this.closeConnection(m_oConn);

          m_oConn = null;
        }
      }

      return m_oConn;
    }

    public String getUser()
    {
      return m_sUser;
    }

    public void releaseConnection()
    {
      if (m_sUser != null)
        try
        {
          releaseRepoConnection();
        }catch(Exception ex)
        {
          DSVCDepot.this.warn("Error releasing connection.", ex);

        }

      // In database control mode, clearing m_sUser makes later release and close calls skip
      // releaseRepoConnection until getConnection sets it again, and the shared connection is
      // dropped so that getConnection waits for a new grant.
      if ( DSVCDepot.instance().m_isDBControlMode )
      {
        m_sUser = null;
        m_oConn = null;
      }

    }

    public void closeConnection()
    {
      if (m_sUser != null)
        try
        {
          // The connection is released before it is closed, so a thread waiting for it is notified
          // first.
          releaseRepoConnection();

          DSVCDepot.this.closeConnection(m_oConn);

        }catch(Exception ex)
        {
          DSVCDepot.this.warn("Error closing connection.", ex);

        }

      m_oConn = null;
      m_sUser = null;
    }
  }
}
