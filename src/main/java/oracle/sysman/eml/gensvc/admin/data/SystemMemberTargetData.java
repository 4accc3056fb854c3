package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;

/**
 * A key component of a service: a member target of its system, with the root cause analysis
 * tests defined on it (fault tests, configuration standard tests) and whether configuration
 * changes on it are analyzed.
 */
public class SystemMemberTargetData implements Serializable
{
  private String  m_targetName;
  private String  m_targetType;
  private int     m_faultTestCount;
  private int     m_configStdTestCount;
  private boolean m_configChgTestEnabled;

  public SystemMemberTargetData(String targetName, String targetType, int faultTestCount,
                                int configStdTestCount, boolean configChgTestEnabled)
  {
    m_targetName = targetName;
    m_targetType = targetType;
    m_faultTestCount = faultTestCount;
    m_configStdTestCount = configStdTestCount;
    m_configChgTestEnabled = configChgTestEnabled;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public int getFaultTestCount()
  {
    return m_faultTestCount;
  }

  public int getConfigStdTestCount()
  {
    return m_configStdTestCount;
  }

  public boolean isConfigChgTestEnabled()
  {
    return m_configChgTestEnabled;
  }

  public void setConfigChgTestEnabled(boolean enabled)
  {
    m_configChgTestEnabled = enabled;
  }
}
