package oracle.sysman.provision.virtualization.xen.api;

import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * A physical CPU of a host. It uses the same request shape as Host: session id first, then this
 * entity's ref string.
 */
public class HostCPU extends XenEntity
{
	protected HostCPU (Ref ref, XenClientConnection connection) 
	{
		super (ref, connection);
	}
	
	/**
	 * HostCPU Record POJO
	 */
	public static class HostCPURecord extends XenEntity.XenEntityRecord{
		/**
		 * This is a snapshot built once from a host_cpu.get_record response. The getters return
		 * the stored values unchanged.
		 */
		protected String uuid;
		protected Long number;
		protected String vendor;
		protected Long speed;
		protected String modelname;
		protected String stepping;
		protected String flags;
		protected String features;
		protected Double utilisation;
		
		// Construct a Record POJO
		private HostCPURecord(Map response) {
			// An absent key leaves its field null. number and speed go through toLong, while
			// utilisation is cast straight to Double, so any other numeric type throws
			// ClassCastException.
			uuid = (String)response.get("uuid");
			number = XenApiUtils.toLong(response.get("number"));
			vendor = (String)response.get("vendor");
			speed = XenApiUtils.toLong(response.get("speed"));
			modelname = (String)response.get("modelname");
			stepping = (String)response.get("stepping");
			flags = (String)response.get("flags");
			features = (String)response.get("features");
			utilisation = (Double)response.get("utilisation");
		}
		
		// Field access interface
		public String getFeatures() {
			return features;
		}

		public String getFlags() {
			return flags;
		}

		public String getModelname() {
			return modelname;
		}

		public Long getNumber() {
			return number;
		}

		public Long getSpeed() {
			return speed;
		}

		public String getStepping() {
			return stepping;
		}

		public Double getUtilisation() {
			return utilisation;
		}
		
		public String getUuid() {
			return uuid;
		}

		public String getVendor() {
			return vendor;
		}
	}

	/**
	 * Gets a record for HostCPU
	 * 
	 * @return a HostCPURecord POJO
	 * @throws XenApiServiceException
	 */
	public HostCPURecord getRecord() throws XenApiServiceException // host_cpu.get_record
	{
		final String method_name = "host_cpu.get_record";
		Object result = getFieldValue(method_name);
		// A null result passes the cast and then throws NullPointerException on the constructor's
		// first get. No catch applies here.
		HostCPURecord record = new HostCPURecord((Map)result);
		return record;
	}
	
    /** 
     * Get the host CPU associated with the specified UUID.
     * @param uuid of this HostCPU entity
     * @param conn
     * @return HostCPU or null
     * @throws XenApiServiceException
    */
	public static HostCPU getByUUID(XenClientConnection conn, String uuid) throws XenApiServiceException // host_cpu.get_by_uuid
	{
		final String method_name = "host_cpu.get_by_uuid";
		try
		{
		    Object[] methodParams = {conn.getSession().getSessionId(), uuid};
		    final Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));
		    if( ref == null)
		        return null;
		    return new HostCPU(ref, conn);
		}
		catch( XenApiServiceException xase)
		{
	    	// If the handler returns, the caller gets null. Null therefore covers both an unknown
	    	// UUID and a failed call.
	    	FaultHandler.handleGenericException( xase);
	    	return null;
		}
	}
	
    /**
     * Return the list of all the host CPUs known to the system.
     * 
     * @param conn
     * @return a HostCPU[] 
     * @throws XenApiServiceException
     */
    public static HostCPU[] getAll(XenClientConnection conn) throws XenApiServiceException // host_cpu.get_all
    {
    	final String method_name = "host_cpu.get_all";
    	
    	try
    	{
    		Object[] methodParams = {conn.getSession().getSessionId()};
    		Object obj = conn.execute(method_name, methodParams);
            // The refs come back as strings and are wrapped with Ref.createNew. A null conversion
            // returns null, and an empty list gives an empty array.
            final String[] refs = XenApiUtils.toArrayOfString(obj);
            if( refs == null)
                return null;
            HostCPU[] rtn = new HostCPU[refs.length];
            for( int i=0; i < refs.length; ++i)
            {
                rtn[i] = new HostCPU(Ref.createNew(refs[i]), conn);
            }
            return rtn;
    	}
		catch( XenApiServiceException xase)
        {
        	// Same as getByUUID: if the handler returns, the method returns null instead of an
        	// array.
        	FaultHandler.handleGenericException( xase);
        	return null;
        }
    }

    /**
     * Get the uuid of this instance.
     * 
     * @return a UUID String
     * @throws XenApiServiceException
     */
	public String getUUID() throws XenApiServiceException //host_cpu.get_uuid
	{
		// This getter is spelled getUUID, while the record getter is getUuid. It calls
		// getFieldValue with no catch, so its exceptions reach the caller.
		final String method_name = "host_cpu.get_uuid";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
	/**
	 * Get the features field of the given HostCPU.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
	public String getFeatures() throws XenApiServiceException // host_cpu.get_features
	{
		final String method_name = "host_cpu.get_features";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
	/**
	 * Get the flags for the given HostCPU.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
	public String getFlags() throws XenApiServiceException // host_cpu.get_flags
	{
		final String method_name = "host_cpu.get_flags";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
	/**
	 * Get the modelname field of the given HostCPU
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
	public String getModelname() throws XenApiServiceException // host_cpu.get_modelname
	{
		final String method_name = "host_cpu.get_modelname";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
	/**
	 * @return the number field of the given HostCPU
	 * @throws XenApiServiceException
	 */
	public Long getNumber() throws XenApiServiceException // host_cpu.get_number
	{
		final String method_name = "host_cpu.get_number";
        final Object obj =  getFieldValue(method_name);
        
        return XenApiUtils.toLong(obj);
	}
	
	/**
	 * Get the speed field of the given HostCPU.
	 * 
	 * @return a Long number
	 * @throws XenApiServiceException
	 */
	public Long getSpeed() throws XenApiServiceException // host_cpu.get_speed
	{
		final String method_name = "host_cpu.get_speed";
        final Object obj =  getFieldValue(method_name);
        
        return XenApiUtils.toLong(obj);
	}
	
	/**
	 * Get the stepping field of the given HostCPU.
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
	public String getStepping() throws XenApiServiceException // host_cpu.get_stepping
	{
		final String method_name = "host_cpu.get_stepping";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
    /**
     * Get the utilisation field of the given HostCPU.
     * 
     * @return a Double number
     * @throws XenApiServiceException
     */
	public Double getUtilisation() throws XenApiServiceException // host_cpu.get_utilisation
	{
		final String method_name = "host_cpu.get_utilisation";
        final Object obj =  getFieldValue(method_name);
        
        // The reply is cast directly, so a non-Double reply throws ClassCastException here.
        return (Double)obj;
	}
	
    /**
	 * Get the vendor field of the given HostCPU
	 * 
	 * @return a String
	 * @throws XenApiServiceException
	 */
	public String getVendor() throws XenApiServiceException // host_cpu.get_vendor
	{
		final String method_name = "host_cpu.get_vendor";
        final Object obj =  getFieldValue(method_name);
        
        return (String)obj;
	}
	
	/**
	 * Get the host this CPU is in.
	 * 
	 * @return a Host
	 * @throws XenApiServiceException
	 */
	public Host getHost() throws XenApiServiceException // host_cpu.get_host
	{
		final String method_name = "host_cpu.get_host";
    	
		 try
		 {
			 Object[] methodParams = {getSessionId(), this.getRef().toString()};
			 final Ref ref = XenApiUtils.toRef(getConnection().execute(method_name, methodParams));
		     // A null ref gives null rather than a Host.
		     if( ref == null)
		         return null;
		    
		     // The Host constructor is protected, and it is reachable here because both classes
		     // share a package. The new Host uses this CPU's connection.
		     return new Host(ref, getConnection());
		 }
		 catch( XenApiServiceException xase)
		 {
		     	FaultHandler.handleGenericException( xase);
		     	return null;
		 }   	
	}

}
