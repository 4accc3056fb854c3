/*
 * Lists the available virtualization platforms and looks one up by id. The constant holds the
 * platform id string "xen".
 */
package oracle.sysman.provision.virtualization.api;

import java.util.List;

import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;

public interface VirtualizationPlatformManager {

	public static final String XEN_PLATFORM_ID 	= "xen";

	public List<VirtualizationPlatform> getVirtualizationPlatforms () throws VirtualizationException;
	
	public VirtualizationPlatform getVirtualizationPlatform(String platformId) throws VirtualizationException;
	
	
}
