package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Page model for configuring monitoring on an Apache target. It reads the state and rules through
 * a WebserverConfigIntf helper, keeps the site and URL-rule tables between requests, and writes
 * the edited rules back through the helper.
 */
public class WebappApacheConfigData
implements WebappConstants
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

	/**
	 * Constructor - sets instance variables.
	 * 
	 * @param pageInfo
	 * @throws IOException
	 * @throws ServletException
	 */
	public WebappApacheConfigData(PageInfo pageInfo)
	throws IOException, ServletException
	{
		pageInfo.getServletRequest();
		ServletContext cntxt = pageInfo.getServletContext();
		contextPath = EMServletUtil.getContextPath(cntxt) + "/";

		init(pageInfo);

		installedNotRestarted = false;
	}

	/**
	 * Initializes instance variables.
	 * This method was written taking target_name and target_type as
	 * the arguments passed in URL.
	 * 
	 * @param pageInfo
	 * @throws ServletException
	 */
	private void init(PageInfo pageInfo)
	throws ServletException
	{
		// first set all the Strings
		// retrieve all the data passed in the url

		Map queryParams = pageInfo.getQueryParams();
		apacheName = (String) queryParams.get("apacheName");
		apacheType =  (String) queryParams.get("apacheType");
		webappName = (String) pageInfo.getProperties().get("target");
		webappType = (String) pageInfo.getProperties().get("type");

		if (apacheName == null)
		{
			// if the apache's name is not passed as a parameter,
			// the target properties name the apache itself
			// rather than a webapp

			apacheName = webappName;
			apacheType = webappType;
			webappName = null;
			webappType = null;
		}

		action = (String)queryParams.get("action");
		// The else-if means at most one of the two flags is set. Any other action value sets
		// neither.
		if(ENABLE_ACTION.equals(action))
			enableAction = true;
		else if(DISABLE_ACTION.equals(action))
			disableAction = true;

		configApacheHeader =
			WebappStr.getMessage(pageInfo, "CONF_WEBAPP_APACHE", new Object[] {apacheName});
		configLoginHeader =
			WebappStr.getMessage(pageInfo, "CONF_APACHE_LOGIN", new Object[] {apacheName});
		configTableHeader =
			WebappStr.getMessage(pageInfo, "SITES");
		monitorConfigLinkText =
			WebappStr.getMessage(pageInfo, "APACHE_MONITOR_CONF", new Object[] {apacheName});
		configWebserverConfirmation =
			WebappStr.getMessage(pageInfo, "CONFIGURE_WEBSERVER_CONFIRMATION", new Object[0]);

		// get the helper class instance for configuration

		OracleConnection conn = null;
		Exception ex = null;
		try
		{
			conn = HomeUtil.getConnection(pageInfo);
			webserverConfigHelper = getWebserverConfigHelper(apacheName, apacheType, conn);
		}
		catch(SQLException e)
		{
			ex = e;
		}
		catch(WebserverConfigException e)
		{
			ex = e;
		}
		finally
		{
			JDBCUtil.close(conn);
		}                

		// The connection is already closed by this point. Both SQL failures and helper failures
		// surface as a ServletException.
		if(ex != null)
		{
			m_log.error(ex.toString());
			throw new ServletException(ex.toString());
		}

		// prepareUrl reads webappName, so it must run after the name swap above.
		prepareUrl(pageInfo);

		// initialize hasError to false
		resetError();
	}

	/*
	 * This method gets the operating system type for the host that this target is running on.
	 * 
	 * @param conn repository connection
	 * @param targetName target_name of the apache server
	 * @param targetType target_type of the apache server
	 * 
	 * @return the operating system type; one of "unix", "windows".
	 */
	public static String getPlatformOS(OracleConnection conn, String targetName, String targetType)
	{
		// Anything that does not start with "Windows", including null from a failed lookup, counts
		// as unix.
		String _platformType = getPlatformType(conn, targetName, targetType);
		if(_platformType != null && _platformType.startsWith("Windows"))
			return WebappApacheConfigData.PLATFORM_TYPE_WINDOWS;
		else
			return WebappApacheConfigData.PLATFORM_TYPE_UNIX;
	}

	private static String getPlatformType(OracleConnection conn, String targetName, String targetType)
	{
		OraclePreparedStatement stmt = null;
		ResultSet rs = null;
		String _platformType = null;
		try
		{
			// The query reads the OS property of the host target named by the given target's
			// host_name. Only the first row is used, and SQL errors yield null.
			stmt = (OraclePreparedStatement)conn.prepareStatement(getPlatformType);
			stmt.setString(1, targetName);
			stmt.setString(2, targetType);
			rs = stmt.executeQuery();
			if (rs != null && rs.next())
				_platformType = rs.getString(1);
		}
		catch (SQLException e)
		{
			/*
			 *  We don't have a default OS value, so just set this to null and let caller set the default value.
			 */
			_platformType = null;
		}
		finally
		{
			JDBCUtil.close(stmt, rs);
		}
		return _platformType;
	}

	/*
	 * Returns the appropriate MOD_EUM_APACHE_VERSION for a given targetType and targetVersion.
	 * targetType should be one of oracle_apache, generic_apache.
	 * 
	 */
	public static String getEUMApacheModVersion(String targetType, String targetVersion)
	{
		// The result is "2.0" when the version is null or cannot be parsed. For oracle_apache, the
		// two characters after "stdApache" are used (only when the string is longer than 11),
		// otherwise the first two characters; 11 or more gives "2.2". For example, "11.1.1" → 11 →
		// "2.2" and "10.1.3" → 10 → "2.0". For other types, the first three characters are read as
		// a number and 2.2 or more gives "2.2". For example, "2.2.15" → 2.2 → "2.2" and "2.0.63" →
		// 2.0 → "2.0".
		String apacheModVersion = "2.0";
		if(targetVersion != null)
		{
			String ver = "";
			if(targetType.equals("oracle_apache"))
			{
				if(targetVersion.length() > 11 && targetVersion.startsWith("stdApache"))
			    {
					// extract the version number only if pre-requisite substring exists
					ver = targetVersion.substring(9, 11);
			    }
				else if(targetVersion.length() >= 2)
					ver = targetVersion.substring(0, 2);
			    // -1 stays when parsing fails, so the default is kept.
			    int verInt = -1;
			    try
			    {
				    verInt = Integer.parseInt(ver);
			    }
			    catch (NumberFormatException e) {}
			    if(verInt >= 11)
				    apacheModVersion = "2.2";
			}
			else
			{
				if(targetVersion.length() >= 3)
					ver = targetVersion.substring(0, 3);
			    double verDouble = -1;
			    try
			    {
				    verDouble = Double.parseDouble(ver);
			    }
			    catch (NumberFormatException e) { }
			    if(verDouble >= 2.2)
			    apacheModVersion = "2.2";
			}
		}
		return apacheModVersion;
	}
	/**
	 * Gets the state of apache using the helper class. Once it gets the
	 * state it uses the result string to get apache's installation and
	 * disabled status and populates the selected sites table by
	 * calling prepareSiteList(result_string), and initialize the table
	 * rendered for the page by calling initSiteTableData(apacheState)
	 * 
	 * @param populateSitesTable
	 * @throws WebserverConfigException 
	 * 
	 */
	public void getApacheState(PageInfo pageInfo, boolean populateSitesTable)
	throws WebserverConfigException
	{
		try
		{
			String apacheState = null;
			String result = webserverConfigHelper.getState(); // get the state of apache

			/*
			 *  A result of "true" or "false" only tells whether
			 *  monitoring is enabled.
			 */
			if(TRUE.equals(result))
			{
				// A plain "true"/"false" result leaves apacheInstalled unchanged and apacheState
				// null, so initSiteTableData shows every site as disabled.
				apacheDisabled = false;
			}
			else if(FALSE.equals(result))
			{
				apacheDisabled = true;
			}
			else // using agent to configure
			{
				validateWebserverConfigHelperResult(result);

				// get the string for apache state
				String[] lines = result.split("(\r\n)|\n");
				for(int i = 0; i < lines.length; i++)
				{
					String[] tokens = lines[i].split(" ");
					if(tokens[0].equals(APACHE_STATE_HDR))
					{
						apacheState = tokens[1]; // get the state of apache such as enabled/uninstalled/disabled
					}
				}

				// A missing or blank state, or "uninstalled", means not installed. Only "enabled"
				// clears apacheDisabled; any other state sets it.
				if(apacheState != null && !apacheState.trim().equals("") && !apacheState.equals(UNINSTALLED))
				{
					apacheInstalled = true;
					apacheDisabled = !apacheState.equals(ENABLED);
				}
				else
				{
					apacheInstalled = false;
					apacheDisabled = true;
				}
			}

			// prepareSiteList must run first, because initSiteTableData reads the maps and the
			// nonVirtualHostName it fills in.
			if(populateSitesTable == true)
			{
				prepareSiteList(pageInfo, result); // saves eum related settings like rules in variables
				initSiteTableData(pageInfo, apacheState); // fill the sites table with the data read from apache's conf file
			}
		}
		catch(WebserverConfigException e)
		{
			// When the exception has no message, a localized default is used. Either way, the
			// rethrown exception carries errorMsg. The install, uninstall, restart and update
			// methods follow the same pattern.
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "GET_APACHE_STATE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	/**
	 * This method prepares the data for the "select sites to monitor" table
	 * it also prepares and stores URL rules which are used to fill table in
	 * the second page
	 * 
	 * @param pageInfo
	 * @param result_string
	 */
	private void prepareSiteList(PageInfo pageInfo, String result_string)
	{
		siteUrlsList = new Hashtable();
		siteLogFileList = new Hashtable();
		disabledHostList = new ArrayList();
		// Both passes start at index 1, so the first output line is never read as host data. Lines
		// are split on single spaces. For agent output, the token counts used below were already
		// checked by validateWebserverConfigHelperResult in getApacheState.
		String[] lines = result_string.split("(\r\n)|\n");
		// Pass1: get "nonVirtualHost" info
		for(int i=1;i<lines.length;i++)
		{
			String[] tokens = lines[i].split(" ");
			if(tokens[0].equals(LISTENING_PORT_HDR))
			{
				String port = tokens[1];
				// for example, "localhost (listening on port 80)"
				nonVirtualHostName = WebappStr.getMessage(pageInfo, "NON_VIRTUAL_HOST", new Object[] {webserverConfigHelper.getHost(), port}); 
			}
		}
		// create an entry for non virtual apache
		siteUrlsList.put(nonVirtualHostName, new GenDataObjectList());

		// Pass2: get log file info and rule info
		for(int i=1;i<lines.length;i++)
		{
			String[] tokens = lines[i].split(" ");
			String host_name = (tokens.length > 1) ? tokens[1] : null;
			if(host_name != null && host_name.equals(NON_VIRTUAL_HOST_HDR))
				host_name = nonVirtualHostName;

			if(tokens[0].equals(CHRONOS_LOG_HDR))
			{
				String log_name = tokens[2];
				siteLogFileList.put(host_name, log_name);
			}
			else if(tokens[0].equals(CHRONOS_ENABLED_HDR))
			{
				String chronos_enabled = tokens[2];
				if(chronos_enabled.equals(NO))
				{
					disabledHostList.add(host_name);
				}
			}
			else if(tokens[0].equals(CHRONOS_RULE_HDR))
			{
				if(tokens.length == 2) // this means no rules are defined for this host
				{
					// A host whose only rule line has no rules still gets an empty entry, so it
					// appears in the sites table. An existing entry is left as it is.
					if(siteUrlsList.get(host_name) == null)
						siteUrlsList.put(host_name, new GenDataObjectList());
				}
				else
				{
					// A five-token rule line holds the header, the host, the pattern type, the
					// pattern, and YES/NO for monitoring, e.g. "OracleEumRule nonVirtualHost
					// PREFIX /shop YES". File types map to UI types: SUBSTRING→CONTAINS,
					// PREFIX→START, SUFFIX→END, REGEX→REGULAR. An unknown type leaves EXPTYPE
					// unset.
					String exp_type = tokens[2];
					String exp = tokens[3];
					String include = tokens[4];
					DictionaryData eachUrlRule = new DictionaryData();
					eachUrlRule.put(EXP, exp);
					if(exp_type != null && exp_type.equals(SUBSTRING))
						eachUrlRule.put(EXPTYPE, CONTAINS);
					else if(exp_type != null && exp_type.equals(PREFIX))
						eachUrlRule.put(EXPTYPE, START);
					else if(exp_type != null && exp_type.equals(SUFFIX))
						eachUrlRule.put(EXPTYPE, END);
					else if(exp_type != null && exp_type.equals(REGEX))
						eachUrlRule.put(EXPTYPE, REGULAR);

					// Any value other than YES means the URL is not monitored.
					if(include != null && include.equals(YES))
						eachUrlRule.put(EXCLUDEORINCLUDE, TRUE);
					else
						eachUrlRule.put(EXCLUDEORINCLUDE, FALSE);
					// Rules read from the output are editable. Only the catch-all row added in
					// initCurrentUrlsTableData is locked.
					eachUrlRule.put(UNCHANGABLE, FALSE);

					// Rules are appended in output order. updateApacheConfiguration writes them
					// back in the same order.
					if(siteUrlsList.containsKey(host_name))
					{
						GenDataObjectList urlsData = (GenDataObjectList)siteUrlsList.get(host_name);
						urlsData.addItem(eachUrlRule);
					}
					else
					{
						GenDataObjectList urlsData = new GenDataObjectList();
						urlsData.addItem(eachUrlRule);
						siteUrlsList.put(host_name, urlsData);
					}
				}
			}
		}
	}

	/**
	 * 
	 * This method retrieves the stored data from the maps and rules and
	 * populates the table that is rendered when the page is called
	 * 
	 * @param pageInfo
	 */
	private void initSiteTableData(PageInfo pageInfo, String apacheState)
	{

		HttpServletRequest request = pageInfo.getServletRequest();

		siteConfigTableData = new GenDataObjectList();
		ColumnInfo[] columnInfo =
		{
			new ColumnInfo(WebappStr.getMessage(pageInfo, "NAME_HDR"), WebappUtil.getComparator(CHRONOS_ON_PER_SITE, true), true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "MONITORING_STATUS"), WebappUtil.getComparator(CHRONOS_ON_PER_SITE, true), true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "ENABLE_MONITORING"), null, true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "LOG_FILE_NAME"), null, true)
		};

		siteConfigTableData.setColumnInfo(columnInfo);
		DictionaryData row = null;

		/*
		 * Put non virtual host apache in the first row
		 */
		row = new DictionaryData();
		// The main server is always row 0. updateApacheConfiguration depends on this to take its
		// log file as the default for later rows.
		siteConfigTableData.addItem(row);
		row.put(SITE, nonVirtualHostName);

		/*
		 *  get a resource bundle SDKUIMsg for internationalization
		 */
		ResourceBundle sDKUIMsgBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
		// determine the UI images for the Black box, and whether those checkboxes are activated
		if(apacheState == null || apacheState.equals(DISABLED) || disabledHostList.contains(nonVirtualHostName))
		{
			// it is disabled if it's disabled field in the config file is set to 'NO'
			// or apache is in disabled state
			row.put(CHRONOS_ON_PER_SITE, NO);
			row.put(CHRONOS_STAT_ICON, contextPath + "images/down.gif");
			row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("DISABLED"));
			row.put(ENABLED_EUM, Boolean.FALSE);
		}
		else
		{
			row.put(CHRONOS_ON_PER_SITE, YES);
			row.put(CHRONOS_STAT_ICON, contextPath + "images/up.gif");
			row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("ENABLED"));
			row.put(ENABLED_EUM, Boolean.TRUE);
		}
		// get default log file name from conf file
		String logFile = (String)siteLogFileList.get(nonVirtualHostName);
		if(logFile != null)
			row.put(LOG_FILE_NAME, logFile);
		else
			row.put(LOG_FILE_NAME, "");

		/*
		 *  set other virtual hosts information
		 */
		Enumeration siteKeys = siteUrlsList.keys();

		// Hashtable enumeration order is unspecified, so the order of the virtual host rows is not
		// fixed. Only the main server's first place is guaranteed.
		while(siteKeys.hasMoreElements())
		{
			String site = (String)siteKeys.nextElement();
			if(site.equals(nonVirtualHostName)) continue;

			row = new DictionaryData();
			siteConfigTableData.addItem(row);
			row.put(SITE, site);
			// determine the UI images for the Black box, and whether those checkboxes are activated
			if(apacheState == null || apacheState.equals(DISABLED) || disabledHostList.contains(site))
			{
				row.put(CHRONOS_ON_PER_SITE, NO);
				row.put(CHRONOS_STAT_ICON, contextPath + "images/down.gif");
				row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("DISABLED"));
				row.put(ENABLED_EUM, Boolean.FALSE);
			}
			else
			{
				row.put(CHRONOS_ON_PER_SITE, YES);
				row.put(CHRONOS_STAT_ICON, contextPath + "images/up.gif");
				row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("ENABLED"));
				row.put(ENABLED_EUM, Boolean.TRUE);
			}

			logFile = (String)siteLogFileList.get(site);
			if(logFile != null)
				row.put(LOG_FILE_NAME, logFile);
			else
				row.put(LOG_FILE_NAME, "");
		} // end of while
		// set block size
		siteConfigTableData.setBlockSize(SITE_TABLE_BLOCK_SIZE);
	} // end of initSiteTableData

	/**
	 * initialize the current urls table's contents and set the block size
	 * 
	 * @param pageInfo
	 * @param selectedIndex
	 */
	public void initCurrentUrlsTableData(PageInfo pageInfo, int selectedIndex)
	{
		currentUrlsTableData = new GenDataObjectList();

		// The selected row's site name is the key into siteUrlsList. The main server row uses
		// nonVirtualHostName as its key.
		currentSite = (String)((DictionaryData)siteConfigTableData.getItem(selectedIndex)).selectValue(null, SITE);
		// Edits go to a copy, so siteUrlsList changes only when saveCurrentUrlsData stores the
		// copy. cancelCurrentUrlsData just drops it.
		currentUrlsTableData = copyUrls((GenDataObjectList)siteUrlsList.get(currentSite));

		ColumnInfo[] columnInfo =  
		{
			new ColumnInfo(WebappStr.getMessage(pageInfo, "URL_PATTERN"), null, true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "URL_PATTERN_TYPE"), null, true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "MONITOR"), null, true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "MOVE_UP_COL_TEXT"), null, true),
			new ColumnInfo(WebappStr.getMessage(pageInfo, "MOVE_DOWN_COL_TEXT"), null, true)
		};

		currentUrlsTableData.setColumnInfo(columnInfo);
		DictionaryData row = new DictionaryData();

		// This is the catch-all row: pattern ".*" as a regular expression, always monitored. It is
		// added after the copied rules, so it is always the last row. deleteUrlRow, moveUrl and
		// saveCurrentUrlsData all depend on that position. UNCHANGABLE "true" stops
		// setSelectedItemsList from overwriting it.
		row.put(EXP, ".*");  
		row.put(EXPTYPE, REGULAR);
		row.put(EXCLUDEORINCLUDE, TRUE);
		row.put(UNCHANGABLE, "true"); 
		row.put(SELECTION_DISABLED, "true");
		currentUrlsTableData.addItem(row);
		currentUrlsTableData.setBlockSize(URL_TABLE_BLOCK_SIZE);

		// get the message for table header
		if(!currentSite.equals(nonVirtualHostName))
			configURLHeader = WebappStr.getMessage(pageInfo, "URLS_TO_MONITOR", new Object[] {currentSite});
		else
			configURLHeader = WebappStr.getMessage(pageInfo, "URLS_TO_MONITOR", new Object[] {webserverConfigHelper.getHost()});

		prepareUpDownEvents();

	}


	/**
	 * inserts a row to the current url rules table data
	 * 
	 * @param index
	 * @param insertBefore
	 */
	public void insertRow(int index, boolean insertBefore)
	{
		DictionaryData row = new DictionaryData();
		// A new row starts as a START (prefix) rule that is not monitored (EXCLUDE is "false").
		// UNCHANGABLE is "false" so the request values can fill it in.
		row.put(EXPTYPE, START); 
		row.put(EXCLUDEORINCLUDE, EXCLUDE);
		row.put(UNCHANGABLE, "false");

		// With insertBefore the row goes in at index; otherwise it goes in at index+1. An index of
		// -1 means no row is selected: inserting before puts the row at 0, and inserting after
		// adds nothing.
		if(insertBefore) {
			if(index == -1) {
				// this means there are currently no rows present in the table
				// so just add to the top
				currentUrlsTableData.insertItem(row, ++index);
			}
			else
				// insert at selected index
				currentUrlsTableData.insertItem(row,index);
		}
		else if(index >= 0 )
		{
			currentUrlsTableData.insertItem(row, ++index);
		}
		prepareUpDownEvents();
	}

	/**
	 * deletes a row from the current url table for the current site
	 * 
	 * @param pageInfo
	 * @param index
	 */
	public void deleteUrlRow(PageInfo pageInfo, int index)
	{
		// The last row is the catch-all row and is never removed. A negative index removes
		// nothing. The handlers are rebuilt afterwards because the row indices shift.
		if(index >= 0 && index != (currentUrlsTableData.getMax()-1))
			// deletes a row if the row is not the hardcoded last row
		{
			currentUrlsTableData.removeItem(index);
		}
		prepareUpDownEvents();
	}

	/**
	 * move the selected url rule up or down
	 * 
	 * @param i
	 * @param moveUp
	 */
	public void moveUrl(int i, boolean moveUp)
	{
		// Index max-1 is the catch-all row, so it never moves.
		if(currentUrlsTableData != null && i < (currentUrlsTableData.getMax()-1)) // ignore the last row
		{
			DictionaryData row = (DictionaryData) currentUrlsTableData.getActualItem(i);
			// Moving up needs a row above. Moving down stops at max-2, so no row is ever swapped
			// with the catch-all row. Example with 4 rows (3 rules plus the catch-all): rows 0 and
			// 1 can move down, row 2 cannot.
			if (moveUp && i > 0)
			{
				// move up and swap
				swapUrl(currentUrlsTableData, i, i-1);
			}
			else if (!moveUp && i < (currentUrlsTableData.getMax() - 2)) // ignore the last row
			{
				// move down and swap
				swapUrl(currentUrlsTableData, i, i+1);        			
			}
		}
		prepareUpDownEvents();
	}
	/**
	 * when we want to save the current urls table data, we need to do the following:
	 * first check if the data has errors. If it hasn't, the current urls table data
	 * is saved in the siteUrlsList.
	 * If the data has errors, we don't perform any changes and throw an exception.
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void saveCurrentUrlsData(PageInfo pageInfo)
	throws WebserverConfigException
	{
		/*
		 *  before saving to siteUrlsList, we need to check if there are errors
		 *  if there is no row in the currentUrlsTableData, nothing is saved
		 */
		if(currentUrlsTableData != null &&
				currentUrlsTableData.getMax() > 0)
		{
			// Every row is checked, and each failure replaces the message, so only the last error
			// found is kept. Each one is still logged by setError. The catch-all row ".*" passes
			// because its type is REGULAR.
			for(int i=0; i<currentUrlsTableData.getMax(); i++)
			{
				DictionaryData row = (DictionaryData)currentUrlsTableData.getActualItem(i);
				String exp = (String)row.selectValue(null, EXP);
				String expType = (String)row.selectValue(null, EXPTYPE);
				String monitor = (String)row.selectValue(null, EXCLUDEORINCLUDE);

				// if any of the fields are not entered, it is an error
				if(exp == null || exp.trim().equals(""))
				{
					setError(WebappStr.getMessage(pageInfo, "URL_PATTERN_INVALID_ERROR"));
				}
				else if(expType == null || expType.trim().equals(""))
				{
					setError(WebappStr.getMessage(pageInfo, "URL_PATTERN_TYPE_INVALID_ERROR"));
				}
				else if(monitor == null || monitor.trim().equals(""))
				{
					setError(WebappStr.getMessage(pageInfo, "URL_MONITOR_INVALID_ERROR"));
				}
				// the pattern is written as a single token of a config line
				else if(containsWhitespace(exp))
				{
					setError(WebappStr.getMessage(pageInfo, "URL_PATTERN_FORMAT_ERROR"));
				}
				// check if * is used for anything other than regular
				else if(exp.indexOf('*') != -1)
				{
					if(!expType.equals(REGULAR))
					{
						setError(WebappStr.getMessage(pageInfo, "URL_PATTERN_FORMAT_ERROR"));
					}
				}
			}

			// On error nothing is stored, and the edited copy stays as it is, catch-all row
			// included.
			if(hasError == true)
				throw new WebserverConfigException(errorMsg);
			else
			{
				// replace the URL rules into the siteUrlsList
				if(siteUrlsList != null)
				{
					// remove the hardcoded row (.*) from the table before storing it
					currentUrlsTableData.removeActualItem(currentUrlsTableData.getMax()-1);
					// The stored list holds only user rules, without the catch-all row, so the
					// next initCurrentUrlsTableData can append it again.
					siteUrlsList.put(currentSite, currentUrlsTableData);
				}
			}

		} // end of block for errors and storing data

	} // end of method saveCurrentUrlsData

	/**
	 * cancel the current edits in url configuration page and
	 * go back to the previous page
	 * This function just needs to reset the currentUrlsTableData        
	 */
	public void cancelCurrentUrlsData()
	{
		// Drops the edited copy. siteUrlsList keeps the rules that were saved last.
		currentUrlsTableData = null;
		resetError(); // reset to false
	}

	/**
	 * Generate chronos.conf file after install so when you click link for the first time it will work
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void generateChronosConf(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			String result = webserverConfigHelper.prepareForInstall();

			validateWebserverConfigHelperResult(result);

		}
		catch(WebserverConfigException e)
		{
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "INSTALL_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	/**
	 * Installs the monitoring configuration into apache and marks it as installed.
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void installApache(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			String result = webserverConfigHelper.install();

			validateWebserverConfigHelperResult(result);

			apacheInstalled = true;
		}
		catch(WebserverConfigException e)
		{
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "INSTALL_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}
	/**
	 * Uninstall Apache so it is not using Chronos any more
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void uninstallApache(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			String result = webserverConfigHelper.uninstall();

			validateWebserverConfigHelperResult(result);

			// The previous state data are cleared after the uninstall
			// so that they would not show up in the page when 
			// the uninstall is completed.

			apacheInstalled = false;
			siteConfigTableData = null;
			siteUrlsList = null;
			disabledHostList = null;
		}
		catch(WebserverConfigException e)
		{
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "UNINSTALL_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}
	/**
	 * Make request to restart Apache
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void restartApache(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			// restart command does not return with success/failure;
			// if an exception is thrown while performing the request
			// the error will be displayed in the screen.
			webserverConfigHelper.restart();
		}
		catch(WebserverConfigException e)
		{
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "RESTART_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}
	/**
	 * Validates the site config table data and stores the log file names
	 * of each site. Sets disableAll if monitoring is disabled for every site.
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void applyConfigData(PageInfo pageInfo)
	throws WebserverConfigException
	{
		pageInfo.getServletRequest();

		// iterate over all the rows and store them in respective positions
		// if there is any invalid log file symbols - exit
		int number_of_rows = siteConfigTableData.getMax();
		int number_of_disable = 0;
		int number_of_enable = 0;

		for(int i = 0; i < number_of_rows; i++)
		{
			DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
			String site = (String)row.selectValue(null, SITE);
			// ENABLED_EUM must hold a Boolean, as put by initSiteTableData and
			// setSelectedItemsList; the cast relies on that.
			boolean enabledEum = ((Boolean)row.selectValue(null, ENABLED_EUM)).booleanValue();
			String logFileName = (String)row.selectValue(null, LOG_FILE_NAME);

			if(enabledEum)
				number_of_enable++;
			else
				number_of_disable++;

			// The main server needs a log file when it is enabled. Virtual hosts may leave theirs
			// empty and inherit it in updateApacheConfiguration.
			if(site != null && site.equals(nonVirtualHostName) && enabledEum == true)
			{
				// this means the log file was not entered.
				// we need to throw an error if the log file is not entered 
				// for the nonVirtualHost
				if(logFileName == null || logFileName.trim().equals(""))
				{
					setError(WebappStr.getMessage(pageInfo, "LOG_FILE_INVALID_ERROR"));
					throw new WebserverConfigException(errorMsg);
				}
			}

			if(logFileName == null)
			{
				// cannot allow the logFileName to be null. Instead, set it to ""
				logFileName = "";
			}

			// the log file name is written as a single token of a config line
			if(containsWhitespace(logFileName.trim()))
			{
				setError(WebappStr.getMessage(pageInfo, "LOG_FILE_INVALID_ERROR"));
				throw new WebserverConfigException(errorMsg);
			}

			// set the log file name and store it in the map
			row.updateValue(null, LOG_FILE_NAME, logFileName);
			// The name is stored untrimmed. updateApacheConfiguration trims it when writing the
			// line.
			siteLogFileList.put((String)row.selectValue(null, SITE), logFileName);
		}

		// if enableEum is set to false for all the sites,
		// it is considered that all the sites were disabled
		// and the eum will be turned off
		disableAll = (number_of_disable == siteConfigTableData.getMax());
	}
	/**
	 * This method performs the apply action in the update page
	 * of the apache configuration page
	 * 
	 * @param pageInfo
	 * @throws WebserverConfigException 
	 */
	public void updateApacheConfiguration(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			// applyConfigData sets disableAll when no site is enabled. In that case the helper's
			// disable call is made and no rules are written.
			if(disableAll) // clicked on disable radio button
			{
				String result = webserverConfigHelper.disable();

				validateWebserverConfigHelperResult(result);
			}
			else
				// go ahead an update conf file with modified values
			{
				// Perform the edits in UI to the conf file content in a string
				String inputs = "";

				// a vector used to store text for config file
				// and used for edits
				Vector inputv = new Vector();
				String default_log_file = null; // use it for generate config file entry for the site log file

				// Add the site-log file, enabled/disabled, url rules
				for(int i = 0; i < siteConfigTableData.getMax(); i++)
				{
					DictionaryData each_row = (DictionaryData)siteConfigTableData.getActualItem(i);

					String my_site = (String)each_row.selectValue(null, SITE);

					// append the ChronosLogFile Entry for each //
					// if log file is not entered, do not fill the log file here
					// and go to the next iteration

					String log_file = (String)each_row.selectValue(null, LOG_FILE_NAME);
					if(log_file == null || log_file.trim().equals(""))
					{
						if(my_site == null || my_site.equals(nonVirtualHostName))
						{
							// do nothing
						}
						else
						{
							// A virtual host with no log file inherits the main server's file.
							// This works because the main server is always row 0 (see
							// initSiteTableData), so default_log_file is set before any virtual
							// host is reached. If the main server has no log file either, no log
							// line is written for the host.
							if(default_log_file != null && !default_log_file.trim().equals(""))
							{
								// This is a virtual host, so use the default
								// log name which is the same as the
								// non virtual host
								String my_log_file = CHRONOS_LOG_HDR + " " + my_site + " " + default_log_file.trim();
								inputv.add(my_log_file);
							}
						}
					}
					else
					{
						String my_log_file = "";
						if( my_site != null && my_site.equals(nonVirtualHostName))
						{
							default_log_file = log_file;
							my_log_file = CHRONOS_LOG_HDR + " " + NON_VIRTUAL_HOST_HDR + " " + log_file.trim();
						}
						else
						{
							my_log_file = CHRONOS_LOG_HDR + " " + my_site + " " + log_file.trim();
						}
						inputv.add(my_log_file);
					}

					// enabled/disable here //
					String chronos_enabled = "";
					if(!((Boolean)each_row.selectValue(null, ENABLED_EUM)).booleanValue())
						chronos_enabled = NO;
					else
						chronos_enabled = YES;

					String my_chronos_enabled = "";
					if(my_site != null && my_site.equals(nonVirtualHostName))
						my_chronos_enabled = CHRONOS_ENABLED_HDR + " " + NON_VIRTUAL_HOST_HDR + " " + chronos_enabled;
					else
						my_chronos_enabled = CHRONOS_ENABLED_HDR + " " + my_site + " " + chronos_enabled;

					inputv.add(my_chronos_enabled);

					// get the rules for each site //
					GenDataObjectList my_urls= (GenDataObjectList)siteUrlsList.get(my_site);

					// now i need to get each url pattern //
					for(int j = 0; j < my_urls.getMax(); j++)
					{
						// exp: exp type: exculde/include
						DictionaryData each_url = (DictionaryData)my_urls.getActualItem(j);
						String each_exp = (String)each_url.selectValue(null, EXP);
						String each_exptype = (String)each_url.selectValue(null, EXPTYPE);

						// This reverses the mapping in prepareSiteList. Any other value, REGULAR
						// included, is written as REGEX.
						if(each_exptype != null && each_exptype.equals(CONTAINS))
							each_exptype = SUBSTRING;
						else if(each_exptype != null && each_exptype.equals(END))
							each_exptype = SUFFIX;
						else if(each_exptype != null && each_exptype.equals(START))
							each_exptype = PREFIX;
						else
							each_exptype = REGEX;

						String each_monitor = (String)each_url.selectValue(null, EXCLUDEORINCLUDE);
						// Rows hold the strings "true"/"false". Anything other than "true" is
						// written as NO.
						if(each_monitor != null && each_monitor.equals("true"))
							each_monitor = YES;
						else
							each_monitor = NO;

						// The main server's rules are written under the header name
						// "nonVirtualHost", not under its display name.
						if(my_site!=null && my_site.equals(nonVirtualHostName)) 
							my_site = NON_VIRTUAL_HOST_HDR;

						String my_url_rule = CHRONOS_RULE_HDR + " " + my_site + " " + each_exptype + " " + each_exp + " " + each_monitor;

						inputv.add(my_url_rule);
					}
				} // end of for loop

				// write to conf file here //
				for(int i = 0; i < inputv.size(); i++)
					inputs = inputs + (String)inputv.elementAt(i) + "\n";

				// inputs holds one config line per entry, each ending in "\n". The helper receives
				// the whole set at once.
				String result = webserverConfigHelper.enable(inputs);

				validateWebserverConfigHelperResult(result);
			}
		}
		catch(WebserverConfigException e)
		{
			setError((e.getMessage() != null)? e.getMessage() : WebappStr.getMessage(pageInfo, "APPLY_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	/**
	 * used to implement the Goto functionality of the
	 * sort GoToPanel
	 * 
	 * @param pageInfo
	 * @param tableName
	 */
	public void doGoto(PageInfo pageInfo, String tableName)
	{
		Map queryParams = pageInfo.getQueryParams();
		String value = (String) queryParams.get("value");
		// The Goto value is 1-based while setStart is 0-based. For example, value "16" starts the
		// site table at index 15, the start of its second block of 15. Any table name other than
		// the site table selects the URL table.
		int start = Integer.parseInt( value) - 1;
		if(SITE_TABLE_NAME.equals(tableName))
			siteConfigTableData.setStart(start);
		else
			currentUrlsTableData.setStart(start);
	}

	/*
	 * Prepares different URLs needed for rendering the pages related
	 * to Chronos configuration.
	 */
	private void prepareUrl(PageInfo pageInfo)
	{
		Map params = new HashMap(2);
		// The apache name and type are carried in links only in the webapp flow. Otherwise the
		// page's target already names the apache.
		if(webappName != null)
		{
			// apacheConfig URL is accessed through a webapp
			params.put("apacheName", apacheName);
			params.put("apacheType", apacheType);
		}

		// in case this page is accessed with action set to enable/disable
		// we should set it in the link.

		if(enableAction)
			params.put("action", ENABLE_ACTION);
		if(disableAction)
			params.put("action", DISABLE_ACTION);

		siteConfigURL = HomeUtil.getPageLink("webapp/apacheConfig", pageInfo, params);
		urlConfigURL = HomeUtil.getPageLink("webapp/apacheConfigURL", pageInfo, params);
		loginURL = HomeUtil.getPageLink("webapp/apacheConfigLogin", pageInfo, params);
		installApacheURL = HomeUtil.getPageLink("webapp/apacheInstall", pageInfo, params);
		restartApacheURL = HomeUtil.getPageLink("webapp/apacheRestart", pageInfo, params);
		confirmationURL = HomeUtil.getPageLink("webapp/apacheConfirmation", pageInfo, params);

		HttpServletRequest request = pageInfo.getServletRequest();        
		String siteConfigURLShort = HomeUtil.getPageLink("webapp/apacheConfig", pageInfo, params);

		// the link contains the prefix webapp/apacheConfig
		siteConfigURLShort = siteConfigURLShort.substring(siteConfigURLShort.indexOf("webapp/apacheConfig"));

		params = new HashMap();
		params.put("target", apacheName);
		params.put("type", apacheType);
		params.put("returnUrl", siteConfigURLShort);

		monitorConfigURL = URLUtil.getURL(request.getContextPath()+request.getServletPath() +"/" + "admin/rep/emdConfig/targetConfig", params, null, true);

		params = new HashMap(1);
		params.put("compType", "oracle_webserver");
		returnURL = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
	}

	/**
	 * sets return URL from WebAppURLConf/GroupHome
	 * 
	 * @param pageInfo 
	 * @param keyInProps paramater to be set before prepending
	 *                  to the page link
	 */
	public void setReturnURL(PageInfo pageInfo, String keyInProps)
	{
		// if webappName is null,
		// we came here from public/targetHome page
		if(webappName == null)
			returnURL = TargetUtil.getTargetDest(pageInfo.getServletContext(),
					pageInfo.getServletRequest(),
					null, // authHome
					apacheName,
					apacheType,
					null); // propsAlreadyLoaded
		else
		{
			// came here from WebAppURLConf
			Map params = new HashMap(2);
			params.put("compType", "oracle_webserver");
			params.put(keyInProps, apacheName);
			returnURL = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
		}
	}

	/*
	 * This method makes a deep copy of the urls object
	 * so that the original values will not be lost
	 */    
	private GenDataObjectList copyUrls(GenDataObjectList urlsData)
	{
		// Only the four rule keys are copied, into new rows, so edits never touch the stored list.
		// The onclick keys are recreated by prepareUpDownEvents.
		GenDataObjectList tmpUrlsData = new GenDataObjectList();

		for(int i = 0; i < urlsData.getMax(); i++)
		{
			DictionaryData each_url = (DictionaryData)urlsData.getActualItem(i);


			DictionaryData new_url = new DictionaryData();
			new_url.put(EXP, (String)each_url.selectValue(null, EXP));
			new_url.put(EXPTYPE, (String)each_url.selectValue(null, EXPTYPE));
			new_url.put(EXCLUDEORINCLUDE, (String)each_url.selectValue(null, EXCLUDEORINCLUDE));
			new_url.put(UNCHANGABLE, (String)each_url.selectValue(null, UNCHANGABLE));

			tmpUrlsData.addItem(new_url);
		}

		return tmpUrlsData;
	}

	/*
	 * returns true if the value contains any whitespace character
	 */
	private static boolean containsWhitespace(String value)
	{
		for(int i = 0; i < value.length(); i++)
		{
			if(Character.isWhitespace(value.charAt(i)))
				return true;
		}
		return false;
	}

	/*
	 * contents of i and j are swapped
	 */
	private void swapUrl(GenDataObjectList urlsTable, int i, int j)
	{
		// Out-of-range indices leave the table unchanged.
		if(i < 0 || i >= urlsTable.getMax() || j < 0 || j >= urlsTable.getMax())
			// do nothing
		{
			return;
		}
		DictionaryData tmp = (DictionaryData) urlsTable.getActualItem(i);
		urlsTable.setItem((DictionaryData) urlsTable.getActualItem(j), i);
		urlsTable.setItem(tmp, j);
	}

	/*
	 * this method adds up/down event to each row of the URL Panel
	 */
	private void prepareUpDownEvents()
	{
		if(currentUrlsTableData != null){
			for(int i = 0; i < currentUrlsTableData.getMax(); i++) {
				DictionaryData row = (DictionaryData) currentUrlsTableData.getActualItem(i);
				// Each handler submits the row's current index as the event source. Any change to
				// row order or count must be followed by this method, or moveUp/moveDown would act
				// on the wrong row.
				row.put("upImageOnClick",   "submitForm('ApacheUrls', false, {'event':'moveUp',source:"+i+"})");
				row.put("downImageOnClick", "submitForm('ApacheUrls', false, {'event':'moveDown',source:"+i+"})");
			}
		}
	}

	/**
	 * Check if the username and password have the adequate privileges
	 * 
	 * @param pageInfo
	 * @param populateSitesTable
	 * @throws WebserverConfigException 
	 */
	public void checkPrivilege(PageInfo pageInfo, boolean populateSitesTable)
	throws WebserverConfigException
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String userName = request.getParameter("username");
		String passWord = request.getParameter("password");

		// Values made only of whitespace are rejected, but accepted values are stored untrimmed.
		if(userName == null || userName.trim().equals(""))
		{
			setError(WebappStr.getMessage(pageInfo, "EMPTY_USERNAME_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
		else if(passWord == null || passWord.trim().equals(""))
		{
			setError(WebappStr.getMessage(pageInfo, "EMPTY_PASSWORD_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
		else
		{
			webserverConfigHelper.setUserName(userName);
			webserverConfigHelper.setPassword(passWord);
			// Reading the state with the new credentials is the privilege check. A permission
			// failure in the output clears the helper's privilege flag.
			getApacheState(pageInfo, populateSitesTable); // check if able to read the state of the apache server
		}
	}

	public void clearPrivilege()
	{
		// Only the password and the flag are cleared. The user name is kept.
		webserverConfigHelper.setPassword(null);
		webserverConfigHelper.setHasPrivilege(false);
	}
	/*
	 * This function takes in a result string and checks if that string contains
	 * error. It sets the error status and throws an Exception in case there is an error.
	 */
	private void validateWebserverConfigHelperResult(String result)
	throws WebserverConfigException
	{
		int errCode = resultContainsError(result);

		if(errCode != NO_ERROR)
		{
			// Clearing the privilege flag makes getHasPrivilege return false, so credentials can
			// be asked for again. The whole helper output becomes the error message.
			if(errCode == NO_PRIV_ERROR)
				webserverConfigHelper.setHasPrivilege(false);

			setError(result);
			throw new WebserverConfigException(result);
		}
	}
	/*
	 * This function takes in a result string and checks if that string contains
	 * error. Returns error code
	 * 
	 * In case the prefix changes for the result messages, this function need to be 
	 * changed accordingly.
	 */
	private int resultContainsError(String result)
	{
		int err_code = NO_ERROR;
		// Every line of the helper output is checked. A line passes only when it is empty, or when
		// it starts with a known prefix and has the expected token count: a rule line needs 5
		// tokens, or 2 when the host has no rules; a log file line or an enabled line needs 3; a
		// state line or a port line needs 2. Any other line sets GENERAL_ERROR, but scanning
		// continues so that a later permission line can still raise the code to NO_PRIV_ERROR.
		String[] lines = result.split("(\r\n)|\n");
		for(int i=0;i<lines.length;i++)
		{
			// there is no prefix for lines that is useful to retrieve some data
			if(lines[i].length()==0 ||
					lines[i].startsWith("Configuring apache") || // prefix for Task start/end messages
					lines[i].startsWith(CHRONOS_LOG_HDR)   ||    // chronosLogFile prefix
					lines[i].startsWith(CHRONOS_RULE_HDR)  ||    // ChronosRule prefix
					lines[i].startsWith(CHRONOS_ENABLED_HDR)  || // OracleEumEnabled prefix
					lines[i].startsWith(APACHE_STATE_HDR)  ||    // apache state prefix
					lines[i].startsWith(LISTENING_PORT_HDR)      // listen port
			)
			{
				String[] tokens = lines[i].split(" ");
				// check the number of tokens in the line to be not 0 //
				if(tokens.length > 0){
					// if rule, there are multiple tokens
					if(tokens[0].equals(CHRONOS_RULE_HDR))
					{
						if(tokens.length != 2 && tokens.length != 5)
						{
							err_code = GENERAL_ERROR; // general system error
						}
					}
					else if(tokens[0].equals(CHRONOS_LOG_HDR))
					{
						if(tokens.length != 3)
						{
							err_code = GENERAL_ERROR; // general system error
						}
					}
					else if(tokens[0].equals(CHRONOS_ENABLED_HDR))
					{
						if(tokens.length != 3)
						{
							err_code = GENERAL_ERROR; // general system error
						}
					}
					else if(tokens[0].equals(APACHE_STATE_HDR))
					{
						if(tokens.length != 2)
						{
							err_code = GENERAL_ERROR; // general system error
						}
					}
					else if(tokens[0].equals(LISTENING_PORT_HDR))
					{
						if(tokens.length != 2)
						{
							err_code = GENERAL_ERROR; // general system error
						}
					}
				} // end of tokens.length > 0
			}
			else
			{
				err_code = GENERAL_ERROR;

				// if permission doesn't allow for conf to be updated, we need a message
				// those messages are marked with check permission and not writable in the messages
				if(lines[i].toLowerCase().indexOf("check permissions") >= 0 ||
						lines[i].toLowerCase().indexOf("not writable") >= 0 )
				{
					// A permission problem outranks every other error, so scanning stops at the
					// first such line. For example, a malformed rule line followed by a "not
					// writable" line still yields NO_PRIV_ERROR.
					err_code = NO_PRIV_ERROR;
					break;
				}
			}
		}
		return err_code;
	}
	/*
	 * resets errors to false
	 */
	public void resetError()
	{
		hasError = false;
		errorMsg = null;

		// Note: We are not setting "errorTypeMsg" here; set it explicitly in
		// appropriate places.
	}
	/*
	 * sets errors
	 */
	private void setError(String errMsg)
	{
		hasError = true;
		errorMsg = errMsg;

		m_log.error(errorMsg);
	}

	/*
	 * Sets the error type message.
	 */
	public void setErrorTypeMsg(String errTypeMsg)
	{
		errorTypeMsg = errTypeMsg;
	}
	/*
	 * resets the login warning
	 */
	public void resetLoginWarning()
	{
		loginWarning = false;
	}
	/*
	 * sets the login warning
	 */
	public void setLoginWarning()
	{
		loginWarning = true;
	}

	public void setInstalledNotRestarted()
	{
		installedNotRestarted = true;
	}

	public void setBeforeRestartEvent(String event)
	{
		beforeRestartEvent = event;
	}

	public void setConfirmationMsg(String message)
	{
		confirmationMsg = message;
	}

	/*
	 * Set the selected items list for enabling and disabling Chronos config entries
	 * of each virtual host. This method should be called to set the current state of the checkboxes in
	 * site configuration page which indicates which (virtual) hosts should be enabled for monitoring and which
	 * hosts will not be enabled for monitoring and put that information in the data objects that 
	 * will be used for the config file.
	 * 
	 */
	public void setSelectedItemsList(PageInfo pageInfo, String tableName)
	{
		setSelectedItemsList(pageInfo, tableName, false, false, false);
	}        

	/*
	 * this is an overloaded version of the above method
	 */    
	public void setSelectedItemsList(PageInfo pageInfo, String tableName, boolean enableSelected, boolean disableSelected, boolean useDefaultLog)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		ServletRequestDataSet dataSet = new ServletRequestDataSet(request, tableName);
		int length = dataSet.getLength();

		// For the site table, enableSelected or disableSelected overrides every row, and
		// enableSelected with useDefaultLog also replaces every log file with
		// DEFAULT_EUM_LOG_FILE_NAME. Otherwise the submitted values fill the first length rows.
		if (SITE_TABLE_NAME.equals(tableName)) {
			// need to initialize the selected items for monitoring config table
			if(siteConfigTableData == null ) return;

			if(enableSelected)
			{
				for(int i = 0; i < siteConfigTableData.getMax(); i++)
				{
					DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
					row.put(ENABLED_EUM, Boolean.TRUE);
					if(useDefaultLog)
						row.put(LOG_FILE_NAME, DEFAULT_EUM_LOG_FILE_NAME );
				}
			}
			else if(disableSelected)
			{
				for(int i = 0; i < siteConfigTableData.getMax(); i++)
				{
					DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
					row.put(ENABLED_EUM, Boolean.FALSE);
				}
			}
			else
			// take the values submitted with the request
			{
				for (int i=0; i < length; i++) {
					DictionaryData row = (DictionaryData)siteConfigTableData.getItem(i);
					//get index of checked box
					String enableOrNot = request.getParameter(SITE_TABLE_NAME+":enableEum:"+i);
					String logFileName = request.getParameter(SITE_TABLE_NAME+":logFile:"+i);

					boolean enabledEum = false;
					// A checked enable box submits "1". An unchecked box sends nothing, which
					// disables the site.
					if((enableOrNot != null) && (enableOrNot.equals("1")))
						enabledEum = true;

					if(logFileName == null)
						logFileName = "";
					// Stored as a Boolean because applyConfigData and updateApacheConfiguration
					// cast it.
					row.put(ENABLED_EUM, enabledEum);
					row.put(LOG_FILE_NAME, logFileName);
				}
			}

		}
		else {
			if(currentUrlsTableData == null)
				return;

			for(int i=0; i < length; i++){
				DictionaryData row = (DictionaryData)currentUrlsTableData.getItem(i);
				String exp = request.getParameter(URL_TABLE_NAME+":urlPattern:"+i);
				String expType = request.getParameter(URL_TABLE_NAME+":patternType:"+i);
				String monitor = request.getParameter(URL_TABLE_NAME+":monitor:"+i);

				// A checked monitor box submits "on". Rows store it as "true"/"false".
				if(monitor != null && monitor.equals("on"))
					monitor = "true";
				else
					monitor = "false";
				
				if(exp == null)
					exp = "";
				if(expType == null)
					expType = "";


				// Only editable rows take the request values. The catch-all row keeps its fixed
				// pattern.
				if(((String)row.selectValue(null, UNCHANGABLE)).equals("false")){     
					row.put(EXP, exp);
					row.put(EXPTYPE, expType);
					row.put(EXCLUDEORINCLUDE, monitor);
				}

			}
			// setup block size, the table is throwing exception with block size of 0
			currentUrlsTableData.setBlockSize(URL_TABLE_BLOCK_SIZE);
		}
	}        

	public String getConfigApacheHeader() 
	{
		return configApacheHeader;
	}

	public String getConfigURLHeader() 
	{
		return configURLHeader;
	}
	public String getConfigLoginHeader()
	{
		return configLoginHeader;
	}

	public String getConfigWebserverConfirmation()
	{
		return configWebserverConfirmation;
	}

	public String getConfigTableHeader()
	{
		return configTableHeader;
	}
	public String getApacheName() 
	{
		return apacheName;
	}
	public String getApacheType()
	{
		return apacheType;
	}

	public String getAction()
	{
		return action;
	}
	public boolean getApacheInstalled()
	{
		return apacheInstalled;
	}
	public boolean getApacheEnabled()
	{
		return !apacheDisabled;
	}
	public String getConfirmationMsg()
	{
		return confirmationMsg;
	}
	/**
	 * Column formats for the url rules table
	 */
	public DataObjectList getUrlsTableColFormat()
	{
		// One format per column of the URL table built in initCurrentUrlsTableData. The widths add
		// up to 100%.
		ListDataObjectList urlsColFormat = new ListDataObjectList();
		DictionaryData column = new DictionaryData();
		column.put("columnDataFormat", "textFormat");
		column.put("width", "30%");
		urlsColFormat.addItem(column);

		column = new DictionaryData();
		column.put("columnDataFormat", "textFormat");
		column.put("width", "25%");
		urlsColFormat.addItem(column);

		column = new DictionaryData();
		column.put("columnDataFormat", "iconButtonFormat");
		column.put("width", "15%");
		urlsColFormat.addItem(column);

		column = new DictionaryData();
		column.put("columnDataFormat", "iconButtonFormat");
		column.put("width", "15%");
		urlsColFormat.addItem(column);

		column = new DictionaryData();
		column.put("columnDataFormat", "iconButtonFormat");
		column.put("width", "15%");
		urlsColFormat.addItem(column);
		return urlsColFormat;
	}

	public Boolean getHasError()
	{
		return hasError;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
	public Boolean getLoginWarning()
	{
		return loginWarning;
	}

	public Boolean getHasPrivilege()
	{
		return webserverConfigHelper.getHasPrivilege();
	}

	public GenDataObjectList getSiteConfigTableData()
	{
		return siteConfigTableData;
	}

	public GenDataObjectList getCurrentUrlsTableData()
	{
		return currentUrlsTableData;
	}

	public DataObjectList getSiteConfigTableHeaderData()
	{
		if(siteConfigTableData != null){
			return siteConfigTableData.getColumnData();
		}else{
			return null;
		}
	}
	public DataObjectList getUrlsTableHeaderData()
	{
		if(currentUrlsTableData != null){
			return currentUrlsTableData.getColumnData();
		}else{
			return null;
		}
	}
	public String getStatUpIcon()
	{
		return contextPath +"images/up.gif";
	}
	public String getStatDownIcon()
	{
		return contextPath +"images/down.gif";
	}

	public String getWarningIcon()
	{
		return contextPath +"images/warning.gif";
	}

	public String getRefreshIcon()
	{
		return contextPath +"images/refresh.gif";
	}

	public String getMoveUpIcon()
	{
		return contextPath + "sdk/images/moveup_enabled.gif";
	}

	public String getMoveDownIcon()
	{
		return contextPath + "sdk/images/movedown_enabled.gif";
	}
	public String getSiteConfigURL()
	{
		return siteConfigURL;
	}
	public String getUrlConfigURL()
	{
		return urlConfigURL;
	}
	public String getLoginURL()
	{
		return loginURL;
	}
	public String getReloadURL()
	{
		return reloadURL;
	}

	/*
	 * Outside the confirmation page, when not in the webapp flow,
	 * the confirmation page url is returned; otherwise returnURL.
	 */

	public String getReturnURL(boolean inConfirmationPage)
	{
		if(inConfirmationPage || webappName != null)
		{
			return returnURL;
		}
		else
		{
			return confirmationURL;
		}
	}
	public String getMonitorConfigURL()
	{
		return monitorConfigURL;
	}
	public String getInstallApacheURL()
	{
		return installApacheURL;
	}
	public String getRestartApacheURL()
	{
		return restartApacheURL;
	}

	public String getConfigURL()
	{
		// A login warning takes precedence. After that, the installed state chooses between the
		// sites page and the install page.
		if(loginWarning)
			return loginURL;

		if(apacheInstalled)
			return siteConfigURL;

		return installApacheURL;
	}
	public String getHost()
	{
		return webserverConfigHelper.getHost();
	}
	public String getFarm()
	{
		return webserverConfigHelper.getFarm();
	}
	public String getMonitorConfigLinkText()
	{
		return monitorConfigLinkText;
	}
	public Boolean getInstalledNotRestarted()
	{
		return installedNotRestarted;
	}

	public String getBeforeRestartEvent()
	{
		return beforeRestartEvent;
	}

	public String getUserName()
	{
		return webserverConfigHelper.getUserName();
	}
	// this is used for the display "Host 1 of 10" from "start site" when the GoTo panel is used
	public int getSiteConfigTableValue()
	{
		if(siteConfigTableData == null) return 0;
		// Shown 1-based, while the table start is 0-based.
		return siteConfigTableData.getStart()+1;
	}

	public int getUrlsTableValue()
	{
		if(currentUrlsTableData == null) return 0;

		return currentUrlsTableData.getStart() + 1;
	}

	// this is used to set the max number of rows in the display
	// "Host 1 of 10" from "start site" when the GoTo panel is used

	public int getSiteConfigTableMaxValue()
	{
		// Returns 1 when no table exists yet.
		if (siteConfigTableData == null) return 1;
		return siteConfigTableData.getMax();
	}

	public int getUrlsTableMaxValue()
	{
		if(currentUrlsTableData == null) return 1;
		return currentUrlsTableData.getMax();
	}

	public int getSiteConfigTableBlockSize()
	{
		return SITE_TABLE_BLOCK_SIZE;
	}
	public int getUrlsTableBlockSize()
	{
		return URL_TABLE_BLOCK_SIZE;
	}

	public String getErrorTypeMsg()
	{
		return errorTypeMsg;
	}

	public boolean getConfigUsingMAS()
	{
		return configUsingMAS;
	}

	//-----------------Private methods ------------------------------------------

	/*
	 * Get the appropriate helper for the webserver. 
	 * 
	 */
	private WebserverConfigIntf getWebserverConfigHelper(String targetName, String targetType, OracleConnection conn)
	throws WebserverConfigException
	{
		// Only these two types are supported. Any other type throws, and init turns that into a
		// ServletException.
		if (targetType.equals("oracle_apache") || targetType.equals("generic_apache"))
		{
			return new ApacheConfigUsingAgent(targetName, targetType, conn); // use the agent
		}
		// All other target types are not supported.
		throw new WebserverConfigException("WebserverConfigIntf object cannot be created.");
	}

	/*
	 * Gets the MAS url for a given webserver, if one exists.
	 */
	public static String getMASUrl(String targetName, String targetType, OracleConnection connection)
	throws SQLException
	{
		OraclePreparedStatement stmt = null;
		ResultSet cursor = null;
		String masServiceUrl = null;
		try
		{
			String sql = 
				"SELECT farm_prop.property_value" +
				"   FROM MGMT_TARGETS forms_t, MGMT_TARGETS farm_t," +
				"        MGMT_TARGET_PROPERTIES farm_prop, MGMT_TARGET_ASSOCS assoc," +
				"        MGMT_TARGET_ASSOC_DEFS assoc_def" +
				"  WHERE forms_t.target_name = ?" +
				"    AND forms_t.target_type = ?" +
				"    AND forms_t.target_guid = assoc.source_target_guid" +
				"    AND farm_t.target_guid = assoc.assoc_target_guid" +
				"    AND assoc.assoc_guid = assoc_def.assoc_guid" +
				"    AND assoc_def_name = 'farm'" +
				"    AND farm_t.target_guid = farm_prop.target_guid" +
				"    AND farm_prop.property_name = ?";

			stmt = (OraclePreparedStatement)connection.prepareStatement(sql);
			stmt.setString(1, targetName);
			stmt.setString(2, targetType);
			stmt.setString(3, SERVICE_URL_PROP);
			cursor = stmt.executeQuery();
			// Only the first row is used. The result is null when the target has no farm
			// association carrying the property. Unlike getPlatformType, an SQLException is passed
			// on to the caller.
			if(cursor.next())
			{
				masServiceUrl = cursor.getString(1);
			}
		}
		finally
		{
			JDBCUtil.close(stmt, cursor);
		}

		return masServiceUrl;
	}

	private String configApacheHeader;
	private String configURLHeader;
	private String configLoginHeader;
	private String configWebserverConfirmation;
	private String configTableHeader;

	private String apacheName;
	private String apacheType;
	private String webappName;
	private String webappType;
	private String action;
	private boolean enableAction = false;
	private boolean disableAction = false;

	private boolean apacheInstalled;
	/**
	 * Starts true. getApacheState clears it only on a "true" result or an "enabled" state.
	 */
	private boolean apacheDisabled = true;
	private String contextPath;

	private String nonVirtualHostName; // localhost (listening on port 80)
	private boolean hasError;
	private String errorMsg; // most recent error message
	private String errorTypeMsg;
	private boolean loginWarning;
	/**
	 * Keys are site display names, with the main server under nonVirtualHostName. Values are rule
	 * lists without the catch-all row.
	 */
	private Hashtable siteUrlsList; // current sites the user is configuring
	/**
	 * Maps a site name to its log file name. Filled from the helper output and updated by
	 * applyConfigData.
	 */
	private Hashtable siteLogFileList;
	private GenDataObjectList siteConfigTableData; // current model for the table on the first page
	private GenDataObjectList currentUrlsTableData; // current urls rules we are editing
	private String currentSite; // site being configured at present
	private ArrayList disabledHostList; // list of hosts with enabled_eum marked NO       

	private String siteConfigURL;     // url for the site configuration page
	private String urlConfigURL;     // url for the site configuration page which lists urls for a host
	private String loginURL;      // url for the login page
	private String reloadURL;
	private String returnURL;      // url to return to apps home or default action link page
	private String monitorConfigURL;  // url for monitoring configuration page
	private String installApacheURL;  // url for the install apache page
	private String restartApacheURL;  // restart page

	private String confirmationURL; // give the choice of configuring or not configuring
	private WebserverConfigIntf webserverConfigHelper;

	private String monitorConfigLinkText;

	private boolean installedNotRestarted;
	private String beforeRestartEvent;
	private String confirmationMsg;

	private boolean disableAll; // indicates that monitoring is disabled for all the sites

	private static final String SITE = "site";
	private static final String CHRONOS_ON_PER_SITE = "chronosOnPerSite";
	private static final String CHRONOS_STAT_ICON = "chronosStatIcon";
	private static final String CHRONOS_STAT_DESC = "chronosStatDesc";
	private static final String ENABLED_EUM = "enabledEum";
	private static final String LOG_FILE_NAME = "logFileName";
	private static final String LOG_FILE = "logFile";
	private static final String URL_PATTERN = "urlPattern";
	private static final String PATTERN_TYPE = "patternType";
	private static final String MONITOR = "monitor";
	private static final String EXP = "EXP";
	private static final String EXPTYPE = "EXPTYPE";
	private static final String EXCLUDEORINCLUDE = "EXCLUDEORINCLUDE";
	private static final String UNCHANGABLE = "unchangable";
	private static final String SELECTION_DISABLED = "disabled";

	private static final String SITE_TABLE_NAME = "siteConfigTable";
	private static final String URL_TABLE_NAME = "urlConfigTable";

	private static final String ENABLED = "enabled";
	private static final String DISABLED = "disabled";
	private static final String UNINSTALLED = "uninstalled";

	// sometimes yes/no or true/false are used in logic even though they are being
	// displayed as enabled/disabled to the user
	private static final String TRUE = "true";
	private static final String FALSE = "false";

	private static final String ENABLE_ACTION = "enable";
	private static final String DISABLE_ACTION = "disable";

	private static final String YES = "YES";
	private static final String NO = "NO";

	/**
	 * Monitoring flags are the strings "true"/"false". EXCLUDE is the not-monitored value used by
	 * insertRow.
	 */
	private static final String EXCLUDE = "false";
	private static final String INCLUDE = "true";

	/**
	 * UI pattern types. updateApacheConfiguration maps them to file types: START→PREFIX,
	 * END→SUFFIX, CONTAINS→SUBSTRING, anything else→REGEX.
	 */
	private static final String START = "START";
	private static final String END = "END";
	private static final String CONTAINS = "CONTAINS";
	private static final String REGULAR = "REGULAR";

	// REGEX is the default regex type written to chronos.conf
	private static final String PREFIX = "PREFIX";
	private static final String SUFFIX = "SUFFIX";
	private static final String SUBSTRING = "SUBSTRING";
	private static final String REGEX = "REGEX";

	public static final String PLATFORM_TYPE_UNIX = "unix";
	public static final String PLATFORM_TYPE_WINDOWS = "windows";

	// error code
	private static final int NO_ERROR = 0;
	/**
	 * NO_PRIV_ERROR takes priority over GENERAL_ERROR in resultContainsError.
	 */
	private static final int GENERAL_ERROR = 1;
	private static final int NO_PRIV_ERROR = 2;


	/*
	 * Constants for chronos configuration
	 */
	private static final String CHRONOS_RULE_HDR = "OracleEumRule";
	private static final String CHRONOS_LOG_HDR = "ChronosLogFile";
	private static final String CHRONOS_ENABLED_HDR = "OracleEumEnabled";
	private static final String APACHE_STATE_HDR = "ApacheState";
	private static final String NON_VIRTUAL_HOST_HDR ="nonVirtualHost";
	private static final String LISTENING_PORT_HDR ="ListeningPort";

	/**
	 * Rows shown per page in the site table and the URL table.
	 */
	private static final int SITE_TABLE_BLOCK_SIZE = 15;
	private static final int URL_TABLE_BLOCK_SIZE = 25;

	// Constants for MAS configuration
	private static final String SERVICE_URL_PROP = "serviceURL";
	private static final String DEFAULT_EUM_LOG_FILE_NAME = "eum_log";

	// If this flag is true, the configuration is done using MAS.
	// By default this flag is false.
	private boolean configUsingMAS = false;

	/*
	 * Query for the MAS service URL of the farm a target belongs to.
	 */
	private static final String GET_MAS_URL_SQL = 
		"SELECT farm_prop.property_value" +
		"   FROM MGMT_TARGETS forms_t, MGMT_TARGETS farm_t," +
		"        MGMT_TARGET_PROPERTIES farm_prop, MGMT_TARGET_ASSOCS assoc," +
		"        MGMT_TARGET_ASSOC_DEFS assoc_def" +
		"  WHERE forms_t.target_name = ?" +
		"    AND forms_t.target_type = ?" +
		"    AND forms_t.target_guid = assoc.source_target_guid" +
		"    AND farm_t.target_guid = assoc.assoc_target_guid" +
		"    AND assoc.assoc_guid = assoc_def.assoc_guid" +
		"    AND assoc_def_name = 'farm'" +
		"    AND farm_t.target_guid = farm_prop.target_guid" +
		"    AND farm_prop.property_name = ?";

	private static final String getPlatformType =
		"SELECT tp.property_value " +
		"FROM mgmt_target_properties tp, mgmt_targets tgt " +
		"WHERE (tp.property_name = 'OS')" +
		"   AND (tgt.target_type = 'host')" +
		"   AND (tgt.target_name = (SELECT host_name " +
		"  FROM mgmt_targets " +
		"  WHERE (target_name = ?)" +
		"     AND (target_type = ?)))" +
		"   AND (tgt.target_guid = tp.target_guid) ";
}
