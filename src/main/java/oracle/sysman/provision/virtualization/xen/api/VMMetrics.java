package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * Definition for the VM_metrics XMLRPC record.
 * 
 */
public class VMMetrics extends XenEntity {

	/**
	 * Instances are made only by getAll and getByUuid, which wrap a reference string from the
	 * server in a Ref.
	 */
	protected VMMetrics(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * A snapshot of one get_record response, read once in the constructor. Later changes on the
	 * server are not reflected.
	 */
	public static class VMMetricsRecord extends XenEntityRecord {
		private String						uuid;
		private Long						memoryActual;
		private Long						vCPUsNumber;
		private Map							vCPUsUtilisation;
		private Map							vCPUsCPU;
		private Map							vCPUsParams;
		private Map							vCPUsFlags;
		private String[]					state;
		private Date						startTime;
		private Date						lastUpdated;

		@SuppressWarnings("unchecked")
		private VMMetricsRecord(Map response) {
			uuid = (String) response.get("uuid");
			// These counts arrive as strings and are converted by XenApiUtils.toLong, so the
			// String cast is required. For example, "1073741824" becomes 1073741824L.
			memoryActual = XenApiUtils.toLong((String) response.get("memory_actual"));
			vCPUsNumber = XenApiUtils.toLong((String) response.get("VCPUs_number"));
			vCPUsUtilisation = (Map) response.get("VCPUs_utilisation");
			vCPUsCPU = (Map) response.get("VCPUs_CPU");
			vCPUsParams = (Map) response.get("VCPUs_params");
			vCPUsFlags = (Map) response.get("VCPUs_flags");
			// Unlike getState on the outer class, this conversion is not guarded by an instanceof
			// check.
			state = XenApiUtils.toArrayOfString(response.get("state"));
			startTime = (Date) response.get("start_time");
			lastUpdated = (Date) response.get("last_updated");
		}

		/**
		 * @return the VM metrics instance's uuid
		 */
		public String getUuid() {
			return uuid;
		}

		/**
		 * @return the actual memory thats being used by VM.
		 */
		public Long getMemoryActual() {
			return memoryActual;
		}

		/**
		 * @return the number of vCPUs the VM is currently, or recently was running on.
		 */
		public Long getVCPUsNumber() {
			return vCPUsNumber;
		}

		/**
		 * @return the map of VCPU number to current VCPU utilisation.
		 */
		public Map getVCPUsUtilisation() {
			return vCPUsUtilisation;
		}

		/**
		 * @return the map of VCPU number to physical CPU id.
		 */
		public Map getVCPUsCPU() {
			return vCPUsCPU;
		}

		/**
		 * @return the map of VCPU number to run-time parameters.
		 */
		public Map getVCPUsParams() {
			return vCPUsParams;
		}

		/**
		 * @return the map of VCPU number to flags (Bool) e.g. blocked, online , running.
		 */
		public Map getVCPUsFlags() {
			return vCPUsFlags;
		}

		/**
		 * @return list of indicators of executing domain state e.g. blocked, running.
		 */
		public String[] getState() {
			return state;
		}

		/**
		 * @return the time at which the VM was started.
		 */
		public Date getStartTime() {
			return startTime;
		}

		/**
		 * @return the time at which this information was last updated.
		 */
		public Date getLastUpdated() {
			return lastUpdated;
		}

	}

	/**
	 * Get all the VM metrics in the server.
	 * 
	 * @param conn
	 * @return array of VM metrics
	 * @throws XenApiServiceException
	 */
	public static VMMetrics[] getAll(XenClientConnection conn) throws XenApiServiceException {
		String methodName = "VM_metrics.get_all";
		// Stays null when the server returns no array, or when FaultHandler returns normally after
		// a failure. This is not the same as an empty array.
		VMMetrics[] allVMMetrics = null;
		try {
			// Prepare the parameters to be passed to the method
			Object[] methodParams = new Object[] { conn.getSession().getSessionId() };

			// Make a call to 'methodName' with 'methodParams' and get the result
			Object[] allVMRef = (Object[]) conn.execute(methodName, methodParams);

			// Creating a list of VM metrics entities from the references obtained from the above call
			if (allVMRef != null) {
				int noOfVMs = allVMRef.length;
				allVMMetrics = new VMMetrics[noOfVMs];
				for (int i = 0; i < noOfVMs; i++) {
					// Each element is cast to a reference string. Entities keep the server's
					// order.
					allVMMetrics[i] = new VMMetrics(Ref.createNew((String) allVMRef[i]), conn);
				}
			}
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return allVMMetrics;
	}

	/**
	 * Fetches the VM metrics with given 'uuid'.
	 * 
	 * @param conn XenClientConnection
	 * @param uuid unique id of the VM metrics
	 * @return an instance of VMMetrics
	 * @throws XenApiServiceException
	 */
	public static VMMetrics getByUuid(XenClientConnection conn, String uuid) throws XenApiServiceException {
		// If FaultHandler returns normally after a failed lookup, ref is null when it reaches
		// Ref.createNew.
		String ref = (String) getObjectRefByKey(conn, "VM_metrics.get_by_uuid", uuid);
		return new VMMetrics(Ref.createNew(ref), conn);
	}

	/**
	 * Fetches VM_metric record
	 * 
	 * @return VMMetricsRecord
	 * @throws XenApiServiceException
	 */
	public VMMetricsRecord getRecord() throws XenApiServiceException {
		return new VMMetricsRecord((Map) getFieldValue("VM_metrics.get_record"));
	}

	/**
	 * Gets the uuid of this object.
	 * 
	 * @return uuid
	 * @throws XenApiServiceException
	 */
	public String getUuid() throws XenApiServiceException {
		return (String) getFieldValue("VM_metrics.get_uuid");
	}

	/**
	 * Gets the memory_actual of this object.
	 * 
	 * @return memory_actual
	 * @throws XenApiServiceException
	 */
	public Long getMemoryActual() throws XenApiServiceException {
		// Uses the same string-to-Long conversion as the record constructor, because the server
		// sends the value as a string.
		return XenApiUtils.toLong((String) getFieldValue("VM_metrics.get_memory_actual"));
	}

	/**
	 * Gets the VCPUs_number of this object.
	 * 
	 * @return VCPUs_number
	 * @throws XenApiServiceException
	 */
	public Long getVCPUsNumber() throws XenApiServiceException {
		return XenApiUtils.toLong((String) getFieldValue("VM_metrics.get_VCPUs_number"));
	}

	/**
	 * Gets the VCPUs_utilisation of this object.
	 * 
	 * @return VCPUs_utilisation
	 * @throws XenApiServiceException
	 */
	public Map getVCPUsUtilisation() throws XenApiServiceException {
		return (Map) getFieldValue("VM_metrics.get_VCPUs_utilisation");
	}

	/**
	 * Gets the VCPUs_CPU of this object.
	 * 
	 * @return VCPUs_CPU
	 * @throws XenApiServiceException
	 */
	public Map getVCPUsCPU() throws XenApiServiceException {
		return (Map) getFieldValue("VM_metrics.get_VCPUs_CPU");
	}

	/**
	 * Gets the VCPUs_params of this object.
	 * 
	 * @return VCPUs_params
	 * @throws XenApiServiceException
	 */
	public Map getVCPUsParams() throws XenApiServiceException {
		return (Map) getFieldValue("VM_metrics.get_VCPUs_params");
	}

	/**
	 * Gets the VCPUs_flags of this object.
	 * 
	 * @return VCPUs_flags
	 * @throws XenApiServiceException
	 */
	public Map getVCPUsFlags() throws XenApiServiceException {
		return (Map) getFieldValue("VM_metrics.get_VCPUs_flags");
	}

	/**
	 * Gets the state of this object.
	 * 
	 * @return state, or null if the result is not an array
	 * @throws XenApiServiceException
	 */
	public String[] getState() throws XenApiServiceException {
		Object rtn = getFieldValue("VM_metrics.get_state");
		// Only arrays reach toArrayOfString. Any other value returns null, including the null left
		// by a failed call that FaultHandler let return.
		if (rtn instanceof Object[]) {
			return XenApiUtils.toArrayOfString(rtn);
		}
		return null;
	}

	/**
	 * Gets the start_time of this object.
	 * 
	 * @return start_time
	 * @throws XenApiServiceException
	 */
	public Date getStartTime() throws XenApiServiceException {
		return (Date) getFieldValue("VM_metrics.get_start_time");
	}

	/**
	 * Gets the last_updated of this object.
	 * 
	 * @return last_updated
	 * @throws XenApiServiceException
	 */
	public Date getLastUpdated() throws XenApiServiceException {
		return (Date) getFieldValue("VM_metrics.get_last_updated");
	}

}
