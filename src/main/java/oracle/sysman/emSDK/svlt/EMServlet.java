package oracle.sysman.emSDK.svlt;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.UIXServlet;
import oracle.sysman.emSDK.sec.auth.EMBaseLoginAdapterImpl;
import oracle.sysman.emSDK.sec.auth.EMLoginAdapter;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

/**
 * The console servlet's base. A request's path info names the page; the page's handler is
 * looked up in PageHandlerManager; a page nobody registered is served by its page file (the UI
 * servlet's), and one with neither by a plain handler that only renders it.
 */
public class EMServlet extends UIXServlet
{
  protected static Log4jLogger log = Log4jLogger.getLogger(EMServlet.class);

  private static final PageHandler s_plainHandler = new PageHandler() {};

  /**
   * Publishes the web application's context path for the URL builders, and sets up logging
   * from ORACLE_HOME/sysman/config/loggingPropertiesFile when nothing set it up before.
   */
  public void initialize(ServletConfig config, String loggingPropertiesFile)
  {
    ServletContext ctx = config.getServletContext();
    ctx.setAttribute("oracle.sysman.emSDK.svlt.ContextPath", ctx.getContextPath());
    String oh = (String)ctx.getAttribute("ORACLE_HOME");
    if (oh != null && loggingPropertiesFile != null
        && !LogManager.getRootLogger().getAllAppenders().hasMoreElements())
    {
      File f = new File(oh, "sysman" + File.separator + "config" + File.separator + loggingPropertiesFile);
      if (f.isFile())
        PropertyConfigurator.configure(f.getPath());
    }
  }

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    String path = request.getPathInfo();
    path = (path == null) ? "" : path.replaceAll("^/+|/+$", "");
    String query = request.getQueryString();
    preprocessProperties(request.getRequestURI() + (query == null ? "" : "?" + query));
    if (path.length() == 0)
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    EMLoginAdapter adapter = EMBaseLoginAdapterImpl.instance();
    if (!logon(request, response))
      return;
    try
    {
      PageHandlerManager phm = PageHandlerManager.getInstance(getServletContext());
      PageHandler handler = (phm == null) ? null : phm.getPageHandler(path);
      if (handler == null && servePage(path, request, response))
        return;
      if (handler == null)
        handler = s_plainHandler;
      if (log.isDebugEnabled())
        log.debug("page " + path + " served by " + handler.getClass().getName());
      handler.handleRequest(path, request, response);
    }
    finally
    {
      if (adapter != null)
        EMSecurityContext.clearSecurityContext(request);
    }
  }

  /**
   * The user logs on first (the login adapter prompts and comes back to the page asked for); the
   * request then runs as him. False when the adapter answered the request (its prompt or a redirect).
   */
  static boolean logon(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    EMLoginAdapter adapter = EMBaseLoginAdapterImpl.instance();
    if (adapter != null && adapter.isAuthenticationEnabled())
    {
      String query = request.getQueryString();
      HttpSession session = request.getSession(true);
      if (EMServletUtil.getEMSecurityContext(session) == null && "GET".equals(request.getMethod()))
        LoginUtil.setSessionRedirectURL(session, request.getRequestURI() + (query == null ? "" : "?" + query));
      if (adapter.login(request, response) == null)
        return false;
      EMSecurityContext.setSecurityContext(EMServletUtil.getEMSecurityContext(request.getSession()));
    }
    return true;
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    doGet(request, response);
  }

  /** Called with the request's URL before the page is served; subclasses read settings from it. */
  protected void preprocessProperties(String url)
  {
  }
}
