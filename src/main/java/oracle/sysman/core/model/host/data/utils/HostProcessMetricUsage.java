package oracle.sysman.core.model.host.data.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds one process's usage over a period, computed from one or two collections' column-value
 * maps. It orders by descending cpu or memory usage according to sortFlag.
 */
public class HostProcessMetricUsage implements Comparable
{
	// Logger
	private static Log4jLogger logger = Log4jLogger.getLogger(HostProcessMetricUsage.class);
	
	// Column names of metric
	private static String PROCMEMUTIL = "pmem";
	private static String PROCACCTIME = "tottime";
	
	// process name
	private static String procName = "commandArgs";

	private String pid;
	private double cpuUsage;
	private double memoryUsage;
	private long collectionTimeStamp1;
	private long collectionTimeStamp2;

	// variable representing which type of sort is invoked.
	// By default cpu sort is used. 0 represents cpusort
	// 1 = memorysort
	private int sortFlag = 0;

	private Map metricColValueMap1 = null;
	private Map metricColValueMap2 = null;
	private String mCompKey;
	
	public HostProcessMetricUsage()
	{
		collectionTimeStamp1 = 0;
		collectionTimeStamp2 = 0;
		cpuUsage = 0.0;
		memoryUsage = 0.0;
	}
	
	public void setCompositeKey(String compKey)
	{
		mCompKey = compKey;
	}
	
	public String getCompositeKey()
	{
		return mCompKey;
	}
	
	public void setTimeStampForFirstCollection(long ts)
	{
		collectionTimeStamp1 = ts;
	}
	
	public void setTimeStampForSecondCollection(long ts)
	{
		collectionTimeStamp2 = ts;
	}
	
	public void setColValueMapForFirstCollection(Map m)
	{
		metricColValueMap1 = m;
	}
	
	public void setColValueMapForSecondCollection(Map m)
	{
		metricColValueMap2 = m;
	}
	
	public Map getColValueMap()
	{
		return metricColValueMap2;
	}
	/**
	 * For display purpose, we will only give 2 decimal places
	 */
	public double getCpuUsage()
	{
		// Rounds to at most two decimals: 12.3456 becomes 12.35 and 0.004 becomes 0.0. The
		// finder's zero cut-off uses this rounded value, not the actual one.
		NumberFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		String cpuFormatted = formatter.format(cpuUsage);
		return new Double(cpuFormatted);
	}
	
	/**
	 * This method should be used for all the comparisions
	 * @return
	 */
	public double getCpuUsageActual()
	{
		return cpuUsage;
	}
	
	/**
	 * For display purpose, we will only give 2 decimal places
	 */
	public double getMemoryUsage()
	{
		NumberFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		String memFormatted = formatter.format(memoryUsage);
		return new Double(memFormatted);
	}
	
	/**
	 * This method should be used for all the comparisions
	 * @return
	 */
	public double getMemoryUsageActual()
	{
		return memoryUsage;
	}
	
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	/**
	 * returns the pid in the form of a string
	 * @return
	 */
	public String getPid()
	{
		return pid;
	}
	
	/**
	 * returns process name of the process
	 * @return
	 */
	public String getProcName()
	{
		// Reads the second map, so it must be set first. In memory mode this map holds the latest
		// collection passed in.
		String procName = 
			(String)metricColValueMap2.get(HostProcessMetricUsage.procName);
		return procName;
	}
	
	public void setSortType(int sortFlag)
	{
		this.sortFlag = sortFlag;
	}
	
	/**
	 *  for comparisions; orders by descending usage
	 */
	public int compareTo(Object apmUsage) throws ClassCastException
	{
		if(!(apmUsage instanceof HostProcessMetricUsage))
		{
			throw new ClassCastException("Invalid Object received");
		}
		int retValue = 0;
		// Only this object's sortFlag decides the order. Any value other than 0 or 1 makes every
		// pair compare equal.
		if(sortFlag == 0)	// cpu sort
		{
			double temp = this.getCpuUsageActual() - ((HostProcessMetricUsage)apmUsage).getCpuUsageActual();
			retValue = temp > 0 ? -1 : temp < 0 ? 1 : 0;	 
		}
		else if(sortFlag == 1)	// memory sort
		{
			double temp = this.getMemoryUsageActual() - ((HostProcessMetricUsage)apmUsage).getMemoryUsageActual();
			retValue = temp > 0 ? -1 : temp < 0 ? 1 : 0;	
		}
		
		return retValue;
	}
	
	/**
	 * Both column maps must be set unless sortFlag is 1. If either accumulated time is missing,
	 * cpuUsage keeps its previous value.
	 */
	public void calcCPUUsage(long requestedTimePeriod, int nCpus)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("calcCPUUsage: IN");
		}
		// no need to calculate if the sort is for memory instead of cpu
		if(sortFlag == 1)
		{
			return;
		}
		
		// accumulated time is always read from the same column for both collections
		String accTime1 = (String)metricColValueMap1.get(PROCACCTIME);
		String accTime2 = (String)metricColValueMap2.get(PROCACCTIME);
		
		if(accTime1 != null && accTime2 != null)
		{
			double dAccTime1 = new Double(accTime1);
			double dAccTime2 = new Double(accTime2);
			
			// A drop in accumulated time between the two collections gives 0 rather than a
			// negative usage.
			if(dAccTime2 - dAccTime1 < 0)
			{
				cpuUsage = 0;
				logger.info("\ncalcCPUUsage:The accumulated time is erroneous for adjacent collections");
				logger.info("\ncalcCPUUsage:Pid:" + this.getPid() + " ts1: "+ this.collectionTimeStamp1 +
						" ts2: " + this.collectionTimeStamp2 + " Acc.time1:" + dAccTime1 + " Acc.time2:" + dAccTime2
						+ "  cpuUsage:" + this.cpuUsage);
				if(logger.isDebugEnabled())
				{
					logger.debug("calcCPUUsage: OUT");
				}
				return;
			}
			// percentage of the requested period (in ms), spread over the cpus and capped
			cpuUsage = ((dAccTime2 - dAccTime1)*100*1000)/(requestedTimePeriod);
			cpuUsage = cpuUsage / nCpus;
			if(cpuUsage > 99.9)
			{
				cpuUsage = 99.9;
			}
				
			if(logger.isDebugEnabled())
			{
				logger.debug("calcCPUUsage:  pid:" + this.getPid() + "  cpuUsage:" + this.cpuUsage);
				logger.debug("calcCPUUsage: OUT");
			}
		}
		else
		{
			logger.error("calcCPUUsage:Error" + PROCACCTIME + " not found in metricColValueMap");
		}
	}
	
	/**
	 * Each call adds pmem/numberOfCollections to memoryUsage. It must be called once per
	 * collection holding the process, and collections without the process add nothing. Example: 3
	 * collections with pmem 6 and 3 in two of them give 2 + 1 = 3.
	 */
	public void calcMemoryUsage(int numberOfCollections)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("calcMemoryUsage: IN");
		}
		// This check comes before the sort check, so memoryUsage is reset to 0 even in cpu mode.
		if(numberOfCollections == 0)
		{
			memoryUsage = 0;
			logger.error("\ncalcMemoryUsage: numberOfCollections is erroneously received as 0");
			logger.error("\ncalcMemoryUsage:  pid:" + this.getPid() + "setting memoryUsage to:"+ this.memoryUsage);
			return;
		}
		if(sortFlag == 0)	// this would be cpu based sort. so return.
		{
			return;
		}
		String pMemUtil = (String)metricColValueMap2.get(PROCMEMUTIL);
		if(pMemUtil == null )
		{
			memoryUsage = 0;
			logger.error("\ncalcMemoryUsage:" + PROCMEMUTIL +" is not found in metricColValueMap");
			logger.error("\ncalcMemoryUsage:  pid:" + this.getPid() + "setting memoryUsage to:"+ this.memoryUsage);
			return;
		}
		double dMemUtil = new Double(pMemUtil);
		dMemUtil = dMemUtil/numberOfCollections;
		memoryUsage = memoryUsage + dMemUtil;
		if(logger.isDebugEnabled())
		{
			logger.debug("calcMemoryUsage: OUT");
		}
	}

}
