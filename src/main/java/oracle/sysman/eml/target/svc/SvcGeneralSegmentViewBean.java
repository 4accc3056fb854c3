package oracle.sysman.eml.target.svc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.emSDK.util.tgt.TargetUtil;
import oracle.sysman.eml.admin.rep.blackout.BlackoutUtil;
import oracle.sysman.eml.ecm.csa.CSAUtils;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.test.data.PendingChangesData;
import oracle.sysman.eml.gensvc.view.data.ui.GenSvcHomeAlertsViewBean;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.rca.RcaServicesImpactedSegmentHandler;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * View bean class for SvcGeneralSegment model data.
 */
public class SvcGeneralSegmentViewBean
{
  private static final Log4jLogger m_log = Log4jLogger.getLogger(SvcGeneralSegmentViewBean.class);

  // DictionaryData object containing general data about service is stored here
  private oracle.cabo.ui.data.DictionaryData m_generalData = null;

  // set once the general data query has run for this bean
  private boolean m_generalDataLoaded = false;

  // general data about the service
  private String m_type = null;

  private String m_name = null;

  /**
   * This bundle is loaded once per bean, using the locale of the constructing request.
   */
  private ResourceBundle m_aggSvcMsg = null;

  private ResourceBundle m_sdkMsg = null;

  private HttpServletRequest m_request = null;

  private ServletContext m_context = null;
  
  /** Holds the metric value of service-based availability method */
  private static final String SERVICE_TEST_BASED = "service_test_based_availability";
  
  /** Holds the metric value of system-based availability method */
  private static final String SYSTEM_BASED = "system_based_availability";

  // Destinations
  private String m_availPctDest = null;

  // Styles
  private String m_availPctStyle = null;

  // Current Status
  private String m_currentStatus = null;

  // Current Status Number
  private int m_currentStatusNum = 0;

  // timestamp when/how long this status has been valid
  private String m_statusSince = null;

  // current traffic icon source
  private String m_trafficIconSource = null;

  // variable indicating if service is up, down, or unknown
  private String m_sinceText = null;

  // variable indicating time of detected unavailable service
  private String m_availDelay = null;

  // variable telling us the percentage of time this service has been
  // available over the specified period of time
  private String m_availPct = null;

  // current perf icon
  private String m_perfIcon = null;

  // current usage icon
  private String m_usageIcon = null;

  // current business icon
  private String m_businessIcon = null;

  // current perf icon destination link
  private String m_perfIconDest = null;

  // current usage icon destination link
  private String m_usageIconDest = null;

  // current business icon destination link
  private String m_businessIconDest = null;

  private String m_polWarning = null;

  private String m_polCritical = null;

  /**
   * Only ever set to true here. A later row with zero policy counts does not clear it.
   */
  private boolean m_showPolCount = false;

  private String m_polWarningDest = null;

  private String m_polCriticalDest = null;

  /**
   * Used to determine if target is up.
   */
  private boolean m_isTargetUp = false;

  /**
   * Used to determine if target is down.
   */
  private boolean m_isTargetDown = false;

  /**
   * Indicates the Existence of Blackout which has to be turned off
   */
  private boolean m_isStopBlackout = false;

  /**
   * Indicates the administrator to create Blackouts
   */
  private boolean m_isCreateBlackout = false;

  /**
   * Whether to display a business icon
   */
  private boolean m_showBusinessIcon = false;

  /**
   * More info destination URL
   */
  private String m_blackoutsLinkDest = null;

  /*
   * Whether to show the pending changes for this service
   */
  private boolean m_showPendingChanges = false;

  /**
   * This is set only when the pending changes count is greater than zero, and otherwise stays 0.
   */
  private int m_pendingChangesNum = 0;

  private String m_pendingChangesDest = null;

  /**
   * Used to store availability type.
   */
  private int m_availType = SvcGeneralSegmentViewBean.AVAIL_UNDEFINED_NUM;
  
  /** Used to store availability type link(s) 
   * and used in display availability type. */ 
  private String m_availDest = "";
  

  /**
   * Used as key to cache info in data model
   */
  public static String CACHE_NAME = "GEN_SEG_CACHE";

  /**
   * Used to determine availability type.
   */
  private static int TEST_BASED_NUM = 1;

  /**
   * Used to determine availability type.
   */
  private static int SYSTEM_BASED_NUM = 2;

  /**
   * Used to determine availability type.
   */
  private static int AVAIL_UNDEFINED_NUM = 0;
  
  /** Used to determine on not to disply the availabtliy type.
   * This is used for aggregate services. */
  private static int AGGSVC_AVAIL_NUM = -1;

  /**
   * number of clients for this svc
   */
  private int m_numClients = 0;

  /**
   * destination of the link for the number of clients for this svc
   */
  private String m_clientDest = null;

  /**
   * determinte which links to render to offer consumer-providder links
   */
  private boolean m_renderCSALinks = false;

  /**
   * Constructor
   * 
   * @param request HttpServletRequest
   */
  public SvcGeneralSegmentViewBean(HttpServletRequest request)
  {
    m_request = request;
    // getSession() creates a session if the request has none.
    m_context = request.getSession().getServletContext();
    m_aggSvcMsg = NLSUtil.getBundle(AggSvcMsg.class.getName(), m_request);
    // cache the resource bundles
    m_sdkMsg = NLSUtil.getBundle(SDKUIMsg.class.getName(), m_request);
  }

  /**
   * set current status
   * 
   * @param currentStatus String
   */
  public void setCurrentStatus(String currentStatus)
  {
    m_currentStatus = currentStatus;
  }

  /**
   * get current status
   * 
   * @return String
   */
  public String getCurrentStatus()
  {
    return m_currentStatus;
  }

  /**
   * get current avail type
   * 
   * @return int
   */
  public int getAvailType()
  {
    return m_availType;
  }

  /**
   * get availability type destination
   * 
   * @return String
   */
  public String getAvailDest()
  {
    return m_availDest;
  }
   
  /**
   * Gets whether the availability type of service is test based.
   * 
   * @return true if service availability is test based
   */
  public boolean getTestBased()
  {
    return (m_availType == TEST_BASED_NUM);
 
  }

  /**
   * Gets whether the availability type of service is system based.
   * 
   * @return true if service availability is system based
   */
  public boolean getSystemBased()
  {
    return (m_availType == SYSTEM_BASED_NUM);
 
  }

  /**
   * Gets whether the availability type of service is undefined.
   * 
   * @return true if serivce availability type is undefined
   */
  public boolean getIsAvailUndefined()
  {
    return (m_availType == AVAIL_UNDEFINED_NUM);
 
  }

  /**
   * Gets whether to display the availabilty type.
   * 
   * @return true if display availabilty type.
   */
  public boolean getRenderAvailType()
  {
    // Only -1 (aggregate services) hides the availability type. Undefined (0) is still rendered.
    return (m_availType != AGGSVC_AVAIL_NUM);
 
  }
  /**
   * set current status number
   * 
   * @param currentStatus int
   */
  public void setCurrentStatusNum(int currentStatus)
  {
    m_currentStatusNum = currentStatus;
  }

  /**
   * get current status number
   * 
   * @return int
   */
  public int getCurrentStatusNum()
  {
    return m_currentStatusNum;
  }

  /**
   * set current traffic icon
   * 
   * @param trafficIconSource String
   */
  public void setTrafficIconSource(String trafficIconSource)
  {
    m_trafficIconSource = trafficIconSource;
  }

  /**
   * get current traffic icon
   * 
   * @return String
   */
  public String getTrafficIconSource()
  {
    return m_trafficIconSource;
  }

  /**
   * set status since timestamp
   * 
   * @param statusSince String
   */
  public void setStatusSince(String statusSince)
  {
    m_statusSince = statusSince;
  }

  /**
   * get status since timestamp
   * 
   * @return String
   */
  public String getStatusSince()
  {
    return m_statusSince;
  }

  /**
   * set sinceText text
   * 
   * @param sinceText String
   */
  public void setSinceText(String sinceText)
  {
    m_sinceText = sinceText;
  }

  /**
   * get sinceText text
   * 
   * @return String
   */
  public String getSinceText()
  {
    return m_sinceText;
  }

  /**
   * set avail pct
   * 
   * @param availPct String
   */
  public void setAvailPct(String availPct)
  {
    m_availPct = availPct;
  }

  /**
   * get avail pct
   * 
   * @return String
   */
  public String getAvailPct()
  {
    return m_availPct;
  }

  /**
   * set avail pct style
   * 
   * @param availPctStyle String
   */
  public void setAvailPctStyle(String availPctStyle)
  {
    this.m_availPctStyle = availPctStyle;
  }

  /**
   * get avail pct style
   * 
   * @return String
   */
  public String getAvailPctStyle()
  {
    return m_availPctStyle;
  }

  /**
   * set avail pct destination
   * 
   * @param dest String
   */
  public void setAvailPctDestination(String dest)
  {
    m_availPctDest = dest;
  }

  /**
   * get avail pct destination
   * 
   * @return String
   */
  public String getAvailPctDestination()
  {
    return m_availPctDest;
  }

  /**
   * set perf icon
   * 
   * @param perfIcon String
   */
  public void setPerfIcon(String perfIcon)
  {
    m_perfIcon = perfIcon;
  }

  /**
   * get perf icon
   * 
   * @return String
   */
  public String getPerfIcon()
  {
    return m_perfIcon;
  }

  /**
   * Gets the availability delay.
   * 
   * @return m_availDelay
   */
  public String getAvailDelay()
  {
    return m_availDelay;
  }

  /**
   * Sets the availability delay.
   *
   * @param availDelay 
   */
  public void setAvailDelay(String availDelay)
  {
    m_availDelay = availDelay;
  }

  /**
   * set perf icon destination
   * 
   * @param perfIconDest String
   */
  public void setPerfIconDest(String perfIconDest)
  {
    m_perfIconDest = perfIconDest;
  }

  /**
   * get perf icon destination
   * 
   * @return String
   */
  public String getPerfIconDest()
  {
    return m_perfIconDest;
  }

  /**
   * set usage icon
   * 
   * @param usageIcon String
   */
  public void setUsageIcon(String usageIcon)
  {
    m_usageIcon = usageIcon;
  }

  /**
   * get usage icon
   * 
   * @return String
   */
  public String getUsageIcon()
  {
    return m_usageIcon;
  }

  /**
   * set usage icon destination
   * 
   * @param usageIconDest String
   */
  public void setUsageIconDest(String usageIconDest)
  {
    m_usageIconDest = usageIconDest;
  }

  /**
   * get usage icon destination
   * 
   * @return String
   */
  public String getUsageIconDest()
  {
    return m_usageIconDest;
  }

  /**
   * set business icon
   * 
   * @param businessIcon String
   */
  public void setBusinessIcon(String businessIcon)
  {
    m_businessIcon = businessIcon;
  }

  /**
   * get business icon
   * 
   * @return String
   */
  public String getBusinessIcon()
  {
    return m_businessIcon;
  }

  /**
   * set business icon destination
   * 
   * @param businessIconDest String
   */
  public void setBusinessIconDest(String businessIconDest)
  {
    m_businessIconDest = businessIconDest;
  }

  /**
   * get business icon destination
   * 
   * @return String
   */
  public String getBusinessIconDest()
  {
    return m_businessIconDest;
  }

  /**
   * set number of policy warning
   * 
   * @param polWarning String
   */
  public void setPolWarning(String polWarning)
  {
    m_polWarning = polWarning;
  }

  /**
   * get number of policy warning
   * 
   * @return String
   */
  public String getPolWarning()
  {
    return m_polWarning;
  }

  /**
   * set policy warning destination
   * 
   * @param polWarningDest String
   */
  public void setPolWarningDest(String polWarningDest)
  {
    m_polWarningDest = polWarningDest;
  }

  /**
   * get policy warning destination
   * 
   * @return String
   */
  public String getPolWarningDest()
  {
    return m_polWarningDest;
  }

  /**
   * get showPolCount
   * 
   * @return boolean
   */
  public boolean getShowPolCount()
  {
    // Policy counts are hidden unless the last status read was 1 (up), whatever m_showPolCount
    // holds.
    return (getIsTargetUp())? m_showPolCount : false;
  }

  /**
   * set showPolCount
   * 
   * @param showCount boolean
   */
  public void setShowPolCount(boolean showCount)
  {
    m_showPolCount = showCount;
  }

  /**
   * set policy critical destination
   * 
   * @param polCriticalDest String
   */
  public void setPolCriticalDest(String polCriticalDest)
  {
    m_polCriticalDest = polCriticalDest;
  }

  /**
   * get policy critical destination
   * 
   * @return String
   */
  public String getPolCriticalDest()
  {
    return m_polCriticalDest;
  }

  /**
   * set policy critical
   * 
   * @param polCritical String
   */
  public void setPolCritical(String polCritical)
  {
    m_polCritical = polCritical;
  }

  /**
   * get policy critical
   * 
   * @return String
   */
  public String getPolCritical()
  {
    return m_polCritical;
  }

  /**
   * @param isTargetUp The isTargetUp to set.
   */
  public void setIsTargetUp(boolean isTargetUp)
  {
    m_isTargetUp = isTargetUp;
  }

  /**
   * @return Returns the isTargetUp.
   */
  public boolean getIsTargetUp()
  {
    return m_isTargetUp;
  }

  /**
   * @param isTargetDown The isTargetDown to set.
   */
  public void setIsTargetDown(boolean isTargetDown)
  {
    m_isTargetDown = isTargetDown;
  }

  /**
   * @return Returns the isTargetDown.
   */
  public boolean getIsTargetDown()
  {
    return m_isTargetDown;
  }

  /**
   * @param isStopBlackout The isStopBlackout to set.
   */
  public void setIsStopBlackout(boolean isStopBlackout)
  {
    m_isStopBlackout = isStopBlackout;
  }

  /**
   * @return Returns the isStopBlackout.
   */
  public Boolean getIsStopBlackout()
  {
    // A new Boolean wrapper is returned on each call, not a cached instance.
    return new Boolean(m_isStopBlackout);
  }

  /**
   * @param isCreateBlackout The isCreateBlackout to set.
   */
  public void setIsCreateBlackout(boolean isCreateBlackout)
  {
    m_isCreateBlackout = isCreateBlackout;
  }

  /**
   * @return Returns the isCreateBlackout.
   */
  public Boolean getIsCreateBlackout()
  {
    return new Boolean(m_isCreateBlackout);
  }

  /**
   * @param showBusinessIcon to set.
   */
  public void setShowBusinessIcon(boolean showBusinessIcon)
  {
    m_showBusinessIcon = showBusinessIcon;
  }

  /**
   * @return Returns the showBusinessIcon.
   */
  public boolean getShowBusinessIcon()
  {
    return m_showBusinessIcon;
  }

  /**
   * @param blackoutsLinkDest The blackoutsLinkDest to set.
   */
  public void setBlackoutsLinkDest(String blackoutsLinkDest)
  {
    m_blackoutsLinkDest = blackoutsLinkDest;
  }

  /**
   * @return Returns the blackoutsLinkDest.
   */
  public String getBlackoutsLinkDest()
  {
    return m_blackoutsLinkDest;
  }

  /**
   * Returns the critical severity image.
   * 
   * @return String
   */
  public String getCritImage()
  {
    // 25 is the critical severity code
    return MetricUtil.getSeverityIconDest(m_request, 25);
  }

  /**
   * Returns the warning severity image.
   * 
   * @return String
   */
  public String getWarnImage()
  {
    // 20 is the warning severity code
    return MetricUtil.getSeverityIconDest(m_request, 20);
  }

  /**
   * Returns if to render CSA links.
   * 
   * @return True or False.
   */
  public Boolean getRenderCSALinks()
  {
    return new Boolean(m_renderCSALinks);
  }

  /**
   * Gets the number of clients for this svc.
   * 
   * @return number of clients
   */
  public int getNumClients()
  {
    return m_numClients;
  }

  /**
   * Get the destination for the link for the number of clients for this svc.
   * 
   * @return client destination
   */
  public String getClientDest()
  {
    return m_clientDest;
  }

  /**
   * Determine whether pending changes are to be displayed
   * 
   * @param showPendingChanges
   */
  public void setShowPendingChanges(boolean showPendingChanges)
  {
    m_showPendingChanges = showPendingChanges;
  }

  /**
   * Get whether pending changes are to be displayed
   *
   * @return Boolean
   */
  public Boolean getShowPendingChanges()
  {
    return new Boolean(m_showPendingChanges);
  }

  /**
   * Set the number of pending changes for this service
   * 
   * @param num
   */
  public void setPendingChangesNum(int num)
  {
    m_pendingChangesNum = num;
  }

  /**
   * Get the number of pending changes for this service
   * 
   * @return int The number of pending changes
   */
  public int getPendingChangesNum()
  {
    return m_pendingChangesNum;
  }

  /**
   * set destination URL for pending changes
   * 
   * @param dest String
   */
  public void setPendingChangesDest(String dest)
  {
    m_pendingChangesDest = dest;
  }

  /**
   * get destination URL for pending changes
   * 
   * @return String
   */
  public String getPendingChangesDest()
  {
    return m_pendingChangesDest;
  }

  /**
   * Lazy initialization of general data.
   * 
   * This also queries and sets the request attribute for services impacted.
   * 
   * @return Dictionary
   */
  public DictionaryData getGeneralData()
  {

    if (m_generalData == null && !m_generalDataLoaded)
    {
      m_generalDataLoaded = true;
      ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(m_context,
          ConnectionService.class.getName());

      java.sql.ResultSet result = null;
      OracleCallableStatement stmt = null;
      Connection conn = null;
      Exception ex = null;

      String targetName = m_request.getParameter("target");
      String targetType = m_request.getParameter("type");

      try
      {
        String query = "begin em_aggsvc_ui.get_service_general_info(?,?,?); end;";

        conn = (OracleConnection) connSrv.getConnection(m_request);
        stmt = (OracleCallableStatement) conn.prepareCall(query);

        stmt.clearParameters();

        stmt.setString(1, targetName);
        stmt.setString(2, targetType);

        stmt.registerOutParameter(3, OracleTypes.CURSOR);

        stmt.execute();

        // The result set comes from out parameter 3, which was registered above as a cursor.
        result = stmt.getCursor(3);
        
        // populate the model with the data
        populateData(result, m_request, (OracleConnection) conn);
      }
      catch (SQLException e)
      {
        ex = e;
        m_log.error(e.getMessage(), e);
      }
      finally
      {
        // close the database resources
        JDBCUtil.close(result);
        // The result set is closed first, then the statement and the connection.
        JDBCUtil.close(conn, stmt);
      }
      
      // This runs outside the try, so the services-impacted attribute is set even when the query
      // or population failed. It is computed once per bean, on the first call.
      this.m_request.setAttribute(
        "svcsImpacted", RcaServicesImpactedSegmentHandler.getServicesImpacted(m_request, targetName, targetType));

    }
    return m_generalData;
  }

  /**
   * Populates the data for the view bean from the result set of the underlying database query.
   * 
   * @param result
   * @param request
   * @param conn
   */
  public void populateData(ResultSet result, HttpServletRequest request,
      OracleConnection conn)
      throws SQLException
  {
    String currentStatusStr = null;
    String trafficIconSource = null;
    String sinceText = null;
    String perfSeverityStr = null;
    String usageSeverityStr = null;
    String businessSeverityStr = null;
    String availPctFormatted = null;

    ServletContext context = request.getSession().getServletContext();
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");
    String ctxType = request.getParameter("ctxType");
    int currentStatus = 0;
    Timestamp sinceTime = null;

    // for the links to policy violations pages
    HashMap polWarningURLMap = getPolicyURLMap(targetName, targetType, "warning");
    // Both maps are built once before the loop and shared by every row.
    HashMap polCriticalURLMap = getPolicyURLMap(targetName, targetType, "critical");

    double availPct = 0;
    int perfSeverity = 0;
    int usageSeverity = 0;
    int businessSeverity = 0;
    int polWarning = 0;
    int polCritical = 0;

    // resolve the column indices such that we don't have to do any string lookups
    // when processing results
    int currentStatusIdx = result.findColumn("cur_status");
    // Any column missing from the cursor throws SQLException before any field is set. The
    // exception propagates to the caller, so the pending changes and client counts below are also
    // skipped.
    int sinceTimeIdx = result.findColumn("since_timestamp");
    // Column indices are resolved once here so the loop reads each value by position.
    int availPctIdx = result.findColumn("avail_pct");
    int availDelayIdx = result.findColumn("avail_delay");
    int perfSeverityIdx = result.findColumn("perf_sev_code");
    int usageSeverityIdx = result.findColumn("usage_sev_code");
    int businessSeverityIdx = result.findColumn("business_sev_code");
    int polWarningIdx = result.findColumn("pol_warning_count");
    int polCriticalIdx = result.findColumn("pol_critical_count");
    int availTypeIdx = result.findColumn("avail_method"); 
    
    // load Metric resources for localized metric labels
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
        request);

    // iterate over the members in the result set. If the tx consists of a single 
    // service, there will only be one member in the result set
    while (result != null && result.next())
    {
      // Every row overwrites the same fields, so with several rows the last row's values win.
      // getInt returns 0 for SQL NULL, so a null cur_status is treated as down (0).
      currentStatus = result.getInt(currentStatusIdx);
      currentStatusStr = MetricUtil.getAvailabilityLabel(request, currentStatus);
      // The icon path is prefixed with the servlet context path so it resolves within this
      // application.
      trafficIconSource = EMServletUtil.getContextPath(context) +
        MetricUtil.getAvailTrafficIconSource(currentStatus);
      // status 1 is up, 0 is down
      setIsTargetUp(1 == currentStatus);
      // isTargetUp must be set before the business icon check below reads it. An absent or
      // non-Boolean hasBusiness attribute counts as false.
      setIsTargetDown(0 == currentStatus);
      // check to see if this svc has any business metric svcs. This will determine
      // whether or not we show a business metric service alerts icon
      setShowBusinessIcon(getIsTargetUp() && Boolean.TRUE.equals(request.getAttribute("hasBusiness")));
      // The label depends only on the numeric status: 1 is up, 0 is down and 5 is blacked out.
      String sText = MntrUtil.getAvailableSinceLabel(request, currentStatus);
      setSinceText(sText);
      setAvailDelay(NLSUtil.getFormattedDate(context, request, result
          .getTimestamp(availDelayIdx)));

      // set blackouts params
      HashMap blackoutURLMap = new HashMap();
      IntegrationManager im = IntegrationManager.getInstance(context);
      URLGenerator blackoutURLG = null;
      // status 5 is blacked out
      if (5 == currentStatus)
      {
        // get the properties for Stop Blackout Page
        setIsStopBlackout(true);
        setIsCreateBlackout(false);
        HashMap blackoutDetailsMap = BlackoutUtil.getBlackoutForTarget(targetName,
            targetType, request, context);
        // A null map means no single blackout was found. The link then falls back to the blackouts
        // list, filtered to this target and to active blackouts.
        if (blackoutDetailsMap == null)
        {
          // prop. for blackouts page
          blackoutURLMap.put("selTargetType", targetType);
          blackoutURLMap.put("searchCriteria", targetName);
          blackoutURLMap.put("selView", "active");
          blackoutURLMap.put("showIncludedTargets", "true");
          blackoutURLG = im.getPageURLGenerator(context, request,
              "STOP_BLACKOUT", blackoutURLMap);
          String blackoutDest = blackoutURLG.getURL(context, request, blackoutURLMap);
          setBlackoutsLinkDest(blackoutDest);
        }
        else
        {
          // generate link
          blackoutDetailsMap.put("action", "stop");
          // The return URL sends the user back to this target's homepage with the same ctxType
          // after the blackout action.
          Map<String, String> params = new HashMap<String, String>(); 
          params.put("target", targetName);
          params.put("type", targetType);
          params.put("ctxType", ctxType);
          String returnUrl = IntegrationManager.getTargetHomepageURL( context, request, targetType, params );
          blackoutDetailsMap.put("returnUrl", returnUrl); 
          blackoutURLG = im.getPageURLGenerator(context, request,
              "STOP_SINGLE_BLACKOUT", blackoutDetailsMap);
          String blackoutDest = blackoutURLG.getURL(context, request, blackoutDetailsMap);
          setBlackoutsLinkDest(blackoutDest);
          // Clear Blackout related properties
          BlackoutUtil.clearSessionProperties(request.getSession(false));
        }

      }
      else
      {
        // generate link for Create Blackout Page
        setIsStopBlackout(false);
        setIsCreateBlackout(true);
        blackoutURLMap.put("type", targetType);
        blackoutURLMap.put("target", targetName);
        Map<String, String> params = new HashMap<String, String>();
        params.put("target", targetName);
        params.put("type", targetType);
        params.put("ctxType", ctxType);
        String returnUrl = IntegrationManager.getTargetHomepageURL(context, request, targetType, params );
        blackoutURLMap.put("returnUrl", returnUrl);
        blackoutURLG = im.getPageURLGenerator(context, request,
            "CREATE_BLACKOUT", blackoutURLMap);
        String blackoutDest = blackoutURLG.getURL(context, request, blackoutURLMap);
        setBlackoutsLinkDest(blackoutDest);
      }

      setCurrentStatus(currentStatusStr);
      setCurrentStatusNum(currentStatus);
      setTrafficIconSource(trafficIconSource);
      sinceTime = result.getTimestamp(sinceTimeIdx);
      // When since_timestamp is NULL, sinceText keeps the previous row's text, or null on the
      // first row.
      if (sinceTime != null)
      {
        sinceText = NLSUtil.getFormattedDate(context, request, sinceTime);
      }
      // det. since text based on current status number
      setStatusSince(sinceText);
      // get the Availability pct
      availPct = result.getDouble(availPctIdx);
      // getDouble returns 0 for SQL NULL, so a null avail_pct is shown as 0 rather than as
      // unavailable. Only a negative value gets the unavailable label, and only this branch sets a
      // style.
      if (availPct < 0)
      {
        // This uses the SDK bundle cached in the constructor.
        setAvailPct(m_sdkMsg.getString("UNAVAILABLE"));
        setAvailPctStyle("OraDataText");
      }
      else
      {
        availPctFormatted = NLSUtil.formatNumber(NLSUtil.getClientLocale(request),
            availPct, 1, 1);
        setAvailPct(availPctFormatted);
      }

      // get the Availability pct destination url
      // for that we need to initialize the individual service property object
      HashMap availURLMap = new HashMap();
      availURLMap.put("target", targetName);
      availURLMap.put("type", targetType);
      availURLMap.put("timePeriod", "byDay");
      availURLMap.put("ctxType", ctxType); 

      URLGenerator availPageURLG = im.getPageURLGenerator(context, request,
          "AVAILABILITY", availURLMap);
      String availDest = availPageURLG.getURL(context, request, availURLMap);
      setAvailPctDestination(availDest);

      // set the performance alerts
      perfSeverity = result.getInt(perfSeverityIdx);
      perfSeverityStr = MetricUtil.getSeverityIconDest(request, perfSeverity);

      // set the usage alerts
      usageSeverity = result.getInt(usageSeverityIdx);
      usageSeverityStr = MetricUtil.getSeverityIconDest(request, usageSeverity);


      // set the business alerts
      businessSeverity = result.getInt(businessSeverityIdx);
      businessSeverityStr = MetricUtil.getSeverityIconDest(request, businessSeverity);
      setPerfIcon(perfSeverityStr);
      setUsageIcon(usageSeverityStr);
      setBusinessIcon(businessSeverityStr);

      // Aggregate services link their alert icons through AggSvcUtil and never display an
      // availability type.
      if (TargetUtil.isAggregateService(request, targetType))
      {
        setPerfIconDest(AggSvcUtil.getAlertDestination(request, targetName,
            targetType, "Performance"));
        setUsageIconDest(AggSvcUtil.getAlertDestination(request, targetName,
            targetType, "Usage"));
        setBusinessIconDest(AggSvcUtil.getAlertDestination(request, targetName,
            targetType, "Business"));
        // avail type is not required for aggregate services. Set is for new services.
        m_availType = AGGSVC_AVAIL_NUM; 

      }
      else
      {

        HashMap serviceMap = new HashMap();
        serviceMap.put("target", targetName);
        serviceMap.put("type", targetType);
        serviceMap.put("ctxType", ctxType);
        serviceMap.put("event", "CHANGE_TEST_TYPE_EVENT");
        serviceMap.put(GenSvcHomeAlertsViewBean.TESTS_CHOICE_BOX, "Performance");
        serviceMap.put("severityType", String.valueOf(perfSeverity));
        setPerfIconDest(GenSvcUtil.getLink("gensvc/test/gensvcShowAlerts", request,
            serviceMap));
        // serviceMap is reused, and each pair of puts overwrites the choice-box and severityType
        // keys. Each getLink call must run before the next pair. For example, the perf link
        // carries severityType "25" before this line replaces it with the usage code, such as
        // "20".
        serviceMap.put(GenSvcHomeAlertsViewBean.TESTS_CHOICE_BOX, "Usage");
        serviceMap.put("severityType", String.valueOf(usageSeverity));
        setUsageIconDest(GenSvcUtil.getLink("gensvc/test/gensvcShowAlerts", request,
            serviceMap));
        serviceMap.put(GenSvcHomeAlertsViewBean.TESTS_CHOICE_BOX, "Business");
        serviceMap.put("severityType", String.valueOf(businessSeverity));
        setBusinessIconDest(GenSvcUtil.getLink("gensvc/test/gensvcShowAlerts", request,
            serviceMap));
      }

      // set the policy warning - related
      polWarning = result.getInt(polWarningIdx);
      polCritical = result.getInt(polCriticalIdx);
      // The counts are stored as strings, for example 3 becomes "3".
      setPolWarning(polWarning + "");
      setPolCritical(polCritical + "");

      if (polWarning > 0)
      {
        // The doSearch event is appended to the generated URL rather than passed through the URL
        // map.
        String polDest = IntegrationManager.getPageURL(context, request,
            "POLICY_VIOLATIONS", polWarningURLMap)
            + "&event=" + "doSearch";
        setPolWarningDest(polDest);
        setShowPolCount(Boolean.TRUE);
      }

      if (polCritical > 0)
      {
        String polDest = IntegrationManager.getPageURL(context, request,
            "POLICY_VIOLATIONS", polCriticalURLMap)
            + "&event=" + "doSearch";
        setPolCriticalDest(polDest);
        setShowPolCount(Boolean.TRUE);
      }

      // determine the availability type for non-aggregate services
      if (m_availType >= 0)
      {
        // This is reached only for non-aggregate services, because the aggregate branch sets
        // m_availType to -1 and it stays -1 for every later row. An avail_method that matches
        // neither constant leaves m_availType unchanged, which is 0 (undefined) on the first row.
        String availType = result.getString(availTypeIdx);
        
        if (SERVICE_TEST_BASED.equals(availType))
        {
            m_availType = TEST_BASED_NUM;
        }
        if (SYSTEM_BASED.equals(availType))
        {
            m_availType = SYSTEM_BASED_NUM;
        }
        
        Map props = new HashMap();
        GenSvcUtil.prepareDefaultProperties(request, props);
        // m_availDest is built only for non-aggregate services and stays "" for aggregates.
        m_availDest = EMServletUtil.getConsoleServletPath(context) + "/" + 
           URLUtil.getURL("gensvc/admin/gensvcAvail", props);
      }
     
    }

    // set the pending changes
    PendingChangesData pendingChangesData = new PendingChangesData();
    try
    {
      // This uses the connection passed in, which getGeneralData closes only after this method
      // returns.
      int pendingChangesNum = pendingChangesData.getBcnPendingChangesNum( 
        conn, targetName, targetType );
      if ( pendingChangesNum > 0 )
      {
        setShowPendingChanges(true);
        setPendingChangesNum(pendingChangesNum);
        HashMap pendingURLMap = new HashMap();
        pendingURLMap.put("target", targetName);
        pendingURLMap.put("type", targetType);
        // ctxType is added only when present, although the generator below always lists it as a
        // property name.
        if (ctxType != null)
        {
          pendingURLMap.put("ctxType", ctxType);
        }
        String[] propertyNames = {"target", "type", "ctxType"};
        URLGenerator pendingURLG = URLGenerator.create("gensvc/test/gensvcPendingChanges", "REQUEST_PARAMETER", propertyNames);
        String pendingChangesDest =
          pendingURLG.getURL(context, request, pendingURLMap);
        setPendingChangesDest(pendingChangesDest);
      }
    }
    catch (Exception e)
    {
      // Failures are logged and swallowed so that the client count and CSA links below are still
      // set.
      m_log.error(e.getMessage(), e);
    }

    // get the number of clients
    m_numClients = CSAUtils.getClientsForTarget(request, targetName, targetType);
    m_clientDest = CSAUtils.getClientsSearchLinkForTarget(request, targetName, targetType);

    // render CSA links if this svc has clients
    if (m_numClients > 0)
    {
      // This flag is only ever set to true, so it stays false when there are no clients.
      m_renderCSALinks = true;
    }

  }

  /**
   * Builds the URL parameters for the policy violations page.
   * @param targetName name of the target we're working with (db, system name, etc.)
   * @param targetType
   * @param severityLevel
   */
  private HashMap getPolicyURLMap(String targetName, String targetType,
                                  String severityLevel)
  {
    // A new map is returned on each call, so the warning map and the critical map never share
    // state.
    HashMap urlMap = new HashMap();
    urlMap.put("target", targetName);
    urlMap.put("type", targetType);
    urlMap.put("severityType", severityLevel);

    return urlMap;
  }

}
