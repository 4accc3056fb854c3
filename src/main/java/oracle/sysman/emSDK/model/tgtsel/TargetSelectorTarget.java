package oracle.sysman.emSDK.model.tgtsel;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetProperty;

/**
 * A target as offered by the target selector: name, type, display name, type metadata version
 * and its properties by name.
 */
public class TargetSelectorTarget
{
  private final String m_targetName;
  private final String m_targetType;
  private final String m_displayName;
  private final String m_typeMetaVersion;
  private final Map<String, TargetProperty> m_targetProperties;

  public TargetSelectorTarget(String targetName, String targetType, String displayName,
                              String typeMetaVersion, Map<String, TargetProperty> targetProperties)
  {
    m_targetName = targetName;
    m_targetType = targetType;
    m_displayName = displayName;
    m_typeMetaVersion = typeMetaVersion;
    m_targetProperties = targetProperties;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  public String getTypeMetaVersion()
  {
    return m_typeMetaVersion;
  }

  /** The target's properties by name, or null when they were not loaded. */
  public Map<String, TargetProperty> getTargetProperties()
  {
    return m_targetProperties;
  }
}
