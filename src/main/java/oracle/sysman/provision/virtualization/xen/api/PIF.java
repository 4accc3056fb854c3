/*
 * Wraps a PIF object of the Xen API through its server reference and a XenClientConnection,
 * reading and writing its device, MAC, MTU and VLAN values with calls named like PIF.get_MTU.
 * Static methods find PIFs or create a VLAN one from a device, Network, Host and tag; instance
 * methods follow links to the PIF's metrics, Network and Host, each time wrapping the returned
 * reference with this PIF's connection. Long values travel as strings when sent and are turned
 * back into Long by XenApiUtils.toLong when read. Service errors go to FaultHandler, with a
 * handler chosen per call, and value-returning methods yield null if it returns.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.faults.PIFIsPhysicalException;
import oracle.sysman.provision.virtualization.xen.faults.VlanTagInvalidException;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

public class PIF extends XenEntity {

    //Constructor
    protected PIF(Ref ref, XenClientConnection connection) {
        super(ref, connection);
    }


    /**
     * Snapshot of one get_record call; it has no null check, so a null response throws
     * NullPointerException.
     */
    public static class PIFRecord extends XenEntityRecord {
        private String uuid;
        private String device;
        private String MAC;
        private Long MTU;
        private Long VLAN;

        private PIFRecord(Map response) {
            uuid = (String) response.get("uuid");
            device = (String) response.get("device");
            MAC = (String) response.get("MAC");
            // MTU and VLAN go through toLong instead of a cast, so the record gets a Long whatever
            // form toLong accepts for the raw value.
            MTU = XenApiUtils.toLong(response.get("MTU"));
            VLAN = XenApiUtils.toLong(response.get("VLAN"));
        }

        public String getDevice() {
            return device;
        }

        public String getMAC() {
            return MAC;
        }

        public Long getMTU() {
            return MTU;
        }

        public String getUuid() {
            return uuid;
        }

        public Long getVLAN() {
            return VLAN;
        }

    }

    public PIFRecord getRecord()
            throws XenApiServiceException {
        String method_name = "PIF.get_record";
        Object result = getFieldValue(method_name);
        // The map is cast and handed to the record; a null result fails in the constructor.
        PIFRecord record = new PIFRecord((Map) result);
        return record;
    } //End of getRecord


    //( Method for getByUUID )
    public static PIF getByUUID(XenClientConnection conn, String uuid)
            throws XenApiServiceException {
        String method_name = "PIF.get_by_uuid";

        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = uuid;

            // A null Ref from toRef gives null instead of a wrapper.
            Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

            if (ref == null) {
                return null;
            }
            return new PIF(ref, conn);

        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }
        return null;
    } //End of getByUUID


    public static PIF[] getAll(XenClientConnection conn) throws XenApiServiceException {
        String method_name = "PIF.get_all";

        //execute the api
        try {
            Object[] methodParams = new Object[1];
            methodParams[0] = conn.getSession().getSessionId();

            Object obj = conn.execute(method_name, methodParams);

            // Each returned string becomes a PIF via Ref.createNew; an empty result gives an empty
            // array.
            String[] refs = XenApiUtils.toArrayOfString(obj);

            if (refs == null) {
                return null;
            }

            PIF[] rtn = new PIF[refs.length];

            for (int i = 0; i < refs.length; i++) {
                rtn[i] = new PIF(Ref.createNew(refs[i]), conn);
            }
            return rtn;
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }

        return null;
    }
    
    /**
     * network, host and VLAN must not be null, since each is dereferenced while the parameters are
     * built, before any call is made; the five parameters go in this fixed order after the session
     * id.
     */
    public static PIF createVLAN(XenClientConnection conn
    		,String device, Network network, Host host,Long VLAN)
    		throws XenApiServiceException,VlanTagInvalidException{
    
    	String method_name = "PIF.create_VLAN";
    	
    	try{
    		
    		Object[] methodParams = new Object[5];
    		methodParams[0] = conn.getSession().getSessionId();
    		methodParams[1] = device;
    		methodParams[2] = network.getRef().toString();
    		methodParams[3] = host.getRef().toString();
    		// The tag is sent as its decimal string, so a VLAN of 100 is sent as "100".
    		methodParams[4] = VLAN.toString();
    		
    		Object rtn = conn.execute(method_name, methodParams);
    	  
    		// The result is read as the new PIF's reference string; a non-String result throws
    		// ClassCastException, which is not caught.
    		Ref ref = Ref.createNew((String)rtn);
    		return new PIF(ref, conn);
    		
    	}catch(XenApiServiceException xase){
    		// Only this call uses handleVLANTagInvalid, which is why VlanTagInvalidException is
    		// declared; null is returned if the handler returns.
    		FaultHandler.handleVLANTagInvalid(xase);
    		return null;
    	}
    }
    
    public void destroy() throws XenApiServiceException, PIFIsPhysicalException {
    	String method_name = "PIF.destroy";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = getSessionId();
            methodParams[1] = getRef().toString();
            getConnection().execute(method_name, methodParams);
        }
        catch (XenApiServiceException xase) {
            // Errors go to handlePIFIsPhysical, which is why PIFIsPhysicalException is declared.
            FaultHandler.handlePIFIsPhysical(xase);
        }
    }


    //( Common Method For Getting Strings )
    public String getUuid()
            throws XenApiServiceException {
        // Named getUuid here, while Network and PBD call the same getter getUUID.
        String method_name = "PIF.get_uuid";

        Object obj = getFieldValue(method_name);
        String retval = (String) obj;

        return retval;
    } //End of getUuid


    //( Common Method For Geting Strings )
    public String getDevice()
            throws XenApiServiceException {
        String method_name = "PIF.get_device";

        Object obj = getFieldValue(method_name);
        String retval = (String) obj;

        return retval;
    } //End of getDevice


    //( Common Method For Getting Strings )
    public String getMAC()
            throws XenApiServiceException {
        String method_name = "PIF.get_MAC";

        Object obj = getFieldValue(method_name);
        String retval = (String) obj;

        return retval;
    } //End of getMAC


    //( Common Method For Getting Longs )
    public Long getMTU()
            throws XenApiServiceException {
        String method_name = "PIF.get_MTU";

        Object obj = getFieldValue(method_name);

        // Converted with toLong, the same way as the record's MTU, so both paths give the same
        // Long type.
        return XenApiUtils.toLong(obj);
    } //End of getMTU


    //( Common Method For Getting Longs )
    public Long getVLAN()
            throws XenApiServiceException {
        String method_name = "PIF.get_VLAN";

        Object obj = getFieldValue(method_name);

        return XenApiUtils.toLong(obj);
    } //End of getVLAN


    //( Common Method For Setting Strings )
    public void setDevice(String device)
            throws XenApiServiceException {
        String method_name = "PIF.set_device";

        setFieldValue(method_name, device);
    } //End of setDevice


    //( Common Method For Setting Strings )
    public void setMAC(String MAC)
            throws XenApiServiceException {
        String method_name = "PIF.set_MAC";

        setFieldValue(method_name, MAC);
    } //End of setMAC


    //( Common Method For Setting Longs )
    public void setMTU(Long MTU)
            throws XenApiServiceException {
        String method_name = "PIF.set_MTU";

        // MTU is sent as a decimal string, so 1500 becomes "1500"; a null MTU throws
        // NullPointerException before any call is made.
        setFieldValue(method_name, MTU.toString());
    } //End of setMTU


    //( Common Method For Setting Longs )
    public void setVLAN(Long VLAN)
            throws XenApiServiceException {
        String method_name = "PIF.set_VLAN";

        // Sent as a string like setMTU, so VLAN must not be null.
        setFieldValue(method_name, VLAN.toString());
    } //End of setVLAN
    
    public PIFMetrics getMetrics()
    	throws XenApiServiceException{
    	String method_name = "PIF.get_metrics";
    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object rtn = getConnection().execute(method_name,methodParams);
        	
        	// A null Ref means no metrics object was returned, and null is passed back instead of
        	// a wrapper.
        	Ref ref = XenApiUtils.toRef(rtn);
        	
        	if(ref==null){
        		return null;
        	}
        	   	
        	return new PIFMetrics(ref,getConnection());
        	
    	}catch(XenApiServiceException xase){
    		FaultHandler.handleGenericException(xase);
    	}
    	
    	return null;
    	
    }
    
    public Network getNetwork()
    	throws XenApiServiceException{
    	String method_name = "PIF.get_network";
    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object rtn = getConnection().execute(method_name,methodParams);
        	
        	Ref ref = XenApiUtils.toRef(rtn);
        	
        	if(ref==null){
        		return null;
        	}
        	   	
        	// Each call gives a new Network wrapper sharing this PIF's connection, so two calls
        	// give separate objects for the same reference.
        	return new Network(ref,getConnection());
        	
    	}catch(XenApiServiceException xase){
    		FaultHandler.handleGenericException(xase);
    	}
    	
    	return null;
    	
    }
    
    public Host getHost()
    	throws XenApiServiceException{
    	String method_name = "PIF.get_host";
    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object rtn = getConnection().execute(method_name,methodParams);
        	
        	Ref ref = XenApiUtils.toRef(rtn);
        	
        	if(ref==null){
        		return null;
        	}
        	   	
        	// Built the same way as getNetwork: a new Host on each call, or null when no reference
        	// is returned.
        	return new Host(ref,getConnection());
        	
    	}catch(XenApiServiceException xase){
    		FaultHandler.handleGenericException(xase);
    	}
    	
    	return null;
    	
    }

} //End of PIF
