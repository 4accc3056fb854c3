package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.loader.MgmtLoaderCallbackListener;
import oracle.sysman.emSDK.loader.MgmtLoaderFileContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.emdrep.util.LRUCacheEventListener;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
  A context class that manages statement and connection information for
  the document processing classes.
*/
public class XMLLoaderContext 
implements TaskCallback, LRUCacheEventListener
{
  // Properties specific to the loader
  public static final String  EMD_LOADER_TIMEOUT_INITPROP            = "oracle.sysman.eml.mntr.emdLoaderTimeout";
  public static final String  EMD_LOADER_PROC_TIMEOUT_INITPROP       = "em.loader.procTimeout";
  public static final String  EMD_LOADER_SAVE_DUPLICATE_METRIC_ERROR_FILE = "em.oms.loader.saveDuplicateMetricErrorFile";
  public static final int     DEFAULT_TIMEOUT                        = 900;
  public static final int     DEFAULT_PROC_TIMEOUT                   = 900;
  public static final int     MIN_TIMEOUT                            = 300;
  public static final boolean DEFAULT_SAVE_DUPLICATE_METRIC_ERROR_FILE = false;
  public static final String  COMMIT_INTERVAL_INITPROP               = "CommitInterval";
  public static final int     DEFAULT_COMMIT_INTERVAL                =   500;
  public static final String  METADATA_COMMIT_INTERVAL_INITPROP      = "MetadataCommitInterval";
  public static final int     METADATA_COMMIT_INTERVAL               =    50;
  public static final String  SEVERITY_COMMIT_INTERVAL_INITPROP      = "SeverityCommitInterval";
  public static final int     SEVERITY_COMMIT_INTERVAL               =     1;
  public static final String  ENABLE_BATCHING_INITPROP               = "em.loader.enableBatching";
  public static final String  ENABLE_METADATA_CACHE_INITPROP         = "em.loader.enableMetadataCache";  
  public static final String  BATCH_UPDATE_SIZE_INITPROP             = "BatchUpdateSize";
  public static final int     DEFAULT_BATCH_SIZE                     =    14;
  public static final int     MIN_BATCH_SIZE                         =     1;
  private static final int    MAX_FILE_ERRORS                        =   50;
 
  private static final String OMS_LOADER_CHAR_CHUNK                  = "em.oms.loader.charChunks";  
  private static final String OMS_LOADER_LOG_BIND_VALUES             = "em.oms.loader.logBindValues";  

  private static final String OMS_LOADER_EXPAND_ENTITY_REF           = "em.oms.loader.expandEntityRef";
  
  public static final int     METADATA_FILE_LOADER                   = 1;
  public static final int     STATE_FILE_LOADER                      = 2;
  public static final int     UPLOAD_ON_DEMAND_LOADER                = 3;
  public static final int     DATA_FILE_LOADER                       = 4;
  
  // The different handler statement types for a table
  public static final int     DEFAULT_HANDLER                        = 0;
  public static final int     PLSQL_ROWSET_HANDLER                   = 1;
  public static final int     PLSQL_ROWSET_DELETE_HANDLER            = 2;

  // Error Types for actionErrors
  public static final int     ERROR_TYPE_OTHER                       = 0;
  public static final int     ERROR_TYPE_REPOS                       = 1;
  public static final int     ERROR_TYPE_XML                         = 2;

  public static final String NLS_DATE_FORMAT      = "YYYY-MM-DD HH24:MI:SS";
  public static final String NLS_TIMESTAMP_TZ_FORMAT        =
                                                        "YYYY-MM-DD HH24:MI:SS TZR";
  public static final String DELETE_ACTION = "DELETE";
  
  /** The minimum connection timeout key. */
  public static final String MIN_CONNECTION_REFRESH_TIME_KEY =
    "em.loader.minConnRefreshTime";
  
  /** The maximum connection timeout key. */
  public static final String MAX_CONNECTION_REFRESH_TIME_KEY =
    "em.loader.maxConnRefreshTime";
  
  /** The minimum connection timeout default value. */
  public static final int DEFAULT_MIN_CONNECTION_REFRESH_TIME = 900;
  
  /** The maximum connection timeout default value. */
  public static final int DEFAULT_MAX_CONNECTION_REFRESH_TIME = 1800;
  
  /** Loader sql trace property */
  public static final String EXTENDED_SQL_TRACE = "em.loader.extendedSQLTrace";
  
  /** Loader sql trace flag */
  public static boolean s_loaderExtendedSQLTraceON = false;
  
  /** Loader sql trace file type property */
  public static String s_loaderExtendedSQLTraceFileType = ""; 
  
  private boolean m_loaderExtendedSQLTraceON = false;
  
  public static final String ALL = "ALL";
  public static final String OFF = "OFF";
  
  /**
   * a hashmap to hold the targetTypes being processed currently
   */
  private HashMap m_currentProcessingTargetType = null;
  
  /**
   * Cache for storing currently metrics data
   */  
  private HashMap m_currentMetricsData = new HashMap(100);
  
  /**
   * CachE for Storing metric data corresponding to string values 
   */
  private HashMap m_stringMetricsData = new HashMap();
  
  /**
   * These formats match NLS_DATE_FORMAT and NLS_TIMESTAMP_TZ_FORMAT above. Date values bound as
   * strings rely on them, so both must change together.
   */
  private static final String SET_SESSION_PARAMS_SQL = "begin "
	  + " execute immediate"
	  + "   'alter session set NLS_DATE_FORMAT=''YYYY-MM-DD HH24:MI:SS'''; "
	  + "execute immediate"
	  + "   'alter session set NLS_TIMESTAMP_TZ_FORMAT=''YYYY-MM-DD HH24:MI:SS TZR''';"
	  + "end;";

  private static final String LOG_ERROR_SQL =
        "BEGIN MGMT_LOG.LOG_ERROR(?,?,?,NULL,?,?,?); END;";


  private static final String LOG_MODULE_NAME = "LOADER";

  /**
   * Takes the table name and returns three cursors: key columns, LOB columns and handlers, read in
   * that order by getTableObject.
   */
  private static final String TABLE_OBJECT_SQL =
        "BEGIN EMD_LOADER.GET_TABLE_OBJECT(?, ?, ?, ?); END;";
        
  private static final String LOG_PERFORMANCE_SQL =
        "BEGIN MGMT_LOG.LOG_PERFORMANCE(?,?,NULL,?,?,?,?,NULL,?,?); END;";

  // Parameters for EMD_LOADER_PARAMS type.
  private static final String  LOAD_DIRECTORY = "loaderDirectory";
  private static final String  LOAD_FILE_COUNT = "loaderFileCount";
  private static final String  OLDEST_FILE     = "loaderOldestFile";
  private static final String  UPLOAD_PORT     = "upload_port";
  private static final String  SECURE_UPLOAD_PORT     = "secure_upload_port";
  private static final String  LOAD_FILE_SYS     = "loaderCanonicalDir";
  private static final String  LOAD_COORDINATION     = "loaderCoordinationMethod";
  private static final String  LOAD_THREAD_POOL_SIZE     = "loaderThreadPoolSize";
  private static final String  TIME_ZONE   = "timezone";

  private static final String  UPDATE_CURRENT_METRICS_SQL =
                   "BEGIN EMD_LOADER.UPDATE_CURRENT_METRICS(?, ?, ?, ?, ?, ?); END;";
  private static final String  UPDATE_STRING_METRICS_SQL =
                   "BEGIN EMD_LOADER.UPDATE_STRING_METRICS_HISTORY(?, ?, ?, ?, ?); END;";


  private static final String INIT_LOADER_PARAMS_SQL = "BEGIN EMD_LOADER.INIT_LOADER_PARAMS(?, ?); END;";
  private static final String UPDATE_LOADER_PARAMS_SQL = "BEGIN EMD_LOADER.UPDATE_LOADER_PARAMS(?, ?); END;";
  private static final String GET_METADATA_SETS_SQL =
      "BEGIN EMD_LOADER.GET_LOADED_METADATA_SETS(?); END;";
  private static final String END_METADATA_SET_SQL =
      "BEGIN EMD_LOADER.END_METADATA_SET(?, ?, ?); END;";
  private static final String  SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
  private static final int     SMP_EMD_NVPAIR_REC_SIZE = 2;
  private static final String  GET_OMS_PARAM_SQL = "SELECT value FROM mgmt_oms_parameters "
  									+ " WHERE name=?";

  // Used by predefined indexing logic
  // do not change/add arguments
  private static final String CHECK_METADATA_SETS_SQL = 
	  "BEGIN EMD_LOADER.CHECK_METADATA_SETS(p_target_type => ?, p_type_meta_ver => ?, p_table_name => ?, p_metadata_cnt => ?); END; ";
  
  private static final String OBTAIN_SETTINGS_LOCK_SQL = 
      "BEGIN EMD_LOADER.obtain_metric_settings_lock(p_lock_name => ?, p_timeout_secs => ?, p_release_on_commit => ?, p_lock_handle => ?); END; ";

  private static final String RELEASE_SETTINGS_LOCK_SQL =
      "BEGIN EMD_LOADER.release_metric_settings_lock(p_lock_handle => ?, p_lock_released => ?); END; ";

  /**
   * Same value as the CALLBACK_TYPE literal written into GET_LOB_CALLBACKS_SQL.
   */
  private static final int LOB_CALLBACK_TYPE = 17;

  private static final String GET_LOB_CALLBACKS_SQL =
      " SELECT CALLBACK_NAME, SELECTOR_1, SELECTOR_2, SELECTOR_3 " +
      "   FROM MGMT_CALLBACKS   WHERE CALLBACK_TYPE = 17 " +
      " ORDER BY SELECTOR_1, SELECTOR_3, EVAL_ORDER";
  
  // A static cache for table information (static since it holds
  // information about tables and is the same for all the loaders)
  // Table names are the keys.
  private static Hashtable  s_tableCache = new Hashtable(50);
 
  // A static cache for metadata rowsets
  // If enabled, logic will only check on each metadata rowset once and will not check
  // again until Loader is restarted
  private static HashMap s_metadataCache = null;
  
  // an object used to lock anything related to the metadata cache
  // so that we can prevent it from being refreshed or run into regular syncronization issues
  private static Object s_lckMetadataCache = new Object();
  
  // Handler info
  private static HandlerInfoObject s_dfltHandler = new HandlerInfoObject();

// Directory in which the .dat files are received
  private static String s_recvDir = null;

  /* receive server port adding for dma deployment*/
  private static String  s_uploadPort = "";
  private static String  s_secureUploadPort = "";

// Timeout for the loader
  private static int s_loaderTimeout = 0;
  private static int s_loaderProcTimeout = 0;

  private static boolean s_saveDupMetricErrorFile = false;
  private boolean m_metricRawPKOccurred = false;
  
// Loader commit interval
  private static int s_dfltCommitInterval      = 500;
  private static int s_metadataCommitInterval  = 0;
  private static int s_severityCommitInterval   = 0;

  // Loader batching properties
  private static boolean     s_batchingEnabled    =   true;

  // Loader metadata cache properties
  private static boolean     s_metadataCacheEnabled = true;

  
  // Load Coordinator properties
  private static LoadCoordinator s_loadCoordinator = null;

  // is the Repository on RAC? true/false
  private static Boolean s_isReposOnRAC = null;

  private static Random s_refreshTimeGenerator = null;

  private static Object s_refreshSyncObj = new Object();

  private static int s_minConnRefreshTime = DEFAULT_MIN_CONNECTION_REFRESH_TIME;

  private static int s_maxConnRefreshTime = DEFAULT_MAX_CONNECTION_REFRESH_TIME;

  public static final Logger m_log = Logger.getLogger("loader");

  private static final String GET_TARGET_INFO = 
  	"SELECT target_name, target_type FROM mgmt_targets WHERE target_guid = HEXTORAW(?)";
  
  /**
   * Empty until init sets it. initLoaderParameters sends nothing while it is empty.
   */
  private static String s_omsName = "";

  // The loadType of the current load
  private int m_loaderID = -1;
  private int m_loaderType = METADATA_FILE_LOADER;

  // Cache Oracle Home so that log files can be accessed when loader hangs
  private String m_oracleHome = null;

  private ServletContext m_svltCtxt = null;
  private TaskRegistration m_taskRegistry = null;
  private long m_pingTime = 0;

  // Connection information
  private ConnectionService  m_connSvc = null;
  private Connection         m_conn = null;

  // Connection refresh time if the agent uploads to HTTP.
  // This is done so that we can distribute the request across RAC instances
  private long               m_connRefreshTime = 0;

  private boolean  m_refreshedOnce = false;
  
  // Statements and Table Object information
  private LRUCache  m_tableStmtList = 
      new LRUCache(100);
  
  // holds open callableStatements for later use.
  // This can be used for any type of statement
  // the key to this map will be the sql statment, that way we can
  // check quickly if a match already exists
  private HashMap m_callableStmtList = new HashMap(5);
  private int                m_commitInterval = 0;

  // Document Processing Classes
  private XMLDocumentSplitter m_splitter = null;
  private MultiTableInsertHandler m_handler = null;
  private PLSQLHandler            m_plsqlHandler = null;

  // File information
  private File            m_loadFile = null;
  private InputStream     m_inpStream = null;

  // row information
  private int    m_rowsProcessed = 0;
  private boolean m_fileHasErrors = false;
  private int  m_fileErrorCnt = 0;
  
   // Keep track of locks in m_threadedLoader
  private boolean m_holdingLock = false;

  // lock on metric settings while rows are being processed
  private String m_metricSettingsLock = null;

  // debugging string
  private String m_debugHang = null;
  
  // Table names that refuse to be batched
  private static final String MGMT_METRIC_ERRORS = "MGMT_METRIC_ERRORS";
  private static final String MGMT_SEVERITY = "MGMT_SEVERITY";
  private static final String MGMT_VIOLATIONS = "MGMT_VIOLATIONS";
  private static final String MGMT_LONG_TEXT = "MGMT_LONG_TEXT";

  // holds the string which HSEmdService timed out
  private String m_HSEmdUrlString; 
  
  /**
   * Shared by every instance despite the m_ prefix, and set only by init.
   */
  private static Boolean m_charChunksEnabled = new Boolean(false);

  private static Boolean m_logBindValues = new Boolean(false);

  private static Boolean m_expandEntityRefEnabled = new Boolean(false);

  // Store the list of LOB callbacks
  // used by handleTansactionalCallbacks() and handleNonTransactionalCallbacks()
  private static volatile HashMap m_lobCallbacks = null;
  
  // lock for ensuring we only retrieve the lob callbacks from the repository once
  private static Object m_callbackLockObj = new Object();
  
  // list of lob temp files created for the rows
  private ArrayList m_lobFileList  = new ArrayList();
  
  // Static method to initialize the environment
    public static void init(ServletContext sCtxt)
  {
    ConfigManager mgr = ConfigManager.getInstance(sCtxt);
   
    // Get the receive directory
    s_loadCoordinator = LoadCoordinator.getInstance(sCtxt);

    // init must run before any instance is used, since file paths, timeouts and intervals are read
    // from these statics.
    s_recvDir = LoadCoordinator.getReceiveDir().getPath();

    /* for dma deployment
       putting receive server port*/
    s_uploadPort = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort"); 
      
    s_secureUploadPort = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");

    if (s_uploadPort == null) {
      s_uploadPort = "";
    }
    if (s_secureUploadPort == null) {
      s_secureUploadPort = "";
    }
   
    // Cache whether batching is enabled or not
    Boolean enableBatching = mgr.getBooleanProperty(ENABLE_BATCHING_INITPROP, Boolean.TRUE);
    s_batchingEnabled = enableBatching.booleanValue();
    
    // to store clob data as char chunks(in raw bytes)within the repository
    m_charChunksEnabled = mgr.getBooleanProperty(OMS_LOADER_CHAR_CHUNK, Boolean.FALSE);
    
    // Cache whether bindings should be logged or not
    m_logBindValues= mgr.getBooleanProperty(OMS_LOADER_LOG_BIND_VALUES, Boolean.FALSE);
    
    //Cache whether entity ref expansion should be enabled for xml parsing 
    m_expandEntityRefEnabled = mgr.getBooleanProperty(OMS_LOADER_EXPAND_ENTITY_REF, Boolean.FALSE);
    

    // Cache whether metadata cache is enabled or not
    Boolean enableMetadataCache = mgr.getBooleanProperty(ENABLE_METADATA_CACHE_INITPROP,
                                                   Boolean.TRUE);
    s_metadataCacheEnabled = enableMetadataCache.booleanValue();
    
    // Cache the loader timeout values
    s_loaderTimeout = mgr.getIntProperty(EMD_LOADER_TIMEOUT_INITPROP,
                                                  DEFAULT_TIMEOUT,
                                                  new Integer(MIN_TIMEOUT),
                                                  null);

    s_loaderProcTimeout = mgr.getIntProperty(EMD_LOADER_PROC_TIMEOUT_INITPROP,
                                                  DEFAULT_PROC_TIMEOUT,
                                                  new Integer(MIN_TIMEOUT),
                                                  null);
   
    s_saveDupMetricErrorFile = mgr.getBooleanProperty(EMD_LOADER_SAVE_DUPLICATE_METRIC_ERROR_FILE,
                                                      DEFAULT_SAVE_DUPLICATE_METRIC_ERROR_FILE);

   
    s_metadataCommitInterval  = mgr.getIntProperty(METADATA_COMMIT_INTERVAL_INITPROP,
                                                 METADATA_COMMIT_INTERVAL);
    
    s_severityCommitInterval  = mgr.getIntProperty(SEVERITY_COMMIT_INTERVAL_INITPROP,
                                                 SEVERITY_COMMIT_INTERVAL);

    s_dfltCommitInterval = mgr.getIntProperty(COMMIT_INTERVAL_INITPROP,
                                             DEFAULT_COMMIT_INTERVAL);
    
    s_minConnRefreshTime = mgr.getIntProperty(MIN_CONNECTION_REFRESH_TIME_KEY,
    										  DEFAULT_MIN_CONNECTION_REFRESH_TIME);
    s_maxConnRefreshTime = mgr.getIntProperty(MAX_CONNECTION_REFRESH_TIME_KEY,
    										  DEFAULT_MAX_CONNECTION_REFRESH_TIME);
    
    s_loaderExtendedSQLTraceFileType = mgr.getProperty(EXTENDED_SQL_TRACE, "");
    // Any non-empty value turns tracing on. The value then picks which loader types are traced.
    if (!(s_loaderExtendedSQLTraceFileType.equals("")))
    	s_loaderExtendedSQLTraceON = true;
    
    
    s_dfltHandler.handlerType = DEFAULT_HANDLER;
    // A single space matches how handler rows with a null protocol version are keyed, so default
    // and version-less handlers compare equal.
    s_dfltHandler.protocolVer = " ";    // DB nulls are treated as space

    s_omsName = Console.getOmsName(sCtxt);

    if (m_log.isFinestEnabled())
    {
      m_log.finest("Receive directory = " + s_recvDir);
      m_log.finest(
            "Upload port = " + s_uploadPort + ", Secure port = " +
            s_secureUploadPort);
      m_log.finest("Batching = " + s_batchingEnabled + ", Metadatacache = " + s_metadataCacheEnabled
                   + ", CharChunks = " + m_charChunksEnabled + ", LogBindValues = " + m_logBindValues);
      m_log.finest("Default Commit Interval = " + s_dfltCommitInterval + ", Metadata commit interval = "
                   + s_metadataCommitInterval + ", Severity commit interval = " + s_severityCommitInterval);
      m_log.finest("Connection refresh time min = " + s_minConnRefreshTime
    		  + ", max = " + s_maxConnRefreshTime);
      m_log.finest("loader timeout = " + s_loaderTimeout);
      m_log.finest("loader proc timeout = " + s_loaderProcTimeout);
      m_log.finest("extended sql trace = " + s_loaderExtendedSQLTraceON);
      m_log.finest("extended sql trace file type = " + s_loaderExtendedSQLTraceFileType);
    }
  }

 public XMLLoaderContext(ServletContext sCtxt, int loaderType, int loaderID)
  {
    m_svltCtxt = sCtxt;
    m_loaderType = loaderType;
    m_loaderID = loaderID;
    // Set the event listener for the LRU Cache
    m_tableStmtList.setEventListener(this);

    // Cache Oracle Home
    m_oracleHome = Console.getOracleHome(m_svltCtxt);

    // Cache the commit interval.
    if (loaderType == XMLLoaderContext.METADATA_FILE_LOADER)
    {
      // Metadata loads commit every 50 rows by default, severity loads every row, and others every
      // 500. These values come from init; before init the metadata and severity intervals are 0.
      m_commitInterval = s_metadataCommitInterval;
    }
    else if (loaderType == XMLLoaderContext.STATE_FILE_LOADER)
    {
      m_commitInterval = s_severityCommitInterval;
    }
    else
    {
      m_commitInterval = s_dfltCommitInterval;
    }

    // Prepare handler objects
    m_handler = new MultiTableInsertHandler(this);      
    m_plsqlHandler = new PLSQLHandler(this);
    
    m_currentProcessingTargetType = new HashMap();
  }
  
  public XMLLoaderContext(ServletContext sCtxt, int loaderType, int loaderID, String HSEmdUrlString)
  {
	  this(sCtxt, loaderType, loaderID);
	  m_HSEmdUrlString = HSEmdUrlString;
  }
  
  /**
   * Upload-on-demand context that works on the caller's connection. It has no servlet context, so
   * lookups through it such as getConnectionService and getOMSFailoverId have nothing to use.
   */
  public XMLLoaderContext(Connection conn) throws SQLException
  {
    // Do not do any initialization if we do not have
    // a connection.
    if (conn == null)
    {
      throw new IllegalArgumentException("Tried to create XMLLoaderContext " +
                                "with null repository connection.");
    }
    // Set the event listener for the LRU Cache
    m_tableStmtList.setEventListener(this);
    
    // Set the loader type
    m_loaderType = XMLLoaderContext.UPLOAD_ON_DEMAND_LOADER;
    m_loaderID = -2;

    m_currentProcessingTargetType = new HashMap();    
    
    // Store the connection
    m_conn = conn;

    // Cache the default commit interval.
    m_commitInterval = s_dfltCommitInterval;

    // Set the NLS Parameters for this session
    setSessionNLSParams();
    
    // Prepare handler objects
    m_handler = new MultiTableInsertHandler(this);      
    m_plsqlHandler = new PLSQLHandler(this);
  }

  public int getLoaderID()
  {
    return m_loaderID;
  }

  // The Logger resource name is based on the loader type
  public String getLoaderName()
  {
    String loaderName = null;

    switch (m_loaderType)
    {
      case XMLLoaderContext.METADATA_FILE_LOADER:
        loaderName  = "Metadata";
        break;

      case XMLLoaderContext.STATE_FILE_LOADER:
        loaderName = "Severity";
        break;

      case XMLLoaderContext.UPLOAD_ON_DEMAND_LOADER:
        loaderName = "UploadonDemand";
        break;
      case XMLLoaderContext.DATA_FILE_LOADER:
          // The data loader name includes its id, e.g. "XMLLoader3". It names the perf-stat bucket
          // and the DBMS action.
          loaderName =  "XMLLoader" + m_loaderID;
          break;
      default:
        loaderName = "Unknown type loader";
    }
    return loaderName;
  }

  // The upload type is the type of the rowset when
  // it is known (else it is "data").  The loader type
  // known for metadata/data (or in the future severity)
  // loader threads.
  public String getUploadType()
  {
    String uploadType = null;
    switch (m_loaderType)
    {
      case XMLLoaderContext.METADATA_FILE_LOADER:
        uploadType  = "metadata";
        break;

      case XMLLoaderContext.STATE_FILE_LOADER:
        uploadType = "severity";
        break;

      case XMLLoaderContext.UPLOAD_ON_DEMAND_LOADER:
        uploadType = "uploadondemand";
        break;
      case XMLLoaderContext.DATA_FILE_LOADER:
          // Data loads report the splitter's upload type, or "data" before a splitter exists or
          // when it has none.
          uploadType = m_splitter == null ? null : m_splitter.getUploadType();
          uploadType = (uploadType == null ? "data" : uploadType);
          break;          
      default:
          uploadType = "data";
    }
    return uploadType;
  }
  
  // Get the commit interval and timeout
  // values for this instance of the loader
  public int getCommitInterval()
  {
    return m_commitInterval;
  }

  public int getLoaderTimeout()
  {
    return s_loaderTimeout;
  }

  public int getLoaderProcTimeout()
  {
    return s_loaderProcTimeout;
  }

  // Get the filename being loaded
  public File getLoadFile()
  {
    return m_loadFile;
  }
  
  public File getLOBFile(String fileName)
  {
	  File lobDir = new File(s_recvDir + File.separator + "clob");
	  File file = new File(lobDir, fileName);
	  try
	  {
		  String dirPath = lobDir.getCanonicalPath() + File.separator;
		  if (!file.getCanonicalPath().startsWith(dirPath))
		  {
			  throw new IllegalArgumentException("LOB file name " + fileName +
				  " is outside the LOB directory");
		  }
	  }
	  catch (IOException ioe)
	  {
		  throw new IllegalArgumentException("Unable to resolve LOB file name " +
			  fileName + ": " + ioe.getMessage());
	  }
	  return file;
  }

  public File getNewLOBFile(String colName)
  {
	  File file = null;
	  String currentFileName = getOMSFailoverId() + "_" + m_loaderID  + "_" + colName + "_" +
		new Date().getTime();
	  file = getLOBFile(currentFileName);
	  return file;
  }
  
  public String getLoadFileName()
  {
    // "Direct" stands for loads with no backing file.
    return (m_loadFile == null) ? "Direct" : m_loadFile.getAbsolutePath();
  }

  public XMLDocumentSplitter getDocumentSplitter()
  {
    return m_splitter;
  }

  public String getEMDURL()
  {
    return m_splitter == null ? null : m_splitter.getEMDURL();
  }

  // Called to check if the load has errors (and is in need
  // of remediation).
  public boolean loadHasErrors()
  {
    return m_fileHasErrors;
  }
  
  /**
   * Returns the string used for debugging with;
   * used to trigger debug code
   * @return the debug string
   */
  public String getDebgugString() {
	  return m_debugHang;
  }

  /**
   * 
   * @return true if the debug string is set so that loader is in test hang mode
   */
  public boolean isHangTestEnabled() {
	  boolean retVal = false;
	  if (m_debugHang != null) {
		  if ("HANG".equals(m_debugHang)) {
			  retVal = true;
		  }
	  }
	  return retVal;
  }
  
  /**
   * 
   * @return true if the debug string is set for all direct loads hang during load 
   */
  public boolean isDirectLoadHangTestEnabled() {
	  boolean retVal = false;
	  if (m_debugHang != null) {
		  if ("HANG_DIRECT".equals(m_debugHang)) {
			  retVal = true;
		  }
	  }
	  return retVal;
  }
  
  /**
   * 
   * @return true if the debug string is set so that loader is in test out of
   * memory mode
   */
  public boolean isOutOfMemoryTestEnabled() {
	  boolean retVal = false;
	  if (m_debugHang != null) {
		  if ("OUT_OF_MEM".equals(m_debugHang)) {
			  retVal = true;
		  }
	  }
	  return retVal;
  }
  
  public boolean getHoldingLock()
  {
	  return m_holdingLock;
  }
  
  public void setHoldingLock(boolean lock)
  {
	  m_holdingLock = lock;
  }
  
  public void objectRemoved(Object key, Object value)
  {
    // Close the statements corresponding to the removed tableName
    TableStatements tblStmt = (TableStatements)m_tableStmtList.get(key);
    // Looks the entry up by key and closes its statements only while the cache still holds it.
    if (tblStmt != null)
    {
      closeTableStatements(tblStmt);
    }
  }

  public void register(int timeoutInt)
  {
    // Registering twice does nothing. Use reregister to change the timeout.
    if (m_taskRegistry == null)
    {
      m_taskRegistry = HealthMonitor.registerTask(timeoutInt,
                                                true, /* ping */
                                                this);
    }
  }

  public void register()
  {
    register(s_loaderTimeout);
  }

  public void reregister(int timeoutInt)
  {
    deregister();
    register(timeoutInt);
  }

  public void reregister()
  {
    reregister(s_loaderTimeout);
  }

  public void deregister()
  {
    if (m_taskRegistry != null)
    {
      HealthMonitor.deregisterTask(m_taskRegistry);
      m_taskRegistry = null;
    }
  }

  public boolean keepAlive()
  {
    boolean retVal = false;
    long thisTime = System.currentTimeMillis();
    
    // log the performance stats
    LoadCoordinator.logPerformance(this, s_omsName);

    // Pings at most once every 300,000 ms (5 minutes). m_pingTime starts at 0, so the first call
    // after registration pings at once. Performance stats are logged on every call.
    if (m_taskRegistry != null &&
       (thisTime - m_pingTime) > 300000L)
    {
      m_taskRegistry.ping();
      m_pingTime = System.currentTimeMillis();
      retVal = true;

      // log loader parameters
      try {
    	  // Parameter logging is best effort, and its errors must not stop the ping.
    	  s_loadCoordinator.logLoaderParameters(getConnection(), s_omsName);
      } catch (Exception ex) {
    	  // ignored
      }
    }
    return retVal;
  }

  public int pingPastDue()
  {
    if (m_log.isFinerEnabled())
    {
      m_log.entering(XMLLoaderContext.class.getName(),
                     "pingPastDue()",
                     "aborting process");
    }
    String fileName = null;
    String errMsg = null;
    if (m_loadFile != null)
    {
      fileName = getLoadFileName();
      // Keep a copy of the load file being processed
      JLoadFileUtils.copyLoadFile(fileName);
    }
    else
    {
      fileName = "Severity";
    }
    errMsg = "XMLLoader processing file " + fileName + " timed out.";
    // Reached when the health monitor sees no ping in time. The load file is copied first so it
    // survives the restart. Without a file the label "Severity" is used.
    HealthMonitor.restart("XMLLoader", errMsg);
    return 0;
  }
  
  /**
   * Lazy initialization of ConnectionService.
   * @return the connection service
   */
  public ConnectionService getConnectionService()
  {
	  if (m_connSvc == null)
	    {
	      m_connSvc  =
	         (ConnectionService) ServiceUtil.getService(m_svltCtxt, ConnectionService.class.getName());
	    }
	    return m_connSvc;

  }

  public Connection getConnection()
    throws SQLException
  {
	ConnectionService connSvc = null;
    if (m_conn == null || 
    		(s_loaderExtendedSQLTraceON && !(m_loaderExtendedSQLTraceON)) )
    {
      // m_conn is assigned before setSessionNLSParams and setDBMSApplication run. Both call
      // getConnection again and must get this same connection back rather than opening another
      // one.
      if(m_conn == null)
      {
    	connSvc = getConnectionService();
        // Use the system connection for the ThreadedLoader
        if (m_loaderType == XMLLoaderContext.DATA_FILE_LOADER)
        {
          // Get a connection over the service
          m_conn = connSvc.getSystemConnection();
          // Only data loaders get a refresh deadline. Other loaders take a private connection and
          // are never refreshed by time.
          m_connRefreshTime = getConnRefreshTime();
        }
        else
        {
          m_conn = connSvc.getPrivateConnectionNoWait();
        }
        // Autocommit is off, so every write depends on the explicit commits in this class.
        m_conn.setAutoCommit(false);
        // Set the NLS Parameters for this session
        setSessionNLSParams();
        
        if (m_loaderType == XMLLoaderContext.DATA_FILE_LOADER)
        {
          
          setDBMSApplication(getLoaderName());
        }
      }
      if (s_loaderExtendedSQLTraceON)
      {
          connSvc = getConnectionService();
          String name = null;
          String fileName = null;
          // Name the trace after the load file when there is one
          if (m_loadFile != null)
          {
              // hashCode can be negative, so '-' becomes '_' to keep the trace name usable.
              // Example: a hash of -12345 gives "_12345", traced as "LD_12345" for a data load.
              name = Integer.toString(m_loadFile.hashCode()).replace('-', '_');
              fileName = m_loadFile.getName();
          }
          else
          {
            String threadName = Thread.currentThread().getName();
            // Generate a random name when running metadata/severity loaders
            fileName = threadName;
            // With no load file there is no stable name, so a random number is hashed instead. The
            // thread name is printed next to it for matching.
            Random rNum = new Random();
            name = Integer.toString(Integer.toString(rNum.nextInt()).hashCode()).replace('-', '_');
          }
          // Based on the extended sql trace type (e.g: all, data etc...) enable sql trace 
          if (ALL.equalsIgnoreCase(s_loaderExtendedSQLTraceFileType)) {
        	  // Prefixes tell trace files apart by loader: LD for data and upload-on-demand, LS
        	  // for severity, LM for metadata. A type value matching none of ALL, data, severity
        	  // or metadata enables no trace.
        	  if ((m_loaderType == XMLLoaderContext.DATA_FILE_LOADER) ||
					(m_loaderType == XMLLoaderContext.UPLOAD_ON_DEMAND_LOADER)) 
        	  {
        		  connSvc.enableSQLTrace("LD" + name, m_conn);
        		  System.out.println("HASH = LD" + name + " file name = " + fileName);
        		  m_loaderExtendedSQLTraceON = true;
              } 
        	  else if (m_loaderType == XMLLoaderContext.STATE_FILE_LOADER)
        	  {
        		  connSvc.enableSQLTrace("LS" + name, m_conn);
            	  System.out.println("HASH = LS" + name + " file name = " + fileName);
            	  m_loaderExtendedSQLTraceON = true;
        	  } 
        	  else if (m_loaderType == XMLLoaderContext.METADATA_FILE_LOADER) 
        	  {
        		  connSvc.enableSQLTrace("LM" + name, m_conn);
            	  System.out.println("HASH = LM" + name + " file name = " + fileName);
            	  m_loaderExtendedSQLTraceON = true;
        	  }
          }
          else if ("data".equalsIgnoreCase(s_loaderExtendedSQLTraceFileType)) {
        	  if ((m_loaderType == XMLLoaderContext.DATA_FILE_LOADER) ||
					(m_loaderType == XMLLoaderContext.UPLOAD_ON_DEMAND_LOADER))
        	  {
        		  connSvc.enableSQLTrace("LD" + name, m_conn);
        		  System.out.println("HASH = LD" + name + " file name = " + fileName);
        		  m_loaderExtendedSQLTraceON = true;
        	  }
          } else if ("severity".equalsIgnoreCase(s_loaderExtendedSQLTraceFileType)) {
        	  if (m_loaderType == XMLLoaderContext.STATE_FILE_LOADER) 
        	  {
        		  connSvc.enableSQLTrace("LS" + name, m_conn);
            	  System.out.println("HASH = LS" + name + " file name = " + fileName);
            	  m_loaderExtendedSQLTraceON = true;
        	  }
          } else if ("metadata".equalsIgnoreCase(s_loaderExtendedSQLTraceFileType)) {
        	  if (m_loaderType == XMLLoaderContext.METADATA_FILE_LOADER) 
        	  {
        		  connSvc.enableSQLTrace("LM" + name, m_conn);
        		  System.out.println("HASH = LM" + name + " file name = " + fileName);
        		  m_loaderExtendedSQLTraceON = true;
        	  }
          }
      }
    }
    return m_conn;
  }

  public void fixTableColumns(String tableName, HashMap columnValueList) {
	  
	  // MGMT_METRICS_RAW rows get a single-space KEY_VALUE when it is missing or empty, and an
	  // empty VALUE when missing. The row map is changed in place.
	  if(tableName.equalsIgnoreCase("MGMT_METRICS_RAW")){
		  if (!columnValueList.containsKey("KEY_VALUE")) {
			  columnValueList.put("KEY_VALUE", new String(" "));
		  }else if (((String)columnValueList.get("KEY_VALUE")).equals("")) { 
			  columnValueList.put("KEY_VALUE", new String(" "));
		  }
		  if (!columnValueList.containsKey("VALUE")) {
			  columnValueList.put("VALUE", new String(""));
              } 
	    } else if(tableName.equalsIgnoreCase("MGMT_METRICS")){
		  // MGMT_METRICS rows get an empty SHORT_NAME and KEYS_FROM_MULT_COLLS of "0" when absent.
		  if (!columnValueList.containsKey("SHORT_NAME")) {
			  columnValueList.put("SHORT_NAME", new String(""));
		  }
		if (!columnValueList.containsKey("KEYS_FROM_MULT_COLLS")) {
		    columnValueList.put("KEYS_FROM_MULT_COLLS", new String("0"));
		}
	    }
  }
  
  public TableStatements getTableStatements(String tableName, String protocolVer,
                                            HashMap columnValueList, String action)
    throws SQLException
  {
    // Asks for a PL/SQL handler first. The generated INSERT/UPDATE path is used only when
    // getHandlerInfo falls back to the default handler because none is registered.
    int handlerType = XMLLoaderContext.DEFAULT_HANDLER;
    if(XMLLoaderContext.DELETE_ACTION.equals(action)) {
    	handlerType = XMLLoaderContext.PLSQL_ROWSET_DELETE_HANDLER;
    }else{
    	handlerType = XMLLoaderContext.PLSQL_ROWSET_HANDLER;
    }

    // Get the sorted column list.  Sort so that we can compare it
    // against cached values (but the column list we get has random
    // order for its elements).
    ArrayList sortedCurrColumnList =
       new ArrayList(columnValueList.keySet());
    // Column order is fixed by sorting. This makes map key order irrelevant to statement reuse,
    // and generation and binding share one order.
    Collections.sort(sortedCurrColumnList);

    // First check the cache to see if a statement
    // has already been created
    TableStatements tblStmt =
            (TableStatements)m_tableStmtList.get(tableName);

    // Statements are rebuilt when the sorted column set, the handler's protocol version or the
    // handler type differs from the cached entry. The old entry's queued rows are sent before it
    // is closed, so pending work is not lost.
    HandlerInfoObject hio = getHandlerInfo(tableName,
                                           protocolVer,
                                           handlerType);


    // Now check to see if the column name lists are the
    // same.  If they are then we can assume that the statement
    // is OK.  But if they are different then we have a problem.
    // This is where the LRU cache has to be updated so that changes
    // in column lists can be handled.
    //
    if (tblStmt == null ||
        !sortedCurrColumnList.equals(tblStmt.sortedColumnList) ||
        !hio.protocolVer.equals(tblStmt.protocolVer) ||
        hio.handlerType != tblStmt.handlerType)
    {
      // Close any existing statements at this point.
      // It is necessary to flush handlers because they might be using
      // shared information (eg. hashtables about package state) that
      // have to be flushed to the database.  Else the insert might be called
      // when it should be an update...
      flushTableStatements(tblStmt);
      closeTableStatements(tblStmt);

      // Create the table statements
      tblStmt = new TableStatements();
      tblStmt.tableName = tableName;
      tblStmt.sortedColumnList = sortedCurrColumnList;
      tblStmt.handlerType = hio.handlerType;
      tblStmt.protocolVer = hio.protocolVer;
      tblStmt.executeCount = 0;
      
      
      

      try
      {
        // Generate the appropriate statement (insert/update or plsql)
        // depending on the handler type

        Connection conn = getConnection();
        if (tblStmt.handlerType == PLSQL_ROWSET_HANDLER ||
            tblStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER)
        {
          // Generate the PLSQL
          generatePLSQLStatement(tblStmt, handlerType);
  
          // Get the PL/SQL statement
          tblStmt.plsqlCS = conn.prepareCall(
                                                 tblStmt.plsqlString);
        }
        else
        {
          // No need to process these rows for a DELETE action
          // without a PL/SQL handler
          if(XMLLoaderContext.DELETE_ACTION.equals(action)){
          	// A DELETE without a registered PL/SQL delete handler yields null. Any previous entry
          	// for the table has already been flushed and closed at this point.
          	return null;
          }
          
          // Generate the SQL statement
          generateInsertStatement(tblStmt);
          generateUpdateStatement(tblStmt);
          generateSelectLOBStatement(tblStmt);

          // Get the prepared statements
          conn = getConnection();
          tblStmt.insertPS = conn.prepareStatement(tblStmt.insertString);
          if (tblStmt.isUpdatePossible)
          {
            tblStmt.updatePS = conn.prepareStatement(tblStmt.updateString);
          }
          if (tblStmt.hasLOBColumns)
          {
            tblStmt.selectLOBPS = conn.prepareStatement(tblStmt.selectLOBString);
          }
        }
      }
      finally
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("Created SQL for table: " + tableName);
          m_log.finest("Created PLSQL : " + tblStmt.plsqlString);
        }
      }
      m_tableStmtList.put(tableName, tblStmt);
      
    }

    return tblStmt;
  }

  // Certain statements hang or take too long in batch mode. These statements should be
  // set in non-batch mode right allocation, before the XML doc transfer is even done.
  public boolean isNonBatchStmnt(TableStatements tblStmt) {
     // The listed tables, and rows carrying LOB columns, are executed one row per batch.
     if (tblStmt.tableName.equalsIgnoreCase(MGMT_METRIC_ERRORS) || tblStmt.tableName.equalsIgnoreCase(MGMT_SEVERITY) ||
    		  tblStmt.tableName.equalsIgnoreCase(MGMT_VIOLATIONS) || tblStmt.tableName.equalsIgnoreCase(MGMT_LONG_TEXT)
         || tblStmt.hasLOBColumns )
        return true;
      else
    	return false;      
 } 
  public void setStatementsBatchSize(TableStatements tblStmt, int executeBatchSize)
    throws SQLException
  {
    try {
    // PL/SQL handler tables batch only their callable statement. Others batch the INSERT and, when
    // present, the UPDATE; the LOB select is never batched.
    if ((tblStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
        (tblStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
    {
      CallableStatement plsqlCS = tblStmt.plsqlCS;
      ((OracleCallableStatement) plsqlCS).setExecuteBatch(executeBatchSize);
    }
    else
    {
      PreparedStatement insertPS = tblStmt.insertPS;
        ((OraclePreparedStatement) insertPS).setExecuteBatch(executeBatchSize);
      if (tblStmt.isUpdatePossible)
      {
        PreparedStatement updatePS = tblStmt.updatePS;
        ((OraclePreparedStatement) updatePS).setExecuteBatch(executeBatchSize);
      }
    }
  }
  catch (Throwable e) {
          throw e;
        }
  }

  // Flush all prepared statements
  public void flushAllStatements()
    throws SQLException
  {
    OraclePreparedStatement ops = null;
    OracleCallableStatement ocs = null;
    TableStatements tStmt = null;
    int insertRowsSent = 0;
    int updateRowsSent = 0;
    Connection conn;
    try {
      conn = getConnection(); 
    } catch (SQLException se) {
      if (m_log.isFinestEnabled())
        m_log.finest("SQLError while getting connection in flushAllStatements ", se);
      throw se;
    }

    if (m_tableStmtList != null &&
        m_tableStmtList.keySet() != null)
    {
      // Iterates over a copy of the keys, so statement closes that remove cache entries do not
      // disturb the loop.
      ArrayList tableNameList = new ArrayList(m_tableStmtList.keySet());
      Iterator tblList = tableNameList.iterator();

      String tableName = null;
      while (tblList.hasNext())
      {
        tableName = (String) tblList.next();
        tStmt = (TableStatements)m_tableStmtList.get(tableName);

          // Flush appropriately (based on handler type)
          if ((tStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
              (tStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
          {
            ocs = (OracleCallableStatement)tStmt.plsqlCS;
            ocs.sendBatch();
          }
          else
          {
              try {
                  ops = (OraclePreparedStatement)tStmt.insertPS;
                  insertRowsSent = ops.sendBatch();
              } catch (SQLException se) {
                      if (m_log.isFinestEnabled()) {
                          m_log.finest("Exception caught in insert stmt:" + tStmt.insertString, se);
                      }
                      throw se;
              }
            if (tStmt.isUpdatePossible)
            {
              try {
                  ops = (OraclePreparedStatement)tStmt.updatePS;                
                  updateRowsSent = ops.sendBatch();
              } catch (SQLException se) {
                      if (m_log.isFinestEnabled()){
                          m_log.finest("Exception caught in update stmt:" + tStmt.updateString, se);
                      }
                      throw se;
              }
            }
          }          
          if (m_log.isFinestEnabled()) {
            if ((insertRowsSent > 0) || (updateRowsSent > 0))
              m_log.finest("Rows updated during flushing for table " + tableName + " insert = " + insertRowsSent + " update = " + updateRowsSent);
          }
          // Each table commits after its batches are sent. If a later table fails, tables already
          // flushed stay committed and the remaining ones are not sent.
          conn.commit();
      }
    }
  }

  public void deleteAllLOBFiles(HashMap lobList, HashMap columnValues)
  {
    File file = null;
    String fileName = "";
    Iterator itrColumnList = columnValues.keySet().iterator();
    while (itrColumnList.hasNext())
    {
      String columnName = (String) itrColumnList.next();
      if (lobList.containsKey(columnName))
      {
        try
        {
          fileName = (String) columnValues.get(columnName);
          // Only columns present in both maps with a non-blank file name are deleted. Names
          // outside the LOB directory, and failed deletes, are ignored.
          if (fileName != null && !fileName.trim().equals(""))
          {
            file = getLOBFile(fileName);
            file.delete();
          }
        }
        catch (Exception ioe)
        {
          //omit
        }
      }
    }
  }
  
  /**
   * To avoid every call to prepareCall creating a new statement.
   * This will check to see if a call is already open and if so return
   * that same statement.  Have to check to make sure the sql statement
   * being passed in is exactly the same as was used before.
   * @param sql
   * @return the callable statement for the sql
   */
  public OracleCallableStatement getCallableStatement(String sql)
    throws SQLException
  {
    OracleCallableStatement cstmt =
        (OracleCallableStatement) m_callableStmtList.get(sql);
    // Cached by exact SQL text on the current connection. closeAllStatements empties this cache,
    // so after a connection reset the statements are prepared again on the new connection.
    if (cstmt == null) {
      cstmt = prepareCallableStatement(sql);
      m_callableStmtList.put(sql, cstmt);
    }

    return cstmt;
  }

  private OracleCallableStatement prepareCallableStatement(String sql)
    throws SQLException
  {
    Connection conn;
    OracleCallableStatement cstmt;
    try {
      conn = getConnection();
      cstmt = (OracleCallableStatement) conn.prepareCall(sql);
    } finally {
      if (m_log.isFinerEnabled()) {
        m_log.finer("Created Callable Statement for : " + sql);
      }
    }
    return cstmt;
  }

  // Close all prepared statements
  public void closeAllStatements()
  {
    TableStatements tStmt = null;


    if (m_tableStmtList != null &&
        m_tableStmtList.keySet() != null)
    {
      ArrayList tableNameList = new ArrayList(m_tableStmtList.keySet());
      Iterator tblList = tableNameList.iterator();

      String tableName = null;
      while (tblList.hasNext())
      {
        tableName = (String) tblList.next();
        tStmt = (TableStatements)m_tableStmtList.get(tableName);

        // Close appropriately (based on handler type)
        closeTableStatements(tStmt);
      }
    }

    // Close any callable statements (should be a closed connection anyway)
    OracleCallableStatement cStmt = null; 
    if (m_callableStmtList != null) {
      // Copy of the keys, because entries are removed inside the loop.
      ArrayList callStmtList = new ArrayList(m_callableStmtList.keySet());
      Iterator csList = callStmtList.iterator();
      String csSql = null;
      while (csList.hasNext()) {
        csSql = (String) csList.next();
        cStmt = 
          (OracleCallableStatement) m_callableStmtList.get(csSql);
        JDBCUtil.close(cStmt);
        m_callableStmtList.remove(csSql);
        if (m_log.isFinerEnabled()) {
          m_log.finer("Closing callable statement for SQL - " + csSql);
        }
      }      
    }
  }

  private void closeTableStatements(TableStatements tblStmt)
  {
    if (tblStmt != null)
    {
      if (m_log.isFinerEnabled())
      {
        m_log.finer("Closing Statements for table: " + tblStmt.tableName +
                    " executions done = " + tblStmt.executeCount);
      }

      // Close appropriately (based on handler type)
      if ((tblStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
          (tblStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
      {
        JDBCUtil.close( tblStmt.plsqlCS );
      }
      else
      {
        JDBCUtil.close( tblStmt.insertPS );
        if (tblStmt.isUpdatePossible)
        {
          JDBCUtil.close( tblStmt.updatePS );
        }
        if (tblStmt.hasLOBColumns) 
        {
          JDBCUtil.close( tblStmt.selectLOBPS );          
        }
      }

      // Now remove it from the cache
      m_tableStmtList.remove(tblStmt.tableName);
    }
  }

  private void flushTableStatements(TableStatements tblStmt)
    throws SQLException
  {
    if (tblStmt != null)
    {
      if (m_log.isFinerEnabled())
      {
        m_log.finer("Flushing Statements for table: " + tblStmt.tableName);
      }

      // Flush appropriately (based on handler type)
      if ((tblStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
          (tblStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
      {
        // Flush errors are thrown, as in flushAllStatements, so the load fails instead of
        // dropping the queued rows; the statements stay cached until the load clears them.
        try {
          ((OracleCallableStatement) tblStmt.plsqlCS).sendBatch();
        } catch (SQLException ex) {
          if (m_log.isFinestEnabled()) {
            m_log.finest("Error while flushing plsql statement" + ex);
          }
          throw ex;
        }
      }
      else
      {
        try {
          ((OraclePreparedStatement) tblStmt.insertPS).sendBatch();
        } catch (SQLException ex) {
          if (m_log.isFinestEnabled()) {
            m_log.finest("Error while flushing insert statement" + ex);
          }
          throw ex;
        }
        if (tblStmt.isUpdatePossible)
        {
          try {
            ((OraclePreparedStatement) tblStmt.updatePS).sendBatch();
          } catch (SQLException ex) {
            if (m_log.isFinestEnabled()) {
              m_log.finest("Error while flushing update statement" + ex);
            }
            throw ex;
          }
        }
      }
    }
  }

  public void resetConnection() {
    resetConnection(false);
  }

  public void resetConnection(boolean hardReset)
  {
    // If the connection isn't open then don't keep on resetting it again.
    if (m_conn == null)
    {
      return;
    }

    // Do a hard reset when holding a lock on metrics...
    // this needs to be broken into a different method...
    if (getHoldingLock())
    {
      // While a lock is held, the session itself must end, so the reset is forced hard and the
      // flag is cleared here.
      hardReset = true;
      m_holdingLock = false;
    }

    try
    {
      // The order of the steps is closeAllStatements, cleardbmsapplication
      // and close. clear dbms application might fail because the connection
      // was already closed - in this case it is important that
      // closeAllStatements is called.

      // close all open statements
      closeAllStatements();

      // Clear DBMS_APPLICATION_INFO settings in preparation
      // for closing the connection
      clearDBMSApplication();
    }
    catch (SQLException sqle)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest("SQLException caught while resetting connection "
                     + sqle.getMessage());
      }
    }
    finally
    {
		if (hardReset)
		{
			try
			{
				/* Instead of releasing
				 * the connection back to CS, in
				 * case the transaction is lock
				 * related and needs the
				 * connection and session to be
				 * closed, physically close the
				 * connection.
				 */
				((OracleConnection) m_conn).close(4096);
			}
			catch (SQLException e)
			{
				if (m_log.isFinestEnabled())
				{
					m_log.finest("SQLException caught while resetting connection "
							+ e.getMessage());
				}
			}
			
			// Tracing belongs to the closed session, so the next connection may enable it again.
			m_loaderExtendedSQLTraceON = false;
		}
		else
		{
			JDBCUtil.close( m_conn );
		}
		// m_conn is always null afterwards, even when closing failed, so the next getConnection
		// opens a new connection.
		m_conn = null;
	}
  }

  public void refreshConnection()
    throws SQLException
  {
    if (System.currentTimeMillis() > m_connRefreshTime)
    {
      if (m_log.isFinerEnabled())
      {
        m_log.finer("Refreshing connection...");
      }
      
      // A hard reset closes the session physically instead of returning it to the pool, so the new
      // connection is a separate session.
      resetConnection(true);
      
      //Reconnect
      getConnection();
    }
  }

  private long getConnRefreshTime()
    throws SQLException
  {
    // Long.MAX_VALUE means refreshConnection never fires. That holds outside enterprise mode and
    // when the repository is not on RAC.
    long refreshTime = Long.MAX_VALUE;
    
    // Check if the console is running in enterprise mode
    // and if so, find out if the repository is on RAC.
    if (EMServletUtil.isEnterpriseMode(m_svltCtxt) && isReposOnRAC())
    {
      // First time get the refresh time
      synchronized (s_refreshSyncObj)
      {
        // One generator is shared by all loader threads, and java.util.Random is thread-safe.
        // Seeding it with the OMS failover id gives each OMS its own sequence, so different OMSes
        // reconnect at different moments.
        if (s_refreshTimeGenerator == null)
        {
          OMSHeartbeatRecorder recorder 
            = (OMSHeartbeatRecorder) ServiceUtil.getService(m_svltCtxt,
            OMSHeartbeatRecorder.class.getName());

          long omsFailoverID = recorder.getOMSId();
          // Using the OMS failover ID as the seed,
          // we generate a random number for the refresh
          // interval
          s_refreshTimeGenerator = new Random(omsFailoverID);
        }
      }
      
      long refreshInt=0;
      //First time, we want the refresh interval to be between 1 sec to minimum
      //connection refresh time
      if(m_refreshedOnce) {
    	  m_log.finer("Already Refreshed Once");
    	  // Later refreshes fall in [min, max). With defaults of 900 and 1800 s this is 900,000 to
    	  // 1,799,999 ms. max must exceed min, or nextInt throws IllegalArgumentException.
    	  refreshInt = s_minConnRefreshTime*1000+
    		  						s_refreshTimeGenerator.nextInt((s_maxConnRefreshTime-s_minConnRefreshTime)*1000);
      }else {
    	  m_log.finer("Refreshing for the First Time");
    	  // First refresh after connecting falls between 1 s and the minimum. With the default 900
    	  // s the range is 1,000 to 900,999 ms. s_minConnRefreshTime must be positive, or nextInt
    	  // throws IllegalArgumentException.
    	  refreshInt = 1000 + s_refreshTimeGenerator.nextInt(s_minConnRefreshTime*1000); //1sec to MinConnTime
    	  m_refreshedOnce=true;
      }
      
      
      if (m_log.isFinerEnabled()) {
        m_log.finer("Connection will be refreshed in " + refreshInt + "ms");
      }

      refreshTime =  System.currentTimeMillis() + refreshInt;
    }    
    
    return refreshTime;
  }
  
  private boolean isReposOnRAC()
    throws SQLException
  {
    // Query Repository to see if we are running on RAC.
    // Cache the results
    if (s_isReposOnRAC == null) 
    {
      EMConnection conn = (EMConnection)getConnection();
      String val = conn.getDatabaseParameter("cluster_database");

      // The RAC answer is cached for the whole process. Only "TRUE", in any case, counts as RAC.
      s_isReposOnRAC = new Boolean("TRUE".equalsIgnoreCase(val));
      if (m_log.isFinestEnabled())
      {
        m_log.finest("isReposOnRAC=" + s_isReposOnRAC);
      }
    }
    return s_isReposOnRAC.booleanValue();
  }

  public void forceRollback()
  {
    if (m_conn != null)
    {
      JDBCUtil.forceTransactionRollback(m_conn);
    }
  }
  
  private void rollbackTransaction(boolean txnDone) {

    // Rollback the transaction if required.
    if (txnDone == false)
    {
      forceRollback();
    }
  }

  
  public void clearAllStatements()
    throws SQLException
  {
    OraclePreparedStatement ops = null;
    OracleCallableStatement ocs = null;
    TableStatements tStmt = null;

    if (m_tableStmtList != null &&
        m_tableStmtList.keySet() != null)
    {
      ArrayList tableNameList = new ArrayList(m_tableStmtList.keySet());
      Iterator tblList = tableNameList.iterator();

      String tableName = null;
      while (tblList.hasNext())
      {
        tableName = (String) tblList.next();
        tStmt = (TableStatements)m_tableStmtList.get(tableName);

          // Clear appropriately (based on handler type)
          if ((tStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
              (tStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
          {
            ocs = (OracleCallableStatement)tStmt.plsqlCS;
            ocs.clearBatch();
          }
          else
          {
            ops = (OraclePreparedStatement)tStmt.insertPS;
            ops.clearBatch();
            if (tStmt.isUpdatePossible)
            {
              ops = (OraclePreparedStatement)tStmt.updatePS;
              ops.clearBatch();
            }
          }
      }
    }
  }

  public void setupForLoading()
    throws SAXException, SQLException
  {
    // The XML document parser and the handlers
    m_splitter = new XMLDocumentSplitter(this);
  }

  /**
   * Loads the data in the given stream.
   * 
   * @param f
   *          The file being loaded
   * @param inStream
   *          The stream to parse
   * @param executeBatchSize
   *          The batch size to be used
   * @throws RetryLoadException
   *           An exception which is expected to re-try the file.
   * @throws Exception
   *           An Exception that propagates to the caller
   * 
   */
  public void loadFromStream(File f, InputStream inStream, int executeBatchSize)
      throws RetryLoadException, Exception
  {
    // setupForLoading must have created m_splitter before this runs.
    long startTime = System.currentTimeMillis();
    long totalTimeInMillis = 0;
    Connection conn = null;
    m_loadFile = f;
    m_inpStream = inStream;
    m_rowsProcessed = 0;
    m_fileHasErrors = false;
    m_fileErrorCnt = 0;
    boolean noErrors = true;
    try
    {
      // Get a connection and set the executeBatchSize (if enabled)
      conn = getConnection();
      // Sets the connection's default Oracle update batch size for statements prepared later.
      if (s_batchingEnabled)
      { 
        ((OracleConnection) conn).setDefaultExecuteBatch(executeBatchSize);
      }
      
      // Parse the xml stream
      m_splitter.split(inStream, executeBatchSize);
    }
    catch (RetryLoadException rle)
    {      
      noErrors = false;
      throw rle;      
    }
    catch (DiscardLoadException dle)
    {
      // Discarded loads end quietly. The finally block still rolls back, clears queued rows and
      // resets the metric caches.
      noErrors = false;
      // Just return, we don't want further processing of the node
      return; 
    }
    catch (Exception ex)
    {
      noErrors = false;
      if (!XMLLoader.isRecoverable(ex))
      {
        // Mark the load as failed and end the upload
        m_fileHasErrors = true;
        try
        {
          // onEndUpload still runs after an unrecoverable error. If it fails too, the original
          // error is logged and the new one is thrown in its place.
          m_splitter.onEndUpload();
        }
        catch (Exception ex2)
        {
          // Log the original error and throw the new one
          if (m_log.isFinestEnabled())
          {
            m_log.finest(ex.toString(), ex);
          }
          logLoadError(ex, "");
          throw ex2;
        }
      }
      throw ex;          
    }      
    finally
    {
      long currentMetricsTime = 0;
      long stringMetricsTime = 0;

      if (conn != null)   
      {
        // Commit based on whether the load was successful
        if (noErrors)
        {
          // Metric caches are written only after the rows commit. A failure in them is logged
          // inside the flush methods and cannot undo loaded rows.
          conn.commit();
          // update transactional metrics based on loadfile
          stringMetricsTime = System.currentTimeMillis();
          flushStringMetrics();
          stringMetricsTime = System.currentTimeMillis() - stringMetricsTime;
          
          currentMetricsTime = System.currentTimeMillis();
          flushCurrentMetrics();
          currentMetricsTime = System.currentTimeMillis() - currentMetricsTime;
        }
        else
        {
          // Queued batch rows are discarded before the rollback. Otherwise a later sendBatch would
          // send rows of the failed load on the next transaction.
          clearAllStatements();
          conn.rollback();
          resetMetrics();
        }
      }
      totalTimeInMillis = System.currentTimeMillis() - startTime;      
      if (m_log.isFinerEnabled())
      {
        m_log.finer("Finished loading " + this.getLoadFileName() +
                    (noErrors ? "" : " with errors") +
                    " batch size : " + executeBatchSize +
                    " rows processed : " + m_rowsProcessed +
                    " Time Spent in Loading(ms):" + totalTimeInMillis);
      }
      // Update the perf stats if load successful
      if (noErrors)
      {
        LoadCoordinator.updatePerfStats(getLoaderName(), "RECORDS", m_rowsProcessed, totalTimeInMillis);
        LoadCoordinator.updatePerfStats(getLoaderName(), "FILES", 1, totalTimeInMillis);

        // The cached counters are nonzero only after a flush that had data, so these stats appear
        // only for loads that carried metrics.
        if (m_cachedCurrentMetricsCount > 0)
        {
          LoadCoordinator.updatePerfStats(getLoaderName(), 
            "CURRENT_METRICS_CACHED", m_cachedCurrentMetricsCount,
            currentMetricsTime);
          LoadCoordinator.updatePerfStats(getLoaderName(), 
            "CURRENT_METRICS", m_currentMetricsCount, 0);
        }
        if (m_cachedStringMetricsCount > 0)
        {
          LoadCoordinator.updatePerfStats(getLoaderName(), "STRING_METRICS_CACHED", 
            m_cachedStringMetricsCount, stringMetricsTime);
          LoadCoordinator.updatePerfStats(getLoaderName(), "STRING_METRICS", 
            m_stringMetricsCount, 0);          
        }

        // Config-collection rows are also counted in a separate ECM bucket.
        if (m_splitter.isConfigCollection()) {
          LoadCoordinator.updatePerfStats(getLoaderName(), "RECORDS_ECM", m_rowsProcessed, totalTimeInMillis);
        }
        
        // Reset the metrics if successful
        resetMetrics(); 
      }
      // Next file should have sql trace off ....
      if (m_loaderExtendedSQLTraceON)
      {
    	 // disable sql trace for this session before the next file is loaded 
    	 resetConnection(true);
      }
    }
  }

  private int m_currentMetricsCount = 0;
  private int m_stringMetricsCount = 0;
  private int m_cachedCurrentMetricsCount = 0;
  private int m_cachedStringMetricsCount = 0;
  
  /**
   * Add the current metrics row to the cache and return true if
   * its a string metric type  
   * 
   * @param columnValueList
   * 
   * @return true if it's a string metric type
   *         false if it's a numerical metric type
   */
  private boolean cacheMetrics(HashMap columnValueList)
  {
    // metric columns
    MetricInfo cmi = new MetricInfo();
    // fixTableColumns has already run, so KEY_VALUE is at least one space. The key then looks like
    // "<target>_<metric>_ " for metrics without a key.
    cmi.targetGuid = (String)columnValueList.get("TARGET_GUID");
    cmi.metricGuid = (String)columnValueList.get("METRIC_GUID");
    cmi.keyValue = (String)columnValueList.get("KEY_VALUE");      
    cmi.collectionTimestamp = (String)columnValueList.get("COLLECTION_TIMESTAMP");
    cmi.value = (String)columnValueList.get("VALUE");

    // if the metric is a string metric, cache it separately
    boolean rValue = false;
   
    String stringValue = (String)columnValueList.get("STRING_VALUE");
    // Values longer than 4000 characters are cut to their first 4000. A 5000-character value keeps
    // characters 0 to 3999.
    if (stringValue != null && !stringValue.equals("") && stringValue.length() > 4000)
    {
      cmi.stringValue = stringValue.substring(0, 4000);
    }
    else
    {
      cmi.stringValue = stringValue;
    }

    // Store current metrics in hashmap
    // using the following format as the key : targetGUID_metricGUID_keyValue
    // There will only be one current value for a specific metric, so we can
    // just overwrite a metrics list
    String key = cmi.targetGuid + "_" + cmi.metricGuid + "_" + cmi.keyValue;
    // Every row is counted, but the map keeps only the last value per key, so later rows for a key
    // overwrite earlier ones.
    m_currentMetricsCount++;
    m_currentMetricsData.put(key, cmi);
    if (cmi.stringValue != null && !cmi.stringValue.equals(""))
    {   
      rValue = true;
      m_stringMetricsCount++;
      // History keeps an ordered list per key. A new entry is appended only when its string
      // differs from the last one, so unchanged values are not repeated.
      if (!m_stringMetricsData.containsKey(key))
      {
        // create a new arrayList for this info item
        ArrayList al = new ArrayList();
        al.add(cmi);
        m_stringMetricsData.put(key, al);
        m_cachedStringMetricsCount++;
      }
      else
      {
        // check that the last row in the existing list doesn't have the same
        // string value.  There is no guarantee that this upload won't be
        // re-uploaded later, and if there is another upload after this with
        // a newer change_date it will be off in history because of this duplication
        // Note that this only matters between uploads as within the same file
        // there is a requirement for the collection timestamp to increase
        // which will resolve that problem where the upload might come after
        ArrayList al = (ArrayList)m_stringMetricsData.get(key);
        MetricInfo omi = (MetricInfo)al.get(al.size() - 1);
        // omi.stringValue is never null, because entries are added only when the string is
        // non-empty.
        if (!omi.stringValue.equals(cmi.stringValue))
        {
          al.add(cmi);
          m_cachedStringMetricsCount++;
        }
      }
    }
    return rValue;
  }
  
  private void flushStringMetrics()
  {
    int size = m_stringMetricsData.size();
    if (size > 0)
    {
      // Arrays are sized by the total number of cached history entries, not by the number of keys.
      // Two keys holding 3 and 1 entries give size 2 but arrays of 4. This relies on
      // m_cachedStringMetricsCount being reset by resetMetrics before each load.
      Object[] targetGuids = new Object[m_cachedStringMetricsCount];
      Object[] metricGuids = new Object[m_cachedStringMetricsCount];
      Object[] keyValues = new Object[m_cachedStringMetricsCount];
      Object[] timestamps = new Object[m_cachedStringMetricsCount];
      Object[] stringValues = new Object[m_cachedStringMetricsCount];

      Iterator i = m_stringMetricsData.values().iterator();
      int j = 0;
      while (i.hasNext())
      {
        ArrayList al = (ArrayList)i.next();
        for (int arrayCount = 0; arrayCount < al.size(); arrayCount++)
        {
          MetricInfo data = (MetricInfo)al.get(arrayCount);
          
          targetGuids[j] = data.targetGuid;
          metricGuids[j] = data.metricGuid;
          keyValues[j] = data.keyValue;
          timestamps[j] = data.collectionTimestamp;
          stringValues[j++] = data.stringValue;
          
        }
      }
      try
      {
        Connection conn = getConnection();
        OracleCallableStatement stmt = 
          getCallableStatement(UPDATE_STRING_METRICS_SQL);
        stmt.clearParameters();

        ArrayDescriptor arrayDescString = 
          ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
        ArrayDescriptor arrayDescLargeString = 
          ArrayDescriptor.createDescriptor("SMP_EMD_LARGE_STRING_ARRAY", conn);
          
        ARRAY targets = new ARRAY(arrayDescString,
                                  conn,
                                  targetGuids);
        ARRAY metrics = new ARRAY(arrayDescString,
                                  conn,
                                  metricGuids);
        ARRAY keys = new ARRAY(arrayDescString,
                               conn,
                               keyValues);
        ARRAY times = new ARRAY(arrayDescString,
                                conn,
                                timestamps);
        ARRAY dataSValues = new ARRAY(arrayDescLargeString,
                                      conn,
                                      stringValues);
        stmt.setARRAY(1, targets);
        stmt.setARRAY(2, metrics);
        stmt.setARRAY(3, keys);
        stmt.setARRAY(4, times);
        stmt.setARRAY(5, dataSValues);

        stmt.execute();
      }
      catch (Exception e)
      {
        if (m_log.isFinerEnabled())
        {
          m_log.finer("Error updating string Metric Histroy: " + e, e);
        }
      }
      finally
      {
        // The cache is cleared even when the call fails. Those history rows are then dropped, not
        // kept for the next load.
        m_stringMetricsData.clear();
      }
    }
  }

  private void flushCurrentMetrics()
  {
    int size = m_currentMetricsData.size();
    if (size > 0)
    {
      // One slot per distinct key, since only the latest value per key is kept. Ten rows for 4
      // keys send 4 rows. The finally block records 4 as the cached count, against
      // m_currentMetricsCount of 10.
      Object[] targetGuids = new Object[size];
      Object[] metricGuids = new Object[size];
      Object[] keyValues = new Object[size];
      Object[] timestamps = new Object[size];
      Object[] values = new Object[size];
      Object[] stringValues = new Object[size];

      Iterator i = m_currentMetricsData.values().iterator();
      int j = 0;
      while (i.hasNext())
      {
        MetricInfo data = (MetricInfo)i.next();
        
        targetGuids[j] = data.targetGuid;
        metricGuids[j] = data.metricGuid;
        keyValues[j] = data.keyValue;
        timestamps[j] = data.collectionTimestamp;
        values[j] = data.value;
        stringValues[j++] = data.stringValue;          
      }
     
      try
      {
        Connection conn = getConnection();

        OracleCallableStatement stmt = getCallableStatement(UPDATE_CURRENT_METRICS_SQL);

        stmt.clearParameters();

        ArrayDescriptor arrayDescString =
          ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
        ArrayDescriptor arrayDescLargeString =
          ArrayDescriptor.createDescriptor("SMP_EMD_LARGE_STRING_ARRAY", conn);
          
        ARRAY targets = new ARRAY(arrayDescString,
                                  conn,
                                  targetGuids);
        ARRAY metrics = new ARRAY(arrayDescString,
                                  conn,
                                  metricGuids);
        ARRAY keys = new ARRAY(arrayDescString,
                               conn,
                               keyValues);
        ARRAY times = new ARRAY(arrayDescString,
                                conn,
                                timestamps);
        ARRAY dataValues = new ARRAY(arrayDescString,
                                     conn,
                                     values);
        ARRAY dataSValues = new ARRAY(arrayDescLargeString,
                                      conn,
                                      stringValues);
        stmt.setARRAY(1, targets);
        stmt.setARRAY(2, metrics);
        stmt.setARRAY(3, keys);
        stmt.setARRAY(4, times);
        stmt.setARRAY(5, dataValues);
        stmt.setARRAY(6, dataSValues);

        stmt.execute();
      }
      catch (Exception e)
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("Error updating Current Metrics: " + e, e);
        }
      }
      finally
      {
        // If the contents of the array was not flushed and an error occurred
        // then we will work the same as though there was no caching.  This
        // is OK except that something could end up causing a PK violation in that
        // case, which will not get noted.
        m_cachedCurrentMetricsCount = size;
        m_currentMetricsData.clear();
      }
    }
  }

 private void resetMetrics()
  {
    m_currentMetricsData.clear();
    m_cachedCurrentMetricsCount = 0;
    m_currentMetricsCount = 0;
    m_stringMetricsData.clear();
    m_cachedStringMetricsCount = 0;
    m_stringMetricsCount = 0;
  }

  // Preprocess the values in the rowset based on the
  // table name.  For example, the credentials have to
  // be decrypted etc.
  private void preProcessValues(String tableName, HashMap columnValueList)
  {
    if (tableName.equalsIgnoreCase("MGMT_CREDENTIALS2"))
    {
      String credGuid = (String)columnValueList.get("CREDENTIAL_GUID");
      String credValue = (String)columnValueList.get("CREDENTIAL_VALUE");
      if (credValue != null)
      {
        // Decrypted with the credential GUID before binding. Only the value changes; the column
        // set used for statement lookup is not affected.
        credValue = new Crypt().decrypt(credValue, credGuid);
        columnValueList.put("CREDENTIAL_VALUE", credValue);
      }
    }
  }

  public void handleSubDocument(String version, String protocolVer, String tableName,
                                int executeBatchSize, HashMap columnValueList,
                                String action)
    throws RetryLoadException, SQLException, Exception
  {
    Connection conn = null;
    TableStatements tblStmt = null;
    PreparedStatement insertStatement = null;
    ArrayList sortedColumnList = null;

    try
    {
      // Defaults are added to the map before the statement lookup, so the added columns count
      // toward the column set that selects and shapes the cached statements.
      fixTableColumns(tableName, columnValueList);
      if(tableName.equals("MGMT_METRICS_RAW"))
      {
    	  // String-valued raw metric rows return here. They are not inserted row by row, not
    	  // counted in m_rowsProcessed, and reach the repository only through the flush calls
    	  // after the commit in loadFromStream. Numeric rows are cached and also inserted.
    	  if (cacheMetrics(columnValueList))
    		  return;
      }
      
      conn = getConnection();
    
      // Get table information
      tblStmt =  getTableStatements(tableName, protocolVer, columnValueList, action);
      if (tblStmt == null && DELETE_ACTION.equals(action)) {
          logLoadError(null," Unable to delete rows for this table as "
                 +" No delete PL/SQL rowset handler registered for table : " +tableName);
          return;
      }
      // set batch size
      if (s_batchingEnabled)
      {
        if (isNonBatchStmnt(tblStmt)) {
          setStatementsBatchSize(tblStmt,1);
        } else {
          setStatementsBatchSize(tblStmt, executeBatchSize);
        }
      }
      
      // Sort the column list for the current document
      sortedColumnList = new ArrayList(columnValueList.keySet());
      Collections.sort(sortedColumnList); 

      // Now process the row depending on if there is a PLSQL
      // handler or not.
      
      // Pre-process the values in the row based on the table-name
      // eg. decrypt credentials etc. before a load.
      preProcessValues(tableName, columnValueList);
      
      // Counts executions per cached statement set; the count is only reported when the statements
      // are closed.
      tblStmt.executeCount++;      
      
		if (tblStmt.hasLOBColumns)
		{
			// invoke the transactional LOB callbacks if present for this table
			conn.commit();// savepoint is not allowed for autonomous txns. So commit
			// the changes done till now. By executing the callbacks before the loading transaction
			// we make sure all transactional callbacks happen in a single txn.
			populateLobCallback();
			// A failed transactional callback means the row is skipped: nothing is bound, executed
			// or counted. The exception has already been logged and rolled back.
			boolean callbackOk = handleTransactionalCallbacks(tableName, columnValueList);
			if (!callbackOk)
			{
			  return;
        }
		  }
        
        if ((tblStmt.handlerType == PLSQL_ROWSET_HANDLER) ||
            (tblStmt.handlerType == PLSQL_ROWSET_DELETE_HANDLER))
        {
          // Bind values for the statement          
          bindPLSQLValues(tableName,
                          tblStmt.plsqlCS,
                          columnValueList,
                          sortedColumnList);

          // Now execute the statement
          m_plsqlHandler.handleRow(version, protocolVer, tableName, 
                                   m_splitter.getColumnValueList(), action);
        }
        else
        { 
          // Bind values to statements
          bindInsertValues(tableName,
                           tblStmt.insertPS,
                           columnValueList,
                           sortedColumnList);
          if (tblStmt.isUpdatePossible)
          {
            bindUpdateValues(tableName,
                             tblStmt.updatePS,
                             columnValueList,
                             sortedColumnList);             
          }
          if (tblStmt.hasLOBColumns) 
          {
            bindSelectLOBValues(tableName,
              tblStmt.selectLOBPS,
              columnValueList,
              sortedColumnList);                
          }

          // Now execute the statement
          m_handler.handleRow(version, protocolVer, tableName, 
                              m_splitter.getColumnValueList());
        }

        // Increment the processed row count
        m_rowsProcessed++;

        // Commit if we hit the batch size
        if (((m_rowsProcessed % m_commitInterval) == 0) || tblStmt.hasLOBColumns) {
          // Commits every m_commitInterval rows, and after every row of a LOB table.
          // m_commitInterval must be nonzero. With 500, rows 500, 1000 and so on commit. With the
          // severity interval of 1, every row commits.
          conn.commit();
        }

        if (tblStmt.hasLOBColumns) {
          // Handle NON Transactional callbacks for the table          
          handleNonTransactionalCallbacks(tableName, columnValueList);
        }        
    }
    catch (SQLException ex)
    {
      // A retry is raised only while rows were being batched (size above 1) through generated
      // INSERT/UPDATE statements. The caller reloads in single-row mode, so a PK error at batch
      // size 1, or one from a PL/SQL handler, propagates unchanged and cannot loop.
      int sql_errcode = ex.getErrorCode();
      // When the rows queued on the table's previous statements failed to flush, those statements
      // are still cached and are the ones the error came from.
      if (tblStmt == null)
        tblStmt = (TableStatements) m_tableStmtList.get(tableName);
      // For ORA-00001 (primary key violation) or "SQLException: SMP_BULKCLOSE_ERROR - Error closing Bulk Collection"
      // If we are executing in batch mode, then kick out with a re-try to allow
      // for execution in single mode.
      if (executeBatchSize > 1 &&
          tblStmt != null &&
          tblStmt.handlerType == XMLLoaderContext.DEFAULT_HANDLER &&
          (sql_errcode == 1 || sql_errcode == 20601))
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("PK Error returned on batch larger than 1. Exception is: " + ex.toString());
        }
        throw new RetryLoadException("PK Error returned on batch larger than 1.", ex);
      }
      else
      {
        throw ex;        
      }      
    }
    finally
    {
    	try
    	{
			// LOB temp files registered for this row are deleted whatever the outcome. The list is
			// then replaced, so no file carries over to the next row.
			for (int fileIdx = 0; fileIdx < m_lobFileList.size(); fileIdx++)
			{
				((File) m_lobFileList.get(fileIdx)).delete();
			}
    	}
    	catch (Exception ex)
    	{
    		// ignore any errors during temp file deletion
    	}
    	
    	m_lobFileList = new ArrayList();
    } 
  }

  private HandlerInfoObject getHandlerInfo(String tableName, String protocolVer,
                                           int handlerType)
    throws SQLException
  {
    HandlerInfoObject hio = s_dfltHandler;
    TableObject to = getTableObject(tableName);

    if (to.handlers != null)
    {
      // Handlers are keyed by protocol version followed by handler type. Version "1.0" with type 1
      // gives "1.01". A handler stored with a null version is found through " 1".
      hio = (HandlerInfoObject)to.handlers.get(protocolVer + handlerType);
      if (hio == null)
      {
        // Version-specific handlers win over version-less ones. With neither present the default
        // handler is used.
        hio = (HandlerInfoObject)to.handlers.get(" " + handlerType); 
      }
      if (hio == null)
      {
        hio = s_dfltHandler;
      }
    }
    return hio;
  }
  
  private void generateInsertStatement(TableStatements tStmt)
    throws SQLException
  {
    TableObject to = getTableObject(tStmt.tableName);
    generateInsertStatement(tStmt, to);

  }

  private void generateInsertStatement(TableStatements tStmt, TableObject to)
  {
    boolean firstIteration = true;
    StringBuffer insertString = new StringBuffer();
    StringBuffer columnNameList = new StringBuffer();
    StringBuffer columnValueList = new StringBuffer();
    TableColumnObject tco = null;

    Iterator columnList = tStmt.sortedColumnList.iterator();
    while (columnList.hasNext())
    {
      String columnName = (String)columnList.next();
      
      if (!firstIteration)
      {
        columnNameList.append(", ");
        columnValueList.append(",");
      }
      // Double-quote column name 
      columnNameList.append("\"");
      columnNameList.append(columnName);
      columnNameList.append("\"");

      if (to.pkColumnList.containsKey(columnName))
      {
        tco = (TableColumnObject)to.pkColumnList.get(columnName);
        if (tco.defaultValue != null && !"NULL".equalsIgnoreCase(tco.defaultValue))
        {
          // Use NVL() if a default is present
          columnValueList.append(" NVL(?, " + tco.defaultValue + ")");
        }
        else
        {
          columnValueList.append(" ?");          
        }
      }
      else if (to.lobColumnList.containsKey(columnName))
      {
    	if(((TableColumnObject)to.lobColumnList.get(columnName)).columnType.equalsIgnoreCase("clob"))
        {
        	columnValueList.append("empty_clob()");          	          
        }
        else 
        {          	          
        	columnValueList.append("empty_blob()");          	
        }
      }
      else
      {
        // All other columns should be bound.
        columnValueList.append(" ?");
      }
      firstIteration = false;
    }
    // Example: columns [A, B, C] with B a key whose default is 0 and C a CLOB give INSERT INTO
    // "T"("A", "B", "C") VALUES ( ?, NVL(?, 0),empty_clob()).
    insertString.append("INSERT INTO \"").append(tStmt.tableName).append("\"(").append(columnNameList).append(")");
    insertString.append(" VALUES ").append("(").append(columnValueList).append(")");
    tStmt.insertString = insertString.toString();
  }

  private void generateUpdateStatement(TableStatements tStmt)
    throws SQLException
  {
    TableObject to = getTableObject(tStmt.tableName);
    generateUpdateStatement(tStmt, to);

  }

  private void generateUpdateStatement(TableStatements tStmt, TableObject to)
  {
    boolean setClauseStart = false;
    boolean whereClauseStart = false;
    StringBuffer updateString = new StringBuffer("UPDATE ");
    StringBuffer whereClause = new StringBuffer(" WHERE ");
    StringBuffer setClause = new StringBuffer(" SET ");
    StringBuffer keyValueList = new StringBuffer();

    TableColumnObject tco = null;

    Iterator columnList = tStmt.sortedColumnList.iterator();
    while (columnList.hasNext())
    {
      String columnName = (String)columnList.next();

      // Leave SET clause fields that are being SET to
      // be the same as the ones in the PK.
      // Note that LOB columns are also not added to the where cluase
      if (!to.pkColumnList.containsKey(columnName))
      {
        if (setClauseStart)
        {
          setClause.append(", ");
        }
        
        // Double-quote column name 
        setClause.append("\"");
        setClause.append(columnName);
        setClause.append("\"");

        if(to.lobColumnList.containsKey(columnName))
       	{
       		if(((TableColumnObject)to.lobColumnList.get(columnName)).columnType.equalsIgnoreCase("clob"))
       			setClause.append("= empty_clob() ");
       		else
       			setClause.append("= empty_blob() ");
       	}
       	else  setClause.append("= ? ");
        
        setClauseStart = true;
      }
    }

    // WHERE columns follow the iteration order of to.pkColumnList, not pkOrder and not the sorted
    // column list. bindUpdateValues and bindSelectLOBValues walk the same map instance, so bind
    // positions stay aligned only while that cached TableObject is not replaced between generating
    // and binding.
    Iterator keys = to.pkColumnList.keySet().iterator();
    while (keys.hasNext())
    {
      String keyName = (String)keys.next();

      tco = (TableColumnObject)to.pkColumnList.get(keyName);
      if (whereClauseStart)
      {
        whereClause.append("AND ");
      }

      whereClause.append(keyName);
      // Append a HEXTORAW() function call to the PK in the WHERE clause
      // if it is a RAW type.
      if (tco.columnType.equalsIgnoreCase("RAW"))
      {
        whereClause.append("= HEXTORAW(?) ");
      }
      else if (tco.defaultValue != null && !"NULL".equalsIgnoreCase(tco.defaultValue))
      {
        // Use NVL() if a default is present
        whereClause.append("= NVL(?, " + tco.defaultValue + ") ");
      }
      else
      {
        whereClause.append("= ? ");          
      }
      whereClauseStart = true;
    }

    // Double-quote the table name
    updateString.append("\"");
    updateString.append(tStmt.tableName);
    updateString.append("\"");
    updateString.append(setClause);
    updateString.append(whereClause);
    // No UPDATE is usable when the row carries only key columns (empty SET) or the table has no
    // key (empty WHERE). Callers then prepare and bind only the INSERT.
    if (!setClauseStart || !whereClauseStart) 
    {
      tStmt.isUpdatePossible = false;
      tStmt.updateString = updateString.toString();
    }
    else
    {
      tStmt.isUpdatePossible = true;
      tStmt.updateString = updateString.toString();
    } 
  }

  private void generateSelectLOBStatement(TableStatements tStmt)
    throws SQLException
  {
    TableObject to = getTableObject(tStmt.tableName);
    generateSelectLOBStatement(tStmt, to);

  }

  private void generateSelectLOBStatement(TableStatements tStmt, TableObject to)
  {
    boolean selectClauseStart = false;
    boolean whereClauseStart = false;

    StringBuffer selectString = new StringBuffer("");
    StringBuffer selectClause = new StringBuffer(" SELECT ");
    StringBuffer fromClause = new StringBuffer(" FROM ");
    StringBuffer whereClause = new StringBuffer(" WHERE ");
    StringBuffer keyValueList = new StringBuffer();

    TableColumnObject tco = null;

    Iterator columnList = tStmt.sortedColumnList.iterator();
    while (columnList.hasNext())
    {
      String columnName = (String)columnList.next();

      // Select only the LOB columns
      if (to.lobColumnList.containsKey(columnName))
      {
        if (selectClauseStart)
        {
          selectClause.append(", ");
        }

        // Double-quote column name 
        selectClause.append("\"");
        selectClause.append(columnName);
        selectClause.append("\"");
        
        selectClauseStart = true;
      }
    }

    Iterator keys = to.pkColumnList.keySet().iterator();
    while (keys.hasNext())
    {
      String keyName = (String)keys.next();

      tco = (TableColumnObject)to.pkColumnList.get(keyName);
      if (whereClauseStart)
      {
        whereClause.append("AND ");
      }

      whereClause.append(keyName);
      // Append a HEXTORAW() function call to the PK in the WHERE clause
      // if it is a RAW type.
      if (tco.columnType.equalsIgnoreCase("RAW"))
      {
      	whereClause.append("= HEXTORAW(?) ");
      }
      else if (tco.defaultValue != null && !"NULL".equalsIgnoreCase(tco.defaultValue))
      {
        // Use NVL() if a default is present
        whereClause.append("= NVL(?, " + tco.defaultValue + ") ");
      }
      else
      {
        whereClause.append("= ? ");          
      }
      whereClauseStart = true;
    }

    selectString.append(selectClause);
    selectString.append(fromClause);
    selectString.append(tStmt.tableName);
    selectString.append(whereClause);
    tStmt.selectLOBString = selectString.toString();
    // hasLOBColumns describes the current column set, not the table. A row that omits every LOB
    // column, or a table without a key, leaves it false, and the row is then batched normally and
    // skips the LOB callbacks.
    if (!selectClauseStart || !whereClauseStart) 
    {
      tStmt.hasLOBColumns = false;
    }
    else
    {
      tStmt.hasLOBColumns = true;
    }
  }
  
  private void generatePLSQLStatement(TableStatements tStmt, int handlerType)
    throws SQLException
  {
    TableObject to = getTableObject(tStmt.tableName);
    HandlerInfoObject hio = getHandlerInfo(tStmt.tableName, 
                                           tStmt.protocolVer,
                                           handlerType);

    generatePLSQLStatement(tStmt, to, hio);

  }

  private void generatePLSQLStatement(TableStatements tStmt, 
                                      TableObject to, 
                                      HandlerInfoObject hio)
  {
    boolean firstIteration = true;
    StringBuffer plsqlString = new StringBuffer();
    StringBuffer paramList = new StringBuffer();
    TableColumnObject tco = null;

    Iterator columnList = tStmt.sortedColumnList.iterator();
    while (columnList.hasNext())
    {
      String columnName = (String)columnList.next();
      
      if (!firstIteration)
      {
        paramList.append(", ");
      }
      // Parameters are passed by name as P_<COLUMN>, so the handler procedure must declare one
      // parameter for each uploaded column. For columns [ID, NAME] with a RAW key ID, this builds
      // "P_ID =>  HEXTORAW(?) , P_NAME =>  ?".
      paramList.append("P_" + columnName.toUpperCase());
      paramList.append(" => ");
      if (to.pkColumnList.containsKey(columnName))
      {
        tco = (TableColumnObject)to.pkColumnList.get(columnName);
        if (tco.columnType.equalsIgnoreCase("RAW"))
        {
          paramList.append(" HEXTORAW(?) ");
        }
        else if (tco.defaultValue != null && !"NULL".equalsIgnoreCase(tco.defaultValue))
        {
          // Use NVL() if a default is present
          paramList.append(" NVL(?, " + tco.defaultValue + ")");
        }
        else
        {
          paramList.append(" ?");          
        }
      }
      else
      {
        // All other columns should be bound.
        paramList.append(" ?");
      }
      firstIteration = false;
    }

    plsqlString.append("BEGIN ").append(hio.handlerInfo).append("(").append(paramList).append("); END; ");
    tStmt.plsqlString = plsqlString.toString();
  }

  public static TableObject _getTableObject(String tableName)
  {
    return (TableObject)s_tableCache.get(tableName);
  }

  public static void _setTableObject(String tableName, TableObject to)
  {
    s_tableCache.put(tableName, to);
  }
  
  public TableObject getTableObject(String tableName)
    throws SQLException
  {
    Connection conn = null;
    CallableStatement stmt = null;
    OracleCallableStatement ostmt = null;
    ResultSet pk_result = null;
    ResultSet lob_result = null;
    ResultSet handlersRs = null;
    TableObject to = null;
    HashMap pkCols = null;
    HashMap lobCols = null;
    HashMap handlers = null;
    
    // Table metadata is cached for all loaders with no refresh. Two threads may both fetch a
    // missing table; the last put wins.
    if ((to =(_getTableObject(tableName))) == null)
    {
  try {
        conn = getConnection();
        stmt = conn.prepareCall(TABLE_OBJECT_SQL);
        stmt.clearParameters();
        stmt.setString(1, tableName);
        stmt.registerOutParameter(2, OracleTypes.CURSOR);
        stmt.registerOutParameter(3, OracleTypes.CURSOR);
        stmt.registerOutParameter(4, OracleTypes.CURSOR);
        stmt.execute();

        ostmt = (OracleCallableStatement)stmt;
        pk_result = ostmt.getCursor(2);
        lob_result = ostmt.getCursor(3);
        handlersRs = ostmt.getCursor(4);
        
        pkCols = getPKDetailsFromDB (tableName, pk_result);
        lobCols = getLOBDetailsFromDB (tableName, lob_result);
        handlers = getHandlerDetailsFromDB (tableName, handlersRs);
        
        to = new TableObject();
        to.tableName = tableName;
        to.pkColumnList = pkCols;
        to.lobColumnList = lobCols;
        to.handlers = handlers;
        
        _setTableObject(tableName, to);
      }
  catch(SQLException se)
  {
    if (m_log.isFinestEnabled())
    {
      m_log.finest(
      "SQLError while fetching Table Data for table "+tableName+
      " Error -"+se.getMessage());
    }
    throw se;
  }    
  finally {

   // The three OUT cursors and the call are closed on success and on failure.
   JDBCUtil.close(pk_result);
   JDBCUtil.close(lob_result);
   JDBCUtil.close(handlersRs);
   JDBCUtil.close(stmt);
  }
    }
  
    return to;    
  }
    
  public HashMap getPKDetailsFromDB (String tableName, ResultSet result)
    throws SQLException
  {
    HashMap pkCols = new HashMap();
    TableColumnObject tco = null;
    
    try
    {
      if( m_log.isFinestEnabled()){
        m_log.finest("Getting the PK for table - "+tableName);
      }
      while(result.next()) {

      tco = new TableColumnObject();
      tco.columnName = result.getString(1);
      tco.columnType = result.getString(2);
      tco.pkOrder = result.getInt(3);
      tco.defaultValue = result.getString(4);
      if( m_log.isFinestEnabled()){
        m_log.finest("COL NAME -"+tco.columnName + "- Type -"+tco.columnType+
        "- Dflt Val -"+ tco.defaultValue+"- pkPos -"+tco.pkOrder+"-");
      }
      pkCols.put(tco.columnName, tco);
      }
    }
    catch(SQLException sqle)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest("SQLError while fetching Primary key for table "+tableName+
        " Error -"+sqle.getMessage());
      }
      throw sqle;
    }   

    return pkCols;
  }

  public HashMap getLOBDetailsFromDB (String tableName, ResultSet result)
    throws SQLException
  {
    HashMap lobCols = new HashMap();
    TableColumnObject tco = null;

    try
    {
      if( m_log.isFinestEnabled()){
        m_log.finest("Getting the LOB columns for table - "+tableName);
      }
      while(result.next()) {

      tco = new TableColumnObject();
      tco.columnName = result.getString(1);
      tco.columnType = result.getString(2);
      if( m_log.isFinestEnabled()){
        m_log.finest("COL NAME -"+tco.columnName + "- Type -"+tco.columnType+"-");
      }
      lobCols.put(tco.columnName, tco);
      }
    }
    catch(SQLException sqle)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest("SQLError while fetching CLOB columns for table "+tableName+" Error -"+sqle.getMessage());
      }
      throw sqle;
    }

    return lobCols;
  }
  
  public HashMap getLOBColumns(String tableName)
  {
    try
    {
      return getTableObject(tableName).lobColumnList;      
    } 
    catch(Exception e)
    {
      // Any failure, including a repository error, is reported as null rather than thrown.
      return null;
    }
  }

  public HashMap getHandlerDetailsFromDB (String tableName, ResultSet handlersRs)
    throws SQLException
  {
    HashMap handlers = null;
    HandlerInfoObject hio = null;
    try {


    try
    {
      if( m_log.isFinestEnabled()){
        m_log.finest("Getting the handler info for table "+tableName);
      }
      while( handlersRs.next())
      {

        hio = new HandlerInfoObject();
        hio.protocolVer = handlersRs.getString(1);
        hio.handlerType = handlersRs.getInt(2);
        hio.handlerInfo = handlersRs.getString(3);
        if( m_log.isFinestEnabled()){
          m_log.finest("PROTOCOL VERSION -"+hio.protocolVer+"- Type -"+hio.handlerType+"- Handler Info -"+hio.handlerInfo+"-");
        }

        if (handlers == null)
        {
          handlers = new HashMap();
        }
        // The map stays null when the table has no handler rows, and getHandlerInfo then uses the
        // default handler.
        handlers.put(hio.protocolVer + hio.handlerType, hio);
      }
    }
    catch(SQLException sqle)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest("SQLError while fetching Handler Info for table "+tableName+" Error -"+sqle.getMessage());
      }
      throw sqle;
    }

    } catch (Throwable e) {
      throw e;
    }

    return handlers;
  }
  
  private static final Crypt s_crypt = new Crypt();
  
  private void bindInsertValues(String tableName,
                                PreparedStatement insertStatement,
                                HashMap columnValueList,
                                ArrayList sortedColumnList)
    throws SQLException
  {
    // paramIndex advances only for bound columns. LOB columns appear in the INSERT as
    // empty_clob()/empty_blob() literals with no placeholder, so they are skipped here and never
    // take a position.
    int paramIndex = 1;
    
    TableObject to = getTableObject(tableName);
    try {
      insertStatement.clearParameters();
      Iterator columnList = sortedColumnList.iterator();
      while (columnList.hasNext())
      {
        String columnName = (String) columnList.next();
  
        // Dont't bind LOB column here. Will do it later 
        if (to.lobColumnList.containsKey(columnName))
        {
          continue;
        }              
        // Bind all other columns
        insertStatement.setString(paramIndex, (String) columnValueList.get(columnName));
        if (m_logBindValues && m_log.isFinestEnabled())
        {
          m_log.finest(
              "Binding idx = " + paramIndex + " colName = " + columnName +
              " value -" + columnValueList.get(columnName) + "-");
        }
        paramIndex++;
      }
    } 
    catch (Throwable e) {
      throw e;
    }
  }

  private void bindUpdateValues(String tableName,
                                PreparedStatement updateStatement,
                                HashMap columnValueList,
                                ArrayList sortedColumnList)
    throws SQLException
  {
    int paramIndex = 1;

    TableObject to = getTableObject(tableName);
    try {
      updateStatement.clearParameters();
      Iterator columnList = sortedColumnList.iterator();
      // First set parameters for the SET values
      while (columnList.hasNext())
      {
        String columnName = (String) columnList.next();

        // Bind columns that are not part of the PK
        if (!to.pkColumnList.containsKey(columnName))
        {
          if (to.lobColumnList.containsKey(columnName))
          {
            continue;
          }              
          updateStatement.setString(paramIndex, (String) columnValueList.get(columnName));          
          if (m_logBindValues && m_log.isFinestEnabled())
          {
            m_log.finest(
                "Binding for update (SET) idx = " + paramIndex + " colName = " + columnName +
                " value -" + columnValueList.get(columnName) + "-");
          }
          paramIndex++;
        }
      }
      // WHERE binds continue from where the SET binds stopped. With SET columns A and C and key
      // ID, A is bound at 1, C at 2 and ID at 3.
      Iterator keys = to.pkColumnList.keySet().iterator();
      // Then set parameters for the WHERE clause
      while (keys.hasNext())
      {
        String columnName = (String)keys.next();
        String keyValue = (String) columnValueList.get(columnName);    
        
        // Key columns missing from the row are bound as NULL, so every WHERE placeholder gets a
        // value.
        if (keyValue == null)
        {
          updateStatement.setNull(paramIndex, Types.VARCHAR);
        }
        else
        {
          updateStatement.setString(paramIndex, keyValue);
        }
        if (m_logBindValues && m_log.isFinestEnabled())
        {
          m_log.finest(
              "Binding for update (WHERE) idx = " + paramIndex + " colName = " + columnName +
              " value -" + keyValue + "-");
        }
        paramIndex++;
      }
    } 
    catch (Throwable e) {
      throw e;
    }
  }

  private void bindSelectLOBValues(String tableName,
                                PreparedStatement selectStatement,
                                HashMap columnValueList,
                                ArrayList sortedColumnList)
    throws SQLException
  {
    TableObject to = getTableObject(tableName);
    int paramIndex = 1;
    try {
      selectStatement.clearParameters();
      Iterator keys = to.pkColumnList.keySet().iterator();
      // Then set parameters for the WHERE clause
      while (keys.hasNext())
      {
        String columnName = (String)keys.next();
        String keyValue = (String) columnValueList.get(columnName);    
        
        if (keyValue == null)
        {
          selectStatement.setNull(paramIndex, Types.VARCHAR);
        }
        else
        {
          selectStatement.setString(paramIndex, keyValue);
        }
        paramIndex++;
      }
    } 
    catch (Throwable e) {
      throw e;
    }
  }

  private void bindPLSQLValues(String tableName,
                               CallableStatement plsqlStatement,
                               HashMap columnValueList,
                               ArrayList sortedColumnList)
    throws SQLException
  {
    int paramIndex = 1;

    try {
      plsqlStatement.clearParameters();
      Iterator columnList = sortedColumnList.iterator();
      while (columnList.hasNext())
      {
        String columnName = (String) columnList.next();

        // Every column in sorted order is bound, LOB columns included, because
        // generatePLSQLStatement emits one placeholder per column.
        plsqlStatement.setString(paramIndex, (String) columnValueList.get(columnName));
        if (m_logBindValues && m_log.isFinestEnabled())
        {
          m_log.finest(
              "Binding (PLSQL) idx = " + paramIndex + " colName = " + columnName +
              " value -" + columnValueList.get(columnName) + "-");
        }
        paramIndex++;
      }
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Check the metadata cache for the given metadata rowset.  If it is not currently in cache (which includes all rowsets that have not currently
   * been loaded to the repository), then check the repository to see if we have just inserted new metadata that now has an entry in the DB.
   * @param targetType
   * @param typeMetaVer
   * @param tableName
   * @return the cache key, or null if the rowset is not loaded yet
   * @throws SQLException
   */
  public String checkMetadataCache(String targetType, String typeMetaVer, 
	String tableName) throws SQLException {

	  String cacheKey = null;

	  if (s_metadataCacheEnabled) {
		  HashMap metadataCache = getMetadataCache();
		  if (metadataCache != null) {
			  String key = buildMetadataCacheKey(targetType, 
		              typeMetaVer, tableName);
			  // A hit returns the key; null means the rowset is not loaded yet. With the cache
			  // disabled this method always returns null.
			  synchronized (s_lckMetadataCache) {
				  cacheKey = (String)metadataCache.get(key);
			  }
			  // not cached and already being processed by this loader
			  if (cacheKey == null && m_currentProcessingTargetType.get(key) != null){
				  // This loader has already seen a miss for the key, so it answers "not loaded"
				  // without asking the repository again. Nothing in this class removes entries
				  // from m_currentProcessingTargetType.
				  return null; // someone is in the middle of processing the rows
			  }
			  // check the repository
			  if (checkMetadataCacheInDB(targetType, 
				  typeMetaVer, tableName)) {
				  // it's present in the repository so synchronize on the metadata cache
				  // obj and add it in
				  synchronized (s_lckMetadataCache) {
					  // Found in the repository, so it is added to the shared cache. Later loaders
					  // then skip the repository check for it.
					  metadataCache.put(key, key);
				  }
				  return key;
			  } else {
				  // A miss marks the key as being processed by this loader.
				  m_currentProcessingTargetType.put(key, key);				
			  }
		  }
	  }

	  return cacheKey;
  }

  private HashMap getMetadataCache()
    throws SQLException
  {
    // Double-checked: only the first caller runs the fetch. Others block on the lock and then see
    // the filled map.
    if (s_metadataCache == null) {
      synchronized (s_lckMetadataCache) {
        if (s_metadataCache == null) {
          s_metadataCache = _fetchMetadataCache();
        }
      }
    }

    return s_metadataCache;
  }
  private static String buildMetadataCacheKey(String targetType, 
                                              String typeMetaVer, String rowsetName) {
	    // Example: ("host", "1.0", "MGMT_METRICS") gives "host_1.0_MGMT_METRICS".
	    StringBuffer strBuf = new StringBuffer(targetType);
	    strBuf.append("_").append(typeMetaVer);
	    strBuf.append("_").append(rowsetName);
	    return strBuf.toString();

  }
  
  private HashMap _fetchMetadataCache()
    throws SQLException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    ResultSet metadataRs = null;
    long startTime = 0;
    HashMap metadataRowsets = new HashMap(20);
    String tgtType = null;
    String typMetaVer = null;
    String rowsetName = null;
    String hashKey = null;
    try
    {
      startTime = System.currentTimeMillis();
      conn = getConnection();
      cStmt = getCallableStatement(GET_METADATA_SETS_SQL);
      cStmt.clearParameters();
      cStmt.registerOutParameter(1, OracleTypes.CURSOR);
      cStmt.execute();
      metadataRs = cStmt.getCursor(1);
      while (metadataRs.next())
      {
        // Collect the list of rowset names in the metadata cache
        tgtType = metadataRs.getString(1);
        typMetaVer = metadataRs.getString(2);
        rowsetName = metadataRs.getString(3);
        hashKey = buildMetadataCacheKey(tgtType, typMetaVer, rowsetName);
        metadataRowsets.put(hashKey, hashKey);
      }

      // Mark the transaction done if we made it this far
      txnDone = true;
    }
    catch (SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in fetchMetadataRowsets "+ se.getMessage());
        infoBuf.append(" loadFile = " + this.getLoadFile());
        m_log.finest(infoBuf.toString());
      }
      throw se;
    }
    finally
    {
      // Rolls back only when the fetch did not finish. A completed read leaves the transaction as
      // it is.
      rollbackTransaction(txnDone);
      JDBCUtil.close( metadataRs );
      if (m_log.isFinestEnabled())
      {
        StringBuffer iMsg = new StringBuffer();
        iMsg.append("DONE Fetching the rowsets.");
        iMsg.append(" Rowset count = " + metadataRowsets.size());
        iMsg.append(" Time taken = " + 
                    (System.currentTimeMillis() - startTime) + " ms");
        m_log.finest(iMsg.toString());

        // Also print out the metadata rowsets that were fetched
        if (m_log.isFinestEnabled())
        {
          if (metadataRowsets != null &&
              metadataRowsets.keySet() != null)
          {
            Iterator itr = metadataRowsets.keySet().iterator();
            while (itr.hasNext())
            {
              m_log.finest("Rowset = " + (String)itr.next());
            }
          }
        }
      }
    }

    return metadataRowsets;
  }
  
  private void setSessionNLSParams()
    throws SQLException
  {
    Connection conn = null;
    CallableStatement cs = null;
    try {
      conn = getConnection();
      cs = conn.prepareCall(SET_SESSION_PARAMS_SQL);
      cs.execute();
      // Commit since this changes session data
      conn.commit();
    } catch (SQLException e) {
      if (m_log.isFinestEnabled())
      {
        m_log.finest(e.getMessage(), e);
      }
      throw e; 
    } finally {
      JDBCUtil.close( cs );
    }
  }

  public void setDBMSApplication(String actionString)
    throws SQLException
  {
    // Set DBMS_APPLICATION_INFO to indicate we are running
    EMConnection conn = (EMConnection)getConnection();
    // Only the action slot is set; the other end-to-end slots are left unchanged.
    String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, actionString,
        EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
    conn.setE2EMetrics(e2eMetrics);    
  }

  public void clearDBMSApplication()
    throws SQLException
  {
    // Set DBMS_APPLICATION_INFO to to null to indicate we are done
    EMConnection conn = (EMConnection)getConnection();
    String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, "",
        EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
    conn.setE2EMetrics(e2eMetrics);
  }

  // TODO: The sub document parser should throw the exception and
  // this method should just log the error data.
  // The different error messages should be pass through from
  // the method calling this method (including caculating m_fileErrorCnt)
  public void logLoadError(Exception ex, String errorString)
    throws SQLException
   {
    StringBuffer errorText = new StringBuffer();
    String emdURL = getEMDURL();
    int errorType = ERROR_TYPE_OTHER;
    
    Connection conn = null;

    // Any logged error marks the file as failed, even when the load itself goes on.
    m_fileHasErrors = true;
    m_fileErrorCnt++;

    if (ex != null)
    {
      errorText.append(ex.toString());
    }

    if (errorString != null)
    {
      errorText.append(errorString);
    }

    StringBuffer errMsg = new StringBuffer();
    if (ex != null)
    {
      // SAXParseException is tested before SAXException because it is a subclass. Only the former
      // carries a line and column.
      if (ex instanceof SAXParseException)
      {
        errorType = ERROR_TYPE_XML;
        SAXParseException spx = (SAXParseException)ex;
        errorText.append(" SAX error at line: ");
        errorText.append(spx.getLineNumber());
        errorText.append(" column: ");
        errorText.append(spx.getColumnNumber());
      }
      else if (ex instanceof SAXException)
      {
        errorType = ERROR_TYPE_XML;
        // Line information comes from m_splitter, so SAX and SQL errors can only be logged after
        // setupForLoading.
        errorText.append(" Error occured at line : " + m_splitter.getLineCount());
      } 
      else if (ex instanceof SQLException)
      {
        errorType = ERROR_TYPE_REPOS;
        errorText.append(" Error occured at line : " + m_splitter.getLineCount());
      }
    }

    // Log the error into the repository
    conn = getConnection();
    
    XMLLoader.logLoadError(conn, errorType,  m_loadFile, errorText.toString(), s_omsName, emdURL, "ERROR");
  }
  public void initLoaderParameters()
    throws Exception
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    ArrayDescriptor nvPairDesc = null;
    ARRAY paramArray = null;
    // Twelve name/value pairs are filled below. Adding a pair means enlarging this array. The
    // inner length matches SMP_EMD_NVPAIR_REC_SIZE.
    Object[][] paramArr = new Object[12][2];
    PreparedStatement getParamStmt = null;
    ResultSet getParamRS = null;

    try
    {
      File thisFile = new File(s_recvDir);
      String canName = thisFile.getCanonicalPath();
      if (m_log.isFinestEnabled()) m_log.finest("Canonical filesystem name=" + canName);
      
      conn = getConnection();

      // Get the loader backlog
      List data = s_loadCoordinator.getLoaderBacklog(conn);
      // The backlog list holds the file count at index 0 and the oldest file at index 1.
      String fileCount = data.get(0).toString();
      String oldFile = data.get(1).toString();
      
      cStmt = (OracleCallableStatement)conn.prepareCall(INIT_LOADER_PARAMS_SQL);
      cStmt.clearParameters();

      // Create the NVPair array to be assigned to the nvPairs parameter of the
      // call.  It needs to be done embedded because the first value is dependent
      // on a variable that is input.  Good old PL/SQL tables of
      // records restriction...
      nvPairDesc =
        ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);

      ConfigManager mgr = ConfigManager.getInstance();
      // Set the receive directory.  It must be an absolute directory
      // so that when the path is received out of session the directory is
      // considered absolutely, not relative to ORACLE HOME
      if (s_omsName.length() > 0)
      {
        // Parameters are sent only when the OMS has a name. With an empty name nothing is written
        // and the debug string is not read.
        paramArr[0] = new Object[2];
        paramArr[0][0] = LOAD_DIRECTORY;
        paramArr[0][1] = s_recvDir;
        // The number of message files
        paramArr[1] = new Object[2];
        paramArr[1][0] = LOAD_FILE_COUNT;
        paramArr[1][1] = fileCount;
        // The oldest file in the directory
        paramArr[2] = new Object[2];
        paramArr[2][0] = OLDEST_FILE;
        paramArr[2][1] = oldFile;
        paramArr[3] = new Object[2];
        paramArr[3][0] = UPLOAD_PORT;
        paramArr[3][1] = s_uploadPort;
        paramArr[4] = new Object[2];
        paramArr[4][0] = SECURE_UPLOAD_PORT;
        paramArr[4][1] = s_secureUploadPort;
        paramArr[5] = new Object[2];
        paramArr[5][0] = LOAD_FILE_SYS;
        paramArr[5][1] = canName;
        paramArr[6] = new Object[2];
        paramArr[6][0] = "ORACLE_HOME";
        paramArr[6][1] = m_oracleHome;
        paramArr[7] = new Object[2];
        paramArr[7][0] = LOAD_THREAD_POOL_SIZE;
        paramArr[7][1] = Integer.toString(LoadCoordinator.getLoaderThreadCount());
        paramArr[8] = new Object[2];
        paramArr[8][0] = LOAD_COORDINATION;
        paramArr[8][1] = Integer.toString(LoadCoordinator.getLoadCoordinationMethod());
        paramArr[9] = new Object[2];
        paramArr[9][0] = TIME_ZONE;
        paramArr[9][1] = TimeZone.getDefault().getID();       
        paramArr[10] = new Object[2];
        paramArr[10][0] = "oms_secure_status";
        paramArr[10][1] = Integer.toString(mgr.getOMSState());
        paramArr[11] = new Object[2];
        paramArr[11][0] = "slb_secure_upload_port";
        paramArr[11][1] = Integer.toString(mgr.getSecureOMSPort());
              
          paramArray = new ARRAY(nvPairDesc, conn, paramArr);

          cStmt.setString(1, s_omsName);                        
          cStmt.setARRAY(2, paramArray);
          cStmt.execute();
          conn.commit();
          
          // Check the mgmt_oms_parameters to see
          // if we have values for keys below.
          getParamStmt = conn .prepareStatement(GET_OMS_PARAM_SQL);
          // Check to see if we HANG_LOADER is set
          getParamStmt.setString(1, "HANG_LOADER");
          
          getParamRS = getParamStmt.executeQuery();
          while (getParamRS != null && getParamRS.next())
          {
            // With several rows the last one wins. "HANG", "HANG_DIRECT" and "OUT_OF_MEM" switch
            // on the test modes checked by the is…TestEnabled methods.
            m_debugHang = getParamRS.getString(1);
            if (m_log.isFinestEnabled())
            {
              m_log.finest("Found debug string " + m_debugHang);
            }
          }
      }
    }
    catch (Exception e)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest(e.getMessage(), e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close( cStmt );
      JDBCUtil.close( getParamStmt, getParamRS );
    }
  }
  
  // method to query the mgmt_targets table
  // so that loader can get the target name and type based on guid
  public String[] getTargetNameType(String targetGuid)
    throws SQLException
  {
    Connection conn = getConnection();
    PreparedStatement pStmt = null;
    ResultSet result = null;
    String[] targetNameType = new String[2];
    
    try
    {
      pStmt = conn.prepareStatement(GET_TARGET_INFO);
      pStmt.setString(1, targetGuid);
      result = pStmt.executeQuery();
      while (result.next())
      {
        
          // With no matching GUID both entries stay null. With several rows the last one wins.
          targetNameType[0] = result.getString(1);
          targetNameType[1] = result.getString(2);       
      } 
    } finally { JDBCUtil.close( pStmt, result ); }

    return targetNameType;
  }
 
  public Boolean isCharChunksEnabled()
  {
    return m_charChunksEnabled;
  }

  public Boolean isExpandEntityRefEnabled()
  {
    return m_expandEntityRefEnabled;
  }

  public String getHSEmdUrlString() {
	  return m_HSEmdUrlString;
  }

  private boolean checkMetadataCacheInDB(String targetType, String typeMetaVer, String tableName) {
	CallableStatement cStmt = null;
	Connection conn = null;
	int metadataCnt = 0;
	
	try{
		conn =getConnection();
		cStmt = getCallableStatement(CHECK_METADATA_SETS_SQL);
		cStmt.clearParameters();
		cStmt.setString(1, targetType);
		cStmt.setString(2, typeMetaVer);
		cStmt.setString(3, tableName);
		cStmt.registerOutParameter(4, OracleTypes.INTEGER);
		cStmt.execute();
		metadataCnt = cStmt.getInt(4);
		// Any nonzero count means the rowset is already in the repository. Errors are logged and
		// treated as "not loaded".
		if (metadataCnt == 0) {
			return false;
		} else {
			return true;
		}
	} catch (Exception ex) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append("Error in checkMetadataCacheInDB "+ ex.getMessage());
		errMsg.append(" loadFile = " + this.getLoadFile());
		if (m_log.isFinestEnabled()) m_log.finest(errMsg.toString(), ex);
	}
	return false;
  }
  public long getOMSFailoverId()
  {
    OMSHeartbeatRecorder recorder =
      (OMSHeartbeatRecorder) ServiceUtil.getService(m_svltCtxt,
                                      OMSHeartbeatRecorder.class.getName());
    return recorder.getOMSId();
  }
  
  /**
   * 
   * @param lockName
   * @throws SQLException
   */
  public void obtainSettingsLock(String lockName)
    throws SQLException
  {
    // Only lock on metrics while processing metadata
    if (m_loaderType == METADATA_FILE_LOADER)
    {
      // Get a lock so we can write to the metric list
      if (m_metricSettingsLock == null) {
		// At most one handle is held, and repeated calls keep it. Only metadata loaders take the
		// lock.
		m_metricSettingsLock = obtainSettingsLockInDB(lockName);
      }
    }
  }
  
  /**
   * 
   * @param lockName
   * @return the lock handle
   * @throws SQLException
   */
  private String obtainSettingsLockInDB(String lockName)
    throws SQLException
    {
    
    CallableStatement cStmt = null;
    Connection conn = null;
    String lockHandle = null;
    boolean txnDone = false;
    int timeOut = 0;
    int releaseOnCommit = 0;
    
    if (m_log.isFinerEnabled())
    {
      m_log.entering(XMLLoaderContext.class.getName(),
        "obtainSettingsLockInDB()", lockName);
    }
    
    try {
      conn = getConnection();
      cStmt = conn.prepareCall(OBTAIN_SETTINGS_LOCK_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, lockName);
      cStmt.setInt(2, timeOut);
      cStmt.setInt(3, releaseOnCommit);
      cStmt.registerOutParameter(4, Types.VARCHAR);
      cStmt.execute();
      lockHandle = cStmt.getString(4);
      // Commits right after obtaining the lock, so the caller starts from a clean transaction
      // while still holding the handle.
      conn.commit();
      txnDone = true;
    } finally {

      if (txnDone == false)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      JDBCUtil.close( cStmt );
      
      if (m_log.isFinerEnabled())
      {
        m_log.exiting(XMLLoaderContext.class.getName(),
          "obtainSettingsLockInDB()", lockHandle);
      }
    }

    return lockHandle;
  }

  /**
   * Release the settings lock
   * 
   * @throws SQLException
   */
  public void releaseSettingsLock() throws SQLException 
  {
    if (m_log.isFinerEnabled()) {
        m_log.entering(XMLLoaderContext.class.getName(),
            "releaseSettingsLock()");
    }
    
    if (m_metricSettingsLock != null) 
    {
        releaseSettingsLockInDB(m_metricSettingsLock);
        // Release failures are handled inside by a hard connection reset rather than thrown, so
        // the handle is dropped either way.
        m_metricSettingsLock = null;
    }
    
    if (m_log.isFinerEnabled()) {
        m_log.exiting(XMLLoaderContext.class.getName(),
            "releaseSettingsLock()");
    }
  }

  /**
   * To be used internally by releaseSettingsLock.
   * This method actually does the work to release
   * the settings lock from within the DB
   * @param lockHandle
   * @throws SQLException
   */
  private void releaseSettingsLockInDB(String lockHandle) throws SQLException 
  {
    CallableStatement cStmt = null;
    Connection conn = null;
    int lockReleased = 0;
    boolean txnDone = false;
    
    if (m_log.isFinerEnabled()) {
        m_log.entering(XMLLoaderContext.class.getName(), "releaseSettingsLockInDB()");
    }
    
    try 
    {
        conn = getConnection();
        cStmt = conn.prepareCall(RELEASE_SETTINGS_LOCK_SQL);
        cStmt.clearParameters();
        cStmt.setString(1, lockHandle);
        cStmt.registerOutParameter(2, Types.NUMERIC);
        cStmt.execute();
        lockReleased = cStmt.getInt(2);
        conn.commit();
        txnDone = true;
        
        // Made it to the point where we may want to reset the 
        // connection.  Can't reset if there is no connection,
        // but this point in the code can only be reached if the
        // connection is valid.
        if (lockReleased != 0) 
        {
            if (m_log.isFinestEnabled()) 
            {
                m_log.finest("Unable to release the metric settings lock for the agent : " + 
                    m_HSEmdUrlString + " Error code returned is " + lockReleased);
            }
            // A nonzero result means the lock was not released. Ending the session through a hard
            // reset lets go of it with the session.
            resetConnection(true);
        }
    }
    catch (Exception ex) 
    {
        if (m_log.isFinestEnabled()) 
        {
            m_log.finest("Unable to release the metric settings lock for the agent : " + 
                    m_HSEmdUrlString, ex);
        }
        resetConnection(true);
    } 
    finally 
    {
        if (txnDone == false)
        {
          JDBCUtil.forceTransactionRollback(conn);
        }
      
        JDBCUtil.close( cStmt );
    }
    
    if (m_log.isFinerEnabled()) 
    {
        m_log.exiting(XMLLoaderContext.class.getName(), "releaseSettingsLockInDB()");
    }
  }
  
  /**
   * Callbacks are keyed by table name followed by the transactional flag, e.g. "MGMT_FOOtrue".
   * populateLobCallback must have run first.
   */
  private boolean handleTransactionalCallbacks(String tableName, HashMap columnValueList) throws Exception
  {
    // Get a list of transactional callbacks for the correspondiing table name
    List txnCallbacks = (List)m_lobCallbacks.get(tableName + true);
    
    LobCallback lb = null;
    String lobColumnName = null;
    String lobFileName = null;
    MgmtLoaderFileContext fileContext = null;
    boolean persitLobColumn = false;
    Connection conn = getConnection();   
    
    // If there are no registered transactional callbacks for this table, return
    if ( txnCallbacks!=null && txnCallbacks.size() > 0)
    {
      if (m_log.isFinestEnabled())
      {
        m_log.finest("Executing transactional callbacks for table "
            + tableName + " num callbacks :" + txnCallbacks.size());
      }
      try
      {
        fileContext = m_splitter.getLoaderFileContext();
        
        // Invoke the transactional callbacks
        for (int i = 0, size = txnCallbacks.size(); i < size; i++)
        {
          lb = (LobCallback) txnCallbacks.get(i);         
          lobColumnName = lb.columnName;              
          lobFileName = (String) columnValueList.get(lobColumnName);
          persitLobColumn = invokeLobCallback(lb, fileContext, 
              columnValueList, lobFileName, true, getConnection());          
          // A false return stores null for the column, so its placeholder LOB is left without
          // content.
          if (!persitLobColumn)
          {
            // transactional callback does not want the lob column to 
            // be persisted to the repository.
            columnValueList.put(lobColumnName, null);
          }
        }
      }
      catch (LOBCbkClassInitializationException le)
      {
        logLoadError(null, 
            "Exception occurred while instantiating LOB callback class "
                + lb.callbackClass + ".  " + le.getMessage());
        throw le;
      }
      catch (Throwable th)
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("Exception occurred while executing transactional lob callback for "
              + tableName + " : " + lobColumnName + "  " + th.getMessage());          
        }
        // The commit made before the callbacks ran means this rollback undoes only the callbacks'
        // work.
        conn.rollback();
        return false;        
      }
    }
    return true;
  }

  private void handleNonTransactionalCallbacks(String tableName, HashMap columnValueList) throws Exception
  {    
    Connection conn = null;
    // Non-transactional callbacks run after the row commit, on their own system connection, and
    // commit separately. A failure rolls back only that connection and leaves the loaded row in
    // place.
    List callbacks = (List) m_lobCallbacks.get(tableName + false);
    LobCallback lb = null;
    MgmtLoaderFileContext fileContext = null;
    String lobColumnName = null;
    String lobFileName = null;
    
    // If there are no registered non transactional callbacks for this table, return
    if (callbacks != null && callbacks.size() > 0)
    {
      if (m_log.isFinestEnabled()) 
      {
        m_log.finest("Executing non transactional callbacks for table "
            + tableName + " num callbacks :" + callbacks.size());
      }
      try
      {
        // Get a different connection to invoke non transactional callbacks so 
        // that the callback failures wont mess up the regular loading transaction
        
        conn = getConnectionService().getSystemConnection();
        conn.setAutoCommit(false);
        
        // Set end to end tracing metrics so that non transactional callbacks can be 
        // correlated from DB
        String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, getLoaderID() + ":Cbk:" + tableName,
            EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
        ((EMConnection) conn).setE2EMetrics(e2eMetrics);
        
        fileContext = m_splitter.getLoaderFileContext();
        
        // Process non transactional lob callbacks
        for (int i = 0, size = callbacks.size(); i < size; i++)
        {
          lb = (LobCallback) callbacks.get(i);
          lobColumnName = lb.columnName;                    
          lobFileName =  (String) columnValueList.get(lobColumnName);          
          invokeLobCallback(lb, fileContext, columnValueList, lobFileName, false,
            conn);          
        }
        conn.commit();
      }
      catch (LOBCbkClassInitializationException le)
      {
        logLoadError(null,
            "Exception occurred while instantiating LOB callback class "
            + lb.callbackClass + ".  " + le.getMessage());
        throw le;
      }
      catch (Throwable th)
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("Exception occurred while executing non transactional lob callback for "
                  + tableName + " : " + lobColumnName
                  + ". " + th.getMessage());
        }
        JDBCUtil.forceTransactionRollback(conn);
      } finally {
        // The separate connection is closed whether or not the callbacks succeeded.
        JDBCUtil.close(conn);
      }
    }
  }
  
  /**
   * Invoke the lob callback
   * @param lb
   * @param fileContext
   * @param colValueList
   * @param lobFileName
   * @param isTransactional
   * @param conn
   * @return the value returned by the callback
   * @throws Exception
   */
  private boolean invokeLobCallback(LobCallback lb, MgmtLoaderFileContext fileContext, HashMap colValueList, 
      String lobFileName,
      boolean isTransactional, Connection conn) throws Exception
  {
    String rowsetName = lb.rowsetName;
    String columnName = lb.columnName;
    
    boolean retVal = false;
  
    if (m_log.isFinestEnabled())
    {
      m_log.finest("Invoking LOB callback " + lb.callbackClass
          + " for " + rowsetName + "-" + columnName);
    }
    
    if (lb.classInitEx != null)
    { 
      if (m_log.isFinestEnabled())
      {
        m_log.finest(lb.callbackClass + " was not initialized properly");
      }
      // An instantiation failure is recorded once when callbacks are loaded, then rethrown on
      // every call for that callback.
      throw lb.classInitEx;
    }
    
    // heartbeat
    keepAlive();  
    InputStream ins = new FileInputStream(getLOBFile(lobFileName));
    long startTime = System.currentTimeMillis();
    try {
      retVal = lb.callback.handleLOBColumns(conn, m_splitter.getLoaderFileContext(), 
          rowsetName, m_splitter.getNonLOBColValueList(rowsetName), columnName, ins);
    } finally {
      // Stats use whole seconds and kilobytes, both truncated. 1,999 ms counts as 1 s, and
      // 3,145,728 bytes as 3072 KB.
      long timeTaken = (System.currentTimeMillis() - startTime) / 1000;
      long fileSizeKb = getLOBFile(lobFileName).length() / 1024;
  
      String key = rowsetName + "-" + columnName;
      LoadCoordinator.updatePerfStats(getLoaderName(), "LOB_CALLBACK_" + key,
          fileSizeKb, timeTaken);
      LoadCoordinator.updatePerfStats(getLoaderName(), "LOB_CALLBACK_COUNT_" + key, 1,
          timeTaken);
      ins.close();
    }
    return retVal;
  }
  
  /**
   * Get a list of registered CLOB callbacks from the repository.
   * Since this is a threaded loader, need to make sure only one thread invokes this method.
   */
  private void populateLobCallback()
  {
    // Loaded once for all loaders. A query failure leaves an empty, non-null map, so callbacks are
    // not fetched again until restart.
    if (m_lobCallbacks != null)
      return;
    
    synchronized(m_callbackLockObj)
    {
      if (m_lobCallbacks != null)
        return;
      
      HashMap lobCallbacks = new HashMap();
    
      Connection conn = null;
      Statement stmt = null;     
      
      String rowsetName = null;
      String columnName = null;
      String callbackClass = null;
      String transactional = null;      
      String prevRowsetName = null;
      String prevTransactional = null;
  
      List callbacks = null;
      ResultSet rs = null;
      try
      {
        conn = getConnection();
        stmt = conn.createStatement();
        rs = stmt.executeQuery(GET_LOB_CALLBACKS_SQL);
        
        while (rs.next())
        {
          callbackClass = rs.getString(1);        
          rowsetName = rs.getString(2);
          columnName = rs.getString(3);
          transactional = rs.getString(4);
          
          // Grouping relies on the ORDER BY. Consecutive rows with the same rowset and
          // transactional flag form one list, stored when either value changes.
          if (!rowsetName.equals(prevRowsetName)
              || !transactional.equals(prevTransactional))
          {          
            if (callbacks != null && callbacks.size() > 0)
            {
              // Suffix the transactional state with the key so that we can maintain separate lists
              // for transactional and non-transactional callbacks
              boolean isTransactional = "1".equals(prevTransactional) ? true:false;              
              lobCallbacks.put(prevRowsetName + isTransactional, callbacks);
            }
  
            callbacks = new ArrayList();
          }
  
          LobCallback lb = new LobCallback();          
          lb.rowsetName = rowsetName;
          lb.columnName = columnName;
          lb.callbackClass = callbackClass;
          // Only "1" marks a callback as transactional. Any other value, including null, means
          // non-transactional.
          lb.isTransactional = "1".equals(transactional) ? true:false;
  
          try
          {
            lb.callback = (MgmtLoaderCallbackListener) Class.forName(
                lb.callbackClass).newInstance();
          } catch (Throwable th)
          {
            lb.classInitEx = new LOBCbkClassInitializationException(
                "Exception occurred while instantiating clob callback class "
                + lb.callbackClass, th);
          }
  
          callbacks.add(lb);
  
          if (m_log.isFinestEnabled())
          {
            m_log.finest("Added callback " + lb.callbackClass
                + " for " + lb.rowsetName + "-" + lb.columnName
                + ". Transactional = " + lb.isTransactional);
          }
  
          prevRowsetName = rowsetName;
          prevTransactional = transactional;
        }
        
        // Last block
        if (callbacks != null && callbacks.size() > 0)
        {
          // The last group has no following row to trigger its store, so it is stored here.
          boolean isTransactional = "1".equals(prevTransactional) ? true:false;
          lobCallbacks.put(prevRowsetName + isTransactional, callbacks);
        }
      } catch (SQLException ex)
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest(" Exception occurred " +
              "while fetching LOB callbacks from repository. "
              + ex.getMessage());
        }
      } finally
      {
        JDBCUtil.close(stmt, rs);
        m_lobCallbacks = lobCallbacks;
      }
    }
  }  
  
  public void addClobFileToList(File f)
  {
    // Files added here are deleted after the current row finishes in handleSubDocument.
    m_lobFileList.add(f);    
  }
  
  
  static String getOmsName()
  {
    return s_omsName;
  }
  
  /**
   * Flag for whether we should save duplicate metric error file conditionally
   */
  boolean getSaveDupMetricErrorFile()
  {
    return s_saveDupMetricErrorFile;
  }
  
  /**
   * Whether a primary key error occurred on the raw metrics
   */
  boolean getMetricRawPKOccurred()
  {
    return m_metricRawPKOccurred;
  }
  
  void setMetricRawPKOccurred(boolean b)
  {
    m_metricRawPKOccurred =b;
  }

}
