package oracle.sysman.emSDK.model.tgtctls.hlevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;

/**
 * Arranges the children of a node before they are shown: sorts them with the processor's
 * comparator, when there is one.
 */
public class NodeChildrenProcessor
{
  private Comparator<? super Node> m_comparator;

  public void setComparator(Comparator<? super Node> comparator)
  {
    m_comparator = comparator;
  }

  public Comparator<? super Node> getComparator()
  {
    return m_comparator;
  }

  /**
   * A new list holding the children in display order.
   */
  public List<Node> process(List<? extends Node> children)
  {
    List<Node> arranged = new ArrayList<Node>(children);
    Comparator<? super Node> comparator = getComparator();
    if (comparator != null && arranged.size() > 1)
      Collections.sort(arranged, comparator);
    return arranged;
  }
}
