/*
 * Stand-in for the repository's PL/SQL package MGMT_RCA: at a console server's start, the
 * root-cause analysis runs that a stopped server left behind are reconciled; the console asks
 * whether its user may change the fault tests of a service's component.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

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
}
