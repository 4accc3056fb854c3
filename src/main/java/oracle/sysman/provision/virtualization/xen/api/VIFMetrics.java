package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;

/**
 * This class provides methods to access the XenAPI family of VIF Metrics.
 */

public class VIFMetrics extends XenEntity {

	/**
	 * Constructor
	 * 
	 * @param ref
	 */
	protected VIFMetrics(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * This class encapsulates all the properties for VIF Metrics.
	 */
	public static class VIFMetricsRecord extends XenEntityRecord {

		/**
		 * Constructor
		 * 
		 * @param response
		 *            The map that contains values for all the fields associated
		 *            with the VIF Metrics.
		 */
		private VIFMetricsRecord(Map response) {
			// These casts expect io_read_kbs and io_write_kbs as Double and last_updated as Date.
			// Any other type throws ClassCastException, and a missing key leaves the field null.
			uuid = (String) response.get("uuid");
			ioReadKbs = (Double) response.get("io_read_kbs");
			ioWriteKbs = (Double) response.get("io_write_kbs");
			lastUpdated = (Date) response.get("last_updated");
		}

		/**
		 * Package-private, so classes in this package can read the fields directly as well as
		 * through the getters.
		 */
		String uuid;
		Double ioReadKbs;
		Double ioWriteKbs;
		Date lastUpdated;

		public String getUuid() {
			return uuid;
		}

		public Double getIoReadKbs() {
			return ioReadKbs;
		}

		public Double getIoWriteKbs() {
			return ioWriteKbs;
		}

		public Date getLastUpdated() {
			return lastUpdated;
		}
	}

	/*
	 * Accessor Methods ---------------------------------------------------
	 */

	/**
	 * Return an array of all VIF Metrics
	 * 
	 * @param conn
	 *            Session
	 * @return VIFMetrics[]
	 * @throws XenApiServiceException
	 */
	public static VIFMetrics[] getAll(XenClientConnection conn)
			throws XenApiServiceException {
		String methodName = "VIF_metrics.get_all";

		VIFMetrics[] allVIFMetrics = null;
		try {
			Object[] methodParams = {conn.getSession().getSessionId()};

			Object[] allVIFMetricsRef = (Object[]) conn.execute(
					methodName, methodParams);
			// A null response yields null rather than an empty array.
			if (allVIFMetricsRef != null) {
				int noOfVIFMetrics = allVIFMetricsRef.length;
				allVIFMetrics = new VIFMetrics[noOfVIFMetrics];
				for (int i = 0; i < noOfVIFMetrics; i++) {
					allVIFMetrics[i] = new VIFMetrics(Ref
							.createNew((String) allVIFMetricsRef[i]), conn);
				}
			}
		} catch (XenApiServiceException xase) {
			// If the handler returns without throwing, the method returns null.
			FaultHandler.handleGenericException(xase);
		}
		return allVIFMetrics;
	}

	/**
	 * Returns the VIF Metrics with the given uuid.
	 * 
	 * @param conn
	 *            the session
	 * @param uuid
	 *            the uuid to query
	 * @return the given VIF Metrics
	 * @throws XenApiServiceException
	 */
	public static VIFMetrics getByUuid(XenClientConnection conn, String uuid)
			throws XenApiServiceException {
		// There is no catch here, so lookup faults propagate unchanged.
		String ref = (String) getObjectRefByKey(conn,
				"VIF_metrics.get_by_uuid", uuid);
		return new VIFMetrics(Ref.createNew(ref), conn);
	}

	/**
	 * Returns a record holding all the VIF Metrics values
	 * 
	 */
	public VIFMetricsRecord getRecord() throws XenApiServiceException {
		return new VIFMetricsRecord((Map) getFieldValue("VIF_metrics.get_record"));
	}

	/**
	 * Get the uuid field of the given VIF metrics.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getUuid() throws XenApiServiceException {
		return (String) getFieldValue("VIF_metrics.get_uuid");
	}

	/**
	 * Get the ioReadKbs field of the given VIF metrics.
	 * 
	 * @return Double value of the given field.
	 * @throws XenApiServiceException
	 */
	public Double getIoReadKbs() throws XenApiServiceException {
		// Each getter makes its own call, so values read separately need not match one another.
		// getRecord fetches them all in one call.
		return (Double) getFieldValue("VIF_metrics.get_io_read_kbs");
	}

	/**
	 * Get the ioWriteKbs field of the given VIF metrics.
	 * 
	 * @return Double value of the given field.
	 * @throws XenApiServiceException
	 */
	public Double getIoWriteKbs() throws XenApiServiceException {
		return (Double) getFieldValue("VIF_metrics.get_io_write_kbs");
	}

	/**
	 * Get the lastUpdated field of the given VIF metrics.
	 * 
	 * @return Date value of the given field.
	 * @throws XenApiServiceException
	 */
	public Date getLastUpdated() throws XenApiServiceException {
		return (Date) getFieldValue("VIF_metrics.get_last_updated");
	}

}
