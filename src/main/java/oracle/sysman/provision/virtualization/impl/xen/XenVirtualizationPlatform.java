/*
 * Describes how the Xen platform maps onto the configuration model and onto monitored targets.
 * Host servers and virtual machines share one data store package but use different classes and id
 * fields. Hosts are targets of type "vm_server" and guests are targets of type "host". Its data
 * store is the factory's default class, created with this platform attached.
 */
package oracle.sysman.provision.virtualization.impl.xen;

import oracle.sysman.provision.virtualization.api.VirtualizationContextFactory;
import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.impl.rsc.VirtualizationMsg;
import oracle.sysman.provision.virtualization.util.VirtualizationUtils;

/**
 * The Xen platform: servers of the configuration model class "oracle.sysman.xen":"XenVirtualServer"
 * host the virtual computers of class "XenVirtualComputer", as XenQueryManager queries them. A
 * guest is monitored as a target of type "host".
 */
public class XenVirtualizationPlatform implements VirtualizationPlatform
{
  /**
   * Both the host and the virtual machine package lookups return this same value.
   */
  static final String DATA_STORE_PACKAGE = "oracle.sysman.xen";

  public String getId()
  {
    return VirtualizationPlatformManager.XEN_PLATFORM_ID;
  }

  public String getDefaultName()
  {
    return "Xen";
  }

  public String getResourceBundleClassName()
  {
    return VirtualizationMsg.class.getName();
  }

  public String getResourceBunbleId()
  {
    return "PLATFORM_XEN";
  }

  /**
   * The factory's default class name, which getDataStoreInstance passes on.
   */
  public String getDataStoreClassName()
  {
    return VirtualizationContextFactory.DEFAULT_DATASTORE_CLASSNAME;
  }

  public VirtualizationDataStore getDataStoreInstance()
  {
    // Passes this platform along, so the new store is tied to Xen and does not have to resolve it.
    return VirtualizationUtils.getVirtualizationDataStoreInstance(getDataStoreClassName(), this);
  }

  public String getVMHostTargetType()
  {
    // Hosts and guests are told apart by target type: "vm_server" here, "host" for virtual
    // machines.
    return "vm_server";
  }

  public String getVirtualMachineTargetType()
  {
    return "host";
  }

  public String getNameOfVMHostPackageInDataStore()
  {
    return DATA_STORE_PACKAGE;
  }

  public String getNameOfVMHostClassInDataStore()
  {
    return "XenVirtualServer";
  }

  public String getNameOfVirtualMachinePackageInDataStore()
  {
    return DATA_STORE_PACKAGE;
  }

  public String getNameOfVirtualMachineClassInDataStore()
  {
    return "XenVirtualComputer";
  }

  /**
   * Hosts and virtual machines are identified by different id fields in the data store.
   */
  public String getNameOfVMHostIdFieldInDataStore()
  {
    return "virtServerID";
  }

  public String getNameOfVirtualMachineIdFieldInDataStore()
  {
    return "virtComputerID";
  }
}
