package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 ** CacheConfig.java
 ** 
 ** Description: Configuration class with tunable properties for the event cache/caching subsystem.
 ** Attributes and methods are static- only a single copy of these properties is shared in this EM JVM.
 ** Description of just some caching subsystem configuration properties:
 **
 ** Property                       Default      Min         Max         Description
 ** em.event.cache.Enabled         on           [T/F]                   Enable the use of the EM Event Cache (can be disabled for now)
 ** em.event.cache.PollInterval    1 sec        1 sec       1 min       Interval at which a cache view is polled for new events
 ** em.event.cache.IdlePollInterval 10 sec      1 sec       5 min       Interval at which an 'idle' cache view is polled for new events
 ** em.event.cache.MaxPollLapse   5 min         10 sec      10 min      Maximum polling lapse allowed.  If the view poll detects that the poll lapse
 **                                                                      exceeds this maximum, at least one poll notification was missed.  In this case
 **                                                                      force a full refresh of the view.
 ** em.event.cache.CleanupTimerInterval 1 min   30 sec      5 min       Interval at which the cache view cleanup thread executes.
 ** em.event.cache.MaxIdleTime    5 min         1 min       30 min      Maximum amount of idle time allowed after which view is purged.
 ** em.event.cache.SizingPolicy  MinFreeMemoryPct  
 **                                                                      Cache sizing policy.  This can be one of: MinFreeMemoryPct, MaxViews, or 
 **                                                                      MemoryAndViews.
 ** em.event.cache.MinFreeMemoryPct 5           1%          80%         Minimum free memory to reserve.  This applies when sizing policy == MinFreeMemoryPct
 **                                                                      is in effect.  Value is percent of max memory not used.  If absolute value 
 **                                                                      goes above this percent, explicitly GC and check again- if still over, then 
 **                                                                      attempt to free up enough views to free up .2% of used memory.  Min threshold
 **                                                                      value enforced is 1% of used memory
 ** em.event.cache.MaxCachedViews 50            10          200         Maximum number of cache views that can exist at any given time.  This applies
 **                                                                      to one of the sizing policies MaxViews and MemoryAndViews
 ** em.event.cache.perfStatsEnabled  on                                  Turns on/off cache performance statistics logging.  Note that just like debug
 **                                                                      logging, code is not executed unless the sLog.isDebugEnabled() check is true, 
 **                                                                      however, with regards to this cache performance stats code, the code is not even
 **                                                                      executed unless this property is set to enabled.
 ** em.event.cache.perfStatsInterval                    300000 (5 mins)  Interval at which cache performance information will be logged.  This property
 **                                                                      is in effect when the "em.event.cache.perfStatsEnabled" property is "on",
 **                                                                      however, in addition to that, the cache subsystem must be at debug
 **                                                                      level.  Min is 1 min (60000), Max is 1 hour (3600000).
 ** em.event.cache.maxRowsPerView  500                                   Max rows allowed in an unfiltered view.  If more that this number are
 **                                                                      detected, the view is deemed 'too big' to cache, and is not cached.
 ** 
 ** A note on locking and synchronization: in the areas where these properties are set and retrieved, 
 ** there is no synchronization.
 */
public class CacheConfig
{
  // event cache configuration parameters:
  protected static final String EVENT_CACHE_ENABLED_PROPERTY =    "em.event.cache.Enabled";
  protected static final Boolean DEFAULT_CACHE_ENABLED = Boolean.TRUE;
  protected static final String EVENT_CACHE_POLL_INTERVAL =       "em.event.cache.PollInterval";
  /**
   * All time settings are in milliseconds. Each MIN/MAX pair is passed to
   * ConfigManager.getIntProperty in readConfig as that property's lower and upper bound.
   */
  protected static final int DEFAULT_POLL_INTERVAL =        1000;    // milliseconds (1 sec)
  protected static final int MIN_POLL_INTERVAL =            1000;    // min is 1 sec
  protected static final int MAX_POLL_INTERVAL =            60000;   // max is 1 min
  protected static final String EVENT_CACHE_IDLE_POLL_INTERVAL =  "em.event.cache.IdlePollInterval";
  protected static final int DEFAULT_IDLE_POLL_INTERVAL =   10000;   // milliseconds (10 secs)
  protected static final int MIN_IDLE_POLL_INTERVAL =       1000;    // min is 1 sec
  protected static final int MAX_IDLE_POLL_INTERVAL =       300000;  // max is 5 mins
  protected static final String EVENT_CACHE_MAX_POLL_LAPSE =      "em.event.cache.MaxPollLapse";
  protected static final int DEFAULT_MAX_POLL_LAPSE =       300000;  // milliseconds (5 mins)
  protected static final int MIN_MAX_POLL_LAPSE =           10000;   // min is 10 secs
  protected static final int MAX_MAX_POLL_LAPSE =           600000;  // max is 10 mins
  protected static final String EVENT_CACHE_CLEANUP_TIMER_INTERVAL = "em.event.cache.CleanupTimerInterval";
  protected static final int DEFAULT_CLEANUP_TIMER_INTERVAL =60000;  // milliseconds (1 min)
  protected static final int MIN_CLEANUP_TIMER_INTERVAL =   30000;   // min is 1/2 minute (30 seconds)
  protected static final int MAX_CLEANUP_TIMER_INTERVAL =   300000;  // max is 5 mins
  protected static final String EVENT_CACHE_MAX_IDLE_TIME =       "em.event.cache.MaxIdleTime";
  protected static final int DEFAULT_MAX_IDLE_TIME =        300000;   // milliseconds (5 mins)
  protected static final int MIN_MAX_IDLE_TIME =            60000;    // min is 1 min
  protected static final int MAX_MAX_IDLE_TIME =            1800000;  // max is 30 mins
  protected static final String EVENT_CACHE_SIZING_POLICY =       "em.event.cache.SizingPolicy";
  /**
   * readConfig matches these names case-insensitively. getSizingPolicy returns the int code beside
   * each name, never the name.
   */
  protected static final String SIZING_POLICY_STR_MIN_FREE_MEMORY_PCT = "MinFreeMemoryPct";      // value 0 = MinFreeMemoryPct policy
  protected static final int    SIZING_POLICY_MIN_FREE_MEMORY_PCT = 0;
  protected static final String SIZING_POLICY_STR_MAX_VIEWS =     "MaxViews";                  // value 1 = MaxViews policy
  protected static final int    SIZING_POLICY_MAX_VIEWS = 1;
  protected static final String SIZING_POLICY_STR_MEMORY_AND_VIEWS =  "MemoryAndViews";        // value 2 = MemoryAndViews policy
  protected static final int    SIZING_POLICY_MEMORY_AND_VIEWS = 2;
  protected static final String EVENT_CACHE_MIN_FREE_MEMORY_PCT = "em.event.cache.MinFreeMemoryPct";
  /**
   * This is a percent of max memory. Config supplies whole numbers, but the value is held as a
   * float in sMinFreeMemoryPct.
   */
  protected static final int DEFAULT_MIN_FREE_MEMORY_PCT =  5;     // 5% of Max memory reserved
  protected static final int MIN_MIN_FREE_MEMORY_PCT =  1;         // min 1%
  protected static final int MAX_MIN_FREE_MEMORY_PCT =  80;        // max 80%
  protected static final String EVENT_CACHE_MAX_CACHED_VIEWS =    "em.event.cache.MaxCachedViews";
  protected static final int DEFAULT_MAX_CACHED_VIEWS = 50;
  protected static final int MIN_MAX_CACHED_VIEWS = 10;
  protected static final int MAX_MAX_CACHED_VIEWS = 200;
  protected static final String EVENT_CACHE_PERF_STATS_ENABLED =    "em.event.cache.perfStatsEnabled";
  protected static final Boolean DEFAULT_PERF_STATS_ENABLED = Boolean.TRUE;
  protected static final String EVENT_CACHE_PERF_STATS_INTERVAL =   "em.event.cache.perfStatsInterval";
  protected static final String EVENT_CACHE_MAX_ROWS_PER_VIEW =   "em.event.cache.maxRowsPerView";
  /**
   * No MIN/MAX pair exists for this setting, and readConfig reads it without bounds.
   */
  protected static final int DEFAULT_MAX_ROWS_PER_VIEW =    500;    // if a view has more than this, it is deemed not cache-able
  protected static final int DEFAULT_PERF_STATS_INTERVAL =  300000;  // milliseconds (5 mins)
  protected static final int MIN_PERF_STATS_INTERVAL =      60000;   // min is 1 min
  protected static final int MAX_PERF_STATS_INTERVAL =      3600000; // max is 1 hour
  
  /**
   * These initial values are the defaults, so the getters return usable values before readConfig
   * runs or when no ConfigManager exists. Nothing here is volatile or synchronized, so a value
   * written on one thread has no guaranteed visibility on another.
   */
  protected static Boolean sEnabled =                         CacheConfig.DEFAULT_CACHE_ENABLED;              // whether cache in use or not
  protected static long sPollInterval =                       CacheConfig.DEFAULT_POLL_INTERVAL;              // basic interval at which new events are looked for (unless it is an 'idle' view)
  protected static long sIdlePollInterval =                   CacheConfig.DEFAULT_IDLE_POLL_INTERVAL;         // alternate interval at which new events are looked for if it is an 'idle' view
  protected static long sMaxPollLapse =                       CacheConfig.DEFAULT_MAX_POLL_LAPSE;             // maximum lapse in milliseconds, of polling, to not force a full refresh of the view
  protected static long sCleanupTimerInterval =               CacheConfig.DEFAULT_CLEANUP_TIMER_INTERVAL;
  protected static long sMaxIdleTime =                        CacheConfig.DEFAULT_MAX_IDLE_TIME;
  protected static int sSizingPolicy =                        CacheConfig.SIZING_POLICY_MIN_FREE_MEMORY_PCT;  // value = 0 = MinFreeMemoryPct policy
  /**
   * The float allows fractional percents through setMinFreeMemoryPct. readConfig supplies only
   * whole numbers, for example 5 becomes 5.0.
   */
  protected static float sMinFreeMemoryPct =                  CacheConfig.DEFAULT_MIN_FREE_MEMORY_PCT;        // percent of total heap that is reserved
  protected static int sMaxViews =                            CacheConfig.DEFAULT_MAX_CACHED_VIEWS;           // MaxCachedViews sizing policy threshold
  /**
   * Stays null until readConfig or setOmsName assigns it. getOmsName can return null.
   */
  protected static String sOmsName =                          null;                  // name of this oms, from config
  protected static Boolean sPerfLoggingEnabled =              CacheConfig.DEFAULT_PERF_STATS_ENABLED;
  protected static long sPerfLoggingInterval =                CacheConfig.DEFAULT_PERF_STATS_INTERVAL;
  protected static int sMaxRowsPerView =                      CacheConfig.DEFAULT_MAX_ROWS_PER_VIEW;
  
  private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheConfig");


  /**
   ** protected, do not allow instantiation
   */
  protected CacheConfig() {}

  
  /**
   ** read event cache and caching subsytem configuration properties loaded into ConfigManager,
   ** and copy into this class' properties.
   */
  public static void readConfig()
  {
    // get a ConfigManager instance
    ConfigManager cmgr = ConfigManager.getInstance();
    // Without a ConfigManager every field keeps its current value, which on a first call means the
    // defaults.
    if (null == cmgr)   return;
    
    // initialize from config or defaults
    sOmsName = cmgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
    sEnabled = cmgr.getBooleanProperty(CacheConfig.EVENT_CACHE_ENABLED_PROPERTY, CacheConfig.DEFAULT_CACHE_ENABLED);
    // The int from config is widened to long. The default 1000 means polling once per second.
    sPollInterval = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_POLL_INTERVAL, CacheConfig.DEFAULT_POLL_INTERVAL, MIN_POLL_INTERVAL, MAX_POLL_INTERVAL);
    sIdlePollInterval = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_IDLE_POLL_INTERVAL, CacheConfig.DEFAULT_IDLE_POLL_INTERVAL, MIN_IDLE_POLL_INTERVAL, MAX_IDLE_POLL_INTERVAL);
    sMaxPollLapse = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_MAX_POLL_LAPSE, CacheConfig.DEFAULT_MAX_POLL_LAPSE, MIN_MAX_POLL_LAPSE, MAX_MAX_POLL_LAPSE);
    sCleanupTimerInterval = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_CLEANUP_TIMER_INTERVAL, CacheConfig.DEFAULT_CLEANUP_TIMER_INTERVAL, MIN_CLEANUP_TIMER_INTERVAL, MAX_CLEANUP_TIMER_INTERVAL);
    sMaxIdleTime = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_MAX_IDLE_TIME, CacheConfig.DEFAULT_MAX_IDLE_TIME, MIN_MAX_IDLE_TIME, MAX_MAX_IDLE_TIME);
    
    // convert sizing policy property, which is read from config as a String, to an int (constants)
    String sizingPolicyStr = cmgr.getProperty(CacheConfig.EVENT_CACHE_SIZING_POLICY, CacheConfig.SIZING_POLICY_STR_MIN_FREE_MEMORY_PCT);
    // A missing or empty setting falls back to the MinFreeMemoryPct name before matching.
    if (null == sizingPolicyStr || 0 == sizingPolicyStr.length())  sizingPolicyStr = CacheConfig.SIZING_POLICY_STR_MIN_FREE_MEMORY_PCT;
    // Matching ignores case, so "maxviews" selects SIZING_POLICY_MAX_VIEWS (1). Any unrecognised
    // text ends in the final else and selects 0.
    if (sizingPolicyStr.equalsIgnoreCase(SIZING_POLICY_STR_MIN_FREE_MEMORY_PCT))
      sSizingPolicy = CacheConfig.SIZING_POLICY_MIN_FREE_MEMORY_PCT;
    else if (sizingPolicyStr.equalsIgnoreCase(SIZING_POLICY_STR_MAX_VIEWS))
      sSizingPolicy = CacheConfig.SIZING_POLICY_MAX_VIEWS;
    else if (sizingPolicyStr.equalsIgnoreCase(SIZING_POLICY_STR_MEMORY_AND_VIEWS))
      sSizingPolicy = CacheConfig.SIZING_POLICY_MEMORY_AND_VIEWS;
    else  // use default of MinFreeMemoryPct
      sSizingPolicy = CacheConfig.SIZING_POLICY_MIN_FREE_MEMORY_PCT;

    // The int result is widened to float, for example 5 becomes 5.0.
    sMinFreeMemoryPct = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_MIN_FREE_MEMORY_PCT, CacheConfig.DEFAULT_MIN_FREE_MEMORY_PCT, 
                                             MIN_MIN_FREE_MEMORY_PCT, MAX_MIN_FREE_MEMORY_PCT);
    sMaxViews = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_MAX_CACHED_VIEWS, CacheConfig.DEFAULT_MAX_CACHED_VIEWS, MIN_MAX_CACHED_VIEWS, MAX_MAX_CACHED_VIEWS);
    sPerfLoggingEnabled = cmgr.getBooleanProperty(CacheConfig.EVENT_CACHE_PERF_STATS_ENABLED, CacheConfig.DEFAULT_PERF_STATS_ENABLED);
    sPerfLoggingInterval = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_PERF_STATS_INTERVAL, CacheConfig.DEFAULT_PERF_STATS_INTERVAL, MIN_PERF_STATS_INTERVAL, MAX_PERF_STATS_INTERVAL);
    // This is the two-argument form with no bounds, so any int from config is accepted, including
    // 0 or a negative value.
    sMaxRowsPerView = cmgr.getIntProperty(CacheConfig.EVENT_CACHE_MAX_ROWS_PER_VIEW, CacheConfig.DEFAULT_MAX_ROWS_PER_VIEW);

    // The raw configured string is logged beside the resulting code. An unrecognised "foo" logs as
    // "0(foo)", which shows the fallback was taken.
    if (sLog.isDebugEnabled())
      sLog.debug("readConfig(): config parameters: enabled=" + sEnabled + ", pollInterval=" + sPollInterval +
                 ", idlePollInterval=" + sIdlePollInterval + ", maxPollLapse=" + sMaxPollLapse +
                 ", cleanupTimerInterval=" + sCleanupTimerInterval + ", maxIdleTime=" + sMaxIdleTime +
                 ", sizingPolicy=" + sSizingPolicy + "(" + sizingPolicyStr + ")" + ", minFreeMemoryPct=" + sMinFreeMemoryPct +
                 ", maxViews=" + sMaxViews +
                 ", perfLoggingEnabled=" + sPerfLoggingEnabled + ", perfLoggingInterval=" + sPerfLoggingInterval + 
                 ", maxRowsPerView=" + sMaxRowsPerView);
  }
  
  
  /**
   ** set the enabled property
   */
  public static void setEnabled(Boolean argEnabled)
  {
    // Passing null here makes getEnabled throw NullPointerException when it unboxes the value.
    sEnabled = argEnabled;
  }
  
  
  /**
   ** set the enabled property
   */
  public static void setEnabled(boolean argEnabled)
  {
    sEnabled = argEnabled;
  }
  
  
  /**
   ** get the enabled property
   */
  public static boolean getEnabled()
  {
    return sEnabled.booleanValue();
  }
  
  
  /**
   ** set the max idle timer (time in milliseconds after which a view is purged from the cache)
   */
  public static void setMaxIdleTime(long argMaxIdleTime)
  {
    // Setters apply none of the MIN/MAX bounds readConfig uses. For example, 0 is stored here even
    // though config limits this value to 60000..1800000.
    sMaxIdleTime = argMaxIdleTime;
  }
  
  
  /**
   ** get the max idle timer
   */
  public static long getMaxIdleTime()
  {
    return sMaxIdleTime;
  }
  
  
  /**
   ** set the poll interval (time in milliseconds between polls on the repository)
   */
  public static void setPollInterval(long argPollInterval)
  {
    // Any long is stored, including values outside the 1000..60000 range applied when reading
    // config.
    sPollInterval = argPollInterval;
  }
  
  
  /**
   ** get the poll interval (time in milliseconds between polls on the repository)
   */
  public static long getPollInterval()
  {
    return sPollInterval;
  }
  
  
  /**
   ** set the idle poll interval (time in milliseconds between polls on the repository, used for 'idle' views)
   */
  public static void setIdlePollInterval(long argIdlePollInterval)
  {
    sIdlePollInterval = argIdlePollInterval;
  }
  
  
  /**
   ** get the idle poll interval (time in milliseconds between polls on the repository, used for 'idle' views)
   */
  public static long getIdlePollInterval()
  {
    return sIdlePollInterval;
  }
  
  
  /**
   ** set the max poll lapse (max time in between polls that is allowed)
   */
  public static void setMaxPollLapse(long argMaxPollLapse)
  {
    sMaxPollLapse = argMaxPollLapse;
  }
  
  
  /**
   ** get the max poll lapse (max time in between polls that is allowed)
   */
  public static long getMaxPollLapse()
  {
    return sMaxPollLapse;
  }
  
  
  /**
   ** set the cleanup timer interval (interval in milliseconds at which the cleanup timer thread is run)
   */
  public static void setCleanupTimerInterval(long argCleanupTimerInterval)
  {
    sCleanupTimerInterval = argCleanupTimerInterval;
  }
  
  
  /**
   ** get the cleanup timer interval (interval in milliseconds at which the cleanup timer thread is run)
   */
  public static long getCleanupTimerInterval()
  {
    return sCleanupTimerInterval;
  }
  
  
  /**
   ** set the sizing policy
   */
  public static void setSizingPolicy(int argSizingPolicy)
  {
    // The value is not checked against the three policy codes 0, 1 and 2.
    sSizingPolicy = argSizingPolicy;
  }
  
  
  /**
   ** get the sizing policy
   */
  public static int getSizingPolicy()
  {
    return sSizingPolicy;
  }
  
  
  /**
   ** set the min free memory percentage config value
   */
  public static void setMinFreeMemoryPct(float argMinFreeMemoryPct)
  {
    // Unlike config, this accepts fractional values such as 2.5, and no 1..80 bound is applied.
    sMinFreeMemoryPct = argMinFreeMemoryPct;
  }
  
  
  /**
   ** get the min free memory percentage config value
   */
  public static float getMinFreeMemoryPct()
  {
    return sMinFreeMemoryPct;
  }
  
  
  /**
   ** set the max views allowed to be cached
   */
  public static void setMaxViews(int argMaxViews)
  {
    sMaxViews = argMaxViews;
  }
  
  
  /**
   ** get the max views allowed to be cached
   */
  public static int getMaxViews()
  {
    return sMaxViews;
  }
  
  
  /**
   ** get the name of the OMS
   */
  public static String getOmsName()
  {
    return sOmsName;
  }
  
  
  /**
   ** set the name of the OMS
   */
  public static void setOmsName(String argOmsName)
  {
    sOmsName = argOmsName;
  }
  
  
  /**
   ** set the performance logging enabled property
   */
  public static void setPerfLoggingEnabled(boolean argPerfLoggingEnabled)
  {
    sPerfLoggingEnabled = argPerfLoggingEnabled;
  }
  
  
  /**
   ** set the performance logging enabled property
   */
  public static void setPerfLoggingEnabled(Boolean argPerfLoggingEnabled)
  {
    // Passing null here makes getPerfLoggingEnabled throw NullPointerException when it unboxes the
    // value.
    sPerfLoggingEnabled = argPerfLoggingEnabled;
  }
  
  
  /**
   ** get the performance logging enabled property
   */
  public static boolean getPerfLoggingEnabled()
  {
    return sPerfLoggingEnabled.booleanValue();
  }
  
  
  /**
   ** set the performance logging interval
   */
  public static void setPerfLoggingInterval(long argPerfLoggingInterval)
  {
    sPerfLoggingInterval = argPerfLoggingInterval;
  }
  
  
  /**
   ** get the performance logging interval
   */
  public static long getPerfLoggingInterval()
  {
    return sPerfLoggingInterval;
  }

  
  /**
   ** set the rows per view criteria allowed for caching
   */
  public static void setMaxRowsPerView(int argMaxRowsPerView)
  {
    sMaxRowsPerView = argMaxRowsPerView;
  }
  
  
  /**
   ** get the rows per view criteria allowed for caching
   */
  public static int getMaxRowsPerView()
  {
    return sMaxRowsPerView;
  }
}
