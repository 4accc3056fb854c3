/*
 * Supplies the user and the default platform-manager and data-store class names.
 */
package oracle.sysman.provision.virtualization.api;

public interface VirtualizationContext {
	
	public String getUser();
	
	public String getDefaultPlatformManagerClassName();
	
	public String getDefaultDataStoreClassName();
}
