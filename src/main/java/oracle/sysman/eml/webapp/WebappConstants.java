/*
 * Gathers shared constants for the webapp package in one interface, so any class can implement it
 * or refer to the values by name. Most of the values are string keys for request properties,
 * events and page attributes, type and tier names, category tags and time-range codes. The int
 * values are display limits and colour indices or colour codes. Two long values are timeouts, and
 * one string array lists identifier variants. Because every field of an interface is implicitly
 * public, static and final, each value is fixed at compile time for all its users.
 */
package oracle.sysman.eml.webapp;

/**
 * The interface that defines all constants used in the webapp package. <br>
 */
public interface WebappConstants
{


	    /**
	     * Key to identify the resource bundle in the Front end
	     */
	    public static final String WEBAPP_MSG_BUNDLE       = "WebappMsgBundle";

    /**
     * Names of properties and events; BY_PROPERTY, INVOCATION_KEY_PROPERTY, TIME_BY_PROPERTY and
     * MIN_HITS_PROPERTY each have a partner whose value is the same word with "Post" appended.
     */
    public static final String EVENT_HANDLED = "eventHandled";
    public static final String URL_PROPERTY = "url";
    public static final String BY_PROPERTY = "detailBy";
    public static final String MIN_HITS_TYPE = "minHitsBy";
    public static final String APPLICATION = "application";
    /**
     * OTHER_APPLICATIONS is lower case and ALL_APPLICATIONS is capitalised ("All"), unlike
     * CAT_TYPE_ALL ("ALL") and ALL_CHOICE_KEY ("$ALL$"); a case-sensitive comparison treats all of
     * these as different values.
     */
    public static final String OTHER_APPLICATIONS = "other";
    public static final String ALL_APPLICATIONS = "All";
    public static final String BY_POST_PROPERTY = "detailByPost";
    public static final String COMP_KEY_PROPERTY = "compKey";
    public static final String COMP_TYPE_PROPERTY = "compType";
    public static final String INVOCATION_KEY_PROPERTY = "invKey";
    public static final String INVOCATION_KEY_POST_PROPERTY = "invKeyPost";
    public static final String URL_COMPONENT_PROPERTY = "urlComponent";
    public static final String URL_INVOCATION_PROPERTY = "urlInvocation";
    public static final String COMP_MEMBER_TYPE_PROPERTY = "memType";
    public static final String COMP_MEMBER_HOST_PROPERTY = "memHost";
    public static final String CORRELATE_SOURCE_PAGE_PROPERTY = "corrSrc";
    public static final String PIT_CHOICE_PROPERTY = "pitChoice";
    
    public static final String COMP_MEMBER_TYPE_PROPERTY_LIST = "memTypeList";
    
    public static final String TIME_BY_PROPERTY = "timeBy";
    public static final String TIME_BY_POST_PROPERTY = "timeByPost";
    public static final String URL_DISPLAY_PROPERTY = "urlDisplayString";
    public static final String EXTENDED_BRCRUMB_PROPERTY = "extBrCrumb";

    public static final String CORRELATE_EVENT = "correlate";
    public static final String CORRELATE_SOURCE_ID  = "correlateId";

    public static final String TIER_PROPERTY = "tier";

    public static final String APACHE_NAME = "apacheName";
    public static final String APACHE_TYPE = "apacheType";

    public static final String ACTION = "action";
    public static final String OC4J_NAME = "oc4jName";
    public static final String SERVLET = "servlet";
    public static final String JSP = "jsp";
    public static final String JDBC = "jdbc";
    public static final String EJB = "ejb";
    public static final String URI = "uri";
    public static final String JDBC_CONNECTION = "jdbcConn";
    public static final String UNKNOWN_TYPE = "unknown";

    public static final String WEBCACHE_REQUESTS = "webCacheRequests";
    public static final String WEBSERVER_REQUESTS = "webServerRequests";
    public static final String DATABASE_REQUESTS = "databaseRequests";

    public static final String HITS = "hits";
    public static final String CACHE_HITS = "cacheHits";
    public static final String CACHE_AVG_TIME  = "cacheAvgTime";
    public static final String NONCACHE_HITS = "noncacheHits";
    public static final String NONCACHE_AVG_TIME = "noncacheAvgTime";
    public static final String WEBCACHE_RATIO = "webcacheRatio";

    /**
     * Tier and breakdown names all use lower case with underscores, while COMBINED_TIER and
     * DISPATCH below are single words.
     */
    public static final String DB_TIER = "db_tier";
    public static final String J2EE_TIER = "j2ee_tier";
    public static final String REQUESTPERF_TIERS = "requestperf_tiers";
    public static final String WEBSERVER_COMPONENT = "webserver_component";
    public static final String NO_BREAKDOWN = "no_breakdown";
    
    public static final String COMBINED_TIER = "combined";
    public static final String DISPATCH = "dispatch";
    /**
     * Each of the five time codes in this group, ranges and granularities alike, is exactly three
     * characters long, so code can compare or slice them at a fixed width.
     */
    public static final String LAST_24_HOURS = "24h";
    public static final String LAST_7_DAYS = "7da"; //Odd 3 letter name to keep time gran of 3 letters thru out.
    public static final String LAST_31_DAYS = "31d"; //Odd 3 letter name to keep time gran of 3 letters thru out.
    public static final String TIME_GRAN_1HOUR = "1hr";
    public static final String TIME_GRAN_1DAY = "1dy";

    public static final String MIN_HITS_PROPERTY = "minHits";
    public static final String MIN_HITS_POST_PROPERTY = "minHitsPost";

    // Begin EUM Constants
    public static final String EUM_MIN_HITS_PROPERTY  = "eumMinHits";
    public static final String EUM_MIN_HITS_POST_PROPERTY = "eumMinHitsPost";

    /**
     * Unlike the earlier pairs, these two post keys do not follow the base-plus-"Post" pattern:
     * "viewBy" pairs with "viewByAxis" and "viewByApp" with "viewByApplication".
     */
    public static final String EUM_VIEW_BY_PROPERTY = "viewBy";
    public static final String EUM_VIEW_BY_POST_PROPERTY = "viewByAxis";    
    
    public static final String EUM_VIEW_BY_APP_PROPERTY = "viewByApp";
    public static final String EUM_VIEW_BY_APP_POST_PROPERTY = "viewByApplication";    
    // End EUM Constants 
    
    public static final String TABLE_DATA = "tableData";
    /**
     * Display limits as plain ints; the J2EE URL limit (45) is shorter than the general one (60),
     * and the header limit is 10.
     */
    public static final int URL_TRIM_LENGTH = 60;
    public static final int J2EE_URL_TRIM_LENGTH = 45;
    public static final int URL_HEADER_TRIM_LENGTH = 10;
    public static final int MAX_TARGET_IN_CHARTS = 30;

    /**
     * Target type names; APACHE, GENERIC_APACHE and WEBSERVER are three separate values, so code
     * that matches one does not match the others.
     */
    public static final String OC4J = "oc4j";
    public static final String WEBCACHE = "oracle_webcache";
    public static final String APACHE = "oracle_apache";
    public static final String GENERIC_APACHE = "generic_apache";
    public static final String WEBSERVER = "oracle_webserver";
    public static final String CURRENT_URL_KEY = "currentUrl";

    public static final String VIEW_POINT_IN_TIME_EVENT = "viewPit";
    public static final String VIEW_POINT_IN_TIME_IDX = "pit";
    
    /**
     * The dollar signs keep this key apart from the plain "All" and "ALL" strings elsewhere in
     * this interface.
     */
    public static final String ALL_CHOICE_KEY = "$ALL$";
    public static final String CURRENT_FILTERED_URL  = "currentFilteredUrl";

    /**
     * Both timeouts hold the same number, 300000, but they are separate constants, so changing one
     * leaves the other unchanged.
     */
    public static final long DEFAULT_CACHED_METRIC_TIMEOUT = 300000;
    public static final long DEFAULT_OBJECT_TIMEOUT = 300000; //5 min
    public static final String CAT_TYPE = "catType";
    public static final String CAT_TYPE_COMMON = "COMMON";
    public static final String CAT_TYPE_ALL = "ALL";
    public static final String CAT_TYPE_SUMMARY = "SUMMARY";
    /**
     * Category and action tags are upper case, unlike the camel-case property keys above.
     */
    public static final String REMOVE_METRIC = "REMOVE";
    public static final String SPLIT_COMBINE_METRIC= "SPLITCOMBINE";
    public static final String AVAILABILITY= "AVAILABILITY";
    public static final String CPU= "CPU";
    public static final String MEMORY= "MEMORY";
    public static final String IO= "IO";
    public static final String RESPONSE= "RESPONSE";
    public static final String LOAD= "LOAD";
    public static final String AVAIL_TXN_METRIC="AVAIL_TXN_METRIC";
    public static final String TIME_SELECTION="timeSel";
    
    public static final String PAGE_ERROR="pageLevelError";
    public static final String TEXT_KEY="textKey";
    public static final String VALUE_KEY="valueKey";
    public static final String DEFAULT="default";
    public static final String MAX_ROWS_REACHED="maxRowsReached";
    /**
     * final fixes only the array reference, so any code can still replace its three entries for
     * every user; "FORMS" and "forms" differ only in case, so both are listed.
     */
    public static final String[] FORMS_IDENTIFIERS= { "is_form", "FORMS", "forms"};

    /**
     * The four keys cover every combination of single or multiple invocation with or without a
     * callout.
     */
    public static final String MULTI_INVOC_CALLOUT = "MULTI_INVOC_CALLOUT";
    public static final String MULTI_INVOC_NO_CALLOUT = "MULTI_INVOC_NO_CALLOUT";
    public static final String SINGLE_INVOC_CALLOUT = "SINGLE_INVOC_CALLOUT";
    public static final String SINGLE_INVOC_NO_CALLOUT = "SINGLE_INVOC_NO_CALLOUT";

    public static final String ASSOC_SUPPORTS_E2E_ON = "supports_e2e_on";
    public static final String ASSOC_SUPPORTS_EUM_ON = "supports_eum_on";

    /**
     * Colour positions are shared across series: the web server and servlet values are both 0, the
     * J2EE and EJB values are both 2, so an index alone does not tell which series it belongs to.
     */
    public static final int COLOR_WEBSERVER_IDX      = 0;
    public static final int COLOR_J2EE_IDX           = 2;
    public static final int COLOR_DATABASE_IDX       = 3;
    public static final int COLOR_HITS_IDX           = 4;
    public static final int COLOR_SERVLET_IDX        = 0;
    public static final int COLOR_JSP_IDX            = 1;
    public static final int COLOR_EJB_IDX            = 2;
    public static final int COLOR_EXCLUSIVE_IDX      = 6;
    public static final int COLOR_COMPONENT_IDX      = 8;
    public static final int COLOR_JDBC_CONN_IDX      = 11;
    public static final int COLOR_SQL_IDX            = 12;
    public static final int COLOR_FETCH_IDX          = 13;
    public static final int COLOR_OTHER_IDX          = 14;

    /**
     * Colour codes used as given; some numbers repeat an index above (COLOR_DB is 8 like
     * COLOR_COMPONENT_IDX, and COLOR_PERFDETAILS_ALL_PIE is 12 like COLOR_SQL_IDX), but the two
     * groups are unrelated sets of constants.
     */
    public static final int COLOR_PERFDETAILS_ALL_PIE    = 12;
    public static final int COLOR_DB                     = 8;
    public static final int COLOR_PERFDETAILS_J2EE_PIE   = 16391;
    public static final int COLOR_PERFDETAILS_ALL_TSERIES= 28;
    public static final int COLOR_PERFDETAILS_DB_TSERIES = 24;
    public static final int COLOR_PERFDETAILS_J2EE_TSERIES = 23;
    public static final int COLOR_DEFAULT                = 65535;
    public static final int COLOR_REQUESTPERF_CIGAR      = 16397;
    public static final int COLOR_PERFLIST_DB_CIGAR      = 16399;
    public static final int COLOR_COMPONENTPERF_SERVLET  = 16385;
    public static final int COLOR_COMPONENTPERF_JSP      = 16386;
    public static final int COLOR_COMPONENTPERF_EJB      = 16388;
    public static final int COLOR_COMPONENTPERF_JDBCCONN = 18432;
    public static final int COLOR_COMPONENTPERF_COMPONENT= 16640;
    public static final int COLOR_EXCLUSIVE_INCALLOUT    = 16448;
    public static final int COLOR_SQLPERF                = 28672;
    public static final int COLOR_PERFLIST_TABLE         = 18447;

    /**
     * Each status key has a matching key ending in "Msg", giving three pairs for the restarted,
     * already-enabled and already-disabled cases.
     */
    public static final String APACHE_RESTARTED = "apacheRestarted";
    public static final String ALREADY_ENABLED = "alreadyEnabled";
    public static final String ALREADY_DISABLED = "alreadyDisabled";
    public static final String APACHE_RESTARTED_MSG = "apacheRestartedMsg";
    public static final String ALREADY_ENABLED_MSG = "alreadyEnabledMsg";
    public static final String ALREADY_DISABLED_MSG = "alreadyDisabledMsg";

    /**
     * Plain field names for credential entries; the constants hold only the key strings "username"
     * and "password".
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    
}
