package oracle.sysman.provision.virtualization.api;

/**
 * Describes one platform, plus the data store package, class and id field names behind its hosts
 * and virtual machines.
 */
public interface VirtualizationPlatform {	
	
	/**
	 * Return the id of the platform. 
	 * 
	 */
	public String getId();
	
	/**
	 * Return default name for platform.
	 * 
	 */
	public String getDefaultName();	
	
	/**
	 * Return the resource bundle class name for the platform. 
	 * 
	 */
	public String getResourceBundleClassName();		
	
	/**
	 * Return the resource bundle id for the platform. 
	 * 
	 */
	public String getResourceBunbleId();
	
	/**
	 * Return the name of class implementation of VirtualizationDataStore
	 * 
	 */	
	public String getDataStoreClassName();
	
	/**
	 * Return instance of VirtualizationDataStore
	 * 
	 */		
	public VirtualizationDataStore getDataStoreInstance();
	
	/**
	 * Return the name of target type of VMHost for the platform
	 * 
	 */	
	public String getVMHostTargetType();

	/**
	 * Return the name of target type of VirtualMachine for the platform
	 * 
	 */		
	public String getVirtualMachineTargetType();	
	
	/**
	 * Return the name of package of the VMHost class in data store 
	 * 
	 */		
	public String getNameOfVMHostPackageInDataStore();
	
	/**
	 * Return the name of the class for VMHost in data store
	 * 
	 */		
	public String getNameOfVMHostClassInDataStore();
	
	/**
	 * Return the name of package of the class for VirtualMachine in data store
	 * 
	 */		
	public String getNameOfVirtualMachinePackageInDataStore();	

	/**
	 * Return the name of the class for VirtualMachine in data store
	 * 
	 */		
	public String getNameOfVirtualMachineClassInDataStore();

	/**
	 * Return the name of id field in the class for VMHost in data store
	 * 
	 */		
	public String getNameOfVMHostIdFieldInDataStore();
	
	/**
	 * Return the name of id field in the class for VirtualMachine in data store
	 * 
	 */		
	public String getNameOfVirtualMachineIdFieldInDataStore();	

}
