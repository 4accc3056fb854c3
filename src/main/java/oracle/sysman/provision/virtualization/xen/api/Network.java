/*
 * Wraps a network object of the Xen API behind a server reference and a XenClientConnection, so
 * callers read and change it through remote calls named like network.get_name_label. Static
 * methods look networks up or create them, sending the connection's session id as the first
 * parameter and wrapping each returned reference in a new Network. Instance methods send this
 * object's own session id and reference instead, mostly through the inherited getFieldValue and
 * setFieldValue helpers. NetworkRecord turns the map from get_record into a read-only snapshot,
 * while NewNetworkRecord collects values through setters and becomes a map inside create. Service
 * errors go to FaultHandler, and a value-returning method yields null if that handler returns.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.faults.PIFIsPhysicalException;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

public class Network extends XenEntity {

    //Constructor
    protected Network(Ref ref, XenClientConnection connection) {
        // Instances come only from this package, such as the static finders here or
        // PIF.getNetwork, so each wrapper pairs a reference with the connection that produced it.
        super(ref, connection);
    }


    /**
     * A snapshot of one get_record call with no setters, so it does not change after later set
     * calls on the Network; call getRecord again for fresh values.
     */
    public static class NetworkRecord extends XenEntityRecord {
        protected String uuid;
        protected String nameLabel;
        protected String nameDescription;
        protected String defaultGateway;
        protected String defaultNetmask;
        protected Map otherConfig;

        private NetworkRecord(Map response) {
            // A null response leaves every field null instead of throwing, so getRecord still
            // returns an empty record rather than failing.
            if (response == null) {
                return;
            }

            // Keys missing from the map give null fields, while a value of another type makes its
            // cast throw ClassCastException.
            uuid = (String) response.get("uuid");
            nameLabel = (String) response.get("name_label");
            nameDescription = (String) response.get("name_description");
            otherConfig = (Map) response.get("other_config");
            defaultGateway = (String)response.get("default_gateway");
            defaultNetmask = (String)response.get("default_netmask");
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

        public String getUuid() {
            return uuid;
        }
        
        public String getDefaultGateway(){
        	return defaultGateway;
        }
        
        public String getDefaultNetmask(){
        	return defaultNetmask;
        }
    }

    /**
     * Holds the fields for network.create; its constructor is private, so callers get one from
     * getNewRecord, fill it with setters and pass it to create.
     */
    public static class NewNetworkRecord extends XenEntityRecord {
        protected String nameLabel;
        protected String nameDescription;
        protected Map otherConfig;
        protected String defaultGateway;
        protected String defaultNetmask;
        
        private NewNetworkRecord() {
        }

        public void setNameDescription(String nameDescription) {
            this.nameDescription = nameDescription;
        }

        public void setNameLabel(String nameLabel) {
            this.nameLabel = nameLabel;
        }

        public void setOtherConfig(Map otherConfig) {
            this.otherConfig = otherConfig;
        }
        
        public void setDefaultGateway(String defaultGateway) {
            this.defaultGateway = defaultGateway;
        }
        
        public void setDefaultNetmask(String defaultNetmask) {
            this.defaultNetmask = defaultNetmask;
        }

        /**
         * Only non-null fields are put in the map, so unset fields are left out of the request
         * rather than sent as null; setting only the name label to "net0" gives a map with the
         * single key name_label, and setting nothing gives an empty map.
         */
        private Map toMap() {
            Map map = new HashMap();
            if (nameLabel != null) {
                map.put("name_label", nameLabel);
            }
            if (nameDescription != null) {
                map.put("name_description", nameDescription);
            }
            if (otherConfig != null) {
                map.put("other_config", otherConfig);
            }
            if (defaultGateway != null) {
                map.put("default_gateway", defaultGateway);
            }if (defaultNetmask != null) {
                map.put("default_netmask", defaultNetmask);
            }
            return map;
        }
    }

    /**
     * Gets all the fields of this type for a network
     * @return A NetworkRecord containing all the fields of this
     *  network
     */
    public NetworkRecord getRecord()
            throws XenApiServiceException {
        String method_name = "network.get_record";
        Object result = getFieldValue(method_name);
        // The result is cast to Map before the constructor's null check, so a null result still
        // gives an empty record, but a non-map result throws ClassCastException.
        NetworkRecord record = new NetworkRecord((Map) result);
        return record;
    } //End of getRecord


    /**
     * Static Func: Gets a Network object based on a UUID.
     * @param conn the XenClientConnection to use
     * @param uuid the UUID of the record to retrieve.
     * @return the Network object created.
     */
    public static Network getByUUID(XenClientConnection conn, String uuid)
            throws XenApiServiceException {
        String method_name = "network.get_by_uuid";

        //execute the api
        try {

            // The session id must come first and the UUID second, in the order the remote method
            // takes its arguments.
            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = uuid;

            // toRef turns the raw result into a Ref; a null Ref means no network was returned, and
            // null is passed back instead of a wrapper.
            Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

            if (ref == null) {
                return null;
            }
            return new Network(ref, conn);

        }
        catch (XenApiServiceException xase) {
            // If the handler returns without throwing, control falls through to the final return
            // null.
            FaultHandler.handleGenericException(xase);
        }
        return null;
    } //End of getByUUID

    
    public static Network[] getAll(XenClientConnection conn)
            throws XenApiServiceException {
        String method_name = "network.get_all";

        //execute the api
        try {

            Object[] methodParams = new Object[1];
            methodParams[0] = conn.getSession().getSessionId();
            
            Object obj = conn.execute(method_name, methodParams);
            
            // The references arrive as plain strings and are each wrapped with Ref.createNew in
            // the loop below.
            String[] refs = XenApiUtils.toArrayOfString(obj);
            
            if(refs == null){
            	return null;
            }
            
            // The array has one wrapper per returned reference, so zero networks give an empty
            // array; null is returned only when toArrayOfString gives null.
            Network[] rtn = new Network[refs.length];
            
            for(int i=0;i<refs.length;i++){
            	rtn[i] = new Network(Ref.createNew(refs[i]),conn);
            }
            return rtn;
            
        }catch(XenApiServiceException xase){
        	FaultHandler.handleGenericException(xase);
        }
        
        return null;
    }
    
    /**
     * Returns an array, so each network sharing the label gets its own wrapper, and an empty array
     * results when the list returned is empty.
     */
    public static Network[] getByNameLabel(XenClientConnection conn, String nameLabel) throws XenApiServiceException {
        String method_name = "network.get_by_name_label";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = nameLabel;
            Object obj = conn.execute(method_name, methodParams);
            
            String[] refs = XenApiUtils.toArrayOfString(obj);
            
            if(refs == null){
            	return null;
            }
            
            Network[] rtn = new Network[refs.length];
            
            for(int i=0;i<refs.length;i++){
            	rtn[i] = new Network(Ref.createNew(refs[i]),conn);
            }
            return rtn;
            
        }catch(XenApiServiceException xase){
        	FaultHandler.handleGenericException(xase);
        }
        
        return null;
    }

    public static NewNetworkRecord getNewRecord() {
        return new NewNetworkRecord();
    }

    /**
     * record must not be null, since toMap is called on it before the request is sent; the result
     * is read as the new network's reference string.
     */
    public static Network create(XenClientConnection conn, NewNetworkRecord record) throws XenApiServiceException {
        String method_name = "network.create";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = record.toMap();
            Object obj = conn.execute(method_name, methodParams);
            
            // A result that is not a String makes this cast throw ClassCastException, which the
            // catch below does not handle.
            return new Network(Ref.createNew((String)obj),conn);
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }

        return null;
    }
    
    /**
     * Errors go to handlePIFIsPhysical rather than the generic handler, which is why
     * PIFIsPhysicalException is declared; nothing is returned, so if the handler returns, the
     * method simply ends.
     */
    public void destroy() throws XenApiServiceException, PIFIsPhysicalException {
    	String method_name = "network.destroy";
        //execute the api
        try {

            Object[] methodParams = new Object[2];
            // Instance calls send this entity's session id and its reference as a string, in place
            // of the connection-level session id used by the static methods.
            methodParams[0] = getSessionId();
            methodParams[1] = getRef().toString();
            getConnection().execute(method_name, methodParams);
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handlePIFIsPhysical(xase);
        }
    }
    
    //( Common Method For Getting Strings )
    public String getUUID()
            throws XenApiServiceException {
        String method_name = "network.get_uuid";
        // Fetches this one field through its own method name rather than through getRecord; a
        // non-String result throws ClassCastException.
        Object obj = getFieldValue(method_name);
        String retval = (String) obj;
        return retval;
    } //End of getUUID


    //( Common Method For Getting Strings )
    public String getNameDescription()
            throws XenApiServiceException {
        String method_name = "network.get_name_description";
        Object obj = getFieldValue(method_name);
        String retval = (String) obj;
        return retval;
    } //End of getNameDescription


    //( Common Method For Getting Strings )
    public String getNameLabel()
            throws XenApiServiceException {
        String method_name = "network.get_name_label";
        Object obj = getFieldValue(method_name);
        String retval = (String) obj;
        return retval;
    } //End of getNameLabel


    //( Common Method For Getting Maps )
    public Map getOtherConfig()
            throws XenApiServiceException {
        String method_name = "network.get_other_config";
        Object obj = getFieldValue(method_name);
        Map retval = (Map) obj;
        return retval;
    } //End of getOtherConfig


    //( Common Method For Setting Strings )
    public void setNameLabel(String nameLabel)
            throws XenApiServiceException {
        String method_name = "network.set_name_label";
        setFieldValue(method_name, nameLabel);
    } //End of setNameLabel


    //( Common Method for Setting Strings )
    public void setNameDescription(String nameDescription)
            throws XenApiServiceException {
        String method_name = "network.set_name_description";
        setFieldValue(method_name, nameDescription);
    } //End of setNameDescription


    //( Common Method for Setting Maps )
    public void setOtherConfig(Map config)
            throws XenApiServiceException {
        String method_name = "network.set_other_config";
        // Sends the whole map in one call; to change a single key, use addToOtherConfig or
        // removeFromOtherConfig.
        setFieldValue(method_name, config);
    } //End of setOtherConfig


    //( Common Method for adding to Maps )
    public void addToOtherConfig(String key, String value)
            throws XenApiServiceException {
        String method_name = "network.add_to_other_config";
        // Sends one key and value through the inherited setMapParams helper instead of sending the
        // whole map.
        setMapParams(method_name, key, value);
    } //End of addToOtherConfig


    //( Common Method for Removing from Maps )
    public void removeFromOtherConfig(String key)
            throws XenApiServiceException {
        String method_name = "network.remove_from_other_config";
        removeMapParams(method_name, key);
    } //End of removeFromOtherConfig    
    
    public VIF[] getVIFs()
    	throws XenApiServiceException{
    	String method_name = "network.get_VIFs";
    	
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object obj = getConnection().execute(method_name,methodParams);
        	
        	// toArrayOfRefs already gives Ref objects, so each one is passed straight to the VIF
        	// constructor, unlike getAll, which builds refs from strings.
        	Ref[] arr = XenApiUtils.toArrayOfRefs(obj);
        	
        	if(arr == null){
        		return null;
        	}
        	
        	VIF[] vifs = new VIF[arr.length];
        	
        	for(int i=0;i<arr.length;i++){
        		// Each VIF shares this network's connection, so it uses the same session for its
        		// own calls.
        		vifs[i] = new VIF(arr[i],getConnection());  
        	}
        	
        	return vifs;
        	
    	}catch(XenApiServiceException xase){
        	FaultHandler.handleGenericException(xase);
        }
        	
        return null;
    }
    
    public PIF[] getPIFs()
    	throws XenApiServiceException{
    	String method_name = "network.get_PIFs";
    	try{
    		Object[] methodParams = new Object[2];
        	methodParams[0] = getSessionId();
        	methodParams[1] = getRef().toString();
        	
        	Object obj = getConnection().execute(method_name,methodParams);
        	
        	Ref[] arr = XenApiUtils.toArrayOfRefs(obj);
        	
        	if(arr == null){
        		return null;
        	}
        	
        	PIF[] pifs = new PIF[arr.length];
        	
        	for(int i=0;i<arr.length;i++){
        		// Built the same way as getVIFs; an empty result gives an empty array, not null.
        		pifs[i] = new PIF(arr[i],getConnection());  
        	}
        	
        	return pifs;
        	
    	}catch(XenApiServiceException xase){
        	FaultHandler.handleGenericException(xase);
        }
        	
        return null;
    }
} //End of Network
