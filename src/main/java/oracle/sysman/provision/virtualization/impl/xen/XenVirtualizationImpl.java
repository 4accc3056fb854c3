/*
 * Runs a fixed series of CMDB queries for the Xen virtualization platform. The constructor looks
 * up the platform named "xen" from the platform manager, and initializeVirtualizationData drives
 * loadXenVirtualizationModel, which calls the five loaders in order. Each loader builds its query
 * from XenQueryManager, using the host or guest target name fields and the platform's target
 * types, runs it through CmdbHelper.executeQuery with a one-row limit, and closes the returned
 * iterator. A failure in any loader is logged and rethrown, so the loaders after it do not run.
 */
package oracle.sysman.provision.virtualization.impl.xen;

import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.impl.cmdb.CmdbHelper;
import oracle.sysman.provision.virtualization.util.VirtualizationLogger;

/**
 * Class used to load and manage Xen related virtualization data
 * 
 */
public class XenVirtualizationImpl
{
  private static final String   CLASS_NAME     = "XenVirtualizationImpl";

  /**
   * Host target name passed to the virtual machine, host configuration and OS software queries.
   */
  private String                m_vmHostTargetName = "vmhost-a.example";

  /**
   * Guest target name, used only by the query in loadVirtualMachineHostModel.
   */
  private String                m_vmTargetName = "guest-a.example";

  /**
   * Set once in the constructor; every loader except loadVMHostModel reads its target types from
   * it.
   */
  private VirtualizationPlatform    m_platform = null;
  /**
   * Constructor
   * @throws VirtualizationException For Errors
   */
  public XenVirtualizationImpl() throws VirtualizationException
  {
      VirtualizationPlatformManager platformManager =
              VirtualizationManagerFactory.getVirtualizationPlatformManager();
      // Exceptions from this lookup propagate out of the constructor, so no instance is created
      // when it fails.
      m_platform = platformManager.getVirtualizationPlatform("xen");

  }

  /**
   * Initiate loading of all the desired models
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  public void initializeVirtualizationData() throws VirtualizationException 
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME,
        "initializeVirtualizationData");
    // Entry and exit are logged around a successful load only; an exception skips the exit log.
    loadXenVirtualizationModel();
    VirtualizationLogger.logAPIExiting(CLASS_NAME,
        "initializeVirtualizationData");
  }

  /**
   * Load all Xen related virtualization data
   * @throws VirtualizationException For Errors
   * 
   */
  private void loadXenVirtualizationModel() throws VirtualizationException
  {

    VirtualizationLogger.logAPIEntering(CLASS_NAME,
        "loadXenVirtualizationModel");
    // The loads run one after another in this order. The first one that throws stops the loads
    // after it, and nothing done by earlier queries is undone.
    loadVMHostModel();
    loadVirtualMachineModel();
    loadVMHostConfigModel();
    loadVirtualMachineHostModel();
    loadOSRegSWModel();

    VirtualizationLogger.logAPIExiting(CLASS_NAME,
        "loadXenVirtualizationModel");
  }
  
  /**
   * Load all the VMHost model
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  private void loadVMHostModel() throws VirtualizationException
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME, "loadVMHostModel");
    // Unlike the other loaders, this query takes no target name or type.
    final String query = XenQueryManager.getAllVMHostsQuery();
    final int maxNumRows = 1;
    // Stays null when CmdbHelper finds no query manager, which it reports by returning null, so
    // the finally block checks before closing.
    ResultIterator iter = null;

    try
    {
      iter = CmdbHelper.executeQuery(query, maxNumRows);
    }
    catch (final VirtualizationException e)
    {
      VirtualizationLogger.logFiner(CLASS_NAME, "loadVMHostModel",
          e.toString());
      // Rethrown unchanged after a finer-level log, so the caller sees the original exception.
      throw e;
    }
    finally
    {
      // The iterator is closed straight away, and the one-row limit bounds what the query returns.
      if (iter != null)
        iter.closeResultIterator();
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME, "loadVMHostModel");
  }
  
  /**
   * Load all the Virtual machine model
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  private void loadVirtualMachineModel() throws VirtualizationException
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME,
        "loadVirtualMachineModel");
    // The target type comes from the xen platform, so the host target name is paired with that
    // platform's host type.
    final String query = XenQueryManager.getAllVirtualMachinesQuery(m_vmHostTargetName, m_platform.getVMHostTargetType());
    final int maxNumRows = 1;
    ResultIterator iter = null;

    try
    {
      iter = CmdbHelper.executeQuery(query, maxNumRows);
    }
    catch (final VirtualizationException e)
    {
      VirtualizationLogger.logFiner(CLASS_NAME, "loadVirtualMachineModel",
          e.toString());
      throw e;
    }
    finally
    {
      if (iter != null)
        iter.closeResultIterator();
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME, "loadVirtualMachineModel");
  }

  /**
   * Load all the Virtual machine host configuration details
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  private void loadVMHostConfigModel() throws VirtualizationException
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME, "loadVMHostConfigModel");
    final String query = XenQueryManager.getVMHostConfigDetailsQuery(m_vmHostTargetName, m_platform.getVMHostTargetType());
    final int maxNumRows = 1;
    ResultIterator iter = null;

    try
    {
      iter = CmdbHelper.executeQuery(query, maxNumRows);
    }
    catch (final VirtualizationException e)
    {
      VirtualizationLogger.logFiner(CLASS_NAME, "loadVMHostConfigModel",
          e.toString());
      throw e;
    }
    finally
    {
      if (iter != null)
        iter.closeResultIterator();
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME,
        "loadVMHostConfigModel");
  }

  
  /**
   * Load all the Virtual machine host details
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  private void loadVirtualMachineHostModel() throws VirtualizationException
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME,
        "loadVirtualMachineHostModel");
    // Pairs the guest name with the platform's virtual machine target type, not the host type used
    // by the other three target-based queries.
    final String query = XenQueryManager.getVMHostBasicInfoForVM(m_vmTargetName, m_platform.getVirtualMachineTargetType());
    final int maxNumRows = 1;
    ResultIterator iter = null;

    try
    {
      iter = CmdbHelper.executeQuery(query, maxNumRows);
    }
    catch (final VirtualizationException e)
    {
      VirtualizationLogger.logFiner(CLASS_NAME, "loadVirtualMachineHostModel",
          e.toString());
      throw e;
    }
    finally
    {
      if (iter != null)
        iter.closeResultIterator();
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME,
        "loadVirtualMachineHostModel");
  }
  
  /**
   * Load installed OS packages for the Virtual machine host
   * 
   * @throws VirtualizationException
   *           For Errors
   */
  private void loadOSRegSWModel() throws VirtualizationException
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME,
        "loadOSRegSWModel");
    // Same run, log and close steps as the other loaders; only the query differs.
    final String query = XenQueryManager.getOSRegisteredSoftwareForVMHostQuery(m_vmHostTargetName, m_platform.getVMHostTargetType());
    final int maxNumRows = 1;
    ResultIterator iter = null;

    try
    {
      iter = CmdbHelper.executeQuery(query, maxNumRows);
    }
    catch (final VirtualizationException e)
    {
      VirtualizationLogger.logFiner(CLASS_NAME, "loadOSRegSWModel",
          e.toString());
      throw e;
    }
    finally
    {
      if (iter != null)
        iter.closeResultIterator();
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME,
        "loadOSRegSWModel");
  }
}
