/*
 * A single shared instance answers every navigation request, and each target is named by an id
 * that TargetControlsStandards.generateTargetID builds from type and name and that
 * extractTargetName and extractTargetType split back; that id stands in every place a guid would.
 * getDefaultContext and getDirectMembers both find members through getMemberIds, which asks the
 * TargetManager, while getData asks it for each target's info and fills the standard keys plus one
 * value per TargetPropertyCMD column. The only mutable state is the most recently used list per
 * user, keyed by getUser() and touched only inside the two synchronized methods.
 */
package oracle.sysman.core.model.tgtctls.common.dataprovider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.core.model.tgtctls.common.repos.TargetPropertyCMD;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Arc;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Graph;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Target navigation data when the console runs without a repository: targets, members and
 * status come from the TargetManager. There are no target guids in this mode, so a target's
 * data key stands for its guid; the most recently used targets are kept in memory per user.
 */
public class RepositorylessDataProvider extends DataProvider
{
  /**
   * Built eagerly; with the constructor private this is the only instance, so the most recently
   * used map is shared by all users.
   */
  private static final RepositorylessDataProvider m_instance = new RepositorylessDataProvider();
  private static Log4jLogger m_log = Log4jLogger.getLogger(RepositorylessDataProvider.class);

  /**
   * Each user maps to a list owned by this map: lists are copied on the way in and on the way out.
   */
  private final Map<String, List<TargetShortcut>> m_mruTargets = new HashMap<String, List<TargetShortcut>>();

  private RepositorylessDataProvider()
  {
  }

  /**
   * Package-private, so only code in this package can reach the instance.
   */
  static RepositorylessDataProvider getInstance()
  {
    return m_instance;
  }

  /**
   * The availability status of a target, as TargetManager.getAvailability gives it.
   */
  public static int getRepolessStatus(String targetName, String targetType) throws Exception
  {
    // Any exception from the TargetManager reaches the caller; propertyValue turns it into a null
    // status.
    return TargetManager.getInstance().getAvailability(targetName, targetType);
  }

  protected String getDefaultRootContextKey(String targetName, String targetType)
  {
    // Built from the same arguments, in the same order, as the node that getDefaultContext adds,
    // so the root key matches that node.
    return TargetControlsStandards.generateTargetID(targetType, targetName);
  }

  /** The target and its members, joined by "default-context" arcs. */
  protected Graph<String> getDefaultContext(Graph<String> graph, String targetName, String targetType)
  {
    // Without both name and type, the graph comes back unchanged, with no node added.
    if (targetName == null || targetType == null)
      return graph;
    String id = TargetControlsStandards.generateTargetID(targetType, targetName);
    graph.addNode(id);
    // One arc per member, from the target to the member; a target without members, or whose lookup
    // failed, stays a node with no arcs.
    for (String member : getMemberIds(id))
      graph.addArc(new Arc<String>("default-context", id, member));
    return graph;
  }

  protected Map<String, Collection<String>> getDirectMembers(List<String> targetGUIDs)
  {
    Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
    // A null list gives an empty map; each id maps to a list that is empty when no members are
    // found.
    if (targetGUIDs != null)
      for (String id : targetGUIDs)
        map.put(id, getMemberIds(id));
    return map;
  }

  private List<String> getMemberIds(String id)
  {
    List<String> ids = new ArrayList<String>();
    try
    {
      // The id is split back into name and type; if the lookup throws, for example for an unknown
      // target, the error is logged at debug level and the empty list is returned instead.
      Collection<TargetInstance> members = TargetManager.getInstance().getMembers(
        TargetControlsStandards.extractTargetName(id), TargetControlsStandards.extractTargetType(id));
      if (members != null)
        for (TargetInstance t : members)
          ids.add(TargetControlsStandards.generateTargetID(t.getType(), t.getName()));
    }
    catch (Exception e)
    {
      m_log.debug("No members for " + id, e);
    }
    return ids;
  }

  /** Without a repository no column customizations are stored: the default columns. */
  public List<ColumnMetadata> getColumnMetadataFromName(String metadataName, String spaceDelimitedProperyNames)
    throws DataProviderException
  {
    // Both arguments are ignored; each call returns a new list that getDefaultColumnMetadata
    // fills.
    List<ColumnMetadata> cmdList = new ArrayList<ColumnMetadata>();
    getDefaultColumnMetadata(cmdList);
    return cmdList;
  }

  /**
   * The data of each target, keyed by its data key: the standard keys and the target property
   * columns. Unknown targets are left out.
   */
  public Map<String, Map<String, Object>> getData(List<String> targetGuids, List<ColumnMetadata> cmdList)
  {
    Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
    // A null list gives an empty map, whereas getTargetGuidsFromIds answers an empty list with
    // null.
    if (targetGuids == null)
      return result;
    TargetManager tm = TargetManager.getInstance();
    for (String id : targetGuids)
    {
      String name = TargetControlsStandards.extractTargetName(id);
      String type = TargetControlsStandards.extractTargetType(id);
      TargetInstance t;
      try
      {
        t = tm.getTargetInfo(name, type);
      }
      catch (Exception e)
      {
        m_log.debug("Unknown target " + id, e);
        // Only this target is skipped; the loop goes on with the rest, so the result can hold
        // fewer entries than ids.
        continue;
      }
      Map<String, Object> entry = new HashMap<String, Object>();
      // Computed once, so the TARGET_DISPLAY_NAME column and the standard key get the same value,
      // which falls back to the name taken from the id.
      String displayName = (t.getDisplayName() != null) ? t.getDisplayName() : name;
      // The guid key holds the id itself.
      entry.put(TargetControlsStandards.TARGET_GUID_KEY, id);
      entry.put(TargetControlsStandards.TARGET_NAME_KEY, name);
      entry.put(TargetControlsStandards.TARGET_DISPLAY_NAME_KEY, displayName);
      entry.put(TargetControlsStandards.TARGET_TYPE_KEY, type);
      // Only TargetPropertyCMD columns get a value, stored under the column id, such as
      // property-TARGET_TYPE; any other column is absent from the entry.
      if (cmdList != null)
        for (ColumnMetadata cmd : cmdList)
          if (cmd instanceof TargetPropertyCMD)
            entry.put(cmd.getColumnId(), propertyValue(((TargetPropertyCMD) cmd).getProperty(), t, displayName));
      result.put(id, entry);
    }
    return result;
  }

  private Object propertyValue(TargetPropertyCMD.Property property, TargetInstance t, String displayName)
  {
    // Properties without a case here, TARGET_EVENTS for one, reach the default branch and give
    // null.
    switch (property)
    {
      case TARGET_NAME:
        return t.getName();
      case TARGET_DISPLAY_NAME:
        return displayName;
      case TARGET_TYPE:
        return t.getType();
      case TARGET_EMD_URL:
        return t.getEmdUrl();
      case TARGET_HOST_NAME:
        return t.getHost();
      case TARGET_TIMEZONE:
        return t.getTZRegion();
      case TARGET_STATUS:
        try
        {
          // The availability int as a decimal string; if the lookup throws, the column holds null.
          return String.valueOf(getRepolessStatus(t.getName(), t.getType()));
        }
        catch (Exception e)
        {
          return null;
        }
      default:
        return null;
    }
  }

  /** The data key stands for the guid in this mode. */
  public List<String> getTargetGuidsFromIds(List<String> ids)
  {
    // Null and empty both give null; otherwise a copy of the ids, since here they serve as the
    // guids.
    return (ids == null || ids.isEmpty()) ? null : new ArrayList<String>(ids);
  }

  public synchronized List<TargetShortcut> getMRUTargets()
  {
    List<TargetShortcut> list = m_mruTargets.get(getUser());
    // The caller gets a copy, empty for a user with no saved list, so changing it does not alter
    // the stored list.
    return (list == null) ? new ArrayList<TargetShortcut>() : new ArrayList<TargetShortcut>(list);
  }

  public synchronized void saveMRUTargets(List<TargetShortcut> mruTargets)
  {
    // Replaces the user's list with a copy; mruTargets must not be null, since the copy
    // constructor requires a list.
    m_mruTargets.put(getUser(), new ArrayList<TargetShortcut>(mruTargets));
  }
}
