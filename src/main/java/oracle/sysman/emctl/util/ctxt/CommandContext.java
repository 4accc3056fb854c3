package oracle.sysman.emctl.util.ctxt;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emctl.util.passwd.Password;

/**
 * What an emctl command runs with: environment settings, named parameters and sensitive
 * parameters (passwords) kept apart so that they are never printed.
 */
public class CommandContext
{
  private final Map<String, String> m_env = new HashMap<String, String>();
  private final Map<String, String> m_params = new HashMap<String, String>();
  private final Map<String, Password> m_sensitive = new HashMap<String, Password>();

  public void setEnvParameter(String name, String value)
  {
    m_env.put(name, value);
  }

  /** The context's setting, else the process environment's. */
  public String getEnvParameter(String name)
  {
    String v = m_env.get(name);
    return (v != null) ? v : System.getenv(name);
  }

  public void setParameter(String name, String value)
  {
    m_params.put(name, value);
  }

  public String getParameter(String name)
  {
    return m_params.get(name);
  }

  public void setSensitiveParam(String name, Password value)
  {
    m_sensitive.put(name, value);
  }

  public Password getSensitiveParam(String name)
  {
    return m_sensitive.get(name);
  }
}
