package oracle.sysman.emSDK.pagemodel.menu;

/**
 * A menu item that opens a submenu.
 */
public class EMOpenSubmenuMenuItem extends EMMenuItem
{
  private EMMenu m_menu;
  private boolean m_topLevelMenu;

  public EMMenu getMenu()
  {
    return m_menu;
  }

  public void setMenu(EMMenu menu)
  {
    m_menu = menu;
  }

  public boolean isTopLevelMenu()
  {
    return m_topLevelMenu;
  }

  /** Marks the submenu as one shown at the top level of a menu bar. */
  public void setTopLevelMenu(boolean topLevelMenu)
  {
    m_topLevelMenu = topLevelMenu;
  }
}
