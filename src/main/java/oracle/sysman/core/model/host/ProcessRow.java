package oracle.sysman.core.model.host;

import oracle.sysman.emSDK.model.util.EMObjectUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * One process entry, with every value kept as a string; the numeric getters parse it on each call.
 */
public class ProcessRow
{

	/**
	 * compGuid
	 */
	private String compGuid;

	/**
	 * Process ID
	 */
	private String procID;

	/**
	 * Process Name
	 */
	private String procName;

	/**
	 * Status of a process
	 */
	private String procStatus;

	/**
	 * Owner of the process
	 */
	private String procOwner;

	/**
	 * Percentage of CPU used by the Process.
	 */
	private String procCpuUtil;

	/**
	 * Percentage of memory used by the Process relative to the total physical
	 * memory on the node.
	 */
	private String procMemUtil;

	/**
	 * procPageFaults
	 */
	private String procPageFaults;

	/**
	 * Total time Spent on this Process
	 */
	private String tottime;

	/**
	 * Virtual Memory Size
	 */
	private String pvmsize;

	/**
	 * Percentage of Swap Memory Used
	 */
	private String procSwapUtil;

	/**
	 * Physical Memory Size of Process
	 */
	private String pressize;
	
	public static final String SPACE = " ";
	
	public static final String SLASH = "/";
	
	public static final String NOT_AVAILABLE = "N/A";
	
	public static final String NO_DATA_VALUE = "-1";
	
	public static final String NO_DATA_VALUE_STRING = "-";

	// Define the log variable
	private Log4jLogger m_log = Log4jLogger.getLogger(ProcessRow.class);

	public ProcessRow()
	{
	}

	/**
	 * Stores every value exactly as given. Null or empty values are read back later as -1 or "-".
	 */
	public ProcessRow(String compGuid, String procID, String procName,
			String procStatus, String procOwner, String procCpuUtil,
			String procMemUtil, String procPageFaults, String tottime,
			String pvmsize, String procSwapUtil, String pressize)
	{
		this.compGuid = compGuid;
		this.procID = procID;
		this.procName = procName;
		this.procCpuUtil = procCpuUtil;
		this.procMemUtil = procMemUtil;
		this.procStatus = procStatus;
		this.procOwner = procOwner;
		this.procPageFaults = procPageFaults;
		this.tottime = tottime;
		this.pvmsize = pvmsize;
		this.procSwapUtil = procSwapUtil;
		this.pressize = pressize;
	}

	/**
	 * Sets only the given values; all other fields are N/A.
	 * 
	 * @param compGuid
	 * @param procID
	 * @param procName
	 * @param procCpuUtil
	 * @param procMemUtil
	 */
	public ProcessRow(String compGuid, String procID, String procName,
			String procCpuUtil, String procMemUtil)
	{
		this.compGuid = compGuid;
		this.procID = procID;
		this.procName = procName;
		//N/A is set when no cpu utilization is given
		if(procCpuUtil != null && procCpuUtil.length() >= 1)
		{
			this.procCpuUtil = procCpuUtil;
		}
		else
		{
			this.procCpuUtil = NOT_AVAILABLE;
		}
		if(procMemUtil != null && procMemUtil.length() >= 1)
		{
			this.procMemUtil = procMemUtil;
		}
		else
		{
			this.procMemUtil = NOT_AVAILABLE;
		}
		// Fields with no value are set to "N/A", so the string getters return "N/A" rather than
		// "-".
		this.procStatus = NOT_AVAILABLE;
		this.procOwner = NOT_AVAILABLE;
		this.procPageFaults = NOT_AVAILABLE;
		this.tottime = NOT_AVAILABLE;
		this.pvmsize = NOT_AVAILABLE;
		this.procSwapUtil = NOT_AVAILABLE;
		this.pressize = NOT_AVAILABLE;

	}

	/** getProcCompGuid */
	public String getProcCompGuid()
	{
		return compGuid;
	}

	/** getProcID */
	public Integer getProcID()
	{
		//Returning the NO_VALUE as -1, so that it will not be treated as null value
		if(procID != null && procID.length() >= 1)
		{
			// A missing id becomes -1 so callers never get null; non-numeric text throws
			// NumberFormatException.
			return new Integer(procID);
		}
		else
		{
			return new Integer(NO_DATA_VALUE);
		}
	}

	public String getProcIDString()
	{
		return procID;
	}

	/** getProcName */
	public String getProcName()
	{
		return procName;
	}

	/** getProcNameBase */
	public String getProcNameBase()
	{
		//return the process name before first space
		if(procName == null) return NOT_AVAILABLE;
		int spaceIndex = procName.indexOf(SPACE);
		try
		{
			//No space found after the first character, so returning the full string
			if(spaceIndex <= 1)
			{
				return procName;
			}
			else
			{
				return procName.substring(0, spaceIndex);
			}
		}
		catch(Exception procNameExp)
		{
			//do nothing and return just procName
			return procName;
		}
	}

	/** getProcNameShort */
	public String getProcNameShort()
	{
		String baseProcName = null;
		try
		{
			if(m_log.isDebugEnabled())
			{
				m_log.debug("getProcNameShort:BEGIN");
			}
			baseProcName = getProcNameBase();
			if(m_log.isDebugEnabled())
			{
				m_log.debug("baseProcName=" + baseProcName);
			}
			//if the baseProcName starts with SLASH
			if(baseProcName.startsWith(SLASH))
			{
				baseProcName = baseProcName.substring(1);
				if(m_log.isDebugEnabled())
				{
					m_log.debug("Corrected baseProcName=" + baseProcName);
				}
			}
			if(m_log.isDebugEnabled())
			{
				m_log.debug("baseProcName=<<<" + baseProcName + ">>>");
			}
			// Searches baseProcName and steps one past the last slash. For "/usr/bin/java": the
			// stripped name is "usr/bin/java", the slash is found at 7, and
			// baseProcName.substring(8) is "java".
			int slashLastIndex = baseProcName.lastIndexOf(SLASH) + 1;
			if(m_log.isDebugEnabled())
			{
				m_log.debug("slashLastIndex=" + slashLastIndex);
			}
			//if there was a SLASH found after the first character and within the length then return the substring, otherwise return the baseProcName
			if((slashLastIndex > 1) && (slashLastIndex < baseProcName.length()))
			{
				if(m_log.isDebugEnabled())
				{
					m_log.debug("Returning the substring");
				}
				if(m_log.isDebugEnabled())
				{
					m_log.debug("Returning "
							+ baseProcName.substring(slashLastIndex));
				}
				return baseProcName.substring(slashLastIndex);
			}
			else
			{
				//return baseProcessName
				if(m_log.isDebugEnabled())
				{
					m_log.debug("Index <=1 , so returning =" + baseProcName);
				}
				return baseProcName;
			}
		}
		catch(Exception procException)
		{
			if(m_log.isDebugEnabled())
			{
				m_log.debug("Exception Handled :" + procException.getMessage());
			}
		}
		return baseProcName;
	}

	/** getProcStatus */
	public String getProcStatus()
	{
		return procStatus;
	}

	/** getProcOwner */
	public String getProcOwner()
	{
		return procOwner;
	}

	/** getProcCpuUtil */
	public String getProcCpuUtil()
	{
		// A missing value gives "-" here, while the numeric getters give -1.
		if(procCpuUtil != null && procCpuUtil.length() >= 1)
		{
			return procCpuUtil;
		}
		else
		{
			return NO_DATA_VALUE_STRING;
		}
	}

	/** getProcMemUtil */
	public Double getProcMemUtil()
	{
		return getProperValueDouble(procMemUtil);
	}

	/** getProcPageFaults */
	public String getProcPageFaults()
	{
		if(procPageFaults != null && procPageFaults.length() >= 1)
		{
			return procPageFaults;
		}
		else
		{
			return NO_DATA_VALUE_STRING;
		}
	}

	/** getTottime */
	public Double getTottime()
	{
		return getProperValueDouble(tottime);
	}

	public String getTottimeString()
	{
		return tottime;
	}

	/** getPvmsize */
	public Double getPvmsize()
	{
		return getProperValueDouble(pvmsize);
	}

	/** getProcSwapUtil */
	public Double getProcSwapUtil()
	{
		// Like the other numeric getters, a missing value gives -1.
		return getProperValueDouble(procSwapUtil);
	}

	/** getPressize */
	public Double getPressize()
	{
		return getProperValueDouble(pressize);
	}

	/**
	 * Returning the Long value for an input string
	 * 
	 * @param longVal
	 */
	public Long getProperValueLong(String longVal)
	{
		//Returning the NO_VALUE as -1, so that it will not be treated as null value
		if(longVal != null && longVal.length() >= 1)
		{
			return new Long(longVal);
		}
		else
		{
			return new Long(NO_DATA_VALUE);
		}
	}

	/**
	 * Returning the double value for an input string
	 * 
	 * @param doubleVal
	 */
	public Double getProperValueDouble(String doubleVal)
	{
		//Returning the NO_VALUE as -1, so that it will not be treated as null value
		if(doubleVal != null && doubleVal.length() >= 1 && !NOT_AVAILABLE.equals(doubleVal))
		{
			return new Double(doubleVal);
		}
		else
		{
			return new Double(NO_DATA_VALUE);
		}
	}

	/**
	 * Each call returns a new map tied to this row's process id.
	 */
	public SpecialMapImplForProcessAlerts getCurrentAlertMap()
	{
		return new SpecialMapImplForProcessAlerts();
	}

	public class SpecialMapImplForProcessAlerts extends HostMapImpl
	{

		@Override
		public Object get(Object key)
		{
			// The thresholds bean is fetched on every lookup. Key "cpu" with pid "123" reads
			// "Processes_cpu_123".
			HostThresholds hostThresholds = (HostThresholds) EMObjectUtil
					.getEMObject(HostModelBean.THRESHOLDS_BEAN_NAME, true);

			if(m_log.isDebugEnabled())
			{
				m_log.debug("getting Alert code for key=Processes_" + key + "_"
						+ getProcIDString());
			}
			return hostThresholds.getSeveritiesMap().get(
					"Processes_" + key + "_" + getProcIDString());
		}
	}
}
