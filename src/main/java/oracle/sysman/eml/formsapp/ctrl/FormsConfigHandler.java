/*
 * Handles the page that lists Forms applications for transaction monitoring. The page data lives
 * in the session cache under "formsConfigCache" plus the "target" parameter. Paging and sort
 * events update the cached FormsConfigData. "configure" sends the user on to the selected row's
 * section configuration URL. Any other event, or none, starts again with fresh data.
 */
package oracle.sysman.eml.formsapp.ctrl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.formsapp.data.FormsConfigData;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsConfigHandler extends PageHandler implements FormsappConstants
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(FormsConfigHandler.class);
  private static final String CONFIG_EVENT = "configure";
  private static final String FORMS_CONFIG_CACHE_NAME = "formsConfigCache";
  
  public FormsConfigHandler()
  {
  }
  
  /**
   * The header is a fixed localized message, also stored in the "header" request attribute.
   */
  protected String getPageHeader(PageInfo pageinfo)
  {
    HttpServletRequest request = pageinfo.getServletRequest();
    String header = FormsappStr.getMessage(pageinfo, "ENABLE_FORMS_TRANSACTION_MONITORING");
    request.setAttribute("header", header);
    return header;
  }
  
  protected PageForward handleEvent(PageInfo pageInfo)
    throws ServletException, IOException
  {
    // Loaded before the event is known, so paging and sort act on the state cached by the earlier
    // request.
    FormsConfigData pageData = getConfigData(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    String value = request.getParameter("value");
    
    if ("goto".equals(event))
    {
      // "value" carries the event's argument, handed unchanged to the data object.
      pageData.handleNavigateEvent(value, pageInfo);
    }
    else if ("sort".equals(event))
    {
      pageData.handleSortEvent(value, pageInfo);
    }
    else if ("configure".equals(event))
    {
      
      // Reads the single selected row of "formsConfigTable" from the submitted request. Only a
      // non-negative index is acted on.
      ServletRequestDataSet dataset = new ServletRequestDataSet(request, "formsConfigTable");
      int index = SingleSelectionBean.getSelectedIndex(dataset);
      
      if (index >= 0)
      {

        pageData.buildSectionConfigURL(pageInfo, index);
      
        // A null URL leaves the user on this page, with the data cached as it is.
        if (pageData.getSectionConfigURL() != null)
        {
          return new PageForward(pageData.getSectionConfigURL(), true);
        }
      }
    } 
    else
    {
       // Covers "doLoad", unknown events and a missing event, discarding any cached state for this
       // target.
       pageData = new FormsConfigData(pageInfo);
            
    } 
    // Saved on every path that reaches here, so the next request sees the same paging and sort
    // state.
    cacheConfigData(pageInfo, pageData);
       
    return super.handleEvent(pageInfo);
  }
  
  /**
   * Exposes the cached data and echoes the "formsConfigCompleted" parameter back as a request
   * attribute for the page.
   */
  public final PageForward prepareData(PageInfo pageInfo)
    throws ServletException, IOException
  {
    FormsConfigData pageData = getConfigData(pageInfo);
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute("formsConfigData", pageData);
    String formsConfigCompleted = request.getParameter("formsConfigCompleted");
    request.setAttribute("formsConfigCompleted", formsConfigCompleted);
    WebappHelpTopics.setHelpTopic(pageInfo, pageInfo.getFileName());
    return super.prepareData(pageInfo);
  }
  
  private void cacheConfigData(PageInfo pageInfo, FormsConfigData pageData)
  {
    HttpServletRequest req = pageInfo.getServletRequest();
    String targetName = req.getParameter("target");
    CacheManager cacheMgr;
     cacheMgr = (CacheManager) ServiceUtil.getService(
            pageInfo.getServletContext(), CacheManager.class.getName());

    HttpSession session = req.getSession();
    // Key example: target "app1" is stored under "formsConfigCacheapp1".
    cacheMgr.setCachedObject(session, FORMS_CONFIG_CACHE_NAME + targetName, pageData, Long.MAX_VALUE);
  }
  
  private FormsConfigData getConfigData(PageInfo pageInfo)
    throws ServletException, IOException
  {
    CacheManager cacheMgr;

    cacheMgr = (CacheManager)ServiceUtil.getService(
        pageInfo.getServletContext(), CacheManager.class.getName());
    HttpServletRequest req = pageInfo.getServletRequest();
    String targetName = req.getParameter("target");
    HttpSession session = req.getSession();
    FormsConfigData pageData = (FormsConfigData)cacheMgr.getCachedObject(session, FORMS_CONFIG_CACHE_NAME + targetName);
    

    // A newly built object is not cached here. It is cached only at the end of handleEvent.
    if (pageData == null)
    {
      pageData = new FormsConfigData(pageInfo);
       
    }

    return pageData;
  }

}
