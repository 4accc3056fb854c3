/* Stand-in for the application server's JMX framework's default association of a
   configuration file with its MBean: the configuration class is built with the file's path
   and exposed through the given MBean interface under the given name. A relative path is
   one of the application's home (system property ORACLE_HOME). */
package oracle.as.jmx.framework.util;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class DefaultConfigObjectMBeanAssociationInfo extends ConfigObjectMBeanAssociationInfo
{
  private final String m_configFile;
  private final Class m_configClass;
  private final Class m_mbeanInterface;
  private final ObjectName m_name;

  public DefaultConfigObjectMBeanAssociationInfo(String configFile, Object persistenceManager,
      Class configClass, Class mbeanInterface, Object[] configHolders, ObjectName name)
  {
    m_configFile = configFile;
    m_configClass = configClass;
    m_mbeanInterface = mbeanInterface;
    m_name = name;
  }

  ObjectName getName()
  {
    return m_name;
  }

  @SuppressWarnings("unchecked")
  ObjectName register(MBeanServer server) throws Exception
  {
    java.io.File file = new java.io.File(m_configFile);
    if (!file.isAbsolute())
      file = new java.io.File(System.getProperty("ORACLE_HOME"), m_configFile);
    Object config = m_configClass.getConstructor(String.class).newInstance(file.getPath());
    server.registerMBean(new StandardMBean(config, m_mbeanInterface), m_name);
    return m_name;
  }
}
