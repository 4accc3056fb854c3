package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Graph;

/**
 * Base of the console's hierarchy trees: a relation graph of data keys, a data cache (data key
 * to column values) and a root node created on first use. When the root is not "real" it is a
 * hidden node whose children are the nodes shown at the top.
 */
public abstract class AbstractEMTree
{
  protected Node _root = null;

  private final Graph<String> m_graph = new Graph<String>();

  private final Map<String, Map<String, Object>> m_cache = new HashMap<String, Map<String, Object>>();

  private boolean m_rootReal = true;

  public abstract EMNode nodeFactory(String datakey, Node parent);

  public abstract Node createRoot();

  public abstract List<EMRegistry> getRegistries(String hKey);

  public synchronized Node getRoot()
  {
    if (_root == null)
      _root = createRoot();
    return _root;
  }

  public Graph<String> getGraph()
  {
    return m_graph;
  }

  public Map<String, Map<String, Object>> getCache()
  {
    return m_cache;
  }

  public void setRootReal(boolean rootReal)
  {
    m_rootReal = rootReal;
  }

  public boolean isRootReal()
  {
    return m_rootReal;
  }
}
