/*
 * Runs background loader threads that repeatedly ask the shared LoadCoordinator for a load
 * designator, pull up to a batch of files for it, load each through an XMLLoaderContext and then
 * delete the file, move it to the errors directory or keep it for one delayed retry. Static
 * DirectLoad entry points load a single stream directly; severity and metadata loads first take an
 * EMD_URL lock both in the in-process m_emdURLLock table and in the database, and release both in
 * a finally block. Static state is shared by every loader: batch size and poll interval
 * (overwritten by each constructor), retry counts per file name, EMD_URL locks and the last
 * repeated error per agent URL. The expected order is construct, startLoading, then run, which
 * initializes its context and loops until FxferRecv reports the loader disabled. Errors are
 * classified by Oracle error code into recoverable, fatal and connection-resetting cases.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.authz.EMAuthzService;
import oracle.sysman.emSDK.sec.authz.perms.SystemPermission;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.CacheMaxLimitReachedException;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.emdrep.util.ECIDUtil;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.JDBCUtil;

public class XMLLoader implements Runnable
{
  private static File saveDirectory          = null;
  private static final int DEFAULT_POLL_INTERVAL = 1;
  private static final String THREAD_POLL_INTERVAL_INITPROP = "em.loader.threadPollInterval";
  /**
   * Poll interval in seconds (run multiplies it by 1000); static, so the value read by the most
   * recently constructed loader applies to all of them.
   */
  private static int m_pollInterval                         = DEFAULT_POLL_INTERVAL;

  /* Loads are done in batch updates to the DB.  Batch size can be changed */
  /* through the BatchUpdateSize property.                                 */
  public static final int DEFAULT_BATCH_SIZE = 14;
  /**
   * Batch size used for the second attempt after a RetryLoadException in LoadFile.
   */
  public static final int MIN_BATCH_SIZE     = 1;
  private static final int OUT_OF_MEMORY_CODE = 56;
  /**
   * Static and public, so each constructor overwrites it for every loader; LoadFile uses it as the
   * batch size for a file's first attempt.
   */
  public static int m_batchUpdateSize = DEFAULT_BATCH_SIZE;
  public static final String BATCH_UPDATE_SIZE_INITPROP = "BatchUpdateSize";

  /* Table names */
  public static final String TARGET_PROP_DEFS_TABLE   = "MGMT_TARGET_PROP_DEFS";
  public static final String METRICS_TABLE            = "MGMT_METRICS";
  public static final String CREDENTIAL_TYPES_TABLE        = "MGMT_CREDENTIAL_TYPES";
  public static final String CREDENTIAL_TYPE_REF_TABLE     = "MGMT_CREDENTIAL_TYPE_REF";
  public static final String CREDENTIAL_TYPE_COLUMNS_TABLE = "MGMT_CREDENTIAL_TYPE_COLUMNS";
  public static final String CREDENTIAL_SETS_TABLE         = "MGMT_CREDENTIAL_SETS";
  public static final String CREDENTIAL_SET_COLUMNS_TABLE  = "MGMT_CREDENTIAL_SET_COLUMNS";
  public static final String CREDENTIAL_SET_COL_VALS_TABLE = "MGMT_CREDENTIAL_SET_COL_VALS";
  public static final String SNAPSHOT_ANNOTATION_TABLE     = "MGMT_ECM_SNAPSHOT_ANNOTATION";
  public static final String TARGET_TYPE_VERSIONS_TABLE    = "MGMT_TARGET_TYPE_VERSIONS";
  public static final String COLL_ITEMS_TABLE         = "MGMT_COLL_ITEMS";
  public static final String COLL_ITEM_METRICS_TABLE  = "MGMT_COLL_ITEM_METRICS";
  public static final String TARGETS_TABLE            = "MGMT_TARGETS";
  public static final String MEMBERSHIPS_TABLE        = "MGMT_TARGET_MEMBERSHIPS";
  public static final String ASSOCS_TABLE             = "MGMT_TARGET_ASSOCS";
  public static final String TARGET_PROPERTIES_TABLE  = "MGMT_TARGET_PROPERTIES";
  public static final String MASTER_AGENT_TABLE       = "MGMT_MASTER_AGENT";
  public static final String METRIC_THRESHOLDS_TABLE  = "MGMT_METRIC_THRESHOLDS";
  public static final String METRIC_COLLECTIONS_TABLE = "MGMT_METRIC_COLLECTIONS";
  public static final String COLLECTION_PROPS_TABLE   = "MGMT_COLLECTION_PROPERTIES";
  public static final String POLICY_ASSOC_TABLE       = "MGMT_POLICY_ASSOC";
  public static final String POLICY_ASSOC_CFG_TABLE   = "MGMT_POLICY_ASSOC_CFG";
  public static final String POLICY_ASSOC_CFG_PARAM_TABLE = "MGMT_POLICY_ASSOC_CFG_PARAMS";
  public static final String COLLECTIONS_TABLE        = "MGMT_COLLECTIONS";
  public static final String COLLECTION_METRIC_TASK_TABLE        = "MGMT_COLLECTION_METRIC_TASKS"; 
  public static final String COLL_ITEM_PROPS_TABLE    = "MGMT_COLL_ITEM_PROPERTIES";

  public static final String METRICS_RAW_TABLE        = "MGMT_METRICS_RAW";
  public static final String RT_METRICS_RAW_TABLE     = "MGMT_RT_METRICS_RAW";
  public static final String E2E_METRICS_RAW_TABLE    = "MGMT_E2E_SUMMARY";
  public static final String METRICS_COMPOSITE_KEYS_TABLE    = "MGMT_METRICS_COMPOSITE_KEYS";
  

  /* XML Tag Names and Attribute Names */
  public static final String TARGET_IDENTIFIER        = "TARGET_GUID";
  public static final String OBJECT_GUID              = "OBJECT_GUID";
  public static final String TIMESTAMP_IDENTIFIER     = "COLLECTION_TIMESTAMP";
  public static final String METRIC_IDENTIFIER        = "METRIC_GUID";
  public static final String TARGET_TYPE              = "TARGET_TYPE";
  public static final String TYPE_META_VER            = "TYPE_META_VER";
  public static final String TARGET_TYPE_META_VER     = "TARGET_TYPE_META_VER";
  public static final String KEY_VALUE                = "KEY_VALUE";
  public static final String STRING_VALUE             = "STRING_VALUE";
  public static final String METRIC_VALUE             = "VALUE";
  public static final String SHORT_NAME               = "SHORT_NAME";
  public static final String KEYS_FROM_MULT_COLLS     = "KEYS_FROM_MULT_COLLS";
  public static final String AGENT_IDENTIFIER         = "AGENT_GUID";
  public static final String START_TIMESTAMP          = "START_TIMESTAMP";
  public static final String COMPOSITE_KEY            = "COMPOSITE_KEY";
  public static final String HOST_TARGET_TYPE         = "host";

  /* SQL error codes for common errors: */
  public static final int ORACLE_PK_VIOLATION  = 1;
  public static final int AGENT_LOCK_BUSY  = 20609;
  public static final int LITERAL_MISMATCH = 1861;
  public static final int CAN_BIND_LONG_VALUE_ONLY_INTO_LONG_COLUMN = 1461; 
  
  /**
   * Both bounds are exclusive in isRecoverable and isFatalApplicationError: 20001 through 20999
   * count as application errors, while 20000 and 21000 are treated as ordinary Oracle codes.
   */
  public static final int APP_ERROR_START = 20000;
  public static final int APP_ERROR_END = 21000;
  public static final int LOAD_DESIGNATOR_LOCK = 20250;
  public static final int LOAD_DESIGNATOR_RELEASE = 20251;


  /* Application error codes */
  public static final int DUPLICATE_TARGET_ERR = 20501;
  public static final int TARGET_DELETION_IN_PROG_ERR = 20600;
  public static final int AGENT_DELETION_IN_PROG_ERR = 20618;
  public static final int DUPLICATE_RECORD_ERR = 20601;
  public static final int UPDATE_RECORD_ERR = 20602;
  public static final int UPDATE_TZRGN_ERR = 20603;
  public static final int OVERLAPPING_METRIC_DEF_ERR = 20604;
  public static final int  NON_MASTER_AGENT_ERR = 20614;
  public static final int SEVERITY_OUT_ORDER_ERR = 20617;
  public static final int STALE_TARGET_ADDITION_ERR = 20619;
  public static final int IGNORE_SEVERITY = 20620;
  
  public static final int METRIC_SETTINGS_LOCK_BUSY = 20751;
  
  public static final int SEVERITY_IN_BLKOUT = 20615;
  public static final int SEVERITY_FOR_UNKNOWN_TGT = 20613;    


  /* Error types passed to MGMT_LOG.LOG_ERROR */
  public static final int ErrorTypeOther = 0;
  public static final int ErrorTypeRep   = 1;
  public static final int ErrorTypeXML   = 2;

  /* Log Levels */
  public static final String LOG_LEVEL_DEBUG  = "DEBUG";
  public static final String LOG_LEVEL_ERROR  = "ERROR";

  /* Directory name into which a load file is copied when a duplicate record */
  /* in metrics_raw was found while processing it.                           */
  public static final String DUP_METRIC_ERROR_DIR_NAME = "duplicateMetricsRawFiles"; 

  /* Instance of the logger.                                   */
  public static final Logger m_log =
    Logger.getLogger("eml.XMLLoader", LoaderResourceBundle.class.getName());

  /** The coordinator for multi-threaded loading */
  private static LoadCoordinator m_loadCoordinator = null;

  /**
   * Maps a load file name to the number of retries granted so far; every access holds the
   * XMLLoader class lock, through the synchronized static methods or the block in sleepForRetry.
   */
  private static HashMap m_retryList = new HashMap();
  /**
   * With a value of 1 a file gets exactly one retry: the first recoverable failure stores count 1
   * and returns true, the second finds 1 not below 1, removes the entry and returns false.
   */
  private static int MAX_RETRY_COUNT = 1;
  /**
   * Base retry delay in milliseconds; sleepForRetry waits BASE_RETRY_INTERVAL * 2^(count-1), so a
   * count of 1 gives 5000 ms.
   */
  private static int BASE_RETRY_INTERVAL = 5000;
        
  /**
   * Holds an entry for every EMD_URL that has a severity or metadata DirectLoad in progress in
   * this process; Hashtable.put returning a previous value serves as an atomic test-and-set.
   */
  private static Hashtable m_emdURLLock = new Hashtable();

  /**
   * Maps an agent EMD_URL to its last RepeatError so that needsLogging can suppress identical
   * errors repeated within ERROR_LOG_INTERVAL.
   */
  private static Hashtable m_agentErrorList = new Hashtable();
  /**
   * 1000 * 60 * 30 = 1,800,000 ms.
   */
  private static int ERROR_LOG_INTERVAL = 1000*60*30; //30 minutes

  /**
   * Parameter 4 is registered as a VARCHAR out parameter and returns the lock handle that must
   * later be passed to the release call.
   */
  private static final String OBTAIN_LOCK_FOR_EMD_URL =
    "BEGIN EMD_LOADER.obtain_lock_for_emd_url(p_emd_url => ?, p_timeout_secs => ?, p_load_type => ?," +
    "p_lock_handle => ?); END;";
  /**
   * Parameter 5 is a NUMERIC out parameter; releaseLockForEmdURLInDB treats any non-zero value as
   * a failed release.
   */
  private static final String RELEASE_LOCK_FOR_EMD_URL =
    "BEGIN EMD_LOADER.release_lock_for_emd_url(p_lock_handle => ?, p_emd_url => ?, p_load_type => ?, " +
    "p_clean_load => ?, p_lock_released => ?); END;";
    
    private Thread loaderThread = null;
  
  /* Context for this set of loaders */
  private XMLLoaderContext m_ctxt = null;

  /** Constructor for XMLLoader */
 public XMLLoader (ServletContext sContext, int loaderID)
  {
    m_ctxt = new XMLLoaderContext(sContext, 4, loaderID);
    ConfigManager mgr = ConfigManager.getInstance(sContext);
    // Overwrites the static batch size and poll interval read by every loader, so the last loader
    // constructed decides both values.
    XMLLoader.m_batchUpdateSize =
            mgr.getIntProperty(XMLLoader.BATCH_UPDATE_SIZE_INITPROP,
                               XMLLoader.DEFAULT_BATCH_SIZE);
    m_pollInterval = mgr.getIntProperty(THREAD_POLL_INTERVAL_INITPROP, DEFAULT_POLL_INTERVAL);
    // All loaders share one coordinator, which hands out designators and files and records their
    // outcome.
    m_loadCoordinator = LoadCoordinator.getInstance(sContext);
  } //XMLLoader constructor


  /**
   * Run loader on a single stream.
   *
   * @param loadTypeStr type of the load (severity, metadata, uploadondemand)
   * @param fileName file the stream belongs to
   * @param inStream stream to load
   * @return boolean false if load finished with errors
   * @exception Exception on fatal error
   */
  public static boolean DirectLoad(ServletContext sCtxt, String loadTypeStr,
                                   File fileName, InputStream inStream,
                                   int executeBatch, String HSEmdUrlString)
    throws Exception, Throwable
  {
    TaskRegistration taskRegistry = null;
    XMLLoaderContext ctxt = null;
    boolean cleanLoad = true;
    // Any load type string not matched below keeps the value 1, the same as "metadata", and
    // therefore also takes the EMD_URL lock.
    int loadType = 1;
    boolean isProcessingMetaSevFile = false;
    String lockHandle = null;
    boolean loadSuccessful = false;
    
    try
    {
      // Maps "severity" to 2, "metadata" to 1 and "uploadondemand" to 3, ignoring case.
      if("severity".equalsIgnoreCase(loadTypeStr))
        loadType = 2;
      else if("metadata".equalsIgnoreCase(loadTypeStr))
        loadType = 1;
      else if("uploadondemand".equalsIgnoreCase(loadTypeStr))
        loadType = 3;

      ctxt = new XMLLoaderContext(sCtxt, loadType, -1, HSEmdUrlString);

      /* Severity and metadata loads take a lock on the EMD_URL before the load */
      /* is set up; the lock is released again after successful or             */
      /* unsuccessful file processing.                                          */
      if (loadType == 2 ||
        loadType == 1)
      {
        // Locking happens before register; if it throws (for example AGENT_LOCK_BUSY because
        // another thread holds the URL), isProcessingMetaSevFile stays false, so the finally block
        // does not release a lock that belongs to another load.
        lockHandle = obtainLockForEmdURL(HSEmdUrlString, ctxt.getConnection(), loadTypeStr);
        isProcessingMetaSevFile = true;
      }
      ctxt.register();

      //For hang test
      if(ctxt.isDirectLoadHangTestEnabled())
      {
        if (m_log.isFinestEnabled()) m_log.finest("Entering Debug sleep");
        try
        {
          // Hang test hook: blocks this caller for 3,600,000 ms (one hour) unless interrupted.
          Thread.sleep(3600000);
        }
        catch(InterruptedException e)
        {
          if (m_log.isFinestEnabled()) m_log.finest("Interrupted from debug sleep");
        }
      }//if(ctxt.isDirectLoadHangTestEnabled())

      // The context must be set up before loadFromStream is called.
      ctxt.setupForLoading();
      ctxt.loadFromStream(fileName, inStream, executeBatch);
      // Only set once the whole stream has loaded; it is passed to the database release procedure
      // as p_clean_load.
      loadSuccessful = true;
    }// try for XMLLoaderContext and setupForLoading()
    catch(SQLException e)
    {
      // Before the rethrow at the end of this block, ORA-01861 and ORA-01461 each cause a hard
      // connection reset; ORA-01861 first reads the session NLS_DATE_FORMAT purely for the log
      // message.
      if(e.getErrorCode() == LITERAL_MISMATCH)
      {
        String dateFormat = null;
        try
        {
          //To get more details regarding session date format
          dateFormat = getDateFormat(ctxt.getConnection());
        }
        catch(Exception ex)
        {
          if(m_log.isFineEnabled()) m_log.fine("Failed to get date format : " + ex.getMessage());
        }

        //ORA-01861
        if(m_log.isFineEnabled()) m_log.fine("Hard Resetting connection upon receiving an ORA-01861  : " + dateFormat);
        ctxt.resetConnection(true);
      }
      else if(e.getErrorCode() == CAN_BIND_LONG_VALUE_ONLY_INTO_LONG_COLUMN)
      {
        if(m_log.isFineEnabled()) m_log.fine("Hard Resetting connection upon receiving an ORA-01461");
        ctxt.resetConnection(true);
        
        // Counts the reset in the loader performance statistics under CONN_RESET_COUNT.
        LoadCoordinator.updatePerfStats(ctxt.getLoaderName(),
                                        "CONN_RESET_COUNT", 1, 0);
      }
      throw e;
    }
    finally
    {
      // ctxt is still null when the XMLLoaderContext constructor itself threw, and then there is
      // nothing to release.
      if (ctxt != null)
      {

        ctxt.releaseSettingsLock();
        if(isProcessingMetaSevFile)
        {
          isProcessingMetaSevFile = false;
          // The database lock is released before the in-process m_emdURLLock entry is removed, so
          // another thread cannot start a load for the same URL while the database lock is still
          // held.
          releaseLockForEmdURLInDB(HSEmdUrlString, lockHandle, ctxt, loadTypeStr, loadSuccessful);
          m_emdURLLock.remove(HSEmdUrlString);
        }
        ctxt.deregister();
        ctxt.resetConnection();
        //Query for errors
        if ( ctxt.loadHasErrors())
        {
          if (m_log.isFinestEnabled()) m_log.finest("Load has errors..");
          cleanLoad = false;
        }
      }
    }
    return cleanLoad;
  } //Direct Load from stream


  /**
   * Run loader on a single stream.
   *
   * @param conn Connection object where load has to be done
   * @param inStream stream to load
   * @return boolean false if load finished with errors
   * @exception Exception on fatal error
   */
  public static boolean DirectLoad(Connection conn, InputStream inStream,
                                   int executeBatch)
    throws Exception, Throwable
  {
    // Rejects callers whose connection lacks the SUPER_USER system permission before any loading
    // starts.
    if( !EMAuthzService.checkEMPermission(conn, new SystemPermission("SUPER_USER")) )
        throw new Exception("Only super user can call this API");

    XMLLoaderContext ctxt = null;
    boolean cleanLoad = true;
    boolean loadSuccessful = false;

    try
    {
      // The context wraps the caller's connection; unlike the other overload, the finally block
      // below only closes statements and never resets or closes that connection.
      ctxt = new XMLLoaderContext(conn);
      ctxt.setupForLoading();
      ctxt.loadFromStream(null, inStream, executeBatch);
      loadSuccessful = true;
    }
    finally
    {
      if (ctxt != null)
      {
        //this call closes all statements on the context specified
        ctxt.closeAllStatements();
        //Query for errors
        if ( ctxt.loadHasErrors())
        { 
          cleanLoad = false;
        }
      }
    }
    return cleanLoad;
  } //Direct Load from stream using connection

  /**
   * Run loader on a single file.
   *
   * @param ctxt loader context
   * @param loadFile file to load
   * @return boolean true once the file was loaded
   * @exception Exception on fatal error
   */
  private static boolean LoadFile(XMLLoaderContext ctxt, File loadFile) throws Exception
  {
    FileInputStream fis = null;
    boolean result = false;
    int minBatchSize = XMLLoader.MIN_BATCH_SIZE;
    String ecid = null;

    try
    {
      //get the ECID
      ecid = ECIDUtil.clearAndGenerateECID().getIDasString();
      if (m_log.isFinestEnabled()) m_log.finest("Generated an ECID for loader thread.");
      fis = new FileInputStream(loadFile);
      ctxt.loadFromStream(loadFile, fis, XMLLoader.m_batchUpdateSize);
      result = true;
    }
    catch(RetryLoadException rle)
    {
      if (m_log.isFineEnabled()) m_log.fine("RetryLoadException caught " +
                           "message = " + rle.getMessage() +
                           " Root exception = " + rle.getRootException());
      if (fis != null)
      {
        fis.close();
      }
      ctxt.clearAllStatements();
      ctxt.forceRollback();
      try
      {
        fis = new FileInputStream(loadFile);
        ctxt.loadFromStream(loadFile, fis, minBatchSize);
        result = true;
      }
      catch (RetryLoadException rle2)
      {
        result = false;
        throw rle2.getRootException();
      }
    }
    catch(SQLException ex)
    {
      result = false;
      throw ex;
    }
    finally
    {
      // Closes whichever stream is current, which after a retry is the reopened one.
      if (fis != null)
      {
        fis.close();
      }
      if (ecid != null)
      {
        ECIDUtil.clearECID();
      }
    }
    return result;
  } // LoadFile for given loadFile

  /**
   * Looks for files from given designator and loads it.
   * @param ctxt instance of XMLLoaderContext
   * @param loadDesignator
   */
  public void LoadFiles(XMLLoaderContext ctxt, String loadDesignator) throws Exception
  {
    File loadFile = null;
    boolean fileLoaded = false;
    boolean needsRetry = false;
    Throwable logThrow = null;
    long timeInMilliseconds = 0;
    Thread curThread = null;
    String originalThreadName = null;
    boolean retryFailed = false;
    // Caps how many files this call takes for one designator before handing the designator back.
    int batchCnt = m_loadCoordinator.getBatchFileCount();

    for(int i=1; i<=batchCnt; i++)
    {
      timeInMilliseconds = System.currentTimeMillis();
      curThread = Thread.currentThread();
      originalThreadName = curThread.getName();
      retryFailed = false;

      loadFile=null;
      fileLoaded = false;
      needsRetry = false;
      logThrow = null;

      /*try for LoadCoordinator.getFileForLoading() and last finally block */
      try
      {
        /* reset the rawDupFile flag before starting any file processing operation. */
        ctxt.setMetricRawPKOccurred(false);
        // Returns null once the designator has no more files; the outer finally still runs on that
        // return and, with fileLoaded false, reports failedFileForDesignator.
        loadFile = m_loadCoordinator.getFileForLoading(ctxt, loadDesignator);
        if(loadFile == null)
        {
          if (m_log.isFineEnabled()) m_log.fine("Number of file processed for designator " + loadDesignator +
                " are " + i);

          return;
        }// if(loadFile == null)

        if(loadFile != null)
        {
          // The file name is appended to the thread name for diagnostics and removed again in the
          // outer finally.
          curThread.setName(originalThreadName + " " + loadFile.getName());
          fileLoaded = false;
          /* try for each loadFile processing. */
          try
          {
            // Delays only files already in the retry list, with a backoff based on their retry
            // count.
            sleepForRetry(loadFile.getName());

            m_loadCoordinator.prepareLoadFile(loadFile);

            fileLoaded = LoadFile(ctxt, loadFile);

            if (m_log.isFinestEnabled()) m_log.finest("Processed File: " + loadFile.getName());
          }
          catch(SQLException sqlex)
          {
            /* Here we will allow following SQLException to be recovered with retrying the file - rest of them will be marked
               as a error file.
            */
            if((sqlex.getErrorCode() != ORACLE_PK_VIOLATION) && isRecoverable(sqlex))
            {
              needsRetry = addToRetryList(loadFile.getName());
              if(needsRetry)
              {
                if (m_log.isFineEnabled()) m_log.fine("Marking the file for retry : " + loadFile.getName() + " after receiving exception" + sqlex);
              }
              else
              {
                retryFailed = true;
                fileLoaded  =true;
                logThrow = sqlex;
              }
            }
            else
            {
              if (m_log.isFineEnabled()) m_log.fine("Error while processing " + loadFile.getName() + ":", sqlex);
              logThrow = sqlex;
            }
            // Every exception is rethrown after the finally blocks, which ends this call's loop;
            // run handles it and returns the designator.
            throw sqlex; //Rethrow.
          }
          catch(LOBProcessException lobex)
          {
            // LOB processing failures are always eligible for retry, whatever their cause.
            needsRetry = addToRetryList(loadFile.getName());
            if(needsRetry)
            {
              if (m_log.isFineEnabled()) m_log.fine("Marking the file for retry : " + loadFile.getName() + " after receiving exception" + lobex.getRootException());
            }
            else
            {
              retryFailed = true;
              fileLoaded  = true;
              logThrow = lobex;
            }
            throw lobex; //Rethrow.
          }
          catch(Exception ex)
          {
            // Any other exception marks the file as processed, with no retry.
            if (m_log.isFineEnabled()) m_log.fine("Error while processing " + loadFile.getName() + ":", ex);
            fileLoaded = true;
            logThrow = ex;
            
            throw ex; //re-throw to the thread.
          }
          finally
          {
            /* If saving of duplicate metric error files is enabled and a duplicate     */
            /* entry in metrics_raw was found, the load file is copied to the           */
            /* duplicate metrics errors directory.                                      */
            if(ctxt.getSaveDupMetricErrorFile() &&
              ctxt.getMetricRawPKOccurred())
            {
              ctxt.setMetricRawPKOccurred(false);
              logLoadError(m_ctxt.getConnection(), ErrorTypeOther, loadFile,
                           "Got PK while inserting data in metrics_raw. Moving this file to errors directory: " +
                             LoadCoordinator.getErrorsDir().getAbsolutePath() + File.separator +
                             DUP_METRIC_ERROR_DIR_NAME, 
                             null, m_ctxt.getEMDURL(), LOG_LEVEL_ERROR);
              JLoadFileUtils.copyLoadFile(loadFile, DUP_METRIC_ERROR_DIR_NAME);
            }//if(ctxt.getSaveDupMetricErrorFile() && ctxt.getMetricRawPKOccurred())

            // A file awaiting retry is left in place with its retry entry kept; otherwise a file
            // with load errors or an exhausted retry goes to the errors directory, a clean file is
            // deleted, and its retry entry is dropped.
            if (!needsRetry)
            {
              if (ctxt.loadHasErrors())
              {
                String errMsg = "Failed to load " + loadFile.getName() + "; moving to errors directory";
                markFileAsError(ErrorTypeOther, loadFile, errMsg, logThrow, null, ctxt.getEMDURL() );
              }else if(retryFailed)
              {
                // With MAX_RETRY_COUNT = 1 the message reports 2 attempts.
                String errMsg = "Failed to load " + loadFile.getName() + " even after "+ (MAX_RETRY_COUNT+1) +
                                " attempts; moving to errors directory. Error:";
                markFileAsError(ErrorTypeOther, loadFile, errMsg, logThrow, null, ctxt.getEMDURL() );
              }
              else
              {
                if (m_log.isFinestEnabled()) m_log.finest("Deleting file: " + loadFile.getName());
                JLoadFileUtils.deleteFile(ctxt.getConnection(), loadFile, "");
              }
              removeFromRetryList(loadFile.getName());

            } // if (!needsRetry)
            // The lock file is removed in every case, including retry, so the same file can be
            // picked up again on a later pass.
            m_loadCoordinator.removeLockFile(loadFile);
          } //finally - switch to next loadFile.
        }// if(loadFile != null)
      }//try for LoadCoordinator.getFileForLoading()
      finally
      {
        try
        {
          // fileLoaded is true for a successful load, for any exception other than SQLException or
          // LOBProcessException, and when retries ran out; otherwise the designator records a
          // failure.
          if(fileLoaded)
            m_loadCoordinator.processedFileForDesignator(ctxt, loadDesignator);
          else
            m_loadCoordinator.failedFileForDesignator(ctxt, loadDesignator);
          if (m_log.isFineEnabled())
          {
            // Integer division truncates, so 2500 ms is logged as 2 seconds.
            timeInMilliseconds = System.currentTimeMillis() - timeInMilliseconds;
            timeInMilliseconds = timeInMilliseconds/1000;
            m_log.fine( "LoadFiles: Time Spent : "+ timeInMilliseconds + " seconds");
          }
        }//finally
        finally
        {
          curThread.setName(originalThreadName); //restore the thread name
        }
      }
    }// for ...

    if (m_log.isFineEnabled()) m_log.fine("Number of file processed for designator "  + loadDesignator +
                " are " + batchCnt);

  } //LoadFiles from given designator.

  /**
   * Helper method to log a load error to the database,
   * then move the offending file to the errors directory.
   */
  public void markFileAsError( int errorType, File loadFile, String errPrefix, 
                                Throwable tr, String omsURL, String emdURL )
  {
    // The exception message is appended directly to the prefix, so callers end the prefix with
    // their own separator.
    String errorMsg = errPrefix;
    if ( tr != null )
    { 
      errorMsg += tr.getMessage(); 
    }
 
    try
    {
      // Logs through this loader's own context connection; a logging failure is only traced, and
      // the file is renamed in the finally block either way.
      Connection conn = m_ctxt.getConnection();
      logLoadError(conn, errorType, loadFile, errorMsg, omsURL, emdURL, LOG_LEVEL_ERROR);
    }
    catch(SQLException e)
    {
      if (m_log.isFineEnabled()) m_log.fine(e.getMessage(), e); 
    }
    finally
    {
      if (m_log.isFineEnabled()) m_log.fine(errPrefix, tr);
      JLoadFileUtils.renameLoadFile(loadFile);
    }
}

  /**
   * Static variant for callers without a loader instance: it borrows a private pooled connection
   * for logging and closes it afterwards.
   */
  public static void markFileAsError( ServletContext svltCtx,
                                     int errorType,  File loadFile, String errPrefix,
                                     Throwable tr, String omsURL, String emdURL )
  {
    String errorMsg = errPrefix;
    if ( tr != null )
    {
      // A message repeated for the same EMD_URL within ERROR_LOG_INTERVAL is not written to the
      // database; the file is deleted instead of renamed, and the method returns before the try
      // block, so its finally never runs.
      int errCount = needsLogging(tr.getMessage(), emdURL);
      if(errCount > 0)
      {
        errorMsg = "Error repeated " + errCount + " times: " + tr.getMessage();
        if (m_log.isFineEnabled()) m_log.fine(errorMsg);
        if(!loadFile.delete())
          m_log.info("EM-00056", loadFile);
        return;
      }
      else
      {
        errorMsg += tr.getMessage(); 
      }
    }

    Connection conn = null;
    
    try
    {
      ConnectionService connSvc = 
        (ConnectionService)ServiceUtil.getService(svltCtx, ConnectionService.class.getName());
      
      if(connSvc != null)
      {
        // Uses the no-wait variant, so when the pool is exhausted CacheMaxLimitReachedException
        // skips database logging rather than blocking.
        conn = connSvc.getPrivateConnectionNoWait();
        logLoadError(conn, errorType, loadFile, errorMsg, omsURL, emdURL, LOG_LEVEL_ERROR);
      }
    }
    catch (CacheMaxLimitReachedException ce)
    {
      if (m_log.isFineEnabled()) m_log.fine("Reached connection limit, unable to log error message in system log:" + ce.getMessage());
    }
    catch(Exception e)
    {
    }
    finally
    {
      if (m_log.isFineEnabled()) m_log.fine(errPrefix, tr);
      JLoadFileUtils.renameLoadFile(loadFile);
      JDBCUtil.close(conn);
    }
}
  

  public static void logLoadError(Connection in_conn, int errorType, File loadFile,
                                  String errorMsg, String omsURL, String emdURL)
    throws SQLException
  {
    // Shorthand that logs at LOG_LEVEL_ERROR.
    logLoadError(in_conn, errorType, loadFile, errorMsg, omsURL, emdURL, LOG_LEVEL_ERROR);
  }

  public static void logLoadError(Connection in_conn, int errorType,
                                  File loadFile, String errorMsg,
                                  String omsURL, String emdURL, String logLevel)
    throws SQLException
  {
    String fileName = null;
    CallableStatement cs = null;
    StringBuffer errorText = new StringBuffer();

    try
    {
      // For example, an errorType of 5 is logged as ErrorTypeOther (0).
      if ( (errorType != ErrorTypeXML) && (errorType != ErrorTypeRep))
      {
        errorType  = ErrorTypeOther;
      }
      // thread name
      errorText.append( "Thread: " + Thread.currentThread().getName() + " ");
      errorText.append( errorMsg);
      if ( loadFile != null )
      {
        fileName = loadFile.getPath();
      }
      else if(emdURL != null)
      {
        // With no file but a known EMD_URL the error is recorded against the name "Severity".
        fileName = "Severity";
      }

      if ( fileName != null )
      {
        errorText.append( ", File name:");
        errorText.append( fileName);
      }

      if ( omsURL == null )
      {
        // A null OMS URL is replaced with this OMS's name from XMLLoaderContext.
        omsURL = XMLLoaderContext.getOmsName();
      }

      // The fourth procedure argument is always passed as NULL, so bind positions 4 to 7 fill
      // procedure arguments 5 to 8.
      cs = in_conn.prepareCall("{call MGMT_LOG.LOG_ERROR(?,?,?,NULL,?,?,?,?)}");
      cs.setString(1, "LOADER");
      cs.setInt(2, errorType);
      cs.setString(3, errorText.toString());
      cs.setString(4, fileName);
      cs.setString(5, omsURL);
      cs.setString(6, emdURL);
      cs.setString(7, logLevel);
      cs.executeUpdate();
      // Commits on the caller's connection, which also commits any other work pending on it.
      in_conn.commit();

    }
    catch(SQLException e)
    {
      // The failure is logged and rethrown, so callers decide whether to ignore it.
      m_log.info("EM-00060", e);
      throw e;
    }
    finally
    {
      JDBCUtil.close(cs);
    }
  }

  /**
   * Returns true only for a SQLException. Application codes 20001 to 20999 are recoverable only
   * for 20600, 20603 and 20751; other codes are recoverable unless isFatalOracleError says
   * otherwise. Examples: 20600 is true, 20501 is false, 942 is false (fatal range), and 20000
   * falls outside the exclusive application range and is not fatal, so it is true.
   */
  public static boolean isRecoverable(Exception ex)
  {
    int errorCode=0;
    boolean retVal = false;

    if(ex instanceof SQLException)
    {
      errorCode=((SQLException)ex).getErrorCode();

      if((errorCode > APP_ERROR_START) && (errorCode < APP_ERROR_END))
      {
        switch (errorCode)
       {
          case TARGET_DELETION_IN_PROG_ERR:
          case UPDATE_TZRGN_ERR:
          case METRIC_SETTINGS_LOCK_BUSY ://Possible deadlock
                  retVal = true;
                  break;

          default: retVal = false;

        }//switch
      }
      else if(isFatalOracleError(errorCode))
      {
        retVal= false;
      }
      else
        retVal = true;

    }
    else //Non-SQL exceptions are not recoverable
      retVal = false;

    if (m_log.isFinestEnabled()) m_log.finest("isRecoverable() for errorCode : " + errorCode + " returning : " + retVal);
    return retVal;
  }

  /**
   * Codes strictly inside the application range are never fatal here; outside it, 900 to 999 and
   * the six listed codes are fatal, and everything else is not.
   */
  public static boolean isFatalOracleError(int errorCode)
  {
    boolean isFatal = false;

    if(errorCode <= APP_ERROR_START || errorCode >= APP_ERROR_END)
    {
      if( (errorCode >= 900) && (errorCode <= 999) )
        isFatal = true;
      else
      {
        switch(errorCode)
        {
          case 1400: //Cannot insert NULL into
          case 1401: //Inserted value too large for column
          case 1403: //No data found
          case 1407: //Cannot update (<column/table.column) to NULL
          case 6550: //PL/SQL compilation error
          case 12899: //Value too large for column
                      isFatal = true;
                      break;
        } //switch
      } //else
    } //if(errorCode <= APP_ERROR_START)

    return isFatal;
  }

  /**
   * Given an application level error code the method returns true if the corresponding error is fatal else returns false.
   * Note that SQLExceptions will be accepted by isRecoverable() method.
   **/

  public static boolean isFatalApplicationError(int errorCode)
  {
    boolean isFatal = false;

    if((errorCode > APP_ERROR_START) && (errorCode < APP_ERROR_END))
    {
      switch (errorCode)
     {
        case TARGET_DELETION_IN_PROG_ERR:
        case UPDATE_TZRGN_ERR:
        case METRIC_SETTINGS_LOCK_BUSY :
        case DUPLICATE_RECORD_ERR:
        case UPDATE_RECORD_ERR:
        case NON_MASTER_AGENT_ERR:
                
                isFatal = false;
                break;

        default: isFatal = true;

      }//switch
    }
    else
    {
        isFatal = false;
    }

    return isFatal;

  }//isFatalApplicationError(int errorCode)

  /**
   * True only when both match: error 20618 on MGMT_TARGETS.
   */
  public static boolean isAgentDeletionInProgressError(String tableName, int errorCode)
  {
    boolean isADPError = false;
    if((TARGETS_TABLE.equals(tableName)) && (errorCode == AGENT_DELETION_IN_PROG_ERR) )
    {
        isADPError = true;
    }
    return isADPError;
  }

  /**
   * True only when both match: error 20501 on MGMT_TARGETS.
   */
  public static boolean isDuplicateTargetError(String tableName, int errorCode)
  {
    boolean isDTError = false;
    if((TARGETS_TABLE.equals(tableName)) && (errorCode == DUPLICATE_TARGET_ERR) )
    {
        isDTError = true;
    }
    return isDTError;
  }

  /**
   * The third argument, the target GUID, is passed as a hex string and converted with HEXTORAW.
   */
  public static final String upsertDupTargetSql =
        "BEGIN EMD_LOADER.UPSERT_DUPLICATE_TARGET(?, ?, HEXTORAW(?), ?, ?, ?); END;";
        
  /**
   * Reads TARGET_GUID, TARGET_NAME, TARGET_TYPE, TIMEZONE_REGION and MONITORING_MODE from the row
   * map and upserts the target in its own transaction, committing on success and rolling back in
   * the finally block otherwise.
   */
  public static void insertDuplicateTarget(Connection in_conn,
                                           String in_agentURL,
                                           HashMap d) throws SQLException
  {
    CallableStatement cs = null;
    boolean txnDone = false;
    String targetNameVal = null;
    String targetTypeVal = null;
    String targetTzRgnVal = null;
    String targetGUIDVal = null;
    long startTime = 0l;
    String targetMonitoringMode = null;
    try
    {
      startTime = System.currentTimeMillis();
      targetGUIDVal = (String) d.get(TARGET_IDENTIFIER);
      targetNameVal = (String) d.get("TARGET_NAME");
      targetTypeVal = (String) d.get("TARGET_TYPE");
      targetTzRgnVal = (String) d.get("TIMEZONE_REGION");
      targetMonitoringMode = (String) d.get("MONITORING_MODE");
       
      cs = in_conn.prepareCall(upsertDupTargetSql);
      cs.setString(1, targetNameVal);
      cs.setString(2, targetTypeVal);
      cs.setString(3, targetGUIDVal);
      cs.setString(4, in_agentURL);
      cs.setString(5, targetTzRgnVal);
      cs.setString(6, targetMonitoringMode);  
      cs.executeUpdate();
      in_conn.commit();
      txnDone = true;
    }
    finally
    {
      if(txnDone == false)
        in_conn.rollback();

      JDBCUtil.close(cs);

      if (m_log.isFineEnabled())
      {
        StringBuffer infoMsg = new StringBuffer("Upserting Dup target DONE.");
        infoMsg.append("(target_name =").append(targetNameVal).append(")");
        infoMsg.append("(target_type =").append(targetTypeVal).append(")");
        infoMsg.append("(target_guid =").append(targetGUIDVal).append(")");
        infoMsg.append("(emd_url =").append(in_agentURL).append(")");
        infoMsg.append("(tzrgn =").append(targetTzRgnVal).append(")");
        infoMsg.append(". time taken = ").append((System.currentTimeMillis() - startTime)).append(" ms");
        infoMsg.append("(monitoring_mode =").append(targetMonitoringMode).append(")");
        m_log.fine(infoMsg.toString());
      }
    }
  }
  
  public void run()
  {
    Connection conn = null;
    boolean shouldSleep = true;
    ConnectionService connectionPool = null;
    // "$" is the sentinel for "no designator held"; the finally block at the end of each iteration
    // relies on it to return a designator only once.
    String loadDesignator = "$";
    //Elevate the priority.
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    try
    {
      connectionPool = m_ctxt.getConnectionService();
      // Waits for the connection pool before the context is initialized and set up.
      connectionPool.blockUntilValid();
      m_ctxt.initLoaderParameters();
      m_ctxt.setupForLoading();

      FxferRecv.clearLoaderInitError();
    }
    catch ( Throwable e )
    {
      String errMsg = "Fatal error during Loader initialization. Loader Service will be disabled";
      m_log.info("EM-00062", e);
      
      m_ctxt.resetConnection();
      FxferRecv.addLoaderInitError(e);
    }

  shouldSleep = true;
  m_ctxt.register();

  //For hang test
  if(m_ctxt.isHangTestEnabled())
  {
    if (m_log.isFinerEnabled()) m_log.finer("Entering Debug sleep");
    try
    {
      // Hang test hook: blocks this loader for one hour unless interrupted.
      Thread.sleep(3600000);
    }
    catch(InterruptedException e)
    {
      if (m_log.isFinerEnabled()) m_log.finer("Interrupted from debug sleep");
    }
  }

    //We will come out of this loop when loader is Disabled.
    while(!FxferRecv.isLoaderDisabled())
    {
      // Called on every pass, whether or not there is work.
      m_ctxt.keepAlive();
      try
      {
        m_ctxt.refreshConnection();

        // The thread sleeps only after a pass that found no designator; after a designator was
        // processed or an exception was caught it polls again immediately.
        if(shouldSleep)
        {
          // With the default interval of 1 this sleeps 1000 ms.
          Thread.sleep(m_pollInterval*1000);
        }
        
        loadDesignator = m_loadCoordinator.getLoadDesignator();
        
        if( ! loadDesignator.equals("$"))
        {
          LoadFiles(m_ctxt, loadDesignator);
          shouldSleep = false;
        }
        else
        {
          // No designator available; sleep before polling again
          shouldSleep=true;
        }

      // Out-of-memory test hook: doubles the string until the flag is cleared or memory runs out,
      // which exercises the OutOfMemoryError handler below.
      if(m_ctxt.isOutOfMemoryTestEnabled())
      {
        if (m_log.isFinerEnabled()) m_log.finer("generating debug string");
        String dummy = "mmmmmmmmm";
        while(m_ctxt.isOutOfMemoryTestEnabled())
        {
          dummy=dummy+dummy;
          if (m_log.isFinerEnabled()) m_log.finer("dummy.length()="+dummy.length());

        }

      }

      }//try
      catch( OutOfMemoryError oome )
      {
        // OutOfMemoryError is handed to HealthMonitor for a restart; other errors are not caught
        // here.
        m_log.info("EM-00063");
        HealthMonitor.restartOnOutOfMemory("XMLLoader");
      
      }

      catch(Exception e)
      {
        // After an exception the next pass skips the poll sleep.
        shouldSleep = false;

        if (m_log.isFinestEnabled()) m_log.finest("Exception caught while loading: " + e.getMessage(), e);

        if (e instanceof SQLException)

        {
          switch (((SQLException)e).getErrorCode())
          {

          // Codes 1861, 1000, LOAD_DESIGNATOR_RELEASE, 28112 and 1461 hard-reset the connection;
          // 4061 and 4068 request a restart through HealthMonitor; any other SQL code rolls back
          // and falls back to a reset only if the rollback fails.
          case 1861: // Literal does not match format string

            String dateFormat = null;
            try
            {
              //To get more details regarding session date format
              dateFormat = getDateFormat(m_ctxt.getConnection());
            }
            catch(Exception ex)
            {  
              if(m_log.isFineEnabled()) m_log.fine("Failed to get date format : " + ex.getMessage());
            }
            
            //ORA-01861
            if(m_log.isFineEnabled()) m_log.fine("Hard Resetting connection upon receiving an ORA-01861  : " + dateFormat);
            m_ctxt.resetConnection(true);
            break;

          case 4061: // Existing state of packages has been discarded

          case 4068: // Existing state of packages has been discarded

            m_log.info("EM-00061");
            HealthMonitor.restart("XMLLoader", "Existing state of packages has been discarded / invalidated. Bouncing OMS");
            break;

          case 1000: // Too many open cursors
            if(m_log.isFineEnabled()) m_log.fine("Hard resetting connection due to too many open cursors.");

            m_ctxt.resetConnection(true);
            break;
      
          case LOAD_DESIGNATOR_RELEASE:
                if(m_log.isFineEnabled()) m_log.fine("Hard Resetting connection upon receiving: " + e.getMessage());
                
                m_ctxt.resetConnection(true);
                break;
                
          case 28112: // Failed to execute VPD policy function
            if(m_log.isFineEnabled()) m_log.fine("Hard resetting connection due to ora-28112 vpd error");

            m_ctxt.resetConnection(true);
            break;
          case CAN_BIND_LONG_VALUE_ONLY_INTO_LONG_COLUMN:

            if(m_log.isFineEnabled()) m_log.fine("Hard Resetting connection upon receiving an ORA-01461");
            m_ctxt.resetConnection(true);
      
            /* Update the stats table with the reset connection column. */
            LoadCoordinator.updatePerfStats(m_ctxt.getLoaderName(),
                                    "CONN_RESET_COUNT", 1, 0);
            break;

          default:
            try
            {
              conn = m_ctxt.getConnection();
              if (conn != null)
              {
                conn.rollback();
                if(m_log.isFineEnabled()) m_log.fine("Rolling back transaction.");
              }
            }
            catch (SQLException ex)
            {
              if(m_log.isFineEnabled()) m_log.fine("Transaction rollback failed.  Resetting connection.");
              m_ctxt.resetConnection();
            }
         }//switch
        }
        else
        {
          // Exceptions other than SQLException always force a rollback of the current transaction.
          if(m_log.isFineEnabled()) m_log.fine("Forcing transaction rollback.");
          m_ctxt.forceRollback();
        }
      }
      finally
      {
        // Hands the designator back to the coordinator after success or failure, then resets the
        // local value so the next iteration cannot return it twice.
        if( ! loadDesignator.equals("$") )
        {
          m_loadCoordinator.returnLoadDesignator(loadDesignator);
          loadDesignator = "$";
        }
      }

    }//while

    // Runs only after the loop ends because the loader was disabled.
    m_ctxt.deregister();

  } // run



  public void startLoading()
  {
    // The thread is named after the loader ID and is a daemon, so it does not keep the JVM alive.
    loaderThread = new Thread(this, "XMLLoader" + m_ctxt.getLoaderID());
    loaderThread.setDaemon(true);
    loaderThread.setPriority(Thread.MIN_PRIORITY);
    loaderThread.start();
  }



  /**
   * Returns true if the file may be retried and records the attempt; returns false and forgets the
   * file once MAX_RETRY_COUNT attempts are used. Example with MAX_RETRY_COUNT 1: first call stores
   * 1 and returns true, second call removes the entry and returns false.
   */
  public static synchronized boolean addToRetryList(String loadFile)
  {
    Integer count = null;
    
    if((count=(Integer)m_retryList.get(loadFile)) == null)
    {
      if(m_log.isFineEnabled()) m_log.fine("Adding " + loadFile + " to retry list");
      m_retryList.put(loadFile,new Integer(1));
    }
    else if(count.intValue() < MAX_RETRY_COUNT)
    {
      m_retryList.put(loadFile,new Integer(count.intValue() + 1));
      if(m_log.isFineEnabled()) m_log.fine("Increasing the retry count of " + loadFile + " to " + (count.intValue() + 1));
    }
    else //Retry count exceeded
    {
      if(m_log.isFineEnabled()) m_log.fine(loadFile + " exceeded the max retry count");
      m_retryList.remove(loadFile);
      return false;
    }

    return true;
  }

  public static synchronized void removeFromRetryList(String loadFile)
  {
    m_retryList.remove(loadFile);
  }

  /**
   * Reads the count under the class lock but sleeps outside it, so other threads can update the
   * retry list meanwhile; files with no entry return at once, and an interrupt just ends the wait
   * early.
   */
  private static void sleepForRetry(String loadFile)
  {
    Integer count = null;
    synchronized(XMLLoader.class)
    {
      count = (Integer)m_retryList.get(loadFile);
    }
    
    if(count==null) return;
    
    try
    {
      if(m_log.isFineEnabled()) m_log.fine("Sleeping " + (BASE_RETRY_INTERVAL*(1<<(count.intValue()-1))) +
         " milliseconds for " + loadFile + " during retry");
      Thread.sleep(BASE_RETRY_INTERVAL*(1<<(count.intValue()-1)) );
    }catch(InterruptedException ex)
    {
    }
  }

  public static final String m_dateFormatSql =
    "SELECT SYS_CONTEXT('USERENV','NLS_DATE_FORMAT') FROM DUAL";

  /**
   * Used only for diagnostics; returns null when the query fails or returns no row.
   */
  private static String getDateFormat(Connection conn)
  {
    ResultSet rs = null;
    Statement stmt = null;
    String dateFormat = null;

    try
    {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(m_dateFormatSql);
      if (rs.next())
      {
        dateFormat = rs.getString(1);
      }
    }
    catch(SQLException ex)
    {
      if(m_log.isFineEnabled()) m_log.fine("Unable to get session date format : " + ex.getMessage(),ex);
    }
    finally
    {
      if(rs != null)
        JDBCUtil.close(rs);

      if(stmt != null)
        JDBCUtil.close(stmt);

    }
    if(m_log.isFineEnabled()) m_log.fine("Current date format = " + dateFormat);
    return dateFormat;
  }//getDateFormat(Connection conn)

  /*
   * A lock guards the emd_url for metadata/severity load, so that multiple
   * loader threads won't be loading more than one file for a particular
   * emd_url at the same time.
   */  
  private static String obtainLockForEmdURL(String emdURLStr, Connection conn,
                                            String loadTypeStr)
                                              throws SQLException, Throwable
  {
    String lockHandle = null;

    if((m_emdURLLock.put(emdURLStr, emdURLStr) != null))
    {
       // Reported as a SQLException with vendor code AGENT_LOCK_BUSY and an empty SQLState, so
       // callers handle it like a database lock conflict.
       throw new SQLException("Error obtaining upload lock in OMS on emd_url:"+ emdURLStr,"",
                              AGENT_LOCK_BUSY);
    }

    try
    {
      lockHandle = obtainLockForEmdURLInDB(emdURLStr, conn, loadTypeStr);
    }
    catch(SQLException sqe)
    {
      m_emdURLLock.remove(emdURLStr);
      throw sqe;
    }
    catch(Throwable th)
    {
      m_emdURLLock.remove(emdURLStr);
      throw th;
    }
    return lockHandle;
  }

  private static String obtainLockForEmdURLInDB(String emdURLStr,Connection conn,
                                                String loadTypeStr)
                                                  throws SQLException
  {
    CallableStatement stmt = null;
    // A timeout of 0 seconds is passed to the procedure.
    int timeOut = 0;
    String lockHandle = null;
    boolean txnDone = false;

    try
    {
      stmt = conn.prepareCall(OBTAIN_LOCK_FOR_EMD_URL);

      stmt.clearParameters();

      stmt.setString(1, emdURLStr);
      stmt.setInt(2, timeOut);
      stmt.setString(3, loadTypeStr);
      stmt.registerOutParameter(4 , java.sql.Types.VARCHAR);
      stmt.execute();

      lockHandle = stmt.getString(4);

      // Commits so the lock handle outlives this transaction; if anything before this fails, the
      // finally block rolls back.
      conn.commit();
      txnDone = true;
      
      return  lockHandle;
    }
    finally
    {
      if(!txnDone)
        JDBCUtil.forceTransactionRollback(conn);
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Never throws: a non-zero release result or any exception closes the statement and hard-resets
   * the context connection instead of failing the caller.
   */
  private static void releaseLockForEmdURLInDB(String emdURLStr,
                                               String lockHandle,
                                               XMLLoaderContext ctxt,
                                               String loadTypeStr,
                                               boolean loadSuccessful)
  {
    CallableStatement stmt = null;
    int lockReleased = 0;
    boolean txnDone = false;
    Connection conn = null;

    try
    {
      conn = ctxt.getConnection();
      stmt = conn.prepareCall(RELEASE_LOCK_FOR_EMD_URL);

      stmt.clearParameters();

      stmt.setString(1, lockHandle);
      stmt.setString(2, emdURLStr);
      stmt.setString(3, loadTypeStr);
      stmt.setBoolean(4, loadSuccessful);
      stmt.registerOutParameter(5 , java.sql.Types.NUMERIC);
      stmt.execute();

      lockReleased = stmt.getInt(5);

      conn.commit();
      txnDone = true;

      if(lockReleased != 0)
      {
        if (m_log.isFineEnabled()) m_log.fine("Unable to release the EMD_URL lock for the agent having EMD_URL : " +
                               emdURLStr + " Error code returned is " + lockReleased);
        // The statement is closed and nulled before the reset so the finally block does not close
        // it a second time.
        JDBCUtil.close(stmt);
        stmt = null;
        ctxt.resetConnection(true);
      }
    }
    catch(Exception ex)
    {
      if (m_log.isFineEnabled()) m_log.fine("Unable to release the EMD_URL lock for the agent having EMD_URL : " +
                           emdURLStr, ex);
      JDBCUtil.close(stmt);
      stmt = null;
      ctxt.resetConnection(true);
    }
    finally
    {      
      if(txnDone == false)
      {
          JDBCUtil.forceTransactionRollback(conn);
      }
      
      JDBCUtil.close(stmt);
    }
  }

    /**
     * Returns 0 when the error should be logged and otherwise the value of
     * RepeatError.incrementCount(). A null EMD_URL always returns 0; the same message for the same
     * URL within ERROR_LOG_INTERVAL of its last occurrence is counted, and a different message
     * replaces the stored one and returns 0.
     */
    private static int needsLogging(String error, String emdURL)
    {
      RepeatError re = null;
      int count = 0;
      
      if(emdURL == null)
        return count;

      re = (RepeatError) m_agentErrorList.get(emdURL);

      if(re != null)
      {
        // Locks the per-URL entry so concurrent errors for the same agent update its count and
        // message consistently.
        synchronized(re)
        {
            long now = System.currentTimeMillis();
            
            if(error.equals(re.getMessage()) && (now - re.getLastOccurrence()) < ERROR_LOG_INTERVAL )
            {
              count = re.incrementCount();
            }
            else
            {
                re.setMessage(error);
            }
        }//synchronized(re)
      }
      else
      {
        re = new RepeatError(error);
      }

      // Stores the entry even when it already existed, so a newly created RepeatError becomes the
      // entry for this URL.
      m_agentErrorList.put(emdURL,re);

      return count;
    }//needsLogging()
}
