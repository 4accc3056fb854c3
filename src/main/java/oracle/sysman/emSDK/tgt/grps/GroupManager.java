package oracle.sysman.emSDK.tgt.grps;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;

/**
 * The target group service of an active enterprise console. The console starts it by class name
 * and registers it in the servlet context under that name; it holds the context it serves until
 * the services are cleaned up.
 */
public class GroupManager implements Service
{
  private ServletContext m_context;

  public void init(ServletContext ctx) throws Exception
  {
    m_context = ctx;
  }

  public void destroy()
  {
    m_context = null;
  }
}
