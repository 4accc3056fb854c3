package oracle.sysman.emSDK.pagemodel.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of toggle menu items shown as radio buttons.
 */
public class EMRadioGroup implements java.io.Serializable
{
  private final List<EMToggleMenuItem> m_contents = new ArrayList<EMToggleMenuItem>();

  public void add(EMToggleMenuItem item)
  {
    m_contents.add(item);
  }

  /** The items in the order they were added (the live list). */
  public List<EMToggleMenuItem> getContents()
  {
    return m_contents;
  }
}
