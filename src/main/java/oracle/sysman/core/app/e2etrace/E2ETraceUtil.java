/*
 * Static helpers that keep end-to-end trace state for the current user across requests and set up
 * page navigation. Traces, recorder outputs, test data and playback flags are stored, read and
 * removed under fixed string keys through CacheHelper. The servlet context and request for these
 * calls come from AdfUtil, while navigation values go into the current InterPageMessageBean's
 * parameter map. The cached BrowserData also supplies the transaction data, and the two facet
 * methods report whether the cached traces are still present. The playback flag needs calls in
 * this order: setTxnPlayFlag, then setTxnPlayFlagForBreadcrumbs, then isTxnPlayback.
 */
package oracle.sysman.core.app.e2etrace;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.controller.TaskFlowId;
import oracle.adfinternal.controller.util.UrlParams;
import oracle.sysman.core.app.e2etrace.browser.BrowserData;
import oracle.sysman.core.app.e2etrace.browser.RecorderOutputs;
import oracle.sysman.core.app.e2etrace.fetch.IASAddress;
import oracle.sysman.core.app.e2etrace.interfaces.Trace;
import oracle.sysman.core.app.e2etrace.metadata.ADFConstants;
import oracle.sysman.core.app.e2etrace.rscbundle.E2ETraceMsg;
import oracle.sysman.emSDK.pagemodel.InterPageMessageBean;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.webapp.controller.WebappSqlDBTrgtHandler;
import oracle.sysman.util.chronos.CacheHelper;

public class E2ETraceUtil
{
  private static final Logger m_log = Logger.getLogger(E2ETraceUtil.class);
  private static final String IPM_KEY_OLD_PAGE_PATH = "sdk_navi_param_oldpage_path";
  private static final String IPM_KEY_PAGE_ENCODING = "sdk_navi_param_page_encoding";
  private static final String IPM_KEY_ACTIVITY_TYPE = "sdk_navi_param_activity_type";
  private static final String OLD_PAGE_ACTIVITY_TYPE = "OLD_PAGE";
  private static final String JSP_ENCODING = "JSP";
  private static final String TXN_PLAYBACK_FLAG_KEY = "oracle.sysman.core.app.e2etrace.txnPlayback";
  private static final String TXN_PLAYBACK_FLAG_FOR_BREADCRUMBS_KEY = "oracle.sysman.core.app.e2etrace.txnPlaybackBreadcrumbs";
  private static final int TABLE_HEADER_HEIGHT = 30;
  private static final int ROW_HEIGHT = 19;
  private static final int MINIMUM_NUMBER_OF_ROWS = 3;

  private E2ETraceUtil()
  {
  }

  public static ResourceBundle getE2ETraceResourceBundle()
  {
    return ResourceBundle.getBundle(E2ETraceMsg.class.getName(), NLSUtil.getClientLocale());
  }

  /**
   * Stores the string "true", not a Boolean, under SDK_REFRESH_PAGE in the inter-page parameters.
   */
  public static void triggerRefresh() {
    putInIpmBean("SDK_REFRESH_PAGE", Boolean.TRUE.toString());
  }

  /**
   * After this, both facet methods report SESSION_EXPIRED until new traces are cached.
   */
  public static void clearPreviousTraceData() {
    removeFromCache("browserData");
    removeFromCache("trace");
  }

  public static Trace getServerTrace() {
    Trace trace = (Trace)getFromSessionCache("trace");
    return trace;
  }

  public static void cacheServerTrace(Trace trace) {
    cacheInSession("trace", trace);
  }

  public static BrowserData getBrowserTrace() {
    return (BrowserData)getFromSessionCache("browserData");
  }

  public static void cacheBrowserTrace(BrowserData browserData) {
    cacheInSession("browserData", browserData);
  }

  /**
   * Returns null when no browser trace is cached; otherwise it returns the transaction data the
   * BrowserData was built with, which may itself be null.
   */
  public static TransactionData getTransactionData() {
    BrowserData browserData = getBrowserTrace();
    if (browserData != null) {
      return browserData.getTxnData();
    }
    return null;
  }

  public static String getTestDmsData() {
    return (String)getFromSessionCache("testDmsDataKey");
  }

  public static void cacheTestDmsData(String testDmsData) {
    cacheInSession("testDmsDataKey", testDmsData);
  }

  public static void clearTestDmsData() {
    removeFromCache("testDmsDataKey");
  }

  /**
   * The raw Map is cast without checking key or value types, so a mismatch shows up only as a
   * ClassCastException when entries are read.
   */
  public static Map<String, IASAddress.EncryptedCredentials> getCachedCredentials() {
    return (Map)AdfUtil.resolveVariable("emcore_e2etrace_cachedCredentials");
  }

  /**
   * Empties the whole shared parameter map, dropping every value any caller placed there.
   */
  private static void clearIpmParams() {
    getIpmParams().clear();
  }

  private static Map getIpmParams() {
    return InterPageMessageBean.getCurrentInstance().getParams();
  }

  public static Object getIpmBeanValue(String key) {
    return getIpmParams().get(key);
  }

  /**
   * Map.remove returns the previous value, or null if the key was absent, so each stored value can
   * be read this way only once.
   */
  public static Object getAndClearIpmBeanValue(String key) {
    return getIpmParams().remove(key);
  }

  public static void putInIpmBean(String key, Object obj) {
    getIpmParams().put(key, obj);
  }

  /**
   * Needs a current ADF request, because the context and request come from AdfUtil. setTxnPlayFlag
   * and the two-argument cacheRecorderOutputs take the request explicitly instead.
   */
  public static void cacheInSession(String key, Object obj) {
    CacheHelper.setCachedObject(AdfUtil.servletContext(), (HttpServletRequest)AdfUtil.servletRequest(), key, obj);
  }

  /**
   * Writes the raw txnPlayback key, which isTxnPlayback does not read; the flag only becomes
   * visible after setTxnPlayFlagForBreadcrumbs moves it. request.getSession() creates a session if
   * none exists.
   */
  public static void setTxnPlayFlag(HttpServletRequest request)
  {
    CacheHelper.setCachedObject(request.getSession().getServletContext(), request, "oracle.sysman.core.app.e2etrace.txnPlayback", Boolean.TRUE);
  }

  /**
   * True only when the breadcrumbs key holds Boolean.TRUE; a missing value or any other object
   * gives false.
   */
  public static boolean isTxnPlayback() {
    return Boolean.TRUE.equals(getFromSessionCache("oracle.sysman.core.app.e2etrace.txnPlaybackBreadcrumbs"));
  }

  /**
   * Moves a one-shot flag: the raw key is always removed, then the breadcrumbs key is set to TRUE
   * or cleared. Example: after setTxnPlayFlag, the first call makes isTxnPlayback true. A second
   * call with no new setTxnPlayFlag finds null and clears it again.
   */
  public static void setTxnPlayFlagForBreadcrumbs()
  {
    Boolean txnPlayback = (Boolean)getFromSessionCache("oracle.sysman.core.app.e2etrace.txnPlayback");

    removeFromCache("oracle.sysman.core.app.e2etrace.txnPlayback");
    if (Boolean.TRUE.equals(txnPlayback))
      cacheInSession("oracle.sysman.core.app.e2etrace.txnPlaybackBreadcrumbs", txnPlayback);
    else
      removeFromCache("oracle.sysman.core.app.e2etrace.txnPlaybackBreadcrumbs");
  }

  public static Object getFromSessionCache(String key)
  {
    return CacheHelper.getCachedObject(AdfUtil.servletContext(), (HttpServletRequest)AdfUtil.servletRequest(), key);
  }

  public static void removeFromCache(String key)
  {
    CacheHelper.cleanCache(AdfUtil.servletContext(), (HttpServletRequest)AdfUtil.servletRequest(), key);
  }

  public static void cacheRecorderOutputs(RecorderOutputs recorderOutputs) {
    cacheInSession("e2e_recOutputs", recorderOutputs);
  }

  public static void cacheRecorderOutputs(HttpServletRequest request, RecorderOutputs recorderOutputs) {
    ServletContext context = request.getSession().getServletContext();
    CacheHelper.setCachedObject(context, request, "e2e_recOutputs", recorderOutputs);
  }

  public static RecorderOutputs getRecorderOutputs() {
    return (RecorderOutputs)getFromSessionCache("e2e_recOutputs");
  }

  /**
   * Joins the console servlet path and pageName with "/"; pageName is appended without encoding.
   */
  public static String getConsoleServletPath(String pageName) {
    return EMServletUtil.getConsoleServletPath(AdfUtil.servletContext()) + "/" + pageName;
  }

  public static String getFacesServletPath(String viewId) {
    return AdfUtil.getFacesURI() + viewId;
  }

  /**
   * Clears all inter-page parameters first so that earlier values do not travel along. It then
   * records the console page path, JSP encoding and the OLD_PAGE activity type, and returns the
   * navigation outcome name.
   */
  public static String redirectToNonFacesPage(String pageName) {
    clearIpmParams();
    putInIpmBean("sdk_navi_param_oldpage_path", getConsoleServletPath(pageName));
    putInIpmBean("sdk_navi_param_page_encoding", "JSP");
    putInIpmBean("sdk_navi_param_activity_type", "OLD_PAGE");
    return "navigateToLogicalActivity";
  }

  /**
   * Writes the same three values as redirectToNonFacesPage, but into the caller's map and without
   * clearing anything.
   */
  public static void addOldPageIpmParams(Map<String, Object> params, String pageName) {
    params.put("sdk_navi_param_oldpage_path", getConsoleServletPath(pageName));
    params.put("sdk_navi_param_page_encoding", "JSP");
    params.put("sdk_navi_param_activity_type", "OLD_PAGE");
  }

  /**
   * Appends /adf.task-flow to the faces URI and encodes the task flow id into it. Returns null if
   * encoding fails, and logs that failure at INCIDENT level. PerfLog.end is in finally so it pairs
   * with begin on every path.
   */
  public static String getAfterTxnPlayTaskFlowUri() {
    String taskFlowUri = null;
    if (PerfLog.isEnabled()) {
      PerfLog.begin("getAfterTxnPlayTaskFlowUri");
    }
    try {
      TaskFlowId taskFlowId = new TaskFlowId("/WEB-INF/config/adfc/emcore-e2etrace-task-flow.xml", "emcore-e2etrace-after-txn-play-task-flow");
      String adfTaskFlowResource = AdfUtil.getFacesURI() + "/adf.task-flow";
      String taskFlowUrl = UrlParams.encodeAndAppendTaskFlowId(adfTaskFlowResource, taskFlowId);
      taskFlowUri = taskFlowUrl;
    } catch (UnsupportedEncodingException e) {
      m_log.log(Level.INCIDENT, e.getMessage(), e);
    } finally {
      if (PerfLog.isEnabled()) {
        PerfLog.end();
      }
    }
    return taskFlowUri;
  }

  public static void prepareDataForSqlDrilldownPage(String connectionString, String schema, String sqlStatement, String cancelUrl) {
    Object sqlDbConnectObject = WebappSqlDBTrgtHandler.prepareSqlDbConnectObject(connectionString, schema, sqlStatement, cancelUrl);
    cacheInSession("sqlDbConnectMap", sqlDbConnectObject);
  }

  /**
   * Both ids are looked up in the e2e trace bundle for the client locale. ResourceBundle.getString
   * throws MissingResourceException for an absent key, so no dialog is shown in that case.
   */
  public static void showErrorMessage(String titleId, String detailedMsgId) {
      ResourceBundle bundle = getE2ETraceResourceBundle();
      AdfUtil.showMessageDialog(AdfUtil.MESSAGE_TYPE.ERROR, bundle.getString(titleId), bundle.getString(detailedMsgId));
  }

  public static void showInfoMessage(String titleId, String detailedMsgId)
  {
    ResourceBundle bundle = getE2ETraceResourceBundle();
    AdfUtil.showMessageDialog(AdfUtil.MESSAGE_TYPE.INFORMATION, bundle.getString(titleId), bundle.getString(detailedMsgId), true);
  }

  /**
   * Adds the header height to one row height per row, counting at least three rows. Example:
   * numRows 1 gives 30 + 19 * 3 = 87 pixels, and numRows 10 gives 30 + 190 = 220. Zero or negative
   * counts are treated as three.
   */
  public static String getTableHeightInlineStyle(int numRows)
  {
    int computedHeight = 30 + 19 * Math.max(numRows, 3);
    return ADFConstants.getInlineStyleStringForHeightInPixels(computedHeight);
  }

  /**
   * Both the server trace and the browser trace must be cached; if either is missing the result is
   * SESSION_EXPIRED.
   */
  public static String getServerTraceAvailableFacet()
  {
    Trace serverTrace = getServerTrace();

    BrowserData browserTrace = getBrowserTrace();

    if ((serverTrace != null) && (browserTrace != null))
    {
      String facet = "DATA_AVAILABLE";
      return facet;
    }

    return "SESSION_EXPIRED";
  }

  /**
   * Checks only the browser trace, so this can report DATA_AVAILABLE while
   * getServerTraceAvailableFacet reports SESSION_EXPIRED.
   */
  public static String getBrowserTraceAvailableFacet()
  {
    BrowserData browserData = getBrowserTrace();

    if (browserData == null)
    {
      return "SESSION_EXPIRED";
    }

    return "DATA_AVAILABLE";
  }
}
