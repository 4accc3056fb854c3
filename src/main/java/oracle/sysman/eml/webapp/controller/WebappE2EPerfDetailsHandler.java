/*
 * Builds the data for an end-to-end performance details page and forwards to it. prepareData first
 * rejects users without view privilege, then sets the help topic and obtains the webapp and its
 * time context. For the top servlets and JSPs path, e2eOc4jTop stores message bundles and a
 * WebappE2eOc4jTop object built from that time context as request attributes. Every allowed
 * request then gets a currentUrl link without its event parameter and a refreshed time-context
 * state before the base handler runs.
 */
package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappMsg;
import oracle.sysman.eml.webapp.WebappUserPriv;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappE2eOc4jTop;
import oracle.sysman.eml.webapp.data.WebappTimeContext;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class WebappE2EPerfDetailsHandler extends PageHandler implements
		WebappConstants {
	private static final Log4jLogger m_log = Log4jLogger
			.getInstance("console.csm.target");

	private static final String E2EOC4JTOPBEAN = "e2eOc4jTopBean";
	private static final String E2EOC4JTOP = "e2eOc4jTop";

	@Override
	protected final PageForward prepareData(PageInfo pageInfo)
			throws ServletException, IOException {

		if (m_log.isDebugEnabled())
			m_log.debug("Inside WebappE2EPerfDetailsHandler.prepareData()");
		pageInfo.getServletContext();
		HttpServletRequest request = pageInfo.getServletRequest();
		OracleConnection conn = null;

		// The privilege check comes before any attribute or time-context work, so an unauthorized
		// request leaves the request untouched.
		if (!WebappUserPriv.hasViewTargetPriv(pageInfo)) {
			return new PageForward("error");
		}

		// The help topic is the file name with compType appended; a missing compType appends the
		// text "null".
		WebappHelpTopics.setHelpTopic(pageInfo, pageInfo.getFileName()
				+ pageInfo.getQueryParams().get("compType"));

		Webapp webapp;
		webapp = Webapp.getWebapp(pageInfo);

		WebappTimeContext timeContext = WebappTimeContext.getTimeContext(
				pageInfo, webapp);

		Map queryParams = pageInfo.getQueryParams();

		String path = pageInfo.getPath();

		PageForward pgFwd = null;

		// Only this path builds the top servlets and JSPs object; other paths skip straight to the
		// shared link and refresh steps.
		if (path.equals("webapp/topServletsJsps"))
			pgFwd = e2eOc4jTop(pageInfo, timeContext);

		setCurrentUrlAttribute(pageInfo);
		timeContext.setRefreshState(pageInfo, new Date(), false, true);

		if (pgFwd != null)
			return pgFwd;
		else
			return super.prepareData(pageInfo);
	}

	/**
	 * Sets the WebappMsgBundle and cmnResBundle attributes, builds WebappE2eOc4jTop from pageInfo
	 * and the caller's time context, and stores it under "e2eOc4jTop". It returns null, so
	 * prepareData continues to super.prepareData.
	 */
	protected final PageForward e2eOc4jTop(PageInfo pageInfo,
			WebappTimeContext timeContext

			) throws ServletException, IOException {
		if (m_log.isDebugEnabled())
			m_log.debug("Inside WebappE2EPerfDetailsHandler.e2eOc4jTop()");
		pageInfo.getServletContext();
		HttpServletRequest request = pageInfo.getServletRequest();
		OracleConnection conn = null;

		Map queryParams = pageInfo.getQueryParams();

		request.setAttribute(
				"WebappMsgBundle",
				new BundleDataObject(NLSUtil.getBundle(WebappMsg.class
						.getName(), request)));
		request.setAttribute(
				"cmnResBundle",
				new BundleDataObject(NLSUtil.getBundle(
						CommonResourceBundle.class.getName(), request)));

		WebappE2eOc4jTop e2eOc4jTop;
		e2eOc4jTop = new WebappE2eOc4jTop(pageInfo, timeContext);

		request.setAttribute(E2EOC4JTOP, e2eOc4jTop);

		return null;
	}

	/**
	 * The link is built from the page's file name plus the filtered query parameters.
	 */
	private static void setCurrentUrlAttribute(PageInfo pageInfo) {
		pageInfo.getServletRequest().setAttribute(
				"currentUrl",
				HomeUtil.getPageLink(pageInfo.getFileName(), pageInfo,
						filterQueryParamsForCurrentLink(pageInfo
								.getQueryParams())));
	}

	/**
	 * Copies the query params without the event param, taking the first
	 * value of array params
	 * 
	 * @param inQueryParams
	 * @return Map
	 */
	private static Map filterQueryParamsForCurrentLink(Map inQueryParams) {
		// For example, {event=["sort"], target=["a","b"]} becomes {target="a"}.
		HashMap queryParams = new HashMap(23);
		for (Iterator iter = inQueryParams.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String strVal = null;
			Object val = entry.getValue();
			if (val instanceof String[])
				strVal = ((String[]) val)[0];
			else
				strVal = (String) val;
			// Dropping event lets currentUrl reload the page without repeating the action that
			// produced it.
			if (!key.equals("event"))
				queryParams.put(key, strVal);
		}

		return queryParams;
	}

}
