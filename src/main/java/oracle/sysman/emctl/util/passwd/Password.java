package oracle.sysman.emctl.util.passwd;

/**
 * A password kept as characters, so that it can be cleared after use.
 */
public class Password
{
  private final char[] m_password;

  public Password(char[] password)
  {
    m_password = password;
  }

  public char[] getPassword()
  {
    return m_password;
  }
}
