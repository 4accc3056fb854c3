/*
 * Wraps one remote PIF metrics object, named by a Ref and bound to a XenClientConnection. The
 * static finders send the connection's session id (plus a uuid for getByUUID) to a remote method
 * and wrap each reference they get back in a new instance that shares that connection. Each
 * instance getter makes its own remote call through getFieldValue. getRecord instead fetches the
 * whole map in one call and copies it into a PIFMetricsRecord. Finder failures go to FaultHandler,
 * and null comes back if the handler returns without throwing.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

public class PIFMetrics extends XenEntity {

  protected PIFMetrics(Ref ref, XenClientConnection connection) {
    super(ref, connection);
  }

  /**
   * Every field is filled from a single get_record reply map, unlike the outer getters, which each
   * make a separate remote call.
   */
  public static class PIFMetricsRecord extends XenEntity.XenEntityRecord {

    public String  uuid;
    public Double  ioReadKbs;
    public Double  ioWriteKbs;
    public Date    lastUpdated;

    @SuppressWarnings( { "unchecked" })
    private PIFMetricsRecord(Map response) {
      uuid = (String) response.get("uuid");
      ioReadKbs = (Double) response.get("io_read_kbs");
      ioWriteKbs = (Double) response.get("io_write_kbs");
      lastUpdated = (Date) response.get("last_updated");
    }

    /**
     * @return the ioReadKbs
     */
    public Double getIoReadKbs() {
      return ioReadKbs;
    }

    /**
     * @return the ioWriteKbs
     */
    public Double getIoWriteKbs() {
      return ioWriteKbs;
    }

    /**
     * @return the lastUpdated
     */
    public Date getLastUpdated() {
      return lastUpdated;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
      return uuid;
    }
  }

  public PIFMetricsRecord getRecord() throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_record";
    final Object result = getFieldValue(method_name);
    // The reply must be a Map, or this cast throws ClassCastException.
    PIFMetricsRecord record = new PIFMetricsRecord((Map) result);
    return record;
  }

  public static PIFMetrics getByUUID(XenClientConnection conn, String uuid) throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_by_uuid";
    try {
      // The session id always goes first, followed by the lookup key.
      final Object[] methodParams = { conn.getSession().getSessionId(), uuid };
      final Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));
      // A null from toRef means no reference was found, so callers must check for null.
      if (ref == null) {
        return null;
      }

      return new PIFMetrics(ref, conn);
    }
    catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    // This line is reached only when FaultHandler returns instead of throwing.
    return null;
  }

  public static PIFMetrics[] getAll(XenClientConnection conn) throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_all";
    try {
      final Object[] methodParams = { conn.getSession().getSessionId() };

      final Object obj = conn.execute(method_name, methodParams);
      final String[] refs = XenApiUtils.toArrayOfString(obj);
      if (refs == null)
        return null;

      // For example, a reply holding two reference strings gives an array of two instances, each
      // wrapping one of those strings.
      final PIFMetrics[] rtn = new PIFMetrics[refs.length];

      // No remote call happens per element; each instance holds only its Ref and the shared
      // connection.
      for (int i = 0; i < refs.length; i++) {
        rtn[i] = new PIFMetrics(Ref.createNew(refs[i]), conn);
      }
      return rtn;
    }
    catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    return null;
  }

  public String getUUID() throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_uuid";

    final Object obj = getFieldValue(method_name);
    return (java.lang.String) obj;
  }

  public Double getIoWriteKbs() throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_io_write_kbs";

    final Object obj = getFieldValue(method_name);
    return (java.lang.Double) obj;
  }

  public Double getIoReadKbs() throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_io_read_kbs";

    final Object obj = getFieldValue(method_name);
    return (java.lang.Double) obj;
  }

  public Date getLastUpdated() throws XenApiServiceException {
    final String method_name = "PIF_metrics.get_last_updated";

    final Object obj = getFieldValue(method_name);
    return (java.util.Date) obj;
  }

}
