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
import oracle.sysman.eml.formsapp.data.FormsTxnConfigData;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Servlet controller to handle forms transaction recorder configuration. It uses
 * FormsTxnConfigData to encapsulate all of dynamic data used by the handler and view.
 * 
 */
public class FormsTxnConfigHandler extends PageHandler implements
		FormsappConstants {
    
	/**
     * Returns the header for the login and confirmation pages and stores it
     * in the request.
     */
    @Override
    protected String getPageHeader(PageInfo page_info)
    {        
        HttpServletRequest req = page_info.getServletRequest();
        String header = null;
        String urlPath = page_info.getPath();

        // Any failure building the header, and any path other than the two below, leaves the
        // header null; the null is still stored in the request.
        try
        {
            FormsTxnConfigData formsConfigData = getConfigData(page_info);
            if ("formsapp/formsConfigLogin".equals(urlPath))
            {
                header = formsConfigData.getConfigLoginHeader();
            }
            else if ("formsapp/formsConfigConfirm".equals(urlPath))
            {
                // The warning label comes from the policy message bundle in the client's locale,
                // not from the config data.
                ResourceBundle rBundle = ResourceBundle.getBundle(PolicyJspMsg.class.getName(), NLSUtil.getClientLocale(req));

                header = rBundle.getString("LBL_WARNING");
            }
        } catch (Exception e)
        {
            header = null;
        }
        req.setAttribute("header", header);

        return header;
   }
    
	/**
	 * This method performs transaction recorder automated configuration
	 * depending upon the user inputs for login and confirmation pages
	 * 
	 * @param pageInfo Page info for the confirm config page.
	 */
	@Override
	protected PageForward handleEvent(PageInfo pageInfo)
			throws ServletException, IOException {
		PageForward forward = null;
		HttpServletRequest request = pageInfo.getServletRequest();

		// get user action
		String event = request.getParameter("event");
		if (m_log.isDebugEnabled()) {
			m_log.debug("EVENT : " + event);
		}
		// get form data stored in the session from prepareData()
		FormsTxnConfigData formsTxnConfigData = this
				.getConfigData(pageInfo);

		// Errors and login warnings from the previous request are cleared only when an event was
		// posted; a plain page load keeps them for display.
		if (event != null) {
			formsTxnConfigData.resetError();
			formsTxnConfigData.resetLoginWarning();
		}

		// handle user action
		if (CANCEL_LOG_IN_EVENT.equals(event)
				|| CANCEL_CONFIRM_EVENT.equals(event)) {
			// go to forms config page
			forward = new PageForward(formsTxnConfigData.getFormsConfigURL(),
					true);
			// Cancel returns without recaching, so the cached data keeps the state it had before
			// this request.
			return forward;
		} else if ("doLoad".equals(event)) {
			// start over with fresh config data
			formsTxnConfigData = new FormsTxnConfigData(pageInfo);
		} else // bad user posted to the log in page and the passed event
					// does not equals to LOG_IN_EVENT from the previous step
		if (!formsTxnConfigData.getHasPrivilege() && event != null
				&& !event.equals(LOG_IN_EVENT)) {
			// Any event other than login from an unprivileged session is sent back to the login
			// page. A null event skips this branch and only recaches before the default handling.
			cacheConfigData(pageInfo, formsTxnConfigData);
			// go to log in page
			forward = new PageForward(formsTxnConfigData.getLoginURL(), true);
			return forward;
		} else if (LOG_IN_EVENT.equals(event))// user posted with username and
												// password for login
		{
			formsTxnConfigData.checkPrivilege(pageInfo);
			if (formsTxnConfigData.getHasPrivilege()) // privileged user,
														// redirecting to
														// confirmation page
			{
				// The user is privileged but the chronos call failed. Clearing privilege routes
				// the next non-login event back to the login page.
				if (formsTxnConfigData.getHasError()) // chronos op error
				{
					formsTxnConfigData.setLoginWarning();
					formsTxnConfigData.clearPrivilege();
				} else {
					cacheConfigData(pageInfo, formsTxnConfigData);
					forward = new PageForward(formsTxnConfigData
							.getFormsConfigConfirmURL(), true);
					return forward;
				}
			} else {
				// display warning message for insufficient privilege
				formsTxnConfigData.setLoginWarning();
				formsTxnConfigData.clearPrivilege();
			}
		} else if (CONFIRM_CONFIG_EVENT.equals(event)) {
			formsTxnConfigData.installRecorderJars(pageInfo);
			// On install failure the error message is set and control falls through to recache and
			// continue with the default handling.
			if (!formsTxnConfigData.getHasError()) {
				// installed recorder jar files successfully; set forward
				// URL for forms config page
				formsTxnConfigData.setFormsConfigURL(pageInfo);
				forward = new PageForward(formsTxnConfigData
						.getFormsConfigURL(), true);
				return forward;
			} else {
				formsTxnConfigData.setErrorTypeMsg(FormsappStr.getMessage(
						pageInfo, "INSTALL_RECORDER_JAR_ERROR"));
			}
		}
		// update the cached config data
		cacheConfigData(pageInfo, formsTxnConfigData);
		return super.handleEvent(pageInfo);
	}

	@Override
	protected PageForward validate(PageInfo pageInfo) throws IOException,
			ServletException {
		return super.validate(pageInfo);
	}

	@Override
	public final PageForward prepareData(PageInfo pageInfo)
			throws ServletException, IOException {
		// get form data bean
		FormsTxnConfigData formsTxnConfigData = this
				.getConfigData(pageInfo);

		// setting form data bean in request
		pageInfo.getServletRequest().setAttribute(FORMS_TXN_CONFIG_DATA,
				formsTxnConfigData);

		// Caching here stores a freshly created bean too, so a later handleEvent for the same
		// session and target finds this instance.
		cacheConfigData(pageInfo, formsTxnConfigData);

		return super.prepareData(pageInfo);
	}

	/**
	 * The cache key is the cache name plus the request's "target" parameter, so each target has
	 * its own entry per session. A missing parameter gives the key suffix "null".
	 */
	private void cacheConfigData(PageInfo pageInfo,
			FormsTxnConfigData formsTxnConfigData) {
		HttpServletRequest request = pageInfo.getServletRequest();
		String targetValue = request.getParameter("target");
		// cache formsTxnConfigData
		CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(
				pageInfo.getServletContext(),
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = request.getSession();
		cacheMgr.setCachedObject(httpSession, FORMS_TXN_CACHE_NAME + targetValue,
				formsTxnConfigData, Long.MAX_VALUE);
		return;
	}

	/**
	 * Returns the cached data for this session and target, or a fresh instance that is not cached
	 * until a caller stores it.
	 */
	private FormsTxnConfigData getConfigData(PageInfo pageInfo)
			throws ServletException, IOException {
		FormsTxnConfigData formsTxnConfigData = null;
		// retrieve the necessary data needed from the session
		CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(
				pageInfo.getServletContext(),
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpServletRequest req = pageInfo.getServletRequest();
	    String targetValue = req.getParameter("target");
		HttpSession httpSession = req.getSession();
		formsTxnConfigData = (FormsTxnConfigData) cacheMgr
				.getCachedObject(httpSession, FORMS_TXN_CACHE_NAME + targetValue);

		// if formsTxnConfigData is null, assign formsTxnConfigData with
		// a new data
		if (formsTxnConfigData == null) {
			formsTxnConfigData = new FormsTxnConfigData(pageInfo);
		}
		return formsTxnConfigData;
	}

	/**
	 * Required for logging
	 */
	private static final Log4jLogger m_log = Log4jLogger
			.getInstance(FormsTxnConfigHandler.class);

	/**
	 * String definition for FormsTxnConfigData bean
	 */
	private static final String FORMS_TXN_CONFIG_DATA = "formsTxnConfigData";

	private static final String FORMS_TXN_CACHE_NAME = "formsTxnConfigCache";

	/**
	 * Event name for confirming the configuration.
	 */
	private static final String CONFIRM_CONFIG_EVENT = "confirmConfig";

	/**
	 * Event name for cancelling the confirmation.
	 */
	private static final String CANCEL_CONFIRM_EVENT = "cancelConfirm";

	/**
	 * Event name for logging in.
	 */
	private static final String LOG_IN_EVENT = "login";

	/**
	 * Event name for cancelling the log in.
	 */
	private static final String CANCEL_LOG_IN_EVENT = "cancelLogin";
}
