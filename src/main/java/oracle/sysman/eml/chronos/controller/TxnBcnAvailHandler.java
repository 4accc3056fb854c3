package oracle.sysman.eml.chronos.controller;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;
import oracle.sysman.eml.chronos.data.TxnBcnAvailViewBean;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.view.ctrl.SvcCompAvailHandler;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Handler for the Transaction BCN Availability Segment.
 *
 */
public class TxnBcnAvailHandler
  extends PageSegmentHandler
{
  /** Logger instance. */
  private static final Log4jLogger m_log =
    Log4jLogger.getInstance(TxnBcnAvailHandler.class.getName());


  /**
   * The key depends only on the target name and type, so all segments for the same target share
   * one bean.
   */
  private String getCacheKey(HttpServletRequest request)
  {
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");

    // get the key to cache view bean.
    String key = CacheHelper.getCachedObjectKey(targetName, targetType, TxnBcnAvailViewBean.class);
    return key;
  }

  /*
   * Get the UI bean from cache or create a new one if it does not exist. 
   */  
  protected Object getPageSegmentBean(PageSegmentContext ctx, boolean usePrivateCache)
  { 
    // get the bean from cache if it exists.
    HttpServletRequest request = ctx.getHttpServletRequest();
    String key = getCacheKey(request);
    // getSession() creates a session if the request has none.
    TxnBcnAvailViewBean ui_bean = (TxnBcnAvailViewBean)CacheHelper.getCachedObject(request.getSession().getServletContext(), request, key);
    // With usePrivateCache false, a new bean is always built and replaces the cached one.
    if (ui_bean == null || !usePrivateCache)
    {
      ui_bean = new TxnBcnAvailViewBean(ctx);
      CacheHelper.setCachedObject(request.getSession().getServletContext(), request, key, ui_bean);
      // A new bean always comes with a refresh flag, so it never renders with empty data.
      ctx.setPageSegmentBean(ui_bean);

      // Always refresh the page when creating a new one. 
      SvcCompAvailHandler.setRefreshTrue(request); 
    }

    if (ui_bean != null)
    {
      // The current request is attached on every call, including for a cached bean.
      ui_bean.setRequest(request);
    }
    return ui_bean;
  }
  
  /**
   * Handle events Sort, Goto, Change Period and Refresh. 
   *
   * @param psc    PageSegmentContext object.
   */
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    String key;

    final HttpServletRequest request = psc.getHttpServletRequest();
    String event = request.getParameter("event");
    // A missing event is treated as Refresh, which discards the cached bean.
    if (event == null) 
      event = "Refresh";
    
    // Get the bean from page segment context. 
    final TxnBcnAvailViewBean ui_bean = (TxnBcnAvailViewBean)psc.getPageSegmentBean();
  
    // The order matters here: any request carrying "pageType" takes the period branch below, even
    // when the event is "Refresh".
    if ("sort".equals(event) || "goto".equals(event))
    {
      if (ui_bean != null && ui_bean.getTable() != null)
      {
        ui_bean.getTable().handleEvent(psc.getHttpServletRequest());
      }
    }
    else if ("CHANGE_PERIOD".equals(event) ||
             request.getParameter("pageType") != null)
    {
      // user change status period. 
      String period = request.getParameter("pageType");
      // CHANGE_PERIOD without a "pageType" parameter changes nothing and triggers no refresh.
      if (period != null && ui_bean != null)
      {
        ui_bean.setPeriod(period);
        SvcCompAvailHandler.setRefreshTrue(request); 
      }
    }
    else if ("Refresh".equals(event))
    {
      // user click on Refresh button, recreate the bean so it can be refreshed automatically. 
      key = getCacheKey(request);
      // The cache and the segment bean are both cleared, so prepareData builds and caches a new
      // bean.
      CacheHelper.cleanCache(request.getSession().getServletContext(), request, key);
      psc.setPageSegmentBean(null);
      SvcCompAvailHandler.setRefreshTrue(request); 
    }
    return super.handleEvent(psc);
  }
  
  private void refreshData(PageSegmentContext psc, TxnBcnAvailViewBean ui_bean)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    OracleConnection conn = null;
	 
    try
    {
      // get connection to database.
      conn = GenSvcUtil.getConnection(request);

      // Load fresh data into the bean.
      ui_bean.prepareData(psc, conn);
    } 
    catch (GenSvcException ge)
    {
       // The error is logged before the error page is set up. The bean keeps whatever data it had.
       m_log.error(ge.getMessage(), ge);

      // Send error page. 
      GenSvcUtil.handleException(request, ge);
    }
    finally
    {
      // The connection is closed on every path, including a failed load.
      JDBCUtil.close(conn);
    }
  }

  /**
   * Prepare data for rendering.
   *
   * @param psc PageSegmentContext
   * @return PageForward object
   */
  protected  PageForward prepareData(PageSegmentContext psc)
  {
    String key;
    HttpServletRequest request = psc.getHttpServletRequest();
    key = getCacheKey(request); 
    
    // Get the bean from page segment context. 
    TxnBcnAvailViewBean ui_bean = (TxnBcnAvailViewBean)psc.getPageSegmentBean();
    // This is null after a Refresh event. The replacement is cached under the same key.
    if (ui_bean == null)
    {
      ui_bean = new TxnBcnAvailViewBean(psc);
      CacheHelper.setCachedObject(request.getSession().getServletContext(), request, key, ui_bean);
      psc.setPageSegmentBean(ui_bean);
    }

    // Refresh cached data if the request attribute is set to true.
    if (Boolean.TRUE.equals(request.getAttribute("RefreshData")))
    {
      // Data is reloaded only when the "RefreshData" request attribute is exactly Boolean.TRUE.
      refreshData(psc, ui_bean);
    }  

    // Hand the bean to the JSP
    psc.setAttribute("TxnBcnAvailViewBean", ui_bean);
    // The same JSP is always used, whatever the event.
    psc.setFileName("/monitoring/website/txn/txnBcnAvailSegment.jsp");

    // update the cached list of properties
    ui_bean.saveCachedPageProperties(psc);

    return super.prepareData(psc);
  }
}
