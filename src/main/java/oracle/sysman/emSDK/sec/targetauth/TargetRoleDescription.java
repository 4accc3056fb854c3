package oracle.sysman.emSDK.sec.targetauth;

import java.util.Objects;

/**
 * A role to check on a target (name, type). Used as a key of the permission caches, so equal
 * descriptions are equal in all three parts.
 */
public class TargetRoleDescription
{
  private String m_targetName;
  private String m_targetType;
  private String m_role;

  public TargetRoleDescription(String targetName, String targetType, String role)
  {
    m_targetName = targetName;
    m_targetType = targetType;
    m_role = role;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof TargetRoleDescription)) return false;
    TargetRoleDescription r = (TargetRoleDescription) o;
    return Objects.equals(m_targetName, r.m_targetName) && Objects.equals(m_targetType, r.m_targetType)
        && Objects.equals(m_role, r.m_role);
  }

  public int hashCode()
  {
    return Objects.hash(m_targetName, m_targetType, m_role);
  }

  public String toString()
  {
    return "role=" + m_role + " target=" + m_targetName + " type=" + m_targetType;
  }
}
