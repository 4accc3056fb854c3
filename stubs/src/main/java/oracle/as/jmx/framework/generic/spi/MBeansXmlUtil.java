/* Stand-in for the application server's JMX framework reader of MBean descriptor files.
   The console's descriptors name only configuration MBeans, which the listener support
   registers, so reading a file registers nothing more. */
package oracle.as.jmx.framework.generic.spi;

import java.io.File;

import oracle.as.jmx.framework.PortableMBeanFactory;

public class MBeansXmlUtil
{
  private final File m_file;

  public MBeansXmlUtil(File file, PortableMBeanFactory factory)
  {
    m_file = file;
  }

  public void registerMBeans() throws Exception
  {
    if (!m_file.isFile())
      throw new java.io.FileNotFoundException(m_file.getPath());
  }
}
