package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.faults.VMBadPowerStateException;
import oracle.sysman.provision.virtualization.xen.faults.VMHVMRequiredException;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * VM represents system software environment during its execution.
 */

public class VM extends XenEntity {
  protected VM(Ref ref, XenClientConnection conn) {
    super(ref, conn);
  }

  /*
   * Current power state as visible to the user.
   */
  public static class VMPowerState {
    private static final String HALTED_ID = "Halted";
    private static final String PAUSED_ID = "Paused";
    private static final String RUNNING_ID = "Running";
    private static final String SUSPENDED_ID = "Suspended";
    private static final String UNKNOWN_ID = "Unknown";

    public static final VMPowerState HALTED = new VMPowerState("HALTED", HALTED_ID);
    public static final VMPowerState PAUSED = new VMPowerState("PAUSED", PAUSED_ID);
    public static final VMPowerState RUNNING = new VMPowerState("RUNNING", RUNNING_ID);
    public static final VMPowerState SUSPENDED = new VMPowerState("SUSPENDED", SUSPENDED_ID);
    public static final VMPowerState UNKNOWN = new VMPowerState("UNKNOWN", UNKNOWN_ID);

    String stateId;
    String stateName;

    /**
     * The first argument is stored as stateId and the second as stateName, so HALTED gets stateId
     * "HALTED" and stateName "Halted". The second argument is the string the server uses.
     */
    private VMPowerState(String stateId, String stateName) {
      this.stateId = stateId;
      this.stateName = stateName;
    }

    /**
     * Returns the server's string, e.g. "Running", which valueOf accepts. getVMPowerStateId
     * returns the upper-case constant name instead, and valueOf does not accept that.
     */
    @Override
    public String toString() {
      return stateName;
    }

    public String getVMPowerStateId() {
      return stateId;
    }

    /**
     * Matching is exact and case-sensitive. "running", any unlisted value, or null yields null, so
     * callers must expect a null state.
     */
    public static VMPowerState valueOf(String vmPowerStateId) {
      VMPowerState state = null;
      if (RUNNING_ID.equals(vmPowerStateId))
        state = RUNNING;
      else if (HALTED_ID.equals(vmPowerStateId))
        state = HALTED;
      else if (PAUSED_ID.equals(vmPowerStateId))
        state = PAUSED;
      else if (SUSPENDED_ID.equals(vmPowerStateId))
        state = SUSPENDED;
      else if (UNKNOWN_ID.equals(vmPowerStateId))
        state = UNKNOWN;
      return state;
    }

  }

  public static class OnNormalExit {
    private static final String DESTROY_ID = "destroy";
    private static final String RESTART_ID = "restart";

    public static final OnNormalExit DESTROY = new OnNormalExit("DESTROY", DESTROY_ID);
    public static final OnNormalExit RESTART = new OnNormalExit("RESTART", RESTART_ID);

    String exitId;
    String name;

    /**
     * Same argument order as VMPowerState: exitId holds the constant name ("DESTROY") and name
     * holds the server's value ("destroy").
     */
    private OnNormalExit(String exitId, String name) {
      this.exitId = exitId;
      this.name = name;
    }

    /**
     * This is the server's value. toMap and setActionsAfterShutdown/Reboot send it, so it reads
     * back through valueOf to the same constant.
     */
    @Override
    public String toString() {
      return name;
    }

    /**
     * Returns the upper-case constant name, not the value the server sends or accepts.
     */
    public String getOnNormalExitId() {
      return exitId;
    }

    /**
     * Case-sensitive. Null, or a crash-only value such as "preserve", yields null.
     */
    public static OnNormalExit valueOf(String onNormalExitId) {
      OnNormalExit onNormalExit = null;
      if (DESTROY_ID.equals(onNormalExitId))
        onNormalExit = DESTROY;
      else if (RESTART_ID.equals(onNormalExitId))
        onNormalExit = RESTART;
      return onNormalExit;
    }
  }

  public static class OnCrashBehaviour {
    private static final String DESTROY_ID = "destroy";
    private static final String COREDUMP_AND_DESTROY_ID = "coredump_and_destroy";
    private static final String RESTART_ID = "restart";
    private static final String COREDUMP_AND_RESTART_ID = "coredump_and_restart";
    private static final String PRESERVE_ID = "preserve";
    private static final String RENAME_RESTART_ID = "rename_restart";

    public static final OnCrashBehaviour DESTROY = new OnCrashBehaviour("DESTROY", DESTROY_ID);
    public static final OnCrashBehaviour COREDUMP_AND_DESTROY = new OnCrashBehaviour(
        "COREDUMP_AND_DESTROY", COREDUMP_AND_DESTROY_ID);
    public static final OnCrashBehaviour RESTART = new OnCrashBehaviour("RESTART", RESTART_ID);
    public static final OnCrashBehaviour COREDUMP_AND_RESTART = new OnCrashBehaviour(
        "COREDUMP_AND_RESTART", COREDUMP_AND_RESTART_ID);
    public static final OnCrashBehaviour PRESERVE = new OnCrashBehaviour("PRESERVE", PRESERVE_ID);
    public static final OnCrashBehaviour RENAME_RESTART = new OnCrashBehaviour("RENAME_RESTART",
        RENAME_RESTART_ID);

    String onCrashBehaviourId;
    String name;

    /**
     * Same argument order as the other two types: onCrashBehaviourId holds the constant name and
     * name holds the server's value.
     */
    private OnCrashBehaviour(String onCrashBehaviourId, String name) {
      this.onCrashBehaviourId = onCrashBehaviourId;
      this.name = name;
    }

    /**
     * The server's value, e.g. "coredump_and_restart". This is what setActionsAfterCrash and toMap
     * send.
     */
    @Override
    public String toString() {
      return name;
    }

    public String getOnCrashBehaviourId() {
      return onCrashBehaviourId;
    }

    /**
     * The IDs are all distinct and compared with equals, so at most one test matches whichever
     * if/else pairing is used. Null or an unlisted ID leaves the result null.
     */
    public static OnCrashBehaviour valueOf(String onCrashBehaviourId) {
      OnCrashBehaviour onCrashBehaviour = null;
      if (DESTROY_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = DESTROY;
      }
      if (COREDUMP_AND_DESTROY_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = COREDUMP_AND_DESTROY;
      }
      else if (RESTART_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = RESTART;
      }
      if (COREDUMP_AND_RESTART_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = COREDUMP_AND_RESTART;
      }
      if (PRESERVE_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = PRESERVE;
      }
      if (RENAME_RESTART_ID.equals(onCrashBehaviourId)) {
        onCrashBehaviour = RENAME_RESTART;
      }
      return onCrashBehaviour;
    }
  }

  /**
   * Read-only snapshot of one VM.get_record result; it is not refreshed from the server
   * afterwards. The constructor is private, so instances come only from getRecord.
   */
  public static class VMRecord extends XenEntityRecord {
    private String uuid;
    private VM.VMPowerState powerState;
    private String nameLabel;
    private String nameDescription;
    private Long userVersion;
    private Boolean isATemplate;
    private Boolean autoPowerOn;
    private Long memoryStaticMax;
    private Long memoryDynamicMax;
    private Long memoryDynamicMin;
    private Long memoryStaticMin;
    private Map vCPUsParam;
    private Long vCPUsMax;
    private Long vCPUAtStartup;
    private VM.OnNormalExit actionsAfterShutdown;
    private VM.OnNormalExit actionsAfterReboot;
    private VM.OnCrashBehaviour actionsAfterCrash;
    private String pVBootLoader;
    private String pVKernel;
    private String pVRamDisk;
    private String pVArgs;
    private String pVBootLoaderArgs;
    private String hVMBootPolicy;
    private Map hVMBootParams;
    private Map platform;
    private String pCIBus;
    private Map otherConfig;
    private Long domId;
    private Boolean isControlDomain;

    /**
     * A null response leaves every field null. Numeric fields arrive as strings and go through
     * XenApiUtils.toLong. The enum-like fields go through valueOf, so an unrecognised value
     * becomes null rather than an error. A value of an unexpected type fails its cast with
     * ClassCastException.
     */
    private VMRecord(Map response) {
      if (response != null) {
        uuid = (String) response.get("uuid");
        powerState = VMPowerState.valueOf((String) response.get("power_state"));
        nameLabel = (String) response.get("name_label");
        nameDescription = (String) response.get("name_description");
        userVersion = XenApiUtils.toLong((String) response.get("user_version"));
        isATemplate = (Boolean) response.get("is_a_template");
        autoPowerOn = (Boolean) response.get("auto_power_on");
        memoryStaticMax = XenApiUtils.toLong((String) response.get("memory_static_max"));
        memoryDynamicMax = XenApiUtils.toLong((String) response.get("memory_dynamic_max"));
        memoryDynamicMin = XenApiUtils.toLong((String) response.get("memory_dynamic_min"));
        memoryStaticMin = XenApiUtils.toLong((String) response.get("memory_static_min"));
        vCPUsParam = (Map) response.get("VCPUs_params");
        vCPUsMax = XenApiUtils.toLong((String) response.get("VCPUs_max"));
        vCPUAtStartup = XenApiUtils.toLong((String) response.get("VCPUs_at_startup"));
        actionsAfterShutdown = OnNormalExit.valueOf((String) response.get("actions_after_shutdown"));
        actionsAfterReboot = OnNormalExit.valueOf((String) response.get("actions_after_reboot"));
        actionsAfterCrash = OnCrashBehaviour.valueOf((String) response.get("actions_after_crash"));
        pVBootLoader = (String) response.get("PV_bootloader");
        pVKernel = (String) response.get("PV_kernel");
        pVRamDisk = (String) response.get("PV_ramdisk");
        pVArgs = (String) response.get("PV_args");
        pVBootLoaderArgs = (String) response.get("PV_bootloader_args");
        hVMBootPolicy = (String) response.get("HVM_boot_policy");
        hVMBootParams = (Map) response.get("HVM_boot_params");
        platform = (Map) response.get("platform");
        pCIBus = (String) response.get("PCI_bus");
        otherConfig = (Map) response.get("other_config");
        // domid is passed to toLong without a String cast, unlike the other numeric fields, so a
        // non-string value does not fail a cast at this line.
        domId = XenApiUtils.toLong(response.get("domid"));
        isControlDomain = (Boolean) response.get("is_control_domain");
      }
    }

    public String getUuid() {
      return uuid;
    }

    /*
     * Current power state as visible to the user.
     */
    public VMPowerState getPowerState() {
      // Null when the response was null or reported a state not listed in VMPowerState.
      return powerState;
    }

    /*
     * Human-readable name of this virtual machine.
     */
    public String getNameLabel() {
      return nameLabel;
    }

    /*
     * Human-readable description of this virtual machine.
     */
    public String getNameDescription() {
      return nameDescription;
    }

    /*
     * User version.
     */
    public Long getUserVersion() {
      return userVersion;
    }

    /*
     * True if this is a template.
     */
    public Boolean getIsATemplate() {
      return isATemplate;
    }

    /*
     * True if this VM is powered on automatically.
     */
    public Boolean getAutoPowerOn() {
      return autoPowerOn;
    }

    /*
     * Statically-set maximum memory (bytes).
     */
    public Long getMemoryStaticMax() {
      return memoryStaticMax;
    }

    /*
     * Dynamic maximum memory (bytes).
     */
    public Long getMemoryDynamicMax() {
      return memoryDynamicMax;
    }

    /*
     * Dynamic minimum memory (bytes).
     */
    public Long getMemoryDynamicMin() {
      return memoryDynamicMin;
    }

    /*
     * Statically-set minimum memory (bytes).
     */
    public Long getMemoryStaticMin() {
      return memoryStaticMin;
    }

    /*
     * Parameters for the virtual CPUs.
     */
    public Map getVCPUsParam() {
      return vCPUsParam;
    }

    /*
     * Maximum number of virtual CPUs.
     */
    public Long getVCPUsMax() {
      return vCPUsMax;
    }

    /*
     * Number of virtual CPUs at startup.
     */
    public Long getVCPUAtStartup() {
      return vCPUAtStartup;
    }

    /*
     * Action to take after the guest shuts down.
     */
    public OnNormalExit getActionsAfterShutdown() {
      // Null when the value was absent or not one of the OnNormalExit values.
      return actionsAfterShutdown;
    }

    /*
     * Action to take after the guest reboots.
     */
    public OnNormalExit getActionsAfterReboot() {
      return actionsAfterReboot;
    }

    /*
     * The action to take if this VM crashes
     */
    public OnCrashBehaviour getActionsAfterCrash() {
      return actionsAfterCrash;
    }

    /*
     * Path to the PV bootloader.
     */
    public String getPVBootLoader() {
      return pVBootLoader;
    }

    /*
     * Path to the kernel
     */
    public String getPVKernel() {
      return pVKernel;
    }

    /*
     * Path to an optional ramdisk
     */
    public String getPVRamDisk() {
      return pVRamDisk;
    }

    /*
     * Kernel command-line arguments.
     */
    public String getPVArgs() {
      return pVArgs;
    }

    /*
     * Additional arguments for the bootloader
     */
    public String getPVBootLoaderArgs() {
      return pVBootLoaderArgs;
    }

    /*
     * The boot policy for this HVM guest
     */
    public String getHVMBootPolicy() {
      return hVMBootPolicy;
    }

    /*
     * HVM boot parameters
     */
    public Map getHVMBootParams() {
      return hVMBootParams;
    }

    /*
     * platform-specific configuration
     */
    public Map getPlatform() {
      return platform;
    }

    /*
     * PCI bus path
     */
    public String getPCIBus() {
      return pCIBus;
    }

    /*
     * additional configuration
     */
    public Map getOtherConfig() {
      return otherConfig;
    }

    /*
     * domain ID
     */
    public Long getDomId() {
      return domId;
    }

    /*
     * true if this is a control domain
     */
    public Boolean getIsControlDomain() {
      return isControlDomain;
    }
  }

  /**
   * Mutable set of fields for VM.create, obtained from getNewRecord. Fields left unset stay null
   * and are left out of the request.
   */
  public static class VMNewRecord extends XenEntityRecord {
    private String nameLabel;
    private String nameDescription;
    private Long userVersion;
    private Boolean isATemplate;
    private Boolean autoPowerOn;
    private Long memoryStaticMax;
    private Long memoryDynamicMax;
    private Long memoryDynamicMin;
    private Long memoryStaticMin;
    private Map vCPUsParam;
    private Long vCPUsMax;
    private Long vCPUAtStartup;
    private OnNormalExit actionsAfterShutdown;
    private OnNormalExit actionsAfterReboot;
    private OnCrashBehaviour actionsAfterCrash;
    private String pVBootLoader;
    private String pVKernel;
    private String pVRamDisk;
    private String pVArgs;
    private String pVBootLoaderArgs;
    private String hVMBootPolicy;
    private Map hVMBootParams;
    private Map platform;
    private String pCIBus;
    private Map otherConfig;

    private VMNewRecord() {
    }

    /*
     * Human-readable name of this virtual machine.
     */
    public void setNameLabel(String value) {
      nameLabel = value;
    }

    /*
     * Human-readable description of this virtual machine.
     */
    public void setNameDescription(String value) {
      nameDescription = value;
    }

    /*
     * User version.
     */
    public void setUserVersion(Long value) {
      userVersion = value;
    }

    /*
     * True if this is a template.
     */
    public void setIsATemplate(Boolean value) {
      isATemplate = value;
    }

    /*
     * True if this VM is powered on automatically.
     */
    public void setAutoPowerOn(Boolean value) {
      autoPowerOn = value;
    }

    /*
     * Statically-set maximum memory (bytes).
     */
    public void setMemoryStaticMax(Long value) {
      memoryStaticMax = value;
    }

    /*
     * Dynamic maximum memory (bytes).
     */
    public void setMemoryDynamicMax(Long value) {
      memoryDynamicMax = value;
    }

    /*
     * Dynamic minimum memory (bytes).
     */
    public void setMemoryDynamicMin(Long value) {
      memoryDynamicMin = value;
    }

    /*
     * Statically-set minimum memory (bytes).
     */
    public void setMemoryStaticMin(Long value) {
      memoryStaticMin = value;
    }

    /*
     * Parameters for the virtual CPUs.
     */
    public void setVCPUsParams(Map value) {
      vCPUsParam = value;
    }

    /*
     * Maximum number of virtual CPUs.
     */
    public void setVCPUsMax(Long value) {
      vCPUsMax = value;
    }

    /*
     * Number of virtual CPUs at startup.
     */
    public void setVCPUAtStartup(Long value) {
      vCPUAtStartup = value;
    }

    /*
     * Action to take after the guest shuts down.
     */
    public void setActionsAfterShutdown(OnNormalExit value) {
      actionsAfterShutdown = value;
    }

    /*
     * Action to take after the guest reboots.
     */
    public void setActionsAfterReboot(OnNormalExit value) {
      actionsAfterReboot = value;
    }

    /*
     * The action to take if this VM crashes
     */
    public void setActionsAfterCrash(OnCrashBehaviour value) {
      actionsAfterCrash = value;
    }

    /*
     * Path to the PV bootloader.
     */
    public void setPVBootLoader(String value) {
      pVBootLoader = value;
    }

    /*
     * Path to the kernel
     */
    public void setPVKernel(String value) {
      pVKernel = value;
    }

    /*
     * Path to an optional ramdisk
     */
    public void setPVRamDisk(String value) {
      pVRamDisk = value;
    }

    /*
     * Kernel command-line arguments.
     */
    public void setPVArgs(String value) {
      pVArgs = value;
    }

    /*
     * Additional arguments for the bootloader
     */
    public void setPVBootLoaderArgs(String value) {
      pVBootLoaderArgs = value;
    }

    /*
     * The boot policy for this HVM guest
     */
    public void setHVMBootPolicy(String value) {
      hVMBootPolicy = value;
    }

    /*
     * HVM boot parameters
     */
    public void setHVMBootParams(Map value) {
      hVMBootParams = value;
    }

    /*
     * platform-specific configuration
     */
    public void setPlatform(Map value) {
      platform = value;
    }

    /*
     * PCI bus path
     */
    public void setPCIBus(String value) {
      pCIBus = value;
    }

    /*
     * additional configuration
     */
    public void setOtherConfig(Map value) {
      otherConfig = value;
    }

    /**
     * Builds a new map on each call holding only the non-null fields. Long values go out as
     * decimal strings: memory_static_max 536870912 becomes "536870912". Booleans and Maps go out
     * as the objects themselves. The enum-like fields go out as their server values via toString,
     * e.g. RESTART as "restart". The caller's Map objects are stored by reference, not copied, so
     * changes to them before the request is sent appear in it.
     */
    public Map toMap() {
      Map newRecordMap = new HashMap();
      if (nameLabel != null) {
        newRecordMap.put("name_label", nameLabel);
      }
      if (nameDescription != null) {
        newRecordMap.put("name_description", nameDescription);
      }
      if (userVersion != null) {
        newRecordMap.put("user_version", userVersion.toString());
      }
      if (isATemplate != null) {
        newRecordMap.put("is_a_template", isATemplate);
      }
      if (autoPowerOn != null) {
        newRecordMap.put("auto_power_on", autoPowerOn);
      }
      if (memoryStaticMax != null) {
        newRecordMap.put("memory_static_max", memoryStaticMax.toString());
      }
      if (memoryDynamicMax != null) {
        newRecordMap.put("memory_dynamic_max", memoryDynamicMax.toString());
      }
      if (memoryDynamicMin != null) {
        newRecordMap.put("memory_dynamic_min", memoryDynamicMin.toString());
      }
      if (memoryStaticMin != null) {
        newRecordMap.put("memory_static_min", memoryStaticMin.toString());
      }
      if (vCPUsParam != null) {
        newRecordMap.put("VCPUs_params", vCPUsParam);
      }
      if (vCPUsMax != null) {
        newRecordMap.put("VCPUs_max", vCPUsMax.toString());
      }
      if (vCPUAtStartup != null) {
        newRecordMap.put("VCPUs_at_startup", vCPUAtStartup.toString());
      }
      // toString gives the server value, e.g. "destroy", not the upper-case constant name from
      // getOnNormalExitId.
      if (actionsAfterShutdown != null) {
        newRecordMap.put("actions_after_shutdown", actionsAfterShutdown.toString());
      }
      if (actionsAfterReboot != null) {
        newRecordMap.put("actions_after_reboot", actionsAfterReboot.toString());
      }
      if (actionsAfterCrash != null) {
        newRecordMap.put("actions_after_crash", actionsAfterCrash.toString());
      }
      if (pVBootLoader != null) {
        newRecordMap.put("PV_bootloader", pVBootLoader);
      }
      if (pVKernel != null) {
        newRecordMap.put("PV_kernel", pVKernel);
      }
      if (pVRamDisk != null) {
        newRecordMap.put("PV_ramdisk", pVRamDisk);
      }
      if (pVArgs != null) {
        newRecordMap.put("PV_args", pVArgs);
      }
      if (pVBootLoaderArgs != null) {
        newRecordMap.put("PV_bootloader_args", pVBootLoaderArgs);
      }
      if (hVMBootPolicy != null) {
        newRecordMap.put("HVM_boot_policy", hVMBootPolicy);
      }
      if (hVMBootParams != null) {
        newRecordMap.put("HVM_boot_params", hVMBootParams);
      }
      if (platform != null) {
        newRecordMap.put("platform", platform);
      }
      if (pCIBus != null) {
        newRecordMap.put("PCI_bus", pCIBus);
      }
      if (otherConfig != null) {
        newRecordMap.put("other_config", otherConfig);
      }
      return newRecordMap;
    }
  }

  /**
   * A null newRecord sends null as the record argument. If FaultHandler.handleGenericException
   * returns instead of throwing, the result is null.
   */
  public static VM create(XenClientConnection conn, VMNewRecord newRecord)
      throws XenApiServiceException {
    VM newVM = null;
    final String methodName = "VM.create";
    Map newRecMap = null;
    if (newRecord != null)
      newRecMap = newRecord.toMap();
    try {
      // Static calls take the session from the connection; instance methods use getSessionId.
      Object[] methodParams = new Object[] { conn.getSession().getSessionId(), newRecMap };
      String ref = (String) conn.execute(methodName, methodParams);
      newVM = new VM(Ref.createNew(ref), conn);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    return newVM;
  }

  /**
   * The copy shares this VM's connection. If the fault handler returns without throwing, null is
   * returned.
   */
  public VM clone(String newName) throws XenApiServiceException, VMBadPowerStateException {
    String result = null;
    VM clonedVM = null;
    final String methodName = "VM.clone";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), newName };
      result = (String) getConnection().execute(methodName, methodParams);
      clonedVM = new VM(Ref.createNew(result), getConnection());
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
    return clonedVM;
  }

  /*
   * Migrate the VM to another host.
   */
  public void migrate(String dest, Boolean live, Map options) throws XenApiServiceException,
      VMBadPowerStateException {
    // Arguments go in the order session, VM ref, dest, live, options; the remote call reads them
    // by position.
    final String methodName = "VM.migrate";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), dest, live,
          options };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
  }

  /*
   * Start the specified VM.
   */
  public void start(Boolean startPaused) throws XenApiServiceException, VMBadPowerStateException,
      VMHVMRequiredException {
    // Faults go through handleStartVMException, the only handler used in this class that can raise
    // VMHVMRequiredException.
    final String methodName = "VM.start";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), startPaused };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleStartVMException(xase);
    }
  }

  /**
   * Shared body for remote calls whose only arguments are the session and this VM's ref.
   * methodName must name such a call, and every XenApiServiceException goes to
   * handleVMBadPowerState.
   */
  private void genVMAdminOperation(String methodName) throws XenApiServiceException,
      VMBadPowerStateException {
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString() };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
  }

  /*
   * Pause the specified VM.
   */
  public void pause() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.pause");
  }

  public void unPause() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.unpause");
  }

  /*
   * Destroy the specified VM.
   */
  public void destroy() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.destroy");
  }

  /*
   * Attempt to cleanly shut down the specified VM.
   */
  public void cleanShutdown() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.clean_shutdown");
  }

  /*
   * Attempt to cleanly reboot the specified VM.
   */
  public void cleanReboot() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.clean_reboot");
  }

  /*
   * Stop executing the specified VM immediately.
   */
  public void hardShutdown() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.hard_shutdown");
  }

  /*
   * Stop executing the specified VM immediately, then start the VM again.
   */
  public void hardReboot() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.hard_reboot");
  }

  /*
   * Suspend the specified VM.
   */
  public void suspend() throws XenApiServiceException, VMBadPowerStateException {
    genVMAdminOperation("VM.suspend");
  }

  /*
   * Resume the specified VM.
   */
  public void resume(Boolean startPaused) throws XenApiServiceException, VMBadPowerStateException {
    // Unlike the calls routed through genVMAdminOperation, this one sends startPaused as a third
    // argument.
    final String methodName = "VM.resume";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), startPaused };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
  }

  /*
   * Send the named SysRq key to the specified VM.
   */
  public void sendSysrq(String key) throws XenApiServiceException, VMBadPowerStateException {
    final String methodName = "VM.send_sysrq";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), key };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
  }

  /*
   * Send the named trigger to the specified VM.
   */
  public void sendTrigger(String trigger) throws XenApiServiceException, VMBadPowerStateException {
    final String methodName = "VM.send_trigger";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), trigger };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleVMBadPowerState(xase);
    }
  }

  /**
   * The only way to obtain a VMNewRecord, since its constructor is private. Each call returns a
   * fresh, empty record.
   */
  public static VMNewRecord getNewRecord() {
    return new VMNewRecord();
  }

  /**
   * Returns null, not an empty array, when the server returns null or the fault handler returns
   * without throwing. Every entry must be a String ref, or the cast throws ClassCastException.
   */
  public static VM[] getAll(XenClientConnection conn) throws XenApiServiceException {
    final String methodName = "VM.get_all";
    VM[] allVM = null;
    try {
      Object[] methodParams = new Object[] { conn.getSession().getSessionId() };
      Object[] allVMRef = (Object[]) conn.execute(methodName, methodParams);
      if (allVMRef != null) {
        int noOfVMs = allVMRef.length;
        allVM = new VM[noOfVMs];
        for (int i = 0; i < noOfVMs; i++) {
          allVM[i] = new VM(Ref.createNew((String) allVMRef[i]), conn);
        }
      }
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    return allVM;
  }

  public static VM getByUuid(XenClientConnection conn, String uuid) throws XenApiServiceException {
    String ref = (String) getObjectRefByKey(conn, "VM.get_by_uuid", uuid);
    return new VM(Ref.createNew(ref), conn);
  }

  /**
   * A name label can match several VMs, hence the array. A null lookup result gives null rather
   * than an empty array.
   */
  public static VM[] getByNameLabel(XenClientConnection conn, String label)
      throws XenApiServiceException {
    VM[] allVM = null;
    Object[] allVMRef = (Object[]) getObjectRefByKey(conn, "VM.get_by_name_label", label);
    if (allVMRef != null) {
      int noOfVMs = allVMRef.length;
      allVM = new VM[noOfVMs];
      for (int i = 0; i < noOfVMs; i++) {
        allVM[i] = new VM(Ref.createNew((String) allVMRef[i]), conn);
      }
    }
    return allVM;
  }

  /*
   * Returns a record describing the VM
   */
  public VMRecord getRecord() throws XenApiServiceException {
    // Fetches every field in one call. A null result yields a record whose fields are all null.
    return new VMRecord((Map) getFieldValue("VM.get_record"));
  }

  /*
   * Unique identifier/object reference
   */
  public String getUuid() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_uuid");
  }

  /*
   * Current power state as visible to the user.
   */
  public VM.VMPowerState getPowerState() throws XenApiServiceException {
    // Null when the server's state string is not one of the listed values.
    return VM.VMPowerState.valueOf((String) getFieldValue("VM.get_power_state"));
  }

  /*
   * Human-readable name of this virtual machine.
   */
  public String getNameLabel() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_name_label");
  }

  /*
   * Human-readable description of this virtual machine.
   */
  public String getNameDescription() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_name_description");
  }

  /*
   * User version.
   */
  public Long getUserVersion() throws XenApiServiceException {
    // The server sends the version as a string, so it is converted here; memory, VCPU counts and
    // domid are handled the same way.
    return XenApiUtils.toLong((String) getFieldValue("VM.get_user_version"));
  }

  /*
   * True if this is a template.
   */
  public Boolean getIsATemplate() throws XenApiServiceException {
    return (Boolean) getFieldValue("VM.get_is_a_template");
  }

  /*
   * True if this VM is powered on automatically.
   */
  public Boolean getAutoPowerOn() throws XenApiServiceException {
    return (Boolean) getFieldValue("VM.get_auto_power_on");
  }

  /*
   * The VDI that a suspend image is stored on.
   */
  public VDI getSuspendVDI() throws XenApiServiceException {
    String ref = (String) getFieldValue("VM.get_suspend_VDI");
    return new VDI(Ref.createNew(ref), getConnection());
  }

  /*
   * the host the VM is currently resident on.
   */
  public Host getResidentOn() throws XenApiServiceException {
    String ref = (String) getFieldValue("VM.get_resident_on");
    return new Host(Ref.createNew(ref), getConnection());
  }

  /*
   * Statically-set maximum memory (bytes).
   */
  public Long getMemoryStaticMax() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_memory_static_max"));
  }

  /*
   * Dynamic maximum memory (bytes).
   */
  public Long getMemoryDynamicMax() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_memory_dynamic_max"));
  }

  /*
   * Dynamic minimum memory (bytes).
   */
  public Long getMemoryDynamicMin() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_memory_dynamic_min"));
  }

  /*
   * Statically-set minimum memory (bytes).
   */
  public Long getMemoryStaticMin() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_memory_static_min"));
  }

  /*
   * Parameters for the virtual CPUs.
   */
  public Map getVCPUsParam() throws XenApiServiceException {
    return (Map) getFieldValue("VM.get_VCPUs_params");
  }

  /*
   * Maximum number of virtual CPUs.
   */
  public Long getVCPUsMax() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_VCPUs_max"));
  }

  /*
   * Number of virtual CPUs at startup.
   */
  public Long getVCPUAtStartup() throws XenApiServiceException {
    return XenApiUtils.toLong((String) getFieldValue("VM.get_VCPUs_at_startup"));
  }

  /*
   * Action to take after the guest shuts down.
   */
  public OnNormalExit getActionsAfterShutdown() throws XenApiServiceException {
    return OnNormalExit.valueOf((String) getFieldValue("VM.get_actions_after_shutdown"));
  }

  /*
   * Action to take after the guest reboots.
   */
  public OnNormalExit getActionsAfterReboot() throws XenApiServiceException {
    return OnNormalExit.valueOf((String) getFieldValue("VM.get_actions_after_reboot"));
  }

  /*
   * The action to take if this VM crashes.
   */
  public OnCrashBehaviour getActionsAfterCrash() throws XenApiServiceException {
    // Null when the server's value is not one of the OnCrashBehaviour values.
    return OnCrashBehaviour.valueOf((String) getFieldValue("VM.get_actions_after_crash"));
  }

  /*
   * List of virtual network interfaces.
   */
  public VIF[] getVIFs() throws XenApiServiceException {
    // Returns null, not an empty array, when the server returns null. The VM accessors below for
    // VBDs, VTPMs and consoles follow the same rule.
    VIF[] allVIF = null;
    Object[] refArr = (Object[]) getFieldValue("VM.get_VIFs");
    if (refArr != null) {
      int noOfVIF = refArr.length;
      allVIF = new VIF[noOfVIF];
      for (int i = 0; i < noOfVIF; i++) {
        allVIF[i] = new VIF(Ref.createNew((String) refArr[i]), getConnection());
      }
    }
    return allVIF;
  }

  /*
   * List of virtual block devices.
   */
  public VBD[] getVBDs() throws XenApiServiceException {
    VBD[] allVBD = null;
    Object[] refArr = (Object[]) getFieldValue("VM.get_VBDs");
    if (refArr != null) {
      int noOfVBD = refArr.length;
      allVBD = new VBD[noOfVBD];
      for (int i = 0; i < noOfVBD; i++) {
        allVBD[i] = new VBD(Ref.createNew((String) refArr[i]), getConnection());
      }
    }
    return allVBD;
  }

  /*
   * Virtual TPMs.
   */
  public VTPM[] getVTPMs() throws XenApiServiceException {
    VTPM[] allVTPM = null;
    Object[] refArr = (Object[]) getFieldValue("VM.get_VTPMs");
    if (refArr != null) {
      int noOfVTPM = refArr.length;
      allVTPM = new VTPM[noOfVTPM];
      for (int i = 0; i < noOfVTPM; i++) {
        allVTPM[i] = new VTPM(Ref.createNew((String) refArr[i]), getConnection());
      }
    }
    return allVTPM;
  }

  /*
   * Virtual console devices.
   */
  public Console[] getConsoles() throws XenApiServiceException {
    Console[] allConsoles = null;
    Object[] refArr = (Object[]) getFieldValue("VM.get_consoles");
    if (refArr != null) {
      int noOfConsoles = refArr.length;
      allConsoles = new Console[noOfConsoles];
      for (int i = 0; i < noOfConsoles; i++) {
        allConsoles[i] = new Console(Ref.createNew((String) refArr[i]), getConnection());
      }
    }
    return allConsoles;
  }

  /*
   * Path to the PV bootloader.
   */
  public String getPVBootLoader() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PV_bootloader");
  }

  /*
   * Path to the kernel.
   */
  public String getPVKernel() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PV_kernel");
  }

  /*
   * Path to an optional ramdisk.
   */
  public String getPVRamDisk() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PV_ramdisk");
  }

  /*
   * Kernel command-line arguments.
   */
  public String getPVArgs() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PV_args");
  }

  /*
   * Additional arguments for the bootloader
   */
  public String getPVBootLoaderArgs() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PV_bootloader_args");
  }

  /*
   * The boot policy for this HVM guest
   */
  public String getHVMBootPolicy() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_HVM_boot_policy");
  }

  /*
   * HVM boot parameters
   */
  public Map getHVMBootParams() throws XenApiServiceException {
    return (Map) getFieldValue("VM.get_HVM_boot_params");
  }

  /*
   * platform-specific configuration
   */
  public Map getPlatform() throws XenApiServiceException {
    return (Map) getFieldValue("VM.get_platform");
  }

  /*
   * PCI bus path
   */
  public String getPCIBus() throws XenApiServiceException {
    return (String) getFieldValue("VM.get_PCI_bus");
  }

  /*
   * additional configuration
   */
  public Map getOtherConfig() throws XenApiServiceException {
    return (Map) getFieldValue("VM.get_other_config");
  }

  /*
   * domain ID
   */
  public Long getDomId() throws XenApiServiceException {
    // Here domid is cast to String before conversion, whereas VMRecord passes it to toLong uncast.
    return XenApiUtils.toLong((String) getFieldValue("VM.get_domid"));
  }

  /*
   * true if this is a control domain
   */
  public Boolean getIsControlDomain() throws XenApiServiceException {
    return (Boolean) getFieldValue("VM.get_is_control_domain");
  }

  /*
   * metrics associated with this VM
   */
  public VMMetrics getMetrics() throws XenApiServiceException {
    String ref = (String) getFieldValue("VM.get_metrics");
    return new VMMetrics(Ref.createNew(ref), getConnection());
  }

  /*
   * metrics associated with the running guest
   */
  public VMGuestMetrics getGuestMetrics() throws XenApiServiceException {
    String ref = (String) getFieldValue("VM.get_guest_metrics");
    return new VMGuestMetrics(Ref.createNew(ref), getConnection());
  }

  /*
   * Set the number of VCPUs for a running VM
   */
  public void setVCPUsNumberLive(Long nvcpus) throws XenApiServiceException {
    // The count is narrowed to Integer with intValue and sent as an int, while memory values go as
    // strings. A value above Integer.MAX_VALUE keeps only its low 32 bits (4294967297 becomes 1).
    // A null argument throws NullPointerException before any call.
    setFieldValue("VM.set_VCPUs_number_live", new Integer(nvcpus.intValue()));
  }

  /*
   * Add the given key-value pair to VM.VCPUs_params, and apply that value on
   * the running VM
   */
  public void addToVCPUsParamsLive(String key, String value) throws XenApiServiceException {
    // Calls execute directly rather than setMapParams, so faults go through
    // handleGenericException.
    final String methodName = "VM.add_to_VCPUs_params_live";
    try {
      Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), key, value };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
  }

  /*
   * Set the value of the memory_dynamic_max field on the running VM
   */
  public void setMemoryDynamicMaxLive(Long max) throws XenApiServiceException {
    // Sent as a decimal string, e.g. 268435456 becomes "268435456". A null argument throws
    // NullPointerException before the call.
    setFieldValue("VM.set_memory_dynamic_max_live", max.toString());
  }

  /*
   * Set the value of the memory_dynamic_min field on the running VM
   */
  public void setMemoryDynamicMinLive(Long min) throws XenApiServiceException {
    setFieldValue("VM.set_memory_dynamic_min_live", min.toString());
  }

  /*
   * Set the name label of the VM.
   */
  public void setNameLabel(String value) throws XenApiServiceException {
    setFieldValue("VM.set_name_label", value);
  }

  /*
   * Set the description of the VM.
   */
  public void setNameDescription(String value) throws XenApiServiceException {
    setFieldValue("VM.set_name_description", value);
  }

  /*
   * Sets the user version for this VM.
   */
  public void setUserVersion(Long value) throws XenApiServiceException {
    // Sent as a decimal string. The memory setters below do the same, and all of them throw
    // NullPointerException on a null argument.
    setFieldValue("VM.set_user_version", value.toString());
  }

  /*
   * Sets whether this VM is a template or not.
   */
  public void setIsATemplate(Boolean value) throws XenApiServiceException {
    setFieldValue("VM.set_is_a_template", value);
  }

  /*
   * Set whether this VM is powered on automatically.
   */
  public void setAutoPowerOn(Boolean value) throws XenApiServiceException {
    setFieldValue("VM.set_auto_power_on", value);
  }

  /*
   * Set the value of the memory_static_max field.
   */
  public void setMemoryStaticMax(Long value) throws XenApiServiceException {
    setFieldValue("VM.set_memory_static_max", value.toString());
  }

  /*
   * Set the value of the memory_dynamic_max field.
   */
  public void setMemoryDynamicMax(Long value) throws XenApiServiceException {
    setFieldValue("VM.set_memory_dynamic_max", value.toString());
  }

  /*
   * Set the value of the memory_dynamic_min field.
   */
  public void setMemoryDynamicMin(Long value) throws XenApiServiceException {
    setFieldValue("VM.set_memory_dynamic_min", value.toString());
  }

  /*
   * Set the value of the memory_static_min field.
   */
  public void setMemoryStaticMin(Long value) throws XenApiServiceException {
    setFieldValue("VM.set_memory_static_min", value.toString());
  }

  /*
   * Set the VCPUs_params field.
   */
  public void setVCPUsParams(Map value) throws XenApiServiceException {
    setFieldValue("VM.set_VCPUs_params", value);
  }

  /*
   * Add the given key-value pair to the VCPUs-params field.
   */
  public void addToVCPUsParams(String key, String value) throws XenApiServiceException {
    // setMapParams sends key and value as two separate arguments after the ref.
    setMapParams("VM.add_to_VCPUs_params", key, value);
  }

  /*
   * Remove the given key and its corresponding value from the VCPUs-params
   * field.
   */
  public void removeFromVCPUsParams(String key) throws XenApiServiceException {
    // setFieldValue is reused to send the key as the single argument after the ref. The other
    // removeFrom methods do the same.
    setFieldValue("VM.remove_from_VCPUs_params", key);
  }

  /*
   * Set the maximum number of VCPUs.
   */
  public void setVCPUsMax(Long value) throws XenApiServiceException {
    // Narrowed to Integer exactly as in setVCPUsNumberLive, although toMap sends VCPUs_max as a
    // string.
    setFieldValue("VM.set_VCPUs_max", new Integer(value.intValue()));
  }

  /*
   * Set the number of startup VCPUs.
   */
  public void setVCPUAtStartup(Long value) throws XenApiServiceException {
    setFieldValue("VM.set_VCPUs_at_startup", new Integer(value.intValue()));
  }

  /*
   * Set the action to take on shutdown.
   */
  public void setActionsAfterShutdown(OnNormalExit value) throws XenApiServiceException {
    // A null value sends null. Otherwise the server value from toString is sent, e.g. "restart".
    String onNormalExitId = null;
    if (value != null)
      onNormalExitId = value.toString();
    setFieldValue("VM.set_actions_after_shutdown", onNormalExitId);
  }

  /*
   * Set the action to take on a reboot.
   */
  public void setActionsAfterReboot(OnNormalExit value) throws XenApiServiceException {
    String onNormalExitId = null;
    if (value != null)
      onNormalExitId = value.toString();

    setFieldValue("VM.set_actions_after_reboot", onNormalExitId);
  }

  /*
   * Set the action to take on a crash.
   */
  public void setActionsAfterCrash(OnCrashBehaviour value) throws XenApiServiceException {
    // A null value sends null. Otherwise the server value is sent, e.g. "coredump_and_restart",
    // not the upper-case constant name.
    String onCrashBehaviourId = null;
    if (value != null)
      onCrashBehaviourId = value.toString();
    setFieldValue("VM.set_actions_after_crash", onCrashBehaviourId);
  }

  /*
   * Set the path to the PV bootloader.
   */
  public void setPVBootLoader(String value) throws XenApiServiceException {
    setFieldValue("VM.set_PV_bootloader", value);
  }

  /*
   * Set the path to the PV kernel.
   */
  public void setPVKernel(String value) throws XenApiServiceException {
    setFieldValue("VM.set_PV_kernel", value);
  }

  /*
   * Set the path to the PV ramdisk.
   */
  public void setPVRamDisk(String value) throws XenApiServiceException {
    setFieldValue("VM.set_PV_ramdisk", value);
  }

  /*
   * Set the PV command line for the VM.
   */
  public void setPVArgs(String value) throws XenApiServiceException {
    setFieldValue("VM.set_PV_args", value);
  }

  /*
   * Set the extra PV bootloader arguments.
   */
  public void setPVBootLoaderArgs(String value) throws XenApiServiceException {
    setFieldValue("VM.set_PV_bootloader_args", value);
  }

  /*
   * Set the boot policy for HVM guests.
   */
  public void setHVMBootPolicy(String value) throws XenApiServiceException {
    setFieldValue("VM.set_HVM_boot_policy", value);
  }

  /*
   * Set the HVM boot parameters.
   */
  public void setHVMBootParams(Map value) throws XenApiServiceException {
    setFieldValue("VM.set_HVM_boot_params", value);
  }

  /*
   * Add the given key-value pair to the VM.HVM_boot_params field.
   */
  public void addToHVMBootParams(String key, String value) throws XenApiServiceException {
    setMapParams("VM.add_to_HVM_boot_params", key, value);
  }

  /*
   * Remove the given key and its corresponding value from the
   * VM.HVM_boot_params field.
   */
  public void removeFromHVMBootParams(String key) throws XenApiServiceException {
    setFieldValue("VM.remove_from_HVM_boot_params", key);
  }

  /*
   * Set the platform flags for the VM.
   */
  public void setPlatform(Map value) throws XenApiServiceException {
    setFieldValue("VM.set_platform", value);
  }

  /*
   * Add the given key-value pair to VM.platform.
   */
  public void addToPlatform(String key, String value) throws XenApiServiceException {
    setMapParams("VM.add_to_platform", key, value);
  }

  /*
   * Remove the given key and its corresponding value from VM.platform.
   */
  public void removeFromPlatform(String key) throws XenApiServiceException {
    setFieldValue("VM.remove_from_platform", key);
  }

  /*
   * Set the PCI bus string for the VM.
   */
  public void setPCIBus(String key) throws XenApiServiceException {
    setFieldValue("VM.set_PCI_bus", key);
  }

  /*
   * Set the otherConfig Map field for the VM.
   */
  public void setOtherConfig(Map value) throws XenApiServiceException {
    setFieldValue("VM.set_other_config", value);
  }

  /*
   * Add the given key-value pair to VM.other_config.
   */
  public void addToOtherConfig(String key, String value) throws XenApiServiceException {
    setMapParams("VM.add_to_other_config", key, value);
  }

  /*
   * Remove the given key and its corresponding value from VM.other_config.
   */
  public void removeFromOtherConfig(String key) throws XenApiServiceException {
    setFieldValue("VM.remove_from_other_config", key);
  }

}
