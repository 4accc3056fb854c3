package oracle.sysman.eml.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventInstanceID;
import oracle.sysman.core.model.events.evtmodel.EventManager;
import oracle.sysman.core.model.events.evtmodel.EventManagerException;
import oracle.sysman.core.model.events.evtmodel.EventStaleException;
import oracle.sysman.emSDK.events.evtmodel.IMessageInfo;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.cfm.ConfirmationPageData;
import oracle.sysman.emSDK.page.cfm.ConfirmationPageUtils;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.RCAResourceBundle;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * Static helpers for the RCA pages. They build header links and page URLs, set error attributes on
 * the request, look up localized messages, and convert between time zones. Per-target zones and
 * timezone offsets are cached.
 */
public class RcaUtil implements RcaConstants {

	/**
	 * Sets the target, type, context type and dependent target property values on the Link object
	 * from the request and adds the target header links.
	 * @param prop interim PageInfo parameter property map (not used)
	 * @param context ServletContext
	 * @param request HttpServletRequest 
	 * @param link the current Link object
	 * @param vect the list of links that make up the  header tabs
	 */	
	public static void addServiceLink(Map prop, ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		request.getSession();
		String targetName = request.getParameter("target");
		String targetType = request.getParameter("type");
		
		String ctxType = request.getParameter("ctxType");
        String depTarget = request.getParameter("depTarget");
        String depType = request.getParameter("depType");
        
		// Missing parameters become empty strings so the link never carries null properties.
		if (targetName == null) targetName = "";
		if (targetType == null) targetType = "";
		if (depTarget == null) depTarget ="";
		if (depType == null) depType ="";
		if (ctxType == null) ctxType ="";
		
		link.setProperty("target", targetName);
		link.setProperty("type", targetType);	
		link.setProperty("depTarget", depTarget);
		link.setProperty("depType", depType);		
		link.setProperty("ctxType", ctxType);
		TargetUtil.addTargetLinks(context, request, link, vect);		
	}
	
	/**
	 * Add the "target", "type", and current context type information to the link from the request,
     * and point the third header link to the target's home or admin page.
	 * @param pageInfo PageInfo class
	 * @param prop interim PageInfo parameter property map (not used)
	 * @param context ServletContext
	 * @param request HttpServletRequest 
	 * @param link the current Link object
	 * @param vect the list of links that make up the  header tabs
	 */
	public static void addServiceAdminLink(PageInfo pageInfo, Map prop, ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		request.getSession();
		String targetName = request.getParameter("target");
		String targetType = request.getParameter("type");
		
		String ctxType = request.getParameter("ctxType");
        String depTarget = request.getParameter("depTarget");
        String depType = request.getParameter("depType");
        
		if (targetName == null) targetName = "";
		if (targetType == null) targetType = "";
		if (depTarget == null) depTarget ="";
		if (depType == null) depType ="";
		if (ctxType == null) ctxType ="";
		
		link.setProperty("target", targetName);
		link.setProperty("type", targetType);	
		link.setProperty("depTarget", depTarget);
		link.setProperty("depType", depType);		
		link.setProperty("ctxType", ctxType);
		
		TargetUtil.addTargetLinks(context, request, link, vect);	
		// Requires addTargetLinks to have produced at least three links. The third one is
		// redirected to the home or admin page.
		Link homeLink = (Link)vect.elementAt(2);
			
		// Generic services link to the gensvc monitoring configuration page; all other types go to
		// their standard home page.
		if(!"generic_service".equals(targetType))
		{

			homeLink.setDestination(HomeUtil.getHomePageLink(pageInfo, targetName, targetType));
		}else
		{
			Map properties = new HashMap(3);
			properties.put("target", targetName);
			properties.put("type", targetType);
			properties.put("ctxType", ctxType);
			String adminUrl = ServletUtil.getServletContextPath(request, "gensvc/view/gensvcMntrConfig");	
			homeLink.setDestination(URLUtil.getURL(adminUrl,properties));
		}
	    	
	}
	
	/**
	 * Helper method to add the "Define Fault Tests" header link
	 * @param context
	 * @param request HttpServletRequest
	 * @param link Link object
	 * @param vect Vector of Links that define the header links
	 */
	public static void addFaultTestLink(ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		String linkName = link.getName();
		Map map = ContextUtil.getContext(link);		
		Link tmpLink = new Link();
		ResourceBundle rcaBundle = NLSUtil.getBundle(RCAResourceBundle.class.getName(),request);
		String faultTestPage = ServletUtil.getServletContextPath(request, "rca/defineFaultTests");
	    
		HashMap params = new HashMap(map);
		addCommomProperties(params, link);
		tmpLink.setDestination(URLUtil.getURL(faultTestPage, params));
		tmpLink.setName(linkName);
		tmpLink.setText(rcaBundle.getString("DEFINE_FAULT_TESTS_HEADER"));
		vect.addElement(tmpLink);
	}
	
	
	/**
	 * Helper method to add the host tests header link
	 * @param context
	 * @param request HttpServletRequest
	 * @param link Link object
	 * @param vect Vector of Links that define the header links
	 */
	public static void addFaultTestHostLink(ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		String linkName = link.getName();
		Map map = ContextUtil.getContext(link);		
		Link tmpLink = new Link();
		ResourceBundle rcaBundle = NLSUtil.getBundle(RCAResourceBundle.class.getName(),request);
		String faultTestPage = ServletUtil.getServletContextPath(request, "rca/defineFaultTests");
	    
		HashMap params = new HashMap(map);
		addCommomProperties(params, link);
		// scope comes straight from the request and may be null.
		params.put("scope", request.getParameter("scope"));
		tmpLink.setDestination(URLUtil.getURL(faultTestPage, params));
		tmpLink.setName(linkName);
		tmpLink.setText(rcaBundle.getString("DEFINE_HOST_TESTS_HEADER"));
		vect.addElement(tmpLink);
	}
	
		
	
	
	/**
	 * Helper method to add RCA config  header link
	 * @param context
	 * @param request HttpServletRequest
	 * @param link Link object
	 * @param vect Vector of Links that define the header links
	 */
	public static void addRcaConfigLink(ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		String linkName = link.getName();
		Map map = ContextUtil.getContext(link);		
		Link tmpLink = new Link();
		ResourceBundle grb = NLSUtil.getBundle(GensvcResourceBundle.class.getName(),request);
		String rcaConfigPage = ServletUtil.getServletContextPath(request, "gensvc/admin/gensvcRCAConfig");
		
		HashMap params = new HashMap(map);
		addCommomProperties(params, link);
		tmpLink.setDestination(URLUtil.getURL(rcaConfigPage, params));
		tmpLink.setName(linkName);
		tmpLink.setText(grb.getString("RCA_CONFIG_PAGE_HEADER"));
		vect.addElement(tmpLink);
	}
	
	/**
	 * Helper method to add RCA config  header link
	 * @param context
	 * @param request HttpServletRequest
	 * @param params related to RCA target, etc
	 * @param vect Vector of Links that define the header links
	 */
	public static void addRcaConfigLink(ServletContext context, HttpServletRequest request, HashMap params, Vector vect) {

		Link tmpLink = new Link();
		ResourceBundle grb = NLSUtil.getBundle(GensvcResourceBundle.class.getName(),request);
		String rcaConfigPage = ServletUtil.getServletContextPath(request, "gensvc/admin/gensvcRCAConfig");
		
		tmpLink.setDestination(URLUtil.getURL(rcaConfigPage, params));
		tmpLink.setName("Root Cause Analysis Configuration");
		tmpLink.setText(grb.getString("RCA_CONFIG_PAGE_HEADER"));
		vect.addElement(tmpLink);
	}
	
	/**
	 * Get the destination URL for the metric details page 
	 * @param request
	 * @param inDate date used to choose the page range
	 * @param inTz timezone of inDate
	 * @param targetName
	 * @param targetType
	 * @param metric
	 * @param metricColumn
	 * @param key
	 * @return
	 */
		
	public static String getMetricDetailsDest(HttpServletRequest request, java.util.Date inDate, TimeZone inTz, String targetName, String targetType, String metric, String metricColumn, String key) {
		String pageType = getMetricDetailRangeProperty(inDate,inTz);
		return getMetricDetailsDest(request, pageType, targetName, targetType,  metric, metricColumn, key);
	}
	
	public static String getMetricDetailsDest(HttpServletRequest request, String targetName, String targetType, String metric, String metricColumn, String key) {
		return getMetricDetailsDest(request, (String)null, targetName, targetType,  metric, metricColumn, key);
	}

	public static String getMetricDetailsDest(HttpServletRequest request, String pageType, String targetName, String targetType, String metric, String metricColumn, String key) {
		ServletContext servletContext = request.getSession().getServletContext();
		String sPath = EMServletUtil.getConsoleServletPath(servletContext);
		ArrayMap props = new ArrayMap();
		props.put("target", targetName);
		props.put("type", targetType);
		props.put("metric", metric);
		props.put("metricColumn", metricColumn);
		// A null pageType defaults to the daily range. A blank key is left out of the URL.
		if ( pageType == null ) { pageType = "byDay"; }
		props.put("pageType", pageType);
		if ( key != null && key.trim().length() > 0 )
			props.put("keyValue", key);
		return PageUtil.getDestination(sPath + "/" + "monitoring/metricDetail", props, null);
	}

	/**
	 * Return the range parameter to use for the metric details drilldown based on passed in date
	 * 
	 * @return String: "byDay", "byWeek", "byMonth"
	 */
	public static String getMetricDetailRangeProperty(java.util.Date inDate, TimeZone inTz)
	{
		if ( inDate == null )
			return "byDay";
		
		if ( inTz != null )
		{
			// Converts the date from the given zone's raw offset to the OMS offset before
			// comparing it with the OMS clock.
			inDate = getAdjTime(inDate, RcaUtil.getTzDelta(inTz).intValue(),
						RcaUtil.getOmsTimezoneDelta());
		}
		
		java.util.Date now = new java.util.Date();
		
		// This is one day in milliseconds, 86,400,000, despite the variable name.
		long hour = new Long(24 * 60 * 60 * 1000).longValue();
		java.util.Date compDate = new java.util.Date(now.getTime() - hour);
		
		if ( inDate.after(compDate) )
			return "byDay";
		
		// 7 days is 604,800,000 ms.
		hour = hour * 7;	// 1 week
		compDate = new java.util.Date(now.getTime() - hour);
		
		if ( inDate.after(compDate) )
			return "byWeek";
		
		// 31 days is 2,678,400,000 ms, which exceeds the int range, so the long literal is needed.
		hour = 31L * 24 * 60 * 60 * 1000;	// 31 days
		
		compDate = new java.util.Date(now.getTime() - hour);
		
		if ( inDate.after(compDate) )
			return "byMonth";
		
		// Dates older than 31 days, and dates in the future, both fall back to the daily view.
		return "byDay";
	}
	
	/**
	 * Get the destination URL for the alert details page 
	 * @param request
	 * @param targetName
	 * @param targetType
	 * @param severityGuid event instance id
	 * @param pageName
	 * @param ctxType
	 * @param pageType
	 * @return
	 */
	public static String getAlertDetailsDest(HttpServletRequest request, String targetName, String targetType, String severityGuid, String pageName, String ctxType, String pageType) {
		
		return getEMEventDest(severityGuid);
	}
	/**
	 * Get the destination URL for the Availability page 
	 * @param request
	 * @param targetName
	 * @param targetType
	 * @param pageType
	 * @return
	 */
	public static String getAvailDest(HttpServletRequest request, String targetName, String targetType, String pageType) {
		ServletContext servletContext = request.getSession().getServletContext();
		String sPath = EMServletUtil.getConsoleServletPath(servletContext);
		ArrayMap props = new ArrayMap();
		props.put("target", targetName);
		props.put("type", targetType);
        props.put("pageType", pageType);

		return PageUtil.getDestination(sPath + "/" + "monitoring/availOverview", props, null);
	}
	
	
	/**
	 * Helper method to add the "select metric" link
	 * @param context
	 * @param request HttpServletRequest
	 * @param link Link object
	 * @param vect Vector of Links that define the header links
	 */
	public static void addFaultTestAddMetricLinkStep1(ServletContext context, HttpServletRequest request, Link link, Vector vect) {
		String linkName = link.getName();
		Map map = ContextUtil.getContext(link);		
		Link tmpLink = new Link();
		ResourceBundle rcaBundle = NLSUtil.getBundle(RCAResourceBundle.class.getName(),request);
		String selectMetricPage = ServletUtil.getServletContextPath(request, "rca/selectMetric");
	    
		HashMap params = new HashMap(map);
		addCommomProperties(params, link);
		params.put("scope", request.getParameter("scope"));
        tmpLink.setDestination(URLUtil.getURL(selectMetricPage, params));
		tmpLink.setName(linkName);
		tmpLink.setText(rcaBundle.getString("RCA_SELECT_METRIC_HEADER"));
		vect.addElement(tmpLink);
		
	}

	/**
	 * Adds a link to the RCA metric page with the given header text.
	 * @param context
	 * @param request
	 * @param link
	 * @param vect
	 * @param header link text
	 */

	public static void addFaultTestMetricPageLink(ServletContext context, HttpServletRequest request, Link link, Vector vect, String header) {
		String linkName = link.getName();
		Map map = ContextUtil.getContext(link);		
		Link tmpLink = new Link();
		NLSUtil.getBundle(RCAResourceBundle.class.getName(),request);
		String rcaMetricPage = ServletUtil.getServletContextPath(request, "rca/rcaMetric");
	    
		HashMap params = new HashMap(map);
		addCommomProperties(params, link);
		params.put("scope", request.getParameter("scope"));
        tmpLink.setDestination(URLUtil.getURL(rcaMetricPage, params));
		tmpLink.setName(linkName);
        tmpLink.setText(header);
		vect.addElement(tmpLink);
	}
	
	private static void addCommomProperties(HashMap params, Link link) {
		// These keys overwrite the same entries copied from the link context. Unset properties are
		// stored as null values.
		params.put("target", link.getProperty("target"));
        params.put("type", link.getProperty("type"));
        params.put("ctxType", link.getProperty("ctxType"));
        params.put("depTarget", link.getProperty("depTarget"));
        params.put("depType", link.getProperty("depType"));
	}
        
	/**
	 * This function sets the current tree table's sorting state.
	 * Based on the clicked column's position (unsorted, or ascending),
	 *  the current sorting state is changed.
	 * To sort the grid.
	 * @param list the GenDataObjectList
	 * @param sortState current sort state, if none, pass in null
	 * @param sortValue current sort column, if none, pass in 0
	 */
	public static void sort(GenDataObjectList list, String sortState, String sortValue)
	{
	    int sortColumn = 0;
        boolean order = false;
        if (sortValue == null) {
            sortValue = "0";
        }

        if (sortState == null) {
            sortState = "ascending";
        }
	    try
	    {
	        // A non-numeric sort value falls back to column 0.
	        sortColumn = Integer.parseInt(sortValue);
	    }
	    catch(RuntimeException ex)
	    {
	        sortColumn = 0;
	    }
        order = (sortState != null && sortState.equals("ascending"));
        // The column index passed to setSortState is shifted: values above 1 drop by one and 0 or
        // 1 rise by one. For example, 3 gives 2, 0 gives 1 and 1 gives 2. list.sort receives the
        // unshifted column and the inverse of the ascending flag.
        list.setSortState((sortColumn > 1) ? (sortColumn -1) : (sortColumn + 1) , order);
	    list.sort(sortColumn,!order);
	    list.setStart(0);
	}

	/**
	 * This method will set up the GenDataObjectList's current starting row
	 * So subsequent re-rendering of the list will start from the selected row
	 * instead of always showing the first initial rows.
	 * @param  list the GenDataObjectList
	 * @param navValue 0 -> beginning, otherwise- the starting index, "all" then show all entries.
	 */
	public static void navigate(GenDataObjectList list, String navValue)
	{
		int nav = 0;
		if (navValue == null) {
            navValue = "0";
        }
		try
		{
			nav = Integer.parseInt(navValue);
		}
		catch (RuntimeException ex)
		{
		}
	
		// "all" fails to parse, leaving nav at 0, and is handled here. A numeric value is 1-based,
		// so 5 starts at row index 4. Zero and negative values leave the list unchanged.
		if (navValue.equals("all")) {
            list.setStart (0);
            list.setShowAll (true);
        }
		else if (nav > 0) {
            list.setStart(nav - 1);
            list.setPieceMeal(true);
        }
	}

	/**
	 * Update error bar message at the bottom of the page.	
	 * @param request HttpServletRequest
	 * @param okDest - ok destination
	 */
	public static void setErrorBar(HttpServletRequest request, String okDest) {
		if (okDest != null) {
            request.setAttribute("okDestination", okDest);
            request.setAttribute("showButtons", "true");
        }
	}

	/**
	 * Set an error message block when the error originates in the UI or middle-tier
	 * (e.g. At UI validation level when checking user inputted data)
	 * @param errTitle the type of error
	 * @param errors the error messages
	 * @param messageType the message type
	 * @return false if error messages were set, otherwise true
	 */	
	public static boolean setErrorMsg(HttpServletRequest request, String errTitle, String[] errors, String messageType) 
	{
		// Returns false when messages were set, so callers can use the result as a "valid" flag.
		// Null or empty errors leave the request untouched.
		if ((errors != null) && (errors.length > 0)) {
            request.setAttribute("errorType", errTitle);
            GenDataObjectList errorList = new GenDataObjectList();
            for (int i = 0; i < errors.length; i++) {
                DictionaryData data = new DictionaryData();
                data.put("message", errors[i]);
                errorList.addItem(data);
            }
            request.setAttribute("messages", errorList);
            request.setAttribute("hasError", "true");
            request.setAttribute("messageType", messageType);
            request.setAttribute("titleText","Error");
            return false;
        }
		return true;
	}

	/**
	 * Sets a basic error message (no drill-down stack trace is provided)
	 * @param request
	 * @param title
	 * @param message
	 * @param messageType
	 * @return
	 */
	public static boolean setUIMsg(HttpServletRequest request, String title, String message, String messageType) 
	{
		request.setAttribute("errorType", message);
		request.setAttribute("hasError", "true");
		request.setAttribute("messageType", messageType);
		request.setAttribute("titleText",title);
		return false;
	}
	
	/**
	 * This checks a SQL Exceptions message for the "Service not found" error
	 * @param request A HttpServletRequest
	 * @param t The SQL Exception
	 * @return true if an exception generate by a missing target is passed in, otherwise false.
	 */
    public static boolean checkUndefinedTarget(HttpServletRequest request, Throwable t)
    {
        boolean targetNotFound = false;

        if (t instanceof SQLException)
        {
            //if a ORA-99999 error, then service is not found
            int start = 0;
            int end = 0;
            String message = t.getMessage();

            // first check if gensvc target not found
            if ((message != null) && (message.indexOf("99999No service") != -1))
            {
                targetNotFound = true;
            }
            // then check if target not found
            else if ((message != null) && (message.indexOf("99999No target") != -1))
            {
                targetNotFound = true;
            }

            if (targetNotFound)
            {
                // The text after "99999" is the message shown. The end is one character before the
                // next "ORA-", which drops the separator before it. When no later "ORA-" exists,
                // indexOf gives -1 and end becomes -2, so the text runs to the end of the message.
                // For example, "ORA-99999No target x\nORA-06512" yields "No target x".
                start = message.indexOf("99999") + 5;
                end = message.indexOf("ORA-", start) - 1;
                if (end == -1 || (end < start)) {
					end = message.length();
				}
                setErrorMsg(request, "Target not found",
                        new String[]
                        {
                            message.substring(start, end)
                        },
                        "error");
                // With a null destination no OK button is added.
                setErrorBar(request, null);
                // This extra attribute flags the missing target for the page.
                request.setAttribute("Target not found", "true");
            }
        }
        return targetNotFound;
    }
	/**
     * Sets up and stores the confirmation page data and returns the forward to the confirmation page.
     * @param pageInfo
     * @param ipm message appended to the return url, may be null
     * @param url return url
     * @param messsage question text
     */
    public static PageForward setupCPData(PageInfo pageInfo, InterPageMessage ipm, String url, String messsage)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        
        String  YesEventName = "confirmationYes",
                NoEventName = "confirmationNo",
                selectedGlobalTabOrButton = "Setup";
        MessageManager mm = MessageManager.getInstance( request.getSession() );

        // The message is appended to the return URL before the data is stored, so the confirmation
        // page returns with it.
        if(ipm != null ) {
            url = mm.appendToURL(url, ipm);
        }

        //Create the confirmation page data
        ConfirmationPageData cpData = new ConfirmationPageData();
        cpData.setQuestionText( messsage );
        cpData.setReturnURL( url );
        cpData.setSelectedGlobalTabOrButton(selectedGlobalTabOrButton);
        cpData.setSelectedGlobalHeader("");
        
        //Store the cp data
        cpData.storeData( request );
        
        return ConfirmationPageUtils.getPageForward( request, cpData );
    }
    
    /**
	 * Method to be called for redirecting to other pages within the RCA tool
	 * @param request HttpServletRequest
	 * @param prop parameters to add to the destination
     * @param page to go to
	 * @return String location of the page
	 */

	public static String buildPageDestination(HttpServletRequest request, Map prop, String page) {
		// The destination stays within the current servlet path.
		String dest = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + page, prop, null);

		return dest;
	}	
	
    /**
     * Logs the full error information and sets the information to the UI. Helper structure to be used
     * when the error is related to generic (uncaught) errors that occur in the model, controller, or UI code.
     * @param request HttpServletRequest
     * @param e The execption
     * @param log Log4jLogger
     * @param messageTitle string title of message
     * @param type
     */
    public static void logAndSetErrorMsg(HttpServletRequest request, Throwable e, Log4jLogger log, String messageTitle, String type)
    {        
        String [] args = { e.toString() };        
        setErrorMsg(request, messageTitle, args, type);
        //log the message only when debug is enabled
        if(log.isDebugEnabled() ) {
            log.error(e.getMessage(), e);
        }
    }
    
    public static void addColumnFormat(GenDataObjectList list, String format, String width)
    {
    
        DictionaryData column = new DictionaryData();
        column.put("columnDataFormat", format);
        column.put("width", width);
        list.addItem(column);
    }
    
    
    /**
     * Utility method to retrieve a message from the RCAResourceBundle.
     * This looks up localized "values" given a specific bundle key
     *
     * @param pageInfo The page info whose request is used for the lookup
     * @param key The key used to look up a message in the resource bundle
     *
     * @return The message from the resource bundle, or the key if it is missing
     */
    public static final String getMessage(PageInfo pageInfo, String key) {
        return getMessage(pageInfo.getServletRequest(), key);
    }

    public static final String getMessage(HttpServletRequest request, String key) {
        try {
            ResourceBundle bundle = getBundle(request);
            return bundle.getString(key);
        } catch (MissingResourceException me) {
        }
    
        // A missing key returns the key itself, so the output is never null because of a missing
        // entry.
        return key;
    }

    public static final String getMessage(PageInfo pageInfo, String key, Object args[]) {
        return getMessage(pageInfo.getServletRequest(), key, args);
    }
    
    public static final String getMessage(HttpServletRequest request, String key, Object args[]) {
        // When the key is missing, the key text itself is run through MessageFormat with the
        // arguments.
        return MessageFormat.format( getMessage(request, key), args);
    }
    
    private static final ResourceBundle getBundle(HttpServletRequest request)
    {
        return NLSUtil.getBundle(RCAResourceBundle.class.getName(), request);
    }
    
    
    // ---------------
    // Utilities
    // ---------------
    protected static final String getConfidenceStr(PageInfo pageInfo, int confPossible, int confActual)
    {
        return getConfidenceStr(pageInfo.getServletRequest(), confPossible, confActual);
    }
    
    protected static final String getConfidenceStr(HttpServletRequest request, int confPossible, int confActual) 
    {        
        int score = 0;
        String confStr = null;
        String scoreStr = null;
        
        if(confPossible > 0)
        { 
            // The score is an integer percentage that truncates. For example, 2 of 3 gives 66,
            // which is medium, and 1 of 3 gives 33, which is low. With confPossible 0 or less the
            // score stays 0 and is low.
            score = (100*confActual)/confPossible;
        }
        scoreStr = Integer.toString(score);
        //score display is currently disabled
        boolean showScore = false;
        if(score <= 33)
        {
            if(showScore)
            {
                confStr = getMessage(request, "CONF_LOW", new String[] { scoreStr });
            }
            else
            {
                confStr = getMessage(request, "CONF_LOW_NOSCORE");
            }
        }
        else if(score <= 66)
        {
            if(showScore)
            {
                confStr =  getMessage(request, "CONF_MED",  new String[] { scoreStr });
            }
            else
            {
                confStr =  getMessage(request, "CONF_MED_NOSCORE");
            }
            
        }
        else
        {
            if(showScore)
            {            
                confStr =  getMessage(request, "CONF_HIGH",  new String[] { scoreStr });
            }
            else
            {
                confStr =  getMessage(request, "CONF_HIGH_NOSCORE");
            }
        }
        
        return confStr;
    }

    protected static final HashMap getMap(Dictionary oldMap) {
        // Null or empty input gives null, not an empty map.
        if(oldMap == null || oldMap.isEmpty())
            return null;
        
        HashMap map = new HashMap();
        Enumeration theEnum = oldMap.keys();
        while(theEnum.hasMoreElements()) {
            Object key = theEnum.nextElement();            
            map.put(key, oldMap.get(key));
        }

        return map;
    }
    
    
    protected static final Date getAdjTime(Date inDate, Integer inTZDelta, Integer outTZDelta)
    {
        // A missing offset on either side leaves the date unshifted.
        if (inDate == null || outTZDelta == null || inTZDelta == null)
            return inDate;
        return getAdjTime(inDate, inTZDelta.intValue(), outTZDelta.intValue());
    }
    
    protected static final Date getAdjTime(java.util.Date inDate, int inTZDelta, Integer outTZDelta)
    {
        if (inDate == null || outTZDelta == null)
            return inDate;
        
        return getAdjTime(inDate, inTZDelta, outTZDelta.intValue());
    }
    
    protected static final Date getAdjTime(java.util.Date inDate, int inTZDelta, int outTZDelta)
    {
        if (inDate == null)
            return null;
        // Shifts the instant by (out - in) minutes. For example, in = 60 and out = -300 moves it
        // back 360 minutes, which is six hours.
        return new Date(inDate.getTime()+(outTZDelta-inTZDelta)*60*1000L);
    }    
    
    /**
     * -9999 marks "not read yet" and is never a real offset in minutes. Once any other value is
     * stored, the database is not queried again.
     */
    private static Integer repositoryTimezoneDelta = new Integer(-9999);
    
    protected static int getRepositoryTimezoneDelta(HttpServletRequest request)
    {
    	synchronized (repositoryTimezoneDelta)
    	{
	    	// n*minutes 
	    	if (repositoryTimezoneDelta.intValue() != -9999)
	    		return repositoryTimezoneDelta.intValue();
			ServletContext context = request.getSession().getServletContext();
			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
			OracleConnection conn = null;
			OraclePreparedStatement stmt = null;
			ResultSet cursor = null;
			try
			{
				// The database offset in minutes, including any minute part. A +05:30 offset
				// therefore yields 330.
				String sql = "SELECT EXTRACT(TIMEZONE_HOUR FROM SYSTIMESTAMP)*60+EXTRACT(TIMEZONE_MINUTE FROM SYSTIMESTAMP) FROM DUAL";
				conn = (OracleConnection) connSrv.getConnection(request);
				stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
				cursor = stmt.executeQuery();
				while (cursor.next())
				{
					repositoryTimezoneDelta = new Integer(cursor.getInt(1));
				}
			}
			catch (SQLException e)
			{
				s_log.error(e);
				// On a query failure the OMS offset is stored in its place, so the failure is
				// cached and later calls do not retry the query.
				repositoryTimezoneDelta = new Integer(getOmsTimezoneDelta());
			}
			finally
			{
				JDBCUtil.close(conn, stmt, cursor);
			}
			return repositoryTimezoneDelta.intValue();
    	}
    }
	    private static Integer omsTimezoneDelta = new Integer(-9999);
	    
	    protected static int getOmsTimezoneDelta()
	    {
	    	synchronized (omsTimezoneDelta)
	    	{
		    	// n*minutes 
		    	if (omsTimezoneDelta.intValue() == -9999)
		    	{
		    		TimeZone tz = TimeZone.getDefault();
					// The raw offset ignores daylight saving. For example, -28,800,000 ms divided
					// by 60,000 gives -480 minutes.
					omsTimezoneDelta = new Integer(tz.getRawOffset()/(60*1000));
		    	}
				return omsTimezoneDelta.intValue();
	    	}
	    }
	    
		/**
		 * Cache of target time zones, keyed by "name;type" or by GUID. Only successful lookups are
		 * stored, so an unknown target queries the database on every call. The lock is held during
		 * the query, so lookups are serialized.
		 */
		private static HashMap targetTimezones = new HashMap(); 
		
		private static TimeZone getTargetTimezone(HttpServletRequest request, String targetName, String targetType, String targetGuid)
		{
			synchronized (targetTimezones)
			{
				String key = null;
				if (targetGuid == null)
					key = targetName + ";" + targetType;
				else
					key = targetGuid;
				TimeZone tz = (TimeZone)targetTimezones.get(key);
				if (tz != null)
				{
					return tz;
				}
				ServletContext context = request.getSession().getServletContext();
				ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
				OracleConnection conn = null;
				OraclePreparedStatement stmt = null;
				ResultSet cursor = null;
				try
				{
					String sql = null;
					
					// The GUID is passed as a hex string and converted with HEXTORAW.
					if (targetGuid == null)
						sql = "SELECT timezone_region FROM mgmt_targets WHERE target_name = ? AND target_type = ?";
					else
						sql = "SELECT timezone_region FROM mgmt_targets WHERE target_guid = HEXTORAW(?)";
					conn = (OracleConnection) connSrv.getConnection(request);
					stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
					if (targetGuid == null)
					{
						stmt.setString(1, targetName);
						stmt.setString(2, targetType);
					}
					else
					{
						stmt.setString(1, targetGuid);
					}
					cursor = stmt.executeQuery();
					while (cursor.next())
					{
						String region = cursor.getString(1);
						// If several rows match, the last one wins. TimeZone.getTimeZone returns
						// GMT for an unrecognized region, and that result is cached like any
						// other.
						tz = TimeZone.getTimeZone(region);
					}
				}
				catch (SQLException e)
				{
					s_log.error(e);
				} 
				finally
				{
					JDBCUtil.close(conn, stmt, cursor);
				}
				if (tz != null)
				{
					targetTimezones.put(key,tz);
				}
				
				return tz;
			}
		}
	    
	    public static TimeZone getTargetTimezone(HttpServletRequest request, String targetName, String targetType)
	    {
	    	if ((targetName == null) || (targetType == null))
	    		return null;
	    	return getTargetTimezone(request,targetName,targetType,null);
	    }
	    
	    protected static TimeZone getTargetTimezone(HttpServletRequest request, String targetGuid)
	    {
	    	if (targetGuid == null)
	    		return null;
	    	return getTargetTimezone(request,null,null,targetGuid);
	    }
	    
	    protected static Integer getTargetTimezoneDelta(HttpServletRequest request, String targetName, String targetType)
	    {
	    	if ((targetName == null) || (targetType == null))
	    		return null;
	    	return getTzDelta(getTargetTimezone(request, targetName, targetType));
	    }
	    
	    protected static Integer getTargetTimezoneDelta(HttpServletRequest request, String targetGuid)
	    {
	    	if (targetGuid == null)
	    		return null;
	    	return getTzDelta(getTargetTimezone(request, targetGuid));
	    }
	    
	    private static Integer getTzDelta(TimeZone tz)
	    {
	    	if (tz == null)
	    		return null;
	    	return new Integer(tz.getRawOffset()/(60*1000));
	    }
	    
		protected static String getTimestampInTargetTZ(HttpServletRequest request, String targetName, String targetType)
		{
			return getTimestampInTargetTZ(request,targetName,targetType,null);
		}
		
		protected static String getTimestampInTargetTZ(HttpServletRequest request, String targetName, String targetType, java.util.Date timestamp)
		{
			// No known time zone gives null. A null timestamp means the current time.
			TimeZone tz = getTargetTimezone(request, targetName, targetType);
			if (tz == null)
				return null;
			if (timestamp == null)
			{	
				timestamp = new java.util.Date();
			}
			
			return NLSUtil.getFormattedDateWithTZ(request.getLocale(), timestamp, tz.getID());
		}

		protected static String getTargetTimezoneDisplay(HttpServletRequest request, String targetName, String targetType)
		{
			TimeZone tz = getTargetTimezone(request, targetName, targetType);
			if (tz == null)
				return null;
			return tz.getDisplayName(false, TimeZone.SHORT, request.getLocale());
		}

	    /**
	     * Format the date with the given pattern in the client locale and the given timezone.
	     *
	     * @return the formatted date, or null if the date or pattern is null or formatting fails
	     */
	    protected static final String getFormattedDate(HttpServletRequest request, java.util.Date dateObj, String pattern, TimeZone zone)
	    {
	    	if (dateObj == null || pattern == null)
	    		return null;
	    	// A null zone means the server default zone.
	    	if (zone == null)
	    		zone = TimeZone.getDefault();
	        try
	        {
	            Locale locale = NLSUtil.getClientLocale(request);
	            
	            SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
	            formatter.setTimeZone(zone);
	            return formatter.format(dateObj);
	        } catch (Exception e)
	        {
	            if (s_log.isDebugEnabled())
	            {
	                s_log.warn("NLSUtil: Error attempting to format date using " +
	                		"pattern ("+pattern+") : " + dateObj, e);
	            }
	        }
	        return null;
	    }
	    
	    protected static TimeZone getTimeZone(String timezoneRegion)
	    {
	    	TimeZone zone = null;
	    	// A null or blank region means the server default zone.
	    	if ((timezoneRegion == null) || (timezoneRegion.trim().length() == 0))
	    		zone = TimeZone.getDefault();
	    	else
	    		zone = TimeZone.getTimeZone(timezoneRegion);
	    		
	    	return zone;
	    }
	
		protected static String getLocalizedMessage(HttpServletRequest request, String targetType, String messageNlsId, String messageParams, String message) {
			if (message == null) {
				message = "";
			}
			if (messageNlsId == null) {
				return message;
			}
			// messageNlsId has the form "bundle;id". The separator must not be the first
			// character; otherwise the whole value goes to the severity message lookup.
			int sep = messageNlsId.indexOf(";");
			if (sep > 0) {
				String bundleName = messageNlsId.substring(0, sep);
				String id = messageNlsId.substring(sep + 1, messageNlsId.length());
				s_log.debug("getLocalizedMessage bundleName=" + bundleName + " id=" + id);
				// A missing bundle or key throws MissingResourceException to the caller.
				ResourceBundle bundle = ResourceBundle.getBundle(bundleName, request.getLocale());
				String fmt = bundle.getString(id);
				if (messageParams != null) {
					// Parameters are separated by '&' and fill the {0}, {1} ... slots in order.
					return MessageFormat.format(fmt, messageParams.split("&"));
				}
				return fmt;
			}
			else {
				return TargetMetricUtil.getLocalizedSeverityMessage(request, targetType, message, messageNlsId, messageParams);
			}
		}

	public static String getEMEventDest(String eventInstanceId) {
		HashMap map = new HashMap();
		map.put("pageType", "EVENT_DETAILS");
		map.put("eventId", eventInstanceId);
		// The path is relative to the server root with no context path added.
		String path = "/redirect";
		String link = URLUtil.getURL(path, map);
		return link;
	}
	
	public static String getTargetDownEventInstanceID(HttpServletRequest request, ServletContext context , String targetName, String targetType) {
		
		OracleConnection conn=null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        // Open target_avail events mark the target as down.
        String query ="select sys_event_instance_id from mgmt_events where event_type = 'target_avail' "
        				+	"  and sys_open_flag = 1 "
        				+	"  and target_guid = (select target_guid from mgmt_targets where target_name = ? "
        				+ 	"and target_type = ? )";
        
        try {
            String eventInstanceID=null;
            conn = getConnection(request, context);
            pstmt = (OraclePreparedStatement)conn.prepareStatement(query);
            pstmt.setString(1, targetName);
            pstmt.setString(2, targetType);
            rs = pstmt.executeQuery();
            // Only the first open availability event is used. Null means no open event or a query
            // failure. The subquery must match at most one target.
            if (rs.next()) {
                eventInstanceID = rs.getString(1);
            }
            return eventInstanceID;
        }
        catch (SQLException e) {
            s_log.error(e.getMessage(),e);
        }
        finally {
            JDBCUtil.close(conn, pstmt, rs);
        }
        return null;

	}
	public static String getEMEventMessage(HttpServletRequest request, ServletContext context, Locale locale, String eventInstanceIdStr, String message) {
		OracleConnection conn = null;
		try {
			conn = getConnection(request, context);
		}
		catch (SQLException e) {
			s_log.error(e.getMessage(),e);
		}
		// Without a connection, null is returned rather than the fallback message.
		if ( conn == null ) {
			return null;
		}
		if ( locale == null ) {
			if ( request == null ) {
				locale = Locale.getDefault( );
			}
			else {
				locale = NLSUtil.getClientLocale(request);
			}
		}
		try {
			CallerContext ccxt = new CallerContext( );
			ccxt.setConnection( conn );
			ccxt.setLocale( locale );
			EventManager evtMgr = EventManager.getInstance( );
			EventInstanceID eventInstanceId = new EventInstanceID( eventInstanceIdStr );
			DetailedEvent detailedEvent = evtMgr.getEvent( ccxt, eventInstanceId, false );
			IMessageInfo msgInfo = detailedEvent.getMessage( );
			return msgInfo.getMsgLabel( );
		}
		catch (EventStaleException e) {
			s_log.error(e.getMessage());

		} 
		catch (EventManagerException e) {
			s_log.error(e.getMessage());
		}
		finally {
			JDBCUtil.close(conn);
		}
		return message;
	}

	/**
	 * Returns null when both arguments are null. A request, when present, supplies the connection;
	 * with only a context, a private connection is used.
	 */
	static public OracleConnection getConnection(HttpServletRequest request, ServletContext context) throws SQLException 
	{
		if (request == null && context == null) {
			return null;
		}
		if (context == null) {
			context = request.getSession(true).getServletContext();
		}
		ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(
				context, ConnectionService.class.getName());
		if (request != null) {
			return (OracleConnection) connSrv.getConnection(request);
		}
		return (OracleConnection) connSrv.getPrivateConnection();
	}
    
  static final Log4jLogger       s_log                           = Log4jLogger.getInstance("em.rca");

}
