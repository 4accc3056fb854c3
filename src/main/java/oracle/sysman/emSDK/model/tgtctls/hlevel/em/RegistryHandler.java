package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the tree plug-ins (registries) of each namespace, such as "ctxtpane", with the relations
 * each one handles, and the node types whose trees need a hidden root.
 */
public final class RegistryHandler
{
  private static final RegistryHandler s_instance = new RegistryHandler();

  private final Map<String, List<Entry>> m_entries = new HashMap<String, List<Entry>>();

  // "namespace|category|nodeType"
  private static final Set<String> s_hiddenRoots = Collections.synchronizedSet(new HashSet<String>());

  private RegistryHandler()
  {
  }

  public static RegistryHandler getInstance()
  {
    return s_instance;
  }

  public synchronized void register(String namespace, EMRegistry registry, Set<String> relations)
  {
    List<Entry> list = m_entries.get(namespace);
    if (list == null)
    {
      list = new ArrayList<Entry>();
      m_entries.put(namespace, list);
    }
    list.add(new Entry(registry, relations));
  }

  /** The entries registered under the namespace, in registration order (a copy). */
  public synchronized List<Entry> getDependentEntries(String namespace)
  {
    List<Entry> list = m_entries.get(namespace);
    return (list == null) ? new ArrayList<Entry>() : new ArrayList<Entry>(list);
  }

  public static void setHiddenRootRequired(String namespace, String category, String nodeType)
  {
    s_hiddenRoots.add(namespace + "|" + category + "|" + nodeType);
  }

  public static boolean isHiddenRootRequired(String namespace, String category, String nodeType)
  {
    return s_hiddenRoots.contains(namespace + "|" + category + "|" + nodeType);
  }

  /**
   * A registry and the relations (HKeys) it handles.
   */
  public static class Entry
  {
    private final EMRegistry m_registry;
    private final Set<String> m_relations;

    public Entry(EMRegistry registry, Set<String> relations)
    {
      m_registry = registry;
      m_relations = relations;
    }

    public EMRegistry getRegistry()
    {
      return m_registry;
    }

    public Set<String> getRelations()
    {
      return m_relations;
    }
  }
}
