/*
 * Drives a page where the user picks a database target before drilling into a SQL statement's
 * details. Input arrives as the HashMap built by prepareSqlDbConnectObject, either as an
 * inter-page message or as a cached object under SQL_PARAMS_CACHE_KEY. getFindDBTargetBean turns
 * that map into a WebappFindDBTargetData and caches it under SQL_DB_CONNECT_DATA, so later
 * requests on the same page reuse it. handleEvent publishes the data and breadcrumbs as request
 * attributes, then dispatches on the "event" parameter to paging, search, cancel, select or sort,
 * with select forwarding through getForward. getNavigatorPath reads the breadcrumbs attribute set
 * by handleEvent and falls back to getFindDBTargetBean when the attribute is absent.
 */
package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.search.SearchUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.eml.webapp.data.WebappFindDBTargetData;
import oracle.sysman.eml.webapp.data.WebappPageLevelError;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** This class implements "Select Database Target" LOV for Advanced SQL functionality
 */

public class WebappSqlDBTrgtHandler extends PageHandler implements WebappConstants
{
    private static final Log4jLogger s_log =
      Log4jLogger.getInstance(WebappSqlDBTrgtHandler.class);
    private static final String SQL_DETAILS_URL = "/console/database/instance/SqlDetail";
    /**
     * Used as is, without the servlet context path that getForward prepends to SQL_DETAILS_URL.
     */
    private static final String RAC_DETAILS_URL = "console/rac/racSqlObject";
    /**
     * When no inter-page message is present, getFindDBTargetBean reads the map stored under this
     * key and then clears it.
     */
    public static final String SQL_PARAMS_CACHE_KEY = "sqlDbConnectMap";
    private static final String CONN_STRING = "connString";
    private static final String STATEMENT = "stmt";
    private static final String SCHEMA = "schema";
    private static final String BREADCRUMBS = "e2e_breadcrumbs";
    private static final String CANCEL_URL = "cancelUrl";
    /**
     * Serves both as the cache key for the data bean across requests and as the request attribute
     * name for the page.
     */
    private static final String SQL_DB_CONNECT_DATA = "sqlDBConnectData";

    /** This method prepares the parameter map read by WebappSqlDBTrgtHandler. */
    public static Object prepareSqlDbConnectObject( String connectionString, String schema, String sqlStatement, String cancelUrl)
    {
        // The keys must match those read back in getFindDBTargetBean; breadcrumbs start as an
        // empty Vector rather than null.
        HashMap map = new HashMap();
        map.put(CONN_STRING, connectionString );
        map.put(SCHEMA, schema);
        map.put(STATEMENT, sqlStatement);
        map.put(BREADCRUMBS, new Vector());
        map.put(CANCEL_URL, cancelUrl);

        return map;
    }

    /** This method extracts information needed to initialize the WebappFindDBTargetData object. */
    private WebappFindDBTargetData getFindDBTargetBean(PageInfo pageInfo) throws SQLException , ServletException
    {
        WebappFindDBTargetData dbTrgtData = null;
        HashMap map = null;
        // An inter-page message, when it is a HashMap, takes precedence over the cached map.
        Object obj = WebappUtil.getInterPageMessage(pageInfo, true);
        if(obj != null && obj instanceof HashMap)
        {
                map = (HashMap)obj;
        }
        else
        {
            map = (HashMap)CacheHelper.getCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), SQL_PARAMS_CACHE_KEY);
            // Cleaning right after reading means the cached map is used only once; later requests
            // without a message fall through to the cached data bean.
            CacheHelper.cleanCache(pageInfo.getServletContext(), pageInfo.getServletRequest(), SQL_PARAMS_CACHE_KEY);
        }

        if( map != null)
        {
            String dbConnStr = (String) map.get(CONN_STRING);
            String sqlStmt = (String) map.get(STATEMENT);
            String schemaName = (String) map.get(SCHEMA);
            Vector breadcrumbs = (Vector) map.get(BREADCRUMBS);
            String cancelUrl = (String) map.get(CANCEL_URL);
            dbTrgtData = new WebappFindDBTargetData(pageInfo, dbConnStr, schemaName, sqlStmt, breadcrumbs, cancelUrl);
            // Caching the bean lets paging, sorting and select requests, which carry no new map,
            // work on the same table state.
            WebappUtil.setCachedObject(pageInfo, SQL_DB_CONNECT_DATA, dbTrgtData);
            return dbTrgtData;
        }
        else
        {   // life span of SQL_DB_CONNECT_DATA started from the HashMap above
            // keep the dbTrgtData alive across pages
            return (WebappFindDBTargetData) WebappUtil.getCachedObject(pageInfo,SQL_DB_CONNECT_DATA);
        }
    }

    protected PageForward handleEvent(PageInfo pageInfo)
                                     throws ServletException, IOException
    {
        HttpServletRequest srvltRqst = pageInfo.getServletRequest();
        Map queryParams = pageInfo.getQueryParams();

        WebappFindDBTargetData dbTrgtData  = null;
        try
        {
          dbTrgtData = getFindDBTargetBean(pageInfo);
        }
        catch(SQLException ex)
        {
          throw new ServletException(ex.toString());
        }
        if (dbTrgtData == null)
        {
          throw new ServletException("Database target selection data is not available");
        }
        srvltRqst.setAttribute(WebappSqlDBTrgtHandler.SQL_DB_CONNECT_DATA, dbTrgtData);

        String sqlStmt = dbTrgtData.getDrillSqlStmt();
        String schemaName = dbTrgtData.getSchemaName();
        Vector breadcrumbs = dbTrgtData.getBreadcrumbs();

        // getNavigatorPath reads this attribute before trying to rebuild the data itself.
        srvltRqst.setAttribute(BREADCRUMBS, breadcrumbs);

        // The link takes its name from pageInfo's file name at this point, which is before
        // setFileName is called below.
        Link cancelLink = getSelectDBLink(pageInfo);
        HashMap fwdQueryParams = new HashMap();
        fwdQueryParams.put("sqlText", sqlStmt );
        addForwardBreadcrumbs( fwdQueryParams, breadcrumbs, cancelLink);

        // Only the cache key goes into the forward URL's parameters; the SQL text and breadcrumbs
        // travel through the cache under it.
        String key = "sqlCacheKey";
        WebappUtil.setCachedObject(pageInfo, key, fwdQueryParams);

        // These entries become the query parameters of the URL built in getForward.
        HashMap props = new HashMap();
        props.put("sqlKey", key);
        props.put("cancelURL",  cancelLink.getDestination());
        props.put("dbUser", schemaName);

        //set default PageLevelError Info
        WebappPageLevelError pageLevelError = new WebappPageLevelError();
        // A default, empty error object; a search past the row limit or a blank schema replaces
        // it.
        srvltRqst.setAttribute("pageLevelError", pageLevelError);

        String newPage = "webapp/webappFindDBTarget";
        WebappHelpTopics.setHelpTopic( pageInfo, newPage );
        // The page file is set before dispatch, so every event that returns null re-renders this
        // page with the attributes above.
        pageInfo.setFileName( newPage );
        String event = srvltRqst.getParameter("event");

        if ("goto".equals(event))
        {
            String navValue = srvltRqst.getParameter("value");
            GenDataObjectList tableData = (GenDataObjectList)dbTrgtData.getDbTrgtTableData();
            // "all" fails parseInt and leaves nav at 0, so it is caught by the string check that
            // follows.
            int nav=0;
            try
            {
            nav = Integer.parseInt(navValue);
            }
            catch(NumberFormatException e){} //ignore

            // "all" shows every row from the start; a positive n starts at row n-1, e.g. value
            // "11" sets start 10 in piecemeal mode; zero, negative or unparseable values leave the
            // table unchanged.
            if("all".equals(navValue))
            {
                tableData.setStart(0);
                tableData.setShowAll(true);
            }
            else if (nav > 0)
            {
                tableData.setStart(nav-1);
                tableData.setPieceMeal(true);
            }
            return null;
        }
        else if ("doSearch".equals(event))
        {
            String srchStr = srvltRqst.getParameter("srchFld");
            try
            {
                dbTrgtData.getAllDBsByName(pageInfo,srchStr);
                // At 2000 or more matches an error message is added, but the search results are
                // still kept and shown.
                if (dbTrgtData.getNumDatabases() >= 2000)
                {
                    String errMsg = SearchUtil.getMaxRowsExceededMsg( pageInfo.getServletContext(),
                                                                pageInfo.getServletRequest(),
                                                                null );
                    srvltRqst.setAttribute("pageLevelError", new WebappPageLevelError("error", errMsg));
                }

            }
            catch(SQLException ex)
            {
                throw new ServletException(ex.toString());
            }
            return null;
        }
        else if ("cancel".equals(event))
        {
            // Returns to the cancel URL supplied in the original parameter map.
            String cancelUrl = dbTrgtData.getCancelUrl();
            return new PageForward(cancelUrl, true);
        }
        else if ("select".equals(event))
        {
            // get user selected schema before checking for selected database
            String schemaInput = srvltRqst.getParameter("schemaInput");
            // A non-blank schema input overrides the stored schema; a blank one keeps the earlier
            // name, and if both are blank the page is redisplayed with INVALID_SCHEMA.
            if( schemaInput != null && schemaInput.trim().length()!= 0)
            {
              dbTrgtData.setSchemaName( schemaInput);
            }
            schemaName = dbTrgtData.getSchemaName();
            if(schemaName == null || schemaName.trim().length()==0)
            {
                srvltRqst.setAttribute("pageLevelError",new WebappPageLevelError("error",WebappStr.getMessage( pageInfo,
                                                                          "INVALID_SCHEMA")));
                return null;
            }

            // Row field keys combine table id, column and row index, e.g. selected "3" reads
            // "dbTrgtTableId:trgtname:3"; with no selection the page is simply redisplayed.
            String selectedStepIndex = (String)queryParams.get("dbTrgtTableId:selected");
            if (selectedStepIndex != null)
            {
                int idx = Integer.parseInt(selectedStepIndex);
                String databaseName = (String)queryParams.get("dbTrgtTableId:trgtname:"+idx);
                String dbType = (String)queryParams.get("dbTrgtTableId:dbtype:"+idx);

                PageForward pgFwd = getForward(srvltRqst, props, databaseName, dbType);
                return pgFwd;
            }
            return  null;
        }
        else if ("sort".equals(event)) {
            String sortColIndxStr = (String)queryParams.get("value");
            String sortOrderStr   = (String)queryParams.get("state");

            int sortColIndx = 0;
            boolean sortOrder = false;

            try {
                // An unparseable column index falls back to column 0.
                sortColIndx = Integer.parseInt(sortColIndxStr);
            }
            catch (RuntimeException e) {
                sortColIndx = 0;
            }

            sortOrder = ((sortOrderStr != null) && (sortOrderStr.equals("ascending"))) ? true : false;

            // The flag passed is the negation of sortOrder: state "ascending" passes false, any
            // other or missing state passes true.
            dbTrgtData.sortData(sortColIndx , ! sortOrder);
            return null;
        }
        // An absent or unrecognised event renders the page with the data loaded above.
        return null;
    }

    private PageForward getForward(HttpServletRequest srvltRqst, HashMap props, String databaseName, String dbType)
    {

        // props already holds sqlKey, cancelURL and dbUser from handleEvent; target, type and
        // event are added here.
        props.put("target", databaseName);
        props.put("type", dbType);
        String utlStr = "";
        String eventType = "";

        // rac_database forwards to the RAC URL with event "doLoad", oracle_database to the
        // context-prefixed SQL detail URL with "redirect"; any other type leaves both URL and
        // event as empty strings.
        if (dbType.equals("rac_database"))
        {
            utlStr= RAC_DETAILS_URL;
            eventType = "doLoad";
        }
        else if (dbType.equals("oracle_database"))
        {
            utlStr= srvltRqst.getContextPath()+SQL_DETAILS_URL;
            eventType = "redirect";
        }

        props.put("event", eventType);
        String url = URLUtil.getURL(utlStr,
                                    props, null, true);
        return new PageForward(url, true);
    }

    // This method is adding breadcrumbs used in "select target page" to be passed
    // back to next page. One more breadcrumb is added for the current page (i.e FindDBTarget)
    // to properly display current page name in navigator and wizard.
    private void addForwardBreadcrumbs( HashMap fwdQueryParams, Vector breadcrumbs, Link findDBLink)
    {
        // urlCount counts only crumbs with both text and destination, so numbering stays
        // contiguous: three crumbs with the second lacking text give url1 and url2 from crumbs one
        // and three, then url3 for this page and urlnum "3".
        int urlCount = 0;
        int urlNum = breadcrumbs.size();
        // add real beadcrumbs
        for( int i=0; i< urlNum; i++)
        {
             Link link = (Link) breadcrumbs.elementAt(i);
             String destination = link.getDestination();
             String text = link.getText();
             if( text != null && destination != null)
             {
             urlCount++;
             fwdQueryParams.put("url"+urlCount, link.getDestination () );
             fwdQueryParams.put("urlname"+urlCount, link.getText());
             }
        }

        // add findDBtarget crumb
        urlCount++;
        fwdQueryParams.put("url"+urlCount, findDBLink.getDestination () );
        fwdQueryParams.put("urlname"+urlCount, findDBLink.getText());

        // urlnum is at least 1, because the page's own crumb is always appended.
        fwdQueryParams.put("urlnum",Integer.toString(urlCount));
    }

    /**
     *  This method overrides PageHandler getNavigatorPath to send new breadcrumbs to
     *  select target page. This will create a new navigator path by adding an
     *  additional Link for the current page.
     */
    public Link[] getNavigatorPath(PageInfo pageInfo)
    {
      HttpServletRequest request = pageInfo.getServletRequest();

      //Find the vector of "parent" breadcrumbs
      Vector vect = (Vector) request.getAttribute(WebappSqlDBTrgtHandler.BREADCRUMBS);

      // handle the case if getNavigatorPath() is triggered before bread crumbs are initialized.
      // In this case the breadcrumbs may not be set.
      if( vect == null)
      {
        try
        {
            // This may build and cache a new bean and, as a side effect, consume the cached
            // parameter map.
            WebappFindDBTargetData dbTrgtData = getFindDBTargetBean(pageInfo);
            if( dbTrgtData != null)
            {
                vect = dbTrgtData.getBreadcrumbs();
            }
        }
        catch(SQLException ex)
        {
            s_log.error("Exception after calling getFindDBTargetBean", ex);
        }
        catch(ServletException se)
        {
            s_log.error("Exception after callning getFindDBTargetBean", se);
        }
      }
      if( vect == null)
          return null;

      // copyInto fills the first vect.size() slots in order, leaving the last slot for this page's
      // link.
      int numBreadcrumbs = vect.size() + 1; // one more for current page
      Link[] path = new Link[numBreadcrumbs];
      vect.copyInto(path);
      // add a new breadcrumb for current page (Select target page)
      Link cancelLink = getSelectDBLink(pageInfo);
      path[numBreadcrumbs-1]=cancelLink;
    return path;
  }

//This method creates a Link object for the current page.
private Link getSelectDBLink(PageInfo pageInfo)
{
   // The link name is the page's current file name, and HomeUtil derives the destination from it.
   String linkName = pageInfo.getFileName();
   String linkText = WebappStr.getMessage( pageInfo, "DATABASE_TARGET" );

   Link curLink = new Link();
   curLink.setName(linkName);
   curLink.setText(linkText);
   curLink.setDestination(HomeUtil.getPageLink(linkName, pageInfo));
   return curLink;
}
}
