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
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

/**
 * The faces pages (/faces/*) and the links by page type (/redirect) as the console servlet serves
 * its pages: the user logs on first through the login adapter, and the page's beans then run as
 * him, in the page context of the target that the request names (parameters target and type);
 * the request's repository connection goes back at its end.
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
    // the page's context: the target that its request names
    EMContext emContext = new EMContext();
    if (request.getParameter("target") != null && request.getParameter("type") != null)
    {
      ContextObject target = new ContextObject();
      target.setContextType(ContextObject.TARGET_CONTEXT_TYPE);
      target.setName(request.getParameter("target"));
      target.setType(request.getParameter("type"));
      emContext.setPageContext(target);
    }
    EMContext.setCurrentEMContext(emContext);
    try
    {
      chain.doFilter(req, resp);
    }
    finally
    {
      EMContext.clearEMContext();
      EMExecutionContext.clearExecutionContext();
      EMSecurityContext.clearSecurityContext(request);
    }
  }

  public void destroy()
  {
  }
}
