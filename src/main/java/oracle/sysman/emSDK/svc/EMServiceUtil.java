package oracle.sysman.emSDK.svc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Process-wide registry of services by name. ServiceUtil stores its servlet-context services here
 * too, so both kinds are found by getEMService. cleanupServices destroys them newest first.
 */
public final class EMServiceUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(EMServiceUtil.class);

  private static final Map s_services = new HashMap();
  private static final List s_order = new ArrayList();

  private EMServiceUtil()
  {
  }

  public static Object getEMService(String name)
  {
    synchronized (s_services)
    {
      return s_services.get(name);
    }
  }

  /**
   * Registers a service under a name; a name already taken keeps its first service.
   */
  public static void setEMService(String name, Object service)
  {
    synchronized (s_services)
    {
      if (s_services.containsKey(name))
      {
        m_log.warn("Service already registered: " + name);
        return;
      }
      s_services.put(name, service);
      s_order.add(name);
    }
  }

  /**
   * Creates the class by name, calls init() when it is an EMService and registers it. Failures
   * are logged and swallowed, as in ServiceUtil.initService.
   */
  public static void initService(String name, String serviceClassName)
  {
    try
    {
      Object svc = Class.forName(serviceClassName).newInstance();
      if (svc instanceof EMService)
        ((EMService) svc).init();
      setEMService(name, svc);
    }
    catch (Throwable t)
    {
      m_log.error("Could not initialize service " + name, t);
    }
  }

  /**
   * Destroys every registered service, newest first, and empties the registry; while one is
   * destroyed, those registered before it are still found.
   */
  public static void cleanupServices()
  {
    while (true)
    {
      Object name, svc;
      synchronized (s_services)
      {
        if (s_order.isEmpty())
          return;
        name = s_order.get(s_order.size() - 1);
        svc = s_services.get(name);
      }
      try
      {
        if (svc instanceof Service)
          ((Service) svc).destroy();
        else if (svc instanceof EMService)
          ((EMService) svc).destroy();
      }
      catch (Throwable t)
      {
        m_log.error("Could not destroy service " + name, t);
      }
      synchronized (s_services)
      {
        s_order.remove(name);
        s_services.remove(name);
      }
    }
  }
}
