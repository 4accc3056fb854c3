/* Stand-in for the installer inventory library's identity of an installed component: its name
   and version. */
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID
{
  private final String m_name;
  private final String m_version;

  OiiiCompInstallID(String name, String version)
  {
    m_name = name;
    m_version = version;
  }

  public String getName()
  {
    return m_name;
  }

  public String getVersion()
  {
    return m_version;
  }
}
