/*
 * Holds host-monitoring labels in a key-to-text table served through the standard ResourceBundle
 * lookup.
 */
package oracle.sysman.resources;

import java.util.ListResourceBundle;

/**
 * This is a separate bundle, so its HOST key does not clash with the same key in the common
 * bundle; each lookup uses only the bundle it was loaded from.
 */
public class HostResourceBundle extends ListResourceBundle
{

    /**
     * ListResourceBundle reads this table to build its key lookup, and an unknown key raises
     * MissingResourceException.
     */
    public Object[][] getContents()
    {
                return contents;
    }
    
    /**
     * The trailing spaces in the TOTAL_HOSTS and NO_HOST_DETAILS texts are part of the returned
     * strings.
     */
    static final Object[][] contents =
    {
            { "MOST_ACTIVE_HOSTS_BY_CPU",              "Most Active Hosts by CPU Usage" },
            { "MOST_ACTIVE_HOSTS_BY_MEM",              "Most Active Hosts by Memory Usage" },
            { "MOST_ACTIVE_HOSTS_BY_IO",               "Most Active Hosts by IO" },
            { "LEAST_AVAILABLE_HOSTS",                 "Least Available Hosts" },
            { "CPU_UTILIZATION",                       "CPU Utilization" },
            { "DISK_IO_USAGE",                         "Disk IO Usage" },
            { "MEMORY_USAGE",                          "Memory Usage" },
            { "DISKS_USAGE",                           "Disks Usage" },
            { "CPU_USAGE",                             "CPU Usage" },
            { "PROCESS_MONITORING",                    "Process Monitoring" },
            { "PROBLEM_FILESYSTEMS",                   "Problem Filesystems" },
            { "HARDWARE",                              "Hardware" },
            { "OPERATING_SYSTEM",                      "Operating System" },
            { "LIST_OF_HOSTS",                         "Host List" },
            { "NO_OF_HOSTS", "Hosts" },
            { "HOST",  "Host" },
            { "HOST_GROUP",                            "Host Group" },
            { "HOSTS_UP",  "Hosts Up" },
            { "HOSTS_UNREACHABLE_AGENTS", "Hosts with Unreachable Agents" },
            { "HOSTS_IN_BLACKOUT", "Hosts in Blackout" },
            { "HOSTS_STATUS_PENDING", "Hosts with Status Pending" },
            { "TOTAL_HOSTS", "Total Hosts " },
            { "NO_HOST_DETAILS", "No host details obtained from database. " }
    };
}
