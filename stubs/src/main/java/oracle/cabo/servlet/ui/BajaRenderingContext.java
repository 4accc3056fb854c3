/* Stand-in for the UI framework's BajaRenderingContext: the rendering context of a page served by
   the UI servlet, giving access to its BajaContext and Page. */
package oracle.cabo.servlet.ui;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;

public class BajaRenderingContext implements RenderingContext
{
  private final BajaContext m_bajaContext;
  private final Page m_page;

  public BajaRenderingContext(BajaContext bajaContext, Page page)
  {
    m_bajaContext = bajaContext;
    m_page = page;
  }

  public static BajaContext getBajaContext(RenderingContext context)
  {
    return ((BajaRenderingContext)context).m_bajaContext;
  }

  public static Page getPage(RenderingContext context)
  {
    return ((BajaRenderingContext)context).m_page;
  }

  public ServletContext getServletContext()
  {
    return (ServletContext)m_bajaContext.getService(ServletContext.class, null);
  }

  public HttpServletRequest getServletRequest()
  {
    return m_bajaContext.getServletRequest();
  }

  public Configuration getConfiguration()
  {
    return Configuration.getConfiguration(getServletContext(), null);
  }
}
