/*
 * Backs the root cause analysis configuration page for one service target. An RCAConfigBean,
 * cached under a key built from the request's target name and type, carries edits across requests.
 * validate reuses it and copies posted values into it when the request continues this page or
 * answers its confirmation; otherwise it discards any earlier bean and creates a new one flagged
 * through POPULATE_SERVICE_DATA. prepareData loads service details from the database only for such
 * a new bean and publishes its properties to the view. handleEvent routes table, cancel and ok
 * events; ok writes the configuration in one transaction, then clears the cached bean before
 * returning.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.cfm.ConfirmationPageData;
import oracle.sysman.emSDK.page.cfm.ConfirmationPageUtils;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.ui.RCAConfigBean;
import oracle.sysman.eml.gensvc.admin.util.GenSvcDBUtil;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.servlet.ServletUtil;

public class RCAConfigHandler extends PageHandler 
{
  /**
   * validate sets this request attribute when it creates a new bean; prepareData loads the service
   * details only when it reads "true" here.
   */
  private static final String POPULATE_SERVICE_DATA = "populateServiceData";
  /**
   * Request attribute holding the bean cached before validate replaced it, so prepareData can
   * carry its perform-RCA setting over.
   */
  private static final String OLD_RCA_CONFIG_BEAN = "oldRCAConfigBean";
  
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    return GenSvcUtil.getLocalizedString( request,
                                          "RCA_CONFIG_PAGE_HEADER",
                                          GensvcResourceBundle.class.getName(),
                                          "Root Cause Analysis Configuration" );
  }

  protected PageForward validate(PageInfo pageInfo) 
    throws IOException, ServletException 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String targetName = GenSvcUtil.getTargetName( request );
    String targetType = GenSvcUtil.getTargetType( request );

    // A missing name or type is only recorded as an error; validation continues, and no new bean
    // is created below without both.
    if ( targetName == null ) 
    {
      GenSvcUtil.handleException( request, new GenSvcException( 2 ) );
    } 
    else if ( targetType == null ) 
    {
      GenSvcUtil.handleException( request, new GenSvcException( 3 ) );
    }

    String currentPage = request.getParameter("currentPage");
    RCAConfigBean uiBean = null;
    String event = request.getParameter("event");
    // The request counts as a continuation when it was posted from this page or is a confirmation
    // answer; only then are posted values applied to the cached bean.
    if ( "gensvc/admin/gensvcRCAConfig".equals( currentPage ) || "confirmationYes".equals( event ) || "confirmationNo".equals( event ) ) 
    {
        uiBean = getRCAConfigBean( request );
        if ( uiBean != null ) 
        {
          String performRCA = request.getParameter("performRCAOption");
          // Any value other than enable, including a missing parameter, turns perform RCA off.
          if (performRCA != null && performRCA.equals("enable"))
          {
            uiBean.setPerformRCA(true);
          }
          else
          {
            uiBean.setPerformRCA(false);
          }
        }
        if ( uiBean != null )
        {
          try
          {
            // Errors from the change test parameters are recorded rather than thrown, so handleOK
            // later sees them through hasError and does not save.
            uiBean.setCfgChgTestParams(request);
          }
          catch(GenSvcException e)
          {
            GenSvcUtil.handleException(request, e);
          }
        }
    }
    else
    {
      // Coming from another page: keep the previous bean for prepareData
      // and drop it from the cache
      RCAConfigBean oldBean = getRCAConfigBean( request );
      // The old bean has to be parked in the request before the cache entry is cleared, because
      // the replacement created below takes the same key.
      if ( oldBean != null )
      {
        request.setAttribute( OLD_RCA_CONFIG_BEAN, oldBean );
        clearRCAConfigBean( request );
      }
    }

    // Reached with a null bean both on entry from another page and when nothing was cached for a
    // continuation, so either case starts from a new bean around fresh GenServiceTargetConfigData.
    if ( uiBean == null 
        && targetName != null 
        && targetType != null ) 
    {
      GenServiceTargetConfigData serviceData = new GenServiceTargetConfigData( targetName, targetType );
      uiBean = new RCAConfigBean( serviceData );
      request.setAttribute( POPULATE_SERVICE_DATA, "true" );
      setRCAConfigBean( request, uiBean );
    }

    // Returns null instead of delegating to the base class validate.
    return null;
  }

  protected PageForward handleEvent(PageInfo pageInfo) 
    throws IOException,ServletException 
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String event = request.getParameter("event");

    PageForward newPage = null;
    
    GenSvcHelp.setHelpTopic(request, pageInfo.getPath());   
    
    RCAConfigBean bean = getRCAConfigBean( request );
            
    if(event != null)
    {
      // The table check runs before the event name is examined, so a table event is handled even
      // if its event value is cancel or ok.
      if ( GenSvcUtil.isTableEvent(request, "RCAConfigBean.keyComps") )
      {
        System.out.println("RCA Debug:handleEvent:TableEvent");
        // If it is a table event, we delegate that to GenSvcUtil and return
        // null to let the base PageHandler take care of the rest.
        GenSvcUtil.handleTableEvent( request, "RCAConfigBean.keyComps",
                                     bean.getTableData() );
      }
      else if( event.equals( "cancel" ) ) 
      {
        System.out.println("RCA Debug:handleEvent:CANCEL_EVENT");
        newPage = handleCancel(pageInfo);
      }
      else if ( event.equals( "ok" ) )
      {
        System.out.println("RCA Debug:handleEvent:OK_EVENT");
        newPage = handleOK(pageInfo);          
      }    
    }

    // cancel and a successful ok return the forward from getReturnPage; a failed ok returns null
    // and falls through to the base handler, leaving the cached bean and its edits in place.
    if ( newPage != null ) {
      return newPage;
    }

    return super.handleEvent(pageInfo);
  }

  private PageForward handleConfirmationEvent( PageInfo pageInfo, 
                                               boolean confirmed ) 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    PageForward newPage = null;
    
    ConfirmationPageData cpData 
                = ConfirmationPageUtils.getConfirmationPageData( request );
    if(cpData != null && confirmed == true) 
    {
      Object message = cpData.getObject();
      if( message instanceof Map )
      {
        Map map = (Map)message;
        String event = (String)map.get( "event" );
   
        if( event != null && event.equals( "ok" ) ) 
        {
          newPage = handleConfirmedOKEvent( pageInfo );
        }   
      }
    }
    return newPage;
  }  
  
  private PageForward handleCancel( PageInfo pageInfo ) 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    clearRCAConfigBean( request );

    return getReturnPage( pageInfo );
  }

  private PageForward handleOK( PageInfo pageInfo ) 
  {
    System.out.println("RCA Debug:handleOK()");
    HttpServletRequest request = pageInfo.getServletRequest();
    Enumeration e = request.getParameterNames(); 
    while(e.hasMoreElements()) {
      String param=(String)e.nextElement();
      String[] values=request.getParameterValues(param);
      for(int i=0; i<values.length; i++)
      {
        System.out.println(param +" : "+ values[i]); 
      }
    }

    // This first check catches errors already recorded in the request, such as those from
    // validate, before anything is written.
    if ( GenSvcUtil.hasError( request ) ) {
      return null;
    }      

    saveRCAConfigToDatabase( request );

    // On a save error the bean stays cached, so the input is kept for the redisplayed page.
    if ( GenSvcUtil.hasError( request ) ) {
      return null;
    }

    clearRCAConfigBean( request );

    return getReturnPage( pageInfo );
  }

  private PageForward handleConfirmedOKEvent(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    if ( GenSvcUtil.hasError( request ) ) {
      return null;
    }

    saveRCAConfigToDatabase( request );

    if ( GenSvcUtil.hasError( request ) ) {
      return null;
    }

    clearRCAConfigBean( request );

    String redirectURL 
      = URLUtil.getURL(
                        ServletUtil.getServletContextPath(request,"metrics/target/confirm"),
                        pageInfo.getProperties(), 
                        null );
    return new PageForward(redirectURL, true);  
  }

  private void saveRCAConfigToDatabase( HttpServletRequest request ) 
  {
    OracleConnection conn = null;
    RCAConfigBean bean = getRCAConfigBean( request );

    // success is set only after setSvcDtlsForRCAConfig returns normally, so a missing bean or
    // service data, a GenSvcException or any unchecked exception all end in a rollback.
    boolean success = false;

    try 
    {
      conn = GenSvcUtil.getConnection( request );
      if ( bean != null ) 
      {
        GenServiceTargetConfigData serviceData 
          = bean.getServiceData();
  
        if( serviceData != null ) 
        {
          // set the service details for RCA configuration
          serviceData.setSvcDtlsForRCAConfig( conn );
          success = true;
        }
      }
    } 
    catch (GenSvcException ex) 
    {
      GenSvcUtil.handleException( request, ex );
      // The return still runs the finally block, which rolls back and closes the connection.
      return;
    }
    finally 
    {
      // Let's rollback if there was any exception
      if (success) {
        GenSvcDBUtil.commit(conn);
      }else{
        JDBCUtil.forceTransactionRollback(conn);
      }
      JDBCUtil.close( conn );
    }
  }

  private void getRCAConfigFromDatabase( HttpServletRequest request ) 
  {
    OracleConnection conn = null;
    RCAConfigBean bean = getRCAConfigBean( request );
    try 
    {
      conn = GenSvcUtil.getConnection( request );
      if ( bean != null ) 
      {
        GenServiceTargetConfigData serviceData 
          = bean.getServiceData();
  
        if( serviceData != null ) 
        {
          // get the service details for RCA configuration
          serviceData.getSvcDtlsForRCAConfig( conn );
        }
      }
    } 
    catch (GenSvcException ex) 
    {
      GenSvcUtil.handleException( request, ex );
      return;
    }
    finally 
    {
      JDBCUtil.close(conn);
    }
  }
  
  private String getRCAConfigBeanCacheKey( HttpServletRequest request ) 
  {
    // Returns null unless both target name and type are present; the get, set and clear helpers
    // then do nothing.
    String targetName = GenSvcUtil.getTargetName( request );
    String targetType = GenSvcUtil.getTargetType( request );

    if ( targetName != null 
        && targetType != null ) 
    {
      return CacheHelper.getCachedObjectKey( targetName, targetType, 
                                             RCAConfigBean.class );
    }

    return null;
  }

  private RCAConfigBean getRCAConfigBean( HttpServletRequest request ) 
  {
    String cacheKey = getRCAConfigBeanCacheKey( request );
    if (cacheKey != null) 
    {
      Object bean = CacheHelper.getCachedObject( request.getSession().getServletContext(), 
                                                 request, cacheKey );
      // The instanceof test also covers an empty cache entry, so callers get null rather than a
      // ClassCastException when the key holds no RCAConfigBean.
      if (bean instanceof RCAConfigBean ) 
      {
        return (RCAConfigBean)bean;
      }
    }

    return null;
  }

  private void setRCAConfigBean( HttpServletRequest request, 
                                 RCAConfigBean bean ) 
  {
    String cacheKey = getRCAConfigBeanCacheKey( request );
    if ( cacheKey != null
        && bean != null ) 
    {
      CacheHelper.setCachedObject( request.getSession().getServletContext(), 
                                   request, cacheKey, bean );
    }
  }
  
  private void clearRCAConfigBean( HttpServletRequest request ) 
  {
    String cacheKey = getRCAConfigBeanCacheKey(request);
    if ( cacheKey != null ) 
    {
      CacheHelper.cleanCache( request.getSession().getServletContext(), 
                              request, cacheKey );
    }
  }

 
  protected PageForward prepareData( PageInfo pageInfo ) 
    throws IOException,ServletException 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    
    // currentPage gets the same value that validate compares the currentPage parameter with to
    // recognise a continuation.
    request.setAttribute( "pageHeader", getPageHeader(pageInfo) );
    
    request.setAttribute( "currentPage", "gensvc/admin/gensvcRCAConfig" );
    
    GenSvcUtil.prepareReturnURL( pageInfo );

    OracleConnection conn = null;

    RCAConfigBean bean = getRCAConfigBean( request );

    try 
    {
      if ( bean != null )
      {
        // Only load the service data when the bean was newly created
        String populateData 
                     = (String )request.getAttribute( POPULATE_SERVICE_DATA );
                 
        // Database reads happen only on the request that created the bean, so edits held in a
        // reused bean are not overwritten by stored values; the connection is opened only here.
        if (populateData != null && "true".equals(populateData)) 
        {
          GenServiceTargetConfigData serviceData 
                             = bean.getServiceData();
          if (serviceData != null) 
          {
            conn = GenSvcUtil.getConnection( request ); 
            serviceData.getSvcDtlsForRCAConfig( conn );
            bean.setDoPopulateData(true);
          }
        }
        
        // Getting old RCA bean
        RCAConfigBean oldBean 
                    = (RCAConfigBean)request.getAttribute( OLD_RCA_CONFIG_BEAN );
        // Applied after the database load, so the perform-RCA value from the discarded bean
        // overrides the one just read for the new bean.
        if(oldBean != null )
        {
          GenServiceTargetConfigData serviceData 
               = oldBean.getServiceData();
          if( serviceData != null ) 
          {
            boolean isPerformRCA = serviceData.getPerformRCA();
            bean.setPerformRCA(isPerformRCA);
          }
        }
       
        // Runs for both new and reused beans; the properties map becomes the bean attribute read
        // by the page.
        bean.prepareData( request );
        request.setAttribute( "bean", bean.getProperties() );  
      }
    } 
    catch ( GenSvcException ex ) 
    {
      // A load error is recorded and the page is still prepared by the base class.
      GenSvcUtil.handleException( request, ex );
    }
    finally 
    {
      JDBCUtil.close( conn );
    } 
    return super.prepareData(pageInfo);
  }
  
  private PageForward getReturnPage( PageInfo pageInfo ) 
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String returnUrl = request.getParameter("returnUrl");
    // A blank or whitespace-only returnUrl falls back to the gensvc/view/gensvcHome page, built
    // with the default target properties.
    if ( returnUrl == null || returnUrl.trim().length() == 0 ) 
    {
      Map props = new HashMap();
      GenSvcUtil.prepareDefaultProperties(request, props);
      returnUrl = URLUtil.getURL( "gensvc/view/gensvcHome", props );
    }

    return GenSvcUtil.getReturnPage( request , returnUrl );
  }
}
