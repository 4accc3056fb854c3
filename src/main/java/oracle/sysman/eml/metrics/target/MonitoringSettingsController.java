/*
 * Drives the monitoring-settings pages of one target: the metric thresholds, policies and tests
 * tabs. State is kept in two places: a per-session cache map, named from the target name and type,
 * and a TargetSettings model bean cached through MonitoringSettingsUtil. The cache map holds each
 * tab's segment bean and an optional return URL. A first load with event "doLoad" clears both
 * caches and sets the request attribute "cache" to "Yes", so later calls in the same request keep
 * what was just rebuilt. handleEvent turns OK, Cancel, Error and tab-switch events into redirects,
 * while prepareData loads the model, the pending-change count, the sub-tabs, the message box and
 * the data for the current tab.
 */
package oracle.sysman.eml.metrics.target;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.UnsupportedAPIException;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.page.msg.ErrorMessage;
import oracle.sysman.emSDK.page.msg.InformationMessage;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.gensvc.test.data.ui.MonitoringTestsBean;
import oracle.sysman.eml.metrics.bsln.ctlr.EmBaselineURLGenerator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.util.MsgUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * Declares no instance fields; per-user state lives in the session cache map and the cached model
 * bean.
 */
public class MonitoringSettingsController extends PageHandler
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(MonitoringSettingsController.class);


  /**
   * Restores or creates the session cache map for this target. It then attaches the current tab's
   * segment bean to that tab's page segment context and stores the map back in the session with no
   * expiry. Segment beans are reused across requests, so edits made on one tab survive a switch to
   * another tab and back.
   */
  protected void populatePageSegmentBeans(HttpServletRequest request, boolean allowPrivateCache)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();

    // The file name chooses which tab's segment bean is wired up below, and the properties supply
    // the target name and type.
    String fileName = MonitoringSettingsUtil.getFileName(request);
    Map prop = MonitoringSettingsUtil.getProperties(request);

    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");

    // The name is the same for all three tabs because it always uses the thresholds path, so the
    // tabs share one cache map per target.
    String cacheName = getCacheName(prop);
    HashMap cacheMap = (HashMap) cacheMgr.getCachedObject(session, cacheName);

    String event = request.getParameter("event");
    String returnURL = request.getParameter("returnUrl");

    // After a reset, this attribute is set to "Yes", which stops getModelBean and any later reset
    // check in the same request from clearing the cache a second time.
    String useCache = (String) request.getAttribute("cache");

    // reset cache
    // if it is the first time load
    if ((event != null) && event.equals("doLoad") && ((useCache == null) || !useCache.equals("Yes")))
    {
      // Only a "doLoad" event that has not yet reset the cache in this request gets here, and it
      // drops both the cache map and the cached model bean so the page starts from fresh data.
      cacheMgr.resetCachedObject(session, cacheName);
      String targetName = (String) prop.get("target");
      String targetType = (String) prop.get("type");
      MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
      request.setAttribute("cache", "Yes");
      // Clearing the local reference forces a new, empty map below, so no segment bean from the
      // old session state is reused.
      cacheMap = null;
    } 

    // if the cache is empty, allocate a new one
    if (cacheMap == null)
    {
      cacheMap = new HashMap();
      // The return URL is recorded only when a new map is created and isLocalUrl accepts it, so
      // the first accepted value is kept for the rest of the editing session.
      if ((returnURL != null) && isLocalUrl(request, returnURL))
      {
        cacheMap.put("returnUrl", returnURL);
      }       
    }

    if (fileName.equals("metrics/target/metricThresholds"))
    {
      // The bean is created only once per cache map, so errors and edits held by it persist across
      // requests until the cache is reset.
      MetricThresholdsSegmentBean segmentBean = (MetricThresholdsSegmentBean) cacheMap.get("metricThresholdsSegment");
      if (segmentBean == null)
      {
        segmentBean = new MetricThresholdsSegmentBean();
        segmentBean.setType("targetMetricThresholdsSegment");
        cacheMap.put("metricThresholdsSegment", segmentBean);
      }

      PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/metricThresholdsSegment", null);
      psc.setPageSegmentBean(segmentBean);
    } else if (fileName.equals("metrics/target/policies"))
    {
      try
      {         

        // Under a "doEditTreshold" event, getModelBean resets the session cache entry. This method
        // still holds its local map and writes it back at the end, so the segment beans are kept.
        TargetSettings modelBean = getModelBean(context, request, prop);

        PoliciesSegmentBean segmentBean = (PoliciesSegmentBean) cacheMap.get("policiesSegmentBean");
        if (segmentBean == null)
        {
          // The policies bean is built around the model bean. If the model cannot be loaded, the
          // exception is only logged and no segment bean is attached for this request.
          segmentBean = new PoliciesSegmentBean(modelBean, "targetMetricThresholdsSegment");
          cacheMap.put("policiesSegmentBean", segmentBean);
        }

        PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/policiesSegment", null);
        psc.setPageSegmentBean(segmentBean);
      } catch (Exception e)
      {         
        m_log.error(e.getMessage(), e);
      }
    } else if (fileName.equals("metrics/target/tests"))
    {
      // The tests bean is attached only when it is already cached; prepareTestsTabData creates it
      // on the first render of the tests tab.
      MonitoringTestsBean segmentBean = (MonitoringTestsBean) cacheMap.get("testsSegment");
      if (segmentBean != null)
      {
        PageSegmentContext psc = getPageSegmentContext(request, "gensvc/test/segments/monitoringTests", null);
        psc.setPageSegmentBean(segmentBean);
      }
    }

    // save back to cache
    cacheMgr.setCachedObject(session, cacheName, cacheMap, Long.MAX_VALUE);
  }


  /**
   * Dispatches the submitted event to a handler that returns a redirect. When no handler claims
   * the event, or a handler returns null, the base class handles the request.
   */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();

    String fileName = pageInfo.getFileName();

    Map prop = pageInfo.getProperties();        

    String event = request.getParameter("event");

    // When the thresholds form has validation errors, every event except Cancel goes straight to
    // the base handler. That way OK and tab switches cannot leave the page with bad input, and
    // setMessageBox later shows the errors.
    if (!"Cancel".equals(event) && fileName.equals("metrics/target/metricThresholds"))
    {
      PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/metricThresholdsSegment", null);
      MetricThresholdsSegmentBean segmentBean = (MetricThresholdsSegmentBean) psc.getPageSegmentBean();

      // if there are errors on the thresholds form
      if (segmentBean.getErrorData() != null)
      {
        return super.handleEvent(pageInfo);
      }
    }

    if (event == null)
    {
      return super.handleEvent(pageInfo);
    }    

    PageForward newPage = null;    

    // Any event starting with "onTab" is a tab switch; handleSwitchTabEvent sends unknown tab
    // names to the thresholds tab.
    if (event.startsWith("onTab"))
    {
      // switch to a different tab
      newPage = handleSwitchTabEvent(request, prop, event);
    } else if (event.equals("OK"))
    {
      newPage = handleOKEvent(context, request, prop);
    } else if (event.equals("Cancel"))
    {
      newPage = handleCancelEvent(context, request, prop);
    } else if (event.equals("Error"))
    {
      newPage = handleErrorEvent(context, request, prop);
    } else
    {
      // The tab-specific handlers currently return null, so these events end in the base handler
      // at the end of this method.
      if (fileName.equals("metrics/target/metricThresholds"))
      {
        newPage = handleMetricThresholdsTabEvent(pageInfo, event);
      } else if (fileName.equals("metrics/target/policies"))
      {
        newPage = handlePoliciesTabEvent(pageInfo, event);
      }
    }    

    return ((newPage != null) ? newPage : (super.handleEvent(pageInfo)));
  }

  
  /**
   * Builds the view data for the page. The order is: model and pending changes, sub-tabs, related
   * links, privilege flags, message box, then the data for the current tab. If the model or the
   * pending-change query fails, an error node is rendered and everything after that is skipped.
   */
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {

    // get request info from PageInfo
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpServletResponse response = pageInfo.getServletResponse();
    String fileName = pageInfo.getFileName();
    Map prop = pageInfo.getProperties();    

    // create a view bean and put on the request
    HashMap viewBean = new HashMap();
    // The view bean goes on the request before anything that can fail, so the error path and
    // getPageHeader can both write into it.
    request.setAttribute("viewBean", viewBean);

    // get its model bean
    TargetSettings modelBean = null;
    try
    {    
      // getModelBean may also set the agent-unreachable or update-execution request attributes
      // that setMessageBox reads later in this method.
      modelBean = getModelBean(context, request, prop);
      setPendingChanges(context, request, prop, viewBean);
    } catch (Exception ex)
    {
      // set an error node
      viewBean.put("errorMessage", ex.getMessage());
      viewBean.put("nodeValue", "errNode");
      return super.prepareData(pageInfo);
    }
    
    setupSubTabs(request, fileName, modelBean, viewBean);

    // set back to page url of metrics/target/metricThresholds (used to create return url by integration manager).
    try
    {
      // A copy of the properties gets a return URL pointing at the thresholds page. Integrated
      // related links therefore lead back to the thresholds tab whichever tab is showing, and the
      // original properties are not changed.
      Map newProp = new HashMap(pageInfo.getProperties());
      newProp.put("returnURLInReq", URLUtil.getURL(EMServletUtil.getConsoleServletPath(
          context) + "/" + "metrics/target/metricThresholds",
        prop));
      PageInfo pageInfoNew = new PageInfo(pageInfo.getPath(), newProp,
        pageInfo.getQueryParams(), pageInfo.getServletContext(),
        pageInfo.getServletRequest(), pageInfo.getServletResponse());   
      this.addIntegratedRelatedLinks(pageInfoNew, "MANAGE_THRESHOLDS");
    } catch (Exception ex)
    {
      // A failure while building related links does not stop the page from rendering.
      ex.printStackTrace();
    }     

    // modelBean is not null here, because the catch above returns whenever getModelBean throws.
    setHasPriv(viewBean, modelBean.getHasPriv());
    // setMessageBox runs before the tab data is prepared. For the policies tab it also clears the
    // segment bean's errors, so each error is shown only once.
    setMessageBox(request, fileName, viewBean);

    if (fileName.equals("metrics/target/metricThresholds"))
    {
      prepareMetricThresholdsTabData(context, request, response, prop, modelBean);    
    } else if (fileName.equals("metrics/target/policies"))
    {
      preparePoliciesTabData(pageInfo, modelBean);
    } else if (fileName.equals("metrics/target/tests"))
    {
      prepareTestsTabData(context, request, prop, modelBean);
    }    

    viewBean.put("nodeValue", "okNode");    
    return super.prepareData(pageInfo);
  }


  /**
   * Relies on prepareData having already put "viewBean" on the request; the localized header is
   * both returned and stored there for the page.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle sdkRB = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);    
    String header = sdkRB.getString("MONITORING_SETTINGS");
    HashMap viewBean = (HashMap) request.getAttribute("viewBean");
    viewBean.put("header", header);
    return header;
  }  


  /**
   * Builds the sub-tab links. The thresholds tab is always listed, and the tests tab is listed
   * only when the target's monitoring settings report remote use. The selected tab is flagged with
   * "selected" and gets no onClick. Each other tab gets script that submits form MSForm with an
   * event such as "onTabTests", which handleEvent routes to handleSwitchTabEvent.
   */
  private void setupSubTabs(HttpServletRequest request,
    String fileName, TargetSettings modelBean, HashMap viewBean)
  {
    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    GenDataObjectList subTabList = new GenDataObjectList(false);
    DictionaryData link = new DictionaryData();
    link.put("text", mntrRB.getString("METRIC_THRESHOLDS"));

    if (fileName.equals("metrics/target/metricThresholds"))
    {
      link.put("selected", Boolean.TRUE);
    } else
    {
      link.put("onClick",
        "submitForm('" + "MSForm" + "',1,{event:'" + "onTabMetricThresholds" +
        "'}, false); return false;");
    }

    subTabList.addItem(link);

    if (modelBean.getMonitoringSettings().getHasRemote())
    {
      link = new DictionaryData();
      link.put("text", mntrRB.getString("TESTS"));

      if (fileName.equals("metrics/target/tests"))
      {
        link.put("selected", Boolean.TRUE);
      } else
      {
        link.put("onClick",
          "submitForm('" + "MSForm" + "',1,{event:'" + "onTabTests" +
          "'}, false); return false;");
      }

      subTabList.addItem(link);
    }

    viewBean.put("subTabList", subTabList);
  }
  
  /**
   * Maps a tab event to a page and redirects to it with the current properties as query
   * parameters. For example, "onTabTests" goes to metrics/target/tests, and any unrecognized
   * "onTab..." event goes to the thresholds page.
   */
  private PageForward handleSwitchTabEvent(HttpServletRequest request, Map prop, String event)
  {
    String pageName;

    if (event.equals("onTabPolicies"))
    {
      // set initialization policies to true
      prop.put("initPolicies", "true");
      pageName = "metrics/target/policies";
    } else if (event.equals("onTabTests"))
    {
      pageName = "metrics/target/tests";
    } else
    {
      pageName = "metrics/target/metricThresholds";
    }

    // go to proper tab
    String redirectURL = URLUtil.getURL(
      ServletUtil.getServletContextPath(request, pageName),
      prop, null);

    return new PageForward(redirectURL, true);
  } 

  
  /**
   * Saves the cached model bean and chooses where to go next. Without privilege it leaves without
   * saving. A failed save returns null with an error message on the request. A successful save
   * redirects to the cached return URL with a confirmation message, or, when there is none, to the
   * confirmation page.
   */
  private PageForward handleOKEvent(ServletContext context,
    HttpServletRequest request, Map prop)
  {
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");
    String hasPriv = request.getParameter("hasPriv");

    HttpSession session = request.getSession();
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");

    String cacheName = getCacheName(prop);
    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    // The privilege flag comes from a request parameter. When it is "false", both caches are
    // discarded and the user is sent to the return URL or the target home page without saving.
    if (hasPriv.equals("false"))
    {
      // go to the cached return url if any, otherwise to the target homepage.
      PageForward nextPage = getReturnUrl(context, request, prop);
      cacheMgr.resetCachedObject(session, cacheName);
      MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
      return nextPage;
    }

    // A missing cached model returns null, leaving the request to the base handler with nothing
    // saved.
    TargetSettings modelBean = MonitoringSettingsUtil.getCachedTargetModelBean(context, request, targetName, targetType);
    if (modelBean == null)
    {
      return null;
    }

    // save model bean
    Exception ex = modelBean.save(context, request);
    if (ex != null)
    {
      m_log.error(ex.getMessage(), ex);

      String error = null;

      // Chooses the message from the exception type. A SQLException with error code 20751 uses
      // MONITORING_LOCK_ERROR. A CommException uses AGENT_DOWN_ERROR_MSG. An
      // UnsupportedAPIException supplies its own text translated to the client locale. Any other
      // case, including other SQL error codes, falls back to the generic message.
      if (ex instanceof SQLException)
      {
        SQLException sqlEx = (SQLException) ex;
        if (sqlEx.getErrorCode() == 20751)
        {
          error = mntrRB.getString("MONITORING_LOCK_ERROR");
        }
      } else if (ex instanceof CommException)
      {
        CommException commException = (CommException) ex;
        error = mntrRB.getString("AGENT_DOWN_ERROR_MSG");
      } else if (ex instanceof UnsupportedAPIException)
      {
        UnsupportedAPIException unsupportedAPIException =
          (UnsupportedAPIException) ex;
        error =
            unsupportedAPIException.getTranslatedMessage(NLSUtil.getClientLocale(request));
      }
      
      if (error == null)
      {
        ResourceBundle sdkRB = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        error = sdkRB.getString("GENERIC_EXCEPTION_MSG");
      }
      
      // setMessageBox reads this attribute in the same request and shows it as an error when no
      // segment errors take precedence.
      request.setAttribute("saveDataErr", error);             
            
      return null;
    }

    // Expects the cache map that populatePageSegmentBeans stored earlier in the session.
    HashMap cacheMap = (HashMap) cacheMgr.getCachedObject(session, cacheName);
    String returnURL = (String) cacheMap.get("returnUrl");    
    
    // On the return-URL path the caches are not cleared here, and the confirmation text travels to
    // the target page as an inter-page message appended to the URL.
    if (returnURL != null)
    {
      MessageManager mm = MessageManager.getInstance(session);
      InterPageMessage ipm = new InterPageMessage();
      Map resultMap = new HashMap();
      String successMsg = mntrRB.getString("UPDATE_SUCCEEDED_MESSAGE");
      
      AdfUtil.passMessageFromUIX(resultMap, AdfUtil.MESSAGE_TYPE.CONFIRMATION,
                                 null, successMsg, false);
      
      ipm.setBody(resultMap);      
      returnURL = mm.appendToURL(returnURL, ipm);     
                      
      return new PageForward(returnURL, true);
    } else
    {
      // Without a return URL, both caches are discarded before redirecting to the confirmation
      // page.
      cacheMgr.resetCachedObject(session, cacheName);
      MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
      
      // go to confirmation page
      String redirectURL = URLUtil.getURL(ServletUtil.getServletContextPath(request, "metrics/target/confirm"),
        prop, null);
      return new PageForward(redirectURL, true);
    }    
  }

  
  /**
   * Discards all unsaved edits and leaves the page.
   */
  private PageForward handleCancelEvent(ServletContext context,
    HttpServletRequest request, Map prop)
  {
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");

    // go to the cached return url if any, otherwise to the target homepage.
    PageForward nextPage = getReturnUrl(context, request, prop);    
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
    String cacheName = getCacheName(prop);    
    // getReturnUrl must run before this reset, because it reads the cached return URL from the map
    // that is cleared here.
    cacheMgr.resetCachedObject(request.getSession(), cacheName);
    MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
    return nextPage;
  }

  
  /**
   * Follows the same path as Cancel: choose the destination, then clear the cache map and the
   * cached model bean.
   */
  private PageForward handleErrorEvent(ServletContext context,
    HttpServletRequest request, Map prop)
  {
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");
    PageForward nextPage = getReturnUrl(context, request, prop);
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
    String cacheName = getCacheName(prop);
    cacheMgr.resetCachedObject(request.getSession(), cacheName);
    MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
    return nextPage;
  }


  /**
   * Returning null lets handleEvent fall through to the base handler.
   */
  private PageForward handleMetricThresholdsTabEvent(PageInfo pageInfo,
    String event)
  {
    // no additional events handled
    return null;
  }

  
  private PageForward handlePoliciesTabEvent(PageInfo pageInfo, String event)
  {
    // no additional events handled
    return null;
  }

  
  /**
   * Puts a separate view bean for the thresholds tab on the request, links the segment bean to the
   * model, and adds the baselines link and help topic.
   */
  private void prepareMetricThresholdsTabData(ServletContext context,
    HttpServletRequest request, HttpServletResponse response, Map prop,
    TargetSettings modelBean)
  {   
    HashMap metricThresholdsViewBean = new HashMap();
    request.setAttribute("metricThresholdsViewBean", metricThresholdsViewBean);
    PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/metricThresholdsSegment", null);    

    MetricThresholdsSegmentBean segmentBean = (MetricThresholdsSegmentBean) psc.getPageSegmentBean();        
    // The model is attached only once, so the segment bean keeps the model instance it received on
    // the first render of this cache map.
    if (segmentBean.getModelBean() == null)
    {
      segmentBean.setModelBean(modelBean);
    }
    
    addMetricThresholdsLinks(context, request, response, prop, metricThresholdsViewBean, modelBean.getIsBaselineable());    
    Help.setHelpTopic(request, "alert_cs_monitoring_settings_metric_thresholds");
  }

  
  /**
   * Unlike the thresholds tab, this sets the type and model on every render. It relies on
   * populatePageSegmentBeans having attached a PoliciesSegmentBean to this segment context.
   */
  private void preparePoliciesTabData(PageInfo pageInfo,
    TargetSettings modelBean)
  {
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpServletResponse response = pageInfo.getServletResponse();
    Map prop = pageInfo.getProperties();
    PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/policiesSegment", null);    

    PoliciesSegmentBean segmentBean = (PoliciesSegmentBean) psc.getPageSegmentBean();       
    segmentBean.setType("targetMetricThresholdsSegment");
    segmentBean.setModelBean(modelBean);   
    psc.setPageSegmentBean(segmentBean);
    Help.setHelpTopic(request, "alert_cs_monitoring_settings_policies");      
  }

  
  /**
   * On the first render of the tests tab, takes the tests bean from the model. It binds the bean
   * to form MSForm and puts it in the cache map under "testsSegment", the key
   * populatePageSegmentBeans reads on later requests.
   */
  private void prepareTestsTabData(ServletContext context, HttpServletRequest request,
   Map prop, TargetSettings modelBean)
  {
    HttpSession session = request.getSession();
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");

    String cacheName = getCacheName(prop);
    HashMap cacheMap = (HashMap) cacheMgr.getCachedObject(session, cacheName);     
    
    MonitoringTestsBean segmentBean = (MonitoringTestsBean) cacheMap.get("testsSegment");
    if (segmentBean == null)
    {
      segmentBean = modelBean.getMonitoringTestsBean();     
      segmentBean.setFormName("MSForm"); 
      cacheMap.put("testsSegment", segmentBean);      
      PageSegmentContext psc = getPageSegmentContext(request, "gensvc/test/segments/monitoringTests", null);
      psc.setPageSegmentBean(segmentBean);      
    }    
    
    Help.setHelpTopic(request, "generic_service_gc_cs_monitor_settings_tests");
  }

  
  /**
   * Returns the cached return URL when one was recorded. Otherwise it builds a link to the
   * target's home page using only the navigation context, target name and type. A URL generator
   * registered for the target type is preferred, and the generic "target/homepage" page is the
   * fallback.
   */
  private PageForward getReturnUrl(ServletContext context,
    HttpServletRequest request, Map prop)
  {
    HttpSession session = request.getSession();
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");

    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");
    String cacheName = getCacheName(prop);
    HashMap cacheMap = (HashMap) cacheMgr.getCachedObject(session, cacheName);    
    String returnUrl = (String) cacheMap.get("returnUrl");

    if (returnUrl != null)
    {
      return new PageForward(returnUrl, true);
    }

    Map newProp = new HashMap();
    ContextUtil.setContext(newProp, ContextUtil.getContext(prop));
    newProp.put("target", targetName);
    newProp.put("type", targetType);

    IntegrationManager im = IntegrationManager.getInstance(context);
    URLGenerator ug = im.getTargetURLGenerator(targetType);

    // go to the target home page
    String redirectURL;
    if (ug != null)
    {
      redirectURL = ug.getURL(context, request, newProp);
    } else
    {
      redirectURL = URLUtil.getURL(ServletUtil.getServletContextPath(request, "target/homepage"), newProp, null);
    }        

    return new PageForward(redirectURL, true);
  }  
  

  /**
   * Sets the label and destination of the baselines link. Baselineable targets use the
   * "BASELINE_ADMIN" page URL generator, and other targets use the "monitoring/targetBaselines"
   * UIX page with the METRIC_BASELINES label.
   */
  private void addMetricThresholdsLinks(ServletContext context,
    HttpServletRequest request, HttpServletResponse response, Map properties,
    HashMap metricThresholdsViewBean, boolean isBaselinable)
  {
    String linkLabel = "";
    String linkDestination = "";
    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);    
    
    if (isBaselinable)
    {
      IntegrationManager integrationManager =
        IntegrationManager.getInstance(context);  
      EmBaselineURLGenerator admBUG = (EmBaselineURLGenerator) integrationManager.getPageURLGenerator("BASELINE_ADMIN");      
      linkLabel = admBUG.getLinkLabel(context, request, properties);
      linkDestination = admBUG.getURL(context, request, properties);      
    } else
    {
      linkLabel = mntrRB.getString("METRIC_BASELINES");
      linkDestination = URLUtil.getUixURL(request, response, context,
        ServletUtil.getServletContextPath(request, "monitoring/targetBaselines"),
        properties, null);      
    }    
    
    metricThresholdsViewBean.put("baselinesLinkLabel", linkLabel);
    metricThresholdsViewBean.put("baselinesLinkDestination", linkDestination);
  }

  
  private static boolean isLocalUrl(HttpServletRequest request, String url)
  {
    try
    {
      URI uri = new URI(url);
      if ((uri.getScheme() == null) && (uri.getAuthority() == null))
      {
        return true;
      }
      String scheme = uri.getScheme();
      return (scheme != null)
        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
        && (uri.getHost() != null)
        && uri.getHost().equalsIgnoreCase(request.getServerName());
    } catch (URISyntaxException e)
    {
      return false;
    }
  }


  /**
   * A privilege value of 0 means no privilege, and any other integer means privilege. It is stored
   * both as a Boolean and as the strings "true"/"false" for page use.
   */
  private void setHasPriv(HashMap viewBean, int hasPriv)
  {
    if (hasPriv == 0)
    {
      viewBean.put("hasPriv", Boolean.FALSE);
      viewBean.put("hasPrivString", "false");
    } else
    {
      viewBean.put("hasPriv", Boolean.TRUE);
      viewBean.put("hasPrivString", "true");
    }
  }


  /**
   * Fills "messageData" with at most one message, checking sources in a fixed order: an inter-page
   * message, then segment validation errors, the save error, the agent-unreachable warning, and
   * finally the pending-update warning. The first source found wins, and the method returns right
   * away.
   */
  private void setMessageBox(HttpServletRequest request, String fileName,
    HashMap viewBean)
  {
    // assume error messages
    String messageType = "error";   
    
    // check if a message was passed in from another page
    InterPageMessage interPageMsg = MessageManager.consumeMessage(request);
    if (interPageMsg != null)
    {
      DictionaryData messageData = new DictionaryData();
      Object body = interPageMsg.getBody();
      String message = null;
      
      // Only information and error bodies give text. Any other body still replaces the box with an
      // entry that has no "rendered" flag, and the lower-priority sources are skipped.
      if (body instanceof InformationMessage)
      {
        message = ((InformationMessage) body).getText();
        messageData.put("messageType", "info");
      } else if (body instanceof ErrorMessage)
      {
        message = ((ErrorMessage) body).getText();
        messageData.put("messageType", "error");
      } 
      
      if (message != null)
      {
        messageData.put("rendered", Boolean.TRUE);
        messageData.put("message", message);
      }
      
      viewBean.put("messageData", messageData);      
      return;
    }  
    
    // Only the thresholds and policies tabs supply validation errors; the tests tab starts with
    // none.
    ErrorData[] errorData = null;    

    if (fileName.equals("metrics/target/metricThresholds"))
    {
      PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/metricThresholdsSegment", null);
      MetricThresholdsSegmentBean segmentBean = (MetricThresholdsSegmentBean) psc.getPageSegmentBean();

      errorData = segmentBean.getErrorData();
    } else if (fileName.equals("metrics/target/policies"))
    {
      PageSegmentContext psc = getPageSegmentContext(request, "metrics/target/policiesSegment", null);
      PoliciesSegmentBean segmentBean = (PoliciesSegmentBean) psc.getPageSegmentBean();      
      errorData = segmentBean.getErrorData();      
      // The policies bean supplies its own message type and clears its errors once read, so they
      // are not shown again on the next render.
      messageType = segmentBean.getMessageType();
      segmentBean.clearErrorData();
    }    
    
    if (errorData != null)
    {
      ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
      DictionaryData messageData = MsgUtil.getErrorData(errorData, "data", "errorOccurred");
      messageData.put("rendered", Boolean.TRUE);
      // With one error, the message built by MsgUtil is kept. With two or more, it is replaced by
      // a single request to correct the errors.
      if (errorData.length > 1)
      {
        messageData.put("message", mntrRB.getString("CORRECT_ERRORS_MSG"));
      }
      messageData.put("messageType", messageType);
      viewBean.put("messageData", messageData);
      
      return;
    }
    
    String saveErrorMsg = (String) request.getAttribute("saveDataErr");
    if (saveErrorMsg != null)
    {      
      DictionaryData messageData = new DictionaryData();
      messageData.put("rendered", Boolean.TRUE);
      messageData.put("message", saveErrorMsg);      
      messageData.put("messageType", "error");
      viewBean.put("messageData", messageData);
      
      return;
    }  
    
    Boolean agentUnreachable = ((Boolean) request.getAttribute("agentUnreachableWarn"));
    if (agentUnreachable != null)
    {      
      ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
      DictionaryData messageData = new DictionaryData();
      messageData.put("rendered", Boolean.TRUE);
      messageData.put("message", mntrRB.getString("AGENT_UNREACHABLE_MESSAGE"));
      messageData.put("messageType", "warning");
      viewBean.put("messageData", messageData);
      
      return;
    }

    Boolean updateExecutoin = (Boolean) request.getAttribute("updateExecutionWarn");
    if (updateExecutoin != null)
    {      
      ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
      DictionaryData messageData = new DictionaryData();
      messageData.put("rendered", Boolean.TRUE);
      messageData.put("message", mntrRB.getString("TARGET_PENDING_UPDATE_MESSAGE"));
      messageData.put("messageType", "warning");
      viewBean.put("messageData", messageData);
      
      return;
    }
  }

  
  /**
   * Get the cache name based from prop.
   * 
   * @param prop page properties holding the target name and type
   * @return the cache name for the target
   */
  public static String getCacheName(Map prop)
  {    
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");

    // For target "db1" of type "host", the name is
    // "propertyPageCachemetrics/target/metricThresholdsdb1host"; a missing target or type becomes
    // the text "null".
    return "propertyPageCache" + "metrics/target/metricThresholds" + targetName + targetType;
  }

  
  /**
   * Returns the target's settings model. It first clears both caches on an uncleared "doLoad" or
   * "doEditTreshold" event; otherwise it reuses the cached model. When neither gives a model, a
   * new one is initialized and cached. An init failure is logged and rethrown, so callers treat
   * the model as unavailable.
   */
  public TargetSettings getModelBean(ServletContext context,
    HttpServletRequest request, Map prop) throws Exception
  {
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");

    TargetSettings modelBean = null;

    String event = request.getParameter("event");
    String useCache = (String) request.getAttribute("cache");

    // reset cache
    // if it is the first time load

    if ((event != null) && (event.equals("doLoad") || event.equals("doEditTreshold")) && ((useCache == null) || !useCache.equals("Yes")))
    {
      CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");

      String cacheName = getCacheName(prop);
      cacheMgr.resetCachedObject(request.getSession(), cacheName);
      MonitoringSettingsUtil.resetCachedTargetModelBean(context, request, targetName, targetType);
      // Marks the request so the later cache checks in this request do not clear the cache again.
      request.setAttribute("cache", "Yes");
    } else
    {
      modelBean = MonitoringSettingsUtil.getCachedTargetModelBean(context, request, targetName, targetType);
    }

    if (modelBean == null)
    {
      modelBean = new TargetSettings(targetName, targetType);

      Exception ex = modelBean.init(context, request);
      if (ex != null)
      {
        m_log.error(ex.getMessage(), ex);
        throw ex;
      }

      // Check if agent unreachable
      if (modelBean.getHasPriv() != 0)
      {
        if (modelBean.getAgentStatus() == 4)
        {
          request.setAttribute("agentUnreachableWarn", Boolean.TRUE);
        } else if (modelBean.getHasUpdateExecution() != 0)
        {
          request.setAttribute("updateExecutionWarn", Boolean.TRUE);
        }
      }

      MonitoringSettingsUtil.setCachedTargetModelBean(context, request, targetName, targetType, modelBean);
    }

    return modelBean;
  }

   
  /**
   * Calls the database function emd_mntr.get_pending_changes for this target. When the count is
   * positive, the page gets a flag, the count and a link to the pending-changes page. A count of
   * zero or less adds nothing to the view bean.
   */
  private void setPendingChanges(ServletContext context,
    HttpServletRequest request, Map prop, HashMap viewBean) throws Exception
  {
    String targetName = (String) prop.get("target");
    String targetType = (String) prop.get("type");
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context,
      ConnectionService.class.getName());
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    Exception ex = null;

    int pendingChanges = 0;

    try
    {
      String query =
        "begin ? := emd_mntr.get_pending_changes(?,?); end;";
      conn = (OracleConnection) connSrv.getConnection(request);
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();
      // The function result is bound as the first, numeric out parameter, and the target name and
      // type fill the two inputs.
      stmt.registerOutParameter(1, Types.NUMERIC);
      stmt.setString(2, targetName);
      stmt.setString(3, targetType);
      stmt.execute();
      pendingChanges = stmt.getInt(1);
    } catch (SQLException e)
    {
      ex = e;
    } finally
    {
      // The connection and statement are closed before any SQL failure is rethrown below, so an
      // error does not leave them open.
      JDBCUtil.close(conn, stmt);
    }

    if (ex != null)
    {
      m_log.error(ex.getMessage(), ex);
      throw ex;
    }

    if (pendingChanges > 0)
    {

      // The link is built from a copy of the properties whose return URL points to the thresholds
      // page, so the caller's properties are left unchanged.
      HashMap newProp = new HashMap(prop);
      newProp.put("returnURLInReq",
        URLUtil.getURL(EMServletUtil.getConsoleServletPath(context) + "/" +
        "metrics/target/metricThresholds", prop));

      viewBean.put("showPendingChanges", Boolean.TRUE);
      viewBean.put("pendingChanges", new Integer(pendingChanges));
      viewBean.put("pendingChangesDest",
        IntegrationManager.getPageURL(context, request, "TEMPLATE_PENDING_CHANGES_PAGE", newProp));
    }
  }
}
