/*
 * Stand-in for the repository's PL/SQL package EMD_NOTIFICATION: console servers register for
 * notifications and get an administrative queue on which the delivery queues (MGMT_NOTIFY_QUEUES)
 * are announced to them, wait on a list of queues for a message, dequeue the messages (table
 * MGMT_NOTIFY_QUEUE) in the order they were queued with the event and the device detail of each,
 * and record the outcome of a delivery (device contact, retries, the event's history annotation);
 * a PL/SQL device's procedure is called with the notification (FORMAT_AND_CALL_PROC); a root-cause
 * analysis queues its retry with a delay (QUEUE_RCA_UPDATE).
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmdNotification
{
  /** ORA codes of a LISTEN and of a DEQUEUE that waited their time-out for nothing. */
  private static final int LISTEN_TIMEOUT = 25254;
  private static final int QUEUE_TIMEOUT = 25228;

  /** How often a waiting call looks at the queue again, in ms. */
  private static final long POLL = 500;

  private EmdNotification() {}

  /** Notification types of the administrative messages that start a delivery queue, and of a retry. */
  private static final int START_DEQUEUEING = 6;
  private static final int RETRY_NOTIFICATION = 2;

  /**
   * REGISTER_OMS: registers the server (again) and gives the name of its administrative queue, on
   * which each delivery queue is announced by a start message.
   */
  public static void registerOms(Connection c, long omsId, Out adminQname, int isWindows) throws SQLException
  {
    String qname = "MGMT_NOTIFY_ADMIN_Q_" + omsId;
    PreparedStatement p = c.prepareStatement("MERGE INTO MGMT_NOTIFY_OMS (OMS_ID, ADMIN_QNAME, IS_WINDOWS, REGISTERED)"
      + " KEY (OMS_ID) VALUES (?, ?, ?, SYSDATE)");
    try
    {
      p.setLong(1, omsId);
      p.setString(2, qname);
      p.setInt(3, isWindows);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    Repository.update(c, "DELETE FROM MGMT_NOTIFY_QUEUE WHERE QNAME = ?", qname);
    for (Object[] q : Repository.rows(c, "SELECT QNAME FROM MGMT_NOTIFY_QUEUES ORDER BY QNAME"))
      Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, ENQ_TIME, NOTIFICATION_TYPE, DEVICE_NAME)"
        + " VALUES (SYS_GUID(), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, ?, SYSDATE, ?, ?)", qname, START_DEQUEUEING, q[0]);
    adminQname.value = qname;
  }

  /** UNREGISTER_OMS: removes the server and drops what is left on its administrative queue. */
  public static void unregisterOms(Connection c, long omsId) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("DELETE FROM MGMT_NOTIFY_QUEUE WHERE QNAME IN"
      + " (SELECT ADMIN_QNAME FROM MGMT_NOTIFY_OMS WHERE OMS_ID = ?)");
    try
    {
      p.setLong(1, omsId);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    p = c.prepareStatement("DELETE FROM MGMT_NOTIFY_OMS WHERE OMS_ID = ?");
    try
    {
      p.setLong(1, omsId);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }

  /**
   * QUEUE_READY: waits up to timeout seconds for a message on one of the queues and gives the name
   * of the queue whose message was queued first; none in time fails with ORA-25254.
   */
  public static void queueReady(Connection c, Object[] qnames, int timeout, Out qname) throws SQLException
  {
    long end = System.currentTimeMillis() + Math.max(0, timeout) * 1000L;
    while (true)
    {
      String best = null;
      long bestSeq = Long.MAX_VALUE;
      for (Object q : qnames == null ? new Object[0] : qnames)
      {
        if (q == null) continue;
        long seq = firstSeq(c, q.toString());
        if (seq >= 0 && seq < bestSeq)
        {
          bestSeq = seq;
          best = q.toString();
        }
      }
      if (best != null)
      {
        qname.value = best;
        return;
      }
      if (!waitMore(end))
        throw new SQLException("ORA-25254: time-out in LISTEN while waiting for a message", "72000", LISTEN_TIMEOUT);
    }
  }

  /**
   * DEQUEUE: takes the first message of the queue, waiting up to timeout seconds for one: its id,
   * its payload MGMT_NOTIFY_DELIVERY_PAYLOAD with the event object MGMT_EVENT_OBJ (a message about
   * an event) and the detail of its device, MGMT_DEVICE_DETAIL_OBJ (a message for a device
   * defined in MGMT_NOTIFY_DEVICES); none in time fails with ORA-25228.
   */
  public static void dequeue(Connection c, String qname, int timeout, Out msgId, Out payload, Out deviceDetail)
    throws SQLException
  {
    long end = System.currentTimeMillis() + Math.max(0, timeout) * 1000L;
    while (firstSeq(c, qname) < 0)
    {
      if (!waitMore(end))
        throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + qname, "72000",
          QUEUE_TIMEOUT);
    }
    List<Object[]> r = Repository.rows(c, "SELECT MSG_ID, NOTIFICATION_TYPE, IS_PING, DEVICE_GUID, DEVICE_NAME,"
      + " DEVICE_OWNER, DEVICE_TYPE, RULE_GUID, RULE_NAME, RULE_OWNER, HASH_QNAME, LOCALE_COUNTRY, LOCALE_LANGUAGE,"
      + " REPEAT_COUNT, EMAIL_FORMAT, NUM_RETRIES, REQUEUE_GUID, EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID, OCCURRED,"
      + " TIMEZONE_REGION, REPO_DATE FROM MGMT_NOTIFY_QUEUE WHERE QNAME = ?" + DUE + " ORDER BY SEQ_NO FETCH FIRST 1 ROWS ONLY"
      + " FOR UPDATE", qname);
    if (r.isEmpty())
      throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + qname, "72000",
        QUEUE_TIMEOUT);
    Object[] m = r.get(0);
    Object[] attrs = new Object[17];
    System.arraycopy(m, 1, attrs, 1, 16);
    if (attrs[2] == null) attrs[2] = java.math.BigDecimal.ZERO;
    if (attrs[6] == null) attrs[6] = java.math.BigDecimal.ZERO;
    if (m[17] != null) attrs[0] = event(c, m);
    Repository.update(c, "DELETE FROM MGMT_NOTIFY_QUEUE_ATTRS WHERE MSG_ID = ?", m[0]);
    Repository.update(c, "DELETE FROM MGMT_NOTIFY_QUEUE WHERE MSG_ID = ?", m[0]);
    msgId.value = m[0];
    payload.value = Repository.struct("MGMT_NOTIFY_DELIVERY_PAYLOAD", attrs);
    deviceDetail.value = m[3] == null ? null : deviceDetail(c, (byte[]) m[3]);
  }

  /**
   * FORMAT_AND_CALL_PROC(MGMT_NOTIFY_EVENT notification, device procedure, language, country, OUT
   * code, OUT message): calls the PL/SQL procedure of a PL/SQL device with the notification. A
   * procedure of the repository is a routine of its schema (an alias of a Java method taking the
   * session's connection and the notification); code 0 when it ran, -6576 when there is no such
   * procedure, -6553 when it takes other arguments, else the negated error it raised.
   */
  public static void formatAndCallProc(Connection c, STRUCT notification, String procName, String language, String country,
    Out code, Out message) throws SQLException
  {
    String[] name = procName.trim().toUpperCase().split("\\.");
    List<Object[]> r = Repository.rows(c, "SELECT EXTERNAL_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ?"
      + " AND ROUTINE_NAME = ?", name.length > 1 ? name[0] : Repository.OWNER, name[name.length - 1]);
    code.value = java.math.BigDecimal.ZERO;
    if (r.isEmpty() || r.get(0)[0] == null)
    {
      code.value = java.math.BigDecimal.valueOf(-6576);
      message.value = "ORA-06576: not a valid function or procedure name: " + procName;
      return;
    }
    String target = r.get(0)[0].toString();
    try
    {
      Class.forName(target.substring(0, target.lastIndexOf('.')))
        .getMethod(target.substring(target.lastIndexOf('.') + 1), Connection.class, STRUCT.class).invoke(null, c, notification);
    }
    catch (ReflectiveOperationException e)
    {
      Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
      boolean args = !(e instanceof java.lang.reflect.InvocationTargetException);
      code.value = java.math.BigDecimal.valueOf(args ? -6553 : t instanceof SQLException ? -Math.abs(((SQLException) t).getErrorCode()) : -1);
      message.value = args ? "ORA-06553: PLS-306: wrong number or types of arguments in call to " + procName : t.getMessage();
    }
  }

  /**
   * DELIVERY_POST_PROC: records the outcome of a delivery and gives its time. A device reached (or
   * failed) gets its contact time and error; a retry is set up in MGMT_NOTIFY_REQUEUE and dropped
   * once no longer wanted; the history annotation is added to the event.
   */
  public static void deliveryPostProc(Connection c, int delRequeue, int pingSucceeded, int retrySucceeded,
    int setUpForRetry, int updDevTs, byte[] deviceGuid, String devContactErr, byte[] eventInstanceId, byte[] ruleGuid,
    STRUCT annotation, STRUCT payload, Out deliveredAt) throws SQLException
  {
    if (updDevTs == 1)
      Repository.update(c, "UPDATE MGMT_NOTIFY_DEVICES SET LAST_CONTACT_TIME = SYSDATE, CONTACT_ERROR = ?"
        + " WHERE DEVICE_GUID = ?", devContactErr, deviceGuid);
    if (delRequeue == 1 || pingSucceeded == 1 || retrySucceeded == 1)
      Repository.update(c, "DELETE FROM MGMT_NOTIFY_REQUEUE WHERE EVENT_INSTANCE_ID = ? AND DEVICE_GUID = ?",
        eventInstanceId, deviceGuid);
    if (setUpForRetry == 1)
      Repository.update(c, "INSERT INTO MGMT_NOTIFY_REQUEUE (EVENT_INSTANCE_ID, DEVICE_GUID, RULE_GUID,"
        + " NOTIFICATION_TYPE, ERROR_MSG) VALUES (?, ?, ?, ?, ?)", eventInstanceId, deviceGuid, ruleGuid,
        RETRY_NOTIFICATION, devContactErr);
    if (annotation != null)
    {
      Object[] a = annotation.getAttributes();
      Repository.update(c, "INSERT INTO MGMT_EVENT_ANNOTATIONS (SYS_EVENT_INSTANCE_ID, ANNOTATION_SEQ, ANNOTATION_DATE,"
        + " ANNOTATION_TYPE, ANNOTATION_USER, MESSAGE, MESSAGE_NLSID, MESSAGE_PARAMS, RESOURCE_BUNDLE, SYS_SEVERITY,"
        + " IS_HIDDEN) VALUES (?, MGMT_EVENT_ANNOTATION_SEQ.NEXTVAL, COALESCE(?, SYSDATE), ?, ?, ?, ?, ?, ?, ?, ?)",
        eventInstanceId, a[1], EmEventManager.annotationType(a[0]), a[2], a[3], a[4], a[5], a[6], a[7], a[9]);
    }
    deliveredAt.value = new Timestamp(System.currentTimeMillis());
  }

  /**
   * The event object of a queued message: its type, instance, target (with the target's name and
   * type from MGMT_TARGETS), times and attribute values.
   */
  private static STRUCT event(Connection c, Object[] m) throws SQLException
  {
    List<Object[]> pairs = Repository.rows(c, "SELECT NAME, VALUE FROM MGMT_NOTIFY_QUEUE_ATTRS WHERE MSG_ID = ?"
      + " ORDER BY NAME", m[0]);
    Object[] items = new Object[pairs.size()];
    for (int i = 0; i < items.length; i++)
      items[i] = Repository.struct("MGMT_EV_PAIR_OBJ", pairs.get(i));
    Object[] slots = new Object[24];
    slots[0] = m[17];
    slots[1] = m[18];
    slots[3] = m[19];
    slots[5] = java.math.BigDecimal.valueOf(m[19] == null ? 0 : 1);
    if (m[19] != null)
    {
      List<Object[]> t = Repository.rows(c, "SELECT TARGET_NAME, TARGET_TYPE FROM MGMT_TARGETS WHERE TARGET_GUID = ?", m[19]);
      Object[] names = t.isEmpty() ? new Object[0] : new Object[] {
        Repository.struct("MGMT_EV_PAIR_OBJ", "sys_target_name", t.get(0)[0]),
        Repository.struct("MGMT_EV_PAIR_OBJ", "sys_target_type", t.get(0)[1]) };
      slots[11] = Repository.array("MGMT_EV_TARGET_INFO_ARRAY", new Object[] { Repository.struct("MGMT_EV_TARGET_INFO_OBJ",
        m[19], Repository.array("MGMT_EV_PAIR_ARRAY", names), null) });
    }
    slots[7] = m[20];
    slots[8] = m[21];
    slots[12] = Repository.array("MGMT_EV_PAIR_ARRAY", items);
    slots[18] = m[22];
    return Repository.struct("MGMT_EVENT_OBJ", slots);
  }

  /** The detail of a device: its program, SNMP address, parameters in order; no name-value context. */
  private static STRUCT deviceDetail(Connection c, byte[] deviceGuid) throws SQLException
  {
    List<Object[]> d = Repository.rows(c, "SELECT PROGRAM, SNMP_HOST, SNMP_PORT, SNMP_COMMUNITY FROM MGMT_NOTIFY_DEVICES"
      + " WHERE DEVICE_GUID = ?", deviceGuid);
    if (d.isEmpty()) return null;
    List<Object[]> p = Repository.rows(c, "SELECT PARAMETER_VALUE FROM MGMT_NOTIFY_DEVICE_PARAMS WHERE DEVICE_GUID = ?"
      + " ORDER BY POSITION", deviceGuid);
    Object[] params = new Object[p.size()];
    for (int i = 0; i < params.length; i++)
      params[i] = p.get(i)[0];
    Object[] v = d.get(0);
    return Repository.struct("MGMT_DEVICE_DETAIL_OBJ", v[0], v[1], v[2], v[3],
      Repository.array("SMP_EMD_STRING_ARRAY", params), null, java.math.BigDecimal.ZERO);
  }

  /**
   * A message that is due: queued with no delay, or its delay over; the first analysis of a severity
   * once the rule engine has stored the severity's event, whose RCA status the analysis sets.
   */
  private static final String DUE = " AND (READY_TIME IS NULL OR READY_TIME <= SYSDATE)"
    + " AND (QNAME <> 'RCA' OR NOTIFICATION_TYPE <> " + EmdNotification.RCA_SEVERITY + " OR EVENT_INSTANCE_ID IN (SELECT SYS_EVENT_INSTANCE_ID FROM MGMT_EVENT_INSTANCES))";

  /**
   * QUEUE_RCA_UPDATE(service guid, severity guid, RCA event guid, delay): queues a retry of the
   * service's root-cause analysis of the severity (notification type 7 on the RCA queue, for the
   * severity's event) due after the delay in seconds.
   */
  public static void queueRcaUpdate(Connection c, byte[] serviceGuid, byte[] severityGuid, byte[] rcaEventGuid, int delay)
    throws SQLException
  {
    List<Object[]> sev = Repository.rows(c, "SELECT EVENT_INSTANCE_ID FROM MGMT_SEVERITY WHERE SEVERITY_GUID = ?", severityGuid);
    queueRca(c, RCA_RETRY, serviceGuid, severityGuid, sev.isEmpty() ? rcaEventGuid : (byte[]) sev.get(0)[0], delay);
  }

  /** Notification types of the RCA queue: the first analysis of a severity, and a retry. */
  static final int RCA_SEVERITY = 6, RCA_RETRY = 7;

  /** Queues an RCA task of the type for the service's severity and its event, due after the delay in seconds. */
  static void queueRca(Connection c, int type, byte[] serviceGuid, byte[] severityGuid, byte[] eventInstanceId, int delay)
    throws SQLException
  {
    byte[] msgId = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, ENQ_TIME, NOTIFICATION_TYPE, RULE_OWNER, EVENT_TYPE,"
      + " EVENT_INSTANCE_ID, TARGET_GUID, REPO_DATE, READY_TIME) VALUES (?, MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, 'RCA', SYSDATE, ?, ?,"
      + " 'target_avail', ?, ?, SYSDATE, DATEADD(SECOND, ?, SYSDATE))", msgId, type, new oracle.sql.RAW(serviceGuid).stringValue(),
      eventInstanceId, serviceGuid, delay);
    Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, 'severity_guid', ?)", msgId,
      new oracle.sql.RAW(severityGuid).stringValue());
  }

  /** The queue order of the first message on a queue (due now), or -1 when it has none. */
  private static long firstSeq(Connection c, String qname) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SELECT MIN(SEQ_NO) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = ?" + DUE);
    try
    {
      p.setString(1, qname);
      ResultSet rs = p.executeQuery();
      return rs.next() && rs.getObject(1) != null ? rs.getLong(1) : -1;
    }
    finally
    {
      p.close();
    }
  }

  /** Sleeps one poll unless the deadline has passed; false once it has. */
  private static boolean waitMore(long end) throws SQLException
  {
    long left = end - System.currentTimeMillis();
    if (left <= 0) return false;
    try
    {
      Thread.sleep(Math.min(POLL, left));
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new SQLException("interrupted while waiting for a message", e);
    }
    return true;
  }

  /**
   * GET_GLOBAL_REPEAT_SETTINGS(OUT enabled, OUT frequency, OUT count): the repository's settings of
   * repeated notifications (MGMT_PARAMETERS repeat_enabled, repeat_frequency in minutes,
   * repeat_count), 0 where unset, which new rules start from.
   */
  public static void getGlobalRepeatSettings(Connection c, Out enabled, Out frequency, Out count) throws SQLException
  {
    Out[] outs = { enabled, frequency, count };
    String[] names = { "repeat_enabled", "repeat_frequency", "repeat_count" };
    for (int i = 0; i < names.length; i++)
    {
      List<Object[]> r = Repository.rows(c, "SELECT PARAMETER_VALUE FROM MGMT_PARAMETERS WHERE PARAMETER_NAME = ?", names[i]);
      outs[i].value = r.isEmpty() || r.get(0)[0] == null ? 0 : Integer.parseInt(r.get(0)[0].toString().trim());
    }
  }
}
