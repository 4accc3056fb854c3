package oracle.sysman.core.app.conf;

/**
 * A custom context pane column showing a target property (one of the names of
 * TargetPropertyCMD.Property).
 */
public class ContextPaneTargetPropertyColumnDef extends ContextPaneColumnDef
{
  private String m_propertyName;

  public void setPropertyName(String propertyName)
  {
    m_propertyName = propertyName;
  }

  public String getPropertyName()
  {
    return m_propertyName;
  }
}
