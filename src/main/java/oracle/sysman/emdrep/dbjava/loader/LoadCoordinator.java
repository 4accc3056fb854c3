package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

/**
 * Class<code>LoadCoordinator</code> is responsible for coordinating between DB Loader Agents
 * this could be the Loader web app, receiver servlet, dbconsole.  After finishing the .xml
 * record processing. it s responsible for prepare load file, e. g. creating the load designator,
 * create a lock file, save the file and so on.
 * 
 * */
public abstract class LoadCoordinator
{

  public static final String RECEIVER_DIR = "ReceiveDir";
  private static final String LOADER_COORDINATION_METHOD = "em.loader.coordinationMethod";
  private static final String SHAREDFS = "sharedFilesystem";
  private static final int LC_METHOD_SHAREDFS = 0;
  private static final int LC_METHOD_MEMCOUNTER = 1;
  private static final int LC_METHOD_DBCONSOLE = 2;

  public static final String BG_LOAD_THREADS = "em.loader.threadPoolSize";

  /** Constants specifying different types of error conditions */
  public static final String NO_LOADER = "NoLoader";

  public final static String METADATA_FILE_PREFIX = "A";

  public final static String SEVERITY_FILE_PREFIX = "B";

  public final static String TEMP_FILE_PREFIX = "T";

  public final static String PERF_MOD_RECEIVER_POOL = "ReceiverPool";
  public final static String PERF_MOD_BOUNDED_POOL = "BoundedPool";
  public final static String PERF_MOD_RECEIVER = "Receiver";
 
  public final static String PERF_NAME_SERVER_BUSY = "ServerBusyRejects";
  public final static String PERF_NAME_RECORDS = "RECORDS";
  public final static String PERF_NAME_RECORDS_ECM = "RECORDS_ECM";
  public final static String PERF_NAME_FILES = "FILES";
  public final static String PERF_NAME_BYTES = "BYTES";
  public final static String PERF_NAME_CM = "CURRENT_METRICS";
  public final static String PERF_NAME_SM = "STRING_METRICS";
  public final static String PERF_NAME_CM_CACHED = "CURRENT_METRICS_CACHED";
  public final static String PERF_NAME_SM_CACHED = "STRING_METRICS_CACHED";
  public final static String PERF_LOB_CALLBACK = "LOB_CALLBACK";
  public final static String PERF_LOB_CALLBACK_COUNT = "LOB_CALLBACK_COUNT";
  public final static String PERF_CONN_RESET_CNT = "CONN_RESET_COUNT";

  /** Additive string to prefix files with */
  protected static String m_secondaryPrefix = "";
  private static String m_metadataPrefix = null;
  private static String m_severityPrefix = null;
  private static String m_tempPrefix = null;
  
 
  public final static String XML_EXTENSION = ".xml";

  protected final static int FILE_WRITE_WAIT_TIME = 2;

  /** Constant representing that nothing will load this .xml record */
  public static final String NO_LOAD_DESIGNATOR        = "$";

  /** The maximum amount of time in milliseconds to try and cleanup files */
  public static final int    MAX_CLEANUP_TIME          = 60000; //one minute

  /** An upper limit to the number of files to try and clean up */
  public static final int    MAX_BACKLOG_CLEANUP_LIMIT = 10000;

  /** Holds the current coordinator.  Must be one of the subclasses */
  private static LoadCoordinator m_loadCoordinator = null;

  /**
   * This stays the shared filesystem method until getInstance picks a coordinator.
   */
  private static int m_loadCoordinationMethod = LC_METHOD_SHAREDFS;

  /**
   * Flag to indicate whether this application has been initialized yet.
   * Accessors in child classes should use block on this flag being set via the
   * blockUntilInitialized() method
   */
  private static boolean m_isInitialized = false;

  private static Object m_waitObj = new Object();

  /**
   * Each key maps to a long[2] holding {sum of values, sum of durations}, guarded by
   * m_perfDataLock.
   */
  private static HashMap m_perfData = new HashMap();
  private static Object m_perfDataLock = new Object();
  private static long m_perfLogTime = 0;
  private static Object m_perfLogLock = new Object();
  private static final int PERF_UPLOAD_FREQUENCY = 60000;  // one minute

  /**
   * In-memory mapping from the Management Service URL to its load designator,
   * so the same designator is used every time a file from this Management
   * Service is saved.
   */
  private static Map m_EMDURLList = Collections.synchronizedMap(new HashMap());

  /** The string containing the different laod designator for the agents
   *  we have registered for the Loader and the amount of duplication of
   *  each load designator in order to reach a good statistical distribution
   */
  private static String m_loadDesignators = null;
  /**
   * Default sizes hold until setLoadDesignators is called. mapToLoadDesignator divides by the
   * count, so the count must stay above zero.
   */
  private static int m_loadDesignatorLength = 1;
  private static int m_loadDesignatorCount = 1;

  /** The directory where the metadta and data files from the EM Agents
   *   land before the loader picks them up to be loaded into the
   *   repository.
   */
  protected static File m_recvDir     = null;

  protected static int m_loaderThreadCount = 1;
      
  protected static String m_errorsDirName = null; 

  protected static String m_LOBDirName = null;
  
  /* SMP_EMD_NVPAIR_ARRAY of (n, v) array */
  protected final static String SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
  
  /* (n, v) pair array size */
  protected final static int SMP_EMD_NVPAIR_REC_SIZE = 2;
  
  protected final static String UPDATE_LOADER_PARAMS_SQL = "BEGIN EMD_LOADER.UPDATE_LOADER_PARAMS(?, ?); END;";
  
  protected final static String LOG_LOADER_PERFORMANCE = "BEGIN EMD_LOADER.LOG_PERFORMANCE(?, ?, ?, ?, ?); END;";
  
  /** Member <code>m_log</code> is a <code>Logger</code> object for logging messages at various
  levels*/
  public final static Logger m_log =
    Logger.getLogger("loader.LoadCoordinator", LoaderResourceBundle.class.getName());

  /**
   * Returns the current load coordinator.
   *
   * @return  the current LoadCoordinator.
   */
  public static LoadCoordinator getInstance(ServletContext sContext)
  {
    // The first call chooses and caches the coordinator. Later calls return it and ignore
    // sContext.
    if (m_loadCoordinator != null ) 
      return m_loadCoordinator;

    ConfigManager mgr = ConfigManager.getInstance(sContext);

    // Embedded DB Console mode takes precedence over the configured coordination method.
    if (EMServletUtil.isEmbeddedDBConsoleMode(sContext))
    {
      m_loadCoordinationMethod = LC_METHOD_DBCONSOLE;
      m_loadCoordinator = new DBConsoleLC();
    }
    else
    {
      String loadCoordination = mgr.getProperty(LOADER_COORDINATION_METHOD);
      if (m_log.isFinestEnabled())
        m_log.finest(LOADER_COORDINATION_METHOD + "=" + loadCoordination);
      // Any other value, including an unset property, selects the memory counter coordinator.
      if (SHAREDFS.equalsIgnoreCase(loadCoordination))
      {
        m_loadCoordinationMethod = LC_METHOD_SHAREDFS;
        m_loadCoordinator = new SharedFilesystemLC();
      }
      else
      {
        m_loadCoordinationMethod = LC_METHOD_MEMCOUNTER;
        m_loadCoordinator = new MemoryCounterLC();  
      }
    }
    
    if (m_log.isFinestEnabled())
    {
      m_log.finest("LoadCoordination class " + m_loadCoordinator.getClass().getName() 
                   + " instantiated");
    }
    
    return m_loadCoordinator;
  }
  
  public static int getLoadCoordinationMethod()
  {
    return m_loadCoordinationMethod;
  }
  
  /**
   * Returns the load  designator associated with this emd_url
   *
   * @param    emd_url  the Management Service url to answer the lookup question for
   * @return  the load designator from the mapping table
   */
  public static String mapToLoadDesignator(String emd_url)
  {
    String loadDesignator = null;

    loadDesignator = (String) m_EMDURLList.get(emd_url);

    //might not have assigned a designator to this emd_url in the past
    if (null == loadDesignator)
    {
      // The index is the stable hash modulo the designator count. For example, a hash of 17 with 4
      // designators gives index 1. Because the hash comes from the URL text, the same URL maps to
      // the same designator after a restart.
      int idx = getMD5HashCode(emd_url) % m_loadDesignatorCount;
      loadDesignator = indexToDesignator(idx);
      // The value depends only on the URL and the current designator settings. Two callers that
      // miss the map at the same time therefore store the same string.
      m_EMDURLList.put(emd_url, loadDesignator);

      if (m_log.isFineEnabled())
        m_log.fine("Designator for " + emd_url + " is <" + loadDesignator +">");
    }

    return loadDesignator;
  } //mapToLoadDesignator()


  /**
   * Designators are kept as one concatenated string of fixed-width slots. For example, with a
   * length of 2, n = 3 takes characters 6 to 8.
   */
  static String indexToDesignator(int n)
  {
    String ld = m_loadDesignators.substring(
                  n * m_loadDesignatorLength, (n + 1) * m_loadDesignatorLength);
    return ld;
  }


  static int designatorToIndex(String ld)
  {
    // This is the reverse of indexToDesignator. "ab" found at offset 4 with a length of 2 gives
    // index 2. An unknown designator gives an indexOf of -1, which integer division turns into 0
    // when the length is above 1, and leaves as -1 when the length is 1.
    int idx = m_loadDesignators.indexOf(ld) / m_loadDesignatorLength;
    return idx;
  }


  static int getLoadDesignatorLength()
  {
    return m_loadDesignatorLength;
  }


  static String getLoadDesignators()
  {
    return m_loadDesignators;
  }


  /**
   * Returns the total number of designator strings created and distributed 
   * during startup.
   */
  static int getLoadDesignatorCount()
  {
    return m_loadDesignatorCount;
  }


  /**
   * Mappings already cached in m_EMDURLList are not cleared here, so URLs mapped earlier keep
   * their old designator.
   */
  protected static void setLoadDesignators(String loadDesignators,
    int length, int count)
  {
    m_loadDesignators = loadDesignators;
    m_loadDesignatorLength = length;
    m_loadDesignatorCount = count;
    return;
  }


  public static File getReceiveDir(){
    return m_recvDir;
  }


  public static String getErrorsDirName()
  {
    return m_errorsDirName;
  }

  /**
   * Returns null when the directory cannot be created, or when a non-directory file already has
   * that name. mkdir creates only the last path element.
   */
  public static File getErrorsDir()
  {
    File errorsDir = new File(m_errorsDirName);
    if (!errorsDir.exists())
    {
      if (!errorsDir.mkdir())
        return null;
    }
    else
    {
      if (!errorsDir.isDirectory())
        return null;
    }
    return errorsDir;
  }


  protected static void setSecondaryPrefix(String str)
  {
    m_secondaryPrefix = str;
  }

  /** Returns the String that should be used as the first character in a 
   *  temporary filename to waht will be the filename for the metadata file
   */
  public static String getTempPrefix()
  {
    // The prefix is built once, on first use. A later setSecondaryPrefix call does not change a
    // prefix that has already been built. The same holds for the metadata and severity prefixes.
    if (m_tempPrefix == null)
      m_tempPrefix = TEMP_FILE_PREFIX + m_secondaryPrefix;
    return m_tempPrefix;
  }


  /** Returns the String that should be used as the first character
   *  in the filename of an XML metadata file
   */
  public static String getMetadataPrefix()
  {
    if (m_metadataPrefix == null)
      m_metadataPrefix = METADATA_FILE_PREFIX + m_secondaryPrefix;
    return m_metadataPrefix;
  }


  /** Returns the String that should be used as the first character
   *  in the filename of an XML file that holds severity data
   */
  public static String getSeverityPrefix()
  {
    if (m_severityPrefix == null)
      m_severityPrefix = SEVERITY_FILE_PREFIX + m_secondaryPrefix;
    return m_severityPrefix;
  }


  /**
   * Returns the MD5 hashcode of a given string. The hashcode doesnt change if
   * anytime OMS is being bounced. This will allow us to ensure that the
   * assignment of an agent to an EM URL repeatable and persistent across
   * bouncing the OMS server or restarting the servlet engine. If the MD5
   * algorithm is unavailable for some reason, the method degrades to turning
   * the defualt string .hashcode()
   */
  private static int getMD5HashCode(String str)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");

      // The digest is turned into an uppercase ASCII string and then hashed with String.hashCode.
      // The result depends only on the input text, not on object identity or the JVM run.
      byte[] dbytes = md.digest(str.getBytes());

      String retVal = StringUtil.byteArrayToAsciiString(dbytes).toUpperCase();

      return java.lang.Math.abs(retVal.hashCode());
    }
    catch (NoSuchAlgorithmException nae)
    {
      //should never occur on any JDK, but check anyway
      if (m_log.isFinestEnabled())
      {
        m_log.finest("Received the following exception when computing MD5 hash for "
        + str + "; Using string hashcode instead: " + nae.getMessage());
      }
    }
    // String.hashCode is also defined from the characters alone, so this fallback is repeatable
    // across restarts too.
    return java.lang.Math.abs(str.hashCode());
  } // getMD5HashCode()


  /**
   * Returns the number of threads used for loading purposes.
   *
   */
  public  static  int  getLoaderThreadCount()
  {
    return m_loaderThreadCount;
  }


  /**
   * Checks the m_isInitialized flag and if not set waits for it to be.  Used
   * by accessors in various classes to delay them until all private static
   * members of this class are valid objects.
   */
  public static void blockUntilInitialized()
  {
    synchronized(m_waitObj)
    {
      // The flag is rechecked after every wake-up. A notify from setInitialized(false) therefore
      // sends callers back to waiting.
      while (!m_isInitialized)
      {
        if (m_log.isFinestEnabled())
          m_log.finest("Blocked, waiting for LoadCoordinator to initialize");
        try
        {
          // An interrupt is swallowed, and the thread keeps waiting until the flag is set.
          m_waitObj.wait();
        }
        catch (InterruptedException e)
        {
        }
      }
    }
  }


  /**
   * Sets the m_isInitialized flag and notifies all blocked accessors
   */
  protected static void setInitialized(boolean b)
  {
    synchronized(m_waitObj)
    {
      // Set under m_waitObj so that waiters in blockUntilInitialized see the new value when
      // notifyAll wakes them.
      m_isInitialized = b;
      if (m_log.isFinestEnabled())
        m_log.finest("Notifying all that LoadCoordinator is initialized");
      m_waitObj.notifyAll();
    }
  }


  /**
   * Sets up the receive, errors and LOB directories and initializes the
   * loader context.
   */
  public void init(ServletContext sContext)
  {
    String errMsg = null;
    
    ConfigManager mgr = ConfigManager.getInstance(sContext);

    String recvDir = mgr.getProperty(RECEIVER_DIR);

    if (m_log.isConfigEnabled())
      m_log.config("EM-00064", recvDir); 

    // With no configured directory, the path is built under oracle.instance, falling back to
    // ORACLE_HOME when that is unset or empty.
    if ((recvDir == null) || (recvDir.equals("")))
    {
      //get the ORACLE_INSTANCE from prop.  If empty use ORACLE_HOME
      String oinstance = System.getProperty("oracle.instance", null);
      if ((oinstance == null) || (oinstance.length() <= 0))
          oinstance = System.getProperty("ORACLE_HOME");
      
      // include the OC4J instance name in the path
      recvDir = oinstance +
                File.separator + "OC4JComponent" + File.separator +
                System.getProperty("oracle.oc4j.instancename") +
                File.separator + "sysman" +
                File.separator + "recv";
    }
    m_recvDir = new File(recvDir);
    if (!m_recvDir.exists())
    {
      if (m_log.isFinestEnabled())
      {
        String infoMsg = m_recvDir.getAbsolutePath() + " does not exist! Creating it. ";
        m_log.finest(infoMsg);
      }
      // Only the last path element is created, so the parent must already exist. m_recvDir is
      // cleared before throwing, so getReceiveDir returns null after a failed init.
      if (!m_recvDir.mkdir())
      {
        errMsg = "Error in creating recv directory " + m_recvDir.getAbsolutePath();
        m_log.severe("EM-00051", m_recvDir.getAbsolutePath()); 
        m_recvDir = null;
        throw new RuntimeException(errMsg);
      }
    }

    if (!m_recvDir.isDirectory())
    {
      errMsg = "Receive directory: " + m_recvDir.getAbsolutePath() + " is not a directory";
      m_log.severe("EM-00052", m_recvDir.getAbsolutePath()); 
      m_recvDir = null;
      throw new RuntimeException(errMsg);
    }
    
    //allow override of the errors directory by passing it in as a java system property
    m_errorsDirName = System.getProperty("EM_LOADER_ERR_DIR");

    // The default errors directory sits under the receive directory path string chosen above.
    if (m_errorsDirName == null)
      m_errorsDirName = recvDir + File.separator + "errors";

    File errorsDir = new File(m_errorsDirName);
    if (!errorsDir.exists() && !errorsDir.mkdir())
    {
      errMsg = errorsDir.getAbsolutePath() + " does not exist or cannot be created!";
      m_log.severe("EM-00066", errorsDir.getAbsolutePath());    
      throw new RuntimeException(errMsg);
    }

    if (!errorsDir.isDirectory())
    {
      errMsg = "Errors directory: " + errorsDir.getAbsolutePath() + " is not a directory";
      m_log.severe("EM-00067", errorsDir.getAbsolutePath());
      throw new RuntimeException(errMsg);
    }
    
    // Add support to store LOB values to temporary files
    m_LOBDirName = m_recvDir + File.separator + "clob";
    File LOBDir = new File(m_LOBDirName);
    if (!LOBDir.exists() && !LOBDir.mkdir())
    {
      errMsg = LOBDir.getAbsolutePath() + " does not exist or cannot be created!";
      m_log.severe("EM-00068", LOBDir.getAbsolutePath());
      throw new RuntimeException(errMsg);
    }

    if (!LOBDir.isDirectory())
    {
      errMsg = "LOB directory: " + LOBDir.getAbsolutePath() + " is not a directory";
      m_log.severe("EM-00069", LOBDir.getAbsolutePath());
      throw new RuntimeException(errMsg);
    }

    // initialize the shared XMLLoaderContext state
    XMLLoaderContext.init(sContext);

  } // init()

  
  public static void updatePerfStats(String module, String name, long value, long duration)
  {
    // The module and name are joined with "|", and logPerformanceDB splits on it. For example,
    // "Receiver|FILES" splits back into "Receiver" and "FILES". Because of this, a module name
    // must not contain "|".
    String key = module + "|" + name;
    
    long[] data = null;
    
    synchronized(m_perfDataLock)
    {
      data = (long[]) m_perfData.get(key);
    
      // The first sample for a key starts the pair. Later samples add to the value total and the
      // duration total.
      if (data == null)
      {
        data = new long[2];
        data[0] = value;
        data[1] = duration;
      }
      else
      {
        data[0] += value;
        data[1] += duration;
      }
      
      m_perfData.put(key, data);
    }
  }


  /** Called by a loader thread to store log statistics, guaranteed that only
   *  one thread will do this job */
  public static void logPerformance(XMLLoaderContext ctx, String omsName)
  {
    long now = System.currentTimeMillis();
    
    boolean refresh = false;
    
    synchronized (m_perfLogLock)
    {
      // This limits repository writes to one per minute. The timestamp is claimed under the lock,
      // so only one caller per interval gets refresh set. The timestamp starts at 0, so the first
      // call always writes.
      if ((now - m_perfLogTime) > PERF_UPLOAD_FREQUENCY)
      {
        m_perfLogTime = now;
        refresh = true;
      }
    }
    
    if (refresh)
      logPerformanceDB(ctx, omsName);
  }


  /** Writes the collected performance statistics to the repository */
  private static void logPerformanceDB(XMLLoaderContext ctx, String omsName)
  {
    Connection conn = null;
    
    OracleCallableStatement stmt = null;
    ArrayDescriptor arrayDescString = null;
    ArrayDescriptor arrayDescInteger = null;
    
    HashMap copy = null;
    
    synchronized(m_perfDataLock)
    {
      if (m_perfData.size() > 0)
      {
        // The whole map is swapped out under the lock, so the repository call runs without holding
        // it. Updates made meanwhile go into the fresh map. If the write fails, the totals in copy
        // are dropped.
        copy = m_perfData;
        m_perfData = new HashMap();
      }
    }
    
    if (copy != null)
    {      
      int size = copy.size();
      
      Object[] paramModule = new Object[size];
      Object[] paramName = new Object[size];
      Object[] paramValue = new Object[size];
      Object[] paramDuration = new Object[size];
      
      Iterator i = copy.keySet().iterator();
      
      int j = 0;
      while (i.hasNext())
      {
        String key = (String) i.next();
        long[] data = (long[]) copy.get(key);
        
        // split takes a regular expression, so the pipe must be escaped.
        String modname[] = key.split("\\|");
        
        // The four arrays are filled in the same order, so entry j in each array describes the
        // same key.
        paramModule[j] = modname[0];
        paramName[j] = modname[1];
        paramValue[j] = new Long(data[0]);
        paramDuration[j++] = new Long(data[1]);
      }
 
      try
      {
        conn = ctx.getConnection();
        
        stmt = ctx.getCallableStatement(LOG_LOADER_PERFORMANCE);
        stmt.clearParameters();
        
        arrayDescString = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
        arrayDescInteger = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
        
        ARRAY module = new ARRAY (arrayDescString, conn, paramModule);
        ARRAY name = new ARRAY (arrayDescString, conn, paramName);
        ARRAY value = new ARRAY (arrayDescInteger, conn, paramValue);
        ARRAY duration = new ARRAY (arrayDescInteger, conn, paramDuration);
        
        stmt.setString(1, omsName);
        stmt.setARRAY(2, module);
        stmt.setARRAY(3, name);
        stmt.setARRAY(4, value);
        stmt.setARRAY(5, duration);
        
      
        stmt.execute();
      }
      catch(Exception e)
      {
        if (m_log.isFineEnabled()) m_log.fine("Unable to log loader performance stats to repository", e);
      }
    }
  }


  /**
   * Executed by a loader thread to check the file before it parses it. Can be
   * used to do any pre-check on the file before it goes to the XML Parser
   *
   * @param    loadFile
   * @return  true if the file is good to go into the parser file reader
   * @throws  Exception
   */
  public boolean prepareLoadFile(File loadFile) throws Exception
  {
    return JLoadFileUtils.prepareLoadFile(loadFile);
  } //prepareLoadFile()
  

  /**
   * Called by the Loader to store current parameter data of file count and oldest 
   * file with the parameters 'loaderFileCount' = fileCount and
   * 'loaderOldestFile' = oldestFileName by executing the
   * stored procedure EMD_LOADER.UPDATE_LOADER_PARAMS(host_url, params).
   *
   * @param    conn  repository connection from Loader thread
   * @param    omsName  the host_url for this loader's params
   */
  public void logLoaderParameters(Connection conn, String omsName)
  {
    OracleCallableStatement cStmt = null;
    ArrayDescriptor nvPairDesc = null;
    ARRAY paramArray = null;
    Object[][] paramArr = new Object[SMP_EMD_NVPAIR_REC_SIZE][2];
    // getLoaderBacklog must return at least two entries: the file count first, then the oldest
    // file. It is called outside the try, so an exception from it reaches the caller.
    List data = this.getLoaderBacklog(conn);
    String fileCount = data.get(0).toString();
    String oldFile = data.get(1).toString();
    
    try{
      cStmt = (OracleCallableStatement)conn.prepareCall(UPDATE_LOADER_PARAMS_SQL);
      nvPairDesc = ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);
      
      paramArr[0] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
      
      // Each row is a name/value pair, as SMP_EMD_NVPAIR_ARRAY expects.
      paramArr[0][0] = "loaderFileCount";
      paramArr[0][1] = fileCount;
      
      paramArr[1] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
      
      paramArr[1][0] = "loaderOldestFile";
      paramArr[1][1] = oldFile;
      
      paramArray = new ARRAY(nvPairDesc, conn, paramArr);
      
      cStmt.setString(1, omsName);
      cStmt.setARRAY(2, paramArray);
      
      cStmt.execute();  
        
    }catch (Exception e){
          if (m_log.isFinestEnabled())
            m_log.finest(e.getMessage(), e);
          return;
    } finally {
      // The statement is closed whether or not execute succeeded.
      JDBCUtil.close(cStmt);
      
      if (m_log.isFinestEnabled()){
          StringBuffer infoMsg = new StringBuffer("Updated OMS Params for host_url =");
          infoMsg.append(omsName).append(" PARAMS(");
          infoMsg.append("loaderFileCount").append(" = ");
          infoMsg.append(fileCount).append(")");
          infoMsg.append(", (");
          infoMsg.append("loaderOldestFile").append(" = ");
          infoMsg.append(oldFile).append(")");
          m_log.finest(infoMsg.toString());
        }
    }
  } // logLoaderParameters()


  /**
   * Save the given file for loading.
   *
   * @param    loadDesignator  the load designator for the file
   * @param    file  the file to save
   * @param    fileName  the name of the file
   * @return  the File in its new home for loading, called will have to delete or renamce.
   * @throws  Exception if the saving goes wrong.
   */
  public abstract File saveFile(String loadDesignator, File file, String fileName)
    throws Exception;


  /**
   * Checks whether the given file is ready to be loaded.
   *
   * @param    loadFile  the file that the Loader is processing
   * @return  true if ok to load.
   */
  public abstract boolean isFileReady(File loadFile);


  /**
   * Remove the associated lock file for the given file. The name of the lock
   * file should take into account the existence of the secondary prefix
   *
   * @param    loadFile
   */
  public void removeLockFile(File loadFile)
  {
    JLoadFileUtils.removeLockFile(loadFile);
  }


  /**
   * Get the load designator given to this agent
   *
   * @return  the load designator for this agent.
   */
  public abstract String getLoadDesignator();


  /**
   * Notify the load coordinator when it is time to evaluate if a load file can
   * be loaded for this agent, amd mark it if it is
   *
   * @param    ctx
   * @param    loadDesignator
   * @return  the file to load in the file system, or <code>null</code> if none
   * is ready
   * @throws  Exception
   */
  public abstract File getFileForLoading(XMLLoaderContext ctx,
    String loadDesignator) throws Exception;


  /**
   * Notify the load coordinator that the loading has completed sucessfully.
   *
   * @param    ctx
   * @param    loadDesignator
   * @throws  Exception
   */
  public abstract void processedFileForDesignator(XMLLoaderContext ctx, String loadDesignator)
    throws Exception;


  /**
   * Notify the load coordinator that the loading has completed with an error.
   * Does nothing by default.
   *
   * @param    ctx
   * @param    loadDesignator
   * @throws  Exception
   */
  public void failedFileForDesignator(XMLLoaderContext ctx, String loadDesignator)
    throws Exception
  {
    // A failed load needs no action by default. Subclasses override this when they track
    // per-designator state.
    return;
  }


  /**
   * Notify the load coordinator to return an already used up load designator
   * back to the pool (if applicable).
   *
   * @param    loadDesignator
   */
  public abstract void returnLoadDesignator(String loadDesignator);

  /**
   * Gets the count of files that can be processed simultaneously.
   *
   * @return the count of batch files.  By default this is 1
   */
  public int getBatchFileCount()
  {
    // By default the loader handles one file at a time.
    return 1;
  }

  /**
   * Return the list of old backlogged files recognized by this instance.
   *
   * @param  conn - repository connection
   * @return the backlog data
   */
  public abstract List getLoaderBacklog(Connection conn);

}
