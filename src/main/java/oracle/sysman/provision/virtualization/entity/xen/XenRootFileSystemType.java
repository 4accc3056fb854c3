package oracle.sysman.provision.virtualization.entity.xen;

import oracle.sysman.provision.virtualization.impl.rsc.VirtualizationMsg;

/**
 * <p>The Xen virtual machine file system type.</p>
 *
 * <pre>
 *   Indentifies the root file system used.
 *   LOCAL : Root file system is LOCAL.
 *   NFS : Root file system is NFS.
 * </pre>
 */
public enum XenRootFileSystemType
{
  /**
   * Each first argument is the name matched by getXenRootFileSystemType; the second is a message
   * key in VirtualizationMsg.
   */
  LOCAL("LOCAL", "VM_ROOT_FS_TYPE_LOCAL"),
  NFS("NFS", "VM_ROOT_FS_TYPE_NFS");

  private String m_name;
  private String m_resourceBunbleId;
  private static String s_resourceBundleClassName = VirtualizationMsg.class.getName();

  private XenRootFileSystemType(final String name, final String resourceBunbleId)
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
   * Matching ignores case, so "nfs" gives NFS. A null or unknown name returns null rather than
   * throwing.
   */
  public static XenRootFileSystemType getXenRootFileSystemType(String name)
  {
    XenRootFileSystemType type = null;
    if (LOCAL.getName().equalsIgnoreCase(name))
    {
      type = LOCAL;
    }
    else if (NFS.getName().equalsIgnoreCase(name))
    {
      type = NFS;
    }
    return type;
  }
}
