package oracle.sysman.emSDK.pagemodel.menu;

/**
 * A console menu (a target menu or a named menu): its id, label (text, or bundle and key),
 * access key and icon. A menu marked dirty is rebuilt on its next use.
 */
public class EMMenu implements java.io.Serializable
{
  private String m_id;
  private String m_label;
  private String m_labelBaseRB;
  private String m_labelRBKey;
  private char m_accessKey;
  private String m_iconURI;
  private boolean m_dirty = false;
  private final java.util.List<EMMenuItem> m_menuItems = new java.util.ArrayList<EMMenuItem>();

  public String getId()
  {
    return m_id;
  }

  public void setId(String id)
  {
    m_id = id;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  public void setLabelBaseRB(String labelBaseRB)
  {
    m_labelBaseRB = labelBaseRB;
  }

  public void setLabelRBKey(String labelRBKey)
  {
    m_labelRBKey = labelRBKey;
  }

  public void setAccessKey(char accessKey)
  {
    m_accessKey = accessKey;
  }

  public String getIconURI()
  {
    return m_iconURI;
  }

  public void setIconURI(String iconURI)
  {
    m_iconURI = iconURI;
  }

  public boolean isDirty()
  {
    return m_dirty;
  }

  public void setDirty(boolean dirty)
  {
    m_dirty = dirty;
  }

  /** The items of the menu, in order. */
  public java.util.List<EMMenuItem> getMenuItems()
  {
    return m_menuItems;
  }

  /** Appends an item (a plain, toggle, separator or submenu item) to the menu. */
  public void addMenuItem(EMMenuItem menuItem)
  {
    m_menuItems.add(menuItem);
  }
}
