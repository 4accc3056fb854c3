/*
 * Drives a multi-page service creation wizard on top of PageHandler. One WizardNavigationData per
 * session, under "WIZARD_NAVIGATION_CACHE", holds the page list, the page beans and the service
 * being built, and every method here reads it through getWizardNavigationData. Page positions
 * travel as 1-based strings in the "currentPageIndex" attribute or parameter and are used 0-based
 * internally. validate and handleEvent check navigation events, and gotoPage checks the page being
 * left before it forwards to the new one. prepareData and instantiatePageSegmentContexts then
 * build the chosen page. On "finish" the service is written in one transaction, and a default SLA
 * is then created in a second, separate one.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.model.tgtctls.state.TargetData;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.testMetadata.DefaultPromotion;
import oracle.sysman.emSDK.testMetadata.TestMetadata;
import oracle.sysman.emSDK.testMetadata.TestMetadataException;
import oracle.sysman.emSDK.testMetadata.TestMetadataUtil;
import oracle.sysman.emSDK.testMetadata.TestTargetMetrics;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.eml.gensvc.admin.data.Beacon;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Metric;
import oracle.sysman.eml.gensvc.admin.data.SystemServiceAssoc;
import oracle.sysman.eml.gensvc.admin.data.Test;
import oracle.sysman.eml.gensvc.admin.data.TestMetricSource;
import oracle.sysman.eml.gensvc.admin.data.ui.AbstractPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.FormsTestPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.GeneralPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.HTTPTestPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.MetricsPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.PageData;
import oracle.sysman.eml.gensvc.admin.data.ui.PageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.PerfPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.SOAPTestPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.SiebelTestPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.SystemAssocPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestGenUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestMetricsUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestPropUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.UsagePageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.WizardNavigationData;
import oracle.sysman.eml.gensvc.admin.util.GenSvcDBUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.slm.data.SlaFactory;
import oracle.sysman.resources.eml.gensvc.GensvcStr;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.Version;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Overrides the PageHandler hooks (validate, handleEvent, prepareData, page properties and segment
 * contexts) so that each wizard page is rendered and navigated from the session's
 * WizardNavigationData.
 */
public class GenSvcCreationWizardHandler extends PageHandler
{	
  /**
  * Returns the localized page header for the current wizard page,
  * built from the target type label and the page title.
  */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String path = pageInfo.getPath();

    String targetType = GenSvcUtil.getTargetType(request);

    String[] args = new String[2];
    args[0] = TargetMetricUtil.getLocalizedTargetTypeLabel(request, targetType);;

    // The index comes back 0-based, so a "currentPageIndex" of "2" selects the second PageData; an
    // index with no PageData leaves args[1] null in the formatted header.
    int pageIndex = getCurrentPageIndex(path, request);
    WizardNavigationData w = getWizardNavigationData(request);
    PageData pageData = w.getPageData(pageIndex);
    if (pageData != null)
    {
      ResourceBundle pageRb = NLSUtil.getBundle(pageData.getResourceBundle(), request);        
      args[1] = pageRb.getString(pageData.getTitleResId());
    }
    
    return GensvcStr.getMessage(request, "CREATE_SERVICE_PAGE_HEADER", args);
  }

  /**
   * Resets the whole wizard: the session's navigation data, the cached ADF return URL and the
   * cached service rows; the cancel and finish branches read ADF_URL before calling this, because
   * the URL is gone afterwards.
   */
  private static void clearWizardNavigationData(HttpServletRequest request)
  {
    GenSvcUtil.clearPropertyFromSession(request,
                                  "WIZARD_NAVIGATION_CACHE");
    
    CacheHelper.cleanCache(request.getSession().getServletContext(),request, "ADF_URL");
    
    // clear the cached data for the serviceCreation (EM Tables) 
    GenSvcUtil.clearServiceData(request);                                  

  }
  
  /**
   * Cleans the two application caches whose names carry the target type as a suffix; for a type
   * "x" that is "WIZARD_NAVIGATION_CACHE_x" and "BACKEND_DATA_CACHE_NAME_x". Unlike the private
   * overload, it leaves the session property and ADF_URL untouched.
   */
  public static void clearWizardNavigationData(HttpServletRequest request, String targetType)
  {
    ServletContext context = request.getSession().getServletContext();
    
    String cacheName = "WIZARD_NAVIGATION_CACHE_" + targetType;
    CacheHelper.cleanCache(context,request, cacheName);
    
    cacheName = "BACKEND_DATA_CACHE_NAME_" + targetType;
    CacheHelper.cleanCache(context,request, cacheName);    
    
  }
  
  /**
   * Creates the wizard data on first use in a session and stores it, so later calls in the same
   * session, including other requests, share one instance and its page beans.
   */
  private static WizardNavigationData getWizardNavigationData(HttpServletRequest request)
  {
    WizardNavigationData w = (WizardNavigationData)GenSvcUtil.getPropertyFromSession(request,"WIZARD_NAVIGATION_CACHE");
    if (w == null)
    {
      w = GenSvcUtil.createWizardNavigationData(request);
      GenSvcUtil.setPropertyFromSession(request,"WIZARD_NAVIGATION_CACHE",w);
    }
    return (w);
  }
  
  /**
   * Validates and creates the service on a single connection. It commits only when createService
   * returned normally; on a GenSvcException, or any other exception, the finally block rolls back
   * and closes the connection.
   */
  private static void storeData(HttpServletRequest request, WizardNavigationData wizard)
  {
    if (wizard == null)
    {
      return;
    }
    
    OracleConnection conn = null;
    boolean success = false;
    try
    { 
      GenServiceTargetConfigData serviceData = wizard.getServiceData();
      
      if (serviceData != null)
      {
        // Validation runs before a connection is opened, so a validation GenSvcException reaches
        // handleException without any database work having been done.
        serviceData.validate();
        
        conn = GenSvcUtil.getConnection(request);
        serviceData.createService(conn);
        success = true;             
        
        // Reached only after a successful create, so a failed attempt leaves the wizard data in
        // the session and the user stays on a filled-in wizard.
        clearWizardNavigationData(request);   
      }      
    }
    catch (GenSvcException ex)
    {
      m_log.error(ex.getMessage(), ex);
      
      // The error is recorded on the request rather than thrown; the finish branch of handleEvent
      // detects it with GenSvcUtil.hasError and stops.
      GenSvcUtil.handleException(request, ex);
    }
    finally
    {
      // commit or rollback 
      if (success)      
        GenSvcDBUtil.commit(conn);      
      else
        JDBCUtil.forceTransactionRollback(conn);
      
      JDBCUtil.close(conn);
    }
  }
  
  private static int getCurrentPageIndex(String path, HttpServletRequest request)
  {
    // The index is taken from the request attribute first, then from the
    // request parameter; otherwise it falls back to the page index of the
    // requested path.
    
    String value = (String)request.getAttribute("currentPageIndex");
    if (value != null && !"".equals(value))
    {          
      // Request values are 1-based and the result is 0-based: "3" yields 2. This attribute is set
      // by gotoPage for the forwarded request.
      return (Integer.parseInt(value)-1);              
    }
    
    // A malformed parameter is only logged at debug level, and control falls through to the lookup
    // by path.
    value = request.getParameter("currentPageIndex");
    if (value != null && !"".equals(value))
    {
      try
      {
        return (Integer.parseInt(value)-1);        
      }
      catch (NumberFormatException ex)
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug(ex);
        }
      }      
    }

    // Fallback when neither value is present: the position of the requested page path in the
    // wizard's page list.
    WizardNavigationData w = getWizardNavigationData(request);
    
    return (w.getPageIndex(path));    
  } // end getCurrentPageIndex
 
	/*
	 Filters out the pageProperties that are allowed to be used.
   This method overrides the same method in PageHandler.
	*/
  public Map filterPageProperties(String path, Map candidates)
    throws IllegalArgumentException
  {
    Map props;
    props = super.filterPageProperties(path, candidates);

    // Keeps the target "type" available to the page even when the superclass filter dropped it, by
    // copying it from the raw candidates into the filtered map; an existing filtered value is not
    // overwritten.
    Object targetTypeObj = props.get("type");
    if (targetTypeObj == null)
    {
      targetTypeObj = candidates.get("type");
      if (targetTypeObj != null)
      {
        props.put("type", targetTypeObj);
      }
    }
    
    return(props);
  }

  /**
   * Appends one context per segment of the current wizard page after the contexts the superclass
   * built. For example, 2 default contexts and a page with 3 segments give an array of 5, with the
   * page's segments at positions 2 to 4 and ref IDs SERVICE_CONTENT_ID_1 to SERVICE_CONTENT_ID_3.
   */
  protected PageSegmentContext[] instantiatePageSegmentContexts(String path, HttpServletRequest request, HttpServletResponse response)
  {
    PageSegmentContext[] pgSegCtx = super.instantiatePageSegmentContexts(path, request, response);      

    int pageIndex = getCurrentPageIndex(path, request);
    WizardNavigationData w = getWizardNavigationData(request);
    PageData pageData = w.getPageData(pageIndex);
    // The page mode, for example "createMode", is applied to most segment beans below; the
    // availability system bean gets its mode from its own rule instead.
    String mode = w.getPageMode(pageIndex);

    // If a page data was retrieved.
    if(pageData != null)
    {      
      PageSegmentContext[] pgSegCtxs = null;
      int extraSpace = 0;
      int offset = 0;
      extraSpace = pageData.getNumberOfPageSegments();
      // Keep the default page segment contexts in front of the page's own.
      if (pgSegCtx != null)
      {
        pgSegCtxs = new PageSegmentContext[pgSegCtx.length + extraSpace];
        for (int i = 0 ; i < pgSegCtx.length; i++)
        {
          pgSegCtxs[i] = pgSegCtx[i];
        }
        offset= pgSegCtx.length;
      }
      else
      {
        pgSegCtxs = new PageSegmentContext[extraSpace];
      }
      
      for (int i = 0; i < pageData.getNumberOfPageSegments(); i++)
      {
        String psType = pageData.getPageSegmentType(i);
        
        PageSegmentContext psc = null;
        
        // If we have a Test Properties page segment.
        if("gensvc/admin/segments/testProps".equals(psType))
        {
          // The test-properties segment is chosen from the test type. Its bean is stored in the
          // wizard only in createMode, because the bean placed on the context at the end of the
          // loop is always the one read back from the wizard.
          psc = instantiateTestPropsSegmentPath(request, response, w, psType);
          if(psc != null)
          {
            // Save the pageViewBean in the wizard so it is available.
            PageViewBean bean = (PageViewBean)psc.getPageSegmentBean();
            if(bean != null)
            {
              if("createMode".equals(mode))
              {
                w.setPageViewBean(pageIndex, i, bean); 
              }
            }
          }
        }
        else 
        {
          // Every other segment type is used as is, with no bean; the bean is attached below from
          // the wizard.
          psc = new PageSegmentContext(request, response, psType, null);
        } // end if test props segment

        psc.setRefID("SERVICE_CONTENT_ID_" + (i + 1));
        
        PageViewBean bean = w.getPageViewBean(pageIndex, i);
        if (bean instanceof MetricsPageViewBean)
        {
          GenServiceTargetConfigData data = w.getServiceData();
          MetricsPageViewBean mBean = (MetricsPageViewBean)bean;
          
          // If the page needs to be refreshed.
          if (mBean.getDirty())
          {      
            if (mBean instanceof PerfPageViewBean)
            {
              // we would like to take the default promotions from test metadata and
              // create service level "Test Based" metrics
    
              GenSvcCreationWizardHandler.populateDefaultPromotions(request, data);
            }
  
            mBean.sync(data);
          }
          
          // The mode is set on every metrics bean, whether or not it was re-synced.
          bean.setMode(mode);
        }
        else if (bean instanceof SystemAssocPageViewBean &&
                 "AVAILABILITY".equals(pageData.getTitleResId()))
        {
          GenServiceTargetConfigData data = w.getServiceData();
          String testOrSystem = request.getParameter("avail");
          if (testOrSystem != null)
          {
            if ("basedOnSystem".equals(testOrSystem))
              bean.setMode("viewMode"); 
            else
              bean.setMode("hiddenMode"); 
          }
          else
          {
            if (data.getIsTestAvailability())
              bean.setMode("hiddenMode"); 
            else
              bean.setMode("viewMode");
          }
        }        
        else if (bean != null)
        {
          bean.setMode(mode);
        }
        
        // This replaces any bean set inside instantiateTestPropsSegmentPath with the one held by
        // the wizard for this page and segment, which may be null.
        psc.setPageSegmentBean(bean);

        // offset starts after the default contexts, so page segments never overwrite them.
        pgSegCtxs[offset++] = psc;
      }
      
      return (pgSegCtxs);
    }
     
    // With no PageData for the index, the superclass contexts are returned unchanged.
    return (pgSegCtx);
  }

  /**
   * Picks the test-properties segment path and, when needed, a fresh bean for it. A
   * "testTypeChangedEvent" uses the requested type. Without a prop bean yet, the first metadata
   * type is used, switched to HTTP when HTTP is also offered. Otherwise the test's current type is
   * used and no bean is set. With no TestGenUIBean, a generic testProps context is returned.
   */
  private PageSegmentContext instantiateTestPropsSegmentPath(
    HttpServletRequest request, HttpServletResponse response, 
    WizardNavigationData w, String psType)
  {
    PageSegmentContext psc = null;
    TestGenUIBean testGenUIBean = w.getTestGenUIBean();
    if (testGenUIBean != null)
    {
      Test test = testGenUIBean.getTest();
      if (test == null)
      {
        // A TestGenUIBean without a Test cannot be rendered, so this fails at once instead of
        // building a segment for a null test.
        throw new NullPointerException("The test is null");
      }

      String event = request.getParameter("event");
      if("testTypeChangedEvent".equals(event))
      {          
        String testType = request.getParameter("testType");
        psc = new PageSegmentContext(request, response, this.getPageSegmentTypeFromTestType(testType), null);
        psc.setPageSegmentBean(this.getPageSegmentBeanFromTestType(w.getServiceData(), test, testType));
      }
      else 
      {
        String testType = test.getType();

        PageViewBean testPropUIBean = w.getTestPropUIBean();
        if(testPropUIBean == null)
        {            
          // When the metadata array is null or empty, testType stays at the test's own type and
          // the perf page is not marked dirty.
          TestMetadata[] testMetadatas = w.getTestMetadatas();
          if (testMetadatas != null && testMetadatas.length > 0)
          {
            // For metadata types [DHTML, HTTP], the first type is DHTML, but HTTP is present, so
            // HTTP is chosen; for [DHTML] alone, DHTML stays.
            testType = testMetadatas[0].getTestType();

            // prefer the HTTP test type over DHTML when HTTP is available
            if (hasHTTPTestType(testMetadatas) && "DHTML".equals(testType))
              testType = "HTTP";
        
            testGenUIBean.setTestType(request, testType);

            // A new test type changes which test-based metrics apply, so the performance page is
            // flagged for a re-sync on its next render.
            PerfPageViewBean pBean = w.getPerfPageViewBean();
            if (pBean != null)
              pBean.setDirty();
          }
        
          psc = new PageSegmentContext(request, response, this.getPageSegmentTypeFromTestType(testType), null);
          psc.setPageSegmentBean(this.getPageSegmentBeanFromTestType(w.getServiceData(), test, testType));
        }
        else
        {
          psc = new PageSegmentContext(request, response, this.getPageSegmentTypeFromTestType(testType), null);
        }
      }
      
      TestMetricsUIBean testMetricsUIBean = w.getTestMetricsUIBean();
      if (testMetricsUIBean != null)
      {
        // Keeps the metrics bean on the test's type as read after setTestType.
        testMetricsUIBean.setTestType(test.getType());
      }
    }

    if(psc == null)
    {
      psType = "gensvc/admin/segments/testProps";
      psc = new PageSegmentContext(request, response, psType, null);
    }
    
    return psc;        
  }
  
  /**
   * Linear scan for an exact "HTTP" type; an empty array gives false.
   */
  private boolean hasHTTPTestType(TestMetadata[] metadatas)
  {
    for (int i = 0; i < metadatas.length; i++)
    {
      if ("HTTP".equals(metadatas[i].getTestType()))
        return true;
    }
    
    return false;
  }
  
  /**
   * Maps a test type to its property bean: HTTP and DHTML share one bean class, and a null or
   * unknown type gets the generic TestPropUIBean. It pairs case by case with
   * getPageSegmentTypeFromTestType, so a type added to one mapping needs the matching entry in the
   * other.
   */
  private AbstractPropUIBean getPageSegmentBeanFromTestType(GenServiceTargetConfigData service, Test test, String testType)
  {
    AbstractPropUIBean bean = null;
    if ("HTTP".equals(testType) || "DHTML".equals(testType))
      bean = (AbstractPropUIBean)new HTTPTestPropUIBean(service, test);
    else if("SOAP".equals(testType))
      bean = (AbstractPropUIBean)new SOAPTestPropUIBean(service, test);
    else if("FORMS".equals(testType))
      bean = (AbstractPropUIBean)new FormsTestPropUIBean(service,test);
    else if("SIEBEL".equals(testType))
      bean = (AbstractPropUIBean)new SiebelTestPropUIBean(service,test);
    else
      bean = (AbstractPropUIBean)new TestPropUIBean(service, test);

    // Every bean created here is put into wizard navigation mode, whatever its class.
    bean.setNavMode("gensvcWizardMode");
    
    return bean;    
  }


  /**
   * Same type cases as the bean mapping above, returning the segment path; null or unknown types
   * use the generic testProps segment.
   */
  private String getPageSegmentTypeFromTestType(String testType)
  {
    String psType = null;
    
    if ("HTTP".equals(testType) || "DHTML".equals(testType))
      psType = "gensvc/admin/segments/httpTestProps";
    else if("SOAP".equals(testType))
      psType = "gensvc/admin/segments/soapTestProps";
    else if("FORMS".equals(testType))
      psType = "gensvc/admin/segments/formsTestProps";
    else if("SIEBEL".equals(testType))
      psType = "gensvc/admin/segments/siebelTestProps";
    else
      psType = "gensvc/admin/segments/testProps";
    
    return psType;    
  }
    
  /**
   * Runs superclass validation only for navigation that needs it: "review", a forward "goto", or a
   * backward "goto" away from a test page whose service already has tests. Every other case
   * returns null without it.
   */
  protected PageForward validate(PageInfo pageInfo)
    throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String value = request.getParameter("value");
    String event = request.getParameter("event");
    String source = request.getParameter("source");
    
    WizardNavigationData w = getWizardNavigationData(request);
    String path = pageInfo.getPath();
    int currentIndex = getCurrentPageIndex(path, request);
    // Past the first page the wizard needs its service data; if it is missing, the session cache
    // is treated as expired. Cancel is exempt so the user can still leave.
    if(currentIndex > 0)
    {
      if(w.getServiceData() == null && !"cancel".equals(event))
      {
        return(GenSvcUtil.getCacheExpiredPage(request, "targets"));
      }
    }

    if ("review".equals(event))  // go to review page
    {
      return super.validate(pageInfo);
    }

    if ("goto".equals(event) &&
        "wizard".equals(source))
    {
      if(value != null && !"".equals(value))
      {
        // Example: on the third page (currentIndex 2), clicking step 5 gives newIndex 4, which is
        // forward, so the current page is validated; clicking step 3 again falls through to null.
        int newIndex = Integer.parseInt(value) - 1;
        if (newIndex > currentIndex) // want to forward step by step
        {
          return super.validate(pageInfo);
        }
        else 
        if (newIndex < currentIndex)
        {
          PageData currentPage = w.getPageData(currentIndex);
          GenServiceTargetConfigData service = w.getServiceData();
          if(currentPage != null && "SERVICE_TEST".equals(currentPage.getTitleResId()) &&
           service != null)
          {
            // The test page is validated when going back only after at least one test exists; with
            // an empty list nothing is checked.
            ArrayList tests = service.getTests(); 
            if(tests.size() > 0)
              return super.validate(pageInfo);
          }

        }
      }
    }             
 
    return (null);
  }

  protected PageForward handleEvent(PageInfo pageInfo)
    throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    WizardNavigationData wizard = getWizardNavigationData(request);
    
    String value = request.getParameter("value");
    String event = request.getParameter("event");
    String source = request.getParameter("source");
    
    // The attribute is set only by gotoPage, so its presence means this request was already
    // forwarded by an earlier navigation. Returning null keeps the same event from being handled
    // twice.
    if(request.getAttribute("currentPageIndex") != null)
      return null;

    String currIndex = request.getParameter("currentPageIndex");

    if("cancel".equals(event))
    {
      String adfUrl = (String)CacheHelper.getCachedObject(request.getSession().getServletContext(), request, "ADF_URL");
      
      // clean up wizard cache
      clearWizardNavigationData(request);  
      
      // Cancel started from an ADF page returns to the application context root; otherwise it
      // returns to the wizard's stored return URL.
      if(adfUrl != null && !"".equals(adfUrl))
        return(new PageForward((EMServletUtil.getContextPath(request.getSession().getServletContext())), true));
      else
        return GenSvcUtil.getReturnPage(request, wizard.getReturnURL()); 

    }
    else if("goto".equals(event) && 
           "wizard".equals(source))
    {
      if(value != null && 0 != value.length())
      {
        // If errors were detected.
        if(GenSvcUtil.hasError(request))
          return null;      	

        // This is a direct request from the wizard menu.
        int oldIndex =  Integer.parseInt(currIndex) - 1;
        int newIndex = Integer.parseInt(value) - 1;
        if(oldIndex < newIndex)
        {
          // A forward jump moves only to the next page after the current one, whatever step was
          // clicked. For example, clicking step 5 from step 2 lands on getNextPage(1). Backward
          // jumps go straight to the chosen page, and an equal index falls through to the
          // superclass.
          newIndex = wizard.getNextPage(oldIndex);    
          return (gotoPage(request, wizard, oldIndex, newIndex));
        }
        else if(oldIndex > newIndex)
        {
          return (gotoPage(request, wizard, oldIndex, newIndex));
        }
      }
    }    
    else if("review".equals(event))
    {
      // If errors were detected.
      if(GenSvcUtil.hasError(request))
        return null;      	
    
      int oldIndex =  Integer.parseInt(currIndex) - 1;
      // Review always jumps to the last page, which gotoPage treats as the review page.
      int newIndex = wizard.getLength() - 1;
      return (gotoPage(request, wizard, oldIndex, newIndex));
    }
    else if("finish".equals(event))
    {
      String adfUrl = (String)CacheHelper.getCachedObject(request.getSession().getServletContext(), request, "ADF_URL");
      
      // If errors were detected.
      if(GenSvcUtil.hasError(request))
        return null;       
      
      // Marked stale before storing, so target data read later in this session is reloaded.
      TargetData.setTargetDataStale(request);
      
      storeData(request, wizard);
      
      // storeData reports failures only through the request error list, so this check is what
      // stops the success flow and leaves the wizard data intact.
      if(GenSvcUtil.hasError(request))
        return null;   
      
      // storeData has already cleared the wizard after a successful create. The local wizard
      // reference still holds the service data, which is why target name and type are read from it
      // afterwards.
      clearWizardNavigationData(request); 
      
      String targetName = wizard.getServiceData().getTargetName();
      String targetType = wizard.getServiceData().getTargetType();
      // Create the default SLA for the target
      new SlaFactory();
      
      int errorCode = 0;
      OracleConnection conn = null;
      boolean createSlaSuccess = false;
      
      // The SLA is created in its own transaction after the service is committed. A failure is
      // logged and rolled back, but the service remains created and the success message is still
      // shown.
      try
      {
        conn = GenSvcUtil.getConnection(request);
        errorCode = SlaFactory.createDefaultSlaForTarget(targetName, targetType, conn);
        createSlaSuccess = true;
      }
      catch (SQLException  ex)
      {
        m_log.error(ex.getMessage(), ex);
        errorCode = 1;
      }
      catch(GenSvcException ex)
      {
        m_log.error(ex.getMessage(), ex);
        errorCode = 1;
      }
      finally
      {
        if (createSlaSuccess)      
          GenSvcDBUtil.commit(conn);      
        else
          JDBCUtil.forceTransactionRollback(conn);
        
        JDBCUtil.close(conn);
      }
 


      String[] args = new String[2];
      args[0] = wizard.getServiceData().getTargetName();
      args[1] = TargetMetricUtil.getLocalizedTargetTypeLabel(request, wizard.getServiceData().getTargetType());

      String successMessage = GensvcStr.getMessage(request, "SVC_WIZARD_CREATION_SUCCESS_MESSAGE", args);

      HttpSession session = request.getSession();
      // The outcome is stored in the session rather than on the request, so it survives the
      // forward or redirect to the return page.
      session.setAttribute("updateResult", 
                           "updateSucceeded");
            
      session.setAttribute("updateSucceededMessage", successMessage);

      if(adfUrl != null && !"".equals(adfUrl))
      {
        Map props = new HashMap(2);
        props.put("target", targetName);
        props.put("type", targetType);
               
               
        // Wizards launched from an ADF page finish on the service home dashboard for the new
        // target.
        return(GenSvcUtil.getNonConsolePageForward(request, "/em/faces/service/homepagedashboard", props, null, true));
      }
      else
      {
        return GenSvcUtil.getReturnPage(request, wizard.getReturnURL());
      }
    }
    
    // Events not handled above, along with goto events that did not change the page, go to the
    // superclass.
    PageForward page = super.handleEvent(pageInfo);

    String backendChangedEvent = 
      (String)request.getAttribute("updateBackEnd");  
    // When the request carries "updateBackEnd", the performance and usage beans are marked dirty,
    // so instantiatePageSegmentContexts re-syncs them on the next render.
    if (backendChangedEvent != null)
    {
      PerfPageViewBean pBean = wizard.getPerfPageViewBean();
      UsagePageViewBean uBean = wizard.getUsagePageViewBean();
      if (pBean != null)
        pBean.setDirty();
      if (uBean != null)
        uBean.setDirty();
    }
    
    return page;
  }

  /**
   * Checks and applies the page being left, keyed on its title resource ID, then forwards to
   * newIndex. It returns null whenever an error is recorded, which keeps the user on the current
   * page. The forward carries the target, type and context type, and the 1-based new index is
   * stored as a request attribute.
   */
  static private PageForward gotoPage(HttpServletRequest request, 
                                      WizardNavigationData wizard,
                                      int oldIndex, int newIndex)
  {
    // Capture the changes made to the current data list.
    PageData oldPage = wizard.getPageData(oldIndex);
    if(oldPage != null)
    {
      String title = oldPage.getTitleResId();
      oldPage.getPageId();
      
      if ("GENERAL".equals(title))
       {
        GeneralPageViewBean gBean = wizard.getGeneralPageViewBean();
        if (gBean != null)
        {
          oracle.sysman.eml.gensvc.admin.data.TargetData t = gBean.getTargetData();
             // "useSystemTimeZone" is replaced with the selected system's actual time zone, so a
             // system must already be chosen; otherwise navigation stops with an error.
             if ("useSystemTimeZone".equals(t.getTimeZone()))
           {
            SystemAssocPageViewBean sBean = wizard.getSystemAssocPageViewBean();
               if (sBean != null)
               {
                SystemServiceAssoc system = sBean.getSystem();
                if (system == null || system.getTargetName().length() == 0)
                {
                  GenSvcUtil.showError(request, GensvcStr.getMessage(request, "SYSTEM_UNDEFINED_FOR_TIMEZONE_SELECTION_ERR"));
                  return null;
                }
                else
                {
                  t.setTimeZone(system.getTimeZone());
                }
            }
          }

          // without any available test, the availability has to be based on a system
          TestMetadata[] testMetadatas = wizard.getTestMetadatas();
          // With no test types available, availability can only be based on a system, so leaving
          // the general page requires a system with a non-empty name.
          if (testMetadatas == null || testMetadatas.length == 0)
          {
            SystemAssocPageViewBean sBean = wizard.getSystemAssocPageViewBean();
            if (sBean != null)
            {
              SystemServiceAssoc system = sBean.getSystem();
              if ((system == null) || 
                  (system.getTargetName() == null) ||
                  system.getTargetName().length() == 0)
              {
                GenSvcUtil.showError(request, GensvcStr.getMessage(request, "SYSTEM_REQUIRED_FOR_AVAILABILITY"));
                
                return null;              
              }
            }
          }
        }
        
        // check old page nav button state 
        GenSvcUtil.updateWizardNavigationData(request, wizard);
      }
      else if ("SERVICE_TEST".equals(title))
      {
        TestGenUIBean testGenBean = wizard.getTestGenUIBean();
        if(testGenBean != null)
        {
          // Only forward moves commit the edited test: the service's test list is replaced by the
          // single current test.
          if (oldIndex < newIndex)
          {        
            GenServiceTargetConfigData service = wizard.getServiceData();
            Test test = testGenBean.getTest();
            ArrayList tests = service.getTests();
          
            if(tests != null && test != null)
            {
              tests.clear();
              tests.add(test);
            }

            // when the test type was changed, all test based metrics are removed
            String oldTestType = testGenBean.getOldTestType();
            String newTestType = testGenBean.getNewTestType();
            // A changed test type invalidates test-based metrics. They are removed from the
            // service, the perf page is marked dirty, and "updateBackEnd" is flagged on the
            // request.
            if(newTestType != null && !newTestType.equals(oldTestType))
            {
              request.setAttribute("updateBackEnd", 
                                   "REMOVED_TEST_BASED_METRICS");
              service.removeTestBasedMetrics();                         
                
              PerfPageViewBean pBean = wizard.getPerfPageViewBean();
              if (pBean != null)
                pBean.setDirty(); // refresh data
            }            
          }
        }     
      }
      else if("BEACONS".equals(title))
      {
        // Remove all previous "Test Based" metrics.
        GenServiceTargetConfigData service = wizard.getServiceData();
        if(service != null)
        {
          ArrayList beacons = service.getBeacons();
          // Without beacons, test-based metrics are removed on leaving this page in either
          // direction, and the perf page is marked dirty.
          if(beacons == null || beacons.size() == 0)
          {
            request.setAttribute("updateBackEnd", 
                                 "REMOVED_TEST_BASED_METRICS");
                                 
            service.removeTestBasedMetrics();                         
                
            PerfPageViewBean pBean = wizard.getPerfPageViewBean();
            if (pBean != null)
              pBean.setDirty(); // refresh data
          }
        }
      }
    } // end if
    
    PageData newPageData = wizard.getPageData(newIndex);
    if ( newPageData != null )
    {
       String pageId = newPageData.getPageId();
       // The systems table is re-sorted when entering the general page, the availability selection
       // page or the review page.
       if ("GENERAL_PAGE".equals(pageId) || 
           "AVAIL_SELECT_PAGE".equals(pageId) || 
           newIndex == wizard.getLength() - 1)
       {
          SystemAssocPageViewBean sBean = wizard.getSystemAssocPageViewBean();
          if (sBean != null)
          {
              GenDataObjectList tableData = sBean.getTableData();
              if ( tableData != null )
              {
                 // sort the systems table
                 tableData.sort(2, false);
              }
          }
       }
    }
      
    
    // If errors were detected.
    if(GenSvcUtil.hasError(request))
      return null;      	

    // Entering the last page builds the review beans from the current service data before the
    // forward.
    if(newIndex == wizard.getLength() - 1)
      wizard.prepareReviewPageSegmentBeans();    
    
    PageForward newPage = new PageForward(wizard.getPagePath(newIndex));

    GenServiceTargetConfigData serviceData = wizard.getServiceData();
    if (serviceData != null)
    {
      newPage.setForwardProperty("target", serviceData.getTargetName());
      newPage.setForwardProperty("type", serviceData.getTargetType());
    }
    newPage.setForwardProperty("ctxType", GenSvcUtil.getCtxType(request));    	

    // Stored 1-based, so newIndex 3 becomes "4", and getCurrentPageIndex turns it back into 3 for
    // the forwarded request.
    request.setAttribute("currentPageIndex", new Integer(newIndex+1).toString());
    GenSvcUtil.setForwardedPage(request);
              
    return (newPage);
  } // end gotoPage
  
  protected PageForward prepareData(PageInfo pageInfo)
    throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String path = pageInfo.getPath();

    WizardNavigationData wizardNavigationData = getWizardNavigationData(request);      
     
    // cache the adfUrl when it is passed in the request
    if(wizardNavigationData != null) 
    {
      // The ADF launch URL arrives only as a parameter. Caching it lets the cancel and finish
      // handlers on later requests know where the wizard was started from.
      String adfUrl = request.getParameter("adfUrl");
      
      if(adfUrl != null && !"".equals(adfUrl))
        CacheHelper.setCachedObject(request.getSession().getServletContext(), request, "ADF_URL",adfUrl);     
    }  
      
    int index = getCurrentPageIndex(path, request);    

    request.setAttribute("pageHeader", this.getPageHeader(pageInfo));
    
    // Both the request and the session get the 1-based position; the navigation nodes use the
    // 0-based index.
    request.setAttribute("wizardState", new Integer(index + 1));
    request.setAttribute("wizardLength", new Integer(wizardNavigationData.getLength()));
    request.setAttribute("wizardMode", "true"); 
    
    GenSvcUtil.setPropertyFromSession(request, "pageMode", "createMode");
    
    GenSvcUtil.prepareReturnURL(pageInfo);

    ArrayList wizardNodes = new ArrayList();
    PageData pageData = wizardNavigationData.getPageData(index);

    // The last page is the review page, which gets a larger response buffer and the section
    // headers for its segments.
    if(index == wizardNavigationData.getLength() - 1)
    {
      HttpServletResponse response = pageInfo.getServletResponse();
      // Buffer size can only be changed before any content is written, so this has to happen
      // during data preparation, before rendering.
      response.setBufferSize(16372);
      
      String[] reviewHeaders = wizardNavigationData.getReviewHeaders(request);
      
      request.setAttribute("reviewHeaders", reviewHeaders);    
    }
    
    // Prepare the wizard nodes
    for(int i = 0; i < wizardNavigationData.getLength(); i++) 
    {
      pageData = wizardNavigationData.getPageData(i);
      DictionaryData node = new DictionaryData();
      ResourceBundle pageRb = NLSUtil.getBundle(pageData.getResourceBundle(), request);
      node.put("name", pageRb.getString(pageData.getTitleResId()));
      // Only the current step is enabled. For a four-page wizard on index 1, the nodes are
      // disabled, enabled, disabled, disabled.
      node.put("disabled", (i == index)?Boolean.FALSE:Boolean.TRUE);
      wizardNodes.add(node);
    }
    
    request.setAttribute("wizardNodes", wizardNodes);
    
    GenSvcUtil.setPropertyFromSession(request, "wizardNodes", wizardNodes);
    GenSvcUtil.setPropertyFromSession(request, "wizardState", new Integer(index + 1));
    
    String pagePath = wizardNavigationData.getPagePath(index);
    pageInfo.setFileName(pagePath);
    
    pageData = wizardNavigationData.getPageData(index);
    if (pageData != null)
    {
      String pageId = pageData.getPageId();
        // The test page's help depends on the selected test type; every other page uses the help
        // topic for its path.
        if ("TEST_PAGE".equals(pageId))
        {
          TestGenUIBean testGenUIBean = wizardNavigationData.getTestGenUIBean();
          if(testGenUIBean != null)
          {
            String testType = testGenUIBean.getTest().getType();
            GenSvcHelp.setTestHelpTopic(request, pagePath, testType);
          }
        }
      else
      {
        GenSvcHelp.setHelpTopic(request, pagePath);
      }
    }

    return super.prepareData(pageInfo);
  }
  
  /**
   * Adds a performance metric for each default promotion in each test's metadata when the service
   * has at least one beacon and one test. Each metric carries thresholds, an operator, every
   * beacon as a dependency and a localized key label. SQL and metadata errors are recorded on the
   * request, and metrics added before the failure stay in the list.
   */
  private static boolean populateDefaultPromotions(HttpServletRequest request, GenServiceTargetConfigData serviceData)
  {
    boolean added = false;
    boolean doCreateDefaultPromotions = true;
    
    try
    {
      ArrayList svcLevelMetrics = serviceData.getServiceLevelMetrics(); 
   
      // Default promotions are not created again when a test based
      // service level metric is already marked as a default promotion.
      if (svcLevelMetrics != null)
      {
         for (int i = 0; i < svcLevelMetrics.size(); i++)
         {
            Metric metric = (Metric)svcLevelMetrics.get(i);
            if (metric != null)
            {
               // A metric of type 2 that is flagged as a default promotion shows this has already
               // run for the service, so nothing is added a second time.
               if ( metric.getMetricType() == 2 &&
                    metric.getIsDefaultPromotion() == true )
               {
                   doCreateDefaultPromotions = false;
                   break;
               }
            }
         }
      }
      
      if (doCreateDefaultPromotions && svcLevelMetrics != null)
      {
        ArrayList assocBeacons = serviceData.getBeacons();
        ArrayList tests = serviceData.getTests();
        String tgtType = serviceData.getTargetType();
        Version tgtVer = serviceData.getTypeMetaVer();
        ServletContext context = request.getSession().getServletContext();
        
        if(assocBeacons.size() > 0 && tests.size() > 0)
        {
          // Process the tests.
          for(int i=0; i< tests.size(); i++)
          {
            Test test = (Test)tests.get(i);            
            // Default promotions come from the metric metadata for the test type, the service's
            // target type and its type metadata version.
            TestTargetMetrics metricMetadatas = TestMetadataUtil.readMetricColumns(test.getType(), tgtType, tgtVer, context, request);
            DefaultPromotion[] dps = metricMetadatas.getDefaultPromotions();
            if(dps != null)
            {
              // Process the default promotions.
              for(int j = 0; j < dps.length; j++)
              {
                // Create a new metric for each default promotion.
                DefaultPromotion dp = dps[j];
                if(dp != null)
                {
                  String srcMetric = dp.getSrcMetric();
                  String srcMetricColumn = dp.getSrcMetricColumn();
                  double crit = dp.getCritical();
                  double warn = dp.getWarning();
                  String optr = dp.getOperator();
                  TestMetricSource tms = new TestMetricSource(test);
                  tms.setMetricName(srcMetric);
                  tms.setMetricColumn(srcMetricColumn);
                  tms.setMetricColumnLabel(dp.getShortNameResolved());
                  tms.setMetricColumnNLSId(dp.getShortNameIdResolved());
                  Metric metric = new Metric(serviceData,"Performance",tms);
                  // Thresholds are stored as Java double strings, so a critical value of 5000
                  // becomes "5000.0".
                  metric.setCriticalThreshold(""+crit);
                  metric.setWarningThreshold(""+warn);
                  metric.setIsDefaultPromotion();
                  
                  // The operator type is the index of the matching entry in Condition.OPERATORS,
                  // checked for indices 0 to 4. An operator that matches none leaves the Metric's
                  // own default.
                  if(Condition.OPERATORS[1].equals(optr))
                    metric.setOperatorType(1);
                  else if(Condition.OPERATORS[4].equals(optr))
                    metric.setOperatorType(4);
                  else if(Condition.OPERATORS[0].equals(optr))
                    metric.setOperatorType(0);
                  else if(Condition.OPERATORS[3].equals(optr))
                    metric.setOperatorType(3);
                  else if(Condition.OPERATORS[2].equals(optr))
                    metric.setOperatorType(2);

                  // Add all associated beacons as dependencies of the metric source.
                  for(int k = 0; k < assocBeacons.size(); k++)
                  {
                    Beacon beacon = (Beacon)assocBeacons.get(k);
                    if(beacon != null)
                    {
                      // Each associated beacon becomes a dependency of the metric source, so the
                      // promoted metric covers data from all of them.
                      tms.addDep(beacon);
                    }
                  }                
                  
                  String keyLabel = TargetMetricUtil.getLocalizedLabel(request, 
                                                                       serviceData.getTargetType(),
                                                                       tms.getMetricColumnLabel(), 
                                                                       tms.getMetricColumnNLSId());
      
                  metric.setKeyValue(keyLabel);                  
                  
                  // Add the default promoted metrics to the service level metrics.
                  svcLevelMetrics.add(metric);
                }  
              } // end for
            } // end if
          } // end for
        } // end if
      } // end if
    } // end try
    catch(SQLException ex)
    {
      GenSvcUtil.handleException(request, ex);  
    }
    catch(TestMetadataException ex)
    {
      GenSvcUtil.handleException(request, ex);
    }
    
    return (added);
  } // end populateDefaultPromotions

  /**
   * Shared logger for the store and SLA failures and for debug output on unparsable page indexes.
   */
  private static final Log4jLogger m_log = Log4jLogger.getInstance("oms.core.gensvc.admin");    
} // end GenSvcCreationWizardHandler
