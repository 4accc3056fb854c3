package oracle.sysman.core.model.tgtctls.ctxtpane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.dataprovider.DataProvider;
import oracle.sysman.core.model.tgtctls.common.hlevel.DefaultHTree;
import oracle.sysman.core.model.tgtctls.common.hlevel.NodeCriteriaComparator;
import oracle.sysman.core.model.tgtctls.common.hlevel.intg.EMRegistryTools;
import oracle.sysman.core.model.tgtctls.common.process.WrappedSortCriterion;
import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.model.tgtctls.hlevel.basic.Node;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.RegistryHandler;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Arc;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Graph;
import oracle.sysman.emSDK.model.tgtctls.state.TargetData;
import oracle.sysman.emSDK.model.util.EMObjectUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Model for the context pane.
 *
 * Currently, the only data retrieval method is for a hierarchical tree structure that
 * represents the hierarchy below the given initial context.  Trees are cached per
 * context key and rebuilt once their target data is stale, so it is not
 * guaranteed that a copy of the tree will be returned by each call.
 */
public class CPModel
{
  /**
   * Returns the cached tree for the given root context key, building it
   * when missing or stale.
   */
  public DefaultHTree getHTree(String rootContextKey)
  {
    // Each root context key, including null, gets one cache entry that is reused across calls. A
    // new entry starts with no tree, so it is built below.
    TreeCacheValue tcv;
    tcv = m_treeCache.get(rootContextKey);
    if (tcv == null)
    {
      tcv = new TreeCacheValue();
      m_treeCache.put(rootContextKey, tcv);

    }
    
    // A stale entry loses its tree so the null check below rebuilds it. The entry itself stays in
    // the map.
    if (TargetData.isTargetDataStale(tcv.getCreationTime()))
    {
    	tcv.setTree(null);
    }
    if (tcv.getTree() == null)
    {
      // The timestamp is taken before the build starts, so staleness is measured from the start of
      // the build.
      tcv.setCreationTime(System.currentTimeMillis());
      m_defaultContextFailed = false;
      DefaultHTree tree = createHTree(rootContextKey);
      // A tree built without its default context is returned but not kept, so the next call
      // builds it again.
      if (m_defaultContextFailed)
      {
        return tree;
      }
      tcv.setTree(tree);
    }
    return tcv.getTree();
  }

  private DefaultHTree createHTree(String rootContextKey)
  {
    DefaultHTree tree = new DefaultHTree();

    // With a null key the tree has no registries or graph content. It only carries the default
    // column metadata and is marked as having a real root.
    if (rootContextKey == null)
    {
      tree.setContextKey(rootContextKey);
      tree.setRootReal(true);

      List<ColumnMetadata> cmdList = new ArrayList<ColumnMetadata>();
      DataProvider.getDataProvider().getDefaultColumnMetadata(cmdList);
      tree.setColumnMetadata(cmdList);
    }
    else
    {
      EMExecutionContext emContext;
      emContext = EMExecutionContext.getExecutionContext();

      WrappedSortCriterion criterion;
      // Child nodes are sorted by target name, compared in the locale of the current execution
      // context.
      criterion = new WrappedSortCriterion(TargetControlsStandards.TARGET_NAME_KEY, true);
      List<WrappedSortCriterion> criteria;
      criteria = Collections.singletonList(criterion);
      Comparator<Node> comparator;
      comparator = new NodeCriteriaComparator(criteria, emContext.getLocale());
      tree.setDefaultComparator(comparator);


      List<ColumnMetadata> cmdList;
      // This is null if the data provider throws. The tree then gets null column metadata rather
      // than an empty list.
      cmdList = getColumnMetadata(
                 TargetControlsStandards.extractTargetType(rootContextKey),
                 rootContextKey);
      tree.setColumnMetadata(cmdList);

      List<RegistryHandler.Entry> entries;
      // Only registries registered under the "ctxtpane" namespace contribute relations to this
      // tree.
      entries = RegistryHandler.getInstance().getDependentEntries("ctxtpane");
      for (RegistryHandler.Entry entry : entries)
      {
        tree.addRegistry(entry.getRegistry(), entry.getRelations());
      }

      Graph<String> graph = tree.getGraph();
        
      // Find out if an HIDDEN root is required
      String namespace = "ctxtpane";
      String category = TargetControlsStandards.extractDatakeyType(rootContextKey);
      String nodeType = TargetControlsStandards.extractTargetType(rootContextKey);  
      // A hidden root becomes the tree's context key, with one arc to the real root. For example,
      // type "host" and name "h1" produce a datakey from "HIDDEN_ROOT_FOR" and "host;h1".
      if (RegistryHandler.isHiddenRootRequired(namespace, category, nodeType))
      {
        // Hidden root needs to be created 
        // which then links to the real root
      	
      	String hiddenRootDatakey = TargetControlsStandards.generateDatakey(
      		"HIDDEN_ROOT_FOR", 
          nodeType + ";" + 
          TargetControlsStandards.extractTargetName(rootContextKey));
          
      	graph.addArc(new Arc<String>("default-context", 
                                     hiddenRootDatakey,
                                     rootContextKey));
      	
        tree.setContextKey(hiddenRootDatakey);
        tree.setRootReal(false);	      
      }
      else
      {
        tree.setContextKey(rootContextKey);
        tree.setRootReal(true);
      }
      // Use the context key as the root of the default context to recurse over
      getDefaultContext(graph, rootContextKey);

      // This loads data for every node the graph holds at this point, so it must follow the
      // registry and default-context steps.
      EMRegistryTools.retrieveTargetData(tree, graph.getNodes());
    }

    return tree;
  }

  /**
   * Returns null, after logging, if the data provider throws.
   */
  public String getDefaultRootContextKey(String id)
  {
    String rootContextKey = null;
    try
    {
      rootContextKey = DataProvider.getDataProvider().getDefaultRootContextKey(id);
    }
    catch (Exception e)
    {
      m_log.error("Failed to get Default Root Context!", e);
    }
    return rootContextKey;
  }

  /**
   * Returns null, after logging, if the data provider throws.
   */
  private List<ColumnMetadata> getColumnMetadata(String type, final String id)
  {
    List<ColumnMetadata> md = null;
    try
    {
      md = DataProvider.getDataProvider().getColumnMetadataFromName(type, id);
    }
    catch (Exception e)
    {
      m_log.error("Problem getting Column Metadata! " + id + " (" + type + ")", e);
    }
    return md;
  }

  /**
   * 
   * @param graph The target graph
   * @param id The target id
   * 
   * @return The graph returned by the data provider, or null on failure
   */
  private Graph<String> getDefaultContext(Graph<String> graph, final String id)
  {
    Graph<String> retGraph = null;
    try
    {
      retGraph = DataProvider.getDataProvider().getDefaultContext(graph, id);
    }
    catch (Exception e)
    {
      m_log.error("Problem getting Default Context! " + id, e);
      m_defaultContextFailed = true;
    }
    return retGraph;
  }

  /**
   * Removes all of the cached tree data.
   *
   */
  public void reset()
  {
    // The next getHTree call for any key rebuilds its tree.
    m_treeCache.clear();
  }

  /**
   * Pairs a tree with the time its build started. A time of -1 means it has never been built.
   */
  private static class TreeCacheValue
  {
    public TreeCacheValue()
    {
      this(null, -1);
    }

    public TreeCacheValue(DefaultHTree tree, long creationTime)
    {
      setTree(tree);
      setCreationTime(creationTime);
    }

    public DefaultHTree getTree()
    {
      return _tree;
    }

    public void setTree(DefaultHTree tree)
    {
      _tree = tree;
    }

    public long getCreationTime()
    {
      return _creationTime;
    }

    public void setCreationTime(long creationTime)
    {
      _creationTime = creationTime;
    }

    private DefaultHTree _tree;

    private long _creationTime;
  }

  private static final Log4jLogger m_log = Log4jLogger.getLogger(CPModel.class);

  private Map<String, TreeCacheValue> m_treeCache = new HashMap<String, TreeCacheValue>();

  private boolean m_defaultContextFailed;

  public static final String BEAN_NAME = "contextpaneservice";

  public static CPModel getInstance()
  {
    // The instance comes from the EM object registry under BEAN_NAME, not from a constructor.
    return (CPModel)EMObjectUtil.getEMObject(BEAN_NAME, true);
  }
}
