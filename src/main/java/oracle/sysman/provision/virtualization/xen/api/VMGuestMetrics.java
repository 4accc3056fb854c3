package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;

/**
 * Definition for the VM_guest_metrics XMLRPC record.
 * 
 */
public class VMGuestMetrics extends XenEntity {

	/**
	 * Instances are made only by getAll and getByUuid, which wrap a reference string from the
	 * server in a Ref.
	 */
	protected VMGuestMetrics(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * A snapshot of one get_record response. Fields are read once in the constructor and never
	 * refreshed, while the getters on the outer class make a server call each time.
	 */
	public static class VMGuestMetricsRecord extends XenEntityRecord {
		private String						uuid;
		private Map							osVersion;
		private Map							pVDriversVersion;
		private Map							memory;
		private Map							disks;
		private Map							networks;
		private Map							other;
		private Date						lastUpdated;

		@SuppressWarnings("unchecked")
		private VMGuestMetricsRecord(Map response) {
			// Keys use the server's field names, and a key missing from the response leaves its
			// field null. A value of another type makes the cast throw ClassCastException.
			uuid = (String) response.get("uuid");
			osVersion = (Map) response.get("os_version");
			pVDriversVersion = (Map) response.get("PV_drivers_version");
			memory = (Map) response.get("memory");
			disks = (Map) response.get("disks");
			networks = (Map) response.get("networks");
			other = (Map) response.get("other");
			// Holds the Date object produced by the XML-RPC client as is; no conversion is done
			// here.
			lastUpdated = (Date) response.get("last_updated");
		}

		/**
		 * uuid of the VM guest metrics record.
		 * 
		 * @return uuid
		 */
		public String getUuid() {
			return uuid;
		}

		/**
		 * the version information for the operating system on the VM.
		 * 
		 * @return os version map
		 */
		public Map getOsVersion() {
			return osVersion;
		}

		/**
		 * the version information of the paravirtualized drivers on the VM.
		 * 
		 * @return PV drivers version map
		 */
		public Map getPVDriversVersion() {
			return pVDriversVersion;
		}

		/**
		 * memory metrics for the VM.
		 * 
		 * @return map for the VM's memory info
		 */
		public Map getMemory() {
			return memory;
		}

		/**
		 * disk metrics for the VM.
		 * 
		 * @return map for the VM's disk info
		 */
		public Map getDisks() {
			return disks;
		}

		/**
		 * network metrics for the VM.
		 * 
		 * @return map for the VM's network info
		 */
		public Map getNetworks() {
			return networks;
		}

		/**
		 * other metrics for the VM.
		 * 
		 * @return map for the VM's other info
		 */
		public Map getOther() {
			return other;
		}

		/**
		 * Time at which this information was last updated.
		 * 
		 * @return last updated time
		 */
		public Date getLastUpdated() {
			return lastUpdated;
		}

	}

	/**
	 * Get all the VM guest metrics in the server.
	 * 
	 * @param conn
	 * @return array of VM guest metrics
	 * @throws XenApiServiceException
	 */
	public static VMGuestMetrics[] getAll(XenClientConnection conn) throws XenApiServiceException {
		String methodName = "VM_guest_metrics.get_all";
		// Stays null when the server returns no array, or when the caught exception goes to
		// FaultHandler and it returns normally. Callers must tell this null apart from an empty
		// array.
		VMGuestMetrics[] allVMGuestMetrics = null;
		try {
			// Prepare the parameters to be passed to the method
			Object[] methodParams = new Object[] { conn.getSession().getSessionId() };

			// Make a call to 'methodName' with 'methodParams' and get the result
			Object[] allVMRef = (Object[]) conn.execute(methodName, methodParams);

			// Creating a list of VM guest metrics entities from the references obtained from the above call
			if (allVMRef != null) {
				int noOfVMs = allVMRef.length;
				allVMGuestMetrics = new VMGuestMetrics[noOfVMs];
				for (int i = 0; i < noOfVMs; i++) {
					// Each element is cast to a reference string. The result has one entity per
					// element, in server order.
					allVMGuestMetrics[i] = new VMGuestMetrics(Ref.createNew((String) allVMRef[i]), conn);
				}
			}
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return allVMGuestMetrics;
	}

	/**
	 * Fetches the VM guest metrics with given 'uuid'.
	 * 
	 * @param conn XenClientConnection
	 * @param uuid unique id of the VM guest metrics
	 * @return an instance of VMGuestMetrics
	 * @throws XenApiServiceException
	 */
	public static VMGuestMetrics getByUuid(XenClientConnection conn, String uuid) throws XenApiServiceException {
		// If the lookup fails and FaultHandler returns normally, ref is null and that null is
		// passed to Ref.createNew.
		String ref = (String) getObjectRefByKey(conn, "VM_guest_metrics.get_by_uuid", uuid);
		return new VMGuestMetrics(Ref.createNew(ref), conn);
	}

	/**
	 * Gets the entire Record.
	 * 
	 * @return VMGuestMetricsRecord
	 * @throws XenApiServiceException
	 */
	public VMGuestMetricsRecord getRecord() throws XenApiServiceException {
		// Fetches every field in one round trip, where the single-field getters below need one
		// call each.
		return new VMGuestMetricsRecord((Map) getFieldValue("VM_guest_metrics.get_record"));
	}

	/**
	 * Gets the uuid of this object.
	 * 
	 * @return uuid as String
	 * @throws XenApiServiceException
	 */
	public String getUuid() throws XenApiServiceException {
		return (String) getFieldValue("VM_guest_metrics.get_uuid");
	}

	/**
	 * Gets the os_version of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getOsVersion() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_os_version");
	}

	/**
	 * Gets the PV_drivers_version of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getPVDriversVersion() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_PV_drivers_version");
	}

	/**
	 * Gets the memory of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getMemory() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_memory");
	}

	/**
	 * Gets the disks of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getDisks() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_disks");
	}

	/**
	 * Gets the networks of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getNetworks() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_networks");
	}

	/**
	 * Gets the other of this object.
	 * 
	 * @return Map
	 * @throws XenApiServiceException
	 */
	public Map getOther() throws XenApiServiceException {
		return (Map) getFieldValue("VM_guest_metrics.get_other");
	}

	/**
	 * Gets the last_updated of this object.
	 * 
	 * @return Date
	 * @throws XenApiServiceException
	 */
	public Date getLastUpdated() throws XenApiServiceException {
		return (Date) getFieldValue("VM_guest_metrics.get_last_updated");
	}

}
