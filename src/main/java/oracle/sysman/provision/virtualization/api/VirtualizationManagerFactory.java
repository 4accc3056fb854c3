/*
 * Static entry point that forwards calls to the shared VirtualizationFactoryHelper instance, so
 * all callers share the one context held there. isVirtualizationContextSet lets callers check that
 * a context was set before they ask for the platform manager or data store.
 */
package oracle.sysman.provision.virtualization.api;

import oracle.sysman.provision.virtualization.impl.VirtualizationFactoryHelper;

/**
 * This is the main factory class to provide all Virtualization manager implementations of the API
 *
 */
public class VirtualizationManagerFactory {

	public static void setVirtualizationContext(VirtualizationContext vc) {
		VirtualizationFactoryHelper.getInstance().setVirtualizationContext(vc);
	}
	
	public static VirtualizationContext getVirtualizationContext () {
		return VirtualizationFactoryHelper.getInstance().getVirtualizationContext();
	}
	
	public static boolean isVirtualizationContextSet() {
		return VirtualizationFactoryHelper.getInstance().isVirtualizationContextSet();
	}	
	
	public static VirtualizationPlatformManager getVirtualizationPlatformManager() {
		return VirtualizationFactoryHelper.getInstance().getVirtualizationPlatformManager();
	}
	
	public static VirtualizationDataStore getVirtualizationDataStore() {
		return VirtualizationFactoryHelper.getInstance().getVirtualizationDataStore();
	}
	
	/**
	 * Unlike the other getters, this one bypasses the helper and returns the context factory
	 * singleton directly.
	 */
	public static VirtualizationContextFactory getVirtualizationContextFactory() {
	    return VirtualizationContextFactory.getInstance();
	}
	
}
