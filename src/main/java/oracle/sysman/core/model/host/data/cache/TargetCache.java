package oracle.sysman.core.model.host.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
* Cache for a specific target
*
**/
public class TargetCache 
{
    private String                                   mTargetName;
    private String                                   mTargetType;
    private Map                                      mMetricCacheMap     = new HashMap();
    private TaskScheduler                            mScheduler;
    private TargetCacheProps                         mTargetCacheProps;
    private long                                     mLastAccessTime     = System.currentTimeMillis();
    private EMSecurityContext                        mSecurityContext    = null;
    private TargetCompositeKeys                      mTargetCompositeKeyCache = null;
    private TargetCacheManager                   mTargetCacheManager = null;
    private String             mTargetTimeZone = null;
    
    
    /**
     * Read by the manager's collector thread to decide eviction. It starts at construction time so
     * a new, never-accessed cache is not evicted on the first check.
     */
    private static Log4jLogger logger              = Log4jLogger.getLogger(TargetCache.class);

    // Constructor    
    public TargetCache(TargetCacheManager tManager, String targetName, String targetType, 
        TaskScheduler scheduler)
    {
        // use target names to drive all of this cache
        mTargetCacheManager = tManager;
        mTargetName = targetName;
        mTargetType = targetType;
        mScheduler = scheduler;
        mTargetCacheProps = new TargetCacheProps();
        //keep the current security context in repository-less mode
        if (HostDataUtil.isEMRepoless()) {
          // The context is captured only in repository-less mode. Otherwise it stays null, and
          // getSecurityContext returns null.
          mSecurityContext = EMSecurityContext.getSecurityContext();
          if( logger.isDebugEnabled() ) {
            logger.debug("Security Context: "+mSecurityContext);
          }
        }
        // Create only one instance of the composite key cache for this target
        mTargetCompositeKeyCache = new TargetCompositeKeys(mTargetType, mTargetName);
    }
    
    /**
    * Builds the MetricCache for each metric that is not cached yet,
    * each one in its own background thread.
    */
    
    public void buildCacheBackGround(String[] metricName) throws HostDataException {
      if( logger.isDebugEnabled() ) {
        logger.debug("Start  buildCacheBackGround " + mTargetName);
      }
      
      // A null array is rejected. An empty array is accepted and starts no threads.
      if(metricName == null){
        logger.error("metricName array is null");
        throw new HostDataException("Insufficient Input, metricName array is null");              
      }

      for(int k = 0; k < metricName.length; k++){
        // A background thread is started only for metrics that have no cache at the time of this
        // check. Metrics that already have a cache are skipped.
        if (getMetricCache(metricName[k]) == null) {
          //create a thread to parallelize MetricCache construction
          Thread metricCacheThread = new Thread(new MetricCacheThread(this, metricName[k], 
                                                                        EMSecurityContext.getSecurityContext())
                                               );          
          metricCacheThread.start();
        } else {
          if( logger.isDebugEnabled() ) {
            logger.debug("MetricCache already exists for :"+metricName[k]);
          }          
        }       
      }      
      
      if( logger.isDebugEnabled() ) {
        logger.debug("End buildCacheBackGround " + mTargetName);
      }   
    }
    

    
    public void shutdown() {      
      if( logger.isDebugEnabled() ) {
        logger.debug("Start shutdown");
      } 
      
      //shut down each MetricCache
      Collection metricCacheList;
      synchronized(mMetricCacheMap) {
        metricCacheList = new ArrayList(mMetricCacheMap.values());
      }
      Iterator iter = metricCacheList.iterator(); 
      while(iter.hasNext()) {
         MetricCache metricCache = (MetricCache)iter.next();
         // Each metric cache is shut down on its own, so one failure does not stop the remaining
         // caches from shutting down.
         try {
           metricCache.shutdown();
         } catch(Throwable t) {
           logger.warn("Exception in metricCache shutdown. Just ignore");
           logger.warn(t, t);
         }
      }

      if( logger.isDebugEnabled() ) {
        logger.debug("End shutdown");
      }        
    }

    
    //get the properties specific to the TargetCache    
    public TargetCacheProps getTargetCacheProps() {
      return mTargetCacheProps;      
    }
    
    /**
    * This will create the MetricCache for the metric, build its data
    * and schedule it with the scheduler for realtime updates.
    */
    public void buildCache(String metricName) throws HostDataException {
      if( logger.isDebugEnabled() ) {
        logger.debug("Start buildCache");
      }      
       // The refresh time is in seconds and is stored in whole minutes. Integer division
       // truncates, so 90 s gives 1 min and anything under 60 s gives 0.
       int refreshTime = HostDataUtil.getRefreshTimeInSec(mTargetType, mTargetName);
       //set the refresh time for the targetcacheprops
       mTargetCacheProps.setRealtimeUpdateIntervalInMin(refreshTime/60);
       if( logger.isDebugEnabled() ) {
        logger.debug("realtime refreshtime in secs: "+refreshTime);
       } 
       
       MetricCache metricCache = null;
       // first create the MetricCache for this metric
        metricCache = new MetricCache(mTargetCacheManager, this, mTargetName, mTargetType, metricName, 
                                      mTargetCacheProps, mTargetCompositeKeyCache);
       
       //now build the data cache for this metric
       metricCache.buildCache();                      
       
       //store the cache and schedule it for further realtime updates
       synchronized(mMetricCacheMap) {
         mMetricCacheMap.put(metricName, metricCache);
       }
       if( logger.isDebugEnabled() ) {
        logger.debug("Refreshtime setting to scheduler for metric: "+metricName+":"+mTargetCacheProps.getMetricReatimeUpdateIntervalInMin(metricName));
       }             
       // The interval is converted from minutes to milliseconds; for example, 5 min * 60 * 1000 =
       // 300000 ms. The handle is kept on the metric cache so it can be unscheduled later.
       metricCache.setScheduledEntry(mScheduler.schedule(metricCache, (mTargetCacheProps.getMetricReatimeUpdateIntervalInMin(metricName)*60*1000), 
                                                            (mTargetCacheProps.getMetricReatimeUpdateIntervalInMin(metricName)*60*1000)));                
       
       if( logger.isDebugEnabled() ) {
        logger.debug("End buildCache");
       }                               
    }
    

    /**
    * This will build the key data for this target based on the metric list.
    */
    public synchronized void buildTargetCompositeKeyCache() throws HostDataException {
     //check if there are any metrics that have composite key
     if(!mTargetCacheManager.needsCompositeKey())
       return; // no composite keys - return
        // now build the cache
        mTargetCompositeKeyCache.buildCompositeKeyCache();       
    }
    
    /*
    * Get the composite Key cache
    */
    public synchronized TargetCompositeKeys getTargetCompositeKeyCache(){
      return mTargetCompositeKeyCache;    
    }

    // Get the security Context         
    public EMSecurityContext getSecurityContext() {
     return mSecurityContext;
    }

    
    /**
    * This is to get all the metric collect data for a Metric from the Cache 
    * By default it will return you ALL the data without any Filter on keys 
    * in repository.
    * @param metricName
    * @param metricColumns
    * @return returns the queried data results from the cacheData
    */
    public List<List> getAllData(int pageName, String metricName, String[] metricColumns) 
      throws HostDataException {      
      MetricCache metricCache = getCache(metricName);
      return metricCache.getAllData(pageName, metricColumns);
    } 
    
    /**
     * This is to get all the metric collect data for a Metric with target having key-name. 
     * By default it will return you ALL the data without any Filter on keys in repository.
     * @param metricName
     * @param metricColumns
     * @return returns the queried data results from the cacheData
     */
     public List<List> getAllData(int pageName, String metricName, String[] metricColumns, Map keyData) 
       throws HostDataException {      
       MetricCache metricCache = getCache(metricName);
       return metricCache.getAllData(pageName, metricColumns, keyData);
     } 
     
    /**
    * This is to get the metric collect data for last duration  
    * @param metricName
    * @param metricColumns
    * @param duration - last duration changed -- it is >= time
    * @return returns the queried data results from the cacheData >= time
    */
    public List<List> getLastDurationData(int pageName, String metricName, String[] metricColumns, int duration) 
      throws HostDataException {
      MetricCache metricCache = getCache(metricName);
      return metricCache.getLastDurationData(pageName, metricColumns, duration);
    }

    /**
     * This is to get the metric collect data for last duration for specified keyData
     * @param metricName
     * @param metricColumns
     * @param duration - last duration changed -- it is >= time
    * @return returns the queried data results from the cacheData >= time
     */
     public List getLastDurationData(int pageName, String metricName, String[] metricColumns, Map keyData, int duration) 
       throws HostDataException {
       MetricCache metricCache = getCache(metricName);
       return metricCache.getLastDurationData(pageName, metricColumns, keyData, duration);
     }
    
    /**
    * This is to get the latest collect data 
    * @param metricName
    * @param metricColumns
    * @return returns the queried data results from the cacheData -- List of Maps with
       Column name to value mapping. One Map per row
    */
    public List<Map> getLatestData(String metricName, String[] metricColumns)
      throws HostDataException {
      MetricCache metricCache = getCache(metricName);
      return metricCache.getLatestData(metricColumns);
    }

    /**
     * This is to get the latest collect data for the specified keys
     * @param metricName
     * @param metricColumns
     * @param keys 
    * @return returns the queried data results from the cacheData -- List of Maps with
       Column name to value mapping. One Map per row
     */
     public List<Map> getLatestData(String metricName, String[] metricColumns, Map keys)
       throws HostDataException {
       MetricCache metricCache = getCache(metricName);
       return metricCache.getLatestData(metricColumns, keys);
     }    
     
    /**
    * This is to get the collect data for the specified time period
    * @param metricName
    * @param metricColumns
    * @param fromTime - timeperiod from 
    * @param toTime - timeperiod to 
    * @return returns the queried data results from the cacheData -- List of MetricCacheEntry
    */
    public List<MetricCacheEntry> getTimePeriodData(String metricName, String[] metricColumns, long fromTime, long toTime)
      throws HostDataException {
      MetricCache metricCache = getCache(metricName);
      return metricCache.getTimePeriodData(metricColumns, fromTime, toTime);
    }    

    /**
    * This will get the MetricCache for this TargetCache for the specified target/metric 
    * If the MetricCache does not exist, then it is created:
    * In this MetricCache, you will get all the results from the cacheData -- List of Maps 
    * with
    * Column name to value mapping.
    */
    public MetricCache getCache(String metricName) throws HostDataException {
      // refresh the security context in repository-less mode only
      if(HostDataUtil.isEMRepoless()){
        if( logger.isDebugEnabled() ) {
          logger.debug("Security Context before changed: "+mSecurityContext);
        }
        // In repository-less mode, each call replaces the stored context with the calling thread's
        // context. The last caller's context wins.
        synchronized(this) {
          mSecurityContext = EMSecurityContext.getSecurityContext();
        }
        if( logger.isDebugEnabled() ) {
          logger.debug("Security Context after changed: "+mSecurityContext);
        }

      }
      
      // The check and the build run under the same map lock. Concurrent callers therefore create
      // at most one MetricCache per metric through this path.
      synchronized(mMetricCacheMap){
        //check existing metricCache for this metric first in TargetCache Map 
        if(getMetricCache(metricName) == null) {
          // No cache found - create then
          if( logger.isDebugEnabled() ) {
            logger.debug("No cache found for "+mTargetName+":"+metricName+" adding one");
          }              
          buildCache(metricName);        
        }
      }
      // Returns the cache built above, or the existing one; it is null only if it was removed
      // after the lock was released.
      return (MetricCache)mMetricCacheMap.get(metricName);
    }
    
    /*
    * This will get the MetricCache from the cache map. If not null - return it
    * Else just return null
    */
    public MetricCache getMetricCache(String metricName){
      MetricCache cache;
      synchronized(mMetricCacheMap){
        cache = (MetricCache)mMetricCacheMap.get(metricName);
      }
      return cache;
    }
    
    /**
    * This is to get the column name value Map for the keyName specified
    * @param metricName
    * @param keyName
    * @return returns the queried data results from the cacheData -- for a specified keyName
    */
    public Map getKeyColumnNameValueMap(String metricName, String keyName)
      throws HostDataException {
      MetricCache metricCache = getCache(metricName);
      return metricCache.getKeyColumnNameValueMap(keyName);
    }    
    
    /*
    *  this is to get the timezone for the target, looked up once and then kept
    */
    public String getTargetTimezone() throws HostDataException {
      // The lookup is done once and then reused. If the lookup returns null, it is retried on the
      // next call.
      if(mTargetTimeZone == null){
        mTargetTimeZone =  HostDataUtil.getTargetTimeZone(mTargetName, mTargetType);
      }
      return mTargetTimeZone;
    }
    /*
    * This is to get the Key column names for the MetricCache fetched based on the metricName
*/    
    public String[] getKeyColumnNames(String metricName)
      throws HostDataException {
      MetricCache metricCache = getCache(metricName);
      return metricCache.getKeyColumnNames();
    }
      
    public boolean isEligibleForGarbageCheck() {
      
      // Get the Current time 
      long currentTime = System.currentTimeMillis(); 
      
      // The alive time is compared with a millisecond difference. For example, a last access at
      // 1000 and now at 61000 gives 60000, which is eligible if the alive time is 60000 or less.
      if( (currentTime - mLastAccessTime)
         >= mTargetCacheProps.getCacheAliveTime() ) {
        return true;
      }
    
      return false;
    } 
    
    public void updateAccessTimestamp(){
      if(logger.isDebugEnabled()) {
        logger.debug("Start updatedAccessTimestamp");
      }
      // Called from the manager on every cache lookup. This resets the idle clock used by
      // isEligibleForGarbageCheck.
      mLastAccessTime = System.currentTimeMillis();
      if(logger.isDebugEnabled()) {
          logger.debug("End updatedAccessTimestamp:" + mLastAccessTime + " mTargetName + " + mTargetName);
        }

    }
    
    /**
     * It checks cache items are eligible for GC.
     * It gets released, if they are eligible.
     */
    public boolean garbageCollect() { 
      if(logger.isInfoEnabled()) {
        logger.info("start garbageCollect() " + mTargetName + ":" + mTargetType);
      }
      // This stays true for an empty map, so a target with no metric caches always reports itself
      // collectable.
      boolean isTargetEligibleForGarbage = true;
      synchronized(mMetricCacheMap) {
        Set targetNames = mMetricCacheMap.keySet();
        Iterator iterator = targetNames.iterator();
        // Keys are gathered first and removed after the loop. Removing from the HashMap while
        // iterating its key set would throw ConcurrentModificationException.
        List removeList = new ArrayList();
        while(iterator.hasNext()) {
          String metricName = (String)iterator.next();
          MetricCache metricCache = (MetricCache)mMetricCacheMap.get(metricName);
          if(logger.isDebugEnabled()) {
             logger.debug("Checking for Garbage Collection for metricCache: " + metricName
               +   " targetName:"+ mTargetName);
          }
          // Resources are released before the entry is dropped from the map. A cache that is not
          // eligible makes the whole target non-collectable.
          if(metricCache.eligibleForGarbage()) {
              metricCache.releaseResources();
              if(logger.isDebugEnabled()) {
                logger.debug("Garbage collection completed metricName " + metricName
                    + " targetName: " + mTargetName);
              }
              removeList.add(metricName);
          }
          else {
            isTargetEligibleForGarbage = false;
          }
        } // end of while loop
        
        // Remove collected metrics from the mMetricCacheMap
        Iterator removeIterator = removeList.iterator();
        while(removeIterator.hasNext()) {
          String removeKey = (String)removeIterator.next();
          mMetricCacheMap.remove(removeKey);
          if(logger.isDebugEnabled()) {
            logger.debug("Removed from the cache map: " + removeKey);
          }
        }
      }
      
      if(logger.isInfoEnabled()) {
        logger.info("end garbageCollect() isTargetEligibleForGarbage " + isTargetEligibleForGarbage
        + " Current MetricCache Map:  " + mMetricCacheMap);
      }
      // true only if every metric cache of this target was collected
      return isTargetEligibleForGarbage;
    }
    
    @Override
    public String toString() {
      return ("[" + mTargetName + "," + mTargetType + "]" );
    }


  /**
   * This tells me whether the target needs composite key
   *  
   */
  public boolean needsCompositeKey(String metricName) {   
    return mTargetCacheManager.needsCompositeKey(metricName);
  }
    
}
