/*
 * Holds the id of a target type along with a context pane reference and small and large icon
 * names. A second definition with the same id can fill in whichever of these values are still
 * null.
 */
package oracle.sysman.core.app.conf;

import oracle.sysman.emSDK.util.logging.Logger;

public class TargetTypeDef
{
  private static Logger log = Logger.getLogger(TargetTypeDef.class);
  private String m_id = null;
  private String m_contextPaneRef = null;
  private String m_smallIcon = null;
  private String m_largeIcon = null;

  public TargetTypeDef(String id)
  {
    this.m_id = id;
  }

  /**
   * Does nothing unless both ids are non-null and equal. It then copies each property from def
   * only where this object's value is null, so values already set here are kept. A null def throws
   * NullPointerException.
   */
  public void copyMissingProperties(TargetTypeDef def)
  {
    if ((getId() == null) || (def.getId() == null)) {
      return;
    }
    if (!getId().equals(def.getId())) {
      return;
    }
    if (getContextPaneRef() == null) {
      setContextPaneRef(def.getContextPaneRef());
    }
    if (getSmallIcon() == null) {
      setSmallIcon(def.getSmallIcon());
    }
    if (getLargeIcon() == null)
      setLargeIcon(def.getLargeIcon());
  }

  public void setSmallIcon(String smallIcon)
  {
    this.m_smallIcon = smallIcon;
  }

  public String getSmallIcon() {
    return this.m_smallIcon;
  }

  public void setLargeIcon(String largeIcon) {
    this.m_largeIcon = largeIcon;
  }

  public String getLargeIcon() {
    return this.m_largeIcon;
  }

  public String getId() {
    return this.m_id;
  }

  public void setContextPaneRef(String contextPaneRef) {
    this.m_contextPaneRef = contextPaneRef;
  }

  public String getContextPaneRef()
  {
    return this.m_contextPaneRef;
  }
}
