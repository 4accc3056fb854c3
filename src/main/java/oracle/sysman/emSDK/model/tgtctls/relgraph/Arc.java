package oracle.sysman.emSDK.model.tgtctls.relgraph;

/**
 * A directed, named relation from one node to another.
 */
public class Arc<T>
{
  private final String m_relation;
  private final T m_from;
  private final T m_to;

  public Arc(String relation, T from, T to)
  {
    m_relation = relation;
    m_from = from;
    m_to = to;
  }

  public String getRelation()
  {
    return m_relation;
  }

  public T getFrom()
  {
    return m_from;
  }

  public T getTo()
  {
    return m_to;
  }
}
