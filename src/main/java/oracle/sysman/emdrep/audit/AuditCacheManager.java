/*
 * Keeps an in-memory copy of the repository's audit configuration and answers whether a given
 * event should be audited. The configuration has three parts: an on/off switch, a default action,
 * and filters keyed by module and event. A daemon thread started by initializeThread sleeps until
 * the admin message callback hands it a timestamp through putMessage. When that timestamp differs
 * from the last applied one, the thread calls the em_audit PL/SQL procedure and swaps in the new
 * data. Readers that arrive before any configuration has been applied load it synchronously
 * themselves. The thread and those readers share a single lazily opened connection in m_conn, and
 * the message queue is guarded by the instance monitor.
 */
package oracle.sysman.emdrep.audit;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.adminmsg.AdminMsgListener;
import oracle.sysman.emdrep.adminmsg.DefaultAdminMessage;
import oracle.sysman.emdrep.adminmsg.IAdminMsg;
import oracle.sysman.emdrep.adminmsg.IAdminMsgCallback;
import oracle.sysman.emdrep.omsservice.OmsServiceDriverIf;
import oracle.sysman.emdrep.omsservice.OmsServiceIf;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Caches the audit configuration of the repository and refreshes it
 * when an audit configuration change message arrives.
 */
public class AuditCacheManager implements Runnable, OmsServiceIf
{
    /**
     * Compared with m_audDefaultAction in isAuditEnabled; a default action of 1 means events that
     * match no filter are still audited.
     */
    public static final int AUDIT = 1;

    /**
     * Default-action value meaning no audit; isAuditEnabled returns false for any default action
     * other than AUDIT.
     */
    public static final int NO_AUDIT = 0;
    
    /**
     * Returned by getAuditSwitch; set from the database value, where 0 becomes false and any other
     * number becomes true.
     */
    private boolean m_audSwitch = false;
    /**
     * Default action of the active filter set as read from the database, expected to be 0 or 1.
     */
    private int m_audDefaultAction = 0;
    /**
     * Set once a configuration has been applied, either by the refresh thread or by
     * initializeAuditCache; while false, every reader triggers a synchronous load.
     */
    private boolean m_cacheInitialized = false;
    /**
     * Serializes the synchronous first load done by readers; it is separate from the instance
     * monitor that guards the message queue.
     */
    private Object m_cacheLock = new Object();
    /**
     * Database timestamp of the configuration currently applied; it is compared with incoming
     * message timestamps and with fetched data to skip needless refreshes.
     */
    private String m_lastUpdate = null;
    /**
     * When false, initializeThread starts nothing and the cache is only loaded on demand by
     * readers.
     */
    private boolean m_auditCacheSystemEnabled = true;
    /**
     * Opened lazily by getConnection; set back to null by resetConnection and connectionReleased,
     * so the next use opens a fresh one.
     */
    private Connection m_conn = null;
    private Thread m_auditCacheThread = null;
    /**
     * Filters keyed "MODULE_EVENT", with "%" for a missing part; each vector holds every filter
     * with that key in database order, and the whole table is replaced on refresh.
     */
    private Hashtable<String, Vector<AuditFilter>> m_audFilters = new Hashtable<String, Vector<AuditFilter>>();
    /**
     * Anonymous PL/SQL block with five OUT binds in this order: switch, filter set name, default
     * action, filter array, last update time.
     */
    private final String GET_AUDIT_CONFIG =
            "BEGIN "
           + "em_audit.get_audit_config(p_audit_switch    => ?,"
           + "p_filter_set_name => ?,"
           + "p_default_action  => ?,"
           + "p_audit_filters   => ?,"
           + "p_last_update     => ?);"
           + "END;";
    /**
     * SQL collection type name needed to register OUT parameter 4; its elements come back as
     * STRUCTs.
     */
    private final String AUDIT_FILTER_ARRAY = "MGMT_AUDIT_FILTER_ARRAY";
    /**
     * When set, connections are taken from and returned to this driver instead of the connection
     * service, and the session action is left untouched.
     */
    private OmsServiceDriverIf m_serviceDriver = null;
    private static Log4jLogger m_log = Log4jLogger.getLogger("emdrep.audit.AuditCacheManager");
    /**
     * Timestamps received from admin messages; only the most recent one is ever read.
     */
    private ArrayList<String> m_msgPayload = new ArrayList<String>();
    /**
     * True while a message is pending; read and written only inside synchronized methods of this
     * instance.
     */
    private boolean m_msgAvailable = false;
    private static AuditCacheManager m_cacheManager = null;
    /**
     * Admin message type under which AuditCacheHandler is registered.
     */
    private static final String REFRESH_AUDIT_CONFIG = "REFRESH_AUDIT_CONFIG";

    /**
     * Private so that instances come only from getInstance.
     */
    private AuditCacheManager()
    {
        // THIS is Singleton class
    }

    /**
     * Double-checked creation: the outer test avoids locking once the instance exists, and the
     * inner test under the class lock stops two racing callers from each creating one.
     */
    public static AuditCacheManager getInstance()
    {
        if (m_cacheManager == null)
        {
            synchronized (AuditCacheManager.class)
            {
                if (m_cacheManager == null)
                {
                    AuditCacheManager cacheManager = new AuditCacheManager();
                    m_cacheManager = cacheManager;
                }
            }
        }
        return m_cacheManager;
    }
 

    /**
     * Sets only the action slot (the second entry) of the end-to-end metrics and leaves the other
     * three unchanged; the cast requires the connection to be an EMConnection.
     */
    private void setDBMSApplication(String actionString) throws SQLException
    {
        // When called from getConnection, m_conn is already assigned, so this returns it without
        // recursing into another open.
        EMConnection conn = (EMConnection) getConnection();
        // Set the application action
        String[] e2eMetrics = new String[] { EMConnection.E2E_METRIC_NOCHANGE, actionString,
                                             EMConnection.E2E_METRIC_NOCHANGE,
                                             EMConnection.E2E_METRIC_NOCHANGE };
        conn.setE2EMetrics(e2eMetrics);
    }

    /**
     * Resets the action slot to an empty string; resetConnection calls this only when no service
     * driver is set.
     */
    private void clearDBMSApplication() throws SQLException
    {
        EMConnection conn = (EMConnection) getConnection();

        // Clear the application action
        String[] e2eMetrics = new String[] { EMConnection.E2E_METRIC_NOCHANGE, "",
                                             EMConnection.E2E_METRIC_NOCHANGE,
                                             EMConnection.E2E_METRIC_NOCHANGE };
        conn.setE2EMetrics(e2eMetrics);
    }


    /**
     * Calback interface implementation
     */
    @Override
    public void setServiceDriver(OmsServiceDriverIf serviceDriver)
    {
        // A non-null driver switches getConnection and resetConnection to driver-managed
        // connections.
        m_serviceDriver = serviceDriver;
    }


    /**
     * Establishes a JDBC connection for this audit thread
     * @return the connection 
     * @throws SQLException
     */
    private Connection getConnection() throws SQLException
    {
        // Lazy, double-checked open under the instance monitor, so the refresh thread and a reader
        // loading the cache do not both open a connection.
        if (m_conn == null)
        {
            // Acquire the instance lock
             synchronized (this)
             {
                 if (m_conn == null)
                 {
                     if (m_serviceDriver != null)
                     {
                         // A driver-supplied connection is used as handed over, with no change to
                         // its action or auto-commit.
                         m_conn = m_serviceDriver.getConnection();
                     }
                     else
                     {
                         // Connection management
                         if (m_log.isInfoEnabled())
                         {
                             m_log.info("Getting connection");
                         }
                         ConnectionService connSvc = ConnectionService.getInstance();
                         m_conn = connSvc.getSystemConnection();
                         // m_conn is assigned before this call, so setDBMSApplication's own
                         // getConnection call returns the same connection.
                         setDBMSApplication("AuditCacheManager");
                         // Auto-commit is turned off only on connections opened here, not on
                         // driver-supplied ones.
                         m_conn.setAutoCommit(false);
                     }
                 }
             }

        }
        return m_conn;
    }

    /**
     * Connection released call by callback via OMS service
     */
    @Override
    public void connectionReleased()
    {
        // Driver callback; it only drops the reference, so the next getConnection obtains a new
        // connection.
        m_conn = null;
    }

    /**
     * Release JDBC connection used by the Audit Cache Thread
     *
     */
    private synchronized void resetConnection()
    {
        // Soft reset: the connection is closed normally rather than with invalid status.
        resetConnection(false);
    }

    /**
     * Release JDBC connection used by the Audit Cache Thread
     *
     * @param hardReset resetType
     */
    private synchronized void resetConnection(boolean hardReset)
    {
        // Clears the session action first, then in finally hands the connection back to the driver
        // or closes it, and always nulls m_conn.
        try
        {
            if (m_log.isInfoEnabled())
            {
                m_log.info("Resetting connection");
            }

            // Connection management
            // Clear the application action
            if (m_serviceDriver == null)
            {
                clearDBMSApplication();
            }
        }
        catch (SQLException sqle)
        {
            // Don't care
            m_log.warn("SQLException caught while resetting connection " + sqle.getMessage());
            // The finally block below still runs after this return, so the connection is released
            // or closed even when clearing the action fails.
            return;
        }
        finally
        {
            // Connection management
            if (m_serviceDriver != null)
            {
                // Ownership stays with the driver; it is given the connection back rather than
                // having it closed here.
                m_serviceDriver.releaseConnection(this);
            }
            else
            {
                if (!hardReset)
                {
                    JDBCUtil.close(m_conn);
                }
                else
                {
                    // close with invalid connection status
                    try
                    {
                        if (m_conn != null)
                        {
                            ((oracle.jdbc.OracleConnection) m_conn).close(oracle.jdbc.OracleConnection.INVALID_CONNECTION);
                            if (m_log.isDebugEnabled())
                            {
                                m_log.debug("Closing connection with"
                                         + "INVALID_CONNECTION status for"
                                         + "extended sql trace");
                            }
                        }
                    }
                    catch (SQLException e)
                    {
                        m_log.warn("SQLException caught while"
                                 + "resetting connection", e);
                    }

                }// end else of hard rest
            }// end else of service dirver check
            // Done in every path, so whichever thread calls getConnection next opens a fresh
            // connection.
            m_conn = null;
        }// end finally
    }

    /**
     * returns the sleep interval for the audit cache thread
     * @return audit cache thread sleep interval
     */
    @Override
    public long getSleepInterval()
    {
        // Returns zero; run blocks on incoming messages instead of sleeping between cycles.
        return 0;
    }



    /**
     * Applies fetched data only when its database timestamp differs from the one applied last, for
     * example applied "T1" and fetched "T1" means nothing changes.
     */
    private synchronized void refreshAuditCache(AuditCacheData cacheData)
    {

        String lastUpdate = cacheData.getLastUpdateAtDB();
        // A null timestamp is only logged. If m_lastUpdate was non-null the data is still applied
        // and m_lastUpdate becomes null, so any later message triggers a fetch.
        if (lastUpdate == null)
        {
            m_log.error("Audit configuartion is not initialized in repository");
        }

        if ((m_lastUpdate != null) && (m_lastUpdate.equals(lastUpdate)))
        {
            if (m_log.isInfoEnabled())
            {
                m_log
                    .info("No Change in Audit configuration in DB, No need to"
                            + "refresh the configuration on Mid-tier... "
                            + "Last refresh time is :  " + m_lastUpdate);
            }

        }
        else
        {

            // Clears the table currently in use and then replaces the reference with the newly
            // built table; the old table object is not reused afterwards.
            cleanCache();
            m_audSwitch = cacheData.getAuditSwitch();
            m_audDefaultAction = cacheData.getFilterSetAction();
            m_audFilters = cacheData.getAudFilterHash();
            m_lastUpdate = lastUpdate;
            if (m_log.isInfoEnabled())
            {
                m_log.info("Audit configuration chaged in repos same "
                        + "configuration change is applied on Mid-tier... "
                        + "New refresh time is :  " + m_lastUpdate);
            }
        }

    }

    /**
     * Callback method
     */
    @Override
    public void preTask()
    {
        // Blocks until the connection service reports valid; run calls this once before entering
        // its loop.
        ConnectionService connSvc = ConnectionService.getInstance();
        connSvc.blockUntilValid();
    }

    /**
     * Callback method
     */
    @Override
    public void mainTask()
    {
        // Any SQLException is logged and swallowed, so the loop in run continues. The connection
        // is kept in m_conn for the next cycle rather than being reset here.
        if (m_log.isDebugEnabled())
        {
            m_log.debug("AuditCacheManager mainTask called");
        }

        long startTime = 0;
        AuditCacheData dataObject = null;
        try
        {
            m_conn = getConnection();
            m_log.info("Inside try of MAIN task Message available :" + m_msgAvailable);
            startTime = System.currentTimeMillis();
            processMessage(m_conn);
        }
        catch (SQLException e)
        {
            m_log.warn(e.getMessage());
            if (m_log.isDebugEnabled())
            {
                m_log.debug(e, e);
            }
        }
        finally
        {
            if (m_log.isInfoEnabled())
            {
                m_log.info("Audit cache refresh time interval is : "
                        + (System.currentTimeMillis() - startTime) + " ms");
            }
        }
    }

    /**
     * Starts the audit cache thread and registers the admin message callback.
     * @throws IOException
     */
    public void initializeThread() throws IOException
    {
        // Without the flag, no thread starts and no callback is registered, so the cache is filled
        // only by readers through initializeAuditCache.
        if (m_auditCacheSystemEnabled)
        {
            // Start the thread
            m_auditCacheThread = new Thread(this, "AuditCacheThread");
            // As a daemon, this thread does not keep the JVM alive.
            m_auditCacheThread.setDaemon(true);
            m_auditCacheThread.start();
            // Registration comes after the start; putMessage only queues, so a message arriving at
            // any point is picked up once the thread reaches waitUntilMsgArrives.
            registerAdminMsgCallback();
            if (m_log.isInfoEnabled())
            {
                m_log.info("AuditCacheManager Thread Started...");
            }
        }
    }

    /**
     * Audit cache refresh thread's mainline
     */
    @Override
    public void run()
    {
        // Loops forever: wait for a message, process it, and mark the cache initialized once a
        // configuration has been applied. An interrupt ends the loop. An OutOfMemoryError or any
        // other Throwable is handed to HealthMonitor with the thread name, and the connection is
        // reset on every exit.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

        if (m_log.isInfoEnabled())
        {
            m_log.info("Audit Cache Thread running ... ");
        }

        try
        {
            // Pre-task
            preTask();
            //Main-task 
            int counter = 0;
            while (true)
            {
                // The counter only feeds this log line.
                m_log.info("AUDIT CACHE REFRESHED COUNTER : " + counter);
                counter++;
                waitUntilMsgArrives();
                // mainTask swallows SQLExceptions, so the initialized flag below is set only once a
                // refresh has applied a configuration (m_lastUpdate set). After a failed first
                // fetch, readers still call initializeAuditCache.
                mainTask();
                //Sets the cacche Initialized flag to true so that for the initial audit request no need to wait till the cache data is loaded. 
                if (m_lastUpdate != null)
                    m_cacheInitialized = true;
               
            }
        }
        catch (OutOfMemoryError e)
        {
            // Caught ahead of the general Throwable handler so that memory exhaustion goes to the
            // dedicated HealthMonitor call.
            HealthMonitor.restartOnOutOfMemory("AuditCacheThread");
        }
        catch (InterruptedException e)
        {
            // Thread interrupted
            m_log.warn(e.getMessage());
            if (m_log.isDebugEnabled())
            {
                m_log.debug(e, e);
            }
        }
        catch (Throwable e)
        { // Restart the audit cache thread, if exception happens
            m_log.error(e, e);
            HealthMonitor.restart("AuditCacheThread", e.getMessage());
        }

        finally
        {
            //Make sure db connection is closed
            resetConnection();
        }

        if (m_log.isInfoEnabled())
        {
            m_log.info("Audit Cached Thread exiting...");
        }
    }

    /* Returns the Audit Switch value constructed from initial 
     * date fetched from Data base. 
     */
    public boolean getAuditSwitch()
    {

        // Lazy path for callers that arrive before the refresh thread has applied anything.
        if (!m_cacheInitialized)
        {
            initializeAuditCache();
        }
        return m_audSwitch;
    }

    /**
     * Synchronous first load, double-checked under m_cacheLock so concurrent readers fetch once.
     * On SQLException the flag stays false and the next reader retries. The connection is reset in
     * finally, which also nulls the m_conn shared with the refresh thread.
     */
    private void initializeAuditCache()
    {
        int audSwitch = 0;
        AuditCacheData dataObject = null;
        Connection conn = null;

        if (!m_cacheInitialized)
        {
            synchronized (m_cacheLock)
            {
                if (!m_cacheInitialized)
                {
                    try
                    {
                        conn = getConnection();
                        dataObject = getAuditCacheFromDB(conn);
                        refreshAuditCache(dataObject);
                        // Set before the custom attributes are fetched, so a failure in that later
                        // call still leaves the cache marked initialized.
                        m_cacheInitialized = true;
                        //Set the custom attributes as part of global context for static audit logs
                        AuditSessionHandler.fetchCustomAttributes(conn);
                    }
                    catch (SQLException e)
                    {
                        m_log.warn("SQLException in initializeAuditCache "
                                 + e.getMessage());
                        m_log.warn(e, e);
                    }
                    finally
                    {

                        resetConnection();

                    }
                }
            }
        }

    }

    /**
     * Runs GET_AUDIT_CONFIG, converts the switch to boolean, and builds a fresh filter table from
     * the returned STRUCT array. The statement is closed in finally, and any SQLException is
     * rethrown to the caller.
     */
    private AuditCacheData getAuditCacheFromDB(Connection conn) throws SQLException
    {

        int auditSwitch = 0;
        int audDefaultAction = 0;
        String filterSetName = null;
        String lastUpdated = null;
        ARRAY filterArray = null;
        Hashtable<String, Vector<AuditFilter>> cacheHash = new Hashtable<String, Vector<AuditFilter>>();
        AuditCacheData dataObject = new AuditCacheData();

        OracleCallableStatement cstmt = null;
        long startTime = 0;
        try
        {

            startTime = System.currentTimeMillis();
            cstmt = (OracleCallableStatement) conn
                .prepareCall(GET_AUDIT_CONFIG);
            cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(2, java.sql.Types.VARCHAR);
            cstmt.registerOutParameter(3, java.sql.Types.INTEGER);
            // The array OUT parameter must carry the SQL type name so the driver can build the
            // ARRAY.
            cstmt.registerOutParameter(4, java.sql.Types.ARRAY, AUDIT_FILTER_ARRAY);
            cstmt.registerOutParameter(5, java.sql.Types.VARCHAR);
            cstmt.execute();

            auditSwitch = cstmt.getInt(1);
            filterSetName = cstmt.getString(2);
            audDefaultAction = cstmt.getInt(3);
            filterArray = cstmt.getARRAY(4);
            lastUpdated = cstmt.getString(5);

            if (m_log.isInfoEnabled())
            {
                m_log.info("Audit cache Config fetched from DB :  " + "Audit Switch     : "
                         + auditSwitch + " " + "Filter Set Name  : " + filterSetName + " "
                         + "Filterset Action : " + audDefaultAction + " "
                         + "Last Config Update at DB:  " + lastUpdated);
            }

            // Convert the audit switch DB value to boolean
            if (auditSwitch == 0)
            {
                dataObject.setAuditSwitch(false);
            }
            else
            {
                dataObject.setAuditSwitch(true);
            }

            // Filter set action represents audit action can be 0 (no audit) or 1 (audit)
            dataObject.setFilterSetAction(audDefaultAction);
            dataObject.setLastUpdateAtDB(lastUpdated);

            Object[] filters = null;
            // A null array leaves filters null, and an empty table is still stored below.
            if (filterArray != null)
            {
                filters = (Object[]) filterArray.getArray();
            }
            //  We have get all the filters from DB
            //  Need to construct the hashtable                  

            if (filters != null)
            {

                for (int i = 0; i < filters.length; i++)
                {
                    //Get the struct
                    STRUCT struct = (STRUCT) filters[i];
                    //Get the attributes
                    Object[] cols = struct.getAttributes();
                    // The first eight attributes are cast to String and the ninth to Number, so
                    // the database type's attribute order and types must match; otherwise a
                    // ClassCastException escapes.
                    AuditFilter audFilter =
                            new AuditFilter((String) cols[0], (String) cols[1], (String) cols[2], (String) cols[3], (String) cols[4],
                                            (String) cols[5], (String) cols[6], (String) cols[7], ((Number) cols[8]).intValue());
                    addFilterToHashtable(cacheHash, audFilter);
                }
            }
            // Stored even when there are no filters, so a refresh with an empty array clears every
            // filter.
            dataObject.setAudFilterHash(cacheHash);
        }
        catch (SQLException e)
        {
            m_log.debug("SQLException:FetchAuditSwitch::" + e.getMessage());
            throw e;
        }

        finally
        {
            JDBCUtil.close(cstmt);
            if (m_log.isDebugEnabled())
            {
                m_log.debug("Audit cache thread takes : " + (System.currentTimeMillis() - startTime)
                         + " ms" + " to fetch the audit configuartion data from repos");
            }
        }
        return dataObject;
    }

    /**
     * Appends the filter to the vector under its module/event key and creates the vector on first
     * use; a null filter is ignored. For example, module "JOB" with a null event goes under
     * "JOB_%".
     */
    private void addFilterToHashtable(Hashtable<String, Vector<AuditFilter>> audFilters,
                                      AuditFilter auditFilter)
    {

        if (auditFilter == null)
        {
            return;
        }

        String key = null;
        Vector<AuditFilter> vector = null;

        String module = auditFilter.getModuleName();
        String event = auditFilter.getEventName();

        key = getKey(module, event);
        if (m_log.isDebugEnabled())
        {
            m_log.info("Audit filter key is : " + key);
        }

        vector = audFilters.get(key);
        if (vector != null)
        {
            vector.addElement(auditFilter);
            audFilters.put(key, vector);
        }
        else
        {
            vector = new Vector<AuditFilter>();
            vector.addElement(auditFilter);
            audFilters.put(key, vector);
        }
    }

    /**
     * Builds the filter lookup key; a missing module or event name becomes the "%" wildcard.
     */
    private String getKey(String modName, String evtName)
    {
        // Case is kept as fetched, while isAuditEnabled looks keys up in uppercase. Example:
        // (null, "LOGIN") gives "%_LOGIN", and ("JOB", null) gives "JOB_%".
        String moduleName = "%";
        String eventName = "%";
        if (modName != null)
        {
            moduleName = modName;
        }
        if (evtName != null)
        {
            eventName = evtName;
        }
        return moduleName + "_" + eventName;
    }

    private void cleanCache()
    {
        m_audFilters.clear();
    }

    /**
     * Checks the event against the event, module and system level filters,
     * falling back to the default action of the filter set.
     */
    public boolean isAuditEnabled(String moduleName, String eventName, String eventStatus,
                                  String userName, String objectClass, String objectType,
                                  String objectName)
    {
        // Looks up three keys in order and returns true on the first filter whose checkMatch
        // succeeds, otherwise it falls back to the default action. Module, event, status and
        // object class must be non-null because they are uppercased; user, object type and object
        // name are passed unchanged.
        if (!m_cacheInitialized)
        {
            initializeAuditCache();
        }

        String modName = moduleName.toUpperCase(); //module
        String evtName = eventName.toUpperCase(); //event
        String status = eventStatus.toUpperCase(); //evtStatus
        String objClass = objectClass.toUpperCase(); //objClass
        boolean match = false;
        boolean flag = false;

        AuditFilter audFilter = null;
        Vector vec = null;
      //First find the match for the event level audit filter
        String key = modName + "_" + evtName;

        if (m_log.isDebugEnabled())
        {
            m_log.info("audit match key constructed : " + key);
        }

        // Reads m_audFilters without a lock, so a refresh on the other thread can replace the
        // table between lookups.
        vec = (Vector) m_audFilters.get(key); //Object to Vector
        if (vec != null)
        {
            for (int i = 0; i < vec.size(); i++)
            {
                audFilter = (AuditFilter) vec.elementAt(i);
                match =
                        audFilter.checkMatch(modName, evtName, status, userName, objClass, objectType, objectName);
                if (match)
                {
                    if (m_log.isDebugEnabled())
                    {
                        m_log.debug("Event Filter: MATCHED");
                    }
                    return true; //Audit logging is enabled, do not check any further filter levels.
                }
            }
        }
      //Then find the match for the module level audit filters that have no event name
      key = modName + "_%";
      vec = (Vector) m_audFilters.get(key);
      if (vec != null)
      {
          for (int i = 0; i < vec.size(); i++)
          {
              audFilter = (AuditFilter) vec.elementAt(i);
              match =
                      audFilter.checkMatch(modName, evtName, status, userName, objClass, objectType, objectName);
              if (match)
              {
                  if (m_log.isDebugEnabled())
                  {
                      m_log.debug("Module Filter: MATCHED");
                  }
                  return true; //Audit logging is enabled, do not check any further filter levels.
              }
          }
      }
        //Then find the match for the  system level  all match audit filter
        key = "%_%";
        vec = (Vector) m_audFilters.get(key);
        if (vec != null)
        {
            for (int i = 0; i < vec.size(); i++)
            {
                audFilter = (AuditFilter) vec.elementAt(i);
                match =
                        audFilter.checkMatch(modName, evtName, status, userName, objClass, objectType, objectName);
                if (match)
                {
                    if (m_log.isDebugEnabled())
                    {
                        m_log.info("System Filter: MATCHED");
                    }
                    return true; //Audit logging is enabled, do not check any further filter levels.
                }
            }
        }
        //If no match if found with any filters then return the  action configured with the default  filter set.
        if (m_audDefaultAction == AUDIT)
        {
            // Reached only when no filter matched; any default action other than 1 yields false.
            return true; // Audit logging is enabled
        }
        return false; // Audit logging is not enabled
    }

    /**
     * Called from the admin message thread. It queues the timestamp, raises the flag and wakes the
     * refresh thread waiting in waitUntilMsgArrives.
     */
    public synchronized void putMessage(String msg)
    {
        //Go ahead and add it to queue and wake up whoever is waiting
        m_msgPayload.add(msg);
        m_msgAvailable = true;
        if (m_log.isInfoEnabled())
        {
            m_log.info("Event bus cache received a new message as audit configuartion changed");
        }
        //Notify the waiting thread that a message was added.
        notify();
    }

    private synchronized boolean checkMessage()
    {
        return m_msgAvailable;
    }

    /**
     * The loop re-tests the flag after each wake-up, and it returns at once if a message arrived
     * while mainTask was running, so that message is not missed.
     */
    private synchronized void waitUntilMsgArrives() throws InterruptedException
    {
        //If message is not yet available, let's just wait until it is.
        while (!checkMessage())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                //Just a message.
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("Audit cache thread Interuptted : Message :" + e.getMessage());
                }
                // Rethrown so that run leaves its loop and the thread exits.
                throw e;
            }
        }
    }

    /**
     * Returns only the latest queued timestamp and drops the rest; for example, with "T1" and "T2"
     * queued it returns "T2" and empties the queue. It returns null when nothing is pending.
     */
    private synchronized String getMessage()
    {
        String lastMsg = null;
        if (checkMessage())
        {

            lastMsg = m_msgPayload.get(m_msgPayload.size() - 1);
            //Clear the msgs.
            m_msgPayload.clear();
            m_msgAvailable = false;
        }
        return lastMsg;
    }

    /**
     * 
     * @param conn
     * @throws SQLException
     */
    private synchronized void processMessage(Connection conn) throws SQLException
    {
        // Holds the instance monitor during the database fetch, so putMessage calls block until
        // the refresh ends. It fetches only when the message timestamp differs from the applied
        // one, and refreshAuditCache then compares the database's own timestamp again.
        AuditCacheData dataObject = null;
        String lastUpdatedTime = null;
        if (checkMessage())
        {
            lastUpdatedTime = getMessage();
            if (m_log.isInfoEnabled())
            {
                m_log.info("New Time received from event bus :" + lastUpdatedTime);
            }
            // A null timestamp, such as one from a message without last_timestamp, never equals
            // m_lastUpdate, so it always triggers a fetch.
            if ((m_lastUpdate == null) || (!m_lastUpdate.equals(lastUpdatedTime)))
            {
                dataObject = getAuditCacheFromDB(conn);
                refreshAuditCache(dataObject);
                if (m_log.isInfoEnabled())
                {
                    m_log.info("Audit cache refreshed");
                }
            }
            m_msgAvailable = false;
        }
    }

    //~ Inner classes begin here --------------------------------------------

    public class AuditCacheHandler implements IAdminMsgCallback
    {
        /**
         * Parameter name of the admin message that carries the configuration timestamp.
         */
        private static final String LAST_TIMESTAMP = "last_timestamp";

        /**
         * @see oracle.sysman.emdrep.adminmsg.IAdminMsgCallback#handleAdminMsg(oracle.sysman.emdrep.adminmsg.IAdminMsg)
         */
        @Override
        public void handleAdminMsg(IAdminMsg adminMsg)
        {
            // Forwards the timestamp to the singleton's queue; if the parameter is absent, null is
            // queued and causes a fetch.
            HashMap<String, String> params = adminMsg.getParams();

            String lastTimestamp = params.get(LAST_TIMESTAMP);
            AuditCacheManager manager = AuditCacheManager.getInstance();
            manager.putMessage(lastTimestamp);
        }

        /**
         * @see oracle.sysman.emdrep.adminmsg.IAdminMsgCallback#
         * parseAdminMsgObj(oracle.sql.STRUCT)
         */
        @Override
        public IAdminMsg parseAdminMsgObj(STRUCT adminMsg) throws SQLException
        {
            // Wraps the raw STRUCT in a DefaultAdminMessage; that wrapper's getParams supplies the
            // map read in handleAdminMsg.
            return new DefaultAdminMessage(adminMsg);
        }
    }
    
    //~ Methods begin here --------------------------------------------------

    private void registerAdminMsgCallback()
    {
        // A new handler is created for each call and registered under REFRESH_AUDIT_CONFIG;
        // initializeThread is the only caller shown.
        IAdminMsgCallback handler = new AuditCacheHandler();
        //Register the handler.
        AdminMsgListener listener = AdminMsgListener.getInstance();
        listener.registerCallback(REFRESH_AUDIT_CONFIG, handler);
    }

}
