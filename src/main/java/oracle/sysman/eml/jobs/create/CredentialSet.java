package oracle.sysman.eml.jobs.create;

/**
 * A preferred credential set a credential source may use: its name and how the pages show it.
 */
public class CredentialSet
{
  public String m_name;
  public String m_nls_id;
  public String m_displayName;

  public CredentialSet(String name, String nlsId, String displayName)
  {
    m_name = name;
    m_nls_id = nlsId;
    m_displayName = displayName;
  }
}
