/*
 * Adds virtual-machine counts and a VT-enabled flag to the fields inherited from
 * VirtualizationServer, through plain setters and getters with no checks.
 */
package oracle.sysman.provision.virtualization.entity;

public class VMHost extends VirtualizationServer {
    /**
     * Counts are kept as text, so nothing here ensures they hold numbers.
     */
    private String m_totalVirtualMachines;
    private String m_runningVirtualMachines;
    /**
     * Boxed Boolean, so null, for a flag that was never set, stays distinct from false.
     */
    private Boolean m_vtEnabledChip;

    public void setTotalVirtualMachines(String totalVirtualMachines) {
        m_totalVirtualMachines = totalVirtualMachines;
    }
    public String getTotalVirtualMachines() {
        return m_totalVirtualMachines;
    }

    public void setRunningVirtualMachines(String runningVirtualMachines) {
        m_runningVirtualMachines = runningVirtualMachines;
    }
    public String getRunningVirtualMachines() {
        return m_runningVirtualMachines;
    }

    public void setVtEnabledChip(Boolean vtEnabledChip) {
        m_vtEnabledChip = vtEnabledChip;
    }
    public Boolean getVtEnabledChip() {
        return m_vtEnabledChip;
    }
}
