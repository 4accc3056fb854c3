package oracle.sysman.emSDK.pagemodel.menu;

/**
 * A menu item that can be selected (checked), alone or within a radio group.
 */
public class EMToggleMenuItem extends EMMenuItem
{
  private boolean m_selected;

  public EMToggleMenuItem(EMMenuCommand menuCommand)
  {
    super(menuCommand);
  }

  public boolean isSelected()
  {
    return m_selected;
  }

  public void setSelected(boolean selected)
  {
    m_selected = selected;
  }
}
