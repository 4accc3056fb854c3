/*
 * Stand-in for the repository's PL/SQL package MGMT_RCA: at a console server's start, the
 * root-cause analysis runs that a stopped server left behind are reconciled; the console asks
 * whether its user may change the fault tests of a service's component; a severity's root causes
 * are read for its notification.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.RAW;

public final class MgmtRca
{
  /** Recovery marker of a run in progress; notification type of an RCA retry; the RCA queue. */
  private static final int RECOVERY_TYPE_RUN = 0;
  private static final int RCA_RETRY_SEVERITY = 7;
  private static final String RCA_QUEUE = "RCA";

  private MgmtRca() {}

  /**
   * RECONCILE_ORPHANS: drops the results of runs cut off before their summary took them (no summary,
   * or an update id past the summary's last), and queues each run left in progress (its recovery
   * marker) again as an RCA retry of its target, removing the marker.
   */
  public static void reconcileOrphans(Connection c) throws SQLException
  {
    String orphan = " r WHERE NOT EXISTS (SELECT 1 FROM MGMT_RCA_SUMMARY s WHERE s.EVENT_GUID = r.EVENT_GUID"
      + " AND r.UPDATE_ID <= s.LAST_UPDATE_ID)";
    Repository.update(c, "DELETE FROM MGMT_RCA_EVENT_ASSOC" + orphan);
    Repository.update(c, "DELETE FROM MGMT_RCA_RUN" + orphan);
    for (Object[] m : Repository.rows(c, "SELECT DISTINCT SOURCE_GUID FROM MGMT_RCA_RECOVERY WHERE RECOVERY_TYPE = ?",
      RECOVERY_TYPE_RUN))
    {
      Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, ENQ_TIME, NOTIFICATION_TYPE, RULE_OWNER)"
        + " VALUES (SYS_GUID(), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, ?, SYSDATE, ?, ?)", RCA_QUEUE, RCA_RETRY_SEVERITY,
        new RAW((byte[]) m[0]).stringValue());
      Repository.update(c, "DELETE FROM MGMT_RCA_RECOVERY WHERE SOURCE_GUID = ? AND RECOVERY_TYPE = ?", m[0],
        RECOVERY_TYPE_RUN);
    }
  }

  /**
   * CHECK_USER_PERMISSIONS(service guid, target guid, permissions): whether the session's user may
   * modify the service and the target (OPERATOR_TARGET on each that is a known target): 0 both,
   * 1 not the service, 2 not the target, 3 neither.
   */
  public static void checkUserPermissions(Connection c, byte[] serviceGuid, byte[] targetGuid, Out permissions)
    throws SQLException
  {
    String user = MgmtUser.getCurrentEmUser(c);
    int denied = 0;
    if (isTarget(c, serviceGuid) && !MgmtUser.holds(c, user, "OPERATOR_TARGET", serviceGuid))
      denied |= 1;
    if (isTarget(c, targetGuid) && !MgmtUser.holds(c, user, "OPERATOR_TARGET", targetGuid))
      denied |= 2;
    permissions.value = denied;
  }

  private static boolean isTarget(Connection c, byte[] guid) throws SQLException
  {
    return !Repository.rows(c, "SELECT 1 FROM MGMT_TARGETS WHERE TARGET_GUID = ?", guid).isEmpty();
  }

  /**
   * GET_RCA_NOTIF_CONTENT(severity GUID, OUT causes, OUT target time zone, OUT severity time): the
   * root causes of the last run of the severity's analysis (targets, source types, and for a
   * severity cause its time, message and GUID), for its notification.
   */
  public static void getRcaNotifContent(Connection c, byte[] severityGuid, Out causes, Out timezone, Out timestamp) throws SQLException
  {
    List<Object[]> s = Repository.rows(c, "SELECT t.TIMEZONE_REGION, v.COLLECTION_TIMESTAMP FROM MGMT_SEVERITY v LEFT JOIN MGMT_TARGETS t"
      + " ON t.TARGET_GUID = v.TARGET_GUID WHERE v.SEVERITY_GUID = ?", severityGuid);
    timezone.value = s.isEmpty() ? null : s.get(0)[0];
    timestamp.value = s.isEmpty() ? null : s.get(0)[1];
    causes.value = Repository.cursor(c, "SELECT t.TARGET_NAME TARGETNAME, t.TARGET_TYPE TARGETTYPE, e.SOURCE_TYPE SOURCETYPE,"
      + " v.COLLECTION_TIMESTAMP VTIMESTAMP, v.MESSAGE VMESSAGE, v.MESSAGE_NLSID VMSGNLSID, v.MESSAGE_PARAMS VMSGPARAMS,"
      + " RAWTOHEX(v.SEVERITY_GUID) SEVERITYGUID, e.COLLECTION_TIME RTIMESTAMP, CAST(NULL AS VARCHAR2(4000)) RMESSAGE,"
      + " CAST(NULL AS VARCHAR2(64)) RMSGNLSID, CAST(NULL AS VARCHAR2(4000)) RMSGPARAMS FROM MGMT_RCA_SUMMARY r"
      + " JOIN MGMT_RCA_EVENT_ASSOC a ON a.EVENT_GUID = r.EVENT_GUID AND a.UPDATE_ID = r.LAST_UPDATE_ID AND a.IS_ROOT_CAUSE = 1"
      + " JOIN MGMT_RCA_EVENT e ON e.EVENT_GUID = a.CAUSE_EVENT_GUID JOIN MGMT_TARGETS t ON t.TARGET_GUID = e.TARGET_GUID"
      + " LEFT JOIN MGMT_SEVERITY v ON v.SEVERITY_GUID = e.SOURCE_GUID WHERE r.SEVERITY_GUID = ? ORDER BY t.TARGET_NAME", severityGuid);
  }
}
