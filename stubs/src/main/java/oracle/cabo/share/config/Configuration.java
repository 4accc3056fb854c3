/* Stand-in for the UI framework's Configuration: settings of the UI (help provider, accessibility),
   kept in the servlet context under their configuration's name. */
package oracle.cabo.share.config;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

public class Configuration
{
  public static final String HELP_PROVIDER = "helpProvider";
  public static final String ACCESSIBILITY_MODE = "accessibilityMode";

  private static final String DEFAULT_NAME = Configuration.class.getName();

  private final Map m_properties = new HashMap();

  /** The configuration stored under name (or the default one); an empty one is stored if none is. */
  public static Configuration getConfiguration(ServletContext context, Object name)
  {
    String key = (name == null) ? DEFAULT_NAME : String.valueOf(name);
    synchronized (context)
    {
      Configuration config = (Configuration)context.getAttribute(key);
      if (config == null)
      {
        config = new Configuration();
        context.setAttribute(key, config);
      }
      return config;
    }
  }

  public Object getProperty(Object key)
  {
    return m_properties.get(key);
  }

  public void setProperty(Object key, Object value)
  {
    m_properties.put(key, value);
  }
}
