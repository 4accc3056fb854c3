/*
 * Serializable value object for a notification device: GUID, name, type, description and an
 * optional string-to-string parameter map. The map stays null until addParams or setParams fills
 * it. While it is null, the parameter accessors return null rather than empty results. Identity
 * rests on the GUID alone, and clone makes a deep copy through a serialization round trip.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdvanceNotificationDeviceVO implements Serializable {

	private String deviceGUID;
	private String deviceName;
	private String deviceType;
	private String description;
	/**
	 * Null until the first addParams or setParams; setParams stores the given map reference as is.
	 */
	private Map<String, String>params;
	
	private static final long serialVersionUID = 24361834L;

	public AdvanceNotificationDeviceVO()
	{
	}

	public AdvanceNotificationDeviceVO(String guid, String deviceName, String description,
			String deviceType) {
		this.deviceGUID = guid;
		this.deviceName = deviceName;
		this.description = description;
		this.deviceType=deviceType;
	}
			

	public void setDeviceName(String methodName) {
		this.deviceName = methodName;
	}
	public String getDeviceName() {
		return deviceName;
	}

	public  void setDeviceType(String methodType) {
		this.deviceType = methodType;
	}
	public  String getDeviceType() {
		return deviceType;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	public void setDeviceGUID(String methodGUID) {
		this.deviceGUID = methodGUID;
	}

	public String getDeviceGUID() {
		return deviceGUID;
	}
	
	/**
	 * @return the params
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	
	public void addParams(String key,String value)
	{
		if(this.params == null)
		{
			this.params  = new HashMap<String, String>();
		}
		this.params.put(key, value);
	}
	
	public String getParamValue(String key)
	{
		if(this.params != null)
		{
			return this.params.get(key);
		}
		else return null;
	}

	/**
	 * Keys follow the map's iteration order, and getValues walks the same key set. While the map
	 * is unchanged, keys[i] pairs with values[i].
	 */
	public String[] getKeys()
	{
		if(this.params != null)
		{
			String[] keys = new String[this.params.size()];
			Iterator<String> itr = this.params.keySet().iterator();
			int i = 0;
			while(itr.hasNext())
			{
				keys[i++] = itr.next();
			}
			return keys;
		}
		else
			return null;
	}

	public String[] getValues()
	{
		if(this.params != null)
		{
			String[] values = new String[this.params.size()];
			Iterator<String> itr = this.params.keySet().iterator();
			int i = 0;
			while(itr.hasNext())
			{
				String key = itr.next();
				values[i++] = this.params.get(key);
			}
			return values;
		}
		else
			return null;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" deviceGUID="+deviceGUID+" ");
		sb.append("deviceName="+deviceName);
		sb.append(" description="+description+" ");
		sb.append(" deviceType="+deviceType+" ");
		if(this.params != null && this.params.size() >0)
		{
			Iterator<String> itr = this.params.keySet().iterator();
			while(itr.hasNext())
			{
				String key = itr.next();
				String value = this.params.get(key);
				sb.append(" Params: "+key+"="+value);
			}
		}
		
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// The hash is the GUID parsed as a decimal int, so GUID 42 hashes to 42; a null GUID gives
		// 0.
		if(deviceGUID != null)
			return Integer.parseInt(deviceGUID);
		else
			return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		// Two devices are equal only when both GUIDs are non-null and equal; name, type,
		// description and params are ignored.
		if(obj instanceof AdvanceNotificationDeviceVO && deviceGUID !=null && ((AdvanceNotificationDeviceVO)obj).getDeviceGUID() != null)
			return deviceGUID.equals(((AdvanceNotificationDeviceVO)obj).getDeviceGUID());
		
		return false;
	}
	
	@Override
	public Object clone(){
		try
		{ 
			// Writing and re-reading the object copies the params map along with the fields. Any
			// serialization error becomes a RuntimeException that names the class.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(out);
			oout.writeObject(this);
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(out.toByteArray()));
			return in.readObject();
		}
		catch(Exception e)
		{
			throw new RuntimeException(
					"Cannot clone class " + "["+getClass().getName() +  "] via serialization: " + e.toString());
		}	        
	}

}
