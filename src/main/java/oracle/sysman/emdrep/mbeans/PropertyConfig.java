package oracle.sysman.emdrep.mbeans;

import java.io.IOException;
import java.util.Properties;

/**
 * A console properties file as a configuration MBean: the values are read from the file
 * when the MBean is made.
 */
public class PropertyConfig implements PropertyConfigMXBean
{
  private final Properties m_props;

  public PropertyConfig(String path) throws IOException
  {
    m_props = new CustomPersistenceManager().load(path);
  }

  public String getProperty(String name)
  {
    return m_props.getProperty(name);
  }
}
