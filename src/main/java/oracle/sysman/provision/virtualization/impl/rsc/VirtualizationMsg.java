/*
 * Supplies the default English display text for virtualization labels as a ListResourceBundle:
 * each row pairs a lookup key with its text, and callers get a label through the ResourceBundle
 * getString(key) lookup. Keys are grouped by prefix: the platform name, VM run states, network
 * types, exit actions, virtualization types, block device backing and access modes, and root file
 * system types and mount modes.
 */
package oracle.sysman.provision.virtualization.impl.rsc;

import java.util.ListResourceBundle;

/**
 * Class used for messages for virtualization application
 */
public class VirtualizationMsg extends ListResourceBundle
{
  /**
   * Routine for returning the resource bundle for the present locale
   * 
   * @return Object[][]
   **/
  public Object[][] getContents()
  {
    // Returns the shared static table itself; ListResourceBundle reads it when it first builds its
    // own lookup map and serves later lookups from that map.
    return contents;
  }

  /**
   * Keys must be unique, but texts may repeat, as "Unknown", "Read" and "Write" do under separate
   * keys.
   */
  private static final Object[][] contents =
                                           {
      {"PLATFORM_XEN", "Oracle VM"},
      {"STATUS_RUNNING", "Running"},
      {"STATUS_BLOCKED", "Blocked"},
      {"STATUS_PAUSED", "Paused"},
      {"STATUS_DYING", "Dying"},
      {"STATUS_CRASHED", "Crashed"},
      {"STATUS_SHUTDOWN", "Shutdown"},
      {"STATUS_SUSPENDED", "Suspended"},
      {"STATUS_HALTED", "Halted"},
      {"STATUS_UNREACHABLE", "Unreachable"},
      {"STATUS_UNKNOWN", "Unknown"},
      {"STATUS_CREATING", "Creating"},
      {"STATUS_MIGRATING_FROM", "Migrating From"},
      {"STATUS_MIGRATING_TO", "Migrating To"},
      {"VM_NETWORK_TYPE_BRIDGE", "Bridge"},
      {"VM_NETWORK_TYPE_NAT", "NAT"},
      {"VM_NETWORK_TYPE_UNKNOWN", "Unknown"},
      {"VM_EXIT_DESTROY", "Destroy"},
      {"VM_EXIT_COREDUMP_AND_DESTROY", "Coredump and Destroy"},
      {"VM_EXIT_RESTART", "Restart"},
      {"VM_EXIT_COREDUMP_AND_RESTART", "Coredump and Restart"},
      {"VM_EXIT_PRESERVE", "Preserve"},
      {"VM_EXIT_RENAME_RESTART", "Rename Restart"},
      {"VM_TYPE_PARA_VIRTUALIZED", "Para Virtualized"},
      {"VM_TYPE_FULL_VIRTUALIZED", "Hardware Virtualized"},
      {"VM_BLOCK_DEV_BACKING_TYPE_FILE", "File"},
      {"VM_BLOCK_DEV_BACKING_TYPE_DEVICE", "Device"},
      {"VM_BLOCK_DEV_ACCESS_MODE_READ", "Read"},
      {"VM_BLOCK_DEV_ACCESS_MODE_WRITE", "Write"},
      {"VM_BLOCK_DEV_ACCESS_MODE_FORCE_WRITE", "Force Write"},
      {"VM_ROOT_FS_TYPE_LOCAL", "Local"},
      {"VM_ROOT_FS_TYPE_NFS", "NFS"},
      {"VM_ROOT_FS_MOUNT_MODE_READ", "Read"},
      {"VM_ROOT_FS_MOUNT_MODE_WRITE", "Write"}};
}
