/*
 * Stand-in for the repository's PL/SQL package MGMT_RCA: at a console server's start, the
 * root-cause analysis runs that a stopped server left behind are reconciled; the console asks
 * whether its user may change the fault tests of a service's component; an analysis reads the open
 * events of a component (its events test), stores its trace, marks the service's event with its
 * outcome (rca_status) and whether causes were found, and its results are cleaned up once the
 * service's severity is over; notifications read the root causes that it found.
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

  /** IS_TEST_BASED_AVAIL(target name, target type): 1 when the service's availability follows its tests, else 0. */
  public static int isTestBasedAvail(Connection c, String name, String type) throws SQLException
  {
    return Repository.rows(c, "SELECT 1 FROM MGMT_GENSVC_CONFIG g, MGMT_TARGETS t WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ?"
      + " AND g.SERVICE_GUID = t.TARGET_GUID AND g.TEST_AVAILABILITY = 1", name, type).isEmpty() ? 0 : 1;
  }

  /** STORE_RCA_TRACE(RCA event guid, update id, trace): keeps the trace of a run. */
  public static void storeRcaTrace(Connection c, byte[] eventGuid, int updateId, String trace) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_RCA_TRACE WHERE EVENT_GUID = ? AND UPDATE_ID = ?", eventGuid, updateId);
    Repository.update(c, "INSERT INTO MGMT_RCA_TRACE (EVENT_GUID, UPDATE_ID, TRACE) VALUES (?, ?, ?)", eventGuid, updateId, trace);
  }

  /**
   * UPDATE_EV_RCA_STATUS(severity guid, status): the status of the analysis becomes attribute
   * rca_status of the event that the severity raised.
   */
  public static void updateEvRcaStatus(Connection c, byte[] severityGuid, int status) throws SQLException
  {
    for (Object[] e : events(c, severityGuid))
      Repository.update(c, "MERGE INTO MGMT_EVENT_ATTR_VALUES (SYS_EVENT_INSTANCE_ID, NAME, VALUE) KEY (SYS_EVENT_INSTANCE_ID, NAME)"
        + " VALUES (?, 'rca_status', ?)", e[0], String.valueOf(status));
  }

  /**
   * UPDATE_EV_CORRELATION(RCA event guid): the event of the analysed severity is marked as having
   * correlated events when the analysis's last run found root causes.
   */
  public static void updateEvCorrelation(Connection c, byte[] eventGuid) throws SQLException
  {
    List<Object[]> s = Repository.rows(c, "SELECT SEVERITY_GUID, CASE WHEN EXISTS (SELECT 1 FROM MGMT_RCA_EVENT_ASSOC a"
      + " WHERE a.EVENT_GUID = s.EVENT_GUID AND a.UPDATE_ID = s.LAST_UPDATE_ID AND a.IS_ROOT_CAUSE = 1) THEN 1 ELSE 0 END"
      + " FROM MGMT_RCA_SUMMARY s WHERE EVENT_GUID = ?", eventGuid);
    if (s.isEmpty() || s.get(0)[0] == null) return;
    for (Object[] e : events(c, (byte[]) s.get(0)[0]))
      Repository.update(c, "UPDATE MGMT_EVENT_INSTANCES SET SYS_HAS_CORRELATION = ? WHERE SYS_EVENT_INSTANCE_ID = ?", s.get(0)[1],
        e[0]);
  }

  /** CLEAN_UP(severity guid): drops the analyses of the severity with their runs, causes and traces. */
  public static void cleanUp(Connection c, byte[] severityGuid) throws SQLException
  {
    String of = " WHERE EVENT_GUID IN (SELECT EVENT_GUID FROM MGMT_RCA_SUMMARY WHERE SEVERITY_GUID = ?)";
    for (String t : new String[] { "MGMT_RCA_EVENT_ASSOC", "MGMT_RCA_RUN", "MGMT_RCA_TRACE" })
      Repository.update(c, "DELETE FROM " + t + of, severityGuid);
    Repository.update(c, "DELETE FROM MGMT_RCA_SUMMARY WHERE SEVERITY_GUID = ?", severityGuid);
  }

  /**
   * GET_RCA_NOTIF_CONTENT(severity guid, OUT cursor of root causes, OUT time zone, OUT severity
   * time): the root causes that the last analysis of the severity found (target name and type,
   * source type, the V columns of a cause that is a severity, or an event with its instance id as
   * SEVERITYGUID, the R columns of one that is a test result), the analysed target's time zone and
   * the severity's collection time.
   */
  public static void getRcaNotifContent(Connection c, byte[] severityGuid, Out causes, Out timezone, Out severityTime)
    throws SQLException
  {
    causes.value = Repository.cursor(c, "SELECT t.TARGET_NAME TARGETNAME, t.TARGET_TYPE TARGETTYPE, e.SOURCE_TYPE SOURCETYPE,"
      + " COALESCE(v.COLLECTION_TIMESTAMP, i.SYS_CREATION_DATE) VTIMESTAMP, COALESCE(v.MESSAGE, i.SYS_MSG) VMESSAGE,"
      + " COALESCE(v.MESSAGE_NLSID, i.SYS_MSG_NLSID) VMSGNLSID, COALESCE(v.MESSAGE_PARAMS, i.SYS_MSG_NLSPARAMS) VMSGPARAMS,"
      + " RAWTOHEX(COALESCE(v.SEVERITY_GUID, i.SYS_EVENT_INSTANCE_ID)) SEVERITYGUID, r.COLLECTION_TIMESTAMP RTIMESTAMP, r.MESSAGE RMESSAGE,"
      + " r.MESSAGE_NLSID RMSGNLSID, r.MESSAGE_PARAMS RMSGPARAMS FROM MGMT_RCA_SUMMARY s JOIN MGMT_RCA_EVENT_ASSOC a ON a.EVENT_GUID = s.EVENT_GUID"
      + " AND a.UPDATE_ID = s.LAST_UPDATE_ID AND a.IS_ROOT_CAUSE = 1 JOIN MGMT_RCA_EVENT e ON e.EVENT_GUID = a.CAUSE_EVENT_GUID"
      + " JOIN MGMT_TARGETS t ON t.TARGET_GUID = e.TARGET_GUID LEFT JOIN MGMT_SEVERITY v ON v.SEVERITY_GUID = e.SOURCE_GUID"
      + " LEFT JOIN MGMT_EVENT_INSTANCES i ON i.SYS_EVENT_INSTANCE_ID = e.SOURCE_GUID"
      + " LEFT JOIN MGMT_RCA_TEST_RESULT r ON r.RESULT_GUID = e.SOURCE_GUID WHERE s.SEVERITY_GUID = ? ORDER BY t.TARGET_NAME",
      severityGuid);
    List<Object[]> sev = Repository.rows(c, "SELECT t.TIMEZONE_REGION, v.COLLECTION_TIMESTAMP FROM MGMT_SEVERITY v, MGMT_TARGETS t"
      + " WHERE v.SEVERITY_GUID = ? AND t.TARGET_GUID = v.TARGET_GUID", severityGuid);
    timezone.value = sev.isEmpty() ? null : sev.get(0)[0];
    severityTime.value = sev.isEmpty() ? null : sev.get(0)[1];
  }

  /**
   * EVENTS_TEST(service, component, its parent, service's severity, scope, OUT RCA_EVENTS_TESTS_ARRAY):
   * the events test of a component: each open event of it (scope 1: of its host too) as (event
   * type, event instance, source object name and NLS id, creation date as yyyyMMdd HH:mm:ss,
   * message, message NLS id and parameters).
   */
  public static void eventsTest(Connection c, byte[] serviceGuid, byte[] targetGuid, byte[] parentGuid, byte[] severityGuid,
    int scope, Out tests) throws SQLException
  {
    List<Object[]> open = Repository.rows(c, "SELECT e.EVENT_TYPE, RAWTOHEX(e.SYS_EVENT_INSTANCE_ID), e.SYS_SOURCE_OBJ_NAME,"
      + " e.SYS_SOURCE_OBJ_NLSID, FORMATDATETIME(e.SYS_CREATION_DATE, 'yyyyMMdd HH:mm:ss'), e.SYS_MSG, e.SYS_MSG_NLSID,"
      + " e.SYS_MSG_NLSPARAMS FROM MGMT_EVENT_INSTANCES e WHERE e.SYS_OPEN_FLAG = 1 AND (e.TARGET_GUID = ? OR ? = 1 AND"
      + " e.TARGET_GUID IN (SELECT h.TARGET_GUID FROM MGMT_TARGETS h, MGMT_TARGETS t WHERE t.TARGET_GUID = ? AND h.TARGET_TYPE = 'host'"
      + " AND h.TARGET_NAME = t.HOST_NAME)) ORDER BY e.SYS_CREATION_DATE", targetGuid, scope, targetGuid);
    Object[] items = new Object[open.size()];
    for (int i = 0; i < items.length; i++)
      items[i] = Repository.struct("RCA_EVENTS_TESTS_OBJ", open.get(i));
    tests.value = Repository.array("RCA_EVENTS_TESTS_ARRAY", items);
  }

  /** The event instances that the severity raised (attribute severity_guid). */
  private static List<Object[]> events(Connection c, byte[] severityGuid) throws SQLException
  {
    return Repository.rows(c, "SELECT SYS_EVENT_INSTANCE_ID FROM MGMT_EVENT_ATTR_VALUES WHERE NAME = 'severity_guid' AND VALUE = ?",
      new RAW(severityGuid).stringValue());
  }
}
