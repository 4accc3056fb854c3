package oracle.sysman.emSDK.model.rfb;

/**
 * A host chosen in a file browser, with the user name and password entered for it.
 */
public class RfbHostBean
{
  private final String m_hostName;
  private String m_username;
  private String m_password;

  public RfbHostBean(String hostName)
  {
    m_hostName = hostName;
  }

  public String getHostName()
  {
    return m_hostName;
  }

  public String getUsername()
  {
    return m_username;
  }

  public void setUsername(String username)
  {
    m_username = username;
  }

  public String getPassword()
  {
    return m_password;
  }

  public void setPassword(String password)
  {
    m_password = password;
  }
}
