/*
 * Holds the settings of one context pane, keyed by the id given to the constructor, with defaults
 * of rendered, expanded, 200 by 200, left orientation and a mini pane 100 high. AppMgrUtil looks a
 * pane up by id and reads its mini pane page fragment reference to add one object definition per
 * managed bean expression of that fragment.
 */
package oracle.sysman.core.app.conf;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;

public class ContextPaneDef
{
  public static final String ORIENTATION_TOP = "top";

  public static final String ORIENTATION_LEFT = "left";

  private static Logger log = Logger.getLogger(ContextPaneDef.class);

  private String m_id = null;

  private boolean m_rendered = true;

  private boolean m_collapsed = false;

  private int m_height = 200;

  private int m_width = 200;

  /**
   * Keeps whatever string was set; only getOrientation maps it onto the two constants.
   */
  private String m_orientation = ORIENTATION_LEFT;

  private int m_miniPaneHeight = 100;

  /**
   * Null means no mini pane fragment, so AppMgrUtil adds no bean-based object definitions for this
   * pane.
   */
  private String m_miniPanePageFragmentRef = null;

  private List<ContextPaneColumnDef> m_columnDefs;

  public ContextPaneDef(String id)
  {
    m_columnDefs = new ArrayList<ContextPaneColumnDef>();
    m_id = id;
  }

  public String getId()
  {
    return m_id;
  }

  public void setCollapsed(boolean collapsed)
  {
    m_collapsed = collapsed;
  }

  public boolean isCollapsed()
  {
    return m_collapsed;
  }

  public void setHeight(int height)
  {
    m_height = height;
  }

  public int getHeight()
  {
    return m_height;
  }

  public void setRendered(boolean rendered)
  {
    m_rendered = rendered;
  }

  public boolean isRendered()
  {
    return m_rendered;
  }

  public void setWidth(int width)
  {
    m_width = width;
  }

  public int getWidth()
  {
    return m_width;
  }

  public void setOrientation(String orientation)
  {
    m_orientation = orientation;
  }

  /**
   * Matches "top" ignoring case and returns the constant, so "TOP" gives "top"; null, "right" or
   * any other value falls through to "left".
   */
  public String getOrientation()
  {
    if (ORIENTATION_TOP.equalsIgnoreCase(m_orientation))
    {
      return ORIENTATION_TOP;
    }
    // Return Left orientation by default
    return ORIENTATION_LEFT;
  }

  public void setMiniPaneHeight(int miniPaneHeight)
  {
    m_miniPaneHeight = miniPaneHeight;
  }

  public int getMiniPaneHeight()
  {
    return m_miniPaneHeight;
  }

  public void setMiniPanePageFragmentRef(String miniPanePageFragmentRef)
  {
    m_miniPanePageFragmentRef = miniPanePageFragmentRef;
  }

  public String getMiniPanePageFragmentRef()
  {
    return m_miniPanePageFragmentRef;
  }

  /**
   * Replaces the list created in the constructor; passing null makes getColumnDefs return null.
   */
  public void setColumnDefs(List<ContextPaneColumnDef> columnDefs)
  {
    m_columnDefs = columnDefs;

  }

  public List<ContextPaneColumnDef> getColumnDefs()
  {
    return m_columnDefs;
  }

}
