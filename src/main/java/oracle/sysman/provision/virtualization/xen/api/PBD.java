/*
 * Wraps a PBD object of the Xen API, which links a Host to an SR, through its server reference and
 * a XenClientConnection. Static methods look PBDs up or create one; instance methods read fields
 * or follow the links to the owning Host and SR, sending the session id before the reference. To
 * create one, call getNewRecord with a host and an SR, optionally call setDeviceConfig, then pass
 * the record to create, which sends the record's map. Value-returning methods yield null when
 * FaultHandler returns after a service error.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.faults.PIFIsPhysicalException;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

public class PBD extends XenEntity {

    //Constructor
    protected PBD(Ref ref, XenClientConnection connection) {
        super(ref, connection);
    }


    /**
     * Snapshot of one get_record call; unlike NetworkRecord it has no null check, so a null
     * response throws NullPointerException here.
     */
    public static class PBDRecord extends XenEntityRecord {
        private String uuid;
        private Map deviceConfig;
        private Boolean currentlyAttached;

        private PBDRecord(Map response) {
            uuid = (String) response.get("uuid");
            deviceConfig = (Map) response.get("device_config");
            // The cast expects a Boolean object; a missing key leaves the field null, so callers
            // must check for null before unboxing.
            currentlyAttached = (Boolean) response.get("currently_attached");
        }

        public Boolean getCurrentlyAttached() {
            return currentlyAttached;
        }

        public Map getDeviceConfig() {
            return deviceConfig;
        }

        public String getUuid() {
            return uuid;
        }

    }

    /**
     * The host and SR references are taken once, when the record is built, so host and sr must not
     * be null there, and later changes to those objects do not reach the record.
     */
    public static class NewPBDRecord extends XenEntityRecord {
        private Map deviceConfig;
        private Ref hostRef;
        private Ref SRRef;

        private NewPBDRecord(Host host, SR sr) {
            hostRef = host.getRef();
            SRRef = sr.getRef();
        }

        public void setDeviceConfig(Map deviceConfig) {
            this.deviceConfig = deviceConfig;
        }

        /**
         * host and SR are always sent as reference strings, and device_config only when it was
         * set; with no device config the map holds just the two keys host and SR.
         */
        private Map toMap() {
            Map map = new HashMap();
            if (deviceConfig != null) {
                map.put("device_config", deviceConfig);
            }
            map.put("host", hostRef.toString());
            map.put("SR", SRRef.toString());
            return map;
        }

    }

    public PBDRecord getRecord()
            throws XenApiServiceException {
        // Wraps the whole record in a PBDRecord; a null result makes its constructor throw
        // NullPointerException.
        String method_name = "PBD.get_record";
        Object result = getFieldValue(method_name);
        PBDRecord record = new PBDRecord((Map) result);
        return record;
    } //End of getRecord


    //( Method for getByUUID )
    public static PBD getByUUID(XenClientConnection conn, String uuid)
            throws XenApiServiceException {
        String method_name = "PBD.get_by_uuid";

        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = uuid;

            // A null Ref from toRef means no PBD was returned, and null is passed back instead of
            // a wrapper.
            Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

            if (ref == null) {
                return null;
            }
            return new PBD(ref, conn);

        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }
        return null;
    } //End of getByUUID


    public static PBD[] getAll(XenClientConnection conn) throws XenApiServiceException {
        String method_name = "PBD.get_all";

        //execute the api
        try {
            Object[] methodParams = new Object[1];
            methodParams[0] = conn.getSession().getSessionId();

            Object obj = conn.execute(method_name, methodParams);

            // Each reference string becomes a wrapper via Ref.createNew; an empty result gives an
            // empty array, and null only when toArrayOfString returns null.
            String[] refs = XenApiUtils.toArrayOfString(obj);

            if (refs == null) {
                return null;
            }

            PBD[] rtn = new PBD[refs.length];

            for (int i = 0; i < refs.length; i++) {
                rtn[i] = new PBD(Ref.createNew(refs[i]), conn);
            }
            return rtn;
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }

        return null;
    }

    /**
     * The only way to obtain a NewPBDRecord, because its constructor is private.
     */
    public static NewPBDRecord getNewRecord(Host host, SR sr) {
        return new NewPBDRecord(host, sr);
    }

    public static PBD create(XenClientConnection conn, NewPBDRecord record) throws XenApiServiceException {
        String method_name = "PBD.create";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            // record.toMap requires a non-null record, and the map always carries the host and SR
            // chosen in getNewRecord.
            methodParams[1] = record.toMap();

            Object obj = conn.execute(method_name, methodParams);
            // The result is read as the new PBD's reference string; a non-String result throws
            // ClassCastException, which the catch does not handle.
            return new PBD(Ref.createNew((String) obj), conn);
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }

        return null;
    }

    public void destroy() throws XenApiServiceException, PIFIsPhysicalException {
        String method_name = "PBD.destroy";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = getSessionId();
            methodParams[1] = getRef().toString();
            getConnection().execute(method_name, methodParams);
        }
        catch (XenApiServiceException xase) {
            // Failures go to handlePIFIsPhysical instead of the generic handler, which is why
            // PIFIsPhysicalException is declared.
            FaultHandler.handlePIFIsPhysical(xase);
        }
    }


    //( Common Method For Getting Strings )
    public String getUUID()
            throws XenApiServiceException {
        String method_name = "PBD.get_uuid";
        Object obj = getFieldValue(method_name);
        String retval = (String) obj;
        return retval;
    } //End of getUUID


    //( Common Method For Getting Booleans )
    public Boolean getCurrentlyAttached()
            throws XenApiServiceException {
        String method_name = "PBD.get_currently_attached";
        Object obj = getFieldValue(method_name);
        // May return null, so unboxing the result to boolean without a check can throw
        // NullPointerException.
        Boolean retval = (Boolean) obj;
        return retval;
    } //End of getCurrentlyAttached


    //( Common Method For Geting Maps )
    public Map getDeviceConfig()
            throws XenApiServiceException {
        String method_name = "PBD.get_device_config";
        Object obj = getFieldValue(method_name);
        Map retval = (Map) obj;
        return retval;
    }
    
    public Host getHost()
    	throws XenApiServiceException{
    	String method_name = "PBD.get_host";
    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object obj = getConnection().execute(method_name,methodParams);
        	
        	// Every call wraps the returned reference in a new Host object that shares this PBD's
        	// connection; a null Ref gives null.
        	Ref ref = XenApiUtils.toRef(obj);
        	
        	if(ref == null){
        		return null;
        	}
        	
        	return new Host(ref,getConnection());
        	
    	}catch(XenApiServiceException xase){
    		FaultHandler.handleGenericException(xase);
    	}
    	
    	return null;
    }
    
    public SR getSR()
    	throws XenApiServiceException{
	    String method_name = "PBD.get_SR";
	    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object obj = getConnection().execute(method_name,methodParams);
        	
        	// Built the same way as getHost: a new SR wrapper on each call, or null when no
        	// reference is returned.
        	Ref ref = XenApiUtils.toRef(obj);
        	
        	if(ref == null){
        		return null;
        	}
        	
        	return new SR(ref,getConnection());
        	
    	}catch(XenApiServiceException xase){
    		FaultHandler.handleGenericException(xase);
    	}
    	
    	return null;
    }  	
} //End of PBD
