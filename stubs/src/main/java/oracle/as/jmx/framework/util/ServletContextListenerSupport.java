/* Stand-in for the application server's JMX framework listener base: on context start it
   registers the configuration MBeans that the subclass describes in the platform MBean
   server, and unregisters them (those the subclass describes) when the context ends. */
package oracle.as.jmx.framework.util;

import java.lang.management.ManagementFactory;
import javax.management.MBeanServer;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class ServletContextListenerSupport implements ServletContextListener
{
  public abstract ConfigObjectMBeanAssociationInfo[] getConfigObjectMBeanAssociationInfos() throws Exception;

  public void contextInitialized(ServletContextEvent sce)
  {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    try
    {
      for (ConfigObjectMBeanAssociationInfo info : getConfigObjectMBeanAssociationInfos())
        info.register(server);
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Unable to register the configuration MBeans", e);
    }
  }

  public void contextDestroyed(ServletContextEvent sce)
  {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    try
    {
      for (ConfigObjectMBeanAssociationInfo info : getConfigObjectMBeanAssociationInfos())
        if (server.isRegistered(info.getName()))
          server.unregisterMBean(info.getName());
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Unable to unregister the configuration MBeans", e);
    }
  }
}
