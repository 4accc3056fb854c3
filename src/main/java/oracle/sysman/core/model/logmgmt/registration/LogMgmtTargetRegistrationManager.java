package oracle.sysman.core.model.logmgmt.registration;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXParseException;

/**
 * Registry of all parsed registration files keyed by target type, filled by init.
 */
public class LogMgmtTargetRegistrationManager
{
	private static LogMgmtTargetRegistrationManager s_instance = null; // singleton instance of this class

	private Map<String, LogMgmtTargetRegistrationInfo> m_targetRegistrations = new HashMap<String, LogMgmtTargetRegistrationInfo>(); // targetType -- LogMgmtTargetRegistrationInfo
	private List<String> m_targetTypesWithAssociatedLogs = new ArrayList<String>(); // contains list of target types that have user logs associated

	// contains comma-separated list of target types with related user logs. If no target types have user logs,
	// its default value is '' (empty single quotes)
	private String m_targetTypesWithAssociatedLogsSqlString = "''";

	private static final Log4jLogger s_log = Log4jLogger.getLogger(LogMgmtTargetRegistrationManager.class);

	private LogMgmtTargetRegistrationManager()
	{
	}

	/**
	 * Returns singleton instance of this class
	 * @return LogMgmtTargetRegistrationManager
	 */
	public static synchronized LogMgmtTargetRegistrationManager getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new LogMgmtTargetRegistrationManager();
		}
		return s_instance;
	}

	/**
	 * Nothing is cleared before loading, so a second call appends the same target types to the
	 * list again.
	 */
	public void init()
	{
		ArrayList<String> ohs = ConfigManager.getOracleHomeList(); // get list of ORACLE_HOMEs

		if ( ohs == null || ohs.size() == 0)
		{
			s_log.error("Failed to load logmgmt metadata [Null Oracle Home List Received]");
			return;
		}
		
		// LogMgmtTargetRegistrationFile is searched in the sequence of the OH list given.  The file
    // search is done only in $ORACLE_HOME/sysman/config/logmgmt

		StringBuffer targetTypesWithAssociatedLogsSqlBuf = new StringBuffer(); // stores comma-separated target types with related user logs

		// Now, process each ORACLE_HOME one at a time
		for (String oh : ohs)
		{
			try // process this ORACLE_HOME and on exception, go on to next ORACLE_HOME
			{
				// Check if registration directory exists in this ORACLE_HOME directory
				String regnConfigDir = oh + File.separator + "sysman" + File.separator + "config" + File.separator + "logmgmt";
				File regnConfigDirectory = new File(regnConfigDir);

				if (!regnConfigDirectory.isDirectory())
				{
					// skip this ORACLE_HOME since it has no registration directory
					if (s_log.isDebugEnabled())
					{
						s_log.debug("Log Mgmt target registration directory does not exist under ORACLE_HOME: "
								+ oh);
					}
					continue;
				}

				if (s_log.isDebugEnabled())
				{
					s_log.debug("Log Mgmt target registration directory = " + regnConfigDir);
				}

				// Parse each .xml file in the registration directory
				XMLFileFilter xmlFileFilter = new XMLFileFilter();
				// File.list returns null on an I/O error; iterating then throws and the outer
				// catch skips this home.
				String[] regnFiles = regnConfigDirectory.list(xmlFileFilter);

				for (String regnFileName :  regnFiles)
				{
					try // process this file and on exception, go on to next file
					{
						LogMgmtTargetRegistrationInfo obj = LogMgmtTargetRegistrationInfo.deserialize(regnConfigDir
								+ File.separator + regnFileName);
						// A later file or home with the same target type replaces the map entry,
						// while the list below keeps both. Order within a directory follows
						// File.list and is not defined.
						m_targetRegistrations.put(obj.getTargetType(), obj);

						if (obj.getLogViewerImplClass() != null)
						{
							m_targetTypesWithAssociatedLogs.add(obj.getTargetType());

							// additionally, populate StringBuffer for comma-separated target types with related user logs;
							// single quotes inside a target type are doubled so the SQL literal stays intact
							String quotedTargetType = obj.getTargetType().replace("'", "''");
							// For target types host and a'b the buffer becomes 'host', 'a''b'.
							if (targetTypesWithAssociatedLogsSqlBuf.length() == 0)
							{
								targetTypesWithAssociatedLogsSqlBuf.append("'" + quotedTargetType + "'");
							}
							else
							{
								targetTypesWithAssociatedLogsSqlBuf.append(", '" + quotedTargetType + "'");
							}
						}

						if (s_log.isDebugEnabled())
						{
							s_log.debug("Log Mgmt target registration file processed successfully : " + regnFileName);
						}
					}
					catch (Throwable e)
					{
						// SAXExceptions raised by the content handler's rules are not
						// SAXParseExceptions and are logged below.
						if(e instanceof SAXParseException)
						{
							// Ignore this exception; the error handler has already logged it.
						}
						else
						{
							// skip this file and continue
							s_log.error("Error processing Log Mgmt target registration file : " + regnFileName, e);
						}
					}
				}
			}
			catch (Throwable e)
			{
				s_log.error("Could not process ORACLE_HOME: " + oh, e);
			}
		}

		// Initialize m_targetTypesWithAssociatedLogsSqlString if at least one target type with user logs was found
		if (targetTypesWithAssociatedLogsSqlBuf.length() > 1)
		{
			m_targetTypesWithAssociatedLogsSqlString = targetTypesWithAssociatedLogsSqlBuf.toString();
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("LogMgmtTargetRegistrationManager parsed " + m_targetRegistrations.size() + " files " + "successfully.");
			s_log.debug("m_targetTypesWithAssociatedLogsSqlString=" + m_targetTypesWithAssociatedLogsSqlString);
		}
	}

	/**
	 * Returns map consisting of (targetType, LogMgmtTargetRegistrationInfo) pairs. Each targetType has exactly
	 * one entry in this returned map.
	 *
	 * @return map consisting of (targetType, LogMgmtTargetRegistrationInfo) pairs
	 */
	public Map<String, LogMgmtTargetRegistrationInfo> getTargetRegistrations()
	{
		return m_targetRegistrations;
	}

	/**
	 * Returns instance of LogMgmtTargetRegistrationInfo for the given target type
	 *
	 * @param targetType
	 *
	 * @return instance of LogMgmtTargetRegistrationInfo; null if target type does not exist
	 */
	public LogMgmtTargetRegistrationInfo getLogMgmtTargetRegistrationInfo(String targetType)
	{
		LogMgmtTargetRegistrationInfo logMgmtTargetRegistrationInfo=m_targetRegistrations.get(targetType);
		return logMgmtTargetRegistrationInfo;
	}

	/**
	 * Returns list of target types (TARGET_TYPE) that have user logs associated with them.
	 *
	 * @return list of target types (TARGET_TYPE) that have user logs associated with them
	 */
	public List<String> getTargetTypesWithAssociatedLogs()
	{
		return m_targetTypesWithAssociatedLogs;
	}

	/**
	 * Returns comma-separated list of target types that have user logs associated with them in single quotes.
	 * This is for use in SQL query. If no target type has user logs, '' is returned.
	 *
	 * @return comma-separated list of target types that have user logs associated with them in single quotes
	 */
	public String getTargetTypesWithAssociatedLogsSqlString()
	{
		return m_targetTypesWithAssociatedLogsSqlString;
	}

	class XMLFileFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
			// Case-sensitive, so ".XML" files are skipped; a directory with this suffix is passed
			// on and fails in deserialize.
			if (name.endsWith(".xml"))
			{
				return true;
			}

			return false;
		}
	}

}
