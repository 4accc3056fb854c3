/*
 * Answers a single lookup, which server hosts a given virtual machine, and refuses all the others.
 * The caller's type, or the platform's virtual machine target type, goes into a DMQL query built
 * by XenQueryManager. The query is run through CmdbHelper, and the first result row is mapped into
 * a VMHost. The platform is state held by the base class and is set lazily by platform(). Each
 * other lookup throws a VirtualizationException that names the method.
 */
package oracle.sysman.provision.virtualization.impl;

import java.util.List;

import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.api.search.Filter;
import oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator;
import oracle.sysman.provision.virtualization.entity.VMHost;
import oracle.sysman.provision.virtualization.entity.VMHostConfigDetails;
import oracle.sysman.provision.virtualization.entity.VirtualMachine;
import oracle.sysman.provision.virtualization.entity.VirtualMachineDetails;
import oracle.sysman.provision.virtualization.entity.VirtualizationOSRegSoftware;
import oracle.sysman.provision.virtualization.entity.VirtualizationServer;
import oracle.sysman.provision.virtualization.entity.VirtualizationServerType;
import oracle.sysman.provision.virtualization.impl.cmdb.CmdbHelper;
import oracle.sysman.provision.virtualization.impl.xen.XenQueryManager;
import oracle.sysman.provision.virtualization.util.VirtualizationLogger;

/**
 * The data store that VirtualizationContextFactory names by default: the Xen platform's servers
 * and virtual machines as the configuration model holds them, read with the DMQL queries of
 * XenQueryManager. It answers which server hosts a virtual machine (the host pages ask it); its
 * other lookups have no caller in the console and are not offered.
 */
public class VirtualizationDataStoreImpl extends VirtualizationDataStoreImplBase
{
  /**
   * Used both as the log source and as the prefix of the refusal messages, e.g.
   * "VirtualizationDataStoreImpl.getAllVMHost is not offered".
   */
  private static final String CLASS_NAME = "VirtualizationDataStoreImpl";

  /** The server of the virtual machine monitored as a target of the platform's type, or null. */
  public VMHost getVMHostBasicInfoForVM(String vmName) throws VirtualizationException
  {
    // For the Xen platform this type is "host", the target type its guests are monitored as.
    return getVMHostBasicInfoForVM(vmName, platform().getVirtualMachineTargetType());
  }

  /** The server of the virtual machine monitored as that target, or null when it is none. */
  public VMHost getVMHostBasicInfoForVM(String vmName, String vmType) throws VirtualizationException
  {
    // The query text is logged at finer level before it runs, so a failing lookup can be traced
    // back to the exact DMQL sent.
    String query = XenQueryManager.getVMHostBasicInfoForVM(vmName, vmType);
    VirtualizationLogger.logFiner(CLASS_NAME, "getVMHostBasicInfoForVM", "Query :- " + query);
    ResultIterator iter = CmdbHelper.executeQuery(query, 1);
    // The finally block closes the iterator on every path, including the early null return and any
    // exception thrown while reading columns.
    try
    {
      // A null iterator, a null or empty row array and a null first row all end as a null result
      // rather than an exception. Only the first row is read and any further rows are ignored.
      ResultRow[] rows = iter == null ? null : iter.getAllRows();
      if (rows == null || rows.length == 0 || rows[0] == null)
        return null;
      // The four result columns map onto the host: TARGETGUID, TARGETNAME and TARGETTYPE go to the
      // target fields, and VMHOSTID becomes the host id.
      VMHost host = new VMHost();
      host.setTargetGuid(CmdbHelper.getStringValue(rows[0], "TARGETGUID"));
      host.setTargetName(CmdbHelper.getStringValue(rows[0], "TARGETNAME"));
      host.setTargetType(CmdbHelper.getStringValue(rows[0], "TARGETTYPE"));
      host.setId(CmdbHelper.getStringValue(rows[0], "VMHOSTID"));
      host.setVirtualizationPlatform(platform());
      return host;
    }
    finally
    {
      if (iter != null)
        iter.closeResultIterator();
    }
  }

  /** The platform set on the store, else the Xen platform. */
  private VirtualizationPlatform platform() throws VirtualizationException
  {
    // When no platform has been set, the store sets it from the Xen id. If it is still null
    // afterwards, the lookup fails here instead of returning a host without a platform.
    if (getVirtualizationPlatform() == null)
      setVirtualizationPlatform(VirtualizationPlatformManager.XEN_PLATFORM_ID);
    if (getVirtualizationPlatform() == null)
      throw new VirtualizationException("No virtualization platform " + VirtualizationPlatformManager.XEN_PLATFORM_ID);
    return getVirtualizationPlatform();
  }

  /**
   * None of these lookups queries anything; each one throws as soon as it is called.
   */
  public List<VMHost> getAllVMHost() throws VirtualizationException
  {
    throw notOffered("getAllVMHost");
  }

  public List<VirtualMachine> getAllVirtualMachines(String hostName, String hostType) throws VirtualizationException
  {
    throw notOffered("getAllVirtualMachines");
  }

  public List<VirtualizationServer> getAllVirtualizationServers(VirtualizationServerType[] vsTypes) throws VirtualizationException
  {
    throw notOffered("getAllVirtualizationServers");
  }

  public List<VirtualizationServer> getAllVirtualizationServers(List<Filter> filterList, FilterConcatenationOperator fco, VirtualizationServerType[] vsTypes) throws VirtualizationException
  {
    throw notOffered("getAllVirtualizationServers");
  }

  public VMHostConfigDetails getVMHostConfigDetails(String hostName, String hostType) throws VirtualizationException
  {
    throw notOffered("getVMHostConfigDetails");
  }

  public List<VirtualizationOSRegSoftware> getOSRegisteredSoftwareForVMHost(String hostName, String hostType) throws VirtualizationException
  {
    throw notOffered("getOSRegisteredSoftwareForVMHost");
  }

  public VirtualMachineDetails getVirtualMachineDetails(String vmName, String vmType) throws VirtualizationException
  {
    throw notOffered("getVirtualMachineDetails");
  }

  public VirtualMachineDetails getUnmanagedVirtualMachineDetails(String vmName) throws VirtualizationException
  {
    throw notOffered("getUnmanagedVirtualMachineDetails");
  }

  public List<String> getNameForAllVMOnVMHost(String hostName, String hostType) throws VirtualizationException
  {
    throw notOffered("getNameForAllVMOnVMHost");
  }

  protected List<VirtualizationServer> getAllVirtualizationServersByTarget(List<String[]> serverIdList, List<Filter> filters,
    FilterConcatenationOperator concatOper, FilterConcatenationOperator serverIdToFilterConcatOper,
    List<VirtualizationServer> virtualizationServers, boolean vmHostTarget, boolean vmTarget) throws VirtualizationException
  {
    throw notOffered("getAllVirtualizationServersByTarget");
  }

  protected List<VirtualizationServer> getAllVirtualizationServersByInternalId(List<String> serverIdList,
    List<VirtualizationServer> virtualizationServers, boolean vmHostTarget, boolean vmTarget) throws VirtualizationException
  {
    throw notOffered("getAllVirtualizationServersByInternalId");
  }

  /**
   * The exception is returned, not thrown, so that call sites can write "throw notOffered(...)"
   * and the compiler needs no return after it.
   */
  private static VirtualizationException notOffered(String method)
  {
    return new VirtualizationException(CLASS_NAME + "." + method + " is not offered");
  }
}
