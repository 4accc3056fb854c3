package oracle.sysman.emSDK.svlt;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds the request the current thread is serving, so that code without a request argument can
 * reach it. The console sets it before serving a page and clears it afterwards.
 */
public class ServletRequestCache
{
  private static final ServletRequestCache s_instance = new ServletRequestCache();

  private final ThreadLocal m_request = new ThreadLocal();

  public static ServletRequestCache getInstance()
  {
    return s_instance;
  }

  public void setServletRequest(HttpServletRequest request)
  {
    if (request == null)
      m_request.remove();
    else
      m_request.set(request);
  }

  public HttpServletRequest getServletRequest()
  {
    return (HttpServletRequest)m_request.get();
  }
}
