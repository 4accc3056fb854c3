package oracle.sysman.provision.virtualization.xen.api;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;

/**
 * Root class for all the entities of Xen.
 * 
 */
public abstract class XenEntity {

	/**
	 * Supplies the session id and transport for every call this entity makes.
	 */
	private XenClientConnection	connection;

	private Ref					ref;

	protected XenEntity(Ref ref, XenClientConnection connection) {
		this.ref = ref;
		this.connection = connection;
	}

	public XenClientConnection getConnection() {
		return this.connection;
	}

	protected String objToString(Object obj) {
		return null;
	}

	protected Ref getRef() {
		return this.ref;
	}

	protected void setRef(Ref ref) {
		this.ref = ref;
	}

	protected String getSessionId() {
		// Throws NullPointerException when the connection has no session, that is, before connect
		// or after disconnect.
		return connection.getSession().getSessionId();
	}

	/**
	 * Generic method for getting a value from the rpc call, for the field name passed.
	 * 
	 * @param methodName method/api to be invoked.
	 * @return object
	 * @throws XenApiServiceException
	 */
	protected Object getFieldValue(String methodName) throws XenApiServiceException {
		Object result = null;
		try {
			// Instance calls send the session id first and the object reference second.
			Object[] methodParams = new Object[] { getSessionId(), getRef().toString() };
			result = getConnection().execute(methodName, methodParams);

		} catch (XenApiServiceException xase) {
			// If FaultHandler returns normally, result stays null, so the typed getters return
			// null because casting null succeeds.
			FaultHandler.handleGenericException(xase);
		}
		return result;
	}

	/**
	 * Generic method for setting a value to the record through rpc call, for the field name passed.
	 * 
	 * @param methodName API to be invoked to set the field
	 * @param value value
	 * @throws XenApiServiceException
	 */
	protected void setFieldValue(String methodName, Object value) throws XenApiServiceException {
		// Parameters are session id, object reference, then value. If FaultHandler returns after a
		// failure, the call ends silently.
		try {
			// Prepare the parameters to be passed to the method
			Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), value };
			// Make a call to 'methodName' with 'methodParams'
			getConnection().execute(methodName, methodParams);
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
	}

	/**
	 * Sets key value pair of the entity
	 * 
	 * @param methodName API to be invoked to set the key value
	 * @param key key
	 * @param value value
	 * @throws XenApiServiceException
	 */
	protected void setMapParams(String methodName, Object key, Object value) throws XenApiServiceException {
		// Parameters are session id, object reference, key, then value, in that order.
		try {
			// Prepare the parameters to be passed to the method
			Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), key, value };
			// Make a call to 'methodName' with 'methodParams'
			getConnection().execute(methodName, methodParams);
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
	}

	/**
	 * Removes a particular key from the fields value
	 * 
	 * @param methodName API to be invoked to remove the key
	 * @param key key
	 * @throws XenApiServiceException
	 */
	protected void removeMapParams(String methodName, Object key) throws XenApiServiceException {
		// Parameters are session id, object reference, then the key to remove.
		try {
			// Prepare the parameters to be passed to the method
			Object[] methodParams = new Object[] { getSessionId(), getRef().toString(), key };
			// Make a call to 'methodName' with 'methodParams'
			getConnection().execute(methodName, methodParams);
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
	}

	/**
	 * Generic method for getting an object reference from the rpc call, for the key passed.
	 * 
	 * @param conn XenClientConnection
	 * @param methodName method/api to be invoked.
	 * @param key key to look up
	 * @return object
	 * @throws XenApiServiceException
	 */
	protected static Object getObjectRefByKey(XenClientConnection conn, String methodName, Object key) throws XenApiServiceException {
		Object result = null;
		try {
			// Class-level lookups send no object reference, only the session id and the key.
			Object[] methodParams = new Object[] { conn.getSession().getSessionId(), key };
			result = conn.execute(methodName, methodParams);

		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return result;
	}

	/**
	 * Common base for record snapshots; it declares no members.
	 */
	public static abstract class XenEntityRecord {

	}
}
