package oracle.sysman.eml.host;

import java.util.ListResourceBundle;

/**
 * Labels of a host's configuration summary (operating system, platform, address, logons,
 * virtualization and ASM disk group space).
 */
public class HostResourceBundle extends ListResourceBundle
{
    public Object[][] getContents()
    {
        return contents;
    }

    static final Object[][] contents =
    {
        { "OS",                  "Operating System" },
        { "PLATFORM",            "Hardware Platform" },
        { "IP_ADDRESS",          "IP Address" },
        { "LOGONS",              "Logons" },
        { "LAST_BOOT_TIME",      "Last Boot Time" },
        { "VIRTUAL_SERVER",      "Virtual Server" },
        { "VIRTUAL_MACHINE",     "Virtual Machine" },
        { "VIRTUAL_SERVER_TYPE", "Virtual Server Type" },
        { "DISKGROUPS_SPACE",    "ASM Disk Group Space" },
    };
}
