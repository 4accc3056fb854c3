package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.model.tgtctls.hlevel.NodeChildrenProcessor;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;

/**
 * Base of the console's tree nodes. The node's data is the tree's cache entry for its data key;
 * its children are created once, on first use, and then arranged by the node's processor.
 */
public abstract class AbstractEMNode implements EMNode
{
  private String m_dataKey;
  private String m_hKey;
  private Node m_parent;
  private AbstractEMTree m_tree;
  private NodeChildrenProcessor m_processor = new NodeChildrenProcessor();
  private Comparator<? super Node> m_comparator;
  private List<? extends Node> m_children;

  protected AbstractEMNode()
  {
  }

  /** Creates the children of this node, in no particular order. */
  protected abstract List<Node> createChildren();

  public void setDataKey(String dataKey)
  {
    m_dataKey = dataKey;
  }

  public String getDataKey()
  {
    return m_dataKey;
  }

  public void setHKey(String hKey)
  {
    m_hKey = hKey;
    m_children = null;
  }

  public String getHKey()
  {
    return m_hKey;
  }

  public void setParent(Node parent)
  {
    m_parent = parent;
  }

  public Node getParent()
  {
    return m_parent;
  }

  public void setTree(AbstractEMTree tree)
  {
    m_tree = tree;
  }

  public AbstractEMTree getTree()
  {
    return m_tree;
  }

  public void setProcessor(NodeChildrenProcessor processor)
  {
    m_processor = processor;
  }

  public void setComparator(Comparator<? super Node> comparator)
  {
    m_comparator = comparator;
  }

  public Comparator<? super Node> getComparator()
  {
    return m_comparator;
  }

  public Map<String, ? extends Object> getData()
  {
    if (m_tree == null || m_dataKey == null)
      return Collections.<String, Object>emptyMap();
    Map<String, Object> data = m_tree.getCache().get(m_dataKey);
    if (data == null)
      return Collections.<String, Object>emptyMap();
    return data;
  }

  /** The children as created, before the processor arranges them. */
  public synchronized List<? extends Node> getUntransformedChildren()
  {
    if (m_children == null)
      m_children = createChildren();
    return m_children;
  }

  public List<? extends Node> getChildren()
  {
    List<? extends Node> children = getUntransformedChildren();
    List<? extends Node> result = (m_processor == null) ? children : m_processor.process(children);
    if (m_comparator == null)
      return result;
    List<Node> sorted = new ArrayList<Node>(result);
    Collections.sort(sorted, m_comparator);
    return sorted;
  }
}
