package oracle.sysman.provision.virtualization.entity.xen;

import oracle.sysman.provision.virtualization.impl.rsc.VirtualizationMsg;

/**
 * <p>The Xen virtual machine block device file system type.</p>
 *
 * <pre>
 *   Indentifies the type of block device used.
 *   FILE . Block device is a file system file.
 *   DEVICE . Block device is a device.
 * </pre>
 */
public enum XenBlockDeviceBackingType
{
  /**
   * Each first argument is the name matched by getXenBlockDeviceBackingType; the second is a
   * message key in VirtualizationMsg.
   */
  FILE("FILE", "VM_BLOCK_DEV_BACKING_TYPE_FILE"),
  DEVICE("DEVICE", "VM_BLOCK_DEV_BACKING_TYPE_DEVICE");

  private String m_name;
  private String m_resourceBunbleId;
  private static String s_resourceBundleClassName = VirtualizationMsg.class.getName();

  private XenBlockDeviceBackingType(final String name, final String resourceBunbleId)
  {
    m_name = name;
    m_resourceBunbleId = resourceBunbleId;
  }

  public String getName()
  {
    return m_name;
  }

  public String getResourceBunbleId()
  {
    return m_resourceBunbleId;
  }

  public static String getResourceBundleClassName()
  {
    return s_resourceBundleClassName;
  }

  /**
   * Matching ignores case, so "file" gives FILE. A null or unknown name returns null rather than
   * throwing.
   */
  public static XenBlockDeviceBackingType getXenBlockDeviceBackingType(String name)
  {
    XenBlockDeviceBackingType type = null;
    if (DEVICE.getName().equalsIgnoreCase(name))
    {
      type = DEVICE;
    }
    else if (FILE.getName().equalsIgnoreCase(name))
    {
      type = FILE;
    }
    return type;
  }
}
