package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;

/**
 * The VBDMetrics class provides access to performance metrics on virtual block devices (VBDs).
 *
 */
public class VBDMetrics extends XenEntity
{
    /**
     * Creates a VBDMetrics object.
     *
     * @param ref
     *            The Ref object that identifies the VBDMetrics object.
     * @param connection
     *            The XenClientConnection to be used when communicating with XM.
     */
    protected VBDMetrics(Ref ref, XenClientConnection connection)
    {
        // Protected so that instances come from the static lookups here or from VBD.getMetrics,
        // each wrapping a server reference string.
        super(ref, connection);
    }

    /**
     * VBDMetricsRecord - A record containing all the data held by the VBDMetrics object.
     *
     */
    public static class VBDMetricsRecord extends XenEntity.XenEntityRecord
    {
        String uuid;

        Double ioReadKbs;

        Double ioWriteKbs;

        Date lastUpdated;

        /**
         * Contains the Metrics over a virtual block device (VBD).
         *
         * @param response
         *            A Map containing information about the VBD device.
         */
        private VBDMetricsRecord(Map response)
        {
            // Each value is cast to the type the server is expected to send: io rates as Double,
            // last_updated as Date. Any other wire type throws ClassCastException inside
            // getRecord. A missing key leaves that field null, and a null response map throws
            // NullPointerException.
            this.uuid = (String) response.get("uuid"); //$NON-NLS-1$
            this.ioReadKbs = (Double) response.get("io_read_kbs"); //$NON-NLS-1$
            this.ioWriteKbs = (Double) response.get("io_write_kbs"); //$NON-NLS-1$
            this.lastUpdated = (Date) response.get("last_updated"); //$NON-NLS-1$
        }

        /**
         * Getter for the uuid property.
         *
         * @return A String containing the uuid of the VBDMetrics object.
         */
        public String getUuid()
        {
            return this.uuid;
        }

        /**
         * Getter for the ioReadKbs property.
         *
         * @return A Double representing the IO Read in Kbs.
         */
        public Double getIoReadKbs()
        {
            return this.ioReadKbs;
        }

        /**
         * Getter for the ioWriteKbs property.
         *
         * @return A Double representing the IO Write in Kbs.
         */
        public Double getIoWriteKbs()
        {
            return this.ioWriteKbs;
        }

        /**
         * Getter for the lastUpdated property.
         *
         * @return A Date object holding the last date and time that the VBDMetrics were updated.
         */
        public Date getLastUpdated()
        {
            return this.lastUpdated;
        }
    }

    /**
     * Retrieves all of the VBDMetrics objects available from the inner Xen Server.
     *
     * @param conn
     *            The XenClientConnection to be used to communicate with XM.
     * @return An array of VBDMetrics objects.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public static VBDMetrics[] getAll(XenClientConnection conn) throws XenApiServiceException
    {
        String methodName = "VBD_metrics.get_all"; //$NON-NLS-1$
        VBDMetrics[] allVBDMetrics = null;
        try
        {
            Object[] methodParams =
                { conn.getSession().getSessionId() };
            Object[] allVBDMetricsRef = (Object[]) conn.execute(methodName, methodParams);
            // A null reply leaves allVBDMetrics null rather than empty, so callers must handle
            // both null and a zero-length array.
            if (allVBDMetricsRef != null)
            {
                int noOfVBDMetrics = allVBDMetricsRef.length;
                allVBDMetrics = new VBDMetrics[noOfVBDMetrics];
                for (int i = 0; i < noOfVBDMetrics; i++)
                {
                    // Each element is cast to String, and every wrapper shares conn.
                    allVBDMetrics[i] = new VBDMetrics(Ref.createNew((String) allVBDMetricsRef[i]), conn);
                }
            }
        }
        catch (XenApiServiceException xase)
        {
            // If FaultHandler returns instead of throwing, the method returns null, or the array
            // as built so far.
            FaultHandler.handleGenericException(xase);
        }
        return allVBDMetrics;

    }

    /**
     * Retrieves the VBDMetrics object with the specified universally unique identifier (uuid).
     *
     * @param conn
     *            The XenClientConnection to be used to communicate with XM.
     * @param uuid
     *            The universally unique identifier (uuid) of the VBDMetrics object required.
     * @return A VBDMetrics object identified by the uuid.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public static VBDMetrics getByUuid(XenClientConnection conn, String uuid) throws XenApiServiceException
    {
        String ref = (String) getObjectRefByKey(conn, "VBD_metrics.get_by_uuid", uuid); //$NON-NLS-1$
        // Each call builds a new wrapper, so repeated lookups of one uuid give distinct objects.
        return new VBDMetrics(Ref.createNew(ref), conn);
    }

    /**
     * Retrieves a VBDMetricsRecord including all of information about this VBDMetrics object.
     *
     * @return A VBDMetricsRecord Object.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VBDMetricsRecord getRecord() throws XenApiServiceException
    {
        // One call returns all four fields, so the read rate, write rate and last_updated come
        // from the same reply. Separate getter calls may come from different moments.
        return new VBDMetricsRecord((Map) getFieldValue("VBD_metrics.get_record")); //$NON-NLS-1$
    }

    /**
     * Retrieves the uuid of this VBDMetrics object.
     *
     * @return the uuid of this VBDMetrics object.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public String getUuid() throws XenApiServiceException
    {
        return (String) getFieldValue("VBD_metrics.get_uuid"); //$NON-NLS-1$
    }

    /**
     * Retrieves the current average throughput in kilobytes per second (read).
     *
     * @return The current average throughput in kilobytes per second (read).
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Double getIoReadKbs() throws XenApiServiceException
    {
        return (Double) getFieldValue("VBD_metrics.get_io_read_kbs"); //$NON-NLS-1$
    }

    /**
     * Retrieves the current average throughput in kilobytes per second (write).
     *
     * @return The current average throughput in kilobytes per second (write).
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Double getIoWriteKbs() throws XenApiServiceException
    {
        return (Double) getFieldValue("VBD_metrics.get_io_write_kbs"); //$NON-NLS-1$
    }

    /**
     * Retrieves the time the VBDMetrics data was last updated.
     *
     * @return The time the VBDMetrics data was last updated.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Date getLastUpdated() throws XenApiServiceException
    {
        // The value is cast to Date, so the server reply must already be a Date object rather than
        // a string.
        return (Date) getFieldValue("VBD_metrics.get_last_updated"); //$NON-NLS-1$
    }
}
