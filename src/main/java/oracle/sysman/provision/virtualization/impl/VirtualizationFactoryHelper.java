package oracle.sysman.provision.virtualization.impl;

import oracle.sysman.provision.virtualization.api.VirtualizationContext;
import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.util.VirtualizationUtils;

/**
 * <p>This singleton class exposes the VirtualizationContext and provides helper methods to access instances of platform manager and data store implementation.</p>
 */
public class VirtualizationFactoryHelper
{
  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static VirtualizationFactoryHelper s_instance = new VirtualizationFactoryHelper();
  /**
   * Each thread sees only the context it set itself. A context set on one thread is invisible to
   * others.
   */
  private final ThreadLocal<VirtualizationContext> m_virtualizationContext;

  private VirtualizationFactoryHelper()
  {
    m_virtualizationContext = new ThreadLocal<VirtualizationContext>();
  }

  /**
   * Returns the instance of VirtualizationFactoryHelper
   *
   * @return instance of VirtualizationFactoryHelper
   */
  public static VirtualizationFactoryHelper getInstance()
  {
    return s_instance;
  }

  /**
   * Sets the VirtualizationContext
   *
   * @param ctx - the virtualization context instance.
   */
  public void setVirtualizationContext(VirtualizationContext ctx)
  {
    // Must be called on the same thread that later reads the context. Passing null clears it for
    // this thread.
    m_virtualizationContext.set(ctx);
  }

  /**
   * @return the virtualization context instance, null if not set.
   */
  public VirtualizationContext getVirtualizationContext()
  {
    return m_virtualizationContext.get();
  }

  /**
   * @return true when the virtualization context has been set.
   */
  public boolean isVirtualizationContextSet()
  {
    if (this.getVirtualizationContext() != null)
    {
      return true;
    }
    return false;

  }

  /**
   * @return the VirtualizationPlatformManager for the context's default platform manager class name.
   */
  public VirtualizationPlatformManager getVirtualizationPlatformManager()
  {
    // Requires a context on this thread. If none is set, ctx is null and the next line throws
    // NullPointerException.
    VirtualizationContext ctx = getVirtualizationContext();
    String className = ctx.getDefaultPlatformManagerClassName();
    return VirtualizationUtils.getVirtualizationPlatformManagerInstance(className);
  }

  /**
   * @return the VirtualizationDataStore for the context's default data store class name.
   */
  public VirtualizationDataStore getVirtualizationDataStore()
  {
    // Same precondition: with no context set on this thread, this throws NullPointerException.
    VirtualizationContext ctx = getVirtualizationContext();
    String className = ctx.getDefaultDataStoreClassName();
    return VirtualizationUtils.getVirtualizationDataStoreInstance(className);
  }

}
