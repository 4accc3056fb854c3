/* Stand-in for the application server's JMX framework MBean factory: here it hands out the
   platform MBean server as the server of the configuration MBeans. */
package oracle.as.jmx.framework;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class PortableMBeanFactory
{
  public MBeanServer getConfigMBeanServer()
  {
    return ManagementFactory.getPlatformMBeanServer();
  }
}
