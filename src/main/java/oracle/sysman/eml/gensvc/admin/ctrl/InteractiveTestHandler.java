/*
 * Drives the page where a service test is run against selected beacons and its results are shown.
 * validate finds or creates an InteractiveTestViewBean, cached per target name and type, and
 * stores it in the request under UI_BEAN; handleEvent and prepareData then read it from there, so
 * validate must run first in each request. handleEvent maps the event parameter to a reload, table
 * paging, a new beacon and test selection, or leaving the page. prepareData then fetches results
 * through the bean on a fresh connection when a reload was requested, and caches the resulting
 * test data for a limited time.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.eml.gensvc.admin.data.InteractiveTestData;
import oracle.sysman.eml.gensvc.admin.data.ui.InteractiveTestViewBean;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;

public class InteractiveTestHandler extends PageHandler
{
  /**
   * Request attribute name under which validate hands the view bean to handleEvent and
   * prepareData.
   */
  private static final String UI_BEAN       = "_DATA_SOURCE";
  /**
   * Evaluates to 180000 and is passed as the timeout when prepareData caches the
   * InteractiveTestData.
   */
  private static final long   CACHE_TIMEOUT = 3 * 60 * 1000;

  /**
   * Return the page handler title.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // The bundle is chosen by the request's client locale, so the title follows the caller's
    // language.
    ResourceBundle rb = ResourceBundle.getBundle(GensvcResourceBundle.class.getName(), 
                                                 NLSUtil.getClientLocale(request));
    return rb.getString("VERIFY_SERVICE_TEST");
  }
  
  // validate entry coming to InteractiveTest Page.
  protected PageForward validate(PageInfo pageInfo) throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext        context = pageInfo.getServletContext();
  
    InteractiveTestViewBean ui_bean = null;
   /**
    * get the target name and target type
    */
    String targetName = (String)GenSvcUtil.getPropertyFromPageInfo( "target", pageInfo );
    String targetType = (String)GenSvcUtil.getPropertyFromPageInfo( "type", pageInfo );
 
    String key = null;   
    /**
     * get the InteractiveTestViewBean if one is cached.
     */
    if ( targetName != null && targetType != null ) 
    {
      // The key combines target name, type and the bean class, so each target gets its own cached
      // view bean.
      key = CacheHelper.getCachedObjectKey( targetName, targetType,
                                            InteractiveTestViewBean.class );
      ui_bean = (InteractiveTestViewBean)CacheHelper.getCachedObject( context, request, key );
                                                                      
    } 
    else 
    {
      // Missing target data is recorded as an error but processing goes on; key stays null, so the
      // bean created below is not cached.
      GenSvcUtil.handleException( request, new GenSvcException("Target Name and Target Type Required", 20233) );
    }   
    // A cached bean is reused only when the request carries REFRESH_UI; any other request, or a
    // cache miss, gets a new bean, flags a refresh and replaces the cached entry.
    if ( ui_bean == null || request.getParameter( "REFRESH_UI" ) == null ) 
    {
      ui_bean = new InteractiveTestViewBean(pageInfo);
      GenSvcUtil.setRefreshTrue(request);
      if ( key != null )
        CacheHelper.setCachedObject( context, request, key, ui_bean ); 
    } 
       
    // Set the Locale
    ui_bean.setLocale(NLSUtil.getClientLocale(request));
    // Setting entity for Customizer
    request.setAttribute(UI_BEAN, ui_bean);   
     return super.validate(pageInfo);
  }   
  
  /**
   * Servlet parameter maps hold String[] values, so the raw arrays are handed to the bean; if
   * either list is absent, nothing changes and the previous selection stays.
   */
  private void handlePerformTestEvent(HttpServletRequest request,InteractiveTestViewBean ui_bean) 
  {    
      // Getting query params.
      Map queryParams = request.getParameterMap();
      Object selectedBcns = queryParams.get(InteractiveTestViewBean.BCN_LIST);
      Object selectedTest = queryParams.get(InteractiveTestViewBean.TEST_LIST);
      if(selectedBcns != null && selectedTest != null)
      {
        ui_bean.setSelectedBeacons(selectedBcns);
        ui_bean.setSelectedTest(selectedTest);
      }
  }
  
  /**
   * Handles the refresh, sort/goto, performTest and continue events.
   * On continue the cached test data is removed and the return page is shown.
   */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException,IOException
  { 
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext context  = pageInfo.getServletContext();

    String event        = request.getParameter("event");
    
    // get UI_BEAN from request
    InteractiveTestViewBean ui_bean = (InteractiveTestViewBean) request.getAttribute(UI_BEAN);
    /**
     * get the target name and target type
     */
    String targetName = (String)GenSvcUtil.getPropertyFromPageInfo( "target", pageInfo );
    String targetType = (String)GenSvcUtil.getPropertyFromPageInfo( "type", pageInfo );
    
    // With no beacon input list posted, RefreshData becomes false; prepareData passes this value
    // to prepareResults as its data-refresh flag.
    if(GenSvcUtil.getPropertyFromPageInfo(InteractiveTestViewBean.BCN_INPUT_LIST, pageInfo)==null)
      request.setAttribute("RefreshData", Boolean.FALSE); //in prepareData, data not got again
    
    if(event != null)
    {
      // Only refresh and performTest request a reload; sort and goto redraw the existing results,
      // and continue leaves the page.
      if(event.equals("refresh"))
      {
        GenSvcUtil.setRefreshTrue(request);        
      }
      else  if(event.equals("sort") || event.equals("goto"))
      {
        GenSvcUtil.setRefreshFalse(request);
        // The results table exists only after results were prepared, so a sort or goto before that
        // is ignored.
        if(ui_bean.getResultsTable() != null)
          ui_bean.getResultsTable().handleEvent(request);
      }
      else if(event.equals("performTest"))
      {
        handlePerformTestEvent(request,ui_bean);
        GenSvcUtil.setRefreshTrue(request);
      }
      else if( event.equals( "continue" ) ) 
      {      
        GenSvcUtil.setRefreshFalse(request);
        /**
         * clean the cached test data before leaving the page
         */     
        String key = CacheHelper.getCachedObjectKey( targetName, targetType,InteractiveTestData.class );
        CacheHelper.cleanCache( context, request, key );
        return GenSvcUtil.getReturnPage( request );
      }
    }    
    return super.handleEvent(pageInfo);
  }

  protected final PageForward prepareData( PageInfo pageInfo )
                                          throws ServletException, IOException 
  {
      HttpServletRequest request = pageInfo.getServletRequest();
      ServletContext        context = pageInfo.getServletContext();
    /**
     * get the refresh flag.
     */
    Boolean refresh = (Boolean)request.getAttribute("Refresh");         
    // Both flags are request attributes set earlier in this request; Refresh gates the whole
    // reload below.
    Boolean refreshData = (Boolean)request.getAttribute("RefreshData");  
      
    String targetName = (String)GenSvcUtil.getPropertyFromPageInfo( "target", pageInfo );  
    String targetType = (String)GenSvcUtil.getPropertyFromPageInfo( "type", pageInfo ); 
    // retrieve the ui backing bean (created in validate)
    InteractiveTestViewBean ui_bean = (InteractiveTestViewBean)request.getAttribute( UI_BEAN );
   
    String wizardMode = request.getParameter("wizardMode");
    // Any wizardMode value other than the exact string true counts as absent, so the wizard
    // attributes are copied from the session only in wizard mode.
    if(!"true".equals(wizardMode))
      wizardMode = null;

    if((wizardMode == null)){
    } else{
      // set wizardMode
       
      request.setAttribute("wizardMode",wizardMode);
      // set wizardNodes 
      request.setAttribute("wizardNodes", 
                                GenSvcUtil.getPropertyFromSession( request,
                                                                   "wizardNodes") );
      // set wizardState
      request.setAttribute("wizardState", 
                                GenSvcUtil.getPropertyFromSession( request,
                                                                   "wizardState") );
    }    
    GenSvcUtil.prepareReturnURL(pageInfo);
    // Only Boolean.TRUE reloads; a null or false Refresh attribute leaves the bean's current
    // results in place.
    if ( refresh != null && refresh.booleanValue() == true ) {
    
      OracleConnection conn = null;
		
      try{ 
        /**
         * get the connection.
         */
        conn = HomeUtil.getConnection(pageInfo);
        boolean data_refresh = refreshData.booleanValue();
        
       /**
        * data is retrieved from cache
        */
       String key = CacheHelper.getCachedObjectKey(targetName,targetType,InteractiveTestData.class);
       // Only whether cached data exists is checked; the cached object is not given to the bean.
       // On a miss the bean's data bean is cleared so prepareResults builds a new one.
       InteractiveTestData dataFromCache = (InteractiveTestData)CacheHelper.getCachedObject(context,request,key);
       if(dataFromCache == null)
        ui_bean.setDataBean(null);
       //invoke the model
       ui_bean.prepareResults(pageInfo, conn,data_refresh);
                  
       // While that cache entry lives, later reloads skip both the clearing step above and this
       // re-caching.
       if(dataFromCache == null)
       {
         //cache the data with cache timeout period
         CacheHelper.setCachedObject( context, request, key, 
                                      ui_bean.getDataBean(), CACHE_TIMEOUT,
                                      1 );         
       }
      
      }catch(SQLException e)
      {
        // SQL and service errors are recorded on the request and the page still renders; the
        // finally block releases the connection in every case.
        GenSvcUtil.handleException( request, e );      
      }
      catch( GenSvcException e )
      {
        GenSvcUtil.handleException( request, e );
      }finally
      {
        JDBCUtil.close( conn );
      }
    } 
    
    GenSvcHelp.setHelpTopic(request, pageInfo.getPath());     
    
    return super.prepareData(pageInfo);
  }
}
