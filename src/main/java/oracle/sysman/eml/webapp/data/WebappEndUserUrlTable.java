/*
 * Builds the data for a page's end-user response-time table of a web application, or of its watch
 * list, together with its status flags, links and stacked response-time bars. The constructor
 * builds the navigation links and restores per-session sort settings from CacheHelper.
 * prepareUrlTableData then fetches the entries from Webapp, puts one DictionaryData per entry into
 * a GenDataObjectList, builds a StackedCigar whose bars are attached to the rows, and sorts the
 * list. Failures and empty results set status strings and a message instead, which the page reads
 * through the getters. pageSettings is shared state: the sort helpers read the request or the
 * cached values and write their choice back, so the settings must be loaded before the table is
 * built and saved after it.
 */
package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.sysman.emSDK.chart.ChartColorTable;
import oracle.sysman.emSDK.chart.ChartLegendEntry;
import oracle.sysman.emSDK.chart.EmChartImageMapItem;
import oracle.sysman.emSDK.chart.StackedCigar;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.FormattedNumber;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappDataAccessException;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.eml.webapp.eum.ctrl.AnalyzeLinksController;
import oracle.sysman.eml.webapp.eum.data.EUMAdvAnalyzeReportsUIData;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Each instance serves one request: all table state is computed in the constructor, and the public
 * getters only return what it stored, except getColumnFormats, which builds its list on its first
 * call.
 */
public class WebappEndUserUrlTable
  implements WebappConstants
{
  private static final Log4jLogger  s_log        = Log4jLogger
                                                     .getInstance(WebappEndUserUrlTable.class);
  /**
   * Holds the per-session sort choices together with the time context, webapp name and minHits
   * they were made under, so that a sort survives reloads of the same view.
   */
  private PageSettings              pageSettings;

  /**
   * EUM Url table -- begin
   */

  private GenDataObjectList         urlTableData;
  /**
   * Wraps urlTableData under the key "tableData", which getColumnHeaderData reads back; it stays
   * null when prepareUrlTableData returns early.
   */
  private DictionaryData            urlTableInfo;
  /**
   * Built lazily by getColumnFormats and then reused for the life of this object.
   */
  private GenDataObjectList         columnFormatsData;
  /**
   * Taken from StackedCigar.getLegend after the bars are set up; null if the table was not built.
   */
  private UINode                    urlTableLegend;

  /* Update Form - "x axis" choices support */
  private ListDataObjectList        timeChoiceData = new ListDataObjectList();
  /**
   * Index into timeChoiceData, where 0 is server time and 1 is total time.
   */
  private int                       timeChoiceSelection;

  /**
   * Set by prepareUrlTableData and exposed as a Boolean by getShowSelectColumn.
   */
  private boolean                   showSelectColumn;

  /* Table display state */
  private String                    endUserURLData;
  /**
   * Shown when there are no rows; it comes from the exception message or from getCollectionStatus,
   * and it stays null when the table is built with data.
   */
  private String                    noEndUserURLDataMessage;
  /**
   * Becomes TRUE when the table is built, when the minHits filter hides all data, or when a region
   * view finds no regions.
   */
  private Boolean                   showEndUserLinks;

  /**
   * Constructor
   * 
   * @param pageInfo
   *          The page's pageInfo they will be written to
   * @param webapp
   *          the webapp this data belongs to
   * @param timeBy
   *          selected x axis values or selection
   * @param timeContext
   *          the appropriate time context when searching
   * @param minHits
   *          the minimum hits filter to apply to the search query, if any.
   * @param watchList
   *          boolean denoting whether this is watchList or not
   */
  public WebappEndUserUrlTable(PageInfo pageInfo, Webapp webapp,
      String timeBy, WebappTimeContext timeContext, int minHits,
      boolean watchList, String app, Map<String, String> appSubsystemMap)
      throws ServletException, IOException
  {
    selectedApp = app;
    isWatchList = watchList;
    this.minHits = minHits;
    this.appSubsystemMap = appSubsystemMap;
    // isFormType switches the table to the Forms layout, which has database-time columns and Forms
    // cigar segments instead of incomplete-load columns.
    isFormType = FormsappUtil.isFormsEUM(pageInfo.getServletRequest(),
        webapp.getName(), webapp.getType());

    // This one-entry map is passed to both page links below, so both point at oracle_webserver
    // components.
    HashMap params = new HashMap(1);
    params.put("compType", "oracle_webserver");

    confWebcacheLink = HomeUtil
        .getPageLink(
            "webapp/webappURLConf",
            pageInfo, params);
    manageAppLink = HomeUtil
        .getPageLink(
            "webapp/webappAddSubsystem",
            pageInfo, params);
    manageRegionsLink = HomeUtil.getUIXPageLink(
        "monitoring/regionmain", pageInfo,
        null, null);
    advancedAnalysisLink = AnalyzeLinksController
        .getAdvAnalyzeLink(pageInfo);

 // restore or initialize the page settings.
    getCachedPageSettings(pageInfo, webapp, timeContext, minHits,
        watchList);
    // This call needs getCachedPageSettings to have run first, because its sorting steps read and
    // write pageSettings. It may also replace this.minHits with the filter that the data query
    // actually used.
    prepareUrlTableData(pageInfo,
                        webapp,
                        timeContext,
                        timeBy,
                        minHits,
                        watchList);
    // Independent of the table build; it only fills the x-axis choice list and its selection.
    prepareTimeChoices(pageInfo, timeBy);

    // save the page settings for next time the user visits the page.
    setCachedPageSettings(pageInfo, webapp, watchList);                                           
    
  }

  /**
   * Plain holder stored in the cache. The sort fields stay null until the first sort decision is
   * made, and sortUrlData treats a null urlTableSortAsc as a first visit.
   */
  class PageSettings
  {
    String  timeContextId;
    String  webapp;
    int     minHits;

    /**
     * Boxed types let "no choice yet" be told apart from index 0 or descending order.
     */
    Integer urlTableSortIndex;
    Boolean urlTableSortAsc;
  }

  /**
   * Looks up the settings under a key built from watchList and minHits. The settings are dropped
   * if they were saved for a different time context, webapp or minHits. In that case, or on a
   * cache miss, a fresh PageSettings is made with null sort fields.
   */
  private void getCachedPageSettings(PageInfo pageInfo, Webapp webapp,
      WebappTimeContext timeContext, int minHits, boolean watchList)
  {
    if (webapp != null)
    {
      pageSettings = (PageSettings) CacheHelper.getCachedObject(pageInfo
          .getServletContext(), pageInfo.getServletRequest(),
          getCachedPageSettingsKey(webapp, watchList, minHits));
    }

    // For example, settings cached under one time context are discarded when the request uses
    // another, so sorting falls back to column 2 in descending order.
    if ((pageSettings != null) &&
        (!pageSettings.timeContextId.equals(timeContext.getId()) ||
            !pageSettings.webapp.equals(webapp.getName()) ||
        (pageSettings.minHits != minHits)))
    {
      pageSettings = null;
    }

    if (pageSettings == null)
    {
      pageSettings = new PageSettings();
      pageSettings.timeContextId = timeContext.getId();
      pageSettings.webapp = webapp.getName();
      pageSettings.minHits = minHits;
    }
  }

  private String getCachedPageSettingsKey(Webapp webapp, boolean watchList, int minHits)
  {
    // Watch-list keys end in ":true". Other keys add minHits, so with minHits 10 the suffix is
    // ":false:10", and each minHits filter keeps its own sort settings.
    return PageSettings.class.getName() +
        (watchList ? (":" + watchList) : ":" + watchList + ":" + minHits);
  }

  private void setCachedPageSettings(PageInfo pageInfo, Webapp webapp, boolean watchList)
  {
    if (webapp == null)
    {
      return;
    }
    else
    {
      // Entries expire after 300000 ms, which is 5 minutes. The key uses the requested minHits
      // kept in pageSettings, so it matches the key read in getCachedPageSettings.
      CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo
          .getServletRequest(), getCachedPageSettingsKey(webapp, watchList, pageSettings.minHits), pageSettings,
          300000L);
    }
  }

  /**
   * Prepare the time choice items
   */
  private void prepareTimeChoices(PageInfo pageInfo,
      String timeBy)
  {
    // Items are added in the order server time, then total time ("$ALL$"), so selection index 0 is
    // server time and 1 is total time.
    WebappUtil.addChoiceItem(
        timeChoiceData, WebappStr.getMessage(pageInfo,
        "SERVER_TIME"), SERVER_TIME);

    // For "$ALL$" this value is overwritten below and the selection ends at 1. For any other
    // timeBy, including null, the selection stays at its default of 0.
    if ("$ALL$".equals(timeBy))
    {
      timeChoiceSelection = 0;
    }

    WebappUtil.addChoiceItem(
        timeChoiceData, WebappStr.getMessage(pageInfo,
        "TOTAL_TIME"), "$ALL$");

    if ("$ALL$".equals(timeBy))
    {
      timeChoiceSelection = 1;
    }
  }

  /**
   * Fills urlTableData and the status fields for one request. It returns early in three cases: the
   * minHits filter blocks all data, any other data access error occurs, or there are no rows with
   * all applications selected. In each of these cases urlTableData, urlTableInfo and the legend
   * stay null.
   */
  private void prepareUrlTableData(PageInfo pageInfo,
      Webapp webapp, WebappTimeContext timeContext,
      String timeBy, int minHits,
      boolean watchList) throws ServletException, IOException
  {
    // Initialize parameters passed to jspx module.
    if (selectedApp.equals("ALL"))
      endUserURLData = "false";
    else
      endUserURLData = "true";
    // emptyTableReason takes the values "false", "minHits" (set below) or "noRegions" (set in
    // getCollectionStatus).
    emptyTableReason = "false";
    showEndUserLinks = Boolean.FALSE;
    noEndUserURLDataMessage = null;

    // xAxisValue is equal to either "server" to indicate that
    // server time is to be displayed or null to indicate that
    // all time ("$ALL$") is to be displayed.
    String xAxisValue = timeBy;
    // Only null or "server" matter here; the table section below reassigns xAxisValue.
    if (timeBy == null || timeBy.equals("$ALL$"))
      xAxisValue = null;

    ArrayList topUrls = null;
    WebappDataAccessException daEx = null;
    objType = null;
    try
    {
      // An unrecognised viewBy value passes through unchanged. It then matches none of the axis
      // branches below, so the first column's ColumnInfo stays null.
      objType = (String) pageInfo.getQueryParams().get("viewBy");
      // map the viewBy parameter to the table type
      if (objType == null)
        objType = "byUrl";
      else if (objType.equals("url"))
        objType = "byUrl";
      else if (objType.equals("domain"))
        objType = "byDom";
      else if (objType.equals("region"))
        objType = "byReg";
      else if (objType.equals("visitor"))
        objType = "byIp";
      else if (objType.equals("webcache"))
        objType = "byWebserver";

      // Group headers and sort states exist only for the non-Forms URL layout. updateSortColumn
      // checks the same condition, and the getters return null for other layouts.
      if ((isWatchList || objType.equals("byUrl")) &&
		       !isFormType)
      {
        prepareColumnGroupHeaders(pageInfo, timeBy);
        prepareSortStates();
      }

      // Only the non-watch-list query takes minHits and reports the filter it actually used. That
      // value replaces this.minHits, so getMinHits shows the effective filter.
      if (!watchList)
      {
        WebappEndUserUrlList topUrlList = webapp.getEndUserUrls(
            pageInfo, timeContext, minHits,
            objType, selectedApp, appSubsystemMap);
        topUrls = topUrlList.urls;
        this.minHits = topUrlList.minHitsFilter;
      }
      else
        topUrls = webapp.getWatchListUrls(pageInfo, timeContext);
    }
    catch (WebappDataAccessException dae)
    {
      daEx = dae;
      // Data hidden by the filter is not treated as an error: the page is told to show its links
      // along with the filter value that hid the data, and no table is built.
      if (dae.getNumCode() == WebappDataAccessException.EUM_DATA_BLOCKED_BY_FILTER)
      {
        emptyTableReason = "minHits";
        endUserURLData = "true";
        showEndUserLinks = Boolean.TRUE;
        this.minHits = dae.getFilterValue();
        return;
      }
    }

    // For any other failure the exception message is shown. The status becomes "error" unless the
    // reason is NO_WEBCACHE_MEMBERS; in that case it keeps the "true" or "false" set at the start.
    if (daEx != null)
    {
      noEndUserURLDataMessage = daEx.getMessage();
      if (!daEx.getReason().equals("NO_WEBCACHE_MEMBERS"))
        endUserURLData = "error";
      return;
    }

    // With no data, set a message describing the collection status.
    // If "all" applications are selected, stop there.
    if (topUrls == null || topUrls.size() == 0)
    {
      // The watch list gets no status message. For a single application the method goes on with
      // the empty list and builds an empty table with its headers and legend.
      if (!watchList)
      {
        noEndUserURLDataMessage =
		       getCollectionStatus(pageInfo, webapp, timeContext, objType);
        if (selectedApp.equals("ALL"))
          return;
      }
    }

    // ======================
    // TABLE DATA PREPARATION
    // ======================

    // The select column always shows the server time
    xAxisValue = SERVER_TIME;
    // xAxisValue was just assigned, so this is true: the select column is shown and labelled with
    // the average server time message.
    boolean isMultipleXAxis = (xAxisValue != null);
    String xAxisLabel = " ";
    if (isMultipleXAxis)
    {
      showSelectColumn = true;
      if (xAxisValue.equals(SERVER_TIME))
        xAxisLabel = WebappStr.getMessage(pageInfo,
            "AVERAGE_SERVER_TIME");
    }
    else
    {
      showSelectColumn = false;
      xAxisLabel = " ";
    }

    urlTableData = new GenDataObjectList();

    // The first column shows a URL, domain, region, visitor or web server name depending on
    // objType. It always reads the URL row key and uses the URL comparator; only its header text
    // differs.
    ColumnInfo axisColumnIfo = null;
    ColumnInfo columnInfo[] = null;

    // watchlist is always viewed by URL
    if (isWatchList)
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "NAME_HDR"),
          WebappUtil.getComparator(URL, true), true);
    }
    else if (objType.equals("byUrl"))
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "NAME_HDR"),
          WebappUtil.getComparator(URL, true), true);
    }
    else if (objType.equals("byDom"))
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "DOMAIN"),
          WebappUtil.getComparator(URL, true), true);
    }
    else if (objType.equals("byReg"))
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "REGION"),
          WebappUtil.getComparator(URL, true), true);
    }
    else if (objType.equals("byIp"))
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "VISITOR"),
          WebappUtil.getComparator(URL, true), true);
    }
    else if (objType.equals("byWebserver"))
    {
      axisColumnIfo = new ColumnInfo(
          WebappStr.getMessage(pageInfo, "WEBSERVER"),
          WebappUtil.getComparator(URL, true), true);
    }

    // Three layouts follow. Forms, or any non-watch-list view other than by URL, gets seven
    // columns with application and average database time. The non-watch-list URL view gets eight
    // columns with incomplete-load samples and time. The watch list gets the same columns without
    // application, seven in all. Column positions matter because request sort indexes address
    // columns by number.
    if ((!isWatchList && !objType.equals("byUrl")) ||
		isFormType)
    {
      columnInfo = new ColumnInfo[] {
              axisColumnIfo,
              new ColumnInfo(WebappStr.getMessage(
                  pageInfo, "APPLICATION"), WebappUtil.getComparator(
                  APP, true), true),
              new ColumnInfo(WebappStr.getMessage(pageInfo,
                  "SAMPLES"), FormattedNumber.getComparator(HITS), false),
              new ColumnInfo(WebappStr.getMessage(pageInfo,
                  "AVG_RESPONSE_TIME"),
                  FormattedNumber.getComparator(PROCESS_TIME), false),
              new ColumnInfo(xAxisLabel,
                  FormattedNumber.getComparator(SELECT_COLUMN_TIME), false),
              new ColumnInfo(WebappStr.getMessage(pageInfo,
                  "AVERAGE_DATABASE_TIME"),
                  FormattedNumber.getComparator("database"), false),
              new ColumnInfo(WebappStr.getMessage(pageInfo,
                  "RESPONSE_TIME_DETAILS"),
                  FormattedNumber.getComparator(SELECT_COLUMN_TIME), false) };
    }
    else if (!isWatchList)
    {
      // Positions 0 to 6 of this layout are the indexes that updateSortColumn's first switch maps
      // to header keys.
      columnInfo = new ColumnInfo[] {
          axisColumnIfo,
          new ColumnInfo(WebappStr.getMessage(
              pageInfo, "APPLICATION"), WebappUtil.getComparator(
              APP, true), true),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "SAMPLES"), FormattedNumber.getComparator(HITS),
              false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "AVG_RESPONSE_TIME"), FormattedNumber
	              .getComparator(PROCESS_TIME), false),
          new ColumnInfo(xAxisLabel, FormattedNumber
              .getComparator(SELECT_COLUMN_TIME), false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
	              "INCOMPLETE_LOADS_SAMPLES"),
	                FormattedNumber.getComparator(INCOMPLETE_HITS), false),
	        new ColumnInfo(WebappStr.getMessage(pageInfo,
	              "INCOMPLETE_LOADS_TIME"), FormattedNumber
	              .getComparator(INCOMPLETE_LOADS_TIME), false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "RESPONSE_TIME_DETAILS"), FormattedNumber
              .getComparator(SELECT_COLUMN_TIME), false), };
    }
    else
    {
      // With no application column, positions 0 to 5 here match updateSortColumn's second switch.
      columnInfo = new ColumnInfo[] {
          axisColumnIfo,
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "SAMPLES"), FormattedNumber.getComparator(HITS),
              false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "AVG_RESPONSE_TIME"), FormattedNumber
              .getComparator(PROCESS_TIME), false),
          new ColumnInfo(xAxisLabel, FormattedNumber
              .getComparator(SELECT_COLUMN_TIME), false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
	              "INCOMPLETE_LOADS_SAMPLES"),
	                FormattedNumber.getComparator(INCOMPLETE_HITS), false),
	          new ColumnInfo(WebappStr.getMessage(pageInfo,
	              "INCOMPLETE_LOADS_TIME"), FormattedNumber
	              .getComparator(INCOMPLETE_LOADS_TIME), false),
          new ColumnInfo(WebappStr.getMessage(pageInfo,
              "RESPONSE_TIME_DETAILS"), FormattedNumber
              .getComparator(SELECT_COLUMN_TIME), false), };

    }
    urlTableData.setColumnInfo(columnInfo);

    String cols[] = null;

    // Each branch gives three segment labels. These serve both as tooltip prefixes in the cigar
    // descriptors and as legend entries.
    if (isFormType)
    {
      String tempcols[] = { WebappStr.getMessage(pageInfo,
          "DATABASE_TIME_SEC"), WebappStr.getMessage(pageInfo,
          "AVERAGE_OTHER_SERVER_TIME"), WebappStr.getMessage(pageInfo,
          "AVG_NONSERVER_TIME") };
      cols = tempcols;
    }
    else
      if (!isWatchList && !objType.equals("byUrl"))
      {
        String tempcols[] = { WebappStr.getMessage(pageInfo,
            "SERVER_TIME_SEC"), WebappStr.getMessage(pageInfo,
             "AVG_NONSERVER_TIME"), WebappStr.getMessage(pageInfo
             ,"INCOMPLETE_LOADS_SERVER_TIME") };                  
        cols = tempcols;
      }
      else
      {
        String tempcols[] = { WebappStr.getMessage(pageInfo,
           "COMPLETE_LOADS_SERVER_TIME"),
           WebappStr.getMessage(pageInfo,
             "COMPLETE_LOADS_NONSERVER_TIME"),
           WebappStr.getMessage(pageInfo,
             "INCOMPLETE_LOADS_SERVER_TIME") };
        cols = tempcols;
      }

    // Initialize a cigar descriptor matrix, which is
    // a matrix of chart image map item objects. A cigar descriptor row
    // corresponds to a row in this table. The matrix has room for twice
    // as many rows as the table: complete loads first, then incomplete
    // loads.
    EmChartImageMapItem cigarDescriptor[][] = new EmChartImageMapItem[topUrls
            .size() * 2][cols.length];
    // n walks the descriptor rows: 0 to size-1 in the first loop, then size to 2*size-1 for
    // incomplete loads. With 3 URLs, the incomplete rows are 3, 4 and 5.
    int n = 0;
    // Holds the display data for a single table row.
    DictionaryData row = null;
    // Holds one double[3] per bar, in the same order as the descriptor rows, so StackedCigar row k
    // matches cigarDescriptor[k].
    ArrayList cigarData = new ArrayList();
    // Holds the rows in insertion order, so the n-th row here receives cigar n.
    ArrayList tmpData = new ArrayList();

    // This hash map is used to hold hyperlink parameters
    HashMap params = new HashMap();

    // These parameters are shared by every row's detail link. queryName and dispName are
    // overwritten for each row before that row's link is built.
    params.put("metric", "latency");
    params.put("pageType", timeContext.getSelectedContext());

    // The watch list is always shown by URL.
    if (isWatchList)
      params.put("objType", "byUrl");
    else
      params.put("objType", objType);
      
    params.put("statType", "showPerf");

    // This loop populates each row in the data object list
    // A table cell holding multiple values (such as process & client time
    // for instance) are represented by a single DictionaryData item
    for (Iterator i = topUrls.iterator(); i.hasNext();)
    {
      // Every element of the list is cast to WebappEndUserURL.
      WebappEndUserURL url = (WebappEndUserURL) i.next();

      row = new DictionaryData();
      urlTableData.addItem(row);
      // Keep a temp list around to simplify adding the cigars
      // to each row once the chart is set up.
      tmpData.add(row);
      // The short form goes under URL for display and sorting; the full value goes under URL_DESC.
      row.put(URL, url.getShortURL());
      row.put(APP, url.getAppContext());
      row.put(URL_DESC, url.getURL());

      // analyzeCompKey below uses the same query string, which ties a row to its analyze link.
      params.put("queryName", url.getQueryString());
      params.put("dispName", url.getURL());

      if (isWatchList)
      {
        row.put(URL_DEST, HomeUtil.getUIXPageLink(
            "monitoring/userPerfDetail", pageInfo,
            params, null));
      }
      else
        if (objType.equals("byWebserver"))
        {
          // Web server rows link to that server's home page instead of the detail page. They pass
          // the row's URL value as the target, its webserver type, and a doLoad event.
          HashMap webserverParams = new HashMap();
          webserverParams.put("type", url.getWebserverType());
          webserverParams.put("target", url.getURL());
          HashMap webserverEvents = new HashMap();
          webserverEvents.put("event", "doLoad");
          row.put(
                  URL_DEST,
                  HomeUtil.getUIXPageLink(
                          "target/homepage", pageInfo,
                          webserverParams, webserverEvents));
        }
        else
        {
          row.put(URL_DEST, HomeUtil.getUIXPageLink(
              "monitoring/userPerfDetail", pageInfo,
              params, null));
        }

      // Key for accessing to analyze components link is query string
      row.put("analyzeCompKey", url.getQueryString());

      // Create link with image to go to url encoded by String
      row.put(VISIT_URL_ICON, getVisitUrlImage(pageInfo, url));
      // The averages are filled only when there were hits, so rows with zero hits leave those keys
      // unset rather than holding 0.
      row.put(HITS, new FormattedNumber(pageInfo, url.getHitCount(), 0));

      if (url.getHitCount() != 0)
      {
        row.put(PROCESS_TIME, new FormattedNumber(pageInfo, url.getAvgTime(),
	              2));
        // xAxisValue is fixed to SERVER_TIME above, so this chain stores the average server time
        // in the select column.
        if(xAxisValue == null)
	        row.put(SELECT_COLUMN_TIME, new FormattedNumber(pageInfo, url.getAvgTime(),
	              2));
        else if (xAxisValue.equals(CLIENT_TIME))
	        row.put(SELECT_COLUMN_TIME, new FormattedNumber(pageInfo, url.getAvgClientTime(),
	              2));
        else if (xAxisValue.equals(SERVER_TIME))
	        row.put(SELECT_COLUMN_TIME, new FormattedNumber(pageInfo, url.getAvgServerTime(),
	              2));
        if (isFormType)
	        row.put(DATABASE_TIME, new FormattedNumber(pageInfo, url
                  .getAvgDatabaseTime(), 2));
      }
      // Incomplete-load values exist only in the non-Forms URL layout. The time is stored only for
      // nonzero incomplete hits, and the bar label only for a positive incomplete average.
      if ((isWatchList || objType.equals("byUrl")) &&
		        !isFormType)
      {
        row.put(INCOMPLETE_HITS, new FormattedNumber(pageInfo,
	          url.getIncompleteHitCount(), 0));
        if (url.getIncompleteHitCount() != 0)
          row.put(INCOMPLETE_LOADS_TIME, new FormattedNumber(pageInfo,
	            url.getIncompleteAvgTime(), 2));
        if (url.getIncompleteAvgTime() > 0)
	        row.put(INCOMPLETE_CIGAR_TEXT, WebappUtil.formatNumber(pageInfo, url
                    .getIncompleteAvgTime(), 2));
      }      

      // Forms bars stack database time, non-database server time and client time, each tooltip
      // starting with the matching cols label.
      if (isFormType)
      {
        cigarDescriptor[n][0] = new EmChartImageMapItem(cols[0] + ": " +
	       	WebappUtil.formatNumber(pageInfo, url.getAvgDatabaseTime()), null);
        cigarDescriptor[n][1] = new EmChartImageMapItem(cols[1] + ": " +
	       	WebappUtil.formatNumber(pageInfo, url.getAvgServerNonDBTime()),
	       	null);
        cigarDescriptor[n][2] = new EmChartImageMapItem(cols[2] + ": " +
	       	WebappUtil.formatNumber(pageInfo, url.getAvgClientTime()), null);

         double cigarRow[] = {url.getAvgDatabaseTime(), url.getAvgServerNonDBTime(), url.getAvgClientTime()};
         cigarData.add(cigarRow);
      }
      else
      {

        // The other bars stack server time and then client time. The third data value is 0,
        // although its tooltip still shows the incomplete average.
        cigarDescriptor[n][0] = new EmChartImageMapItem(cols[0] + ": " +
        		WebappUtil.formatNumber(pageInfo, url.getAvgServerTime(), 2),
        		null);
        cigarDescriptor[n][1] = new EmChartImageMapItem(cols[1] + ": " +
        		WebappUtil.formatNumber(pageInfo, url.getAvgClientTime(), 2),
        		null);
        cigarDescriptor[n][2] = new EmChartImageMapItem(cols[2] + ": " +
        		WebappUtil.formatNumber(pageInfo,
                                        url.getIncompleteAvgTime(),
                                        2),
                                        null);
        
        double cigarRow[] = { url.getAvgServerTime(), url.getAvgClientTime(),0 };
        cigarData.add(cigarRow);

        // The bar's text label is set only when the total average is positive.
        if (url.getAvgTime() > 0)
          row.put(CIGAR_TEXT, (new FormattedNumber(pageInfo, url.getAvgTime(),
	            2)).toString());
      }
      n++;
    }


    // A second pass over the same list adds one incomplete-load bar per URL after all the complete
    // ones, so URL k owns rows k and k+size. Its middle tooltip shows the total minus the server
    // average, unlike the client average used in the first pass.
    if ((isWatchList || objType.equals("byUrl")) &&
		     !isFormType)
    {
      for (Iterator i = topUrls.iterator(); i.hasNext();)
      {
        WebappEndUserURL url = (WebappEndUserURL) i.next();
        cigarDescriptor[n][0] = new EmChartImageMapItem(cols[0] + ": " +
	    	    WebappUtil.formatNumber(pageInfo, url.getAvgServerTime(), 2), null);
        cigarDescriptor[n][1] = new EmChartImageMapItem(cols[1] + ": " +
    		    WebappUtil.formatNumber(pageInfo,
                                      url.getAvgTime() -
	    	                                      url.getAvgServerTime(), 2),
	        		    null);
        cigarDescriptor[n][2] = new EmChartImageMapItem(cols[2] + ": " +
	        	    WebappUtil.formatNumber(pageInfo,
                                      url.getIncompleteAvgTime(), 2), null);

        // Only the third segment is nonzero, so these bars show just the incomplete average, in
        // the third colour.
        double incompleteCigarRow[] =
             { 0, 0, url.getIncompleteAvgTime() };
        cigarData.add(incompleteCigarRow);
        n++;
      }
    }



    // Setup cigar colors and initialize chart
    String colorChips[] = new String[3];
    // The constants are passed as indexes to ChartColorTable.getColorChip. Only the third chip
    // depends on the layout: olive for Forms, orange otherwise.
    colorChips[0] = ChartColorTable.getDefault().getColorChip(DBLUE_RGB);
    colorChips[1] = ChartColorTable.getDefault().getColorChip(LBLUE_RGB);
    
    if (isFormType)
      colorChips[2] = ChartColorTable.getDefault().getColorChip(OLIVE_RGB);
    else
      colorChips[2] = ChartColorTable.getDefault().getColorChip(ORANGE_RGB);
      
    StackedCigar cigar = new StackedCigar(cigarData);
    // Initialize column descriptors for chart
    ArrayList colList = new ArrayList();
    int c;
    // This loop adds legend entries for cols[0] and cols[1] and leaves c at 2. The third entry is
    // added only for Forms or the URL layout, so domain, region, visitor and web server views show
    // a two-entry legend.
    for (c = 0; c < cols.length-1; c++)
      colList.add(new ChartLegendEntry(cols[c], null, null, colorChips[c]));
    if (isFormType ||
        (!isFormType && (isWatchList || objType.equals("byUrl"))))
      colList.add(new ChartLegendEntry(cols[c], null, null, colorChips[c]));
    cigar.setColumns(colList);
    cigar.setSegmentDescriptors(cigarDescriptor);
    cigar.setSegmentColorChips(colorChips);
    cigar.setColumnWidth(250);

    // Add the cigars to each row now that the chart is set up.
    n = 0;
    for (Iterator i = tmpData.iterator(); i.hasNext();)
    {
      row = (DictionaryData) i.next();
      // With 3 rows, row 1 gets cigar 1 and, in the URL layout, incomplete cigar 4 (1 + 3).
      row.put(CIGAR, cigar.getCigar(n));
      if ((isWatchList || objType.equals("byUrl")) &&
		       !isFormType)      
        row.put(INCOMPLETE_LOADS_CIGAR, cigar.getCigar(n + tmpData.size()));
      n++;
    }

    // The table is wrapped only after all rows and bars are in place; getColumnHeaderData finds
    // the list through this wrapper.
    urlTableInfo = new DictionaryData(
        "tableData", urlTableData);
    urlTableLegend = cigar.getLegend();

    // Sort the table
    if (isWatchList)
    {
      // The table ID decides whether the request's sort event applies to this table. Sorting runs
      // before updateSortColumn, and both call getSortIndex and getSortAsc, which give the same
      // values on the second call.
      sortUrlData(pageInfo, WATCHLIST_TABLE_ID);
      updateSortColumn(pageInfo, WATCHLIST_TABLE_ID, objType);
    }
    else
    {
      sortUrlData(pageInfo, EUM_TABLE_ID);
      updateSortColumn(pageInfo, EUM_TABLE_ID, objType);
    }

    // Set once the table is built, including an empty table for a single application.
    endUserURLData = "true";
    showEndUserLinks = Boolean.TRUE;
  }

//  Examine the page context and return a message stating something meaningful
  private String getCollectionStatus(PageInfo pageInfo,
                                     Webapp  webapp,
                                     WebappTimeContext timeContext,
                                     String  objType)
    throws ServletException, IOException
  {
    // target and type come from the page properties and choose whose regions are counted.
    Map pageProperties = pageInfo.getProperties();
    
    String target = (String)pageProperties.get("target");
    String type = (String)pageProperties.get("type"); 

    // When the webapp reports data in a lower aggregate, the message points there instead of to
    // the collection settings.
    boolean nextLower = webapp.isEUMDataInLowerAggregate(pageInfo,
                                                      timeContext);
    
    int numRegions = 0;
    try
    {
      numRegions = EUMAdvAnalyzeReportsUIData.findRegions(pageInfo,target,type).size();
    }
    catch (Exception e)
    {
      // A failed region lookup counts as one region, so a failure never yields the noRegions
      // reason.
      numRegions = 1;
    }
    
    // A region view with no regions gets the noRegions reason and shown links. The message is
    // null, so the page relies on the reason instead.
    if (nextLower && objType.equals("byReg") && numRegions == 0)
    {
      emptyTableReason = "noRegions";
      endUserURLData = "true";
      showEndUserLinks = Boolean.TRUE;
      return null;        
    }
    
    if(nextLower)
      return WebappStr.getMessage( pageInfo, "WC_AGG_DATA_AT_LOWER_LEVEL");
            
    Object targetArray[] = 
            WebappE2EConfig.getCollectionSettings(pageInfo,
                                                  webapp,
                                                  "oracle_webserver");    
    
    boolean collEnabled = false;
    // Collection counts as enabled if any returned target map has collect set to TRUE. A null
    // array, missing keys or all FALSE values lead to the not-enabled message.
    if(targetArray != null)
    {
      for(int i = 0; i < targetArray.length; i++)
      {
        HashMap targMap = (HashMap)targetArray[i];
        Boolean collecting = (Boolean)targMap.get("collect");
        if(collecting != null && collecting.booleanValue())
        {
          collEnabled = true;
          break;
        }
      }
    }

    if(collEnabled)
      return WebappStr.getMessage(pageInfo, "WC_COLL_ON_NO_REPOS_DATA");
    else
      return WebappStr.getMessage(pageInfo, "WC_COLL_NOT_ENABLED");
  }

  // Create an image that can be linked to display a url's destination page.
  protected static final UINode getVisitUrlImage(PageInfo pageInfo,
      WebappEndUserURL url)
  {
    // If possible, provide a link to the url itself
    LinkBean imgLink = new LinkBean();
    // The link opens the page itself in a new browser window.
    imgLink.setTargetFrame("_blank");
    imgLink.setDestination(url.getFullyQualifiedURL());
    ImageBean img = new ImageBean();
    // The icon path is built from the request's context path, and the full URL also serves as the
    // image's short description.
    img.setSource(pageInfo.getServletRequest().getContextPath() +
        "/images/gotopage.gif");
    img.setShortDesc(url.getFullyQualifiedURL());
    imgLink.addIndexedChild(img);
    return imgLink;
  }

  private int getSortIndex(PageInfo pageInfo, String tableId)
  {
    // A sort event for this table in the request wins, then the cached index, then column 2.
    // Column 2 is samples in the eight-column layout and average response time in the watch list.
    // A non-numeric "value" throws NumberFormatException, which is not caught here.
    int sortIndex = 0;
    Map queryParams = pageInfo.getQueryParams();

    if (queryParams.get("event") != null &&
        queryParams.get("event").equals("sort") &&
        queryParams.get("source").equals(tableId))
    {
      sortIndex = Integer.parseInt((String) queryParams.get("value"));
    }
    else
      if (pageSettings.urlTableSortIndex != null)
        sortIndex = pageSettings.urlTableSortIndex.intValue();
      else
        sortIndex = 2;

    // The index is written back on every call, so setCachedPageSettings saves it for the next
    // visit.
    pageSettings.urlTableSortIndex = new Integer(sortIndex);
    return sortIndex;
  }

  private boolean getSortAsc(PageInfo pageInfo, String tableId)
  {
    // getSortIndex is called first so that idx reflects this request; the call also refreshes the
    // cached index.
    int idx = getSortIndex(pageInfo, tableId);
    boolean sortAsc = false;

    Map queryParams = pageInfo.getQueryParams();
    if (queryParams.get("event") != null &&
        queryParams.get("event").equals("sort") &&
        queryParams.get("source").equals(tableId))
    {
      // With a sort event, a missing state sorts column 0 ascending and every other column
      // descending. State "descending" gives ascending order, and any other state gives
      // descending. Without an event the cached direction is reused, defaulting to descending.
      String sortState = (String) queryParams.get("state");
      if (sortState == null)
        sortAsc = idx == 0 ? true : false;
      else
        if (sortState.equals("descending"))
          sortAsc = true;
        else
          sortAsc = false;
    }
    else
      if (pageSettings.urlTableSortAsc != null)
        sortAsc = pageSettings.urlTableSortAsc.booleanValue();
      else
        sortAsc = false;

    pageSettings.urlTableSortAsc = sortAsc;
    return sortAsc;
  }

  private void sortUrlData(PageInfo pageInfo, String tableId)
  {
    // firstSort must be read before getSortAsc runs, because that call fills urlTableSortAsc.
    boolean firstSort = false;

    if (pageSettings.urlTableSortAsc == null)
      firstSort = true;

    int sortColumnIndex = getSortIndex(pageInfo, tableId);
    boolean sortAscending = getSortAsc(pageInfo, tableId);

    String  event = (String) pageInfo.getQueryParams().get("event"); 
    // The list is reordered with sort when this is the first sort in the session or the request
    // carries a sort event for this table. Otherwise setSortState is called with the cached index
    // and direction instead of sort.
    if (!firstSort && 
        ((event == null) ||
         (!(event.equals("sort") &&
           pageInfo.getQueryParams().get("source").equals(tableId)))))
      urlTableData.setSortState(sortColumnIndex, sortAscending);
    else
      urlTableData.sort(sortColumnIndex, sortAscending);
  }

  private void updateSortColumn(PageInfo pageInfo, String tableId, String objType)
  {
    // Writes "ascending" or "descending" over the "yes" that prepareSortStates placed on the
    // sorted column's header key. Other layouts have no sort states and are left alone.
    int sortColumnIndex = getSortIndex(pageInfo, tableId);
    boolean sortAscending = getSortAsc(pageInfo, tableId);
    String sortState = sortAscending ? "ascending" : "descending";

    if ((isWatchList ||
	    objType.equals("byUrl"))&&
    !isFormType)	
    {
      if (!isWatchList)
      {
        // The constants are used here as positions 0 to 4 of the eight-column layout: HITS_COL_IDX
        // (1) marks the application header and PROCESS_TIME_COL_IDX (2) the samples header. Any
        // index beyond 6 marks the average response time header.
        switch (sortColumnIndex)
        {
        case URL_COL_IDX:
          urlSortStates.put(URL_COL_HDR, sortState);
          break;
        case HITS_COL_IDX:
          urlSortStates.put(APP_COL_HDR, sortState);
          break;
        case PROCESS_TIME_COL_IDX:
          urlSortStates.put(COMP_HITS_COL_HDR, sortState);
          break;
        case SELECT_COLUMN_TIME_COL_IDX:
          urlSortStates.put(COMP_AVGTIME_COL_HDR, sortState);
          break;
        case CIGAR_COL_IDX:
          urlSortStates.put(SELECT_COL_HDR, sortState);
          break;
        case 5:
          urlSortStates.put(INCOMP_HITS_COL_HDR, sortState);
          break;
        case 6:
          urlSortStates.put(INCOMP_AVGTIME_COL_HDR, sortState);
          break;         
        default:
          urlSortStates.put(COMP_AVGTIME_COL_HDR, sortState);
          break;
        }
      }
      else
      {
        // The watch list has no application column, so the positions shift down by one: 1 is
        // samples, 2 is average response time, and so on up to 5 for the incomplete average.
        switch (sortColumnIndex)
        {
        case URL_COL_IDX:
          urlSortStates.put(URL_COL_HDR, sortState);
          break;
        case 1:
            urlSortStates.put(COMP_HITS_COL_HDR, sortState);
            break;
        case 2:
          urlSortStates.put(COMP_AVGTIME_COL_HDR, sortState);
          break;
        case 3:
          urlSortStates.put(SELECT_COL_HDR, sortState);
          break;
        case 4:
          urlSortStates.put(INCOMP_HITS_COL_HDR, sortState);
          break;
        case 5:
          urlSortStates.put(INCOMP_AVGTIME_COL_HDR, sortState);
          break;         
        default:
          urlSortStates.put(COMP_AVGTIME_COL_HDR, sortState);
          break;
        }        
      }
    }
  }

  public DataObjectList getColumnHeaderData()
  {
    // Returns null until a table has been built, for example after an early return in
    // prepareUrlTableData.
    if (urlTableInfo != null)
    {
      // the column header data comes from the object list
      // stored in the table info
      GenDataObjectList tableData = (GenDataObjectList) urlTableInfo
          .selectValue(null, "tableData");
      return tableData.getColumnData();
    }
    return null;
  }

  public DataObjectList getColumnFormats()
  {
    // Built once and then cached, so isWatchList at the first call decides the formats. Outside
    // the watch list there are seven formats whose widths add up to 100%; for the watch list there
    // are six, adding up to 85%.
    if (columnFormatsData == null)
    {
      columnFormatsData = new GenDataObjectList(false);

      DictionaryData column = null;

      // First column
      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      columnFormatsData.addItem(column);

      if (!isWatchList)
      {
        // Application column
        column = new DictionaryData();
        column.put("columnDataFormat", "textFormat");
        column.put("width", "15%");
        columnFormatsData.addItem(column);
      }

      column = new DictionaryData();
      column.put("columnDataFormat", "numberFormat");
      column.put("width", "15%");
      columnFormatsData.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "numberFormat");
      column.put("width", "10%");
      columnFormatsData.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "numberFormat");
      column.put("width", "10%");
      columnFormatsData.addItem(column);

      column = new DictionaryData();
      column.put("columnDataFormat", "numberFormat");
      column.put("width", "10%");
      columnFormatsData.addItem(column);

      // Last column
      column = new DictionaryData();
      column.put("columnDataFormat", "textFormat");
      column.put("width", "20%");
      columnFormatsData.addItem(column);
    }

    return columnFormatsData;
  }

  private void prepareColumnGroupHeaders(PageInfo pageInfo,
      String timeBy)
  {
    // Maps header keys to localized texts, including the two group headers. The incomplete average
    // header uses the AVERAGE_SERVER_TIME message, the same text as the select column.
    urlColumnHeaders = new DictionaryData();
    urlColumnHeaders.put(URL_COL_HDR, WebappStr.getMessage(
        pageInfo, "NAME_HDR"));

    if (!isWatchList)
    {
      urlColumnHeaders.put(APP_COL_HDR, WebappStr.getMessage(
          pageInfo, "APPLICATION"));
    }

    urlColumnHeaders.put(COMP_LOAD_COL_GRP_HDR, WebappStr.getMessage(
        pageInfo, "COMPLETE_PAGE_LOADS"));
        
    urlColumnHeaders.put(INCOMP_LOAD_COL_GRP_HDR, WebappStr.getMessage(
        pageInfo, "INCOMPLETE_PAGE_LOADS"));              

    urlColumnHeaders.put(COMP_HITS_COL_HDR, WebappStr.getMessage(
        pageInfo, "SAMPLES"));
    urlColumnHeaders.put(COMP_AVGTIME_COL_HDR, WebappStr
        .getMessage(pageInfo, "AVG_RESPONSE_TIME"));
        
    urlColumnHeaders.put(INCOMP_HITS_COL_HDR, WebappStr.getMessage(
        pageInfo, "SAMPLES"));    
    urlColumnHeaders.put(INCOMP_AVGTIME_COL_HDR, WebappStr
    .getMessage(pageInfo, "AVERAGE_SERVER_TIME"));            

    urlColumnHeaders.put(CIGAR_COL_HDR, WebappStr.getMessage(
        pageInfo, "RESPONSE_TIME_DETAILS"));

    // The select column always shows the server time
    timeBy = SERVER_TIME;
    // timeBy was just replaced, so the select header is the average server time message whatever
    // value was passed in.
    if (timeBy != null)
    {
      if (timeBy.equals(SERVER_TIME))
      {
        urlColumnHeaders.put(SELECT_COL_HDR, WebappStr.getMessage(
            pageInfo, "AVERAGE_SERVER_TIME"));
      }
    }
  }

  private void prepareSortStates()
  {
    // Every sortable header starts as "yes", and updateSortColumn then replaces one entry with a
    // direction. The group headers and the cigar header get no entry.
    urlSortStates = new DictionaryData();
    urlSortStates.put(URL_COL_HDR, "yes");
    if (!isWatchList)
    {
      urlSortStates.put(APP_COL_HDR, "yes");
    }
    urlSortStates.put(COMP_HITS_COL_HDR, "yes");
    urlSortStates.put(COMP_AVGTIME_COL_HDR, "yes");
    urlSortStates.put(INCOMP_HITS_COL_HDR, "yes");
    urlSortStates.put(INCOMP_AVGTIME_COL_HDR, "yes");
    urlSortStates.put(SELECT_COL_HDR, "yes");
  }

  public String getEndUserURLData()
  {
    // Status for the page: "true", "false" or "error".
    return endUserURLData;
  }

  public String getNoEndUserURLDataMessage()
  {
    return noEndUserURLDataMessage;
  }

  public Boolean getShowEndUserLinks()
  {
    return showEndUserLinks;
  }

  public Boolean getShowDBColumn()
  {
	  // TRUE only for the Forms layout, the one that has the database time column.
	  if (isFormType)
		  return Boolean.TRUE;
	  else
		  return Boolean.FALSE;
  }
  
  public DataObjectList getUrlTableData()
  {
    return urlTableData;
  }

  public UINode getUrlTableLegend()
  {
    return urlTableLegend;
  }

  public ListDataObjectList getTimeChoiceData()
  {
    return timeChoiceData;
  }

  public int getTimeChoiceSelection()
  {
    return timeChoiceSelection;
  }

  public String getConfWebcacheDest()
  {
    return confWebcacheLink;
  }

  public String getManageAppDest()
  {
    return manageAppLink;
  }

  public String getAdvancedAnalysisDest()
  {
    return advancedAnalysisLink;
  }

  public String getManageRegionsDest()
  {
    return manageRegionsLink;
  }

  public int getMinHits()
  {
    // Returns the effective filter reported by the query or by the filter exception, which can
    // differ from the constructor argument.
    return minHits;
  }

  /**
   * More precise descriptions of conditions where data cannot be rendered on the
   * table or chart.
   */
  public String getEmptyTableReason()
  {
    // One of "false", "minHits" or "noRegions".
    return emptyTableReason;
  }

  public String getAxis()
  {
    // Returns the mapped table type such as "byUrl", or the raw viewBy value when it was not
    // recognised.
    return objType;
  }

  public DictionaryData getUrlColumnHeaders()
  {
    return urlColumnHeaders;
  }

  public DictionaryData getUrlSortStates()
  {
    return urlSortStates;
  }

  public Boolean getShowSelectColumn()
  {
    if (showSelectColumn)
      return Boolean.TRUE;
    else
      return Boolean.FALSE;
  }

  // variables
  private String  confWebcacheLink = null;
  private String  manageAppLink = null;
  private String  advancedAnalysisLink = null;
  private String  manageRegionsLink = null;
  private boolean isWatchList;
  /**
   * Starts as the requested filter and may be replaced during table preparation; pageSettings
   * keeps the requested value.
   */
  private int     minHits;
  private String  selectedApp;
  private Map<String, String> appSubsystemMap;
  private String emptyTableReason;
  private boolean isFormType;
  /**
   * Set in prepareUrlTableData from the viewBy query parameter; it defaults to "byUrl".
   */
  private String objType;

  // EUM Url table headers
  private DictionaryData urlColumnHeaders;
  /**
   * Both are created only for the non-Forms URL layout and stay null otherwise.
   */
  private DictionaryData urlSortStates;

  // Table row data values keys
  private static final int URL_COL_IDX          = 0;
  /**
   * Used only as positions 0 to 4 in updateSortColumn's first switch.
   */
  private static final int HITS_COL_IDX         = 1;
  private static final int PROCESS_TIME_COL_IDX = 2;
  private static final int SELECT_COLUMN_TIME_COL_IDX     = 3;
  private static final int CIGAR_COL_IDX        = 4;
  /**
   * Keys into each row's DictionaryData; the page reads the cell values under these names.
   */
  protected static final String URL                 = "url";
  private static final String URL_DEST            = "urlDest";
  private static final String URL_DESC                = "urlDesc";
  private static final String APP                 = "app";
  private static final String VISIT_URL_ICON    = "visitUrlIcon";
  protected static final String HITS                = "hits";
  protected static final String PROCESS_TIME        = "processTime";
  protected static final String SELECT_COLUMN_TIME = "selectColumn";
  protected static final String CIGAR               = "cigar";
  protected static final String CIGAR_TEXT          = "cigarText";
  protected static final String INCOMPLETE_HITS     = "incompleteHits";
  protected static final String INCOMPLETE_LOADS_TIME =
	 "incompleteLoadsTime";
  protected static final String INCOMPLETE_LOADS_CIGAR =
	 "incompleteLoadsCigar";
  protected static final String INCOMPLETE_CIGAR_TEXT =
         "incompleteCigarText";

  /**
   * Compared against xAxisValue when the select column is filled; SERVER_TIME is also the value of
   * the first time choice.
   */
  private static final String CLIENT_TIME       = "client";
  private static final String SERVER_TIME       = "server";
  private static final String DATABASE_TIME = "database";

  // Table header keys
  private static final String EUM_TABLE_ID      = "endUserUrlTableId";
  /**
   * Matched against the request's sort "source", so a sort event on one table does not re-sort the
   * other.
   */
  private static final String WATCHLIST_TABLE_ID =
        "watchListUrlTableId";
  /**
   * Keys shared by urlColumnHeaders and urlSortStates, which lets the page pair each header with
   * its sort state.
   */
  private static final String URL_COL_HDR       = "urlColHdr";
  private static final String APP_COL_HDR       = "appColHdr";
  private static final String COMP_LOAD_COL_GRP_HDR = "compLoadColGrpHdr";
  private static final String INCOMP_LOAD_COL_GRP_HDR = "incompLoadColGrpHdr";
  private static final String COMP_HITS_COL_HDR = "compHitsColHdr";
  private static final String COMP_AVGTIME_COL_HDR =
    "compAvgTimeColHdr";
  private static final String INCOMP_HITS_COL_HDR = "incompHitsColHdr";
  private static final String INCOMP_AVGTIME_COL_HDR = 
    "incompAvgTimeColHdr";          
  private static final String SELECT_COL_HDR      = "selectColHdr";
  private static final String CIGAR_COL_HDR     = "cigarColHdr";

  // Cigar chart elements
  private static final int DBLUE_RGB = 0;
  /**
   * Passed as indexes to ChartColorTable.getColorChip for the three bar segments.
   */
  private static final int LBLUE_RGB = 20;
  private static final int ORANGE_RGB = 25;
  private static final int OLIVE_RGB = 2;
}
