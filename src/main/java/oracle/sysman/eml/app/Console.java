/*
 * Front servlet for the console: doGet routes each request according to the context's init status
 * and console mode, and in enterprise or embedded DB-console mode it first checks pack licensing
 * and page access before handing off to the base servlet. The static helpers assemble host, port,
 * OMS name, OMS URL and site URL strings. They cache what they find in ServletContext attributes,
 * or in static fields for the site URL read from the database. getHostUrlWithProtocol and
 * getSiteUrl prefer a non-empty database site URL over values built from configuration, and
 * clearCachedSiteUrl forces that lookup to run again.
 */
package oracle.sysman.eml.app;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.license.LicenseManager;
import oracle.sysman.emSDK.license.LicenseUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServlet;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.RequestRefreshFlag;
import oracle.sysman.emSDK.svlt.ServletRequestCache;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.HostNameResolution;

public class Console extends EMServlet
{

  /**
   * Marker that preprocessProperties searches for in a URL; the text right after it is matched
   * against "true" or "false".
   */
  private static final String s_refreshFlag = "$refreshFlag=";

  /**
   * ServletContext attribute key holding the Boolean secure-mode flag cached by
   * getHostUrlWithProtocol.
   */
  private static final String SECURE_MODE = "oracle.sysman.eml.app.secureMode";

  /**
   * The cached siteUrl from the db.
   */
  private static String m_siteUrlDB = null;

  /**
   * True if we already fetched the url from the db.
   */
  private static boolean m_siteUrlDBFetched = false;

  public Console()
  {
    super();
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, javax.servlet.ServletException
  {
    ServletContext context = getServletContext();
    HttpSession session = request.getSession();
    boolean licensed = true;

    // A missing status or the value "2" sends the request straight to the base servlet, skipping
    // the request cache, licensing and page-access handling below.
    String ctxtInitStr = (String)context.getAttribute("oracle.sysman.emSDK.svlt.ConsoleInitStatus");
    if(ctxtInitStr == null || ctxtInitStr.equals("2"))
    {
      super.doGet(request,response);
      return;
    }
    // Outside enterprise and embedded DB-console modes no license check runs; the request is only
    // published through ServletRequestCache for the duration of the base doGet.
    if(EMServletUtil.isEnterpriseMode(context) == false && EMServletUtil.isEmbeddedDBConsoleMode(context) == false)
    {
      try
      {
        ServletRequestCache.getInstance().setServletRequest(request);
        request.getSession(true);
        super.doGet(request, response);
      }
      finally
      {
        // Runs even when the base doGet throws, so the request cache and the refresh flag never
        // carry over from one request to the next.
        ServletRequestCache.getInstance().setServletRequest(null);
        RequestRefreshFlag.getInstance().setRefreshFlag(null);
      }
    }
    else
    {
      
      // The license manager is asked to load this user's target licenses only while neither
      // session cache attribute exists.
      if ((request.getSession().getAttribute("targetPackCache")==null)&&(request.getSession().getAttribute("packTargetCache")==null))
      {
       //refresh caches
          ServletContext svltContext = request.getSession().getServletContext();
          LicenseManager lm = (LicenseManager)
             LicenseManager.getInstance(svltContext);
          lm.getMyTargetLicenses(request);
        
      }
      
      ConfigManager.getInstance(context).getBooleanProperty("oracle.sysman.eml.app.noLicensing", new Boolean(false)).booleanValue();
      String viewedLicense = (String)session.getAttribute("EM_licenseAgmnt");

      Vector missingPacks = new Vector();
      String pageName = null;

      // Put on the request before the LicenseUtil calls below, which receive only the request and
      // response.
      request.setAttribute("oracle.sysman.emSDK.svlt.EMServlet", this);
      pageName = LicenseUtil.parsePageNameFromPath(request, response, null);
      HashMap map = LicenseUtil.parsePropertiesFromPath(request, response, null);
      // missingPacks is filled by isLicensed and, on failure, stored in the session as
      // urlMissingPacks.
      licensed = LicenseUtil.isLicensed(request, pageName, map, missingPacks);
      if(log.isDebugEnabled())
        log.debug("this page has license?  " + pageName + " : " + licensed);
      if (!licensed) {
          session.setAttribute("urlMissingPacks", missingPacks);
          String noLicensePage = "/noLicense";
          if (EMServletUtil.isEm2goApp(request))
          {
            // If request came from em2go, use the em2go no-license page
            noLicensePage = "/em2go/noLicense";
          }
          // The redirect target is the console servlet path plus "/noLicense", or plus
          // "/em2go/noLicense" for em2go requests.
          String blockURL = EMServletUtil.getConsoleServletPath(context) + noLicensePage;
          ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
            context,
            ConnectionService.class.getName());
          if(connSrv != null)
          {
            // The connection is returned before the redirect because this path returns early and
            // never reaches the finally block below.
            ConnectionService.returnConnection(request);
          }
          response.sendRedirect(response.encodeRedirectURL(blockURL));
          return;
      }

      try
      {
        boolean noPageAccessError = true;
        // When handlePageAccess returns false, the base doGet is skipped entirely.
        noPageAccessError = PageAccessCtlEP.handlePageAccess(request, response);
        //run only if there are no special page access servlet has been sent
        if(noPageAccessError)
        {
          session = request.getSession(true);
          super.doGet(request, response);
        }        
      }
      finally
      {
        // Whether the page ran, was blocked or threw, the request's connection is handed back here
        // whenever the connection service exists.
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
          context,
          ConnectionService.class.getName());
        if(connSrv != null)
        {
          ConnectionService.returnConnection(request);
        }
      }
    }
  }

  public void init(ServletConfig config) throws ServletException
  {
      // Store the ORACLE_HOME value in the servletContext.
      super.init(config);
      ServletContext ctx = config.getServletContext();
      // ORACLE_HOME is read as a JVM system property; init fails with ServletException when it is
      // absent, so the servlet never starts without it.
      String oh = System.getProperty("ORACLE_HOME");
      if (oh == null)
         throw new ServletException("Environment variable ORACLE_HOME is null.");
	  ctx.setAttribute("ORACLE_HOME", oh);
	  // Runs after ORACLE_HOME is stored in the context.
	  super.initialize(config, "emomslogging.properties");
  }

  private static String getHost(ConfigManager mgr, ServletContext ctx)
  {
    // The context attribute is checked first. The config property is the fallback, and canonical
    // resolution is applied to it or to the local host when no name is configured. The result is
    // then cached in the context so later calls return it directly.
    String hostName = (String)ctx.getAttribute("oracle.sysman.emSDK.svlt.ConsoleServerHost");
    if (hostName != null)
    {
      return hostName;
    }
    else if (mgr != null)
    {
      hostName = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHost");
    }
    if (hostName == null)
    {
      hostName = HostNameResolution.GetCanonicalHostName();
    }
    else
    {
      hostName = HostNameResolution.GetCanonicalHostName(hostName);
    }
    ctx.setAttribute("oracle.sysman.emSDK.svlt.ConsoleServerHost", hostName);
    return hostName;
  }

  private static String getPort(ConfigManager mgr, ServletContext ctx)
  {
    // mgr must be non-null on this path. A missing or blank configured port throws
    // RuntimeException and leaves the context attribute unset, so every later call tries again.
    String port = (String)ctx.getAttribute("oracle.sysman.emSDK.svlt.ConsoleServerPort");
    if (port != null)
    {
      return port;
    }
    else
    {
      port = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort");
    }
    if((port == null) || (port.trim().length() == 0))
    {
      throw new RuntimeException("Servlet port not found");
    }
    ctx.setAttribute("oracle.sysman.emSDK.svlt.ConsoleServerPort", port);
    return port;
  }

  public static String getHost(ServletContext ctxt)
  {
    ConfigManager mgr = ConfigManager.getInstance(ctxt);
    return getHost(mgr, ctxt);
  }

  public static String getHostUrl(ServletContext ctxt)
  {
    ConfigManager mgr = ConfigManager.getInstance(ctxt);
    // Yields "host:port" with no scheme, for example "h.example.com:7788".
    return getHost(mgr, ctxt) + ":" + getPort(mgr, ctxt);
  }

  public static String getHostUrlWithProtocol(ServletContext ctx)
  {
    Boolean  isSecureAttr = (Boolean) ctx.getAttribute(SECURE_MODE);
    ConfigManager mgr = ConfigManager.getInstance(ctx);

    // With no ConfigManager the result is an empty string rather than a URL.
    if ( mgr == null )
        return "";

    // Secure mode is looked up only while the attribute is absent. If the connection service is
    // missing, isSecureAttr stays null and the URL falls back to http. If isOMSSecured throws,
    // false is used for this call but not cached, so the next call retries.
    if ( isSecureAttr == null )
    {
       boolean isSecure = false;

       ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
             ctx,  ConnectionService.class.getName());
       if(connSrv != null)
       {
             try
             {
                 isSecure = mgr.isOMSSecured();  //get securemode flag
                 isSecureAttr = new Boolean(isSecure);
                 ctx.setAttribute(SECURE_MODE, isSecureAttr);
             }
             catch(Exception e)
             {
                 isSecureAttr = new Boolean(false);
                 log.error("can't determine secure mode! default to no-secure mode");
                 log.error("exception:" + e.getMessage() );
             }
        }
    }

    // Get the siteUrl from db (if set)
    if (!m_siteUrlDBFetched)
    {
      getSiteUrlDB();
    }

    // Use the db siteUrl if defined
    if (m_siteUrlDB != null && m_siteUrlDB.length() > 0)
    {
      return m_siteUrlDB;
    }

    String host = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHost");
    String httpPort = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort");
    String httpsPort = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");

    String port = "";
    String protocol = "";
    if (log.isDebugEnabled())
    {
      log.debug("host=" + host);
      log.debug("httpPort=" + httpPort);
      log.debug("httpsPort=" + httpsPort);
      log.debug("isSecureAttr=" + isSecureAttr);
    }
    if ( isSecureAttr != null && isSecureAttr.booleanValue() )
    {
       protocol = "https";
       if (EMServletUtil.isEmbeddedDBConsoleMode(ctx))
         port = httpPort;
       else
         port = httpsPort;
    }
    else
    {
       protocol = "http";
       port = httpPort;
    }

    // Absent properties are concatenated as the text "null".
    return protocol + "://" + host + ":" + port;
  }

  public static String getOmsName(ServletContext ctx)
  {
    if (ctx == null)
    {
      return null;
    }
    ConfigManager mgr = ConfigManager.getInstance(ctx);
    String name = ctx.getInitParameter("oracle.sysman.emSDK.svlt.ConsoleServerName");
    // The init parameter wins. Otherwise the config property is used, and failing both, the host,
    // for example "h_Management_Service". Only a name built by the fallback is stored as a context
    // attribute.
    if ((name == null) || (name.length() < 1))
    {
      if (mgr != null)
      {
        name = mgr.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
      }
      if ((name == null) || (name.length() < 1))
      {
        name = getHost(mgr, ctx) + "_Management_Service";
      }
      ctx.setAttribute("oracle.sysman.emSDK.svlt.ConsoleServerName", name);
    }
    return name;
  }
  public static String getOracleHome(ServletContext ctx)
  {
    if (ctx == null)
    {
      return null;
    }

    ConfigManager.getInstance(ctx);
    // A non-empty context attribute, set by init, is preferred; the system property is used
    // otherwise and cached only when present.
    String name = (String)ctx.getAttribute("ORACLE_HOME");
    if ((name == null) || (name.length() < 1))
    {
        name = System.getProperty("ORACLE_HOME");
        if(name != null)
            ctx.setAttribute("ORACLE_HOME", name);
    }
    return name;
  }

  public static String getOmsUrl(ServletContext ctx)
  {
    ConfigManager mgr = ConfigManager.getInstance(ctx);
    // The scheme comes only from the init parameter, defaulting to "http"; unlike
    // getHostUrlWithProtocol, this method neither reads the secure-mode flag nor consults the
    // database site URL.
    String protocol = ctx.getInitParameter("oracle.sysman.emSDK.svlt.ConsoleServerScheme");
    if((protocol == null) || (protocol.trim().length() == 0))
    {
      protocol = "http";
    }
    String contextPath = ctx.getContextPath();
    // The context path is normalized to start with "/", so "em" becomes "/em" and a blank path
    // becomes "".
    if ((contextPath == null) || (contextPath.trim().length() == 0))
    {
      contextPath = "";
    }
    else if (contextPath.indexOf("/") != 0)
    {
      contextPath = "/" + contextPath;
    }
    return protocol + "://" + getHost(mgr, ctx) + ":" + getPort(mgr, ctx) + contextPath;
  }

  public static String getSiteUrl(ServletContext ctx)
  {
    String hostUrlWithProtocol = getHostUrlWithProtocol(ctx);
    String contextPath = ctx.getContextPath();
    if (log.isDebugEnabled())
    {
      log.debug("contextPath="+contextPath);
    }
    
    if ((contextPath == null) || (contextPath.trim().length() == 0))
    {
      contextPath = "";
    }
    else if (!contextPath.startsWith("/"))
    {
      contextPath = "/" + contextPath;
    }
    return hostUrlWithProtocol+contextPath;
  }

  protected void preprocessProperties(String url)
  {
    ServletContext context = getServletContext();
    
    // In single-node mode the refresh flag is set only when a refresh property exists and the
    // marker appears in the URL. A value after the marker other than "true" or "false" leaves the
    // flag at "true". In any other mode the flag is always false.
    if( EMServletUtil.isSingleNodeMode( context ) == true )
    {
      if( RequestRefreshFlag.getInstance().getRefreshProperty() != null )
      {
        int index = url.indexOf(s_refreshFlag);
        String refreshFlag = "true";
        
        if( index != -1 )
        {
          if( url.startsWith("true", index + s_refreshFlag.length()) )
          {
            refreshFlag = "true";
          }
          else if( url.startsWith("false", index + s_refreshFlag.length()) )
          {
            refreshFlag = "false";
          }
          
          Boolean value = new Boolean(refreshFlag);
          RequestRefreshFlag.getInstance().setRefreshFlag(value);
        }
      }
    }
    else
    {
      RequestRefreshFlag.getInstance().setRefreshFlag(false);
    }
  }

    /**
     * Returns whether the user has agreed to the license, from the
     * MGMT_LICENSES table.
     *
     * @param userName Name of client user.
     * @param  request HttpServletRequest object.
     *
     * @return "true" if the stored agreement is YES, otherwise "false".
     */
    private String getUserLicenseInfo( String userName,
                                       HttpServletRequest request )
    {
      ServletContext context = getServletContext();
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      // Looks up the i_agree value for one user; with no row or a SQLException the value stays
      // null, so the method returns "false".
      String sql = "SELECT i_agree FROM MGMT_LICENSES WHERE username = ?";

      String checkDontShow = null;
      try
      {
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
          context,
          ConnectionService.class.getName());
        // The connection comes from the request-bound connection service and is handed back in the
        // finally block.
        conn = connSrv.getConnection( request );
        stmt = conn.prepareStatement( sql );
        stmt.setString( 1, userName );
        rs = stmt.executeQuery();
        if ( rs.next())
        {
          checkDontShow = rs.getString( 1 );
        }
      }

      catch ( SQLException e )
      {
        if(log.isDebugEnabled())
        {
          log.debug("Could not get user license information.", e);
        }
      }
      finally
      {
        // Closes the JDBC resources before returning the request's connection.
        JDBCUtil.close( conn, stmt, rs );
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
          context,
          ConnectionService.class.getName());
        if(connSrv != null)
        {
          ConnectionService.returnConnection(request);
        }
      }
      return ("YES".equals( checkDontShow ) ? "true" : "false");
    }

  /**
   * Fetch the siteUrl value from the database.
   *
   */
  private static void getSiteUrlDB()
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    // Calls the mgmt_admin.get_site_url function on dual through a private connection rather than
    // the request-bound one.
    String sql = "SELECT mgmt_admin.get_site_url from dual";

    try
    {
      ConnectionService connSrv = (ConnectionService) ConnectionService.getInstance();
      conn = connSrv.getPrivateConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);

      if(rs.next())
      {
         // A null database value also marks the URL as fetched; callers then fall back to the
         // configured URL until clearCachedSiteUrl is called.
         m_siteUrlDB =rs.getString(1);
         m_siteUrlDBFetched = true;
      }
    }

    catch(SQLException e)
    {
      if ( log.isDebugEnabled() )
      {
        log.debug("Could not get siteUrl from db - " + e, e);
      }
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
    }
  }

  /*
   * Clear the cached siteUrl (forces a fetch from the db).
   *
   */
  public static void clearCachedSiteUrl()
  {
    // Only the flag is reset. The old value remains in m_siteUrlDB until the next successful fetch
    // replaces it, and stays in use if that fetch fails.
    m_siteUrlDBFetched = false;
  }
}
