/*
 * Sends plain HTTP requests to the same host on the console's HTTPS port, keeping the URI and the
 * query, once initialize has found the console locked to secure access. initialize must run before
 * requests arrive; until then every request passes down the chain.
 */
package oracle.sysman.emSDK.svlt;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;

/**
 * Sends plain HTTP requests to the console's HTTPS port when the console is locked to secure
 * access. The setting is read once at start (initialize).
 */
public class EMRedirectFilter implements Filter
{
  private static volatile boolean s_secureLocked = false;
  private static volatile String s_httpsPort = null;

  public static void initialize(ConfigManager cm)
  {
    s_httpsPort = cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");
    // A missing or blank port leaves redirects off, so doFilter never builds a URL without a port.
    s_secureLocked = cm.isOMSSecureLocked() && s_httpsPort != null && s_httpsPort.trim().length() > 0;
  }

  public void init(FilterConfig config)
  {
  }

  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
    throws IOException, ServletException
  {
    if (s_secureLocked && !req.isSecure() && req instanceof HttpServletRequest)
    {
      HttpServletRequest request = (HttpServletRequest)req;
      String query = request.getQueryString();
      ((HttpServletResponse)resp).sendRedirect("https://" + request.getServerName() + ":" + s_httpsPort.trim()
        + request.getRequestURI() + (query == null ? "" : "?" + query));
      // Returning without calling the chain keeps the page from also being served over plain HTTP.
      return;
    }
    chain.doFilter(req, resp);
  }

  public void destroy()
  {
  }
}
