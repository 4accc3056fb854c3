/*
 * Drives a page that builds a SOAP request from a WSDL, with the request parameter "event"
 * choosing one handler. PARSE_WSDL reads the inter-page message from the calling page and builds a
 * proxy generator and a view bean from the WSDL. Both are put in a SoapTxnData, which is kept as a
 * request attribute and in a cache keyed by the "target" and "type" parameters. Later events read
 * that object back to rebuild the view after an operation, port or input-style change, or to
 * finish. SOAP_OK writes the chosen values into the transaction data and forwards to the return
 * URL with a SoapIPBean attached; SOAP_CANCEL forwards back without them. Before PARSE_WSDL has
 * cached data, the other events find nothing and return null.
 */
package oracle.sysman.eml.chronos.controller;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.message.MessageBoxBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.testMetadata.TestMetadataException;
import oracle.sysman.emSDK.testMetadata.TestMetadataUtil;
import oracle.sysman.emSDK.testMetadata.TestProperty;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationInfo;
import oracle.sysman.eml.app.Console;
import oracle.sysman.eml.chronos.data.BuildSoapViewBean;
import oracle.sysman.eml.chronos.data.SoapIPBean;
import oracle.sysman.eml.chronos.data.SoapProxyGenerator;
import oracle.sysman.eml.chronos.data.SoapTxnData;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcLinkFactory;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.ui.TestPageUIBean;
import oracle.sysman.eml.gensvc.test.soap.resources.SoapResourceBundle;
import oracle.sysman.eml.gensvc.test.util.MetadataUtil;
import oracle.sysman.eml.gensvc.util.TestUIIntgMessage;
import oracle.sysman.eml.ip.render.elem.ElemUtil;
import oracle.sysman.eml.ip.render.reg.IPTarget;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.chronos.ControllerUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds only static constants, so nothing carries over between requests except through the cached
 * SoapTxnData and the session attributes "payload" and "soapaction".
 */
public class SoapController extends PageHandler 
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(SoapController.class);	
	/**
	 * Request attribute that also holds the current SoapTxnData, so later lookups within the same
	 * request are served without going to the cache.
	 */
	private static final String SOAP_TXN_DATA = "soapTxnData_request";
	private static final String HELP_TOPIC_ID = "generic_service_gc_cs_test_soap_request";
    /**
     * Keys into the SoapTxnData test-data map; PARSE_WSDL stores the generator and the view bean
     * under these, and every later handler reads them back by the same keys.
     */
    private static final String SOAP_PROXY_GENERATOR = "soapProxyGenerator";
    private static final String BUILD_SOAP_VIEW_BEAN = "buildSoapViewBean";
    /**
     * Form field holding the XML payload the user typed; it is read only when switching to
     * form-style input, so the typed text is kept in the view bean.
     */
    private static final String PAYLOAD_TEXT_INPUT = "payloadTextInput";
    
	public SoapController() 
	{
		super();
	}

	/**
	 * Builds the failure return: a SoapIPBean flagged as an error, carrying the given WSDL URL and
	 * error code, is attached as an inter-page message to the return URL held by soapTxnData.
	 * soapTxnData must not be null because its return URL is read. Every caller here passes a null
	 * class loader and error code 0, so the loader reset below does not run on these paths.
	 */
	private PageForward returnToPageSegment(HttpServletRequest request, SoapTxnData soapTxnData, ClassLoader sysClassLoader, String wsdl, int errorCode)
	{
		// set the ipm bean and return to calling page
		SoapIPBean soapIPBean = new SoapIPBean();
		soapIPBean.setWsdlURL(wsdl);
		soapIPBean.setError(true);
		soapIPBean.setErrorCode(errorCode);
		PageForward newPage = GenSvcUtil.getPageForward(request, soapTxnData.getReturnURL(), null, null, true);

		MessageManager mm = MessageManager.getInstance(request);
		InterPageMessage ipm = new InterPageMessage();
		ipm.setBody(soapIPBean);
		String newUrl = newPage.getPath();
		// The bean travels inside the URL; the receiving page takes it with
		// MessageManager.consumeMessage, the way handlePARSE_WSDL does on entry.
		newUrl = mm.appendToURL(newUrl, ipm);
		newPage.setPath(newUrl);			
		if (sysClassLoader != null)
		{
		  Thread.currentThread().setContextClassLoader(sysClassLoader);
		  m_log.warn("SC.Thread class loader on return .... = "+ Thread.currentThread().getContextClassLoader().getClass().getName());
		}
		return newPage;
	}
	
	/**
	 * The help topic is set before dispatch, so it applies to every event. A missing or unknown
	 * event name matches no branch and returns null without reading or writing the cache.
	 */
	protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException 
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		Help.setHelpTopic(request, HELP_TOPIC_ID);
				
		// dispatch on the event parameter
		String event = request.getParameter("event");
		
		if ("PARSE_WSDL".equals(event))
		{
		  return(handlePARSE_WSDL(pageInfo));
		}
		if("SOAP_CANCEL".equals(event))
		{
		  return(handleSOAP_CANCEL(pageInfo)); 
		}
		if("SOAP_MSG_INPUT_STYLE_CHANGE".equals(event))
		{
		 return(handleSOAP_MSG_INPUT_STYLE_CHANGE(pageInfo));
		}
		if("SOAP_OP_CONTINUE".equals(event))
		{ 
		  return(handleSOAP_OP_CONTINUE(pageInfo));
		}
		if("PORT_TYPE_CHANGE".equals(event))
		{
		  return(handlePORT_TYPE_CHANGE(pageInfo));
		}
		if("SOAP_OK".equals(event))
		{
		  return(handleSOAP_OK(pageInfo));
		}
		return null;
	}

	// handles the PARSE_WSDL event
	private PageForward handlePARSE_WSDL(PageInfo pageInfo) throws ServletException, IOException
	{
		HttpServletRequest request = pageInfo.getServletRequest();
		//get the session
		request.getSession();
		//get resource bundle
		NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
		// setup the transaction data object
		SoapTxnData soapTxnData = new SoapTxnData();
		// The message is consumed here. With no message, or a body that is not a SoapIPBean,
		// nothing is cached and null is returned, so the later events find no SoapTxnData for this
		// target.
		InterPageMessage ipm = MessageManager.consumeMessage(request);
		if (ipm != null) 
		{
			Object object = ipm.getBody();
			SoapIPBean soapIPBean = null;
			if (object instanceof SoapIPBean)
			{
			  soapIPBean = (SoapIPBean) object;

			  String wsdl = soapIPBean.getWsdlURL();
			  // The values copied from the incoming bean are what later handlers rely on; the
			  // return URL in particular is read by every forward back to the calling page.
			  soapTxnData.setWsdl(wsdl);
				
			  soapTxnData.setWizardMode(soapIPBean.getWizardMode());
			  String returnURL = soapIPBean.getReturnUrl();
			  soapTxnData.setReturnURL(returnURL);
			  soapTxnData.setNavMode(soapIPBean.getPageMode());
			  soapTxnData.setTemplateMode(soapIPBean.isTemplateMode());
			  soapTxnData.setBreadCrumbs( soapIPBean.getBreadCrumbs() );
			  soapTxnData.setTxnData( soapIPBean.getTxnData() );

        // create the SOAP Proxy data bean
        SoapProxyGenerator soapProxy = null;
        BuildSoapViewBean soapViewBean = null;
        // Any Throwable while building the generator or preparing the view sends the user back
        // with the WSDL URL and code 0 before anything is cached, so the cache keeps whatever
        // entry it held before.
        try
        {
          soapProxy = new SoapProxyGenerator(wsdl);
          soapViewBean = new BuildSoapViewBean();
          soapViewBean.prepareData(soapProxy);
          // The generator's layout bean supplies the parameter form fields that the page renders.
          request.setAttribute("stackLayoutBean", soapProxy.stackLayoutBean);
        }
        catch(Throwable t)
        {
          t.printStackTrace();
          int i = 0;
          return(returnToPageSegment(request, soapTxnData, null, wsdl, i));
        }  
        // set the view bean in request attribute
        request.setAttribute("mySoapViewBean", soapViewBean);
        // forward to the jsp displaying SOAP details
        pageInfo.setFileName("gensvc/admin/buildSoap");    
        // Caching is done last and only on success, so a cached SoapTxnData from this path always
        // holds both the view bean and the generator.
        soapTxnData.setSoapTestData(BUILD_SOAP_VIEW_BEAN, soapViewBean);
        soapTxnData.setSoapTestData(SOAP_PROXY_GENERATOR, soapProxy);
        setSoapTxnDataInCache(request, soapTxnData);
			}  
		}
		return null;
	}
	
  // SOAP cancel handler	
  private PageForward handleSOAP_CANCEL(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    request.getSession();
    NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
    // get SoapTxnData from cache
    SoapTxnData soapTxnData = getSoapTxnDataInCache(pageInfo.getServletRequest());
    // Cancel needs cached data for its return URL; without it null is returned and no forward
    // happens.
    if(soapTxnData != null)
    {
      // get the ipm bean and return to calling page
      PageForward p = null;
      SoapIPBean soapIPBean = new SoapIPBean();
      // get the soap view bean (data about soap type information)
      BuildSoapViewBean soapViewBean = (BuildSoapViewBean)soapTxnData.getSoapTestData(BUILD_SOAP_VIEW_BEAN);
      // The bean is marked unchanged only when a view bean exists; otherwise it keeps its default.
      // It carries no WSDL URL or transaction data, unlike the bean sent by SOAP_OK.
      if(soapViewBean != null)
      {
        soapIPBean.setChanged(false);
      } 
      // set pageforward
      p = GenSvcUtil.getPageForward(request, soapTxnData.getReturnURL(), null, null,true);
      // set return IPM
      MessageManager mm = MessageManager.getInstance(request);
      InterPageMessage ipm = new InterPageMessage();
      ipm.setBody(soapIPBean);
      String newUrl = p.getPath();
      newUrl = mm.appendToURL(newUrl, ipm);
      p.setPath(newUrl);
      return p; 	
    }
    return null;
  } 
  
  
  private PageForward handleSOAP_MSG_INPUT_STYLE_CHANGE(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession();
    // get the selected message input style: "htmlForm" for the form fields, otherwise xml
    String inputMode = request.getParameter("inputStyle");
    m_log.debug("###SOAP_MSG_INPUT_STYLE_CHANGE");
    m_log.debug("###inputMode"+inputMode);
    
    // keep the current values of username / password / realm in the request object
    request.setAttribute("username", request.getParameter("username"));
    request.setAttribute("password", request.getParameter("password"));
    request.setAttribute("realm", request.getParameter("realm"));
    
    // get SoapTxnData from cache
    SoapTxnData soapTxnData = getSoapTxnDataInCache(pageInfo.getServletRequest());
    if( soapTxnData != null)
    {     
        // get the current SoapProxy object
        SoapProxyGenerator soapProxyGen = (SoapProxyGenerator)soapTxnData.getSoapTestData(SOAP_PROXY_GENERATOR);
               
        // Both objects are read by the keys PARSE_WSDL used; the form branch reads the generator
        // without a null check, so it relies on PARSE_WSDL having stored it.
        BuildSoapViewBean soapViewBean = (BuildSoapViewBean)soapTxnData.getSoapTestData(BUILD_SOAP_VIEW_BEAN);
        
        // With no view bean nothing is updated, but null is still stored back under the view-bean
        // key and set as the page attribute below.
        if( soapViewBean != null)
        {
          // Switching to form input keeps the raw XML text in the view bean as typed; it is not
          // parsed back into the form field values.
          if ("htmlForm".equals(inputMode))
          {
            // the user has decided to enter the values in the form fields
            soapViewBean.setHtmlFormStyleInput(true);
            // put the StackLayoutBean of the soapproxy in the request, so that the form 
            // fields for the parameters are rendered
            request.setAttribute("stackLayoutBean", soapProxyGen.stackLayoutBean);
            
            // keep the payload text entered by the user in the soapViewbean
            soapViewBean.setPayloadString(request.getParameter(PAYLOAD_TEXT_INPUT));
          }
          else
          {
            // the user has entered the values in the Form fields, 
            // we need to set the payload to the XML form
            // first get all the parameter values entered into the form
            HashMap paramValueMap = new HashMap();
            // Each known parameter name is read from the request and trimmed, so " 5 " is stored
            // as "5"; a parameter missing from the request is stored as null.
            Iterator names = soapViewBean.getParamNames().iterator();
            while(names.hasNext())
            {
              String name = (String)names.next();
              String val = request.getParameter(name);
              if( val != null)
              {
                val = val.trim();
              }
              paramValueMap.put(name ,val);
            }
            // now update the data
            try
            {
              // The form values are applied to the generator, and the XML payload built from the
              // returned OperationInfo is stored in three places: the session (read later by
              // SOAP_OK), the view bean, and the soap_payload property when transaction data
              // exists.
              OperationInfo oInfo = soapProxyGen.updateParamValues( paramValueMap );
              // get the payload in the xml form 
              String msg = soapProxyGen.getPayload( oInfo );
              session.setAttribute("payload", msg);
              soapViewBean.setPayloadString( msg ); 
              TransactionData txnData = soapTxnData.getTxnData();
              if( txnData != null)
              {
                txnData.setProperty( "soap_payload" , msg );
              }
            }
            catch(Exception e)
            {  
              e.printStackTrace();
              if( m_log.isDebugEnabled() )
                m_log.warn("Caught exception in style change to XML form: " + e.getMessage());
              // On failure the view bean keeps its previous input style and the user is returned
              // to the caller with an error bean and an empty WSDL URL.
              return(returnToPageSegment(request, soapTxnData, null, "", 0));
            }  
            // The style flips to XML only after the payload was built, so a failed build never
            // leaves the XML view with a stale payload.
            soapViewBean.setHtmlFormStyleInput(false);  
          }
          // The endpoint field is saved in both branches, so switching styles does not lose it.
          soapViewBean.setSoapEndpoint(request.getParameter("endpoint"));
        }
        // set the soapviewbean data into the soaptxn data object
        soapTxnData.setSoapTestData(BUILD_SOAP_VIEW_BEAN, soapViewBean);
        request.setAttribute("mySoapViewBean", soapViewBean);     
    }
    
    return null;
  }
  
  
private PageForward handleSOAP_OP_CONTINUE(PageInfo pageInfo) throws ServletException, IOException
{
  HttpServletRequest request = pageInfo.getServletRequest();
  request.getSession();
  NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
  m_log.warn("SOAP_OP_CONTINUE");
        
  // get SoapTxnData from cache
  SoapTxnData soapTxnData = getSoapTxnDataInCache(pageInfo.getServletRequest());
  if(soapTxnData != null)
  {  
    try
    {  
        // The error flag is cleared at the start of every attempt; a failure below goes back
        // through returnToPageSegment instead of setting it.
        soapTxnData.setError(false);
        // get the operation selected by the user
        String opName = request.getParameter("operation");
    
        // keep the current values of username / password / realm in the request object
        request.setAttribute("username", request.getParameter("username"));
        request.setAttribute("password", request.getParameter("password"));
        request.setAttribute("realm", request.getParameter("realm"));
        
        // get the soap proxy object from the cache
        SoapProxyGenerator soapProxyGen = (SoapProxyGenerator)soapTxnData.getSoapTestData(SOAP_PROXY_GENERATOR);
        // get the soap view bean (data about soap type information)
        BuildSoapViewBean soapViewBean = (BuildSoapViewBean)soapTxnData.getSoapTestData(BUILD_SOAP_VIEW_BEAN);
        
        // first get all the parameter values entered into the form
        HashMap paramValueMap = new HashMap();
        if(soapViewBean != null)
        {      
          // set the default view to htmlform style input
          soapViewBean.setHtmlFormStyleInput(true);
          
          // first get all the parameter values entered into the form
          Iterator names = soapViewBean.getParamNames().iterator();
          ArrayList inputs = new ArrayList();
          while(names.hasNext())
          {
            String name = (String)names.next();
            // Values are trimmed here as in the style change; missing parameters are kept as null.
            String val = request.getParameter(name);
            if( val != null)
            {
              val = val.trim();
            }
            paramValueMap.put(name ,val);
            inputs.add(val);
          }
          // update the selected operation in the proxy generator
          soapProxyGen.handleOperationChange(opName);        
          // generate the UI data bean
          soapViewBean.prepareData(soapProxyGen);
          // keep the stacklayoutbean in the request object 
          request.setAttribute("stackLayoutBean", soapProxyGen.stackLayoutBean);
          // now set the endpoint
          soapViewBean.setSoapEndpoint(request.getParameter("endpoint"));
          //keep the stacklayoutbean in the request object
          request.setAttribute("stackLayoutBean",soapProxyGen.stackLayoutBean);
        }     
        // set the soapviewbean data into the soaptxn data object
        soapTxnData.setSoapTestData(BUILD_SOAP_VIEW_BEAN, soapViewBean);
        // set the view bean in request attribute
        request.setAttribute("mySoapViewBean", soapViewBean);     
    } // end of try
    catch (Throwable t)
    {
      t.printStackTrace();
      int i = 0;
      // Any Throwable in this handler, including a missing generator, returns to the caller with
      // an error bean and an empty WSDL URL.
      return(returnToPageSegment(request, soapTxnData, null, "", i));
    }
  }
  return null;
}

private PageForward handlePORT_TYPE_CHANGE(PageInfo pageInfo) throws ServletException, IOException
{
  HttpServletRequest request = pageInfo.getServletRequest();
  request.getSession();
  NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
  // get SoapTxnData from cache
  SoapTxnData soapTxnData = getSoapTxnDataInCache(pageInfo.getServletRequest());
  m_log.warn("PORT_TYPE_CHANGE");
  if(soapTxnData != null)
  {
    try
    {
        // Same flow as an operation change, but keyed on the selected port type; values are not
        // trimmed and the input style is left as it was.
        soapTxnData.setError(false);
        // get the porttype value selected by the user
        String portType = request.getParameter("portTypes");
        // keep the current values of username / password / realm in the request object
        request.setAttribute("username", request.getParameter("username"));
        request.setAttribute("password", request.getParameter("password"));
        request.setAttribute("realm", request.getParameter("realm"));

        // get the soap proxy object from the cache
        SoapProxyGenerator soapProxyGen = (SoapProxyGenerator)soapTxnData.getSoapTestData(SOAP_PROXY_GENERATOR);
        // get the soap view bean (data about soap type information)
        BuildSoapViewBean soapViewBean = (BuildSoapViewBean)soapTxnData.getSoapTestData(BUILD_SOAP_VIEW_BEAN);
        
        // first get all the parameter values entered into the form
        HashMap paramValueMap = new HashMap();
        if(soapViewBean != null)
        {
          // first get all the parameter values entered into the form
          Iterator names = soapViewBean.getParamNames().iterator();
          ArrayList inputs = new ArrayList();
          while(names.hasNext())
          {
            String name = (String)names.next();
            String val = request.getParameter(name);
            paramValueMap.put(name ,val);
            inputs.add(val);
          }
          // update the selected portType
          soapProxyGen.handlePortChange(portType);        
          // generate the UI data bean
          soapViewBean.prepareData(soapProxyGen);
          // keep the stacklayoutbean in the request object 
          request.setAttribute("stackLayoutBean",soapProxyGen.stackLayoutBean);
        }     
        // set the soapviewbean data into the soaptxn data object
        soapTxnData.setSoapTestData(BUILD_SOAP_VIEW_BEAN, soapViewBean);
        // set the view bean in request attribute
        request.setAttribute("mySoapViewBean", soapViewBean);
    }
    catch(Throwable t)
    {
      t.printStackTrace();
      int i = 0;
      return(returnToPageSegment(request, soapTxnData, null, "", i));
    }
  }
  return null;
 }

// SOAP OK handler
private PageForward handleSOAP_OK(PageInfo pageInfo) throws ServletException, IOException
{
  HttpServletRequest request = pageInfo.getServletRequest();
  HttpSession session = request.getSession();
  // The bundle supplies the error texts for the message boxes and the test name used for template
  // metadata.
  ResourceBundle srb = NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
  // get SoapTxnData from cache
  SoapTxnData soapTxnData = getSoapTxnDataInCache(pageInfo.getServletRequest());
  if(soapTxnData != null)
  {
    try
    {
        PageForward p = null;
        // The return bean is filled as the steps succeed; it is attached to the forward only when
        // the cached SoapTxnData carries transaction data.
        SoapIPBean soapIPBean = new SoapIPBean();
        soapTxnData.setError(false);
        // get the soap proxy object from the cache
        SoapProxyGenerator soapProxyGen = (SoapProxyGenerator)soapTxnData.getSoapTestData(SOAP_PROXY_GENERATOR);
        // get the soap view bean (data about soap type information)
        BuildSoapViewBean soapViewBean = (BuildSoapViewBean)soapTxnData.getSoapTestData(BUILD_SOAP_VIEW_BEAN);
      
        if(soapViewBean != null)
        {
          // generate the soapIPBean data to set into the PageForward object
          soapIPBean.setWsdlURL(soapProxyGen.getWsdlURL());

          // get the operation selected by the user
          String opName = request.getParameter("operation");
          
          Map invalidParamsValues = new HashMap();
          
          // first get all the parameter values entered into the form
          HashMap paramValueMap = new HashMap();
          // Values are taken untrimmed; paramValueMap is what later feeds updateParamValues, and
          // each value is also recorded in the two other collections.
          Iterator names = soapViewBean.getParamNames().iterator();
          ArrayList inputs = new ArrayList();
          while(names.hasNext())
          {
            String name = (String)names.next();
            String val = request.getParameter(name);
            paramValueMap.put(name ,val);
            inputs.add(val);
            invalidParamsValues.put(name, val);
          }
          
          // get the endpoint entered by the user
          String pEndpoint = request.getParameter("endpoint");
          m_log.warn("Endpoint"+pEndpoint);
          m_log.error("paramValueMap"+paramValueMap);
          soapViewBean.setSoapEndpoint(pEndpoint);
          
          // A null or empty endpoint redisplays the page with an error box and returns early,
          // before the generator, the session or the transaction data are touched, and without
          // setting the error flag.
          if (pEndpoint == null || pEndpoint.length() == 0)
          {
            MessageBoxBean mb = new MessageBoxBean();
            mb.setMessageType("error");
            mb.setMessage(srb.getString("BLANK_ENDPOINT_MSG_TEXT"));
            request.setAttribute("username", request.getParameter("username"));
            request.setAttribute("password", request.getParameter("password"));
            request.setAttribute("realm", request.getParameter("realm"));        
            // keep the updated stacklayoutbean in the request object
            request.setAttribute("stackLayoutBean",soapProxyGen.stackLayoutBean);
            // set the returned error info
            request.setAttribute("myMessageBean", mb);
            // set the view bean in request attribute
            request.setAttribute("mySoapViewBean", soapViewBean );
            return null;
          }
          Map invalidParams = null;
          String[] args = new String[inputs.size()];
          for (int i = 0; i < args.length; i++)
          {
            args[i] = (String)inputs.get(i);
          } 
          if (invalidParams != null && invalidParams.containsValue("true"))
          {
            // keep the current values of username / password / realm in the request object
            request.setAttribute("username", request.getParameter("username"));
            request.setAttribute("password", request.getParameter("password"));
            request.setAttribute("realm", request.getParameter("realm"));        
            soapTxnData.setError(true);
            MessageBoxBean mb = new MessageBoxBean();
            mb.setMessageType("error");
            mb.setMessage(srb.getString("INVALID_PARAMS_MSG_TEXT"));
            mb.setText(srb.getString("INVALID_PARAM_MSG_TITLE"));
            Iterator invalidNames = invalidParams.keySet().iterator();
            // create the text for the message box
            while( invalidNames.hasNext())
            {
              String pName = (String)invalidNames.next();
              if( "true".equals( invalidParams.get(pName) ))
              { 
                LinkBean linkBean = new LinkBean();
                linkBean.setText(pName);
                mb.addIndexedChild(linkBean);
              }
            }
            // keep the stacklayoutbean in the request object 
            request.setAttribute("stackLayoutBean",soapProxyGen.stackLayoutBean);
            
            // set the returned error info
            request.setAttribute("myMessageBean", mb);
            // set the view bean in request attribute
            request.setAttribute("mySoapViewBean", soapViewBean );
            return null;
          } 
          
          // now update the operation name in soapproxygen object
          soapProxyGen.selectedOperationName = opName;

          // update the data of the soapproxygen object with the parameters values
          OperationInfo oInfo = soapProxyGen.updateParamValues( paramValueMap );
          // A failure while resolving the OMS URL or rebuilding the payload is printed, and the
          // user is returned to the caller with an error.
          try
          {     
            // Stores the OMS URL on soapTxnData; database errors are handled inside it, so a
            // Throwable here comes from the host-name lookup or the payload steps below.
            setLocalEndpoint(request, soapTxnData);
            // In form style the old session payload is removed so that it is regenerated below; in
            // XML style the payload left by the last switch to XML stays in the session and is
            // used as is.
            if(soapViewBean.isHtmlFormStyleInput() == true)
            {   
              session.removeAttribute("payload");
            }
            // Any soapaction left in the session by an earlier submit is dropped here, so it is
            // never reused; the selected operation's action is kept in its place and read below.
            session.removeAttribute("soapaction");
            session = request.getSession();
            // The selected operation's SOAP action replaces the one in the session and is read
            // back below when the return values are built.
            session.setAttribute("soapaction", oInfo.getSoapAction());
            m_log.warn("session id b4 invoke = "+ session.getId());
            
            m_log.warn("Selected PortType"+ soapViewBean.getPortType());
           
            // with the HTML Form input method, as opposed to XML Input method,
            // keep the generated payload in the session
            if(soapViewBean.isHtmlFormStyleInput() == true)
            {
             String msg = soapProxyGen.getPayload(oInfo);
             session.setAttribute("payload", msg);
            }
          }
          catch(Throwable se)
          {  
            se.printStackTrace();
            return(returnToPageSegment(request, soapTxnData, null, "", 0));
          } 
          // get the ipm bean and return to calling page
          p = GenSvcUtil.getPageForward(request, soapTxnData.getReturnURL(), null, null, true);
          String realm = request.getParameter("realm");
          String username = request.getParameter("username");
          String password = request.getParameter("password");

          // A null or blank credential becomes ""; a non-blank value is kept untrimmed, so " "
          // becomes "" while " a" stays " a".
          if (realm == null || realm.trim().length() == 0)
          {
            realm = "";
          }
          if (username == null || username.trim().length() == 0)
          {
            username = "";
          }
          if (password == null || password.trim().length() == 0)
          {
            password = "";
          }
          
          String soapAction =(String) session.getAttribute("soapaction");
          m_log.warn("soapAction"+ soapAction );
          // One leading and one trailing double quote are removed, so a stored action "\"urn:op\""
          // becomes urn:op; a null or blank action becomes "".
          if( soapAction != null && soapAction.trim().length() != 0 )
          {
            // strip off the quotes around the soapAction
            if (soapAction.indexOf("\"")==0)
            {
              soapAction = soapAction.substring(1, soapAction.length());
            }
            if(soapAction.lastIndexOf("\"") == soapAction.length() - 1)
            {
              soapAction = soapAction.substring(0, soapAction.length()-1);
            }
          }
          else
          {
            soapAction = ""; 
          }
          // set the return data into the soapviewbean
          soapViewBean.setSoapActionURI(soapAction);
          soapViewBean.setRealm(realm);
          soapViewBean.setUsername(username);
          soapViewBean.setPassword(password);
          soapViewBean.setWsdlURL(soapProxyGen.getWsdlURL());  

          // set return IPM
          TransactionData txnData = soapTxnData.getTxnData();
          // Without transaction data the forward goes to the return URL with no inter-page
          // message, and nothing is written back to the caller.
          if( txnData != null)
          {
            // The session payload is either the one generated above in form style or the one
            // stored by the last switch to XML style.
            String soapPayload = (String)session.getAttribute("payload");
            soapViewBean.setSoapPayload( soapPayload);
            m_log.warn("Soapcontroller.soapPayload = "+soapPayload);
            // In template mode the values go through the test metadata for the SOAP test name and
            // are converted per property. Any failure there is only logged, and only when debug is
            // enabled, and the forward still goes ahead.
            if (soapTxnData.isTemplateMode())
            {
              try
              {
                OracleConnection conn = ControllerUtil.getConnection(request.getSession().getServletContext(), request);
                TestPropertyReader reader = this.getMetadata(request.getSession().getServletContext(), request, conn, srb.getString("SOAP_TEST_NAME"));
                if(reader != null)
                {
                 TestProperty[] testProps = reader.getAllPropertiesSorted();
                 writeTemplateProperties(testProps, soapViewBean, txnData, request.getLocale() );
                }
              }
              catch(Exception ex)
              {  
                if( m_log.isDebugEnabled() )
                  m_log.warn("Caught exception in Template mode"+ ex.getMessage());
              }
            }
            else
              {  
              // Outside template mode fixed property names are written directly: soap_parameters
              // is always empty, and the content type is written only when an OperationInfo was
              // returned.
              txnData.setProperty("soap_auth_realm", realm);
              txnData.setProperty("soap_auth_username", username);
              txnData.setProperty("soap_auth_password", password);
              txnData.setProperty("soap_payload", soapPayload);
              txnData.setProperty("soap_endpoint", soapViewBean.getSoapEndpoint() );
              txnData.setProperty("soap_operation", soapViewBean.getOperationName() ); 
              txnData.setProperty("soap_parameters", "");
              txnData.setProperty("soap_action_uri", soapAction);
              txnData.setProperty("soap_wsdl_url", soapProxyGen.getWsdlURL() );
              if( oInfo != null )
                txnData.setProperty("soap_content_type", oInfo.getContentType() );
            }  
            soapIPBean.setWsdlURL(soapProxyGen.getWsdlURL());
            soapIPBean.setTxnData(txnData);
            // Marked changed, unlike the cancel path, and it carries the transaction data the
            // properties were just written into.
            soapIPBean.setChanged(true);
            // set the IPM bean to the return URL
            MessageManager mm = MessageManager.getInstance(request);
            InterPageMessage ipm = new InterPageMessage();
            ipm.setBody(soapIPBean);
            String newUrl = p.getPath();
            newUrl = mm.appendToURL(newUrl, ipm);
            p.setPath(newUrl);
          }   
          // set the soapviewbean data into the soaptxn data object
          soapTxnData.setSoapTestData(BUILD_SOAP_VIEW_BEAN, soapViewBean);
          return p;
        }
        else
        {
          // With no view bean nothing is done apart from this log line, and the method ends by
          // returning null.
          if( m_log.isDebugEnabled() )
            m_log.warn("soapBean = null");
        }
      } // end of try
      catch(Throwable t)
      {
        t.printStackTrace();
        int i = 0;
        return(returnToPageSegment(request, soapTxnData, null, "", i));
     }
  }
  return null;
}

	protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
	{
      HttpServletRequest request = pageInfo.getServletRequest();
      // The wizard train is prepared only when cached data exists, using the wizard mode copied
      // from the incoming bean in PARSE_WSDL.
      SoapTxnData soapTxnData = getSoapTxnDataInCache(request);
      NLSUtil.getBundle(SoapResourceBundle.class.getName(), request);
      if(soapTxnData != null)
        GenSvcUtil.prepareCreateWizardTrain(request, soapTxnData.getWizardMode());
      return super.prepareData(pageInfo);
	}

	public String getPageHeader(PageInfo pageInfo)
	{
      // The bundle's title replaces the base header whenever the bundle is found.
      String pageHeader = super.getPageHeader(pageInfo);
      ResourceBundle srb = NLSUtil.getBundle(SoapResourceBundle.class.getName(), pageInfo.getServletRequest());
      if(srb != null)
        pageHeader = srb.getString("SOAP_REQUEST_PAGE_TITLE");
      return pageHeader;
	}
	
	/**
	 * The message comes from a TestPageUIBean in the cache, keyed by the target name and type from
	 * GenSvcUtil, not from the raw request parameters used by getCacheName.
	 */
	private TestUIIntgMessage getTestUIIntgMessage(HttpServletRequest request)
	{
      TestPageUIBean uiBean = getTestPageUIBean(request);
      if(uiBean != null)
        return uiBean.getTestUIIntgMessage();
      return null;
	}
	
    private String getTestPageUIBeanCacheKey(HttpServletRequest request)
	{
      String targetName = GenSvcUtil.getTargetName(request);
      String targetType = GenSvcUtil.getTargetType(request);
      return CacheHelper.getCachedObjectKey(targetName, targetType, TestPageUIBean.class);
	}
	
    private TestPageUIBean getTestPageUIBean(HttpServletRequest request)
    {
      String cacheKey = getTestPageUIBeanCacheKey(request);
      if(cacheKey != null)
      {
        // Any cached object that is not a TestPageUIBean, or a missing one, gives null.
        Object bean = CacheHelper.getCachedObject(request.getSession().getServletContext(), request, cacheKey);
        if(bean instanceof TestPageUIBean)
        {
          return (TestPageUIBean)bean;
        }
      }
      return null;
    }  

	/**
	 * Builds the breadcrumb path. Breadcrumbs carried by the integration message are used as they
	 * are; otherwise, in the "gensvcWizardMode" navigation mode, target links are added. The link
	 * to this page is always last, so two breadcrumbs give a three-element array ending with this
	 * page, and no message gives an array holding only this page's link.
	 */
	public Link[] getNavigatorPath(PageInfo pageInfo)
	{
      ServletContext context = pageInfo.getServletContext();
      HttpServletRequest request = pageInfo.getServletRequest();
      Link link = new Link();
	  GenSvcUtil.prepareDefaultProperties(request, link);
      link.setText(this.getPageHeader(pageInfo));
      link.setName(pageInfo.getPath());
      TestUIIntgMessage intgMessage = getTestUIIntgMessage(request);
      Vector vect = new Vector();
      if(intgMessage != null)
      {
        Vector breadCrumbs = intgMessage.getBreadCrumbs();
        if(breadCrumbs != null)
        {
          vect.addAll(intgMessage.getBreadCrumbs());
        }
        else
        {
          if("gensvcWizardMode".equals(intgMessage.getNavMode()))
          {
        	  GenSvcLinkFactory.addJSPTargetLinks(context, request, link, vect, false, link.getName());
          }
        }
      }
      vect.add(link);
      Link[] path = new Link[vect.size()];
      vect.copyInto(path);
      return path;
	}
	
    /**
     * For each metadata property whose name matches one of nine SOAP property names, the matching
     * view-bean value is converted with MetadataUtil for the locale and stored under that name;
     * other names are skipped. It returns early when testProps or txnData is null. Parameters,
     * action URI, realm, username and password fall back to "" when conversion yields null, while
     * operation, payload, endpoint and WSDL URL may be stored as null.
     */
    private void writeTemplateProperties( TestProperty[] testProps, BuildSoapViewBean soapBean, 
                                          TransactionData txnData,
                                          Locale locale )
    {
      if( testProps == null || testProps == null || txnData == null )
        return;
      for(int i=0; i<testProps.length; i++)
      {
        if("soap_operation".equals(testProps[i].getPropertyName()))
        {  
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getOperationName(), true, locale);
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }
        if("soap_parameters".equals(testProps[i].getPropertyName()))
        {  
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getSoapParameters(), true, locale);
          if( convertedValue == null )
            convertedValue = "";
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }
        if("soap_payload".equals(testProps[i].getPropertyName()))
        {
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getSoapPayload(), true, locale);
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue);           
        }  
        if("soap_endpoint".equals(testProps[i].getPropertyName()))
        { 
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getSoapEndpoint(), true, locale);
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue);           
        }
        if("soap_action_uri".equals(testProps[i].getPropertyName()))
        {
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getSoapActionURI(), true, locale);
          if( convertedValue == null )
            convertedValue = "";
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }
        if("soap_wsdl_url".equals(testProps[i].getPropertyName()))
        {
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getWsdlURL(), true, locale);
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }
        if("soap_auth_realm".equals(testProps[i].getPropertyName()))
        {       
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getRealm(), true, locale);
          if( convertedValue == null )
            convertedValue = "";
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }
        if("soap_auth_username".equals(testProps[i].getPropertyName()))
        {
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getUsername(), true, locale);
          if( convertedValue == null )
            convertedValue = "";
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }  
        if("soap_auth_password".equals(testProps[i].getPropertyName()))
        {  
          Object convertedValue = MetadataUtil.getPropertyValue( testProps[i], soapBean.getPassword(), true, locale);
          if( convertedValue == null )
            convertedValue = "";
          txnData.setProperty( testProps[i].getPropertyName(), convertedValue); 
        }  
      }  // end for loop
    }

	private SoapTxnData createSoapTxnData(SoapIPBean soapIPBean)
	{
	  return null;
	}	
	
    /**
     * The request attribute lets getSoapTxnDataInCache return the same object later in this
     * request without a cache lookup.
     */
    private void setSoapTxnDataInCache(HttpServletRequest request, SoapTxnData soapTxnData)
    {
      // store it in the request and as well in the cache.
      String cacheName = getCacheName(request);
      ServletContext context = request.getSession().getServletContext();
      CacheHelper.setCachedObject(context, request, cacheName, soapTxnData);
      request.setAttribute(SOAP_TXN_DATA, soapTxnData);
    }
    
    /**
     * Looks in the request attribute first and then in the cache; it returns null when neither has
     * an entry. The cast assumes that the cache entry under this key is a SoapTxnData.
     */
    private SoapTxnData getSoapTxnDataInCache(HttpServletRequest request )
    {
      // get it from the request, and then get it back from cache if not there. 
      Object obj = request.getAttribute(SOAP_TXN_DATA);
	  if(obj instanceof SoapTxnData)
	  {  	
	    return (SoapTxnData)obj;
	  }
	  String cacheName = getCacheName(request);
	  ServletContext context = request.getSession().getServletContext();
	  return (SoapTxnData)CacheHelper.getCachedObject(context, request, cacheName ); 
    }
	
    /**
     * The key depends only on the "target" and "type" parameters: a missing target becomes "" and
     * a missing type becomes "generic_service". Every request in the flow must send the same pair,
     * or its cached data is not found.
     */
    private String getCacheName(HttpServletRequest request)
    {
      String targetName = request.getParameter("target");	
	  String targetType = request.getParameter("type");
	  if( targetName == null )
	    targetName = "";
	  if( targetType == null )
		targetType = "generic_service";
		  
	  return CacheHelper.getCachedObjectKey(targetName, targetType, SoapTxnData.class);
    }
 
    /**
     * Reads the test's metadata through the connection when one is given, otherwise through the
     * context and request; when none of these is available it logs an error and returns null.
     */
    private TestPropertyReader getMetadata( ServletContext context, HttpServletRequest request, 
  		  								  OracleConnection conn, String testType) 
		                 throws SQLException, TestMetadataException
    {
      TestPropertyReader metadata = null;
      if(conn != null)
      {
        metadata = TestMetadataUtil.readProperties(testType, conn);
      }
      else if((context != null) && (request != null))
      {
        metadata = TestMetadataUtil.readProperties(testType, context, request);
      }
      else
      {
        m_log.error("Unable to get TestPropReader");
      }
      return metadata;
    }
    
    /**
     * Looks up the value of the oms_url parameter for this OMS host in MGMT_OMS_PARAMETERS,
     * appends "/", and stores the result on soapTxnData, so a value V is stored as V/. If the
     * connection, statement or row is missing, or the query throws, the error is logged and the
     * stored URL is just "/".
     */
    private void setLocalEndpoint(HttpServletRequest request, SoapTxnData soapTxnData) throws Exception
    {
     String hostURL = Console.getOmsName(request.getSession().getServletContext());
     
     if( m_log.isDebugEnabled() )
     {
       m_log.warn("Got host URL from context : "+ hostURL );
     }
      
     StringBuffer sb = new StringBuffer();   
     OracleConnection conn = null;
     OraclePreparedStatement stmt = null;
     OracleResultSet rs = null;
     try
     {
       // get a connection
       conn = (OracleConnection)getConnection(request.getSession().getServletContext(), request );
       if(conn != null)
       {
         sb.append("SELECT VALUE FROM MGMT_OMS_PARAMETERS WHERE HOST_URL = ? AND lower(NAME) = ?");
         stmt = (OraclePreparedStatement)conn.prepareStatement(sb.toString());
         // The buffer is emptied after it has supplied the SQL text, so only the fetched value
         // precedes the "/" added at the end.
         sb = new StringBuffer();
         if( stmt != null)
         {
           stmt.setString(1, hostURL);
           // The query lowercases the stored name, so "oms_url" matches that parameter whatever
           // its stored case.
           stmt.setString(2, "oms_url");
           rs = (OracleResultSet)stmt.executeQuery();
           if( rs != null && rs.next())
           {
        	 sb.append(rs.getString("VALUE"));  
        	 if( m_log.isDebugEnabled() )
               m_log.warn("OMS_URL = "+ sb.toString());
           }
           else
           {
        	 m_log.error("Could not get OMS_URL");
           }  
         }
         else
         {
           m_log.error("Could not create Statement. Could not get OMS_URL");
         }  
       }  
       else
       {
         m_log.error("Unable to get OracleConnection. Could not get OMS_URL");
       } 
     }
     catch(Exception e)
     {
       m_log.error("Caught Exception : "+ e.getMessage());
       e.printStackTrace();
     }  
     finally
     {
       // The statement and result set are closed together with the connection, and only when a
       // connection was obtained.
       if( conn != null )
         closeConnection( conn, stmt, rs );
     }
     sb.append("/");  
     if( soapTxnData != null )
     {
       soapTxnData.setOmsURL(sb.toString());
     }  
   }
    
  /**
   * Connections come from the ConnectionService registered in the servlet context, which picks one
   * for the given request.
   */
  protected Connection getConnection( ServletContext context, HttpServletRequest req) throws SQLException
  {
    Connection conn = null;
    ConnectionService connSrv = null;
    connSrv = (ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName());
    conn = connSrv.getConnection(req);
    return conn;
  }	
	
  protected void closeConnection( Connection conn, PreparedStatement stmt, ResultSet result) 
  {
    JDBCUtil.close(conn, stmt, result);
  }	    
    
  protected PreparedStatement getStatement( Connection conn, HashMap params, 
  		                                  IPTarget[] targets, String query ) throws SQLException
  {
    // Delegates to ElemUtil, which prepares the query and binds the given targets and parameters.
    PreparedStatement stmt = ElemUtil.getStatementWithTargetBinding(conn, params, targets, query);
	return stmt;
  }
   
}  // end class
