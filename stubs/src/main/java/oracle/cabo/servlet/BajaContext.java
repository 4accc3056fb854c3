/* Stand-in for the UI framework's BajaContext: the servlet objects of the request being served,
   handed out as services by their type. */
package oracle.cabo.servlet;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BajaContext
{
  private final Servlet m_servlet;
  private final HttpServletRequest m_request;
  private final HttpServletResponse m_response;

  public BajaContext(Servlet servlet, HttpServletRequest request, HttpServletResponse response)
  {
    m_servlet = servlet;
    m_request = request;
    m_response = response;
  }

  public HttpServletRequest getServletRequest()
  {
    return m_request;
  }

  /** The servlet, its context, the request or the response, by type; null for any other type. */
  public Object getService(Class type, Object key)
  {
    if (type == ServletContext.class)
      return m_request.getServletContext();
    if (type == Servlet.class)
      return m_servlet;
    if (type.isInstance(m_request))
      return m_request;
    if (type.isInstance(m_response))
      return m_response;
    return null;
  }
}
