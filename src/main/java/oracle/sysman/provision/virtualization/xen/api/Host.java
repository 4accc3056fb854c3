package oracle.sysman.provision.virtualization.xen.api;

import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * A host (physical server) running the Xen hypervisor.
 */
public class Host extends XenEntity 
{
	/**
	 * The constructor is protected. Instances come from the static finders here and from entities
	 * in this package such as HostCPU.getHost.
	 */
	protected Host (Ref ref, XenClientConnection connection) 
	{
		super (ref, connection);
	}
	
	/**
	 * Host Record POJO
	 */
	public static class HostRecord extends XenEntity.XenEntityRecord {
		/**
		 * This is a snapshot built once from a host.get_record response. The getters below return
		 * the stored Map and array references, so changing a returned Map or array changes this
		 * record.
		 */
		protected String uuid;
		protected String nameLabel;
		protected String nameDescription;
		protected Long APIVersionMajor;
		protected Long APIVersionMinor;
		protected String APIVersionVendor;
		protected Map APIVersionVendorImplementation;
		protected Boolean enabled;
		protected Map softwareVersion;
		protected Map otherConfig;
		protected String[] capabilities;
		protected Map cpuConfiguration;
		protected String schedPolicy;
		protected String[] supportedBootloaders;
		protected Map logging;
	
		/**
		 * Each field is read by its wire key, and an absent key leaves the field null. String, Map
		 * and Boolean values are cast directly, so a value of another type throws
		 * ClassCastException. The numeric and list values go through the XenApiUtils conversions
		 * instead.
		 */
		private HostRecord(Map response) {
			uuid = (String)response.get("uuid");
			nameLabel = (String)response.get("name_label");
			nameDescription = (String)response.get("name_description");
			APIVersionMajor = XenApiUtils.toLong(response.get("API_version_major"));
			APIVersionMinor = XenApiUtils.toLong(response.get("API_version_minor"));
			APIVersionVendor = (String)response.get("API_version_vendor");
			APIVersionVendorImplementation = (Map)response.get("API_version_vendor_implementation");
			enabled = (Boolean)response.get("enabled");
			softwareVersion = (Map)response.get("software_version");
			otherConfig = (Map)response.get("other_config");
			capabilities = XenApiUtils.toArrayOfString(response.get("capabilities"));
			cpuConfiguration = (Map)response.get("cpu_configuration");
			schedPolicy = (String)response.get("sched_policy");
			supportedBootloaders = XenApiUtils.toArrayOfString(response.get("supported_bootloaders"));
			logging = (Map)response.get("logging");
		}

		public Long getAPIVersionMajor() {
			return APIVersionMajor;
		}

		public Long getAPIVersionMinor() {
			return APIVersionMinor;
		}

		public String getAPIVersionVendor() {
			return APIVersionVendor;
		}

		public Map getAPIVersionVendorImplementation() {
			return APIVersionVendorImplementation;
		}

		public String[] getCapabilities() {
			return capabilities;
		}

		public Map getCpuConfiguration() {
			return cpuConfiguration;
		}

		public Boolean getEnabled() {
			return enabled;
		}

		public Map getLogging() {
			return logging;
		}

		public String getNameDescription() {
			return nameDescription;
		}

		public String getNameLabel() {
			return nameLabel;
		}

		public Map getOtherConfig() {
			return otherConfig;
		}

		public String getSchedPolicy() {
			return schedPolicy;
		}

		public Map getSoftwareVersion() {
			return softwareVersion;
		}

		public String[] getSupportedBootloaders() {
			return supportedBootloaders;
		}

		public String getUuid() {
			return uuid;
		}
	}
	
	/**
	 * Get host record.
	 * 
	 * @return a HostRecord POJO
	 * @throws XenApiServiceException
	 */
	public HostRecord getRecord() throws XenApiServiceException  // host.get_record
	{
		
		final String method_name = "host.get_record";
		Object result = getFieldValue(method_name);
		// A null result passes the Map cast and then fails with NullPointerException on the
		// constructor's first get. Nothing here catches that or a ClassCastException from the
		// field casts.
		HostRecord record = new HostRecord((Map)result);
		return record;
	}
	
	/**
	 * Gets the host associated with the specified UUID.
	 * 
	 * @param uuid, string identifying the host of interest
	 * @return a Host
	 * @throws XenApiServiceException
	 */
	public static Host  getByUUID(XenClientConnection conn, String uuid) throws XenApiServiceException // host.get_by_uuid
	{
		final String method_name = "host.get_by_uuid";
        
		try
		{
	        // The session is fetched from the connection on every request, and its id is always
	        // the first argument.
	        Object[] methodParams = {conn.getSession().getSessionId(), uuid};
	        final Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));
	        if( ref == null)
	            return null;
	        return new Host(ref, conn);
		}
		catch( XenApiServiceException xase)
		{
        	// If handleGenericException returns instead of throwing, this method returns null. A
        	// null result can therefore mean either that no host has this UUID or that the call
        	// failed.
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
		
	}
    
    /**
     * Gets all hosts.
     * 
     * @param conn
     * @return a Host array
     * @throws XenApiServiceException
     */
	public static Host[] getAll(XenClientConnection conn) throws XenApiServiceException // host.get_all
	{
		final String method_name = "host.get_all";
		
		try
		{
			Object[] methodParams = {conn.getSession().getSessionId()};
			Object obj = conn.execute(method_name, methodParams);
			// The refs arrive as plain strings and are wrapped one by one with Ref.createNew. The
			// per-host list calls further down convert with toArrayOfRefs instead.
			final String[] refs = XenApiUtils.toArrayOfString(obj);
	        // A null conversion returns null, while an empty list gives an empty array, so callers
	        // must handle both.
	        if( refs == null)
	            return null;
	        Host[] rtn = new Host[refs.length];
	        for( int i=0; i < refs.length; ++i)
	        {
	            // Every Host shares the caller's connection, and the array keeps the order in
	            // which the server returned the refs.
	            rtn[i] = new Host(Ref.createNew(refs[i]), conn);
	        }
	        return rtn;
		}
		catch( XenApiServiceException xase)
		{
        	// As with getByUUID, if the handler returns, the caller gets null rather than an
        	// array. A null result stands for both a failed call and an unconvertible reply.
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
	}
	
	/**
	 * Gets all hosts with this name-label.
	 * 
	 * @param conn
	 * @param nameLabel
	 * @return a Host array
	 * @throws XenApiServiceException
	 */
	public static Host[] getByNameLabel(XenClientConnection conn, String nameLabel) throws XenApiServiceException // host.get_by_name_label
	{
		final String method_name = "host.get_by_name_label";
		
		try
		{
			Object[] methodParams = {conn.getSession().getSessionId(), nameLabel};
			Object obj = conn.execute(method_name, methodParams);
			final String[] refs = XenApiUtils.toArrayOfString(obj);
	        if( refs == null)
	            return null;
	        Host[] rtn = new Host[refs.length];
	        for( int i=0; i < refs.length; ++i)
	        {
	            rtn[i] = new Host(Ref.createNew(refs[i]), conn);
	        }
	        return rtn;
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
	}

	/**
	 * Disable the host.
	 * 
	 * @throws XenApiServiceException
	 */
	public void disable() throws XenApiServiceException  // host.disable
	{
		final String method_name = "host.disable";
		
		try
		{
			// Every per-host call sends the session id first and this host's ref string second.
			// Any further arguments follow those two, as in sendDebugKeys.
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			// The call's return value is not used.
			getConnection().execute(method_name, methodParams);
		}
		catch( XenApiServiceException xase)
		{
        	// If the handler returns, disable returns normally and the caller gets no sign that
        	// the call failed. enable, shutdown, reboot and sendDebugKeys behave the same way.
        	FaultHandler.handleGenericException( xase);
        }
	}
	
	/**
	 * Enable the host.
	 * 
	 * @throws XenApiServiceException
	 */
	public void enable() throws XenApiServiceException  // host.enable
	{
		final String method_name = "host.enable";
		
		try
		{
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			getConnection().execute(method_name, methodParams);
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        }
	}
	
	/**
	 * Shutdown the host.
	 * 
	 * @throws XenApiServiceException
	 */
	public void shutdown() throws XenApiServiceException  // host.shutdown
	{
		final String method_name = "host.shutdown";
		
		try
		{
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			getConnection().execute(method_name, methodParams);
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        }
	}
	
	/**
	 * Reboot the host.
	 * 
	 * @throws XenApiServiceException
	 */
	public void reboot() throws XenApiServiceException  // host.reboot
	{
		final String method_name = "host.reboot";
		
		try
		{
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			getConnection().execute(method_name, methodParams);
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        }
	}
	
	/**
	 * Get the host xen dmesg.
	 * 
	 * @return a string 
	 * @throws XenApiServiceException
	 */
	public String dmesg() throws XenApiServiceException  // host.dmesg
	{
		final String method_name = "host.dmesg";
		
		try
		{
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			// The reply is cast straight to String, so a reply of another type throws
			// ClassCastException, which the catch below does not handle.
			final Object dmesg =  getConnection().execute(method_name, methodParams);
			return (String)dmesg;
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
	}
	
	/**
	 * Get the host xen dmesg, and clear the buffer.
	 * 
	 * @return a string 
	 * @throws XenApiServiceException
	 */
	public String dmesgClear() throws XenApiServiceException  // host.dmesg_clear
	{
		final String method_name = "host.dmesg_clear";
		
		try
		{
			Object[] methodParams = {getSessionId(), this.getRef().toString()};
			// Same call shape as dmesg, under the host.dmesg_clear method name.
			final Object dmesg =  getConnection().execute(method_name, methodParams);
			return (String)dmesg;
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
	}
	
	/**
	 * Inject the given debug key.
	 * 
	 * @param keys value to be injected
	 * @throws XenApiServiceException
	 */
	public void sendDebugKeys(String keys) throws XenApiServiceException {
		
		final String method_name = "host.send_debug_keys";
		
		try
		{
			// keys is sent unchanged as the third argument, after the host ref.
			Object[] methodParams = {getSessionId(), this.getRef().toString(), keys};
			getConnection().execute(method_name, methodParams);
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        	return;
        }
	}
	
	/**
	 *
	 * @return a String array of all xen API methods.
	 * @throws XenApiServiceException
	 */
	public static String[] listMethods(XenClientConnection conn) throws XenApiServiceException {
		
		final String method_name = "host.list_methods";
		
		try
		{
			// listMethods is static and sends only the session id, with no host ref.
			Object[] methodParams = {conn.getSession().getSessionId()};
			Object obj = conn.execute(method_name, methodParams);
			return XenApiUtils.toArrayOfString(obj);
		}
		catch( XenApiServiceException xase)
		{
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
	}
	
	/**
	 * Get the host's log file.
	 * 
	 * @return a String contains the host's log file
	 * @throws XenApiServiceException
	 */
	public String getLog() throws XenApiServiceException  // host.get_log
	{
		final String method_name = "host.get_log";
		// There is no try/catch here. Anything getFieldValue throws reaches the caller, unlike the
		// methods that route faults through FaultHandler. The same holds for every plain field
		// getter below.
		final Object obj =  getFieldValue(method_name);
	
		return (String)obj;
	}
	
	/**
	 * This field specifies the major version of the XEN API exposed by the host.
	 * 
	 * @return a Long number
	 * @throws XenApiServiceException
	 */
    public Long getAPIVersionMajor() throws XenApiServiceException // host.get_API_version_major 
    {
    	final String method_name = "host.get_API_version_major";
	    // The value goes through toLong, matching how HostRecord reads API_version_major.
	    final Object obj =  getFieldValue(method_name);
    	
        return XenApiUtils.toLong(obj);
    }
    
	/**
	 * This field specifies the minor version of the XEN API exposed by the host.
	 * 
	 * @return a Long number
	 * @throws XenApiServiceException
	 */
    public Long getAPIVersionMinor() throws XenApiServiceException // host.get_API_version_minor 
    {
    	final String method_name = "host.get_API_version_minor";
	    final Object obj =  getFieldValue(method_name);
	    
        return XenApiUtils.toLong(obj);
    }
    
	/**
	 * This field specifies the vendor exposing the XEN API implemented by the host.
	 * 
	 * @return a String 
	 * @throws XenApiServiceException
	 */
    public String getAPIVersionVendor() throws XenApiServiceException // host.get_API_version_vendor 
    {
    	final String method_name = "host.get_API_version_vendor";
    	final Object obj =  getFieldValue(method_name);

        return (String)obj;
    }
    
	/**
	 * This field specifies the functions and/or subsets supported by the vendor 
	 * implementation of the XEN API.
	 * 
	 * @return a map contains the vendor implementation of the XEN API.
	 * @throws XenApiServiceException
	 */
    public Map getAPIVersionVendorImplementation() throws XenApiServiceException // host.get_API_version_vendor_implementation  
    {
    	final String method_name = "host.get_API_version_vendor_implementation";
    	final Object obj =  getFieldValue(method_name);

        return (Map)obj;
    }
    
	/**
	 * The Xen capabilities of the host.
	 * 
	 * @return a String array
	 * @throws XenApiServiceException
	 */
    public String[] getCapabilities() throws XenApiServiceException // host.get_capabilities  
    {
        final String method_name = "host.get_capabilities";
        final Object obj =  getFieldValue(method_name);
        
        // The value is converted with toArrayOfString, the same way HostRecord reads capabilities.
        return XenApiUtils.toArrayOfString(obj);
    }
    
	/**
	 * Configuration for the host's CPUs.
	 * 
	 * @return a Map
	 * @throws XenApiServiceException
	 */
    public Map getCpuConfiguration() throws XenApiServiceException //host.get_cpu_configuration  
    {
        final String method_name = "host.get_cpu_configuration";
        final Object obj =  getFieldValue(method_name);
        
        return (Map)obj;
    }
    
	/**
	 * True if the host is currently enabled and False otherwise.
	 * 
	 * @return a Boolean
	 * @throws XenApiServiceException
	 */
    public Boolean getEnabled() throws XenApiServiceException // host.get_enabled  
    {
        final String method_name = "host.get_enabled";
        final Object obj =  getFieldValue(method_name);
        
        return (Boolean)obj;
    }
    
	/**
	 * Logging configuration.
	 * 
	 * @return a Map
	 * @throws XenApiServiceException
	 */
    public Map getLogging() throws XenApiServiceException //host.get_logging 
    {
        final String method_name = "host.get_logging";
        final Object obj =  getFieldValue(method_name);
        
        return (Map)obj;
    }
    
	/**
	 * A notes field containing human-readable description.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
    public String getNameDescription() throws XenApiServiceException // host.get_name_description  
    {
        final String method_name = "host.get_name_description";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
    }
    
	/**
	 * A name label value.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
    public String getNameLabel() throws XenApiServiceException // host.get_name_label  
    {
        final String method_name = "host.get_name_label";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
    }
    
	/**
	 * Additional configuration.
	 * 
	 * @return a Map
	 * @throws XenApiServiceException
	 */
    public Map getOtherConfig() throws XenApiServiceException // host.get_other_config  
    {
        final String method_name = "host.get_other_config";
        final Object obj =  getFieldValue(method_name);
        
        return (Map)obj;
    }
    
	/**
	 * Scheduler policy currently in force on this host.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
    public String getSchedPolicy() throws XenApiServiceException // host.get_sched_policy
    {
        final String method_name = "host.get_sched_policy";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
    }
    
	/**
	 * Version strings.
	 * 
	 * @return a Map
	 * @throws XenApiServiceException
	 */
    public Map getSoftwareVersion() throws XenApiServiceException // host.get_software_version
    {
        final String method_name = "host.get_software_version";
        final Object obj =  getFieldValue(method_name);
        
        return (Map)obj;
    }
    
	/**
	 * A list of the bootloaders installed on the machine.
	 * 
	 * @return a String array
	 * @throws XenApiServiceException
	 */
    public String[] getSupportedBootloaders() throws XenApiServiceException // host.get_supported_bootloaders
    {
        final String method_name = "host.get_supported_bootloaders";
        final Object obj =  getFieldValue(method_name);
        
        return XenApiUtils.toArrayOfString(obj);
    }
    
	/**
	 * The host's UUID.
	 * 
	 * @return a UUID String
	 * @throws XenApiServiceException
	 */
    public String getUuid() throws XenApiServiceException // host.get_uuid 
    {
        final String method_name = "host.get_uuid";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
    }
    
    /**
     * Set host name.
     * 
     * @param nameLabel host name
     * @throws XenApiServiceException
     */
    public void setNameLabel(String nameLabel) throws XenApiServiceException  // host.set_name_label
    {
    	final String method_name = "host.set_name_label";
    	
    	setFieldValue(method_name, nameLabel);
    }
    
    /**
     * Set host name description.
     * 
     * @param nameDescription host name description
     * @throws XenApiServiceException
     */
    public void setNameDescription(String nameDescription) throws XenApiServiceException  // host.set_name_description
    {
    	final String method_name = "host.set_name_description";
    	
    	setFieldValue(method_name, nameDescription);
    }
    
    /**
     * Sets other config map for this host.
     * 
     * @param config other configuration
     * @throws XenApiServiceException
     */
    public void setOtherConfig(Map config) throws XenApiServiceException  // host.set_other_config
    {
    	final String method_name = "host.set_other_config";
    	
    	// This sends the whole map in one setFieldValue call. addToOtherConfig and
    	// removeFromOtherConfig instead send a single key through setMapParams and
    	// removeMapParams.
    	setFieldValue(method_name, config);
    }
    
    /**
     * Add the given key-value pair to this host's other config.
     * 
     * @param key XenAPI other config key
     * @param value value that key maps to
     * @throws XenApiServiceException
     */
    public void addToOtherConfig (String key, String value)  throws XenApiServiceException  // host.add_to_other_config
    {
    	final String method_name = "host.add_to_other_config";
    	
    	setMapParams(method_name, key, value);
    }
    
    /**
     * Remove the given key and its corresponding value from the host's other config.
     * 
     * @param key XenAPI other config key
     * @throws XenApiServiceException
     */
    public void removeFromOtherConfig (String key) throws XenApiServiceException  // host.remove_from_other_config
    {
    	final String method_name = "host.remove_from_other_config";
    	
    	removeMapParams(method_name, key);
    }
    
    /**
     * Sets the logging for this host.
     * 
     * @param config
     * @throws XenApiServiceException
     */
    public void setLogging(Map config) throws XenApiServiceException  // host.set_logging
    {
    	final String method_name = "host.set_logging";
    	
    	// The logging map follows the same split as other config: setLogging sends the whole map,
    	// while the add and remove methods send one key.
    	setFieldValue(method_name, config);
    }
    
    /**
     * Add the given key-value pair to this host's logging config.
     * 
     * @param key XenAPI logging config key
     * @param value value that key maps to
     * @throws XenApiServiceException
     */
    public void addToLogging (String key, String value)  throws XenApiServiceException  // host.add_to_logging
    {
    	final String method_name = "host.add_to_logging";
    	
    	setMapParams(method_name, key, value);
    }
    
    /**
     * Remove the given key and its corresponding value from the host's logging config.
     * 
     * @param key XenAPI logging config key
     * @throws XenApiServiceException
     */
    public void removeFromLogging (String key) throws XenApiServiceException  // host.remove_from_logging
    {
    	final String method_name = "host.remove_from_logging";
    	
    	removeMapParams(method_name, key);
    }
    
    /**
     * Return a list of the VMs resident on this host.
     * 
     * @return VM array
     * @throws XenApiServiceException
     */
    public VM[] getResidentVMs() throws XenApiServiceException // host.get_resident_VMs
    {
    	final String method_name = "host.get_resident_VMs";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 // The reply is converted with toArrayOfRefs. A null conversion returns null, and each
			 // VM is built on this host's connection.
			 final Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
		     if( arr == null)
		         return null;
		     VM[] vms = new VM[ arr.length ];
		     for(int i=0; i<arr.length; i++)
		     {
		         vms[i] = new VM(arr[i], getConnection());
		     }
		     
		     return vms;
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }
    }
    
    /**
     * Return a list of the PIFs on this host.
     * 
     * @return PIFs array
     * @throws XenApiServiceException
     */
    public PIF[] getPIFs() throws XenApiServiceException // host.get_PIFs
    {
    	final String method_name = "host.get_PIFs";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 // Same conversion and null handling as getResidentVMs.
			 final Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
		     if( arr == null)
		         return null;
		     PIF[] pifs = new PIF[ arr.length ];
		     for(int i=0; i<arr.length; i++)
		     {
		         pifs[i] = new PIF(arr[i], getConnection());
		     }
		     
		     return pifs;
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }    	
    }
    
    /**
     * Return a list of the PBDs on this host.
     * 
     * @return PBDs array
     * @throws XenApiServiceException
     */
    public PBD[] getPBDs() throws XenApiServiceException // host.get_PBDs
    {
    	final String method_name = "host.get_PBDs";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 final Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
		     if( arr == null)
		         return null;
		     PBD[] pbds = new PBD[ arr.length ];
		     for(int i=0; i<arr.length; i++)
		     {
		         pbds[i] = new PBD(arr[i], getConnection());
		     }
		     
		     return pbds;
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }    	
    }
    
    /**
     * Return the storage repository where suspend images are stored
     * for this host.
     * 
     * @return SR
     * @throws XenApiServiceException
     */
    public SR getSuspendImageSR() throws XenApiServiceException // host.get_suspend_image_sr
    {
    	final String method_name = "host.get_suspend_image_sr";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 // A null ref gives null instead of an SR. When the handler returns, null also stands
			 // for a failed call.
			 final Ref ref = XenApiUtils.toRef(getConnection().execute(method_name, methodParams));
		     if( ref == null)
		         return null;
		    
		     return new SR(ref, getConnection());
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }   	
    }
   
    /**
     * Return the storage repository where a crashdump will be stored in the event
     * of a crash on this host.
     * @return SR
     * @throws XenApiServiceException
     */
    public SR getCrashDumpSR() throws XenApiServiceException // host.get_crash_dump_sr
    {
    	final String method_name = "host.get_crash_dump_sr";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 final Ref ref = XenApiUtils.toRef(getConnection().execute(method_name, methodParams));
		     if( ref == null)
		         return null;
		    
		     return new SR(ref, getConnection());
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }   		
    }
    
    /**
     * Return host metrics.
     * 
     * @return HostMetrics
     * @throws XenApiServiceException
     */
    public HostMetrics getMetrics() throws XenApiServiceException // host.get_metrics
    {
    	final String method_name = "host.get_metrics";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 // A null ref gives null. Otherwise the HostMetrics object shares this host's
			 // connection.
			 final Ref ref = XenApiUtils.toRef(getConnection().execute(method_name, methodParams));
		     if( ref == null)
		         return null;
		    
		     return new HostMetrics(ref, getConnection());
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }    	
    }
    
    /**
     * Return a list of the CPUs on this host.
     * 
     * @return HostCPU array
     * @throws XenApiServiceException
     */
    public HostCPU[] getHostCPUs() throws XenApiServiceException // host.get_host_CPUs
    {
    	final String method_name = "host.get_host_CPUs";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 // Same conversion and null handling as getResidentVMs, with each HostCPU built on
			 // this host's connection.
			 final Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
		     if( arr == null)
		         return null;
		     HostCPU[] cpus = new HostCPU[ arr.length ];
		     for(int i=0; i<arr.length; i++)
		     {
		         cpus[i] = new HostCPU(arr[i], getConnection());
		     }
		     
		     return cpus;
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }   	
    }
    
    /**
     * Set the storage repository where states of suspended VMs during host suspend
     * are stored.
     * 
     * @param storageRepository
     * @throws XenApiServiceException
     */
    public void setSuspendImageSR(SR storageRepository) throws XenApiServiceException  // host.set_suspend_image_sr
    {
    	final String method_name = "host.set_suspend_image_sr";
    	
    	// storageRepository must be non-null. Its ref string is the value sent, so a null argument
    	// throws NullPointerException before any request is made.
    	setFieldValue(method_name, storageRepository.getRef().toString());
    }
    
    /**
     * Set the storage repository where a crashdump will be stored in the event of
     * a crash on this host.
     * 
     * @param storageRepository
     * @throws XenApiServiceException
     */
    public void setCrashDumpSR(SR storageRepository) throws XenApiServiceException  // host.set_crash_dump_sr
    {
    	final String method_name = "host.set_crash_dump_sr";
    	
    	setFieldValue(method_name, storageRepository.getRef().toString());
    }

}
