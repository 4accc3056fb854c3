/*
 * Holds the details of one virtualization server: target identity, name, operating system, memory,
 * CPU, NIC count, status and platform. Every field is set and read through plain accessors with no
 * validation or derived values, and all start as null. Numeric quantities are stored as text, so
 * any parsing or comparison is left to the code reading them. VMHost extends it with
 * virtual-machine counts.
 */
package oracle.sysman.provision.virtualization.entity;

import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;

public class VirtualizationServer {
    /**
     * The target GUID, name and type are held separately from the id and name fields below, and
     * each is set on its own.
     */
    private String m_targetGuid;
    private String m_targetName;
    private String m_targetType;
    private String m_id;
    private String m_name;
    private String m_operatingSystem;
    private String m_osArchitecture;
    /**
     * Kept as text, though SearchProperty types TOTAL_MEMORY as NUMBER, so a value here is not
     * checked to parse as a Double.
     */
    private String m_totalMemory;
    private String m_memoryUtilization;
    /**
     * Kept as text, though SearchProperty types TOTAL_CPU as INTEGER.
     */
    private String m_totalCPU;
    /**
     * Utilization values are text here, while the search types MEMORY_UTILIZATION and
     * CPU_UTILIZATION as NUMBER.
     */
    private String m_cpuUtilization;
    private String m_cpuArchitecture;
    private String m_totalNIC;
    /**
     * When filled from a status string through
     * VirtualizationServerStatus.getVirtualizationServerStatus, an unmatched name leaves this
     * null.
     */
    private VirtualizationServerStatus m_virtualizationServerStatus;
    private VirtualizationPlatform m_virtualizationPlatform;

    public void setTargetGuid(String targetGuid) {
        m_targetGuid = targetGuid;
    }
    public String getTargetGuid() {
        return m_targetGuid;
    }

    public void setTargetName(String targetName) {
        m_targetName = targetName;
    }
    public String getTargetName() {
        return m_targetName;
    }

    public void setTargetType(String targetType) {
        m_targetType = targetType;
    }
    public String getTargetType() {
        return m_targetType;
    }

    public void setId(String id) {
        m_id = id;
    }
    public String getId() {
        return m_id;
    }

    public void setName(String name) {
        m_name = name;
    }
    public String getName() {
        return m_name;
    }

    public void setOperatingSystem(String operatingSystem) {
        m_operatingSystem = operatingSystem;
    }
    public String getOperatingSystem() {
        return m_operatingSystem;
    }

    public void setOsArchitecture(String osArchitecture) {
        m_osArchitecture = osArchitecture;
    }
    public String getOsArchitecture() {
        return m_osArchitecture;
    }

    public void setTotalMemory(String totalMemory) {
        m_totalMemory = totalMemory;
    }
    public String getTotalMemory() {
        return m_totalMemory;
    }

    public void setMemoryUtilization(String memoryUtilization) {
        m_memoryUtilization = memoryUtilization;
    }
    public String getMemoryUtilization() {
        return m_memoryUtilization;
    }

    public void setTotalCPU(String totalCPU) {
        m_totalCPU = totalCPU;
    }
    public String getTotalCPU() {
        return m_totalCPU;
    }

    public void setCpuUtilization(String cpuUtilization) {
        m_cpuUtilization = cpuUtilization;
    }
    public String getCpuUtilization() {
        return m_cpuUtilization;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        m_cpuArchitecture = cpuArchitecture;
    }
    public String getCpuArchitecture() {
        return m_cpuArchitecture;
    }

    public void setTotalNIC(String totalNIC) {
        m_totalNIC = totalNIC;
    }
    public String getTotalNIC() {
        return m_totalNIC;
    }

    public void setVirtualizationServerStatus(VirtualizationServerStatus virtualizationServerStatus) {
        m_virtualizationServerStatus = virtualizationServerStatus;
    }
    public VirtualizationServerStatus getVirtualizationServerStatus() {
        return m_virtualizationServerStatus;
    }

    public void setVirtualizationPlatform(VirtualizationPlatform virtualizationPlatform) {
        m_virtualizationPlatform = virtualizationPlatform;
    }
    public VirtualizationPlatform getVirtualizationPlatform() {
        return m_virtualizationPlatform;
    }
}
