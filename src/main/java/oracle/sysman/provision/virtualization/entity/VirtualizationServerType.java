/*
 * Names the two kinds of virtualization server, each with a name equal to its constant name.
 * getVirtualizationServerType maps a name back to its constant.
 */
package oracle.sysman.provision.virtualization.entity;

public enum VirtualizationServerType {
    VM_HOST("VM_HOST"),
    VIRTUAL_MACHINE("VIRTUAL_MACHINE");

    private String m_name;

    private VirtualizationServerType(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public static VirtualizationServerType getVirtualizationServerType(String name) {
        VirtualizationServerType type = null;

        // The match is case-sensitive, so "vm_host" returns null, and so does a null name.
        if (VM_HOST.getName().equals(name)) {
            type = VM_HOST;
        } else if (VIRTUAL_MACHINE.getName().equals(name)) {
            type = VIRTUAL_MACHINE;
        }
        return type;
    }
}
