package oracle.sysman.eml.app;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The console's session object manager, registered by ContextInitializer as a service under its
 * class name. Nothing in the console asks it for session objects, so it only marks its life
 * in the log.
 */
public class SessionObjectManager implements Service
{
  private static final Log4jLogger m_log = Log4jLogger.getLogger(SessionObjectManager.class);

  public void init(ServletContext ctx)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("SessionObjectManager initialized");
  }

  public void destroy()
  {
    if (m_log.isDebugEnabled())
      m_log.debug("SessionObjectManager destroyed");
  }
}
