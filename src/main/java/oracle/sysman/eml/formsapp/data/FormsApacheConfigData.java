package oracle.sysman.eml.formsapp.data;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This helper class is used by the formsApacheConfig Page.
 * It helps the page to perform On Demand Validation, Setting the URLs, Navigation.
 */

public class FormsApacheConfigData implements FormsappConstants
{
	public FormsApacheConfigData(PageInfo pageInfo) 
		throws IOException, ServletException
	{
		ServletContext context = pageInfo.getServletContext();
		// The trailing "/" lets image paths like "images/up.gif" be appended directly.
		contextPath = EMServletUtil.getContextPath(context) + "/";
		// init must run before prepareUrl, because the URLs are built from the apacheName and
		// apacheType read in init.
		init(pageInfo);
		prepareUrl(pageInfo);
	}

	private void init(PageInfo pageInfo)
		throws ServletException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		apacheName = request.getParameter("apacheName");
		apacheType = request.getParameter("apacheType");
		configFormsApacheHeader = FormsappStr.getMessage(pageInfo,
				"CONF_FORMSAPP_APACHE", new Object[]{ apacheName });
		configFormsApacheLoginHeader = WebappStr.getMessage(pageInfo,
				"CONF_APACHE_LOGIN", new Object[]{ apacheName });
		configTableHeader = WebappStr.getMessage(pageInfo,"SITES");
		
		String formsappName = request.getParameter("target");
		String formsappType = request.getParameter("type");
		OracleConnection conn = null;
		Exception ex = null;
		try
		{
			conn = HomeUtil.getConnection(pageInfo);
			webserverConfigHelper =	getWebserverConfigHelper(apacheName, apacheType, 		
									formsappName, formsappType, conn);
		}
		catch (SQLException e)
		{
			ex = e;
		}
		catch (WebserverConfigException e)
		{
			ex = e;
		}
		finally
		{
			// The connection is closed whether or not the helper was created.
			JDBCUtil.close(conn);
		}
		
		// Both failure kinds are turned into a ServletException that carries the cause's text.
		if (ex != null)
		{
			m_log.error(ex.toString());
			throw new ServletException(ex.toString());
		}
	}
	
	private void prepareUrl(PageInfo pageInfo)
	{		
		// params to pass to the url
		HashMap params = new HashMap(2);
		params.put("apacheName", apacheName);
		params.put("apacheType", apacheType);

		apacheConfigURL = HomeUtil.getPageLink("formsapp/formsApacheConfig", 
							 pageInfo, params);
		apacheRestartURL = HomeUtil.getPageLink("formsapp/formsApacheRestart", 
							 pageInfo, params);
		apacheLoginURL = HomeUtil.getPageLink("formsapp/formsApacheLogin", 
							 pageInfo, params);

		HttpServletRequest request = pageInfo.getServletRequest();
		// calculate short version of the URL below
		String apacheConfigURLShort = HomeUtil.getPageLink("formsapp/formsApacheConfig", 
						 pageInfo, params);
		// shrink the apacheURLShort to only keep the part started from the key word 
		// "formsapp/formsApacheConfig"
		apacheConfigURLShort = apacheConfigURLShort.substring(apacheConfigURLShort.indexOf("formsapp/formsApacheConfig"));
	
		// the following parameters will be passed to the target monitoring config page
		params = new HashMap();
		params.put("target", apacheName);
		params.put("type", apacheType);
		// the return url points back to the apache config page
		params.put("returnUrl", apacheConfigURLShort);
		monitorConfigURL = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" +
						"admin/rep/emdConfig/targetConfig", params, null, true);

		monitorConfigLinkText = WebappStr.getMessage(pageInfo, "APACHE_MONITOR_CONF",
				new Object[]{ apacheName });

		params = new HashMap(1);
		params.put("compType", "oracle_webserver");
		e2eConfigURL =  HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
	}
	
	/**
	 * Helper method to set the state of the Forms Apache. Mainly set the siteConfiData
	 * @param pageInfo  pageInfo object
	 */
	public void getApacheState(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			// The result is validated before it is parsed, so agent error text is never read as
			// site lines. The table is then rebuilt from the new sitesList.
			String result_string = webserverConfigHelper.getState();
			validateWebserverConfigHelperResult(result_string);
			prepareSitesList(pageInfo, result_string);
			initSiteTableData(pageInfo);
		}
		catch(WebserverConfigException e)
		{
			// The exception's own text wins over the localized fallback. It is rethrown with
			// errorMsg, so the caller and the page show the same text.
			setError(e.getMessage() != null? e.getMessage(): 
				WebappStr.getMessage(pageInfo, "GET_APACHE_STATE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	/**
	 * Helper method to put the log names for individual sites in a hashtable.
	 */
	private void prepareSitesList(PageInfo pageInfo, String result_string)
	{
		sitesList = new Hashtable();
		
		//According to the getState agent response the first line starts with "Configuring apache"
		//while any valid response consists of more than one line
		String[] lines = result_string.split("(\r\n)|\n");
		
		//search non-virtual host
		for(int i = 1; i < lines.length; i++)
		{
			String[] tokens = lines[i].split(" ");
			//If virtual host section is not present in httpd.conf,
			//server does not return FormsEUMLogFile keyword
			//If we get LISTENINGPORT before any virtual host section, we can safely assist that
			// the virtual host is absent
			if(tokens[0].equals(LISTENING_PORT_HDR))
			{
				String port = tokens[1];
				nonVirtualHostName = 
					WebappStr.getMessage(pageInfo,"NON_VIRTUAL_HOST",
							new Object[]{webserverConfigHelper.getHost(), port});
			}
		}
		
		// case there is no virtual host we only report none-virtual host
		sitesList.put(nonVirtualHostName, "");
		
		// The second pass reads FormsEUMLogFile lines. A line of two tokens, such as
		// "FormsEUMLogFile site1", leaves the site with an empty log. A line of three tokens, such
		// as "FormsEUMLogFile site1 /logs/a.log", stores the path.
		for(int i = 1; i < lines.length; i++)
		{
			String[] tokens = lines[i].split(" ");
			// Check whether virtual host section is not present. If the 
			// keyword is NON_VIRTUAL_HOST_HDR then host_name is equal to
			// actual non-virtual host name
			
			String host_name = tokens.length > 1 ? tokens[1] : null;
			// The agent reports the main server as "nonVirtualHost". Mapping it to the display
			// name makes this entry replace the default entry put in above instead of adding a
			// second row.
			if(host_name != null && host_name.equals(NON_VIRTUAL_HOST_HDR))
				host_name = nonVirtualHostName;

			if(tokens[0].equals(FORMS_CHRONOS_LOG_HDR))
			{
				String log_name = "";
				if(tokens.length == 3)
					log_name = tokens[2];
				// in case one of the virtual host does not have log file associated
				if(log_name == null || log_name.trim().equals(""))
					log_name = "";
			
				sitesList.put(host_name, log_name);
			}
		}
	}

	private void initSiteTableData(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		siteConfigTableData = new GenDataObjectList();
		ColumnInfo[] columnInfo = new ColumnInfo[]{
				new ColumnInfo(WebappStr.getMessage(pageInfo, "NAME_HDR"), 
						WebappUtil.getComparator("chronosOnPerSite", true), true),
				new ColumnInfo(WebappStr.getMessage(pageInfo, "MONITORING_STATUS"), 
						WebappUtil.getComparator("chronosOnPerSite", true), true),
				new ColumnInfo(WebappStr.getMessage(pageInfo, "ENABLE_MONITORING"), null, true),
				new ColumnInfo(WebappStr.getMessage(pageInfo, "LOG_FILE_NAME"), null, true),
		};
		siteConfigTableData.setColumnInfo(columnInfo);
		DictionaryData row = null;
		ResourceBundle sDKUIMsgBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
		// If no state has been loaded, the table keeps its column headers and has no rows.
		if(sitesList == null)
			return;

		// Rows follow Hashtable enumeration order, so the site order is not fixed.
		for(Enumeration k = sitesList.keys() ; k.hasMoreElements();)
		{
			String site = (String) k.nextElement();
			String logFile = (String) sitesList.get(site);
			row = new DictionaryData();
			siteConfigTableData.addItem(row);
			row.put(SITE, site);
			// A non-empty log file means monitoring is on for that site.
			if(logFile != null && !logFile.trim().equals(""))
			{
				row.put(CHRONOS_ON_PER_SITE, "YES");
				row.put(CHRONOS_STAT_ICON, contextPath + "images/up.gif");
				row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("ENABLED"));
				row.put(ENABLED_EUM, Boolean.TRUE);
				row.put(LOG_FILE_NAME, logFile);
			}	
			else
			{
				row.put(CHRONOS_ON_PER_SITE, "NO");
				row.put(CHRONOS_STAT_ICON, contextPath + "images/down.gif");
				row.put(CHRONOS_STAT_DESC, sDKUIMsgBundle.getString("DISABLED"));
				row.put(ENABLED_EUM, Boolean.FALSE);
				row.put(LOG_FILE_NAME, logFile);
			}
		}
		
		siteConfigTableData.setBlockSize(SITE_TABLE_BLOCK_SIZE);
	}
	
	/**
	 * Method to set the selectd item attributes in the siteConfigTableItem.
	 * It reads the forms from the sourcetable data and set the appropriate fields.
	 */
	public void setSelectedItemsList(PageInfo pageInfo, String sourceTable, boolean enableAll, boolean disableAll)
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		ServletRequestDataSet dataSet = new ServletRequestDataSet(request, sourceTable);

		int length = dataSet.getLength();		
		if(FORMS_SITE_TABLE_NAME.equals(sourceTable))
		{
			if(siteConfigTableData == null)
				return;
			// enableAll takes precedence if both flags are set.
			if (enableAll)
			{
				for (int i = 0; i < siteConfigTableData.getMax(); i++)
				{
					DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
					row.updateValue(null, ENABLED_EUM, Boolean.TRUE);
				}
			}
			else if (disableAll)
			{
				for (int i = 0; i < siteConfigTableData.getMax(); i++)
				{
					DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
					row.updateValue(null, ENABLED_EUM, Boolean.FALSE);
				}
			}
			else
			{
				for(int i = 0; i < length; i++)
				{
					// get the right row from  attribute not its clone
					// if row is a clone then update to it does not be saved
					DictionaryData row = (DictionaryData)siteConfigTableData.getItem(i);
					// Request parameters are named "formsSiteConfigTable:enableEum:<i>" and
					// "formsSiteConfigTable:logFile:<i>", where i is the row index in the
					// submitted data set.
					String enableOrNot = request.getParameter(FORMS_SITE_TABLE_NAME + ":" +
																"enableEum" + ":" + i);
					String logFileName = request.getParameter(FORMS_SITE_TABLE_NAME + ":" +
																"logFile" + ":" + i);

					boolean enabledEum;
					// Only a checkbox value of "1" enables a row. A missing or other value
					// disables it.
					if (enableOrNot != null && enableOrNot.equals("1"))
						enabledEum = true;
					else
						enabledEum = false;
					row.updateValue(null, ENABLED_EUM, enabledEum);
					row.updateValue(null, LOG_FILE_NAME, logFileName);
				}
			}
		}	
	}

	public void applyConfigData(PageInfo pageInfo)
	{
		pageInfo.getServletRequest();
		if(siteConfigTableData == null)
			return;
		int length = siteConfigTableData.getMax();
		for(int i = 0; i < length; i++)
		{
			// get the right row from  attribute not its clone
			// if row is a clone then update to it does not be saved
			DictionaryData row = (DictionaryData)siteConfigTableData.getActualItem(i);
			boolean enabledEum = ((Boolean)row.selectValue(null, ENABLED_EUM)).booleanValue();
			String logFileName = (String)row.selectValue(null, LOG_FILE_NAME);

			// Rows are checked in order and the method stops at the first bad one. Rows before it
			// have already been written to sitesList, and later rows are left unchanged.
			if(enabledEum && (logFileName == null || logFileName.trim().equals("")))
			{
				setError(WebappStr.getMessage(pageInfo, "LOG_FILE_INVALID_ERROR"));
				return;
			}

			if(logFileName == null)
				logFileName = "";

			if(!isValidLogFileName(logFileName))
			{
				setError(WebappStr.getMessage(pageInfo, "LOG_FILE_INVALID_ERROR"));
				return;
			}

			row.updateValue(null, LOG_FILE_NAME, logFileName);

			// A disabled site is stored with an empty log, so the agent turns it off. The table
			// row still keeps the name the user typed.
			if(enabledEum)
				sitesList.put((String)row.selectValue(null, SITE), logFileName);
			else
				sitesList.put((String)row.selectValue(null, SITE), "");
		}
	}

	/**
	 * Checks that a log file name fits into a single space separated
	 * FormsEUMLogFile directive line.
	 */
	private static boolean isValidLogFileName(String logFileName)
	{
		// Leading and trailing blanks are allowed because the name is trimmed before use. An inner
		// space, CR or LF would break the space-separated, newline-ended line, so "/a b.log" would
		// give four tokens and fail the 2-or-3 token check.
		String name = logFileName.trim();
		return name.indexOf('\r') < 0 && name.indexOf('\n') < 0
			&& name.indexOf(' ') < 0;
	}

	/**
	 * Update Apache Configuration.
	 * @param pageInfo  pageInfo object
	 * @throws WebserverConfigException
	 */
	public void updateConfigData(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			String inputs = "";
			Vector inputv = new Vector();
			for(Enumeration k = sitesList.keys(); k.hasMoreElements();)
			{
				String each_site = (String)k.nextElement();
				String each_log = (String)sitesList.get(each_site);
				//If virtual host section is not present in httpd.conf,
				//server does not return FormsEUMLogFile keyword and constant NON_VIRTUAL_HOST_HDR
				//is used. Since actual non-virtual host name is also required
				//to represent this hash
				if(each_site != null && each_site.equals(nonVirtualHostName))
					each_site = NON_VIRTUAL_HOST_HDR;
				// Each site becomes one line, "FormsEUMLogFile <site> <log>". A disabled site
				// yields "FormsEUMLogFile site1 ", which splits into two tokens, the same form
				// that prepareSitesList reads as "no log file".
				inputv.add(FORMS_CHRONOS_LOG_HDR + " "
					+ each_site + " " + each_log.trim()); 
			}
		
			for(int i =0; i < inputv.size(); i++)
			{
				inputs = inputs + (String)inputv.elementAt(i) + "\n";
			}
		
			// The table is rebuilt from the agent's reply, not from the submitted values, so the
			// page shows what the server reports after the update.
			String result_string = webserverConfigHelper.updateConfig(inputs);
			validateWebserverConfigHelperResult(result_string);
			prepareSitesList(pageInfo, result_string);
			initSiteTableData(pageInfo);
		}
		catch(WebserverConfigException e)
		{
			setError(e.getMessage() != null? e.getMessage(): WebappStr.getMessage(pageInfo,
												"APPLY_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	public void restartApache(PageInfo pageInfo)
	throws WebserverConfigException
	{
		try
		{
			webserverConfigHelper.restart();
		}
		catch(WebserverConfigException e)
		{
			setError(e.getMessage() != null? e.getMessage(): WebappStr.getMessage(pageInfo,
												"RESTART_APACHE_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
	}

	/*
	 * message handler
	 */
	public void doGoto(PageInfo pageInfo, String sourceTable)
	{	
		HttpServletRequest request = pageInfo.getServletRequest();
		String value = request.getParameter("value");
		// The page sends a 1-based row number and the table uses 0-based starts. For example, "16"
		// becomes 15, the first row of the second block of 15. A non-numeric value throws
		// NumberFormatException.
		int start = Integer.parseInt(value) - 1;
		if(FORMS_SITE_TABLE_NAME.equals(sourceTable))
			siteConfigTableData.setStart(start);
	}

	/**
	 * Check whether user can launch Apachectl specified by the args.
	 * @param pageInfo  pageInfo object
	 * @throws WebserverConfigException
	 */
	public void checkPrivilege(PageInfo pageInfo)
		throws WebserverConfigException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		String userName = request.getParameter("username");
		String passWord = request.getParameter("password");
		// A blank or whitespace-only value is rejected before anything is sent to the agent.
		if (userName == null || userName.trim().equals(""))
		{
			setError(WebappStr.getMessage(pageInfo, "EMPTY_USERNAME_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
		if (passWord == null || passWord.trim().equals(""))
		{
			setError(WebappStr.getMessage(pageInfo, "EMPTY_PASSWORD_ERROR"));
			throw new WebserverConfigException(errorMsg);
		}
		// The credentials are checked by fetching the state with them. A permission error in the
		// reply clears hasPrivilege through validateWebserverConfigHelperResult.
		webserverConfigHelper.setUserName(userName);
		webserverConfigHelper.setPassword(passWord);
		getApacheState(pageInfo);			
	}		

	/**
	 * Clear password.
	 */
	public void clearPrivilege()
	{
		webserverConfigHelper.setPassword(null);
		webserverConfigHelper.setHasPrivilege(false);
	}
	
	private void validateWebserverConfigHelperResult(String result)
	throws WebserverConfigException
	{
		int errCode = resultContainsError(result);
		if(errCode != NO_ERROR)
		{
			// Only a privilege error clears hasPrivilege, so the page asks for login again. Other
			// errors keep the current login.
			if(errCode == NO_PRIV_ERROR)
				webserverConfigHelper.setHasPrivilege(false);
			// The whole agent response becomes the error message shown on the page.
			setError(result);
			throw new WebserverConfigException(result);
		}
	}

	/**
	 * Method to see whether the result string from Webserver config helper
	 * contains an error or not.
	 */
	private int resultContainsError(String result)
	{
		int err_code = NO_ERROR;
		//According to the getState agent response the first line starts with "Configuring apache"
		//while any valid response consists of more than one line
		//return GENERAL_ERROR code in case of getting invalid result format
		String[] lines = result.split("(\r\n)|\n");
		for(int i =0; i < lines.length; i++)
		{
			// Any non-empty line without a known prefix counts as a general error. The scan goes
			// on after that, so a later permission message can still raise the code to
			// NO_PRIV_ERROR.
			if(lines[i].length() != 0 && !(lines[i].startsWith("Configuring apache") 
				|| lines[i].startsWith("FormsEUMLogFile") || lines[i].startsWith("ListeningPort")))
			{
				err_code = GENERAL_ERROR;	
				if(lines[i].toLowerCase().indexOf("check permissions") >=0 || 
						lines[i].toLowerCase().indexOf("not writable") >= 0)
				{
					// A privilege error ends the scan, so nothing after it can change the code.
					err_code = NO_PRIV_ERROR;
					break;
				}
			}
			else
			{
				String[] tokens = lines[i].split(" ");
				//According to the getState agent response the line starts with "Configuring apache"
				//should be ignored here
				if(tokens.length > 0 ) 
				{
					// Known lines must have the right number of single-space tokens: 2 or 3 for
					// FormsEUMLogFile and exactly 2 for ListeningPort. A double space adds an
					// empty token and fails this check.
					if(tokens[0].equals(FORMS_CHRONOS_LOG_HDR))
					{
						if((tokens.length != 2 && tokens.length != 3))
							err_code = GENERAL_ERROR;	
					}
					else if(tokens[0].equals(LISTENING_PORT_HDR))
					{
						if(tokens.length != 2)
							err_code = GENERAL_ERROR;	
					}
				}
			}
		}
		return err_code;
	}

	/**
	 * Sets the e2e config URl. Called when the restart button is clicked.
	 *
	 * @param pageInfo   pageInfo object
	 */
	public void setE2EConfigURL(PageInfo pageInfo)
	{
		HashMap params = new HashMap(2);
		params.put("compType", "oracle_webserver");
		// This replaces the URL built in prepareUrl with one that also carries
		// apacheRestarted=true.
		params.put("apacheRestarted", Boolean.TRUE.toString());
		e2eConfigURL = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
	}

	/**
	 * Sets the hasError, and the errorMsg in case of an error
	 *
	 * @param errMsg Error Message
	 */
	private void setError(String errMsg)
	{
		hasError = true;
		errorMsg = errMsg;
		m_log.error(errMsg);
	}
	
	public void resetError()
	{
		hasError = false;
		errorMsg = null;
	}
	
	public void setErrorTypeMsg(String errTypeMsg)
	{
		errorTypeMsg = errTypeMsg;
	}

	public void setConfirmationMsg(String message)
	{
		confirmationMsg = message;
	}
	
	public void resetLoginWarning()
	{
		loginWarning = false;
	}
	
	public void setLoginWarning()
	{
		loginWarning = true;
	}

	public String getApacheName()
	{
		return apacheName;
	}

	public String getApacheType()
	{
		return apacheType;
	}

	public Boolean getLoginWarning()
	{
		return loginWarning;
	}

	public Boolean getHasPrivilege()
	{
		 	return webserverConfigHelper.getHasPrivilege(); 
	}	
	
	public Boolean getHasError()
	{
		return hasError;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
	
	public String getErrorTypeMsg()
	{
		return errorTypeMsg;
	}

	public boolean getConfigUsingMAS()
	{
		return configUsingMAS;	
	}

	public GenDataObjectList getSiteConfigTableData()
	{
		return siteConfigTableData;	
	}

	public DataObjectList getSiteConfigTableHeaderData()
	{
		if(siteConfigTableData != null)
			return siteConfigTableData.getColumnData();
		
		return null;
	}
	public int getSiteConfigTableValue()
	{
		// The value is 1-based for display and is 0 when no state has been loaded yet.
		if(siteConfigTableData == null)
			return 0;
		return siteConfigTableData.getStart() +1;
	}
	
	public int getSiteConfigTableMaxValue()
	{
		if(siteConfigTableData == null)
			return 1;
		return siteConfigTableData.getMax();
	}

	public int getSiteConfigTableBlockSize()
	{
		return SITE_TABLE_BLOCK_SIZE;
	}
	
	public String getConfirmationMsg()
	{
		return confirmationMsg;
	}

	public String getE2EConfigURL()
	{
	 return e2eConfigURL; 
	}
	
	public String getApacheConfigURL()
	{
		return apacheConfigURL;	
	}

	public String getApacheLoginURL()
	{
		return apacheLoginURL;
	}
	
	public String getApacheRestartURL()
	{
		return apacheRestartURL;
	}
	
	public String getConfigFormsApacheHeader()
	{
		return configFormsApacheHeader;
	}
	
	public String getConfigFormsApacheLoginHeader()
	{
		return configFormsApacheLoginHeader;
	}
		
	public String getConfigTableHeader()
	{
		return configTableHeader;	
	}

	public String getHost()
	{
	    return webserverConfigHelper.getHost();
	}	

	public String getFarm()
	{
	    return webserverConfigHelper.getFarm();
	}
	
	public String getUserName()
	{
	    return webserverConfigHelper.getUserName();
	}
	
	public String getMonitorConfigLinkText()
	{
	  return monitorConfigLinkText;
	}
	
	public String getMonitorConfigURL()
	{
	  return monitorConfigURL;
	}
	
    private WebserverConfigIntf getWebserverConfigHelper(String targetName, String targetType, 		
															String formsappName, String formsappType, 
						 									OracleConnection conn) 
	throws WebserverConfigException
	{
	  WebserverConfigIntf webserverApacheConfigUsingAgent = null;
		
	  // Only these two target types are supported. Any other type throws, and init reports that as
	  // a ServletException.
	  if(targetType.equals("oracle_apache") ||
		 targetType.equals("generic_apache"))
	  {
		webserverApacheConfigUsingAgent = new ApacheConfigUsingAgent(targetName, targetType, 
																	formsappName, formsappType, 
																	conn);
	  }
	  else
		throw new WebserverConfigException("WebserverConfigIntf object cannot be created.");
	
	  return webserverApacheConfigUsingAgent;	
	}

	private static final Log4jLogger m_log = Log4jLogger.getInstance(
													"console.csm.target");
	private String configFormsApacheHeader;
	private String configTableHeader;
	private String configFormsApacheLoginHeader;
	private boolean hasError;
	private String errorMsg;
	private String errorTypeMsg;
	private boolean loginWarning;
	private String confirmationMsg;
	private WebserverConfigIntf webserverConfigHelper;
	private String contextPath;
	private String nonVirtualHostName;

	/**
	 * String type target name.
	 */
	private String apacheName;
	
	/**
	 * String type target type.
	 */
	private String apacheType;

	/**
	 *  the sites list that contains "nonVirtualHost" 
	 *  if the virtual host section is not present in httpd.conf 
	 */
	private Hashtable sitesList;

	/**
	 * DataObjectList that contains site configuration data
	 * to be displayed in table
	 */
	private GenDataObjectList siteConfigTableData;
	
	/**
	 * The e2e config URL
	 */
	private String e2eConfigURL;
	
	/**
	 * Used by page to launch Apache Login popup
	 */
	private String apacheLoginURL;
	
	/**
	 * Used by page as Apache Config Link
	 */
	private String apacheConfigURL;

	/**
	 * Used by page as Apache Restart Button
	 */
	private String apacheRestartURL;
	
	/**
	 * Used by page to pass to monitor page
	 */
	private String monitorConfigURL;

	/**
	 * Display for the monitoring link
	 */
	private String monitorConfigLinkText;
	
	private boolean configUsingMAS = false;

	private static final int NO_ERROR = 0;
	private static final int GENERAL_ERROR = 1;
	private static final int NO_PRIV_ERROR = 2;
	private static final int SITE_TABLE_BLOCK_SIZE = 15;
	
	public static final String FORMS_SITE_TABLE_NAME = "formsSiteConfigTable";
	/**
	 * These keywords must match the agent's response lines exactly.
	 */
	private static final String FORMS_CHRONOS_LOG_HDR = "FormsEUMLogFile";
	private static final String LISTENING_PORT_HDR = "ListeningPort"; 
	private static final String NON_VIRTUAL_HOST_HDR = "nonVirtualHost";                            
	private static final String SITE = "site"; 
	private static final String CHRONOS_ON_PER_SITE = "chronosOnPerSite";
	private static final String CHRONOS_STAT_ICON = "chronosStatIcon";
	private static final String CHRONOS_STAT_DESC = "chronosStatDesc";
	private static final String ENABLED_EUM = "enabledEum";
	private static final String LOG_FILE_NAME = "logFileName";
}
