package oracle.sysman.emSDK.repoless;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.CondState;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.OperationException;
import oracle.sysman.emSDK.emd.dtd.Metric;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;

/**
 * <p>
 * The Target Manager is responsible for managing the set of targets that are currently
 * known to the system. Targets without an EMD URL are handled locally; the others are
 * handled through the remote EMD that monitors them.
 */

public class TargetManager
{
  /**
   * Lazily created singleton. The constructor also sets the static repoless manager, so instance
   * methods only work on an object obtained through getInstance.
   */
  private static TargetManager m_instance = null;
  private static RepolessTargetManager m_repolessManager = null;
  private static Log4jLogger s_log = Log4jLogger.getLogger(TargetManager.class);

  private TargetManager()
  {
    m_repolessManager = RepolessTargetManager.getInstance();
  }

  /** Acquire an instance of the <code>TargetManager</code> class.
   */
  public static synchronized TargetManager getInstance()
  {
    if (m_instance == null)
    {
      m_instance = new TargetManager();
    }

    return m_instance;
  }

  /**
   * Retrieve a collection of all known agentless targets - including secure targets.
   */
  public Collection<TargetInstance> getTargets()
  {
    return m_repolessManager.getTargets();
  }

  /**
   * Retrieve a collction of all known secure targets.
   */
  public Collection<TargetInstance> getSecureTargets()
  {
    return m_repolessManager.getSecureTargets();
  }

  /**
   * Get the target information for a given target.
   *
   * @param name The target name.
   * @param type The target type.
   */
  public TargetInstance getTargetInfo(String name, String type) throws TargetNotFoundException
  {
    return m_repolessManager.getTargetInfo(name, type);
  }

  /**
   * Retrieve all instances of targets associated with a given "secure" target which a given association type.
   *
   * @param name The associated secure target name.
   * @param type The associated secure target type.
   * @param assocName The association name.
   * @return A collection of <code>TargetInstance</code> objects.
   */
  public Collection<TargetInstance> getAssociatedTargets(String name, String type, String assocName) throws TargetNotFoundException
  {
    return m_repolessManager.getAssociatedTargets(name, type, assocName);
  }

  /**
   * Get the secure target which manages this target, or null if there is none.
   *
   */
  public TargetInstance getManagingSecureTarget(String name, String type) throws TargetNotFoundException
  {
    String MANAGED_BY = "managed_by";
    Collection<TargetInstance> targets = getAssociatedTargets(name, type, MANAGED_BY);
    if (targets.size() == 0)
      return null;

    Object[] targetArray = targets.toArray();
    return (TargetInstance) targetArray[0];
  }

  /**
   * Retrieve all member targets of a given composite target.
   *
   */
  public Collection<TargetInstance> getMembers(String name, String type) throws TargetNotFoundException
  {
    return m_repolessManager.getMembers(name, type);
  }

  /**
   * Retrieve all composite targets which contain a given target
   *
   */
  public Collection<TargetInstance> getComposites(String name, String type) throws TargetNotFoundException
  {
      return m_repolessManager.getComposites(name, type);
  }

  /**
   * Force a scan of the remote EMD to discover all targets it monitors.
   */
  public Collection<TargetInstance> refreshTargets(String emdUrl) throws CommException
  {
    return m_repolessManager.refreshTargets(emdUrl);
  }

  /**
   * Add a target to the list of targets being managed by this EMD.
   */
  public void addTarget(TargetInstance target) throws IOException, SecurityException, DuplicateTargetException,
      TargetSaveFailureException, OperationException, CommException
  {
    String emdUrl = target.getEmdUrl();
    if (emdUrl == null)
    {
      m_repolessManager.addTarget(target);
    }
    else
    {
      EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      emdClient.saveTarget(target, true);
      refreshTargets(emdUrl);
    }
  }

  /**
   * Update a target to the list of targets being managed by this EMD.
   */
  public void updateTarget(TargetInstance target) throws IOException, SecurityException, TargetNotFoundException,
      TargetSaveFailureException, OperationException, CommException
  {
    String emdUrl = target.getEmdUrl();
    if (emdUrl == null)
    {
      m_repolessManager.updateTarget(target);
    }
    else
    {
      EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      emdClient.saveTarget(target, true);
      refreshTargets(emdUrl);
    }
  }

  /**
   * Delete a target from the list of targets being managed by this EMD.
   */
  public void deleteTarget(TargetInstance target) throws IOException, SecurityException, TargetSaveFailureException,
    TargetDeletionException, OperationException, CommException
  {
    // The base secure target is matched by both name and type. This check runs before any local or
    // remote removal, so that target is never deleted.
    TargetInstance baseSecureTarget = getBaseSecureTarget();
    if (baseSecureTarget != null && baseSecureTarget.getName().equals(target.getName()) && baseSecureTarget.getType().equals(target.getType()))
    {
      throw new TargetDeletionException("Can not delete base secure arget");
    }

    String emdUrl = target.getEmdUrl();
    if (emdUrl == null)
    {
      m_repolessManager.deleteTarget(target.getName(), target.getType());
    }
    else
    {
      EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      emdClient.removeTarget(target.getType(), target.getName());
      // Rescan so the removed target drops out of the targets known from this EMD.
      refreshTargets(emdUrl);
    }
  }

  /**
   * Get the base secure target.
   */
  public TargetInstance getBaseSecureTarget()
  {
    return m_repolessManager.getBaseSecureTarget();
  }

  /**
   * Get the target metadata for a given target.
   *
   * @param targetName The target's name.
   * @param targetType The target's type.
   */
  public TargetMetadata getTargetMetadata(String targetName, String targetType) throws TargetNotFoundException, NoSuchTargetException,
      CommException
  {
    TargetInstance target = getTargetInfo(targetName, targetType);

    return getTargetMetadata(target);
  }

  /**
   * Get the target metadata for a given target. If the target has an EMD URL, the metadata is
   * fetched from that EMD; otherwise it is resolved locally.
   *
   * @param target The target.
   */
  public TargetMetadata getTargetMetadata(TargetInstance target) throws TargetNotFoundException, NoSuchTargetException, CommException
  {
    String emdUrl = target.getEmdUrl();
    TargetMetadata metadata = null;
    // Here a blank or whitespace-only URL also counts as local.
    if (emdUrl == null || emdUrl.trim().length() == 0)
    {
      metadata = m_repolessManager.getTargetMetadata(target);
    }
    else
    {
      EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      metadata = emdClient.getTargetMetadata(target.getType(), target.getName());
    }

    return metadata;
  }

  /**
   * Get the newest metadata matching the specified target type.
   */
  public TargetMetadata getNewestTargetMetadata(String type)
  {
    return m_repolessManager.getNewestTargetMetadata(type);
  }

  public void newTypesDeployed(List<String> metadataFiles) throws IOException, SAXException
  {
    m_repolessManager.newTypesDeployed(metadataFiles);
  }

  public void invalidateCacheEntries(String secureTargetName, String secureTargetType)
  {
    m_repolessManager.invalidateCacheEntries(secureTargetName, secureTargetType);
  }

  /**
   * Register a transient target provider.
   */
  public void registerTransientTargetProvider(TransientTargetProvider provider)
  {
    m_repolessManager.registerTransientTargetProvider(provider);
  }

  /**
   * The target is looked up first, so an unknown target throws TargetNotFoundException before the
   * metric check. If the type has no Response metric, the result is -9.
   */
  public int getAvailability(String targetName, String targetType) throws TargetNotFoundException, NoSuchTargetException
  {
    TargetInstance target = getTargetInfo(targetName, targetType);
    if (!isAvailDefined(targetType))
    {
      return -9;
    }

    String emdUrl = target.getEmdUrl();
    if (emdUrl != null && emdUrl.trim().length() != 0)
    {
      // Map the severity code to an availability code
      int severityCode = getStatusAgentMode(targetName, targetType);
      int availCode = 6;

      switch (severityCode)
      {
        case 125:
          availCode = 4;
          break;
        case 325:
          availCode = 2;
          break;
        case 25:
          availCode = 0;
          break;
        case 15:
          availCode = 1;
          break;
        default:
          availCode = 6;
          break;
      }

      return availCode;
    }

    // Local targets skip the mapping and return the agentless status unchanged.
    return m_repolessManager.getStatusForAgentlessTarget(targetName, targetType);
  }

  /**
   * Get the status of the target according to the "Response" metric, if defined.
   */
  public int getStatus(String targetName, String targetType) throws TargetNotFoundException,
      NoSuchTargetException
  {
    TargetInstance target = getTargetInfo(targetName, targetType);
    if (!isAvailDefined(targetType))
    {
      return -1;
    }

    String emdUrl = target.getEmdUrl();
    if (emdUrl != null && emdUrl.trim().length() != 0)
    {
      return getStatusAgentMode(targetName, targetType);
    }

    return m_repolessManager.getStatusForAgentlessTarget(targetName, targetType);
  }

  /**
   * Force a collection of the "Response" metric on the remote EMD and return the resulting
   * severity state.
   *
   * @param targetName The target name.
   * @param targetType The target type.
   */
  public int getStatusAgentMode(String targetName, String targetType) throws NoSuchTargetException
  {
    EMDClient emdClient = EMDClient.createRemoteEMDClient(targetName, targetType);
    List sevStates = null;
    String METRIC_NAME = "Response";
    try
    {
      if (s_log.isInfoEnabled())
      {
        s_log.info("Force a collection before get availability.");
      }
      Vector<MetricQuery> queries = new Vector<MetricQuery>();
      queries.add(new MetricQuery(targetType, targetName, METRIC_NAME));
      // The collection is forced before the read so the severity reflects a fresh Response sample.
      emdClient.collectDefinedColls(queries);
      sevStates = emdClient.getSevState(targetType, targetName, null, METRIC_NAME);
    }
    catch (CommException e)
    {
      return 125;
    }
    catch (OperationException e)
    {
      int errCode = e.getErrCode();
      if (errCode == 24)
      {
        if (s_log.isInfoEnabled())
        {
          s_log.info("Get R/S severity failed withinvalid paramete error");
        }
        return -1;
      }
      return 325;
    }
    finally
    {
      // Always return the connection
      emdClient.returnConnection();
    }

    if (sevStates == null || sevStates.size() == 0)
    {
      return 515;
    }

    // Only the first severity state is used.
    CondState sevCond = (CondState) sevStates.get(0);
    return sevCond.getState();
  }

  /**
   * Checks the newest metadata for the type, not the metadata of any particular target. If no
   * metadata exists, the result is false.
   */
  public boolean isAvailDefined(String type)
  {
    boolean hasAvail = false;
    TargetMetadata meta = getNewestTargetMetadata(type);
    if (meta != null)
    {
      Metric avail = meta.getMetric("Response");
      if (avail != null)
      {
        hasAvail = true;
      }
    }
    if (s_log.isInfoEnabled())
    {
      s_log.info("Type " + type + " has Response metric defined " + hasAvail);
    }
    return hasAvail;
  }
}
