package oracle.sysman.emSDK.sec.targetauth;

import java.util.Objects;

/**
 * A permission to check on a target: permission class and action, the target (name, type) and
 * the service it belongs to. Used as a key of the permission caches, so equal descriptions are
 * equal in all five parts.
 */
public class TargetPermissionDescription
{
  private String m_className;
  private String m_action;
  private String m_targetName;
  private String m_targetType;
  private String m_serviceName;

  public TargetPermissionDescription(String className, String action, String targetName, String targetType, String serviceName)
  {
    m_className = className;
    m_action = action;
    m_targetName = targetName;
    m_targetType = targetType;
    m_serviceName = serviceName;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof TargetPermissionDescription)) return false;
    TargetPermissionDescription p = (TargetPermissionDescription) o;
    return Objects.equals(m_className, p.m_className) && Objects.equals(m_action, p.m_action)
        && Objects.equals(m_targetName, p.m_targetName) && Objects.equals(m_targetType, p.m_targetType)
        && Objects.equals(m_serviceName, p.m_serviceName);
  }

  public int hashCode()
  {
    return Objects.hash(m_className, m_action, m_targetName, m_targetType, m_serviceName);
  }

  public String toString()
  {
    return m_className + ":" + m_action + " target=" + m_targetName + " type=" + m_targetType + " service=" + m_serviceName;
  }
}
