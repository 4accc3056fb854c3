package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUserPriv;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappE2EConfig;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * WebappE2EConfigHandler
 * Controller for E2EConfig page
 */
public class WebappE2EConfigHandler extends PageHandler implements WebappConstants
{
	private static final Log4jLogger s_log= Log4jLogger.getInstance(WebappComponentAvailHandler.class);

	private static final String TARGET_PARAM= "target";
	/**
	 * Each target gets its own cached config in the session because the key is this prefix plus
	 * the target name. For example, target "w1" gives "CONFIG_CACHE_KEY__w1", and a missing target
	 * parameter gives "CONFIG_CACHE_KEY__null".
	 */
	private static final String	CONFIG_CACHE_KEY 	= "CONFIG_CACHE_KEY" + "__";
	private static final String CONFIG_EVENT = "configure";
	private static final String ENABLE_EVENT = "enable";
	private static final String DISABLE_EVENT = "disable";
	private static final String CONFIG_FORMS_EVENT = "configureForms";
	private static final String APPLY_EVENT = "apply";
	private static final String CONFIRM_EVENT = "confirm";
	private static final String SELECTION_CHANGE_EVENT = "selectionChange";


	/**
	 * Gets the header of the page.
	 */
	@Override
	protected String getPageHeader(PageInfo pageInfo)
	{
		HttpServletRequest request = pageInfo.getServletRequest();

		String headerTitle = WebappStr.getMessage(pageInfo,
				"MANAGE_WEBAPP_WEBSERVER");
		request.setAttribute( "header", headerTitle);

		return headerTitle;
	}

	/**
	 * Handle any events
	 *
	 * @param  pageInfo  Contains details about the HTTP Request
	 */
	@Override
	protected PageForward handleEvent(PageInfo pageInfo)
	throws ServletException, IOException
	{
		Webapp 	webapp= Webapp.getWebapp( pageInfo);
		HttpServletRequest 	request 	= pageInfo.getServletRequest();
		String 	event		= request.getParameter("event");
		String		state		= request.getParameter("state");
		String		root		= request.getParameter("root");
		// The tree root may arrive as either "root" or "_root"; "root" wins when both are present.
		if (root == null) root = request.getParameter("_root");
		String		nodeId 		= request.getParameter("node");
		HttpSession session 	= pageInfo.getServletRequest().getSession();
		String      targetName  = request.getParameter( TARGET_PARAM);
		String 		selectedRowKey   = request.getParameter("value");
		CacheManager cacheManager = ( CacheManager)ServiceUtil.getService(
				pageInfo.getServletContext(),
				"oracle.sysman.emSDK.svc.cache.CacheManager");

		// This is null when nothing is cached under this target's key. The tree, goto, sort and
		// selectionChange branches skip their work in that case, and the fallback branch replaces
		// the value.
		WebappE2EConfig config = ( WebappE2EConfig)cacheManager.getCachedObject(session, CONFIG_CACHE_KEY +  targetName );

		if ("expand".equals(event))
		{
			if (config != null) config.setProxy(new ClientStateHGridDataProxy(state, root, nodeId ));
		}
        else if ("focus".equals(event))
        {
            if (config != null) config.setProxy(new ClientStateHGridDataProxy(state, root ));
        }
        else if ("expandAll".equals(event))
        {
            // The expandAll and collapseAll branches use the same constructor and differ only in
            // the flag, true here and false below.
            if (config != null) config.setProxy(new ClientStateHGridDataProxy(state, root, true));
        }
        else if ("collapseAll".equals(event))
        {
            if (config != null) config.setProxy(new ClientStateHGridDataProxy(state, root, false));
        }
        else if ("goto".equals(event))
        {
            if (config != null) {
                config.handleNavigateEvent( selectedRowKey, pageInfo);
            }
        }
        else if ("sort".equals(event))
        {
            if (config != null) {
                config.handleSortEvent( selectedRowKey, pageInfo);
            }
        }
        else if ( CONFIG_EVENT.equals( event)) {
            // The URL is built first and then read back. If it is still null, no forward happens
            // and the request falls through to super.handleEvent.
            config.buildConfigURL( pageInfo);
            if (config.getConfigURL() != null) {
                return new PageForward( config.getConfigURL(), true);
            }
        }
        else if ( ENABLE_EVENT.equals( event)) {
            config.buildEnableURL( pageInfo);
            if (config.getEnableURL() != null) {
                return new PageForward( config.getEnableURL(), true);
            }
        }
        else if ( DISABLE_EVENT.equals( event)) {
            config.buildDisableURL( pageInfo);
            if (config.getDisableURL() != null) {
                return new PageForward( config.getDisableURL(), true);
            }
        }
        else if ( CONFIG_FORMS_EVENT.equals( event)) {
            ServletRequestDataSet servletRequestData = new ServletRequestDataSet(request, "formsConfig");
            int selectedIndex = SingleSelectionBean.getSelectedIndex( servletRequestData);
            // A negative index means no row of the "formsConfig" table is selected, so nothing is
            // built or forwarded.
            if (selectedIndex >= 0) {
                config.buildConfigFormsURL( selectedIndex);
                if (config.getConfigFormsURL() != null) {
                    return new PageForward( config.getConfigFormsURL(), true);
                }
            }
        }
        else if ( APPLY_EVENT.equals( event)) {
            // handle Apply event
            config.handleApplyEvent( pageInfo);
        }
        else if ( CONFIRM_EVENT.equals( event)) {
            // handle Confirm event
            config.handleConfirmEvent( pageInfo);
            // Clear the cached data so that it's rebuilt next time it's requested
            WebappE2EConfig.clearCache( session);

            // Rebuild the config and cache it for this target
            config = new WebappE2EConfig(pageInfo,Webapp.getWebapp( pageInfo));
            // Store the rebuilt config under the same per-target key so that the next lookup finds
            // it rather than the pre-confirm state.
            cacheManager.setCachedObject(pageInfo.getServletRequest().getSession(),
                    CONFIG_CACHE_KEY + targetName, config, Long.MAX_VALUE);
        }
        else if ( SELECTION_CHANGE_EVENT.equals( event)) {
            if (config != null) {
                // handle changes caused by a new selection being made
                config.handleSelectionChangeEvent( pageInfo);
            }
        }
        else {
            // Any other event, or no event at all: rebuild the WebappE2EConfig object.

            // Clear the cached data so that it's rebuilt next time it's requested
            WebappE2EConfig.clearCache( session);

            // Rebuild the config and cache it for this target
            config = new WebappE2EConfig(pageInfo,Webapp.getWebapp( pageInfo));
            cacheManager.setCachedObject(pageInfo.getServletRequest().getSession(),
                    CONFIG_CACHE_KEY + targetName, config, Long.MAX_VALUE);
        }

		// Every branch reaches this line except those that returned a forward above.
		return super.handleEvent(pageInfo);
	}

	/**
	 * validate implementation
	 *
	 * @param  pageInfo  the page contextual information  (request attributes, form
	 *                   , hidden value, etc.)
	 */
	@Override
	protected PageForward validate( PageInfo pageInfo )
	throws IOException, ServletException
	{
		return super.validate( pageInfo );
	}

	/**
	 * Prepares the data of the page.
	 *
	 * @param  pageInfo    contains both the request , request context parameter
	 *                     , and request parameter
	 */
	@Override
	public final PageForward prepareData( PageInfo pageInfo )
	throws ServletException, IOException
	{
		Webapp 			webapp;

		webapp= Webapp.getWebapp( pageInfo);
		//return the error page if there is no view privilege
		if (!WebappUserPriv.hasViewTargetPriv( pageInfo))
		{
			return new PageForward("error");
		}
		Map queryParams= pageInfo.getQueryParams();
		String  compType =  (String)queryParams.get("compType");

		String       helpTopic = pageInfo.getFileName() + compType;

		// Comparing against the literal keeps a missing compType from throwing. The Forms help
		// topic is used only for a Forms EUM target whose compType is "oracle_webserver".
		if (FormsappUtil.isFormsEUM(pageInfo.getServletRequest(), webapp.getName(), webapp.getType()) &&
				"oracle_webserver".equals(compType)
				)
		{
			WebappHelpTopics.setHelpTopic(pageInfo, pageInfo.getFileName() + compType + "Forms");
		}
		else
			WebappHelpTopics.setHelpTopic( pageInfo, pageInfo.getFileName() + compType);


		//Set the data required by UIX
		HttpServletRequest 	request		= pageInfo.getServletRequest();
		String 		targetName  = request.getParameter( TARGET_PARAM);
		CacheManager   	cacheManager= (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(),
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		WebappE2EConfig 		config= (WebappE2EConfig)cacheManager.getCachedObject(
				request.getSession(), CONFIG_CACHE_KEY + targetName);
		// The config is created lazily when none is cached for this target, for example on first
		// entry. It is stored under the same key that handleEvent reads.
		if ( config == null) {
			config = new WebappE2EConfig(pageInfo,webapp);
			cacheManager.setCachedObject(request.getSession(), CONFIG_CACHE_KEY + targetName, config, Long.MAX_VALUE);
		}
		request.setAttribute("e2eConfig", config);

		// Items used by Config OC4J results page
		String formsConfigCompleted = request.getParameter("formsConfigCompleted");
		// Passed through unchanged, so the attribute is null when the parameter is absent.
		request.setAttribute("formsConfigCompleted", formsConfigCompleted);

		String apacheRestarted = request.getParameter("apacheRestarted");
		// The flag and message are set only when the parameter is present. Its value is the single
		// argument of the message.
		if (apacheRestarted != null) {
			request.setAttribute("apacheRestarted", true);
			request.setAttribute("apacheRestartedMsg",
					WebappStr.getMessage(pageInfo, "APACHE_RESTARTED_MSG", new Object[] {apacheRestarted}));
		}

		// Items used by Enable E2E on Apache result page
		String alreadyEnabled = request.getParameter("alreadyEnabled");
		// Same pattern as apacheRestarted: the flag is set to true, and the message takes the
		// parameter value as its argument.
		if (alreadyEnabled != null) {
			request.setAttribute("alreadyEnabled", true);
			request.setAttribute("alreadyEnabledMsg",
										WebappStr.getMessage(pageInfo, "ALREADY_ENABLED_MSG", new Object[] {alreadyEnabled}));
		}

		// Items used by Disable E2E on Apache result page
		String alreadyDisabled = request.getParameter("alreadyDisabled");
		// Same pattern as apacheRestarted and alreadyEnabled.
		if (alreadyDisabled != null) {
			request.setAttribute("alreadyDisabled", true);
			request.setAttribute("alreadyDisabledMsg",
									WebappStr.getMessage(pageInfo, "ALREADY_DISABLED_MSG", new Object[] {alreadyDisabled}));
		}

		return super.prepareData(pageInfo);

	}

}
