/*
 * Builds the data behind a page that lists J2EE URLs with their request counts, cache figures,
 * tier times and a stacked cigar chart of each URL's server time. The constructor settles the
 * filter values from the request parameters and from a PageSettings object cached in CacheHelper
 * under one fixed key. It then builds, in order, the sort states, the application menu, the table
 * rows and chart, the min-hits menu and the column headers. Last, it writes PageSettings back for
 * five minutes. PageSettings is the shared state: it holds the filters that decide whether the
 * cached rows are still valid, plus the built list, legend, page position and sort column and
 * order, so sort and paging events reuse rows without a new query.
 */
package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.sysman.emSDK.chart.ChartLegendEntry;
import oracle.sysman.emSDK.chart.EmChartImageMapItem;
import oracle.sysman.emSDK.chart.StackedCigar;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.search.SearchUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.FormattedNumber;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappDataAccessException;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Data for the end-user J2EE URL table: select menus, filtering
 * parameters and a table of URLs with their server time breakdown
 * for the selected time period.
 */
public class WebappEndUserJ2eeUrlTable implements WebappConstants
{
    private static final Log4jLogger s_log = Log4jLogger.getInstance(WebappEndUserJ2eeUrlTable.class);
    /**
     * Settings for the current request: loaded or created by getCachedPageSettings, changed by the
     * paging and sort steps, and stored back by setCachedPageSettings at the end of the
     * constructor.
     */
    private PageSettings pageSettings;

    //  The page's header
    private String pageHeader;
    /**
     * Localized heading naming the tier of the slowest requests, chosen in the constructor from
     * minHitsType.
     */
    private String slowestRequestsHeader;

    //  "true" once the J2EE URL table data has been prepared
    private String j2eeURLData;
    /**
     * Stays null unless a query fails or returns nothing for "All"; it then holds the reason shown
     * in place of the table.
     */
    private String noJ2eeURLDataMessage;

    /**
     * Localized note on the minimum request count, naming the tier chosen from minHitsType.
     */
    private String minRequestMessage;

    //  This holds the whole J2EE URL table data (the query results)
    private GenDataObjectList urlTableData;

    //  Wraps the URL table data under the "tableData" key
    private DictionaryData urlTableInfo;

    //  This is for the Cigar legend, produced by the Stacked Cigar chart
    private UINode urlTableLegend;

    /**
     * Settles the effective filters, then builds every page model. minHitsBy and application fall
     * back to the cached settings when null. The event query parameter decides how cached settings
     * are merged: "sort" restores all filters from the cache, "timeByPost" keeps the cached
     * min-hits type, application and count but applies the new timeBy, and "minHitsBy" starts
     * descending order and sorts on the column that matches the chosen type.
     */
    public WebappEndUserJ2eeUrlTable(PageInfo pageInfo, Webapp   webapp, String timeBy, WebappTimeContext timeContext, String minHitsBy,
            int minHitsVal, boolean allUrls, boolean refresh, String application)
                    throws ServletException, IOException {
        // Both the configuration link and the manage-application link carry compType=oc4j.
        HashMap params = new HashMap(1);
        params.put("compType", "oc4j");
        this.confOC4JLink = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
        this.manageAppLink = HomeUtil.getPageLink("webapp/webappAddSubsystem", pageInfo, params);

        // A fresh map, so the all-URLs link carries only tier=$ALL$ and not compType.
        params = new HashMap(1);
        params.put("tier","$ALL$");
        this.showAllUrls = HomeUtil.getPageLink("webapp/webappAllJ2EEURLs", pageInfo, params);

        this.applyURIFilterLink = HomeUtil.getPageLink("webapp/filterUri", pageInfo);

        // Starts with every tier. Only a sort event with cached settings replaces this with the
        // cached tier, and prepareUrlTableData shows the select column only for "j2ee_tier" or
        // "db_tier".
        this.tier = "$ALL$";

        // Tier breakdown items; prepareUrlTableData uses their ids for the chart segments and
        // their labels.
        this.tierInfo = URLPerfDetails.getPerfDetails("requestperf_tiers", pageInfo, null, timeContext);

        this.minHits = minHitsVal;

        // With no min-hits type in the request, the type is taken from the cached settings. With
        // nothing cached, getCachedPageSettings creates settings from the field, which is still
        // null here.
        if (minHitsBy == null) {
            pageSettings = (PageSettings) CacheHelper.getCachedObject
            (
                    pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp)
            );
            if (pageSettings != null) {
                this.minHitsType = pageSettings.minHitsType;
            }
            else {
                getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
            }
        }
        else {
            this.minHitsType = minHitsBy;
        }

        // The same fallback for the application. A cached value updates only the local parameter,
        // which the later branches pass on, so this.application is set only from a non-null
        // argument.
        if (application == null) {
            pageSettings = (PageSettings) CacheHelper.getCachedObject
            (
                    pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp)
            );
            if (pageSettings != null) {
                application = pageSettings.application;
            }
            else {
                getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
            }
        }
        else {
            this.application = application;
        }

        Map queryParams = pageInfo.getQueryParams();

        //  sort event on URL table
        if (queryParams.get("event") != null && queryParams.get("event").equals("sort") && queryParams.get("source").equals(URL_TABLE_ID)) {
            // A sort event keeps the rows already built, so every filter is restored from the
            // cache and the cached settings are kept as they are; new settings are made only when
            // nothing is cached.
            if (webapp != null) {
                pageSettings = (PageSettings) CacheHelper.getCachedObject
                (
                        pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp)
                );
                if (pageSettings != null) {
                    allUrls = pageSettings.allUrls;
                    timeBy = pageSettings.filter;
                    this.minHitsType = pageSettings.minHitsType;
                    application = pageSettings.application;
                    this.minHits = pageSettings.minHits;
                    this.tier = pageSettings.tier;
                }
                else {
                    getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
                }
            }
        }

        //  event on any of the select menus or checkbox
        else if (queryParams.get("event") != null && queryParams.get("event").equals("timeByPost")) {
            // A select-menu or checkbox post keeps the cached min-hits type, application and
            // count. getCachedPageSettings then compares them with the new timeBy and allUrls and
            // drops the cached table if any value differs.
            if (webapp != null) {
                pageSettings = (PageSettings) CacheHelper.getCachedObject
                (
                        pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp)
                );
                if (pageSettings != null) {
                    this.minHitsType = pageSettings.minHitsType;
                    application = pageSettings.application;
                    this.minHits = pageSettings.minHits;
                }
            }
            getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
        }
        else if (queryParams.get("event") != null && queryParams.get("event").equals("minHitsBy")) {
            // Changing the min-hits type makes fresh settings when any filter differs and forces
            // descending order. timeBy then names the column that matches the type, for example
            // "databaseRequests" gives "db_tier".
            getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
            pageSettings.urlTableSortAsc = new Boolean(false);
            timeBy = getMinSortColumn(minHitsType);
        }
        else {
            // On a plain page load or a paging event, the cached table survives only when every
            // filter matches.
            getCachedPageSettings(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, tier, refresh, application);
        }
        // Tier names for the two messages, both defaulting to the application server.
        // "webServerRequests" names the web server in both. "databaseRequests" keeps the
        // application server in the count message but names the database in the slowest-requests
        // header.
        String[] args1 = { WebappStr.getMessage(pageInfo, "APP_SERVER") };
        String args2[] = { WebappStr.getMessage(pageInfo, "APP_SERVER") };
        if (minHitsType != null) {
            if("webServerRequests".equals(minHitsType)) {
                args1[0] = WebappStr.getMessage(pageInfo, "WEB_SERVER");
                args2[0] = WebappStr.getMessage(pageInfo, "WEB_SERVER");
            }
            else if("databaseRequests".equals(minHitsType)) {
                args1[0] = WebappStr.getMessage(pageInfo, "APP_SERVER");
                args2[0] = WebappStr.getMessage(pageInfo, "DATABASE");
            }
        }

        this.slowestRequestsHeader = WebappStr.getMessage(pageInfo, "SLOWEST_REQUESTS_HEADER", args2);
        this.minRequestMessage = WebappStr.getMessage(pageInfo, "MINIMUM_REQUEST_COUNT", args1);

        // The order matters. Sort states must exist before prepareUrlTableData writes the sorted
        // column into them. prepareApplicationsChoice sets selectedApplication and mappedApps,
        // which the table query needs for the application filter and the OC4J guid.
        prepareSortStates(allUrls);
        prepareApplicationsChoice(pageInfo, webapp, application);
        prepareUrlTableData(pageInfo, webapp, timeBy, timeContext, allUrls, minHitsType, minHits, refresh, selectedApplication);

        // Column headers are filled only when prepareUrlTableData got as far as creating
        // urlTableInfo.
        prepareMinHitsTypeChoice(pageInfo, minHitsType);
        this.prepareColumnHeaderData(pageInfo);

        // Runs last so the stored settings include the page position, sort column and sort order
        // recorded while the table was built.
        setCachedPageSettings(pageInfo, webapp);
    }

    /**
     * The choices are, in order, "All", then each mapped application, then "Other". The selection
     * starts at the "All" key. A mapped application whose name equals app replaces it,
     * the last match winning, and "other" wins over both. webapp must be non-null.
     */
    private void prepareApplicationsChoice(PageInfo pageInfo, Webapp webapp, String app) throws ServletException {
        applicationsChoiceData = new ListDataObjectList();
        String key = null;
        String localizedStr = null;

        WebappE2EAppSubsystemInfo appData = null;
        key = app;

        // Kept in a field because getOc4JGuid and getApplication look names up in the same list.
        mappedApps = webapp.getMappedApplications(pageInfo);

        // add All item
        localizedStr = WebappStr.getMessage(pageInfo, "All");
        WebappUtil.addChoiceItem(applicationsChoiceData, localizedStr, "All");
        // "All" is the selection when app matches no option, and also when app is null.
        this.selectedApplication = "All";

        // list of mapped applications
        if (mappedApps != null) {
            Iterator iter = mappedApps.iterator();

            while (iter.hasNext()) {
                appData = (WebappE2EAppSubsystemInfo)iter.next();

                WebappUtil.addChoiceItem(applicationsChoiceData, appData.getAppSubsystemName(), appData.getAppSubsystemName());
                if  (appData.getAppSubsystemName().equals(key)) {
                    selectedApplication =  appData.getAppSubsystemName();
                }
            }
        }
        // add OTHER item
        localizedStr = WebappStr.getMessage(pageInfo, "OTHER");
        WebappUtil.addChoiceItem(applicationsChoiceData, localizedStr, "other");
        // Checked after the loop, so "other" overrides a mapped application that uses the same
        // name.
        if  ("other".equals(app)) {
            this.selectedApplication =  "other";
        }
    }
    /**
     * Loads the cached settings and keeps them only when refresh is false and every filter value
     * equals the current one. Otherwise it makes fresh settings from the arguments with no table
     * data, which makes prepareUrlTableData query the repository again. Cached settings whose
     * min-hits type or application is null are discarded as well. Example: cached allUrls false
     * and a request with allUrls true give new settings. webapp must be non-null when settings are
     * created, since its name is stored.
     */
    private void getCachedPageSettings(PageInfo pageInfo, Webapp webapp, String filter, WebappTimeContext timeContext, boolean allUrls, String minHitsType,
            int minHits, String tier, boolean refresh, String application) {
        if (webapp != null) {
            pageSettings = (PageSettings) CacheHelper.getCachedObject
            (
                    pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp)
            );
        }
        // refresh forces a new query even when all the filters match.
        if (refresh) {
            pageSettings = null;
        }
        if
        (
                pageSettings != null &&
                (
                        pageSettings.allUrls != allUrls ||
                        !pageSettings.timeContextId.equals(timeContext.getId()) ||
                        !pageSettings.webapp.equals(webapp.getName()) ||
                        !pageSettings.filter.equals(filter) ||
                        (tier == null && pageSettings.tier != null) ||
                        (tier != null && tier != pageSettings.tier ||
                                tier != pageSettings.tier || !pageSettings.tier.equals(tier)) ||
                                (minHitsType == null && pageSettings.minHitsType != null) ||
                                (pageSettings.minHitsType == null) ||
                                (minHitsType != null && !pageSettings.minHitsType.equals(minHitsType)) ||
                                pageSettings.minHits != minHits ||
                                (application == null && pageSettings.application != null) ||
                                (pageSettings.application == null) ||
                                (application != null && !pageSettings.application.equals(application))
                )
        )
        {
            pageSettings = null;
        }

        // Table data, legend and the row-limit flag start empty. Page and sort fields stay null,
        // so getSortIndex and getSortAsc fall back to timeBy and to the column defaults.
        if (pageSettings == null) {
            pageSettings = new PageSettings();
            pageSettings.timeContextId = timeContext.getId();
            pageSettings.allUrls = allUrls;
            pageSettings.webapp = webapp.getName();
            pageSettings.filter = filter;
            pageSettings.minHitsType = minHitsType;
            pageSettings.application = application;
            pageSettings.minHits = minHits;
            pageSettings.tier = tier;

            pageSettings.urlTableData = null;
            pageSettings.urlTableLegend = null;
            pageSettings.maxRowsReached = false;
        }
    }

    /**
     * The key is the class name alone, so one settings object is cached whatever webapp is passed.
     * The webapp name stored inside it is compared in getCachedPageSettings, so switching webapp
     * discards the cached table.
     */
    private String getCachedPageSettingsKey(Webapp webapp) {
        return PageSettings.class.getName();
    }
    /**
     * Stores the current settings for 300000 ms (1000 × 60 × 5, five minutes); a null webapp
     * stores nothing.
     */
    private void setCachedPageSettings(PageInfo pageInfo, Webapp webapp) {
        if (webapp == null)
            return;

        CacheHelper.setCachedObject
        (
                pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(webapp), pageSettings, 1000L * 60 * 5
        );
    }

    /**
     * Cached page state. The first group holds the filters that decide whether the cached table is
     * still valid. The rest hold the built list, its legend, whether the row limit was hit, the
     * 1-based first row shown, the block size, the sort column index and the sort order.
     */
    class PageSettings
    {
        String timeContextId;
        boolean allUrls;
        String webapp;
        String filter;
        String minHitsType;
        String application;
        int minHits;
        String tier;

        boolean maxRowsReached;
        GenDataObjectList urlTableData;
        UINode urlTableLegend;

        Integer urlTableValue;
        Integer urlTableSize;
        Integer urlTableSortIndex;
        Boolean urlTableSortAsc;
    }

    /**
     * Get the locale-sensitive string for the page's header.
     * @param pageInfo the page info of the caller
     * @return the page header, localized
     */
    public static String getPageHeader(PageInfo pageInfo)
    {
        return WebappStr.getMessage(pageInfo, "ALL_URLS_HDR");
    }

    /**
     * Builds the three-item min-hits type menu, whose indices 0, 1 and 2 follow the order the
     * items are added. An unmatched or null type leaves minHitsChoiceSelection at its previous
     * value, which is 0 for a new object.
     */
    private void prepareMinHitsTypeChoice(PageInfo pageInfo, String minHitsBy)
    {
        minHitsChoiceData = new ListDataObjectList();
        int i = 0;
        String key = null;
        key = minHitsBy;
        WebappUtil.addChoiceItem
        (
                minHitsChoiceData, WebappStr.getMessage(pageInfo, "WEBSERVER_AVG_TIME"), "webServerRequests"
        );
        if ("webServerRequests".equals(key))
            minHitsChoiceSelection = i;

        i++;
        WebappUtil.addChoiceItem
        (
                minHitsChoiceData, WebappStr.getMessage(pageInfo, "WEBCACHE_AVG_TIME"), "$ALL$"
        );
        if ("$ALL$".equals(key))
            minHitsChoiceSelection = i;

        i++;
        WebappUtil.addChoiceItem
        (
                minHitsChoiceData, WebappStr.getMessage(pageInfo, "DATABASE_AVG_TIME"), "databaseRequests"
        );
        if ("databaseRequests".equals(key))
            minHitsChoiceSelection = i;

    }

    /**
     * Returns the OC4J guid of the mapped application with that name, or null when none matches or
     * no applications are mapped; the last match wins. mappedApps must already be filled by
     * prepareApplicationsChoice.
     */
    private String getOc4JGuid(String mappedApp) {
        String oc4jGuid = null;
        if (this.mappedApps != null) {
            Iterator iter = this.mappedApps.iterator();
            while (iter.hasNext()) {
                WebappE2EAppSubsystemInfo info = (WebappE2EAppSubsystemInfo)iter.next();
                if (info.getAppSubsystemName().equals(mappedApp)) {
                    oc4jGuid = info.getOc4jGuid();
                }
            }
        }
        return oc4jGuid;
    }

    /**
     * Maps a displayed menu label back to its key. The localized "All" label gives "All", the
     * localized "OTHER" label gives "other", and a mapped subsystem name gives its application
     * name, the last match winning. Anything else gives null, and appSubsysName must be non-null.
     */
    private String getApplication(PageInfo pageInfo, String appSubsysName) {
        String app = null;
        String localizedStr = null;

        // All item
        localizedStr = WebappStr.getMessage(pageInfo, "All");
        if (appSubsysName.equals(localizedStr)) {
            return "All";
        }
        // OTHER item
        localizedStr = WebappStr.getMessage(pageInfo, "OTHER");
        if (appSubsysName.equals(localizedStr)) {
            return "other";
        }

        // list of mapped applications
        if (this.mappedApps != null) {
            Iterator iter = this.mappedApps.iterator();
            while (iter.hasNext()) {
                WebappE2EAppSubsystemInfo info = (WebappE2EAppSubsystemInfo)iter.next();
                if (info.getAppSubsystemName().equals(appSubsysName)) {
                    app = info.getApplicationName();
                }
            }
        }
        return app;
    }

    /**
     * Fetches or reuses the URL rows, picks the block of rows to show, builds the stacked cigar
     * chart and sorts the list. j2eeMembers becomes "error" when the query fails for any reason
     * other than NO_J2EE_CONTAINERS, and "true" once data is available. j2eeURLData becomes "true"
     * only at the end, and both early returns leave urlTableInfo null. mappedApp must be non-null
     * when a fresh query returns no rows.
     */
    private void prepareUrlTableData(PageInfo pageInfo, Webapp webapp, String timeBy, WebappTimeContext timeContext,
            boolean allUrls, String minHitsType, int minHits, boolean refresh, String mappedApp) throws ServletException, IOException {
        this.j2eeMembers = "false";
        this.j2eeURLData = "false";
        this.noJ2eeURLDataMessage = null;
        String filter = timeBy;
        // The "$ALL$" choice means no filter, which is passed to the query as null.
        if (timeBy == null || timeBy.equals("$ALL$")) {
            filter = null;
        }
        ArrayList       topUrls = null;
        WebappJ2eeUrlList topUrlList = null;
        WebappDataAccessException daEx = null;
        boolean useCached = true;
        boolean maxRowsReached = false;

        // Settings that getCachedPageSettings makes after a filter change have no table, so this
        // branch runs on the first load and after every change.
        if (pageSettings.urlTableData == null)  //if cached pagesettings element for urltable isn't found
        {
            useCached = false; //flag set to not use cached URL details
            try
            {
                if (allUrls) //if all URLs are requested
                {
                    // For all URLs, 1000 is passed as the row-count argument with no application
                    // filter. Otherwise 0 is passed together with the OC4J guid and name of the
                    // selected application.
                    topUrlList = webapp.getEUMJ2eeUrls(pageInfo, filter, timeContext, 1000, minHitsType, minHits, refresh, null, null);
                }
                else
                {
                    topUrlList = webapp.getEUMJ2eeUrls(pageInfo, filter, timeContext, 0, minHitsType, minHits, refresh, getOc4JGuid(mappedApp), mappedApp);
                }
                topUrls = topUrlList.urlsList; //top urls
                maxRowsReached = topUrlList.maxRowsReached; //whether maximum limit for urls has been reached
            }
            catch (WebappDataAccessException dae)
            {
                daEx = dae;
            }

            // A failed query leaves j2eeURLData as "false", so the page shows
            // noJ2eeURLDataMessage. With reason NO_J2EE_CONTAINERS, j2eeMembers stays "false"
            // instead of becoming "error".
            if (daEx != null) //if an exception has been caught
            {
                this.noJ2eeURLDataMessage = daEx.getMessage();
                if (!daEx.getReason().equals("NO_J2EE_CONTAINERS"))
                {
                    this.j2eeMembers = "error";
                }
                return;
            }
        }//endif to check whether cached urltable data contains anything.
        else {
            // We cache the maxRowsReached so that
            // events like sorting will honour the maxRows exception status
            maxRowsReached = pageSettings.maxRowsReached;
        }

        this.j2eeMembers = "true";

        //if freshly queried urls are empty and all applications are selected
        if((!useCached && (topUrls == null || topUrls.size() == 0)) && mappedApp.equals("All"))
        {
            // Only a fresh, empty result for all applications gets a diagnosis; an empty result
            // for one application goes on and builds an empty table.
            this.noJ2eeURLDataMessage = getCollectionStatus(pageInfo, webapp, timeContext, mappedApp);
            return;
        }

        // maxRowsReached comes from the query or, on reuse, from the cached flag, so the warning
        // persists across sort and paging events.
        if (maxRowsReached) {
            this.showMaxRowsMessage = Boolean.TRUE;
            this.maxRowsMessage =
                SearchUtil.getMaxRowsExceededMsg(pageInfo.getServletContext(), pageInfo.getServletRequest(),
                        WebappStr.getMessage(pageInfo, "NUMBER_OF_URLS_HDR"), false);
        }
        else {
            this.showMaxRowsMessage = Boolean.FALSE;
        }

        this.urlTableBlockSize = 25;  // Only ever show 25 URL's per block

        if (!useCached)  //if the url table was not taken from the cache
        {
            // The maximum is the row count. For example, 60 rows with blocks of 25 give three
            // blocks, starting at rows 1, 26 and 51.
            this.urlTableMaxValue = topUrls.size(); // set Max count based on returned rows
        }
        else {
            this.urlTableMaxValue = pageSettings.urlTableData.getMax();  // else set the Max count based on elements in the object
        }

        // Default block is the first one, shown from row 1; start is the 0-based index of that
        // row.
        this.urlTableValue = 1;
        int size = urlTableBlockSize;
        int start = 0;

        Map queryParams = pageInfo.getQueryParams();

        String event = (String)queryParams.get("event");
        if ("goto".equals(event) &&
                ((String)queryParams.get("source")).equals(URL_TABLE_ID)) //navigation event on the URL table
        {
            // A goto event on this table takes value (the 1-based first row) and size from the
            // request; for example, value 26 gives start 25.
            this.urlTableValue = Integer.parseInt((String)queryParams.get("value"));
            size = Integer.parseInt((String)queryParams.get("size"));
            start = this.urlTableValue - 1;
        }
        else if (!("sort".equals(event) &&
                ((String)queryParams.get("source")).equals(URL_TABLE_ID)) && pageSettings.urlTableValue != null)
        {
            // Any event other than a goto or a sort on this table restores the cached position, so
            // a sort goes back to the first block.
            this.urlTableValue = pageSettings.urlTableValue;
            size = pageSettings.urlTableSize;
            start = this.urlTableValue - 1;
        }

        int end = start + size;
        // Recorded so a later load without a goto event stays on this block.
        pageSettings.urlTableValue = new Integer(this.urlTableValue);
        pageSettings.urlTableSize = new Integer(size);

        this.showSelectColumn = false;
        String selectColumnLabel = " ";
        // The select column shows only on all-URLs pages whose tier is "j2ee_tier" or "db_tier".
        if (allUrls)
        {
            if (tier != null && (tier.equals("j2ee_tier") || tier.equals("db_tier"))) //the select column is only shown for the j2ee or db tier
            {
                this.showSelectColumn = true;
                selectColumnLabel = WebappStr.getMessage(pageInfo, "ITEM_TIME", new Object[] {WebappJ2eeUrlComponent.getTypeString(pageInfo, tier)} );
            }
        }

        String[] cols;
        this.urlColumnInfo = null;
        URLPerfItemDetail tItems[] = tierInfo.getComponentData();

        // Ten columns in display order. The *_COL_IDX constants 0 to 8 index the first nine; for
        // example, DB_TIME_COL_IDX 8 is the db_tier time column. The comparators sort URLs as text
        // and the other columns numerically by their row keys.
        urlColumnInfo = new ColumnInfo[]
                {
                new ColumnInfo(WebappStr.getMessage(pageInfo, "URL_HDR"), WebappUtil.getComparator(URL, true), true)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "APPLICATION_HDR"), null, false)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "WEBCACHE_REQUESTS")
                , FormattedNumber.getComparator(CACHE_HITS), false)                           // get number comparators for the columns whose numbers need to be sorted numerically rather than alphabetically
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "WEBCACHE_RATIO")
                , FormattedNumber.getComparator(CACHE_RATIO), false)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "WEBSERVER_REQUESTS")
                , FormattedNumber.getComparator(NONCACHE_HITS), false)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "NONCACHE_AVG_TIME")
                , FormattedNumber.getComparator(NONCACHE_AVG_TIME), false)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "HITS"), FormattedNumber.getComparator(HITS), false)
                , new ColumnInfo(J2EE_TIME, FormattedNumber.getComparator("j2ee_tier"), false)
                , new ColumnInfo(DB_TIME, FormattedNumber.getComparator("db_tier"), false)
                , new ColumnInfo(WebappStr.getMessage(pageInfo, "SERVER_TIME_DETAILS")
                , FormattedNumber.getComparator(PROCESS_TIME), false)
                };

        // Rows and chart are built only after a fresh query. When the cached table was reused, the
        // else branch takes the cached list and legend instead.
        if (!useCached && (queryParams.get("event") == null || !((String)queryParams.get("event")).equals("sort") ||
                !((String)queryParams.get("source")).equals(URL_TABLE_ID) || pageSettings.urlTableData == null ||
                pageSettings.urlTableLegend == null
        ))
        {
            this.urlTableData = new GenDataObjectList(true, this.urlTableBlockSize); //initialize gen data object list if cache is invalid
            this.urlTableData.setColumnInfo(this.urlColumnInfo);

            // One chart segment per tier item, each with a label used in the legend and in the
            // tooltips.
            cols = new String[tItems.length]; // one stacked cigar segment per tier item

            String text_str;
            for (int x = 0; x < tItems.length; x++)
            {
                if ("no_breakdown".equals(tItems[x].getId()))
                {
                    text_str = WebappStr.getMessage(pageInfo, "TOTAL_TIME_NO_BREAKDOWN");
                    cols[x] = text_str; // total time without breakdown, shown as a segment label in the stacked cigar chart
                }
                else
                {
                    text_str = WebappStr.getMessage(pageInfo, "ITEM_TIME_NOUNITS", new Object[] {WebappJ2eeUrlComponent.getTypeString(pageInfo, tItems[x].getId())} );
                    cols[x] = text_str;
                }
            }

            // One descriptor per URL per segment, holding the tooltip text and an optional link.
            // The first index is n, which counts rows in query order.
            EmChartImageMapItem cigarDescriptor[][] = new EmChartImageMapItem[topUrls.size()][cols.length]; //initialize mapped areas: one row per url, one item per cigar segment

            int n = 0;
            DictionaryData row = null;
            // tmpData keeps rows in query order so that, once the chart is built, row n can get
            // cigar n.
            ArrayList cigarData = new ArrayList(); //initialize cigar data object
            ArrayList tmpData   = new ArrayList(); //initialize data object

            String NOT_APPLICABLE_MSG = WebappStr.getMessage(pageInfo, "NOT_APPLICABLE_STR");
            for (Iterator i = topUrls.iterator(); i.hasNext();) // loop through all top URLS
            {
                WebappJ2eeUrl url = (WebappJ2eeUrl) i.next(); // create an object with elements of a particular url
                row = new DictionaryData();
                urlTableData.addItem(row);
                tmpData.add(row);
                row.put(URL, url.getShortURL()); // set URL
                HashMap params = new HashMap();
                // The detail link's parameter carries the full URL, encoded; the row itself shows
                // the short form.
                params.put("url", URLUtil.encode(url.getURL()));
                String urlDetailLink = HomeUtil.getPageLink("webapp/webappURLPerfDetails", pageInfo, params); // obtain destination for link from URL to a particular url details page

                row.put(APPLICATION, url.getApplication());

                // A URL with no requests gets N/A values and a disabled link, since its averages
                // carry no meaning.
                if(url.getTotalHits() == 0.0)
                {
                    row.put(URL_DEST,"");
                    row.put(URL_DESC,"");

                    row.put(LINK_DISABLED,"true");

                    row.put(HITS, NOT_APPLICABLE_MSG);
                    row.put("j2ee_tier", NOT_APPLICABLE_MSG);
                    row.put("db_tier", NOT_APPLICABLE_MSG);

                    row.put(J2EE_TIER_DEST,"");
                    row.put(DB_TIER_DEST,"");
                }
                else
                {
                    row.put(URL_DESC, url.getURL());
                    row.put(URL_DEST, urlDetailLink);

                    row.put(LINK_DISABLED,"false");

                    row.put(HITS, new FormattedNumber(pageInfo, url.getTotalHits(), 0)); //HITS = Number of Requests 0 = 0 decimal places;

                    // Average tier times, shown with two decimals. Each tier cell links to the
                    // detail page with the tier appended, for example ...&tier=db_tier.
                    row.put("j2ee_tier", new FormattedNumber(pageInfo, url.getAvgJ2eeTierTime(), 2));
                    row.put(J2EE_TIER_DEST, new StringBuilder().append(urlDetailLink).append("&").append("tier").append("=").append("j2ee_tier").toString());
                    row.put("db_tier", new FormattedNumber(pageInfo, url.getAvgDbTierTime(), 2));
                    row.put(DB_TIER_DEST, new StringBuilder().append(urlDetailLink).append("&").append("tier").append("=").append("db_tier").toString());
                }

                double cacheHitsTotal = url.getCacheHits() + url.getNoncacheHits(); //calculate total hits received
				if(cacheHitsTotal == 0.0) //a condition where there is no data for a url (filter yields no data)
				{
					row.put(CACHE_HITS, NOT_APPLICABLE_MSG);

					row.put(CACHE_RATIO, NOT_APPLICABLE_MSG);

					row.put(NONCACHE_HITS, NOT_APPLICABLE_MSG);

					row.put(NONCACHE_AVG_TIME, NOT_APPLICABLE_MSG);
				}
				else
				{
					// The cache count column shows cached plus non-cached requests together.
					row.put(CACHE_HITS, new FormattedNumber(pageInfo, cacheHitsTotal, 0));
					// In a mixed environment the ratio is shown as N/A.
					if (webapp.isMixedEnvironment())
					{
						row.put(CACHE_RATIO, NOT_APPLICABLE_MSG);
					}
					else
					{
						// Ratio example: 30 cached and 70 non-cached requests give a total of 100
						// and a ratio of 0.3, formatted with four decimals.
						double cacheRatio = 0;
						if (cacheHitsTotal != 0)
							cacheRatio = url.getCacheHits() / cacheHitsTotal;
						row.put(CACHE_RATIO, new FormattedNumber(pageInfo, cacheRatio, 4));
					}
					row.put(NONCACHE_HITS, new FormattedNumber(pageInfo, url.getNoncacheHits(), 0));
					row.put(NONCACHE_AVG_TIME, new FormattedNumber(pageInfo, url.getNoncacheTime(), 2));
				}

                // Segment values for this URL's cigar, one per tier item, set by the rules below.
                double cigarRow[] = new double[tItems.length];
                for (int j = 0; j < tItems.length; j++) {
                    // Tooltip descriptors. The no_breakdown and webserver segments get no link;
                    // every other segment links to the detail page for its tier. The webserver
                    // value is what remains after tier time; for example, 120 ms with 70 ms of
                    // j2ee and 30 ms of db gives 20 ms.
                    if (tItems[j].getId() == "no_breakdown")
                        cigarDescriptor[n][j] =
                            new EmChartImageMapItem
                            (
                                    cols[j] + ": " + url.getItemValString(pageInfo, tItems[j].getId()) + WebappStr.getMessage(pageInfo, "UNIT_MS"),
                                    null
                            );
                    else if (tItems[j].getId() ==  "webserver_component")
                        {
                            double wsVal = url.getItemValue("webserver_component")- (url.getItemValue("j2ee_tier") + url.getItemValue("db_tier"));
                            cigarDescriptor[n][j] =
                                new EmChartImageMapItem
                                (
                                        cols[j] + ": " + WebappUtil.formatNumber(pageInfo, wsVal) + WebappStr.getMessage(pageInfo, "UNIT_MS"),
                                        null
                                );

                        }
                        else {
                            cigarDescriptor[n][j] =
                                new EmChartImageMapItem
                                (
                                        cols[j] +
                                            ": " + url.getItemValString(pageInfo, tItems[j].getId()) + WebappStr.getMessage(pageInfo, "UNIT_MS"),
                                            new StringBuilder().append(urlDetailLink).append("&").append("tier").append("=").append(tItems[j].getId()).toString()
                                );
                        }

                    // Three cases decide the segment values. When the non-cached average time
                    // covers the j2ee plus db time, the webserver segment gets the remainder and
                    // no_breakdown is 0. Otherwise, when total hits are at least the non-cached
                    // hits, only the tier segments keep their values. In the last case only
                    // no_breakdown is non-zero, holding the whole webserver_component value.
                    if (url.getNoncacheTime() >= (url.getAvgDbTierTime() + url.getAvgJ2eeTierTime())) //if average time of non cache hits >= average database time plus average j2ee time
                    {
                        if (tItems[j].getId() == "webserver_component")
                        {
                            cigarRow[j] = (url.getItemValue("webserver_component")) - (url.getItemValue("j2ee_tier")+ url.getItemValue("db_tier")); //webserver is calculated as total time - (time spent in j2ee tier + time spent in db tier)
                        }
                        else if (tItems[j].getId() == "no_breakdown")
                        {
                            cigarRow[j] = 0;
                        }
                        else
                        {
                            cigarRow[j] = url.getItemValue(tItems[j].getId());
                        }
                    }
                    else
                    {
                        if (url.getTotalHits() >= url.getNoncacheHits()) //if the total hits >= non cache hits
                        {
                            if (tItems[j].getId() == "webserver_component")
                            {
                                cigarRow[j] = 0;
                            }
                            else if (tItems[j].getId() == "no_breakdown")
                            {
                                cigarRow[j] = 0;
                            }
                            else
                            {
                                cigarRow[j] = url.getItemValue(tItems[j].getId());
                            }
                        }
                        else
                        {
                            if (tItems[j].getId() == "no_breakdown")
                            {
                                    cigarRow[j] = url.getItemValue("webserver_component");
                            }
                            else
                            {
                                cigarRow[j] = 0;
                            }
                        }
                    }
                }
                cigarData.add(cigarRow);  // add row data into cigar data object
                n++;
            }

            // One chart is built for all rows, so the legend and every row's cigar come from the
            // same segment columns and colours.
            StackedCigar cigar = new StackedCigar(cigarData); //initialize stacked cigar chart with cigar data
            ArrayList colList = new ArrayList();

            // The palette must hold at least one colour per segment, since the legend reads
            // colorChips[ci] for each column.
            String[] colorChips = Webapp.getCustomColorPalette(16397);

            cigar.setSegmentColorChips(colorChips);
            for (int ci = 0; ci < cols.length; ci++)
                colList.add(new ChartLegendEntry(cols[ci], null, null, colorChips[ci]));

            cigar.setColumns(colList);

            cigar.setSegmentDescriptors(cigarDescriptor);
            cigar.setColumnWidth(210);

            n = 0;
            // A second pass is needed because the chart exists only after all rows are collected;
            // each row's cigar is then attached by position.
            for (Iterator i = tmpData.iterator(); i.hasNext();) {
                row = (DictionaryData) i.next();
                row.put(CIGAR, cigar.getCigar(n));
                n++;
            }
            this.urlTableLegend = cigar.getLegend();

            // Cached so that sort and paging events reuse the rows, the legend and the row-limit
            // flag without a new query.
            pageSettings.urlTableData = this.urlTableData;
            pageSettings.urlTableLegend = this.urlTableLegend;
            pageSettings.maxRowsReached = maxRowsReached;

        } //end if to check whether cached urltable data contains anything
        else {
            // Previous cached copy is valid, reuse it.
            this.urlTableData = pageSettings.urlTableData;
            this.urlTableLegend = pageSettings.urlTableLegend;
        }

        // The list starts at the chosen block's 0-based row.
        urlTableData.setStart(start);
        this.urlTableInfo = new DictionaryData("tableData", this.urlTableData);
        // sortUrlData runs before updateSortColumn. Both call getSortIndex and getSortAsc, which
        // store their results in pageSettings.
        sortUrlData(pageInfo, this.showSelectColumn, timeBy, allUrls);
        this.updateSortColumn(pageInfo, this.showSelectColumn, timeBy, allUrls);
        // Set only after full success; it marks that the table data is ready to show.
        this.j2eeURLData = "true";
    }

    // Try to determine the reason for no E2E data being found.
    private String getCollectionStatus(PageInfo pageInfo, Webapp   webapp, WebappTimeContext timeContext, String mappedApp) throws ServletException, IOException
    {
        // Checks two things in order: data held at a lower aggregation level, then whether any
        // oc4j target has collection on. Example: two targets with collect false and true give
        // COLL_ON_NO_REPOS_DATA, while none true, or no targets at all, give COLL_NOT_ENABLED.
        // Each map must hold a Boolean under "collect".
        boolean nextLower = webapp.isE2EDataInLowerAggregate(pageInfo, timeContext);
        if (nextLower)
        {
            return WebappStr.getMessage(pageInfo, "AGG_DATA_AT_LOWER_LEVEL");
        }
        else
        {
            Object[] targetArray = WebappE2EConfig.getCollectionSettings(pageInfo, webapp, "oc4j");
            boolean collEnabled = false;
            for(int i=0; i < targetArray.length; i++)
            {
                HashMap targMap = (HashMap) targetArray[i];
                Boolean collecting = (Boolean) targMap.get("collect");
                if (collecting.booleanValue())
                {
                    collEnabled = true;
                    break;
                }
            }

            if (collEnabled)
            {
                return WebappStr.getMessage(pageInfo, "COLL_ON_NO_REPOS_DATA");
            }
            else
            {
                return WebappStr.getMessage(pageInfo, "COLL_NOT_ENABLED");
            }
        }
    }

    /*
     *  return String to indicate which equivalent column needs to be highlighted.
     */
    private String getMinSortColumn(String minHitType) {
        // Maps a min-hits type to the row key of its time column. "webServerRequests" gives the
        // non-cache average time, "databaseRequests" gives "db_tier", and anything else, null
        // included, gives "$ALL$".
        if ("webServerRequests".equals(minHitType))
        {
            return NONCACHE_AVG_TIME;
        }
        else if ("databaseRequests".equals(minHitType))
        {
            return "db_tier";
        }

        return "$ALL$";
    }

    //  determine which column is sorted based upon the following rules:
    //    a) If this is a sort event, use the source column
    //    b) If this is a minHits event, use the column for the selected min hits type
    //    c) If this is a page refresh, use the previous sort column
    //    d) Otherwise, use the column matching timeBy
    private int getSortIndex(PageInfo pageInfo, String timeBy, boolean allUrls)
    {
        // Stores the chosen index in pageSettings, so later calls in the same request, and later
        // requests without a sort or min-hits event, return the same column. A sort event reads
        // the index from the value parameter on each call. Example: timeBy "db_tier" with no
        // stored index gives DB_TIME_COL_IDX 8.
        int sortIndex = 0;
        Map queryParams = pageInfo.getQueryParams();
        if (queryParams.get("event") != null && queryParams.get("event").equals("sort") && queryParams.get("source").equals(URL_TABLE_ID)) {
            sortIndex = Integer.parseInt((String)queryParams.get("value")); //EXTRACT THE VALUE SENT BY THE HEADER FOR SORT BY WHICH THE EVENT OCCURED
        }
        else if (queryParams.get("event") != null && queryParams.get("event").equals("minHits")) {
            // This branch reads a "minHits" event. "webServerRequests" gives the web server
            // average time column, "databaseRequests" the db column, and anything else the j2ee
            // column.
            String minHitsBy = (String)queryParams.get("minHitsBy");

            if ("webServerRequests".equals(minHitsBy)) {
                sortIndex = WEBSERVER_AVGTIME_COL_IDX;
            }
            else if ("databaseRequests".equals(minHitsBy)) {
                sortIndex = DB_TIME_COL_IDX;
            }
            else {
                sortIndex = J2EE_TIME_COL_IDX;
            }
        }
        else if (pageSettings.urlTableSortIndex != null) {
            // A stored index takes precedence over timeBy, so timeBy picks the column only when
            // settings were freshly made.
            sortIndex = pageSettings.urlTableSortIndex.intValue();
        }
        else if (HITS.equals(timeBy)) {
            sortIndex = HITS_COL_IDX;
        }
        else if ("j2ee_tier".equals(timeBy)) {
            sortIndex = J2EE_TIME_COL_IDX;
        }
        else if ("db_tier".equals(timeBy)) {
            sortIndex = DB_TIME_COL_IDX;
        }
        else if ("webCacheRequests".equals(timeBy)) {
            sortIndex = CACHE_HITS_COL_IDX;
        }
        else if ("webcacheRatio".equals(timeBy)) {
            // Index 3 is the cache ratio column in urlColumnInfo.
            sortIndex = CACHE_AVGTIME_COL_IDX;
        }
        else if ("webServerRequests".equals(timeBy)) {
            sortIndex = WEBSERVER_HITS_COL_IDX;
        }
        else if (NONCACHE_AVG_TIME.equals(timeBy)) {
            sortIndex = WEBSERVER_AVGTIME_COL_IDX;
        }
        else {
            sortIndex = J2EE_TIME_COL_IDX;
        }
        pageSettings.urlTableSortIndex = new Integer(sortIndex);
        return sortIndex;
    }

    //  determine which sort order to use based upon the following rules:
    //    a) If this is a sort event, use the requested state or the column info value
    //    b) Else if this is a page refresh, use the previous sort order
    //    c) Otherwise, use the column info specified order
    private boolean getSortAsc(PageInfo pageInfo, String timeBy, boolean allUrls)
    {
        // The index from getSortIndex picks the column whose default order applies. The result is
        // stored in pageSettings, so later loads keep the same order.
        int idx = getSortIndex(pageInfo, timeBy, allUrls);
        boolean sortAsc = false;

        Map queryParams = pageInfo.getQueryParams();
        if (queryParams.get("event") != null && queryParams.get("event").equals("sort") &&
                queryParams.get("source").equals(URL_TABLE_ID))
        {
            // A state parameter of "descending" gives ascending order and any other value gives
            // descending; without the parameter, the column default applies.
            String sortState = (String)queryParams.get("state");
            if (sortState == null)
            {
                sortAsc = this.urlColumnInfo[idx].ascending;
            }
            else
            {
                if (sortState.equals("descending"))
                {
                    sortAsc = true;
                }
                else
                {
                    sortAsc = false;
                }
            }
        }
        else
        {
            // The constructor sets this to false on a minHitsBy event, which makes that event's
            // order descending.
            if (pageSettings.urlTableSortAsc != null)
            {
                sortAsc = pageSettings.urlTableSortAsc.booleanValue();
            }
            else
            {
                sortAsc = this.urlColumnInfo[idx].ascending;
            }
        }
        pageSettings.urlTableSortAsc = new Boolean(sortAsc);
        return sortAsc;
    }



    private void sortUrlData(PageInfo pageInfo, boolean showSelectColumn, String timeBy, boolean allUrls)
    {
        // firstSort is read before getSortAsc stores an order, so it is true only when these
        // settings held no order yet, for example right after fresh settings were created.
        boolean firstSort = false;
        if (pageSettings.urlTableSortAsc == null)
            firstSort = true;

        int sortColumnIndex = getSortIndex(pageInfo, timeBy, allUrls);
        boolean sortAscending = getSortAsc(pageInfo, timeBy, allUrls);

        String event = (String)pageInfo.getQueryParams().get("event");         //get a sort event
        // Only the first sort or a sort event reorders the list. Other events keep the cached list
        // as it is and only record the sort state for the header indicators.
        if (firstSort || (event != null && event.equals("sort") && ((String)pageInfo.getQueryParams().get("source")).equals(URL_TABLE_ID)))
        {
            this.urlTableData.sort(sortColumnIndex, sortAscending);
        }
        else
        {
            this.urlTableData.setSortState(sortColumnIndex, sortAscending);
        }
    }

    /**
     * This is used to provide header data for the table screen
     * @param pageInfo
     */

    public void prepareColumnHeaderData(PageInfo pageInfo)
    {
        // Headers are set only when a table was built; otherwise every header getter returns null.
        if (this.urlTableInfo != null)
        {
            GenDataObjectList tableData = (GenDataObjectList) this.urlTableInfo.selectValue(null, "tableData");
            tableData.getColumnData();

            this.requestColumnHeader = WebappStr.getMessage(pageInfo, "REQUEST");
            this.applicationColumnHeader = WebappStr.getMessage(pageInfo, "APPLICATION_HDR");

            this.webcacheColumnGroupHeader = WebappStr.getMessage(pageInfo, "WEB_CACHE");
            this.webcacheHitsHeader = WebappStr.getMessage(pageInfo, "COUNT");
            this.webcacheRatioHeader = WebappStr.getMessage(pageInfo, "WEBCACHE_RATIO");

            this.webServerColumnGroupHeader = WebappStr.getMessage(pageInfo, "WEB_SERVER");
            this.webServerHitsHeader = WebappStr.getMessage(pageInfo, "COUNT");
            this.webServerAvgTimeHeader = WebappStr.getMessage(pageInfo, "AVERAGE_TIME");

            this.appServerColumnGroupHeader = WebappStr.getMessage(pageInfo, "APP_SERVER");
            this.appServerHitsHeader = WebappStr.getMessage(pageInfo, "COUNT");
            this.appServerAvgTimeHeader = WebappStr.getMessage(pageInfo, "AVERAGE_TIME");

            this.databaseAvgTimeHeader = WebappStr.getMessage(pageInfo, "DATABASE_AVG_TIME_MS");
            this.cigarHeader = WebappStr.getMessage(pageInfo, "SERVER_TIME_DETAILS");
        }
    }

    private void updateSortColumn(PageInfo pageInfo, boolean showSelectColumn, String timeBy, boolean allUrls)
    {
        // Marks the sorted column's sortable key with "ascending" or "descending"; the other keys
        // keep the "yes" set by prepareSortStates. An index outside 0 to 8, such as 9 for the last
        // column, falls to JSP_TIME_SORTABLE.
        int sortColumnIndex = getSortIndex(pageInfo, timeBy, allUrls);
        boolean sortAscending = getSortAsc(pageInfo, timeBy, allUrls);
        String sortState = sortAscending ? "ascending" : "descending";
        if(sortColumnIndex == URL_COL_IDX)
        {
            urlSortStates.put(REQUEST_SORTABLE, sortState);
        }
        else if(sortColumnIndex == APPLICATION_COL_IDX)
        {
            urlSortStates.put(APPLICATIONS_SORTABLE, sortState);
        }
        else if(sortColumnIndex == CACHE_HITS_COL_IDX)
        {
            urlSortStates.put(CACHE_HITS_SORTABLE, sortState);
        }
        else if(sortColumnIndex == CACHE_AVGTIME_COL_IDX)
        {
            urlSortStates.put(CACHE_TIME_SORTABLE, sortState);
        }
        else if(sortColumnIndex == WEBSERVER_HITS_COL_IDX)
        {
            urlSortStates.put(WEBSERVER_HITS_SORTABLE, sortState);
        }
        else if(sortColumnIndex == WEBSERVER_AVGTIME_COL_IDX)
        {
            urlSortStates.put(WEBSERVER_TIME_SORTABLE, sortState);
        }
        else if(sortColumnIndex == HITS_COL_IDX)
        {
            urlSortStates.put(APPSERVER_HITS_SORTABLE, sortState);
        }
        else if(sortColumnIndex == J2EE_TIME_COL_IDX)
        {
            urlSortStates.put(J2EE_TIME_SORTABLE, sortState);
        }
        else if(sortColumnIndex == DB_TIME_COL_IDX)
        {
            urlSortStates.put(DB_TIME_SORTABLE, sortState);
        }
        else
        {
            urlSortStates.put(JSP_TIME_SORTABLE, sortState);
        }
    }

    private void prepareSortStates(boolean allUrls)
    {
        // Every sortable column starts as "yes", and updateSortColumn later replaces the value for
        // the sorted one. JSP_TIME_SORTABLE gets no starting value here.
        this.urlSortStates = new DictionaryData();
        this.urlSortStates.put(REQUEST_SORTABLE, "yes");
        this.urlSortStates.put(APPLICATIONS_SORTABLE, "yes");
        this.urlSortStates.put(CACHE_HITS_SORTABLE, "yes");
        this.urlSortStates.put(CACHE_TIME_SORTABLE, "yes");
        this.urlSortStates.put(WEBSERVER_HITS_SORTABLE, "yes");
        this.urlSortStates.put(WEBSERVER_TIME_SORTABLE, "yes");
        this.urlSortStates.put(APPSERVER_HITS_SORTABLE, "yes");
        this.urlSortStates.put(J2EE_TIME_SORTABLE, "yes");
        this.urlSortStates.put(DB_TIME_SORTABLE, "yes");
    }

    /**
     * Always "$ALL$", except after a sort event with cached settings, which restores the cached
     * tier.
     */
    public String getTier()
    {
        return this.tier;
    }

    public DataObjectList getColumnHeaderData()
    {
        // Returns the column metadata of the built list, or null when no table was built.
        if (this.urlTableInfo != null)
        {
            GenDataObjectList tableData = (GenDataObjectList) this.urlTableInfo.selectValue(null, "tableData");
            return tableData.getColumnData();
        }
        return null;
    }

    public String getRequestColumnHeader() {
        return this.requestColumnHeader;
    }

    public String getApplicationColumnHeader() {
        return this.applicationColumnHeader;
    }

    public String getCigarHeader() {
        return this.cigarHeader;
    }

    public String getOc4jSelectedColumnHeader() {
        return this.oc4jSelectedColumnHeader;
    }

    public String getWebcacheColumnGroupHeader() {
        return webcacheColumnGroupHeader;
    }
    public String getWebServerColumnGroupHeader() {
        return webServerColumnGroupHeader;
    }
    public String getWebServerHitsHeader() {
        return webServerHitsHeader;
    }
    public String getWebServerAvgTimeHeader() {
        return webServerAvgTimeHeader;
    }

    public String getAppServerColumnGroupHeader() {
        return appServerColumnGroupHeader;
    }
    public String getWebcacheHitsHeader() {
        return webcacheHitsHeader;
    }
    public String getWebcacheRatioHeader() {
        return webcacheRatioHeader;
    }
    public String getAppServerHitsHeader() {
        return appServerHitsHeader;
    }
    public String getAppServerAvgTimeHeader() {
        return appServerAvgTimeHeader;
    }

    public String getDatabaseAvgTimeHeader() {
        return databaseAvgTimeHeader;
    }



    public String getJ2eeURLData()
    {
        return this.j2eeURLData;
    }

    /**
     * If no item data were returned by the repository, then this will have
     * an explanation of why
     * @return the reason for the lack of j2ee url data data
     */
    public String getNoJ2eeURLDataMessage()
    {
        return this.noJ2eeURLDataMessage;
    }

    /**
     * Get the list of Top URLs
     * @return a list of Top URLs
     */
    public DataObjectList getUrlTableData()
    {
        return this.urlTableData;
    }

    /**
     * Get the Legend data to label the Stacked Cigar chart
     * @return the legend table's data object
     */
    public UINode getUrlTableLegend()
    {
        return this.urlTableLegend;
    }
    /**
     * Get the list of components to choose from for the Table
     * @return a list of components as TableData
     */
    public ListDataObjectList getComponentChoiceData()
    {
        return this.componentChoiceData;
    }

    /**
     * Get the position of the selected component (if any) from the array
     * @return the position of the selected component (if any) from the array
     */
    public int getComponentChoiceSelection()
    {
        return this.componentChoiceSelection;
    }
    /**
     * Get the list of min hits type choices for the Table
     * @return list of min hits types
     */
    public ListDataObjectList getMinHitsChoiceData()
    {
        return this.minHitsChoiceData;
    }

    /**
     * Get the list of application choices for the Table
     * @return list of applications
     */
    public ListDataObjectList getApplicationsChoiceData()
    {
        return this.applicationsChoiceData;
    }

    /**
     * Get the position of the selected min hits type in the choice list.
     * @return the position of the selected min hits type
     */
    public int getMinHitsChoiceSelection()
    {
        return this.minHitsChoiceSelection;
    }

    /**
     * @return String to hold the value of the selectApplication menu
     */
    public String getSelectedApplication() {
        return selectedApplication;
    }
    /**
     * @return String page link for showing all requests.
     */
    public String getShowAllUrls() {
        return showAllUrls;
    }

    /**
     * @return String page link for applying the URI filter.
     */
    public String getApplyURIFilterLink() {
        return applyURIFilterLink;
    }

    /**
     * @return String "true", "false" or "error" depending on the J2EE member data status
     */
    public String getJ2eeMembers() {
        return this.j2eeMembers;
    }

    /**
     * @return Boolean, whether or not we show the select column
     */
    public Boolean getShowSelectColumn() {
        if (showSelectColumn) {
            return Boolean.TRUE;
        }
        else {
            return Boolean.FALSE;
        }
    }

    /**
     * Link to the URL configuration page, built with compType=oc4j.
     */
    public String getConfOC4JDest() {
        return confOC4JLink;
    }

    public String getManageAppDest() {
        return manageAppLink;
    }

    public String getSlowestRequestsHeader() {
        return slowestRequestsHeader;
    }

    public String getMinRequestMessage() {
        return minRequestMessage;
    }

    /**
     * 1-based index of the first row shown.
     */
    public int getUrlTableValue() {
        return this.urlTableValue;
    }
    /**
     * Total rows, taken from the query or from the cached list.
     */
    public int getUrlTableMaxValue() {
        return this.urlTableMaxValue;
    }
    /**
     * 25 once a table was built, and 0 when prepareUrlTableData returned early.
     */
    public int getUrlTableBlockSize() {
        return this.urlTableBlockSize;
    }

    /**
     * The constructor's minHitsVal, replaced by the cached count on sort and timeByPost events
     * when settings are cached.
     */
    public int getMinHits() {
        return this.minHits;
    }

    /**
     * The type from the request, or from the cache when the request has none or on a sort event.
     */
    public String getMinHitsType() {
        return this.minHitsType;
    }

    /**
     * Set only when the constructor's application argument is non-null; otherwise null.
     */
    public String getApplication() {
        return this.application;
    }

    /**
     * Null when prepareUrlTableData returned before checking the row limit.
     */
    public Boolean getShowMaxRowsMessage() {
        return showMaxRowsMessage;
    }

    public String getMaxRowsMessage() {
        return maxRowsMessage;
    }
    public DictionaryData getUrlSortStates()
    {
        return this.urlSortStates;
    }

    private String requestColumnHeader = null;
    private String applicationColumnHeader = null;
    private String webcacheColumnGroupHeader = null;
    private String webServerColumnGroupHeader = null;
    private String appServerColumnGroupHeader = null;
    private GenDataObjectList oc4jColumnHeader = null;
    private String webcacheHitsHeader = null;
    private String webcacheRatioHeader = null;
    private String webServerHitsHeader = null;
    private String webServerAvgTimeHeader = null;
    private String appServerHitsHeader = null;
    private String cigarHeader = null;
    private String appServerAvgTimeHeader = null;
    private String databaseAvgTimeHeader = null;
    private String oc4jSelectedColumnHeader = null;

    private ListDataObjectList componentChoiceData;
    private ListDataObjectList minHitsChoiceData;
    private ListDataObjectList applicationsChoiceData;
    private int componentChoiceSelection;
    private int minHitsChoiceSelection;
    private String selectedApplication;

    private boolean showSelectColumn;
    private String showAllUrls;
    private String applyURIFilterLink;

    private String j2eeMembers = "false";
    private String confOC4JLink = null;
    private String manageAppLink = null;
    /**
     * 1-based first row of the shown block, 1 by default.
     */
    private int urlTableValue;
    private int urlTableMaxValue;
    private int urlTableBlockSize;

    /**
     * Built on each call to prepareUrlTableData; getSortAsc reads each column's default order from
     * it.
     */
    private ColumnInfo[] urlColumnInfo;
    private int minHits;
    private String minHitsType;
    private String application;
    private String tier;
    /**
     * Tier breakdown from the constructor; its component ids decide the cigar segments.
     */
    private URLPerfDetails tierInfo;

    /**
     * Mapped applications from prepareApplicationsChoice, searched by getOc4JGuid and
     * getApplication.
     */
    private List mappedApps;

    private Boolean showMaxRowsMessage;
    private String maxRowsMessage;

    /**
     * Maps each column's sortable key to "yes" or to its current order.
     */
    private DictionaryData urlSortStates;

    /**
     * Positions in urlColumnInfo, which must follow the order of that array. getSortIndex also
     * parses a sort event's value parameter as one of these positions.
     */
    private static final int URL_COL_IDX                = 0;
    private static final int APPLICATION_COL_IDX        = 1;
    private static final int CACHE_HITS_COL_IDX         = 2;
    private static final int CACHE_AVGTIME_COL_IDX      = 3;
    private static final int WEBSERVER_HITS_COL_IDX     = 4;
    private static final int WEBSERVER_AVGTIME_COL_IDX  = 5;
    private static final int HITS_COL_IDX               = 6;
    private static final int J2EE_TIME_COL_IDX          = 7;
    private static final int DB_TIME_COL_IDX            = 8;

    // DictionaryData keys
    protected static final String URL = "url";
    /**
     * Keys of each row's DictionaryData; the comparators in urlColumnInfo sort by these same keys.
     */
    protected static final String APPLICATION = "application";
    private static final String URL_DEST = "urlDest";
    private static final String URL_DESC = "urlDesc";
    private static final String LINK_DISABLED = "linkDisabled";
    private static final String J2EE_TIER_DEST = "j2ee_tier_dest";
    private static final String DB_TIER_DEST = "db_tier_dest";


    protected static final String CACHE_HITS = "cacheHits";
    protected static final String CACHE_RATIO = "cacheRatio";

    protected static final String NONCACHE_HITS = "noncacheHits";
    protected static final String NONCACHE_AVG_TIME = "noncacheAvgTime";

    protected static final String HITS = "hits";

    protected static final String PROCESS_TIME = "processTime";

    protected static final String SELECT_COLUMN_TIME = "selectColumn";
    protected static final String CIGAR = "cigar";
    protected static final String J2EE_TIME = "j2eeTime";
    protected static final String DB_TIME = "dbTime";

    /**
     * Keys of urlSortStates, each holding "yes" or the current order of its column.
     */
    public static final String REQUEST_SORTABLE = "urlSortable";
    public static final String APPLICATIONS_SORTABLE = "applicationsSortable";
    public static final String CACHE_HITS_SORTABLE = "cacheHitsSortable";
    public static final String CACHE_TIME_SORTABLE = "cacheTimeSortable";
    public static final String WEBSERVER_HITS_SORTABLE = "noncacheHitsSortable";
    public static final String WEBSERVER_TIME_SORTABLE = "noncacheTimeSortable";
    public static final String APPSERVER_HITS_SORTABLE = "oc4jHitsSortable";
    public static final String J2EE_TIME_SORTABLE = "j2eeTimeSortable";
    public static final String DB_TIME_SORTABLE = "dbTimeSortable";
    public static final String JSP_TIME_SORTABLE = "jspTimeSortable";

    private static final int TOP_URL_COUNT = 1000;          // This is what we use to fetch top URLs

    //for cache
    private static final String URL_TABLE_ID = "urlTableId";

}
