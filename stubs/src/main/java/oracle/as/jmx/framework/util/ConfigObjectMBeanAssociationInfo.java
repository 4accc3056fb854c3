/* Stand-in for the application server's JMX framework: ties a configuration file to the
   MBean that exposes it. */
package oracle.as.jmx.framework.util;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public abstract class ConfigObjectMBeanAssociationInfo
{
  /** Registers the MBean in the server and returns its name. */
  abstract ObjectName register(MBeanServer server) throws Exception;

  /** The name of the MBean. */
  abstract ObjectName getName();
}
