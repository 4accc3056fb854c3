/*
 * Supplies the shared half of a virtualization data store: it holds one VirtualizationPlatform,
 * uses its VM host and virtual machine target types to vet incoming targets, and leaves the actual
 * server lookups to two abstract methods. The public lookup methods drop unusable ids, cut the
 * rest into batches of MAX_RECORDS_IN_WHERE_CLAUSE, and pass one result list through successive
 * subclass calls, each call receiving and returning the running list. The platform must be set
 * before target-based lookups or refreshes, because their type checks read it and reject every
 * target while it is null. Configuration refresh finds the target's agent URL through a CMDB
 * query, optionally lists the target's snapshot types through SQL, and asks the agent to collect
 * them.
 */
package oracle.sysman.provision.virtualization.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.api.search.Filter;
import oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator;
import oracle.sysman.provision.virtualization.entity.VirtualizationServer;
import oracle.sysman.provision.virtualization.entity.VirtualizationServerType;
import oracle.sysman.provision.virtualization.impl.cmdb.CmdbHelper;
import oracle.sysman.provision.virtualization.impl.sql.SQLHelper;
import oracle.sysman.provision.virtualization.util.VirtualizationLogger;
import oracle.sysman.provision.virtualization.util.VirtualizationUtils;

/**
 * <p>Implementation of the VirtualizationDataStore skeleton.</p>
 */
public abstract class VirtualizationDataStoreImplBase implements VirtualizationDataStore
{
  /**
   * Class name passed to the logger by getSnapshotTypes; the other methods log under the same text
   * written out as a literal.
   */
  public static final String CLASS_NAME = "VirtualizationDataStoreImplBase";

  /**
   * Platform whose target types decide which targets this store accepts; null until one of the
   * setters supplies it, and reset to null by a failed lookup by id.
   */
  private VirtualizationPlatform m_virtualizationPlatform = null;
  /**
   * Most ids handed to one subclass lookup call; longer id lists are split, so 250 usable ids
   * become calls with 100, 100 and 50 ids.
   */
  private static final int MAX_RECORDS_IN_WHERE_CLAUSE = 100;

  public VirtualizationDataStoreImplBase()
  {
    super();
  }

  /**
   * @return the virtualizationPlatform
   */
  public VirtualizationPlatform getVirtualizationPlatform()
  {
    return m_virtualizationPlatform;
  }

  /**
   * @param virtualizationPlatform the virtualizationPlatform to set
   */
  public void setVirtualizationPlatform(VirtualizationPlatform virtualizationPlatform)
  {
    this.m_virtualizationPlatform = virtualizationPlatform;
  }

  /**
   * Looks up the platform by id; leaves it null if no manager is available or the lookup fails.
   *
   * @param platformId
   */
  protected void setVirtualizationPlatform(String platformId)
  {
    VirtualizationPlatformManager platformManager = VirtualizationManagerFactory.getVirtualizationPlatformManager();
    // Cleared first so that a missing manager or a failed lookup leaves no platform rather than
    // the one set earlier.
    m_virtualizationPlatform = null;
    if (platformManager != null)
    {
      try
      {
        m_virtualizationPlatform = platformManager.getVirtualizationPlatform(platformId);
      }
      catch (VirtualizationException e)
      {
        // The exception is dropped; callers learn of the failure only through a null platform.
        m_virtualizationPlatform = null;
      }
    }
  }

  /**
   * @param vmHostTargetType - the target type specific to the VM_HOST to be supported on the platform.
   * @return the target type specific to the VM_HOST or null if a vmHostTargetType is not supported for the platform.
   */
  protected String validateVMHostTargetType(String vmHostTargetType)
  {
    String validatedType = null;
    VirtualizationPlatform platform = getVirtualizationPlatform();
    if (platform != null)
    {
      validatedType = platform.getVMHostTargetType();
      // An empty argument is not compared: it yields the platform's own VM host type, so an entry
      // with no type still counts as a host when the platform defines one. A non-empty argument
      // must match exactly, case included.
      if (!VirtualizationUtils.isEmpty(vmHostTargetType) && !vmHostTargetType.equals(validatedType))
      {
        validatedType = null;
      }
    }
    return validatedType;
  }

  /**
   * @param virtualMachineTargetType - the target type specific to the VIRTUAL_MACHINE to be supported on the platform.
   * @return the target type specific to the VIRTUAL_MACHINE or null if a VIRTUAL_MACHINE is not supported for the platform.
   */
  protected String validateVirtualMachineTargetType(String virtualMachineTargetType)
  {
    String validatedType = null;
    VirtualizationPlatform platform = getVirtualizationPlatform();
    if (platform != null)
    {
      validatedType = platform.getVirtualMachineTargetType();
      // Same rule as the VM host check: empty input returns the platform's virtual machine type,
      // and a non-empty one must equal it exactly.
      if (!VirtualizationUtils.isEmpty(virtualMachineTargetType) && !virtualMachineTargetType.equals(validatedType))
      {
        validatedType = null;
      }
    }
    return validatedType;
  }

  /**
   * @param targetType
   * @return true is either a VM_HOST or a VIRTUAL_MACHINE target type is supported for the platform.
   */
  protected boolean isSupportedTargetType(String targetType)
  {
    String validType = null;
    boolean supportedType = false;
    VirtualizationPlatform platform = getVirtualizationPlatform();
    if (platform != null)
    {
      validType = platform.getVMHostTargetType();
      // The VM host type is tried first; a null or non-matching one falls through to the virtual
      // machine type, and a null targetType matches neither.
      if (validType != null && validType.equals(targetType))
      {
        supportedType = true;
      }
      else
      {
        validType = platform.getVirtualMachineTargetType();
        if (validType != null && validType.equals(targetType))
        {
          supportedType = true;
        }
      }
    }
    return supportedType;
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationDataStore#getAllVirtualizationServersByTarget(java.util.List, oracle.sysman.provision.virtualization.entity.VirtualizationServerType[])
   */
  @Override
  public List<VirtualizationServer> getAllVirtualizationServersByTarget(final List<String[]> serverIdList, final VirtualizationServerType serverTypes[]) throws VirtualizationException
  {
    return getAllVirtualizationServersByTarget(serverIdList, null, null, null, serverTypes);
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationDataStore#getAllVirtualizationServersByTarget(java.util.List, java.util.List, oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator,
   *      oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator, oracle.sysman.provision.virtualization.entity.VirtualizationServerType[])
   */
  @Override
  public List<VirtualizationServer> getAllVirtualizationServersByTarget(final List<String[]> serverIdList, final List<Filter> filters, final FilterConcatenationOperator concatOper,
                                                                        final FilterConcatenationOperator serverIdToFilterConcatOper, final VirtualizationServerType serverTypes[]) throws VirtualizationException
  {
    List <VirtualizationServer> virtualizationServers = null;
    // A null or empty id list, or a serverTypes array naming neither VM_HOST nor VIRTUAL_MACHINE,
    // returns null rather than an empty list.
    if (serverIdList != null && !serverIdList.isEmpty())
    {
      // Determine which server types were requested.
      String targetName = null;
      String targetType = null;
      boolean vmHostTarget = false;
      boolean vmTarget = false;
      boolean supportedTarget = false;
      if (serverTypes != null)
      {
        for (VirtualizationServerType serverType : serverTypes)
        {
          if (VirtualizationServerType.VM_HOST.equals(serverType))
          {
            vmHostTarget = true;
          }
          else if (VirtualizationServerType.VIRTUAL_MACHINE.equals(serverType))
          {
            vmTarget = true;
          }
        }
      }
      // The requested types only decide whether any lookup happens; each entry is then classified
      // by its own target type, so with only VM_HOST requested an entry of the virtual machine
      // type is still kept and sets vmTarget.
      if (vmHostTarget || vmTarget)
      {
        List<String[]> supportedServerIdList = new ArrayList<String[]>();
        for (String[] serverId : serverIdList)
        {
          supportedTarget = false;
          // Entries are {targetName, targetType}; arrays shorter than two and entries with an
          // empty name are skipped, and extra elements are ignored.
          if (serverId == null || serverId.length < 2)
          {
            continue;
          }
          targetName = serverId[0];
          targetType = serverId[1];
          if (VirtualizationUtils.isEmpty(targetName))
          {
            continue;
          }
          // Host matching is tried before virtual machine matching, so an empty type, which both
          // checks accept, is counted as a host whenever the platform has a host type.
          if (validateVMHostTargetType(targetType) != null)
          {
            supportedTarget = true;
            vmHostTarget = true;
          }
          else if (validateVirtualMachineTargetType(targetType) != null)
          {
            supportedTarget = true;
            vmTarget = true;
          }
          if (supportedTarget)
          {
            supportedServerIdList.add(serverId);
            if (supportedServerIdList.size() == MAX_RECORDS_IN_WHERE_CLAUSE)
            {
              // A full batch goes to the subclass with the running result list, which is null on
              // the first call, and the returned list replaces it.
              virtualizationServers = getAllVirtualizationServersByTarget(supportedServerIdList, filters, concatOper, serverIdToFilterConcatOper,
                                                                          virtualizationServers, vmHostTarget, vmTarget);
              supportedTarget = false;
              // Both flags are cleared after each flush, so a later batch carries only the kinds
              // of its own entries, while the first batch also carries the kinds requested in
              // serverTypes.
              vmTarget = false;
              vmHostTarget = false;
              supportedServerIdList.clear();
            }
          }
        }
        if (supportedServerIdList != null && !supportedServerIdList.isEmpty())
        {
          // Sends the final partial batch; when the count of usable ids is an exact multiple of
          // 100 the list is empty here and no extra call is made.
          virtualizationServers = getAllVirtualizationServersByTarget(supportedServerIdList, filters, concatOper, serverIdToFilterConcatOper, virtualizationServers, vmHostTarget,
                                                                      vmTarget);
        }
      }
    }
    return virtualizationServers;
  }

    /**
     * @see oracle.sysman.provision.virtualization.api.VirtualizationDataStore#getAllVirtualizationServersByInternalId(java.util.List,
     *      oracle.sysman.provision.virtualization.entity.VirtualizationServerType[])
     */
    @Override
    public List <VirtualizationServer> getAllVirtualizationServersByInternalId(final List <String> serverIdList,
                                                                               final VirtualizationServerType serverTypes[])
                    throws VirtualizationException
    {
        List <VirtualizationServer> virtualizationServers = null;
        if (serverIdList != null && !serverIdList.isEmpty())
        {
            // Determine which server types were requested.
            boolean vmHostTarget = false;
            boolean vmTarget = false;
            if (serverTypes != null)
            {
                for (VirtualizationServerType serverType : serverTypes)
                {
                    if (VirtualizationServerType.VM_HOST.equals(serverType))
                    {
                        vmHostTarget = true;
                    }
                    else if (VirtualizationServerType.VIRTUAL_MACHINE.equals(serverType))
                    {
                        vmTarget = true;
                    }
                }
            }
            if (vmHostTarget || vmTarget)
            {
                List <String> supportedServerIdList = new ArrayList<String>();
                for (String serverId : serverIdList)
                {
                    // Ids are passed on without any target-type check; only empty ones are
                    // dropped.
                    if (VirtualizationUtils.isEmpty(serverId))
                    {
                        continue;
                    }
                    supportedServerIdList.add(serverId);
                    if (supportedServerIdList.size() == MAX_RECORDS_IN_WHERE_CLAUSE)
                    {
                        // Unlike the target-based lookup, the type flags come only from
                        // serverTypes and stay the same for every batch.
                        virtualizationServers = getAllVirtualizationServersByInternalId(supportedServerIdList,
                                                                                        virtualizationServers,
                                                                                        vmHostTarget, vmTarget);
                        supportedServerIdList.clear();
                    }
                }
                if (supportedServerIdList != null && !supportedServerIdList.isEmpty())
                {
                    virtualizationServers = getAllVirtualizationServersByInternalId(supportedServerIdList,virtualizationServers,vmHostTarget,vmTarget);
                }
            }
        }
        return virtualizationServers;
    }

  /**
   * Deals with the retrieval of all virtualization servers using the target name and type as identification.
   *
   * @param serverIdList
   * @param filters
   * @param concatOper
   * @param serverIdToFilterConcatOper
   * @param virtualizationServers
   * @param vmHostTarget
   * @param vmTarget
   * @return The virtualizationServers to which the results of the selection will be added to.
   * @throws VirtualizationException
   */
  protected abstract List<VirtualizationServer> getAllVirtualizationServersByTarget(final List<String[]> serverIdList, final List<Filter> filters, final FilterConcatenationOperator concatOper, final FilterConcatenationOperator serverIdToFilterConcatOper,
                                                                                    List<VirtualizationServer> virtualizationServers, boolean vmHostTarget, boolean vmTarget) throws VirtualizationException;

  /**
   * Deals with the retrieval of all virtualization servers using the internal id as identification.
   *
   * @param serverIdList
   * @param virtualizationServers
   * @param vmHostTarget
   * @param vmTarget
   * @return The virtualizationServers to which the results of the selection will be added to.
   * @throws VirtualizationException
   */
  protected abstract List<VirtualizationServer> getAllVirtualizationServersByInternalId(final List<String> serverIdList, List<VirtualizationServer> virtualizationServers, final boolean vmHostTarget, final boolean vmTarget) throws VirtualizationException;

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationDataStore#refreshConfigurationInformation(java.lang.String, java.lang.String)
   */
  @Override
  public boolean refreshConfigurationInformation(String targetName, String targetType) throws VirtualizationException    {
    // Requests the all-metrics snapshot type, which the three-argument form expands into one query
    // per recorded snapshot type for agents it treats as old.
    return refreshConfigurationInformation(targetName, targetType, "ALL_CONFIG_METRICS");
  }

  /**
   * Asks the target's agent to collect the given snapshot type, or all known snapshot types
   * when none is given or the agent is older than 11 and all config metrics are requested.
   */
  public boolean refreshConfigurationInformation(String targetName, String targetType, String snapshotType)
      throws VirtualizationException {
     boolean dataRefreshed = false;
     EMDClient agent[] = null;
     // An unsupported or null target type returns false without contacting any agent.
     if (isSupportedTargetType(targetType)) {
       try {
         String agentURL = getAgentURL(targetName, targetType);
         agent = new EMDClient[1];
         agent[0] = EMDClient.createRemoteEMDClient(agentURL);
         Vector<MetricQuery> queries = new Vector<MetricQuery>();

         String agentVersion = agent[0].getAgentVersion();
         // oldAgent is true when compareVersion ranks "11" above the agent's reported version.
         boolean oldAgent = UserAgentUtil.compareVersion("11", agentVersion) > 0;
         // One query for the given snapshot type, unless the type is empty, or the agent is old
         // and the type is ALL_CONFIG_METRICS; in those cases one query per snapshot type recorded
         // for the target.
         if ((!VirtualizationUtils.isEmpty(snapshotType)) &&
             ((!oldAgent) || (!snapshotType.equals("ALL_CONFIG_METRICS"))))
         {
           queries.add(new MetricQuery(targetType, targetName, snapshotType));
         }
         else
         {
           List<String> stypes = getSnapshotTypes(targetName, targetType);
           if (stypes != null)
           {
             for (String m : stypes)
               queries.add(new MetricQuery(targetType, targetName, m));
           }
         }
         // If no snapshot types are recorded the vector stays empty, yet it is still sent and the
         // method still returns true.
         agent[0].collectDefinedColls(queries);

         dataRefreshed = true;
       } catch (VirtualizationException ve) {
         ve.printStackTrace();
         VirtualizationLogger.logFiner("VirtualizationDataStoreImplBase", "refreshConfigurationInformation", ve.toString());
         // VirtualizationExceptions are rethrown unchanged; any other exception, including ones
         // from the agent client, is wrapped in a new VirtualizationException with the original as
         // cause.
         throw ve;
       } catch (Exception e) {
         e.printStackTrace();
         VirtualizationLogger.logFinest("VirtualizationDataStoreImplBase", "refreshConfigurationInformation", "Exception while refreshing data", e);

         throw new VirtualizationException(e.toString(), e);
       }
     }
     return dataRefreshed;
  }

  /**
   * Returns the agent URL for a particular target name and target type.
   * @param targetName
   * @param targetType
   * @return the first non-empty agent URL found, or null
   * @throws VirtualizationException
   */
  protected String getAgentURL(String targetName, String targetType)
      throws VirtualizationException {
    String agentURL = null;
    // Name and type are escaped into the query text by the query manager.
    String query = VirtualizationDataStoreImplBaseQM.getAgentURLQuery(targetName, targetType);
    VirtualizationLogger.logFiner("VirtualizationDataStoreImplBase", "getAgentURL", "Query :- " + query);
    ResultIterator iter = null;
    try {
      iter = CmdbHelper.executeQuery(query, -1);
      if (iter != null) {
        ResultRow[] rows = iter.getAllRows();
        if ((rows != null) &&
            (rows.length > 0)) {
          for (ResultRow row : rows) {
            if (row != null) {
              agentURL = CmdbHelper.getStringValue(row, "EMDURL");
              if (!VirtualizationUtils.isEmpty(agentURL)) {
                // Returns the first row with a non-empty EMDURL; the finally block still closes
                // the iterator on this early return.
                return agentURL;
              }
            }
          }
        }
      }
    } catch (VirtualizationException ve) {
      VirtualizationLogger.logFiner("VirtualizationDataStoreImplBase", "getAgentURL", ve.toString());

      throw ve;
    } finally {
      if (iter != null) {
        iter.closeResultIterator();
      }
    }
    // Reached when no row had a usable URL: null with no rows or only null rows, otherwise the
    // value read from the last non-null row, which is empty or null.
    return agentURL;
  }

  /**
   * Lists the distinct non-empty snapshot types recorded for a target, or null when the query
   * returns no rows; rows whose SNAPSHOTTYPE is empty are skipped, so a non-empty result can still
   * yield an empty list.
   */
  protected List<String> getSnapshotTypes(String targetName, String targetType)
      throws VirtualizationException {
    String METHOD_NAME = "getSnapshotTypes";
    List<String> snapshotTypes = null;

    String query = VirtualizationDataStoreImplBaseQM.getSnapshotTypesQuery(targetName, targetType);
    VirtualizationLogger.logFiner(CLASS_NAME, METHOD_NAME,
                                  "Query :- " + query);
    try {
      // Each row is a map keyed by column alias, so the SNAPSHOTTYPE alias set in the query is the
      // key read below.
      List<Map<String, String>> result = SQLHelper.executeQuery(query);
      if ((result != null) &&
          (!result.isEmpty())) {
        String snapshotType = null;
        snapshotTypes = new ArrayList<String>();
        for (Map<String, String> row : result) {
          if (row != null) {
            snapshotType = row.get("SNAPSHOTTYPE");
            if (!VirtualizationUtils.isEmpty(snapshotType)) {
              snapshotTypes.add(snapshotType);
            }
          }
        }
      }
    } catch (VirtualizationException ve) {
      VirtualizationLogger.logFiner(CLASS_NAME, METHOD_NAME, ve.toString());

      // Only VirtualizationException is caught and logged before being rethrown; any other
      // exception passes up untouched.
      throw ve;
    }
    return snapshotTypes;
  }
}
