package oracle.sysman.emdrep.mbeans;

import java.io.IOException;
import java.util.Properties;

/**
 * A console properties file as a configuration MBean: the values are read from the file
 * when the MBean is made, and a value set is written back to the file.
 */
public class PropertyConfig implements PropertyConfigMXBean
{
  private final String m_path;
  private final Properties m_props;

  public PropertyConfig(String path) throws IOException
  {
    m_path = path;
    m_props = new CustomPersistenceManager().load(path);
  }

  public String getProperty(String name)
  {
    return m_props.getProperty(name);
  }

  public synchronized void setProperty(String name, String value) throws IOException
  {
    m_props.setProperty(name, value);
    new CustomPersistenceManager().store(m_path, m_props);
  }
}
