/* Stand-in for the application server's JMX framework listener base: on context start it
   registers the configuration MBeans that the subclass describes in the platform MBean
   server, and unregisters them when the context ends. */
package oracle.as.jmx.framework.util;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class ServletContextListenerSupport implements ServletContextListener
{
  private final List<ObjectName> m_registered = new ArrayList<ObjectName>();

  public abstract ConfigObjectMBeanAssociationInfo[] getConfigObjectMBeanAssociationInfos() throws Exception;

  public void contextInitialized(ServletContextEvent sce)
  {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    try
    {
      for (ConfigObjectMBeanAssociationInfo info : getConfigObjectMBeanAssociationInfos())
        m_registered.add(info.register(server));
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Unable to register the configuration MBeans", e);
    }
  }

  public void contextDestroyed(ServletContextEvent sce)
  {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    for (ObjectName name : m_registered)
    {
      try
      {
        server.unregisterMBean(name);
      }
      catch (Exception e)
      {
        // already gone
      }
    }
    m_registered.clear();
  }
}
