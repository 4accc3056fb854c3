package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The system a service runs on: its name, its time zone, and the member targets chosen as the
 * service's key components (SystemMemberTargetData).
 */
public class SystemServiceAssoc implements Serializable
{
  private String    m_targetName;
  private String    m_timeZone;
  private ArrayList m_keyTargets = new ArrayList();

  public SystemServiceAssoc(String targetName, String timeZone)
  {
    m_targetName = targetName;
    m_timeZone = timeZone;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTimeZone()
  {
    return m_timeZone;
  }

  public ArrayList getKeyTargets()
  {
    return m_keyTargets;
  }
}
