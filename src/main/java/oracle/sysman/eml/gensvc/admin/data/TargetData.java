package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;

/**
 * A target of a service's configuration: its name and type, and the time zone the service uses
 * ("useSystemTimeZone" when it follows its system's).
 */
public class TargetData implements Serializable
{
  private String m_targetName;
  private String m_targetType;
  private String m_timeZone;

  public TargetData(String targetName, String targetType)
  {
    m_targetName = targetName;
    m_targetType = targetType;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getTimeZone()
  {
    return m_timeZone;
  }

  public void setTimeZone(String timeZone)
  {
    m_timeZone = timeZone;
  }
}
