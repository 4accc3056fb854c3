/*
 * Holds one metric collection as a timestamp plus, for each metric key, a map from column name to
 * value. Values are added column by column or as a whole column map per key. Readers get copied
 * column maps, and clone copies each inner map, so callers cannot change a stored entry through
 * what they receive.
 */
package oracle.sysman.core.model.host.data.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds each entry of metrics.
 */
public class MetricCacheEntry implements Cloneable
{

  private static Log4jLogger logger              = Log4jLogger.getLogger(MetricCacheEntry.class);

  /**
   * Time of the collection this entry holds.
   */
  long                       collectionTimestamp = 0;
  /**
   * Maps each metric key to its own column-name-to-value map.
   */
  Map                        keyToValueMap       = null;


  public MetricCacheEntry(long timestamp)
  {
    this.collectionTimestamp = timestamp;
    this.keyToValueMap = new HashMap();
  }


  public void put(String key, String metricColName, String value)
  {
    // The column map for a key is created on its first value, so later columns for the same key
    // share that map.
    Map metricColValueMap = (Map) this.keyToValueMap.get(key);
    if (metricColValueMap == null)
    {
      metricColValueMap = new HashMap();
      this.keyToValueMap.put(key, metricColValueMap);
    }
    metricColValueMap.put(metricColName, value);
  }


  public void put(String key, Map columnNameValueMap)
  {
    // Replaces any existing column map for the key instead of merging into it.
    this.keyToValueMap.put(key, columnNameValueMap);
  }


  public long getCollectionTimeStamp()
  {
    return this.collectionTimestamp;
  }


  public Set getMetricKeys()
  {
    return this.keyToValueMap.keySet();
  }


  public Map getMetricColValue(String metrickey)
  {

    // Returns null for an unknown key; otherwise a shallow copy, so changes to the result do not
    // reach this entry.
    HashMap metricColValueMap = (HashMap) keyToValueMap.get(metrickey);
    if (metricColValueMap == null)
    {
      return null;
    }
    else
    {
      // return cloned one
      return (Map) (metricColValueMap).clone();
    }
  }


  @Override
  public Object clone()
  {
    MetricCacheEntry entry = null;
    try
    {
      entry = new MetricCacheEntry(this.collectionTimestamp);
      if (this.keyToValueMap != null)
      {

        // Each inner map is copied one level deep; the column value objects themselves are shared
        // with the source.
        Map keyToValueMapLocal = new HashMap();
        Set keySet = this.keyToValueMap.keySet();
        if (keySet != null)
        {
          Iterator keyIterator = keySet.iterator();
          while (keyIterator.hasNext())
          {
            String key = (String) keyIterator.next();
            HashMap actualValue = (HashMap) this.keyToValueMap.get(key);
            Map value = null;
            if (actualValue != null)
            {
              value = (Map) actualValue.clone();
            }
            keyToValueMapLocal.put(key, value);
          }
        }
        entry.keyToValueMap = keyToValueMapLocal;
      }
    }
    catch (Throwable t)
    {
      // A failure is logged rather than thrown, so the returned entry may lack the copied key map.
      logger.error("Exception in clone");
      logger.error(t, t);
    }
    return entry;
  }


  @Override
  public String toString()
  {
    return "MCE:" + this.collectionTimestamp + " dataMap: " + this.keyToValueMap + " ";

  }

}
