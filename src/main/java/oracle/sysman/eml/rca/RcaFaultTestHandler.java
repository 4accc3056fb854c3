/*
 * Serves the root-cause-analysis fault test pages: handleEvent runs a database permission check,
 * marks the request when it passes, and hands the event to RcaFaultTestMainData, RcaSelectMetric
 * or RcaMetricData according to the page path. prepareData then fills request attributes for the
 * page, but only when that mark is present, so handleEvent has to run first within the same
 * request. getNavigatorPath and getPageHeader build the breadcrumb and title from the page file
 * name, the test scope and any pending inter-page message carrying RcaMetricData. When the check
 * fails, setError records a message, sets an error bar linking to the service's RCA configuration
 * page and switches the page file to rca/rcaErrorPage.
 */
package oracle.sysman.eml.rca;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.SelectionLink;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.resources.RCAResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A page handler class that handles the service UI fault tests
 * 
 */
public class RcaFaultTestHandler extends PageHandler implements RcaConstants
{
	/**
	 * Shared static logger; debug output is built only when debug level is enabled.
	 */
	private static final Log4jLogger m_log = Log4jLogger.getInstance(
			RcaFaultTestHandler.class);

	public Map filterPageProperties(String pageName, Map properties)
			throws IllegalArgumentException
	{
		// Delegates to filterFaultTestsPageProperties, which keeps the target, type and
		// dependent-target properties the base filter would otherwise drop.
		return filterFaultTestsPageProperties(pageName, properties);
	}

	protected PageForward handleEvent(PageInfo pageInfo) throws ServletException,
			IOException 
	{
		String path = pageInfo.getPath();
		HttpServletRequest req = pageInfo.getServletRequest();
		// May be null when the request carries no event; it is passed through unchanged to the
		// per-page handlers.
		String event = req.getParameter("event");
		
		/*
		 * Mark the request with the 'hasPermissions' attribute when the user
		 * has the required permissions so that prepareData fills in the page
		 * data.
		 */
		boolean hasPermissions = checkUserPermissions(pageInfo);
		// The attribute acts only as a marker, because prepareData tests it for non-null and never
		// reads the "true" value.
		if (hasPermissions)
		{
			req.setAttribute("hasPermissions", "true");
		}

		//Set the topic of the help.properties to use
		GenSvcHelp.setHelpTopic(req, path);

		// Setting the help topic before this exit means even pages without permission get their
		// help topic; when checkUserPermissions returned false, setError has usually already
		// switched the file to the error page.
		if (!hasPermissions)
		{
			return null;
		}

		// A null forward from a per-page handler falls through to the final return null, just like
		// an unknown path.
		if ("rca/defineFaultTests".equals(path))
		{
			PageForward retPageForward = RcaFaultTestMainData.handleEvent(
					pageInfo, event);
			if (retPageForward != null)
			{
				return retPageForward;
			}
		}
		else if ("rca/selectMetric".equals(path))
		{
			PageForward retPageForward = RcaSelectMetric.handleEvent(pageInfo,
					event);
			if (retPageForward != null)
			{
				return retPageForward;
			}
		}
		else if ("rca/rcaMetric".equals(path)
				|| "rca/keySearchWindow".equals(path))
		{
			PageForward retPageForward = RcaMetricData.handleEvent(pageInfo,
					event);
			if (retPageForward != null)
			{
				return retPageForward;
			}
		}
		return null;
	}

	protected PageForward prepareData(PageInfo pageInfo)
			throws ServletException, IOException
	{
		HttpServletRequest req = pageInfo.getServletRequest();

		// only fill in the page data when the 'hasPermissions' attribute is set
		if (req.getAttribute("hasPermissions") != null)
		{
			// The file name is compared here rather than the path, because setError or an earlier
			// branch may have switched it to rca/rcaErrorPage, and then none of the page branches
			// match.
			String pageFileName = pageInfo.getFileName();
			HttpSession session = req.getSession();

			ServletContext servletContext = pageInfo.getServletContext();
			CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(
					servletContext, CacheManager.class.getName());

			// get targetType label
			String targetType = req.getParameter("depType");
			// The localized label replaces the raw depType value in the request attribute set
			// further down.
			String serviceTypeDisplayName = TargetMetricUtil.getLocalizedTargetTypeLabel(req, targetType);

			if ("rca/defineFaultTests".equals(pageFileName))
			{

				RcaFaultTestMainData faultTestData = RcaFaultTestMainData.prepareData(
						pageInfo, session, cacheMgr, false);

				// RcaFaultTestMainData.prepareData sets this attribute when it cannot find the
				// target; the cached data is dropped so a later visit rebuilds it, yet
				// faultTestData is still stored on the request.
				if (req.getAttribute("Target not found") != null)
				{
					pageInfo.setFileName("rca/rcaErrorPage");
					cacheMgr.removeCachedObject(session,
							RcaFaultTestMainData.getCacheName(pageInfo));
				}
				req.setAttribute("faultTestData", faultTestData);
			}
			else if ("rca/selectMetric".equals(pageFileName))
			{
				String cacheName = RcaSelectMetric.getCacheName(pageInfo);

				// The metric selection data is built once per cache name and reused until the
				// cache entry expires.
				RcaSelectMetric metricSelectData = (RcaSelectMetric) cacheMgr.getCachedObject(
						session, cacheName);

				if (metricSelectData == null)
				{
					metricSelectData = new RcaSelectMetric();

					metricSelectData.prepareMetricSelectionData(pageInfo);

					// 10 * 60 * 1000L = 600000 ms, so the cached selection lives ten minutes.
					cacheMgr.setCachedObject(session, cacheName,
							metricSelectData, 10 * 60 * 1000L);
				}

				req.setAttribute("selectMetricData", metricSelectData);
			}
			else if ("rca/rcaMetric".equals(pageFileName)
					|| "rca/keySearchWindow".equals(pageFileName))
			{

				InterPageMessage im = MessageManager.peekMessage(req);
				if (im != null)
				{
					// The message body is cast without a check, so any message present here has to
					// carry RcaMetricData; with no message, metricData stays unset.
					RcaMetricData faultTestMetric = (RcaMetricData) im.getBody();
					req.setAttribute("metricData", faultTestMetric);
				}
			}

			// These attributes are set for every permitted page, whichever branch ran above.
			req.setAttribute("depTarget", req.getParameter("depTarget"));
			req.setAttribute("depType", serviceTypeDisplayName);
			// Scope is read only from the query parameters, not from the request parameters used
			// above.
			if (pageInfo.getQueryParams().get("scope") != null)
			{
				req.setAttribute("scope", pageInfo.getQueryParams().get("scope"));
			}
		}

		return super.prepareData(pageInfo);
	}

	private Map filterFaultTestsPageProperties(String pageName, Map properties)
			throws IllegalArgumentException
	{
		// Base filtering runs first; each key below is then copied only when its value is non-null
		// and non-empty, so an empty string never overwrites what the base filter kept.
		Map resultProps = super.filterPageProperties(pageName, properties);

		String test = (String) properties.get("target");

		if (test != null && test.length() > 0)
		{
			resultProps.put("target", test);
		}

		test = (String) properties.get("type");

		if (test != null && test.length() > 0)
		{
			resultProps.put("type", test);
		}

		test = (String) properties.get("depTarget");

		if (test != null && test.length() > 0)
		{
			resultProps.put("depTarget", test);
		}

		test = (String) properties.get("depType");

		if (test != null && test.length() > 0)
		{
			resultProps.put("depType", test);
		}

		// id and scope are carried over only on the metric edit and key search pages.
		if ("rca/keySearchWindow".equals(pageName)
				|| "rca/rcaMetric".equals(pageName))
		{
			test = (String) properties.get("id");

			if (test != null && test.length() > 0)
			{
				resultProps.put("id", test);
			}

			test = (String) properties.get("scope");

			if (test != null && test.length() > 0)
			{
				resultProps.put("scope", test);
			}
		}

		return resultProps;
	}

	/**
	 * getNavigatorPath
	 * 
	 * This method is overriden in order to accomplish the following: - if
	 * add/edit metric page, the metric label needs to appear in the navigator
	 * path.
	 * 
	 * This method builds the navigation path and returns the array
	 * of links.
	 * 
	 * @return array of links
	 */
	public Link[] getNavigatorPath(PageInfo pageInfo) {
        if(m_log.isDebugEnabled()){
        	m_log.debug( "inside getNavigatorPath method of RcaFaultTestHandler");
            m_log.debug( "Page Info =" + pageInfo.toString());
        }
        // linkPath[2], named after the page file, is the template handed to each RcaUtil helper;
        // the returned path is built from vect, not from this array.
        Link[] linkPath = new Link[4];
        HttpServletRequest req = pageInfo.getServletRequest();
        ServletContext servletContext = pageInfo.getServletContext();
        pageInfo.getServletResponse();
        Map prop = pageInfo.getProperties();
        String pathInfo = pageInfo.getFileName();
        // Without a ctxType property the second breadcrumb falls back to "All Targets".
        String ctx = (String) prop.get("ctxType");
        if (ctx == null) {
            ctx = "All Targets";
        }
        linkPath[0] = new SelectionLink("targets");
        linkPath[1] = new SelectionLink(ctx);
        linkPath[2] = new Link();
        linkPath[2].setName(pageInfo.getFileName());
        Vector vect = new Vector();
        vect.addElement(linkPath[0]);
        vect.addElement(linkPath[1]);

        //add serviceAdmin link
        RcaUtil.addServiceAdminLink(pageInfo, prop, servletContext, req, linkPath[2],vect) ;
        
        //add the Configuration link
        RcaUtil.addRcaConfigLink(servletContext, req, linkPath[2],vect);
        
        // add fault test link
        RcaUtil.addFaultTestLink(servletContext, req, linkPath[2], vect);
        //add host test link
        if(RcaFaultTestMainData.getTestScope(pageInfo) != 0 )
        {
        	// A non-zero test scope marks a host test, which adds a host test breadcrumb after the
        	// fault test link.
        	RcaUtil.addFaultTestHostLink(servletContext, req, linkPath[2], vect);
        }
      //Add metric under test page string to the context area
        if("rca/selectMetric".equals(pathInfo))
        {
        	  RcaUtil.addFaultTestAddMetricLinkStep1(servletContext, req, linkPath[2],vect);
        }
        else if("rca/rcaMetric".equals(pathInfo))
        {
        	// For the metric page a new record gets the select-metric step followed by a crumb
        	// titled with the metric header, e.g. targets, ctx, admin, config, fault tests, step
        	// 1, header; an existing record skips step 1.
        	InterPageMessage ipm = MessageManager.peekMessage(req);

            if(ipm != null)
            {
            	RcaMetricData metricData = (RcaMetricData)ipm.getBody();
            	if(metricData!=null && metricData.isNewRecord())
             	  RcaUtil.addFaultTestAddMetricLinkStep1(servletContext, req, linkPath[2],vect);
            	if(metricData!=null)
             	  RcaUtil.addFaultTestMetricPageLink(servletContext, req, linkPath[2],vect,metricData.getHeader());
		    }
		}
		// Copies the collected links into an array sized exactly to what was added.
		Link[] path = new Link[vect.size()];
		vect.copyInto(path);
		if(m_log.isDebugEnabled()){
            m_log.debug( "vect =" + vect.size());
            m_log.debug( "vect =" + vect.toString());
        }
		return path;
	}
	
	protected String getPageHeader(PageInfo pageInfo)
	{
		HttpServletRequest req = pageInfo.getServletRequest();
		String path = pageInfo.getPath();
		ResourceBundle messages = NLSUtil.getBundle(RCAResourceBundle.class.getName(),
                req);

		// Checked by file name before the path, because the error page keeps the original path
		// while its file name has been switched.
		if ("rca/rcaErrorPage".equals(pageInfo.getFileName())) {
			return (messages.getString("ERROR_PAGE_HEADER"));
		}
		else if ("rca/defineFaultTests".equals(path))
		{
			// Scope 0 means service fault tests; any other value gets the host tests header.
			if (RcaFaultTestMainData.getTestScope(pageInfo) == 0)
			{
				return (messages.getString("DEFINE_FAULT_TESTS_HEADER"));
			}
			else
			{
				return (messages.getString("DEFINE_HOST_TESTS_HEADER"));
			}
		}
		else if ("rca/selectMetric".equals(path))
		{
			return (messages.getString("RCA_SELECT_METRIC_HEADER"));
		}
		else if ("rca/rcaMetric".equals(path))
		{
			InterPageMessage ipm = MessageManager.peekMessage(req);

			if (ipm != null)
			{
				RcaMetricData metricData = (RcaMetricData) ipm.getBody();
				if (metricData != null)
				{
					return (metricData.getHeader());
				}
			}
		}
		else if ("rca/keySearchWindow".equals(path))
		{
			return (messages.getString("SEARCH_KEYS_HEADER"));
		}
		// Also reached for rca/rcaMetric when no message or no metric data is pending.
		return "";
	}

	/**
	 * Builds GUIDs from "type;name" for the service and the dependent target, passes them as hex
	 * strings to mgmt_rca.check_user_permissions, and reads a numeric result from the third
	 * parameter. It returns true for code 0 or any code other than 1 to 3; codes 1 to 3 and any
	 * exception call setError and return false.
	 */
	protected static boolean checkUserPermissions(PageInfo pageInfo)
	{
		// init required params
		boolean redirectToErrorPage = true;
		HttpServletRequest req = pageInfo.getServletRequest();
		ResourceBundle messages = NLSUtil.getBundle(RCAResourceBundle.class.getName(),
                req);
		// get connection
		ServletContext servletContext = pageInfo.getServletContext();
		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(
				servletContext, ConnectionService.class.getName());

		// prepare statement
		try
		{
			String serviceName = req.getParameter("target");
			String serviceType = req.getParameter("type");

			String targetName = req.getParameter("depTarget");
			String targetType = req.getParameter("depType");

			String query = "begin mgmt_rca.check_user_permissions(hextoraw(?),hextoraw(?),?); end;";

			conn = (OracleConnection) connSrv.getConnection(req);

			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();

			// For a service type "x" named "y" the hashed string is "x;y"; a missing parameter is
			// concatenated as the text "null".
			String serviceTypeGuid = GUIDGen.generateGUID(serviceType
					+ ";" + serviceName);
			String targetTypeGuid = GUIDGen.generateGUID(targetType + ";"
					+ targetName);

			stmt.setString(1, serviceTypeGuid);
			stmt.setString(2, targetTypeGuid);
			stmt.registerOutParameter(3, oracle.jdbc.OracleTypes.NUMERIC);

			stmt.execute();

			int permissions = stmt.getInt(3);

            // Codes 1, 2 and 3 choose the service, target or service-and-target message; codes 1
            // and 3 quote the service name, code 2 the target name.
            switch (permissions)
            {
            case 0 : {
                redirectToErrorPage = true;
                break;
            }
            case 1 : {
                redirectToErrorPage = false;
                setError(pageInfo, new String[]{
                                 messages.
                                 getString("NO_PERMISSIONS_SERVICE_MSG"),
                                 serviceName});
                break;
            }
            case 2 : {
                redirectToErrorPage = false;
                setError(pageInfo,
                         new String[]{
                                 messages.
                                 getString("NO_PERMISSIONS_TARGET_MSG"),
                                 targetName});
                break;
            }
            case 3 : {
                redirectToErrorPage = false;
                setError(pageInfo, new String[]{
                                 messages.
                                 getString("NO_PERMISSIONS_SERV_TARGET_MSG"),
                                 serviceName});
                break;
            }
            default : {
                redirectToErrorPage = true;
                break;
            }
            }

		}
		catch (Exception e)
		{
	        // e.getMessage() can be null, and it is passed as the message parameter as it stands.
	        setError(pageInfo, new String[]{
	                                    messages.
	                                    getString("RCA_UNKNOWN_ERROR_MSG"),
	                                    e.getMessage()});
			redirectToErrorPage = false;
			if (m_log.isDebugEnabled())
			{
				// The exception is logged at error level, but only when debug logging is enabled.
				m_log.error(e.getMessage(), e);
			}
		}
		finally
		{
			// close connection
			JDBCUtil.close(conn, stmt);
		}
		// The connection and statement have already been closed by the finally block, whether the
		// call succeeded or threw.
		return redirectToErrorPage;

	}

	/**
	 * errorMsgs must have at least two elements: the first is the message text and the second its
	 * single parameter.
	 */
	private static void setError(PageInfo pageInfo, String[] errorMsgs)
	{
		HttpServletRequest req = pageInfo.getServletRequest();

        RcaUtil.setErrorMsg(req, errorMsgs[0], new String[]
                            {
                            errorMsgs[1]}, "error");

		req.getSession();
		String targetName = req.getParameter("target");
		String targetType = req.getParameter("type");

		Map linkProps = new HashMap();
		linkProps.clear();
		linkProps.put("target", targetName);
		linkProps.put("type", targetType);
		// The error bar links back to the gensvcRCAConfig page under the console servlet path,
		// with the current target and type as query properties.
		String url = EMServletUtil.getConsoleServletPath(req.getSession().getServletContext())
		+ "/" + URLUtil.getURL("gensvc/admin/gensvcRCAConfig", linkProps);

		RcaUtil.setErrorBar(req, url);
		// Switching the file name is what makes prepareData skip the page branches and
		// getPageHeader return the error header.
		pageInfo.setFileName("rca/rcaErrorPage");
	}	
}
