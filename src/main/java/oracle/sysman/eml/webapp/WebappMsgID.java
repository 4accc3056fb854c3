/*
 * Supplies a fixed set of string identifiers that page code passes when it needs the text of a
 * label, header, tip, button caption or error message. The identifiers are grouped by the screen
 * or feature they serve. There are no methods and no mutable state. Every member is a String field
 * that the language makes public, static and final, and each is set from a literal, so each is a
 * compile-time constant. Callers either qualify the names with the interface or implement it to
 * use them unqualified, and no order of use is required. A value usually repeats its field's name,
 * but a few differ, so code should pass the field rather than retype its name.
 */
package oracle.sysman.eml.webapp;

/**
 *  Identifiers for messages and strings that are used in the
 *  web pages for the Performance Manager pages.
 */
public interface WebappMsgID
{

    /*--------------------- Main section messages --------------------*/
  public static final String PERFORMANCE ="PERFORMANCE";
  public static final String COMPONENTS ="COMPONENTS";
  public static final String ADMINISTRATION ="ADMINISTRATION";
  /**
   * The chart title gets its own identifier apart from the AVAILABILITY header key further down.
   * Rewording one leaves the other untouched.
   */
  public static final String AVAILABILITY_CHART_TITLE = "AVAILABILITY_CHART_TITLE";
  public static final String STATUS_SINCE= "STATUS_SINCE";
  /**
   * Beacons and components each have their own "down" identifier, and out-of-sync beacons have a
   * third. A page that reports all three conditions needs three separate lookups.
   */
  public static final String BEACONS_OUT_OF_SYNC= "BEACONS_OUT_OF_SYNC";
  public static final String BEACONS_DOWN= "BEACONS_DOWN";
  public static final String COMPONENTS_DOWN= "COMPONENTS_DOWN";
  /**
   * DEFINE_AVAILABILITY, MANAGE_TRANSACTIONS and MANAGE_BEACONS are distinct from the longer
   * MANAGE_APP_ and MANAGE_WEBAPP_ identifiers elsewhere. A short name here does not stand in for
   * those.
   */
  public static final String DEFINE_AVAILABILITY= "DEFINE_AVAILABILITY";
  public static final String MANAGE_TRANSACTIONS = "MANAGE_TRANSACTIONS";
  public static final String MANAGE_BEACONS = "MANAGE_BEACONS";
  
  
    /*--------------------- E2E messages -------------------------*/
    public static final String EDIT_WATCHLIST ="EDIT_WATCHLIST";
    public static final String DISCOVER_APPLICATION_E2E_TEXT = "DISCOVER_APPLICATION_E2E_TEXT";
    public static final String APP_AGENT_SUPPORT_MSG = "APP_AGENT_SUPPORT_MSG";
    /**
     * The value spells PMPT exactly as the field name does. A lookup typed by hand must keep that
     * spelling.
     */
    public static final String APP_DEL_WARN_PMPT = "APP_DEL_WARN_PMPT";
    public static final String ADD_E2E_APP_SUBSYS_HEADER = "ADD_E2E_APP_SUBSYS_HEADER";
    public static final String ADD_APPLICATION_SUB_SYSTEM_E2E = "ADD_APPLICATION_SUB_SYSTEM_E2E";
    public static final String ADD_APPLICATION_SUB_SYSTEM_EUM = "ADD_APPLICATION_SUB_SYSTEM_EUM";
    /**
     * E2E_OC4J_DROP_DOWN and OC4J_DROP_DOWN are different identifiers, so the two pickers can
     * carry different wording. E2E_APPLICATION_DROP_DOWN and APPLICATION_DROP_DOWN form the same
     * kind of pair.
     */
    public static final String E2E_OC4J_DROP_DOWN = "E2E_OC4J_DROP_DOWN";
   public static final String E2E_APPLICATION_DROP_DOWN = "E2E_APPLICATION_DROP_DOWN";
    /**
     * Three near-synonyms exist: E2E_APPLICATION_NAME, E2E_APP_NAME and the plain
     * APPLICATION_NAME. They are separate values, and rewording one changes none of the others.
     */
    public static final String E2E_APPLICATION_NAME   =    "E2E_APPLICATION_NAME";
    /**
     * MANAGE_APP_SUBSYSTEM has siblings MANAGE_EUM_APP_SUBSYSTEM and MANAGE_E2E_APP_SUBSYSTEM. All
     * three must stay distinct for a page to pick one by its mode.
     */
    public static final String MANAGE_APP_SUBSYSTEM   =    "MANAGE_APP_SUBSYSTEM";
    public static final String ADD_APPLICATION_SUB_SYSTEM = "ADD_APPLICATION_SUB_SYSTEM";
    /**
     * ADD_APPLICATION_MODE is the label and ADD_APPLICATION_MODE_TEXT is its longer explanation.
     * They are two lookups, not one string split in two.
     */
    public static final String ADD_APPLICATION_MODE = "ADD_APPLICATION_MODE";
    public static final String ADD_SUBSYSTEM_FOR_PAGE_TEXT =  "ADD_SUBSYSTEM_FOR_PAGE_TEXT";
    /**
     * Three "already exists" identifiers cover subsystem names, plain mappings and E2E mappings.
     * Code that reports a duplicate has to choose the one matching what collided.
     */
    public static final String APP_SUBSYSTEM_NAME_EXISTS =  "APP_SUBSYSTEM_NAME_EXISTS";
    public static final String ADD_SUBSYSTEM_ERROR_TEXT =  "ADD_SUBSYSTEM_ERROR_TEXT";
    /**
     * MAPPING_EXISTS and E2E_MAPPING_EXISTS differ only by prefix. Swapping them compiles without
     * complaint but shows the wrong message.
     */
    public static final String MAPPING_EXISTS =  "MAPPING_EXISTS";
    public static final String E2E_MAPPING_EXISTS =  "E2E_MAPPING_EXISTS";
     public static final String SELECT_APPLICATION_SUB_SYSTEM =  "SELECT_APPLICATION_SUB_SYSTEM" ;
     public static final String WEB_SERVER_FOR_APPLICATION_SUB_SYSTEM =  "WEB_SERVER_FOR_APPLICATION_SUB_SYSTEM";
    public static final String ADD_APPLICATION_MODE_TEXT = "ADD_APPLICATION_MODE_TEXT";
    /**
     * APPLICATIONS is plural, and APPLICATION appears later as a separate singular identifier. The
     * two are not interchangeable.
     */
    public static final String APPLICATIONS =  "APPLICATIONS";
    /**
     * DISCOVER_APP_FROM_OC4J and ADD_APP_MANUALLY name the two ways of adding an application. Each
     * is paired with a _TEXT explanation: DISCOVER_APPLICATION_INS_TEXT and
     * ADD_APPLICATION_MANUALLY_TEXT. The explanation names spell APP out in full, so the pairs
     * can't be found by appending _TEXT to the short names.
     */
    public static final String DISCOVER_APP_FROM_OC4J =  "DISCOVER_APP_FROM_OC4J";
    public static final String ADD_APP_MANUALLY =  "ADD_APP_MANUALLY";
    public static final String DISCOVER_APPLICATION_INS_TEXT =  "DISCOVER_APPLICATION_INS_TEXT";
    public static final String ADD_APPLICATION_MANUALLY_TEXT =  "ADD_APPLICATION_MANUALLY_TEXT";
    public static final String OC4J_DROP_DOWN =  "OC4J_DROP_DOWN";
    public static final String APPLICATION_DROP_DOWN =  "APPLICATION_DROP_DOWN";
    public static final String APPLICATION_NAME =  "APPLICATION_NAME";
    /**
     * APPLICATION_CONTEXT_FIELD labels an input, while APPLICATION_CONTEXT a few fields below is a
     * separate identifier. Keep the two apart when a form and a read-only view show the same
     * datum.
     */
    public static final String APPLICATION_CONTEXT_FIELD =  "APPLICATION_CONTEXT_FIELD";
    public static final String ADD_APPLICATION_WEBSERVER_TEXT="ADD_APPLICATION_WEBSERVER_TEXT";
    public static final String WEBSERVER_DROPDOWN = "WEBSERVER_DROPDOWN";
    /**
     * EDIT_APPLICATION_SUBSYSTEM and its _DESC companion are a separate pair from
     * EDIT_APP_SUBSYSTEM below. The abbreviated and full spellings are different identifiers.
     */
    public static final String EDIT_APPLICATION_SUBSYSTEM = "EDIT_APPLICATION_SUBSYSTEM";
    public static final String EDIT_APPLICATION_SUBSYSTEM_DESC = "EDIT_APPLICATION_SUBSYSTEM_DESC";
    public static final String APPLICATION_CONTEXT = "APPLICATION_CONTEXT";
    public static final String DISCOVERED_FROM_OC4J = "DISCOVERED_FROM_OC4J";
    /**
     * MANAGE_APP_DESC has EUM and E2E variants right after it. Each variant describes its own
     * management page.
     */
    public static final String MANAGE_APP_DESC = "MANAGE_APP_DESC";
    public static final String MANAGE_EUM_APP_DESC = "MANAGE_EUM_APP_DESC";
    public static final String MANAGE_E2E_APP_DESC ="MANAGE_E2E_APP_DESC";
     public static final String E2E_APP_REMOVE_TEXT = "E2E_APP_REMOVE_TEXT";
    /**
     * The E2E_ table header identifiers parallel the unprefixed APP_SUBSYSTEM_HDR, CONTEXT_HDR,
     * MONITORING_HDR, TARGET_HDR and STATUS_HDR near the end. A table can use either set without
     * the headers clashing.
     */
    public static final String E2E_MAPPING_NAME_HDR = "E2E_MAPPING_NAME_HDR";
    public static final String E2E_APP_NAME = "E2E_APP_NAME";
    public static final String E2E_MONITORING_HDR = "E2E_MONITORING_HDR";
    public static final String E2E_TARGET_HDR= "E2E_TARGET_HDR";
    public static final String E2E_TYPE_HDR = "E2E_TYPE_HDR";
    public static final String E2E_STATUS_HDR = "E2E_STATUS_HDR";
     public static final String MANAGE_EUM_APP_SUBSYSTEM = "MANAGE_EUM_APP_SUBSYSTEM";

    public static final String MANAGE_E2E_APP_SUBSYSTEM = "MANAGE_E2E_APP_SUBSYSTEM";
    /**
     * EDIT_APP_SUBSYSTEM differs from EDIT_APPLICATION_SUBSYSTEM only in the abbreviation. Both
     * exist, so a rename must keep them distinct.
     */
    public static final String EDIT_APP_SUBSYSTEM = "EDIT_APP_SUBSYSTEM";
  /**
   * "Monitoring Configuration" page messages 
   */
  
  public static final String PERFORMANCE_METRIC= "PERFORMANCE_METRIC";  
  public static final String PERFORMANCE_METRIC_ENABLED= "PERFORMANCE_METRIC_ENABLED"; 
  public static final String PERFORMANCE_METRIC_CHANGE= "PERFORMANCE_METRIC_CHANGE"; 
  public static final String PERFORMANCE_METRIC_NOT_ENABLED= "PERFORMANCE_METRIC_NOT_ENABLED"; 
  public static final String TOGGLE_CHRONOS_STATE= "TOGGLE_CHRONOS_STATE";
   /**
    * EDIT_WEBAPP_PROPERTIES is the action label and EDIT_WEBSITE_TIP is a separate hint. Dropping
    * either leaves the other unaffected.
    */
   public static final String EDIT_WEBAPP_PROPERTIES = "EDIT_WEBAPP_PROPERTIES" ;
  
  public static final String EDIT_WEBSITE_TIP = "EDIT_WEBSITE_TIP";
  
  


  /**
   * "Remove Website" messages 
   */
  public static final String REMOVE_WEBAPP_CONFIRM_MSG = "REMOVE_WEBAPP_CONFIRM_MSG";
  public static final String REMOVE_WEBAPP_COLLECTION_ERR ="REMOVE_WEBAPP_COLLECTION_ERR";
  /**
   * COLLECTION_ON_WARNING, DISABLE_COLLECTIONS_HDR and COLLECTIONS_DISABLED_CONFIRM_MSG cover the
   * warning, the heading and the confirmation of the disable step. Each one is looked up on its
   * own.
   */
  public static final String COLLECTION_ON_WARNING = "COLLECTION_ON_WARNING";      
  public static final String DISABLE_COLLECTIONS_HDR = "DISABLE_COLLECTIONS_HDR";     
  public static final String COLLECTIONS_DISABLED_CONFIRM_MSG = "COLLECTIONS_DISABLED_CONFIRM_MSG";
  /**
   * The field name is singular but the value carries a plural S. Retyping the field name as a
   * literal therefore yields an identifier different from this one.
   */
  public static final String DISABLE_COLLECTION_ERROR = "DISABLE_COLLECTIONS_ERROR";  
  /**
   * REMOVE_TARGET_ERROR and REMOVE_TARGET_ERR further on are separate values. The ERROR and ERR
   * pair for disabling collections below follows the same split.
   */
  public static final String REMOVE_TARGET_ERROR = "REMOVE_TARGET_ERROR";
  
  /**
   * Like its ERROR sibling, this value has an S that the field name lacks. Only passing the field
   * guarantees the exact identifier.
   */
  public static final String DISABLE_COLLECTION_ERR = "DISABLE_COLLECTIONS_ERR";
  public static final String REMOVE_TARGET_ERR = "REMOVE_TARGET_ERR"; 
  public static final String CANNOT_DISABLE  = "CANNOT_DISABLE";
  /**
   * OTHER_WEBAPP_ASSOCIATED_ERR and CANNOT_DISABLE are distinct from the removal errors above. A
   * caller reporting why a disable failed must pick the specific one.
   */
  public static final String OTHER_WEBAPP_ASSOCIATED_ERR ="OTHER_WEBAPP_ASSOCIATED_ERR";

  
  /**
   * "URL Performance" Page messages
   */
  public static final String URL_PERFORMANCE = "URL_PERFORMANCE";
  public static final String SLOWEST_END_USER_URLS= "SLOWEST_END_USER_URLS";
  public static final String SLOWEST_RESPONSE_TIMES = "SLOWEST_RESPONSE_TIMES";
  public static final String SLOWEST_END_USER_URLS_DESC =  "SLOWEST_END_USER_URLS_DESC";
  public static final String SLOWEST_RESP_TIME_DESC = "SLOWEST_RESP_TIME_DESC";
  /**
   * Two timestamp identifiers sit side by side: last processed and last sample. Pages that show
   * both need both lookups.
   */
  public static final String RT_LAST_PROCESSED_TIMESTAMP = "RT_LAST_PROCESSED_TIMESTAMP";
  public static final String RT_LAST_SAMPLE_TIMESTAMP = "RT_LAST_SAMPLE_TIMESTAMP";
  /**
   * URL_WATCHLIST and URL_WATCHLIST_DESC pair with NO_URL_WATCHLIST, ADD_TO_WATCHLIST_LINK and
   * EDIT_WATCHLIST elsewhere. Together they cover the empty, add and edit cases.
   */
  public static final String URL_WATCHLIST = "URL_WATCHLIST";
  public static final String URL_WATCHLIST_DESC = "URL_WATCHLIST_DESC";
  
  
  /**
   * "Transaction Performance" Page messages
   */
  public static final String TRANSACTION_PERFORMANCE = "TRANSACTION_PERFORMANCE";
  /**
   * AVAILABILITY_TRANSACTION_PERFORMANCE is a separate identifier from TRANSACTION_PERFORMANCE.
   * Prefixing by hand would still need the exact full value that appears here.
   */
  public static final String AVAILABILITY_TRANSACTION_PERFORMANCE = "AVAILABILITY_TRANSACTION_PERFORMANCE";
  public static final String ALL_TRANSACTIONS_DATA = "ALL_TRANSACTIONS_DATA";
  /**
   * The extra spacing in this declaration changes nothing. In an interface, public, static and
   * final are implied either way.
   */
  public static final  String END_USER_DRILLDOWNS = "END_USER_DRILLDOWNS";
  /**
   * The two monitor headers split transaction monitoring from end-user monitoring. Each has its
   * own identifier.
   */
  public static final String MONITOR_TRANS_HEADER = "MONITOR_TRANS_HEADER";
  public static final String MONITOR_ENDUSER_HEADER = "MONITOR_ENDUSER_HEADER";
  
  
  /**
   * Monitor Transaction definitions
   */
  
  public static final String MONITOR_CONCEPTS_HEADER = "MONITOR_CONCEPTS_HEADER";
  public static final String MONITOR_CONCEPT_PARA1 = "MONITOR_CONCEPT_PARA1";
  public static final String MONITOR_CONCEPT_PARA2 = "MONITOR_CONCEPT_PARA2";
  public static final String MONITOR_CONCEPT_PARA3 = "MONITOR_CONCEPT_PARA3";
  public static final String MONITOR_CONCEPT_PARA4 = "MONITOR_CONCEPT_PARA4";
  
  /**
   * related links
   */
  public static final String RELATED_LINKS_HEADER = "RELATED_LINKS_HEADER";
  /**
   * ADD_REMOVE_BEACONS is a link label distinct from ADD_REMOVE and ADD_REMOVE_TRANSACTIONS. Each
   * names its own action.
   */
  public static final String ADD_REMOVE_BEACONS = "ADD_REMOVE_BEACONS";
  /**
   * BEACON, TRANSACTION and SERVICE_TEST are singular, and BEACONS, TRANSACTIONS and SERVICE_TESTS
   * later are plural. Each form is its own identifier, so counts or lists choose which one to
   * request.
   */
  public static final String BEACON = "BEACON";
  public static final String TRANSACTION = "TRANSACTION";
  public static final String SERVICE_TEST= "SERVICE_TEST";
  public static final String LOCAL_BEACON = "LOCAL_BEACON";
  /**
   * MANAGE_REGIONS sits with the related-links identifiers. It is distinct from REGIONS and
   * ALL_REGIONS used by the analysis pages.
   */
  public static final String MANAGE_REGIONS = "MANAGE_REGIONS";
  /**
   * "Details for URL" Page messages
   */
  
  public static final String SHOW_ALL = "SHOW_ALL";
  public static final String SHOW_ALL_URLS = "SHOW_ALL_URLS";
  public static final String SHOW_ALL_REQUESTS= "SHOW_ALL_REQUESTS";
  /**
   * AVG_RESPONSE and MAX_RESPONSE have _HDR counterparts among the table headers. The plain and
   * header forms are separate values.
   */
  public static final String AVG_RESPONSE = "AVG_RESPONSE";
  public static final String MAX_RESPONSE = "MAX_RESPONSE";
  public static final String TRANSACTION_STATUS = "TRANSACTION_STATUS";
   

    
    /**
     * "Page Performance" Page messages
     */
  public static final String ALL_REQUESTS_SUC_MSG = "ALL_REQUESTS_SUC_MSG";      
  /**
   * The request-errors heading has an instruction companion, TXN_REQ_ERRORS_INSTR_TEXT. The
   * response-times heading has none in this block.
   */
  public static final String TXN_REQ_ERRORS_HDR = "TXN_REQ_ERRORS_HDR";  
  public static final String TXN_RESP_TIMES_HDR = "TXN_RESP_TIMES_HDR"; 
  public static final String TXN_REQ_ERRORS_INSTR_TEXT="TXN_REQ_ERRORS_INSTR_TEXT"; 
  public static final String COLLECTION_TIME = "COLLECTION_TIME";
  /**
   * Three identifiers for totals exist: TOTAL_RESPONSE, TOTAL_RESPONSE_HDR and
   * TOTAL_RESPONSE_TIME_HDR. None aliases another.
   */
  public static final String TOTAL_RESPONSE= "TOTAL_RESPONSE";
  public static final String AVAILABILITY_TRANSACTION_LABEL = "AVAILABILITY_TRANSACTION_LABEL";    
  /**
   * AVG_RESPONSE_TIME and AVG_NONSERVER_TIME are separate. A chart with both series needs two
   * lookups.
   */
  public static final String AVG_RESPONSE_TIME= "AVG_RESPONSE_TIME";
  public static final String AVG_NONSERVER_TIME = "AVG_NONSERVER_TIME";
  public static final String END_USER_PERF_NOTE = "END_USER_PERF_NOTE";
      /**
     * "Page Details" Page messages
     */
  public static final String HOMEPAGE_URL = "HOMEPAGE_URL";
  public static final String WEBAPPS_FOLDER_NAME = "WEBAPPS_FOLDER_NAME";     
  
  /*-------------------Table Headers-----------------------------------*/
  public static final String NOT_APPLICABLE = "NOT_APPLICABLE";
  public static final String AVAILABILITY = "AVAILABILITY";
  /**
   * Availability alerts and performance alerts for transactions are separate headers, as a
   * two-column alert table would need.
   */
  public static final String TXN_AVAIL_ALERTS = "TXN_AVAIL_ALERTS";
  public static final String TXN_PERF_ALERTS = "TXN_PERF_ALERTS";
  
  
  /**
   * MONITORING_HOST, MONITORING_BEACONS and UP_SINCE label status rows. UP_SINCE is distinct from
   * STATUS_SINCE near the top.
   */
  public static final String MONITORING_HOST = "MONITORING_HOST";
  public static final String MONITORING_BEACONS = "MONITORING_BEACONS";
  public static final String UP_SINCE = "UP_SINCE"; 
  
  /**
   * The performance headings split by scope: system, server, host and component. Each has a
   * separate identifier.
   */
  public static final String SYSTEM_PERFORMANCE = "SYSTEM_PERFORMANCE";
  public static final String SERVER_PERFORMANCE = "SERVER_PERFORMANCE";
  public static final String HOST_PERFORMANCE = "HOST_PERFORMANCE";
  public static final String COMPONENT_PERFORMANCE = "COMPONENT_PERFORMANCE";
  /**
   * TOP_SERVLETS and TOP_JSPS each have an _RP twin that differs only by that suffix.
   * TOP_SERVLETS_BY and TOP_JSPS_BY are further variants later.
   */
  public static final String TOP_URLS = "TOP_URLS";
  public static final String TOP_EJB_METHODS = "TOP_EJB_METHODS";
  public static final String TOP_SERVLETS = "TOP_SERVLETS";
  public static final String TOP_SERVLETS_RP = "TOP_SERVLETS_RP";
  public static final String TOP_JSPS = "TOP_JSPS";
  public static final String TOP_JSPS_RP = "TOP_JSPS_RP";
  
  
  /**
   * ERROR is a bare, general identifier. The ERR_ names further on are specific, and
   * ERR_MISSING_PROP differs from ERR_MISSING_PROPS by one letter.
   */
  public static final String ERROR = "ERROR";
  public static final String ERR_MISSING_PROP = "ERR_MISSING_PROP";
  /**
   * AVG_PROCESSING_TIME and HITS are generic labels. URL_HITS, CACHE_HITS and OC4J_HITS are
   * separate, more specific ones.
   */
  public static final String AVG_PROCESSING_TIME= "AVG_PROCESSING_TIME";
  public static final String HITS= "HITS"; 
  
  /**
   * The four averages are named by component type: servlet, JSP, JDBC and EJB. The cache and
   * non-cache hit and time labels follow as two pairs.
   */
  public static final String AVG_SERVLET= "AVG_SERVLET";
  public static final String AVG_JSP= "AVG_JSP";
  public static final String AVG_JDBC= "AVG_JDBC";
  public static final String AVG_EJB= "AVG_EJB";  
  public static final String CACHE_HITS = "CACHE_HITS";
  public static final String CACHE_AVG_TIME = "CACHE_AVG_TIME";
  public static final String NONCACHE_HITS = "NONCACHE_HITS";
  public static final String NONCACHE_AVG_TIME= "NONCACHE_AVG_TIME";
  
   
  /**
   * OC4J hits and total time are one pair. WEBCACHE_MEASUREMENT and OC4J_MEASUREMENT are a second
   * pair for labelling where a figure came from.
   */
  public static final String OC4J_HITS = "OC4J_HITS";
  public static final String OC4J_TOTAL_TIME = "OC4J_TOTAL_TIME";  
  public static final String WEBCACHE_MEASUREMENT= "WEBCACHE_MEASUREMENT";
  public static final String OC4J_MEASUREMENT = "OC4J_MEASUREMENT"; 
  
  /**
   * TIME_MS and the other _MS names carry the unit in the identifier itself. UNIT_MS and UNIT_SEC
   * appear later as standalone unit labels.
   */
  public static final String AVERAGE_TIME = "AVERAGE_TIME";
  public static final String TIME_MS = "TIME_MS";
  /**
   * The four tier names APP_SERVER, WEB_SERVER, WEB_CACHE and DATABASE are separate identifiers
   * from the unspaced WEBSERVER and WEBCACHE used elsewhere.
   */
  public static final String APP_SERVER = "APP_SERVER";
  public static final String WEB_SERVER = "WEB_SERVER";
  public static final String WEB_CACHE = "WEB_CACHE";
  public static final String DATABASE = "DATABASE";
  public static final String REQUEST = "REQUEST";
  public static final String WEBCACHE_REQUESTS ="WEBCACHE_REQUESTS";
  public static final  String WEBSERVER_REQUESTS ="WEBSERVER_REQUESTS";
  public static final String SLOWEST_REQUESTS_BY ="SLOWEST_REQUESTS_BY";
  public static final String SLOWEST_REQUESTS_HEADER ="SLOWEST_REQUESTS_HEADER";
  public static final  String ALL_REQUESTS_PERFORMANCE= "ALL_REQUESTS_PERFORMANCE";
  /**
   * Unlike its neighbours, the value is "OTHER", not the field name. Writing "OTHER_APPLICATIONS"
   * by hand would not match it.
   */
  public static final String OTHER_APPLICATIONS= "OTHER";
  /**
   * The value is "All" with only the first letter capitalised. It is a different string from the
   * ALL constant's "ALL", and a case-sensitive comparison treats the two as unequal.
   */
  public static final String ALL_APPLICATIONS ="All";   
  
  public static final String APPSERVER_AVG_TIME=  "WEBCACHE_AVG_TIME";
  /**
   * WEBSERVER_AVG_TIME and DATABASE_AVG_TIME are per-tier averages. DATABASE_AVG_TIME_MS is a
   * separate identifier that names the unit.
   */
  public static final String WEBSERVER_AVG_TIME="WEBSERVER_AVG_TIME";
  public static final String DATABASE_AVG_TIME="DATABASE_AVG_TIME";
  public static final   String DATABASE_AVG_TIME_MS="DATABASE_AVG_TIME_MS";
  /**
   * WEBCACHE_RATIO and COUNT are standalone labels. COUNT_HDR later is the table-header form of
   * COUNT.
   */
  public static final String WEBCACHE_RATIO="WEBCACHE_RATIO";
  public static final  String COUNT= "COUNT";
  /**
   * TOTAL_TIME_NO_BREAKDOWN is distinct from TOTAL_TIME and TOTAL_TIME_HDR. A page that cannot
   * split the time asks for this one.
   */
  public static final String TOTAL_TIME_NO_BREAKDOWN ="TOTAL_TIME_NO_BREAKDOWN"; 
 
  /**
   * CACHED and NONCACHED mirror the CACHE_HITS and NONCACHE_HITS labels above. AVERAGE_OC4J_TIME
   * is a separate average.
   */
  public static final String CACHED="CACHED";
  public static final String NONCACHED="NONCACHED"; 
  public static final  String AVERAGE_OC4J_TIME= "AVERAGE_OC4J_TIME";
  
  /**
   * NO_RESULTS_ALT_TEXT is alternative text for an empty result. It is separate from
   * TABLE_ALT_TEXT_MSG among the trace messages.
   */
  public static final  String NO_RESULTS_ALT_TEXT = "NO_RESULTS_ALT_TEXT";
  /**
   * ORDER_HDR, STEP_NAME_HDR and REQUEST_NUMBER_HDR head the columns of a step table. Each is its
   * own lookup.
   */
  public static final String ORDER_HDR ="ORDER_HDR";
  public static final String STEP_NAME_HDR = "STEP_NAME_HDR";
  public static final String REQUEST_NUMBER_HDR="REQUEST_NUMBER_HDR";
  
  /**
   * The request-table headers run from REQUEST_HDR through TOTAL_SERVER_TIME_LEG_HDR. Several come
   * as _HDR and _LEG_HDR pairs that must not be mixed up.
   */
  public static final String REQUEST_HDR= "REQUEST_HDR";
  public static final String URL_HDR = "URL_HDR";
  public static final String APPLICATION_HDR = "APPLICATION_HDR";
  public static final String PAGE_HDR = "PAGE_HDR";
  public static final String REQUEST_MODE_HDR ="REQUEST_MODE_HDR";
  public static final  String RESPONSE_TIME_HDR="RESPONSE_TIME_HDR";
  /**
   * TOTAL_SERVER_TIME_HDR and TOTAL_SERVER_TIME_LEG_HDR are two identifiers. The same split holds
   * for the servlet/JSP, EJB, JDBC and other-time headers below.
   */
  public static final String TOTAL_SERVER_TIME_HDR ="TOTAL_SERVER_TIME_HDR";
  public static final String TOTAL_SERVER_TIME_LEG_HDR ="TOTAL_SERVER_TIME_LEG_HDR";
  
  public static final String SERVER_TIME_HDR = "SERVER_TIME_HDR";
  public static final  String SVLT_JSP_TIME_HDR ="SVLT_JSP_TIME_HDR";
  public static final String SVLT_JSP_TIME_LEG_HDR ="SVLT_JSP_TIME_LEG_HDR";
  
  public static final String EJB_TIME_HDR = "EJB_TIME_HDR";
  public static final String EJB_TIME_LEG_HDR = "EJB_TIME_LEG_HDR";
  /**
   * The JDBC pair is declared LEG first, the reverse of its neighbours. Declaration order has no
   * effect on the values.
   */
  public static final String JDBC_TIME_LEG_HDR ="JDBC_TIME_LEG_HDR";
  public static final String JDBC_TIME_HDR ="JDBC_TIME_HDR";
  /**
   * SQL_TIME_HDR, NETWORK_TIME_HDR and TOTAL_NETWORK_TIME_HDR have no _LEG_HDR partner here.
   * Legend text for them would need new fields.
   */
  public static final String SQL_TIME_HDR ="SQL_TIME_HDR";
  public static final String OTHER_TIME_HDR = "OTHER_TIME_HDR";
  public static final String OTHER_TIME_LEG_HDR = "OTHER_TIME_LEG_HDR";
  public static final String NETWORK_TIME_HDR = "NETWORK_TIME_HDR";
  public static final String TOTAL_NETWORK_TIME_HDR = "TOTAL_NETWORK_TIME_HDR";
  public static final String AVG_RESPONSE_HDR = "AVG_RESPONSE_HDR";
  public static final  String MAX_RESPONSE_HDR= "MAX_RESPONSE_HDR";
  public static final String TOTAL_RESPONSE_HDR= "TOTAL_RESPONSE_HDR";
  public static final String TOTAL_RESPONSE_TIME_HDR= "TOTAL_RESPONSE_TIME_HDR";
  /**
   * NUMBER_OF_URLS_HDR and NUMBER_OF_FORMS_URLS_HDR are separate count headers, and ALL_URLS
   * differs again from ALL_URLS_HDR near the end.
   */
  public static final  String NUMBER_OF_URLS_HDR= "NUMBER_OF_URLS_HDR";
  public static final  String NUMBER_OF_FORMS_URLS_HDR= "NUMBER_OF_FORMS_URLS_HDR";
  public static final String ALL_URLS = "ALL_URLS";
  public static final String TOTAL_OTHER_TIME_HDR= "TOTAL_OTHER_TIME_HDR";
  /**
   * The two CHILD_NODES identifiers distinguish the other children from the listed children of a
   * node. Each is a separate string.
   */
  public static final String NOT_APPLICABLE_STR = "NOT_APPLICABLE_STR";
  public static final String OTHER_CHILD_NODES_STR ="OTHER_CHILD_NODES_STR";
  public static final   String CHILD_NODES_STR= "CHILD_NODES_STR";
  
  public static final   String EXEC_SEQ_HDR= "EXEC_SEQ_HDR";
  
  /**
   * Only the label identifiers for the login form live here. The interface has no field that could
   * hold an entered user name or password.
   */
  public static final String SHOW_RESULTS_PAGE_HDR="SHOW_RESULTS_PAGE_HDR";
  public static final String IASURL_HDR= "IASURL_HDR";
  public static final String REALM_HDR= "REALM_HDR";
  public static final String USERNAME_HDR= "USERNAME_HDR";
  public static final String PASSWORD_HDR= "PASSWORD_HDR";
  public static final String OS_USERNAME_HDR= "OS_USERNAME_HDR";
  public static final String OS_PASSWORD_HDR= "OS_PASSWORD_HDR";
  
  /**
   * The button captions end in _TEXT or _TXT inconsistently, for example OK_BTN_TEXT and
   * SHOW_RESULTS_BTN_TXT. The value copies whichever suffix the field uses.
   */
  public static final  String OK_BTN_TEXT= "OK_BTN_TEXT";
  public static final  String CANCEL_BTN_TEXT ="CANCEL_BTN_TEXT";
  public static final String SHOW_RESULTS_BTN_TXT= "SHOW_RESULTS_BTN_TXT";
  public static final  String PLAY_BTN_TXT= "PLAY_BTN_TXT";
   /**
    * PLAY_BTN_TXT and PLAY_WITH_TRC_TXT name two play actions. TRC is used as it stands in the
    * value.
    */
   public static final  String PLAY_WITH_TRC_TXT= "PLAY_WITH_TRC_TXT";
   
   
   /**
    * Each call type has a _HDR and a _COL identifier: SQL, EJB_METHOD and SVLTJSP. A table uses
    * the heading and column keys of the same type together.
    */
   public static final   String SQL_HDR= "SQL_HDR";
   public static final   String SQL_COL= "SQL_COL";
   
   public static final   String EJB_METHOD_HDR= "EJB_METHOD_HDR";
   public static final   String EJB_METHOD_COL= "EJB_METHOD_COL";
   
   public static final   String SVLTJSP_HDR= "SVLTJSP_HDR";
   public static final   String SVLTJSP_COL= "SVLTJSP_COL";
   
   /**
    * COUNT_HDR is the header form of the plain COUNT label defined with the table headers.
    */
   public static final  String  COUNT_HDR= "COUNT_HDR";
   
  
  /**
   * TOTAL_TIME_HDR, COMPONENT_TIME_HDR and TOTAL_COMPONENT_TIME_HDR are three separate headers,
   * none a prefix-derived alias.
   */
  public static final String TOTAL_TIME_HDR= "TOTAL_TIME_HDR";
  public static final  String COMPONENT_TIME_HDR= "COMPONENT_TIME_HDR";
  public static final   String TOTAL_COMPONENT_TIME_HDR= "TOTAL_COMPONENT_TIME_HDR";
  
  
  /**
   * The SQL execute and fetch headers are separate. Later, AVG_EXEC_TIME_PER_REQUEST and
   * AVG_FETCH_TIME_PER_REQUEST carry the same split for per-request averages.
   */
  public static final   String SQL_EXEC_TIME_HDR= "SQL_EXEC_TIME_HDR";
   public static final   String SQL_FETCH_TIME_HDR= "SQL_FETCH_TIME_HDR";
   public static final   String CALL_HDR= "CALL_HDR";
   public static final   String ALL_INVOCATIONS_MSG= "ALL_INVOCATIONS_MSG";
   /**
    * CALL_STACK_HDR is the header. CALL_STACK and VIEW_CALL_STACK later are separate identifiers
    * for the same subject.
    */
   public static final   String CALL_STACK_HDR= "CALL_STACK_HDR";
   public static final   String CALL_PATH_NAME= "CALL_PATH_NAME";
   public static final   String CALL_PATH_NO= "CALL_PATH_NO";
   /**
    * NO_CREDS_AVAIL_HDR is a header, while INCOMPLETE_CREDS_MSG and INVALID_CREDENTIALS_MSG are
    * messages. The three cover different credential cases.
    */
   public static final   String NO_CREDS_AVAIL_HDR= "NO_CREDS_AVAIL_HDR";
   public static final   String AVERAGE_COMP_TIME_HDR= "AVERAGE_COMP_TIME_HDR";
   public static final   String TRANSACTION_HDR= "TRANSACTION_HDR";
   /**
    * J2EE_COMP_HDR is joined by one header per component type for JDBC, EJB and SVLTJSP. A page
    * showing one type requests its matching header.
    */
   public static final   String J2EE_COMP_HDR= "J2EE_COMP_HDR";
   public static final   String JDBC_COMP_HDR= "JDBC_COMP_HDR";
   public static final   String EJB_COMP_HDR= "EJB_COMP_HDR";
   public static final   String SVLTJSP_COMP_HDR= "SVLTJSP_COMP_HDR";
   public static final   String NAME_HDR= "NAME_HDR";
   public static final   String TYPE_HDR= "TYPE_HDR";
   public static final   String GROUP_NAME_HDR= "GROUP_NAME_HDR";
   public static final   String VERSION_HDR= "VERSION_HDR";
   /**
    * EM_TITLE, TXN_PB_RES_TXN_HEADER and J2EECOMP_CALL_DETAIL_HEADER are title strings. PB and TXN
    * are used as written in both name and value.
    */
   public static final   String EM_TITLE= "EM_TITLE";
   public static final   String TXN_PB_RES_TXN_HEADER= "TXN_PB_RES_TXN_HEADER";
   public static final   String J2EECOMP_CALL_DETAIL_HEADER= "J2EECOMP_CALL_DETAIL_HEADER";
   /**
    * ADHOC_TXN_NAME labels an ad hoc transaction, and E2E_ADHOC_TRACE and ADHOC_SAVE_TXN_CONFIRM
    * are related identifiers near the end.
    */
   public static final   String ADHOC_TXN_NAME= "ADHOC_TXN_NAME";
   
    
  /**
   * Trace summary page fetch error msg
   */
   public static final  String TRACE_FETCH_ERROR_MSG= "TRACE_FETCH_ERROR_MSG";
   /**
    * INVALID_TRACE_DATA_MSG1 and MSG2 are two numbered parts. A page that needs both must request
    * both, and the digit sets only which part is which.
    */
   public static final  String INVALID_TRACE_RESULTS_MSG= "INVALID_TRACE_RESULTS_MSG";
   public static final  String INVALID_TRACE_DATA_MSG1= "INVALID_TRACE_DATA_MSG1";
   public static final  String INVALID_TRACE_DATA_MSG2= "INVALID_TRACE_DATA_MSG2";
   public static final  String TRUNCATED_TRACE_DATA_MSG= "TRUNCATED_TRACE_DATA_MSG";
   public static final  String INTERNAL_ERR_MSG= "INTERNAL_ERR_MSG";
   /**
    * NO_TRACE_DATA_FOUND_MSG, NO_SERVER_DATA_TO_FETCH_MSG and NO_SRV_DATA_COLLEC_MSG cover
    * different empty cases. The abbreviated spelling of the last stays in its value.
    */
   public static final  String NO_TRACE_DATA_FOUND_MSG= "NO_TRACE_DATA_FOUND_MSG";
   public static final  String TABLE_ALT_TEXT_MSG= "TABLE_ALT_TEXT_MSG";
   public static final  String NO_SERVER_DATA_TO_FETCH_MSG= "NO_SERVER_DATA_TO_FETCH_MSG";
  
   public static final  String NO_SRV_DATA_COLLEC_MSG= "NO_SRV_DATA_COLLEC_MSG";
  
   /**
    * These identifiers cover failures of the login step that fetches server-side data. Each names
    * a distinct reason.
    */
   public static final  String LOGIN_INTERNAL_ERR_MSG= "LOGIN_INTERNAL_ERR_MSG";
   public static final  String  NO_IAS_INST_FOR_CREDS_MSG= "NO_IAS_INST_FOR_CREDS_MSG";
   public static final  String DID_NOT_FETCH_FROM_IAS_MSG= "DID_NOT_FETCH_FROM_IAS_MSG";
   public static final  String IAS_DMS_LOGIN_INST_MSG= "IAS_DMS_LOGIN_INST_MSG";
  
   /**
    * NOT_AVAILABLE_MSG and UNAVAILABLE_MSG are different identifiers, and UNAVAILABLE_HDR later is
    * a third. Choose the one the page layout expects.
    */
   public static final  String PB_RESULTS_NOT_AVAIL_MSG= "PB_RESULTS_NOT_AVAIL_MSG";
   public static final  String SELECTED_COMP_MSG= "SELECTED_COMP_MSG";
   public static final  String NOT_AVAILABLE_MSG= "NOT_AVAILABLE_MSG";
   public static final  String UNAVAILABLE_MSG= "UNAVAILABLE_MSG";
    
  /**
   * page headers, table headers, etc.
   */
  public static final  String MAIN_PAGE_HEADER= "MAIN_PAGE_HEADER";
  public static final   String TRACE_COMPONENTS_PAGE_HEADER= "TRACE_COMPONENTS_PAGE_HEADER";
   public static final   String TRACE_COMPONENTS_SUB_HEADER= "TRACE_COMPONENTS_SUB_HEADER";
   public static final   String TRACE_COMPONENTS_TABLE_HEADER= "TRACE_COMPONENTS_TABLE_HEADER";
   public static final   String NO_JDBC_CONN_INFO= "NO_JDBC_CONN_INFO";
  
  /**
   * TRACE_RESULTS_JDBC, _EJB and _SVLTJSP are three typed variants. TRACE_RESULTS without a suffix
   * appears later as a separate fourth identifier.
   */
  public static final   String TRACE_RESULTS_JDBC= "TRACE_RESULTS_JDBC";
  public static final    String TRACE_RESULTS_EJB= "TRACE_RESULTS_EJB";
  public static final    String TRACE_RESULTS_SVLTJSP= "TRACE_RESULTS_SVLTJSP";
  
  /**
   * The BREADCRUMB_ALL_, TRACE_TABLE_HEADER_, DETAIL_COMP_NAME_, SHOW_COMP_NAME_ and
   * HIDE_COMP_NAME_ families each have exactly three members, ending _JDBC, _EJB and _SVLTJSP. A
   * new component type would need a member added to every family to be labelled the same way.
   */
  public static final    String BREADCRUMB_ALL_SVLTJSP= "BREADCRUMB_ALL_SVLTJSP";
  public static final    String BREADCRUMB_ALL_EJB= "BREADCRUMB_ALL_EJB";
  public static final   String BREADCRUMB_ALL_JDBC= "BREADCRUMB_ALL_JDBC";
   public static final   String TRACE_TABLE_HEADER_JDBC= "TRACE_TABLE_HEADER_JDBC";
    public static final   String TRACE_TABLE_HEADER_EJB= "TRACE_TABLE_HEADER_EJB";
    public static final   String TRACE_TABLE_HEADER_SVLTJSP= "TRACE_TABLE_HEADER_SVLTJSP";
    
    public static final   String DETAIL_COMP_NAME_JDBC= "DETAIL_COMP_NAME_JDBC";
    public static final   String DETAIL_COMP_NAME_EJB= "DETAIL_COMP_NAME_EJB";
    public static final   String DETAIL_COMP_NAME_SVLTJSP= "DETAIL_COMP_NAME_SVLTJSP";
    
    /**
     * SHOW_COMP_NAME_ and HIDE_COMP_NAME_ are toggle pairs. Showing a toggle in either state needs
     * both identifiers of the same type.
     */
    public static final   String SHOW_COMP_NAME_JDBC= "SHOW_COMP_NAME_JDBC";
    public static final    String SHOW_COMP_NAME_EJB= "SHOW_COMP_NAME_EJB";
   public static final    String SHOW_COMP_NAME_SVLTJSP= "SHOW_COMP_NAME_SVLTJSP";
    
    public static final String  HIDE_COMP_NAME_JDBC= "HIDE_COMP_NAME_JDBC";
   public static final String   HIDE_COMP_NAME_EJB= "HIDE_COMP_NAME_EJB";
   public static final String   HIDE_COMP_NAME_SVLTJSP= "HIDE_COMP_NAME_SVLTJSP";
   
   public static final String   CONNECTION_DETAILS_HEADER= "CONNECTION_DETAILS_HEADER";
  
   /**
    * NUM_CONN_HEADER and NUM_NEW_CONN_HEADER count all connections and new ones. TOTAL_CONN_TIME
    * and MULTIPLE_CONNECTIONS complete the connection-details table.
    */
   public static final String   NUM_CONN_HEADER= "NUM_CONN_HEADER";
   public static final String   NUM_NEW_CONN_HEADER= "NUM_NEW_CONN_HEADER";
   public static final String   TOTAL_CONN_TIME= "TOTAL_CONN_TIME";
   public static final String   MULTIPLE_CONNECTIONS= "MULTIPLE_CONNECTIONS";
   /**
    * The three _COMP_DETAIL_SUB_HEADER identifiers follow the JDBC, SVLTJSP and EJB split of the
    * families above.
    */
   public static final String   JDBC_COMP_DETAIL_SUB_HEADER= "JDBC_COMP_DETAIL_SUB_HEADER";
   public static final String   SVLTJSP_COMP_DETAIL_SUB_HEADER= "SVLTJSP_COMP_DETAIL_SUB_HEADER";
   public static final String   EJB_COMP_DETAIL_SUB_HEADER= "EJB_COMP_DETAIL_SUB_HEADER";
   public static final String   ALL_COMP_CALLS_HDR= "ALL_COMP_CALLS_HDR";
   public static final String   SHOW_COMP_DETAIL_BTN_TEXT= "SHOW_COMP_DETAIL_BTN_TEXT";
   public static final String   TRACE_COMP_DETAIL_PAGE_HEADER= "TRACE_COMP_DETAIL_PAGE_HEADER";
   /**
    * TRACE_TREE_PAGE_HEADER and E2E_TRACE_TREE_PAGE are distinct titles for the two tree views.
    */
   public static final String   TRACE_TREE_PAGE_HEADER= "TRACE_TREE_PAGE_HEADER";
    public static final String   E2E_TRACE_TREE_PAGE= "E2E_TRACE_TREE_PAGE";
   
    
   
   public static final String   IAS_LOGIN_PAGE_HDR= "IAS_LOGIN_PAGE_HDR";
   public static final String   COMPONENT_HDR= "COMPONENT_HDR";
   public static final String   TRACE_SUMMARY_HEADER= "TRACE_SUMMARY_HEADER";
   
   /**
    * TRACE_SERVER_RESP_BYCOMP_HEADER and RESP_TIME_OVERVIEW_HDR are separate headings on the trace
    * summary. Neither is derived from the other.
    */
   public static final String   TRACE_SERVER_RESP_BYCOMP_HEADER= "TRACE_SERVER_RESP_BYCOMP_HEADER";
   public static final String   DETAILS_HDR= "DETAILS_HDR";
   public static final String   RESP_TIME_OVERVIEW_HDR= "RESP_TIME_OVERVIEW_HDR";
   public static final String   PLAYBACK_RESULTS_HDR= "PLAYBACK_RESULTS_HDR";
   public static final String   INV_PATH_DET_HDR= "INV_PATH_DET_HDR";
   /**
    * COMP_TYPE_HDR has an _E2E variant, so the E2E pages can label the same column differently.
    */
   public static final String   COMP_TYPE_HDR= "COMP_TYPE_HDR";
    public static final String   COMP_TYPE_HDR_E2E= "COMP_TYPE_HDR_E2E";
   public static final String   COMP_NAME_HDR= "COMP_NAME_HDR";
   public static final String   DATASOURCE_HDR= "DATASOURCE_HDR";
   public static final String   SCHEMA_HDR= "SCHEMA_HDR";
   
   /**
    * The six _COMP_TYPE identifiers name individual component kinds. The _COMP_PLURAL identifiers
    * below give plural forms for five of them, and JDBC_DRIVER has no plural here.
    */
   public static final String   SERVLET_COMP_TYPE= "SERVLET_COMP_TYPE";
   public static final String   JSP_COMP_TYPE= "JSP_COMP_TYPE";
   public static final String   EJB_METHOD_COMP_TYPE= "EJB_METHOD_COMP_TYPE";
   public static final String   SQL_COMP_TYPE= "SQL_COMP_TYPE";
   public static final String   JDBC_DRIVER_COMP_TYPE= "JDBC_DRIVER_COMP_TYPE";
   public static final String   JDBC_CONN_COMP_TYPE= "JDBC_CONN_COMP_TYPE";
   
  
  
  
  public static final String   SERVLET_COMP_PLURAL= "SERVLET_COMP_PLURAL";
  public static final String   JSP_COMP_PLURAL= "JSP_COMP_PLURAL";  
  public static final String   EJB_COMP_PLURAL= "EJB_COMP_PLURAL";
   public static final String   JDBC_COMP_PLURAL= "JDBC_COMP_PLURAL";
   public static final String   JDBC_CONN_COMP_PLURAL= "JDBC_CONN_COMP_PLURAL";
   /**
    * JDBC_DATASOURCE_COMP_TYPE is a singular _COMP_TYPE identifier declared among the plurals. Its
    * name, not its position, tells which form it is.
    */
   public static final String   JDBC_DATASOURCE_COMP_TYPE= "JDBC_DATASOURCE_COMP_TYPE";
   
   
   
   /**
    * The three URL breadcrumbs are URL_JDBC_SQL_BREADCRUMB, URL_EJB_BREADCRUMB and
    * URL_SVLTJSP_BREADCRUMB. Only the JDBC one carries an extra _SQL.
    */
   public static final String   URL_JDBC_SQL_BREADCRUMB= "URL_JDBC_SQL_BREADCRUMB";
   public static final String   URL_EJB_BREADCRUMB= "URL_EJB_BREADCRUMB";
   public static final String   URL_SVLTJSP_BREADCRUMB= "URL_SVLTJSP_BREADCRUMB";
   public static final String   INVOC_PATH_TIP= "INVOC_PATH_TIP";
   /**
    * INVOC_PATH_APP_ and INVOC_PATH_BOLD_ each have _JDBC, _EJB and _SVLTJSP members beside a
    * shared INVOC_PATH_BASE. The "other" case has its own explanation identifier.
    */
   public static final String   INVOC_PATH_BASE= "INVOC_PATH_BASE";
   public static final String   INVOC_PATH_APP_JDBC= "INVOC_PATH_APP_JDBC";
   public static final String   INVOC_PATH_APP_EJB= "INVOC_PATH_APP_EJB";
   public static final String   INVOC_PATH_APP_SVLTJSP= "INVOC_PATH_APP_SVLTJSP";
   public static final String   INVOC_PATH_BOLD_JDBC= "INVOC_PATH_BOLD_JDBC";
   public static final String   INVOC_PATH_BOLD_EJB= "INVOC_PATH_BOLD_EJB";
   public static final String   INVOC_PATH_BOLD_SVLTJSP= "INVOC_PATH_BOLD_SVLTJSP";
   public static final String   INVOC_OTHER_EXPLANATION= "INVOC_OTHER_EXPLANATION";
   public static final String   SERVER_TIME_TIP= "SERVER_TIME_TIP";
   /**
    * INVALID_CREDENTIALS_MSG and MANAGE_COMPONENTS close the trace block. Neither belongs to a
    * typed family.
    */
   public static final  String INVALID_CREDENTIALS_MSG= "INVALID_CREDENTIALS_MSG";
   public static final  String MANAGE_COMPONENTS= "MANAGE_COMPONENTS";
   
  /**
   * "Overview Page section headers, table headers, etc.
   */   
  public static final String  AVG_COMPONENT = "AVG_COMPONENT";
  public static final String  AVG_SUBCOMPONENT = "AVG_SUBCOMPONENT";
  public static final   String NO_J2EE_CONTAINERS= "NO_J2EE_CONTAINERS";
  
  public static final  String NO_J2EE_DATA= "NO_J2EE_DATA";
  
  /**
   * NO_SERVERSIDE_DATA and NO_SERVER_SIDE_DATA further down differ only by an underscore. They are
   * two identifiers, so a hand-typed one easily hits the other.
   */
  public static final  String NO_SERVERSIDE_DATA= "NO_SERVERSIDE_DATA";
    
  public static final  String COMPONENT_AVAILABILITY= "COMPONENT_AVAILABILITY";  
  
  /**
   * COMPONENT_SUMMARY, NO_COMPONENTS and COMPONENT_NAME form the component table's heading, empty
   * case and name column.
   */
  public static final  String COMPONENT_SUMMARY= "COMPONENT_SUMMARY";
  public static final String NO_COMPONENTS = "NO_COMPONENTS";
  public static final String COMPONENT_NAME = "COMPONENT_NAME";
  
  /**
   * These are the column labels of the component availability table: status, percentage, alerts
   * and type.
   */
  public static final String CURRENT_STATUS = "CURRENT_STATUS";
  public static final String AVAILABILITY_PCT = "AVAILABILITY_PCT";
  public static final String ALERTS = "ALERTS";  
  public static final String TYPE = "TYPE";
  public static final String EDIT_WEBAPP_COMPONENTS = "EDIT_WEBAPP_COMPONENTS";
  public static final String COMP_PERF_AND_AVAIL = "COMP_PERF_AND_AVAIL";
  public static final String SHOW_PERF_FOR_TYPE = "SHOW_PERF_FOR_TYPE";
  public static final String ON_HOST = "ON_HOST";
  public static final String CURRENT_PERFORMANCE ="CURRENT_PERFORMANCE";
  public static final String CORRELATE_PERF ="CORRELATE_PERF";
   public static final String CORRELATE_TIP = "CORRELATE_TIP";
   /**
    * SELECT_METRICS_TIP has RASTER and SVG variants plus the plain form. Only the caller decides
    * which of the three applies.
    */
   public static final String SELECT_METRICS_TIP_RASTER = "SELECT_METRICS_TIP_RASTER";
   public static final String SELECT_METRICS_TIP_SVG = "SELECT_METRICS_TIP_SVG";
   
   public static final String SELECT_METRICS_TIP= "SELECT_METRICS_TIP";
   public static final String COMMON_METRICS = "COMMON_METRICS";
   public static final String COMPONENT_SUMMARY_METRICS= "COMPONENT_SUMMARY_METRICS";
   public static final String ALL_METRICS= "ALL_METRICS";
   public static final String SHOW = "SHOW";
   public static final String CORRELATE = "CORRELATE";
   public static final String VIEW_DATA = "VIEW_DATA";
   /**
    * CURRENT, LAST_24_HOURS, LAST_7_DAYS and LAST_31_DAYS label time-window choices. The window
    * lengths appear only in the names and values, not as numbers any code could compute with.
    */
   public static final String CURRENT = "CURRENT";
   public static final String LAST_24_HOURS = "LAST_24_HOURS";
   public static final String LAST_7_DAYS = "LAST_7_DAYS";
   public static final String LAST_31_DAYS = "LAST_31_DAYS";
   
   
   /**
    * URL, FORM_URL, APPLICATION, INVOCATION_CONTEXT and CALL_RANK are short column labels.
    * CALL_RANK_POSITION and RANK_POSITION later are separate.
    */
   public static final  String URL = "URL" ;
   public static final  String  FORM_URL= "FORM_URL";
   public static final  String APPLICATION = "APPLICATION";
   public static final  String INVOCATION_CONTEXT = "INVOCATION_CONTEXT";
   public static final  String CALL_RANK = "CALL_RANK";
   
   public static final String   PERF_ANALYSIS_LINKS = "PERF_ANALYSIS_LINKS" ;
   /**
    * PROCESSING_TIME_BREAKDOWN has a _WITH_TIME variant. PROCESSING_BREAKDOWN is a third
    * identifier, so pick by what the heading shows.
    */
   public static final String   PROCESSING_TIME_BREAKDOWN = "PROCESSING_TIME_BREAKDOWN";
   public static final String   PROCESSING_TIME_BREAKDOWN_WITH_TIME = "PROCESSING_TIME_BREAKDOWN_WITH_TIME";
   public static final String   PROCESSING_BREAKDOWN = "PROCESSING_BREAKDOWN";
   public static final String   ADVICE = "ADVICE";
  
   /**
    * INVOCATION_PATHS and INVOCATION_PATHS_DTLS are separate, and NO_INVOCATIONS is the empty
    * case. The DTLS abbreviation is kept in the value.
    */
   public static final String   INVOCATION_PATHS= "INVOCATION_PATHS";   
   public static final String   INVOCATION_PATHS_DTLS= "INVOCATION_PATHS_DTLS";   
   public static final String   NO_INVOCATIONS = "NO_INVOCATIONS";
   
   /**
    * CALLS_MADE and NO_CALLS_MADE are a populated and empty pair. The end-user identifiers below
    * have the same kind of pair, END_USER_DESC and NO_END_USER_DATA.
    */
   public static final String   CALLS_MADE = "CALLS_MADE";
   public static final String   NO_CALLS_MADE = "NO_CALLS_MADE";
   public static final String   END_USER_PERFORMANCE= "END_USER_PERFORMANCE";
   public static final String   END_USER_DESC = "END_USER_DESC";
   public static final String   NO_END_USER_DATA = "NO_END_USER_DATA";   
   
   public static final String   END_USER_VIEWS = "END_USER_VIEWS";  
   public static final String   END_USER_RESPONSE_TIME_DETAILS = "END_USER_RESPONSE_TIME_DETAILS";  
   /**
    * The SLOWEST_ identifiers name five rankings: URLs, domains, regions, visitors and web
    * servers. Each is its own heading.
    */
   public static final String   SLOWEST_URLS = "SLOWEST_URLS";
   public static final String   SLOWEST_DOMAINS = "SLOWEST_DOMAINS";
   public static final String   SLOWEST_REGIONS = "SLOWEST_REGIONS";
   public static final String   SLOWEST_VISITORS = "SLOWEST_VISITORS";
   public static final String   SLOWEST_WEBSERVERS = "SLOWEST_WEBSERVERS";
   
   public static final String SERVER_SIDE_PERF = "SERVER_SIDE_PERF";
   public static final String SERVER_SIDE_DESC = "SERVER_SIDE_DESC";
   /**
    * SERVER_SIDE_DESC has _TEN and _ALL variants. A caller chooses one depending on how many rows
    * the section lists.
    */
   public static final String SERVER_SIDE_DESC_TEN = "SERVER_SIDE_DESC_TEN";
   public static final String SERVER_SIDE_DESC_ALL = "SERVER_SIDE_DESC_ALL";
   
   public static final String SERVER_SIDE_DETAILS = "SERVER_SIDE_DETAILS";
   public static final String SLOWEST_SERVER_URLS = "SLOWEST_SERVER_URLS";
   public static final String NO_SERVER_SIDE_DATA = "NO_SERVER_SIDE_DATA";
   
   public static final String OC4J_RELATED_LINKS ="OC4J_RELATED_LINKS";
   /**
    * The top-OC4J identifiers cover servlets, JSPs and EJBs. OC4J_PERFORMANCE and
    * OC4J_RELATED_LINKS head the section.
    */
   public static final String   TOP_OC4J_SERVLETS = "TOP_OC4J_SERVLETS";
   public static final String   TOP_OC4J_JSPS = "TOP_OC4J_JSPS";
   public static final String   TOP_OC4J_EJBS = "TOP_OC4J_EJBS";
   public static final String   OC4J_PERFORMANCE = "OC4J_PERFORMANCE";
  
   
   public static final String PROCESSING_TIME_AND_LOAD ="PROCESSING_TIME_AND_LOAD";
   
   /**
    * PROCESSING_DESC, PROCESSING_TIME_DESC and COMPONENT_PROCESSING_TIME_DESC each have a _DAY
    * twin defined further down. A page picks the twin matching its time window.
    */
   public static final String PROCESSING_DESC= "PROCESSING_DESC";
   /**
    * NO_URL_HISTORY_LONG and _SHORT are two wordings of the same empty case. The caller picks by
    * the space available.
    */
   public static final String NO_URL_HISTORY_LONG = "NO_URL_HISTORY_LONG";
   public static final String NO_URL_HISTORY_SHORT = "NO_URL_HISTORY_SHORT";
   public static final String PROCESSING_TIME_DESC = "PROCESSING_TIME_DESC";
   
   public static final String COMPONENT_PROCESSING_TIME_DESC = "COMPONENT_PROCESSING_TIME_DESC";
    
    public static final String AVG_DISPATCH_TIME = "AVG_DISPATCH_TIME";
    public static final String URL_HITS= "URL_HITS";
    /**
     * The AVG_..._INVOCATIONS identifiers are per type: servlet, JSP, SQL and EJB. AVG_INVOCATIONS
     * later is a separate untyped one.
     */
    public static final String  AVG_SERVLET_INVOCATIONS= "AVG_SERVLET_INVOCATIONS";
    public static final String  AVG_JSP_INVOCATIONS= "AVG_JSP_INVOCATIONS";
    public static final String  AVG_SQL_INVOCATIONS= "AVG_SQL_INVOCATIONS";
    public static final String  AVG_EJB_INVOCATIONS= "AVG_EJB_INVOCATIONS";
   public static final String  CLICK_SLICE_TIP="CLICK_SLICE_TIP";
   public static final String  AVG_OTHER_TIME= "AVG_OTHER_TIME";
   /**
    * These are link labels for the performance details panel. VIEW_END_USER_URL_PERF and
    * ADD_TO_WATCHLIST_LINK belong to the end-user links.
    */
   public static final String  SHOW_PERFORMANCE_OF= "SHOW_PERFORMANCE_OF";
   public static final String  PERF_DETAILS_LINKS= "PERF_DETAILS_LINKS";   
   public static final String  CORRELATE_PERF_LINK= "CORRELATE_PERF_LINK";
   public static final String  VIEW_CALL_STACK= "VIEW_CALL_STACK";
   public static final String  END_USER_LINKS= "END_USER_LINKS";
   public static final String  VIEW_END_USER_URL_PERF= "VIEW_END_USER_URL_PERF";
   public static final String  ADD_TO_WATCHLIST_LINK= "ADD_TO_WATCHLIST_LINK";
   
   public static final String  DATA_SOURCE= "DATA_SOURCE";
   public static final String  SCHEMA= "SCHEMA";
   /**
    * INVALID_SCHEMA sits with DATA_SOURCE and SCHEMA but is a message, not a column label.
    */
   public static final String  INVALID_SCHEMA= "INVALID_SCHEMA";
   
   /**
    * The SQL statement identifiers cover the per-request average, execute and fetch counts, and
    * the full text. SQL_STATEMENT_ANALYSIS heads them.
    */
   public static final String  SQL_STATEMENT_TIME= "SQL_STATEMENT_TIME";
   public static final String  AVG_TIME_PER_REQUEST= "AVG_TIME_PER_REQUEST";
   public static final String  EXEC_PER_REQUEST= "EXEC_PER_REQUEST";
   public static final String  FETCH_PER_REQUEST= "FETCH_PER_REQUEST";
   public static final String  FULL_SQL_TEXT= "FULL_SQL_TEXT";
  
   public static final String  SQL_STATEMENT_ANALYSIS= "SQL_STATEMENT_ANALYSIS"; 
   
   public static final String GROUP_BY= "GROUP_BY";
   public static final String LEGEND = "LEGEND";
   public static final String MAX_LEGEND = "MAX_LEGEND";
   public static final String NO_URL_WATCHLIST ="NO_URL_WATCHLIST";
   /**
    * ORDER_BY and GROUP_BY are separate labels, and GROUP_BY_TEXT later is a third. MINIMUM and
    * MINIMUM_REQUEST_COUNT also differ.
    */
   public static final String ORDER_BY= "ORDER_BY";
   public static final String HITS_TYPE= "HITS_TYPE";
   public static final String MINIMUM= "MINIMUM";
   public static final String MINIMUM_REQUEST_COUNT= "MINIMUM_REQUEST_COUNT";
   public static final String CORRELATE_METRICS= "CORRELATE_METRICS";
   public static final String REMOVE="REMOVE";
   public static final String   COMPONENT_RESOURCE_UTIL = "COMPONENT_RESOURCE_UTIL";
   public static final String   COMPONENT_RESP_AND_LOAD = "COMPONENT_RESP_AND_LOAD" ;
   public static final String  WEB_APP_PERFORMANCE = "WEB_APP_PERFORMANCE";
   public static final String  SUMMARY_METRICS= "SUMMARY_METRICS";
   public static final String  COMPONENT_TYPE_AVAILABILITY = "COMPONENT_TYPE_AVAILABILITY";
   /**
    * SPLIT_LINES and COMBINE_LINES are the two states of a chart toggle. Both identifiers are
    * needed to label it either way.
    */
   public static final String  SPLIT_LINES= "SPLIT_LINES";
   public static final String  COMBINE_LINES = "COMBINE_LINES";
   public static final String  PAGE_PERFORMANCE = "PAGE_PERFORMANCE";
   public static final String  SAMPLES = "SAMPLES";
   public static final String  CALL_STACK= "CALL_STACK";
  
  
  /**
   * Error messages
   */  
   public static final String  ERR_LOADING_URLS = "ERR_LOADING_URLS";
   public static final String  ERR_LOADING_WEBAPP =  "ERR_LOADING_WEBAPP";
   public static final String  ERR_LOADING_WEBAPP_COMP_MET =  "ERR_LOADING_WEBAPP_COMP_MET";
   public static final String  ERR_LOADING_ENDUSERURLS =  "ERR_LOADING_ENDUSERURLS";
   public static final String  ERR_GETTING_MAPPEDAPPLICATION_INFO = "ERR_GETTING_MAPPEDAPPLICATION_INFO";
    public static final String  ERR_LOADING_EUMDATA = "ERR_LOADING_EUMDATA";
    public static final String  ERR_GETTING_TIMEZONEREGION = "ERR_GETTING_TIMEZONEREGION";
   public static final String  NO_WEBAPP_COMP_OF_TYPE= "NO_WEBAPP_COMP_OF_TYPE";
   public static final String  COMP_PERFORMANCE= "COMP_PERFORMANCE";  
   public static final String  NO_KEY_METRICS=  "NO_KEY_METRICS";
   public static final String  ERR_LOADING_COMP_PERF=  "ERR_LOADING_COMP_PERF";
   public static final String  MEMBER_NAME=  "MEMBER_NAME";
   public static final String  CHART ="CHART";
   public static final String  ERR_LOADING_CHART ="ERR_LOADING_CHART";
   /**
    * CPU_USE, MEMORY_USE and IO_USE are resource labels. RESPONSE_TIME_CAT and LOAD_CAT name the
    * two chart categories.
    */
   public static final String  CPU_USE = "CPU_USE";
   public static final String  MEMORY_USE = "MEMORY_USE";
   public static final String  IO_USE = "IO_USE";
   public static final String  RESPONSE_TIME_CAT = "RESPONSE_TIME_CAT" ;
   public static final String  LOAD_CAT = "LOAD_CAT" ;
   public static final String  SERVER_TIME = "SERVER_TIME";
   public static final String  DATABASE_TIME = "DATABASE_TIME";
   public static final String  TOTAL_TIME = "TOTAL_TIME";
   /**
    * SERVER_TIME_SEC and TOTAL_TIME_SEC carry the seconds unit in the identifier. UNIT_SEC is the
    * bare unit label.
    */
   public static final String  SERVER_TIME_SEC = "SERVER_TIME_SEC";
   public static final String  TOTAL_TIME_SEC = "TOTAL_TIME_SEC";
   public static final String  RESPONSE_TIME_DETAILS = "RESPONSE_TIME_DETAILS";
   public static final String  UNIT_SEC = "UNIT_SEC" ;
   
   public static final String  ERR_LOADING_J2EE_URL_HIST = "ERR_LOADING_J2EE_URL_HIST";
   public static final String  ERR_LOADING_J2EE_URL_DETAILS = "ERR_LOADING_J2EE_URL_DETAILS";
   
   /**
    * Each JDBC per-request metric has a count and a time identifier: connects, SQL executions and
    * fetches. EJB invocations follow the same split.
    */
   public static final String  CONNECTS_PER_REQUEST = "CONNECTS_PER_REQUEST";
   public static final String  CONNECT_TIME_PER_REQUEST= "CONNECT_TIME_PER_REQUEST";
   public static final String  SQL_EXEC_PER_REQUEST = "SQL_EXEC_PER_REQUEST";
   public static final String  SQL_EXEC_TIME_PER_REQUEST= "SQL_EXEC_TIME_PER_REQUEST";
   public static final String  FETCHES_PER_REQUEST = "FETCHES_PER_REQUEST";
   public static final String  FETCH_TIME_PER_REQUEST= "FETCH_TIME_PER_REQUEST";
   public static final String  INVOCATIONS_PER_REQUEST = "INVOCATIONS_PER_REQUEST";
   public static final String  EJB_TIME_PER_REQUEST = "EJB_TIME_PER_REQUEST";
   
   /**
    * TIME_PER_EJB, and later TIME_PER_JSP and TIME_PER_SERVLET, are per-call times. The
    * _TIME_PER_REQUEST identifiers are per-request times, a different measure.
    */
   public static final String  TIME_PER_EJB= "TIME_PER_EJB";
   public static final String SQL_STATEMENT = "SQL_STATEMENT";
   public static final String  UNKNOWN_COMP_TYPE = "UNKNOWN_COMP_TYPE";
   public static final String  EJB_BEST_PRACTICES= "EJB_BEST_PRACTICES";   
   public static final String RANK_POSITION = "RANK_POSITION";   
   /**
    * LEADING_ELLIPSE is its own identifier. Any text it stands for is looked up like any other key
    * rather than stored here.
    */
   public static final String LEADING_ELLIPSE = "LEADING_ELLIPSE";   
   public static final String CALL_RANK_POSITION= "CALL_RANK_POSITION";   
   
   
   public static final String UNKNOWN_ITEM = "UNKNOWN_ITEM";   
   
   public static final String SQL_MISSING= "SQL_MISSING";
   public static final String ERR_LOADING_SQL_DETAILS = "ERR_LOADING_SQL_DETAILS";
   
   public static final String ALL_J2EE_URLS_PAGE_HEADER = "ALL_J2EE_URLS_PAGE_HEADER";
   public static final String ITEM_TIME = "ITEM_TIME";
   public static final String ITEM_TIME_NOUNITS = "ITEM_TIME_NOUNITS"; 
   public static final String JDBC_COMP_TYPE = "JDBC_COMP_TYPE";
   /**
    * UNIT_MS and UNIT_SEC are separate unit labels. A page showing milliseconds must request
    * UNIT_MS.
    */
   public static final String UNIT_MS = "UNIT_MS" ;
   public static final String PROCESSING_DETAILS_HDR = "PROCESSING_DETAILS_HDR";
   /**
    * URL_PROCESSING_CALL_STACK and URL_MIDDLETIER_HDR each have a _TRUNC twin. A page that
    * shortens the list asks for the twin.
    */
   public static final String URL_PROCESSING_CALL_STACK= "URL_PROCESSING_CALL_STACK";
   public static final String URL_PROCESSING_CALL_STACK_TRUNC= "URL_PROCESSING_CALL_STACK_TRUNC";
   public static final String REQUEST_PERCENT= "REQUEST_PERCENT";
   public static final String AVG_EXCLUSIVE_TIME= "AVG_EXCLUSIVE_TIME";
   public static final String AVG_CALLOUT_TIME= "AVG_CALLOUT_TIME";
   
   /**
    * ERR_LOADING_SUMMARY_METRICS continues the ERR_LOADING_ set. It is declared apart from the
    * others but works the same way.
    */
   public static final String ERR_LOADING_SUMMARY_METRICS= "ERR_LOADING_SUMMARY_METRICS";
   public static final String COMPONENT_PERF_CHART_TITLE= "COMPONENT_PERF_CHART_TITLE";
   public static final String URL_SUBTITLE= "URL_SUBTITLE";
   public static final String URL_COMPONENT= "URL_COMPONENT";
   public static final String COMPONENT_TIME_PER_REQUEST= "COMPONENT_TIME_PER_REQUEST";
   public static final String AVG_CALLOUT_PER_REQUEST= "AVG_CALLOUT_PER_REQUEST";
   public static final String COMPONENT_PROCESSING_TIME= "COMPONENT_PROCESSING_TIME";
   public static final String INVOCATION_DETAILS_HDR= "INVOCATION_DETAILS_HDR";
   public static final String INVOCATION_DETAILS_HDR_ID= "INVOCATION_DETAILS_HDR_ID";
   public static final String AVG_INVOCATIONS_PER_REQUEST= "AVG_INVOCATIONS_PER_REQUEST";
   public static final String AVG_TOTAL_TIME_PER_REQUEST= "AVG_TOTAL_TIME_PER_REQUEST";
   public static final String AVG_EXEC_TIME_PER_REQUEST= "AVG_EXEC_TIME_PER_REQUEST";
   public static final String AVG_FETCH_TIME_PER_REQUEST= "AVG_FETCH_TIME_PER_REQUEST";
   public static final String AVG_OTHER_TIME_PER_REQUEST= "AVG_OTHER_TIME_PER_REQUEST";
   public static final String FULL_RANK_STRING= "FULL_RANK_STRING";
   /**
    * ALL_INVOCATIONS_CHOICE and AVG_INVOCATIONS label two choices. ALL_INVOCATIONS_MSG among the
    * trace identifiers is a different string.
    */
   public static final String ALL_INVOCATIONS_CHOICE = "ALL_INVOCATIONS_CHOICE" ;
   public static final String AVG_INVOCATIONS = "AVG_INVOCATIONS";
   public static final String CALL_TIME_BREAKDOWN = "CALL_TIME_BREAKDOWN";
   /**
    * CALL_TIME and CALL_TIME_MS differ only in the unit suffix. Choose the one matching how the
    * figure is shown.
    */
   public static final String CALL_TIME = "CALL_TIME";
   public static final String CALL_TIME_MS = "CALL_TIME_MS";
   public static final String PERCENT_UNIT = "PERCENT_UNIT";
   public static final String URL_RESPONSE_CHART_TITLE = "URL_RESPONSE_CHART_TITLE";
   public static final String URL_MIDDLETIER_HDR = "URL_MIDDLETIER_HDR";
   public static final String URL_MIDDLETIER_HDR_TRUNC = "URL_MIDDLETIER_HDR_TRUNC";
   public static final String ALL_CALL_TYPES = "ALL_CALL_TYPES";
   public static final String INVOCATIONS_HDR = "INVOCATIONS_HDR";
   public static final String URL_COMP_PERF_HDR = "URL_COMP_PERF_HDR";
   public static final String URL_ALLCOMP_PERF_HDR = "URL_ALLCOMP_PERF_HDR";
   /**
    * The _INVOCATIONS_HDR identifiers are per type: servlet, JSP, EJB and JDBC. INVOCATIONS_HDR is
    * the untyped form.
    */
   public static final String SERVLET_INVOCATIONS_HDR = "SERVLET_INVOCATIONS_HDR";
   public static final String JSP_INVOCATIONS_HDR = "JSP_INVOCATIONS_HDR";
   public static final String EJB_INVOCATIONS_HDR = "EJB_INVOCATIONS_HDR";
   public static final String JDBC_INVOCATIONS_HDR = "JDBC_INVOCATIONS_HDR";
   public static final String URL_PERFORMANCE_DETAILS = "URL_PERFORMANCE_DETAILS";
   public static final String JSP_TIME_PER_REQUEST= "JSP_TIME_PER_REQUEST";
   public static final String SERVLET_TIME_PER_REQUEST = "SERVLET_TIME_PER_REQUEST";
   public static final String TIME_PER_JSP = "TIME_PER_JSP";
   public static final String TIME_PER_SERVLET = "TIME_PER_SERVLET";
   public static final String HIGHLIGHT_TIME = "HIGHLIGHT_TIME";
   /**
    * ERR_MISSING_PROPS is plural and ERR_MISSING_PROP near the top is singular. They are distinct
    * identifiers.
    */
   public static final String ERR_MISSING_PROPS = "ERR_MISSING_PROPS";
   public static final String OC4J_TARGET = "OC4J_TARGET";
   /**
    * ALL has the value "ALL". It is a different string from ALL_APPLICATIONS's "All".
    */
   public static final String ALL = "ALL";
   public static final String TOP_JSPS_BY = "TOP_JSPS_BY";
   public static final String TOP_SERVLETS_BY = "TOP_SERVLETS_BY";
   /**
    * UNEXP_INT_ERR keeps its abbreviated spelling in the value, unlike INTERNAL_ERR_MSG, which is
    * a separate identifier.
    */
   public static final String UNEXP_INT_ERR = "UNEXP_INT_ERR" ;
   
   public static final String END_USER_DATA_UNAVAILABLE= "END_USER_DATA_UNAVAILABLE";
   /**
    * These are the _DAY twins of the processing descriptions above. Each differs from its partner
    * only by the suffix.
    */
   public static final String PROCESSING_DESC_DAY= "PROCESSING_DESC_DAY";   
   public static final String PROCESSING_TIME_DESC_DAY = "PROCESSING_TIME_DESC_DAY";  
   
   public static final String COMPONENT_PROCESSING_TIME_DESC_DAY = "COMPONENT_PROCESSING_TIME_DESC_DAY";  
   
   /**
    * The AVERAGE_ server, other-server and database time identifiers spell AVERAGE in full. They
    * are separate from the AVG_ identifiers with similar meanings.
    */
   public static final String AVERAGE_SERVER_TIME = "AVERAGE_SERVER_TIME";
   public static final String AVERAGE_OTHER_SERVER_TIME = "AVERAGE_OTHER_SERVER_TIME";
   public static final String AVERAGE_DATABASE_TIME = "AVERAGE_DATABASE_TIME";
   public static final String END_USER_NOT_CONFIGURED = "END_USER_NOT_CONFIGURED";
   
   
   
   /**
    * The ENABLE_ and NO_WEBCACHE_ identifiers cover turning collection on and the cases with
    * nothing to collect. The _CONFIG_STEPS and _CONFIG_TIP identifiers explain setup.
    */
   public static final String ENABLE_WEBCACHE_LOGGING= "ENABLE_WEBCACHE_LOGGING";
   public static final String ENABLE_ENDUSER_COLLECTION= "ENABLE_ENDUSER_COLLECTION";
   public static final String NO_WEBCACHE_MEMBERS= "NO_WEBCACHE_MEMBERS";
   public static final String NO_WEBCACHE_DATA= "NO_WEBCACHE_DATA";
   public static final String WEBCACHE_CONFIG_STEPS= "WEBCACHE_CONFIG_STEPS";
   
   public static final String  OC4J_CONFIG_STEPS= "OC4J_CONFIG_STEPS";
   public static final String  WEBCACHE_CONFIG_TIP= "WEBCACHE_CONFIG_TIP";
   
   /**
    * The configuration tips are per server kind, with system-level variants for the web server and
    * OC4J. OC4J has an additional numbered variant, used as its name stands.
    */
   public static final String  WEBSERVER_SYSTEM_CONFIG_TIP= "WEBSERVER_SYSTEM_CONFIG_TIP";
   public static final String  WEBSERVER_INSTRUMENT_TIP= "WEBSERVER_INSTRUMENT_TIP";
   public static final String  OC4J_CONFIG_TIP= "OC4J_CONFIG_TIP";
    public static final String   OC4J_SYSTEM_CONFIG_TIP= "OC4J_SYSTEM_CONFIG_TIP";
    public static final String   OC4J_1013_CONFIG_TIP= "OC4J_1013_CONFIG_TIP";
   
   /**
    * ADD_WEBCACHE_COMPONENTS and ADD_J2EE_COMPONENTS are separate calls to action.
    * MIDDLE_TIER_NOT_CONFIGURED is the matching status message.
    */
   public static final String  ADD_WEBCACHE_COMPONENTS= "ADD_WEBCACHE_COMPONENTS";
   public static final String  MIDDLE_TIER_NOT_CONFIGURED= "MIDDLE_TIER_NOT_CONFIGURED";
   public static final String  ENABLE_J2EE_LOGGING= "ENABLE_J2EE_LOGGING";
   public static final String  ENABLE_E2E_COLLECTION= "ENABLE_E2E_COLLECTION";
   
   public static final String  ADD_J2EE_COMPONENTS= "ADD_J2EE_COMPONENTS" ;
   
   public static final String  IAS_BEST_PRACTICES_TITLE= "IAS_BEST_PRACTICES_TITLE" ;
   
   /**
    * The advice text is four separately keyed paragraphs for each of JSP, servlet, EJB and JDBC,
    * sixteen identifiers in all. A page that shows advice for one type requests its four in order.
    */
   public static final String  JSP_ADVICE_PARA1= "JSP_ADVICE_PARA1" ;
   public static final String  JSP_ADVICE_PARA2= "JSP_ADVICE_PARA2" ;
   public static final String  JSP_ADVICE_PARA3= "JSP_ADVICE_PARA3" ;
   public static final String  JSP_ADVICE_PARA4= "JSP_ADVICE_PARA4" ;
   
   public static final String  SERVLET_ADVICE_PARA1= "SERVLET_ADVICE_PARA1" ;
   public static final String  SERVLET_ADVICE_PARA2= "SERVLET_ADVICE_PARA2" ;
   public static final String  SERVLET_ADVICE_PARA3= "SERVLET_ADVICE_PARA3" ;
   public static final String  SERVLET_ADVICE_PARA4= "SERVLET_ADVICE_PARA4" ;
   
   public static final String  EJB_ADVICE_PARA1= "EJB_ADVICE_PARA1" ;
   public static final String  EJB_ADVICE_PARA2= "EJB_ADVICE_PARA2" ;
   public static final String  EJB_ADVICE_PARA3= "EJB_ADVICE_PARA3" ;
   public static final String  EJB_ADVICE_PARA4= "EJB_ADVICE_PARA4" ;
   
   public static final String  JDBC_ADVICE_PARA1= "JDBC_ADVICE_PARA1" ;
   public static final String  JDBC_ADVICE_PARA2= "JDBC_ADVICE_PARA2" ;
   public static final String  JDBC_ADVICE_PARA3= "JDBC_ADVICE_PARA3" ;
   public static final String  JDBC_ADVICE_PARA4= "JDBC_ADVICE_PARA4" ;
   
   
  /**
   * OC4J, WEBCACHE and APACHE are short type labels. OC4JS, WEBSERVERS and similar plurals appear
   * with the analysis identifiers.
   */
  public static final String  OC4J = "OC4J";
  public static final String  WEBCACHE = "WEBCACHE";
  public static final String  APACHE = "APACHE";
  public static final String  COLLECTING = "COLLECTING"; 
  
  /**
   * The collection-settings labels cover interval, enabled state, logging and instrumentation.
   * ENABLE, APPLY and CONFIGURE are the actions.
   */
  public static final String  INTERVAL = "INTERVAL";
  public static final String  COLLECTION_ENABLED = "COLLECTION_ENABLED";
  public static final String  ENABLE_LOGGING = "ENABLE_LOGGING";
  public static final String  LOGGING = "LOGGING";
  public static final String  INSTRUMENTATION = "INSTRUMENTATION";
  public static final String  CONFIGURE = "CONFIGURE";
   public static final String  ADVANCED_CONFIGURATION = "ADVANCED_CONFIGURATION";
   public static final String  ENABLE= "ENABLE";
   public static final String  APPLY= "APPLY";
 
  /**
   * The CONF_WEBAPP_ identifiers have CONF_..._SHORT counterparts for web cache, web server and
   * OC4J. A page picks the long or short form to suit its layout.
   */
  public static final String  ADD_RM = "ADD_RM";
  public static final String  CONF_WEBAPP_WEBSERVER = "CONF_WEBAPP_WEBSERVER";
  public static final String  CONF_WEBAPP_WEBCACHE = "CONF_WEBAPP_WEBCACHE";    
  public static final String  CONF_WEBAPP_OC4J = "CONF_WEBAPP_OC4J";
  public static final String  MANAGE_WEBAPP_WEBSERVER = "MANAGE_WEBAPP_WEBSERVER";
  public static final String  MANAGE_WEBAPP_OC4J = "MANAGE_WEBAPP_OC4J";
  public static final String  APPLICATION_MAPPING = "APPLICATION_MAPPING";
  public static final String  CONF_WEBCACHE_SHORT = "CONF_WEBCACHE_SHORT";
  public static final String  CONF_WEBSERVER_SHORT = "CONF_WEBSERVER_SHORT";
  public static final String  CONF_OC4J_SHORT = "CONF_OC4J_SHORT";
  public static final String  CONF_WEBAPP_APACHE = "CONF_WEBAPP_APACHE";
  
  /**
   * The module install and uninstall flow has a header, text, button labels and cancel.
   * UNINSTALL_APACHE_MODULE_HDR is declared much later with the same role.
   */
  public static final String  CONFIGURE_WEBSERVER_CONFIRMATION = "CONFIGURE_WEBSERVER_CONFIRMATION";
  public static final String  INSTALL_APACHE_MODULE_HDR = "INSTALL_APACHE_MODULE_HDR";
  public static final String  INSTALL_APACHE_MODULE_TXT = "INSTALL_APACHE_MODULE_TXT";
  public static final String  APACHE_MODULE_INSTALLATION_HDR = "APACHE_MODULE_INSTALLATION_HDR";
   
  public static final String  INSTALL = "INSTALL";
  public static final String  CANCEL_INSTALL = "CANCEL_INSTALL";
  public static final String  UNINSTALL = "UNINSTALL";
  public static final String  UNINSTALL_APACHE_MODULE = "UNINSTALL_APACHE_MODULE";
  public static final String  UNINSTALL_APACHE_MODULE_MSG= "UNINSTALL_APACHE_MODULE_MSG";
  /**
   * SITE_MONITORING, SITE_CONFIGURATION_MESSAGE and its empty case are separate.
   * SITE_CONFIGURATION and SITE appear again later as their own identifiers.
   */
  public static final String SITE_MONITORING = "SITE_MONITORING";
  public static final String SITE_CONFIGURATION_MESSAGE = "SITE_CONFIGURATION_MESSAGE";
  public static final String NO_SITE_CONFIGURATION_AVAILABLE = "NO_SITE_CONFIGURATION_AVAILABLE";
  public static final String SITE_CONFIGURATION_TIP = "SITE_CONFIGURATION_TIP";

  public static final String END_USER_PERFORMANCE_MONITORING_APACHE = "END_USER_PERFORMANCE_MONITORING_APACHE";
  public static final String END_USER_PERFORMANCE_MONITORING_MESSAGE_APACHE = "END_USER_PERFORMANCE_MONITORING_MESSAGE_APACHE";
  public static final String APACHE_MODULE_CONFIGURATION_TXT = "APACHE_MODULE_CONFIGURATION_TXT";


  /**
   * These label the site table and its URL list: sites, aliases, status, log file and the URLs to
   * monitor, with an empty case and an add-row action.
   */
  public static final String SITES = "SITES";
  public static final String ALIASES = "ALIASES";
  public static final String MONITORING_STATUS = "MONITORING_STATUS";
  public static final String ENABLE_MONITORING = "ENABLE_MONITORING";
  public static final String LOG_FILE_NAME = "LOG_FILE_NAME";
  public static final String URLS_TO_MONITOR = "URLS_TO_MONITOR";
  public static final String URLS_TO_MONITOR_MSG = "URLS_TO_MONITOR_MSG";
  public static final String NO_URLS_AVAILABLE = "NO_URLS_AVAILABLE";
  public static final String ADD_ANOTHER_ROW = "ADD_ANOTHER_ROW";

  public static final String URL_PATTERN = "URL_PATTERN";
  public static final String URL_PATTERN_TYPE = "URL_PATTERN_TYPE";
  public static final String MONITOR = "MONITOR";

  /**
   * The row-editing actions cover moving, deleting, bulk enable or disable and inserting before or
   * after. YES and NO are plain answers.
   */
  public static final String MOVE_UP_COL_TEXT = "MOVE_UP_COL_TEXT";
  public static final String MOVE_DOWN_COL_TEXT = "MOVE_DOWN_COL_TEXT";
  public static final String DELETE = "DELETE";
  public static final String SET_URLS = "SET_URLS";
  public static final String ENABLE_ALL = "ENABLE_ALL";
  public static final String DISABLE_ALL = "DISABLE_ALL";
  public static final String INSERT_BEFORE = "INSERT_BEFORE";
  public static final String INSERT_AFTER = "INSERT_AFTER";
  public static final String YES = "YES";
  public static final String NO = "NO";


  /**
   * RESTART_APACHE_MSG1 and _MSG2 are numbered parts. RESTART_APACHE_MSG is a separate, unnumbered
   * identifier declared near the end.
   */
  public static final String RESTART_APACHE_MSG1 = "RESTART_APACHE_MSG1";
  public static final String RESTART_APACHE_MSG2 = "RESTART_APACHE_MSG2";
  public static final String EUM_CONFIG_CONFIRMATION = "EUM_CONFIG_CONFIRMATION";
  public static final String APACHE_RESTARTED_MSG = "APACHE_RESTARTED_MSG";
  public static final String ALREADY_ENABLED_MSG = "ALREADY_ENABLED_MSG";
  public static final String ALREADY_DISABLED_MSG = "ALREADY_DISABLED_MSG";

  /**
   * The login identifiers cover heading, prompt, warning and invalid login. RESTART and
   * CANCEL_RESTART are the follow-up actions.
   */
  public static final String CONF_APACHE_LOGIN = "CONF_APACHE_LOGIN";
  public static final String APACHE_CONFIG_LOGIN_MSG = "APACHE_CONFIG_LOGIN_MSG";
  public static final String MAS_LOGIN_MSG = "MAS_LOGIN_MSG";
  public static final String APACHE_CONFIG_LOGIN_WARNING  = "APACHE_CONFIG_LOGIN_WARNING";
  public static final String APACHE_CONFIG_LOGIN_INVALID = "APACHE_CONFIG_LOGIN_INVALID";
  public static final String RESTART = "RESTART";
  public static final String CANCEL_RESTART = "CANCEL_RESTART";

  /**
   * LOGIN and LOGOFF are a pair. APACHE_LOGGED_IN_MSG and APACHE_RELOGIN_MSG report the resulting
   * state.
   */
  public static final String LOGIN = "LOGIN";
  public static final String LOGOFF = "LOGOFF";
  public static final String APACHE_SAME_LOG_TIP = "APACHE_SAME_LOG_TIP";
  public static final String APACHE_URL_REGEX_TIP = "APACHE_URL_REGEX_TIP";
  public static final String APACHE_MONITOR_CONF = "APACHE_MONITOR_CONF";
  public static final String NON_VIRTUAL_HOST = "NON_VIRTUAL_HOST";
  public static final String HOST_VALUE_LABEL = "HOST_VALUE_LABEL";
  public static final String FARM_VALUE_LABEL = "FARM_VALUE_LABEL";
  
  /**
   * Each module operation has its own error identifier: install, uninstall, apply, get state and
   * restart. A caller reports the one for the step that failed.
   */
  public static final String INSTALL_APACHE_ERROR = "INSTALL_APACHE_ERROR";
  public static final String UNINSTALL_APACHE_ERROR = "UNINSTALL_APACHE_ERROR";
  public static final String APPLY_APACHE_ERROR = "APPLY_APACHE_ERROR";
  public static final String GET_APACHE_STATE_ERROR = "GET_APACHE_STATE_ERROR";
  public static final String RESTART_APACHE_ERROR = "RESTART_APACHE_ERROR";
  
  /**
   * The validation errors separate invalid pattern, invalid pattern type, invalid monitor flag and
   * bad pattern format. LOG_FILE_INVALID_ERROR covers the log file field.
   */
  public static final String URL_PATTERN_INVALID_ERROR = "URL_PATTERN_INVALID_ERROR";
  public static final String URL_PATTERN_TYPE_INVALID_ERROR = "URL_PATTERN_TYPE_INVALID_ERROR";
  public static final String URL_MONITOR_INVALID_ERROR = "URL_MONITOR_INVALID_ERROR";
  
  public static final String URL_PATTERN_FORMAT_ERROR = "URL_PATTERN_FORMAT_ERROR";
  public static final String LOG_FILE_INVALID_ERROR = "LOG_FILE_INVALID_ERROR";
  
  public static final String APACHE_LOGGED_IN_MSG = "APACHE_LOGGED_IN_MSG";
    
 // System Reports related messages
  public static final String AGENT_STAT  = "AGENT_STAT" ;
  public static final String CONFIGURE_TIP  = "CONFIGURE_TIP" ;
  public static final String OC4J_CONF_INST_HEAD  = "OC4J_CONF_INST_HEAD" ;
  public static final String WEBCACHE_CONF_INST_HEAD  = "WEBCACHE_CONF_INST_HEAD" ;
  public static final String WEBSERVER_CONF_INST_HEAD  = "WEBSERVER_CONF_INST_HEAD" ;
  public static final String DISABLE  = "DISABLE" ;

  /**
   * INVALID_PRIVILEGES and INSUFFICIENT_PRIVILEGES are different identifiers, and INVALID_LICENSE
   * is a third refusal case.
   */
  public static final String INVALID_PRIVILEGES  = "INVALID_PRIVILEGES" ;
  public static final String INVALID_LICENSE  = "INVALID_LICENSE" ;
  public static final String INSUFFICIENT_PRIVILEGES  = "INSUFFICIENT_PRIVILEGES" ;
 
  /**
   * START_COL, STOP_COL, INTERVAL_COL and MODIFY_COL are column labels. INV_INTERVAL is the
   * interval error.
   */
  public static final String INV_INTERVAL  = "INV_INTERVAL" ;
  public static final String NO_APP_SELECTED = "NO_APP_SELECTED";
  public static final String NO_CHANGES_MADE = "NO_CHANGES_MADE";
  public static final String START_COL = "START_COL" ;
  public static final String STOP_COL = "STOP_COL" ;
  public static final String INTERVAL_COL = "INTERVAL_COL" ;
  public static final String MODIFY_COL = "MODIFY_COL" ;
 
  //Monitoring config related messages
  public static final String CONF_CONFIG_CHANGE = "CONF_CONFIG_CHANGE";
  public static final String N_A = "N_A";
  public static final String ACTION = "ACTION";
  
  public static final String VARIES_PER_INVOCATION = "VARIES_PER_INVOCATION";
  
  //No Data messages
  public static final String NO_URL_DATA_FOR_TIMECONTEXT= "NO_URL_DATA_FOR_TIMECONTEXT"; 
  public static final String NO_URL_COMP_DATA_FOR_TIMECONTEXT= "NO_URL_COMP_DATA_FOR_TIMECONTEXT";
  
  /**
   * UNABLE_TO_CONTACT_AGENT_ERROR is an error and AGENT_UNREACHABLE_INFO is informational. The two
   * carry different severities as separate identifiers.
   */
  public static final String UNABLE_TO_CONTACT_AGENT_ERROR = "UNABLE_TO_CONTACT_AGENT_ERROR";
  public static final String AGENT_UNREACHABLE_INFO = "AGENT_UNREACHABLE_INFO";
  public static final String GROUP_BY_TEXT = "GROUP_BY_TEXT";
  
  /**
   * The ANALYZE_ errors cover a bad axis, a bad expression type and an empty PL/SQL result. The
   * two headers follow.
   */
  public static final String ANALYZE_ADD_BAD_AXIS = "ANALYZE_ADD_BAD_AXIS";
  public static final String ANALYZE_BAD_EXPRTYPE = "ANALYZE_BAD_EXPRTYPE";
  public static final String ANALYZE_PLSQL_NORESULT = "ANALYZE_PLSQL_NORESULT";
  public static final String END_USER_PERF_ANALYZE_HDR = "END_USER_PERF_ANALYZE_HDR";
  public static final String ANALYZE_HDR = "ANALYZE_HDR";
  
  /**
   * WEBSERVER, REGION, DOMAIN and VISITOR are singular axis labels. DOMAINS, VISITORS, REGIONS and
   * WEBSERVERS later are plural.
   */
  public static final String  WEBSERVER = "WEBSERVER";
  public static final String  REGION = "REGION";
  public static final String  DOMAIN = "DOMAIN";
  public static final String  VISITOR = "VISITOR";
  public static final String ANALYZE_ORDER = "ANALYZE_ORDER";
  public static final String AXIS_NAME  = "AXIS_NAME";
  public static final String AXIS_VALUE  = "AXIS_VALUE";
  public static final String INVALID_PARAMS_ERROR_MSG  = "INVALID_PARAMS_ERROR_MSG";
  public static final String NO_EUM_ANALYZE_DATA_AVIL_ERROR_MSG = "NO_EUM_ANALYZE_DATA_AVIL_ERROR_MSG";
  public static final String REPORT_AXIS_HEADER = "REPORT_AXIS_HEADER";
  public static final String SHOW_AXIS_SELECTIONS_HEADER = "SHOW_AXIS_SELECTIONS_HEADER";
  public static final String NO_SELECTIONS = "NO_SELECTIONS";
  public static final String SHOW_ALL_REPORTS = "SHOW_ALL_REPORTS";
  public static final String  GO= "GO";
  public static final String ANALYZE_VALID_SELECTION_ERR_MSG = "ANALYZE_VALID_SELECTION_ERR_MSG";
  /**
   * MULTI_AXIS_REPORT_NAME has a _SINGLE_NAME variant, and MULTI_AXIS_HEADER has a numbered
   * HEADER2.
   */
  public static final String MULTI_AXIS_REPORT_NAME  = "MULTI_AXIS_REPORT_NAME";
  public static final String MULTI_AXIS_REPORT_SINGLE_NAME  = "MULTI_AXIS_REPORT_SINGLE_NAME";
  public static final String MULTI_AXIS_HEADER  = "MULTI_AXIS_HEADER";
  public static final String MULTI_AXIS_HEADER2  = "MULTI_AXIS_HEADER2";
  public static final String ANALYZE_DATA_PERF_TIP_TEXT  = "ANALYZE_DATA_PERF_TIP_TEXT";
  /**
   * ANALYZE_SEARCH_MAX_ROWS_MSG reports that a row limit was reached. The limit itself is not held
   * here.
   */
  public static final String ANALYZE_SEARCH_MAX_ROWS_MSG  = "ANALYZE_SEARCH_MAX_ROWS_MSG";
  public static final String ANALYZE_DATA_TIMEPERIOD_MSG  = "ANALYZE_DATA_TIMEPERIOD_MSG";
  
  
  /**
   * The playback start and stop identifiers come as one combined message and two separate labels.
   */
  public static final String TXN_PLAYBACK_START_STOP_TIME_MSG  = "TXN_PLAYBACK_START_STOP_TIME_MSG";
  public static final String TXN_PLAYBACK_START_TIME  = "TXN_PLAYBACK_START_TIME";
  public static final String TXN_PLAYBACK_END_TIME  = "TXN_PLAYBACK_END_TIME";
    public static final String SERVER_TIME_DETAILS  = "SERVER_TIME_DETAILS";
  
  /**
   * TXN_TIME_DETAILS is split into servlet/JSP, EJB and JDBC/SQL time labels. The _COMPONENT
   * identifiers below name the same three kinds.
   */
  public static final String TXN_TIME_DETAILS  = "TXN_TIME_DETAILS";
  public static final String SVLT_JSP_TIME  = "SVLT_JSP_TIME";
  public static final String EJB_TIME  = "EJB_TIME";
  public static final String JDBC_SQL_TIME  = "JDBC_SQL_TIME";
  
  public static final String SQL_STMT_DETAILS_HDR  = "SQL_STMT_DETAILS_HDR";
  public static final String SQL_COMPONENT  = "SQL_COMPONENT";
  public static final String SVLT_JSP_COMPONENT = "SVLT_JSP_COMPONENT";
  public static final String EJB_METHOD_COMPONENT = "EJB_METHOD_COMPONENT";
  public static final String UNAVAILABLE_HDR = "UNAVAILABLE_HDR";
  
  public static final String CONNECTION_HDR = "CONNECTION_HDR";
  public static final String N_A_2= "N_A_2";
  public static final String TRACE_RESULTS= "TRACE_RESULTS";
  
  /**
   * NO_ANALYZE_DATA_AVAIL_MSG differs from the NO_EUM_ANALYZE_DATA_AVIL_ERROR_MSG above, whose
   * AVIL spelling is kept in its value.
   */
  public static final String NO_ANALYZE_DATA_AVAIL_MSG  = "NO_ANALYZE_DATA_AVAIL_MSG";
  public static final String SEARCH = "SEARCH";

  public static final String ANALYZE_INSTR_TXT = "ANALYZE_INSTR_TXT";
  public static final String GOTO_TXT = "GOTO_TXT";
  public static final String DETAILS_TXT = "DETAILS_TXT";
  public static final String ANALYZE_PAGE_HDR = "ANALYZE_PAGE_HDR";
  public static final String RESPONSE_TIME = "RESPONSE_TIME";
  public static final String ANALYSIS_AXIS_TXT = "ANALYSIS_AXIS_TXT";
  public static final String ANALYZE_MORE = "ANALYZE_MORE";
  public static final String HIDE = "HIDE";
  public static final String SELECTED_AXIS_HDR = "SELECTED_AXIS_HDR";
  /**
   * The plural axis labels include OC4JS. The ALL_ identifiers further down give the "all" choice
   * for pages, domains, visitors, regions and web servers.
   */
  public static final String DOMAINS = "DOMAINS";
  public static final String VISITORS = "VISITORS";
  public static final String REGIONS = "REGIONS";
  public static final String WEBSERVERS = "WEBSERVERS";
  public static final String OC4JS = "OC4JS";
  /**
   * TIME_PERIOD, FROM, TO, DATE and TIME are range-picker labels. Date parsing and its
   * CANNOT_PARSE_DATE message are separate.
   */
  public static final String TIME_PERIOD = "TIME_PERIOD";
  public static final String FROM = "FROM";
  public static final String TO = "TO";
  public static final String DATE = "DATE";
  public static final String TIME = "TIME";
  public static final String GENERATE_REPORT_TXT = "GENERATE_REPORT_TXT";
  public static final String NO_REPORT_TXT = "NO_REPORT_TXT";
  public static final String REPORT_TXT = "REPORT_TXT";
  public static final String REPORT_DEFN_TXT = "REPORT_DEFN_TXT";
  public static final String RELATED_LINK = "RELATED_LINK";
  public static final String ANALYSIS_HDR = "ANALYSIS_HDR";

  public static final String CUSTOM_ANALYSIS = "CUSTOM_ANALYSIS";
  public static final String CUST_ANALYSIS_INSTR_TXT = "CUST_ANALYSIS_INSTR_TXT";
  public static final String DETAILVIEWS = "DETAILVIEWS";
  public static final String VIEW = "VIEW";
  public static final String AXES = "AXES";
  public static final String TIMEPERIOD_HINT = "TIMEPERIOD_HINT";
  /**
   * MATCH_OPTION introduces five match labels: equals, starts with, ends with, contains and
   * regular expression. These are display strings only, and the interface holds no matching logic.
   */
  public static final String MATCH_OPTION = "MATCH_OPTION";
  public static final String EQUALS = "EQUALS";
  public static final String STARTS_WITH = "STARTS_WITH";
  public static final String ENDS_WITH = "ENDS_WITH";
  public static final String CONTAINS = "CONTAINS";
  public static final String REGULAR_EXP = "REGULAR_EXP";
  public static final String CUSTOM_ANALYSIS_HDR = "CUSTOM_ANALYSIS_HDR";
  public static final String ANALYZE_TIP_TXT = "ANALYZE_TIP_TXT";

  public static final String ALL_PAGES = "ALL_PAGES";
  public static final String ALL_DOMAINS = "ALL_DOMAINS";
  public static final String ALL_VISITORS = "ALL_VISITORS";
  public static final String ALL_REGIONS = "ALL_REGIONS";
  public static final String ALL_WEBSERVERS = "ALL_WEBSERVERS";
  /**
   * PROCESSING_TXT and FETCHING_TRACE_RESULTS_TXT are progress texts. NO_CANCEL_TIP and
   * DONE_ANALYSIS_TXT cover the during and after states.
   */
  public static final String PROCESSING_TXT = "PROCESSING_TXT";
  public static final String FETCHING_TRACE_RESULTS_TXT = "FETCHING_TRACE_RESULTS_TXT";
  public static final String FETCH_PROCESSING_HDR = "FETCH_PROCESSING_HDR";
  public static final String NO_CANCEL_TIP = "NO_CANCEL_TIP";
  public static final String DONE_ANALYSIS_TXT = "DONE_ANALYSIS_TXT";
  public static final String TXN_DEL_WARN_MSG = "TXN_DEL_WARN_MSG";
  public static final String SERVER_SIDE_PERFORMANCE= "SERVER_SIDE_PERFORMANCE";
  public static final String NO_JDBC_CONNECTIONS= "NO_JDBC_CONNECTIONS";
  public static final String SHOW_SQL_STATEMENTS= "SHOW_SQL_STATEMENTS";
  public static final String AVG_SQL_INVOC_FOR_SELECTED= "AVG_SQL_INVOC_FOR_SELECTED";
  public static final String JDBC_CONNECT_DETAIL_HEADER= "JDBC_CONNECT_DETAIL_HEADER";
  /**
   * MAX_NODES is a label and MAX_NODES_ERROR a message. Neither holds the node limit.
   */
  public static final String MAX_NODES= "MAX_NODES";
  public static final String MAX_NODES_ERROR= "MAX_NODES_ERROR";
  /**
   * The WC_ prefixed data-state messages mirror unprefixed ones: aggregated at a lower level,
   * collection on with no stored data, and collection not enabled. The prefixed and unprefixed
   * forms are separate.
   */
  public static final String WC_AGG_DATA_AT_LOWER_LEVEL ="WC_AGG_DATA_AT_LOWER_LEVEL";
  public static final String WC_COLL_ON_NO_REPOS_DATA ="WC_COLL_ON_NO_REPOS_DATA";
  public static final String WC_COLL_NOT_ENABLED = "WC_COLL_NOT_ENABLED";
  public static final String AGG_DATA_AT_LOWER_LEVEL= "AGG_DATA_AT_LOWER_LEVEL";
  public static final String COLL_ON_NO_REPOS_DATA= "COLL_ON_NO_REPOS_DATA";
  public static final String COLL_NOT_ENABLED= "COLL_NOT_ENABLED";
  /**
   * WC_NO_DATA_FROM_MIN_HITS and EUM_DATA_FILTERED_OUT report empty results after filtering.
   * EUM_NO_REGIONS covers the region case.
   */
  public static final String WC_NO_DATA_FROM_MIN_HITS = "WC_NO_DATA_FROM_MIN_HITS";
  public static final String EUM_DATA_FILTERED_OUT = "EUM_DATA_FILTERED_OUT";
  public static final String EUM_NO_REGIONS = "EUM_NO_REGIONS";
  public static final String END_USER_DATA_AVAILABLE = "END_USER_DATA_AVAILABLE";
  public static final String MINIMUM_HITS = "MINIMUM_HITS";
  public static final String MINIMUM_SAMPLES_TIP = "MINIMUM_SAMPLES_TIP";
  /**
   * UNPROCESSED_SAMPLES comes with a count label, a description and a PROCESS_NOW action. Each is
   * its own lookup.
   */
  public static final String UNPROCESSED_SAMPLES = "UNPROCESSED_SAMPLES";
  public static final String NUM_UNPROCESSED_SAMPLES = "NUM_UNPROCESSED_SAMPLES";
  public static final String UNPROCESSED_SAMPLES_DESC = "UNPROCESSED_SAMPLES_DESC";
  public static final String PROCESS_NOW = "PROCESS_NOW";
  public static final String VIEW_BY = "VIEW_BY";
  
  /**
   * The tier identifiers split URL and request performance by J2EE, database and all tiers.
   * REQUEST_PERF_IN_J2EE_DB_WS is a further three-tier combination.
   */
  public static final String DB_TIER_COMP_TYPE = "DB_TIER_COMP_TYPE";
  public static final String J2EE_TIER_COMP_TYPE = "J2EE_TIER_COMP_TYPE";
  public static final String URL_PERF_IN_J2EE_HDR = "URL_PERF_IN_J2EE_HDR";
  public static final String URL_PERF_IN_DB_HDR = "URL_PERF_IN_DB_HDR";
  public static final String URL_PERF_IN_TIERS_HDR = "URL_PERF_IN_TIERS_HDR";
  public static final String REQUEST_PERF_IN_J2EE_HDR = "REQUEST_PERF_IN_J2EE_HDR";
  public static final String REQUEST_PERF_IN_DB_HDR = "REQUEST_PERF_IN_DB_HDR";
  public static final String REQUEST_PERF_IN_TIERS_HDR = "REQUEST_PERF_IN_TIERS_HDR";
  public static final String REQUEST_PERF_IN_J2EE_DB_WS= "REQUEST_PERF_IN_J2EE_DB_WS";
  /**
   * J2EE_TIME_MS, DB_TIME_MS and WEBSERVER_TIME_MS carry the unit in the name. The _BREAKDOWN
   * identifiers head the per-tier splits.
   */
  public static final String J2EE_TIME_MS= "J2EE_TIME_MS";
  public static final String DB_TIME_MS = "DB_TIME_MS";
  public static final String WEBSERVER_TIME_MS = "WEBSERVER_TIME_MS";
  public static final String ALL_URLS_HDR = "ALL_URLS_HDR";
  public static final String ALL_URLS_J2EETIER_HDR = "ALL_URLS_J2EETIER_HDR";
  public static final String ALL_URLS_DBTIER_HDR= "ALL_URLS_DBTIER_HDR";
  public static final String DISPATCH_TIME= "DISPATCH_TIME";
  public static final String J2EE_TIME_BREAKDOWN= "J2EE_TIME_BREAKDOWN";
  public static final String DB_TIME_BREAKDOWN = "DB_TIME_BREAKDOWN";
  /**
   * PAGE_REQUEST_PERF and PAGE_REQUEST_PERF_ALL each have a _DESC companion. HOME_TAB_TEXT and
   * REQUEST_TAB_TEXT are the tab labels.
   */
  public static final String PAGE_REQUEST_PERF = "PAGE_REQUEST_PERF";
  public static final String PAGE_REQUEST_PERF_DESC = "PAGE_REQUEST_PERF_DESC";
  public static final String PAGE_REQUEST_PERF_ALL = "PAGE_REQUEST_PERF_ALL";
  public static final String PAGE_REQUEST_PERF_ALL_DESC = "PAGE_REQUEST_PERF_ALL_DESC";
  public static final String HOME_TAB_TEXT = "HOME_TAB_TEXT";
  public static final String REQUEST_TAB_TEXT = "REQUEST_TAB_TEXT";
  public static final String PAGE_PERF_HEADER = "PAGE_PERF_HEADER";
  
  
  // Simulations 
  public static final String DATABASE_TARGET= "DATABASE_TARGET";
  public static final String DATABASE_SELECT_TXT= "DATABASE_SELECT_TXT";
  public static final String DB_SELECT_SCHEMA_TXT= "DB_SELECT_SCHEMA_TXT";
  public static final String DB_SCHEMA_TXT   = "DB_SCHEMA_TXT";
  public static final String FIND_DB_TIP= "FIND_DB_TIP";
  public static final String CREATE_MONITORING_TEMPLATE= "CREATE_MONITORING_TEMPLATE";
  /**
   * The instruction texts come in _EDIT and _VIEW pairs for tests, variables, transactions and
   * beacons. A page in read-only mode requests the _VIEW member.
   */
  public static final String TESTS_TAB_INSTR_TEXT_EDIT= "TESTS_TAB_INSTR_TEXT_EDIT";
  public static final String TESTS_TAB_INSTR_TEXT_VIEW= "TESTS_TAB_INSTR_TEXT_VIEW";
  
  public static final String VARIABLES= "VARIABLES";
  public static final String VARIABLES_INSTR_TEXT_EDIT= "VARIABLES_INSTR_TEXT_EDIT";
  public static final String VARIABLES_INSTR_TEXT_VIEW= "VARIABLES_INSTR_TEXT_VIEW";
  
  public static final String TRANSACTIONS= "TRANSACTIONS";
  public static final String SERVICE_TESTS= "SERVICE_TESTS";
  
  public static final String TRANSACTIONS_INSTR_TEXT_EDIT= "TRANSACTIONS_INSTR_TEXT_EDIT";
  public static final String TRANSACTIONS_INSTR_TEXT_VIEW= "TRANSACTIONS_INSTR_TEXT_VIEW";
  
  public static final String BEACONS= "BEACONS";
  public static final String BEACONS_INSTR_TEXT_EDIT= "BEACONS_INSTR_TEXT_EDIT";
  public static final String BEACONS_INSTR_TEXT_VIEW= "BEACONS_INSTR_TEXT_VIEW";
  /**
   * BEACON_PRIVILEGE_WARNING, VALUE_HDR and the NO_ empty cases belong to the same template tabs.
   */
  public static final String BEACON_PRIVILEGE_WARNING= "BEACON_PRIVILEGE_WARNING";
  public static final String VALUE_HDR= "VALUE_HDR";
  public static final String NO_VARIABLES= "NO_VARIABLES";
  
  public static final String NO_BEACONS= "NO_BEACONS";
  public static final String NO_TRANSACTIONS= "NO_TRANSACTIONS";
  
  /**
   * MONITORING and MONITORING_SETTINGS are distinct. AVAILABILITY_TRANSACTION and
   * AVAILABILITY_BEACON label the availability choices.
   */
  public static final String  MONITORING= "MONITORING";
  public static final String  AVAILABILITY_TRANSACTION= "AVAILABILITY_TRANSACTION";
  public static final String  MONITORING_SETTINGS= "MONITORING_SETTINGS";
  public static final String  TXN_VAR_ADD_REMOVE_TIP= "TXN_VAR_ADD_REMOVE_TIP";
  public static final String AVAILABILITY_BEACON= "AVAILABILITY_BEACON";
  
  
  public static final String  ADD_VARIABLE= "ADD_VARIABLE";
  public static final String  RENAME_VARIABLE= "RENAME_VARIABLE";
  public static final String  NEW_VALUE= "NEW_VALUE";
  public static final String  TEXT_REPLACEMENTS= "TEXT_REPLACEMENTS";
  public static final String  RENAME_REPLACES_REFERENCES= "RENAME_REPLACES_REFERENCES";
  /**
   * APPLY_MONITORING_TEMPLATE has one instruction text per tab: tests, variables, transactions and
   * beacons. The beacon one is abbreviated BCNS in both name and value.
   */
  public static final String  APPLY_MONITORING_TEMPLATE= "APPLY_MONITORING_TEMPLATE";
  public static final String  APPLY_TESTS_INSTR_TEXT= "APPLY_TESTS_INSTR_TEXT";
  public static final String  VARS_INSTR_TEXT_APPLY= "VARS_INSTR_TEXT_APPLY";
  public static final String  TXNS_INSTR_TEXT_APPLY= "TXNS_INSTR_TEXT_APPLY";
   public static final String  BCNS_INSTR_TEXT_APPLY= "BCNS_INSTR_TEXT_APPLY";
  /**
   * Renaming and adding a variable each have an "exists" error and a "bad name" error.
   * VALID_NAME_DEF and VALID_NAME_DEF_BEGIN_LETTER describe the naming rule to the user.
   */
  public static final String CANNOT_RENAME_VARIABLE_EXISTS= "CANNOT_RENAME_VARIABLE_EXISTS";
  public static final String CANNOT_RENAME_VARIABLE_BAD_NAME= "CANNOT_RENAME_VARIABLE_BAD_NAME";
   public static final String VALID_NAME_DEF= "VALID_NAME_DEF";
  public static final String  VALID_NAME_DEF_BEGIN_LETTER= "VALID_NAME_DEF_BEGIN_LETTER";
  /**
   * The success messages cover rename, replace, remove and add. Each is separate from its failure
   * counterpart.
   */
  public static final String  RENAME_VARIABLE_SUCCESS= "RENAME_VARIABLE_SUCCESS";
  public static final String  REPLACE_TEXT_SUCCESS= "REPLACE_TEXT_SUCCESS";
  public static final String  REPLACE_TEXT_INSTR= "REPLACE_TEXT_INSTR";
  public static final String  INVALID_REPLACEMENT_TEXT= "INVALID_REPLACEMENT_TEXT";
  public static final String  REMOVE_VARIABLE_SUCCESS= "REMOVE_VARIABLE_SUCCESS";
  public static final String  ADD_VARIABLE_SUCCESS= "ADD_VARIABLE_SUCCESS";
  public static final String  CANNOT_ADD_VARIABLE_EXISTS= "CANNOT_ADD_VARIABLE_EXISTS";
  public static final String  CANNOT_ADD_VARIABLE_BAD_NAME= "CANNOT_ADD_VARIABLE_BAD_NAME";
  public static final String  CANNOT_REMOVE_VARIABLE= "CANNOT_REMOVE_VARIABLE";
  /**
   * CANNOT_REPLACE_TEXT_PWD is the password-specific form of CANNOT_REPLACE_TEXT. The PWD
   * identifiers below cover password-variable errors.
   */
  public static final String  CANNOT_REPLACE_TEXT_PWD= "CANNOT_REPLACE_TEXT_PWD";
  public static final String  CANNOT_REPLACE_TEXT= "CANNOT_REPLACE_TEXT";
  public static final String  TXN_EDIT_ERROR= "TXN_EDIT_ERROR";
  public static final String  INVALID_PWDVAR_LOCATION= "INVALID_PWDVAR_LOCATION";
  public static final String  CONFLICTING_PWDVAR_NAME= "CONFLICTING_PWDVAR_NAME";
  public static final String  UNUSED_PWD_VARIABLE= "UNUSED_PWD_VARIABLE";
  public static final String  INVALID_PWD_FIELD_VALUE= "INVALID_PWD_FIELD_VALUE";
  /**
   * These errors report malformed or inconsistent template content. The MALFORMED_ identifiers
   * that follow separate transaction, step and step-group levels.
   */
  public static final String  ERROR_READING_TEST_PROPERTIES= "ERROR_READING_TEST_PROPERTIES";
  public static final String  INVALID_TXN_STATE= "INVALID_TXN_STATE";
  public static final String  INVALID_TEST_STATES= "INVALID_TEST_STATES";
  public static final String  MISSING_REQUIRED_PROP_FIELDS= "MISSING_REQUIRED_PROP_FIELDS";
                                                               
  public static final String  UNUSED_VARIABLE= "UNUSED_VARIABLE";
  public static final String  VARIABLE_REFERENCES= "VARIABLE_REFERENCES";
  public static final String  VARIABLE_LOCATIONS_TEXT= "VARIABLE_LOCATIONS_TEXT";
  /**
   * The PROPERTY_ location identifiers distinguish test, step and beacon locations for variable
   * references.
   */
  public static final String  PROPERTY_TEST_LOCATION= "PROPERTY_TEST_LOCATION";
   public static final String  PROPERTY_STEP_TEST_LOCATION= "PROPERTY_STEP_TEST_LOCATION";
  public static final String  PROPERTY_BEACON_TEST_LOCATION= "PROPERTY_BEACON_TEST_LOCATION";
  
  public static final String  MALFORMED_TXN_ATTRIBUTE= "MALFORMED_TXN_ATTRIBUTE";
  public static final String  MALFORMED_STEP_ATTRIBUTE= "MALFORMED_STEP_ATTRIBUTE";
  public static final String MALFORMED_TXN_PROPERTY_ATTRIBUTE = "MALFORMED_TXN_PROPERTY_ATTRIBUTE";
  public static final String MALFORMED_STEP_PROPERTY_ATTRIBUTE = "MALFORMED_STEP_PROPERTY_ATTRIBUTE";
  public static final String MALFORMED_TXN_THRESHOLD_ATTRIBUTE = "MALFORMED_TXN_THRESHOLD_ATTRIBUTE";
  public static final String MALFORMED_STEP_THRESHOLD_ATTRIBUTE = "MALFORMED_STEP_THRESHOLD_ATTRIBUTE";
  public static final String MALFORMED_STEPGROUP_THRESHOLD_ATTRIBUTE = "MALFORMED_STEPGROUP_THRESHOLD_ATTRIBUTE";
  /**
   * VAR_NOT_FOUND_ has transaction and step forms. The DOES_NOT_EXIST identifiers cover missing
   * step, template and target.
   */
  public static final String VAR_NOT_FOUND_TXN_PROPERTY_VALUE = "VAR_NOT_FOUND_TXN_PROPERTY_VALUE";
  public static final String VAR_NOT_FOUND_STEP_PROPERTY_VALUE = "VAR_NOT_FOUND_STEP_PROPERTY_VALUE";
  public static final String STEP_DOES_NOT_EXIST = "STEP_DOES_NOT_EXIST";
  public static final String TEST_EXISTS_WRONG_TYPE = "TEST_EXISTS_WRONG_TYPE";
  public static final String TEMPLATE_DOES_NOT_EXIST = "TEMPLATE_DOES_NOT_EXIST";
  public static final String TARGET_DOES_NOT_EXIST = "TARGET_DOES_NOT_EXIST";

  /**
   * The SQL_ templates cover a general error, insufficient privileges and invalid parameters.
   * JAXB_MARSHALL_ERROR and JAXB_UNMARSHALL_ERROR cover XML conversion in each direction.
   */
  public static final String SQL_ERR_TMPL = "SQL_ERR_TMPL";
  public static final String SQL_INSUFFICIENT_PRIVILEGES_TMPL = "SQL_INSUFFICIENT_PRIVILEGES_TMPL";
  public static final String SQL_INVALID_PARAMS_TMPL = "SQL_INVALID_PARAMS_TMPL";
  public static final String JAXB_MARSHALL_ERROR = "JAXB_MARSHALL_ERROR";
  public static final String JAXB_UNMARSHALL_ERROR = "JAXB_UNMARSHALL_ERROR";
  public static final String TEMPLATE_ERROR = "TEMPLATE_ERROR";
  public static final String INVALID_REQUEST = "INVALID_REQUEST";
  
  /**
   * NEW_NAME, OLD_NAME and RENAME label the rename form. REPLACE_ALL and REMOVE_UNUSED are bulk
   * actions.
   */
  public static final String  NEW_NAME= "NEW_NAME";
  public static final String  OLD_NAME= "OLD_NAME";
  public static final String  RENAME= "RENAME";
  public static final String  REPLACE_ALL= "REPLACE_ALL";
  public static final String  REMOVE_UNUSED= "REMOVE_UNUSED";
  
  /**
   * The remove-variable confirmation has a title, a question and an action label. Each is looked
   * up on its own.
   */
  public static final String  REMOVE_CONFIRMATION_TITLE= "REMOVE_CONFIRMATION_TITLE";
  public static final String  REMOVE_VARIABLE_CONFIRM= "REMOVE_VARIABLE_CONFIRM";
  public static final String  REMOVE_VARIABLE= "REMOVE_VARIABLE";
  
  public static final String  ENABLED= "ENABLED";
  public static final String  ADD_REMOVE= "ADD_REMOVE";
  public static final String  NEW_VARIABLE_NAME= "NEW_VARIABLE_NAME";
  
  /**
   * NO_MATCHES is the empty result of a text search. PREVIEW and REPLACE_TEXT_WITH_VARIABLE are
   * the follow-up actions.
   */
  public static final String  NO_MATCHES= "NO_MATCHES";
   public static final String  TEXT_TO_REPLACE= "TEXT_TO_REPLACE";
  public static final String  PREVIEW= "PREVIEW";
  public static final String  REPLACE_TEXT_WITH_VARIABLE= "REPLACE_TEXT_WITH_VARIABLE";
  
  public static final String  PROPERTY= "PROPERTY";
  public static final String  VARIABLE= "VARIABLE";
  
  /**
   * The shuttle labels come as AVAILABLE_ and SELECTED_ pairs for beacons and transactions.
   * OVERWRITE_EXISTING is the option beside them.
   */
  public static final String  BEACON_OVERRIDE= "BEACON_OVERRIDE";
  public static final String  ADD_REMOVE_TRANSACTIONS= "ADD_REMOVE_TRANSACTIONS";
  public static final String  AVAILABLE_BEACONS= "AVAILABLE_BEACONS";
  public static final String  SELECTED_BEACONS= "SELECTED_BEACONS";
  public static final String  AVAILABLE_TRANSACTIONS= "AVAILABLE_TRANSACTIONS";
  public static final String  SELECTED_TRANSACTIONS= "SELECTED_TRANSACTIONS";
  public static final String  OVERWRITE_EXISTING= "OVERWRITE_EXISTING";
  
  /**
   * The analysis-result identifiers include a path, a description and the cases where no analysis
   * or no axis was requested.
   */
  public static final String  ANALYSIS_PATH= "ANALYSIS_PATH";
  public static final String ANALYSIS_RESULTS = "ANALYSIS_RESULTS";
  public static final String DETAILS_NO_AXIS = "DETAILS_NO_AXIS";
  public static final String  ANALYSIS_RESULTS_DESC= "ANALYSIS_RESULTS_DESC";
  public static final String  TIMESTAMP_RANGE_TXT= "TIMESTAMP_RANGE_TXT";
  public static final String  EUM_ACTIVITY_TXT= "EUM_ACTIVITY_TXT";
  public static final String  NO_ANALYSIS_REQUESTED= "NO_ANALYSIS_REQUESTED";
  public static final String  NO_AXIS_REQUESTED= "NO_AXIS_REQUESTED";
  /**
   * Complete and incomplete page loads each have their own sample and time labels. The server and
   * non-server time splits apply to both.
   */
  public static final String  COMPLETE_PAGE_LOADS= "COMPLETE_PAGE_LOADS";
  public static final String  INCOMPLETE_PAGE_LOADS= "INCOMPLETE_PAGE_LOADS";
  public static final String  INCOMPLETE_LOADS_SAMPLES= "INCOMPLETE_LOADS_SAMPLES";
  public static final String  INCOMPLETE_LOADS_TIME= "INCOMPLETE_LOADS_TIME";
  public static final String  COMPLETE_LOADS_SERVER_TIME= "COMPLETE_LOADS_SERVER_TIME";
  public static final String  COMPLETE_LOADS_NONSERVER_TIME= "COMPLETE_LOADS_NONSERVER_TIME";
  public static final String  INCOMPLETE_LOADS_SERVER_TIME= "INCOMPLETE_LOADS_SERVER_TIME";
  public static final String  EUM_ADVANCED_ANALYSIS= "EUM_ADVANCED_ANALYSIS";
  public static final String  EDIT= "EDIT";
  public static final String  CUSTOM_RANGE_TXT= "CUSTOM_RANGE_TXT";
  public static final String  NO_REGIONS_DEFINED= "NO_REGIONS_DEFINED";
   
  /**
   * The _MAX_ROWS_MSG identifiers report row limits for samples, user details and user hits. Each
   * is its own message.
   */
  public static final String ANALYSIS_SAMPLE_HEADER  = "ANALYSIS_SAMPLE_HEADER";
  public static final String ANALYZE_SAMPLE_MAX_ROWS_MSG  = "ANALYZE_SAMPLE_MAX_ROWS_MSG";
  public static final String USER_DETAIL_MAX_ROWS_MSG  = "USER_DETAIL_MAX_ROWS_MSG";
  public static final String USER_HITS_MAX_ROWS_MSG  = "USER_HITS_MAX_ROWS_MSG";
 
  /**
   * The available-data labels cover visitor address and host, browser software and operating
   * system, and the date range. EUM_LONG_DATE_FORMAT is an identifier, not a format pattern.
   */
  public static final String AVAILABLE_DATA  = "AVAILABLE_DATA";
  public static final String VISITOR_IP_ADDRESS  = "VISITOR_IP_ADDRESS";
  public static final String VISITOR_HOST_NAME  = "VISITOR_HOST_NAME";
  public static final String BROWSER_SOFTWARE  = "BROWSER_SOFTWARE";
  public static final String BROWSER_OS  = "BROWSER_OS";
  public static final String MINIMUM_DATE  = "MINIMUM_DATE";
  public static final String MAXIMUM_DATE  = "MAXIMUM_DATE";
  public static final String EUM_LONG_DATE_FORMAT  = "EUM_LONG_DATE_FORMAT";
  public static final String CANNOT_PARSE_DATE  = "CANNOT_PARSE_DATE" ;
  /**
   * CACHED_DATA_EXPIRED is a plain message identifier. This interface keeps no cache of its own.
   */
  public static final String CACHED_DATA_EXPIRED  = "CACHED_DATA_EXPIRED" ;
    
  /**
   * TXN_STEP_DETAILS and TXN_STEP_GROUP_DETAILS are separate headings. TXN_RECORDING labels the
   * recording view.
   */
  public static final String LIST_OF  = "LIST_OF" ;
  public static final String SEARCH_AXIS  = "SEARCH_AXIS" ;
  public static final String TXN_STEP_DETAILS  = "TXN_STEP_DETAILS" ;
  public static final String TXN_STEP_GROUP_DETAILS  = "TXN_STEP_GROUP_DETAILS" ;
  public static final String TXN_RECORDING  = "TXN_RECORDING" ;
  


    /*--------------------- 508 compliance messages --------------------*/
    public static final String SQL_PERF_INVOC_TABLE_SUMMARY ="SQL_PERF_INVOC_TABLE_SUMMARY" ;      
    /**
     * The table summaries give each data table a text identifier of its own, from SQL performance
     * through the top servlets and JSPs table.
     */
    public static final String SQL_PERF_CALLS_TABLE_SUMMARY = "SQL_PERF_CALLS_TABLE_SUMMARY";
    public static final String URL_LIST_CONNECTIONS_TABLE_SUMMARY = "URL_LIST_CONNECTIONS_TABLE_SUMMARY"; 
    public static final String URL_LIST_DETAILS_TABLE_SUMMARY = "URL_LIST_DETAILS_TABLE_SUMMARY" ;
    public static final String COMPONENT_PERF_CALLS_TABLE_SUMMARY = "COMPONENT_PERF_CALLS_TABLE_SUMMARY" ;
    public static final String COMPONENT_PERF_INVOC_TABLE_SUMMARY = "COMPONENT_PERF_INVOC_TABLE_SUMMARY" ;
    public static final String REQUEST_PERF_TABLE_SUMMARY = "REQUEST_PERF_TABLE_SUMMARY";
    public static final String ALL_REQUESTS_PERF_TABLE_SUMMARY = "ALL_REQUESTS_PERF_TABLE_SUMMARY" ;
    public static final String TOP_SERVLETS_JSPS_TABLE_SUMMARY = "TOP_SERVLETS_JSPS_TABLE_SUMMARY" ;
    
   //Apache
   public static final String RESTART_APACHE_MSG  = "RESTART_APACHE_MSG";
   public static final String SITE_CONFIGURATION  = "SITE_CONFIGURATION";
   public static final String SITE  = "SITE";
   public static final String APACHE_GLOBAL_HOST_TIP = "APACHE_GLOBAL_HOST_TIP";
   /**
    * SET_URLS_TO_MONITOR_BTN_TXT is the button form, and SET_URLS and URLS_TO_MONITOR are separate
    * labels.
    */
   public static final String SET_URLS_TO_MONITOR_BTN_TXT  = "SET_URLS_TO_MONITOR_BTN_TXT";
   public static final String TXN_AVAILABILITY_TIP  = "TXN_AVAILABILITY_TIP";
   public static final String UNINSTALL_APACHE_MODULE_HDR  = "UNINSTALL_APACHE_MODULE_HDR";
   public static final String APACHE_RELOGIN_MSG  = "APACHE_RELOGIN_MSG" ;
   /**
    * CONF_CONFIG_CHANGE_OC4J is the OC4J-specific form of CONF_CONFIG_CHANGE. It is chosen by the
    * caller, not derived from it.
    */
   public static final String CONF_CONFIG_CHANGE_OC4J  = "CONF_CONFIG_CHANGE_OC4J" ;
     
   /**
    * EMPTY_USERNAME_ERROR and EMPTY_PASSWORD_ERROR report blank fields separately. A form missing
    * both would need both messages.
    */
   public static final String EMPTY_USERNAME_ERROR  = "EMPTY_USERNAME_ERROR" ;
   public static final String EMPTY_PASSWORD_ERROR  = "EMPTY_PASSWORD_ERROR" ;
   
   /**
    * These unprefixed table headers parallel the E2E_ headers in the E2E group. APP_SUBSYSTEM_HDR
    * corresponds to E2E_MAPPING_NAME_HDR.
    */
   public static final String APP_SUBSYSTEM_HDR = "APP_SUBSYSTEM_HDR";
   public static final String CONTEXT_HDR = "CONTEXT_HDR";
   public static final String MONITORING_HDR = "MONITORING_HDR";
   public static final String TARGET_HDR = "TARGET_HDR";
   public static final String STATUS_HDR = "STATUS_HDR";
   
   /**
    * SAVE_TRANSACTION and E2E_ADHOC_TRACE label the ad hoc trace actions. ADHOC_SAVE_TXN_CONFIRM
    * is their confirmation.
    */
   public static final String SAVE_TRANSACTION = "SAVE_TRANSACTION";
   public static final String E2E_ADHOC_TRACE = "E2E_ADHOC_TRACE";
   /**
    * CONTENT_TYPES, EXCLUDE and FILTER_REQUEST_TIP label a request filter. The filtering itself is
    * not held here.
    */
   public static final String  CONTENT_TYPES = "CONTENT_TYPES";
   public static final String  EXCLUDE = "EXCLUDE";
   public static final String  FILTER_REQUEST_TIP = "FILTER_REQUEST_TIP";
   
   public static final String  INCOMPLETE_CREDS_MSG= "INCOMPLETE_CREDS_MSG";
   public static final String  ADHOC_SAVE_TXN_CONFIRM= "ADHOC_SAVE_TXN_CONFIRM";
   /**
    * DATABASE_TIME_SEC closes the interface. It is the seconds form of DATABASE_TIME, alongside
    * SERVER_TIME_SEC and TOTAL_TIME_SEC.
    */
   public static final String  DATABASE_TIME_SEC= "DATABASE_TIME_SEC";





}
