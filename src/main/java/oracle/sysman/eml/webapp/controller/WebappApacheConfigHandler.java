/*
 * Runs a multi-step web server configuration flow for one target: login, install, site
 * configuration, editing of the monitored URL list, restart and confirmation. A single
 * WebappApacheConfigData object carries the flow's state between requests. It is read from a
 * per-session cache keyed by the "target" request parameter, or created fresh on a miss, changed
 * by the current event, and written back before most redirects and at the end of handleEvent.
 * handleEvent dispatches on the "event" parameter; an "action" of enable or disable turns login
 * and restart into a shortcut that changes one setting and restarts. prepareData exposes the state
 * object to the page, and getPageHeader picks a header from the request path.
 */
package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.policy.util.PolicyJspMsg;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.data.WebappApacheConfigData;
import oracle.sysman.eml.webapp.data.WebserverConfigException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class WebappApacheConfigHandler extends PageHandler implements WebappConstants
{

 /**
   * Gets the page header for this handler.
   */
	protected String getPageHeader(PageInfo pageInfo)
  {
		// Paths matched by none of the branches below leave the header null.
		String header = null;
        HttpServletRequest request = pageInfo.getServletRequest();
		String urlPath = pageInfo.getPath();

		// Any exception while loading the state or reading a bundle string gives a null header
		// rather than failing the page; the header, null or not, is still stored as the "header"
		// request attribute.
		try
		{
			WebappApacheConfigData apacheConfigData = getApacheConfigData(pageInfo);
			if ("webapp/apacheConfigLogin".equals(urlPath))
			{
				header = apacheConfigData.getConfigLoginHeader();
			}
			else if ("webapp/apacheConfig".equals(urlPath))
			{
				header = apacheConfigData.getConfigApacheHeader();
			}
			else if ("webapp/apacheConfirmation".equals(urlPath))
			{
				header = apacheConfigData.getConfigWebserverConfirmation();
			}
			else if ("webapp/apacheConfigURL".equals(urlPath))
			{
				header = apacheConfigData.getConfigURLHeader();
			}
			else if ("webapp/apacheInstall".equals(urlPath) ||
			         "webapp/apacheRestart".equals(urlPath))
			{
				// The install and restart pages share one warning label, read from the policy
				// message bundle in the client's locale.
				ResourceBundle rb = ResourceBundle.getBundle(PolicyJspMsg.class.getName(),
					                                         NLSUtil.getClientLocale(request));
				header = rb.getString("LBL_WARNING");
			}
		}
		catch (Exception e)
		{
			header = null;
		}

		request.setAttribute("header",header);
		return header;
  }

  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
		HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
		String source = request.getParameter("source");
		String action = request.getParameter("action");
		// Only the exact values "enable" and "disable" set a flag; any other value, or none,
		// leaves both false and the ordinary event flow applies.
		boolean enableAction  = false;
		boolean disableAction = false;
		
		if ("enable".equals(action))
		{
			enableAction = true;
		}
		else if ("disable".equals(action))
		{
			disableAction = true;
		}
		
		if (m_log.isDebugEnabled()) m_log.debug("EVENT : "+event);
		
		WebappApacheConfigData apacheConfigData = getApacheConfigData(pageInfo);

		// Each incoming event clears the error and login warning from earlier requests, so they
		// reflect only this request's outcome.
		if (event != null)
		{ //clean up error messages
			apacheConfigData.resetError();
			apacheConfigData.resetLoginWarning();
		}

		if (CANCEL_LOG_IN_EVENT.equals(event) || 
			CANCEL_INSTALL_EVENT.equals(event) ||
			CANCEL_CONFIG_EVENT.equals(event))
		{
			// Cancel events leave the flow through the non-confirmation return URL without
			// re-caching the state.
			return new PageForward(apacheConfigData.getReturnURL(false),true);
		}
		else if (CANCEL_RESTART_EVENT.equals(event))
		{
			// An action means restart was reached through the enable/disable shortcut, so cancel
			// leaves the flow; otherwise the state is cached and the user goes back to site
			// configuration.
			if (action != null)
			{
				return new PageForward(apacheConfigData.getReturnURL(false),true);
			}
			else
			{
				cacheApacheConfigData(pageInfo, apacheConfigData);
				return new PageForward(apacheConfigData.getSiteConfigURL(),true);
			}
		}
		
		// "doLoad" throws away the cached state. Any other event passes only if the state already
		// holds the privilege, the event is null (plain page render) or the event is the login
		// itself; anything else is cached and sent to the login page.
		if ("doLoad".equals(event))
		{
			apacheConfigData = new WebappApacheConfigData(pageInfo);
		}
		else if (apacheConfigData.getHasPrivilege() || 
			     event == null ||
		         event.equals(LOG_IN_EVENT))
		{ //we can proceed
		}
		else
		{
			cacheApacheConfigData(pageInfo, apacheConfigData);
			return new PageForward(apacheConfigData.getLoginURL(),true);
		}
		
		if (LOG_IN_EVENT.equals(event))
		{
			try
			{
				// Shortcut path: after the privilege check, if the target is already in the
				// requested state the user returns with an "alreadyEnabled" or "alreadyDisabled"
				// marker; otherwise the flow jumps straight to the restart confirmation.
				if (enableAction || disableAction)
				{
					apacheConfigData.checkPrivilege(pageInfo, true);

					if (enableAction && apacheConfigData.getApacheEnabled())
					{
						apacheConfigData.setReturnURL(pageInfo, "alreadyEnabled");
				    	return new PageForward(apacheConfigData.getReturnURL(false),true);
					}

					if (disableAction && !apacheConfigData.getApacheEnabled())
					{
						apacheConfigData.setReturnURL(pageInfo, "alreadyDisabled");
				    	return new PageForward(apacheConfigData.getReturnURL(false),true);
					}
					
					apacheConfigData.setConfirmationMsg(WebappStr.getMessage(pageInfo, "RESTART_APACHE_MSG1"));
					cacheApacheConfigData(pageInfo, apacheConfigData);
					return new PageForward(apacheConfigData.getRestartApacheURL(),true);
				}
				
				// Ordinary login: on success the state is cached and the user goes to site
				// configuration if installed, else to the install page.
				apacheConfigData.checkPrivilege(pageInfo, true);
				cacheApacheConfigData(pageInfo, apacheConfigData);

				if (apacheConfigData.getApacheInstalled())
				{
					return new PageForward(apacheConfigData.getSiteConfigURL(),true);
				}
				
				return new PageForward(apacheConfigData.getInstallApacheURL(),true);
			}
			catch (WebserverConfigException e)
			{
				// A failed privilege check clears the privilege, so later non-login events are
				// redirected to login again; control falls through to the final cache and default
				// handling.
				apacheConfigData.setLoginWarning();
				apacheConfigData.clearPrivilege();
			}
		}
		else if (INSTALL_APACHE_EVENT.equals(event))
		{ //install apache
			try
			{
				// Installing only prepares configuration and marks the state
				// installed-but-not-restarted; the actual install runs in the restart branch. On
				// failure control falls through without a redirect.
				apacheConfigData.generateChronosConf(pageInfo);
				apacheConfigData.getApacheState(pageInfo, true);
				apacheConfigData.setInstalledNotRestarted();
				cacheApacheConfigData(pageInfo, apacheConfigData);
				return new PageForward(apacheConfigData.getSiteConfigURL(),true);
			}
			catch (WebserverConfigException e)
			{
			}
		}
		else if (APPLY_CONFIG_EVENT.equals(event))
		{
			try
			{
			    // Selected rows must be read from the site table before applying; the recorded
			    // event tells the restart step to update the configuration.
			    apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME);
				apacheConfigData.applyConfigData(pageInfo);
				apacheConfigData.setBeforeRestartEvent(event);
				apacheConfigData.setConfirmationMsg(WebappStr.getMessage(pageInfo, "RESTART_APACHE_MSG1"));
				cacheApacheConfigData(pageInfo, apacheConfigData);
				return new PageForward(apacheConfigData.getRestartApacheURL(),true);
			}
			catch (WebserverConfigException e)
			{
			}
		}
		else if (UNINSTALL_APACHE_EVENT.equals(event))
		{
			// Uninstall changes nothing yet; it records the event so the restart step performs the
			// uninstall.
			apacheConfigData.setBeforeRestartEvent(event);
			apacheConfigData.setConfirmationMsg(WebappStr.getMessage(pageInfo, "RESTART_APACHE_MSG2"));
			cacheApacheConfigData(pageInfo, apacheConfigData);
			return new PageForward(apacheConfigData.getRestartApacheURL(),true);
		}
		else if (ENABLE_ALL_EVENT.equals(event))
		{ //enable all
			// Flags are (true, false, false) for enable-all and (false, true, false) for
			// disable-all; nothing is applied until applyConfig, and control falls through to
			// re-cache.
			apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME, true, false, false);
		}
		else if (DISABLE_ALL_EVENT.equals(event))
		{ //disable all
			apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME, false, true, false);
		}
		else if (RESTART_APACHE_EVENT.equals(event))
		{
			try
			{
				if (enableAction || disableAction)
				{ //change config for the application, then restart
					// Enabling requires an installed instance, so a missing one is installed
					// first; the enable selection passes true as the third flag, unlike
					// enable-all.
					if (enableAction)
					{ //first need to install the apache instance (if not already installed)
						if (!apacheConfigData.getApacheInstalled())
						{ //install apache
							apacheConfigData.generateChronosConf(pageInfo);
							apacheConfigData.getApacheState(pageInfo, true);
							apacheConfigData.installApache(pageInfo);
						}
						apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME, true, false, true);
					}
					else
					{
						apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME, false, true, false);
					}
					apacheConfigData.applyConfigData(pageInfo);
					apacheConfigData.updateApacheConfiguration(pageInfo);
				}
				else
				{
					// Ordinary path: a pending install from the install event runs first, then
					// whichever of apply or uninstall was recorded before restart; any other
					// recorded event only restarts.
					if (apacheConfigData.getInstalledNotRestarted())
					{ //must do an install before restarting
						apacheConfigData.installApache(pageInfo);
					}

					if (APPLY_CONFIG_EVENT.equals(apacheConfigData.getBeforeRestartEvent()))
					{
						apacheConfigData.updateApacheConfiguration(pageInfo);
					}
					else if (UNINSTALL_APACHE_EVENT.equals(apacheConfigData.getBeforeRestartEvent()))
					{
						apacheConfigData.uninstallApache(pageInfo);
					}
				}
				
				// The nested try keeps a restart failure (RESTART_APACHE_ERROR) apart from a
				// failure in the steps before it (APPLY_APACHE_ERROR); both fall through to
				// re-cache and default handling.
				try
				{
					apacheConfigData.restartApache(pageInfo);
					apacheConfigData.setReturnURL(pageInfo, "apacheRestarted");
			    	return new PageForward(apacheConfigData.getReturnURL(false),true);
				}
				catch (WebserverConfigException e)
				{
					apacheConfigData.setErrorTypeMsg(WebappStr.getMessage(pageInfo, "RESTART_APACHE_ERROR"));
				}
				
			}
			catch (WebserverConfigException e)
			{
				apacheConfigData.setErrorTypeMsg(WebappStr.getMessage(pageInfo, "APPLY_APACHE_ERROR"));
			}
		}
		else if (CONFIRMATION_CONTINUE.equals(event))
		{
			// Continue from the confirmation page uses the confirmation form of the return URL.
			return new PageForward(apacheConfigData.getReturnURL(true),true);
		}
		else if (SET_URLS_TO_MONITOR_EVENT.equals(event))
		{
			apacheConfigData.setSelectedItemsList(pageInfo, SITE_TABLE_NAME);
			HttpServletRequest req = pageInfo.getServletRequest();
			// The index comes from the site table's single-selection state in this request and
			// picks whose URL rows are loaded for editing.
			ServletRequestDataSet dataSet = new ServletRequestDataSet(req, SITE_TABLE_NAME);
			int selectedIndex = SingleSelectionBean.getSelectedIndex(dataSet);
			apacheConfigData.initCurrentUrlsTableData(pageInfo, selectedIndex);
			cacheApacheConfigData(pageInfo, apacheConfigData);
			return new PageForward(apacheConfigData.getUrlConfigURL(),true);
		}
		else if (DELETE_URL_EVENT.equals(event)    ||
		         INSERT_BEFORE_EVENT.equals(event) ||
			     INSERT_AFTER_EVENT.equals(event))
		{ //delete or insert a url row
			apacheConfigData.setSelectedItemsList(pageInfo, URL_TABLE_NAME);
			HttpServletRequest req = pageInfo.getServletRequest();
			ServletRequestDataSet dataSet = new ServletRequestDataSet(req, URL_TABLE_NAME);
			int selectedIndex = SingleSelectionBean.getSelectedIndex(dataSet);

			// Delete, insert-before and insert-after all act on the URL table row selected in this
			// request; insertRow's boolean is true for before.
			if (DELETE_URL_EVENT.equals(event))
			{
				apacheConfigData.deleteUrlRow(pageInfo, selectedIndex);
			}
			else if (INSERT_BEFORE_EVENT.equals(event))
			{
				apacheConfigData.insertRow(selectedIndex, true);
			}
			else
			{
				apacheConfigData.insertRow(selectedIndex, false);
			}
		}
		else if (MOVE_UP_EVENT.equals(event) || MOVE_DOWN_EVENT.equals(event))
		{
			apacheConfigData.setSelectedItemsList(pageInfo, URL_TABLE_NAME);
			
			// For move events "source" carries the numeric row index; because the event equals
			// exactly one of the two names, startsWith(MOVE_UP_EVENT) is true only for "moveUp".
			int rowIndex = Integer.parseInt(source);
			if (event.startsWith(MOVE_UP_EVENT))
			{
				apacheConfigData.moveUrl(rowIndex, true);
			}
			else
			{
				apacheConfigData.moveUrl(rowIndex, false);
			}
		}
		else if (OK_SET_URLS_EVENT.equals(event))
		{
			apacheConfigData.setSelectedItemsList(pageInfo, URL_TABLE_NAME);
			try
			{
				// If saving fails the user stays on the URL page; the state is still cached at the
				// end.
				apacheConfigData.saveCurrentUrlsData(pageInfo);
				cacheApacheConfigData(pageInfo, apacheConfigData);
				return new PageForward(apacheConfigData.getSiteConfigURL(),true);
			}
			catch (WebserverConfigException e)
			{ //stay on this page
			}
		}
		else if (CANCEL_SET_URLS_EVENT.equals(event))
		{
			apacheConfigData.cancelCurrentUrlsData();
			return new PageForward(apacheConfigData.getSiteConfigURL(),true);
		}
		else if ("goto".equals(event))
		  {
			 // For "goto", "source" names the table whose selection is captured before doGoto acts
			 // on it.
			 apacheConfigData.setSelectedItemsList(pageInfo, source);
			 
			 apacheConfigData.doGoto(pageInfo, source);
			 			 
		  }
		
		// Every path that reaches here re-caches the state, including failed steps and plain
		// renders, so edits made in this request survive the next one.
		cacheApacheConfigData(pageInfo, apacheConfigData);		

		return super.handleEvent(pageInfo);

  }

    /**
     * Validates the required properties and data for this page.
     * 
     */
    protected PageForward validate(PageInfo pageInfo) throws IOException, ServletException
    {
        return super.validate(pageInfo);
    }

    /**
     * Gather all the data specific to this page and prepare and render the
     * output.
     * 
     */
	public final PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
	{
		// Caching here makes a freshly created state object the one later requests find for this
		// target.
		WebappApacheConfigData apacheConfigData = getApacheConfigData(pageInfo);
		pageInfo.getServletRequest().setAttribute(APACHE_CONFIG_DATA, apacheConfigData);
		cacheApacheConfigData(pageInfo, apacheConfigData);
		
		WebappHelpTopics.setHelpTopic(pageInfo,pageInfo.getFileName());

		return super.prepareData(pageInfo);
	}

	/**
	 * this method caches the webappApacheConfigData object.
	 * @param pageInfo
	 * @param apacheConfigData
	 */
	private void cacheApacheConfigData(PageInfo pageInfo, WebappApacheConfigData apacheConfigData)
	{
		// The key is APACHE_CACHE_NAME plus the target parameter, e.g. target "web1" gives
		// "apacheCacheweb1", so each session keeps separate state per target; a missing target
		// concatenates as "apacheCachenull". The entry is stored with a Long.MAX_VALUE expiry.
		HttpServletRequest request = pageInfo.getServletRequest();
		String targetName = request.getParameter("target");
		
		CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), "oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession session = request.getSession();

		cacheMgr.setCachedObject(session, APACHE_CACHE_NAME+targetName, apacheConfigData, Long.MAX_VALUE);
	}
	
	/**
	 * this method retrieves the webappApacheConfigData object from the cache
	 * @param pageInfo
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	private WebappApacheConfigData getApacheConfigData(PageInfo pageInfo) throws ServletException, IOException
	{
		// Must build the same key as cacheApacheConfigData; on a miss the new object is returned
		// without being cached.
		CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), "oracle.sysman.emSDK.svc.cache.CacheManager");
		WebappApacheConfigData apacheConfigData = null;
		HttpServletRequest req = pageInfo.getServletRequest();
		HttpSession session= req.getSession();
		String targetName = req.getParameter("target");
		apacheConfigData = (WebappApacheConfigData)cacheMgr.getCachedObject(session, APACHE_CACHE_NAME+targetName);
		
		if (apacheConfigData == null)
		{
			apacheConfigData = new WebappApacheConfigData(pageInfo);
		}

		return apacheConfigData;
	}
	
	private static final Log4jLogger m_log = 
		Log4jLogger.getInstance(WebappApacheConfigHandler.class);

	//constants
	private static final String APACHE_CONFIG_DATA  = "apacheConfigData";
	/**
	 * Prefix of the session cache key; the target name is appended to it.
	 */
	private static final String APACHE_CACHE_NAME   = "apacheCache";
	//events
	private static final String INSTALL_APACHE_EVENT     = "installApache";
	private static final String CANCEL_INSTALL_EVENT     = "cancelInstall";
	private static final String UNINSTALL_APACHE_EVENT   = "uninstallApache";
	private static final String APPLY_CONFIG_EVENT       = "applyConfig";
	private static final String ENABLE_ALL_EVENT         = "enableAll";
	private static final String DISABLE_ALL_EVENT        = "disableAll";
	private static final String CANCEL_CONFIG_EVENT      = "cancelConfig";
	private static final String RESTART_APACHE_EVENT     = "restart";
	private static final String CANCEL_RESTART_EVENT     = "cancelRestart";
	private static final String LOG_IN_EVENT             = "login";
	private static final String CANCEL_LOG_IN_EVENT      = "cancelLogin";
	private static final String SET_URLS_TO_MONITOR_EVENT= "setUrlsToMonitor";
	private static final String DELETE_URL_EVENT         = "deleteUrl";
	private static final String INSERT_BEFORE_EVENT      = "insertBefore";
	private static final String INSERT_AFTER_EVENT       = "insertAfter";
	private static final String MOVE_UP_EVENT            = "moveUp";
	private static final String MOVE_DOWN_EVENT          = "moveDown";
	private static final String OK_SET_URLS_EVENT        = "setUrls";
	private static final String CANCEL_SET_URLS_EVENT    = "cancelSetUrls";
	private static final String CONFIRMATION_CONTINUE    = "confirmationContinue";
	private static final String ENABLE_ACTION            = "enable";
	private static final String DISABLE_ACTION           = "disable";
	
	//widget names
	private static final String URL_TABLE_NAME = "urlConfigTable";
	private static final String SITE_TABLE_NAME= "siteConfigTable";
}
