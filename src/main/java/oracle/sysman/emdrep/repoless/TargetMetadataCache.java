/*
 * Caches per-target metadata keyed by target name and type. On a miss it derives the metadata from
 * the newest generic metadata of that type, obtained from RepolessTargetManager, and tailors it
 * with getMetadataForTgt. clearMetadataCache empties the whole cache.
 */
package oracle.sysman.emdrep.repoless;

import java.util.Hashtable;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class TargetMetadataCache
{
  private static Log4jLogger s_log = Log4jLogger.getLogger(TargetMetadataCache.class.getName());
  
  /**
   * Each Hashtable call is synchronized but get-then-put is not atomic, so concurrent misses for
   * one key may each compute metadata; the later put replaces the earlier.
   */
  private Hashtable<TargetKey, TargetMetadata>  m_cache;
  
  public TargetMetadataCache()
  {
    m_cache = new Hashtable<TargetKey, TargetMetadata>();
  }
  
  public TargetMetadata getTargetMetadata(TargetInstance target)
  {
    TargetKey key = new TargetKey(target.getName(), target.getType());
    TargetMetadata metadata = m_cache.get(key);
    if (metadata != null)
    {
      if (s_log.isInfoEnabled()) 
      {
        s_log.info("Found metadata in cache for target " + target.getName() + " " + target.getType());
      }
      
      return metadata;
    }
    
    //at this point, we need to get target metadata for this target and store in the cache
    RepolessTargetManager manager = RepolessTargetManager.getInstance();
    
    TargetMetadata gMetadata = manager.getNewestTargetMetadata(target.getType()); 
    // Nothing is cached for an unknown type, so every later call for it retries the lookup.
    if (gMetadata == null)
    {
      if (s_log.isInfoEnabled()) 
      {
        s_log.info("Did not find generic metadata type " + target.getType());
      }
      return null;
    }
    
    if (s_log.isInfoEnabled()) 
    {
      s_log.info("calculate  metadata for target " + target.getName() + " " + target.getType());
    }
    TargetMetadata sMetadata = gMetadata.getMetadataForTgt(target);
    
    // Hashtable accepts no null value, so this needs getMetadataForTgt to return non-null.
    m_cache.put(key, sMetadata);
    return sMetadata;
  }

  /*
   * method to clear all cached target metadata. 
   */
  public void clearMetadataCache()
  {
    if (s_log.isInfoEnabled())
    {
      s_log.info("clear metadata cache due to target cache change");
    }
    
    m_cache.clear();
  }

  
}
