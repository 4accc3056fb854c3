package oracle.sysman.emSDK.sec.auth;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.encode.EMEncodeUtil;

/**
 * The console's login servlet (/console/logon/*): .../logoff ends the user's session; any other
 * path logs the user on, prompting for the user name and password until the repository accepts
 * them, and then sends him to the page he asked for (EM_redirectURL) or to the home page. It also
 * answers the faces login page /faces/login, the login URL of a browser.
 */
public class EMLoginServlet extends EMBaseLoginAdapterImpl
{
  public static final String USER_PARAM     = "j_username";
  public static final String PASSWORD_PARAM = "j_password";

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    try
    {
      String path = request.getPathInfo();
      if (path != null && path.endsWith("/logoff"))
      {
        // the user's target logins end with his session
        HttpSession session = request.getSession(false);
        EMSecurityContext sc = (session == null) ? null : EMServletUtil.getEMSecurityContext(session);
        if (sc != null)
        {
          sc.doEMLogout();
        }
        logoff(request, response);
        response.sendRedirect(response.encodeRedirectURL(EMEncodeUtil.encodeRedirectURL(getLoginUrl(request))));
      }
      else if (login(request, response) != null)
      {
        sendToPage(request, response);
      }
    }
    finally
    {
      // the request's repository connections go back, and the thread forgets the user
      EMExecutionContext.clearExecutionContext();
      EMSecurityContext.clearSecurityContext(request);
    }
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    doGet(request, response);
  }

  /**
   * Logs the user on with the user name and password of the request; without them, or when the
   * repository refuses them, shows the prompt.
   */
  protected void doLogon(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    String user = request.getParameter(USER_PARAM);
    String pwd = request.getParameter(PASSWORD_PARAM);
    String error = null;
    if (user != null && pwd != null)
    {
      try
      {
        EMSecurityContext sc = EMLoginService.doEMLogin(request, user, pwd);
        setUserInfo(request, sc.getEMUser());
        sendToPage(request, response);
        return;
      }
      catch (InvalidEMUserException e)
      {
        s_log.warn("EMLoginServlet: login refused for user " + user + ": " + e.getMessage());
        error = "Invalid user name or password.";
      }
    }
    // keep the page asked for across the prompt
    String url = (String) request.getAttribute(REDIRECT_URL_ATTRIBUTE);
    if (url != null)
    {
      LoginUtil.setSessionRedirectURL(request.getSession(), url);
    }
    response.setContentType("text/html; charset=UTF-8");
    PrintWriter out = response.getWriter();
    out.println("<html><head><title>Login</title></head><body>");
    if (error != null)
    {
      out.println("<p class=\"error\">" + error + "</p>");
    }
    // to this servlet, which a faces page's request does not reach
    out.println("<form method=\"post\" action=\"" + response.encodeURL(getBaseAppURI() + "/logon/logon") + "\">");
    out.println("User Name <input type=\"text\" name=\"" + USER_PARAM + "\"/>");
    out.println("Password <input type=\"password\" name=\"" + PASSWORD_PARAM + "\"/>");
    out.println("<input type=\"submit\" value=\"Login\"/></form></body></html>");
  }

  private void sendToPage(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String url = (String) request.getAttribute(REDIRECT_URL_ATTRIBUTE);
    if (url == null)
    {
      url = getHomeUrl(request);
    }
    response.sendRedirect(response.encodeRedirectURL(EMEncodeUtil.encodeRedirectURL(url)));
  }
}
