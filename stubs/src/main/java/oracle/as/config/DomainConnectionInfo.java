/* Stand-in for the component framework's DomainConnectionInfo: how to reach the domain's admin
   server (host, port, user, password). */
package oracle.as.config;

public class DomainConnectionInfo
{
  private final String m_host;
  private final int m_port;
  private final String m_username;
  private final String m_password;

  public DomainConnectionInfo(String host, int port, String username, String password)
  {
    m_host = host;
    m_port = port;
    m_username = username;
    m_password = password;
  }

  public String getHost() { return m_host; }
  public int getPort() { return m_port; }
  public String getUsername() { return m_username; }
  public String getPassword() { return m_password; }
}
