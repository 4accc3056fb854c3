package oracle.sysman.core.model.host.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This is the Cache Manager for a given target_type instance. It handles
 * multiple target_name instances of this targetType.
 * 
 * 
 *  
 */
public class TargetCacheManager implements Runnable {
    
    // The target type handled by this manager
    private String                         mTargetType            = null;

    private Map                            mTargetNameCacheMap    = new HashMap();

    private TaskScheduler                  mScheduler;

    private volatile boolean               mUnderShutDown         = false;
    /**
     * This list is only appended to. Lookups scan it linearly.
     */
    private List                           mCompositeKeyMetricList = new ArrayList(); // contains the metrics that need composite keys


    private static Log4jLogger             logger                 = Log4jLogger.getLogger(TargetCacheManager.class);


    /**
     * Accept the target_type associated with this TargetCacheManager object
     *  
     */
    public TargetCacheManager(String targetType) {
      mTargetType = targetType;
      if( logger.isDebugEnabled() ) {
        logger.debug("Number of thread for scheduler: "+TargetCacheProps.getMaxNumberOfRealtimeUpdateThreads());
      }
      // Each manager owns one scheduler, which is shared by every TargetCache it creates. Its
      // thread count comes from the static props.
      mScheduler = new TaskScheduler(TargetCacheProps.getMaxNumberOfRealtimeUpdateThreads());

      //Start the garbage collector thread
      Thread cacheGarabgeCollector = new Thread(this);
      cacheGarabgeCollector.setName("HostCM_GCThread");
      cacheGarabgeCollector.start();
    }
    
    /**
     * Builds the caches of the given metrics for the target in the background.
     * 
     *
     */
    public void buildCacheBackGround(String targetName, String[] metricNames)
      throws HostDataException {
      if(!validateMetricDetails(targetName, metricNames)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      cache.buildCacheBackGround(metricNames);
    }
    
    /**
    * Shuts down the scheduler and every target cache
    */
    public void shutdown() {
      if( logger.isDebugEnabled() ) {
        logger.debug("Start shutdown");
      }
      // The flag is set first, so the collector loop exits after its current sleep instead of
      // scanning caches that are shutting down.
      mUnderShutDown = true; // set the identifier
      // The scheduler is stopped before the caches, so no realtime update is started on a cache
      // during its shutdown.
      mScheduler.shutdown(); 
      
     //shut down each TargetCache
      Collection targetCacheList;
      synchronized(this) {
        targetCacheList = new ArrayList(mTargetNameCacheMap.values());
      }
      Iterator iter = targetCacheList.iterator(); 
      while(iter.hasNext()) {
         TargetCache targetCache = (TargetCache)iter.next();
         try {
            targetCache.shutdown();
         } catch(Throwable t) {            
            logger.warn("Exception in targetCache shutdown. Just ignore");
            logger.error(t, t);
         }
      }
      
      if( logger.isDebugEnabled() ) {
        logger.debug("End shutdown");
      }      
    }
    
    public boolean isUnderShutDown(){
      return mUnderShutDown;    
    }
    
    
    /**
     * This is to get all the metric collect data for a Metric from the Cache 
     * By default it will return you ALL the data without any Filter on keys 
     * in repository.
     * @param metricName
     * @param metricColumns
     * @return returns the queried data results from the cacheData - List of list
     */
    public List<List> getAllData(int pageName, String targetName, String metricName, String[] metricColumns)
      throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getAllData(pageName, metricName, metricColumns);
    }
    
    /*
    * This is to get all the metric collect data for a Metric from the Cache 
    * By default it will return you ALL the data without any Filter on keys 
    * in repository.
    * @param metricName
    * @param metricColumns
    * @return returns the queried data results from the cacheData - List of list
    */
    public List<List> getAllData(int pageName, String targetName, String metricName, 
                            String[] metricColumns, Map keyData) 
      throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getAllData(pageName, metricName, metricColumns, keyData);
    }    
    
    /**
     * This is to get the metric collect data for last duration    
     * @param metricName
     * @param metricColumns
     * @param duration - last duration till now -- it is [hour]< now
     * @return returns the queried data results from the cacheData >= time
     */
     public List<List> getLastDurationData(int pageName, String targetName, String metricName, 
                            String[] metricColumns, int duration)
       throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getLastDurationData(pageName, metricName, metricColumns, duration);
     }

    /**
     * This is to get the metric collect data for last duration    
     * @param metricName
     * @param metricColumns
     * @param duration - last duration till now -- it is [hour]< now
     * @return returns the queried data results from the cacheData >= time
     */
     public List<List> getLastDurationData(int pageName, String targetName, String metricName, 
                            String[] metricColumns, Map keyData, int duration)
       throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getLastDurationData(pageName, metricName, metricColumns, keyData, duration);
     }
     
    /**
     * This is to get the latest collect data 
     * @param metricName
     * @param metricColumns
     * @return returns the queried data results from the cacheData
     */
     public List<Map> getLatestData(String targetName, String metricName, String[] metricColumns)
     throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getLatestData(metricName, metricColumns);
     }

    /**
     * This is to get the latest collect data for the specified keys 
     * @param metricName
     * @param metricColumns
     * @param keys
     * @return returns the queried data results from the cacheData
     */
     public List<Map> getLatestData(String targetName, String metricName, 
                                    String[] metricColumns, Map keys)
       throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getLatestData(metricName, metricColumns, keys);
     }    
     
    /**
    * This is to get the collect data for the specified time period
    * @param metricName
    * @param metricColumns
    * @param fromTime - timeperiod from 
    * @param toTime - timeperiod to 
    * @return returns the queried data results from the cacheData -- List of MetricCacheEntry
    */
    public List<MetricCacheEntry> getTimePeriodData(String targetName, String metricName,
                                 String[] metricColumns, long fromTime, long toTime)
      throws HostDataException {
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getTimePeriodData(metricName, metricColumns, fromTime, toTime);
    }     


    /*
    * This will get the current targetCacheProps object
    */
    public TargetCacheProps getTargetCacheProps(String targetName){
     // Looking up props goes through getCache. It therefore creates the target cache if needed and
     // counts as an access.
     TargetCache cache = getCache(targetName);
     return cache.getTargetCacheProps();
    }

    /**
    * This is to get the column name value Map for the keyName specified
    * @param metricName
    * @param key
    * @return returns the queried data results from the cacheData -- for a specified keyName
    */
    public Map getKeyColumnNameValueMap(String targetName, String metricName, String key) 
      throws HostDataException{
      if(!validateMetricDetails(targetName, metricName)){
        throw new HostDataException("Insufficient Input Data");        
      }
      
      TargetCache cache = getCache(targetName);
      return cache.getKeyColumnNameValueMap(metricName, key);
     }
    
    /*
    * This will return the keycolumn names for the MetricCache expected schema
    */
    public String[] getKeyColumnNames(String targetName, String metricName) 
      throws HostDataException {
         if(!validateMetricDetails(targetName, metricName)){
           throw new HostDataException("Insufficient Input Data");        
       }

      TargetCache cache = getCache(targetName);
      return cache.getKeyColumnNames(metricName);
    }
    
    /*
    * This is to get the timezone for the target
    * if this is the first time, then get it and save it
    */
    public String getTargetTimezone( String targetName )
      throws HostDataException {
      // Only a null name is rejected here. An empty name still creates a target cache.
      if(targetName == null){
        logger.error("Insufficient data: targetName is null");
        throw new HostDataException("Insufficient Input Data");
      }      

      TargetCache cache = getCache(targetName);
      return cache.getTargetTimezone();
    }
    
    /*
    * This is to verify whether this metric needs composite Key or not
    */
    public boolean needsCompositeKey(String metricName) {  
      boolean isComp = false;
      // search for its in compstie key list
      // Only if there are composite keys
      if(mCompositeKeyMetricList != null) {
        for( int k = 0; k < mCompositeKeyMetricList.size(); k++){
          // equals is called on the list element, so a null metricName simply returns false.
          if(((String)mCompositeKeyMetricList.get(k)).equals(metricName)){
            isComp = true; // found it - break
            break;
          }
        }
      }
      
      if(logger.isDebugEnabled()) {
         logger.debug("returning needsCompositeKey " + isComp + " for " + metricName);
      }
      return isComp;
    }
    
    /*
    * This will add the compositeKeyMetric for this targetType - can have more than one for the targetType
    */
    public void addCompositeKeyMetric(String metricName) {
     mCompositeKeyMetricList.add(metricName);
    }
    
     
    // This tells me if there is one or more metrics of the targetType
    // that need composite key
    public boolean needsCompositeKey() {
      boolean value = false;
      if( mCompositeKeyMetricList.size() > 0){
        value = true;
      }
      if(logger.isDebugEnabled()) {
       logger.debug("Returning needsCompositeKey " + value + " for targetType: " + mTargetType);
      }   
      return value;
    }
    
    /**
     * It checks cache items are eligible for GC.
     * It gets released, if they are eligible.
     */
    @Override
    public void run() {
      while(!mUnderShutDown) {
        try {
          try  {
          // The value is passed to Thread.sleep, which takes milliseconds. An interrupt is logged
          // and the scan proceeds early.
          Thread.sleep(TargetCacheProps.getGarbageCollectionWakeupTimeInervalInMin());
          }catch(Exception e) {
            logger.warn(e, e);
          }

          // This uses the same lock as the synchronized getCache. No target can be created or
          // touched while a scan is in progress.
          synchronized(this) {
            Set targetNames = null;
            targetNames = mTargetNameCacheMap.keySet();
          
          Iterator iterator = targetNames.iterator();
          List removeList = new ArrayList();
          while(iterator.hasNext()) {
            String targetName = (String)iterator.next();
            if(logger.isDebugEnabled()) {
               logger.debug("Checking for garbage collection of " + 
                targetName + ":" + mTargetType); 
            }
            // garbageCollect also releases and removes the target's eligible metric caches, even
            // when the target itself is kept.
            if(((TargetCache)mTargetNameCacheMap.get(targetName)).garbageCollect()) {
              if(logger.isDebugEnabled()) {
                logger.debug("Adding to removeList the target cache instance ..." 
                  + targetName + ":" + mTargetType);                  
              }
              removeList.add(targetName);
            }
          }
          
          // Remove targets from the mTargetNameCacheMap, if target is 
          // no longer being used.
          Iterator removeIterator = removeList.iterator();
          while(removeIterator.hasNext()) {
            String removeKey = (String)removeIterator.next();
            TargetCache targetCache = (TargetCache)mTargetNameCacheMap.get(removeKey);
            
            // An empty target cache always reports collectable. This idle-time check is what keeps
            // a recently used target, such as a new one, in the map.
            if (targetCache.isEligibleForGarbageCheck()) {
              // double check
              mTargetNameCacheMap.remove(removeKey);
            }
            if(logger.isDebugEnabled()) {
              logger.debug("Removed from the cache map: " + removeKey);
            }
          }
          }
          
          if(logger.isDebugEnabled()) {
            synchronized(this) {
              logger.debug("Current targetCacheMap: " + mTargetNameCacheMap);
            }
          }
        }
        catch(Throwable t) {
          logger.debug("Exception occured in Cache garabage collection thread"
                          + "..but ignoring the exception and contiueing...");
          logger.debug(t, t);
        }
      }
    }

    
    /**
     * Gets or creates a cache for the target_name
     *  
     */
    private synchronized TargetCache getCache(String targetName) {

        if (mTargetNameCacheMap.get(targetName) == null) {
            // No cache found - create then
            if( logger.isDebugEnabled() ) {
              logger.debug("No cache found for : "+targetName+" adding one");
            }
            // Every public lookup creates the target cache on first use. The access time is
            // refreshed under the same lock that the collector holds.
            mTargetNameCacheMap.put(targetName, new TargetCache(this, targetName, mTargetType, mScheduler));
        }
        TargetCache targetCache = (TargetCache)mTargetNameCacheMap.get(targetName); 
        targetCache.updateAccessTimestamp();       
        return targetCache;
    }

    
    /*
    * Returns true if there is TargeName and TargetType ELSE FALSE
    */
    private boolean validateTargetDetails(String targetName, String targetType){
      boolean isValid = false;
      if(targetName !=  null && !targetName.equals("") &&
          targetType !=  null && !targetType.equals("")){
        isValid = true;
      }
      else {
       logger.warn("Either TargetName or TargetType is null targetName : " 
         + targetName + " targetType: " + targetType);      
      }  
      
      return isValid;    
    }    
    /*
    * Returns true if there is TargeName and MetricName ELSE FALSE
    */
    private boolean validateMetricDetails(String targetName, String metricName){
      boolean isValid = false;
      if(targetName !=  null && !targetName.equals("") &&
          metricName !=  null && !metricName.equals("")){
        isValid = true;
      }
      else {
       logger.warn("Either TargetName or MetricName is either null or empty. " 
         + " targetName : " + targetName + " metricName: " + metricName);      
      }  
      
      return isValid;    
    }        
    
    /*
    * Returns true if there is TargeName and MetricName ELSE FALSE
    */
    private boolean validateMetricDetails(String targetName, String[] metricName){
      // Only the target name and the array reference are checked. An empty array or null elements
      // pass this check.
      boolean isValid = false;
      if(targetName !=  null && !targetName.equals("") &&
          metricName !=  null){
        isValid = true;
      }
      else {
       logger.warn("Either TargetName or MetricName is either null or empty. " 
         + " targetName : " + targetName + " metricName: " + metricName);      
      }  
      
      return isValid;    
    } 
}
