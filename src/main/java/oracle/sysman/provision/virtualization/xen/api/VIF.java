package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * This class provides methods to access the XenAPI family of VIF functions.
 */
public class VIF extends XenEntity {
	/**
	 * Constructor
	 * 
	 * @param ref
	 */
	protected VIF(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * This class encapsulates all the properties for VIF.
	 */
	public static class VIFRecord extends XenEntityRecord {
		/**
		 * Filled once from a get_record response and has no setters, so values reflect the moment
		 * of the fetch.
		 */
		private String uuid;
		private String device;
		private String MAC;
		private Long MTU;
		private Boolean currentlyAttached;
		private Long statusCode;
		private String statusDetail;
		private Map runtimeProperties;
		private String qosAlgorithmType;
		private Map qosAlgorithmParams;
		private String[] qosSupportedAlgorithms;

		/**
		 * Constructor
		 * 
		 * @param response
		 *            The map that contains values for all the fields associated
		 *            with the VIF.
		 */
		private VIFRecord(Map response) {
			uuid = (String) response.get("uuid");
			device = (String) response.get("device");
			MAC = (String) response.get("MAC");
			// MTU and status_code arrive as strings and are converted with XenApiUtils.toLong.
			MTU = XenApiUtils.toLong((String) response.get("MTU"));
			currentlyAttached = (Boolean) response.get("currently_attached");
			statusCode = XenApiUtils.toLong((String) response.get("status_code"));
			statusDetail = (String) response.get("status_detail");
			runtimeProperties = (Map) response.get("runtime_properties");
			qosAlgorithmType = (String) response.get("qos_algorithm_type");
			qosAlgorithmParams = (Map) response.get("qos_algorithm_params");
			// Converted with XenApiUtils.toArrayOfString rather than cast, because the response
			// value is a generic object.
			qosSupportedAlgorithms = XenApiUtils
					.toArrayOfString(response.get("qos_supported_algorithms"));
		}

		public String getUuid() {
			return uuid;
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

		public Boolean getCurrentlyAttached() {
			return currentlyAttached;
		}

		public Long getStatusCode() {
			return statusCode;
		}

		public String getStatusDetail() {
			return statusDetail;
		}

		public Map getRuntimeProperties() {
			return runtimeProperties;
		}

		public String getQosAlgorithmType() {
			return qosAlgorithmType;
		}

		public Map getQosAlgorithmParams() {
			return qosAlgorithmParams;
		}

		public String[] getQosSupportedAlgorithms() {
			return qosSupportedAlgorithms;
		}
	}

	/**
	 * This class holds a new VIFRecord information. This attributes within this
	 * class have no default, all values will be specified by the client.
	 */
	public static class VIFNewRecord extends XenEntityRecord {
		private Ref networkRef;
		private Ref vmRef;
		private String device;
		private String MAC;
		private Long MTU;
		private String qosAlgorithmType;
		private Map qosAlgorithmParams;

		/**
		 * A null network or VM leaves the matching reference unset, so toMap omits the "network"
		 * or "VM" key.
		 */
		private VIFNewRecord(Network network, VM vm) {
			if (network != null) {
				this.networkRef = network.getRef();
			}
			if (vm != null) {
				this.vmRef = vm.getRef();
			}
		}

		public void setDevice(String value) {
			this.device = value;
		}

		public void setMAC(String value) {
			this.MAC = value;
		}

		public void setMTU(Long value) {
			this.MTU = value;
		}

		public void setQosAlgorithmType(String value) {
			this.qosAlgorithmType = value;
		}

		public void setQosAlgorithmParams(Map value) {
			this.qosAlgorithmParams = value;
		}

		/**
		 * Private, but create in the enclosing class can still call it. Only non-null fields are
		 * added, and references go in their string form.
		 */
		private Map toMap() {
			Map newRecordMap = new HashMap();

			if (device != null) {
				newRecordMap.put("device", device);
			}
			if (networkRef != null) {
				newRecordMap.put("network", networkRef.toString());
			}
			if (vmRef != null) {
				newRecordMap.put("VM", vmRef.toString());
			}
			if (MAC != null) {
				newRecordMap.put("MAC", MAC);
			}
			if (MTU != null) {
				// Sent as a string like other 64-bit XenAPI values, e.g. an MTU of 1500 becomes
				// "1500".
				newRecordMap.put("MTU", MTU.toString());
			}
			if (qosAlgorithmType != null) {
				newRecordMap.put("qos_algorithm_type", qosAlgorithmType);
			}
			if (qosAlgorithmParams != null) {
				newRecordMap.put("qos_algorithm_params", qosAlgorithmParams);
			}

			return newRecordMap;
		}
	}

	/**
	 * Creates and return a new VIF with the given record information.
	 * 
	 * @param conn
	 *            The connection object.
	 * @param newRecord
	 *            The new record information for VIF.
	 * @return The newly created VIF instance.
	 * @throws XenApiServiceException
	 */
	public static VIF create(XenClientConnection conn, VIFNewRecord newRecord)
			throws XenApiServiceException {
		VIF newVIF = null;
		String methodName = "VIF.create";
		Map newRecMap = null;
		// A null newRecord sends a null map as the record argument.
		if (newRecord != null) {
			newRecMap = newRecord.toMap();
		}
		try {
			Object[] methodParams = {conn.getSession().getSessionId(),
					newRecMap};
			String ref = (String) conn.execute(methodName, methodParams);
			newVIF = new VIF(Ref.createNew(ref), conn);
		} catch (XenApiServiceException xase) {
			// If the handler returns instead of throwing, newVIF stays null and null is returned.
			FaultHandler.handleGenericException(xase);
		}
		return newVIF;
	}

	/**
	 * Shared by plug, unplug and destroy. Each of these XenAPI calls takes only the session id and
	 * this VIF's reference, and its result is ignored.
	 */
	private void genAdminOperation(String methodName)
			throws XenApiServiceException {
		try {
			Object[] methodParams = {getSessionId(), getRef().toString()};
			getConnection().execute(methodName, methodParams);
		} catch (XenApiServiceException xase) {
			// If the handler returns without throwing, the caller sees no failure from the
			// operation.
			FaultHandler.handleGenericException(xase);
		}
	}

	/**
	 * Hotplug the specified VIF, dynamically attaching it to the running VM.
	 * 
	 * @throws XenApiServiceException
	 */
	public void plug() throws XenApiServiceException {
		genAdminOperation("VIF.plug");
	}

	/**
	 * Hot-unplug the specified VIF, dynamically unattaching it from the running
	 * VM.
	 * 
	 * @throws XenApiServiceException
	 */
	public void unplug() throws XenApiServiceException {
		genAdminOperation("VIF.unplug");
	}

	/**
	 * Destroy the specified VIF.
	 * 
	 * @throws XenApiServiceException
	 */
	public void destroy() throws XenApiServiceException {
		genAdminOperation("VIF.destroy");

	}

	/**
	 * Return a VIFNewRecord information object.
	 * 
	 * @param network
	 *            The information of the Network instace to be used to construct
	 *            the VIFNewRecord object.
	 * @param vm
	 *            The VM the new VIF belongs to.
	 * 
	 * @return An instance of VIFNewRecord object.
	 */
	public static VIFNewRecord getNewRecord(Network network, VM vm) {
		return new VIFNewRecord(network, vm);
	}

	/**
	 * Return an array of VIF belonging to this connection object.
	 * 
	 * @param conn
	 *            Session
	 * @return VIF[]
	 * @throws XenApiServiceException
	 */
	public static VIF[] getAll(XenClientConnection conn)
			throws XenApiServiceException {
		String methodName = "VIF.get_all";
		VIF[] allVIF = null;
		try {
			Object[] methodParams = {conn.getSession().getSessionId()};
			Object[] allVIFRef = (Object[]) conn
					.execute(methodName, methodParams);
			// A null response yields null rather than an empty array.
			if (allVIFRef != null) {
				int noOfVIFs = allVIFRef.length;
				allVIF = new VIF[noOfVIFs];
				for (int i = 0; i < noOfVIFs; i++) {
					allVIF[i] = new VIF(Ref.createNew((String) allVIFRef[i]),
							conn);
				}
			}
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return allVIF;
	}

	/**
	 * Return the VIF with the given uuid.
	 * 
	 * @param conn
	 *            the session
	 * @param uuid
	 *            the uuid to query
	 * @return the given VIF
	 * @throws XenApiServiceException
	 */
	public static VIF getByUuid(XenClientConnection conn, String uuid)
			throws XenApiServiceException {
		// There is no catch here, so lookup faults propagate unchanged.
		String ref = (String) getObjectRefByKey(conn, "VIF.get_by_uuid", uuid);
		return new VIF(Ref.createNew(ref), conn);
	}

	/*
	 * Accessor Methods ------------------------------------------------------
	 */

	/**
	 * Returns a record holding all the VIF values
	 * 
	 */
	public VIFRecord getRecord() throws XenApiServiceException {
		return new VIFRecord((Map) getFieldValue("VIF.get_record"));
	}

	/**
	 * Get the uuid field of the given VIF.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getUuid() throws XenApiServiceException {
		return (String) getFieldValue("VIF.get_uuid");
	}

	/**
	 * Get the device field of the given VIF.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getDevice() throws XenApiServiceException {
		return (String) getFieldValue("VIF.get_device");
	}

	/**
	 * Get the network field of the given VIF.
	 * 
	 * @return Network object from the given field.
	 * @throws XenApiServiceException
	 */
	public Network getNetwork() throws XenApiServiceException {
		// Wraps the returned reference in a Network without checking it for null; getVM below does
		// the same.
		String ref = (String) getFieldValue("VIF.get_network");
		return new Network(Ref.createNew(ref), getConnection());
	}

	/**
	 * Get the VM field of the given VIF.
	 * 
	 * @return VM object from the given field.
	 * @throws XenApiServiceException
	 */
	public VM getVM() throws XenApiServiceException {
		String ref = (String) getFieldValue("VIF.get_VM");
		return new VM(Ref.createNew(ref), getConnection());
	}

	/**
	 * Get the MAC field of the given VIF.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getMAC() throws XenApiServiceException {
		return (String) getFieldValue("VIF.get_MAC");
	}

	/**
	 * Get the MTU field of the given VIF.
	 * 
	 * @return Long value of the given field.
	 * @throws XenApiServiceException
	 */
	public Long getMTU() throws XenApiServiceException {
		return XenApiUtils.toLong((String) getFieldValue("VIF.get_MTU"));
	}

	/**
	 * Get the currentlyAttached field of the given VIF.
	 * 
	 * @return Boolean value of the given field.
	 * @throws XenApiServiceException
	 */
	public Boolean getCurrentlyAttached() throws XenApiServiceException {
		return (Boolean) getFieldValue("VIF.get_currently_attached");
	}

	/**
	 * Get the status_code field of the given VIF.
	 * 
	 * @return Long value of the given field.
	 * @throws XenApiServiceException
	 */
	public Long getStatusCode() throws XenApiServiceException {
		return XenApiUtils.toLong((String) getFieldValue("VIF.get_status_code"));
	}

	/**
	 * Get the status_detail field of the given VIF.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getStatusDetail() throws XenApiServiceException {
		return (String) getFieldValue("VIF.get_status_detail");
	}

	/**
	 * Get the runtime_properties field of the given VIF.
	 * 
	 * @return Map value of the given field.
	 * @throws XenApiServiceException
	 */
	public Map getRuntimeProperties() throws XenApiServiceException {
		return (Map) getFieldValue("VIF.get_runtime_properties");
	}

	/**
	 * Get the qosAlgorithmType field of the given VIF.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getQosAlgorithmType() throws XenApiServiceException {
		return (String) getFieldValue("VIF.get_qos_algorithm_type");
	}

	/**
	 * Get the qosAlgorithmParams field of the given VIF.
	 * 
	 * @return Map value of the given field.
	 * @throws XenApiServiceException
	 */
	public Map getQosAlgorithmParams() throws XenApiServiceException {
		return (Map) getFieldValue("VIF.get_qos_algorithm_params");
	}

	/**
	 * Get the qosSupportedAlgorithms field of the given VIF.
	 * 
	 * @return Array of String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String[] getQosSupportedAlgorithms() throws XenApiServiceException {
		// Converted with XenApiUtils.toArrayOfString rather than a direct cast to String[].
		return XenApiUtils.toArrayOfString(getFieldValue("VIF.get_qos_supported_algorithms"));
	}

	/**
	 * Get metrics field of the given VIF.
	 * 
	 * @return Metrics object from the given field.
	 * @throws XenApiServiceException
	 */
	public VIFMetrics getMetrics() throws XenApiServiceException {
		// Only wraps the returned reference. The metric values are fetched when read from the
		// VIFMetrics object.
		String ref = (String) getFieldValue("VIF.get_metrics");
		return new VIFMetrics(Ref.createNew(ref), getConnection());
	}

	/*
	 * Mutator Methods
	 * ------------------------------------------------------------------
	 */

	/**
	 * Set the device field for the given VIF.
	 * 
	 * @param value
	 * @throws XenApiServiceException
	 */
	public void setDevice(String value) throws XenApiServiceException {
		setFieldValue("VIF.set_device", value);
	}

	/**
	 * Set the MAC field for the given VIF.
	 * 
	 * @param value
	 * @throws XenApiServiceException
	 */
	public void setMAC(String value) throws XenApiServiceException {
		setFieldValue("VIF.set_MAC", value);
	}

	/**
	 * Set the MTU field for the given VIF.
	 * 
	 * @param value
	 * @throws XenApiServiceException
	 */
	public void setMTU(Long value) throws XenApiServiceException {
		// A null value throws NullPointerException before any call is made. The MTU is sent as a
		// string.
		setFieldValue("VIF.set_MTU", value.toString());
	}

	/**
	 * Set the qosAlgorithmType field for the given VIF.
	 * 
	 * @param value
	 * @throws XenApiServiceException
	 */
	public void setQosAlgorithmType(String value) throws XenApiServiceException {
		setFieldValue("VIF.set_qos_algorithm_type", value);
	}

	/**
	 * Set the qosAlgorithmParams field for the given VIF.
	 * 
	 * @param value
	 * @throws XenApiServiceException
	 */
	public void setQosAlgorithmParams(Map value) throws XenApiServiceException {
		setFieldValue("VIF.set_qos_algorithm_params", value);
	}

	/**
	 * Add the given key-value pair to the qosAlgorithmParams field of the given
	 * VIF.
	 * 
	 * @param key
	 *            Map key
	 * @param value
	 *            Map value
	 * @throws XenApiServiceException
	 */
	public void addToQosAlgorithmParams(String key, String value)
			throws XenApiServiceException {
		// Adds one key through setMapParams. Removal below passes just the key through
		// setFieldValue.
		setMapParams("VIF.add_to_qos_algorithm_params", key, value);
	}

	/**
	 * Remove the given key from the qosAlgorithmParams field of the given VIF.
	 * 
	 * @param key
	 *            Map key
	 * @throws XenApiServiceException
	 */
	public void removeFromQosAlgorithmParams(String key)
			throws XenApiServiceException {
		setFieldValue("VIF.remove_from_qos_algorithm_params", key);
	}

}
