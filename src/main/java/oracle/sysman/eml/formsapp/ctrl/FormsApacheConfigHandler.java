/*
 * Drives the Forms Apache configuration flow for one target across four pages. The pages are
 * configuration, Apache login, restart warning, and a return to the end-to-end configuration URL.
 * Each request loads one FormsApacheConfigData from the session cache, keyed by the "target"
 * parameter. The request's "event" parameter then changes that object and either redirects or
 * writes it back before the base handler runs. Writing it back is what carries login state,
 * selections and errors into the next request. prepareData then exposes the same cached object to
 * the page as a request attribute.
 */
package oracle.sysman.eml.formsapp.ctrl;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.policy.util.PolicyJspMsg;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.formsapp.data.FormsApacheConfigData;
import oracle.sysman.eml.formsapp.data.WebserverConfigException;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsApacheConfigHandler extends PageHandler implements FormsappConstants{
	
	/**
	 * Chooses the header text by the request path, reading it from the cached page data or, for
	 * the restart page, the localized "LBL_WARNING" label. An unknown path or any exception leaves
	 * the header null. The header is stored in the "header" request attribute whatever the
	 * outcome.
	 */
	@Override
	protected String getPageHeader(PageInfo pageinfo) {
		HttpServletRequest request = pageinfo.getServletRequest();
		String header = null;
		String urlPath = pageinfo.getPath();
		try{
			FormsApacheConfigData webserverConfig = getApacheConfigData(pageinfo);
			if("formsapp/formsApacheConfig".equals(urlPath)){
				header = webserverConfig.getConfigFormsApacheHeader();
			}
			else if ("formsapp/formsApacheLogin".equals(urlPath))
			{
				header = webserverConfig.getConfigFormsApacheLoginHeader();
			}
			else if ("formsapp/formsApacheRestart".equals(urlPath))
			{
				ResourceBundle rsrc = ResourceBundle.getBundle(PolicyJspMsg.class.getName(), NLSUtil.getClientLocale(request));
				header = rsrc.getString("LBL_WARNING");
			}
		}catch(Exception e)
		{
			header = null;
		}
		// Set even when null, so the page never sees a header left over from an earlier value.
		request.setAttribute("header", header);
		return header;
	}
	/**
	 * Returning a PageForward redirects without reaching the base handler. Falling through to the
	 * end caches the data and lets the base handler render the current page.
	 */
	@Override
        protected PageForward handleEvent(PageInfo pageinfo) throws ServletException, IOException {
		PageForward forward = null;
		HttpServletRequest request = pageinfo.getServletRequest();
		String event = request.getParameter("event");
		String source = request.getParameter("source");
		if (m_log.isDebugEnabled())
		{
			m_log.debug("EVENT : " + event);
		}
		// Comes from the session cache, or is newly built when nothing is cached for this target.
		FormsApacheConfigData pageData = getApacheConfigData(pageinfo);

		// Any event clears the previous login warning and error, so messages last for one round
		// trip only. A request with no event keeps them.
		if(event != null)
		{
			pageData.resetLoginWarning();
			pageData.resetError();
		}
		
		// Cancel from either the login or the configuration page leaves the flow without caching.
		if(CANCEL_LOG_IN_EVENT.equals(event) || CANCEL_CONFIG_EVENT.equals(event) )
		{
			forward = new PageForward(pageData.getE2EConfigURL(), true);
			return forward;
		}
		else if("doLoad".equals(event))
		{
			// new page is coming
			pageData = new FormsApacheConfigData(pageinfo);
		}
		else if((!pageData.getHasPrivilege() && (event != null) && !event.equals(LOG_IN_EVENT)))
		{
			// Without privilege, every event other than login, cancel and "doLoad" is saved and
			// redirected to the login page. This keeps the configuration and restart actions
			// unreachable until checkPrivilege succeeds.
			cacheApacheConfigData(pageinfo, pageData);
			forward = new PageForward(pageData.getApacheLoginURL(), true);
			return forward;
		}
		else if(LOG_IN_EVENT.equals(event))
		{
			// Logging into Apache
			try{
				// On success the privileged state is cached before redirecting, so later events
				// pass the privilege gate.
				pageData.checkPrivilege(pageinfo);
				cacheApacheConfigData(pageinfo, pageData);
				forward = new PageForward(pageData.getApacheConfigURL(), true);
				return forward;
			}
			catch(WebserverConfigException e)
			{
				// A failed login sets the warning and drops any privilege, then falls through to
				// be cached and shown again.
				pageData.setLoginWarning();
				pageData.clearPrivilege();
			}

		}
		else if(APPLY_CONFIG_EVENT.equals(event))
		{
			// Captures the rows chosen in the site table before applying. The enable-all and
			// disable-all events below call the same method and differ only in the two flags.
			pageData.setSelectedItemsList(pageinfo, FORMS_SITE_TABLE_NAME, false, false);
			pageData.applyConfigData(pageinfo);
			// On an error the handler stays on the configuration page, with the error carried in
			// the cached data.
			if (pageData.getHasError() == false)
			{
				pageData.setConfirmationMsg(FormsappStr.getMessage(pageinfo, "FORMS_RESTART_APACHE_MSG"));
				cacheApacheConfigData(pageinfo, pageData);
				forward = new PageForward(pageData.getApacheRestartURL(), true);
				return forward;
			}
		}
		else if(ENABLE_ALL_EVENT.equals(event))
		{
			pageData.setSelectedItemsList(pageinfo, FORMS_SITE_TABLE_NAME, true, false);
		}
		else if(DISABLE_ALL_EVENT.equals(event))
		{
			pageData.setSelectedItemsList(pageinfo, FORMS_SITE_TABLE_NAME, false, true);
		}
		else if(RESTART_APACHE_EVENT.equals(event))
		{
			try{
				// The nested tries tell the two failures apart. A failure to update the
				// configuration gives APPLY_APACHE_ERROR and Apache is not restarted. A failure of
				// the restart itself gives RESTART_APACHE_ERROR.
				pageData.updateConfigData(pageinfo);
				try
					{
						pageData.restartApache(pageinfo);
						// The E2E URL is refreshed before it is read for the redirect.
						pageData.setE2EConfigURL(pageinfo);
						forward = new PageForward(pageData.getE2EConfigURL(), true);
						return forward;
					}
					catch(WebserverConfigException e)
					{
						pageData.setErrorTypeMsg(WebappStr.getMessage(pageinfo, "RESTART_APACHE_ERROR"));
					}
				}
				catch(WebserverConfigException e)
				{
					pageData.setErrorTypeMsg(WebappStr.getMessage(pageinfo, "APPLY_APACHE_ERROR"));
				}
		}
		else if(CANCEL_RESTART_EVENT.equals(event))
		{
			// Returns from the restart warning to the configuration page with the current data
			// kept.
			cacheApacheConfigData(pageinfo, pageData);
			forward = new PageForward(pageData.getApacheConfigURL(), true);
			return forward;
		}
		else if ("goto".equals(event))
	        {
			// "source" names the table being paged, and its selections are captured before moving.
			pageData.setSelectedItemsList(pageinfo, source, false, false);
			pageData.doGoto(pageinfo, source);
	        }
		// Reached by "doLoad", a failed login or apply, the select-all events, restart errors,
		// "goto" and a missing event.
		cacheApacheConfigData(pageinfo, pageData);
		return super.handleEvent(pageinfo);
	}

	/**
	 * Publishes the cached data as "formsApacheConfigData" and picks the help topic from the page
	 * file name.
	 */
	public final PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException {
		FormsApacheConfigData pageData = getApacheConfigData(pageInfo);
		HttpServletRequest req = pageInfo.getServletRequest();
		req.setAttribute(FORMS_APACHE_CONFIG_DATA, pageData);
		WebappHelpTopics.setHelpTopic(pageInfo, pageInfo.getFileName());
		return super.prepareData(pageInfo);
	}

	/**
	 * Key example: target "db1" is stored under "formsApacheCachedb1". A missing target parameter
	 * concatenates as "formsApacheCachenull".
	 */
	private void cacheApacheConfigData(PageInfo pageInfo, FormsApacheConfigData pageData)
	{
	HttpServletRequest req = pageInfo.getServletRequest();
	String targetName = req.getParameter("target");
	CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), "oracle.sysman.emSDK.svc.cache.CacheManager");
	HttpSession session = req.getSession();
	cacheMgr.setCachedObject(session, FORMS_APACHE_CACHE_NAME + targetName, pageData, Long.MAX_VALUE);
	}

	/**
	 * Reads under the same key as cacheApacheConfigData. A newly built object is returned but not
	 * cached here.
	 */
	private FormsApacheConfigData getApacheConfigData(PageInfo pageInfo)
			throws ServletException, IOException {
		CacheManager cacheMgr = (CacheManager) ServiceUtil
				.getService(pageInfo.getServletContext(),
						CacheManager.class.getName());
		HttpServletRequest req = pageInfo.getServletRequest();
		String targetName = req.getParameter("target");
		HttpSession session = req.getSession();
		FormsApacheConfigData pageData = (FormsApacheConfigData) cacheMgr
				.getCachedObject(session, FORMS_APACHE_CACHE_NAME + targetName);
		if (pageData == null)
		{
			pageData = new FormsApacheConfigData(pageInfo);
		}
		return pageData;
	}

	private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsApacheConfigHandler.class);

	private static final String FORMS_APACHE_CONFIG_DATA = "formsApacheConfigData";
	private static final String FORMS_APACHE_CACHE_NAME = "formsApacheCache";
	private static final String LOG_IN_EVENT="login";
	private static final String CANCEL_LOG_IN_EVENT="cancelLogin";
	private static final String CANCEL_CONFIG_EVENT="cancelConfig";
	private static final String APPLY_CONFIG_EVENT="applyConfig";
	private static final String ENABLE_ALL_EVENT="enableAll";
	private static final String DISABLE_ALL_EVENT="disableAll";
	private static final String CANCEL_RESTART_EVENT="cancelRestart";
	private static final String RESTART_APACHE_EVENT = "restart";
	private static final String FORMS_SITE_TABLE_NAME = "formsSiteConfigTable";
}
