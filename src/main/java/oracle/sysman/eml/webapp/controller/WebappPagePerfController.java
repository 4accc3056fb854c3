/*
 * Prepares the URL performance and server-side performance pages for a web application target.
 * After the base handler runs, prepareData sets a page header chosen by file name and checks that
 * target and type are present and that the user holds the required privilege. It then picks a help
 * topic, publishes a message bundle and monitoring links, and hands the request to
 * WebappURLPerfHandler or WebappServerPerfHandler. Any exception on the way is logged and turned
 * into an "errorTable" request attribute instead of being thrown, and the method returns null on
 * every path.
 */
package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.BundleDataObject;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.beacon.BeaconConstants;
import oracle.sysman.eml.chronos.data.GenericUIData;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.view.ctrl.GenSvcViewBaseHandler;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappMsg;
import oracle.sysman.eml.webapp.WebappUserPriv;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappTimeContext;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.resources.eml.ip.emr.webapps.IPWebappsResource;
import oracle.sysman.resources.website.WebsiteResourceBundle;
import oracle.sysman.util.chronos.ControllerUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class WebappPagePerfController extends GenSvcViewBaseHandler {
	private static final Log4jLogger m_log = Log4jLogger
			.getInstance(WebappPagePerfController.class);

	@Override
	protected PageForward prepareData(PageInfo pageInfo) throws IOException,
			ServletException {
		try {
			// The base handler's forward result is discarded; only the request attributes set
			// along the way reach the page.
			super.prepareData(pageInfo);
			String pageName = pageInfo.getFileName();
			// Each page takes its header from a different bundle: EUM_ELEMENT from the IP webapps
			// resource for URL performance, and SERVER_SIDE_PERFORMANCE from WebappMsg for
			// server-side performance. Any other file name gets no "pageHeader".
			if (pageName.equals("webapp/webappURLPerf"))
				pageInfo.getServletRequest().setAttribute(
						"pageHeader",
						GenSvcUtil.getLocalizedString(
								pageInfo.getServletRequest(), "EUM_ELEMENT",
								IPWebappsResource.class.getName(), ""));
			else if (pageName.equals("webapp/webappServerSidePerf"))
				pageInfo.getServletRequest().setAttribute(
						"pageHeader",
						GenSvcUtil.getLocalizedString(
								pageInfo.getServletRequest(),
								"SERVER_SIDE_PERFORMANCE",
								WebappMsg.class.getName(), ""));
			// A missing target or type throws here, and the catch below turns that exception into
			// an error table rather than letting it escape.
			validateParams(pageInfo);

			WebappUserPriv.checkTargetPriv(pageInfo, 13);

			Webapp webapp = Webapp.getWebapp(pageInfo);
			WebappTimeContext timeContext = WebappTimeContext.getTimeContext(
					pageInfo, webapp);
			boolean isRefresh = WebappTimeContext.isRefreshFlag(pageInfo);

			// Forms end-user monitoring on the URL performance page uses pageName plus "Forms",
			// giving "webapp/webappURLPerfForms"; every other case uses the file name itself.
			if ("webapp/webappURLPerf".equals(pageName)
					&& FormsappUtil.isFormsEUM(pageInfo.getServletRequest(),
							webapp.getName(), webapp.getType()))
				WebappHelpTopics.setHelpTopic(pageInfo, pageName + "Forms");
			else
				WebappHelpTopics.setHelpTopic(pageInfo, pageName);

			pageInfo.getServletRequest().setAttribute(
					"WebappMsgBundle",
					new BundleDataObject(NLSUtil.getBundle(WebappMsg.class
							.getName(), pageInfo.getServletRequest())));

			if (pageName.equals("webapp/webappURLPerf")) {
				// Link for showing all URLs
				pageInfo.getServletRequest().setAttribute("showAllUrls",
						getShowUrlsLink(pageInfo));

				// The watchlist and region links both open their pages with pageType byDay and
				// metric latency.
				HashMap linkParams = new HashMap();
				linkParams.put("pageType", "byDay");
				linkParams.put("metric", "latency");

				pageInfo.getServletRequest().setAttribute(
						"editWatchlistLink",
						HomeUtil.getUIXPageLink("monitoring/watchlistmain",
								pageInfo, linkParams, null));

				pageInfo.getServletRequest().setAttribute(
						"editRegionsLink",
						HomeUtil.getUIXPageLink("monitoring/regionmain",
								pageInfo, linkParams, null));

				prepareCSMLinks(pageInfo);

				// The page-specific handler runs last, after the links and bundle are in place,
				// and works on the same pageInfo; its return value is ignored.
				WebappURLPerfHandler urlPerfHandler = new WebappURLPerfHandler();
				urlPerfHandler.prepareData(pageInfo);

			} else if (pageName.equals("webapp/webappServerSidePerf")) {
				pageInfo.getServletRequest().setAttribute("showAllUrls",
						getShowUrlsLink(pageInfo));
				
				HashMap linkParams = new HashMap();
				linkParams.put("pageType", "byDay");
				linkParams.put("metric", "latency");
				
				prepareCSMLinks(pageInfo);

				WebappServerPerfHandler serverPerfHandler = new WebappServerPerfHandler();
				// The server-side page gets the same showAllUrls and CSM links as the URL page,
				// but no watchlist or region links.
				serverPerfHandler.prepareData(pageInfo);

			}

		} catch (Exception t) {
			m_log.error((new StringBuilder()).append("Exception message: ").append(t.getMessage()).toString(), t);
			pageInfo.getServletRequest().setAttribute("defaultMsgBundle", null);

			// An errorTable already on the request is kept, so the earliest reported error stays
			// and later failures do not overwrite it.
			if (pageInfo.getServletRequest().getAttribute("errorTable") == null) {
				Hashtable errorTable = new Hashtable();
				String titleText = ControllerUtil.getString("INTERNAL_ERR",
						BeaconConstants.BEACON_RESOURCE_BUNDLE,
						pageInfo);
				errorTable.put("titleText", titleText);
				String mainTextPattern = ControllerUtil.getString(
						"ERR_GET_DATA",
						MntrResourceBundle.class.getName(),
						pageInfo);
				// The ERR_GET_DATA pattern receives the target name as argument 0 and the
				// exception's toString as argument 1.
				String mainText = MessageFormat.format(
						mainTextPattern,
						(new Object[] { getTarget(pageInfo),
								t.toString() }));
				errorTable.put("mainText", mainText);
				pageInfo.getServletRequest().setAttribute("errorTable",
						errorTable);
			}
		}
		return null;
	}

	private static String getTarget(PageInfo pageInfo) {
		// Reads the target from the page properties, the same map validateParams checks, rather
		// than from the query parameters.
		return (String) pageInfo.getProperties().get("target");
	}

	private void prepareCSMLinks(PageInfo pageInfo) throws ServletException {
		HttpServletRequest request = pageInfo.getServletRequest();

		GenericUIData uiData = new GenericUIData();
		// The UI data is initialized from pageInfo before the performance metric links are
		// prepared on it, and the result is exposed as "endUserLinksData".
		ControllerUtil.initialize(uiData, pageInfo);
		uiData.preparePerformaceMetricsLinks(request);

		request.setAttribute("endUserLinksData", uiData);

	}

	private void validateParams(PageInfo pageInfo) throws ServletException {
		HttpServletRequest request = pageInfo.getServletRequest();
		Map params = pageInfo.getProperties();

		String tgt = (String) params.get("target");
		String type = (String) params.get("type");

		if (tgt == null) {
			String errMsg = ControllerUtil.getString("TARGET_NOT_FOUND_MSG",
					WebsiteResourceBundle.class.getName(), pageInfo);
			throw ControllerUtil.getPrepareDataException(pageInfo, errMsg);
		}
		if (type == null) {
			String errMsg = ControllerUtil
					.getString(
							"INVALID_TARGET_TYPE_MSG",
							WebsiteResourceBundle.class.getName(),
							pageInfo);
			throw ControllerUtil.getPrepareDataException(pageInfo, errMsg);
		}
	}

	/**
	 * Builds a link to monitoring/userPerfTable that shows performance by URL for pageType byDay
	 * and metric latency, with rowCount "AllRows" and filterMinHits "1". It is static and depends
	 * only on pageInfo, so it can be called without a handler instance.
	 */
	public static String getShowUrlsLink(PageInfo pageInfo) {
		HashMap queryParams = new HashMap();
		queryParams.put("pageType", "byDay");
		queryParams.put("metric", "latency");
		queryParams.put("objType", "byUrl");
		queryParams.put("statType", "showPerf");
		queryParams.put("rowCount", "AllRows");
		queryParams.put("filterMinHits", "1");
		return HomeUtil.getUIXPageLink("monitoring/userPerfTable", pageInfo,
				queryParams, null);
	}
}
