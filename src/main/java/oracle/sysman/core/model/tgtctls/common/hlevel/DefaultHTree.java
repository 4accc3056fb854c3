package oracle.sysman.core.model.tgtctls.common.hlevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.AbstractEMTree;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMNode;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMRegistry;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Default implementation of the <code>EMTree</code> type. <br>
 * Overview: <br>
 * This is the one-stop access point for <code>DefaultHNode</code>s. The concept behind the
 * plugins, which are implemented through <code>EMRegistry</code>s, are as follows: <br>
 * <ul>
 * <li><b>Multiple registries can be installed.</b><br>
 * Internally, the <code>EMTree</code> object maintains a list of <code>EMRegistry</code>s.</li>
 * <li><b>Each registry is associated with a set of <code>HKey</code>s.</b><br>
 * That is, the <code>getRegistries(String HKey)</code> method will return all the registries which are associated
 * with the input <code>HKey</code>. In turn, it is to be noted that different nodes will use different
 * <code>HKey</code>s to access/refer to their children. Thus the different and appropriate set of registries will
 * be invoked for each node.</li>
 * <li><b>Multiple registries can be associated with a single HKey.</b><br>
 * </li>
 * <li><b>A single registry can also be associated with multiple HKeys.</b><br>
 * </li>
 * <li><b>Applying registries</b> <br>
 * When a new node is created (e.g., when calling <code>createRoot</code>), the <code>modifyNode</code> method of all
 * registered registries will be invoked. When a node creates its children, the registries associated with its
 * <code>HKey</code> are resolved via <code>getRegistries</code> and invoked (via the
 * <code>modifyChildren</code> method).</li>
 * </ul>
 */
public class DefaultHTree extends AbstractEMTree
{
	// <overrides name="AbstractEMTree.nodeFactory">
	public EMNode nodeFactory(String datakey, Node parent) 
	{
			// Builds a bare node, so unlike createNode, no registry's modifyNode is applied.
			EMNode node = new DefaultHNode(datakey,parent,this);
			return node;
	} // </overrides>

	/**
	 * Adds the specified <code>registry</code> to the internal registries list and maps it to each of the
	 * given <code>relations</code> (HKeys).
	 * 
	 * @param registry
	 * @param relations
	 */
	public void addRegistry(EMRegistry registry, Set<String> relations)
	{
		// The registry joins the global list even with null or empty relations. Its modifyNode
		// still runs for every node from createNode, but its modifyChildren runs for no HKey.
		// Adding the same registry twice makes it run twice.
		_registries.add(registry);
		if (relations != null && !relations.isEmpty())
		{
			for (String hKey : relations)
			{
				// Null HKeys are ignored.
				if (hKey != null)
				{
					// add to the mappings.. check if it exists first:
					List<EMRegistry> regList = _regMappings.get(hKey);
					if (regList == null)
					{
						regList = new ArrayList<EMRegistry>();
						_regMappings.put(hKey, regList);
					}
					regList.add(registry);
				}
			}
		}
	}

	/** Returns the list of registries for the input HKey */
	/* <overrides name="AbstractEMTree.getRegistries"> */
	public List<EMRegistry> getRegistries(String hKey)
	{
		List<EMRegistry> registries = _regMappings.get(hKey);
		// An unknown HKey yields an immutable empty list. A known one returns the live internal
		// list.
		if (registries == null) registries = Collections.emptyList();
		return registries;
	}

	/** Returns the list of all registries. */
	public List<EMRegistry> getRegistries()
	{
		List<EMRegistry> registries = _registries;
		if (registries == null) registries = Collections.emptyList();
		return registries;
	}

	/* </overrides> */

	public void setDefaultComparator(Comparator<? super Node> defaultComparator)
	{
		_defaultComparator = defaultComparator;
	}

	public Comparator<? super Node> getDefaultComparator()
	{
		return _defaultComparator;
	}

	/**
	 * This method forces the tree to recompute its root node (e.g., because its data set has changed etc.)
	 */
	public void resetRoot()
	{
		_root = null;
	}

	/* <overrides name="AbstractEMTree.createRoot"> */
	public Node createRoot()
	{
		// The root has no parent and uses the context key as its data key, which may still be
		// null.
		return createNode(m_contextKey, null);
	}

	/**
	 * Construct a HNode instance. This method calls the <code>modifyNode</code> methods on all registered registries,
	 * to apply dynamic customizations.
	 * 
	 * @param datakey
	 * @param parent
	 */
	public EMNode createNode(String datakey, Node parent)
	{
		EMNode node = new DefaultHNode(datakey, parent, this);
		List<EMRegistry> registries = getRegistries();
		for (EMRegistry r : registries)
		{
			try
			{
				// Each registry receives the node returned by the previous one, so registration
				// order matters and a registry may replace the node. If a registry throws, the
				// error is logged at debug level only, and the node from before that registry is
				// kept.
				node = r.modifyNode(node);
			}
			catch (Exception e)
			{
				m_log.debug("HRegistry error in DefaultHTree!", e);
			}
		}
		return node;
	} /* </overrides> */

	public void setContextKey(String contextKey)
	{
		m_contextKey = contextKey;
		// Changing the context key discards the current root.
		resetRoot();
	}

	public String getContextKey()
	{
		return m_contextKey;
	}

	public void setColumnMetadata(List<? extends ColumnMetadata> metadata)
	{
		synchronized (this)
		{
			// Passing the same list instance again is a no-op, even if its contents changed since
			// the last call. Null is stored as an empty list.
			if ((m_columnMetadata == null) || (m_columnMetadata != metadata))
			{
				if (metadata == null)
				{
					m_columnMetadata = new ArrayList<ColumnMetadata>();
				}
				else
				{
					m_columnMetadata = new ArrayList<ColumnMetadata>(metadata);
				}
				// order the columns by their display index
				if (m_columnMetadata.size() > 1) Collections.sort(m_columnMetadata, m_metadataComparator);
				m_columnMetadata = Collections.unmodifiableList(m_columnMetadata);
				// Clearing the map forces the id lookup below to rebuild it from the new list.
				m_columnMetadataMap.clear();
			}
		}
	}

	public List<? extends ColumnMetadata> getColumnMetadata()
	{
		synchronized (this)
		{
			// The list is unmodifiable, and it is null until setColumnMetadata is first called.
			return m_columnMetadata;
		}
	}

	public ColumnMetadata getColumnMetadata(String id)
	{
		ColumnMetadata cmd = null;
		synchronized (this)
		{
			try
			{
				if (m_columnMetadataMap.isEmpty() || (!m_columnMetadata.isEmpty()))
				{
					for (ColumnMetadata md : m_columnMetadata)
					{
						m_columnMetadataMap.put(md.getColumnId(), md);
					}
				}
				// Returns null when the id is unknown or the lookup fails.
				cmd = m_columnMetadataMap.get(id);
			}
			catch (Exception e)
			{
				m_log.debug("Unable to retrieve metadata!", e);
			}
		}
		return cmd;
	}

	private static final Log4jLogger m_log = Log4jLogger.getLogger(DefaultHTree.class);

	// root
	private String m_contextKey = null;
	// metadata for the columns.
	private List<? extends ColumnMetadata> m_columnMetadata = null;
	// metadata map
	private Map<String, ColumnMetadata> m_columnMetadataMap = new HashMap<String, ColumnMetadata>();
	protected Comparator<? super Node> _defaultComparator = null;

	// implementation for the comparator for column metadata
	private static Comparator<? super ColumnMetadata> m_metadataComparator = new Comparator<ColumnMetadata>()
	{
		/* <implements name="Comparator.compare"> */
		public int compare(ColumnMetadata cmd1, ColumnMetadata cmd2)
		{
			// Sorts by ascending display index. For example, indexes 3 and 1 give 2, so index 1
			// comes first.
			return (cmd1.getColumnDisplayIndex() - cmd2.getColumnDisplayIndex());
		} /* </implements> */
	};

	protected final List<EMRegistry> _registries = new ArrayList<EMRegistry>();
	protected final Map<String, List<EMRegistry>> _regMappings = new HashMap<String, List<EMRegistry>>();
}
