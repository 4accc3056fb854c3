package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * CacheManager is the initiator and manager of the event cache.
 * <p>
 * initialize():
 * <p>
 * initialize() is the main entry point to the event cache. It spawns the
 * Cache Manager thread, which registers this OMS with the cache and, upon
 * successful registration, starts the Health Monitor registration and the
 * Message Processor.
 * <p>
 * getInstance():
 * <p>
 * getInstance() returns a singleton instance of this class.
 */
public class CacheManager implements Runnable, TaskCallback, Service 
{
  // The singleton instance
  protected static CacheManager sInstance = null;

  // Our ServletContext
  protected static ServletContext sServContext = null;

  // Indicates whether we are successfully initialized
  protected static boolean sIsInitialized = false;

  // Indicates whether the cache is enabled or not
  protected static boolean sIsCacheActive = false;

  // OMS ID for this OMS
  protected static Long sOmsId = null;

  // Indicates whether this is the first instance of Cache Manager
  protected static boolean sIsFirstInstance = true;
  
  // The cache match implementation
  protected static ICacheMatch sCacheMatch = null;

  // List of message processors that we have started
  protected static Vector<CacheMessageProcessor> messageProcessors = new Vector<CacheMessageProcessor>();

  // Registration object for the health monitor: one across all instances
  protected static TaskRegistration sTaskReg = null;

  // Timeout value in seconds that we would like from the health monitor
  protected static final int HEALTH_MONITOR_TIMEOUT = 300;

  // The maximum lapse between event cache polls before we consider the cache is stuck
  protected static long sMaxPollLapse = 300000;
  
  // Indicates if we are to start in testMode
  protected static boolean sIsTestMode = false;
	
  // and the associated properties that we require
  protected static HashMap testModeProperties = null ;

  // logger
  private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheManager");

  /**
   * Protected empty constructor to keep the singleton pattern.
   */
  protected CacheManager()
  {
  }

  /**
   * The public interface to get an instance of this class.
   *
   * @return                    the singleton CacheManager instance
   */
  public static synchronized CacheManager getInstance()
  {
    if (null == sInstance)
    {
      sInstance = new CacheManager();
    }
    return (sInstance);
  }

  /**
   * Set the testMode boolean for the test mode.
   * 
   * @param argTestMode
   */
  public static void setTestMode(boolean argTestMode, HashMap argTestModeProperties) 
  {
	  // This must be set before initialize() and run(), since both read the flag when they start.
	  sIsTestMode = argTestMode;
	  testModeProperties = argTestModeProperties;
	  CacheUtils.setTestMode(argTestMode, argTestModeProperties);
  }
  
  
  /**
   * Initialize the cache manager.
   * <p>
   * Records the given instance as the singleton and, for the first instance only,
   * spawns it as a separate daemon thread.
   *
   * @param argMgr              the CacheManager instance
   */
  public static synchronized void initialize(CacheManager argMgr)
  {
    if (null == argMgr)
    {
      return;
    }
    sInstance = argMgr;
    // Every call replaces the singleton, but only the first one outside test mode spawns a thread.
    // In test mode the flag is left set, so each call starts another Cache Manager thread.
    if (false == sIsFirstInstance)
    {
      return;
    }
    // only the first instance will continue beyond this point
    if(!sIsTestMode) {
      sIsFirstInstance = false;
    }

    // Spawn this instance of the Cache Manager as a separate thread.
    try
    {
      final Thread cmThread = new Thread(argMgr);
      cmThread.setDaemon(true);
      // A failure to start is logged only at debug level. The cache then stays inactive because
      // run() never executes.
      cmThread.start();
    }
    catch (Exception e)
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("initialize(): failed to start the Cache Manager: " + e.getMessage());
      }
    }
  }

  /**
   * Service startup: remember the servlet context and initialize this instance.
   */
  public void init(ServletContext context) throws Exception
  {
    sServContext = context;
    // The servlet context is stored before initialize(), which may spawn the thread that uses it.
    initialize(this);
  }

  /**
   * Service shutdown: stop the cache.
   */
  public void destroy()
  {
    stopCache();
  }

  /**
   * See if we are enabled, initialize the services, register with the health monitor
   * and then spawn the message processors.
   *
   * @see java.lang.Runnable
   */
  public void run()
  {
    // Test mode skips reading the configuration and forces the cache on. The poll lapse keeps its
    // default of 300000 ms.
    if (false == sIsTestMode){
      CacheConfig.readConfig();
      sIsCacheActive = CacheConfig.getEnabled();
      sMaxPollLapse = CacheConfig.getMaxPollLapse();
    }
    else
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("run(): testMode enabled");
      }
      sIsCacheActive = true;
    }
      
    if (false == sIsCacheActive)
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("run(): cache is not enabled");
      }
      return;
    }

    boolean initStatus = initCache();
    if (false == initStatus)
    {
      sLog.warn("run(): failed to initialize cache: disabling cache");
      // Clearing the flag sends every later getEvents call straight to the repository.
      sIsCacheActive = false;
      return;
    }

    // register with HM
    registerWithHealthMonitor(this);
    
    // startup the message processors
    startMessageProcessors();
  }

  /**
   * Start up message processors.
   * <p>
   * Here, we will generate only one message processor: We need to
   * create one, initialize it, and start it.
   */
  protected static void startMessageProcessors()
  {
    // Only one processor is created per call. pingPastDue() calls this again to replace a stuck
    // one.
    final CacheMessageProcessor cmp = CacheMessageProcessor.getInstance(sIsTestMode);
    if (null == cmp)
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("startMessagProcessors(): failed to get cache message processor");
      }
      return;
    }
    try
    {
      final Thread cmpThread = new Thread(cmp);
      cmpThread.setDaemon(true);
      cmpThread.setName("Event Cache");
      cmpThread.start();
      // The processor is recorded only after its thread has started. Every entry in the list is
      // therefore non-null and running, or already told to stop.
      messageProcessors.add(cmp);
    }
    catch (Exception e)
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("startMessageProcessors: failed to start Cache Message Processor: " + e.getMessage());
      }
      // Clearing the flag sends getEvents calls to the repository even though the cache was set
      // up.
      sIsCacheActive = false;
    }
  }

  /**
   * Initialize our services.
   * <p>
   * All initialization is now done in this method.
   *
   * @return                    true if successful, false otherwise
   */
  protected boolean initCache()
  {
    // get our OMS ID: we cannot continue without it
    getOMSId();
    // The OMS id is required because cache registration below is keyed by it.
    if (null == sOmsId)
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("initCache(): could not start the cache: could not obtain connection or oms id");
      }
      return (false);
    }
    
    //
    // get an instance of the CacheMatch class
    //
    getCacheMatchImpl();
    
    //
    // initialize static CacheInfo structure
    //
    CacheInfo.init();

    // register our OMS with the cache
    if (sLog.isDebugEnabled())
    {
      sLog.debug("initCache(): about to register OMS: omsId: " + sOmsId);
    }
    boolean regStatus = CacheUtils.registerOms(sOmsId);
    if (false == regStatus)
    {
      sLog.warn("initCache(): could not register OMS");
      return (false);
    }
    // Start the cache timer
    startTimer();
    sIsInitialized = true;
    return (true);
  }

  /**
   * Register with the health monitor.
   * <p>
   * This method registers with the health monitor with the requested timeout duration.
   *
   * @param argCmgr             the CacheManager instance object
   */
  public static void registerWithHealthMonitor(CacheManager argCmgr)
  {
    HealthMonitor.start();
    // The health monitor calls pingPastDue() if no ping arrives within 300 seconds.
    sTaskReg = HealthMonitor.registerTask(HEALTH_MONITOR_TIMEOUT, true, argCmgr);
    // go ahead and ping RIGHT NOW to start the process
    pingHealthMonitor();
  }

  /**
   * Ping the health monitor.
   * <p>
   * This method pings the health monitor.  It should be called at least once before the deadline, i.e. before the requested timeout duration.
   */
  public static void pingHealthMonitor()
  {
    // This must not run before registerWithHealthMonitor(), because sTaskReg is null until then.
    sTaskReg.ping();
  }

  /**
   * Timeout handler.
   * <p>
   * Signal the existing processors to stop without waiting on them, drop the cache
   * and start a new message processor.
   *
   * @return                    0
   * @see TaskCallback
   */
  public int pingPastDue()
  {
    if (sLog.isDebugEnabled())
    {
      sLog.debug("pingPastDue(): entering");
    }
    // we do need to poke all thread- but we will not wait on them to
    // to actually die
    for (CacheMessageProcessor nextProcessor : messageProcessors)
    {
      if (null != nextProcessor)
      {
        // The old processors are only signalled and never joined, so they may still be running
        // briefly alongside the new one. They are then removed from the list.
        nextProcessor.stopProcessing();
      }
    }
    messageProcessors.clear();
    // drop the cache before we restart the processors
    CacheInfo.removeCacheInfo();
    startMessageProcessors();
    if (sLog.isDebugEnabled())
    {
      sLog.debug("pingPastDue(): exiting");
    }
    return (0);
  }

  /**
   * Check processors.
   * <p>
   * Currently, the only check we perform is to determine if the time since a processor
   * last polled is beyond a set limit.  If we are over that limit, the
   * cache might be stuck, and we drop the cache.
   */
  public static void checkProcessors()
  {
    // get the time now and compare it across all processors
    long currentTime = System.currentTimeMillis();
    for (CacheMessageProcessor nextProcessor : new Vector<CacheMessageProcessor>(messageProcessors))
    {
      if (null == nextProcessor)
      {
        continue;
      }
      long lastPollTime = nextProcessor.getLastPollTime();
      // compare the current time to the last time we performed a poll
      if (false == ((currentTime) > (lastPollTime + sMaxPollLapse)))
      {
        continue;
      }
      if (sLog.isDebugEnabled())
      {
        sLog.debug("checkProcessors(): dropping cache: max poll lapse exceeded");
      }
      CacheInfo.removeCacheInfo();
      // One stale processor is enough. The whole cache is dropped at once, so the remaining
      // processors need no checking.
      break;
    }
  }

  /**
   * Start a new timer.
   */
  protected static void startTimer()
  {
    CacheTimer.startTimer();
  }

  /**
   * Stop the existing timer.
   */
  protected static void stopTimer()
  {
    CacheTimer.stopTimer();
  }

  /**
   * Find and return the id for this OMS.
   *
   * @return                    OMS id for this OMS
   */
  public static Long getOMSId()
  {
  if (!sIsTestMode)
  {
    // get the OMS ID from the OMSHeartbeatRecorder
    // if we dont already have it
    if (null == sOmsId)
    {
      // The id is fetched once and then kept. If the recorder is missing or returns null, the next
      // call tries again.
      OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder)EMServiceUtil.getEMService(OMSHeartbeatRecorder.class.getName());
      if (null != recorder)
      {
        sOmsId = recorder.getOMSId();
      }
      return (sOmsId);
    }
    return (sOmsId);
   }
   else {
      // In test mode the id comes only from setOMSId(), and stays null until that is called.
      return sOmsId;
   }
  }

  /**
   * Set OMS ID explicitly. This routine should only be called from the Test bed.  
   * @param argOmsId
   */
  static public void setOMSId(Long argOmsId){
    sOmsId = argOmsId;
  }

  /**
   * Get a class implementing the ICacheMatch interface by creating an instance of the CacheMatch class
   * @return              the cache match implementation
   */
  public static ICacheMatch getCacheMatchImpl()
  {
    // Each call replaces the stored implementation with whatever CacheMatch.getInstance() returns.
    sCacheMatch = CacheMatch.getInstance();
    return sCacheMatch;
   
  }

  /**
   * Initiate a shutdown of the cache.
   */
  public static void stopCache()
  {
    // drop the cache
    sIsCacheActive = false;
    // unregister our OMS with the cache
    CacheUtils.unregisterOms(sOmsId);
    // stop all message processors
    for (CacheMessageProcessor nextProcessor : messageProcessors)
    {
      // No null check is needed because startMessageProcessors() adds only non-null processors.
      nextProcessor.stopProcessing();
    }
  // stop timer
      stopTimer();
  }

  /*
   * These are the methods for accessing the Event List based on ViewId
   */

  /**
   * Get a sorted list of events based on the filter represented by this View ID 
   * @param ccxt          The caller's context.
   * @param viewId        The unique View ID associated with the filter to get events
   * @return              A list of events for this View ID
   */
  public static List<EventHeader> getEvents(CallerContext ccxt, String viewId) throws EventManagerException
  {
    List<EventHeader> retEvents = null;
    final long startTime = System.currentTimeMillis();
    // The caller's current row limit. A cached entry built with a different limit is rebuilt
    // below.
    int maxRowsToFetch = ccxt.getMaxRowsPerView();
    if (sLog.isDebugEnabled())
    {
      sLog.debug("getEvents(viewId): entering");                       
    }
    if (false == sIsCacheActive) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(viewId): cache is not active");       
      }
      // don't bother to record the event
      retEvents = EventManager.getInstance().getEventsFromRepository(ccxt,viewId); 
      if (retEvents != null) {
        CacheStats.addCacheMiss(retEvents.size(), System.currentTimeMillis() - startTime);
      }
      else {
        CacheStats.addCacheMiss(0, System.currentTimeMillis() - startTime);
      }
      // A last-updated time of 0 tells the caller that these rows did not come from the cache.
      ccxt.setCacheLastUpdatedTime(0);
      return (retEvents);
    }

    // The arguments are checked only once the cache is active. While it is inactive, the call
    // above goes straight to the repository without this check.
    if ((viewId == null) || (0 == viewId.length()) || (ccxt == null)) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(viewId): view id or context is invalid.");          	  
      }
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }
      
    // cache hint 2: bypass the cache
    if (2 == ccxt.getCacheHints()) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(viewId): cache hint BYPASS_CACHE");          	  
      }
      
      if(sIsTestMode) {
        ccxt.setCallerPrivateInfo("Bypassing cache: Returning events from the repository");
      }
      
      // Delete the cache entry
      CacheStats.addCacheBypass();
      // The bypass is counted separately from hits and misses.
      CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
    }

    // After a bypass hint the entry was just removed, so this lookup misses. The request then
    // falls through to a fresh repository fetch that caches the result again. Bypassing therefore
    // refreshes the entry rather than skipping the cache.
    CacheInfo cinfo = CacheInfo.getCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
    if (CacheInfo.isValid(cinfo)) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(viewId): returning events from cache for viewId: " + viewId);
      }
      
      if(sIsTestMode) {
        ccxt.setCallerPrivateInfo("Returning events from the cache");
      }
      
      CacheEventFilter cef = cinfo.getFilter();
      EventFilter ef = cef.getEventFilter();
      int maxRowsInFilter = ef.getMaxRowsToFetch();
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(viewId): maxRowsInFilter = " + maxRowsInFilter + ", maxRowsToFetch = " + maxRowsToFetch);
      }
      // A cached entry is reused only if it was built with the caller's current row limit. For
      // example, an entry cached with 100 rows is rebuilt when the caller now asks for 200.
      if (maxRowsInFilter != maxRowsToFetch) {
        // Need to rebuild the cache
        if (sLog.isDebugEnabled()) {
          sLog.debug("getEvents(viewId): rebuidling cache for viewId: " + viewId);
        }
        
        if(sIsTestMode) {
          ccxt.setCallerPrivateInfo("Rebuilt cache, returning events from the cache");
        }
        
        // On a rebuild the miss is recorded with the requested row limit, not with the number of
        // rows actually returned.
        CacheStats.addCacheMiss(maxRowsToFetch, System.currentTimeMillis() - startTime);
        CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
        cinfo = new CacheInfo(CacheUtils.getEMUser(ccxt), viewId);
        cinfo.setMaxRowsPerView(maxRowsToFetch);
        cef = cinfo.getFilter();
        ef = cef.getEventFilter();
        retEvents = EventManager.getInstance().fetchEventsFromRepo(ccxt, ef);
        cinfo.setEvents(retEvents);
        CacheInfo.setCacheInfo(CacheUtils.getEMUser(ccxt), viewId, cinfo);
      }
      else {
        // A cached null event list is still counted as a hit, with zero rows.
        retEvents = cinfo.getEvents();   
        if (retEvents != null) {
          CacheStats.addCacheHit(retEvents.size(), System.currentTimeMillis() - startTime);
        }
        else {
          CacheStats.addCacheHit(0, System.currentTimeMillis() - startTime);
        }
      }
      ccxt.setCacheLastUpdatedTime(cinfo.getLastUpdated());
      return (retEvents);
    }
    if (sLog.isDebugEnabled())
    {
      sLog.debug("getEvents(viewId): No cached entries for viewId: " + viewId);
    }
    // The null check keeps the bypass message set above, so in test mode the caller can still see
    // why the repository was used.
    if(sIsTestMode && null == ccxt.getCallerPrivateInfo()) {
      ccxt.setCallerPrivateInfo("Returning events from the repository");
    }
    
    // A new entry builds its filter from the view id, and that filter is used for the repository
    // fetch.
    cinfo = new CacheInfo(CacheUtils.getEMUser(ccxt), viewId);
    cinfo.setMaxRowsPerView(maxRowsToFetch);
    CacheEventFilter cef = cinfo.getFilter();
    EventFilter ef = cef.getEventFilter();
    retEvents = EventManager.getInstance().fetchEventsFromRepo(ccxt, ef);
    cinfo.setEvents(retEvents);
    CacheInfo.setCacheInfo(CacheUtils.getEMUser(ccxt), viewId, cinfo);      
    if (retEvents != null) {
      CacheStats.addCacheMiss(retEvents.size(), System.currentTimeMillis() - startTime);
    }
    else {
      CacheStats.addCacheMiss(0, System.currentTimeMillis() - startTime);
    }
    ccxt.setCacheLastUpdatedTime(cinfo.getLastUpdated());
    return (retEvents);
  }

  /*
   * Get Events method for the EventFilter interface 
   */
  /**
   * Get a sorted list of events based on the filter passed to this method 
   * @param ccxt          The caller's context.
   * @param eFilter       The filter to be  used to get events
   * @return              A list of events for this filter
   */
  public static List<EventHeader> getEvents(CallerContext ccxt, EventFilter eFilter) throws EventManagerException
  {
    List<EventHeader> retEvents = null;
    final long startTime = System.currentTimeMillis();
    int maxRowsToFetch = ccxt.getMaxRowsPerView();
    if (sLog.isDebugEnabled())
    {
      sLog.debug("getEvents(EventFilter): entering");                       
    }
    if (false == sIsCacheActive) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(EventFilter): cache is not active");       
      }
     // don't bother to record the event
      retEvents = EventManager.getInstance().fetchEventsFromRepo(ccxt, eFilter); 
      if (retEvents != null) {
        CacheStats.addCacheMiss(retEvents.size(), System.currentTimeMillis() - startTime);
      }
      else {
        CacheStats.addCacheMiss(0, System.currentTimeMillis() - startTime);
      }
      // A last-updated time of 0 tells the caller that these rows did not come from the cache.
      ccxt.setCacheLastUpdatedTime(0);
      return (retEvents);
    }

    if ((eFilter == null) || (ccxt == null)) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(EventFilter): EventFilter or context is invalid.");          	  
      }
      
      throw new LocalizedIllegalArgumentException("One or more parameter to method CacheManager.getEvents(): CallerContext, EventFilter - is either null or empty." ,
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"CacheManager.getEvents(): CallerContext, EventFilter"},null);
    }

    // The cache key is derived from the filter itself. Filters with the same hash code share one
    // entry per user, as with a view id.
    String viewId = eFilter.getHashCode();
    // cache hint 2: bypass the cache
    if (2 == ccxt.getCacheHints()) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(EventFilter): cache hint BYPASS_CACHE");          	  
      }
      
      if (sIsTestMode) {
        ccxt.setCallerPrivateInfo("Bypassing cache: Returning events from the repository");
      }
      
      // Delete the cache entry
      CacheStats.addCacheBypass();
      CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
    }

    CacheInfo cinfo = CacheInfo.getCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
    if (CacheInfo.isValid(cinfo)) 
    {
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(EventFilter): returning events from cache for viewId: " + viewId);
      }
      
      
      if(sIsTestMode) {
        ccxt.setCallerPrivateInfo("Returning events from the cache");
      }
      
      CacheEventFilter cef = cinfo.getFilter();
      EventFilter ef = cef.getEventFilter();
      int maxRowsInFilter = ef.getMaxRowsToFetch();
      if (sLog.isDebugEnabled())
      {
        sLog.debug("getEvents(EventFilter): maxRowsInFilter = " + maxRowsInFilter + ", maxRowsToFetch = " + maxRowsToFetch);
      }
      if (maxRowsInFilter != maxRowsToFetch) {
        // Need to rebuild the cache
        if (sLog.isDebugEnabled()) {
          sLog.debug("getEvents(EventFilter): rebuidling cache for viewId: " + viewId);
        }
        
        if (sIsTestMode) {
          ccxt.setCallerPrivateInfo("Rebuilt cache, returning events from the cache");
        }
        
        CacheStats.addCacheMiss(maxRowsToFetch, System.currentTimeMillis() - startTime);
        CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ccxt), viewId);
        // The rebuild fetches with the caller's filter rather than the cached one. The new entry
        // is keyed by the same hash-derived view id.
        retEvents = EventManager.getInstance().fetchEventsFromRepo(ccxt, eFilter);
        // Unlike the view-id variant, the entry is built from the caller's filter, not from a
        // stored view.
        cinfo = new CacheInfo(CacheUtils.getEMUser(ccxt), eFilter);
        cinfo.setMaxRowsPerView(maxRowsToFetch);
        cinfo.setEvents(retEvents);
        CacheInfo.setCacheInfo(CacheUtils.getEMUser(ccxt), viewId, cinfo);
      }
      else {
        retEvents = cinfo.getEvents();   
        if (retEvents != null) {
          CacheStats.addCacheHit(retEvents.size(), System.currentTimeMillis() - startTime);
        }
        else {
          CacheStats.addCacheHit(0, System.currentTimeMillis() - startTime);
        }
      }
      ccxt.setCacheLastUpdatedTime(cinfo.getLastUpdated());
      return (retEvents);
    }
    if (sLog.isDebugEnabled())
    {
      sLog.debug("getEvents(EventFilter): No cached entries for viewId: " + viewId);
    }
    
    if (sIsTestMode && null == ccxt.getCallerPrivateInfo()) {
      ccxt.setCallerPrivateInfo("Returning events from the repository");
    }
    
    retEvents = EventManager.getInstance().fetchEventsFromRepo(ccxt, eFilter);
    cinfo = new CacheInfo(CacheUtils.getEMUser(ccxt), eFilter);
    cinfo.setMaxRowsPerView(maxRowsToFetch);
    cinfo.setEvents(retEvents);
    CacheInfo.setCacheInfo(CacheUtils.getEMUser(ccxt), viewId, cinfo);      
    if (retEvents != null) {
      CacheStats.addCacheMiss(retEvents.size(), System.currentTimeMillis() - startTime);
    }
    else {
      CacheStats.addCacheMiss(0, System.currentTimeMillis() - startTime);
    }
    ccxt.setCacheLastUpdatedTime(cinfo.getLastUpdated());
    return (retEvents);
  }

  /**
   * Update cached views after an event is modified.
   *
   * @param argInstanceID The EventInstanceID of the EventHeader that has been modified.
   */
  public static void handleEventModified(String argInstanceID) {
    CacheInfo.handleEventModified(argInstanceID);
  }

  /**
   * Update cached views after an list of events have been modified.
   *
   * @param argInstanceIDs The array of EventInstanceID of the EventHeaders that have been modified.
   */
  public static void handleEventModified(String[] argInstanceIDs) {
    CacheInfo.handleEventModified(argInstanceIDs);
  }

  /**
   * Update cached views after an event is modified.
   *
   * @param argInstanceID The EventInstanceID of the EventHeader that has been modified.
   */
  public static void handleEventModified(EventInstanceID argInstanceID) {
    CacheInfo.handleEventModified(argInstanceID);
  }

  /**
   * Update cached views after a list of events is modified.
   *
   * @param argInstanceIDs The list of EventInstanceIDs of the EventHeaders that have been modified.
   */
  public static void handleEventModified(List<EventInstanceID> argInstanceIDs) {
    CacheInfo.handleEventModified(argInstanceIDs);
  }

  /**
   * Update cached views after an array of events is modified.
   *
   * @param argInstanceIDs The array of EventInstanceIDs of the EventHeaders that have been modified.
   */
  public static void handleEventModified(EventInstanceID[] argInstanceIDs) {
    CacheInfo.handleEventModified(argInstanceIDs);
  }
 
  /**
   * Determines if the Resource Owner has make any changes to the content of the event view represented by this View ID.
   *
   * @param argContext            The context associated with the request.
   * @param argViewId             The view ID associated with the filter.
   * @param argTime               The time to check for changes since.
   * @return                      True is there have been changes , false otherwise.
   */
  static public boolean hasUserViewChangedSince(CallerContext argContext, String argViewId, long argTime, boolean argIgnoreTargetStatus)
  {
    if (null == argContext) 
    {
      // With no context the view is reported as changed, so the caller refetches rather than
      // trusting stale data.
      return (true);
    }
    return CacheInfo.hasUserViewChangedSince(CacheUtils.getEMUser(argContext), argViewId, argTime, argIgnoreTargetStatus);
  }

  /**
   * This variant takes the user id directly and skips the context lookup.
   */
  static public boolean hasUserViewChangedSince(String argUserId, String argViewId, long argTime,boolean argIgnoreTargetStatus) 
  {
    return CacheInfo.hasUserViewChangedSince(argUserId, argViewId, argTime, argIgnoreTargetStatus);
  }

  /**
   *
   * Indicates if an event is within the scope of the filter associated with the view id and context
   * Need to use the Cache match API if a cache match exists, otherwise need to create a match filter 
   * Need to utilize the match API to make the determination
   * @param argContext             The caller's context
   * @param argEvent               The event to be tested to see if within the scope of the filter
   * @param argViewId              The unique view id associated with this filter
   * @return                       Indcator if the event is within the scope of the filter
   * 
   */
    public static boolean isEventInScope(CallerContext argContext, EventHeader argEvent, String argViewId) {
      // Invalid input is answered with false (not in scope) rather than an exception.
      if ((null == argContext)||(null == argEvent)){
           return (false);}
      if ((null == argViewId)||(0 == argViewId.length())){
          return (false);}
      String userId = CacheUtils.getEMUser(argContext);
      if ((null == userId)||(0 == userId.length())){return (false);}
      
      // now determine if the view id has an associated filter match, first lookup in in the cache then in the repository
      CacheEventFilter cevFilter = null;
      
      CacheInfo cInfo = CacheInfo.getCacheInfo(userId, argViewId);
      if (cInfo != null){
        // A cached view already holds its converted filter, so no repository query is needed.
        cevFilter = cInfo.getFilter();}
      else{
        // could not find this filter so need to make the query to the event DB
        // get the connection 
      Connection conn = null;
        try{
          conn = argContext.getConnection();
        }
        catch(Exception e){
          if (sLog.isDebugEnabled())
          {
            sLog.debug("isEventInScope(): failed to get connection from CallerContext");
          }
          return (false);
        }
        
        // A null connection, like a failed lookup, makes the event count as out of scope.
        if (null == conn){return (false);}
        
       // get the event filter
        EventFilter filter = CacheUtils.getEventFilter(userId, argViewId);
        // An unknown view id has no filter, so the event is out of scope.
        if (null == filter){return (false);}

       // convert the event filter into an cacheEventFilter
          cevFilter = new CacheEventFilter(conn, filter);
      }

     // 
     // determine if the filter matches
     //
     
     if (null == sCacheMatch){
       // The match implementation is fetched lazily in case initCache() never ran, for example
       // while the cache is disabled.
       getCacheMatchImpl();
     }
      return (sCacheMatch.match(userId, argEvent, cevFilter));
    }

}
