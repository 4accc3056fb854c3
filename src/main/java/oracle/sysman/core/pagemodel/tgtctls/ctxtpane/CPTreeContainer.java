package oracle.sysman.core.pagemodel.tgtctls.ctxtpane;

import java.util.ArrayList;
import java.util.List;

/**
 * The remembered state of a context pane tree row that has child rows.
 */
public class CPTreeContainer extends CPTreeNode
{
  private final List<CPTreeNode> m_treeNodes = new ArrayList<CPTreeNode>();

  public CPTreeContainer(String dataKey)
  {
    super(dataKey);
  }

  /** The child rows (the live list). */
  public List<CPTreeNode> getTreeNodes()
  {
    return m_treeNodes;
  }
}
