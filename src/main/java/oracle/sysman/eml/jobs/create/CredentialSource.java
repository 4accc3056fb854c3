package oracle.sysman.eml.jobs.create;

/**
 * Where a job type takes one of its credentials from: a preferred credential set named either
 * by a constant or by a job parameter (a "variable"), for a target type that may itself come from
 * a parameter, with the credential sets the source may use.
 */
public class CredentialSource
{
  /** The credential type a source resolves to. */
  public static class CredentialType
  {
    public String m_targetType;

    public CredentialType(String targetType)
    {
      m_targetType = targetType;
    }
  }

  public boolean         m_bNameVar;
  public String          m_csNameVar;
  public String          m_prefSetName;
  public String          m_credColumnParam;
  public boolean         m_bTargetTypeVar;
  public String          m_csTargetTypeVar;
  public CredentialType  m_actualCredentialType;
  public CredentialSet[] m_credSets;

  /** The set of this source with the given name, or null. */
  public CredentialSet getCredSet(String name)
  {
    for (int i = 0; m_credSets != null && i < m_credSets.length; i++)
    {
      if (m_credSets[i].m_name.equals(name))
        return m_credSets[i];
    }
    return null;
  }
}
