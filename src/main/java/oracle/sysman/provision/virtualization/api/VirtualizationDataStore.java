/*
 * Query contract over virtualization inventory: hosts, the virtual machines on them,
 * virtualization servers, and host and VM configuration details. refreshConfigurationInformation
 * is the one call that asks for a host's data to be refreshed. Hosts and VMs are addressed by name
 * plus type, and every method reports failure through VirtualizationException.
 */
package oracle.sysman.provision.virtualization.api;

import java.util.List;

import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.api.search.Filter;
import oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator;
import oracle.sysman.provision.virtualization.entity.VMHost;
import oracle.sysman.provision.virtualization.entity.VMHostConfigDetails;
import oracle.sysman.provision.virtualization.entity.VirtualMachine;
import oracle.sysman.provision.virtualization.entity.VirtualMachineDetails;
import oracle.sysman.provision.virtualization.entity.VirtualizationOSRegSoftware;
import oracle.sysman.provision.virtualization.entity.VirtualizationServer;
import oracle.sysman.provision.virtualization.entity.VirtualizationServerType;

public interface VirtualizationDataStore {
	
	public List<VMHost> getAllVMHost() throws VirtualizationException; 
	
	public List<VirtualMachine> getAllVirtualMachines(String hostName, String hostType) throws VirtualizationException;
	
	/**
	 * This form finds a VM's host by name alone; the overload below also takes the VM type.
	 */
	public VMHost getVMHostBasicInfoForVM(String vmName) throws VirtualizationException;
	
	public VMHost getVMHostBasicInfoForVM(String vmName, String vmType) throws VirtualizationException;
	
	/**
	 * The server queries differ in how candidates are chosen: by type array only, with filters
	 * joined by a FilterConcatenationOperator, by target arrays, or by internal id.
	 */
	public List<VirtualizationServer> getAllVirtualizationServers (VirtualizationServerType[] vsTypes) throws VirtualizationException;

	public List<VirtualizationServer> getAllVirtualizationServers(List<Filter> filterList,
			FilterConcatenationOperator fco, VirtualizationServerType[] vsTypes) throws VirtualizationException;
	
	public List<VirtualizationServer> getAllVirtualizationServersByTarget(List<String[]> targetList, VirtualizationServerType[] vsType) throws VirtualizationException;
	
	/**
	 * This overload takes two FilterConcatenationOperator values, fco and tTVfco, in addition to
	 * the target list and the filter list.
	 */
	public List<VirtualizationServer> getAllVirtualizationServersByTarget(List<String[]> targetList, List<Filter> filterList,
			FilterConcatenationOperator fco, FilterConcatenationOperator tTVfco, VirtualizationServerType[] vsTypes
			) throws VirtualizationException;	
	
	public List<VirtualizationServer> getAllVirtualizationServersByInternalId(List<String> internalIdList, VirtualizationServerType[] vsTypes) throws VirtualizationException;
	
	public VMHostConfigDetails getVMHostConfigDetails(String hostName, String hostType)throws VirtualizationException;
	
	public List<VirtualizationOSRegSoftware> getOSRegisteredSoftwareForVMHost(String hostName, String hostType) throws VirtualizationException;
	
	public VirtualMachineDetails getVirtualMachineDetails(String vmName,String vmType)throws VirtualizationException;
	
	/**
	 * Looks up VM details by name only, without the type argument that getVirtualMachineDetails
	 * takes.
	 */
	public VirtualMachineDetails getUnmanagedVirtualMachineDetails(String vmName)throws VirtualizationException;
	
	/**
	 * Returns only VM names for a host, not the VirtualMachine objects that getAllVirtualMachines
	 * returns.
	 */
	public List<String> getNameForAllVMOnVMHost(String hostName, String hostType) throws VirtualizationException ;
	
	/**
	 * Return true if refreshed successfully else false
	 */
	public boolean refreshConfigurationInformation(String hostName, String hostType) throws VirtualizationException ;	

}
