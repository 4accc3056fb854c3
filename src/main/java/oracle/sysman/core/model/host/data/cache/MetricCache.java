package oracle.sysman.core.model.host.data.cache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.MetricResultSet;
import oracle.sysman.emSDK.emd.dtd.Metric;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.model.graph.MetricData;
import oracle.sysman.emSDK.model.util.EMObjectUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *  Caches metric data of a target. Realtime data is read from the agent, historical data from the repository unless EM is repoless.
 */
public class MetricCache implements Runnable
{
	private final boolean CONVERT_TO_OMS = false;
	
	// Variables to measure the performance
	long mBuildRepoStart;
	long mBuildRepoEnd;
	long mGetMetricCacheTPStart;
	long mGetMetricCacheTPEnd;
	long mGetMetricCacheDuEnd;
	long mGetMetricCacheDuStart;
	long mSearchIndexStart;
	long mSearchIndexEnd;
	long getRTIntProcStart;
	long getRTIntProcEnd;
	long getMetricsStart;
	long getMetricsEnd;
	long getRealtimeAddToCacheEnd;
	long getRealtimeAddToCacheStart;
	long getMetricsHistEnd;
	long getMetricsHistStart;
	long buildTempCacheIntProcStart;
	long buildTempCacheIntProcEnd;
	long tempCacheAddToCacheEnd;
	long tempCacheAddToCacheStart;
	long emdUrlStart;
	long emdUrlEnd;
	long createRemoteUrlStart;
	long createRemoteUrlEnd;
	
	// Flags to know the status of the historical build
	private boolean mHistoricalOtherBuilt = false;
	/**
	 * Both flags are cleared before a repository build starts and set again through the setters.
	 * While a flag is false, readers ignore the matching historical list.
	 */
	private boolean mHistoricalRawBuilt = false;
	
	/**
	 * The last repository build thread. buildCache uses isAlive() only for logging.
	 */
	private BuildRepoCacheThread mBackBuildAll = null;
	
	//Handle to the EMDClient
	private EMDClient mEmdClient = null;
	
	// MetricName of the corresponding cache
	private String mMetricName;
	
	// TargetName of the corresponding cache
	private String mTargetName;
	
	// TargetType of corresponding cache
	private String mTargetType;
	
	// Handle to metric
	private Metric mMetric = null;
	
	// Historical data to be built from the repository
	private List<MetricCacheEntry> mHistoricalDataRaw;
	
	// Historical data other than Raw
	private List<MetricCacheEntry> mHistoricalDataOther;
	
	// Realtime data always from agent
	private CircularBuffer mRealtimeData;

	// last recorded GUI access time
	private long mLastAccessTime = System.currentTimeMillis();
	
	// The scheduled entry
	private ScheduledFuture mScheduledEntry;
	
	// The Cache Properties
	private TargetCacheProps mTargetCacheProps;

	// MetricInfo built using metric data
	private MetricInfo mMetricInfo = null;
	
	//Handle to target cache
	private TargetCache mTargetCache = null;
	
	//Handle to TargetCacheManager
	private TargetCacheManager mTargetCacheManager = null;
	
	private static Log4jLogger logger = Log4jLogger.getLogger(MetricCache.class);
	
	public MetricCache(TargetCacheManager tManager, TargetCache targetCache, String targetName, String targetType, String metricName, TargetCacheProps targetCacheProps, TargetCompositeKeys targetCompositeCache)
	{
		mMetricName = metricName;
		mTargetName = targetName;
		mTargetType = targetType;
		mTargetCacheProps = targetCacheProps;
		mTargetCache = targetCache;
		mTargetCacheManager = tManager;
	}
	
	public void shutdown()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start shutdown");
		}
		releaseResources();
		
		if(logger.isDebugEnabled())
		{
			logger.debug("End shutdown");
		}
	}
	/**
	 * Called to build the cache first time. 
	 * @throws HostDataException
	 */
	public void buildCache() throws HostDataException
	{
		long mBuildCacheEnd = 0;
		long mBuildCacheStart = 0;
		long mBuildHistEnd = 0;
		long mBuildHistStart = 0;
		long mMetricInfoEnd = 0;
		long mMetricInfoStart = 0;
		long mGetRealEnd = 0;
		long mGetRealStart = 0;
		
		if(logger.isDebugEnabled())
		{
			logger.debug("Start buildCache()");
		}
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mBuildCacheStart = System.currentTimeMillis();
			mMetricInfoStart = System.currentTimeMillis();
		}
		
		// MetricInfo must exist before buildHistoricalCache, because addToCache reads its key
		// count and key column names.
		mMetricInfo = new MetricInfo(mTargetType, mTargetName, mMetricName);
		mMetricInfo.constructMetricInfo();
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mMetricInfoEnd = System.currentTimeMillis();
			mBuildHistStart = System.currentTimeMillis();
		}
		buildHistoricalCache();
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mBuildHistEnd = System.currentTimeMillis();
		}
		if(logger.isDebugEnabled())
		{
			// A background repository build may still be running after this method returns.
			if(mBackBuildAll != null && mBackBuildAll.isAlive())
				logger.debug("The repository cache building is NOT yet done");
			else
			logger.debug("The repository cache building is COMPLETED");
		}
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mBuildCacheEnd = System.currentTimeMillis();
			logger.error("METRICNAME: " + mMetricName);
			logger.error("BUILD CACHE : " + (mBuildCacheEnd - mBuildCacheStart));
			logger.error("BUILD HIST CACHE : " + (mBuildHistEnd - mBuildHistStart));
			logger.error("BUILD METRIC INFO : " + (mMetricInfoEnd - mMetricInfoStart));
			logger.error("REALTIME INT PROCESS: " + (getRTIntProcEnd - getRTIntProcStart));
			logger.error("REALTIME GET METRICS: " + (getMetricsEnd - getMetricsStart));
			logger.error("REALTIME ADDTO CACHE: " + (getRealtimeAddToCacheEnd - getRealtimeAddToCacheStart));
			logger.error("TEMP CACHE INT PROCESS: " + (buildTempCacheIntProcEnd - buildTempCacheIntProcStart));
			logger.error("TEMP CACHE  GET METRICSHIST: " + (getMetricsHistEnd - getMetricsHistStart));
			logger.error("TEMP CACHE  ADD TO CACHE: " + (tempCacheAddToCacheEnd - tempCacheAddToCacheStart));
			logger.error("GET EMD URL : " + (emdUrlEnd - emdUrlStart));
			logger.error("CREATE REMOTE URL : " + (createRemoteUrlEnd - createRemoteUrlStart));
		}
		
		if(logger.isDebugEnabled())
		{
			logger.debug("End buildCache()");
		}
	}
	
	/**
	 * Build the composite caches. Called after metric cache is build complete
	 * @throws HostDataException
	 */
	public synchronized void buildTargetCompositeKeyCache() throws HostDataException 
	{
		//Build the composite key cache only if it has composite keys
		if( mMetricInfo != null && ! mMetricInfo.isCompositeKeyMetric())
		{
			if(logger.isDebugEnabled())
			{
				logger.debug(mMetricName + " does not have composite keys, no need to build composite key cache");
			}
			return;
		}
		
		// A null mMetricInfo, before buildCache has run, also falls through to the build.
		mTargetCache.buildTargetCompositeKeyCache();
	}
	
	/**
	 * Sets the status of Historical other  data cache
	 * @param value build status of Historical other data cache
	 */
	public void setHistoricalOtherBuilt(boolean value)
	{
		mHistoricalOtherBuilt = value;
	}
	
	/**
	 * Sets the status of Historical raw data cache
	 * @param value build status of Historical raw data cache
	 */
	public void setHistoricalRawBuilt(boolean value)
	{
		mHistoricalRawBuilt = value;
	}
	
	
	/**
	 * Builds the cache. The cache is built from repository data and temp cache 
	 * @throws HostDataException
	 */
	private void buildHistoricalCache() throws HostDataException
	{
		long latestTimestampRetrieved = -1;
		
		// Fresh lists replace the old ones. Readers ignore them until the built flags are set
		// again.
		mHistoricalDataRaw = new ArrayList<MetricCacheEntry>();
		mHistoricalDataOther = new ArrayList<MetricCacheEntry>();
		
	
	    // Agent side data is fetched for the last 20 minutes; the repository covers the time before that
		Date agentCacheFromDate = getAgentFromDate(1200);
		
		try
		{
			// Get the repository data only if we are not repoless EM
			if(!HostDataUtil.isEMRepoless())
			{
				if(HostDataUtil.PERF_MEASURE_MODE)
				{
					mBuildRepoStart = System.currentTimeMillis();
				}
				// Set the build status flags to FALSE
				mHistoricalOtherBuilt = false;
				mHistoricalRawBuilt = false;
				
				// For DiskActivity, run() executes on the calling thread, so buildCache returns
				// with that history in place. For other metrics, buildCache returns before their
				// history is ready, and readers skip it until the flags are set.
				mBackBuildAll = new BuildRepoCacheThread(100, this, (ArrayList)mHistoricalDataRaw, agentCacheFromDate.getTime(), null, -1);
				//DiskActivity history is built synchronously, other metrics in a background thread
				if(mMetricName.equalsIgnoreCase("DiskActivity"))
					mBackBuildAll.run();
				else
				{
					mBackBuildAll.setName("HOST_CACHE_BG_HIST_ALL");
					mBackBuildAll.start();
				}
				if(HostDataUtil.PERF_MEASURE_MODE)
				{
					mBuildRepoEnd = System.currentTimeMillis();
				}
			}
			else
			{
				if(logger.isDebugEnabled())
				{
					logger.debug("RUNNING IN REPO-LESS MODE no repository cache built");
				}
			}
		}
		catch(Throwable t)
		{
		
		// A repository failure is only logged; the realtime buffer is still built below.
		logger.warn("Exception in building the repository cache");
		logger.warn(t,t);
		}

		
		// A new buffer is created on every build, including a rebuild triggered from addToCache.
		// Its capacity comes from the cache properties.
		mRealtimeData = new CircularBuffer(mTargetCacheProps.getRealtimeCacheMaxSize());
		long oldestAgentSideCachetimestamp = Long.MAX_VALUE;
		
		// Building temp realtime from agent
		try
		{
			int agentSideCacheDurationInSecs = 0;
			// On any agent failure outside repoless mode, the last 20 minutes are read from the
			// repository into the realtime buffer instead, on this thread.
			oldestAgentSideCachetimestamp = buildAgentTempCache(-1, agentCacheFromDate, true);
		}
		catch(Throwable t)
		{
			logger.debug("Exception occured during getMetrics Call (agentCacheCall)");
			logger.debug(t,t);
			if(!HostDataUtil.isEMRepoless())
			{
				logger.debug("Getting last 20 mins of data from repo");
				BuildRepoCacheThread latestDataBuild = new BuildRepoCacheThread(200, this, mRealtimeData, agentCacheFromDate.getTime(), null, -1);
				latestDataBuild.run();
			}
			else
			{
				logger.debug("Since it REPOLESS not Getting last 20 mins of data from repo");
			}
		}
		
	}
	
	/**
	 * Return the time minus the durationInSec from the target current timestamp. Taking of
	 * timezone difference is taken care of inside this method 
	 * @param durationInSec
	 * @return Date time minusdurationInSec from target current time.
	 * @throws HostDataException
	 */
	private Date getAgentFromDate(int durationInSec) throws HostDataException
	{
		try
		{
			// The result is in target wall-clock time, matching the timestamps held in the cache.
			long targetCurrentTime = getTargetCurrentTime();
			// int multiplication. Example: 1200 gives 1200000 ms, that is 20 minutes. Values above
			// 2147483 seconds overflow.
			long fromTime = targetCurrentTime - (durationInSec*1000);
			
			Date fromDate = new Date(fromTime);
			
			if(logger.isDebugEnabled())
			{
				logger.debug("returning fromDate: " + fromDate);
			}
			
			return fromDate;
		}
		catch(Exception e)
		{
			logger.debug("Exception occured in getFromDate");
			logger.debug(e, e);
			throw new HostDataException("Exception in getAgentFromDate");
		}
	}
	
	/**
	 *  Method called via scheduled executor to get the realtime data from agent.
	 *  
	 */
	@Override
	public void run()
	{
		
		
		String oldName = Thread.currentThread().getName();
		
		// The thread is renamed for the duration of the run and given its old name back at the
		// end.
		Thread.currentThread().setName(oldName+"_HostCM_BG_Thread");

		try
		{
			// Once shutdown has started, pending runs do nothing.
			if(mTargetCacheManager.isUnderShutDown())
			{
				Thread.currentThread().setName(oldName);
				return;
			}
		
			//If the EMSecurityContext.getSecurityContext() is resetted then reinitialize it.
			if (HostDataUtil.isEMRepoless() && (EMSecurityContext.getSecurityContext() == null || EMSecurityContext.getSecurityContext() != mTargetCache.getSecurityContext()))
			{
				if(logger.isDebugEnabled())
				{
					logger.debug("Security context changed to "+mTargetCache.getSecurityContext());
				}
				// In repoless mode the executor thread may hold no security context or a different
				// one. It is set to the one kept by the target cache before the agent is called.
				EMSecurityContext.setSecurityContext(mTargetCache.getSecurityContext());
			}
			
			getRealtimeData();
		
		}
		catch(Throwable t)
		{
			// Exceptions are logged and not rethrown. A periodic task on a
			// ScheduledExecutorService stops running once it throws.
			logger.error("Exception occured in getReealtimeData", t);
			logger.error(t,t);
			// log the exception in the log file. Don't throw exception as there is no one to catch it
		}
		
		Thread.currentThread().setName(oldName);
	}
	
	/**
	 * Get the EMDClient from Targetname, if the Emdclient object is NULL.
	 * @return The EMDClient
	 * @throws HostDataException
	 */
	private EMDClient getEMDClient() throws HostDataException
	{
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			emdUrlStart =  System.currentTimeMillis();
		}
		// The client is created once and reused. A null URL leaves it null, so the next call looks
		// it up again.
		if(mEmdClient != null) return mEmdClient;
		String url = HostDataUtil.getEMDURL(mTargetName, mTargetType);
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			emdUrlEnd =  System.currentTimeMillis();
		}
		if (url != null)
		{
			if(HostDataUtil.PERF_MEASURE_MODE)
			{
				createRemoteUrlStart =  System.currentTimeMillis();
			}
			mEmdClient = EMDClient.createRemoteEMDClient(url);
			if(HostDataUtil.PERF_MEASURE_MODE)
			{
				createRemoteUrlEnd =  System.currentTimeMillis();
			}
		}
		return mEmdClient;
	}
	
	/**
	 * Gets the realtime data from agent and adds it to the realtime cache.
	 * @throws HostDataException
	 */
	private void getRealtimeData() throws HostDataException
	{
		if(PerfLog.isEnabled())
		{
			PerfLog.begin("HOSTMON: MetricCache: Time taken for getRealtimeData()");
		}
		try
		{
		  if(logger.isDebugEnabled())
		  {
		      logger.debug("Start buildRealtimeCache metricName" + mMetricName + " targetName: " + mTargetName);
		  }

		  EMDClient emdClient = getEMDClient();
		  
		  // Without a client no agent call is possible. This run fails with HostDataException,
		  // which run() logs.
		  if(emdClient == null)
		  {
			  throw new HostDataException("Got NULL EmdClient");
		  }
		  if(HostDataUtil.PERF_MEASURE_MODE)
		  {
			  getRTIntProcStart = System.currentTimeMillis();
		  }
		  Vector queries = new Vector();
		  queries.addElement(new MetricQuery(mTargetType, mTargetName, mMetricName));
		  MetricResultSet resultSet = null;
		  try
		  {
			  if(HostDataUtil.PERF_MEASURE_MODE)
			  {
				  getMetricsStart = System.currentTimeMillis();
			  }
			  resultSet = emdClient.getMetrics(queries, false);
			  if(HostDataUtil.PERF_MEASURE_MODE)
			  {
				  getMetricsEnd = System.currentTimeMillis();
				  getRealtimeAddToCacheStart = getMetricsEnd;
			  }
			  addToCache(resultSet, null, mRealtimeData);
			  
			  if(HostDataUtil.PERF_MEASURE_MODE)
			  {
				  getRealtimeAddToCacheEnd = System.currentTimeMillis();
			  }
		  }
		  catch(CommException comm)
		  {
			  // A CommException is taken to mean the agent is down. It is logged at debug level
			  // and this run ends without an error. Any other exception becomes a
			  // HostDataException.
			  logger.debug("Communication Exception occured. ErrorCode: " + comm.getErrorCode() + " Assuming that the Agent is down. ");
			  logger.debug(comm, comm);
		  }
		  catch(Exception e)
		  {
			  logger.error("Exception occured during getMetrics Call");
			  logger.error(e, e);
			  throw new HostDataException("Exception in getMetrics");
		  }
		
		  if(logger.isDebugEnabled())
		  {
			 logger.debug("End buildRealtimeCache");
		  }
		  if(HostDataUtil.PERF_MEASURE_MODE)
		  {
		      getRTIntProcEnd = System.currentTimeMillis();
		  }
		}
		finally
		{
			if(PerfLog.isEnabled())
			{
				PerfLog.end();
			}
		}
	}
	
	/**
	 * Get the data stored in the temp cache in agent and put it in local realtime data
	 * @param durationInSecs Get temp cache data for durationInSecs
	 * @param fromDate If isFromDate is true then get the temp cache data from fromDate
	 * @param isFromDate Whether durationInSecs or fromDate is given.
	 * @return oldest timestamp retrieved in the temp cache
	 * @throws Throwable 
	 */
	private long buildAgentTempCache(int durationInSecs, Date fromDate, boolean isFromDate) throws Throwable
	{
		
		if(logger.isDebugEnabled())
		{
			logger.debug("Start buildAgentTempCache durationInSecs :" + durationInSecs + " fromDate: " + fromDate + " isFromDate: " + isFromDate+"metricName" + mMetricName + " targetName: " + mTargetName);
		}
		
		// Get the temp cache from realtime cache from agent.
		long oldestTimestamp =  0;
		
		EMDClient emdClient = getEMDClient();
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			buildTempCacheIntProcStart = System.currentTimeMillis(); 
			getMetricsHistStart = buildTempCacheIntProcStart;
		}
		MetricQuery query = new MetricQuery(mTargetType, mTargetName, mMetricName);
		MetricResultSet resultSet = null;
		
		if(PerfLog.isEnabled())
		{
			PerfLog.begin("HOSTMON: MetricCache: Time taken for getMetricHistory agent call");
		}
		try
		{
			// When isFromDate is true, durationInSecs is ignored. Exceptions propagate, so
			// buildHistoricalCache can fall back to the repository.
			if(isFromDate)
			{
				resultSet = emdClient.getMetricHistory(query, fromDate);
			}
			else
			{
				resultSet = emdClient.getMetricHistory(query, durationInSecs);
			}
		}
		finally
		{
			if(PerfLog.isEnabled())
			{
				PerfLog.end();
			}
		}
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			getMetricsHistEnd = System.currentTimeMillis();
			tempCacheAddToCacheStart = getMetricsHistEnd;
		}
		// Returns Long.MAX_VALUE when the agent sent no results.
		oldestTimestamp = addToCache(resultSet, null, mRealtimeData);
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			getMetricsHistEnd = System.currentTimeMillis();
			tempCacheAddToCacheEnd = System.currentTimeMillis();
		}
	
		if(logger.isDebugEnabled())
		{
			logger.debug("End buildAgentTempCache oldestTimestamp:" + oldestTimestamp);
		}
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			buildTempCacheIntProcEnd = System.currentTimeMillis();
		}
		return oldestTimestamp;
	}

	
	
	/**
	 * Parses the resultSet return by agent, repository and adds to list given as arguments
	 * @param resultSet resultSet return by agent or repository
	 * @param cache Historical data list into which data is added
	 * @param realtimeCache Realtime data list into which data is added. Condition for circular buffer is checked while adding the data
	 * @return oldest timestamp retrieved from data in resultSet
	 * @throws CommException
	 * @throws HostDataException
	 */
	private long addToCache(MetricResultSet resultSet, List cache, CircularBuffer realtimeCache) throws CommException, HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start addToCache() resultSet " + resultSet);
		}
		long oldestTimestamp = Long.MAX_VALUE;		
		
		// Built from the agent when constructMetricInfo in buildCache did not complete. mKeyCount
		// is needed below to size the key array.
		if(! mMetricInfo.mConstructed)
		{
			mMetricInfo.constructMetricInfoFromAgent();
		}

		// A null result set adds nothing and returns Long.MAX_VALUE, which stands for "no data".
		if(resultSet == null) return oldestTimestamp;
		
		try
		{
			int numResults = resultSet.getNumResults();
			
			if(logger.isDebugEnabled())
		      {
		    	  logger.debug("numResults in agent ResultSet : " + numResults);
		      }
		      if (mMetric == null)
		      {
		    	try
				{
		    		mMetric = HostDataUtil.getMetric(mMetricName, mTargetName, mTargetType);
				}
		    	catch(CommException comm)
				{
					// The outer catch(Exception) below logs this; it does not leave this method.
					throw comm;  // Expect this to be logged in the catching methods.
				}
		      }
		      
		      if (mMetric == null)
		      {
		        logger.warn("No metric found in the metadata");
		        throw new HostDataException("No metric found in the metadata");
		      }
		      
		      
		      
		      int colSize = mMetric.getColumnNumber();
	     
		      MetricResult result = null;
		      for(int j = 0; j < numResults; j++ ) {
		      if(logger.isDebugEnabled())
			  {
		    	  logger.debug( "Result : " + j);
			  }
		      result = resultSet.getResult(j);
		      Date collectionTimeStamp = result.getComputeDate();

		      // The first result's compute date is taken as the oldest, so results are expected
		      // oldest first.
		      if(j == 0)
		       //Initialialize the oldestCollectionTimeStamp to the first record
		       oldestTimestamp = collectionTimeStamp.getTime();

	     	
		      Vector rows = result.getValueRows();
	     	
		      String metricValue = null;
		      String keyValue = null;
	     	
		      
		      MetricCacheEntry dataEntry = new MetricCacheEntry(collectionTimeStamp.getTime());
		      if(logger.isDebugEnabled())
		      {
		    	  logger.debug("Raltime Collectiontimestamp : " + collectionTimeStamp.getTime() + " equalant date: " + collectionTimeStamp);
		      }
	     	
		      int rowsCount = rows.size();
		      for(int i = 0; i < rowsCount; i++ )
		      {
		        ValueRow row = (ValueRow)rows.elementAt(i);
				    HashMap columnNameValueMap = new HashMap();
				    String[] keyValues = new String[(mMetricInfo).mKeyCount];
			    
				    int keyIndex = 0;
				    // Metadata decides the split. Key columns fill keyValues in column order; all
				    // other columns go into the name-to-value map under their column names.
				    for(int k = 0; k < colSize; k++ )
				    {
					    if(!(mMetric).isKeyColumn(k))
					    {
					    	
					    	columnNameValueMap.put((mMetric).getColumnName(k),row.getValue(k));
					    }
					    else
					    {   
						  keyValues[keyIndex] = row.getValue(k);
						  if(logger.isDebugEnabled())
						  {
				    		  logger.debug("realtime keyColumn: " + (mMetric).getColumnName(k) + " value: " + keyValues[keyIndex]);
						  }
				    	  keyIndex++;
					    }
				    }
					  keyValue = generateKeyValue(keyValues);
					  // Only composite keys are registered, because a GUID cannot be turned back
					  // into its values. getKeyColumnNameValueMap looks them up again there; a
					  // single key is its own value.
					  if((mMetricInfo).mKeyCount > 1)
						  mTargetCache.getTargetCompositeKeyCache().addCompositeKey(keyValue, keyValues);
					  
					  
					  dataEntry.put(keyValue, columnNameValueMap);
				}
		    // A non-null cache means the entry belongs to a historical list, and the realtime
		    // buffer is then ignored.
		    if(cache != null)
		    {
		    	//Add to the history cache
		    	cache.add(dataEntry);
		    }
		    else //Means that it has to added to the realtime cache
		    {
				if(!HostDataUtil.isEMRepoless())
				{
					// Circular buffer support only for process currently
			    	if(this.needsCircularBuffer(mMetricName))
			    	{
			    		realtimeCache.add(dataEntry);
			    	}
			    	else
			    	{
			    		// When the buffer is full, this entry is dropped, the buffer is cleared
			    		// and the whole cache is rebuilt from the repository and the agent.
			    		// buildHistoricalCache replaces mRealtimeData, so the realtimeCache passed
			    		// in is no longer the live buffer afterwards. Holding the lock on this
			    		// keeps readers, which take their list snapshots under the same lock, from
			    		// seeing the flags and lists halfway through the reset.
			    		if(realtimeCache.addNoCircular(dataEntry))
			    		{
			    			// Added without overflowing the cache
			    		}
				    	else
				    	{
				    		if(logger.isDebugEnabled())
				    		{
					    		logger.debug("!!!! The realtime cache is full and going to re-build the realtime cache metricName" + mMetricName + " targetName: " + mTargetName + " !!!");
				    		}
					    	//Sync with Historical caching thread
				    		synchronized(this)
				    		{
				    			mHistoricalOtherBuilt = false;
				    			mHistoricalRawBuilt = false;

				    			realtimeCache.clear();
				    			buildHistoricalCache();
				    		}
				    	}
			    	}
				}
				else
				{
					//add regardless of the size
					realtimeCache.add(dataEntry);
				}
		    }
		  } //End of Result loop
		}
		catch(Exception e)
		{
			// A failure while parsing is only logged. Entries added before it stay, and the oldest
			// timestamp found so far is returned.
			logger.error("Exception while getting the realtime data from emd client");
			logger.error(e,e);
		}

		if(logger.isDebugEnabled())
	    {
		   logger.debug("End addToCache collectionTimeStamp:" + oldestTimestamp);
	    }
		
		return oldestTimestamp;
			
	}

	/**
	 * Generate the key value based on the keyvalues
	 * @param keyValue Set of key values
	 * @return Internal key for the metric record
	 */
	private String generateKeyValue(String[] keyValue)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Strart generateKeyValue keyValueArr:" + keyValue + ":");
			printArray(keyValue);
		}
		String keyValueGen = null;
				
		// A null array gives a null key. With no key columns the metric name is the key; with one
		// key column its value is used unchanged. Two or more values are reduced to a GUID by
		// MetricUtil.getCompositeKeyGuid.
		if( keyValue == null )
		{
			return null;
		}
		else if ( keyValue.length == 0 )
		{ // No key columns, the metric name is used as the key
			keyValueGen = mMetricName;
		}
		else if ( keyValue.length == 1 )
		{
			keyValueGen = keyValue[0];
		}
		else
		{
			// Compute the guid based the key-values
			keyValueGen = MetricUtil.getCompositeKeyGuid(keyValue);
			if(logger.isDebugEnabled())
			{
				logger.debug("keyValueGenerated: " + keyValueGen);
			}
		}
		
		if(logger.isDebugEnabled())
		{
			logger.debug("End generateKeyValue:" + keyValueGen +  ":");
		}
		return keyValueGen;
	}
	
	/**
	 * Returns all the data present in the cache. Assumes that the data is always asked for the latest
	 * @param metricColumns Columns which send back to the GUI
	 * @return List of data read from realtime and historical caches
	 * @throws HostDataException
	 */
	public List getAllData(int pageName, String[] metricColumns) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getAlldata");
		}
		
		updateAccessTimestamp();
			
		
		if(metricColumns == null)
		{
			logger.warn("Insufficient input");
			return null;
		}
		
		if(logger.isDebugEnabled())
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append(metricColumns[k] +  ": ");
			}
			if(logger.isDebugEnabled())
			{
				logger.debug("MetricColumnsInput : " + metricColStr);
			}
		}
		// A duration of -1 means no lower bound: every list is read from index 0.
		return getMetricCacheData(pageName, metricColumns,null, -1);
	}
	
	/**
	 * 
	 * Returns all the data present in the cache. Assumes that the data is always asked for the latest
	 * @param metricColumns Columns which send back to the GUI
	 * @param keyData Key values to filter on
	 * @return List of data read from realtime and historical caches
	 * @throws HostDataException
	 */
	public List getAllData(int pageName, String[] metricColumns, Map keyData) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getAlldata keys:" + keyData);
		}
		
		updateAccessTimestamp();
		
		//If any of the inputs are null return
		if(metricColumns == null)
		{
			logger.warn("Insufficient input");
			return null;
		}
		
		if(logger.isDebugEnabled())
		{
			StringBuffer metricColStr = new StringBuffer();
			
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append( metricColumns[k] + ": ");
			}
			if(logger.isDebugEnabled())
			{
				logger.debug("MetricColumnsInput : " + metricColStr);
			}
		}
		return getMetricCacheData(pageName, metricColumns, keyData, -1);
	}
	
	/**
	 * Returns data from cache for a given column list from metric columns for a given duration
	 * @param metricColumns Columns which send back to the GUI
	 * @param duration Retrieve data present in the cache for this duration in minutes
	 * @return List of data read from realtime and historical caches
	 */
	public List getLastDurationData( int pageName, String[] metricColumns, int duration) throws HostDataException
	{
		if(PerfLog.isEnabled())
		{
			PerfLog.begin("HOSTMON: MetricCache: Time taken for getLastDurationData()");
		}
		
		List list = null;
		
		try
		{
		
			if(logger.isDebugEnabled())
			{
				logger.debug("Start getLastDurationData duration:" + duration);
			}
		
			updateAccessTimestamp();
		
			if(metricColumns == null)
			{
				logger.warn("Insufficient input");
				return null;
			}
		
			if(logger.isDebugEnabled())
			{
				StringBuffer metricColStr = new StringBuffer();
			
				for(int k = 0; k < metricColumns.length; k++)
				{
					metricColStr.append( metricColumns[k] + ": ");
				}
			
				logger.debug("MetricColumnsInput : " + metricColStr);
			}
			list = getMetricCacheData(pageName,metricColumns, null, duration);
		}
		finally
		{
			if(PerfLog.isEnabled())
			{
				PerfLog.end();
			}
		}
		
		return list;
	}
	
	/**
	 * Returns data from cache for a given metric columns and key columns for a given duration
	 * @param metricColumns Columns which send back to the GUI
	 * @param keyData Key values to filter on
	 * @param duration Retrieve data present in the cache for this duration in minutes
	 * @return List of data read from realtime and historical caches
	 * @throws HostDataException
	 */
	public List getLastDurationData(int pageName, String[] metricColumns, Map keyData, int duration) throws HostDataException
	{
		if(PerfLog.isEnabled())
		{
			PerfLog.begin("HOSTMON: MetricCache: Time taken for getLastDurationData() with keys");
		}
		
		List list = null;
		
		try
		{
		
			if(logger.isDebugEnabled())
			{
				logger.debug("Start getLastDurationData duration:" + duration + " keys: " + keyData );
			}
		
			updateAccessTimestamp();
		
			if(metricColumns == null)
			{
				logger.warn("Insufficient input");
				return null;
			}
		
			if(logger.isDebugEnabled())
			{
				StringBuffer metricColStr = new StringBuffer();
			
				for(int k = 0; k < metricColumns.length; k++)
				{
					metricColStr.append( metricColumns[k] + ": ");
				}
			
				if(logger.isDebugEnabled())
				{
					logger.debug("MetricColumnsInput : " + metricColStr);
				}
			}
			list = getMetricCacheData(pageName,metricColumns, keyData, duration);
		}
		finally
		{
			if(PerfLog.isEnabled())
			{
				PerfLog.end();
			}
		}
		return list;
	}
	
	/**
	 * Return the latest value present for this metric. The value present is either in the realtime cache or in the repository
	 * @param metricColumns Columns which send back to the GUI
	 * @return List of one element containing all the columns in the metricColumns 
	 * @throws HostDataException
	 */
	public List<Map> getLatestData(String[] metricColumns) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getLatestData");
		}
		
		updateAccessTimestamp();
		
		if(metricColumns == null)
		{
			logger.warn("MetricColumns null, Insufficient input");
			return null;
		}
		
		if(logger.isDebugEnabled())
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append( metricColumns[k] + ": ");
			}
			logger.debug("MetricColumnsInput : " + metricColStr);
		}
		return getMetricCacheDataLast(metricColumns, null);
	}
	
	/**
	 * Return the latest value present for this metric. The value present is either in the realtime cache or in the repository
	 * @param metricColumns Columns which send back to the GUI
	 * @param keys Key values to filter on
	 * @return List of one element containing all the columns in the metricColumns 
	 * @throws HostDataException
	 */
	public List<Map> getLatestData(String[] metricColumns, Map keys) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getLatestData keys: " + keys);
		}
		
		updateAccessTimestamp();
		
		if(metricColumns == null)
		{
			logger.warn("MetricColumns null, Insufficient input");
			return null;
		}
		
		if(logger.isDebugEnabled())
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append( metricColumns[k] + ": ");
			}
		
			logger.debug("MetricColumnsInput : " + metricColStr);

		}
		
		return getMetricCacheDataLast(metricColumns, keys);
	}
	
	/**
	 * Returns the data from cache for a specific time period
	 * @param metricColumns Columns which send back to the GUI
	 * @param fromTime Start time of the period of interest in milliseconds from 1/1/1970
	 * @param toTime End time of the period of interest in milliseconds from 1/1/1970
	 * @return Data read from cache
	 * @throws HostDataException
	 */
	public List<MetricCacheEntry> getTimePeriodData(String[] metricColumns, long fromTime, long toTime) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getTimePeriodData keys");
		}
		
		updateAccessTimestamp();
		
		return getMetricCacheDataTimePeriod(metricColumns, fromTime, toTime);
	}
	
	/**
	 * Get the data present in the caches for specific time period 
	 * @param metricColumns Columns which send back to the GUI
	 * @param fromTimeIn Start time of the period of interest in milliseconds from 1/1/1970
	 * @param toTimeIn End time of the period of interest in milliseconds from 1/1/1970
	 * @return List of cache entries which contain timestamp, key-values as well column-name value pairs
	 * @throws HostDataException
	 */
	private List<MetricCacheEntry> getMetricCacheDataTimePeriod(String[]  metricColumns, long fromTimeIn, long toTimeIn) throws HostDataException
	{
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mGetMetricCacheTPStart = System.currentTimeMillis();
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getMetricCacheDataTimePeriod fromTime:" + fromTimeIn + " toTime: " + toTimeIn +" metricColumns: " + metricColumns);
		}
		
		// Equal bounds are accepted and select at most the entries before the to index.
		if(toTimeIn < fromTimeIn)
		{
			logger.warn("Wrong Inputs toTime less than fromTime. fromTime : " + fromTimeIn + " toTime: " + toTimeIn);
			throw new HostDataException("toTime is lessthan fromTime");
		}
		//Convert the fromtime given from the GUI into TargetTZ and apply the search algo
		long fromTime = convertToTargetTime(fromTimeIn);
		long toTime = convertToTargetTime(toTimeIn);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("After conversion fromTime and toTime " + fromTime + ":" + toTime);
		}
		if(logger.isDebugEnabled() && metricColumns != null)
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append( metricColumns[k] + ": ");
			}
		
			logger.debug("MetricColumnsInput : " + metricColStr);
		}
		

		//Move the listRaw and listOther into local varaibles so that it can be locked to make consistent and return the result
		List<MetricCacheEntry> localHistoricalDataOther= null;
		List<MetricCacheEntry> localHistoricalDataRaw = null;
		List localRealtimeData = null;
		
		// clone is used to make the historical hashmaps thread safe
		synchronized(this)
		{
			if(mHistoricalDataOther != null && mHistoricalOtherBuilt)
			{
				localHistoricalDataOther = (ArrayList<MetricCacheEntry>)((ArrayList)mHistoricalDataOther).clone();

			}
			else
			{
				logger.debug("Historical Data Other is NULL but there is a call for get");
			}
			if(mHistoricalDataRaw != null && mHistoricalRawBuilt)
			{
				localHistoricalDataRaw = (ArrayList<MetricCacheEntry>)((ArrayList)mHistoricalDataRaw).clone();

			}
			else
			{
				logger.debug("Historical Data Raw is NULL but there is a call for get");
			}
			if(mRealtimeData != null)
			{
				localRealtimeData = mRealtimeData.getAll();
			}
			else
			{
				logger.warn("Realtime Data is NULL but there is a call for get");
			}
		}
		
		List<MetricCacheEntry> resultSet = new ArrayList<MetricCacheEntry>(); 
		
		  MetricCacheEntry dataItem = null;
		  Set keySet = null;
		  
		  int fromIndexHistoricalOther = -1;
		  
		  boolean checkRealTimeData = true;
		  boolean checkRawData = true;
		  
		  int fromIndexHistoricalRaw = 0;
		  
		  if(localHistoricalDataOther != null)
		  {
			  // search the index in the cache for the timestamp passed by the user
			  // get the from index
			  // get the to index
			  // Extract the elements between fromIndex and toIndex
			  fromIndexHistoricalOther = searchIndex(localHistoricalDataOther, fromTime);
			  if(logger.isDebugEnabled())
			  {
				  logger.debug("fromIndexHistoricalOther: " + fromIndexHistoricalOther);
			  }
			  
			  if(logger.isDebugEnabled())
			  {
				 logger.debug("Extracting historical Other data");
			  }
			  if(fromIndexHistoricalOther != -1)
			  {
				  // The entry at the to index is left out, because the copy loop stops before it.
				  // If the end falls inside historical other, the period ends there and raw data
				  // is skipped.
				  int toIndexHistoricalOther = searchIndex(localHistoricalDataOther, toTime);
				  if(toIndexHistoricalOther == -1)
				  {
					  toIndexHistoricalOther = localHistoricalDataOther.size();
				  }
				  else
				  {
					  checkRawData = false;
				  }
				  if(logger.isDebugEnabled())
				  {
					  logger.debug("toIndexHistoricalOther: " + toIndexHistoricalOther);
				  }
				  for(int j = fromIndexHistoricalOther; j < toIndexHistoricalOther; j++)
				  {
					dataItem = localHistoricalDataOther.get(j);
					resultSet.add((MetricCacheEntry)dataItem.clone());
				  }
			  }
			  else
			  {
				  if(logger.isDebugEnabled())
				  {
			      	logger.debug("No data available in historial otherthat matched the given timestamp");
				  }
			  }
		  }
		if(localHistoricalDataRaw != null && checkRawData == true)
		  {
			//Find the index from which the search has to be done. 
				  //If there is an data available in the historical other then base the search index on 
				  //only the historical other
				  if(fromIndexHistoricalOther == -1)
				  {
					  fromIndexHistoricalRaw = searchIndex(localHistoricalDataRaw, fromTime);
				  }
				  if(logger.isDebugEnabled())
				  {
					  logger.debug("fromIndexHistoricalRaw: " + fromIndexHistoricalRaw);
				  }
				  
				  if(logger.isDebugEnabled())
				  {
					  logger.debug("Extracting historical data");
				  }
				  if(fromIndexHistoricalRaw != -1)
				  {
					  // As above: an end found inside raw data means realtime data is not read at
					  // all.
					  int toIndexHistoricalRaw = searchIndex(localHistoricalDataRaw, toTime);
					  if(toIndexHistoricalRaw == -1)
					  {
						  toIndexHistoricalRaw = localHistoricalDataRaw.size();
					  }
					  else
					  {
						  checkRealTimeData = false;
					  }
					  if(logger.isDebugEnabled())
					  {
						  logger.debug("toIndexHistoricalRaw: " + toIndexHistoricalRaw);
					  }
					  for(int j = fromIndexHistoricalRaw; j < toIndexHistoricalRaw; j++)
					  {
						dataItem = localHistoricalDataRaw.get(j);
						resultSet.add((MetricCacheEntry)dataItem.clone());
					  }
				  }
				  else
				  {
					  if(logger.isDebugEnabled())
					  {
						  logger.debug("No data available int historical raw that matched the given timestamp");
					  }
				  }
		  }
		  
		  if(logger.isDebugEnabled())
		  {
			  logger.debug("localRealtimeData : " + localRealtimeData);
		  }
		  
		  if(checkRealTimeData == true)
		  {
			  if(logger.isDebugEnabled())
			  {
				  logger.debug("Extracting realtime data");
			  }

			  int fromIndexRealtime = 0;
			  
			  // Realtime is searched when raw gave no start or raw data is not available. Otherwise
			  // the period began in an older list and realtime is read from index 0.
			  if(fromIndexHistoricalRaw == -1 || localHistoricalDataRaw == null)
			  {
				  fromIndexRealtime = searchIndex(localRealtimeData, fromTime);
			  }
			  if(logger.isDebugEnabled())
			  {
				  logger.debug("fromIndexRealtime: " + fromIndexRealtime);
			  }

			  if(fromIndexRealtime != -1)
			  {
				  int toIndexRealtime = searchIndex(localRealtimeData, toTime);
				  if(toIndexRealtime == -1)
				  {
					  toIndexRealtime = localRealtimeData.size();
				  }
				  if(logger.isDebugEnabled())
				  {
					  logger.debug("toIndexRealtime: " + toIndexRealtime);
				  }
				  for(int i = fromIndexRealtime; i < toIndexRealtime; i++)
				  {
					dataItem = (MetricCacheEntry)localRealtimeData.get(i);
					resultSet.add((MetricCacheEntry)dataItem.clone());
				  }
			  }
		  }
		  else
		  {
			  if(logger.isDebugEnabled())
			  {
				 logger.debug("Realtime data has NOT been checked.");
			  }
		  }
		
		logResultTP(resultSet);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("End getMetricCacheDataTimePeriod");
		}
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mGetMetricCacheTPEnd = System.currentTimeMillis();
			logger.error("GET_METRIIC_CAHCE TP: " + (mGetMetricCacheTPEnd - mGetMetricCacheTPStart));
			logger.error("SEARCH Index " + (mSearchIndexEnd - mSearchIndexStart));
		}
		
		return resultSet;
	}
	
	/**
	 * Converts a timestamp from the local timezone into the target timezone
	 * @param timestamp Timestamp in the local timezone
	 * @return Timestamp in the target timezone
	 */
   private long convertToTargetTime(long timestamp)
	{
		if(localAndTargetTZEqual())
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("Local and target TZ are same no convertion, retuning: " + timestamp);
			}
			return timestamp;
		}
		
		//Convert the input timestamp into targetTZ and return the timestamp
		   final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

			SimpleDateFormat sdf 
					       = new SimpleDateFormat(DATE_TIME_FORMAT);
			Date currentDate = new Date(timestamp);
			
			String targetTZ = getTargetTimeZone();
			String agentTzdate = HostDataUtil.convTimeZone( 
			 			         sdf.format(currentDate),
			                         Calendar.getInstance().getTimeZone().getID(),
			                         targetTZ);
				try
				{
					Date convDate = sdf.parse(agentTzdate);
					long fromTimeInTargetTZ = convDate.getTime(); 
		            if(logger.isDebugEnabled())
		            {
		            	logger.debug("End convertToTargetTime:" +fromTimeInTargetTZ);
		            }
		            
		            return fromTimeInTargetTZ;
				}
				catch(Exception e)
				{
					logger.error("Error in parsing in convertToTargetTime retuning localTimeStamp:" + timestamp);
					logger.error(e,e);
					return timestamp;
				}
	}
   
   /**
    * Converts a timestamp from the target timezone into the timezone of the page
    * @param timestamp Timestamp in the target timezone
    * @return Timestamp in the page timezone, or the same timestamp if no conversion is needed
    */
  private long convertToPageRefreshedTime(long timestamp)
	{
	  String pageRegreshTZ = EMObjectUtil.getPageTemplateModel().getContextHeader().getEmPageTimeZone();
	   if(logger.isDebugEnabled())
	   {
		   logger.debug("Start convertToPageRefreshedTime:" + timestamp);
	   }
	   long returnTimeStamp = timestamp;
	   //If the timezone is not given then don't convert
	   if(pageRegreshTZ == null)
	   {
		   if(logger.isDebugEnabled())
		   {
			   logger.debug("pageRegreshTZ is null" );
		   }
		   return returnTimeStamp;
	   }
	   final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

		SimpleDateFormat sdf 
				       = new SimpleDateFormat(DATE_TIME_FORMAT);
		Date currentDate = new Date(timestamp);
		
        String targetTZ = getTargetTimeZone();
        if(logger.isDebugEnabled())
        {
        	 logger.debug("targetTZ:" + targetTZ + " PageRefreshTZ:" + pageRegreshTZ);
        }
        //If the targetTimezone and PageRefresh timezone is same just return back the same timestamp 
        if(pageRegreshTZ.equalsIgnoreCase(targetTZ))
        {
        	if(logger.isDebugEnabled())
        	{
        		logger.debug("Both the timezones are same, no conversion needed" + targetTZ);
        	}
        	return returnTimeStamp;
        }
        
        //Convert the target timezone into the page refresh timezone
		String pageRefreshTzDate = HostDataUtil.convTimeZone( 
			 			         sdf.format(currentDate),
			 			         targetTZ,
			 			        pageRegreshTZ);
			try
			{
				Date convDate = sdf.parse(pageRefreshTzDate);
				returnTimeStamp = convDate.getTime(); 
	            if(logger.isDebugEnabled())
	            {
	            	logger.debug("End convertToPageRefreshTime:" +returnTimeStamp);
	            }
				return returnTimeStamp;
			}
			catch(Exception e)
			{
				logger.error("Error in parsing in convertToPageRefreshedTime retuning same timestamp:" + returnTimeStamp);
				logger.error(e,e);
				return returnTimeStamp;
			}
	}
    
  /**
   * Converts a timestamp from the target timezone into the local (OMS) timezone
   * @param timestamp Timestamp in the target timezone
   * @return Timestamp in local timezone
   */
 private long convertToOMSTime(long timestamp)
	{
	  if(logger.isDebugEnabled())
	  {
	      logger.debug("Start convertToOMSTime:" + timestamp);
	  }
	  if(localAndTargetTZEqual())
	  {
		  return timestamp;
	  }
	   final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

		SimpleDateFormat sdf 
				       = new SimpleDateFormat(DATE_TIME_FORMAT);
		Date currentDate = new Date(timestamp);
		
	  	String targetTZ = getTargetTimeZone();
	  	if(logger.isDebugEnabled())
	  	{
	  		logger.debug("TargetTZ : " + targetTZ + " localTZ: " + Calendar.getInstance().getTimeZone().getID());
	  	}
		String agentTzdate = HostDataUtil.convTimeZone( 
			 			         sdf.format(currentDate),
			 			         targetTZ,
			                         Calendar.getInstance().getTimeZone().getID());
			try
			{
				Date convDate = sdf.parse(agentTzdate);
				long fromTimeInTargetTZ = convDate.getTime(); 
		             if(logger.isDebugEnabled())
		             {
		            	 logger.debug("End convertToOMSTime:" +fromTimeInTargetTZ);
		             }
				return fromTimeInTargetTZ;
			}
			catch(Exception e)
			{
				logger.error("Error in parsing in convertToOMSTime retuning localTimeStamp:" + timestamp);
				logger.error(e,e);
				return timestamp;
			}
	}
	
	/**
	 * Get the timezone of the target in tmz format 
	 * @return Timezone of the target
	 */
	public String getTargetTimeZone()
	{
		try
		{
			return mTargetCache.getTargetTimezone();
		}
		catch(HostDataException hde)
		{
			logger.error("Exception occured in getTargetTimezone returning null");
			logger.error(hde,hde);
			return null;
		}
	}
	
	/**
	 * Returns the target current time.
	 * @return current time on target
	 */
	private long getTargetCurrentTime()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("Start getTargetCurrentTime");
		}
	    final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

		SimpleDateFormat sdf 
				       = new SimpleDateFormat(DATE_TIME_FORMAT);

	    // Same shift as convertToTargetTime, applied to the current time.
	    Date currentDate = Calendar.getInstance().getTime();
	    
	    if(localAndTargetTZEqual())
		{
	    	if(logger.isDebugEnabled())
	    	{
	    		logger.debug("Local and target timezones are same, no conversion, returning: " + currentDate.getTime());
	    	}
			return currentDate.getTime();
		}
	    
	    String targetTZ = getTargetTimeZone();
	    if(logger.isDebugEnabled())
	    {
	    	logger.debug("TargetTZ : " + targetTZ + " localTZ: " + Calendar.getInstance().getTimeZone().getID());
	    }
		String agentTzdate = HostDataUtil.convTimeZone( 
		 			         sdf.format(currentDate),
		                         Calendar.getInstance().getTimeZone().getID(),
		                         targetTZ);
			try
			{
				Date convDate = sdf.parse(agentTzdate);
				if(logger.isDebugEnabled())
				{
					logger.debug("After conv: " +agentTzdate);
					logger.debug("in millis: " + convDate.getTime());
				}
				long fromTimeInTargetTZ = convDate.getTime(); 
	            return fromTimeInTargetTZ;
			}
			catch(Exception e)
			{
				logger.error("Error in parsing in getTargetCurrentTime retuning localTimeStamp :" + currentDate.getTime());
				logger.error(e,e);
				return currentDate.getTime();
			}
	}
	
	/**
	 * Get the timestamp from the current target time minus duration
	 * @param duration Duration in minutes from which the timestamp will be calculated from the current time
	 * @return Timestamp Time duration from the current time
	 */
     private long getFromTime(int duration)
     {
		final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

		SimpleDateFormat sdf 
				       = new SimpleDateFormat(DATE_TIME_FORMAT);
		
		Date currentDate = Calendar.getInstance().getTime();
		long currentTime = currentDate.getTime();
		
		if(logger.isDebugEnabled())
		{
			logger.debug("current Date: " + sdf.format(currentDate));
		}
     		
			//To the current time deduct duration minutes and create a value for fromTime
		    long fromTime 
		             = currentTime - (duration*60*1000);
		    
		    // Get a calendar instance and set time to fromTime
		    Calendar cal = Calendar.getInstance();
		    cal.setTimeInMillis(fromTime);
		    
		    //Get the date from the milliseconds
		    Date fromDate = cal.getTime();
		    
		    if(logger.isDebugEnabled())
		    {
		    	logger.debug("current time local: " + currentTime);
		    	logger.debug("FromDate local: " +fromDate);
		    	logger.debug("Fromtimestamp local: " + fromTime);
		    }
		    
		    if(localAndTargetTZEqual())
			{

		    	if(logger.isDebugEnabled())
		    	{
		    		logger.debug("Local and target timezones are same, no conversion, returning: " + fromDate.getTime());
		    	}
		    	return fromDate.getTime();
			}
		    
		    String targetTZ = getTargetTimeZone();
		    if(logger.isDebugEnabled())
		    {
		    	logger.debug("TargetTZ : " + targetTZ + " localTZ: " + Calendar.getInstance().getTimeZone().getID());
		    }
			String agentTzdate = HostDataUtil.convTimeZone( 
			 			         sdf.format(fromDate),
			                         Calendar.getInstance().getTimeZone().getID(),
			                         targetTZ);
			
			try
			{
				Date convDate = sdf.parse(agentTzdate);
				if(logger.isDebugEnabled())
				{
					logger.debug("in millis: " + convDate.getTime());
				}
				long fromTimeInTargetTZ = convDate.getTime(); 
	            return fromTimeInTargetTZ;
			}
			catch(Exception e)
			{
				logger.error("Error in parsing in getFromTime retuning localTimeStamp :" + fromTime);
				logger.error(e,e);
				return fromTime;
			}
     }
     
	
	/**
	 * Returns whether the timezones of target and local (OMS) is same or not. 
	 * @return boolean  True if target and OMS timezones are same
	 */
	private boolean localAndTargetTZEqual()
	{
		String targetTZ = getTargetTimeZone();
		String localTZ = Calendar.getInstance().getTimeZone().getID();
		if(logger.isDebugEnabled())
		{
			logger.debug("LocalTZ:" + localTZ + " targetTZ:" + targetTZ);
		}
		// Zone IDs are compared ignoring case. Two different IDs with the same offset still go
		// through the conversion path.
		// An unknown target zone is treated as the local zone.
		if(targetTZ == null || targetTZ.equalsIgnoreCase(localTZ))
			return true;
		else 
			return false;
	}
	/**
	 * Get the data present in the caches for specific duration and for specific key columns. The duration decides
	 * to which to extend it goes back in time from the current time
	 * @param metricColumns Columns which send back to the GUI
	 * @param keys Key values to filter on
	 * @param duration Duration from the current time
	 * @return One list of data points per metric column
	 * @throws HostDataException
	 */
	private List<List> getMetricCacheData(int pageName, String[]  metricColumns, Map keys, int duration) throws HostDataException
	{
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mGetMetricCacheDuStart = System.currentTimeMillis();
		}
		if(logger.isDebugEnabled())
		{
		    logger.debug("Start getMetricCacheData duration:" + duration + "metricColumns: " + metricColumns + " keys: " + keys + " duration: " + duration);
		}
		
		if(logger.isDebugEnabled() && metricColumns != null)
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append(metricColumns[k] +  ": ");
			}
			logger.debug("MetricColumnsInput : " + metricColStr);
		}
		long fromTime = 0;
		 // Without a duration all data is returned, else from current time minus duration
   	   if(duration == -1)
   	   {
   		  fromTime = 0;
   	   }
   	   else
   	   {
   		  fromTime = getFromTime(duration);
   	   }
       
       Collection keyListInput = null;
       List keyValueInputList =  null;

       // Only the first value list in keys is used. A non-null but empty map matches no key, so
       // every column list stays empty.
       if(keys != null)
       {
    	   keyListInput = keys.values();

           //Get the first keyValueList from all the set of keyValue list
           Iterator keyInputIterator = keyListInput.iterator();
           if(keyInputIterator.hasNext())
           {
        	   keyValueInputList = (List)keyInputIterator.next();
           }
       }
       
       //Move the listRaw and listOther into local varaibles so that it can be locked to make consistent and return the result
       List localHistoricalDataOther= null;
       List localHistoricalDataRaw = null;
       List localRealtimeData = null;
       
       // clone is used to make the historical hashmaps thread safe
       synchronized(this)
       {
    	   if(mHistoricalDataOther != null && mHistoricalOtherBuilt)
    	   {
    		   localHistoricalDataOther = (ArrayList)((ArrayList)mHistoricalDataOther).clone();
    	   }
    	   else
    	   {
    		   logger.debug("Historical Data Other is NULL but there is a call for get");
    	   }
    	   if(mHistoricalDataRaw != null && mHistoricalRawBuilt)
    	   {
    		   localHistoricalDataRaw = (ArrayList)((ArrayList)mHistoricalDataRaw).clone();
    	   }
    	   else
    	   {
    		   logger.debug("Historical Data Raw is NULL but there is a call for get");
    	   }
    	   if(mRealtimeData != null)
    	   {
    		   localRealtimeData = mRealtimeData.getAll();
    	   }
    	   else
    	   {
    		   logger.warn("Realtime Data is NULL but there is a call for get");
    	   }
       }
       
       List<List> resultSet = new ArrayList<List>();
       
       // Initialize one result list for each metric column
       for(int j = 0; j < metricColumns.length; j++)
       {
    	   resultSet.add(new ArrayList());
       }

       MetricCacheEntry dataItem = null;
       Set keySet = null;
       
       int fromIndexHistoricalOther = -1;
       
       if(localHistoricalDataOther != null)
       {
    	   // search the index in the cache for the timestamp passed by the user
    	   // and extract the elements from that index on
    	   fromIndexHistoricalOther = searchIndex(localHistoricalDataOther, fromTime);
    	   if(logger.isDebugEnabled())
    	   {
    		  logger.debug("Extracting historical data other");
    	   }
    	   if(fromIndexHistoricalOther != -1)
    	   {
    		   extractCacheData(pageName, localHistoricalDataOther, fromIndexHistoricalOther ,resultSet, metricColumns, keyListInput, keyValueInputList);
    	   }
    	   else
    	   {
    		   if(logger.isDebugEnabled())
    		   {
    			   logger.debug("No data available Hostirical Other that matched the given timestamp" + fromTime);
    		   }
    	   }
       }
       
       int fromIndexHistoricalRaw = 0;

       if(localHistoricalDataRaw != null)
       {
    	   // Find the index from which the search has to be done. 
    	   //If there is an data available in the historical other then base the search index on 
    	   //only the historical other
    	   if(fromIndexHistoricalOther == -1)
    	   {
    	     fromIndexHistoricalRaw = searchIndex(localHistoricalDataRaw, fromTime);
    	   }
    	   if(logger.isDebugEnabled())
    	   {
    		    logger.debug("Extracting historical data raw");
    	   }
    	   if(fromIndexHistoricalRaw != -1)
    	   {
    		   extractCacheData(pageName, localHistoricalDataRaw, fromIndexHistoricalRaw, resultSet, metricColumns, keyListInput, keyValueInputList);
    	   }
    	   else
    	   {
    		   if(logger.isDebugEnabled())
    		   {
    		    logger.debug("No data available in Historical Raw that matched the given timestamp");
    		   }
    	   }
       }
       
       
       if(localRealtimeData != null)
       {
    	   if(logger.isDebugEnabled())
    	   {
    	       logger.debug("Extracting realtime data");
    	   }
    	   int fromIndexRealtime = 0;
    	   
    	   if(fromIndexHistoricalRaw == -1 || localHistoricalDataRaw == null)
    	   {
    		   fromIndexRealtime = searchIndex(localRealtimeData, fromTime);
    	   }
    	   
    	   if(fromIndexRealtime != -1)
    	   {
    		   extractCacheData(pageName, localRealtimeData, fromIndexRealtime ,resultSet, metricColumns, keyListInput, keyValueInputList);

    	   }
    	   else
    	   {
    		   // Reached when raw data gave no start and fromTime is newer than every realtime
    		   // entry.
    		   logger.error("No data matching for the given timestamp. Something is wrong");
    		   if(mRealtimeData != null)
    		   {
    			   logger.error("The global realtime list is: " + mRealtimeData.toString());
    		   }
    		   if(localRealtimeData != null)
    		   {
	       		   for(int k = 0; k < localRealtimeData.size(); k++)
	    		   {
	       			   logger.error("localRealtimeDta: " + localRealtimeData.get(k));
	    		   }
    		   }
    	   }
       }
		
		logResult(resultSet);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("End getMetricCacheData");
		}
		
		if(HostDataUtil.PERF_MEASURE_MODE)
		{
			mGetMetricCacheDuEnd = System.currentTimeMillis();
			logger.error("GET_METRIC_CACHE Duration: " + (mGetMetricCacheDuEnd - mGetMetricCacheDuStart));
			logger.error("SEARCH Index " + (mSearchIndexEnd - mSearchIndexStart));
		}
		
		return resultSet;
   }
   
	private void extractCacheData(int pageName, List<MetricCacheEntry> list, int fromIndex, List<List>resultSet, String[] metricColumns, Collection keyListInput, List keyValueInputList)
	{
		//For each entry add the data of all keys, or only of the keys in the key value list
 		MetricCacheEntry dataItem = null;
		Set keySet = null;
		int listSize = list.size();
		   for(int i = fromIndex; i < listSize; i++)
		   {
			  dataItem = list.get(i);
			  
			  // A null key collection means every key in the entry. Requested keys missing from an
			  // entry are skipped, because prepareMetricData returns on a null map.
			  if(keyListInput == null)
			  {
			      keySet = dataItem.keyToValueMap.keySet();
			  
			      Iterator keySetItr = keySet.iterator();
			      
			      while(keySetItr.hasNext())
				  {
			         String presentKey = (String)keySetItr.next();
			         Map nameToValueMap = (Map)dataItem.keyToValueMap.get(presentKey);
			         prepareMetricData(pageName, presentKey, nameToValueMap, dataItem.collectionTimestamp, metricColumns, resultSet);
				  }
			  }
			  else if(keyValueInputList != null)
			  {
				  Iterator keyValueIterator = keyValueInputList.iterator();
				  while(keyValueIterator.hasNext())
				  {
					  String keyItem = (String)keyValueIterator.next();
					  {
						  Map nameToValueMap = (Map)dataItem.keyToValueMap.get(keyItem);
						  prepareMetricData(pageName, keyItem, nameToValueMap, dataItem.collectionTimestamp, metricColumns, resultSet);
					  }
				  }
			  }
			  else
			  {
				  logger.warn("Keyvalue list is empty");
			  }
		  }
	}
   
	/**
	 * Get the latest value of the metric from realtime cache. If metric data is not present in the realtime cache then get it from historical caches
	 * @param metricColumns Columns which send back to the GUI
	 * @param keys Key values to filter on
	 * @return List of maps, one per key, with timestamp, key and column-name value pairs
	 * @throws HostDataException
	 */
	private List<Map> getMetricCacheDataLast(String[]  metricColumns, Map keys) throws HostDataException
	{
		if(logger.isDebugEnabled())
		{
		    logger.debug("Start getMetricCacheData metricColumns: " + metricColumns );
		}
		if(logger.isDebugEnabled() && metricColumns != null)
		{
			StringBuffer metricColStr = new StringBuffer();
		
			for(int k = 0; k < metricColumns.length; k++)
			{
				metricColStr.append( metricColumns[k] + ": ");
			}
		
			logger.debug("MetricColumnsInput : " + metricColStr);

		}

		Collection keyListInput = null;
		List keyValueInputList =  null;

		if(keys != null)
		{
			keyListInput = keys.values();

			//Get the first keyValueList from all the set of keyValue list
			Iterator keyInputIterator = keyListInput.iterator();
			if(keyInputIterator.hasNext())
			{
				keyValueInputList = (List)keyInputIterator.next();
			}
		}

		List resultSet = new ArrayList();

		// The newest realtime entry wins. Only when the buffer is empty does the method fall back
		// to the last raw entry, then the last historical other entry. A null buffer, before
		// buildCache has run, throws HostDataException.
		if(mRealtimeData != null)
		{
			MetricCacheEntry dataItem = (MetricCacheEntry)mRealtimeData.getLast();
			// If the realtime data is NULL then get it from the Repositorycache. The data might be NULL because metric collection is not yet happened
			if(dataItem == null)
			{
				synchronized(this)
				{
				// Check if the historical data exist, then use it else return empty list
				if(mHistoricalDataRaw != null && mHistoricalRawBuilt && mHistoricalDataRaw.size() > 0)
				{
					dataItem = mHistoricalDataRaw.get(mHistoricalDataRaw.size()-1);
				}
				// If the above fails check in other data cache
				if(dataItem == null)
				{
					if(mHistoricalDataOther != null && mHistoricalOtherBuilt && mHistoricalDataOther.size() > 0)
					{
						dataItem = mHistoricalDataOther.get(mHistoricalDataOther.size()-1);
					}
				}
				}
				
				// If it is still NULL return empty resultset
				if(dataItem == null)
				{
					return resultSet;
				}
			}
			if(keyListInput == null)
			{
				Set keySet = dataItem.keyToValueMap.keySet();

				Iterator keySetItr = keySet.iterator();

				while(keySetItr.hasNext())
				{
					String presentKey = (String)keySetItr.next();
					Map nameToValueMap = (Map)dataItem.keyToValueMap.get(presentKey);
					// Each key gives one map with "key", "timestamp" and the displayable column
					// names. The timestamp is target wall-clock time and is not converted to the
					// page zone.
					prepareMetricDataMap(presentKey, nameToValueMap, dataItem.collectionTimestamp, metricColumns, resultSet, true);
				}
			}
			else if(keyValueInputList != null)
			{
				Iterator keyValueIterator = keyValueInputList.iterator();
				while(keyValueIterator.hasNext())
				{
					String keyItem = (String)keyValueIterator.next();
					{
						Map nameToValueMap = (Map)dataItem.keyToValueMap.get(keyItem);
						prepareMetricDataMap(keyItem, nameToValueMap, dataItem.collectionTimestamp, metricColumns, resultSet, true);
					}
				}
			}
			else
			{
				logger.warn("Keyvalue list is empty");
			}

			if(logger.isDebugEnabled())
			{
				logResultMap(resultSet);
			}
			if(logger.isDebugEnabled())
			{
				logger.debug("End getMetricCacheData");
			}

			return resultSet;
		}
		else
		{
			logger.warn("Realtime Data is NULL but there is a request");
			throw new HostDataException();
		}
	}
	
	/**
	 * Updates the gui access timestamp
	 */
	private void updateAccessTimestamp()
	{
		if (logger.isDebugEnabled()) {
			logger.debug("Start updatedAccessTimestamp");
	    }
		mLastAccessTime = System.currentTimeMillis();
	    if (logger.isDebugEnabled()) {
			logger.debug("End updatedAccessTimestamp:" + mLastAccessTime  + " mTargetName + " + mTargetName + " mMetricName " + mMetricName);
	     }
	 
	}
 
    /**
     * Searches index of the resultSet for a given timestamp
     * @param list Historical or Realtime data list
     * @param timeStamp Timestamp whose value in the list is searched
     * @return Index of the entry found for the given timestamp, 0 for timestamp 0, -1 if the timestamp is after the last entry
     */
    private int searchIndex(List<MetricCacheEntry> list, long timeStamp)
   {
	   if(HostDataUtil.PERF_MEASURE_MODE)
	   {
		   mSearchIndexStart = System.currentTimeMillis();
	   }
	   if(logger.isDebugEnabled())
	   {
		   logger.debug("Start searchIndex for:" + timeStamp);
	   }
	   // A timestamp of 0 means "from the start". Callers pass 0 when no duration is given, so the
	   // whole list is used.
	   if(timeStamp == 0)
	   {
		   if(logger.isDebugEnabled())
		   {
			   logger.debug("End searchIndex, Returning 0 :");
		   }
		   return 0;
	   }
	   // If the list is empty or the timestamp is after the last entry return -1
	   if(list.size() == 0 || timeStamp > list.get(list.size()-1).collectionTimestamp)
	   {
		   if(logger.isDebugEnabled())
		   {
		       logger.debug("End searchIndex, Returning -1 :");
		   }
		   return -1;
	   }
	   int lb = 0;
	   int ub = list.size();
	   int mid = 0;
	   long collectionTimestamp = 0;
	   boolean found = false;
	   // Binary search over entries sorted by collectionTimestamp, oldest first. When nothing
	   // matches exactly, the last probe moves forward one place if it is older than the
	   // timestamp. The result is then the first entry at or after the timestamp. Example: for
	   // timestamps 10, 20, 30, a search for 25 probes index 1 (20, stepped to 2), then index 2
	   // (30), and returns 2. A search for 5 returns 0.
	   while(lb <= ub) 
	   {
	    /* Compute the mid index */
	    mid = (ub + lb)/2;
	    collectionTimestamp = list.get(mid).collectionTimestamp;
	    /* Compare the givenTimeStamp with the timestamp at mid index*/
	    if(collectionTimestamp == timeStamp) 
	    {
	     	found = true;
	     	break;
	    }
	    else if(collectionTimestamp < timeStamp ) 
	    {
	      /* Adjust the lower bound to higher index*/
	      lb = mid + 1;
	     } 
	    else if(collectionTimestamp > timeStamp) 
	    {
	    	 /* Adjust the upper bound to lower index*/
	    	 ub = mid - 1;
	    }
	    
	    if(!found)
	    {
		    /* If the current entry is older than the given time stamp move to the next entry */
		    if( collectionTimestamp < timeStamp)
		    {
		        if(mid < list.size()-1 )
		        {
		    	 // Changing mid here only matters after the last pass, because each new pass
		    	 // recomputes mid from the bounds.
		    	 mid++;
		        }
		    }
	    }
	   }//end of while loop.
	   if(logger.isDebugEnabled())
	   {
	       logger.debug("End searchIndex returning :" + mid + "list[mid]" + collectionTimestamp);
	   }
	   
	   if(HostDataUtil.PERF_MEASURE_MODE)
	   {
		   mSearchIndexEnd = System.currentTimeMillis();
	   }
	   return mid;
  }
    
  private void prepareMetricData(int pageName, String key, Map nameToValueMap, long collectionTimestamp, 
  							     String[] metricColumns, List resultSet)
 {
		if(logger.isDebugEnabled())
	 	{
		    logger.debug("Start prepareMetricData" );
	 	}
		if(nameToValueMap == null || metricColumns == null || resultSet == null)
		{
			logger.debug("Null values recevied in the input of prepareMetricData " + 
					     "nameToValueMap: " + nameToValueMap +  
					     " metricColumns : " + metricColumns +
					     " resultSet: " + resultSet);
			return;
		}

		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// pageName 100 gets page-zone timestamps and Object[] rows of {date text, display name,
		// Double}. Any other pageName gets MetricData with a Float. Values that don't parse as
		// numbers are left out.
		if(pageName == 100)
		{
		 	collectionTimestamp = convertToPageRefreshedTime(collectionTimestamp);
		}
	 	   for(int k = 0; k < metricColumns.length; k++)
		   {
			   Date date = new Date(collectionTimestamp);
	           String dateString = df.format(date);
	           
			   String value = (String)nameToValueMap.get(metricColumns[k]);
			   // Key columns are not in the value map, so they are looked up from the key. A
			   // requested key column therefore yields its key value, and for a series it is added
			   // only if numeric.
			   if( value == null)
			   {
				   value = (String)this.getKeyColumnNameValueMap(key).get(metricColumns[k]);
			   }
				   

			   if(value != null)
  			   {
					   if(pageName == 100)
					   {
							   Object[] array = new Object[3];
							   array[0] = dateString;
							   array[1] = getDisplayableName(metricColumns[k]);
							   try
							   {
								   array[2] = new Double(value);
								   ((List)resultSet.get(k)).add(array);
							   }
							   catch(Exception e)
							   {
								   logger.debug("The value is not a double so NOT Added : " + value + ":" +array[0] +  ":" +array[1]);
								   logger.debug(e,e);
							   }
					   }
					   else
					   {
						   Float valueFloat = null;
						   try
						   {
							   valueFloat = new Float(value);
							  ((List)resultSet.get(k)).add(new MetricData(HostDataUtil.getSeriesName(mMetricName, metricColumns[k]), date, valueFloat));
						   }
						   catch(Exception e)
						   {
							   logger.debug("The value is not a float so NOT Added : " + value + ":" +dateString +  ":" +getDisplayableName(metricColumns[k]));
							   logger.debug(e,e);
						   }
					   }
			   }
			   else
			   {
				   if(logger.isDebugEnabled())
				   {
				       logger.debug("value is null NOT Added : " + dateString +  ":" +getDisplayableName(metricColumns[k]));
				   }
			   }
		   }
 }
  
  private void prepareMetricDataMap(String key, Map nameToValueMap, long collectionTimestamp, 
		  						    String[] metricColumns, List<Map> resultSet, 
		  			            boolean includeGenericKeyColumn)
  {
 		if(logger.isDebugEnabled())
 	 	{
 		    logger.debug("Start prepareMetricDataMap");
 	 	}
 		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
 		Map row = new HashMap();

 			   if(includeGenericKeyColumn)
 			   {
 			   		row.put("key", key);
 			   }
 			   row.put("timestamp", df.format(new Date(collectionTimestamp)));
 		   
 	 	   String metricValue = null;
 	 	   for(int k = 0; k < metricColumns.length; k++)
 		   {
 			   metricValue = (String)nameToValueMap.get(metricColumns[k]);
 			   if( metricValue == null)
 			   {
 				   metricValue = (String)this.getKeyColumnNameValueMap(key).get(metricColumns[k]);
 			   }

 			   if(metricValue == null)
 			   {
 				   logger.debug("Value is null, Not Adding");
 			   }
 			   else
 			   {
 				   row.put(getDisplayableName(metricColumns[k]), metricValue);
 				   if(logger.isDebugEnabled())
 				   {
 					   logger.debug(metricColumns[k] + ":" + metricValue + " is added");
 				   }
 			   }
 		   }
 		   // The row is added even when no requested column had a value, so it may hold only key
 		   // and timestamp.
 		   resultSet.add(row);
  }
  
  
  /**
   * Gets the key column name and Key value map for a given key generated or given by the agent/EMD.
   * For metrics that has only one key the key generated is the same value given by agent/EMD.
   * @param key The internal key used to reference the actual key columns in the Data caches
   * @return HashMap The map containing the keyColumnNames as Key and corresponding keyValues as Value
   */
  public HashMap getKeyColumnNameValueMap(String key)
  {
	  if(logger.isDebugEnabled())
	  {
	      logger.debug("Start getKeyColumnNameValueMap" + mTargetName  + ":" + mMetricName + ": " + key);
	  }
	  
	  HashMap map = new HashMap();
	  // A metric without key columns gives an empty map, and so does a composite key that was
	  // never registered.
	  if( mMetricInfo.mKeyCount > 0)
	  {
		  if(!mMetricInfo.mIsCompositeKey)
		  {
			  map.put((mMetricInfo).mKeyColNames[0], key);
		  }
		  else
		  {
		  //Get the keyValueArray for the key from targetKey Map
			  String[] compkeyValueList = mTargetCache.getTargetCompositeKeyCache().get(key);
			  if(compkeyValueList != null)
			  {
				  for(int k = 0; k < mMetricInfo.mKeyCount; k++)
				  {
					  map.put(mMetricInfo.mKeyColNames[k] , compkeyValueList[k]);
				  }
			   }
			   else
			   { 
			   logger.error("The key : " + key + " is not found in target comp key map returning empty map");
			   }
		   }
	   }
	  if(logger.isDebugEnabled())
	  {
	      logger.debug("End getKeyColumnNameValueMap" + map);
	  }
	  return map;
	  
  }


  /**
   * Returns the key column name for this metric
   * @return Key column name 
   */
  public String[] getKeyColumnNames() throws HostDataException
  {
	  if (logger.isDebugEnabled()) 
	  {
		  logger.debug("Start getKeyColumnNames" + mTargetName + ":" + mMetricName);
	  }
	 
	  if(mMetricInfo != null)
	  {
		  String[] keyCol = mMetricInfo.getKeyColNames();
		  if (logger.isDebugEnabled()) 
		  {
			  logger.debug("End getKeyColumnNames");
			  printArray(keyCol);
		  }
		  return keyCol;
	  }
	  return null;
  }

  /**
   * Checked if this cache can be cleared from memory
   * @return whether this cache can be destroyed or not
   */
  public boolean eligibleForGarbage()
  {
	  long currentTime = System.currentTimeMillis();
	  
	  // Example: with an alive time of 600000 ms, a cache last read 10 minutes ago is eligible.
	  // Every public getter refreshes mLastAccessTime.
	  if(currentTime - mLastAccessTime >= mTargetCacheProps.getCacheAliveTime())
	  {
		  return true;
	  }
	  return false;
  }
  
  public TargetCacheProps getTargetCacheProps()
  {
	  return mTargetCacheProps;
  }
  
  /**
   * Set the scheduled entry so that it can cancelled while shutting the metric cache
   * @param entry ScheduledEntry
   */
  public void setScheduledEntry(ScheduledFuture entry)
  {
	  if(logger.isDebugEnabled())
	  {
	      logger.debug("Schedule entry created and set in the metricCache : " + entry);
	  }
	  mScheduledEntry = entry;
  }
  
  /**
   * Release the resources occupied by this metric cache. The scheduled entry for this metric cache will be cancelled.
   */
  public void releaseResources()
  {
	  if(logger.isDebugEnabled())
	  {
	      logger.debug("Start releaseResources");
	  }
	  if(logger.isDebugEnabled())
	  {
		  logger.debug("Schedule entry will be cancelled: " + mScheduledEntry);
	  }
	  
	  // setScheduledEntry must have been called first. cancel(false) lets a run already in
	  // progress finish.
	  mScheduledEntry.cancel(false);
	  if(logger.isDebugEnabled())
	  {
		  logger.debug("Schedule entry has been cancelled: " + mScheduledEntry);
	  }
  }
  
	private void logResultTP(List<MetricCacheEntry> list)
	{
		if(logger.isDebugEnabled())
		{
			if(list == null)
			{
		     	logger.debug("The result is null");
			}
			Iterator it = list.iterator();
			StringBuffer sb = new StringBuffer();
			while(it.hasNext())
			{
				MetricCacheEntry mce =  (MetricCacheEntry)it.next();
				sb.append("" + mce);
			}
			logger.debug("The resultValues are: " + sb);
		}
	}
	
	private void logResult(List<List> list)
	{
		if(logger.isDebugEnabled())
		{
			if(list == null)
			{
		     	logger.debug("The result is null");
			}
			Iterator it = list.iterator();
			StringBuffer sb = new StringBuffer();
			while(it.hasNext())
			{
				List listEntry =  (List)it.next();
				Iterator it1 = listEntry.iterator();
				sb.append("*** List:");
			    while(it1.hasNext())
			    {
			    Object eObj = it1.next();
				if(eObj instanceof Object[])
				{
					Object[] entry = (Object[])eObj; 
		    	    sb.append("[" + entry[0] + ":" + entry[1] + ":" + entry[2] +"] ");
				}
			   }
			}
			logger.debug("The resultValues are: " + sb);
		}
	}
	
	private String getDisplayableName(String actualMetricName)
	{
		// These names become labels and map keys in results. Callers see "System", "User" and "IO
		// Wait" instead of the column names.
		if(actualMetricName.equals("cpuKernel"))
			return "System";
		else if(actualMetricName.equals("cpuUser"))
			return "User";
		else if(actualMetricName.equals("cpuIOWait"))
			return "IO Wait";
		return actualMetricName;
		
	}
	
	public String getTargetName()
	{
		return mTargetName;
	}
	
	public String getTargetType()
	{
		return mTargetType;
	}
	
	public String getMetricName()
	{
		return mMetricName;
	}
	
	private void logResultMap(List<Map> list)
	{
		if(logger.isDebugEnabled())
		{
			if(list == null)
			{
		     	logger.debug("The result is null");
			}
			Iterator it = list.iterator();
			StringBuffer sb = new StringBuffer();
			while(it.hasNext())
			{
				Map entry =  (Map)it.next();
			    sb.append(entry + " : " );
			}
			logger.debug("The resultSetmap Values are: " + sb);
		}
	}
	
	private void printArray(Object[] arr)
	{
		if(logger.isDebugEnabled())
		{
	        StringBuffer sb = new StringBuffer();
	        
	        if(arr == null)
	        {
	        	sb.append("null");
	        }
	        else
	        {
		        for(int k = 0; k < arr.length; k++)
		        	sb.append(arr[k].toString() + ", ");
	        }
	        logger.debug("Values:" + sb);
		}
        
	}
	
	
	private void printCacheData(List<MetricCacheEntry> list)
	{
		logger.debug("The cache list is : " + list);
	}
	
	/**
	 * Some metrics still have the info regarding the update time of the instance and needs that the old info to be remove from the buffer.
	 * This validity of the info will be given by the getMetricCollectionStatus at EMD
	 * @param metricName Metric name which is checked
	 * @return boolean True if needs a circular buffer 
	 * @throws HostDataException
	 */
	public boolean needsCircularBuffer(String metricName) throws HostDataException
	{
		boolean retValue = false;
    	   
    	// This checks the cache's own mMetricName, not the argument; the argument is only passed
    	// on to the status query. Only "Processes" with status "disabled" returns true, and the
    	// agent is asked on every call.
    	if(mMetricName.equals("Processes"))
    	{
    		if(HostDataUtil.getMetricCollectionStatus(getEMDClient(), mTargetName, mTargetType, metricName).equals("disabled"))
    		{
    			retValue = true;
    		}
    	}
    	if(logger.isDebugEnabled())
    	{
    		logger.debug("needsCircularBuffer for " + metricName + " returning: " + retValue);
    	}
    	return retValue;
	}

}
