/*
 * Keeps one process-wide, in-memory cache of event metadata read from repository tables: system
 * and custom attributes, severities, priorities, impacts, urgencies, resolution states, default
 * operators per data type, and parsed event type definitions. initialize creates the single
 * instance and starts a daemon thread whose run loads every cache over one connection, then sets a
 * status guarded by lock_obj. Until that status is set, later getInstance callers wait. Lookups
 * and writes pass through checkInit. The write methods only run database procedures; the three
 * caches that can change after loading are refreshed one key at a time when MetadataCacheHandler
 * receives an admin message.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sysman.core.app.events.evtmodel.parser.EventTypeParseException;
import oracle.sysman.core.app.events.evtmodel.parser.EventTypeParserHandler;
import oracle.sysman.core.app.events.evtmodel.util.ScriptGenerator;
import oracle.sysman.core.model.events.evtmodel.util.ConnectionServiceWrapper;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.evtmodel.util.IConnectionServiceWrapper;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.AttributeOperator;
import oracle.sysman.emSDK.events.metadata.EventImpact;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.EventUrgency;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.emdrep.adminmsg.AdminMsgListener;
import oracle.sysman.emdrep.adminmsg.DefaultAdminMessage;
import oracle.sysman.emdrep.adminmsg.IAdminMsg;
import oracle.sysman.emdrep.adminmsg.IAdminMsgCallback;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The class is a Runnable so that initialize can run its load on a separate thread. Two monitors
 * are in use. lock_obj guards mInitStatus and the wait/notify handshake between the loader and
 * getInstance callers. The instance monitor, taken by the synchronized methods, keeps cache
 * invalidation apart from the getters of the three caches that invalidation changes.
 */
public class EventMetadataManager implements Runnable {
    
    public static final String  EVT_MODEL_RES_BUNDLE_CLASS           = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";                                                                                            // resource bundle of the event model system messages
    
    /**
     * Name of the database collection type used to build every ARRAY argument for the list-taking
     * register, update and delete procedures. ArrayDescriptor.createDescriptor looks it up on the
     * connection at each call, so the type must exist in the schema that connection sees.
     */
    private static final String MGMT_SHORT_STRING_ARRAY              = "MGMT_SHORT_STRING_ARRAY";
    
    /**
     * Values of mInitStatus. blockUntilInitialized stops waiting as soon as the value is anything
     * other than NOT_INIT, so a FAIL releases waiting getInstance callers just as a SUCCESS does.
     * checkInit lets calls through only on SUCCESS.
     */
    private static final int    MGR_NOT_INIT                         = 0;
    private static final int    MGR_INIT_PROGRESS                    = 1;
    private static final int    MGR_INIT_SUCCESS                     = 2;
    private static final int    MGR_INIT_FAIL                        = 3;
    
    /**
     * Operation codes read from an admin message's getOperationType and dispatched by
     * invalidateMetadataCache. Any other code is ignored there without a log entry.
     */
    private static final int    ADD_OPR                              = 1;
    private static final int    DEL_OPR                              = 2;
    private static final int    UPDATE_OPR                           = 3;
  
    /**
     * Callback name under which a MetadataCacheHandler is registered with AdminMsgListener near
     * the end of initMetadataMgr.
     */
    private static final String REFRESH_EVENT_MODEL                  = "EVENT_MODEL_METADATA";
    /**
     * Recognised cache_type values for the add, update and delete cache helpers. Any other value,
     * null included, only produces a debug log and leaves every cache unchanged.
     */
    private static final String RESOLUTION_STATE                     = "RESOLUTION_STATE";
    private static final String CUSTOM_ATTRIB                        = "CUSTOM_ATTRIB";
    private static final String EVENT_TYPE                           = "EVENT_TYPE";
    private static final Log4jLogger s_log                           = Log4jLogger.getLogger("core.events.evtmodel.EventMetadataManager");
    
    private static final String     EMPTY_STR                        = "";
    /**
     * The singleton, created lazily by the first getInstance call and never replaced. Both its
     * creation and the waiting for its load happen under lock_obj.
     */
    private static EventMetadataManager s_Instance                   = null;
    /**
     * Shared monitor for instance creation, for every read and write of mInitStatus, and for the
     * wait/notify between the loader thread and callers blocked in getInstance.
     */
    private static final Object     lock_obj                         = new Object();
    /**
     * Cleared by the first initialize call, so a later call returns without starting a second
     * loader thread or loading the caches twice.
     */
    private static boolean          sIsFirstInstance                 = true;

    /**
     * Source of connections for the startup load and for the single-key re-reads done during cache
     * invalidation. run installs a default ConnectionServiceWrapper if this is still null. The
     * public write methods do not use it; they take connections from EventUtility instead.
     */
    private IConnectionServiceWrapper                         mConnServiceWrapper       = null;
    
    /**
     * Written only through setInitialized and read only under lock_obj, so a value set on the
     * loader thread is visible to every other thread that checks it.
     */
    private int                                               mInitStatus               = MGR_NOT_INIT;
    
    /**
     * The caches. LinkedHashMap keeps rows in the order they were read, and the list getters
     * return them in that order. Severity, priority, impact and urgency maps are keyed by the enum
     * name of the matching code. Resolution states are keyed by enum_value; custom attributes and
     * event types are keyed by name.
     */
    private LinkedHashMap<String, EventSeverity>              mSeverities               = new LinkedHashMap<String, EventSeverity>();
    private LinkedHashMap<String, EventType>                  mEventTypes               = new LinkedHashMap<String, EventType>();
    private LinkedHashMap<String, EventPriority>              mPriorities               = new LinkedHashMap<String, EventPriority>();
    private LinkedHashMap<String, EventImpact>                mImpacts                  = new LinkedHashMap<String, EventImpact>();
    private LinkedHashMap<String, EventUrgency>               mUrgencies                = new LinkedHashMap<String, EventUrgency>();
    private LinkedHashMap<String, EventResolutionState>       mResolutionStates         = new LinkedHashMap<String, EventResolutionState>();
    private LinkedHashMap<String, EventAttribute>             mCustomAttribs            = new LinkedHashMap<String, EventAttribute>();
    /**
     * System attributes are kept as a list, not a map. Each row from doGetSystemAttributes is
     * appended, and no lookup by name is offered for them.
     */
    private List<EventAttribute>                              mSysAttribList            = new ArrayList<EventAttribute>();
    /**
     * Default operators per attribute data type. After a successful load it holds exactly the
     * STRING, DATE, HEXBINARY and NUMBER keys, each mapped to a list that may be empty.
     */
    private LinkedHashMap<AttributeDataType, List<AttributeOperator>> mOperators          = new LinkedHashMap<AttributeDataType, List<AttributeOperator>>();
       
    /**
     * The only caller is getInstance. The status starts at NOT_INIT, which makes every getInstance
     * caller after the first wait for run to finish.
     */
    private EventMetadataManager() {
        mInitStatus = MGR_NOT_INIT;
    }

    /**
     * True only after initMetadataMgr has completed. Both NOT_INIT and FAIL give false, so a
     * failed load looks the same here as one that has not started. The read is taken under
     * lock_obj.
     */
    public boolean isInitialized() {
        synchronized(lock_obj) {
            if (mInitStatus == MGR_INIT_SUCCESS)
                return true;
            else
                return false;
        }
    }

    /**
     * Used by getInstance's unsynchronized fast path. Taking lock_obj here makes the status
     * written by the loader thread visible to the calling thread.
     */
    private int getInitStatus() {
        synchronized(lock_obj) {
            return mInitStatus;
        }
    }

    /**
     * Sets the connection source only while none is set, so the first non-null value wins and
     * later calls are ignored. To affect the startup load, it has to run before run reaches its
     * null check; after that, run has installed the default wrapper and this call does nothing.
     */
    public void setConnectionServiceWrapper(IConnectionServiceWrapper connWrapper) {
        if (mConnServiceWrapper == null)
            mConnServiceWrapper = connWrapper;
    }
    
    /**
     * Waits until the status leaves NOT_INIT, whether it becomes SUCCESS or FAIL. The while loop
     * checks again after every wake-up, spurious ones included. An interrupt is swallowed and the
     * wait goes on, so the method returns only once the status has really changed.
     */
    private void blockUntilInitialized() {
        synchronized(lock_obj) {
            while(mInitStatus == MGR_NOT_INIT) {
                try {
                    // The caller already holds lock_obj. wait releases it while sleeping, which
                    // lets setInitialized take the same lock and call notifyAll.
                    lock_obj.wait();
                } catch(InterruptedException ie) {

                }
            }
        }
    }

    /**
     * Publishes a new status and wakes every thread blocked in blockUntilInitialized. Both steps
     * must happen while lock_obj is held for wait/notify to work.
     */
    private void setInitialized(int flag) {
        synchronized(lock_obj) {
            mInitStatus = flag;
            lock_obj.notifyAll();
        }
    }

    /**
     * Returns the singleton. Once the status has left NOT_INIT, calls take the unsynchronized fast
     * path. The call that creates the instance returns it at once without waiting. Any other call
     * made while the status is still NOT_INIT blocks until run sets SUCCESS or FAIL. A caller can
     * therefore receive an instance whose load failed, and it relies on checkInit in each method
     * to find out.
     */
    public static EventMetadataManager getInstance() {

        // return the instance after it has been initialized
        if (s_Instance != null && s_Instance.getInitStatus() != MGR_NOT_INIT) {
            return s_Instance;
        }

        // Slow path. Creation and waiting both happen under lock_obj, so only one instance can be
        // created even when several threads arrive at once.
        synchronized (lock_obj) {
            
            if(s_Instance == null) { // The first caller instantiate EventMetadataManager
                s_Instance = new EventMetadataManager();
                return s_Instance;
            }
            
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getInstance(): Waiting for EventMetadata Manager to initialize.");
            }
            // This waits while still inside the synchronized block. That works only because wait
            // inside blockUntilInitialized releases lock_obj until the loader calls
            // setInitialized.
            s_Instance.blockUntilInitialized();
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getInstance(): Waiting over.");
            }
            return s_Instance;
        }
    }

    /*
     * Initialize the manager. EventManager should to be initialized during OMS
     * first time startup.
     */

    public static void initialize() {

        // Starts the one-time load. The first call takes the singleton from getInstance and hands
        // it to a new thread, so initialize returns before any metadata is loaded. Code that needs
        // the data afterwards either calls getInstance, which waits, or checks isInitialized.
        if(!sIsFirstInstance)
            return;
        
        // The flag is cleared before the thread is created, so a later initialize call returns
        // without starting a second loader.
        sIsFirstInstance = false;
        EventMetadataManager mgr = getInstance();
        Thread mgrThread = new Thread(mgr, "EventMetadataManager");
        // A daemon thread does not keep the JVM running. It ends once run has finished its single
        // load attempt.
        mgrThread.setDaemon(true);
        // Asks the scheduler to favour the loader over normal-priority threads while the caches
        // are being filled. This is a scheduling hint and does not give a guarantee.
        mgrThread.setPriority(Thread.MAX_PRIORITY);
        
        mgrThread.start();
    }

    /*
     * Reads all metadata upon OMS startup
     */

    @Override
    public void run() {

    	// Loads all metadata once over a single connection that the finally block closes. On
    	// success initMetadataMgr sets SUCCESS itself. A null connection, a
    	// MetadataInstantiationException or an SQLException sets FAIL, which releases blocked
    	// getInstance callers, and then passes a message to HealthMonitor.restart.
    	String omsName = null;
    	Connection conn = null;
    	try {
    		
    	ConfigManager mgr = ConfigManager.getInstance();
    	// The console server name read here is used only in log text and error messages.
    	omsName = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
            if (s_log.isInfoEnabled()) {
                s_log.info("Method run(): Starting Events Metadata Manager in OMS - "+omsName);
            }
            // Falls back to the default connection source when setConnectionServiceWrapper was not
            // called before this point.
            if(mConnServiceWrapper == null)
                loadDefaultConnServiceWrapper();
            conn = mConnServiceWrapper.getConnection();
            // A null connection is handled like a load failure. FAIL is set first, so that no
            // thread stays blocked in getInstance, and only then is HealthMonitor.restart called.
            if(conn == null) {
                if(s_log.isInfoEnabled()) {
                    s_log.info("Method initMetadataMgr(): Connection is NULL.");
                }
                String errMsg = "Fatal error during events metadata manager init," + 
                                "Connection is Null. Shutting down OMS ("+omsName+")";
                setInitialized(MGR_INIT_FAIL);
                HealthMonitor.restart("OMS Events Metadata Manager",errMsg);
                return;
            }
            // initMetadataMgr fills every cache through this one connection. Each loader borrows
            // it and leaves it open for the next loader.
            initMetadataMgr(conn);
            // After loading, getEventTypeLabel is called on every cached event type and the
            // returned value is discarded, so only the call's side effects, if any, matter.
            // getEventTypes returns null rather than an empty list when no type was loaded, which
            // is why the null check is needed.
            List<EventType> etList = this.getEventTypes();
            if(etList != null) {
                for(EventType et : etList) {
                    et.getEventTypeLabel();    
                }
            }
    	} catch(EventMetadataUnavailableException emue) {
            // getEventTypes is the only call in the try that declares this exception. It throws it
            // from checkInit when the status is not SUCCESS. This handler logs and returns without
            // changing the status.
            if (s_log.isInfoEnabled()) {
                s_log.info("Method run(): Failed to initialize EventMetadataManager. "
                           + emue.toString(), emue);
            }
            // Info Initializing So No restart of OMS
            return;
        } catch (MetadataInstantiationException me) {
            // A loader failed. The error is first written to the repository through logError on
            // the still-open connection, which is why this happens before the finally block closes
            // it. After that, FAIL is set and HealthMonitor.restart is called.
            if (s_log.isInfoEnabled()) {
                s_log.info("Method run(): Failed to initialize EventMetadataManager. "
                           + me.toString(), me);
            }
            String errMsg = "Fatal error during events metadata manager init." +
                            "Shutting down OMS ("+omsName+"): " + me.getMessage();
            logError(conn,0, errMsg);
            setInitialized(MGR_INIT_FAIL);
            HealthMonitor.restart("OMS Events Metadata Manager",errMsg);
            return; 
        } catch (SQLException se) {
            // Neither initMetadataMgr nor getEventTypes declares SQLException, so this can come
            // only from the steps before them, such as obtaining the connection. No repository log
            // is written here because there may be no usable connection.
            if (s_log.isInfoEnabled()) {
                s_log.info("Method run(): Failed to get system connection. "+
                                se.toString(), se);
            }
            String errMsg = "Fatal error during events metadata manager init." +
                            "Shutting down OMS ("+omsName+"): " + se.getMessage();
            setInitialized(MGR_INIT_FAIL);
            HealthMonitor.restart("OMS Events Metadata Manager",errMsg);
            return;
    	} finally {
    	    // Closes the startup connection on every path, including the early returns. The
    	    // single-key re-reads done later open and close their own connections.
    	    JDBCUtil.close(conn);
    	}
    }

    /*
     * Initialize metadata manager by reading all the metadata from
     * repository. If any of the metadata read fails, it will throw a corresponding
     * exception.
     */

    private void initMetadataMgr(Connection conn) throws
                                                MetadataInstantiationException {
        // actualCount is the number of event type rows that doGetEventTypes parsed and stored;
        // readCount is the size of the cache afterwards. For example, four rows with one bad XML
        // definition give 3 and 3, and nothing is logged. The two numbers differ only when two
        // rows share a name and so collapse into one map key.
        int actualCount;
        int readCount;
        
        if (s_log.isInfoEnabled()) {
            s_log.info("Method initMetadataMgr(): -- ENTER --");
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Initializing system metadata from repository.");
        }
        // The loaders run in this fixed order. Each one throws MetadataInstantiationException on a
        // database error, which skips the rest, and run then sets FAIL. They add to the maps
        // without clearing them first, so the load relies on the maps being empty at this point.
        doGetSystemAttributes(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got system attributes from metadata repository: " +
                        mSysAttribList.size());
        }
        doGetCustomAttributes(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got custom attributes from metadata repository: " +
                        mCustomAttribs.size());
        }
        doGetSeverities(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got severities from metadata repository: " +
                        mSeverities.size());
        }
        doGetPriorities(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got priorities from metadata repository: " +
                        mPriorities.size());
        }
        doGetImpactList(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got impacts from metadata repository: " +
                        mImpacts.size());
        }
        doGetUrgencyList(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got urgencies from metadata repository: " +
                        mUrgencies.size());
        }
        doGetResolutionStates(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got resolution states from metadata repository: "
                        + mResolutionStates.size());
        }
        doGetOperators(conn);
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got operators from metadata repository: " +
                        mOperators.size());
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Initializing event types metadata from repository.");
        }
        // A single event type whose XML fails to parse is skipped inside doGetEventTypes and does
        // not stop the load. Only a database error does.
        actualCount = doGetEventTypes(conn);
        readCount = mEventTypes.size();
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method initMetadataMgr(): Got registered event types from metadata repository: " +
                        readCount);
        }
        // A mismatch is only logged at info level. Loading still ends with SUCCESS and the partial
        // set of event types is used.
        if(actualCount != readCount) {
            String str = "Method initMetadataMgr(): Failed to process one or more event" +
                         " type definitionCount in repository = " + actualCount + ". Count in OMS = " + 
                         readCount;
            if(s_log.isInfoEnabled()) {
                s_log.info(str);
            }
        }
        // The callback is registered before SUCCESS is set. If a message is handled in between,
        // handleAdminMsg calls getInstance, which waits on lock_obj until the next line publishes
        // SUCCESS. No invalidation can therefore touch the caches before loading is complete.
        registerAdminMsgCallback();
        setInitialized(MGR_INIT_SUCCESS);
        if (s_log.isInfoEnabled()) {
            s_log.info("Method initMetadataMgr(): EventMetadataManager Initialization completed.");
        }
    }

    /**
     * Registers a new MetadataCacheHandler under REFRESH_EVENT_MODEL. Its only caller is
     * initMetadataMgr, after every cache has been filled.
     */
    private void registerAdminMsgCallback() {
        IAdminMsgCallback handler = new MetadataCacheHandler();
        AdminMsgListener listener = AdminMsgListener.getInstance();
        listener.registerCallback(REFRESH_EVENT_MODEL, handler);
    }
    
    /**
     * Installs the default connection source. run calls this only when none was set beforehand.
     */
    private void loadDefaultConnServiceWrapper() {
        mConnServiceWrapper = new ConnectionServiceWrapper();
    }
    
    /**
     * Registers an event type from an XML file. The file is read twice: first through
     * EventTypeParserHandler, to build and validate an EventType, then as raw bytes.
     * ScriptGenerator is built from the parsed object and is also given the original XML text, and
     * the PL/SQL script it writes is executed by registerEventType(String). The cache is not
     * updated here. File and parse failures become MetadataOperationFailedException.
     */
    public void registerEventType(File eTypeFile) throws
                                                  EventMetadataUnavailableException,
                                                  MetadataOperationFailedException {
        FileInputStream fileStream = null;
        EventTypeParserHandler handler = null;
        EventType eType = null;
        int numOfChar = 0;
        int maxLimit;
        byte[] chr;
        String str;
        StringBuffer xmlBuff;
        ScriptGenerator gen;
        String sqlScript;
        StringWriter strwriter;
        BufferedWriter writer;

        // Registration requires a fully loaded manager, and the String overload called at the end
        // checks again.
        checkInit();
        if (eTypeFile == null) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): File is null.");
            }
            throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty.",
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "PARAMETER_NULL_EMPTY_ERROR",
                                                        null, null);
        }
        // canRead is false both for a missing file and for one without read permission, so both
        // cases raise the same EVENT_TYPES_FILE_READ_FAIL error.
        if (!eTypeFile.canRead()) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Event type file cannot be read or doesnot exist. File name: " +
                            eTypeFile.getName());
            }
            throw new LocalizedIllegalArgumentException("Event type file cannot be read or doesnot exist." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "EVENT_TYPES_FILE_READ_FAIL",
                                                        null, null);
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method registerEventType(): Trying to process Event Type File: " +
                        eTypeFile.getName());
        }
        // A new handler is created for each call, so parser state is never shared between
        // registrations.
        handler = new EventTypeParserHandler();
        xmlBuff = new StringBuffer();
        try {
            fileStream = new FileInputStream(eTypeFile);
            // init is called on the fresh handler before parse, the same order that readETypeDefn
            // uses.
            handler.init();
            eType = handler.parse(fileStream);
            // The first stream is closed right after parsing because fileStream is reused for the
            // second read below, and the finally block can close only the stream the variable
            // holds at that time.
            fileStream.close();
            // postValidation checks the parsed object before any script is generated or any
            // database work is done.
            handler.postValidation(eType);
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Successfully parsed the xml and constructed event type.");
            }
            // A type flagged to use a separate event store is refused before a script is
            // generated. The refusal is a LocalizedIllegalArgumentException, not one of the
            // wrapped exceptions caught below.
            if (eType.useSeparateStore()) {
                if(s_log.isInfoEnabled()) {
                    s_log.info("Method registerEventType(): Registration not supported for event type using separate event store. ");
                }
                throw new LocalizedIllegalArgumentException("Programatic registering of event type that uses " +
                                                            "separate store is not supported.",
                                                            EVT_MODEL_RES_BUNDLE_CLASS,
                                                            "UNSUPPORTED_EVENT_TYPE_REG",
                                                            null, null);
            }
            // A second, independent read of the same file, which produces the raw XML text for the
            // script generator.
            fileStream = new FileInputStream(eTypeFile);
            maxLimit = 1024;
            numOfChar = 0;
            chr = new byte[maxLimit];
            // With a length of 1024, read returns at least one byte or -1 at end of file, so the
            // loop ends only at end of file. The collected bytes are decoded once with the
            // platform default charset by the String constructor.
            ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();
            while((numOfChar = fileStream.read(chr, 0, maxLimit)) > 0) {
                byteBuff.write(chr, 0, numOfChar);
            }
            str = new String(byteBuff.toByteArray());
            xmlBuff.append(str);
            fileStream.close();
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Successfully read xml file content.");
            }
            // The generator takes the validated EventType here. generatePLSQLScript then also
            // receives the full XML text collected in xmlBuff and writes the script into writer.
            gen = new ScriptGenerator(eType);
            gen.generateComments(false);
            sqlScript = null;
            strwriter = new StringWriter();
            writer = new BufferedWriter(strwriter);
            gen.generatePLSQLScript(writer, xmlBuff.toString());
            // Flushing and closing before strwriter.toString moves all buffered text into the
            // StringWriter, so the script is complete when it is read out.
            writer.flush();
            writer.close();
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Successfully generated DML script.");
            }
            sqlScript = strwriter.toString();
            // Runs the generated script. That overload does its own checkInit, takes its own
            // connection, handles commit and rollback, and translates database errors.
            registerEventType(sqlScript);
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Successfully registered event type.");
            }
        } catch (FileNotFoundException fe) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Event type file not found.");
            }
            // FileNotFoundException is caught before the broader IOException, so a file that
            // vanishes between the canRead check and opening gets its own message key. All three
            // handlers pass the same numeric code.
            throw new MetadataOperationFailedException("Event type file not found." ,
                                                       EVT_MODEL_RES_BUNDLE_CLASS,
                                                       "EVENT_TYPE_FILE_NOT_FOUND_ERROR",
                                                       null, fe, 200005);
        } catch (EventTypeParseException pe) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): XML Parse Exception.");
            }
            throw new MetadataOperationFailedException("Failed to parse event type xml file." ,
                                                       EVT_MODEL_RES_BUNDLE_CLASS,
                                                       "EVENT_TYPE_FILE_PARSE_ERROR",
                                                       null, pe, 200005);
        } catch (IOException ie) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(): Event type file IO Exception.");
            }
            throw new MetadataOperationFailedException("Failed to read event type xml file." ,
                                                       EVT_MODEL_RES_BUNDLE_CLASS,
                                                       "EVENT_TYPE_FILE_IO_ERROR",
                                                       null, ie, 200005);
        } finally {
            // Closes the second stream, or the first one if parsing failed before it was closed.
            // Closing an already closed FileInputStream has no effect, so the repeated close on
            // the success path is harmless.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ce) {
                }
            }
        }
    }

    /**
     * Executes the given script as one statement on a connection from EventUtility. Commit follows
     * the connection's auto-commit mode: with auto-commit off it commits after success, and the
     * finally block rolls back if the commit was not reached. Errors with one of four specific
     * codes have their message parsed into an ExceptionMessage; every other error is wrapped as it
     * is. Every write method below uses this same pattern.
     */
    public void registerEventType(String dmlScript) throws
                                                    EventMetadataUnavailableException,
                                                    MetadataOperationFailedException {
        OracleStatement stmt    = null;
        Connection      conn    = null;
        // autoCommitFlag starts as true, so a failure before getAutoCommit, such as a failed
        // getConnection that leaves conn null, skips the rollback in the finally block.
        boolean         isCommitted = false; 
        boolean         autoCommitFlag = true;
        
        checkInit();
        try {
            conn = getConnection();
            autoCommitFlag = conn.getAutoCommit();
            stmt = (OracleStatement)conn.createStatement();
            // The whole script goes to the database through a single execute call and is not split
            // or parsed here.
            stmt.execute(dmlScript);
            if(!autoCommitFlag) {
                conn.commit();
                isCommitted = true;
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(String): " +
                            "Successfully executed event type registration DML script.");
            }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerEventType(String): Failed to register event type. Error:" +
                            se.toString(), se);
            }
            // For error codes 20390 through 20393, EventUtility.parseEvtSQLExceptionMsg turns the
            // message text into an ExceptionMessage, and that object travels inside the wrapper
            // together with the original exception.
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            // Rolls back only when auto-commit is off and the commit was not reached, which means
            // an exception was thrown after getAutoCommit succeeded.
            if(!autoCommitFlag && !isCommitted) {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Returns a new list of the cached names in map order. It returns null, not an empty list,
     * when no type is cached. Synchronization on the instance keeps it from running while
     * invalidateMetadataCache changes the map.
     */
    public synchronized List<String> getEventTypeNames() throws
                                                           EventMetadataUnavailableException {
        checkInit();
        Set<String> keys = mEventTypes.keySet();
        int keySize = keys.size();
        // An empty map gives null, so callers have to test for null rather than for an empty list.
        if(keySize != 0) {
            List<String> keyList = new ArrayList<String>(keySize);
            Iterator<String> keyIter = keys.iterator();
            while(keyIter.hasNext())
                keyList.add(keyIter.next());
            return keyList;
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method getEventTypeNames(): No event type is registered.");
        }
        return null;
    }

    /**
     * Same contract as getEventTypeNames: a new list, null when nothing is cached. The EventType
     * objects in the list are the same objects the cache holds.
     */
    public synchronized List<EventType> getEventTypes() throws
                                                        EventMetadataUnavailableException {
        checkInit();
        Collection<EventType> events = mEventTypes.values();
        int totSize = events.size();
        if(totSize != 0) {
            List<EventType> eTypeList = new ArrayList<EventType>(totSize);
            Iterator<EventType> eTypeIter = events.iterator();
            while(eTypeIter.hasNext())
                eTypeList.add(eTypeIter.next());
            return eTypeList;
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method getEventTypes(): No event type is registered, returning null");
        }
        return null;
    }

    /**
     * Looks up one cached type by its exact name. A null or empty name raises
     * MissingArgumentException. An unknown name raises LocalizedIllegalArgumentException, so this
     * method never returns null for a missing type.
     */
    public synchronized EventType getEventType(String typeName) throws
                                                                EventMetadataUnavailableException {
        checkInit();
        if(typeName == null || ("".equals(typeName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventType(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getEventType(): " +
                                               "typeName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getEventType(): " +
                                                             "typeName"},
                                               null);
        }
        if((mEventTypes == null) || !(mEventTypes.containsKey(typeName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventType(String): No event types registered with " +
                            "specified name: " + typeName);
            }
            throw new LocalizedIllegalArgumentException("Invalid event type name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_EVENT_TYPE_NAME",
                                                        null, null);
        }
        return (mEventTypes.get(typeName));
    }

    /**
     * Builds the names fresh from mSysAttribList in load order. Unlike the custom attribute and
     * event type getters, it returns an empty list rather than null when there are none.
     */
    public List<String> getSystemAttribNames() throws
                                               EventMetadataUnavailableException {
        checkInit();
        int totSize = mSysAttribList.size();
        List<String> sysAttribs = new ArrayList<String>(totSize);
        Iterator<EventAttribute> sAttribIter = mSysAttribList.iterator();
        while(sAttribIter.hasNext()) {
            EventAttribute attrib = sAttribIter.next();
            sysAttribs.add(attrib.getName());
        }
        return sysAttribs;
    }

    /**
     * Returns the cached list object itself rather than a copy, so any change a caller makes to it
     * is seen by every later caller.
     */
    public List<EventAttribute> getSystemAttribList() throws
                                                      EventMetadataUnavailableException {
        checkInit();
        return mSysAttribList;
    }

    /**
     * Copies the severities in load order. doGetSeverities uses no ORDER BY, so that order is
     * whatever the query returned. An empty list, not null, is returned when none are loaded. Like
     * the other unsynchronized getters for severities, priorities, impacts and urgencies, it reads
     * a map that only the startup loaders write.
     */
    public List<EventSeverity> getSeverityList() throws
                                                 EventMetadataUnavailableException {
        checkInit();
        Collection<EventSeverity> severities = mSeverities.values();
        int totSize = severities.size();
        List<EventSeverity> severityList = new ArrayList<EventSeverity>(totSize);
        Iterator<EventSeverity> itr = severities.iterator();
        while(itr.hasNext()) {
            EventSeverity severity = itr.next();
            severityList.add(severity);
        }
        return severityList;
    }

    /**
     * The name must be the SeverityCode enum name that doGetSeverities used as the key, not the
     * label and not the numeric enum_value. For example, getEventSeverity(code.name()) and
     * getEventSeverity(code) return the same object.
     */
    public EventSeverity getEventSeverity(String severityName) throws
                                                               EventMetadataUnavailableException {
        checkInit();
        if(severityName == null || ("".equals(severityName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventSeverity(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getEventSeverity():" +
                                               " severityName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getEventSeverity(): " +
                                                             "severityName"},
                                               null);
        }
		if(!(mSeverities.containsKey(severityName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventSeverity(String): Invalid severity name '" + severityName +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid severity name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_SEVERITY_NAME",
                                                        null, null);
        }
        return mSeverities.get(severityName);
    }
    
    /**
     * Turns the code into its enum name and looks it up in the same map as the String overload. A
     * code with no loaded row raises LocalizedIllegalArgumentException.
     */
    public EventSeverity getEventSeverity(SeverityCode sCode) throws
                                                                      EventMetadataUnavailableException {

        checkInit();
        if(sCode == null){
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventSeverity(SeverityCode): Code is null.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                    "EventMetadataManager.getEventSeverity():" +
                    " SeverityCode - is either null or empty." ,
                    EVT_MODEL_RES_BUNDLE_CLASS,
                    "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] {"EventMetadataManager.getEventSeverity(): " +
                                  "SeverityCode"},
                    null);
        }
        String name = sCode.name();
        if(!(mSeverities.containsKey(name))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getEventSeverity(SeverityCode): Invalid severity name '" + name +
                "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid severity name." ,
                    EVT_MODEL_RES_BUNDLE_CLASS,
                    "INVALID_SEVERITY_NAME",
                    null, null);
        }
        return mSeverities.get(name);

    }

    /**
     * Returns priorities in the descending enum_value order that doGetPriorities requested from
     * the database. An empty list, not null, is returned when none are loaded.
     */
    public List<EventPriority> getPriorityList() throws
                                                 EventMetadataUnavailableException {
        checkInit();
        Collection<EventPriority> priorities = mPriorities.values();
        int totSize = priorities.size();
        List<EventPriority> priorityList = new ArrayList<EventPriority>(totSize);
        Iterator<EventPriority> itr = priorities.iterator();
        while(itr.hasNext()) {
            EventPriority priority =  itr.next();
            priorityList.add(priority);
        }
        return priorityList;
    }
    
    /**
     * Returns impacts in descending enum_value order, as sorted by doGetImpactList, and an empty
     * list when none are loaded.
     */
    public List<EventImpact> getImpactList() throws
                                                 EventMetadataUnavailableException {
        checkInit();
        Collection<EventImpact> impacts = mImpacts.values();
        int totSize = impacts.size();
        List<EventImpact> impactList = new ArrayList<EventImpact>(totSize);
        Iterator<EventImpact> itr = impacts.iterator();
        while(itr.hasNext()) {
            EventImpact impact =  itr.next();
            impactList.add(impact);
        }
        return impactList;
    }

    /**
     * Returns urgencies in descending enum_value order, as sorted by doGetUrgencyList, and an
     * empty list when none are loaded.
     */
    public List<EventUrgency> getUrgencyList() throws
                                                  EventMetadataUnavailableException {
        checkInit();
        Collection<EventUrgency> urgencies = mUrgencies.values();
        int totSize = urgencies.size();
        List<EventUrgency> urgencyList = new ArrayList<EventUrgency>(totSize);
        Iterator<EventUrgency> itr = urgencies.iterator();
        while(itr.hasNext()) {
            EventUrgency urgency =  itr.next();
            urgencyList.add(urgency);
        }
        return urgencyList;
    }
                             
    /**
     * The map key is the code's enum name, as doGetPriorities stores it, even though the stored
     * EventPriority carries the raw enum_value text.
     */
    public EventPriority getPriority(PriorityCode priorityCode) throws
                                                         EventMetadataUnavailableException {

        checkInit();
        if(priorityCode == null){
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getPriority(PriorityCode): Code is null.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getPriority():" +
                                               " PriorityCode - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getPriority(): " +
                                                             "PriorityCode"},
                                               null);
        }
        String name = priorityCode.name();
        if(!(mPriorities.containsKey(name))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getPriority(PriorityCode): Invalid priority name '" + name +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid priority name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_PRIORITY_NAME",
                                                        null, null);
        }
        return mPriorities.get(name);
    }
    
    /**
     * Same lookup pattern as getPriority(PriorityCode). An unknown name is also passed as a
     * message argument, so the localized error can show it.
     */
    public EventImpact getImpact(ImpactCode impactCode) throws
                                                          EventMetadataUnavailableException {
        checkInit();
        if(impactCode == null){
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getImpact(ImpactCode): Code is null.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getImpact():" +
                                               " ImpactCode - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getImpact(): " +
                                                             "ImpactCode"},
                                               null);
        }
        String name = impactCode.name();
        if(!(mImpacts.containsKey(name))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getImpact(ImpactCode): Invalid impact name '" + name +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid impact name - " + name ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_IMPACT_NAME",
                                                        new String[] { name }, null);
        }
        return mImpacts.get(name);
    }

    /**
     * Same lookup pattern for urgencies. The code's enum name is the key, and an unknown name is
     * passed into the localized error.
     */
    public EventUrgency getUrgency(UrgencyCode urgencyCode) throws
                                                           EventMetadataUnavailableException {
        checkInit();
        if(urgencyCode == null){
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getUrgency(UrgencyCode): Code is null.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getUrgency():" +
                                               " UrgencyCode - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getUrgency(): " +
                                                             "UrgencyCode"},
                                               null);
        }
        String name = urgencyCode.name();
        if(!(mUrgencies.containsKey(name))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getUrgency(UrgencyCode): Invalid urgency name '" + name +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid urgency name - " + name ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_URGENCY_NAME",
                                                        new String[] { name }, null);
        }
        return mUrgencies.get(name);
    }

    /**
     * Accepts only the PriorityCode enum name used as the map key. Passing the numeric enum_value
     * text that the EventPriority itself holds does not match and raises the invalid-name error.
     */
    public EventPriority getPriority(String priorityName) throws
                                                          EventMetadataUnavailableException {
        checkInit();
        if(priorityName == null || ("".equals(priorityName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getPriority(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getPriority():" +
                                               " priorityName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getPriority(): " +
                                                             "priorityName"},
                                               null);
        }
	    if(!(mPriorities.containsKey(priorityName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getPriority(PriorityCode): Invalid priority name '" + priorityName +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid priority name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_PRIORITY_NAME",
                                                        null, null);
        }
        return mPriorities.get(priorityName);
    }
    
    
    /**
     * Same key rule as getPriority(String): the ImpactCode enum name, not the stored enum_value
     * text and not the label.
     */
    public EventImpact getImpact(String impactName) throws
                                                          EventMetadataUnavailableException {

        checkInit();
        if(impactName == null || ("".equals(impactName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getImpact(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getImpact():" +
                                               " impactName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getImpact(): " +
                                                             "impactName"},
                                               null);
        }
		if(!(mImpacts.containsKey(impactName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getImpact(ImpactCode): Invalid impact name '" + impactName +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid impact name - " + impactName ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_IMPACT_NAME",
                                                        new String[] { impactName }, null);
        }
        return mImpacts.get(impactName);

    }

    /**
     * Same key rule for urgencies: the UrgencyCode enum name. An unknown name is included in the
     * error's arguments.
     */
    public EventUrgency getUrgency(String urgencyName) throws
                                                        EventMetadataUnavailableException {
        checkInit();
        if(urgencyName == null || ("".equals(urgencyName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getUrgency(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getUrgency():" +
                                               " urgencyName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getUrgency(): " +
							     "urgencyName"},
                                               null);
        }
        if(!(mUrgencies.containsKey(urgencyName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getUrgency(String): Invalid urgency name '" + urgencyName +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid urgency name - " + urgencyName ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_URGENCY_NAME",
                                                        new String[] { urgencyName }, null);
        }
        return mUrgencies.get(urgencyName);
    }

    /**
     * Synchronized because resolution states can be added, replaced or removed by
     * invalidateMetadataCache after loading. It returns an empty list, not null, when there are
     * none.
     */
    public synchronized List<EventResolutionState> getResolutionStates() throws
                                                 EventMetadataUnavailableException {
        checkInit();
        Collection<EventResolutionState> resStates = mResolutionStates.values();
        int totSize = resStates.size();
        List<EventResolutionState> rsList = new ArrayList<EventResolutionState>(totSize);
        Iterator<EventResolutionState> itr = resStates.iterator();
        while(itr.hasNext()) {
            EventResolutionState rState =  itr.next();
            rsList.add(rState);
        }
        return rsList;
    }
    
    /**
     * The key is enum_value. The startup load uses that column as the key, and the single-key
     * refresh looks rows up with enum_value equal to the key.
     */
    public synchronized EventResolutionState getResolutionState(String resolutionState) throws
                                                               EventMetadataUnavailableException {
        checkInit();
        if(resolutionState == null || ("".equals(resolutionState))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getResolutionState(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getResolutionState():" +
                                               " resolutionState - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getResolutionState(): " +
							     "resolutionState"},
                                               null);
        }
        if(!(mResolutionStates.containsKey(resolutionState))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getResolutionState(String): Invalid resolution " + 
                            "state name '" + resolutionState +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid resolution state name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_RES_STATE_NAME",
                                                        null, null);
        }
        return mResolutionStates.get(resolutionState);
    }

    /**
     * Names come in load order, and names added later through invalidation follow at the end,
     * because LinkedHashMap.put appends new keys and keeps the position of replaced ones. Returns
     * null when none are cached.
     */
    public synchronized List<String> getCustomAttribNames() throws
                                                        EventMetadataUnavailableException {
        checkInit();
        Set<String> attribNames = mCustomAttribs.keySet();
        int totSize = mCustomAttribs.size();
        if(totSize != 0) {
            List<String> cAttribList = new ArrayList<String>(totSize);
            Iterator<String> attribIter = attribNames.iterator();
            while(attribIter.hasNext()) {
                cAttribList.add(attribIter.next());
            }
            return cAttribList;
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method getCustomAttribNames(): No custom attributes registered");
        }
        return null;
    }

    /**
     * Does not call checkInit, so it can be called before loading finishes. At that point the map
     * is still empty and every name gives false.
     */
    public synchronized boolean isValidCustomAttribute(String custAttribName) {
        if((mCustomAttribs != null) && (mCustomAttribs.containsKey(custAttribName))) {
            return true;
        }
        return false;
    }

    /**
     * Exact-name lookup of one custom attribute. A null or empty name raises
     * MissingArgumentException, and an unknown name raises LocalizedIllegalArgumentException.
     */
    public synchronized EventAttribute getCustomAttribute(String custAttribName) throws
                                                                                 EventMetadataUnavailableException {
        checkInit();
        if(custAttribName == null || ("".equals(custAttribName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getCustomAttribute(String): Name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getCustomAttribute():" +
                                               " customAttribName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getCustomAttribute(): " +
							     "customAttribName"},
                                               null);
        }

        if(!(mCustomAttribs.containsKey(custAttribName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getCustomAttribute(String): Invalid custom attribute name '" + custAttribName +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid custom attribute name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_CUST_ATTRIB_NAME",
                                                        null, null);
        }
        return mCustomAttribs.get(custAttribName);
    }
    
    /**
     * Returns a new list holding the cached EventAttribute objects, or null when none are cached.
     */
    public synchronized List<EventAttribute> getCustomAttribList() throws
                                                                  EventMetadataUnavailableException {
        checkInit();
        Collection<EventAttribute> custAttribs = mCustomAttribs.values();
        int totSize = custAttribs.size();
        if(totSize != 0) {
            List<EventAttribute> cAttribList = new ArrayList<EventAttribute>(totSize);
            Iterator<EventAttribute> itr = custAttribs.iterator();
            while(itr.hasNext()) {
                EventAttribute custAttrib =  itr.next();
                cAttribList.add(custAttrib);
            }
            return cAttribList;
        }
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method getCustomAttribList(): No custom attributes registered");
        }
        return null;
    }
    
    /**
     * Returns the cached operator list itself, not a copy. After a successful load, STRING, DATE,
     * HEXBINARY and NUMBER are always present, possibly with empty lists, so the invalid-type
     * error is reached only for other AttributeDataType values.
     */
    public List<AttributeOperator> getDefaultOperators(AttributeDataType type) throws
                                                                               EventMetadataUnavailableException {
        checkInit();
        if(type == null) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getDefaultOperators(AttributeDataType): type is null.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "is EventMetadataManager.getDefaultOperators(): " +
                                               "AttributeDataType - either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getDefaultOperators(): " +
							     "AttributeDataType"},
                                               null);
        }
        if(!(mOperators.containsKey(type))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getDefaultOperators(AttributeDataType): Invalid " +
                            "attribute datatype '" + type.name() +
                            "'");
            }
            throw new LocalizedIllegalArgumentException("Invalid attribute datatype name." ,
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "INVALID_ATTRIB_DATATYPE_NAME",
                                                        null, null);
        }
        return mOperators.get(type);
    }

    /**
     * Searches the type's list in order for an exact, case-sensitive name match. It returns null
     * both when the name is absent and when the type has no list; it throws only for null or empty
     * arguments.
     */
    public AttributeOperator getAttributeOperator(AttributeDataType type, String operatorName) throws
                                                                                            EventMetadataUnavailableException {
        checkInit();
        if(type == null || operatorName == null || ("".equals(operatorName))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getAttributeOperator(AttributeDataType, String): type/name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.getAttributeOperator(): " +
                                               "AttributeDataType, operatorName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.getAttributeOperator(): " +
							     "AttributeDataType, operatorName"},
                                               null);
        }
        List<AttributeOperator> oprList = mOperators.get(type);
        if(oprList != null) {
            // Linear scan. The first operator with a matching name wins if the list holds the same
            // name twice.
            for(int i=0; i < oprList.size(); i++) {
                AttributeOperator opr = oprList.get(i);
                if(opr.getName().equals(operatorName))
                    return opr;
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getAttributeOperator(): No operators registered with " +
                            "specified name");
            }
            return null;
        } else {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getAttributeOperator(): No operators registered for " +
                            "specified datatype.");
            }
            return null;
        }
    }
    
    /**
     * Built from the SuppressionType enum in declaration order, not from the repository, as a new
     * list on every call. checkInit still makes it fail until loading has succeeded.
     */
    public List<SuppressionType> getSuppressionTypes() throws
                                                       EventMetadataUnavailableException {
        checkInit();
        List<SuppressionType> suppTypeList = new ArrayList<SuppressionType>();
       
        for(SuppressionType t : SuppressionType.values()) {
            suppTypeList.add(t);
        }
        
        return suppTypeList;
    }

    /**
     * Calls register_resolution_state for one value. Like every write method here, it changes only
     * the database; the in-memory maps change only through invalidateMetadataCache. Transaction
     * handling and error translation match registerEventType(String).
     */
    public void registerResolutionState(String resolutionState) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        
        checkInit();
        if(resolutionState == null || ("".equals(resolutionState))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(String): name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.registerResolutionState(): " +
                                               "resolutionState - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.registerResolutionState(): " +
							     "resolutionState"},
                                               null);
        }
        
        // The value is passed as a bind parameter, so it reaches the procedure unchanged and is
        // never spliced into the SQL text.
        String sql = "BEGIN mgmt_event_metadata.register_resolution_state(?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, resolutionState);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(String): Failed to register resolution state: " + 
                            resolutionState + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Sends every value in one procedure call as a single collection of type
     * MGMT_SHORT_STRING_ARRAY. The work is split into three try blocks: getting the connection and
     * auto-commit mode, building the ARRAY, and the call itself. Only the last has the rollback
     * finally, because nothing has run in the database before it.
     */
    public void registerResolutionState(List<String> resolutionState) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        boolean                 autoCommitFlag = true;
        
        checkInit();
        // An empty list is rejected before any connection is taken. Elements are not checked
        // individually, so null or empty strings go into the array as they are.
        if(resolutionState == null || (resolutionState.size() == 0)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(List<String>): name is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.registerResolutionState(): " +
                                               "List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.registerResolutionState(): " +
							     "List<String>"},
                                               null);
        }
        
        // getConnection reports its own failure as MetadataOperationFailedException, which passes
        // straight out of this method. The SQLException caught below can come only from
        // getAutoCommit.
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(List<String>): Failed to get connection." + 
                            "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        

        ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
        ARRAY                          resInstances = null;
        Object[]                       resStates = null;
        
        try {
            // The descriptor is resolved on this connection. The list is copied into an Object[]
            // in order because that is what the ARRAY constructor takes, so ["a", "b"] becomes a
            // two-element array in that order.
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            resStates = new Object[resolutionState.size()];
            for(int i = 0; i < resolutionState.size(); i++) {
                resStates[i] = resolutionState.get(i);
            }
            resInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, resStates);
        } catch (SQLException se) {
            // A failure here means no procedure has run yet, so the error is wrapped without the
            // error-code translation and no rollback is needed.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(List<String>): Failed to create array "  +
                            "descriptor." + "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        String sql = "BEGIN mgmt_event_metadata.register_resolution_states(?); END;";
        boolean isCommitted = false;
        
        try {
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              // The whole collection is bound as one parameter of the procedure call.
              stmt.setARRAY(1, resInstances);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerResolutionState(List<String>): Failed to register " + 
                            "resolution states." + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Renames one resolution state through modify_resolution_state, binding oldLabel first and
     * newLabel second. Both must be non-empty.
     */
    public void updateResolutionState(String oldLabel, String newLabel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        
        checkInit();
        if((oldLabel == null) || ("".equals(oldLabel)) || (newLabel == null) || ("".equals(newLabel))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(String, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.updateResolutionState(): " +
                                               "oldLabel, newLabel - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.updateResolutionState(): " +
							     "oldLabel, newLabel"},
                                               null);
        }
        String sql = "BEGIN mgmt_event_metadata.modify_resolution_state(?, ?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, oldLabel);
              stmt.setString(2, newLabel);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(String, String): Failed to update " +
                            "resolution state: " + oldLabel + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Both lists must have the same non-zero size. Each is copied in order into its own array, so
     * element i of oldLabel sits at position i of the first argument and element i of newLabel at
     * position i of the second. A size mismatch raises the same MissingArgumentException as a null
     * or empty list.
     */
    public void updateResolutionState(List<String> oldLabel, List<String> newLabel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        boolean                 autoCommitFlag = true;
        
        checkInit();
        if((oldLabel == null) || (newLabel == null) || (oldLabel.size() == 0) ||
           (newLabel.size() == 0) || (oldLabel.size() != newLabel.size())){
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(List<String>, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.updateResolutionState(): " +
                                               "List<String>, List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.updateResolutionState(): " +
							     "List<String>, List<String>"},
                                               null);
        }
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(List<String>, String): Failed to update resolution" +
                            " state: Failed to get connection." + "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
        ARRAY                          oldResInstances = null;
        ARRAY                          newResInstances = null;
        Object[]                       resStates = null;
        Object[]                       newStates = null;
        
        // Both arrays use the one descriptor. If either ARRAY cannot be built, no procedure runs
        // and the error is wrapped as it is.
        try {
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            resStates = new Object[oldLabel.size()];
            for(int i = 0; i < oldLabel.size(); i++) {
                resStates[i] = oldLabel.get(i);
            }
            oldResInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, resStates);
            newStates = new Object[newLabel.size()];
            for(int i = 0; i < newLabel.size(); i++) {
                newStates[i] = newLabel.get(i);
            }
            newResInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, newStates);
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(List<String>, String): Failed to update" +
                            " resolution state. Failed to create array descriptors. " + "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        // The procedure receives the two arrays positionally, old labels first and new labels
        // second.
        String sql = "BEGIN mgmt_event_metadata.modify_resolution_states(?, ?); END;";
        boolean isCommitted = false;
        
        try {
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setARRAY(1, oldResInstances);
              stmt.setARRAY(2, newResInstances);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(List<String>, String): Failed to update" +
                            " resolution state. Failed to execute modify_resolution_states(). " +
                            "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }


    /**
     * Only the state to delete is validated. altStateToAssign is bound as given, null included, as
     * the second argument of del_resolution_state. Here the connection, the call and the commit
     * share one try, so any failure reaches the same error translation and the same finally.
     */
    public void deleteResolutionState(String stateNameToDel, String altStateToAssign) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;

        checkInit();
        if(stateNameToDel == null || ("".equals(stateNameToDel))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteResolutionState(String, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.deleteResolutionState(): " +
                                               "stateNameToDel - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.deleteResolutionState(): " +
							     "stateNameToDel"},
                                               null);
        }
        
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              String sql = "BEGIN mgmt_event_metadata.del_resolution_state(?, ?); END;";
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, stateNameToDel);
              stmt.setString(2, altStateToAssign);
              stmt.execute();
              if(!autoCommitFlag) {
              conn.commit();
              isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteResolutionState(String, String): Failed to delete " +
                            "resolution state: " + stateNameToDel + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Both lists must be non-empty and of equal size. Unlike the other list methods, the
     * connection, the array building and the call share one try, so a failure while building an
     * array also goes through the error-code translation and the rollback check.
     */
    public void deleteResolutionState(List<String> stateNamesToDel, List<String> altStateToAssign) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        checkInit();
        if((stateNamesToDel == null) || (altStateToAssign == null) || (stateNamesToDel.size() == 0) ||
           (altStateToAssign.size() == 0) || (stateNamesToDel.size() != altStateToAssign.size())) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteResolutionState(List<String>, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.deleteResolutionState(): " +
                                               "List<String>, List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.deleteResolutionState(): " +
							     "List<String>, List<String>"},
                                               null);
        }
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
        
            ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
            ARRAY                          resInstances = null;
            ARRAY                          altResInstances = null;
            Object[]                       resStates = null;       
            Object[]                       altResStates = null;       
        
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            resStates = new Object[stateNamesToDel.size()];
            for(int i = 0; i < stateNamesToDel.size(); i++) {
                resStates[i] = stateNamesToDel.get(i);
            }
            resInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, resStates);
            altResStates = new Object[altStateToAssign.size()];
            // The loop runs to stateNamesToDel.size() while reading altStateToAssign. The earlier
            // size check makes those two sizes equal, so every alternative state is copied.
            for(int i = 0; i < stateNamesToDel.size(); i++) {
                altResStates[i] = altStateToAssign.get(i);
            }
            altResInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, altResStates);
        
            String sql = "BEGIN mgmt_event_metadata.del_resolution_states(?, ?); END;";
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setARRAY(1, resInstances);
              stmt.setARRAY(2, altResInstances);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteResolutionState(List<String>, String): Failed to " + 
                            "delete one or more resolution states" + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Calls register_custom_attrib with the label. The custom attribute cache is not changed here;
     * it changes only through invalidateMetadataCache.
     */
    public void registerCustomAttribute(String label) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        
        checkInit();
        if(label == null || ("".equals(label))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.registerCustomAttribute(): " +
                                               "customAttribName - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.registerCustomAttribute(): " +
							     "customAttribName"},
                                               null);
        }
        String sql = "BEGIN mgmt_event_metadata.register_custom_attrib(?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, label);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(String): Failed to register custom " + 
                            "attribute: " + label + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Same three-stage structure as registerResolutionState(List): the connection and auto-commit
     * mode, then the array, then the call with rollback handling.
     */
    public void registerCustomAttribute(List<String> labels) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        boolean                 autoCommitFlag = true;
        
        checkInit();
        if(labels == null || (labels.size() == 0)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(List<String>): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.registerCustomAttribute(): " +
                                               "List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.registerCustomAttribute(): " +
							     "List<String>"},
                                               null);
        }
        
        // As in the other list methods, only getAutoCommit can raise the SQLException caught here;
        // a getConnection failure already arrives as MetadataOperationFailedException.
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(List<String>): Failed to get " + 
                            "connection." + "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }

        ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
        ARRAY                          custAttribs = null;
        Object[]                       cList = null;
        
        try {
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            cList = new Object[labels.size()];
            for(int i = 0; i < labels.size(); i++) {
                cList[i] = labels.get(i);
        }
            custAttribs = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, cList);
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(List<String>): Failed to create " +
                            "array descriptor." + "Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        String sql = "BEGIN mgmt_event_metadata.register_custom_attribs(?); END;";
        boolean isCommitted = false;
        
        try {
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setARRAY(1, custAttribs);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
              isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method registerCustomAttribute(List<String>): Failed to register " + 
                            "custom attributes." + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Renames one custom attribute through modify_custom_attrib, binding oldLabel first and
     * newLabel second. Both must be non-empty.
     */
    public void updateCustomAttribute(String oldLabel, String newLabel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;

        checkInit();
        if((oldLabel == null) || ("".equals(oldLabel)) || (newLabel == null) || ("".equals(newLabel))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateCustomAttribute(String, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.updateCustomAttribute(): " +
                                               "oldLabel, newLabel - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.updateCustomAttribute(): " +
							     "oldLabel, newLabel"},
                                               null);
        }
        String sql = "BEGIN mgmt_event_metadata.modify_custom_attrib(?, ?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, oldLabel);
              stmt.setString(2, newLabel);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateCustomAttribute(String, String): Failed to update" +
                            " custom attribute: " + oldLabel + 
                            "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Renames custom attributes from two lists, with the same size rules and the same positional
     * array layout as updateResolutionState(List, List).
     */
    public void updateCustomAttribute(List<String> oldLabel, List<String> newLabel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        boolean                 autoCommitFlag = true;
        
        checkInit();
        if((oldLabel == null) || (newLabel == null) || (oldLabel.size() == 0) ||
           (newLabel.size() == 0) || (oldLabel.size() != newLabel.size())) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateCustomAttribute(List<String>, String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.updareCustomAttribute(): " +
                                               "List<String>, List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.updateCustomAttribute(): " +
							     "List<String>, List<String>"},
                                               null);
        }
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateCustomAttribute(List<String>, String): Failed to " +
                            "get connection. Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
        ARRAY                          oldResInstances = null;
        ARRAY                          newResInstances = null;
        Object[]                       resStates = null;
        Object[]                       newStates = null;
        
        try {
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            resStates = new Object[oldLabel.size()];
            for(int i = 0; i < oldLabel.size(); i++) {
                resStates[i] = oldLabel.get(i);
            }
            oldResInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, resStates);
            newStates = new Object[newLabel.size()];
            for(int i = 0; i < newLabel.size(); i++) {
                newStates[i] = newLabel.get(i);
            }
            newResInstances = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, newStates);
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateCustomAttribute(List<String>, String): Failed to " +
                            "create Array descriptors. Error: " + se.toString(), se);
            }
            throw new MetadataOperationFailedException(se);
        }
        
        String sql = "BEGIN mgmt_event_metadata.modify_custom_attribs(?, ?); END;";
        boolean isCommitted = false;
        
        try {
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setARRAY(1, oldResInstances);
              stmt.setARRAY(2, newResInstances);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateResolutionState(List<String>, String): Failed to execute " +
                            "modify_custom_attribs(). Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Deletes one custom attribute through del_custom_attrib. A null or empty label is rejected
     * before any connection is taken.
     */
    public void deleteCustomAttribute(String labelToDel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;

        checkInit();
        if(labelToDel == null || ("".equals(labelToDel))) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteCustomAttribute(String): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.deleteCustomAttribute(): " +
                                               "labelToDel - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.deleteCustomAttribute(): " +
							     "labelToDel"},
                                               null);

        }

        String sql = "BEGIN mgmt_event_metadata.del_custom_attrib(?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              
              stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setString(1, labelToDel);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
            
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteCustomAttribute(String): Failed to delete custom " + 
                            "attribute: " + labelToDel + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * All stages share one try, as in deleteResolutionState(List, List), so a failure while
     * building the array also goes through the error-code translation and the rollback check.
     */
    public void deleteCustomAttribute(List<String> labelsToDel) throws
                                                         EventMetadataUnavailableException,
                                                         MetadataOperationFailedException {
        OracleCallableStatement stmt = null;
        Connection              conn = null;
        
        checkInit();
        if(labelsToDel == null || (labelsToDel.size() == 0)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteCustomAttribute(List<String>): label is null or empty.");
            }
            throw new MissingArgumentException("One or more parameter to method " +
                                               "EventMetadataManager.deleteCustomAttribute(): " +
                                               "List<String> - is either null or empty." ,
                                               EVT_MODEL_RES_BUNDLE_CLASS,
                                               "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] {"EventMetadataManager.deleteCustomAttribute(): " +
							     "List<String>"},
                                               null);

        }

        String sql = "BEGIN mgmt_event_metadata.del_custom_attribs(?); END;";
        boolean isCommitted = false;
        boolean autoCommitFlag = true;
        
        try {
              conn = getConnection();
              autoCommitFlag = conn.getAutoCommit();
              
            ArrayDescriptor                EV_SHORT_STRING_ARRAY_DESC = null;
            ARRAY                          custAttribs = null;
            Object[]                       cList = null;
        
            EV_SHORT_STRING_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
            cList = new Object[labelsToDel.size()];
            for(int i = 0; i < labelsToDel.size(); i++) {
                cList[i] = labelsToDel.get(i);
            }
            custAttribs = new ARRAY(EV_SHORT_STRING_ARRAY_DESC, conn, cList);
            
            stmt = (OracleCallableStatement)conn.prepareCall(sql);
              stmt.setARRAY(1, custAttribs);
              stmt.execute();
              if(!autoCommitFlag) {
                  conn.commit();
                  isCommitted = true;
              }
        
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method deleteCustomAttribute(List<String>): Failed to delete " +
                            "custom attributes." + "Error: " + se.toString(), se);
            }
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();
            if (sqlcode == 20390 || 
                sqlcode == 20391 || 
                sqlcode == 20392 || 
                sqlcode == 20393) {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new MetadataOperationFailedException(exMsg, se);
            } else {
                throw new MetadataOperationFailedException(se);
            }
        } finally {
            if(!autoCommitFlag && !isCommitted) {
            JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Applies one admin-message change to one of the three caches that can change. It is
     * synchronized on the instance, the same monitor the getters of those caches use, so a reader
     * sees a map either before or after the change. Add and update re-read the entry from the
     * repository on a connection of their own, and that database round trip happens while the
     * monitor is held.
     */
    public synchronized void invalidateMetadataCache(int operation, String type, String key) {
        switch(operation) {
            case ADD_OPR: addMetadataEntry(type, key);
                          break;
            case DEL_OPR: delMetadataEntry(type, key);
                          break;
            case UPDATE_OPR: updateMetadataEntry(type, key);
                             break;
            // Unknown operation codes are ignored without any log entry.
            default           : break;
        }
    }

    /**
     * Re-reads the entry for key from the repository and stores it in the matching cache. An
     * existing entry is only logged and is then overwritten, so add and update behave the same
     * apart from the log text. When the re-read yields null (no row, no connection, an SQL error,
     * or for event types unparsable XML), the cache is left as it was.
     */
    private void addMetadataEntry(String cacheType, String key) {
        EventResolutionState rState = null;
        EventAttribute       attrib = null;
        EventType            eType  = null;
        
        // The constant is compared first, so a null cacheType is simply unequal and falls through
        // to the invalid-type log instead of throwing.
        if(RESOLUTION_STATE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(mResolutionStates.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Cache entry already exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method addMetadataEntry(): Trying to get resolution state for " +
                            "key = " + key);
            }
            rState = doGetResolutionState(key);
            if(rState != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Adding new entry to resolution state" +
                            " metadata cache, key = " + key);
                }
                // put replaces an existing value without moving its position in the LinkedHashMap;
                // a new key goes to the end.
                mResolutionStates.put(key, rState);
            }
        } else if(CUSTOM_ATTRIB.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(mCustomAttribs.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Cache entry already exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method addMetadataEntry(): Trying to get custom attribute for " +
                            "key = " + key);
            }
            attrib = doGetCustomAttrib(key);
            if(attrib != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Adding new entry to custom attribute" +
                            " metadata cache, key = " + key);
                }
                mCustomAttribs.put(key, attrib);
            }
        } else if(EVENT_TYPE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(mEventTypes.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Cache entry already exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method addMetadataEntry(): Trying to get event type for " +
                            "key = " + key);
            }
            // For event types the re-read parses the stored XML definition. If parsing fails, the
            // result is null and any older cached definition stays in place.
            eType = doGetEventType(key);
            if(eType != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method addMetadataEntry(): Adding new entry to event type metadata" +
                                " cache, key = " + key);
                }
                mEventTypes.put(key, eType);
            }        
        } else {
            if(s_log.isDebugEnabled()) {
                s_log.debug("Method addMetadataEntry(): Invalid cache type value '" + cacheType + 
                            "'");
            }
        }
    }

    /**
     * A missing entry is only logged. The re-read result is still stored, so an update for a key
     * not yet cached adds it. A null re-read leaves the old value, if any, unchanged.
     */
    private void updateMetadataEntry(String cacheType, String key) {
        EventResolutionState rState = null;
        EventAttribute       attrib = null;
        EventType            eType  = null;
        
        if(RESOLUTION_STATE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mResolutionStates.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateMetadataEntry(): Trying to get resolution state for " +
                            "key = " + key);
            }
            rState = doGetResolutionState(key);
            if(rState != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Updating entry to resolution state" +
                                " metadata cache, key = " + key);
                }
                mResolutionStates.put(key, rState);
            }
        } else if(CUSTOM_ATTRIB.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mCustomAttribs.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateMetadataEntry(): Trying to get custom attribute for " +
                            "key = " + key);
            }
            attrib = doGetCustomAttrib(key);
            if(attrib != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Updating entry to custom attribute" +
                                " metadata cache, key = " + key);
                }
                mCustomAttribs.put(key, attrib);    
            }
        } else if(EVENT_TYPE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mEventTypes.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            }
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateMetadataEntry(): Trying to get custom attribute for " +
                            "key = " + key);
            }
            eType = doGetEventType(key);
            if(eType != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateMetadataEntry(): Updating entry to event type metadata" +
                            " cache, key = " + key);
                }
                mEventTypes.put(key, eType);    
            }
        } else {
            if(s_log.isDebugEnabled()) {
                s_log.debug("Method updateMetadataEntry(): Invalid cache type value '" + cacheType + 
                            "'");
            }
        }
    }

    /**
     * Removes entries from memory only, without any database read. A key that is not cached is
     * logged and otherwise ignored.
     */
    private void delMetadataEntry(String cacheType, String key) {
        EventResolutionState rState = null;
        EventAttribute       attrib = null;
        EventType            eType  = null;
        
        if(RESOLUTION_STATE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mResolutionStates.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            } else {    
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Deleting entry from resolution state" +
                            " metadata cache, key = " + key);
                }
                mResolutionStates.remove(key);
            }
        } else if(CUSTOM_ATTRIB.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mCustomAttribs.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            } else {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Deleting entry from custom attribute" +
                            " metadata cache, key = " + key);
                }
                mCustomAttribs.remove(key);    
            }
        } else if(EVENT_TYPE.equals(cacheType)) {
            // check if there is an entry with the specified key
            if(!mEventTypes.containsKey(key)) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Cache entry does not exists for " +
                                "cache type = '" + cacheType + "' " +
                                "Key = '" + key + "'");
                }
            } else {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method delMetadataEntry(): Deleting entry from event type metadata" +
                            " cache, key = " + key);
                }
                mEventTypes.remove(key);    
            }
        } else {
            if(s_log.isDebugEnabled()) {
                s_log.debug("Method delMetadataEntry(): Invalid cache type value '" + cacheType + 
                            "'");
            }
        }
    }

    /**
     * Reads the enum values of the system attribute sys_severity that is shared by all event types
     * (event_type IS NULL). Each enum_value must parse as an int. SeverityCode.getSeverityCode
     * maps that int to a code, and the code's name becomes both the map key and the EventSeverity
     * name; label and nlsid are kept as read. Without an ORDER BY, the row order is whatever the
     * database returns.
     */
    private void doGetSeverities(Connection conn) throws
                                                      MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT enum_value, label, nlsid FROM ");
        buf.append("mgmt_event_attr_enum WHERE attr_guid IN (");
        buf.append("SELECT attr_guid FROM mgmt_event_type_attrs WHERE name = '");
        buf.append("sys_severity");
        buf.append("' AND attr_type = 'SYSTEM' AND event_type IS NULL)");
        String sql = buf.toString();	
        Statement s = null;
        ResultSet rs = null;
        // The SQL text contains no caller input, so a plain Statement is used.
        try {
            s = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
            	String value = rs.getString(1);
            	int val = -1;
            	// Integer.parseInt also throws NumberFormatException for a null enum_value, so a
            	// null value stops the load in the same way as a non-numeric one.
            	try { 
            		val = Integer.parseInt(value);
            	} catch (NumberFormatException ne) {
                	if (s_log.isDebugEnabled()) {
                		s_log.debug("Method doGetSeverities(): Severity value is not numeric.",ne);
                	}
                	throw new MetadataInstantiationException("Severity value obtained from repository is not numeric.",
                                                         	 EVT_MODEL_RES_BUNDLE_CLASS,
                                                         	 "INVALID_SEVERITY_VALUE",
                                                         	 null, ne);
            	}
            	SeverityCode code = SeverityCode.getSeverityCode(val);
                String label = rs.getString(2);
                String nlsId = rs.getString(3);
                
                EventSeverity severity = new EventSeverity(code.name(), label, nlsId);
                // A second row that maps to the same code replaces the first in place, so the map
                // holds at most one severity per code.
                mSeverities.put(code.name(), severity);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Got severity=[" + code.name() + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetSeverities(): Failed to get severities from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get severities from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_SEVERITIES_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }
    
    /**
     * Same pattern as doGetSeverities, for sys_priority, but sorted by enum_value in descending
     * order, so the map and getPriorityList follow that order. The map key is the PriorityCode
     * name, while the EventPriority is built from the unparsed enum_value text.
     */
    private void doGetPriorities(Connection conn) throws
                                                      MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT enum_value, label, nlsid FROM ");
        buf.append("mgmt_event_attr_enum WHERE attr_guid IN (");
        buf.append("SELECT attr_guid FROM mgmt_event_type_attrs WHERE name = '");
        buf.append("sys_priority");
        buf.append("' AND attr_type = 'SYSTEM' AND event_type IS NULL)");
        buf.append(" ORDER BY enum_value DESC");
        String sql = buf.toString();	
        Statement s = null;
        ResultSet rs = null;
        try {
            s = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
            	String value = rs.getString(1);
            	int val = -1;
            	try { 
            		val = Integer.parseInt(value);
            	} catch (NumberFormatException ne) {
                	if (s_log.isDebugEnabled()) {
                		s_log.debug("Method doGetPriorities(): Priority value is not numeric.",ne);
                	}
                	throw new MetadataInstantiationException("Priority value obtained from repository is not numeric.",
                                                         	 EVT_MODEL_RES_BUNDLE_CLASS,
                                                         	 "INVALID_PRIORITY_VALUE",
                                                         	 null, ne);
            	}
            	PriorityCode code = PriorityCode.getPriorityCode(val);
                String label = rs.getString(2);
                String nlsId = rs.getString(3);
                // The first argument is the raw column text, not the code name. Lookups still go
                // through the code name used as the key on the next line.
                EventPriority priority = new EventPriority(value,label, nlsId, null);
                mPriorities.put(code.name(), priority);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Got priority=[" + code.name() + ", " + val + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetPriorities(): Failed to get priorities from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get priorities from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_PRIORITIES_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }

    /**
     * Same pattern as doGetPriorities, for sys_urgency, in descending enum_value order. A
     * non-numeric value is also passed to the error as a message argument.
     */
    private void doGetUrgencyList(Connection conn) throws
                                                         MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT enum_value, label, nlsid FROM ");
        buf.append("mgmt_event_attr_enum WHERE attr_guid IN (");
        buf.append("SELECT attr_guid FROM mgmt_event_type_attrs WHERE name = '");
        buf.append("sys_urgency");
        buf.append("' AND attr_type = 'SYSTEM' AND event_type IS NULL)");
        buf.append(" ORDER BY enum_value DESC");
        String sql = buf.toString();	
        Statement s = null;
        ResultSet rs = null;
        
        try {
            s = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
            	String value = rs.getString(1);
            	int val = -1;
            	try { 
            		val = Integer.parseInt(value);
            	} catch (NumberFormatException ne) {
                	if (s_log.isDebugEnabled()) {
                		s_log.debug("Method doGetUrgencyList(): Urgency value is not numeric - "+value,ne);
                	}
                	throw new MetadataInstantiationException("Urgency value "+value+" obtained from repository is not numeric.",
                                                         	 EVT_MODEL_RES_BUNDLE_CLASS,
                                                         	 "INVALID_URGENCY_VALUE",
														 new String[] { value },ne);
            	}
            	UrgencyCode code = UrgencyCode.getUrgencyCode(val);
                String label = rs.getString(2);
                String nlsId = rs.getString(3);
                // As with priorities, the EventUrgency carries the raw enum_value text, while the
                // map key is the UrgencyCode name.
                EventUrgency urgency = new EventUrgency(value, label, nlsId, null);
                mUrgencies.put(code.name(), urgency);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Got urgency=[" + code.name() + ", " + val + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetUrgencyList(): Failed to get urgency from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get urgencies from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_URGENCIES_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }

    /**
     * Same pattern as doGetPriorities, for sys_impact, in descending enum_value order. A
     * non-numeric value is included in the error's message arguments.
     */
    private void doGetImpactList(Connection conn) throws
                                                         MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT enum_value, label, nlsid FROM ");
        buf.append("mgmt_event_attr_enum WHERE attr_guid IN (");
        buf.append("SELECT attr_guid FROM mgmt_event_type_attrs WHERE name = '");
        buf.append("sys_impact");
        buf.append("' AND attr_type = 'SYSTEM' AND event_type IS NULL)");
        buf.append(" ORDER BY enum_value DESC");
        String sql = buf.toString();	
        Statement s = null;
        ResultSet rs = null;
        try {
            s = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
            	String value = rs.getString(1);
            	int val = -1;
            	try { 
            		val = Integer.parseInt(value);
            	} catch (NumberFormatException ne) {
                	if (s_log.isDebugEnabled()) {
                		s_log.debug("Method doGetImpactList(): Impact value is not numeric - "+value,ne);
                	}
                	throw new MetadataInstantiationException("Impact value ("+value+") obtained from repository is not numeric.",
                                                         	 EVT_MODEL_RES_BUNDLE_CLASS,
                                                         	 "INVALID_IMPACT_VALUE",
				       							     new String[] { value },ne);
            	}
            	ImpactCode code = ImpactCode.getImpactCode(val);
                String label = rs.getString(2);
                String nlsId = rs.getString(3);
                // The EventImpact carries the raw enum_value text, while the map key is the
                // ImpactCode name.
                EventImpact impact = new EventImpact(value, label, nlsId, null);
                mImpacts.put(code.name(), impact);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Got impact=[" + code.name() + ", " + val + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetImpactList(): Failed to get impact from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get impacts from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_IMPACTS_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }
    
    /**
     * Single-row re-read used by cache invalidation. It takes its own connection from
     * mConnServiceWrapper and closes it. Every problem is reported as a null return: no
     * connection, no matching row, or an SQLException. Callers treat null as a signal to leave the
     * cache unchanged.
     */
    private EventAttribute doGetCustomAttrib(String attrName) {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT name, data_type, attr_nlsid, label, is_translated, ");
        buf.append("is_referenced FROM mgmt_event_type_attrs ");
        buf.append("WHERE event_type IS NULL and attr_type = 'CUSTOM' and ");
        buf.append("name = ?");
        String sql = buf.toString();
        PreparedStatement s         = null;
        ResultSet rs                = null;
        EventAttribute attrib       = null;
        Connection conn             = null;
        
        try {
            conn = mConnServiceWrapper.getConnection();
            if(conn == null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetCustomAttrib(): Connection is NULL. Returning null");
                }
                return null;
            }
            s  = conn.prepareStatement(sql);
            s.setString(1, attrName);
            rs = s.executeQuery();
            // Only the first matching row is read; any further rows are ignored.
            if(rs.next()) {
                String attribName = rs.getString(1);
                String dataType   = rs.getString(2);
                String nlsId      = rs.getString(3);
                String label      = rs.getString(4);
                // A flag is true only for the value 1. Zero, any other number and SQL NULL, which
                // getInt reports as 0, all give false.
                boolean isTranslated = false;
                int    translated = rs.getInt(5);
                if(translated == 1)
                    isTranslated = true;
                boolean isReferenced = false;
                int referenced = rs.getInt(6);
                if(referenced == 1)
                    isReferenced = true;
                // AttributeDataType.valueOf needs data_type to match an enum constant name
                // exactly. Other text raises IllegalArgumentException, and a null raises
                // NullPointerException; neither is caught here.
                attrib = new EventAttribute(attribName, AttributeType.CUSTOM,
                                            AttributeDataType.valueOf(dataType),
                                            nlsId, label, isTranslated, isReferenced);
                attrib.addResourceBundle(EVT_MODEL_RES_BUNDLE_CLASS);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetCustomAttrib(): Got custom attribute=[" + attribName + ", " + label + ", " + nlsId + "]");
                }
            } else {
                if(s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetCustomAttrib(): No row obtained corresponding to label = '" + attrName +
                                "'");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetCustomAttrib(): Failed to get custom attributes from repository. " +
                            "Error: " + se.toString(), se);
            }
            // don't throw an exception
        } finally {
            // The connection is closed as well, because this method obtained it itself, unlike the
            // bulk loaders, which borrow run's connection.
            JDBCUtil.close(conn,s,rs);
        }
        return attrib;
    }

    /**
     * Bulk load of the custom attributes whose is_deleted is 0, keyed by name, in query order.
     * Besides the columns that doGetCustomAttrib also reads, it reads apply_rules_on_change and
     * sets that flag for any positive value.
     */
    private void doGetCustomAttributes(Connection conn) throws
                                                         MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT name, data_type, attr_nlsid, label, is_translated, ");
        buf.append("is_referenced, apply_rules_on_change FROM mgmt_event_type_attrs ");
        buf.append("WHERE event_type IS NULL and attr_type = 'CUSTOM' and is_deleted=0");
        String sql = buf.toString();
        Statement s                 = null;
        ResultSet rs                = null;
        try {
            s  = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
                String attribName = rs.getString(1);
                String dataType   = rs.getString(2);
                String nlsId      = rs.getString(3);
                String label      = rs.getString(4);
                int    translated = rs.getInt(5);
                boolean isTranslated = false;
                if(translated == 1)
                    isTranslated = true;
                boolean isReferenced = false;
                int referenced = rs.getInt(6);
                if(referenced == 1)
                    isReferenced = true;
                int rulesOnChange = rs.getInt(7);
                EventAttribute attrib = new EventAttribute(attribName,
                                                           AttributeType.CUSTOM,
                                                           AttributeDataType.valueOf(dataType),
                                                           nlsId, label, isTranslated, isReferenced);
                attrib.addResourceBundle(EVT_MODEL_RES_BUNDLE_CLASS);

                // Any positive value turns the flag on; 0 or NULL leave the attribute's default.
                if(rulesOnChange > 0)
                    attrib.setApplyRulesOnChange(true);
                // A repeated name replaces the earlier attribute in place.
                mCustomAttribs.put(attribName, attrib);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetCustomAttributes(): Got custom attribute=[" + attribName + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetCustomAttributes(): Failed to get custom attributes from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get custom attributes from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_CUSTOM_ATTRIBS_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }
    
    /**
     * Re-reads one resolution state by enum_value, joined to the sys_resolution_state system
     * attribute. It uses its own connection and returns null on any problem, like
     * doGetCustomAttrib.
     */
    private EventResolutionState doGetResolutionState(String resName) {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT e.enum_value, e.label, e.nlsid FROM ");
        buf.append("mgmt_event_attr_enum e, mgmt_event_type_attrs a ");
        buf.append("WHERE e.enum_value = ?");
        buf.append(" AND e.attr_guid = a.attr_guid AND ");
        buf.append("a.name = 'sys_resolution_state' AND ");
        buf.append("a.attr_type = 'SYSTEM' AND ");
        buf.append("a.event_type IS NULL");
        String sql = buf.toString();
        PreparedStatement s         = null;
        ResultSet rs                = null;
        EventResolutionState resState     = null;
        Connection conn             = null;
        
        try {
            conn = mConnServiceWrapper.getConnection();
            if(conn == null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetResolutionState(): Connection is NULL. Returning null");
                }
                return null;
            }
            s  = conn.prepareStatement(sql);
            s.setString(1, resName);
            rs = s.executeQuery();
            if(rs.next()) {
                String value = rs.getString(1);
                String label      = rs.getString(2);
                String nlsId      = rs.getString(3);
                // The fourth constructor argument is null here, exactly as in the bulk load, so
                // both paths build equivalent objects.
                resState = new EventResolutionState(value, label, nlsId, null);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetResolutionState(): Got Resolution State=[" + value + ", " +
                                label + ", " + nlsId + "]");
                }
            } else {
                if(s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetResolutionState(): No row obtained corresponding to value = '" + resName +
                                "'");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetResolutionState(): Failed to get resolution state from repository. " +
                            "Error: " + se.toString(), se);
            }
            // don't throw an exception
        } finally {
            JDBCUtil.close(conn,s,rs);
        }
        return resState; 
    }

    /**
     * Bulk load of the resolution states whose is_deleted is 0, keyed by enum_value, in whatever
     * order the query returns rows.
     */
    private void doGetResolutionStates(Connection conn) throws
                                               MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT enum_value, label, nlsid FROM ");
        buf.append("mgmt_event_attr_enum WHERE attr_guid IN (");
        buf.append("SELECT attr_guid FROM mgmt_event_type_attrs WHERE name = ");
        buf.append("'sys_resolution_state' AND attr_type = 'SYSTEM' AND event_type IS NULL) ");
        buf.append("AND is_deleted = 0");
        
        String sql = buf.toString();
        Statement s                 = null;
        ResultSet rs                = null;
        try {
            s  = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
                String value = rs.getString(1);
                String label      = rs.getString(2);
                String nlsId      = rs.getString(3);
                EventResolutionState resState = new EventResolutionState(value, label, nlsId, null);
                mResolutionStates.put(value, resState);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetResolutionStates(): Got Resolution State=[" + value + ", " +
                                label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetResolutionStates(): Failed to get resolution states from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get resolution states from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_RESOLUTION_STATES_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }
        
    /**
     * Loads the system attributes shared by every event type. Each of the four order columns is
     * reduced to a usage flag: a positive value sets it, while zero or NULL leaves it unset. For
     * example, ui_order 3 with rules_order 0 marks the attribute as used in the console but not in
     * rules. Rows are appended, so the list follows query order.
     */
    private void doGetSystemAttributes(Connection conn) throws
                                                   MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT name, data_type, attr_nlsid, label, is_translated, ");
        buf.append("is_referenced, ui_order, rules_order, signature_order, ");
        buf.append("identifier_order, snmp_mib_name, apply_rules_on_change FROM mgmt_event_type_attrs ");
        buf.append("WHERE event_type IS NULL and attr_type = 'SYSTEM'");
        String sql = buf.toString();
        Statement s                 = null;
        ResultSet rs                = null;
        try {
            s  = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
                String attribName = rs.getString(1);
                String dataType   = rs.getString(2);
                String nlsId      = rs.getString(3);
                String label      = rs.getString(4);
                int    translated = rs.getInt(5);
                boolean isTranslated = false;
                if(translated == 1)
                    isTranslated = true;
                boolean isReferenced = false;
                int referenced = rs.getInt(6);
                if(referenced == 1)
                    isReferenced = true;
                int uiOrder       = rs.getInt(7);
                int ruleOrder     = rs.getInt(8); 
                int sigOrder      = rs.getInt(9);
                int idOrder        = rs.getInt(10);
                String oid        = rs.getString(11);
                int rulesOnChange = rs.getInt(12);
                EventAttribute attrib = new EventAttribute(attribName, AttributeType.SYSTEM,
                                                                           AttributeDataType.valueOf(dataType),
                                                                           nlsId, label, isTranslated, isReferenced);
                attrib.addResourceBundle(EVT_MODEL_RES_BUNDLE_CLASS);                                                                           
                if(uiOrder > 0)
                    attrib.usedInConsole(true);
                if(ruleOrder > 0)
                    attrib.usedInRules(true);
                if(sigOrder > 0)
                    attrib.usedInSignature(true);
                if(idOrder > 0)
                    attrib.usedInIdentifier(true);
                // snmp_mib_name is passed to setSNMPOID as read, which can be null.
                attrib.setSNMPOID(oid);
                if(rulesOnChange > 0)
                    attrib.setApplyRulesOnChange(true);
                
                // Appended without a duplicate check; a repeated name would appear twice in the
                // list and in getSystemAttribNames.
                mSysAttribList.add(attrib);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetSystemAttributes(): Got system attribute=[" + attribName + ", " + label + ", " + nlsId + "]");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetSystemAttributes(): Failed to get system attributes from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get system attributes from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_SYSTEM_ATTRIBS_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }

    /**
     * Loads the default operators for each data type by joining the default operator codes with
     * their labels, sorted by data_type. Rows are split into four lists by AttributeDataType, and
     * rows of any other data type are dropped. A data_type text that is not an enum name raises
     * IllegalArgumentException from valueOf, which is not caught.
     */
    private void doGetOperators(Connection conn) throws
                                             MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT defopr.data_type, defopr.operator_code, evtopr.label, evtopr.nlsid ");
        buf.append("FROM mgmt_event_default_operators defopr, mgmt_event_operators evtopr ");
        buf.append("WHERE defopr.operator_code = evtopr.operator_code order by data_type ASC");
        String sql = buf.toString();
        Statement s                 = null;
        ResultSet rs                = null;
        List<AttributeOperator> strOprs = new ArrayList<AttributeOperator>();
        List<AttributeOperator> numOprs = new ArrayList<AttributeOperator>();
        List<AttributeOperator> dateOprs = new ArrayList<AttributeOperator>();
        List<AttributeOperator> hexBinOprs = new ArrayList<AttributeOperator>();

        try {
            s  = conn.createStatement();
            rs = s.executeQuery(sql);
            while(rs.next()) {
                String dataType   = rs.getString(1);
                String name       = rs.getString(2);
                String label      = rs.getString(3);
                String nlsId      = rs.getString(4);
                AttributeOperator opr = new AttributeOperator(name, label, nlsId, null);
                // valueOf is evaluated again for each comparison, up to four times per row. Within
                // a data type, operators keep the order in which the query returned them.
                if(AttributeDataType.STRING.equals(AttributeDataType.valueOf(dataType))) {
                    strOprs.add(opr);
                } else if(AttributeDataType.DATE.equals(AttributeDataType.valueOf(dataType))) {
                    dateOprs.add(opr);
                } else if(AttributeDataType.NUMBER.equals(AttributeDataType.valueOf(dataType))) {
                    numOprs.add(opr);
                } else if(AttributeDataType.HEXBINARY.equals(AttributeDataType.valueOf(dataType))) {
                    hexBinOprs.add(opr);
                }
            }
            // The lists are stored only after the loop completes, so a database error partway
            // through leaves mOperators untouched. All four keys are stored even when their lists
            // are empty.
            mOperators.put(AttributeDataType.STRING, strOprs);
            mOperators.put(AttributeDataType.DATE, dateOprs);
            mOperators.put(AttributeDataType.HEXBINARY, hexBinOprs);
            mOperators.put(AttributeDataType.NUMBER, numOprs);
            if (s_log.isDebugEnabled()) {
                s_log.debug("Got operators from metadata repository.");
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetOperators(): Failed to get operators from repository. " +
                            "Error: " + se.toString(), se);
            }
            throw new MetadataInstantiationException("Failed to get operators from repository.",
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "GET_OPERATORS_FAIL",
                                                     null,se);
        } finally {
            JDBCUtil.close(s,rs);
        }
    }

    /**
     * Re-reads one event type by name and builds it from its stored XML definition. The XML column
     * is read as an ASCII stream and parsed by readETypeDefn. A parse failure is logged and yields
     * null, as do a missing row, a missing connection and an SQLException. curr_version only
     * appears in log text.
     */
    private EventType doGetEventType(String etName) {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT event_type, curr_version, xml_content FROM ");
        buf.append("mgmt_event_types WHERE event_type = ?");
        String sql = buf.toString();
        PreparedStatement s         = null;
        ResultSet rs                = null;
        EventType eType             = null;
        Connection conn             = null;
        InputStream iStream         = null;
        
        try {
            conn = mConnServiceWrapper.getConnection();
            if(conn == null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetResolutionState(): Connection is NULL. Returning null");
                }
                return null;
            }
            s  = conn.prepareStatement(sql);
            s.setString(1, etName);
            rs = s.executeQuery();
            if(rs.next()) {
                String name = rs.getString(1);
                // getDouble returns 0.0 for SQL NULL. The value is used only for logging.
                double version = rs.getDouble(2);
                // A stream from a result set is valid only while its row is current and the result
                // set is open, so it is parsed and closed here, before the finally block closes
                // the result set.
                iStream = rs.getAsciiStream(3);
                try {
                    eType = readETypeDefn(name, version, iStream);
                } catch (MetadataInstantiationException mie) {
                    if (s_log.isDebugEnabled()) {
                        s_log.debug("Method doGetEventType(): Failed to parse event types definition XML for - " + name +
                                    "Error: " + mie.toString(), mie);
                    }
                }
                try {
                    iStream.close();
                } catch (IOException ie) {
                    
                }
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetEventType(): Got Event Type=[" + name + ", " +
                                version + "]");
                }
            } else {
                if(s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetEventType(): No row obtained corresponding to value = '" + etName +
                                "'");
                }
            }
        } catch(SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method doGetEventType(): Failed to get event type from repository. " +
                            "Error: " + se.toString(), se);
            }
            // don't throw an exception
        } finally {
            JDBCUtil.close(conn,s,rs);
        }
        return eType; 
    }

    /**
     * Loads every event type definition. A row whose XML fails to parse is skipped and not
     * counted, while a database error stops the whole load. Returns the number of rows stored,
     * which initMetadataMgr compares with the map size. For example, five rows with one unparsable
     * definition return 4, and the map holds 4 entries.
     */
    private int doGetEventTypes(Connection conn) throws
                                              MetadataInstantiationException {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT event_type, curr_version, xml_content FROM mgmt_event_types");
        String sql = buf.toString();
        Statement s                 = null;
        ResultSet rs                = null;
        InputStream iStream         = null;
        try {
            // The inner try turns an SQLException into MetadataInstantiationException. The outer
            // finally closes the statement and result set after either the return or the throw.
            try {
                s  = conn.createStatement();
                rs = s.executeQuery(sql);
                int count = 0;
                while(rs.next()) {
                    String name = rs.getString(1);
                    double version = rs.getDouble(2);
                    // Each row's stream has to be read and closed before rs.next moves on, because
                    // the stream is tied to the current row.
                    iStream = rs.getAsciiStream(3);
                    try {
                        EventType eType = readETypeDefn(name, version, iStream);
                        // A repeated name replaces the earlier definition but is still counted,
                        // which is the only way the count and the map size can differ.
                        mEventTypes.put(name, eType);
                        count ++;
                    } catch (MetadataInstantiationException mie) {
                        if (s_log.isDebugEnabled()) {
                            s_log.debug("Method doGetEventTypes(): Failed to parse event types definition XML. Ignoring the event type - " + name +
                                        "Error: " + mie.toString(), mie);
                        }
                        // Do not throw an exception here. Try to read everything.
                    }
                    try {
                        iStream.close();
                    } catch (IOException ie) {
                        
                    }
                }
                return count;
            } catch(SQLException se) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method doGetEventTypes(): Failed to get event types from repository. " +
                                "Error: " + se.toString(), se);
                }
                throw new MetadataInstantiationException("Failed to get event types from repository.",
                                                         EVT_MODEL_RES_BUNDLE_CLASS,
                                                         "GET_EVENT_TYPES_FAIL",
                                                         null,se);
            }
        } finally {
            JDBCUtil.close(s,rs);
        }
    }

    /**
     * Parses one definition with a new EventTypeParserHandler, calling init before parse. version
     * is used only in the debug log. The stream is left open for the caller to close. A parse
     * error becomes MetadataInstantiationException, which both callers catch and treat as a
     * skipped type.
     */
    private EventType readETypeDefn(String eventTypeName, double version,
                                    InputStream instanceStream) throws
                                                                MetadataInstantiationException {
        EventType eType = null;
        if (s_log.isDebugEnabled()) {
            s_log.debug("Method readETypeDefn(): Trying to process Event Type: " +
                        eventTypeName + " => Version: " + version);
        }
        try {            
            EventTypeParserHandler handler = new EventTypeParserHandler();
            handler.init();
            eType = handler.parse(instanceStream);
            if (s_log.isDebugEnabled()) {
                s_log.debug("Successfully parsed the xml and returning event type.");
            }
        } catch (EventTypeParseException pe) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method readETypeDefn(): XML Parse Exception.");
            }
            throw new MetadataInstantiationException("Failed to parse event type xml file." ,
                                                     EVT_MODEL_RES_BUNDLE_CLASS,
                                                     "EVENT_TYPE_FILE_PARSE_ERROR",
                                                          	  null,pe);
        }
        return eType;
    }

    /**
     * Writes a message to the repository through MGMT_LOG.LOG_ERROR, with 'EVENTS' as the first
     * argument and the given code and text as the bind values. It uses the caller's connection but
     * does not close it. An SQLException is only debug-logged and not rethrown. run calls this
     * with code 0 before closing its connection.
     */
    public static void logError(Connection conn, int errCode, String err) {
        OracleCallableStatement stmt = null;
        String sql = "BEGIN MGMT_LOG.LOG_ERROR('EVENTS', ?, ?); END;";
        
        try {
            stmt = (OracleCallableStatement)conn.prepareCall(sql);
            stmt.setInt(1, errCode);
            stmt.setString(2, err);
            stmt.execute();
        } catch (SQLException se) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method logError(): Error calling MGMT_LOG.LOG_ERROR: " + se.getMessage(), se);
            }
        } finally {
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Called first by the public lookups and write methods. Only SUCCESS passes, so after a failed
     * load every guarded call keeps throwing EventMetadataUnavailableException, carrying the
     * localized key and a fixed numeric code.
     */
    private void checkInit() throws
                            EventMetadataUnavailableException {
        if(!isInitialized())
            throw new EventMetadataUnavailableException("Event metadata manager not initialized.",
                                                        EVT_MODEL_RES_BUNDLE_CLASS,
                                                        "METADATA_MGR_NOT_INIT_ERROR",
                                                        null, null, 200003);
    }

    /**
     * Connection for the write methods, taken from EventUtility rather than from
     * mConnServiceWrapper. An EventOperationFailedException is rethrown as
     * MetadataOperationFailedException, so callers deal with only that one type.
     */
    private Connection getConnection() throws
                                          MetadataOperationFailedException {
        Connection conn = null;
        try {
            conn = EventUtility.getConnection();
        } catch (EventOperationFailedException ofe) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method getConnection(): Failed to get connection." + ofe, ofe);
            }
            throw new MetadataOperationFailedException(ofe);
        }
        return conn;
    }

	//This class handles any updates made to the metadata of the events model
    public class MetadataCacheHandler implements IAdminMsgCallback {
    
        /**
         * Names of the admin message parameters. cache_type selects RESOLUTION_STATE,
         * CUSTOM_ATTRIB or EVENT_TYPE, and cache_key names the entry. MetadataCacheHandler is a
         * non-static inner class, but handleAdminMsg still reaches the manager through
         * getInstance.
         */
        private static final String CACHE_TYPE   = "cache_type";
        private static final String CACHE_KEY    = "cache_key";
        
        /**
            * This method is called when an admin message is present
            * in the queue. It refreshes the metadata cache entry of the
            * cache type and key given in the message parameters.
        **/
        @Override
        public void handleAdminMsg(IAdminMsg adminMsg) {
            // Call the appropriate API depending upon the opr
            int opr = adminMsg.getOperationType();
            // A missing parameter comes back from the map as null. A null cache type falls through
            // to the invalid-type log in the helpers, and a null key is passed on to the lookups
            // as is.
            HashMap<String, String> params = adminMsg.getParams();
            String cacheType      = params.get(CACHE_TYPE);
            String cacheKey       = params.get(CACHE_KEY);
            // getInstance blocks while the status is still NOT_INIT. This holds back any message
            // that arrives between callback registration and the moment SUCCESS is published.
            EventMetadataManager mgr = EventMetadataManager.getInstance();
            mgr.invalidateMetadataCache(opr, cacheType, cacheKey);
        }

        /**
            * This method parses the Oracle STRUCT object obtained from the
            * callback and returns an IAdminMsg object. 
        **/
        @Override
        public IAdminMsg parseAdminMsgObj(STRUCT adminMsg) {
            // Returns null when the STRUCT cannot be read into a DefaultAdminMessage; the
            // SQLException is only debug-logged.
            IAdminMsg msg = null;
            try {
                msg = new DefaultAdminMessage(adminMsg);
            } catch (SQLException se) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method MetadataCacheHandler.parseAdminMsgObj(): Error constructing DefaultAdminMessage: " + se.getMessage(), se);
                }
            }
            return msg;
        }
    }
}
