/*
 * Holds the tuning values for the host data cache: alive times, realtime cache size, update thread
 * count, garbage collection wakeup interval and result set fetch size. A static initializer reads
 * most of them once from ConfigManager, falling back to the DEFAULT_ constants. It keeps them in
 * static fields that every instance and the static accessors share, so a setter called on one
 * instance changes the value all instances see. Only the realtime update interval and its
 * per-metric overrides live in each instance, read in the constructor. getCacheAliveTime picks
 * between the two alive times on each call.
 */
package oracle.sysman.core.model.host.data.cache;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class contains the properties specific for the Host Data Model
 *
 */

public class TargetCacheProps {
    /**
     * Alive time used when not running repoless; setCacheAliveTimeRepo overwrites it for all
     * instances.
     */
    private static int          cacheAliveTime; // in msec
    private static int          cacheAliveTimeRepoless; // in msec
    private static int          realtimeCacheMaxSize;
    /**
     * Per-metric interval overrides keyed by metric name, with values boxed as Integer; consulted
     * before the instance-wide default interval.
     */
    private Map                 metricRealtimeUpdateIntervalMap;
    private int                 metricRealtimeUpdateIntervalInMin;
    public static int           maxNumberOfRealtimeUpdateThreads;
    public static int           garbageCollectionWakeupTimeInervalInMin;
    public static int           resultSetFetchSize;

    /**
     * Fallback for metricRealtimeUpdateIntervalInMin, read per instance in the constructor rather
     * than in the static block.
     */
    private final static int    DEFAULT_UPDATE_INTERVAL_TIME                              = 1;  // 1 min
    private final static int    DEFAULT_CACHE_ALIVE_TIME                                  = 900000;  //15*60*1000;
    private final static int    DEFAULT_CACHE_ALIVE_TIME_REPOLESS                         = 300000;//5*60*1000;
    private final static int    DEFAULT_REALTIME_CACHE_SIZE                               = 120;
    private final static int    DEFUALT_NUMBER_0F_THREADS                                 = 10;
    private final static int    DEFAULT_RESULTSET_FETCH_SIZE                              = 1000;    
    private final static int    DEFUALT_GARBAGE_COLLECTION_WAKEUP_TIME                    = 360000;

    private static Log4jLogger  logger                                                  = Log4jLogger
                                                                                                .getLogger(TargetCacheProps.class);


    static {
         // A failure here is logged and swallowed, so class loading still succeeds; any property
         // not yet read then keeps the int default 0 instead of its DEFAULT_ constant.
         try {
            ConfigManager config = ConfigManager.getInstance();

            // Each property not configured takes its default.
            cacheAliveTime = config.getIntProperty(
                                                        "oracle.sysman.core.model.host.cacheAliveTime",
                                                        DEFAULT_CACHE_ALIVE_TIME);
            // The repoless alive time takes the same setting, with its own default;
            // setCacheAliveTimeRepoLess changes it.
            cacheAliveTimeRepoless = config.getIntProperty(
                                                        "oracle.sysman.core.model.host.cacheAliveTime",
                                                        DEFAULT_CACHE_ALIVE_TIME_REPOLESS);
            realtimeCacheMaxSize = config
                    .getIntProperty(
                                        "oracle.sysman.core.model.host.realtimeCacheMaxSize",
                                        DEFAULT_REALTIME_CACHE_SIZE);
            maxNumberOfRealtimeUpdateThreads = config.getIntProperty(
                                                        "oracle.sysman.core.model.host.maxNumberOfRealtimeUpdateThreads",
                                                        DEFUALT_NUMBER_0F_THREADS);
            garbageCollectionWakeupTimeInervalInMin = config.getIntProperty("oracle.sysman.core.model.host.garbageCollectionWakeupTimeInerval",DEFUALT_GARBAGE_COLLECTION_WAKEUP_TIME);
            resultSetFetchSize = config.getIntProperty("oracle.sysman.core.model.host.resultSetFetchSize",
                    DEFAULT_RESULTSET_FETCH_SIZE);
         } catch (Throwable t) {
             logger.error("Exception in static block");
             logger.error(t,t);
        }
       
        if (logger.isDebugEnabled()) {
            logger.debug("static cacheAliveTime: " + cacheAliveTime);
            logger.debug("static cacheAliveTimeRepoless: " + cacheAliveTimeRepoless);
            logger.debug("static realtimeCacheMaxSize: " + realtimeCacheMaxSize);
            logger.debug("static maxNumberOfRealtimeUpdateThreads: " + maxNumberOfRealtimeUpdateThreads);
            logger.debug("static garbageCollectionWakeupTimeInervalInMin: " + garbageCollectionWakeupTimeInervalInMin);
            logger.debug("static resultSetFetchSize: " + resultSetFetchSize);
        }

        
    }

    public TargetCacheProps() {

        ConfigManager config = ConfigManager.getInstance();

        // Each instance reads its own default interval, which is 1 minute when the property is
        // absent.
        metricRealtimeUpdateIntervalInMin = config.getIntProperty(
                                                    "oracle.sysman.core.model.host.metricRealtimeUpdateIntervalInMin",
                                                    DEFAULT_UPDATE_INTERVAL_TIME);
        // Starts empty; entries come only from setMetricReatimeUpdateIntervalInMin.
        metricRealtimeUpdateIntervalMap = new HashMap();

		if (logger.isDebugEnabled()) {
            logger.debug("cacheAliveTime: " + cacheAliveTime);
            logger.debug("cacheAliveTimeRepoless: " + cacheAliveTimeRepoless);
            logger.debug("realtimeCacheMaxSize: " + realtimeCacheMaxSize);
            logger.debug("metricRealtimeUpdateIntervalInMin: " + metricRealtimeUpdateIntervalInMin);
            logger.debug("maxNumberOfRealtimeUpdateThreads: " + maxNumberOfRealtimeUpdateThreads);            
            logger.debug("metricRealtimeUpdateIntervalMap: " + metricRealtimeUpdateIntervalMap);
            logger.debug("garbageCollectionWakeupTimeInervalInMin: " + garbageCollectionWakeupTimeInervalInMin);
            logger.debug("resultSetFetchSize: " + resultSetFetchSize);
		}
	}

    /**
     * Writes the shared static field, so the new fetch size applies to every instance.
     */
    public void setResultSetFetchSize(int resultSetFetchSizeIn) {
        resultSetFetchSize = resultSetFetchSizeIn;
    }

    public int getResultSetFetchSize() {
        return resultSetFetchSize;
    }
    /**
     * Although this is an instance method, it sets the static non-repoless alive time that
     * getCacheAliveTime returns in every instance.
     */
    public void setCacheAliveTimeRepo(int cacheAliveTimeIn) {
        cacheAliveTime = cacheAliveTimeIn;
    }

    public void setCacheAliveTimeRepoLess(int cacheAliveTimeIn) {
        cacheAliveTimeRepoless = cacheAliveTimeIn;
    }
    
    public void setRealtimeCacheMaxSize(int cacheSize) {
        realtimeCacheMaxSize = cacheSize;
    }

    /**
     * Stores an override for one metric; a second call with the same name replaces the earlier
     * interval, and a null name is accepted as a HashMap key.
     */
    public void setMetricReatimeUpdateIntervalInMin(String metricName,
                                                    int intervalIn) {
        metricRealtimeUpdateIntervalMap.put(metricName, new Integer(
                                                                    intervalIn));
    }

    /**
     * Changes only this instance's fallback interval; metrics that have overrides are unaffected.
     */
    public void setRealtimeUpdateIntervalInMin(int intervalIn) {
        metricRealtimeUpdateIntervalInMin = intervalIn;
    }

    public static void setMaxNumberOfRealtimeUpdateThreads(int maxThreads) {
        maxNumberOfRealtimeUpdateThreads = maxThreads;
    }

    public static void setGarbageCollectionWakeupTimeInervalInMin(int wakeupInterval) {
        garbageCollectionWakeupTimeInervalInMin = wakeupInterval;
    }

    /**
     * Chooses the alive time on every call from HostDataUtil.isEMRepoless(), so the result follows
     * the current mode. With nothing configured, repoless mode returns 300000 ms and repository
     * mode 900000 ms.
     */
    public int getCacheAliveTime() {
        if(HostDataUtil.isEMRepoless()) {
            return cacheAliveTimeRepoless;
        } else {
            return cacheAliveTime;
        }
    }

    public int getRealtimeCacheMaxSize() {
        return realtimeCacheMaxSize;
    }

    /**
     * Returns the metric's override if one was set, else the instance default. Example: after
     * setMetricReatimeUpdateIntervalInMin("cpu", 5) with nothing configured, "cpu" yields 5 and
     * any other name yields 1.
     */
    public int getMetricReatimeUpdateIntervalInMin(String metricName) {
        // The cast relies on the map holding only Integer values, which holds because the private
        // map is written only by the per-metric setter.
        Integer interval = (Integer)metricRealtimeUpdateIntervalMap.get(metricName);
        if (interval != null) {
            return interval.intValue();
        }
        else {
            return metricRealtimeUpdateIntervalInMin;
        }
    }

    public static int getMaxNumberOfRealtimeUpdateThreads() {
        return maxNumberOfRealtimeUpdateThreads;
    }

    public static int getGarbageCollectionWakeupTimeInervalInMin() {
        return garbageCollectionWakeupTimeInervalInMin;
    }
}
