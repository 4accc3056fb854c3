package oracle.sysman.emSDK.svlt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.intg.IntegrationManager;

/**
 * The console's links by page type (/redirect?pageType=TYPE&amp;its parameters, as notification
 * mails link an event and its target): the user, logged on first (EMLoginFilter), is sent to the
 * page registered for the type (IntegrationManager), a target's (TARGET_HOMEPAGE) to the home
 * page of its type. A page type that nothing registered is not found.
 */
public class RedirectServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    Map<String, String> args = new HashMap<String, String>();
    for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet())
      args.put(e.getKey(), e.getValue()[0]);
    String pageType = args.get("pageType");
    String url = "TARGET_HOMEPAGE".equals(pageType) && args.get("type") != null
      ? IntegrationManager.getTargetHomepageURL(getServletContext(), request, args.get("type"), args)
      : IntegrationManager.getPageURL(getServletContext(), request, pageType, args);
    if (url == null)
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page is registered for the page type");
    else
      response.sendRedirect(url);
  }
}
