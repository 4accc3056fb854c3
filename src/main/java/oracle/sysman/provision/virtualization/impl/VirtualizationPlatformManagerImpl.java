/*
 * Resolves platform ids to the one Xen platform object, and rejects every other id with a
 * VirtualizationException.
 */
package oracle.sysman.provision.virtualization.impl;

import java.util.Collections;
import java.util.List;

import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.impl.xen.XenVirtualizationPlatform;

/**
 * The platform manager that VirtualizationContextFactory names by default; it knows the Xen
 * platform only.
 */
public class VirtualizationPlatformManagerImpl implements VirtualizationPlatformManager
{
  /**
   * One shared instance, so every lookup and the platform list hand out the same object.
   */
  private static final VirtualizationPlatform XEN = new XenVirtualizationPlatform();

  public List<VirtualizationPlatform> getVirtualizationPlatforms() throws VirtualizationException
  {
    // The singleton list cannot be modified by callers.
    return Collections.singletonList(XEN);
  }

  /**
   * @throws VirtualizationException for an unknown platform id
   */
  public VirtualizationPlatform getVirtualizationPlatform(String platformId) throws VirtualizationException
  {
    // Calling equals on the known id keeps a null argument from throwing a NullPointerException; a
    // null id falls through to the exception.
    if (XEN.getId().equals(platformId))
    {
      return XEN;
    }
    throw new VirtualizationException("Unknown virtualization platform: " + platformId);
  }
}
