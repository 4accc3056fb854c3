/* Stand-in for the UI framework's ClientStateHGridDataProxy: which rows of a tree table (a node and
   its children under "nodes") are shown. A node's children show when its "expandable" value is
   "expanded", or always after expand-all; after collapse-all only the root's own children show. */
package oracle.cabo.ui.data.tree;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class ClientStateHGridDataProxy
{
  private final String m_state;
  private final String m_root;
  private final Boolean m_expandAll;
  private boolean m_breadCrumbsEnabled = true;

  public ClientStateHGridDataProxy()
  {
    this(null, null, (Boolean)null);
  }

  public ClientStateHGridDataProxy(String state, String root)
  {
    this(state, root, (Boolean)null);
  }

  /** The expanded node is marked in the tree data itself; only the state is kept here. */
  public ClientStateHGridDataProxy(String state, String root, String node)
  {
    this(state, root, (Boolean)null);
  }

  public ClientStateHGridDataProxy(String state, String root, boolean expandAll)
  {
    this(state, root, Boolean.valueOf(expandAll));
  }

  private ClientStateHGridDataProxy(String state, String root, Boolean expandAll)
  {
    m_state = state;
    m_root = root;
    m_expandAll = expandAll;
  }

  public void setBreadCrumbsEnabled(boolean enabled)
  {
    m_breadCrumbsEnabled = enabled;
  }

  /** The index-th shown row, counting the root as row 0, in depth-first order; null past the end. */
  public DataObject getTreeNode(RenderingContext context, DataObject tree, int index)
  {
    int[] left = { index };
    return find(context, tree, left, 0);
  }

  private DataObject find(RenderingContext context, DataObject node, int[] left, int depth)
  {
    if (left[0]-- == 0)
      return node;
    boolean open = (m_expandAll != null) ? (m_expandAll.booleanValue() || depth == 0)
                                         : "expanded".equals(node.selectValue(context, "expandable"));
    Object kids = node.selectValue(context, "nodes");
    if (!open || !(kids instanceof DataObjectList))
      return null;
    DataObjectList list = (DataObjectList)kids;
    for (int i = 0; i < list.getLength(); i++)
    {
      DataObject found = find(context, list.getItem(i), left, depth + 1);
      if (found != null)
        return found;
    }
    return null;
  }
}
