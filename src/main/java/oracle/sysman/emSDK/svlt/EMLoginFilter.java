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

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

/**
 * The faces pages (/faces/*) as the console servlet serves its pages: the user logs on first
 * through the login adapter, and the page's beans then run as him; the request's repository
 * connection goes back at its end.
 */
public class EMLoginFilter implements Filter
{
  public void init(FilterConfig config)
  {
  }

  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
    throws IOException, ServletException
  {
    HttpServletRequest request = (HttpServletRequest) req;
    if (!EMServlet.logon(request, (HttpServletResponse) resp))
      return;
    try
    {
      chain.doFilter(req, resp);
    }
    finally
    {
      EMExecutionContext.clearExecutionContext();
      EMSecurityContext.clearSecurityContext(request);
    }
  }

  public void destroy()
  {
  }
}
