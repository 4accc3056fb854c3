package oracle.sysman.emSDK.sec.auth;

import java.io.IOException;
import java.sql.SQLException;

import javax.faces.context.FacesContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.UIXServlet;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.help.OracleHelpProvider;
import oracle.sysman.core.model.menu.favorites.FavoritesModelBean;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.license.LicenseManager;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.encode.EMEncodeUtil;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.util.jdk.HostNameResolution;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public abstract class EMBaseLoginAdapterImpl extends UIXServlet implements EMLoginAdapter
{

  private final static String BASE_URI_PROP       = "oracle.sysman.signon.baseURI";
  private final static String HOME_URI_PROP       = "oracle.sysman.signon.homeURI";
  private final static String FACES_URI_PROP      = "oracle.sysman.signon.facesURI";
  private final static String FACES_HOME_URI_PROP = "oracle.sysman.signon.facesHomeURI";
  private final static String DB_HOME_URI_PROP    = "oracle.sysman.signon.dbHomeURI";
  private final static String AUTH_ADAPTER_PROP   = "oracle.sysman.signon.adapter";
  
  //redirect the https request to canonical URL if needed.
  private final static String REDIRECT_TO_CANONICAL_URL_PROP = "oracle.sysman.signon.redirectToCanonicalUrl";
  private final static String EM_MAX_INACTIVE_TIME           = "oracle.sysman.eml.maxInactiveTime";
  private final static int    EM_DEFAULT_MAX_INACTIVE_TIME   = 45;
  
  
  public static final String REDIRECT_URL_ATTRIBUTE = "EM_redirectURL";
  public static final String REQUEST_TYPE_ATTRIBUTE = "EM_requestType";
  public static final String BOOKMARK_ATTRIBUTE     = "URL_BY_BOOKMARK";
  
  protected static Log4jLogger s_log = Log4jLogger.getInstance("em.sec.auth");
  public static final String SEED_ATTR = "AUTH_SEED";
  
  // Constructor
  protected EMBaseLoginAdapterImpl()
  {
  }
  
  // Abstract methods
  /**
   * doLogon issues logon and login prompt. the concrete subclass need to implement this method. 
   * The input parameters are the same as that of login  in this interface.
   * @param request the client request
   * @param response the response
   * @throws java.io.IOException if there exist errors during IO operation
   * @throws javax.servlet.ServletException if there are Servlet related errors occurred.
   */
  abstract protected void doLogon (HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException;

  /**
   * This method is called by <code> init </code> method after the base-class initalization.
   * Subclasses should implement their specific initialiaztion logics in this method, rather than
   * rewriting an <code> init (...) </code> method.
   * Failure to do so is likely to cause inconsistent state in the base class.
   * @param config 
   * @throws javax.servlet.ServletException
   */
  protected void doInit (ServletConfig config) throws ServletException
  {
  }
  
  /**
   * Get the application servlet context from the current context
   * @return the application servlet context
   */
  protected final ServletContext getAppServletContext()	
  {
    return (getServletContext().getContext(getBaseAppURI()));
  }
  
  /**
   * Get the URL for the home page
   * @param request the client request
   * @return the home URL page
   */
  protected final String getHomeUrl (HttpServletRequest request)
  {
    ServletContext ctx = getServletConfig().getServletContext();
    String contextPath = (String) ctx.getAttribute("oracle.sysman.emSDK.svlt.ContextPath");
    String prop = "";
     
    if (EMServletUtil.isEmbeddedDBConsoleMode(ctx) || EMServletUtil.isDBStandaloneMode(ctx)) {
      prop = getStringParameter(getServletConfig(), DB_HOME_URI_PROP, "/console/database/home");
    } else if(UserAgentUtil.isUserAgentWebTester(request)) {
      prop = getStringParameter(getServletConfig(), HOME_URI_PROP, "/console/home");
    } else if (EMServletUtil.isEMRepositoryless()) {
        prop = getStringParameter(getServletConfig(), FACES_HOME_URI_PROP, "/faces/consoleHome");
    } else{
        FacesContext fContext = FacesContext.getCurrentInstance();
        FavoritesModelBean favoritesBean = null;
        HttpSession session = request.getSession(true);
        // outside a faces request the favorites model is taken from the session, where the user's
        // first one is kept for his faces pages
        if (fContext == null) {
          favoritesBean = (FavoritesModelBean) session.getAttribute(FavoritesModelBean.BEAN_NAME);
          if (favoritesBean == null && EMSecurityContext.getSecurityContext() != null) {
            favoritesBean = new FavoritesModelBean();
            session.setAttribute(FavoritesModelBean.BEAN_NAME, favoritesBean);
          }
        } else {
          favoritesBean = (FavoritesModelBean) AdfUtil.resolveVariable("uifwk_favoritesModel");
        }
        EMServletUtil.getEMSecurityContext(session);
        if (favoritesBean != null && favoritesBean.getMyHome() != null) {
          prop = favoritesBean.getMyHome().getUrl();
        } else {
          prop = getStringParameter(getServletConfig(), FACES_HOME_URI_PROP, "/faces/consoleHome");
        }
    }
    return (getUrlPrefix(request) + contextPath + prop);
  }

  /**
   * Get the URL of the Login application
   * @param req the client request
   * @return the URL of the Login application
   */
  public final String getLoginUrl (HttpServletRequest req)
  {
    if (EMServletUtil.isEm2goApp(req)) {
      return (getUrlPrefix(req) + getBaseAppURI() + "/logon" + "/em2go" + "/logon");
    } else if (!UserAgentUtil.isUserAgentEmctl(req) && (UserAgentUtil.isUserAgentWebTester(req) || UserAgentUtil.isUserAgentEmCli(req)))
    {
      return (getUrlPrefix(req)+getBaseAppURI() + "/logon/logon");
    }
    else
    {
      return (getUrlPrefix(req)+getFacesAppURI()+ "/login");
    }
  }

  /**
   * Get the URL of the Logout application
   * @param req the client request
   * @return the URL of the Logout application
   */
  public final String getLogoutUrl (HttpServletRequest req)
  {
    return (getUrlPrefix(req)+getBaseAppURI() + "/logon/logoff");
  }
      
  private static EMBaseLoginAdapterImpl s_adapter = null;
  
  public static DataObject getUserInfo(RenderingContext context, String namespaceURI, String name)
  {
	
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    String userName = LoginUtil.getUserName(bajaContext);
    DictionaryData data = new DictionaryData();

    if (userName == null)
    {
      data.put("userInfoStr", "");
      data.put("userInfoAvailable", Boolean.FALSE);
    }
    else
    {
      data.put("userInfoStr", userName);
      data.put("userInfoAvailable", Boolean.TRUE);
    }
    
    if(s_log.isInfoEnabled())
    {
      s_log.info("OUT getUserInfo()");
    }
    return data;
  }
  
  public static DataObject getHelpDestination(RenderingContext context, String URI, String name)
  {    
    BajaRenderingContext bajaContext = (BajaRenderingContext) context;
    BajaRenderingContext.getBajaContext(context);
    ServletContext servletContext = bajaContext.getServletContext();
    Configuration config = (Configuration) servletContext.getAttribute("ORACLE_HELP");
    OracleHelpProvider provider = (OracleHelpProvider) config.getProperty(Configuration.HELP_PROVIDER);
    String theUrl = null;
    if (EMServletUtil.isEmbeddedDBConsoleMode(servletContext) || (EMServletUtil.isDBStandaloneMode(servletContext))) { 
      theUrl = (String)provider.selectHelpTopicsValue(context, "oemdba_consens_database_login_page");
    } else   {
      theUrl = (String)provider.selectHelpSystemValue(context, "frontPage");
    }
    DictionaryData data = new DictionaryData();
    data.put("helpDest", theUrl);
    return data;
  }

  public static EMLoginAdapter instance()
  {
    return s_adapter;
  }

  
  /**
   * return if EM authentication is enabled. It is always enabled.
   * @return if EM authentication is enabled
   */
  @Override
  public final boolean isAuthenticationEnabled()
  {
    return true;
  }
  
  /*
    * redirect https request to hostname in URL. The default is false
    */
  protected final boolean redirectToCanonicalUrl()
  {
    String redirectProp = ConfigManager.getInstance(getServletConfig().getServletContext()).getProperty(REDIRECT_TO_CANONICAL_URL_PROP);
    if (redirectProp == null)
      return false;
    return redirectProp.equalsIgnoreCase("true");
  }
  
  /**
   * return the URL from http://host.port
   * return "" if redirectToCanonicalUrl is disabled
   * @param req the HttpServletRequest
   * @return string http://host.port
   */
  String getUrlPrefix(HttpServletRequest req)
  {
    String hostName = "";
    int lsnrPort = -1;
    String protocol = null;
    String url = null;
    if (redirectToCanonicalUrl() == false) {
      return "";
    }
      hostName = HostNameResolution.GetCanonicalHostName();
      lsnrPort = req.getServerPort();
	  url = req.getRequestURL().toString();
      if((url.substring(0,5)).equalsIgnoreCase("https")) {
        protocol="https";
       }else{ 
           protocol = "http";
       }
	  return protocol+"://" + hostName + ":" + lsnrPort;
  }

    /**
     * Return the maximum inactive time.  If maxInactiveTime is not set, use
     * EM_DEFAULT_MAX_INACTIVE_TIME as default.
     *
     * @return maxInactiveTime in seconds
     */
  public static int getMaxInactiveTime()
  {
      int inactiveTime =
          ConfigManager.getInstance().getIntProperty(EM_MAX_INACTIVE_TIME,
                                                     EM_DEFAULT_MAX_INACTIVE_TIME);
      return inactiveTime * 60;
  }
  
  /**
   * Returns the base URI of the application whose back-end services
   * have been authenticated. This would typically be the
   * the context part of the URL starting with a leading /
   */
  public final String getBaseAppURI()
  {
    ServletContext ctx = null;
    ServletConfig config = getServletConfig();
    if (config == null)
    {
      return ("");
    }
    ctx = config.getServletContext();
    if (ctx == null)
    {
      return ("");
    }
    
    String contextPath = (String)ctx.getAttribute("oracle.sysman.emSDK.svlt.ContextPath");
    
    String suffix = getStringParameter(getServletConfig(), BASE_URI_PROP, "/console");

    return (contextPath+ suffix);
  }

  public final String getFacesAppURI()
  {
    ServletContext ctx = null;
    ServletConfig config = getServletConfig();
    if (config == null)
    {
      return ("");
    }
    ctx = config.getServletContext();
    if (ctx == null)
    {
      return ("");
    }
    
    String contextPath = (String)ctx.getAttribute("oracle.sysman.emSDK.svlt.ContextPath");
    
    String suffix = getStringParameter(getServletConfig(), FACES_URI_PROP, "/faces");

    return (contextPath+ suffix);
  }
  
  /**
   * Get the request URI from the request
   *
   * @param request the servlet request
   * @return the request URI from the request
   */
  protected String getURIString (HttpServletRequest request)
  {
    String uri = request.getRequestURI();
    String queryString = request.getQueryString();
    if (queryString != null)
    {
      uri += "?" + queryString;
    }
    return uri;
  }

  /**
   * Get the request URL from the request
   *
   * @param request the servlet request
   * @return the request URL from the request
   */
  protected String getURLString (HttpServletRequest request)
  {
    StringBuffer url = request.getRequestURL();
    String queryString = request.getQueryString();
    if (queryString != null)
    {
      url.append ("?");
      url.append (queryString);
    }
    return url.toString();
  }

  /**
   * Authenticates the requested back-end service and performs the login
   * process if not already logged in.
   * 
   * Returns null if no user is logged in and the logon was started, or if
   * the client was redirected to the canonical URL.
   * 
   * @param request the client request
   * @param response the response
   * @throws java.io.IOException if there are errors during IO ops.
   * @throws javax.servlet.ServletException - if there are Servlet related errors occurred.
   * @return string representing the authenticated username
   */
  @Override
  public final String login (HttpServletRequest request,
                             HttpServletResponse response)
  throws IOException, ServletException
  {	
  	String incomingUrl = getURIString(request);
    
    if(s_log.isInfoEnabled()) {
      s_log.info("EMBaseLoginAdapterImpl.login(): IN, url is "+incomingUrl);
    }   

 
    HttpSession requestSession = request.getSession();
    


    if (isOssoEnabled())
    {
      if(false == OSSOLogin.isBackdoorLogin(request)) {
        return OSSOLogin.login (request, response);
      }
      if(s_log.isDebugEnabled()){s_log.debug("OSSO Backdoor login:");}
    }

		/*
			Based on the value of  "oracle.sysman.signon.redirectToCanonicalUrl",
		
				- Whenever a request was not sent to <canonical-host-name>, redirect the client to the canonical host and port
      */    
    boolean forceLogon = false;
    try {
      if (redirectToCanonicalUrl()) {
        String canonicalHostName = HostNameResolution.GetCanonicalHostName();
        String serverName = request.getServerName();
        if (!serverName.equalsIgnoreCase(canonicalHostName)) {
          String newUrl = getUrlPrefix(request) + getURIString(request);   	 		  
          response.sendRedirect(response.encodeRedirectURL(EMEncodeUtil.encodeRedirectURL(newUrl)));
          if(s_log.isInfoEnabled()) {
            s_log.info("EMBaseLoginAdapterImpl.login(): OUT");
          }
          
          return null;
        }
      }
      
			EMSecurityContext securityContext = EMServletUtil.getEMSecurityContext(requestSession);
      
      String userName = null;
      if(securityContext!=null) {
        userName = securityContext.getEMUser();
      } 
      if (userName == null) {
       // keep the login related session data on the request before the session is invalidated
       HttpSession session = request.getSession(false); 
       String introStr=(String)session.getAttribute("EM_introStr");
       if(introStr!=null)
       {
         request.setAttribute("EM_introStr", introStr); 
       }
       String redirectURL=(String)session.getAttribute("EM_redirectURL");
       if(redirectURL!=null)
       {
         request.setAttribute("EM_redirectURL", redirectURL);
       }
       Boolean browserCompatible=(Boolean)session.getAttribute("browser_compatible");
       if (browserCompatible != null) { 
         request.setAttribute("browser_compatible", browserCompatible); 
       } 

        if (isRequestADFPost(request)) {
           return "";
        }
        logoff(request, response);
        doLogon(request, response);
        return null;        
      } else {
        request.getSession();
        setUserInfo(request, userName);
        return userName;
      }

    }
    catch (Exception e)
    {
      // There is an exception occured during login
      s_log.error ("Exception during login: ", e);
      try
      {
        response.getWriter().println ("Error " + e.toString());
      }
      catch (Exception e1)
      {
        throw new ServletException (e1.toString());
      }
      if(s_log.isInfoEnabled()) {
        s_log.info("EMBaseLoginAdapterImpl.login(): OUT");
      }
      return null;
    }
  }

  /**
   * Clears all session information maintained by the Login Adapter.
   * This methods needs to be called, when users invalidate or clear
   * their HTTP session elsewhere to ensure a clean login after relogin.
   * @param request the client request containing user info
   * @param response the response
   * @throws java.io.IOException if there are errors during IO ops.
   * @throws javax.servlet.ServletException if there are Servlet related errors occurred.
   */
  @Override
  public final void logoff (HttpServletRequest request, HttpServletResponse response)
  throws IOException, ServletException
  {

  
    boolean isBk = false;
    if (isOssoEnabled())
    {
       isBk = OSSOLogin.isBackdoorLogin(request);
    }
    HttpSession session = request.getSession(false);
    
    if (session != null)
    {
      //Need session data for bookmarking
    String bookmark = (String) session.getAttribute(BOOKMARK_ATTRIBUTE);
    if(bookmark != null&&(!"".equals(bookmark)))
    {
      request.setAttribute(BOOKMARK_ATTRIBUTE, bookmark);
    }    
      session.invalidate();
      if(s_log.isInfoEnabled()) { 
        s_log.info ("Session invalidated");
      }
    }
  
    if (isOssoEnabled() && (false == isBk))
    {
      OSSOLogin.logout (request, response);
    }    
  }

  /**
   * Retrieve an initialization parameter of the config as a String.
   *
   * @param cfg the servlet config
   * @param paramName the name of the parameter
   * @param defaultValue the default value (if not set in the config)
   * @return the initialization parameter of the config as a String
   */
  private String getStringParameter (ServletConfig cfg, String paramName, String defaultValue)
  {
    try
    {
      String value = cfg.getInitParameter (paramName);
      if (value == null)
      {
        return defaultValue;
      }
      return value;
    }
    catch (Exception e)
    {
    }
    return defaultValue;
  }

  /**
   * The privileges are set in the session for the JSP's to use
   * the privileges.
   * @param req the client request containing the user info
   * @param s the user name
   */
  protected void setUserInfo (HttpServletRequest req, String s)
  {
    boolean privVal[] = DEFAULT_PRIV;
    Boolean b = null;
    if(s_log.isInfoEnabled()) {
      s_log.info("EMBaseLoginAdapterImpl.setUserInfo(): IN");
    }
    
    HttpSession session = req.getSession();
    EMSecurityContext securityContext = EMServletUtil.getEMSecurityContext(session);
    if((b = (Boolean)session.getAttribute("oracle.sysman.signon.username.privilege")) ==null){
      privVal = securityContext.getPrivilegeBits();
      session.setAttribute("oracle.sysman.signon.isEMRepositoryUser", new Boolean(privVal[3]));
      session.setAttribute("oracle.sysman.signon.username.privilege", new Boolean(privVal[0]));
    }
    
    if ((b = (Boolean)session.getAttribute("emrep")) ==null) {
      session.setAttribute("emrep", new Boolean(privVal[1]));
    }
    if((b = (Boolean)session.getAttribute("emd_view")) ==null ){
      session.setAttribute("emd_view", new Boolean(privVal[2]));
    }
    // Initialize Licensing data if the session does not have it yet
    if ((session.getAttribute("licensableTypeMapDetails")) == null)
    {
      try {
        LicenseManager lm = LicenseManager.getInstance(getServletConfig().getServletContext());
        lm.initRepositoryData(req);
      } catch ( SQLException e ) {
        s_log.error("EMLoginServlet : Unable to setup licensing data");
        s_log.error("Exception Message: " + e.getMessage(),e);
      }
    }
    if(s_log.isInfoEnabled()) { 
      s_log.info("EMBaseLoginAdapterImpl.setUserInfo(): OUT");
    }
    
  }

  /**
   * Called by the servlet container to indicate to the servlet that the servlet is being 
   * placed into service. There is a concrete implementation in this class.
   * @param config the ServletConfig
   * @throws javax.servlet.ServletException if there are Servlet related errors occurred.
   */
  @Override
  public void init (ServletConfig config) throws ServletException
  {
    try
    {
     if (s_log.isInfoEnabled()) {
        s_log.info ("EMBaseLoginAdapterImpl.INIT called" );
      }
      super.init(config);
      
      s_adapter = this;
      
      doInit(config);
      
      if(s_log.isInfoEnabled()) { 
        s_log.info("EMBaseLoginAdapterImpl.INIT done");
      }
      
    }
    catch (Exception e)
    {
      s_log.error("Error during initialization:", e);
      throw new ServletException (e.getMessage());
    }
  }

  protected boolean isOssoEnabled()
  {
    return OSSOLogin.isOssoEnabled();
  }

  /**
   * Returns true if the request is a POST to the faces URI.
   */
  public static boolean isRequestADFPost(HttpServletRequest request) {
    String method = request.getMethod();
    String facesURI = AdfUtil.getFacesURI();
    if ("POST".equals(method) && request.getRequestURI().startsWith(facesURI)) {
      return true;
      }
    return false;
  }

}
