package oracle.sysman.core.model.host.data.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.cache.HostCacheManager;
import oracle.sysman.core.model.host.data.cache.MetricCacheEntry;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Picks a target's top processes by cpu or memory usage from a list of cached collections, each a
 * MetricCacheEntry keyed by composite process key.
 */
public class HostTopProcessFinder
{
	// get Logging instance
	private static Log4jLogger logger = Log4jLogger.getLogger(HostTopProcessFinder.class);
	private String mTargetName = null;
	public static String PROCESS_ID = "pid";
	
	public HostTopProcessFinder(String targetName)
	{
		this.mTargetName = targetName;
	}
	
	/**
	 * This method receives top numberOfProcs for a timePeriod.
	 * 1) construct Map of valid score objects.
	 * 2) sort them
	 * 3) Discard all zero usage entries( this is to prevent them from growing proportional to the 
	 * 	  number of processes on the system)
	 * 4) reduce the number of processes returned based on the number of non zero entries
	 * 5) return the array
	 * @param periodData
	 * @param numberOfProcs
	 * @param startTime
	 * @param endTime
	 * @param nCpus
	 * @return
	 */
	public HostProcessMetricUsage[] getTopProcsByCPUUsage(List periodData, int numberOfProcs, long startTime, long endTime, int nCpus)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByCPUUsage: IN");
			logger.debug("getTopProcsByCPUUsage: number of collections received:" + (periodData == null ? 0 : periodData.size()));
			logger.debug("getTopProcsByCPUUsage: startTime:" + startTime + " endTime:" + endTime + " nCpus:" + nCpus);
		}
			
		Map<String, HostProcessMetricUsage> validProcessMap = new HashMap<String, HostProcessMetricUsage>();
		// Cpu usage needs the difference between two collections, so fewer than two yields an
		// empty array. The memory path accepts a single collection.
		if(periodData == null || periodData.size() == 0 || periodData.size() == 1)
		{
			if(logger.isDebugEnabled())
			{
				logger.warn("getTopProcsByCPUUsage: Time period data received has count zero or one.");
			}
			
			return new HostProcessMetricUsage[0];
		}
		generateValidProcessMapForCpuUsage(periodData,validProcessMap,startTime,endTime,nCpus);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByCPUUsage: requested Size:number of valid processes retrieved:" + numberOfProcs + ":" + validProcessMap.size());
		}
		Collection<HostProcessMetricUsage> coll = validProcessMap.values();
		// The sort order relies on every entry having sortFlag 0, set when the map is built,
		// because compareTo reads only the receiver's flag.
		HostProcessMetricUsage[] pmuArray = coll.toArray(new HostProcessMetricUsage[validProcessMap.size()]);
		
		// sort the pmuArray. This sorting order is as per compareTo method of HostProcessMetricUsage
		Arrays.sort(pmuArray);
		// reduce the number of processes returned based on the number of non zero entries
		numberOfProcs = pmuArray.length > numberOfProcs? numberOfProcs: pmuArray.length;
		
		// cut off trailing zero values
		for(int tcCount = numberOfProcs-1; tcCount >= 0; tcCount--)
		{
			// Entries are sorted in descending order, so zero entries sit at the tail; scanning
			// back from the last kept slot finds the last non-zero one. The rounded getter is
			// used, so usage below 0.005 counts as zero.
			if(pmuArray[tcCount].getCpuUsage() > 0.0)
			{
				numberOfProcs = tcCount + 1;	// keep everything up to the last non zero entry
				break;
			}
			numberOfProcs = tcCount;	// drop this zero entry
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByCPUUsage:  number of valid processes after NonZeroFormatting=" + numberOfProcs );
		}
		
		HostProcessMetricUsage[] pmuArrayToReturn = new HostProcessMetricUsage[numberOfProcs];
		System.arraycopy(pmuArray, 0, pmuArrayToReturn, 0, numberOfProcs);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByCPUUsage: number of processes returned:" + pmuArrayToReturn.length);
			logger.debug("getTopProcsByCPUUsage: OUT");
		}
		return pmuArrayToReturn;
	}
	
	/**
	 * For memory sort, the map we use is validProcessMap
	 * @param periodData
	 * @param numberOfProcs
	 * @return
	 */
	public HostProcessMetricUsage[] getTopProcsByMemoryUsage(List periodData, int numberOfProcs)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByMemoryUsage: IN");
		}
			
		Map<String, HostProcessMetricUsage> validProcessMap = new HashMap<String, HostProcessMetricUsage>();
		
		if(periodData == null || periodData.size() == 0)
		{
			if(logger.isDebugEnabled())
			{
				logger.warn("getTopProcsByMemoryUsage: Time period data received is empty");
			}
			return new HostProcessMetricUsage[0];
		}
		generateValidProcessMapForMemoryUsage(periodData,validProcessMap);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByMemoryUsage: requested Size:number of valid processes retrieved:" + numberOfProcs + ":" + validProcessMap.size());
		}
		Collection<HostProcessMetricUsage> coll = validProcessMap.values();
		// The sort order relies on every entry having sortFlag 1, set when the map is built.
		HostProcessMetricUsage[] pmuArray = coll.toArray(new HostProcessMetricUsage[validProcessMap.size()]);
		
		// sort the pmuArray. This sorting order is as per compareTo method of HostProcessMetricUsage
		Arrays.sort(pmuArray);
		// reduce the number of processes returned based on the number of non zero entries
		numberOfProcs = pmuArray.length > numberOfProcs? numberOfProcs: pmuArray.length;
		
		for(int tcCount = numberOfProcs-1; tcCount >= 0; tcCount--)
		{
			// Same tail scan as the cpu path, using rounded memory usage.
			if(pmuArray[tcCount].getMemoryUsage() > 0.0)
			{
				numberOfProcs = tcCount + 1;	// keep everything up to the last non zero entry
				break;
			}
			numberOfProcs = tcCount;	// drop this zero entry
		
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByMemoryUsage:  number of valid processes after NonZeroFormatting=" + numberOfProcs );
		}
		
		HostProcessMetricUsage[] pmuArrayToReturn = new HostProcessMetricUsage[numberOfProcs];
		System.arraycopy(pmuArray, 0, pmuArrayToReturn, 0, numberOfProcs);
		
		if(logger.isDebugEnabled())
		{
			logger.debug("getTopProcsByMemoryUsage: OUT");
		}
		return pmuArrayToReturn;
	}
	
	/**
	 * For each process, pair its earliest collection with its latest later collection
	 * and calculate the cpu usage from the accumulated time over the requested period
	 * @param lMetricCollections
	 * @param validProcessMap
	 * @return
	 */
	private Map<String, HostProcessMetricUsage> generateValidProcessMapForCpuUsage(List lMetricCollections, Map<String, HostProcessMetricUsage> validProcessMap, long startTime, long endTime, int nCpus)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("generateValidProcessMapForCpuUsage: IN");
		}
		
		// Usage is measured against this requested window, not the gap between the paired
		// collections' timestamps. Those timestamps only reach the log.
		long requestedTimePeriod = endTime - startTime;
		
		if(logger.isDebugEnabled())
		{
			logger.debug("generateValidProcessMapForCpuUsage: time range requested:" + requestedTimePeriod/1000 + "(secs)");
		}
		
		// A zero or negative window leaves the map empty, so the caller returns an empty array.
		if(requestedTimePeriod <= 0)
		{
			logger.error("generateValidProcessMapForCpuUsage:The requested time period is zero or negative");
			logger.error("generateValidProcessMapForCpuUsage:req time period:" + requestedTimePeriod);
			// time is 0, dont return the valid process map, return empty map and log a message
			validProcessMap.clear();
			return validProcessMap;
		}
		
		// Collections are scanned in list order. For each key, the first collection holding it is
		// paired with the last later collection holding it, giving the widest span. A key present
		// in only one collection never gets an entry.
		for (int collCountFwd = 0; collCountFwd < lMetricCollections.size(); collCountFwd++)
		{
			MetricCacheEntry mce1 = (MetricCacheEntry) lMetricCollections
					.get(collCountFwd);
			Set keyset1 = mce1.getMetricKeys();
			Iterator keyset1Iter = keyset1.iterator();
			
			while (keyset1Iter.hasNext())
			{
				
				String compGuid = (String)keyset1Iter.next();
				// This key is already paired from an earlier collection, and any later pairing
				// would span less.
				if(validProcessMap.get(compGuid) != null)
				{
					continue;
				}
				
				// look for the latest later collection that also holds the process
				// (represented by composite key compGuid), then create the usage object.
				String pid = null;
				try
				{
					Map processKeyValueMap = HostCacheManager.getInstance().getKeyColumnNameValueMap(mTargetName, "Processes",compGuid);
					pid = (String)processKeyValueMap.get(PROCESS_ID);	
				}
				catch(HostDataException hde)
				{
					logger.error("Exception occured in  getKeyColumnNameValueMap for:"+mTargetName+":"+"Processes"+":"+compGuid);
					logger.error(hde,hde);
				}
				// A failed or missing pid lookup is only logged; the entry is still created with a
				// null pid.
				if(pid == null)
				{
					logger.error("pid is null for:"+mTargetName+":"+"Processes"+":"+compGuid);
				}
				
				// Stops at the first hit from the end and never reaches collCountFwd itself.
				for (int collCountRev = lMetricCollections.size() - 1; collCountRev > collCountFwd; 
				collCountRev--)
				{
					
					MetricCacheEntry mce2 = (MetricCacheEntry) lMetricCollections.get(collCountRev);
					Map procMetricValues2 = mce2.getMetricColValue(compGuid);

					if (procMetricValues2 != null)
					{
						HostProcessMetricUsage pmu = new HostProcessMetricUsage();
						pmu.setPid(pid);
						pmu.setCompositeKey(compGuid);
						// Must be 0 before calcCPUUsage, which returns early under memory sort.
						pmu.setSortType(0);	// represent the value for cpu sort
						pmu.setColValueMapForFirstCollection(mce1.getMetricColValue(compGuid));
						pmu.setTimeStampForFirstCollection(mce1.getCollectionTimeStamp());
						pmu.setColValueMapForSecondCollection(mce2.getMetricColValue(compGuid));
						pmu.setTimeStampForSecondCollection(mce2.getCollectionTimeStamp());
						pmu.calcCPUUsage(requestedTimePeriod,nCpus);
						validProcessMap.put(compGuid, pmu);
						break;
					}
					
				}

			}
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("generateValidProcessMapForCpuUsage: OUT");
		}
		return validProcessMap;
	}
	
	/**
	 * Memory usage of each process is averaged over all collections (divided by the number of collections)
	 * @param lMetricCollections
	 * @param validProcessMap
	 * @return
	 */
	private Map<String, HostProcessMetricUsage> generateValidProcessMapForMemoryUsage(List lMetricCollections, Map<String, HostProcessMetricUsage> validProcessMap)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("generateValidProcessMapForMemoryUsage: IN");
		}

		if(lMetricCollections.size() == 0)
		{
			if(logger.isDebugEnabled())
			{
				logger.warn("generateValidProcessMapForMemoryUsage: Time period data received is empty");
			}
			
			// return empty map. This could be an warning condition.
			validProcessMap.clear();
			return validProcessMap;
		}
		
		// Every collection holding a key adds pmem/size to that key's usage. The result is an
		// average over all collections, with absent ones counting as zero. Example: 4 collections
		// with 8 in two of them give 2 + 2 = 4.
		for (int collCountFwd = 0; collCountFwd < lMetricCollections.size(); collCountFwd++)
		{
			MetricCacheEntry mce1 = (MetricCacheEntry) lMetricCollections.get(collCountFwd);
			Set keyset1 = mce1.getMetricKeys();
			Iterator keyset1Iter = keyset1.iterator();
			
			while (keyset1Iter.hasNext())
			{
				
				String compGuid = (String)keyset1Iter.next();
				
				// process already seen: add this collection's share to its usage
				if(validProcessMap.get(compGuid) != null)
				{
					// A later collection replaces the second map and timestamp, so getProcName
					// reads the latest map.
					HostProcessMetricUsage pmuForMemory = validProcessMap.get(compGuid);
					Map memColValMapNew = mce1.getMetricColValue(compGuid);
					pmuForMemory.setColValueMapForSecondCollection(memColValMapNew);
					pmuForMemory.setTimeStampForSecondCollection(mce1.getCollectionTimeStamp());
					pmuForMemory.calcMemoryUsage(lMetricCollections.size());
					continue;
				}
				
				HostProcessMetricUsage pmuForMemory = new HostProcessMetricUsage();
				String pid = null;
				try
				{
					// The pid is looked up once per key, on first sight only.
					Map processKeyValueMap = HostCacheManager.getInstance().getKeyColumnNameValueMap(mTargetName, "Processes",compGuid);
					pid = (String)processKeyValueMap.get(PROCESS_ID);	
				}
				catch(HostDataException hde)
				{
					logger.error("generateValidProcessMapForMemoryUsage:Exception occured in  getKeyColumnNameValueMap for:"+mTargetName+":"+"Processes"+":"+compGuid);
					logger.error(hde,hde);
				}
				if(pid == null)
				{
					logger.error("generateValidProcessMapForMemoryUsage:pid is null for:"+mTargetName+":"+"Processes"+":"+compGuid);
				}
				pmuForMemory.setPid(pid);
				pmuForMemory.setCompositeKey(compGuid);
				// Must be set before calcMemoryUsage, which returns without adding anything while
				// sortFlag is 0.
				pmuForMemory.setSortType(1);	// represent the value for memory sort
				pmuForMemory.setColValueMapForSecondCollection(mce1.getMetricColValue(compGuid));
				pmuForMemory.setTimeStampForSecondCollection(mce1.getCollectionTimeStamp());
				pmuForMemory.calcMemoryUsage(lMetricCollections.size());
				validProcessMap.put(compGuid, pmuForMemory);

			}
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("generateValidProcessMapForMemoryUsage: OUT");
		}
		return validProcessMap;
	}
}
