/*
 * Loads one target's history for one metric from the repository on a background thread and fills a
 * list supplied by the caller with one MetricCacheEntry per timestamp. run may first sleep, then
 * calls buildRepositoryCache, asks the MetricCache to rebuild its composite-key cache, and marks
 * which part of the history was built. buildRepositoryCache chooses the day, hour and raw queries
 * by mode, binds the time bounds and folds the sorted rows into per-timestamp, per-key column
 * maps. It merges in string values from constructStringValuesMap as it goes. Results and errors
 * stay in plain fields, so callers should read the getters only after the thread has ended, for
 * example after join.
 */
package oracle.sysman.core.model.host.data.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleResultSet;
import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class BuildRepoCacheThread
  extends Thread
{  
	
  /**
   * Mode selectors for mWhatData: ALL_DATA reads day, hour and raw data, ONLY_HISTORICAL_RAW_DATA
   * reads only raw rows, and ONLY_HISTORICAL_OTHER_DATA reads only day and hour rollups. Any other
   * value makes buildRepositoryCache record an error and return -1.
   */
  final public static int ALL_DATA = 100;
  final public static int ONLY_HISTORICAL_RAW_DATA = 200;
  final public static int ONLY_HISTORICAL_OTHER_DATA = 300;
  private MetricCache mMetricCache;
  /**
   * The caller's own list, filled in place in ascending timestamp order; run clears it on any
   * failure, so the caller never keeps a partial fill.
   */
  private ArrayList mRepositoryCache;
  /**
   * Milliseconds of the last row read, or -1 when there were no rows or the mode was invalid.
   */
  private long mLastTimeStampRetrieved;
  /**
   * Set for a HostDataException or an invalid mode; stays null when some other Throwable ends run.
   */
  private HostDataException mHostDataException = null;
  /**
   * Maps a key value to a map of metric column to string value. When the caller passes null, it is
   * built from mgmt_string_metric_history during buildRepositoryCache.
   */
  private Map mStringValuesMap = null;
  private int mWhatData;
  

  /**
   * Exclusive upper bound, in epoch milliseconds, for hour rollups in ONLY_HISTORICAL_OTHER_DATA
   * mode.
   */
  private long mLatestHrDataPoint = -1;
  /**
   * In ALL_DATA mode this is the exclusive upper bound of raw collection timestamps; in
   * ONLY_HISTORICAL_RAW_DATA mode it is bound as the inclusive lower bound.
   */
  private long mLatestRawDataPointToBeRead = Long.MAX_VALUE;
  /**
   * Set only in ONLY_HISTORICAL_RAW_DATA mode from the first row, which is the oldest because rows
   * are sorted ascending; otherwise it stays -1.
   */
  private long mOldestRawTimestamp = -1;  
  private static Log4jLogger logger =
    Log4jLogger.getLogger(BuildRepoCacheThread.class);

  /**
   * constructor 
   * 
   * @param whatData
   * @param metricCache
   * @param result
   * @param latestRawDataTimestamp
   * @param stringValuesMap
   * @param latestHrData
   */
  
  public BuildRepoCacheThread(int whatData,MetricCache metricCache, ArrayList result, long latestRawDataTimestamp,
      Map stringValuesMap, long latestHrData)
  {
    if (logger.isDebugEnabled()) 
    {
      logger.debug("constructor" + 
                   " whatData: " + whatData + 
                   " metricCache: " + metricCache + 
                   " result: " + result + 
                   " latestRawDataTimestamp: " + latestRawDataTimestamp + 
                   " mStringValuesMap: " + stringValuesMap +
                   " latestHrData: " + latestHrData);
    }
    mMetricCache = metricCache;
    mRepositoryCache = result;
    mStringValuesMap = stringValuesMap;
    mWhatData = whatData;
    mLatestHrDataPoint = latestHrData;
    mLatestRawDataPointToBeRead = latestRawDataTimestamp;
  }
  
  /**
   * Timing fields are written only when HostDataUtil.PERF_MEASURE_MODE is on and are printed at
   * the end of run; count is the number of rows the main query returned.
   */
  long executeQEnd;
  long executeQStart;
  long buildRepoIntProcStart;
  long buildRepoIntProcEnd;
  long runStart;
  long runEnd;
  long mAddStringValueStart;
  long mAddStringValueEnd;
  long mConstructStringValueMapStart;
  long mConstructStringValueMapEnd;
  long mGetMetricCacheTPEnd;
  int count;
  
  /**
   * Never lets an exception escape: a HostDataException is kept for getHostException, and every
   * failure clears the result list.
   */
  public void run()
  {
    try
    {    
      // begin and end are paired through try/finally, so the perf section is closed even if the
      // sleep is interrupted.
      if (PerfLog.isEnabled())
        PerfLog.begin("HOSTMON: BuildRepoCacheThread: Time taken for Sleep()");
      try
      {
       // Waits five seconds only for threads whose name starts with HOST_CACHE_BG and only for the
       // Load or Processes metrics, compared ignoring case. An interrupt reaches the Throwable
       // handler, which clears the result.
       if(getName().startsWith("HOST_CACHE_BG") && 
           (mMetricCache.getMetricName().equalsIgnoreCase("Load") || mMetricCache.getMetricName().equalsIgnoreCase("Processes")))
       {
        Thread.sleep(5000);
       }
      }
      finally
      {
        if (PerfLog.isEnabled())
          PerfLog.end();
      }
      
      if(HostDataUtil.PERF_MEASURE_MODE) runStart = System.currentTimeMillis();
      mLastTimeStampRetrieved = buildRepositoryCache();
      // This runs after every return from buildRepositoryCache, including one with no rows or an
      // unknown mWhatData.
      mMetricCache.buildTargetCompositeKeyCache();
      // ONLY_HISTORICAL_RAW_DATA sets neither flag, and the flags are set even when no rows were
      // found.
      if(mWhatData == ONLY_HISTORICAL_OTHER_DATA)
      {
        mMetricCache.setHistoricalOtherBuilt(true);
      }
      else if(mWhatData == ALL_DATA)
      {
        mMetricCache.setHistoricalRawBuilt(true);
      }
      if(HostDataUtil.PERF_MEASURE_MODE) runEnd = System.currentTimeMillis();
      // Timings are logged at error level so they appear without debug logging.
      if(HostDataUtil.PERF_MEASURE_MODE)
      {
       logger.error("Number of entries " + count);
       logger.error("RUN TIME: " + (runEnd - runStart));
       logger.error("BUILD REPO QUERY : " + (executeQEnd - executeQStart));
       logger.error("BUILD REPO INT PROCESS: " + (buildRepoIntProcEnd - buildRepoIntProcStart));
       logger.error("CONSTRUCT String Value: " + (mConstructStringValueMapEnd - mConstructStringValueMapStart));
       logger.error("ADD String Value: " + (mAddStringValueEnd - mAddStringValueStart));
      }

    }
    catch (HostDataException hostEx)
    {
      mHostDataException = hostEx;
      logger.error("HostDataException occured during buildRepositoryCache");
      emptyResult();
    }
    catch (Throwable t)
    {
      // This path leaves mHostDataException null, so after such a failure the caller sees an empty
      // list and a null getHostException.
      logger.error("Exception occured during buildRepositoryCache");
      logger.error(t, t);
      emptyResult();
    }
  }

  /**
   * clears the entries of mRepositoryCache
   */
  private void emptyResult()
  {
    if(mRepositoryCache == null)
      return;
    mRepositoryCache.clear();
  }

  /**
   * @return latest timestamp values retrieved
   */
  public long getLastTimeStampRetrieved()
  {
    return mLastTimeStampRetrieved;
  }

  /**
   * @return Exception from HostDataException
   */
  public HostDataException getHostException()
  {
    return mHostDataException;
  }
  
  public long getOldestRawTimestamp()
  {
    return mOldestRawTimestamp;
  }
  
  /**
   * Returns the map given to the constructor or the one built here. Passing it to a later thread's
   * constructor skips the string-value query.
   */
  public Map getStringValueMap()
  {
    return mStringValuesMap;
  }

  /**
   * doubles single quotes so the value can be placed inside a SQL string literal
   */
  private static String escapeSql(String value)
  {
    if (value == null)
      return null;
    return value.replace("'", "''");
  }

  /**
   * this method will fetch the data from the repository for the
   * corresponding metric name and target
   * @return latest timestamp value retrieved
   * @throws HostDataException  
   */
  private long buildRepositoryCache() throws HostDataException
  {
    if (logger.isDebugEnabled()) 
    {
      logger.debug("Start buildRepositoryCache");
    }
    String latestRawDataPointStr = null;
    String oldestRawDataPointStr = null;
    String latestHrDataPointStr = null;
    
    if(mWhatData == ONLY_HISTORICAL_RAW_DATA)
    {
      float durationInHrs = (float)0.0;
      String timeDiffForRaw = ""+durationInHrs+"/24";
      oldestRawDataPointStr = " ? ";
      latestRawDataPointStr = " ? ";
    }
    else if(mWhatData == ALL_DATA)
    {
      // The float prints as 2.0, giving the bound "...-2.0/24". Oracle date subtraction counts in
      // days, so this is two hours back. The same bound ends the hour rollups and starts the raw
      // rows, so the two parts meet without overlap.
      float durationInHrsForOldest = (float)2.0;
      String timeDiffForRawForOldest = ""+durationInHrsForOldest+"/24";
      oldestRawDataPointStr = "mgmt_global.SYSDATE_TZRGN(t.timezone_region)-"+timeDiffForRawForOldest;
      latestRawDataPointStr = " ? ";
      latestHrDataPointStr = "mgmt_global.SYSDATE_TZRGN(t.timezone_region)-"+timeDiffForRawForOldest;
    }
    else if(mWhatData == ONLY_HISTORICAL_OTHER_DATA)
    {
      latestHrDataPointStr = " ? ";
    }
    
    // Subtracted from a date, 5 means five days; it divides the day rollups (older) from the hour
    // rollups (five days back and newer).
    String timeDiffForHour = "5";
    
    PreparedStatement stmt = null;
    OracleResultSet result = null;
    
    Connection connection = null;
    try
    {
      // A null connection and any exception during acquisition both end as a HostDataException;
      // there is nothing to close yet.
      connection =  HostDataUtil.getConnection();
      if (connection == null) {
        logger.error("Error in getting the connection. No connection returned");
        throw new HostDataException("Null connection");
      }
    }
    catch (Exception e){
      logger.error("Exception in getting the connection");
      logger.error(e, e);
      throw new HostDataException("Could not get connection");
    }

    //Note: The timestamp column in older (1 day) data is ROLLUP_TIMESTAMP column
    //Note: The timestamp column in recent (1 hr) data is ROLLUP_TIMESTAMP column
    //Note: The timestamp column in raw data is collection_timestamp column

    String queryStringDay = 
      " select r.ROLLUP_TIMESTAMP as colTimeStamp, r.value_average as value, r.key_value as string_value, r.key_value as key_value, " +

      " m.metric_column as metric_column, m.metric_type as metric_type, m.metric_name as metric_name, m.metric_label_nlsid, m.column_label_nlsid " +
      "  from mgmt_targets t, mgmt_metrics m, mgmt_metrics_1day r  where " +
      "t.target_name = '" +
      escapeSql(mMetricCache.getTargetName()) + "'" + 
      "    and t.target_type = '" + 
      escapeSql(mMetricCache.getTargetType()) +
      "'" + 
      "    and m.metric_name = '" + 
      escapeSql(mMetricCache.getMetricName()) +
      "'" + 
      "    and t.type_meta_ver = m.type_meta_ver"+
      " and (m.category_prop_1 = t.category_prop_1 OR m.category_prop_1 = ' ') AND "+
      " (m.category_prop_2 = t.category_prop_2 OR m.category_prop_2 = ' ') AND"+
      " (m.category_prop_3 = t.category_prop_3 OR m.category_prop_3 = ' ') AND"+
      " (m.category_prop_4 = t.category_prop_4 OR m.category_prop_4 = ' ') AND"+
      " (m.category_prop_5 = t.category_prop_5 OR m.category_prop_5 = ' ') AND"+
      "    t.target_guid = r.target_guid" + 
      "    and m.metric_guid = r.metric_guid AND" +
      " r.ROLLUP_TIMESTAMP < mgmt_global.SYSDATE_TZRGN(t.timezone_region)-" + 
      timeDiffForHour +
      " ";
    
    // Hour rollups from five days back (inclusive) up to latestHrDataPointStr (exclusive). That
    // bound is a placeholder in ONLY_HISTORICAL_OTHER_DATA mode and the two-hour expression in
    // ALL_DATA mode.
    String queryStringHour =  
      " select r.ROLLUP_TIMESTAMP as colTimeStamp, r.value_average as value, r.key_value as string_value, r.key_value as key_value, " + 
      "  m.metric_column as metric_column, m.metric_type as metric_type, m.metric_name as metric_name, m.metric_label_nlsid, m.column_label_nlsid " +

      "  from mgmt_targets t, mgmt_metrics m, mgmt_metrics_1hour r  where " +
      "t.target_name = '" +
      escapeSql(mMetricCache.getTargetName()) + "'" + 
      "    and t.target_type = '" + 
      escapeSql(mMetricCache.getTargetType()) +
      "'" + 
      "    and m.metric_name = '" + 
      escapeSql(mMetricCache.getMetricName()) +
      "'" + 
      "    and t.type_meta_ver = m.type_meta_ver"+
      " and (m.category_prop_1 = t.category_prop_1 OR m.category_prop_1 = ' ') AND "+
      " (m.category_prop_2 = t.category_prop_2 OR m.category_prop_2 = ' ') AND"+
      " (m.category_prop_3 = t.category_prop_3 OR m.category_prop_3 = ' ') AND"+
      " (m.category_prop_4 = t.category_prop_4 OR m.category_prop_4 = ' ') AND"+
      " (m.category_prop_5 = t.category_prop_5 OR m.category_prop_5 = ' ') AND"+
      "    t.target_guid = r.target_guid" + 
      "    and m.metric_guid = r.metric_guid AND" +
      " r.ROLLUP_TIMESTAMP < " + 
      latestHrDataPointStr +
      " AND" + 
      " r.ROLLUP_TIMESTAMP >= mgmt_global.SYSDATE_TZRGN(t.timezone_region)-" + 
      timeDiffForHour +
      " ";
    // Raw rows with collection_timestamp at or after oldestRawDataPointStr and before
    // latestRawDataPointStr; this string goes into the query only in ALL_DATA and
    // ONLY_HISTORICAL_RAW_DATA modes.
    String queryStringRaw =  
      " select r.collection_timestamp  as colTimeStamp, r.value as value, r.string_value as string_value, r.key_value as key_value, " + 
      "  m.metric_column as metric_column, m.metric_type as metric_type, m.metric_name as metric_name, m.metric_label_nlsid, m.column_label_nlsid " +

      "  from mgmt_targets t, mgmt_metrics m, mgmt_metrics_raw r  where " +
      "t.target_name = '" +
      escapeSql(mMetricCache.getTargetName()) + "'" + 
      "    and t.target_type = '" + 
      escapeSql(mMetricCache.getTargetType()) +
      "'" + 
      "    and m.metric_name = '" + 
      escapeSql(mMetricCache.getMetricName()) +
      "'" + 
      "    and t.type_meta_ver = m.type_meta_ver"+
      " and (m.category_prop_1 = t.category_prop_1 OR m.category_prop_1 = ' ') AND "+
      " (m.category_prop_2 = t.category_prop_2 OR m.category_prop_2 = ' ') AND"+
      " (m.category_prop_3 = t.category_prop_3 OR m.category_prop_3 = ' ') AND"+
      " (m.category_prop_4 = t.category_prop_4 OR m.category_prop_4 = ' ') AND"+
      " (m.category_prop_5 = t.category_prop_5 OR m.category_prop_5 = ' ') AND"+
      "    t.target_guid = r.target_guid" + 
      "    and m.metric_guid = r.metric_guid" +
      " and r.collection_timestamp < " + 
      latestRawDataPointStr +
      " and r.collection_timestamp >= " + 
      oldestRawDataPointStr;
    
    String queryString = null;
      
    try
    {
      if(mWhatData == ALL_DATA)
      {
        // The ORDER BY puts all rows of one timestamp and key next to each other, which the
        // grouping loop depends on. UNION also drops rows that are duplicated across parts. The
        // only placeholder is the raw upper bound.
        queryString = "( ("+queryStringDay+") UNION ( " + queryStringHour + ") UNION (" + queryStringRaw + ") ) order by colTimeStamp, key_value, metric_column";
        stmt = connection.prepareStatement(queryString);
        Timestamp latestRawDataPointToBeRead = new Timestamp(mLatestRawDataPointToBeRead);
        stmt.setTimestamp(1, latestRawDataPointToBeRead);
      }
      else if(mWhatData == ONLY_HISTORICAL_RAW_DATA)
      {
        // No space is needed before order because queryStringRaw ends with " ? ".
        queryString = queryStringRaw + "order by colTimeStamp, key_value, metric_column";
        stmt = connection.prepareStatement(queryString);
        // Placeholder 1 is the < bound and placeholder 2 the >= bound of queryStringRaw. So this
        // reads raw rows at or after mLatestRawDataPointToBeRead, with Long.MAX_VALUE as the upper
        // limit.
        Timestamp oldestRawDataPointToBeRead = new Timestamp(Long.MAX_VALUE);
        stmt.setTimestamp(1, oldestRawDataPointToBeRead);
        Timestamp latestRawDataPointToBeRead = new Timestamp(mLatestRawDataPointToBeRead);
        stmt.setTimestamp(2, latestRawDataPointToBeRead);
      }
      else if(mWhatData == ONLY_HISTORICAL_OTHER_DATA)
      {
        // The single placeholder is the hour rollups' exclusive upper bound, mLatestHrDataPoint.
        queryString =  "( (" + queryStringDay + ") UNION ( " + queryStringHour + ") ) order by colTimeStamp, key_value, metric_column";
        stmt = connection.prepareStatement(queryString);
        Timestamp latestHrDataPoint = new Timestamp(mLatestHrDataPoint);
        stmt.setTimestamp(1, latestHrDataPoint);
      }
      else
      {
        // run still goes on after this return: it rebuilds the composite-key cache and sets no
        // built flag.
        mHostDataException = new HostDataException("INVALID OPTION FOR WHAT-DATA: " + mWhatData);
        return -1;
      }
    }
    catch (SQLException ex)
    {
      // result is still null here; only the statement and connection are open.
      logger.error("Exception in getConnection");
      logger.error(ex, ex);
      JDBCUtil.close(stmt, result);
      JDBCUtil.close(connection);
      HostDataException ex1 = new HostDataException("Exception in getting connection");
      throw ex1;
    }

    
    if (logger.isDebugEnabled()) 
    {
       logger.debug("query: " + queryString);
    }

    
    long latestTimeRetrieved = -1;
    Timestamp lastColTimestamp = null;
    
    try
    {
      if(HostDataUtil.PERF_MEASURE_MODE) executeQStart =  System.currentTimeMillis();
      if (PerfLog.isEnabled())
        PerfLog.begin("HOSTMON: BuildRepoCacheThread: Execute Main Querry()");
      try
      {
        result = (OracleResultSet)stmt.executeQuery(); // Now using prepareStatement
      }
      finally
      {
        if (PerfLog.isEnabled())
          PerfLog.end();
      }

      // <PERFORMANCE> : fatching sufficent row with repository connection
      int fetchSize = mMetricCache.getTargetCacheProps().getResultSetFetchSize();
      result.setFetchSize(fetchSize);

      if(HostDataUtil.PERF_MEASURE_MODE)
      {
        executeQEnd = System.currentTimeMillis();
        buildRepoIntProcStart = System.currentTimeMillis();
      }
      
      // Built after the main query has run, on a separate connection that constructStringValuesMap
      // opens and closes itself.
      if(mStringValuesMap == null)
      {
        mStringValuesMap = constructStringValuesMap();
      }
      
      String displayLabel = null;
      
      Timestamp colTimestamp = null;
      String keyValuePrev = null;
      boolean isNewTimestamp = false;
      Map columnNameValueMap = new HashMap();
      String keyValue = null;
      String metricName = null;
      
      if (PerfLog.isEnabled())
        PerfLog.begin("HOSTMON: BuildRepoCacheThread: Main Fetch and Build Datastructure()");
      try
      {
        MetricCacheEntry dataEntry = null;
      
        // The first row is handled on its own to seed lastColTimestamp, keyValuePrev, the column
        // map and the first entry, which the loop compares against.
        if (result.next())
        {
          count++;
          colTimestamp = result.getTimestamp(1);
         
          //Get oldest timestamp for RAW query
          if(mWhatData == ONLY_HISTORICAL_RAW_DATA)
          {
            mOldestRawTimestamp = colTimestamp.getTime();
          }
          // keyvalue can be null 
          keyValue = result.getString("key_value");
          // A null key becomes the metric name, the same substitution constructStringValuesMap
          // makes, so string-value lookups match.
          if (keyValue == null)
          {
            keyValue = mMetricCache.getMetricName();
          }
          
          metricName = result.getString("metric_column");

          int metricType = result.getInt("metric_type");
          String metricValue = null;
          
          // For any non-zero metric_type the column is stored with a null value, which
          // addStringValueMap may later replace.
          if (metricType == 0) // metric_type = 0 for numeric values
          {
              metricValue = result.getString("value");
            
          }

          lastColTimestamp = colTimestamp;
          keyValuePrev = keyValue;
          columnNameValueMap.put(metricName, metricValue);
      
          dataEntry = new MetricCacheEntry(colTimestamp.getTime());
      
          if (logger.isDebugEnabled())
          {
            logger.debug("111111 colTimestampBefore Conv: " + colTimestamp.getTime());
            logger.debug("prevKey " + keyValuePrev + " currentKey: " + keyValue);
          }      
        } 
        else
        {
          // we have no data.
          logger.warn("WARNING WARNING: There is no data available in repo matching this duration");
        }
        
        // Closes a group each time the timestamp or key changes. For example, rows (t1,k1,c1),
        // (t1,k1,c2), (t1,k2,c1), (t2,k1,c1) yield an entry for t1 holding k1 with {c1,c2} and k2
        // with {c1}, then an entry for t2 holding k1 with {c1}.
        while (result.next()) 
        {
          count++;
          colTimestamp = result.getTimestamp(1);
          
          keyValue = result.getString("key_value");
          if (keyValue == null)
            keyValue = mMetricCache.getMetricName();
          
          metricName = result.getString("metric_column");          

          int metricType = result.getInt("metric_type");
          String metricValue = null;
          
          if (metricType == 0) // metric_type = 0 for numeric values
          {
            metricValue = result.getString("value");
          }

          
          // keyValue is never null here because null keys were replaced, so both null checks
          // always pass.
          if (!colTimestamp.equals(lastColTimestamp) || ((keyValue != null) && !keyValue.equals(keyValuePrev))) 
          {
            // we have all the values for the previous timestamp with keyValuePrev
            if (mStringValuesMap != null && mStringValuesMap.size() > 0)
            {
              // colTimestamp is already the new row's time and is used only in debug text;
              // keyValuePrev selects the finished group's string values.
              addStringValueMap(colTimestamp, mStringValuesMap, keyValuePrev, columnNameValueMap);
            }
              dataEntry.put(keyValuePrev, columnNameValueMap);
        
            // An entry is completed and stored only when the timestamp changes; a key change alone
            // adds another key map to the same entry.
            if (!colTimestamp.equals(lastColTimestamp)) 
            {
              // new timestamp. create a new dataentry
              mRepositoryCache.add(dataEntry);            
              lastColTimestamp = colTimestamp;
              dataEntry = new MetricCacheEntry(colTimestamp.getTime());
          
              if (logger.isDebugEnabled())
              {
                logger.debug("22222 colTimeStamp Conv: " + colTimestamp.getTime());
              }
            }
        
            if ((keyValue != null) && !keyValue.equals(keyValuePrev)) 
            {
              // new keyvalue. create a new Map 
              if (logger.isDebugEnabled())
              {
                logger.debug("prevKey " + keyValuePrev + " currentKey: " + keyValue);
              }
                       
              keyValuePrev = keyValue;
            }            
            // A fresh map is needed because the previous one is now held by dataEntry.
            columnNameValueMap = new HashMap();
          }
          
          columnNameValueMap.put(metricName, metricValue);
        } // end of while
    
        // Flushes the last group; after the loop keyValue equals keyValuePrev, because every key
        // change updates it.
        if (mStringValuesMap != null && mStringValuesMap.size() > 0)
        {
          addStringValueMap(colTimestamp, mStringValuesMap, keyValue, columnNameValueMap);
        }
      
      
        // add the last column and last row
        if (dataEntry != null) 
        {
          dataEntry.put(keyValue, columnNameValueMap);
          mRepositoryCache.add(dataEntry);
        }  
            
        // Because of the ORDER BY, the last row carries the latest timestamp.
        if(colTimestamp != null)
          latestTimeRetrieved = colTimestamp.getTime();
      
      }
      finally
      {
        if (PerfLog.isEnabled())
          PerfLog.end();
      }
    }
    catch (SQLException e)
    {
      // A read failure is logged and raised, so run records it and clears mRepositoryCache.
      logger.error("Exception occured" + e);
      logger.error(e, e);
      throw new HostDataException("Exception in reading repository data");
    }
    finally
    {
      // Runs on every path, including the normal return, so the statement, result set and
      // connection are always released.
      JDBCUtil.close(stmt, result);
      JDBCUtil.close(connection);
    }
    
    if (logger.isDebugEnabled()) 
    {
      logger.debug("End buildRepositoryCache" + " latestTimeRetrieved" + latestTimeRetrieved);
    }
    if(HostDataUtil.PERF_MEASURE_MODE)buildRepoIntProcEnd = System.currentTimeMillis();
    return latestTimeRetrieved;
  }
  
  /**
   * Copies every string column stored for keyValue into genColValueMap, overwriting the null
   * placeholders put there for non-numeric rows; an unknown key leaves the map unchanged. Every
   * group with the same key gets the same string values, whatever its timestamp.
   */
  private void addStringValueMap(Timestamp colTimestamp, Map stringValuesMap, String keyValue, Map genColValueMap)
  {
    // The == 0 guards mean only the first call's start and end times are recorded.
    if(HostDataUtil.PERF_MEASURE_MODE && mAddStringValueStart == 0) mAddStringValueStart = System.currentTimeMillis();
    
    Map columnMap = (Map)stringValuesMap.get(keyValue);
    if(columnMap != null)
    {
      Set stringColList = columnMap.keySet();
      
      Iterator keyStringColList = stringColList.iterator();
      
      String stringColName = null;
      String stringColValue = null;
      
      while(keyStringColList.hasNext())
      {
        stringColName = (String)keyStringColList.next();
        stringColValue = (String)columnMap.get(stringColName);
        
        genColValueMap.put(stringColName, stringColValue);
        
        if (logger.isDebugEnabled()) 
        {
          logger.debug("Added string col: " + colTimestamp +
                       ":" + keyValue +
                       ":" + stringColName +
                       ":" + stringColValue);
        }
      }
    }
    
    if(HostDataUtil.PERF_MEASURE_MODE && mAddStringValueEnd == 0) mAddStringValueEnd = System.currentTimeMillis();
  }
  
  
  /**
   * Rows come sorted by collection_timestamp ascending and put overwrites, so each key and column
   * keeps its latest string value. For example, "up" followed later by "down" for the same key and
   * column leaves "down".
   */
  private Map constructStringValuesMap() throws HostDataException
  {
    // the following map will contain a key as the key value
    // and the value will be another Map with the metric column mapped to the string value
    if(HostDataUtil.PERF_MEASURE_MODE) mConstructStringValueMapStart = System.currentTimeMillis();
    if (PerfLog.isEnabled())
      PerfLog.begin("HOSTMON: BuildRepoCacheThread: constructStringValuesMap");
    try
    {       
      Map metricKeyMap = new HashMap();
    
      if (logger.isDebugEnabled()) 
      {
          logger.debug("Start constructStringValuesMap for Metric: " +  mMetricCache.getMetricName());
      }
        
      // Declared outside the try so that the finally block can close them.
      Statement stmt1 = null;
      OracleResultSet result1 = null;      
      
      String query = 
        "select r.collection_timestamp  as colTimeStamp,  r.string_value as string_value,  " +
        " r.key_value as key_value,  " + 
                                         
        " m.metric_column as metric_column, m.metric_name as metric_name  " +

        " from mgmt_targets t, mgmt_metrics m, mgmt_string_metric_history r  where " +                                      
        "t.target_name = '" +
        escapeSql(mMetricCache.getTargetName()) + "'" + 
        "  and t.target_type = '" + 
        escapeSql(mMetricCache.getTargetType()) + "'" +
        "  and m.metric_name = '" + 
        escapeSql(mMetricCache.getMetricName()) + "'" + 
        "  and t.type_meta_ver = m.type_meta_ver" + 
        "  and t.target_guid = r.target_guid" + 
        "  and m.metric_guid = r.metric_guid " + 
        " and (m.category_prop_1 = t.category_prop_1 OR m.category_prop_1 = ' ') AND "+
        " (m.category_prop_2 = t.category_prop_2 OR m.category_prop_2 = ' ') AND"+
        " (m.category_prop_3 = t.category_prop_3 OR m.category_prop_3 = ' ') AND"+
        " (m.category_prop_4 = t.category_prop_4 OR m.category_prop_4 = ' ') AND"+
        " (m.category_prop_5 = t.category_prop_5 OR m.category_prop_5 = ' ') "+
        " order by r.collection_timestamp";
      
      if (logger.isDebugEnabled()) 
      {
        logger.debug("query : " + query);
      }
  
      Connection connection = null;      
      try
      {
        connection =  HostDataUtil.getConnection();
      
        // This HostDataException is not caught by the SQLException handler; it propagates after
        // the finally block has closed the connection.
        if (connection == null) {
          logger.error("Error in getting the connection. No connection returned");
          throw new HostDataException();
        }
        stmt1 = connection.createStatement();
        result1 =
          (OracleResultSet) stmt1.executeQuery(query);
      
        String metricColName = null;
        String metricColValue = null;
        String keyValue = null;
        
        while (result1.next())
        {
          metricColName = result1.getString("metric_column");
           metricColValue = result1.getString("string_value");
              
          keyValue = result1.getString("key_value");

          if (keyValue == null) 
          {
            keyValue = mMetricCache.getMetricName();
          }
          
          Map columnMap = (Map) metricKeyMap.get(keyValue);
          // The inner column map is created the first time a key value is seen.
          if (columnMap == null) 
          {
            columnMap = new HashMap();
          
            metricKeyMap.put(keyValue, columnMap);              
          } 
          
          columnMap.put(metricColName, metricColValue);
        }
      }
      catch (SQLException e)
      {
        // A query failure is logged and raised, so no partial map is used or handed out.
        logger.error("Exception occured" + e);
        logger.error(e, e);
        throw new HostDataException("Exception in reading string values");
      }
      finally
      {
        JDBCUtil.close(stmt1, result1);
        JDBCUtil.close(connection);
      }
      if (logger.isDebugEnabled()) 
      {
        logStringValueMap(metricKeyMap);
        logger.debug("End constructStringValuesMap for metric: " + mMetricCache.getMetricName());
      }
      if(HostDataUtil.PERF_MEASURE_MODE) mConstructStringValueMapEnd = System.currentTimeMillis();
      return metricKeyMap;
    }
    finally
    {
      if (PerfLog.isEnabled())
        PerfLog.end();
    }
  }

  /**
   * Writes one debug line per key value with its column map; a null map logs only the heading.
   */
  private void logStringValueMap(Map metricKeyMap)
  {
    logger.debug("The StringValueMap is: ");
    if (metricKeyMap != null)
    {
      Set keyList = metricKeyMap.keySet();
      Iterator keyListIter = keyList.iterator();
      while (keyListIter.hasNext())
      {
        String key = (String)keyListIter.next();
        Map colMap = (Map)metricKeyMap.get(key);
        
        logger.debug("[$key: " + key + " stringColMap: " + colMap + "$]");
      }
    }
  }
  
  
  
}
