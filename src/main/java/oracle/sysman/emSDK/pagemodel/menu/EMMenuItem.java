package oracle.sysman.emSDK.pagemodel.menu;

/**
 * One entry of a console menu. A plain item runs its command; subclasses are separators,
 * submenu openers and selectable (toggle) items.
 */
public class EMMenuItem implements java.io.Serializable
{
  private String m_id;
  private boolean m_visible = true;
  private EMMenuCommand m_menuCommand;

  public EMMenuItem()
  {
  }

  public EMMenuItem(EMMenuCommand menuCommand)
  {
    m_menuCommand = menuCommand;
    if (menuCommand != null)
      m_id = menuCommand.getId();
  }

  public String getId()
  {
    return m_id;
  }

  public void setId(String id)
  {
    m_id = id;
  }

  public boolean isVisible()
  {
    return m_visible;
  }

  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  /** The command this item runs, or null for items that run none. */
  public EMMenuCommand getMenuCommand()
  {
    return m_menuCommand;
  }
}
