package oracle.sysman.core.app.conf;

/**
 * Describes a custom column of a context pane: its width and the bundle and resource id of its
 * label. Subclasses say where the column's value comes from.
 */
public class ContextPaneColumnDef
{
  private String m_resourceBundle;

  private String m_resourceId;

  private int m_width;

  public void setResourceBundle(String resourceBundle)
  {
    m_resourceBundle = resourceBundle;
  }

  public String getResourceBundle()
  {
    return m_resourceBundle;
  }

  public void setResourceId(String resourceId)
  {
    m_resourceId = resourceId;
  }

  public String getResourceId()
  {
    return m_resourceId;
  }

  public void setWidth(int width)
  {
    m_width = width;
  }

  public int getWidth()
  {
    return m_width;
  }
}
