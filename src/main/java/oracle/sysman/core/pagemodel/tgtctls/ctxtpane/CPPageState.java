/*
 * Holds the context pane's target context key, root context key, hierarchy tree and tree node
 * state in fields mirrored into a map kept in the ADF page flow scope. Each getter builds its
 * value lazily on first access, and each setter writes both the field and the cache. resetState
 * takes effect once per instance. It recomputes the target key, then either rebuilds the root key,
 * tree and tree state when the root context changes, or keeps the tree state with stale selections
 * cleared and rebuilds only the tree. A copy of the cache, taken when the cache is first obtained,
 * lets reset compare against the target key stored before.
 */
package oracle.sysman.core.pagemodel.tgtctls.ctxtpane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.hlevel.DefaultHTree;
import oracle.sysman.core.model.tgtctls.ctxtpane.CPModel;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class manages the context pane state by caching the data in the page flow scope
 * (via #applyToCache(..)/#fetchFromCache(..) methods).
 */
public class CPPageState extends EMObject
{
  private static final Log4jLogger m_log = Log4jLogger.getLogger(CPPageState.class);
  
  public static final String BEAN_NAME = "cpPageState";
  /**
   * The map itself sits in page flow scope under this key; the constants below are the keys of
   * entries inside that map.
   */
  private static final String SCOPE_CACHE_KEY = "CP_SCOPE_CACHE";
  private static final String INTERNAL_NAVIGATION_KEY = "InternalNavigation";
  private static final String TARGET_CONTEXT_KEY = "TargetContext";
  private static final String ROOT_CONTEXT_KEY = "RootContext";
  private static final String HTREE_KEY = "HTree";
  private static final String TREE_STATE_KEY = "TreeState";

  private CPModel m_modelBean = null;

  /**
   * Separate flags are needed because null is a valid computed key; without them, a null key would
   * be rebuilt on every read.
   */
  private boolean m_targetContextKeyInitialized = false;
  private boolean m_rootContextKeyInitialized = false;

  private String m_targetContextKey = null;
  private String m_rootContextKey = null;
  private DefaultHTree m_hTree = null;
  private ArrayList<CPTreeNode> m_treeState = null;

  private Map<String, Object> m_scopeCache = null;  // scope cache (current bean state)
  /**
   * Filled by setScopeCache when the cache is first obtained, so it holds entries as they were
   * before this instance's setters overwrote them.
   */
  private Map<String, Object> m_originalScopeCache = null;  // map snapshot of original cache (original bean state)

  /**
   * Makes resetState do its work only once for this instance; nothing in this class sets it back
   * to false.
   */
  private boolean m_resetComplete = false;

  /**
   * Gets (or creates) the scope cache container,
   * a helper method for the fetch/applyToCache(..) utility methods.
   */
  private Map<String, Object> createScopeCache()
  {
    Map<String, Object> scopeCache = null;
    Map<String, Object> pageFlowScope = AdfUtil.pageFlowScope();
    
    // Without a page flow scope this returns null, and then every cache read yields null and every
    // cache write is dropped.
    if (pageFlowScope != null)
    {
      scopeCache = (Map<String, Object>)pageFlowScope.get(SCOPE_CACHE_KEY);

      if (scopeCache == null)
      {
        scopeCache = new HashMap<String, Object>();
        // Stored in the scope so later lookups in the same page flow get this same map.
        pageFlowScope.put(SCOPE_CACHE_KEY, scopeCache);
      }
    }

    return scopeCache;
  }

  private static String createTargetContextKey()
  {
    // Returns null and logs an error when the EM context, the page context, or the page's name or
    // type is missing.
    String targetContextKey = null;
    EMContext emContext = EMContext.getCurrentEMContext();

    if (emContext == null)
    {
      m_log.error("Current EMContext is unavailable!");
    }
    else
    {
      ContextObject pageContext = emContext.getPageContext();

      if (pageContext == null)
      {
        m_log.error("Current page context is unavailable!");
      }
      else
      {
        String targetName = pageContext.getName();
        String targetType = pageContext.getType();
        
        if (targetName != null && targetType != null)
        {
          targetContextKey = TargetControlsStandards.generateTargetID(targetType, targetName);
        }
        else
        {
          m_log.error("Target context not found: "+targetName+" ("+targetType+")");
        }
      }
    }

    return targetContextKey;
  }

  /**
   * Used by resetState; unlike the instance overload, this ignores the cached root key and always
   * asks CPModel for the default.
   */
  private static String createRootContextKey(String targetContextKey)
  {
    CPModel bean = CPModel.getInstance();

    if (bean != null)
    {
      return bean.getDefaultRootContextKey(targetContextKey);
    }

    return null;
  }

  private String createRootContextKey()
  {
    // A root key already cached in this page flow wins over the default, so a root chosen earlier
    // survives a new instance.
    String rootContextKey = (String) fetchFromCache(ROOT_CONTEXT_KEY); // may be null on first fetch

    if (rootContextKey == null)
    {
      rootContextKey = getModelBean().getDefaultRootContextKey(getTargetContextKey());
    }

    return rootContextKey;
  }

  private DefaultHTree createHTree()
  {
    DefaultHTree hTree = null;

    if (hTree == null)
    {
      // getRootContextKey creates the root key first if needed, so the tree always matches the
      // current root.
      hTree = getModelBean().getHTree(getRootContextKey());
    }

    return hTree;
  }

  private ArrayList<CPTreeNode> createTreeState()
  {
    // The tree state comes only from the cache; it is null when nothing has been stored yet.
    return (ArrayList<CPTreeNode>) fetchFromCache(TREE_STATE_KEY);
  }

  /**
   * Marks the next reset as internal navigation so that the current
   * root context is kept.
   */
  public void retainContext()
  {
    Map<String, Object> scopeCache = getScopeCache();
    
    if (scopeCache != null)
    {
      // resetState reads this flag, keeps the current root context, and clears the flag again.
      scopeCache.put(INTERNAL_NAVIGATION_KEY, Boolean.TRUE);
    }
  }

  public static CPPageState getInstance()
  {
    return (CPPageState) AdfUtil.resolveVariable(BEAN_NAME);
  }

  private boolean isSameTargetContext(Map<String, Object> cache)
  {
    String targtContextKey = getTargetContextKey();
    
    // False when the target key or the cache is null; otherwise true only when the key equals the
    // cached TargetContext entry.
    return (targtContextKey != null) && (cache != null) && targtContextKey.equals(cache.get(TARGET_CONTEXT_KEY));
  }

  /**
   * Fetch the original value stored in the scope cache without creating the cache
   */
  private Object fetchFromCacheReadonly(String key)
  {
    // Reads the scope directly instead of calling getScopeCache, so it neither creates the cache
    // nor takes the snapshot as a side effect.
    Map<String, Object> pageFlowScope = AdfUtil.pageFlowScope();
    
    if (pageFlowScope != null)
    {
      Map<String, Object> scopeCache = (Map<String, Object>)pageFlowScope.get(SCOPE_CACHE_KEY);

      if (scopeCache != null)
      {
        return scopeCache.get(key);
      }
    }

    return null;
  }

  private Object fetchFromCache(String key)
  {
    Object value = null;
    Map<String, Object> cache = getScopeCache();
    
    if (cache != null)
    {
      value = cache.get(key);
    }

    return value;
  }

  private void applyToCache(String key, Object value)
  {
    Map<String, Object> cache = getScopeCache();
    
    if (cache != null)
    {
      cache.put(key, value);
    }
  }
  
  public boolean isRendered()
  {
    // Calling getHTree may build the tree. The pane renders only when a target exists and the tree
    // root has at least one child.
    return (getTargetContextKey() != null) && !getHTree().getRoot().getChildren().isEmpty();
  }

  private void setScopeCache(Map<String, Object> scopeCache)
  {
    m_scopeCache = scopeCache;
    
    // preserve the original values of the cache on init only
    if (scopeCache != null)
    {
      // getScopeCache calls this only while m_scopeCache is null, so the snapshot is taken once
      // per instance unless no cache could be created.
      m_originalScopeCache = new HashMap<String, Object>(scopeCache);
    }
  }
  
  private Map<String, Object> getScopeCache()
  {
    if (m_scopeCache == null)
    {
      setScopeCache(createScopeCache());
    }
    
    return m_scopeCache;
  }

  private void setModelBean(CPModel modelBean)
  {
    m_modelBean = modelBean;
  }

  private CPModel getModelBean()
  {
    if (m_modelBean == null)
    {
      setModelBean(CPModel.getInstance());
    }

    return m_modelBean;
  }

  public void setTargetContextKey(String targetContextKey)
  {
    m_targetContextKey = targetContextKey;
    // Writes through to the cache even when the key is null, replacing any earlier value.
    applyToCache(TARGET_CONTEXT_KEY, targetContextKey);
  }

  public String getTargetContextKey()
  {
    if (!m_targetContextKeyInitialized)
    {
      setTargetContextKey(createTargetContextKey());
      // The flag is set after the call, so a null result is kept and not retried.
      m_targetContextKeyInitialized = true;
    }

    return m_targetContextKey;
  }

  public void setRootContextKey(String rootContextKey)
  {
    m_rootContextKey = rootContextKey;
    applyToCache(ROOT_CONTEXT_KEY, rootContextKey);
  }

  public String getRootContextKey()
  {
    if (!m_rootContextKeyInitialized)
    {
      setRootContextKey(createRootContextKey());
      m_rootContextKeyInitialized = true;
    }

    return m_rootContextKey;
  }

  public void setHTree(DefaultHTree hTree)
  {
    m_hTree = hTree;
    applyToCache(HTREE_KEY, hTree);
  }

  public DefaultHTree getHTree()
  {
    if (m_hTree == null)
    {
      // A null result leaves m_hTree null, so the next call asks CPModel again.
      setHTree(createHTree());
    }
    
    return m_hTree;
  }

  public void setTreeState(ArrayList<CPTreeNode> treeState)
  {
    m_treeState = treeState;
    applyToCache(TREE_STATE_KEY, treeState);
  }

  public ArrayList<CPTreeNode> getTreeState()
  {
    if (m_treeState == null)
    {
      setTreeState(createTreeState());
    }

    return m_treeState;
  }

  @Override
  public void reset()
  {
    resetState();
  }
  
  public void resetState()
  {
    if (m_resetComplete)
    {
      return;
    }
    
    m_resetComplete = true;

    // old root context key (cache before change)
    String oldRootContextKey = m_rootContextKey;

    // fall back to the cached root context key when not yet set
    if (oldRootContextKey == null)
    {
      // Falls back to the cached value, so a root chosen earlier in the flow counts as the old
      // root.
      oldRootContextKey = (String) fetchFromCacheReadonly(ROOT_CONTEXT_KEY);
    }

    // recreate new target context key
    m_targetContextKeyInitialized = false;
    // Clearing both forces getTargetContextKey to rebuild the key from the current page context.
    // It also writes the new key into the live cache, which is why the snapshot is used for
    // comparison.
    m_targetContextKey = null;
    String newTargetContextKey = getTargetContextKey();

    String newRootContextKey = null;

    Boolean b = (Boolean)fetchFromCache(INTERNAL_NAVIGATION_KEY);
    // A missing flag counts as false.
    boolean internalNavigation = (b == null)?false:b.booleanValue();
    
    // check if reset of target context key is meaningful
    if (internalNavigation || isSameTargetContext(m_originalScopeCache))
    {
      // On internal navigation or an unchanged target, newRootContextKey stays null, so the branch
      // below keeps the current root.
      applyToCache(INTERNAL_NAVIGATION_KEY, Boolean.FALSE);
    }
    else
    {
      // This may equal the old root; for example, a new target under the same default root still
      // takes the else branch.
      newRootContextKey = createRootContextKey(newTargetContextKey);
    }

    // Example: if the old root is "A" and the new default is "B", everything is rebuilt; if the
    // new default is "A" or null, the tree state is kept.
    if (newRootContextKey != null && !newRootContextKey.equals(oldRootContextKey))  // root context change
    {
      // recreate root context, tree and tree state as on first access
      m_rootContextKeyInitialized = false;
      m_rootContextKey = null;
      // The cache must be cleared first, because createRootContextKey prefers a cached value and
      // would otherwise return the old root.
      applyToCache(ROOT_CONTEXT_KEY, null);
      getRootContextKey();
      
      m_hTree = null;
      applyToCache(HTREE_KEY, null);
      // The tree is rebuilt for the new root key just set.
      getHTree();
      
      m_treeState = null;
      // Cleared so createTreeState finds nothing and the tree state starts empty for the new root.
      applyToCache(TREE_STATE_KEY, null);
      getTreeState();
    }
    else
    {
      // Keeps the expansion state but drops any selection that no longer matches the new target.
      clearTreeStateSelection(getTreeState(), newTargetContextKey);

      getTreeState();

      // create new hTree
      m_hTree = null;
      // The tree is rebuilt even when the root is unchanged, so it reflects the new target
      // context.
      applyToCache(HTREE_KEY, null);
      getHTree();
    }
  }

  private void clearTreeStateSelection(List<CPTreeNode> treeState, String newTargetContextKey)
  {
    if (treeState == null)
    {
      return;
    }
    
    // clear selected state from non-target nodes
    for (CPTreeNode treeNode : treeState)
    {
      // Only the node whose data key equals the new target keeps its selection; every other
      // selected node is deselected.
      if (treeNode.isSelected() && !treeNode.getDataKey().equals(newTargetContextKey))
      {
        treeNode.setSelected(Boolean.FALSE);
      }

      if (treeNode instanceof CPTreeContainer)
      {
        // Containers are walked recursively, so nested selections are cleared at every depth.
        clearTreeStateSelection(((CPTreeContainer)treeNode).getTreeNodes(), newTargetContextKey);
      }
    }
  }

}
