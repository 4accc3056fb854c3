/*
 * Stand-in for the repository's PL/SQL package MGMT_AUDIT: the audit store. Audit sessions of
 * logged-in users (MGMT_AUDIT_SESSIONS) with their custom attributes, and audit records
 * (MGMT_AUDIT_LOGS, name/value details in MGMT_AUDIT_LOG_DETAILS). A record's initiator (user,
 * client, custom attributes) is the initiator context given with it, else its audit session, else
 * the session's console user. The console commits right after each call, so a record asked for
 * as autonomous (p_txn_type 1) is stored like a transactional one.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import oracle.sql.STRUCT;

public final class MgmtAudit
{
  /** Columns of MGMT_AUDIT_LOGS after RECORD_ID and AUDIT_SESSION_GUID, in MGMT_AUDIT_RECORD_OBJ order. */
  private static final String RECORD_COLUMNS = "MODULE_NAME, EVENT_NAME, EVENT_STATUS, EVENT_MESSAGE, EVENT_TIMESTAMP,"
    + " PRI_OBJECT_CLASS, PRI_OBJECT_TYPE, PRI_OBJECT_NAME, PRI_OBJECT_OWNER, SEC_OBJECT_CLASS, SEC_OBJECT_TYPE,"
    + " SEC_OBJECT_NAME, SEC_OBJECT_OWNER, EVT_ATTR_DATA_1, EVT_ATTR_DATA_2, EVT_ATTR_DATA_3, EVT_ATTR_DATA_4,"
    + " EVT_ATTR_DATA_5, EVT_ATTR_DATA_6, EVT_ATTR_DATA_7, EVT_ATTR_DATA_8, EVT_ATTR_DATA_9, EVT_ATTR_DATA_10";

  /** The initiator columns, in MGMT_AUDIT_INITIATOR_CTXT_OBJ order. */
  private static final String INITIATOR_COLUMNS = "ORGANIZATION_ID, COMPONENT_ID, UPSTREAM_COMP_NAME, REMOTE_COMP_TYPE,"
    + " EM_USER, AUTH_TYPE, SESSION_ID, IP_ADDRESS, HOST_NAME, CA_NAME_1, CA_VALUE_1, CA_NAME_2, CA_VALUE_2,"
    + " CA_NAME_3, CA_VALUE_3";

  private MgmtAudit() {}

  /** AUDIT_LOG: stores one record (module ... attribute data 10, details as MGMT_AUDIT_NV_ARRAY). */
  public static void auditLog(Connection c, String moduleName, String eventName, String eventStatus,
    String eventMessage, Timestamp eventTimestamp, String priObjectClass, String priObjectType, String priObjectName,
    String priObjectOwner, String secObjectClass, String secObjectType, String secObjectName, String secObjectOwner,
    String evtAttrData1, String evtAttrData2, String evtAttrData3, String evtAttrData4, String evtAttrData5,
    String evtAttrData6, String evtAttrData7, String evtAttrData8, String evtAttrData9, String evtAttrData10,
    Object[] eventDetails, Object[] initiatorCtx, byte[] auditSessionGuid, int txnType) throws SQLException
  {
    store(c, new Object[] { moduleName, eventName, eventStatus, eventMessage, eventTimestamp, priObjectClass,
      priObjectType, priObjectName, priObjectOwner, secObjectClass, secObjectType, secObjectName, secObjectOwner,
      evtAttrData1, evtAttrData2, evtAttrData3, evtAttrData4, evtAttrData5, evtAttrData6, evtAttrData7, evtAttrData8,
      evtAttrData9, evtAttrData10, eventDetails }, initiatorCtx, auditSessionGuid);
  }

  /** AUDIT_BULK_LOG: stores each MGMT_AUDIT_RECORD_OBJ of the array with the one initiator. */
  public static void auditBulkLog(Connection c, Object[] auditRecords, Object[] initiatorCtx, byte[] auditSessionGuid,
                                  int txnType) throws SQLException
  {
    for (Object r : auditRecords == null ? new Object[0] : auditRecords)
      store(c, ((STRUCT) r).getAttributes(), initiatorCtx, auditSessionGuid);
  }

  /** Inserts a record (its 23 values, then its details) with its initiator; the new record id. */
  private static long store(Connection c, Object[] rec, Object[] ctx, byte[] sessionGuid) throws SQLException
  {
    Object[] initiator = ctx;
    if (initiator == null && sessionGuid != null)
    {
      List<Object[]> s = Repository.rows(c, "SELECT " + INITIATOR_COLUMNS + " FROM MGMT_AUDIT_SESSIONS"
        + " WHERE AUDIT_SESSION_GUID = ?", sessionGuid);
      if (!s.isEmpty()) initiator = s.get(0);
    }
    if (initiator == null) initiator = new Object[15];
    else initiator = Arrays.copyOf(initiator, 15);
    if (initiator[4] == null) initiator[4] = MgmtUser.getCurrentEmUser(c);

    long id = ((Number) Repository.rows(c, "SELECT NEXT VALUE FOR MGMT_AUDIT_RECORD_SEQ").get(0)[0]).longValue();
    Object[] binds = new Object[2 + 23 + 15];
    binds[0] = id;
    binds[1] = sessionGuid;
    System.arraycopy(rec, 0, binds, 2, 23);
    System.arraycopy(initiator, 0, binds, 25, 15);
    StringBuilder marks = new StringBuilder("?");
    for (int i = 1; i < binds.length; i++) marks.append(", ?");
    Repository.update(c, "INSERT INTO MGMT_AUDIT_LOGS (RECORD_ID, AUDIT_SESSION_GUID, " + RECORD_COLUMNS + ", "
      + INITIATOR_COLUMNS + ") VALUES (" + marks + ")", binds);

    Object details = rec.length > 23 ? rec[23] : null;
    for (Object p : Repository.elements(details))
    {
      Object[] nv = ((STRUCT) p).getAttributes();
      Repository.update(c, "INSERT INTO MGMT_AUDIT_LOG_DETAILS (RECORD_ID, NAME, VALUE) VALUES (?, ?, ?)", id, nv[0], nv[1]);
    }
    return id;
  }

  /**
   * CREATE_AUDIT_SESSION: opens the audit session of a logged-in user (initiator, client and the
   * console server's id); its guid (RAW) in the last parameter.
   */
  public static void createAuditSession(Connection c, String organizationId, String componentId, String remoteCompType,
    String emUser, String authType, String sessionId, String ipAddress, String hostName, String upstreamCompName,
    long omsId, Out auditSessionGuid) throws SQLException
  {
    byte[] guid = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_AUDIT_SESSIONS (AUDIT_SESSION_GUID, ORGANIZATION_ID, COMPONENT_ID,"
      + " REMOTE_COMP_TYPE, EM_USER, AUTH_TYPE, SESSION_ID, IP_ADDRESS, HOST_NAME, UPSTREAM_COMP_NAME, OMS_ID)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", guid, organizationId, componentId, remoteCompType, emUser,
      authType, sessionId, ipAddress, hostName, upstreamCompName, omsId);
    auditSessionGuid.value = guid;
  }

  /** DESTROY_AUDIT_SESSION: ends the session; it and its records stay in the store. */
  public static void destroyAuditSession(Connection c, byte[] auditSessionGuid) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_AUDIT_SESSIONS SET END_TIME = SYSTIMESTAMP WHERE AUDIT_SESSION_GUID = ?",
      auditSessionGuid);
  }

  /** UPDATE_AUDIT_SESSION: sets the session's three custom attribute names and values. */
  public static void updateAuditSession(Connection c, byte[] auditSessionGuid, String caName1, String caValue1,
    String caName2, String caValue2, String caName3, String caValue3) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_AUDIT_SESSIONS SET CA_NAME_1 = ?, CA_VALUE_1 = ?, CA_NAME_2 = ?, CA_VALUE_2 = ?,"
      + " CA_NAME_3 = ?, CA_VALUE_3 = ? WHERE AUDIT_SESSION_GUID = ?", caName1, caValue1, caName2, caValue2, caName3,
      caValue3, auditSessionGuid);
  }

  /**
   * GET_AUDIT_CUSTOM_ATTRIBS: the custom attributes as a MGMT_AUDIT_CUSTOM_ATTRIB_ARRAY of (name,
   * display name, value, required 1/0), the value empty, and their number.
   */
  public static void getAuditCustomAttribs(Connection c, Out caArray, Out caCount) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT CA_NAME, CA_DISPLAY_NAME, NULL, CA_REQUIRED"
      + " FROM MGMT_AUDIT_CUSTOM_ATTRIBS ORDER BY CA_NAME");
    Object[] items = new Object[r.size()];
    for (int i = 0; i < items.length; i++)
      items[i] = Repository.struct("MGMT_AUDIT_CUSTOM_ATTRIB_OBJ", r.get(i));
    caArray.value = Repository.array("MGMT_AUDIT_CUSTOM_ATTRIB_ARRAY", items);
    caCount.value = new BigDecimal(items.length);
  }
}
