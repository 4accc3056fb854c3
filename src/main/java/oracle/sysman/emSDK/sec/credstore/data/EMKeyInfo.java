package oracle.sysman.emSDK.sec.credstore.data;

import oracle.sysman.emctl.util.passwd.Password;

/**
 * The repository key (emkey) as the credential store hands it out.
 */
public class EMKeyInfo
{
  private final Password m_password;

  public EMKeyInfo(Password password)
  {
    m_password = password;
  }

  public Password getPassword()
  {
    return m_password;
  }
}
