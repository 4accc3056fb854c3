/*
 * Stand-in for the repository's PL/SQL package MGMT_RCA: at a console server's start, the
 * root-cause analysis runs that a stopped server left behind are reconciled.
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
}
