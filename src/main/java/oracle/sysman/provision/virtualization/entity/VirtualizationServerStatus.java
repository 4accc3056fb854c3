/*
 * Lists the states a virtualization server can be in. Each state carries a lowercase name, a
 * resource key, an icon path and a flag marking transitional states. getVirtualizationServerStatus
 * turns a status name back into a constant by case-insensitive comparison, and
 * getResourceBundleClassName gives the message class name shared by all constants.
 */
package oracle.sysman.provision.virtualization.entity;

import oracle.sysman.provision.virtualization.impl.rsc.VirtualizationMsg;

public enum VirtualizationServerStatus {
    /**
     * Several states share an icon; PAUSED, HALTED, CREATING and both migrating states all use
     * Target_Down_16.png.
     */
    RUNNING("running", "STATUS_RUNNING", "/images/Target_Up_16.png",      false /*inProgress */),
    PAUSED("paused", "STATUS_PAUSED", "/images/Target_Down_16.png",       false /*inProgress */),
    SUSPENDED("suspended", "STATUS_SUSPENDED", "/images/upwarning_ena.png", false /*inProgress */),
    HALTED("halted", "STATUS_HALTED", "/images/Target_Down_16.png",       false /*inProgress */),
    UNREACHABLE("unreachable", "STATUS_UNREACHABLE", "/images/unreachable.png",  false /*inProgress */),
    UNKNOWN("unknown", "STATUS_UNKNOWN", "/images/pending_16.png",        false /*inProgress */),
    CREATING("creating", "STATUS_CREATING", "/images/Target_Down_16.png",    true /*inProgress */),
    MIGRATING_FROM("migrating_from", "STATUS_MIGRATING_FROM", "/images/Target_Down_16.png",    true /*inProgress */),
    MIGRATING_TO("migrating_to", "STATUS_MIGRATING_TO", "/images/Target_Down_16.png",    true /*inProgress */);

    private String m_name;
    private String m_resourceBunbleId;
    private String m_imagePath;
    /**
     * True only for CREATING, MIGRATING_FROM and MIGRATING_TO.
     */
    private boolean m_inProgress;
    private static String s_resourceBundleClassName;

    static {
        // Set once when the enum class is initialized; it holds the fully qualified name of
        // VirtualizationMsg.
        s_resourceBundleClassName = VirtualizationMsg.class.getName ();
    }

    private VirtualizationServerStatus(String name, String resourceBunbleId, String imagePath, boolean inProgress) {
        m_name = name;
        m_resourceBunbleId = resourceBunbleId;
        m_imagePath = imagePath;
        m_inProgress = inProgress;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Returns the key given at construction, such as STATUS_RUNNING for RUNNING.
     */
    public String getResourceBunbleId() {
        return m_resourceBunbleId;
    }

    public String getImagePath() {
        return m_imagePath;
    }

    public boolean isInProgress() {
        return m_inProgress;
    }

    public static String getResourceBundleClassName() {
        return s_resourceBundleClassName;
    }

    //Utility method to make it easier to read status from entity; matches the status name ignoring case.
    public static VirtualizationServerStatus getVirtualizationServerStatus(String name) {
        // Every constant is checked in turn against its name, so a new constant must also be added
        // to this chain or lookups for it return null. For example, "Running" gives RUNNING, while
        // "migrating-to" and null give null, because equalsIgnoreCase returns false for both.
        VirtualizationServerStatus status = null;
        if (RUNNING.getName().equalsIgnoreCase(name)) {
            status = RUNNING;
        } else if (PAUSED.getName().equalsIgnoreCase(name)) {
            status = PAUSED;
        } else if (SUSPENDED.getName().equalsIgnoreCase(name)) {
            status = SUSPENDED;
        } else if (HALTED.getName().equalsIgnoreCase(name)) {
            status = HALTED;
        } else if (UNREACHABLE.getName().equalsIgnoreCase(name)) {
            status = UNREACHABLE;
        } else if (UNKNOWN.getName().equalsIgnoreCase(name)) {
            status = UNKNOWN;
        } else if (CREATING.getName().equalsIgnoreCase(name)) {
            status = CREATING;
        } else if (MIGRATING_FROM.getName().equalsIgnoreCase(name)) {
            status = MIGRATING_FROM;
        } else if (MIGRATING_TO.getName().equalsIgnoreCase(name)) {
            status = MIGRATING_TO;
        }

        return status;
    }
}
