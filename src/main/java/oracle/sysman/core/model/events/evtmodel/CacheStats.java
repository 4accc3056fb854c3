package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Static counters and running averages of cache activity, each group guarded by its own lock
 * object, plus per-key totals buffered for periodic logging to the repository.
 */
public class CacheStats
{
	// count of cache hits - all types
	public static			int		sNumCacheHits = 0;
	
	// average time taken by cache hit round-trip - all types
	public static			float	sAvgRoundTripTimeOnCacheHit = (float)0.0;
	
	// average number of events in a cache hit - all types
	public static			int		sAvgEventsPerCacheHit = 0;

	// lock for the cache hit statistics
	public static		Object 	hitObj = new Object();
  
  // performance logging - CACHE HITS
  private static final String PERF_MODULE_CACHE_HITS = "CACHE_HITS";
  
  // performance logging - NUM HITS
  private static final String PERF_NAME_NUM_HITS = "NUM_HITS";
  
  // performance logging - ROUND TRIP TIME
  private static final String PERF_NAME_CACHE_HITS_ROUNDTRIP_TIME = "ROUND_TRIP_TIME";

  // performance logging - EVENTS PER HIT
  private static final String PERF_NAME_CACHE_HITS_EVENTS_PER_HIT = "EVENTS_PER_HIT";
  
	// count of cache misses - all types
	public static			int		sNumCacheMisses = 0;
	
	// average time taken by cache miss round-trip - all types
	public static			float	sAvgRoundTripTimeOnCacheMiss = (float)0.0;
	
	// average number of events in a cache miss - all types
	public static			int		sAvgEventsPerCacheMiss = 0;

	// lock for the cache miss statistics
	public static		Object 	missObj = new Object();
	
  // performance logging - CACHE MISSES
  private static final String PERF_MODULE_CACHE_MISSES = "CACHE_MISSES";
  
  // performance logging - NUM MISSES
  private static final String PERF_NAME_NUM_MISSES = "NUM_MISSES";
  
  // performance logging - ROUND TRIP TIME
  private static final String PERF_NAME_CACHE_MISSES_ROUNDTRIP_TIME = "ROUND_TRIP_TIME";

  // performance logging - EVENTS PER MISS
  private static final String PERF_NAME_CACHE_MISSES_EVENTS_PER_MISS = "EVENTS_PER_MISS";

	// count of cache bypasses
	public static			long		sNumCacheBypasses = 0L;

  // performance logging - CACHE BYPASSES
  private static final String PERF_MODULE_CACHE_BYPASSES = "CACHE_BYPASSES";
  
  // performance logging - NUM BYPASSES
  private static final String PERF_NAME_NUM_BYPASSES = "NUM_BYPASSES";
  
	// count of idle views dropped
	public static			long		sNumIdleViewsDropped = 0L;

  // performance logging - CACHE IDLE VIEWS
  private static final String PERF_MODULE_IDLE_VIEWS = "CACHE_IDLE_VIEWS";
  
  // performance logging - VIEWS DROPPED
  private static final String PERF_NAME_VIEWS_DROPPED = "VIEWS_DROPPED";
	
	// number of views added to cache
	public static			int		sNumViewsCached = 0;
	
	// average number of events in a view
	public static			int		sAvgEventsPerView = 0;

	// lock for the view statistics
	public static		Object 	viewObj = new Object();
	
	// Event updates
	public static long   sNumEventUpdates = 0;
	/**
	 * Averaged over all processed messages, not over batches.
	 */
	public static float  sAvgTimePerEventUpdate = (float)0;

	// lock for the event update statistics
	public static		Object 	eventUpdateObj = new Object();

	// number of current users
	public static	int	sNumCurrentUsers = 0;	

	// number of views in cache
	public static	int	sNumViews = 0;	
	
  // performance logging - EVENT UPDATES
  private static final String PERF_MODULE_EVENT_UPDATES = "EVENT_UPDATES";
  
  // performance logging - NUM EVENT UPDATES
  private static final String PERF_NAME_NUM_EVENT_UPDATES = "NUMBER_OF_UPDATE";

  // performance logging - EVENT UPDATE TIME
  private static final String PERF_NAME_EVENT_UPDATE_TIME = "EVENT_UPDATE_TIME";
  
	// number of events in cache
	public static	int	sNumEvents = 0;	
	
	// constants
  // sql to log performance stats
  private static final String LOG_PERFORMANCE_SQL = "begin em_evcache_bus.log_performance(?, ?, ?, ?, ?); end;";
  
  // performance data
  private static HashMap<String, long[]> sPerfData = new HashMap<String, long[]>();
  
  // object to use for locking around the performance data
  private static Object sPerfDataLock = new Object();

  // log stmt
  private static OracleCallableStatement sPerfLogStmt = null;

  // string array descriptor
  private static ArrayDescriptor sArrayDescString = null;

  // integer array descriptor
  private static ArrayDescriptor sArrayDescInteger = null;

  // The time at which we dumped the performance information (in millis)
  protected static long sLastLogTime = 0L;

	// logging
  private static final org.apache.log4j.Logger sLog = org.apache.log4j.Logger.getLogger("events.evtmodel.CacheStats");
  
	/*
	 * Cache hit
	 */
	public static void addCacheHit(int numEvents, long execTime)
	{
  	synchronized (hitObj) 
    {
		  sNumCacheHits++;
		
		  // Running mean: (old average × (n−1) + new value) / n. Average 10.0 ms over 3 hits plus
		  // a 30 ms hit gives (30+30)/4 = 15.0 ms.
		  sAvgRoundTripTimeOnCacheHit = ((sAvgRoundTripTimeOnCacheHit*(sNumCacheHits - 1)) + execTime)/(float)sNumCacheHits; 
  
		  // Integer division truncates at every step. Average 2 over 1 hit plus a hit with 3
		  // events gives 5/2 = 2, not 2.5.
		  sAvgEventsPerCacheHit = ((sAvgEventsPerCacheHit*(sNumCacheHits - 1)) + numEvents)/sNumCacheHits; 
		  
		  // add to performance statistics
		  updatePerfStats(PERF_MODULE_CACHE_HITS, PERF_NAME_NUM_HITS, 1, execTime);
		  // Each perf key sums a value and a duration. For events-per-hit the value is the event
		  // count, not 1.
		  updatePerfStats(PERF_MODULE_CACHE_HITS, PERF_NAME_CACHE_HITS_ROUNDTRIP_TIME, 1, execTime);
		  updatePerfStats(PERF_MODULE_CACHE_HITS, PERF_NAME_CACHE_HITS_EVENTS_PER_HIT, numEvents, execTime);		  
	  }
	}
	
	/*
	 * reset the hits
	 */
	public static void resetCacheHits()
	{
  	synchronized (hitObj) 
    {
		  sNumCacheHits = 0;
		
		  sAvgRoundTripTimeOnCacheHit = (float)0.0; 
  
		  sAvgEventsPerCacheHit = 0; 
	  }
	}

	/*
	 * Cache miss
	 */
	public static void addCacheMiss(int numEvents, long execTime)
	{	
		synchronized (missObj)
		{
		  sNumCacheMisses++;

	    sAvgRoundTripTimeOnCacheMiss = ((sAvgRoundTripTimeOnCacheMiss*(sNumCacheMisses - 1)) + execTime)/(float)sNumCacheMisses; 
	
	    sAvgEventsPerCacheMiss = ((sAvgEventsPerCacheMiss*(sNumCacheMisses - 1)) + numEvents)/sNumCacheMisses; 

      // add to performance statistics
      updatePerfStats(PERF_MODULE_CACHE_MISSES, PERF_NAME_NUM_MISSES, 1, execTime);
      updatePerfStats(PERF_MODULE_CACHE_MISSES, PERF_NAME_CACHE_MISSES_ROUNDTRIP_TIME, 1, execTime);
      updatePerfStats(PERF_MODULE_CACHE_MISSES, PERF_NAME_CACHE_MISSES_EVENTS_PER_MISS, numEvents, execTime);	

		}
	}

	/*
	 * reset the misses
	 */
	public static void resetCacheMisses()
	{
		synchronized (missObj)
		{
		  sNumCacheMisses = 0;

	    sAvgRoundTripTimeOnCacheMiss = (float)0.0; 
	
	    sAvgEventsPerCacheMiss = 0; 
		}
	}

	/*
	 * Cache bypass
	 */
	public static synchronized void addCacheBypass()
	{
		// Logged with duration 0; at flush time a zero total duration is replaced by the logging
		// interval.
		sNumCacheBypasses++;

      // add to performance statistics
      updatePerfStats(PERF_MODULE_CACHE_BYPASSES, PERF_NAME_NUM_BYPASSES, 1, 0);
	}

	/*
	 * reset the bypasses
	 */
	public static synchronized void resetCacheBypasses()
	{
		sNumCacheBypasses = 0;
	}

	/*
	 * Event update
	 */
	public static void addEventUpdate(int numProcessed, long execTime)
	{
		synchronized (eventUpdateObj)
		{
			sNumEventUpdates += numProcessed;
			
		  // Weighted by message count. Average 4 ms over 10 messages, then 5 messages in 30 ms,
		  // gives (40+30)/15 ≈ 4.67 ms. A zero count while the total is still zero gives 0/0,
		  // which is NaN.
		  sAvgTimePerEventUpdate = ((sAvgTimePerEventUpdate*(sNumEventUpdates - numProcessed)) + execTime)/(float)sNumEventUpdates; 

      // add to performance statistics
      updatePerfStats(PERF_MODULE_EVENT_UPDATES, PERF_NAME_EVENT_UPDATE_TIME, numProcessed, execTime);
      
		}
	}

	/*
	 * reset the event updates
	 */
	public static void resetEventUpdates()
	{
		synchronized (eventUpdateObj)
		{
			sNumEventUpdates = 0;
			
		  sAvgTimePerEventUpdate = (float)0.0; 
		}
	}

	/*
	 * View added to cache
	 */
	public static synchronized void addViewCached(int numEvents)
	{
		synchronized (viewObj)
		{
		  sNumViewsCached++;
		
		  sAvgEventsPerView = ((sAvgEventsPerView*(sNumViewsCached - 1)) + numEvents)/sNumViewsCached; 
		}
	}

	/*
	 * reset the views
	 */
	public static void resetViewsCached()
	{
		synchronized (viewObj)
		{
		  sNumViewsCached = 0;
		
		  sAvgEventsPerView = 0; 
		}
	}

	/*
	 * View dropped because it is idle
	 */
	public static synchronized void addIdleViewDropped()
	{
		sNumIdleViewsDropped++;
		
      // add to performance statistics
      updatePerfStats(PERF_MODULE_IDLE_VIEWS, PERF_NAME_VIEWS_DROPPED, 1, 0);
	}

  /*
   * Add an item to the performance data for logging
   */
  public static void updatePerfStats(String module, String name, long value, long duration)
  {
    // For example "CACHE_HITS|NUM_HITS". logPerformanceStats splits on '|' and uses the first two
    // parts, so a module must not contain '|'.
    String key = module + "|" + name;
  
    // array to hold the data for logging into the repository
    long[] data = null;

    // synchronize around the data structure which is used for
    // holding the data points to log to the repository
    synchronized (sPerfDataLock)
    {
      // check if this is the first time being called. if so, set the
      // timstamp of when we start logging our stats
      if (0L == sLastLogTime)
      {
        // The first data point starts the first logging interval.
        sLastLogTime = System.currentTimeMillis();
      }
      
      // get the data for this key
      data = sPerfData.get(key);
  
      // if this is the first call then create a new item from the data otherwise 
      // just add the values to what is already present
      if (null == data)
      {
        // data[0] sums the values and data[1] sums the durations for this key.
        data = new long[2];
        data[0] = value;
        data[1] = duration;
      }  
      else
      {
        data[0] = data[0] + value;
        data[1] = data[1] + duration;
      }
      
      // update the data hashtable
      sPerfData.put(key, data);
    }
  }
  
  /*
   * Log the performance stats periodically to the repository
   */
  public static void logPerformanceStats()
  {
  	// A temporary connection is taken first and released on every path, including when nothing is
  	// pending.
  	Connection conn = oracle.sysman.core.model.events.evtmodel.CacheUtils.getTempConnection();	
    if (null == conn) return;
  
    HashMap<String,long[]>  copy = null;
    long curTime = 0L;
    long logInterval = 0L;
    
    synchronized (sPerfDataLock)
    {
      if ((0L != sLastLogTime) && (null != sPerfData) && 
          (0 < sPerfData.size()))
      {
        // A fresh map is swapped in under the lock, so updates that arrive during the database
        // call go to the next interval.
        copy = sPerfData;
  
        // reset the hashtable for the next iteration
        sPerfData = new HashMap<String, long[]>();
  
        // set the last time we logged to the current time
        curTime = System.currentTimeMillis();
        // Time since the previous flush, or since the first data point; for example 300,000 ms
        // with a five-minute timer.
        logInterval = curTime - sLastLogTime;
        sLastLogTime = curTime;
      }  
    }
    
    if (null == copy) 
    {
    	oracle.sysman.core.model.events.evtmodel.CacheUtils.releaseTempConnection(conn);
    	return;
    }
    
    int numStats = copy.size();
  
    Object[] paramModule = new Object[numStats];
    Object[] paramName = new Object[numStats];
    Object[] paramValue = new Object[numStats];
    Object[] paramDuration = new Object[numStats];
    
    Iterator i = copy.keySet().iterator();
    int j = 0;
    while (i.hasNext())
    {
      String key = (String)i.next();
  
      long[] data = copy.get(key);
  
      // key should always be "x|y"
      String[] modname = key.split("\\|");
  
      // populate the arrays
      paramModule[j] = modname[0];
      paramName[j] = modname[1];
      
      paramValue[j] = new Long(data[0]);
      
      // Counters recorded without a duration, such as bypasses and dropped views, are logged with
      // the whole interval as their duration.
      if (0L == data[1]) data[1] = logInterval;
      paramDuration[j] = new Long(data[1]);
  
      if (sLog.isDebugEnabled()) sLog.debug("logPerformanceStats: " + paramModule[j] + "|" + paramName[j] + "|" + paramValue[j] + "|" + paramDuration[j]);
      
      j++;
    }

    try
    {
      // get the PreparedStatement & ArrayDescriptor objects
      sPerfLogStmt = (OracleCallableStatement)conn.prepareCall(LOG_PERFORMANCE_SQL);
      
      sArrayDescString = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
      sArrayDescInteger = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
      
      ARRAY module = new ARRAY(sArrayDescString, conn, paramModule);
      ARRAY name = new ARRAY(sArrayDescString, conn, paramName);
      ARRAY value = new ARRAY(sArrayDescInteger, conn, paramValue);
      ARRAY duration = new ARRAY(sArrayDescInteger, conn, paramDuration);
  
      sPerfLogStmt.clearParameters();
  
      String omsName = CacheConfig.getOmsName();

      // Binds the OMS name, then four arrays of equal length (module, name, value, duration) with
      // one entry per key.
      sPerfLogStmt.setString(1, omsName);
      sPerfLogStmt.setARRAY(2, module);
      sPerfLogStmt.setARRAY(3, name);
      sPerfLogStmt.setARRAY(4, value);
      sPerfLogStmt.setARRAY(5, duration);
  
      // execute the statement
      sPerfLogStmt.execute();
    }
    catch (Exception e)
    {
      // Failures are logged only at debug level. The drained data is not restored, so that
      // interval's statistics are dropped.
      if (sLog.isDebugEnabled()) sLog.debug("logPerformanceStats(): failed to log performance stats: " + e.getMessage());
    }
    finally
    {
      // The statement is closed and the connection released whether or not the call succeeded.
      oracle.sysman.util.jdbc.JDBCUtil.close(sPerfLogStmt);
      oracle.sysman.core.model.events.evtmodel.CacheUtils.releaseTempConnection(conn);
    }
  }
}
