package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * Client-side handle for one host_metrics object. It holds only a Ref and a connection, so every
 * getter below makes a remote call and returns the value at that moment.
 */
public class HostMetrics extends XenEntity {

    //Constructor
    protected HostMetrics(Ref ref, XenClientConnection connection) {
        super(ref, connection);
    }


    /**
     * Read-only snapshot of a host_metrics record. Its values are fixed when it is built and never
     * refresh; call getRecord again for newer numbers.
     */
    public static class HostMetricsRecord extends XenEntityRecord {
        protected String uuid;
        protected Long memoryTotal;
        protected Long memoryFree;
        protected Date lastUpdated;

        /**
         * The response map must be non-null, since every field is read from it without a check.
         */
        private HostMetricsRecord(Map response) {
            uuid = (String) response.get("uuid");
            // Memory figures go through XenApiUtils.toLong rather than a direct cast, because
            // Longs are not carried as Long (the setters in this package send them with
            // toString()).
            memoryTotal = XenApiUtils.toLong(response.get("memory_total"));
            memoryFree = XenApiUtils.toLong(response.get("memory_free"));
            // The cast assumes the connection has already decoded last_updated into a
            // java.util.Date. Any other type throws ClassCastException.
            lastUpdated = (Date) response.get("last_updated");
        }

        public Date getLastUpdated() {
            return lastUpdated;
        }

        public Long getMemoryFree() {
            return memoryFree;
        }

        public Long getMemoryTotal() {
            return memoryTotal;
        }

        public String getUuid() {
            return uuid;
        }

    }

    /**
     * Gets all the fields of this type for a host_metrics
     * @return A HostMetricsRecord containing all the fields of this
     *  host_metrics
     */
    public HostMetricsRecord getRecord()
            throws XenApiServiceException {
        // One round trip fetches every field at once. Four separate getter calls could see values
        // from different moments.
        String method_name = "host_metrics.get_record";
        Object result = getFieldValue(method_name);
        HostMetricsRecord record = new HostMetricsRecord((Map) result);
        return record;
    } //End of getRecord


    /**
     * Static Func: Gets a HostMetrics object based on a UUID.
     * @param conn the XenClientConnection to use
     * @param uuid the UUID of the record to retrieve.
     * @return the HostMetrics object created.
     */
    public static HostMetrics getByUUID(XenClientConnection conn, String uuid)
            throws XenApiServiceException {
        String method_name = "host_metrics.get_by_uuid";

        //execute the api
        try {

            // The session id always goes first, followed by the call's own arguments.
            Object[] methodParams = new Object[2];
            methodParams[0] = conn.getSession().getSessionId();
            methodParams[1] = uuid;

            Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

            // A reply that converts to no ref gives the caller null, not an exception.
            if (ref == null) {
                return null;
            }
            return new HostMetrics(ref, conn);

        }
        catch (XenApiServiceException xase) {
            // If the handler returns instead of throwing, execution falls through to the final
            // return null. Callers must therefore treat null both as "no match" and as "handled
            // fault".
            FaultHandler.handleGenericException(xase);
        }
        return null;
    } //End of getByUUID


    /**
     * Static Func: Gets All HostMetrics.
     * @param conn the XenClientConnection to use
     * @return the Host Metrics objects created
     */
    public static HostMetrics[] getAll(XenClientConnection conn)
            throws XenApiServiceException {
        String method_name = "host_metrics.get_all";

        //execute the api
        try {
            Object[] methodParams = new Object[1];
            methodParams[0] = conn.getSession().getSessionId();

            Object obj = conn.execute(method_name, methodParams);

            // Refs arrive as plain strings and are wrapped one by one below. An empty list gives
            // an empty array; null is returned only when the conversion itself gives null.
            String[] refs = XenApiUtils.toArrayOfString(obj);

            if (refs == null) {
                return null;
            }

            HostMetrics[] rtn = new HostMetrics[refs.length];

            for (int i = 0; i < refs.length; i++) {
                rtn[i] = new HostMetrics(Ref.createNew(refs[i]), conn);
            }
            return rtn;
        }
        catch (XenApiServiceException xase) {
            FaultHandler.handleGenericException(xase);
        }

        return null;
    } //End of getAll


    //( Common Method For Getting Strings )
    public String getUUID()
            throws XenApiServiceException {
        String method_name = "host_metrics.get_uuid";
        Object obj = getFieldValue(method_name);
        String retval = (String) obj;
        return retval;
    } //End of getUUID


    //( Common Method For Getting Longs )
    public Long getMemoryTotal()
            throws XenApiServiceException {
        String method_name = "host_metrics.get_memory_total";
        Object obj = getFieldValue(method_name);

        return XenApiUtils.toLong(obj);
    }
    //End of getMemoryTotal


    //( Common Method For Getting Longs )
    public Long getMemoryFree()
            throws XenApiServiceException {
        String method_name = "host_metrics.get_memory_free";
        Object obj = getFieldValue(method_name);

        return XenApiUtils.toLong(obj);
    }
    //End of getMemoryFree


    //( Common Method For Getting Dates )
    public Date getLastUpdated()
            throws XenApiServiceException {
        String method_name = "host_metrics.get_last_updated";
        Object obj = getFieldValue(method_name);
        Date retval = (Date) obj;
        return retval;
    } //End of getLastUpdated

} //End of HostMetrics
