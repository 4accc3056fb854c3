package oracle.sysman.emSDK.model.tgtctls.relgraph;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A graph of nodes joined by named, directed arcs. Nodes keep the order they were added in.
 */
public class Graph<T>
{
  // node -> relation -> child nodes
  private final Map<T, Map<String, Set<T>>> m_arcs = new LinkedHashMap<T, Map<String, Set<T>>>();

  public synchronized void addNode(T node)
  {
    if (!m_arcs.containsKey(node))
      m_arcs.put(node, new HashMap<String, Set<T>>());
  }

  /** Adds both ends as nodes and the arc between them; an arc added twice is kept once. */
  public synchronized void addArc(Arc<T> arc)
  {
    addNode(arc.getFrom());
    addNode(arc.getTo());
    Map<String, Set<T>> relations = m_arcs.get(arc.getFrom());
    Set<T> children = relations.get(arc.getRelation());
    if (children == null)
    {
      children = new LinkedHashSet<T>();
      relations.put(arc.getRelation(), children);
    }
    children.add(arc.getTo());
  }

  public synchronized Set<T> getNodes()
  {
    return new LinkedHashSet<T>(m_arcs.keySet());
  }

  /** The nodes that the given node reaches through arcs of the given relation (empty if none). */
  public synchronized Set<T> getChildNodes(T node, String relation)
  {
    Map<String, Set<T>> relations = m_arcs.get(node);
    if (relations == null || relations.get(relation) == null)
      return Collections.emptySet();
    return new LinkedHashSet<T>(relations.get(relation));
  }
}
