/*
 * Builds the state for an end-user URL performance page from page parameters, a target and a time
 * context, and exposes it through getters for the page renderer. The constructor reads and
 * normalizes query parameters, prepares navigation links, optionally runs a database rollup
 * procedure, reads the count of unprocessed hits, loads application subsystems, and builds a main
 * table and a watchlist table. The two static helpers each open a connection, run one PL/SQL block
 * with positional binds, read the out parameters and close everything in finally. Any failure in
 * the constructor becomes a localized message stored on the request instead of being thrown. After
 * construction, setViewByAxisMetricsLink must be called before getIsUrlSelected, since only it
 * assigns the selected axis key.
 */
package oracle.sysman.eml.webapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.eum.ctrl.AnalyzeLinksController;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class provides data to the URL performance page for End User Management.
 * It contains information to display time scope and axis for viewing the 
 * performance data.
 *
 */

public class WebappURLPerfData implements WebappConstants
{
    // This is the static string to debug msgs.
    private static final Log4jLogger s_log = Log4jLogger.getInstance(WebappURLPerfData.class);
    /**
     * Logger used by both stored-procedure helpers for debug timing and error output.
     */
    private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

    // SP
    private static final String GET_NUM_UNPROCESSED_HITS =
        "BEGIN " + " emd_mntr_user.getNumUnprocessedHits(?, ?, ?);" + "END;";
    /**
     * Four binds: webapp name and type as inputs, then an integer error code and a varchar error
     * message as outputs, read back in runBootstrapRollup.
     */
    private static final String RUN_BOOTSTRAP_ROLLUP =
        "BEGIN " + " emd_rt_rollup.bootstrap_rollup(?, ?, ?, ?);" + "END;";

    // The cabo list of viewBy choiec objects.
    private GenDataObjectList viewByChoiceList;
    /**
     * Drop-down entries for the application filter: "ALL" first, one per subsystem, then "OTHER"
     * when at least one subsystem exists; filled by prepareSubsystemInfo.
     */
    private GenDataObjectList appSubsystemsList;
    /**
     * Subsystem key to display name, handed to the main URL table; the placeholder keys "ALL",
     * "OTHER" and a single space all map to "Not mapped".
     */
    private Map<String, String> appSubsystemsMap;
    
    // data
    private String target;
    private String type;
    /**
     * True when FormsappUtil classifies the target as forms-based; switches the watchlist texts
     * and the URL axis label, and makes getIsUrlSelected return false.
     */
    private boolean isFormType;
    private String ctxType;
    /**
     * Holds "true" only for the byDay time context; otherwise it stays null because nothing else
     * assigns it.
     */
    private String renderAnalyze;
    private String analyzeLink;
    private String endUserResponseLink;
    private String viewOC4JPerfLink;
    private String urlMetricsLink;
    private String domainMetricsLink;
    private String regionMetricsLink;
    private String ipMetricsLink;
    private String webserverMetricsLink;
    private String viewByAxisMetricsLink;
    /**
     * Axis currently selected, set only by setViewByAxisMetricsLink; null until that call.
     */
    private String selectedKey;
    /**
     * Application filter value, "ALL" when the viewByApplication parameter is absent.
     */
    private String selectedApp;
    private Integer numUnprocessedHits;
    private String showUnprocessedHits;
    /**
     * String flag for the page; becomes "true" when the bootstrap rollup throws, with
     * bootstrapErrorMsg holding the exception text.
     */
    private String bootstrapErrorOccured;
    private String bootstrapErrorMsg;
    private String watchlistHeader;
    private String watchlistDesc;
    // URL Table
    private WebappEndUserUrlTable endUserUrlTable;
    private WebappEndUserUrlTable watchListUrlTable;

    /**
     * Fallback for minHits when the parameter is absent or not a number.
     */
    private static final int DEFAULT_MIN_HITS = 10;


    /**
     * This constructor is responsible for generating the table data.
     * Errors are reported through the request attributes.
     */
    public WebappURLPerfData(PageInfo pageInfo,
                             Webapp webapp,
                             WebappTimeContext timeContext,
                             boolean refresh)
    {
        // Everything below runs in one try, so any exception, including failures from the database
        // helpers or table construction, leaves the object partly filled and is reported through
        // the request rather than propagated.
        try {

            // Get parameters passed to the page
            Map pageProperties = pageInfo.getProperties();

            // Get the target information
            target = (String) pageProperties.get("target");
            type = (String) pageProperties.get("type");
            // Must come after target and type are read, since the forms check takes both.
            isFormType = FormsappUtil.isFormsEUM(pageInfo.getServletRequest(), target, type);
            ctxType = (String) pageProperties.get("ctxType");
            
            if(isFormType){
              watchlistHeader = FormsappStr.getMessage(pageInfo, "FORMS_ACTIONS_WATCHLIST");
              watchlistDesc = FormsappStr.getMessage(pageInfo, "FORMS_ACTIONS_WATCHLIST_DESC");
            }else{
              watchlistHeader = WebappStr.getMessage(pageInfo, "URL_WATCHLIST");
              watchlistDesc = WebappStr.getMessage(pageInfo, "URL_WATCHLIST_DESC");
            }
            
            //viewBy and minHits 
            Map properties = pageInfo.getQueryParams();
        
            // get the current value of detailBy
            String timeBy = (String) properties.get("detailBy");
            // "$ALL$" is the detail value used when the page is opened without a detailBy
            // parameter; it is passed to both tables.
            if( timeBy == null )
                timeBy = "$ALL$";
            
            // get the eumMinHits from query param.
            String eumMinHitsProp = (String) properties.get("eumMinHitsPost");
            // A posted value under eumMinHitsPost wins and is copied into the query map under
            // eumMinHits, so later reads of the map see it under the regular key; otherwise the
            // regular key is read.
            if( eumMinHitsProp != null ) {
                properties.put("eumMinHits", eumMinHitsProp);
                properties.remove("eumMinHitsPost");
            } else {
                eumMinHitsProp = (String) properties.get("eumMinHits");
            }
            // Absent parameter gives 0, a parsable value is raised to at least 1, and text that
            // fails to parse gives 0. For example "0" and "-5" both become 1, "25" stays 25, and
            // "abc" becomes 0.
            int eumMinHits = 0;
            try {
                if( eumMinHitsProp != null )
                    eumMinHits = Math.max( Integer.parseInt(eumMinHitsProp), 1);
            } catch (NumberFormatException nfe) {
                eumMinHits = 0;
            }

            // get minHits from query param.
            String minHitsProp = (String) properties.get("minHitsPost");
            // Same post-over-regular rule as eumMinHits, but keyed on minHits and falling back to
            // DEFAULT_MIN_HITS for missing or unparsable text.
            if( minHitsProp != null ) {
                properties.put("minHits", minHitsProp);
                properties.remove("minHitsPost");
            } else {
                minHitsProp = (String) properties.get("minHits");
            }
            int minHits = DEFAULT_MIN_HITS;
            try {
                if( minHitsProp != null ) {
                    minHits = Integer.parseInt( minHitsProp);
                }
            } catch (NumberFormatException nfe) {
                minHits = DEFAULT_MIN_HITS;
            }
            // get the current value viewByAxis
             
            String eumViewByAxis = (String)properties.get("viewByAxis");
            // Renames the posted axis key to viewBy inside the query map.
            if(eumViewByAxis != null){
                properties.put("viewBy", eumViewByAxis);
                properties.remove("viewByAxis");
            }
            
            // Same renaming for the application filter; when absent, "ALL" matches the value of
            // the first entry built by prepareSubsystemInfo.
            String eumViewByApplication = (String)properties.get("viewByApplication");
            if(eumViewByApplication != null){
                properties.put("viewByApp", eumViewByApplication);
                properties.remove("viewByApplication");
            }           
            else eumViewByApplication = "ALL";
             
            selectedApp = eumViewByApplication;
            
            // Prepare (button) links: Analyze links, Performance Metrics links, Metrics links
            prepareAnalyzeLink(pageInfo, timeContext);
            // Receives the raw eumMinHits text, not the clamped number, so the links carry exactly
            // what was posted or passed.
            preparePerformanceMetricsLinks(pageInfo, webapp, eumMinHitsProp, timeContext);
            
            // Get event parameter - it could be "processNow" that needs action before you run query
            bootstrapErrorOccured = "false";
            // The rollup flag starts as "false" on every construction; only a failed processNow
            // event flips it.
            String theEvent = (String) properties.get("event");
            // Bootstrap failures are caught here so the page still shows its tables with an error
            // flag; an exception from the hit count below is not caught locally and aborts the
            // rest of the constructor.
            if ( theEvent != null && theEvent.equals("processNow") ) {
                try {
                    runBootstrapRollup(pageInfo, webapp);
                } catch (ServletException se) {
                    bootstrapErrorOccured = "true";
                    bootstrapErrorMsg = se.toString();
                }
            }
            // Called after the optional rollup, so the count is queried only once any rollup call
            // has returned.
            numUnprocessedHits = retrieveNumUnprocessedHits(pageInfo, webapp);
            String time = timeContext.getSelectedContext();
            // Only the byDay context shows the unprocessed-hit count, matching the renderAnalyze
            // rule.
            showUnprocessedHits = time.equals("byDay")?"true":"false";
           
            // Must run before the main table is built, because appSubsystemsMap is handed to it.
            prepareSubsystemInfo(pageInfo, webapp);
            // Create table here
            endUserUrlTable = new WebappEndUserUrlTable(pageInfo, webapp, 
                                                        timeBy, timeContext, eumMinHits, false,eumViewByApplication,appSubsystemsMap);

            // The watchlist table gets the watchlist flag true, an empty application filter and no
            // subsystem map, unlike the main table.
            watchListUrlTable = new WebappEndUserUrlTable(pageInfo, webapp, 
                                                          timeBy, timeContext, eumMinHits, true,"",null);
            // Prepare viewBychoice list for DROP Down box.
            prepareViewByChoiceList(pageInfo);
            
        } catch(Exception e) {

            // With an exception message the text embeds it via ERR_LOADING_ENDUSERURLS; without
            // one the generic ERR_LOADING_EUMDATA text is used.
            String errorMsg;
            if ( e != null && e.getMessage() != null )
                errorMsg =
                    WebappStr.getMessage(pageInfo,
                                         "ERR_LOADING_ENDUSERURLS",
                                         new Object[] {e.getMessage()});
            else
                errorMsg =
                    WebappStr.getMessage(pageInfo,
                                         "ERR_LOADING_EUMDATA");

            // The page reads these two request attributes to display the error.
            pageInfo.getServletRequest().setAttribute("showMessage","showError");
            pageInfo.getServletRequest().setAttribute("message",errorMsg);
        }
    }

    // Makes URL for Analyze link
    private void prepareAnalyzeLink(PageInfo pageInfo,
                                    WebappTimeContext timeContext)
    {
        ServletContext ctx = pageInfo.getServletContext();
        // The link is built from the servlet context for the current target and type in every time
        // context; only whether it is rendered depends on byDay.
        analyzeLink = AnalyzeLinksController.getAnalyzeLink(ctx, target, type);

        String time = timeContext.getSelectedContext();
        if(time.equals("byDay")){
            renderAnalyze = "true";
        }
    }

    // Makes URL for Performance Metrics link
    private void preparePerformanceMetricsLinks(PageInfo pageInfo,
                                                Webapp webapp,
                                                String eumMinHitsProp,
                                                WebappTimeContext timeContext)
    {
        // Fill destination - URL query Performance Page
        HttpServletRequest req = pageInfo.getServletRequest();
        // One Hashtable is reused for all five links; each put of objType overwrites the previous
        // one, so the four userPerfBy links differ only in that entry. Hashtable rejects null
        // values, which is why filterMinHits is added only when present.
        Hashtable params = new Hashtable();
        // Name and type come from the webapp object, not from the target and type page parameters.
        params.put("target", webapp.getName());
        params.put("type", webapp.getType());
        params.put("ctxType", "Web Applications");
        params.put("metric", "latency");
        params.put("pageType",timeContext.getSelectedContext());
        params.put("noUseCache", "noUseCache");
        params.put("objType", "byUrl");
        if( eumMinHitsProp != null )
            params.put("filterMinHits", eumMinHitsProp);
        // Path is context path plus servlet path plus the page name, e.g. "/ctx" + "/svlt" +
        // "/monitoring/userPerfBy".
        String path = req.getContextPath() + req.getServletPath() + "/" + "monitoring/userPerfBy";
        urlMetricsLink = PageUtil.getDestination (path,params,null);
        // URL query Domain Performance Page
        params.put("objType", "byDom");
        domainMetricsLink = PageUtil.getDestination(path,params,null);
        // URL query Region Performance Page
        params.put("objType", "byReg");
        regionMetricsLink = PageUtil.getDestination(path,params,null);
        // URL query IP address Performance Page
        params.put("objType", "byIp");
        ipMetricsLink = PageUtil.getDestination(path,params,null);

        // URL query Webserver Performance Page
        params.remove("objType");
        // The webserver page uses its own path, and objType was removed just before, so its query
        // omits that entry.
        String wsPagePath = req.getContextPath() + req.getServletPath() + "/" + "monitoring/userPerfWebserver";
        webserverMetricsLink = PageUtil.getDestination(wsPagePath,params,null);
    }

    /**
     * Runs the bootstrap rollup procedure for the webapp and throws ServletException with a
     * localized INTERNAL_ERR_MSG text when the procedure returns a non-zero code or the call
     * raises SQLException.
     */
    private static void runBootstrapRollup(PageInfo pageInfo, Webapp webapp) throws ServletException 
    {
        ResultSet data = null;
        OracleConnection conn = null;
        OracleCallableStatement cStmt = null;
        
        try {

            // After the four binds below, iBind ends at 4, the position of the message out
            // parameter; the reads after execute walk back down from there.
            int iBind = 1;
    
            // provide a connection to work against
            conn = HomeUtil.getConnection(pageInfo);
    
            // provide an executeable statement
            cStmt = (OracleCallableStatement)
                conn.prepareCall(RUN_BOOTSTRAP_ROLLUP);

            // bind and define output params
            cStmt.clearParameters();
            cStmt.setString(iBind++, webapp.getName());
            cStmt.setString(iBind++, webapp.getType());
            // Position 3 is the integer error code; position 4 on the next line is the error
            // message text.
            cStmt.registerOutParameter(iBind++, Types.INTEGER);
            cStmt.registerOutParameter(iBind, Types.VARCHAR);
    
            // Timing is captured only when debug logging is on; elapsed milliseconds are divided
            // by 1000, so 1500 ms logs as 1.5 seconds.
            Date dateStart = null;
            if (m_log.isDebugEnabled()) {
                dateStart = new Date( System.currentTimeMillis() );
                m_log.debug("==================================");
                m_log.debug("PL/SQL stmt RUN_BOOTSTRAP_ROLLUP:" +
                            RUN_BOOTSTRAP_ROLLUP);
            }

            // execute the statement to get the result set
            cStmt.execute();

            if (m_log.isDebugEnabled()) {
                Date dateEnd = new Date( System.currentTimeMillis() );
                float iElapsed = ( dateEnd.getTime() - dateStart.getTime() ) / 1000.0f;
                m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
                m_log.debug("==================================");
            }

            //Take a look at stored procedure results
            String errMsg = cStmt.getString(iBind--); //4-th parameter
            int errCode = cStmt.getInt(iBind--); //3-rd parameter
            // Zero means success; any other code is logged and turned into a ServletException
            // carrying both the code and the message.
            if(errCode != 0){
                errMsg =
                    "Error while running PL/SQL(RUN_BOOTSTRAP_ROLLUP). " +
                    "Error code: " + errCode +
                    " Error msg: " + errMsg;
                m_log.error(errMsg);
                throw new ServletException(WebappStr.getMessage(pageInfo,
                                                            "INTERNAL_ERR_MSG",
                                                            new Object[] {errMsg}));
            }
            else{
                if (m_log.isDebugEnabled())
                    m_log.debug("No error code from DB API.");
            }            
        } catch (SQLException sqlex) { 
            // SQL failures are wrapped in ServletException so callers handle one exception type
            // for both failure paths.
            String msg = "SQLException message: " + sqlex.getMessage();
            m_log.error("SQLException", sqlex); 
            throw new ServletException(WebappStr.getMessage(pageInfo,
                                                            "INTERNAL_ERR_MSG",
                                                            new Object[] {msg}));
        } finally {
            // Runs on success and on both failure paths, closing the statement and connection.
            JDBCUtil.close(conn, cStmt, data);
        }
    }
    
    // Retrieve data from un-processed hits stored procedure
    private static Integer retrieveNumUnprocessedHits(PageInfo pageInfo,
                                                      Webapp webapp)
      throws ServletException
    {
        ResultSet data = null;
        OracleConnection conn = null;
        OracleCallableStatement cStmt = null;
        // Stays null if execution fails, but in that case the method throws instead of returning.
        Integer hits = null;
        
        try {

          int iBind = 1;
  
          // provide a connection to work against
          conn = HomeUtil.getConnection(pageInfo);
  
          // provide an executeable statement
          cStmt =
              (OracleCallableStatement)conn.prepareCall(GET_NUM_UNPROCESSED_HITS);

          // bind and define output params
          cStmt.clearParameters();
          cStmt.setString(iBind++, webapp.getName());
          cStmt.setString(iBind++, webapp.getType());
          // Three binds here: name and type in, then the count out at position 3.
          cStmt.registerOutParameter(iBind, Types.INTEGER);
          
          Date dateStart = null;
          if (m_log.isDebugEnabled()) {
              dateStart = new Date( System.currentTimeMillis() );
              m_log.debug("==================================");
              m_log.debug("PL/SQL stmt GET_NUM_UNPROCESSED_HITS:" +
                          GET_NUM_UNPROCESSED_HITS);
          }

          // execute the statement to get the result set
          cStmt.execute();

          if (m_log.isDebugEnabled()) {
              Date dateEnd = new Date( System.currentTimeMillis() );
              float iElapsed = ( dateEnd.getTime() - dateStart.getTime() ) / 1000.0f;
              m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
              m_log.debug("==================================");
          }

          // getInt returns 0 when the out value is SQL NULL, so a null count from the procedure
          // shows as 0.
          hits = new Integer ( cStmt.getInt(iBind) );
        } catch (SQLException sqlex) { 
            String msg = "SQLException message: " + sqlex.getMessage();
            m_log.error("SQLException", sqlex); 
            throw new ServletException(WebappStr.getMessage(pageInfo,
                                                            "INTERNAL_ERR_MSG",
                                                            new Object[] {msg}));
        } finally {
            JDBCUtil.close(conn, cStmt, data);
        }
        
        return hits;
    }
    
    public String getTarget()      { return target;   }
    public String getType()        { return type;     }
    public String getCtxType()     { return ctxType;  }
    /**
     * Null unless the time context is byDay.
     */
    public String getRenderAnalyze() {return renderAnalyze; }
    public String getAnalyzeLink() { return analyzeLink;}
    public String getEndUserResponseLink() { return endUserResponseLink;}
    private String getUrlMetricsLink() { return urlMetricsLink;}
    private String getDomainMetricsLink() { return domainMetricsLink;}
    private String getRegionMetricsLink() { return regionMetricsLink;}
    private String getIpMetricsLink() { return ipMetricsLink;}
    private String getWebserverMetricsLink() { return webserverMetricsLink;}
    public String getViewOC4JPerfLink() { return viewOC4JPerfLink;}
    /**
     * Null if construction failed before the count was read.
     */
    public Integer getNumUnprocessedHits() {return numUnprocessedHits;}
    public String getShowUnprocessedHits() {return showUnprocessedHits;}
    public String getBootstrapErrorOccured() {return bootstrapErrorOccured;}
    public String getBootstrapErrorMsg() {return bootstrapErrorMsg;}
    public WebappEndUserUrlTable getEndUserUrlTable() { return endUserUrlTable; }
    public WebappEndUserUrlTable getWatchListUrlTable() { return watchListUrlTable; }

    public String getViewByAxisMetricsLink() { return viewByAxisMetricsLink;}    
    /**
     * Maps the axis to one of the links prepared in the constructor and records it as the selected
     * key. A null axis selects the URL link and key "url". An unrecognized non-null axis still
     * becomes selectedKey, while viewByAxisMetricsLink keeps its previous value.
     */
    public void setViewByAxisMetricsLink(String event, String viewAxis)
    {
        if(viewAxis != null){
            selectedKey = viewAxis;
            if( viewAxis.equals("url") )
                viewByAxisMetricsLink = getUrlMetricsLink();
            else if( viewAxis.equals("domain") )
                viewByAxisMetricsLink = getDomainMetricsLink();
            else if( viewAxis.equals("region") )
                viewByAxisMetricsLink = getRegionMetricsLink();
            else if( viewAxis.equals("visitor") )
                viewByAxisMetricsLink = getIpMetricsLink();
            else if( viewAxis.equals("webcache") )
                viewByAxisMetricsLink = getWebserverMetricsLink();
        }
        else {
            viewByAxisMetricsLink = getUrlMetricsLink();
            selectedKey = "url";
        }
    }

    // This  method creates the viewBy  list for Drop-down.
      private void prepareViewByChoiceList(PageInfo pageInfo)
      {
           // Create array of string that indicate different caategories.
           ArrayList axisList = new ArrayList();
           // These five values are the axis names that setViewByAxisMetricsLink recognizes, so
           // each drop-down choice maps straight to a prepared link.
           axisList.add("url");
           axisList.add("domain");
           axisList.add("region");
           axisList.add("visitor");
           axisList.add("webcache");

           // We will populate this list.
           viewByChoiceList = new GenDataObjectList();

           for( int i =0;i < axisList.size(); i++){
               DictionaryData data = new DictionaryData();
               String viewByAxis = (String) axisList.get(i);        
               // Set text to the appropriate global string
                      
              if( viewByAxis.equals("url") ){
                 // Forms targets show FORM_URL as the url axis label; every other axis has one
                 // fixed label.
                 if(isFormType)
                   data.put("text", WebappStr.getMessage(pageInfo, "FORM_URL"));
                 else
                   data.put("text", WebappStr.getMessage(pageInfo, "URL"));
              }
              if( viewByAxis.equals("webcache"))
                  data.put("text", WebappStr.getMessage(pageInfo, "WEBSERVER"));
              if( viewByAxis.equals("region"))
                  data.put("text", WebappStr.getMessage(pageInfo, "REGION"));
              if( viewByAxis.equals("domain"))
                  data.put("text", WebappStr.getMessage(pageInfo, "DOMAIN"));
              if( viewByAxis.equals("visitor"))
                  data.put("text", WebappStr.getMessage(pageInfo, "VISITOR"));

              // The stored value is the axis key itself, while text holds the localized label.
              data.put("value", axisList.get(i));
              viewByChoiceList.addItem(data);
          }
      }

    /**
     * Fetches the webapp's subsystem rows, each a String array with the key at index 0 and the
     * display name at index 1, and fills both the drop-down list and the lookup map. For example,
     * two rows give four list entries (ALL, both rows, OTHER) and five map keys (ALL, both keys,
     * OTHER, " "). A duplicated key appears twice in the list but once in the map, with the later
     * name.
     */
    private void prepareSubsystemInfo(PageInfo pageInfo, Webapp webapp)
    throws ServletException
    {
        this.appSubsystemsList = new GenDataObjectList();
        this.appSubsystemsMap = new HashMap<String, String>();
 
        ArrayList appSubsystems = webapp.getAppSubsystemInfo(pageInfo);
        Iterator it = appSubsystems.iterator();
        // The leading "ALL" entry is added even when the webapp has no subsystems.
        DictionaryData data = new DictionaryData();
        data.put("text",WebappStr.getMessage(pageInfo, "All"));
        data.put("value","ALL");
        appSubsystemsList.addItem(data);
        appSubsystemsMap.put("ALL", "Not mapped");
        while(it.hasNext()){
            data = new DictionaryData();
            String[] item = (String[]) it.next();
            String key = item[0];
            data.put("value", key);
            String value = item[1];
            data.put("text", value);
            appSubsystemsList.addItem(data);
            this.appSubsystemsMap.put(key, value);
        }
        // "OTHER" is offered only when at least one subsystem exists.
        if(appSubsystems.size() > 0){
            data = new DictionaryData();
            data.put("text",WebappStr.getMessage(pageInfo, "OTHER"));
            data.put("value","OTHER");
            appSubsystemsList.addItem(data);
            this.appSubsystemsMap.put("OTHER", "Not mapped");
        }
        // A single-space key is mapped as well, though it is never offered in the drop-down.
        this.appSubsystemsMap.put(" ", "Not mapped");
    }
    
    public DataObjectList getViewByChoiceList() { return viewByChoiceList; }
    public String getSelectedPropertyKey() { return selectedKey; }    
    /**
     * Dereferences selectedKey, so setViewByAxisMetricsLink must have been called first; true only
     * for the url axis on non-forms targets.
     */
    public boolean getIsUrlSelected() {
        if( selectedKey.equals("url") && !isFormType )
            return true;
        else
            return false;
    }    
    public boolean getIsFormType(){ return isFormType;}
    public String getWatchlistHeader(){ return watchlistHeader;}
    public String getWatchlistDesc(){ return watchlistDesc;}
    public GenDataObjectList getAppSubsystemsList(){ return appSubsystemsList;}
    public String getSelectedApp(){ return selectedApp; }
}
