package oracle.sysman.core.model.tgtctls.common.hlevel.intg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.dataprovider.DataProvider;
import oracle.sysman.core.model.tgtctls.common.hlevel.DefaultHTree;
import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.core.model.tgtctls.common.repos.NamedTargetPropertyCMD;
import oracle.sysman.core.model.tgtctls.common.repos.TargetPropertyNameSupplier;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMRegistry;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * <b>CAVEAT EMPTOR</b>: Framework Private class
 * FOR FRAMEWORK INTERNAL USAGE ONLY
 * 
 * Class which contains functionality relating {@link EMRegistry} and data management, queries, etc.
 *
 */
public final class EMRegistryTools
{
  /**
   * Private, so the only instance is the one held in _instance; every other member is static.
   */
  private EMRegistryTools() {}

  /**
   * Fetches Singleton Instance of {@link EMRegistryTools}
   * @return instance
   */
  public static EMRegistryTools getInstance()
  {
    return _instance; 
  }

  /**
   * Retrieves data for a given data key.<p>
   * The data is first fetched from the cache and if it is not in the cache,
   * it is created and stored in the cache.
   * @param cache tree hierarchy data cache
   * @param datakey data key
   * @return data (not <B>NULL</B>)
   */
  public static Map<String,Object> getCacheData(Map<String,Map<String,Object>> cache,String datakey)
  {
    // An absent key gets a new empty map put into the cache, so each call leaves an entry behind
    // and later callers share that same map.
    Map<String,Object> data = cache.get(datakey);
    if (data==null)
    {
      data = new HashMap<String,Object>();
      cache.put(datakey,data);
    }
    return data;
  }

  /**
   * Retrieves data for a list of datakeys and stores the data in the given {@link DefaultHTree}'s cache
   * for the given datakeys.
   * @param tree tree hierarchy
   * @param datakeys data keys
   */
  public static void retrieveTargetData(DefaultHTree tree,String ...datakeys)
  {
    retrieveTargetData(tree,Arrays.asList(datakeys));
  }

  /**
   * Retrieves data for a list of datakeys and stores the data in the given {@link DefaultHTree}'s cache
   * for the given datakeys.
   * @param tree tree hierarchy
   * @param datakeys data keys
   */
  public static void retrieveTargetData(DefaultHTree tree,Collection<String> datakeys)
  {
    Map<String,Map<String,Object>> cache = tree.getCache();
    // Copied so that removing keys below never changes the caller's collection.
    List<String> keysToRetrieve = new ArrayList<String>(datakeys); 

    //Keep only target keys whose data has not been retrieved yet
    Iterator<String> keyIter = keysToRetrieve.iterator();
    while (keyIter.hasNext())
    {
      String key = keyIter.next();
      // Every key gets a cache entry from this lookup, including keys that are dropped next.
      Map<String,Object> data = getCacheData(cache,key);
      
      // A key is kept only when its datakey type is TARGET and its entry does not hold
      // RETRIEVED_KEY as true; all other keys are removed.
      if ((data!=null) && "TARGET".equals(TargetControlsStandards.extractDatakeyType(key)) && 
          !(Boolean.TRUE.equals(data.get(RETRIEVED_KEY))))
        continue;
      keyIter.remove();
    }
        
    // Nothing to query when every key is non-target or already retrieved.
    if (keysToRetrieve.isEmpty()) return;
    
    //preparing to do a data query
    List<String> propNames = new ArrayList<String>();
    List<EMRegistry> registries = tree.getRegistries();
    for (EMRegistry registry : registries)
      if (registry instanceof TargetPropertyNameSupplier)
      {
        TargetPropertyNameSupplier tpns = (TargetPropertyNameSupplier)registry;
        // Names are gathered from every registry that supplies them; duplicates across registries
        // are kept.
        Collections.addAll(propNames,tpns.getPropertyNames());
      }
    
    // Copy, so appending the property columns leaves the tree's own column list unchanged.
    List<ColumnMetadata> metadata = new ArrayList<ColumnMetadata>(tree.getColumnMetadata());
    for (String property : propNames) metadata.add(new NamedTargetPropertyCMD(property));

    List<String> targetGuids = DataProvider.getDataProvider().getTargetGuidsFromIds(keysToRetrieve);
    Map<String,Map<String,Object>> dataMap = DataProvider.getDataProvider().getData(targetGuids,metadata);
    if (dataMap==null)
    {
      // No key is marked as retrieved on this path, so a later call queries all of them again.
      m_log.warn("Data MAP Missing!",new Exception()); //NLS-AUDIT
    }
    else
    {
      for (String datakey : keysToRetrieve)
      {
        Map<String,Object> data = getCacheData(cache,datakey);
        Map<String,Object> addData = dataMap.get(datakey);
        if (addData==null)
          m_log.warn("Data Missing!  Cannot add to cache!",new Exception()); //NLS-AUDIT
        else
          data.putAll(addData);
        // Set after putAll so the flag wins even if the returned data holds the same key. It is
        // set even when the data was missing, so such a key is not queried again.
        data.put(RETRIEVED_KEY,true);
      }
    }
  }

  private static final EMRegistryTools _instance = new EMRegistryTools();

  private static final Log4jLogger m_log = Log4jLogger.getLogger(EMRegistryTools.class);

  /*
   * This is a key reserved for internal use.  
   * Generally responsible for determining if particular object in the metadata has been processed.
   * True means it has.
   */
  public static final String PROCESSED_KEY = "PROCESSED_EMRegistryTools";
  /**
   * Stored as Boolean true inside each cache entry, in the same map as the data columns.
   */
  public static final String RETRIEVED_KEY = "RETRIEVED_EMRegistryTools";
}
